/*
 * Samples 1000 random points inside the middle of the central depth map, tracking a "top" point
 * with high red depth near the centre and a "bottom" point with low red depth near the centre. It
 * then places a top and a bottom light derived from the top point and a strong spot light derived
 * from the bottom point, with hues 120° apart. The old lights are cleared only after all positions
 * and colors are computed, and nothing changes when there is no central depth map.
 */
package com.selvaria.relighting.actions;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvaria.relighting.Light;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.util.DepthmapUtils;

import java.util.Random;

public class ThreeRandomLightsPresetAction extends PresetAction {
    @Override
    public void apply(RelightingModel model) {
        Bitmap depth=model.getSceneData().getCentralDepth();
        if (depth==null)
            return;

        Random rand=new Random(1);

        // Sentinels: 1e10 exceeds any sample distance (at most about 1.06), maxDepth 0 lets any
        // positive red value win, and minDepth 2^30 is above any 0 to 255 channel value.
        float topDistmin=1e10f;
        float topX=0;
        float topY=0;
        int maxDepth=0;
        float bottomDistmin=1e10f;
        float bottomX=0;
        float bottomY=0;
        int minDepth=1024*1024*1024;
        int maxSearch=1000;

        for (int s = 0; s< maxSearch; s++) {
            // x and y lie in [-0.75, 0.75), and x/2+0.5 maps them to the range 0.125 to 0.875 of
            // the bitmap. For example, x=-0.75 samples column 0.125*width.
            float x = ((float) rand.nextDouble()*2-1)*0.75f;
            float y = ((float) rand.nextDouble()*2-1)*0.75f;
            float d=(float)Math.sqrt(x*x+y*y);
            int r= Color.red(depth.getPixel((int)((x/2f+0.5) * depth.getWidth()), (int)((y/2f+0.5) * depth.getHeight())));

            // A sample replaces the current pick only if it is both deeper and closer to the
            // centre than that pick, so later samples must improve on both at once.
            if (r>maxDepth&&d<topDistmin) {
                topDistmin=d;
                topX=x/2f+0.5f;
                topY=y/2f+0.5f;
                maxDepth=r;
            }
            if (r<minDepth&&d<bottomDistmin) {
                bottomDistmin=d;
                minDepth=r;
                bottomX=x/2f+0.5f;
                bottomY=y/2f+0.5f;
            }
        }

        Light topLight=new Light();
        Light bottomLight=new Light();
        float dx=(float)rand.nextDouble();
        float dy=(float)rand.nextDouble();
        // Converts the top uv to light coordinates as x=4u-2 and y=2v-0.5, so u=v=0.5 gives (0,
        // 0.5). The bottom light sits 0.2 to 0.45 to the right and between 0.05 below and 0.2
        // above the top light.
        float topLightx=4*topX-2;
        float bottomLightx=topLightx+0.2f+dx*0.25f;
        float topLighty=2*topY-0.5f;
        float bottomLighty=0.2f+topLighty-dy*0.25f;
        // Each z is the depth sampled at the light's own coordinates plus a fixed lift: 0.6 for
        // the top light, 0.4 for the bottom and 0.45 for the spot.
        topLight.setPosition(topLightx,topLighty,DepthmapUtils.getDepthUnderUv(depth, topLightx, topLighty)+0.6f);
        bottomLight.setPosition(bottomLightx,bottomLighty,DepthmapUtils.getDepthUnderUv(depth, bottomLightx, bottomLighty)+0.4f);
        topLight.setIntensity(3.f);
        bottomLight.setIntensity(5f);

        final float saturation=0.9f;

        // Hues are spaced 120° apart and wrapped into [0, 360); for example, 300 leads to 60 and
        // 180. Saturation and value are both 0.9.
        double topLighthue=Math.abs(rand.nextDouble())*360;
        double bottomLighthue =topLighthue +120; if (bottomLighthue >=360) bottomLighthue -=360;
        double spotLighthue =bottomLighthue +120; if (spotLighthue >=360) spotLighthue -=360;
        int topLightrgb=Color.HSVToColor(new float[] {(float)topLighthue, saturation, saturation});
        int bottomLightrgb=Color.HSVToColor(new float[] {(float)bottomLighthue, saturation, saturation});
        int spotLightrgb=Color.HSVToColor(new float[] {(float)spotLighthue, saturation, saturation});

        topLight.setColor(Color.valueOf(topLightrgb));
        bottomLight.setColor(Color.valueOf(bottomLightrgb));

        model.clearLights();
        model.getSetup().addLight(topLight);
        model.getSetup().addLight(bottomLight);
        {
            Light spotLight=new Light();
            float spotLightx=4*bottomX-2;
            float spotLighty=2*bottomY-0.5f;
            spotLight.setPosition(spotLightx,spotLighty,DepthmapUtils.getDepthUnderUv(depth, spotLightx, spotLighty)+0.45f);
            spotLight.setIntensity(8.f);
            spotLight.setColor(Color.valueOf(spotLightrgb));
            model.getSetup().addLight(spotLight);
        }
        model.getSetup().setAmbienceIntensity(0.1f);
        model.getSetup().setAmbienceColor(Color.valueOf(Color.WHITE));
        model.getSetup().setGeneralIntensity(0.8f);
    }
}
