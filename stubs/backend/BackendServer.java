// Stands in for the app's backend, which can't be had: the API host (user, order, config and
// event-log methods), the stats endpoint, the cloud-config CDN and the APK file host, as one small
// HTTP server on 127.0.0.1. It keeps users, login codes, orders and devices from the requests it
// gets; the payment gateway and the carrier sign-in are absent, so orders stay unpaid and carrier
// tokens are refused.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * API: POST (form) to any path but the ones below, fields as {@link LibNetwork} sends them
 * (method, params, device fields, token, ts, sign); reply {code, msg, ts, time, data}.
 * Other routes: POST /stats (field data), GET /config/&lt;package&gt;.dat (the cloud config,
 * encrypted for EncryptUtil.decrypt(package, text)), GET /files/&lt;name&gt; (Range supported).
 */
public class BackendServer {
    public static final int CODE_OK = LibNetwork.CODE_SUCCESS;
    public static final int CODE_TOKEN_INVALID = LibNetwork.CODE_TOKEN_INVALID;
    public static final int CODE_BAD_PARAM = 400;
    public static final int CODE_SIGN = 402;
    public static final int CODE_BAD_CODE = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_SERVICE_ABSENT = 503;
    public static final int CODE_BANNED = 504;
    public static final int CODE_NO_DEVICE = 540;
    public static final int CODE_WX_BOUND = 10010;
    public static final int CODE_MOBILE_BOUND = 10020;
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    public static class User {
        public int id;
        public String login_type, account, nickname, device_id, mobile, wx_openid, register_time;
        public String head_icon = "";
        public boolean is_bind_wx, banned;
        public int login_count;
    }

    public static class Device {
        public String device_id, imei, oaid, androidid, mac, channel, create_time, monitor_key;
        /** The install referrer the log server knows for the device; only test code sets it. */
        public String referrer = "";
        public final List<Object> events = new ArrayList<>();
    }

    public static class Order {
        public String out_trade_no, device_id, pay_channel, create_time;
        public Integer user_id;
        /** 1 awaiting payment; only test code sets 3 (paid). */
        public int state = 1;
        public Map<String, Object> goods;
        long createdAt;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final HttpServer http;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> stats = new ArrayList<>();

    // data the server holds
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final List<Map<String, Object>> agents = new ArrayList<>();
    private final List<Map<String, Object>> majia = new ArrayList<>();
    private final Map<String, Object> adConfig = new LinkedHashMap<>();
    private final Map<String, Object> cloudConfig = new LinkedHashMap<>();
    private final String latestVersion = "2.0.9";
    /** The merchant account WeChat pay orders are made for (the app's WeChat id, a test merchant). */
    private final String wxAppId = "YOUR_WX_APP_ID", wxPartnerId = "10000001";
    private final int hookmonVer = 1, hookJsonVer = 1;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::api);
        http.createContext("/stats", this::stats);
        http.createContext("/config/", this::config);
        http.createContext("/files/", this::file);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            server.seed();
            System.out.println("[backend] listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The unused login code issued for this mobile, or null (for tests and testers). */
    public synchronized String loginCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    /** The stored orders by out_trade_no; a test may set one paid (state 3) here. */
    public synchronized Map<String, Order> orders() {
        return orders;
    }

    public synchronized Map<Integer, User> users() {
        return users;
    }

    public synchronized Map<String, Device> devices() {
        return devices;
    }

    /** Report lists the stats route received. */
    public synchronized List<String> stats() {
        return stats;
    }

    /** The recommended apps (user.nouser.agent_list), by scene "type"; tests may add their own. */
    public synchronized List<Map<String, Object>> agents() {
        return agents;
    }

    /** Serves data at /files/name, encrypted the way EncryptUtil reads it when asked; returns its URL. */
    public synchronized String putFile(String name, byte[] data, boolean encrypt) {
        byte[] body = data;
        if (encrypt) {
            body = new byte[data.length + 2];
            System.arraycopy(EncryptUtil.APK_TAG, 0, body, 0, 2);
            System.arraycopy(data, 0, body, 2, data.length);
            byte[] key = EncryptUtil.getKey(name);
            EncryptUtil.decryptBin(key, body, body.length, 0, EncryptUtil.crc32(key) % key.length);
        }
        files.put(name, body);
        return baseUrl() + "/files/" + name;
    }

    private void seed() {
        goods.add(item(1, "VIP月卡", 1800, 30));
        goods.add(item(2, "VIP季卡", 4500, 90));
        goods.add(item(3, "VIP年卡", 12800, 365));
        adConfig.put("hot_splash_enabled", true);
        adConfig.put("vip_ad_enabled", false);
        cloudConfig.put("clone_pkg_list", Arrays.asList("com.tencent.mm", "com.tencent.mobileqq", "com.ss.android.ugc.aweme"));
        cloudConfig.put("banned_tip_pkg_list", Arrays.asList("com.eg.android.AlipayGphone"));
        agents.add(agent(1, "com.example.notes", "随手记"));
        agents.add(agent(1, "com.example.weather", "天气"));
        agents.add(agent(2, "com.example.reader", "阅读"));
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i);
            m.put("name", i == 1 ? "计算器" : "日历");
            m.put("version_code", 209);
            m.put("down_url", putFile("alias_" + i + ".apk", apk("com.hy.multiapp.alias" + i), true));
            majia.add(m);
        }
        putFile("multiapp-" + latestVersion + ".apk", apk("com.hy.multiapp.master.wxfs"), false);
    }

    private Map<String, Object> item(int id, String name, int priceFen, int days) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("price", priceFen);
        m.put("days", days);
        return m;
    }

    private Map<String, Object> agent(int type, String pkg, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("package_name", pkg);
        m.put("app_name", name);
        m.put("is_install", 0);
        m.put("down_url", putFile(pkg + ".apk", apk(pkg), false));
        return m;
    }

    /** A small zip standing for an APK of the package. */
    private static byte[] apk(String pkg) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("package.txt"));
                zip.write(pkg.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- routes

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        Map<String, Object> reply = new LinkedHashMap<>();
        int code = CODE_OK;
        String msg = "ok";
        Object data = null;
        synchronized (this) {
            try {
                checkSign(p);
                data = dispatch(String.valueOf(p.get("method")), p);
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
            }
        }
        long now = System.currentTimeMillis();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("ts", now);
        reply.put("time", now / 1000);
        reply.put("data", data);
        System.out.println("[backend] " + p.get("method") + " -> " + code + " " + msg);
        send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void stats(HttpExchange ex) throws IOException {
        String data = form(ex).get("data");
        synchronized (this) {
            if (data != null) stats.add(data);
        }
        long now = System.currentTimeMillis();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", data != null ? CODE_OK : CODE_BAD_PARAM);
        reply.put("msg", data != null ? "ok" : "no data");
        reply.put("ts", now);
        reply.put("time", now / 1000);
        send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void config(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/config/".length());
        if (!name.endsWith(".dat")) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String pkg = name.substring(0, name.length() - 4);
        byte[] json;
        synchronized (this) {
            json = gson.toJson(cloudConfig).getBytes(StandardCharsets.UTF_8);
        }
        byte[] key = md5(pkg);
        for (int i = 0; i < json.length; i++) json[i] ^= key[i % key.length];
        send(ex, 200, Base64.getEncoder().encode(json), "text/plain");
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= data.length) {
                send(ex, 416, new byte[0], "text/plain");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, Arrays.copyOfRange(data, from, data.length), "application/octet-stream");
            return;
        }
        send(ex, 200, data, "application/octet-stream");
    }

    // ---------------------------------------------------------------- API methods

    private Object dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "user.login":
                return login(p);
            case "user.get_login_code":
                return issueCode(p.get("mobile"));
            case "user.verify_code": {
                User u = tokenUser(p);
                User other = find("mobile", p.get("mobile"));
                if (other != null && other != u) throw new Fail(CODE_MOBILE_BOUND, p.get("mobile") + "已绑定其他账号");
                return issueCode(p.get("mobile"));
            }
            case "user.bind_mobile": {
                User u = tokenUser(p);
                String mobile = p.get("mobile");
                User other = find("mobile", mobile);
                if (other != null && other != u) throw new Fail(CODE_MOBILE_BOUND, mobile + "已绑定其他账号");
                useCode(mobile, p.get("code"));
                u.mobile = mobile;
                return single("mobile", mobile);
            }
            case "user.bind_mobile2":
                tokenUser(p);
                throw new Fail(CODE_SERVICE_ABSENT, "本机号码认证服务不可用");
            case "user.bind_wx": {
                User u = tokenUser(p);
                String openid = wxOpenid(p.get("code"));
                User other = find("wx_openid", openid);
                if (other != null && other != u) throw new Fail(CODE_WX_BOUND, "该微信已绑定账号【" + other.nickname + "】");
                u.wx_openid = openid;
                u.is_bind_wx = true;
                u.nickname = "微信用户" + openid.substring(2, 6);
                Map<String, Object> m = single("nickname", u.nickname);
                m.put("head_icon", u.head_icon);
                return m;
            }
            case "user.nouser.recover_order": {
                Device d = devices.get(p.get("device_id"));
                if (d == null) throw new Fail(CODE_NO_DEVICE, "无设备信息");
                return recoverData(d, "custom_devicd_id", d.device_id);
            }
            case "user.nouser.fulltext_recover_order":
                for (Device d : devices.values()) {
                    String[][] ids = {{"imei", d.imei}, {"oaid", d.oaid}, {"androidid", d.androidid}, {"mac", d.mac},
                            {"custom_devicd_id", d.device_id}};
                    for (String[] id : ids) {
                        if (!empty(id[1]) && id[1].equals(p.get(id[0]))) return recoverData(d, id[0], id[1]);
                    }
                }
                throw new Fail(CODE_NO_DEVICE, "无设备信息");
            case "user.pay":
            case "user.test_sign":
                return pay(p, tokenUser(p));
            case "user.nouser.pay":
                return pay(p, null);
            case "user.order_query":
            case "user.order_detail":
                return orderData(ownOrder(p, tokenUser(p)));
            case "user.nouser.order_query":
            case "user.nouser.order_detail":
                return orderData(ownOrder(p, null));
            case "user.order_list_query":
                return orderList(p, tokenUser(p));
            case "user.nouser.order_list_query":
                return orderList(p, null);
            case "user.get_server_time": {
                long now = System.currentTimeMillis();
                Map<String, Object> m = single("ts", now);
                m.put("time", now / 1000);
                return m;
            }
            case "user.nouser.get_ad_cfg":
                return adConfig;
            case "user.nouser.agent_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> a : agents) {
                    if (String.valueOf(a.get("type")).equals(p.get("type"))) list.add(a);
                }
                return list;
            }
            case "user.nouser.majia_list":
                return majia;
            case "cfg.goods_pay_config": {
                Map<String, Object> m = single("goods", goods);
                m.put("pay_channels", Arrays.asList("wechat", "alipay"));
                return m;
            }
            case "cfg.ver":
                return version(p.get("app_ver"));
            case "cfg.hotfix": {
                Map<String, Object> m = single("hookmonVer", hookmonVer);
                m.put("hookJsonVer", hookJsonVer);
                return m;
            }
            case "eventlog.init": {
                Device d = device(p.get("device_id"), p);
                if (empty(d.channel)) d.channel = p.get("channel_id");
                if (d.monitor_key == null) d.monitor_key = hex(8);
                Map<String, Object> m = single("monitor_key", d.monitor_key);
                m.put("referrer", d.referrer);
                return m;
            }
            case "eventlog.postback": {
                Device d = device(p.get("device_id"), p);
                List<Object> events = gson.fromJson(p.get("events"), new TypeToken<List<Object>>() {
                }.getType());
                if (events == null) throw new Fail(CODE_BAD_PARAM, "no events");
                d.events.addAll(events);
                return single("count", events.size());
            }
            default:
                throw new Fail(CODE_NOT_FOUND, "unknown method " + method);
        }
    }

    private Object login(Map<String, String> p) {
        String type = String.valueOf(p.get("login_type"));
        User u;
        boolean newToken = true;
        if ("device".equals(type)) {
            if (!empty(p.get("token"))) {
                u = tokenUser(p);
                newToken = false;
            } else {
                String deviceId = p.get("device_id");
                if (empty(deviceId)) throw new Fail(CODE_BAD_PARAM, "缺少设备号");
                u = null;
                for (User x : users.values()) {
                    if ("device".equals(x.login_type) && deviceId.equals(x.device_id)) u = x;
                }
                if (u == null) u = newUser("device", deviceId);
            }
            device(p.get("device_id"), p);
        } else if ("phone_num".equals(type)) {
            if (!empty(p.get("AccessToken"))) throw new Fail(CODE_SERVICE_ABSENT, "本机号码认证服务不可用");
            String mobile = p.get("phone_num");
            useCode(mobile, p.get("code"));
            u = find("mobile", mobile);
            if (u == null) {
                u = newUser("phone_num", p.get("device_id"));
                u.mobile = mobile;
                u.account = mobile;
                u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
        } else if ("wx".equals(type)) {
            String openid = wxOpenid(p.get("code"));
            u = find("wx_openid", openid);
            if (u == null) {
                u = newUser("wx", p.get("device_id"));
                u.wx_openid = openid;
                u.is_bind_wx = true;
                u.nickname = "微信用户" + openid.substring(2, 6);
            }
            device(p.get("device_id"), p);
        } else {
            throw new Fail(CODE_BAD_PARAM, "未知登录方式");
        }
        if (u.banned) throw new Fail(CODE_BANNED, "账号已被封禁");
        u.login_count++;
        String token = p.get("token");
        if (newToken) {
            // one session per user: a new login ends the older ones
            final int id = u.id;
            tokens.values().removeIf(v -> v == id);
            token = hex(16);
            tokens.put(token, u.id);
        }
        Map<String, Object> m = gson.fromJson(gson.toJson(u), new TypeToken<Map<String, Object>>() {
        }.getType());
        m.remove("wx_openid");
        m.remove("banned");
        m.put("login_count", u.login_count);
        m.put("id", u.id);
        m.put("vip_expire_time", vipExpire(u.id, null));
        m.put("token", token);
        return m;
    }

    private User newUser(String loginType, String deviceId) {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.login_type = loginType;
        u.device_id = deviceId;
        u.account = "U" + u.id;
        u.nickname = "用户" + u.id;
        u.register_time = dateFormat.format(new Date());
        users.put(u.id, u);
        return u;
    }

    private User tokenUser(Map<String, String> p) {
        Integer id = tokens.get(p.get("token"));
        if (id == null) throw new Fail(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        return users.get(id);
    }

    private User find(String field, String value) {
        if (empty(value)) return null;
        for (User u : users.values()) {
            if (value.equals("mobile".equals(field) ? u.mobile : u.wx_openid)) return u;
        }
        return null;
    }

    /** The WeChat identity an auth code stands for (the WeChat service itself is absent). */
    private static String wxOpenid(String code) {
        if (empty(code)) throw new Fail(CODE_BAD_PARAM, "缺少授权码");
        // A real WeChat auth code is used once and exchanged online for an openid; here any
        // non-empty code gives a fixed openid from its MD5, so the same code signs in the same
        // user each time.
        return "wx" + hexOf(md5(code)).substring(0, 16);
    }

    private Object issueCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(CODE_BAD_PARAM, "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        System.out.println("[backend] login code for " + mobile + ": " + code);
        return null;
    }

    private void useCode(String mobile, String code) {
        String[] c = mobile == null ? null : codes.get(mobile);
        if (c == null || System.currentTimeMillis() > Long.parseLong(c[1]) || !c[0].equals(code)) {
            throw new Fail(CODE_BAD_CODE, "验证码错误或已过期");
        }
        codes.remove(mobile);
    }

    private Device device(String deviceId, Map<String, String> p) {
        if (empty(deviceId)) throw new Fail(CODE_BAD_PARAM, "缺少设备号");
        Device d = devices.get(deviceId);
        if (d == null) {
            d = new Device();
            d.device_id = deviceId;
            d.create_time = dateFormat.format(new Date());
            d.channel = p.get("channel");
            devices.put(deviceId, d);
        }
        if (!empty(p.get("imei"))) d.imei = p.get("imei");
        if (!empty(p.get("oaid"))) d.oaid = p.get("oaid");
        if (!empty(p.get("androidid"))) d.androidid = p.get("androidid");
        if (!empty(p.get("mac"))) d.mac = p.get("mac");
        return d;
    }

    private Object recoverData(Device d, String mateParam, String id) {
        Map<String, Object> m = single("create_time", d.create_time);
        m.put("vip_expire_time", vipExpire(null, d.device_id));
        m.put("mate_param", mateParam);
        m.put("device_id", id);
        return m;
    }

    private Object pay(Map<String, String> p, User u) {
        Map<String, Object> item = null;
        for (Map<String, Object> g : goods) {
            if (String.valueOf(g.get("id")).equals(p.get("itemid"))) item = g;
        }
        if (item == null) throw new Fail(CODE_BAD_PARAM, "商品不存在");
        String channel = p.get("pay_channel");
        if (!"wechat".equals(channel) && !"alipay".equals(channel)) throw new Fail(CODE_BAD_PARAM, "不支持的支付方式");
        Order o = new Order();
        o.createdAt = System.currentTimeMillis();
        o.out_trade_no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.createdAt)) + hex(4);
        o.create_time = dateFormat.format(new Date(o.createdAt));
        o.user_id = u == null ? null : u.id;
        o.device_id = p.get("device_id");
        if (u == null) device(o.device_id, p);
        o.pay_channel = channel;
        o.goods = item;
        orders.put(o.out_trade_no, o);
        Map<String, Object> m = single("out_trade_no", o.out_trade_no);
        m.put("type", "app");
        if ("alipay".equals(channel)) {
            String order = "out_trade_no=" + o.out_trade_no + "&total_amount=" + String.format("%.2f", ((Integer) item.get("price")) / 100f)
                    + "&subject=" + item.get("name");
            m.put("param", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
        } else {
            m.put("appid", wxAppId);
            m.put("partnerid", wxPartnerId);
            // WeChat Pay's app payment takes its prepayid from WeChat's own order API and a sign
            // made over the sorted fields with the merchant key; here prepayid is random and sign
            // is the lowercase MD5 hex of the map's toString.
            m.put("prepayid", "wx" + hex(12));
            m.put("noncestr", hex(8));
            m.put("timestamp", String.valueOf(o.createdAt / 1000));
            m.put("package", "Sign=WXPay");
            m.put("sign", hexOf(md5(m.toString())));
        }
        return m;
    }

    private Order ownOrder(Map<String, String> p, User u) {
        Order o = orders.get(p.get("out_trade_no"));
        boolean own = o != null && (u != null ? Integer.valueOf(u.id).equals(o.user_id)
                : o.device_id != null && o.device_id.equals(p.get("device_id")));
        if (!own) throw new Fail(CODE_NOT_FOUND, "订单不存在");
        return o;
    }

    private Map<String, Object> orderData(Order o) {
        Map<String, Object> m = single("out_trade_no", o.out_trade_no);
        m.put("state", o.state);
        m.put("create_time", o.create_time);
        m.put("pay_channel", o.pay_channel);
        m.put("goods", o.goods);
        m.put("vip_expire_time", o.user_id != null ? vipExpire(o.user_id, null) : vipExpire(null, o.device_id));
        return m;
    }

    private Object orderList(Map<String, String> p, User u) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean own = u != null ? Integer.valueOf(u.id).equals(o.user_id) : o.device_id != null && o.device_id.equals(p.get("device_id"));
            if (own) all.add(0, orderData(o));
        }
        int page = Math.max(1, parseInt(p.get("page")));
        return all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
    }

    /** VIP end from the paid orders of a user (or of a device without user): each adds its goods' days. */
    private String vipExpire(Integer userId, String deviceId) {
        long end = 0;
        for (Order o : orders.values()) {
            boolean own = userId != null ? userId.equals(o.user_id) : deviceId != null && deviceId.equals(o.device_id);
            if (own && o.state == 3) {
                end = Math.max(end, o.createdAt) + ((Integer) o.goods.get("days")) * DAY_MS;
            }
        }
        return end == 0 ? "" : dateFormat.format(new Date(end));
    }

    private Object version(String appVer) {
        Map<String, Object> m = single("app_ver", latestVersion);
        String apk = baseUrl() + "/files/multiapp-" + latestVersion + ".apk";
        m.put("need_update", compareVersions(String.valueOf(appVer), latestVersion) < 0);
        m.put("auto_ud", false);
        m.put("api_url", baseUrl());
        m.put("log_url", baseUrl());
        m.put("apk_url", apk);
        m.put("download_url", apk);
        m.put("notice", "");
        m.put("maintenance", false);
        m.put("isdebug", false);
        m.put("realname", false);
        m.put("review", false);
        m.put("sandbox", false);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? parseInt(x[i]) : 0, i < y.length ? parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private void checkSign(Map<String, String> p) {
        String sign = p.remove("sign");
        if (sign != null && !sign.equals(EncryptUtil.sign(p))) throw new Fail(CODE_SIGN, "签名错误");
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b);
    }

    private static String hexOf(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
