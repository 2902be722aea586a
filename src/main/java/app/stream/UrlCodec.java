/*
 * Converts between a remote URL and one path segment using form URL encoding in UTF-8, which turns
 * '/', ':' and '#' into percent escapes.
 */
package app.stream;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Puts a remote URL into the path of a local proxy URL and back. marker is appended to the URL
 * of a playlist before encoding, so the local path also ends with ".m3u8" for the player.
 */
public class UrlCodec {
    /**
     * Public and mutable; the encoding side and the decoding side must see the same value, or
     * decoded URLs keep the suffix.
     */
    public static String marker = "#.m3u8";

    public static String encode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String path) {
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
