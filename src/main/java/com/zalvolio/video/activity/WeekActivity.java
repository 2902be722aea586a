package com.zalvolio.video.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvolio.video.activity.ui.main.SectionsPagerAdapter;
import com.zalvolio.video.databinding.ActivityWeekBinding;
import com.zalvolio.video.tool.net.IPTool;

import java.io.IOException;

import app.network.RequestBuilder;

/**
 * Pages read their data from weekList through getWeekList(), so the list is replaced here rather
 * than passed to each page.
 */
public class WeekActivity extends AppCompatActivity {
    private ActivityWeekBinding binding;
    /**
     * Seven empty slots, so getJSONArray(i) for 0..6 gives an empty array instead of null before
     * the request returns.
     */
    private JSONArray weekList = JSON.parseArray("[[],[],[],[],[],[],[]]");

    public JSONArray getWeekList() {
        return weekList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are not restored after a recreate (e.g. a rotation): they would read the empty
        // slots before the request returns, and the new adapter would reuse them.
        super.onCreate(null);
        binding = ActivityWeekBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final int type = getIntent().getIntExtra("type", 0);
        // The request runs off the main thread. The pager gets its adapter only after weekList is
        // replaced, so pages never bind to the empty slots. On IOException the pager is left
        // without an adapter and the user is told.
        new Thread(() -> {
            try {

                weekList = JSON.parseArray(RequestBuilder.create(
                        IPTool.getServer("hot","weekList")
                ).addQueryInt("type", type).execute2().text());

                // View changes must happen on the UI thread.
                runOnUiThread(() -> {
                    SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(WeekActivity.this, getSupportFragmentManager());
                    ViewPager viewPager = binding.viewPager;
                    viewPager.setAdapter(sectionsPagerAdapter);
                    binding.tabs.setupWithViewPager(viewPager);
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "周更表获取失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
