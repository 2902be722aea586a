/*
 * Covers two drawer screens. RewardActivity gets its "no ad" answer only once the main looper
 * runs; it then shows a toast, finishes and writes no temp.raw. LogActivity shows what the
 * uncaught-exception handler logged for a crashing thread, or a placeholder when nothing was
 * logged.
 */
package com.zalvolio.video.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.LogActivity;
import com.zalvolio.video.activity.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The drawer's reward screen (the ad SDK stand-in serves no ad) and error log (written by the
 * app's uncaught-exception handler).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAndLogTest {

    @Test
    public void rewardWithoutAdClosesAndGrantsNothing() {
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, ScreenRun.fromDrawer(R.id.nav_reward)).setup().get();
        // Running the looper delivers the ad answer that was posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告加载失败，错误码："));
        assertTrue(reward.isFinishing());
        // A temp.raw in the external "temp" directory would mean a reward was granted.
        assertFalse(new File(reward.getExternalFilesDir("temp"), "temp.raw").exists());
    }

    @Test
    public void rewardScreenStaysOpenUntilTheAdAnswers() {
        ActivityController<RewardActivity> screen = Robolectric.buildActivity(RewardActivity.class, ScreenRun.fromDrawer(R.id.nav_reward));
        // Lifecycle steps are taken one by one so the screen can be checked right after resume,
        // before the looper runs.
        RewardActivity reward = screen.create().start().resume().get();
        // Shown, the screen waits for the ad SDK's answer; here it is "no ad", which closes it.
        assertFalse(reward.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reward.isFinishing());
    }

    @Test
    public void crashIsLoggedAndShown() throws InterruptedException {
        // The thread is named so the log line can be matched. join lets the handler finish before
        // the log is read.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("解析失败：数据为空");
        }, "worker-1");
        crashing.start();
        crashing.join(5000);
        LogActivity log = Robolectric.buildActivity(LogActivity.class, ScreenRun.fromDrawer(R.id.nav_log)).setup().get();
        String shown = ((TextView) log.findViewById(R.id.log_text)).getText().toString();
        // The log shows the thread name after a space, then the exception's type and message on
        // the next line.
        assertTrue(shown, shown.contains(" worker-1\njava.lang.IllegalStateException: 解析失败：数据为空"));
    }

    @Test
    public void emptyLogSaysSo() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertEquals("暂无日志", ((TextView) log.findViewById(R.id.log_text)).getText().toString());
    }
}
