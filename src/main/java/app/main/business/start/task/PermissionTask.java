/*
 * Collects which of PERMISSIONS the activity does not yet hold and asks for only those, in one
 * system request. When everything is already granted, nothing is asked.
 */
package app.main.business.start.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import base.task.Task;

/** Asks on the splash for the permissions the app runs with (storage, phone state) that it lacks. */
public final class PermissionTask extends Task {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public final Activity activity;

    public PermissionTask(Activity activity) {
        super("permission", true, 0, 4);
        this.activity = activity;
    }

    @Override
    public void execute() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // A finishing activity gets no request, so no dialog is raised for a screen that is
        // closing.
        if (!missing.isEmpty() && !activity.isFinishing()) {
            // The activity's onRequestPermissionsResult receives request code 1, which matches the
            // result to this request.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
