// Stand-in for the app's API server: a local HTTP server answering from data.json beside this file.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ApiServer {
    private static final Path DIR = Path.of("stubs", "apiserver");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> requests = new LinkedHashMap<>();
    private final Set<String> users = new HashSet<>();
    private final Set<List<String>> feedback = new HashSet<>();
    private volatile boolean vip;

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start() {
        try {
            String text = Files.readString(DIR.resolve("data.json"));
            return new ApiServer(GSON.fromJson(text, JsonObject.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public synchronized List<Map<String, Object>> received(String path) {
        return new ArrayList<>(requests.getOrDefault(path, List.of()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> params = parseForm(ex.getRequestURI().getRawQuery());
            if (body.trim().startsWith("{")) {
                params.putAll(GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType()));
            } else {
                params.putAll(parseForm(body));
            }
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
            }
            if (path.startsWith("/icons/") && ex.getRequestMethod().equals("GET")) {
                Path file = DIR.resolve("icons").resolve(path.substring(7));
                boolean found = !path.substring(7).contains("/") && Files.isRegularFile(file);
                send(ex, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
                return;
            }
            JsonObject answer = route(ex.getRequestMethod() + " " + path, params);
            byte[] bytes = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", bytes);
        }
    }

    private synchronized JsonObject route(String route, Map<String, Object> p) {
        switch (route) {
            case "POST /user/register":
                String uid = "u" + (users.size() + 1);
                users.add(uid);
                return ok(user(uid));
            case "GET /user/info":
                return users.contains(p.get("uid")) ? ok(user((String) p.get("uid"))) : fail(401, "User not found");
            case "GET /app/config":
                return ok(data.get("app_config"));
            case "GET /ads/config":
                return ok(data.get("ads"));
            case "GET /regions":
                return ok(regions());
            case "GET /line/config":
                return lineConfig(p);
            case "POST /feedback":
                List<String> key = List.of(String.valueOf(p.get("content")), String.valueOf(p.get("mail")));
                return feedback.add(key) ? ok(new JsonObject()) : fail(409, "Feedback already submitted");
            case "POST /report":
            case "POST /event":
            case "POST /ads/click_limit":
                return ok(new JsonObject());
            default:
                return null;
        }
    }

    private JsonObject user(String uid) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("vip", vip);
        return user;
    }

    private JsonObject regions() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject().deepCopy();
            region.addProperty("icon", url() + "icons/" + region.get("icon").getAsString());
            JsonArray lines = new JsonArray();
            for (JsonElement l : region.getAsJsonArray("lines")) {
                JsonObject line = new JsonObject();
                line.add("lineID", l.getAsJsonObject().get("lineID"));
                lines.add(line);
            }
            region.add("lines", lines);
            list.add(region);
        }
        JsonObject result = new JsonObject();
        result.add("regions", list);
        return result;
    }

    private JsonObject lineConfig(Map<String, Object> p) {
        Integer lineId = intParam(p, "line_id");
        Integer regionId = intParam(p, "region_id");
        if (lineId != null) {
            for (JsonObject line : lines(r -> true)) {
                if (line.get("lineID").getAsInt() == lineId) {
                    return offline(line) ? fail(410, "Line " + lineId + " is offline") : ok(lineData(line));
                }
            }
            return fail(404, "Line " + lineId + " not found");
        }
        if (regionId == null) {
            return fail(400, "Missing or invalid region_id");
        }
        Predicate<JsonObject> chosen = r -> regionId == 0 ? r.get("isFree").getAsBoolean() : id(r) == regionId;
        for (JsonElement e : data.getAsJsonArray("regions")) {
            if (id(e.getAsJsonObject()) == regionId) {
                for (JsonObject line : lines(chosen)) {
                    if (!offline(line)) {
                        return ok(lineData(line));
                    }
                }
                return fail(503, "No line available in " + e.getAsJsonObject().get("name").getAsString());
            }
        }
        return fail(404, "Region " + regionId + " not found");
    }

    private List<JsonObject> lines(Predicate<JsonObject> regionFilter) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            if (regionFilter.test(e.getAsJsonObject())) {
                e.getAsJsonObject().getAsJsonArray("lines").forEach(l -> lines.add(l.getAsJsonObject()));
            }
        }
        return lines;
    }

    private static int id(JsonObject region) {
        return region.get("regionId").getAsInt();
    }

    private static boolean offline(JsonObject line) {
        return line.has("offline") && line.get("offline").getAsBoolean();
    }

    private static JsonObject lineData(JsonObject line) {
        JsonObject result = new JsonObject();
        for (String key : List.of("lineID", "bt", "config")) {
            result.add(key, line.get(key));
        }
        return result;
    }

    private static Integer intParam(Map<String, Object> p, String name) {
        try {
            return Integer.valueOf(String.valueOf(p.get(name)).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> parseForm(String text) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject ok(JsonElement payload) {
        return answer(0, "ok", payload);
    }

    private static JsonObject fail(int code, String msg) {
        return answer(code, msg, null);
    }

    private static JsonObject answer(int code, String msg, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", payload);
        return answer;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
