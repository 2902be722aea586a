/*
 * Fetches a Douban subject's details on a new background thread and hands them to the info
 * listener on the main thread. It first queries the mobile rexxar TV endpoint for the id and, if
 * the reply carries code "404", repeats the query on the movie endpoint. The JSON is then mapped
 * into an Info, and vendor entries become Selection urls. A failure at any step only prints a
 * stack trace, and no callback fires.
 */
package com.zalvolio.video.tool.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.bean.obj.Comment;
import com.zalvolio.video.bean.obj.Info;
import com.zalvolio.video.bean.obj.Selection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.RequestBuilder;

public class DoubanTool {
    private String id;
    private OnFetchedInfoListener onFetchedInfoListener;
    private OnFetchedCommentListener onFetchedCommentListener;
    /**
     * Bound to the main looper, so the listener posted from the worker thread runs on the UI
     * thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Written only by fetchInfo's fallback path, with the first regex match found in the info_url
     * page.
     */
    private String imdbId;

    private DoubanTool(String id) {
        this.id = id;
    }

    /**
     * Each call builds a fresh instance, so listeners and imdbId belong to one subject and are
     * never shared between lookups.
     */
    public static DoubanTool getInstance(String id) {
        return new DoubanTool(id);
    }

    /**
     * Starts a new thread on every call, so two calls on one instance run concurrently and each
     * posts its own result.
     */
    public void fetchInfo() {
        new Thread(() -> {
            try {
                // The referer and the iPhone user agent make the request look like one from the
                // mobile subject page; the same headers are repeated for the movie fallback below.
                JSONObject jsonObject = JSON.parseObject(RequestBuilder.create(String.format("https://m.douban.com/rexxar/api/v2/tv/%s?ck=&for_mobile=1", id))
                        .setReferer(String.format("https://m.douban.com/movie/subject/%s/",id))
                        .setUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/114.0.0.0")
                        .execute2()
                        .text());
                // fall back to the movie endpoint when the tv endpoint answers 404
                if(jsonObject.containsKey("code") && jsonObject.getString("code").equals("404")){
                    jsonObject = JSON.parseObject(RequestBuilder.create(String.format("https://m.douban.com/rexxar/api/v2/movie/%s?ck=&for_mobile=1", id))
                            .setReferer(String.format("https://m.douban.com/movie/subject/%s/",id))
                            .setUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/114.0.0.0")
                            .execute2()
                            .text());
                }
                // The genres, countries and rating keys are read without checks; if one is
                // missing, fastjson returns null, the next call throws, and the catch below ends
                // the fetch with no callback.
                Info info = new Info();
                info.setId(this.id);
                info.setYear(jsonObject.getString("year"));
                // Lists are flattened with "/", e.g. genres ["Drama","Crime"] become
                // "Drama/Crime"; the countries field is handled the same way below.
                info.setTheme(String.join("/", jsonObject.getJSONArray("genres").toJavaList(String.class)));
                info.setScore(jsonObject.getJSONObject("rating").getString("value"));
                info.setArea(String.join("/", jsonObject.getJSONArray("countries").toJavaList(String.class)));
                info.setCover(jsonObject.getString("cover_url"));
                info.setDescription(jsonObject.getString("intro"));
                // Actors and directors are optional; when a key is absent the setter is never
                // called, so the field keeps whatever Info starts with.
                if(jsonObject.containsKey("actors")) {
                    List<String> actors = new ArrayList<>();
                    for (JSONObject j : jsonObject.getJSONArray("actors").toJavaList(JSONObject.class)) {
                        actors.add(j.getString("name"));
                    }
                    info.setActor(String.join("/", actors));
                }
                if(jsonObject.containsKey("directors")) {
                    List<String> directors = new ArrayList<>();
                    for(JSONObject j: jsonObject.getJSONArray("directors").toJavaList(JSONObject.class)){
                        directors.add(j.getString("name"));
                    }
                    info.setDirector(String.join("/", directors));
                }
                info.setName(jsonObject.getString("title"));
                info.setType(jsonObject.getBooleanValue("") ? 0 : 1);
                List<Selection> selections = new ArrayList<>();
                if (jsonObject.containsKey("vendors")) {
                    List<String> tag = new ArrayList<>();
                    // Only vendors whose id passes the check below contribute both a tag title and
                    // a Selection, in the order the JSON lists them.
                    for (JSONObject vendor : jsonObject.getJSONArray("vendors").toJavaList(JSONObject.class)) {
                        // This local id shadows the subject id field for the rest of the loop
                        // body.
                        String id = vendor.getString("");
                        if (id.equals("qq") || id.equals("") || id.equals("") || id.equals("xigua") || id.equals("bilibili") || id.equals("")) {
                            tag.add(vendor.getString("title"));
                            Selection selection = new Selection();
                            selection.setUrl(vendor.getString("url").replaceAll("", "").replace("http:", "https:"));
                            selections.add(selection);
                        }
                    }
                    // The fallback runs only when a vendors array exists but no entry matched; it
                    // makes a second, blocking request on this same worker thread.
                    if (tag.size() == 0) {
                        RequestBuilder.HttpResponse httpResponse = RequestBuilder.create(jsonObject.getString("info_url")).execute2();
                        Matcher matcher = Pattern.compile("").matcher(httpResponse.text());
                        // The first match is reused as the tag suffix and as the path of a
                        // themoviedb imdb lookup url; with no match, neither the tag nor a
                        // selection is added.
                        if(matcher.find()){
                            imdbId = matcher.group();
                            info.setTag("" + imdbId);
                            Selection selection = new Selection();
                            selection.setUrl("https://www.themoviedb.org/imdb/" + matcher.group());
                            selections.add(selection);
                        }
                    } else {
                        info.setTag("" + String.join("/", tag));
                    }
                }

                // The list is always set, possibly empty, so consumers get an empty list rather
                // than none when there are no vendors or no matches.
                info.setSelections(selections);

                // The listener is read when the runnable runs on the main thread, so it may be set
                // after fetchInfo was called, as long as this happens before delivery.
                handler.post(()->{
                    if (onFetchedInfoListener != null) {
                        onFetchedInfoListener.onFetched(info);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void setOnFetchedCommentListener(OnFetchedCommentListener onFetchedCommentListener) {
        this.onFetchedCommentListener = onFetchedCommentListener;
    }

    public void setOnFetchedInfoListener(OnFetchedInfoListener onFetchedInfoListener) {
        this.onFetchedInfoListener = onFetchedInfoListener;
    }

    public interface OnFetchedInfoListener {
        void onFetched(Info info);
    }

    public interface OnFetchedCommentListener{
        void onFetched(List<Comment> comments);
    }
}
