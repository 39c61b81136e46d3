/*
 * Stores one RelightingModel for subclasses to set and callers to read.
 */
package com.selvaria.relighting;

public class RelightingModelHolder {
    private RelightingModel mModel;


    protected void setModel(RelightingModel model) {
        mModel = model;
    }


    public RelightingModel getModel() {
        return mModel;
    }
}
