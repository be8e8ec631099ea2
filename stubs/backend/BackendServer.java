package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's own backend (the engines of com.selsaria.tool.engine): remote parameters
 * per app name, accounts signed in through WeChat/QQ, coins and coins-to-VIP, praise reviews, VIP
 * goods and orders, number lookup, IP location, uploads, and the two public pages the app reads
 * (the MAC vendor page and the caller's address, "cityjson"). A JDK HTTP server on loopback; its seed
 * data are the files in stubs/backend/data (params.json, goods.json, phone_prefix.txt,
 * ip_location.json, mac_vendor.txt, avatar.png: every account's avatar), its accounts and orders live
 * in memory, uploads are stored on disk.
 * Billing is not real: orders stay unpaid; only a test's own call (markPaid) pays one.
 *
 * On its own: java -cp CLASSPATH backend.BackendServer PORT [DATA_DIR] [UPLOAD_DIR] (default 8765,
 * stubs/backend/data, target/backend-uploads)
 * In tests: BackendServer server = BackendServer.start(0); ... server.getBaseUrl() ... server.stop();
 */
public class BackendServer {
    /** Order status the app reads as paid. */
    public static final int ORDER_PAID = 6;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final File uploadDir;
    private boolean ownUploadDir;
    private final JsonObject params;
    private final JsonObject goods;
    private final Map<String, String[]> prefixes = new HashMap<>();
    private final JsonArray ipLocations;
    private final Map<String, String> macVendors = new HashMap<>();
    private final byte[] avatar;

    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Praise> praises = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private int nextUserId = 1;
    private int nextOrderSeq = 1;
    private int nextPraiseId = 1;

    static class User {
        int id;
        String nickName;
        String avatar;
        String channel;
        long createTime;
        long lastLoginTime;
        int isNew;
        int sex;
        String token;
        int vip;
        int coin;
    }

    static class Order {
        String no;
        String uid;
        String subject;
        String body;
        double money;
        int payType = 1;
        int status;
        String createTime;
        String finshTime;
        String context;
        String payOrder;
    }

    static class Praise {
        int id;
        int createUid;
        String images;
        String market;
        String plf;
        int status;
        int coin;
        String createTime;
        String updateTime;
    }

    private BackendServer(int port, File dataDir, File uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        params = JsonParser.parseString(read(new File(dataDir, "params.json"))).getAsJsonObject();
        goods = JsonParser.parseString(read(new File(dataDir, "goods.json"))).getAsJsonObject();
        ipLocations = JsonParser.parseString(read(new File(dataDir, "ip_location.json"))).getAsJsonArray();
        for (String line : read(new File(dataDir, "phone_prefix.txt")).split("\n")) {
            String[] cols = line.trim().split(",");
            if (cols.length == 4 && !line.startsWith("#")) prefixes.put(cols[0], cols);
        }
        for (String line : read(new File(dataDir, "mac_vendor.txt")).split("\n")) {
            int comma = line.indexOf(',');
            if (comma > 0 && !line.startsWith("#")) macVendors.put(line.substring(0, comma), line.substring(comma + 1).trim());
        }
        avatar = Files.readAllBytes(new File(dataDir, "avatar.png").toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a loopback port (0 = any free one) with the data in stubs/backend/data and a temporary upload folder. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, findDataDir(), Files.createTempDirectory("backend-uploads").toFile());
        server.ownUploadDir = true;
        return server;
    }

    public static BackendServer start(int port, File dataDir, File uploadDir) throws IOException {
        return new BackendServer(port, dataDir, uploadDir);
    }

    /** Stops serving; a temporary upload folder made by start(port) is removed. */
    public void stop() {
        server.stop(0);
        if (ownUploadDir) delete(uploadDir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to set as "server_base_url", ending with "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** How many requests reached path (e.g. "/phone/address"), whatever the answer. */
    public synchronized int getRequestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    public File getUploadDir() {
        return uploadDir;
    }

    /** Billing stand-in for tests: marks the order paid and makes its buyer VIP. */
    public synchronized boolean markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) return false;
        order.status = ORDER_PAID;
        order.finshTime = String.valueOf(System.currentTimeMillis());
        for (User user : usersByOpenid.values()) {
            if (String.valueOf(user.id).equals(order.uid)) user.vip = 1;
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = args.length > 1 ? new File(args[1]) : findDataDir();
        File uploads = args.length > 2 ? new File(args[2]) : new File("target/backend-uploads");
        BackendServer server = start(port, data, uploads);
        System.out.println("Backend on " + server.getBaseUrl() + " (data " + data + ", uploads " + uploads + ")");
    }

    /** -Dbackend.data, else stubs/backend/data above the working folder or above these classes. */
    static File findDataDir() {
        String property = System.getProperty("backend.data");
        if (property != null) return new File(property);
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File data = new File(dir, "stubs/backend/data");
                if (data.isDirectory()) return data;
            }
        }
        throw new IllegalStateException("stubs/backend/data not found: pass it with -Dbackend.data=DIR");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                requestCounts.merge(path, 1, Integer::sum);
            }
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/avatar.png")) {
                send(exchange, 200, "image/png", avatar);
                return;
            }
            if (path.endsWith("__mac/") || path.equals("/cityjson")) {
                String page = path.equals("/cityjson") ? cityJson(exchange) : macPage(path.substring(1, path.length() - "__mac/".length()));
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            JsonObject reply;
            synchronized (this) {
                reply = route(exchange, path, form, token, body);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(HttpExchange exchange, String path, Map<String, String> form, String token, byte[] body) throws IOException {
        switch (path) {
            case "/api/param/list":
                return params(form.get("appName"));
            case "/user/login":
                return login(form);
            case "/phone/address":
                return phoneAddress(form.get("phone"));
            case "/ip/location":
                return ipLocation(form.containsKey("ip") ? form.get("ip") : exchange.getRemoteAddress().getAddress().getHostAddress());
            case "/vip/goods":
                return ok(goods);
        }
        if (!path.startsWith("/user/") && !path.startsWith("/vip/") && !path.startsWith("/upload/")) return null;
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) return fail(401, "请先登录");
        switch (path) {
            case "/user/info":
                return ok(user);
            case "/user/addCoin":
                return addCoin(user, intOf(form.get("coin")));
            case "/user/coinToVip":
                return coinToVip(user, intOf(form.get("coin")));
            case "/user/likeJob":
                return likeJob(user, form);
            case "/user/likeJobView":
                return likeJobView(user);
            case "/user/restVip":
                return cancelAccount(user);
            case "/vip/buy":
                return buyVip(user, form.get("goodName"));
            case "/vip/order":
                return order(user, form.get("no"));
        }
        if (path.startsWith("/upload/")) return upload(path.substring("/upload/".length()), form.get("name"), body);
        return null;
    }

    // ---- jobs ----

    private JsonObject params(String appName) {
        JsonElement app = appName == null ? null : params.get(appName);
        if (app == null) return fail(404, "unknown app " + appName);
        return ok(app);
    }

    private JsonObject login(Map<String, String> form) {
        String openid = form.get("openid");
        String accessToken = form.get("accessToken");
        String type = form.get("type");
        if (isEmpty(openid) || isEmpty(accessToken) || isEmpty(type)) return fail(400, "授权信息不全");
        String key = type + ":" + openid;
        User user = usersByOpenid.get(key);
        long now = System.currentTimeMillis();
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.nickName = "用户" + user.id;
            user.avatar = getBaseUrl() + "avatar.png";
            user.channel = "WX".equals(type) ? "wx" : "qq";
            user.createTime = now;
            user.isNew = 1;
            usersByOpenid.put(key, user);
        } else {
            user.isNew = 0;
            usersByToken.remove(user.token);
        }
        user.lastLoginTime = now;
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return ok(user);
    }

    private JsonObject addCoin(User user, int coins) {
        if (coins <= 0) return fail(400, "金币数不对");
        user.coin += coins;
        return ok(user);
    }

    /** The price is the "lib" parameter adGold; the user must hold it and offer at least it. */
    private JsonObject coinToVip(User user, int coins) {
        int price = params.getAsJsonObject("lib").get("adGold").getAsInt();
        if (coins < price || user.coin < price) return fail(402, "金币不足");
        user.coin -= price;
        user.vip = 1;
        return ok(user);
    }

    private JsonObject likeJob(User user, Map<String, String> form) {
        if (isEmpty(form.get("images"))) return fail(400, "请上传好评截图");
        Praise praise = praises.get(user.id);
        String now = String.valueOf(System.currentTimeMillis());
        if (praise == null) {
            praise = new Praise();
            praise.id = nextPraiseId++;
            praise.createUid = user.id;
            praise.createTime = now;
            praises.put(user.id, praise);
        } else if (praise.status == 0 || praise.status == 1) {
            return fail(409, "已提交");
        }
        praise.images = form.get("images");
        praise.plf = form.get("plf");
        praise.coin = params.getAsJsonObject("lib").get("praiseGold").getAsInt();
        praise.status = 0;
        praise.updateTime = now;
        return ok(praise);
    }

    private JsonObject likeJobView(User user) {
        Praise praise = praises.get(user.id);
        if (praise == null) {
            praise = new Praise();
            praise.status = -1;
            praise.createUid = user.id;
        }
        return ok(praise);
    }

    private JsonObject cancelAccount(User user) {
        usersByToken.remove(user.token);
        usersByOpenid.values().remove(user);
        praises.remove(user.id);
        return ok(null);
    }

    private JsonObject buyVip(User user, String goodName) {
        for (JsonElement element : goods.getAsJsonArray("goodsList")) {
            JsonObject good = element.getAsJsonObject();
            if (good.get("name").getAsString().equals(goodName)) {
                Order order = new Order();
                order.no = System.currentTimeMillis() + String.format("%04d", nextOrderSeq++);
                order.uid = String.valueOf(user.id);
                order.subject = goodName;
                order.body = good.has("title") ? good.get("title").getAsString() : goodName;
                order.money = good.get("price").getAsDouble();
                order.createTime = String.valueOf(System.currentTimeMillis());
                order.context = "out_trade_no=" + order.no + "&total_amount=" + String.format("%.2f", order.money) + "&subject=" + goodName;
                orders.put(order.no, order);
                JsonObject pay = new JsonObject();
                pay.addProperty("no", order.no);
                pay.addProperty("context", order.context);
                return ok(pay);
            }
        }
        return fail(404, "没有这个商品");
    }

    private JsonObject order(User user, String no) {
        Order order = no == null ? null : orders.get(no);
        if (order == null || !order.uid.equals(String.valueOf(user.id))) return fail(404, "没有这个订单");
        return ok(order);
    }

    /** Numbers of 11 digits starting with 1, looked up by their first 7 digits. */
    private JsonObject phoneAddress(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail(400, "号码格式不对");
        String[] row = prefixes.get(phone.substring(0, 7));
        if (row == null) return fail(404, "未找到归属地");
        JsonObject address = new JsonObject();
        address.addProperty("sp", row[1]);
        address.addProperty("province", row[2]);
        address.addProperty("city", row[3]);
        return ok(address);
    }

    /** The IpLocation shape at the top level: status 1 with the region of the first matching prefix, else status 0. */
    private JsonObject ipLocation(String ip) {
        for (JsonElement element : ipLocations) {
            JsonObject row = element.getAsJsonObject();
            if (ip != null && ip.startsWith(row.get("prefix").getAsString())) {
                JsonObject reply = row.deepCopy();
                reply.remove("prefix");
                reply.addProperty("status", 1);
                reply.addProperty("info", "OK");
                reply.addProperty("infocode", "10000");
                return reply;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("info", "NOT_FOUND");
        reply.addProperty("infocode", "20003");
        return reply;
    }

    /** The vendor page of a MAC: a table row 组织名称 | maker when its first three bytes are listed. */
    private String macPage(String mac) {
        String maker = macVendors.get(mac.substring(0, Math.min(8, mac.length())).toUpperCase(Locale.ROOT));
        return "<html><body><table>" + (maker == null ? "" : "<tr><td>组织名称</td><td>" + maker + "</td></tr>") + "</table></body></html>";
    }

    /** The caller's address as the script line the app cuts its JSON object from. */
    private static String cityJson(HttpExchange exchange) {
        return "var returnCitySN = {\"cip\": \"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"};";
    }

    private JsonObject upload(String type, String name, byte[] body) throws IOException {
        if (!type.matches("[A-Za-z0-9_]+") || body.length == 0) return fail(400, "上传内容不对");
        String safeName = isEmpty(name) ? "file" : new File(name).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_" + safeName;
        File dir = new File(uploadDir, type);
        dir.mkdirs();
        Files.write(new File(dir, stored).toPath(), body);
        JsonObject image = new JsonObject();
        image.addProperty("url", getBaseUrl() + "files/" + type + "/" + stored);
        return ok(image);
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(uploadDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(uploadDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    private JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        if (data != null) reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
