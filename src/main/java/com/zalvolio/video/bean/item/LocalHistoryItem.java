/*
 * LitePal row of one playback position: as a LitePalSupport subclass each instance is saved, found
 * and deleted through LitePal, which maps every field below to a column of its table, so renaming
 * or retyping a field changes the stored schema. The class only holds values; no field is checked
 * or derived here.
 */
package com.zalvolio.video.bean.item;

import org.litepal.crud.LitePalSupport;

/**
 * One locally stored playback position (no user logged in, or not yet synced): written by
 * UpdateTimeService, read by History, sent and cleared by SyncService.
 */
public class LocalHistoryItem extends LitePalSupport {
    private String cover;
    private String name;
    /**
     * updateTime and progressTime are stored as the numbers given, while progress is kept
     * separately as text; nothing here keeps the two progress fields in step.
     */
    private long updateTime;
    private String source;
    private long progressTime;
    private String url;
    private String videoId;
    private String progress;
    private String videoTitle;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSource() {
        return source;
    }

    public long getProgressTime() {
        return progressTime;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getProgress() {
        return progress;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
