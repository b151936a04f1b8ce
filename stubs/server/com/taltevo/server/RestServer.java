/*
 * Answers every request with HTTP status 200; errors are told only by errorCode in the body, and a
 * body that fails to parse gives errorCode 400. Only /user/logonByToken, /group/get and
 * /group/requestToJoinGroupByQRCode are known. The group calls need a session from logon, a join
 * records the membership, and a later /group/get adds memberStatus 3 for that member.
 */
package com.taltevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the app's REST server, which can't be had here: a small working replacement on
 * loopback. It is seeded with users (login token -> uid) and groups (id -> name) and keeps sessions
 * and memberships in memory. Every call is a POST of a JSON command, answered with JSON
 * {errorCode, errorDescription, response}; errorCode 200 is success. The session goes in the
 * X-Session-Id header.
 *
 * By hand: java -cp GSON_JAR stubs/server/com/taltevo/server/RestServer.java PORT DATAFILE
 * where DATAFILE holds properties: user.LOGIN_TOKEN=UID and group.ID=NAME.
 */
public class RestServer {
    public static final int ERROR_UNKNOWN_API = 404;
    public static final int ERROR_INVALID_TOKEN = 10001;
    public static final int ERROR_INVALID_SESSION = 10002;
    public static final int ERROR_GROUP_NOT_FOUND = 10003;
    /** GroupMemberStatus.ACTIVE */
    private static final byte MEMBER_STATUS_ACTIVE = 3;

    private final Map<String, Long> users = new ConcurrentHashMap<>();
    private final Map<Long, String> groups = new ConcurrentHashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Set<String> members = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public RestServer(int port, Properties data) throws IOException {
        for (String name : data.stringPropertyNames()) {
            if (name.startsWith("user.")) {
                users.put(name.substring("user.".length()), Long.valueOf(data.getProperty(name)));
            } else if (name.startsWith("group.")) {
                groups.put(Long.valueOf(name.substring("group.".length())), data.getProperty(name));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new session of the token's user, null for an unknown token. */
    public String logon(String loginToken) {
        Long uid = loginToken == null ? null : users.get(loginToken);
        if (uid == null) {
            return null;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, uid);
        return session;
    }

    public boolean isMember(long groupId, long uid) {
        return members.contains(groupId + ":" + uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("X-Session-Id"),
                    body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        } catch (RuntimeException e) {
            answer = error(400, "bad command: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, String session, JsonObject command) {
        boolean join = "/group/requestToJoinGroupByQRCode".equals(path);
        if ("/user/logonByToken".equals(path)) {
            String newSession = logon(command.has("loginToken") ? command.get("loginToken").getAsString() : null);
            return newSession == null ? error(ERROR_INVALID_TOKEN, "unknown login token") : ok(new JsonPrimitive(newSession));
        } else if (!join && !"/group/get".equals(path)) {
            return error(ERROR_UNKNOWN_API, "unknown api " + path);
        }
        Long uid = session == null ? null : sessions.get(session);
        if (uid == null) {
            return error(ERROR_INVALID_SESSION, "unknown session");
        }
        long groupId = command.has("groupId") ? command.get("groupId").getAsLong() : 0;
        String name = groups.get(groupId);
        if (name == null) {
            return error(ERROR_GROUP_NOT_FOUND, "unknown group " + groupId);
        }
        if (join) {
            members.add(groupId + ":" + uid);
            return ok(JsonNull.INSTANCE);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", groupId);
        group.addProperty("name", name);
        if (isMember(groupId, uid)) {
            group.addProperty("memberStatus", MEMBER_STATUS_ACTIVE);
        }
        return ok(group);
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject answer = error(200, "OK");
        answer.add("response", response);
        return answer;
    }

    private static JsonObject error(int errorCode, String errorDescription) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("errorDescription", errorDescription);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(args[1])) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        RestServer server = new RestServer(Integer.parseInt(args[0]), data);
        System.out.println("REST server stand-in on http://localhost:" + server.getPort());
    }
}
