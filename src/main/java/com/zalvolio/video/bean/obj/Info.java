/*
 * Plain data holder for one show: text fields for its details, an int kind code and its episodes
 * as Selection objects. Every field starts as an empty string, 0 or an empty list, so a new Info
 * reads as a TV series with no episodes until its setters fill it.
 */
package com.zalvolio.video.bean.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * One show as the app's server (video/) or DoubanTool describes it. Director and actor are
 * "/"-separated names. type follows the source lookup's kinds: 0 tv, 1 film, 2 zy, 3 and 5 cartoon,
 * 4 doc.
 */
public class Info {
    /**
     * Defaults are empty strings rather than null, so a getter returns null only after its setter
     * was given null.
     */
    private String id = "";
    private String seasonId = "";
    private String name = "";
    private String cover = "";
    private String source = "";
    private String year = "";
    private String score = "";
    private String area = "";
    private String theme = "";
    private String tag = "";
    private String period = "";
    private String description = "";
    private String director = "";
    private String actor = "";
    /**
     * 0 by default, which getTypeString reads as a TV series.
     */
    private int type = 0;
    /**
     * Starts as an empty, modifiable ArrayList.
     */
    private List<Selection> selections = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps the kind code to its Chinese label. Codes 3 and 5 both fall through to the cartoon
     * label, and any code outside 0 to 5, such as -1 or 6, gives an empty string.
     */
    public String getTypeString() {
        switch (type) {
            case 0:
                return "电视剧";
            case 1:
                return "电影";
            case 2:
                return "综艺";
            case 3:
            case 5:
                return "动漫";
            case 4:
                return "纪录片";
            default:
                return "";
        }
    }

    /**
     * Returns the held list itself, so adding or removing episodes through it changes this Info.
     */
    public List<Selection> getSelections() {
        return selections;
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show here too.
     */
    public void setSelections(List<Selection> selections) {
        this.selections = selections;
    }
}
