/*
 * A light with a three-axis position, a Color and an intensity. Every setter stores the new value,
 * then calls each registered ChangedListener in the order it was added, which is how LightingSetup
 * learns of changes. A new light starts at position zero, white, with intensity 1.
 */
package com.selvaria.relighting;

import android.graphics.Color;

import java.util.ArrayList;

public class Light {
    interface ChangedListener {
        void onChanged();
    }
    private float mHorizontalPosition;
    private float mVerticalPosition;
    private float mDepthPosition;

    private Color mColor;
    private float mIntensity;

    private ArrayList<ChangedListener> mChangedListeners;

    public Light() {
        mChangedListeners = new ArrayList<>();
        mColor = Color.valueOf(Color.WHITE);
        mIntensity = 1.f;
    }

    public void addChangedListener(ChangedListener listener) {
        mChangedListeners.add(listener);
    }

    private void notifyChangedListeners() {
        for (int i = 0; i < mChangedListeners.size(); i++) {
            mChangedListeners.get(i).onChanged();
        }
    }

    /**
     * The array must have at least three elements: horizontal, vertical, then depth.
     */
    public void setPosition(float[] position) {
        mHorizontalPosition = position[0];
        mVerticalPosition = position[1];
        mDepthPosition = position[2];
        notifyChangedListeners();
    }
    public void setPosition(float horizontalPosition, float verticalPosition, float depthPosition) {
        mHorizontalPosition = horizontalPosition;
        mVerticalPosition = verticalPosition;
        mDepthPosition = depthPosition;
        notifyChangedListeners();
    }

    /**
     * Returns a fresh array, so changing it does not move the light or notify anyone.
     */
    public float[] getPosition() {
        float[] position = new float[3];
        position[0] = mHorizontalPosition;
        position[1] = mVerticalPosition;
        position[2] = mDepthPosition;
        return position;
    }

    public void setColor(Color color) {
        mColor = color;
        notifyChangedListeners();
    }

    /**
     * Returns the stored Color instance itself.
     */
    public Color getColor() {
        return mColor;
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
        notifyChangedListeners();
    }

    public float getIntensity() {
        return mIntensity;
    }
}
