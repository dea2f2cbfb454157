/*
 * Shows one income tab built from balance entries passed in the fragment's arguments.
 * newBalanceInstance stores the list in a Bundle, and initViews reads it back on first creation
 * only, lists it in a vertical RecyclerView through BalanceAdapter, and adds an empty view when
 * the list is null or empty.
 */
package com.seltavo.dl_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltavo.dl_android.BaseProgressFragment;
import com.seltavo.dl_android.R;
import com.seltavo.dl_android.adapter.BalanceAdapter;
import com.seltavo.dl_android.api.response.ResponseIncomeList;

import java.util.ArrayList;

/**
 * One income tab: the balance entries IncomeActivity loaded, shown as given.
 */
public class IncomeFragment extends BaseProgressFragment {
    private static final String ARG_BALANCE_LIST = "ARG_BALANCE_LIST";

    /**
     * Create tabs with this factory: a fragment made with the plain constructor has no arguments,
     * so getArguments() in initViews would be null.
     */
    public static IncomeFragment newBalanceInstance(ArrayList<ResponseIncomeList.BalanceBean> list) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BALANCE_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews(boolean firstCreate, View rootView, Bundle state) {
        // Calls with firstCreate false change nothing here.
        if (!firstCreate) {
            return;
        }
        // The cast is unchecked because the Bundle returns a Serializable. It holds only for a
        // list stored by newBalanceInstance.
        ArrayList<ResponseIncomeList.BalanceBean> list =
                (ArrayList<ResponseIncomeList.BalanceBean>) getArguments().getSerializable(ARG_BALANCE_LIST);

        RecyclerView recycler = rootView.findViewById(R.id.income_fragment_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        BalanceAdapter adapter = new BalanceAdapter(list);
        recycler.setAdapter(adapter);
        // A null or empty list still gets an adapter, and the view_empty layout is shown instead
        // of an empty list.
        if (list == null || list.isEmpty()) {
            adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty, recycler, false));
        }
    }
}
