/*
 * Holds process-wide pingback state in public static fields and a catalogue of URL formats for
 * String.format. Callers fill the %s slots strictly in the order they appear; too few arguments
 * make String.format throw MissingFormatArgumentException, and extra ones are ignored. Formats
 * built on URL_PREFIX go to messageServer with a b? path, the tmpstats.gif ones straight to
 * fallbackServer, both taken from the PingbackServerConfig superclass. Values are inserted
 * verbatim, without URL encoding. The four methods supply the device id, app version code, memory
 * text and processor count.
 */
package com.velreren.video.qiyipingback;

import android.content.Context;

import com.velreren.tvapi.tv2.model.Album;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * v1 pingback settings: the common fields, the device values and one URL format per event. "b?" URLs build on
 * messageServer, "tmpstats.gif" URLs on fallbackServer (as in qiyipingback2.PingbackConfig).
 */
public final class PingbackConfig extends PingbackServerConfig {
    /**
     * Process-wide mutable settings: each keeps the empty string or literal shown until some
     * caller assigns it, and every reader then sees that last assignment.
     */
    public static String commonParams = "";
    public static String macAddress = "";
    public static String clientVersion = "";
    public static String basicVersion = "";
    public static String userId = "";
    /**
     * Default codes kept as strings so they drop straight into %s slots; they stay as shown unless
     * reassigned.
     */
    public static String platform = "3";
    public static String product = "31";
    public static String subProduct = "312";
    public static String uniqueId = "";
    public static String screenResolution = "";
    public static String deviceId = "";
    public static String huParam = "";
    public static String p2Param = "";
    public static int windowDisabled = 1;
    /**
     * These flags start false and nothing in this class changes them; only outside assignments
     * flip them.
     */
    public static boolean firstLaunch = false;
    public static boolean sendFallback = false;
    public static boolean startSent = false;
    /**
     * Android Context read by getVersionCode; until it is set, that method returns 0 without
     * touching the package manager.
     */
    public static Context context = null;
    public static String lastUrl = "";
    public static String primaryValue = "";
    public static String secondaryValue = "";
    public static String currentValue = "";

    // 搜索结果：文档信息和两栏的条目数、位置
    public static String ALBUM_DOC_INFO = "";
    public static String POSITION_COUNT_1 = "";
    public static String POSITION_COUNT_2 = "";
    /**
     * Final references with mutable contents: the maps can be cleared and refilled in place but
     * never swapped for new ones.
     */
    public static final Map<String, String> POSITION_MAP_1 = new HashMap<String, String>();
    public static final Map<String, String> POSITION_MAP_2 = new HashMap<String, String>();
    /**
     * Null until assigned, so readers check before iterating.
     */
    public static List<Album> LAST_ALBUM_LIST = null;

    // the 5 leading tmpstats fields: uid, v, hwver, uuid, ppuid
    public static String COMMON_FIELD_1 = "";
    public static String COMMON_FIELD_2 = "";
    public static String COMMON_FIELD_3 = "";
    public static String COMMON_FIELD_4 = "";
    public static String COMMON_FIELD_5 = "";
    public static String PAGE_ID = "";
    public static String PLAYER_PREFIX = "";
    public static final String DEFAULT_VALUE = "";
    public static final String PLATFORM_ID = "";
    /**
     * Name of the Android system property holding the incremental build version string.
     */
    public static final String DEVICE_PROPERTY_KEY = "ro.build.version.incremental";

    /**
     * Evaluated once during class initialization, so every b? format below holds the messageServer
     * value of that moment; the tmpstats.gif formats capture fallbackServer the same way.
     */
    public static final String URL_PREFIX = messageServer + "b?";

    /**
     * No %s slot, so it is usable as a finished URL, like startFormat, stopFormat,
     * COMMON_PARAMS_EVENT, MAC_ADDRESS_EVENT and REFRESH_EVENT.
     */
    public static final String simpleEventFormat = URL_PREFIX + "t=5&a=simpleevent";
    public static final String eventFormat = URL_PREFIX + "t=5&a=event&value=%s";
    public static final String timeFormat = URL_PREFIX + "t=5&a=time&value=%s";
    /**
     * Two slots, filled in order: value, then flag.
     */
    public static final String timeFlagFormat = URL_PREFIX + "t=5&a=timeflag&value=%s&flag=%s";
    /**
     * Three slots: ct25, ct35, usrFilterParam.
     */
    public static final String filterEventFormat = URL_PREFIX + "t=5&a=filter&ct25=%s&ct35=%s&usrFilterParam=%s";
    /**
     * Four slots in order osVersion, resolution, memoryInfo, cpuCount; the last two can be filled
     * from getMemoryInfo and getCpuCount, as in String.format(deviceInfoFormat, os, res,
     * getMemoryInfo(), getCpuCount()).
     */
    public static final String deviceInfoFormat = URL_PREFIX + "t=3&a=deviceinfo&osVersion=%s&resolution=%s&memoryInfo=%s&cpuCount=%s";
    public static final String startFormat = URL_PREFIX + "t=1&a=start";
    public static final String stopFormat = URL_PREFIX + "t=13&a=stop";
    public static final String valueFormat = URL_PREFIX + "t=5&a=value&value=%s";
    /**
     * Seven slots: u, nu, v, dt, hwver, re, os. firmver has no slot and always goes out empty, and
     * this format sets pf, p and p1 instead of t and a.
     */
    public static final String detailFormat = URL_PREFIX + "pf=2&p=22&p1=222&u=%s&nu=%s&v=%s&dt=%s&firmver=&hwver=%s&re=%s&os=%s";

    /**
     * Two slots: rseat, info.
     */
    public static final String HOME_REC_EVENT = URL_PREFIX + "t=5&a=homerec&rseat=%s&info=%s";
    public static final String COMMON_PARAMS_EVENT = URL_PREFIX + "t=5&a=commonparams";
    public static final String MAC_ADDRESS_EVENT = URL_PREFIX + "t=5&a=macaddress";
    public static final String CHANNEL_EVENT = URL_PREFIX + "t=5&a=channel&tag=%s&ch=%s";
    /**
     * purl holds a URL, and String.format inserts text verbatim, so it must be percent-encoded
     * first or its own ? and & split into extra parameters.
     */
    public static final String DETAIL_EVENT = URL_PREFIX + "t=5&a=detail&rseat=%s&purl=%s";
    /**
     * The focus, exposure, click and count formats each take one slot, rpage.
     */
    public static final String FOCUS_EVENT = URL_PREFIX + "t=5&a=focus&rpage=%s";
    public static final String EXPOSURE_EVENT = URL_PREFIX + "t=5&a=exposure&rpage=%s";
    public static final String CLICK_EVENT = URL_PREFIX + "t=5&a=click&rpage=%s";
    public static final String COUNT_EVENT = URL_PREFIX + "t=5&a=count&rpage=%s";
    /**
     * PAIR adds rseat after rpage; TRIPLE adds rseat and then parm.
     */
    public static final String PAIR_EVENT = URL_PREFIX + "t=5&a=pair&rpage=%s&rseat=%s";
    public static final String TRIPLE_EVENT = URL_PREFIX + "t=5&a=triple&rpage=%s&rseat=%s&parm=%s";
    public static final String BUTTON_EVENT = URL_PREFIX + "t=5&a=button&rseat=%s";
    public static final String TV_CLICK_EVENT = URL_PREFIX + "t=5&a=tvclick&tvclk=%s";
    /**
     * Five slots: v, l, hw, modelId, screenSize.
     */
    public static final String REPORT_EVENT = URL_PREFIX + "t=5&a=report&v=%s&l=%s&hw=%s&modelId=%s&screenSize=%s";
    /**
     * Eight slots: v, l, hw, u, custom, modelId, timeStart, error. modelId moves from fourth to
     * sixth compared with REPORT_EVENT, so one argument array cannot serve both.
     */
    public static final String DETAILED_REPORT_EVENT = URL_PREFIX + "t=5&a=detailedreport&v=%s&l=%s&hw=%s&u=%s&custom=%s&modelId=%s&timeStart=%s&error=%s";
    public static final String REFRESH_EVENT = URL_PREFIX + "t=5&a=refresh";
    /**
     * Thirteen slots in order: eventId, docIDs, _eventId, eventId2, bkt, searchtime, q, q2,
     * first_docs, second_docs, docs, query, searchQuery.
     */
    public static final String SEARCH_RESULT_EVENT = URL_PREFIX + "t=5&a=searchresult&eventId=%s&docIDs=%s&_eventId=%s&eventId2=%s&bkt=%s&searchtime=%s&q=%s&q2=%s&first_docs=%s&second_docs=%s&docs=%s&query=%s&searchQuery=%s";
    /**
     * Eleven slots: drops first_docs and second_docs and takes page as the last argument, after
     * query.
     */
    public static final String SEARCH_SUMMARY_EVENT = URL_PREFIX + "t=5&a=searchsummary&eventId=%s&docIDs=%s&_eventId=%s&eventId2=%s&bkt=%s&searchtime=%s&q=%s&q2=%s&docs=%s&query=%s&page=%s";
    /**
     * Eight slots: eventId, eventId2, bkt, key, key2, position, site, doc_id; the INDEX variants
     * below append index as a ninth.
     */
    public static final String ALBUM_CLICK_EVENT = URL_PREFIX + "t=5&a=albumclick&eventId=%s&eventId2=%s&bkt=%s&key=%s&key2=%s&position=%s&site=%s&doc_id=%s";
    public static final String ALBUM_CLICK_INDEX_EVENT = URL_PREFIX + "t=5&a=albumclickindex&eventId=%s&eventId2=%s&bkt=%s&key=%s&key2=%s&position=%s&site=%s&doc_id=%s&index=%s";
    /**
     * Same eight-slot order as ALBUM_CLICK_EVENT, as is ALBUM_IMPRESSION_EVENT.
     */
    public static final String ALBUM_SHOW_EVENT = URL_PREFIX + "t=5&a=albumshow&eventId=%s&eventId2=%s&bkt=%s&key=%s&key2=%s&position=%s&site=%s&doc_id=%s";
    public static final String ALBUM_IMPRESSION_EVENT = URL_PREFIX + "t=5&a=albumimpression&eventId=%s&eventId2=%s&bkt=%s&key=%s&key2=%s&position=%s&site=%s&doc_id=%s";
    public static final String ALBUM_IMPRESSION_INDEX_EVENT = URL_PREFIX + "t=5&a=albumimpressionindex&eventId=%s&eventId2=%s&bkt=%s&key=%s&key2=%s&position=%s&site=%s&doc_id=%s&index=%s";
    /**
     * Nine slots; slot_code stands in sixth place, where the click formats take position.
     */
    public static final String ALBUM_EVENT = URL_PREFIX + "t=5&a=album&eventId=%s&eventId2=%s&bkt=%s&key=%s&key2=%s&slot_code=%s&site=%s&doc_id=%s&index=%s";
    /**
     * fallbackServer format with ten slots; the first five are uid, v, hwver, uuid, ppuid, the
     * order listed for COMMON_FIELD_1 to COMMON_FIELD_5, followed by qpId, eventId, chnId, bkt,
     * area. ALBUM_LIST_EVENT adds qpIdList as an eleventh.
     */
    public static final String ALBUM_PAIR_EVENT = fallbackServer + "tmpstats.gif?type=albumpair&uid=%s&v=%s&hwver=%s&uuid=%s&ppuid=%s&qpId=%s&eventId=%s&chnId=%s&bkt=%s&area=%s";
    public static final String ALBUM_LIST_EVENT = fallbackServer + "tmpstats.gif?type=albumlist&uid=%s&v=%s&hwver=%s&uuid=%s&ppuid=%s&qpId=%s&eventId=%s&chnId=%s&bkt=%s&area=%s&qpIdList=%s";
    /**
     * Thirteen slots; pageIdx sits sixth, directly after the five common fields, where
     * RANKED_ALBUM_EVENT takes ranking.
     */
    public static final String INDEXED_ALBUM_EVENT = fallbackServer + "tmpstats.gif?type=indexedalbum&uid=%s&v=%s&hwver=%s&uuid=%s&ppuid=%s&pageIdx=%s&qpId=%s&eventId=%s&chnId=%s&bkt=%s&area=%s&qpId2=%s&chnId2=%s";
    public static final String RANKED_ALBUM_EVENT = fallbackServer + "tmpstats.gif?type=rankedalbum&uid=%s&v=%s&hwver=%s&uuid=%s&ppuid=%s&ranking=%s&qpId=%s&eventId=%s&chnId=%s&bkt=%s&area=%s&qpId2=%s&chnId2=%s";
    /**
     * Five slots: fourthField, v, fifthField, sixthField, eighthField; FIVE_FIELD_EVENT appends
     * leftSmgt as a sixth.
     */
    public static final String FOUR_FIELD_EVENT = fallbackServer + "tmpstats.gif?type=fourfield&fourthField=%s&v=%s&fifthField=%s&sixthField=%s&eighthField=%s";
    public static final String FIVE_FIELD_EVENT = fallbackServer + "tmpstats.gif?type=fivefield&fourthField=%s&v=%s&fifthField=%s&sixthField=%s&eighthField=%s&leftSmgt=%s";
    /**
     * Eight slots; WIDE_EVENT keeps the same first six and grows to twelve.
     */
    public static final String SEVEN_FIELD_EVENT = fallbackServer + "tmpstats.gif?type=sevenfield&fourthField=%s&v=%s&fifthField=%s&sixthField=%s&eighthField=%s&ninthField=%s&s_msgt=%s&vl_smgt=%s";
    public static final String WIDE_EVENT = fallbackServer + "tmpstats.gif?type=wide&fourthField=%s&v=%s&fifthField=%s&sixthField=%s&eighthField=%s&ninthField=%s&s_smgt=%s&vl_smgt=%s&s2_smgt=%s&vl2_smgt=%s&t_smgt=%s&vl3_smgt=%s";
    /**
     * Nine slots, with eighthField before fifthField: fourthField, v, vl_albumId, eighthField,
     * fifthField, sixthField, mres, l2_smgt, uMsg. MIXED_FLAG_EVENT appends a_smgt, vl2_smgt,
     * a_value.
     */
    public static final String MIXED_EVENT = fallbackServer + "tmpstats.gif?type=mixed&fourthField=%s&v=%s&vl_albumId=%s&eighthField=%s&fifthField=%s&sixthField=%s&mres=%s&l2_smgt=%s&uMsg=%s";
    public static final String MIXED_FLAG_EVENT = fallbackServer + "tmpstats.gif?type=mixedflag&fourthField=%s&v=%s&vl_albumId=%s&eighthField=%s&fifthField=%s&sixthField=%s&mres=%s&l2_smgt=%s&uMsg=%s&a_smgt=%s&vl2_smgt=%s&a_value=%s";
    /**
     * Back on URL_PREFIX: three slots, fourthField, eighthField, page.
     */
    public static final String THREE_FIELD_EVENT = URL_PREFIX + "t=5&a=threefield&fourthField=%s&eighthField=%s&page=%s";
    public static final String FOUR_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=fourfieldalt&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s";
    public static final String SIX_FIELD_EVENT = URL_PREFIX + "t=5&a=sixfield&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&pn1_smgt=%s&vl_pn1=%s";
    /**
     * Eight slots ending in url, which must be percent-encoded for the same reason as
     * DETAIL_EVENT's purl.
     */
    public static final String ALBUM_DETAIL_EVENT = URL_PREFIX + "t=5&a=albumdetail&chnId=%s&eventId=%s&bkt=%s&docs=%s&eventId2=%s&searchtime=%s&key=%s&url=%s";
    /**
     * Six slots; SIX_FIELD_ALT_EVENT inserts leftSmgt before page and SEVEN_FIELD_ALT_EVENT adds
     * rightSmgt after leftSmgt, so page always stays last.
     */
    public static final String FIVE_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=fivefieldalt&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&page=%s";
    public static final String SIX_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=sixfieldalt&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&leftSmgt=%s&page=%s";
    public static final String SEVEN_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=sevenfieldalt&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&leftSmgt=%s&rightSmgt=%s&page=%s";
    /**
     * Nine slots with rightSmgt last; in NINE_FIELD_EVENT rightSmgt moves to sixth, right after
     * rpage.
     */
    public static final String EIGHT_FIELD_EVENT = URL_PREFIX + "t=5&a=eightfield&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&divConc=%s&page=%s&focus=%s&rightSmgt=%s";
    /**
     * Ten slots; the TEN_FIELD formats append recTypeId and then index, giving eleven and twelve.
     */
    public static final String NINE_FIELD_EVENT = URL_PREFIX + "t=5&a=ninefield&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&rightSmgt=%s&cateId=%s&eventId=%s&page=%s&bkt=%s";
    public static final String TEN_FIELD_EVENT = URL_PREFIX + "t=5&a=tenfield&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&rightSmgt=%s&cateId=%s&eventId=%s&page=%s&bkt=%s&recTypeId=%s";
    public static final String TEN_FIELD_INDEX_EVENT = URL_PREFIX + "t=5&a=tenfieldindex&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rpage=%s&rightSmgt=%s&cateId=%s&eventId=%s&page=%s&bkt=%s&recTypeId=%s&index=%s";
    public static final String FOUR_FIELD_THIRD_EVENT = URL_PREFIX + "t=5&a=fourfieldthird&fourthField=%s&eighthField=%s&rightSmgt=%s&mem=%s";
    public static final String EIGHT_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=eightfieldalt&fourthField=%s&fifthField=%s&sixthField=%s&eighthField=%s&rightSmgt=%s&p3menu=%s&p3type=%s&uPtid=%s";
    /**
     * Ten slots ending bufType, bufferTime; TIMED_TAIL_EVENT drops bufType and appends exTail,
     * still ten, and TIMED_TWO_TAILS_EVENT appends exTail1 and exTail2 for eleven.
     */
    public static final String TIMED_EVENT = URL_PREFIX + "t=5&a=timed&fourthField=%s&fifthField=%s&sixthField=%s&count=%s&ninthField=%s&tenthField=%s&eleventhField=%s&twelfthField=%s&bufType=%s&bufferTime=%s";
    public static final String TIMED_TAIL_EVENT = URL_PREFIX + "t=5&a=timedtail&fourthField=%s&fifthField=%s&sixthField=%s&count=%s&ninthField=%s&tenthField=%s&eleventhField=%s&twelfthField=%s&bufferTime=%s&exTail=%s";
    public static final String TIMED_TWO_TAILS_EVENT = URL_PREFIX + "t=5&a=timedtwotails&fourthField=%s&fifthField=%s&sixthField=%s&count=%s&ninthField=%s&tenthField=%s&eleventhField=%s&twelfthField=%s&bufferTime=%s&exTail1=%s&exTail2=%s";
    public static final String PLAYER_EVENT = URL_PREFIX + "t=5&a=player&pk_prefix=%s&fifthField=%s&smgt=%s&exTail=%s";
    public static final String PLAYER_FLAG_EVENT = URL_PREFIX + "t=5&a=playerflag&pk_prefix=%s&fifthField=%s&smgt=%s&exTail=%s&lplArg=%s&lalValue=%s";
    public static final String PLAYER_FLAG_TAIL_EVENT = URL_PREFIX + "t=5&a=playerflagtail&pk_prefix=%s&fifthField=%s&smgt=%s&exTail=%s&lplArg=%s&lalValue=%s&ce=%s";
    /**
     * The widest player format: fifteen slots, ending with d_smgt.
     */
    public static final String PLAYER_FULL_EVENT = URL_PREFIX + "t=5&a=playerfull&pk_prefix=%s&fifthField=%s&smgt=%s&exTail=%s&plArg=%s&plValue=%s&lpl_smgt=%s&lplArg=%s&pre_smgt=%s&preValue=%s&subs_smgt=%s&subsValue=%s&p_smgt=%s&pValue=%s&d_smgt=%s";
    /**
     * One slot, which getDeviceId can fill.
     */
    public static final String DEVICE_ID_EVENT = URL_PREFIX + "t=5&a=deviceid&deviceId=%s";
    /**
     * fallbackServer format with five slots: uid, v, fourthField, eventType, curVersion.
     */
    public static final String TIMESTAMP_EVENT = fallbackServer + "tmpstats.gif?type=timestamp&uid=%s&v=%s&fourthField=%s&eventType=%s&curVersion=%s";
    public static final String INT_VALUE_EVENT = URL_PREFIX + "t=5&a=intvalue&fourthField=%s&intValue=%s";
    public static final String PAIR_VALUE_EVENT = URL_PREFIX + "t=5&a=pairvalue&fourthField=%s&fifthField=%s";
    public static final String INT_CODE_EVENT = URL_PREFIX + "t=5&a=intcode&code=%s";
    public static final String STRING_PAIR_EVENT = URL_PREFIX + "t=5&a=stringpair&key=%s&uPtid=%s";
    public static final String FLAGGED_PAIR_EVENT = URL_PREFIX + "t=5&a=flaggedpair&key=%s&flag=%s";
    public static final String EIGHT_FIELD_THIRD_EVENT = URL_PREFIX + "t=5&a=eightfieldthird&fourthField=%s&eighthField=%s&wd_smgt=%s&docPlID=%s&p3menu=%s&p3type=%s&s_mres=%s&l_smgt=%s";
    public static final String SINGLE_FIELD_EVENT = URL_PREFIX + "t=5&a=singlefield&fourthField=%s";
    public static final String LONG_VALUE_EVENT = URL_PREFIX + "t=5&a=longvalue&fourthField=%s&fifthField=%s";
    public static final String STRING_LONG_EVENT = URL_PREFIX + "t=5&a=stringlong&fourthField=%s&grp_smgt=%s&ll_smgt=%s";
    public static final String SINGLE_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=singlefieldalt&fifthField=%s";
    public static final String THREE_FIELD_ALT_EVENT = URL_PREFIX + "t=5&a=threefieldalt&fourthField=%s&fifthField=%s&sixthField=%s";
    public static final String LONG_FIELD_EVENT = URL_PREFIX + "t=5&a=longfield&fourthField=%s&fifthField=%s";
    public static final String LONG_FIELD_PAIR_EVENT = URL_PREFIX + "t=5&a=longfieldpair&fourthField=%s&fifthField=%s&sup_smgt=%s&a_ptid=%s";
    public static final String FOUR_FIELD_FOURTH_EVENT = URL_PREFIX + "t=5&a=fourfieldfourth&fourthField=%s&eighthField=%s&menu_smgt=%s&cc_smgt=%s";
    public static final String LONG_TAIL_EVENT = URL_PREFIX + "t=5&a=longtail&fourthField=%s&eighthField=%s&sinfo=%s&ll=%s";
    /**
     * Eleven slots; LONG_TAIL_WIDER_EVENT replaces the final cert_smgt with certa_smgt and
     * certa_arg, giving twelve.
     */
    public static final String LONG_TAIL_WIDE_EVENT = URL_PREFIX + "t=5&a=longtailwide&fourthField=%s&eighthField=%s&sinfo=%s&ll=%s&page_id=%s&ninthField=%s&eula_smgt=%s&eula_arg=%s&eulb_smgt=%s&eulb_arg=%s&cert_smgt=%s";
    public static final String LONG_TAIL_WIDER_EVENT = URL_PREFIX + "t=5&a=longtailwider&fourthField=%s&eighthField=%s&sinfo=%s&ll=%s&page_id=%s&ninthField=%s&eula_smgt=%s&eula_arg=%s&eulb_smgt=%s&eulb_arg=%s&certa_smgt=%s&certa_arg=%s";
    public static final String LONG_MID_EVENT = URL_PREFIX + "t=5&a=longmid&eventId=%s&eighthField=%s&ll=%s&menu_smgt=%s";
    /**
     * Eight slots: eventId, eighthField, ll, content_id, page_id, position, ca_smgt, index.
     */
    public static final String LONG_MID_INDEX_EVENT = URL_PREFIX + "t=5&a=longmidindex&eventId=%s&eighthField=%s&ll=%s&content_id=%s&page_id=%s&position=%s&ca_smgt=%s&index=%s";
    /**
     * Ten slots, exTail last.
     */
    public static final String LONG_FLAG_EVENT = URL_PREFIX + "t=5&a=longflag&eventId=%s&eighthField=%s&ll=%s&bufType=%s&ub_smgt=%s&ub_arg=%s&ub_value=%s&selvs_smgt=%s&selvs_arg=%s&exTail=%s";
    public static final String LONG_MID_ALT_EVENT = URL_PREFIX + "t=5&a=longmidalt&eventId=%s&eighthField=%s&ll=%s&menu_smgt=%s";
    /**
     * fallbackServer format, seven slots, v second.
     */
    public static final String SIX_FIELD_THIRD_EVENT = fallbackServer + "tmpstats.gif?type=sixfieldthird&fourthField=%s&v=%s&fifthField=%s&sinfo=%s&pn_smgt=%s&a_pn_smgt=%s&l_sinfo=%s";
    /**
     * Ten slots with v third, after fifthField, unlike SIX_FIELD_THIRD_EVENT; reusing that event's
     * argument order here would misplace v.
     */
    public static final String SIX_FIELD_INDEX_EVENT = fallbackServer + "tmpstats.gif?type=sixfieldindex&fourthField=%s&fifthField=%s&v=%s&sinfo=%s&pn_smgt=%s&a_pn_smgt=%s&l_sinfo=%s&index=%s&vip_smgt=%s&vip_arg=%s";
    /**
     * Three slots: result_state, url, req_ts; url needs percent-encoding like purl above.
     */
    public static final String RESULT_EVENT = URL_PREFIX + "t=5&a=result&result_state=%s&url=%s&req_ts=%s";
    /**
     * The ALBUM_* formats from here on begin with c1, ra, r; the ID and INT ones then put id
     * before sendType. Here six slots: c1, ra, r, sendType, event, extra.
     */
    public static final String ALBUM_EVENT_URL = URL_PREFIX + "t=11&ct=albumevent&c1=%s&ra=%s&r=%s&sendType=%s&event=%s&extra=%s";
    public static final String ALBUM_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=albumflagevent&c1=%s&ra=%s&r=%s&sendType=%s&event=%s&column=%s&from=%s&isPlayerEvent=%s";
    /**
     * Sixteen slots, starting at sendType with no c1, ra or r.
     */
    public static final String EXTENDED_FIELDS_EVENT_URL = URL_PREFIX + "t=11&ct=extendedfieldsevent&sendType=%s&column=%s&block=%s&from=%s&value=%s&position=%s&data=%s&isPlayerEvent=%s&playerStat=%s&playSource=%s&datFrom=%s&catSrc=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s";
    /**
     * Where t=8 sits in the query has no effect on argument order; only the %s sequence counts:
     * c1, ra, r, sendType, f5, extra1, extra2.
     */
    public static final String ALBUM_URL = URL_PREFIX + "c1=%s&ra=%s&r=%s&t=8&ct=album&sendType=%s&f5=%s&extra1=%s&extra2=%s";
    public static final String ALBUM_EXTRA_URL = URL_PREFIX + "c1=%s&ra=%s&r=%s&t=8&ct=albumextra&sendType=%s&pos=%s&extra1=%s&extra2=%s&extra=%s";
    public static final String ALBUM_FLAG_URL = URL_PREFIX + "c1=%s&ra=%s&r=%s&t=8&ct=albumflag&sendType=%s&column=%s&extra1=%s&extra2=%s&source=%s&event=%s&isPlayerEvent=%s";
    /**
     * Eleven slots, with suffix last.
     */
    public static final String FIELDS_SUFFIX_URL = URL_PREFIX + "sendType=%s&column=%s&block=%s&t=8&ct=fieldssuffix&source=%s&hcDyn=%s&extra1=%s&extra2=%s&event=%s&value=%s&isPlayerEvent=%s&suffix=%s";
    public static final String ALBUM_LONG_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongevent&c1=%s&ra=%s&r=%s&sendType=%s&duration=%s&f6=%s";
    public static final String ALBUM_LONG_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongextraevent&c1=%s&ra=%s&r=%s&sendType=%s&duration=%s&extra2=%s&extra=%s";
    /**
     * Nine slots, isPlayerEvent last.
     */
    public static final String ALBUM_LONG_EVENT_WITH_FLAG_URL = URL_PREFIX + "t=11&ct=albumlongeventwithflag&c1=%s&ra=%s&r=%s&sendType=%s&duration=%s&from=%s&ctime=%s&sendAdr=%s&isPlayerEvent=%s";
    /**
     * Ten slots, starting at type.
     */
    public static final String LONG_FIELDS_SUFFIX_EVENT_URL = URL_PREFIX + "t=11&ct=longfieldssuffixevent&type=%s&block=%s&subType=%s&extras=%s&duration=%s&haibaoResId=%s&tabSrc=%s&ctime=%s&isPlaying=%s&hcDyn=%s";
    /**
     * Nineteen slots; the EXTENDED variant appends hcDyn, fRpn, fBrn, nextl, prel, fSr, vrs for
     * twenty-six, and FULL adds sv for twenty-seven.
     */
    public static final String LONG_FIELDS_DEVICE_EVENT_URL = URL_PREFIX + "t=11&ct=longfieldsdeviceevent&type=%s&block=%s&subType=%s&extras=%s&duration=%s&haibaoResId=%s&tabSrc=%s&ctime=%s&isPlaying=%s&bstp=%s&islogin=%s&cursrc=%s&res=%s&rSeatc=%s&picType=%s&fOsv=%s&fSrv=%s&fDid=%s&fBsv=%s";
    public static final String LONG_FIELDS_DEVICE_EXTENDED_EVENT_URL = URL_PREFIX + "t=11&ct=longfieldsdeviceextendedevent&type=%s&block=%s&subType=%s&extras=%s&duration=%s&haibaoResId=%s&tabSrc=%s&ctime=%s&isPlaying=%s&bstp=%s&islogin=%s&cursrc=%s&res=%s&rSeatc=%s&picType=%s&fOsv=%s&fSrv=%s&fDid=%s&fBsv=%s&hcDyn=%s&fRpn=%s&fBrn=%s&nextl=%s&prel=%s&fSr=%s&vrs=%s";
    public static final String LONG_FIELDS_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=longfieldsfullevent&type=%s&block=%s&subType=%s&extras=%s&duration=%s&haibaoResId=%s&tabSrc=%s&ctime=%s&isPlaying=%s&bstp=%s&islogin=%s&cursrc=%s&res=%s&rSeatc=%s&picType=%s&fOsv=%s&fSrv=%s&fDid=%s&fBsv=%s&hcDyn=%s&fRpn=%s&fBrn=%s&nextl=%s&prel=%s&fSr=%s&vrs=%s&sv=%s";
    /**
     * id is fourth, between r and sendType; six slots, f6 last.
     */
    public static final String ALBUM_ID_EVENT_URL = URL_PREFIX + "t=11&ct=albumidevent&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&f6=%s";
    public static final String ALBUM_ID_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumidextraevent&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&f6=%s&extra=%s";
    public static final String ALBUM_EVENT_B_URL = URL_PREFIX + "t=11&ct=albumeventb&c1=%s&ra=%s&r=%s&sendType=%s&event=%s&f6=%s";
    /**
     * Seven slots: c1, ra, r, sendType, block, f6, duration.
     */
    public static final String ALBUM_TIMED_EVENT_URL = URL_PREFIX + "t=11&ct=albumtimedevent&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&f6=%s&duration=%s";
    public static final String ALBUM_TIMED_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumtimedextraevent&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&extra2=%s&duration=%s&extra=%s";
    /**
     * Ten slots; the EXTRA variant appends datFrom as an eleventh.
     */
    public static final String ALBUM_TIMED_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=albumtimedflagevent&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&source=%s&duration=%s&extra=%s&cursrc=%s&isPlayerEvent=%s";
    public static final String ALBUM_TIMED_FLAG_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumtimedflagextraevent&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&source=%s&duration=%s&extra=%s&cursrc=%s&isPlayerEvent=%s&datFrom=%s";
    public static final String ALBUM_TIMED_EVENT_B_URL = URL_PREFIX + "t=11&ct=albumtimedeventb&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&extra3=%s&duration=%s&extra1=%s&extra2=%s";
    /**
     * Eleven slots with extra2 before duration and extra1 after it; E appends extra6 and isPlaying
     * for thirteen, G appends only isPlaying for twelve, and F stops at extra4 for ten.
     */
    public static final String ALBUM_TIMED_EVENT_D_URL = URL_PREFIX + "t=11&ct=albumtimedeventd&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&extra2=%s&duration=%s&extra1=%s&extra3=%s&extra4=%s&extra5=%s";
    public static final String ALBUM_TIMED_EVENT_E_URL = URL_PREFIX + "t=11&ct=albumtimedevente&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&extra2=%s&duration=%s&extra1=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&isPlaying=%s";
    public static final String ALBUM_TIMED_EVENT_F_URL = URL_PREFIX + "t=11&ct=albumtimedeventf&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&extra2=%s&duration=%s&extra1=%s&extra3=%s&extra4=%s";
    public static final String ALBUM_TIMED_EVENT_G_URL = URL_PREFIX + "t=11&ct=albumtimedeventg&c1=%s&ra=%s&r=%s&sendType=%s&block=%s&extra2=%s&duration=%s&extra1=%s&extra3=%s&extra4=%s&extra5=%s&isPlaying=%s";
    /**
     * Fourteen slots ending isPlayerEvent, vrs. DEVICE keeps the first thirteen and appends
     * cursrc, islogin, fOsv, fSrv, fDid, fBsv in place of vrs; DEVICE_FLAG adds isCount and FULL
     * adds seven more for twenty-seven.
     */
    public static final String TIMED_FIELDS_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=timedfieldsextraevent&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&ctime=%s&duration=%s&extra=%s&bstp=%s&res=%s&picType=%s&streamType=%s&isPlayerEvent=%s&vrs=%s";
    public static final String TIMED_FIELDS_DEVICE_EVENT_URL = URL_PREFIX + "t=11&ct=timedfieldsdeviceevent&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&ctime=%s&duration=%s&extra=%s&bstp=%s&res=%s&picType=%s&streamType=%s&isPlayerEvent=%s&cursrc=%s&islogin=%s&fOsv=%s&fSrv=%s&fDid=%s&fBsv=%s";
    public static final String TIMED_FIELDS_DEVICE_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=timedfieldsdeviceflagevent&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&ctime=%s&duration=%s&extra=%s&bstp=%s&res=%s&picType=%s&streamType=%s&isPlayerEvent=%s&cursrc=%s&islogin=%s&fOsv=%s&fSrv=%s&fDid=%s&fBsv=%s&isCount=%s";
    public static final String TIMED_FIELDS_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=timedfieldsfullevent&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&ctime=%s&duration=%s&extra=%s&bstp=%s&res=%s&picType=%s&streamType=%s&isPlayerEvent=%s&cursrc=%s&islogin=%s&fOsv=%s&fSrv=%s&fDid=%s&fBsv=%s&isCount=%s&rpn=%s&brn=%s&nextl=%s&prel=%s&sr=%s&vrs=%s&sv=%s";
    public static final String ALBUM_SIMPLE_EVENT_URL = URL_PREFIX + "t=11&ct=albumsimpleevent&c1=%s&ra=%s&r=%s&sendType=%s&f5=%s";
    public static final String ALBUM_EVENT_C_URL = URL_PREFIX + "t=11&ct=albumeventc&c1=%s&ra=%s&r=%s&sendType=%s&event=%s&column=%s";
    public static final String ALBUM_EVENT_E_URL = URL_PREFIX + "t=11&ct=albumevente&c1=%s&ra=%s&r=%s&sendType=%s&event=%s&column=%s&from=%s&isPlayerEvent=%s";
    /**
     * Nine slots; the D variant appends five more for fourteen.
     */
    public static final String FIELDS_EVENT_C_URL = URL_PREFIX + "t=11&ct=fieldseventc&sendType=%s&column=%s&block=%s&from=%s&data=%s&value=%s&islogin=%s&isPlayerEvent=%s&res=%s";
    public static final String FIELDS_EVENT_D_URL = URL_PREFIX + "t=11&ct=fieldseventd&sendType=%s&column=%s&block=%s&from=%s&data=%s&value=%s&islogin=%s&isPlayerEvent=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&sr=%s&vrs=%s";
    /**
     * Twenty-one slots ending extra; the F variant appends vrs for twenty-two.
     */
    public static final String FIELDS_EVENT_E_URL = URL_PREFIX + "t=11&ct=fieldsevente&sendType=%s&column=%s&block=%s&from=%s&data=%s&value=%s&islogin=%s&isPlayerEvent=%s&bstp=%s&res=%s&sr=%s&rpn=%s&brn=%s&qpid=%s&prel=%s&vip=%s&svip=%s&subt=%s&vt=%s&dy=%s&extra=%s";
    public static final String FIELDS_EVENT_F_URL = URL_PREFIX + "t=11&ct=fieldseventf&sendType=%s&column=%s&block=%s&from=%s&data=%s&value=%s&islogin=%s&isPlayerEvent=%s&bstp=%s&res=%s&sr=%s&rpn=%s&brn=%s&qpid=%s&prel=%s&vip=%s&svip=%s&subt=%s&vt=%s&dy=%s&extra=%s&vrs=%s";
    public static final String ALBUM_INT_EVENT_URL = URL_PREFIX + "t=11&ct=albumintevent&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&f6=%s";
    public static final String ALBUM_INT_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumintextraevent&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&extra2=%s&extra=%s";
    public static final String ALBUM_INT_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=albumintflagevent&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&event=%s&block=%s&from=%s&isPlayerEvent=%s";
    /**
     * Ten slots; the D, E and F variants grow to fifteen, twenty-two and twenty-three.
     */
    public static final String INT_FLAG_FIELDS_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=intflagfieldsextraevent&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&isPlayerEvent=%s&res=%s";
    public static final String INT_FLAG_FIELDS_EVENT_D_URL = URL_PREFIX + "t=11&ct=intflagfieldseventd&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&isPlayerEvent=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&vrs=%s&sr=%s";
    public static final String INT_FLAG_FIELDS_EVENT_E_URL = URL_PREFIX + "t=11&ct=intflagfieldsevente&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&isPlayerEvent=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&vrs=%s&sr=%s&rpn=%s&brn=%s&qpid=%s&prel=%s&vip=%s&svip=%s&subt=%s";
    public static final String INT_FLAG_FIELDS_EVENT_F_URL = URL_PREFIX + "t=11&ct=intflagfieldseventf&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&isPlayerEvent=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&vrs=%s&sr=%s&rpn=%s&brn=%s&qpid=%s&prel=%s&vip=%s&svip=%s&subt=%s&dy=%s";
    /**
     * Nine slots with id fourth; the D variant has thirteen.
     */
    public static final String ALBUM_INT_EVENT_C_URL = URL_PREFIX + "t=11&ct=albuminteventc&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&event=%s&block=%s&from=%s&data=%s";
    public static final String ALBUM_INT_EVENT_D_URL = URL_PREFIX + "t=11&ct=albuminteventd&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&event=%s&block=%s&from=%s&islogin=%s&seatc=%s&res=%s&hcDyn=%s&isPlayerEvent=%s";
    /**
     * Fourteen slots ending r; D keeps the first thirteen and appends vrs, sr in place of r, and E
     * and F grow to twenty-two and twenty-three.
     */
    public static final String INT_FIELDS_EVENT_C_URL = URL_PREFIX + "t=11&ct=intfieldseventc&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&isPlayerEvent=%s&r=%s";
    public static final String INT_FIELDS_EVENT_D_URL = URL_PREFIX + "t=11&ct=intfieldseventd&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&isPlayerEvent=%s&vrs=%s&sr=%s";
    public static final String INT_FIELDS_EVENT_E_URL = URL_PREFIX + "t=11&ct=intfieldsevente&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&isPlayerEvent=%s&vrs=%s&sr=%s&rpn=%s&brn=%s&qpid=%s&prel=%s&vip=%s&svip=%s&subt=%s";
    public static final String INT_FIELDS_EVENT_F_URL = URL_PREFIX + "t=11&ct=intfieldseventf&sendType=%s&column=%s&block=%s&id=%s&extra=%s&value=%s&source=%s&islogin=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&isPlayerEvent=%s&vrs=%s&sr=%s&rpn=%s&brn=%s&qpid=%s&prel=%s&vip=%s&svip=%s&subt=%s&cputs=%s";
    /**
     * Same slot order as ALBUM_INT_EVENT_URL.
     */
    public static final String ALBUM_INT_EVENT_B_URL = URL_PREFIX + "t=11&ct=albuminteventb&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&f6=%s";
    public static final String ALBUM_INT_EVENT_B_EXTRA_URL = URL_PREFIX + "t=11&ct=albuminteventbextra&c1=%s&ra=%s&r=%s&id=%s&sendType=%s&extra2=%s&extra=%s";
    /**
     * Ten slots, ppqagentfrom first and bsv last.
     */
    public static final String DEVICE_FIELDS_EVENT_URL = URL_PREFIX + "t=11&ct=devicefieldsevent&ppqagentfrom=%s&sendType=%s&column=%s&value=%s&identify=%s&userNo=%s&fSrv=%s&fSysVer=%s&did=%s&bsv=%s";
    /**
     * Twenty-one slots, ctime first.
     */
    public static final String FIELDS_EVENT_G_URL = URL_PREFIX + "t=11&ct=fieldseventg&ctime=%s&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&cursrc=%s&isPlayerEvent=%s&extra1=%s&extra2=%s&extra3=%s&datFrom=%s&vrs=%s&vi=%s&rpn=%s&ppqagentfrom=%s&extra4=%s&fSrv=%s&fSysVer=%s&did=%s&bsv=%s";
    /**
     * Twenty-three slots, ctime first.
     */
    public static final String FIELDS_EVENT_H_URL = URL_PREFIX + "t=11&ct=fieldseventh&ctime=%s&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&cursrc=%s&isPlayerEvent=%s&extra1=%s&extra2=%s&datFrom=%s&vrs=%s&rpn=%s&rpn1=%s&vip=%s&publishFrom=%s&extra3=%s&fSrv=%s&fSysVer=%s&did=%s&bsv=%s&extra4=%s&extra5=%s";
    /**
     * Twenty-four slots: extra1 to extra9 come before fSrv, and extra10 to extra12 after bsv.
     */
    public static final String FIELDS_EVENT_I_URL = URL_PREFIX + "t=11&ct=fieldseventi&ctime=%s&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&cursrc=%s&isPlayerEvent=%s&extra1=%s&extra2=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&extra7=%s&extra8=%s&extra9=%s&fSrv=%s&fSysVer=%s&did=%s&bsv=%s&extra10=%s&extra11=%s&extra12=%s";
    /**
     * Ten slots starting at sendType.
     */
    public static final String FIELDS_EVENT_J_URL = URL_PREFIX + "t=11&ct=fieldseventj&sendType=%s&block=%s&tabSrc=%s&value=%s&hcDyn=%s&ctime=%s&fSrv=%s&fSysVer=%s&did=%s&bsv=%s";
    /**
     * Sixteen slots, FIELDS_SUFFIX_URL's eleven plus extra3 to extra7; FULL runs to extra14 for
     * twenty-three and FULL_EXTRA to extra15 for twenty-four.
     */
    public static final String FIELDS_SUFFIX_EXTENDED_URL = URL_PREFIX + "t=11&ct=fieldssuffixextended&sendType=%s&column=%s&block=%s&source=%s&hcDyn=%s&extra1=%s&extra2=%s&event=%s&value=%s&isPlayerEvent=%s&suffix=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&extra7=%s";
    public static final String FIELDS_SUFFIX_FULL_URL = URL_PREFIX + "t=11&ct=fieldssuffixfull&sendType=%s&column=%s&block=%s&source=%s&hcDyn=%s&extra1=%s&extra2=%s&event=%s&value=%s&isPlayerEvent=%s&suffix=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&extra7=%s&extra8=%s&extra9=%s&extra10=%s&extra11=%s&extra12=%s&extra13=%s&extra14=%s";
    public static final String FIELDS_SUFFIX_FULL_EXTRA_URL = URL_PREFIX + "t=11&ct=fieldssuffixfullextra&sendType=%s&column=%s&block=%s&source=%s&hcDyn=%s&extra1=%s&extra2=%s&event=%s&value=%s&isPlayerEvent=%s&suffix=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&extra7=%s&extra8=%s&extra9=%s&extra10=%s&extra11=%s&extra12=%s&extra13=%s&extra14=%s&extra15=%s";
    /**
     * Seven slots; the FLAG variant adds from and isPlayerEvent.
     */
    public static final String ALBUM_COLUMN_EVENT_URL = URL_PREFIX + "t=11&ct=albumcolumnevent&c1=%s&ra=%s&r=%s&sendType=%s&source=%s&column=%s&block=%s";
    public static final String ALBUM_COLUMN_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=albumcolumnflagevent&c1=%s&ra=%s&r=%s&sendType=%s&source=%s&column=%s&block=%s&from=%s&isPlayerEvent=%s";
    /**
     * Ten slots; EXTENDED appends extra3 to extra9 for seventeen, and FULL also extra10 for
     * eighteen.
     */
    public static final String COLUMN_FLAG_FIELDS_EXTRA_URL = URL_PREFIX + "t=11&ct=columnflagfieldsextra&sendType=%s&column=%s&block=%s&source=%s&value=%s&extra1=%s&extra2=%s&data=%s&isPlayerEvent=%s&extra=%s";
    public static final String COLUMN_FLAG_FIELDS_EXTENDED_URL = URL_PREFIX + "t=11&ct=columnflagfieldsextended&sendType=%s&column=%s&block=%s&source=%s&value=%s&extra1=%s&extra2=%s&data=%s&isPlayerEvent=%s&extra=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&extra7=%s&extra8=%s&extra9=%s";
    public static final String COLUMN_FLAG_FIELDS_FULL_URL = URL_PREFIX + "t=11&ct=columnflagfieldsfull&sendType=%s&column=%s&block=%s&source=%s&value=%s&extra1=%s&extra2=%s&data=%s&isPlayerEvent=%s&extra=%s&extra3=%s&extra4=%s&extra5=%s&extra6=%s&extra7=%s&extra8=%s&extra9=%s&extra10=%s";
    /**
     * Six slots; the FLAG, EXTRA and FULL variants take eight, nine and fifteen. The
     * ALBUM_LONG_*STRING* formats further down use identical slot lists and differ only in their
     * ct value.
     */
    public static final String ALBUM_LONG_FIELD_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongfieldevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&from=%s";
    public static final String ALBUM_LONG_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongflagevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&column=%s&from=%s&isPlayerEvent=%s";
    public static final String ALBUM_LONG_FLAG_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongflagextraevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&column=%s&from=%s&isPlayerEvent=%s&vrs=%s";
    public static final String ALBUM_LONG_FLAG_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongflagfullevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&column=%s&from=%s&isPlayerEvent=%s&sv=%s&res=%s&picType=%s&streamType=%s&inres=%s&cursrc=%s&extra=%s";
    /**
     * Fifteen slots; FULL appends seven more for twenty-two. The LONG_STRING_FIELDS formats share
     * these exact lists.
     */
    public static final String LONG_FLAG_FIELDS_EVENT_URL = URL_PREFIX + "t=11&ct=longflagfieldsevent&sendType=%s&column=%s&block=%s&elapse=%s&tabSrc=%s&value=%s&isPlayer=%s&rpn=%s&brn=%s&rghts=%s&prel=%s&vrs=%s&sv=%s&extra1=%s&isGoingDownload=%s";
    public static final String LONG_FLAG_FIELDS_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=longflagfieldsfullevent&sendType=%s&column=%s&block=%s&elapse=%s&tabSrc=%s&value=%s&isPlayer=%s&rpn=%s&brn=%s&rghts=%s&prel=%s&vrs=%s&sv=%s&extra1=%s&isGoingDownload=%s&qipuId=%s&dfp=%s&src=%s&subt=%s&feature=%s&tags=%s&extra2=%s";
    public static final String ALBUM_LONG_STRING_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongstringevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&from=%s";
    public static final String ALBUM_LONG_FLAG_STRING_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongflagstringevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&column=%s&from=%s&isPlayerEvent=%s";
    public static final String ALBUM_LONG_FLAG_STRING_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongflagstringextraevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&column=%s&from=%s&isPlayerEvent=%s&vrs=%s";
    public static final String ALBUM_LONG_FLAG_STRING_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=albumlongflagstringfullevent&c1=%s&ra=%s&r=%s&sendType=%s&elapse=%s&column=%s&from=%s&isPlayerEvent=%s&sv=%s&res=%s&picType=%s&streamType=%s&inres=%s&cursrc=%s&extra=%s";
    public static final String LONG_STRING_FIELDS_EVENT_URL = URL_PREFIX + "t=11&ct=longstringfieldsevent&sendType=%s&column=%s&block=%s&elapse=%s&tabSrc=%s&value=%s&isPlayer=%s&rpn=%s&brn=%s&rghts=%s&prel=%s&vrs=%s&sv=%s&extra1=%s&isGoingDownload=%s";
    public static final String LONG_STRING_FIELDS_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=longstringfieldsfullevent&sendType=%s&column=%s&block=%s&elapse=%s&tabSrc=%s&value=%s&isPlayer=%s&rpn=%s&brn=%s&rghts=%s&prel=%s&vrs=%s&sv=%s&extra1=%s&isGoingDownload=%s&qipuId=%s&dfp=%s&src=%s&subt=%s&feature=%s&tags=%s&extra2=%s";
    /**
     * Five slots, f5 last.
     */
    public static final String ALBUM_STRING_EVENT_URL = URL_PREFIX + "t=11&ct=albumstringevent&c1=%s&ra=%s&r=%s&sendType=%s&f5=%s";
    /**
     * Six slots with id last; the FIELDS variant takes four.
     */
    public static final String INT_STRING_EVENT_URL = URL_PREFIX + "t=11&ct=intstringevent&c1=%s&ra=%s&r=%s&sendType=%s&column=%s&id=%s";
    public static final String INT_STRING_FIELDS_EVENT_URL = URL_PREFIX + "t=11&ct=intstringfieldsevent&sendType=%s&column=%s&block=%s&id=%s";
    /**
     * Six slots: sendType, column, block, value, source, isPlay; STRING_FLAG_EVENT_B_URL has the
     * identical list, and EXTRA appends areab.
     */
    public static final String STRING_FLAG_EVENT_URL = URL_PREFIX + "t=11&ct=stringflagevent&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s";
    public static final String STRING_FLAG_EXTRA_EVENT_URL = URL_PREFIX + "t=11&ct=stringflagextraevent&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s&areab=%s";
    /**
     * Fourteen slots, vrs first of the eight after isPlay.
     */
    public static final String STRING_FLAG_FULL_EVENT_URL = URL_PREFIX + "t=11&ct=stringflagfullevent&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s&vrs=%s&sv=%s&svip=%s&cc=%s&vip=%s&c2=%s&vd=%s&vaiq=%s";
    public static final String STRING_FLAG_EVENT_B_URL = URL_PREFIX + "t=11&ct=stringflageventb&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s";
    public static final String STRING_FLAG_EVENT_C_URL = URL_PREFIX + "t=11&ct=stringflageventc&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s&sv=%s";
    /**
     * Also fourteen, but the eight after isPlay start with sv and include v1 and acc, so arguments
     * built for FULL do not fit.
     */
    public static final String STRING_FLAG_EVENT_D_URL = URL_PREFIX + "t=11&ct=stringflageventd&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s&sv=%s&svip=%s&cc=%s&vip=%s&v1=%s&c2=%s&acc=%s&vd=%s";
    public static final String STRING_FLAG_EVENT_E_URL = URL_PREFIX + "t=11&ct=stringflagevente&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s&res=%s&rSeatc=%s&picType=%s&hcDyn=%s&vrs=%s&rpn=%s";
    /**
     * Nineteen slots, venc last.
     */
    public static final String STRING_FLAG_EVENT_F_URL = URL_PREFIX + "t=11&ct=stringflageventf&sendType=%s&column=%s&block=%s&value=%s&source=%s&isPlay=%s&sv=%s&svip=%s&cc=%s&vrs=%s&rpn=%s&hcDyn=%s&vip=%s&c2=%s&bookId=%s&qpid=%s&v1=%s&v2=%s&venc=%s";
    /**
     * Twenty-two slots; extra5 to extra7 follow isLogin with no extra3 or extra4 slot, and areab
     * is last.
     */
    public static final String TIMED_STRING_EVENT_URL = URL_PREFIX + "t=11&ct=timedstringevent&sendType=%s&column=%s&block=%s&value=%s&source=%s&data=%s&duration=%s&extra1=%s&extra2=%s&metaSource=%s&streamType=%s&isLogin=%s&extra5=%s&extra6=%s&extra7=%s&playerPingbackTime=%s&autoZoom=%s&testSub=%s&cursrc=%s&vrs=%s&sessionDuration=%s&areab=%s";
    public static final String STRING_FIELDS_EVENT_C_URL = URL_PREFIX + "t=11&ct=stringfieldseventc&sendType=%s&column=%s&block=%s&value=%s&data=%s&from=%s&islogin=%s&isPlayerEvent=%s&rSeatc=%s&picType=%s&hcDyn=%s&streamType=%s&res=%s&cursrc=%s";
    /**
     * Twenty-one slots starting with blockType, not sendType.
     */
    public static final String STRING_FIELDS_EVENT_D_URL = URL_PREFIX + "t=11&ct=stringfieldseventd&blockType=%s&block=%s&value=%s&from=%s&seatc=%s&data=%s&res=%s&isPlayerEvent=%s&picType=%s&hcDyn=%s&streamType=%s&resid=%s&loginType=%s&cursrc=%s&vip=%s&vrs=%s&rpn=%s&bstp=%s&nextl=%s&dfp=%s&prel=%s";

    /**
     * Returns deviceId as last assigned, the empty string until then.
     */
    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * 0 when context is null or when the package lookup throws, for example if the package is not
     * found; a real version code comes back only with a context set.
     */
    public static int getVersionCode() {
        if (context == null) return 0;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Delegates to getTotalMemory on the same-named PingbackConfig class of the sibling pingback
     * package, so both report one figure.
     */
    public static String getMemoryInfo() {
        return com.velreren.video.qiyipingback2.PingbackConfig.getTotalMemory();
    }

    /**
     * Processors the JVM reports as available right now; the value is not cached here and may
     * differ between calls.
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
