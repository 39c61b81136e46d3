// simplesynthesizer_fs
