/*
 * Checks the running GameActivity's screen setup: window flags, immersive mode after focus, a
 * single Lua GL view in its frame, and battery broadcasts reaching SdkHelper. A second test drives
 * the lifecycle through to destruction and counts the destroy callback.
 */
package com.pelvano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class GameScreenTest extends RunningGame {
    @Test
    public void gameScreenIsFullScreenWithTheGlViewOnce() {
        int flags = activity.getWindow().getAttributes().flags;
        int wanted = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // Masking limits the check to these three bits, so other flags on the window do not fail
        // it.
        assertEquals(wanted, flags & wanted);

        // The immersive flags are expected only after focus is gained, so the test calls this by
        // hand.
        activity.onWindowFocusChanged(true);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);

        activity.startGame();
        ViewGroup frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        assertTrue(Cocos2dxGLSurfaceView.getInstance() instanceof LuaGLSurfaceView);
        assertEquals(View.VISIBLE, Cocos2dxGLSurfaceView.getInstance().getVisibility());
        // Counts GL views among the frame's children, so a second one added by startGame fails the
        // test.
        int glViews = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            glViews += frame.getChildAt(i) instanceof Cocos2dxGLSurfaceView ? 1 : 0;
        }
        assertEquals(1, glViews);
        assertSame(activity, YimiBaseActivity.getSelf());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // engine() idles the main looper, which lets the broadcast receiver run before the level
        // is read.
        engine();
        assertEquals(57, SdkHelper.getBatteryLevel());
    }

    @Test
    public void pauseResumeAndDestroyRunWithoutError() {
        // An array so the anonymous callback can change the count.
        final int[] destroyed = {0};
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {
                destroyed[0]++;
            }
        });
        // Pausing twice checks that a paused activity can resume; destroy must fire the callback
        // exactly once.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(activity.isDestroyed());
        assertEquals(1, destroyed[0]);
    }
}
