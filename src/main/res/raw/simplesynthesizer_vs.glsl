// simplesynthesizer_vs
