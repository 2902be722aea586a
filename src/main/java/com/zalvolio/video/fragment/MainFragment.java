/*
 * Shows one home page as a grid of sections fetched for the action given to newInstance. fetch
 * loads the list on a background thread, and show, back on the UI thread, rebuilds both tab strips
 * and the adapter's items. sectionTypes and sectionPositions map each tab index to a section. The
 * adapter's onSwitch calls selectTab and tab taps call scrollToSection, with following keeping the
 * two from feeding back into each other.
 */
package com.zalvolio.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.zalvolio.video.activity.SearchActivity;
import com.zalvolio.video.adapter.VideoItemAdapter;
import com.zalvolio.video.bean.item.NaviItem;
import com.zalvolio.video.bean.item.SourceMap;
import com.zalvolio.video.databinding.FragmentMainBinding;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.IPTool;

import java.util.ArrayList;
import java.util.List;

import app.network.RequestBuilder;

/**
 * One home page: the sections of hot/list?action=<action> (a header row with its banner, then the
 * section's shows). The section tabs (horizontal on phones, vertical on TV and pads) jump to a
 * section and follow the banner that comes on screen. The hot page's sections open the weekly
 * schedule, the others the category browser.
 */
public class MainFragment extends Fragment {
    /**
     * Bundle key for the page action; newInstance writes it and onCreateView reads it back.
     */
    private static final String ARG_ACTION = "action";

    private FragmentMainBinding binding;
    private VideoItemAdapter adapter;
    /** Type and list position of each section header, in tab order. */
    private final List<String> sectionTypes = new ArrayList<>();
    private final List<Integer> sectionPositions = new ArrayList<>();
    /** True while a tab follows the list, so the tab does not move the list back. */
    private boolean following = false;

    public static MainFragment newInstance(String action) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ACTION, action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        String action = requireArguments().getString(ARG_ACTION);
        // Phones hide the vertical tab strip; TV and pads hide tvBar and barLine instead.
        if (DeviceManager.isPhone()) {
            binding.tablayout.setVisibility(View.GONE);
        } else {
            binding.tvBar.setVisibility(View.GONE);
            binding.barLine.setVisibility(View.GONE);
        }
        adapter = new VideoItemAdapter(new ArrayList<>());
        // setNeedWeek is true only when the action is exactly hot.
        adapter.setNeedWeek("hot".equals(action));
        adapter.setTypeSwitcher(new VideoItemAdapter.TypeSwitcher() {
            @Override
            public void onShowAd(ViewGroup container) {
                // The ad SDK has no banner ad for the rows: the ad page stays empty.
            }

            @Override
            public void onSwitch(String type, boolean show) {
                // A tab is selected only when show is true and the type is in sectionTypes. When
                // show is false, or indexOf gives -1 for an unknown type, nothing happens.
                int index = sectionTypes.indexOf(type);
                if (show && index >= 0) {
                    selectTab(index);
                }
            }
        });
        adapter.setOnItemClick((pos, item) -> SearchActivity.openInfo(requireContext(), item));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), DeviceManager.getSpanCount(requireContext()));
        // View type 1 takes one column and every other type takes the whole row; with 3 columns, a
        // show takes 1 span and a header takes 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers and empty entries take the whole row.
                return adapter.getItemViewType(position) == 1 ? 1 : layoutManager.getSpanCount();
            }
        });
        binding.videoList.setLayoutManager(layoutManager);
        binding.videoList.setAdapter(adapter);
        binding.horizontalTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scrollToSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting also scrolls, so tapping the current tab returns to that section's
                // header.
                scrollToSection(tab.getPosition());
            }
        });
        binding.tablayout.addOnTabSelectedListener(this::scrollToSection);
        fetch(action);
        return binding.getRoot();
    }

    private void fetch(String action) {
        // The request runs off the UI thread. The result is posted back only while the fragment
        // still has an activity; otherwise it is dropped.
        new Thread(() -> {
            List<NaviItem> items;
            try {
                String text = RequestBuilder.create(IPTool.getServer("hot", "list"))
                        .addQuery("action", action)
                        .setMethod(RequestBuilder.HttpMethod.GET)
                        .execute2()
                        .text();
                items = JSON.parseArray(text, NaviItem.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request or parse yields an empty list, so show still hides the progress
                // bar and clears the tabs.
                items = new ArrayList<>();
            }
            List<NaviItem> result = items;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> show(result));
            }
        }).start();
    }

    private void show(List<NaviItem> items) {
        if (binding == null) return;
        binding.progress.setVisibility(View.GONE);
        // Both lists and both strips are cleared and refilled together, so tab index i always
        // matches entry i of sectionTypes and sectionPositions.
        sectionTypes.clear();
        sectionPositions.clear();
        binding.horizontalTablayout.removeAllTabs();
        binding.tablayout.removeAllTabs();
        for (int i = 0; i < items.size(); i++) {
            NaviItem item = items.get(i);
            // Only non-null items with a header become tabs, and their index in items is stored as
            // the list position to scroll to.
            if (item != null && item.isHasHeader()) {
                // The label comes from the type's part before the first dash; for example, a type
                // of ab-2 is named by SourceMap from ab.
                String name = SourceMap.getSourceName(item.getType().split("-")[0]);
                sectionTypes.add(item.getType());
                sectionPositions.add(i);
                // Added with setSelected false, so building the tabs does not fire onTabSelected
                // and scroll the list.
                binding.horizontalTablayout.addTab(binding.horizontalTablayout.newTab().setText(name), false);
                binding.tablayout.addTab(name);
            }
        }
        adapter.replaceItems(items);
    }

    private void selectTab(int index) {
        TabLayout.Tab tab = binding.horizontalTablayout.getTabAt(index);
        if (tab != null && !tab.isSelected()) {
            // following is true only during select(), so the listener's scrollToSection call
            // returns without moving the list that caused the change.
            following = true;
            tab.select();
            following = false;
        }
        binding.tablayout.setTabSelected(index);
    }

    private void scrollToSection(int index) {
        // Ignores calls made while a tab is following the list, and indices past the known
        // sections.
        if (!following && index < sectionPositions.size()) {
            ((GridLayoutManager) binding.videoList.getLayoutManager()).scrollToPositionWithOffset(sectionPositions.get(index), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views; a fetch that finishes later finds null in show and returns.
        binding = null;
    }
}
