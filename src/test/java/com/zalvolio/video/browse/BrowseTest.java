/*
 * Opens the home screen and the schedule, category, collection and search screens under
 * Robolectric. It checks what StandInServer's catalogue puts on them, which requests each list
 * makes, and which screen a tapped poster starts. Views are found by walking the shown view tree
 * for an exact title. Lists are driven through SmartRefreshLayout pulls or RecyclerView scrolls,
 * and every wait polls a condition for up to fifteen seconds. Paging is checked through the offset
 * or page parameter recorded per request and the inserted ranges the adapters report, including
 * after filter changes and failed answers. A route is replaced per path to make a page fail, and
 * BrowseRoutes.install restores the routes.
 */
package com.zalvolio.video.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.CollectionActivity;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.activity.InfoTVActivity;
import com.zalvolio.video.activity.MainActivity;
import com.zalvolio.video.activity.SearchActivity;
import com.zalvolio.video.activity.SearchTVActivity;
import com.zalvolio.video.activity.TypeActivity;
import com.zalvolio.video.activity.WeekActivity;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.BrowseRoutes;
import standin.server.InfoRoutes;
import standin.server.StandInServer;
import standin.server.StandInServer.Reply;

/**
 * The four browsing screens, each opened from the home screen as a user would, on the server
 * stand-in's catalogue, down to the detail screen's intent.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Set only by openHome; tests that build screens directly leave it null.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        // Each test starts StandInServer before any screen is built, so the first requests already
        // reach it.
        StandInServer.start();
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) {
        // Every wait in this class shares this 15-second limit.
        AppStart.await(done, 15_000);
    }

    /** The first shown TextView under root with exactly this text, or null. */
    private static TextView find(View root, String text) {
        // A hidden view hides its whole subtree, because isShown also checks the ancestors, so
        // only visible titles match. The walk is depth first, returns the first match in child
        // order, and compares whole texts exactly.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the poster cell (its "main" view) whose title is name. */
    private static void clickShow(View root, String name) {
        // The loop climbs from the title to the first ancestor with id main, which is the view
        // that takes the click. The name must be shown and must sit under such a view.
        View view = find(root, name);
        while (view.getId() != R.id.main) view = (View) view.getParent();
        view.performClick();
    }

    /** Pulls the list up (load-more) or down (refresh) once the layout is back at rest. */
    private static void pull(SmartRefreshLayout refresh, boolean up) {
        // A pull is only started from rest. During a running refresh or load-more, autoRefresh or
        // autoLoadMore would decline and return false, which the assertion turns into a failure.
        await(() -> refresh.getState() == RefreshState.None);
        assertTrue(up ? refresh.autoLoadMore() : refresh.autoRefresh());
    }

    /** Records the ranges an adapter reports inserted, as "start+count". */
    private static List<String> insertions(RecyclerView list) {
        List<String> ranges = new ArrayList<>();
        // Only insertions made after the observer is registered are recorded. The returned list is
        // live, so later assertions read what was reported in the meantime. Example: 15 rows
        // followed by two appended gives 15+2.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String lastParam(String path, String name) {
        // Reads a parameter of the latest recorded request to path.
        return StandInServer.last("server.example", path).param(name);
    }

    /** The values of a parameter over the requests to path so far, in order. */
    private static List<String> params(String path, String name) {
        List<String> values = new ArrayList<>();
        // Covers every request since the server started, so callers slice off the earlier entries
        // by index when only later ones matter.
        for (StandInServer.Request r : StandInServer.requests()) if (r.path.equals(path)) values.add(r.param(name));
        return values;
    }

    /** The server answers path with a text that is no JSON. */
    private static void failing(String path) {
        // The text is not JSON, so the screen's reading of the answer fails for as long as this
        // route stands.
        StandInServer.route("server.example", path, r -> Reply.text("服务器错误"));
    }

    /** The first shown Banner under root, or null. */
    private static Banner banner(View root) {
        // Uses the same shown-only, depth-first walk as find, matching by type.
        if (!root.isShown()) return null;
        if (root instanceof Banner) return (Banner) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Banner found = banner(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows 4001..400n, collected by user 10001 in that order. */
    private static void collectShows(int n) {
        // Example: n of 3 adds shows 4001, 4002 and 4003, titled 收藏1 to 收藏3, and each is collected
        // by 10001 right after it is added.
        for (int i = 1; i <= n; i++) {
            InfoRoutes.addShow(String.valueOf(4000 + i), "tv", 0, "收藏" + i, 1);
            BrowseRoutes.collect("10001", String.valueOf(4000 + i));
        }
    }

    private static TypeActivity openTencentTv() throws Exception {
        // Opens the category browser directly for tencent tv, the same pair the home screen's 更多
        // entry passes.
        return (TypeActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class)
                .putExtra("type", "tencent").putExtra("action", "tv"));
    }

    @Test
    public void weekScheduleFromHomeOpensTheShowOfADay() throws Exception {
        // Show 2001 is added and scheduled beside 1001; both must then appear on the week screen.
        InfoRoutes.addShow("2001", "tv", 0, "周一新剧", 2);
        BrowseRoutes.schedule("1001", 0, 3);
        BrowseRoutes.schedule("2001", 0);
        openHome();
        // The hot page's first section is "tv": its entrance opens the schedule with type 0.
        await(() -> find(decor(home), "周更表") != null);
        find(decor(home), "周更表").performClick();
        // The entrance's intent carries type 0 and is then started as the week screen itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", -1));

        WeekActivity week = (WeekActivity) AppStart.start(intent);
        await(() -> find(decor(week), "周一新剧") != null);
        assertEquals("0", lastParam("/hot/weekList", "type"));
        TabLayout tabs = week.findViewById(R.id.tabs);
        // There are seven tabs, one per weekday, starting with Monday.
        assertEquals(7, tabs.getTabCount());
        assertEquals("周一", tabs.getTabAt(0).getText().toString());
        assertNotNull(find(decor(week), "山海长歌"));

        clickShow(decor(week), "周一新剧");
        Intent info = shadowOf(week).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2001", info.getStringExtra("videoId"));
    }

    @Test
    public void weekScheduleShowsItsShowsAgainAfterARotation() throws Exception {
        // The schedule comes after the screen has started, as over a real network.
        StandInServer.route("server.example", "/hot/weekList", r -> {
            Thread.sleep(300);
            return Reply.json("[[{\"id\":\"2001\",\"cover\":\"\",\"name\":\"周一新剧\",\"period\":\"全2集\"}],[],[],[],[],[],[]]");
        });
        // The delayed answer lands after setup. After recreate, the rebuilt screen must show the
        // list again, not only the first instance. The reply has seven day arrays with one show on
        // the first day.
        ActivityController<WeekActivity> controller = Robolectric.buildActivity(WeekActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class).putExtra("type", 0)).setup();
        await(() -> find(decor(controller.get()), "周一新剧") != null);
        controller.recreate();
        await(() -> find(decor(controller.get()), "周一新剧") != null);
    }

    @Test
    public void homeBannerPageOpensItsOwnShowWhenAnotherHasNoPoster() throws Exception {
        Vip.load(RuntimeEnvironment.getApplication(), "10001");
        // Clearing 1001's cover keeps it off the banner.
        InfoRoutes.show("1001").put("cover", "");
        openHome();
        // The hot page's "tv" banner shows 待播剧集 only (山海长歌 has no poster), then the ad page.
        await(() -> find(decor(home), "周更表") != null);
        // The banner's pages are read by reflection from its pages field. Page 0 is show 1003, and
        // page 1 is the ad page, which starts nothing.
        List<View> pages = ReflectionHelpers.getField(banner(decor(home)), "pages");
        assertEquals(2, pages.size());
        pages.get(0).performClick();
        assertEquals("1003", shadowOf(home).getNextStartedActivity().getStringExtra("videoId"));
        pages.get(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void categoryBrowserFiltersPagesAndOpensAShow() throws Exception {
        // 17 tencent tv shows in all; a phone grid has 3 columns, so a page is 15.
        for (int i = 1; i <= 15; i++) InfoRoutes.addShow(String.valueOf(3000 + i), "tv", 0, "剧集" + i, 1);
        InfoRoutes.show("3015").put("area", "美国");
        openHome();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the home pager holds the category fragments. The loop keeps the view of the
        // one whose action argument is tv, and the wait ends once its 更多 entry is shown.
        View[] tvPage = new View[1];
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if ("tv".equals(f.requireArguments().getString("action")) && f.getView() != null) tvPage[0] = f.getView();
            }
            return tvPage[0] != null && find(tvPage[0], "更多") != null;
        });
        find(tvPage[0], "更多").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The entry passes the source and the category as the type and action extras.
        assertEquals("tencent", intent.getStringExtra("type"));
        assertEquals("tv", intent.getStringExtra("action"));

        TypeActivity type = (TypeActivity) AppStart.start(intent);
        RecyclerView grid = type.findViewById(R.id.videoList);
        SmartRefreshLayout refresh = type.findViewById(R.id.refresh_layout);
        // The first page holds 15 shows, five rows of three.
        await(() -> count(grid) == 15);
        assertEquals("腾讯视频\t电视\t大全", ((TextView) type.findViewById(R.id.title)).getText().toString());
        LinearLayout rows = type.findViewById(R.id.main);
        // Three filter rows are built, and one of them offers the area just given to show 3015.
        assertEquals(3, rows.getChildCount());
        assertNotNull(find(rows, "美国"));

        // Pull-up appends the next page (the two added rows are reported); pull-down reloads the first.
        List<String> inserted = insertions(grid);
        pull(refresh, true);
        await(() -> count(grid) == 17);
        assertEquals(List.of("15+2"), inserted);
        // offset is the page number: the load-more asked for page 2, and the refresh asks for page
        // 1 and cuts the list back to 15 rows.
        assertEquals("2", lastParam("/hot/typeData", "offset"));
        pull(refresh, false);
        await(() -> "1".equals(lastParam("/hot/typeData", "offset")) && count(grid) == 15);

        // A filter lists its shows only.
        find(rows, "美国").performClick();
        // Only show 3015 has that area, so the filtered list holds one show.
        await(() -> count(grid) == 1);
        assertEquals("美国", lastParam("/hot/typeData", "area"));

        // A show without episodes (资料) opens nothing; a playable one opens by url and name.
        find(rows.getChildAt(1), "全部").performClick();
        // The second row's 全部 undoes the area filter and brings back all 15 first-page shows.
        await(() -> count(grid) == 15 && find(grid, "待播剧集") != null);
        clickShow(grid, "待播剧集");
        assertEquals("该剧未在中国大陆发行", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(type).getNextStartedActivity());
        clickShow(grid, "山海长歌");
        Intent info = shadowOf(type).getNextStartedActivity();
        assertEquals("http://media.example/hls/1001/1/index.m3u8", info.getStringExtra("url"));
        assertEquals("山海长歌", info.getStringExtra("name"));
    }

    @Test
    public void filterChangeRestartsLoadMoreAtPageTwo() throws Exception {
        // The 40 added shows plus the two the catalogue already has make 42, so the pages hold 15,
        // 15 and 12.
        for (int i = 1; i <= 40; i++) InfoRoutes.addShow(String.valueOf(3000 + i), "tv", 0, "剧集" + i, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class)
                .putExtra("type", "tencent").putExtra("action", "tv");
        TypeActivity type = (TypeActivity) AppStart.start(intent);
        RecyclerView grid = type.findViewById(R.id.videoList);
        SmartRefreshLayout refresh = type.findViewById(R.id.refresh_layout);
        await(() -> count(grid) == 15);
        pull(refresh, true);
        await(() -> count(grid) == 30);
        pull(refresh, true);
        await(() -> count(grid) == 42);
        assertEquals("3", lastParam("/hot/typeData", "offset"));

        // A filter restarts paging: its first page holds 15, and the next load-more asks for page
        // 2 with the filter's area, not page 4.
        find(type.findViewById(R.id.main), "中国大陆").performClick();
        await(() -> count(grid) == 15);
        pull(refresh, true);
        await(() -> count(grid) == 30);
        assertEquals("2", lastParam("/hot/typeData", "offset"));
        assertEquals("中国大陆", lastParam("/hot/typeData", "area"));
    }

    @Test
    public void failedRefreshOrLoadMoreEndsItsIndicatorAndKeepsTheList() throws Exception {
        for (int i = 1; i <= 15; i++) InfoRoutes.addShow(String.valueOf(3000 + i), "tv", 0, "剧集" + i, 1);
        TypeActivity type = openTencentTv();
        RecyclerView grid = type.findViewById(R.id.videoList);
        SmartRefreshLayout refresh = type.findViewById(R.id.refresh_layout);
        await(() -> count(grid) == 15);
        // With the route failing, both a refresh and a load-more must return the layout to rest
        // and leave the 15 rows untouched.
        failing("/hot/typeData");
        pull(refresh, false);
        await(() -> refresh.getState() == RefreshState.None);
        pull(refresh, true);
        await(() -> refresh.getState() == RefreshState.None);
        assertEquals(15, count(grid));

        // Once the server answers again, the next pull-up asks page 2, the one that failed.
        BrowseRoutes.install();
        // install puts back the normal routes. The failure did not advance the page counter, so
        // offset 2 is asked again.
        pull(refresh, true);
        await(() -> count(grid) == 17);
        assertEquals("2", lastParam("/hot/typeData", "offset"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvCategoryBrowserAsksEachPageOnce() throws Exception {
        for (int i = 1; i <= 40; i++) InfoRoutes.addShow(String.valueOf(3000 + i), "tv", 0, "剧集" + i, 1);
        TypeActivity type = openTencentTv();
        RecyclerView grid = type.findViewById(R.id.videoList);
        await(() -> count(grid) == 30);
        // The filter button opens the drawer (its slide needs drawing, which Robolectric does not
        // do, so it is then shown at once). A filter empties the list, which is then at its bottom
        // while page 1 of the filter loads; the next pull asks page 2.
        type.findViewById(R.id.filter).performClick();
        DrawerLayout drawer = type.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        LinearLayout rows = drawer.getChildAt(1).findViewById(R.id.main);
        await(() -> find(rows, "中国大陆") != null);
        // asked marks how many offsets were recorded before the filter, so only the filter's
        // requests are compared below.
        int asked = params("/hot/typeData", "offset").size();
        find(rows, "中国大陆").performClick();
        await(() -> count(grid) == 30 && "中国大陆".equals(lastParam("/hot/typeData", "area")));
        // Scrolling to the last row triggers the next load. The offsets after the filter must be
        // exactly 1 then 2, with no page repeated or skipped.
        grid.scrollToPosition(29);
        await(() -> count(grid) == 42);
        List<String> offsets = params("/hot/typeData", "offset");
        assertEquals(List.of("1", "2"), offsets.subList(asked, offsets.size()));
    }

    @Test
    public void collectionFromHomePagesTwentyAtATime() throws Exception {
        // Vip.load gives the collection screen user 10001, whose id goes out as userId.
        Vip.load(RuntimeEnvironment.getApplication(), "10001");
        for (int i = 1; i <= 25; i++) {
            InfoRoutes.addShow(String.valueOf(4000 + i), "tv", 0, "收藏" + i, 1);
            BrowseRoutes.collect("10001", String.valueOf(4000 + i));
        }
        openHome();
        home.findViewById(R.id.collection).performClick();
        CollectionActivity collection = (CollectionActivity) AppStart.start(shadowOf(home).getNextStartedActivity());
        RecyclerView list = collection.findViewById(R.id.video_list);
        SmartRefreshLayout refresh = collection.findViewById(R.id.refresh_layout);
        // A collection page holds 20 entries, so 25 collected shows make a full first page and a
        // short second one.
        await(() -> count(list) == 20 && find(list, "收藏1") != null);
        assertEquals("10001", lastParam("/collection/get", "userId"));

        // The second page is appended and reported as five new rows.
        List<String> inserted = insertions(list);
        pull(refresh, true);
        await(() -> count(list) == 25);
        assertEquals(List.of("20+5"), inserted);
        assertEquals("2", lastParam("/collection/get", "page"));
        // The last row is scrolled into view so that its title is shown for find.
        list.scrollToPosition(24);
        await(() -> find(list, "收藏25") != null);

        // A short page was the last: load-more asks no more.
        long asked = collectionRequests();
        // The five-entry second page was short, so load-more only shows 数据到底了 and the request
        // count stays the same.
        pull(refresh, true);
        await(() -> "数据到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asked, collectionRequests());

        clickShow(list, "收藏25");
        assertEquals("4025", shadowOf(collection).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvCollectionAsksEachPageOnce() throws Exception {
        Vip.load(RuntimeEnvironment.getApplication(), "10001");
        // 45 shows make pages of 20, 20 and 5.
        collectShows(45);
        CollectionActivity collection = (CollectionActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        RecyclerView list = collection.findViewById(R.id.video_list);
        await(() -> count(list) == 20);
        // Scrolled to the bottom, then moved there again before page 2 is in: page 2 is asked once.
        list.scrollBy(0, 10000);
        // After the first scroll reaches the bottom, this step back and forth reaches it a second
        // time while page 2 is still loading. Only pages 1 and 2 may be asked for, each once.
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        await(() -> count(list) >= 40);
        assertEquals(List.of("1", "2"), params("/collection/get", "page"));
    }

    @Test
    public void collectionServerErrorEndsTheLoadingAndSaysSo() throws Exception {
        Vip.load(RuntimeEnvironment.getApplication(), "10001");
        collectShows(25);
        // The first request already fails, so the progress view is hidden and the failure message
        // shown.
        failing("/collection/get");
        CollectionActivity collection = (CollectionActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        RecyclerView list = collection.findViewById(R.id.video_list);
        SmartRefreshLayout refresh = collection.findViewById(R.id.refresh_layout);
        await(() -> collection.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        assertEquals("收藏获取失败", ShadowToast.getTextOfLatestToast());

        // Once the server answers (its routes installed afresh), a refresh lists page 1; a failed
        // page 2 is asked again by the next pull.
        BrowseRoutes.install();
        // install resets the routes and the collections with them, which is why the shows are
        // collected again before each pull.
        collectShows(25);
        pull(refresh, false);
        await(() -> count(list) == 20);
        failing("/collection/get");
        pull(refresh, true);
        await(() -> refresh.getState() == RefreshState.None);
        // The failed page 2 leaves the 20 rows in place, and that page is asked again once the
        // server answers.
        assertEquals(20, count(list));
        BrowseRoutes.install();
        collectShows(25);
        pull(refresh, true);
        await(() -> count(list) == 25);
        assertEquals("2", lastParam("/collection/get", "page"));
    }

    @Test
    public void aTapWhileTheListIsBeingUpdatedOpensNothing() throws Exception {
        Vip.load(RuntimeEnvironment.getApplication(), "10001");
        BrowseRoutes.collect("10001", "1001");
        CollectionActivity collection = (CollectionActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        RecyclerView list = collection.findViewById(R.id.video_list);
        await(() -> find(list, "山海长歌") != null);
        // notifyDataSetChanged makes RecyclerView treat every row's position as unknown until the
        // next layout pass, and the tap comes before that pass. The tap must start nothing, in the
        // collection list and in the category grid alike.
        list.getAdapter().notifyDataSetChanged();
        clickShow(list, "山海长歌");
        assertNull(shadowOf(collection).getNextStartedActivity());

        TypeActivity type = openTencentTv();
        RecyclerView grid = type.findViewById(R.id.videoList);
        await(() -> find(grid, "山海长歌") != null);
        grid.getAdapter().notifyDataSetChanged();
        clickShow(grid, "山海长歌");
        assertNull(shadowOf(type).getNextStartedActivity());
    }

    private static long collectionRequests() {
        // Counts every request to the collection path since the server started.
        return StandInServer.requests().stream().filter(r -> r.path.equals("/collection/get")).count();
    }

    @Test
    public void collectionWithoutStoredUserAsksForNoneAndShowsNone() throws Exception {
        // The show is collected for 10001, but no user is loaded, so the request carries an empty
        // userId and the list stays empty.
        BrowseRoutes.collect("10001", "1001");
        CollectionActivity collection = (CollectionActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        await(() -> collection.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        assertEquals("", lastParam("/collection/get", "userId"));
        assertEquals(0, count(collection.findViewById(R.id.video_list)));
    }

    @Test
    public void searchFromHomeSuggestsListsAndOpensAShow() throws Exception {
        InfoRoutes.addShow("5001", "tv", 0, "山海新传", 2);
        openHome();
        home.findViewById(R.id.search_button).performClick();
        SearchActivity search = (SearchActivity) AppStart.start(shadowOf(home).getNextStartedActivity());
        AutoCompleteTextView bar = search.findViewById(R.id.search_bar);
        bar.setText("山海");
        // Typing into the bar asks for suggestions with wd set to the text. The two shows with
        // matching names come back, with 1001 first.
        await(() -> bar.getAdapter().getCount() == 2);
        assertEquals("山海", lastParam("/video/suggest", "wd"));
        assertEquals("山海长歌", bar.getAdapter().getItem(0));

        // The search button searches the same word and lists both matches; a tapped result opens
        // by its videoId.
        search.findViewById(R.id.search_button).performClick();
        RecyclerView list = search.findViewById(R.id.video_list);
        await(() -> count(list) == 2 && find(list, "山海新传") != null);
        assertEquals("山海", lastParam("/video/search", "wd"));
        clickShow(list, "山海新传");
        assertEquals("5001", shadowOf(search).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSearchTypesOnTheAlphabetAndPicksASuggestion() throws Exception {
        InfoRoutes.addShow("5002", "tv", 0, "ABC侦探", 2);
        openHome();
        home.findViewById(R.id.search_button).performClick();
        SearchTVActivity search = (SearchTVActivity) AppStart.start(shadowOf(home).getNextStartedActivity());
        RecyclerView suggestions = search.findViewById(R.id.search_suggest);
        // Each alphabet key extends the query, so the taps on A and B must produce a request for
        // AB.
        find(search.findViewById(R.id.aphabetList), "A").performClick();
        find(search.findViewById(R.id.aphabetList), "B").performClick();
        // the two keys' requests may reach the server in either order
        await(() -> find(suggestions, "ABC侦探") != null && StandInServer.requests().stream()
                .anyMatch(r -> r.path.startsWith("/video/suggest") && "AB".equals(r.param("wd"))));

        // Picking a suggestion searches for it, and on a television the result opens
        // InfoTVActivity.
        find(suggestions, "ABC侦探").performClick();
        RecyclerView list = search.findViewById(R.id.video_list);
        await(() -> find(list, "ABC侦探") != null);
        clickShow(list, "ABC侦探");
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(InfoTVActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("5002", info.getStringExtra("videoId"));
    }

    @Test
    public void emptySearchFieldAsksForAWordAndSearchesNothing() throws Exception {
        SearchActivity search = (SearchActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        List<StandInServer.Request> requests = StandInServer.requests();
        // Every recorded request is checked, so any request to the search path fails the test.
        for (StandInServer.Request request : requests) assertTrue(!request.path.startsWith("/video/search"));
    }
}
