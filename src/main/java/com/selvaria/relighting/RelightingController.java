package com.selvaria.relighting;

import glm.vec._2.Vec2;

public class RelightingController extends RelightingModelHolder {

    public RelightingController() {
        super();
    }

    public int tryPickLight(Vec2 position) {
        return -1;
    }
}
