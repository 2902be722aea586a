/*
 * Caches server responses as small JSON files in the app's external cache directory. Each id and
 * source pair gets one file, named by CryptoUtil.MD5 of "id:source" plus ".res". init must run
 * first to set the directory. Callers check isAvailable, which treats files older than one hour as
 * expired and deletes them, before reading with get.
 */
package com.zalvolio.video.tool.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.tool.CryptoUtil;
import com.zalvolio.video.tool.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/*
 * 内部调用日志、留底
 */

public class LocalLog {
	
	private static String cachePath;
	
	/**
	 * Returns the object that save wrote, holding detail and data keys, or null when the file
	 * cannot be read.
	 */
	public static JSONObject get(String id, String source) {
		File saveLocation = new File(cachePath + File.separator + CryptoUtil.MD5(id + ":" + source) + ".res");
		try {
			return JSON.parseObject(FileUtils.readFileToString(saveLocation, StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void init(Context context) {
		cachePath = context.getExternalCacheDir().getAbsolutePath();
	}
	
	public static boolean isAvailable(String id, String source) {
		try {
			File saveLocation = new File(cachePath + File.separator + CryptoUtil.MD5(id + ":" + source) + ".res");
			// 60 * 60 * 1000 is 3,600,000 ms, so a file written 30 minutes ago (1,800,000 ms)
			// still counts as available.
			if(saveLocation.exists() && System.currentTimeMillis() - saveLocation.lastModified() < 60 * 60 * 1000) 
				return true;
			else if (saveLocation.exists()) {
				saveLocation.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		return false;
	}
	
	public static void save(String data, String id, String source, String detail) {
		JSONObject object = new JSONObject();
		object.put("detail", detail);
		object.put("data", data);
		File saveLocation = new File(cachePath + File.separator + CryptoUtil.MD5(id + ":" + source) + ".res");
		try {
			FileUtils.write(saveLocation, object.toJSONString(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	

}
