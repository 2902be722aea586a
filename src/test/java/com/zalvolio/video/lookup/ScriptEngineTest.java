/*
 * Tests drive JavaScriptTool from a Robolectric activity and record every Submit callback as one
 * string in results, so each assertion checks the whole callback history at once. tool() builds
 * the tool for a URL and keeps it in a field, so tearDown can destroy it. await pumps the main
 * looper until a result arrives. The two scrape tests run the same script through V8Engine or
 * QuickJsEngine with the tool's AndroidInterface bound; only the way the script names the helpers
 * differs. They then check both the stream that was reported and the request the helpers sent to
 * StandInServer.
 */
package com.zalvolio.video.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvolio.video.tool.CryptoUtil;
import com.zalvolio.video.tool.net.JavaScriptTool;
import com.zalvolio.video.tool.net.engine.JavascriptEngine;
import com.zalvolio.video.tool.net.engine.PureWebJavaScriptInterface;
import com.zalvolio.video.tool.net.engine.QuickJsEngine;
import com.zalvolio.video.tool.net.engine.V8Engine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.MediaResource;
import standin.StandInRule;
import standin.server.SourceRoutes;
import standin.server.StandInServer;

/**
 * Parse scripts: JavaScriptTool's start, and a script run by each engine with the helpers the
 * tool gives it (the engines' libraries are stand-ins run by Rhino).
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptEngineTest {
    private static final String PAGE = "http://site.example/detail/1001.html";
    @Rule public final StandInRule server = new StandInRule();
    /**
     * A success is stored as "url headers" and a failure as "failed <isFakeUser>", so "[failed
     * false]" means exactly one failure and no success.
     */
    private final List<String> results = new ArrayList<>();
    private final JavaScriptTool.Submit submit = new JavaScriptTool.Submit() {
        @Override
        public void onSuccess(MediaResource mediaResource) {
            results.add(mediaResource.getUrl() + " " + mediaResource.getHeaders());
        }

        @Override
        public void onFailed(boolean isFakeUser) {
            // The suffix appears only off the main looper, so any expected string without it also
            // proves the callback ran on the main thread.
            results.add("failed " + isFakeUser + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }
    };
    private JavaScriptTool tool;

    @After
    public void tearDown() {
        // Only the last tool that tool() built is held, so a test that builds a second one
        // destroys the first one itself.
        if (tool != null) tool.destroy();
    }

    private JavaScriptTool tool(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL set here is the one a script's sendResult must match by its MD5 (see
        // theResultForTheCurrentUrlCountsAndComesOnTheMainThread).
        tool = JavaScriptTool.getInstance(activity).setSubmit(submit).setUrl(url);
        return tool;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // This is a 10 s real-time budget. Each pass runs the callbacks that background threads
        // posted to the main looper, then sleeps 10 ms so those threads can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void startEndsAtTheBlankHeaderNameAndFailsAfterTheTimeout() throws Exception {
        tool("http://server.example:4433/script/parse.js").start("");
        // Real time lets the background start run before the looper clock is moved.
        Thread.sleep(500);
        // After 9 s of looper time nothing has been reported; one more second brings exactly one
        // failure, so the timeout fires at the 10 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, results.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[failed false]", results.toString());
        // StandInServer.last returns null when no request matched the host and path prefix.
        assertNull("the script request never leaves", StandInServer.last("server.example", "/script/"));
    }

    /**
     * A scrape script: fetches the page, reads the year from it, hashes, and sends the stream.
     */
    private void runScrapeScript(JavascriptEngine engine, String prefix) throws Exception {
        JavaScriptTool.AndroidInterface android = tool(PAGE).new AndroidInterface();
        engine.reset();
        // sendResult's first argument must be the MD5 of the URL given to tool(), here PAGE.
        String md5 = CryptoUtil.MD5(PAGE);
        // The script chains the helpers: it fetches the page with a JSON header map, reads
        // span.year, finds the element whose data-path is line2, and reports {url, header}. The
        // URL "web-" + "line2" then equals streamUrl("web-line2", "1001", 2), and the header turns
        // into {X-Year=2023}.
        String script = "var html = " + prefix + "httpGet('" + PAGE + "', '{\"Referer\":\"http://site.example/\"}');"
                + "var year = " + prefix + "getElementByPath(html, '" + PAGE + "', 'span.year');"
                + "var line = " + prefix + "attrByAttributeValue(html, 'data-path', 'line2', 'data-path');"
                + prefix + "sendResult('" + md5 + "', JSON.stringify({url: 'http://" + SourceRoutes.CDN_HOST + "/vod/web-' + line"
                + " + '/1001/2/index.m3u8', header: {'X-Year': year}}));";
        // The result comes later through the Submit callback, so await polls for it after run
        // returns.
        engine.run(() -> {
            engine.bindJavascriptInterface(android);
            engine.executeScript(script);
        });
        await(() -> !results.isEmpty());

        assertEquals("[" + SourceRoutes.streamUrl("web-line2", "1001", 2) + " {X-Year=2023}]", results.toString());
        // The Referer passed to httpGet as JSON reaches the server as a real request header.
        assertEquals("http://site.example/", StandInServer.last("site.example", "/detail/").header("Referer"));
    }

    @Test
    public void v8EngineRunsAScrapeScript() throws Exception {
        runScrapeScript(new V8Engine(), "android_");
    }

    @Test
    public void quickJsEngineRunsAScrapeScript() throws Exception {
        runScrapeScript(new QuickJsEngine(), "android.");
    }

    private void runScript(String script) throws Exception {
        JavaScriptTool.AndroidInterface android = tool(PAGE).new AndroidInterface();
        JavascriptEngine engine = new QuickJsEngine();
        engine.run(() -> {
            engine.bindJavascriptInterface(android);
            engine.executeScript(script);
        });
        await(() -> !results.isEmpty());
    }

    @Test
    public void theResultForTheCurrentUrlCountsAndComesOnTheMainThread() throws Exception {
        String stream = SourceRoutes.streamUrl("web-line1", "1001", 2);
        // The first result carries the MD5 of another page (1002) and is ignored. The second
        // carries the MD5 of PAGE and is the only one recorded.
        runScript("android.sendResult('" + CryptoUtil.MD5("http://site.example/detail/1002.html") + "', JSON.stringify({url: '"
                + SourceRoutes.streamUrl("web-line1", "1002", 1) + "'}));"
                + "android.sendResult('" + CryptoUtil.MD5(PAGE) + "', JSON.stringify({url: '" + stream + "'}));");
        assertEquals("an earlier url's script does not end the lookup", "[" + stream + " {}]", results.toString());

        // A new tool for PAGE is built by runScript below, after this one is destroyed and the
        // history cleared.
        tool.destroy();
        results.clear();
        // A result body that is not JSON ends in onFailed(false).
        runScript("android.sendResult('" + CryptoUtil.MD5(PAGE) + "', 'no result');");
        assertEquals("[failed false]", results.toString());
    }

    @Test
    public void pageScriptsReadTheAttributeOfTheSelectedElement() throws Exception {
        PureWebJavaScriptInterface android = new PureWebJavaScriptInterface();

        // No engine is involved here. The scrape script finds line2 on the same page by its
        // attribute value, while this expects line1, so attr reads the first element the selector
        // matches.
        assertEquals("line1", android.attr(android.httpGet(PAGE, "{}"), "div.lines a", "data-path"));
    }
}
