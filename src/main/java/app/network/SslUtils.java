/*
 * Supplies the TLS pieces that the OkHttp clients use. Trust managers come from the platform's
 * default factory over the system key store. socketFactory builds a fresh context on each call
 * from those managers, and hostnames are checked with the platform's default verifier. Setup
 * failures in socketFactory and trustManagers are rethrown as RuntimeException.
 */
package app.network;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {
    static SSLContext sslContext;
    
    static {
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers(), new SecureRandom());
        } catch (Exception ignored) {
        }
    }

    public static HostnameVerifier hostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory socketFactory() {
        try {
            // Each call builds a new context, so every client gets its own socket factory.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 系统默认的证书校验
    public static TrustManager[] trustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed CA certificates.
            factory.init((KeyStore) null);
            // The client providers cast element 0 to X509TrustManager.
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
