/*
 * Turns a bilibili episode page into danmaku rows: loadNetwork takes the episode id from the url,
 * asks the season API which cid belongs to it and hands that cid to postSegment; handle then
 * downloads and parses the cid's comment file on the pool. Rows land in the shared danmuList, and
 * saveAndFinish in finally sorts and counts them even when a step failed.
 */
package com.zalvolio.video.bean.danmu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Fetches bilibili danmaku of a bangumi episode (www.bilibili.com/bangumi/play/ep{id}): the
 * episode's cid from the season info, then the whole comment file of that cid.
 */
public class BiliBiliDanmuEngine extends DanmuEngine {

    /**
     * args[0] is the cid. The file is deflated XML of &lt;d p="seconds,mode,size,color,..."&gt;text&lt;/d&gt;.
     */
    @Override
    protected void handle(Object... args) throws IOException {
        // The cid is sent as oid; a non-String args[0] fails the cast before any request is made.
        RequestBuilder.HttpResponse response = RequestBuilder.create("https://api.bilibili.com/x/v1/dm/list.so")
                .addQuery("oid", (String) args[0])
                .execute2();
        // Inflater(true) reads raw deflate data without a zlib header; the whole stream is parsed
        // before the response is closed.
        Document doc = Jsoup.parse(new InflaterInputStream(response.stream(), new Inflater(true)), "UTF-8", "", Parser.xmlParser());
        response.close();
        for (Element d : doc.select("d")) {
            // Only fields 0 and 3 are used: p="12.5,1,25,16777215,..." gives 12.5 seconds and
            // color 16777215, read as a decimal number.
            String[] p = d.attr("p").split(",");
            JSONArray tmp = new JSONArray();
            tmp.add(0, Double.parseDouble(p[0]));
            tmp.add(1, 0);
            // A p with fewer than four fields falls back to white.
            tmp.add(2, p.length > 3 ? Integer.parseInt(p[3]) : 0xffffff);
            tmp.add(3, "b81be269");
            tmp.add(4, d.text());
            danmuList.add(tmp);
        }
    }

    @Override
    protected void loadNetwork() {
        try {
            // For .../bangumi/play/ep12345 the id is 12345; a url without /ep starts no request
            // and ends with an empty, finished list.
            Matcher idMat = Pattern.compile("/ep(\\d+)").matcher(url);
            if (idMat.find()) {
                long epId = Long.parseLong(idMat.group(1));
                List<Future> futures = new ArrayList<>();
                JSONArray episodes = JSON.parseObject(RequestBuilder.create("https://api.bilibili.com/pgc/view/web/season")
                        .addQuery("ep_id", idMat.group(1))
                        .setReferer(url)
                        .execute2()
                        .text())
                        .getJSONObject("result")
                        .getJSONArray("episodes");
                for (int i = 0; i < episodes.size(); i++) {
                    JSONObject episode = episodes.getJSONObject(i);
                    // Only the entry whose id equals the page's episode is fetched; if none
                    // matches, no segment starts and the list stays empty.
                    if (episode.getLongValue("id") != epId) continue;
                    String cid = episode.getString("cid");
                    // One file holds every comment of the episode, with one retry.
                    futures.add(postSegment(cid));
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
