// Stand-in for the video sources the link lookup reads, and for the app server's routes it calls
// (IPTool's http://server.example:4433/): video/script (the source configs), video/adblock (the ad
// filter of the local stream proxy) and log/get, log/delete, log/add (the page a source found for a
// show, kept per seasonId and api). The sources, on hosts of their own, offer the shows of the
// catalogue (InfoRoutes):
//   cms.example      a MacCMS-style API (?ac=list&wd=, ?ac=detail&ids=),
//   appcms.example   an app-CMS API (search?text=, video_detail?id=),
//   jx.example       a parse API turning an episode's page URL into {url},
//   site.example     a web site scraped by the configs' scripts (search page, detail page with the
//                    year, kind and play lines, a JSON list of a line's episodes),
//   cdn.example      the streams they all link to: a master playlist naming a nested one, whose
//                    segments are AES-128 encrypted, with an ad segment in between (/ad/).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * install empties the log map and registers every host's handler. Each source reads InfoRoutes'
 * catalogue on every request, so only shows with episodes are found. Every link goes through
 * streamUrl with its own source tag in the path (cms, app, the src of a parse call, or web- plus
 * the line), which tells a test which source a stream came from. key derives a show's key from its
 * id alone, so the key route and the segment cipher always agree.
 */
public class SourceRoutes {
    public static final String CDN_HOST = "cdn.example";
    static final int SEGMENTS = 3;
    static final String AD_FILTER = "/ad/";

    /** seasonId + "\n" + api → detail (log/*). */
    private static final Map<String, String> logs = new LinkedHashMap<>();

    public static void install() {
        synchronized (logs) {
            logs.clear();
        }
        StandInServer.route("server.example", "/video/script", r -> StandInServer.Reply.json(configs()));
        StandInServer.route("server.example", "/video/adblock", r -> StandInServer.Reply.json("{\"regex\":[\"" + AD_FILTER + "\"]}"));
        StandInServer.route("server.example", "/log/", SourceRoutes::log);
        StandInServer.route("cms.example", "/api.php/provide/vod/", SourceRoutes::cms);
        StandInServer.route("appcms.example", "/xgapp.php/v2/", SourceRoutes::appCms);
        StandInServer.route("jx.example", "/parse/", SourceRoutes::parse);
        StandInServer.route("jx.example", "/ua/", r -> StandInServer.Reply.json(new JSONObject().fluentPut("url", r.param("url", "").replace("/vod/cms/", "/vod/ua/"))));
        StandInServer.route("site.example", "/", SourceRoutes::site);
        StandInServer.route(CDN_HOST, "/", SourceRoutes::cdn);
    }

    /** What log/add kept for a seasonId and api, or null. */
    public static String log(String seasonId, String api) {
        synchronized (logs) {
            return logs.get(seasonId + "\n" + api);
        }
    }

    /** The stream address a source gives for an episode. */
    public static String streamUrl(String source, String showId, int episode) {
        return "http://" + CDN_HOST + "/vod/" + source + "/" + showId + "/" + episode + "/index.m3u8";
    }

    /**
     * One config per kind of source, keyed by api: type 4 (CMS), 5 (app CMS), 3 (parse API, JSON
     * answer) and 0 (scraped by search, verify, api and fetch scripts); then two parse APIs whose
     * site asks for verification first (VerifyRoutes): a captcha, and a page challenge. Last, a
     * CMS whose parse links (VideoApi gives them a User-Agent) lead to the "ua" stream, which
     * answers only that User-Agent.
     */
    static String configs() {
        return "{"
                + "\"cms1\":{\"website\":\"示例影视\",\"type\":4,\"cms\":\"http://cms.example/api.php/provide/vod/\",\"quality\":6,\"fast\":true},"
                + "\"app1\":{\"website\":\"示例App\",\"type\":5,\"app_cms\":\"http://appcms.example/xgapp.php/v2/\",\"accept_jx\":\"\",\"quality\":5},"
                + "\"jx1\":{\"website\":\"示例解析\",\"type\":3,\"api\":\"http://jx.example/parse/?url=\",\"quality\":4},"
                + "\"web1\":{\"website\":\"示例站\",\"type\":0,\"quality\":7,"
                + "\"search\":{\"url\":\"http://site.example/search\",\"method\":\"GET\",\"data\":{\"wd\":\"%wd\"},\"contentType\":\"html\","
                + "\"output\":[{\"name\":\"data\",\"path\":\"ul.list a\",\"pattern\":[{\"outname\":\"title\",\"format\":\"{@value=text}\"},{\"outname\":\"href\",\"format\":\"{@value=abs:href}\"}]}]},"
                + "\"verify\":{\"url\":\"%url\",\"method\":\"GET\",\"contentType\":\"html\",\"output\":["
                + "{\"name\":\"year\",\"path\":\"span.year\",\"pattern\":[{\"outname\":\"text\",\"format\":\"{@value=text}\"}]},"
                + "{\"name\":\"type\",\"path\":\"span.type\",\"pattern\":[{\"outname\":\"text\",\"format\":\"{@value=text}\"}]}]},"
                + "\"api\":{\"url\":\"%url\",\"method\":\"GET\",\"contentType\":\"html\",\"sort\":{\"线路二\":2},"
                + "\"output\":[{\"name\":\"api\",\"path\":\"div.lines a\",\"pattern\":[{\"outname\":\"name\",\"format\":\"{@value=text}\"},{\"outname\":\"path\",\"format\":\"{@value=data-path}\"}]}]},"
                + "\"fetch\":{\"url\":\"http://site.example/api/play\",\"method\":\"GET\",\"data\":{\"url\":\"%url\",\"path\":\"%path\"},\"contentType\":\"json\","
                + "\"output\":[{\"name\":\"data\",\"path\":\"array:list\",\"pattern\":[{\"outname\":\"title\",\"format\":\"{@value=title}\"},"
                + "{\"outname\":\"href\",\"format\":\"{@value=href}\"},{\"outname\":\"api\",\"format\":\"%api\"},{\"outname\":\"sniff\",\"format\":\"false\"}]}]}},"
                + "\"jx-code\":{\"website\":\"验证码解析\",\"type\":3,\"api\":\"http://jx.example/parse/?src=jx-code&url=\",\"quality\":3,"
                + "\"check\":{\"needCode\":true,\"verifyUrl\":\"" + VerifyRoutes.base() + "captcha\",\"submitUrl\":\"get:" + VerifyRoutes.base() + "submit?code=\","
                + "\"checkUrl\":\"" + VerifyRoutes.base() + "check\",\"checkTitle\":\"" + VerifyRoutes.PASS_TITLE + "\"}},"
                + "\"jx-page\":{\"website\":\"验证页解析\",\"type\":3,\"api\":\"http://jx.example/parse/?src=jx-page&url=\",\"quality\":3,"
                + "\"check\":{\"needCode\":false,\"checkUrl\":\"" + VerifyRoutes.base() + "page\",\"checkTitle\":\"" + VerifyRoutes.PASS_TITLE + "\"}},"
                + "\"ua1\":{\"website\":\"示例请求头\",\"type\":4,\"cms\":\"http://cms.example/api.php/provide/vod/\",\"parse_api\":\"http://jx.example/ua/?url=\",\"quality\":1}"
                + "}";
    }

    // ---- the app server's log/* ----

    static StandInServer.Reply log(StandInServer.Request request) {
        switch (request.path) {
            case "/log/get": {
                JSONObject answer = new JSONObject();
                answer.put("detail", log(request.param("seasonId", ""), request.param("api", "")));
                return StandInServer.Reply.json(answer);
            }
            case "/log/delete":
                synchronized (logs) {
                    logs.remove(request.param("seasonId", "") + "\n" + request.param("api", ""));
                }
                return StandInServer.Reply.json("{\"success\":true}");
            case "/log/add": {
                Object body = request.json();
                if (!(body instanceof JSONObject)) return StandInServer.Reply.json("{\"success\":false}");
                JSONObject entry = (JSONObject) body;
                synchronized (logs) {
                    logs.put(entry.getString("seasonId") + "\n" + entry.getString("api"), entry.getString("detail"));
                }
                return StandInServer.Reply.json("{\"success\":true}");
            }
            default:
                return StandInServer.Reply.notFound("no such log route");
        }
    }

    // ---- sources ----

    /** Shows with episodes whose name matches the keyword (either contains the other). */
    private static JSONArray find(String keyword) {
        JSONArray found = new JSONArray();
        for (JSONObject show : InfoRoutes.shows()) {
            String name = show.getString("name");
            if (episodes(show) > 0 && !keyword.isEmpty() && (name.contains(keyword) || keyword.contains(name))) {
                found.add(show);
            }
        }
        return found;
    }

    private static int episodes(JSONObject show) {
        return show.getJSONArray("selections").size();
    }

    /** "第01集$url#第02集$url…" with the source's stream addresses. */
    private static String playUrl(String source, JSONObject show) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= episodes(show); i++) {
            if (i > 1) text.append('#');
            text.append(String.format(Locale.US, "第%02d集$", i)).append(streamUrl(source, show.getString("id"), i));
        }
        return text.toString();
    }

    private static String kindName(JSONObject show) {
        return show.getIntValue("type") == 1 ? "动作片" : "国产剧";
    }

    static StandInServer.Reply cms(StandInServer.Request request) {
        String ac = request.param("ac", "");
        JSONArray list = new JSONArray();
        if (ac.equals("list")) {
            for (Object o : find(request.param("wd", ""))) {
                JSONObject show = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("vod_id", show.getString("id"));
                item.put("vod_name", show.getString("name"));
                item.put("type_name", kindName(show));
                list.add(item);
            }
        } else if (ac.equals("detail")) {
            // ids is taken as a single id, whereas a MacCMS API accepts a comma-separated list of
            // them.
            JSONObject show = InfoRoutes.show(request.param("ids", ""));
            if (show != null) {
                JSONObject item = new JSONObject(true);
                item.put("vod_id", show.getString("id"));
                item.put("vod_name", show.getString("name"));
                item.put("vod_year", show.getString("year"));
                item.put("type_name", kindName(show));
                item.put("vod_play_from", "cdn");
                item.put("vod_play_url", playUrl("cms", show));
                list.add(item);
            }
        } else {
            return StandInServer.Reply.notFound("unknown ac");
        }
        JSONObject answer = new JSONObject(true);
        // The answer carries only code, pagecount and list, where a MacCMS API also sends msg,
        // page, limit and total.
        answer.put("code", 1);
        answer.put("pagecount", 1);
        answer.put("list", list);
        return StandInServer.Reply.json(answer);
    }

    static StandInServer.Reply appCms(StandInServer.Request request) {
        String path = request.path.substring("/xgapp.php/v2/".length());
        JSONObject answer = new JSONObject(true);
        if (path.equals("search")) {
            JSONArray data = new JSONArray();
            for (Object o : find(request.param("text", ""))) {
                JSONObject show = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("vod_id", show.getString("id"));
                item.put("vod_name", show.getString("name"));
                data.add(item);
            }
            answer.put("data", data);
        } else if (path.equals("video_detail")) {
            JSONObject show = InfoRoutes.show(request.param("id", ""));
            if (show == null) return StandInServer.Reply.notFound("no such video");
            JSONObject player = new JSONObject(true);
            player.put("name", "示例线路");
            player.put("code", "cdn");
            player.put("parse_api", "");
            player.put("url", playUrl("app", show));
            JSONArray players = new JSONArray();
            players.add(player);
            JSONObject data = new JSONObject(true);
            data.put("vod_name", show.getString("name"));
            data.put("vod_year", show.getString("year"));
            data.put("vod_url_with_player", players);
            answer.put("data", data);
        } else {
            return StandInServer.Reply.notFound("no such app route");
        }
        answer.put("code", 1);
        return StandInServer.Reply.json(answer);
    }

    /**
     * parse/?url=<an episode's page url> (after src=<source>, which names the streams): {"code":200,"url":stream},
     * else {"code":404}.
     */
    static StandInServer.Reply parse(StandInServer.Request request) {
        String url = request.param("url", "");
        JSONObject show = InfoRoutes.showByUrl(url);
        JSONObject answer = new JSONObject(true);
        if (show == null) {
            answer.put("code", 404);
            answer.put("msg", "unknown page");
            return StandInServer.Reply.json(answer);
        }
        JSONArray selections = show.getJSONArray("selections");
        for (int i = 0; i < selections.size(); i++) {
            if (selections.getJSONObject(i).getString("url").equals(url)) {
                answer.put("code", 200);
                answer.put("url", streamUrl(request.param("src", "jx"), show.getString("id"), i + 1));
            }
        }
        return StandInServer.Reply.json(answer);
    }

    /**
     * /search?wd= (a list of links to detail pages), /detail/{id}.html (year, kind and the play
     * lines), /api/play?url=&path= (a line's episodes as JSON), /list?page= (one page of titles).
     */
    static StandInServer.Reply site(StandInServer.Request request) {
        String path = request.path;
        if (path.equals("/search")) {
            StringBuilder html = new StringBuilder("<html><head><title>搜索</title></head><body><ul class=\"list\">");
            for (Object o : find(request.param("wd", ""))) {
                JSONObject show = (JSONObject) o;
                html.append("<li><a href=\"/detail/").append(show.getString("id")).append(".html\">")
                        .append(show.getString("name")).append("</a></li>");
            }
            return StandInServer.Reply.html(html.append("</ul></body></html>").toString());
        }
        if (path.startsWith("/detail/")) {
            JSONObject show = InfoRoutes.show(path.replaceAll("^/detail/|\\.html$", ""));
            if (show == null) return StandInServer.Reply.notFound("no such page");
            String kind = show.getIntValue("type") == 1 ? "film" : "tv";
            return StandInServer.Reply.html("<html><head><title>" + show.getString("name") + "</title></head><body>"
                    + "<h1>" + show.getString("name") + "</h1><span class=\"year\">" + show.getString("year")
                    + "</span><span class=\"type\">" + kind + "</span><div class=\"lines\">"
                    + "<a data-path=\"line1\">线路一</a><a data-path=\"line2\">线路二</a></div></body></html>");
        }
        if (path.equals("/api/play")) {
            String id = request.param("url", "").replaceAll(".*/detail/|\\.html$", "");
            JSONObject show = InfoRoutes.show(id);
            if (show == null) return StandInServer.Reply.notFound("no such page");
            JSONArray list = new JSONArray();
            for (int i = 1; i <= episodes(show); i++) {
                JSONObject item = new JSONObject(true);
                item.put("title", String.format(Locale.US, "第%02d集", i));
                item.put("href", streamUrl("web-" + request.param("path", ""), id, i));
                list.add(item);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return StandInServer.Reply.json(answer);
        }
        if (path.equals("/list")) {
            String page = request.param("page", "");
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (int i = 1; i <= 2; i++) html.append("<li>第").append(page).append("页-").append(i).append("</li>");
            return StandInServer.Reply.html(html.append("</ul></body></html>").toString());
        }
        return StandInServer.Reply.notFound("no such page");
    }

    // ---- streams ----

    /**
     * /vod/{source}/{id}/{episode}/index.m3u8 (master naming 720/index.m3u8), …/720/index.m3u8
     * (key, segments, an ad segment), …/720/seg{n}.ts, /keys/{id}.key and /ad/spot.ts.
     */
    static StandInServer.Reply cdn(StandInServer.Request request) throws Exception {
        String path = request.path;
        if (path.equals("/ad/spot.ts")) {
            return StandInServer.Reply.of(200, "video/mp2t", InfoRoutes.packet());
        }
        if (path.startsWith("/keys/")) {
            JSONObject show = InfoRoutes.show(path.replaceAll("^/keys/|\\.key$", ""));
            if (show == null) return StandInServer.Reply.notFound("no such key");
            return StandInServer.Reply.of(200, "application/octet-stream", key(show.getString("id")));
        }
        String[] parts = path.split("/");
        // "", "vod", source, id, episode, file | "720", file
        if (parts.length < 6 || !parts[1].equals("vod")) return StandInServer.Reply.notFound("no such stream");
        if (parts[2].equals("ua") && !"Dart/2.14 (dart:io)".equals(request.header("User-Agent"))) return StandInServer.Reply.notFound("not for this User-Agent").status(403);
        JSONObject show = InfoRoutes.show(parts[3]);
        int episode = parts[4].matches("\\d+") ? Integer.parseInt(parts[4]) : -1;
        if (show == null || episode < 1 || episode > episodes(show)) return StandInServer.Reply.notFound("no such episode");
        String base = "/vod/" + parts[2] + "/" + parts[3] + "/" + parts[4] + "/";
        if (parts.length == 6 && parts[5].equals("index.m3u8")) {
            return InfoRoutes.playlist("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=1280x720\n720/index.m3u8\n");
        }
        if (parts.length == 7 && parts[5].equals("720") && parts[6].equals("index.m3u8")) {
            StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n")
                    .append("#EXT-X-KEY:METHOD=AES-128,URI=\"/keys/").append(show.getString("id")).append(".key\"\n");
            for (int i = 0; i < SEGMENTS; i++) {
                if (i == 1) text.append("#EXT-X-DISCONTINUITY\n#EXTINF:5.000,\n/ad/spot.ts\n#EXT-X-DISCONTINUITY\n");
                // the last segment is given root-relative, the others relative to the playlist
                text.append("#EXTINF:6.000,\n").append(i == SEGMENTS - 1 ? base + "720/" : "").append("seg").append(i).append(".ts\n");
            }
            return InfoRoutes.playlist(text.append("#EXT-X-ENDLIST\n").toString());
        }
        if (parts.length == 7 && parts[5].equals("720") && parts[6].matches("seg\\d+\\.ts")) {
            int sequence = Integer.parseInt(parts[6].replaceAll("\\D", ""));
            if (sequence >= SEGMENTS) return StandInServer.Reply.notFound("no such segment");
            // AES-128-CBC with the media sequence number as IV, as HLS encrypts a segment
            byte[] iv = new byte[16];
            // Only the last IV byte is set, which equals the full 128-bit big-endian number HLS
            // uses only while the segment number stays below 128; SEGMENTS is 3.
            iv[15] = (byte) sequence;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(show.getString("id")), "AES"), new IvParameterSpec(iv));
            return StandInServer.Reply.of(200, "video/mp2t", cipher.doFinal(InfoRoutes.packet()));
        }
        return StandInServer.Reply.notFound("no such file");
    }

    /** The 16-byte key of a show's streams. */
    static byte[] key(String showId) {
        byte[] key = new byte[16];
        byte[] id = ("key-" + showId).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < key.length; i++) key[i] = id[i % id.length];
        return key;
    }
}
