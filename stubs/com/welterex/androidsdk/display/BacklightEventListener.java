// Stand-in for the display SDK's backlight listener interface.
package com.welterex.androidsdk.display;

import java.util.Set;

public interface BacklightEventListener {
    void onBacklightModeChanged(LeiaDisplayManager.BacklightMode backlightMode);

    void onBacklightDisableReasonChanged(Set<BacklightDisableReason> backlightDisableReasons);
}
