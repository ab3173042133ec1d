// Stand-in for QuickSDK's init callback (not rebuilt), as the game implements it.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
