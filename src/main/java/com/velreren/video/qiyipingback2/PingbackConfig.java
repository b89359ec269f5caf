/*
 * Holds the pingback module's shared static state: device, user and session values in public
 * mutable fields, plus many URL templates whose %s slots are filled by position with
 * String.format. Each template is built once at class load from the inherited baseUrl or
 * statsBaseUrl, either directly, through pingbackUrl, or through one of two private prefixes.
 * Arguments must follow the order in which the keys appear. String.format inserts them verbatim,
 * throws when too few are given and ignores extras. Two helpers report total memory, cached after
 * a successful read, and the processor count.
 */
package com.velreren.video.qiyipingback2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class PingbackConfig extends PingbackServerConfig {
    protected static String tabSrc = "其他";
    public static String chip = "";
    public static String commonParams = "";
    public static String clientSource = "cn_s";
    public static String platformId = "3";
    public static String productId = "31";
    public static String channelCode = "312";

    /**
     * Ends in b?, so templates that append to it begin directly with their first key;
     * launchUrlFormat and simpleUrlFormat spell out the same b? themselves.
     */
    public static final String pingbackUrl = baseUrl + "b?";
    /**
     * Seven values, for u, nu, v, dt, hwver, re and os in that order; firmver goes out empty and
     * takes no argument.
     */
    public static final String launchUrlFormat = baseUrl + "b?pf=2&p=22&p1=222&u=%s&nu=%s&v=%s&dt=%s&firmver=&hwver=%s&re=%s&os=%s";
    public static final String simpleUrlFormat = baseUrl + "b?s1=1&re=%s&os=%s";
    /**
     * One value: formatting it with x yields pingbackUrl followed by t=16&r=00001&rt=13&ri=1&st=x.
     */
    public static final String reportUrlFormat = pingbackUrl + "t=16&r=00001&rt=13&ri=1&st=%s";
    /**
     * This URL, and heartbeatUrl, pageEnterUrl and mpConnectUrl below, has no placeholders and is
     * complete without String.format.
     */
    public static final String searchClickPlaneUrl = pingbackUrl + "t=5&s1=0&r=00002&a=tvclksrchplpename";
    public static final String searchClickTvUrl = pingbackUrl + "t=5&s1=0&r=00002&a=tvclksrchtvname";
    public static final String deviceInfoUrlFormat = pingbackUrl + "t=3&r=00001&td=%s&autostart=%s&mac=%s&launcher=%s";
    public static final String heartbeatUrl = pingbackUrl + "t=10&s1=0&r=00001";
    public static final String pageEnterUrl = pingbackUrl + "t=14&r=00001";
    public static final String errorUrlFormat = pingbackUrl + "t=0&s1=0&r=00001&ec=%s&pfec=%s&errurl=%s";
    public static final String mpConnectUrl = pingbackUrl + "t=5&s1=0&r=00001&a=mpconnect";
    public static final String actionUrlFormat = pingbackUrl + "t=5&s1=0&r=00001&a=%s";

    static {
        // Built but never used
        String tempUrl1 = pingbackUrl + "t=5&s1=0&r=00005&a=%s";
    }

    /**
     * Takes e, c1 and ptype, and sends target, qisost, pos and bkt empty; videoAdUrlFormat fills
     * those four and fixes ptype at 3, so it takes six values.
     */
    public static final String videoPlayStartUrl = pingbackUrl + "t=5&e=%s&a=0&c1=%s&s1=1&s2=3&rt=18&ptype=%s&target=&qisost=&site=iqiyi&pos=&bkt=";
    public static final String videoAdUrlFormat = pingbackUrl + "t=5&e=%s&a=0&c1=%s&s1=1&s2=3&rt=18&ptype=3&target=%s&qisost=%s&site=iqiyi&pos=%s&bkt=%s";
    public static final String searchResultUrlFormat = pingbackUrl + "t=9&c1=%s&s1=1&s2=3&e=%s&rt=18&bkt=%s&docs=%s&search_time=%s&docIDs=&ref=&url=%s&time=%s&userAgent=%s";

    static {
        // Built but never used
        String tempUrl2 = pingbackUrl + "t=20&r=%s&block=%s&rt=%s&rseat=%s&re=%s&rpage=%s&isfilter=%s";
    }

    /**
     * Purely positional: the arguments run in key order from re through isdftitem, so inserting a
     * key in the middle shifts every later argument.
     */
    public static final String searchPageUrlFormat = pingbackUrl + "t=20&re=%s&r=%s&block=%s&rt=%s&rseat=%s&rpage=%s&isprevue=%s&c1=%s&plid=%s&letter_exist=%s&c2=%s&count=%s&s1=%s&e=%s&rfr=%s&tabid=%s&tvsrchsource=%s&keyword=%s&now_c1=%s&now_qpid=%s&now_c2=%s&state=%s&adcount=%s&showpay=%s&viprate=%s&now_ep=%s&copy=%s&flow=%s&allitem=%s&dftitem=%s&line=%s&hissrch=%s&s2=%s&videolist=%s&rec=%s&series=%s&star=%s&sawitem=%s&isad=%s&s3=%s&qtcurl=%s&rlink=%s&jumptype=%s&isread=%s&isdftcard=%s&isdftitem=%s";
    /**
     * Same positional rule, from bstp to isread; tabsrc and viprate are filled from arguments, not
     * from the static tabSrc and vipRate fields.
     */
    public static final String videoDetailUrlFormat = pingbackUrl + "t=21&bstp=%s&c1=%s&qtcurl=%s&qpid=%s&rfr=%s&showpay=%s&showbuyvip=%s&e=%s&td=%s&block=%s&plid=%s&c2=%s&qy_prv=%s&r=%s&s2=%s&tabid=%s&rlink=%s&tvsrchsource=%s&card=%s&tvlogin=%s&s1=%s&viprate=%s&allitem=%s&dftitem=%s&line=%s&rseat=%s&flow=%s&isQR=%s&count=%s&videolist=%s&rec=%s&series=%s&star=%s&tabsrc=%s&iscontent=%s&sawitem=%s&adcount=%s&is4k=%s&is1080p=%s&jumptype=%s&isread=%s";
    public static final String lizardActionUrlFormat = pingbackUrl + "t=5&a=%s&s1=%s&lgttype=%s";
    public static final String messageReceiveUrlFormat = pingbackUrl + "t=11&ct=160810_rcvmsg&s1=&isshow=%s&rlink=%s&jumptype=%s&r=%s";

    /**
     * Private prefix whose first three slots are c1, ra and r, so callers of the templates
     * appended to it pass those three first. It must stay declared above them: static initializers
     * run in textual order, and Java rejects this forward reference. The derived strings are
     * copied at load, so later changes to this field would not reach them.
     */
    private static String baseParamsFormat = pingbackUrl + "c1=%s&ra=%s&r=%s";

    public static final String videoPlayUrlFormat = baseParamsFormat + "&t=1&s2=%s&s1=%s&td=%s&qy_prv=%s&e=%s&news_type=%s&plid=%s&playmode=%s&is_window=%s&vvfrom=%s&player=%s&isad=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&playtype=%s&push_hu=%s&push_pu=%s&hcdn=%s&viprate=%s&tabsrc=%s&ischlst=%s";
    public static final String videoPauseUrlFormat = baseParamsFormat + "&t=2&tm=%s&s1=%s&qy_prv=%s&e=%s&s2=%s&plid=%s&news_type=%s&playmode=%s&is_window=%s&vvfrom=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&playtype=%s&push_hu=%s&push_pu=%s&hcdn=%s&tabsrc=%s";
    /**
     * The shortest prefixed template: c1, ra and r, then eight values from s1 to vvfrom, eleven in
     * total.
     */
    public static final String videoSwitchUrlFormat = baseParamsFormat + "&t=8&s1=%s&e=%s&userip=%s&dispip=%s&qy_prv=%s&playmode=%s&is_window=%s&vvfrom=%s";
    public static final String noSmoothUrlFormat = baseParamsFormat + "&t=8&s1=%s&qy_prv=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s&userip=%s&dispip=%s";
    public static final String videoStopUrlFormat = baseParamsFormat + "&t=13&s1=%s&qy_prv=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&alltm=%s&hcdn=%s";
    public static final String videoProgressUrlFormat = baseParamsFormat + "&t=17&ps=%s&s1=%s&qy_prv=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&alltm=%s&hcdn=%s";
    /**
     * Takes e, s1, r, ec, pfec and errurl; the TV variant drops e and adds tvepin last, so both
     * take six values but in orders that do not match.
     */
    public static final String playErrorUrlFormat = pingbackUrl + "t=0&e=%s&s1=%s&r=%s&ec=%s&pfec=%s&errurl=%s";
    public static final String playErrorTvUrlFormat = pingbackUrl + "t=0&s1=%s&r=%s&ec=%s&pfec=%s&errurl=%s&tvepin=%s";
    public static final String playErrorDetailUrlFormat = pingbackUrl + "t=0&s1=%s&r=%s&ec=%s&pfec=%s&errurl=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&ichannel_name=%s&news_type=%s&plid=%s&s2=%s&qy_prv=%s&player=%s&c1=%s&ra=%s&apiname=%s&errdetail=%s&sdkv=%s&erreason=%s&activity=%s&excptnnm=%s&crashtype=%s";
    public static final String seekUrlFormat = baseParamsFormat + "&t=5&a=3&s1=%s&from=%s&to=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&qy_prv=%s&player=%s&sdkv=%s&hcdn=%s";
    public static final String videoTitleUrlFormat = baseParamsFormat + "&t=15&s1=%s&td=%s&qy_prv=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&push_hu=%s&push_pu=%s&hcdn=%s&tabsrc=%s&ischlst=%s&ishis=%s";
    /**
     * Seventeen values; playStartSimpleUrlFormat takes the same first thirteen, from r to sdkv, in
     * the same order, so one leading argument list fits both.
     */
    public static final String playStartUrlFormat = pingbackUrl + "t=5&r=%s&c1=%s&ra=%s&a=4&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&qy_prv=%s&player=%s&sdkv=%s&hcdn=%s&viprate=%s&fromplayer=%s&fromra=%s";
    public static final String playStartSimpleUrlFormat = pingbackUrl + "t=5&r=%s&c1=%s&ra=%s&a=1&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&qy_prv=%s&player=%s&sdkv=%s";
    /**
     * Puts e before r, c1 and ra, unlike the two start templates above, so their argument order
     * does not carry over.
     */
    public static final String playStopUrlFormat = pingbackUrl + "t=5&e=%s&r=%s&c1=%s&ra=%s&a=2&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&qy_prv=%s&player=%s&sdkv=%s";
    public static final String launcherUrlFormat = pingbackUrl + "t=25&r=%s&s1=%s&e=%s&c1=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s&ischlst=%s&mac=%s&launcher=%s";
    public static final String playLoadUrlFormat = pingbackUrl + "t=11&s1=%s&e=%s&r=%s&c1=%s&ra=%s&s2=%s&ct=150726_breakload&td=%s&news_type=%s&plid=%s&playmode=%s&is_window=%s&vvfrom=%s&player=%s&st=%s&cause=%s&ec=%s&pfec=%s&apiname=%s&errdetail=%s&tm1=%s&sdkv=%s&qy_prv=%s&hcdn=%s&tm2=%s&tm3=%s&tm4=%s&tm5=%s&tm6=%s&tm7=%s&tm8=%s";
    public static final String pluginLoadUrlFormat = pingbackUrl + "t=11&s1=%s&ct=160225_pluginload&pluginid=%s&td=%s&st=%s&cause=%s&errordetail=%s&sdkv=%s";
    public static final String suggestUrlFormat = pingbackUrl + "t=5&c1=-1&s1=1&s2=6&r=6&a=0&ptype=1-2&albumid=0&e=%s&site=%s&pos=%s&target=%s&keyword=%s&input=%s&tm1=%s&keyboard=%s&isperson=%s&tvsrchsource=%s";
    public static final String searchSourceUrlFormat = pingbackUrl + "t=9&s1=1&s2=3&rt=3&source=%s&docIDs=%s&c1=%s&e=%s&bkt=%s&search_time=%s&url=%s&r=%s&keyword=%s&first_docs=0&second_docs=0&time=%s&page=%s";
    /**
     * This template, the Series one and the All one differ only in the fixed ptype and take the
     * same ten values, e through iscard; the Type variant takes an eleventh, ptype, last.
     */
    public static final String searchTabUrlFormat = pingbackUrl + "t=5&s1=1&s2=3&rt=3&a=0&ptype=1-2&e=%s&bkt=%s&site=%s&target=%s&c1=%s&r=%s&keyword=%s&pos=%s&page=%s&iscard=%s";
    public static final String searchTabSeriesUrlFormat = pingbackUrl + "t=5&s1=1&s2=3&rt=3&a=0&ptype=1-1&e=%s&bkt=%s&site=%s&target=%s&c1=%s&r=%s&keyword=%s&pos=%s&page=%s&iscard=%s";
    public static final String searchTabAllUrlFormat = pingbackUrl + "t=5&s1=1&s2=3&rt=3&a=0&ptype=&e=%s&bkt=%s&site=%s&target=%s&c1=%s&r=%s&keyword=%s&pos=%s&page=%s&iscard=%s";
    public static final String searchTabTypeUrlFormat = pingbackUrl + "t=5&s1=1&s2=3&rt=3&a=0&e=%s&bkt=%s&site=%s&target=%s&c1=%s&r=%s&keyword=%s&pos=%s&page=%s&iscard=%s&ptype=%s";
    /**
     * adStartUrlFormat and adEndUrlFormat differ only in the fixed ct value and take identical
     * argument lists.
     */
    public static final String adStartUrlFormat = pingbackUrl + "t=11&r=%s&c1=%s&ct=adstart&s1=%s&td=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&qy_prv=%s&news_type=%s&plid=%s&s2=%s&player=%s&isad=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s&ischlst=%s";
    public static final String adEndUrlFormat = pingbackUrl + "t=11&r=%s&c1=%s&ct=adend&s1=%s&td=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&qy_prv=%s&news_type=%s&plid=%s&s2=%s&player=%s&isad=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s&ischlst=%s";
    /**
     * midAdEndUrlFormat has an extra td slot after c1 that this one lacks, so from td onward its
     * arguments sit one position later.
     */
    public static final String midAdStartUrlFormat = pingbackUrl + "t=11&s1=%s&e=%s&r=%s&c1=%s&ct=midadstart&playmode=%s&is_window=%s&vvfrom=%s&qy_prv=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s";
    public static final String midAdEndUrlFormat = pingbackUrl + "t=11&s1=%s&e=%s&r=%s&c1=%s&td=%s&ct=midadend&playmode=%s&is_window=%s&vvfrom=%s&qy_prv=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s";
    public static final String adYueUrlFormat = pingbackUrl + "t=11&s1=%s&e=%s&r=%s&c1=%s&ct=160715_yue&playmode=%s&is_window=%s&vvfrom=%s&qy_prv=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s";
    public static final String skipAdUrlFormat = pingbackUrl + "t=5&a=skipad_yue&s1=%s&e=%s&r=%s&c1=%s&playmode=%s&is_window=%s&vvfrom=%s&qy_prv=%s&news_type=%s&plid=%s&s2=%s&player=%s&sdkv=%s&hcdn=%s&tm=%s";

    public static String deviceId = "";
    public static String macAddress = "";
    public static boolean firstLaunch = false;
    public static String accountType = "";
    public static String lastUrl = "";
    public static String hardwareVersion = "";
    /**
     * userAgent and passportId start null, unlike the empty-string defaults around them;
     * String.format renders a null argument as the text null.
     */
    public static String userAgent;
    public static String passportId = null;
    public static String osVersion = "";
    public static Context appContext = null;
    /**
     * Spaces become hyphens, so a model reported as ABC 12 is stored as ABC-12 and adds no space
     * to a URL.
     */
    public static String deviceModel = Build.MODEL.replace(" ", "-");
    public static boolean pluginMode = false;
    public static String pluginVersion = "";
    public static boolean debugEnabled = false;
    /**
     * Indexes element 0 of a fresh array, so the field starts as 3121; the other two entries are
     * not used here.
     */
    public static String channelId = (new String[]{"3121", "3122", "3123"})[0];
    public static String enterMode = "";
    public static int windowDisabled = 1;
    public static String cpuInfo = "";
    public static String resolution = "";
    private static String memorySizeCache = "";
    public static String themeMode = "night";
    public static String eventId = "";
    public static String bucket = "";
    public static String vipRate = "0";
    public static String areaCode = "";
    public static String anonymityId = "";
    public static String clientVersion = "";
    public static String vrsUUID = "";
    public static String mac = "";
    public static String userIp = "";
    public static String dispIp = "";
    public static String ramMode = "";
    public static String vipAct = "";
    public static String channel = "";
    public static boolean phoneConnected = false;
    public static boolean supportYinHe = false;

    /**
     * Private prefix with five slots, uid, v, hwver, uuid and ppuid; the templates below must come
     * after it for the same initialization-order reason as baseParamsFormat.
     */
    private static String recommendStatsUrl = statsBaseUrl + "tmpstats.gif?type=recctplay20121226&platform=5201&uid=%s&v=%s&hwver=%s&uuid=%s&ppuid=%s";

    /**
     * With the prefix this takes twelve values, ending with source; the click and ctplay templates
     * below take fourteen and differ only in usract.
     */
    public static final String recommendShowUrlFormat = recommendStatsUrl + "&usract=show&rank=&url=&tag=&t=&taid=&tcid=&aid=%s&event_id=%s&cid=%s&bkt=%s&area=%s&albumlist=%s&source=%s";
    public static final String recommendClickUrlFormat = recommendStatsUrl + "&usract=userclick&url=&tag=&t=&rank=%s&aid=%s&event_id=%s&cid=%s&bkt=%s&area=%s&taid=%s&tcid=%s&source=%s";
    public static final String statsCtPlayUrlFormat = recommendStatsUrl + "&usract=ctplay&url=&tag=&t=&rank=%s&aid=%s&event_id=%s&cid=%s&bkt=%s&area=%s&taid=%s&tcid=%s&source=%s";
    public static final String offlineClickUrlFormat = baseParamsFormat + "&t=5&a=tvclkoffline&isexternal=%s&offsource=%s";
    public static final String skipAdStatsUrlFormat = statsBaseUrl + "tmpstats.gif?type=skipad131210&pf=3&p=31&ppuid=%s&flshuid=%s&tn=%s&tvid=%s&clientip=%s";
    /**
     * Six values: uid, ppuid, event_id, taid, channel_id and date_time; rate and src_code are
     * fixed at 4.
     */
    public static final String userRatingUrlFormat = statsBaseUrl + "tmpstats.gif?type=user_rating_20141014&usract=3&uid=%s&ppuid=%s&event_id=%s&platform=5201&taid=%s&rate=4&src_code=4&channel_id=%s&date_time=%s&pru=NA";
    public static final String lizardShowUrlFormat = statsBaseUrl + "tmpstats.gif?type=showlizard20130613&usract=1&uid=%s&ppuid=%s&event_id=%s&cid=%s&bkt=%s&area=t_fox&row_num=%s&platform=5201&albumlist=%s&theme_id=%s&pru=NA&page_src=1&rank=%s&t_type=%s&m_type=%s&is_vip=%s";
    /**
     * Built on statsBaseUrl directly, not recommendStatsUrl, although both carry the same type, so
     * it starts with uid and ppuid and has no v, hwver or uuid slots.
     */
    public static final String lizardClickUrlFormat = statsBaseUrl + "tmpstats.gif?type=recctplay20121226&usract=userclick&uid=%s&ppuid=%s&event_id=%s&bkt=%s&area=t_fox&row_num=%s&rank=%s&platform=5201&taid=%s&tcid=%s&theme_id=%s&pru=NA&src=1&page_src=1&t_type=%s&m_type=%s&is_vip=%s";
    /**
     * Here both type and usract come from the caller, as the last two arguments.
     */
    public static final String statsShowUrlFormat = statsBaseUrl + "tmpstats.gif?uid=%s&ppuid=%s&aid=&event_id=%s&cid=%s&bkt=%s&area=%s&platform=5201&albumlist=%s&type=%s&usract=%s";
    public static final String statsClickUrlFormat = statsBaseUrl + "tmpstats.gif?type=recctplay20121226&uid=%s&usract=%s&ppuid=%s&aid=&event_id=%s&cid=%s&bkt=%s&area=%s&rank=%s&platform=5201&taid=%s&tcid=%s";
    public static final String itvErrorUrlFormat = pingbackUrl + "t=11&ct=141226_itv&clienttm=%s&picurl=%s&excptnnm=%s&httpcd=%s&tm1=%s&tm2=%s&tm3=%s&tm4=%s";
    public static final String tabListUrlFormat = pingbackUrl + "t=11&s1=0&r=00001&ct=150413_gettablist&clienttm=%s";
    public static final String tabListDoneUrlFormat = pingbackUrl + "t=11&s1=0&r=00001&ct=150413_tablistdone&clienttm=%s&td=%s";
    public static final String newsListDoneUrlFormat = pingbackUrl + "t=11&s1=0&r=00001&ct=150413_newslistdone&clienttm=%s&ri=%s&td=%s";
    public static final String exitUrlFormat = pingbackUrl + "t=11&s1=0&r=00001&ct=150413_exit&clienttm=%s&rpage=news";
    public static final String newsErrorUrlFormat = pingbackUrl + "t=11&s1=0&r=00001&ct=150413_getnewserror&clienttm=%s&excptnnm=%s&httpcd=%s";
    public static final String speedUrlFormat = pingbackUrl + "t=11&ct=150518_speed&ra=%s&speed=%s";
    public static final String payUrlFormat = pingbackUrl + "t=11&ct=150619_pay&qtcurl=%s&block=%s&s1=%s&length=%s&retailer=%s&rfr=%s&c1=%s";
    public static final String payCodeUrlFormat = pingbackUrl + "t=11&ct=150619_code&qtcurl=%s&block=%s&s2=%s&length=%s";
    public static final String requestUrlFormat = pingbackUrl + "t=11&ct=150619_request&ri=%s&r=%s&e=%s&td=%s&tm1=%s&tm2=%s&tm3=%s&st=%s&ec=%s&pfec=%s&localtime=%s&player=%s&isplaypath=%s&hcdn=%s";
    public static final String pageInitUrlFormat = pingbackUrl + "t=11&ct=150710_pageinit&rpage=%s&e=%s&td=%s&localtime=%s&hcdn=%s";
    public static final String pageQuitUrlFormat = pingbackUrl + "t=11&ct=150710_pagequit&rpage=%s&e=%s&td=%s&st=%s&localtime=%s&ec=%s&pfec=%s&isplayerstart=%s&hcdn=%s";
    public static final String playerLoadUrlFormat = pingbackUrl + "t=11&ct=150710_playerload&rpage=%s&e=%s&td=%s&tm1=%s&tm2=%s&ra=%s&isad=%s&localtime=%s&player=%s&sdkv=%s&hcdn=%s&playmode=%s&qy_prv=%s&tm3=%s&tm4=%s&tm5=%s&tm6=%s&tm7=%s&tm8=%s";
    public static final String pageShowUrlFormat = pingbackUrl + "t=11&ct=150710_pageshow&rpage=%s&e=%s&td=%s&localtime=%s";
    public static final String feedbackUrlFormat = pingbackUrl + "t=11&ct=150721_feedback&st=%s&ec=%s&pfec=%s&e=%s&feedbackid=%s&fbtype=%s";
    public static final String prepMovieUrlFormat = baseParamsFormat + "&t=11&ct=150804_prepmovie&s1=%s&qy_prv=%s&e=%s&playmode=%s&is_window=%s&vvfrom=%s&news_type=%s&plid=%s&s2=%s&player=%s&c2=%s&lctype=%s&livetype=%s&lptype=%s&coop=%s&ht=%s&sdkv=%s&hcdn=%s";
    /**
     * Only t=11, with no ct key and no placeholders.
     */
    public static final String customEventUrl = pingbackUrl + "t=11";
    public static final String loadUrlFormat = pingbackUrl + "t=11&ct=160602_load&ldtype=%s&td=%s&st=%s";
    public static final String outUrlFormat = pingbackUrl + "t=11&ct=160718_out&page=%s&td=%s&st=%s&channel=%s&openmode=%s";
    public static final String effectChannelUrlFormat = pingbackUrl + "t=11&ct=160830_effectchl&c2=%s&count=%s";
    public static final String qtcPlayUrlFormat = pingbackUrl + "t=21&qtcurl=%s&block=%s&c1=%s&qpid=%s&rfr=%s&enter_type=%s&bstp=1&r=%s&e=%s";
    public static final String blockClickUrlFormat = pingbackUrl + "t=20&block=%s&rt=i&rseat=%s&rpage=%s&c1=%s&rfr=%s&e=%s&re=%s";
    /**
     * Shares ct=150619_pay with payUrlFormat but drops s1 and adds enter_type and r, so it takes
     * eight values where payUrlFormat takes seven.
     */
    public static final String payEnterUrlFormat = pingbackUrl + "t=11&ct=150619_pay&qtcurl=%s&block=%s&length=%s&retailer=%s&rfr=%s&c1=%s&enter_type=%s&r=%s";
    public static final String errorSimpleUrlFormat = pingbackUrl + "t=0&ec=%s&pfec=%s&errurl=%s";

    /**
     * Reads the total memory from /proc/meminfo; the result is cached after the first call.
     */
    public static final String getTotalMemory() {

        // An empty cache means no completed read. A caught IOException still caches 0M, while an
        // uncaught exception leaves the cache empty, so the next call reads the file again.
        if ("".equals(memorySizeCache)) {
            String memInfoPath = "/proc/meminfo";
            long result = 0;
            String line;
            String[] fields = null;

            try {
                FileReader fileReader = new FileReader(memInfoPath);
                BufferedReader reader = new BufferedReader(fileReader, 8 * 1024);
                // Only the first line is read; its second whitespace-separated token is taken as a
                // kilobyte count.
                line = reader.readLine();
                if (line != null) {
                    fields = line.split("\\s+");
                    if (fields != null && fields.length > 0) {
                        for (String num : fields) {
                            // Logs every token at info level, using the whole line as the tag.
                            Log.i(line, num + "\t");
                        }
                    }
                }
                if (fields != null && fields.length >= 2) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric token; only
                    // IOException is caught, so it propagates and nothing is cached.
                    int num = Integer.valueOf(fields[1]);
                    // Integer division to megabytes: a first line MemTotal: 2048000 kB splits into
                    // three tokens, and 2048000 / 1024 gives 2000, returned as 2000M.
                    result = num / 1024;
                }
                reader.close();
            } catch (IOException e) {
            }

            // If the line had fewer than two tokens or an IOException occurred, result is still 0,
            // and 0M is cached and returned.
            return memorySizeCache = result + "M";
        } else {
            return memorySizeCache;
        }
    }

    /**
     * Not cached, unlike getTotalMemory; each call queries the runtime again.
     */
    public static final int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
