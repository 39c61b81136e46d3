// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): renders scene
// objects through a camera. There is no GL here, so render() draws nothing.
package com.selvaria.graphics.scene;

import com.selvaria.graphics.Camera;

import java.util.ArrayList;
import java.util.List;

public class SceneRenderer {
    private final List<SceneObject> mObjects = new ArrayList<>();

    public static SceneRenderer create(int width, int height, boolean transparent, Camera camera) {
        return new SceneRenderer();
    }

    public static SceneRenderer create4V(int width, int height, boolean transparent, Camera camera,
            DefaultSettings4VProvider settingsProvider) {
        return new SceneRenderer();
    }

    public void addObject(SceneObject object) {
        mObjects.add(object);
    }

    public void render() {
    }
}
