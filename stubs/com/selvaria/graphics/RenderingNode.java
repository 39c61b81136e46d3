// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): draws a
// material onto the current GL surface or a FrameBuffer. There is no GL here, so render() draws
// nothing.
package com.selvaria.graphics;

public class RenderingNode {
    private final Material mMaterial;

    public RenderingNode(int width, int height, Material material) {
        mMaterial = material;
    }

    public RenderingNode(FrameBuffer frameBuffer, Material material) {
        mMaterial = material;
    }

    public void render() {
    }
}
