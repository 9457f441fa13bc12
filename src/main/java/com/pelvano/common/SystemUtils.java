/*
 * Thin wrappers over TelephonyManager and Build fields that give device identity and version as
 * strings.
 */
package com.pelvano.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtils {
    /**
     * The phone's device id, or null where there is none or reading it is not allowed.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission getDeviceId throws SecurityException, which is
            // caught below and turned into null.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
