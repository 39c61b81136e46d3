/*
 * A Glide target that puts each loaded bitmap straight into a QuadView. It asks Glide to decode at
 * half the view's measured size. If the view has not been laid out yet, it waits for the first
 * global layout before answering. Every lifecycle callback is a no-op, and the only state kept is
 * the request, so Glide can retrieve it.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.welterex.androidsdk.core.QuadView;

public class DepthViewGlideTarget implements Target<Bitmap> {

    private QuadView mQuadView;
    private Request mRequest;
    public DepthViewGlideTarget(QuadView inputQuadView) {
        mQuadView = inputQuadView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        mQuadView.setQuadBitmap(resource);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        if (mQuadView.getWidth() > 0 && mQuadView.getHeight() > 0) {
            // Integer halving, so a 1081 by 721 view requests 540 by 360.
            cb.onSizeReady(mQuadView.getWidth() * 2 / 4, mQuadView.getHeight() * 2 / 4);
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first layout, so the size callback is
                // answered once.
                mQuadView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // decode at half the size the View takes up on the screen
                int width = mQuadView.getWidth() * 2 / 4;
                int height = mQuadView.getHeight() * 2 / 4;
                cb.onSizeReady(width, height);
            }
        };
        mQuadView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override public void onLoadStarted(@Nullable Drawable placeholder) {}
    @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {}
    @Override public void onLoadCleared(@Nullable Drawable placeholder) {}
    @Override public void removeCallback(@NonNull SizeReadyCallback cb) {}
    @Override public void onStart() {}
    @Override public void onStop() {}
    @Override public void onDestroy() {}

    @Override public void setRequest(@Nullable Request request) {  mRequest = request;}
    @Nullable @Override public Request getRequest() { return mRequest; }
}
