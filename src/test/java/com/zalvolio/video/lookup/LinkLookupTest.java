/*
 * Checks the link lookup chain against StandInServer routes. loadConfigs runs InitService's
 * "script" task and polls until the configs are in. Tests then build a VideoGoar for episode 2 of
 * show 1001 and pass it to VideoApi, which needs setApi before start. Results are compared as
 * "preType url" strings; SourceRoutes.log shows what each source recorded for the video id, and
 * StandInServer.requests shows which HTTP calls a lookup made, which is how caching is measured.
 * The last tests each exercise one piece: ScriptExecuter's multi_html mode, VideoGoar scoring,
 * PreSniffVideo's verify kinds and the two HTTP clients' cache folders.
 */
package com.zalvolio.video.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.bean.ScriptExecuter;
import com.zalvolio.video.service.InitService;
import com.zalvolio.video.tool.net.AnalysisTool;
import com.zalvolio.video.tool.net.PreSniffVideo;
import com.zalvolio.video.tool.net.VideoApi;
import com.zalvolio.video.tool.net.VideoGoar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.network.CachingClientProvider;
import app.network.LargeCacheClientProvider;
import standin.StandInRule;
import standin.server.InfoRoutes;
import standin.server.SourceRoutes;
import standin.server.StandInServer;

/**
 * Source configs from the app's server, and one episode's links through each kind of source the
 * configs name (CMS, app CMS, parse API, scraped site), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkLookupTest {
    @Rule public final StandInRule server = new StandInRule();

    /** The start's InitService task "script" (IPTool.load, then AnalysisTool.initScript). */
    private static List<AnalysisTool.Api> loadConfigs() throws InterruptedException {
        // handleIntent may return before the configs have arrived, so the loop below waits for
        // them.
        Robolectric.buildIntentService(InitService.class, new Intent().setAction("script")).create().handleIntent();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 s; at least four APIs and a recorded script request mark
        // the load as done.
        while (AnalysisTool.getApis().size() < 4 || StandInServer.last("server.example", "/video/script") == null) {
            if (System.currentTimeMillis() > end) fail("source configs not loaded");
            Thread.sleep(10);
        }
        return AnalysisTool.getApis();
    }

    /** Episode 2 of the catalogue's show 1001, as the play screen asks for it. */
    private static VideoGoar episode2(String year) {
        // Index 1 of the show's selections is episode 2; its url is the page handed to VideoGoar.
        String page = InfoRoutes.show("1001").getJSONArray("selections").getJSONObject(1).getString("url");
        // Only the year varies between tests; type 0 with current 2 and "第2集" names the episode as
        // the play screen does.
        return new VideoGoar(page).setId("s1001").setName("山海长歌").setYear(year).setType(0)
                .setCurrent(2).setCurrentText("第2集");
    }

    private static List<PreSniffVideo> lookup(String api, String year) {
        VideoApi videoApi = new VideoApi(api, episode2(year));
        // setApi selects the config for the key and must run before start.
        videoApi.setApi();
        return videoApi.start();
    }

    private static List<String> urls(List<PreSniffVideo> videos) {
        List<String> urls = new ArrayList<>();
        // One entry per link, e.g. "2 " followed by the stream URL, so a whole lookup compares as
        // a single string.
        for (PreSniffVideo video : videos) urls.add(video.getPreType() + " " + video.getUrl());
        return urls;
    }

    @Test
    public void sourceConfigsLoadFromTheServer() throws Exception {
        List<AnalysisTool.Api> apis = loadConfigs();

        List<String> rows = new ArrayList<>();
        for (AnalysisTool.Api api : apis) {
            rows.add(api.getKey() + " " + api.getName() + " " + api.getType() + " " + api.getQuality() + " " + api.isFast());
        }
        // Key, name, type, quality and isFast for every API, in getApis order.
        assertEquals("[cms1 示例影视 CMS 6 true, app1 示例App CMS 5 false, jx1 示例解析 解析 4 false, web1 示例站 搜索 7 false, "
                + "jx-code 验证码解析 解析 3 false, jx-page 验证页解析 解析 3 false, ua1 示例请求头 CMS 1 false]", rows.toString());
        assertEquals(0, AnalysisTool.getScriptObj().getJSONObject("web1").getIntValue("type"));
    }

    @Test
    public void eachSourceTypeFindsTheEpisode() throws Exception {
        loadConfigs();

        assertEquals("[2 " + SourceRoutes.streamUrl("cms", "1001", 2) + "]", urls(lookup("cms1", "2023")).toString());
        // CMS lookups log the catalogue id found for video s1001.
        assertEquals("1001", SourceRoutes.log("s1001", "cms1"));
        assertEquals("[2 " + SourceRoutes.streamUrl("app", "1001", 2) + "]", urls(lookup("app1", "2023")).toString());

        // the parse API: a link to resolve, then PreSniffVideo.jx() asks it for the stream
        List<PreSniffVideo> parsed = lookup("jx1", "2023");
        assertEquals(1, parsed.size());
        assertEquals(PreSniffVideo.PRETYPE_JX, parsed.get(0).getPreType());
        parsed.get(0).jx();
        assertEquals(SourceRoutes.streamUrl("jx", "1001", 2), parsed.get(0).getUrl());
        assertEquals("m3u8", parsed.get(0).getType());
        // A source whose name ends in 解析 gets no log entry.
        assertNull("a site named …解析 is not logged", SourceRoutes.log("s1001", "jx1"));

        // the scraped site: search page, verify (year, kind), play lines (sorted), each line's list
        assertEquals("[2 " + SourceRoutes.streamUrl("web-line2", "1001", 2) + ", 2 " + SourceRoutes.streamUrl("web-line1", "1001", 2) + "]",
                urls(lookup("web1", "2023")).toString());
        assertEquals("http://site.example/detail/1001.html", SourceRoutes.log("s1001", "web1"));
        assertEquals("山海长歌", StandInServer.last("site.example", "/search").param("wd"));
    }

    @Test
    public void scrapedLinksAreCachedForTheVideo() throws Exception {
        loadConfigs();
        lookup("web1", "2023");
        // Counts the site's requests after the first lookup, before the second runs.
        int searches = searches();

        assertEquals(2, lookup("web1", "2023").size());
        // An equal count means the second lookup made no request to the site.
        assertEquals("the second lookup comes from the cache", searches, searches());
    }

    private static int searches() {
        int count = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.host.equals("site.example")) count++;
        }
        return count;
    }

    @Test
    public void theStoredDetailGivesTheLinksWithoutANewSearch() throws Exception {
        loadConfigs();
        lookup("cms1", "2023");
        // Marks where the second lookup's requests begin in the log.
        int requests = StandInServer.requests().size();

        assertEquals("[2 " + SourceRoutes.streamUrl("cms", "1001", 2) + "]", urls(lookup("cms1", "2023")).toString());
        List<String> paths = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests().subList(requests, StandInServer.requests().size())) {
            paths.add(request.path + " " + request.param("ac", ""));
        }
        // Only the log read and a detail request (ac=detail) are sent, with no search.
        assertEquals("[/log/get , /api.php/provide/vod/ detail]", paths.toString());
        assertEquals("1001", SourceRoutes.log("s1001", "cms1"));
    }

    @Test
    public void aCandidateOfAnotherYearIsRejected() throws Exception {
        loadConfigs();

        // The catalogue's year does not match 2019, so both sources return nothing and log
        // nothing.
        assertTrue(lookup("cms1", "2019").isEmpty());
        assertTrue(lookup("web1", "2019").isEmpty());
        assertNull(SourceRoutes.log("s1001", "cms1"));
        assertNull(SourceRoutes.log("s1001", "web1"));

        // a video of unknown year: a candidate with a year is rejected and the next (no year) tried
        InfoRoutes.addShow("1004", "tv", 0, "山海长歌(重映)", 3).put("year", "");
        assertEquals("[2 " + SourceRoutes.streamUrl("cms", "1004", 2) + "]", urls(lookup("cms1", "")).toString());
        assertEquals("[2 " + SourceRoutes.streamUrl("app", "1004", 2) + "]", urls(lookup("app1", "")).toString());
    }

    @Test
    public void aVarietyEpisodeIsFoundByItsTextOnly() throws Exception {
        loadConfigs();
        String page = InfoRoutes.show("1001").getJSONArray("selections").getJSONObject(1).getString("url");

        // For variety type 2 only the text counts: "第02集" finds episode 2, while an empty text
        // finds nothing.
        for (String text : new String[]{"第02集", ""}) {
            VideoApi videoApi = new VideoApi("app1", new VideoGoar(page).setId("s1001").setName("山海长歌").setYear("2023")
                    .setType(2).setCurrent(2).setCurrentText(text));
            videoApi.setApi();
            assertEquals(text, text.isEmpty() ? "[]" : "[2 " + SourceRoutes.streamUrl("app", "1001", 2) + "]",
                    urls(videoApi.start()).toString());
        }
    }

    @Test
    public void multiHtmlSendsEachValue() {
        // multi substitutes each value, 1 and then 2, into data.page, giving one request per value
        // whose li titles are merged.
        ScriptExecuter executer = ScriptExecuter.getInstance("{\"url\":\"http://site.example/list\",\"method\":\"GET\",\"cpu\":1,"
                + "\"data\":{\"page\":\"0\"},\"multi\":{\"path\":\"object:data\",\"key\":\"page\",\"values\":[\"1\",\"2\"]},"
                + "\"contentType\":\"multi_html\",\"output\":[{\"name\":\"data\",\"path\":\"li\",\"pattern\":[{\"outname\":\"title\",\"format\":\"{@value=text}\"}]}]}");

        JSONObject result = executer.execute();

        // Results keep request order, then item order within each page.
        assertEquals("[第1页-1, 第1页-2, 第2页-1, 第2页-2]", titles(result));
        List<String> pages = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals("/list")) pages.add(request.param("page"));
        }
        // The data's default page "0" is never sent; only the multi values are.
        assertEquals("[1, 2]", pages.toString());
    }

    private static String titles(JSONObject result) {
        List<String> titles = new ArrayList<>();
        for (Object o : result.getJSONArray("data")) titles.add(((JSONObject) o).getString("title"));
        return titles.toString();
    }

    @Test
    public void scoringDoesNotDependOnTheOrderOfCandidates() {
        VideoGoar goar = new VideoGoar("http://x/1").setName("远行者2").setSeries("远行者").setSeason("第二季");
        // A name with the series and season scores 100.
        assertEquals(100, goar.getRatio("远行者 第二季"), 0.001);
        // Scoring another season's candidate must not change how later candidates are scored.
        goar.blurMatch("远行者 第一季", goar.getRatio("远行者 第一季"));

        assertEquals("the next candidate is still scored against series and season", 100, goar.getRatio("远行者 第二季"), 0.001);

        // no bonus for a name part or a series the video does not have
        assertEquals(0, new VideoGoar("http://x/2").setName("Voyager").blurMatch("Pioneer", 0), 0.001);
        assertEquals(0, new VideoGoar("http://x/3").setName("山海长歌").blurMatch("远行者", 0), 0.001);
    }

    @Test
    public void verifyAndVerifyCodeAreTwoKinds() {
        JSONObject code = new JSONObject();
        code.put("url", "http://site.example/check");
        code.put("code", true);

        // A "code" of true gives the verify-code kind; false gives a different kind.
        assertEquals(PreSniffVideo.PRETYPE_VERIFY_CODE, new PreSniffVideo(code).getPreType());
        code.put("code", false);
        assertNotEquals(PreSniffVideo.PRETYPE_VERIFY_CODE, new PreSniffVideo(code).getPreType());
    }

    @Test
    public void theTwoHttpCachesHaveTheirOwnFolders() {
        // Each client has its own cache directory, so the two caches do not share a folder.
        assertNotEquals(CachingClientProvider.getClient().cache().directory(),
                LargeCacheClientProvider.getClient().cache().directory());
    }
}
