/*
 * Builds the JSON bodies for add, delete, start and pause requests, each shaped as a "task" array
 * of per-album items. Every item carries vid and tvid from buildTaskItem. Add items also carry
 * definite and path, and start items carry the task type's enum name. Delete and pause share
 * buildTaskJson, so their bodies are identical for the same albums.
 */
package com.velreren.video.downloader.utils;

import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskJsonBuilder {
	public static String buildRequest(List<OfflineAlbum> albums, Constants.OperationCode operation, TaskInfo.TaskType type) {
		String json = "";
		switch (operation){
			case OP_ADD:
				json = buildAddJson(albums);
				break;
			case OP_DEL:
				json = buildDelJson(albums);
				break;
			case OP_START:
				json = buildStartJson(albums, type);
				break;
			case OP_PAUSE:
				json = buildPauseJson(albums);
				break;
			default:
				// Any other operation produces an add body with no albums, which is {"task":[]}.
				json = buildAddJson(null);
				break;
		}
		return json;
	}
	
	private static String buildAddJson(List<OfflineAlbum> albums){
		JSONObject obj = new JSONObject();
		JSONArray taskArray = new JSONArray();
		try {		     		     
		     // A null list still emits an empty task array, unlike buildTaskJson, which then omits
		     // the "task" key.
		     if(albums != null){
		     	for (OfflineAlbum album : albums) {
		     		JSONObject task = buildTaskItem(album);
		     		// With org.json, putting a null value removes the key, so a null definite or
		     		// path is left out of the item.
		     		task.put("definite", album.getDefinite());
		     		task.put("path", album.getPath());
		     		taskArray.put(task);
				}
		     }
		   
		     obj.put("task", taskArray);
		} catch (Exception e) {
		    LogUtils.d("Downloader", e.toString());
		}
		return obj.toString();
	}
	
	private static String buildDelJson(List<OfflineAlbum> albums){
		return buildTaskJson(albums);
	}
	
	private static String buildStartJson(List<OfflineAlbum> albums, TaskInfo.TaskType type){
		JSONObject obj = new JSONObject();
		JSONArray taskArray = new JSONArray();
		try {		     		     
		     // Expects a non-null list. An exception thrown inside the loop is caught, which
		     // leaves "task" unset and returns "{}".
		     for (OfflineAlbum album : albums) {
		     	JSONObject task = buildTaskItem(album);
		     	// name() sends the enum constant's identifier, so renaming a TaskType constant
		     	// changes the request body.
		     	task.put("type", type.name());
		     	taskArray.put(task);
			}
		     
		     obj.put("task", taskArray);
		} catch (Exception e) {
		    LogUtils.d("Downloader", e.toString());
		}
		return obj.toString();
	}
	
	private static String buildPauseJson(List<OfflineAlbum> albums){
		return buildTaskJson(albums);
	}
	
	private static String buildTaskJson(List<OfflineAlbum> albums){
		JSONObject obj = new JSONObject();
		JSONArray taskArray = new JSONArray();
		try {		     		     
		     if(albums != null){
		     	for (OfflineAlbum album : albums) {
		     		taskArray.put(buildTaskItem(album));
				}
		     	obj.put("task", taskArray);
		     }
		} catch (Exception e) {
		    LogUtils.d("Downloader", e.toString());
		}
		return obj.toString();
	}

	// 任务以vid为键（getalltask的结果也按vid返回）
	private static JSONObject buildTaskItem(OfflineAlbum album) throws Exception {
		JSONObject task = new JSONObject();
		task.put("vid", album.getAuthVrsVid());
		task.put("tvid", album.getAuthVrsTvId());
		return task;
	}

}
