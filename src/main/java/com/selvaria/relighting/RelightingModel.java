package com.selvaria.relighting;

/**
 * The model portion of the relighting model-view-controller
 *
 * Holds data about a scene that is needed either for the view or the controller.
 */
public class RelightingModel {
    private SceneData mData;
    private RelightingCamera mCamera;
    /**
     * The setup is created eagerly, so getSetup never returns null. Scene data and camera stay
     * null until they are set.
     */
    private LightingSetup mSetup=new LightingSetup();

    /**
     * Get the scene data
     * @return Color and depth data of the scene
     */
    public SceneData getSceneData() {
        return mData;
    }


    /**
     * Update the scene data that the model wraps
     * 
     * @param data the new data to use
     */
    public void setSceneData(SceneData data) {
        this.mData = data;
    }

    /**
     * Access the setup of the scene camera
     * @return The camera
     */
    public RelightingCamera getCamera() {
        return mCamera;
    }

    /**
     * Assign the scene camera
     * @param mCamera The camera
     */
    public void setCamera(RelightingCamera mCamera) {
        this.mCamera = mCamera;
    }

    /**
     * Get access to the lighting setup for this scene
     * @return The current lighting setup
     */
    public LightingSetup getSetup() {
        return mSetup;
    }

    /**
     * Removes all active lights from the scene
     */
    public void clearLights() {
        // Always removes index 0 until hasLights turns false, so this ends with an empty setup.
        while (getSetup().hasLights())
            getSetup().removeLight(0);
    }
}
