package com.velreren.stubs;

import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's passport server as tvapi calls it (AuthRetryParser: user info, then
 * logout). It keeps the sessions it opened: login gives a new authcookie bound to the device id and
 * the caller's address; user info answers A00000 for that device and address, P00108 (user info
 * changed) for another device, P00110 for another address; logout closes the session.
 * Reached through VrsCoreConstants.USER_INFO_URL and LOGOUT_URL pointed at it.
 */
final class TvApiRoutes {

	/** One open session: the device and address it was opened from. */
	private static final class Session {
		final String device;
		final String address;

		Session(String device, String address) {
			this.device = device;
			this.address = address;
		}
	}

	private static final Map<String, Session> sessions = new ConcurrentHashMap<>();

	private TvApiRoutes() {
	}

	static void register(StubServer server) {
		server.route("/apis/user/login.action", r -> login(server, r));
		server.route("/apis/user/info.action", TvApiRoutes::info);
		server.route("/apis/user/logout.action", TvApiRoutes::logout);
	}

	/** Opens a session for device_id; the answer carries its new authcookie. */
	private static Response login(StubServer server, Request r) throws Exception {
		String device = r.param("device_id");
		if (device == null) {
			return Response.json("{\"code\":\"P00001\"}");
		}
		String cookie = "ac" + server.newId();
		sessions.put(cookie, new Session(device, r.remoteAddress));
		return Response.json(new JSONObject().put("code", "A00000")
				.put("data", new JSONObject().put("authcookie", cookie)).toString());
	}

	private static Response info(Request r) throws Exception {
		Session s = r.param("authcookie") == null ? null : sessions.get(r.param("authcookie"));
		if (s == null) {
			return Response.json("{\"code\":\"P00001\"}");
		}
		if (!s.device.equals(r.param("device_id"))) {
			return Response.json("{\"code\":\"P00108\"}");
		}
		if (!s.address.equals(r.remoteAddress)) {
			return Response.json("{\"code\":\"P00110\"}");
		}
		return Response.json(new JSONObject().put("code", "A00000")
				.put("data", new JSONObject().put("authcookie", r.param("authcookie")).put("device_id", s.device)).toString());
	}

	private static Response logout(Request r) {
		String cookie = r.param("authcookie");
		return Response.json(cookie != null && sessions.remove(cookie) != null ? "{\"code\":\"A00000\"}" : "{\"code\":\"P00001\"}");
	}
}
