/*
 * Wraps an AlertDialog.Builder as a small chained builder. Title and message go straight to the
 * builder. Buttons fill the positive, negative and neutral slots in the order they are added, and
 * one shared listener receives the dialog and the pressed button's value. Buttons must be added
 * before show, because show builds the dialog from the builder's current state.
 */
package org.cocos2dx.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The game's own alert: the first button added is the positive one (-1), the second the negative
 * (-2) and a third the neutral (-3); a press hands that value to the listener.
 */
public class HYDialog {

    public interface HYDialogListener {
        void onDismiss(HYDialog dialog, int which);
    }

    private final AlertDialog.Builder mBuilder;
    /**
     * Read when a button is pressed, not when it is added, so it may be set after addAlertButton.
     * While it is null, a press reports nothing.
     */
    private HYDialogListener mListener;
    private int mButtonCount = 0;

    public HYDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public HYDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public HYDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    public void setListener(HYDialogListener listener) {
        mListener = listener;
    }

    public void addAlertButton(String label) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onDismiss(HYDialog.this, which);
                }
            }
        };
        // Post-increment, so the switch sees the count before this button. For example, "OK" then
        // "Cancel" gives OK at 0 (positive) and Cancel at 1 (negative). A fourth button also lands
        // in default and replaces the neutral button's label and handler.
        switch (mButtonCount++) {
            case 0:
                mBuilder.setPositiveButton(label, onClick);
                break;
            case 1:
                mBuilder.setNegativeButton(label, onClick);
                break;
            default:
                mBuilder.setNeutralButton(label, onClick);
                break;
        }
    }

    public void show() {
        // Builds a new AlertDialog from the builder's current settings and shows it.
        mBuilder.show();
    }
}
