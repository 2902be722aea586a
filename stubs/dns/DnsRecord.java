// Stand-in for the DNS library app.network.CustomDns was written against (not served under these names): one
// answer record.
package dns;

public class DnsRecord {
    /** The IPv4 address in dotted form. */
    public final String address;

    public DnsRecord(String address) {
        this.address = address;
    }
}
