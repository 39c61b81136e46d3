/*
 * Shows the beta opt-in screen in night mode. The opt-in button saves the opt-in in shared
 * preferences, logs an analytics event, shows a short thank-you toast and closes the screen. The
 * decline button just closes it.
 */
package com.lansarel.browser.setting;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.lansarel.eventtracking.AnalyticsUtil;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ToastUtil;

/**
 * Activity to opt in to the LansaRel beta program.
 */
public class BetaOptInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        setContentView(R.layout.activity_beta_opt_in);
        findViewById(R.id.no_thanks_button).setOnClickListener((view) -> {
            finish();
        });
        findViewById(R.id.opt_in_button).setOnClickListener((view) -> {
            SharedPreferenceUtil.setBetaOptIn(this, true);
            AnalyticsUtil.logEvent(this, "opt_in_to_beta");
            ToastUtil.showToast(this, R.string.thank_you_for_beta, Toast.LENGTH_SHORT);
            finish();
        });
        ButterKnife.bind(this);

        // Runs on every onCreate, so a recreated activity logs another view event.
        AnalyticsUtil.logEvent(this, "view_beta_opt_in");
    }
}
