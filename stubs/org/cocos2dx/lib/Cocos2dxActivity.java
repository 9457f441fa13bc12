/*
 * Stand-in for Cocos2d-x's Java side: the engine's activity. It keeps the context, lays out a
 * FrameLayout and puts the GL view into it; the engine itself is not rebuilt.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        startGame();
    }

    protected void startGame() {
        mFrameLayout.addView(onCreateGLSurfaceView());
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void setVideoCallbackListener(Cocos2dxVideoHelper.OnVideoExecuteCallbackListener listener) {
        Cocos2dxVideoHelper.setCallbackListener(listener);
    }
}
