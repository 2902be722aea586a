// Stand-in for Douban (m.douban.com: the mobile pages UploadActivity opens and the rexxar API
// DoubanTool reads; movie.douban.com: the subject page named by info_url and the title suggestions
// NickName reads) and for two parts of the app's own server (IPTool's http://server.example:4433/):
// the uploads UploadService sends (video/?url=|id=&upload=true&doubanId=, recorded) and the pay page
// of a VIP plan (pay/page). Billing is not rebuilt: every order answers unpaid and nothing grants VIP.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * install() resets the subjects, uploads and orders before seeding three subjects and registering
 * the routes. The subjects map is guarded by synchronizing on the map itself. The two lists are
 * synchronized wrappers, and uploads() and orders() return copies taken while holding each list's
 * lock.
 */
public class DoubanPayRoutes {
    private static final Map<String, JSONObject> subjects = new LinkedHashMap<>();
    private static final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    /** Plans by pay_super_type, and payment kinds by pay_type, as PageActivity numbers them. */
    private static final String[] PLANS = {"月卡", "季卡", "年卡"};
    private static final String[] KINDS = {"支付宝", "微信"};

    public static void install() {
        synchronized (subjects) {
            subjects.clear();
            JSONArray vendors = new JSONArray();
            vendors.add(vendor("腾讯视频", "http://v.qq.com/x/cover/shanhai.html"));
            vendors.add(vendor("哔哩哔哩", "http://www.bilibili.com/bangumi/play/ss30001"));
            addSubject("30000001", "tv", "山海旅人", "2021", "tt9000001", vendors);
            addSubject("30000002", "movie", "雾港来信", "2019", "tt9000002", new JSONArray());
            addSubject("30000003", "movie", "无名之路", "2018", "tt9000003", null);
        }
        uploads.clear();
        orders.clear();
        StandInServer.route("m.douban.com", "/rexxar/api/v2/", DoubanPayRoutes::rexxar);
        StandInServer.route("m.douban.com", "/", DoubanPayRoutes::mobilePage);
        StandInServer.route("movie.douban.com", "/subject/", DoubanPayRoutes::subjectPage);
        StandInServer.route("movie.douban.com", "/j/subject_suggest", DoubanPayRoutes::suggest);
        StandInServer.route("server.example", "/pay/page", DoubanPayRoutes::payPage);
    }

    private static JSONObject vendor(String title, String url) {
        JSONObject vendor = new JSONObject(true);
        vendor.put("title", title);
        vendor.put("url", url);
        return vendor;
    }

    /**
     * A subject as the rexxar API gives it under kind ("tv" or "movie"); vendors null leaves the key out.
     */
    public static JSONObject addSubject(String id, String kind, String title, String year, String imdb, JSONArray vendors) {
        JSONObject subject = new JSONObject(true);
        subject.put("id", id);
        subject.put("type", kind);
        subject.put("title", title);
        subject.put("year", year);
        subject.put("genres", new JSONArray(kind.equals("tv") ? List.of("剧情", "古装") : List.of("剧情", "悬疑")));
        JSONObject rating = new JSONObject();
        rating.put("value", 7.9);
        subject.put("rating", rating);
        subject.put("countries", new JSONArray(List.of("中国大陆")));
        subject.put("cover_url", "https://img.doubanio.example/view/photo/m/public/p" + id + ".jpg");
        subject.put("intro", title + "的剧情简介");
        subject.put("actors", names("林演员", "周演员"));
        subject.put("directors", names("陈导演"));
        if (vendors != null) subject.put("vendors", vendors);
        subject.put("info_url", "https://movie.douban.com/subject/" + id + "/");
        subject.put("imdb", imdb);
        synchronized (subjects) {
            subjects.put(id, subject);
        }
        return subject;
    }

    private static JSONArray names(String... names) {
        JSONArray array = new JSONArray();
        for (String name : names) {
            JSONObject person = new JSONObject();
            person.put("name", name);
            array.add(person);
        }
        return array;
    }

    /** Uploads received (url or id, doubanId), oldest first. */
    public static List<Map<String, String>> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** Pay orders made (orderId, userId, plan, kind, paid), oldest first. */
    public static List<Map<String, String>> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    /**
     * GET /rexxar/api/v2/{tv|movie}/{id}: the subject when it is of that kind, else a 404 with code 404.
     */
    static StandInServer.Reply rexxar(StandInServer.Request request) {
        String[] parts = request.path.split("/");
        JSONObject subject = parts.length == 6 ? subject(parts[5]) : null;
        if (subject == null || !subject.getString("type").equals(parts[4])) {
            JSONObject error = new JSONObject(true);
            error.put("msg", "subject_not_found");
            error.put("code", 404);
            error.put("request", request.method + " " + request.path);
            return StandInServer.Reply.json(error).status(404);
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(subject);
        answer.remove("imdb");
        return StandInServer.Reply.json(answer);
    }

    private static JSONObject subject(String id) {
        synchronized (subjects) {
            return subjects.get(id);
        }
    }

    /**
     * m.douban.com pages: /home_guide and /search/?query= list subjects linking their
     * /movie/subject/{id}/ pages.
     */
    static StandInServer.Reply mobilePage(StandInServer.Request request) {
        String path = request.path;
        if (path.equals("/home_guide") || path.equals("/search/")) {
            String query = request.param("query", "");
            StringBuilder list = new StringBuilder();
            synchronized (subjects) {
                for (JSONObject subject : subjects.values()) {
                    if (subject.getString("title").contains(query)) {
                        list.append("<li><a href=\"/movie/subject/").append(subject.getString("id")).append("/\">")
                                .append(subject.getString("title")).append("</a></li>");
                    }
                }
            }
            return StandInServer.Reply.html(page(query.isEmpty() ? "豆瓣电影" : "搜索：" + query, "<ul>" + list + "</ul>"));
        }
        if (path.startsWith("/movie/subject/")) {
            JSONObject subject = subject(path.substring("/movie/subject/".length()).replace("/", ""));
            if (subject != null) {
                return StandInServer.Reply.html(page(subject.getString("title"), "<p>" + subject.getString("intro") + "</p>"));
            }
        }
        return StandInServer.Reply.notFound("no such douban page");
    }

    /** movie.douban.com/subject/{id}/: the subject's desktop page, with its info lines. */
    static StandInServer.Reply subjectPage(StandInServer.Request request) {
        JSONObject subject = subject(request.path.substring("/subject/".length()).replace("/", ""));
        if (subject == null) return StandInServer.Reply.notFound("no such subject");
        return StandInServer.Reply.html(page(subject.getString("title") + " (" + subject.getString("year") + ")",
                "<div id=\"info\"><span class=\"pl\">制片国家/地区:</span> 中国大陆<br>"
                        + "<span class=\"pl\">IMDb:</span> " + subject.getString("imdb") + "<br></div>"));
    }

    /** movie.douban.com/j/subject_suggest?q=: subjects whose title contains q ("+" for spaces). */
    static StandInServer.Reply suggest(StandInServer.Request request) {
        String q = request.param("q", "").replace('+', ' ').trim();
        JSONArray array = new JSONArray();
        synchronized (subjects) {
            for (JSONObject subject : subjects.values()) {
                if (!q.isEmpty() && subject.getString("title").contains(q)) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", subject.getString("id"));
                    item.put("title", subject.getString("title"));
                    item.put("year", subject.getString("year"));
                    array.add(item);
                }
            }
        }
        return StandInServer.Reply.json(array);
    }

    /**
     * video/ with upload=true (handed on by InfoRoutes, which owns video/): records the url or id
     * with its doubanId.
     */
    static StandInServer.Reply upload(StandInServer.Request request) {
        Map<String, String> upload = new LinkedHashMap<>();
        if (request.param("url") != null) upload.put("url", request.param("url"));
        if (request.param("id") != null) upload.put("id", request.param("id"));
        upload.put("doubanId", request.param("doubanId", ""));
        if (upload.size() == 1) return StandInServer.Reply.notFound("upload needs url or id");
        uploads.add(upload);
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        return StandInServer.Reply.json(answer);
    }

    /**
     * GET pay/page?userId=&superType=&payType=: a new order for the plan and its page; the billing
     * stand-in answers every order unpaid.
     */
    static StandInServer.Reply payPage(StandInServer.Request request) {
        String userId = request.param("userId", "");
        int plan = number(request.param("superType"));
        int kind = number(request.param("payType"));
        if (userId.isEmpty()) return StandInServer.Reply.html(page("支付", "<p>请先登录</p>")).status(403);
        if (plan < 0 || plan >= PLANS.length || kind < 0 || kind >= KINDS.length) {
            return StandInServer.Reply.html(page("支付", "<p>无此付款项目</p>")).status(400);
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", String.valueOf(100001 + orders.size()));
        order.put("userId", userId);
        order.put("plan", PLANS[plan]);
        order.put("kind", KINDS[kind]);
        order.put("paid", "false");
        orders.add(order);
        return StandInServer.Reply.html(page("开通会员：" + PLANS[plan],
                "<p>订单号：" + order.get("orderId") + "</p><p>支付方式：" + KINDS[kind] + "</p>"
                        + "<p id=\"status\">支付状态：未支付</p>"));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}
