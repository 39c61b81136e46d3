/*
 * Static GLES 2.0 helpers that upload a bitmap into a texture and turn an incomplete framebuffer
 * or a pending GL error into an exception.
 */
package com.welterex.androidsdk.sbs.video;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.welterex.androidsdk.sbs.video.glutils.Texture;

/** Miscellaneous GL utilities. */
public class GlUtils {

  private GlUtils() {
    // non instantiable
  }

  /**
   * Allocates a Texture when none is given, uploads the bitmap as mip level 0 with linear
   * filtering, and leaves it bound to GL_TEXTURE_2D; a GL context must be current.
   */
  static Texture bindBitmapToTexture(Bitmap bitmap, Texture texture) {
    if (texture == null) {
      texture = new Texture();
    }
    int glTexture = texture.getHandle();
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glTexture);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

    return texture;
  }

  public static void checkFramebufferStatus() {
    int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
    if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
      throw new RuntimeException(String.format("failed to make complete framebuffer object 0x%x",
              status));
    }
  }

  /**
   * glGetError returns and clears one error flag per call, so only one pending error is reported.
   */
  public static void checkGlError() {
    int glError = GLES20.glGetError();
    if (glError != 0) {
      throw new IllegalStateException(String.format("GL ERROR 0x%x", glError));
    }
  }

}
