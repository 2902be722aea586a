/*
 * TV and pad search screen built from three lists: an alphabet grid that appends to the field, the
 * suggestion list, and a grid of found shows. Every change to the field goes through the
 * TextWatcher into suggest(). This includes typing, the alphabet keys, clear and backspace.
 * suggest() fetches words off the main thread and shows them only if the field still holds the
 * same text. Choosing a word calls search(), which reuses SearchActivity.fetchResults for page 1
 * only, and taps on a show use SearchActivity.openInfo.
 */
package com.zalvolio.video.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.adapter.VideoItemAdapter;
import com.zalvolio.video.bean.item.NaviItem;
import com.zalvolio.video.databinding.ActivitySearchBinding;
import com.zalvolio.video.databinding.AlphabetItemBinding;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.SearchKeyTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TV and pad search: an on-screen alphabet types into the field, the words SearchKeyTool suggests
 * for it are listed (the default words while the field is empty), and choosing one lists the
 * shows found; a tap opens the show. The extra "wd" searches at once.
 */
public class SearchTVActivity extends AppCompatActivity {
    /**
     * 36 keys at six per row give six rows. Each key appends its own text to the field.
     */
    private static final List<String> ALPHABET = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9");

    private ActivitySearchBinding binding;
    /**
     * Backing list for suggestAdapter, shared by reference; showSuggestions changes it in place
     * and then notifies the adapter.
     */
    private final List<String> suggestions = new ArrayList<>();
    private WordAdapter suggestAdapter;
    private VideoItemAdapter videoItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.aphabetList.setLayoutManager(new GridLayoutManager(this, 6));
        // append changes the field text, so each key press also triggers the watcher and a new
        // suggestion lookup.
        binding.aphabetList.setAdapter(new WordAdapter(ALPHABET, word -> binding.searchEditer.append(word)));
        binding.clear.setOnClickListener(v -> binding.searchEditer.setText(""));
        binding.backspace.setOnClickListener(v -> {
            Editable text = binding.searchEditer.getText();
            // Removes only the last character; an empty field is left alone, so the delete range
            // never goes negative.
            if (text != null && text.length() > 0) text.delete(text.length() - 1, text.length());
        });

        // suggestAdapter must exist before the watcher is added and before suggest() first runs,
        // since showSuggestions notifies it.
        suggestAdapter = new WordAdapter(suggestions, this::search);
        binding.searchSuggest.setLayoutManager(new LinearLayoutManager(this));
        binding.searchSuggest.setAdapter(suggestAdapter);
        binding.searchEditer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new lookup; suggest() drops answers for text the field no
                // longer holds.
                suggest(s.toString());
            }
        });

        videoItemAdapter = new VideoItemAdapter(new ArrayList<>());
        videoItemAdapter.setOnItemClick((pos, item) -> SearchActivity.openInfo(this, item));
        binding.videoList.setLayoutManager(new GridLayoutManager(this, DeviceManager.getSpanCount(this)));
        binding.videoList.setAdapter(videoItemAdapter);

        String wd = getIntent().getStringExtra("wd");
        if (wd != null) {
            // setText fires the watcher, so the word's suggestions load alongside the search
            // results.
            binding.searchEditer.setText(wd);
            search(wd);
        } else {
            // With no extra the field stays empty and the watcher never fires, so the default
            // words are shown directly.
            suggest("");
        }
    }

    /**
     * Lists the words for key; an empty key lists the default words without asking the server.
     * An answer for a key the field no longer holds is dropped.
     */
    private void suggest(String key) {
        // The default words come from SearchKeyTool.defaultList with their own heading, and no
        // thread is started.
        if (key.isEmpty()) {
            showSuggestions(SearchKeyTool.defaultList, "热门搜索");
            return;
        }
        new Thread(() -> {
            List<String> words = SearchKeyTool.search(key);
            runOnUiThread(() -> {
                // For example, typing "A" and then "AB" starts two threads. If the answer for "A"
                // arrives while the field holds "AB", this check drops it, so older words never
                // replace newer ones.
                if (key.equals(String.valueOf(binding.searchEditer.getText())))
                    showSuggestions(words, words.isEmpty() ? "没有搜索建议" : "搜索建议");
            });
        }).start();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showSuggestions(List<String> words, String alert) {
        suggestions.clear();
        suggestions.addAll(words);
        suggestAdapter.notifyDataSetChanged();
        binding.suggestAlert.setText(alert);
    }

    private void search(String word) {
        // The title and status change before the request starts, so the screen shows the search is
        // running.
        binding.title.setText("搜索：" + word);
        binding.alert.setText("搜索中…");
        new Thread(() -> {
            try {
                // Only the first page is fetched; this screen has no paging.
                List<NaviItem> items = SearchActivity.fetchResults(word, 1);
                runOnUiThread(() -> {
                    videoItemAdapter.replaceItems(items);
                    // An empty status line is set when results exist, clearing the in-progress
                    // text.
                    binding.alert.setText(items.isEmpty() ? "没有找到相关视频" : "");
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> binding.alert.setText("视频获取失败"));
            }
        }).start();
    }

    /**
     * Rows of alphabet_item: one button per word, a click reports the word.
     */
    private static class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
        /**
         * Held by reference, not copied, so for suggestions the list the activity changes is the
         * list shown.
         */
        private final List<String> words;
        private final OnWordClick onWordClick;

        interface OnWordClick {
            void onClick(String word);
        }

        WordAdapter(List<String> words, OnWordClick onWordClick) {
            this.words = words;
            this.onWordClick = onWordClick;
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.binding.title.setText(words.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(AlphabetItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            // The click listener is set once per holder and reads the holder's position at click
            // time, so a recycled row reports the word it currently shows.
            holder.binding.title.setOnClickListener(v ->
                    onWordClick.onClick(words.get(holder.getAbsoluteAdapterPosition())));
            return holder;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final AlphabetItemBinding binding;

            ViewHolder(AlphabetItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
