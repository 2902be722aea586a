/*
 * Holds one history record as nine independent fields behind plain getters and setters, with no
 * logic, validation or links between fields.
 */
package com.zalvolio.video.bean;

public class HistoryItem {
    /**
     * String fields stay null and the two long fields stay 0 until their setters are called, so a
     * freshly built item returns those defaults.
     */
    private String cover;
    private String dayString;
    private String name;
    /**
     * The text progress and the numeric progressTime are stored separately, and setting one never
     * updates or checks the other.
     */
    private String progress;
    private long progressTime;
    private String source;
    /**
     * updateTime is kept exactly as passed, with no unit, range or ordering enforced here.
     */
    private long updateTime;
    private String videoId;
    private String videoTitle;

    public String getCover() {
        return this.cover;
    }

    public String getDayString() {
        return this.dayString;
    }

    public String getName() {
        return this.name;
    }

    public String getProgress() {
        return this.progress;
    }

    public long getProgressTime() {
        return this.progressTime;
    }

    public String getSource() {
        return this.source;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoTitle() {
        return this.videoTitle;
    }

    /**
     * Each setter assigns its argument directly, so null or empty strings are stored and later
     * returned unchanged.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
