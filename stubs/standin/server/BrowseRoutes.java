// Stand-in for the app's own server (IPTool's http://server.example:4433/), browsing part: the weekly
// schedule (hot/weekList), the category browser's filters and pages (hot/typeList, hot/typeData), the
// users' collections (collection/get) and search results (video/search), all computed from the shows of
// the catalogue (InfoRoutes). Tests set a show's airing days with schedule and fill a collection with
// collect.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BrowseRoutes {
    static final int COLLECTION_PAGE = 20;
    static final int SEARCH_PAGE = 20;
    /** The filter groups of hot/typeList: label and the show field each filters on. */
    private static final String[][] GROUPS = {{"类型", "theme"}, {"地区", "area"}, {"年份", "year"}};

    /** Show id → the weekdays (0 = Monday … 6 = Sunday) it airs on, where set. */
    private static final Map<String, Set<Integer>> schedule = new LinkedHashMap<>();
    /** User id → collected show ids, oldest first. */
    private static final Map<String, List<String>> collections = new LinkedHashMap<>();

    public static void install() {
        synchronized (schedule) {
            schedule.clear();
        }
        synchronized (collections) {
            collections.clear();
        }
        StandInServer.route("server.example", "/hot/weekList", BrowseRoutes::weekList);
        StandInServer.route("server.example", "/hot/typeList", BrowseRoutes::typeList);
        StandInServer.route("server.example", "/hot/typeData", BrowseRoutes::typeData);
        StandInServer.route("server.example", "/collection/get", BrowseRoutes::collection);
        StandInServer.route("server.example", "/video/search", BrowseRoutes::search);
    }

    // ---- calls for tests ----

    /** Makes a show air on these weekdays only (0 = Monday). */
    public static void schedule(String id, Integer... days) {
        synchronized (schedule) {
            schedule.put(id, new LinkedHashSet<>(List.of(days)));
        }
    }

    /** Adds a show to the end of a user's collection. */
    public static void collect(String userId, String videoId) {
        synchronized (collections) {
            collections.computeIfAbsent(userId, k -> new ArrayList<>()).add(videoId);
        }
    }

    // ---- routes ----

    /**
     * GET hot/weekList?type=: seven arrays, Monday first, of the shows of that type airing that day,
     * each {id, cover, name, period}. A show with no days set airs on one day, by its place among the
     * shows of its type (the first on Monday, the second on Tuesday, …).
     */
    static StandInServer.Reply weekList(StandInServer.Request request) {
        int type = parseInt(request.param("type"), 0);
        JSONArray week = new JSONArray();
        for (int day = 0; day < 7; day++) week.add(new JSONArray());
        int index = 0;
        for (JSONObject show : InfoRoutes.shows()) {
            if (show.getIntValue("type") != type) continue;
            Set<Integer> days;
            synchronized (schedule) {
                days = schedule.get(show.getString("id"));
            }
            if (days == null) days = Set.of(index % 7);
            index++;
            for (int day : days) {
                JSONObject entry = new JSONObject(true);
                entry.put("id", show.getString("id"));
                entry.put("cover", show.getString("cover"));
                entry.put("name", show.getString("name"));
                entry.put("period", show.getString("period"));
                week.getJSONArray(day).add(entry);
            }
        }
        return StandInServer.Reply.json(week);
    }

    /**
     * GET hot/typeList?action=&type=: the category browser's source, {url, items}: url is
     * hot/typeData for this action and platform, items the filter groups, each {name, key,
     * selectors: [{name, value}]} starting with 全部 (value "") and then the values the matching shows
     * have, in catalogue order.
     */
    static StandInServer.Reply typeList(StandInServer.Request request) {
        String action = request.param("action", "");
        String platform = request.param("type", "");
        JSONArray items = new JSONArray();
        for (String[] group : GROUPS) {
            Set<String> values = new LinkedHashSet<>();
            for (JSONObject show : category(action, platform)) values.addAll(values(show, group[1]));
            JSONArray selectors = new JSONArray();
            selectors.add(selector("全部", ""));
            for (String value : values) selectors.add(selector(value, value));
            JSONObject item = new JSONObject(true);
            item.put("name", group[0]);
            item.put("key", group[1]);
            item.put("selectors", selectors);
            items.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("url", "http://" + request.host + ":" + request.port + "/hot/typeData?action="
                + encode(action) + "&type=" + encode(platform));
        answer.put("items", items);
        return StandInServer.Reply.json(answer);
    }

    /**
     * GET hot/typeData?action=&type=&offset=&pageSize= plus a value for any filter key:
     * {"data": [NaviItem]} of page offset (1-based) of the matching shows. A show is linked by its
     * first episode's url; one with no episode has no link and the label 资料.
     */
    static StandInServer.Reply typeData(StandInServer.Request request) {
        List<JSONObject> shows = new ArrayList<>();
        for (JSONObject show : category(request.param("action", ""), request.param("type", ""))) {
            boolean match = true;
            for (String[] group : GROUPS) {
                String wanted = request.param(group[1], "");
                if (!wanted.isEmpty() && !values(show, group[1]).contains(wanted)) match = false;
            }
            if (match) shows.add(show);
        }
        JSONArray data = new JSONArray();
        for (JSONObject show : page(shows, parseInt(request.param("offset"), 1), parseInt(request.param("pageSize"), 30))) {
            JSONArray selections = show.getJSONArray("selections");
            boolean playable = selections != null && !selections.isEmpty();
            data.add(naviItem(playable ? selections.getJSONObject(0).getString("url") : "", show,
                    playable ? show.getString("period") : "资料"));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("data", data);
        return StandInServer.Reply.json(answer);
    }

    /**
     * GET collection/get?userId=&page=: a JSON array of up to twenty {videoId, name, cover, source,
     * uptodate} of page (1-based) of the user's collection; an unknown or empty user has none. A show
     * is up to date once the user's history (HistoryRoutes) holds its last episode.
     */
    static StandInServer.Reply collection(StandInServer.Request request) {
        String userId = request.param("userId", "");
        List<JSONObject> shows = new ArrayList<>();
        synchronized (collections) {
            for (String id : collections.getOrDefault(userId, List.of())) {
                JSONObject show = InfoRoutes.show(id);
                if (show != null) shows.add(show);
            }
        }
        Set<String> watched = new LinkedHashSet<>();
        for (JSONObject row : HistoryRoutes.rows(userId)) watched.add(row.getString("url"));
        JSONArray answer = new JSONArray();
        for (JSONObject show : page(shows, parseInt(request.param("page"), 1), COLLECTION_PAGE)) {
            JSONArray selections = show.getJSONArray("selections");
            JSONObject entry = new JSONObject(true);
            entry.put("videoId", show.getString("id"));
            entry.put("name", show.getString("name"));
            entry.put("cover", show.getString("cover"));
            entry.put("source", show.getString("source"));
            entry.put("uptodate", selections == null || selections.isEmpty()
                    || watched.contains(selections.getJSONObject(selections.size() - 1).getString("url")));
            answer.add(entry);
        }
        return StandInServer.Reply.json(answer);
    }

    /**
     * GET video/search?wd=&page=: {"data": [NaviItem]} of page (1-based, twenty a page) of the shows
     * whose name contains wd (case ignored), linked as "id=<id>"; an empty wd finds nothing.
     */
    static StandInServer.Reply search(StandInServer.Request request) {
        String needle = request.param("wd", "").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> shows = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (JSONObject show : InfoRoutes.shows()) {
                if (show.getString("name").toLowerCase(Locale.ROOT).contains(needle)) shows.add(show);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject show : page(shows, parseInt(request.param("page"), 1), SEARCH_PAGE)) {
            data.add(naviItem("id=" + show.getString("id"), show, show.getString("period")));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("data", data);
        return StandInServer.Reply.json(answer);
    }

    // ---- helpers ----

    /** The shows of a category key (tv, film, …) on a platform (a show's source). */
    private static List<JSONObject> category(String action, String platform) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject show : InfoRoutes.shows()) {
            if (InfoRoutes.kind(show).equals(action) && platform.equals(show.getString("source"))) list.add(show);
        }
        return list;
    }

    /** The values a show has for a filter field; theme holds several, split by "/". */
    private static List<String> values(JSONObject show, String field) {
        String value = show.getString(field);
        if (value == null || value.isEmpty()) return List.of();
        return field.equals("theme") ? List.of(value.split("/")) : List.of(value);
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= list.size()) return List.of();
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject naviItem(String url, JSONObject show, String label) {
        JSONObject item = new JSONObject(true);
        item.put("url", url);
        item.put("name", show.getString("name"));
        item.put("poster", show.getString("cover"));
        item.put("label", label);
        return item;
    }

    private static JSONObject selector(String name, String value) {
        JSONObject selector = new JSONObject(true);
        selector.put("name", name);
        selector.put("value", value);
        return selector;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
