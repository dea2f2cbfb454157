/*
 * Fills a three-page intro pager from parallel arrays of images, titles and descriptions, each
 * indexed by page position. instantiateItem inflates a page, adds it to the container and returns
 * the view itself as the page key. isViewFromObject compares that key by identity, and destroyItem
 * removes it. The last page hides its text block and shows a button that opens MainActivity
 * through MainActivity.start.
 */
package com.seltavo.dl_android.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavo.dl_android.MainActivity;
import com.seltavo.dl_android.R;

public class GuidePagerAdapter extends PagerAdapter {

    private Activity activity;

    /**
     * Index-aligned with guideTitles and guideDescriptions; the fixed count of 3 in getCount must
     * match all three lengths.
     */
    private int[] guideImages = new int[]{
            R.drawable.img_guide_01,
            R.drawable.img_guide_02,
            R.drawable.img_guide_03
    };
    /**
     * The third entries are empty strings; page 2 hides its text root, so they never show.
     */
    private String[] guideTitles = new String[]{
            "海量趣图",
            "奇葩玩法",
            ""
    };
    private String[] guideDescriptions = new String[]{
            "由你来料",
            "任你挖掘",
            ""
    };

    public GuidePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Hard-coded to match the three array lengths rather than read from them.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_guide, null);
        container.addView(view);
        ImageView img = view.findViewById(R.id.item_guide_img);
        img.setImageResource(guideImages[position]);
        View textRoot = view.findViewById(R.id.item_guide_text_root);
        TextView title = view.findViewById(R.id.item_guide_text_1);
        TextView description = view.findViewById(R.id.item_guide_text_2);
        // Position 2 is the last page: its text is hidden and its button shown, and every other
        // page is the reverse.
        textRoot.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        title.setText(guideTitles[position]);
        description.setText(guideDescriptions[position]);
        Button btn = view.findViewById(R.id.item_guide_btn);
        btn.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        // Set on every page, but only the last page's button is visible to tap.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(activity);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
