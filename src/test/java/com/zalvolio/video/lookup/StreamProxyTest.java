package com.zalvolio.video.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvolio.video.service.InitService;
import com.zalvolio.video.tool.net.M3u8Filter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.stream.ProxyServer;
import standin.StandInRule;
import standin.server.SourceRoutes;
import standin.server.StandInServer;

/**
 * The local HLS proxy the app starts (MyApplication) with the ad filter the start loads
 * (InitService "adblock"), asked for a source's stream as the player asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamProxyTest {
    @Rule public final StandInRule server = new StandInRule();

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // The URL is the failure message, so a failure names the request that failed.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Bytes are compared, not characters: a proxy that rewrites a body must send the
            // length of the rewritten UTF-8 bytes.
            assertEquals("Content-Length of " + url, body.getBytes(StandardCharsets.UTF_8).length, connection.getContentLength());
            return body;
        }
    }

    @Test
    public void playlistIsServedRewrittenWithItsNestedPlaylistThroughTheProxy() throws Exception {
        // handleIntent runs the service on the test thread, so the filter is loaded before the
        // first request.
        Robolectric.buildIntentService(InitService.class, new Intent().setAction("adblock")).create().handleIntent();
        String stream = SourceRoutes.streamUrl("cms", "1001", 2);
        String local = ProxyServer.getProxyUrl(stream);
        assertTrue(local, local.startsWith("http://127.0.0.1:" + ProxyServer.port + "/"));

        String master = get(local);
        // (?m) lets ^ and $ match at each line, so this finds the first whole line that is a proxy
        // URL, the nested playlist.
        Matcher nested = Pattern.compile("(?m)^http://127\\.0\\.0\\.1:" + ProxyServer.port + "/\\S+$").matcher(master);
        assertTrue(master, nested.find());

        String media = get(nested.group());
        String dir = "http://" + SourceRoutes.CDN_HOST + "/vod/cms/1001/2/720/";
        assertTrue(media, media.contains("#EXT-X-KEY:METHOD=AES-128,URI=\"http://" + SourceRoutes.CDN_HOST + "/keys/1001.key\""));
        // Relative segment names come back resolved against the media playlist's directory, for
        // example seg0.ts becomes .../720/seg0.ts. The surrounding newlines make each match a
        // whole line.
        assertTrue(media, media.contains("\n" + dir + "seg0.ts\n"));
        assertTrue(media, media.contains("\n" + dir + "seg2.ts\n"));
        assertFalse("the ad segment is dropped: " + media, media.contains("/ad/"));
        assertTrue(media, media.endsWith("#EXT-X-ENDLIST\n"));
        // The last /vod/ request on the CDN host is the 720 media playlist, which shows the proxy
        // fetched the nested playlist itself.
        assertEquals("/vod/cms/1001/2/720/index.m3u8", StandInServer.last(SourceRoutes.CDN_HOST, "/vod/").path);
    }

    @Test
    public void anAbsoluteKeyUriStaysAndBlankLinesAreNoSegments() throws Exception {
        String key = "https://keys.example/live/1001.key";
        // This route answers every request on the CDN host under /live/ with a playlist that has
        // blank lines and an absolute https key URI.
        StandInServer.route(SourceRoutes.CDN_HOST, "/live/", r -> StandInServer.Reply.of(200, "application/vnd.apple.mpegurl",
                ("#EXTM3U\n#EXT-X-TARGETDURATION:6\n\n#EXT-X-KEY:METHOD=AES-128,URI=\"" + key + "\"\n#EXTINF:6.000,\nseg0.ts\n\n#EXT-X-ENDLIST\n")
                        .getBytes(StandardCharsets.UTF_8)));

        String media = get(ProxyServer.getProxyUrl("http://" + SourceRoutes.CDN_HOST + "/live/1001/index.m3u8"));

        // In the expected output the blank lines are gone, the key URI is unchanged, and seg0.ts
        // is resolved against /live/1001/.
        assertEquals("#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-KEY:METHOD=AES-128,URI=\"" + key + "\"\n#EXTINF:6.000,\n"
                + "http://" + SourceRoutes.CDN_HOST + "/live/1001/seg0.ts\n#EXT-X-ENDLIST\n", media);
    }

    @Test
    public void m3u8FilterFollowsTheNestedPlaylist() {
        String stream = SourceRoutes.streamUrl("cms", "1001", 2);

        // filter returns the URL of the master's nested playlist, 720/index.m3u8, resolved against
        // the stream URL.
        assertEquals(stream.replace("index.m3u8", "720/index.m3u8"), new M3u8Filter("").filter(stream));
    }
}
