package com.zalvolio.video.info;

import static standin.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvolio.video.view.player.TvPlayer;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.stream.ProxyServer;
import standin.server.HistoryRoutes;
import standin.server.InfoRoutes;
import standin.server.SourceRoutes;
import standin.server.StandInServer;

/**
 * The detail and play screen on the server stand-in: info and episodes from video/, an episode
 * played through TvPlayer, TXMediaPlayer and the player stand-ins, and its position kept by History.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private static final String EPISODE = "http://" + InfoRoutes.MEDIA_HOST + "/hls/1001/%d/index.m3u8";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends InfoActivity> controller;

    @Before
    public void setUp() {
        StandInServer.start();
        loadSources(false);
    }

    /**
     * The start's source configs (AnalysisTool.initScript): the stand-in's sources, or none.
     */
    private static void loadSources(boolean sources) {
        if (sources) {
            StandInServer.reset();
        } else {
            StandInServer.route("server.example", "/video/script", request -> StandInServer.Reply.json("{}"));
        }
        AnalysisTool.initScript();
        assertEquals(sources, !AnalysisTool.getApis().isEmpty());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }


    private InfoActivity open(Class<? extends InfoActivity> type, Intent intent) {
        intent.setClass(app, type);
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
        return manager.getPlayer() == null ? null : manager.getPlayer().getMediaPlayer().getDataSource();
    }

    private void awaitPlaying(InfoActivity activity, String url) {
        // an HLS link is handed to the player through the local stream proxy
        await("playing " + url, () -> ProxyServer.getProxyUrl(url).equals(playing())
                && player(activity).getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
    }

    /**
     * Runs, in order, every start of that IntentService so far (on this thread).
     */
    private void runService(Class<? extends IntentService> type) {
        int runs = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!type.getName().equals(intent.getComponent().getClassName())) continue;
            Robolectric.buildIntentService(type, intent).create().handleIntent();
            runs++;
        }
        assertTrue(type.getSimpleName() + " started", runs > 0);
    }

    private static List<View> children(RecyclerView list) {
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
        for (View row : children(activity.findViewById(R.id.selection))) rows.add(row.findViewById(R.id.title));
        return rows;
    }

    /**
     * The view showing text in the activity's window, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fromTheHomeScreenAShowOpensWithItsInfoAndEpisodesAndPlaysTheFirst() throws Exception {
        AppStart.grantPermissions();
        Activity home = AppStart.launch();
        AppStart.await(() -> find(home.getWindow().getDecorView(), "山海长歌") != null, 15000);
        View cell = find(home.getWindow().getDecorView(), "山海长歌");
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("videoId"));
        InfoActivity activity = open(InfoActivity.class, intent);
        await("info", () -> text(activity, R.id.videoTitle).equals("山海长歌"));
        assertEquals("1001", StandInServer.last("server.example", "/video/").param("id"));
        assertEquals("电视剧", text(activity, R.id.type_name));
        assertEquals("全3集", text(activity, R.id.period));
        List<View> rows = rows(activity);
        assertEquals(3, rows.size());
        assertEquals("第2集", ((TextView) rows.get(1)).getText().toString());
        awaitPlaying(activity, String.format(EPISODE, 1));
        assertTrue(rows(activity).get(0).isSelected());
        // 10 segments of 6 s in the stand-in's playlist.
        assertEquals(60000, GSYVideoManager.instance().getDuration());
    }

    @Test
    public void urlAndNameOpenTheShowHavingThatUrl() {
        String url = "http://" + InfoRoutes.MEDIA_HOST + "/hls/1002/1/index.m3u8";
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long position = GSYVideoManager.instance().getCurrentPosition();
        assertTrue("position " + position, position >= 4000 && position <= 6000);
        assertTrue(rows(activity).get(2).isSelected());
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.pause();
        runService(UpdateTimeService.class);
        LocalHistoryItem row = LitePal.where("videoId = ?", "1001").order("updateTime desc").findFirst(LocalHistoryItem.class);
        assertEquals(String.format(EPISODE, 2), row.getUrl());
        assertTrue("saved " + row.getProgressTime(), row.getProgressTime() >= 19000 && row.getProgressTime() <= 21000);
        controller.stop().destroy();

        InfoActivity again = open(InfoTVActivity.class, new Intent().putExtra("videoId", "1001"));
        await("info", () -> text(again, R.id.videoTitle).equals("山海长歌"));
        awaitPlaying(again, String.format(EPISODE, 2));
        await("resumed", () -> GSYVideoManager.instance().getCurrentPosition() >= row.getProgressTime());
        assertTrue(GSYVideoManager.instance().getCurrentPosition() < row.getProgressTime() + 2000);
    }

    @Test
    public void localRowsSyncAtTheNextStartAndTheServerResumesThem() {
        Vip.load(app, "10001");
        LocalHistoryItem item = new LocalHistoryItem();
        item.setVideoId("1001");
        item.setUrl(String.format(EPISODE, 3));
        item.setUpdateTime(System.currentTimeMillis());
        item.setProgressTime(30000);
        item.save();
        History.syncTime(app);
        runService(SyncService.class);
        assertEquals(0, LitePal.findAll(LocalHistoryItem.class).size());
        assertEquals(30000, HistoryRoutes.rows("10001").get(0).getLongValue("progressTime"));

        InfoActivity activity = openShow("1001");
        // getCurrent gives episode 3, getTime its position.
        awaitPlaying(activity, String.format(EPISODE, 3));
        await("resumed", () -> GSYVideoManager.instance().getCurrentPosition() >= 30000);
        assertEquals("10001", StandInServer.last("server.example", "/history/getTime").param("userId"));
    }

    @Test
    public void aShowWithNoEpisodesPlaysNothing() {
        InfoActivity activity = openShow("1003");
        await("info", () -> text(activity, R.id.videoTitle).equals("待播剧集"));
        assertEquals(0, rows(activity).size());
        assertEquals("暂无剧集", text(activity, R.id.messageView));
        assertNull(StandInServer.last(InfoRoutes.MEDIA_HOST, "/hls/"));
        assertNull(playing());
    }

    @Test
    public void aLinkThatCannotBeLoadedEndsInTheErrorState() {
        String url = "http://" + InfoRoutes.MEDIA_HOST + "/hls/9999/1/index.m3u8";
        InfoActivity activity = open(InfoActivity.class, new Intent().putExtra("url", url).putExtra("name", "无源"));
        await("error", () -> player(activity).getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_ERROR);
        assertEquals("无源", text(activity, R.id.videoTitle));
    }

    @Test
    public void withSourcesTheFirstFindsTheLinkAndTheChooserChangesSource() {
        loadSources(true);
        InfoActivity activity = openShow("1001");
        awaitPlaying(activity, SourceRoutes.streamUrl("cms", "1001", 1));
        activity.findViewById(R.id.change_api).performClick();
        ApiDialog dialog = (ApiDialog) ShadowDialog.getLatestDialog();
        List<View> sources = children(dialog.findViewById(R.id.list));
        assertEquals(AnalysisTool.getApis().size(), sources.size());
        // The third source is the parse API (jx1).
        sources.get(2).performClick();
        assertTrue(!dialog.isShowing());
        awaitPlaying(activity, SourceRoutes.streamUrl("jx", "1001", 1));
    }

    @Test
    public void theInfoSheetShowsTheShowAndItsNamesOpenSearch() {
        InfoActivity activity = openShow("1001");
        await("info", () -> text(activity, R.id.videoTitle).equals("山海长歌"));
        activity.findViewById(R.id.info).performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("山海长歌", ((TextView) dialog.findViewById(R.id.video_name)).getText().toString());
        assertEquals("简介：山海长歌的简介", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // "未知" is dropped from the actors.
        List<View> actors = children(dialog.findViewById(R.id.actor_list));
        assertEquals(2, actors.size());
        actors.get(1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("王演员", search.getStringExtra("wd"));
    }

    @Test
    public void anEpisodeThatEndsGoesOnToTheNextAndFullscreenKeepsPlaying() {
        InfoActivity activity = openShow("1001");
        awaitPlaying(activity, String.format(EPISODE, 1));
        activity.findViewById(R.id.full).performClick();
        GSYBaseVideoPlayer full = player(activity);
        assertTrue(full.isIfCurrentIsFullscreen());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, full.getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        awaitPlaying(activity, String.format(EPISODE, 2));
        activity.onBackPressed();
        assertTrue(!player(activity).isIfCurrentIsFullscreen());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player(activity).getCurrentState());
    }

    @Test
    public void historyWithoutInfoGivesNoPosition() {
        History history = new History(app, null);
        assertEquals(0, history.getTime("http://x/1.m3u8"));
        assertEquals(0, history.getCurrent(""));
    }
}
