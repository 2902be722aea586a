package com.zalvolio.video.accounts;

import static com.zalvolio.video.accounts.AccountRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvolio.video.R;
import com.zalvolio.video.bean.VerifyCode;
import com.zalvolio.video.view.dialog.VerifyCodeDialog;
import com.zalvolio.video.view.dialog.VerifyRefreshDialog;

import org.jsoup.Jsoup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import standin.StandInRule;
import standin.server.VerifyRoutes;

/** A source site's captcha and page challenge, through the two verification dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VerifyDialogsTest.PageWebView.class)
public class VerifyDialogsTest {
    @Rule public final StandInRule server = new StandInRule();

    @Test
    public void captchaDialogPassesWithTheShownCode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String base = VerifyRoutes.base();
        VerifyCode verifyCode = new VerifyCode("site", base + "captcha", "get:" + base + "submit?code=", base + "check", VerifyRoutes.PASS_TITLE, true);
        VerifyCodeDialog dialog = new VerifyCodeDialog(verifyCode, activity);
        String[] passed = new String[1];
        dialog.setOnSuccessListener(api -> passed[0] = api);
        dialog.show();
        await(() -> VerifyRoutes.shownCode() != null);
        String first = VerifyRoutes.shownCode();

        EditText code = dialog.findViewById(R.id.verify_code);
        code.setText(LoginTest.wrong(first));
        dialog.findViewById(R.id.submit).performClick();
        await(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed try draws a new image.
        await(() -> VerifyRoutes.shownCode() != null);
        code.setText(VerifyRoutes.shownCode());
        dialog.findViewById(R.id.submit).performClick();
        await(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("site", passed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageChallengePassesOnTheReload() throws IOException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String page = VerifyRoutes.base() + "page";
        VerifyRefreshDialog dialog = new VerifyRefreshDialog(new VerifyCode("site", null, null, page, VerifyRoutes.PASS_TITLE, false), activity);
        String[] passed = new String[1];
        dialog.setOnSuccessListener(api -> passed[0] = api);
        dialog.show();
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // No web engine runs under Robolectric: the test loads the page as the engine would, through
        // the page's client, and reports it finished; the challenge page's script reloads it.
        assertEquals("安全验证", load(web, page));
        assertTrue(dialog.isShowing());
        assertEquals(VerifyRoutes.PASS_TITLE, load(web, page));
        await(() -> passed[0] != null);
        assertEquals("site", passed[0]);
        assertFalse(dialog.isShowing());
    }

    private static String load(WebView web, String url) throws IOException {
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(web, new Get(url));
        String html = new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
        String title = Jsoup.parse(html).title();
        ((PageWebView) Shadow.extract(web)).title = title;
        client.onPageFinished(web, url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return title;
    }

    /** A WebView whose title is the one of the page the test loaded. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }
    }

    private static final class Get implements WebResourceRequest {
        private final Uri url;

        Get(String url) { this.url = Uri.parse(url); }
        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }
}
