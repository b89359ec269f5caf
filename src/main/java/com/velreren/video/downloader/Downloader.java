/*
 * Manages offline video download tasks against one of two backends, chosen by the static server
 * setting: a local HTTP service driven through background tasks (QSV), or a native download engine
 * that reports through a listener (QVI). Public calls look up albums in the shared in-memory list,
 * then add, start, pause or delete through the active backend. Adds, starts and size queries first
 * pass an authorization step, and its callback routes the returned playlist info by request type.
 * At most one album sits in the downloading list, and completion, errors and storage or network
 * failures clear it, usually followed by autoStart to pick the next waiting album. Results reach
 * callers through the abstract request handlers and through Observable notifications posted onto
 * the main thread.
 */
package com.velreren.video.downloader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.M3u8Info;
import com.velreren.video.api.StringUtils;
import com.velreren.video.downloadengine.constants.DownLoadState;
import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.constants.TaskId;
import com.velreren.video.downloadengine.nativedownload.DownloadInfo;
import com.velreren.video.downloadengine.nativedownload.DownloadListener;
import com.velreren.video.downloadengine.nativedownload.DownloadStatus;
import com.velreren.video.downloadengine.nativedownload.DownloadTaskHandler;
import com.velreren.video.downloadengine.nativedownload.MediaInfoListener;
import com.velreren.video.downloadengine.nativedownload.NativeDownloadManager;
import com.velreren.video.downloader.Constants.DeleteType;
import com.velreren.video.downloader.Constants.DownloadServer;
import com.velreren.video.downloader.Constants.ErrorType;
import com.velreren.video.downloader.Constants.ExitMode;
import com.velreren.video.downloader.Constants.OperationCode;
import com.velreren.video.downloader.Constants.PlayCloseType;
import com.velreren.video.downloader.Constants.RequestType;
import com.velreren.video.downloader.callback.AlbumTaskCallback;
import com.velreren.video.downloader.callback.DownloaderCallback;
import com.velreren.video.downloader.callback.FetchAlbumSizeCallback;
import com.velreren.video.downloader.callback.OperationListener;
import com.velreren.video.downloader.model.AuthFailState;
import com.velreren.video.downloader.model.NamedValue;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo.TaskError;
import com.velreren.video.downloader.task.TaskInfo.TaskOperation;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;
import com.velreren.video.downloader.task.params.BaseTask;
import com.velreren.video.downloader.task.params.DeleteTask;
import com.velreren.video.downloader.task.params.DeleteTask.DeleteMode;
import com.velreren.video.downloader.task.params.ErrorTaskInfo;
import com.velreren.video.downloader.task.params.PlainTask;
import com.velreren.video.downloader.task.params.TaskConfig;
import com.velreren.video.downloader.task.params.TaskSettings;
import com.velreren.video.downloader.utils.AlbumUtils;
import com.velreren.video.downloader.utils.DeviceTaskUtils;
import com.velreren.video.downloader.utils.DownloadErrorTips;
import com.velreren.video.downloader.utils.JsonHttpUtils;
import com.velreren.video.downloader.utils.NotifyUtils;
import com.velreren.video.downloader.utils.OfflineAlbumConverter;
import com.velreren.video.downloader.utils.StorageUtils;
import com.velreren.video.downloader.utils.StorageUtils.StorageUnit;
import com.velreren.video.downloader.utils.TaskJsonParser;
import com.velreren.video.utils.INetWorkManager;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.NetWorkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Downloader extends Observable {

	public static final String TAG = "Downloader";

	protected NetWorkManager netWorkManager;
	protected Context context;
	protected String storagePath = "";
	protected String uid = "";
	protected String cookie = "";
	/**
	 * Static and bound to the main looper, so every observer notification is delivered on the main
	 * thread, whichever thread produced the result.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	protected QviServer qviServer;
	protected QsvServer qsvServer;
	/**
	 * Port of the local HTTP service used in every QSV request URL; QVI path building overwrites
	 * it with -1, which then becomes the first argument of the local playlist template.
	 */
	protected int port = Constants.WEEKEND_PORT;
	/**
	 * Grows by one on each resume and is stored as that album's priority, so the third resume in a
	 * session writes priority 3.
	 */
	protected int resumeCounter = 0;
	protected int currentIndex = -1;
	/**
	 * isDownloading and hasWaitingTask are plain flags raised by start() and cleared by
	 * pauseDowload(), handleNoWaitingTask() and a delete-all; the public isDownloading() method
	 * does not read the first one.
	 */
	protected boolean isDownloading = false;
	protected boolean hasWaitingTask = true;
	/**
	 * While true, autoStart does nothing but log.
	 */
	protected boolean isChecking = false;
	protected static boolean sharedFlag = false;
	/**
	 * Raised when a start is handed to a backend and cleared the first time a progress record
	 * reports the task as loading, so startNextTask runs once per start; a fatal error code also
	 * clears it.
	 */
	protected boolean isTaskStarted = false;
	/**
	 * Updated by the network check in handleCheckException; it starts false, and autoStart refuses
	 * to run while it is false.
	 */
	protected boolean isNetworkConnected = false;
	/**
	 * When true, canAutoStart returns false, so completions and errors stop chaining into new
	 * starts.
	 */
	protected boolean isPauseAll = false;
	/**
	 * Static, so switching the server changes every instance and every dispatch switch in this
	 * class; a value other than QSV or QVI makes those switches do nothing.
	 */
	protected static DownloadServer downloadServer = DownloadServer.QVI;
	/**
	 * Written by QviServer just before asking the engine to delete, then read back in the engine's
	 * delete callback to pick the handler for the result, so it must be set before notifyDeleted
	 * is called.
	 */
	protected DeleteType deleteType = DeleteType.DELETE_MANUAL;
	/**
	 * Master list of known albums; lookups and bulk updates lock on this list object, and
	 * getAlbumList hands out this same live instance.
	 */
	protected List<OfflineAlbum> albumList = new ArrayList<OfflineAlbum>();
	/**
	 * Albums waiting for the engine's media-info answer during a QVI add; the answer finds its
	 * album here by tvQid and removes it.
	 */
	protected List<OfflineAlbum> addingAlbumList = new ArrayList<OfflineAlbum>();
	// 暂停会清空此表：遍历它时暂停其中的专辑，遍历的是快照
	protected List<OfflineAlbum> downloadingList = new CopyOnWriteArrayList<OfflineAlbum>();
	/**
	 * Holds the album of a pending size query; it is handed to the authorization step and the size
	 * notification, and is emptied when the query succeeds, fails, or fails authorization.
	 */
	protected List<OfflineAlbum> albumSizeList = new ArrayList<OfflineAlbum>();
	/**
	 * Read by the episode notifications, keyed by album id.
	 */
	protected HashMap<String, List<OfflineAlbum>> episodeMap = new HashMap<String, List<OfflineAlbum>>();
	/**
	 * No code in this class assigns it, yet status, priority, length and file-name writes
	 * dereference it directly, so it must be set before any start, add, progress or completion
	 * path runs.
	 */
	protected OfflineAlbumDbHelper albumDatabase;
	/**
	 * Used as the suffix of every engine video key and as part of each default file name, so the
	 * same title under two media types gets separate engine tasks and files; it also selects the
	 * out-of-storage message.
	 */
	protected int mediaType = Constants.TYPE_OFFLINE;
	/**
	 * Bytes per second from the latest QVI progress sample; lastUpdateTime holds the time of that
	 * sample and is reset whenever a QVI task is started.
	 */
	private int speed = 0;
	private long lastUpdateTime = System.currentTimeMillis();
	private static boolean proguardMode = false; // 在使用proguard时需要设置
	// one loader thread for both managers: a task list asked for right after getInstance comes after the load
	protected static final Executor loader = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "downloader-loader");
		t.setDaemon(true);
		return t;
	});
	protected INetWorkManager.OnNetStateChangedListener netStateListener;

	/**
	 * 初始化
	 * 
	 * <pre>
	 * 该类是下载中心的入口，请充分理解每一个参数的含义才能保证调用成功
	 * </pre>
	 * 
	 * @param context
	 *            上下文
	 * @param storagePath
	 * @param dbName
	 * @param uid
	 *            用户id
	 * @param cookie
	 */
	public Downloader(Context context, String storagePath, String dbName, String uid, String cookie) {
		// The shorter constructor leaves uid and cookie as empty strings until setUid or setCookie
		// is called; both are passed to every authorization request.
		this.netWorkManager = NetWorkManager.getInstance();
		this.uid = uid;
		this.cookie = cookie;
		setup(context, dbName, storagePath);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param storagePath
	 * @param dbName
	 */
	public Downloader(Context context, String storagePath, String dbName) {
		this.netWorkManager = NetWorkManager.getInstance();
		setup(context, dbName, storagePath);
	}

	/**
	 * Builds both backend wrappers whatever the current server setting, so setDownloadServer can
	 * switch later without rebuilding; creating the QviServer also registers a listener on the
	 * native engine singleton.
	 */
	private void setup(Context context, String dbName, String storagePath) {
		this.context = context;
		this.storagePath = storagePath;
		netWorkManager.init(context);
		qsvServer = new QsvServer();
		qviServer = new QviServer();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param storagePath
	 * @param dbName
	 */
	protected void init(Context context, String storagePath, String dbName) {
		// Resets the per-session download state but keeps albumList, so albums loaded earlier stay
		// known.
		LogUtils.d(TAG, "init------");
		this.context = context;
		this.storagePath = storagePath;
		downloadingList.clear();
		currentIndex = -1;
		isDownloading = false;
		hasWaitingTask = true;
		LogUtils.d(TAG, "album size is " + albumList.size());
	}

	/**
	 * 检查是否有下载的视频
	 * 
	 * @param qpId
	 * @param order
	 * @return
	 */
	public String hasLocalVideo(String qpId, int order) {
		// An empty id returns an empty string, while any other miss returns null, so callers see
		// two different not-found values.
		if (StringUtils.isEmpty(qpId)) {
			return "";
		}
		String videoPath = null;
		OfflineAlbum album = getAlbumById(qpId, order);
		// Only a completed album yields a path; waiting, paused or failed ones give null.
		if (album != null && album.isCompleted()) {
			switch (downloadServer) {
			case QSV:
				LogUtils.d(TAG, "video path=" + album.getPath() + album.getFileName());
				videoPath = album.getPath() + album.getFileName();
				break;
			case QVI:
				LogUtils.d(TAG, "video path=" + album.getM3u8());
				String m3u8 = album.getM3u8();
				if (StringUtils.isEmpty(m3u8)) {
					LogUtils.d(TAG, "video path=" + album.getPath() + album.getFileName());
					videoPath = (StringUtils.isEmpty(album.getFileName())) ? null :
						album.getPath() + album.getFileName();
				} else {
					// With a stored playlist template, the port is forced to -1 first and the
					// template is filled with it and the full qvi path, as in format(template, -1,
					// fullQviPath).
					port = -1;
					videoPath = String.format(m3u8, Integer.valueOf(port), AlbumUtils.getQviFileFullPath(album));
				}
				break;
			default:
				break;
			}
		}
		return videoPath;
	}

	/**
	 * 获取本地文件
	 * 
	 * @param qpId
	 *            专辑id
	 * @param playOrder
	 *            播放序号
	 * @return 本地文件，如果返回为null，文件不存在
	 */
	public String getAlbumPath(String qpId, int playOrder) {
		LogUtils.d(TAG, "getAlbumPath()," + "qpId=" + qpId);
		// Looks the album up by album id and episode order, then builds the playable path in
		// getAlbumFilePath.
		return getAlbumFilePath(queryAlbum(qpId, playOrder));
	}

	/**
	 * 获取专辑文件路径
	 * 
	 * @param tvQid
	 *            专辑id
	 * @return 专辑文件的路径，如果返回为空，文件不存在
	 */
	public String getAlbumPath(String tvQid) {
		LogUtils.d(TAG, "getAlbumPath(String tvQid),tvQid=" + tvQid);
		return getAlbumFilePath(getAlbumByTvQid(tvQid));
	}

	/**
	 * Unlike hasLocalVideo, the QVI branch decides by the stored qvi file name rather than the
	 * template, falls back to the default local template, and checks that the qvi file exists.
	 */
	private String getAlbumFilePath(OfflineAlbum album) {
		if (album == null || !album.isCompleted()) {
			return null;
		}
		String videoPath = null;
		switch (downloadServer) {
		case QSV:
			LogUtils.d(TAG, "video path=" + album.getPath() + album.getFileName());
			videoPath = album.getPath() + album.getFileName();
			break;
		case QVI:
			LogUtils.d(TAG, "video path=" + album.getM3u8());
			// Without a qvi file the album is treated as a plain file: path plus file name, or
			// null when no file name was stored.
			if (StringUtils.isEmpty(album.getQviFileName())) {
				LogUtils.d(TAG, "video path=" + album.getPath() + album.getFileName());
				videoPath = (StringUtils.isEmpty(album.getFileName())) ? null :
							album.getPath() + album.getFileName();
			} else {
				String m3u8 = (StringUtils.isEmpty(album.getM3u8())) ? AlbumUtils.getLocalM3u8UrlTemplate() :
					album.getM3u8();
				port = -1;
				String qviFilePath = AlbumUtils.getQviFileFullPath(album);
				LogUtils.d(TAG, "getAlbumPath->>>qiv file path is " + qviFilePath);
				// When the qvi full path comes back empty, the template is returned unformatted;
				// when the path is set but the file is missing on disk, the result is null.
				if (StringUtils.isEmpty(qviFilePath)) { 
					LogUtils.d(TAG, "getAlbumPath->>>file path is empty!");
				} else {
					File file = new File(qviFilePath);
					if (!file.exists()) { 
						LogUtils.d(TAG, "file " + qviFilePath + " is not exist.");
						return null;
					} else {
						m3u8 = String.format(m3u8, Integer.valueOf(port), qviFilePath);
					}
				}
				videoPath = m3u8;
				LogUtils.d(TAG, "getAlbumPath(),offline path is " + videoPath);
			}
			break;
		default:
			break;
		}
		return videoPath;
	}

	/**
	 * 设置当前正在使用的下载方式
	 * 
	 * @param server
	 */
	public static void setDownloadServer(DownloadServer server) {
		// Static, so the choice applies to every Downloader at once.
		downloadServer = server;
	}

	public void setCookie(String cookie) {
		LogUtils.d(TAG, "setCookie->cookie updated");
		this.cookie = cookie;
	}

	public void setUid(String uid) {
		LogUtils.d(TAG, "setUid->uid=" + uid);
		this.uid = uid;
	}

	/**
	 * 设置通过proguard混淆过的文件的模式
	 */
	public static void setProguardMode(boolean isProguard) {
		// Static, so the setting is shared by every instance.
		proguardMode = isProguard;
	}

	public static boolean getProguardMode() {
		return proguardMode;
	}

	/**
	 * 获取专辑信息，结果通过回调返回
	 * 
	 * @param vrsAlbumId
	 *            专辑id
	 * @param playOrder
	 *            集数
	 * @param callback
	 *            回调接口
	 */
	public void getAlbumInfo(String vrsAlbumId, int playOrder, DownloaderCallback callback) {
		// Routed by backend: QSV asks the local service on a background task and answers later,
		// while QVI answers from the in-memory list before returning.
		LogUtils.d(TAG, "getAlbumInfo---" + "vrsAlbumId=" + vrsAlbumId + ",playOrder" + playOrder);
		fetchAlbumInfo(vrsAlbumId, playOrder, callback);
	}

	/**
	 * 获取专辑信息，结果通过回调返回
	 * 
	 * @param tvQid
	 *            视频id
	 * @param callback
	 *            回调接口
	 */
	public void getAlbumInfo(String tvQid, DownloaderCallback callback) {
		LogUtils.d(TAG, "getAlbumInfo---" + "tvQid=" + tvQid);
		fetchAlbumInfo(tvQid, callback);
	}

	/**
	 * 获取所有下载任务，包含已下载和未下载完成的任务
	 * 
	 * @return 任务列表
	 */
	public abstract List<OfflineAlbum> getAllTask();

	/**
	 * 根据条件异步获取任务信息
	 * 
	 * @param queryType
	 * @param pageIndex
	 * @param pageSize
	 */
	public abstract void getTaskAsync(int queryType, int pageIndex,
			int pageSize);

	/**
	 * Empty default; subclasses are only required to implement the paged overload.
	 */
	public void getTaskAsync(int queryType) {
	}

	/**
	 * 异步获取视频大小
	 * 
	 * @param album
	 * @param definite
	 * @param callback
	 */
	public void getAlbumSizeAsync(Album album, String definite, FetchAlbumSizeCallback callback) {
		// The album is converted with an empty path, queued in albumSizeList and authorized with
		// QUERY; the playlist result reaches QviServer.fetchAlbumSize through the callback, which
		// reports the size and empties the queue. A null album returns without ever calling the
		// callback.
		if (album == null) {
			LogUtils.d(TAG, "getAlbumLengthAsync--->>>album info is null!");
			return;
		}
		LogUtils.d(TAG, "getAlbumSizeAsync()," + "tvQid=" + album.tvQid + ",qpId=" + album.qpId);
		
		OfflineAlbum offlineAlbum = OfflineAlbumConverter.toOfflineAlbum(album, "",
				definite, 0, Constants.TYPE_OFFLINE, null);
		synchronized (albumSizeList) {
			albumSizeList.add(offlineAlbum);
		}
		AlbumTaskCallback taskCallback = createAlbumCallback(callback);
		AlbumUtils.authAlbum(offlineAlbum, RequestType.QUERY, albumDatabase, "",
				uid, cookie, taskCallback, albumSizeList);
	}

	/**
	 * 获取速度
	 * 
	 * @return 返回大致的下载速率
	 */
	public int getSpeed() {
		return speed;
	}

	/**
	 * 添加视频
	 * 
	 * @param album 要下载的视频信息
	 */
	public void add(Album album, String definite) {
		add(album, definite, null);
	}

	public void add(Album album, String definite, String sdcard) {
		// Every rejection is reported to observers as an add notification instead of an exception:
		// a null album and an already known tvQid both as UNKOWN, a missing storage device as
		// DEVICE_NOT_EXIST together with a tip.
		if (album == null) {
			LogUtils.d(TAG, "add-------------------the album is null.");
			NotifyUtils.notifyAdd(null, null, TaskError.UNKOWN, createOperationListener());
			return;
		}
		LogUtils.d(TAG, "add-------------------" + album.name);
		OfflineAlbum existAlbum = getAlbumByTvQid(album.tvQid);
		if (existAlbum != null) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "album(name=" + existAlbum.name + ",tvqid=" + existAlbum.tvQid
						+ ") is already exist.");
			}
			NotifyUtils.notifyAdd(null, null, TaskError.UNKOWN, createOperationListener());
			return;
		}
		
		if (sdcard != null && !StorageUtils.isDeviceExist(context, sdcard)) {
			NotifyUtils.notifyAdd(existAlbum, null, TaskError.DEVICE_NOT_EXIST,
					createOperationListener());
			DownloadErrorTips.showDownloadError(context, "", ErrorType.DEVICE_NOT_EXIST_ADD);
			
			return;
		}
		
		List<Album> albums = new ArrayList<Album>();
		albums.add(album);
		// With no device given, the subclass's two-argument add takes over; otherwise the
		// downloader folder is created on that device and the three-argument overload runs, which
		// does nothing unless a subclass overrides it.
		if (sdcard == null) {
			add(albums, definite);
			return;
		} else {
			StorageUtils.checkAndCreateDownloaderFolder(sdcard + "/iqiyi");
		}
		
		add(albums, definite, sdcard);
	}

	/**
	 * 默认实现为空
	 * 
	 * @param albums
	 *            视频列表信息
	 */
	public void add(List<Album> albums, String definite, String availablePath) {
		return;
	}

	/**
	 * 添加视频，由add(Album, String, String)调用
	 * 
	 * @param albums
	 *            要下载的视频信息
	 */
	public abstract void add(List<Album> albums, String definite);

	/**
	 * Called from the authorization callback for ADD requests. QSV sends the whole list to the
	 * local service, while QVI passes only the first album with its playlist info to the engine;
	 * either way the list must be non-empty.
	 */
	protected void dispatchAdd(List<OfflineAlbum> albums, M3u8Info info) {
		switch (downloadServer) {
		case QSV:
			albums.get(0).setAuthVrsTvId(info.vid); // 任务以vid为键，如QVI添加成功时
			albums.get(0).setAuthVrsVid(info.vid);
			qsvServer.addAlbums(albums);
			break;
		case QVI:
			qviServer.addTask(albums.get(0), info);
			break;
		default:
			break;
		}
	}

	/**
	 * 立即下载该视频
	 * 
	 * @param album
	 *            需要下载的Item
	 */
	public abstract void start(Album album);

	/**
	 * Synchronized and re-entered from completion and error handlers, so only one selection runs
	 * at a time; the candidate comes from AlbumUtils.getNextStartAlbum, and when none qualifies
	 * the download flags are cleared instead.
	 */
	public synchronized void autoStart() {
		if (!isChecking && canAutoStart()) {
			LogUtils.d(TAG, "autoStart--------------");
			OfflineAlbum album = AlbumUtils.getNextStartAlbum(getAlbumList(), context);
			if (album != null) {
				startDownload(album);
			} else {
				handleNoWaitingTask();
			}
		} else {
			LogUtils.d(TAG, "autoStart->>>network is not connected."
					+ "mIsConnected=" + isNetworkConnected);
		}
	}

	protected void handleNoWaitingTask() {
		LogUtils.d(TAG, "no waiting task");
		hasWaitingTask = false;
		isDownloading = false;
	}

	/**
	 * 暂停视频下载
	 */
	public synchronized void pause(Album album) {
		LogUtils.d(TAG, "pause----------------------");
		// A null album is reported as a failed pause; an album not in the list is ignored with no
		// notification at all.
		if (album == null) {
			LogUtils.e(TAG, "paus(),album is null!");
			NotifyUtils.notifyPause(null, null, TaskError.UNKOWN, createOperationListener());
			return;
		}
		LogUtils.d(TAG, "the name of album is " + album.name + " pause at "
				+ System.currentTimeMillis());
		OfflineAlbum existAlbum = getAlbumByTvQid(album.tvQid);
		if (existAlbum != null) {
			// An album with no vid yet (empty, null or the text "null") has not been handed to a
			// backend, so the pause is answered locally as a finished manual pause without
			// contacting either server.
			if (isEmptyString(existAlbum.getAuthVrsVid())) {
				TaskSettings task = new TaskSettings();
				task.setSourceType(OperationCode.OP_PAUSE);
				task.setAlbum(existAlbum);
				task.setFinished(true);
				task.setEnabled(true);
				task.setMode(PlayCloseType.MANUAL);
				pauseRequest(task);
				return;
			}
			List<Album> albums = new ArrayList<Album>();
			albums.add(album);
			pause(albums);
		}
	}

	/**
	 * 暂停视频下载
	 */
	public void pause(List<Album> albums) {
		// QSV pauses every album found by tvQid, QVI only the first entry of the list; both are
		// manual pauses.
		switch (downloadServer) {
		case QSV:
			List<OfflineAlbum> list = findAlbums(albums);
			qsvServer.pauseAlbums(list, true);
			break;
		case QVI:
			if (albums != null && albums.size() > 0) {
				OfflineAlbum offlineAlbum = getAlbumByTvQid(albums.get(0).tvQid);
				qviServer.pauseTask(offlineAlbum, PlayCloseType.MANUAL);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除单个视频，该方法会被delete(Album album)调用，不建议直接使用
	 * 
	 * @param album
	 *            视频信息
	 * @param deleteType
	 *            删除类型
	 */
	private void deleteAlbum(OfflineAlbum album, DeleteType deleteType) {
		if (album == null) {
			return;
		}
		List<OfflineAlbum> albums = new ArrayList<OfflineAlbum>();
		albums.add(album);
		deleteAlbums(albums, deleteType);
	}

	/**
	 * 删除视频
	 * 
	 * @param album 视频信息
	 */
	public void delete(Album album) {
		// Unknown albums are ignored silently, and deletions through this path are always manual.
		if (album == null) {
			return;
		}
		OfflineAlbum offlineAlbum = getAlbumByTvQid(album.tvQid);
		if (offlineAlbum != null) {
			deleteAlbum(offlineAlbum, DeleteType.DELETE_MANUAL);
		}
	}

	/**
	 * 删除所有专辑
	 */
	public void deleteAll() {
		// Only albums of the current server are deleted; when there are none, the delete-all
		// handler runs directly, so the whole in-memory list and both flags are still cleared.
		LogUtils.d(TAG, "delete all albums!");
		OfflineAlbum answer = null;
		List<OfflineAlbum> albums = new ArrayList<OfflineAlbum>();
		synchronized (albumList) {
			albums = AlbumUtils.filterAlbumsByServer(getAlbumList(), downloadServer);	
		}
		if (albums.size() > 0) {
			deleteAlbums(albums, DeleteType.DELETE_ALL);
		} else if (answer == null) {
			DeleteTask task = new DeleteTask();
			task.setDeleteMode(DeleteMode.DELETE_ALL);
			handleDeleteAll(task);
		}
	}

	/**
	 * For QVI only the first album is passed, and its delete type picks the branch, so DELETE_ALL
	 * still deletes the whole list. The list must be non-empty because get(0) is taken.
	 */
	protected void deleteAlbums(List<OfflineAlbum> albums, DeleteType deleteType) {
		switch (downloadServer) {
		case QSV:
			qsvServer.deleteAlbums(albums, deleteType);
			break;
		case QVI:
			qviServer.deleteTask(albums.get(0), deleteType);
			break;
		default:
			break;
		}
	}

	/**
	 * Answers from the statuses of the albums in the list, not from the isDownloading field.
	 */
	public boolean isDownloading() {
		return hasDownloadingAlbums();
	}

	/**
	 * 获取状态
	 */
	public OfflineAlbum.Status getAlbumStatus(String qpId, int order) {
		// A missing album is reported as ERROR, the same as a failed download.
		OfflineAlbum album = queryAlbum(qpId, order);
		return album == null ? OfflineAlbum.Status.ERROR
				: album.getStatus();
	}

	public OfflineAlbum.Status getAlbumStatus(String tvQid) {
		OfflineAlbum album = getAlbumByTvQid(tvQid);
		return album == null ? OfflineAlbum.Status.ERROR
				: album.getStatus();
	}

	public int getPort() {
		return port;
	}

	protected void startAlbums(List<Album> albums) {
		// Albums with an unknown tvQid are skipped, and each found album goes through startAlbum's
		// one-download-at-a-time check.
		for (OfflineAlbum album : findAlbums(albums)) {
			startAlbum(album);
		}
	}

	protected void startDownload(OfflineAlbum offlineAlbum) {
		if (offlineAlbum == null) {
			return;
		}
		LogUtils.d(TAG, offlineAlbum.name + " start downloading.");
		startAlbum(offlineAlbum);
	}

	/**
	 * Starts nothing itself: it raises the counter, stores it as the album's priority and marks
	 * the album WAITING, leaving the actual start to autoStart.
	 */
	protected void resumeAlbum(OfflineAlbum offlineAlbum) {
		if (offlineAlbum == null) {
			return;
		}
		LogUtils.d(TAG, "resum " + offlineAlbum.name + ",vrsAlbumId="
				+ offlineAlbum.qpId);
		resumeCounter++;
		albumDatabase.updatePriority(offlineAlbum, resumeCounter);
		albumDatabase.updateStatus(offlineAlbum,
				OfflineAlbum.Status.WAITING.getStatus());
		NotifyUtils.notifyObservers(TaskStatus.WAITING, TaskOperation.START,
				TaskError.NONE, offlineAlbum, null,
				createOperationListener());
	}

	/**
	 * If any album in the list reports downloading, the call does nothing. The status is written
	 * and the album becomes the sole entry of downloadingList before authorization, because
	 * QviServer.startTask drops the start when the album has left that list, for example after a
	 * pause or error cleared it.
	 */
	protected synchronized void startAlbum(OfflineAlbum offlineAlbum) {
		if (offlineAlbum != null && !hasDownloadingAlbums()) {
			if (!offlineAlbum.isDownloading()) {
				albumDatabase.updateStatus(offlineAlbum,
						OfflineAlbum.Status.DOWNLOADING.getStatus());
				downloadingList.clear();
				downloadingList.add(offlineAlbum);
				NotifyUtils.notifyStart(offlineAlbum, null, TaskError.NONE,
						createOperationListener());
				// Authorization with START: success reaches startTasks through
				// createAlbumCallback, failure reaches handleCheckException.
				queryAlbumSize(offlineAlbum, RequestType.START, null);
			} else {
				LogUtils.d(TAG, offlineAlbum.name
						+ " with albumId=" + offlineAlbum.qpId
						+ " is downloading");
			}
		}
	}

	/**
	 * isTaskStarted is raised before the hand-off so the first loading progress record triggers
	 * startNextTask; QVI starts only the first album, and a null or empty list does nothing.
	 */
	private synchronized void startTasks(List<OfflineAlbum> albums,
			M3u8Info info) {
		LogUtils.d(TAG, "start task------------------------");
		if (albums != null && albums.size() > 0) {
			isTaskStarted = true;
			switch (downloadServer) {
			case QSV:
				qsvServer.startAlbums(albums);
				break;
			case QVI:
				qviServer.startTask(albums.get(0), info);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only QVI paths use the -1 port; the QSV port is left alone.
	 */
	protected void resetLocalPort() {
		if (downloadServer == DownloadServer.QVI) {
			port = -1;
			LogUtils.d(TAG, "local port is " + port);
		}
	}

	/**
	 * Returns the first album whose id and episode order both match; an empty id returns null at
	 * once.
	 */
	protected OfflineAlbum getAlbumById(final String qpId, final int order) {
		LogUtils.d(TAG, "getAlbumById---" + "qpId=" + qpId);
		if (StringUtils.isEmpty(qpId)) {
			return null;
		}
		List<OfflineAlbum> albums = getAlbumList();
		synchronized (albumList) {
			if (albums != null) {
				for (OfflineAlbum album : albums) {
					if (qpId.equals(album.qpId) && order == album.order) {
						return album;
					}
				}
			}
			return null;
		}
	}

	protected OfflineAlbum queryAlbum(String vrsAlbumId, int playOrder) {
		synchronized (albumList) {
			return AlbumUtils.getAlbumByQpIdAndOrder(vrsAlbumId, playOrder,
					getAlbumList());
		}
	}

	/**
	 * Reads the live list without locking albumList, unlike the id-and-order lookups.
	 */
	protected OfflineAlbum getAlbumByTvQid(final String tvQid) {
		List<OfflineAlbum> albums = getAlbumList();
		return AlbumUtils.getAlbumByTvQid(tvQid, albums);
	}

	/**
	 * Matches the name part of a parsed engine video key against tvQid in the adding list.
	 */
	private OfflineAlbum getAddingAlbum(final NamedValue value) {
		synchronized (addingAlbumList) {
			return AlbumUtils.getAlbumByTvQid(value.getName(), addingAlbumList);
		}
	}

	/**
	 * Returns a new OfflineAlbum built from the match rather than the list entry itself, so
	 * callers do not get the shared instance; null when nothing matches.
	 */
	public OfflineAlbum getAlbumWithIdAndOrder(final String qpId, final int order) {
		OfflineAlbum offlineAlbum = null;
		synchronized (albumList) {
			offlineAlbum = AlbumUtils.getAlbumByQpIdAndOrder(qpId, order,
					getAlbumList());
		}
		if (offlineAlbum != null) {
			return new OfflineAlbum(offlineAlbum);
		}
		return null;
	}

	/**
	 * 查找列表中匹配专辑id的对象
	 * 
	 * @param albums
	 *            要查询的专辑列表
	 * @return 匹配成功的列表
	 */
	private synchronized List<OfflineAlbum> findAlbums(List<Album> albums) {
		// Null or empty input yields null rather than an empty list; albums whose tvQid is not
		// known are left out.
		List<OfflineAlbum> offlineAlbums = null;
		if (albums != null && albums.size() > 0) {
			offlineAlbums = new ArrayList<OfflineAlbum>();
			for (Album album : albums) {
				OfflineAlbum offlineAlbum = getAlbumByTvQid(album.tvQid);
				if (offlineAlbum != null) {
					offlineAlbums.add(offlineAlbum);
				}
			}
		}
		return offlineAlbums;
	}

	/**
	 * 删除列表中的专辑
	 * 
	 * @param albumId
	 *            未使用
	 * @param tvQid
	 *            要删除的专辑tvQid
	 */
	protected void removeAlbumById(String albumId, String tvQid) {
		// When the last album is removed, hasWaitingTask is cleared.
		synchronized (albumList) {
			removeAlbumFromList(tvQid, albumList);
			if (albumList.size() == 0) {
				hasWaitingTask = false;
			}
		}
	}

	protected void removeAlbumFromList(final String tvQid,
			final List<OfflineAlbum> albumList) {
		if (albumList == null || StringUtils.isEmpty(tvQid)) {
			return;
		}
		// Removes only the first match and breaks at once, which keeps the size cached in the loop
		// header valid.
		for (int i = 0, size = albumList.size(); i < size; i++) {
			OfflineAlbum album = albumList.get(i);
			LogUtils.d(TAG, "deleteAlbumById->>>album tvQid=" + album.tvQid);
			if (tvQid.equals(album.tvQid)) {
				albumList.remove(i);
				break;
			}
		}
	}

	/**
	 * QSV answers later by querying the local service, where threadCount becomes the status
	 * filter; QVI reports the in-memory list at once.
	 */
	protected void notifyTaskDone(int type, ExitMode queryType, int threadCount,
			int timeout) {
		switch (downloadServer) {
		case QSV:
			qsvServer.getTasks(type, queryType, threadCount, timeout);
			break;
		case QVI:
			NotifyUtils.notifyGetTaskDone(threadCount, timeout, albumList,
					createOperationListener());
			break;
		default:
			break;
		}
	}

	protected void fetchAlbumInfo(String vrsAlbumId, int playOrder,
			DownloaderCallback callback) {
		switch (downloadServer) {
		case QSV:
			qsvServer.getSingleTaskInfo(vrsAlbumId, playOrder, callback);
			break;
		case QVI:
			qviServer.notifyAlbumInfoById(vrsAlbumId, playOrder, callback);
			break;
		default:
			break;
		}
	}

	/**
	 * The QSV query for a tvQid passes order 0, and notifySingleAlbumInfo then tries the id as a
	 * tvQid first.
	 */
	protected void fetchAlbumInfo(String tvQid, DownloaderCallback callback) {
		switch (downloadServer) {
		case QSV:
			qsvServer.getSingleTaskInfo(tvQid, 0, callback);
			break;
		case QVI:
			qviServer.notifyAlbumInfo(tvQid, callback);
			break;
		default:
			break;
		}
	}

	/**
	 * A null list counts as having no downloading album.
	 */
	protected boolean hasDownloadingAlbum(List<OfflineAlbum> albums) {
		if (albums == null) {
			return false;
		}
		for (OfflineAlbum album : albums) {
			if (album.isDownloading()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by album id and episode order, not by object identity.
	 */
	protected synchronized boolean isInDownloadingList(OfflineAlbum album) {
		if (album == null) {
			return false;
		}
		for (OfflineAlbum albumItem : downloadingList) {
			if (album.qpId.equals(albumItem.qpId)
					&& album.order == albumItem.order) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the authorization step for any request type against the main list; startAlbum calls it
	 * with START and no callback.
	 */
	protected void queryAlbumSize(OfflineAlbum album,
			final RequestType requestType, final FetchAlbumSizeCallback callback) {

		final AlbumTaskCallback taskCallback = createAlbumCallback(callback);
		AlbumUtils.authAlbum(album, requestType, albumDatabase, "", uid, cookie,
				taskCallback, getAlbumList());
	}

	/**
	 * Routes authorization results: ADD goes to dispatchAdd, START to startTasks, and any other
	 * type to a size fetch on the QVI engine. Both failure callbacks empty the downloading list
	 * and go to handleCheckException; the size callback is only carried along to the size paths.
	 */
	protected AlbumTaskCallback createAlbumCallback(
			final FetchAlbumSizeCallback callback) {
		return new AlbumTaskCallback() {

			@Override
			public void onM3u8Result(List<OfflineAlbum> albums, M3u8Info info,
					RequestType requestType) {
				if (RequestType.ADD == requestType) {
					dispatchAdd(albums, info);
				} else if (RequestType.START == requestType) {
					startTasks(albums, info);
				} else {
					if (albums != null && albums.size() > 0) {
						qviServer.fetchAlbumSize(albums.get(0), info, callback);
					}
				}
			}

			@Override
			public void onAlbumResult(OfflineAlbum album,
					RequestType requestType, AuthFailState authFailState) {
				clearDownloadingList(album);
				handleCheckException(album, requestType, callback, authFailState);
			}

			@Override
			public void onAlbumError(OfflineAlbum album,
					RequestType requestType, AuthFailState authFailState) {
				// 出错
				clearDownloadingList(album);
				handleCheckException(album, requestType, callback, authFailState);
			}

		};
	}

	protected synchronized void clearDownloadingList(OfflineAlbum album) {
		downloadingList.clear();
	}

	protected void removeFromAddingList(OfflineAlbum offlineAlbum) {
		synchronized (addingAlbumList) {
			addingAlbumList.remove(offlineAlbum);
			LogUtils.d(TAG, "deleteAddingList(),mAddingAlbumList size is "
					+ addingAlbumList.size());
		}
	}

	/**
	 * 处理出错情况
	 * 
	 * @param album
	 * @param requestType
	 * @param callback
	 * @param authFailState
	 */
	private void handleCheckException(final OfflineAlbum album,
			final RequestType requestType,
			final FetchAlbumSizeCallback callback,
			final AuthFailState authFailState) {
		// Bookkeeping is undone by request type before the asynchronous network check answers: an
		// add leaves the adding list, a size query empties its queue, and anything else empties
		// the downloading list.
		if (requestType == RequestType.ADD) {
			removeFromAddingList(album);
		} else if (requestType == RequestType.QUERY) {
			synchronized (albumSizeList) {
				albumSizeList.clear();
			}
		} else {
			clearDownloadingList(album);
		}
		netWorkManager.checkNetWork(new INetWorkManager.StateCallback() {

			@Override
			public void getStateResult(int result) {
				// Check results 1 and 2 count as connected and every other value as disconnected;
				// the outcome is stored in isNetworkConnected, which canAutoStart reads.
				switch (result) {
				case 1:
				case 2:
					LogUtils.d(TAG, "handleCheckException->>>connect internet."
							+ "isDownloading=" + isDownloading + ",mIsChecking="
							+ isChecking);
					isNetworkConnected = true;
					// With the network up, the failure is reported as an authorization failure:
					// adds and size queries get PLAY_AUTH, while a failed start shows the tip from
					// the fail state, or the default start error, and then calls autoStart to move
					// on.
					if (RequestType.ADD == requestType) {
						NotifyUtils.notifyAdd(album, null, TaskError.PLAY_AUTH,
								createOperationListener());
						DownloadErrorTips.showDownloadError(context, "",
								ErrorType.AUTH_FAIL_ADD);
					} else if (RequestType.START == requestType) {
						NotifyUtils.notifyStart(album, null, TaskError.UNKOWN,
								createOperationListener());
						ErrorType errorType = (authFailState != null) ? authFailState.getState() : ErrorType.ALBUM_DOWN_START;
						DownloadErrorTips.showDownloadError(context, "",
								errorType);
						autoStart();
					} else if (RequestType.QUERY == requestType) {
						NotifyUtils.notifyGetAlbumSizeException(album,
								TaskError.PLAY_AUTH, callback);
					}
					break;
				default:
					isNetworkConnected = false;
					// Without network, adds and size queries report NET_DISCONNECT, and starts go
					// through handleNetDisconnect, which clears the download flags and does not
					// chain into autoStart.
					if (RequestType.ADD == requestType) {
						NotifyUtils.notifyAdd(album, null,
								TaskError.NET_DISCONNECT,
								createOperationListener());
						DownloadErrorTips.showDownloadError(context, "",
								ErrorType.NET_DISCONNECT);
					} else if (RequestType.QUERY == requestType) {
						NotifyUtils.notifyGetAlbumSizeException(album,
								TaskError.NET_DISCONNECT, callback);
					} else {
						handleNetDisconnect(album);
					}
					LogUtils.d(TAG, "handleCheckException->>>connect internet."
							+ "isDownloading=" + isDownloading + ",mIsChecking="
							+ isChecking);
					break;
				}
			}
		});
	}

	/**
	 * 判断是否存储空间不足
	 * 
	 * @return true，存储空间不足，不能完成下载，false，存储空间富足
	 */
	protected boolean isOutOfStorage() {
		return StorageUtils.isOutOfStorage(storagePath);
	}

	/**
	 * Applies a QSV query result by mode: AUTO refreshes progress of the downloading album, MANUAL
	 * refreshes the whole list under its lock and reports it with the page index as the type,
	 * SINGLE answers one callback, and EPISODE reports the episode map.
	 */
	protected void handleTaskQuery(TaskConfig config) {
		boolean isFinished = config.isFinished();
		ExitMode queryType = config.getQueryType();
		Map<String, JSONObject> taskMap = config.getTaskMap();
		LogUtils.d(TAG, "queryType=" + queryType);
		switch (queryType) {
		case AUTO:
			updateDownloadProgress(taskMap);
			break;
		case MANUAL:
			int type = config.getPageIndex();
			int timeout = config.getTimeout();
			synchronized (albumList) {
				updateAlbums(taskMap, isFinished, getAlbumList());
			}
			NotifyUtils.notifyGetTaskDone(type, timeout, getAlbumList(),
					createOperationListener());
			break;
		case SINGLE:
			notifySingleAlbumInfo(taskMap, config.getAlbumId(), config.getPlayOrder(), config.getCallback());
			break;
		case EPISODE:
			NotifyUtils.notifyGetEpisodeTaskDone(config.getAlbumId(),
					config.getPageIndex(), config.getTimeout(), episodeMap,
					createOperationListener());
			break;
		default:
			break;
		}
	}

	/**
	 * Only DELETE_ALL has an effect: the list is emptied and both flags cleared; other modes are
	 * ignored.
	 */
	protected void handleDeleteAll(DeleteTask task) {
		DeleteMode deleteMode = task.getDeleteMode();
		switch (deleteMode) {
		case DELETE_ALL:
			synchronized (albumList) {
				albumList.clear();
			}
			isDownloading = false;
			hasWaitingTask = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 下载完成
	 */
	protected synchronized void completeAlbum(OfflineAlbum album) {
		// The album is written COMPLETE before observers hear about it; series episodes that are
		// not source-type get the episode number in the tip, e.g. name "Show" with order 5 gives
		// "Show 第5集". autoStart runs last to chain into the next waiting album.
		albumDatabase.updateStatus(album,
				OfflineAlbum.Status.COMPLETE.getStatus());
		String albumName = "";
		if (album != null) {
			albumName = album.name;
			if (album.isSeries() && !album.isSourceType()) {
				albumName = albumName + " 第" + album.order + "集";
			}
			clearDownloadingList(album);
		}
		DownloadErrorTips.showDownloadError(context, albumName,
				ErrorType.DOWNLOAD_DONE);
		NotifyUtils.notifyObservers(TaskStatus.COMPLETED,
				TaskOperation.UPDATE_PROGRESS, TaskError.NONE, album, null,
				createOperationListener());
		autoStart();
	}

	/**
	 * 更新所有专辑信息
	 * 
	 * @param taskMap
	 * @param isFinished
	 * @param albums
	 */
	private synchronized void updateAlbums(Map<String, JSONObject> taskMap,
			boolean isFinished, List<OfflineAlbum> albums) {
		// After a removal the index steps back so the next album is not skipped: with [A, B, C]
		// and B missing from the map, B is removed at index 1 and the loop continues at index 1
		// with C.
		for (int i = 0; i < albums.size(); i++) {
			OfflineAlbum album = albums.get(i);
			LogUtils.d(TAG,
					"video play time is " + album.playTime);
			JSONObject json = taskMap.get(album.getAuthVrsVid());
			// An album with a vid that the service no longer lists is dropped from the in-memory
			// list; an album without a vid gets a null record, which updateAlbumFromJson ignores.
			if (json == null && !isEmptyString(album.getAuthVrsVid())) {
				LogUtils.d(TAG, "updateAlbums delete " + album.name
						+ ",tvid=" + album.getAuthVrsTvId() + ",vid="
						+ album.getAuthVrsVid());
				albums.remove(i--);
				continue;
			}

			// A parse failure for one album is logged and the loop moves on to the next.
			try {
				updateAlbumFromJson(album, json);
				LogUtils.d(TAG, "downloadLen=" + album.getDonwloadLen()
						+ ",totlaLen=" + album.getTotalLen() + ",progress="
						+ album.getProgress());
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString() + ": albumName="
						+ album.name);
			}
		}
	}

	/**
	 * 根据任务信息更新正在下载专辑的进度
	 */
	protected synchronized void updateDownloadProgress(
			Map<String, JSONObject> taskMap) {
		try {
			for (OfflineAlbum album : downloadingList) {
				if (album != null) {
					JSONObject json = taskMap.get(album.getAuthVrsVid());
					// If any downloading album carries a fatal error code, this round stops and
					// the next album is started; storage and network codes are handled inside the
					// check and let the update continue.
					if (checkErrorCodes(taskMap)) {
						isTaskStarted = false;
						autoStart();
						return;
					}
					// The completion state is read before applying the record, so completeAlbum
					// runs only on the change into completed, not on every later update.
					boolean isCompleted = album.isCompleted();
					updateAlbumFromJson(getAlbumByTvQid(album.tvQid), json);
					TaskStatus status = TaskStatus.UPDATE_PROGRESS;
					LogUtils.d(TAG,
							"deltaProgress=" + album.getDeltaProgress()
									+ ",currentDownloadLen="
									+ album.getDonwloadLen());
					if (album.isCompleted() && !isCompleted) {
						LogUtils.d(TAG, album.name + " is completed.");
						status = TaskStatus.COMPLETED;
						completeAlbum(album);
					} else {
						// Observers hear about progress only when the delta is positive, and the
						// delta is reset after each notification.
						if (album.getDeltaProgress() > 0) {
							LogUtils.d(TAG, "notity updating progress of "
									+ album.name + ", progress=" + album.getProgress());
							NotifyUtils.notifyObservers(status,
									TaskOperation.UPDATE_PROGRESS,
									TaskError.NONE, album, null,
									createOperationListener());
							album.resetDeltaProgress();
						}
					}
				} else {
					LogUtils.d(TAG, "the current album is null.");
				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
	}

	private synchronized void updateAlbumFromJson(final OfflineAlbum album,
			final JSONObject json) throws JSONException {
		// A null record or album leaves everything unchanged.
		if (json != null && album != null) {
			LogUtils.d(TAG, album.name + ":" + json);
			// A completion flag writes COMPLETE once; otherwise a loading flag right after a start
			// clears isTaskStarted and triggers startNextTask once.
			if (json.optInt("complete") == Constants.COMPLETED && !album.isCompleted()) {
				albumDatabase.updateStatus(album,
						OfflineAlbum.Status.COMPLETE.getStatus());
			} else if (json.optInt("isloading") == Constants.IS_DOWNLOADING) {
				if (isTaskStarted) {
					isTaskStarted = false;
					startNextTask();
				}
			}
			// Missing numeric fields read as 0 through optLong and optInt, but a missing filename
			// throws JSONException after the lengths have already been applied.
			album.setDownloadLen(json.optLong("downloadlen"));
			album.setTotalLen(json.optLong("totallen"));
			album.setSpeed(json.optInt("speed"));
			album.setDuration(json.optInt("duration"));

			String fileName = json.getString("filename");
			// The file name is written to the database only when the album had none yet, while the
			// in-memory name is replaced every time.
			if (isEmptyString(album.getFileName())) {
				albumDatabase.updateFileName(album, fileName);
			}
			album.setFileName(fileName);
		}
	}

	/**
	 * Each call returns a new listener that posts the response to the main thread; setChanged is
	 * needed because Observable.notifyObservers does nothing unless the changed flag is set.
	 */
	protected OperationListener createOperationListener() {
		return new OperationListener() {

			@Override
			public void onOperationDone(final DownloadResponse response) {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						setChanged();
						notifyObservers(response);
					}
				});
			}
		};
	}

	/**
	 * The id is tried as a tvQid first and then as an album id with the play order, because both
	 * getAlbumInfo overloads share this query path. The callback gets null when nothing matches,
	 * and a null callback skips the work entirely.
	 */
	private synchronized void notifySingleAlbumInfo(
			Map<String, JSONObject> taskMap, final String albumId, int playOrder,
			DownloaderCallback callback) {
		OfflineAlbum album = null;
		album = getAlbumByTvQid(albumId);
		if (album == null) { // getAlbumInfo(qpId, order)
			album = queryAlbum(albumId, playOrder);
		}
		if (callback != null) {
			if (album != null) {
				JSONObject json = taskMap.get(album.getAuthVrsVid());
				LogUtils.i(TAG,
						"notifySingleAlbumInfo---" + json);
				try {
					updateAlbumFromJson(album, json);
				} catch (JSONException e) {
					LogUtils.d(TAG, e.toString());
				}
			}
			callback.onGetAlbumInfoDone(album);
		}
	}

	/**
	 * Maps error_code 0 to no error, 1 to a write failure, 2 to network loss, 3 to lack of storage
	 * and any other value to unknown; the first downloading album with a nonzero code decides the
	 * result.
	 */
	protected boolean checkErrorCodes(Map<String, JSONObject> taskMap) {
		int errorCode;
		for (OfflineAlbum album : downloadingList) {
			if (album == null) {
				continue;
			}
			JSONObject json = taskMap.get(album.getAuthVrsVid());
			if (json == null) {
				continue;
			}

			try {
				errorCode = json.getInt("error_code");
				if (errorCode == 0) {
					continue;
				}
				LogUtils.d(TAG, album.name + " error code is " + errorCode);
				int errorType = DownloadResponse.ERR_UNKOWN;
				TaskError taskError = TaskError.NONE;
				if (errorCode == 1) {
					errorType = DownloadResponse.ERR_WRITE_FILE;
					taskError = TaskError.WRITE_FILE;
				} else if (errorCode == 2) {
					errorType = DownloadResponse.ERR_NET;
					taskError = TaskError.NET_DISCONNECT;
					LogUtils.i(TAG, "internet disconnect.");
				} else if (errorCode == 3) {
					LogUtils.d(TAG, album.name + " is out of storage.");
					errorType = DownloadResponse.ERR_OUT_OF_STORAGE;
					taskError = TaskError.OUT_OF_STORAGE;
				} else {
					errorType = DownloadResponse.ERR_UNKOWN;
					taskError = TaskError.UNKOWN;
				}

				// Storage and network errors are handled here but return false, so the caller
				// keeps updating; every other code marks the album ERROR, notifies and returns
				// true. A record without error_code is logged and skipped.
				if (errorType == DownloadResponse.ERR_OUT_OF_STORAGE || errorType == DownloadResponse.ERR_NET) {
					if (errorType == DownloadResponse.ERR_OUT_OF_STORAGE) {
						handleOutOfStorage(album);
					} else {
						handleNetDisconnect(album);
					}
					return false;
				} else {
					albumDatabase.updateStatus(album,
							OfflineAlbum.Status.ERROR.getStatus());
					DownloadErrorTips.showDownloadError(context,
							album != null ? album.name : "", ErrorType.UNKOWN);
					NotifyUtils.notifyObservers(TaskStatus.ERROR,
							TaskOperation.UPDATE_PROGRESS, taskError, album,
							null, createOperationListener());
					return true;
				}
			} catch (JSONException e) {
				LogUtils.d(TAG, e.toString());
			}
		}

		return false;
	}

	/**
	 * The album returns to WAITING in memory only, and the tip is shown only if it was still
	 * downloading; the media type picks the offline or cinema message, and autoStart runs
	 * afterwards.
	 */
	protected void handleOutOfStorage(OfflineAlbum album) {
		clearDownloadingList(album);
		ErrorType errorType = (mediaType == Constants.TYPE_OFFLINE) ? ErrorType.OUT_OF_STORAGE
				: ErrorType.CINEMA_OUT_OF_STORAGE;
		if (album != null) {
			if (album.isDownloading()) {
				DownloadErrorTips.showDownloadError(context, album != null ? album.name : "",
						errorType);
			}
			album.setStatus(OfflineAlbum.Status.WAITING.getStatus());
		} else {
			DownloadErrorTips.showDownloadError(context, "",
					errorType);
		}
		NotifyUtils.notifyObservers(TaskStatus.WAITING,
				TaskOperation.UPDATE_PROGRESS, TaskError.OUT_OF_STORAGE,
				album, null, createOperationListener());
		autoStart();
	}

	/**
	 * The download flags are cleared first, then the album returns to WAITING in memory and
	 * observers are told; unlike the storage case, nothing is auto-started.
	 */
	protected void handleNetDisconnect(final OfflineAlbum album) {
		pauseDowload();
		clearDownloadingList(album);
		if (album != null) {
			album.setStatus(OfflineAlbum.Status.WAITING.getStatus());
		}
		NotifyUtils
				.notifyObservers(TaskStatus.WAITING,
						TaskOperation.UPDATE_PROGRESS,
						TaskError.NET_DISCONNECT, album, null,
						createOperationListener());
		DownloadErrorTips.showDownloadError(context, "",
				ErrorType.NET_DISCONNECT);
	}

	/**
	 * Automatic pauses use AUTO_CLOSE on both backends, and QSV tasks are also flagged as not
	 * manual.
	 */
	protected void autoPause(OfflineAlbum album) {
		LogUtils.d(TAG, "autoPause----");
		if (album == null) {
			return;
		}
		LogUtils.d(TAG,
				"current album name is " + album.name + ",authVrsTvid="
						+ album.getAuthVrsTvId() + ",authVrsVid="
						+ album.getAuthVrsVid());
		List<OfflineAlbum> albums = new ArrayList<OfflineAlbum>();
		albums.add(album);
		switch (downloadServer) {
		case QSV:
			qsvServer.pauseAlbums(albums, false);
			break;
		case QVI:
			qviServer.pauseTask(album, PlayCloseType.AUTO_CLOSE);
			break;
		default:
			break;
		}
	}

	protected abstract void addRequest(ErrorTaskInfo task);

	protected abstract void startRequest(PlainTask task);

	protected abstract void startNextTask();

	protected abstract void pauseRequest(TaskSettings task);

	protected abstract void resumeRequest(PlainTask task);

	protected abstract void deleteRequest(DeleteTask task);

	protected void onDeleteRequest(DeleteTask task) {
		return;
	}

	protected abstract String buildRequestUrl(List<OfflineAlbum> albums,
			OperationCode operationCode);

	/**
	 * 标记为开始下载
	 */
	public void start() {
		// Only sets the flags; nothing is sent to either backend.
		isDownloading = true;
		hasWaitingTask = true;
	}

	/**
	 * 标记为暂停下载
	 */
	public void pauseDowload() {
		isDownloading = false;
		hasWaitingTask = false;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		LogUtils.d(TAG, "close database.");
		albumDatabase.closeDb();
	}

	/**
	 * 获取存储路径的剩余空间
	 * 
	 * @param unit
	 * @param scale
	 * @return 剩余空间
	 */
	public double getAvailableStorageSize(StorageUnit unit, int scale) {
		return StorageUtils.getAvailableStorageSize(storagePath, unit, scale);
	}
	
	/**
	 * Returns the live list; callers lock on albumList around reads and writes.
	 */
	protected List<OfflineAlbum> getAlbumList() {
		return albumList;
	}
	
	/**
	 * The default empty list makes a QVI episode deletion hand an empty list to the engine unless
	 * a subclass overrides it.
	 */
	public List<OfflineAlbum> getEpisodeList(String qpId) {
		return new ArrayList<OfflineAlbum>();
	}

	protected String getAlbumName(OfflineAlbum album) {
		if (album == null) {
			return "";
		}
		return album.name;
	}

	protected void clearAlbumList() {
		synchronized (albumList) {
			albumList.clear();
		}
	}

	/**
	 * Besides null and empty, the literal text "null" also counts as empty.
	 */
	private boolean isEmptyString(String text) {
		if (text == null || "".equals(text) || "null".equals(text)) {
			return true;
		}
		return false;
	}

	protected boolean hasDownloadingAlbums() {
		boolean result;
		synchronized (albumList) {
			result = AlbumUtils.hasDownloadingAlbum(getAlbumList());
		}

		return result;
	}

	/**
	 * 网络已连接且未全部暂停时才可自动开始下载
	 */
	protected boolean canAutoStart() {
		LogUtils.d(TAG, "necessaryCondition->>>mIsConnected=" + isNetworkConnected
				+ ",mIsPauseAll=" + isPauseAll);
		if (isNetworkConnected && !isPauseAll) {
			return true;
		}
		return false;
	}

	/**
	 * Each public method packs its arguments into a BaseTask tagged with an operation code and
	 * runs it on a new ServerTask: the request is posted off the main thread, and the result is
	 * routed back to the outer handlers on the main thread.
	 */
	public class QsvServer {

		protected QsvServer() {

		}

		private final String tag = "QsvServer";

		/**
		 * AsyncTask split: runRequest does the blocking HTTP call in the background, applyResult
		 * dispatches the returned task on the main thread.
		 */
		public class ServerTask extends AsyncTask<BaseTask, Void, BaseTask> {

			@Override
			protected BaseTask doInBackground(BaseTask... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(BaseTask result) {
				applyResult(result);
			}

			/**
			 * Each operation posts JSON from buildRequestUrl to localhost at the current port with
			 * a cmd parameter; OP_DEL_ALL is sent as a task query.
			 */
			protected BaseTask runRequest(BaseTask... params) {
				BaseTask task = params[0];
				BaseTask result = null;
				OperationCode code = task.getSourceType();
				LogUtils.d(tag, "doInBackground>>>" + code);
				switch (code) {
				case OP_ADD:
					result = addTaskRequest((ErrorTaskInfo) task);
					break;
				case OP_START:
					result = startTaskRequest((PlainTask) task);
					break;
				case OP_PAUSE:
					result = pauseTaskRequest((TaskSettings) task);
					break;
				case OP_RESUME:
					result = resumeTaskRequest((PlainTask) task);
					break;
				case OP_DEL:
					result = deleteTaskRequest((DeleteTask) task);
					break;
				case OP_DEL_ALL:
				case OP_GET_TASK:
					result = queryTasks((TaskConfig) task);
					break;
				default:
					break;
				}

				return result;
			}

			/**
			 * Deletes are routed by their scope, not their mode, and OP_DEL_ALL results are
			 * dropped.
			 */
			protected void applyResult(BaseTask result) {
				OperationCode code = result.getSourceType();
				switch (code) {
				case OP_ADD:
					addRequest((ErrorTaskInfo) result);
					break;
				case OP_START:
					startRequest((PlainTask) result);
					break;
				case OP_PAUSE:
					pauseRequest((TaskSettings) result);
					break;
				case OP_RESUME:
					resumeRequest((PlainTask) result);
					break;
				case OP_DEL:
					DeleteType deleteType = ((DeleteTask) result).getScope();
					switch (deleteType) {
					case DELETE_AUTO:
					case DELETE_MANUAL:
						deleteRequest((DeleteTask) result);
						break;
					case DELETE_ALL:
						handleDeleteAll((DeleteTask) result);
						break;
					case DELETE_EPISODE:
						onDeleteRequest((DeleteTask) result);
						break;
					default:
						break;
					}
					break;
				case OP_DEL_ALL:
					break;
				case OP_GET_TASK:
					handleTaskQuery((TaskConfig) result);
					break;
				default:
					break;
				}
			}

		}

		public void addAlbums(List<OfflineAlbum> albums) {
			ErrorTaskInfo task = new ErrorTaskInfo();
			task.setSourceType(OperationCode.OP_ADD);
			task.setAlbums(albums);
			new ServerTask().execute(task);
		}

		public void startAlbums(List<OfflineAlbum> albums) {
			PlainTask task = new PlainTask();
			task.setSourceType(OperationCode.OP_START);
			task.setAlbums(albums);
			new ServerTask().execute(task);
		}

		/**
		 * Manual pauses are flagged enabled with mode MANUAL, automatic ones disabled with
		 * AUTO_CLOSE.
		 */
		public void pauseAlbums(List<OfflineAlbum> albums, boolean isManually) {
			TaskSettings task = new TaskSettings();
			task.setSourceType(OperationCode.OP_PAUSE);
			task.setAlbums(albums);
			task.setEnabled(isManually);
			task.setMode(isManually ? PlayCloseType.MANUAL : PlayCloseType.AUTO_CLOSE);
			new ServerTask().execute(task);
		}

		public void deleteAlbums(List<OfflineAlbum> albums, DeleteType deleteType) {
			DeleteTask task = new DeleteTask();
			task.setSourceType(OperationCode.OP_DEL);
			task.setAlbums(albums);
			task.setScope(deleteType);
			new ServerTask().execute(task);
		}

		/**
		 * threadCount is stored as the thread count but sent as the status filter, so threadCount
		 * 2 becomes "&status=2" in the query URL.
		 */
		public void getTasks(int type, ExitMode queryType, int threadCount,
				int timeout) {
			TaskConfig config = new TaskConfig();
			config.setSourceType(OperationCode.OP_GET_TASK);
			config.setPageIndex(type);
			config.setQueryType(queryType);
			config.setThreadCount(threadCount);
			config.setTimeout(timeout);
			new ServerTask().execute(config);
		}

		/**
		 * Always queries page 1 in EPISODE mode for the given album id.
		 */
		public void getEpisodeTasks(String qpId, int pageIndex,
				int pageSize) {
			TaskConfig config = new TaskConfig();
			config.setSourceType(OperationCode.OP_GET_TASK);
			config.setPageIndex(1);
			config.setQueryType(ExitMode.EPISODE);
			config.setAlbumId(qpId);
			new ServerTask().execute(config);
		}

		public void getSingleTaskInfo(String albumId, int playOrder,
				DownloaderCallback callback) {
			TaskConfig config = new TaskConfig();
			config.setSourceType(OperationCode.OP_GET_TASK);
			config.setPageIndex(1);
			config.setQueryType(ExitMode.SINGLE);
			config.setAlbumId(albumId);
			config.setPlayOrder(playOrder);
			config.setCallback(callback);
			LogUtils.d(tag, "getSingleTaskInfo>>>>");
			new ServerTask().execute(config);
		}

		/**
		 * The add counts as successful only when the reply parses as JSON with result equal to 1.
		 */
		private BaseTask addTaskRequest(ErrorTaskInfo task) {
			List<OfflineAlbum> albums = task.getAlbums();
			String jsonData = buildRequestUrl(albums, OperationCode.OP_ADD);
			String responseStr = JsonHttpUtils.post(String.format(
					"http://localhost:%s/download?cmd=addtask", Integer.valueOf(getPort())), jsonData);
			boolean result = isResponseSuccess(responseStr);
			task.setFinished(result);
			return task;
		}

		private BaseTask startTaskRequest(PlainTask task) {
			return sendStartRequest(task, true);
		}

		/**
		 * Start and resume send the same starttask command; the flag only sets the operation code,
		 * so applyResult calls startRequest or resumeRequest. The first album becomes the task's
		 * single album.
		 */
		private BaseTask sendStartRequest(PlainTask task, boolean isStart) {
			List<OfflineAlbum> albums = task.getAlbums();
			String jsonData = buildRequestUrl(albums, OperationCode.OP_START);
			String responseStr = JsonHttpUtils.post(String.format(
					"http://localhost:%s/download?cmd=starttask", Integer.valueOf(getPort())), jsonData);
			OperationCode type;
			if (isStart) {
				type = OperationCode.OP_START;
			} else {
				type = OperationCode.OP_RESUME;
			}
			task.setSourceType(type);
			boolean result = isResponseSuccess(responseStr);
			task.setFinished(result);
			if (albums != null && albums.size() > 0) {
				task.setAlbum(albums.get(0));
			} else {
				task.setAlbum(null);
			}
			return task;
		}

		/**
		 * The reply is ignored, and a pause is always reported as finished.
		 */
		private BaseTask pauseTaskRequest(TaskSettings task) {
			List<OfflineAlbum> albums = task.getAlbums();
			String jsonData = buildRequestUrl(albums, OperationCode.OP_PAUSE);
			JsonHttpUtils.post(String.format(
					"http://localhost:%s/download?cmd=pausetask", Integer.valueOf(getPort())), jsonData);
			task.setFinished(true);
			if (albums != null && albums.size() > 0) {
				task.setAlbum(albums.get(0));
			} else {
				task.setAlbum(null);
			}
			return task;
		}

		private BaseTask resumeTaskRequest(PlainTask task) {
			return sendStartRequest(task, false);
		}

		private BaseTask deleteTaskRequest(DeleteTask task) {
			return sendDeleteRequest(task);
		}

		private BaseTask sendDeleteRequest(DeleteTask task) {
			List<OfflineAlbum> albums = task.getAlbums();
			String jsonData = buildRequestUrl(albums, OperationCode.OP_DEL);
			String responseStr = JsonHttpUtils.post(String.format(
					"http://localhost:%s/download?cmd=deletetask", Integer.valueOf(getPort())), jsonData);
			boolean result = isResponseSuccess(responseStr);
			task.setFinished(result);
			task.setDeleteMode(result ? DeleteMode.DELETE_ALL : DeleteMode.DELETE_NONE); // deleteRequest读的是删除模式
			if (albums != null && albums.size() > 0) {
				task.setAlbum(albums.get(0));
			} else {
				task.setAlbum(null);
			}
			return task;
		}

		/**
		 * A null reply leaves an empty map and marks the config unfinished.
		 */
		private TaskConfig queryTasks(TaskConfig config) {
			LogUtils.d(tag, "getTaskByType>>>");
			boolean isFinished = false;
			int status = config.getThreadCount();
			String responseStr = JsonHttpUtils.post(String.format(
					"http://localhost:%s/download?cmd=getalltask&status=%s",
					Integer.valueOf(getPort()), Integer.valueOf(status)),
					"");
			Map<String, JSONObject> taskMap = new HashMap<String, JSONObject>();
			if (responseStr != null && responseStr != "") {
				LogUtils.d(tag, responseStr);
				taskMap = TaskJsonParser.parseTaskMap(responseStr);
				isFinished = true;
			}
			config.setFinished(isFinished);
			config.setTaskMap(taskMap);
			return config;
		}

		/**
		 * Any parse error or missing result field counts as a failure.
		 */
		private boolean isResponseSuccess(String response) {
			boolean isSuccess = false;
			LogUtils.d(tag, response);
			try {
				JSONObject responseJson = new JSONObject(response);
				if (responseJson.getInt("result") == 1) {
					isSuccess = true;
				}
			} catch (Exception e) {
				LogUtils.d(tag, e.toString());
			}
			return isSuccess;
		}

	}

	/**
	 * Wraps the native engine singleton: commands go out through buildRequest with the video key
	 * tvQid_mediaType, and events come back through one listener that first drops tasks of other
	 * media types through ownAlbum.
	 */
	public class QviServer {

		private DownloadTaskHandler nativeManager; // 下载接口类

		public QviServer() {
			nativeManager = NativeDownloadManager.getInstance();
			nativeManager.setDownloadListener(new DownloadListener() {

				@Override
				public void onSateChange(DownloadStatus status) {
					if (status == null) {
						LogUtils.d("QviServer", "onSateChange->>>arg0 is null!");
						return;
					}
					LogUtils.d("QviServer", "onSateChange->>>state " + status.getState()
							+ ".video_key=" + status.getFileName());
					DownLoadState state = status.getState();
					OfflineAlbum album = ownAlbum(status);
					if (album == null) { // 引擎把事件告诉每个 QviServer：别人的任务不管
						return;
					}
					// On STARTED, the engine's size is stored as total length when positive, then
					// a finished start is reported and startNextTask runs; COMPLETED goes to
					// completeAlbum.
					switch (state) {
					case STARTED:
						PlainTask start = new PlainTask();
						start.setAlbum(album);
						start.setFinished(true);
						start.setSourceType(OperationCode.OP_START);
						if (album != null) {
							long totalSize = status.getDownloadedSize();
							LogUtils.d(TAG, "start " + album.name
									+ "(tvqid=" + album.tvQid
									+ "), total size is " + totalSize);
							if (totalSize > 0) { // 更新文件总长度
								albumDatabase.updateTotalLen(album, status.getDownloadedSize());
							}
						}
						startRequest(start);
						startNextTask();
						break;
					case COMPLETED:
						completeAlbum(album);
						break;
					default:
						break;
					}
				}

				@Override
				public void onPercentChange(DownloadStatus status) {
					if (status == null) {
						LogUtils.d("QviServer", "download info or is null.");
						return;
					}
					OfflineAlbum album = ownAlbum(status);
					if (album == null) {
						LogUtils.e(TAG, "album is null!");
						return;
					}
					// Speed is the byte difference since the last sample times 1000 over the
					// elapsed milliseconds: 500000 bytes over 2000 ms gives 250000 bytes per
					// second, and zero elapsed time gives 0.
					long deltaTime = System.currentTimeMillis() - lastUpdateTime;
					speed = (deltaTime == 0) ? 0 : (int) ((status
							.getTotalSize() - album.getDonwloadLen())
							* 1000 / deltaTime);
					lastUpdateTime = System.currentTimeMillis();
					album.setTotalLen(status.getDownloadedSize());
					album.setDownloadLen(status.getTotalSize());
					LogUtils.d("QviServer", album.name + ":updating progress "
							+ album.getProgress() + ", downloadLen="
							+ status.getTotalSize()
							+ ",totalLen=" + status.getDownloadedSize()
							+ ",speed=" + speed);
					// The database and observers are updated only when the progress delta is
					// positive, and the delta is then reset.
					if (album.getDeltaProgress() > 0) {
						albumDatabase.updateDownloadLen(album, status.getTotalSize());
						NotifyUtils.notifyObservers(TaskStatus.UPDATE_PROGRESS,
								TaskOperation.UPDATE_PROGRESS, TaskError.NONE,
								album, null, createOperationListener());
						album.resetDeltaProgress();
					}
				}

				@Override
				public void onError(DownloadStatus status) {
					if (status == null) {
						LogUtils.d("QviServer", "download info is null.arg0=" + status);
						return;
					}
					LogUtils.d("QviServer", "onError->>>code is "
							+ status.getErrorCode());
					OfflineAlbum album = ownAlbum(status);
					if (album == null) { // 别的 QviServer 的任务
						return;
					}
					ErrorCodes errorCode = status.getErrorCode();
					// Storage and network codes reuse the shared handlers; any other code marks
					// the album ERROR, reports WRITE_FILE, empties the downloading list and calls
					// autoStart.
					switch (errorCode) {
					case ERROR_STORAGELACK:
						handleOutOfStorage(album);
						break;
					case ERROR_NETWORK:
						handleNetDisconnect(album);
						break;
					default:
						albumDatabase
								.updateStatus(album,
										OfflineAlbum.Status.ERROR
												.getStatus());
						NotifyUtils
								.notifyObservers(TaskStatus.ERROR,
										TaskOperation.UPDATE_PROGRESS,
										TaskError.WRITE_FILE, album, null,
										createOperationListener());
						clearDownloadingList(album);
						autoStart();
						break;
					}
				}

				@Override
				public void onDeleteCompleted(
						List<DownloadStatus> successList,
						List<DownloadStatus> failList) {
					if (!isOwn(successList) && !isOwn(failList)) { // 别的 QviServer 的任务
						return;
					}
					LogUtils.d("QviServer", "delete type is" + deleteType
							+ ",success size is " + successList.size()
							+ ",fail size is " + failList.size());
					List<OfflineAlbum> albums = new ArrayList<OfflineAlbum>();
					OfflineAlbum answer = null;
					DeleteTask task = new DeleteTask();
					synchronized (albumList) {
						albums = AlbumUtils.getAlbumsByTasks(getAlbumList(), successList);
					}
					answer = (albums.size() > 0) ? albums.get(0) : null;
					// No failures gives DELETE_ALL, a mix gives DELETE_PART, and only failures
					// gives DELETE_NONE; the first deleted album becomes the task's album, and
					// routing uses the deleteType saved by deleteAlbums.
					DeleteMode mode = DeleteMode.DELETE_NONE;
					if (failList.size() == 0) {
						mode = DeleteMode.DELETE_ALL;
					} else if (successList.size() > 0) {
						mode = DeleteMode.DELETE_PART;
					}
					task.setSourceType(OperationCode.OP_DEL);
					task.setAlbum(answer);
					task.setAlbums(albums);
					task.setScope(deleteType);
					task.setDeleteMode(mode);
					switch (deleteType) {
					case DELETE_AUTO:
					case DELETE_MANUAL:
						deleteRequest(task);
						break;
					case DELETE_ALL:
						handleDeleteAll(task);
						break;
					case DELETE_EPISODE:
						onDeleteRequest(task);
						break;
					default:
						break;
					}
				}
			});
		}

		/**
		 * True as soon as any task maps to an album of this media type.
		 */
		private boolean isOwn(List<DownloadStatus> tasks) {
			for (DownloadStatus task : tasks) {
				if (ownAlbum(task) != null) {
					return true;
				}
			}
			return false;
		}

		// 引擎的任务键是 tvQid_mediaType：同一影片可同时在离线和周末影院列表里
		private OfflineAlbum ownAlbum(DownloadStatus task) {
			// With mediaType 3, a key such as "200_3" passes the suffix check and "200" is looked
			// up as a tvQid; a null key or any other suffix gives null.
			String key = task.getFileName();
			return key != null && key.endsWith("_" + mediaType)
					? getAlbumByTvQid(AlbumUtils.parseVideoKey(key).getName()) : null;
		}

		/**
		 * The engine is first asked for media info, and the album must already be in
		 * addingAlbumList because both answers find it there by the key's name and remove it. The
		 * file path chosen here is kept on the album and saved to the database on success.
		 */
		public void addTask(OfflineAlbum album, final M3u8Info info) {
			DownloadInfo request = buildRequest(album, info);
			String filePath = buildFilePath(album);
			LogUtils.d("QviServer", "file path is " + filePath);
			album.setQviFilename(filePath);
			request.setFilePath(filePath);
			request.setTaskId(TaskId.AddTask);
			try {
				nativeManager
						.getMediaInfo(request, new MediaInfoListener() {

							@Override
							public void onGetMediaInfoSuccess(
									DownloadStatus status) {
								if (status == null) {
									LogUtils.d(TAG,
											"onGetMediaInfoSuccess->>>arg0 is null!");
									return;
								}
								LogUtils.d("QviServer", "onAddState:" + status.getState()
										+ ",video key is"
										+ status.getFileName()
										+ ",totalLen="
										+ status.getDownloadedSize());
								NamedValue namedValue = AlbumUtils
										.parseVideoKey(status.getFileName());
								OfflineAlbum album = getAddingAlbum(namedValue);
								removeFromAddingList(album);
								// The vid from the playlist info becomes both ids, as in the QSV
								// add path.
								album.setAuthVrsTvId(info.vid);
								album.setAuthVrsVid(info.vid);
								ErrorTaskInfo task = DeviceTaskUtils
										.createAddTask(status, album, true);
								addRequest(task);
								albumDatabase.updateTotalLen(album, status.getDownloadedSize());
								albumDatabase.updateQviFileName(album, album.getQviFileName());
							}

							@Override
							public void onGetMediaInfoFailed(DownloadStatus status) {
								if (status == null) {
									LogUtils.d(TAG,
											"onGetMediaInfoSuccess->>>arg0 is null!");
									return;
								}
								LogUtils.d("QviServer", "onAddState:" + status.getState()
										+ ",video key is"
										+ status.getFileName()
										+ ",totalLen="
										+ status.getDownloadedSize());
								NamedValue namedValue = AlbumUtils
										.parseVideoKey(status.getFileName());
								OfflineAlbum album = getAddingAlbum(namedValue);
								removeFromAddingList(album);
								ErrorTaskInfo task = DeviceTaskUtils
										.createAddTask(status, album, false);
								// A failed answer whose storage device has gone is reported as
								// DEVICE_NOT_EXIST and never reaches addRequest; other failures
								// reach addRequest as an unsuccessful add.
								if (!StorageUtils.isDeviceExist(context, buildFilePath(album))) {
									NotifyUtils.notifyAdd(album, null,
											TaskError.DEVICE_NOT_EXIST,
											createOperationListener());
									DownloadErrorTips.showDownloadError(context, "",
											ErrorType.DEVICE_NOT_EXIST_ADD);
									
									return;
								}
								
								addRequest(task);
							}

						});
			} catch (Exception e) {
				// An exception from the engine call is only logged, and no add result is reported
				// then.
				LogUtils.d("QviServer", e.toString());
			}
		}

		public void startTask(OfflineAlbum album, M3u8Info info) {
			// The album must still be in downloadingList; if a pause or error cleared it
			// meanwhile, the start is dropped.
			if (!AlbumUtils.containsAlbum(album, downloadingList)) {
				LogUtils.d("QviServer",
						(album == null ? "" : album.name) + " has been paused!");
				return;
			}
			DownloadInfo request = buildRequest(album, info);
			// 预留空间：内置存储1GB，其它500MB
			long bufferSize = StorageUtils.isInternalDevice(
					album.getPath(), context) ? StorageUtils.INTERNAL_STORAGE_RESERVED_BYTES
					: StorageUtils.EXTERNAL_STORAGE_RESERVED_BYTES;
			LogUtils.d(TAG, "start->>>path=" + album.getPath()
					+ ",reservered space is " + bufferSize + " Bytes");
			request.setFileSize(bufferSize);
			nativeManager.startTask(request);
			// Reset so the first progress sample measures speed from this start request.
			lastUpdateTime = System.currentTimeMillis();
		}

		public void pauseTask(OfflineAlbum album, PlayCloseType type) {
			if (album == null) {
				LogUtils.d(TAG, "pause->>>album is null.");
				return;
			}
			DownloadInfo request = buildRequest(album, null);
			// The engine is asked to pause only a downloading album, and anything else counts as
			// paused at once; the result goes straight to pauseRequest on the calling thread.
			boolean isFinished = album.isDownloading() ? nativeManager.pauseTask(request) : true;
			TaskSettings task = new TaskSettings();
			task.setSourceType(OperationCode.OP_PAUSE);
			task.setAlbum(album);
			task.setFinished(isFinished);
			task.setMode(type);
			pauseRequest(task);
		}

		public void deleteTask(OfflineAlbum album, DeleteType type) {
			// DELETE_ALL ignores the given album and deletes the whole list; DELETE_EPISODE uses
			// the album's id to fetch its episodes.
			switch (type) {
			case DELETE_AUTO:
			case DELETE_MANUAL:
				deleteSingleTask(album, type);
				break;
			case DELETE_ALL:
				deleteAlbums(getAlbumList(), DeleteType.DELETE_ALL);
				break;
			case DELETE_EPISODE:
				List<OfflineAlbum> episodeAlbums = getEpisodeList(album.qpId);
				deleteAlbums(episodeAlbums, DeleteType.DELETE_EPISODE);
				break;
			default:
				break;
			}
		}

		public void notifyAlbumInfoById(String qpId, int order,
				DownloaderCallback callback) {
			// An album whose files are not on the device is reported through a copy marked
			// DEVICE_NOT_EXIST, so the list entry keeps its own status.
			if (callback != null) {
				OfflineAlbum album = queryAlbum(qpId, order);
				OfflineAlbum answer = album;
				if (album != null) {
					if (!album.isOnDevice(context)) {
						answer = new OfflineAlbum(album);
						answer.setStatus(OfflineAlbum.Status.DEVICE_NOT_EXIST
								.getStatus());
					}
				}
				callback.onGetAlbumInfoDone(answer);
			}
		}

		public void notifyAlbumInfo(String tvQid,
				DownloaderCallback callback) {
			if (callback != null) {
				OfflineAlbum album = getAlbumByTvQid(tvQid);
				OfflineAlbum answer = album;
				if (album != null) {
					if (!album.isOnDevice(context)) {
						answer = new OfflineAlbum(album);
						answer.setStatus(OfflineAlbum.Status.DEVICE_NOT_EXIST
								.getStatus());
					}
				}
				callback.onGetAlbumInfoDone(answer);
			}
		}

		public void notifyEpisodeTaskDone(String qpId, int pageIndex, int pageSize) {
			NotifyUtils.notifyGetEpisodeTaskDone(qpId,
					pageIndex, pageSize, episodeMap, createOperationListener());
		}

		public void fetchAlbumSize(final OfflineAlbum album, M3u8Info info,
				final FetchAlbumSizeCallback callback) {
			// Both outcomes report through the same notification and then empty albumSizeList; an
			// exception from the engine call is only logged, and the callback is not called.
			DownloadInfo request = buildRequest(album, info);
			request.setTaskId(TaskId.GetVideoInfoTask);
			try {
				nativeManager
						.getMediaInfo(request, new MediaInfoListener() {

							@Override
							public void onGetMediaInfoSuccess(DownloadStatus status) {
								NotifyUtils.notifyGetAlbumSize(status, callback, albumSizeList);
								albumSizeList.clear();
							}

							@Override
							public void onGetMediaInfoFailed(DownloadStatus status) {
								NotifyUtils.notifyGetAlbumSize(status, callback, albumSizeList);
								albumSizeList.clear();
							}

						});
			} catch (Exception e) {
				LogUtils.d("QviServer", e.toString());
			}
		}

		/**
		 * 把专辑的qvi文件移到专辑新的路径下（album已带新路径，qvi文件名仍是旧的完整路径）
		 */
		public boolean changeAlbumPath(OfflineAlbum album) {
			// If the target already exists, nothing is moved and only the database path changes.
			// Otherwise the old qvi file must be a regular file and the folder creatable, and a
			// failed move returns false. Only the database gets the new path; the album's
			// in-memory qvi name is left as it was.
			String newFullPath = AlbumUtils.getQviFileFullPath(album);
			File target = new File(newFullPath);
			if (!target.exists()) {
				File source = new File(album.getQviFileName());
				if (!source.isFile() || !StorageUtils.checkAndCreateDownloaderFolder(album.getPath())) {
					return false;
				}
				try {
					java.nio.file.Files.move(source.toPath(), target.toPath());
				} catch (Exception e) {
					LogUtils.d("QviServer", "changeAlbumPath->>>" + e);
					return false;
				}
			}
			albumDatabase.updateQviFileName(album, newFullPath);
			return true;
		}

		public boolean checkTaskExists(OfflineAlbum album) {
			// Built with the same key and path as other requests, so it finds the task of this
			// media type.
			DownloadInfo request = buildRequest(album, null);
			return nativeManager.hasTask(request);
		}

		private void deleteSingleTask(OfflineAlbum album, DeleteType deleteType) {
			List<OfflineAlbum> albums = new ArrayList<OfflineAlbum>();
			albums.add(album);
			deleteAlbums(albums, deleteType);
		}

		private void deleteAlbums(List<OfflineAlbum> albums,
				DeleteType deleteType) {
			// Saved before notifying the engine, because onDeleteCompleted reads it to route the
			// result.
			Downloader.this.deleteType = deleteType;
			List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
			synchronized (albumList) {
				downloadInfos = AlbumUtils.getDownloadInputInfos(albums,
						mediaType);				
			}
			nativeManager.notifyDeleted(downloadInfos);
		}

		private DownloadInfo buildRequest(OfflineAlbum album, M3u8Info info) {
			DownloadInfo request = new DownloadInfo();
			if (album == null) {
				LogUtils.d("QviServer", "album is null.");
				return null;
			}
			// This key format is what ownAlbum parses back when engine events arrive.
			request.setVideoName(album.tvQid + "_" + mediaType);
			if (info != null) {
				request.setUrl(info.getM3utx());
			}
			request.setFilePath(buildFilePath(album));
			return request;
		}

		/**
		 * 根据同名规则产生文件名
		 * 
		 * @param album
		 * @return
		 */
		private String buildFilePath(OfflineAlbum album) {
			// Default name: path "/s/", id "100", tvQid "200", definition "hd" and mediaType 1
			// give "/s/100-200-hd-1.qvi". A stored file name wins instead, with ".temp" appended
			// until the album completes; otherwise a stored qvi name keeps its base name under the
			// album's current path.
			String fileName = album.getPath() + album.qpId + "-" + album.tvQid
					+ "-" + album.getDefinite() + "-" + mediaType + ".qvi";
			if (!isEmptyString(album.getFileName())) {
				if (album.isCompleted()) {
					fileName = album.getPath() + album.getFileName();
				} else {
					fileName = album.getPath() + album.getFileName() + ".temp";
				}
			} else if (!isEmptyString(album.getQviFileName())) {
				String qviFileName = AlbumUtils
						.getFileNameFromPath(album.getQviFileName());
				fileName = album.getPath() + qviFileName;
			}
			LogUtils.d(TAG, "getFileName->>> file name is "
					+ fileName);
			return fileName;
		}
	}

}
