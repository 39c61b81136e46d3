// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a scene
// camera.
package com.selvaria.graphics;

public class Camera {
    private final Transform mTransform = new Transform();
    private float mFieldOfView;

    public Transform getTransform() {
        return mTransform;
    }

    public void setFieldOfView(float fieldOfView) {
        mFieldOfView = fieldOfView;
    }
}
