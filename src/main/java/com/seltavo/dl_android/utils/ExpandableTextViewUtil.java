/*
 * Shows a TextView's text cut to two lines with a tappable "more" link, or in full with a
 * "collapse" link, and tells an ExpandCallback each time the reader switches. The constructor
 * measures the text once with a StaticLayout: text that fits is set plainly, while longer text
 * gets a truncated copy and one of the two link states. Each link's click installs the other
 * state, so the two methods alternate. The expandable flag decides whether the view starts
 * expanded.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.SpanUtils;

public class ExpandableTextViewUtil implements View.OnClickListener {
    private static final String TAG = "ExpandableTextViewUtil";

    private String truncatedText;
    private String fullText;
    private TextView textView;
    private int maxLines = 2;
    private SpannableString collapsedText;
    private SpannableString expandedText;
    private Activity activity;
    private boolean expandable;
    private ExpandCallback callback;

    public ExpandableTextViewUtil(final Activity activity, TextView textView,String text,boolean isExpandable, @NonNull ExpandCallback callback) {
        this.activity = activity;
        this.textView = textView;
        this.fullText = text;
        this.callback = callback;
        this.expandable = isExpandable;
        displayText(this.textView, maxLines, this.fullText);
    }

    private void displayText(TextView textview, int maxLines, String fullText){

        TextPaint textPaint = textview.getPaint();
        // The measuring width is the screen width minus a fixed dimension, not the view's own
        // width, so the cut only lines up with what is drawn when the view spans that width.
        int width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.dimen_60_dip);
        StaticLayout layout=new StaticLayout(fullText, textPaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int lineCount = layout.getLineCount();
        if (lineCount > maxLines) {
            int startIndex = layout.getLineStart(maxLines);
            // getLineStart(2) is the index where the third line begins, and one character less is
            // kept: if the third line starts at index 40, indices 0 to 38 remain, dropping the
            // last character of line two.
            truncatedText = fullText.substring(0, startIndex - 1);
            if (expandable) {
                showCollapseLink();
            } else {
                showExpandLink();
            }
        }else {
            textview.setText(fullText);
            // Clearing the listener keeps a click handler set earlier on this view from firing on
            // short text.
            textview.setOnClickListener(null);
        }
    }

    private void showExpandLink() {

        // LinkMovementMethod lets the ClickableSpan receive taps; without it the link text would
        // not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(new SpanUtils().append(truncatedText).append("\n更多").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showCollapseLink();
                callback.onExpandToggle(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links share this gray with no underline.
                ds.setColor(ContextCompat.getColor(activity,R.color.text_gray_d0d));
                ds.setUnderlineText(false);
            }
        }).create());
    }

    private void showCollapseLink(){
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(new SpanUtils().append(fullText).append("\n收起").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showExpandLink();
                callback.onExpandToggle(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity,R.color.text_gray_d0d));
                ds.setUnderlineText(false);
            }
        }).create());
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv) {
            // The view's selected flag records which state is shown: selected means expanded.
            if (v.isSelected()) {
                textView.setText(collapsedText);
                textView.setSelected(false);
            } else {
                textView.setText(expandedText);
                textView.setSelected(true);
            }
        }
    }


    public interface ExpandCallback{
        void onExpandToggle(boolean isExpanded);
    }
}
