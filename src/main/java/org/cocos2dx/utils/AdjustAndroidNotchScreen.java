/*
 * Works out, as a decimal string, how many pixels at the top of the screen the game should treat
 * as taken by a notch. hasIphoneAdjustNotchScreenHeight branches on Build.BRAND. For four listed
 * brands it asks that vendor's probe whether a notch exists, then takes either the status-bar
 * height or the vendor-reported notch height. One brand always keeps 0, and every other case falls
 * back to a screen aspect-ratio test. The probes reach system properties, vendor classes or
 * package features, mostly through reflection, and turn lookup failures into false or a zero size.
 * Most probes and the fallback read Cocos2dxActivity.getContext(), so the activity must exist
 * before the call.
 */
package org.cocos2dx.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdjustAndroidNotchScreen {

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;
    /**
     * Passed as the only int argument to the reflected isFeatureSupport call in
     * hasNotchInScreenAtVoio.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    public static String hasIphoneAdjustNotchScreenHeight() {
        int notchHeight = 0;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String displayStr = Build.DISPLAY;
        Log.e("brand:" , brand);
        Log.e("model:" , model);
        Log.e("displayStr:" , displayStr);
        // A branch is taken only when both the brand matches and its probe says yes. A listed
        // brand whose probe says no falls through the else-if chain to the aspect-ratio test
        // below.
        if (brand.equals("Xiaomi") && hasNotchInXiaomi()) {
            notchHeight = getStatusBarHeight();
        } else if (brand.equals("vivo") && hasNotchInScreenAtVoio()) {
            notchHeight = getStatusBarHeight();
        } else if (brand.equals("OPPO") && hasNotchInOppo()) {
            notchHeight = getStatusBarHeight();
        } else if (brand.equals("HUAWEI") && hasNotchInHuawei()) {
            // If the reflected size lookup fails, the array is {0, 0}, so the height used here is
            // 0.
            notchHeight = getNotchSizeHuawei()[1];
        }  else if (brand.equals("samsung")) {
        } else {
            // Reached for unlisted brands and for listed brands whose probe found no notch. The
            // empty branch above skips this test and stays at 0.
            WindowManager windowManager = ((Cocos2dxActivity)(Cocos2dxActivity.getContext())).getWindowManager();
            Display mdisplay = windowManager.getDefaultDisplay();
            int width = mdisplay.getWidth();
            int height = mdisplay.getHeight();
            System.out.println("width-display :" + width);
            System.out.println("heigth-display :" + height);
            // Example: 1080x2340 gives 2340/1080 ≈ 2.17 > 2.0, so 44. 1080x1920 gives 1.78 and
            // 0.56, so 0. The second clause covers landscape, where width exceeds height.
            if((double)height/(double)width > 2.0 || (float)width/height > 2.0) {
                notchHeight = 44;
            }
        }
        Log.e("zh_wj notchHeight:" , String.valueOf(notchHeight));
        return String.valueOf(notchHeight);
    }
    //小米的适配
    public static boolean hasNotchInXiaomi() {
        // Only the exact string "1" counts as a notch, so "0", "unknown" or the default all give
        // false.
        String ret = getProperty("ro.miui.notch", "0");
        return  ret.equals("1");
    }

    /**
     * Reads an Android system property by reflecting on SystemProperties.get(String, String). When
     * the call succeeds, its own fallback string is the literal "unknown". defaultValue is
     * returned only when the reflection throws: exceptions are printed and fall through to the
     * last return, and other Throwables return it directly.
     */
    public static String getProperty(String property, String defaultValue) {
        Class<?> clz;
        try {
            clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getMethod("get", String.class, String.class);
            return (String) mtd.invoke(clz, property, "unknown");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return  defaultValue;
        }
        return  defaultValue;
    }

    //Oppo的适配
    public static boolean hasNotchInOppo() {
        PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
        // A plain feature query with no reflection: true only when the package manager reports
        // this feature name.
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //vivo的适配
    public static boolean hasNotchInScreenAtVoio() {
        try {
            String className = "com.util.FtFeature";
            ClassLoader cl = Cocos2dxActivity.getContext().getClassLoader();
            // Loaded through the app's class loader. If the class is absent, the failure is logged
            // and the method returns false.
            Class ftFeature = cl.loadClass(className);
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Unboxing the result: a null return throws NullPointerException, which the generic
            // Exception catch turns into false.
            return (Boolean) method.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
            return  false;
        }
        return  false;
    }

    //华为的适配
    public static boolean hasNotchInHuawei() {
        // Stays false unless the reflected call finishes without throwing.
        boolean ret = false;
        try {
            ClassLoader cl = Cocos2dxActivity.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度
     * int[1]值为刘海高度
     */
    public static int[] getNotchSizeHuawei() {
        // Fallback size returned on any failure, so a caller reading index 1 gets 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = Cocos2dxActivity.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return  (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } catch (Throwable e) {
            return ret;
        }
        return ret;
    }

    //获取状态栏高度
    private static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework dimen by name. getIdentifier returns 0 when nothing is found,
        // which leaves the result at 0.
        int resourceId = Cocos2dxActivity.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Converts the dimension to whole pixels for this device's density.
            result = Cocos2dxActivity.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return  result;
    }

}
