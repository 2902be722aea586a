package app.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * A GET request a player sent to the local proxy; uri is its path without the leading slash.
 */
public class ProxyRequest {
    public final String uri;

    private ProxyRequest(String uri) {
        this.uri = uri;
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
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("Bad request line: " + requestLine);
        }
        String path = parts[1];
        return new ProxyRequest(path.startsWith("/") ? path.substring(1) : path);
    }
}
