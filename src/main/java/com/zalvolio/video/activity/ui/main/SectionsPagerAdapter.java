/*
 * Supplies a fixed seven-page pager. Each page is a PlaceholderFragment created with its position,
 * and each title comes from the week_days string array at the same index.
 */
package com.zalvolio.video.activity.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvolio.video.R;

/**
 * One page per weekday. Positions are 0-based and are the slot of the week list the page shows.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // Only the visible fragment is moved to resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PlaceholderFragment.newInstance(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // week_days must hold at least seven entries, or the titles for positions past its end
        // throw.
        return mContext.getResources().getStringArray(R.array.week_days)[position];
    }

    @Override
    public int getCount() {
        // Fixed at seven pages, regardless of the array's length.
        return 7;
    }
}
