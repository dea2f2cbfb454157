/*
 * Wraps PermissionUtils requests for Android permission groups behind per-group entry points that
 * all feed one builder chain. Each request sets a rationale handler, a result callback and a theme
 * hook, then calls request(). A GrantedCallback fires on grant. A PermissionCallback, when given,
 * hears about denial, split by whether the user answered the denied-forever dialog with true
 * (onSkipped) or otherwise (onComplete). Callers without a PermissionCallback get only the grant
 * path plus the denied-forever dialog.
 */
package com.seltavo.dl_android.utils;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.PermissionUtils;
import com.midero.libcommon.utils.ScreenUtils;

import java.util.List;

public class PermissionHelper {

    /**
     * Called from the request's onGranted hook. Call sites may pass null, in which case the grant
     * is only logged.
     */
    public interface GrantedCallback {
        void onGranted();
    }

    /**
     * Denial outcome hooks. onComplete is required; onSkipped is a no-op by default, so subclasses
     * override it only when the denied-forever dialog's true answer matters.
     */
    public abstract static class PermissionCallback {
        public abstract void onComplete();

        public void onSkipped(){

        }
    }

    /**
     * Storage group with no rationale text and no denial callback, so a plain denial produces no
     * callback at all.
     */
    public static void requestStoragePermission(GrantedCallback grantedCallback) {
        requestPermissions(grantedCallback, Manifest.permission_group.STORAGE);
    }

    /**
     * permissionTag is used as the rationale message. Non-empty text shows a rationale dialog
     * before the system prompt; null or empty proceeds straight away.
     */
    public static void requestStoragePermissionWithTag(String permissionTag, GrantedCallback grantedCallback, PermissionCallback permissionCallback) {
        requestPermissionsWithTag(permissionTag, grantedCallback,
                permissionCallback, Manifest.permission_group.STORAGE);
    }

    public static void requestPhonePermission(GrantedCallback grantedCallback) {
        requestPermissions(grantedCallback, Manifest.permission_group.PHONE);
    }

    public static void requestCameraPermission(GrantedCallback grantedCallback) {
        requestPermissions(grantedCallback, Manifest.permission_group.CAMERA);
    }

    public static void requestCameraPermissionWithTag(String permissionTag, GrantedCallback grantedCallback, PermissionCallback permissionCallback) {
        requestPermissionsWithTag(permissionTag, grantedCallback,
                permissionCallback, Manifest.permission_group.CAMERA);
    }

    /**
     * Passes a null rationale, so the request always proceeds without a rationale dialog but still
     * reports denial to permissionCallback.
     */
    public static void requestPhonePermissionWithCallback(GrantedCallback grantedCallback, PermissionCallback permissionCallback) {
        requestPermissionsWithTag(null, grantedCallback,
                permissionCallback, Manifest.permission_group.PHONE);
    }

    public static void requestSmsPermission(GrantedCallback grantedCallback) {
        requestPermissions(grantedCallback, Manifest.permission_group.SMS);
    }

    public static void requestLocationPermission(GrantedCallback grantedCallback) {
        requestPermissions(grantedCallback, Manifest.permission_group.LOCATION);
    }

    public static void requestLocationPermissionWithCallback(GrantedCallback grantedCallback, PermissionCallback permissionCallback){
        requestPermissionsWithTag(null, grantedCallback, permissionCallback, Manifest.permission_group.LOCATION);
    }

    /**
     * Shared shortcut for the simple entry points: a null rationale and a null PermissionCallback.
     */
    private static void requestPermissions(GrantedCallback grantedCallback, String... permissions) {
        requestPermissionsWithTag(null, grantedCallback, null, permissions);
    }




    /**
     * Builds and fires one request. rationale, grantedCallback and permissionCallback are final
     * because the anonymous listeners capture them and run later, once the user answers.
     */
    private static void requestPermissionsWithTag(@Nullable final String rationale, final GrantedCallback grantedCallback,
                                                  final PermissionCallback permissionCallback, String... permissions) {
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // TextUtils.isEmpty treats null and "" alike, so both skip the dialog and
                        // call proceed(true) directly.
                        if (!TextUtils.isEmpty(rationale)) {
                            PermissionDialogUtils.showPermissionRationale(shouldRequest, rationale);
                        } else {
                            shouldRequest.proceed(true);
                        }
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        if (grantedCallback != null) {
                            grantedCallback.onGranted();
                        }
                        LogUtils.debug(granted);
                    }


                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // Denied-forever takes precedence. If even one permission in the list was
                        // permanently denied, the dialog is shown and the return skips the
                        // plain-denial path below, including its log call.
                        if (!deniedForever.isEmpty()) {
                            // The dialog's boolean result picks the hook: true leads to onSkipped,
                            // false to onComplete. Nothing runs if no PermissionCallback was
                            // supplied.
                            PermissionDialogUtils.showPermissionDialog(R.string.permission_denied_forever_message, result -> {
                                if (permissionCallback != null) {
                                    if (result) {
                                        permissionCallback.onSkipped();
                                    }else{
                                        permissionCallback.onComplete();
                                    }
                                }
                            });
                            return;
                        }
                        // An ordinary denial, with nothing denied forever, ends in onComplete
                        // without any dialog.
                        if (permissionCallback != null) {
                            permissionCallback.onComplete();
                        }
                        LogUtils.debug(deniedForever, denied);
                    }



                })
                .theme(new PermissionUtils.ThemeCallback() {


                    @Override
                    public void onActivityCreate(Activity activity) {
                        // Makes the activity that PermissionUtils opens to host the request full
                        // screen.
                        ScreenUtils.setFullScreen(activity);
                    }
                })
                .request();
    }




    /**
     * Same flow as requestPermissionsWithTag, fixed to the storage group. The only difference is
     * that the denied-forever dialog uses the storage-specific message string.
     */
    public static void requestStorageWithTag(@Nullable final String rationale, final GrantedCallback grantedCallback,
                                                  final PermissionCallback permissionCallback) {
        PermissionUtils.permission(Manifest.permission_group.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        if (!TextUtils.isEmpty(rationale)) {
                            PermissionDialogUtils.showPermissionRationale(shouldRequest, rationale);
                        } else {
                            shouldRequest.proceed(true);
                        }
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        if (grantedCallback != null) {
                            grantedCallback.onGranted();
                        }
                        LogUtils.debug(granted);
                    }


                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // Same precedence as above: any forever-denied entry shows the dialog and
                        // returns before the plain onComplete.
                        if (!deniedForever.isEmpty()) {
                            PermissionDialogUtils.showPermissionDialog(R.string.storage_permission_denied_forever_message, result -> {
                                if (permissionCallback != null) {
                                    if (result) {
                                        permissionCallback.onSkipped();
                                    }else{
                                        permissionCallback.onComplete();
                                    }
                                }
                            });
                            return;
                        }
                        if (permissionCallback != null) {
                            permissionCallback.onComplete();
                        }
                        LogUtils.debug(deniedForever, denied);
                    }



                })
                .theme(new PermissionUtils.ThemeCallback() {


                    @Override
                    public void onActivityCreate(Activity activity) {
                        ScreenUtils.setFullScreen(activity);
                    }
                })
                .request();
    }
}
