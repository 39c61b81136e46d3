// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a GPU mesh.
package com.selvaria.graphics;

public class Mesh {
}
