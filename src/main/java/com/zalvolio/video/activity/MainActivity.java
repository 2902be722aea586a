/*
 * Home screen. It binds the layout for the device and wires the search, collection and user
 * buttons and the drawer menu to their screens. It fills a view pager with one MainFragment per
 * page key, and the tabs take their names from the pager titles. On TV the D-pad shows or hides
 * the tailer view; on every device the menu key opens the drawer.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalvolio.video.R;
import com.zalvolio.video.databinding.ActivityMainBinding;
import com.zalvolio.video.databinding.ActivityMainPadBinding;
import com.zalvolio.video.databinding.ActivityMainTvBinding;
import com.zalvolio.video.fragment.MainFragment;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.manager.DeviceManager;

/**
 * Home screen: the search bar, collection and user buttons, one page per category in the view
 * pager, and the drawer with the screens no other screen leads to. History and download have no
 * screen and stay unlinked.
 */
public class MainActivity extends BaseActivity {
    /** Page keys (the action of hot/list) in tab order; "hot" is the page of the hottest shows. */
    private static final String[] PAGES = {"hot", "tv", "film", "cartoon", "zy", "doc"};

    /**
     * Kept from setUp so that key handling and the menu listener can open and close it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Bound only on TV; it stays null on phones and pads, which is why key handling checks it.
     */
    private View tailer;

    @Override
    protected int getTvLayout() {
        return R.layout.activity_main_tv;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_main_pad;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_main_pad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Same order as BaseActivity.getLayout, TV first, then phone, then pad, so the binding
        // always matches the inflated layout.
        if (DeviceManager.isTv()) {
            ActivityMainTvBinding binding = ActivityMainTvBinding.bind(root);
            tailer = binding.tailer;
            setUp(binding.drawerLayout, binding.navView, binding.searchButton, binding.collection, binding.user, binding.tabs, binding.viewPager);
        } else if (DeviceManager.isPhone()) {
            ActivityMainBinding binding = ActivityMainBinding.bind(root);
            setUp(binding.drawerLayout, binding.navView, binding.searchButton, binding.collection, binding.user, binding.tabs, binding.viewPager);
        } else {
            ActivityMainPadBinding binding = ActivityMainPadBinding.bind(root);
            setUp(binding.drawerLayout, binding.navView, binding.searchButton, binding.collection, binding.user, binding.tabs, binding.viewPager);
        }
    }

    private void setUp(DrawerLayout drawer, NavigationView navView, View search, View collection, View user, TabLayout tabs, ViewPager viewPager) {
        drawerLayout = drawer;
        // TV and touch devices get different search screens.
        search.setOnClickListener(v -> startActivity(new Intent(this, DeviceManager.isTv() ? SearchTVActivity.class : SearchActivity.class)));
        collection.setOnClickListener(v -> startActivity(new Intent(this, CollectionActivity.class)));
        // An empty user id means nobody is logged in, so the button leads to login instead of the
        // user screen.
        user.setOnClickListener(v -> startActivity(new Intent(this, Vip.getUserId(this).isEmpty() ? LoginActivity.class : UserActivity.class)));
        navView.inflateMenu(R.menu.activity_main_drawer);
        navView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_upload) {
                startActivity(new Intent(this, UploadActivity.class));
            } else if (id == R.id.nav_reward) {
                startActivity(new Intent(this, RewardActivity.class));
            } else if (id == R.id.nav_log) {
                startActivity(new Intent(this, LogActivity.class));
            }
            // The drawer closes after any item, including items with no screen; returning true
            // marks the item as selected.
            drawerLayout.close();
            return true;
        });
        // Only the visible page is resumed; the other pages that exist are held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when no fragment exists yet for the position; the pager keeps the
                // created fragments afterwards.
                return MainFragment.newInstance(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The first page has a fixed title; the others take their title from
                // TypeActivity.actions by page key.
                return position == 0 ? "热门" : TypeActivity.actions.get(PAGES[position]);
            }
        });
        // The tabs are built from the adapter's count and page titles.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu opens the drawer; on TV, down shows the tailer and up hides it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            drawerLayout.open();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && tailer != null) {
            tailer.setVisibility(View.VISIBLE);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && tailer != null) {
            tailer.setVisibility(View.INVISIBLE);
        }
        // The event always reaches super as well, so default key handling still runs after these
        // actions.
        return super.onKeyDown(keyCode, event);
    }
}
