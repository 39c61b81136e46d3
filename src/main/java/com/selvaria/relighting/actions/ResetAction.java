package com.selvaria.relighting.actions;

import android.graphics.Color;

import com.selvaria.relighting.RelightingModel;

/**
 * Resets a scene to no lights and a full white ambient light
 */
public class ResetAction extends Action {
    @Override
    public void apply(RelightingModel model) {

        // With no lights and white ambience at 1, the shader leaves colors unchanged. General
        // intensity keeps its previous value.
        model.clearLights();
        model.getSetup().setAmbienceIntensity(1f);
        model.getSetup().setAmbienceColor(Color.valueOf(1f,1f,1f));
    }
}
