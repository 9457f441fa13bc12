/*
 * Drives the game's channel calls through SdkHelper and checks what reaches the engine, as
 * engine() lists it, while the com.quicksdk classes answer on the main thread from local state.
 * The login keeps one user id in the app's preferences and makes a fresh token each time. A
 * payment succeeds only while Payment's test flag is set, so the pay test resets that flag. Role
 * data is checked through the QuickSDK log tag, and exit through the state of the activity and the
 * process.
 */
package com.pelvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.pelvano.common.RunningGame;
import com.pelvano.common.SdkHelper;
import com.quicksdk.Payment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class ChannelTest extends RunningGame {
    /** The user id and token of the last nativeLoginResult, checking that it succeeded. */
    private static String[] lastLogin() {
        List<String> calls = engine();
        // The login result must be the last engine call. Splitting on ", " puts the user id at
        // index 1 and the token at index 2, after "nativeLoginResult(<code>".
        String login = calls.get(calls.size() - 1);
        assertTrue(login, login.startsWith("nativeLoginResult(" + GameActivity.LOGIN_SUCCESS + ", "));
        return login.split(", ");
    }

    @Test
    public void initReachesTheEngineAtStart() {
        assertEquals("nativeInitSuccess(0)", engine().get(0));
    }

    @Test
    public void loginKeepsTheUserAndGetsANewToken() {
        SdkHelper.login();
        String[] first = lastLogin();
        SdkHelper.login();
        String[] second = lastLogin();
        // The user id is read back from preferences, so it stays the same, while the token is a
        // new random UUID on each login.
        assertEquals(first[1], second[1]);
        assertNotEquals(first[2], second[2]);
    }

    @Test
    public void logoutReachesTheEngine() {
        SdkHelper.logout();
        assertTrue(engine().contains("nativeLogoutResult()"));
    }

    @Test
    public void switchAccountSignsOutAndInAgain() {
        SdkHelper.login();
        String user = lastLogin()[1];
        SdkHelper.switchAccount();
        List<String> calls = engine();
        // Switching signs out first, so the logout call sits just before the new login, which
        // keeps the same user.
        assertEquals("nativeLogoutResult()", calls.get(calls.size() - 2));
        assertEquals(user, lastLogin()[1]);
    }

    @Test
    public void payIsCancelledUnlessTheStandInPays() {
        SdkHelper.pay("order-1", "role-1", "hero", "cb", 6, 0, "", "60 gems", 12, "0", "", "s1", "gem60", "1");
        // With the paid flag off, the payment is cancelled, and the order id comes back in the
        // call.
        assertTrue(engine().contains("nativePayCancle(order-1)"));
        Payment.getInstance().setPaidForTest(true);
        try {
            SdkHelper.pay("order-2", "role-1", "hero", "cb", 6, 0, "", "60 gems", 12, "0", "", "s1", "gem60", "1");
            assertTrue(engine().contains("nativePaySuccess()"));
        } finally {
            // Payment is a static singleton, so the flag is reset even when the test fails; if it
            // were left on, later tests would see payments succeed.
            Payment.getInstance().setPaidForTest(false);
        }
    }

    @Test
    public void roleDataReachesTheChannel() {
        SdkHelper.setRoleData(GameActivity.ROLE_CREATE, "role-1", "hero", "1", "s1", "server 1", "1700000000", "0", "", "", "", "", "1.0", "1", "100", "", "");
        engine();
        // User.setGameRoleInfo logs under this tag.
        String report = ShadowLog.getLogsForTag("QuickSDK").get(0).msg;
        // The prefix "create role " shows that ROLE_CREATE reached setGameRoleInfo as a create;
        // the rest is the string form of the role info.
        assertTrue(report, report.startsWith("create role server s1 server 1, role role-1 hero, level 1"));
    }

    @Test
    public void exitKillsTheGame() {
        SdkHelper.exitGame();
        engine();
        // Exit always succeeds here. The game then finishes the activity, kills its own process
        // and starts the home screen.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
