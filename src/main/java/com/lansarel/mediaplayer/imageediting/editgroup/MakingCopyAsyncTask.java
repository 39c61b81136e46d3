/*
 * Copies the parts of an ImageBundle selected by two flags, off the UI thread. doInBackground
 * duplicates the low-resolution multiview image, the quad bitmap, or both. onPostExecute then
 * hands each requested copy to the CopyProgressListener on the main thread. The copy fields carry
 * the results between the two phases. Each listener method is called once for a requested part and
 * not at all otherwise.
 */
package com.lansarel.mediaplayer.imageediting.editgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.lansarel.mediaplayer.imageediting.ImageBundle;

import java.lang.ref.WeakReference;

public class MakingCopyAsyncTask extends AsyncTask<Void, Void, Void> {
    protected WeakReference<Context> mContext;
    private MultiviewImage mMultiviewImage_Copy;
    private Bitmap mQuad_Copy;
    private final boolean mNeedCopyQuad;
    private final boolean mNeedCopyMultiviewImage;
    private final CopyProgressListener mCopyProgressListener;
    private final ImageBundle mImageBundle;

    public interface CopyProgressListener {
        void onMultiviewImageCopied(MultiviewImage mi);

        void onQuadCopied(Bitmap quad);
    }


    public MakingCopyAsyncTask(Context context, ImageBundle imageBundle, boolean needCopyMultiviewImage, boolean needCopyQuad, CopyProgressListener copyProgressListener) {
        mContext = new WeakReference<>(context);
        mImageBundle = imageBundle;
        mNeedCopyMultiviewImage = needCopyMultiviewImage;
        mNeedCopyQuad = needCopyQuad;
        mCopyProgressListener = copyProgressListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The flags are checked in the same order as in onPostExecute, so when both parts are
        // requested the multiview copy is delivered before the quad copy.
        if (mNeedCopyMultiviewImage) {
            mMultiviewImage_Copy = makeMultiviewImageCopy(mImageBundle.getLowResolutionMultiViewImage());
        }
        if (mNeedCopyQuad) {
            mQuad_Copy = makeBitmapCopy(mImageBundle.getLowResolutionQuadBitmap());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        if (mNeedCopyMultiviewImage) {
            mCopyProgressListener.onMultiviewImageCopied(mMultiviewImage_Copy);
        }

        if (mNeedCopyQuad) {
            mCopyProgressListener.onQuadCopied(mQuad_Copy);
        }
    }

    /**
     * Starts from MultiviewImage's copy constructor, then replaces its view-point list with new
     * ViewPoints. Each new ViewPoint gets its albedo, and its disparity when non-null, rebuilt
     * through makeBitmapCopy. A null disparity is left as the ViewPoint copy constructor set it.
     */
    private MultiviewImage makeMultiviewImageCopy(MultiviewImage original) {
        MultiviewImage copy = new MultiviewImage(original);
        copy.getViewPoints().clear();
        for (ViewPoint vp : original.getViewPoints()) {
            ViewPoint vpCopy = new ViewPoint(vp);
            vpCopy.setAlbedo(makeBitmapCopy(vp.getAlbedo()));
            Bitmap disparity = vp.getDisparity();
            if (disparity != null) {
                vpCopy.setDisparity(makeBitmapCopy(disparity));
            }
            copy.getViewPoints().add(vpCopy);
        }
        return copy;
    }

    private static Bitmap makeBitmapCopy(Bitmap original) {
        return Bitmap.createBitmap(original);
    }

}
