/*
 * Tests danmaku comments on the play screen under Robolectric. open registers a show with
 * InfoRoutes and opens InfoActivity. It then takes the DanmakuService intent the screen started
 * and runs that service directly with handleIntent, because Robolectric only records started
 * services. Timing checks move the main looper clock forward and read which comments DanmakuView
 * shows at that moment. Settings checks move DanmakuDialog's sliders with DPAD key presses, then
 * read the dialog's labels and the view's config.
 */
package com.zalvolio.video.danmaku;

import static standin.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSONObject;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.DLNAActivity;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.service.DanmakuService;
import com.zalvolio.video.view.dialog.DanmakuDialog;
import com.zalvolio.video.view.player.TvPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import standin.StandInRule;
import standin.server.DanmakuRoutes;
import standin.server.InfoRoutes;

/**
 * The play screen asks DanmakuService for the playing episode's comments, shows them on the
 * player's DanmakuView, and its settings button opens DanmakuDialog, which changes what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenDanmakuTest {
    @Rule
    public final StandInRule server = new StandInRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The play screen of the current test. commentsOfTwoSourcesArriveThroughTheServiceAndShow
     * destroys it and resets it to null between shows.
     */
    private ActivityController<InfoActivity> controller;

    @After
    public void tearDown() {
        // Destroys the play screen so its player and DanmakuView do not carry over into the next
        // test.
        if (controller != null) controller.pause().stop().destroy();
    }


    /**
     * Opens a show of one episode at url on the source site and runs the DanmakuService the screen
     * starts for it.
     */
    private InfoActivity open(String id, String source, String url) {
        // Registers the show, then overwrites its source and its first selection's url. The
        // service then receives exactly the pair the test passed in.
        JSONObject show = InfoRoutes.addShow(id, "tv", 0, "弹幕" + id, 1);
        show.put("source", source);
        show.getJSONArray("selections").getJSONObject(0).put("url", url);
        controller = Robolectric.buildActivity(InfoActivity.class, new Intent(app, InfoActivity.class).putExtra("videoId", id)).setup();
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        await("DanmakuService started", () -> {
            // getNextStartedService removes intents in the order they were started. Intents for
            // other services are read and dropped until DanmakuService's arrives.
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(DanmakuService.class.getName())) started[0] = intent;
            return started[0] != null;
        });
        // The screen passes the episode's url and source to the service as intent extras.
        assertEquals(url, started[0].getStringExtra("url"));
        assertEquals(source, started[0].getStringExtra("source"));
        // Runs the service on this thread, so the comments are fetched and handed to the view
        // before open returns.
        Robolectric.buildIntentService(DanmakuService.class, started[0]).create().handleIntent();
        DanmakuView view = controller.get().findViewById(R.id.danmaku_view);
        // The view reports that it is prepared once it has comments to draw.
        await("comments", view::isPrepared);
        return controller.get();
    }

    /**
     * Returns the texts of the comments visible at the current looper time, in the order of the
     * view's collection.
     */
    private static List<String> onScreen(InfoActivity activity) {
        List<String> texts = new ArrayList<>();
        DanmakuView view = activity.findViewById(R.id.danmaku_view);
        for (BaseDanmaku item : view.getCurrentVisibleDanmakus().getCollection()) texts.add(item.text.toString());
        return texts;
    }

    /**
     * Moves a slider with the remote's keys, one step a press.
     */
    private static SeekBar press(DanmakuDialog dialog, int id, int keyCode, int times) {
        SeekBar seekBar = dialog.findViewById(id);
        // Sends only key-down events, one per press. Ten DPAD_LEFT presses move the transparency
        // slider from 100 to 90, so each press is one unit.
        for (int i = 0; i < times; i++) seekBar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return seekBar;
    }

    @Test
    public void commentsOfTwoSourcesArriveThroughTheServiceAndShow() {
        // Each row holds a show id, a source and that source's comment url from DanmakuRoutes.
        String[][] shows = {{"2001", "bilibili", DanmakuRoutes.BILIBILI_URL}, {"2002", "youku", DanmakuRoutes.YOUKU_URL}};
        for (String[] show : shows) {
            InfoActivity activity = open(show[0], show[1], show[2]);
            DanmakuView view = activity.findViewById(R.id.danmaku_view);
            assertEquals(View.VISIBLE, view.getVisibility());
            // At 4 s the first comment is on screen. After 12 s more, at 16 s, only the later
            // comment is.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(show[1], List.of("开头就很精彩"), onScreen(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            assertEquals(show[1], List.of("前方高能"), onScreen(activity));
            // Destroyed and set to null, so the next show gets a fresh screen and tearDown does
            // not destroy this one a second time.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void theSettingsDialogChangesWhatTheViewShows() {
        InfoActivity activity = open("2003", "tencent", DanmakuRoutes.TENCENT_URL);
        DanmakuView view = activity.findViewById(R.id.danmaku_view);
        activity.findViewById(R.id.setting1).performClick();
        DanmakuDialog dialog = (DanmakuDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // filling the offset label puts the comments at the play position (0 here: the page does not play)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("开头就很精彩"), onScreen(activity));
        // The dialog fills its labels when it opens, so count and transparency are readable before
        // any slider moves.
        assertEquals("6", ((TextView) dialog.findViewById(R.id.danmaku_count)).getText().toString());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.danmaku_transparent)).getText().toString());

        SeekBar transparent = press(dialog, R.id.danmaku_transparent_seeker, KeyEvent.KEYCODE_DPAD_LEFT, 10);
        assertEquals(90, transparent.getProgress());
        assertEquals("90%", ((TextView) dialog.findViewById(R.id.danmaku_transparent)).getText().toString());
        // The view stores transparency as an alpha from 0 to 255. 0.9 × 255 = 229.5, and the int
        // cast makes it 229.
        assertEquals((int) (0.9f * 255), view.getConfig().transparency);
        // Fifty right presses move the font slider until its label reads 1.5 with its unit suffix,
        // and the view's text scale becomes 1.5.
        press(dialog, R.id.danmaku_fontSize_seeker, KeyEvent.KEYCODE_DPAD_RIGHT, 50);
        assertEquals("1.5倍", ((TextView) dialog.findViewById(R.id.danmaku_fontSzie)).getText().toString());
        assertEquals(1.5f, view.getConfig().scaleTextSize, 0.001f);

        // the switch turns the comments off (area 0) and on (area 100)
        SwitchCompat switcher = dialog.findViewById(R.id.danmaku_switcher);
        switcher.performClick();
        // Switching off moves the area slider to 0 and hides the view entirely, so nothing is
        // visible.
        assertEquals(0, ((SeekBar) dialog.findViewById(R.id.danmaku_area_seeker)).getProgress());
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.danmaku_area)).getText().toString());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(onScreen(activity).isEmpty());
        switcher.performClick();
        // Switching on brings back the view and the comment shown at the current time.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(List.of("开头就很精彩"), onScreen(activity));

        // a slower speed keeps a comment longer on screen: 3.5 s + 3.8 s x 2 is past 8 s, 3.5 s + 3.8 s is not
        press(dialog, R.id.danmaku_speed_seeker, KeyEvent.KEYCODE_DPAD_LEFT, 50);
        assertEquals("0.5倍", ((TextView) dialog.findViewById(R.id.danmaku_speed)).getText().toString());
        // The clock now moves from 4 s to 8 s. At half speed the first comment is still on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("开头就很精彩"), onScreen(activity));

        // the fullscreen copy shows the same comments and settings, and hands them back on leaving
        activity.findViewById(R.id.full).performClick();
        // After the full button, getCurrentPlayer returns the fullscreen copy rather than the
        // inline player.
        TvPlayer full = (TvPlayer) ((TvPlayer) activity.findViewById(R.id.player)).getCurrentPlayer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, ((DanmakuView) full.findViewById(R.id.danmaku_view)).getCurrentVisibleDanmakus().getCollection().size());
        full.findViewById(R.id.setting1).performClick();
        DanmakuDialog fullDialog = (DanmakuDialog) ShadowDialog.getLatestDialog();
        // The fullscreen dialog shows the same count, so the comment data was passed to the copy.
        assertEquals("6", ((TextView) fullDialog.findViewById(R.id.danmaku_count)).getText().toString());
        // Ten more presses take transparency from 90 to 80 on the fullscreen copy only.
        press(fullDialog, R.id.danmaku_transparent_seeker, KeyEvent.KEYCODE_DPAD_LEFT, 10);
        activity.onBackPressed();
        // 0.8 × 255 = 204 after truncation. The inline view gets it only because leaving
        // fullscreen hands the copy's settings back.
        assertEquals((int) (0.8f * 255), view.getConfig().transparency);
    }

    @Test
    public void afterASeekTheCommentsFollowThePlayPosition() {
        // the stream's address names the bilibili episode ("/ep400002") whose comments the service fetches
        InfoActivity activity = open("ep400002", "bilibili", "http://" + InfoRoutes.MEDIA_HOST + "/hls/ep400002/1/index.m3u8");
        // The episode's stream plays, unlike the tencent show, so the player position moves the
        // comments.
        TvPlayer player = activity.findViewById(R.id.player);
        await("playing", () -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        // the progress bar dragged to 18% of the 60 s stream: 10.8 s
        SeekBar progress = activity.findViewById(R.id.progress);
        progress.setProgress(18);
        // setProgress alone does not seek. The seek starts in the listener's onStopTrackingTouch,
        // which is called directly because no touch happens.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // A seek leaves the playing state for a while, so playback is awaited again before the
        // clock is advanced.
        await("seeked", () -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        // About 5 s after 10.8 s the later comment shows. At that time the first test saw only
        // that comment, and here it appears without playing from zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("前方高能"), onScreen(activity));
    }

    @Test
    public void theSwitchWorksWithoutAListener() {
        // DLNAActivity serves only as a window to host the dialog. The builder is given no
        // listener.
        DLNAActivity host = Robolectric.buildActivity(DLNAActivity.class).setup().get();
        DanmakuDialog dialog = new DanmakuDialog.Builder(host).create();
        dialog.show(50, 50, 100, 100, 50, 0);
        SwitchCompat switcher = dialog.findViewById(R.id.danmaku_switcher);
        // The switch starts checked. Clicking it still unchecks it and moves the area slider to 0,
        // even with no listener set.
        assertTrue(switcher.isChecked());
        switcher.performClick();
        assertFalse(switcher.isChecked());
        assertEquals(0, ((SeekBar) dialog.findViewById(R.id.danmaku_area_seeker)).getProgress());
    }
}
