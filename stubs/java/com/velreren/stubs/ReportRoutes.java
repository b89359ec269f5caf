package com.velreren.stubs;

import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's feedback, echo (speed test) and tracker servers, as the
 * report, reportold and tvapi.feedback senders call them. Posted forms and logs are kept
 * by the server's request record (gunzipped); each answer carries an id made here. A feedback
 * form must carry a ticket this server handed out (else E00004).
 */
public final class ReportRoutes {

	private static final Set<String> TICKETS = ConcurrentHashMap.newKeySet();

	private ReportRoutes() {
	}

	static void register(StubServer server) {
		// ticket page: a ticket made for this request
		server.route("/f/b/s.html", r -> Response.text(ticket(server)));
		// echo speed test: the caller's own address
		server.route("/v.ts", r -> Response.text("var x=" + new JSONObject().put("code", "A00000")
				.put("data", echo(r)).toString()));
		server.route("/v.f4v", r -> Response.text(echo(r).put("m", "GET").toString()));
		// feedback form (gzipped JSON), then the gzipped log
		server.route("/f/b/p.html", r -> formAnswer(server, r, false));
		server.route("/f/b/u.html", r -> logAnswer(server, r));
		// tracker form, then its log
		server.route("/naja/log/collect_log", r -> formAnswer(server, r, true));
		server.route("/naja/log/update_log", r -> logAnswer(server, r));
	}

	/**
	 * Points a sender's URL settings (report's or reportold's FeedbackConfig and TrackerConfig, which name their
	 * fields alike) at these routes; to be called before FeedbackSender first loads.
	 */
	public static StubServer pointAt(Class<?> feedbackConfig, Class<?> trackerConfig) {
		StubServer server = StubServer.get();
		StubServer.pointStatic(feedbackConfig, "feedbackUrl", server.url("/f/b/p.html"));
		StubServer.pointStatic(feedbackConfig, "ticketUrl", server.url("/f/b/s.html"));
		StubServer.pointStatic(feedbackConfig, "uploadUrl", server.url("/f/b/u.html"));
		StubServer.pointStatic(feedbackConfig, "echoBaseUrl", server.url("/"));
		StubServer.pointStatic(trackerConfig, "collectLogUrl", server.url("/naja/log/collect_log"));
		StubServer.pointStatic(trackerConfig, "updateLogUrl", server.url("/naja/log/update_log"));
		return server;
	}

	/** A new ticket, kept so a feedback form can be checked against the tickets handed out. */
	private static String ticket(StubServer server) {
		String ticket = "ticket-" + server.newId();
		TICKETS.add(ticket);
		return ticket;
	}

	private static JSONObject echo(Request r) throws Exception {
		return new JSONObject().put("l", r.remoteAddress).put("t", r.remoteAddress)
				.put("z", "loopback").put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("v", "1");
	}

	/** A form must be a JSON object; it is answered with a new id (in data for the tracker, beside data "success" for feedback). */
	private static Response formAnswer(StubServer server, Request r, boolean inData) throws Exception {
		JSONObject form;
		try {
			form = new JSONObject(r.bodyText());
		} catch (Exception e) {
			return Response.json("{\"code\":\"E00001\",\"data\":{}}");
		}
		if (form.length() == 0) {
			return Response.json("{\"code\":\"E00002\",\"data\":{}}");
		}
		if (!inData && !TICKETS.contains(form.optString("ticket"))) {
			return Response.json("{\"code\":\"E00004\",\"data\":{}}");
		}
		String id = server.newId();
		return Response.json(inData ? new JSONObject().put("code", "A00000").put("data", new JSONObject().put("id", id)).toString()
				: new JSONObject().put("code", "A00000").put("data", "success").put("id", id).toString());
	}

	/** A log upload must not be empty; it is answered with a new id. */
	private static Response logAnswer(StubServer server, Request r) throws Exception {
		if (r.body.length == 0) {
			return Response.json("{\"code\":\"E00003\",\"data\":{}}");
		}
		return Response.json(new JSONObject().put("code", "A00000")
				.put("data", new JSONObject().put("id", server.newId())).toString());
	}
}
