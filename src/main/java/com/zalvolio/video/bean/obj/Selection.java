/*
 * Plain data holder pairing an episode's page url with its title; both start as empty strings and
 * are null only if a setter is given null.
 */
package com.zalvolio.video.bean.obj;

/**
 * One episode of an Info: its page url (what History stores and the source lookup starts from) and
 * its title.
 */
public class Selection {
    private String url = "";
    private String videoTitle = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
