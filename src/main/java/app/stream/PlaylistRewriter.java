/*
 * Rewrites an HLS playlist read from a stream so that its URIs are absolute and nested playlists
 * go through the local proxy. Lines are gathered into blocks of tag lines ending in one URI line,
 * and each finished block is kept or dropped as a whole by isFiltered, which reads regex patterns
 * from the server's filter config. The rewritten text is returned as bytes, and its size is stored
 * for getLength.
 */
package app.stream;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistRewriter {
    int length = 0;

    private PlaylistRewriter() {
    }

    public static PlaylistRewriter create() {
        return new PlaylistRewriter();
    }

    public boolean matches(String token, String str) {
        Matcher m = Pattern.compile(token).matcher(str);
        return m.find();
    }

    public byte[] rewrite(InputStream body, String url) {
        RuntimeCheck.verify();
        BufferedReader reader = null;
        byte[] result = null;
        try {
            final String baseUrl = extractBaseUrl(url);
            final String dirUrl = extractDirectory(url);
            reader = new BufferedReader(new InputStreamReader(body));
            String line;

            // content holds the kept output; partialContent holds the block being built, with its
            // tags first and its URI line last.
            StringBuilder content = new StringBuilder();
            StringBuilder partialContent = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                // Blank lines carry nothing (HLS ignores them), so they are not segment URIs.
                if (line.trim().isEmpty()) continue;

                if (line.startsWith("#")) {
                    // Relative key URIs are made absolute against the playlist location.
                    if (line.startsWith("#EXT-X-KEY")) {
                        // The capture is greedy, so it runs to the last double quote on the line;
                        // replace then swaps every occurrence of that text.
                        Pattern pattern = Pattern.compile("URI=\"(.*)\"");
                        Matcher matcher = pattern.matcher(line);

                        if (matcher.find() && !matcher.group(1).startsWith("http")) {
                            String originalUri = matcher.group(1);
                            if (originalUri.startsWith("/")) {
                                line = line.replace(originalUri, baseUrl + originalUri);
                            } else {
                                line = line.replace(originalUri, dirUrl + originalUri);
                            }
                        }
                    }
                    partialContent.append(line).append("\n");
                    continue;
                }

                if (!line.startsWith("http")) {
                    if (line.startsWith("/")) {
                        line = baseUrl + line;
                    } else {
                        line = dirUrl + line;
                    }
                }

                // Nested playlists are routed through the local proxy.
                if (line.contains(".m3u8")) {
                    // The full absolute URL plus the marker is encoded into the path of a proxy
                    // URL on the loopback address and the server's current port.
                    line = String.format(Locale.US, "http://%s:%d/%s",
                            "127.0.0.1",
                            ProxyServer.port,
                            UrlCodec.encode(line + UrlCodec.marker)
                    );
                }
                partialContent.append(line).append("\n");
                if (!isFiltered(partialContent)) {
                    content.append(partialContent);
                }
                partialContent.setLength(0);

            }
            // Tag lines after the last URI are appended without filtering.
            content.append(partialContent);
            result = content.toString().getBytes();
            length = result.length;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    public String extractBaseUrl(String url) {
        String regex = "(https?://[^/]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            return matcher.group(1);
        }
        return url;
    }

    public int getLength() {
        return length;
    }

    public String extractDirectory(String url) {
        // A find with a greedy prefix keeps everything before the slash that precedes a name
        // ending in .m3u8; a URL without .m3u8 comes back as is, with no trailing slash added.
        String regex = "(.*)/[^/]+\\.m3u8.*?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            return matcher.group(1) + "/";
        }
        return url;
    }

    // True when the segment block matches one of the configured "regex" filters.
    public boolean isFiltered(StringBuilder partialContent) {
        if (ProxyServer.filterConfig == null) return false;
        String content = partialContent.toString();
        if (ProxyServer.filterConfig.containsKey("regex")) {
            List<String> filters = ProxyServer.filterConfig.getJSONArray("regex").toJavaList(String.class);
            for (String filter : filters) {
                if (matches(filter, content)) {
                    return true;
                }
            }
        }
        return false;
    }
}
