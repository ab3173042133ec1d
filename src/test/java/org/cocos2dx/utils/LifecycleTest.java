/*
 * Drives AppActivity through pause, stop, restart, resume, an activity result, a new intent and
 * destroy. It then checks that QuickSDK logged each step in order, while the HY SDK logged only
 * the result and the intent. The log is cleared after launch so that start-up calls are not
 * counted.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** AppActivity hands each callback on to HYPlatform and from there to the SDKs. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void activityCallbacksReachTheSdks() throws Exception {
        ActivityController<? extends Activity> controller = Game.launch();
        ShadowLog.clear();
        // Robolectric's restart runs onRestart then onStart, which is why those two come before
        // onResume in the expected log.
        controller.pause().stop().restart().resume();
        // RESULT_OK is -1, so both SDKs log "7 -1".
        shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        controller.newIntent(new Intent("game.OPEN"));
        controller.pause().stop().destroy();

        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onActivityResult 7 -1",
                "onNewIntent Intent { act=game.OPEN }", "onPause", "onStop", "onDestroy"),
            Game.logs("QuickSDK"));
        assertEquals(List.of("OnActivityResult 7 -1", "OnNewIntent Intent { act=game.OPEN }"), Game.logs("HYSDK"));
    }
}
