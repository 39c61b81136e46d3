package com.lansarel.devtools;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with the ability to download remote config on resume.
 */
public class ConfigCompatActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The cache expiration in RemoteConfigUtil limits how often this
        // actually reaches the network.
        RemoteConfigUtil.fetch(getApplicationContext());
    }
}
