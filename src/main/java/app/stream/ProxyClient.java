/*
 * Handles one proxied request for a fixed remote URL. Every processRequest call builds a new
 * LocalStreamSource that shares the server's SourceInfoStorage and header injector, and lets an
 * HlsResponder write the answer to the socket. Nothing is kept between calls.
 */
package app.stream;

import java.io.IOException;
import java.net.Socket;

import app.headers.HeaderInjector;
import app.request.ProxyRequest;
import app.sourceinfo.SourceInfoStorage;

/**
 * Serves the requests for one remote URL through a fresh source and an HLS responder.
 */
public class ProxyClient {
    private final String url;
    private final SourceInfoStorage sourceInfoStorage;
    private final HeaderInjector headerInjector;

    public ProxyClient(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.url = url;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }

    public void processRequest(ProxyRequest request, Socket socket) throws IOException, StreamException {
        HlsResponder responder = new HlsResponder(new LocalStreamSource(url, sourceInfoStorage, headerInjector), request);
        responder.respond(this, socket);
    }
}
