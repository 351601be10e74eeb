/*
 * Static helpers: a test for a null or empty string, and the device's manufacturer and model
 * joined by one space.
 */
package com.renvefen.user.utils;

import android.os.Build;

public final class AppUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * The maker and model, sent as the Device header.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
