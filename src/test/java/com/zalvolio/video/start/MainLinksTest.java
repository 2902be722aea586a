/*
 * Builds MainActivity through its full start-up with setup(). For each home button or drawer
 * entry, the test triggers it, reads the next intent the shadow activity recorded and turns its
 * component class name back into a Class to compare. The user button depends on login state: it
 * opens LoginActivity until Vip.load stores user 10001, then UserActivity. Under the television
 * qualifier, the search button must open SearchTVActivity instead of SearchActivity.
 */
package com.zalvolio.video.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.navigation.NavigationView;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.CollectionActivity;
import com.zalvolio.video.activity.LogActivity;
import com.zalvolio.video.activity.LoginActivity;
import com.zalvolio.video.activity.MainActivity;
import com.zalvolio.video.activity.RewardActivity;
import com.zalvolio.video.activity.SearchActivity;
import com.zalvolio.video.activity.SearchTVActivity;
import com.zalvolio.video.activity.UploadActivity;
import com.zalvolio.video.activity.UserActivity;
import com.zalvolio.video.k.Vip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The home screen's buttons and drawer entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLinksTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static Class<?> opened(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest action opened. An action that starts nothing gives null here and fails with a
        // NullPointerException.
        return classOf(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion rather than as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static Class<?> click(MainActivity main, int id) {
        // performClick runs the click listener synchronously, so the intent is already recorded
        // when opened reads it.
        main.findViewById(id).performClick();
        return opened(main);
    }

    private static Class<?> drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return opened(main);
    }

    @Test
    public void phoneButtonsAndDrawerOpenTheirScreens() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and their listeners are attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SearchActivity.class, click(main, R.id.search_button));
        assertEquals(CollectionActivity.class, click(main, R.id.collection));
        assertEquals(LoginActivity.class, click(main, R.id.user));
        // The same activity and button are reused, so the switch to UserActivity shows that the
        // button reads login state at click time.
        Vip.load(main, "10001");
        assertEquals(UserActivity.class, click(main, R.id.user));
        assertEquals(UploadActivity.class, drawer(main, R.id.nav_upload));
        assertEquals(RewardActivity.class, drawer(main, R.id.nav_reward));
        assertEquals(LogActivity.class, drawer(main, R.id.nav_log));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvSearchOpensTheTvSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SearchTVActivity.class, click(main, R.id.search_button));
    }
}
