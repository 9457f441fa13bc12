/*
 * Stand-in for the QuickSDK channel SDK: init and exit. There is no channel server here: init succeeds when the product code and
 * key are given, and exit always agrees.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;

public class Sdk {
    private static final Sdk sInstance = new Sdk();

    public static Sdk getInstance() {
        return sInstance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        final boolean given = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        QuickSDK.post(() -> {
            if (given) {
                QuickSDK.getInstance().initNotifier.onSuccess();
            } else {
                QuickSDK.getInstance().initNotifier.onFailed("productCode/productKey missing", "");
            }
        });
    }

    public void exit(Activity activity) {
        QuickSDK.post(() -> QuickSDK.getInstance().exitNotifier.onSuccess());
    }
}
