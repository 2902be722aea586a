/*
 * Shows the wall-clock time through one self-reposting Runnable that starts on attach and is
 * removed on detach, so no tick runs while the view is off its window.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock (HH:mm) that refreshes itself every minute while it is on screen.
 */
public class CustomTimeView extends AppCompatTextView {
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(format.format(new Date()));
            long now = System.currentTimeMillis();
            // Waits until the next whole minute of the system clock, not a flat 60 s, so the text
            // changes on the minute: at 45000 ms past a minute, the next tick comes 15000 ms
            // later.
            postDelayed(this, 60000 - now % 60000);
        }
    };

    public CustomTimeView(Context context) {
        super(context);
    }

    public CustomTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the Runnable first keeps a repeated attach from starting a second chain, and
        // run() then draws the time at once.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
