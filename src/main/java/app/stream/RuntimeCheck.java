/*
 * Throws IllegalStateException while ProxyServer has no bound port, since rewritten nested
 * playlists need that port.
 */
package app.stream;

/**
 * Checks, before a playlist is rewritten, that the local proxy is running: the rewritten nested
 * playlists point at its port.
 */
class RuntimeCheck {

    static void verify() {
        if (ProxyServer.port <= 0) {
            throw new IllegalStateException("The local stream proxy is not running");
        }
    }
}
