/*
 * Fetches recommendation data for a movie page through VrsHelper and hands it to an
 * IAlbumSetCallback as a map from a key to album lists. With no theme ids it calls
 * recommendThemes, and the response's `to` field picks one of two results: a single album list, or
 * a list per theme that also rebuilds tagList and stores area, bucket and eventId. A call with
 * theme ids uses multiRecommendThemeInfos and groups the returned albums through that tagList and
 * those stored values, so it depends on an earlier theme-less call. In anonymous mode, per-page
 * init counts kept in SetTool shape the request.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IAlbumSetCallback;
import com.velreren.albumprovider.base.IChannelLabelsCallback;
import com.velreren.albumprovider.logic.type.MyMoviePageType;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.VrsHelper;
import com.velreren.tvapi.vrs.model.Entity;
import com.velreren.tvapi.vrs.model.Theme;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;
import com.velreren.tvapi.vrs.result.ApiResultRecommendListQipu;
import com.velreren.video.api.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyMovieSet implements IAlbumSet {

	/**
	 * Sent as the last request argument only when anonymous is false.
	 */
	private MyMoviePageType pageType = MyMoviePageType.common;
	/**
	 * Set to the requested count only on a successful multi-theme response or a `to == 2` response
	 * that has themes.
	 */
	private int albumCount;
	/**
	 * Becomes true after a `to == 1` response and false after `to == 2`; a failed call leaves it
	 * as it was.
	 */
	private boolean setPage = false;
	private String setType = "";
	/**
	 * Filled from `to == 2` responses and read by the theme-id path to match albums to tags;
	 * getTagList returns this same list.
	 */
	private List<Tag> tagList = new ArrayList<Tag>();

	/**
	 * area, bucket and eventId are copied from the response attribute and then stamped onto albums
	 * in the theme-id path.
	 */
	private String area = "";
	private String bucket = "";
	private String eventId = "";
	private boolean anonymous = false;
	
	public MyMovieSet(String setType) {
		this.setType = setType;
	}
	
	public MyMovieSet(String setType, boolean anonymous) {
		this.setType = setType;
		this.anonymous = anonymous;
	}
	
	@Override
	public String getTagId() {
		return null;
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public int getAlbumCount() {
		return albumCount;
	}

	@Override
	public QLayoutKind getLayoutKind() {
		return SetTool.setLayoutKind(setType);
	}

	@Override
	public boolean isAggregation() {
		return false;
	}

	@Override
	public void loadDataAsync(int pageIndex, int pageSize, IAlbumCallback callback) {
	}
	
	@Override
	public List<Tag> getTagList() {
		return tagList;
	}

	@Override
	public IAlbumSet getSearchAlbumSet(Tag tag) {
		return null;
	}


	@Override
	public boolean isRunPlayList() {
		return false;
	}


	@Override
	public String getBackground() {
		return null;
	}


	@Override
	public void loadDataAsync(int pageIndex, int pageSize,
			IVrsCallback<ApiResultChannelPlayList> callback) {
	}


	@Override
	public void loadDataAsync(IChannelLabelsCallback callback, Tag tag) {
	}


	@Override
	public int getSearchCount() {
		// Returns the same value as getAlbumCount.
		return albumCount;
	}

	public boolean isSetPage() {
		return setPage;
	}

	/**
	 * Sets a flag inside SetTool, which decides the anonymous request argument when EX_PAGEID is
	 * empty.
	 */
	public void setInitFlagForAnonymous(boolean init) {
		SetTool.setInitFlagForAnonymous(init);
	}
	
	public void setMyMoviePage(MyMoviePageType type) {
		pageType = type;
	}
	
	public void loadDataAsync(String EX_PAGEID, String P_PAGEID, String themeIds, final int count, final String tagId_CustomName,
			final IAlbumSetCallback callback) {

		// Fails before any request is sent.
		if(callback == null) {
		 	throw new NullPointerException("A callback is needed for AlbumProvider");
		}

		// A null or empty themeIds selects the recommendThemes request below.
		if (themeIds != null && !themeIds.equals("")) {
			VrsHelper.multiRecommendThemeInfos.call(
					new IVrsCallback<ApiResultRecommendListQipu>() {

						@Override
						public void onException(ApiException e) {
							callback.onFailure(0, e);
						}

						@Override
						public void onSuccess(ApiResultRecommendListQipu model) {
							if (model != null && model.getAlbumList() != null) {
								albumCount = count;
								Map<String, List<Album>> multiAlbumMap = new HashMap<String, List<Album>>();
								List<Album> list = model.getAlbumList();
								// Example: "a,b" yields keys a and b, each holding the albums
								// whose tvQid is in the album ids of the tag with that id; an id
								// with no tag in tagList maps to an empty list. Keys go into a
								// HashMap, so their order is not kept.
								for (String tagId : tagId_CustomName.split(",")) {
									List<Album> aList = new ArrayList<Album>();
									for(Tag tag : tagList) {
										if(tag.getID().equals(tagId)) {
											for(Album album: list) {
												if(tag.getAlbumIds().contains(album.tvQid)) {
													// Changes the album objects from the response
													// itself.
													album.area=area;
													album.bkt=bucket;
													album.eventId=eventId;
													aList.add(album);
												}
											}
										}
									}
									multiAlbumMap.put(tagId, aList);
								}
								callback.onSuccess(0, multiAlbumMap);
							} else {
								callback.onFailure(0, new ApiException("data is null!"));
							}
						}
					}, themeIds);
		} else {
			// The last argument is pageType.getValue() when not anonymous. When anonymous with a
			// non-empty EX_PAGEID, it is "0" once that page's init count is at least 2, and ""
			// before that. Otherwise it is "0" if SetTool's anonymous flag is set or the P_PAGEID
			// count is at least 2, and "1" otherwise. Example: flag false and P count 1 gives "1".
			VrsHelper.recommendThemes.call(
					new IVrsCallback<ApiResultRecommendListQipu>() {
						@Override
						public void onException(ApiException e) {
							callback.onFailure(0, e);
						}

						@Override
						public void onSuccess(ApiResultRecommendListQipu model) {
							if (model != null) {
								if (model.attribute != null) {
									area = model.attribute.area;
									bucket = model.attribute.bucket;
									eventId = model.attribute.eventId;
								}
								// Single-list result: every album from getAlbumMap goes under one
								// fixed key, in that map's iteration order.
								if (model.to == 1) {
									setPage = true;
									if(model.videos!= null && model.videos.size()>0){
										Map<String,List<Album>> multiAlbumMap = new LinkedHashMap<String,List<Album>>();
										Map<String, Album> albumMap = model.getAlbumMap();
										List<Album> aList = new ArrayList<Album>();
										for(String key : albumMap.keySet()){
											aList.add(albumMap.get(key));
										}
										multiAlbumMap.put("-112", aList);
										callback.onSuccess(0, multiAlbumMap);
									}else{
										callback.onFailure(0, new ApiException("data is null!"));
									}
									
								} else if (model.to == 2) {
									setPage = false;
									if (model.themes != null && model.themes.size() > 0) {
										// The old tags are kept when the response has no themes,
										// because the list is cleared only here.
										tagList.clear();
										albumCount = count;
										for (Theme theme : model.themes) {
											Tag tag = new Tag(theme.id, theme.name, "-113");
											tag.setSource(String.valueOf(theme.source));
											if (theme.reason != null && theme.reason.size() > 0) {
												// Reasons after the third are dropped.
												int reasonSize = theme.reason.size();
												if (reasonSize == 1) {
													tag.setReason(theme.type, theme.reason.get(0).name);
												} else if (reasonSize == 2) {
													tag.setReason(theme.type, theme.reason.get(0).name, theme.reason.get(1).name);
												} else if(reasonSize >= 3){
													tag.setReason(theme.type, theme.reason.get(0).name, theme.reason.get(1).name, theme.reason.get(2).name);
												}
											}
											// Example: entities with ids 11 and 22 build "11,22,"
											// and trimming gives "11,22"; a theme with no entities
											// never gets its album ids or sources set.
											String ids = "";
											String sources = "";
											if (theme.entities != null && theme.entities.size() > 0) {
												for (Entity entity : theme.entities) {
													ids = ids + entity.id + ",";
													sources = sources + entity.source + ",";
													tag.addAlbumInfo(entity.id, entity);
												}
											}
											if(ids.length()>0){
												ids = ids.substring(0, ids.length()-1);
												sources = sources.substring(0, sources.length()-1);
												tag.setAlbumIds(ids);
												tag.setESources(sources);
											}
											tagList.add(tag);
										}
									}
									// If themes is an empty list, the callback gets an empty map
									// as a success.
									if(model.videos!= null && model.videos.size()>0 && model.themes != null){
										Map<String,List<Album>> multiAlbumMap = new LinkedHashMap<String,List<Album>>();
										Map<String, Album> albumMap = model.getAlbumMap();
										for(Theme theme : model.themes){
											List<Album> aList = new ArrayList<Album>();
											if (theme.entities != null) {
												for(Entity entity : theme.entities){
													for(String key : albumMap.keySet()){
														// Each entity is checked against every album key.
														// The album's score is overwritten with the entity's
														// iscore, so an album shared by two themes keeps the
														// score from the later one.
														if(entity.id.equals(key)){
															Album album = albumMap.get(key);
															album.score = entity.iscore;
															aList.add(album);
														}
													}
												}
											}
											multiAlbumMap.put(theme.id, aList);
										}
										callback.onSuccess(0, multiAlbumMap);
									}else{
										callback.onFailure(0, new ApiException("data is null!"));
									}
								} else {
									// Any `to` value other than 1 or 2 is reported as a failure.
									callback.onFailure(0, new ApiException("unknown type: " + model.to));
								}
							} else {
								callback.onFailure(0, new ApiException("data is null!"));
							}
						}
					}, EX_PAGEID, P_PAGEID, String.valueOf(count), anonymous?
							(EX_PAGEID!=null&&!EX_PAGEID.equals(""))?(SetTool.getInitCount(EX_PAGEID)>=2?"0":""):(SetTool.isInitForAnonymous()?"0":(SetTool.getInitCount(P_PAGEID)>=2?"0":"1")) :pageType.getValue());
		}
	}
	
	/**
	 * Does nothing unless anonymous. Otherwise it adds one to the SetTool count for EX_PAGEID, or
	 * for P_PAGEID when EX_PAGEID is empty. After two calls for the same page, the argument built
	 * in loadDataAsync switches to "0".
	 */
	public void setInitCount(String EX_PAGEID, String P_PAGEID) {
		if(anonymous) {
			if(EX_PAGEID!=null && !EX_PAGEID.equals("")) {
				int initCount = SetTool.getInitCount(EX_PAGEID);
				initCount++;
				SetTool.setInitCount(EX_PAGEID, initCount);
			} else {
				int initCount = SetTool.getInitCount(P_PAGEID);
				initCount++;
				SetTool.setInitCount(P_PAGEID, initCount);
			}
		}
	}
}
