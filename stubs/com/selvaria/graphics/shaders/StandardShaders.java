// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): the stock
// shaders. Each is a pass-through of its "mainTex" input in this stand-in.
package com.selvaria.graphics.shaders;

public class StandardShaders {
    private static final String PASS_THROUGH =
            "uniform sampler2D mainTex;" +
            "void main() {" +
            "    color = texture(mainTex, UV).rgb;" +
            "}";

    public static ImageProcessingShader bitmapConversion() {
        return new ImageProcessingShader(PASS_THROUGH);
    }

    public static ImageProcessingShader simpleUnlit4V() {
        return new ImageProcessingShader(PASS_THROUGH);
    }
}
