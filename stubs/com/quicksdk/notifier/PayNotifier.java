// Stand-in for QuickSDK's payment callback (not rebuilt), as the game implements it.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String payMessage, String errorMessage);
}
