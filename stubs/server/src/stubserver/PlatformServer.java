/*
 * Stand-in for the game platform's sign-in and billing server, which can't be had here. It serves
 * the SDK's endpoints over HTTPS on this machine's loopback (port 443, certificate for the sandbox
 * host signed by the authority that is res/raw/lvtest), keeps its state in memory and computes
 * every answer from the requests it gets. It is billing: an order stays unpaid and a prepaid card
 * is refused unless a test's own call marks the order paid or issues the card.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformServer {
    public static final String HOST = "openapi-sandbox.valmevex.com";
    public static final String BASE = "https://" + HOST + "/v1";
    /** The SDK key libiwgamekey hands the SDK; every sign ends with it. */
    static final String SDK_KEY = "dmFsbWV2ZXgtb3BlbnNkay1rZXk=";
    /** Amounts are in cents; a coin is worth 10 cents, a point 1 cent. */
    static final int MIN_AMOUNT = 100;
    static final float COIN_RATE = 10f;
    static final float SCORE_RATE = 1f;

    public static final class Account {
        public int uid;
        public String username;
        public String password;
        public String phone = "";
        public String token;
        public int type;
        public int scores;
        public int coins;
        public final List<JSONObject> payRecords = new ArrayList<JSONObject>();
        public final List<JSONObject> scoreRecords = new ArrayList<JSONObject>();
    }

    public static final class Order {
        public String id;
        public Account account;
        public int paymentAmount;
        public int usedScores;
        public int usedCoins;
        public boolean paid;
        JSONObject record;
    }

    public static final class Upload {
        public String file;
        public String checksum;
        public boolean checksumMatches;
    }

    private static PlatformServer running;

    private final Map<String, String[]> apps = new HashMap<String, String[]>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> resetChecksums = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> coupons = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    private final Map<List<String>, Integer> cards = new ConcurrentHashMap<List<String>, Integer>();
    public final List<Upload> uploads = new ArrayList<Upload>();
    /** Answer code of the log upload; 200 takes the file. */
    public volatile int uploadAnswer = 200;
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1000;
    private int nextDevice = 1;
    private int nextOrder = 1;
    private HttpsServer server;

    /** Starts the stand-in once per process, with the example game registered as an app. */
    public static synchronized PlatformServer start() throws Exception {
        if (running == null) {
            PlatformServer platform = new PlatformServer();
            platform.registerApp("exampleapp01", "examplekey01", "exampleprivate01");
            platform.listen();
            running = platform;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public void registerApp(String appId, String appKey, String privateKey) {
        apps.put(appId, new String[] {appKey, privateKey});
    }

    private void listen() throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("stubs/server/certs/server.pem")), StandardCharsets.US_ASCII);
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(pem.substring(pem.indexOf("-----BEGIN CERTIFICATE")).getBytes(StandardCharsets.US_ASCII)));
        String key = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END PRIVATE KEY-----"));
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", privateKey, "changeit".toCharArray(), new Certificate[] {certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    // ---- what a test may read or set -------------------------------------------------------

    public String smsCode(String phone) {
        return codes.get(phone);
    }

    public Account account(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    public Account addAccount(String username, String password, String phone) {
        Account account = new Account();
        account.uid = ++nextUid;
        account.username = username;
        account.password = password;
        account.phone = phone;
        account.type = password == null ? 1 : 0;
        accounts.put(account.username, account);
        return account;
    }

    public void addCoupon(String code, int cents) {
        coupons.put(code, cents);
    }

    /** Issues a prepaid card, its number and password, worth the given cents. */
    public void issueCard(String number, String password, int cents) {
        cards.put(Arrays.asList(number, password), cents);
    }

    public Order order(String id) {
        return orders.get(id);
    }

    public void markPaid(String orderId) {
        Order order = orders.get(orderId);
        order.paid = true;
        order.account.scores -= order.usedScores;
        order.account.coins -= order.usedCoins;
        try {
            order.record.put("payment_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        order.account.payRecords.add(0, order.record);
        if (order.usedScores > 0) {
            order.account.scoreRecords.add(0, scoreChange("支付抵扣", -order.usedScores));
        }
    }

    public void addPayRecord(Account account, String product, int cents) throws JSONException {
        account.payRecords.add(0, new JSONObject().put("app_name", "exampleapp01").put("product_name", product)
                .put("payment_amount", cents).put("order_amount", cents).put("payment_time", System.currentTimeMillis() / 1000));
    }

    public void addScoreChange(Account account, String note, int amount) {
        account.scores += amount;
        account.scoreRecords.add(0, scoreChange(note, amount));
    }

    // ---- requests ---------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring("/v1".length());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/static/")) {
                send(exchange, 200, "image/png", image(path.contains("banner") ? Color.ORANGE : Color.BLUE));
                return;
            }
            if (path.equals("/logfile/upload/")) {
                send(exchange, 200, "application/json", upload(exchange, body).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> in = form("GET".equals(exchange.getRequestMethod())
                    ? exchange.getRequestURI().getRawQuery() : new String(body, StandardCharsets.UTF_8));
            Object answer;
            synchronized (this) {
                answer = answer(path, in);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, answer instanceof String ? "text/html; charset=utf-8" : "application/json",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{\"code\":500,\"message\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> in) throws Exception {
        if (path.equals("/init/config")) {
            return new JSONObject().put("scores_policy", "<p>1积分=" + SCORE_RATE / 100 + "元，" + "1星河币=" + COIN_RATE / 100 + "元</p>");
        }
        if (path.equals("/pay/page")) {
            Order order = orders.get(in.get("order"));
            return "<html><body><p>订单 " + order.id + "：" + (order.paid ? "已支付" : "未支付") + "</p>"
                    + "<button onclick=\"iwgame.payResult(" + (order.paid ? 3 : -2) + ")\">完成</button></body></html>";
        }
        String appId = in.containsKey("appid") ? in.get("appid") : in.get("app_id");
        String[] app = apps.get(appId);
        if (app == null) {
            return fail("应用不存在，App ID错误。");
        }
        String key = app[1];
        switch (path) {
            case "/init/index/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "appkey") + s(in, "channel") + key + s(in, "nonce") + SDK_KEY))
                        || !app[0].equals(in.get("appkey"))) {
                    return fail("签名错误");
                }
                String device = in.containsKey("X-Lvan-Device-Id") ? in.get("X-Lvan-Device-Id") : "D" + (nextDevice++);
                JSONArray channels = new JSONArray()
                        .put(channel(1, "插件支付", 201, 1, 1000000))
                        .put(channel(2, "充值卡", 202, 100, 100000))
                        .put(channel(3, "网页支付", 301, 200, 1000000));
                return ok("success").put("device_id", device).put("mark", "0")
                        .put("payment_min_amount", MIN_AMOUNT).put("payment_allow_coins", 1)
                        .put("payment_allow_coupon", 1).put("payment_allow_scores", 1).put("scores_allow_redeem", 1)
                        .put("exchange_rate_coins", COIN_RATE).put("exchange_rate_scores", SCORE_RATE)
                        .put("notifications", new JSONObject().put("payment_sdk", "充值满100元送10积分"))
                        .put("banners", new JSONObject()
                                .put("payment_sdk", new JSONObject().put("image_url", BASE + "/static/banner_pay.png").put("target_url", BASE + "/pay/page"))
                                .put("user_center_sdk", new JSONObject().put("image_url", BASE + "/static/banner_user.png").put("target_url", BASE + "/pay/page")))
                        .put("payment_channels", channels);
            }
            case "/user/register/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "username") + s(in, "password") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                if (account(in.get("username")) != null) {
                    return fail("用户名已存在");
                }
                addAccount(in.get("username"), in.get("password"), "");
                return ok("注册成功");
            }
            case "/user/login/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "username") + s(in, "password") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                Account account = account(in.get("username"));
                if (account == null || account.password == null || !account.password.equals(in.get("password"))) {
                    return fail("用户名或密码错误");
                }
                return login(account);
            }
            case "/user/tokenlogin/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "token") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                Account account = byToken(in.get("token"));
                if (account == null) {
                    return new JSONObject().put("status", -999).put("msg", "登录已失效，请重新登录");
                }
                return accountJson(account, "登录成功");
            }
            case "/sms/send/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "phone") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(in.get("phone"), code);
                System.out.println("[stub] SMS code for " + in.get("phone") + ": " + code);
                return ok("验证码已发送");
            }
            case "/user/mobilelogin/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "phone") + s(in, "code") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                if (!useCode(in.get("phone"), in.get("code"))) {
                    return fail("验证码错误");
                }
                Account account = null;
                for (Account each : accounts.values()) {
                    if (each.type == 1 && each.phone.equals(in.get("phone"))) {
                        account = each;
                    }
                }
                if (account == null) {
                    account = addAccount("m" + in.get("phone"), null, in.get("phone"));
                }
                return login(account);
            }
            case "/user/retrievemobile/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "username") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                Account account = account(in.get("username"));
                if (account == null || account.phone.isEmpty()) {
                    return fail("该用户不存在或未绑定手机");
                }
                return ok("").put("phone", mask(account.phone)).put("checksum", md5(md5(account.phone)));
            }
            case "/user/resetpwdverifycode/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "phone") + s(in, "code") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                if (!useCode(in.get("phone"), in.get("code"))) {
                    return fail("验证码错误");
                }
                String checksum = md5(in.get("phone") + random.nextLong());
                resetChecksums.put(in.get("phone"), checksum);
                return ok("").put("checksum", checksum);
            }
            case "/user/resetpwd/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "username") + s(in, "password") + s(in, "phone")
                        + s(in, "checksum") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                Account account = account(in.get("username"));
                String checksum = resetChecksums.remove(in.get("phone"));
                if (account == null || !account.phone.equals(in.get("phone")) || checksum == null || !checksum.equals(in.get("checksum"))) {
                    return fail("验证信息已失效，请重新找回密码");
                }
                account.password = in.get("password");
                return ok("密码已重置");
            }
            case "/user/changepassword/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "token") + s(in, "oldpwd") + s(in, "newpwd") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                Account account = byToken(in.get("token"));
                if (account == null || !in.get("oldpwd").equals(account.password)) {
                    return fail("原密码错误");
                }
                account.password = in.get("newpwd");
                return ok("密码修改成功");
            }
            case "/user/bindmobile/": {
                if (!signed(in, md5(s(in, "appid") + s(in, "channel") + s(in, "token") + s(in, "phone") + s(in, "code") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                Account account = byToken(in.get("token"));
                if (account == null || !useCode(in.get("phone"), in.get("code"))) {
                    return fail("验证码错误");
                }
                account.phone = in.get("phone");
                return ok("绑定成功");
            }
            case "/user/ordershistory":
            case "/user/scoreshistory": {
                Account account = byToken(in.get("access_token"));
                if (account == null || !signed(in, md5(md5(s(in, "app_id") + s(in, "user_id") + s(in, "app_channel") + s(in, "device_id")
                        + s(in, "access_token") + key) + SDK_KEY))) {
                    return fail("签名错误");
                }
                List<JSONObject> records = path.endsWith("ordershistory") ? account.payRecords : account.scoreRecords;
                int start = Integer.parseInt(in.get("start"));
                int end = Math.min(records.size(), start + Integer.parseInt(in.get("limit")));
                return ok("").put("data", new JSONArray(records.subList(Math.min(start, end), end)));
            }
            case "/orders/calcpayment": {
                Account account = byToken(in.get("access_token"));
                if (account == null || !signed(in, md5(md5(s(in, "app_id") + s(in, "user_id") + s(in, "app_channel") + s(in, "device_id")
                        + s(in, "cp_order") + s(in, "order_amount") + s(in, "coupon") + s(in, "scores") + s(in, "coins")
                        + s(in, "access_token") + key) + SDK_KEY))) {
                    return fail("签名错误");
                }
                float amount = Float.parseFloat(in.get("order_amount"));
                float left = amount - MIN_AMOUNT;
                float couponOff = 0;
                JSONObject result = ok("");
                if (!s(in, "coupon").isEmpty()) {
                    Integer value = coupons.get(in.get("coupon"));
                    if (value == null) {
                        return fail("兑换券无效");
                    }
                    couponOff = Math.min(value, Math.max(left, 0));
                    result.put("coupon_used", in.get("coupon"));
                }
                left -= couponOff;
                int scores = Math.min(parse(in.get("scores")), account.scores);
                float scoresOff = Math.min(scores * SCORE_RATE, Math.max(left, 0));
                left -= scoresOff;
                int coins = Math.min(parse(in.get("coins")), account.coins);
                float coinsOff = Math.min(coins * COIN_RATE, Math.max(left, 0));
                return result.put("order_amount", amount).put("coupon_discount", couponOff)
                        .put("rewards_points_used", (int) Math.ceil(scoresOff / SCORE_RATE)).put("rewards_points_discount", scoresOff)
                        .put("coins_used", (int) Math.ceil(coinsOff / COIN_RATE)).put("coins_discount", coinsOff)
                        .put("payment_amount", Math.round(amount - couponOff - scoresOff - coinsOff));
            }
            case "/orders/pay2/": {
                Account account = byToken(in.get("access_token"));
                String source = s(in, "app_id") + s(in, "user_id") + s(in, "app_channel") + s(in, "device_id") + s(in, "cp_order")
                        + s(in, "order_amount") + s(in, "payment_channel") + s(in, "coupon") + s(in, "scores") + s(in, "coins")
                        + s(in, "payment_amount") + s(in, "subject") + s(in, "body") + s(in, "extra") + s(in, "product_id")
                        + s(in, "game_zone") + s(in, "access_token") + key;
                if (account == null || !signed(in, md5(md5(source) + SDK_KEY))) {
                    return fail("签名错误");
                }
                Order order = new Order();
                order.id = "O" + (nextOrder++);
                order.account = account;
                order.paymentAmount = Integer.parseInt(in.get("payment_amount"));
                order.usedScores = parse(in.get("scores"));
                order.usedCoins = parse(in.get("coins"));
                order.record = new JSONObject().put("app_name", appId).put("product_name", in.get("subject"))
                        .put("payment_amount", order.paymentAmount).put("order_amount", Math.round(Float.parseFloat(in.get("order_amount"))))
                        .put("scores_discount", order.usedScores * SCORE_RATE).put("coins_discount", order.usedCoins * COIN_RATE);
                orders.put(order.id, order);
                return ok("").put("order", order.id).put("link", BASE + "/pay/page?order=" + order.id)
                        .put("order_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                        .put("payment_channel", in.get("payment_channel"));
            }
            case "/orders/mchpay/": {
                String message = URLDecoder.decode(s(in, "paydata"), "UTF-8");
                if (byToken(in.get("token")) == null
                        || !signed(in, md5(s(in, "appid") + s(in, "channel") + message + s(in, "token") + key + SDK_KEY))) {
                    return fail("签名错误");
                }
                return ok("mhtSignType=MD5&mhtSignature=" + md5(message + "&" + key));
            }
            case "/orders/cardpay/": {
                Order order = orders.get(in.get("order"));
                if (order == null || !signed(in, md5(md5(s(in, "app_id") + s(in, "user_id") + s(in, "app_channel") + s(in, "device_id")
                        + s(in, "order") + s(in, "card_no") + s(in, "card_pwd") + s(in, "access_token") + key) + SDK_KEY))) {
                    return fail("签名错误");
                }
                List<String> card = Arrays.asList(in.get("card_no"), in.get("card_pwd"));
                Integer value = cards.get(card);
                if (value == null) {
                    return fail("您输入的卡号或密码错误");
                }
                if (value < order.paymentAmount) {
                    return fail("充值卡面额不足");
                }
                cards.remove(card);
                markPaid(order.id);
                return ok("支付成功");
            }
            default:
                return null;
        }
    }

    private JSONObject upload(HttpExchange exchange, byte[] body) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, String> parts = new HashMap<String, String>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0) {
                continue;
            }
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
        String[] app = apps.get(parts.get("appid").trim());
        Upload upload = new Upload();
        upload.file = parts.get("file");
        upload.checksum = parts.get("checksum").trim();
        upload.checksumMatches = app != null && upload.checksum.equalsIgnoreCase(
                md5(parts.get("appid").trim() + parts.get("channel").trim() + upload.file + app[1] + SDK_KEY));
        synchronized (uploads) {
            uploads.add(upload);
        }
        return new JSONObject().put("code", upload.checksumMatches ? uploadAnswer : 400);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private JSONObject login(Account account) throws JSONException {
        account.token = md5(account.username + random.nextLong());
        return accountJson(account, "登录成功");
    }

    private JSONObject accountJson(Account account, String msg) throws JSONException {
        return ok(msg).put("uid", account.uid).put("access_token", account.token).put("username", account.username)
                .put("phone", account.phone).put("avatar", "").put("appstore_url", BASE + "/store/app.apk")
                .put("scores", account.scores).put("coins", account.coins);
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    private boolean useCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    private JSONObject channel(int id, String label, int type, int min, int max) throws JSONException {
        return new JSONObject().put("channel_id", id).put("channel_label", label).put("channel_type", type)
                .put("min_payment_amount", min).put("max_payment_amount", max).put("icon", BASE + "/static/channel" + id + ".png");
    }

    private static JSONObject scoreChange(String note, int amount) {
        try {
            return new JSONObject().put("change_note", note).put("change_amount", amount).put("changed_ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    private static boolean signed(Map<String, String> in, String expected) {
        return expected.equalsIgnoreCase(in.get("sign"));
    }

    /** A value as the SDK concatenates it: absent is "", sent without a value is "null". */
    private static String s(Map<String, String> in, String name) {
        return in.containsKey(name) ? String.valueOf(in.get(name)) : "";
    }

    private static int parse(String number) {
        return number == null || number.isEmpty() ? 0 : Integer.parseInt(number);
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /** Upper-case hex MD5, the SDK's digest case. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
