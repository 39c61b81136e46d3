package com.selvaria.fastneuralstyle;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.selvaria.mylibrary.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one style's model into the cache dir. The listener is called on the main thread.
 */
public class DownloadModelTask extends AsyncTask<Void, Integer, Boolean> {

  private Context mContext;
  private Style mStyle;
  private DownloadListener mDownloadListener;

  DownloadModelTask(Style style, Context context, DownloadListener downloadListener) {
    this.mStyle = style;
    this.mContext = context;
    this.mDownloadListener = downloadListener;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {
    boolean success = true;
    HttpURLConnection urlConnection = null;
    FileOutputStream fileOutput = null;
    InputStream inputStream = null;
    try {
      //Connect
      urlConnection = (HttpURLConnection) getModelURL().openConnection();
      urlConnection.setRequestMethod("GET");
      urlConnection.connect();

      //Setup io
      int fileLength = urlConnection.getContentLength();
      // Data is written under a "~"-prefixed name and renamed at the end. The final name therefore
      // appears only after a complete download.
      File hiddenDestinationFile = new File(this.mContext.getCacheDir(), "~" + mStyle.getModel());
      File destinationFile = new File(this.mContext.getCacheDir(), mStyle.getModel());

      //Delete any previously cached version of the temporary file
      if (hiddenDestinationFile.exists()) {
        // A leftover temporary file that cannot be deleted aborts the download with false.
        if (!hiddenDestinationFile.delete()) {
          return false;
        }
      }

      fileOutput = new FileOutputStream(hiddenDestinationFile);

      inputStream = urlConnection.getInputStream();
      long total = 0;
      int count;
      byte[] buffer = new byte[1024];
      //Read and write
      while ((count = inputStream.read(buffer)) != -1) {
        total = total + count;
        fileOutput.write(buffer, 0, count);
        // The long arithmetic keeps total * 100 from overflowing. For example, 524288 of 2097152
        // bytes gives 25.
        if (fileLength > 0) {
          int progress = (int) ((total * 100) / fileLength);
          publishProgress(progress);
        }
      }

      fileOutput.flush();
      fileOutput.close();
      inputStream.close();

      // If the rename fails, an error is reported and no model appears under its final name.
      if (!hiddenDestinationFile.renameTo(destinationFile)) {
        return false;
      }
    } catch (IOException e) {
      success = false;
    } finally {
      closeQuietly(fileOutput);
      closeQuietly(inputStream);
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    return success;
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
      // Nothing more can be done here.
    }
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    // Each publishProgress call passes one value, so only values[0] is read.
    this.mDownloadListener.onProgressUpdate(values[0]);
  }

  @Override
  protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);
    if (success) {
      this.mDownloadListener.onModelDownloaded();
    } else {
      this.mDownloadListener.onError(Error.MODEL_DOWNLOAD_ERROR);
    }
  }

  /**
   * The model name is appended as a single path segment to the model host's base URL (a string
   * setting). alt=media requests the file contents rather than metadata.
   */
  private URL getModelURL() throws MalformedURLException {
    Uri.Builder builder = Uri.parse(mContext.getString(R.string.style_transfer_model_base_url))
        .buildUpon()
        .appendPath(this.mStyle.getModel())
        .appendQueryParameter("alt", "media");
    URL url = new URL(builder.build().toString());
    return url;
  }

  interface DownloadListener {
    void onProgressUpdate(int progress);
    void onModelDownloaded();
    void onError(Error error);
  }
}
