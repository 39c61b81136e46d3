package com.selvaria.glviewsynth;

/**
 * GLSL snippets substituted into the synthesizer's raw shaders (#HEADER, #GRAY_TO_DISPARITY_FUNC,
 * #VEC4_TO_UINT_FUNC, #UINT_TO_VEC4_FUNC).
 */
public class ShaderString {

    public static String header() {
        return "#version 320 es\n"
                + "precision highp float;\n"
                + "precision highp int;\n";
    }

    /**
     * Disparity in pixels from an 8-bit gray level. Neural 2D-to-3D maps are linear around mid
     * gray; stereo-estimated maps go through a sigmoid that flattens the extremes. The second
     * argument is the DisparitySource ordinal (1 = NEURAL_2DTO3D).
     */
    public static String grayToDisparity() {
        return "float grayToDisparity(float gray, int disparitySource) {\n"
                + "    float centered = gray - 0.5;\n"
                + "    if (disparitySource == 1) {\n"
                + "        return centered * 32.0;\n"
                + "    }\n"
                + "    return (2.0 / (1.0 + exp(-6.0 * centered)) - 1.0) * 16.0;\n"
                + "}\n";
    }

    public static String vec4ToUint() {
        return "uint vec4ToUint(vec4 c) {\n"
                + "    uvec4 b = uvec4(clamp(c, 0.0, 1.0) * 255.0 + 0.5);\n"
                + "    return (b.r << 24) | (b.g << 16) | (b.b << 8) | b.a;\n"
                + "}\n";
    }

    public static String uintToVec4() {
        return "vec4 uintToVec4(uint v) {\n"
                + "    return vec4(float((v >> 24) & 255u), float((v >> 16) & 255u),\n"
                + "                float((v >> 8) & 255u), float(v & 255u)) / 255.0;\n"
                + "}\n";
    }
}
