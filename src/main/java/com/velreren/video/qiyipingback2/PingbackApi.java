/*
 * Turns app, search, page, payment, ad and playback events into pingback requests. Each method
 * fills a URL template from PingbackConfig with the caller's strings, plus fixed values such as
 * the anonymous id, client version or screen resolution. It then hands the result to one of the
 * inherited senders: sendPingback, sendPingbackTemp or sendDevicePingback. Most methods are
 * stateless one-liners. Some share state: the static PingbackConfig flags and IP fields, a cached
 * device id, and a gate that phoneConnection closes and phoneControl reopens. Several methods
 * index params directly, so callers must pass enough entries; some methods also overwrite entries
 * of the array they receive.
 */
package com.velreren.video.qiyipingback2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PingbackApi extends PingbackSender {

    /**
     * Cache for the telephony device id. It is filled on the first sendTVAssistantPingback that
     * finds a non-null appContext and is reused afterwards. It stays null, and is sent as null,
     * while appContext is missing.
     */
    private String deviceId = null;

    /**
     * Gate for phoneControl calls whose action is empty. When true, those calls are dropped.
     * phoneConnection sets it false so the next empty-action call is reported as "mpcontrol", and
     * any phoneControl send sets it back to true.
     */
    private boolean phoneControlReady = true;

    /**
     * Reports a phone connection at most once while PingbackConfig.phoneConnected is false.
     * Setting that static flag afterwards suppresses repeats from every instance, because the flag
     * is shared.
     */
    public void phoneConnection(String... params){
        if(! PingbackConfig.phoneConnected){
            sendPingback("phoneConnection", urlFormat(PingbackConfig.mpConnectUrl, (Object) params), false);
            PingbackConfig.phoneConnected = true;

            // Opens the gate so one following phoneControl with an empty action still gets sent.
            phoneControlReady = false;
        }
    }

    public void searchActor(String... params){
        sendPingback("searchActor", urlFormat(PingbackConfig.searchClickPlaneUrl, (Object) params), false);
    }

    public void searchMovie(String... params){
        sendPingback("searchMovie", urlFormat(PingbackConfig.searchClickTvUrl, (Object) params), false);
    }

    /**
     * Reads params[0], so it throws on zero arguments. An empty or null action is rewritten in the
     * caller's array to "mpcontrol". That call is sent only if phoneConnection has opened the gate
     * since the last send; otherwise it is dropped.
     */
    public void phoneControl(String... params){
        if (params[0] == null || params[0].equals("")) {
            params[0] = "mpcontrol";
            if (phoneControlReady == true)
                return;
        }
        sendPingback("phoneControl", urlFormat(PingbackConfig.actionUrlFormat, (Object) params), false);

        // Any successful send, with an explicit action or not, closes the gate again.
        phoneControlReady = true;
    }

    public void  sendTVAssistantPingback(String... params) {
        // The first-launch flag is encoded as "1" or "0" for the URL.
        String firstLaunchFlag = PingbackConfig.firstLaunch ? "1" : "0";
        StringBuilder stringBuilder = new StringBuilder();
        if (PingbackConfig.appContext != null){
            // TelephonyManager is queried only once; later calls reuse the cached id.
            if( deviceId == null){
                TelephonyManager tm = (TelephonyManager) PingbackConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        }
        // Spaces in the model name become hyphens, so "Mi Box S" is sent as "Mi-Box-S". The
        // inherited random parameter is appended after the template values.
        String defBuilder = stringBuilder.append(urlFormat(PingbackConfig.launchUrlFormat, deviceId, firstLaunchFlag, PingbackConfig.clientVersion, PingbackConfig.vrsUUID, android.os.Build.MODEL.replace(" ", "-"), PingbackUtils.getScreenResolution(PingbackConfig.appContext), android.os.Build.VERSION.RELEASE))
                .append(getRandomParam()).toString();
        // params[0] is appended verbatim after the built URL, with no encoding, so it must already
        // be a well-formed query fragment.
        sendPingbackTemp("sendTVAssistantPingback", defBuilder + params[0], false);
    }


    public void sendVRPingback(String... params) {
        // Runs before the URL is built, so the inherited common parameters are set up ahead of
        // sending.
        setCommonParams();
        String simpleUrl = urlFormat(PingbackConfig.simpleUrlFormat, PingbackUtils.getScreenResolution(PingbackConfig.appContext), android.os.Build.VERSION.RELEASE);
        // As in sendTVAssistantPingback, params[0] is concatenated raw onto the template result.
        sendPingback("sendVRPingback", simpleUrl + params[0], false);
    }
    public void Suggest(String... params)
    {
        sendPingback("Suggest", urlFormat(PingbackConfig.suggestUrlFormat, (Object) params), false);
    }
   // 请求获得搜索的提示数据
    public void requestSuggestSearch(String... params) {
        // Encodes every argument except index 6; with eight params, indexes 0–5 and 7 are encoded.
        // The result is fed to String.format rather than urlFormat, so the argument count and
        // order must match searchSourceUrlFormat's placeholders.
        for (int i = 0; i < params.length; i++) {
            if (i != 6) {
                params[i] = urlEncode(params[i]);
            }
        }
        sendPingback("requestSuggestSearch", String.format(PingbackConfig.searchSourceUrlFormat, (Object[]) params), false);
    }

    public void searchResultSelectedSuggest(String... params) {
        sendPingback("searchResultSelectedSuggest", urlFormat(PingbackConfig.searchTabUrlFormat, (Object) params), false);
    }

    public void searchResultSelectedHot(String... params) {
        sendPingback("searchResultSelectedHot", urlFormat(PingbackConfig.searchTabSeriesUrlFormat, (Object) params), false);
    }

    public void searchResultSelectedHistory(String... params) {
        sendPingback("searchResultSelectedHistory", urlFormat(PingbackConfig.searchTabAllUrlFormat, (Object) params), false);
    }

    public void searchResultSelected(String... params) {
        sendPingback("searchResultSelected", urlFormat(PingbackConfig.searchTabTypeUrlFormat, (Object) params), false);
    }

    public void guessYourLikeShow (String... params){
        // The anonymous id, client version, device model and VRS UUID come first, and the caller's
        // array follows as one trailing argument; the next two methods build their URLs the same
        // way.
        sendPingbackTemp("guessYourLikeShow", urlFormat(PingbackConfig.recommendShowUrlFormat, PingbackConfig.anonymityId, PingbackConfig.clientVersion, PingbackConfig.deviceModel, PingbackConfig.vrsUUID, params), false);
    }

    public void guessYourLikeClick(String... params){
        sendPingbackTemp("guessYourLikeClick", urlFormat(PingbackConfig.recommendClickUrlFormat, PingbackConfig.anonymityId, PingbackConfig.clientVersion, PingbackConfig.deviceModel, PingbackConfig.vrsUUID, params), false);
    }
    public void guessYourLikeContinue(String... params){
        sendPingbackTemp("guessYourLikeContinue", urlFormat(PingbackConfig.statsCtPlayUrlFormat, PingbackConfig.anonymityId, PingbackConfig.clientVersion, PingbackConfig.deviceModel, PingbackConfig.vrsUUID, params), false);
    }

    public void initMovie(String... params) {
        // Here and in the next two methods only the anonymous id precedes the caller's array.
        sendPingbackTemp("initMovie", urlFormat(PingbackConfig.userRatingUrlFormat, PingbackConfig.anonymityId, params), false);
    }

    public void displayMovie(String... params) {
        sendPingbackTemp("displayMovie", urlFormat(PingbackConfig.lizardShowUrlFormat, PingbackConfig.anonymityId, params), false);
    }

    public void clickMovie(String... params) {
        sendPingbackTemp("clickMovie", urlFormat(PingbackConfig.lizardClickUrlFormat, PingbackConfig.anonymityId, params), false);
    }

	public void multistageClick(String... params) {
        sendPingback("multistageClick", urlFormat(PingbackConfig.videoPlayStartUrl, (Object) params), false);
	}

	public void multistageResultClick(String... params) {
        sendPingback("multistageResultClick", urlFormat(PingbackConfig.videoAdUrlFormat, (Object) params), false);
        
    }
    
    public void multistageRequest(String... params) {
        sendPingback("multistageRequest", urlFormat(PingbackConfig.searchResultUrlFormat, (Object) params), false);
    }

    public void pageClick(String... params) {

        // The configured resolution is placed before the caller's values.
        sendPingback("pageClick", urlFormat(PingbackConfig.searchPageUrlFormat, PingbackConfig.resolution, params), false);
    }

    /**
     * Requires at least nine params. params[2] is the value checked for tab pages, and params[8]
     * is a numeric duration that may be rewritten before sending.
     */
    public void pageShow(String... params) {
        String value = params[2];

        // An empty duration skips all filtering, so even tab pages are then sent unchanged.
        if (!params[8].equals("")) {
            long m = 0;
            try {
                // A non-numeric duration leaves m at 0, which is then treated like a zero value.
                m = Long.valueOf(params[8]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A zero or unparsable duration is blanked out rather than sent as "0".
            if (m == 0)
                params[8] = "";
            // Tab pages are dropped when the duration is under 500, which includes the zero case.
            // Otherwise the duration is normalised to its parsed form: "0750" becomes "750".
            // Non-tab pages keep whatever params[8] holds after the blanking step.
            if (value.indexOf("tab_") != -1) {
                if (m < 500) {
                    Log.d("PingbackLog", "td<500");
                    return;
                }else {
                    params[8] = String.valueOf(m);
                }
            }
        }

        sendPingback("pageShow", urlFormat(PingbackConfig.videoDetailUrlFormat, (Object) params), false);
    }

    public void receiveMessage(String... params) {
        sendPingback("receiveMessage", urlFormat(PingbackConfig.messageReceiveUrlFormat, (Object) params), false);
    }

    public void changeStream(String... params) {
        sendPingback("changeStream", urlFormat(PingbackConfig.playStartUrlFormat, (Object) params), true);
    }

    public void loginEvent(String... params) {
        sendPingback("loginEvent", urlFormat(PingbackConfig.lizardActionUrlFormat, (Object) params), false);
    }

    public void jumpAd(String... params) {
        // The passport id, anonymous id and current epoch milliseconds precede the caller's
        // values.
        sendPingbackTemp("jumpAd", urlFormat(PingbackConfig.skipAdStatsUrlFormat, PingbackConfig.passportId, PingbackConfig.anonymityId, String.valueOf(System.currentTimeMillis()), params), false);
    }

    public void downloadPicTimeout(String... params){
        sendPingback("downloadPicTimeout", urlFormat(PingbackConfig.itvErrorUrlFormat, (Object) params), false);
    }

    public void getCategoryListDailyInfo(String... params){
        sendPingback("getCategoryListDailyInfo", urlFormat(PingbackConfig.tabListUrlFormat, (Object) params), false);
    }

    public void getCategoryListSuccessDailyInfo(String... params){
        sendPingback("getCategoryListSuccessDailyInfo", urlFormat(PingbackConfig.tabListDoneUrlFormat, (Object) params), false);
    }

    public void getFirstListContentDailyInfo(String... params){
        sendPingback("getFirstListContentDailyInfo", urlFormat(PingbackConfig.newsListDoneUrlFormat, (Object) params), false);
    }

    public void exitDailyInfo(String... params){
        sendPingback("exitDailyInfo", urlFormat(PingbackConfig.exitUrlFormat, (Object) params), false);
    }

    public void getDataErrorDailyInfo(String... params){
        sendPingback("getDataErrorDailyInfo", urlFormat(PingbackConfig.newsErrorUrlFormat, (Object) params), false);
    }

    public void netDocResult(String... params){
        sendPingback("netDocResult", urlFormat(PingbackConfig.speedUrlFormat, (Object) params), false);
    }

    //盒子支付完成
    public void paySuccess(String... params){
        sendPingback("paySuccess", urlFormat(PingbackConfig.payUrlFormat, (Object) params), false);
    }

    //盒子支付完成后 用户状态返回码
    public void payCode(String... params){
        sendPingback("payCode", urlFormat(PingbackConfig.payCodeUrlFormat, (Object) params), false);
    }

    public void dataRequest(String... params){
        sendPingback("dataRequest", urlFormat(PingbackConfig.requestUrlFormat, (Object) params), false);
    }

    //页面初始化时
    public void initPage(String... params){
        sendPingback("initPage", urlFormat(PingbackConfig.pageInitUrlFormat, (Object) params), false);
    }

    public void loadPage(String... params){
        sendPingback("loadPage", urlFormat(PingbackConfig.pageShowUrlFormat, (Object) params), false);
    }

    public void exitPage(String... params){
        sendPingback("exitPage", urlFormat(PingbackConfig.pageQuitUrlFormat, (Object) params), false);
    }

    public void playerLoading(String... params){
        sendPingback("playerLoading", urlFormat(PingbackConfig.playerLoadUrlFormat, (Object) params), false);
    }

    public void dailyInfoShow(String... params){
        sendPingbackTemp("dailyInfoShow", urlFormat(PingbackConfig.statsShowUrlFormat, PingbackConfig.anonymityId, params), false);
    }

    public void dailyInfoClick(String... params){
        sendPingbackTemp("dailyInfoClick", urlFormat(PingbackConfig.statsClickUrlFormat, PingbackConfig.anonymityId, params), false);
    }

    public void uploadFeedback(String... params){
        sendPingback("uploadFeedback", urlFormat(PingbackConfig.feedbackUrlFormat, (Object) params), false);
    }

    /**
     * Builds the video-switch URL without sending it. The eleven template slots are filled in the
     * order param0, param1, param2, param3, param5, "", "", param4, param6, param7, param8, so
     * param4 and param5 are not in call order.
     */
    public String getNoSmoothDefine(String param0, String param1, String param2, String param3, String param4,
            String param5, String param6, String param7, String param8){
        String noSmoothUrl = urlFormat(PingbackConfig.videoSwitchUrlFormat, param0, param1, param2,
                param3, param5, "", "", param4, param6, param7, param8);
        // Keeps the full URL, with common parameters, in the shared lastUrl field.
        PingbackConfig.lastUrl = appendCommonParams(noSmoothUrl);
        // Returns the same URL minus the "&t=8" pair and the pingbackUrl prefix, which leaves just
        // the remaining query part for the caller.
        return appendCommonParams(noSmoothUrl).replace("&t=8", "").replace(PingbackConfig.pingbackUrl, "");
    }

    public void init(String... params) {
        sendPingback("init", urlFormat(PingbackConfig.videoTitleUrlFormat, (Object) params), true);
    }


    public void startPlay(String... params) {
        sendPingback("startPlay", urlFormat(PingbackConfig.videoPlayUrlFormat, (Object) params), true);
    }

    public void end(String... params) {
        sendPingback("end", urlFormat(PingbackConfig.videoStopUrlFormat, (Object) params), true);
    }

    public void stop(String... params) {
        sendPingback("stop", urlFormat(PingbackConfig.videoProgressUrlFormat, (Object) params), true);
    }

    public void timing(String... params) {
        sendPingback("timing", urlFormat(PingbackConfig.videoPauseUrlFormat, (Object) params), true);
    }

    public void sendError(String... params) {
        // Three empty strings fill the template's leading fields ahead of the caller's values.
        sendPingback("sendError", urlFormat(PingbackConfig.playErrorUrlFormat,"","","", params), false);
    }
	
	public void sendPlayerError(String... params){
        sendPingback("sendPlayerError", urlFormat(PingbackConfig.playErrorDetailUrlFormat, (Object) params), false);
    }

	public void sendPlayerErrorEpisode(String... params){
        sendPingback("sendPlayerErrorEpisode", urlFormat(PingbackConfig.playErrorTvUrlFormat, (Object) params), false);
    }

    public void noSmooth(String... paragram) {
        // The stored user and dispatch IPs are read into this URL and then cleared from
        // PingbackConfig. Only the first noSmooth after they are set carries them; later calls
        // send empty values until something sets them again.
        String url = urlFormat(PingbackConfig.noSmoothUrlFormat, paragram, PingbackConfig.userIp, PingbackConfig.dispIp);
        PingbackConfig.userIp = "";
        PingbackConfig.dispIp = "";
        sendPingback("noSmooth", url, true);
    }

    public void sendSeek(String... paragram) {
        sendPingback("sendSeek", urlFormat(PingbackConfig.seekUrlFormat, (Object) paragram), true);
    }

    public void startAd(String... paragram) {

        sendPingback("startAd", urlFormat(PingbackConfig.adStartUrlFormat, (Object) paragram), true);
    }

    public void endAd(String... paragram) {
        sendPingback("endAd", urlFormat(PingbackConfig.adEndUrlFormat, (Object) paragram), true);
    }

    public void startMidAd(String... paragram) {

        sendPingback("startMidAd", urlFormat(PingbackConfig.midAdStartUrlFormat, (Object) paragram), true);
    }

    public void endMidAd(String... paragram) {
        sendPingback("endMidAd", urlFormat(PingbackConfig.midAdEndUrlFormat, (Object) paragram), true);
    }

	public void startQiyiAd(String... paragram) {
        sendPingback("startQiyiAd", urlFormat(PingbackConfig.adYueUrlFormat, (Object) paragram), true);
    }
	
    public void skipQiyiAd(String... paragram) {
        sendPingback("skipQiyiAd", urlFormat(PingbackConfig.skipAdUrlFormat, (Object) paragram), true);
    }

    public void offlineTask(String... params){
        sendPingback("offlineTask", urlFormat(PingbackConfig.offlineClickUrlFormat, (Object) params), false);
    }

    public void pausePlayer(String... paragram) {
        sendPingback("pausePlayer", urlFormat(PingbackConfig.playStartSimpleUrlFormat, (Object) paragram), true);
    }


    public void resumePlayer(String... paragram) {
        sendPingback("resumePlayer", urlFormat(PingbackConfig.playStopUrlFormat, (Object) paragram), true);
    }


    public void buildPlayer(String... paragram) {
        // The formatted MAC address and the launcher package list are appended after the caller's
        // values; startup collects them the same way.
        String mac = PingbackUtils.getFormattedMacAddress();
        String launchers = PingbackUtils.getLauncherPackages(PingbackConfig.appContext);
        sendPingback("buildPlayer", urlFormat(PingbackConfig.launcherUrlFormat, paragram, mac, launchers), true);
    }

    public void breakoffPlayer(String... paragram) {
        sendPingback("breakoffPlayer", urlFormat(PingbackConfig.playLoadUrlFormat, (Object) paragram), false);
    }

    public void loadingPlugin(String... paragram) {
        sendPingback("loadingPlugin", urlFormat(PingbackConfig.pluginLoadUrlFormat, (Object) paragram), false);
    }


    public void prepareMovie(String... paragram) {
        sendPingback("prepareMovie", urlFormat(PingbackConfig.prepMovieUrlFormat, (Object) paragram), false);
    }

    public void auth(String... paragram) {
        sendPingback("auth", urlFormat(PingbackConfig.reportUrlFormat, (Object) paragram), false);
    }

    public void startup(String... paragram) {
        String mac = PingbackUtils.getFormattedMacAddress();
        String launchers = PingbackUtils.getLauncherPackages(PingbackConfig.appContext);
        String args = urlFormat(PingbackConfig.deviceInfoUrlFormat, paragram, mac, launchers);
        // Logs each startup call before sending.
        Log.d("pingbacklog-set", "QiyiPingBack2.startup is be used");
        sendPingback("startup", args, false);
    }
  public void environment(String... params) {
      sendPingback("environment", urlFormat(PingbackConfig.heartbeatUrl, (Object) params), false);
  }

    public void exitApp(String... params) {
      sendPingback("exitApp", urlFormat(PingbackConfig.pageEnterUrl, (Object) params), false);
    }

  public void sendErrorO(String... params) {
      String error_reason = "";
      try {
           // Only params[2] is URL-encoded as UTF-8; the other entries go to the template as
           // given.
           error_reason = java.net.URLEncoder.encode(params[2],
                    "utf-8");
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
      // The encoded reason replaces the caller's entry; if encoding throws, the entry becomes an
      // empty string.
      params[2] = error_reason;
      sendPingback("sendErrorO", urlFormat(PingbackConfig.errorUrlFormat, (Object) params), false);
  }

    public void sendCustomT11(String... params) {
        // Silently ignores a null array or any count other than exactly one argument.
        if(params == null || params.length != 1){
            return ;
        }
        String result = params[0];
        // Reported under the event name "sendCustomPingback". The single argument is appended to
        // customEventUrl through PingbackUtils.appendParams instead of a template.
        sendPingback("sendCustomPingback", PingbackUtils.appendParams(PingbackConfig.customEventUrl, result), false);
    }

    public void loadADFinish(String... params) {
        sendPingback("loadADFinish",urlFormat(PingbackConfig.loadUrlFormat, (Object) params), false);
    }

    public void externalCall(String... params) {
        sendPingback("externalCall",urlFormat(PingbackConfig.outUrlFormat, (Object) params), false);
    }

    public void carouselChannel(String... params) {
        sendPingback("carouselChannel",urlFormat(PingbackConfig.effectChannelUrlFormat, (Object) params), false);
    }


    public void pageShowH5(String... params) {
        // The H5 events go through sendDevicePingback, which takes no flag argument.
        sendDevicePingback("pageShowH5",urlFormat(PingbackConfig.qtcPlayUrlFormat, (Object) params));
    }

    public void pageClickH5(String... params) {
        String resolution = PingbackUtils.getScreenResolution(PingbackConfig.appContext);
        // Screen resolution is read from the context at call time and placed after the caller's
        // values.
        sendDevicePingback("pageClickH5",urlFormat(PingbackConfig.blockClickUrlFormat, params, resolution));
    }

    public void paySuccessH5(String... params) {
        sendDevicePingback("paySuccessH5",urlFormat(PingbackConfig.payEnterUrlFormat, (Object) params));
    }

    public void errorH5(String... params) {
        sendDevicePingback("errorH5",urlFormat(PingbackConfig.errorSimpleUrlFormat, (Object) params));
    }
}
