/*
 * Phone search screen. A chosen suggestion or the search button goes to search(), which trims the
 * word, stores it in wd and loads page 1 through fetch(). fetch() runs fetchResults on a
 * background thread and applies the answer on the UI thread, where page and more record how far
 * paging has gone. Pull-to-refresh reloads page 1, and load-more asks for page + 1. fetchResults
 * and openInfo are static, so the TV search screen reuses the same request and navigation.
 */
package com.zalvolio.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalvolio.video.adapter.VideoItemAdapter;
import com.zalvolio.video.bean.item.NaviItem;
import com.zalvolio.video.databinding.ActivitySearchNonePhoneBinding;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.tool.net.SearchKeyTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.network.RequestBuilder;

/**
 * Phone search. The bar suggests SearchKeyTool's words for what is typed; a search lists the
 * shows of video/search page by page, and a tap opens the show. The extra "wd" searches at once.
 */
public class SearchActivity extends AppCompatActivity {
    private ActivitySearchNonePhoneBinding binding;
    private VideoItemAdapter videoItemAdapter;
    /**
     * Trimmed current search word; fetch() does nothing while it is empty, so paging before any
     * search only stops the spinners.
     */
    private String wd = "";
    /**
     * Last page applied to the list, 1-based. It is set only when a response arrives, so a failed
     * load-more leaves it as it was and the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Becomes false once a page comes back empty, and then blocks load-more until a page-1 fetch
     * sets it again.
     */
    private boolean more = true;

    /**
     * One page (1-based) of the shows matching wd. Blocks on the network.
     */
    public static List<NaviItem> fetchResults(String wd, int page) throws IOException {
        // Callers catch Exception around this call, so a network error or a body without the
        // expected data array ends in their failure toast.
        return JSON.parseObject(RequestBuilder.create(IPTool.getServer("video", "search"))
                .addQuery("wd", wd)
                .addQueryInt("page", page)
                .setMethod(RequestBuilder.HttpMethod.GET)
                .execute2()
                .text()).getJSONArray("data").toJavaList(NaviItem.class);
    }

    /**
     * Opens the detail screen of a listed show, the TV one on TV: an "id=<id>" url as the videoId,
     * any other as url and name.
     */
    public static void openInfo(Context context, NaviItem item) {
        Intent intent = new Intent(context, DeviceManager.isTv() ? InfoTVActivity.class : InfoActivity.class);
        // For example, url "id=42" opens the detail screen with videoId "42", while a full page
        // url is passed on unchanged together with the show's name.
        if (item.getUrl().startsWith("id=")) {
            intent.putExtra("videoId", item.getUrl().replace("id=", ""));
        } else {
            intent.putExtra("url", item.getUrl());
            intent.putExtra("name", item.getName());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchNonePhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> finish());

        // The dropdown shows the server's words as they are: its filter asks video/suggest on the
        // filter's own thread and keeps every word.
        binding.searchBar.setThreshold(1);
        binding.searchBar.setAdapter(new SuggestAdapter(this));
        // Picking a suggestion runs the search at once instead of only filling the bar.
        binding.searchBar.setOnItemClickListener((parent, view, position, id) ->
                search((String) parent.getItemAtPosition(position)));
        binding.searchButton.setOnClickListener(v -> search(binding.searchBar.getText().toString()));

        videoItemAdapter = new VideoItemAdapter(new ArrayList<>());
        videoItemAdapter.setOnItemClick((pos, item) -> openInfo(this, item));
        // The column count comes from DeviceManager, so the grid width follows the device.
        binding.videoList.setLayoutManager(new GridLayoutManager(this, DeviceManager.getSpanCount(this)));
        binding.videoList.setAdapter(videoItemAdapter);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one applied; fetch() refuses it when more is
                // false.
                fetch(page + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which also re-enables paging on a search that
                // ran out.
                fetch(1);
            }
        });

        String extra = getIntent().getStringExtra("wd");
        if (extra != null) {
            // Passing false for filter fills the bar without opening the suggestion dropdown for
            // the preset word.
            binding.searchBar.setText(extra, false);
            search(extra);
        }
    }

    /**
     * An empty word only asks for one; anything else replaces the list with its first page.
     */
    private void search(String word) {
        // A whitespace-only word counts as empty, and wd keeps its previous value, so paging
        // continues on the old search.
        if (word.trim().isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        wd = word.trim();
        // Closes the dropdown so it does not cover the results that are about to load.
        binding.searchBar.dismissDropDown();
        fetch(1);
    }

    private void fetch(int p) {
        // Both finish calls run because the caller may have been either a refresh or a load-more,
        // and each spinner must stop. Page 1 is never blocked by more.
        if (wd.isEmpty() || (p > 1 && !more)) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            return;
        }
        // Copies wd now, so a later search that changes the field does not change the word this
        // thread sends.
        String word = wd;
        new Thread(() -> {
            try {
                List<NaviItem> items = fetchResults(word, p);
                runOnUiThread(() -> {
                    // page and more are written here on the UI thread, the same thread that reads
                    // them in fetch() and the listeners.
                    page = p;
                    // An empty page ends paging. For example, pages 1 and 2 return items and page
                    // 3 returns none: more becomes false, and later load-more calls finish at once
                    // without a request.
                    more = !items.isEmpty();
                    if (p == 1) {
                        videoItemAdapter.replaceItems(items);
                        binding.refreshLayout.finishRefresh();
                        if (items.isEmpty())
                            Toast.makeText(this, "没有找到相关视频", Toast.LENGTH_SHORT).show();
                    } else {
                        // Later pages are appended below the existing rows rather than replacing
                        // them.
                        videoItemAdapter.addItems(items);
                        binding.refreshLayout.finishLoadMore();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    // Both spinners stop because the failed request may have been a refresh or a
                    // load-more.
                    binding.refreshLayout.finishRefresh();
                    binding.refreshLayout.finishLoadMore();
                    Toast.makeText(this, "视频获取失败", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * Dropdown of SearchKeyTool's words for the typed text, unfiltered.
     */
    private static class SuggestAdapter extends ArrayAdapter<String> {
        SuggestAdapter(Context context) {
            // Starts empty; all of its contents come from publishResults below.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null constraint is searched as an empty string, so SearchKeyTool.search
                    // always receives text.
                    List<String> words = SearchKeyTool.search(constraint == null ? "" : constraint.toString());
                    FilterResults results = new FilterResults();
                    results.values = words;
                    results.count = words.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The list is replaced rather than narrowed. ArrayAdapter's own prefix filter
                    // is bypassed, so every returned word appears even if it does not begin with
                    // the typed text.
                    clear();
                    if (results.values != null) addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
