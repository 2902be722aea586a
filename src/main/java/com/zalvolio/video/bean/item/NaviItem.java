/*
 * Plain bean for one grid row, filled by fastjson through its setters from the "data" array that
 * VideoSourceTool.execute returns. Which kind of row it is follows only from hasHeader; fields of
 * the other kind simply stay null.
 */
package com.zalvolio.video.bean.item;

import java.util.List;

/**
 * One row of a poster grid. A plain cell has url, name, poster and label; a section header has
 * hasHeader set, its type ("<source>-<action>") and its banner pages in extend.
 */
public class NaviItem {
    private String url;
    private String name;
    private String poster;
    private String label;
    private String type;
    /**
     * With the getter named isHasHeader, the bean property and JSON key are "hasHeader".
     */
    private boolean hasHeader;
    /**
     * Null for plain cells and for headers sent without pages; nothing here turns it into an empty
     * list.
     */
    private List<CommendItem> extend;

    public List<CommendItem> getExtend() {
        return extend;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setExtend(List<CommendItem> extend) {
        this.extend = extend;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
