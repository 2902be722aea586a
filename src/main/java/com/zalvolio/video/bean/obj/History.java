/*
 * Reads and records playback history for one video described by an Info, using local LitePal
 * tables or the history server depending on the user id read at construction. getCurrent picks
 * which selection to resume and getTime the position within it, and getTime raises that position
 * to the season's stored head time. updateTime and the static syncTime never write to the database
 * themselves; they pass JSON to UpdateTimeService and SyncService through intents. The user id is
 * final, so an existing instance never sees a later change to it.
 */
package com.zalvolio.video.bean.obj;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.bean.item.LocalHistoryItem;
import com.zalvolio.video.bean.item.VideoTime;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.service.SyncService;
import com.zalvolio.video.service.UpdateTimeService;
import com.zalvolio.video.tool.net.IPTool;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.network.RequestBuilder;

import org.litepal.LitePal;

public class History {
    private final Info info;
    private final String userId;

    public History(Context context, Info info) {
        this.info = info;
        this.userId = Vip.getUserId(context);
    }

    /**
     * Packs every local history row, each stamped with the current user id, into one JSON array
     * string for SyncService's data extra; an empty user id skips syncing entirely.
     */
    public static void syncTime(Context context) {
        String userId = Vip.getUserId(context);
        if (userId.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        List<LocalHistoryItem> localHistory = LitePal.findAll(LocalHistoryItem.class);
        for (LocalHistoryItem item : localHistory) {
            JSONObject object = new JSONObject();
            object.put("videoId", item.getVideoId());
            object.put("userId", userId);
            object.put("url", item.getUrl());
            object.put("updateTime", item.getUpdateTime());
            object.put("progressTime", item.getProgressTime());
            array.add(object);
        }
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("data", array.toJSONString());
        context.startService(intent);
    }

    /**
     * Builds the text from the right with no zero padding and a ″ suffix on seconds: 3725000 ms
     * gives 3725 s, then 5″, then 2:5″, then 1:2:5″.
     */
    private String toProgress(long time) {
        Long second = time / 1000L;
        StringBuilder progress = new StringBuilder();
        for (int i = 2; i > 0; i--) {
            progress.insert(0, second % 60 + (i % 2 == 1 ? ":" : "″"));
            second /= 60;
        }
        progress.insert(0, second + ":");
        return progress.toString();
    }

    public int getCurrent(String userId) {
        if (info == null) return 0;
        // Without a user id, the newest local record for this video (by updateTime) is matched to
        // a selection by url and that index is returned; no record or no matching url gives 0.
        if (this.userId.isEmpty()) {
            LocalHistoryItem historyItem = LitePal.where("videoId = ?", info.getId()).order("updateTime desc").findFirst(LocalHistoryItem.class);
            if (historyItem == null) return 0;
            for (int i = 0; i < info.getSelections().size(); i++) {
                if (info.getSelections().get(i).getUrl().equals(historyItem.getUrl())) {
                    return i;
                }
            }
            return 0;
        }
        // With a user id the server decides; any request or parse failure falls through to 0, and
        // fastjson's getIntValue also gives 0 when "current" is absent.
        try {
            RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("history", "getCurrent"))
                    .addQuery("userId", this.userId)
                    .addQuery("id", String.valueOf(info.getId()))
                    .setMethod(RequestBuilder.HttpMethod.GET)
                    .execute2();
            String text = response.text();
            return JSON.parseObject(text).getIntValue("current");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getTime(String url) {
        long progressTime = 0;
        if (info != null) {
            // A local record for this url and video takes precedence, and the server is never
            // asked.
            List<LocalHistoryItem> localHistory = LitePal.where("url = ? and videoId = ?", url, info.getId()).find(LocalHistoryItem.class);
            if (localHistory.size() > 0) {
                progressTime = localHistory.get(0).getProgressTime();
            } else if (!userId.isEmpty()) {
                // 本地无记录时从服务器获取进度，最多等待5秒
                AtomicLong time = new AtomicLong(0);
                try {
                    // The position travels back through the AtomicLong rather than the task's
                    // result, which is never read; an unsuccessful response or IOException leaves
                    // it at 0.
                    FutureTask<Long> task = new FutureTask<>(() -> {
                        try {
                            RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("history", "getTime"))
                                    .addQuery("userId", userId)
                                    .addQuery("url", url)
                                    .setMethod(RequestBuilder.HttpMethod.GET)
                                    .execute2();
                            JSONObject object = JSON.parseObject(response.text());
                            if (object.getBooleanValue("success")) {
                                time.set(object.getLongValue("progressTime"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }, 1L);
                    new Thread(task).start();
                    // Blocks the caller for at most five seconds; a timeout throws, is caught
                    // below and leaves progressTime at 0, and anything the thread sets later is
                    // not read.
                    task.get(5, TimeUnit.SECONDS);
                    progressTime = time.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (info == null) return progressTime;
        // The result is never earlier than the season's head time: progress 30000 with head 90000
        // returns 90000.
        VideoTime videoTime = LitePal.where("seasonId = ?", info.getSeasonId()).findFirst(VideoTime.class);
        if (videoTime != null) {
            long start = videoTime.getHead();
            return Math.max(progressTime, start);
        }
        return progressTime;
    }

    /**
     * Returns the season's stored head/tail record, or a new one with the season id set and both
     * times 0 that is not saved here.
     */
    public VideoTime getVideoTime() {
        VideoTime videoTime = LitePal.where("seasonId = ?", info.getSeasonId()).findFirst(VideoTime.class);
        if (videoTime == null) {
            videoTime = new VideoTime();
            videoTime.setSeasonId(info.getSeasonId());
            videoTime.setTail(0L);
            videoTime.setHead(0L);
        }
        return videoTime;
    }

    public void updateTime(Context context, int current, long progressTime) {
        if (info == null) return;
        // An out-of-range selection index or a zero position records nothing.
        if (current < 0 || current >= info.getSelections().size()) return;
        Selection select = info.getSelections().get(current);
        if (progressTime != 0) {
            LocalHistoryItem historyItem = new LocalHistoryItem();
            historyItem.setCover(info.getCover());
            historyItem.setName(info.getName());
            historyItem.setUpdateTime(System.currentTimeMillis());
            historyItem.setSource(info.getSource());
            historyItem.setProgressTime(progressTime);
            historyItem.setUrl(select.getUrl());
            historyItem.setVideoId(info.getId());
            historyItem.setProgress(toProgress(progressTime));
            historyItem.setVideoTitle(select.getVideoTitle());
            // The item reaches UpdateTimeService as a JSON string in the data extra.
            Intent intent = new Intent(context, UpdateTimeService.class);
            intent.putExtra("data", JSON.toJSONString(historyItem));
            context.startService(intent);
        }
    }

    /**
     * Holds a playback position together with the moment it was updated, both as longs.
     */
    public static class Time {
        private long progressTime;
        private long updateTime;

        public long getProgressTime() {
            return progressTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setProgressTime(long progressTime) {
            this.progressTime = progressTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
