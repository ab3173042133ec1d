/*
 * Exercises the HY SDK side of HYPlatform. It pulls the GameListener that HYPlatform registered
 * with GameCenter by reflection, fires its callbacks directly, and checks the native calls they
 * produce. It also checks the device info getters, the share intent built by SharePicture, and the
 * channel and version that SetAppInfo hands to Bugly's CrashReport.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.hy.sdk.GameCenter;
import com.hy.sdk.GameListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HY SDK's callbacks, device info, sharing and crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class HYSdkTest {

    /** The listener that HYPlatform handed GameCenter.Init. */
    private static GameListener listener() throws Exception {
        // Reads GameCenter's private mListener field, because the listener is not otherwise
        // reachable. Every test here depends on that field name.
        Field field = GameCenter.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (GameListener) field.get(GameCenter.getInstance());
    }

    @Test
    public void resultCodesAreMappedForNative() throws Exception {
        Game.start();
        GameListener listener = listener();
        // Traced mappings: pay 1000 gives 0 and 1001 gives 1; logout 1000 gives 0 and 5 gives 1;
        // exit 1000 gives 0 and 1002 gives 1; init 1003 arrives as 3. The order id passes through
        // unchanged.
        listener.onPayFinished(1000, "o-1");
        listener.onPayFinished(1001, "o-2");
        listener.onLogoutFinished(1000);
        listener.onLogoutFinished(5);
        listener.onExitEnd(1000);
        listener.onExitEnd(1002);
        listener.onInitialized(1003);
        listener.initGoogleAIDDone("aid-1");
        Game.idle();

        assertEquals(List.of("OnBuyGoodsEnd(0, o-1)", "OnBuyGoodsEnd(1, o-2)", "OnLogoutEnd(0)", "OnLogoutEnd(1)",
            "OnExitGameEnd(0)", "OnExitGameEnd(1)", "OnGamePlatformInitRet(3)", "OnInitGoogleAIDDone(aid-1)"),
            Game.nativeCalls());
    }

    @Test
    public void loginSetsTheUserOnlyOnSuccessAndAnEmptyIdAsMinusOne() throws Exception {
        Game.start();
        // Three payloads: a success with a user id, a success with an empty id, and a failure with
        // code 1001.
        String ok = "{\"code\":\"1000\",\"token\":\"t\",\"userId\":\"u\"}";
        String noId = "{\"code\":\"1000\",\"token\":\"t\",\"userId\":\"\"}";
        String failed = "{\"code\":\"1001\"}";
        listener().onLoginFinished(ok);
        listener().onLoginFinished(noId);
        listener().onLoginFinished(failed);
        Game.idle();

        // On code 1000, platform info is sent before the login result, and an empty userId becomes
        // -1. A failure sends only the login result. In every case the JSON is echoed unchanged.
        assertEquals(List.of("SetGamePlatformInfo(t, u)", "SetGamePlatformLoginRet(" + ok + ")",
            "SetGamePlatformInfo(t, -1)", "SetGamePlatformLoginRet(" + noId + ")", "SetGamePlatformLoginRet(" + failed + ")"),
            Game.nativeCalls());
    }

    @Test
    public void deviceInfoIsTheDevicesOwn() throws Exception {
        AppActivity activity = Game.start();
        // Writes ANDROID_ID into secure settings, so GetAndroidID is expected to return exactly
        // this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        HYPlatform.InitGoogleAID();
        Game.idle();

        assertEquals(List.of("com.haoyao.dgame.quick", "1.17", Build.MODEL, Build.VERSION.RELEASE, "a1b2c3"),
            List.of(HYPlatform.GetPackageName(), HYPlatform.GetAppVersion(), HYPlatform.GetDeviceModel(),
                HYPlatform.GetOSVersion(), HYPlatform.GetAndroidID()));
        // With no advertising id available, InitGoogleAID reports OnInitGoogleAIDDone with an
        // empty argument.
        assertEquals(List.of("OnInitGoogleAIDDone()"), Game.nativeCalls());
    }

    @Test
    public void sharePictureStartsAShareOfTheFile() throws Exception {
        AppActivity activity = Game.start();
        HYPlatform.SharePicture("/sdcard/shot.png", "weixin");

        // The started activity is a chooser. The ACTION_SEND intent wrapped in it carries the file
        // URI as its stream; the second argument has no asserted effect.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAppInfoSetsUpCrashReportingForTheChannel() throws Exception {
        Game.start();
        HYPlatform.SetAppInfo("c1", "1.17");

        // The channel gets "-android" appended (c1 becomes c1-android), and the version passes
        // unchanged.
        assertEquals("c1-android", CrashReport.getAppChannel());
        assertEquals("1.17", CrashReport.getAppVer());
    }
}
