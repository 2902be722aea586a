/*
 * Finds playable videos for one VideoGoar on one source, delegating site-specific work to an
 * Onfilter that must be set first. start tries the AnalysisTool cache, then a detail URL recorded
 * earlier on a remote log service, then a keyword search whose titles are scored by getRatio and
 * blurMatch, sorted best first, and tried until one yields videos. The winning detail URL is then
 * recorded. Log calls go to IPTool.getServer endpoints keyed by season id and api; their failures
 * are printed and ignored.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import app.network.RequestBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoQuery {
    public static int status_none=1;
    public static int status_old=2;
    public static int status_fail=3;
    public static int status_busy=4;
    private String website;
    private Logger logger= Logger.getLogger("videoQuery");
    private final VideoGoar videoGoar;
    private List<PreSniffVideo> result=new ArrayList<>();
    private Onfilter onfilter=null;
    private HashMap<String,String> playList=new HashMap<>();
    private List<Element> tags=new ArrayList<>();

    public VideoQuery(VideoGoar videoGoar) {
        this.videoGoar=videoGoar;
    }

    private void deleteApiLog(String from) {
        try {
            RequestBuilder.create(IPTool.getServer("log","delete")).setMethod(RequestBuilder.HttpMethod.GET)
                    .addQuery("seasonId", videoGoar.getId())
                    .addQuery("api",from)
                    .execute2()
                    .text();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the detail field of the log record for this season and api, or null when the request
     * or parsing throws.
     */
    private String getApiLog(String api){
        try {
            String a=RequestBuilder.create(IPTool.getServer("log","get")).setMethod(RequestBuilder.HttpMethod.GET)
                    .addQuery("seasonId", videoGoar.getId())
                    .addQuery("api",api)
                    .execute2()
                    .text();
            JSONObject jsonObject=JSON.parseObject(a);
            return jsonObject.getString("detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a JSON body with api, seasonId and detail to record the URL that produced videos.
     */
    private void insertApiLog(String api,String url) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("api",api);
        jsonObject.put("seasonId",videoGoar.getId());
        jsonObject.put("detail",url);
        try {
            RequestBuilder.create(IPTool.getServer("log","add")).setMethod(RequestBuilder.HttpMethod.POST)
                    .setBody(RequestBody.create(MediaType.parse("application/json"),jsonObject.toJSONString()))
                    .execute2()
                    .text();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PreSniffVideo> getResult() {
        return result;
    }

    public String getTags(){
        return tags.toString();
    }

    public void setOnfilter(Onfilter onfilter) {
        this.onfilter = onfilter;
    }

    public void setTags(List<Element> tags) {
        this.tags = tags;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public List<PreSniffVideo> start(String api) {
        // Without a filter nothing is searched and the current result, initially empty, is
        // returned unchanged.
        if (onfilter == null) return result;
        String av_id=videoGoar.getId();
        JSONArray cache = AnalysisTool.getCache(av_id, api);
        // A non-empty cache is converted directly and returned; result is not updated on this
        // path.
        if(cache!=null&&cache.size()>0){
            return onfilter.getVideo(cache);
        }
        String detail=getApiLog(api);
        if(detail!=null){
            try {
                LinkedHashMap<String, String> apiList = onfilter.getApiList(detail);
                result = onfilter.getVideo(apiList,detail,String.valueOf(videoGoar.getCurrent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // result is a field, so videos left by an earlier start call also end the call here.
        // Otherwise the recorded entry gave nothing and is deleted before searching.
        if(result.size()>0)return result;
        deleteApiLog(api);
        // Keywords are searched in wds order, duplicates included; an exception skips the rest of
        // that keyword and moves to the next.
        for (String keyword:videoGoar.getWds()) {
            try {
                // Perform the search and filtering operations
                logger.info("搜索关键字："+keyword);
                 playList=onfilter.getplayList(keyword);
                logger.info("共搜索到项目个数："+playList.size());
                if(playList.size()==0)continue;
                // 0.6f widens to about 0.6000000238; scores run 0 to 100 plus bonuses, so a title
                // sharing 1 of 20 distinct characters scores 5 and passes.
                double base=0.6f;
                List<SearchItem> enables=new ArrayList<>();
                for (String playTitle:playList.keySet()) {
                    double ratio=videoGoar.getRatio(playTitle);
                    ratio=videoGoar.blurMatch(playTitle,ratio);
                    if(ratio>base){
                        logger.info("#####  增加项目："+playTitle+"；匹配率："+ratio);
                        enables.add(new SearchItem(playTitle,ratio));
                    }
                }
                if(enables.size()==0)continue;
                // Sort the enables list based on ratio in descending order
                Collections.sort(enables, (a, b) -> Double.compare(b.getRatio(), a.getRatio()));
                for (SearchItem enable:enables) {
                    String from=playList.get(enable.getTitle());
                    if(!onfilter.verify(from))continue;
                    LinkedHashMap<String, String> apiList = onfilter.getApiList(from);
                    result=onfilter.getVideo(apiList,from,String.valueOf(videoGoar.getCurrent()));
                    // The first candidate that yields videos wins; its URL is logged unless
                    // website, which must be set by now, ends in 云 or 解析.
                    if(result.size()>0){
                        if(!website.endsWith("云")&&!website.endsWith("解析")){
                            insertApiLog(api,from);
                        }
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When every keyword fails this is whatever the last getVideo attempt left, possibly
        // empty.
        return result;
    }

    /**
     * Hooks used by start: getplayList maps result titles to detail content for a keyword, verify
     * can reject a candidate, getApiList turns detail content into the map given to getVideo, and
     * the JSONArray overload converts cached data.
     */
    public interface Onfilter{
        boolean verify(String from);
        List<PreSniffVideo> getVideo(JSONArray jsonArray);
        List<PreSniffVideo> getVideo(Map<String,String> apis, String detail, String num) throws Exception;
        LinkedHashMap<String,String> getplayList(String keyword) throws Exception;
        LinkedHashMap<String,String> getApiList(String content);
    }

    /**
     * Pairs a result title with its score for sorting; isQualified uses the same 0.6 cutoff as
     * start, compared strictly.
     */
    private static class SearchItem {
        private final double ratio;
        private final String title;

        public SearchItem(String title,double ratio) {
            this.ratio = ratio;
            this.title = title;
        }

        public double getRatio() {
            return ratio;
        }

        public String getTitle() {
            return title;
        }

        public boolean isQualified() {
            return ratio>0.6;
        }
    }
}
