/*
 * Fetches danmaku for an ixigua.com video and turns them into a shared list. loadNetwork takes the
 * numeric id from url and asks the mixVideo information API for the episode's duration and
 * episodeId. It then posts one pool task per five-minute segment, and each task calls handle to
 * request that window and append rows to danmuList. loadNetwork waits for every future before its
 * finally block saves the list and calls fetched. That block also runs when the url has no id or a
 * request throws.
 */
package com.zalvolio.video.bean.danmu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.network.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiguaDanmuEngine extends DanmuEngine {

    /**
     * args[0] is the 1-based segment number and args[1] the episode id, sent as both item_id and
     * group_id; segment 2 gives start_time 300000 and end_time 600000 milliseconds.
     */
    @Override
    protected void handle(Object... args) throws IOException {
        // Danmaku is requested in five-minute segments
        JSONArray data = JSON.parseObject(RequestBuilder.create("https://www.ixigua.com/vpc_danmaku/list/v1/")
                .addQuery("format", "json")
                .addQuery("item_id", (String) args[1])
                .addQuery("group_id", (String) args[1])
                .addQuery("start_time", String.valueOf(((int) args[0] - 1) * 5 * 60 * 1000))
                .addQuery("end_time", String.valueOf(((int) args[0]) * 5 * 60 * 1000))
                .execute2()
                .text())
                .getJSONArray("data");

        for (int i = 0; i < data.size(); i++) {
            JSONObject obj = data.getJSONObject(i);
            JSONArray tmp = new JSONArray();
            // offset_time arrives in milliseconds and is stored as seconds, so 12500 becomes 12.5;
            // the other slots are fixed values, with white as the colour.
            tmp.add(0, obj.getDouble("offset_time") / 1000D);
            tmp.add(1, 0);
            tmp.add(2, 0xffffff);
            tmp.add(3, "b81be269");
            tmp.add(4, obj.getString("text"));
            danmuList.add(tmp);
        }
    }

    @Override
    protected void loadNetwork() {
        try {
            Matcher idMat = Pattern.compile("//www.ixigua.com/(\\d+)").matcher(url);
            if (idMat.find()) {
                String mixId = idMat.group(1);
                List<Future> futures = new ArrayList<>();
                JSONObject obj = JSON.parseObject(RequestBuilder.create("https://www.ixigua.com/api/mixVideo/information")
                        .addQuery("mixId", mixId)
                        .setReferer(url)
                        .execute2()
                        .text())
                        .getJSONObject("data")
                        .getJSONObject("gidInformation")
                        .getJSONObject("packerData")
                        .getJSONObject("episodeInfo");
                double duration = obj.getJSONObject("videoInfo").getDoubleValue("duration");
                String vid = obj.getString("episodeId");
                // Dividing by 300 treats duration as seconds, matching the five-minute windows in
                // handle; 610 seconds gives ceil(2.03) = 3 segments, numbered 1 to 3.
                int len = (int) Math.ceil(duration / 300D);

                for (int i = 1; i <= len; i++) {
                    // Copies the loop counter into an effectively final local so the lambda can
                    // capture it.
                    int segment = i;
                    futures.add(postThreadPool(() -> {
                        try {
                            handle(segment, vid);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException gets one retry; if that also fails, the segment is
                            // only logged and contributes no rows.
                            try {
                                handle(segment, vid);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
                }

                // Blocks on each segment so saveDanmu sees every result; a null future is skipped.
                for (Future future : futures) {
                    if (future != null) {
                        try {
                            future.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Saving and fetched sit in finally, so callers are notified even when the lookup or a
            // segment fails, and whatever rows were collected are saved.
            try {
                saveDanmu(danmuList);
            } catch (IOException e) {
                e.printStackTrace();
            }
            fetched();
        }
    }
}
