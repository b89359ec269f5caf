package com.velreren.stubs;

import com.alibaba.fastjson.JSON;
import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;
import com.velreren.stubs.TvApiEndpointRoutes.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's VRS cache server ("cache.video.velreren.com/vp/{aid}/{vid}/") that
 * speedrunner's PartProvider asks for the part (fragment) list of a video. The album is a qpId of
 * TvApiEndpointRoutes' catalogue, the video one of its stream vids; the answer lists that stream's
 * .f4v fragments, made from the ids. vps must be "tv" + a time of now in the 12-hour
 * "yyyyMMddhhmmss" the client formats, vpc = md5("vis" + aid + vps); else code E000001.
 * Reached through http.proxyHost/http.proxyPort.
 */
final class SpeedrunnerRoutes {

	private static final String PATTERN = "yyyyMMddhhmmss";
	private static final long HALF_DAY = 12 * 3600 * 1000L;
	private static final long SKEW = 10 * 60 * 1000L;

	private SpeedrunnerRoutes() {
	}

	static void register(StubServer server) {
		server.route("/vp/", SpeedrunnerRoutes::parts);
	}

	private static Response parts(Request r) {
		String[] p = r.path.split("/"); // "", "vp", aid, vid
		if (p.length != 4 || !signed(p[2], r.param("vps"), r.param("vpc"))) {
			return TvApiEndpointRoutes.code(TvApiEndpointRoutes.WRONG);
		}
		for (Item item : TvApiEndpointRoutes.CATALOGUE) {
			int vd = item.qpId.equals(p[2]) ? item.vdOf(p[3]) : -1;
			if (vd > 0) {
				return Response.json(JSON.toJSONString(answer(item.qpId, p[3], vd)));
			}
		}
		return TvApiEndpointRoutes.code(TvApiEndpointRoutes.WRONG);
	}

	/** The client's rule: a timestamp of now in its 12-hour pattern, signed with the album id. */
	private static boolean signed(String aid, String vps, String vpc) {
		if (vps == null || vpc == null || !vps.matches("tv\\d{14}")) {
			return false;
		}
		int hour = Integer.parseInt(vps.substring(10, 12));
		if (hour < 1 || hour > 12 || !TvApiEndpointRoutes.md5("vis" + aid + vps).equals(vpc)) {
			return false;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
			sdf.setLenient(false);
			long sent = sdf.parse(vps.substring(2)).getTime();
			long now = sdf.parse(sdf.format(new Date())).getTime();
			long diff = Math.floorMod(sent - now, HALF_DAY);
			return Math.min(diff, HALF_DAY - diff) <= SKEW;
		} catch (Exception e) {
			return false;
		}
	}

	/** VpAnswer: one track, the asked stream with 2 + vd fragments. */
	private static Map<String, Object> answer(String aid, String vid, int vd) {
		List<Object> frags = new ArrayList<>();
		for (int i = 0; i < 2 + vd; i++) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("d", 300);
			f.put("msz", 300 * 75 * vd * 1000);
			f.put("b", 600 * vd);
			f.put("l", "/" + TvApiEndpointRoutes.md5(vid + "/" + i) + ".f4v");
			frags.add(f);
		}
		Map<String, Object> vs = new LinkedHashMap<>();
		vs.put("mu", vid);
		vs.put("flvs", frags);
		Map<String, Object> tkl = new LinkedHashMap<>();
		tkl.put("id", 1);
		tkl.put("lid", 1);
		tkl.put("vs", List.of(vs));
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("t", 2);
		a.put("aid", aid);
		a.put("du", "http://data.video.velreren.com/videos/" + aid);
		a.put("dd", "http://data.video.velreren.com/videos/" + aid);
		a.put("tkl", List.of(tkl));
		return a;
	}
}
