/*
 * Stand-in for the QuickSDK channel SDK: the outcome of init.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
