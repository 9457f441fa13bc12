/*
 * Runs the app's start for viewing rather than checking it. Starting from the launch intent, it
 * builds each activity that the previous one started and advances the main looper in 16 ms steps
 * while the activity shows an ImageView. It prints each activity, each splash image when it
 * changes, and the view tree of any activity that showed no image. Once no activity is started any
 * more, it prints the log entries under the cocos2dlua tag.
 */
package com.pelvano.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, from the manifest's launcher activity through the splash into
 * the game activity, and prints what came up. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows each activity that the previous one started and ends when none was started.
        while (intent != null) {
            // On the launcher (the splash) frames run one at a time, so that each image can be seen.
            ShadowChoreographer.setPaused(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
            // The class comes from the intent's component, so whichever activity the manifest or
            // the previous activity names is built and taken through setup.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("activity: " + activity.getClass().getName());
            int shown = 0;
            while (!activity.isFinishing()) {
                ImageView image = findImage(activity.getWindow().getDecorView());
                if (image == null) {
                    break;
                }
                int id = shadowOf(image.getDrawable()).getCreatedFromResId();
                // Prints only when the drawable's resource changes, so an image held over many
                // frames prints once.
                if (id != shown) {
                    System.out.println("  splash image: " + app.getResources().getResourceEntryName(id));
                    shown = id;
                }
                // 16 ms is about one frame at 60 Hz.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // An activity that never showed an image gets its view tree printed instead.
            if (shown == 0) {
                print(activity.getWindow().getDecorView(), "  ");
            }
            // This is read from the application, so an activity started from any activity is
            // found; null ends the outer loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // The engine's output is printed only after all activities have run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dlua")) {
            System.out.println("engine: " + item.msg);
        }
    }

    /**
     * Searches depth first in child order and returns the first ImageView found, or null when the
     * tree has none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = findImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // A hidden view is not printed, but its children are still visited and may print.
        if (view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
