// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a fragment
// shader applied to a full-screen quad. Here it only keeps its GLSL source.
package com.selvaria.graphics.shaders;

public class ImageProcessingShader {
    private final String mFragmentSource;

    public ImageProcessingShader(String fragmentSource) {
        mFragmentSource = fragmentSource;
    }

    public String getFragmentSource() {
        return mFragmentSource;
    }
}
