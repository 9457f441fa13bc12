/*
 * Stand-in for the iFlytek speech SDK: the utility that the SDK wants made before a recognizer.
 * No speech service is reached, so there is nothing for it to set up.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    /**
     * Ignores params, which the SDK reads.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
