/*
 * Checks the three ways the game leaves: the OK button of HYPlatform.ExitGame's dialog, QuickSDK's
 * exit notifier succeeding, and a denied permission result. On each exit path the activity must be
 * finishing, the process must be recorded as killed by ShadowProcess, and the last role upload
 * must carry create=false. It also checks that HYPlatform.checkPermission asks for the whole
 * permission list under request code 1 when one is missing, and asks for nothing when all are
 * granted.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Process;
import android.widget.TextView;

import com.quicksdk.QuickSDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Leaving the game from its dialog, from the SDK, or on a denied permission. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * The order matters: the request is compared with this exact array, and the grant results
     * below line up with it index by index.
     */
    private static final String[] PERMISSIONS =
        {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Opens the exit dialog through HYPlatform with title, message, OK and Cancel.
     * ShadowAlertDialog.getLatestAlertDialog returns the dialog just shown, so its title and
     * message can be checked.
     */
    private static AlertDialog exitDialog() {
        HYPlatform.ExitGame("Quit", "Leave?", "OK", "Cancel");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void assertExited(AppActivity activity) {
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The last role upload before leaving must be a non-creating one.
        assertTrue(Game.last("QuickSDK", "setGameRoleInfo").endsWith("create=false"));
    }

    @Test
    public void okInTheExitDialogUploadsTheRoleAndExits() throws Exception {
        AppActivity activity = Game.start();
        AlertDialog dialog = exitDialog();
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The first label, OK, sits on the positive slot, and its press exits once the looper has
        // run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle();

        assertExited(activity);
    }

    @Test
    public void cancelInTheExitDialogStays() throws Exception {
        AppActivity activity = Game.start();
        AlertDialog dialog = exitDialog();
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle();

        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theSdksExitSuccessExits() throws Exception {
        AppActivity activity = Game.start();
        // The asserts follow immediately with no idle, so this path is expected to finish and kill
        // within the notifier call.
        QuickSDK.getInstance().getExitNotifier().onSuccess();

        assertExited(activity);
    }

    @Test
    public void missingPermissionsAreRequestedTogether() throws Exception {
        AppActivity activity = Game.start();
        // Only READ_PHONE_STATE is granted, yet the request below still lists both permissions. So
        // one missing permission triggers a request for the whole list.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HYPlatform.checkPermission();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() throws Exception {
        AppActivity activity = Game.start();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        HYPlatform.checkPermission();

        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aDeniedPermissionExits() throws Exception {
        AppActivity activity = Game.start();
        // In grantResults, 0 means granted and -1 means denied. The test expects {0, -1} to keep
        // the game running and {-1, 0} to exit, so here only a denial of the first permission ends
        // the game.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {0, -1});
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {-1, 0});
        assertExited(activity);
    }
}
