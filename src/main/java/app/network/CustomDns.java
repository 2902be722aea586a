/*
 * Resolves host names for the OkHttp clients. Two fixed host names get hard-coded address lists.
 * Every other name is asked of a DnsClient built over two DNS servers. Whenever that path throws
 * or returns nothing, the lookup falls back to the system resolver. The DnsClient is built once in
 * the constructor; if building it throws, it stays null and every lookup goes straight to
 * Dns.SYSTEM.
 */
package app.network;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import dns.DnsClient;
import dns.DnsRecord;
import dns.DnsResolver;
import dns.NetworkMode;
import dnsserver.ServerResolver;
import okhttp3.Dns;

public class CustomDns implements Dns {
    /**
     * Null when the constructor's setup threw; lookup checks for this before anything else.
     */
    private DnsClient resolver;

    /**
     * Run setting: the system property app.fixed.address, when set, stands in for every fixed
     * address named here (tests and runs point it at the stand-in servers on this machine).
     */
    static String fixed(String address) {
        return System.getProperty("app.fixed.address", address);
    }
    
    public CustomDns() {
        try {
            // 使用两个公共DNS服务器
            DnsResolver servers[] = new DnsResolver[] {
                new ServerResolver(fixed("119.29.29.29")),
                new ServerResolver(fixed("114.114.114.114"))
            };
            resolver = new DnsClient(NetworkMode.DEFAULT, servers);
        } catch (Exception e) {
            // The exception is only printed, so the object is still usable and resolves through
            // the system resolver.
            e.printStackTrace();
        }
    }
    
    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        if (resolver == null) {
            return Dns.SYSTEM.lookup(hostname);
        }
        List<InetAddress> addresses = new ArrayList<>();
        // These two names skip both resolvers; for an IP literal, getByName only parses the text
        // and sends no query.
        if(hostname.equals("api.themoviedb.org")){
            String[] ips = new String[] {
                    "52.84.174.76",
                    "52.84.174.56",
                    "52.84.174.115",
                    "52.84.174.36"
            };
            for (String ip : ips) {
                addresses.add(InetAddress.getByName(fixed(ip)));
            }
            return addresses;
        }else if(hostname.equals("www.themoviedb.org")){
            String[] ips = new String[] {
                    "18.154.144.36",
                    "18.154.144.22",
                    "18.154.144.60",
                    "18.154.144.73"
            };
            for (String ip : ips) {
                addresses.add(InetAddress.getByName(fixed(ip)));
            }
            return addresses;
        }else{
            try {
                // 使用自定义DNS解析
                DnsRecord[] responses = resolver.resolve(hostname);
                
                // A null or empty answer goes to the system resolver rather than returning an
                // empty list.
                if (responses == null || responses.length == 0) {
                    return Dns.SYSTEM.lookup(hostname);
                }
                
                // Each record is converted on its own, so one bad address does not drop the
                // others.
                for (DnsRecord response : responses) {
                    try {
                        addresses.add(InetAddress.getByName(response.address));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return addresses;
            } catch (Exception e) {
                e.printStackTrace();
                // 如果自定义DNS解析失败，使用系统默认DNS
                return Dns.SYSTEM.lookup(hostname);
            }
        }

    }
}
