/*
 * Runs a singleton HTTP proxy bound to the loopback address. start() creates the server once. Its
 * constructor binds a free port, publishes it in the static port field, and starts a daemon thread
 * that accepts connections and hands each one to an eight-thread pool. A worker parses the
 * request, decodes the path back into the remote URL, serves it through a new ProxyClient and
 * closes the socket. getProxyUrl builds the matching local URL for players.
 */
package app.stream;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.request.ProxyRequest;
import app.sourceinfo.SourceInfoStorage;

/**
 * The local HLS proxy on 127.0.0.1: a player asks it for getProxyUrl(url), and it answers with the
 * playlist rewritten (absolute URLs, nested playlists through the proxy, segments matching
 * filterConfig's "regex" list dropped). The app starts it once.
 */
public class ProxyServer {
    private static final String HOST = "127.0.0.1";
    /**
     * Stays 0 until the constructor binds; RuntimeCheck treats 0 or less as not running.
     */
    public static int port = 0;
    /**
     * {"regex": [...]}: a playlist entry matching one of the patterns is left out.
     */
    public static JSONObject filterConfig = null;
    private static ProxyServer server = null;

    private final ServerSocket serverSocket;
    /**
     * Daemon threads, so open connections never keep the process alive; at most eight sockets are
     * served at once and the rest wait in the pool's queue.
     */
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8, runnable -> {
        Thread thread = new Thread(runnable, "stream-proxy-client");
        thread.setDaemon(true);
        return thread;
    });
    private final SourceInfoStorage sourceInfoStorage = new SourceInfoStorage();

    private ProxyServer() throws IOException {
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
        port = serverSocket.getLocalPort();
        PinnedProxySelector.install(HOST, port);
        Thread waitRequests = new Thread(this::waitForRequests, "stream-proxy");
        waitRequests.setDaemon(true);
        waitRequests.start();
    }

    /**
     * Starts the proxy the first time; later calls keep the running one.
     */
    public static synchronized void start() {
        if (server != null) return;
        try {
            server = new ProxyServer();
        } catch (IOException e) {
            // On failure server stays null, so getProxyUrl returns URLs unchanged and a later
            // start() tries again.
            e.printStackTrace();
        }
    }

    /**
     * The local address that serves a playlist URL rewritten; other URLs, or any URL while the
     * proxy is not running, come back unchanged.
     */
    public static String getProxyUrl(String url) {
        if (server == null || url == null || !url.contains(".m3u8")) return url;
        return String.format(Locale.US, "http://%s:%d/%s", HOST, port, UrlCodec.encode(url + UrlCodec.marker));
    }

    private void waitForRequests() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // Accept failures are logged and the loop keeps accepting until the server socket
                // is closed.
                socketProcessor.submit(() -> processSocket(socket));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            ProxyRequest request = ProxyRequest.read(socket.getInputStream());
            String url = UrlCodec.decode(request.uri);
            // Strips the marker that getProxyUrl appended, giving back the original URL; a path
            // without the marker is used as decoded.
            if (url.endsWith(UrlCodec.marker)) {
                url = url.substring(0, url.length() - UrlCodec.marker.length());
            }
            // The injector ignores the URL it is given, so every origin fetch made for this
            // request carries the player's forwarded headers.
            new ProxyClient(url, sourceInfoStorage, origin -> request.headers).processRequest(request, socket);
        } catch (IOException | StreamException e) {
            e.printStackTrace();
        } finally {
            try {
                // Each connection serves exactly one request and is closed afterwards, whether
                // serving it succeeded or not.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
