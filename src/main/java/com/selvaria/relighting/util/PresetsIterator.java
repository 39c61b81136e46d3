/*
 * Cycles a RelightingModel through three lighting presets, one per call to applyNextPreset, and
 * keeps its place in presetIndex between calls.
 */
package com.selvaria.relighting.util;

import com.selvaria.relighting.RelightingModel;
import com.selvaria.relighting.actions.RainbowLightingPresetAction;
import com.selvaria.relighting.actions.StageLightingPresetAction;
import com.selvaria.relighting.actions.ThreeRandomLightsPresetAction;

public class PresetsIterator {
    private int presetIndex = 0;

    void applyStageLighting(RelightingModel model) {
        // A new action is created on every call, so the iterator keeps no action state.
        StageLightingPresetAction action = new StageLightingPresetAction();
        action.apply(model);
    }

    void applyThreeRandomLights(RelightingModel model) {
        ThreeRandomLightsPresetAction action = new ThreeRandomLightsPresetAction();
        action.apply(model);
    }

    void applyRainbowLighting(RelightingModel model) {
        RainbowLightingPresetAction action = new RainbowLightingPresetAction();
        action.apply(model);
    }

    public void applyNextPreset(RelightingModel model) {
        // The index is advanced before use and wraps after 2. Starting from 0, the order is stage
        // lighting, rainbow, three random lights, then stage lighting again.
        presetIndex++;
        if (presetIndex > 2) {
            presetIndex = 0;
        }
        switch (presetIndex) {
            case 0:
                applyThreeRandomLights(model);
                break;
            case 1:
                applyStageLighting(model);
                break;
            case 2:
                applyRainbowLighting(model);
                break;
        }
    }
}
