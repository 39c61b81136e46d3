/*
 * Runs one style transfer off the main thread for a single-view MultiviewImage and reports
 * progress, the result or an error to a listener. doInBackground loads the chosen style's network
 * and fills in disparity with the synthesizer. styleSingleViewImage then stylizes the albedo,
 * resizes it, applies the guided filter and optionally expands it to four views. Progress is
 * published as 15, 30, 60, 80 and 100, and a null result reaches the listener as an invalid-input
 * error.
 */
package com.selvaria.fastneuralstyle;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.List;

class StylizeImageTask extends AsyncTask<Void, Integer, MultiviewImage> {

    private MultiviewImage mMultiviewImage;
    private StyleTransferInternal mStyleTransferInternal;
    private Boolean mIs4VRequired;
    private Style mStyle;
    private StyleTransferInternal.StyleTransferInternalListener mStyleTransferInternalListener;

    StylizeImageTask(Style style,
                     MultiviewImage multiviewImage,
                     StyleTransferInternal styleTransferInternal,
                     Boolean is4VRequired,
                     StyleTransferInternal.StyleTransferInternalListener aStyleTransferInternalListener) {
        mStyle = style;
        mMultiviewImage = multiviewImage;
        mStyleTransferInternalListener = aStyleTransferInternalListener;
        mStyleTransferInternal = styleTransferInternal;
        mIs4VRequired = is4VRequired;
    }


    @Override
    protected MultiviewImage doInBackground(Void... voids) {

        // Only single-view input is handled. Any other count returns null, which onPostExecute
        // turns into INVALID_INPUT_IMAGE_ERROR.
        if (mMultiviewImage.getViewPoints().size() != 1) {
            return null;
        }

        // A disparity map of unknown source is treated as neural 2D to 3D so that the
        // multiview synthesizer remaps it accordingly
        if (mMultiviewImage.getViewPoints().get(0).getDisparity() != null &&
                mMultiviewImage.getDisparitySource() == DisparitySource.UNKNOWN) {
            mMultiviewImage.setDisparitySource(DisparitySource.NEURAL_2DTO3D);
        }

        // Must come before styling, because style uses the network selected here.
        mStyleTransferInternal.loadNeuralStyleModel(mStyle);

        publishProgress(15);

        // From here on the work uses the populated image, so the disparity read later comes from
        // the synthesizer's output.
        MultiviewImage populatedMultiviewImage = mStyleTransferInternal.getMultiviewSynthesizer2().populateDisparityMaps(mMultiviewImage);

        publishProgress(30);

        MultiviewImage stylizedImage = styleSingleViewImage(populatedMultiviewImage);

        return stylizedImage;
    }


    private MultiviewImage styleSingleViewImage(MultiviewImage multiviewImage) {


        List<ViewPoint> viewPoints = multiviewImage.getViewPoints();
        Bitmap ref = viewPoints.get(0).getDisparity();
        Bitmap rgb = viewPoints.get(0).getAlbedo();

        // The result is at the model's fixed resolution, not at rgb's.
        Bitmap stylizedImage = mStyleTransferInternal.style(rgb);

        // resize the output back to the input size before smoothing it
        Bitmap resizedStylizedImage = Bitmap.createScaledBitmap(stylizedImage, rgb.getWidth(), rgb.getHeight(), true);
        publishProgress(60);

        // the guided filter needs the radius and epsilon as well as the source and guide image
        // as inputs
        int highVarianceRadius = 5;
        float highVarianceEpsilon = 50f;
        // processGuidedFilter returns the bitmap it is given, so it receives a mutable copy rather
        // than the scaled output itself.
        Bitmap mutableBitmap = resizedStylizedImage.copy(resizedStylizedImage.getConfig(), true);
        // Radius 5 and epsilon 50 go directly to the native filter, with the original rgb as the
        // guide.
        mutableBitmap = StyleTransferInternal.processGuidedFilter(mutableBitmap, rgb, highVarianceRadius, highVarianceEpsilon);


        // Pairs the filtered image with the disparity from the populated input.
        ViewPoint viewPoint = new ViewPoint(mutableBitmap, ref, 0.f, 0.f);
        MultiviewImage monoMultiviewImage = mStyleTransferInternal.createMonoMultiviewImage(viewPoint,
                multiviewImage.getGain(),
                multiviewImage.getConvergence(),
                multiviewImage.getDisparitySource()
                );
        publishProgress(80);

        MultiviewImage stereoMultiviewImage;
        // When four views are requested the synthesizer builds them from the mono image; otherwise
        // the one-view image is returned as it is.
        if (mIs4VRequired) {
            stereoMultiviewImage = mStyleTransferInternal.getMultiviewSynthesizer2().synthesizeFourViews(monoMultiviewImage);
        } else {
            stereoMultiviewImage = monoMultiviewImage;
        }

        publishProgress(100);

        return stereoMultiviewImage;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded, and every publishProgress call in this task passes
        // exactly one.
        mStyleTransferInternalListener.onProgressUpdate(mStyle, values[0]);
    }

    @Override
    protected void onPostExecute(MultiviewImage multiviewImage) {
        super.onPostExecute(multiviewImage);

        if (multiviewImage == null) {
            mStyleTransferInternalListener.onError(Error.INVALID_INPUT_IMAGE_ERROR);
        } else {
            mStyleTransferInternalListener.onImageStylized(mStyle, multiviewImage);
        }
    }

}
