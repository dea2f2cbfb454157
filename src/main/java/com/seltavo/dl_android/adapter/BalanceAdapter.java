/*
 * Shows each balance entry in an item_income row with its description, creation time, remark and
 * signed amount. convert passes the work to convertItem, which subclasses may override.
 */
package com.seltavo.dl_android.adapter;

import android.support.annotation.Nullable;

import format.MoneyFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.api.response.ResponseIncomeList;

import java.util.List;

public class BalanceAdapter extends BaseQuickAdapter<ResponseIncomeList.BalanceBean, BaseViewHolder> {
    
    public BalanceAdapter(@Nullable List<ResponseIncomeList.BalanceBean> data) {
        super(R.layout.item_income, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, ResponseIncomeList.BalanceBean item) {
        convertItem(helper, item);
    }
    
    protected void convertItem(BaseViewHolder helper, ResponseIncomeList.BalanceBean item) {
        // Only a positive change gets an explicit plus sign. For example, 5 shows as "+" before
        // the formatted 5, while 0 and negative values show exactly as the formatter returns them.
        float change = item.getChange();
        helper.setText(R.id.item_income_title, item.getDescription())
                .setText(R.id.item_income_timestamp, item.getCreate_time())
                .setText(R.id.item_income_status, item.getRemark())
                .setVisible(R.id.item_income_status, true)
                .setText(R.id.item_income_num,
                        (change > 0) ? "+" + MoneyFormatter.format(change)
                                : MoneyFormatter.format(change));
    }
}
