/*
 * Lighting preset that first resets the lights through ResetAction, then bakes a beam-like light
 * pattern into the color image on the GPU and replaces the model's scene data with the result. The
 * fragment shader is built on first use and cached in a static field shared by all instances.
 * Because it renders with a shader, requiresGLContext reports true.
 */
package com.selvaria.relighting.actions;

import android.graphics.Bitmap;

import com.selvaria.graphics.ImageProcessingNode;
import com.selvaria.graphics.Material;
import com.selvaria.graphics.Texture;
import com.selvaria.graphics.shaders.ImageProcessingShader;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.SceneData;

public class BeamsPresetAction extends ResetAction {
    /**
     * Filled by the first getShader call and reused afterwards.
     */
    static ImageProcessingShader sShader = null;
    static ImageProcessingShader getShader() {
        if (sShader != null) {
            return sShader;
        }

        // Converts color to gray weighted (r+2g+b)/4 and raises contrast, then pulls shallow
        // pixels toward 0.5: depth 0.5 gives weight 0.9^16 ≈ 0.19, while depth 0.6 or more keeps
        // the pixel. Three darken terms form diagonal bands across UV, shifted by depth and tinted
        // slightly, and the output takes the per-channel maximum.
        final String fragment_source =
                "uniform sampler2D depthTex1;\n" +
                "uniform sampler2D colorTexture1;\n" +
                "void main()\n" +
                "{\n" +
                "    vec3 pix = texture(colorTexture1, UV).rgb;\n" +
                "    pix = vec3(pix.r + pix.g * 2.0 + pix.b) / 4.0;\n" +
                "    pix = pow(pix * 2.0 - vec3(0.125), vec3(1.25));\n" +
                "    float depth = texture(depthTex1, UV).x;\n" +
                "    pix = mix(vec3(0.5), pix, min(1.0, pow(depth + 0.4, 16.0)));\n" +
                "    float darken  = 1.0 - abs(-0.125 + UV.x - 0.5 + (1.0-UV.y) / 4.0 + 0.2 * depth);\n" +
                "    float darken2 = 1.0 - abs(-0.175 + UV.x - 0.5 - (1.0-UV.y) / 4.0 + 0.2 * depth);\n" +
                "    float darken3 = mix((0.125), darken, min(1.0, pow(depth + 0.3, 2.0)));\n" +
                "    darken = mix((0.5), darken, 1.0 - min(1.0, pow(depth + 0.4, 32.0)));\n" +
                "    darken = pow(darken, 2.0 + 32.0 *(1.0-UV.y));\n" +
                "    darken2 = pow(darken2, 12.0 + 4.0 * (1.0-UV.y));\n" +
                "    darken2 = min(darken2, 0.25) * (8.0 - 4.0 * depth);\n" +
                "    darken = min(darken, 0.25) * (8.0 - 4.0 * depth);\n" +
                "    color = max(max(darken * pix * vec3(1.0, 1.0, 1.05), darken3 * pix * vec3(1.0, 1.05, 1.0)), vec3(1.05, 1.0, 1.0) * darken2 * pix);\n" +
                "}";


        sShader = new ImageProcessingShader(fragment_source);

        return sShader;
    }

    @Override
    public void apply(RelightingModel model) {
        super.apply(model);

        final Bitmap color = model.getSceneData().getColor();
        final Bitmap depth = model.getSceneData().getCentralDepth();
        final Bitmap centralDepth = model.getSceneData().getCentralDepth();

        final ImageProcessingShader shader = getShader();
        Material material = new Material(shader);

        Texture colorTex = material.setTexture("colorTexture1", color);
        Texture depthTex = material.setTexture("depthTex1", depth);

        // The output is the size of the color bitmap, so the result stays pixel-aligned with the
        // depth map.
        ImageProcessingNode app =
                new ImageProcessingNode(color.getWidth(), color.getHeight(), material);

        Bitmap result = app.process();

        // The disparity used for shading becomes both the depth and the central depth of the new
        // scene.
        SceneData data = new SceneData(result, depth, centralDepth);

        // The input textures are no longer needed once process has returned the result bitmap.
        colorTex.destroy();
        depthTex.destroy();

        model.setSceneData(data);
    }

    @Override
    public boolean requiresGLContext() {
        return true;
    }
}
