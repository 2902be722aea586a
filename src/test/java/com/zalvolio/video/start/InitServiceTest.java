/*
 * Runs InitService on the test thread through Robolectric's IntentService controller, with the
 * action naming a comma-separated list of tasks. Each test then checks which server paths
 * StandInServer recorded. SearchKeyTool.defaultList is reset before each test so the suggestions
 * check sees only this run's result.
 */
package com.zalvolio.video.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zalvolio.video.service.InitService;
import com.zalvolio.video.tool.net.SearchKeyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * InitService runs the tasks its action lists, each against the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // A fresh empty list, so an entry left by an earlier test cannot make the non-empty check
        // pass.
        SearchKeyTool.defaultList = new ArrayList<>();
    }

    private static void run(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitService.class).setAction(action);
        // handleIntent runs the service's work synchronously, so the tasks' own requests are done
        // when this returns; work a task moves to another thread may not be.
        Robolectric.buildIntentService(InitService.class, intent).create().handleIntent();
    }

    @Test
    public void theSplashTasksLoadSuggestionsAndTheServerState() {
        run("script,wd,adblock");
        // The wd task asks for suggestions with an empty wd parameter, giving the default list
        // rather than a search.
        assertEquals("", StandInServer.last("server.example", "/video/suggest").param("wd"));
        assertFalse(SearchKeyTool.defaultList.isEmpty());
        // script loads video/live on its own thread.
        AppStart.await(() -> StandInServer.last("server.example", "/video/live") != null, 10_000);
    }

    @Test
    public void onlyTheListedTasksRun() {
        run("wd");
        assertNotNull(StandInServer.last("server.example", "/video/suggest"));
        // Without script in the action, video/live must never be requested.
        assertNull(StandInServer.last("server.example", "/video/live"));
    }
}
