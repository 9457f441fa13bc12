/*
 * Stand-in for the QuickSDK channel SDK: sign-in is not rebuilt. Login answers at once with a local account, whose id is made once
 * and kept in the app's preferences, and a fresh token each time; the role report is logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User sInstance = new User();

    public static User getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_user", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        // The name is made from the id, not the channel's.
        final UserInfo user = new UserInfo(uid, "player_" + uid.substring(0, 8), UUID.randomUUID().toString());
        QuickSDK.post(() -> QuickSDK.getInstance().loginNotifier.onSuccess(user));
    }

    public void logout(Activity activity) {
        QuickSDK.post(() -> QuickSDK.getInstance().logoutNotifier.onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("QuickSDK", (isCreate ? "create role " : "role ") + roleInfo);
    }
}
