/*
 * Reads the display cutout's depth from the decor view's insets so the layout can keep clear of a
 * notch.
 */
package com.pelvano.common;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchUtils {
    /**
     * The notch's depth in pixels: in landscape the safe inset on the side it sits on, otherwise
     * the top inset. 0 before API 28, with no cutout, or before the window has insets.
     */
    public static int getNotchHeight(Activity activity, boolean landscape) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        // Landscape takes the larger side because the notch can be on either edge: left 80 and
        // right 0 gives 80.
        return landscape ? Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()) : cutout.getSafeInsetTop();
    }
}
