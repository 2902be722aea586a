/*
 * Reports video links to the video endpoint with upload=true and the doubanId. It sends one GET
 * for each entry in the "urls" list, then one more keyed by "id" when that extra is non-empty.
 * Each request has its own try block, so one failure does not stop the rest. Missing doubanId or
 * id extras become empty strings.
 */
package com.zalvolio.video.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zalvolio.video.tool.net.IPTool;

import java.util.List;

import app.network.RequestBuilder;

public class UploadService extends IntentService {
    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;
        String doubanId = intent.getStringExtra("doubanId");
        String id = intent.getStringExtra("id");
        if (doubanId == null) doubanId = "";
        if (id == null) id = "";
        List<String> urls = intent.getStringArrayListExtra("urls");
        // Without a urls list the method returns here, so the id request below is skipped as well.
        if (urls == null) return;
        for (final String url : urls) {
            try {
                RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("video", ""))
                        .addQuery("url", url)
                        .addQueryBool("upload", true)
                        .addQuery("doubanId", doubanId).setMethod(RequestBuilder.HttpMethod.GET)
                        .execute2();
                // Both calls' return values are discarded.
                response.url2();
                response.text();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!id.isEmpty()) {
            try {
                RequestBuilder.create(IPTool.getServer("video", ""))
                        .addQuery("id", id)
                        .addQueryBool("upload", true)
                        .addQuery("doubanId", doubanId).setMethod(RequestBuilder.HttpMethod.GET)
                        .execute2().text();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
