/*
 * Maps source keys to Chinese display names through a static table filled once when the class
 * loads. getSourceName returns "其他" for any key missing from the table.
 */
package com.zalvolio.video.bean.item;

import java.util.HashMap;
import java.util.Map;

public class SourceMap {
    private static Map<String, String> map = new HashMap<>();

    static {
        map.put("tencent", "腾讯视频");
        map.put("iqiyi", "爱奇艺");
        map.put("mgtv", "芒果TV");
        map.put("bilibili", "哔哩哔哩");
        map.put("youku", "优酷视频");
        map.put("cctv", "央视TV");
        map.put("yysub", "人人影视");
        map.put("tmdb", "环球影院");
        map.put("duoduo", "多多视频");
        map.put("xigua", "西瓜视频");
        map.put("tv", "最热电视剧");
        map.put("film", "最热电影");
        map.put("cartoon", "最热动漫");
        map.put("doc", "最热纪录片");
        map.put("zy", "最热综艺");
    }

    public static String getSourceName(String sourceKey) {
        // A null or unknown key fails containsKey on HashMap, so it gets the fallback name.
        if (!map.containsKey(sourceKey)) {
            return "其他";
        }
        return map.get(sourceKey);
    }
}
