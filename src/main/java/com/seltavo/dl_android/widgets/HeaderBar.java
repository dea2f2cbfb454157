/*
 * A title bar built from an inflated layout with a left icon, a title, and on the right a text
 * button, a single icon or a group of source-link, like and share icons. Setters return this so
 * calls can be chained after construction. The title, right text and right icon setters also make
 * their element visible. initViews must run in the constructor before any setter, since every
 * setter dereferences a child view looked up there. The right group forwards its three clicks to
 * one HeaderBarClickListener.
 */
package com.seltavo.dl_android.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavo.dl_android.R;

public class HeaderBar extends RelativeLayout {
    /**
     * Kept for the inflater lookup in initViews; the ripple setup reads the theme through
     * getContext() instead.
     */
    private Context context;
    private TextView titleView;
    private TextView rightText;
    private ImageView rightSingleIcon;
    private ImageView leftIcon;
    private View rightGroupRoot;
    private ImageView sourceLinkIcon;
    private ImageView likeIcon;
    private ImageView shareIcon;

    /**
     * The one- and two-argument constructors delegate down to the three-argument one, so every
     * construction path runs initViews.
     */
    public HeaderBar(@NonNull Context context) {
        this(context, null);
    }

    public HeaderBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        // Inflating with this as root attaches the layout's children directly under this
        // RelativeLayout, so the returned view is this and the lookups below search those
        // children.
        View view = layoutInflater.inflate(R.layout.headerbar, this);
        titleView = view.findViewById(R.id.header_title_tv);
        rightText = view.findViewById(R.id.header_right_tv);
        rightSingleIcon = view.findViewById(R.id.header_right_single_iv);
        leftIcon = view.findViewById(R.id.header_left_iv);
        rightGroupRoot = view.findViewById(R.id.header_right_group_iv_root);
        sourceLinkIcon = view.findViewById(R.id.header_right_group_iv_source_link);
        likeIcon = view.findViewById(R.id.header_right_group_iv_like);
        shareIcon = view.findViewById(R.id.header_right_group_iv_share);
        // Each clickable child gets the theme's ripple background, replacing any background the
        // layout gave it.
        setRippleEffect(leftIcon);
        setRippleEffect(rightText);
        setRippleEffect(rightSingleIcon);
        setRippleEffect(sourceLinkIcon);
        setRippleEffect(likeIcon);
        setRippleEffect(shareIcon);
    }

    /**
     * A view holds one click listener, so this and setLeftClickListener replace each other and the
     * last call wins.
     */
    public HeaderBar finishOnLeftClick(final Activity context) {
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        return this;
    }

    public HeaderBar setLeftIconWithBack(final Activity context, @DrawableRes int iconResource) {
        setLeftIconRes(iconResource);
        finishOnLeftClick(context);
        return this;
    }

    public HeaderBar hideLeftIcon() {
        leftIcon.setVisibility(GONE);
        return this;
    }

    public HeaderBar setLeftIconRes(@DrawableRes int icon) {
        leftIcon.setImageResource(icon);
        return this;
    }

    public HeaderBar setLeftClickListener(OnClickListener leftClick) {
        leftIcon.setOnClickListener(leftClick);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public HeaderBar setTitleRes(@StringRes int title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public HeaderBar setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public HeaderBar setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * A null listener removes any click handler set earlier on the right text.
     */
    public HeaderBar setRightTextWithClick(@StringRes int text, @Nullable OnClickListener click) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(click);
        return this;
    }

    /**
     * Making the text visible here means setting only a colour shows the view with whatever text
     * the layout gives it.
     */
    public HeaderBar setRightTextColor(@ColorInt int color) {
        if (rightText.getVisibility() != View.VISIBLE)
            rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(color);
        return this;
    }

    public HeaderBar setRightIcon(@DrawableRes int icon, @Nullable OnClickListener click) {
        rightSingleIcon.setVisibility(View.VISIBLE);
        rightSingleIcon.setImageResource(icon);
        rightSingleIcon.setOnClickListener(click);
        return this;
    }

    /**
     * Hiding uses GONE, so the icon keeps its image and listener and can be shown again without
     * calling setRightIcon.
     */
    public HeaderBar setRightIconVisible(boolean show) {
        rightSingleIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Calling this again replaces all three icon listeners with wrappers around the new listener,
     * and it also shows the group root.
     */
    public HeaderBar setRightGroupListener(@NonNull final HeaderBarClickListener listener) {
        rightGroupRoot.setVisibility(View.VISIBLE);
        sourceLinkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSourceLinkClick();
            }
        });
        likeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLikeClick();
            }
        });
        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClick();
            }
        });
        return this;
    }

    /**
     * Only toggles the group root; listeners set by setRightGroupListener stay attached while it
     * is hidden.
     */
    public HeaderBar setRightGroupHidden(boolean hide) {
        rightGroupRoot.setVisibility(hide ? GONE : RelativeLayout.VISIBLE);
        return this;
    }

    /**
     * The group icons are exposed so callers can change their images or state directly, e.g.
     * swapping the like icon after a like.
     */
    public ImageView getHeaderRightSourceLink() {
        return sourceLinkIcon;
    }

    public ImageView getHeaderRightLike() {
        return likeIcon;
    }

    public ImageView getHeaderRightShare() {
        return shareIcon;
    }

    public interface HeaderBarClickListener {
        void onSourceLinkClick();

        void onLikeClick();

        void onShareClick();
    }

    /**
     * Chooses the borderless ripple on API 21 and later and the bounded selectable background
     * below that, both resolved from the current theme. The TypedArray is recycled after reading
     * its single entry at index 0.
     */
    private void setRippleEffect(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] attributes = new int[]{android.R.attr.selectableItemBackgroundBorderless};
            TypedArray typedArray = getContext().obtainStyledAttributes(attributes);
            view.setBackground(typedArray.getDrawable(0));
            typedArray.recycle();
        } else {
            int[] attributes = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = getContext().obtainStyledAttributes(attributes);
            view.setBackground(typedArray.getDrawable(0));
            typedArray.recycle();
        }
    }
}
