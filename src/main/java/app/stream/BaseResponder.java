/*
 * Base for objects that write the answer to one ProxyRequest on its socket; respond receives the
 * ProxyClient that made it, and this constructor stores neither argument.
 */
package app.stream;

import java.io.IOException;
import java.net.Socket;

import app.request.ProxyRequest;

/**
 * Answers one proxy request on its socket from a stream source.
 */
public abstract class BaseResponder {
    protected boolean completed = false;

    public BaseResponder(StreamSource source, ProxyRequest request) {
    }

    protected String format(String fmt, Object... args) {
        return String.format(fmt, args);
    }

    public abstract void respond(ProxyClient client, Socket socket) throws IOException, StreamException;

    public abstract void setListener(StreamListener listener);
}
