/*
 * Checks QuickSDK start-up. Launching reports the channel, account-switch support and the init
 * result to native, and leaves HYPlatform.isSDKInited true. An init failure with the message
 * "please init again" is retried after a delay, five times, before -1 is reported.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.QuickSDK;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchInitialisesTheSdksAndTellsNative() throws Exception {
        // Uses launch rather than start, so the start-up calls stay in the log.
        Game.launch();

        List<String> calls = Game.nativeCalls();
        assertTrue(calls.toString(), calls.containsAll(
            List.of("SetMultiChanID(0)", "SetIsSupportAccountSwitch(1)", "OnGamePlatformInitRet(0)")));
        assertTrue(HYPlatform.isSDKInited());
    }

    @Test
    public void pleaseInitAgainIsRetriedFiveTimesThenFails() throws Exception {
        Game.start();
        for (int i = 1; i <= 5; i++) {
            QuickSDK.getInstance().getInitNotifier().onFailed("please init again", "cold start");
            // After 1400 ms the retry has not yet run, and after another 100 ms it has, so the
            // delay lies between 1400 and 1500 ms. Counts are cumulative: after failure i there
            // are i retries.
            Game.idleFor(1400);
            assertEquals(i - 1, Collections.frequency(Game.logs("QuickSDK"), "init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY"));
            Game.idleFor(100);
            assertEquals(i, Collections.frequency(Game.logs("QuickSDK"), "init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY"));
            assertFalse(Game.nativeCalls().contains("OnGamePlatformInitRet(-1)"));
        }
        // A sixth failure is not retried and reports -1 to native instead.
        QuickSDK.getInstance().getInitNotifier().onFailed("please init again", "cold start");
        Game.idle();
        assertTrue(Game.nativeCalls().contains("OnGamePlatformInitRet(-1)"));
    }
}
