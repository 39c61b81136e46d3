package com.lansarel.mediaplayer.imageediting.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import com.selvaria.fastneuralstyle.Error;
import com.selvaria.fastneuralstyle.Style;
import com.selvaria.fastneuralstyle.StyleTransfer;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import timber.log.Timber;

/**
 * Runs com.selvaria.fastneuralstyle on a multiview image and previews the result. The library
 * stylizes single-view images only, so each view is stylized on its own (with its disparity) and
 * the stylized albedos replace the originals; the disparity maps are kept.
 */
public class StyleTransferProcessor extends GLViewSynthePreview<Style> implements Processor<Style> {
    private final Context mContext;
    private ProcessListener mProcessListener;

    public StyleTransferProcessor(Context context) {
        mContext = context;
    }

    @Override
    public void process(Bitmap sourceBitmap, Style style) {
    }

    @Override
    public void process(MultiviewImage sourceMultiviewImage, Style style) {
        stylize(sourceMultiviewImage, style, result -> {
            // On failure the preview keeps the source image.
            if (result != null) {
                updateMultiViewImage(result);
            }
            if (mProcessListener != null) {
                mProcessListener.onProcessFinished(result != null ? result : sourceMultiviewImage);
            }
        });
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
        mProcessListener = listener;
    }

    /**
     * Blocks until the library has stylized every view; the library reports on the main thread, so
     * this must run off it (ConfirmEditingAsyncTask does).
     */
    @Override
    public MultiviewImage confirmProcessingResult(MultiviewImage sourceMultiviewImage, Style style) {
        CompletableFuture<MultiviewImage> result = new CompletableFuture<>();
        stylize(sourceMultiviewImage, style, result::complete);
        try {
            MultiviewImage stylized = result.get();
            return stylized != null ? stylized : sourceMultiviewImage;
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Rect getImageBounds() {
        Bitmap bitmap = mMultiviewImage.getViewPoints().get(0).getAlbedo();
        return H4vGroupProcessor.matchAspectRatioToTargetSize(
                (float) bitmap.getWidth() / bitmap.getHeight(),
                new Size(mQuadView.getWidth(), mQuadView.getHeight()));
    }

    private void stylize(MultiviewImage source, Style style, Consumer<MultiviewImage> done) {
        MultiviewImage result = new MultiviewImage(source);
        result.getViewPoints().clear();
        stylizeView(source, result, 0, style, done);
    }

    private void stylizeView(MultiviewImage source, MultiviewImage result, int index, Style style,
                             Consumer<MultiviewImage> done) {
        if (index == source.getViewPoints().size()) {
            done.accept(result);
            return;
        }
        ViewPoint viewPoint = source.getViewPoints().get(index);
        MultiviewImage mono = new MultiviewImage(source);
        mono.getViewPoints().clear();
        mono.getViewPoints().add(new ViewPoint(viewPoint));
        new StyleTransfer(mContext, new StyleTransfer.StyleTransferListener() {
            @Override
            public void onDownloadProgressUpdate(Style s, int progress) {
            }

            @Override
            public void onStyleProgressUpdate(Style s, int progress) {
            }

            @Override
            public void onImageStylized(Style s, MultiviewImage stylized) {
                ViewPoint stylizedView = new ViewPoint(viewPoint);
                Bitmap albedo = stylized.getViewPoints().get(0).getAlbedo();
                stylizedView.setAlbedo(Bitmap.createScaledBitmap(albedo,
                        viewPoint.getAlbedo().getWidth(), viewPoint.getAlbedo().getHeight(), true));
                result.getViewPoints().add(stylizedView);
                stylizeView(source, result, index + 1, style, done);
            }

            @Override
            public void onModelDownloaded(Style model) {
            }

            @Override
            public void onError(Error error) {
                Timber.e("Style transfer failed: %s", error);
                done.accept(null);
            }
        }, false).stylizeImage(style, mono);
    }
}
