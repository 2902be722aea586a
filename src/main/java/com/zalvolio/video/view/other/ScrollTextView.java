/*
 * Switches one text view between a running marquee and an end ellipsis, and the caller toggles
 * between the two with startScroll and stopScroll.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title that runs as a marquee while startScroll is in effect (a focused TV cell) and is cut
 * with an ellipsis otherwise.
 */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startScroll() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end, and the marquee only runs while the view is
        // selected, hence the last step.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void stopScroll() {
        // The single-line mode set by startScroll stays on, so the text stays on one line and is
        // cut at its end.
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
