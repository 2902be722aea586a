// Stand-in for the app's own server (IPTool's http://server.example:4433/), detail part: video/ answers a
// show's Info (by id, or by a page url and name) from the shows below, and media.example serves each
// episode's HLS stream (a master playlist naming the resolution, a media playlist of segments, the
// segments) that the player stand-in loads, and the posters (on the servers' own address, as Glide resolves
// names through the system). Tests add shows with addShow.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * install resets the catalogue to three shows, one of them with no episodes, and registers the
 * three handlers. addShow and the lookups share the shows map under its own lock. media and cover
 * answer only for ids and episodes in that map, so a stream or poster exists exactly while its
 * show does.
 */
public class InfoRoutes {
    public static final String MEDIA_HOST = "media.example";
    static final int SEGMENTS = 10;
    static final int SEGMENT_SECONDS = 6;
    /** A show's int type (as hot/weekList numbers them) to its category key. */
    private static final String[] KINDS = {"tv", "film", "zy", "cartoon", "doc"};

    private static final Map<String, JSONObject> shows = new LinkedHashMap<>();

    public static void install() {
        synchronized (shows) {
            shows.clear();
            addShow("1001", "tv", 0, "山海长歌", 3);
            addShow("1002", "film", 1, "远行者", 1);
            addShow("1003", "tv", 0, "待播剧集", 0);
        }
        StandInServer.route("server.example", "/video/", InfoRoutes::video);
        StandInServer.route(MEDIA_HOST, "/hls/", InfoRoutes::media);
        StandInServer.route(StandInServer.address(), "/cover/", InfoRoutes::cover);
    }

    /**
     * A show with episodes 1..count, each playing its own stream on media.example.
     */
    public static JSONObject addShow(String id, String kind, int type, String name, int count) {
        JSONObject show = new JSONObject(true);
        show.put("id", id);
        show.put("seasonId", "s" + id);
        show.put("name", name);
        show.put("cover", "http://" + StandInServer.address() + "/cover/" + id + ".png");
        show.put("source", "tencent");
        show.put("year", "2023");
        show.put("score", "8.1");
        show.put("area", "中国大陆");
        show.put("theme", kind.equals("film") ? "剧情/冒险" : "古装/剧情");
        show.put("tag", "热播");
        show.put("period", count == 0 ? "即将上线" : "全" + count + "集");
        show.put("description", name + "的简介");
        show.put("director", "李导演");
        show.put("actor", "张演员/王演员/未知");
        show.put("type", type);
        JSONArray selections = new JSONArray();
        for (int i = 1; i <= count; i++) {
            JSONObject selection = new JSONObject(true);
            selection.put("url", "http://" + MEDIA_HOST + "/hls/" + id + "/" + i + "/index.m3u8");
            selection.put("videoTitle", "第" + i + "集");
            selections.add(selection);
        }
        show.put("selections", selections);
        synchronized (shows) {
            shows.put(id, show);
        }
        return show;
    }

    public static JSONObject show(String id) {
        synchronized (shows) {
            return shows.get(id);
        }
    }

    /**
     * Every show, in the order added (the catalogue the home page lists).
     */
    static java.util.List<JSONObject> shows() {
        synchronized (shows) {
            return new java.util.ArrayList<>(shows.values());
        }
    }

    /**
     * A show's category key ("tv", "film", ...) by its type; "tv" for a type out of range.
     */
    static String kind(JSONObject show) {
        int type = show.getIntValue("type");
        return type >= 0 && type < KINDS.length ? KINDS[type] : "tv";
    }

    /**
     * The show having an episode with that url, if any.
     */
    static JSONObject showByUrl(String url) {
        synchronized (shows) {
            for (JSONObject show : shows.values()) {
                for (Object o : show.getJSONArray("selections")) {
                    if (((JSONObject) o).getString("url").equals(url)) return show;
                }
            }
        }
        return null;
    }

    /**
     * GET video/?id= or video/?url=&name=: the Info. A url no show has gives a show of one episode,
     * that url, under the name given.
     */
    static StandInServer.Reply video(StandInServer.Request request) {
        if (!request.path.equals("/video/")) return StandInServer.Reply.notFound("no such video route");
        if ("true".equals(request.param("upload"))) return DoubanPayRoutes.upload(request);
        String id = request.param("id");
        if (id != null) {
            JSONObject show = show(id);
            return show == null ? StandInServer.Reply.notFound("no show " + id) : StandInServer.Reply.json(show);
        }
        String url = request.param("url", "");
        if (url.isEmpty()) return StandInServer.Reply.notFound("video/ needs id or url");
        JSONObject show = showByUrl(url);
        if (show != null) return StandInServer.Reply.json(show);
        JSONObject single = new JSONObject(true);
        single.put("id", "u" + Integer.toHexString(url.hashCode()));
        single.put("seasonId", single.getString("id"));
        single.put("name", request.param("name", ""));
        single.put("type", 1);
        JSONArray selections = new JSONArray();
        JSONObject selection = new JSONObject(true);
        selection.put("url", url);
        selection.put("videoTitle", "正片");
        selections.add(selection);
        single.put("selections", selections);
        return StandInServer.Reply.json(single);
    }

    /**
     * /hls/{id}/{episode}/index.m3u8 (master), video.m3u8 (media), seg{n}.ts; 404 for a show or
     * episode that does not exist.
     */
    static StandInServer.Reply media(StandInServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 5) return StandInServer.Reply.notFound("no such stream");
        JSONObject show = show(parts[2]);
        int episode;
        try {
            episode = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            return StandInServer.Reply.notFound("no such episode");
        }
        if (show == null || episode < 1 || episode > show.getJSONArray("selections").size()) {
            return StandInServer.Reply.notFound("no such episode");
        }
        String file = parts[4];
        if (file.equals("index.m3u8")) {
            return playlist("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=1280x720\nvideo.m3u8\n");
        }
        if (file.equals("video.m3u8")) {
            StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < SEGMENTS; i++) {
                text.append(String.format(Locale.US, "#EXTINF:%d.000,\nseg%d.ts\n", SEGMENT_SECONDS, i));
            }
            return playlist(text.append("#EXT-X-ENDLIST\n").toString());
        }
        if (file.matches("seg\\d+\\.ts") && Integer.parseInt(file.replaceAll("\\D", "")) < SEGMENTS) {
            return StandInServer.Reply.of(200, "video/mp2t", packet());
        }
        return StandInServer.Reply.notFound("no such file");
    }

    /**
     * A poster: one plain colour, 90x120, for a show that exists.
     */
    static StandInServer.Reply cover(StandInServer.Request request) throws IOException {
        String id = request.path.replaceAll("^/cover/|\\.png$", "");
        if (show(id) == null) return StandInServer.Reply.notFound("no such cover");
        // Posters are generated rather than fetched: one flat colour whose red part varies with
        // the id's hash, so two shows usually differ.
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x30 + Math.abs(id.hashCode()) % 0xa0, 0x60, 0x90));
        graphics.fillRect(0, 0, 90, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return StandInServer.Reply.of(200, "image/png", out.toByteArray());
    }

    /** An MPEG-TS packet: sync byte, then padding. */
    static byte[] packet() {
        // Every segment is this one 188-byte packet of zeros after the sync byte, so no frame of
        // video reaches the player, unlike a real HLS segment.
        byte[] packet = new byte[188];
        packet[0] = 0x47;
        return packet;
    }

    static StandInServer.Reply playlist(String text) {
        return StandInServer.Reply.of(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }
}
