// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): position,
// rotation and scaling of a scene object or camera.
package com.selvaria.graphics;

public class Transform {
    public static class Vector {
        public float x;
        public float y;
        public float z;
    }

    private final Vector mPosition = new Vector();
    private final Vector mRotation = new Vector();
    private final Vector mScaling = new Vector();

    public void setPosition(float x, float y, float z) {
        mPosition.x = x;
        mPosition.y = y;
        mPosition.z = z;
    }

    public void setRotation(float x, float y, float z) {
        mRotation.x = x;
        mRotation.y = y;
        mRotation.z = z;
    }

    public void setScaling(float x, float y, float z) {
        mScaling.x = x;
        mScaling.y = y;
        mScaling.z = z;
    }

    public Vector getLocalPosition() {
        return mPosition;
    }
}
