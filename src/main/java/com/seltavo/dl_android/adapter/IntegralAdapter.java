/*
 * Shows one score record per row: the action, its time, and the signed score amount.
 */
package com.seltavo.dl_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseIncomeList;

import java.util.ArrayList;

public class IntegralAdapter extends BaseQuickAdapter<ResponseIncomeList.ScoreBean, BaseViewHolder> {
    public IntegralAdapter(@Nullable ArrayList<ResponseIncomeList.ScoreBean> list) {
        super(R.layout.item_income, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseIncomeList.ScoreBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResponseIncomeList.ScoreBean bean) {
        // Positive scores get an explicit plus sign: 5 becomes "+5", while -3 and 0 show as "-3"
        // and "0".
        int num = bean.getScore();
        holder.setText(R.id.item_income_title, bean.getAction())
                .setText(R.id.item_income_timestamp, bean.getCreate_time())
                .setText(R.id.item_income_num, num > 0 ? "+" + num : String.valueOf(num));
    }
}
