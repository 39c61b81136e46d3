/*
 * Holds a list of Lights plus ambience colour, ambience intensity and general intensity, and
 * notifies LightsChangedListeners of any change. Adding a light also subscribes to that light's
 * changes, so editing a light's position, colour or intensity fires onLightsChanged too. Both
 * intensities start at 0 and the ambience colour starts as white.
 */
package com.selvaria.relighting;

import android.graphics.Color;

import java.util.ArrayList;

public class LightingSetup {
    interface LightsChangedListener {
        void onLightsChanged();
    }
    private ArrayList<LightsChangedListener> mChangedListeners;
    private ArrayList<Light> mLights;
    private float mAmbienceIntensity;
    private float mGeneralIntensity;
    private Color mAmbienceColor;

    public LightingSetup() {
        mChangedListeners = new ArrayList<>();
        mLights = new ArrayList<>();
        mAmbienceColor = Color.valueOf(Color.WHITE);
    }

    public void addChangedListener(LightsChangedListener listener) {
        mChangedListeners.add(listener);
    }

    private void notifyChangedListeners() {
        for (int i = 0; i < mChangedListeners.size(); i++) {
            mChangedListeners.get(i).onLightsChanged();
        }
    }

    public Light[] getLights() {
        // Returns a new array, so the caller can't add or remove lights through it.
        return mLights.toArray(new Light[0]);
    }

    public float getAmbienceIntensity(){
        return mAmbienceIntensity;
    }

    public float getGeneralIntensity() {
        return mGeneralIntensity;
    }

    public Color getAmbienceColor(){
        return mAmbienceColor;
    }

    public void setAmbienceIntensity(float intesity) {
        mAmbienceIntensity = intesity;
        notifyChangedListeners();
    }

    public void setGeneralIntensity(float intensity) {
        mGeneralIntensity = intensity;
        notifyChangedListeners();
    }

    public void setAmbienceColor(Color ambienceColor) {
        mAmbienceColor = ambienceColor;
        notifyChangedListeners();
    }

    public void addLight(Light light) {
        mLights.add(light);
        // Forwards each later change on this light to this setup's listeners.
        light.addChangedListener(this::notifyChangedListeners);
        notifyChangedListeners();
    }

    public boolean hasLights() {
        return mLights.size() > 0;
    }

    public int getLightCount() {
        return mLights.size();
    }

    /**
     * An index outside 0 to getLightCount()-1 throws IndexOutOfBoundsException.
     */
    public Light getLight(int index){
        return mLights.get(index);
    }

    public void removeLight(int index) {
        mLights.remove(index);
        notifyChangedListeners();
    }
}
