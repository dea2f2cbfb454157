/*
 * Lets the user turn a balance into a withdrawal: the screen shows the balance passed in by start,
 * loads the available amounts and payout accounts, and then sends the chosen pair to the server.
 * loadWithdrawData fetches a list that bindWithdrawData uses to fill the shared products list,
 * which the grid adapter also reads, and to record which account rows are shown and their status.
 * A product is chosen by selectedProductIndex and an account by payType; onViewClicked checks both
 * before commitWithdraw runs. updateExpendInfo compares the chosen product's coin cost with
 * balance to enable or disable the commit button, and it runs again after a successful withdrawal
 * changes the balance.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.api.ApiClient;

import callback.RequestCallback;

import format.MoneyFormatter;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.adapter.WithdrawAdapter;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.api.response.ResponseWithdrawList;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.XRecyclerView;
import com.midero.libcommon.recycler.decoration.GridSpacingItemDecoration;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.utils.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.withdraw_header)
    HeaderBar              mHeader;
    @BindView(R.id.withdraw_num_can_withdraw)
    TextView               mNumCanWithdraw;
    @BindView(R.id.withdraw_recycler)
    XRecyclerView          mRecycler;
    @BindView(R.id.withdraw_coin_expend)
    TextView               mNumCoinNeedExpend;
    @BindView(R.id.withdraw_btn_commit)
    Button                 mBtnCommit;
    @BindView(R.id.withdraw_wechat_root)
    View                   mWechatRoot;
    @BindView(R.id.withdraw_alipay_root)
    View                   mAlipayRoot;
    @BindView(R.id.withdraw_wechat_rb)
    RadioButton            mWechatRb;
    @BindView(R.id.withdraw_alipay_rb)
    RadioButton            mAlipayRb;
    private WithdrawAdapter         adapter;
    /**
     * -1 means no product is chosen; the commit click refuses to send while it is negative.
     */
    private int                     selectedProductIndex = -1;
    /**
     * The adapter is given this same list, so it is refilled in place with clear and addAll, never
     * replaced, before notifying the adapter.
     */
    private List<ResponseWithdrawList.ProductBean> products             = new ArrayList<>();
    private float                   balance;
    private View errorView;
    private static final String ARG_MONEY_KEY = "ARG_MONEY";
    /**
     * Both statuses stay -1 until the pay method list arrives; only status 10 lets the matching
     * row be chosen.
     */
    private int alipayStatus  = -1;
    private int wechatStatus  = -1;
    /**
     * Stays 0 until an account row is chosen, and the commit click needs a value above 0.
     */
    private int payType;
    /**
     * The two calls are kept so the loading dialog's cancel handler can tell a cancelled list load
     * from a cancelled withdrawal.
     */
    private Call productCall;
    private Call commitCall;

    public static void start(Activity context, float money) {
        // The screen opens only when ensureLogin returns true; the balance to show travels as a
        // float extra.
        if (CommonUtils.ensureLogin(context)) {
            Intent intent = new Intent(context, WithdrawActivity.class);
            intent.putExtra(ARG_MONEY_KEY, money);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initViews() {
        mHeader.finishOnLeftClick(this)
               .setTitleRes(R.string.withdraw_balance)
               .setRightTextWithClick(R.string.detail,new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      IncomeActivity.start(mContext);
                  }
              });

        // A missing extra gives a balance of 0, so every product with a cost above 0 disables the
        // commit button.
        balance = getIntent().getFloatExtra(ARG_MONEY_KEY, 0f);
        mNumCanWithdraw.setText(MoneyFormatter.format(balance));

        // Three products per row, with the spacing decoration also set to three columns.
        mRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecycler.setMaxItem(true);
        mRecycler.setAdapter(adapter = new WithdrawAdapter(products));
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_20_dip),
                getResources().getDimensionPixelSize(R.dimen.dimen_30_dip),3));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Tapping the item already chosen does nothing. Otherwise the new item is marked
                // and its cost shown, then every other item still marked is unmarked and redrawn,
                // so exactly one item stays selected.
                if (selectedProductIndex != position) {

                    ResponseWithdrawList.ProductBean productBean = products.get(position);
                    productBean.setSelected(true);
                    view.setSelected(true);
                    updateExpendInfo(position);
                    selectedProductIndex = position;
                    for (int i = 0; i < products.size(); i++) {
                        ResponseWithdrawList.ProductBean bean = products.get(i);
                        if (i != position && bean.isSelected()) {
                            bean.setSelected(false);
                            adapter1.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        loadWithdrawData();
    }

    private void loadWithdrawData() {
        productCall = ApiClient.getWithdrawList(new RequestCallback<ResponseWithdrawList>() {
            @Override
            public void onStart() {
                // The loading dialog is tied to this call, so cancelling it here closes the screen
                // because there is nothing to show without the list.
                showLoading(productCall);
            }

            @Override
            public void onFinish(boolean b) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseWithdrawList responseWithdrawList) {
               // A retry that succeeds hides the error view left by the earlier failure.
               if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                   errorView.setVisibility(View.GONE);
               }
                ResponseWithdrawList.WithdrawData data = responseWithdrawList.getData();
                bindWithdrawData(data);
            }

            @Override
            public void onError(Exception e, boolean b) {
                ExceptionHandler.handleException(mContext, e);
                // The error view with a retry button is shown after the exception has been
                // reported to the user.
                showErrorView();
            }
        });
    }

    private void showErrorView() {
        // The stub is inflated only on the first failure, which also makes it visible; later
        // failures only show it again. The retry listener is set each time and starts a new list
        // load.
        if (errorView == null) {
            errorView = ((ViewStub) findViewById(R.id.withdraw_viewStub)).inflate();
        }else {
            errorView.setVisibility(View.VISIBLE);
        }
        errorView.findViewById(R.id.error_retry_view)
                 .setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         loadWithdrawData();
                     }
                 });
    }

    private void bindWithdrawData(ResponseWithdrawList.WithdrawData data) {
        List<ResponseWithdrawList.PayMethodBean> pay_methods = data.getPay_method();
        List<ResponseWithdrawList.ProductBean> first_products = data.getProduct();
        // Pay type 10 belongs to the Alipay row and 15 to the WeChat row; each found type makes
        // its row visible and stores its status for the click checks.
        for (ResponseWithdrawList.PayMethodBean payMethod : pay_methods) {
            if (payMethod.getPay_type() == 10) {
                mAlipayRoot.setVisibility(View.VISIBLE);
                alipayStatus = payMethod.getStatus();
            } else if (payMethod.getPay_type() == 15) {
                mWechatRoot.setVisibility(View.VISIBLE);
                wechatStatus = payMethod.getStatus();
            }
        }
        // 如果微信支付宝都不展示
        if (mAlipayRoot.getVisibility() != View.VISIBLE && mWechatRoot.getVisibility() != View.VISIBLE) {
            ToastHelper.show(R.string.no_support_withdraw_account_for_now);
        }

        // New data replaces the old list. The first product is chosen by default so the cost line
        // and commit button match a valid choice at once.
        products.clear();
        products.addAll(first_products);

        if (products.size() > 0) {
            products.get(0).setSelected(true);
            selectedProductIndex = 0;
            updateExpendInfo(0);
        }
        adapter.notifyDataSetChanged();
    }

    private void hideLoading() {
            baseDismissLoading();
    }

    private void showLoading(final Call call) {
        // The dialog can be cancelled; cancelling stops the given call, and the screen closes only
        // when that call is the list load, while a cancelled withdrawal leaves the user on the
        // page.
        baseShowLoading(true,new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ApiClient.cancelAll(call);
                if (productCall == call) {
                    finish();
                }
            }
        });
    }


    @OnClick({R.id.withdraw_alipay_root, R.id.withdraw_btn_commit, R.id.withdraw_recharge, R.id.withdraw_wechat_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdraw_alipay_root:
                // Only status 10 makes Alipay the payout account and moves the radio check to it.
                // Other statuses show a message instead: 1 and 5 each have their own text, and any
                // other value uses the general not-supported text.
                if (alipayStatus == 10) {
                    payType = 10;
                    mAlipayRb.setChecked(true);
                    mWechatRb.setChecked(false);
                }else {
                    int errMsgId = 0;
                    switch (alipayStatus) {
                        case 1:
                            // 未绑定
                            errMsgId = R.string.alipay_account_not_bind_yet;
                            break;
                        case 5:
                            // 资料不完整
                            errMsgId = R.string.alipay_account_not_complete_information;
                            break;
                        default:
                            // 不支持
                            errMsgId = R.string.alipay_account_not_support_yet;
                    }
                    ToastHelper.show(errMsgId);
                }
                break;
            case R.id.withdraw_btn_commit:
                // A product must be chosen and an account must be set before the request is sent;
                // the product's id goes to the server as the spec.
                if (selectedProductIndex < 0) {
                    ToastHelper.show(R.string.please_choose_withdraw_money_first);
                    return;
                }
                if (payType <= 0) {
                    ToastHelper.show(R.string.please_choose_withdraw_account);
                    return;
                }
                commitWithdraw(payType, products.get(selectedProductIndex).getId());
                break;
            case R.id.withdraw_recharge:
                RechargeActivity.start(mContext);
                break;
            case R.id.withdraw_wechat_root:
                // Mirrors the Alipay branch: status 10 picks pay type 15 and checks the WeChat
                // radio, and other statuses pick a message by the same 1, 5 and other cases.
                if (wechatStatus == 10) {
                    payType = 15;
                    mAlipayRb.setChecked(false);
                    mWechatRb.setChecked(true);
                }else {
                    int errMsgId = 0;
                    switch (wechatStatus) {
                        case 1:
                            // 未绑定
                            errMsgId = R.string.wechat_account_not_bind_yet;
                            break;
                        case 5:
                            // 资料不完整
                            errMsgId = R.string.wechat_account_not_complete_information;
                            break;
                        default:
                            // 不支持
                            errMsgId = R.string.wechat_account_not_support_yet;
                    }
                    ToastHelper.show(errMsgId);
                }
            break;
        }
    }


    /**
     * 提现申请
     * @param spec 规格id
     */
    private void commitWithdraw(int payType,int spec) {
        // Shares the loading dialog with the list load; because commitCall is not productCall,
        // cancelling here does not close the screen.
        commitCall = ApiClient.withdraw(payType, spec, new RequestCallback<ResponseString>() {
            @Override
            public void onStart() {
                showLoading(commitCall);
            }

            @Override
            public void onFinish(boolean b) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseString responseString) {
                String data = responseString.getData();
                if (!TextUtils.isEmpty(data)) {
                    LoginInfo instance = LoginInfo.getInstance();
                    // The server returns the new balance as a string, which is saved to the login
                    // info and displayed. Empty data leaves the shown balance unchanged. The float
                    // balance used by updateExpendInfo follows it, and the selected amount is
                    // checked again.
                    instance.getUserBean().setBalance(data);
                    instance.saveInstance(mContext);
                    mNumCanWithdraw.setText(instance.getUserBean().getBalance());
                    balance = Float.parseFloat(data);
                    updateExpendInfo(selectedProductIndex);
                }
                ToastHelper.show(R.string.withdraw_success);
            }

            @Override
            public void onError(Exception e, boolean b) {
                // A failed withdrawal is only reported; balance, selection and account stay as
                // they were, so the user can send again.
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    /**
     * 根据选中的position 更新金额信息 以及是否够得
     * @param position
     */
    private void updateExpendInfo(int position) {
        // Expects a valid index into products; callers pass 0 only when the list is not empty, a
        // clicked position, or the current selection.
        ResponseWithdrawList.ProductBean productBean = products.get(position);
        SpannableStringBuilder span = new SpanUtils().append(getString(R.string.need_expend))
                .append(getString(R.string.dou_coin_num, productBean.getCoin()))
                .setForegroundColor(Color.BLACK)
                .create();
        mNumCoinNeedExpend.setText(span);
        // The button is disabled only when the cost is strictly above the balance. For example,
        // cost 500 with balance 300.5 disables it and shows the not-enough text, while cost 300
        // with balance 300 keeps it enabled.
        if (productBean.getCoin() > balance) {
            mBtnCommit.setEnabled(false);
            mBtnCommit.setText(R.string.dou_coin_not_enough);
        }else {
            mBtnCommit.setEnabled(true);
            mBtnCommit.setText(R.string.commit);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported here, paired with the start and resume calls in onResume
        // under the same class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

}
