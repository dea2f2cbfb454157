/*
 * Shows recharge products, each with its coin amount and price formatted through string resources.
 * The row is highlighted from the product's own selected flag.
 */
package com.seltavo.dl_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseRechargeTypeList;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<ResponseRechargeTypeList.ProductBean, BaseViewHolder> {
    public RechargeAdapter(@Nullable List<ResponseRechargeTypeList.ProductBean> list) {
        super(R.layout.item_recharge_product, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseRechargeTypeList.ProductBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResponseRechargeTypeList.ProductBean bean) {
        holder.setText(R.id.item_recharge_coin, mContext.getString(R.string.dou_coin_num, bean.getCoin()))
                .setText(R.id.item_recharge_money, mContext.getString(R.string.signal_rmb, bean.getPrice()));
        // Selection state lives on the bean, so the caller must update the flags and refresh the
        // list for the highlight to move.
        holder.itemView.setSelected(bean.isSelected());
    }
}
