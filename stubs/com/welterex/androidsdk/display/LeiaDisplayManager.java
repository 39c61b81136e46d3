// Stand-in for the display SDK's LeiaDisplayManager: remembers the requested backlight mode and tells the
// registered listeners when it changes (the real one switches the 3D display's backlight).
package com.welterex.androidsdk.display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class LeiaDisplayManager {

    public enum BacklightMode {
        MODE_2D,
        MODE_3D
    }

    private final List<BacklightEventListener> mListeners = new ArrayList<>();
    private BacklightMode mBacklightMode = BacklightMode.MODE_2D;

    LeiaDisplayManager() { }

    public synchronized void requestBacklightMode(BacklightMode mode) {
        applyMode(mode);
    }

    public synchronized BacklightMode getBacklightMode() {
        return mBacklightMode;
    }

    public synchronized void registerBacklightEventListener(BacklightEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void deregisterBacklightEventListener(BacklightEventListener listener) {
        mListeners.remove(listener);
    }

    /** Lifecycle hooks of the real SDK (it re-applies the backlight); nothing to do without a 3D panel. */
    public void onResume() { }

    public void onPause() { }

    public synchronized void onWindowFocusedChanged(boolean hasFocus) {
        for (BacklightEventListener listener : new ArrayList<>(mListeners)) {
            listener.onBacklightDisableReasonChanged(hasFocus
                    ? Collections.emptySet()
                    : EnumSet.of(BacklightDisableReason.WINDOW_NOT_FOCUSED));
        }
    }

    private void applyMode(BacklightMode mode) {
        if (mode == mBacklightMode) {
            return;
        }
        mBacklightMode = mode;
        for (BacklightEventListener listener : new ArrayList<>(mListeners)) {
            listener.onBacklightModeChanged(mode);
        }
    }
}
