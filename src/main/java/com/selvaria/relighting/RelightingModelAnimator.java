/*
 * Groups a light with its target and animated z values.
 */
package com.selvaria.relighting;

public class RelightingModelAnimator {
    class AnimatedLightProxy {
        Light mLight;
        float targetOffsetFromSceneZ;
        float animatedPositionZ;
    }
}
