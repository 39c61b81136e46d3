/*
 * Shows the beta opt-out screen in night mode. The opt-out button clears the beta flag in shared
 * preferences, shows a long confirming toast and closes the screen. The okay button closes it
 * without changing anything, and no analytics events are logged here.
 */
package com.lansarel.browser.setting;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ToastUtil;

/**
 * Activity to opt-out of the LansaRel beta program.
 */
public class BetaOptOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        setContentView(R.layout.activity_beta_opt_out);
        findViewById(R.id.okay_button).setOnClickListener((view) -> {
            finish();
        });
        findViewById(R.id.opt_out_button).setOnClickListener((view) -> {
            // Writes false through the same setter the opt-in screen uses with true, so both
            // screens toggle one shared flag.
            SharedPreferenceUtil.setBetaOptIn(this, false);
            ToastUtil.showToast(this, R.string.opted_out_of_beta, Toast.LENGTH_LONG);
            finish();
        });
        ButterKnife.bind(this);
    }
}
