/*
 * Replaces all lights with one light per colour in the list, spread evenly across the image's
 * middle row just above the depth map, over dim white ambience. A fixed seed makes the random
 * intensities the same on each apply.
 */
package com.lansarel.mediaplayer.imageediting.editors.relight;

import android.graphics.Color;

import com.selvaria.relighting.Light;
import com.selvaria.relighting.LightingSetup;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.actions.PresetAction;
import com.selvaria.relighting.util.DepthmapUtils;

import java.util.List;
import java.util.Random;

public class SeasonPresetAction extends PresetAction {

    private final List<Color> mColorList;

    public SeasonPresetAction(List<Color> colorList) {
        mColorList = colorList;
    }


    @Override
    public void apply(RelightingModel model) {
        model.clearLights();
        Random random = new Random(1);

        LightingSetup setup = model.getSetup();

        setup.setAmbienceIntensity(0.05f);
        setup.setAmbienceColor(Color.valueOf(1f, 1f, 1f));
        setup.setGeneralIntensity(1.0f);

        int numLight = mColorList.size();
        // An empty list adds no lights and leaves ambience only.
        for (int i = 0; i < numLight; i++) {
            Light l = new Light();
            // Intensity falls in the range [2, 6).
            l.setIntensity(random.nextFloat() * 4 + 4 - 2);

            // Lights sit at the centres of n equal slices: with four colours, x is 0.125, 0.375,
            // 0.625 and 0.875.
            float x = 0.5f / numLight + i * 1f / numLight;
            float y = 0.5f;
            float z = DepthmapUtils.getDepthUnderUv(model.getSceneData().getCentralDepth(), x, y) + 0.2f;
            l.setPosition(x, y, z);

            l.setColor(Color.valueOf(mColorList.get(i).red() / 255F, mColorList.get(i).green() / 255F, mColorList.get(i).blue() / 255F  ));
            setup.addLight(l);
        }
    }
}
