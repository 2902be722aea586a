/*
 * Drives RequestBuilder end to end against StandInServer routes. The tests check what each method
 * and option puts on the wire, how bodies come back as text or a parsed document, how failed plain
 * requests and downloads behave, and how CustomDns sends fixed names to the local server. Each
 * test registers a route, makes real calls through the app's OkHttp clients, then reads the
 * recorded request back with StandInServer.last.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.jsoup.nodes.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import standin.StandInRule;
import standin.server.StandInServer;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

/**
 * RequestBuilder and its three OkHttp clients, resolving names through CustomDns, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    @Rule public final StandInRule server = new StandInRule();

    @Test
    public void getSendsQueriesCookiesAndHeaders() throws Exception {
        StandInServer.route("server.example", "/t/echo", r -> Reply.text("hello " + r.param("wd")));

        RequestBuilder.HttpResponse response = RequestBuilder.create("http://server.example:4433/t/echo")
                .addQuery("wd", "a b@c")
                .addCookie("a", "1")
                .addCookie("b", "2")
                .setHeader("X-Test", "v")
                .setMethod(RequestBuilder.HttpMethod.GET)
                .execute2();

        assertEquals("hello a b@c", response.text());
        assertTrue(response.isSuccessful());
        Request request = StandInServer.last("server.example", "/t/echo");
        assertEquals("GET", request.method);
        // For GET the query is percent-encoded, so the space becomes %20 and @ becomes %40, while
        // the handler sees the decoded value.
        assertTrue(request.query, request.query.contains("wd=a%20b%40c"));
        // Cookies are joined as name=value with a semicolon after each pair, in the order they
        // were added.
        assertEquals("a=1;b=2;", request.header("Cookie"));
        assertEquals("v", request.header("X-Test"));
        // RequestBuilder adds this header itself, since the test sets none named cache.
        assertEquals("true", request.header("cache"));
    }

    @Test
    public void postSendsQueriesAsFormBody() throws Exception {
        StandInServer.route("server.example", "/t/form", r -> Reply.json("{\"ok\":true}"));

        String text = RequestBuilder.create("http://server.example:4433/t/form")
                .addQuery("name", "a b")
                .addQueryInt("page", 2)
                .setMethod(RequestBuilder.HttpMethod.POST)
                .execute2().text();

        assertEquals("{\"ok\":true}", text);
        Request request = StandInServer.last("server.example", "/t/form");
        assertEquals("POST", request.method);
        // With POST the queries move into the form body, so the URL carries none; addQueryInt
        // sends 2 as the text "2".
        assertEquals("", request.query);
        // addQuery puts the value into the form as given (addEncoded), so "a b" arrives as is.
        assertEquals("a b", request.param("name"));
        assertEquals("2", request.param("page"));
    }

    @Test
    public void postSendsJsonBodyWithItsType() throws Exception {
        StandInServer.route("server.example", "/t/json", r -> Reply.text(String.valueOf(r.json())));

        String text = RequestBuilder.create("http://server.example:4433/t/json")
                .setBodyWithType("application/json;charset=utf-8", "[{\"videoId\":\"1\"}]")
                .setMethod(RequestBuilder.HttpMethod.POST)
                .execute2().text();

        // The route echoes the parsed JSON, so a match shows the body arrived intact and as JSON.
        assertEquals("[{\"videoId\":\"1\"}]", text);
        Request request = StandInServer.last("server.example", "/t/json");
        // Only the prefix is checked, which leaves room for the charset parameter.
        assertTrue(request.header("Content-Type"), request.header("Content-Type").startsWith("application/json"));
    }

    @Test
    public void everyClientReachesHttpsHostsHere() throws Exception {
        // One route under /t/ answers all three paths by echoing the path.
        StandInServer.route("m.douban.com", "/t/", r -> Reply.text(r.path));

        // The plain builder, useLargeCache and useDefaultClient each go through a different
        // client.
        assertEquals("/t/caching", RequestBuilder.create("https://m.douban.com/t/caching").execute2().text());
        assertEquals("/t/large", RequestBuilder.create("https://m.douban.com/t/large").useLargeCache().execute2().text());
        assertEquals("/t/plain", RequestBuilder.create("https://m.douban.com/t/plain").useDefaultClient().execute2().text());
        for (Request request : StandInServer.requests()) {
            // Every request arrives on the HTTPS port, so each client resolved the host to this
            // server and accepted its certificate.
            assertEquals(StandInServer.HTTPS_PORT, request.port);
        }
        // Three recorded requests mean each client made exactly one.
        assertEquals(3, StandInServer.requests().size());
    }

    @Test
    public void customDnsAnswersFixedNamesWithThisMachine() throws Exception {
        InetAddress here = InetAddress.getByName(StandInServer.address());
        CustomDns dns = new CustomDns();

        // A fixed name resolves to exactly one address, this machine's.
        assertEquals(List.of(here), dns.lookup("www.ixigua.com"));
        // The pinned addresses follow the setting too.
        List<InetAddress> pinned = dns.lookup("api.themoviedb.org");
        // A pinned name gives four addresses, and each of them is also this machine's.
        assertEquals(4, pinned.size());
        for (InetAddress address : pinned) {
            assertEquals(here, address);
        }
    }

    @Test
    public void toJsonParsesThePageWithItsUrl() throws Exception {
        StandInServer.route("www.ixigua.com", "/t/page", r -> Reply.html("<html><head><title>Check</title></head><body><p>deny me</p></body></html>"));

        Document page = RequestBuilder.create("https://www.ixigua.com/t/page").execute2().toDocument();

        assertEquals("Check", page.title());
        assertEquals("deny me", page.body().text());
        // The page keeps the request URL as its base, so relative links in it resolve against that
        // URL.
        assertEquals("https://www.ixigua.com/t/page", page.baseUri());
    }

    @Test
    public void failedResponseStillGivesItsBodyAndIsNoDownload() throws Exception {
        RequestBuilder.HttpResponse response = RequestBuilder.create("http://server.example:4433/t/none").execute2();

        // With no route the server answers 404, yet text() still returns the body.
        assertEquals(404, response.statusCode());
        assertTrue(response.text().startsWith("no stand-in route"));

        CompletableFuture<Object> outcome = new CompletableFuture<>();
        // The listener completes the future on either outcome, so a hang shows up as the 10 s
        // timeout rather than a stuck test.
        RequestBuilder.create("http://server.example:4433/t/none").downloadTo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none"), new RequestBuilder.DownloadListener() {
            @Override public void onDownloading(int progress) { }
            @Override public void onDownloadSuccess(File file) { outcome.complete(file); }
            @Override public void onDownloadFailed(Exception e) { outcome.complete(e); }
        });
        // A 404 download reports failure with an IOException rather than success with an error
        // page saved.
        assertTrue(String.valueOf(outcome.get(10, TimeUnit.SECONDS)), outcome.get() instanceof IOException);
    }

    @Test
    public void theLargeCacheKeepsItsMaxAgeAndWebViewCookiesGoAlong() throws Exception {
        StandInServer.route("server.example", "/t/", r -> Reply.text("ok"));

        assertEquals("ok", RequestBuilder.create("http://server.example:4433/t/large").useLargeCache().execute2().text());
        // useLargeCache sends a max-age of 1800 s, half an hour, on the request.
        assertEquals("max-age=1800", StandInServer.last("server.example", "/t/large").header("Cache-Control"));

        // A pair without "=", as a page's script may set, is left out; the others are sent. (The
        // shared clients keep the CookieManager of the test that built them, so a client here
        // takes a jar over this test's.)
        CookieManager.getInstance().setCookie("http://server.example:4433/", "flag");
        CookieManager.getInstance().setCookie("http://server.example:4433/", "a=1");
        // A copy of the caching client with a fresh WebViewCookieJar, so it reads the cookies set
        // just above.
        OkHttpClient client = CachingClientProvider.getClient().newBuilder().cookieJar(new WebViewCookieJar()).build();
        try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url("http://server.example:4433/t/cookie").build()).execute()) {
            assertEquals("ok", response.body().string());
        }
        // Only a=1 arrives, with no trailing semicolon, unlike the cookie header RequestBuilder
        // builds itself.
        assertEquals("a=1", StandInServer.last("server.example", "/t/cookie").header("Cookie"));
    }
}
