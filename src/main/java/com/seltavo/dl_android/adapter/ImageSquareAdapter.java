/*
 * List adapter for square image cells. When no recycled view is given, getView inflates
 * item_image_square and tags it with a holder that caches the image view and the GIF label; it
 * then returns the view without binding any data. getCount reports zero and getItem returns 0, so
 * a list using this adapter requests no cells.
 */
package com.seltavo.dl_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.ScreenUtils;

class ImageSquareAdapter extends BaseAdapter {

    private Context context;

    /**
     * Computed once at class load; a 1080 px wide screen gives 270 and 180, and the int cast
     * truncates, so 1000 px gives 250 and 166.
     */
    private static final int itemWidthQuarter = (int) (ScreenUtils.getScreenWidth() * 1.0f / 4);
    private static final int itemWidthSixth = (int) (ScreenUtils.getScreenWidth() * 1.0f / 6);

    private RequestManager requestManager;

    private int size;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views get a holder; recycled views keep the tag set when they were first
        // inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_square, null);
            convertView.setTag(new ImageSquareViewHolder(convertView));
        }
        return convertView;
    }

    private class ImageSquareViewHolder {

        ImageView imageView;
        TextView gifTextView;

        ImageSquareViewHolder(View root) {
            imageView = root.findViewById(R.id.item_image_square_iv);
            gifTextView = root.findViewById(R.id.item_image_square_gif_tv);
        }

    }

}
