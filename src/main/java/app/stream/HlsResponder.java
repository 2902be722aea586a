/*
 * Serves a stream over a raw socket as one HTTP 200 response: respond buffers the socket output,
 * writeBody sends the header block from buildHeaders, then copies a new LocalStreamSource built
 * from the held source to the client until read returns -1.
 */
package app.stream;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.request.ProxyRequest;

class HlsResponder extends BaseResponder {

    protected final StreamSource source;
    protected StreamListener listener;

    public HlsResponder(StreamSource source, ProxyRequest request) {
        super(source, request);
        this.source = source;
    }

    private void writeBody(final OutputStream outputStream) throws IOException, StreamException {
        outputStream.write(buildHeaders().getBytes(StandardCharsets.UTF_8));
        // Headers describe the held source, but the body is read from this copy, opened at offset
        // 0 so the whole resource is sent.
        final StreamSource source = new LocalStreamSource(this.source);
        source.prepare();
        try {
            source.open(0L);
            final byte[] buffer = new byte[8192];
            while (true) {
                final int size = source.read(buffer);
                if (size == -1) break;
                outputStream.write(buffer, 0, size);
            }
            // The output is buffered, so the flush pushes the last chunk out before completed is
            // set.
            outputStream.flush();
            completed = true;
        } finally {
            source.close();
        }
    }

    @Override
    protected String format(String fmt, Object... args) {
        return String.format(Locale.US, fmt, args);
    }

    @Override
    public void respond(ProxyClient client, Socket socket) throws IOException, StreamException {
        writeBody(new BufferedOutputStream(socket.getOutputStream()));
    }

    @Override
    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    protected String buildHeaders() throws IOException, StreamException {
        final String ct = source.getMime();
        final boolean hasCt = !TextUtils.isEmpty(ct);
        final long size = source.length();
        // A negative length leaves out Content-Length; for example, length -1 gives only the
        // status line, Accept-Ranges and an optional Content-Type line.
        final boolean hasSize = size >= 0;
        return "HTTP/1.1 200 OK\n" +
                "Accept-Ranges: bytes\n" +
                (hasSize ? format("Content-Length: %d\n", size) : "") +
                (hasCt ? format("Content-Type: %s\n", ct) : "") +
                "\n";
    }
}
