package com.velreren.stubs;

import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for any vendor API endpoint as the video.api requester and ApiClient call it:
 * /api/echo answers with what it received (method, path, query parameters, headers, body);
 * /api/status/{code} answers with that HTTP status and a body naming it.
 */
final class ApiRoutes {

	private ApiRoutes() {
	}

	static void register(StubServer server) {
		server.route("/api/echo", ApiRoutes::echo);
		server.route("/api/status/", r -> {
			int code = Integer.parseInt(r.path.substring("/api/status/".length()));
			return new Response(code, "application/json",
					new JSONObject().put("code", "E" + code).toString().getBytes(StandardCharsets.UTF_8));
		});
	}

	private static Response echo(Request r) throws Exception {
		return Response.json(new JSONObject().put("code", "A00000").put("method", r.method).put("path", r.path)
				.put("params", new JSONObject(r.params)).put("headers", new JSONObject(r.headers))
				.put("body", r.bodyText()).toString());
	}
}
