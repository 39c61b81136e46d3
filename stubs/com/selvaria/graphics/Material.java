// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a shader
// with its uniform values and textures, kept by name.
package com.selvaria.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvaria.graphics.shaders.ImageProcessingShader;
import com.selvaria.relighting.util.vec3;

import java.util.LinkedHashMap;
import java.util.Map;

public class Material {
    final Map<String, Object> mValues;
    final Map<String, Texture> mTextures;

    public Material(ImageProcessingShader shader) {
        mValues = new LinkedHashMap<>();
        mTextures = new LinkedHashMap<>();
    }

    public Material(Material other) {
        mValues = new LinkedHashMap<>(other.mValues);
        mTextures = new LinkedHashMap<>(other.mTextures);
    }

    public Texture setTexture(String name, Bitmap bitmap) {
        Texture texture = Texture.fromBitmap(bitmap);
        mTextures.put(name, texture);
        return texture;
    }

    public Texture setTexture(String name, Texture texture) {
        mTextures.put(name, texture);
        return texture;
    }

    public void setValueFloat(String name, float value) {
        mValues.put(name, value);
    }

    public void setValueInt(String name, int value) {
        mValues.put(name, value);
    }

    public void setValueFloatArray(String name, float[] values) {
        mValues.put(name, values);
    }

    public void setValueVec3(String name, Color color) {
        mValues.put(name, new float[]{color.red(), color.green(), color.blue()});
    }

    public void setValueVec3Array(String name, vec3[] values) {
        float[][] array = new float[values.length][];
        for (int i = 0; i < values.length; i++) {
            array[i] = new float[]{values[i].x(), values[i].y(), values[i].z()};
        }
        mValues.put(name, array);
    }

    public Object getValue(String name) {
        return mValues.get(name);
    }
}
