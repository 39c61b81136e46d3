package com.lansarel.browser2.album.select;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CreateAlbumAsyncTask extends AsyncTask<Void, Void, Void> {

    private final File mDir;
    private final List<Uri> mUriList;
    private final CreateAlbumListener mListener;

    public CreateAlbumAsyncTask(File dir, List<Uri> fileList, CreateAlbumListener listener) {

        mDir = dir;
        mUriList = fileList;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // mkdir fails if the directory already exists or its parent is missing, so reusing an
        // album name cancels the whole task.
        if (!mDir.mkdir()) {

            cancel(false);
            return null;
        }
        for (Uri uri : mUriList) {

            byte[] buffer = new byte[1024];

            // Only the URI path is used, so each URI must name a readable local file.
            File inFile = new File(uri.getPath());
            // Sources sharing a file name overwrite each other in the new directory.
            File outFile = new File(mDir.getAbsolutePath() + "/" + inFile.getName());

            try (FileInputStream fileInputStream = new FileInputStream(inFile); FileOutputStream fileOutputStream = new FileOutputStream(outFile)) {

                int length;
                while ((length = fileInputStream.read(buffer)) != -1) {

                    fileOutputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                // A copy error cancels the task; files already copied stay in place and
                // onPostExecute does not run, so the listener is not called.
                cancel(false);
                return null;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        mListener.onCreateAlbumFinished(mDir);
    }

    public interface CreateAlbumListener {

        void onCreateAlbumFinished(File directory);
    }
}
