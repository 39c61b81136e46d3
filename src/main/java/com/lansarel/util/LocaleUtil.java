package com.lansarel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Utility to deal with localization
 *
 */
public class LocaleUtil {

    /**
     * Creates a {@link Resources} object with the given locale.
     * @param context
     * @param desiredLocale
     * @return resources with the desired locale
     */
    private static Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration currConfig = context.getResources().getConfiguration();
        // Copying the configuration keeps the locale change off the context's own resources.
        // createConfigurationContext returns a separate context bound to the copy.
        Configuration conf = new Configuration(currConfig);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    /**
     * Gets the English representation of a string resource.
     * @param context
     * @param stringResId the id of the string resource
     * @return the string in English.
     */
    public static String getEnglishStringResource(Context context, int stringResId) {
        // Resolves the resource in English whatever the device language, unlike
        // getLocalizedStringResource, which uses the context's current locale.
        Resources englishResources = getLocalizedResources(context, Locale.ENGLISH);
        return englishResources.getString(stringResId);
    }

    /**
     * Gets the string used to specify an item's name, e.g. "Camera Roll"
     * @param context
     * @param nameResId the id of the name string resource
     * @return the name used to specify the item, in the default locale
     */
    public static String getLocalizedStringResource(Context context, int nameResId)
    {
        return context.getString(nameResId);
    }
}
