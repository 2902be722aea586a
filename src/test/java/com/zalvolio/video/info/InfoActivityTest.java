/*
 * Drives the detail and play screen under Robolectric against StandInServer. Each test opens
 * InfoActivity or InfoTVActivity through open, which keeps the ActivityController so that tearDown
 * can end it. setUp starts the server and, by default, loads an empty source config, so the tests
 * expect the EPISODE links from the show's own info; tests that need sources call
 * loadSources(true) or reset the server before opening. Helpers lay out RecyclerViews by hand to
 * reach episode rows and dialog lists, and read playback from the GSYVideoManager singleton. Saved
 * positions are checked through LitePal rows, IntentService starts run on this thread, and
 * HistoryRoutes holds the server's rows.
 */
package com.zalvolio.video.info;

import static standin.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.activity.InfoTVActivity;
import com.zalvolio.video.activity.SearchActivity;
import com.zalvolio.video.bean.item.LocalHistoryItem;
import com.zalvolio.video.bean.obj.History;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.service.SyncService;
import com.zalvolio.video.service.UpdateTimeService;
import com.zalvolio.video.start.AppStart;
import com.zalvolio.video.tool.net.AnalysisTool;
import com.zalvolio.video.view.dialog.ApiDialog;
import com.zalvolio.video.view.dialog.InfoDialog;
import com.zalvolio.video.view.dialog.VerifyCodeDialog;
import com.zalvolio.video.view.dialog.VerifyRefreshDialog;
import com.zalvolio.video.view.player.TvPlayer;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.CachingClientProvider;
import app.stream.ProxyServer;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import standin.server.HistoryRoutes;
import standin.server.InfoRoutes;
import standin.server.SourceRoutes;
import standin.server.StandInServer;
import standin.server.VerifyRoutes;

/**
 * The detail and play screen on the server stand-in: info and episodes from video/, an episode
 * played through TvPlayer, TXMediaPlayer and the player stand-ins, and its position kept by History.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    /**
     * The %d is the 1-based episode number of show 1001, so String.format(EPISODE, 3) is the third
     * episode's playlist, matching the third row in rows().
     */
    private static final String EPISODE = "http://" + InfoRoutes.MEDIA_HOST + "/hls/1001/%d/index.m3u8";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until a test opens an activity, and then tearDown skips it; each open replaces it, so
     * only the last opened activity is ended here.
     */
    private ActivityController<? extends InfoActivity> controller;

    @Before
    public void setUp() {
        StandInServer.start();
        // Every test starts with no sources; loadSources(true) later in a test swaps them in
        // before the screen opens.
        loadSources(false);
    }

    /**
     * The start's source configs (AnalysisTool.initScript): the stand-in's sources, or none.
     */
    private static void loadSources(boolean sources) {
        if (sources) {
            StandInServer.reset();
        } else {
            // An empty JSON object gives initScript no APIs at all, which is what the final assert
            // in this method expects for false.
            StandInServer.route("server.example", "/video/script", request -> StandInServer.Reply.json("{}"));
        }
        AnalysisTool.initScript();
        assertEquals(sources, !AnalysisTool.getApis().isEmpty());
    }

    @After
    public void tearDown() {
        // The calls run in lifecycle order; a test that opens a second activity destroys the first
        // itself, as onTvThePositionIsSavedLocallyAndResumed does.
        if (controller != null) controller.pause().stop().destroy();
    }


    private InfoActivity open(Class<? extends InfoActivity> type, Intent intent) {
        intent.setClass(app, type);
        // setup() carries the activity through create, start and resume, so the returned activity
        // is visible and its views are attached.
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private InfoActivity openShow(String id) {
        return open(InfoActivity.class, new Intent().putExtra("videoId", id));
    }

    private static String text(InfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GSYBaseVideoPlayer player(InfoActivity activity) {
        return ((TvPlayer) activity.findViewById(R.id.player)).getCurrentPlayer();
    }

    private static String playing() {
        GSYVideoManager manager = GSYVideoManager.instance();
        // Null until a player has been created; the data source is the URL handed to the media
        // player, which for an HLS link is the proxy URL rather than the episode link.
        return manager.getPlayer() == null ? null : manager.getPlayer().getMediaPlayer().getDataSource();
    }

    /**
     * Requiring both the proxied data source and the PLAYING state means a URL that has been set
     * but has not yet prepared does not count.
     */
    private void awaitPlaying(InfoActivity activity, String url) {
        // an HLS link is handed to the player through the local stream proxy
        await("playing " + url, () -> ProxyServer.getProxyUrl(url).equals(playing())
                && player(activity).getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
    }

    /**
     * Runs, in order, every start of that IntentService so far (on this thread).
     */
    private void runService(Class<? extends IntentService> type) {
        // Counts only starts of the wanted type, so the assert at the end can tell that the screen
        // really queued it.
        int runs = 0;
        // getNextStartedService removes each start from the queue, so starts of other services met
        // here are consumed as well.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!type.getName().equals(intent.getComponent().getClassName())) continue;
            // handleIntent runs onHandleIntent synchronously, so the service's writes are done
            // before the next start is read.
            Robolectric.buildIntentService(type, intent).create().handleIntent();
            runs++;
        }
        // Fails if no start of the type was queued since the last drain.
        assertTrue(type.getSimpleName() + " started", runs > 0);
    }

    private static List<View> children(RecyclerView list) {
        // Without a measure and layout pass a RecyclerView has no children. Width is exactly 1080
        // and height at most 1920, so only rows that fit in 1920 px are bound and returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) children.add(list.getChildAt(i));
        return children;
    }

    /**
     * The episode buttons.
     */
    private static List<View> rows(InfoActivity activity) {
        List<View> rows = new ArrayList<>();
        // Each list row holds its button under R.id.title; the tests click it and read its text
        // and selected state.
        for (View row : children(activity.findViewById(R.id.selection))) rows.add(row.findViewById(R.id.title));
        return rows;
    }

    /**
     * The view showing text in the activity's window, or null.
     */
    private static View find(View view, String text) {
        // Depth-first search on exact text; the first match in child order wins, and the search
        // returns null if nothing in the tree matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Starts the app and opens 山海长歌 from the home screen, once the start has loaded the sources.
     */
    private InfoActivity openFromHome() throws Exception {
        // The start waits on permissions, so they are granted before launch; the await below gives
        // the home screen up to 15000 ms to show the cell.
        AppStart.grantPermissions();
        Activity home = AppStart.launch();
        AppStart.await(() -> find(home.getWindow().getDecorView(), "山海长歌") != null, 15000);
        View cell = find(home.getWindow().getDecorView(), "山海长歌");
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        // The text view may have no listener of its own; the loop above climbs to the first
        // ancestor that has one, which is then clicked.
        cell.performClick();
        // Robolectric only records the started activity, so the play screen is opened by hand with
        // that same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("videoId"));
        return open(InfoActivity.class, intent);
    }

    /**
     * Picks the source with that key in the play screen's chooser.
     */
    private static void chooseSource(InfoActivity activity, String key) {
        activity.findViewById(R.id.change_api).performClick();
        ApiDialog dialog = (ApiDialog) ShadowDialog.getLatestDialog();
        // Finds the key's position in getApis; the click below relies on the dialog listing its
        // rows in that same order.
        int index = 0;
        while (!AnalysisTool.getApis().get(index).getKey().equals(key)) index++;
        children(dialog.findViewById(R.id.list)).get(index).performClick();
    }

    @Test
    public void fromTheHomeScreenAShowOpensWithItsInfoAndEpisodesAndPlaysTheFirst() throws Exception {
        InfoActivity activity = openFromHome();
        await("info", () -> text(activity, R.id.videoTitle).equals("山海长歌"));
        // The detail request must carry the id that the home cell put in the intent.
        assertEquals("1001", StandInServer.last("server.example", "/video/").param("id"));
        assertEquals("电视剧", text(activity, R.id.type_name));
        // Three episodes in the show's info give "全3集" and, below, three rows.
        assertEquals("全3集", text(activity, R.id.period));
        List<View> rows = rows(activity);
        assertEquals(3, rows.size());
        assertEquals("第2集", ((TextView) rows.get(1)).getText().toString());
        // The first episode starts without any click once the info has loaded.
        awaitPlaying(activity, String.format(EPISODE, 1));
        assertTrue(rows(activity).get(0).isSelected());
        // 10 segments of 6 s in the stand-in's playlist.
        assertEquals(60000, GSYVideoManager.instance().getDuration());
    }

    @Test
    public void urlAndNameOpenTheShowHavingThatUrl() {
        String url = "http://" + InfoRoutes.MEDIA_HOST + "/hls/1002/1/index.m3u8";
        // The name is empty, yet the title must come from the server's info, which is looked up by
        // url alone with no id.
        InfoActivity activity = open(InfoActivity.class, new Intent().putExtra("url", url).putExtra("name", ""));
        await("info", () -> text(activity, R.id.videoTitle).equals("远行者"));
        StandInServer.Request request = StandInServer.last("server.example", "/video/");
        assertEquals(url, request.param("url"));
        assertNull(request.param("id"));
        assertEquals("电影", text(activity, R.id.type_name));
        awaitPlaying(activity, url);
    }

    @Test
    public void choosingAnEpisodePlaysItsLink() {
        InfoActivity activity = openShow("1001");
        awaitPlaying(activity, String.format(EPISODE, 1));
        rows(activity).get(2).performClick();
        awaitPlaying(activity, String.format(EPISODE, 3));
        // Five seconds of main-looper time are played; the bounds below allow one second either
        // side of 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long position = GSYVideoManager.instance().getCurrentPosition();
        assertTrue("position " + position, position >= 4000 && position <= 6000);
        assertTrue(rows(activity).get(2).isSelected());
        // the playing episode's button has a colour of its own
        View playing = rows(activity).get(2), other = rows(activity).get(0);
        // Each tint is resolved for the view's current drawable state (0 if none matches), so
        // selected and unselected rows must resolve to different colours.
        assertTrue(playing.getBackgroundTintList().getColorForState(playing.getDrawableState(), 0)
                != other.getBackgroundTintList().getColorForState(other.getDrawableState(), 0));
    }

    @Test
    @Config(qualifiers = "television")
    public void onTvThePositionIsSavedLocallyAndResumed() {
        InfoActivity activity = open(InfoTVActivity.class, new Intent().putExtra("videoId", "1001"));
        // bline is in the phone layout only.
        assertNull(activity.findViewById(R.id.bline));
        awaitPlaying(activity, String.format(EPISODE, 1));
        rows(activity).get(1).performClick();
        awaitPlaying(activity, String.format(EPISODE, 2));
        // Twenty seconds on episode 2, so the saved position must fall between 19000 and 21000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.pause();
        // Pausing must have queued UpdateTimeService; running its starts here writes the
        // LocalHistoryItem row read below.
        runService(UpdateTimeService.class);
        // Takes the newest row for show 1001 by updateTime, in case several were written.
        LocalHistoryItem row = LitePal.where("videoId = ?", "1001").order("updateTime desc").findFirst(LocalHistoryItem.class);
        assertEquals(String.format(EPISODE, 2), row.getUrl());
        assertTrue("saved " + row.getProgressTime(), row.getProgressTime() >= 19000 && row.getProgressTime() <= 21000);
        controller.stop().destroy();

        InfoActivity again = open(InfoTVActivity.class, new Intent().putExtra("videoId", "1001"));
        await("info", () -> text(again, R.id.videoTitle).equals("山海长歌"));
        awaitPlaying(again, String.format(EPISODE, 2));
        // The reopened screen must seek to at least the saved position, and the next line checks
        // it is less than two seconds past it.
        await("resumed", () -> GSYVideoManager.instance().getCurrentPosition() >= row.getProgressTime());
        assertTrue(GSYVideoManager.instance().getCurrentPosition() < row.getProgressTime() + 2000);
    }

    @Test
    public void localRowsSyncAtTheNextStartAndTheServerResumesThem() {
        // Loads user "10001", whose id later appears in the server's rows and in the getTime
        // request.
        Vip.load(app, "10001");
        LocalHistoryItem item = new LocalHistoryItem();
        item.setVideoId("1001");
        item.setUrl(String.format(EPISODE, 3));
        item.setUpdateTime(System.currentTimeMillis());
        item.setProgressTime(30000);
        item.save();
        // syncTime must queue SyncService; after it runs the local row is gone and the server
        // holds its 30000 ms.
        History.syncTime(app);
        runService(SyncService.class);
        assertEquals(0, LitePal.findAll(LocalHistoryItem.class).size());
        assertEquals(30000, HistoryRoutes.rows("10001").get(0).getLongValue("progressTime"));

        InfoActivity activity = openShow("1001");
        // getCurrent gives episode 3, getTime its position.
        awaitPlaying(activity, String.format(EPISODE, 3));
        // The position comes from the server's row, since no local row is left after the sync.
        await("resumed", () -> GSYVideoManager.instance().getCurrentPosition() >= 30000);
        assertEquals("10001", StandInServer.last("server.example", "/history/getTime").param("userId"));
    }

    @Test
    public void aShowWithNoEpisodesPlaysNothing() {
        // Show 1003 has no selections, so the list stays empty and the message view explains why.
        InfoActivity activity = openShow("1003");
        await("info", () -> text(activity, R.id.videoTitle).equals("待播剧集"));
        assertEquals(0, rows(activity).size());
        assertEquals("暂无剧集", text(activity, R.id.messageView));
        // No request reached the media host's /hls/ path, so nothing was ever fetched for
        // playback.
        assertNull(StandInServer.last(InfoRoutes.MEDIA_HOST, "/hls/"));
        assertNull(playing());
    }

    @Test
    public void aLinkThatCannotBeLoadedEndsInTheErrorState() {
        // Show 9999 has no playable stream on the media host, so the player must end in its error
        // state.
        String url = "http://" + InfoRoutes.MEDIA_HOST + "/hls/9999/1/index.m3u8";
        InfoActivity activity = open(InfoActivity.class, new Intent().putExtra("url", url).putExtra("name", "无源"));
        await("error", () -> player(activity).getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_ERROR);
        // The title falls back to the name passed in the intent.
        assertEquals("无源", text(activity, R.id.videoTitle));
    }

    @Test
    public void withSourcesTheFirstFindsTheLinkAndTheChooserChangesSource() {
        // Called after setUp's empty config, so the real sources are in place before the screen
        // opens.
        loadSources(true);
        InfoActivity activity = openShow("1001");
        // With sources loaded the link comes from the first source, cms, instead of the show's
        // info.
        awaitPlaying(activity, SourceRoutes.streamUrl("cms", "1001", 1));
        activity.findViewById(R.id.change_api).performClick();
        ApiDialog dialog = (ApiDialog) ShadowDialog.getLatestDialog();
        List<View> sources = children(dialog.findViewById(R.id.list));
        // One row per loaded API.
        assertEquals(AnalysisTool.getApis().size(), sources.size());
        // The third source is the parse API (jx1).
        sources.get(2).performClick();
        // Picking a source closes the chooser before the new link plays.
        assertTrue(!dialog.isShowing());
        awaitPlaying(activity, SourceRoutes.streamUrl("jx", "1001", 1));
        // ua1's link carries a User-Agent its stream needs, which the local proxy hands on
        chooseSource(activity, "ua1");
        awaitPlaying(activity, SourceRoutes.streamUrl("ua", "1001", 1));
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void sourcesWhoseSiteAsksForVerificationPlayOnceTheirDialogPasses() throws Exception {
        // Reset before the app start so that the start loads the full source list.
        StandInServer.reset();
        InfoActivity activity = openFromHome();
        awaitPlaying(activity, SourceRoutes.streamUrl("cms", "1001", 1));

        chooseSource(activity, "jx-code");
        // Waits for both the dialog and a drawn code, since the image request may finish after the
        // dialog shows.
        await("captcha", () -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog && VerifyRoutes.shownCode() != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        EditText code = captcha.findViewById(R.id.verify_code);
        // Shown code plus one, wrapped to four digits, so it always differs: e.g. "0042" gives
        // "0043" and "9999" gives "0000".
        code.setText(String.format("%04d", (Integer.parseInt(VerifyRoutes.shownCode()) + 1) % 10000));
        captcha.findViewById(R.id.submit).performClick();
        // A failed try keeps the dialog and draws a new image.
        await("refused", () -> "验证失败".equals(ShadowToast.getTextOfLatestToast()) && VerifyRoutes.shownCode() != null);
        assertTrue(captcha.isShowing());
        // The code read again is the one drawn after the refusal, not the first.
        code.setText(VerifyRoutes.shownCode());
        captcha.findViewById(R.id.submit).performClick();
        await("passed", () -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(captcha.isShowing());
        awaitPlaying(activity, SourceRoutes.streamUrl("jx-code", "1001", 1));

        chooseSource(activity, "jx-page");
        await("challenge", () -> ShadowDialog.getLatestDialog() instanceof VerifyRefreshDialog);
        Dialog challenge = ShadowDialog.getLatestDialog();
        // The dialog's WebView is the first child of its web_container.
        WebView web = (WebView) ((ViewGroup) challenge.findViewById(R.id.web_container)).getChildAt(0);
        String page = VerifyRoutes.base() + "page";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // load runs the page through the dialog's client and returns its title.
        assertEquals("安全验证", load(web, page));
        assertTrue(challenge.isShowing());
        // A form's POST is left to the web engine, which sends its body; an error page without a
        // title passes nothing.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A POST gets null from the client, so the engine performs it itself.
        assertNull(client.shouldInterceptRequest(web, new Get(page) { @Override public String getMethod() { return "POST"; } }));
        ((PageWebView) Shadow.extract(web)).title = null;
        // With a null title the finished page must leave the challenge open.
        client.onPageFinished(web, page);
        assertTrue(challenge.isShowing());
        // The page's script set the cookie and reloaded it.
        assertEquals(VerifyRoutes.PASS_TITLE, load(web, page));
        await("passed", () -> !challenge.isShowing());
        awaitPlaying(activity, SourceRoutes.streamUrl("jx-page", "1001", 1));
    }

    /**
     * Loads the page as a web engine would (none runs under Robolectric): through the page's client,
     * with its script's cookie set in the cookie store the app's HTTP client shares, then reports it
     * finished. Returns its title.
     */
    private static String load(WebView web, String url) throws IOException {
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(web, new Get(url));
        String html = new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the single-quoted value the page's script assigns, e.g. document.cookie='a=b'
        // gives "a=b".
        Matcher cookie = Pattern.compile("document.cookie='([^']*)'").matcher(html);
        // The cookie is saved for the page's own URL, so later app requests to that host carry it.
        if (cookie.find()) CachingClientProvider.getClient().cookieJar().saveFromResponse(HttpUrl.get(url), List.of(Cookie.parse(HttpUrl.get(url), cookie.group(1))));
        String title = Jsoup.parse(html).title();
        ((PageWebView) Shadow.extract(web)).title = title;
        client.onPageFinished(web, url);
        // Runs the main-looper tasks the client posted, such as closing the dialog, before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    /** A WebView whose title is the one of the page the test loaded. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Null until load sets it; a test may set it back to null by hand.
         */
        String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }
    }

    /**
     * A plain main-frame GET with no redirect, no gesture and no headers; a subclass may override
     * getMethod, as the POST check does.
     */
    private static class Get implements WebResourceRequest {
        private final Uri url;

        Get(String url) { this.url = Uri.parse(url); }
        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }

    @Test
    public void theInfoSheetShowsTheShowAndItsNamesOpenSearch() {
        InfoActivity activity = openShow("1001");
        await("info", () -> text(activity, R.id.videoTitle).equals("山海长歌"));
        activity.findViewById(R.id.info).performClick();
        // Clicking R.id.info shows an InfoDialog as the latest dialog.
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("山海长歌", ((TextView) dialog.findViewById(R.id.video_name)).getText().toString());
        assertEquals("简介：山海长歌的简介", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // "未知" is dropped from the actors.
        List<View> actors = children(dialog.findViewById(R.id.actor_list));
        assertEquals(2, actors.size());
        actors.get(1).performClick();
        // The actor's name is sent to SearchActivity as the "wd" extra.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("王演员", search.getStringExtra("wd"));
    }

    @Test
    public void anEpisodeThatEndsGoesOnToTheNextAndFullscreenKeepsPlaying() {
        InfoActivity activity = openShow("1001");
        awaitPlaying(activity, String.format(EPISODE, 1));
        activity.findViewById(R.id.full).performClick();
        // After the click, getCurrentPlayer gives the fullscreen player.
        GSYBaseVideoPlayer full = player(activity);
        assertTrue(full.isIfCurrentIsFullscreen());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, full.getCurrentState());
        // 61 s passes the 60 s playlist (10 segments of 6 s), so episode 1 ends and the next one
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        awaitPlaying(activity, String.format(EPISODE, 2));
        // Back leaves fullscreen, and playback must carry on in the normal player.
        activity.onBackPressed();
        assertTrue(!player(activity).isIfCurrentIsFullscreen());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player(activity).getCurrentState());
    }

    @Test
    public void historyWithoutInfoGivesNoPosition() {
        // With null info both lookups give 0, for a real URL and for an empty string alike.
        History history = new History(app, null);
        assertEquals(0, history.getTime("http://x/1.m3u8"));
        assertEquals(0, history.getCurrent(""));
    }
}
