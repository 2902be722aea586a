/*
 * Fetches search suggestions from the "video"/"suggest" server that IPTool returns, sends the key
 * as the "wd" query parameter, and reads back a JSON array of strings. init() caches the
 * suggestions for an empty key in defaultList.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.network.RequestBuilder;

public class SearchKeyTool {
    public static List<String> defaultList = new ArrayList<>();

    public static void init() {
        defaultList = search("");
    }

    public static List<String> search(String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = JSON.parseArray(RequestBuilder.create(IPTool.getServer("video", "suggest")).addQuery("wd", key).setMethod(RequestBuilder.HttpMethod.GET).execute2().text());
            list.addAll(array.toJavaList(String.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
