// Stand-in for the app's own server (IPTool's http://server.example:4433/), history part: the playback
// positions of logged-in users. history/syncTime takes the app's local rows (the newer updateTime of a
// url wins), history/getTime gives a url's position, history/getCurrent the episode index (in the show's
// episodes, InfoRoutes) of a show's latest row, history/deleteTime drops a url's row.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All handlers share the rows map, which is guarded by synchronizing on it and cleared by
 * install() before the routes are registered. getCurrent works from the copy that rows(userId)
 * returns and maps the latest row to an index in the selections of InfoRoutes.show(id), giving 0
 * when nothing matches.
 */
public class HistoryRoutes {
    /**
     * userId + "\n" + url → {videoId, userId, url, updateTime, progressTime}.
     */
    private static final Map<String, JSONObject> rows = new LinkedHashMap<>();

    public static void install() {
        synchronized (rows) {
            rows.clear();
        }
        StandInServer.route("server.example", "/history/syncTime", HistoryRoutes::syncTime);
        StandInServer.route("server.example", "/history/getTime", HistoryRoutes::getTime);
        StandInServer.route("server.example", "/history/getCurrent", HistoryRoutes::getCurrent);
        StandInServer.route("server.example", "/history/deleteTime", HistoryRoutes::deleteTime);
    }

    /**
     * The rows kept for a user, oldest first.
     */
    public static List<JSONObject> rows(String userId) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows.values()) {
                if (row.getString("userId").equals(userId)) list.add(row);
            }
        }
        return list;
    }

    static StandInServer.Reply syncTime(StandInServer.Request request) {
        Object json = request.json();
        if (!(json instanceof JSONArray)) return StandInServer.Reply.text("fail");
        synchronized (rows) {
            for (Object o : (JSONArray) json) {
                JSONObject item = (JSONObject) o;
                String userId = item.getString("userId");
                String url = item.getString("url");
                if (userId == null || userId.isEmpty() || url == null) continue;
                JSONObject old = rows.get(userId + "\n" + url);
                if (old != null && old.getLongValue("updateTime") > item.getLongValue("updateTime")) continue;
                JSONObject row = new JSONObject(true);
                row.put("videoId", item.getString("videoId"));
                row.put("userId", userId);
                row.put("url", url);
                row.put("updateTime", item.getLongValue("updateTime"));
                row.put("progressTime", item.getLongValue("progressTime"));
                rows.put(userId + "\n" + url, row);
            }
        }
        return StandInServer.Reply.text("success");
    }

    static StandInServer.Reply getTime(StandInServer.Request request) {
        JSONObject row;
        synchronized (rows) {
            row = rows.get(request.param("userId", "") + "\n" + request.param("url", ""));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("success", row != null);
        answer.put("progressTime", row == null ? 0 : row.getLongValue("progressTime"));
        return StandInServer.Reply.json(answer);
    }

    static StandInServer.Reply getCurrent(StandInServer.Request request) {
        String id = request.param("id", "");
        JSONObject latest = null;
        for (JSONObject row : rows(request.param("userId", ""))) {
            if (id.equals(row.getString("videoId")) && (latest == null || row.getLongValue("updateTime") >= latest.getLongValue("updateTime"))) {
                latest = row;
            }
        }
        int current = 0;
        JSONObject show = InfoRoutes.show(id);
        if (latest != null && show != null) {
            JSONArray selections = show.getJSONArray("selections");
            for (int i = 0; i < selections.size(); i++) {
                if (selections.getJSONObject(i).getString("url").equals(latest.getString("url"))) current = i;
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("current", current);
        return StandInServer.Reply.json(answer);
    }

    static StandInServer.Reply deleteTime(StandInServer.Request request) {
        synchronized (rows) {
            rows.remove(request.param("userId", "") + "\n" + request.param("url", ""));
        }
        return StandInServer.Reply.text("success");
    }
}
