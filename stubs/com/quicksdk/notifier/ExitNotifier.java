// Stand-in for QuickSDK's exit callback (not rebuilt), as the game implements it.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
