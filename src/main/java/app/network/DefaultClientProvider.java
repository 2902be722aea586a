/*
 * Builds one shared OkHttp client with no disk cache the first time getClient is called;
 * RequestBuilder.useDefaultClient switches a request to it. Like the caching clients, it connects
 * with no proxy and uses CustomDns, the system trust store, CacheControlInterceptor and WebView's
 * cookie store. Its pool keeps up to 50 idle connections for 2 minutes, and its read timeout is 10
 * seconds instead of 30.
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

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class DefaultClientProvider {
    private static File cacheDir = Environment.getExternalStorageDirectory();
    private static OkHttpClient client;

    private Integer connectTimeout = 10;
    private Integer writeTimeout = connectTimeout;
    /**
     * The assignments chain, so connect, write and read timeouts are all 10 seconds.
     */
    private Integer readTimeout = writeTimeout;

    public static OkHttpClient getClient() {
        if (client == null) {
            // buildClient stores the client in the static field; the new instance is used only for
            // its timeouts.
            new DefaultClientProvider().buildClient();
        }
        return client;
    }

    public static void setCacheDir(File dir) {
        cacheDir = dir;
    }

    public void buildClient() {
        // No cache is set here, so responses are never stored on disk and each request goes to the
        // network.
        client = new OkHttpClient.Builder()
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
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .dns(new CustomDns())
                .proxy(Proxy.NO_PROXY)
                .connectionPool(new ConnectionPool(50, 2, TimeUnit.MINUTES))
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SslUtils.socketFactory(), (X509TrustManager) SslUtils.trustManagers()[0])
                .hostnameVerifier(SslUtils.hostnameVerifier())
                .addInterceptor(new CacheControlInterceptor())
                .followRedirects(true)
                .cookieJar(new WebViewCookieJar())
                .build();
    }
}
