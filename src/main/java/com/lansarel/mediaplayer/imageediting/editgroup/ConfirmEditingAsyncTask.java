/*
 * Runs every editor's confirmEditingResult over both resolutions of a bundle's multiview image on
 * a background thread, then hands the bundle to a listener. It edits the low-resolution image
 * first and renders it, and a copy whose views show their disparity maps, into quad bitmaps. Then
 * it edits the high-resolution image. All results are written back into the ImageBundle instance
 * given to the constructor, and onPostExecute passes that same instance to
 * ProgressListener.onFinish on the main thread.
 */
package com.lansarel.mediaplayer.imageediting.editgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.editors.Editor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * Async task to confirm the editing result.
 */
public class ConfirmEditingAsyncTask extends AsyncTask<Void, Void, Void> {
    protected ImageBundle mImageBundle;
    protected final List<Editor> mEditorList;
    protected final ProgressListener mProgressListener;
    /**
     * Held weakly; if the context has been collected before doInBackground runs, requireNonNull
     * throws a NullPointerException there.
     */
    protected WeakReference<Context> mContext;

    public interface ProgressListener {
        void onFinish(ImageBundle resultImg);
    }

    public ConfirmEditingAsyncTask(Context context, ImageBundle imageBundle,
                            List<Editor> editorList,
                            ProgressListener progressListener) {

        mContext = new WeakReference<>(context);
        mImageBundle = imageBundle;
        mEditorList = editorList;
        mProgressListener = progressListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Change the disparity for the low resolution multiview image.
        Context context = Objects.requireNonNull(mContext.get());
        MultiviewSynthesizer2 synthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
        // A boolean remote-config flag picks the synthesizer's disparity mode for this task's
        // low-resolution quad.
        synthesizer.setUsingNeuralDisparity(FirebaseRemoteConfig.getInstance().getBoolean("use_neural_network_disparity"));
        MultiviewImage lowResMultiviewImage = mImageBundle.getLowResolutionMultiViewImage();
        MultiviewImage lowResMultiviewImageAfterEdits = applyAllEdits(lowResMultiviewImage);
        Bitmap quadBitmap = synthesizer.toQuadBitmap(lowResMultiviewImageAfterEdits);
        // The bundle is updated only after the quad has been rendered, so the stored image and
        // quad always come from the same edit pass.
        mImageBundle.updateLowResolutionMultiviewImage(lowResMultiviewImageAfterEdits);
        mImageBundle.updateLowResolutionQuadBitmap(quadBitmap);

        // Make quad disparity map.
        Bitmap disparityQuadBitmap = createDisparityQuadBitmap(context, lowResMultiviewImageAfterEdits);
        mImageBundle.updateLowResolutionDisparityQuadBitmap(disparityQuadBitmap);

        // Change the disparity for the high resolution multiview image.
        MultiviewImage highResMultiviewImage = mImageBundle.getHighResolutionMultiViewImage();
        MultiviewImage highResMultiviewImageAfterEdits = applyAllEdits(highResMultiviewImage);
        mImageBundle.updateHighResolutionMultiviewImage(highResMultiviewImageAfterEdits);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        mProgressListener.onFinish(mImageBundle);
    }

    /**
     * Editors run in list order, each taking the previous editor's output. With an empty list the
     * input is returned unchanged.
     */
    private MultiviewImage applyAllEdits(MultiviewImage inputMVI) {
        for (Editor editor : mEditorList) {
            inputMVI = editor.confirmEditingResult(inputMVI);
        }

        return inputMVI;
    }

    /**
     * Renders disparity as a quad by building a copy whose view albedos are replaced by their
     * disparity bitmaps. A view without disparity keeps its original albedo.
     */
    private Bitmap createDisparityQuadBitmap(Context context, MultiviewImage multiviewImage) {
        MultiviewSynthesizer2 synthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);

        MultiviewImage disparityMVI = new MultiviewImage(multiviewImage);
        // The view list is emptied so that it holds only the views rebuilt below, one per source
        // view and in the same order.
        disparityMVI.getViewPoints().clear();

        for (ViewPoint pt : multiviewImage.getViewPoints()) {
            Bitmap disparity = pt.getDisparity();
            ViewPoint newViewPt = new ViewPoint(pt);

            if (disparity != null) {
                newViewPt.setAlbedo(disparity);
            }

            disparityMVI.getViewPoints().add(newViewPt);
        }

        Bitmap disparityQuadBitmap = synthesizer.toQuadBitmap(disparityMVI);
        return disparityQuadBitmap;
    }
}
