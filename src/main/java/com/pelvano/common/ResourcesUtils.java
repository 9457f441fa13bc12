/*
 * Looks resources up by name at run time in the app's own package and maps an unknown name to an
 * empty default.
 */
package com.pelvano.common;

import android.content.Context;

public class ResourcesUtils {
    /**
     * The app's string resource of that name, or "" when there is none.
     */
    public static String getString(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name; checking it first keeps getString from
        // throwing Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The colour that the app's colour resource of that name holds, or 0 (transparent) when
     * there is none.
     */
    public static int getColorID(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? 0 : context.getColor(id);
    }
}
