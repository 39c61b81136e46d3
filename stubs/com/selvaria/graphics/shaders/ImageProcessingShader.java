// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a fragment
// shader applied to a full-screen quad. There is no GL here, so it keeps nothing.
package com.selvaria.graphics.shaders;

public class ImageProcessingShader {

    public ImageProcessingShader(String fragmentSource) {
    }
}
