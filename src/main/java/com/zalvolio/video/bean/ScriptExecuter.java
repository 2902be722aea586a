/*
 * Runs a scraping script described by a JSON config: it sends the configured HTTP request, finds a
 * list of items in the reply and turns each item into an output object by filling "{...}"
 * placeholders in per-field format strings. execute dispatches on contentType: json and gson walk
 * a path through parsed JSON with getGroup and fill templates with getOutput, html and multi_html
 * select elements through JsoupHelper and fill them with getHtmlOutput, and cms splits episode
 * strings with getCmsOutput. getValue runs one request and fills a single top-level format string
 * instead of a list. Each placeholder holds comma-separated "@name=argument" rules applied left to
 * right to a working string that starts empty. The config object is shared state: newRequest reads
 * it on every call, and multi_html writes into it between requests.
 */
package com.zalvolio.video.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.tool.net.JsoupHelper;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.RequestBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One instance holds one config plus the body of its last fetch; instances come from the
 * getInstance factories.
 */
public class ScriptExecuter {
    /**
     * The whole script config; every method reads from it, and execute's multi_html step writes
     * request values into it.
     */
    private final JSONObject requestObj;
    /**
     * Thread count for the pools in getOutput and getHtmlOutput. Executors.newFixedThreadPool throws
     * IllegalArgumentException below 1, so "cpu" must be at least 1.
     */
    private int cpu = 1;
    private String originalData = "";

    private ScriptExecuter(JSONObject requestObj) {
        // Without a "cpu" key the pools run on one thread.
        if (requestObj.containsKey("cpu")) {
            cpu = requestObj.getIntValue("cpu");
        }
        this.requestObj = requestObj;
    }


    /**
     * Turns each source's "url" string into flat link objects. For example, "E1$v.m3u8#E2" gives
     * one entry titled E1 whose href is parse_api followed by "v.m3u8", because that address does
     * not start with http; "E2" has no '$' and is dropped.
     */
    private JSONArray getCmsOutput(JSONArray outputs) {
        JSONArray links = new JSONArray();
        for (JSONObject output : outputs.toJavaList(JSONObject.class)) {
            String data = output.getString("url");
            // Episodes are separated by '#', each one is "title$address"
            String[] source = data.split("#");
            for (String url : source) {
                // split drops trailing empty strings, so an episode written as "E1$" yields one
                // part and is skipped by the length check.
                String[] details = url.split("\\$");
                if (details.length > 1) {
                    JSONObject newOutput = new JSONObject();
                    newOutput.put("title", details[0]);
                    // Only addresses that start with http and do not end in html are used as they
                    // are; all others get the source's parse_api prepended.
                    if (details[1].startsWith("http") && !details[1].endsWith("html")) {
                        newOutput.put("href", details[1]);
                    } else {
                        newOutput.put("href", output.getString("parse_api") + details[1]);
                    }
                    // Both flags are fixed for every CMS link.
                    newOutput.put("sniff", false);
                    newOutput.put("check", true);
                    links.add(newOutput);
                }
            }
        }
        return links;
    }


    // Walks a path such as "object:a/array:b:0/find:key=value" through the JSON tree
    private static JSONArray getGroup(JSONObject searchEngine, String searchPath) {
        // Trace: "object:data/array:list" moves to root.data, then sets group to data.list and the
        // cursor to its element 0, and returns the whole list;
        // "array:list/find:code=a/object:info" returns a one-element array holding the info object
        // of the first list entry whose code is "a".
        String[] path = searchPath.split("/");
        JSONArray group = new JSONArray(0);
        for (int i = 0; i < path.length; i++) {
            String[] element = path[i].split(":");
            // A segment made only of colons splits into an empty array and is skipped; an empty
            // segment gives one empty part and matches no case.
            if (element.length < 1) {
                continue;
            }
            switch (element[0]) {
                case "object" -> searchEngine = searchEngine.getJSONObject(element[1]);
                case "array" -> {
                    group = searchEngine.getJSONArray(element[1]);
                    // The cursor moves into the array at the given index, or element 0 when the
                    // segment has no third part, while group keeps the whole array.
                    searchEngine = group.getJSONObject(element.length == 3 ? Integer.parseInt(element[2]) : 0);
                }
                case "find" -> {
                    String[] kv = element[1].split("=");
                    if (kv.length != 2) {
                        break;
                    }
                    String key = kv[0];
                    String value = kv[1];
                    // Stops at the first entry whose key equals the value; with no match the
                    // cursor stays where it was. Only the cursor moves, never group.
                    for (JSONObject obj : group.toJavaList(JSONObject.class)) {
                        if (obj.getString(key).equals(value)) {
                            searchEngine = obj;
                            break;
                        }
                    }
                }
                // Moves the cursor to an element of the last array reached; group itself is
                // unchanged.
                case "index" -> searchEngine = group.getJSONObject(Integer.parseInt(element[1]));
            }
            // Only a path ending in an object step returns that single object wrapped in an array;
            // a path ending in array, find or index returns the last array reached, and a path
            // with neither returns an empty array.
            if (i == path.length - 1 && element[0].equals("object")) {
                group = new JSONArray();
                group.add(searchEngine);
            }

        }
        return group;
    }


    public static ScriptExecuter getInstance(String requestObj) {
        return new ScriptExecuter(JSON.parseObject(requestObj));
    }

    /**
     * A value as it stands between the quotes of a JSON string, for putting it in place of a
     * placeholder such as "%wd" in a serialised config: quotes and backslashes stay part of it.
     */
    public static String escape(String value) {
        String quoted = JSON.toJSONString(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Walks the same path syntax as getGroup but returns the object the cursor ends on; only
     * "object" and "array" steps are understood, and other segments are ignored.
     */
    private static JSONObject getObject(JSONObject searchEngine, String searchPath) {
        String[] path = searchPath.split("/");
        for (String s : path) {
            String[] element = s.split(":");
            if (element.length < 1) {
                continue;
            }
            if (element[0].equals("object")) {
                searchEngine = searchEngine.getJSONObject(element[1]);
            } else if (element[0].equals("array")) {
                if (element[1].contains("|")) {
                    // "array:name|key~value" selects the element whose key equals value
                    Pattern p1 = Pattern.compile("(.*)\\|(.*)~(.*)");
                    Matcher m1 = p1.matcher(element[1]);
                    if (m1.find()) {
                        // There is no break, so the last element whose key equals the value wins;
                        // if none matches, the cursor stays on the parent object, not the array.
                        for (JSONObject obj : searchEngine.getJSONArray(m1.group(1)).toJavaList(JSONObject.class)) {
                            if (obj.containsKey(m1.group(2))) {
                                if (obj.getString(m1.group(2)).equals(m1.group(3))) {
                                    searchEngine = obj;
                                }
                            }
                        }
                    }
                } else {
                    // Without a "|" selector, "array:name:2" picks element 2 and "array:name"
                    // picks element 0.
                    searchEngine = searchEngine.getJSONArray(element[1]).getJSONObject(element.length == 3 ? Integer.parseInt(element[2]) : 0);
                }
            }
        }
        return searchEngine;
    }


    /**
     * Fills the output rules for every JSON group on the thread pool and waits for all tasks
     * before returning. Each rule's "format" gives a template and "outname" the field it is stored
     * under.
     */
    private JSONArray getOutput(List<JSONObject> groups, JSONArray outputRules) {
        JSONArray outputs = new JSONArray(groups.size());
        List<FutureTask<?>> futureTaskList = new ArrayList<>();
        ExecutorService executorService = Executors.newFixedThreadPool(cpu);
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            int index = i;
            // One task per group; tasks share only outputs, which is locked on every add.
            FutureTask<?> futureTask = new FutureTask<>(() -> {
                JSONObject group = groups.get(index);
                JSONObject output = new JSONObject();
                for (int k = 0; k < outputRules.size(); k++) {
                    JSONObject outputRule = outputRules.getJSONObject(k);
                    // Empty rule objects produce no field.
                    if (outputRule.size() != 0) {
                        String format = outputRule.getString("format");
                        // A placeholder runs from "{" to the next "}", so rule text cannot contain
                        // "}".
                        Pattern p = Pattern.compile("\\{([^\\}]*)\\}");
                        Matcher m = p.matcher(format);
                        String outputName = outputRule.getString("outname");
                        while (m.find()) {
                            try {
                                // Reset for each placeholder, so an @target move applies only
                                // within the placeholder that makes it.
                                JSONObject jsonObject = group;
                                String key = m.group(1);

                                assert key != null;
                                // Rules are separated by commas, and in each one only the text
                                // between the first and second "=" is used as the argument, so an
                                // argument cannot contain "," or "=".
                                String[] ruleList = key.split(",");
                                String tempKey = "";
                                for (String rule : ruleList) {
                                    String[] kv = rule.trim().split("=");
                                    switch (kv[0]) {
                                        case "@divide" -> {
                                            // An empty working string counts as zero. The quotient
                                            // is rounded half-up to one decimal, e.g. "1234" with
                                            // @divide=100 gives 12.34 and becomes "12.3".
                                            if (tempKey == null || tempKey.isEmpty()) {
                                                tempKey = "0.0";
                                            }
                                            double divisor = Double.parseDouble(kv[1]);
                                            DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                                            tempKey = decimalFormat.format(Double.parseDouble(tempKey) / divisor);
                                        }
                                        case "@replace" -> {
                                            String[] pLists = kv[1].split("\\|");
                                            if (pLists.length == 2) {
                                                // Both parts are regular expressions and replacement
                                                // strings, not literal text; "a|b" turns every match
                                                // of a into b, and "a" alone deletes the matches.
                                                tempKey = tempKey.replaceAll(pLists[0], pLists[1]);
                                            } else if (pLists.length == 1) {
                                                tempKey = tempKey.replaceAll(pLists[0], "");
                                            }
                                        }
                                        // Removes everything from the first "?" on, e.g.
                                        // "v.m3u8?t=1" becomes "v.m3u8".
                                        case "@clear" -> tempKey = tempKey.replaceAll("\\?.*", "");
                                        case "@target" -> jsonObject = getObject(jsonObject, kv[1]);
                                        // The pattern must have a capture group; group 1 replaces
                                        // the working string, and without a match the string is
                                        // left unchanged.
                                        case "@match" -> {
                                            Pattern p_ = Pattern.compile(kv[1]);
                                            Matcher m_ = p_.matcher(tempKey);
                                            if (m_.find()) {
                                                tempKey = m_.group(1);
                                            }
                                        }
                                        case "@value" -> {
                                            // "name:2" reads element 2 of the array "name" as a
                                            // string; a plain name reads that key from the current
                                            // object.
                                            if (kv[1].contains(":")) {
                                                String[] pLists = kv[1].split(":");
                                                if (pLists.length == 2) {
                                                    tempKey = jsonObject.getJSONArray(pLists[0]).getString(Integer.parseInt(pLists[1]));
                                                }
                                            } else {
                                                tempKey = jsonObject.getString(kv[1]);
                                            }
                                        }
                                    }
                                }
                                // A missing value fills the placeholder with an empty string
                                // rather than "null".
                                if (tempKey == null) {
                                    key = "";
                                } else {
                                    key = tempKey;

                                }
                                // String.replace changes every occurrence of this exact
                                // placeholder text, so a placeholder repeated in the template is
                                // filled once for all.
                                format = format.replace(m.group(), key);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure in a placeholder ends this rule's loop and leaves
                                // the group out of outputs entirely, so one bad item never yields
                                // a partial object.
                                format = null;
                                break;
                            }
                        }
                        output.put(outputName, format);
                        if (format == null) {
                            output = null;
                        }
                    }
                }
                if (output != null) {
                    // Entries are appended as tasks finish, so with more than one thread their
                    // order can differ from the order of groups.
                    synchronized (outputs) {
                        outputs.add(output);
                    }
                }
            }, 1);
            futureTaskList.add(futureTask);
            executorService.execute(futureTask);
        }
        // get blocks until each task has run; failures are printed and the remaining tasks are
        // still awaited.
        for (FutureTask<?> re : futureTaskList) {
            try {
                re.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executorService.shutdown();
        return outputs;
    }


    /**
     * HTML counterpart of getOutput: each rule template is filled from one selected element.
     * Unlike the JSON version, every group produces an entry, and a failing placeholder is left in
     * the template as written.
     */
    private JSONArray getHtmlOutput(List<Element> groups, JSONArray outputRules) {
        JSONArray outputs = new JSONArray();
        List<FutureTask<?>> futureTaskList = new ArrayList<>();
        ExecutorService executorService = Executors.newFixedThreadPool(cpu);
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            int index = i;
            FutureTask<?> futureTask = new FutureTask<>(() -> {
                Element group = groups.get(index);
                JSONObject output = new JSONObject();
                for (int k = 0; k < outputRules.size(); k++) {
                    JSONObject outputRule = outputRules.getJSONObject(k);
                    if (outputRule.isEmpty()) {
                        continue;
                    }
                    String format = outputRule.getString("format");
                    Pattern p = Pattern.compile("\\{([^\\}]*)\\}");
                    Matcher m = p.matcher(format);
                    String outputName = outputRule.getString("outname");
                    while (m.find()) {
                        String keyEx = m.group();
                        try {
                            // Each placeholder starts again from the group's element.
                            Element videoTag = group;
                            String key = "";
                            String[] ruleList = m.group(1).split(",");
                            for (String rule : ruleList) {
                                String[] kv = rule.trim().split("=");
                                switch (kv[0]) {
                                    case "@target" -> videoTag = JsoupHelper.search(videoTag, kv[1]);
                                    // The zero-based position of the group in the list, e.g. the
                                    // third element gives "2".
                                    case "@count" -> key = String.valueOf(index);
                                    case "@match" -> {
                                        Pattern p_ = Pattern.compile(kv[1]);
                                        Matcher m_ = p_.matcher(key);
                                        // Unlike the JSON version, a failed match empties the
                                        // working string.
                                        key = m_.find() ? m_.group(1) : "";
                                    }
                                    case "@clear" -> key = key.replaceAll("\\?.*", "");
                                    case "@replace" -> {
                                        String[] pLists = kv[1].split("\\|");
                                        if (pLists.length == 2) {
                                            // Literal text replacement here, not regular
                                            // expressions.
                                            key = key.replace(pLists[0], pLists[1]);
                                        } else if (pLists.length == 1) {
                                            key = key.replace(pLists[0], "");
                                        }
                                    }
                                    case "@value" -> {
                                        String k_ = JsoupHelper.getValue(videoTag, kv[1]);
                                        // A value is only taken while the working string is still
                                        // empty, so in "@value=a,@value=b" the second rule only
                                        // fills in when the first gave nothing.
                                        if (!k_.isEmpty() & key.isEmpty()) {
                                            key = k_;
                                        }
                                    }

                                }
                            }
                            format = format.replace(keyEx, key);
                        } catch (Exception ignored) {
                        }

                    }
                    output.put(outputName, format);

                }
                // Always added, even when some placeholders failed.
                synchronized (outputs) {
                    outputs.add(output);
                }
            }, 1);
            futureTaskList.add(futureTask);
            executorService.execute(futureTask);
        }
        for (FutureTask<?> re : futureTaskList) {
            try {
                re.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executorService.shutdown();
        return outputs;
    }

    /**
     * Converts a JSON object into string pairs for the request builder; each value goes through
     * getString, and a missing (null) object gives an empty map.
     */
    public Map<String, String> JSON2Map(JSONObject json) {
        if (json == null) {
            return new HashMap<>();
        }
        Map<String, String> map = new HashMap<>();
        for (String key : json.keySet()) {
            map.put(key, json.getString(key));
        }
        return map;
    }


    /**
     * Builds the request from requestObj as it is now.
     */
    private RequestBuilder newRequest() {
        // Only the method "GET" maps to GET; any other value is sent as POST. "data" always
        // becomes query parameters, whatever the method.
        RequestBuilder requestBuilder = RequestBuilder.create(requestObj.getString("url"))
                .setUseCache(false)
                .setMethod(requestObj.getString("method").equals("GET") ? RequestBuilder.HttpMethod.GET : RequestBuilder.HttpMethod.POST)
                .addQueries(JSON2Map(requestObj.getJSONObject("data")))
                .addCookies(JSON2Map(requestObj.getJSONObject("cookie")))
                .setHeaders(JSON2Map(requestObj.getJSONObject("header")));
        // A "requestBody" object is sent serialised as a JSON body with a JSON content type.
        if (requestObj.containsKey("requestBody")) {
            String body = requestObj.getJSONObject("requestBody").toJSONString();
            requestBuilder.setBody(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body))
                    .setHeader("Content-type", "application/json");
        }
        return requestBuilder;
    }

    /**
     * Calls requestBuilder.execute2() anew for each output entry and stores each converted array under
     * the entry's "name". Any exception ends the loop and returns what was built so far. An
     * unknown contentType adds nothing.
     */
    public JSONObject execute() {
        JSONObject response = new JSONObject();
        // Built once before the loop, so every output entry repeats the same request; multi_html
        // builds its own requests instead.
        RequestBuilder requestBuilder = newRequest();
        try {

            // A missing contentType makes the switch throw, which the outer catch turns into an
            // empty response.
            String contentType = requestObj.getString("contentType");
            JSONArray outputs = requestObj.getJSONArray("output");

            for (int i = 0; i < outputs.size(); i++) {
                JSONObject output = outputs.getJSONObject(i);
                String outputName = output.getString("name");
                String searchPath = output.getString("path");
                JSONArray outputRules = output.getJSONArray("pattern");

                switch (contentType) {
                    case "json" -> {
                        RequestBuilder.HttpResponse httpResponse = requestBuilder.execute2();
                        originalData = httpResponse.text();
                        JSONArray group = new JSONArray();
                        try {
                            // If the path walk fails, the body is treated as a top-level JSON
                            // array and every element becomes a group.
                            group.addAll(getGroup(JSON.parseObject(originalData), searchPath));

                        } catch (Exception e) {
                            e.printStackTrace();
                            group = JSON.parseArray(httpResponse.text());
                        }

                        response.put(outputName, getOutput(group.toJavaList(JSONObject.class), outputRules));
                    }
                    case "html" -> {
                        String url = requestObj.getString("url");
                        Document htmlDocument = requestBuilder.execute2().toDocument();
                        // Jsoup resolves relative attribute values against this base URI, so it is
                        // set to the configured request URL.
                        htmlDocument.setBaseUri(url);
                        originalData = htmlDocument.html();
                        List<Element> groups = JsoupHelper.searchGroup(htmlDocument, searchPath);
                        assert groups != null;
                        response.put(outputName, getHtmlOutput(new ArrayList<>(groups), outputRules));
                    }
                    case "multi_html" -> {
                        // Each value is written into the object found at multi.path under
                        // multi.key and the request is built anew from requestObj, so requestObj
                        // itself ends up holding the last value. Groups from all values are
                        // concatenated in value order, and @count numbers run across the combined
                        // list.
                        JSONObject multi = requestObj.getJSONObject("multi");
                        // The object that receives each value is located once; writing into it
                        // changes requestObj, which newRequest reads on the next iteration.
                        JSONObject multiObjects = getObject(requestObj, multi.getString("path"));
                        String[] values = multi.getJSONArray("values").toArray(new String[0]);
                        List<Element> groups = new ArrayList<>();
                        for (String value : values) {
                            multiObjects.put(multi.getString("key"), value);
                            String url = requestObj.getString("url");
                            Document htmlDocument = Jsoup.parse(newRequest().execute2().text());
                            htmlDocument.setBaseUri(url);
                            List<Element> g = JsoupHelper.searchGroup(htmlDocument, searchPath);
                            assert g != null;
                            groups.addAll(g);
                        }
                        response.put(outputName, getHtmlOutput(new ArrayList<>(groups), outputRules));
                    }
                    case "gson" -> {
                        JSONObject data = new JSONObject();
                        String url = requestObj.getString("url");
                        Document htmlDocument = Jsoup.parse(requestBuilder.execute2().text());
                        htmlDocument.setBaseUri(url);
                        JSONArray group = new JSONArray();
                        // Group 1 of the top-level "pattern" regex must capture JSON embedded in
                        // the HTML of the element found by the top-level "searchPath". The
                        // per-output "path" is then walked inside that JSON. With no match, data
                        // stays an empty object.
                        Pattern pattern = Pattern.compile(requestObj.getString("pattern"));
                        // The top-level "searchPath" selects the element holding the embedded
                        // JSON; the per-output "path" used below is applied to the parsed JSON.
                        Element target = JsoupHelper.search(htmlDocument, requestObj.getString("searchPath"));
                        assert target != null;
                        Matcher m = pattern.matcher(target.html());
                        if (m.find()) {
                            System.out.println(m.group(1));
                            data = JSON.parseObject(m.group(1));
                        }
                        group.addAll(getGroup(data, searchPath));
                        response.put(outputName, getOutput(group.toJavaList(JSONObject.class), outputRules));
                    }
                    case "cms" -> {
                        RequestBuilder.HttpResponse httpResponse = requestBuilder.execute2();
                        originalData = httpResponse.text();
                        JSONArray group = new JSONArray();
                        try {
                            group.addAll(getGroup(JSON.parseObject(originalData), searchPath));
                            // When any source's "code" equals default_api, the group is narrowed
                            // to that source alone; since the loop runs over a list copied by
                            // toJavaList, the last matching source is the one kept.
                            if (requestObj.containsKey("default_api")) {
                                String defaultApi = requestObj.getString("default_api");
                                for (JSONObject sources : group.toJavaList(JSONObject.class)) {
                                    if (sources.containsKey("code")) {
                                        if (sources.getString("code").equals(defaultApi)) {
                                            group.clear();
                                            group.add(sources);
                                        }

                                    }
                                }
                            }
                            // Keeps only the first limit sources, e.g. 12 sources with limit 5
                            // leave sources 0 to 4.
                            if (requestObj.containsKey("limit") && group.size() > requestObj.getIntValue("limit")) {
                                int limit = requestObj.getIntValue("limit");
                                group = new JSONArray(group.subList(0, limit));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure of the path walk or filtering, the whole body is
                            // parsed as an array and used without default_api or limit.
                            group = JSON.parseArray(httpResponse.text());
                        }
                        response.put(outputName, getCmsOutput(group));
                    }


                }

            }


        } catch (Exception e) {
            // Any exception, including a failed request, ends all remaining output entries.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Holds the raw body from the last json or cms step, or the page HTML from the last html step. It
     * is "" until then, and multi_html and gson leave it unchanged.
     */
    public String getOriginalData() {
        return originalData;
    }

    /**
     * Runs the configured request once and fills the top-level "format" template, returning the
     * filled string. Only json and html are handled; any other contentType, a failed json request
     * or any html failure returns defaultValue, while a failing json placeholder returns null.
     */
    public String getValue(String defaultValue) {
        String format = requestObj.getString("format");
        Pattern p = Pattern.compile("\\{([^\\}]*)\\}");
        Matcher m = p.matcher(format);
        String contentType = requestObj.getString("contentType");
        if (contentType.equals("json")) {
            JSONObject jsonObject;
            try {
                // Unlike newRequest, this passes the method string straight to the builder and
                // sends no requestBody.
                RequestBuilder.HttpResponse httpResponse = RequestBuilder.create(requestObj.getString("url"))
                        .setMethod(requestObj.getString("method"))
                        .addQueries(JSON2Map(requestObj.getJSONObject("data")))
                        .addCookies(JSON2Map(requestObj.getJSONObject("cookie")))
                        .setHeaders(JSON2Map(requestObj.getJSONObject("header")))
                        .execute2();
                String data = httpResponse.text();
                jsonObject = JSON.parseObject(data);
            } catch (IOException e) {
                e.printStackTrace();
                return defaultValue;
            }
            // jsonObject is not reset between placeholders, so an @target in one placeholder also
            // moves the start point of every later one.
            while (m.find()) {
                try {
                    String key = m.group(1);

                    assert key != null;
                    String[] ruleList = key.split(",");
                    String tempKey = "";
                    for (String rule : ruleList) {
                        String[] kv = rule.trim().split("=");
                        switch (kv[0]) {
                            case "@target" -> jsonObject = getObject(jsonObject, kv[1]);
                            case "@match" -> {
                                Pattern p_ = Pattern.compile(kv[1]);
                                Matcher m_ = p_.matcher(tempKey);
                                if (m_.find()) {
                                    tempKey = m_.group(1);
                                }
                            }
                            // No rounding here: "1234" with @divide=100 gives "12.34".
                            case "@divide" -> tempKey = String.valueOf(Double.parseDouble(tempKey) / Double.parseDouble(kv[1]));
                            case "@clear" -> tempKey = tempKey.replaceAll("\\?.*", "");
                            case "@replace" -> {
                                String[] pLists = kv[1].split("\\|");
                                if (pLists.length == 2) {
                                    tempKey = tempKey.replaceAll(pLists[0], pLists[1]);
                                } else if (pLists.length == 1) {
                                    tempKey = tempKey.replaceAll(pLists[0], "");
                                }
                            }
                            // Only a plain key is read; the "name:index" form of getOutput is not
                            // supported.
                            case "@value" -> tempKey = jsonObject.getString(kv[1]);
                        }
                    }
                    if (tempKey == null) {
                        key = "";
                    } else {
                        key = tempKey;
                    }
                    format = format.replace(m.group(), key);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing placeholder makes the whole result null rather than defaultValue.
                    format = null;
                    break;
                }
            }
            return format;
        } else if (contentType.equals("html")) {
            Element htmlDocument;
            try {
                htmlDocument = RequestBuilder.create(requestObj.getString("url"))
                        .addQueries(JSON2Map(requestObj.getJSONObject("data")))
                        .setMethod(requestObj.getString("method"))
                        .setHeaders(JSON2Map(requestObj.getJSONObject("header")))
                        .addCookies(JSON2Map(requestObj.getJSONObject("cookie")))
                        .execute2()
                        .toDocument();
            } catch (Exception e) {
                return defaultValue;
            }
            while (m.find()) {
                try {
                    String keyEx = m.group();
                    String[] ruleList = m.group(1).split(",");
                    String key = "";
                    for (String rule : ruleList) {
                        String[] kv = rule.trim().split("=");
                        switch (kv[0]) {
                            // htmlDocument is reassigned, so a later placeholder starts from the
                            // element an earlier @target selected.
                            case "@target" -> htmlDocument = JsoupHelper.search(htmlDocument, kv[1]);
                            case "@match" -> {
                                Pattern p_ = Pattern.compile(kv[1]);
                                Matcher m_ = p_.matcher(key);
                                key = m_.find() ? m_.group(1) : "";
                            }
                            case "@clear" -> key = key.replaceAll("\\?.*", "");
                            case "@replace" -> {
                                String[] pLists = kv[1].split("\\|");
                                if (pLists.length == 2) {
                                    key = key.replace(pLists[0], pLists[1]);
                                } else if (pLists.length == 1) {
                                    key = key.replace(pLists[0], "");
                                }
                            }
                            case "@value" -> {
                                String k_ = JsoupHelper.getValue(htmlDocument, kv[1]);
                                if (!k_.isEmpty() & key.isEmpty()) {
                                    key = k_;
                                }
                            }
                        }
                    }
                    format = format.replace(keyEx, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the json branch, a placeholder failure returns defaultValue.
                    return defaultValue;
                }

            }
            return format;
        } else {
            return defaultValue;
        }
    }

    /**
     * The given object is stored without copying, so values written by multi_html appear in the
     * caller's object.
     */
    public static ScriptExecuter getInstance(JSONObject requestObj) {
        return new ScriptExecuter(requestObj);
    }
}
