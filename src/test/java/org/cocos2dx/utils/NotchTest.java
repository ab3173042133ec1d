/*
 * Checks the notch height, returned as a string, across brands and screen sizes. A brand whose
 * notch flag is set returns the status bar height in pixels, and Samsung returns "0" even on a
 * tall screen. Xiaomi with the flag off, and a brand such as Nokia, follow the screen ratio: "44"
 * for a 1080x2340 screen and "0" for heights 1920 and 2160. HYPlatform gives the same answer.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSystemProperties;

/** The notch height, by brand, else by the screen's ratio. */
@RunWith(RobolectricTestRunner.class)
public class NotchTest {

    @Test
    public void notchHeightIsTheStatusBarForANotchedBrandElseByRatio() throws Exception {
        AppActivity activity = Game.start();
        Resources res = activity.getResources();
        String statusBar = String.valueOf(res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")));
        // Makes sure the status bar height differs from "44"; otherwise the brand case and the
        // ratio case could not be told apart.
        assertNotEquals("44", statusBar);
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        display.setWidth(1080);
        // 2340/1080 is about 2.17 and is expected to give "44". The later heights give ratios of
        // about 1.78 and exactly 2.0, both expected to give "0".
        display.setHeight(2340);

        ShadowBuild.setBrand("Xiaomi");
        // The ro.miui.notch property decides for Xiaomi: "1" returns the status bar height, "0"
        // falls back to the ratio.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals(statusBar, AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight());
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertEquals("44", AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight());

        ShadowBuild.setBrand("samsung");
        assertEquals("0", AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight());

        ShadowBuild.setBrand("Nokia");
        assertEquals("44", AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight());
        display.setHeight(1920);
        assertEquals("0", AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight());
        display.setHeight(2160);
        // HYPlatform's method gives the same result as the direct call at the same 2.0 ratio.
        assertEquals("0", HYPlatform.hasIphoneAdjustNotchScreenHeight());
    }
}
