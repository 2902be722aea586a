/*
 * Calls both httpPost helpers against one route that echoes the body. It then checks the recorded
 * request: the method, the exact body, the content type without parameters, and the cookie taken
 * from the header JSON.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zalvolio.video.tool.net.JavaScriptTool;
import com.zalvolio.video.tool.net.engine.PureWebJavaScriptInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;
import standin.server.StandInServer;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

/**
 * The scripts' httpPost helpers (JavaScriptTool's and the WebView one) send the body under its
 * content type, with the cookies taken out of the header JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptPostTest {
    @Rule public final StandInRule server = new StandInRule();

    @Test
    public void httpPostSendsBodyUnderItsType() {
        StandInServer.route("site.example", "/t/post", r -> Reply.text("got " + r.body));
        String url = "https://site.example/t/post";
        JavaScriptTool tool = JavaScriptTool.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        try {
            // The arguments are the url, the header JSON, the body and the content type; the
            // result is the response text.
            assertEquals("got {\"a\":1}", tool.new AndroidInterface().httpPost(url, "{\"Cookie\":\"k=v\"}", "{\"a\":1}", "application/json"));
            assertSent("{\"a\":1}", "application/json");

            assertEquals("got a=1&b=2", new PureWebJavaScriptInterface().httpPost(url, "{\"Cookie\":\"k=v\"}", "a=1&b=2", "application/x-www-form-urlencoded"));
            assertSent("a=1&b=2", "application/x-www-form-urlencoded");
        } finally {
            // The tool is destroyed even when an assertion fails, so it does not outlive the test.
            tool.destroy();
        }
    }

    private static void assertSent(String body, String type) {
        Request request = StandInServer.last("site.example", "/t/post");
        assertEquals("POST", request.method);
        assertEquals(body, request.body);
        // Parameters after the first semicolon are cut, so application/json; charset=utf-8
        // compares as application/json.
        assertEquals(type, request.header("Content-Type").replaceAll(";.*", ""));
        // The Cookie entry of the header JSON becomes the cookie header, with a semicolon after
        // the pair.
        assertEquals("k=v;", request.header("Cookie"));
    }
}
