/*
 * Plain bean of one banner page, filled by fastjson through its setters; nothing here checks which
 * of the two forms url has, so the "id=" prefix must be tested by whoever opens it.
 */
package com.zalvolio.video.bean.item;

/**
 * One page of a section's banner: a show with poster, name and subtitle; url is either a video
 * url or "id=<videoId>".
 */
public class CommendItem {
    private String name;
    private String subTitle;
    private String poster;
    private String url;

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
