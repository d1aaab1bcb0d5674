// Stand-in for the app's backend server (service.backend.example, pages.backend.example), which can't be had:
// answers the endpoints of shared/GUIDE.md from in-memory state seeded from backend-seed.json, over HTTP and over
// HTTPS (a CONNECT proxy to a TLS server with the self-signed certificate of backend-stand-in.p12, which the test
// host trusts). Test class path only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend server (hosts service.backend.example and pages.backend.example),
 * which can't be had. A small HTTP server on the JDK's com.sun.net.httpserver that answers the
 * endpoints of shared/GUIDE.md from in-memory state, seeded from backend-seed.json (a fresh copy
 * on every start). The app reaches it through the JVM's proxy settings ({@link #useAsProxy()}): http
 * requests arrive with absolute URIs, https ones through the proxy's CONNECT tunnel on an HttpsServer
 * with the self-signed certificate of backend-stand-in.p12 (both hosts); all are matched on their path only.
 *
 * <p>Protocol: parameters come in the query string and in the urlencoded form body; the
 * parameter {@code token} is the session that LOGIN hands out. Every answer is
 * {@code {"code":200,"message":"ok","data":...}}; business errors are code 100 with a Chinese
 * message (请先登录 when a user is needed and the token is missing or unknown). Any path outside
 * the table answers a placeholder PNG. Used by the tests and the runner; not part of the app.
 */
public final class BackendServer {

    private static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = placeholderPng();
    private static final String[] USER_INFO_KEYS = {"mobile", "role", "hashrate", "islands_id", "islands_name",
            "token_address", "balance", "invite_count", "invite_purchase_count", "avatar", "is_auth2"};

    /** A business error: answered as code 100 with this message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private static final class User {
        final JsonObject data;
        BigDecimal token;
        String registrationId = "";

        User(JsonObject data) {
            this.data = data;
            this.token = new BigDecimal(data.get("token").getAsString());
        }

        String get(String key) {
            return str(data, key);
        }
    }

    /** One request's parameters (query and body together) and its session. */
    private final class Req {
        final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String need(String name, String message) {
            if (p(name).isEmpty()) {
                throw new Fail(message);
            }
            return p(name);
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User user() {
            User user = sessions.get(p("token"));
            if (user == null) {
                throw new Fail("请先登录");
            }
            return user;
        }
    }

    private final JsonObject seed;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final SSLContext trusting;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> endpoints = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, User> pwdTokens = new HashMap<>();
    private final List<JsonObject> dailyTokens = new ArrayList<>();
    private final Map<String, List<JsonObject>> islandKeywords = new HashMap<>();
    private final Map<String, List<String>> islandMessages = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> islandOrders = new LinkedHashMap<>();
    private final List<String> exchanges = new ArrayList<>();
    private final List<String> refunds = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Map<String, Boolean> lastOverTls = new HashMap<>();
    private int latestVersion;
    private int nextId = 1000;
    private int randDialogTurn;
    private int failStatus;
    private final Map<String, Object> nextAnswers = new HashMap<>();

    private BackendServer() throws IOException {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User user = new User(e.getAsJsonObject());
            users.put(user.get("mobile"), user);
        }
        for (JsonElement e : seed.getAsJsonArray("daily_tokens")) {
            dailyTokens.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("island_keywords").entrySet()) {
            islandKeywords.put(e.getKey(), objects(e.getValue().getAsJsonArray()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("island_messages").entrySet()) {
            List<String> messages = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(m -> messages.add(m.getAsString()));
            islandMessages.put(e.getKey(), messages);
        }
        for (JsonObject o : objects(seed.getAsJsonArray("orders"))) {
            orders.put(str(o, "order_no"), o);
        }
        for (JsonObject o : objects(seed.getAsJsonArray("island_orders"))) {
            islandOrders.put(str(o, "order_no"), o);
        }
        latestVersion = seed.getAsJsonObject("version").get("version_code").getAsInt();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext(true)));
        https.setExecutor(executor);
        https.createContext("/", this::handle);
        https.start();
        trusting = tlsContext(false);
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptTunnels);
    }

    // ---------------------------------------------------------------- API for tests and the runner

    /** Starts a server on a free loopback port with a fresh copy of the seed. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        executor.shutdownNow();
    }

    /**
     * Points the JVM's HTTP and HTTPS proxies at this server, so the app's hosts reach it (https through the
     * proxy's CONNECT tunnel), and makes HttpsURLConnection trust just this server's certificate, as a device
     * trusts its proxy's CA. Hostname verification stays the default.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
    }

    /** Logs the user in (a new session) and returns LOGIN's data as JSON: {token, userInfo}. */
    public synchronized String userJson(String mobile) {
        return GSON.toJson(newSession(users.get(mobile)));
    }

    /** The user's 精华液 balance as the app shows it ("12.500000"), or null for an unknown mobile. */
    public synchronized String userToken(String mobile) {
        User user = users.get(mobile);
        return user == null ? null : money(user.token);
    }

    /** The push registration id that BIND_DEVICE stored on the user ("" when none). */
    public synchronized String registrationId(String mobile) {
        return users.get(mobile).registrationId;
    }

    /** Whether the user has an open session (LOGIN or userJson, not yet LOGOUT). */
    public synchronized boolean hasSession(String mobile) {
        return sessions.containsValue(users.get(mobile));
    }

    /** Ids of the user's unclaimed daily tokens. */
    public synchronized List<String> dailyTokenIds(String mobile) {
        List<String> ids = new ArrayList<>();
        for (JsonObject t : dailyTokens) {
            if (str(t, "mobile").equals(mobile)) {
                ids.add(str(t, "id"));
            }
        }
        return ids;
    }

    /** The island's keywords, each {id, real_name, replace_name}. */
    public synchronized List<Map<String, Object>> islandKeywords(String islandId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonObject k : islandKeywords.getOrDefault(islandId, Collections.emptyList())) {
            result.add(obj("id", str(k, "id"), "real_name", str(k, "real_name"), "replace_name", str(k, "replace_name")));
        }
        return result;
    }

    /** Phone-credit exchanges done, each "mobile:optionId". */
    public synchronized List<String> exchanges() {
        return new ArrayList<>(exchanges);
    }

    /** Refund requests recorded, each "orderNo:reason". */
    public synchronized List<String> refunds() {
        return new ArrayList<>(refunds);
    }

    /** Sets the version_code that VERSION_CHECK answers. */
    public synchronized void setLatestVersion(int code) {
        latestVersion = code;
    }

    /** Parameters (query and body) of the last request to a path such as "/Member/userInfo"; null if none. */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> params = lastParams.get(path);
        return params == null ? null : new LinkedHashMap<>(params);
    }

    /** Makes the next request to a path such as "/TkApi/getItemList" answer code 200 with this data (null: none). */
    public synchronized void answerNext(String path, Object data) {
        nextAnswers.put(path, data);
    }

    /** Whether the last request to a path came over TLS (through the proxy's CONNECT tunnel). */
    public synchronized boolean lastOverTls(String path) {
        return Boolean.TRUE.equals(lastOverTls.get(path));
    }

    /** Makes the next request (any path) answer this HTTP status with an empty body. */
    public synchronized void failNextRequest(int httpStatus) {
        failStatus = httpStatus;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        on("/Index/login", this::login);
        on("/Member/userInfo", r -> userInfo(r.user()));
        on("/Member/logout", r -> {
            sessions.remove(r.p("token"));
            return obj();
        });
        on("/Member/bindDevice", r -> {
            r.user().registrationId = r.p("registrationId");
            return obj();
        });
        on("/Index/getAdsByCode", this::ads);
        on("/Index/tkRecommendGoodsList", r -> list(recommended("recommend_goods", true)));
        on("/Index/tkRecommendBannerList", r -> list(recommended("recommend_banner", false)));
        on("/Island/getDailyTokenList", r -> {
            User user = r.user();
            List<Object> list = new ArrayList<>();
            for (JsonObject t : dailyTokens) {
                if (str(t, "mobile").equals(user.get("mobile"))) {
                    list.add(pick(t, "id", "value"));
                }
            }
            return list(list);
        });
        on("/Member/receiveTokenDialog",
                r -> pick(dailyToken(r.user(), r.p("tokenListId")), "is_dialog", "ad_type", "pic_url", "link_url"));
        on("/Island/receiveDailyToken", this::receiveDailyToken);
        on("/Island/cronTime", r -> {
            List<String> times = new ArrayList<>();
            seed.getAsJsonArray("cron_times").forEach(t -> times.add(t.getAsString()));
            Collections.sort(times);
            return list(times);
        });
        on("/Member/randDialog", this::randDialog);
        on("/TkKeyword/getList", r -> list(pickAll(seed.getAsJsonArray("tk_keywords"), "id", "real_name", "replace_name")));
        on("/Tk/getLastestMessage", r -> {
            List<String> messages = new ArrayList<>();
            seed.getAsJsonArray("messages").forEach(m -> messages.add(m.getAsString()));
            return messages(messages);
        });
        on("/IslandOrder/getIslandNotice", r -> messages(
                islandMessages.getOrDefault(r.user().get("islands_id"), Collections.emptyList())));
        on("/TkApi/getItemList", this::itemList);
        on("/TkApi/changeShop", this::changeShop);
        on("/Tk/getCategoryList", r -> list(pickAll(seed.getAsJsonArray("tk_categories"), "id", "name")));
        on("/Tk/getCategoryKeywordList", r -> {
            String id = r.need("categoryId", "请选择分类");
            for (JsonObject c : objects(seed.getAsJsonArray("tk_categories"))) {
                if (str(c, "id").equals(id)) {
                    return list(pickAll(c.getAsJsonArray("keywords"), "real_name", "replace_name", "icon"));
                }
            }
            throw new Fail("分类不存在");
        });
        on("/Public/exchangePhoneCardList", r -> list(pickAll(seed.getAsJsonArray("phone_options"), "id", "amount", "token")));
        on("/Order/withdrawPwdToken", this::checkTransactionPwd);
        on("/PhoneRecharge/exchangePhoneRechargeCard", this::exchangePhoneCard);
        on("/Goods/getGoodsList", this::goodsList);
        on("/Goods/getCategoryList", r -> list(pickAll(seed.getAsJsonArray("shop_categories"), "id", "name", "icon")));
        on("/IslandKeyword/getList", r -> list(islandKeywords.getOrDefault(r.p("islandId"), Collections.emptyList())));
        on("/IslandKeyword/addKeyword", this::addKeyword);
        on("/IslandKeyword/deleteKeyword", this::deleteKeyword);
        on("/TokenWallet/getUserInfoByTokenAddress", r -> {
            String address = r.need("tokenAddress", "地址不能为空");
            for (User user : users.values()) {
                if (user.get("token_address").equals(address)) {
                    return obj("member_id", user.get("id"), "mobile", user.get("mobile"));
                }
            }
            throw new Fail("地址不存在");
        });
        on("/TokenWallet/getTransferConfigInfo", r -> seed.getAsJsonObject("token_config"));
        on("/Island/transferToken", this::transferToken);
        on("/Island/orderDetail", r -> obj("status", order(islandOrders, r.p("orderNo"), null).get("status").getAsInt()));
        on("/Member/getAddressList", r -> list(objects(r.user().data.getAsJsonArray("addresses"))));
        // The page's payment call pays goods orders and island orders alike.
        on("/Pay/getPayParams", r -> payParams(order(orders.containsKey(r.p("orderNo")) ? orders : islandOrders,
                r.p("orderNo"), r.user())));
        on("/Pay/getIslandPayParams", r -> {
            JsonObject order = order(islandOrders, r.p("orderNo"), r.user());
            if (order.get("status").getAsInt() == 2) {
                throw new Fail("订单已支付");
            }
            return payParams(order);
        });
        on("/Order/applyRefundGoods", this::applyRefund);
        on("/Public/queryVersion", r -> {
            JsonObject version = seed.getAsJsonObject("version");
            return obj("version_code", latestVersion, "url", str(version, "url"), "desc", str(version, "desc"));
        });
        on("/Island/share", r -> {
            JsonObject share = seed.getAsJsonObject("share");
            return obj("title", str(share, "title"), "content", str(share, "content"),
                    "url", str(share, "url") + "?inviter=" + r.user().get("mobile"));
        });
    }

    private void on(String path, Function<Req, Object> endpoint) {
        endpoints.put(path, endpoint);
    }

    private Object login(Req r) {
        User user = users.get(r.need("mobile", "请输入手机号码"));
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (!md5(user.get("password")).equalsIgnoreCase(r.p("password"))) {
            throw new Fail("密码错误");
        }
        return newSession(user);
    }

    private Map<String, Object> newSession(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), user);
        return obj("token", token.toString(), "userInfo", userInfo(user));
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : USER_INFO_KEYS) {
            info.put(key, user.get(key));
        }
        info.put("token", money(user.token));
        BigDecimal unit = new BigDecimal(seed.get("token_price").getAsString());
        info.put("price", user.token.multiply(unit).setScale(2, RoundingMode.DOWN).toPlainString());
        info.put("is_new_user", user.data.get("is_new_user").getAsInt());
        return info;
    }

    /** code: one slot code or a JSON array of codes; answers {slot: {"list": [...]}} per code. */
    private Object ads(Req r) {
        String code = r.need("code", "广告位不能为空");
        List<String> codes = new ArrayList<>();
        if (code.startsWith("[")) {
            JsonParser.parseString(code).getAsJsonArray().forEach(c -> codes.add(c.getAsString()));
        } else {
            codes.add(code);
        }
        JsonObject slots = seed.getAsJsonObject("ads");
        Map<String, Object> result = new LinkedHashMap<>();
        for (String slot : codes) {
            JsonArray ads = slots.has(slot) ? slots.getAsJsonArray(slot) : new JsonArray();
            result.put(slot, list(pickAll(ads, "pic_url", "link_url", "title")));
        }
        return result;
    }

    /** Recommended goods (full) or banner goods, made from the seed's items by their ids. */
    private List<Object> recommended(String key, boolean full) {
        List<Object> result = new ArrayList<>();
        for (JsonElement id : seed.getAsJsonArray(key)) {
            JsonObject item = item(id.getAsString());
            result.add(full
                    ? obj("goods_id", str(item, "itemId"), "pic_url", str(item, "pictUrl"), "name", str(item, "title"),
                            "price", str(item, "currentPrice"), "coupon_price", str(item, "couponPrice"),
                            "hashrate", str(item, "hashrate"))
                    : obj("goods_id", str(item, "itemId"), "pic_url", str(item, "pictUrl"),
                            "coupon_price", str(item, "couponPrice")));
        }
        return result;
    }

    private JsonObject dailyToken(User user, String id) {
        for (JsonObject t : dailyTokens) {
            if (str(t, "id").equals(id) && str(t, "mobile").equals(user.get("mobile"))) {
                return t;
            }
        }
        throw new Fail("精华液不存在或已领取");
    }

    private Object receiveDailyToken(Req r) {
        User user = r.user();
        JsonObject token = dailyToken(user, r.p("tokenListId"));
        dailyTokens.remove(token);
        user.token = user.token.add(new BigDecimal(str(token, "value")));
        String island = user.get("islands_id");
        if (!island.equals("0")) {
            String mobile = user.get("mobile");
            islandMessages.computeIfAbsent(island, k -> new ArrayList<>())
                    .add("尾号" + mobile.substring(mobile.length() - 4) + "的岛民领取了精华液" + str(token, "value"));
        }
        return obj("value", str(token, "value"), "token", money(user.token));
    }

    /** Old users get one of the seed's dialogs in turn; new users get none. */
    private Object randDialog(Req r) {
        User user = r.user();
        JsonArray dialogs = seed.getAsJsonArray("rand_dialogs");
        if (user.data.get("is_new_user").getAsInt() == 1 || dialogs.size() == 0) {
            return obj("is_dialog", "0", "pic_url", "", "link_url", "");
        }
        JsonObject dialog = dialogs.get(randDialogTurn++ % dialogs.size()).getAsJsonObject();
        return obj("is_dialog", "1", "pic_url", str(dialog, "pic_url"), "link_url", str(dialog, "link_url"));
    }

    private Object messages(List<String> messages) {
        List<Object> list = new ArrayList<>();
        for (String message : messages) {
            list.add(obj("message", message));
        }
        return list(list);
    }

    /** Items whose title holds the keyword, tk_page_size a page, pageNum from 1. */
    private Object itemList(Req r) {
        String keyword = r.p("keyword");
        List<Object> matches = new ArrayList<>();
        for (JsonObject item : objects(seed.getAsJsonArray("items"))) {
            if (str(item, "title").contains(keyword)) {
                matches.add(pick(item, "itemId", "title", "pictUrl", "currentPrice", "couponPrice", "hashrate", "biz30day"));
            }
        }
        return obj("itemList", page(matches, r.num("pageNum", 1), seed.get("tk_page_size").getAsInt()));
    }

    private JsonObject item(String itemId) {
        for (JsonObject item : objects(seed.getAsJsonArray("items"))) {
            if (str(item, "itemId").equals(itemId)) {
                return item;
            }
        }
        throw new Fail("商品不存在");
    }

    private Object changeShop(Req r) {
        String id = str(item(r.need("itemId", "商品不存在")), "itemId");
        JsonObject links = seed.getAsJsonObject("shop_links");
        return obj("item_url", str(links, "item") + id, "coupon_click_url", str(links, "coupon") + id);
    }

    private Object checkTransactionPwd(Req r) {
        User user = r.user();
        if (!md5(user.get("withdraw_password")).equalsIgnoreCase(r.p("withdrawPwd"))) {
            throw new Fail("交易密码错误");
        }
        String token = "wpt" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        pwdTokens.put(token, user);
        return token;
    }

    /** Takes the one-time token from CHECK_TRANSACTION_PWD; it is used up by this call, whatever follows. */
    private void usePwdToken(User user, String token) {
        if (pwdTokens.remove(token) != user) {
            throw new Fail("交易密码已失效，请重新输入");
        }
    }

    private Object exchangePhoneCard(Req r) {
        User user = r.user();
        usePwdToken(user, r.p("exchangePhoneToken"));
        for (JsonObject option : objects(seed.getAsJsonArray("phone_options"))) {
            if (str(option, "id").equals(r.p("id"))) {
                BigDecimal cost = new BigDecimal(str(option, "token"));
                if (user.token.compareTo(cost) < 0) {
                    throw new Fail("精华液不足");
                }
                user.token = user.token.subtract(cost);
                exchanges.add(user.get("mobile") + ":" + str(option, "id"));
                return obj("amount", str(option, "amount"), "token", money(user.token));
            }
        }
        throw new Fail("兑换选项不存在");
    }

    /** Goods of a type (and category when given), by page: {total, list}. */
    private Object goodsList(Req r) {
        String type = r.p("type");
        String category = r.p("categoryId");
        List<Object> matches = new ArrayList<>();
        for (JsonObject goods : objects(seed.getAsJsonArray("goods"))) {
            if ((type.isEmpty() || str(goods, "type").equals(type))
                    && (category.isEmpty() || str(goods, "categoryId").equals(category))) {
                matches.add(pick(goods, "id", "name", "pic_url", "oil_price", "min_price", "hashrate"));
            }
        }
        return obj("total", matches.size(), "list", page(matches, r.num("page", 1), r.num("pageSize", 20)));
    }

    private List<JsonObject> ownIslandKeywords(User user, String islandId) {
        if (islandId.equals("0") || !islandId.equals(user.get("islands_id"))) {
            throw new Fail("只能设置自己岛的关键字");
        }
        return islandKeywords.computeIfAbsent(islandId, k -> new ArrayList<>());
    }

    private Object addKeyword(Req r) {
        List<JsonObject> keywords = ownIslandKeywords(r.user(), r.p("islandId"));
        String realName = r.need("realName", "请输入关键字");
        String replaceName = r.need("replaceName", "请输入关键字");
        for (JsonObject k : keywords) {
            if (str(k, "real_name").equals(realName)) {
                throw new Fail("关键字已存在");
            }
        }
        JsonObject keyword = GSON.toJsonTree(obj("id", String.valueOf(nextId++), "real_name", realName,
                "replace_name", replaceName)).getAsJsonObject();
        keywords.add(keyword);
        return keyword;
    }

    private Object deleteKeyword(Req r) {
        User user = r.user();
        List<JsonObject> keywords = ownIslandKeywords(user, user.get("islands_id"));
        if (!keywords.removeIf(k -> str(k, "id").equals(r.p("id")))) {
            throw new Fail("关键字不存在");
        }
        return obj();
    }

    /** Sends transferToken to receiverId; the receiver gets it less server_cost percent. */
    private Object transferToken(Req r) {
        User sender = r.user();
        usePwdToken(sender, r.p("withdrawPwdToken"));
        User receiver = null;
        for (User user : users.values()) {
            if (user.get("id").equals(r.p("receiverId"))) {
                receiver = user;
            }
        }
        if (receiver == null) {
            throw new Fail("接收人不存在");
        }
        if (receiver == sender) {
            throw new Fail("不能转给自己");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("transferToken"));
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的精华液数量");
        }
        JsonObject config = seed.getAsJsonObject("token_config");
        String limit = str(config, "transfer_token_limit");
        if (amount.compareTo(new BigDecimal(limit)) < 0) {
            throw new Fail("不得低于" + limit + "滴");
        }
        if (amount.compareTo(sender.token) > 0) {
            throw new Fail("精华液不足");
        }
        BigDecimal fee = amount.multiply(new BigDecimal(str(config, "server_cost")))
                .divide(new BigDecimal(100), 6, RoundingMode.UP);
        sender.token = sender.token.subtract(amount);
        receiver.token = receiver.token.add(amount.subtract(fee));
        return obj("transfer_token", money(amount), "server_cost", money(fee), "token", money(sender.token));
    }

    /** An order by number; when a user is given it must be theirs. */
    private JsonObject order(Map<String, JsonObject> table, String orderNo, User user) {
        JsonObject order = table.get(orderNo);
        if (order == null || (user != null && !str(order, "mobile").equals(user.get("mobile")))) {
            throw new Fail("订单不存在");
        }
        return order;
    }

    /** pay_params: "order_no=..&amount=..&subject=..&sign=md5(the rest)", what the payment stand-in takes. */
    private Object payParams(JsonObject order) {
        String params = "order_no=" + str(order, "order_no") + "&amount=" + str(order, "amount")
                + "&subject=" + str(order, "subject");
        return obj("order_no", str(order, "order_no"), "pay_params", params + "&sign=" + md5(params));
    }

    private Object applyRefund(Req r) {
        JsonObject order = order(orders, r.p("orderNo"), r.user());
        String reason = r.need("reason", "请填写退货原因");
        if (order.has("refund")) {
            throw new Fail("已申请退货");
        }
        order.addProperty("refund", reason);
        refunds.add(str(order, "order_no") + ":" + reason);
        return obj();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
            parseUrlEncoded(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            byte[] out;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                lastParams.put(path, params);
                lastOverTls.put(path, exchange instanceof HttpsExchange);
                Function<Req, Object> endpoint = endpoints.get(path);
                if (failStatus != 0) {
                    status = failStatus;
                    failStatus = 0;
                    out = new byte[0];
                } else if (endpoint == null) {
                    type = "image/png";
                    out = PNG;
                } else {
                    Map<String, Object> envelope;
                    try {
                        envelope = obj("code", 200, "message", "ok", "data",
                                nextAnswers.containsKey(path) ? nextAnswers.remove(path) : endpoint.apply(new Req(params)));
                    } catch (Fail fail) {
                        envelope = obj("code", 100, "message", fail.getMessage());
                    }
                    out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The CONNECT proxy: each tunnel answers 200 and relays bytes both ways to the HTTPS server. */
    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.append((char) b);
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> relay(server, client));
            relay(client, server);
        } catch (IOException | RuntimeException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void relay(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // the tunnel is closed
        }
    }

    /**
     * The server's TLS context (with keys) or the client's (trusting just the stand-in's certificate), from the
     * first provider that has one: Conscrypt when Robolectric puts it first (where SunJSSE, asked by name, fails
     * its handshakes), else SunJSSE.
     */
    private static SSLContext tlsContext(boolean server) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-stand-in.p12")) {
            if (in == null) {
                throw new IOException("backend-stand-in.p12 is not on the class path");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            if (server) {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, KEYSTORE_PASSWORD);
                context.init(kmf.getKeyManagers(), null, null);
            } else {
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);
                context.init(null, tmf.getTrustManagers(), null);
            }
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json");
        if (in == null) {
            throw new IOException("backend-seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> list(List<?> list) {
        return obj("list", list);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        array.forEach(e -> result.add(e.getAsJsonObject()));
        return result;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            result.addProperty(key, str(from, key));
        }
        return result;
    }

    private static List<Object> pickAll(JsonArray from, String... keys) {
        List<Object> result = new ArrayList<>();
        for (JsonObject o : objects(from)) {
            result.add(pick(o, keys));
        }
        return result;
    }

    /** Page number page (from 1) of size pageSize; empty past the end. */
    private static List<Object> page(List<Object> all, int page, int pageSize) {
        int size = Math.max(pageSize, 1);
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String money(BigDecimal value) {
        return value.setScale(6, RoundingMode.DOWN).toPlainString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An 8x8 grey PNG. */
    private static byte[] placeholderPng() {
        return Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gwMwDC0JAMg9mQGdaa52AAAAAElFTkSuQmCC");
    }
}
