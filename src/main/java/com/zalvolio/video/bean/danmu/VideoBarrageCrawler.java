/*
 * Signs and sends Youku danmaku requests in a fixed order: initCookie fills cna, token and the
 * cookie map, fetchInfo then sets vid and returns how many minutes there are, and fetchBarrage is
 * called once per minute. Each call reuses the state left by the earlier ones, so fetchBarrage run
 * before them works with the field defaults and no cookies. The class only returns the gateway's
 * data object; reading its result string is left to the caller.
 */
package com.zalvolio.video.bean.danmu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.tool.CryptoUtil;

import app.network.RequestBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

/**
 * Reads Youku danmaku through the mtop web gateway: initCookie gets the cna id and the gateway
 * token, fetchInfo the vid and the number of one-minute segments, fetchBarrage one signed request
 * per segment.
 */
public class VideoBarrageCrawler {
    /**
     * The gateway's application key is not in this tree and stays blank.
     */
    private static final String APP_KEY = "";
    /**
     * Cookies from both initCookie responses, sent with every fetchBarrage; put keeps the latest
     * value for a repeated name.
     */
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private String cna = "";
    private String token = "";
    private String vid = "";

    public void initCookie() throws IOException {
        RequestBuilder.HttpResponse response = RequestBuilder.create("https://log.mmstat.com/eg.js").execute2();
        // The ETag of that script, without its quotes, becomes the cna id, later sent as guid.
        if (!response.headerValues("ETag").isEmpty()) {
            cna = response.headerValues("ETag").get(0).replace("\"", "");
        }
        cookies.put("cna", cna);
        response.close();
        // The token comes as the cookie _m_h5_tk=<token>_<expiry>, together with _m_h5_tk_enc.
        response = RequestBuilder.create("https://acs.youku.com/h5/mtop.com.youku.aplatform.weakget/1.0/")
                .addQuery("jsv", "2.5.1")
                .addQuery("appKey", APP_KEY)
                .execute2();
        for (String cookie : response.headerValues("Set-Cookie")) {
            // "_m_h5_tk=abc_123; Path=/" becomes name _m_h5_tk and value abc_123, and the token is
            // abc, the part before the first underscore; cookies without "=" are skipped.
            String[] pair = cookie.split(";")[0].split("=", 2);
            if (pair.length < 2) continue;
            if (pair[0].equals("_m_h5_tk")) {
                token = pair[1].split("_")[0];
            }
            cookies.put(pair[0], pair[1]);
        }
        response.close();
    }

    /**
     * Returns the number of one-minute segments of the video at url (v.youku.com/v_show/id_{vid}.html),
     * read from the length on its page.
     */
    public int fetchInfo(String url) throws IOException {
        Matcher idMat = Pattern.compile("id_([A-Za-z0-9=]+)").matcher(url);
        // A url without id_ returns 0 and leaves vid as it was.
        if (!idMat.find()) return 0;
        vid = idMat.group(1);
        Matcher secMat = Pattern.compile("\"seconds\":\"?([\\d.]+)").matcher(RequestBuilder.create(url).execute2().text());
        if (!secMat.find()) return 0;
        // Example: "seconds":"1380.5" gives ceil(23.01) = 24 segments; a page without seconds
        // still sets vid but returns 0.
        return (int) Math.ceil(Double.parseDouble(secMat.group(1)) / 60D);
    }

    /**
     * Returns the gateway's data object for minute seg; its "result" is a JSON string.
     */
    public JSONObject fetchBarrage(int seg) throws IOException {
        // The same timestamp goes into ctime, the t parameter and the sign, so all three agree.
        String t = String.valueOf(System.currentTimeMillis());
        // true makes the object ordered, so the serialized data keeps this field order.
        JSONObject msg = new JSONObject(true);
        msg.put("ctime", Long.parseLong(t));
        msg.put("ctype", 10004);
        msg.put("cver", "v1.0");
        msg.put("guid", cna);
        msg.put("mat", seg);
        msg.put("mcount", 1);
        msg.put("pid", 0);
        msg.put("type", 1);
        msg.put("vid", vid);
        // The sign is computed over the same string that is posted, so both must come from this
        // one serialization.
        String data = msg.toJSONString();
        HttpUrl api = HttpUrl.get("https://acs.youku.com/h5/mopen.youku.danmu.list/1.0/").newBuilder()
                .addQueryParameter("jsv", "2.5.1")
                .addQueryParameter("appKey", APP_KEY)
                .addQueryParameter("t", t)
                .addQueryParameter("sign", CryptoUtil.md5((token + "&" + t + "&" + APP_KEY + "&" + data).getBytes(StandardCharsets.UTF_8)))
                .addQueryParameter("api", "mopen.youku.danmu.list")
                .addQueryParameter("v", "1.0")
                .addQueryParameter("type", "originaljson")
                .build();
        String text = RequestBuilder.create(api.toString())
                .setMethod(RequestBuilder.HttpMethod.POST)
                .setReferer("https://v.youku.com")
                .addCookies(cookies)
                .setBody(new FormBody.Builder().add("data", data).build())
                .execute2()
                .text();
        // Returns null when the answer has no data object.
        return JSON.parseObject(text).getJSONObject("data");
    }
}
