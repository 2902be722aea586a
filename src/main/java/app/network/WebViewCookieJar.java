/*
 * Shares cookies between OkHttp and Android WebView through the process-wide CookieManager. Before
 * each request, the cookies WebView holds for the URL are read and parsed. After each response,
 * every received cookie is written back to WebView's store.
 */
package app.network;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieJar implements CookieJar {
    private final CookieManager cookieManager;
    
    public WebViewCookieJar() {
        cookieManager = CookieManager.getInstance();
        // Without this, CookieManager would ignore setCookie calls.
        cookieManager.setAcceptCookie(true);
    }
    
    @NonNull
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // getCookie returns only names and values, such as "a=1; b=2", or null when there are
        // none.
        String cookieString = cookieManager.getCookie(url.toString());
        if (cookieString == null || cookieString.isEmpty()) {
            return Collections.emptyList();
        }
        
        // 将Cookie字符串解析为OkHttp的Cookie对象列表
        String[] cookieArray = cookieString.split(";");
        List<Cookie> cookies = new ArrayList<>(cookieArray.length);
        for (String s : cookieArray) {
            // A pair without "=" (e.g. set by script) is no cookie OkHttp can send.
            Cookie cookie = Cookie.parse(url, s);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }
    
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            // cookie.toString gives Set-Cookie form, attributes included, which setCookie accepts.
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }
}
