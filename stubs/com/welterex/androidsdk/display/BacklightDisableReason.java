// Stand-in for the display SDK's reasons why the 3D backlight is held off.
package com.welterex.androidsdk.display;

public enum BacklightDisableReason {
    WINDOW_NOT_FOCUSED
}
