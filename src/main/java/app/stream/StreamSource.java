/*
 * Wraps one remote URL for the proxy. A subclass opens the connection. This class checks the
 * status, rewrites playlists into memory, records length and mime in the shared SourceInfoStorage,
 * and skips to the requested position. open must come before read, and close drops the connection.
 * length() and getMime() open and close the source once while the mime is still unknown.
 */
package app.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.headers.HeaderInjector;
import app.network.RequestBuilder;
import app.sourceinfo.SourceInfo;
import app.sourceinfo.SourceInfoStorage;

/**
 * A remote URL read through openConnection. A playlist is rewritten (PlaylistRewriter) as it is
 * opened, so length() and getMime() describe the bytes read() gives.
 */
public abstract class StreamSource {
    private static final String PLAYLIST_MIME = "application/vnd.apple.mpegurl";
    protected SourceInfo sourceInfo;
    protected final HeaderInjector headerInjector;
    private final SourceInfoStorage sourceInfoStorage;
    private RequestBuilder.HttpResponse response;
    private InputStream inputStream;

    public StreamSource(String uri, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
        this.headerInjector = Preconditions.checkNotNull(headerInjector);
        SourceInfo sourceInfo = sourceInfoStorage.get(uri);
        // A URL seen before starts with its stored length and mime; a new one starts with length
        // -1 and a null mime, so prepare will fetch it.
        this.sourceInfo = sourceInfo != null ? sourceInfo : new SourceInfo(uri, -1, null);
    }

    /**
     * Copies the current info, storage and injector but not the open response or stream, so the
     * copy starts unopened.
     */
    public StreamSource(StreamSource source) {
        this.sourceInfo = source.sourceInfo;
        this.sourceInfoStorage = source.sourceInfoStorage;
        this.headerInjector = source.headerInjector;
    }

    public abstract RequestBuilder.HttpResponse openConnection(long position, int capacity) throws IOException, StreamException;

    /**
     * Learns length and mime (by reading the source once) when they are not known yet.
     */
    public void prepare() throws IOException, StreamException {
        // A null mime marks info that no successful open has filled in; if the origin sends no
        // content type for a non-playlist, every call opens the source again.
        if (sourceInfo.mime == null) {
            open(0);
            close();
        }
    }

    public void open(long position) throws IOException, StreamException {
        String url = sourceInfo.url;
        // Every open here passes a capacity of -1.
        response = openConnection(position, -1);
        if (!response.isSuccessful()) {
            String message = "Error opening " + url + ": " + response.statusCode();
            // The response is closed before the exception, so a failed open leaves no connection
            // behind.
            close();
            throw new StreamException(message);
        }
        String mime = response.contentType();
        long length = response.contentLength();
        if (isPlaylist(url, mime)) {
            PlaylistRewriter rewriter = PlaylistRewriter.create();
            // The whole playlist body is read and rewritten in memory, with response.url2() handed
            // to the rewriter; the origin response is then closed at once.
            byte[] playlist = rewriter.rewrite(response.stream(), response.url2());
            response.close();
            if (playlist == null) {
                throw new StreamException("Error rewriting playlist " + url);
            }
            inputStream = new ByteArrayInputStream(playlist);
            mime = PLAYLIST_MIME;
            // The rewritten size replaces the origin's content length, because rewriting changes
            // the byte count.
            length = rewriter.getLength();
        } else {
            inputStream = response.stream();
        }
        sourceInfo = new SourceInfo(url, length, mime);
        // Stored before skipping, so even a failed skip leaves the learned length and mime for
        // later sources.
        sourceInfoStorage.put(url, sourceInfo);
        // skip may stop short near the end: position 100 on an 80-byte playlist skips 80 bytes and
        // throws.
        if (position > 0 && inputStream.skip(position) < position) {
            throw new StreamException("Error skipping to " + position + " of " + url);
        }
    }

    private static boolean isPlaylist(String url, String mime) {
        return url.contains(".m3u8") || (mime != null && mime.toLowerCase().contains("mpegurl"));
    }

    /**
     * Returns -1 at the end of the stream.
     */
    public int read(byte[] buffer) throws IOException, StreamException {
        if (inputStream == null) {
            throw new StreamException("Error reading " + sourceInfo.url + ": source is not opened");
        }
        return inputStream.read(buffer);
    }

    public void close() throws IOException, StreamException {
        if (response != null) {
            response.close();
        }
        // After close, read throws StreamException until open is called again.
        response = null;
        inputStream = null;
    }

    public String getMime() throws IOException, StreamException {
        prepare();
        return sourceInfo.mime;
    }

    public long length() throws IOException, StreamException {
        prepare();
        return sourceInfo.length;
    }
}
