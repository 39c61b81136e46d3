/*
 * Adds tryPickLight to RelightingModelHolder; as shown, it returns -1 for any position.
 */
package com.selvaria.relighting;

import com.selvaria.relighting.util.vec2;

public class RelightingController extends RelightingModelHolder {

    public RelightingController() {
        super();
    }

    public int tryPickLight(vec2 position) {
        return -1;
    }
}
