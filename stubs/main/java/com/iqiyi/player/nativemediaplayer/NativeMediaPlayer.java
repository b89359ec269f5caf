package com.iqiyi.player.nativemediaplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's native media player library (libNativeMediaPlayer), of which the downloader
 * calls only the QSV loader server's start and stop. Plain stand-in: StartQSVLoaderServer starts a local
 * HTTP server on 127.0.0.1:port that keeps the tasks it is sent and downloads nothing. Protocol (POST,
 * JSON body {"task":[{"vid":..,...}]}): /download?cmd=addtask | starttask | pausetask | deletetask answer
 * {"result":1}, or {"result":0} when a task has no vid (add) or is not kept (the others);
 * cmd=getalltask&status=N answers {"task":[...]} with every kept task: what it was sent plus filename,
 * isloading (1 after start, 0 after pause), complete, downloadlen, totallen, speed, duration, error_code.
 * Anything else answers 404. Start results as the callers read them: 0 = ok, 1 = database (key) error,
 * 2 = port busy. The tasks outlive a stop, as the native library's task database does.
 */
public class NativeMediaPlayer {

    private static final Map<Integer, HttpServer> servers = new LinkedHashMap<Integer, HttpServer>();
    private static final Map<String, JSONObject> tasks = new LinkedHashMap<String, JSONObject>();

    public static synchronized long StartQSVLoaderServer(int port, String key, int verbose) {
        if (key == null) {
            return 1;
        }
        if (servers.containsKey(port)) {
            return 2; // the port is busy: this library serves it already
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/download", NativeMediaPlayer::handle);
            server.start();
            servers.put(port, server);
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    public static synchronized boolean StopQSVLoaderServer() {
        boolean wasRunning = !servers.isEmpty();
        for (HttpServer server : servers.values()) {
            server.stop(0);
        }
        servers.clear();
        return wasRunning;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String cmd = null;
        String status = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("cmd=")) {
                cmd = pair.substring(4);
            } else if (pair.startsWith("status=")) {
                status = pair.substring(7);
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        if (!"/download".equals(ex.getRequestURI().getPath()) || cmd == null) {
            answer = null;
        } else if (cmd.equals("getalltask")) {
            answer = status != null && status.matches("\\d+") ? listTasks() : null;
        } else {
            answer = change(cmd, body);
        }
        byte[] bytes = (answer == null ? "{\"result\":0}" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized String listTasks() {
        JSONObject answer = new JSONObject();
        answer.put("task", new JSONArray(new java.util.ArrayList<Object>(tasks.values())));
        return answer.toJSONString();
    }

    /** add/start/pause/delete the tasks of the body; null for another command. */
    private static synchronized String change(String cmd, String body) {
        if (!cmd.matches("addtask|starttask|pausetask|deletetask")) {
            return null;
        }
        JSONArray list;
        try {
            list = JSON.parseObject(body).getJSONArray("task");
        } catch (Exception e) {
            list = null;
        }
        boolean ok = list != null && !list.isEmpty();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject sent = list.getJSONObject(i);
            String vid = sent.getString("vid");
            JSONObject task = tasks.get(vid);
            if (vid == null || vid.isEmpty() || (task == null && !cmd.equals("addtask"))) {
                ok = false; // no vid, or not a kept task
            } else if (cmd.equals("addtask")) {
                if (task == null) { // adding a kept task again keeps it as it is
                    task = new JSONObject(new LinkedHashMap<String, Object>());
                    task.putAll(sent);
                    task.put("filename", vid + ".qsv");
                    task.put("isloading", 0);
                    task.put("complete", 0);
                    task.put("downloadlen", 0);
                    task.put("totallen", 0);
                    task.put("speed", 0);
                    task.put("duration", 0);
                    task.put("error_code", 0);
                    tasks.put(vid, task);
                }
            } else if (cmd.equals("deletetask")) {
                tasks.remove(vid);
            } else {
                task.put("isloading", cmd.equals("starttask") ? 1 : 0);
            }
        }
        return "{\"result\":" + (ok ? 1 : 0) + "}";
    }
}
