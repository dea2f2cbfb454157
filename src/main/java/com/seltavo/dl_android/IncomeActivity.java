/*
 * Shows the logged-in user's income summary and a paged balance history. initViews sets up the
 * header and starts loadIncome. A successful response fills the summary views and copies the
 * score, total score and formatted balance into the shared LoginInfo user. Only then is the pager
 * adapter built, so the tabs appear once data arrives. A failed load shows an inflated error view
 * whose retry button calls loadIncome again, and a later success hides it.
 */
package com.seltavo.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import format.MoneyFormatter;

import app.api.ApiClient;
import callback.RequestCallback;
import butterknife.BindView;
import butterknife.OnClick;

import com.seltavo.dl_android.api.response.ResponseIncomeList;
import com.seltavo.dl_android.fragment.IncomeFragment;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.UserModel;
import com.seltavo.dl_android.utils.CommonUtils;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class IncomeActivity extends BaseActivity {
    private static final String argTabKey = "ARG_TAB";

    @BindView(R.id.income_header)
    HeaderBar mHeader;

    @BindView(R.id.income_content_top)
    View mContentTop;

    @BindView(R.id.income_tv_integral_today)
    TextView mIntegralToday;
    @BindView(R.id.income_balance)
    TextView mAccountBalance;
    @BindView(R.id.income_integral_total)
    TextView mIntegralTotal;
    @BindView(R.id.income_income_total)
    TextView mIncomeTotal;
    @BindView(R.id.income_exchange_rate_desc)
    TextView mExchangeRateDesc;

    @BindView(R.id.income_tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.income_viewPager)
    ViewPager mViewPager;

    private String[] tabTitles;
    private float balance;

    /**
     * Lazily filled cache of fragments per pager position, written by IncomePagerAdapter.getItem;
     * any position used must stay below its length of 2.
     */
    private IncomeFragment[] fragments = new IncomeFragment[2];
    /**
     * Never changed, so the pager always opens on tab 0.
     */
    private int currentTab = 0;

    /**
     * CommonUtils.ensureLogin gates the launch; when it returns false, nothing is started here.
     */
    public static void start(Activity activity) {
        if (CommonUtils.ensureLogin(activity)) {
            activity.startActivity(new Intent(activity, IncomeActivity.class));
        }
    }

    @Override
    protected void initViews() {
        immersiveColorPrimary();
        showCurrentTab();
        // One title means getCount returns 1, so the pager shows a single tab and page.
        tabTitles = new String[]{
            getResources().getString(R.string.balance_detail)
        };

        mHeader.finishOnLeftClick(this).setTitleRes(R.string.income_detail);
        loadIncome();
    }

    /**
     * When the running activity receives a new intent, the pager returns to currentTab; this
     * override does not reload the data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showCurrentTab();
    }

    private void showCurrentTab() {
        mViewPager.setCurrentItem(currentTab);
    }

    private void loadIncome() {
        ApiClient.getIncomeList(new RequestCallback<ResponseIncomeList>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(boolean cancelled) {
                dismissLoading();
            }

            @Override
            public void onSuccess(ResponseIncomeList listResponse) {
                // errorView stays null until the first failure; a successful retry hides it if it
                // is showing.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                }

                ResponseIncomeList.IncomeListData data = listResponse.getData();
                bindIncomeData(data);
            }

            @Override
            public void onError(Exception e, boolean cancelled) {
                ExceptionHandler.handleException(mContext, e);
                showErrorView();
            }
        });
    }

    private View errorView;

    /**
     * A ViewStub can be inflated only once, so the first failure inflates it and keeps the result
     * in errorView, and later failures only make it visible again. The retry listener is set on
     * every call, replacing the previous one.
     */
    private void showErrorView() {
        if (errorView == null) {
            errorView = ((ViewStub) findViewById(R.id.income_viewStub)).inflate();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }

        errorView.findViewById(R.id.error_retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIncome();
            }
        });
    }

    private void dismissLoading() {
        baseDismissLoading();
    }

    private void showLoading() {
        // The loading dialog here is not cancellable and has no cancel listener, and the request
        // is not stored.
        baseShowLoading(false, null);
    }

    @SuppressLint("StringFormatMatches")
    private void bindIncomeData(ResponseIncomeList.IncomeListData data) {
        // balanceList is replaced before the adapter below is created, so fragments that getItem
        // creates from now on receive this response's list.
        balanceList = data.getBalanceList();
        mIncomeTotal.setText(MoneyFormatter.format(data.getCash_total()));

        mIntegralToday.setText(getString(R.string.energy_earn_today, String.valueOf(data.getScore())));
        balance = data.getBalance();
        mAccountBalance.setText(MoneyFormatter.format(balance));
        mIntegralTotal.setText(String.valueOf(data.getScore_total()));
        // The two placeholders of the exchange hint take yesterday's score and its money-formatted
        // cash value, in that order.
        mExchangeRateDesc.setText(getString(R.string.integral_to_cash_exchange_hint,
            String.valueOf(data.getScore_yesterday()),
            MoneyFormatter.format(data.getScore_cash_yesterday())));

        // The fresh numbers are written into the cached user and saved through setUserInfo, so
        // other screens reading LoginInfo see them. The balance is stored as MoneyFormatter's
        // formatted string, not as the float.
        UserModel userBean = LoginInfo.getInstance().getUserBean();
        userBean.setScore(data.getScore());
        userBean.setScore_total(data.getScore_total());
        userBean.setBalance(MoneyFormatter.format(data.getBalance()));
        LoginInfo.getInstance().setUserInfo(userBean, mContext);

        // A new adapter is built on every successful load; setViewPager makes the tab strip follow
        // the pager before currentTab is selected.
        IncomePagerAdapter pagerAdapter = new IncomePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(currentTab);
    }

    /**
     * Opens the strategy page in WebMissionActivity, passing the current access token and
     * deviceType=android as query parameters.
     */
    @OnClick(R.id.income_strategy)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.income_strategy:
                WebMissionActivity.start(mContext, "https://m.app-host.example/vue/post/explain?access_token="+ LoginInfo.getInstance().getAccessToken()+"&deviceType=android");
                break;
        }
    }

    private ArrayList<ResponseIncomeList.BalanceBean> balanceList = new ArrayList<>();

    /**
     * Takes its page count and titles from tabTitles and its pages from the fragments cache.
     */
    private class IncomePagerAdapter extends FragmentPagerAdapter {
        IncomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused for its position; otherwise a balance instance is built
            // from the current balanceList and stored.
            IncomeFragment fragment = fragments[position];
            if (fragment == null) {
                fragment = IncomeFragment.newBalanceInstance(balanceList);
                fragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is keyed by the simple class name and paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }
}
