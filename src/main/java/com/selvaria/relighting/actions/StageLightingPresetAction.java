/*
 * Removes every light, turns ambience off, raises general intensity to 1.5 and adds two lights at
 * the same foreground position, 0.1 above the surface. Their near-white colors come from a Random
 * seeded with 1, so they repeat from run to run; the ambience color is left as it was.
 */
package com.selvaria.relighting.actions;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvaria.relighting.Light;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.util.DepthmapUtils;
import com.selvaria.relighting.util.vec2;

import java.util.Random;

public class StageLightingPresetAction extends PresetAction {
    @Override
    public void apply(RelightingModel model) {
        while (model.getSetup().hasLights())
            model.getSetup().removeLight(0);

        Random rand=new Random(1);

        model.getSetup().setAmbienceIntensity(0.f);
        model.getSetup().setGeneralIntensity(1.5f);
        for (int i = 0; i< 2; i++) {
            Light light = new Light();
            Bitmap depth=model.getSceneData().getCentralDepth();
            vec2 pos= DepthmapUtils.getForegroundObjectPosition(depth);
            // i=0 gives intensity 2.5 and i=1 gives 1.5.
            float intensity = 2.5f - 1.f * i;
            float zoffsetFromSurface = 0.1f;
            float x=pos.x();
            float y=pos.y();
            light.setIntensity(intensity);
            float z= DepthmapUtils.getDepthUnderUv(depth, x,y)+zoffsetFromSurface;
            light.setPosition(x,y,z);
            // Each channel falls in (0.9, 1].
            light.setColor(Color.valueOf(1f-rand.nextFloat()*0.1f, 1f-rand.nextFloat()*0.1f, 1f-rand.nextFloat()*0.1f));
            model.getSetup().addLight(light);
        }
    }
}
