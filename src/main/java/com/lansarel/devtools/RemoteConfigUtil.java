/*
 * Fetches Firebase remote config and activates the fetched values only when the fetch succeeds,
 * using a shorter cache time for the nightly package.
 */
package com.lansarel.devtools;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Utility to download remote config from firebase */
public class RemoteConfigUtil {

  public static void fetch(Context context) {

    FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    firebaseRemoteConfig
        .fetch(getCacheExpiration(context))
        .addOnCompleteListener(
            task -> {
              // A failed fetch is ignored, and the values that were already active stay in use.
              if (task.isSuccessful()) {
                firebaseRemoteConfig.activate();
              }
            });
  }

  public static long getCacheExpiration(Context context) {
    // Cache expiration in seconds: 10 for the nightly package name, compared without regard to
    // case, and 3600 for any other package.
    return context
            .getPackageName()
            .equalsIgnoreCase("com.lansarel.redmediaplayer.nightly")
        ? 10L
        : 3600L /* one hour */;
  }
}
