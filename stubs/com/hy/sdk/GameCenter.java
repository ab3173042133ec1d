// Stand-in for the HY SDK's GameCenter (the maker's sign-in, billing and ads SDK, not rebuilt):
// keeps the activity and the listener, reports init success, reads the device's real values and
// shares a picture through the system chooser. No Play services here, so the advertising id is
// empty.
package com.hy.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

public class GameCenter {
    private static final String TAG = "HYSDK";
    private static final GameCenter INSTANCE = new GameCenter();

    private Activity mActivity;
    private GameListener mListener;

    public static GameCenter getInstance() {
        return INSTANCE;
    }

    public void Init(Activity activity, GameListener listener) {
        Log.i(TAG, "Init");
        mActivity = activity;
        mListener = listener;
        mListener.onInitialized(1000);
    }

    public String GetPackageName() {
        return mActivity.getPackageName();
    }

    public String GetAppVersion() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String GetDeviceModel() {
        return Build.MODEL;
    }

    public String GetOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String GetAndroidID() {
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void InitGoogleAID() {
        Log.i(TAG, "InitGoogleAID");
        mListener.initGoogleAIDDone("");
    }

    public void SharePicture(String fileName, String shareType) {
        Log.i(TAG, "SharePicture " + fileName + " " + shareType);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
        mActivity.startActivity(Intent.createChooser(share, shareType));
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "OnActivityResult " + requestCode + " " + resultCode);
    }

    public void OnNewIntent(Intent data) {
        Log.i(TAG, "OnNewIntent " + data);
    }
}
