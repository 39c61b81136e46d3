package com.selvaria.fastneuralstyle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.welterex.androidsdk.photoformat.MultiviewImage;

import java.io.File;
import java.io.IOException;

/*
* Class that manages access to styles and stylizing using modelled neural image-to-image style
* transfers
*/
public class StyleTransfer implements StyleTransferInternal.StyleTransferInternalListener {

  private Context mContext;
  private StyleTransferInternal mStyleTransferInternal;
  private StyleTransferListener mStyleTransferListener;
  /**
   * Static and overwritten by every constructor. It stays false until the first StyleTransfer is
   * built.
   */
  private static boolean modelInAssets;
  /**
   * Passed unchanged to every StylizeImageTask.
   */
  private Boolean mIs4VRequired;

  /*
   *
   * Constructor for instantiating StyleTransfer
   *
   * @param context     the context of the application
   * @param styleTransferListener Callback for handling downloading/asset loading and stylizing
   * @param is4VRequired      Flag if 4V is required
   */
  public StyleTransfer(Context context, StyleTransferListener styleTransferListener,
      Boolean is4VRequired) {
    this.mContext = context;
    this.mStyleTransferInternal = new StyleTransferInternal(mContext);
    this.mStyleTransferListener = styleTransferListener;
    modelInAssets = _isModelInAssets();
    this.mIs4VRequired = is4VRequired;
  }

  /**
   * Checks to see that "/assets/StyleTransferModels/" folder has dlc models to determine if models
   * are pre-packaged or downloaded from cloud
   *
   * @return return true if models are found in assets, else false, if an error occurs, just
   * return false
   */
  private boolean _isModelInAssets() {
    boolean modelInAssets = false;
    try {
      String[] files = mContext.getAssets().list(Constants.ASSET_DIRECTORY_NAME);
      // A null or empty listing gives false. Any file counts, not only .dlc models.
      modelInAssets = (files != null && files.length > 0);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return modelInAssets;
  }

  /**
   * Asynchronously stylizes given multiview image using model specified. Uses listener interfaces
   * to handle completion and error of the download/stylize process.
   *
   * @param style             - style to apply to photo
   * @param multiviewImage - multiview image to stylize
   */
  public void
  stylizeImage(final Style style, MultiviewImage multiviewImage) {
    //Download the model first if it is neither in the asset folder nor in the cache
    if (!modelInAssets && !isModelInCache(style)) {
      // Connectivity is checked only when a download is needed, so bundled or cached models work
      // offline.
      if (!checkNetworkConnectivity()) {
        mStyleTransferListener.onError(Error.NETWORK_CONNECTIVITY_ERROR);
        return;
      }
      DownloadModelTask downloadModelTask = new DownloadModelTask(style, mContext,
          new DownloadModelTask.DownloadListener() {
            @Override
            public void onProgressUpdate(int progress) {
              mStyleTransferListener.onDownloadProgressUpdate(style, progress);
            }

            @Override
            public void onModelDownloaded() {
              mStyleTransferListener.onModelDownloaded(style);
              // Stylizing starts only after the download succeeds. The listener sees
              // onModelDownloaded first.
              executeStyleTransferTask(style, multiviewImage);
            }

            @Override
            public void onError(final Error error) {
              mStyleTransferListener.onError(error);
            }
          });
      // execute() uses AsyncTask's serial executor, so downloads run one at a time.
      downloadModelTask.execute();
    } else {
      executeStyleTransferTask(style, multiviewImage);
    }
  }

  /**
   * Asynchronously downloads all style models to be stored in application cache.
   */
  public void downloadAll() {
    //If the models are in the asset folder no download is required
    if (modelInAssets) {
      // With bundled models, no callbacks fire at all.
      return;
    }

    for (final Style style : Style.values()) {
      if (isModelInCache(style)) {
        // Styles already cached are reported as downloaded synchronously, during this call.
        mStyleTransferListener.onModelDownloaded(style);
      } else {
        if (!checkNetworkConnectivity()) {
          mStyleTransferListener.onError(Error.NETWORK_CONNECTIVITY_ERROR);
          // Stops the loop. Styles later in the order are not queued, while downloads already
          // queued keep running.
          return;
        }
        DownloadModelTask downloadModelTask = new DownloadModelTask(style, mContext,
            new DownloadModelTask.DownloadListener() {
              @Override
              public void onProgressUpdate(int progress) {
                mStyleTransferListener.onDownloadProgressUpdate(style, progress);
              }

              @Override
              public void onModelDownloaded() {
                mStyleTransferListener.onModelDownloaded(style);
              }

              @Override
              public void onError(final Error error) {
                mStyleTransferListener.onError(error);
              }
            });
        downloadModelTask.execute();
      }
    }
  }

  private boolean isModelInCache(final Style style) {
    // Existence is enough. Downloads only create this name by renaming a complete file.
    File cacheFile = new File(this.mContext.getCacheDir(), style.getModel());
    return cacheFile.exists();
  }

  /**
   * Starts a task that stylizes the passed in multiview image with the input style
   *
   * @param style             - Style to set image to
   * @param multiviewImage - Multiview image to apply style to.
   */
  private void executeStyleTransferTask(Style style, MultiviewImage multiviewImage) {
    StylizeImageTask stylizeImageTask = new StylizeImageTask(style, multiviewImage,
        this.mStyleTransferInternal,
        this.mIs4VRequired, this);
    // The thread pool keeps stylizing from waiting behind queued downloads on the serial executor.
    stylizeImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Checks if device has a active network connection
   *
   * @return true if there is a connection, false otherwise
   */
  private boolean checkNetworkConnectivity() {
    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // Any non-null active network info counts as connectivity.
    return activeNetworkInfo != null;
  }

  /**
   * Static so NeuralStyleModel can read it without holding a StyleTransfer.
   */
  protected static boolean isModelInAssets() {
    return modelInAssets;
  }

  /**
   * Callback for reporting download and stylizing progress, results and errors
   */
  public interface StyleTransferListener {

    void onDownloadProgressUpdate(Style style, int progress);

    void onStyleProgressUpdate(Style style, int progress);

    void onImageStylized(Style style, MultiviewImage multiviewImage);

    void onModelDownloaded(Style model);

    void onError(Error error);
  }

  /**
   * Forwards stylize progress from StyleTransferInternal as onStyleProgressUpdate, keeping it
   * separate from download progress.
   */
  @Override
  public void onProgressUpdate(Style style, int progress) {
    mStyleTransferListener.onStyleProgressUpdate(style, progress);
  }

  @Override
  public void onImageStylized(Style style, MultiviewImage multiviewImage) {
    mStyleTransferListener.onImageStylized(style, multiviewImage);
  }

  @Override
  public void onError(Error error) {
    mStyleTransferListener.onError(error);
  }
}
