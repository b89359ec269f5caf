package com.velreren.stubs;

import com.alibaba.fastjson.JSON;
import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's TV API, VRS (tmts), recommendation and play-history servers as tvapi's
 * endpoints call them (TVApi.topList/newestList/playCheck, VrsHelper.recommendThemes/
 * multiRecommendThemeInfos/m3u8FromTvidVid, UserHelper.historyListForUser/historyListForAnonymity).
 * It holds a small catalogue of albums (two channels; each album has three streams vd 2/4/5 whose
 * hex vids are made from its tvQid) and the play history of two users and one anonymous device.
 * Lists are paged from the catalogue; the tmts answer is the M3u8Info of the stream asked for, its
 * m3utx the HLS playlist /hls/{vid}/index.m3u8 of this server (HlsRoutes); a wrong request (unknown
 * channel/album/user, bad number, bad sc signature, no P00001 cookie) answers code E000001, a page
 * past the end E000012 and a play check of an album that may not be downloaded E000056.
 * Reached through http.proxyHost/http.proxyPort (the *.video.velreren.com hosts of the templates).
 */
final class TvApiEndpointRoutes {

	static final String OK = "A00000";
	static final String WRONG = "E000001";
	static final String NO_DATA = "E000012";
	static final String NO_DOWNLOAD = "E000056";
	static final int[] VDS = {2, 4, 5};
	static final Comparator<Item> BY_SCORE = Comparator.comparing((Item i) -> Double.valueOf(i.score)).reversed();

	/** One catalogue album. */
	static final class Item {
		final String qpId, tvQid, name, score, addTime;
		final int chnId, isDownload;

		Item(String qpId, String name, int chnId, String score, String addTime, int isDownload) {
			this.qpId = qpId;
			this.tvQid = qpId + "01";
			this.name = name;
			this.chnId = chnId;
			this.score = score;
			this.addTime = addTime;
			this.isDownload = isDownload;
		}

		String vid(int vd) {
			return md5(tvQid + "/" + vd).substring(0, 16);
		}

		/** The vd of this album's stream `vid`, -1 for a vid of none of them. */
		int vdOf(String vid) {
			for (int vd : VDS) {
				if (vid(vd).equals(vid)) {
					return vd;
				}
			}
			return -1;
		}

		Map<String, Object> json() {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("qpId", qpId);
			m.put("tvQid", tvQid);
			m.put("name", name);
			m.put("chnId", chnId);
			m.put("chnName", CHANNELS.get(chnId));
			m.put("score", score);
			m.put("addTime", addTime);
			m.put("vid", vid(VDS[0]));
			m.put("isSeries", chnId == 2 ? 1 : 0);
			m.put("isDownload", isDownload);
			return m;
		}
	}

	static final Map<Integer, String> CHANNELS = new LinkedHashMap<>();
	static final List<Item> CATALOGUE = new ArrayList<>();
	/** uid -> auth token, uid -> history (tvQid, seconds played), ckuid -> history. */
	static final Map<String, String> TOKENS = new LinkedHashMap<>();
	static final Map<String, List<String[]>> USER_HISTORY = new LinkedHashMap<>();
	static final Map<String, List<String[]>> ANON_HISTORY = new LinkedHashMap<>();

	static {
		CHANNELS.put(1, "Film");
		CHANNELS.put(2, "Series");
		CATALOGUE.addAll(Arrays.asList(
				new Item("201", "A River in Winter", 1, "8.9", "20240301", 1),
				new Item("202", "The Lighthouse Keeper", 1, "7.5", "20240512", 1),
				new Item("203", "Paper Kites", 1, "9.1", "20231120", 1),
				new Item("204", "Night Train", 1, "6.8", "20240620", 0),
				new Item("205", "Salt and Stone", 1, "8.2", "20240105", 1),
				new Item("301", "Harbour Days", 2, "8.0", "20240410", 1),
				new Item("302", "The Last Orchard", 2, "8.7", "20240702", 1),
				new Item("303", "Glass City", 2, "7.1", "20231230", 1)));
		TOKENS.put("1001", "tok1001");
		TOKENS.put("1002", "tok1002");
		USER_HISTORY.put("1001", Arrays.asList(new String[] {"30101", "1520"}, new String[] {"20101", "4210"},
				new String[] {"20501", "300"}, new String[] {"30201", "2700"}, new String[] {"20301", "60"}));
		USER_HISTORY.put("1002", Arrays.asList(new String[][] {{"20201", "900"}}));
		ANON_HISTORY.put("ck-device-1", Arrays.asList(new String[] {"30201", "1800"}, new String[] {"20401", "45"}));
	}

	private TvApiEndpointRoutes() {
	}

	static void register(StubServer server) {
		server.route("/api/topList", TvApiEndpointRoutes::topList);
		server.route("/api/newestList", TvApiEndpointRoutes::newestList);
		server.route("/api/playCheck", TvApiEndpointRoutes::playCheck);
		server.route("/tmts/", r -> tmts(server, r));
		server.route("/apis/qipu/recommend", r -> recommend(server, r));
		server.route("/apis/qipu/themes", TvApiEndpointRoutes::themes);
		server.route("/apis/rc/getallrc", TvApiEndpointRoutes::userHistory);
		server.route("/apis/urc/getrc", TvApiEndpointRoutes::anonHistory);
	}

	/** Top `size` albums of a channel by score (type "wee"). */
	private static Response topList(Request r) {
		List<Item> chn = channel(r.param("chnId"));
		int size = positive(r.param("size"));
		if (chn == null || size <= 0 || !"wee".equals(r.param("type"))) {
			return code(WRONG);
		}
		chn.sort(BY_SCORE);
		return albumList(chn, 0, size);
	}

	/** Page pageNo (from 1) of a channel's albums, newest first. */
	private static Response newestList(Request r) {
		List<Item> chn = channel(r.param("chnId"));
		int page = positive(r.param("pageNo"));
		int size = positive(r.param("pageSize"));
		if (chn == null || page <= 0 || size <= 0) {
			return code(WRONG);
		}
		chn.sort(Comparator.comparing((Item i) -> i.addTime).reversed());
		if ((page - 1) * size >= chn.size()) {
			return code(NO_DATA);
		}
		return albumList(chn, (page - 1) * size, size);
	}

	private static Response albumList(List<Item> chn, int from, int size) {
		List<Object> data = new ArrayList<>();
		for (Item i : page(chn, from, size)) {
			data.add(i.json());
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", OK);
		m.put("total", chn.size());
		m.put("data", data);
		return Response.json(JSON.toJSONString(m));
	}

	private static Response playCheck(Request r) {
		Item item = item(r.param("tvQid"));
		return code(item == null ? WRONG : item.isDownload == 1 ? OK : NO_DOWNLOAD);
	}

	/** /tmts/{tvQid}/{vid}/?t&sc&uuid&src&...: the M3u8Info of that stream (the first one for another vid). */
	private static Response tmts(StubServer server, Request r) {
		String[] parts = r.path.split("/");
		Item item = parts.length >= 4 ? item(parts[2]) : null;
		String cookie = r.headers.getOrDefault("cookie", "");
		if (item == null || r.param("t") == null || !ShadowNativeTmcPlayer.sign(r.param("t"), item.tvQid, r.param("src")).equals(r.param("sc"))
				|| !cookie.startsWith("P00001=") || cookie.length() == "P00001=".length()) {
			return code(WRONG);
		}
		int vd = item.vdOf(parts[3]);
		if (vd < 0) {
			vd = VDS[0];
		}
		List<Object> vidl = new ArrayList<>();
		for (int d : VDS) {
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("vid", item.vid(d));
			v.put("vd", d);
			vidl.add(v);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("vid", item.vid(vd));
		data.put("vd", String.valueOf(vd));
		data.put("m3utx", server.url("/hls/" + item.vid(vd) + "/index.m3u8"));
		data.put("vidl", vidl);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", OK);
		m.put("data", data);
		return Response.json(JSON.toJSONString(m));
	}

	/**
	 * With ex_pageid: to=1, the `count` best-scored videos. With p_pageid: to=2, one theme a channel
	 * (the first `count`) with its albums as entities, and those albums as videos; p_pageid "bare" (a page
	 * whose themes are withdrawn) answers the videos without themes, "live" (a page kind newer than this
	 * client) answers to=3.
	 */
	private static Response recommend(StubServer server, Request r) {
		int count = positive(r.param("count"));
		boolean ex = !isEmpty(r.param("ex_pageid"));
		if (count <= 0 || (!ex && isEmpty(r.param("p_pageid")))) {
			return code(WRONG);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", OK);
		Map<String, Object> attribute = new LinkedHashMap<>();
		attribute.put("area", ex ? r.param("ex_pageid") : r.param("p_pageid"));
		attribute.put("bucket", "init" + r.param("init"));
		attribute.put("eventId", "ev" + server.newId());
		m.put("attribute", attribute);
		List<Object> videos = new ArrayList<>();
		if (ex) {
			List<Item> all = new ArrayList<>(CATALOGUE);
			all.sort(BY_SCORE);
			for (Item i : page(all, 0, count)) {
				videos.add(i.json());
			}
			m.put("to", 1);
		} else {
			List<Object> themes = new ArrayList<>();
			for (int chnId : CHANNELS.keySet()) {
				if (themes.size() == count) {
					break;
				}
				List<Object> entities = new ArrayList<>();
				for (Item i : channel(String.valueOf(chnId))) {
					Map<String, Object> e = new LinkedHashMap<>();
					e.put("id", i.tvQid);
					e.put("iscore", i.score);
					e.put("source", 1);
					entities.add(e);
					videos.add(i.json());
				}
				Map<String, Object> reason = new LinkedHashMap<>();
				reason.put("name", "More " + CHANNELS.get(chnId));
				Map<String, Object> t = new LinkedHashMap<>();
				t.put("id", "t" + chnId);
				t.put("name", CHANNELS.get(chnId));
				t.put("source", 1);
				t.put("type", "1");
				t.put("reason", Arrays.asList(reason));
				t.put("entities", entities);
				themes.add(t);
			}
			m.put("to", "live".equals(r.param("p_pageid")) ? 3 : 2);
			m.put("themes", "bare".equals(r.param("p_pageid")) ? null : themes);
		}
		m.put("videos", videos);
		return Response.json(JSON.toJSONString(m));
	}

	/** ids=t1,t2: a JSON array of the albums of those themes. */
	private static Response themes(Request r) {
		if (isEmpty(r.param("ids"))) {
			return code(WRONG);
		}
		List<Object> videos = new ArrayList<>();
		for (String id : r.param("ids").split(",")) {
			List<Item> chn = id.startsWith("t") ? channel(id.substring(1)) : null;
			if (chn == null) {
				return code(WRONG);
			}
			for (Item i : chn) {
				videos.add(i.json());
			}
		}
		return Response.json(JSON.toJSONString(videos));
	}

	/** Page pageNum (from 1) of a user's history; auth must be the user's token. */
	private static Response userHistory(Request r) {
		String uid = r.param("uid");
		int page = positive(r.param("pageNum"));
		int size = positive(r.param("pageSize"));
		if (uid == null || !TOKENS.containsKey(uid) || !TOKENS.get(uid).equals(r.param("auth")) || page <= 0 || size <= 0) {
			return code(WRONG);
		}
		List<String[]> all = USER_HISTORY.getOrDefault(uid, new ArrayList<String[]>());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("total", all.size());
		data.put("pageNum", page);
		data.put("records", records(all, (page - 1) * size, size));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", OK);
		m.put("data", data);
		return Response.json(JSON.toJSONString(m));
	}

	/** The first `limit` records of a device's history. */
	private static Response anonHistory(Request r) {
		int limit = positive(r.param("limit"));
		if (isEmpty(r.param("ckuid")) || limit <= 0) {
			return code(WRONG);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", OK);
		m.put("data", records(ANON_HISTORY.getOrDefault(r.param("ckuid"), new ArrayList<String[]>()), 0, limit));
		return Response.json(JSON.toJSONString(m));
	}

	private static List<Object> records(List<String[]> history, int from, int size) {
		List<Object> list = new ArrayList<>();
		for (String[] h : page(history, from, size)) {
			Map<String, Object> a = item(h[0]).json();
			a.put("playTime", Integer.parseInt(h[1]));
			list.add(a);
		}
		return list;
	}

	/** The items from..from+size-1 that the list has. */
	private static <T> List<T> page(List<T> list, int from, int size) {
		return list.subList(Math.min(from, list.size()), (int) Math.min(list.size(), (long) from + size));
	}

	private static List<Item> channel(String chnId) {
		List<Item> list = new ArrayList<>();
		for (Item i : CATALOGUE) {
			if (String.valueOf(i.chnId).equals(chnId)) {
				list.add(i);
			}
		}
		return list.isEmpty() ? null : list;
	}

	private static Item item(String tvQid) {
		for (Item i : CATALOGUE) {
			if (i.tvQid.equals(tvQid)) {
				return i;
			}
		}
		return null;
	}

	private static int positive(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return -1;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static Response code(String code) {
		return Response.json("{\"code\":\"" + code + "\"}");
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
