/*
 * Shows a full-screen slideshow of drawables named splash_img_0, splash_img_1 and onward, fading
 * each in and out, then hands control to the subclass through onSplashStop. onCreate reads the
 * yimi_show_splash meta-data and calls onSplashStop at once unless the value is "true" or "show",
 * ignoring case. startSplash collects the image ids in order and builds the view. startAnimation
 * then chains itself from each animation's end callback, one image per step, and calls
 * onSplashStop after the last image.
 */
package com.pelvano.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏抽象类
 * 只有在清单文件配置了metaName为yimi_show_splash为true/show才会显示
 */
public abstract class YimiSplashActivity extends Activity {
    public abstract void onSplashStop();
    /**
     * The fade-out's start offset in milliseconds, so each image fades in over 500 ms, stays fully
     * shown until 2000 ms and has faded out by 2500 ms.
     */
    private static long ShowTime = 2000L;

    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private List<Integer> imageDrawableIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 是否要播放yimi闪屏
        String isShowSplash = SdkHelper.getMetaData("yimi_show_splash", this);
        // An empty or missing value, or any text other than true/show, skips the splash entirely.
        if (TextUtils.isEmpty(isShowSplash) || (!"true".equalsIgnoreCase(isShowSplash) && !"show".equalsIgnoreCase(isShowSplash))) {
            onSplashStop();
            return;
        }else {
            //播放闪屏动画
            startSplash();
        }
    }

    public void startSplash() {
        // This first lookup only checks that at least one image exists, so that no empty layout is
        // shown; the loop below looks up index 0 again.
        int imageId = getResources().getIdentifier("splash_img_0", "drawable", getPackageName());
        if (imageId == 0) {
            onSplashStop();
            return;
        }
        // 依次收集 splash_img_0, splash_img_1 ... 直到找不到为止
        for (int i = 0; ; i++) {
            // Stops at the first missing index, so a gap, such as images 0, 1 and 3, leaves out 3
            // and everything after it.
            imageId = getResources().getIdentifier("splash_img_" + i, "drawable", getPackageName());
            if (imageId == 0)
                break;
            imageDrawableIdList.add(imageId);
        }
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(ResourcesUtils.getColorID("background_light", this));
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        relativeLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setContentView(relativeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startAnimation(0);
    }

    private void startAnimation(final int index) {
        // Reaching the list size ends the chain; with two images, index 2 lands here.
        if (index >= imageDrawableIdList.size()) {
            onSplashStop();
            return;
        }
        imageView.setImageResource(imageDrawableIdList.get(index));
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(500L);//出现时长

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0f);
        alphaAnimation2.setInterpolator(new AccelerateInterpolator());
        alphaAnimation2.setStartOffset(ShowTime);
        alphaAnimation2.setDuration(500L);//消失时长

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation2);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view returns to full opacity once the animation ends, so hiding it keeps the
                // old image from flashing before the next one fades in.
                imageView.setVisibility(View.INVISIBLE);
                startAnimation(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animationSet);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so the back key cannot close or skip the splash.
     */
    @Override
    public void onBackPressed() {
    }

}
