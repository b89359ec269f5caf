/*
 * Models one offline download task on top of an Album. It combines the album fields with download
 * state: file names, storage path, byte counts, definition, priority, status and task type. Status
 * is stored as a plain int and mapped back through the nested Status enum. Progress is an integer
 * percentage computed from mDownloadLen and mTotalLen. setDownloadLen adds each progress change to
 * mDeltaProgress until resetDeltaProgress clears it. Tasks are built from an Album plus an
 * optional Episode, from a full album JSON string, or from an album-info JSON string with
 * different key names. Every parse failure falls back to a default-initialised object instead of
 * throwing.
 */
package com.velreren.video.downloader.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.api.StringUtils;
import com.velreren.video.downloader.utils.AlbumUtils;
import com.velreren.video.downloader.utils.OfflineAlbumConverter;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 集、剧集实体类<br>
 * 用户可操作剧集的下载，暂停，继续等操作使用该类型<br>
 * 根据不同用途，可以任意组装该类继承与Album类中的字段<br>
 */
public class OfflineAlbum extends Album implements Serializable {

	public static final String TAG = "OfflineAlbum";

	/**
	 * String constants for the table and its columns; nothing inside this class reads them.
	 */
	public static final String TABLE_NAME = "albums";
	public static final String TABLE_NAME_TEMP = "albums_tmp";

	public static final String ID = "id";

	public static final String ALBUM_ID = "album_mid";
	public static final String TVID = "tvid";
	public static final String PLAY_ORDER = "play_order";
	public static final String ALBUM_INFO = "album_info";
	public static final String VRSTVID = "vrs_tvid";
	public static final String VRSVID = "vrs_vid";
	public static final String FILE_NAME = "file_name";
	public static final String PATH = "path";
	public static final String QP_ID = "qp_id";
	public static final String TV_QID = "tv_qid";
	public static final String QP_ALBUM = "qp_album";
	public static final String DEFINITE = "definite";
	public static final String DOWNLOAD_LEN = "download_len";
	public static final String TOTAL_LEN = "total_len";
	public static final String PRIORITY = "priority";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String PLAY_TIME = "play_time";
	public static final String TIME_STAMP = "time_stamp";
	public static final String QVI_FILE_NAME = "qvi_name";
	public static final String QVI_M3U8_PATH = "qvi_video_path";

	/**
	 * Each constant carries the int that is kept in mStatus, so the numbers must stay stable for
	 * any status already stored.
	 */
	public static enum Status {
		ERROR(0), ADDING(1), DOWNLOADING(2), WAITING(3), PAUSE(4), COMPLETE(5), DEVICE_NOT_EXIST(6);

		private int value = 0;

		private Status(int value) {
			this.value = value;
		}

		/**
		 * Searches the constants one by one and returns null when no value matches, for example
		 * get(7).
		 */
		public static Status get(int status) {
			for (Status s : Status.values()) {
				if (s.getStatus() == status) {
					return s;
				}
			}
			return null;
		}

		/**
		 * Returns the numeric code rather than the constant name, so string concatenation prints
		 * "2" for DOWNLOADING.
		 */
		@Override
		public final String toString() {
			return String.valueOf(value);
		}

		public final int getStatus() {
			return value;
		}
	}

	// 以下为下载过程所需字段
	/**
	 * 分集看点，取自Episode.focus
	 */
	public String oneWord = "";
	public String mAuthVrsTvid = "";// 用于使用认证VRS接口，认证信息
	public String mAuthVrsVid = "";// 用于使用认证VRS接口，认证信息
	public String mFileName = "";// 视频文件名
	public String mQviFileName = "";// qvi文件名称
	public String mM3u8 = "";// m3u8地址
	public String mPath = "";// 存储路径
	/**
	 * 分集图片，取自Episode.pic
	 */
	public String videoPic = "";
	/**
	 * Set together with mDefinite by setDefinite and by the string factories; the copy constructor
	 * fills it from the source's mDefinite.
	 */
	public String realDefinite = "";

	public int mComplete = 2;
	
	private int speed;// 下载速度
	/**
	 * Bytes downloaded so far; with mTotalLen it drives getProgress, isCompleted and the delta
	 * tracking in setDownloadLen.
	 */
	public long mDownloadLen = 0l;
	/**
	 * 视频文件总长度(byte)
	 */
	public long mTotalLen = 0l;
	public int mDuration;
	// 以下也为数据库字段
	public String mDefinite;
	public int mPriority;
	/**
	 * Held as the Status int, so a new task starts as ADDING (1) unless a factory or setStatus
	 * changes it.
	 */
	public int mStatus = Status.ADDING.getStatus();
	/**
	 * 离线任务类型<br>
	 * 0：VRS任务;<br>
	 * 1:QITAN任务；<br>
	 */
	public int mType = 1;

	// 以下为剧集专用字段
	public String vrsAlbumId = "";// 当该对象为剧集列表时使用
	public int mDeltaProgress = 0;// 剧集联动更新剧集进度，需要知道进度变化量
	
	/**
	 * Leaves every field at its initialiser; the parse helpers return such an object when parsing
	 * fails.
	 */
	public OfflineAlbum() {

	}

	/**
	 * 创建offlinealbum对象,不建议使用该处构造方法，建议使用静态方法getOfflineAlbum
	 */
	public OfflineAlbum(OfflineAlbum album) {
		LogUtils.d(TAG, "OfflineAlbum()");
		try {
			// Album fields come from a round trip through the converter's JSON. A parse failure is
			// only logged, which leaves those fields at their defaults while the download fields
			// below are still copied.
			parseJson(new JSONObject(OfflineAlbumConverter.toJsonFromAlbum(album)));
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
		// Overwrites the oneWord and videoPic values that parseJson just read, using the source's
		// getters instead.
		this.oneWord = album.getOneWord();
		this.mAuthVrsTvid = album.getAuthVrsTvId();
		this.mAuthVrsVid = album.getAuthVrsVid();
		this.mFileName = album.getFileName();
		this.mQviFileName = album.getQviFileName();
		this.mM3u8 = album.getM3u8();
		// getPath normalises the value, so the copy gets a trailing "/" and may receive a
		// directory derived from the source's qvi file name; a null source path becomes "".
		this.mPath = album.getPath();
		this.videoPic = album.getVideoPic();
		// Taken from the source's mDefinite, not from its realDefinite.
		this.realDefinite = album.getDefinite();
		this.speed = album.getMSpeed();
		this.mDownloadLen = album.getDonwloadLen();
		this.mTotalLen = album.getTotalLen();
		this.mDuration = album.getDuration();
		this.mDefinite = album.getDefinite();
		this.mPriority = album.getPriority();
		// Requires the source's mStatus to match a Status constant, because getStatus returns null
		// for any other value.
		this.mStatus = album.getStatus().getStatus();
		this.mType = album.getOfflineType();
		this.mDeltaProgress = album.getDeltaProgress();
	}

	/**
	 * Serialises the album and parses it back with fastjson, so only fields that survive that
	 * round trip are kept. When episode is non-null, its focus and pic replace oneWord and
	 * videoPic; otherwise those fields keep the parsed values.
	 */
	public static OfflineAlbum getOfflineAlbum(Album album, Episode episode) {
		LogUtils.d(TAG, "OfflineAlbum(Album info, Episode episode), tvQid=" + album.tvQid);
		OfflineAlbum o = OfflineAlbum.parseJson(OfflineAlbumConverter.toJsonFromAlbum(album));
		if (episode != null) {
			LogUtils.d(TAG, "OfflineAlbum(Album info, Episode episode)，mOneWord=" + episode.focus + ",mVideoPic="
					+ episode.pic);
			o.oneWord = episode.focus;
			o.videoPic = episode.pic;
		} else {
			LogUtils.d(TAG, "episode is null!");
		}
		return o;
	}

	/**
	 * Picks the parser by albumInfo: a blank albumInfo means albumJson is read as a full
	 * OfflineAlbum, otherwise the album-info key layout is used. Afterwards the auth ids,
	 * definition (both mDefinite and realDefinite), priority and status are set from the
	 * arguments.
	 */
	public static OfflineAlbum getOfflineAlbum(String albumInfo, String albumJson, String authVrsTvid,
                                               String authVrsVid, String definite, int priority, int status) {
		OfflineAlbum o = new OfflineAlbum();
		if (StringUtils.isBlankString(albumInfo)) {
			// Resolves to the static parseJson(String), so the object created just above is
			// replaced by the parse result.
			o = o.parseJson(albumJson);
		} else {
			o = o.parseJsonFromAlbumInfo(albumInfo);
		}
		LogUtils.d(TAG, "albumTvPic=" + o.tvPic + ",albumPic=" + o.pic);
		o.mAuthVrsTvid = authVrsTvid;
		o.mAuthVrsVid = authVrsVid;
		o.mDefinite = definite;
		o.realDefinite = definite;
		o.mPriority = priority;
		o.mStatus = status;
		return o;
	}

	/**
	 * Same as the seven-argument factory except that mStatus is not assigned, so it keeps whatever
	 * the parse produced; that is ADDING for the album-info path.
	 */
	public static OfflineAlbum getOfflineAlbum(String albumInfo, String albumJson, String authVrsTvid,
                                               String authVrsVid, String definite, int priority) {
		OfflineAlbum o = new OfflineAlbum();
		if (StringUtils.isBlankString(albumInfo)) {
			o = o.parseJson(albumJson);
		} else {
			o = o.parseJsonFromAlbumInfo(albumInfo);
		}
		LogUtils.d(TAG, "albumTvPic=" + o.tvPic + ",albumPic=" + o.pic);
		o.mAuthVrsTvid = authVrsTvid;
		o.mAuthVrsVid = authVrsVid;
		o.mPriority = priority;
		o.mDefinite = definite;
		o.realDefinite = definite;
		return o;
	}

	/**
	 * 获取离线视频名称
	 * 
	 * @return 当前视频的离线文件名称
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * 设置离线视频名称
	 * 
	 * @param fileName 视频文件名称
	 */
	public void setFileName(String fileName) {
		mFileName = fileName;
		LogUtils.d(TAG, "fileName=" + fileName);
	}

	/**
	 * 获取视频保存文件目录路径
	 * 
	 * @return 存储视频的目录路径
	 */
	public String getPath() {
		// With no explicit path, the directory is derived from the qvi file name and cached in
		// mPath. For example, "/sd/v/a.qvi" gives mPath "/sd/v" and a return value of "/sd/v/". A
		// qvi name without "/" leaves mPath unchanged.
		if (StringUtils.isBlankString(mPath) && !StringUtils.isBlankString(mQviFileName)) {
			int p = mQviFileName.lastIndexOf("/");
			if (p != -1) {
				mPath = mQviFileName.substring(0, p);
			}
		}
		// A null path yields ""; an empty path falls through and yields "/".
		if (mPath == null) {
			return "";
		}
		// Ensures exactly one trailing separator is added: "/sd/v" and "/sd/v/" both return
		// "/sd/v/".
		return mPath + (mPath.endsWith("/") ? "" : "/");
	}

	/**
	 * 设置视频文件目录路径
	 * 
	 * @param path 目录路径
	 */
	public void setPath(String path) {
		mPath = path;
	}

	/**
	 * 获取第一次认证的参数cupid——vrs专辑id
	 * 
	 * @return cupid值
	 */
	public String getAuthVrsTvId() {
		return mAuthVrsTvid;
	}

	/**
	 * 设置认证参数cupid——vrs专辑id
	 * 
	 * @param authVrsTvId
	 */
	public void setAuthVrsTvId(String authVrsTvId) {
		// Null is stored as "", unlike setAuthVrsVid, which stores its argument as given.
		mAuthVrsTvid = authVrsTvId == null ? "" : authVrsTvId;
	}

	/**
	 * 获取认证参数pid——vrs分集id
	 * 
	 * @return pid值
	 */
	public String getAuthVrsVid() {
		return mAuthVrsVid;
	}

	/**
	 * 设置认证参数pid——vrs分集id
	 * 
	 * @param authVrsVid
	 *            pid
	 */
	public void setAuthVrsVid(String authVrsVid) {
		mAuthVrsVid = authVrsVid;
	}

	/**
	 * 设置完成标记
	 * 
	 * @param complete
	 */
	public void setComplete(int complete) {
		mComplete = complete;
	}

	/**
	 * 获取当前视频下载速度
	 * 
	 * @return 当前视频文件下载速度
	 */
	public int getMSpeed() {
		return speed;
	}

	/**
	 * 设置当前视频文件下载速度<br>
	 * 该方法不影响当前视频文件的下载
	 * 
	 * @param speed 当前下载速度
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * 获取视频文件当前下载长度
	 * 
	 * @return 视频文件已下载的byte长度
	 */
	public long getDonwloadLen() {
		return mDownloadLen;
	}

	/**
	 * 设置视频文件已下载长度，并累计进度变化量
	 * 
	 * @param downloadLen
	 *            已下载的byte长度
	 */
	public void setDownloadLen(long downloadLen) {
		// Records progress before and after the update and adds the difference to mDeltaProgress.
		// With mTotalLen 1000, going from 250 to 600 bytes moves progress from 25 to 60 and adds
		// 35. A smaller length adds a negative amount.
		int progress = getProgress();
		LogUtils.d(TAG, name + " priv downloadLen=" + mDownloadLen + ",current downloadLen=" + downloadLen
				+ ",priv progress=" + progress + ",mDeltalProgress=" + mDeltaProgress);
		mDownloadLen = downloadLen;
		LogUtils.d(TAG, "current progress " + getProgress());
		mDeltaProgress += (getProgress() - progress);
	}

	/**
	 * @return 获取视频文件总长度(byte)
	 */
	public long getTotalLen() {
		return mTotalLen;
	}
	/**
	 * @return 获取视频文件总时长
	 */
	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	/**
	 * 设置视频文件总长度
	 * 
	 * @param totalLen
	 *            视频文件总长度(byte)
	 */
	public void setTotalLen(long totalLen) {
		mTotalLen = totalLen;
	}

	/**
	 * 获取下载的清晰度，数据库保存字段
	 * 
	 * @return
	 */
	public String getDefinite() {
		return mDefinite;
	}

	/**
	 * 设置需要下载的清晰度，该字段会在数据库中存储
	 * 
	 * @param definite
	 *            清晰度
	 */
	public void setDefinite(String definite) {
		this.mDefinite = definite;
		this.realDefinite = definite;
	}

	/**
	 * 获取当前应用设置的任务优先级
	 * 
	 * @return
	 */
	public int getPriority() {
		return mPriority;
	}

	/**
	 * 设置任务优先级
	 * 
	 * @param priority
	 *            优先级
	 */
	public void setPriority(int priority) {
		this.mPriority = priority;
	}

	/**
	 * 得到当前任务的状态
	 * 
	 * @return
	 */
	public Status getStatus() {
		return Status.get(mStatus);
	}

	/**
	 * 设置任务状态
	 * 
	 * @param status
	 *            任务状态，详见OfflineAlbum.Status 中定义
	 */
	public void setStatus(int status) {
		mStatus = status;
	}

	/**
	 * 获取当前视频文件下载进度
	 * 
	 * @return
	 */
	public int getProgress() {
		// An unknown total reports 0 rather than dividing by zero.
		if (mTotalLen == 0) {
			return 0;
		}
		// Integer percentage truncated toward zero: 999 of 1000 bytes gives 99. The multiplication
		// is done in long. A download longer than the total can exceed 100.
		return (int) (mDownloadLen * 100 / mTotalLen);
	}

	/**
	 * 获得剧集联动的进度变化量，单位为百分之一
	 * 
	 * @return
	 */
	public int getDeltaProgress() {
		return mDeltaProgress;
	}

	/**
	 * 获取离线类型，0：VRS；1：QITAN
	 * 
	 * @return
	 */
	public int getOfflineType() {
		return mType;
	}

	/**
	 * 设置离线类型
	 * 
	 * @param type
	 *            类型：0：VRS；1：QITAN
	 */
	public void setOfflineType(int type) {
		mType = type;
	}

	/**
	 * 在不需要计算联动进度变化时，将该值设置为0
	 * 
	 */
	public void resetDeltaProgress() {
		mDeltaProgress = 0;
	}

	public String getQviFileName() {
		return mQviFileName;
	}

	public void setQviFilename(String qviFileName) {
		mQviFileName = qviFileName;
	}

	public String getM3u8() {
		return mM3u8;
	}

	public void setM3u8(String m3u8) {
		mM3u8 = m3u8;
	}

	public String getOneWord() {
		return oneWord;
	}

	public void setOneWord(String oneWord) {
		this.oneWord = oneWord;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	/**
	 * 是否完成，即下载进度是否已达100
	 * 
	 * @return true为完成，false为未完成
	 */
	public boolean isCompleted() {
		LogUtils.d(TAG, "isCompleted,mDownloadLen=" + mDownloadLen + ",mTotalLen=" + mTotalLen);
		// True only for an exact computed 100. With a total of 1000, downloads from 1000 to 1009
		// bytes qualify, 1010 gives 101 and returns false, and a zero total never completes.
		if(getProgress() == 100){
			return true;
		}
		return false;
		
	}

	/**
	 * 任务是否被暂停
	 * 
	 * @return
	 */
	public boolean isPaused() {
		if (mStatus == Status.PAUSE.getStatus()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isWaiting() {
		if (mStatus == Status.WAITING.getStatus()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断当前是否处于下载状态
	 * 
	 * @return
	 */
	public boolean isDownloading() {
		if (mStatus == Status.DOWNLOADING.getStatus()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断当前是否处于添加状态
	 * 
	 * @return
	 */
	public boolean isAdding() {
		if (mStatus == Status.ADDING.getStatus()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断当前是否有错误
	 * 
	 * @return
	 */
	public boolean isError() {
		if (mStatus == Status.ERROR.getStatus()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断qvi文件是否存在于设备上
	 * 
	 * @param context
	 * @return 文件存在则返回true
	 */
	public boolean isOnDevice(Context context) {
		// Checks whether the file exists at the full qvi path that AlbumUtils builds from this
		// object.
		String qviPath = AlbumUtils.getQviFileFullPath(this);
		File qviFile = new File(qviPath);
		if (qviFile.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从JSONobject中获取Album对象类型的的额json信息并转译为OfflineAlbum
	 */
	public OfflineAlbum parseJson(JSONObject jsonObj) {
		// 原Album对象属性
		qpId = jsonObj.optString("qpId");
		// The instance parseJson fills the Album fields from album-style keys and returns this for
		// chaining. Missing string keys become "" through optString, and missing ints become 0
		// except order, which defaults to 1. Download fields other than oneWord and videoPic are
		// not touched.
		tvQid = jsonObj.optString("tvQid");
		name = jsonObj.optString("name");
		tvName = jsonObj.optString("tvName");
		focus = jsonObj.optString("focus");
		pic = jsonObj.optString("pic");
		tvPic = jsonObj.optString("tvPic");
		score = jsonObj.optString("score");
		time = jsonObj.optString("time");
		len = jsonObj.optString("len");
		pCount = jsonObj.optString("pCount");
		tvsets = jsonObj.optInt("tvsets", 0);
		tvCount = jsonObj.optInt("tvCount", 0);
		tag = jsonObj.optString("tag");
		vid = jsonObj.optString("vid");
		tvCount = jsonObj.optInt("tvCount", 0);
		isSeries = jsonObj.optInt("isSeries");
		order = jsonObj.optInt("order", 1);
		addTime = jsonObj.optString("addTime");
		type = jsonObj.optInt("type", 0);
		desc = jsonObj.optString("desc");
		key = jsonObj.optString("key");
		exclusive = jsonObj.optInt("exclusive");
		isPurchase = jsonObj.optInt("isPurchase");
		sourceCode = jsonObj.optString("sourceCode");
		oneWord = jsonObj.optString("oneWord");
		videoPic = jsonObj.optString("videoPic");
		chnName = jsonObj.optString("chnName");
		chnId = jsonObj.optInt("chnId");
		stream = jsonObj.optString("stream");
		vid = jsonObj.optString("vid");
		// cast is read as a nested object and handed to the converter; a missing "cast" key passes
		// null.
		cast = OfflineAlbumConverter.parseCast(jsonObj.optJSONObject("cast"));
		is3D = jsonObj.optInt("is3D");
		startTime = jsonObj.optInt("startTime");
		endTime = jsonObj.optInt("endTime");
		isFlower = jsonObj.optInt("isFlower");
		url = jsonObj.optString("url");
		pos = jsonObj.optInt("pos");
		doc_id = jsonObj.optString("doc_id");
		docs = jsonObj.optString("docs");
		c1 = jsonObj.optInt("c1");
		area = jsonObj.optString("area");
		bkt = jsonObj.optString("bkt");
		qisost = jsonObj.optString("qisost");
		key = jsonObj.optString("key");
		searchtime = jsonObj.optString("searchtime");
		site = jsonObj.optString("site");
		// Always marks the object as downloaded, whatever the JSON says.
		isDownload = 1;
		return this;
	}

	/**
	 * 通过AlbumInfo初始化一个OfflineAlbum
	 */
	public static OfflineAlbum parseJsonFromAlbumInfo(JSONObject jsonObj) {
		// Reads the album-info layout, whose key names differ from the Album ones: albumName
		// becomes name, albumFocus becomes focus, playOrder becomes order, ichannelId becomes
		// chnId, tvQId becomes tvQid, and so on. Missing keys fall back to "" or 0, with order
		// defaulting to 1.
		OfflineAlbum o = new OfflineAlbum();
		// 初始化Album部分属性
		o.isSeries = jsonObj.optInt("isSeries");
		// The album-info layout carries no qpId here, so it is cleared.
		o.qpId = "";
		o.name = jsonObj.optString("albumName");
		o.tvName = jsonObj.optString("tvName");
		o.focus = jsonObj.optString("albumFocus");
		o.pic = jsonObj.optString("albumPic");
		o.tvPic = jsonObj.optString("albumTvPic");
		o.score = jsonObj.optString("score");
		o.time = jsonObj.optString("issueTime");
		o.len = jsonObj.optString("playLength");
		o.pCount = jsonObj.optString("playCount");
		o.tvsets = jsonObj.optInt("tvsets", 0);
		o.tvCount = jsonObj.optInt("tvCount", 0);
		o.tag = jsonObj.optString("tag");
		o.vid = jsonObj.optString("vid");
		o.tvCount = jsonObj.optInt("tvCount", 0);
		o.order = jsonObj.optInt("playOrder", 1);
		o.addTime = jsonObj.optString("addTime");
		o.type = jsonObj.optInt("albumType", 0);
		o.desc = jsonObj.optString("albumDesc");
		o.key = jsonObj.optString("key");
		o.exclusive = jsonObj.optInt("exclusivePlay");
		o.isPurchase = jsonObj.optInt("isPurchase");
		o.sourceCode = jsonObj.optString("sourceCode");
		// Episode部分
		o.playTime = jsonObj.optInt("videoPlayTime");
		o.oneWord = jsonObj.optString("oneWord");
		o.videoPic = jsonObj.optString("videoPic");
		o.chnId = jsonObj.optInt("ichannelId");
		o.stream = jsonObj.optString("stream");
		o.tvQid = jsonObj.optString("tvQId");
		o.vid = jsonObj.optString("vid");
		o.is3D = jsonObj.optInt("is3D");
		// Flags the object as downloaded, like the Album-key parser does.
		o.isDownload = 1;
		return o;
	}

	/**
	 * 从Json字符串中生成OfflineAlbum对象
	 * 
	 * @param jsonString
	 *            json数据
	 * @return {@link OfflineAlbum}
	 */
	public static OfflineAlbum parseJson(String jsonString) {
		try {
			LogUtils.d(TAG, "parseJson()," + jsonString);
			// fastjson binds the string directly onto the class. Any exception, including one from
			// a null jsonString, is logged and falls through to the default object.
			return JSON.parseObject(jsonString.toString(), OfflineAlbum.class);
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
		// Callers receive a default task, status ADDING, instead of an exception.
		return new OfflineAlbum();
	}

	public static OfflineAlbum parseJsonFromAlbumInfo(String jsonString) {
		try {
			// Malformed JSON or a null string makes the JSONObject constructor throw; the error is
			// logged and a default object is returned.
			return parseJsonFromAlbumInfo(new JSONObject(jsonString));
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
		return new OfflineAlbum();
	}

}
