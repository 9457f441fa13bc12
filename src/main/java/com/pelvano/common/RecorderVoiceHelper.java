/*
 * Java declarations of native callbacks; each call needs the native library already loaded, or it
 * throws UnsatisfiedLinkError.
 */
package com.pelvano.common;

/**
 * The engine's voice-message callbacks, implemented in libcocos2dlua. Events: 0 started, 1 file
 * written, 2 failure, 3 recognizer error, 4 the final text.
 */
public class RecorderVoiceHelper {
    public static native void nativeReceiveEvent(int event, String msg);

    /**
     * The volume is sent as text.
     */
    public static native void nativeSetVoiceVolume(String volume);

    public static native void nativeCloseWhenRecordeFinished();
}
