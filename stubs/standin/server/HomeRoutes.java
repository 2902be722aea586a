// Stand-in for the app's own server (IPTool's http://server.example:4433/), home part: hot/list gives
// the sections of one home page from the shows of the catalogue (InfoRoutes).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds hot/list on every call from InfoRoutes' live catalogue, so shows a test adds appear on
 * the next request; an action naming no category gives an empty array, and each section lists its
 * shows twice, as banner entries and as rows.
 */
public class HomeRoutes {
    public static void install() {
        StandInServer.route("server.example", "/hot/list", HomeRoutes::list);
    }

    /**
     * GET hot/list?action=: a JSON array of NaviItem rows. Each section is a header row (hasHeader,
     * type, extend = banner entries) followed by its shows. action "hot" has one section per
     * category ("tv", "film", ...); a category key has one section per platform
     * ("tencent-tv", ...) of that category's shows. Shows are linked as "id=<id>".
     */
    static StandInServer.Reply list(StandInServer.Request request) {
        String action = request.param("action", "hot");
        Map<String, List<JSONObject>> sections = new LinkedHashMap<>();
        for (JSONObject show : InfoRoutes.shows()) {
            String kind = InfoRoutes.kind(show);
            String section;
            if (action.equals("hot")) {
                section = kind;
            } else if (action.equals(kind)) {
                section = show.getString("source") + "-" + kind;
            } else {
                continue;
            }
            sections.computeIfAbsent(section, k -> new ArrayList<>()).add(show);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> section : sections.entrySet()) {
            JSONObject header = new JSONObject(true);
            header.put("hasHeader", true);
            header.put("type", section.getKey());
            JSONArray extend = new JSONArray();
            for (JSONObject show : section.getValue()) {
                JSONObject entry = new JSONObject(true);
                entry.put("name", show.getString("name"));
                entry.put("subTitle", show.getString("period"));
                entry.put("poster", show.getString("cover"));
                entry.put("url", "id=" + show.getString("id"));
                extend.add(entry);
            }
            header.put("extend", extend);
            rows.add(header);
            for (JSONObject show : section.getValue()) {
                JSONObject item = new JSONObject(true);
                item.put("hasHeader", false);
                item.put("type", section.getKey());
                item.put("url", "id=" + show.getString("id"));
                item.put("name", show.getString("name"));
                item.put("poster", show.getString("cover"));
                item.put("label", show.getString("period"));
                rows.add(item);
            }
        }
        return StandInServer.Reply.json(rows);
    }
}
