// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): builds a
// grid mesh displaced by a depth map. No GPU mesh is made here.
package com.selvaria.graphics.meshes;

import android.graphics.Bitmap;

import com.selvaria.graphics.Mesh;

public class DisplacementMeshBuilder {
    public static Mesh build(Bitmap depth, int columns, int rows) {
        return new Mesh();
    }
}
