/*
 * Runs the start-up tasks named in the intent action, one after another in the listed order, on
 * the service's worker thread.
 */
package com.zalvolio.video.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.tool.net.SearchKeyTool;

import app.network.RequestBuilder;
import app.stream.ProxyServer;

/**
 * Start-up work. The action is a comma-separated task list, e.g. "script,wd,adblock":
 * script loads the server state and the parse scripts, wd the default search suggestions.
 * adblock the ad filter of the local stream proxy (ProxyServer.filterConfig).
 */
public class InitService extends IntentService {

    public InitService() {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent with no action runs nothing.
        if (intent == null || intent.getAction() == null) return;
        // Names are trimmed, so "script, wd" works too; unknown names fall to the default case and
        // are skipped.
        for (String task : intent.getAction().split(",")) {
            switch (task.trim()) {
                case "script":
                    // The completion callback is empty, so nothing here waits on the load.
                    IPTool.load(() -> {
                    });
                    break;
                case "wd":
                    SearchKeyTool.init();
                    break;
                case "adblock":
                    try {
                        // If the request or the parse throws, filterConfig keeps whatever value it
                        // had before.
                        ProxyServer.filterConfig = JSON.parseObject(RequestBuilder.create(IPTool.getServer("video", "adblock"))
                                .execute2().text());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
