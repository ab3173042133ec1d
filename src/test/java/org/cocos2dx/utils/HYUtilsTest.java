/*
 * Checks HYUtils' static helpers against the launched game: manifest version, clipboard copy,
 * native library loading, URL opening, device identifiers, vibration, connection status and host
 * reachability over HTTP. Robolectric shadows supply the clipboard, Wi-Fi, vibrator and
 * connectivity state. A local HttpServer answers the reachability probes.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

/** HYUtils on the launched game. */
@RunWith(RobolectricTestRunner.class)
public class HYUtilsTest {

    @Test
    public void versionIsTheManifestsVersionName() throws Exception {
        Game.start();
        // The manifest's versionName, 1.17, is the same value HYPlatform.GetAppVersion returns in
        // HYSdkTest.
        assertEquals("1.17", HYUtils.getVersion());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        AppActivity activity = Game.start();
        HYUtils.copy("abc");
        // The clipboard is read only after idle, so copy is expected to post its work to the main
        // looper.
        Game.idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loadSoGivesZeroWhenLoadedAndOneWhenItCannot() throws Exception {
        Game.start();
        // Looks for libcocos2dlua.so on java.library.path, so the test needs that library to be
        // present there.
        File library = new File(System.getProperty("java.library.path"), "libcocos2dlua.so");
        assertEquals(0, HYUtils.loadSo(library.getAbsolutePath()));
        // loadSo reports a status rather than throwing: 0 when the library loads, 1 for a null
        // path or a file that does not exist.
        assertEquals(1, HYUtils.loadSo(null));
        assertEquals(1, HYUtils.loadSo(new File(library.getParent(), "libmissing.so").getAbsolutePath()));
    }

    @Test
    public void openURLViewsTheURLAndIgnoresNullOrEmpty() throws Exception {
        AppActivity activity = Game.start();
        HYUtils.openURL(null);
        HYUtils.openURL("");
        // Null and empty URLs start nothing, so no activity has been started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        HYUtils.openURL("http://127.0.0.1/x");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/x"), view.getData());
    }

    @Test
    public void deviceIdsAreTheWifiMacAFreshUuidAndTheModel() throws Exception {
        AppActivity activity = Game.start();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertEquals("12:34:56:78:9a:bc", HYUtils.getMacAddress());
        // Two calls give different ids, so getOpenUDID makes a fresh UUID on each call rather than
        // storing one.
        assertNotEquals(HYUtils.getOpenUDID(), HYUtils.getOpenUDID());
        assertEquals(Build.MODEL, HYUtils.getDeviceName());
    }

    @Test
    public void vibrateRunsTheVibrator() throws Exception {
        AppActivity activity = Game.start();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        HYUtils.vibrate(200);
        assertTrue(vibrator.isVibrating());
        assertEquals(200, vibrator.getMilliseconds());

        // Android pattern semantics: wait 0 ms, vibrate 100, pause 50, vibrate 100. A repeat of -1
        // plays the pattern once.
        HYUtils.vibrate(new long[] {0, 100, 50, 100}, -1);
        assertArrayEquals(new long[] {0, 100, 50, 100}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    /**
     * Installs a NetworkInfo for one network type, CONNECTED or DISCONNECTED in both state and
     * detailed state. It replaces any earlier info for that type.
     */
    private static void network(ConnectivityManager manager, int type, boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
    }

    @Test
    public void connectionStatusIsWifiThenMobileThenNone() throws Exception {
        AppActivity activity = Game.start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean[][] wifiAndMobile = {{true, true}, {true, false}, {false, true}, {false, false}};
        // Expected status for each row: a connected Wi-Fi gives 1 whatever the mobile state,
        // mobile alone gives 2, and neither gives 0. So Wi-Fi is checked first.
        int[] status = {1, 1, 2, 0};
        for (int i = 0; i < status.length; i++) {
            network(manager, ConnectivityManager.TYPE_WIFI, wifiAndMobile[i][0]);
            network(manager, ConnectivityManager.TYPE_MOBILE, wifiAndMobile[i][1]);
            assertEquals(status[i], HYUtils.getInternetConnectionStatus());
            // Wi-Fi counts as available only for status 1, and internet for status 1 or 2.
            assertEquals(status[i] == 1, HYUtils.isLocalWiFiAvailable());
            assertEquals(status[i] != 0, HYUtils.isInternetConnectionAvailable());
        }
        // With no Wi-Fi info at all, the status must still come out as 2 from mobile instead of
        // failing.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network(manager, ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(2, HYUtils.getInternetConnectionStatus());
    }

    @Test
    public void hostIsReachableOnlyOnStatus200() throws Exception {
        Game.start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Answers 200 for /ok and 404 for any other path. A length of -1 means no response
            // body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        int closedPort;
        // Binds a free port and closes it at once, so a request to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Only a 200 answer counts as reachable. A 404, a refused connection, an empty URL and
            // a null URL all give false.
            assertEquals(List.of(true, false, false, false, false), List.of(
                HYUtils.isHostNameReachable(base + "/ok"),
                HYUtils.isHostNameReachable(base + "/missing"),
                HYUtils.isHostNameReachable("http://127.0.0.1:" + closedPort + "/ok"),
                HYUtils.isHostNameReachable(""),
                HYUtils.isHostNameReachable(null)));
        } finally {
            // stop(0) runs in finally, so the server is released even when an assert fails.
            server.stop(0);
        }
    }
}
