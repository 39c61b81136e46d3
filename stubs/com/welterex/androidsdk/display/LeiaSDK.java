// Stand-in for the Leia/Welterex display SDK entry point (com.welterex.androidsdk.display.LeiaSDK):
// the real SDK talks to the 3D display's backlight; here one plain manager per application remembers the mode.
package com.welterex.androidsdk.display;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class LeiaSDK {

    private static final Map<Context, LeiaDisplayManager> sDisplayManagers = new WeakHashMap<>();

    private LeiaSDK() { }

    /** Returns the display manager of this device (one per application; never null in the stand-in). */
    public static synchronized LeiaDisplayManager getDisplayManager(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LeiaDisplayManager manager = sDisplayManagers.get(appContext);
        if (manager == null) {
            manager = new LeiaDisplayManager();
            sDisplayManagers.put(appContext, manager);
        }
        return manager;
    }
}
