/*
 * UploadActivity holds a WebView in web_container. The tests reach it through page(), report a
 * page start through its shadow WebViewClient, and wait for the info dialog the lookup opens.
 * upload() clicks the dialog's upload button and checks that the started service is UploadService.
 * It runs the service by hand and waits until DoubanPayRoutes has recorded the given total of
 * uploads. The tests cover the guide-page route, the search route whose id extra adds a second
 * upload, a subject with nothing to upload, and NickName's suggestions.
 */
package com.zalvolio.video.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.UploadActivity;
import com.zalvolio.video.service.UploadService;
import com.zalvolio.video.tool.net.NickName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.StandInRule;
import standin.server.DoubanPayRoutes;
import standin.server.StandInServer;

/**
 * Douban import: the page reports a subject URL, DoubanTool reads the rexxar API (tv, then movie),
 * DoubanInfoDialog shows it and its upload button sends the subject's URLs to the app's server.
 * Subjects with vendors end at DoubanTool's blanked vendor key; a subject with an empty vendor list
 * gets its one URL from the info page, cut by the blanked IMDb pattern (which matches nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class DoubanImportTest {

    @Rule public final StandInRule server = new StandInRule();

    private static WebView page(UploadActivity activity) {
        // The WebView is added to the container at runtime as its first child.
        ViewGroup container = activity.findViewById(R.id.web_container);
        return (WebView) container.getChildAt(0);
    }

    /** The page reports a page start, as the web view would; returns the dialog DoubanTool's answer opens. */
    private static Dialog open(WebView page, String url) {
        // No page is loaded; the client only sees the subject URL, which is what starts the
        // lookup.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        // The lookup answers off the main thread, so the main looper is pumped until the dialog
        // exists.
        ScreenRun.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void upload(UploadActivity activity, Dialog dialog, int count) {
        dialog.findViewById(R.id.upload).performClick();
        // getNextStartedService only records the intent, so the service is built and run here.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        // count is the total recorded so far, so waiting for 2 covers both requests of the search
        // test.
        ScreenRun.await(() -> DoubanPayRoutes.uploads().size() == count);
    }

    @Test
    public void subjectFromTheGuidePageIsImported() {
        // Without extras from the drawer, the guide page is loaded.
        Intent intent = ScreenRun.fromDrawer(R.id.nav_upload);
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        WebView page = page(activity);
        assertEquals("https://m.douban.com/home_guide", shadowOf(page).getLastLoadedUrl());

        Dialog dialog = open(page, "https://m.douban.com/movie/subject/30000002/");
        assertEquals("雾港来信", ((TextView) dialog.findViewById(R.id.video_name)).getText().toString());
        assertEquals("剧情/悬疑", ((TextView) dialog.findViewById(R.id.theme)).getText().toString());
        // A movie: the tv endpoint answered 404 first.
        assertNotNull(StandInServer.last("m.douban.com", "/rexxar/api/v2/tv/30000002"));
        assertNotNull(StandInServer.last("m.douban.com", "/rexxar/api/v2/movie/30000002"));
        // The info page is read as well; the uploaded url comes from it.
        assertNotNull(StandInServer.last("movie.douban.com", "/subject/30000002/"));

        upload(activity, dialog, 1);
        assertEquals("收录成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> upload = DoubanPayRoutes.uploads().get(0);
        assertEquals("https://www.themoviedb.org/imdb/", upload.get("url"));
        assertEquals("30000002", upload.get("doubanId"));
    }

    @Test
    public void searchedSubjectIsImportedWithTheShowsId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("wd", "雾港 来信").putExtra("id", "1002");
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        WebView page = page(activity);
        // The query is wd URL-encoded with its space as %20, and the id extra becomes the type
        // parameter.
        assertEquals("https://m.douban.com/search/?query=%E9%9B%BE%E6%B8%AF%20%E6%9D%A5%E4%BF%A1&type=1002", shadowOf(page).getLastLoadedUrl());

        // The movie.douban.com form of a subject URL is recognised too.
        upload(activity, open(page, "https://movie.douban.com/subject/30000002/"), 2);
        List<Map<String, String>> uploads = DoubanPayRoutes.uploads();
        assertEquals("https://www.themoviedb.org/imdb/", uploads.get(0).get("url"));
        // Only the second upload carries the show's id, next to the doubanId.
        assertEquals("1002", uploads.get(1).get("id"));
        assertEquals("30000002", uploads.get(1).get("doubanId"));
    }

    @Test
    public void subjectWithoutVendorsHasNothingToImport() {
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        Dialog dialog = open(page(activity), "https://m.douban.com/movie/subject/30000003/");
        dialog.findViewById(R.id.upload).performClick();
        // The toast comes instead of an upload, and no service is started.
        assertEquals("暂无资源可收录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void nickNamesComeFromDoubansSuggestions() {
        // Each query returns only the added subject whose title extends it; a query that matches
        // nothing gives an empty list.
        DoubanPayRoutes.addSubject("30000004", "tv", "山海旅人 第二季", "2023", "tt9000004", null);
        DoubanPayRoutes.addSubject("30000005", "movie", "雾港来信2", "2022", "tt9000005", null);
        assertEquals(List.of("山海旅人 第二季"), new NickName("山海旅人").getNickName());
        assertEquals(List.of("雾港来信2"), new NickName("雾港来信").getNickName());
        assertEquals(List.of(), new NickName("海上旧梦").getNickName());
        assertNotNull(StandInServer.last("movie.douban.com", "/j/subject_suggest"));
    }
}
