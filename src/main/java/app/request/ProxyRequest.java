/*
 * Parses the head of one HTTP request from a player's socket into a path and a header map. The
 * request line is read first, then header lines until a blank line or the end of the stream. Only
 * then is the request line split, so a malformed request line still consumes its headers. Any body
 * is never read.
 */
package app.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A GET request a player sent to the local proxy; uri is its path without the leading slash, and
 * headers are the player's headers to hand on to the origin (all but Host and the ones of the
 * connection to the proxy).
 */
public class ProxyRequest {
    /**
     * Holds lowercase names, and each header name is lowercased before the check, so "HOST" and
     * "Host" are both dropped.
     */
    private static final List<String> OWN = Arrays.asList("host", "connection", "accept-encoding");
    public final String uri;
    public final Map<String, String> headers;

    private ProxyRequest(String uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    /**
     * Reads the request line and the headers up to the blank line.
     */
    public static ProxyRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String requestLine = reader.readLine();
        if (requestLine == null) {
            throw new IOException("Empty request");
        }
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            String name = line.substring(0, Math.max(colon, 0)).trim();
            // A line with no colon, or one that starts with a colon, is skipped; a repeated header
            // keeps its last value.
            if (colon > 0 && !OWN.contains(name.toLowerCase(Locale.ROOT))) headers.put(name, line.substring(colon + 1).trim());
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("Bad request line: " + requestLine);
        }
        String path = parts[1];
        // For "GET /abc%2Fd HTTP/1.1", parts[1] is "/abc%2Fd" and uri becomes "abc%2Fd", still
        // encoded.
        return new ProxyRequest(path.startsWith("/") ? path.substring(1) : path, headers);
    }
}
