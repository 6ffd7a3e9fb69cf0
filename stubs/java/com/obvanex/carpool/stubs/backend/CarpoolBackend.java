package com.obvanex.carpool.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvanex.carpool.stubs.amap.Geo;
import com.obvanex.carpool.stubs.backend.BackendServer.ApiError;
import com.obvanex.carpool.stubs.backend.BackendServer.Call;
import com.obvanex.carpool.stubs.wechat.WeChatServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the carpool backend that api/CarpoolApi.java calls: every endpoint, answered from
 * what the app posted, kept in memory. Sign-in by SMS code (the code is printed, not sent) or by
 * a WeChat code from WeChatServer; orders priced by distance and matched to drivers' routes by
 * distance and time (a nearby order, for a driver with no route that it suits, on a route of type
 * nearby made for him); the order's states from released to finished, each change pushed (as an
 * Umeng message, see pushListener) to the other party and kept as a system message; payment by
 * wallet or WeChat (paid only when WeChatServer says so); wallet, bank cards, certification
 * (each document reviewed on its fields), security settings, chat messages. Settings, as the
 * operator would make them (system properties): carpool.stub.release ("code,name[,force][,broken]";
 * default the app's own 19, no update) is the release init announces, whose APK it serves;
 * carpool.stub.campaigns ("title|text;title|text...") the campaign notices; carpool.stub.realperson
 * (a regular expression over "METHOD path") the operations that ask for the real-person check
 * (code 1901) until the user has passed it. start() sets the system property carpool.api.url
 * that ApiClient reads.
 */
public class CarpoolBackend {
    public static final String URL_PROPERTY = "carpool.api.url";
    public static final int APP_VERSION = 19;
    private static final Set<String> ACTIVE = Set.of("taken", "confirmed", "confirmed_driver_driving_to_start_point",
            "confirmed_driver_arrived_at_start_point", "confirmed_passenger_on_board");
    private static final Set<String> CLOSED = Set.of("finished", "canceled", "aborted");
    private static final int PAGE_SIZE = 20;

    /** A push to one user's device: the Umeng payload {display_type, body: {title, text, after_open}, extra}. */
    public static class Push {
        public final String userId;
        public final JsonObject payload;

        Push(String userId, JsonObject payload) {
            this.userId = userId;
            this.payload = payload;
        }
    }

    public final BackendServer http = new BackendServer();
    private final Random random = new Random();
    private int seq;

    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>();
    private final Map<String, Long> joined = new HashMap<>();
    /** The last captcha text issued to each mobile (the text in the image). */
    public final Map<String, String> captchas = new HashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public final Map<String, JsonObject> routes = new LinkedHashMap<>();
    /** The routes of type nearby made for drivers from the orders near them, by id (see nearbyRoute). */
    private final Map<String, JsonObject> nearbyRoutes = new HashMap<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final Map<String, JsonObject> idCards = new LinkedHashMap<>();
    public final Map<String, JsonObject> cars = new LinkedHashMap<>();
    public final Map<String, JsonObject> licenses = new LinkedHashMap<>();
    public final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    public final Map<String, JsonObject> commutes = new LinkedHashMap<>();
    public final Map<String, JsonObject> healthCards = new LinkedHashMap<>();
    public final Map<String, JsonObject> autoShare = new HashMap<>();
    public final Map<String, JsonObject> blocked = new LinkedHashMap<>();
    public final Map<String, JsonObject> bankCards = new LinkedHashMap<>();
    public final Map<String, JsonObject> wallets = new HashMap<>();
    public final List<JsonObject> transactions = new ArrayList<>();
    public final Map<String, JsonObject> feedbacks = new HashMap<>();
    public final Map<String, String> locations = new HashMap<>();
    private final Map<String, String> prepayOrders = new HashMap<>();
    private final List<JsonObject> campaigns = new ArrayList<>();
    /** The users who passed the real-person check (identifyFace). */
    private final Set<String> facePassed = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Called with each push (e.g. the device stand-in delivers it to the app's handlers). */
    public volatile Consumer<Push> pushListener;
    /** The user of the last signed-in request (the device's user, when one device talks to it). */
    public volatile String lastUserId;

    /** Starts on a free loopback port and points the app at it (carpool.api.url). */
    public static CarpoolBackend start() {
        CarpoolBackend backend = new CarpoolBackend();
        backend.routes();
        try {
            backend.http.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(URL_PROPERTY, backend.url());
        System.setProperty("carpool.cardbin.url", backend.url().replace("/api/", "/")
                + "validateAndCacheCardInfo.json?_input_charset=utf-8&cardBinCheck=true&cardNo=");
        backend.publishRelease();
        backend.publishCampaigns();
        return backend;
    }

    private static CarpoolBackend shared;

    /**
     * One backend for the whole run, started on first use. ApiClient reads carpool.api.url once,
     * when the app creates it, so tests that share an app share this backend.
     */
    public static synchronized CarpoolBackend shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public String url() {
        return http.url();
    }

    /** Every request received, oldest first. */
    public List<BackendServer.Received> received() {
        return http.received;
    }

    // ---- the endpoints (CarpoolApi) ------------------------------------------------------------

    private void routes() {
        BackendServer h = http;
        h.on("POST", "init", c -> init());
        h.on("GET", "banks", c -> list(banks()));
        h.on("GET", "validateAndCacheCardInfo.json", this::cardBin);
        h.on("GET", "captcha", this::captcha);
        h.on("POST", "sms/code", this::sendSmsCode);
        h.on("POST", "login", this::login);
        h.on("POST", "login/wx", this::login);
        h.on("POST", "users/{id}/mobiles", this::changeMobile);
        h.on("POST", "users/{id}/logout", this::logout);
        h.on("GET", "user", this::me);
        h.on("PUT", "user/change-role", this::changeRole);
        h.on("PUT", "users/{id}/avatar", c -> {
            JsonObject me = self(c);
            me.addProperty("avatar_id", Integer.valueOf(c.field("avatar_id")));
            return id(me);
        });
        h.on("GET", "users/{id}/stats", this::stats);

        h.on("POST", "id-cards", c -> createDocument(c, idCards));
        h.on("GET", "id-cards", c -> mine(c, idCards));
        h.on("POST", "id-cards/{id}/submit", c -> submitDocument(c, idCards));
        h.on("POST", "cars", c -> createDocument(c, cars));
        h.on("GET", "cars", c -> mine(c, cars));
        h.on("POST", "cars/{id}/submit", c -> submitDocument(c, cars));
        h.on("POST", "driver-licenses", c -> createDocument(c, licenses));
        h.on("POST", "driver-licenses/{id}/submit", c -> submitDocument(c, licenses));
        h.on("GET", "users/{id}/certify-info", this::certifyInfo);
        h.on("POST", "users/{id}/id-card/identify", this::identifyIdCard);
        h.on("POST", "users/{id}/id-face/identify", c -> {
            JsonObject me = self(c);
            JsonObject result = new JsonObject();
            result.addProperty("code", c.files.isEmpty() && c.body.length == 0 ? 1 : 0);
            result.addProperty("msg", c.files.isEmpty() && c.body.length == 0 ? "未收到照片" : "认证通过");
            if (result.get("code").getAsInt() == 0) {
                facePassed.add(str(me, "id"));
            }
            return result;
        });

        h.on("GET", "users/{id}/settings/security-center", this::securityCenter);
        h.on("POST", "users/{id}/blocked-users", this::block);
        h.on("GET", "users/{id}/blocked-users", c -> {
            String me = str(self(c), "id");
            return list(filter(blocked, b -> me.equals(str(b, "user_id"))));
        });
        h.on("DELETE", "blocked-users/{id}", c -> remove(c, blocked, "user_id"));
        h.on("GET", "users/{id}/security-contacts", c -> array(mineList(c, contacts)));
        h.on("POST", "users/{id}/security-contacts", c -> add(c, contacts, c.json()));
        h.on("PUT", "security-contacts/{id}", c -> update(c, contacts));
        h.on("DELETE", "security-contacts/{id}", c -> remove(c, contacts, "user_id"));
        h.on("POST", "users/{id}/security-contacts/share-trip", this::shareTrip);
        h.on("GET", "users/{id}/commutes", c -> array(mineList(c, commutes)));
        h.on("POST", "users/{id}/commutes", c -> add(c, commutes, c.json()));
        h.on("PUT", "commutes/{id}", c -> update(c, commutes));
        h.on("GET", "users/{id}/settings/auto-share-trip", c -> autoShare(self(c)));
        h.on("PUT", "users/{id}/settings/auto-share-trip", c -> {
            JsonObject me = self(c);
            autoShare.put(str(me, "id"), c.json());
            return id(me);
        });
        h.on("POST", "users/{id}/health-cards", c -> add(c, healthCards, c.json()));
        h.on("PUT", "health-cards/{id}", c -> update(c, healthCards));
        h.on("GET", "users/{id}/health-card", c -> {
            List<JsonObject> cards = mineList(c, healthCards);
            return cards.isEmpty() ? new JsonObject() : cards.get(cards.size() - 1);
        });

        h.on("GET", "users/{id}/bank-cards", c -> array(mineList(c, bankCards)));
        h.on("POST", "users/{id}/bank-cards/bind", this::bindBankCard);
        h.on("POST", "users/{id}/bank-cards/unbind", c -> {
            c.params.put("id", c.field("id"));
            return remove(c, bankCards, "user_id");
        });
        h.on("POST", "users/{id}/bank-cards/verify-sms-code", this::verifyBankCard);
        h.on("GET", "users/{id}/wallet", c -> wallet(str(self(c), "id")));
        h.on("POST", "users/{id}/wallet/withdraw", this::withdraw);
        h.on("GET", "users/{id}/wallet/transactions", this::transactions);
        h.on("POST", "users/{id}/sns/wx-app", this::bindWechat);
        h.on("DELETE", "users/{id}/sns/wx-app", c -> {
            JsonObject me = self(c);
            openIds.values().remove(str(me, "id"));
            me.addProperty("wx_app_bound", false);
            return id(me);
        });

        h.on("GET", "routes", this::myRoutes);
        h.on("POST", "routes", this::createRoute);
        h.on("PUT", "routes/{id}", this::updateRoute);
        h.on("DELETE", "routes/{id}", c -> {
            JsonObject route = ownRoute(c, c.params.get("id"));
            for (JsonObject order : orders.values()) {
                if (str(route, "id").equals(str(order, "route_id")) && ACTIVE.contains(str(order, "state"))) {
                    throw new ApiError(400, 1007, "路线上还有进行中的订单");
                }
            }
            routes.remove(str(route, "id"));
            return id(route);
        });
        h.on("GET", "routes/{id}/orders", this::ordersOfRoute);
        h.on("GET", "routes/{route_id}/orders/{order_id}", c -> {
            JsonObject route = ownRoute(c, c.params.get("route_id"));
            return matchedOrder(order(c.params.get("order_id")), route);
        });
        h.on("GET", "routes/orders", this::nearbyOrders);

        h.on("GET", "prices", c -> price(point(c.field("from_point")), point(c.field("to_point")),
                c.field("total_passengers") == null ? 1 : Integer.parseInt(c.field("total_passengers"))));
        h.on("POST", "orders", this::createOrder);
        h.on("GET", "orders/active", this::activeOrders);
        h.on("GET", "orders/shared", this::sharedOrders);
        h.on("GET", "orders/month/{date}", this::monthlyOrders);
        h.on("GET", "orders/{id}", c -> view(party(c, order(c.params.get("id")))));
        h.on("PUT", "orders/{id}", this::updateOrder);
        h.on("GET", "orders/{id}/routes", this::matchedRoutes);
        h.on("POST", "orders/{id}/take", this::take);
        h.on("POST", "orders/{id}/invite", this::invite);
        h.on("POST", "orders/{id}/reject", this::reject);
        h.on("POST", "orders/{id}/cancel", this::cancel);
        h.on("POST", "orders/{id}/pay", this::pay);
        h.on("GET", "orders/{id}/pay-result", this::payResult);
        h.on("POST", "orders/{id}/depart", c -> advance(c, "confirmed", "confirmed_driver_driving_to_start_point",
                "d_depart_at", "order_driver_driving_to_start_point", "司机已出发，正在前往上车点"));
        h.on("POST", "orders/{id}/arrive-start-point", c -> advance(c, "confirmed_driver_driving_to_start_point",
                "confirmed_driver_arrived_at_start_point", "d_arrive_start_point_at",
                "order_driver_arrived_at_start_point", "司机已到达上车点"));
        h.on("POST", "orders/{id}/board", c -> advance(c, "confirmed_driver_arrived_at_start_point",
                "confirmed_passenger_on_board", "p_board_at", "order_passenger_on_board", "乘客已上车"));
        h.on("POST", "orders/{id}/arrive", this::arrive);
        h.on("POST", "orders/{id}/location", this::updateLocation);
        h.on("GET", "orders/{id}/location", this::orderLocation);
        h.on("GET", "orders/{id}/protected-mobile", c -> {
            JsonObject order = party(c, order(c.params.get("id")));
            JsonObject result = new JsonObject();
            // a relay number bound to the order, in place of the other party's own
            result.addProperty("mobile", String.format(Locale.US, "170%08d", Long.parseLong(str(order, "id"))));
            return result;
        });
        h.on("POST", "orders/{id}/feedbacks", this::submitFeedback);
        h.on("GET", "orders/{id}/feedbacks", this::feedback);

        h.on("POST", "users/{id}/messages", this::sendMessage);
        h.on("GET", "users/{id}/messages", this::messages);
        h.on("POST", "stats/searches", c -> {
            JsonObject search = new JsonObject();
            search.addProperty("id", nextId());
            return search;
        });
        h.on("POST", "audios", c -> {
            JsonObject me = user(c);
            String name = "audio-" + nextId();
            files.put(name, c.files.isEmpty() ? c.body : c.files.values().iterator().next());
            JsonObject audio = new JsonObject();
            audio.addProperty("id", name);
            audio.addProperty("user_id", str(me, "id"));
            return audio;
        });
        h.on("GET", "campaign-messages", c -> array(campaigns));
        h.on("GET", "files/{name}", c -> {
            byte[] bytes = files.get(c.params.get("name"));
            if (bytes == null) {
                throw new ApiError(404, 404, "文件不存在");
            }
            return bytes;
        });
    }

    // ---- sign-in ---------------------------------------------------------------------------------

    /** The release the setting names now (the operator may change it while the stand-in runs). */
    private JsonObject init() {
        publishRelease();
        JsonObject response = new JsonObject();
        response.add("version", release);
        return response;
    }

    private JsonObject release;

    /**
     * Announces the release named by carpool.stub.release ("code,name", then "force" for a forced
     * update and "broken" for a served file cut short, whose md5 is not the announced one) and
     * serves its APK.
     */
    private void publishRelease() {
        List<String> spec = List.of(System.getProperty("carpool.stub.release", APP_VERSION + ",0.3.3").split("\\s*,\\s*"));
        int code = Integer.parseInt(spec.get(0).trim());
        String name = spec.size() > 1 ? spec.get(1) : String.valueOf(code);
        String file = "carpool-" + code + ".apk";
        byte[] apk = apk(code, name);
        files.put(file, spec.contains("broken") ? Arrays.copyOf(apk, apk.length / 2) : apk);
        files.put("landing.html", ("<html><body><h1>拼车</h1><p>" + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        release = new JsonObject();
        release.addProperty("code", code);
        release.addProperty("name", name);
        release.addProperty("title", "发现新版本 " + name);
        release.addProperty("description", "修复了一些问题，提升了稳定性");
        release.addProperty("download_url", url() + "files/" + file);
        release.addProperty("force_update", spec.contains("force"));
        release.addProperty("hash", md5(apk));
        release.addProperty("landing_url", url() + "files/landing.html");
    }

    /**
     * The campaign notices named by carpool.stub.campaigns ("title|text;title|text..."), each with
     * its page: the campaign list's entries, and every user's marketing messages (活动中心).
     */
    private void publishCampaigns() {
        for (String notice : System.getProperty("carpool.stub.campaigns", "").split(";")) {
            String[] parts = notice.split("\\|", 2);
            if (parts[0].isBlank()) {
                continue;
            }
            JsonObject campaign = new JsonObject();
            campaign.addProperty("id", nextId());
            campaign.addProperty("campaign_id", str(campaign, "id"));
            campaign.addProperty("title", parts[0].trim());
            campaign.addProperty("desc", parts.length > 1 ? parts[1].trim() : "");
            campaign.addProperty("message", str(campaign, "desc"));
            campaign.addProperty("type", "marketing");
            campaign.addProperty("valid_from", now());
            campaign.addProperty("created_at", now());
            campaign.addProperty("sent_at", now());
            String page = "campaign-" + str(campaign, "id") + ".html";
            files.put(page, ("<html><body><h1>" + parts[0].trim() + "</h1><p>" + str(campaign, "desc") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
            campaign.addProperty("landing_url", url() + "files/" + page);
            campaigns.add(campaign);
        }
    }

    /** The release's package: a zip holding its version. */
    private static byte[] apk(int code, String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/release.txt"));
            zip.write(("versionCode=" + code + "\nversionName=" + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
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

    private static List<JsonObject> banks() {
        String[][] rows = {{"中国工商银行", "ICBC"}, {"中国建设银行", "CCB"}, {"中国农业银行", "ABC"},
            {"中国银行", "BOC"}, {"招商银行", "CMB"}, {"交通银行", "COMM"}};
        List<JsonObject> banks = new ArrayList<>();
        for (String[] row : rows) {
            JsonObject bank = new JsonObject();
            bank.addProperty("name", row[0]);
            bank.addProperty("code_ali", row[1]);
            banks.add(bank);
        }
        return banks;
    }

    /** A PNG of four characters; the text is printed too, for whoever reads the console. */
    private byte[] captcha(Call c) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        captchas.put(c.field("mobile"), text.toString());
        System.out.println("[carpool backend] captcha for " + c.field("mobile") + ": " + text);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(text.toString(), 14, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** Sends (prints) a 6-digit code once the captcha issued for the mobile is typed right. */
    private JsonObject sendSmsCode(Call c) {
        String mobile = c.field("mobile");
        String captcha = captchas.get(mobile);
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(422, 1018, "手机号格式不正确");
        }
        if (captcha == null || !captcha.equalsIgnoreCase(c.field("captcha"))) {
            throw new ApiError(422, 1301, "图形验证码错误");
        }
        captchas.remove(mobile);
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[carpool backend] SMS to " + mobile + ": 您的验证码是 " + code);
        JsonObject response = new JsonObject();
        response.addProperty("id", mobile);
        return response;
    }

    private void checkSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new ApiError(422, 902, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    /** By mobile and SMS code, or by a WeChat code; a new mobile or WeChat user is registered. */
    private JsonObject login(Call c) {
        JsonObject request = c.json();
        JsonObject user;
        if (has(request, "wx_code")) {
            String openId = WeChatServer.redeem(str(request, "wx_code"));
            if (openId == null) {
                throw new ApiError(422, 1020, "微信授权已失效，请重试");
            }
            user = openIds.containsKey(openId) ? users.get(openIds.get(openId)) : newUser(null);
            openIds.put(openId, str(user, "id"));
            user.addProperty("wx_app_bound", true);
        } else {
            String mobile = str(request, "mobile");
            checkSmsCode(mobile, str(request, "sms_code"));
            user = null;
            for (JsonObject u : users.values()) {
                if (mobile.equals(str(u, "mobile"))) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser(mobile);
            }
        }
        return session(user);
    }

    /**
     * A registered user with the role (passenger or driver), signed in: returns the token the app
     * would have received from logging in. For tests and tries that start behind the login.
     */
    public synchronized String signUp(String mobile, String role) {
        JsonObject user = newUser(mobile);
        user.addProperty("role", role);
        lastUserId = str(user, "id");
        return str(session(user), "token");
    }

    private JsonObject newUser(String mobile) {
        JsonObject user = new JsonObject();
        String id = nextId();
        user.addProperty("id", id);
        user.addProperty("mobile", mobile);
        user.addProperty("role", "passenger");
        user.addProperty("avatar_id", 0);
        user.addProperty("certified", false);
        user.addProperty("certified_driver", false);
        user.addProperty("wx_app_bound", false);
        users.put(id, user);
        joined.put(id, System.currentTimeMillis());
        return user;
    }

    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "id"));
        JsonObject response = new JsonObject();
        response.addProperty("id", str(user, "id"));
        response.addProperty("token", token);
        return response;
    }

    private JsonObject changeMobile(Call c) {
        JsonObject me = self(c);
        JsonObject request = c.json();
        String mobile = str(request, "mobile");
        checkSmsCode(mobile, str(request, "sms_code"));
        for (JsonObject u : users.values()) {
            if (u != me && mobile.equals(str(u, "mobile"))) {
                throw new ApiError(422, 1317, "该手机号已被其他账号使用");
            }
        }
        me.addProperty("mobile", mobile);
        JsonObject response = new JsonObject();
        response.addProperty("id", str(me, "id"));
        response.addProperty("token", c.headers.getOrDefault("authorization", "").replace("Bearer ", ""));
        return response;
    }

    private JsonObject logout(Call c) {
        JsonObject me = self(c);
        tokens.values().removeIf(id -> id.equals(str(me, "id")));
        return id(me);
    }

    private JsonObject me(Call c) {
        return user(c);
    }

    /** The driver role needs the driver certification. */
    private JsonObject changeRole(Call c) {
        JsonObject me = user(c);
        String role = c.field("role");
        if (!"passenger".equals(role) && !"driver".equals(role)) {
            throw new ApiError(422, 1021, "未知角色");
        }
        if ("driver".equals(role) && !me.get("certified_driver").getAsBoolean()) {
            throw new ApiError(403, 1009, "请先完成车主认证");
        }
        me.addProperty("role", role);
        return id(me);
    }

    private JsonObject stats(Call c) {
        JsonObject me = self(c);
        String id = str(me, "id");
        int completed = 0;
        double metres = 0;
        int rated = 0;
        for (JsonObject order : orders.values()) {
            boolean mine = id.equals(str(order, "passenger_id")) || id.equals(str(order, "driver_id"));
            if (mine && "finished".equals(str(order, "state"))) {
                completed++;
                metres += order.get("distance").getAsInt();
            }
        }
        for (JsonObject feedback : feedbacks.values()) {
            rated += id.equals(str(feedback, "to_id")) ? 1 : 0;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("joined_days", (int) ((System.currentTimeMillis() - joined.get(id)) / 86400000L) + 1);
        // in metres, as the app reads them
        stats.addProperty("total_mileages", (int) Math.round(metres));
        stats.addProperty("completed_orders", completed);
        stats.addProperty("human_feedbacks", rated);
        stats.addProperty("rating", rating(id));
        return stats;
    }

    /** The share (%) of the ratings the user received that praise (a praise tag chosen); 100 before any. */
    private int rating(String userId) {
        int good = 0;
        int rated = 0;
        for (JsonObject feedback : feedbacks.values()) {
            if (userId.equals(str(feedback, "to_id"))) {
                rated++;
                good += selected(feedback.getAsJsonArray("feedback_good")) > 0 ? 1 : 0;
            }
        }
        return rated == 0 ? 100 : Math.round(100f * good / rated);
    }

    private static int selected(JsonArray tags) {
        int n = 0;
        if (tags != null) {
            for (JsonElement tag : tags) {
                JsonObject t = tag.getAsJsonObject();
                if (!t.has("state") || t.get("state").isJsonNull() || t.get("state").getAsBoolean()) {
                    n++;
                }
            }
        }
        return n;
    }

    private JsonObject bindWechat(Call c) {
        JsonObject me = self(c);
        String openId = WeChatServer.redeem(c.field("wx_code"));
        if (openId == null) {
            throw new ApiError(422, 1020, "微信授权已失效，请重试");
        }
        String owner = openIds.get(openId);
        if (owner != null && !owner.equals(str(me, "id"))) {
            throw new ApiError(422, 1318, "该微信已绑定其他账号");
        }
        openIds.put(openId, str(me, "id"));
        me.addProperty("wx_app_bound", true);
        return id(me);
    }

    // ---- certification -----------------------------------------------------------------------------

    /** An uploaded document (ID card, car, driver licence): its text fields and photo links. */
    private JsonObject createDocument(Call c, Map<String, JsonObject> store) {
        JsonObject me = user(c);
        JsonObject document = c.files.isEmpty() && c.form.isEmpty() ? c.json() : new JsonObject();
        c.form.forEach(document::addProperty);
        c.files.forEach((name, bytes) -> {
            String file = "upload-" + nextId();
            files.put(file, bytes);
            document.addProperty(name + "_url", url() + "files/" + file);
        });
        document.addProperty("id", nextId());
        document.addProperty("user_id", str(me, "id"));
        document.addProperty("state", "pending_submit");
        store.put(str(document, "id"), document);
        return id(document);
    }

    /** Submitted for review: reviewed at once on its fields, approved or refused with the reason. */
    private JsonObject submitDocument(Call c, Map<String, JsonObject> store) {
        JsonObject me = user(c);
        JsonObject document = store.get(c.params.get("id"));
        if (document == null || !str(me, "id").equals(str(document, "user_id"))) {
            throw new ApiError(404, 404, "资料不存在");
        }
        document.addProperty("state", "pending_review");
        String reason = refusal(document, store);
        review(document, reason == null, reason);
        return id(document);
    }

    /**
     * Why the document is refused, or null: an ID card needs a name and a valid ID number, a
     * driver licence its holder's ID number, a car its owner, a plate (province, letter, 5 or 6
     * letters and digits) and a 17-character VIN.
     */
    private String refusal(JsonObject document, Map<String, JsonObject> store) {
        String number = String.valueOf(str(document, "number"));
        if (store == idCards) {
            return !has(document, "name") || str(document, "name").isBlank() ? "姓名未填写"
                    : validIdNumber(number) ? null : "身份证号码有误";
        }
        if (store == licenses) {
            return validIdNumber(number) ? null : "驾驶证号有误";
        }
        if (!has(document, "owner_name") || str(document, "owner_name").isBlank()) {
            return "车辆所有人未填写";
        }
        if (!String.valueOf(str(document, "license_plate")).matches("\\p{IsHan}[A-Z][A-Z0-9]{5,6}")) {
            return "车牌号码有误";
        }
        return String.valueOf(str(document, "vin")).matches("[A-HJ-NPR-Z0-9]{17}") ? null : "车辆识别码（VIN）有误";
    }

    private void review(JsonObject document, boolean approve, String reason) {
        document.addProperty("state", approve ? "approved" : "rejected");
        document.addProperty("reject_reason", reason);
        String userId = str(document, "user_id");
        JsonObject user = users.get(userId);
        JsonObject card = latest(idCards, userId);
        JsonObject car = latest(cars, userId);
        JsonObject license = latest(licenses, userId);
        if (approved(card)) {
            user.addProperty("certified", true);
        }
        if (approved(card) && approved(car) && approved(license)) {
            user.addProperty("certified_driver", true);
            car.addProperty("active", true);
        }
    }

    private static boolean approved(JsonObject document) {
        return document != null && "approved".equals(str(document, "state"));
    }

    private JsonObject latest(Map<String, JsonObject> store, String userId) {
        JsonObject last = null;
        for (JsonObject document : store.values()) {
            if (userId.equals(str(document, "user_id"))) {
                last = document;
            }
        }
        return last;
    }

    private JsonObject certifyInfo(Call c) {
        JsonObject me = self(c);
        String id = str(me, "id");
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.add("car", orNone(latest(cars, id)));
        info.add("driver_license", orNone(latest(licenses, id)));
        info.add("id_card", orNone(latest(idCards, id)));
        return info;
    }

    /** A document not uploaded yet: no state (the app shows it as not certified). */
    private static JsonObject orNone(JsonObject document) {
        if (document != null) {
            return document;
        }
        JsonObject none = new JsonObject();
        none.addProperty("state", "");
        return none;
    }

    /** Real-name check: a name and an 18-digit ID number whose check digit is right. */
    private JsonObject identifyIdCard(Call c) {
        JsonObject me = self(c);
        JsonObject request = c.json();
        String number = str(request, "number");
        boolean valid = has(request, "name") && number != null && validIdNumber(number);
        if (valid) {
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId());
            card.addProperty("user_id", str(me, "id"));
            card.addProperty("name", str(request, "name"));
            card.addProperty("number", number);
            card.addProperty("state", "approved");
            idCards.put(str(card, "id"), card);
            me.addProperty("certified", true);
        }
        JsonObject response = new JsonObject();
        response.addProperty("result", valid);
        return response;
    }

    /** GB 11643: 17 digits and a check digit (0-9 or X). */
    static boolean validIdNumber(String number) {
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    // ---- security and settings ------------------------------------------------------------------

    private JsonObject securityCenter(Call c) {
        JsonObject me = self(c);
        JsonObject share = autoShare(me);
        boolean shareOn = false;
        for (String key : List.of("city", "inter_city", "taxi")) {
            JsonObject detail = share.getAsJsonObject(key);
            shareOn |= detail != null && has(detail, "enabled") && detail.get("enabled").getAsBoolean();
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("auto_share_enabled", shareOn);
        settings.addProperty("health_card_enabled", !mineList(c, healthCards).isEmpty());
        settings.addProperty("security_contact_enabled", !mineList(c, contacts).isEmpty());
        return settings;
    }

    private JsonObject autoShare(JsonObject me) {
        JsonObject share = autoShare.get(str(me, "id"));
        if (share == null) {
            share = new JsonObject();
            for (String key : List.of("city", "inter_city", "taxi")) {
                JsonObject detail = new JsonObject();
                detail.addProperty("enabled", false);
                detail.addProperty("from_at", "00:00");
                detail.addProperty("to_at", "23:59");
                share.add(key, detail);
            }
        }
        return share;
    }

    private JsonObject block(Call c) {
        JsonObject me = self(c);
        JsonObject other = users.get(c.field("user_id"));
        if (other == null) {
            throw new ApiError(404, 404, "用户不存在");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextId());
        entry.addProperty("user_id", str(me, "id"));
        entry.addProperty("blocked_user_id", str(other, "id"));
        entry.addProperty("user_role", str(me, "role"));
        entry.addProperty("blocked_user_role", str(other, "role"));
        entry.addProperty("blocked_at", now());
        JsonObject detail = party(other);
        entry.add("blocked_user", detail);
        blocked.put(str(entry, "id"), entry);
        return id(entry);
    }

    /** Whether the blocker's block list holds the user. */
    private boolean isBlockedBy(String blocker, String user) {
        for (JsonObject entry : blocked.values()) {
            if (str(entry, "user_id").equals(blocker) && str(entry, "blocked_user_id").equals(user)) {
                return true;
            }
        }
        return false;
    }

    private boolean isBlocked(String a, String b) {
        return isBlockedBy(a, b) || isBlockedBy(b, a);
    }

    /** Prints the SMS each emergency contact gets (not sent); alert marks an emergency. */
    private JsonObject shareTrip(Call c) {
        JsonObject me = self(c);
        JsonObject order = party(c, order(c.field("order_id")));
        boolean alert = Boolean.parseBoolean(c.field("alert"));
        List<JsonObject> mine = mineList(c, contacts);
        // without contacts nobody gets the SMS
        for (JsonObject contact : mine) {
            System.out.println("[carpool backend] SMS to " + str(contact, "mobile") + ": " + (alert ? "【紧急】" : "")
                    + str(me, "mobile") + " 正在乘车，从「" + str(order, "from") + "」到「" + str(order, "to") + "」，订单 "
                    + str(order, "id"));
        }
        return id(order);
    }

    // ---- wallet --------------------------------------------------------------------------------------

    private JsonObject wallet(String userId) {
        JsonObject wallet = wallets.computeIfAbsent(userId, id -> {
            JsonObject w = new JsonObject();
            w.addProperty("cash_balance", 0f);
            w.addProperty("fare_balance", 0f);
            w.addProperty("coupon_routine_balance", 0f);
            return w;
        });
        wallet.addProperty("total_balance", f(wallet, "cash_balance") + f(wallet, "fare_balance")
                + f(wallet, "coupon_routine_balance"));
        boolean card = false;
        for (JsonObject c : bankCards.values()) {
            card |= userId.equals(str(c, "user_id"));
        }
        wallet.addProperty("bound_bank_card", card);
        return wallet;
    }

    /** Moves money in (amount > 0) or out of one balance and records the transaction. */
    private void book(String userId, String balance, float amount, String title, String orderId) {
        JsonObject wallet = wallet(userId);
        wallet.addProperty(balance, round(f(wallet, balance) + amount));
        wallet(userId);
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId());
        t.addProperty("user_id", userId);
        t.addProperty("wallet", balance.replace("_balance", ""));
        t.addProperty("type", amount >= 0 ? "deposit" : "withdraw");
        t.addProperty("amount", Math.abs(amount));
        t.addProperty("value", (amount >= 0 ? "+" : "-") + String.format(Locale.US, "%.2f", Math.abs(amount)));
        t.addProperty("desc", title);
        t.addProperty("created_at", now());
        JsonObject detail = new JsonObject();
        detail.addProperty("order_id", orderId);
        detail.addProperty("transaction_id", str(t, "id"));
        detail.addProperty("remark", title);
        t.add("detail", detail);
        transactions.add(t);
    }

    /** Amount in cents, from 10 yuan up to the fare balance (the app's withdrawable), to a bank card of the user's. */
    private JsonObject withdraw(Call c) {
        JsonObject me = self(c);
        String id = str(me, "id");
        JsonObject card = bankCards.get(c.field("account_id"));
        if (card == null || !id.equals(str(card, "user_id"))) {
            throw new ApiError(422, 1012, "请选择提现银行卡");
        }
        int max = Math.round(f(wallet(id), "fare_balance") * 100);
        String amountText = c.field("amount");
        int amount = amountText == null ? 0 : Integer.parseInt(amountText);
        if (amount < 1000 || amount > max) {
            ApiError error = new ApiError(422, 1404, "提现金额超出范围");
            error.extra.addProperty("amount_min", 1000);
            error.extra.addProperty("amount_max", max);
            throw error;
        }
        book(id, "fare_balance", -amount / 100f, "提现到" + str(card, "bank_name"), null);
        return id(card);
    }

    private JsonObject transactions(Call c) {
        String id = str(self(c), "id");
        String wallet = c.field("wallet");
        String type = c.field("type");
        String month = c.field("month");
        List<JsonObject> mine = new ArrayList<>();
        float deposits = 0;
        float withdrawals = 0;
        for (int i = transactions.size() - 1; i >= 0; i--) {
            JsonObject t = transactions.get(i);
            if (id.equals(str(t, "user_id")) && (wallet == null || wallet.equals(str(t, "wallet")))
                    && (type == null || type.equals(str(t, "type")))
                    && (month == null || str(t, "created_at").startsWith(month))) {
                mine.add(t);
                if ("deposit".equals(str(t, "type"))) {
                    deposits += f(t, "amount");
                } else {
                    withdrawals += f(t, "amount");
                }
            }
        }
        JsonObject page = page(mine, c);
        JsonObject meta = new JsonObject();
        meta.addProperty("total_amount", round(deposits - withdrawals));
        meta.addProperty("total_deposit_amount", round(deposits));
        meta.addProperty("total_withdraw_amount", round(withdrawals));
        page.add("meta", meta);
        return page;
    }

    // ---- routes and matching ----------------------------------------------------------------------

    private JsonObject myRoutes(Call c) {
        String id = str(user(c), "id");
        String type = c.field("type");
        // the nearby routes made for the orders he took are listed only when asked for
        return list(filter(routes, r -> id.equals(str(r, "driver_id"))
                && (type == null ? !"nearby".equals(str(r, "type")) : type.equals(str(r, "type")))));
    }

    private JsonObject createRoute(Call c) {
        JsonObject me = user(c);
        if (!me.get("certified_driver").getAsBoolean()) {
            throw new ApiError(403, 1009, "请先完成车主认证");
        }
        JsonObject route = c.json();
        route.addProperty("id", nextId());
        route.addProperty("driver_id", str(me, "id"));
        // routes with a frequency repeat (regular); the others run once (temp)
        route.addProperty("type", has(route, "frequency") ? "regular" : "temp");
        if (!has(route, "name") || str(route, "name").isEmpty()) {
            // the app names no temporary route: it is named after its destination
            route.addProperty("name", str(route, "to"));
        }
        routes.put(str(route, "id"), route);
        for (JsonObject order : new ArrayList<>(orders.values())) {
            autoTake(order, route);
        }
        return id(route);
    }

    private JsonObject updateRoute(Call c) {
        JsonObject route = ownRoute(c, c.params.get("id"));
        JsonObject changes = c.json();
        for (String key : changes.keySet()) {
            if (!List.of("id", "type", "driver_id").contains(key)) {
                route.add(key, changes.get(key));
            }
        }
        route.addProperty("type", has(route, "frequency") ? "regular" : "temp");
        return id(route);
    }

    private JsonObject ownRoute(Call c, String id) {
        JsonObject me = user(c);
        JsonObject route = routes.containsKey(id) ? routes.get(id) : nearbyRoutes.get(id);
        if (route == null || !str(me, "id").equals(str(route, "driver_id"))) {
            throw new ApiError(404, 404, "路线不存在");
        }
        return route;
    }

    /**
     * 100 less 5 a km between the start points and between the end points, less 10 an hour between
     * the departure times (time of day only for a regular route); 0 to 100.
     */
    int matchRate(JsonObject order, JsonObject route) {
        double fromKm = distance(str(order, "from_point"), str(route, "from_point")) / 1000;
        double toKm = distance(str(order, "to_point"), str(route, "to_point")) / 1000;
        double hours = 0;
        Date orderAt = date(str(order, "from_at"));
        Date routeAt = date(str(route, has(route, "from_at") ? "from_at" : "from_at_start"));
        if (orderAt != null && routeAt != null) {
            long diff = Math.abs(orderAt.getTime() - routeAt.getTime());
            if ("regular".equals(str(route, "type"))) {
                diff %= 86400000L;
                diff = Math.min(diff, 86400000L - diff);
            }
            hours = diff / 3600000.0;
        }
        return (int) Math.max(0, Math.min(100, Math.round(100 - 5 * fromKm - 5 * toKm - 10 * hours)));
    }

    private int minRate(JsonObject route) {
        int min = has(route, "min_match_rate") ? route.get("min_match_rate").getAsInt() : 0;
        return min > 0 ? min : 80;
    }

    private int seatsLeft(JsonObject route) {
        int seats = has(route, "available_seats") && route.get("available_seats").getAsInt() > 0
                ? route.get("available_seats").getAsInt() : 4;
        for (JsonObject order : orders.values()) {
            if (str(route, "id").equals(str(order, "route_id")) && ACTIVE.contains(str(order, "state"))) {
                seats -= passengers(order);
            }
        }
        return seats;
    }

    private static int passengers(JsonObject order) {
        int n = 0;
        for (String key : List.of("adult_count", "kid_count")) {
            n += has(order, key) ? order.get(key).getAsInt() : 0;
        }
        return Math.max(1, n);
    }

    /** Whether a released order suits the route: rate, seats, not the driver's own, nobody blocked. */
    private boolean matches(JsonObject order, JsonObject route) {
        String driver = str(route, "driver_id");
        String passenger = str(order, "passenger_id");
        return "released".equals(str(order, "state")) && !driver.equals(passenger) && !isBlocked(driver, passenger)
                && seatsLeft(route) >= passengers(order) && matchRate(order, route) >= minRate(route);
    }

    private JsonObject matchedOrder(JsonObject order, JsonObject route) {
        JsonObject view = view(order);
        if (!has(view, "route")) {
            // the route it is matched to, with its driver and car, which a take names
            view.add("route", route);
            view.add("driver", party(users.get(str(route, "driver_id"))));
            view.add("car", activeCar(str(route, "driver_id")));
        }
        view.addProperty("match_rate", matchRate(order, route));
        view.addProperty("from_distance", km(distance(str(order, "from_point"), str(route, "from_point"))));
        view.addProperty("to_distance", km(distance(str(order, "to_point"), str(route, "to_point"))));
        return view;
    }

    /** The orders taken on the route, then the released ones that match it, best first. */
    private JsonObject ordersOfRoute(Call c) {
        JsonObject route = ownRoute(c, c.params.get("id"));
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (str(route, "id").equals(str(order, "route_id")) && !"canceled".equals(str(order, "state"))) {
                result.add(matchedOrder(order, route));
            } else if (matches(order, route)) {
                matched.add(matchedOrder(order, route));
            }
        }
        matched.sort(Comparator.comparingInt((JsonObject o) -> o.get("match_rate").getAsInt()).reversed());
        result.addAll(matched);
        return list(result);
    }

    /** Released orders starting within 5 km of the point, nearest first. */
    private JsonObject nearbyOrders(Call c) {
        String me = str(user(c), "id");
        String point = c.field("from_point") != null ? c.field("from_point") : c.field("point");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            double d = distance(point, str(order, "from_point"));
            if ("released".equals(str(order, "state")) && d <= 5000 && !me.equals(str(order, "passenger_id"))
                    && !isBlocked(me, str(order, "passenger_id"))) {
                JsonObject view = view(order);
                view.addProperty("from_distance", km(d));
                // no route to compare with: 100 less 5 a km between the driver and the start (as matchRate)
                view.addProperty("match_rate", (int) Math.max(0, Math.round(100 - 5 * d / 1000)));
                view.addProperty("isNearbyOrder", true);
                // the driver's own route that it suits, else a nearby route made for him, which a take
                // from the card names
                for (JsonObject route : routes.values()) {
                    if (me.equals(str(route, "driver_id")) && matches(order, route) && !has(view, "route")) {
                        view.add("route", route);
                    }
                }
                if (!has(view, "route")) {
                    view.add("route", nearbyRoute(me, point, order));
                }
                near.add(view);
            }
        }
        near.sort(Comparator.comparingDouble(o -> o.get("from_distance").getAsDouble()));
        return list(near);
    }

    /**
     * The driver's route of type nearby for the order: from his position to the order's
     * destination, at the order's time; it becomes one of his routes when he takes the order on it.
     */
    private JsonObject nearbyRoute(String driver, String point, JsonObject order) {
        JsonObject route = null;
        for (JsonObject nearby : nearbyRoutes.values()) {
            if (driver.equals(str(nearby, "driver_id")) && str(order, "id").equals(str(nearby, "order_id"))) {
                route = nearby;
            }
        }
        if (route == null) {
            route = new JsonObject();
            route.addProperty("id", nextId());
            route.addProperty("driver_id", driver);
            route.addProperty("order_id", str(order, "id"));
            route.addProperty("type", "nearby");
            route.addProperty("available_seats", 4);
            nearbyRoutes.put(str(route, "id"), route);
        }
        route.addProperty("from_point", point);
        for (String key : List.of("to", "to_point", "to_city_name", "from_city_name")) {
            route.add(key, order.get(key));
        }
        route.add("name", order.get("to"));
        route.add("from_at_start", order.get("from_at"));
        route.add("from_at_end", order.get("from_at"));
        return route;
    }

    /** The routes that match the order, best first, with their driver and car. */
    private JsonObject matchedRoutes(Call c) {
        JsonObject order = party(c, order(c.params.get("id")));
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject route : routes.values()) {
            if (matches(order, route)) {
                JsonObject view = route.deepCopy();
                view.add("driver", party(users.get(str(route, "driver_id"))));
                view.add("car", activeCar(str(route, "driver_id")));
                view.addProperty("match_rate", matchRate(order, route));
                view.addProperty("from_distance", km(distance(str(order, "from_point"), str(route, "from_point"))));
                view.addProperty("to_distance", km(distance(str(order, "to_point"), str(route, "to_point"))));
                matched.add(view);
            }
        }
        matched.sort(Comparator.comparingInt((JsonObject r) -> r.get("match_rate").getAsInt()).reversed());
        return list(matched);
    }

    private JsonObject activeCar(String userId) {
        JsonObject car = null;
        for (JsonObject c : cars.values()) {
            if (userId.equals(str(c, "user_id")) && (car == null || approved(c))) {
                car = c;
            }
        }
        return car;
    }

    // ---- orders ------------------------------------------------------------------------------------

    /** Fare: 8 yuan for the first 3 km, 1.5 yuan a km after; shared 70 %, waiting to share 85 %. */
    private JsonObject price(double[] from, double[] to, int passengers) {
        double metres = Geo.distance(from[0], from[1], to[0], to[1]);
        float fare = round((float) (8 + Math.max(0, metres / 1000 - 3) * 1.5));
        JsonObject price = new JsonObject();
        price.addProperty("isShare", false);
        price.addProperty("distance", (int) Math.round(metres));
        price.addProperty("duration", (int) Math.round(metres / (30000.0 / 3600)));
        price.add("no_share", detail(fare));
        price.add("shared", detail(round(fare * 0.7f * Math.max(1, passengers))));
        price.add("to_share", detail(round(fare * 0.85f * Math.max(1, passengers))));
        return price;
    }

    private static JsonObject detail(float fare) {
        JsonObject detail = new JsonObject();
        detail.addProperty("price", fare);
        detail.addProperty("pickup_price", 0f);
        return detail;
    }

    /**
     * Priced, released for drivers, and taken at once by a matching route that auto-takes; refused
     * when its departure window overlaps an open order's of the passenger or lies within an hour
     * of it.
     */
    private JsonObject createOrder(Call c) {
        JsonObject me = user(c);
        JsonObject order = c.json();
        long[] window = window(order);
        for (JsonObject open : orders.values()) {
            long[] other = window(open);
            if (str(me, "id").equals(str(open, "passenger_id")) && !CLOSED.contains(str(open, "state"))
                    && Math.max(window[0], other[0]) - Math.min(window[1], other[1]) < 3600000L) {
                throw new ApiError(422, 1002, "您还有未完成的订单，出发时间重叠");
            }
        }
        order.addProperty("id", nextId());
        order.addProperty("passenger_id", str(me, "id"));
        order.addProperty("state", "released");
        order.addProperty("is_payed", false);
        order.addProperty("total_passengers", passengers(order));
        priceOrder(order);
        orders.put(str(order, "id"), order);
        for (JsonObject route : routes.values()) {
            if (autoTake(order, route)) {
                break;
            }
        }
        return view(order);
    }

    /** The departure window: on time (from_at_type 0), any time that day until then (1), 15 minutes either side (2). */
    private static long[] window(JsonObject order) {
        Calendar at = Calendar.getInstance();
        Date from = date(str(order, "from_at"));
        at.setTimeInMillis(from == null ? System.currentTimeMillis() : from.getTime());
        long end = at.getTimeInMillis();
        int type = has(order, "from_at_type") ? order.get("from_at_type").getAsInt() : 0;
        if (type == 1) {
            at.set(Calendar.HOUR_OF_DAY, 0);
            at.set(Calendar.MINUTE, 0);
        }
        long start = type == 1 ? at.getTimeInMillis() : type == 2 ? end - 900000L : end;
        return new long[] {start, type == 2 ? end + 900000L : end};
    }

    private void priceOrder(JsonObject order) {
        JsonObject price = price(point(str(order, "from_point")), point(str(order, "to_point")), passengers(order));
        float noShare = price.getAsJsonObject("no_share").get("price").getAsFloat();
        float shared = price.getAsJsonObject("shared").get("price").getAsFloat();
        float toShare = price.getAsJsonObject("to_share").get("price").getAsFloat();
        boolean share = has(order, "is_share") && order.get("is_share").getAsBoolean();
        float tip = has(order, "tip_charge") ? order.get("tip_charge").getAsInt() : 0;
        float total = round((share ? toShare : noShare) + tip);
        order.addProperty("distance", price.get("distance").getAsInt());
        order.addProperty("no_share_price", noShare);
        order.addProperty("shared_price", shared);
        order.addProperty("to_share_price", toShare);
        order.addProperty("mileage_charge", share ? toShare : noShare);
        order.addProperty("pickup_charge", 0f);
        order.addProperty("total_charge", total);
        order.addProperty("payable_amount", total);
        order.addProperty("driver_charge", total);
    }

    /** A route that auto-takes takes a matching order whose sharing suits its share_type. */
    private boolean autoTake(JsonObject order, JsonObject route) {
        if (!has(route, "auto_take") || !route.get("auto_take").getAsBoolean() || !matches(order, route)) {
            return false;
        }
        int shareType = has(route, "share_type") ? route.get("share_type").getAsInt() : 0;
        boolean share = has(order, "is_share") && order.get("is_share").getAsBoolean();
        if ((shareType == 1 && share) || (shareType == 2 && !share)) {
            return false;
        }
        takeBy(order, route);
        return true;
    }

    private void takeBy(JsonObject order, JsonObject route) {
        // a prepaid order is confirmed when taken
        order.addProperty("state", order.get("is_payed").getAsBoolean() ? "confirmed" : "taken");
        order.addProperty("route_id", str(route, "id"));
        order.addProperty("driver_id", str(route, "driver_id"));
        order.addProperty("taken_at", now());
        push(str(order, "passenger_id"), order, "order_taken", "司机已接单，请尽快支付");
    }

    private JsonObject updateOrder(Call c) {
        JsonObject order = passengerOf(c, order(c.params.get("id")));
        if (!"released".equals(str(order, "state"))) {
            throw new ApiError(422, 1004, "订单已被接单，不能修改");
        }
        JsonObject changes = c.json();
        for (String key : List.of("adult_count", "baby_count", "kid_count", "from", "from_at", "from_at_type",
                "from_city_name", "from_point", "to", "to_city_name", "to_point", "is_share", "remark", "toll_fee",
                "tip_charge")) {
            if (changes.has(key)) {
                order.add(key, changes.get(key));
            }
        }
        order.addProperty("total_passengers", passengers(order));
        priceOrder(order);
        return view(order);
    }

    private JsonObject activeOrders(Call c) {
        JsonObject me = user(c);
        String scope = c.field("scope") != null ? c.field("scope") : str(me, "role");
        String key = "driver".equals(scope) ? "driver_id" : "passenger_id";
        List<JsonObject> active = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (str(me, "id").equals(str(order, key)) && !CLOSED.contains(str(order, "state"))) {
                active.add(view(order));
            }
        }
        return list(active);
    }

    /** The other orders on the same route, for a shared ride. */
    private JsonObject sharedOrders(Call c) {
        JsonObject order = party(c, order(c.field("order_id")));
        List<JsonObject> shared = new ArrayList<>();
        for (JsonObject other : orders.values()) {
            if (other != order && has(order, "route_id") && str(order, "route_id").equals(str(other, "route_id"))
                    && ACTIVE.contains(str(other, "state"))) {
                shared.add(view(other));
            }
        }
        return list(shared);
    }

    private JsonObject monthlyOrders(Call c) {
        JsonObject me = user(c);
        String scope = c.field("scope") != null ? c.field("scope") : str(me, "role");
        String key = "driver".equals(scope) ? "driver_id" : "passenger_id";
        // the date is any time of the month asked for: its "yyyy-MM"
        String month = c.params.get("date").substring(0, 7);
        List<JsonObject> found = new ArrayList<>();
        float total = 0f;
        for (JsonObject order : orders.values()) {
            String at = has(order, "from_at") ? str(order, "from_at") : "";
            if (str(me, "id").equals(str(order, key)) && at.startsWith(month)) {
                found.add(0, view(order));
                total += f(order, "driver".equals(scope) ? "driver_charge" : "payable_amount");
            }
        }
        JsonObject list = page(found, c);
        list.getAsJsonObject("meta").addProperty("total_amount", round(total));
        return list;
    }

    private JsonObject take(Call c) {
        JsonObject order = order(c.params.get("id"));
        JsonObject route = ownRoute(c, c.field("route_id"));
        if (!"released".equals(str(order, "state"))) {
            // taken by another driver, or changed (canceled)
            throw ACTIVE.contains(str(order, "state")) ? new ApiError(422, 1005, "订单已被接走")
                    : new ApiError(422, 1013, "订单已变更");
        }
        if (seatsLeft(route) < passengers(order)) {
            throw new ApiError(422, 1006, "座位不足");
        }
        routes.put(str(route, "id"), route);
        takeBy(order, route);
        return view(order);
    }

    private JsonObject invite(Call c) {
        JsonObject order = passengerOf(c, order(c.params.get("id")));
        JsonObject route = routes.get(c.field("route_id"));
        if (route == null || !"released".equals(str(order, "state"))) {
            throw new ApiError(422, 1004, "订单状态已变更");
        }
        JsonArray invited = order.has("invited_route_ids") ? order.getAsJsonArray("invited_route_ids") : new JsonArray();
        invited.add(str(route, "id"));
        order.add("invited_route_ids", invited);
        JsonObject extra = new JsonObject();
        extra.addProperty("route_id", str(route, "id"));
        push(str(route, "driver_id"), order, "order_invite_driver", "乘客邀请您接单", extra);
        return id(order);
    }

    /** The driver gives a taken order back (it is released again) or declines an invitation. */
    private JsonObject reject(Call c) {
        JsonObject me = user(c);
        JsonObject order = order(c.params.get("id"));
        if (str(me, "id").equals(str(order, "driver_id")) && "taken".equals(str(order, "state"))) {
            return release(order, "order_reject_driver", "司机取消了接单，正在为您重新匹配");
        }
        if (order.has("invited_route_ids")) {
            JsonArray left = new JsonArray();
            for (JsonElement id : order.getAsJsonArray("invited_route_ids")) {
                JsonObject route = routes.get(id.getAsString());
                if (route == null || !str(me, "id").equals(str(route, "driver_id"))) {
                    left.add(id);
                }
            }
            order.add("invited_route_ids", left);
            return view(order);
        }
        throw new ApiError(422, 1004, "订单状态已变更");
    }

    /** Either party cancels an open order; what was paid goes back to the passenger's wallet. */
    private JsonObject cancel(Call c) {
        JsonObject me = user(c);
        JsonObject order = party(c, order(c.params.get("id")));
        if (CLOSED.contains(str(order, "state")) || "confirmed_passenger_on_board".equals(str(order, "state"))) {
            throw new ApiError(422, 1004, "订单状态已变更，不能取消");
        }
        boolean byPassenger = str(me, "id").equals(str(order, "passenger_id"));
        if (!byPassenger) {
            // the driver's cancel gives the order back to the passengers' search; what was paid stays
            return release(order, "order_canceled", "司机取消了订单");
        }
        order.addProperty("state", "canceled");
        order.addProperty("canceler_id", str(me, "id"));
        order.addProperty("canceled_reason", byPassenger ? "passenger_duty" : "driver_duty");
        if (order.get("is_payed").getAsBoolean()) {
            book(str(order, "passenger_id"), "fare_balance", f(order, "payable_amount"), "订单取消退款", str(order, "id"));
        }
        String other = byPassenger ? str(order, "driver_id") : str(order, "passenger_id");
        if (other != null) {
            push(other, order, "order_canceled", byPassenger ? "乘客取消了订单" : "司机取消了订单");
        }
        return view(order);
    }

    /** The order is released again for drivers, without its driver and route, and its passenger hears of it. */
    private JsonObject release(JsonObject order, String type, String text) {
        order.addProperty("state", "released");
        order.remove("route_id");
        order.remove("driver_id");
        order.remove("taken_at");
        push(str(order, "passenger_id"), order, type, text);
        return view(order);
    }

    /**
     * The wallet pays what it can (use_wallet); the rest goes through WeChat: the answer is the
     * pay request's fields, and payResult asks WeChatServer whether it was paid.
     */
    private JsonObject pay(Call c) {
        JsonObject order = passengerOf(c, order(c.params.get("id")));
        // a released order is prepaid (the fare is kept until a driver takes it)
        if (!Set.of("released", "taken").contains(str(order, "state")) || order.get("is_payed").getAsBoolean()) {
            throw new ApiError(422, 1004, "订单状态已变更");
        }
        JsonObject request = c.json();
        float due = f(order, "payable_amount");
        float fromWallet = 0;
        if (has(request, "use_wallet") && request.get("use_wallet").getAsBoolean()) {
            fromWallet = Math.min(due, f(wallet(str(order, "passenger_id")), "fare_balance"));
        }
        order.addProperty("wallet_amount", fromWallet);
        order.addProperty("third_party_pay_amount", round(due - fromWallet));
        JsonObject response = new JsonObject();
        response.addProperty("order_id", str(order, "id"));
        response.addProperty("amount", Math.round((due - fromWallet) * 100));
        if (due - fromWallet <= 0) {
            paid(order);
            return response;
        }
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        prepayOrders.put(prepayId, str(order, "id"));
        order.addProperty("prepay_id", prepayId);
        response.addProperty("appid", "YOUR_WECHAT_APP_ID");
        response.addProperty("mch_id", "1900000109");
        response.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        response.addProperty("package_value", "Sign=WXPay");
        response.addProperty("prepay_id", prepayId);
        response.addProperty("sign_type", "MD5");
        response.addProperty("timestamp", System.currentTimeMillis() / 1000);
        response.addProperty("sign", md5((prepayId + response.get("nonce_str").getAsString()).getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.US));
        return response;
    }

    private void paid(JsonObject order) {
        if (f(order, "wallet_amount") > 0) {
            book(str(order, "passenger_id"), "fare_balance", -f(order, "wallet_amount"), "支付订单", str(order, "id"));
        }
        order.addProperty("is_payed", true);
        if ("taken".equals(str(order, "state"))) {
            order.addProperty("state", "confirmed");
            push(str(order, "driver_id"), order, "order_paid", "乘客已支付，请按时出发");
        }
    }

    private JsonObject payResult(Call c) {
        JsonObject order = party(c, order(c.params.get("id")));
        if (!order.get("is_payed").getAsBoolean() && has(order, "prepay_id")
                && WeChatServer.isPaid(str(order, "prepay_id")) && Set.of("released", "taken").contains(str(order, "state"))) {
            paid(order);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", str(order, "id"));
        result.addProperty("state", str(order, "state"));
        result.addProperty("is_payed", order.get("is_payed").getAsBoolean());
        return result;
    }

    /** One step of the ride by the driver (or, for boarding, either party). */
    private JsonObject advance(Call c, String from, String to, String timeField, String pushType, String text) {
        JsonObject me = user(c);
        JsonObject order = party(c, order(c.params.get("id")));
        boolean driver = str(me, "id").equals(str(order, "driver_id"));
        if (!driver && !"confirmed_passenger_on_board".equals(to)) {
            throw new ApiError(403, 403, "只有司机可以操作");
        }
        if (!from.equals(str(order, "state"))) {
            throw new ApiError(422, 1004, "订单状态已变更");
        }
        order.addProperty("state", to);
        order.addProperty(timeField, now());
        push(driver ? str(order, "passenger_id") : str(order, "driver_id"), order, pushType, text);
        return view(order);
    }

    /** The end of the ride: the driver's fare goes to the driver's cash balance. */
    private JsonObject arrive(Call c) {
        JsonObject order = advance(c, "confirmed_passenger_on_board", "finished", "d_arrive_end_point_at",
                "order_driver_arrived_at_end_point", "已到达目的地，感谢乘坐");
        JsonObject stored = orders.get(str(order, "id"));
        book(str(stored, "driver_id"), "fare_balance", f(stored, "driver_charge"), "行程收入", str(stored, "id"));
        return order;
    }

    private JsonObject updateLocation(Call c) {
        JsonObject me = user(c);
        JsonObject order = party(c, order(c.params.get("id")));
        if (!ACTIVE.contains(str(order, "state"))) {
            throw new ApiError(422, 1010, "订单已结束，停止上报位置");
        }
        locations.put(str(order, "id") + "/" + str(me, "id"), c.field("point"));
        return id(order);
    }

    private JsonObject orderLocation(Call c) {
        JsonObject me = user(c);
        JsonObject order = party(c, order(c.params.get("id")));
        boolean opposite = Boolean.parseBoolean(c.field("opposite"));
        String whose = str(me, "id");
        if (opposite) {
            whose = whose.equals(str(order, "driver_id")) ? str(order, "passenger_id") : str(order, "driver_id");
        }
        JsonObject point = new JsonObject();
        point.addProperty("id", str(order, "id"));
        point.addProperty("point", locations.get(str(order, "id") + "/" + whose));
        point.addProperty("opposite", opposite);
        return point;
    }

    private JsonObject submitFeedback(Call c) {
        JsonObject me = user(c);
        JsonObject order = party(c, order(c.params.get("id")));
        if (!"finished".equals(str(order, "state"))) {
            throw new ApiError(422, 1004, "行程结束后才能评价");
        }
        JsonObject feedback = c.json();
        feedback.addProperty("id", str(order, "id"));
        feedback.addProperty("from_id", str(me, "id"));
        feedback.addProperty("to_id", str(me, "id").equals(str(order, "driver_id"))
                ? str(order, "passenger_id") : str(order, "driver_id"));
        feedbacks.put(str(order, "id") + "/" + str(me, "id"), feedback);
        order.add("feedback_good", feedback.get("feedback_good"));
        order.add("feedback_bad", feedback.get("feedback_bad"));
        return id(order);
    }

    /** The caller's feedback on the order, or the tags to choose from (none chosen). */
    private JsonObject feedback(Call c) {
        JsonObject me = user(c);
        JsonObject order = party(c, order(c.params.get("id")));
        JsonObject given = feedbacks.get(str(order, "id") + "/" + str(me, "id"));
        if (given != null) {
            return given;
        }
        JsonObject feedback = new JsonObject();
        // the app's grids show 8 praise and 5 improvement tags at a time, the rest after "换一批"
        feedback.add("feedback_good", tags("准时守约", "车内整洁", "服务热情", "驾驶平稳", "路线熟悉",
                "车况良好", "沟通顺畅", "礼貌友善", "乐于助人", "音乐好听"));
        feedback.add("feedback_bad", tags("迟到", "绕路", "态度差", "车内脏乱", "驾驶不稳", "接打电话", "车内异味"));
        return feedback;
    }

    private static JsonArray tags(String... texts) {
        JsonArray tags = new JsonArray();
        for (String text : texts) {
            JsonObject tag = new JsonObject();
            tag.addProperty("text", text);
            tag.addProperty("state", false);
            tags.add(tag);
        }
        return tags;
    }

    // ---- messages and pushes ----------------------------------------------------------------------

    private JsonObject sendMessage(Call c) {
        JsonObject me = self(c);
        JsonObject to = users.get(c.field("user_id"));
        if (to == null) {
            throw new ApiError(404, 404, "用户不存在");
        }
        if (isBlocked(str(me, "id"), str(to, "id"))) {
            throw new ApiError(422, 1322, "对方已被拉黑");
        }
        JsonObject message = message(me, to, "im", null, c.field("message"), null);
        JsonObject extra = new JsonObject();
        extra.addProperty("type", "im");
        extra.addProperty("user_id", str(me, "id"));
        send(str(to, "id"), nick(me), c.field("message"), extra);
        return id(message);
    }

    private JsonObject message(JsonObject from, JsonObject to, String type, String title, String text, JsonObject order) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId());
        message.addProperty("type", type);
        message.addProperty("title", title);
        message.addProperty("message", text);
        message.addProperty("created_at", now());
        message.addProperty("sent_at", now());
        if (from != null) {
            message.addProperty("from_id", str(from, "id"));
            message.addProperty("from_name", nick(from));
            message.add("sender", transmitter(from));
        }
        message.addProperty("to_id", str(to, "id"));
        message.addProperty("to_name", nick(to));
        message.add("receiver", transmitter(to));
        if (order != null) {
            message.addProperty("order_id", str(order, "id"));
            message.addProperty("route_id", str(order, "route_id"));
        }
        messages.add(message);
        return message;
    }

    private static JsonObject transmitter(JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("id", str(user, "id"));
        t.addProperty("nick_name", nick(user));
        t.add("avatar_id", user.get("avatar_id"));
        return t;
    }

    private static String nick(JsonObject user) {
        String mobile = str(user, "mobile");
        return mobile == null || mobile.length() < 4 ? "用户" + str(user, "id") : "尾号" + mobile.substring(mobile.length() - 4);
    }

    /**
     * conversation without user_id: the last message (type im) of each conversation, newest first;
     * with it: that conversation with the caller's notices of the pair's orders, newest first (now
     * read). Other types: the caller's notices of that type.
     */
    private JsonObject messages(Call c) {
        String me = str(self(c), "id");
        String type = c.field("type");
        String peer = c.field("user_id");
        List<JsonObject> found = new ArrayList<>();
        if ("conversation".equals(type)) {
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject m : messages) {
                if (!"im".equals(str(m, "type"))) {
                    JsonObject order = has(m, "order_id") ? orders.get(str(m, "order_id")) : null;
                    if (peer != null && order != null && me.equals(str(m, "to_id")) && peer.equals(
                            me.equals(str(order, "driver_id")) ? str(order, "passenger_id") : str(order, "driver_id"))) {
                        found.add(m);
                    }
                    continue;
                }
                String other = me.equals(str(m, "from_id")) ? str(m, "to_id") : me.equals(str(m, "to_id")) ? str(m, "from_id") : null;
                if (other == null) {
                    continue;
                }
                if (peer == null) {
                    last.remove(other);
                    last.put(other, m);
                } else if (peer.equals(other)) {
                    if (me.equals(str(m, "to_id")) && !has(m, "read_at")) {
                        m.addProperty("read_at", now());
                    }
                    found.add(m);
                }
            }
            if (peer == null) {
                found.addAll(last.values());
            }
            // newest first, as the chat lists them from the bottom up
            java.util.Collections.reverse(found);
        } else {
            for (JsonObject m : messages) {
                if (me.equals(str(m, "to_id")) && (type == null || type.equals(str(m, "type")))) {
                    found.add(0, m);
                }
            }
            if (type == null || "marketing".equals(type)) {
                // the operator's campaign notices go to every user
                found.addAll(campaigns);
            }
        }
        return list(found);
    }

    private void push(String userId, JsonObject order, String type, String text) {
        push(userId, order, type, text, new JsonObject());
    }

    /** An order event: a system message and a push with the order's id and state. */
    private void push(String userId, JsonObject order, String type, String text, JsonObject extra) {
        if (userId == null || !users.containsKey(userId)) {
            return;
        }
        message(null, users.get(userId), "system", "订单消息", text, order);
        extra.addProperty("type", type);
        extra.addProperty("order_id", str(order, "id"));
        extra.addProperty("order_state", str(order, "state"));
        if (has(order, "route_id") && !extra.has("route_id")) {
            extra.addProperty("route_id", str(order, "route_id"));
        }
        send(userId, "拼车", text, extra);
    }

    private void send(String userId, String title, String text, JsonObject extra) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("text", text);
        body.addProperty("after_open", "go_app");
        JsonObject payload = new JsonObject();
        payload.addProperty("display_type", "notification");
        payload.add("body", body);
        payload.add("extra", extra);
        Push push = new Push(userId, payload);
        Consumer<Push> listener = pushListener;
        if (listener != null) {
            listener.accept(push);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------------

    private String nextId() {
        return String.valueOf(++seq);
    }

    /** The signed-in user (Bearer token), or 401. */
    private JsonObject user(Call c) {
        String auth = c.headers.getOrDefault("authorization", "");
        String userId = tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : "");
        if (userId == null) {
            throw new ApiError(401, 401, "请先登录");
        }
        lastUserId = userId;
        String face = System.getProperty("carpool.stub.realperson");
        if (face != null && (c.method + " " + c.path).matches(face) && !facePassed.contains(userId)) {
            throw new ApiError(422, 1901, "请先完成实人认证");
        }
        return users.get(userId);
    }

    /** The signed-in user, who must be the path's users/{id}. */
    private JsonObject self(Call c) {
        JsonObject me = user(c);
        String id = c.params.get("id");
        if (c.path.startsWith("users/") && !str(me, "id").equals(id)) {
            throw new ApiError(403, 403, "无权访问");
        }
        return me;
    }

    private JsonObject order(String id) {
        JsonObject order = id == null ? null : orders.get(id);
        if (order == null) {
            throw new ApiError(404, 404, "订单不存在");
        }
        return order;
    }

    /** The order, which the signed-in user must be the passenger or driver of (or be invited to). */
    private JsonObject party(Call c, JsonObject order) {
        String me = str(user(c), "id");
        if (me.equals(str(order, "passenger_id")) || me.equals(str(order, "driver_id"))) {
            return order;
        }
        for (JsonObject route : routes.values()) {
            if (me.equals(str(route, "driver_id")) && (matches(order, route) || invited(order, route))) {
                return order;
            }
        }
        throw new ApiError(403, 403, "无权访问该订单");
    }

    private static boolean invited(JsonObject order, JsonObject route) {
        return order.has("invited_route_ids") && order.getAsJsonArray("invited_route_ids").toString()
                .contains("\"" + str(route, "id") + "\"");
    }

    private JsonObject passengerOf(Call c, JsonObject order) {
        if (!str(user(c), "id").equals(str(order, "passenger_id"))) {
            throw new ApiError(403, 403, "无权操作该订单");
        }
        return order;
    }

    /** The order as the app reads it: with its passenger, driver, car and route, and whether it is shared. */
    private JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.add("passenger", party(users.get(str(order, "passenger_id"))));
        if (has(order, "driver_id")) {
            view.add("driver", party(users.get(str(order, "driver_id"))));
            view.add("car", activeCar(str(order, "driver_id")));
            view.add("route", routes.get(str(order, "route_id")));
            // shared: another passenger's order rides the same route
            view.addProperty("is_shared", orders.values().stream().anyMatch(o -> o != order
                    && str(order, "route_id").equals(str(o, "route_id")) && !"canceled".equals(str(o, "state"))));
        }
        return view;
    }

    /** A user as the other party (the signed-in user of the request) sees them. */
    private JsonObject party(JsonObject user) {
        if (user == null) {
            return null;
        }
        int completed = 0;
        for (JsonObject order : orders.values()) {
            if ("finished".equals(str(order, "state")) && (str(user, "id").equals(str(order, "passenger_id"))
                    || str(user, "id").equals(str(order, "driver_id")))) {
                completed++;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", str(user, "id"));
        p.addProperty("mobile", str(user, "mobile"));
        p.add("avatar_id", user.get("avatar_id"));
        p.add("certified", user.get("certified"));
        p.addProperty("completed_orders", completed);
        p.addProperty("rating", rating(str(user, "id")));
        p.addProperty("is_blocked", isBlockedBy(lastUserId, str(user, "id")));
        return p;
    }

    private JsonObject add(Call c, Map<String, JsonObject> store, JsonObject item) {
        JsonObject me = self(c);
        item.addProperty("id", nextId());
        item.addProperty("user_id", str(me, "id"));
        store.put(str(item, "id"), item);
        return id(item);
    }

    private JsonObject update(Call c, Map<String, JsonObject> store) {
        JsonObject me = user(c);
        JsonObject item = store.get(c.params.get("id"));
        if (item == null || !str(me, "id").equals(str(item, "user_id"))) {
            throw new ApiError(404, 404, "记录不存在");
        }
        JsonObject changes = c.json();
        for (String key : changes.keySet()) {
            if (!key.equals("id") && !key.equals("user_id")) {
                item.add(key, changes.get(key));
            }
        }
        return id(item);
    }

    private JsonObject remove(Call c, Map<String, JsonObject> store, String ownerKey) {
        JsonObject me = user(c);
        JsonObject item = store.get(c.params.get("id"));
        if (item == null || !str(me, "id").equals(str(item, ownerKey))) {
            throw new ApiError(404, 404, "记录不存在");
        }
        store.remove(c.params.get("id"));
        return id(item);
    }

    private List<JsonObject> mineList(Call c, Map<String, JsonObject> store) {
        String me = str(self(c), "id");
        return filter(store, item -> me.equals(str(item, "user_id")));
    }

    private JsonArray mine(Call c, Map<String, JsonObject> store) {
        String me = str(user(c), "id");
        return array(filter(store, item -> me.equals(str(item, "user_id"))));
    }

    private static List<JsonObject> filter(Map<String, JsonObject> store, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.values()) {
            if (keep.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** The ListWrapper envelope: {data, links: {next}, meta}. */
    private static JsonObject list(List<JsonObject> items) {
        JsonObject list = new JsonObject();
        list.add("data", array(items));
        list.add("links", new JsonObject());
        list.add("meta", new JsonObject());
        return list;
    }

    /** One page (query page, from 1) of PAGE_SIZE; links.next names the next page when there is one. */
    private static JsonObject page(List<JsonObject> items, Call c) {
        int page = c.field("page") == null ? 1 : Math.max(1, Integer.parseInt(c.field("page")));
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(items.size(), page * PAGE_SIZE);
        JsonObject list = list(items.subList(from, to));
        if (to < items.size()) {
            list.getAsJsonObject("links").addProperty("next", "?page=" + (page + 1));
        }
        return list;
    }

    private static JsonObject id(JsonObject item) {
        JsonObject response = new JsonObject();
        response.addProperty("id", str(item, "id"));
        return response;
    }

    static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    private static float f(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsFloat() : 0f;
    }

    private static float round(float yuan) {
        return Math.round(yuan * 100) / 100f;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    private static Date date(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** {lat, lon} of a "lon,lat" point. */
    private static double[] point(String text) {
        if (text == null || !text.contains(",")) {
            throw new ApiError(422, 1017, "缺少位置");
        }
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())};
    }

    /** Metres as the km the app prints. */
    private static float km(double metres) {
        return (float) (metres / 1000);
    }

    private static double distance(String a, String b) {
        double[] p = point(a);
        double[] q = point(b);
        return Geo.distance(p[0], p[1], q[0], q[1]);
    }


    /**
     * The card-BIN lookup (an outside service of the app's, pointed here by carpool.cardbin.url):
     * a number passing the Luhn check whose prefix is a known bank's BIN is valid, with that bank
     * and the card type (DC debit, CC credit); any other number is refused as the service does.
     */
    private JsonObject cardBin(Call c) {
        String number = String.valueOf(c.field("cardNo"));
        String[][] bins = {{"622202", "ICBC", "DC"}, {"621700", "CCB", "DC"}, {"622848", "ABC", "DC"},
            {"621661", "BOC", "DC"}, {"622588", "CMB", "DC"}, {"622260", "COMM", "DC"}, {"438088", "CMB", "CC"}};
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = Character.isDigit(number.charAt(number.length() - 1 - i)) ? number.charAt(number.length() - 1 - i) - '0' : -100;
            sum += i % 2 == 0 ? digit : (digit * 2 > 9 ? digit * 2 - 9 : digit * 2);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", number);
        answer.addProperty("stat", "ok");
        for (String[] bin : bins) {
            if (number.length() >= 16 && number.length() <= 19 && sum % 10 == 0 && number.startsWith(bin[0])) {
                answer.addProperty("validated", true);
                answer.addProperty("bank", bin[1]);
                answer.addProperty("cardType", bin[2]);
                return answer;
            }
        }
        answer.addProperty("validated", false);
        answer.addProperty("message", "{\"name\":\"cardNo\",\"errorCodes\":\"CARD_BIN_NOT_MATCH\"}");
        return answer;
    }


    /** Cards waiting for their SMS code, by user id: bind sends the code, verify binds the card. */
    private final Map<String, JsonObject> pendingCards = new HashMap<>();

    /** Sends an SMS code to the card's reserved mobile (again on a second bind); the card waits. */
    private JsonObject bindBankCard(Call c) {
        JsonObject me = self(c);
        JsonObject card = c.json();
        String mobile = str(card, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}") || str(card, "account_number") == null) {
            throw new ApiError(422, 1019, "银行卡信息不完整");
        }
        card.addProperty("id", nextId());
        card.addProperty("user_id", str(me, "id"));
        pendingCards.put(str(me, "id"), card);
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[carpool backend] SMS to " + mobile + ": 您的绑卡验证码是 " + code);
        return id(card);
    }

    /** The code sent for the waiting card binds it; answers the card's id. */
    private JsonObject verifyBankCard(Call c) {
        JsonObject me = self(c);
        JsonObject card = pendingCards.get(str(me, "id"));
        if (card == null || !str(card, "mobile").equals(c.field("mobile"))) {
            throw new ApiError(422, 902, "验证码错误");
        }
        checkSmsCode(c.field("mobile"), c.field("code"));
        pendingCards.remove(str(me, "id"));
        bankCards.put(str(card, "id"), card);
        return id(card);
    }
}
