// Stand-in for the HY SDK's callback interface (the maker's SDK, not rebuilt), as the game
// implements it.
package com.hy.sdk;

public interface GameListener {
    void onPayFinished(int code, String order);

    void onLogoutFinished(int code);

    void onLoginFinished(String ret);

    void onInitialized(int code);

    void onExitEnd(int code);

    void initGoogleAIDDone(String aid);
}
