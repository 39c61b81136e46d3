/*
 * Resets the lighting, then replaces the scene color with a red-key color-corrected copy and keeps
 * both depth maps unchanged. It reports that it needs a GL context.
 */
package com.selvaria.relighting.actions;

import android.graphics.Bitmap;

import com.selvaria.graphics.processors.ColorCorrection;
import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.SceneData;

public class RedKeyPresetAction extends ResetAction {
    @Override
    public void apply(RelightingModel model) {
        super.apply(model);

        SceneData data = model.getSceneData();

        ColorCorrection filter = new ColorCorrection();
        filter.setupRedKeyTone();
        Bitmap result = filter.process(data.getColor());

        SceneData newData = new SceneData(result, data.getDepth(), data.getCentralDepth());
        model.setSceneData(newData);
    }

    @Override
    public boolean requiresGLContext() {
        return true;
    }
}
