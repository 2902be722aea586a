// Stand-in for the DNS library app.network.CustomDns was written against (not served under these names): one
// answer record.
package dns;

public class DnsRecord {
    /** The IPv4 address in dotted form. */
    public final String address;
    public final int ttl;

    public DnsRecord(String address, int ttl) {
        this.address = address;
        this.ttl = ttl;
    }
}
