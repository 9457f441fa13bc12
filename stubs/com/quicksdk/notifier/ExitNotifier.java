/*
 * Stand-in for the QuickSDK channel SDK: the outcome of exit.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
