/*
 * Builds one shared OkHttp client with a 50 MiB disk cache the first time getClient is called, and
 * returns that same client afterwards. Every connection it makes goes direct, with no proxy. Host
 * names are resolved through CustomDns, certificates are checked against the system trust store
 * from SslUtils, each request passes through CacheControlInterceptor, and cookies come from
 * WebView's cookie store. setCacheDir only takes effect if it runs before the first getClient,
 * because buildClient reads the folder once.
 */
package app.network;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class CachingClientProvider {
    /**
     * Default cache folder under the external storage root; only buildClient reads it.
     */
    private static File cacheDir = new File(Environment.getExternalStorageDirectory(), "http-cache");
    /**
     * Null until the first getClient; every caller shares the client stored here after that.
     */
    private static OkHttpClient client = null;

    private Integer connectTimeout = 10;
    /**
     * Copies connectTimeout at construction, so it is also 10 seconds.
     */
    private Integer writeTimeout = connectTimeout;
    private Integer readTimeout = 30;

    public static OkHttpClient getClient() {
        if (client == null) {
            // buildClient writes the static field itself, so the throwaway instance only supplies
            // the timeout values.
            new CachingClientProvider().buildClient();
        }
        return client;
    }

    public static void setCacheDir(File dir) {
        cacheDir = dir;
    }

    public void buildClient() {
        // The cache holds at most 50 * 1024 * 1024 = 52,428,800 bytes. Both the selector and the
        // explicit proxy give NO_PROXY, so system proxy settings are never used. The pool keeps up
        // to 10 idle connections for 2 minutes each.
        client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, 50 * 1024 * 1024))
                .dns(new CustomDns())
                .proxySelector(new ProxySelector() {
                    @Override
                    public java.util.List<Proxy> select(URI uri) {
                        // The same answer for every URI, so no proxy is ever selected.
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }
                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                        // Do nothing
                    }
                })
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(10, 2, TimeUnit.MINUTES))
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SslUtils.socketFactory(), (X509TrustManager) SslUtils.trustManagers()[0])
                .hostnameVerifier(SslUtils.hostnameVerifier())
                .addInterceptor(new CacheControlInterceptor())
                .followRedirects(true)
                .cookieJar(new WebViewCookieJar())
                .build();
    }
}
