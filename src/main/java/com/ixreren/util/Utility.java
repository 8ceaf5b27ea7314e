/*
 * Checks the write-external-storage permission for an activity and, when it is missing, starts the
 * runtime request either directly or after a rationale dialog. checkPermission returns at once
 * with GRANTED, DENIED_APP_OP or DENIED. A DENIED result does not mean the user refused, because
 * the outcome of the request arrives later through the activity's permission-result callback with
 * the given requestCode.
 */
package com.ixreren.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;

import com.ixreren.constants.PermissionResponse;

public class Utility {
    public static PermissionResponse checkPermission(Activity mContext, final int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res;
        res = PermissionChecker.checkSelfPermission(mContext, permission);
        if (res == PermissionChecker.PERMISSION_GRANTED) {
            return PermissionResponse.GRANTED;
        } else if (PermissionChecker.checkSelfPermission(mContext, permission) == PermissionChecker.PERMISSION_DENIED_APP_OP) {
            return PermissionResponse.DENIED_APP_OP;
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
            requestPermission(mContext, requestCode);
            return PermissionResponse.DENIED;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            builder.setTitle("Permission required");
            builder.setMessage("Storage permission is required to perform this action");
            // The request is made only if the user taps the positive button; cancelling the dialog
            // makes no request.
            builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> requestPermission(mContext, requestCode));
            AlertDialog dialog = builder.create();
            dialog.show();
            return PermissionResponse.DENIED;
        }
    }

    private static void requestPermission(Activity mContext, final int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
    }
}
