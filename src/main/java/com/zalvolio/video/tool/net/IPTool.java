/*
 * Holds the fixed server base address and builds endpoint urls by appending a path, and optionally
 * a key, to it. load() asks the server's video/live endpoint on a background thread and then
 * initialises the analysis scripts. It calls the runner's onSuccess on every path, including
 * failures, and it calls it on that background thread, not the main one.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.network.RequestBuilder;

public class IPTool {
    private static String ip = "http://server.example:4433/";

    public static String getLocal() {
        return ip;
    }

    /**
     * Plain concatenation: the base already ends with "/", so getServer("video") yields the base
     * followed by "video".
     */
    public static String getServer(String url) {
        return ip + url;
    }

    /**
     * For example, getServer("video", "live") yields the base followed by "video/live".
     */
    public static String getServer(String url, String key) {
        return ip + url + "/" + key;
    }

    public static void load(IPTool.Runner runner) {
        new Thread(() -> {
           
            try {
                JSONObject video = JSON.parseObject(RequestBuilder.create(getServer("video","live"))
                        .setMethod(RequestBuilder.HttpMethod.GET)
                        .execute2()
                        .text());
                // getBoolean returns a Boolean, so a missing "live" key unboxes null and throws;
                // the catch then falls through to the second block. When live is true, onSuccess
                // fires before initScript rather than after.
                if(video.getBoolean("live")){
                    runner.onSuccess();
                    AnalysisTool.initScript();
                    return;
                }
            } catch (Exception e) {
                // The stack trace is printed and control continues to the block below, which
                // initialises the scripts and reports success.
                try{
                    e.printStackTrace();
                }catch (Exception ee){
                    runner.onSuccess();
                    return;
                }
            }
            try {
                AnalysisTool.initScript();
                runner.onSuccess();
            } catch (Exception e) {
                // Script initialisation failures are swallowed and still reported as success, so
                // callers cannot tell the paths apart.
                runner.onSuccess();
            }
        }).start();
    }

    public interface Runner {
        void onSuccess();
    }
}
