package com.velreren.stubs;

import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statistics ("pingback") servers of video.qiyipingback2 and video.qiyipingback:
 * "b?" pingbacks on the message hosts (msg.*.example/b, the partner mirror pb.backup.example/pb/b, the test
 * servers .../pingback/b and .../test_pb/b) and "tmpstats.gif" on the stats hosts. The senders reach it as
 * their HTTP proxy (hosts unchanged, kept in the Host header). Each pingback is recorded by the server;
 * one with no fields, or a tmpstats one without its type, gets 400.
 */
public final class PingbackRoutes {

	private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, 0, 0, 0, 33, -7, 4, 1, 0, 0, 0, 0,
			44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 1, 0, 0};

	private PingbackRoutes() {
	}

	static void register(StubServer server) {
		for (String prefix : new String[] {"/b", "/tmpstats.gif", "/pb/", "/pingback/", "/test_pb/"}) {
			server.route(prefix, PingbackRoutes::answer);
		}
	}

	private static Response answer(Request r) {
		boolean stats = r.path.endsWith("/tmpstats.gif");
		if (!stats && !r.path.endsWith("/b") || r.params.isEmpty() || stats && r.param("type") == null) {
			return new Response(400, "text/plain", ("bad pingback " + r.path).getBytes());
		}
		return stats ? new Response(200, "image/gif", GIF) : Response.text("ok " + r.params.size());
	}

	/** The pingbacks received so far for a host (as its Host header names it), oldest first. */
	public static List<Request> received(StubServer server, String host) {
		List<Request> list = new ArrayList<>();
		for (Request r : server.received("/")) {
			if (host.equals(r.headers.get("host")) && (r.path.endsWith("/b") || r.path.endsWith("/tmpstats.gif"))) {
				list.add(r);
			}
		}
		return list;
	}
}
