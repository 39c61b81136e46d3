/*
 * Deep-copies an ImageBundle on a background thread and hands the copy to a listener on the main
 * thread. doInBackground starts from the ImageBundle copy constructor. It then replaces the
 * low-resolution quad bitmap, both multiview images and the low-resolution disparity quad bitmap
 * with newly allocated, mutable copies. makeMultiviewImageCopy rebuilds each multiview image's
 * view point list one view point at a time. onPostExecute delivers the result. Run it with
 * executeOnExecutor, as EditHistoryManager does, so that several copies can proceed in parallel.
 */
package com.lansarel.mediaplayer.imageediting.edithistory;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.lansarel.mediaplayer.imageediting.ImageBundle;

public class ImageBundleCloneAsyncTask extends AsyncTask<Void, Void, ImageBundle> {
    private ImageBundle mImageBundle;

    private ImageBundleCloneAsyncTaskListener mImageBundleCloneAsyncTaskListener;

    public ImageBundleCloneAsyncTask(ImageBundle imageBundle,
                                     ImageBundleCloneAsyncTaskListener imageBundleCloneAsyncTaskListener) {
        mImageBundle = imageBundle;

        mImageBundleCloneAsyncTaskListener = imageBundleCloneAsyncTaskListener;
    }

    @Override
    protected ImageBundle doInBackground(Void... voids) {
        // The copy constructor provides the bundle's other fields. The four image fields are
        // overwritten below, so pixel edits on the copy cannot reach the source's bitmaps for
        // those fields.
        ImageBundle imageBundle = new ImageBundle(mImageBundle);

        Bitmap bitmap = mImageBundle.getLowResolutionQuadBitmap();

        // Passing true to copy makes the new bitmap mutable, and reusing getConfig keeps the
        // source's pixel format.
        Bitmap newQuadBitmap = bitmap.copy(bitmap.getConfig(), true);

        imageBundle.updateLowResolutionQuadBitmap(newQuadBitmap);

        MultiviewImage lowestResolution = makeMultiviewImageCopy(mImageBundle.getLowResolutionMultiViewImage());

        imageBundle.updateLowResolutionMultiviewImage(lowestResolution);

        MultiviewImage highestResolution = makeMultiviewImageCopy(mImageBundle.getHighResolutionMultiViewImage());

        imageBundle.updateHighResolutionMultiviewImage(highestResolution);

        Bitmap disparityBitmap = mImageBundle.getLowResolutionDisparityQuadBitmap();

        Bitmap newDisparityBitmap = disparityBitmap.copy(disparityBitmap.getConfig(), true);

        imageBundle.updateLowResolutionDisparityQuadBitmap(newDisparityBitmap);

        return imageBundle;
    }

    @Override
    protected void onPostExecute(ImageBundle imageBundle) {
        super.onPostExecute(imageBundle);

        // AsyncTask calls onPostExecute on the main thread, so the listener can assign shared
        // editor state without extra locking.
        mImageBundleCloneAsyncTaskListener.onNewImageBundle(imageBundle);
    }

    private static MultiviewImage makeMultiviewImageCopy(MultiviewImage mvi) {
        MultiviewImage newMultiviewImage = new MultiviewImage(mvi);

        // The copy's list is emptied first so that it ends up holding only the deep-copied view
        // points added below, one per source view point and in the same order.
        newMultiviewImage.getViewPoints().clear();

        for (ViewPoint viewPoint : mvi.getViewPoints()) {
            ViewPoint newViewPoint = new ViewPoint(viewPoint);

            Bitmap originalAlbedo = viewPoint.getAlbedo();

            Bitmap newAlbedo = originalAlbedo.copy(originalAlbedo.getConfig(), true);

            newViewPoint.setAlbedo(newAlbedo);

            Bitmap orginalDisparity = viewPoint.getDisparity();

            // Albedo is copied for every view point, but disparity only when present. A view point
            // without disparity keeps whatever the ViewPoint copy constructor gave it.
            if (orginalDisparity != null) {
                Bitmap disparity = orginalDisparity.copy(orginalDisparity.getConfig(), true);

                newViewPoint.setDisparity(disparity);
            }

            newMultiviewImage.getViewPoints().add(newViewPoint);
        }

        return newMultiviewImage;
    }

    public interface ImageBundleCloneAsyncTaskListener {
        void onNewImageBundle(ImageBundle imageBundle);
    }
}
