/*
 * Replaces all lights with a setup around the foreground subject found in the central depth map.
 * Ambience is turned off and overall intensity raised to 1.5. A column of ten faint orange lights
 * sits just right of the subject, a strong bluish light to its left and a weaker bluish one
 * further right. Every light is placed 0.1 above the depth under the subject's position, not under
 * its own position.
 */
package com.lansarel.mediaplayer.imageediting.editors.relight;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvaria.relighting.Light;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.actions.Action;
import com.selvaria.relighting.util.DepthmapUtils;
import com.selvaria.relighting.util.vec2;

public class CinematicPreset extends Action {

    @Override
    public void apply(RelightingModel model) {
        model.clearLights();
        model.getSetup().setAmbienceIntensity(0);
        model.getSetup().setGeneralIntensity(1.5f);
        Bitmap mCentralDepth = model.getSceneData().getCentralDepth();
        vec2 scenePosition = DepthmapUtils.getForegroundObjectPosition(mCentralDepth);

        for (int i = 0; i < 10; i++) {
            Light light = new Light();
            light.setIntensity(0.1f);
            // y steps by 0.02 per light, from the subject's y minus 0.1 for the first light to its
            // y plus 0.08 for the tenth.
            light.setPosition(scenePosition.x() + 0.1f, scenePosition.y()  - 0.1f + (0.02f * i), DepthmapUtils.getDepthUnderUv(mCentralDepth, scenePosition.x(), scenePosition.y()) + 0.1f);
            light.setColor(Color.valueOf(1.f, .5f, 0.f, 0.8f));
            model.getSetup().addLight(light);
        }

        Light light2 = new Light();
        // Fifty times the intensity of one orange light, so this left light dominates.
        light2.setIntensity(5f);
        light2.setPosition(scenePosition.x() - 0.1f, scenePosition.y(), DepthmapUtils.getDepthUnderUv(mCentralDepth, scenePosition.x(), scenePosition.y()) + 0.1f);
        light2.setColor(Color.valueOf(0.6f, 0.6f, 1.f, 0.8f));
        model.getSetup().addLight(light2);

        Light light3 = new Light();
        light3.setIntensity(1f);
        light3.setPosition(scenePosition.x() + 0.25f, scenePosition.y(), DepthmapUtils.getDepthUnderUv(mCentralDepth, scenePosition.x(), scenePosition.y()) + 0.1f);
        light3.setColor(Color.valueOf(0.6f, 0.6f, 1.f, 0.8f));
        model.getSetup().addLight(light3);
    }
}
