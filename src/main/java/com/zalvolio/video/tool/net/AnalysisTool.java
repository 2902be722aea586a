/*
 * initScript replaces the shared map of source configs, and getScriptObj and getApis read
 * whichever map is current. The cache methods store and read one JSON array per video id and api
 * key through LocalLog.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

import app.network.RequestBuilder;

/**
 * The source configs (api key → config) from the app's server, and the per-video cache of what a
 * source's fetch found.
 */
public class AnalysisTool {
    /**
     * volatile so that a map replaced by initScript is seen by other threads; it starts as an
     * empty map that keeps insertion order.
     */
    private static volatile JSONObject scriptObj = new JSONObject(true);

    /**
     * Loads the source configs from {server}video/script, keeping the server's order. A failure
     * keeps the configs loaded before.
     */
    public static void initScript() {
        try {
            String text = RequestBuilder.create(IPTool.getServer("video", "script"))
                    .setMethod(RequestBuilder.HttpMethod.GET)
                    .execute2()
                    .text();
            // OrderedField keeps the keys in the text's order, which getApis then follows.
            JSONObject object = JSON.parseObject(text, Feature.OrderedField);
            // A null parse result is ignored, just like an exception.
            if (object != null) {
                scriptObj = object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getScriptObj() {
        return scriptObj;
    }

    /**
     * One entry per loaded source, in the server's order, for the source chooser.
     */
    public static List<Api> getApis() {
        List<Api> apis = new ArrayList<>();
        // Keys whose value reads as null are skipped.
        for (String key : scriptObj.keySet()) {
            JSONObject config = scriptObj.getJSONObject(key);
            if (config != null) {
                apis.add(new Api(key, config));
            }
        }
        return apis;
    }

    /**
     * Keeps a source's fetched entries for a video for an hour (LocalLog).
     */
    public static void saveCache(String id, String api, JSONArray data) {
        // The array is stored as JSON text under id and api.
        LocalLog.save(data.toJSONString(), id, api, "");
    }

    /**
     * The entries saveCache kept within the last hour, or null.
     */
    public static JSONArray getCache(String id, String api) {
        try {
            // Only a record that LocalLog reports as available is read; its data field holds the
            // text saveCache stored.
            if (LocalLog.isAvailable(id, api)) {
                JSONObject log = LocalLog.get(id, api);
                if (log != null) {
                    return JSON.parseArray(log.getString("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A source as the chooser shows it: key, site name, kind, quality level (0-9) and whether it
     * is marked fast.
     */
    public static class Api {
        private final String key;
        private final String name;
        private final String type;
        private final int quality;
        private final boolean fast;

        /**
         * Missing fields read as null for the name, 0 for type and quality, and false for fast.
         */
        Api(String key, JSONObject config) {
            this.key = key;
            this.name = config.getString("website");
            this.type = typeName(config.getIntValue("type"));
            this.quality = config.getIntValue("quality");
            this.fast = config.getBooleanValue("fast");
        }

        private static String typeName(int type) {
            // CMS and APP_CMS read as CMS, sniff as 嗅探, and redirect and JSON as 解析; every other
            // code, unknown ones included, falls to 搜索.
            if (type == VideoApi.TYPE_CMS || type == VideoApi.TYPE_APP_CMS) return "CMS";
            if (type == VideoApi.TYPE_JX_SNIFF) return "嗅探";
            if (type == VideoApi.TYPE_JX_REDIRECT || type == VideoApi.TYPE_JX_JSON) return "解析";
            return "搜索";
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getQuality() {
            return quality;
        }

        public boolean isFast() {
            return fast;
        }
    }
}
