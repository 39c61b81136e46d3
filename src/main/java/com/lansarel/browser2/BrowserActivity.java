/*
 * Hosts the browser's two-tab screen, a ViewPager2 of fragments with a bottom TabLayout kept in
 * step with it. The pager and tabs are built only once external storage write permission is held,
 * either at once in onCreate or later from the permission result callback. It also starts a
 * disparity estimator off the main thread, asks the SDK's display manager for 3D backlight, and
 * forwards pause, resume and window focus events to that manager when one is available. Child
 * fragments can hide the tabs and lock swiping through displayTab.
 */
package com.lansarel.browser2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.selvaria.libdisparity.StereoDisparityEstimator;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.lansarel.browser2.gallery.TabDisplayListener;
import com.lansarel.devtools.ConfigCompatActivity;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ToastUtil;

import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class BrowserActivity extends ConfigCompatActivity implements TabDisplayListener {
    private static final int RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 10;
    private static final int MAX_SHARED_FILES = 100;

    private ViewPager2 mPager;
    private TabLayout mTabs;

    private TabsAdapter mAdapter;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filebrowser2_main);

        //request storage permissions, set up the fragments once the permissions are granted
        permissionCheck(Manifest.permission.WRITE_EXTERNAL_STORAGE, RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE);

        // Only the estimator's constructor runs, on the common fork-join pool; the instance is not
        // kept, and any exception stays inside the discarded future.
        CompletableFuture.runAsync(() -> new StereoDisparityEstimator(this));

        // Notify the SDK that backlight should turn on.
        LeiaDisplayManager dm = LeiaSDK.getDisplayManager(this);
        // The display manager may be null, so each SDK call in this class is guarded by a null
        // check.
        if (dm != null) {
            dm.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
        }
    }

    private void setupFragments() {
        // Collect the UI elements for adding the tabs.
        mPager = findViewById(R.id.filebrowser2_viewpager);
        mTabs = findViewById(R.id.filebrowser2_bottom_tabs);
        // Tab taps drive the pager and the page callback below drives the tabs back; reselecting
        // the current tab does nothing, so the two listeners do not chase each other.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAdapter = new TabsAdapter(this, this);
        mPager.setAdapter(mAdapter);
        // Covers swipes: when the page changes, the matching tab is selected so the bar follows
        // the pager.
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTabs.selectTab(mTabs.getTabAt(position));
            }
        });
    }

    private void permissionCheck(final String permission, final int permissionCode) {
        //check if proper permission has been granted
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            //ask for external storage permission if not
            ActivityCompat.requestPermissions(this, new String[] {permission},
                    permissionCode);
        } else {
            //setup the fragments since permissions are assumed granted if they already were
            setupFragments();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Anything other than exactly one result, such as the empty array given when the request
        // is interrupted, is ignored and the fragments are not built.
        if (grantResults.length == 1) {
            switch (requestCode) {
                case RESULTCODE_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setupFragments();
                    } else {
                        // On denial the pager and tabs are never set up, so the screen stays on
                        // the bare layout.
                        ToastUtil.showToast(this, R.string.filebrowser_permission_denied, Toast.LENGTH_LONG);
                    }
                    break;
                }
                default:
                    Timber.e("Unrecognized permission request.");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeiaDisplayManager dm = LeiaSDK.getDisplayManager(this);
        if (dm != null) {
            dm.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeiaDisplayManager dm = LeiaSDK.getDisplayManager(this);
        if (dm != null) {
            dm.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LeiaDisplayManager dm = LeiaSDK.getDisplayManager(this);
        if (dm != null) {
            dm.onWindowFocusedChanged(hasFocus);
        }
    }

    /**
     * Hiding the tabs also turns off swiping, so the current page cannot be left by tab or swipe
     * while they are hidden; showing them restores both.
     */
    @Override
    public void displayTab(boolean shouldDisplay) {
        if (shouldDisplay) {
            mTabs.setVisibility(View.VISIBLE);
            mPager.setUserInputEnabled(true);
        } else {
            mTabs.setVisibility(View.GONE);
            mPager.setUserInputEnabled(false);
        }
    }
}
