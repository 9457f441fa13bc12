/*
 * When the splash stops, opens GameActivity and finishes, so back cannot return to the splash.
 */
package com.pelvano.game;

import android.content.Intent;

import com.pelvano.common.YimiSplashActivity;

public class SplashActivity extends YimiSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
