/*
 * Checks whether an activity holds read-storage, write-storage and internet permissions and asks
 * Android for the ones it lacks. Each check compares the activity's checkSelfPermission result
 * against PERMISSION_GRANTED. obtainRequiredPermissions runs the three checks in a fixed order
 * (read, write, internet), gathers the missing names, and sends them in a single ActivityCompat
 * request. Any exception from a request is printed rather than passed to the caller.
 */
package com.selvaria.relighting.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class AccessUtils {
    /**
     * The three codes are distinct, so the activity's permission-result callback can tell which
     * request it is answering.
     */
    private static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 3;
    private static final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 4;
    private static final int INTERNET_PERMISSION_REQUEST_CODE = 5;

    private static boolean checkPermissionForReadExternalStorage(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean checkPermissionForWriteExternalStorage(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean checkPermissionForInternet(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    private static void requestPermissionForReadExternalStorage(Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity,
                    new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, READ_STORAGE_PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void requestPermissionForWriteExternalStorage(Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void requestPermissionForInternet(Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.INTERNET}, INTERNET_PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts the requests and does not wait for the user's answer, so a permission may still
     * be missing when this returns. All missing permissions go into one request, which carries the
     * request code of the first missing permission.
     */
    public static void obtainRequiredPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        // Starts at the read code and is replaced only while the list is still empty. Example: if
        // read is granted but write and internet are missing, the list becomes
        // [WRITE_EXTERNAL_STORAGE, INTERNET] and the code becomes 4.
        int requestCode = READ_STORAGE_PERMISSION_REQUEST_CODE;
        if (!checkPermissionForReadExternalStorage(activity)) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!checkPermissionForWriteExternalStorage(activity)) {
            if (missing.isEmpty()) {
                requestCode = WRITE_STORAGE_PERMISSION_REQUEST_CODE;
            }
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!checkPermissionForInternet(activity)) {
            if (missing.isEmpty()) {
                requestCode = INTERNET_PERMISSION_REQUEST_CODE;
            }
            missing.add(Manifest.permission.INTERNET);
        }
        // When every permission is already granted, no request is made and the activity gets no
        // result callback.
        if (!missing.isEmpty()) {
            try {
                ActivityCompat.requestPermissions(activity,
                        missing.toArray(new String[0]), requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
