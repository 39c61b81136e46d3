/*
 * Adds a settings provider holding a baseline and a focal distance to the camera, and uses it to
 * build a 4V renderer. A negative baseline or focal distance is treated as unset and is estimated
 * when createRenderer is first called.
 */
package com.selvaria.relighting;

import com.selvaria.graphics.Material;
import com.selvaria.graphics.Mesh;
import com.selvaria.graphics.Transform;
import com.selvaria.graphics.scene.DefaultSettings4VProvider;
import com.selvaria.graphics.scene.SceneObject;
import com.selvaria.graphics.scene.SceneRenderer;

public class RelightingCamera4V extends RelightingCamera {
    private DefaultSettings4VProvider mSettingsProvider;

    public RelightingCamera4V() {
        super();
        mSettingsProvider = new DefaultSettings4VProvider(-1, -1, 20);
    }

    public float getBaseline() {
        return mSettingsProvider.getBaseline();
    }

    public float getFocalDistance() {
        return mSettingsProvider.getFocalDistance();
    }

    public void setBaseline(float baseline) {
        mSettingsProvider.setBaseline(baseline);
    }

    public void setFocalDistance(float value) {
        mSettingsProvider.setFocalDistance(value);
    }

    @Override
    public SceneRenderer createRenderer(int width, int height, Material material, Mesh mesh, Transform transform){
        SceneObject object = new SceneObject(transform, mesh, material);

        // For example, a width of 1920 gives a baseline of 96/1920 = 0.05. The estimate is kept
        // for later calls with other widths.
        if (getBaseline() < 0) {
            // Estimate the baseline from the shot width
            setBaseline(96.f / width);
        }
        if (getFocalDistance() < 0) {
            // For example, an object at z = -2 gives 2 - 0.25 = 1.75. If the result is still
            // negative, it is estimated again on the next call.
            setFocalDistance(-transform.getLocalPosition().z - 0.25f);
        }

        SceneRenderer renderer = SceneRenderer.create4V(width,height, false, mCamera, mSettingsProvider);
        renderer.addObject(object);

        return renderer;
    }
}
