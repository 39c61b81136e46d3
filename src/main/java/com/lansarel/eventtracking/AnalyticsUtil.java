package com.lansarel.eventtracking;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;
import com.selvaria.leialoftanalyticslibrary.LeiaAnalytics;

import java.util.Map;

/**
 * Logs a usage event to the analytics services the app starts (App Center Analytics) and to the
 * app's own tracking log.
 */
public class AnalyticsUtil {

    private AnalyticsUtil() {
    }

    public static void logEvent(Context context, String event) {
        logEvent(context, event, null);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        LeiaAnalytics.Companion.i("%s %s (%s)", event, params == null ? "" : params,
                context.getPackageName());
        Analytics.trackEvent(event, params);
    }
}
