/*
 * Static bridge between the game engine and the Android activity held in gameActivity, which most
 * methods use, so it must be set before they are called. Requests such as login, pay, exit,
 * clipboard copy and video playback are posted to the UI thread and return at once; the activity
 * does the work later, and outcomes travel back through the native methods. The other methods
 * answer synchronously with device, network, storage, memory and manifest data, caching the
 * safe-area inset and the install UUID in static fields.
 */
package com.pelvano.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SdkHelper
{
	/**
	 * Shared by every caller; methods that dereference it throw NullPointerException if it is
	 * still null.
	 */
	public static YimiBaseActivity gameActivity;

	/**
	 * Codes returned by getNetworkType, which also returns 0 for no or unrecognised connection.
	 */
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;			//中国移动cmwap
	public static final int NETTYPE_CMNET = 0x03;			//中国移动cmnet

	/**
	 * Holds the last value computed by getSafeAreaLeft; safeAreaRight is returned by
	 * getSafeAreaRight as is, without any measurement.
	 */
	public static int safeAreaLeft = 0;
	public static int safeAreaRight = 0;
	/**
	 * Memo for getUUID, so shared preferences are read at most until the first successful call.
	 */
	private static String uuid = null;
	/**
	 * Negative means unset; any value of 0 or more is returned by getSafeAreaLeft instead of
	 * measuring the notch.
	 */
	public static int safeAreaLeftAlways = -1;

	public static void setRoleData(final int infoType, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName, final String createTime, final String gold, final String faction, 
		final String factionId, final String factionRoleId, final String factionRoleName, final String app_version, final String res_version, final String power, final String friendList, final String param2)
	{
		// runOnUiThread queues the handler when called off the main thread, so this method can
		// return before onSetRoleData runs.
		gameActivity.runOnUiThread(new Runnable() { 
		    @Override  
		    public void run() {  
		       gameActivity.onSetRoleData(infoType, roleId, roleName, roleLevel, serverId, serverName, createTime, gold, faction, factionId, factionRoleId, factionRoleName, app_version, res_version, power, friendList, param2);
		    }
		});
	}

	public static void login()
	{
		gameActivity.runOnUiThread(new Runnable() { 
		    @Override  
		    public void run() {  
		       gameActivity.onLogin();
		    }
		});
	}
	
	public static void logout()
	{
		gameActivity.runOnUiThread(new Runnable() { 
		    @Override  
		    public void run() {  
		       gameActivity.onLogout();
		    }
		});
	}

	public static void switchAccount()
	{
		gameActivity.runOnUiThread(new Runnable() { 
		    @Override  
		    public void run() {  
		       gameActivity.onSwitchAccount();
		    }
		});
	}

	/**
	 * Falls back to 0 for null or non-numeric input, e.g. "42" gives 42 but "abc" and "" give 0,
	 * so callers cannot tell a real 0 from a parse failure.
	 */
	public static int String2Int(String str)
	{
		int i = 0;
		try {
			i = Integer.parseInt(str);  
		} catch (NumberFormatException e) {
			i = 0;
			e.printStackTrace();
		} 
		return i;
	} 

	public static void pay(
			final String order,
			final String playerId,
			final String playerName,
			final String callBackStr,
			final int money,
			final int payType,
			final String payCallbackUrl,
			final String itemName,
			final int level,
			final String gameGold,
			final String extStr,
			final String serverName,
			final String itemId,
			final String serverID
	        )
	{
		gameActivity.runOnUiThread(new Runnable() { 
		    @Override
		    public void run() {  
		       gameActivity.onPay(order, playerId, playerName, callBackStr, money, payType, payCallbackUrl, itemName, level, gameGold, extStr, serverName, itemId, serverID);
		    }
		});
	}

	public static void exitGame()
	{
		gameActivity.runOnUiThread(new Runnable() { 
		    @Override
		    public void run() {  
		    	gameActivity.onExit();
		    }
		});
	}

	public static String getGameVersion()
	{
		// Returns "" when the package lookup fails; versionName itself may also be null if the
		// manifest sets none.
		PackageManager manager = gameActivity.getPackageManager();
        String version = "";
        try
        {
        	PackageInfo info = manager.getPackageInfo(gameActivity.getPackageName(), 0);
        	version = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e) 
        {
			e.printStackTrace();
		}

        return version;
	}

	public static int getNetworkType()
	{
		// Mapping: no active network gives 0, Wi-Fi gives NETTYPE_WIFI, mobile is split by its
		// extra info string, and every other transport type gives 0.
		ConnectivityManager connectivityManager = (ConnectivityManager) gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
	   
	    if (activeNetInfo == null)
	    {  
	    	return 0;  
	    }  
	    
	    int netType = activeNetInfo.getType();  
	    if (netType == ConnectivityManager.TYPE_MOBILE) 
	    {  
	    	netType = NETTYPE_CMNET;  
	        String extraInfo = activeNetInfo.getExtraInfo();  
	        // A mobile network with no extra info is reported as 0, not as a mobile type.
	        if (extraInfo == null || extraInfo.length() == 0)
	        {  
	        	netType = 0;	
	        }
	        else if(extraInfo.toLowerCase().equals("cmnet"))
	        {  
	        	netType = NETTYPE_CMNET;  
	        }  
	        else 
	        {  
	        	netType = NETTYPE_CMWAP;  
	        }
	    }
	    else if (netType == ConnectivityManager.TYPE_WIFI)
	    {  
	    	netType = NETTYPE_WIFI;  
	    } 
	    else
	    {
	    	netType = 0;
	    }
	    
	    return netType;  
	}
	
	public static final boolean isAndroidEmulator()
	{
		boolean bEmulator = YimiBaseActivity.isAndroidEmulator();
		// Logs at error level on every call.
		Log.e("isAndroidEmulator", ": bEmulator = " + bEmulator);
		
		return bEmulator;
	}
	
	public static final int getBatteryLevel()
	{
		return gameActivity.getBatteryLevel();
	}
	
	public static File saveBitmap(String picName, Bitmap bm) {
        // Writes into the same directory that getPhotoAlbumPath returns, so
        // noticeToSystem(picName) can find the file afterwards.
        File f = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/", picName);
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, so callers must check it themselves.
        return f;
    }
	
	public static final void copyUrlToBoard(final String url)
	{
	       gameActivity.runOnUiThread(new Runnable() { 
	            @Override
	            public void run() {  
	            	// The cast to the older android.text.ClipboardManager works because the
	            	// framework clipboard service subclasses it.
	            	ClipboardManager clip = (ClipboardManager) YimiBaseActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);  
	            	clip.setText(url); 
	            	gameActivity.showToast("复制成功");
	            }
	        });
	}
	
	public static final String getPhotoAlbumPath()
	{
		return Cocos2dxHelper.getCocos2dxWritablePath() + "/";
	}
	
	/**
	 * imageName is a file name relative to getPhotoAlbumPath. The broadcast asks the media scanner to
	 * index the file so the gallery can show it.
	 */
	public static final void noticeToSystem(String imageName)
	{
		Log.e("noticeToSystem", imageName);
		final String fname = getPhotoAlbumPath() + imageName;
		File f = new File(fname);
		if(!f.exists())
		{
			// A missing file only shows a failure toast; no broadcast is sent.
			gameActivity.showToast("保存失败");
		}
		else
		{
			 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	         Uri uri = Uri.fromFile(f);  
	         intent.setData(uri);  
	         gameActivity.sendBroadcast(intent);
	         gameActivity.showToast("保存成功：" + imageName);
		}
	}
	
	/**
	 * Implemented in the loaded native library; calling any of these before it is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeFinishCGPlay();

	public static native void nativeCGClick();

	public static native void nativePaySuccess();

	public static native void nativeLoginResult(final int resultCode,final String userId,final String token,final String userName,final String sign,final String time,final String extra);

	public static native void nativeInitSuccess(final String channel);

	public static native void nativeLogoutResult();

	public static native void nativeSetDriveDir(final int dirType);

	public static native void nativePayCancle(final String order);

	public static native void nativeFuncCallback(final String func, final String param, final String callbackid, final String callbackfunc);

	public static native void nativeVersionUpdate(final String param);

	public static native void nativeResetNotch();

	public static native void nativeSdkShareCallback(String platform, String code);


	public static native void nativeRealNameCheckSuccess(final String age, final String nameid, final String idcard);

	public static native void nativeRealNameCheckFail();

	public static native void nativeRealNameCheckNotSupport();



	public static String getBuildID() {
	    return gameActivity.getPackageName();
    }
	public static String getSDPath(){
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// Returns "" when external storage is not mounted.
		return sdDir == null ? "" : sdDir.toString();
	}
	public static int getSafeAreaLeft() {
		// Without an override the notch is measured again on every call and the result also stored
		// in safeAreaLeft.
		if (safeAreaLeftAlways >= 0) {
			return  safeAreaLeftAlways;
		}
		safeAreaLeft = NotchUtils.getNotchHeight(gameActivity,true);
		return safeAreaLeft;

	}
	public static int getSafeAreaRight() {
		return safeAreaRight;
	}


	public static long toastMemo() {
		long availMemory=0;
		try
		{
			ActivityManager am = (ActivityManager) gameActivity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);

			// Integer division to MiB, e.g. 1,572,864,000 available bytes becomes 1500; returns 0
			// if the query throws.
			availMemory = mi.availMem/ (1024*1024);

		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return availMemory;

	}

	public static void onPlayCG(final String path, final int x, final int y, final int width,
			final int height) {
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.openVideo(path, x, y, width, height);
			}
		});
	}

	public static void onCGStop() {
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.stopVideo();
			}
		});
	}
	public static String getUUID(){
		if (uuid != null)
			return uuid;
		// Order: in-memory value, then the stored preference, and only then a new random UUID that
		// is persisted.
		SharedPreferences prefs = gameActivity.getSharedPreferences("tsqt_uuid", Context.MODE_PRIVATE);
		String uuid_str = prefs.getString("uuid", "");
		if (uuid_str.length() != 0)
		{
			SdkHelper.uuid = uuid_str;
			return uuid_str;
		}

		String newUuid = UUID.randomUUID().toString();

		SharedPreferences.Editor ed = prefs.edit();

		ed.putString("uuid", newUuid);
		// apply writes asynchronously, but the in-memory copy set next keeps later calls
		// consistent within this process.
		ed.apply();
		SdkHelper.uuid = newUuid;
		return SdkHelper.uuid;
	}
	public static String getDeviceID(){
		String deviceID = SystemUtils.getIMEI(gameActivity);
		// A null IMEI falls back to the persisted install UUID, so the returned ID may change
		// meaning between devices.
		return deviceID == null ? getUUID():deviceID;
	}
	public static String getDeviceManufacurer(){
		return SystemUtils.getDeviceBrand();
	}
	public static String getDeviceModel(){
		return SystemUtils.getSystemModel();
	}
	public static String getDeviceVersion(){
		return SystemUtils.getSystemVersion();
	}
	public static String getAppName(){
		try  {
			Context context = gameActivity;
			//获得PackageManager对象
			PackageManager packageManager = context.getPackageManager();
			//通过PackageManager,getPackageInfo得到PackageInfo对象，PackageInfo类相当于AndroidMainFest中的所有节点对象
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			//获得<application>节点的lable属性的labelRes
			int labelRes = packInfo.applicationInfo.labelRes;
			// If the label is a literal string, labelRes is 0 and getString throws; the catch then
			// makes the method return null.
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  null;
	}
	public static String getLocalIpAddress(){
		return IPUtils.getIpAddress(gameActivity);
	}
	/**
	 * Lookup order: string meta-data, then integer meta-data when the key exists, then a resource
	 * string; any exception resets to "" and the later passes retry the integer and resource
	 * lookups. Example: meta-data key with integer 137 yields null from getString, containsKey is
	 * true, so the result is "137".
	 */
	public static String getMetaData(String key,Context ctx){
		String value = "";
	    try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
	        value = appInfo.metaData.getString(key);//如果获取的是字符串，例如value ="http://....";
	        // Bundle.getString returns null for a non-string value, which is what sends integer
	        // entries down this branch.
	        if ((value == null || value.isEmpty()) && appInfo.metaData.containsKey(key)) {
	           value = ""+ appInfo.metaData.getInt(key);//如果获取的是int值，例如value = "137";
	        }
	        if (value == null || value.isEmpty()) {
	            value = ResourcesUtils.getString( key, ctx);
	        }
		}catch (Exception e ){
	        value = "";
		}
		// Second chance for the integer lookup, reached for example when the first block threw
		// before it.
		if(value.isEmpty()) {
			try {
				ApplicationInfo appInfo = ctx.getPackageManager()
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo.metaData.containsKey(key))
					value = ""+ appInfo.metaData.getInt(key);//如果获取的是int值，例如value = "137";
			}catch (Exception e ){
				value = "";
			}

		}
		if(value.isEmpty()) {
			try {
				value =  ResourcesUtils.getString( key, ctx);
			}catch (Exception e ){
				value = "";
			}

		}


		return value;    
	}
	public static String getMetaDataWithKey(String key){
		// A non-empty value from the activity wins; otherwise the manifest and resource lookup in
		// getMetaData is used.
		String value = gameActivity.onGetMeta(key);
		if(!value.isEmpty()) {
			return value;
		}
		return getMetaData(key,gameActivity);
	}
	public static void realNameCheck() {
	}
	public static void openUrl(String url) {
		// Exact string match against the configured agreement URLs; if both configured values are
		// "" and url is "", the first branch wins.
		if(url.compareTo(getMetaDataWithKey("user_agree"))==0) {
			YmAgreementDialog dlg = new YmAgreementDialog("agree");
			dlg.show(gameActivity.getFragmentManager(),"agreementDialog");
		}else if (url.compareTo(getMetaDataWithKey("user_private"))==0) {
			// The no-argument dialog is shown for the privacy URL, the "agree" variant above for
			// the user agreement.
			YmAgreementDialog dlg = new YmAgreementDialog();
			dlg.show(gameActivity.getFragmentManager(),"agreementDialog");
		}else {
			// Any URL matching neither key is handed to the activity.
			gameActivity.openUrl(url);
		}

	}
	/**
	 * Empty bodies: these calls do nothing on this platform.
	 */
	public static void fbShare(int type ,String path) {	}
	public static void openWebview(int width, int height, String url) {	}
	public static void uploadZoneId(String game_id, String zone_id) { }
	public static void consumeItem(String user_id, String item_id) { }

	public static void goToCommunity(String platform_type, int switch_type) { }

	/**
	 * Always false, matching getShareGame below, which ignores its arguments and never calls back.
	 */
	public static final boolean isEnbaleShareGame() {
		return false;
	}

	public static final void getShareGame(final String uid, final String playerId, final int playerLevel, final String playerName, final String serverId, final String serverName, final String callBack) {

	}

}
