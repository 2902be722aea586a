/*
 * Drives the launcher end to end under Robolectric against StandInServer. Before each test the
 * server is started and permissions are granted. Each test then launches through AppStart and
 * checks the home screen's catalogue texts and the requests the server recorded. One run has no
 * user. One stores user 10001 and a local history row first, to check that start-up uploads the
 * row and deletes it. One denies READ_PHONE_STATE to check that the splash sends the user to the
 * app's system settings page and finishes instead of opening home.
 */
package com.zalvolio.video.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zalvolio.video.activity.MainActivity;
import com.zalvolio.video.bean.item.LocalHistoryItem;
import com.zalvolio.video.k.Vip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.server.HistoryRoutes;
import standin.server.StandInServer;

/**
 * The launcher (SplashActivity) runs its start-up work, finds no ad to show and opens the home
 * screen, whose first page lists the sections of the stand-in server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        // Started before each test so the launch's requests get answers, and so the recorded
        // requests the tests read afterwards exist.
        StandInServer.start();
        // Granted up front so the splash gets past its permission check. The denial test revokes
        // READ_PHONE_STATE afterwards to take the other branch.
        AppStart.grantPermissions();
    }

    private static void assertHomeShowsCatalogue(Activity home) {
        // The catalogue arrives asynchronously, so this waits up to 15 s for the first section
        // title. The other titles belong to the same page and are then checked once without
        // waiting; the text list is the failure message, so a miss shows what was on screen.
        AppStart.await(() -> AppStart.visibleTexts(home).contains("最热电视剧"), 15_000);
        List<String> texts = AppStart.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("最热电影"));
        assertTrue(texts.toString(), texts.contains("山海长歌"));
        assertTrue(texts.toString(), texts.contains("周更表"));
    }

    @Test
    public void withoutUserTheLauncherReachesTheHomeScreen() throws Exception {
        // The class check proves the launcher handed over to the home screen rather than stopping
        // on the splash.
        Activity home = AppStart.launch();
        assertEquals(MainActivity.class, home.getClass());
        assertHomeShowsCatalogue(home);
        // InitService's "wd" task filled the default suggestions from video/suggest.
        assertNotNull(StandInServer.last("server.example", "/video/suggest"));
        AppStart.writeScreen(home, "home");
    }

    @Test
    public void withStoredUserTheLauncherSyncsHistoryAndReachesTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes 10001 the stored user before launch, so the start-up history sync has a user to
        // send for; the server's rows are read back under the same id.
        Vip.load(app, "10001");
        LocalHistoryItem row = new LocalHistoryItem();
        row.setVideoId("1001");
        row.setUrl("http://media.example/hls/1001/2/index.m3u8");
        row.setUpdateTime(1000L);
        row.setProgressTime(42000L);
        // If save failed, the empty-table check at the end would pass for the wrong reason, so the
        // insert is asserted first.
        assertTrue(row.save());

        Activity home = AppStart.launch();
        assertEquals(MainActivity.class, home.getClass());
        assertHomeShowsCatalogue(home);
        // History.syncTime sent the local row; the server's "success" cleared it.
        assertEquals(42000L, HistoryRoutes.rows("10001").get(0).getLongValue("progressTime"));
        // An empty table shows the row was removed after the upload rather than kept to be sent
        // again.
        assertTrue(LitePal.findAll(LocalHistoryItem.class).isEmpty());
    }

    @Test
    public void deniedPermissionOpensTheAppSettingsInsteadOfHome() throws Exception {
        // Denied on the shadow application before the splash starts, overriding the grant from
        // setUp, so the splash's check finds the permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the package, so whatever the manifest marks as
        // launcher is started, and that activity is kept for inspection.
        Activity splash = AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The request is made asynchronously, so this waits up to 5 s for the shadow to record it.
        AppStart.await(() -> shadowOf(splash).getLastRequestedPermission() != null, 5_000);
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Robolectric delivers no permission result on its own, so the test feeds a denial back to
        // the splash for the same request code.
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Instead of MainActivity, the next started intent must open this app's details page in
        // system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
