/*
 * Decides, for one permission, between reporting it granted, asking again after a refusal,
 * reporting a permanent refusal, or asking for the first time. It can also ask for several
 * permissions in one request. The static asked set tells a never-asked permission from a
 * permanently refused one, since both are ungranted and show no rationale.
 * checkAndRequestMorePermissions also adds to that set, so a later single check treats those
 * permissions as already asked. The user's answer never comes back here: it reaches the activity's
 * onRequestPermissionsResult under the given requestCode.
 */
package app.auto.runner.base.utility.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks runtime permissions and asks for the missing ones.
 */
public class PermissionUtils {
    /**
     * Permissions asked for in this process, to tell a first refusal from "don't ask again".
     */
    private static final Set<String> asked = new HashSet<>();

    /**
     * Context.checkSelfPermission needs API 23; any result other than PERMISSION_GRANTED counts as
     * missing.
     */
    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Granted: onHasPermission. Refused before: onUserHasAlreadyTurnedDown and asked again, or
     * onUserHasAlreadyTurnedDownAndDontAsk when the system will not show the request any more.
     * Never asked: asked now, then ungranted.
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionCheckCallBack callBack) {
        if (checkPermission(activity, permission)) {
            callBack.onHasPermission();
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
            activity.requestPermissions(new String[]{permission}, requestCode);
        } else if (asked.contains(permission)) {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        } else {
            asked.add(permission);
            activity.requestPermissions(new String[]{permission}, requestCode);
            // requestPermissions returns before the user answers, so ungranted runs while the
            // system dialog is still up.
            callBack.ungranted();
        }
    }

    /**
     * Asks for those not granted; when all are, calls the callback (which may be null).
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionRequestSuccessCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            asked.addAll(missing);
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        } else if (callBack != null) {
            // Runs only when nothing was missing, which includes an empty array; after a request
            // this callback is not called.
            callBack.onHasPermission();
        }
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);

        void ungranted();
    }
}
