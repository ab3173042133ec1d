package org.cocos2dx.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the game as the launcher does and reads what reached its native side. */
final class Game {
    private Game() {}

    static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(start, launch).setup();
        idle();
        return controller;
    }

    /** Launches the game, then clears the log so that a test reads only what it caused. */
    static AppActivity start() throws Exception {
        AppActivity activity = (AppActivity) launch().get();
        ShadowLog.clear();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The calls that the game's native side received, as "Name(arg, arg)". */
    static List<String> nativeCalls() {
        return logs("cocos2dlua");
    }

    /** The last message under tag that starts with prefix, or null. */
    static String last(String tag, String prefix) {
        String found = null;
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) {
                found = message;
            }
        }
        return found;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
