/*
 * Immutable record of one URL's byte length and mime type; a length of -1 or a null mime means it
 * is not learned yet.
 */
package app.sourceinfo;

/**
 * What is known about a proxied URL: its length in bytes (-1 while unknown) and its mime type.
 */
public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
