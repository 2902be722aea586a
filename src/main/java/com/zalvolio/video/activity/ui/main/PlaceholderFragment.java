/*
 * Shows one slot of the host activity's week list as a grid. onCreate gives the page's view model
 * a fetcher that reads slot i of WeekActivity's list, then sets this page's index. onCreateView
 * builds the grid and observes the view model, turning each JSON entry into a NaviItem and
 * skipping repeated ids. Tapping an item opens InfoTVActivity or InfoActivity, chosen by
 * DeviceManager.isTv(), with the entry's id as videoId.
 */
package com.zalvolio.video.activity.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.activity.InfoTVActivity;
import com.zalvolio.video.activity.WeekActivity;
import com.zalvolio.video.adapter.VideoItemAdapter;
import com.zalvolio.video.bean.item.NaviItem;
import com.zalvolio.video.databinding.FragmentWeekBinding;
import com.zalvolio.video.manager.DeviceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaceholderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private PageViewModel pageViewModel;
    private FragmentWeekBinding binding;
    private List<NaviItem> items = new ArrayList<>();
    private VideoItemAdapter videoItemAdapter;

    /**
     * The index is kept in the arguments so it survives the system recreating the fragment;
     * onCreate reads it back and falls back to 0 when there are no arguments.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = new ViewModelProvider(this).get(PageViewModel.class);
        int index = 0;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        // The cast means this fragment works only inside a WeekActivity. The lambda calls
        // getWeekList() each time it runs, so it sees whatever list the activity holds then, not
        // the one present when the fetcher was set.
        pageViewModel.setDataFetcher(i ->
                ((WeekActivity) requireActivity())
                        .getWeekList()
                        .getJSONArray(i)
        );
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentWeekBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        videoItemAdapter = new VideoItemAdapter(items);
        videoItemAdapter.setOnItemClick((position, naviItem) -> {
            // The item's url field holds the entry's id, set in the observer below, and it is
            // passed on as videoId.
            String id = naviItem.getUrl();
            Intent intent = new Intent(getContext(),
                    DeviceManager.isTv() ? InfoTVActivity.class : InfoActivity.class);
            intent.putExtra("videoId", id);
            requireActivity().startActivity(intent);
        });
        RecyclerView recyclerView = binding.list;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), DeviceManager.getSpanCount(getContext())));
        recyclerView.setAdapter(videoItemAdapter);
        // Observing with the view's lifecycle stops updates once the view is destroyed; a newly
        // created view is handed the current array again on its first observe.
        pageViewModel.getData().observe(
                getViewLifecycleOwner(), jsonArray -> {
                    // Each emission rebuilds the list from scratch. The set keeps only the first
                    // entry per id, so for ids a, b, a the grid shows a and b. The id is checked
                    // before the other fields are filled.
                    items.clear();
                    Set<String> seenIds = new HashSet<>();
                    for(int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NaviItem item = new NaviItem();
                        item.setUrl(jsonObject.getString("id"));
                        if(seenIds.contains(item.getUrl())) continue;
                        item.setPoster(jsonObject.getString("cover"));
                        item.setName(jsonObject.getString("name"));
                        item.setLabel(jsonObject.getString("period"));
                        item.setHasHeader(false);
                        items.add(item);
                        seenIds.add(item.getUrl());
                    }
                    videoItemAdapter.notifyDataSetChanged();
                });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be freed while the fragment
        // instance itself lives on.
        binding = null;
    }
}
