package com.velreren.stubs;

import com.alibaba.fastjson.JSON;
import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's favourites (collect list, "qidan") server as albumprovider's favourites set calls it
 * (UserHelper.collectListForUser/collectListForAnonymity). It holds the favourites of two users and one anonymous
 * device as tvQids of TvApiEndpointRoutes' catalogue and pages them (pageNum from 1, cnt = all favourites); an
 * unknown user or a bad number answers E000001. Reached through http.proxyHost/http.proxyPort.
 */
final class AlbumRoutes {

	static final Map<String, List<String>> USER_FAVOURITES = new LinkedHashMap<>();
	static final Map<String, List<String>> ANON_FAVOURITES = new LinkedHashMap<>();

	static {
		USER_FAVOURITES.put("1001", Arrays.asList("20301", "30201", "20101"));
		USER_FAVOURITES.put("1002", new ArrayList<String>());
		ANON_FAVOURITES.put("ck-device-1", Arrays.asList("20501"));
	}

	private AlbumRoutes() {
	}

	static void register(StubServer server) {
		server.route("/apis/qidan/list", r -> favourites(USER_FAVOURITES.get(r.param("uid")), r));
		server.route("/apis/qidan/anonlist", r -> favourites(
				r.param("ckuid") == null || r.param("ckuid").isEmpty() ? null
						: ANON_FAVOURITES.getOrDefault(r.param("ckuid"), new ArrayList<String>()), r));
	}

	private static Response favourites(List<String> all, Request r) {
		int page = number(r.param("pageNum"));
		int size = number(r.param("pageSize"));
		if (all == null || page <= 0 || size <= 0) {
			return Response.json("{\"code\":\"" + TvApiEndpointRoutes.WRONG + "\"}");
		}
		List<Object> albums = new ArrayList<>();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
			for (TvApiEndpointRoutes.Item item : TvApiEndpointRoutes.CATALOGUE) {
				if (item.tvQid.equals(all.get(i))) {
					albums.add(item.json());
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("cnt", all.size());
		data.put("data", albums);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", TvApiEndpointRoutes.OK);
		m.put("data", data);
		return Response.json(JSON.toJSONString(m));
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return -1;
		}
	}
}
