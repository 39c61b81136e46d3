/*
 * Spreads the largest disparity values outward with a square max filter run on the GPU. The Bitmap
 * overload builds a fragment shader whose window width scales with the image's longest side. It
 * passes the bitmap and its size as uniforms and lets an ImageProcessingNode render the result.
 * The MultiviewImage overload applies this to each view's disparity map in place.
 */
package com.selvaria.iphoneheic;

import android.graphics.Bitmap;

import com.selvaria.graphics.ImageProcessingNode;
import com.selvaria.graphics.Material;
import com.selvaria.graphics.shaders.ImageProcessingShader;
import com.welterex.androidsdk.photoformat.MultiviewImage;

public class DepthDilationUtil {
    public final float DEFAULT_DILATION_KERNEL_RELATIVE_SIZE = 0.005705f;
    /**
     * Fraction of the longest image side used as the window width. A value of 0 gives a 1x1
     * window, which only copies each pixel's first channel.
     */
    public final float mKernelWidthRelativeToLongestDimension;

    public DepthDilationUtil()
    {
        mKernelWidthRelativeToLongestDimension = DEFAULT_DILATION_KERNEL_RELATIVE_SIZE;
    }

    public DepthDilationUtil(float kernelWidthRelativeToLongestDimension)
    {
        mKernelWidthRelativeToLongestDimension = kernelWidthRelativeToLongestDimension;
    }

    public Bitmap dilate(Bitmap bitmap)
    {
        // Example: a 1000x800 image with fraction 0.01 gives floor(10.0) = 10, forced odd to 11,
        // so the radius is 5. Each output pixel is then the maximum over an 11x11 neighbourhood.
        // Coordinates are clamped to the image edges, and the y flip reads rows counted from the
        // top. Only the first channel is sampled, and it is written to all three outputs.
        ImageProcessingShader shader = new ImageProcessingShader(
                "uniform sampler2D depthTex;" +
                        "uniform float widthPx;" +
                        "uniform float heightPx;" +
                        "uniform float kernelWidthRelativeToLongestDimension;" +
                        "void main() {" +
                        "    float longDimensionPx = max(widthPx, heightPx);" +
                        "    float kernelWidthPx = floor(longDimensionPx * kernelWidthRelativeToLongestDimension);" +
                        "    kernelWidthPx = 1.0 + kernelWidthPx - mod(kernelWidthPx, 2.0);" +//force kernel dimension to be always odd, so it behaves better
                        "    int kernelRadiusPx = int(kernelWidthPx)/2;" +
                        "    float max_disp = 0.0;" +
                        "    for (int x = -kernelRadiusPx; x <= kernelRadiusPx; x++) {" +
                        "        for (int y = -kernelRadiusPx; y <= kernelRadiusPx; y++) {" +
                        "            ivec2 p = clamp(ivec2(int(gl_FragCoord.x) + x, int(heightPx - gl_FragCoord.y) + y), ivec2(0, 0), ivec2(int(widthPx) - 1, int(heightPx) - 1));" +
                        "            float disp = texelFetch(depthTex, p, 0).x;" +
                        "            max_disp = max(disp, max_disp);" +
                        "        }" +
                        "    }" +
                        "    color = vec3(max_disp);" +
                        "}"
        );
        Material mat = new Material(shader);
        mat.setTexture("depthTex", bitmap);
        mat.setValueFloat("kernelWidthRelativeToLongestDimension", mKernelWidthRelativeToLongestDimension);

        mat.setValueFloat("widthPx", bitmap.getWidth());
        mat.setValueFloat("heightPx", bitmap.getHeight());

        // The output has the input's size, and whatever process returns, including null, goes back
        // to the caller.
        ImageProcessingNode node = new ImageProcessingNode(bitmap.getWidth(), bitmap.getHeight(), mat);
        return node.process();

    }

    /**
     * Only each view's disparity is dilated; mono disparity is left as it is. A null image does
     * nothing, and a view keeps its old map when dilation yields null.
     */
    public void dilate(MultiviewImage multiviewImage)
    {
        if(multiviewImage == null) return;

        for(int i = 0; i < multiviewImage.getViewPoints().size(); i++)
        {
            Bitmap disp = multiviewImage.getViewPoints().get(i).getDisparity();
            if(disp != null) //disparity can be null
            {
                Bitmap dilated = dilate(disp);
                if (dilated != null) //dilated can be null
                {
                    multiviewImage.getViewPoints().get(i).setDisparity(dilated);
                }
            }
        }
    }
}
