/*
 * Stand-in for the game engine's native library libcocos2dlua: it holds the natives of SdkHelper
 * and RecorderVoiceHelper that the Java side calls. Each one logs its name and arguments through
 * android.util.Log under the tag "cocos2dlua", so a run or a test can see what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static char texts[8][512];
static int nextText = 0;

/* The text of a Java string, or "null"; good until eight more calls. */
static const char *str(JNIEnv *env, jstring s)
{
    char *text = texts[nextText++ % 8];
    if (s == NULL) {
        return "null";
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(text, sizeof texts[0], "%s", utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return text;
}

static void logCall(JNIEnv *env, const char *format, ...)
{
    char msg[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(msg, sizeof msg, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dlua"), (*env)->NewStringUTF(env, msg));
}

#define SDK(name) JNIEXPORT void JNICALL Java_com_pelvano_common_SdkHelper_##name
#define VOICE(name) JNIEXPORT void JNICALL Java_com_pelvano_common_RecorderVoiceHelper_##name

SDK(nativeFinishCGPlay)(JNIEnv *env, jclass cls) { logCall(env, "nativeFinishCGPlay()"); }

SDK(nativeCGClick)(JNIEnv *env, jclass cls) { logCall(env, "nativeCGClick()"); }

SDK(nativePaySuccess)(JNIEnv *env, jclass cls) { logCall(env, "nativePaySuccess()"); }

SDK(nativeLoginResult)(JNIEnv *env, jclass cls, jint code, jstring userId, jstring token, jstring userName,
                       jstring sign, jstring time, jstring extra)
{
    logCall(env, "nativeLoginResult(%d, %s, %s, %s, %s, %s, %s)", code, str(env, userId), str(env, token),
            str(env, userName), str(env, sign), str(env, time), str(env, extra));
}

SDK(nativeInitSuccess)(JNIEnv *env, jclass cls, jstring channel) { logCall(env, "nativeInitSuccess(%s)", str(env, channel)); }

SDK(nativeLogoutResult)(JNIEnv *env, jclass cls) { logCall(env, "nativeLogoutResult()"); }

SDK(nativePayCancle)(JNIEnv *env, jclass cls, jstring order) { logCall(env, "nativePayCancle(%s)", str(env, order)); }

SDK(nativeResetNotch)(JNIEnv *env, jclass cls) { logCall(env, "nativeResetNotch()"); }

VOICE(nativeReceiveEvent)(JNIEnv *env, jclass cls, jint event, jstring msg)
{
    logCall(env, "nativeReceiveEvent(%d, %s)", event, str(env, msg));
}

VOICE(nativeSetVoiceVolume)(JNIEnv *env, jclass cls, jstring volume) { logCall(env, "nativeSetVoiceVolume(%s)", str(env, volume)); }

VOICE(nativeCloseWhenRecordeFinished)(JNIEnv *env, jclass cls) { logCall(env, "nativeCloseWhenRecordeFinished()"); }
