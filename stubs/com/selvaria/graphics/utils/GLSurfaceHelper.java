// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): runs work on
// a thread that holds an offscreen GL surface and waits for it. Here the work runs at once on the
// calling thread (the stand-in graphics classes need no GL context).
package com.selvaria.graphics.utils;

public class GLSurfaceHelper {
    public void executeOnSurface(Runnable runnable) {
        runnable.run();
    }
}
