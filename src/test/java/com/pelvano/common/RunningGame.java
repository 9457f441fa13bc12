/*
 * Shared Robolectric base: before each test a fresh GameActivity is built and taken through
 * create, start and resume, and helpers flush the main looper and read back the calls made into
 * the engine.
 */
package com.pelvano.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvano.game.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The tests' start: a running GameActivity, created as the app creates it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startGame() {
        // setup() runs the whole start-up lifecycle, so tests see the activity in its resumed
        // state.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /** Runs what is posted to the main thread. */
    protected static void idle() {
        // Robolectric's main looper holds posted work until idled, so anything sent through a
        // handler needs this before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is posted to the main thread, then gives what reached the engine. */
    protected static List<String> engine() {
        idle();
        List<String> calls = new ArrayList<>();
        // Calls into the engine are read as log messages under the cocos2dlua tag, in the order
        // they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dlua")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
