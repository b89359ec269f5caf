/*
 * Builds event-report (pingback) URLs for home, channel, search, album, player and report events,
 * and hands each one to one of two inherited senders. Each public method turns its arguments into
 * strings, picks an event template constant from PingbackConfig and calls formatUrl with the
 * values in template order. Methods that put COMMON_FIELD values into the URL pass it to
 * sendRequest; the rest pass it to sendPingback. Search results are the one path that shares
 * state: the search senders store the album list in PingbackConfig and rebuild the document info
 * and per-row position maps there. The album show, click and impression senders later read those
 * maps to label each album, so a search result should be sent before positions are looked up.
 */
package com.velreren.video.qiyipingback;

import static com.velreren.video.qiyipingback.PingbackConfig.*;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.StringUtils;

import java.util.List;

/**
 * Holds only static methods and no fields, so all shared state lives in PingbackConfig; the class
 * is final, so it cannot be subclassed.
 */
public final class PingbackSender2 extends PingbackSender {

	/** 传入两个值时拼成 homerec[i][j] */
	public static void sendHomeRecPosition(String rseat, int... homeRecInfo) {
		// Info stays empty unless exactly two values are passed, so with zero, one or three values
		// the event is still sent, with an empty info field. Example: (rseat, 3, 5) gives
		// homerec[3][5].
		String info = "";
		if (homeRecInfo.length == 2) {
			info = new StringBuilder().append("homerec[").append(String.valueOf(homeRecInfo[0])).append("]")
					.append("[").append(String.valueOf(homeRecInfo[1])).append("]").toString();
		}
		String url = formatUrl(HOME_REC_EVENT, rseat, info);
		sendPingback(url);
	}

	/**
	 * Uses the same HOME_REC_EVENT template as sendHomeRecPosition, but the caller supplies the
	 * info string ready-made.
	 */
	public static void sendPageEvent(String rseat, String info) {
		String url = formatUrl(HOME_REC_EVENT, rseat, info);
		sendPingback(url);
	}

	public static void sendSearchRecEvent(String rseat, String info) {
		// Wraps info as searchrec[...] before formatting; StringBuilder.append writes a null info
		// as the text null.
		info = new StringBuilder().append("searchrec[").append(info).append("]").toString();
		String url = formatUrl(HOME_REC_EVENT, rseat, info);
		sendPingback(url);
	}

	public static void commonParams() {
		String url = formatUrl(COMMON_PARAMS_EVENT);
		sendPingback(url);
	}

	public static void readMacAddress() {
		String url = formatUrl(MAC_ADDRESS_EVENT);
		sendPingback(url);
	}

	public static void sendTagEvent(int tagId, String tagName, int channelId) {
		String tag;
		// Only tag id 2 gets the tag[...] wrapper; any other id sends the bare name. Example: (2,
		// drama, 5) sends tag[drama] with channel 5.
		if (tagId == 2) {
			tag = new StringBuilder().append("tag[").append(tagName).append("]").toString();
		} else {
			tag = tagName;
		}
		String ch = "";
		// A channel id of -1 is sent as the word search instead of a number; every other id,
		// including 0, is sent as its decimal text.
		if (channelId == -1) {
			ch = "search";
		} else {
			ch = String.valueOf(channelId);
		}

		String url = formatUrl(CHANNEL_EVENT, tag, ch);
		sendPingback(url);
	}

	/**
	 * Maps the channel the same way as sendTagEvent, but the first value is the caller's rseat,
	 * unchanged.
	 */
	public static void sendChannelEvent(String rseat, int channelId) {
		String purl = "";
		if (channelId == -1) {
			purl = "search";
		} else {
			purl = String.valueOf(channelId);
		}
		String url = formatUrl(CHANNEL_EVENT, rseat, purl);
		sendPingback(url);
	}

	public static void sendDetailEvent(String rseat, String purl) {
		String url = formatUrl(DETAIL_EVENT, rseat, purl);
		sendPingback(url);
	}

	public static void sendFocusEvent(int albumId) {
		String rpage = String.valueOf(albumId);
		String url = formatUrl(FOCUS_EVENT, rpage);
		sendPingback(url);
	}

	public static void sendExposureEvent(int rpage) {
		String url = formatUrl(EXPOSURE_EVENT, String.valueOf(rpage));
		sendPingback(url);
	}

	public static void sendClickEvent(int rpage) {
		String url = formatUrl(CLICK_EVENT, String.valueOf(rpage));
		sendPingback(url);
	}

	public static void sendDefaultChannelEvent(int rpage) {
		// The second value is a fixed literal, so only rpage changes from call to call.
		String url = formatUrl(CHANNEL_EVENT, String.valueOf(rpage), "10001");
		sendPingback(url);
	}

	public static void sendCountEvent(int rpage) {
		String url = formatUrl(COUNT_EVENT, String.valueOf(rpage));
		sendPingback(url);
	}

	public static void sendPairEvent(int rpage, int rseat) {
		String url = formatUrl(PAIR_EVENT, String.valueOf(rpage), String.valueOf(rseat));
		sendPingback(url);
	}

	public static void sendTripleEvent(int rpage, String rseat, String parm) {
		String url = formatUrl(TRIPLE_EVENT, String.valueOf(rpage), rseat, parm);
		sendPingback(url);
	}

	/** btn[i] */
	public static void sendButtonEvent(int key) {
		// Example: key 21 gives the rseat btn[21].
		String rseat = new StringBuilder().append("btn[").append(String.valueOf(key)).append("]").toString();
		String url = formatUrl(BUTTON_EVENT, rseat);
		sendPingback(url);
	}

	/** TV click事件 */
	public static void sendTvClickEvent(int which) {
		// Codes 0, 1 and 2 each pick one of three fixed click names. Any other code falls through
		// to the default branch and the event is sent with an empty name.
		String tvclk = "";
		switch (which) {
		case 0:
			tvclk = "tvclkupdate";
			break;
		case 1:
			tvclk = "tvclknexttm";
			break;
		case 2:
			tvclk = "tvclkexitapp";
			break;
		default:
			break;
		}
		String url = formatUrl(TV_CLICK_EVENT, tvclk);
		sendPingback(url);
	}

	public static void sendReportEvent(String v, String l, int hw, String modelId, String screenSize) {
		// hw is the only numeric argument and is converted to decimal text; the other values go in
		// the order given.
		String url = formatUrl(REPORT_EVENT, v, l, String.valueOf(hw), modelId, screenSize);
		sendPingback(url);
	}

	public static void sendDetailedReportEvent(String v, String l, int hw, String u, String custom, int modelId,
			long timeStart, String error) {
		// The numeric arguments, including the long start time, go in as decimal text between the
		// string fields, keeping the order v, l, hw, u, custom, modelId, timeStart, error.
		String url = formatUrl(DETAILED_REPORT_EVENT, v, l, String.valueOf(hw), u, custom, String.valueOf(modelId),
				String.valueOf(timeStart), error);
		sendPingback(url);
	}

	public static void sendRefreshEvent() {
		String url = formatUrl(REFRESH_EVENT);
		sendPingback(url);
	}

	public static void sendSearchResultEvent(List<Album> albums, String eventId, String m, String q, long docs,
			String query, int searchtime, int page, String query_src) {
		// A null or empty list sends nothing, and the stored list and position state stay as they
		// were.
		if (albums != null && albums.size() > 0) {
			// Stored so that later album show, click and impression calls can rebuild the position
			// maps from this list when an album is missing from them.
			PingbackConfig.LAST_ALBUM_LIST = albums;
			// Must run before formatUrl below, because ALBUM_DOC_INFO and both position counts
			// passed there are read from PingbackConfig after this call has refilled them; without
			// it the URL would carry the previous search's values.
			updateAlbumPositions(albums);
			String _eventId;
			// The category field depends on m: it is -1 when m is reported empty, otherwise the
			// first album's categoryCode. The other album-level fields always come from the first
			// album.
			if (StringUtils.isAnyEmpty(new String[] { m })) {
				_eventId = "-1";
			} else {
				_eventId = String.valueOf(albums.get(0).categoryCode);
			}

			// Here the site part of the query is a fixed literal, whereas sendSearchResultSummary
			// takes it from the first album.
			String searchQuery = buildSearchQuery(q, searchtime, page, query_src, "iqiyi");

			// String.replace with a CharSequence matches literally, not as a regex, so every pipe
			// becomes two dollar signs (a|b becomes a$$b); query must not be null at this point.
			query = query.replace("|", "$$");
			// q is passed twice, filling two separate template slots.
			String url = formatUrl(SEARCH_RESULT_EVENT, eventId, ALBUM_DOC_INFO, _eventId, albums.get(0).eventId,
					albums.get(0).bkt, String.valueOf(albums.get(0).searchtime), q, q, POSITION_COUNT_1,
					POSITION_COUNT_2, String.valueOf(docs), query, searchQuery);
			sendPingback(url);
		}
	}

	public static void sendSearchResultSummary(List<Album> albums, String eventId, String m, String q, long docs,
			int searchtime, int page, String query_src) {
		StringBuilder url = new StringBuilder();
		// Unlike sendSearchResultEvent, a null or empty list still sends a summary.
		if (albums != null && albums.size() > 0) {
			PingbackConfig.LAST_ALBUM_LIST = albums;
			updateAlbumPositions(albums);
			String _eventId;
			if (StringUtils.isAnyEmpty(new String[] { m })) {
				_eventId = "-1";
			} else {
				_eventId = String.valueOf(albums.get(0).categoryCode);
			}

			String query = buildSearchQuery(q, searchtime, page, query_src, albums.get(0).site);
			// The page number appears twice: inside the built query string and again as the last
			// field.
			url.append(formatUrl(SEARCH_SUMMARY_EVENT, eventId, ALBUM_DOC_INFO, _eventId, albums.get(0).eventId,
					albums.get(0).bkt, String.valueOf(albums.get(0).searchtime), q, q, String.valueOf(docs), query,
					String.valueOf(page)));
		} else {
			// With no albums, the doc info, category, album event id, bkt, search time and query
			// slots are empty strings; eventId, q, docs and page are still sent, and
			// LAST_ALBUM_LIST and the position maps are left unchanged.
			url.append(formatUrl(SEARCH_SUMMARY_EVENT, eventId, "", "", "", "", "", q, q, String.valueOf(docs), "",
					String.valueOf(page)));
		}

		sendPingback(url.toString());
	}

	/**
	 * Rebuilds the shared search state from scratch: it clears the doc info, both counts and both
	 * maps, then walks the list once. Each album adds doc_id,site,chnId; to ALBUM_DOC_INFO, and
	 * albums with pos 1 or 2 get the next 1-based rank within their own row, keyed by qpId.
	 * Example: pos values 1, 2, 1 for qpIds a, b, c give map 1 {a=1, c=2} and map 2 {b=1}. A
	 * repeated qpId keeps its later rank, and albums with any other pos only add doc info.
	 */
	private static void updateAlbumPositions(List<Album> albums) {
		PingbackConfig.ALBUM_DOC_INFO = "";
		PingbackConfig.POSITION_COUNT_1 = "";
		PingbackConfig.POSITION_COUNT_2 = "";
		PingbackConfig.POSITION_MAP_1.clear();
		PingbackConfig.POSITION_MAP_2.clear();
		int pos1 = 0, pos2 = 0;
		for (Album album : albums) {
			PingbackConfig.ALBUM_DOC_INFO += album.doc_id + "," + album.site + "," + album.chnId + ";";
			if (album.pos == 1) {
				PingbackConfig.POSITION_MAP_1.put(album.qpId, String.valueOf(++pos1));
			}
			if (album.pos == 2) {
				PingbackConfig.POSITION_MAP_2.put(album.qpId, String.valueOf(++pos2));
			}
		}
		// Each count is the last rank given in its row, so it equals the number of albums with
		// that pos, repeated qpIds included; in the example above the counts are 2 and 1.
		PingbackConfig.POSITION_COUNT_1 = String.valueOf(pos1);
		PingbackConfig.POSITION_COUNT_2 = String.valueOf(pos2);
	}

	/**
	 * Concatenates the values as given, with no encoding, and the searchtime argument fills the
	 * pageSize key. Example: q=cat, searchtime=20, page=2, query_src=kw, site=s gives
	 * key=cat&pageSize=20&pageNum=2&ctgName=kw&site=s; a null value appears as the text null.
	 */
	private static String buildSearchQuery(String q, int searchtime, int page, String query_src, String site) {
		StringBuilder query_sb = new StringBuilder();
		query_sb.append("key=" + q + "&pageSize=" + String.valueOf(searchtime) + "&pageNum=" + String.valueOf(page)
				+ "&ctgName=" + query_src + "&site=" + site);
		return query_sb.toString();
	}

	/**
	 * The position is the album's row and rank, such as 1-3 for the third pos-1 album of the
	 * stored search. If the qpId is missing from its row map and a list was stored, the maps are
	 * first rebuilt from LAST_ALBUM_LIST. If it is still absent, string concatenation gives 1-null
	 * or 2-null. An album whose pos is neither 1 nor 2 sends an empty position.
	 */
	public static void sendAlbumClick(Album album, String eventId, String key) {
		String position = "";
		if (album.pos == 1) {
			if (POSITION_MAP_1.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				// The rebuild resets all shared search state, so the doc info and counts also go
				// back to the stored list's values.
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "1-" + POSITION_MAP_1.get(album.qpId);
		} else if (album.pos == 2) {
			if (POSITION_MAP_2.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "2-" + POSITION_MAP_2.get(album.qpId);
		}
		String url = formatUrl(ALBUM_CLICK_EVENT, eventId, album.eventId, album.bkt, key, key, position, album.site,
				album.doc_id);
		sendPingback(url);
	}

	/**
	 * Uses the same position lookup and rebuild fallback as sendAlbumClick, under the index
	 * template, with index appended as the final field.
	 */
	public static void sendAlbumClickWithIndex(Album album, String eventId, String key, int index) {
		String position = "";
		if (album.pos == 1) {
			if (POSITION_MAP_1.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "1-" + POSITION_MAP_1.get(album.qpId);
		} else if (album.pos == 2) {
			if (POSITION_MAP_2.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "2-" + POSITION_MAP_2.get(album.qpId);
		}
		String url = formatUrl(ALBUM_CLICK_INDEX_EVENT, eventId, album.eventId, album.bkt, key, key, position,
				album.site, album.doc_id, String.valueOf(index));
		sendPingback(url);
	}

	/**
	 * The caller's slot replaces the computed position, so the shared maps are neither read nor
	 * rebuilt.
	 */
	public static void sendAlbumClickWithSlot(Album album, String eventId, String key, String slot) {
		String url = formatUrl(ALBUM_CLICK_EVENT, eventId, album.eventId, album.bkt, key, key, slot, album.site,
				album.doc_id);
		sendPingback(url);
	}

	/**
	 * Takes both slot and index from the caller, so no position lookup happens; index goes last.
	 */
	public static void sendAlbumClickWithSlotIndex(Album album, String eventId, String key, String slot, int index) {
		String url = formatUrl(ALBUM_CLICK_INDEX_EVENT, eventId, album.eventId, album.bkt, key, key, slot, album.site,
				album.doc_id, String.valueOf(index));
		sendPingback(url);
	}

	/**
	 * Uses the same lookup and rebuild fallback as sendAlbumClick, under the show template.
	 */
	public static void sendAlbumShow(Album album, String eventId, String key) {
		String position = "";
		if (album.pos == 1) {
			if (POSITION_MAP_1.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "1-" + POSITION_MAP_1.get(album.qpId);
		} else if (album.pos == 2) {
			if (POSITION_MAP_2.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "2-" + POSITION_MAP_2.get(album.qpId);
		}
		String url = formatUrl(ALBUM_SHOW_EVENT, eventId, album.eventId, album.bkt, key, key, position, album.site,
				album.doc_id);
		sendPingback(url);
	}

	/**
	 * Uses the same lookup and rebuild fallback again, under the impression template.
	 */
	public static void sendAlbumImpression(Album album, String eventId, String key) {
		String position = "";
		if (album.pos == 1) {
			if (POSITION_MAP_1.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "1-" + POSITION_MAP_1.get(album.qpId);
		} else if (album.pos == 2) {
			if (POSITION_MAP_2.get(album.qpId) == null && LAST_ALBUM_LIST != null) {
				updateAlbumPositions(LAST_ALBUM_LIST);
			}
			position = "2-" + POSITION_MAP_2.get(album.qpId);
		}
		String url = formatUrl(ALBUM_IMPRESSION_EVENT, eventId, album.eventId, album.bkt, key, key, position, album.site,
				album.doc_id);
		sendPingback(url);
	}

	/**
	 * Takes the slot code from the caller instead of looking up a position, under the show
	 * template.
	 */
	public static void sendAlbumShowWithSlot(Album album, String eventId, String key, String slot_code) {
		String url = formatUrl(ALBUM_SHOW_EVENT, eventId, album.eventId, album.bkt, key, key, slot_code, album.site,
				album.doc_id);
		sendPingback(url);
	}

	/**
	 * Takes slot_code from the caller despite the method's name, and appends index under the
	 * impression index template.
	 */
	public static void sendAlbumImpressionWithIndex(Album album, String eventId, String key, String slot_code, int index) {
		String url = formatUrl(ALBUM_IMPRESSION_INDEX_EVENT, eventId, album.eventId, album.bkt, key, key, slot_code, album.site,
				album.doc_id, String.valueOf(index));
		sendPingback(url);
	}

	/**
	 * Uses the same argument order as sendAlbumImpressionWithIndex, but under ALBUM_EVENT.
	 */
	public static void sendAlbumEvent(Album album, String eventId, String key, String slot_code, int index) {
		String url = formatUrl(ALBUM_EVENT, eventId, album.eventId, album.bkt, key, key, slot_code, album.site,
				album.doc_id, String.valueOf(index));
		sendPingback(url);
	}

	public static void sendAlbumPairEvent(Album showAlbum, Album clkAlbum) {
		// Nothing is sent if either album is null. showAlbum supplies the qpId and channel id;
		// clkAlbum supplies eventId, bkt and area.
		if (showAlbum != null && clkAlbum != null) {
			String url = formatUrl(ALBUM_PAIR_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, showAlbum.qpId, clkAlbum.eventId, String.valueOf(showAlbum.chnId), clkAlbum.bkt,
					clkAlbum.area);
			sendRequest(url);
		}
	}

	/**
	 * Same as sendAlbumPairEvent, except that key takes the place of COMMON_FIELD_1; every WithKey
	 * variant below follows this rule.
	 */
	public static void sendAlbumPairEventWithKey(String key, Album showAlbum, Album clkAlbum) {
		if (showAlbum != null && clkAlbum != null) {
			String url = formatUrl(ALBUM_PAIR_EVENT, key, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, showAlbum.qpId, clkAlbum.eventId, String.valueOf(showAlbum.chnId), clkAlbum.bkt,
					clkAlbum.area);
			sendRequest(url);
		}
	}

	/**
	 * Joins the qpIds of albums whose eventId is not 0 with commas, and takes eventId, bkt and
	 * area from the last such album. Example: eventIds 0, e1, e2 with qpIds a, b, c give b,c and
	 * album c. If every album has eventId 0, nothing is sent. Each element's eventId is read with
	 * equals, so it must not be null.
	 */
	public static void sendAlbumListEvent(Album pageAlbum, List<Album> clkAlbulmList) {
		if (pageAlbum != null && clkAlbulmList != null && clkAlbulmList.size() > 0) {
			String qpIdList = "";
			Album lastAlbum = null;
			for (Album album : clkAlbulmList) {
				if (!album.eventId.equals("0")) {
					qpIdList += album.qpId + ",";
					lastAlbum = album;
				}
			}

			if (qpIdList.length() <= 0) {
				return;
			}

			if (lastAlbum == null) {
				return;
			}

			// Drops the comma written after the final qpId; the earlier return ensures the string
			// has at least one character.
			qpIdList = qpIdList.substring(0, qpIdList.length() - 1);

			String url = formatUrl(ALBUM_LIST_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, pageAlbum.qpId, lastAlbum.eventId, String.valueOf(pageAlbum.chnId), lastAlbum.bkt,
					lastAlbum.area, qpIdList);
			sendRequest(url);
		}
	}

	/**
	 * Same as sendAlbumListEvent, with key in the first field.
	 */
	public static void sendAlbumListEventWithKey(String key, Album pageAlbum, List<Album> clkAlbulmList) {
		if (pageAlbum != null && clkAlbulmList != null && clkAlbulmList.size() > 0) {
			String qpIdList = "";
			Album lastAlbum = null;
			for (Album album : clkAlbulmList) {
				if (!album.eventId.equals("0")) {
					qpIdList += album.qpId + ",";
					lastAlbum = album;
				}
			}

			if (qpIdList.length() <= 0) {
				return;
			}

			if (lastAlbum == null) {
				return;
			}

			qpIdList = qpIdList.substring(0, qpIdList.length() - 1);

			String url = formatUrl(ALBUM_LIST_EVENT, key, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, pageAlbum.qpId, lastAlbum.eventId, String.valueOf(pageAlbum.chnId), lastAlbum.bkt,
					lastAlbum.area, qpIdList);
			sendRequest(url);
		}
	}

	/**
	 * pageIdx is sent as given. The shown album supplies its qpId and channel; the clicked album
	 * supplies eventId, bkt, area, qpId and channel.
	 */
	public static void sendIndexedAlbumPairEvent(int pageIdx, Album showAlbum, Album clkAlbum) {
		if (showAlbum != null && clkAlbum != null) {
			String url = formatUrl(INDEXED_ALBUM_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(pageIdx), showAlbum.qpId, clkAlbum.eventId,
					String.valueOf(showAlbum.chnId), clkAlbum.bkt, clkAlbum.area, clkAlbum.qpId,
					String.valueOf(clkAlbum.chnId));
			sendRequest(url);
		}

	}

	/**
	 * Same as sendIndexedAlbumPairEvent, with key in the first field.
	 */
	public static void sendIndexedAlbumPairEventWithKey(String key, int pageIdx, Album showAlbum, Album clkAlbum) {
		if (showAlbum != null && clkAlbum != null) {
			String url = formatUrl(INDEXED_ALBUM_EVENT, key, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(pageIdx), showAlbum.qpId, clkAlbum.eventId,
					String.valueOf(showAlbum.chnId), clkAlbum.bkt, clkAlbum.area, clkAlbum.qpId,
					String.valueOf(clkAlbum.chnId));
			sendRequest(url);
		}
	}

	public static void sendIndexedAlbumListEvent(int clkIdx, Album pageAlbum, List<Album> clkAlbumList) {
		if (pageAlbum != null && clkAlbumList != null && clkAlbumList.size() > 0) {
			// Sends nothing when the clicked entry itself has eventId 0. clkIdx must be a valid
			// index into the list, because List.get throws otherwise.
			if (clkAlbumList.get(clkIdx).eventId.equals("0")) {
				return;
			}

			// 只计 eventId 不为 "0" 的条目
			int pageIdx = 0;
			// Counts qualifying entries from 0 through clkIdx inclusive, and the decrement turns
			// the count into a zero-based index. Example: eventIds x, 0, y with clkIdx 2 count 2
			// and send pageIdx 1.
			for (int i = 0; i <= clkIdx; i++) {
				if (!clkAlbumList.get(i).eventId.equals("0")) {
					pageIdx++;
				}
			}

			pageIdx--;

			if (pageIdx < 0) {
				return;
			}
			// The shown-album fields come from pageAlbum; all clicked fields come from the entry
			// at clkIdx.
			String url = formatUrl(INDEXED_ALBUM_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(pageIdx), pageAlbum.qpId, clkAlbumList.get(clkIdx).eventId,
					String.valueOf(pageAlbum.chnId), clkAlbumList.get(clkIdx).bkt, clkAlbumList.get(clkIdx).area,
					clkAlbumList.get(clkIdx).qpId, String.valueOf(clkAlbumList.get(clkIdx).chnId));
			sendRequest(url);
		}
	}

	/**
	 * Derives the index the same way as sendIndexedAlbumListEvent, with key in the first field.
	 */
	public static void sendIndexedAlbumListEventWithKey(String key, int clkIdx, Album pageAlbum,
			List<Album> clkAlbumList) {
		if (pageAlbum != null && clkAlbumList != null && clkAlbumList.size() > 0) {
			if (clkAlbumList.get(clkIdx).eventId.equals("0")) {
				return;
			}

			int pageIdx = 0;
			for (int i = 0; i <= clkIdx; i++) {
				if (!clkAlbumList.get(i).eventId.equals("0")) {
					pageIdx++;
				}
			}

			pageIdx--;

			if (pageIdx < 0) {
				return;
			}
			String url = formatUrl(INDEXED_ALBUM_EVENT, key, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(pageIdx), pageAlbum.qpId, clkAlbumList.get(clkIdx).eventId,
					String.valueOf(pageAlbum.chnId), clkAlbumList.get(clkIdx).bkt, clkAlbumList.get(clkIdx).area,
					clkAlbumList.get(clkIdx).qpId, String.valueOf(clkAlbumList.get(clkIdx).chnId));
			sendRequest(url);
		}
	}

	/**
	 * Same layout as the indexed pair event, but under RANKED_ALBUM_EVENT, with ranking in the
	 * index slot.
	 */
	public static void sendRankedAlbumPairEvent(int ranking, Album showAlbum, Album clkAlbum) {
		if (showAlbum != null && clkAlbum != null) {
			String url = formatUrl(RANKED_ALBUM_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(ranking), showAlbum.qpId, clkAlbum.eventId,
					String.valueOf(showAlbum.chnId), clkAlbum.bkt, clkAlbum.area, clkAlbum.qpId,
					String.valueOf(clkAlbum.chnId));
			sendRequest(url);
		}
	}

	public static void sendRankedAlbumPairEventWithKey(String key, int ranking, Album showAlbum, Album clkAlbum) {
		if (showAlbum != null && clkAlbum != null) {
			String url = formatUrl(RANKED_ALBUM_EVENT, key, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(ranking), showAlbum.qpId, clkAlbum.eventId,
					String.valueOf(showAlbum.chnId), clkAlbum.bkt, clkAlbum.area, clkAlbum.qpId,
					String.valueOf(clkAlbum.chnId));
			sendRequest(url);
		}
	}

	public static void sendRankedAlbumListEvent(int clkIdx, Album pageAlbum, List<Album> clkAlbumList) {
		// Unlike the indexed version, the first check rejects a negative clkIdx. Otherwise the
		// zero-based index of the clicked entry among entries whose eventId is not 0 fills the
		// ranking slot. Example: eventIds 0, a, b with clkIdx 1 send 0.
		if (clkIdx >= 0 && pageAlbum != null && clkAlbumList != null && clkAlbumList.size() > 0) {
			if (clkAlbumList.get(clkIdx).eventId.equals("0")) {
				return;
			}

			int pageIdx = 0;
			for (int i = 0; i <= clkIdx; i++) {
				if (!clkAlbumList.get(i).eventId.equals("0")) {
					pageIdx++;
				}
			}

			pageIdx--;

			if (pageIdx < 0) {
				return;
			}

			String url = formatUrl(RANKED_ALBUM_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(pageIdx), pageAlbum.qpId, clkAlbumList.get(clkIdx).eventId,
					String.valueOf(pageAlbum.chnId), clkAlbumList.get(clkIdx).bkt, clkAlbumList.get(clkIdx).area,
					clkAlbumList.get(clkIdx).qpId, String.valueOf(clkAlbumList.get(clkIdx).chnId));
			sendRequest(url);
		}
	}

	/**
	 * Same as sendRankedAlbumListEvent, with key in the first field.
	 */
	public static void sendRankedAlbumListEventWithKey(String key, int clkIdx, Album pageAlbum,
			List<Album> clkAlbumList) {
		if (clkIdx >= 0 && pageAlbum != null && clkAlbumList != null && clkAlbumList.size() > 0) {
			if (clkAlbumList.get(clkIdx).eventId.equals("0")) {
				return;
			}

			int pageIdx = 0;
			for (int i = 0; i <= clkIdx; i++) {
				if (!clkAlbumList.get(i).eventId.equals("0")) {
					pageIdx++;
				}
			}

			pageIdx--;

			if (pageIdx < 0) {
				return;
			}

			String url = formatUrl(RANKED_ALBUM_EVENT, key, COMMON_FIELD_2, COMMON_FIELD_3, COMMON_FIELD_4,
					COMMON_FIELD_5, String.valueOf(pageIdx), pageAlbum.qpId, clkAlbumList.get(clkIdx).eventId,
					String.valueOf(pageAlbum.chnId), clkAlbumList.get(clkIdx).bkt, clkAlbumList.get(clkIdx).area,
					clkAlbumList.get(clkIdx).qpId, String.valueOf(clkAlbumList.get(clkIdx).chnId));
			sendRequest(url);
		}
	}

	/**
	 * The argument names do not match template positions: COMMON_FIELD_2 sits between fourthField
	 * and fifthField in the URL.
	 */
	public static void sendFourFieldEvent(String fourthField, String fifthField, String sixthField, String eighthField) {
		String url = formatUrl(FOUR_FIELD_EVENT, fourthField, COMMON_FIELD_2, fifthField, sixthField, eighthField);
		sendRequest(url);
	}

	/**
	 * Same order as sendFourFieldEvent, with leftSmgt after eighthField.
	 */
	public static void sendFiveFieldEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, String leftSmgt) {
		String url = formatUrl(FIVE_FIELD_EVENT, fourthField, COMMON_FIELD_2, fifthField, sixthField, eighthField,
				leftSmgt);
		sendRequest(url);
	}

	/**
	 * ninthField is converted to text and placed after eighthField, followed by the two smgt
	 * values.
	 */
	public static void sendSevenFieldEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, int ninthField, String s_msgt, String vl_smgt) {
		String url = formatUrl(SEVEN_FIELD_EVENT, fourthField, COMMON_FIELD_2, fifthField, sixthField, eighthField,
				String.valueOf(ninthField), s_msgt, vl_smgt);
		sendRequest(url);
	}

	/**
	 * Sends twelve values: fourthField, the common field, three more fields, ninthField as text,
	 * then three name/value pairs in the order given.
	 */
	public static void sendWideEvent(String fourthField, String fifthField, String sixthField, String eighthField,
			int ninthField, String s_smgt, String vl_smgt, String s2_smgt, String vl2_smgt, String t_smgt,
			String vl3_smgt) {
		String url = formatUrl(WIDE_EVENT, fourthField, COMMON_FIELD_2, fifthField, sixthField, eighthField,
				String.valueOf(ninthField), s_smgt, vl_smgt, s2_smgt, vl2_smgt, t_smgt, vl3_smgt);
		sendRequest(url);
	}

	public static void sendMixedEvent(String fourthField, String vl_albumId, String eighthField, int ninthField,
			int eleventhField, String mres, String l2_smgt, String uMsg) {
		// The two int arguments become the fifth and sixth values, after eighthField; vl_albumId
		// comes right after COMMON_FIELD_2.
		String fifthField = String.valueOf(ninthField);
		String sixthField = String.valueOf(eleventhField);
		String url = formatUrl(MIXED_EVENT, fourthField, COMMON_FIELD_2, vl_albumId, eighthField, fifthField,
				sixthField, mres, l2_smgt, uMsg);
		sendRequest(url);
	}

	/**
	 * Same as sendMixedEvent, plus a_smgt, vl2_smgt and a flag sent as 1 for true and 0 for false.
	 */
	public static void sendMixedFlagEvent(String fourthField, String vl_albumId, String eighthField, int ninthField,
			int eleventhField, String mres, String l2_smgt, String uMsg, String a_smgt, String vl2_smgt,
			boolean a_value) {
		String fifthField = String.valueOf(ninthField);
		String sixthField = String.valueOf(eleventhField);

		String url = formatUrl(MIXED_FLAG_EVENT, fourthField, COMMON_FIELD_2, vl_albumId, eighthField, fifthField,
				sixthField, mres, l2_smgt, uMsg, a_smgt, vl2_smgt, a_value ? "1" : "0");
		sendRequest(url);
	}

	public static void sendThreeFieldEvent(String fourthField, String eighthField, String page) {
		// Unlike the field events above, this one and those after it carry no common field and go
		// to sendPingback.
		String url = formatUrl(THREE_FIELD_EVENT, fourthField, eighthField, page);
		sendPingback(url);
	}

	public static void sendFourFieldAltEvent(String fourthField, String fifthField, String sixthField,
			String eighthField) {
		String url = formatUrl(FOUR_FIELD_ALT_EVENT, fourthField, fifthField, sixthField, eighthField);
		sendPingback(url);
	}

	public static void sendSixFieldEvent(String fourthField, String fifthField, String sixthField, String eighthField,
			String pn1_smgt, String vl_pn1) {
		String url = formatUrl(SIX_FIELD_EVENT, fourthField, fifthField, sixthField, eighthField, pn1_smgt, vl_pn1);
		sendPingback(url);
	}

	/**
	 * Mostly album fields: channel, eventId, bkt, docs, then the caller's eventId, the album's
	 * search time as text, the caller's key, and the album url last.
	 */
	public static void sendAlbumDetailEvent(Album album, String eventId, String key) {
		String url = formatUrl(ALBUM_DETAIL_EVENT, String.valueOf(album.chnId), album.eventId, album.bkt,
				String.valueOf(album.docs), eventId, String.valueOf(album.searchtime), key, album.url);
		sendPingback(url);
	}

	public static void sendFiveFieldAltEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, String page) {
		// PAGE_ID from PingbackConfig is inserted after eighthField; the senders through
		// sendTenFieldIndexEvent do the same.
		String url = formatUrl(FIVE_FIELD_ALT_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID, page);
		sendPingback(url);
	}

	public static void sendSixFieldAltEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, String leftSmgt, String page) {
		String url = formatUrl(SIX_FIELD_ALT_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID,
				leftSmgt, page);
		sendPingback(url);
	}

	public static void sendSevenFieldAltEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, String leftSmgt, String rightSmgt, String page) {
		String url = formatUrl(SEVEN_FIELD_ALT_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID,
				leftSmgt, rightSmgt, page);
		sendPingback(url);
	}

	public static void sendEightFieldEvent(String fourthField, String fifthField, String sixthField, String eighthField,
			String divConc, String page, String focus, String rightSmgt) {
		String url = formatUrl(EIGHT_FIELD_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID, divConc,
				page, focus, rightSmgt);
		sendPingback(url);
	}

	public static void sendNineFieldEvent(String fourthField, String fifthField, String sixthField, String eighthField,
			String rightSmgt, String cateId, String eventId, String page, String bkt) {
		String url = formatUrl(NINE_FIELD_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID, rightSmgt,
				cateId, eventId, page, bkt);
		sendPingback(url);
	}

	public static void sendTenFieldEvent(String fourthField, String fifthField, String sixthField, String eighthField,
			String rightSmgt, String cateId, String eventId, String page, String bkt, String recTypeId) {
		String url = formatUrl(TEN_FIELD_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID, rightSmgt,
				cateId, eventId, page, bkt, recTypeId);
		sendPingback(url);
	}

	public static void sendTenFieldIndexEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, String rightSmgt, String cateId, String eventId, String page, String bkt,
			String recTypeId, int index) {
		// Same as sendTenFieldEvent, with index appended last as decimal text.
		String url = formatUrl(TEN_FIELD_INDEX_EVENT, fourthField, fifthField, sixthField, eighthField, PAGE_ID,
				rightSmgt, cateId, eventId, page, bkt, recTypeId, String.valueOf(index));
		sendPingback(url);
	}

	public static void sendFourFieldThirdEvent(String fourthField, String eighthField, String rightSmgt, String mem) {
		String url = formatUrl(FOUR_FIELD_THIRD_EVENT, fourthField, eighthField, rightSmgt, mem);
		sendPingback(url);
	}

	public static void sendEightFieldAltEvent(String fourthField, String fifthField, String sixthField,
			String eighthField, String rightSmgt, String p3menu, String p3type, String uPtid) {
		String url = formatUrl(EIGHT_FIELD_ALT_EVENT, fourthField, fifthField, sixthField, eighthField, rightSmgt,
				p3menu, p3type, uPtid);
		sendPingback(url);
	}

	public static void sendTimedEvent(String fourthField, String fifthField, String sixthField, String count,
			String ninthField, String tenthField, String eleventhField, String twelfthField, String bufType,
			long bufTime) {
		// 缓冲时间为0或不少于500时才上报，为0时发送空值
		if (bufTime == 0 || bufTime >= 500) {
			// Example: 750 is sent as 750 and 0 as an empty field, while 1 to 499 or any negative
			// value sends nothing at all.
			String bufferTime = "";
			if (bufTime != 0) {
				bufferTime = String.valueOf(bufTime);
			}
			String url = formatUrl(TIMED_EVENT, fourthField, fifthField, sixthField, count, ninthField, tenthField,
					eleventhField, twelfthField, bufType, bufferTime);
			sendPingback(url);
		}
	}

	/**
	 * Uses the same buffer-time filter as sendTimedEvent, but has no bufType field and adds one
	 * tail value after the time.
	 */
	public static void sendTimedEventWithTail(String fourthField, String fifthField, String sixthField, String count,
			String ninthField, String tenthField, String eleventhField, String twelfthField, long bufTime,
			String exTail) {
		if (bufTime == 0 || bufTime >= 500) {
			String bufferTime = "";
			if (bufTime != 0) {
				bufferTime = String.valueOf(bufTime);
			}

			String url = formatUrl(TIMED_TAIL_EVENT, fourthField, fifthField, sixthField, count, ninthField,
					tenthField, eleventhField, twelfthField, bufferTime, exTail);
			sendPingback(url);
		}
	}

	/**
	 * Uses the same buffer-time filter, with two tail values after the time.
	 */
	public static void sendTimedEventWithTwoTails(String fourthField, String fifthField, String sixthField,
			String count, String ninthField, String tenthField, String eleventhField, String twelfthField,
			long bufTime, String exTail1, String exTail2) {
		if (bufTime == 0 || bufTime >= 500) {
			String bufferTime = "";
			if (bufTime != 0) {
				bufferTime = String.valueOf(bufTime);
			}
			String url = formatUrl(TIMED_TWO_TAILS_EVENT, fourthField, fifthField, sixthField, count, ninthField,
					tenthField, eleventhField, twelfthField, bufferTime, exTail1, exTail2);
			sendPingback(url);
		}
	}

	/***** 播放器事件 ***********************************/
	public static void sendPlayerEvent(String fifthField, String smgt, String exTail) {
		// PLAYER_PREFIX fills the prefix slot; sendPlayerEventWithKey puts the caller's prefix
		// there instead.
		String url = formatUrl(PLAYER_EVENT, PLAYER_PREFIX, fifthField, smgt, exTail);
		sendPingback(url);
	}

	public static void sendPlayerEventWithKey(String fifthField, String smgt, String exTail, String pk_prefix) {
		String url = formatUrl(PLAYER_EVENT, pk_prefix, fifthField, smgt, exTail);
		sendPingback(url);
	}

	public static void sendPlayerFlagEvent(String fifthField, String smgt, String exTail, String pk_prefix,
			String lplArg, boolean lalValue) {
		// lalValue is sent as 1 or 0, after lplArg.
		String url = formatUrl(PLAYER_FLAG_EVENT, pk_prefix, fifthField, smgt, exTail, lplArg, lalValue ? "1" : "0");
		sendPingback(url);
	}

	public static void sendPlayerFlagTailEvent(String fifthField, String smgt, String exTail, String pk_prefix,
			String lplArg, boolean lalValue, String ce) {
		// Same as sendPlayerFlagEvent, with ce following the flag.
		String url = formatUrl(PLAYER_FLAG_TAIL_EVENT, pk_prefix, fifthField, smgt, exTail, lplArg,
				lalValue ? "1" : "0", ce);
		sendPingback(url);
	}

	public static void sendPlayerFullEvent(String fifthField, String smgt, String exTail, String pk_prefix,
			String plArg, boolean plValue, String lpl_smgt, String lplArg, String pre_smgt, String preValue,
			String subs_smgt, String subsValue, String p_smgt, String pValue, String d_smgt) {
		// Sends fifteen values: the prefix and three player fields, plArg with plValue as 1 or 0,
		// four name/value pairs, then d_smgt on its own.
		String url = formatUrl(PLAYER_FULL_EVENT, pk_prefix, fifthField, smgt, exTail, plArg, plValue ? "1" : "0",
				lpl_smgt, lplArg, pre_smgt, preValue, subs_smgt, subsValue, p_smgt, pValue, d_smgt);
		sendPingback(url);
	}

	public static void normalizeDeviceId(String deviceId) {
		// Does not alter deviceId; it is sent as the single field of DEVICE_ID_EVENT.
		String url = formatUrl(DEVICE_ID_EVENT, deviceId);
		sendPingback(url);
	}

	public static void sendTimestampEvent(String fourthField, String curVersion) {
		// The current time in milliseconds since the epoch fills the slot after fourthField, so
		// each call carries a fresh value.
		String eventType = String.valueOf(System.currentTimeMillis());
		String url = formatUrl(TIMESTAMP_EVENT, COMMON_FIELD_1, COMMON_FIELD_2, fourthField, eventType, curVersion);
		sendRequest(url);
	}

	public static void sendIntValueEvent(String fourthField, int intValue) {
		String url = formatUrl(INT_VALUE_EVENT, fourthField, String.valueOf(intValue));
		sendPingback(url);
	}

	public static void sendPairValueEvent(String fourthField, String fifthField) {
		String url = formatUrl(PAIR_VALUE_EVENT, fourthField, fifthField);
		sendPingback(url);
	}

	public static void sendIntCodeEvent(int code) {
		String url = formatUrl(INT_CODE_EVENT, String.valueOf(code));
		sendPingback(url);
	}

	public static void sendStringPairEvent(String key, String uPtid) {
		String url = formatUrl(STRING_PAIR_EVENT, key, uPtid);
		sendPingback(url);
	}

	public static void sendFlaggedPairEvent(String key, String flag) {
		String url = formatUrl(FLAGGED_PAIR_EVENT, key, flag);
		sendPingback(url);
	}

	public static void sendEightFieldThirdEvent(String fourthField, String eighthField, String wd_smgt,
			String docPlID, String p3menu, String p3type, String s_mres, String l_smgt) {
		String url = formatUrl(EIGHT_FIELD_THIRD_EVENT, fourthField, eighthField, wd_smgt, docPlID, p3menu, p3type,
				s_mres, l_smgt);
		sendPingback(url);
	}

	public static void sendSingleFieldEvent(String fourthField) {
		String url = formatUrl(SINGLE_FIELD_EVENT, fourthField);
		sendPingback(url);
	}

	public static void sendLongValueEvent(String fourthField, long fifthField) {
		String url = formatUrl(LONG_VALUE_EVENT, fourthField, String.valueOf(fifthField));
		sendPingback(url);
	}

	public static void sendStringLongEvent(String fourthField, String grp_smgt, long ll_smgt) {
		String url = formatUrl(STRING_LONG_EVENT, fourthField, grp_smgt, String.valueOf(ll_smgt));
		sendPingback(url);
	}

	public static void sendSingleFieldAltEvent(String fifthField) {
		String url = formatUrl(SINGLE_FIELD_ALT_EVENT, fifthField);
		sendPingback(url);
	}

	public static void sendThreeFieldAltEvent(String fourthField, String fifthField, String sixthField) {
		String url = formatUrl(THREE_FIELD_ALT_EVENT, fourthField, fifthField, sixthField);
		sendPingback(url);
	}

	public static void sendLongFieldEvent(String fourthField, long fifthField) {
		String url = formatUrl(LONG_FIELD_EVENT, fourthField, String.valueOf(fifthField));
		sendPingback(url);
	}

	public static void sendLongFieldPairEvent(String fourthField, long fifthField, String sup_smgt, String a_ptid) {
		String url = formatUrl(LONG_FIELD_PAIR_EVENT, fourthField, String.valueOf(fifthField), sup_smgt, a_ptid);
		sendPingback(url);
	}

	public static void sendFourFieldFourthEvent(String fourthField, String eighthField, String menu_smgt, String cc_smgt) {
		String url = formatUrl(FOUR_FIELD_FOURTH_EVENT, fourthField, eighthField, menu_smgt, cc_smgt);
		sendPingback(url);
	}

	public static void sendLongTailEvent(String fourthField, String eighthField, String sinfo, long ll) {
		String url = formatUrl(LONG_TAIL_EVENT, fourthField, eighthField, sinfo, String.valueOf(ll));
		sendPingback(url);
	}

	public static void sendLongTailWideEvent(String fourthField, String eighthField, String sinfo, long ll,
			String page_id, String ninthField, String eula_smgt, String eula_arg, String eulb_smgt, String eulb_arg,
			String cert_smgt) {
		// ll goes in as decimal text and the rest follow in the order given, ending with
		// cert_smgt; sendLongTailWiderEvent replaces that last value with a certa name/value pair.
		String url = formatUrl(LONG_TAIL_WIDE_EVENT, fourthField, eighthField, sinfo, String.valueOf(ll), page_id,
				ninthField, eula_smgt, eula_arg, eulb_smgt, eulb_arg, cert_smgt);
		sendPingback(url);
	}

	public static void sendLongTailWiderEvent(String fourthField, String eighthField, String sinfo, long ll,
			String page_id, String ninthField, String eula_smgt, String eula_arg, String eulb_smgt, String eulb_arg,
			String certa_smgt, String certa_arg) {
		String url = formatUrl(LONG_TAIL_WIDER_EVENT, fourthField, eighthField, sinfo, String.valueOf(ll), page_id,
				ninthField, eula_smgt, eula_arg, eulb_smgt, eulb_arg, certa_smgt, certa_arg);
		sendPingback(url);
	}

	public static void sendLongMidEvent(String eventId, String eighthField, long ll, String menu_smgt) {
		String url = formatUrl(LONG_MID_EVENT, eventId, eighthField, String.valueOf(ll), menu_smgt);
		sendPingback(url);
	}

	public static void sendLongMidIndexEvent(String eventId, String eighthField, long ll, String content_id,
			String page_id, String position, String ca_smgt, int index) {
		String url = formatUrl(LONG_MID_INDEX_EVENT, eventId, eighthField, String.valueOf(ll), content_id, page_id,
				position, ca_smgt, String.valueOf(index));
		sendPingback(url);
	}

	public static void sendLongFlagEvent(String eventId, String eighthField, long ll, String bufType, String ub_smgt,
			String ub_arg, boolean ub_value, String selvs_smgt, String selvs_arg, String exTail) {
		// ub_value is sent as 1 or 0, between ub_arg and selvs_smgt.
		String url = formatUrl(LONG_FLAG_EVENT, eventId, eighthField, String.valueOf(ll), bufType, ub_smgt, ub_arg,
				ub_value ? "1" : "0", selvs_smgt, selvs_arg, exTail);
		sendPingback(url);
	}

	public static void sendLongMidAltEvent(String eventId, String eighthField, long ll, String menu_smgt) {
		String url = formatUrl(LONG_MID_ALT_EVENT, eventId, eighthField, String.valueOf(ll), menu_smgt);
		sendPingback(url);
	}

	public static void sendSixFieldThirdEvent(String fourthField, String fifthField, String sinfo, String pn_smgt,
			String a_pn_smgt, String l_sinfo) {
		// COMMON_FIELD_2 follows fourthField here but follows fifthField in
		// sendSixFieldIndexEvent, so the two templates place it differently.
		String url = formatUrl(SIX_FIELD_THIRD_EVENT, fourthField, COMMON_FIELD_2, fifthField, sinfo, pn_smgt,
				a_pn_smgt, l_sinfo);
		sendRequest(url);
	}

	public static void sendSixFieldIndexEvent(String fourthField, String fifthField, String sinfo, String pn_smgt,
			String a_pn_smgt, String l_sinfo, int index, String vip_smgt, String vip_arg) {
		String url = formatUrl(SIX_FIELD_INDEX_EVENT, fourthField, fifthField, COMMON_FIELD_2, sinfo, pn_smgt,
				a_pn_smgt, l_sinfo, String.valueOf(index), vip_smgt, vip_arg);
		sendRequest(url);
	}

	public static void sendResultEvent(boolean result, String url, String req_ts) {
		String result_state = "";
		// A true result is sent as 0 and false as error. The url argument is only a field value
		// here, separate from the pingback URL held in urls.
		if (result) {
			result_state = "0";// OK
		} else {
			result_state = "error";
		}
		String urls = formatUrl(RESULT_EVENT, result_state, url, req_ts);
		sendPingback(urls);
	}
}
