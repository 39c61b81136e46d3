/*
 * Builds an email intent for a bug report and hands it to whatever app accepts it. The body is a
 * fill-in template, followed by the app name, the beta opt-in flag, the installed versions of
 * several related packages from getAppVersion, and two values read through SystemProperties. A
 * zipped logcat from LogcatUtil and the optional screenshot are attached as content URIs.
 */
package com.lansarel.devtools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.selvaria.network.R;
import com.lansarel.util.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Utility for composing and sending a feedback report.
 * <p>
 * A feedback report has following parts:
 * <ul>
 * <li>email</li>
 * <li>subject</li>
 * <li>body consisting of a template with a few text fields filled in (version etc.)</li>
 * <li>log file (attached)</li>
 * <li>image/screenshot (attached)</li></ul>
 */
class FeedbackReporter {
    private FeedbackReporter() {
    }

    static void reportFeedback(Context context, File imageFile) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The message/rfc822 type points the chooser toward email apps; SEND_MULTIPLE is used
        // because up to two attachments go into EXTRA_STREAM.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@company.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
        String extra_text = "*Steps to Reproduce:* \n\n*Expected Behavior:* \n\n*Observed Behavior:* \n\n" +
                "\n\n=========== \n \n";

        extra_text += context.getString(R.string.app_name) + " v3.3.43109\n\n";
        extra_text += "Beta User: " + SharedPreferenceUtil.getBetaOptIn(context) + "\n\n";

        extra_text += "Other installed apps:\n";
        extra_text += "RED Camera " + getAppVersion(context, "com.cloudminds.camera") + "\n";
        extra_text += "Holocam " + getAppVersion(context, "com.cloudminds.stereocamera") + "\n";
        extra_text += "LeiaPix " + getAppVersion(context, "com.selvaria.holopix") + "\n";
        extra_text += "LeiaPix Nightly " + getAppVersion(context, "com.selvaria.holopix.nightly") + "\n";
        extra_text += "LansaRel " + getAppVersion(context, "com.selvaria.lansarel") + "\n";

        extra_text += "\n";
        extra_text += "OS version: " + SystemProperties.read("ro.build.description") + "\n";
        extra_text += "HW version: " + SystemProperties.read("ro.product.internaledition") + "\n";

        sendIntent.putExtra(Intent.EXTRA_TEXT, extra_text);

        // Add the logcat
        ArrayList<Uri> attachments = new ArrayList<>();
        File logcatFile = LogcatUtil.getLogcatAsZipFile(context);
        if (logcatFile != null) {
            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // this authority is declared and its configured paths cover the file's directory.
            attachments.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", logcatFile));
        }
        // If there is a screenshot file given, add it.
        if (imageFile != null) {
            attachments.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile));
        }

        // When there is neither a logcat nor a screenshot, no stream extra or read grant is added
        // and the email carries text only.
        if (!attachments.isEmpty()) {
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            // Lets the receiving app read the content URIs without holding any permission of its
            // own.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Callers pass an Activity, as ScreenshotReporter does; if no installed app handles the
        // intent, ActivityNotFoundException is thrown.
        context.startActivity(sendIntent);
    }

    /**
     * Returns "v" plus the package's versionName, for example "v2.1", or "Not installed" when the
     * package manager cannot find the package.
     */
    private static String getAppVersion(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo appInfo = pm.getPackageInfo(packageName, 0);
            return "v" + appInfo.versionName;
        } catch (PackageManager.NameNotFoundException nof) {
            return "Not installed";
        }
    }
}
