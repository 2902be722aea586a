/*
 * Drives casting end to end under Robolectric through four paths: the play screen's cast button,
 * the device list dialog, the cast bar and the DLNAActivity picker. The renderers the app searches
 * are named by the cast.renderers system property, and the renderer side is checked through
 * RendererRoutes.transportUri and transportState. Each test keeps the activity it builds in
 * controller so that tearDown can pause, stop and destroy it. Cast holds the chosen device in
 * static state, so setUp resets it, and every test starts with no device.
 */
package com.zalvolio.video.cast;

import static standin.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.DLNAActivity;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.adapter.DLNAItemAdapter;
import com.zalvolio.video.tool.net.Cast;
import com.zalvolio.video.view.CastView;
import com.zalvolio.video.view.dialog.DLNADialog;
import com.zalvolio.video.view.player.TvPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInRule;
import standin.server.InfoRoutes;
import standin.server.RendererRoutes;
import standin.server.StandInServer;

/**
 * Casting: the play screen's cast button opens DLNADialog, which lists the renderers a search
 * finds; the chosen one is kept by Cast, shown on the cast bar and handed the playing link, and
 * the bar's exit button ends casting. DLNAActivity picks a device for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    @Rule
    public final StandInRule server = new StandInRule();
    /**
     * The application context, used to build the launch intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the activity built by the current test. It stays null if a test builds none, and
     * tearDown skips it then.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // Points the search at RendererRoutes.location(). aRendererThatDoesNotAnswerIsNotListed
        // overwrites this with another address.
        System.setProperty("cast.renderers", RendererRoutes.location());
        // Cast is static, so a device chosen in one test would otherwise still be set when the
        // next test begins.
        Cast.setDevice(null);
    }

    @After
    public void tearDown() {
        // Clears the property so its value does not reach other test classes run in the same JVM.
        System.clearProperty("cast.renderers");
        if (controller != null) controller.pause().stop().destroy();
    }


    /**
     * Robolectric creates a RecyclerView's child views only after a measure and layout pass. This
     * forces one pass at 1080 px wide and at most 1920 px tall. The position is a child index, so
     * it matches the adapter position only while every row fits without scrolling.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aDeviceIsFoundChosenShownOnTheCastBarAndCastingExits() {
        // The link the renderer should receive for episode 1 of video 1001. Replacing "/1/" with
        // "/2/" later gives episode 2's link, …/hls/1001/2/index.m3u8.
        String episode = "http://" + InfoRoutes.MEDIA_HOST + "/hls/1001/1/index.m3u8";
        controller = Robolectric.buildActivity(InfoActivity.class, new Intent(app, InfoActivity.class).putExtra("videoId", "1001")).setup();
        Activity activity = controller.get();
        TvPlayer player = activity.findViewById(R.id.player);
        // Casting starts only after playback, so there is a playing link to hand to the device.
        await("playing", () -> player.getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);

        activity.findViewById(R.id.cast).performClick();
        DLNADialog dialog = (DLNADialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.list);
        // The search finishes asynchronously. One renderer is configured, so the wait is for
        // exactly one row.
        await("a device", () -> list.getAdapter().getItemCount() == 1);
        View device = row(list, 0);
        assertEquals(RendererRoutes.FRIENDLY_NAME, text(device, R.id.friend_name));
        assertEquals(RendererRoutes.MANUFACTURER, text(device, R.id.manufacture));

        // A single click does three things: it closes the dialog, stores the device in Cast and
        // shows the cast bar.
        device.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(RendererRoutes.FRIENDLY_NAME, Cast.getDeviceName());
        CastView castView = player.getCastView();
        assertEquals(View.VISIBLE, castView.getVisibility());
        assertEquals(RendererRoutes.FRIENDLY_NAME, text(castView, R.id.device_name));
        // The renderer's state changes asynchronously, so it is awaited. After that the URI can be
        // compared directly.
        await("renderer playing", () -> "PLAYING".equals(RendererRoutes.transportState()));
        assertEquals(episode, RendererRoutes.transportUri());
        // the next episode chosen goes to the device too
        row(activity.findViewById(R.id.selection), 1).findViewById(R.id.title).performClick();
        // Choosing another episode while casting sends its link to the renderer as well.
        await("episode 2 on the renderer", () -> episode.replace("/1/", "/2/").equals(RendererRoutes.transportUri()));

        // change device opens the list again, the chosen one highlighted
        castView.findViewById(R.id.change_device).performClick();
        assertTrue(dialog.isShowing());
        // Lets the rebinding posted to the main looper run, so the row shows its selected
        // background before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getCreatedFromResId names the drawable resource the background was inflated from, which
        // tells the selected state from the plain one.
        assertEquals(R.drawable.dialog_item_background_selected,
                shadowOf(row(list, 0).findViewById(R.id.item_layout).getBackground()).getCreatedFromResId());
        // Back only hides the dialog. The device chosen earlier stays in Cast.
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());

        // Exiting leaves the cast bar INVISIBLE rather than GONE, clears Cast and tells the
        // renderer to stop, which is awaited.
        castView.findViewById(R.id.exit_cast).performClick();
        assertEquals(View.INVISIBLE, castView.getVisibility());
        assertNull(Cast.getDevice());
        await("renderer stopped", () -> "STOPPED".equals(RendererRoutes.transportState()));
    }

    /**
     * Checks two things: a device that disappears while its row is tapped is not chosen, and a
     * cancelled dialog does not take part in a search run by the picker.
     */
    @Test
    public void aRowTappedAsItsDeviceGoesIsIgnoredAndAClosedListHearsOfDevicesOnlyOnceReopened() {
        controller = Robolectric.buildActivity(InfoActivity.class, new Intent(app, InfoActivity.class).putExtra("videoId", "1001")).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.cast).performClick();
        DLNADialog dialog = (DLNADialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        await("a device", () -> list.getAdapter().getItemCount() == 1);

        // the renderer goes off just as its row is tapped
        View device = row(list, 0);
        // The row's view is taken before its device is removed, so the click lands on a row whose
        // device is already gone.
        dialog.onDeviceRemoved(((DLNAItemAdapter) list.getAdapter()).getItems().get(0));
        device.performClick();
        assertNull(Cast.getDevice());
        assertTrue(dialog.isShowing());

        // Back closes the list; the picker screen's search no longer reaches it
        dialog.cancel();
        // The picker searches the same renderer address while the dialog is closed.
        ActivityController<DLNAActivity> picker = Robolectric.buildActivity(DLNAActivity.class).setup();
        // The picker starts its search one second after it opens, so the main looper clock is
        // advanced first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pickerList = picker.get().findViewById(R.id.list);
        await("a device on the picker", () -> pickerList.getAdapter().getItemCount() == 1);
        // The dialog's list stays empty even though the picker found the device.
        assertEquals(0, list.getAdapter().getItemCount());
        // The picker is destroyed here because controller still holds the InfoActivity, which
        // tearDown destroys.
        picker.pause().stop().destroy();

        // opened again, it lists the device
        activity.findViewById(R.id.cast).performClick();
        // The same dialog object is shown again; it is not looked up anew. Its search fills the
        // list again.
        assertTrue(dialog.isShowing());
        await("the device again", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void thePickerScreenReturnsTheChosenDevice() {
        ActivityController<DLNAActivity> picker = Robolectric.buildActivity(DLNAActivity.class).setup();
        // Kept in controller so tearDown destroys the picker.
        controller = picker;
        // it searches one second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = picker.get().findViewById(R.id.list);
        await("a device", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // The toast shows a fixed prefix followed by the device's friendly name.
        assertEquals("正在连接" + RendererRoutes.FRIENDLY_NAME, ShadowToast.getTextOfLatestToast());
        assertEquals(RendererRoutes.FRIENDLY_NAME, Cast.getDeviceName());
        // Choosing a device gives RESULT_OK and finishes the picker, handing the choice back to
        // whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertTrue(picker.get().isFinishing());
    }

    @Test
    public void aRendererThatDoesNotAnswerIsNotListed() {
        // A renderer address on StandInServer that, as the test name says, does not answer.
        String off = "http://" + StandInServer.address() + "/dlna/off.xml";
        System.setProperty("cast.renderers", off);
        ActivityController<DLNAActivity> picker = Robolectric.buildActivity(DLNAActivity.class).setup();
        controller = picker;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A recorded request to off.xml shows that the first search has reached the address.
        await("the first search", () -> StandInServer.last(StandInServer.address(), "/dlna/off.xml") != null);
        // refresh searches again; the searches run one after the other
        picker.get().findViewById(R.id.refresh).performClick();
        // A request count of exactly two shows that refresh started a second search after the
        // first one.
        await("the second search", () -> StandInServer.requests().stream().filter(r -> r.path.equals("/dlna/off.xml")).count() == 2);
        // Runs any list update the searches posted before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) picker.get().findViewById(R.id.list)).getAdapter().getItemCount());
        assertNull(Cast.getDevice());
    }
}
