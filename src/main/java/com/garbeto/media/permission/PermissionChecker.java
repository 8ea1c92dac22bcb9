/*
 * Checks whether camera, microphone and external-storage write permissions are held, and asks the
 * activity to request any that are missing. checkPermission gathers the missing ones through
 * addIfNotGranted and builds a readable message from their labels. It then either shows a
 * confirmation dialog or requests at once. Replies are handled by onRequestPermissionsResult,
 * matched by the shared request code.
 */
package com.garbeto.media.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    public Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission() {
        // Returns true only when all three permissions were already granted. False means a request
        // was started and the answer arrives later.
        boolean granted = true;
        List<String> permissions = new ArrayList<String>();
        List<String> permissionsName = new ArrayList<String>();
        if (!addIfNotGranted(permissions, Manifest.permission.CAMERA)) {
            permissionsName.add("CAMERA");
        }
        if (!addIfNotGranted(permissions, Manifest.permission.RECORD_AUDIO)) {
            permissionsName.add("MICROPHONE");
        }
        if (!addIfNotGranted(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsName.add("Write external storage");
        }

        if (permissionsName.size() > 0) {
            granted = false;

            // Labels are joined with commas; e.g. with camera and microphone missing the message
            // is "You need to grant access to CAMERA, MICROPHONE".
            String message = "You need to grant access to " + permissionsName.get(0);
            for (int i = 1; i < permissionsName.size(); i++) {
                message = message + ", " + permissionsName.get(i);
            }

            // Only the first missing permission decides the branch. When no rationale is reported,
            // the dialog is shown and the request is made only if the user taps OK; Cancel
            // requests nothing.
            if (!activity.shouldShowRequestPermissionRationale(permissions.get(0))) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
                    }
                };
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton("OK", listener)
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            } else {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
            }
        }

        return granted;
    }

    /**
     * Add the permission to the request list if not already granted
     *
     * @return Return true if the permission has already been granted
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean addIfNotGranted(List<String> permissions, String permission) {
        int permissionState = activity.checkSelfPermission(permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return false;
        }
        return true;
    }

    /**
     * Used both when requesting and in onRequestPermissionsResult, so only replies to this
     * checker's own requests are evaluated.
     */
    private static final int REQUEST_CODE = 124;

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (REQUEST_CODE == requestCode) {
            // An empty result array counts as denied. Otherwise a single non-granted entry is
            // enough to show the toast.
            boolean granted = grantResults.length >= 1;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                Toast.makeText(activity, "some permissions denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
