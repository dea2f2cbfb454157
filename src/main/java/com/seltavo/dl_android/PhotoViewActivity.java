/*
 * initViews builds the pager from the intent extras, and back presses route to finishWithAnim.
 * That method animates the current page from its window position back onto the matching thumbnail
 * rect, then finishes.
 */
package com.seltavo.dl_android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltavo.dl_android.adapter.PhotoViewPagerAdapter;
import com.seltavo.dl_android.api.response.ResponsePost;
import com.seltavo.dl_android.model.ImageAttr;

import java.util.ArrayList;

/**
 * Full-screen viewer for a post's picture, one page per picture through PhotoViewPagerAdapter.
 * Tapping the picture or pressing back shrinks it back onto the thumbnail it was opened from
 * (the ImageAttr of the current page) and closes the screen.
 */
public class PhotoViewActivity extends BaseActivity {

    private static final String KEY_PICTURE = "ARG_PICTURE";
    private static final String KEY_POSITION = "ARG_POSITION";
    private static final String KEY_ATTRS = "ARG_ATTRS";
    private static final int ANIM_DURATION_MS = 250;

    private ViewPager mViewPager;
    private PhotoViewPagerAdapter adapter;
    /**
     * Thumbnail rects indexed by page position; null when the caller passed no list.
     */
    private ArrayList<ImageAttr> attrs;

    public static void start(Context context, ResponsePost.PicBean picture, int position, ArrayList<ImageAttr> attrs) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_PICTURE, picture);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_ATTRS, attrs);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        Intent intent = getIntent();
        ArrayList<ResponsePost.PicBean> pictures = new ArrayList<>();
        pictures.add((ResponsePost.PicBean) intent.getSerializableExtra(KEY_PICTURE));
        attrs = (ArrayList<ImageAttr>) intent.getSerializableExtra(KEY_ATTRS);

        mViewPager = findViewById(R.id.photo_view_pager);
        adapter = new PhotoViewPagerAdapter(this, pictures);
        mViewPager.setAdapter(adapter);
        // A missing position extra falls back to the first page.
        mViewPager.setCurrentItem(intent.getIntExtra(KEY_POSITION, 0));
    }

    /**
     * Moves and scales the current page's view onto its thumbnail's window rect, then finishes
     * without a window animation. Without a view or a rect it just finishes.
     */
    public void finishWithAnim() {
        int position = mViewPager.getCurrentItem();
        View view = adapter.getViewAt(position);
        // Any missing piece finishes at once: no view for the page, no rects, no rect for this
        // position, or a view not laid out yet, whose zero size would make the scale infinite.
        if (view == null || attrs == null || position >= attrs.size()
                || view.getWidth() == 0 || view.getHeight() == 0) {
            finish();
            return;
        }
        ImageAttr attr = attrs.get(position);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The pivot sits at the top-left so scaling keeps that corner fixed, and the translation
        // alone lines it up with the thumbnail's corner.
        view.setPivotX(0);
        view.setPivotY(0);
        view.animate()
                .scaleX(attr.widthView * 1f / view.getWidth())
                .scaleY(attr.heightView * 1f / view.getHeight())
                .translationX(attr.left - location[0])
                .translationY(attr.top - location[1])
                .setDuration(ANIM_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Called right after finish so no window animation plays on top of the
                        // shrink.
                        overridePendingTransition(0, 0);
                    }
                })
                .start();
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }
}
