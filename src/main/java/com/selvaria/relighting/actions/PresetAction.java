package com.selvaria.relighting.actions;

import com.selvaria.relighting.RelightingModel;

/**
 * A base class for all lighting presets that the UI can offer
 */
public abstract class PresetAction extends Action {
    /**
     * Applies the preset to the model
     * @param model The model to modify
     */
    @Override
    public abstract void apply(RelightingModel model);

}
