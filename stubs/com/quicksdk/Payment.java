/*
 * Stand-in for the QuickSDK channel SDK: billing is not rebuilt. A payment answers unpaid (cancelled) unless a test's own call to
 * setPaidForTest makes it succeed.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment sInstance = new Payment();
    private boolean mPaid = false;

    public static Payment getInstance() {
        return sInstance;
    }

    /** For tests only. */
    public void setPaidForTest(boolean paid) {
        mPaid = paid;
    }

    /**
     * No payment screen opens, unlike the SDK's pay.
     */
    public void pay(Activity activity, final OrderInfo order, GameRoleInfo roleInfo) {
        final boolean paid = mPaid;
        QuickSDK.post(() -> {
            if (paid) {
                QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), order.getCpOrderID(), order.getExtrasParams());
            } else {
                QuickSDK.getInstance().payNotifier.onCancel(order.getCpOrderID());
            }
        });
    }
}
