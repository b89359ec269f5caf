/*
 * Records analytics events (app lifecycle, player, ads, search, pages, payment, H5) and holds the
 * settings that go with them, all through one shared instance. Each event method passes the
 * current time, a fixed number, an event name and the caller's strings to one PingbackDispatcher.
 * Configuration is kept in static PingbackConfig fields, and PingbackSender.setCommonParams
 * rebuilds the shared parameter string from them. Some setters write on the caller's thread, while
 * others queue the write on the dispatcher's executor. Only a few event methods rebuild the common
 * string, and only when it is still empty, so an init call should fill PingbackConfig before
 * events are sent.
 */
package com.velreren.video.qiyipingback2;

import android.content.Context;
import android.util.Log;

import com.velreren.tvapi.tv2.model.Album;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QiyiPingBack2 {
	/**
	 * Created eagerly when the class loads, so get() normally returns this object and its null
	 * check only matters if the field is ever cleared.
	 */
	private static QiyiPingBack2 instance = new QiyiPingBack2();
	/**
	 * Set in the constructor. getNoSmoothUrl dereferences it, and errorApp recreates it if it is
	 * null.
	 */
	private PingbackApi pingbackApi = null;
	/**
	 * Every event method goes through this dispatcher. Setters that use its executor have their
	 * writes queued behind earlier work instead of applied at once.
	 */
	private PingbackDispatcher sender = new PingbackDispatcher();
	
	public static QiyiPingBack2 get(){
		if(instance == null) instance = new QiyiPingBack2();
		return instance;
	}

	public void authAPP(String... param) {
		// Unlike startup and the other lazy callers, auth always rebuilds the common string before
		// sending, even if it is already filled.
		PingbackSender.setCommonParams();
		sender.send(System.currentTimeMillis(), 1,"auth", param);
	}
	public void startupAPP(String... param) {
		// The common string is built lazily, only while it is still empty, for example when
		// neither init(PingbackInitParms) nor setPassportId has run. A string that is already
		// filled is kept as it is.
		if (PingbackConfig.commonParams.equals("")) {
			PingbackSender.setCommonParams();
		}
		sender.send(System.currentTimeMillis(), 2,"startup", param);
	}
	public void environmentAPP(String... param) {
		if (PingbackConfig.commonParams.equals("")) {
			PingbackSender.setCommonParams();
		}
		sender.send(System.currentTimeMillis(), 0,"environment", param);
	}
	public void exitAPP(String... param) {
		// No rebuild here, so the exit event carries whatever common string is current.
		sender.send(System.currentTimeMillis(), 0,"exitApp", param);
	}
	public void buildPlayer(String... param) {
		if (PingbackConfig.commonParams.equals("")) {
			PingbackSender.setCommonParams();
		}
		sender.send(System.currentTimeMillis(), 20,"buildPlayer", param);
	}
	public void initPlayer(String... param) {
		sender.send(System.currentTimeMillis(), 27,"init", param);
	}
	public void prepareMovie(String... param) {
		sender.send(System.currentTimeMillis(), 21,"prepareMovie", param);
	}
	public void startAd(String... param) {
		sender.send(System.currentTimeMillis(), 23,"startAd", param);
	}
	public void endAd(String... param) {
		// startAd and endAd pass the same number and differ only in the event name.
		sender.send(System.currentTimeMillis(), 23,"endAd", param);
	}
	public void startPlayer(String... param) {
		sender.send(System.currentTimeMillis(), 29,"startPlay", param);
	}
	public void playingPlayer(String... param) {
		// The event name sent is "timing", not the method name, and receivers see it under that
		// name.
		sender.send(System.currentTimeMillis(), 26,"timing", param);
	}
	public void startMidAd(String... param) {
		sender.send(System.currentTimeMillis(), 20,"startMidAd", param);
	}
	public void endMidAd(String... param) {
		sender.send(System.currentTimeMillis(), 21,"endMidAd", param);
	}
	public void startQiyiAd(String... param) {
		sender.send(System.currentTimeMillis(), 20,"startQiyiAd", param);
	}
	public void skipQiyiAd(String... param) {
		sender.send(System.currentTimeMillis(), 15,"skipQiyiAd", param);
	}
	public void nosmoothPlayer(String... param) {
		sender.send(System.currentTimeMillis(), 21,"noSmooth", param);
	}
	public void endPlayer(String... param) {
		sender.send(System.currentTimeMillis(), 22,"end", param);
	}
	public void stopPlayer(String... param) {
		sender.send(System.currentTimeMillis(), 23,"stop", param);
	}
	public void seekPlaying(String... param) {
		sender.send(System.currentTimeMillis(), 17,"sendSeek", param);
	}
	public void changeStream(String... param) {
		sender.send(System.currentTimeMillis(), 17,"changeStream", param);
	}
	public void pausePlayer(String... param) {
		sender.send(System.currentTimeMillis(), 13,"pausePlayer", param);
	}
	public void resumePlayer(String... param) {
		sender.send(System.currentTimeMillis(), 13,"resumePlayer", param);
	}
	public void phoneConnection(String... param) {
		if (PingbackConfig.commonParams.equals("")) {
			PingbackSender.setCommonParams();
		}
		sender.send(System.currentTimeMillis(), 0,"phoneConnection", param);
	}
	public void phoneControl(String... param) {
		sender.send(System.currentTimeMillis(), 1,"phoneControl", param);
	}
	public void errorPlaying(String... param) {
		sender.send(System.currentTimeMillis(), 24,"sendPlayerError", param);
	}
	public void errorEpisode(String... param) {
		sender.send(System.currentTimeMillis(), 6,"sendPlayerErrorEpisode", param);
	}
	public void errorApp(String... param) {
		// A later getNoSmoothUrl call finds pingbackApi non-null after this method has run.
		if(pingbackApi == null) {
			pingbackApi = new PingbackApi();
		}
		// Sends "sendErrorO", while error() sends "sendError"; both pass the number 3.
		sender.send(System.currentTimeMillis(), 3,"sendErrorO", param);
	}

	public void error(String... param) {
		sender.send(System.currentTimeMillis(), 3,"sendError", param);
	}
	public void addOfflineTask(String... param) {
		sender.send(System.currentTimeMillis(), 5,"offlineTask", param);
	}
	public void Suggest(String... param) {
		sender.send(System.currentTimeMillis(), 10,"Suggest", param);
	}
	public void requestSearch(String... param) {
		sender.send(System.currentTimeMillis(), 11,"requestSuggestSearch", param);
	}
	public void searchActor(String... param) {
		sender.send(System.currentTimeMillis(), 0,"searchActor", param);
	}
	public void searchMovie(String... param) {
		sender.send(System.currentTimeMillis(), 0,"searchMovie", param);
	}
	public void searchResultSelectedSuggest(String... param) {
		sender.send(System.currentTimeMillis(), 10,"searchResultSelectedSuggest", param);
	}
	public void searchResultSelectedHot(String... param) {
		sender.send(System.currentTimeMillis(), 10,"searchResultSelectedHot", param);
	}
	public void searchResultSelectedHistory(String... param) {
		sender.send(System.currentTimeMillis(), 10,"searchResultSelectedHistory", param);
	}
	public void searchResultSelected(String... param) {
		sender.send(System.currentTimeMillis(), 11,"searchResultSelected", param);
	}
	public void multistageClick(String... param) {
		sender.send(System.currentTimeMillis(), 3,"multistageClick", param);
	}
	public void multistageResultClickByPos(String... param) {
		sender.send(System.currentTimeMillis(), 6,"multistageResultClick", param);
	}
	public void multistageQuest(String... param) {
		sender.send(System.currentTimeMillis(), 8,"multistageRequest", param);
	}
	public void guessYourLikeShow(String... param) {
		sender.send(System.currentTimeMillis(), 8,"guessYourLikeShow", param);
	}
	public void guessYourLikeClick(String... param) {
		sender.send(System.currentTimeMillis(), 10,"guessYourLikeClick", param);
	}
	public void guessYourLikeContinue(String... param) {
		sender.send(System.currentTimeMillis(), 10,"guessYourLikeContinue", param);
	}
	public void initMovie(String... param) {
		sender.send(System.currentTimeMillis(), 5,"initMovie", param);
	}
	public void displayMovie(String... param) {
		sender.send(System.currentTimeMillis(), 11,"displayMovie", param);
	}
	public void clickMovie(String... param) {
		sender.send(System.currentTimeMillis(), 11,"clickMovie", param);
	}
	public void dailyInfoShow(String... param) {
		sender.send(System.currentTimeMillis(), 8,"dailyInfoShow", param);
	}
	public void dailyInfoClick(String... param) {
		sender.send(System.currentTimeMillis(), 9,"dailyInfoClick", param);
	}
	public void pageClick(String... param) {
		sender.send(System.currentTimeMillis(), 45,"pageClick", param);
	}
	public void loginEvent(String... param) {
		sender.send(System.currentTimeMillis(), 3,"loginEvent", param);
	}
	public void pageShow(String... param) {
		sender.send(System.currentTimeMillis(), 41,"pageShow", param);
	}
	public void jumpAd(String... param) {
		sender.send(System.currentTimeMillis(), 2,"jumpAd", param);
	}
	public void receiveMessage(String... param) {
		sender.send(System.currentTimeMillis(), 4,"receiveMessage", param);
	}
	public void downloadPicFail(String... param) {
		sender.send(System.currentTimeMillis(), 8,"downloadPicTimeout", param);
	}
	public void getCategoryListDailyInfo(String... param) {
		sender.send(System.currentTimeMillis(), 1,"getCategoryListDailyInfo", param);
	}
	public void getCategoryListSuccessDailyInfo(String... param) {
		sender.send(System.currentTimeMillis(), 2,"getCategoryListSuccessDailyInfo", param);
	}
	public void getFirstDataDailyInfo(String... param) {
		sender.send(System.currentTimeMillis(), 3,"getFirstListContentDailyInfo", param);
	}
	public void exitDailyInfo(String... param) {
		sender.send(System.currentTimeMillis(), 1,"exitDailyInfo", param);
	}
	public void getDataErrorDailyInfo(String... param) {
		sender.send(System.currentTimeMillis(), 3,"getDataErrorDailyInfo", param);
	}
	public void netDocResult(String... param) {
		sender.send(System.currentTimeMillis(), 2,"netDocResult", param);
	}
	public void paySuccess(String... param) {
		sender.send(System.currentTimeMillis(), 7,"paySuccess", param);
	}
	public void payCode(String... param) {
		sender.send(System.currentTimeMillis(), 4,"payCode", param);
	}
	public void uploadFeedback(String... param) {
		sender.send(System.currentTimeMillis(), 6,"uploadFeedback", param);
	}
	public void dataRequest(String... param) {
		sender.send(System.currentTimeMillis(), 14,"dataRequest", param);
	}
	public void initPage(String... param) {
		sender.send(System.currentTimeMillis(), 5,"initPage", param);
	}
	public void loadPage(String... param) {
		sender.send(System.currentTimeMillis(), 4,"loadPage", param);
	}
	public void exitPage(String... param) {
		sender.send(System.currentTimeMillis(), 9,"exitPage", param);
	}
	public void playerLoading(String... param) {
		sender.send(System.currentTimeMillis(), 19,"playerLoading", param);
	}
	public void breakPlayer(String... param) {
		sender.send(System.currentTimeMillis(), 30,"breakoffPlayer", param);
	}
	public void loadingPlugin(String... param) {
		sender.send(System.currentTimeMillis(), 7,"loadingPlugin", param);
	}
	public void sendPhonePingback(String... param) {
		sender.send(System.currentTimeMillis(), 1,"sendTVAssistantPingback", param);
	}
	//VR视频 VR视频通用字段
	public void sendVRPingback(String... param) {
		sender.send(System.currentTimeMillis(), 1,"sendVRPingback", param);
	}
	//自定义播放页埋点
	public void sendCustomT11(Map<String, String> params){
		// Builds a query fragment in map iteration order, with each entry as "&key=value". Keys
		// are not encoded and values go through urlEncode, so {"pos":"3"} gives "&pos=3" if
		// urlEncode leaves "3" unchanged. A null or empty map leaves the fragment as "".
		String custom = "";
		if(params != null && params.size() > 0){
			for(Map.Entry<String, String> entry : params.entrySet()){
				custom += "&"+entry.getKey()+"="+PingbackSender.urlEncode(entry.getValue());
			}
		}
		// The whole fragment is passed as one single string parameter, not as separate parameters.
		sender.send(System.currentTimeMillis(), 1,"sendCustomT11", custom);
	}
	
	//广告事件
	public void loadADFinish(String... param) {
		sender.send(System.currentTimeMillis(), 3,"loadADFinish", param);
	}
	
	//第三方拉起
	public void externalCall(String... param) {
		sender.send(System.currentTimeMillis(), 5,"externalCall", param);
	}

	//轮播记录
	public void carouselChannel(String... param) {
		sender.send(System.currentTimeMillis(), 2,"carouselChannel", param);
	}

	//H5页面展示
	public void pageShowH5(String... param) {

		sender.send(System.currentTimeMillis(), 8,"pageShowH5", param);
	}

	//H5关键操作
	public void pageClickH5(String... param) {
		sender.send(System.currentTimeMillis(), 6,"pageClickH5", param);
	}

	//H5支付成功到完成支付流
	public void paySuccessH5(String... param) {
		sender.send(System.currentTimeMillis(), 8,"paySuccessH5", param);
	}

	//打开H5的错误信息
	public void errorH5(String... param) {
		sender.send(System.currentTimeMillis(), 3,"errorH5", param);
	}
	
	public void setAccountType(final String hu) {
		
		// The write happens later on the executor thread, not before this method returns.
		sender.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Log.d("pingbacklog-set", "QiyiPingBack2.setAccountType is be used, hu = " + hu);
				PingbackConfig.accountType = hu;
			}
		});
	}

	public void setPhoneContectFlag(final boolean flag) {
		
		sender.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Queued like setAccountType, so the flag changes only when the executor runs this
				// task.
				PingbackConfig.phoneConnected = flag;
			}
		});
	}
	

	public boolean getPhoneContectFlag() {
		// Reads the field directly, so just after setPhoneContectFlag it can still return the old
		// value until the queued task has run.
		return PingbackConfig.phoneConnected ;
	}
	
	public void setPassportId(String passportId) {
		// Runs on the caller's thread. It rebuilds the common string at once, so events sent after
		// it returns are built from the new passport id.
		Log.d("pingbacklog-set", "QiyiPingBack2.setPassportId is be used, UserId = " + passportId);
		PingbackConfig.passportId = passportId;
		PingbackSender.setCommonParams();
	}
	
	//设置是否让窗口无焦点
	public void setWindowDisableFlag(boolean flag) {
		// Stored as 1 for true and 0 for false. This setter does not rebuild the common string
		// itself.
		PingbackConfig.windowDisabled = flag ? 1 : 0;
	}
	
	public String getNoSmoothUrl( String vid, String subcategory, String location, String currentPos, String reason, String reasonType, String adlive, String billCode, String mid ) {
		// The arguments are passed through to pingbackApi unchanged and in the same order.
		return pingbackApi.getNoSmoothDefine(vid, subcategory, location, currentPos, reason, reasonType, adlive, billCode, mid);
	}
	
	public String getDocs(List<Album> mDataList) {
		String docs = "";
		// Each album adds "doc_id,site,chnId;". Two albums give "d1,s1,c1;d2,s2,c2;", and an empty
		// list returns "".
		for(Album data: mDataList) {
			docs += data.doc_id + "," + data.site + "," + data.chnId + ";";
		}
		return docs;
	}
	
	public String getUrlSearch(String key, String pageSize, String pageNum, String ctgName, String site) {
		// Values are joined raw, with no encoding, in a fixed order. key "a" and pageSize "10"
		// start the result with "key=a&pageSize=10".
		return "key=" + key + "&pageSize=" + pageSize + "&pageNum=" + pageNum 
				+ "&ctgName=" + ctgName + "&site=" + site;
	}

	public String creatPlayerEventId(){
		// A UUID string has 36 characters; removing its four dashes leaves 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	private QiyiPingBack2() {
		// The constructor is private, so instances come only from the static field or from get().
		pingbackApi = new PingbackApi();
	}
	
	public void init(Context pContext, boolean pIsNewUser, String pVersion, String pVrsUUID, String pP2, String deviceId) {
		// Fills the identity fields but does not rebuild the common string. platformId, productId
		// and channelCode keep their earlier values.
		PingbackConfig.appContext = pContext;
		PingbackConfig.firstLaunch = pIsNewUser;
		PingbackConfig.clientVersion = pVersion;
		PingbackConfig.vrsUUID = pVrsUUID;
		PingbackConfig.channelId = pP2;
		PingbackConfig.deviceId = deviceId;
		PingbackConfig.chip = PingbackUtils.getChip();
	}
	
	public void init(Context pContext, boolean pIsNewUser, String pVersion, String pVrsUUID, String pP2, String deviceId, String pf, String p, String p1) {
		PingbackConfig.appContext = pContext;
		PingbackConfig.firstLaunch = pIsNewUser;
		PingbackConfig.clientVersion = pVersion;
		PingbackConfig.vrsUUID = pVrsUUID;
		PingbackConfig.channelId = pP2;
		PingbackConfig.deviceId = deviceId;
		// Unlike the six-argument overload, pf, p and p1 are assigned even when they are empty.
		PingbackConfig.platformId = pf;
		PingbackConfig.productId = p;
		PingbackConfig.channelCode = p1;
		PingbackConfig.chip = PingbackUtils.getChip();
	}

	public void initPhonePingback(Context pContext, boolean pIsNewUser, String pVersion, String pVrsUUID, String deviceId) {
		PingbackConfig.appContext = pContext;
		PingbackConfig.firstLaunch = pIsNewUser;
		PingbackConfig.clientVersion = pVersion;
		PingbackConfig.vrsUUID = pVrsUUID;
		// channelId is fixed to a constant here instead of coming from a parameter.
		PingbackConfig.channelId = "2223";
		PingbackConfig.deviceId = deviceId;
		PingbackConfig.chip = PingbackUtils.getChip();
	}
	
	public void init(PingbackInitParms param){
		PingbackConfig.appContext = param.ctx;
		PingbackConfig.firstLaunch = param.isNewUser;
		PingbackConfig.clientVersion = param.version;
		PingbackConfig.vrsUUID = param.vrsUUID;
		PingbackConfig.channelId = param.p2;
		PingbackConfig.deviceId = param.deviceId;
		// An empty pf, p or p1 keeps the earlier value. Because "".equals(null) is false, a null
		// value passes the check and overwrites the field.
		if(!"".equals(param.pf)){
			PingbackConfig.platformId = param.pf;
		}
		if(!"".equals(param.p)){
			PingbackConfig.productId = param.p;
		}
		if(!"".equals(param.p1)){
			PingbackConfig.channelCode = param.p1;
		}
		PingbackConfig.chip = PingbackUtils.getChip();
		// mac, anonymityId and passportId are assigned unconditionally, including null.
		PingbackConfig.mac = param.mac;
		//设置是否接入银河
		PingbackConfig.supportYinHe = param.isSupport;
		PingbackConfig.anonymityId = param.anonymityId;
		PingbackConfig.passportId = param.userId;
		PingbackConfig.windowDisabled = param.windowDisableFlag ? 1 : 0;
		// Of the init methods, only this one rebuilds the common string at the end, so events
		// after it do not depend on the lazy rebuild.
		PingbackSender.setCommonParams();
	}
	
	public void setMacAddress(String mac) {
		PingbackConfig.mac = mac;
	}
	
	/**
	 * 分级模式
	 */
	public void setRamMode(int ramMode) {
		Log.d("pingbacklog-set", "setRamMode=" + ramMode);
		// Only 0, 1 and 2 map to a mode. Any other value, such as 3, leaves ramMode unchanged but
		// still triggers the rebuild below.
		switch (ramMode) {
		case 0:
			PingbackConfig.ramMode = "lower";
			break;
		case 1:
			PingbackConfig.ramMode = "low";
			break;
		case 2:
			PingbackConfig.ramMode = "normal";
			break;
		}
		PingbackSender.setCommonParams();
	}
	
	/**
	 * 是否接入银河
	 */
	public void isSupportYinHePingback(final boolean bool) {
		// Queued on the executor, so the flag changes only after earlier queued tasks have run.
		sender.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				PingbackConfig.supportYinHe = bool;
			}
        });
	}

	/**
	 * 设置日志缓存时间
	 */
	public void setDelaySendDuration(long delay) {
		Log.d("pingbacklog-set", "setDelaySendDuration" + delay);
		// The delay is forwarded to the dispatcher, which decides how to apply it.
		sender.setDelayDuration(delay);	
	}

	
	public void setAnonymityId(String anonymityId) {
		// Written on the caller's thread, and the common string is not rebuilt here.
		PingbackConfig.anonymityId = anonymityId;
		Log.d("pingbacklog-set", "QiyiPingBack2.setAnonymityId is be used, mAnonymityId = " + PingbackConfig.anonymityId);
	}
	
	public String getChip() {
		// Filled by each init method from PingbackUtils.getChip(). Before any init, it returns
		// whatever PingbackConfig holds.
		return PingbackConfig.chip;
	}
	
	public void setMod(String mod) {
		// The mod value is stored as clientSource, which getMod reads back.
		PingbackConfig.clientSource = mod;
	}
	
	public String getMod() {
		return PingbackConfig.clientSource;
	}
	
	public String getTabSrc() {
		return PingbackConfig.tabSrc;
	}
	
	public void setTabSrc(String src) {
		PingbackConfig.tabSrc = src;
		Log.d("pingbacklog-set", "QiyiPingBack2.setTabSrc is be used, src = " + src);
	}
	
	public void setUserIp(String userIp) {
		PingbackConfig.userIp = userIp;
	}
	
	public String getUserIp() {
		return PingbackConfig.userIp;
	}
	
	public void setDispip(String dispip) {
		PingbackConfig.dispIp = dispip;
	}
	
	public String getDispip() {
		return PingbackConfig.dispIp;
	}
	
	public void clearThread() {
		Log.e("pingbacklog-set", "clearThread is be used");
		// Forwards to the dispatcher. What happens to its worker is decided there.
		sender.clearThread();
	}
	
	
	public void setDayModel() {
		// The theme write and the rebuild run together on the executor, in queue order.
		// setDayModel followed by setNightModel therefore ends with "night".
		sender.getExecutor().execute(new Runnable() {
			 @Override
			 public void run() {
				 PingbackConfig.themeMode = "day";
				 PingbackSender.setCommonParams();
			 }
		});
	}

	public void setNightModel() {
		sender.getExecutor().execute(new Runnable() {
			 @Override
			 public void run() {
				 PingbackConfig.themeMode = "night";
				 PingbackSender.setCommonParams();
			 }
		});
	}

	public void setVipAct(final String vipAct) {
		// Queued like the theme setters, so vipAct and the rebuilt common string change together
		// after earlier tasks.
		sender.getExecutor().execute(new Runnable() {
			 @Override
			 public void run() {
				 PingbackConfig.vipAct = vipAct;
				 PingbackSender.setCommonParams();
			 }
		});
	}

	public void setExternalCallParms(final String enterMode, final String channel) {
		sender.getExecutor().execute(new Runnable() {
			 @Override
			 public void run() {
				 
				 Log.e("pingbacklog-set", "setExternalCallParms has be used, entermode = " 
						 + enterMode + ", channel = " + channel);
				 // Both fields are set before one rebuild, so the common string never contains a
				 // new enterMode with an old channel.
				 PingbackConfig.enterMode = enterMode;
				 PingbackConfig.channel = channel;
				 PingbackSender.setCommonParams();
			 }
		});
	}
	
}
