// Stand-in for Firebase Remote Config (needs a Firebase project and Google servers, which a run
// here has not): nothing is ever fetched, so every key answers Firebase's static default for its
// type, as the real client does before a fetch (false, "").
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

    // No Firebase project can be reached here, so a fetch always fails and leaves the defaults active.
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forException(new IllegalStateException("no Firebase project to fetch from"));
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }
}
