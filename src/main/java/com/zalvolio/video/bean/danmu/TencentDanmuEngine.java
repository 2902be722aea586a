/*
 * Turns a Tencent video url into danmaku rows: loadNetwork takes the vid from the url, reads the
 * segment index from the barrage base API and starts one postSegment per listed segment name;
 * handle fetches and parses that segment on the pool. Rows go into danmuList, and saveAndFinish in
 * finally sorts and counts them even when a request failed.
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
 * Fetches Tencent video danmaku: the segment index of the vid (v.qq.com/x/cover/{cid}/{vid}.html),
 * then one request per thirty-second segment.
 */
public class TencentDanmuEngine extends DanmuEngine {

    /**
     * args[0] is the segment name from the index, e.g. t/v1/30000/60000, and args[1] the vid.
     */
    @Override
    protected void handle(Object... args) throws IOException {
        // The segment name is appended as a path, so t/v1/30000/60000 is requested as
        // .../segment/{vid}/t/v1/30000/60000.
        JSONArray data = JSON.parseObject(RequestBuilder.create("https://dm.video.qq.com/barrage/segment/" + args[1] + "/" + args[0])
                .execute2()
                .text())
                .getJSONArray("barrage_list");
        for (int i = 0; i < data.size(); i++) {
            JSONObject obj = data.getJSONObject(i);
            JSONArray tmp = new JSONArray();
            // time_offset is in milliseconds.
            tmp.add(0, obj.getDoubleValue("time_offset") / 1000D);
            tmp.add(1, 0);
            // content_style is a JSON string, empty for plain white comments.
            String style = obj.getString("content_style");
            JSONObject styleObj = style == null || style.isEmpty() ? null : JSON.parseObject(style);
            if (styleObj != null && styleObj.containsKey("color")) {
                // The color is hex text: "ffd700" becomes 16766720.
                tmp.add(2, Integer.parseInt(styleObj.getString("color"), 16));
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
            // Both v.qq.com/x/cover/{cid}/{vid}.html and v.qq.com/x/page/{vid}.html give the vid
            // as group 1.
            Matcher idMat = Pattern.compile("v.qq.com/x/(?:cover/\\w+|page)/(\\w+)\\.html").matcher(url);
            if (idMat.find()) {
                String vid = idMat.group(1);
                List<Future> futures = new ArrayList<>();
                JSONObject index = JSON.parseObject(RequestBuilder.create("https://dm.video.qq.com/barrage/base/" + vid)
                        .execute2()
                        .text())
                        .getJSONObject("segment_index");

                // The keys are only used for lookup; each entry's segment_name is what the request
                // needs, and start order does not matter because saveDanmu sorts afterwards.
                for (String key : index.keySet()) {
                    String segment = index.getJSONObject(key).getString("segment_name");
                    futures.add(postSegment(segment, vid));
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
