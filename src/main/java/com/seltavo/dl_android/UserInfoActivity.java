/*
 * Edits the logged-in user's avatar, nickname, signature, gender and constellation, keeping each
 * pending value in a field until the user saves. initViews copies the stored user into those
 * fields and the views. The pickers, the name editor results and the photo picker then change the
 * fields; name, signature and wheel edits also set hasUnsavedChanges. Saving, from the header
 * button or the exit dialog, passes all fields to SaveUserInfoPresenter, which calls
 * saveUserInfoSuccess to store the user and close the screen. Leaving through back or the header
 * checks hasUnsavedChanges first.
 */
package com.seltavo.dl_android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.SaveUserInfoContract;
import presenter.SaveUserInfoPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.CashFormatter;
import com.seltavo.dl_android.utils.ImageLoader;
import com.seltavo.dl_android.utils.PermissionHelper;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.midero.libcommon.utils.DialogHelper;
import com.midero.libcommon.utils.ToastHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人信息编辑页
 * 在用户进行操作之后，点击签名和名称会弹出编辑界面，也就是 {@link NameModifyActivity}
 * 性别和星座是直接用 {@link com.contrarywind.view.WheelView} 滚轮进行选择
 * 用户点击头像时会弹出对话框进行图片选择，使用相册或者相机照片都有
 * 图片的压缩和裁剪使用了 第三方库 PictureSelector
 */

public class UserInfoActivity extends BaseActivity implements SaveUserInfoContract.SaveUserInfoView {
    @BindView(R.id.user_info_header)
    HeaderBar mHeader;
    @BindView(R.id.user_info_avatar_root)
    FrameLayout mAvatarRoot;
    @BindView(R.id.user_info_constellation_root)
    LinearLayout mConstellationRoot;
    @BindView(R.id.user_info_sex_root)
    LinearLayout mSexRoot;
    @BindView(R.id.user_info_modify_signature_root)
    LinearLayout mSignatureRoot; //编辑签名，添加onclick
    @BindView(R.id.user_info_avatar)
    ImageView mAvatar;
    @BindView(R.id.user_info_constellation)
    TextView mConstellation;
    @BindView(R.id.user_info_sex)
    TextView mSex;
    @BindView(R.id.user_info_name)
    TextView mName;
    @BindView(R.id.user_info_modify_signature)
    TextView mTvSignature;
    @BindView(R.id.user_info_level)
    TextView mLevel;
    /**
     * Request codes for NameModifyActivity. onActivityResult tells the two edits apart by these
     * codes, and both read the new text from the ARG_TEXT extra.
     */
    public static final int REQ_NAME = 1028;
    public static final int REQ_SIGNATURE = 1029;
    public static final String ARG_TEXT = "ARG_TEXT";
    /**
     * Local path of the picked or captured avatar, empty until a photo is chosen. It is sent to
     * the presenter together with the current avatarUrl.
     */
    private String selectedPath = "";
    private String signature = "";
    private String nickname = "";
    private String avatarUrl;
    /**
     * Indices into sexOptions and constellationOptions. The same number positions the wheel and is
     * passed to the presenter on save.
     */
    private int sexIndex;
    private int constellationIndex;
    /**
     * Set by confirmed wheel choices and by name or signature results that differ from the current
     * value. Only a successful save clears it.
     */
    private boolean hasUnsavedChanges;
    /**
     * Last result list from PictureSelector; its last entry decides selectedPath.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private UserModel user;
    private PermissionHelper.GrantedCallback cameraGranted;
    private PermissionHelper.PermissionCallback cameraDenied;
    /**
     * Once true, later camera denials in this activity are not asked again.
     */
    private boolean cameraDeniedShown;
    private SaveUserInfoPresenter presenter;
    /**
     * Opens the editor only for a logged-in user; otherwise it opens the login screen.
     */
    public static void start(Context context) {
        if (LoginInfo.getInstance().isLogin()) {
            Intent i = new Intent(context, UserInfoActivity.class);
            context.startActivity(i);
        } else {
            LoginActivity.start(context);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * 性别和星座的可选项
     */
    private String[] sexOptions = new String[]{"保密", "男", "女"};
    /**
     * Index 0 in both arrays is the undisclosed choice. An array position is the value kept in
     * sexIndex or constellationIndex, so reordering entries changes what is saved. For example,
     * picking the third constellation entry stores index 2.
     */
    private String[] constellationOptions = new String[]{"保密", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座"};

    @Override
    protected void initViews() {
        immersiveWhite();
        presenter = new SaveUserInfoPresenter(this, this);
        // The header's save action sends every pending value, including unchanged ones.
        mHeader.setRightTextWithClick(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.saveUserInfo(selectedPath, avatarUrl, nickname, signature, sexIndex, constellationIndex);
            }
        }).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExit();
            }
        });
        // The pending fields start from the stored user, so saving without edits sends the stored
        // values again.
        user = LoginInfo.getInstance().getUserBean();
        nickname = user.getUser_nickname();
        mName.setText(nickname);
        signature = user.getSignature();
        mTvSignature.setText(signature);
        mSex.setText(user.getGender_text());
        sexIndex = user.getGender();
        mConstellation.setText(user.getConstellation_text());
        constellationIndex = user.getConstellation();
        avatarUrl = LoginInfo.getInstance().getUserBean().getAvatar();
        ImageLoader.loadAvatar(GlideImageLoader.with(this), avatarUrl, mAvatar);
        // The level label is derived from the user's total cash by CashFormatter.
        mLevel.setText(CashFormatter.formatLevel(this, user.getCash_total()));
    }

    /**
     * With unsaved changes, it asks whether to save. Saving leaves the screen only when the
     * presenter reports success; cancelling drops the edits and finishes. Without changes it
     * finishes at once.
     */
    private void handleExit() {
        if (hasUnsavedChanges) {
            DialogHelper.showConfirmDialog(this, R.string.info_not_save_yet_save, R.string.save, R.string.cancel, new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // The dialog closes straight away, but the activity stays until
                    // saveUserInfoSuccess finishes it.
                    presenter.saveUserInfo(selectedPath, avatarUrl, nickname, signature, sexIndex, constellationIndex);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the header's left button.
        handleExit();
    }

    @OnClick({R.id.user_info_avatar_root, R.id.user_info_sex_root, R.id.user_info_constellation_root,
            R.id.user_info_modify_signature_root, R.id.user_info_name_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_info_avatar_root:
                showAvatarDialog();
                break;
            case R.id.user_info_sex_root:
                showSexPicker();
                break;
            case R.id.user_info_constellation_root:
                showConstellationPicker();
                break;
            case R.id.user_info_modify_signature_root:
                // Both editors open with the edited value, so a pending edit is not lost.
                NameModifyActivity.startForResult(this, signature, REQ_SIGNATURE);
                break;
            case R.id.user_info_name_root:
                NameModifyActivity.startForResult(this, nickname, REQ_NAME);
                break;
        }
    }

    /**
     * Bottom sheet with camera, album and cancel buttons. Each button dismisses the sheet after
     * starting its action.
     */
    private void showAvatarDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_avatar_modify, null);
        final Dialog dialog = DialogHelper.createBottomDialog(this, dialogView);
        dialog.show();
        Button camera = dialogView.findViewById(R.id.dialog_avatar_camera);
        Button album = dialogView.findViewById(R.id.dialog_avatar_album);
        Button cancel = dialogView.findViewById(R.id.dialog_avatar_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
                dialog.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryPicker();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A grant opens the camera. The first denial asks once more with an explanation, and later
     * denials end with nothing shown.
     */
    private void requestCameraPermission() {
        cameraGranted = new PermissionHelper.GrantedCallback() {
            @Override
            public void onGranted() {
                openCamera();
            }
        };
        cameraDenied = new PermissionHelper.PermissionCallback() {
            @Override
            public void onComplete() {
                if (!cameraDeniedShown) {
                    PermissionHelper.requestCameraPermissionWithTag(
                            getString(R.string.camera_permission_must_be_allowed_or_cannot_use),
                            cameraGranted,
                            cameraDenied);
                    cameraDeniedShown = true;
                }
            }
        };
        PermissionHelper.requestCameraPermissionWithTag(
                getString(R.string.camera_permission_must_be_allowed_or_cannot_use),
                cameraGranted,
                cameraDenied);
    }

    /**
     * Single-image gallery pick with free-style crop under a circular dimmed overlay, plus
     * compression. The result arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private void openGalleryPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .setOutputCameraPath("/SeltaVo/Pics/")  // 自定义拍照保存路径
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .minimumCompressSize(20)
                .rotateEnabled(true) // 是否可旋转图片
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Capture with the same crop and compression. It shares CHOOSE_REQUEST with the gallery, so
     * onActivityResult handles both alike.
     */
    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cropCompressQuality(20)
                .minimumCompressSize(100)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Reuses the constellation picker layout for gender. The wheel starts at sexIndex, and only
     * the confirm button changes any state.
     */
    private void showSexPicker() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_constellation_picker, null);
        final Dialog dialog = DialogHelper.createDialog(this, dialogView);
        dialog.setContentView(dialogView);
        final WheelView wheelView = dialogView.findViewById(R.id.dialog_constellation_wheelView);
        View confirm = dialogView.findViewById(R.id.dialog_constellation_confirm);
        View cancel = dialogView.findViewById(R.id.dialog_constellation_cancel);

        // The options are wrapped as a List for the adapter. With cyclic scrolling the three
        // entries wrap, so scrolling past the last shows the first again.
        final List options = Arrays.asList(sexOptions);

        // 设置是否循环滚动
        wheelView.setCyclic(true);
        // 添加数据
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return options.size();
            }

            @Override
            public Object getItem(int index) {
                return options.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return options.indexOf(o);
            }
        });
        wheelView.setCurrentItem(sexIndex);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel position becomes the new index, and the label is taken from the same
                // list, so text and index stay in step.
                sexIndex = wheelView.getCurrentItem();
                mSex.setText((CharSequence) options.get(sexIndex));
                hasUnsavedChanges = true;
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the gender picker over the thirteen constellation entries, but without cyclic
     * scrolling, so the wheel stops at both ends.
     */
    private void showConstellationPicker() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_constellation_picker, null);
        final Dialog dialog = DialogHelper.createDialog(this, dialogView);
        dialog.setContentView(dialogView);
        final WheelView wheelView = dialogView.findViewById(R.id.dialog_constellation_wheelView);
        View confirm = dialogView.findViewById(R.id.dialog_constellation_confirm);
        View cancel = dialogView.findViewById(R.id.dialog_constellation_cancel);

        final List options = Arrays.asList(constellationOptions);

        wheelView.setCyclic(false);
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return options.size();
            }

            @Override
            public Object getItem(int index) {
                return options.get(index);
            }

            @Override
            public int indexOf(Object obj) {
                return options.indexOf(obj);
            }
        });
        wheelView.setCurrentItem(constellationIndex);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index and the label come from the same wheel position, as in the gender
                // picker.
                constellationIndex = wheelView.getCurrentItem();
                mConstellation.setText((CharSequence) options.get(constellationIndex));
                hasUnsavedChanges = true;
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result, including one from the name editor, leaves every pending
        // value unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The loop keeps the last entry and prefers its compressed file over the original
                // path. With maxSelectNum(1) the gallery returns one entry.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    if (media.isCompressed()) {
                        selectedPath = media.getCompressPath();
                    } else {
                        selectedPath = media.getPath();
                    }
                }
                // The avatar view previews the local file at once; the file reaches the presenter
                // only on save.
                ImageLoader.loadFileWithPlaceholder(GlideImageLoader.with(this), new File(selectedPath),
                        R.drawable.ic_avatar_default_color, mAvatar);
                break;
            case REQ_NAME:
                String newName = data.getStringExtra(ARG_TEXT);
                // Only a real change marks the screen as changed. Changing the name from "A" to
                // "B" and back to "A" still leaves the flag set, since nothing here clears it.
                if(!newName.equals(nickname)) {
                    hasUnsavedChanges = true;
                }
                nickname = newName;
                mName.setText(nickname);
                break;
            case REQ_SIGNATURE:
                String newSign = data.getStringExtra(ARG_TEXT);
                if (!newSign.equals(signature)) {
                    hasUnsavedChanges = true;
                }
                signature = newSign;
                mTvSignature.setText(signature);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        baseShowLoading(false, null);
    }

    @Override
    public void hideLoading() {
        baseDismissLoading();
    }

    @Override
    public void saveUserInfoSuccess() {
        // The flag is cleared before finishing. The gender and constellation texts shown on screen
        // are copied into the user model, so the stored labels match what was picked; then
        // LoginInfo saves the user.
        hasUnsavedChanges = false;
        user.setGender_text(mSex.getText().toString());
        user.setConstellation_text(mConstellation.getText().toString());
        LoginInfo.getInstance().saveInstance(this);
        ToastHelper.showToastRes(R.string.user_info_save_success);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for analytics, paired with the end calls in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
