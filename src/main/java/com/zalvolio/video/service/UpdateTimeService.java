/*
 * Applies one history change taken from the JSON "data" extra. First it removes every local
 * LocalHistoryItem with the same url and videoId. A negative progressTime then means deletion,
 * passed to the server for the current user. Otherwise the item is saved again, which leaves one
 * local row for that url and videoId pair.
 */
package com.zalvolio.video.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalvolio.video.bean.item.LocalHistoryItem;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.net.IPTool;

import app.network.RequestBuilder;

import org.litepal.LitePal;

public class UpdateTimeService extends IntentService {

    public UpdateTimeService() {
        super("UpdateTimeService");
    }

    /**
     * Skipped when there is no user id. Any failure, including a network error, is only printed,
     * and the response text is read but not used.
     */
    private void deleteHistory(String userId, LocalHistoryItem historyItem) {
        if (userId.isEmpty()) return;
        try {
            RequestBuilder.create(IPTool.getServer("history", "deleteTime"))
                    .addQuery("userId",userId)
                    .addQuery("url",historyItem.getUrl())
                    .execute2()
                    .text();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent==null) return;
        String userId = Vip.getUserId(this);
        String data = intent.getStringExtra("data");
        LocalHistoryItem historyItem = JSON.parseObject(data).toJavaObject(LocalHistoryItem.class);
        // Runs before the branch, so both the delete path and the save path start with no matching
        // local rows.
        LitePal.deleteAll(LocalHistoryItem.class, "url = ? and videoId = ?", historyItem.getUrl(), historyItem.getVideoId());
        // 进度为负表示删除该条历史记录
        if (historyItem.getProgressTime() < 0) {
            deleteHistory(userId,historyItem);
        } else {
            historyItem.save();
        }
    }


}
