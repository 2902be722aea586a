/*
 * Installs itself as the process-wide default proxy selector, wrapping the previous default:
 * connections to one host and port go direct, and all other lookups and all failure reports are
 * passed to the wrapped selector.
 */
package app.stream;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

class PinnedProxySelector extends ProxySelector {
    private static final List<Proxy> noProxyList = Arrays.asList(Proxy.NO_PROXY);
    private final ProxySelector delegate;
    private final String host;
    private final int port;

    PinnedProxySelector(ProxySelector delegate, String host, int port) {
        this.delegate = Preconditions.checkNotNull(delegate);
        this.host = Preconditions.checkNotNull(host);
        this.port = port;
    }

    static void install(String host, int port) {
        final ProxySelector defaultSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new PinnedProxySelector(defaultSelector, host, port));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
        delegate.connectFailed(uri, address, failure);
    }

    @Override
    public List<Proxy> select(URI uri) {
        // The pinned host and port are always reached directly.
        if (host.equals(uri.getHost()) && port == uri.getPort()) {
            return noProxyList;
        }
        return delegate.select(uri);
    }
}
