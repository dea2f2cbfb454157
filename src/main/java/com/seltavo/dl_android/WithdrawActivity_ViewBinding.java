/*
 * Connects a WithdrawActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also sends clicks on four views to the activity's
 * onViewClicked. The four click targets are kept in this object as well, so unbind can remove
 * their listeners. Binding runs on the UI thread after the content view exists. unbind may run
 * only once, and after it the activity's view fields are null.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.seltavo.dl_android.widgets.XRecyclerView;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View alipayRootView;

  private View wechatRootView;

  private View commitView;

  private View rechargeView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error that findRequiredViewAsType raises when the id
    // is missing or the view has another type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.withdraw_header, "field 'mHeader'", HeaderBar.class);
    target.mNumCanWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw_num_can_withdraw, "field 'mNumCanWithdraw'", TextView.class);
    target.mNumCoinNeedExpend = Utils.findRequiredViewAsType(source, R.id.withdraw_coin_expend, "field 'mNumCoinNeedExpend'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.withdraw_alipay_root, "field 'mAlipayRoot' and method 'onViewClicked'");
    target.mAlipayRoot = view;
    alipayRootView = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same method with the clicked view, so the activity can tell
        // them apart only by that view.
        target.onViewClicked(v);
      }
    });
    target.mAlipayRb = Utils.findRequiredViewAsType(source, R.id.withdraw_alipay_rb, "field 'mAlipayRb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.withdraw_wechat_root, "field 'mWechatRoot' and method 'onViewClicked'");
    target.mWechatRoot = view;
    wechatRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWechatRb = Utils.findRequiredViewAsType(source, R.id.withdraw_wechat_rb, "field 'mWechatRb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.withdraw_btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    // The commit view is found as a plain View for its listener and cast to Button only for the
    // field.
    target.mBtnCommit = Utils.castView(view, R.id.withdraw_btn_commit, "field 'mBtnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.withdraw_recycler, "field 'mRecycler'", XRecyclerView.class);
    // The recharge view fills no activity field and serves only as a click target.
    view = Utils.findRequiredView(source, R.id.withdraw_recharge, "method 'onViewClicked'");
    rechargeView = view;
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
    WithdrawActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mNumCanWithdraw = null;
    target.mNumCoinNeedExpend = null;
    target.mAlipayRoot = null;
    target.mAlipayRb = null;
    target.mWechatRoot = null;
    target.mWechatRb = null;
    target.mBtnCommit = null;
    target.mRecycler = null;

    // The stored views are used here because the activity's fields were just cleared, and the
    // recharge view never had a field.
    alipayRootView.setOnClickListener(null);
    alipayRootView = null;
    wechatRootView.setOnClickListener(null);
    wechatRootView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
