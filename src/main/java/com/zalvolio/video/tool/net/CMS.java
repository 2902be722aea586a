/*
 * Fetches video listings, details and categories from CMS-style JSON endpoints and reshapes them
 * into the JSON the caller expects. The base URL comes either from a local properties file through
 * getApi(), which getInfo, getInfoById and search call on every use, or from an Api built by
 * getApi(String) from a local type.json. getInfoByWd and getTypes use that Api. Play data is one
 * string split three ways: "$$$" between sources, "#" between episodes and "$" between an
 * episode's title and its link. getVideos and getAppVideos turn it into entries with title, href,
 * check, sniff and api. The static map and itemList are lookup tables that are never changed after
 * class loading. Most network and parse failures are caught, so callers get empty or partly filled
 * results instead of exceptions.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zalvolio.video.bean.ScriptExecuter;
import app.network.RequestBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CMS {

    /**
     * One endpoint's settings. The defaults "detail" and "list" stay in place unless
     * getApi(String) finds overrides in type.json.
     */
    public static class Api {
        private String url;
        /**
         * Sent as the ac query value by getInfoByWd when searching.
         */
        private String ac = "detail";
        /**
         * Sent as the ac query value by getTypes when it fetches the category list.
         */
        private String acList = "list";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAc() {
            return ac;
        }

        public void setAc(String ac) {
            this.ac = ac;
        }

        public String getAcList() {
            return acList;
        }

        public void setAcList(String acList) {
            this.acList = acList;
        }
    }

    /**
     * Maps a vod_play_from source code to the label that getInfoById puts in "type". It is filled
     * once in the static block below.
     */
    private static final Map<String, String> map = new HashMap<>();
    /**
     * Codes whose first play link getInfoById passes through unencoded. itemList is the fixed-size
     * list view that Arrays.asList builds over this array.
     */
    private static String[] items = {"qiyi", "qq", "bilibili", "mgtv"};
    private static List<String> itemList = Arrays.asList(items);

    /**
     * Loads the properties file on every call and returns its api1 value. A read failure returns
     * the empty string. A file that loads but has no api1 returns null, because Properties.get
     * returns null for a missing key.
     */
    public static String getApi() {
        String api = "";
        Properties prop = new Properties();
        try {
            FileInputStream is = new FileInputStream("/Users/dev/cms/cms10.properties");
            prop.load(is);
            api = (String) prop.get("api1");
            is.close();
        } catch (Exception ignored) {

        }
        return api;
    }

    static {
        // sohu, letv, youku, pptv and xigua have labels here but are not in items, so getInfoById
        // still encodes their links.
        map.put("qiyi", "爱奇艺");
        map.put("qq", "腾讯视频");
        map.put("sohu", "搜狐视频");
        map.put("letv", "乐视TV");
        map.put("bilibili", "哔哩哔哩");
        map.put("mgtv", "芒果TV");
        map.put("youku", "优酷视频");
        map.put("pptv", "PPTV");
        map.put("xigua", "西瓜视频");
    }

    /**
     * Inverts type.json, which maps each source key to an object that has a name. Each name
     * becomes a key pointing back to its source key, so {"a":{"name":"Alpha"}} gives
     * {"Alpha":"a"}. Lines are joined without separators before parsing.
     */
    public static String getApis() {
        File file = new File("/Users/dev/cms/type.json");
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // OrderedField keeps the file's key order, and the ordered result object (constructor flag
        // true) then lists names in that same order.
        JSONObject json = JSON.parseObject(sb.toString(), Feature.OrderedField);
        JSONObject result = new JSONObject(true);
        json.keySet().forEach(name -> {
            // If two sources share a name, the later source key replaces the earlier value for
            // that name.
            result.put(json.getJSONObject(name).getString("name"), name);
        });
        return result.toJSONString();
    }

    /**
     * Builds the request by direct concatenation, so url must already end with its separator: "X/"
     * becomes "X/video_detail?id=5". Only year is ever filled here. type stays "", and year also
     * stays "" on any failure.
     */
    public static JSONObject getAppVerify(String url, String videoId) {
        JSONObject result = new JSONObject();
        result.put("year", "");
        result.put("type", "");
        try {
            String year = JSON.parseObject(RequestBuilder.create(String.format("%svideo_detail?id=%s", url, videoId)).execute2().text())
                    .getJSONObject("data").getString("vod_year");
            result.put("year", year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads an app-style detail response and emits one entry per episode of every player. Direct
     * media links are used as they are. Other links are kept only for players whose code appears
     * in apis, and then get a prefix from preHref, sniffHref or the player's parse_api, in that
     * priority order.
     */
    public static JSONArray getAppVideos(String url, String videoId, String apis, String preHref, String sniffHref) {
        JSONArray array = new JSONArray();
        try {
            JSONObject json = JSON.parseObject(RequestBuilder.create(String.format("%svideo_detail?id=%s", url, videoId)).execute2().text()).getJSONObject("data");
            // Some responses nest the player list one level deeper, under vod_info.
            if (!json.containsKey("vod_url_with_player")) json = json.getJSONObject("vod_info");
            JSONArray urlWithPlayer = json.getJSONArray("vod_url_with_player");
            for (JSONObject js : urlWithPlayer.toJavaList(JSONObject.class)) {
                String[] urls = js.getString("url").split("#");
                for (String s : urls) {
                    try {
                        // Drops 4K markers from titles: "EP1 4k-HD" becomes "EP1 HD".
                        String title = s.split("\\$")[0].replace("4k-", "").replace("4k", "").replace("4K", "");
                        // An episode without "$" throws here and is skipped by the enclosing
                        // catch, while the remaining episodes go on.
                        String url_ = s.split("\\$")[1];
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("title", title);
                        String parseApi = js.getString("parse_api");
                        if (parseApi == null) {
                            parseApi = "";
                        }
                        jsonObject.put("sniff", false);
                        try {
                            // Links that start with http and mention mp4, m3u8 or _playback are
                            // taken as playable, so they skip the apis filter and every prefix.
                            if (url_.startsWith("http") && (url_.contains("mp4") || url_.contains("m3u8") || url_.contains("_playback"))) {
                                jsonObject.put("check", false);
                                jsonObject.put("href", url_);
                            } else {
                                String code = js.getString("code");
                                // This is a substring test on the whole apis string, so apis
                                // "qq,mgtv" accepts code "qq", and also any code that is part of
                                // that text.
                                if (apis.contains(code)) {
                                    // When preHref, sniffHref and parse_api are all absent or
                                    // empty, the entry is still added, with no href or check.
                                    if (preHref != null) {
                                        jsonObject.put("href", preHref + url_);
                                        jsonObject.put("check", false);
                                        jsonObject.put("sniff", true);
                                    } else if (sniffHref != null) {
                                        jsonObject.put("href", sniffHref + url_);
                                        jsonObject.put("check", true);
                                    } else if (!parseApi.isEmpty()) {
                                        jsonObject.put("href", parseApi + url_);
                                        jsonObject.put("check", true);
                                    }
                                } else {
                                    // Players not listed in apis add nothing for this episode.
                                    continue;
                                }
                            }
                            // Each entry is labelled with the player's name, so callers can tell
                            // which player a link came from.
                            jsonObject.put("api", js.getString("name"));
                            array.add(jsonObject);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        } catch (Exception e) {
        }
        return array;
    }

    /**
     * Asks the properties-file base URL for one item's detail, limited to the source api, and
     * returns the first element of "list". The round trip through a JSON string produces a
     * separate object. Only IOException is caught, so a missing or empty list throws to the
     * caller.
     */
    public static JSONObject getInfo(String id, String api) {
        try {
            String json = RequestBuilder.create(getApi()).addQuery("ac", "detail").addQuery("ids", id).addQuery("from", api).execute2().text();
            json = JSON.parseObject(json).getJSONArray("list").getJSONObject(0).toJSONString();
            return JSON.parseObject(json);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Returns one entry per play source, each holding the source's label and its first episode
     * link. vod_play_from and vod_play_url are split in parallel, so source i pairs with URL group
     * i. For example, from "qq$$$abc" with urls "E1$L1#E2$L2$$$E1$M1" and id 7 gives qq→L1 and
     * abc→encode(M1)+"&id=7&from=abc".
     */
    public static String getInfoById(String id) {
        JSONArray array = new JSONArray();
        try {
            String url = getApi() + "?ac=" + "detail" + "&ids=" + id;
            String json = RequestBuilder.create(url).execute2().text();
            JSONObject result = JSON.parseObject(json);
            JSONArray list = result.getJSONArray("list");
            json = list.getJSONObject(0).toJSONString();
            JSONObject object = JSON.parseObject(json);
            String from = object.getString("vod_play_from");
            // The separators are regex-escaped because "$" is special in String.split.
            String[] funs = from.split("\\$\\$\\$");
            String url_ = object.getString("vod_play_url");
            String[] urls = url_.split("\\$\\$\\$");
            for (int i = 0; i < funs.length; i++) {
                try {
                    // Takes only the first episode's link. If urls has fewer groups than funs, or
                    // a group lacks "$", that source throws and is skipped.
                    String playUrl = urls[i].split("#")[0].split("\\$")[1];
                    String fun = funs[i];
                    JSONObject itemObject = new JSONObject();
                    // Unknown codes get the code itself plus a fixed suffix as their label.
                    itemObject.put("type", map.containsKey(fun) ? map.get(fun) : fun + "视频");
                    if (itemList.contains(fun)) {
                        itemObject.put("url", playUrl);
                    } else {
                        // The link is encoded so the appended &id and &from parameters stay
                        // separate from the link's own query string.
                        itemObject.put("url", URLEncoder.encode(playUrl) + "&id=" + id + "&from=" + fun);
                    }
                    array.add(itemObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return JSON.toJSONString(array);
    }

    /**
     * Flattens every source's episodes into one array with a fixed api label, and sniff is always
     * false. An empty acType falls back to "detail". preHref wins over sniffHref, and only the
     * sniffHref route sets check to true.
     */
    public static JSONArray getVideos(String url, String videoId, String acType, String preHref, String sniffHref) {
        JSONArray array = new JSONArray();
        acType = acType.isEmpty() ? "detail" : acType;
        try {
            String json = RequestBuilder.create(url).addQuery("ac", acType).addQuery("ids", videoId).execute2().text();
            JSONObject result = JSON.parseObject(json);
            JSONArray list = result.getJSONArray("list");
            json = list.getJSONObject(0).toJSONString();
            JSONObject object = JSON.parseObject(json);
            String urlWith = object.getString("vod_play_url");
            String[] urls = urlWith.split("\\$\\$\\$");
            for (String s : urls) {
                for (String s1 : s.split("#")) {
                    try {
                        String title = s1.split("\\$")[0];
                        String url1 = s1.split("\\$")[1];
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("title", title);
                        jsonObject.put("api", "默认切片");
                        jsonObject.put("sniff", false);
                        try {
                            if (preHref != null) {
                                jsonObject.put("href", preHref + url1);
                                jsonObject.put("check", false);
                            } else if (sniffHref != null) {
                                jsonObject.put("href", sniffHref + url1);
                                jsonObject.put("check", true);
                            } else {
                                jsonObject.put("href", url1);
                                jsonObject.put("check", false);
                            }
                            array.add(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Runs a paged search on the Api's endpoint and copes with two response layouts by checking
     * for alternative field names. The returned object holds data, more and pageCount. On
     * IOException only data, empty, is present. index must parse as an integer, or the parse error
     * reaches the caller.
     */
    public static String getInfoByWd(String wd, String index, String type, Api apiCMS) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            String url = apiCMS.getUrl();
            String json = RequestBuilder.create(url).addQuery("ac", apiCMS.getAc()).addQuery("wd", wd).addQuery("pg", index).addQuery("t", type).execute2().text();
            JSONObject result = JSON.parseObject(json);
            JSONArray jsonArray = result.getJSONArray("list");
            // When both keys exist, "data" replaces "list".
            if (result.containsKey("data")) jsonArray = result.getJSONArray("data");
            for (int i = 0; i < jsonArray.size(); i++) {
                json = jsonArray.getJSONObject(i).toJSONString();
                JSONObject object1 = JSON.parseObject(json);
                JSONObject itemObj = new JSONObject();
                itemObj.put("name", object1.containsKey("vod_name") ? object1.getString("vod_name") : object1.getString("vod_title"));
                itemObj.put("poster", object1.getString("vod_pic"));
                // vod_time keeps only the text before its first whitespace, so a date-time value
                // keeps its date part.
                itemObj.put("year", object1.containsKey("vod_time") ? object1.getString("vod_time").split("\\s")[0] : object1.getString("vod_addtime"));
                String playUrl = object1.containsKey("vod_play_url") ? object1.getString("vod_play_url").replace("$ckplayer", "") : object1.getString("vpath").replace("$ckplayer", "");
                // The greedy regex removes everything up to the last "$": "EP1$abc123$ckplayer"
                // becomes "EP1$abc123" after the removal above, and then "abc123".
                itemObj.put("id", playUrl.replaceAll(".*\\$", ""));
                itemObj.put("type", object1.containsKey("category") ? object1.getString("category") : object1.getString("type_name"));
                itemObj.put("special", true);
                array.add(itemObj);
            }
            // pagecount 5 with index "5" gives false, so a caller stops after the last page. A
            // missing pagecount reads as 0.
            object.put("more", result.getIntValue("pagecount") > Integer.parseInt(index));
            object.put("pageCount", result.getString("pagecount"));
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        object.put("data", array);
        return object.toJSONString();
    }

    /**
     * Like getAppVerify, but it uses the ac/ids query form, and type is also filled from
     * type_name.
     */
    public static JSONObject getVerify(String url, String videoId, String acType) {
        acType = acType.isEmpty() ? "detail" : acType;
        JSONObject result = new JSONObject();
        result.put("year", "");
        result.put("type", "");
        try {
            String json = RequestBuilder.create(url).addQuery("ac", acType).addQuery("ids", videoId).execute2().text();
            JSONObject js = JSON.parseObject(json);
            JSONArray list = js.getJSONArray("list");
            json = list.getJSONObject(0).toJSONString();
            JSONObject object = JSON.parseObject(json);
            String year = object.getString("vod_year");
            // The replacements run in order and each one rewrites only the part it matches. The
            // documentary rule has to run before the broad rule that ends in the same character,
            // or documentaries would become film.
            String type = object.getString("type_name").replaceAll(".*剧", "tv").replaceAll("纪录片", "doc").replaceAll(".*片", "film").replaceAll(".*电影", "film").replaceAll("综艺", "zy").replaceAll("动漫", "cartoon");
            result.put("year", year);
            result.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the category list and always returns it as a JSON array string of objects with
     * type_name and type_id. It returns "" on IOException.
     */
    public static String getTypes(Api api) {
        String json = "";
        JSONObject result = null;
        try {
            String url = api.getUrl();
            result = JSON.parseObject(RequestBuilder.create(url).addQuery("ac", api.getAcList()).useDefaultClient().execute2().text());
            JSONArray classArray = result.getJSONArray("class");
            json = JSON.toJSONString(classArray);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (ClassCastException e) {
            // "class" is an object keyed by id here; convert its entries to the array form
            JSONArray array = new JSONArray();
            // result is non-null here: the cast failure can only come from getJSONArray, after
            // parsing succeeded.
            JSONObject object = result.getJSONObject("class");
            // Entries lacking cid or title are dropped. {"1":{"cid":"1","title":"T"}} becomes
            // [{"type_name":"T","type_id":"1"}].
            for (String key : object.keySet()) {
                JSONObject jsonObject = object.getJSONObject(key);
                if (jsonObject.containsKey("cid") && jsonObject.containsKey("title")) {
                    jsonObject.put("type_name", jsonObject.getString("title"));
                    jsonObject.put("type_id", jsonObject.getString("cid"));
                    jsonObject.remove("cid");
                    jsonObject.remove("title");
                    array.add(jsonObject);
                }
            }
            json = JSON.toJSONString(array);
        }
        return json;
    }

    /**
     * Fills the placeholders in the search.json template with the escaped name, the page index and
     * the base URL, then runs it through ScriptExecuter. pagecount is read from getOriginalData,
     * which is called after execute. An unreadable template leaves the template text empty.
     */
    public static String search(String name, String index) {
        File file = new File("/Users/dev/cms/search.json");
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String s;
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
        } catch (Exception e) {

        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ScriptExecuter scriptExecuter = ScriptExecuter.getInstance(sb.toString()
                .replace("%wd", ScriptExecuter.escape(name))
                .replace("%index", index)
                .replace("%url", getApi()));
        JSONObject result = scriptExecuter.execute();
        JSONObject source = JSON.parseObject(scriptExecuter.getOriginalData());
        boolean more = source.getIntValue("pagecount") > Integer.parseInt(index);
        result.put("pageCount", source.getString("pagecount"));
        result.put("more", more);
        return result.toJSONString();
    }

    /**
     * Maps result names to ids in response order. The local map hides the static field of the same
     * name. On any failure it returns whatever pairs were collected before the failure. A repeated
     * name keeps its first position but takes the later id.
     */
    public static LinkedHashMap<String, String> searchOther(String api, String name) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            String k = RequestBuilder.create(api)
                    .addQuery("ac", "list")
                    .addQuery("wd", name).execute2().text();
            JSONArray res = JSON.parseObject(k).getJSONArray("list");
            for (JSONObject re : res.toJavaList(JSONObject.class)) {
                map.put(re.getString("vod_name"), re.getString("vod_id"));
            }
        } catch (Exception e) {

        }
        return map;
    }

    public static LinkedHashMap<String, String> searchApp(String url, String name) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // name is inserted without encoding and pg is left empty. url must end with its separator.
        String url_ = String.format("%ssearch?text=%s&pg=", url, name);
        try {
            JSONObject json = JSON.parseObject(RequestBuilder.create(url_).execute2().text());
            JSONArray res = json.getJSONArray("list");
            // Falls back to "data" only when "list" is absent.
            if (res == null) res = json.getJSONArray("data");
            for (JSONObject re : res.toJavaList(JSONObject.class)) {
                map.put(re.getString("vod_name"), re.getString("vod_id"));
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * The parameter is a key into type.json, not necessarily a URL. If the key is found, url, ac
     * and acList come from that entry. If anything fails, including a missing key, which gives a
     * null entry, the parameter itself becomes the URL and the default ac values stay.
     */
    public static CMS.Api getApi(String url) {
        CMS.Api api = new CMS.Api();
        File file = new File("/Users/dev/cms/type.json");
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            JSONObject json = JSON.parseObject(sb.toString());
            json = json.getJSONObject(url);
            api.setUrl(json.getString("url"));
            if (json.containsKey("ac")) api.setAc(json.getString("ac"));
            if (json.containsKey("acList")) api.setAcList(json.getString("acList"));
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback lets callers pass a plain endpoint URL that has no entry in type.json.
            api.setUrl(url);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return api;
    }

}
