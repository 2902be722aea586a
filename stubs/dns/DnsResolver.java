// Stand-in for the DNS library app.network.CustomDns was written against (not served under these names): one
// source of answers, asked by DnsClient.
package dns;

import java.io.IOException;

public interface DnsResolver {
    /** The A records for host; empty when the source has none. */
    DnsRecord[] resolve(String host) throws IOException;
}
