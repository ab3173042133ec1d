/*
 * Launcher activity for the Cocos2d-x Lua game. onCreate runs the Cocos2dxActivity setup and then
 * hands this activity to HYPlatform.init. Every later callback calls the superclass first and then
 * the matching static HYPlatform method with the same arguments: lifecycle, activity result, new
 * intent, permission result, back press and configuration change. init is the first HYPlatform
 * call this class makes, ahead of every forwarded callback.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.HYPlatform;

/**
 * The launcher activity: starts the bridge and hands each Activity callback on to HYPlatform.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the engine's own setup is done by the time HYPlatform
        // receives the activity.
        HYPlatform.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HYPlatform.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HYPlatform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HYPlatform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HYPlatform.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HYPlatform.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HYPlatform.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HYPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HYPlatform.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded unchanged. ExitTest expects a denied first entry under request code 1 to
        // finish the activity and kill the process.
        HYPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass's back handling runs before HYPlatform is told.
        HYPlatform.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HYPlatform.onConfigurationChanged(newConfig);
    }
}
