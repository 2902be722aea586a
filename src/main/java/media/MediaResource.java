/*
 * Holds one playable address with its mime type; url and mime are fixed at construction, while the
 * header map can be read and replaced.
 */
package media;

import java.util.HashMap;
import java.util.Map;

/**
 * A playable address a parse script found: its URL, mime type and the headers to play it with.
 */
public class MediaResource {
    private final String url;
    private final String mime;
    private Map<String, String> headers = new HashMap<>();

    public MediaResource(String url, String mime) {
        this.url = url;
        this.mime = mime;
    }

    public String getUrl() {
        return url;
    }

    public String getMime() {
        return mime;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Replaces the map rather than copying it, so later changes to the caller's map show
        // through getHeaders.
        this.headers = headers;
    }
}
