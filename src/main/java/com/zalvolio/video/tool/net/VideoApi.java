/*
 * Loads one source entry from AnalysisTool's script object, keyed by the api string, and plugs
 * that source's behaviour into a VideoQuery through an Onfilter callback. A caller builds it,
 * calls setApi to load the entry and install the callback, then calls start, which hands the
 * website and key to the VideoQuery. The callback branches on the entry's integer type: parser
 * types build a URL directly, the two CMS types delegate to CMS, and the rest run the entry's
 * script blocks through ScriptExecuter. Candidate hrefs pass through getTargetUrl, which keeps
 * those matching the episode held by the shared VideoGoar. The optional "check" block feeds
 * needCheck, getVerifyCode and isChecked.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.bean.ScriptExecuter;
import com.zalvolio.video.bean.VerifyCode;
import com.zalvolio.video.manager.DeviceManager;

import org.jsoup.nodes.Document;
import app.network.RequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoApi {
    private final Logger logger = Logger.getLogger("videoApi");
    private boolean isSelectionVip = false;
    /**
     * Starts as TYPE_SEARCH and is overwritten by setApi from the entry's "type"; the callback
     * reads this field when it runs, so a later setApi changes its branches.
     */
    private int type = TYPE_SEARCH;
    /**
     * Key of the entry in the script object; it is also passed to VideoQuery.start and used as the
     * cache key in the script fetch branch.
     */
    String api = "0";
    /**
     * Compared against the entry's "type" value; any value not listed here is handled like
     * TYPE_SEARCH by the script branches.
     */
    public static int TYPE_SEARCH = 0;
    public static int TYPE_JX_SNIFF = 1;
    public static int TYPE_JX_REDIRECT = 2;
    public static int TYPE_JX_JSON = 3;
    public static int TYPE_CMS = 4;
    public static int TYPE_APP_CMS = 5;
    String website = "";
    String website_url = "";

    VideoGoar videoGoar = null;
    public VideoQuery videoQuery;
    /**
     * Null until setApi succeeds, so needCheck, getCheckUrl, needVerifyCode and getVerifyCode
     * require setApi to have run first.
     */
    private JSONObject apiObject;
    private SniffLog sniffLog = null;

    /**
     * Only stores the key; nothing is loaded and no filter is installed until setApi is called.
     */
    public VideoApi(String api, VideoGoar videoGoar) {
        this.api = api;
        this.videoGoar = videoGoar;
        videoQuery = new VideoQuery(videoGoar);
    }

    /**
     * Skips null and anything already in the list by equals, so repeated matches for one href
     * yield a single candidate; the contains check makes each insert linear in list size.
     */
    private void add(PreSniffVideo url, List<PreSniffVideo> videos) {
        if (url != null && !videos.contains(url)) {
            videos.add(url);
        }
    }

    /**
     * Sniff takes precedence over check; the href goes in the fourth constructor argument for the
     * sniff and JX kinds and in the second for the direct kind.
     */
    private static PreSniffVideo createObject(String href, boolean sniff, boolean check, String api) {
        if (sniff) {
            return new PreSniffVideo(PreSniffVideo.PRETYPE_SNIFF, "", null, href, "", api);
        } else if (check) {
            return new PreSniffVideo(PreSniffVideo.PRETYPE_JX, "", null, href, "", api);
        } else {
            return new PreSniffVideo(PreSniffVideo.PRETYPE_DIRECT, href, null, "", "", api);
        }
    }

    /**
     * Orders entries by descending weight from the sort object, with a missing key weighing 0;
     * Collections.sort is stable, so equal weights keep insertion order. Example: weights
     * {"b":2,"c":5} over entries a, b, c give c, b, a.
     */
    private LinkedHashMap<String, String> sortApi(JSONObject sort, LinkedHashMap<String, String> api) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(api.entrySet());
        Collections.sort(entries, (o1, o2) -> {
            int a = 0;
            if (sort.containsKey(o1.getKey())) {
                a = sort.getIntValue(o1.getKey());
            }
            int b = 0;
            if (sort.containsKey(o2.getKey())) {
                b = sort.getIntValue(o2.getKey());
            }
            return b - a;
        });
        LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        // Empties the map that was passed in; callers must use the returned map instead.
        api.clear();
        return sorted;
    }

    /**
     * Returns an empty string when the entry has no check block.
     */
    public String getCheckUrl() {
        return needCheck() ? apiObject.getJSONObject("check").getString("url") : "";
    }

    /**
     * 获取要访问的页面
     */
    public List<PreSniffVideo> getTargetUrl(JSONArray hrefs) {
        // This local shadows the type field, so within this method "type" is the VideoGoar's type,
        // not the entry's.
        int type = videoGoar.getType();
        String episode = String.valueOf(videoGoar.getCurrent());
        String shortStr = videoGoar.getPname();
        String episodeText = videoGoar.getCurrenText();
        // Pads single-digit episodes only: "3" becomes "03", while "12" and "-1" stay unchanged.
        String paddedEpisode = episode.length() == 1 ? "0" + episode : episode;
        List<PreSniffVideo> link = new ArrayList<>();
        for (Object o : hrefs) {
            if (o == null) continue;
            JSONObject hrefItem = (JSONObject) o;
            // Sniff defaults to true and is false only when the key is present with a false value;
            // check defaults to false.
            boolean sniff = !(hrefItem.containsKey("sniff") && !hrefItem.getBooleanValue("sniff"));
            boolean check = hrefItem.containsKey("check") && hrefItem.getBooleanValue("check");

            String href = hrefItem.getString("href");
            String title = hrefItem.getString("title");
            String api = hrefItem.getString("api");
            // For goar type 1 the item title is appended to the api label, so labels read like
            // "api title".
            if (videoGoar.getType() == 1) {
                api += " " + title;
            }
            // For goar types 2 and 4 an item whose title occurs inside the goar title is accepted
            // before any episode test; an empty item title occurs in every goar title.
            if ((videoGoar.getType() == 2 || videoGoar.getType() == 4)
                    &&
                    videoGoar.getTitle().contains(title)) {
                add(createObject(href, sniff, check, api), link);
                continue;
            }
            // 通通返回
            if (episode.equals("-1") || type == 1) {
                add(createObject(href, sniff, check, api), link);
                continue;
            }
            // Episode -2 selects by title text only, and such items never reach the number
            // matching below.
            if (episode.equals("-2")) {
                if (title.contains(episodeText) || title.contains(") || title.contains(")) {
                    add(createObject(href, sniff, check, api), link);
                }
                continue;
            }
            // For goar type 2 an item is accepted when its dehyphenated title contains the episode
            // text, otherwise only through the number test below; either way it never reaches the
            // later tests.
            if (type == 2) {
                String unhyphenated = title.replaceAll("-", "");
                if (!episodeText.isEmpty() && unhyphenated.contains(episodeText)) {
                    add(createObject(href, sniff, check, api), link);
                    continue;
                }
                // With find, the lazy pattern captures the first run of digits in the title.
                Pattern pattern = Pattern.compile(".*?(\\d+).*?");
                Matcher matcher = pattern.matcher(unhyphenated.replaceAll("-", ""));
                if (matcher.find()) {
                    String num = matcher.group(1);
                    // Only an eight-digit number starting with 2 qualifies. Example: title
                    // "2000-12-34期" becomes "20001234期", num is "20001234", and the item is kept
                    // when "20001234" contains shortStr and shortStr contains "20001234".
                    if (num.startsWith("2") && num.length() == 8) {
                        if (unhyphenated.replace("期", "").contains(shortStr)
                                && shortStr.contains(num)) {
                            add(createObject(href, sniff, check, api), link);
                        }
                    }
                }
                continue;
            }
            // A title with an SxxEyy marker is decided by its episode part: "S01E03" is added for
            // episode 3 because "03" equals the padded episode, while "S01E3" is skipped outright
            // because "3" differs from "03".
            Pattern seasonEpisodePattern = Pattern.compile("S\\d+E(\\d+)");
            Matcher seasonEpisodeMatcher = seasonEpisodePattern.matcher(title);
            if (seasonEpisodeMatcher.find()) {
                String num = seasonEpisodeMatcher.group(1);
                if (num.equals(paddedEpisode)) {
                    add(createObject(href, sniff, check, api), link);
                } else {
                    continue;
                }
            }

            // Compares the first digit run with both the raw and padded episode, so "第3集" and
            // "第03集" both match episode 3; an item already added above is not added twice.
            Pattern pattern = Pattern.compile(".*?(\\d+).*?");
            Matcher matcher = pattern.matcher(title.replaceAll("-", ""));
            if (matcher.find()) {
                String num = matcher.group(1);
                if (num.equals(episode)
                        || num.equals(paddedEpisode)) {
                    add(createObject(href, sniff, check, api), link);
                }
            }
            // Titles containing the current episode text are also kept, even when no number
            // matched.
            if (videoGoar.getCurrenText() != null
                    && !videoGoar.getCurrenText().isEmpty()) {
                if (title.contains(videoGoar.getCurrenText())) {
                    add(createObject(href, sniff, check, api), link);
                }
            }
        }
        return link;
    }


    /**
     * Expects a check block in the entry; needCheck tells whether one exists.
     */
    public VerifyCode getVerifyCode() {
        JSONObject check = apiObject.getJSONObject("check");
        return new VerifyCode(api, check.getString("verifyUrl"), check.getString("submitUrl"), check.getString("checkUrl"), check.getString("checkTitle"), check.getBooleanValue("needCode"));
    }

    public String getWebsite() {
        return website;
    }

    public String getWebsite_url() {
        return website_url;
    }

    /**
     * Waits about five seconds, then fetches the check URL with the device user agent.
     */
    public boolean isChecked() {
        VerifyCode verifyCode = getVerifyCode();
        try {
            Thread.sleep(5100);
            Document document = RequestBuilder.create(verifyCode.getCheckUrl()).setUserAgent(DeviceManager.getUserAgent()).setMethod(RequestBuilder.HttpMethod.GET).execute2().toDocument();
            // A page title equal to checkTitle counts as passed before the "deny:" form is
            // considered.
            if (document.title().equals(verifyCode.getCheckTitle())) {
                return true;
            }
            // With a "deny:" checkTitle, the check passes when the body text does not contain the
            // remaining text; every occurrence of "deny:" is removed, not only the prefix.
            if (verifyCode.getCheckTitle().startsWith("deny:")) {
                String denyTitle = verifyCode.getCheckTitle().replace("deny:", "");
                return !document.body().text().contains(denyTitle);
            }
        } catch (Exception e) {
            // Any request or parse failure is treated as not passed.
            e.printStackTrace();
        }
        return false;
    }

    public boolean needCheck() {
        return apiObject.containsKey("check");
    }

    public boolean needVerifyCode() {
        if (!needCheck()) return false;
        return apiObject.getJSONObject("check").getBooleanValue("needCode");
    }

    /**
     * Reloads the entry for the current key, rebuilding state and the filter.
     */
    public void setApi() {
        setApi(this.api);
    }

    public void setSelectionVip(boolean selectionVip) {
        isSelectionVip = selectionVip;
    }

    public void setSniffLog(SniffLog sniffLog) {
        this.sniffLog = sniffLog;
    }

    /**
     * Any exception from the query yields an empty list instead of propagating.
     */
    public List<PreSniffVideo> start() {
        logger.info("#####" + this.website);
        videoQuery.setWebsite(this.website);
        try {
            return videoQuery.start(this.api);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * When the key is absent the lookup yields null, apiObject becomes null, the getString call
     * throws, and the exception is printed, leaving website, type and the previous filter as they
     * were.
     */
    public void setApi(String api) {
        try {
            JSONObject object = AnalysisTool.getScriptObj().getJSONObject(api);
            this.apiObject = object;
            this.website = object.getString("website");
            this.type = object.getIntValue("type");
            // Each call installs a new filter on the same VideoQuery; the anonymous class reads
            // apiObject and type at call time.
            videoQuery.setOnfilter(new VideoQuery.Onfilter() {
                @Override
                public LinkedHashMap<String, String> getApiList(String keyword) {
                    LinkedHashMap<String, String> apis = new LinkedHashMap<>();
                    try {
                        if (apiObject.containsKey("api") && apiObject.get("api") instanceof JSONObject) {
                            JSONObject search = apiObject.getJSONObject("api");
                            // Writes "cpu" into the api block of the loaded entry itself, so the
                            // flag stays in the stored entry after this call.
                            search.put("cpu", 1);
                            JSONObject sort = new JSONObject();
                            if (search.containsKey("sort")) {
                                sort = search.getJSONObject("sort");
                            }
                            // The keyword is substituted, escaped, into the serialised JSON text,
                            // not into a parsed field.
                            ScriptExecuter executer = ScriptExecuter.getInstance(search.toJSONString().replace("%url", ScriptExecuter.escape(keyword)));
                            JSONObject res = executer.execute();
                            JSONArray data = res.getJSONArray("api");
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                if (item == null) continue;
                                // Items lacking a path or name are dropped; a repeated name
                                // overwrites the earlier path but keeps the first position.
                                if (!item.containsKey("path") || !item.containsKey("name")) continue;
                                apis.put(item.getString("name"), item.getString("path"));
                            }
                            apis = sortApi(sort, apis);
                        }
                    } catch (Exception exception) {
                        // On failure the map filled so far is returned, unsorted if sorting had
                        // not run yet.
                        exception.printStackTrace();
                    }
                    return apis;
                }

                @Override
                public List<PreSniffVideo> getVideo(JSONArray hrefs) {
                    try {
                        return getTargetUrl(hrefs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }

                @Override
                public LinkedHashMap<String, String> getplayList(String keyword) throws Exception {
                    LinkedHashMap<String, String> playList = new LinkedHashMap<>();
                    // The three parser types yield one entry mapping the keyword to the entry's
                    // "api" prefix followed by the goar URL.
                    if (type == TYPE_JX_SNIFF || type == TYPE_JX_REDIRECT || type == TYPE_JX_JSON) {
                        playList.put(keyword, apiObject.getString("api") + videoGoar.getUrl());
                    } else if (type == TYPE_CMS) {
                        return CMS.searchOther(apiObject.getString("cms"), keyword);
                    } else if (type == TYPE_APP_CMS) {
                        return CMS.searchApp(apiObject.getString("app_cms"), keyword);
                    } else {
                        JSONObject search = apiObject.getJSONObject("search");
                        search.put("cpu", 1);
                        if (needVerifyCode()) {
                            // Waits before searching when the source's check block asks for a
                            // code.
                            Thread.sleep(3500);
                        }
                        ScriptExecuter executer = ScriptExecuter.getInstance(search.toJSONString().replace("%wd", ScriptExecuter.escape(keyword)));
                        JSONObject res = executer.execute();
                        JSONArray data = res.getJSONArray("data");
                        for (Object o : data) {
                            JSONObject item = (JSONObject) o;
                            String title = item.getString("title");
                            String href = item.getString("href");
                            // Repeated titles get trailing spaces until unique, so three results
                            // titled "A" become "A", "A " and "A  ", keeping every link.
                            while (true) {
                                if (playList.containsKey(title))
                                    title += " ";
                                else break;
                            }
                            playList.put(title, href);
                        }
                    }
                    return playList;
                }

                @Override
                public boolean verify(String data) {
                    if (apiObject.containsKey("verify")) {
                        try {
                            JSONObject search = apiObject.getJSONObject("verify");
                            search.put("cpu", 1);
                            ScriptExecuter executer = ScriptExecuter.getInstance(search.toJSONString().replace("%url", ScriptExecuter.escape(data)));
                            JSONObject res = executer.execute();
                            JSONArray year = res.getJSONArray("year");
                            JSONArray type = res.getJSONArray("type");
                            // Only the first element's text is used; a missing or empty array
                            // counts as no value.
                            String yearText = year != null && year.size() > 0 ? year.getJSONObject(0).getString("text") : "";
                            String typeText = type != null && type.size() > 0 ? type.getJSONObject(0).getString("text") : "";
                            boolean yearMatches = false;
                            boolean typeMatches = false;
                            if (!yearText.isEmpty()) {
                                // The script branch requires an exact year match, with no one-year
                                // tolerance.
                                if (yearText.equals(videoGoar.getYear())) yearMatches = true;
                            } else yearMatches = true;
                            // A kind of "error" always rejects; an empty kind accepts; tv, film,
                            // zy and cartoon map to goar types 0, 1, 2 and 3 or 5, and goar types
                            // 4 and -1 accept any kind.
                            if (!typeText.equals("error")) {
                                if (typeText.isEmpty())
                                    typeMatches = true;
                                else if (typeText.equals("tv") && videoGoar.getType() == 0)
                                    typeMatches = true;
                                else if (typeText.equals("film") && videoGoar.getType() == 1)
                                    typeMatches = true;
                                else if (typeText.equals("zy") && videoGoar.getType() == 2)
                                    typeMatches = true;
                                else if (typeText.equals("cartoon") && (videoGoar.getType() == 5 || videoGoar.getType() == 3))
                                    typeMatches = true;
                                else if (videoGoar.getType() == 4)
                                    typeMatches = true;
                                else if (videoGoar.getType() == -1)
                                    typeMatches = true;
                            }
                            return yearMatches && typeMatches;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failing verify script accepts the candidate instead of rejecting
                            // it.
                            return true;
                        }
                    } else if (type == TYPE_APP_CMS) {
                        JSONObject res = CMS.getAppVerify(apiObject.getString("app_cms"), data);
                        String year = "";
                        String type = "";
                        if (res.containsKey("year") && res.getString("year") != null)
                            year = res.getString("year");
                        if (res.containsKey("type") && res.getString("type") != null)
                            type = res.getString("type");
                        boolean yearMatches = false;
                        boolean typeMatches = false;
                        if (!year.isEmpty()) {
                            // A year within one either way is accepted, e.g. 2019 against 2020.
                            // Unless the strings are equal, both years must be numbers, else the
                            // candidate is rejected.
                            if (year.equals(videoGoar.getYear()) || videoGoar.getYear().matches("\\d+") && year.matches("\\d+") && Math.abs(Integer.parseInt(videoGoar.getYear()) - Integer.parseInt(year)) == 1)
                                yearMatches = true;
                        } else yearMatches = true;
                        if (!type.equals("error")) {
                            if (type.isEmpty())
                                typeMatches = true;
                            else if (type.equals("tv") && videoGoar.getType() == 0)
                                typeMatches = true;
                            else if (type.equals("film") && videoGoar.getType() == 1)
                                typeMatches = true;
                            else if (type.equals("zy") && videoGoar.getType() == 2)
                                typeMatches = true;
                            else if (type.equals("cartoon") && (videoGoar.getType() == 5 || videoGoar.getType() == 3))
                                typeMatches = true;
                            else if (videoGoar.getType() == 4)
                                typeMatches = true;
                            else if (videoGoar.getType() == -1)
                                typeMatches = true;
                        }
                        return yearMatches && typeMatches;
                    } else if (type == TYPE_CMS) {
                        String acDetail;
                        if (apiObject.containsKey("acDetail"))
                            acDetail = apiObject.getString("acDetail");
                        else
                            acDetail = "detail";
                        // The detail action defaults to "detail" unless the entry sets "acDetail".
                        JSONObject res = CMS.getVerify(apiObject.getString("cms"), data, acDetail);
                        String year = "";
                        String type = "";
                        if (res.containsKey("year") && res.getString("year") != null)
                            year = res.getString("year");
                        if (res.containsKey("type") && res.getString("type") != null)
                            type = res.getString("type");
                        boolean yearMatches = false;
                        boolean typeMatches = false;
                        if (!year.isEmpty()) {
                            if (year.equals(videoGoar.getYear()) || videoGoar.getYear().matches("\\d+") && year.matches("\\d+") && Math.abs(Integer.parseInt(videoGoar.getYear()) - Integer.parseInt(year)) == 1)
                                yearMatches = true;
                        } else yearMatches = true;
                        if (!type.equals("error")) {
                            if (type.isEmpty())
                                typeMatches = true;
                            else if (type.equals("tv") && videoGoar.getType() == 0)
                                typeMatches = true;
                            else if (type.equals("film") && videoGoar.getType() == 1)
                                typeMatches = true;
                            else if (type.equals("zy") && videoGoar.getType() == 2)
                                typeMatches = true;
                            else if (type.equals("cartoon") && (videoGoar.getType() == 5 || videoGoar.getType() == 3))
                                typeMatches = true;
                            else if (videoGoar.getType() == 4)
                                typeMatches = true;
                            else if (videoGoar.getType() == -1)
                                typeMatches = true;
                        }
                        return yearMatches && typeMatches;
                    }
                    return true;
                }

                @Override
                public List<PreSniffVideo> getVideo(Map<String, String> api, String url, String code) throws Exception {
                    List<PreSniffVideo> list = new ArrayList<>();
                    logger.info(String.valueOf(sniffLog == null));
                    // TYPE_JX_REDIRECT has no branch here, so it falls through to the script fetch
                    // branch at the end.
                    if (type == TYPE_JX_SNIFF) {
                        list.add(new PreSniffVideo(PreSniffVideo.PRETYPE_SNIFF, null, null, url, "", "more"));
                    } else if (type == TYPE_JX_JSON) {
                        list.add(new PreSniffVideo(PreSniffVideo.PRETYPE_JX, null, null, url, "", "默认"));
                    } else if (type == TYPE_CMS) {
                        String acDetail;
                        if (apiObject.containsKey("acDetail"))
                            acDetail = apiObject.getString("acDetail");
                        else
                            acDetail = "detail";
                        List<PreSniffVideo> video = getTargetUrl(CMS.getVideos(apiObject.getString("cms"), url, acDetail, apiObject.getString("jx_api"), apiObject.getString("parse_api")));
                        list.addAll(video);
                        for (PreSniffVideo v : list) {
                            if (v.getPreType() == PreSniffVideo.PRETYPE_JX) {
                                Map<String, String> headers = new HashMap<>(1);
                                // JX candidates from CMS sources are given a fixed User-Agent
                                // header.
                                headers.put("User-Agent", "Dart/2.14 (dart:io)");
                                v.setHeaders(headers);
                            }
                        }
                    } else if (type == TYPE_APP_CMS) {
                        List<PreSniffVideo> video = getTargetUrl(CMS.getAppVideos(apiObject.getString("app_cms"), url, apiObject.getString("accept_jx"), apiObject.getString("jx_api"), apiObject.getString("parse_api")));
                        list.addAll(video);
                        for (PreSniffVideo v : list) {
                            if (v.getPreType() == PreSniffVideo.PRETYPE_JX) {
                                Map<String, String> headers = new HashMap<>(1);
                                headers.put("User-Agent", "Dart/2.14 (dart:io)");
                                v.setHeaders(headers);
                            } else if (v.getPreType() == PreSniffVideo.PRETYPE_SNIFF) {
                                // For app CMS sniff candidates the URL is copied into the analysis
                                // URL.
                                v.setAnalysisUrl(v.getUrl());
                            }
                        }
                    } else {
                        JSONArray data = new JSONArray();
                        // With no api entries, the fetch block runs once with only %url
                        // substituted.
                        if (api.isEmpty()) {
                            JSONObject fetch = apiObject.getJSONObject("fetch");
                            fetch.put("cpu", 1);
                            ScriptExecuter executer = ScriptExecuter.getInstance(fetch.toJSONString().replace("%url", ScriptExecuter.escape(url)));
                            try {
                                JSONArray d = executer.execute().getJSONArray("data");
                                data.addAll(d);
                            } catch (Exception e) {
                            }
                        }
                        int count = 0;
                        for (String item : api.keySet()) {
                            // At most the first five api entries are fetched; when the map came
                            // from getApiList these are the five with the highest sort weights.
                            if (count >= 5) break;
                            JSONObject fetch = apiObject.getJSONObject("fetch");
                            fetch.put("cpu", 1);
                            // %url, %path and %api are substituted in that order into the
                            // serialised fetch block, each value escaped first.
                            ScriptExecuter executer = ScriptExecuter.getInstance(fetch.toJSONString().replace("%url", ScriptExecuter.escape(url)).replace("%path", ScriptExecuter.escape(api.get(item))).replace("%api", ScriptExecuter.escape(item)));
                            try {
                                JSONArray d = executer.execute().getJSONArray("data");
                                data.addAll(d);
                            } catch (Exception e) {
                            }
                            count++;
                        }
                        List<PreSniffVideo> videos = getTargetUrl(data);
                        if (videos.size() > 0) {
                            // Caches the whole unfiltered data under the goar id and this source's
                            // key, but only when filtering kept at least one candidate.
                            AnalysisTool.saveCache(videoGoar.getId(), VideoApi.this.api, data);
                        }
                        list.addAll(videos);
                    }
                    return list;
                }
            });
        } catch (Exception exception) {
            // Setup failures are printed, not thrown, so a caller cannot tell from this method
            // whether the filter was installed.
            exception.printStackTrace();
        }
    }
}
