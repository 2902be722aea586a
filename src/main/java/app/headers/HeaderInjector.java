/*
 * Gives, for a URL about to be fetched, the headers to send with that fetch.
 */
package app.headers;

import java.util.Map;

/**
 * Supplies the request headers the proxy sends when it fetches a URL.
 */
public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
