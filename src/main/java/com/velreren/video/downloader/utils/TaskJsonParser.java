/*
 * Indexes the entries of the "task" array of a JSON document by each entry's "vid" string.
 */
package com.velreren.video.downloader.utils;

import com.velreren.video.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskJsonParser {

	/**
	 * Unparseable input gives an empty map; a malformed entry stops parsing but keeps earlier
	 * entries, and a repeated vid replaces the earlier entry.
	 */
	public static Map<String, JSONObject> parseTaskMap(String json) {
		Map<String, JSONObject> taskMap = new HashMap<String, JSONObject>();
		JSONArray taskArray = new JSONArray();
		try{
			JSONObject jsonRet = new JSONObject(json);
			taskArray = jsonRet.getJSONArray("task");
			int len = taskArray.length();
			for(int i=0; i<len; i++){
				JSONObject item = taskArray.getJSONObject(i);
				taskMap.put(item.getString("vid"), item);
			}
		}catch(Exception e){
			LogUtils.d("Downloader", e.toString());
		}
		return taskMap;
	}
}
