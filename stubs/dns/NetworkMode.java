// Stand-in for the DNS library app.network.CustomDns was written against (not served under these names): the
// network kind a DnsClient is made for; only the default one is used.
package dns;

public enum NetworkMode {
    DEFAULT
}
