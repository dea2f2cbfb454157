/*
 * Test screen that sets up device utilities, asks for storage permission on click, and can send a
 * fixed feedback request.
 */
package com.seltavo.dl_android;

import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiClient;
import callback.RequestCallback;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.utils.PermissionHelper;
import com.seltavo.dl_android.utils.ShareHelper;
import com.midero.libcommon.utils.DeviceUtils;
import com.midero.libcommon.utils.ToastHelper;

/**
 * 测试界面
 */

public class TestActivity extends BaseActivity {
    ImageView photoView;
    String imageUrl  = "https://farm3.staticflickr.com/2894/32735073444_83b7a691dc_k.jpg";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void initViews() {
        ShareHelper shareHelper = new ShareHelper(this);
        String deviceId = Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // DeviceUtils is initialised with this activity as its context.
        DeviceUtils.init(this);
    }

    public void onClick(View view) {
        // Only a granted callback is given, so a refusal shows no message here.
        PermissionHelper.requestStoragePermission(new PermissionHelper.GrantedCallback() {
            @Override
            public void onGranted() {
                ToastHelper.showToast("PermissionGranted");
            }
        });
    }

    private void sendContent(int type) {
        // Sends fixed placeholder content and contact text with the given feedback type. Every
        // callback method is empty, so nothing happens on start, success or error.
        ApiClient.submitFeedback("----content----", "----contact----", type,
                new RequestCallback<ResponseNone>(){
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(boolean showLoading) {
                    }

                    @Override
                    public void onSuccess(ResponseNone responseNone) {

                    }

                    @Override
                    public void onError(Exception e, boolean netWorkError) {
                    }
                });
    }
}
