/*
 * Builds and manages the GL objects of the view synthesizer: shader programs from source,
 * immutable 2D textures, a packed color-plus-disparity texture, blit copies between textures and
 * mipmap generation. Failures surface through checkGlError or through RuntimeExceptions carrying
 * the GL log. Each helper that binds a texture or framebuffer resets that binding to 0 before
 * returning, so callers cannot rely on their earlier bindings surviving a call.
 */
package com.selvaria.glviewsynth;

import android.graphics.Bitmap;
import android.opengl.GLES32;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import timber.log.Timber;

/**
 * GLES 3 helpers of the view synthesizer: shader programs, textures and texture copies. All
 * need a current GL context.
 */
public class GLHelper {

    public static void checkGlError(String op) {
        // glGetError returns and clears one pending error flag, so an error raised by an earlier,
        // unrelated call can be reported under this op.
        int error = GLES32.glGetError();
        if (error != GLES32.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Timber.e(msg);
            throw new RuntimeException(msg);
        }
    }

    public static int buildShaderProgram(String name, String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(name, GLES32.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(name, GLES32.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES32.glCreateProgram();
        GLES32.glAttachShader(program, vertexShader);
        GLES32.glAttachShader(program, fragmentShader);
        GLES32.glLinkProgram(program);
        int[] linked = new int[1];
        GLES32.glGetProgramiv(program, GLES32.GL_LINK_STATUS, linked, 0);
        // The shaders are flagged for deletion; they go away with the program.
        GLES32.glDeleteShader(vertexShader);
        GLES32.glDeleteShader(fragmentShader);
        // On a failed link the program is deleted, which also frees the shaders already flagged
        // above.
        if (linked[0] == 0) {
            String log = GLES32.glGetProgramInfoLog(program);
            GLES32.glDeleteProgram(program);
            throw new RuntimeException(name + ": could not link program: " + log);
        }
        return program;
    }

    private static int compileShader(String name, int type, String source) {
        int shader = GLES32.glCreateShader(type);
        GLES32.glShaderSource(shader, source);
        GLES32.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES32.glGetShaderiv(shader, GLES32.GL_COMPILE_STATUS, compiled, 0);
        // A compile failure deletes the shader and throws with the driver's info log, naming the
        // stage by its GL enum value.
        if (compiled[0] == 0) {
            String log = GLES32.glGetShaderInfoLog(shader);
            GLES32.glDeleteShader(shader);
            throw new RuntimeException(name + ": could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public static int createTexture2D(int width, int height, int internalFormat, int minFilter,
                                      int magFilter, int wrapS, int wrapT, boolean mipmap) {
        int[] textures = new int[1];
        GLES32.glGenTextures(1, textures, 0);
        GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, textures[0]);
        // This is the full mip chain down to 1 pixel: for 1920x1080, log2 of 1920 is about 10.9,
        // so levels is 11.
        int levels = mipmap ? 1 + (int) Math.floor(Math.log(Math.max(width, height)) / Math.log(2)) : 1;
        // glTexStorage2D makes the size and format immutable; content is written later with
        // glTexSubImage2D, and a new size needs a new texture.
        GLES32.glTexStorage2D(GLES32.GL_TEXTURE_2D, levels, internalFormat, width, height);
        GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_S, wrapS);
        GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_T, wrapT);
        GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, 0);
        checkGlError("createTexture2D");
        return textures[0];
    }

    /**
     * An RGBA8 texture with the albedo in RGB and the disparity (its red channel) in A. The bytes
     * are packed by hand, because a Bitmap with that alpha would be premultiplied.
     */
    public static int createTextureRGBD(Bitmap albedo, Bitmap disparity) {
        int width = albedo.getWidth();
        int height = albedo.getHeight();
        int[] colors = new int[width * height];
        int[] depths = new int[width * height];
        albedo.getPixels(colors, 0, width, 0, 0, width, height);
        // With no disparity bitmap, depths stays all zero, so the alpha channel is 0 everywhere; a
        // disparity bitmap smaller than the albedo makes getPixels throw.
        if (disparity != null) {
            disparity.getPixels(depths, 0, width, 0, 0, width, height);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < colors.length; i++) {
            // Each ARGB int gives its red, green and blue bytes by shifting, and the byte cast
            // drops the higher bits; the disparity bitmap contributes only its red byte.
            buffer.put((byte) (colors[i] >> 16));
            buffer.put((byte) (colors[i] >> 8));
            buffer.put((byte) colors[i]);
            buffer.put((byte) (depths[i] >> 16));
        }
        // put advanced the position to the end, and rewinding to 0 lets glTexSubImage2D read the
        // data from its start.
        buffer.position(0);
        int texture = createTexture2D(width, height, GLES32.GL_RGBA8, GLES32.GL_LINEAR_MIPMAP_LINEAR,
                GLES32.GL_LINEAR, GLES32.GL_CLAMP_TO_EDGE, GLES32.GL_CLAMP_TO_EDGE, true);
        GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, texture);
        // Only level 0 is uploaded; the smaller levels hold the image only after generateMipmap is
        // called on this texture.
        GLES32.glTexSubImage2D(GLES32.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES32.GL_RGBA,
                GLES32.GL_UNSIGNED_BYTE, buffer);
        GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, 0);
        checkGlError("createTextureRGBD");
        return texture;
    }

    /**
     * Copies a rectangle of one texture's level 0 into another through two framebuffers.
     */
    public static void copyTexture(int srcTexture, int dstTexture, int srcX, int srcY, int srcWidth,
                                   int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight,
                                   boolean linear) {
        int[] framebuffers = new int[2];
        GLES32.glGenFramebuffers(2, framebuffers, 0);
        GLES32.glBindFramebuffer(GLES32.GL_READ_FRAMEBUFFER, framebuffers[0]);
        GLES32.glFramebufferTexture2D(GLES32.GL_READ_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0,
                GLES32.GL_TEXTURE_2D, srcTexture, 0);
        GLES32.glBindFramebuffer(GLES32.GL_DRAW_FRAMEBUFFER, framebuffers[1]);
        GLES32.glFramebufferTexture2D(GLES32.GL_DRAW_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0,
                GLES32.GL_TEXTURE_2D, dstTexture, 0);
        // Blit bounds are corner pairs, so the sizes are added to the origins; a destination size
        // different from the source scales the rectangle with the chosen filter.
        GLES32.glBlitFramebuffer(srcX, srcY, srcX + srcWidth, srcY + srcHeight,
                dstX, dstY, dstX + dstWidth, dstY + dstHeight, GLES32.GL_COLOR_BUFFER_BIT,
                linear ? GLES32.GL_LINEAR : GLES32.GL_NEAREST);
        // Both targets are reset to the default framebuffer before the temporary ones are deleted,
        // whatever was bound before the call.
        GLES32.glBindFramebuffer(GLES32.GL_READ_FRAMEBUFFER, 0);
        GLES32.glBindFramebuffer(GLES32.GL_DRAW_FRAMEBUFFER, 0);
        GLES32.glDeleteFramebuffers(2, framebuffers, 0);
        checkGlError("copyTexture");
    }

    public static void generateMipmap(int texture) {
        GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, texture);
        GLES32.glGenerateMipmap(GLES32.GL_TEXTURE_2D);
        GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, 0);
    }

    public static void deleteTextures(int[] textures) {
        // A null or empty array is a no-op.
        if (textures != null && textures.length > 0) {
            GLES32.glDeleteTextures(textures.length, textures, 0);
        }
    }
}
