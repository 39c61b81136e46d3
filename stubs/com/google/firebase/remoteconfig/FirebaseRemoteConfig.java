// Stand-in for Firebase Remote Config (needs a Firebase project and Google servers, which a run
// here has not): nothing is ever fetched, so every key answers Firebase's static default for its
// type, as the real client does before a fetch (false, "").
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public String getString(String key) {
        return "";
    }
}
