/*
 * Owns an off-screen OpenGL ES 3.2 render target with an RGBA8 color texture and a 32-bit float
 * depth texture. It is created on first bind or id request, or by resize, and released by destroy.
 * Read-back goes through a second, temporary FrameBuffer: a RenderingNode draws the color or depth
 * texture into it with the bitmap conversion shader. glReadPixels then copies the temporary target
 * into a Bitmap, and the temporary target is destroyed. ColorTexture and DepthTexture expose this
 * object as Texture instances whose GL id is fetched on demand. All GL calls need the owning
 * context current on the calling thread.
 */
package com.selvaria.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES32;
import android.util.Log;

import com.selvaria.graphics.shaders.StandardShaders;

import java.nio.IntBuffer;

public class FrameBuffer{
    private int mWidth = 0, mHeight = 0;
    /**
     * True only between a successful create and the next destroy. bind, the id getters and the
     * read-back methods all consult it.
     */
    boolean mCreated = false;

    public FrameBuffer(int width, int height)
    {
        this.mWidth = width;
        this.mHeight = height;
    }

    int getWidth()
    {
        return this.mWidth;
    }

    int getHeight()
    {
        return this.mHeight;
    }

    /**
     * When either dimension changes, the GL objects are recreated immediately at the new size,
     * even if nothing had been created before. Equal sizes do nothing.
     */
    void resize(int newWidth, int newHeight)
    {
        if ( (newWidth != mWidth) || (newHeight != mHeight))
        {
            this.mWidth = newWidth;
            this.mHeight = newHeight;
            destroy();
            create(mWidth, mHeight);
        }
    }

    /**
     * Throws until create has succeeded since the last destroy. Each call builds a Material and a
     * temporary FrameBuffer and costs one render pass plus a GPU-to-CPU read.
     */
    public Bitmap getBitmap()
    {
        if(!mCreated) throw new IllegalStateException("Framebuffer wasn't used/created yet.");

        // The temporary target has this target's size, so read-back is pixel for pixel at mWidth
        // by mHeight.
        FrameBuffer fb = new FrameBuffer(mWidth, mHeight);
        Material mat = new Material(StandardShaders.bitmapConversion());
        mat.setTexture("mainTex", getColorTexture());
        mat.setValueFloat("heightPx", mHeight);

        RenderingNode node = new RenderingNode(fb, mat);
        node.render();

        Bitmap bm = fb.getBitmapInternal();
        fb.destroy();
        return bm;
    }

    /**
     * bm must be mutable and no larger than this target, because the pixel array holds exactly
     * mWidth by mHeight ints with a row stride of mWidth.
     */
    public void copyToBitmap(Bitmap bm)
    {
        if(!mCreated) throw new IllegalStateException("Framebuffer wasn't used/created yet, or maybe it was destroyed.");

        //FrameBuffer flips the texture upside down, using it again flips it right side up again
        FrameBuffer fb = new FrameBuffer(mWidth, mHeight);
        Material mat = new Material(StandardShaders.bitmapConversion());
        mat.setTexture("mainTex", getColorTexture());
        mat.setValueFloat("heightPx", mHeight);

        RenderingNode node = new RenderingNode(fb, mat);
        node.render();

        fb.copyToBitmapInternal(bm);
        fb.destroy();
    }

    /**
     * Follows the same path as getBitmap but samples the depth texture. How depth values become
     * colors is decided by the conversion shader.
     */
    public Bitmap getDepthBitmap()
    {
        if(!mCreated) throw new IllegalStateException("Framebuffer wasn't used/created yet, or maybe it was destroyed.");

        FrameBuffer fb = new FrameBuffer(mWidth, mHeight);
        Material mat = new Material(StandardShaders.bitmapConversion());
        mat.setTexture("mainTex", getDepthTexture());
        mat.setValueFloat("heightPx", mHeight);

        RenderingNode node = new RenderingNode(fb, mat);
        node.render();

        Bitmap bm = fb.getBitmapInternal();
        fb.destroy();

        return bm;
    }

    public void copyDepthToBitmap(Bitmap bm) {
        if(!mCreated) throw new IllegalStateException("Framebuffer wasn't used/created yet, or maybe it was destroyed.");

        //FrameBuffer flips the texture upside down, using it again flips it right side up again
        FrameBuffer fb = new FrameBuffer(mWidth, mHeight);
        Material mat = new Material(StandardShaders.bitmapConversion());
        mat.setTexture("mainTex", getDepthTexture());
        mat.setValueFloat("heightPx", mHeight);

        RenderingNode node = new RenderingNode(fb, mat);
        node.render();

        fb.copyToBitmapInternal(bm);
        fb.destroy();
    }

    /**
     * Each call returns a new wrapper and creates no GL object here. The id is resolved when the
     * wrapper's getTextureId runs, which also creates this target if needed.
     */
    public Texture getColorTexture()
    {
        return new ColorTexture(this);
    }

    public Texture getDepthTexture()
    {
        return new DepthTexture(this);
    }

    /**
     * Gets the Bitmap from the framebuffer flipped upside down (intended for usage from other framebuffer only)
     * @return Bitmap corresponding to the to color texture, but is flipped upside down.
     */
    protected Bitmap getBitmapInternal()
    {
        // One int per pixel holds the four RGBA bytes, so 640x480 needs 307,200 ints. Reading
        // starts at the bottom-left corner of the bound target.
        IntBuffer bitmapBuffer = IntBuffer.allocate(mWidth*mHeight);
        bitmapBuffer.position(0);
        // Reading requires this framebuffer bound. unbind afterwards restores the default
        // framebuffer so later drawing is not redirected here.
        bind();
        GLES32.glReadPixels(0 ,0 , mWidth, mHeight, GLES32.GL_RGBA, GLES32.GL_UNSIGNED_BYTE, bitmapBuffer);
        unbind();
        Bitmap image = Bitmap.createBitmap(bitmapBuffer.array(), mWidth, mHeight, Bitmap.Config.ARGB_8888);
        return image;
    }

    protected void copyToBitmapInternal(Bitmap bm)
    {
        IntBuffer bitmapBuffer = IntBuffer.allocate(mWidth*mHeight);
        bitmapBuffer.position(0);
        bind();
        GLES32.glReadPixels(0 ,0 , mWidth, mHeight, GLES32.GL_RGBA, GLES32.GL_UNSIGNED_BYTE, bitmapBuffer);
        unbind();
        bm.setPixels(bitmapBuffer.array(), 0, mWidth, 0,0, bm.getWidth(), bm.getHeight());
    }

    /**
     * Creates the GL objects on first use, so a freshly constructed FrameBuffer can be bound
     * directly.
     */
    public void bind()
    {
        if(!mCreated) create(mWidth, mHeight);
        GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, mFrameBufferId[0]);
    }

    public void unbind()
    {
        GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, 0);
    }

    /**
     * A second call returns at once. The id arrays keep their old values, but with mCreated false,
     * bind and the id getters generate new objects before use.
     */
    public void destroy()
    {
        if(!mCreated) return;

        GLES32.glDeleteFramebuffers(1, mFrameBufferId, 0);
        GLES32.glDeleteTextures(1, mColorId, 0);
        GLES32.glDeleteTextures(1, mDepthId, 0);

        mCreated = false;
    }

    /**
     * Single-element arrays, because the GLES32 gen and delete calls read and write ids through an
     * int array plus an offset.
     */
    int[] mFrameBufferId = {0};
    int[] mColorId = {0};
    int[] mDepthId = {0};
    int[] mDrawBuffer = new int[2];

    /**
     * On an incomplete status this returns false with mCreated still false and the generated
     * objects deleted. The next bind or id getter then calls create again.
     */
    boolean create(int width, int height)
    {
        // Existing objects are deleted first; recreating over live objects would otherwise leave
        // them allocated.
        if(mCreated) destroy();

        // Create framebuffer
        Log.v("FrameBuffer","Framebuffer creation: mFrameBufferId");
        GLES32.glGenFramebuffers(1, mFrameBufferId, 0);
        GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, mFrameBufferId[0]);


        // Create color output texture
        Log.v("FrameBuffer","Framebuffer creation: ColorTex");
        GLES32.glGenTextures(1, mColorId, 0 );
        GLES32.glBindTexture( GLES32.GL_TEXTURE_2D, mColorId[0] );
        // Null data allocates width-by-height storage without uploading pixels. Nearest filtering
        // makes samples return exact texels with no blending.
        GLES32.glTexImage2D( GLES32.GL_TEXTURE_2D, 0, GLES32.GL_RGBA8, width, height, 0, GLES32.GL_RGBA, GLES32.GL_UNSIGNED_BYTE, null );
        GLES32.glTexParameteri( GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, GLES32.GL_NEAREST );
        GLES32.glTexParameteri( GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MAG_FILTER, GLES32.GL_NEAREST );
        GLES32.glBindTexture( GLES32.GL_TEXTURE_2D, 0);

        // Create depth texture
        Log.v("FrameBuffer","Framebuffer creation: DepthTex");
        GLES32.glGenTextures(1, mDepthId, 0);
        GLES32.glBindTexture( GLES32.GL_TEXTURE_2D, mDepthId[0] );
        // Depth is kept in a sampleable 32-bit float texture so that getDepthBitmap can draw it
        // through the conversion shader.
        GLES32.glTexImage2D( GLES32.GL_TEXTURE_2D, 0, GLES32.GL_DEPTH_COMPONENT32F, width, height, 0, GLES32.GL_DEPTH_COMPONENT, GLES32.GL_FLOAT, null );
        GLES32.glTexParameteri( GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MAG_FILTER, GLES32.GL_NEAREST );
        GLES32.glTexParameteri( GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, GLES32.GL_NEAREST );
        GLES32.glBindTexture( GLES32.GL_TEXTURE_2D, 0);


        // Attach them (color+depth)
        Log.v("FrameBuffer","Framebuffer creation: Attachments");
        GLES32.glFramebufferTexture( GLES32.GL_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0, mColorId[0], 0);
        GLES32.glFramebufferTexture( GLES32.GL_FRAMEBUFFER, GLES32.GL_DEPTH_ATTACHMENT, mDepthId[0], 0 );

        //Set up draw buffers
        mDrawBuffer[0] = GLES32.GL_COLOR_ATTACHMENT0;
        mDrawBuffer[1] = GLES32.GL_DEPTH_ATTACHMENT;
        Log.v("FrameBuffer","Framebuffer creation: DrawBuffers");

        // Check framebuffer
        Log.v("FrameBuffer","Checking framebuffer...");
        // Completeness is checked while this framebuffer is still bound, because
        // glCheckFramebufferStatus tests the current binding.
        if (GLES32.glCheckFramebufferStatus(GLES32.GL_FRAMEBUFFER) != GLES32.GL_FRAMEBUFFER_COMPLETE) {
            Log.e("FrameBuffer","Error! FrameBuffer is not complete");
            GLES32.glDeleteFramebuffers(1, mFrameBufferId, 0);
            GLES32.glDeleteTextures(1, mColorId, 0);
            GLES32.glDeleteTextures(1, mDepthId, 0);
            return false;
        }
        else
            Log.v("FrameBuffer","Framebuffer ok!");
        // Set target back to default buffer
        GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, 0);

        mCreated = true;
        return true;
    }

    /**
     * Like bind, each of the three id getters creates the GL objects on its first call.
     */
    int getFboId()
    {
        if(!mCreated) create(mWidth, mHeight);
        return mFrameBufferId[0];
    }

    int getColorTextureId()
    {
        if(!mCreated) create(mWidth, mHeight);
        return mColorId[0];
    }

    int getDepthTextureId()
    {
        if(!mCreated) create(mWidth, mHeight);
        return mDepthId[0];
    }

    /**
     * finalize runs on the garbage collector's thread, where this GL context is not current, so it
     * only logs instead of deleting. A target left undestroyed shows up as this warning.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if(mCreated)
            Log.w("FrameBuffer", "FrameBuffers should be destroyed within GL context manually when they aren't needed anymore.");
    }

    /**
     * Wraps the depth attachment as a Texture. getTextureId goes through getDepthTextureId, so
     * sampling it creates the framebuffer if needed.
     */
    class DepthTexture extends Texture {
        FrameBuffer mFrameBuffer;
        DepthTexture(FrameBuffer frameBuffer){
            mFrameBuffer = frameBuffer;
            mWidth = frameBuffer.getWidth();
            mHeight = frameBuffer.getHeight();
        }

        @Override
        int getTextureId(){return mFrameBuffer.getDepthTextureId();}
    }

    class ColorTexture extends Texture {
        FrameBuffer mFrameBuffer;
        ColorTexture(FrameBuffer frameBuffer){
            mFrameBuffer = frameBuffer;
            mWidth = frameBuffer.getWidth();
            mHeight = frameBuffer.getHeight();
        }

        @Override
        int getTextureId(){return mFrameBuffer.getColorTextureId();}
    }
}
