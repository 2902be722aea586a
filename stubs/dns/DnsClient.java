// Stand-in for the DNS library app.network.CustomDns was written against (not served under these names): asks
// its resolvers in turn and gives the first non-empty answer.
package dns;

import java.io.IOException;

public class DnsClient {
    private final DnsResolver[] resolvers;

    public DnsClient(NetworkMode mode, DnsResolver[] resolvers) {
        this.resolvers = resolvers.clone();
    }

    /** Empty when every resolver answered with nothing; throws the last failure when none answered at all. */
    public DnsRecord[] resolve(String host) throws IOException {
        IOException failure = null;
        boolean answered = false;
        for (DnsResolver resolver : resolvers) {
            try {
                DnsRecord[] records = resolver.resolve(host);
                answered = true;
                if (records != null && records.length > 0) {
                    return records;
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        if (!answered && failure != null) {
            throw failure;
        }
        return new DnsRecord[0];
    }
}
