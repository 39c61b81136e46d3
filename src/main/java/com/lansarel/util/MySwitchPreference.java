/*
 * Shows switch settings whose on/off state lives in SharedPreferenceUtil instead of in the
 * preference's own stored value. Each bind looks up the key, sets the custom toggle from the
 * matching getter and picks a row background; a click flips the toggle and writes the flipped
 * value through the matching setter, while the change listener rejects the default update so only
 * SharedPreferenceUtil holds the state.
 */
package com.lansarel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.lansarel.mediaplayer.R;

public class MySwitchPreference extends SwitchPreference {

    public MySwitchPreference(Context context) {
        super(context,null);
    }

    public MySwitchPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MySwitchPreference(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {

        Context context = holder.itemView.getContext();
        // Cleared before super binds, so a checked-change listener left on a recycled row's Switch
        // cannot fire while the row is rebound.
        clearListenerInViewGroup((ViewGroup) holder.itemView);

        super.onBindViewHolder(holder);
        // Rows default to the middle background; the loop, gallery-dates and depth-map keys
        // override it to single, first and last.
        int idBG = R.drawable.settings_item_bg_middle;

        // The row layout must contain this toggle view.
        SwitchCompat toggle = holder.itemView.findViewById(R.id.auto_fix_toggle_btn);
        if (getKey().equals(context.getString(R.string.settings_auto_detect_image))) {
            toggle.setChecked(SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(context));
        } else if (getKey().equals(context.getString(R.string.settings_auto_detect_video))) {
            toggle.setChecked(SharedPreferenceUtil.isFileTypeDetectionEnabledForVideo(context));
        } else if (getKey().equals(context.getString(R.string.settings_auto_rename_image))) {
            toggle.setChecked(SharedPreferenceUtil.isAutoRenameFileTypeDetectionEnabledForImage(context));
        } else if (getKey().equals(context.getString(R.string.settings_auto_rename_video))) {
            toggle.setChecked(SharedPreferenceUtil.isAutoRenameFileTypeDetectionEnabledForVideo(context));
        } else if (getKey().equals(context.getString(R.string.settings_loop_videos))) {
            toggle.setChecked(SharedPreferenceUtil.getVideoLoopOption(context));
            idBG = R.drawable.settings_item_bg_single;
        } else if (getKey().equals(context.getString(R.string.settings_media_gallery_dates))) {
            toggle.setChecked(SharedPreferenceUtil.getShowDateInGalleryOption(context));
            idBG = R.drawable.settings_item_bg_first;
        } else if (getKey().equals(context.getString(R.string.settings_use_iphone_depth_map))) {
            toggle.setChecked(SharedPreferenceUtil.getUseIosDepthMapOption(context));
            idBG = R.drawable.settings_item_bg_last;
        } else {
            // Unknown keys get 0, which removes the row background.
            idBG = 0;
        }

        holder.itemView.setBackgroundResource(idBG);

        setOnPreferenceClickListener((preference) -> {
            // Flips the shown toggle and stores the new value: a toggle showing on becomes off and
            // the key's setting is saved as false.
            boolean isChecked = toggle.isChecked();
            toggle.setChecked(!isChecked);
            if (preference.getKey().equals(context.getString(R.string.settings_auto_detect_image))) {
                SharedPreferenceUtil.setFileTypeDetectionImage(context, !isChecked);
            } else if (preference.getKey().equals(context.getString(R.string.settings_auto_detect_video))) {
                SharedPreferenceUtil.setFileTypeDetectionVideo(context, !isChecked);
            } else if (getKey().equals(context.getString(R.string.settings_auto_rename_image))) {
                SharedPreferenceUtil.setAutoRenameFileTypeDetectionImage(context, !isChecked);
            } else if (getKey().equals(context.getString(R.string.settings_auto_rename_video))) {
                SharedPreferenceUtil.setAutoRenameFileTypeDetectionVideo(context, !isChecked);
            } else if (getKey().equals(context.getString(R.string.settings_loop_videos))) {
                SharedPreferenceUtil.setVideoLoopOption(context, !isChecked);
            } else if (getKey().equals(context.getString(R.string.settings_media_gallery_dates))) {
                SharedPreferenceUtil.setShowDateInGalleryOption(context, !isChecked);
            } else if (getKey().equals(context.getString(R.string.settings_use_iphone_depth_map))) {
                SharedPreferenceUtil.setUseIosDepthMapOption(context, !isChecked);
            }
            // Returning false lets the base click handling run, but the change listener below
            // vetoes it, so the preference's own value never changes.
            return false;
        });

        setOnPreferenceChangeListener((preference, o) -> {return false;});
    }

    private void clearListenerInViewGroup(ViewGroup root) {
        if(root==null)return;
        int childCount = root.getChildCount();
        // Returns after the first Switch within a group, leaving that group's later children
        // unvisited; the caller's loop still continues with its own remaining children.
        // SwitchCompat does not extend Switch, so the toggle above is not affected.
        for(int i=0;i<childCount;i++){
            View v = root.getChildAt(i);
            if(v instanceof Switch){
                ((Switch) v).setOnCheckedChangeListener(null);
                return;
            }
            if(v instanceof ViewGroup){
                clearListenerInViewGroup((ViewGroup) v);
            }
        }
    }
}
