package app.depthview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;

import com.welterex.androidsdk.core.GLTextureView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.core.SurfaceTextureReadyCallback;
import com.welterex.androidsdk.display.BacklightDisableReason;
import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;

import java.util.Set;

/**
 * DepthView class is used for displaying a photo texture frame on a GLTextureView and redraws it
 * when the Leia display backlight mode changes.
 */
public class DepthView extends GLTextureView implements BacklightEventListener {

  /**
   * Created in init. It stays null in edit mode because init returns before creating it there.
   */
  public DepthRenderer renderer;

  /**
   * Constructor.
   *
   * @param context the context
   */
  public DepthView(Context context) {
    super(context, null);

    // init is final, so calling it from the constructor cannot reach a subclass override.
    init(context);
  }

  /**
   * Initialize DepthView and the underlying GL surface. Note: this is called in the constructor.
   */
  public final void init(Context context) {
    if (isInEditMode()) {
      return;
    }

    // Request an OpenGL ES 2.0 context
    super.setEGLContextClientVersion(2);

    // Asks for 8 bits each of red, green and blue and zero for the last three sizes.
    super.setEGLConfigChooser(8, 8, 8, 0, 0, 0);

    renderer = new DepthRenderer(context);
    // Calls go through super because this class's own setRenderer and setRenderMode throw. The
    // render-mode call below follows the same rule.
    super.setRenderer(renderer);
    // Render only when a redraw is requested
    super.setRenderMode(0);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // In edit mode no listener is registered, which matches the early return in
    // onDetachedFromWindow.
    if (isInEditMode()) {
      return;
    }

    LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(getContext());
    // A null manager means backlight changes never trigger a redraw for this view.
    if (leiaDisplayManager != null) {
      leiaDisplayManager.registerBacklightEventListener(this);
    }
  }

  @Override
  public void onBacklightModeChanged(LeiaDisplayManager.BacklightMode backlightMode) {
    // Uses super.requestRender, since the public override throws.
    super.requestRender();
  }

  /**
   * Disable reasons are ignored. Only mode changes cause a redraw.
   */
  @Override
  public void onBacklightDisableReasonChanged(Set<BacklightDisableReason> backlightDisableReasons) {

  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (isInEditMode()) {
      return;
    }

    LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(getContext());
    // Mirrors the registration in onAttachedToWindow, with the same null check.
    if (leiaDisplayManager != null) {
      leiaDisplayManager.deregisterBacklightEventListener(this);
    }
  }

  /**
   * requestRender should not be called because DepthView handles its own updates
   */
  @Override
  public void requestRender() {
    // Internal redraws must call super.requestRender. Calling this override always throws.
    throw new UnsupportedOperationException("DepthView handles its own draw calls.");
  }

  /**
   * setRenderMode should not be called because DepthView handles its own updates
   *
   * @param renderMode the rendering mode
   * @see #requestRender()
   */
  @Override
  public void setRenderMode(int renderMode) {
    throw new UnsupportedOperationException("DepthView handles its own draw calls.");
  }

  @Override
  public void setRenderer(Renderer renderer) {
    throw new UnsupportedOperationException("Custom Renderer implementations are not supported for DepthViews.");
  }

  /**
   * ScaleType property of DepthView determines how the image bitmap is sampled by the
   * photo texture frame.  Some scale types allow you to maintain the dimensions of the original
   * image resolution.
   *
   * @param scaleType the scale type to set
   */
  public void setScaleType(ScaleType scaleType) {
    renderer.scaleType = scaleType;
    // Leaving MATRIX drops the stored matrix, so switching back requires another setMatrix call.
    if (scaleType != ScaleType.MATRIX) {
      renderer.matrix = null;
    }
    super.requestRender();
  }

  /**
   * Callback that handles the application specific events associated with the photo texture frame
   * SurfaceTexture.
   *
   * @param callback the callback to handle application specific events associated with the photo
   *                 texture frame
   */
  public void setSurfaceCallback(SurfaceTextureReadyCallback callback, QuadView.ViewLayout viewLayout) {

    // Wraps the caller's callback so the buffer size and frame listener are set around it.
    SurfaceTextureReadyCallback surfaceCb = surfaceTexture -> {
      dispatchSurfaceTexture(callback, surfaceTexture);
    };

    renderer.viewLayout = viewLayout;

    final FrameTexture frameTex = renderer.frameTexture;
    // If the renderer already has a frame texture, the callback runs immediately. Otherwise it is
    // only stored below.
    if (frameTex != null) {
      surfaceCb.onSurfaceTextureReady(frameTex);
    }
    renderer.surfaceCallback = surfaceCb;
  }

  /**
   * Handles setting the photo texture frame (SurfaceTexture) size based on the size of this
   * view and setting up the onFrameAvailable call.
   *
   * @param callback       the callback that handles the application specific events associated with the
   *                       photo texture frame SurfaceTexture
   * @param surfaceTexture the surface texture associated with the photo texture frame
   */
  private void dispatchSurfaceTexture(final SurfaceTextureReadyCallback callback, final SurfaceTexture surfaceTexture) {
    // Before layout both sizes are 0, so the buffer gets the view's size as of this call.
    final int width = this.getWidth();
    final int height = this.getHeight();

    surfaceTexture.setDefaultBufferSize(width, height);
    // The buffer size is set before the callback runs, and the frame listener is attached only
    // after it.
    callback.onSurfaceTextureReady(surfaceTexture);
    surfaceTexture.setOnFrameAvailableListener(surfaceTex -> onFrameAvailable(surfaceTex));
  }

  /**
   * Handles when the photo texture frame has a new frame available.
   *
   * @param surfaceTexture the associated surface texture frame
   */
  private void onFrameAvailable(SurfaceTexture surfaceTexture) {
    // With on-demand rendering, each new frame causes exactly one redraw.
    super.requestRender();
  }

  /**
   * Sets the matrix for DepthView to be used by the ScaleType.MATRIX
   *
   * @param matrix the matrix to be used by ScaleType.MATRIX
   */
  public void setMatrix(Matrix matrix) {
    // The matrix is discarded unless the scale type is already MATRIX, so setScaleType(MATRIX)
    // must come first.
    if (renderer.scaleType != ScaleType.MATRIX) {
      renderer.matrix = null;
    } else {
      float[] values = new float[9];
      matrix.getValues(values);
      // Only scale and translation are accepted, with a 1e-6 tolerance. A skew of 0.0000005
      // passes; 0.00001 throws.
      if (Math.abs(values[Matrix.MSKEW_X] - 0.0f) > 1e-6) {
        throw new IllegalStateException("Matrix.MSKEW_X must be zero!");
      } else if (Math.abs(values[Matrix.MSKEW_Y] - 0.0f) > 1e-6) {
        throw new IllegalStateException("Matrix.MSKEW_Y must be zero!");
      } else if (Math.abs(values[Matrix.MPERSP_0] - 0.0f) > 1e-6) {
        throw new IllegalStateException("Matrix.MPERSP_0 must be zero!");
      } else if (Math.abs(values[Matrix.MPERSP_1] - 0.0f) > 1e-6) {
        throw new IllegalStateException("Matrix.MPERSP_1 must be zero!");
      } else if (Math.abs(values[Matrix.MPERSP_2] - 1.0f) > 1e-6) {
        throw new IllegalStateException("Matrix.MPERSP_2 must be 1.0f!");
      } else if (values[Matrix.MSCALE_X] < 0.0f) {
        throw new IllegalStateException("Matrix.MSCALE_X must be a non-negative value!");
      } else if (values[Matrix.MSCALE_Y] < 0.0f) {
        throw new IllegalStateException("Matrix.MSCALE_Y must be a non-negative value!");
      } else {
        // Copied, so later changes to the caller's matrix do not affect rendering.
        renderer.matrix = new Matrix(matrix);
      }
    }
    super.requestRender();
  }
}
