/*
 * Holds the metadata of one video being looked up and scores how well a site's search-result title
 * matches it. Setters return this for chaining, and setName and setSeries also pull keyword
 * fragments from their text into wds. getRatio gives a character-overlap score from 0 to 100, and
 * blurMatch adds containment bonuses on top of it. The static maps are shared by every instance.
 */
package com.zalvolio.video.tool.net;

import com.zalvolio.video.bean.StartMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoGoar {
    public static HashMap<String, String> nameMap=new HashMap<>();
    public static StartMap<String> replaceMap=new StartMap<>();
    public static StartMap<String> chineseMap=new StartMap<>();
    static {
        // Alias table: blurMatch swaps a whitespace-free name found as a key here for its value
        // before comparing.
        nameMap.put("无能力者娜娜","无能的奈奈");
        nameMap.put("航海王","海贼王");

        // Arabic-numeral ordinals paired with Chinese numerals; setNames skips fragments that
        // replaceMap.exist accepts, and getRatio compares against replaceMap.replace(name).
        replaceMap.put("第1","第一");
        replaceMap.put("第2","第二");
        replaceMap.put("第3","第三");
        replaceMap.put("第4","第四");
        replaceMap.put("第5","第五");
        replaceMap.put("第6","第六");
        replaceMap.put("第7","第七");
        replaceMap.put("第8","第八");
        replaceMap.put("第9","第九");
        replaceMap.put("第10","第十");
        //异体字
        chineseMap.put("闇","暗");
        chineseMap.put("中配","国语");
    }
    private Logger logger= Logger.getLogger("videoGoar");
    /**
     * True only when setType is given 2.
     */
    private boolean zongyi=false;
    private String id="";
    private String title="";
    private String year="";
    private String name="";
    /**
     * name_ZH, name_EN and series_ZH keep only the last matching run found by setNames or
     * setSeries; they stay empty until then, and blurMatch tests them only when non-empty.
     */
    private String name_ZH="";
    private String name_EN="";
    private String pname="";
    private String series="";
    private int current=0;
    private int type=0;
    private String season="";
    private String series_ZH="";
    private String current_text="";
    /**
     * Search keywords in the order added, duplicates kept; getWds exposes this same list and
     * setWds replaces it.
     */
    private List<String> wds=new ArrayList<>();

    private final String url;

    public VideoGoar(String url) {
        this.url = url;
    }

    /**
     * Character-set Jaccard similarity: whitespace is removed, each string becomes its set of
     * distinct characters, and the result is shared count over union size, from 0 to 1. For
     * example "abc" against "bcd" shares b and c, giving 2/(3+3-2) = 0.5. Two strings empty after
     * stripping give 0/0, which is NaN.
     */
    public static double getJaccard(String ins, String refer) {
        ins = ins.replaceAll("\\s", "");
        refer = refer.replaceAll("\\s", "");

        Set<Character> insSet = new HashSet<>();
        Set<Character> referSet = new HashSet<>();

        for (int i = 0; i < ins.length(); i++) {
            insSet.add(ins.charAt(i));
        }
        for (int i = 0; i < refer.length(); i++) {
            referSet.add(refer.charAt(i));
        }
        double same = 0;
        for (Character insChar:insSet) {
            for (Character referChar:referSet){
                if(insChar.equals(referChar)){
                    same++;
                }
            }
        }
        double referSize=referSet.size();
        double insSize=insSet.size();
        return same/(referSize+insSize-same);
    }

    /**
     * Appends to wds the runs of CJK ideographs (U+4E00 to U+9FA5), the runs of ASCII letters and
     * digits, and the whitespace-separated tokens of name, skipping any that replaceMap.exist
     * accepts. Text can repeat: for "Naruto 火影" with nothing skipped, wds gains 火影, Naruto,
     * Naruto, 火影. wds is never cleared, so another setName call appends more.
     */
    private void setNames(){
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = pattern.matcher(name);
        while (matcher.find()){
            name_ZH=matcher.group();
            if(!replaceMap.exist(name_ZH))wds.add(name_ZH);
        }
        String reg="[a-zA-Z\\d]+";
        pattern=Pattern.compile(reg);
        matcher=pattern.matcher(name);
        while(matcher.find()){
            name_EN=matcher.group();
            if(!replaceMap.exist(name_EN))wds.add(matcher.group());
        }
        String[] ns=name.split("\\s");
        for (String n:ns) {
            if(replaceMap.exist(n))continue;
            wds.add(n);
        }
    }

    /**
     * Appends only the CJK runs of series to wds.
     */
    private void setSeries(){
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = pattern.matcher(series);
        while (matcher.find()){
            series_ZH=matcher.group();
            wds.add(matcher.group());
        }
    }

    /**
     * Whitespace-free title equal to name plus year returns 200 outright. Otherwise each matched
     * piece adds 20, plus 80 when season is non-empty and in the title: the whole name, or else
     * name_ZH and name_EN separately (name_EN ignoring case), then series or series_ZH; a 4K
     * marker adds 1. E.g. base 50, name 海贼王, season 第二季, title 海贼王第二季4K gives 50+20+80+1 = 151.
     */
    public double blurMatch(String playTitle, double baseRatio){
        playTitle=playTitle.replaceAll("\\s","");
        // name and series are overwritten in place, so later getRatio and getName calls see the
        // stripped, alias-mapped values.
        name=name.replaceAll("\\s","");
        if(nameMap.containsKey(name))name=nameMap.get(name);
        if(playTitle.equals(name+year))return 200;
        series=series.replaceAll("\\s", "");

        boolean s=!season.isEmpty();
        if(playTitle.contains(name)){
            baseRatio+=20;
            if(s&&playTitle.contains(season))baseRatio+=80;
        }else{
            if(!name_ZH.isEmpty()&&playTitle.contains(name_ZH)){
                baseRatio+=20;
                if(s&&playTitle.contains(season))baseRatio+=80;
            }
            if(!name_EN.isEmpty()&&playTitle.toLowerCase().contains(name_EN.toLowerCase())){
                baseRatio+=20;
                if(s&&playTitle.contains(season))baseRatio+=80;
            }
        }
        if((!series.isEmpty()&&playTitle.contains(series))||(!series_ZH.isEmpty()&&playTitle.contains(series_ZH))){
            baseRatio+=20;
            if(s&&playTitle.contains(season))baseRatio+=80;
        }
        //判断是否是4K
        if(playTitle.contains("4K")||playTitle.contains("4k")){
            baseRatio+=1;
        }
        return baseRatio;
    }

    public String getCurrenText() {
        return current_text;
    }

    public int getCurrent() {
        return current;
    }

    public String getId() {
        return id==null?"":id;
    }

    public String getName() {
        return name;
    }

    public String getPname() {
        return pname;
    }

    /**
     * Strips % signs and 4K markers, then returns the larger of 100 times the Jaccard score
     * against name and against series followed by season, so 0 to 100. For URLs without bilibili,
     * a non-null replaceMap.get(title) adds a comparison against replaceMap.replace(name).
     */
    public double getRatio(String playTitle){
        playTitle=playTitle.replaceAll("%","").replace("4K","").replace("4k","");
        double nameRatio=100.0*getJaccard(playTitle.replaceAll("\\s",""),name.replaceAll("\\s",""));
        double seriesRatio=100.0*getJaccard(playTitle.replaceAll("\\s",""),(series+season).replaceAll("\\s",""));
        if(!url.contains("bilibili")){
            String name1s=replaceMap.get(playTitle);
            if(name1s!=null){
                double replacedRatio=100.0*getJaccard(playTitle.replaceAll("\\s",""),replaceMap.replace(name));
                nameRatio=Math.max(nameRatio,replacedRatio);
            }
        }
        return Math.max(nameRatio,seriesRatio);
    }

    public String getSeason() {
        return season;
    }

    public String getSeries() {
        return series;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getWds() {
        return wds;
    }

    public String getYear() {
        return year;
    }

    public boolean isZongyi() {
        return zongyi;
    }

    public VideoGoar setCurrent(int current) {
        this.current = current;
        return this;
    }

    public VideoGoar setCurrentText(String current_text) {
        this.current_text = current_text;
        return this;
    }

    public VideoGoar setId(String id) {
        this.id = id;
        return this;
    }

    public VideoGoar setName(String name) {
        this.name = name;
        setNames();
        return this;
    }

    public VideoGoar setPname(String pname) {
        this.pname = pname;
        return this;
    }

    public VideoGoar setSeason(String season) {
        this.season = season;
        return this;
    }

    public VideoGoar setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoGoar setType(int type) {
        this.type = type;
        zongyi=type==2;
        return this;
    }

    public VideoGoar setWds(List<String> wds) {
        this.wds = wds;
        return this;
    }

    public VideoGoar setYear(String year) {
        this.year = year;
        return this;
    }

    public VideoGoar setSeries(String series) {
        this.series = series;
        setSeries();
        return this;
    }
}
