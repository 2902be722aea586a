/*
 * Builds a paged, filtered list query from its JSON description: getInstance parses the url and
 * the filter groups, callers change choices through VideoSourceItem.select and paging through
 * setOffset and setPageSize, and execute turns the current state into one GET request. The groups
 * and their selectors are shared mutable state, so a choice made between calls shows up in the
 * next execute. Nothing is cached; each execute goes to the network again.
 */
package com.zalvolio.video.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import app.network.RequestBuilder;

/**
 * A browsable list as hot/typeList describes it: {"url": list url, "items": [{"name", "key",
 * "selectors": [{"name", "value"}]}]}. execute() asks the url for one page (offset is the 1-based
 * page number, pageSize its length) under the selector chosen in each group and returns the
 * answer, {"data": [NaviItem…]}.
 */
public class VideoSourceTool {
    private String url;
    private final List<VideoSourceItem> videoSourceItems = new ArrayList<>();
    /**
     * Defaults are the first page with 30 rows; neither setter checks its value, so 0 or a
     * negative number is sent as is.
     */
    private int offset = 1;
    private int pageSize = 30;

    public static VideoSourceTool getInstance(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        VideoSourceTool tool = new VideoSourceTool();
        tool.url = jsonObject.getString("url");
        JSONArray items = jsonObject.getJSONArray("items");
        // A missing "items" array gives a tool with no groups, which execute still queries with
        // only offset and pageSize.
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Each item needs a "selectors" array, or toJavaList is called on null and parsing
            // fails with a NullPointerException; any "selected" flag in the JSON is overwritten by
            // the constructor's select(0).
            tool.videoSourceItems.add(new VideoSourceItem(item.getString("name"), item.getString("key"),
                    item.getJSONArray("selectors").toJavaList(VideoSourceSelector.class)));
        }
        return tool;
    }

    public List<VideoSourceItem> getVideoSourceItems() {
        return videoSourceItems;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Blocks on the network. A failed request comes back as UncheckedIOException.
     */
    public JSONObject execute() {
        RequestBuilder builder = RequestBuilder.create(url);
        for (VideoSourceItem item : videoSourceItems) {
            VideoSourceSelector selector = item.getSelected();
            // Groups with no choice, a null value or an empty value add no parameter, so an option
            // with value "" leaves that filter off. Example: key "area" with "jp" chosen, offset 2
            // and the default size give area=jp&offset=2&pageSize=30.
            if (selector != null && selector.getValue() != null && !selector.getValue().isEmpty())
                builder.addQuery(item.getKey(), selector.getValue());
        }
        try {
            return JSON.parseObject(builder.addQueryInt("offset", offset)
                    .addQueryInt("pageSize", pageSize)
                    .setMethod(RequestBuilder.HttpMethod.GET)
                    .execute2()
                    .text());
        } catch (IOException e) {
            // Wrapping keeps execute free of a throws clause; the IOException stays available as
            // the cause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * One filter group; the first selector is chosen until select picks another.
     */
    public static class VideoSourceItem {
        private final String name;
        private final String key;
        private final List<VideoSourceSelector> videoSourceSelectors;

        public VideoSourceItem(String name, String key, List<VideoSourceSelector> videoSourceSelectors) {
            this.name = name;
            this.key = key;
            this.videoSourceSelectors = videoSourceSelectors;
            // Choosing index 0 here makes the first option the default; an empty selector list
            // leaves nothing chosen and getSelected returns null.
            select(0);
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public VideoSourceSelector getSelected() {
            // Returns the first flagged selector; select keeps at most one flagged, so the scan
            // order only matters when flags are set directly through setSelected.
            for (VideoSourceSelector selector : videoSourceSelectors) {
                if (selector.isSelected()) return selector;
            }
            return null;
        }

        public List<VideoSourceSelector> getVideoSourceSelectors() {
            return videoSourceSelectors;
        }

        public void select(int index) {
            for (int i = 0; i < videoSourceSelectors.size(); i++) {
                // Every flag is rewritten, so an index outside the list clears the choice and the
                // group stops sending its key.
                videoSourceSelectors.get(i).setSelected(i == index);
            }
        }
    }

    /**
     * One option of a group: its label and the value sent under the group's key ("" sends
     * nothing).
     */
    public static class VideoSourceSelector {
        private String name;
        private String value;
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
