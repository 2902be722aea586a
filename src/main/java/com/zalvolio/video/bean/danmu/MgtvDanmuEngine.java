/*
 * Turns an mgtv video url into danmaku rows: loadNetwork takes cid and vid from the url, reads the
 * play length from the video info API and starts one postSegment per minute; handle fetches that
 * minute's comments on the pool. Rows go into danmuList, and saveAndFinish in finally sorts and
 * counts them even when a request failed.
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

/**
 * Fetches mgtv danmaku: the length from the video info of www.mgtv.com/b/{cid}/{vid}.html, then
 * one request per minute.
 */
public class MgtvDanmuEngine extends DanmuEngine {

    /**
     * args[0] is a 0-based minute, args[1] the vid and args[2] the cid.
     */
    @Override
    protected void handle(Object... args) throws IOException {
        // The minute becomes a millisecond offset, so minute 3 sends time=180000; args[0] is
        // unboxed from the Integer that loadNetwork passes.
        JSONArray data = JSON.parseObject(RequestBuilder.create("https://galaxy.bz.mgtv.com/rdbarrage")
                .addQuery("vid", (String) args[1])
                .addQuery("cid", (String) args[2])
                .addQuery("time", String.valueOf((int) args[0] * 60 * 1000))
                .execute2()
                .text())
                .getJSONObject("data")
                .getJSONArray("items");
        // A minute with no items array adds nothing.
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            JSONObject obj = data.getJSONObject(i);
            JSONArray tmp = new JSONArray();
            // time is in milliseconds.
            tmp.add(0, obj.getDoubleValue("time") / 1000D);
            tmp.add(1, 0);
            tmp.add(2, 0xffffff);
            tmp.add(3, "b81be269");
            tmp.add(4, obj.getString("content"));
            danmuList.add(tmp);
        }
    }

    @Override
    protected void loadNetwork() {
        try {
            Matcher idMat = Pattern.compile("mgtv.com/b/(\\d+)/(\\d+)\\.html").matcher(url);
            if (idMat.find()) {
                String cid = idMat.group(1);
                String vid = idMat.group(2);
                List<Future> futures = new ArrayList<>();
                // The length is given as "mm:ss" or "hh:mm:ss".
                String time = JSON.parseObject(RequestBuilder.create("https://pcweb.api.mgtv.com/video/info")
                        .addQuery("cid", cid)
                        .addQuery("vid", vid)
                        .setReferer(url)
                        .execute2()
                        .text())
                        .getJSONObject("data")
                        .getJSONObject("info")
                        .getString("time");
                int duration = 0;
                for (String part : time.split(":")) {
                    // Each part shifts the total by 60: "45:30" gives 2730 seconds and "1:02:03"
                    // gives (1×60+2)×60+3 = 3723.
                    duration = duration * 60 + Integer.parseInt(part);
                }
                // 2730 seconds gives 46 minutes, fetched as minutes 0 to 45.
                int len = (int) Math.ceil(duration / 60D);

                for (int i = 0; i < len; i++) {
                    futures.add(postSegment(i, vid, cid));
                }

                awaitAll(futures);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            saveAndFinish();
        }
    }
}
