/*
 * Application class that only defers start-up to QuickSdkApplication.
 */
package com.pelvano.game;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
	public void onCreate() {
		super.onCreate();
	}
}
