/*
 * Stand-in for Cocos2d-x's Java side: video widgets as android.widget.VideoView in the game
 * activity's frame. Events to the listener: 2 stopped, 3 completed, 4 touched, 5 error.
 */
package org.cocos2dx.lib;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxVideoHelper {
    public interface OnVideoExecuteCallbackListener {
        void onCallbackEvent(int index, int event);
    }

    private static final List<VideoView> sVideoViews = new ArrayList<>();
    private static OnVideoExecuteCallbackListener sListener;

    static void setCallbackListener(OnVideoExecuteCallbackListener listener) {
        sListener = listener;
    }

    private static void report(int index, int event) {
        if (sListener != null) {
            sListener.onCallbackEvent(index, event);
        }
    }

    /**
     * Adds a hidden VideoView to the activity's frame and returns its index.
     */
    public static int createVideoWidget() {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Builds the view at once on the calling thread, unlike Cocos2d-x, which posts the work to
        // a UI-thread handler and returns the index before the view exists.
        final int index = sVideoViews.size();
        VideoView view = new VideoView(activity);
        view.setVisibility(View.INVISIBLE);
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report(index, 3);
            }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                report(index, 5);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    report(index, 4);
                }
                return true;
            }
        });
        activity.mFrameLayout.addView(view, new FrameLayout.LayoutParams(0, 0));
        sVideoViews.add(view);
        return index;
    }

    public static void setVideoRect(int index, int left, int top, int maxWidth, int maxHeight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWidth, maxHeight);
        params.leftMargin = left;
        params.topMargin = top;
        sVideoViews.get(index).setLayoutParams(params);
    }

    public static void setVideoUrl(int index, int videoSource, String videoUrl) {
        // videoSource is ignored in this stub, unlike Cocos2d-x, which treats 0 as a local file
        // name and 1 as a URL.
        sVideoViews.get(index).setVideoPath(videoUrl);
    }

    public static void seekVideoTo(int index, int msec) {
        sVideoViews.get(index).seekTo(msec);
    }

    public static void startVideo(int index) {
        sVideoViews.get(index).start();
    }

    public static void stopVideo(int index) {
        sVideoViews.get(index).stopPlayback();
        report(index, 2);
    }

    public static void setVideoVisible(int index, boolean visible) {
        sVideoViews.get(index).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
