/*
 * Wraps one image-processing material whose fragment shader relights a color texture per pixel,
 * using a depth texture, ambient light and arrays of up to 64 point lights. updateTextures uploads
 * the scene's color and depth bitmaps and frees the textures made by the previous call.
 * updateLights flattens a LightingSetup into parallel uniform arrays plus a count. toMaterial
 * returns the same Material instance every time, so later updates reach whoever holds it.
 */
package com.selvaria.relighting;

import android.graphics.Color;

import com.selvaria.graphics.Material;
import com.selvaria.graphics.Texture;
import com.selvaria.graphics.shaders.ImageProcessingShader;

import com.selvaria.relighting.util.vec3;

/**
 * A customized material that implements relighting
 */
class RelightingMaterial {
    /**
     * Each pixel's position is (UV.x, UV.y, depth red channel); the distance to a light is
     * doubled, then scaled by 4 minus the z gap, and the light adds intensity/(intensity + dist²).
     * Example: intensity 1, length 0.25 and z gap 0 give dist 0.5*4 = 2, so the factor is 1/(1+4)
     * = 0.2, times color and general_intensity, on top of ambience_color*ambience.
     */
    private static final String fragment_source =
            "uniform sampler2D colorTex1;" +
            "uniform sampler2D depthTex1;" +

            "uniform int light_count;" +
            "uniform float light_intensities[64];" +
            "uniform vec3 light_colors[64];" +
            "uniform vec3 light_positions[64];" +

            "uniform float ambience;" +
            "uniform vec3 ambience_color;" +
            "uniform float general_intensity;" +

            "void main() {" +
            "    vec3 pos = vec3(UV.x, UV.y, texture(depthTex1, UV).x);" +
            "    vec3 impact = ambience_color*ambience;" +
            "    for (int i = 0; i < light_count; i++) {" +
            "        float distToLight = 2.0 * length(pos - light_positions[i]);" +
            "        distToLight *= 4.0 - abs(pos.z - light_positions[i].z);" +

            "        impact += general_intensity * light_colors[i] * (light_intensities[i] / (light_intensities[i] + distToLight * distToLight));" +
            // Fast inverse falloff
            "    }" +
            "    color = texture(colorTex1, UV).rgb * impact;" +
            "}";

    /**
     * These strings must match the uniform names in fragment_source exactly; if one is renamed and
     * not the other, the value no longer reaches the shader.
     */
    private static final String color_tex_name = "colorTex1";
    private static final String depth_tex_name = "depthTex1";
    private static final String ambience_name = "ambience";
    private static final String ambience_color_name = "ambience_color";
    private static final String general_intensity_name = "general_intensity";
    private static final String light_count_name = "light_count";
    private static final String light_intensities_name = "light_intensities";
    private static final String light_colors_name = "light_colors";
    private static final String light_positions_name = "light_positions";

    /**
     * Textures created by this object, kept so the next updateTextures call can destroy them
     * before replacing them.
     */
    private Texture mColorTex;
    private Texture mDepthTex;
    private Material mMaterial = new Material(new ImageProcessingShader(fragment_source));

    Material toMaterial() {
        return mMaterial;
    }

    /**
     * Assigns data to GL texture uniforms
     * @param data new scene data
     */
    void updateTextures(SceneData data) {
        // Both are null on the first call; on later calls the old GPU textures are freed first so
        // repeated scene changes do not pile them up.
        if (mColorTex != null) {
            mColorTex.destroy();
        }
        if (mDepthTex != null) {
            mDepthTex.destroy();
        }

        mColorTex = mMaterial.setTexture(color_tex_name, data.getColor());
        mDepthTex = mMaterial.setTexture(depth_tex_name, data.getDepth());
    }

    /**
     * Assigns a lighting setup to this material
     * @param setup user lighting setup
     */
    void updateLights(LightingSetup setup) {
        final Light[] lights = setup.getLights();

        float[] intensities = new float[lights.length];
        vec3[] positions = new vec3[lights.length];
        vec3[] colors = new vec3[lights.length];

        // Builds three arrays of the same length, one entry per light, so index i refers to the
        // same light in each shader array.
        for (int i = 0; i < lights.length; i++) {
            final Color color = lights[i].getColor();
            final float[] position = lights[i].getPosition();

            intensities[i] = lights[i].getIntensity();
            colors[i] = new vec3(color.red(), color.green(), color.blue());
            positions[i] = new vec3(position[0], position[1], position[2]);
        }

        mMaterial.setValueFloat(ambience_name, setup.getAmbienceIntensity());
        mMaterial.setValueVec3(ambience_color_name, setup.getAmbienceColor());
        mMaterial.setValueFloat(general_intensity_name, setup.getGeneralIntensity());

        mMaterial.setValueVec3Array(light_colors_name, colors);
        mMaterial.setValueVec3Array(light_positions_name, positions);
        mMaterial.setValueFloatArray(light_intensities_name, intensities);

        // The shader loop runs light_count times over the arrays, so the count must equal the
        // length of the arrays uploaded above.
        mMaterial.setValueInt(light_count_name, lights.length);
    }
}
