/*
 * Clears the lights, sets a dim white ambience and places eight fully saturated lights in two
 * alternating rows across the image, with hues spaced around the color wheel. A ninth, near-white
 * light sits above the foreground object. The Random is seeded with 1, so the layout is the same
 * on every run.
 */
package com.selvaria.relighting.actions;

import android.graphics.Color;

import com.selvaria.relighting.Light;
import com.selvaria.relighting.LightingSetup;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.util.DepthmapUtils;
import com.selvaria.relighting.util.vec2;

import java.util.Random;

public class RainbowLightingPresetAction extends PresetAction {
    @Override
    public void apply(RelightingModel model) {
        model.clearLights();

        Random rand=new Random(1);
        LightingSetup setup=model.getSetup();

        setup.setAmbienceIntensity(0.05f);
        setup.setAmbienceColor(Color.valueOf(1f,1f,1f));
        setup.setGeneralIntensity(1.f);

        int hueStart=rand.nextInt(360);

        for (int i=0;i<8;i++) {
            Light light=new Light();
            light.setIntensity(1.25f);
            // x spreads i over 0 to 0.8 with ±0.05 jitter, and y alternates between about 0.56 and
            // 0.23 plus up to 0.05. For example, i=7 gives x ≈ 0.8.
            float x=(float)i/7f*0.8f+(rand.nextFloat()*2-1)*0.05f;
            float y=0.56f-0.33f*(i%2)+rand.nextFloat()*0.05f;
            // Each light hovers 0.2 above the depth sampled at its own uv.
            float z=DepthmapUtils.getDepthUnderUv(model.getSceneData().getCentralDepth(), x,y)+0.2f;
            light.setPosition(x,y,z);

            // Hues step by 360/7 ≈ 51.4. The largest value, 359+360 = 719, is brought back to 359
            // by one pass of the loop.
            int hue=(int)(hueStart+i*360/7f);
            while (hue > 360)
                hue-=360;
            int color=Color.HSVToColor(new float[] {hue,1.f,1.f});
            // Converts the packed int color into 0 to 1 float channels.
            light.setColor(Color.valueOf(Color.red(color)/255.f,Color.green(color)/255.f,Color.blue(color)/255.f));

            setup.addLight(light);
        }

        {
            Light light=new Light();
            vec2 uv= DepthmapUtils.getForegroundObjectPosition(model.getSceneData().getCentralDepth());
            light.setIntensity(1.f);
            // The foreground light sits 0.3 above the surface under it.
            float z=DepthmapUtils.getDepthUnderUv(model.getSceneData().getCentralDepth(), uv.x(), uv.y())+0.3f;
            light.setPosition(uv.x(), uv.y(), z);
            light.setColor(Color.valueOf(1.f-rand.nextFloat()*0.1f,1.f-rand.nextFloat()*0.1f,1.f-rand.nextFloat()*0.1f));

            setup.addLight(light);
        }
    }
}
