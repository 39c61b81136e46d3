/*
 * Wraps a Camera whose position, rotation and field of view can be set from inside the package.
 * createRenderer builds a SceneRenderer for that camera holding one SceneObject made from the
 * given transform, mesh and material. Changes made to the camera after that go through the same
 * Camera instance.
 */
package com.selvaria.relighting;

import com.selvaria.graphics.Camera;
import com.selvaria.graphics.Material;
import com.selvaria.graphics.Mesh;
import com.selvaria.graphics.Transform;
import com.selvaria.graphics.scene.SceneObject;
import com.selvaria.graphics.scene.SceneRenderer;

public class RelightingCamera {
    Camera mCamera;

    public RelightingCamera() {
        mCamera = new Camera();
    }

    public Camera getCamera() {
        return mCamera;
    }

    void setPosition(float x, float y, float z) {
        mCamera.getTransform().setPosition(x, y, z);
    }

    void setAngles(float x, float y, float z) {
        mCamera.getTransform().setRotation(x, y, z);
    }

    void setFieldOfView(float value) {
        mCamera.setFieldOfView(value);
    }

    public SceneRenderer createRenderer(int width, int height, Material material, Mesh mesh, Transform transform){
        SceneRenderer renderer = SceneRenderer.create(width,height, false, mCamera);
        renderer.addObject(new SceneObject(transform, mesh, material));
        return renderer;
    }
}
