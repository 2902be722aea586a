/*
 * Loads Youku danmaku through one VideoBarrageCrawler. loadNetwork sets the crawler's cookie and
 * gets a segment count from fetchInfo(url). It then posts one pool task per index, starting at 0.
 * Each task calls handle, which parses the crawler's nested JSON and appends five-slot rows to
 * danmuList. After waiting on all futures, finally saves the list and calls fetched, even on
 * failure.
 */
package com.zalvolio.video.bean.danmu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class YoukuDanmuEngine extends DanmuEngine {

    /**
     * A single instance serves every segment task; initCookie runs on it before fetchInfo and any
     * handle call.
     */
    private final VideoBarrageCrawler crawler = new VideoBarrageCrawler();

    @Override
    protected void handle(Object... args) throws IOException {
        JSONArray data = JSON.parseObject(crawler.fetchBarrage((int) args[0]).getString("result"))
                .getJSONObject("data")
                .getJSONArray("result");
        for (int i = 0; i < data.size(); i++) {
            JSONObject obj = data.getJSONObject(i);
            JSONArray tmp = new JSONArray();
            // playat is in milliseconds and is stored as seconds, so 65000 becomes 65.0.
            tmp.add(0, obj.getLongValue("playat") / 1000f);
            tmp.add(1, 0);
            // propertis holds a JSON string; its color is used when present, otherwise white
            // 0xffffff.
            if (obj.containsKey("propertis")) {
                JSONObject propObj = JSON.parseObject(obj.getString("propertis"));
                if (propObj.containsKey("color")) {
                    tmp.add(2, propObj.getLongValue("color"));
                } else {
                    tmp.add(2, 0xffffff);
                }
            } else {
                tmp.add(2, 0xffffff);
            }
            tmp.add(3, "b81be269");
            tmp.add(4, obj.getString("content"));
            danmuList.add(tmp);
        }
    }

    @Override
    protected void loadNetwork() {
        try {
            crawler.initCookie();
            List<Future> futures = new ArrayList<>();
            int size = crawler.fetchInfo(url);
            for (int i = 0; i < size; i++) {
                int segment = i;
                futures.add(postThreadPool(() -> {
                    try {
                        handle(segment);
                    } catch (IOException e) {
                        // one retry on network failure
                        try {
                            handle(segment);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception ignored) {

                    }
                }));
            }

            for (Future future : futures) {
                if (future != null) {
                    try {
                        future.get();
                    } catch (Exception ignored) {

                    }
                }
            }
        } catch (Exception | AssertionError e) {
            e.printStackTrace();
        } finally {
            try {
                saveDanmu(danmuList);
            } catch (IOException e) {
                e.printStackTrace();
            }
            fetched();
        }
    }
}
