/*
 * Holds one entry of the user's collection as a mutable bean with a getter and setter per field.
 * JSON libraries such as fastjson fill this shape by property name. Fields absent from the data
 * stay null, and uptodate stays false.
 */
package com.zalvolio.video.bean;

/**
 * One show in the user's collection, as collection/get returns it. uptodate is false while the
 * show has episodes the user has not seen.
 */
public class Collection {
    private String videoId;
    private String name;
    private String cover;
    private String source;
    private boolean uptodate;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isUptodate() {
        return uptodate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUptodate(boolean uptodate) {
        this.uptodate = uptodate;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
