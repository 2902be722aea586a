/*
 * Makes each added tab's view focusable and selects the tab when its view takes focus, so moving
 * the remote's focus across the tabs switches content without a click.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout for remote-control use: a tab is selected as soon as it gets the focus.
 */
public class TvTabLayout extends TabLayout {

    public TvTabLayout(Context context) {
        super(context);
    }

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        tab.view.setFocusable(true);
        tab.view.setOnFocusChangeListener((v, hasFocus) -> {
            // The isSelected check keeps focus that comes back to the current tab from selecting
            // it again, which TabLayout would report as a reselect.
            if (hasFocus && !tab.isSelected()) {
                tab.select();
            }
        });
    }
}
