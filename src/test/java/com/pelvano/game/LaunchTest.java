/*
 * Checks the app's start. Taken frame by frame, the launcher activity shows splash_img_0 and then
 * splash_img_1. It ignores the back button while a splash image shows, and then starts
 * GameActivity. When the "yimi_show_splash" meta-data is set to "no", the splash finishes during
 * setup without adding any view and starts the game at once.
 */
package com.pelvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setPaused is static and would outlast this test, so frames are let run again after each
     * test.
     */
    @After
    public void runFrames() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void launcherShowsBothSplashImagesThenTheGame() throws Exception {
        // Frames run only when the looper is advanced, so the loop below sees each splash image
        // before it changes.
        ShadowChoreographer.setPaused(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The image is the first child of the content view's first child, so this depends on the
        // splash layout.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        List<Integer> shown = new ArrayList<>();
        while (!splash.isFinishing()) {
            int id = shadowOf(image.getDrawable()).getCreatedFromResId();
            // Only a change of image is recorded, so each image appears once, however many frames
            // it stays.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != id) {
                shown.add(id);
                // Back is pressed once on each new image and must not close the splash.
                splash.onBackPressed();
                assertFalse(splash.isFinishing());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Both images must come, in this order, and the game activity must be started after them.
        assertEquals(Arrays.asList(res("splash_img_0"), res("splash_img_1")), shown);
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashNotShownGoesStraightToTheGame() {
        // Changes the meta-data in the app's package info before setup reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("yimi_show_splash", "no");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        // No view was ever added, so no splash was shown.
        assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private int res(String name) {
        // getIdentifier gives 0 when no drawable of that name exists, which would fail the
        // comparison.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }
}
