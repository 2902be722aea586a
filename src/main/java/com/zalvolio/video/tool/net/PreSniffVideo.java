/*
 * Holds one playable video candidate: its URL, request headers, display name, analysis and detail
 * URLs, and a preType code that says how the URL is to be handled. The main constructor and jx()
 * both set the URL and then call init(), which guesses the container type and MIME type from parts
 * of the URL. jx() fetches the analysis URL with the stored headers and swaps in the "url" field
 * of the JSON it gets back. The JSON constructor builds only verification entries.
 */
package com.zalvolio.video.tool.net;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.network.RequestBuilder;

public class PreSniffVideo {
    private String name = "默认";
    private String url;
    private String type;
    private String contentType;
    private String analysisUrl;
    private String detailUrl;
    private Map<String, String> headers = new HashMap<>(0);
    /**
     * Defaults to 0, the PRETYPE_JX value below.
     */
    private int preType = 0;  // 0-解析，1-嗅探，2-直接播放, 3-验证code, 4-验证
    public static final int PRETYPE_JX = 0;  // 解析
    public static final int PRETYPE_SNIFF = 1;  // 嗅探
    public static final int PRETYPE_DIRECT = 2;  // 直接播放
    public static final int PRETYPE_VERIFY = 4;
    public static final int PRETYPE_VERIFY_CODE = 3;

    public PreSniffVideo(int preType, String url, Map<String, String> headers, @NonNull String analysisUrl, @NonNull String detailUrl, @NonNull String name) {
        this.preType = preType;
        if (headers != null)
            this.headers = headers;
        // With a null URL the field becomes "" and init() is skipped, so type and contentType stay
        // null. Otherwise the field is assigned first because init() reads it.
        if (url == null) {
            url = "";
        } else {
            //判断url的格式
            this.url = url;
            init();
        }
        this.url = url;
        this.analysisUrl = analysisUrl;
        this.detailUrl = detailUrl;
        this.name = name;
    }

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getName() {
        return name;
    }

    public int getPreType() {
        return preType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Checks run in order and the first match wins. For example, "v.flv" with no query string
     * matches nothing, because only ".flv?" is tested, so it becomes "video/unknown" with type
     * "mp4".
     */
    public void init() {
        if (url == null) {
            url = "";
            return;
        }
        if (url.contains(".m3u8?") || url.endsWith(".m3u8")) {
            contentType = "application/vnd.apple.mpegurl";
            type = "m3u8";
        } else if (url.contains(".mp4?") || url.endsWith(".mp4")) {
            contentType = "video/mp4";
            type = "mp4";
        } else if (url.contains(".flv?")) {
            contentType = "video/x-flv";
            type = "flv";
        } else if (url.contains("mime_type=video_mp4")) {
            contentType = "video/mp4";
            type = "mp4";
        } else {
            contentType = "video/unknown";
            type = "mp4";
        }
        //可扩展添加其他视频格式
    }

    /**
     * If the response has no "url" key, type becomes "" and the old URL is kept. Request and parse
     * errors are passed on to the caller.
     */
    public void jx() throws Exception { //解析播放地址
        JSONObject jsonObject = JSON.parseObject(RequestBuilder.create(getAnalysisUrl()).setHeaders(headers).setMethod(RequestBuilder.HttpMethod.GET).execute2().text());
        if (jsonObject.containsKey("url")) {
            url = jsonObject.getString("url");
            init();
        } else {
            type = "";
        }
    }

    public void setAnalysisUrl(String analysisUrl) {
        this.analysisUrl = analysisUrl;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreType(int preType) {
        this.preType = preType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves name at its default, headers empty and the other URLs null, and skips init(), so type
     * stays null. A missing "code" key reads as false, which gives preType 4.
     */
    public PreSniffVideo(JSONObject job) {
        this.url = job.getString("url");
        if (job.getBooleanValue("code"))
            this.preType = PRETYPE_VERIFY_CODE;
        else
            this.preType = PRETYPE_VERIFY;
    }
}
