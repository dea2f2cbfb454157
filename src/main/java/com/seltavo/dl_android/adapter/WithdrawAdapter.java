/*
 * Shows withdrawal amounts as price buttons and highlights the row whose product is marked
 * selected.
 */
package com.seltavo.dl_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseWithdrawList;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<ResponseWithdrawList.ProductBean, BaseViewHolder> {
    public WithdrawAdapter(@Nullable List<ResponseWithdrawList.ProductBean> list) {
        super(R.layout.item_withdraw_product, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseWithdrawList.ProductBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResponseWithdrawList.ProductBean bean) {
        holder.setText(R.id.item_withdraw_btn, mContext.getString(R.string.signal_rmb, bean.getPrice()));
        // Highlight comes from the bean's flag, so a changed selection appears only after the rows
        // are rebound.
        holder.itemView.setSelected(bean.isSelected());
    }
}
