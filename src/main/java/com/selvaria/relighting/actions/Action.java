package com.selvaria.relighting.actions;

import com.selvaria.relighting.RelightingModel;

/**
 * A base class able to change the data in a scene
 */
public abstract class Action {
    /**
     * Changes the model in place.
     */
    public abstract void apply(RelightingModel model);

    /**
     * Does this Action need access to a GL context?
     * @return True if GL is needed
     */
    public boolean requiresGLContext() {
        // Subclasses that render or process bitmaps on the GPU override this to return true.
        return false;
    }
}
