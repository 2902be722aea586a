package com.zalvolio.video.accounts;

import static com.zalvolio.video.accounts.AccountRun.assertStarted;
import static com.zalvolio.video.accounts.AccountRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zalvolio.video.activity.MainActivity;
import com.zalvolio.video.activity.SplashActivity;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.application.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import standin.nativeutil.NativeUtil;
import standin.server.AccountRoutes;
import standin.server.StandInServer;

/** The launcher checks the stored user with admin/check (an encrypted answer); a VIP skips the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public final StandInRule server = new StandInRule();

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches the splash with the stored user id and returns the screen it opens. */
    private static Intent launchAs(String userId) {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.get(app).putValue("UserId", userId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void vipSetByTheTestSkipsTheSplashAd() {
        AccountRoutes.setVip("10001", true, "2031-01-01");
        Intent next = launchAs("10001");
        assertStarted(MainActivity.class, next);
        assertTrue(ShadowToast.showedToast("将自动为您跳过广告"));
        assertTrue(Vip.isVip());
        assertEquals("（2031-01-01到期）", Vip.getOfftime());
        // The check was signed for the stored id.
        StandInServer.Request check = StandInServer.last("server.example", "/admin/check");
        assertEquals("10001", NativeUtil.signedPath(check.header("sign"), Long.MAX_VALUE));
    }

    @Test
    public void storedUsersStayNonVip() {
        assertStarted(MainActivity.class, launchAs("10001"));
        assertEquals("viewer01", Vip.getUsername());
        assertFalse(Vip.isVip());
        assertFalse(ShadowToast.showedToast("将自动为您跳过广告"));

        // An id the server does not know is kept, with a bare user.
        assertStarted(MainActivity.class, launchAs("10099"));
        assertEquals("10099", Vip.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals("10099", Vip.getUser().getId());
        assertFalse(Vip.isVip());
    }
}
