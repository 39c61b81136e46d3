/*
 * Decodes iPhone photos with depth into a single-view MultiviewImage. unsafeDecode first tries the
 * XS11 decoder and returns its dilated result. Otherwise it extracts the depth HEVC stream from
 * the HEIC bytes, sends it to a decoding server, and dilates the returned disparity bitmap. It
 * then decodes the color image locally with getColor and pairs the two. Outcomes are reported
 * through the optional HeicDecodingResultCallback as well as by the return value, where null means
 * failure.
 */
package com.selvaria.iphoneheic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvaria.network.Response;
import com.welterex.androidsdk.photoformat.BitmapUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

public class HeicDecoder extends MultiviewImageDecoder {

    private static final String DEFAULT_HEVC_DECODING_SERVER_URL = "https://depth-decoding.example";
    private final String mHevcDecodingServerUrl;
    /**
     * Passed unchanged to HeicUtil.tryNetworkDecodeHEVC. -1 remains when no constructor sets a
     * timeout.
     */
    private int mNetworkTimeoutMs = -1;
    private HeicDecodingResultCallback mCallback = null;

    public HeicDecoder() {
        mHevcDecodingServerUrl = DEFAULT_HEVC_DECODING_SERVER_URL;
    }

    public HeicDecoder(String hevcDecodingServerUrl) {
        mHevcDecodingServerUrl = hevcDecodingServerUrl;
    }

    /**
     * The timeout-only and callback-only constructors keep the default server address.
     */
    public HeicDecoder(int networkTimeoutMs) {
        this();
        this.mNetworkTimeoutMs = networkTimeoutMs;
    }

    public HeicDecoder(HeicDecodingResultCallback resultCallback) {
        this();
        this.mCallback = resultCallback;
    }

    public HeicDecoder(HeicDecodingResultCallback resultCallback, int networkTimeoutMs) {
        this(resultCallback);
        this.mNetworkTimeoutMs = networkTimeoutMs;
    }

    public HeicDecoder(String hevcDecodingServerUrl, HeicDecodingResultCallback resultCallback) {
        this(hevcDecodingServerUrl);
        this.mCallback = resultCallback;
    }

    public HeicDecoder(String hevcDecodingServerUrl, HeicDecodingResultCallback resultCallback, int networkTimeoutMs)        {
        this(hevcDecodingServerUrl, resultCallback);
        this.mNetworkTimeoutMs = networkTimeoutMs;
    }

    @Override
    public MultiviewFileType getFileType(byte[] fileBytes) {
        if (HeicUtil.isValidHeicWithDepth(fileBytes))
        {
            return MultiviewFileType.IPHONE_MONO;
        }
        else if (new XS11ImageDecoder().getFileType(fileBytes) != null)
        {
            return MultiviewFileType.IPHONE_MONO;
        }
        else {
            return null;
        }
    }


    @Override
    public MultiviewImage unsafeDecode(byte[] fileBytes, int resolutionPx) {
        DepthDilationUtil mDilation = new DepthDilationUtil();
        Bitmap depthBitmap;
        MultiviewImage multiviewImage;

        XS11ImageDecoder xs11Decoder = new XS11ImageDecoder();
        // XS11 is tried first, so a file the XS11 decoder accepts never reaches the network path.
        if(xs11Decoder.getFileType(fileBytes) == (MultiviewFileType.IPHONE_MONO))
        {
            multiviewImage = xs11Decoder.decode(fileBytes);
            // dilate ignores a null image, so a failed XS11 decode falls through to the null check
            // below.
            mDilation.dilate(multiviewImage);

            // Without a callback, a null XS11 result is still returned as null after this block.
            if(mCallback != null) //only if callbacks are implemented
            {
                if(multiviewImage != null)
                {
                    mCallback.onSuccess(HeicDecodingResultCallback.Success_XS11JpegDecoded,multiviewImage);
                }
                else
                {
                    mCallback.onFailure(HeicDecodingResultCallback.Error_BitmapDecodingFailure, "Bitmap from XS/11 decoding failure.");
                    return null;
                }
            }

            return multiviewImage;
        }

        byte[] depthHevcFile;
        try {
            // A missing depth item surfaces as IllegalArgumentException, which is reported as
            // Error_NoDepthRegularFile.
            depthHevcFile = HeicUtil.getDepthHEVC(fileBytes);
        } catch (IllegalArgumentException e) {
            if(mCallback != null) // only if callbacks are implemented
            {
                mCallback.onFailure(HeicDecodingResultCallback.Error_NoDepthRegularFile, "File with no depth item.");
            }
            return null;
        }
        Response netResponse = HeicUtil.tryNetworkDecodeHEVC(depthHevcFile, mHevcDecodingServerUrl, mNetworkTimeoutMs);

        if (netResponse == null) {
            if (mCallback != null) // only if callbacks are implemented
            {
                mCallback.onFailure(HeicDecodingResultCallback.Error_NullResponse, "Null network response.");
            }
            return null;
        }

        // Any non-200 status is passed as the HTTP code itself to onFailure. Failure codes can
        // therefore be positive status values as well as the negative constants.
        if (netResponse.getCode() != 200) {
            if (mCallback != null) // only if callbacks are implemented
            {
                mCallback.onFailure(netResponse.getCode(), netResponse.getErrorMessage());
            }
            return null;
        }

        depthBitmap = netResponse.getBitmap();
        if (depthBitmap == null) {
            if (mCallback != null) // only if callbacks are implemented
            {
                mCallback.onFailure(HeicDecodingResultCallback.Error_CannotParseBitmapFromNetwork, "Bitmap from network decoding failure.");
            }
            return null;
        }

        // Disparity dilation block
        Bitmap dilatedBitmap = mDilation.dilate(depthBitmap);
        if (dilatedBitmap != null) {
            depthBitmap = dilatedBitmap;
        }

        // Color is decoded only after the network round trip succeeds, so a color failure is
        // reported after the request was already made.
        Bitmap rgbBitmap = getColor(fileBytes, resolutionPx);
        if (rgbBitmap == null) {
            if (mCallback != null) // only if callbacks are implemented
            {
                mCallback.onFailure(HeicDecodingResultCallback.Error_BitmapDecodingFailure, "Color bitmap decoding failure.");
            }
            return null;
        }

        multiviewImage = new MultiviewImage();
        // A single view at location 0,0 holding the dilated map in its disparity slot.
        multiviewImage.getViewPoints().add(new ViewPoint(rgbBitmap, depthBitmap, 0, 0));
        multiviewImage.setDisparitySource(DisparitySource.IPHONE_MONO);

        if(mCallback != null) // only if callbacks are implemented
        {
            mCallback.onSuccess(HeicDecodingResultCallback.Success_HeicFileDecodedUsingNetwork, multiviewImage); //using network
        }

        return multiviewImage;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, and the
     * second decodes pixels. With resolutionPx above 0, the sample size from getDecodeScalar lets
     * BitmapFactory subsample while decoding; a factor of 2 turns 4032x3024 into about 2016x1512.
     * The result then goes to BitmapUtil.rescaleForResolution with the same resolutionPx.
     */
    private Bitmap getColor(byte[] fileBytes, int resolutionPx)
    {
        Bitmap rgbBitmap;
        BitmapFactory.Options dimensionOptions = new BitmapFactory.Options();
        dimensionOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, dimensionOptions);  //doens't create a decoded bitmap because justDecode is true
        int sourceWidthPx = dimensionOptions.outWidth;
        int sourceHeightPx = dimensionOptions.outHeight;

        if(resolutionPx > 0) {
            // Read and rescale the color bitmap ==========
            int numSourcePixels = sourceWidthPx * sourceHeightPx;
            int sampleSize = getDecodeScalar(numSourcePixels, resolutionPx);

            //read the color bitmap from HEIC file ==========
            dimensionOptions.inSampleSize = sampleSize;
        }

        dimensionOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, dimensionOptions);
        if (bitmap == null) {
            return null;
        }

        //rescale to resolution
        rgbBitmap = BitmapUtil.rescaleForResolution(bitmap,resolutionPx);
        return rgbBitmap;
    }




}
