// Stand-in for the danmaku (comment) services of the video sites the danmaku engines call: www.ixigua.com,
// Youku (log.mmstat.com, acs.youku.com's mtop gateway, v.youku.com pages), bilibili (api.bilibili.com), iqiyi
// (www.iqiyi.com pages, pcw-api.iqiyi.com, cmts.iqiyi.com), Tencent video (dm.video.qq.com) and mgtv
// (pcweb.api.mgtv.com, galaxy.bz.mgtv.com). Each site has one episode, 610 seconds long, carrying the same
// small comment set, answered in that site's own format and segments (5 minutes, 1 minute, 30 seconds or
// the whole file) and only for that episode's ids.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * install() empties the Youku token set, then registers one static handler per host and path
 * prefix with StandInServer. Only tokens minted by youkuToken since the last install pass
 * youkuList. Every segment handler filters the shared COMMENTS table through within, whose range
 * includes its start and excludes its end.
 */
public class DanmakuRoutes {
    /** Episode pages, as the play screen hands them to DanmakuService. */
    public static final String XIGUA_URL = "https://www.ixigua.com/6912345678901234567";
    public static final String YOUKU_URL = "https://v.youku.com/v_show/id_XNTk4MjAxMjM0OA==.html";
    public static final String BILIBILI_URL = "https://www.bilibili.com/bangumi/play/ep400002";
    public static final String IQIYI_URL = "https://www.iqiyi.com/v_19rrstandin.html";
    public static final String TENCENT_URL = "https://v.qq.com/x/cover/mzc00200standin/v0041stand.html";
    public static final String MGTV_URL = "https://www.mgtv.com/b/336699/12345678.html";
    public static final int DURATION = 610;

    /** {seconds, text, colour}. */
    public static final Object[][] COMMENTS = {
            {3.5, "开头就很精彩", 0xffffff},
            {15.0, "前方高能", 0xff0000},
            {65.5, "这段配乐太好听了", 0xffffff},
            {130.0, "哈哈哈哈哈", 0xffff00},
            {305.0, "第二段开始了", 0xffffff},
            {600.0, "片尾曲好评", 0x00ff00},
    };

    private static final String XIGUA_EPISODE = "7012345678901234567";
    private static final String YOUKU_VID = "XNTk4MjAxMjM0OA==";
    private static final long BILIBILI_CID = 500002;
    private static final String IQIYI_TVID = "1234567800";
    private static final String TENCENT_VID = "v0041stand";
    private static final String MGTV_CID = "336699", MGTV_VID = "12345678";
    /** Youku gateway tokens handed out by the token call. */
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();

    public static void install() {
        tokens.clear();
        StandInServer.route("www.ixigua.com", "/api/mixVideo/information", DanmakuRoutes::xiguaInfo);
        StandInServer.route("www.ixigua.com", "/vpc_danmaku/list/v1/", DanmakuRoutes::xiguaList);
        StandInServer.route("log.mmstat.com", "/eg.js", DanmakuRoutes::youkuCna);
        StandInServer.route("acs.youku.com", "/h5/mtop.com.youku.aplatform.weakget/", DanmakuRoutes::youkuToken);
        StandInServer.route("acs.youku.com", "/h5/mopen.youku.danmu.list/", DanmakuRoutes::youkuList);
        StandInServer.route("v.youku.com", "/v_show/", DanmakuRoutes::youkuPage);
        StandInServer.route("api.bilibili.com", "/pgc/view/web/season", DanmakuRoutes::bilibiliSeason);
        StandInServer.route("api.bilibili.com", "/x/v1/dm/list.so", DanmakuRoutes::bilibiliList);
        StandInServer.route("www.iqiyi.com", "/v_", DanmakuRoutes::iqiyiPage);
        StandInServer.route("pcw-api.iqiyi.com", "/video/video/baseinfo/", DanmakuRoutes::iqiyiInfo);
        StandInServer.route("cmts.iqiyi.com", "/bullet/", DanmakuRoutes::iqiyiBullet);
        StandInServer.route("dm.video.qq.com", "/barrage/base/", DanmakuRoutes::tencentBase);
        StandInServer.route("dm.video.qq.com", "/barrage/segment/", DanmakuRoutes::tencentSegment);
        StandInServer.route("pcweb.api.mgtv.com", "/video/info", DanmakuRoutes::mgtvInfo);
        StandInServer.route("galaxy.bz.mgtv.com", "/rdbarrage", DanmakuRoutes::mgtvList);
    }

    private static boolean within(Object[] comment, double fromSeconds, double toSeconds) {
        double time = (double) comment[0];
        return time >= fromSeconds && time < toSeconds;
    }

    private static StandInServer.Reply xiguaInfo(StandInServer.Request request) {
        if (!"6912345678901234567".equals(request.param("mixId"))) {
            return StandInServer.Reply.json("{\"code\":404,\"message\":\"not found\",\"data\":null}");
        }
        JSONObject videoInfo = new JSONObject();
        videoInfo.put("duration", (double) DURATION);
        JSONObject episodeInfo = new JSONObject();
        episodeInfo.put("episodeId", XIGUA_EPISODE);
        episodeInfo.put("videoInfo", videoInfo);
        JSONObject root = new JSONObject();
        root.put("code", 0);
        root.put("data", new JSONObject().fluentPut("gidInformation", new JSONObject()
                .fluentPut("packerData", new JSONObject().fluentPut("episodeInfo", episodeInfo))));
        return StandInServer.Reply.json(root);
    }

    private static StandInServer.Reply xiguaList(StandInServer.Request request) {
        JSONArray data = new JSONArray();
        if (XIGUA_EPISODE.equals(request.param("item_id"))) {
            long start = Long.parseLong(request.param("start_time", "0"));
            long end = Long.parseLong(request.param("end_time", "0"));
            for (Object[] c : COMMENTS) {
                if (!within(c, start / 1000D, end / 1000D)) continue;
                data.add(new JSONObject(true).fluentPut("offset_time", (long) ((double) c[0] * 1000)).fluentPut("text", c[1]));
            }
        }
        return StandInServer.Reply.json(new JSONObject(true).fluentPut("status_code", 0).fluentPut("data", data));
    }

    private static StandInServer.Reply youkuCna(StandInServer.Request request) {
        return StandInServer.Reply.of(200, "application/javascript", "goldlog.Etag=\"StandInCna0123\";".getBytes(StandardCharsets.UTF_8))
                .header("ETag", "\"StandInCna0123\"");
    }

    private static StandInServer.Reply youkuToken(StandInServer.Request request) {
        String token = new BigInteger(128, random).toString(16);
        tokens.add(token);
        return StandInServer.Reply.json("{\"ret\":[\"FAIL_SYS_TOKEN_EMPTY::令牌为空\"],\"data\":{}}")
                .header("Set-Cookie", "_m_h5_tk=" + token + "_" + (System.currentTimeMillis() + 3600000) + "; Path=/; Domain=.youku.com")
                .header("Set-Cookie", "_m_h5_tk_enc=" + new BigInteger(128, random).toString(16) + "; Path=/; Domain=.youku.com");
    }

    /**
     * The gateway checks sign = md5(token&t&appKey&data) with the token of the request's cookie.
     */
    private static StandInServer.Reply youkuList(StandInServer.Request request) throws Exception {
        String cookie = request.header("Cookie");
        Matcher tokenMat = Pattern.compile("_m_h5_tk=([0-9a-f]+)_").matcher(cookie == null ? "" : cookie);
        String data = request.param("data", "");
        if (!tokenMat.find() || !tokens.contains(tokenMat.group(1))) {
            return StandInServer.Reply.json("{\"ret\":[\"FAIL_SYS_TOKEN_EXOIRED::令牌过期\"],\"data\":{}}");
        }
        String expected = md5(tokenMat.group(1) + "&" + request.param("t", "") + "&" + request.param("appKey", "") + "&" + data);
        if (!expected.equals(request.param("sign"))) {
            return StandInServer.Reply.json("{\"ret\":[\"FAIL_SYS_ILLEGAL_ACCESS::非法请求\"],\"data\":{}}");
        }
        JSONObject msg = JSONObject.parseObject(data);
        JSONArray result = new JSONArray();
        if (YOUKU_VID.equals(msg.getString("vid"))) {
            int minute = msg.getIntValue("mat");
            for (Object[] c : COMMENTS) {
                if (!within(c, minute * 60, (minute + 1) * 60)) continue;
                result.add(new JSONObject(true)
                        .fluentPut("playat", (long) ((double) c[0] * 1000))
                        .fluentPut("content", c[1])
                        .fluentPut("propertis", "{\"color\":" + c[2] + ",\"pos\":3,\"size\":2}"));
            }
        }
        JSONObject inner = new JSONObject(true).fluentPut("code", 1)
                .fluentPut("data", new JSONObject(true).fluentPut("result", result));
        return StandInServer.Reply.json(new JSONObject(true)
                .fluentPut("api", "mopen.youku.danmu.list")
                .fluentPut("data", new JSONObject().fluentPut("result", inner.toJSONString()))
                .fluentPut("ret", new JSONArray().fluentAdd("SUCCESS::调用成功"))
                .fluentPut("v", "1.0"));
    }

    private static StandInServer.Reply youkuPage(StandInServer.Request request) {
        if (!request.path.equals("/v_show/id_" + YOUKU_VID + ".html")) return StandInServer.Reply.notFound("no such video");
        return StandInServer.Reply.html("<html><head><title>优酷</title></head><body><script>window.__INITIAL_DATA__ ="
                + "{\"data\":{\"videoId\":\"" + YOUKU_VID + "\",\"seconds\":\"" + DURATION + ".00\"}};</script></body></html>");
    }

    private static StandInServer.Reply bilibiliSeason(StandInServer.Request request) {
        JSONObject root = new JSONObject(true);
        if (!"400001".equals(request.param("ep_id")) && !"400002".equals(request.param("ep_id"))) {
            return StandInServer.Reply.json(root.fluentPut("code", -404).fluentPut("message", "啥都木有"));
        }
        JSONArray episodes = new JSONArray();
        episodes.add(new JSONObject(true).fluentPut("id", 400001).fluentPut("cid", 500001).fluentPut("title", "1"));
        episodes.add(new JSONObject(true).fluentPut("id", 400002).fluentPut("cid", BILIBILI_CID).fluentPut("title", "2"));
        return StandInServer.Reply.json(root.fluentPut("code", 0)
                .fluentPut("result", new JSONObject(true).fluentPut("season_id", 30001).fluentPut("episodes", episodes)));
    }

    /**
     * The whole file of a cid, raw-deflated as the site sends it; the first episode has no comments.
     */
    private static StandInServer.Reply bilibiliList(StandInServer.Request request) throws Exception {
        String cid = request.param("oid", "");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><i><chatserver>chat.bilibili.com</chatserver><chatid>")
                .append(cid).append("</chatid><maxlimit>1000</maxlimit>");
        if (cid.equals(String.valueOf(BILIBILI_CID))) {
            int row = 1;
            for (Object[] c : COMMENTS) {
                xml.append(String.format(Locale.ROOT, "<d p=\"%.5f,1,25,%d,1700000000,0,5e8a3f1c,%d\">%s</d>", (double) c[0], (int) c[2], row++, c[1]));
            }
        }
        xml.append("</i>");
        return StandInServer.Reply.of(200, "text/xml", deflate(xml.toString(), true)).header("Content-Encoding", "deflate");
    }

    private static StandInServer.Reply iqiyiPage(StandInServer.Request request) {
        if (!request.path.equals("/v_19rrstandin.html")) return StandInServer.Reply.notFound("no such video");
        return StandInServer.Reply.html("<html><head><title>爱奇艺</title></head><body><script>window.Q.PageInfo.playPageInfo="
                + "{\"albumId\":223344,\"tvId\":" + IQIYI_TVID + ",\"name\":\"第1集\"};</script></body></html>");
    }

    private static StandInServer.Reply iqiyiInfo(StandInServer.Request request) {
        if (!request.path.endsWith("/" + IQIYI_TVID)) return StandInServer.Reply.json("{\"code\":\"A00001\",\"data\":{}}");
        return StandInServer.Reply.json("{\"code\":\"A00000\",\"data\":{\"tvId\":" + IQIYI_TVID + ",\"durationSec\":" + DURATION + "}}");
    }

    /**
     * /bullet/{tvid[-4:-2]}/{tvid[-2:]}/{tvid}_300_{n}.z: zlib XML of five minutes from n = 1.
     */
    private static StandInServer.Reply iqiyiBullet(StandInServer.Request request) throws Exception {
        String prefix = "/bullet/" + IQIYI_TVID.substring(6, 8) + "/" + IQIYI_TVID.substring(8) + "/" + IQIYI_TVID + "_300_";
        if (!request.path.startsWith(prefix) || !request.path.endsWith(".z")) return StandInServer.Reply.notFound("no such file");
        int n = Integer.parseInt(request.path.substring(prefix.length(), request.path.length() - 2));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><danmu><code>A00000</code><data><entry><int>")
                .append(n).append("</int><list>");
        int row = 1;
        for (Object[] c : COMMENTS) {
            if (!within(c, (n - 1) * 300, n * 300)) continue;
            xml.append(String.format(Locale.ROOT, "<bulletInfo><contentId>%d%d</contentId><content>%s</content><showTime>%d</showTime><color>%06x</color><font>14</font></bulletInfo>",
                    n, row++, c[1], (int) (double) c[0], (int) c[2]));
        }
        xml.append("</list></entry></data></danmu>");
        return StandInServer.Reply.of(200, "application/octet-stream", deflate(xml.toString(), false));
    }

    private static StandInServer.Reply tencentBase(StandInServer.Request request) {
        if (!request.path.equals("/barrage/base/" + TENCENT_VID)) return StandInServer.Reply.notFound("no such vid");
        JSONObject index = new JSONObject(true);
        for (int start = 0, i = 0; start < DURATION * 1000; start += 30000, i++) {
            index.put(String.valueOf(i), new JSONObject(true)
                    .fluentPut("segment_start", String.valueOf(start))
                    .fluentPut("segment_name", "t/v1/" + start + "/" + (start + 30000)));
        }
        return StandInServer.Reply.json(new JSONObject(true).fluentPut("segment_start", "0")
                .fluentPut("segment_span", "30000").fluentPut("segment_index", index));
    }

    private static StandInServer.Reply tencentSegment(StandInServer.Request request) {
        Matcher m = Pattern.compile("/barrage/segment/" + TENCENT_VID + "/t/v1/(\\d+)/(\\d+)").matcher(request.path);
        if (!m.matches()) return StandInServer.Reply.notFound("no such segment");
        JSONArray list = new JSONArray();
        int row = 1;
        for (Object[] c : COMMENTS) {
            if (!within(c, Long.parseLong(m.group(1)) / 1000D, Long.parseLong(m.group(2)) / 1000D)) continue;
            int color = (int) c[2];
            list.add(new JSONObject(true)
                    .fluentPut("id", m.group(1) + row++)
                    .fluentPut("time_offset", String.valueOf((long) ((double) c[0] * 1000)))
                    .fluentPut("content", c[1])
                    .fluentPut("content_style", color == 0xffffff ? "" : String.format("{\"color\":\"%06x\",\"position\":1}", color)));
        }
        return StandInServer.Reply.json(new JSONObject(true).fluentPut("barrage_list", list));
    }

    private static StandInServer.Reply mgtvInfo(StandInServer.Request request) {
        if (!MGTV_CID.equals(request.param("cid")) || !MGTV_VID.equals(request.param("vid"))) {
            return StandInServer.Reply.json("{\"code\":40001,\"msg\":\"参数错误\",\"data\":{}}");
        }
        return StandInServer.Reply.json(String.format(Locale.ROOT,
                "{\"code\":200,\"data\":{\"info\":{\"title\":\"第1集\",\"time\":\"%02d:%02d\"}}}", DURATION / 60, DURATION % 60));
    }

    private static StandInServer.Reply mgtvList(StandInServer.Request request) {
        long time = Long.parseLong(request.param("time", "0"));
        JSONArray items = new JSONArray();
        if (MGTV_CID.equals(request.param("cid")) && MGTV_VID.equals(request.param("vid"))) {
            int row = 1;
            for (Object[] c : COMMENTS) {
                if (!within(c, time / 1000D, time / 1000D + 60)) continue;
                items.add(new JSONObject(true).fluentPut("id", time + row++)
                        .fluentPut("time", (long) ((double) c[0] * 1000)).fluentPut("content", c[1]).fluentPut("type", 0));
            }
        }
        return StandInServer.Reply.json(new JSONObject(true).fluentPut("status", 0).fluentPut("data",
                new JSONObject(true).fluentPut("interval", 60).fluentPut("next", time + 60000).fluentPut("items", items)));
    }

    private static byte[] deflate(String text, boolean raw) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION, raw))) {
            deflater.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
