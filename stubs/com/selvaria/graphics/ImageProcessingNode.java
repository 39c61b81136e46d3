// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): runs an
// image-processing shader over a full-screen quad and reads the result back as a Bitmap.
// Without GL, process() evaluates on the CPU the two shaders whose output is an edited image:
// the HSBC colour shader (res/raw/hsbc_shader) and the relighting shader (RelightingMaterial).
// Any other material passes its first texture through, scaled to the node size.
package com.selvaria.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

public class ImageProcessingNode {
    private final int mWidth;
    private final int mHeight;
    private final Material mMaterial;

    public ImageProcessingNode(int width, int height, Material material) {
        mWidth = width;
        mHeight = height;
        mMaterial = material;
    }

    public Bitmap process() {
        Bitmap hsbcInput = mMaterial.getTextureBitmap("ShaderInputKey");
        if (hsbcInput != null) {
            return processHsbc(scaled(hsbcInput));
        }
        Bitmap colorTex = mMaterial.getTextureBitmap("colorTex1");
        if (colorTex != null && mMaterial.mValues.containsKey("light_count")) {
            return processRelighting(scaled(colorTex), scaled(mMaterial.getTextureBitmap("depthTex1")));
        }
        for (Texture texture : mMaterial.mTextures.values()) {
            if (texture != null && texture.getBitmap() != null) {
                return scaled(texture.getBitmap()).copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        return Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    public void destroy() {
    }

    private Bitmap scaled(Bitmap bitmap) {
        if (bitmap == null || (bitmap.getWidth() == mWidth && bitmap.getHeight() == mHeight)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
    }

    private float value(String name, float defaultValue) {
        Float value = mMaterial.getFloat(name);
        return value == null ? defaultValue : value;
    }

    /** Brightness and saturation scale, contrast around mid-grey, hue in turns, colour pop in 0..1. */
    private Bitmap processHsbc(Bitmap input) {
        ColorMatrix matrix = new ColorMatrix();
        float brightness = value("BrightnessKey", 1f);
        matrix.setScale(brightness, brightness, brightness, 1f);
        float contrast = value("ContrastKey", 1f);
        float offset = 127.5f * (1f - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(value("SaturationKey", 1f));
        matrix.postConcat(saturation);
        matrix.postConcat(hueRotation(value("HueKey", 0f) * 2f * (float) Math.PI));
        float[] m = matrix.getArray();

        float colorPop = value("ColorPopKey", 0f);
        Bitmap disparity = colorPop > 0f ? scaled(mMaterial.getTextureBitmap("DisparityQuadKey")) : null;

        int[] pixels = new int[mWidth * mHeight];
        input.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        int[] depth = null;
        if (disparity != null) {
            depth = new int[mWidth * mHeight];
            disparity.getPixels(depth, 0, mWidth, 0, 0, mWidth, mHeight);
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            float nr = m[0] * r + m[1] * g + m[2] * b + m[4];
            float ng = m[5] * r + m[6] * g + m[7] * b + m[9];
            float nb = m[10] * r + m[11] * g + m[12] * b + m[14];
            if (depth != null) {
                // Colour stays on the near (bright disparity) parts, the background turns grey.
                float keep = 1f - colorPop * (1f - Color.red(depth[i]) / 255f);
                float grey = 0.299f * nr + 0.587f * ng + 0.114f * nb;
                nr = grey + (nr - grey) * keep;
                ng = grey + (ng - grey) * keep;
                nb = grey + (nb - grey) * keep;
            }
            pixels[i] = Color.argb(Color.alpha(p), clamp(nr), clamp(ng), clamp(nb));
        }
        return Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    /** Rotation of the colour around the grey axis, as in hsbc_shader. */
    private static ColorMatrix hueRotation(float radians) {
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians) / (float) Math.sqrt(3);
        float d = cos + (1 - cos) / 3f;
        float a = (1 - cos) / 3f - sin;
        float b = (1 - cos) / 3f + sin;
        return new ColorMatrix(new float[]{
                d, a, b, 0, 0,
                b, d, a, 0, 0,
                a, b, d, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** The RelightingMaterial fragment shader, pixel by pixel. */
    private Bitmap processRelighting(Bitmap color, Bitmap depthMap) {
        Object count = mMaterial.mValues.get("light_count");
        int lightCount = count instanceof Integer ? (Integer) count : 0;
        float[] intensities = (float[]) mMaterial.mValues.get("light_intensities");
        float[][] colors = (float[][]) mMaterial.mValues.get("light_colors");
        float[][] positions = (float[][]) mMaterial.mValues.get("light_positions");
        Object ambienceColorValue = mMaterial.mValues.get("ambience_color");
        float[] ambienceColor = ambienceColorValue instanceof float[] ? (float[]) ambienceColorValue : new float[]{1, 1, 1};
        float ambience = value("ambience", 1f);
        float generalIntensity = value("general_intensity", 1f);

        int[] pixels = new int[mWidth * mHeight];
        color.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        int[] depth = new int[mWidth * mHeight];
        if (depthMap != null) {
            depthMap.getPixels(depth, 0, mWidth, 0, 0, mWidth, mHeight);
        }
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                int i = y * mWidth + x;
                float u = (x + 0.5f) / mWidth, v = (y + 0.5f) / mHeight, z = Color.red(depth[i]) / 255f;
                float ir = ambienceColor[0] * ambience, ig = ambienceColor[1] * ambience, ib = ambienceColor[2] * ambience;
                for (int l = 0; l < lightCount; l++) {
                    float dx = u - positions[l][0], dy = v - positions[l][1], dz = z - positions[l][2];
                    float dist = 2f * (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dist *= 4f - Math.abs(dz);
                    float falloff = generalIntensity * intensities[l] / (intensities[l] + dist * dist);
                    ir += colors[l][0] * falloff;
                    ig += colors[l][1] * falloff;
                    ib += colors[l][2] * falloff;
                }
                int p = pixels[i];
                pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) * ir),
                        clamp(Color.green(p) * ig), clamp(Color.blue(p) * ib));
            }
        }
        return Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
