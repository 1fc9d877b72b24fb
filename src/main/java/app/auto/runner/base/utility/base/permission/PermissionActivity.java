/*
 * Base activity that requests permissions in onCreate through PermissionUtils. The list comes from
 * setPermissions, and the fixed request code REQUEST_CODE_PERMISSIONS lets subclasses match the
 * result when it arrives.
 */
package app.auto.runner.base.utility.base.permission;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * An activity that asks, on creation, for the permissions set before super.onCreate that are not
 * granted yet.
 */
public class PermissionActivity extends Activity {
    public static final int REQUEST_CODE_PERMISSIONS = 1;
    /**
     * This is an empty array by default, so an activity that never calls setPermissions asks for
     * nothing.
     */
    private String[] permissions = new String[0];

    public void setPermissions(String... permissions) {
        this.permissions = permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils.checkAndRequestMorePermissions(this, permissions, REQUEST_CODE_PERMISSIONS, null);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
