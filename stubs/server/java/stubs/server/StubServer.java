// Stand-in for the outside back end and the OSS object store that the plug-in talks to (tests only).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selsalio.autoapp.KSModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on the loopback address and a free port that answers the plug-in's API calls
 * from the orders in orders.json (keyed by login password), serves the mask check flag, and keeps
 * OSS objects PUT on any other path. Every request body is kept per path for tests to read.
 */
public class StubServer {

    /** Path of the mask check flag; tests set Url.MASK_CHECK_URL to {@link #maskCheckUrl()}. */
    public static final String MASK_PATH = "/api/maskCheck";
    private static final String OK = "200";

    private final Gson gson = new Gson();
    private final JsonObject orders;
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> tasks = new ConcurrentHashMap<>();
    private final Map<String, Long> cloudStarts = new ConcurrentHashMap<>();
    private volatile String maskFlag = "0";
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/server/orders.json");
        if (in == null) throw new IllegalStateException("orders.json not found");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            orders = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds the loopback address on a free port and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://HOST:PORT/" with the loopback address the server is bound to. */
    public String baseUrl() {
        InetAddress address = InetAddress.getLoopbackAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + port + "/";
    }

    public String maskCheckUrl() {
        return baseUrl() + MASK_PATH.substring(1);
    }

    public void setMaskFlag(String flag) {
        maskFlag = flag;
    }

    /** Bodies received on a path, e.g. "/api/order/loginClient/loginApp", oldest first. */
    public List<String> received(String path) {
        List<String> list = received.get(path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** Bytes of an object PUT on a path, or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    /** All PUT objects by path. */
    public Map<String, byte[]> objects() {
        return new ConcurrentHashMap<>(objects);
    }

    /** Forgets the status counters, tasks and everything received. */
    public void reset() {
        counters.clear();
        received.clear();
        objects.clear();
        tasks.clear();
        cloudStarts.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if ("PUT".equals(method)) {
                objects.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", md5(path.getBytes(StandardCharsets.UTF_8)));
                ex.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) && MASK_PATH.equals(path)) {
                record(path, String.valueOf(ex.getRequestURI().getQuery()));
                send(ex, 200, "text/plain;charset=UTF-8", maskFlag.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                byte[] data = objects.get(path);
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                record(path, text);
                JsonObject answer;
                try {
                    answer = answer(path.substring(path.lastIndexOf('/') + 1), text);
                } catch (RuntimeException e) {
                    answer = result("500", String.valueOf(e), null);
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String name, String text) {
        JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String pwd = str(body, "loginPassword");
        switch (name) {
            case "envCheck": {
                String plain = KSModule.decrypt(text, 0);
                JsonObject order = order(pwd = str(JsonParser.parseString(plain).getAsJsonObject(), "loginPassword"));
                if (order == null) return notFound(pwd);
                if (flag(order, "envCheckFail")) return result("501", "environment check failed", null);
                return ok(new JsonPrimitive(md5(plain.getBytes(StandardCharsets.UTF_8))));
            }
            case "upload": {
                JsonObject data = JsonParser.parseString(KSModule.decrypt(text, 0)).getAsJsonObject();
                JsonObject order = order(pwd = str(data, "loginPassword"));
                if (order == null) return notFound(pwd);
                String randStr = str(data, "randStr");
                JsonObject code = new JsonObject();
                code.addProperty("id", str(order, "id"));
                code.addProperty("verifyCode", flag(order, "badVerify") ? "x" + randStr : randStr);
                return ok(new JsonPrimitive(KSModule.encrypt(code.toString(), 0)));
            }
            case "selectOrderInformation": {
                JsonObject order = order(pwd);
                if (order == null) return notFound(pwd);
                JsonObject game = new JsonObject();
                for (String key : new String[]{"id", "gameId", "gameName", "packageName"}) {
                    game.add(key, order.get(key));
                }
                return ok(game);
            }
            case "loginApp":
            case "retryAuth": {
                JsonObject order = order(pwd);
                if (order == null) return notFound(pwd);
                String requestCode = str(body, "requestCode");
                if ("loginApp".equals(name) && !requestCode.isEmpty() && !requestCode.equals(str(order, "id"))) {
                    return result("403", "request code does not match the order", null);
                }
                return ok(startInfo(pwd, order));
            }
            case "addQrCode2CloudTask": {
                JsonObject order = order(pwd);
                if (order == null) return notFound(pwd);
                String id = "task-" + str(order, "id") + "-" + (tasks.size() + 1);
                tasks.put(id, pwd);
                JsonObject task = new JsonObject();
                task.addProperty("id", id);
                return ok(task);
            }
            case "pollQrCode2CloudTask": {
                String taskPwd = null;
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && tasks.containsKey(e.getValue().getAsString())) {
                        taskPwd = tasks.get(e.getValue().getAsString());
                    }
                }
                if (taskPwd == null) return result("404", "no such task", null);
                JsonObject task = startInfo(taskPwd, order(taskPwd));
                task.add("status", task.get("autoStatus"));
                return ok(task);
            }
            case "recordMobileLoginResult":
                return order(pwd) == null ? notFound(pwd) : ok(new JsonPrimitive(true));
            case "cloudGameLogin": {
                pwd = KSModule.decrypt(pwd, 0);
                JsonObject order = order(pwd);
                if (order == null || !order.has("cloud")) return notFound(pwd);
                cloudStarts.put(pwd, System.currentTimeMillis());
                return ok(cloudData(order.getAsJsonObject("cloud")));
            }
            case "cloudGameUploadLogs":
                return ok(null);
            case "cloudGameOrderCheckNew": {
                JsonObject order = order(pwd);
                if (order == null) return notFound(pwd);
                JsonObject alert = order.has("alert") ? order.getAsJsonObject("alert").deepCopy() : new JsonObject();
                if (!alert.has("remainSecond") && order.has("cloud") && cloudStarts.containsKey(pwd)) {
                    long used = (System.currentTimeMillis() - cloudStarts.get(pwd)) / 1000;
                    long total = order.getAsJsonObject("cloud").get("remainingDuration").getAsLong();
                    alert.addProperty("remainSecond", Math.max(0, total - used));
                }
                return ok(alert);
            }
            case "wxProtoEncryption": {
                String a16 = str(body, "device");
                if (a16.isEmpty()) return result("400", "a16 is empty", null);
                JsonObject wx = new JsonObject();
                wx.addProperty("a16", a16);
                wx.addProperty("uuid", md5(a16.getBytes(StandardCharsets.UTF_8)));
                return ok(wx);
            }
            default:
                return result("404", "no such endpoint: " + name, null);
        }
    }

    /** StartGameInfoBean of the order's next step; each call moves the password's counter on. */
    private JsonObject startInfo(String pwd, JsonObject order) {
        JsonArray steps = order.getAsJsonArray("autoStatus");
        int index = counters.merge(pwd, 1, Integer::sum) - 1;
        int subStatus = num(order, "subStatus", 0);
        JsonObject info = new JsonObject();
        info.addProperty("autoType", num(order, "authType", 0));
        info.addProperty("autoStatus", steps.get(Math.min(index, steps.size() - 1)).getAsInt());
        info.addProperty("subStatus", subStatus);
        info.addProperty("enterCode", enterCode(order, subStatus));
        info.addProperty("msg", str(order, "msg"));
        info.addProperty("reqCount", num(order, "reqCount", 1));
        info.addProperty("oneReqWaitTime", num(order, "oneReqWaitTime", 5));
        return info;
    }

    /** Sub-status 320 sends the slider JSON as is (a relative sliderUrl made absolute); else encrypted. */
    private String enterCode(JsonObject order, int subStatus) {
        JsonElement code = order.get("enterCode");
        if (code == null || code.isJsonNull()) return "";
        if (subStatus == 320) {
            JsonObject slider = code.getAsJsonObject().deepCopy();
            String url = str(slider, "sliderUrl");
            if (!url.isEmpty() && !url.startsWith("http")) slider.addProperty("sliderUrl", baseUrl() + url);
            return slider.toString();
        }
        String plain = code.isJsonObject() ? cloudData(code.getAsJsonObject()).toString() : code.getAsString();
        return KSModule.encrypt(plain, 0);
    }

    /** CloudGameLoginBean JSON: ak, sk, BID and ChannelID encrypted, payload as a JSON string. */
    private JsonObject cloudData(JsonObject cloud) {
        JsonObject bean = cloud.deepCopy();
        for (String key : new String[]{"ak", "sk", "BID", "ChannelID"}) {
            if (bean.has(key)) bean.addProperty(key, KSModule.encrypt(bean.get(key).getAsString(), 0));
        }
        if (bean.has("payload") && bean.get("payload").isJsonObject()) {
            bean.addProperty("payload", bean.get("payload").toString());
        }
        return bean;
    }

    private JsonObject order(String pwd) {
        JsonElement order = pwd == null ? null : orders.get(pwd);
        return order != null && order.isJsonObject() ? order.getAsJsonObject() : null;
    }

    private void record(String path, String text) {
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(text);
    }

    private JsonObject ok(JsonElement object) {
        return result(OK, "OK", object);
    }

    private JsonObject notFound(String pwd) {
        return result("404", "no order for password " + pwd, null);
    }

    private JsonObject result(String code, String msg, JsonElement object) {
        JsonObject result = new JsonObject();
        result.addProperty("responseCode", code);
        result.addProperty("responseMsg", msg);
        result.add("object", object == null ? JsonNull.INSTANCE : object);
        return result;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
