/*
 * Builds one shared OkHttp client with a 500 MiB disk cache the first time getClient is called.
 * RequestBuilder.useLargeCache switches to it and sends a 30-minute max-age with each request.
 * Apart from the cache size and folder, the client is set up like CachingClientProvider's: no
 * proxy, CustomDns, the system trust store, CacheControlInterceptor and WebView's cookie store,
 * with 10-second connect and write timeouts and a 30-second read timeout.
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

public class LargeCacheClientProvider {
    /**
     * There is no setter, so this cache always lives in its own folder under the external storage
     * root (an OkHttp cache needs a folder of its own).
     */
    private static File cacheDir = new File(Environment.getExternalStorageDirectory(), "http-cache-large");
    /**
     * Null until the first getClient; every caller shares the client stored here after that.
     */
    private static OkHttpClient client = null;

    private Integer connectTimeout = 10;
    private Integer writeTimeout = connectTimeout;
    /**
     * Reads may wait 30 seconds, three times as long as connecting or writing.
     */
    private Integer readTimeout = 30;

    public static OkHttpClient getClient() {
        if (client == null) {
            // buildClient stores the client in the static field; the new instance only supplies
            // the timeouts.
            new LargeCacheClientProvider().buildClient();
        }
        return client;
    }

    public void buildClient() {
        // The cache holds at most 500 * 1024 * 1024 = 524,288,000 bytes. The pool keeps up to 10
        // idle connections for 2 minutes.
        client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, 500 * 1024 * 1024))
                .dns(new CustomDns())
                .proxySelector(new ProxySelector() {
                    @Override
                    public java.util.List<Proxy> select(URI uri) {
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
