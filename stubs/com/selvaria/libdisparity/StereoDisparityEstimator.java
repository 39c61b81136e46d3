// Stand-in for the disparity library's StereoDisparityEstimator (a neural-network runtime wrapper with
// no served package). The old tabbed browser only builds one in the background to warm the runtime up;
// this stand-in does no work.
package com.selvaria.libdisparity;

import android.content.Context;

public class StereoDisparityEstimator {

    public StereoDisparityEstimator(Context context) {
    }
}
