/*
 * Binds IncomeActivity's header, summary text views, tab layout and pager by id. It routes taps on
 * the strategy view to onViewClicked through a debounced listener. unbind nulls every bound field
 * and removes the strategy listener, and a second call throws IllegalStateException.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;

public class IncomeActivity_ViewBinding implements Unbinder {
    private IncomeActivity target;

    private View strategyClickView;

    @UiThread
    public IncomeActivity_ViewBinding(IncomeActivity target) {
        // The decor view is the lookup root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
        this.target = target;

        View view;
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.income_header, "field 'mHeader'", HeaderBar.class);
        // findRequiredView only checks that the view exists, whereas the typed lookups also throw
        // when the layout view has a different class.
        target.mContentTop = Utils.findRequiredView(source, R.id.income_content_top, "field 'mContentTop'");
        target.mIntegralToday = Utils.findRequiredViewAsType(source, R.id.income_tv_integral_today, "field 'mIntegralToday'", TextView.class);
        target.mAccountBalance = Utils.findRequiredViewAsType(source, R.id.income_balance, "field 'mAccountBalance'", TextView.class);
        target.mIntegralTotal = Utils.findRequiredViewAsType(source, R.id.income_integral_total, "field 'mIntegralTotal'", TextView.class);
        target.mIncomeTotal = Utils.findRequiredViewAsType(source, R.id.income_income_total, "field 'mIncomeTotal'", TextView.class);
        target.mExchangeRateDesc = Utils.findRequiredViewAsType(source, R.id.income_exchange_rate_desc, "field 'mExchangeRateDesc'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.income_tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.income_viewPager, "field 'mViewPager'", ViewPager.class);
        // The strategy view is held only in strategyClickView and not on the activity, so unbind
        // can clear its listener.
        view = Utils.findRequiredView(source, R.id.income_strategy, "method 'onViewClicked'");
        strategyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mContentTop = null;
        target.mIntegralToday = null;
        target.mAccountBalance = null;
        target.mIntegralTotal = null;
        target.mIncomeTotal = null;
        target.mExchangeRateDesc = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        // Clearing the listener drops the reference to target that the view's listener captured.
        strategyClickView.setOnClickListener(null);
        strategyClickView = null;
    }
}
