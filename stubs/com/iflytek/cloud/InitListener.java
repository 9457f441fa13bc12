/*
 * Stand-in for the iFlytek speech SDK: told whether a recognizer started (0) or not.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
