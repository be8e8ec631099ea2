/*
 * Holds the rationale dialog's button labels, message, request code and permission list, and moves
 * them into and out of a Bundle under fixed keys. The Bundle constructor must read exactly the
 * keys that toBundle writes. createDialog turns the settings into an AlertDialog.
 */
package com.selsaria.tool.util.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Settings of the rationale dialog, kept in a Bundle so the dialog fragment survives recreation.
 */
class RationaleDialogConfig {
    /**
     * These keys are shared by toBundle and the Bundle constructor. Renaming one on only one side
     * loses that value when the dialog is restored.
     */
    private static final String KEY_POSITIVE_BUTTON = "positiveButton";
    private static final String KEY_NEGATIVE_BUTTON = "negativeButton";
    private static final String KEY_RATIONALE_MESSAGE = "rationaleMsg";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    /**
     * positiveButton and negativeButton are string resource ids passed straight to the builder's
     * button setters, not text.
     */
    int positiveButton;
    int negativeButton;
    String rationaleMsg;
    int requestCode;
    String[] permissions;

    RationaleDialogConfig(int positiveButton, int negativeButton, String rationaleMsg, int requestCode,
                          String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * A key missing from the Bundle reads as 0 for the ints and null for the message and
     * permissions.
     */
    RationaleDialogConfig(Bundle bundle) {
        positiveButton = bundle.getInt(KEY_POSITIVE_BUTTON);
        negativeButton = bundle.getInt(KEY_NEGATIVE_BUTTON);
        rationaleMsg = bundle.getString(KEY_RATIONALE_MESSAGE);
        requestCode = bundle.getInt(KEY_REQUEST_CODE);
        permissions = bundle.getStringArray(KEY_PERMISSIONS);
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITIVE_BUTTON, positiveButton);
        bundle.putInt(KEY_NEGATIVE_BUTTON, negativeButton);
        bundle.putString(KEY_RATIONALE_MESSAGE, rationaleMsg);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    /**
     * Both buttons go to the listener; the dialog cannot be cancelled otherwise.
     */
    Dialog createDialog(Context context, DialogInterface.OnClickListener listener) {
        // The listener tells the two buttons apart by its which argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
