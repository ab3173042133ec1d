/*
 * Fires QuickSDK's login, logout and switch-account notifiers, and calls HYPlatform's Login and
 * Logout, on a launched game. It then checks the calls logged under the native tag through
 * Game.nativeCalls. Each test begins with Game.start, which clears the log so it holds only what
 * the test caused. Each runs Game.idle so that work posted to the main looper has run before the
 * asserts.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, logout and switch account, as QuickSDK answers them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Builds a QuickSDK user with only a uid and a token, to feed the switch-account notifier.
     */
    private static UserInfo user(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUID(uid);
        user.setToken(token);
        return user;
    }

    @Test
    public void loginSendsTheSignedInUserToNative() throws Exception {
        Game.start();
        HYPlatform.Login();
        Game.idle();

        List<String> calls = Game.nativeCalls();
        assertEquals(3, calls.size());
        // The token is 36 characters of hex digits and dashes, so it is matched by pattern rather
        // than by value; the uid is "guest".
        assertTrue(calls.get(0), calls.get(0).matches("SetGamePlatformInfo\\([-0-9a-f]{36}, guest\\)"));
        assertEquals("SetGamePlatformLoginRet({\"code\": \"1000\", \"msg\": \"success\"})", calls.get(1));
        assertEquals("SetMultiUserID(guest)", calls.get(2));
    }

    @Test
    public void cancelledOrFailedLoginSendsMinusOneAndNoUserSendsNothing() throws Exception {
        Game.start();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("-2", "denied");
        // A success with no user produces no native call, which is why only two entries are
        // expected below.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        Game.idle();

        assertEquals(List.of("SetGamePlatformLoginRet({\"code\": \"-1\"})", "SetGamePlatformLoginRet({\"code\": \"-1\"})"),
            Game.nativeCalls());
    }

    @Test
    public void logoutEndsWithZeroAndForgetsTheRole() throws Exception {
        Game.start();
        HYPlatform.EnterGame(RoleAndPayTest.ROLE);
        HYPlatform.Logout();
        // An empty UpdateRole normally reuses the cached role (see RoleAndPayTest). Here every
        // field comes out empty, which shows that Logout dropped the role EnterGame set.
        HYPlatform.UpdateRole("");
        Game.idle();

        assertEquals(List.of("OnLogoutEnd(0)"), Game.nativeCalls());
        assertTrue(Game.last("QuickSDK", "setGameRoleInfo").startsWith(
            "setGameRoleInfo {serverID=, serverName=, gameRoleName=, gameRoleID=, gameUserLevel=,"));
    }

    @Test
    public void failedLogoutEndsWithOne() throws Exception {
        Game.start();
        QuickSDK.getInstance().getLogoutNotifier().onFailed("-1", "busy");
        Game.idle();

        assertEquals(List.of("OnLogoutEnd(1)"), Game.nativeCalls());
    }

    @Test
    public void switchAccountSendsTheNewUserAndAnEmptyUidAsMinusOne() throws Exception {
        Game.start();
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("u2", "t2"));
        // An empty uid reaches native as -1, while the token still passes through as t3.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("", "t3"));
        Game.idle();

        assertEquals(List.of("OnSwitchAccount(0, t2, u2)", "OnSwitchAccount(0, t3, -1)"), Game.nativeCalls());
    }

    @Test
    public void failedOrCancelledSwitchEndsAsAFailedLogout() throws Exception {
        Game.start();
        // A failed switch and a cancelled switch each report OnLogoutEnd(1), the same as a failed
        // logout.
        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("-1", "busy");
        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        Game.idle();

        assertEquals(List.of("OnLogoutEnd(1)", "OnLogoutEnd(1)"), Game.nativeCalls());
    }
}
