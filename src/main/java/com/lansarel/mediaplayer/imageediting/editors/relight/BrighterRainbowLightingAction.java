/*
 * Replaces all lights with a rainbow arrangement: eight saturated lights in a zigzag across the
 * image, each just above the depth map, plus one near-white light over the foreground subject. The
 * random generator has a fixed seed, so the same scene always gets the same jitter and hue offset.
 */
package com.lansarel.mediaplayer.imageediting.editors.relight;

import android.graphics.Color;

import com.selvaria.relighting.Light;
import com.selvaria.relighting.LightingSetup;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.actions.PresetAction;
import com.selvaria.relighting.util.DepthmapUtils;
import com.selvaria.relighting.util.vec2;

import java.util.Random;

public class BrighterRainbowLightingAction extends PresetAction {

    private static final int nbLights = 8;

    @Override
    public void apply(RelightingModel model) {
        model.clearLights();

        Random random = new Random(1);

        LightingSetup setup = model.getSetup();
        setup.setAmbienceIntensity(0.05f);
        setup.setAmbienceColor(Color.valueOf(1f, 1f, 1f));
        setup.setGeneralIntensity(1.0f);

        int offSetDeg = (random.nextInt(360));
        for (int i = 0; i < nbLights; i++) {
            Light l = new Light();
            l.setIntensity(4f);

            // x runs from 0 to 0.8 across the lights, shifted by up to 0.05 either way.
            float x = i / (float)(nbLights - 1) * 0.80f + (2 * random.nextFloat() - 1) * 0.05f;
            // Even lights sit near y 0.56 and odd ones near 0.23, each with up to 0.05 added.
            float y = 0.56f - (i % 2) * 0.33f + (random.nextFloat()) * 0.05f;
            float z = DepthmapUtils.getDepthUnderUv(model.getSceneData().getCentralDepth(), x, y) + 0.2f;
            l.setPosition(x, y, z);

            int radius = 360;
            // Hues step 360/7 apart, starting from the random offset. With an offset of 100, light
            // 3 gets 154.28 + 100, which truncates to 254.
            int hue = (int)(i * 360 / (float)(nbLights - 1) + offSetDeg);
            // The sum is at most 360 + 359 = 719, so at most one subtraction happens.
            while (hue > radius) {
                hue -= radius;
            }
            int pureRgb = Color.HSVToColor(new float[]{hue, 1, 1});
            l.setColor(Color.valueOf((float) Color.red(pureRgb) / 255, (float) Color.green(pureRgb) / 255,
                (float) Color.blue(pureRgb) / 255));
            setup.addLight(l);
        }

        Light l = new Light();

        vec2 mainSubject = DepthmapUtils.getForegroundObjectPosition(model.getSceneData().getCentralDepth());
        l.setIntensity(4f);
        float z = DepthmapUtils.getDepthUnderUv(model.getSceneData().getCentralDepth(), mainSubject.x(), mainSubject.y()) + 0.3f;
        l.setPosition(mainSubject.x(), mainSubject.y(), z);
        // Each channel lies between 0.9 and 1, giving a slightly tinted white.
        l.setColor(Color.valueOf(1 - random.nextFloat() * 0.1f, 1 - random.nextFloat() * 0.1f, 1 - random.nextFloat() * 0.1f));
        setup.addLight(l);
    }
}
