/*
 * Follows nested HLS playlists. It downloads a playlist, matches the first single-line run ending
 * in ".m3u8", resolves that run against the current URL's directory and recurses. It returns the
 * deepest URL it reaches; any error returns the URL being fetched at that point.
 */
package com.zalvolio.video.tool.net;

import com.zalvolio.video.manager.DeviceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.RequestBuilder;

/*
 * m3u8提取选取
 */

public class M3u8Filter {
	
    private final String path;

    public M3u8Filter(String path) {
    	this.path = path;
    }

    public String filter(String url) {
        try {
            String absolutePath = getAbsolutePath(url);
            String content = RequestBuilder.create(url)
            		.setUserAgent(DeviceManager.getUserAgent())
            		.execute2().text();
            // 正则表达式匹配
            Pattern p = Pattern.compile(".*\\.m3u8");
            Matcher m = p.matcher(content);
            if (m.find()) {
                String uri = m.group();
                String nextUrl;
                if (uri.startsWith("http")) {
                    nextUrl = uri;
                } else {
                    nextUrl = absolutePath + uri;
                }
                return filter(nextUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String getAbsolutePath(String url) {
        return url.replaceAll("[^/]+\\.\\w+(\\?.*)?$", "");
    }
}
