/*
 * Draws a full-screen quad with a caller-supplied fragment shader and feeds it named uniforms and
 * textures kept in maps. The setters store each value as a flattened Float[] or a Bitmap, together
 * with a ParamType. prepareProgram compiles and links the program(s). onDrawFrame calls preRender
 * to bind the quad and look up uniform locations, pushes each stored value with the matching
 * glUniform call, and draws two triangles. Textures upload lazily on the first draw after they are
 * set. An optional secondary fragment shader becomes a second program, chosen with
 * setUseSecondaryShader. As a GLSurfaceView.Renderer, the surface callbacks drop texture handles
 * and rebuild the programs.
 */
package com.selvaria.relighting.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES32;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeprecatedParametricRenderer implements GLSurfaceView.Renderer {

    /**
     * Selects the glUniform variant onDrawFrame uses for a key. TEXTURE keys keep their data in
     * mTextures, not in mParamValues.
     */
    private enum ParamType {
        FLOAT,
        INTEGER,
        VEC2,
        VEC3,
        VEC4,
        FLOAT_ARRAY,
        VEC2_ARRAY,
        VEC3_ARRAY,
        VEC4_ARRAY,
        TEXTURE
    }
    /**
     * Each vertex is five floats, 20 bytes: three for position and two for UV.
     */
    private static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * DeprecatedParametricRenderer.FLOAT_SIZE_BYTES;
    private static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;
    /**
     * Counted in floats, not bytes, because it is used as a FloatBuffer position.
     */
    private static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;
    private static final int FLOAT_SIZE_BYTES = 4;

    private EGLConfig mEglConfig;
    private int mProgramHandle;
    /**
     * Caches uniform locations by name for the program currently in use. Entries are -1 when the
     * name is not an active uniform.
     */
    private Map<String,Integer> mParamLocations = new HashMap<>();
    /**
     * Every non-texture value is stored as boxed floats, integers included. The type map says how
     * to send them.
     */
    private Map<String,Float[]> mParamValues = new HashMap<>();
    private Map<String,Bitmap> mTextures = new HashMap<>();
    private Map<String,Boolean> mTextureUploaded = new HashMap();
    private Map<String,Integer> mTextureIndex = new HashMap();
    /**
     * A handle of -1 means no GL texture object exists yet for that key.
     */
    private Map<String,Integer> mTextureHandles = new HashMap();
    private Map<String, ParamType> mParamTypes = new HashMap<>();
    /**
     * Only ever increases. Each new texture key gets the next unit (0, 1, 2, and so on), and
     * re-setting a key keeps its unit.
     */
    private int mFreeTextureIndex = 0;
    /**
     * Set at the end of the first draw that reaches glDrawArrays. After that, missing-uniform
     * warnings stop.
     */
    private boolean mReportedMissingLocationsOnce = false;

    private String mVertexShader;
    private String mFragmentShader;
    private final String POSITION_ATTRIB_NAME = "aPosition";
    private final String TEX_COORD_ATTRIB_NAME = "aTextureCoord";
    private String mSecondaryFragmentShader;
    private int mSecondaryProgramHandle;
    /**
     * Takes effect only when a secondary shader was supplied (see currentProgramHandle).
     */
    private boolean useSecondaryShaderIfPossible = false;

    public DeprecatedParametricRenderer(String fragmentShader) {
        mVertexShader = "" +
                "#version 300 es\n" +
                "in vec4 aPosition;\n" +
                "in vec2 aTextureCoord;\n" +
                "out vec2 uv;\n" +
                "void main() {\n" +
                "    uv = aTextureCoord;\n" +
                "    gl_Position = aPosition;\n" +
                "}";
        mFragmentShader = fragmentShader;
        mSecondaryFragmentShader = null;
    }

    public DeprecatedParametricRenderer(String fragmentShader, String secondaryFragmentShader) {
        mVertexShader = "" +
                "#version 300 es\n" +
                "in vec4 aPosition;\n" +
                "in vec2 aTextureCoord;\n" +
                "out vec2 uv;\n" +
                "void main() {\n" +
                "    uv = aTextureCoord;\n" +
                "    gl_Position = aPosition;\n" +
                "}";
        mFragmentShader = fragmentShader;
        mSecondaryFragmentShader = null;
        mSecondaryFragmentShader = secondaryFragmentShader;
    }

    public void setUseSecondaryShader(boolean useSecondary) {
        if (useSecondary != useSecondaryShaderIfPossible) {
            // The cached locations belong to the other program, so they are cleared and looked up
            // again on the next draw.
            mParamLocations.clear();
            useSecondaryShaderIfPossible = useSecondary;
        }
    }

    private int currentProgramHandle() {
        // Falls back to the primary program when no secondary shader exists, even if the flag is
        // set.
        if (useSecondaryShaderIfPossible && mSecondaryFragmentShader != null) {
            return mSecondaryProgramHandle;
        }
        else {
            return mProgramHandle;
        }
    }

    public void setParam(String key, int val) {
        // Stored as a float and cast back to int on upload. This is exact only up to 2^24 in
        // magnitude; for example, 16777217 comes back as 16777216.
        mParamValues.put(key, new Float[]{(float)val});
        mParamTypes.put(key, ParamType.INTEGER);
    }

    public void setParam(String key, float val) {
        mParamValues.put(key, new Float[]{val});
        mParamTypes.put(key, ParamType.FLOAT);
    }

    /**
     * Copies into a new array, so later changes to the caller's array do not reach the stored
     * value.
     */
    public void setArray(String key, float val[]) {
        Float[] vals = new Float[val.length];
        for (int i = 0; i < val.length; i++) {
            vals[i] = val[i];
        }
        mParamValues.put(key, vals);
        mParamTypes.put(key, ParamType.FLOAT_ARRAY);
    }

    public void setArray(String key, vec2 val[]) {
        // Flattened as x,y pairs. For example, [(1,2),(3,4)] becomes [1,2,3,4], and onDrawFrame
        // sends it with a count of 2.
        Float[] vals = new Float[val.length*2];
        for (int i = 0; i < val.length; i++) {
            vals[2*i]   = val[i].x();
            vals[2*i+1] = val[i].y();
        }
        mParamValues.put(key, vals);
        mParamTypes.put(key, ParamType.VEC2_ARRAY);
    }

    public void setArray(String key, vec3 val[])
    {
        // A null array is ignored, which leaves any earlier value for the key in place.
        if(val == null){
            return;
        }
        Float[] vals = new Float[val.length*3];
        for (int i = 0; i < val.length; i++) {
            vals[3*i]   = val[i].x();
            vals[3*i+1] = val[i].y();
            vals[3*i+2] = val[i].z();
        }
        mParamValues.put(key, vals);
        mParamTypes.put(key, ParamType.VEC3_ARRAY);
    }

    public void setArray(String key, vec4 val[])
    {
        Float[] vals = new Float[val.length*4];
        for (int i = 0; i < val.length; i++) {
            vals[4*i]   = val[i].x();
            vals[4*i+1] = val[i].y();
            vals[4*i+2] = val[i].z();
            vals[4*i+3] = val[i].w();
        }
        mParamValues.put(key, vals);
        mParamTypes.put(key, ParamType.VEC4_ARRAY);
    }

    public void setParam(String key, vec2 val) {
        mParamValues.put(key, new Float[]{val.x(), val.y()});
        mParamTypes.put(key, ParamType.VEC2);
    }

    public void setParam(String key, vec3 val) {
        mParamValues.put(key, new Float[]{val.x(), val.y(), val.z()});
        mParamTypes.put(key, ParamType.VEC3);
    }

    public void setParam(String key, vec4 val) {
        mParamValues.put(key, new Float[]{val.x(), val.y(), val.z(), val.w()});
        mParamTypes.put(key, ParamType.VEC4);
    }

    public void setTexture(String key, Bitmap val) {
        mTextures.put(key, val);
        // The -1 handle is set only on the first call for a key. Later calls keep the existing
        // handle, so the re-upload reuses the same texture object.
        if(!mTextureHandles.containsKey(key)) {
            mTextureHandles.put(key, -1);
        }
        if(!mTextureIndex.containsKey(key)) {
            mTextureIndex.put(key, mFreeTextureIndex++);
        }
        // Forces the new bitmap to be uploaded on the next draw.
        mTextureUploaded.put(key, false);
        mParamTypes.put(key, ParamType.TEXTURE);
    }

    public Bitmap getTexture(String key) {
        return mTextures.get(key);
    }

    boolean preRender() {
        // Six vertices form two triangles covering clip space from -1 to 1, with UV running from 0
        // to 1 across the quad.
        final float VERTEX_BUFFER[] = {
                // X, Y, Z, U, V
                -1.0f, -1.0f, 0, 0.f, 0.f,
                1.0f, -1.0f, 0, 1.f, 0.f,
                -1.0f, 1.0f, 0, 0.f, 1.f,
                1.0f, 1.0f, 0, 1.f, 1.f,
                1.0f, -1.0f, 0, 1.f, 0.f,
                -1.0f, 1.0f, 0, 0.f, 1.f,
        };
        // A direct buffer in native byte order is needed because GL reads the data through a
        // native pointer.
        FloatBuffer mTriangleVertices = ByteBuffer.allocateDirect(
                VERTEX_BUFFER.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTriangleVertices.put(VERTEX_BUFFER).position(0);

        GLES20.glClearColor(1.0f, 0.0f, 1.0f, 1.0f);
        GLES32.glDisable(GLES32.GL_CULL_FACE);

        int aPositionLocation = GLES32.glGetAttribLocation(currentProgramHandle(), POSITION_ATTRIB_NAME);
        int aTextureLocation = GLES32.glGetAttribLocation(currentProgramHandle(), TEX_COORD_ATTRIB_NAME);

        // Only keys with stored values are refreshed here. Texture keys get their location lazily
        // in onDrawFrame.
        for(String key : mParamValues.keySet())
        {
            mParamLocations.put(key, GLES32.glGetUniformLocation(currentProgramHandle(), key));
        }

        GLES32.glUseProgram(currentProgramHandle());

        // The same buffer feeds both attributes with a 20-byte stride. It starts at float 0 for
        // XYZ and at float 3 for UV.
        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
        GLES32.glVertexAttribPointer(aPositionLocation, 3, GLES32.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);
        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES32.glEnableVertexAttribArray(aPositionLocation);
        // glGetAttribLocation returns -1 when the shader does not use the UV attribute. In that
        // case the UV attribute is left unbound.
        if (aTextureLocation >= 0) {
            GLES32.glVertexAttribPointer(aTextureLocation, 2, GLES32.GL_FLOAT, false,
                    TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);
            GLES32.glEnableVertexAttribArray(aTextureLocation);
        }
        // A false result makes onDrawFrame skip the whole frame.
        return checkGLError("preRender");
    }

    private int prepareProgram(String vertexShader, String fragmentShader) {
        int vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderHandle, vertexShader);
        GLES20.glCompileShader(vertexShaderHandle);

        int fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShaderHandle, fragmentShader);
        GLES20.glCompileShader(fragmentShaderHandle);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(fragmentShaderHandle, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            // The exception carries the shader info log. BitmapExtractor treats it as a
            // RuntimeException and retries.
            throw new IllegalStateException(GLES20.glGetShaderInfoLog(fragmentShaderHandle));
        }

        int programHandle = GLES20.glCreateProgram();

        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);
        GLES20.glLinkProgram(programHandle);
        // Attached shaders are only flagged for deletion, so the linked program keeps working.
        GLES20.glDeleteShader(vertexShaderHandle);
        GLES20.glDeleteShader(fragmentShaderHandle);

        return programHandle;
    }

    public void prepareProgram() {
        // On the first call the handle is still 0, which glDeleteProgram ignores.
        GLES20.glDeleteProgram(mProgramHandle);
        mProgramHandle = prepareProgram(mVertexShader, mFragmentShader);

        if (mSecondaryFragmentShader != null) {
            GLES20.glDeleteProgram(mSecondaryProgramHandle);
            mSecondaryProgramHandle = prepareProgram(mVertexShader, mSecondaryFragmentShader);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Kept so onSurfaceChanged can replay this method.
        mEglConfig = config;
        // Old texture handles are released and every key is marked not uploaded, so the next draw
        // uploads each bitmap again into a fresh texture.
        for (String key : mTextureHandles.keySet()) {
            int handle = mTextureHandles.get(key);
            if (handle != -1) {
                GLES20.glDeleteTextures(1, new int[]{handle}, 0);
            }
            mTextureHandles.put(key, -1);
            mTextureUploaded.put(key, false);
        }
        prepareProgram();
        preRender();
    }

    private boolean checkGLError(String key) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getName(),String.format("Key: %s, GL ERROR 0x%x", key, error));
            return false;
        }
        return true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Each size change rebuilds the programs and textures before the viewport is set to the
        // new size.
        onSurfaceCreated(gl, mEglConfig);
        GLES20.glViewport(0, 0, width, height);
    }

    private static int  uploadTexture(Bitmap bitmap, int handle)
    {
        // -1 means a new texture name is generated; otherwise the bitmap is re-uploaded into the
        // existing one.
        if(handle == -1) {
            int[] ints = new int[1];
            GLES20.glGenTextures(1, ints, 0);
            handle = ints[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,handle);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // No mipmaps are uploaded, so a non-mipmap minification filter is required. GL's default
        // minification filter uses mipmaps and would leave the texture incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return handle;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if(!preRender()) {
            return;
        }
        for(String key : mParamTypes.keySet())
        {
            // Covers keys that preRender did not look up, such as textures or names cleared by
            // setUseSecondaryShader.
            if(!mParamLocations.containsKey(key)){
                mParamLocations.put(key, GLES32.glGetUniformLocation(currentProgramHandle(), key));
            }
            if(mParamLocations == null){
                return;
            }
            int paramLocation = mParamLocations.get(key);
            // -1 means the program has no active uniform with that name, so the value is skipped
            // and only a warning is logged.
            if(paramLocation != -1) {
                ParamType type = mParamTypes.get(key);
                if(type == ParamType.TEXTURE) {
                    if(!mTextureUploaded.get(key)) {
                        int handle = uploadTexture(
                                mTextures.get(key), mTextureHandles.get(key));
                        mTextureUploaded.put(key, true);
                        mTextureHandles.put(key, handle);
                        checkGLError(key);
                    }
                    // The texture is bound to its own unit, and the sampler is given that unit's
                    // number. For example, the second key set gets GL_TEXTURE0 + 1 and the sampler
                    // value 1.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureIndex.get(key));
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureHandles.get(key));
                    GLES20.glUniform1i(paramLocation, mTextureIndex.get(key));
                    if(!checkGLError(key)) {
                        return;
                    }
                } else {
                    Float[] valArray = mParamValues.get(key);
                    float[] floatArray = new float[valArray.length];
                    int idx = 0;
                    for(Float val : valArray) {
                        floatArray[idx++] = val;
                    }

                    if(type == ParamType.FLOAT) {
                        GLES20.glUniform1f(paramLocation, floatArray[0]);
                    } else
                    if(type == ParamType.INTEGER) {
                        GLES20.glUniform1i(paramLocation, (int)floatArray[0]);
                    } else
                    if(type == ParamType.VEC2) {
                        GLES20.glUniform2f(paramLocation, floatArray[0], floatArray[1]);
                    } else
                    if(type == ParamType.VEC3) {
                        GLES20.glUniform3f(paramLocation, floatArray[0], floatArray[1], floatArray[2]);
                    } else
                    if(type == ParamType.VEC4) {
                        GLES20.glUniform4f(paramLocation,
                                floatArray[0], floatArray[1], floatArray[2], floatArray[3]);
                    } else
                    if(type == ParamType.FLOAT_ARRAY) {
                        // Array uploads pass an element count, not a float count. Eight floats
                        // give a count of 8 here; nine floats as VEC3_ARRAY give a count of 3.
                        GLES20.glUniform1fv(paramLocation,
                                floatArray.length, floatArray, 0);
                    } else
                    if(type == ParamType.VEC2_ARRAY) {
                        GLES20.glUniform2fv(paramLocation,
                                floatArray.length/2, floatArray, 0);
                    } else
                    if(type == ParamType.VEC3_ARRAY) {
                        GLES20.glUniform3fv(paramLocation,
                                floatArray.length/3, floatArray, 0);
                    } else
                    if(type == ParamType.VEC4_ARRAY) {
                        GLES20.glUniform4fv(paramLocation,
                                floatArray.length/4, floatArray, 0);
                    }
                    // The first GL error stops the frame before glDrawArrays.
                    if(!checkGLError(key)) {
                        return;
                    }
                }
            } else { // paramLocation == -1
                if(!mReportedMissingLocationsOnce) {
                    Log.w(getClass().getName(), key + " not found in shader");
                }
            }
        }
        // A frame that returned early does not set this, so warnings repeat until a frame is
        // actually drawn.
        mReportedMissingLocationsOnce = true;
        GLES32.glDrawArrays(GLES32.GL_TRIANGLES, 0, 6);
    }
}
