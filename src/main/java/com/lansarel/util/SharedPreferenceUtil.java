package com.lansarel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lansarel.browser.model.LeiaLinkUser;

/**
 * SharedPreferenceUtil class with static helper methods to acquire values associated with
 * persisted values from SharedPrefs.
 */

public class SharedPreferenceUtil {
    /**
     * Persisted by constant name, so renaming or removing a constant makes getDisplayMode throw
     * for users who stored the old name.
     */
    public enum DisplayModelType {
        DISPLAY_MODE_2D,
        DISPLAY_MODE_STEREO,
        DISPLAY_MODE_4V
    }
    private static final String BETA_OPT_IN = "BETA_OPT_IN";
    private static final String LOOP_VIDEO = "LOOP_VIDEO";
    private static final String HIGHLIGHT_EXTERNAL_SHARE = "HIGHLIGHT_EXTERNAL_SHARE";
    // Display mode for the application. 2D only, 3D only, or 2D or 3D (4v)
    private static final String DISPLAY_MODE = "DISPLAY_MODE";

    private static final String CONVERT_IOS_TOOLTIP_DISPLAY = "CONVERT_IOS_TOOLTIP_DISPLAY";
    private static final String IOS_MORE_INFO_TOOLTIP_DISPLAY = "IOS_MORE_INFO_TOOLTIP_DISPLAY";
    private static final String AUTO_RENAME_FILE_TYPE_DETECTION_IMAGE = "AUTO_RENAME_FILE_TYPE_DETECTION_IMAGE";
    private static final String AUTO_RENAME_FILE_TYPE_DETECTION_VIDEO = "AUTO_RENAME_FILE_TYPE_DETECTION_VIDEO";
    private static final String FILE_TYPE_DETECTION_IMAGE = "FILE_TYPE_DETECTION_IMAGE";
    private static final String FILE_TYPE_DETECTION_VIDEO = "FILE_TYPE_DETECTION_VIDEO";
    // Whether to use the depth map shipped with iOS photos
    private static final String USE_IOS_DEPTH_MAP = "USE_IOS_DEPTH_MAP";
    // Option to show the date underneath the thumbnails in the file browser.
    private static final String SHOW_DATE_IN_GALLERY = "SHOW_DATE_IN_GALLERY";
    // Session-only flags so the tooltips are displayed once per session.
    private static Boolean isToolTipDisplayedInThisSession = false;
    /**
     * These flags live in static fields, not in preferences, so both reset to false whenever the
     * process restarts.
     */
    private static Boolean is2DTo3DToolTipDisplayedInThisSession = false;


    /**
     * These key strings are what is stored on disk. Changing a value orphans the saved data
     * instead of migrating it.
     */
    public static final String CURRENT_PAIRED_DEVICE = "CURRENT_PAIRED_DEVICE_KEY";
    public static final String AUTH_TOKEN = "AUTH_TOKEN";
    private static final String CURRENT_LEIALINK_USER = "CURRENT_LEIALINK_USER";

    private SharedPreferenceUtil() {
    }

    /**
     * Sets a flag that indicates whether the user is part of a beta program.
     * @param context application context
     * @param betaOptIn boolean value indicating the beta program opt in
     */
    public static void setBetaOptIn(final Context context, final boolean betaOptIn) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(BETA_OPT_IN, betaOptIn).apply();
    }

    /**
     * Gets a boolean flag that indicates whether the user is part of the beta program.
     * @param context application context
     * @return boolean value indicating the beta program opt in
     */
    public static boolean getBetaOptIn(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(BETA_OPT_IN, false);
    }

    /**
     * Sets a flag that indicates whether the user wants their videos to loop by default
     * @param context application context
     * @param loopVideo boolean value indicating loop video option
     */
    public static void setVideoLoopOption(final Context context, final boolean loopVideo) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(LOOP_VIDEO, loopVideo).apply();
    }

    /**
     * Gets a boolean flag that indicates whether the user wants their videos to loop by default
     * @param context application context
     * @return boolean value indicating loop video option
     */
    public static boolean getVideoLoopOption(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(LOOP_VIDEO, false);
    }

    /**
     * Sets the highlight for external share flag
     * @param context application context
     * @param highlightForExternalShare boolean value indicating the highlight for external share option
     */
    public static void setHighlightForExternalShare(final Context context, final boolean highlightForExternalShare) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(HIGHLIGHT_EXTERNAL_SHARE, highlightForExternalShare).apply();
    }

    /**
     * Gets the highlight for external share flag
     * @param context application context
     * @return boolean value indicating the highlight for external share option
     */
    public static boolean getHighlightForExternalShare(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, unlike most flags here, until the user turns it off.
        return prefs.getBoolean(HIGHLIGHT_EXTERNAL_SHARE, true);
    }

    /**
     * Sets the current display mode
     * @param context application context
     */
    public static void setDisplayMode(final Context context, final DisplayModelType displayMode) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the enum name. A null displayMode throws NullPointerException here.
        prefs.edit().putString(DISPLAY_MODE, displayMode.name()).apply();
    }

    /**
     * Gets the current display mode
     * @param context application context
     * @return the DisplayModelType indicating the current display mode
     */
    public static DisplayModelType getDisplayMode(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing value defaults to DISPLAY_MODE_4V. A stored string that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return DisplayModelType.valueOf(prefs.getString(DISPLAY_MODE, DisplayModelType.DISPLAY_MODE_4V.name()));
    }

    /**
     * Gets the current flag for whether a conversion ToolTip indicator for iOS conversion is being shown
     * @param context application context
     * @return boolean indicating state for showing the tooltip rendering
     */
    public static boolean getConvertIOSToolTipDisplay(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the tooltip shows until setConvertIOSToolTipDisplay records false.
        // Nothing here sets it back to true.
        return prefs.getBoolean(CONVERT_IOS_TOOLTIP_DISPLAY, true);
    }

    /**
     * Sets the current flag to remember not to display the tooltip about iOS conversion anymore.
     * @param context application context
     */
    public static void setConvertIOSToolTipDisplay(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only ever writes false, so once dismissed the tooltip stays hidden.
        prefs.edit().putBoolean(CONVERT_IOS_TOOLTIP_DISPLAY, false).apply();
    }

    /**
     * Gets the current flag of whether a more info ToolTip for iOS conversion is being shown
     * @param context application context
     * @return boolean indicating state for showing the more info tooltip rendering
     */
    public static boolean getIosMoreInfoToolTipDisplay(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(IOS_MORE_INFO_TOOLTIP_DISPLAY, true);
    }

    /**
     * Sets the current flag to remember not to display the more info about iOS conversion anymore.
     * @param context application context
     */
    public static void setIosMoreInfoToolTipDisplay(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Follows the same one-way rule as the conversion tooltip: only false is ever written.
        prefs.edit().putBoolean(IOS_MORE_INFO_TOOLTIP_DISPLAY, false).apply();
    }

    /**
     * Gets the current flag of whether auto renaming on file type detection is enabled for images
     * @param context application context
     * @return boolean
     */
    public static boolean isAutoRenameFileTypeDetectionEnabledForImage(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Auto-rename defaults to off for both images and videos, while detection itself defaults
        // to on.
        return prefs.getBoolean(AUTO_RENAME_FILE_TYPE_DETECTION_IMAGE, false);
    }

    public static void setAutoRenameFileTypeDetectionImage(final Context context, boolean bool) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(AUTO_RENAME_FILE_TYPE_DETECTION_IMAGE, bool)
                .apply();
    }

    public static boolean isAutoRenameFileTypeDetectionEnabledForVideo(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(AUTO_RENAME_FILE_TYPE_DETECTION_VIDEO, false);
    }

    public static void setAutoRenameFileTypeDetectionVideo(final Context context, boolean bool) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(AUTO_RENAME_FILE_TYPE_DETECTION_VIDEO, bool)
                .apply();
    }


    /**
     * Detection defaults to on for images and videos. The auto-rename flags above default to off.
     */
    public static boolean isFileTypeDetectionEnabledForImage(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(FILE_TYPE_DETECTION_IMAGE, true);
    }

    public static void setFileTypeDetectionImage(final Context context, boolean bool) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(FILE_TYPE_DETECTION_IMAGE, bool)
                .apply();
    }

    public static boolean isFileTypeDetectionEnabledForVideo(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(FILE_TYPE_DETECTION_VIDEO, true);
    }

    public static void setFileTypeDetectionVideo(final Context context, boolean bool) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(FILE_TYPE_DETECTION_VIDEO, bool)
                .apply();
    }

    /**
     * Backed by the field isToolTipDisplayedInThisSession.
     */
    public static Boolean getIsMoreInfoToolTipDisplayedInThisSession() { return isToolTipDisplayedInThisSession; }

    public static void setIsMoreInfoToolTipDisplayedInThisSession(Boolean isToolTipDisplayedInThisSession) { SharedPreferenceUtil.isToolTipDisplayedInThisSession = isToolTipDisplayedInThisSession; }

    public static Boolean getIs2DTo3DToolTipDisplayedInThisSession() { return is2DTo3DToolTipDisplayedInThisSession; }

    public static void setIs2DTo3DToolTipDisplayedInThisSession(Boolean is2DTo3DToolTipDisplayedInThisSession) { SharedPreferenceUtil.is2DTo3DToolTipDisplayedInThisSession = is2DTo3DToolTipDisplayedInThisSession; }

    /**
     * Sets a flag that indicates whether the user wants to see date underneath the thumbnail
     * @param context application context
     * @param loopVideo boolean value indicating show date underneath the thumbnail option
     */
    public static void setShowDateInGalleryOption(final Context context, final boolean loopVideo) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(SHOW_DATE_IN_GALLERY, loopVideo).apply();
    }

    /**
     * Gets a boolean flag that indicates whether the user wants to see date underneath the thumbnail
     * @param context application context
     * @return boolean value indicating show date underneath the thumbnail option
     */
    public static boolean getShowDateInGalleryOption(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Showing the date defaults to off.
        return prefs.getBoolean(SHOW_DATE_IN_GALLERY, false);
    }


    /**
     * Sets a flag that indicates whether the user wants to use the depth map from iOS.
     * @param context application context
     * @param loopVideo boolean value indicating use iOS depth map option
     */
    public static void setUseIosDepthMapOption(final Context context, final boolean loopVideo) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(USE_IOS_DEPTH_MAP, loopVideo).apply();
    }

    /**
     * Gets a boolean flag indicating whether the iOS depth map should be used when converting
     * iOS photos.
     * @param context application context
     * @return boolean value indicating use iOS depth map option
     */
    public static boolean getUseIosDepthMapOption(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Using the depth map defaults to on.
        return prefs.getBoolean(USE_IOS_DEPTH_MAP, true);
    }

    public static void storeAuthToken(Context context, String token) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        // Putting a null string removes the key, so getAuthToken then returns null.
        editor.putString(AUTH_TOKEN, token);
        editor.apply();
    }

    @Nullable
    public static String getAuthToken(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getString(AUTH_TOKEN, null);
    }

    public static void storeLeialinkUser(Context context, LeiaLinkUser user) {
        // Gson turns a null user into the text "null", which fromJson reads back as null.
        String userString = new Gson().toJson(user);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString(CURRENT_LEIALINK_USER, userString);
        editor.apply();
    }

    @Nullable
    public static LeiaLinkUser getLeialinkUser(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, the empty default also makes Gson return null, so a null result
        // means no user is stored.
        String userJsonString = defaultPrefs.getString(CURRENT_LEIALINK_USER, "");
        return new Gson().fromJson(userJsonString, LeiaLinkUser.class);
    }

    public static void clearUserData(Context context) {
        // Clears both values, after which getAuthToken and getLeialinkUser both return null.
        storeAuthToken(context, null);
        storeLeialinkUser(context, null);
    }

}
