/*
 * Stand-in for the QuickSDK channel SDK: the application that the SDK wants the game to run on.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
