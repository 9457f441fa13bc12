/*
 * Connects the game to the QuickSDK channel: _initSDK registers listeners for init, login, logout,
 * pay and exit, then starts the SDK, and the overridden hooks called from YimiBaseActivity ask the
 * SDK for login, logout, account switch, payment, role reporting and exit. Results never return
 * from those hooks; they arrive later in the listeners, which pass them to the engine through
 * SdkHelper's native calls or end the game.
 */
package com.pelvano.game;

import android.os.Bundle;
import android.util.Log;

import com.pelvano.common.SdkHelper;
import com.pelvano.common.YimiBaseActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

/**
 * The channel's game activity: the hooks of YimiBaseActivity go to the QuickSDK channel SDK, and
 * its results go to the engine.
 */
public class GameActivity extends YimiBaseActivity {
    /** nativeLoginResult's result codes. */
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAIL = 0;
    /** The infoType of onSetRoleData for a newly created role. */
    public static final int ROLE_CREATE = 1;

    @Override
    protected void _initSDK(Bundle savedInstanceState) {
        // Every notifier is set before Sdk.init below, so the init result and any later callback
        // always find a listener.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // The engine receives the channel type as text.
                SdkHelper.nativeInitSuccess(String.valueOf(Extend.getInstance().getChannelType()));
            }

            @Override
            public void onFailed(String message, String trace) {
                showToast("初始化失败：" + message);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Only uid, token and user name are filled; the last three fields go as empty
                // strings.
                SdkHelper.nativeLoginResult(LOGIN_SUCCESS, userInfo.getUID(), userInfo.getToken(), userInfo.getUserName(), "", "", "");
            }

            @Override
            public void onCancel() {
                // Cancelling login is reported exactly like a failure: LOGIN_FAIL with all fields
                // empty.
                SdkHelper.nativeLoginResult(LOGIN_FAIL, "", "", "", "", "", "");
            }

            @Override
            public void onFailed(String message, String trace) {
                SdkHelper.nativeLoginResult(LOGIN_FAIL, "", "", "", "", "", "");
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                SdkHelper.nativeLogoutResult();
            }

            @Override
            public void onFailed(String message, String trace) {
                // A failed logout is only logged; the engine is not told.
                Log.e(TAG, "logout failed: " + message);
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // The order ids and extras are not passed on; the engine only learns that a
                // payment succeeded.
                SdkHelper.nativePaySuccess();
            }

            @Override
            public void onCancel(String cpOrderID) {
                SdkHelper.nativePayCancle(cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                // A failed payment reaches the engine the same way as a cancel, with the game's
                // order id.
                SdkHelper.nativePayCancle(cpOrderID);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Only the channel's exit confirmation ends the game; onExit itself does not.
                killGame();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "exit failed: " + message);
            }
        });
        // Product code and key are read from the app's meta-data under these names.
        Sdk.getInstance().init(this, SdkHelper.getMetaData("quick_product_code", this), SdkHelper.getMetaData("quick_product_key", this));
    }

    @Override
    public void onLogin() {
        User.getInstance().login(this);
    }

    @Override
    public void onLogout() {
        User.getInstance().logout(this);
    }

    /**
     * Signs out, then in again: the engine gets the logout and then the new login result.
     */
    @Override
    public void onSwitchAccount() {
        User.getInstance().logout(this);
        User.getInstance().login(this);
    }

    @Override
    public void onPay(final String order, final String playerId, final String playerName, final String callBackStr, final int money, final int payType, final String payCallbackUrl, final String itemName, final int level, final String gameGold, final String extStr, final String serverName, final String itemId, final String serverID) {
        OrderInfo orderInfo = new OrderInfo();
        // The game's own order id becomes the channel's CP order id, which onCancel and onFailed
        // hand back to the engine.
        orderInfo.setCpOrderID(order);
        orderInfo.setGoodsID(itemId);
        orderInfo.setGoodsName(itemName);
        orderInfo.setAmount(money);
        // Each payment is for one item at the given amount, with callBackStr carried as the
        // order's extras.
        orderInfo.setCount(1);
        orderInfo.setExtrasParams(callBackStr);
        // The role needs text, so level is converted, e.g. 35 becomes "35".
        Payment.getInstance().pay(this, orderInfo, roleInfo(playerId, playerName, String.valueOf(level), serverID, serverName));
    }

    @Override
    public void onSetRoleData(final int infoType, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName, final String createTime, final String gold, final String faction, final String factionId, final String factionRoleId, final String factionRoleName, final String app_version, final String res_version, final String power, final String friendList, final String param2) {
        GameRoleInfo roleInfo = roleInfo(roleId, roleName, roleLevel, serverId, serverName);
        roleInfo.setRoleCreateTime(createTime);
        roleInfo.setGameBalance(gold);
        roleInfo.setPartyName(faction);
        roleInfo.setGameRolePower(power);
        // The last argument is true only for infoType 1 (ROLE_CREATE); any other type, such as 2,
        // sends false.
        User.getInstance().setGameRoleInfo(this, roleInfo, infoType == ROLE_CREATE);
    }

    /**
     * Shared by onPay and onSetRoleData so both send the same five role fields.
     */
    private GameRoleInfo roleInfo(String roleId, String roleName, String level, String serverId, String serverName) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setGameUserLevel(level);
        roleInfo.setServerID(serverId);
        roleInfo.setServerName(serverName);
        return roleInfo;
    }

    @Override
    public void onExit() {
        // The answer arrives in the ExitNotifier set up in _initSDK.
        Sdk.getInstance().exit(this);
    }
}
