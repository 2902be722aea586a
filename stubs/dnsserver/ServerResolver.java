// Stand-in for the DNS library app.network.CustomDns was written against (not served under these names): asks
// one DNS server (UDP port 53) for a host's A records.
package dnsserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import dns.DnsRecord;
import dns.DnsResolver;

public class ServerResolver implements DnsResolver {
    private static final int PORT = 53;
    private static final int TIMEOUT_MS = 5000;
    private static final SecureRandom random = new SecureRandom();
    private final String ip;

    public ServerResolver(String ip) {
        this.ip = ip;
    }

    @Override
    public DnsRecord[] resolve(String host) throws IOException {
        int id = random.nextInt(0x10000);
        byte[] query = query(id, host);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.connect(new InetSocketAddress(InetAddress.getByName(ip), PORT));
            socket.send(new DatagramPacket(query, query.length));
            byte[] buf = new byte[1500];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                if (packet.getLength() >= 12 && ((buf[0] & 0xff) << 8 | (buf[1] & 0xff)) == id) {
                    return answers(buf, packet.getLength());
                }
            }
        }
    }

    private static byte[] query(int id, String host) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // id, flags: recursion desired, one question
        out.write(id >> 8);
        out.write(id);
        out.write(new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 10);
        for (String label : host.split("\\.")) {
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        // end of name, type A, class IN
        out.write(new byte[]{0, 0, 1, 0, 1}, 0, 5);
        return out.toByteArray();
    }

    private static DnsRecord[] answers(byte[] msg, int length) throws IOException {
        int rcode = msg[3] & 0x0f;
        // NXDOMAIN: no such name, an empty answer
        if (rcode == 3) {
            return new DnsRecord[0];
        }
        if (rcode != 0) {
            throw new IOException("DNS error " + rcode);
        }
        int questions = u16(msg, 4);
        int count = u16(msg, 6);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(msg, pos) + 4;
        }
        List<DnsRecord> records = new ArrayList<>();
        for (int i = 0; i < count && pos + 10 <= length; i++) {
            pos = skipName(msg, pos);
            int type = u16(msg, pos);
            int size = u16(msg, pos + 8);
            pos += 10;
            if (type == 1 && size == 4 && pos + 4 <= length) {
                records.add(new DnsRecord((msg[pos] & 0xff) + "." + (msg[pos + 1] & 0xff) + "."
                        + (msg[pos + 2] & 0xff) + "." + (msg[pos + 3] & 0xff)));
            }
            pos += size;
        }
        return records.toArray(new DnsRecord[0]);
    }

    private static int skipName(byte[] msg, int pos) {
        while (pos < msg.length) {
            int len = msg[pos] & 0xff;
            if (len == 0) {
                return pos + 1;
            }
            if ((len & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += len + 1;
        }
        return pos;
    }

    private static int u16(byte[] msg, int pos) {
        return ((msg[pos] & 0xff) << 8) | (msg[pos + 1] & 0xff);
    }
}
