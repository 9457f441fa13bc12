/*
 * Exercises SdkHelper's static calls against a running GameActivity, setting memory, storage,
 * network, package, clipboard and video state through Robolectric shadows. Each test sets the
 * platform state, calls SdkHelper and checks the returned value, the started intent, the shown
 * dialog or toast, or the calls logged toward the engine; posted work is flushed with idle() or
 * engine() before checking.
 */
package com.pelvano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.pelvano.game.GameActivity;
import com.pelvano.game.SplashActivity;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWifiInfo;

public class SdkHelperTest extends RunningGame {
    /** A game activity whose own meta-data comes before the manifest's. */
    public static class MetaGameActivity extends GameActivity {
        @Override
        public String onGetMeta(String key) {
            return "user_agree".equals(key) ? "from the activity" : "";
        }
    }

    @Test
    public void deviceInfo() {
        // The version, app name and build id come from the test app's manifest and resources.
        assertEquals("1.0.0", SdkHelper.getGameVersion());
        assertEquals(Build.BRAND, SdkHelper.getDeviceManufacurer());
        assertEquals(Build.MODEL, SdkHelper.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, SdkHelper.getDeviceVersion());
        assertEquals("我的游戏", SdkHelper.getAppName());
        assertEquals(activity.getPackageName(), SdkHelper.getBuildID());
        // The UUID is stable across calls and is also what getDeviceID returns.
        String uuid = SdkHelper.getUUID();
        assertEquals(uuid, SdkHelper.getUUID());
        assertEquals(uuid, SdkHelper.getDeviceID());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1610612736 bytes is 1536 × 1024 × 1024, so toastMemo reports available memory in MiB.
        memory.availMem = 1610612736L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(1536, SdkHelper.toastMemo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().toString(), SdkHelper.getSDPath());
        // With storage unmounted the path becomes "".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", SdkHelper.getSDPath());

        assertFalse(SdkHelper.isAndroidEmulator());
        // A fingerprint starting with generic flips the check to true.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(SdkHelper.isAndroidEmulator());
    }

    private static NetworkInfo network(int type, String extraInfo) {
        // A connected, available network of the given type with subtype 0; the extra info carries
        // the APN name checked below.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extraInfo);
        return info;
    }

    @Test
    public void networkTypeAndWifiAddress() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "CMNET"));
        assertEquals(SdkHelper.NETTYPE_CMNET, SdkHelper.getNetworkType());
        // The lower-case cmwap still maps to NETTYPE_CMWAP, so the APN match ignores case.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "cmwap"));
        assertEquals(SdkHelper.NETTYPE_CMWAP, SdkHelper.getNetworkType());
        // Mobile without an APN name and no active network both give 0.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, null));
        assertEquals(0, SdkHelper.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, SdkHelper.getNetworkType());

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, null));
        assertEquals(SdkHelper.NETTYPE_WIFI, SdkHelper.getNetworkType());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 2, 15}));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("10.0.2.15", SdkHelper.getLocalIpAddress());
    }

    @Test
    public void metaDataComesFromTheActivityThenMetaDataThenStrings() {
        // The value is stored as an int and read back as "137", so getMetaData turns numbers into
        // text.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putInt("game_id", 137);
        assertEquals("https://example.com/user_private.html", SdkHelper.getMetaDataWithKey("user_private"));
        assertEquals("137", SdkHelper.getMetaData("game_id", activity));
        // app_name is not in the meta-data here, so the string resource answers.
        assertEquals("我的游戏", SdkHelper.getMetaData("app_name", activity));
        assertEquals("", SdkHelper.getMetaData("no_such_key", activity));

        // Building this activity makes it the one SdkHelper consults, so its onGetMeta answer is
        // taken for user_agree.
        Robolectric.buildActivity(MetaGameActivity.class).setup();
        assertEquals("from the activity", SdkHelper.getMetaDataWithKey("user_agree"));

        assertEquals(12, SdkHelper.String2Int("12"));
        // Anything but a whole integer, including "1.5" and null, gives 0.
        assertEquals(0, SdkHelper.String2Int("1.5"));
        assertEquals(0, SdkHelper.String2Int(null));
    }

    @Test
    public void notchSettingAndOrientationFlipResetTheSafeArea() {
        // With the notch setting at 1, resuming recomputes the safe area, so left is 0 and right
        // follows safeAreaLeft.
        Settings.Secure.putInt(activity.getContentResolver(), YimiBaseActivity.DISPLAY_NOTCH_STATUS, 1);
        controller.pause().resume();
        assertEquals(0, SdkHelper.getSafeAreaLeft());
        assertEquals(SdkHelper.safeAreaLeft, SdkHelper.getSafeAreaRight());
        Settings.Secure.putInt(activity.getContentResolver(), YimiBaseActivity.DISPLAY_NOTCH_STATUS, 0);
        controller.pause().resume();
        assertEquals(-1, SdkHelper.safeAreaLeftAlways);
        assertEquals(0, SdkHelper.getSafeAreaRight());
        // Each resume resets the notch in the engine once, hence two resets for the two resumes
        // above.
        assertEquals(2, Collections.frequency(engine(), "nativeResetNotch()"));

        // 90 only records the side, 270 flips it and resets, and 280 stays on the same side,
        // bringing the total to three.
        activity.mSreenOrientationListener.onOrientationChanged(90);
        activity.mSreenOrientationListener.onOrientationChanged(270);
        activity.mSreenOrientationListener.onOrientationChanged(280);
        assertEquals(3, Collections.frequency(engine(), "nativeResetNotch()"));
    }

    @Test
    public void pictureIsSavedAndShownToTheGallery() {
        // A 4 × 3 bitmap is written and decoded back to show the file is a readable image of that
        // size.
        File file = SdkHelper.saveBitmap("shot.png", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(4, saved.getWidth());
        assertEquals(3, saved.getHeight());

        // The toast and the media-scan broadcast are posted to the main thread, so idle() runs
        // them.
        SdkHelper.noticeToSystem("shot.png");
        idle();
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan targets the saved file by its file URI.
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals("保存成功：shot.png", ShadowToast.getTextOfLatestToast());
        // A file that does not exist gives the failure toast instead.
        SdkHelper.noticeToSystem("missing.png");
        idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyUrlToBoardPutsItOnTheClipboard() {
        SdkHelper.copyUrlToBoard("https://example.com/invite");
        // The clipboard write and the toast happen only after idling.
        idle();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/invite", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    private static void assertDialog(GameActivity activity, String title, String url) {
        idle();
        // The agreement dialog is shown under the fragment tag agreementDialog, and its view is
        // the WebView that YmAgreementDialog loads.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("agreementDialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(url, shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        // Dismissing and idling lets the next call find a fresh fragment under the same tag.
        fragment.dismiss();
        idle();
    }

    @Test
    public void openUrlShowsTheAgreementsOrTheBrowser() {
        // Addresses equal to the agreement pages open the dialog; any other goes to the system as
        // ACTION_VIEW.
        SdkHelper.openUrl("https://example.com/user_agree.html");
        assertDialog(activity, "用户协议", "https://example.com/user_agree.html");
        SdkHelper.openUrl("https://example.com/user_private.html");
        assertDialog(activity, "隐私政策", "https://example.com/user_private.html");

        SdkHelper.openUrl("https://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void cgVideoPlaysOverTheGlViewAndReportsToTheEngine() {
        // Zero sizes make the video take the GL view's measured size, as the checks below show.
        SdkHelper.onPlayCG("/sdcard/cg.mp4", 0, 0, 0, 0);
        idle();
        View gl = Cocos2dxGLSurfaceView.getInstance();
        ViewGroup frame = (ViewGroup) gl.getParent();
        VideoView video = (VideoView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(gl.getWidth() > 0);
        assertEquals(gl.getWidth(), video.getLayoutParams().width);
        assertEquals(gl.getHeight(), video.getLayoutParams().height);
        assertEquals("/sdcard/cg.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.getVisibility());

        // A touch on the video is forwarded to the engine as a click.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(engine().contains("nativeCGClick()"));
        SdkHelper.onCGStop();
        assertTrue(engine().contains("nativeFinishCGPlay()"));
        // Stopping hides the video with INVISIBLE rather than removing it.
        assertEquals(View.INVISIBLE, video.getVisibility());
    }

    @Test
    public void orientationRestartAndPreferredApplication() {
        YimiBaseActivity.SetPortrait("1", null, null);
        // "1" asks for orientation 1, SCREEN_ORIENTATION_PORTRAIT; "0" for 6,
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        assertEquals(1, activity.getRequestedOrientation());
        YimiBaseActivity.SetPortrait("0", null, null);
        assertEquals(6, activity.getRequestedOrientation());

        activity.restartApplication();
        // Restart goes back through SplashActivity with CLEAR_TOP, so the activities above it are
        // dropped.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // True when the intent resolves to a registered activity, false for an action that nothing
        // handles.
        assertTrue(activity.hasPreferredApplication(activity, new Intent(activity, GameActivity.class)));
        assertFalse(activity.hasPreferredApplication(activity, new Intent("com.example.NOTHING")));
    }
}
