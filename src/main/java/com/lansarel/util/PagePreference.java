/*
 * Gives each settings row a background drawable chosen by its preference key, so rows can use the
 * drawables named first, middle, last or single. Each time the row is bound, the key is compared
 * against several string resources. The first match sets the drawable.
 */
package com.lansarel.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.lansarel.mediaplayer.R;

/**
 * Simple subclass of Preference that customizes the background on the settings screen items based on
 * the Key of the Preference.
 */
public class PagePreference extends Preference {

    public PagePreference(Context context) {
        super(context);
    }

    public PagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PagePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Context context = holder.itemView.getContext();
        // Stays 0 when no key matches, and setBackgroundResource(0) then removes any background
        // from the row.
        int drawableid = 0;
        // A key must be set, since a null from getKey() would throw here. Keys are compared with
        // exact string equality against the resolved resource text.
        if (getKey().equals(context.getString(R.string.settings_oss_licenses))) {
            drawableid = R.drawable.settings_item_bg_first;
        } else if (getKey().equals(context.getString(R.string.settings_privacy_policy))) {
            drawableid = R.drawable.settings_item_bg_middle;
        } else if (getKey().equals(context.getString(R.string.settings_terms_of_use))) {
            drawableid = R.drawable.settings_item_bg_last;
        } else if (getKey().equals(context.getString(R.string.settings_leia_player_beta_title))) {
            drawableid = R.drawable.settings_item_bg_single;
        } else if (getKey().equals(context.getString(R.string.java_crash))) {
            // The two crash keys reuse the first and last drawables, so they look like a separate
            // two-item group.
            drawableid = R.drawable.settings_item_bg_first;
        } else if (getKey().equals(context.getString(R.string.native_crash))) {
            drawableid = R.drawable.settings_item_bg_last;
        }
        // Set on every bind, including the cleared case, because recycled row views may still
        // carry a background from another preference.
        holder.itemView.setBackgroundResource(drawableid);
    }
}
