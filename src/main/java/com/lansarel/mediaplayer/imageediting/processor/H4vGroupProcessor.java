/*
 * Previews a MultiviewImage and adjusts its gain, convergence or depth-of-field multiplier through
 * a background thread that throttles updates. Each update method writes one pending value and its
 * type into a shared slot under mBufferLock. The thread started in activateGLVS takes the value,
 * applies it to the image and to the synthesizer, and polls again at once, sleeping 300 ms only
 * when nothing was pending. Because there is a single slot, a newer update replaces an unconsumed
 * one, even of another type. release stops the thread before the superclass destroys the
 * synthesizer.
 */
package com.lansarel.mediaplayer.imageediting.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

public class H4vGroupProcessor extends GLViewSynthePreview<Float> implements Processor<Float> {
    private enum TYPE {
        GAIN,
        CONV,
        DOF
    }

    private Thread mThread;
    /**
     * Sentinel meaning no value is pending; an update equal to this float would be read as no
     * update.
     */
    private float mBufferValue = -1 * Integer.MAX_VALUE;
    private TYPE mType;
    private volatile boolean mIsReleased = false;
    private final Object mReleaseLock = new Object();
    private final Object mBufferLock = new Object();

    public H4vGroupProcessor() {
    }

    @Override
    public void process(Bitmap source, Float param) {
    }

    @Override
    public void process(MultiviewImage sourceMultiviewImage, Float param) {
    }

    @Override
    protected void activateGLVS(MultiviewImage multiviewImage) {
        // The superclass sets mMultiviewImage before this thread starts, but the synthesizer is
        // created later in a surface callback, hence the null checks below.
        super.activateGLVS(multiviewImage);

        mThread = new Thread(() -> {
            while (!mIsReleased) {
                float value;
                TYPE type;
                // Reads and clears in one locked step, so an update arriving between the read and
                // the clear is not lost.
                synchronized (mBufferLock) {
                    value = mBufferValue;
                    type = mType;
                    mBufferValue = -1 * Integer.MAX_VALUE;
                }
                if (value != -1 * Integer.MAX_VALUE) {
                    switch (type) {
                        case GAIN:
                            mMultiviewImage.setGain(value);
                            if (mGLViewSynthesizer != null) {
                                mGLViewSynthesizer.setGain(value);
                            }
                            // Skips the sleep so a value posted while this one was applied is
                            // taken at once.
                            continue;
                        case CONV:
                            mMultiviewImage.setConvergence(value);
                            if (mGLViewSynthesizer != null) {
                                mGLViewSynthesizer.setConvergence(value);
                            }
                            continue;
                        case DOF:
                            mMultiviewImage.setDepthOfFieldMultiplier(value);
                            if (mGLViewSynthesizer != null) {
                                mGLViewSynthesizer.setDepthOfFieldMultiplier(value);
                            }
                            continue;
                        default:
                            throw new IllegalStateException("Illegal parameter type in H4vGroupProcessor");
                    }
                }

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Wakes release(), which waits on this lock after interrupting the thread.
            synchronized (mReleaseLock) {
                mReleaseLock.notifyAll();
            }
        });
        mThread.start();
    }

    @Override
    public final void release() {
        // The polling thread is stopped first, then the synthesizer is destroyed.
        mIsReleased = true;
        synchronized (mReleaseLock) {
            // If the thread has already ended, nothing would notify, so the wait is skipped.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();

                try {
                    mReleaseLock.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        super.release();
    }

    public void updateGain(float gain) {
        synchronized (mBufferLock) {
            // Example: updateGain(1.2f) then updateDof(0.5f) before the thread polls leaves only
            // the depth-of-field change to apply.
            mBufferValue = gain;
            mType = TYPE.GAIN;
        }
    }

    public void updateConvergence(float conv) {
        synchronized (mBufferLock) {
            mBufferValue = conv;
            mType = TYPE.CONV;
        }
    }

    public void updateDof(float dof) {
        synchronized (mBufferLock) {
            mBufferValue = dof;
            mType = TYPE.DOF;
        }
    }

    public void instantUpdateGain(float gain) {
        // Changes only the stored image; the synthesizer is not told.
        mMultiviewImage.setGain(gain);
    }

    public void instantUpdateConvergence(float conv) {
        mMultiviewImage.setConvergence(conv);
    }

    public void instantUpdateDof(float dof) {
        mMultiviewImage.setDepthOfFieldMultiplier(dof);
    }

    @Override
    public MultiviewImage confirmProcessingResult(MultiviewImage multiviewImage, Float param) {
        return null;
    }

    @Override
    public void setProcessListener(ProcessListener listener) {
    }

    @Override
    public Rect getImageBounds() {
        // Aspect ratio comes from the first view's albedo.
        Bitmap bitmap = mMultiviewImage.getViewPoints().get(0).getAlbedo();

        float imageAspect = ((float) bitmap.getWidth() / bitmap.getHeight());


        return matchAspectRatioToTargetSize(imageAspect, new Size(mQuadView.getWidth(), mQuadView.getHeight()));
    }

    /**
     * Returns the largest rectangle of the given aspect ratio centred in the target. Example:
     * ratio 2.0 in 1000x800 exceeds 1.25, so height becomes 500 and top becomes 150, giving (0,
     * 150, 1000, 650). Ratio 0.5 gives width 400 and left 300, giving (300, 0, 700, 800).
     */
    public static Rect matchAspectRatioToTargetSize(float aspectRatio, Size targetSize) {

        if ((targetSize.getWidth() > 0) && (targetSize.getHeight() > 0)) {

            Rect rectangle = new Rect();
            int left = 0;
            int top = 0;
            int width = targetSize.getWidth();
            int height = targetSize.getHeight();
            if (aspectRatio > (float) width / (float) height) {
                height = (int) ((float) width / aspectRatio);
                top = (targetSize.getHeight() - height) / 2;

            } else {
                width = (int) ((float) height * aspectRatio);
                left = (targetSize.getWidth() - width) / 2;
            }
            rectangle.left = left;
            rectangle.top = top;
            rectangle.right = left + width;
            rectangle.bottom = top + height;
            return rectangle;

        } else {
            // A view that has not been laid out yet has zero size and lands here.
            throw new IllegalStateException("Target size width and height must be positive numbers");
        }

    }
}
