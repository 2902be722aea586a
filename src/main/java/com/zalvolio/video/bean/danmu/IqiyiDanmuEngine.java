/*
 * Turns an iqiyi play page into danmaku rows: loadNetwork scrapes the tvId from the page html,
 * reads the length from the base-info API and starts one postSegment per 300-second block; handle
 * fetches and parses one block file on the pool. Everything lands in danmuList, and saveAndFinish
 * in finally sorts and counts it even when the page or the info request failed.
 */
package com.zalvolio.video.bean.danmu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import app.network.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
 * Fetches iqiyi danmaku: the tvId from the play page, the length from the video's base info, then
 * one zlib-packed XML file per five minutes.
 */
public class IqiyiDanmuEngine extends DanmuEngine {

    /**
     * args[0] is a 1-based segment index and args[1] the tvId; the path holds the tvId's last four
     * digits in two pairs, so 1234567 gives bullet/45/67/1234567_300_1.z.
     */
    @Override
    protected void handle(Object... args) throws IOException {
        String tvId = (String) args[1];
        // A tvId shorter than four digits makes substring throw a runtime exception, which is not
        // retried and is only logged by awaitAll.
        RequestBuilder.HttpResponse response = RequestBuilder.create("https://cmts.iqiyi.com/bullet/"
                + tvId.substring(tvId.length() - 4, tvId.length() - 2) + "/"
                + tvId.substring(tvId.length() - 2) + "/"
                + tvId + "_300_" + args[0] + ".z")
                .execute2();
        // Plain InflaterInputStream expects zlib-wrapped data, unlike the raw deflate of the
        // bilibili file.
        Document doc = Jsoup.parse(new InflaterInputStream(response.stream()), "UTF-8", "", Parser.xmlParser());
        response.close();
        for (Element bullet : doc.select("bulletInfo")) {
            JSONArray tmp = new JSONArray();
            tmp.add(0, Double.parseDouble(bullet.selectFirst("showTime").text()));
            tmp.add(1, 0);
            Element color = bullet.selectFirst("color");
            // color is hex text: "ff0000" becomes 16711680; a bullet without a color element stays
            // white.
            tmp.add(2, color != null ? Integer.parseInt(color.text(), 16) : 0xffffff);
            tmp.add(3, "b81be269");
            tmp.add(4, bullet.selectFirst("content").text());
            danmuList.add(tmp);
        }
    }

    @Override
    protected void loadNetwork() {
        try {
            // The first "tvId": number in the page html is taken; a page without one leaves the
            // list empty.
            Matcher idMat = Pattern.compile("\"tvId\":(\\d+)").matcher(RequestBuilder.create(url).execute2().text());
            if (idMat.find()) {
                String tvId = idMat.group(1);
                List<Future> futures = new ArrayList<>();
                double duration = JSON.parseObject(RequestBuilder.create("https://pcw-api.iqiyi.com/video/video/baseinfo/" + tvId)
                        .execute2()
                        .text())
                        .getJSONObject("data")
                        .getDoubleValue("durationSec");
                // Example: 1500.5 seconds gives ceil(5.0017) = 6 blocks, numbered 1 to 6; a
                // missing length reads as 0 and starts none.
                int len = (int) Math.ceil(duration / 300D);

                for (int i = 1; i <= len; i++) {
                    futures.add(postSegment(i, tvId));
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
