/*
 * A cocos2d-x Lua game activity that sets up full-screen and cutout display, asks for microphone
 * permission, and records speech through an iFlytek recognizer. While recognizing, it copies the
 * captured audio into a fixed buffer. When speaking stops, it encodes that buffer with Lame into a
 * file and reports progress to native code through RecorderVoiceHelper event codes. It also tracks
 * battery level and screen-orientation changes from startGame onward, hosts one reusable video
 * widget created in initSdk, and leaves SDK hooks such as login, pay and exit empty for
 * subclasses. SdkHelper.gameActivity is set to this instance in onCreate before anything else
 * runs.
 */
package com.pelvano.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxVideoHelper;

public class YimiBaseActivity extends Cocos2dxActivity implements PermissionInterface{
    static{
        System.loadLibrary("cocos2dlua");
    }
    public PermissionHelper mPermissionHelper;
    /**
     * Permissions requested through PermissionHelper. requestPermissionsFail can narrow this array
     * to the denied ones, and startSpeak resets its first slot.
     */
    public String[] mPermissions={"android.permission.RECORD_AUDIO"};
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    private static final int NAVIGATION_GESTURE_OFF = 0;
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    public static final String TAG = SdkHelper.class.getSimpleName();
    

    /**
     * One-shot guard for initSdk, so the video widget and subclass SDK setup are created once per
     * instance.
     */
    public boolean m_bFirst = true;
    
    private boolean mSpeaking = false;
    private SpeechRecognizer mIat = null;
    private String mEngineType = "cloud";
    StringBuffer mResult;
    /**
     * Capacity in bytes of both the raw capture buffer and the encode output buffer. mMp3Len
     * counts how many captured bytes are valid.
     */
    int mMp3BufferLen = 607200;
    int mMp3Len = 0;
    byte[] mMp3Buffer = new byte[mMp3BufferLen];
    byte[] mMp3Decode = new byte[mMp3BufferLen];
    FileOutputStream mOutputFile = null;
    
    private int mBatteryLevel = 0;
    private BroadcastReceiver mBatteryLevelRcvr = null;
    private IntentFilter mBatteryLevelFilter = null;
    public SreenOrientationListener mSreenOrientationListener = null;
    
    /**
     * Last seen cutout setting and the setting at launch, both read from Settings.Secure in
     * onCreate. -1 means not read yet.
     */
    private int mNotchStatus = -1;
    private int mNotchStartStatus = -1;//进入游戏时刘海屏的开启状态
    private int mVideoViewIndex = -1;
    private Bundle mSaveBundle = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that static helpers such as SetPortrait can reach this
        // activity during engine startup.
        SdkHelper.gameActivity = this;
        super.onCreate(savedInstanceState);
        mPermissionHelper=new PermissionHelper(this,this);

        setFullScreen();
        // Both fields start from the same value. onResume later compares the live setting against
        // mNotchStatus, but only reacts if the launch value was 0.
        mNotchStatus = mNotchStartStatus = Settings.Secure.getInt(getContentResolver(), DISPLAY_NOTCH_STATUS, 0);

        initSdk(savedInstanceState);
    }
    
    private void setFullScreen() {
		Window window = getWindow();
        // The navigation bar is treated as present only when the device reports one and the
        // navigation-gesture setting is off. Only then are the hide flags and the reflective
        // addExtraFlags call applied.
        boolean hasNavigationBar = (hasNavigationBar(this) && !vivoNavigationGestureEnabled(this));
        if (hasNavigationBar) {
        	WindowManager.LayoutParams lp = getWindow().getAttributes();
        	lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(lp);
            hideBar();
            try {
                // addExtraFlags is looked up by reflection because it is not public API. When it
                // is absent, the exception is only logged and the remaining flags still apply.
                Class windowClass = Class.forName("android.view.Window");
                Method addExtraFlagsMethod = windowClass.getMethod("addExtraFlags", int.class);
                // vendor-specific extra flags for notch / full-screen display
                addExtraFlagsMethod.invoke(window, 0x00000700);
            } catch (Exception e) {
                Log.i(TAG, "addExtraFlags not found.");
            }
        }
        // Keep-screen-on and the translucent bars are set whether or not a navigation bar was
        // found.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        //  适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // From Android P onward, content may extend into the short-edge cutout, and layout is
            // stable and full screen behind the status bar.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
	}
    @Override
     protected void onDestroy() {
          // The receiver exists only after startGame has called monitorBatteryState, so the null
          // check covers activities destroyed earlier.
          if (mBatteryLevelRcvr != null) {
              this.unregisterReceiver(mBatteryLevelRcvr);
          }
          if( null != mIat ){
              // 退出时释放连接
              mIat.cancel();
              mIat.destroy();
          }
          try {
              // Any exception thrown by the engine's onDestroy is swallowed, so shutdown goes on
              // silently.
              super.onDestroy();
          } catch (Exception e) {
          }
     }

     @Override
     public void onWindowFocusChanged(boolean hasFocus) {
          super.onWindowFocusChanged(hasFocus);
          // Focus can return with the system bars shown, so immersive mode is reapplied each time.
          if (hasFocus) {
              this.hideBar();
          }
     }
     
     @Override
     protected void onResume() {
    	 super.onResume();
    	// The orientation listener is created in startGame, so before the game starts neither the
    	// listener nor the cutout check below runs on resume.
    	if(mSreenOrientationListener == null)
    	{
    		return;
    	}
    	 
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
          {
            mSreenOrientationListener.enable();
          }
    	int status = Settings.Secure.getInt(getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
		// Reacts only if the cutout setting was off at launch, a value was read, and it differs
		// from the last one handled. For example, launch 0, now 1: safeAreaRight copies
		// safeAreaLeft, then native code resets its notch layout.
		if(mNotchStartStatus == 0 && -1 != status && mNotchStatus != status)
		{
			if(status == 0)
			{
			    SdkHelper.safeAreaRight = 0; 
	            SdkHelper.safeAreaLeftAlways = -1; 
			}
			else
			{
				SdkHelper.safeAreaRight = SdkHelper.safeAreaLeft; 
				SdkHelper.safeAreaLeftAlways = 0; 
			}
			// Recording the handled value stops the same change from triggering another native
			// reset on the next resume.
			mNotchStatus = status;
			SdkHelper.nativeResetNotch();
		}
     }
     
     @SuppressWarnings("deprecation")
	@Override
     protected void onPause() {
    	 // An active recording is finished before pausing, so the audio gathered so far is encoded
    	 // and the file closed instead of left open.
    	 if(mSpeaking)
    	 {
    		 finishSpeak();
    	 }
    	 super.onPause();
    	 if(mSreenOrientationListener == null)
     	{
     		return;
     	}
    	 mSreenOrientationListener.disable();
     }
      
  	public void showToast(final String msg) {
  		// Toasts must be shown on the UI thread, so this can be called from the GL or native
  		// thread.
  		runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  				Toast.makeText(YimiBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
  			}
  		});
  	}
  	
	protected void onStop() {
		super.onStop();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/*----------------权限管理---------------*/
    @Override
    public String[] getPermissions() {
        return mPermissions;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper interprets the results and calls back requestPermissionsSuccess or
        // requestPermissionsFail.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }

    @Override
    public void requestPermissionsSuccess()
    {

    }

    @Override
    public void requestPermissionsFail()
    {
        // mPermissions is replaced by the denied subset, so later getPermissions calls return only
        // those.
        mPermissions = PermissionUtil.getDeniedPermissions(this, mPermissions);
        for (String mPermission : mPermissions) {
            // The settings dialog is shown only when write-storage permission is among the denied
            // ones. Other denials end here without any prompt.
            if (mPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtil.PermissionDialog(this,"为确保您的游戏体验，以下权限是游戏所需：\n"+ PermissionUtil.permissionText(mPermissions)+"请在应用权限管理进行设置！");
                return;
            }
        }
    }
	
    public void requestPermission()
    {
      mPermissionHelper.requestPermissions();
    }



   /*------------------------退出类------------------------*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onExit() {
    }

    protected void killGame() {
        // The subclass hook runs first, while the activity is still alive. The task then goes to
        // the back, the activity finishes, the home screen is launched, and finally the process is
        // killed.
        onKillGame();
        moveTaskToBack(true);
        this.finish();
    
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	public void startSpeak(final String filename)
	{
	    // The cast assumes the engine context is this activity class, as getSelf also does.
	    final YimiBaseActivity context = (YimiBaseActivity) getContext();
	    context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first slot is reset to the microphone permission, because
                // requestPermissionsFail may have replaced the array with another denied set.
                context.mPermissions[0]="android.permission.RECORD_AUDIO";
                String[] denyPermissions = PermissionUtil.getDeniedPermissions(context,context.getPermissions());
                if (denyPermissions != null && denyPermissions.length > 0)
                {
                    // 标记是否首次调用录音
                    SharedPreferences preferences = context.getSharedPreferences("temp_record",Context.MODE_PRIVATE);
                    String  firstRecord = preferences.getString("temp_record", "");
                    if (firstRecord != ""){
                        // 非首次进入录音
                        context.showToast("为了能正常使用语音，请前往系统设置麦克风权限！");
                        return;
                    }
                    // 首次进入录音
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("temp_record", "first");
                    editor.apply();

                    // The tip text gains a microphone line for each denied RECORD_AUDIO entry
                    // before the first-request dialog is shown.
                    String str_tips = "      为了你能正常使用语音，现申请使用麦克风权限用于录音:\n";
                    for (String permission : denyPermissions)
                    {
                        if (permission.equals("android.permission.RECORD_AUDIO"))
                        {
                            str_tips += "访问麦克风(用于游戏内发起语音);\n";
                        }
                    }
                    PermissionUtil.PermissionFirstDialog(context, str_tips);
                    return;
                }


                // A second start while recording reports event 2 to native code and leaves the
                // current session untouched.
                if(context.mSpeaking)
                {
                    context.showToast("正在说话！！");
                    RecorderVoiceHelper.nativeReceiveEvent(2, "正在说话！！");
                    return;
                }
                // Any file still open from an earlier session is closed before the new target file
                // is opened.
                if(context.mOutputFile != null)
                {
                    try
                    {
                        context.mOutputFile.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    context.mOutputFile = null;
                }
                
                try
                {
                    context.mOutputFile = new FileOutputStream(new File(filename));
                } catch (FileNotFoundException e)
                {
                    // Failing to open the file reports event 2, but recording still proceeds with
                    // mOutputFile null. finishSpeak then skips encoding and reports event 1.
                    RecorderVoiceHelper.nativeReceiveEvent(2, "");
                }
                
                // Capture length, recognition text and the speaking flag are reset before
                // listening, because the recognizer callbacks read all three.
                context.mMp3Len = 0;
                context.mResult = new StringBuffer();
                context.mSpeaking = true;
                
                // The recognizer is created lazily on first use and configured on every start,
                // then native code gets event 0.
                context.checkSpeech();
                context.setParam();
                // 不显示听写对话框
                context.mIat.startListening(context.mRecognizerListener);
                
                RecorderVoiceHelper.nativeReceiveEvent(0, "");
            }
        });
	}
	public void finishSpeak()
	{
		// Nothing is done if no recognizer was ever created, so calling this before any startSpeak
		// sends no event.
		if(mIat == null){
			return;
		}
	    // Clearing the flag first makes onVolumeChanged drop any audio that arrives after this
	    // point.
	    mSpeaking = false;        
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIat.stopListening();
            }
        });
        
        // Encoding runs on the calling thread, while stopListening is posted to the UI thread, so
        // the two can overlap.
        if(mOutputFile != null)
        {
        	boolean error = false;
        	Lame.init(8000, 2, 8000, 16, 7);
            // The buffer holds mMp3Len bytes of 16-bit samples, so mMp3Len / 2 samples are
            // encoded. An odd trailing byte is left out.
            short[] data = byteArray2ShortArray(mMp3Buffer, mMp3Len / 2);
            int outLen = Lame.encode(data, data.length, mMp3Decode, mMp3BufferLen);
            try
            {
                mOutputFile.write(mMp3Decode, 0, outLen);
            } catch (IOException e2)
            {
                error = true;
                e2.printStackTrace();
            }
            // The flush writes whatever the encoder still holds. A negative length counts as an
            // error, and zero means nothing is left to write.
            outLen = Lame.flush(mMp3Decode, mMp3BufferLen);
            if(outLen < 0)
            {
            	error = true;
            }
            else if(outLen != 0)
            {
                try
                {
                    mOutputFile.write(mMp3Decode, 0, outLen);
                } catch (IOException e2)
                {
                    error = true;
                }
            }
            try
            {
                mOutputFile.close();
            } catch (IOException e)
            {
                error = true;
                e.printStackTrace();
            }
            Lame.close();            
            // Any encode, flush, write or close failure reports event 2. Otherwise event 1
            // follows, which is also sent when no file was open.
            if(error)
            {
            	mOutputFile = null;
            	RecorderVoiceHelper.nativeReceiveEvent(2, "");
            	return;
            }
        }
        mOutputFile = null;
        RecorderVoiceHelper.nativeReceiveEvent(1, "");
	}
	
	/**
	 * Each sample is built little-endian from two bytes. For example, 0x34 then 0x12 gives 0x1234
	 * (4660), and 0xFF, 0xFF gives -1 after the cast to short.
	 */
	private short[] byteArray2ShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short)((data[i*2] & 0xff ) | (data[i*2 + 1 ] & 0xff) << 8);

        return retVal;
    }
	
	public void setSpeechTip(final String tips){
	}
	

    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("sample_rate", "8000");
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "plain");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        // 设置音量大小
        mIat.setParameter("volume", "100");
        // The back-end endpoint timeout is set to 4000, the same value as the front-endpoint
        // silence timeout above.
        mIat.setParameter("vad_eos", "4000");
        mIat.setParameter("asr_ptt", "1");
    }
    
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A nonzero code means the recognizer failed to initialize. It is only shown as a
            // toast, and startSpeak still proceeds.
            if (code != 0) {
                showToast("语音初始化失败，错误码：" + code);
            }
        }
    };

	private void checkSpeech()
	{
		if(mIat==null) 
		{
			// The speech utility must exist before the recognizer is created, and both are created
			// only once, when mIat is still null.
			SpeechUtility.createUtility(this, "appid=" + "IFLYTEK_APP_ID_PLACEHOLDER");
			mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		}
	}
    
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        	// Audio that arrives when not speaking, such as after finishSpeak, is discarded.
        	if(!mSpeaking){
        		return;        	
        	}
            // Only the bytes left in mMp3Buffer are kept, so a recording longer than the buffer
            // keeps its first 38 seconds.
            int len = Math.min(data.length, mMp3BufferLen - mMp3Len);
            System.arraycopy(data, 0, mMp3Buffer, mMp3Len, len);
            mMp3Len += len;
            // The reported volume is scaled by 100/30 with integer division. For example, 15
            // becomes 50, 30 becomes 100, and 7 becomes 23.
            RecorderVoiceHelper.nativeSetVoiceVolume(String.valueOf(volume * 100 / 30));
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showToast("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            // Recognizer errors show the description and send event 3. The speaking flag and
            // output file are left for finishSpeak.
            showToast(error.getPlainDescription(true));
            RecorderVoiceHelper.nativeReceiveEvent(3, "");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showToast("结束说话");
            // Native code is told that the end of speech was detected, separately from the events
            // sent by finishSpeak.
            RecorderVoiceHelper.nativeCloseWhenRecordeFinished();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
        	// Partial results are appended in order, and the whole text goes to native code with
        	// event 4 only on the last piece.
        	mResult.append(results.getResultString());
            if(isLast){
                RecorderVoiceHelper.nativeReceiveEvent(4, mResult.toString());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

	private void monitorBatteryState() {
        
        mBatteryLevelRcvr = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Only the level extra is kept, defaulting to 0 when absent. getBatteryLevel
                // returns this cached value, which stays 0 until the first broadcast.
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    mBatteryLevel = intent.getIntExtra("level", 0);
                }
            }
        };
        
        mBatteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(mBatteryLevelRcvr, mBatteryLevelFilter);
    }

    
    
    public final int getBatteryLevel()
    {
        return mBatteryLevel;
    }
    
    public void restartApplication() {
        // Relaunches the launcher entry of this package with CLEAR_TOP without killing the
        // process.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    public boolean hasPreferredApplication(Context context, Intent intent) {
        final ResolveInfo ri = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // False when no activity matches or when the match belongs to the system "android"
        // package.
        return ri != null && !"android".equals(ri.activityInfo.packageName);
    }
    
    public void openUrl(final String url) {
        // Any failure to start the viewer, such as no app handling the URI, is only printed.
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // This snippet hides the system bars.
    public void hideBar() {
        // Set the IMMERSIVE flag.
        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // Immersive mode counts as on when the sticky bit is already set, so once applied the
        // flags are not written again.
        boolean isImmersiveModeEnabled = ((newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == newUiOptions);
        if (!isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode on. ");

            // Each flag is added only on the API level that defines it, and all are written back
            // in one call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }
 
    public void initSdk(Bundle savedInstanceState){
        if (!m_bFirst){
            return;
        }
        m_bFirst = false;
        // One video widget is created up front and hidden. openVideo and stopVideo reuse its index
        // for every playback.
        mVideoViewIndex = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.setVideoVisible(mVideoViewIndex, false);
        setVideoCallbackListener(videoExeListener);
        
        // The subclass SDK hook runs last, after the video widget and its callback are in place.
        _initSDK(savedInstanceState);
    }

    //子类自己的SDK初始化，子类实现就行
    protected void _initSDK(Bundle savedInstanceState) {

    }

    public void doExit(){}

    public void onPay(final String order, final String playerId, final String playerName, final String callBackStr, final int money, final int payType, final String payCallbackUrl, final String itemName, final int level, final String gameGold, final String extStr, final String serverName, final String itemId, final String serverID) {}

    public void onLogin() {}

    public void onLogout() {}

    public void onSwitchAccount() {}
    
    public void onSetRoleData(final int infoType, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName, final String createTime, final String gold, final String faction, final String factionId, final String factionRoleId, final String factionRoleName, final String app_version, final String res_version, final String power, final String friendList, final String param2) {}

    public void onKillGame() {}
    private Cocos2dxVideoHelper.OnVideoExecuteCallbackListener videoExeListener = new Cocos2dxVideoHelper.OnVideoExecuteCallbackListener()
    {      
        @Override
        public void onCallbackEvent(int idx, int type)
        {
            // Callback types 2, 3 and 5 end playback: native code is told and the widget is
            // hidden. Type 4 is passed to native code as a click, and other types are ignored.
            if(type == 2 || type == 3)
            {
                SdkHelper.nativeFinishCGPlay();
                Cocos2dxVideoHelper.setVideoVisible(idx, false);
            }
            else if(type == 4)
            {
                SdkHelper.nativeCGClick();
            }
            else if(type == 5)
            {
                SdkHelper.nativeFinishCGPlay();
                Cocos2dxVideoHelper.setVideoVisible(idx, false);
            }
      }
    };
      
    public String onGetMeta(final String key) {
      return "";
    }
    	
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView(){
        // The engine creates its GL view through this override, so the Lua-specific surface view
        // is used.
        return new LuaGLSurfaceView(this);
    }

    
    public boolean hasNavigationBar(Context context) {
    	boolean hasNavigationBar = false;
    	Resources rs = context.getResources();
    	int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    	// The system bool resource gives the default, and 0 means it was not found, leaving false.
    	if (id > 0) {
    		hasNavigationBar = rs.getBoolean(id);
    	}
    	try {
    		Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
    		Method m = systemPropertiesClass.getMethod("get", String.class);
    		String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
    		// The system property overrides the resource: "1" forces no bar, "0" forces a bar, and
    		// any other value keeps the resource result. Reflection failures are printed and keep
    		// it too.
    		if ("1".equals(navBarOverride)) {
    			hasNavigationBar = false;
    		} else if ("0".equals(navBarOverride)) {
    			hasNavigationBar = true;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return hasNavigationBar;
    }
	
    public boolean vivoNavigationGestureEnabled(Context context) {
		// A missing setting reads as off, so the gesture check is false unless the setting is
		// present and nonzero.
		int val = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return val != NAVIGATION_GESTURE_OFF;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit hook runs on back presses, and the key is then still handed to the default
            // handling.
            onExit();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public void openVideo(String videoPath, int x, int y, int width, int height)
    {
        int left = Cocos2dxGLSurfaceView.getInstance().getLeft();
        int top = Cocos2dxGLSurfaceView.getInstance().getTop();
        int right = Cocos2dxGLSurfaceView.getInstance().getWidth();
        int bottom = Cocos2dxGLSurfaceView.getInstance().getHeight();
        
        // A zero argument falls back to the GL view's own left, top, width or height. For example,
        // width 0 on a 1920-wide view plays at 1920.
        x = x==0?left:x;
        y = y==0?top:y;
        int w = width==0?right:width;
        int h = height==0?bottom:height;
        Cocos2dxVideoHelper.setVideoRect(mVideoViewIndex, x, y, w, h);
        // The path is set, the position rewound to 0, and playback started before the widget is
        // made visible.
        Cocos2dxVideoHelper.setVideoUrl(mVideoViewIndex, 0, videoPath);
        Cocos2dxVideoHelper.seekVideoTo(mVideoViewIndex, 0);
        
        Cocos2dxVideoHelper.startVideo(mVideoViewIndex);
        Cocos2dxVideoHelper.setVideoVisible(mVideoViewIndex, true);
    }

    
    /**
     * Judged from the build's fingerprint, model, manufacturer, product and hardware.
     */
    public static boolean isAndroidEmulator()
    {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.startsWith("sdk")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    public static YimiBaseActivity getSelf()
    {
        // The cast assumes the engine context is this activity class, and it fails otherwise.
        return (YimiBaseActivity)Cocos2dxActivity.getContext();
    }

    public void stopVideo()
    {
        Cocos2dxVideoHelper.stopVideo(mVideoViewIndex);
    }
    
    public static void SetPortrait(String arg0, String arg1, String arg2)
    {
      // "1" gives portrait; any other value, including null, gives landscape. arg1 and arg2 are
      // not read.
      if ("1".equals(arg0))
      {
        // Uses SdkHelper.gameActivity, which is set in onCreate, so this must not run before the
        // activity is created.
        SdkHelper.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      else
      {
        SdkHelper.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }
    }
    
    protected void startGame()
    {
    	// A non-null listener means the game already started, so battery monitoring and the
    	// listener are set up only once.
    	if(mSreenOrientationListener != null)
    	{
    		return;
    	}
    	monitorBatteryState();
    	mSreenOrientationListener = new SreenOrientationListener(this);
    	// The orientation listener exists before the engine starts, so onResume and onPause can
    	// use it from then on.
    	super.startGame();
    }

}
