/*
 * Uploads local play history to the server and wipes it locally only on confirmation. The "data"
 * extra is sent as a UTF-8 JSON POST to the history/syncTime endpoint. Only a body exactly equal
 * to "success" triggers deleting every LocalHistoryItem row. An IOException is only printed, so on
 * failure the local rows stay for a later attempt.
 */
package com.zalvolio.video.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zalvolio.video.bean.item.LocalHistoryItem;
import com.zalvolio.video.tool.net.IPTool;

import java.io.IOException;

import app.network.RequestBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.litepal.LitePal;

public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String data = intent.getStringExtra("data");
            try {
                String result= RequestBuilder.create(IPTool.getServer("history","syncTime"))
                        .setBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data))
                        .setMethod(RequestBuilder.HttpMethod.POST)
                        .execute2().text();
                // An exact, case-sensitive match, so a reply with extra whitespace or other text
                // keeps the local history.
                if (result.equals("success")) {
                    // 云端同步成功后，删除本地历史记录
                    LitePal.deleteAll(LocalHistoryItem.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
