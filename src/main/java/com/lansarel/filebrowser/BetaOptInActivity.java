/*
 * Shows the beta opt-in screen in forced dark mode and logs each view. Declining just closes it;
 * accepting stores the opt-in flag, logs the opt-in, thanks the user with a short toast and
 * closes, so the settings beta entry, which reads that flag on each click, opens the opt-out
 * screen next time.
 */
package com.lansarel.filebrowser;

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
 * Intermediate screen between the settings button and the user opting-in
 */
public class BetaOptInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Night mode is set before the layout is inflated; the call sets the app-wide default, not
        // only this screen's.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        setContentView(R.layout.activity_beta_opt_in);

        findViewById(R.id.no_thanks_button).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.opt_in_button).setOnClickListener(v -> {
            // Set our opt-in
            SharedPreferenceUtil.setBetaOptIn(BetaOptInActivity.this, true);
            // Log the opt-in
            AnalyticsUtil.logEvent(BetaOptInActivity.this, "opt_in_to_beta");
            // Thank the user for opting in
            ToastUtil.showToast(BetaOptInActivity.this, R.string.thank_you_for_beta, Toast.LENGTH_SHORT);
            finish();
        });

        ButterKnife.bind(BetaOptInActivity.this);

        // Logged on every onCreate, so a recreated screen logs another view.
        AnalyticsUtil.logEvent(this, "view_beta_opt_in");
    }
}
