// Stand-in for QuickSDK's logout callback (not rebuilt), as the game implements it.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
