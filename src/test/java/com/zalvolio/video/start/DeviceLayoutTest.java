/*
 * Checks how Robolectric's screen qualifiers decide the device kind DeviceManager reports, and
 * which of BaseActivity's five layout hooks onCreate picks from that kind and the orientation.
 * Probe answers each hook with a different layout and records the id handed to setContentView
 * instead of inflating it, so each test only compares that id. The last test checks that
 * BaseActivity makes a thread pool only when isNeedThread returns true.
 */
package com.zalvolio.video.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.BaseActivity;
import com.zalvolio.video.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device kind MyApplication detects at start, and the layout hook BaseActivity takes from it
 * and the orientation.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayoutTest {

    /** Records which hook's layout onCreate set; each hook names a different layout. */
    public static class Probe extends BaseActivity {
        /**
         * Layout id handed to setContentView; stays 0 until onCreate calls it.
         */
        int shown;
        /**
         * Read by BaseActivity through isNeedThread, so it must be set before create(), as the
         * last test does.
         */
        boolean needThread;

        @Override protected int getTvLayout() { return R.layout.activity_log; }
        @Override protected int getPhonePortLayout() { return R.layout.activity_page; }
        @Override protected int getPhoneLandLayout() { return R.layout.activity_page_tv; }
        @Override protected int getPadPortLayout() { return R.layout.activity_type; }
        @Override protected int getPadLandLayout() { return R.layout.activity_type_tv; }

        @Override
        public void setContentView(int layoutResID) {
            // Records the id without calling super, so no view is inflated and the hook's id can
            // be compared directly.
            shown = layoutResID;
        }

        @Override
        public boolean isNeedThread() {
            return needThread;
        }
    }

    private Probe start() {
        // create() alone runs onCreate, which is where the layout hook is chosen; later lifecycle
        // steps are not needed.
        return Robolectric.buildActivity(Probe.class).create().get();
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvTakesTheTvLayoutSixColumnsAndTheSidePanel() {
        // TV has a single hook with no orientation variant, so landscape still gives activity_log.
        // It also gets six grid columns.
        assertTrue(DeviceManager.isTv());
        assertEquals(R.layout.activity_log, start().shown);
        assertEquals(6, DeviceManager.getSpanCount(RuntimeEnvironment.getApplication()));
        assertEquals(R.style.CustomDialogRight, DeviceManager.getDialogTheme());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void padInPortraitTakesThePadPortraitLayout() {
        // The sw600dp qualifier makes this a pad, neither TV nor phone. Portrait picks the pad
        // portrait hook and four columns.
        assertTrue(!DeviceManager.isTv() && !DeviceManager.isPhone());
        assertEquals(R.layout.activity_type, start().shown);
        assertEquals(4, DeviceManager.getSpanCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void phoneInLandscapeTakesThePhoneLandscapeLayoutAndTheCentredDialog() {
        // With a smallest width under 600dp this is a phone, so landscape picks the phone
        // landscape hook and the centred dialog theme rather than the right-side one the TV gets.
        assertTrue(DeviceManager.isPhone());
        assertEquals(R.layout.activity_page_tv, start().shown);
        assertEquals(R.style.CustomDialog, DeviceManager.getDialogTheme());
    }

    @Test
    public void threadPoolOnlyWhenTheScreenAsksForIt() throws Exception {
        // A default Probe leaves needThread false, so no pool is made.
        assertNull(start().getThreadPool());
        ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class);
        // Set on the instance before create() so onCreate sees true.
        controller.get().needThread = true;
        controller.create();
        CountDownLatch ran = new CountDownLatch(1);
        // The latch proves the pool actually runs tasks rather than merely existing; the await
        // gives up after 5 s.
        controller.get().getThreadPool().execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Default qualifiers give a portrait phone, so the phone portrait hook is picked.
        assertEquals(R.layout.activity_page, controller.get().shown);
    }
}
