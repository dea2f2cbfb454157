/*
 * An error panel that wraps the view_error layout and forwards clicks on its retry control to a
 * listener given at construction. The parent is used only to resolve layout params during
 * inflation, and the constructor does not add this panel to that parent.
 */
package com.seltavo.dl_android.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seltavo.dl_android.R;

public class ViewErrorDL extends FrameLayout {
    private Context context;
    private OnClickListener retryListener;
    private ViewGroup parent;

    /**
     * retryListener must be non-null, since the retry click calls it without a check.
     */
    public ViewErrorDL(@NonNull Context context, ViewGroup parent, @NonNull OnClickListener retryListener) {
        super(context);
        this.context = context;
        this.retryListener = retryListener;
        this.parent = parent;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflated against parent without attaching, so parent's layout params apply but the view
        // is not added to parent; it is added to this layout instead.
        View view = inflater.inflate(R.layout.view_error, parent, false);
        addView(view);
        // The layout must contain error_retry_view, or setOnClickListener below throws a
        // NullPointerException.
        View retryView = view.findViewById(R.id.error_retry_view);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view itself is passed on as v, not this panel.
                retryListener.onClick(v);
            }
        });
    }
}
