/*
 * Builds pingback request URLs from URL templates held in PingbackConfig and from ordered arrays
 * of string values. It then either hands each URL to the inherited sendPingback or, in the
 * buildAlbumUrl and buildUrl methods, returns it. Methods that take an Album go through
 * sendWithAlbum, which drops the call on a null album and otherwise uses buildAlbumParams to put
 * three album-derived values ahead of the caller's values; the other send methods give their own
 * array straight to formatUrl. Booleans become "1" or "0" and numbers become decimal strings
 * before entering an array, and some methods also append four device values read at call time.
 * formatUrl receives values by array position, so the array order, not the parameter names,
 * decides the output, and the build methods overwrite the shared static PingbackConfig.lastUrl on
 * each call.
 */
package com.velreren.video.qiyipingback;

import com.velreren.tvapi.tv2.model.Album;

/**
 * 回传内容类
 */
public final class PingbackSender3 extends PingbackSender {

    /**
     * Sends to ALBUM_EVENT_URL with DEFAULT_VALUE filling the third caller slot; once
     * sendWithAlbum adds the three album values, formatUrl receives six values in the order chnId,
     * PLATFORM_ID, tvQid, sendType, event, DEFAULT_VALUE.
     */
    public static void sendAlbumEvent(Album album, String sendType, String event) {
        sendWithAlbum(PingbackConfig.ALBUM_EVENT_URL, album, new String[] { sendType, event,
                PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * Uses the same template as sendAlbumEvent and passes the same number of values, but extra
     * takes the slot where that method puts DEFAULT_VALUE.
     */
    public static void sendAlbumEventWithExtra(Album album, String sendType, String event,
            String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_EVENT_URL, album, new String[] { sendType, event, extra });
    }

    /**
     * Five caller values become eight once the album values are added, the same count that
     * sendFieldsEvent passes to ALBUM_FLAG_EVENT_URL without an album.
     */
    public static void sendAlbumEventWithFlag(Album album, String sendType, String event,
            String column, String from, boolean isPlayerEvent) {
        // The player flag is always sent as the text "1" or "0", never as "true" or "false"; every
        // boolean in this class follows this convention.
        String f = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_FLAG_EVENT_URL, album, new String[] { sendType, event,
                column, from, f });
    }

    /**
     * Same template as sendAlbumEventWithFlag but with no album, so there is no null check and the
     * call always reaches sendPingback. The eight values are passed in parameter order, and
     * sendType, column and block stand at indexes 0 to 2, where the album variant has its album
     * values.
     */
    public static void sendFieldsEvent(String sendType, String column, String block, String from,
            String value, String position, String data, boolean isPlayerEvent) {
        String i = isPlayerEvent ? "1" : "0";
        sendPingback(formatUrl(PingbackConfig.ALBUM_FLAG_EVENT_URL, new Object[] { sendType, column,
                block, from, value, position, data, i }));
    }

    /**
     * Sends sixteen values to EXTENDED_FIELDS_EVENT_URL: the eight values of sendFieldsEvent in
     * the same order, then playerStat through hcDyn exactly as given.
     */
    public static void sendExtendedFieldsEvent(String sendType, String column, String block,
            String from, String value, String position, String data, boolean isPlayerEvent,
            String playerStat, String playSource, String datFrom, String catSrc, String res,
            String rSeatc, String picType, String hcDyn) {
        String i = isPlayerEvent ? "1" : "0";
        sendPingback(formatUrl(PingbackConfig.EXTENDED_FIELDS_EVENT_URL, new Object[] { sendType,
                column, block, from, value, position, data, i, playerStat, playSource, datFrom,
                catSrc, res, rSeatc, picType, hcDyn }));
    }

    /**
     * Returns the URL instead of sending it. The album is not null-checked here, so a null album
     * still produces a URL, with empty strings for the channel id and tvQid from buildAlbumParams.
     * Two empty strings fill the last two caller slots.
     */
    public static String buildAlbumUrl(Album album, String sendType) {
        Object[] params = buildAlbumParams(album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE, "", "" });
        String url = formatUrl(PingbackConfig.ALBUM_URL, params);
        // Stores the full URL with common parameters in the shared static lastUrl. Every build
        // method overwrites this field, so after several calls it holds only the most recent URL.
        PingbackConfig.lastUrl = appendCommonParams(url);
        // appendCommonParams runs a second time, and String.replace then removes every occurrence
        // of "&t=8" and of URL_PREFIX. For example, with URL_PREFIX written as P, the string
        // P+"x?a=1&t=8&b=2" comes back as "x?a=1&b=2", while lastUrl keeps the unstripped form.
        return appendCommonParams(url).replace("&t=8", "").replace(
                PingbackConfig.URL_PREFIX, "");
    }

    /**
     * Same flow as buildAlbumUrl, but with extra as a fifth caller value and the ALBUM_EXTRA_URL
     * template. lastUrl and the stripped return value are handled the same way.
     */
    public static String buildAlbumUrlWithExtra(Album album, String sendType, String extra) {
        Object[] params = buildAlbumParams(album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE, "", "", extra });
        String url = formatUrl(PingbackConfig.ALBUM_EXTRA_URL, params);
        PingbackConfig.lastUrl = appendCommonParams(url);
        return appendCommonParams(url).replace("&t=8", "").replace(
                PingbackConfig.URL_PREFIX, "");
    }

    /**
     * Identical to buildAlbumUrlWithExtra except that pos fills the second caller slot, which that
     * method fills with DEFAULT_VALUE.
     */
    public static String buildAlbumUrlWithSource(Album album, String sendType, String extra,
            String pos) {
        Object[] params = buildAlbumParams(album, new String[] { sendType, pos, "", "", extra });
        String url = formatUrl(PingbackConfig.ALBUM_EXTRA_URL, params);
        PingbackConfig.lastUrl = appendCommonParams(url);
        return appendCommonParams(url).replace("&t=8", "").replace(
                PingbackConfig.URL_PREFIX, "");
    }

    /**
     * Ten values reach ALBUM_FLAG_URL: the three album values, then sendType, column, two empty
     * strings, source, event and the "1"/"0" flag.
     */
    public static String buildAlbumUrlWithFlag(Album album, String sendType, String source,
            String column, String event, boolean isPlayerEvent) {
        String i = isPlayerEvent ? "1" : "0";
        Object[] params = buildAlbumParams(album, new String[] { sendType, column, "", "", source,
                event, i });
        String url = formatUrl(PingbackConfig.ALBUM_FLAG_URL, params);
        PingbackConfig.lastUrl = appendCommonParams(url);
        return appendCommonParams(url).replace("&t=8", "").replace(
                PingbackConfig.URL_PREFIX, "");
    }

    /**
     * Album-free counterpart of buildAlbumUrlWithFlag on the same template, also with ten values.
     * hcDyn sits fifth, ahead of the two empty strings, and value comes after event and before the
     * flag.
     */
    public static String buildUrlFromFields(String sendType, String column, String block,
            String source, String event, String hcDyn, String value, boolean isPlayerEvent) {
        String i = isPlayerEvent ? "1" : "0";
        String url = formatUrl(PingbackConfig.ALBUM_FLAG_URL, new Object[] { sendType, column,
                block, source, hcDyn, "", "", event, value, i });
        PingbackConfig.lastUrl = appendCommonParams(url);
        return appendCommonParams(url).replace("&t=8", "").replace(PingbackConfig.URL_PREFIX,
                "");
    }

    /**
     * Extends buildUrlFromFields with suffix as an eleventh value on FIELDS_SUFFIX_URL; the
     * lastUrl update and the stripping of "&t=8" and URL_PREFIX are the same.
     */
    public static String buildUrlWithSuffix(String sendType, String column, String block,
            String source, String event, String hcDyn, String value, boolean isPlayerEvent,
            String suffix) {
        String i = isPlayerEvent ? "1" : "0";
        String url = formatUrl(PingbackConfig.FIELDS_SUFFIX_URL, new Object[] { sendType, column,
                block, source, hcDyn, "", "", event, value, i, suffix });
        PingbackConfig.lastUrl = appendCommonParams(url);
        return appendCommonParams(url).replace("&t=8", "").replace(
                PingbackConfig.URL_PREFIX, "");
    }

    /**
     * duration goes in the second caller slot as a decimal string (1500L becomes "1500", and a
     * negative value keeps its minus sign), followed by DEFAULT_VALUE.
     */
    public static void sendAlbumLongEvent(Album album, String sendType, long duration) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_EVENT_URL, album, new String[] { sendType,
                String.valueOf(duration), PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * Four caller values after the album ones, in this order: sendType, duration, DEFAULT_VALUE,
     * extra.
     */
    public static void sendAlbumLongEventWithExtra(Album album, String sendType, long duration,
            String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_EXTRA_EVENT_URL, album, new String[] { sendType,
                String.valueOf(duration), PingbackConfig.DEFAULT_VALUE, extra });
    }

    /**
     * Same template as sendAlbumLongEventWithExtra, but the extras are placed in reverse of their
     * parameter order: extra2 takes the DEFAULT_VALUE slot and extra1 goes last.
     */
    public static void sendAlbumLongEventWithTwoExtras(Album album, String sendType, long duration,
            String extra1, String extra2) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_EXTRA_EVENT_URL, album, new String[] { sendType,
                String.valueOf(duration), extra2, extra1 });
    }

    /**
     * The array order differs from the parameter list, with from placed before ctime;
     * sendLongFieldsEvent sends nine values to this same template without an album.
     */
    public static void sendAlbumLongEventWithFlag(Album album, String sendType, long duration,
            String ctime, String from, String sendAdr, boolean isPlayerEvent) {
        String f = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_LONG_EVENT_WITH_FLAG_URL, album, new String[] {
                sendType, String.valueOf(duration), from, ctime, sendAdr, f });
    }

    /**
     * Field-only counterpart of sendAlbumLongEventWithFlag, with nine values on the same template.
     * haibaoResId is placed before tabSrc, the reverse of their parameter order.
     */
    public static void sendLongFieldsEvent(String type, String block, String subType,
            String extras, long duration, String tabSrc, String haibaoResId,
            String ctime, boolean isPlaying) {
        String p = isPlaying ? "1" : "0";
        Object[] parameters = {
                type, block, subType, extras, String.valueOf(duration), haibaoResId, tabSrc,
                ctime, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_LONG_EVENT_WITH_FLAG_URL, parameters));
    }
    
    /**
     * Appends hcDyn as a tenth value and sends to LONG_FIELDS_SUFFIX_EVENT_URL; the first nine
     * values match sendLongFieldsEvent.
     */
    public static void sendLongFieldsEventWithSuffix(String type, String block, String subType,
            String extras, long duration, String tabSrc, String haibaoResId,
            String ctime, boolean isPlaying, String hcDyn) {
        String p = isPlaying ? "1" : "0";
        Object[] parameters = {
                type, block, subType, extras, String.valueOf(duration), haibaoResId, tabSrc,
                ctime, p, hcDyn
        };
        sendPingback(formatUrl(PingbackConfig.LONG_FIELDS_SUFFIX_EVENT_URL, parameters));
    }
    
    /**
     * Takes the nine values of sendLongFieldsEvent, adds bstp through picType, then the four
     * device values, for nineteen in all.
     */
    public static void sendLongFieldsEventWithDevice(String type, String block, String subType,
            String extras, long duration, String tabSrc, String haibaoResId,
            String ctime, boolean isPlaying, String bstp, String islogin, String cursrc,
            String res, String rSeatc, String picType) {
        String p = isPlaying ? "1" : "0";
        // The four device values are read again on every call and are always appended in this
        // order: the Android release string, the property under DEVICE_PROPERTY_KEY, the device
        // id, and the version code converted to a string.
        String fOsv = android.os.Build.VERSION.RELEASE;
        String fSrv = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String fDid = PingbackConfig.getDeviceId();
        String fBsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                type, block, subType, extras, String.valueOf(duration), haibaoResId, tabSrc,
                ctime, p, bstp, islogin, cursrc, res, rSeatc, picType,
                fOsv, fSrv, fDid, fBsv
        };
        sendPingback(formatUrl(PingbackConfig.LONG_FIELDS_DEVICE_EVENT_URL, parameters));
        
    }
    
    /**
     * The first nineteen values match sendLongFieldsEventWithDevice, including the device group at
     * indexes 15 to 18; hcDyn through vrs follow, for twenty-six values.
     */
    public static void sendLongFieldsEventWithDeviceExtended(String type, String block,
            String subType, String extras, long duration, String tabSrc, String haibaoResId,
            String ctime, boolean isPlaying, String bstp, String islogin, String cursrc,
            String res, String rSeatc, String picType, String hcDyn, String fRpn, String fBrn,
            String nextl, String prel, String fSr, String vrs) {
        String p = isPlaying ? "1" : "0";
        String fOsv = android.os.Build.VERSION.RELEASE;
        String fSrv = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String fDid = PingbackConfig.getDeviceId();
        String fBsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                type, block, subType, extras, String.valueOf(duration), haibaoResId, tabSrc,
                ctime, p, bstp, islogin, cursrc, res, rSeatc, picType,
                fOsv, fSrv, fDid, fBsv, hcDyn, fRpn, fBrn,
                nextl, prel, fSr, vrs
        };
        sendPingback(formatUrl(PingbackConfig.LONG_FIELDS_DEVICE_EXTENDED_EVENT_URL, parameters));
    }
    
    /**
     * Same as sendLongFieldsEventWithDeviceExtended plus sv after vrs, for twenty-seven values on
     * LONG_FIELDS_FULL_EVENT_URL.
     */
    public static void sendLongFieldsEventFull(String type, String block, String subType,
            String extras, long duration, String tabSrc, String haibaoResId,
            String ctime, boolean isPlaying, String bstp, String islogin, String cursrc,
            String res, String rSeatc, String picType, String hcDyn, String fRpn, String fBrn,
            String nextl, String prel, String fSr, String vrs, String sv) {
        String p = isPlaying ? "1" : "0";
        String fOsv = android.os.Build.VERSION.RELEASE;
        String fSrv = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String fDid = PingbackConfig.getDeviceId();
        String fBsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                type, block, subType, extras, String.valueOf(duration), haibaoResId, tabSrc,
                ctime, p, bstp, islogin, cursrc, res, rSeatc, picType,
                fOsv, fSrv, fDid, fBsv, hcDyn, fRpn, fBrn,
                nextl, prel, fSr, vrs, sv
        };
        sendPingback(formatUrl(PingbackConfig.LONG_FIELDS_FULL_EVENT_URL, parameters));
    }
    
    /**
     * Here the numeric id comes first, ahead of sendType, unlike the album methods above that lead
     * with sendType; id is written with String.valueOf.
     */
    public static void sendAlbumIdEvent(Album album, long id, String sendType) {
        sendWithAlbum(PingbackConfig.ALBUM_ID_EVENT_URL, album, new String[] {
                String.valueOf(id), sendType, PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * Adds extra after DEFAULT_VALUE and uses the separate ALBUM_ID_EXTRA_EVENT_URL template.
     */
    public static void sendAlbumIdEventWithExtra(Album album, long id, String sendType, String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_ID_EXTRA_EVENT_URL, album, new String[] {
                String.valueOf(id), sendType, PingbackConfig.DEFAULT_VALUE, extra });
    }
    
    /**
     * Passes the same three caller values as sendAlbumEvent, but to ALBUM_EVENT_B_URL.
     */
    public static void sendAlbumEventB(Album album, String sendType, String event) {
        sendWithAlbum(PingbackConfig.ALBUM_EVENT_B_URL, album, new String[] { sendType, event,
                PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * duration goes fourth, after DEFAULT_VALUE, unlike the long-event methods, where it is
     * second.
     */
    public static void sendAlbumTimedEvent(Album album, String sendType, String block,
            long duration) {
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_URL, album, new String[] { sendType, block,
                PingbackConfig.DEFAULT_VALUE, String.valueOf(duration) });
    }

    /**
     * Adds extra as the fifth caller value on the separate timed extra template.
     */
    public static void sendAlbumTimedEventWithExtra(Album album, String sendType, String block,
            long duration, String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EXTRA_EVENT_URL, album, new String[] { sendType,
                block, PingbackConfig.DEFAULT_VALUE, String.valueOf(duration), extra });
    }
    
    /**
     * Same template as sendAlbumTimedEventWithExtra, but extra2 fills the DEFAULT_VALUE slot and
     * extra1 goes last, so the two extras appear in reverse of their parameter order.
     */
    public static void sendAlbumTimedEventWithTwoExtras(Album album, String sendType, String block,
            long duration, String extra1, String extra2) {
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EXTRA_EVENT_URL, album, new String[] { sendType,
                block, extra2, String.valueOf(duration), extra1 });
    }

    /**
     * source fills the third slot and cursrc follows extra, with the flag last, giving seven
     * caller values.
     */
    public static void sendAlbumTimedEventWithFlag(Album album, String sendType, String block,
            long duration, String extra, String source, String cursrc, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_FLAG_EVENT_URL, album, new String[] { sendType,
                block, source, String.valueOf(duration), extra, cursrc, p });
    }

    /**
     * Same seven values as sendAlbumTimedEventWithFlag, with datFrom appended after the flag, on a
     * separate template.
     */
    public static void sendAlbumTimedEventWithFlagAndExtra(Album album, String sendType,
            String block, long duration, String extra, String source, String cursrc,
            boolean isPlayerEvent, String datFrom) {
        String p = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_FLAG_EXTRA_EVENT_URL, album, new String[] {
                sendType, block, source, String.valueOf(duration), extra, cursrc, p, datFrom });
    }

    /**
     * DEFAULT_VALUE fills the third slot, and extra1 and extra2 follow duration in parameter
     * order.
     */
    public static void sendAlbumTimedEventB(Album album, String sendType, String block,
            long duration, String extra1, String extra2) {
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_B_URL, album, new String[] { sendType, block,
                PingbackConfig.DEFAULT_VALUE, String.valueOf(duration), extra1, extra2 });
    }
    
    /**
     * Same template as sendAlbumTimedEventB, but extra3 fills the DEFAULT_VALUE slot, while extra1
     * and extra2 follow duration as there.
     */
    public static void sendAlbumTimedEventC(Album album, String sendType, String block,
            long duration, String extra1, String extra2, String extra3) {
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_B_URL, album, new String[] { sendType, block,
                extra3, String.valueOf(duration), extra1, extra2 });
    }
    
    /**
     * extra2 fills the third slot and extra1 follows duration, then extra3 to extra5 in order, for
     * eight caller values.
     */
    public static void sendAlbumTimedEventD(Album album, String sendType, String block,
            long duration, String extra1, String extra2, String extra3, String extra4, 
            String extra5) {
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_D_URL, album, new String[] { sendType, block,
                extra2, String.valueOf(duration), extra1, extra3, extra4, extra5 });
    }
    
    /**
     * Uses the ordering of sendAlbumTimedEventD plus extra6 and the isPlaying flag, ten caller
     * values. sendAlbumTimedEventWithTwoFlags passes thirteen values to this same template without
     * an album, matching the count.
     */
    public static void sendAlbumTimedEventE(Album album, String sendType, String block,
            long duration, String extra1, String extra2, String extra3, String extra4, 
            String extra5, String extra6, boolean isPlaying) {
        String p = isPlaying? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_E_URL, album, new String[] { sendType, block,
                extra2, String.valueOf(duration), extra1, extra3, extra4, extra5, extra6, p });
    }
    
    /**
     * Uses the ordering of sendAlbumTimedEventD without extra5, for seven caller values on
     * ALBUM_TIMED_EVENT_F_URL.
     */
    public static void sendAlbumTimedEventF(Album album, String sendType, String block,
            long duration, String extra1, String extra2, String extra3, String extra4) {
        String[] parameter = {
                sendType, block, extra2, String.valueOf(duration),
                extra1, extra3, extra4
        };
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_F_URL, album, parameter);    
    }
    
    /**
     * Uses the ordering of sendAlbumTimedEventD with the isPlaying flag appended, nine caller
     * values.
     */
    public static void sendAlbumTimedEventG(Album album, String sendType, String block,
            long duration, String extra1, String extra2, String extra3, String extra4, 
            String extra5, boolean isPlaying) {
        String p = isPlaying? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_TIMED_EVENT_G_URL, album, new String[] { sendType, block,
                extra2, String.valueOf(duration), extra1, extra3, extra4, extra5, p });
    }
    
    /**
     * Thirteen album-free values on the template of sendAlbumTimedEventE. ctime is placed before
     * duration even though it follows duration in the parameter list, and the flag is last.
     */
    public static void sendAlbumTimedEventWithTwoFlags(String sendType, String block,
            String tabSrc, String value, String hcDyn, long duration, String extra,
            String ctime, String bstp, String res, String picType, String streamType,
            boolean isPlayerEvent) {
        String p = isPlayerEvent? "1" : "0";
        Object[] parameters = {
                sendType, block, tabSrc, value, hcDyn, ctime, String.valueOf(duration),
                extra, bstp, res, picType, streamType, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_TIMED_EVENT_E_URL, parameters));
    }
    
    /**
     * Takes the thirteen values of sendAlbumTimedEventWithTwoFlags, adds vrs, and sends to
     * TIMED_FIELDS_EXTRA_EVENT_URL.
     */
    public static void sendTimedFieldsEventWithExtra(String sendType, String block,
            String tabSrc, String value, String hcDyn, long duration, String extra,
            String ctime, String bstp, String res, String picType, String streamType,
            boolean isPlayerEvent, String vrs) {
        String p = isPlayerEvent? "1" : "0";
        Object[] parameters = {
                sendType, block, tabSrc, value, hcDyn, ctime, String.valueOf(duration),
                extra, bstp, res, picType, streamType, p, vrs
        };
        sendPingback(formatUrl(PingbackConfig.TIMED_FIELDS_EXTRA_EVENT_URL, parameters));
    }
    
    /**
     * The thirteen base values are followed by cursrc, islogin and the four device values,
     * nineteen in all.
     */
    public static void sendTimedFieldsEventWithDevice(String sendType, String block,
            String tabSrc, String value, String hcDyn, long duration, String extra,
            String ctime, String bstp, String res, String picType, String streamType,
            boolean isPlayerEvent, String cursrc, String islogin) {
        String p = isPlayerEvent? "1" : "0";
        String fOsv = android.os.Build.VERSION.RELEASE;
        String fSrv = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String fDid = PingbackConfig.getDeviceId();
        String fBsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                sendType, block, tabSrc, value, hcDyn, ctime, String.valueOf(duration),
                extra, bstp, res, picType, streamType, p, cursrc, islogin,
                fOsv, fSrv, fDid, fBsv
        };
        sendPingback(formatUrl(PingbackConfig.TIMED_FIELDS_DEVICE_EVENT_URL, parameters));
    }
    
    /**
     * Same nineteen values as sendTimedFieldsEventWithDevice, with isCount as a twentieth value
     * after the device group.
     */
    public static void sendTimedFieldsEventWithDeviceFlag(String sendType, String block,
            String tabSrc, String value, String hcDyn, long duration, String extra,
            String ctime, String bstp, String res, String picType, String streamType,
            boolean isPlayerEvent, String cursrc, String islogin, boolean isCount) {
        String p = isPlayerEvent? "1" : "0";
        String fOsv = android.os.Build.VERSION.RELEASE;
        String fSrv = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String fDid = PingbackConfig.getDeviceId();
        String fBsv = String.valueOf(PingbackConfig.getVersionCode());
        // isCount follows the same "1"/"0" convention as the player flag.
        String is = isCount ? "1" : "0";
        Object[] parameters = {
                sendType, block, tabSrc, value, hcDyn, ctime, String.valueOf(duration),
                extra, bstp, res, picType, streamType, p, cursrc, islogin,
                fOsv, fSrv, fDid, fBsv, is
        };
        sendPingback(formatUrl(PingbackConfig.TIMED_FIELDS_DEVICE_FLAG_EVENT_URL, parameters));
    }
    
    /**
     * Takes the twenty values of sendTimedFieldsEventWithDeviceFlag, then rpn through sv,
     * twenty-seven in all.
     */
    public static void sendTimedFieldsEventFull(String sendType, String block,
            String tabSrc, String value, String hcDyn, long duration, String extra,
            String ctime, String bstp, String res, String picType, String streamType,
            boolean isPlayerEvent, String cursrc, String islogin, boolean isCount, String rpn, 
            String brn, String nextl, String prel, String sr, String vrs, String sv) {
        String p = isPlayerEvent? "1" : "0";
        String fOsv = android.os.Build.VERSION.RELEASE;
        String fSrv = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String fDid = PingbackConfig.getDeviceId();
        String fBsv = String.valueOf(PingbackConfig.getVersionCode());
        String is = isCount ? "1" : "0";
        Object[] parameters = {
                sendType, block, tabSrc, value, hcDyn, ctime, String.valueOf(duration),
                extra, bstp, res, picType, streamType, p, cursrc, islogin,
                fOsv, fSrv, fDid, fBsv, is, rpn, brn, nextl, prel, sr, vrs, sv
        };
        sendPingback(formatUrl(PingbackConfig.TIMED_FIELDS_FULL_EVENT_URL, parameters));
    }
    
    /**
     * Only two caller values, sendType and DEFAULT_VALUE, so formatUrl receives five with the
     * album values.
     */
    public static void sendAlbumSimpleEvent(Album album, String sendType) {
        sendWithAlbum(PingbackConfig.ALBUM_SIMPLE_EVENT_URL, album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * DEFAULT_VALUE sits between sendType and column; sendAlbumEventD uses the same template with
     * event in that slot.
     */
    public static void sendAlbumEventC(Album album, String sendType, String column) {
        sendWithAlbum(PingbackConfig.ALBUM_EVENT_C_URL, album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE, column });
    }
    
    /**
     * event goes second and column third, the reverse of their parameter order.
     */
    public static void sendAlbumEventD(Album album, String sendType, String column, String event) {
        sendWithAlbum(PingbackConfig.ALBUM_EVENT_C_URL, album, new String[] { sendType, event,
                column });
    }
    
    /**
     * Five caller values, eight with the album ones; sendFieldsEventB sends eight values to this
     * template without an album.
     */
    public static void sendAlbumEventE(Album album, String sendType, String column, String event,
            String from, boolean isPlayerEvent) {
        String p = isPlayerEvent? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_EVENT_E_URL, album, new String[] { sendType, event,
                column, from, p });
    }

    /**
     * data is placed before value, the reverse of their parameter order, and islogin comes just
     * before the flag.
     */
    public static void sendFieldsEventB(String sendType, String column, String block, String from,
            String value, String data, String islogin, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, from, data, value, islogin, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_EVENT_E_URL, parameters));
    }
    
    /**
     * Same eight values as sendFieldsEventB, with res appended, nine values, on
     * FIELDS_EVENT_C_URL.
     */
    public static void sendFieldsEventC(String sendType, String column, String block, String from,
            String value, String data, String islogin, boolean isPlayerEvent, String res) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, from, data, value, islogin, p, res
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_C_URL, parameters));
    }
    
    /**
     * The leading eight match sendFieldsEventB, then res through vrs follow, fourteen values.
     */
    public static void sendFieldsEventD(String sendType, String column, String block, String from,
            String value, String data, String islogin, boolean isPlayerEvent, String res, 
            String rSeatc, String picType, String hcDyn, String sr, String vrs) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, from, data, value, islogin, p, res, rSeatc,
                picType, hcDyn, sr, vrs
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_D_URL, parameters));
    }
    
    /**
     * Twenty-one values: the eight of sendFieldsEventB, then bstp, res and sr, then rpn through
     * extra in parameter order.
     */
    public static void sendFieldsEventE(String sendType, String column, String block, String from,
            String value, String data, String islogin, boolean isPlayerEvent, String bstp,
            String res, String sr, String rpn, String brn, String qpid, String prel, String vip,
            String svip, String subt, String vt, String dy, String extra) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, from, data, value, islogin, p, bstp, res, sr,
                rpn, brn, qpid, prel, vip, svip, subt, vt, dy, extra
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_E_URL, parameters));
    }
    
    /**
     * Same as sendFieldsEventE plus vrs, for twenty-two values.
     */
    public static void sendFieldsEventF(String sendType, String column, String block, String from,
            String value, String data, String islogin, boolean isPlayerEvent, String bstp,
            String res, String sr, String rpn, String brn, String qpid, String prel, String vip, 
            String svip, String subt, String vt, String dy, String extra, String vrs) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, from, data, value, islogin, p, bstp, res, sr,
                rpn, brn, qpid, prel, vip, svip, subt, vt, dy, extra, vrs
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_F_URL, parameters));
    }
    
    /**
     * The int id leads as a decimal string (-1 becomes "-1"), followed by sendType and
     * DEFAULT_VALUE.
     */
    public static void sendAlbumIntEvent(Album album, int id, String sendType) {
        sendWithAlbum(PingbackConfig.ALBUM_INT_EVENT_URL, album, new String[] {
                String.valueOf(id), sendType, PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * Adds extra after DEFAULT_VALUE on the int extra template.
     */
    public static void sendAlbumIntEventWithExtra(Album album, int id, String sendType, String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_INT_EXTRA_EVENT_URL, album, new String[] {
                String.valueOf(id), sendType, PingbackConfig.DEFAULT_VALUE, extra });
    }
    
    /**
     * Same template as sendAlbumIntEventWithExtra, but extra2 fills the DEFAULT_VALUE slot and
     * extra1 goes last.
     */
    public static void sendAlbumIntEventWithTwoExtras(Album album, int id, String sendType, 
            String extra1, String extra2) {
        sendWithAlbum(PingbackConfig.ALBUM_INT_EXTRA_EVENT_URL, album, new String[] {
                String.valueOf(id), sendType, extra2, extra1 });
    }
    
    /**
     * event goes before block, the reverse of their parameter order, and the flag is last: six
     * caller values, nine with the album ones.
     */
    public static void sendAlbumIntEventWithFlag(Album album, int id, String sendType, String block,
            String event, String from, boolean isPlayerEvent) {
        String flag = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_INT_FLAG_EVENT_URL, album, new String[] {
                String.valueOf(id), sendType, event, block, from, flag });
    }

    /**
     * Nine album-free values, the same count sendAlbumIntEventWithFlag sends to this template.
     * value is placed before source, the reverse of their parameter order.
     */
    public static void sendIntFlagFieldsEvent(String sendType, String column, String block, int id,
            String extra, String source, String value, String islogin, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_INT_FLAG_EVENT_URL, parameters));
    }

    /**
     * Same nine values as sendIntFlagFieldsEvent, with res appended, ten values.
     */
    public static void sendIntFlagFieldsEventWithExtra(String sendType, String column, String block,
            int id, String extra, String source, String value, String islogin,
            boolean isPlayerEvent, String res) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, p, res
        };
        sendPingback(formatUrl(PingbackConfig.INT_FLAG_FIELDS_EXTRA_EVENT_URL, parameters));
    }

    /**
     * Ten values as in sendIntFlagFieldsEventWithExtra, then rSeatc, picType, hcDyn, vrs and sr,
     * fifteen values.
     */
    public static void sendIntFlagFieldsEventD(String sendType, String column, String block,
            int id, String extra, String source, String value, String islogin,
            boolean isPlayerEvent, String res, String rSeatc, String picType, String hcDyn,
            String vrs, String sr) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, p, res,
                rSeatc, picType, hcDyn, vrs, sr
        };
        sendPingback(formatUrl(PingbackConfig.INT_FLAG_FIELDS_EVENT_D_URL, parameters));
    }

    /**
     * Fifteen values as in sendIntFlagFieldsEventD, then rpn through subt, twenty-two values.
     */
    public static void sendIntFlagFieldsEventE(String sendType, String column, String block,
            int id, String extra, String source, String value, String islogin,
            boolean isPlayerEvent, String res, String rSeatc, String picType, String hcDyn,
            String vrs, String sr, String rpn, String brn, String qpid, String prel, String vip,
            String svip, String subt) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, p, res,
                rSeatc, picType, hcDyn, vrs, sr, rpn, brn, qpid, prel, vip, svip, subt
        };
        sendPingback(formatUrl(PingbackConfig.INT_FLAG_FIELDS_EVENT_E_URL, parameters));
    }

    /**
     * Same as sendIntFlagFieldsEventE plus dy, twenty-three values.
     */
    public static void sendIntFlagFieldsEventF(String sendType, String column, String block,
            int id, String extra, String source, String value, String islogin,
            boolean isPlayerEvent, String res, String rSeatc, String picType, String hcDyn,
            String vrs, String sr, String rpn, String brn, String qpid, String prel, String vip,
            String svip, String subt, String dy) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, p, res,
                rSeatc, picType, hcDyn, vrs, sr, rpn, brn, qpid, prel, vip, svip, subt, dy
        };
        sendPingback(formatUrl(PingbackConfig.INT_FLAG_FIELDS_EVENT_F_URL, parameters));
    }
    
    /**
     * Six caller values ending in data, nine with the album ones, with event placed before block.
     */
    public static void sendAlbumIntEventC(Album album, int id, String sendType, String block,
            String event, String from, String data) {
        String[] parameters = {
                String.valueOf(id), sendType, event, block, from, data
        };
        sendWithAlbum(PingbackConfig.ALBUM_INT_EVENT_C_URL, album, parameters);
    }
    
    /**
     * Ten caller values ending in the flag, thirteen with the album ones; sendIntFieldsEventB
     * sends thirteen album-free values to the same template.
     */
    public static void sendAlbumIntEventD(Album album, int id, String sendType, String block,
            String event, String from, String islogin,
            String seatc, String res, String hcDyn, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                String.valueOf(id), sendType, event, block, from, islogin, seatc, res,
                hcDyn, p
        };
        sendWithAlbum(PingbackConfig.ALBUM_INT_EVENT_D_URL, album, parameters);
    }

    /**
     * Thirteen values; unlike sendIntFlagFieldsEvent, res comes right after islogin and the flag
     * goes last, after hcDyn.
     */
    public static void sendIntFieldsEventB(String sendType, String column, String block, int id,
            String extra, String source, String value, String islogin, String res,
            String rSeatc, String picType, String hcDyn, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, res,
                rSeatc, picType, hcDyn, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_INT_EVENT_D_URL, parameters));
    }
    
    /**
     * Same thirteen values as sendIntFieldsEventB, with r appended, fourteen.
     */
    public static void sendIntFieldsEventC(String sendType, String column, String block, int id,
            String extra, String source, String value, String islogin, String res,
            String rSeatc, String picType, String hcDyn, boolean isPlayerEvent, String r) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, res,
                rSeatc, picType, hcDyn, p, r
        };
        sendPingback(formatUrl(PingbackConfig.INT_FIELDS_EVENT_C_URL, parameters));
    }
    
    /**
     * vrs and sr follow the flag, for fifteen values.
     */
    public static void sendIntFieldsEventD(String sendType, String column, String block, int id,
            String extra, String source, String value, String islogin, String res,
            String rSeatc, String picType, String hcDyn, boolean isPlayerEvent, String vrs,
            String sr) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, res,
                rSeatc, picType, hcDyn, p, vrs, sr
        };
        sendPingback(formatUrl(PingbackConfig.INT_FIELDS_EVENT_D_URL, parameters));
    }
    
    /**
     * Fifteen values as in sendIntFieldsEventD, then rpn through subt, twenty-two values.
     */
    public static void sendIntFieldsEventE(String sendType, String column, String block, int id,
            String extra, String source, String value, String islogin, String res,
            String rSeatc, String picType, String hcDyn, boolean isPlayerEvent, String vrs,
            String sr, String rpn, String brn, String qpid, String prel, String vip,
            String svip, String subt) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, res,
                rSeatc, picType, hcDyn, p, vrs, sr, rpn, brn, qpid, prel, vip, svip, subt
        };
        sendPingback(formatUrl(PingbackConfig.INT_FIELDS_EVENT_E_URL, parameters));
    }
    
    /**
     * Same as sendIntFieldsEventE plus cputs, twenty-three values.
     */
    public static void sendIntFieldsEventF(String sendType, String column, String block, int id,
            String extra, String source, String value, String islogin, String res,
            String rSeatc, String picType, String hcDyn, boolean isPlayerEvent, String vrs,
            String sr, String rpn, String brn, String qpid, String prel, String vip,
            String svip, String subt, String cputs) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(id), extra, value, source, islogin, res,
                rSeatc, picType, hcDyn, p, vrs, sr, rpn, brn, qpid, prel, vip, svip, subt,
                cputs
        };
        sendPingback(formatUrl(PingbackConfig.INT_FIELDS_EVENT_F_URL, parameters));
    }
    
    /**
     * Same three caller values as sendAlbumIntEvent, on ALBUM_INT_EVENT_B_URL.
     */
    public static void sendAlbumIntEventB(Album album, int id, String sendType) {
        sendWithAlbum(PingbackConfig.ALBUM_INT_EVENT_B_URL, album, new String[] {
                String.valueOf(id), sendType, PingbackConfig.DEFAULT_VALUE });
    }

    /**
     * Adds extra after DEFAULT_VALUE on the B extra template.
     */
    public static void sendAlbumIntEventBWithExtra(Album album, int id, String sendType, String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_INT_EVENT_B_EXTRA_URL, album, new String[] {
                String.valueOf(id), sendType, PingbackConfig.DEFAULT_VALUE, extra });
    }
    
    /**
     * Same template as sendAlbumIntEventBWithExtra, but extra2 fills the DEFAULT_VALUE slot and
     * extra1 goes last.
     */
    public static void sendAlbumIntEventBWithTwoExtras(Album album, int id, String sendType, 
            String extra1, String extra2) {
        sendWithAlbum(PingbackConfig.ALBUM_INT_EVENT_B_EXTRA_URL, album, new String[] {
                String.valueOf(id), sendType, extra2, extra1 });
    }

    // Nothing is sent when there is no album.
    private static void sendWithAlbum(String url, Album album, String... params) {
        // Every album-taking send method funnels through here, so none of them reaches
        // sendPingback with a null album. The build methods do not pass through this check.
        if (album != null) {
            // buildAlbumParams reads params.length, so a null params array is passed to formatUrl
            // as it is, without the album values.
            sendPingback(formatUrl(url, params != null ? buildAlbumParams(album, params) : params));
        }
    }

    // Puts the album's channel id, the platform id and its tvQid in front of the given fields.
    private static Object[] buildAlbumParams(Album album, String... params) {
        // The array is three longer than params: the album values take indexes 0 to 2 and the
        // caller's values shift up by three. For example, chnId 5, tvQid "q" and params {"a","b"}
        // give {"5", PLATFORM_ID, "q", "a", "b"}.
        Object[] result = new Object[3 + params.length];
        // These null checks only take effect for the build methods, which call this without
        // checking the album. There, both album slots become empty strings, while PLATFORM_ID
        // still fills index 1.
        result[0] = album != null ? String.valueOf(album.chnId) : "";
        result[1] = PingbackConfig.PLATFORM_ID;
        result[2] = album != null ? album.tvQid : "";
        // Copies by index, keeping the caller's order; a zero-length params yields just the three
        // album values.
        for (int i = 0; i < params.length; i++) {
            result[i + 3] = params[i];
        }
        return result;
    }
    
    /**
     * An empty string leads, and the device values follow userNo, ten values in all. The local
     * names differ from the other methods, but the order is the same: release string, device
     * property, device id, version code.
     */
    public static void sendFourFieldsEvent(String sendType, String column, String value,
            String identify, String userNo) {
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                "", sendType, column, value, identify, userNo, fSrv, fSysVer, did, bsv
        };
        sendPingback(formatUrl(PingbackConfig.DEVICE_FIELDS_EVENT_URL, parameters));
    }
    
    /**
     * Identical to sendFourFieldsEvent, with DEFAULT_VALUE in place of the leading empty string.
     */
    public static void sendFourFieldsEventB(String sendType, String column, String value,
            String identify, String userNo) {
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                PingbackConfig.DEFAULT_VALUE, sendType, column, value, identify, userNo, fSrv,
                fSysVer, did, bsv
        };
        sendPingback(formatUrl(PingbackConfig.DEVICE_FIELDS_EVENT_URL, parameters));
    }
    
    /**
     * ppqagentfrom takes the leading slot that the four-field methods fill with an empty string or
     * DEFAULT_VALUE, keeping ten values on the shared DEVICE_FIELDS_EVENT_URL.
     */
    public static void sendSixFieldsEvent(String blockType, String block, String tabSrc,
            String value, String cursrc, String ppqagentfrom) {
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                ppqagentfrom, blockType, block, tabSrc, value, cursrc, fSrv, fSysVer, did, bsv
        };
        sendPingback(formatUrl(PingbackConfig.DEVICE_FIELDS_EVENT_URL, parameters));
    }
    
    /**
     * ctime leads the array, ahead of sendType, and the four device values come last, twenty-one
     * values.
     */
    public static void sendFieldsEventG(String sendType, String block, String tabSrc,
            String value, String hcDyn, String ctime, String cursrc, boolean isPlayerEvent,
            String extra1, String extra2, String extra3, String datFrom, String vrs, String vi,
            String rpn, String ppqagentfrom, String extra4) {
        String isPlayer = isPlayerEvent ? "1" : "0";
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                ctime, sendType, block, tabSrc, value, hcDyn, cursrc, isPlayer,
                extra1, extra2, extra3, datFrom, vrs, vi, rpn, ppqagentfrom, extra4,
                fSrv, fSysVer, did, bsv
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_G_URL, parameters));
    }
    
    /**
     * The device values sit after extra3 and before extra4 and extra5 rather than at the end,
     * twenty-three values with ctime leading.
     */
    public static void sendFieldsEventH(String sendType, String block, String tabSrc,
            String value, String hcDyn, String ctime, String cursrc, boolean isPlayerEvent,
            String extra1, String extra2, String datFrom, String vrs, String rpn, String rpn1,
            String vip, String publishFrom, String extra3, String extra4, String extra5) {
        String isPlayer = isPlayerEvent ? "1" : "0";
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                ctime, sendType, block, tabSrc, value, hcDyn, cursrc, isPlayer,
                extra1, extra2, datFrom, vrs, rpn, rpn1, vip, publishFrom, extra3,
                fSrv, fSysVer, did, bsv, extra4, extra5
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_H_URL, parameters));
    }
    
    /**
     * extra1 to extra9 come before the device values and extra10 to extra12 after them,
     * twenty-four values with ctime leading.
     */
    public static void sendFieldsEventI(String sendType, String block, String tabSrc,
            String value, String hcDyn, String ctime, String cursrc, boolean isPlayerEvent,
            String extra1, String extra2, String extra3, String extra4, String extra5,
            String extra6, String extra7, String extra8, String extra9, String extra10,
            String extra11, String extra12) {
        String isPlayer = isPlayerEvent ? "1" : "0";
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                ctime, sendType, block, tabSrc, value, hcDyn, cursrc, isPlayer,
                extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9,
                fSrv, fSysVer, did, bsv, extra10, extra11, extra12
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_I_URL, parameters));
    }
    
    /**
     * Six caller values in parameter order, then the four device values, ten in all; this method
     * has no player flag.
     */
    public static void sendFieldsEventJ(String sendType, String block, String tabSrc,
            String value, String hcDyn, String ctime) {
        String fSrv = android.os.Build.VERSION.RELEASE;
        String fSysVer = getDeviceProperty(PingbackConfig.DEVICE_PROPERTY_KEY);
        String did = PingbackConfig.getDeviceId();
        String bsv = String.valueOf(PingbackConfig.getVersionCode());
        Object[] parameters = {
                sendType, block, tabSrc, value, hcDyn, ctime, fSrv, fSysVer, did, bsv
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_EVENT_J_URL, parameters));
    }

    /**
     * Same template and caller-value count as buildAlbumUrl, but extra1 and extra2 fill the slots
     * that method leaves empty, and the URL is sent instead of returned; lastUrl is not touched.
     */
    public static void sendAlbumUrlEvent(Album album, String sendType, String extra1,
            String extra2) {
        sendWithAlbum(PingbackConfig.ALBUM_URL, album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE, extra1, extra2 });
    }

    /**
     * Same template and values as buildAlbumUrlWithExtra, with extra1 and extra2 in place of its
     * empty strings, sent through the album null check.
     */
    public static void sendAlbumUrlEventWithExtra(Album album, String sendType, String extra1,
            String extra2, String extra) {
        sendWithAlbum(PingbackConfig.ALBUM_EXTRA_URL, album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE, extra1, extra2, extra });
    }

    /**
     * Same as sendAlbumUrlEventWithExtra, but pos replaces DEFAULT_VALUE in the second caller
     * slot.
     */
    public static void sendAlbumUrlEventWithSource(Album album, String sendType, String extra1,
            String extra2, String extra, String pos) {
        sendWithAlbum(PingbackConfig.ALBUM_EXTRA_URL, album, new String[] { sendType, pos,
                extra1, extra2, extra });
    }

    /**
     * Ten values with the album ones, as in buildAlbumUrlWithFlag, but with extra1 and extra2
     * filled in; the call is dropped on a null album.
     */
    public static void sendAlbumUrlEventWithFlag(Album album, String sendType, String extra1,
            String extra2, String source, String column, String event, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_FLAG_URL, album, new String[] { sendType, column,
                extra1, extra2, source, event, p });
    }

    /**
     * Album-free send of ten values on ALBUM_FLAG_URL, in the same layout as buildUrlFromFields
     * but with extra1 and extra2 where that method has empty strings.
     */
    public static void sendFieldsUrlEvent(String sendType, String column, String block,
            String source, String extra1, String extra2, String event, String hcDyn,
            String value, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, hcDyn, extra1, extra2, event, value, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_FLAG_URL, parameters));
    }

    /**
     * Eleven values, as in buildUrlWithSuffix but with extra1 and extra2 filled in, sent rather
     * than returned.
     */
    public static void sendFieldsUrlEventWithSuffix(String sendType, String column, String block,
            String source, String extra1, String extra2, String event, String hcDyn,
            String value, boolean isPlayerEvent, String suffix) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, hcDyn, extra1, extra2, event, value, p, suffix
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_SUFFIX_URL, parameters));
    }

    /**
     * The eleven values of sendFieldsUrlEventWithSuffix, then extra3 to extra7, sixteen values.
     */
    public static void sendFieldsUrlEventExtended(String sendType, String column, String block,
            String source, String extra1, String extra2, String event, String hcDyn,
            String value, boolean isPlayerEvent, String suffix, String extra3, String extra4,
            String extra5, String extra6, String extra7) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, hcDyn, extra1, extra2, event, value, p, suffix,
                extra3, extra4, extra5, extra6, extra7
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_SUFFIX_EXTENDED_URL, parameters));
    }

    /**
     * The eleven values of sendFieldsUrlEventWithSuffix, then extra3 to extra14, twenty-three
     * values.
     */
    public static void sendFieldsUrlEventFull(String sendType, String column, String block,
            String source, String extra1, String extra2, String event, String hcDyn,
            String value, boolean isPlayerEvent, String suffix, String extra3, String extra4,
            String extra5, String extra6, String extra7, String extra8, String extra9,
            String extra10, String extra11, String extra12, String extra13, String extra14) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, hcDyn, extra1, extra2, event, value, p, suffix,
                extra3, extra4, extra5, extra6, extra7, extra8, extra9, extra10, extra11,
                extra12, extra13, extra14
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_SUFFIX_FULL_URL, parameters));
    }

    /**
     * Same as sendFieldsUrlEventFull plus extra15, twenty-four values.
     */
    public static void sendFieldsUrlEventFullWithExtra(String sendType, String column,
            String block, String source, String extra1, String extra2, String event,
            String hcDyn, String value, boolean isPlayerEvent, String suffix, String extra3,
            String extra4, String extra5, String extra6, String extra7, String extra8,
            String extra9, String extra10, String extra11, String extra12, String extra13,
            String extra14, String extra15) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, hcDyn, extra1, extra2, event, value, p, suffix,
                extra3, extra4, extra5, extra6, extra7, extra8, extra9, extra10, extra11,
                extra12, extra13, extra14, extra15
        };
        sendPingback(formatUrl(PingbackConfig.FIELDS_SUFFIX_FULL_EXTRA_URL, parameters));
    }

    /**
     * DEFAULT_VALUE sits between sendType and column; sendAlbumColumnEventWithSource puts source
     * there on the same template.
     */
    public static void sendAlbumColumnEvent(Album album, String sendType, String column,
            String block) {
        sendWithAlbum(PingbackConfig.ALBUM_COLUMN_EVENT_URL, album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE, column, block });
    }

    /**
     * source fills the second caller slot; column and block follow as in sendAlbumColumnEvent.
     */
    public static void sendAlbumColumnEventWithSource(Album album, String sendType, String column,
            String block, String source) {
        sendWithAlbum(PingbackConfig.ALBUM_COLUMN_EVENT_URL, album, new String[] { sendType,
                source, column, block });
    }

    /**
     * Six caller values, nine with the album ones; sendColumnFlagFieldsEvent sends nine album-free
     * values to the same template.
     */
    public static void sendAlbumColumnFlagEvent(Album album, String sendType, String column,
            String block, String source, String from, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        sendWithAlbum(PingbackConfig.ALBUM_COLUMN_FLAG_EVENT_URL, album, new String[] { sendType,
                source, column, block, from, p });
    }

    /**
     * value is placed before extra1 and extra2, although it follows them in the parameter list.
     */
    public static void sendColumnFlagFieldsEvent(String sendType, String column, String block,
            String source, String extra1, String extra2, String value, String data,
            boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, value, extra1, extra2, data, p
        };
        sendPingback(formatUrl(PingbackConfig.ALBUM_COLUMN_FLAG_EVENT_URL, parameters));
    }

    /**
     * Same nine values as sendColumnFlagFieldsEvent, with extra appended, ten, on a separate
     * template.
     */
    public static void sendColumnFlagFieldsEventWithExtra(String sendType, String column,
            String block, String source, String extra1, String extra2, String value, String data,
            boolean isPlayerEvent, String extra) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, value, extra1, extra2, data, p, extra
        };
        sendPingback(formatUrl(PingbackConfig.COLUMN_FLAG_FIELDS_EXTRA_URL, parameters));
    }

    /**
     * Ten values as in sendColumnFlagFieldsEventWithExtra, then extra3 to extra9, seventeen
     * values.
     */
    public static void sendColumnFlagFieldsEventExtended(String sendType, String column,
            String block, String source, String extra1, String extra2, String value, String data,
            boolean isPlayerEvent, String extra, String extra3, String extra4, String extra5,
            String extra6, String extra7, String extra8, String extra9) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, value, extra1, extra2, data, p, extra, extra3,
                extra4, extra5, extra6, extra7, extra8, extra9
        };
        sendPingback(formatUrl(PingbackConfig.COLUMN_FLAG_FIELDS_EXTENDED_URL, parameters));
    }

    /**
     * Same as sendColumnFlagFieldsEventExtended plus extra10, eighteen values.
     */
    public static void sendColumnFlagFieldsEventFull(String sendType, String column,
            String block, String source, String extra1, String extra2, String value, String data,
            boolean isPlayerEvent, String extra, String extra3, String extra4, String extra5,
            String extra6, String extra7, String extra8, String extra9, String extra10) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, source, value, extra1, extra2, data, p, extra, extra3,
                extra4, extra5, extra6, extra7, extra8, extra9, extra10
        };
        sendPingback(formatUrl(PingbackConfig.COLUMN_FLAG_FIELDS_FULL_URL, parameters));
    }
    
    /**
     * elapse goes second as a decimal string (30000L becomes "30000"), with DEFAULT_VALUE third.
     */
    public static void sendAlbumLongFieldEvent(Album album, String sendType, long elapse) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FIELD_EVENT_URL, album, new String[] {
                sendType, String.valueOf(elapse), PingbackConfig.DEFAULT_VALUE
        });
    }
    
    /**
     * Same template as sendAlbumLongFieldEvent, with from in place of DEFAULT_VALUE.
     */
    public static void sendAlbumLongFieldEventWithExtra(Album album, String sendType, long elapse,
            String from) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FIELD_EVENT_URL, album, new String[] { sendType,
                String.valueOf(elapse), from });
    }
    
    /**
     * Five caller values, with the flag last after column and from.
     */
    public static void sendAlbumLongFlagEvent(Album album, String sendType, long elapse,
            String column, String from, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                sendType, String.valueOf(elapse), column, from, p
        };
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FLAG_EVENT_URL, album, parameters);
    }
    
    /**
     * Same five values as sendAlbumLongFlagEvent, with vrs appended, on the separate flag extra
     * template.
     */
    public static void sendAlbumLongFlagEventWithExtra(Album album, String sendType, long elapse,
            String column, String from, boolean isPlayerEvent, String vrs) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                sendType, String.valueOf(elapse), column, from, p, vrs
        };
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FLAG_EXTRA_EVENT_URL, album, parameters);
    }
    
    /**
     * Twelve caller values: the five of sendAlbumLongFlagEvent, then sv through extra in parameter
     * order.
     */
    public static void sendAlbumLongFlagEventFull(Album album, String sendType, long elapse,
            String column, String from, boolean isPlayerEvent, String sv, String res, String picType,
            String streamType, String inres, String cursrc, String extra) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                sendType, String.valueOf(elapse), column, from, p, sv, res, picType,
                streamType, inres, cursrc, extra
        };
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FLAG_FULL_EVENT_URL, album, parameters);
    }
    
    /**
     * Both booleans become "1" or "0": isPlayer goes seventh and isGoingDownload last, fifteen
     * values.
     */
    public static void sendLongFlagFieldsEvent(String sendType, String column, String block,
            long elapse, String tabSrc, String value, boolean isPlayer, String rpn, String brn,
            String rghts, String prel, String vrs, String sv, String extra1,
            boolean isGoingDownload) {
        String p = isPlayer ? "1" : "0";
        String d = isGoingDownload ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(elapse), tabSrc, value, p,
                rpn, brn, rghts, prel, vrs, sv, extra1, d
        };
        sendPingback(formatUrl(PingbackConfig.LONG_FLAG_FIELDS_EVENT_URL, parameters));
    }
    
    /**
     * The fifteen values of sendLongFlagFieldsEvent, then qipuId through extra2, twenty-two
     * values.
     */
    public static void sendLongFlagFieldsEventFull(String sendType, String column, String block,
            long elapse, String tabSrc, String value, boolean isPlayer, String rpn, String brn,
            String rghts, String prel, String vrs, String sv, String extra1,
            boolean isGoingDownload, String qipuId, String dfp, String src, String subt,
            String feature, String tags, String extra2) {
        String p = isPlayer ? "1" : "0";
        String d = isGoingDownload ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(elapse), tabSrc, value, p,
                rpn, brn, rghts, prel, vrs, sv, extra1, d, qipuId,
                dfp, src, subt, feature, tags, extra2
        };
        sendPingback(formatUrl(PingbackConfig.LONG_FLAG_FIELDS_FULL_EVENT_URL, parameters));
    }
    
    /**
     * Same three caller values as sendAlbumLongFieldEvent, on the string template.
     */
    public static void sendAlbumLongStringEvent(Album album, String sendType, long elapse) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_STRING_EVENT_URL, album, new String[] { sendType,
                String.valueOf(elapse), PingbackConfig.DEFAULT_VALUE });
    }
    
    /**
     * Same values as sendAlbumLongFieldEventWithExtra, with from in the third slot, on the string
     * template.
     */
    public static void sendAlbumLongStringEventWithExtra(Album album, String sendType, long elapse,
            String from) {
        sendWithAlbum(PingbackConfig.ALBUM_LONG_STRING_EVENT_URL, album, new String[] { sendType,
                String.valueOf(elapse), from });
    }
    
    /**
     * Same five values as sendAlbumLongFlagEvent, on ALBUM_LONG_FLAG_STRING_EVENT_URL.
     */
    public static void sendAlbumLongFlagStringEvent(Album album, String sendType, long elapse,
            String column, String from, boolean isPlayerEvent) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                sendType, String.valueOf(elapse), column, from, p
        };
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FLAG_STRING_EVENT_URL, album, parameters);
    }
    
    /**
     * Same six values as sendAlbumLongFlagEventWithExtra, on the string extra template.
     */
    public static void sendAlbumLongFlagStringEventWithExtra(Album album, String sendType,
            long elapse, String column, String from, boolean isPlayerEvent, String vrs) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                sendType, String.valueOf(elapse), column, from, p, vrs
        };
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FLAG_STRING_EXTRA_EVENT_URL, album, parameters);
    }
    
    /**
     * Same twelve values as sendAlbumLongFlagEventFull, on the string full template.
     */
    public static void sendAlbumLongFlagStringEventFull(Album album, String sendType,
            long elapse, String column, String from, boolean isPlayerEvent, String sv, String res,
            String picType, String streamType, String inres, String cursrc, String extra) {
        String p = isPlayerEvent ? "1" : "0";
        String[] parameters = {
                sendType, String.valueOf(elapse), column, from, p, sv, res, picType,
                streamType, inres, cursrc, extra
        };
        sendWithAlbum(PingbackConfig.ALBUM_LONG_FLAG_STRING_FULL_EVENT_URL, album, parameters);
    }
    
    /**
     * Same fifteen values and order as sendLongFlagFieldsEvent; only the template differs.
     */
    public static void sendLongStringFieldsEvent(String sendType, String column, String block,
            long elapse,
            String tabSrc, String value, boolean isPlayer, String rpn, String brn,
            String rghts, String prel, String vrs, String sv, String extra1,
            boolean isGoingDownload) {
        String p = isPlayer ? "1" : "0";
        String d = isGoingDownload ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(elapse), tabSrc, value, p,
                rpn, brn, rghts, prel, vrs, sv, extra1, d
        };
        sendPingback(formatUrl(PingbackConfig.LONG_STRING_FIELDS_EVENT_URL, parameters));
    }
    
    /**
     * Same twenty-two values as sendLongFlagFieldsEventFull; only the template differs.
     */
    public static void sendLongStringFieldsEventFull(String sendType, String column, String block,
            long elapse, String tabSrc, String value, boolean isPlayer, String rpn, String brn,
            String rghts, String prel, String vrs, String sv, String extra1,
            boolean isGoingDownload, String qipuId, String dfp, String src, String subt,
            String feature, String tags, String extra2) {
        String p = isPlayer ? "1" : "0";
        String d = isGoingDownload ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, String.valueOf(elapse), tabSrc, value, p,
                rpn, brn, rghts, prel, vrs, sv, extra1, d, qipuId,
                dfp, src, subt, feature, tags, extra2
        };
        sendPingback(formatUrl(PingbackConfig.LONG_STRING_FIELDS_FULL_EVENT_URL, parameters));
    }
    
    /**
     * Two caller values, sendType and DEFAULT_VALUE, five with the album ones.
     */
    public static void sendAlbumStringEvent(Album album, String sendType) {
        sendWithAlbum(PingbackConfig.ALBUM_STRING_EVENT_URL, album, new String[] { sendType,
                PingbackConfig.DEFAULT_VALUE });
    }
    
    /**
     * column goes before id, the reverse of their parameter order, with id as a decimal string.
     */
    public static void sendAlbumIntStringEvent(Album album, String sendType, int id, String column) {
        sendWithAlbum(PingbackConfig.INT_STRING_EVENT_URL, album, new String[] { sendType, column,
                String.valueOf(id) });
    }
    
    /**
     * Four album-free values, with id last as a decimal string.
     */
    public static void sendIntStringEvent(String sendType, String column, String block, int id) {
        sendPingback(formatUrl(PingbackConfig.INT_STRING_FIELDS_EVENT_URL, new Object[] { sendType,
                column, block, String.valueOf(id) }));
    }
    
    /**
     * isPlay becomes the sixth and last value.
     */
    public static void sendStringFlagEvent(String sendType, String column, String block,
            String value, String source, boolean isPlay) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EVENT_URL, parameters));
    }
    
    /**
     * Same six values as sendStringFlagEvent, with areab appended.
     */
    public static void sendStringFlagEventWithExtra(String sendType, String column, String block,
            String value, String source, boolean isPlay, String areab) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is, areab
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EXTRA_EVENT_URL, parameters));
    }
    
    /**
     * Six values as in sendStringFlagEvent, then vrs through vaiq, fourteen values.
     */
    public static void sendStringFlagEventFull(String sendType, String column, String block,
            String value, String source, boolean isPlay, String vrs, String sv, String svip,
            String cc, String vip, String c2, String vd, String vaiq) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is, vrs, sv, svip,
                cc, vip, c2, vd, vaiq
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_FULL_EVENT_URL, parameters));
    }
    
    /**
     * Same six values in the same order as sendStringFlagEvent; only the template differs.
     */
    public static void sendStringFlagEventB(String sendType, String column, String block,
            String value, String source, boolean isPlay) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EVENT_B_URL, parameters));
    }
    
    /**
     * Same six values as sendStringFlagEventB, with sv appended.
     */
    public static void sendStringFlagEventC(String sendType, String column, String block,
            String value, String source, boolean isPlay, String sv) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is, sv
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EVENT_C_URL, parameters));
    }
    
    /**
     * Six values as in sendStringFlagEvent, then sv through vd, fourteen values.
     */
    public static void sendStringFlagEventD(String sendType, String column, String block,
            String value, String source, boolean isPlay, String sv, String svip,
            String cc, String vip, String v1, String c2, String acc, String vd) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is, sv, svip,
                cc, vip, v1, c2, acc, vd
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EVENT_D_URL, parameters));
    }
    
    /**
     * Six values as in sendStringFlagEvent, then res through rpn, twelve values.
     */
    public static void sendStringFlagEventE(String sendType, String column, String block,
            String value, String source, boolean isPlay, String res, String rSeatc, String picType,
            String hcDyn, String vrs, String rpn) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is, res, rSeatc, picType,
                hcDyn, vrs, rpn
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EVENT_E_URL, parameters));
    }
    
    /**
     * Six values as in sendStringFlagEvent, then sv through venc, nineteen values.
     */
    public static void sendStringFlagEventF(String sendType, String column, String block,
            String value, String source, boolean isPlay, String sv, String svip, String cc,
            String vrs, String rpn, String hcDyn, String vip, String c2, String bookId, String qpid,
            String v1, String v2, String venc) {
        String is = isPlay ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, source, is, sv, svip, cc,
                vrs, rpn, hcDyn, vip, c2, bookId, qpid, v1, v2, venc
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FLAG_EVENT_F_URL, parameters));
    }
    
    public static void sendTimedStringEvent(String sendType, String column, String block,
            String value, String source, String data, long duration, String extra1, String extra2,
            String metaSource, String streamType, boolean isLogin, String extra5, String extra6,
            String extra7, String playerPingbackTime, String autoZoom, String testSub,
            String cursrc, String vrs, long sessionDuration, String areab) {
        // isLogin is converted inline to "1" or "0" at index 11. duration and sessionDuration are
        // both decimal strings, the latter at index 20 of twenty-two, just before areab.
        Object[] parameters = {
                sendType, column, block, value, source, data, String.valueOf(duration), extra1,
                extra2, metaSource, streamType, isLogin ? "1" : "0", extra5, extra6, extra7,
                playerPingbackTime, autoZoom, testSub, cursrc, vrs, String.valueOf(sessionDuration),
                areab
        };
        sendPingback(formatUrl(PingbackConfig.TIMED_STRING_EVENT_URL, parameters));
    }
    
    /**
     * data is placed before from, the reverse of their parameter order; fourteen values, ending
     * with streamType, res and cursrc.
     */
    public static void sendStringFieldsEventC(String sendType, String column, String block,
            String value,
            String from, String data, String islogin, boolean isPlayerEvent, String rSeatc,
            String picType, String hcDyn, String streamType, String res, String cursrc) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                sendType, column, block, value, data, from, islogin, p, rSeatc, picType, hcDyn,
                streamType, res, cursrc
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FIELDS_EVENT_C_URL, parameters));
    }
    
    /**
     * seatc is placed before data although it follows it in the parameter list, and res comes just
     * before the flag; twenty-one values.
     */
    public static void sendStringFieldsEventD(String blockType, String block, String value,
            String from, String data, String seatc, String res, boolean isPlayerEvent,
            String picType, String hcDyn, String streamType, String resid, String loginType,
            String cursrc, String vip, String vrs, String rpn, String bstp, String nextl,
            String dfp, String prel) {
        String p = isPlayerEvent ? "1" : "0";
        Object[] parameters = {
                blockType, block, value, from, seatc, data, res, p, picType, hcDyn,
                streamType, resid, loginType, cursrc, vip, vrs, rpn, bstp,
                nextl, dfp, prel
        };
        sendPingback(formatUrl(PingbackConfig.STRING_FIELDS_EVENT_D_URL, parameters));
    }
}
