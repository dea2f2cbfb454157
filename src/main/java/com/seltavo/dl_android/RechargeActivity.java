/*
 * initViews shows the stored balance, sets up a three-column product grid and loads the products.
 * A tap marks that product as the only selected one and requests an order for it, and the order
 * text goes into the order label. Both requests show the non-cancelable loading dialog from
 * onStart to onFinish and pass errors to ExceptionHandler.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;

import callback.RequestCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavo.dl_android.adapter.RechargeAdapter;
import com.seltavo.dl_android.api.response.ResponseRechargeTypeList;
import com.seltavo.dl_android.api.response.ResponseString;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge screen: the products from API getRechargeTypes; picking one asks API getProductInfo for
 * an order. Payment is billing, which is not available: no payment SDK is called, the order is
 * shown and logged as unpaid, and the balance is left as it is.
 */
public class RechargeActivity extends BaseActivity {

    private TextView mTvOrder;
    private RechargeAdapter adapter;
    /**
     * The grid's data: loadRechargeTypes refills it in place, and the click handler flags one item
     * as selected.
     */
    private List<ResponseRechargeTypeList.ProductBean> products = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        HeaderBar header = findViewById(R.id.recharge_header);
        header.finishOnLeftClick(this).setTitleRes(R.string.recharge);
        TextView balance = findViewById(R.id.recharge_tv_balance);
        // The balance is read once from the stored user when the screen opens and is not refreshed
        // here.
        balance.setText(getString(R.string.current_dou_coin_balance, LoginInfo.getInstance().getUserBean().getBalance()));
        mTvOrder = findViewById(R.id.recharge_tv_order);

        RecyclerView recycler = findViewById(R.id.recharge_recycler);
        recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Assigned inline so the click listener below and the request callbacks can notify it.
        recycler.setAdapter(adapter = new RechargeAdapter(products));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                for (int i = 0; i < products.size(); i++) {
                    // Only the tapped product ends up selected and all others are cleared; tapping
                    // the same item again sends a new order request.
                    products.get(i).setSelected(i == position);
                }
                adapter.notifyDataSetChanged();
                requestOrder(products.get(position));
            }
        });
        loadRechargeTypes();
    }

    private void loadRechargeTypes() {
        ApiClient.getRechargeTypes(new RequestCallback<ResponseRechargeTypeList>() {
            @Override
            public void onStart() {
                baseShowLoading(false, null);
            }

            @Override
            public void onSuccess(ResponseRechargeTypeList response) {
                ResponseRechargeTypeList.RechargeTypeList data = response.getData();
                products.clear();
                // A missing data block or product list leaves the grid empty rather than failing.
                if (data != null && data.getProduct() != null) {
                    products.addAll(data.getProduct());
                }
                // Notified even when the list is empty, so rows from an earlier load disappear.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(mContext, e);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                baseDismissLoading();
            }
        });
    }

    private void requestOrder(ResponseRechargeTypeList.ProductBean product) {
        // Only the product id is sent, and the reply's data string is the order text.
        ApiClient.getProductInfo(product.getId(), new RequestCallback<ResponseString>() {
            @Override
            public void onStart() {
                baseShowLoading(false, null);
            }

            @Override
            public void onSuccess(ResponseString response) {
                // No payment SDK: the order stays unpaid and the balance is not touched.
                String order = response.getData();
                Log.i(TAG, "recharge order (unpaid): " + order);
                // The order is formatted into the label, replacing any order shown earlier.
                mTvOrder.setText(getString(R.string.recharge_order_unpaid, order));
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(mContext, e);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                baseDismissLoading();
            }
        });
    }
}
