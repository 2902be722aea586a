/*
 * Fetches alternative titles for a name from Douban's subject suggestion endpoint so that searches
 * can cover them. getNickName clears one shared list and refills it, passing each returned title
 * through add. A network or parse error leaves whatever was collected, possibly nothing.
 */
package com.zalvolio.video.tool.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;

/*
 * 从网站上获取别名用于增加搜索范围
 */
public class NickName {
	
	private List<String> nickList = new ArrayList<>();
	private String name;
	
	public NickName(String text) {
		name = text;
	}
	
	/**
	 * Drops the name itself. Titles containing "：" or 剧场版 are kept only if the name has the same
	 * marker, and the colon check wins when both appear. Duplicates are kept.
	 */
	private void add(String nickName) {	
		if(nickName.equals(name))return;
		if(nickName.contains("：")) {
			if(name.contains("：")) {
				nickList.add(nickName);
			}
		}else if(nickName.contains("剧场版")) {
			if(name.contains("剧场版")) {
				nickList.add(nickName);
			}
		}else {
			nickList.add(nickName);
		}
	}
	
	public List<String> getNickName() {
		// The same list instance is returned every time, so clearing here also empties any list
		// that was handed out earlier.
		nickList.clear();
		try {
			JSONArray object = JSON.parseArray(Jsoup.connect("https://movie.douban.com/j/subject_suggest")
					.data("q", name.replaceAll("\\s", "+"))
					.method(Connection.Method.GET)
					.followRedirects(true)
					.ignoreContentType(true)
					.execute()
					.body());
			if(object.size() > 0) {
				for(Object item: object) {
					add(((JSONObject) item).getString("title"));
				}
			}
		}catch (Exception e) {
		}
		return nickList;
	}
}
