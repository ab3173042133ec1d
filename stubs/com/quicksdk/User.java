// Stand-in for QuickSDK's User (sign-in, not rebuilt): login signs in a guest with a fresh token,
// logout succeeds, and the role data is only logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        UserInfo user = new UserInfo();
        user.setUID("guest");
        user.setUserName("Guest");
        user.setToken(UUID.randomUUID().toString());
        Log.i(QuickSDK.TAG, "login " + user.getUID());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo " + role + " create=" + isCreateRole);
    }
}
