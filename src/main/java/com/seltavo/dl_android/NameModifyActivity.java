/*
 * Lets the user edit one line of text, either a nickname or a personalized signature, and returns
 * it to the caller. startForResult packs the current text and the request code, which also serves
 * as the mode. loadArguments reads both back and has to run before the header and input are set
 * up, since every later branch tests type. Saving trims the input, refuses empty text with a
 * toast, and otherwise finishes with RESULT_OK and the text under UserInfoActivity.ARG_TEXT.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.ToastHelper;
import com.midero.libcommon.widget.ClearableEditText;
import com.midero.libcommon.widget.RegexFilterTextWatcher;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑名字。
 */
public class NameModifyActivity extends BaseActivity {
    private static final String nameExtraKey = "ARG_NAME_ALI";
    private static final String typeExtraKey = "ARG_TYPE";
    @BindView(R.id.name_modify_header)
    HeaderBar mHeader;
    @BindView(R.id.name_modify_et_name)
    ClearableEditText mEtName;
    @BindView(R.id.name_modify_hint_rule)
    TextView mRuleHint;

    private String name;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_modify;
    }

    @Override
    protected void initViews() {
        // Has to come first: type holds 0 until this runs, and every mode check below reads it.
        loadArguments();
        immersiveWhite();
        // type UserInfoActivity.REQ_NAME edits the nickname, anything else the signature
        mHeader.finishOnLeftClick(this)
                .setTitleRes(type == UserInfoActivity.REQ_NAME ? R.string.modify_nickname : R.string.personalized_signature)
                .setRightTextWithClick(R.string.save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming makes input of only spaces count as empty, and "  abc " is
                        // returned as "abc".
                        String text = mEtName.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            ToastHelper.showRes(R.string.write_something_then_save);
                            return;
                        }
                        Intent data = new Intent().putExtra(UserInfoActivity.ARG_TEXT, text);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
        mEtName.setHint(type == UserInfoActivity.REQ_NAME ? R.string.input_nickname : R.string.input_signature_max_30);
        if (type == UserInfoActivity.REQ_NAME){
            // Nicknames are capped at 8 characters and get a watcher built with a pattern matching
            // any character outside ASCII letters, digits and the escaped range; signatures get
            // only a 30-character cap.
            mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            mEtName.addTextChangedListener(new RegexFilterTextWatcher(mEtName, "[^a-zA-Z0-9\u4E00-\u9FA5]"));
        }
        else mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // The rule hint only applies to nickname editing.
        mRuleHint.setVisibility(type == UserInfoActivity.REQ_NAME ? View.VISIBLE: View.GONE);
    }

    /**
     * requestCode doubles as the type, so UserInfoActivity.REQ_NAME opens nickname editing and any
     * other code edits the signature.
     */
    public static void startForResult(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, NameModifyActivity.class);
        intent.putExtra(nameExtraKey, name);
        intent.putExtra(typeExtraKey, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private void loadArguments() {
        Intent intent = getIntent();
        name = intent.getStringExtra(nameExtraKey);
        // When the extra is missing, type falls back to 0, which picks signature mode unless
        // REQ_NAME is 0.
        type = intent.getIntExtra(typeExtraKey, 0);
        mEtName.setText(name);
        // Puts the cursor after the preset text; name.length() needs the name extra to have been
        // supplied.
        mEtName.setSelection(name.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking keyed by the simple class name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
