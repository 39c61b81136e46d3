/*
 * Shows the beta opt-out screen in forced dark mode. Dismissing keeps the current setting; opting
 * out clears the stored beta flag, shows a long toast and closes, after which the settings beta
 * entry opens the opt-in screen again.
 */
package com.lansarel.filebrowser;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.lansarel.mediaplayer.R;
import com.lansarel.util.SharedPreferenceUtil;
import com.lansarel.util.ToastUtil;

/**
 * Allows the user to opt-out of beta testing
 */
public class BetaOptOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        setContentView(R.layout.activity_beta_opt_out);

        findViewById(R.id.okay_button).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.opt_out_button).setOnClickListener(v -> {
            // turn off our opt-in
            SharedPreferenceUtil.setBetaOptIn(BetaOptOutActivity.this, false);
            // let the user know what they did
            ToastUtil.showToast(BetaOptOutActivity.this, R.string.opted_out_of_beta, Toast.LENGTH_LONG);
            // The flag is written before finishing, so returning to settings already sees it
            // cleared.
            finish();
        });

        ButterKnife.bind(BetaOptOutActivity.this);
    }


}
