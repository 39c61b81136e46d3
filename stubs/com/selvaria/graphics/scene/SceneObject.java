// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a mesh with
// its material and transform.
package com.selvaria.graphics.scene;

import com.selvaria.graphics.Material;
import com.selvaria.graphics.Mesh;
import com.selvaria.graphics.Transform;

public class SceneObject {
    public SceneObject(Transform transform, Mesh mesh, Material material) {
    }
}
