// Stand-in for the app's own server (IPTool's http://server.example:4433/), start part: video/live (is the
// server live; IPTool.load) and video/suggest (search suggestions; SearchKeyTool). Suggestions come from the
// names of the catalogue's shows (InfoRoutes) and from what users searched for, most searched first.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoRoutes {
    static final int MAX_SUGGESTIONS = 10;

    /** Searched keywords with how often each was asked for, in first-asked order. */
    private static final Map<String, Integer> searched = new LinkedHashMap<>();

    public static void install() {
        synchronized (searched) {
            searched.clear();
        }
        StandInServer.route("server.example", "/video/live", VideoRoutes::live);
        StandInServer.route("server.example", "/video/suggest", VideoRoutes::suggest);
    }

    /** GET video/live: {"live":true} (the stand-in is always live). */
    static StandInServer.Reply live(StandInServer.Request request) {
        JSONObject answer = new JSONObject();
        answer.put("live", true);
        return StandInServer.Reply.json(answer);
    }

    /**
     * GET video/suggest?wd=: a JSON array of up to ten strings. An empty wd gives the default list:
     * the most searched keywords, then the catalogue's names. Otherwise the keywords and names that
     * contain wd (case ignored), most searched first; wd itself is counted as searched.
     */
    static StandInServer.Reply suggest(StandInServer.Request request) {
        String wd = request.param("wd", "").trim();
        String needle = wd.toLowerCase(Locale.ROOT);
        List<String> candidates;
        synchronized (searched) {
            candidates = new ArrayList<>(searched.keySet());
            candidates.sort((a, b) -> searched.get(b) - searched.get(a));
            if (!wd.isEmpty()) {
                searched.merge(wd, 1, Integer::sum);
            }
        }
        for (JSONObject show : InfoRoutes.shows()) {
            candidates.add(show.getString("name"));
        }
        JSONArray answer = new JSONArray();
        for (String candidate : candidates) {
            if (answer.size() >= MAX_SUGGESTIONS) break;
            if (candidate.toLowerCase(Locale.ROOT).contains(needle) && !answer.contains(candidate)) {
                answer.add(candidate);
            }
        }
        return StandInServer.Reply.json(answer);
    }
}
