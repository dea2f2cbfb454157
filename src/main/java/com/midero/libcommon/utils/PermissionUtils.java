/*
 * Runs one runtime-permission request from start to callback. permission(...) expands groups and
 * keeps only manifest-declared names. request() splits them into granted and toRequest, may pause
 * for the rationale listener, then starts PermissionActivity. That activity reaches the pending
 * request through the static sInstance and calls onRequestResult once the system answers. report()
 * clears sInstance and calls the FullCallback, so only one request can be in flight at a time.
 */
package com.midero.libcommon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks Android for runtime permissions.
 * <p>
 * permission(...) takes permissions or permission groups (Manifest.permission_group.*); a group
 * stands for its permissions, and only those the app's manifest declares are asked for. request()
 * reports through the callback: onGranted when all are granted, else onDenied with the denied ones
 * (and among them those denied with "don't ask again"). If a permission was refused before, the
 * rationale listener is asked first; proceed(false) reports the ones still missing as denied.
 * The system prompt is shown from {@link PermissionActivity}, a transparent activity of this class.
 */
public final class PermissionUtils {

    /**
     * Only these five groups are expanded. Any other string passed to permission(...) is treated
     * as a single permission name.
     */
    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put(Manifest.permission_group.STORAGE, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put(Manifest.permission_group.PHONE, new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS});
        GROUPS.put(Manifest.permission_group.CAMERA, new String[]{Manifest.permission.CAMERA});
        GROUPS.put(Manifest.permission_group.SMS, new String[]{
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS});
        GROUPS.put(Manifest.permission_group.LOCATION, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * The request PermissionActivity is working for.
     */
    private static PermissionUtils sInstance;

    /**
     * Insertion-ordered and free of duplicates. permission(STORAGE, READ_EXTERNAL_STORAGE) yields
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE once each, in group order.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    /**
     * Filled by request() with the permissions already granted, and by onRequestResult with those
     * granted at the prompt. onGranted receives this whole list.
     */
    private final List<String> granted = new ArrayList<>();
    /**
     * Permissions still missing when request() ran; PermissionActivity asks for exactly these.
     */
    private final List<String> toRequest = new ArrayList<>();
    private OnRationaleListener onRationaleListener;
    private FullCallback callback;
    private ThemeCallback themeCallback;

    private PermissionUtils(String... permissions) {
        List<String> declared = declaredPermissions();
        for (String permission : permissions) {
            String[] group = GROUPS.get(permission);
            // A name missing from the manifest is dropped silently. If every name is dropped,
            // request() reports onGranted with an empty list.
            for (String one : group != null ? group : new String[]{permission}) {
                if (declared.contains(one)) {
                    this.permissions.add(one);
                }
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        onRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The callback gets the transparent PermissionActivity when it is created.
     */
    public PermissionUtils theme(ThemeCallback callback) {
        themeCallback = callback;
        return this;
    }

    public void request() {
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                toRequest.add(permission);
            }
        }
        // Nothing to ask for: empty denied lists make report call onGranted.
        if (toRequest.isEmpty()) {
            report(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        // top may be null. Then no rationale is asked for, and startPermissionActivity falls back
        // to the held context.
        final Activity top = ActivityUtils.getTopActivity();
        // shouldShowRationale is true for a permission refused before without "don't ask again",
        // so a first-time request goes straight to the prompt.
        if (onRationaleListener != null && top != null && shouldShowRationale(top)) {
            onRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void proceed(boolean again) {
                    if (again) {
                        startPermissionActivity(top);
                    } else {
                        // Giving up reports every pending permission as denied and none as denied
                        // forever. The copy keeps the callback's list apart from toRequest.
                        report(new ArrayList<String>(), new ArrayList<>(toRequest));
                    }
                }
            });
            return;
        }
        startPermissionActivity(top);
    }

    public static boolean isGranted(String... permissions) {
        // Before API 23, permissions are granted at install, so every check passes. Consequently
        // toRequest stays empty there, and PermissionActivity, which calls the API 23
        // requestPermissions, is never started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = ContextHolder.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // With no arguments the loop is skipped and the result is true.
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openAppSettings() {
        Context context = ContextHolder.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // The flag lets the start succeed from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> declaredPermissions() {
        Context context = ContextHolder.getContext();
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares none.
            return requested == null ? new ArrayList<String>() : Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    private boolean shouldShowRationale(Activity activity) {
        for (String permission : toRequest) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private void startPermissionActivity(Activity from) {
        // Must be set before the activity starts, since its onCreate reads the request from here.
        sInstance = this;
        Context context = from != null ? from : ContextHolder.getContext();
        Intent intent = new Intent(context, PermissionActivity.class);
        if (from == null) {
            // Without a calling activity, the start needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void onRequestResult(Activity activity) {
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : toRequest) {
            // Each permission is re-checked here rather than read from grantResults.
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal, a false result here marks a permission the system will no
                // longer prompt for. Such permissions go into deniedForever as well as denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        report(deniedForever, denied);
    }

    private void report(List<String> deniedForever, List<String> denied) {
        // Cleared before the callback runs, so the callback may start a new request.
        sInstance = null;
        if (callback == null) {
            return;
        }
        // A single denied permission turns the whole result into onDenied, and granted is then not
        // passed on.
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    public interface OnRationaleListener {

        /**
         * Called instead of the prompt; the request waits until shouldRequest.proceed is called.
         */
        void rationale(ShouldRequest shouldRequest);

        interface RationaleCallback {
            /**
             * @param again true to ask the system again, false to give up
             */
            void proceed(boolean again);
        }

        /**
         * Adds nothing to RationaleCallback; it is the type that rationale() receives.
         */
        interface ShouldRequest extends RationaleCallback {
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        /**
         * @param permissionsDeniedForever those denied with "don't ask again", also in permissionsDenied
         */
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    /**
     * Transparent activity that shows the system permission prompt for the current request and
     * closes when it is answered.
     */
    public static class PermissionActivity extends Activity {

        /**
         * The result handler below does not check the code, since this activity makes only one
         * request.
         */
        private static final int REQUEST_CODE = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // themeCallback runs before the prompt, so it can style this activity.
            if (sInstance.themeCallback != null) {
                sInstance.themeCallback.onActivityCreate(this);
            }
            List<String> toRequest = sInstance.toRequest;
            // Only toRequest is asked for, so permissions already granted are not prompted again.
            requestPermissions(toRequest.toArray(new String[toRequest.size()]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Finished first, so a dialog the callback opens goes to the activity below.
            finish();
            sInstance.onRequestResult(this);
        }
    }
}
