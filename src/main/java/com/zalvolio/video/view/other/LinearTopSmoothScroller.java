/*
 * Smooth scroller that, for vertical scrolls, lines up the target item's top edge with the list's
 * top rather than scrolling only as far as needed to show it.
 */
package com.zalvolio.video.view.other;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearTopSmoothScroller extends LinearSmoothScroller {

    public LinearTopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
