/*
 * Static bridge from the game engine to device services: clipboard, opening URLs, vibration,
 * device and version info, network status and native library loading. init must run first with the
 * activity. It stores the activity and fetches the telephony, vibrator and connectivity services
 * into static fields that the other methods read. Clipboard writes are posted to the UI thread
 * with runOnUiThread, and download or upload results are handed to native code on the GL thread
 * with runOnGLThread. The network checks build on one another: getInternetConnectionStatus asks
 * isLocalWiFiAvailable, then isInternetConnectionAvailable, which repeats the Wi-Fi check before
 * trying mobile data.
 */
package org.cocos2dx.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HYUtils
{
	static Vibrator mVibrator;
	/**
	 * Set only by init. copy, getMacAddress and the result setters dereference it without a null
	 * check, so init must run before them.
	 */
	static Cocos2dxActivity mContext;
    static TelephonyManager mTelephonyManager;
    static ConnectivityManager mConnManager;

	public static void init(Cocos2dxActivity context)
	{
		mContext = context;
        mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
    
    public static String getVersion()
    {
        try
        {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return pinfo.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }
	
	public static void copy(final String strArg)
	{
		// The clipboard is written later on the UI thread, so this method returns before the copy
		// takes place.
		mContext.runOnUiThread(new Runnable()
		{
			public void run()
			{
		         ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);            
		         // "simple text" is the clip's label, not its content; strArg is the text placed
		         // on the clipboard.
		         ClipData clip = ClipData.newPlainText("simple text", strArg);   
		         cm.setPrimaryClip(clip);
			}
		});
	}
	
	/**
	 * Returns 0 after a successful load and 1 when the library can't be loaded.
	 */
	public static int loadSo(String path)
	{
		// System.load expects an absolute file path. UnsatisfiedLinkError is an Error, not an
		// Exception, which is why the multi-catch lists it separately. Both cases fall through to
		// 1.
		try
		{
			System.load(path);
			return 0;
		}
		catch (Exception | UnsatisfiedLinkError ex)
		{
			
		}
		return 1;
	}
	
	public static void openURL(String url) 
	{
		// Each of the three guards drops the call without reporting anything to the caller.
		if (mContext == null)
		{
			return;
		}
		else if (url == null) 
		{
			return;
		}
		else if (url.length() == 0) 
		{
			return;
		}

		Uri uri = Uri.parse(url);
		// ACTION_VIEW lets the system pick an activity that handles the URI's scheme.
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(i);
	}
	
    public static String getMacAddress() 
    {
        WifiManager wifiMan = (WifiManager) mContext.getSystemService( Context.WIFI_SERVICE );
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // No connection info yields null rather than an empty string.
        if( wifiInfo == null )
            return null;
        
        return wifiInfo.getMacAddress();
    }
    
    public static String getOpenUDID()
    {
    	// A new random UUID on each call; nothing is stored, so the value differs from call to
    	// call.
    	return UUID.randomUUID().toString();
    }
    
    public static String getDeviceName()
    {
    	return Build.MODEL;
    }
    
	public static void vibrate(long milliseconds)
	{
		// Skipped when init has not run or the system returned no vibrator service.
		if (mVibrator == null)
		{
			return;
		}
		mVibrator.vibrate(milliseconds);
	}
	
	public static void vibrate(long[] pattern, int repeat)
	{
		if (mVibrator == null)
		{
			return;
		}
		// Following Vibrator's contract, repeat is the index in pattern to loop from, or -1 to
		// play the pattern once.
		mVibrator.vibrate(pattern, repeat);
	}

	public static void showAlert()
	{

	}

	public static void showAlertLua(int i)
	{

	}

	public static void cancelAlert()
	{

	}

	public static int addAlertButton(String label)
	{
		return 0;
	}
	
	public static void createAlert(String title, String message, String cancelButtonTitle)
	{

	}
    
    public static void DownloadData(String data)
    {
    }

    public static void UploadData(String data)
    {
    }

    
    private static native void nativeSetDownloadRet(String ret); 
    private static void SetDownloadRet(final String params)
    {
    	// Hands params to native code on the GL thread instead of the calling thread.
    	mContext.runOnGLThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			nativeSetDownloadRet(params);
    		}
    	});
    }
    
    private static native void nativeSetUploadRet(String ret); 
    private static void SetUploadRet(final String params)
    {
    	// Same hand-off as SetDownloadRet, for upload results.
    	mContext.runOnGLThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			nativeSetUploadRet(params);
    		}
    	});
    }    
    
    
    public static boolean isLocalWiFiAvailable()
    {
        boolean status;
        if (mConnManager == null)
            return false;

        //状态为wifi
        NetworkInfo wifiInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi NetworkInfo becomes null, which never equals CONNECTED. That gives
        // false, as do CONNECTING and every other state.
        State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        if(State.CONNECTED == wifiState){
            
            status = true;
        }else{                          
            status = false;
        }

        return status;
    }    
   
    public static boolean isInternetConnectionAvailable()
    {
        boolean status = false;
        if (mConnManager == null)
            return false;

        // A Wi-Fi connection returns true straight away, without querying mobile data.
        if (isLocalWiFiAvailable())
            return true;

        // getNetworkInfo can return null where there is no mobile network type. The resulting
        // NullPointerException lands in the catch and gives false.
        try  
        {                   
            //状态为GPRS
            State gprsState = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if( State.CONNECTED == gprsState){  
                //状态为连接
                 status = true;
            }else{
             //状态为断开
                 status = false;
            }
       }catch (Exception e) 
       {
            status = false;
       }

       return status;
    }
    
    
    public static boolean isHostNameReachable(String hostName)
    {
        if (hostName != null && hostName.length() > 0)
        {
            // Up to three attempts. The first attempt that gets any HTTP response returns at once,
            // so only exceptions cause a retry. Example: the first try times out and the second
            // gets 301, giving false after two tries. A string without a scheme fails URL parsing
            // all three times, giving false.
            for (int i = 0; i < 3; ++i)
            {
                HttpURLConnection connection = null;
                try
                {
                    connection = (HttpURLConnection)new URL(hostName).openConnection();
                    int response_code = connection.getResponseCode();
                    return response_code == 200;
                }
                catch (Exception e)
                {
                }
                finally
                {
                    // finally runs before the return inside try completes, so each attempt's
                    // connection is closed.
                    if (connection != null)
                        connection.disconnect();
                }

            }
        }

        return false;
    }
    
    
    public static int getInternetConnectionStatus()
    {
        // 0 means no connection, 1 Wi-Fi, 2 mobile data. On the second branch Wi-Fi has already
        // tested false, so 2 means mobile data is connected.
        int internetConnectionStatus = 0;

        if (isLocalWiFiAvailable())
        {
            internetConnectionStatus = 1;
        }
        else if (isInternetConnectionAvailable())
        {
            internetConnectionStatus = 2;
        }

        return internetConnectionStatus;        
    }
    
}
