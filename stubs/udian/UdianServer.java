// Stand-in for the app's Udian backend: an in-memory HTTP server seeded from seed.json.
package udian;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class UdianServer {

    private static final List<String> GRADES = Arrays.asList("", "粉钻", "银钻", "金钻", "皇冠");
    private static final byte[] PNG = png();
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private JsonObject db;

    private UdianServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static UdianServer start(int port) {
        try {
            return new UdianServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        UdianServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Udian stand-in server at " + server.root());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void reset() {
        try (Reader r = new InputStreamReader(UdianServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = new Gson().fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    // Routes by path only, so any host name reaches the same state.
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = path.startsWith("/Udian/") ? path.substring(7) : null;
        int status = 200;
        byte[] out;
        String type;
        if (api != null && api.endsWith(".action")) {
            Map<String, String> p = form(ex);
            JsonObject answer;
            synchronized (this) {
                try {
                    answer = answer(api, p);
                } catch (RuntimeException e) {
                    status = 400;
                    answer = fail("请求参数有误");
                }
            }
            if (answer == null) {
                status = 404;
                answer = fail("没有该接口");
            }
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        } else if (api != null || path.startsWith("/files/")) {
            out = path.endsWith(".mp4") ? MP4 : PNG;
            type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
        } else {
            status = 404;
            out = "Not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject answer(String path, Map<String, String> p) {
        String id = str(p, "userId");
        JsonObject user = find("users", "id", id);
        if (p.containsKey("userId") && user == null) {
            return fail("用户不存在");
        }
        switch (path) {
            case "Join/login.action": {
                JsonObject u = find("users", "phone", str(p, "phone"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                return s(u, "password").equals(str(p, "password")) ? obj("result", 1, "msg", "登录成功", "data", user(u)) : fail("密码错误");
            }
            case "Join/queryPhone.action": {
                JsonObject u = wechatUser(str(p, "openId"), str(p, "unionid"));
                return u == null ? fail("不是正式用户") : obj("result", 1, "msg", "正式用户", "data", user(u));
            }
            case "Join/insertUser.action": {
                String phone = str(p, "phone");
                if (!codeOk(phone, str(p, "note"))) {
                    return fail("验证码错误");
                }
                JsonObject u = find("users", "phone", phone);
                if (u == null) {
                    u = obj("id", nextId("users"), "phone", phone, "userName", str(p, "userName"), "headPortrait", "img/head/default.png", "money", 0);
                    arr("users").add(u);
                }
                u.addProperty("password", str(p, "password"));
                u.addProperty("openId", str(p, "openId"));
                u.addProperty("unionid", str(p, "unionid"));
                return obj("result", 1, "msg", "注册成功", "data", user(u));
            }
            case "sendNote/sendNote.action": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(str(p, "phone"), code);
                System.out.println("[udian] SMS code for " + str(p, "phone") + ": " + code);
                return done("发送成功");
            }
            case "Join/modifyPassword.action":
            case "Join/modify/Password.action": {
                JsonObject u = find("users", "phone", str(p, "phone"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                if (!codeOk(str(p, "phone"), str(p, "note"))) {
                    return fail("验证码错误");
                }
                u.addProperty("password", str(p, "password"));
                return done("修改成功");
            }
            case "Join/selectMoney.action":
                return ok(user(user));
            case "Join/updatezfb.action":
                if (str(p, "zfbAccount").isEmpty()) {
                    return fail("请填写支付宝账号");
                }
                user.addProperty("zfbName", str(p, "zfbName"));
                user.addProperty("zfbAccount", str(p, "zfbAccount"));
                return done("绑定成功");
            case "Join/modifyPersonalData.action":
                for (String k : new String[]{"userName", "sex", "age", "industry"}) {
                    if (!str(p, k).isEmpty()) {
                        user.addProperty(k, str(p, k));
                    }
                }
                return done("修改成功");
            case "Join/selectBill.action": {
                JsonArray out = new JsonArray();
                for (JsonObject b : mine("bills", id)) {
                    out.add(obj("pattern", s(b, "pattern"), "money", d(b, "money"), "date", s(b, "date"), "state", s(b, "state"),
                            "from", s(b, "from"), "topic", s(b, "topic"), "indent", s(b, "indent")));
                }
                return ok(out);
            }
            case "Join/selectByPid.action":
                return fans(user, "pid", false);
            case "Join/selectCommend.action":
                return fans(user, "commend", false);
            case "Join/selectByNearAgentId.action":
                return fans(user, "near", false);
            case "Join/selectByPidNum.action":
                return fans(user, "pid", true);
            case "Join/selectCommendNum.action":
                return fans(user, "commend", true);
            case "Join/selectByNearAgentIdNum.action":
                return fans(user, "near", true);
            case "breathe/breathe.action": {
                int point = 0;
                for (JsonElement e : arr("ads")) {
                    if (refusal(e.getAsJsonObject(), id) == null) {
                        point = 1;
                    }
                }
                int personal = 0;
                for (JsonObject m : mine("messages", id)) {
                    if (m.has("unread")) {
                        personal = 1;
                    }
                }
                int fans = count(user, "pid", 1) + count(user, "commend", 1) + count(user, "near", 1) > 0 ? 1 : 0;
                return ok(obj("point", point, "personal", personal, "fans", fans));
            }
            case "point/slideshow.action": {
                JsonArray out = new JsonArray();
                for (JsonElement e : arr("slides")) {
                    out.add(obj("adImg", root() + e.getAsString()));
                }
                return ok(out);
            }
            case "point/ads.action": {
                JsonArray out = new JsonArray();
                for (JsonElement e : arr("ads")) {
                    JsonObject a = e.getAsJsonObject();
                    out.add(obj("adId", a.get("adId"), "type", s(a, "type"), "adversitingImg", s(a, "adversitingImg"),
                            "adversitingName", s(adv(a), "advertisingName"), "time", s(a, "time"), "topic", s(a, "topic")));
                }
                return ok(out);
            }
            case "point/showAdvertising.action": {
                JsonObject ad = find("ads", "adId", str(p, "adId"));
                if (ad == null) {
                    return fail("没有该广告");
                }
                String no = refusal(ad, id);
                return obj("result", no == null ? 1 : 0, "msg", no == null ? "成功" : no,
                        "data", obj("advertising", adv(ad), "adContents", ad.get("contents")));
            }
            case "point/topicList.action": {
                JsonObject ad = find("ads", "adId", str(p, "adId"));
                if (ad == null) {
                    return fail("没有该广告");
                }
                JsonArray qs = ad.has("questions") ? ad.getAsJsonArray("questions") : new JsonArray();
                int n = Integer.parseInt(str(p, "number"));
                if (n < 1 || n > qs.size()) {
                    return obj("result", 0, "msg", "没有更多题目", "num", qs.size() + "");
                }
                return obj("result", 1, "msg", "成功", "num", qs.size() + "", "data", qs.get(n - 1));
            }
            case "point/excrete.action": {
                JsonObject ad = find("ads", "adId", str(p, "adId"));
                if (ad == null) {
                    return fail("没有该广告");
                }
                String no = refusal(ad, id);
                if (no != null) {
                    return fail(no);
                }
                JsonObject adv = adv(ad);
                double money = d(ad, "money");
                ad.addProperty("left", ad.get("left").getAsInt() - 1);
                arr("claims").add(obj("userId", id, "adId", s(ad, "adId"), "money", money, "time", now()));
                addMoney(user, money);
                bill(id, "1", money, "", s(adv, "advertisingName"));
                return obj("result", 1, "msg", "领取成功", "data", obj("money", money, "img", s(adv, "advertisingImg"),
                        "advertisingName", s(adv, "advertisingName"), "isCollect", fav(id, s(adv, "advertisingId")) == null ? "0" : "1",
                        "advertisingId", adv.get("advertisingId")));
            }
            case "point/record.action": {
                JsonArray bills = new JsonArray();
                double sum = 0;
                for (JsonObject c : mine("claims", id)) {
                    JsonObject adv = adv(find("ads", "adId", s(c, "adId")));
                    bills.add(obj("name", s(adv, "advertisingName"), "money", d(c, "money"), "time", s(c, "time"), "img", s(adv, "advertisingImg")));
                    sum += d(c, "money");
                }
                return ok(obj("agentGrade", s(user, "agentGrade"), "img", s(user, "headPortrait"), "sumMoney", round(sum),
                        "name", s(user, "userName"), "bills", bills));
            }
            case "point/selectGetRed.action": {
                JsonObject c = claim(id, str(p, "adId"));
                if (c == null) {
                    return fail("没有领取记录");
                }
                JsonObject adv = adv(find("ads", "adId", s(c, "adId")));
                return ok(obj("advertisingImg", s(adv, "advertisingImg"), "advertisingName", s(adv, "advertisingName"),
                        "money", d(c, "money"), "time", s(c, "time")));
            }
            case "point/getRed.action": {
                JsonArray out = new JsonArray();
                for (JsonObject c : mine("claims", id)) {
                    if (!c.has("hidden")) {
                        JsonObject ad = find("ads", "adId", s(c, "adId"));
                        out.add(obj("adId", ad.get("adId"), "name", s(adv(ad), "advertisingName"), "money", d(c, "money"),
                                "time", s(c, "time"), "img", s(ad, "adversitingImg")));
                    }
                }
                return ok(out);
            }
            case "point/delectGetRed.action":
                for (String adId : str(p, "adIds").split(",")) {
                    JsonObject c = claim(id, adId.trim());
                    if (c != null) {
                        c.addProperty("hidden", "1");
                    }
                }
                return done("删除成功");
            case "makeMoney/collect.action": {
                String advId = str(p, "advertisingId");
                if (find("advertisers", "advertisingId", advId) == null) {
                    return fail("没有该商家");
                }
                if (fav(id, advId) != null) {
                    return fail("您已收藏过该商家");
                }
                arr("favourites").add(obj("userId", id, "advertisingId", advId, "time", now()));
                return done("收藏成功");
            }
            case "makeMoney/cancelCollect.action": {
                JsonObject f = fav(id, str(p, "advertisingId"));
                if (f == null) {
                    return fail("您还没有收藏该商家");
                }
                arr("favourites").remove(f);
                return done("取消收藏成功");
            }
            case "newsstand/selectAll.action":
            case "newsstand/selectDim.action": {
                JsonArray out = new JsonArray();
                for (JsonObject f : mine("favourites", id)) {
                    JsonObject adv = find("advertisers", "advertisingId", s(f, "advertisingId"));
                    if (s(adv, "advertisingName").contains(str(p, "advertisingName"))) {
                        out.add(obj("time", s(f, "time"), "advertising", adv));
                    }
                }
                return ok(out);
            }
            case "newsstand/selectOne.action": {
                JsonObject adv = find("advertisers", "advertisingId", str(p, "id"));
                return adv == null ? fail("没有该商家") : ok(adv);
            }
            case "newsstand/selectCompanies.action": {
                JsonObject r = obj("result", 1, "msg", "成功", "type", db.get("newsUnread").getAsBoolean() ? "1" : "0", "data", arr("news"));
                // Reading a news item (CompanyNewsActivity sends its id) clears the unread flag; the lists do not.
                if (p.containsKey("id")) {
                    db.addProperty("newsUnread", false);
                }
                return r;
            }
            case "newsstand/selectPersonal.action": {
                String type = "0";
                JsonArray out = new JsonArray();
                for (JsonObject m : mine("messages", id)) {
                    if (m.remove("unread") != null) {
                        type = "1";
                    }
                    out.add(m);
                }
                return obj("result", 1, "msg", "成功", "type", type, "data", out);
            }
            case "game/getTopHundred.action": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : arr("game")) {
                    all.add(e.getAsJsonObject());
                }
                all.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
                JsonArray top = new JsonArray();
                JsonObject rank = obj("rank", "未上榜", "score", "0");
                for (int i = 0; i < all.size(); i++) {
                    JsonObject g = all.get(i);
                    if (i < 100) {
                        top.add(obj("name", s(g, "name"), "score", s(g, "score"), "time", s(g, "time"), "img", s(g, "img")));
                    }
                    if (s(g, "userId").equals(id)) {
                        rank = obj("rank", (i + 1) + "", "score", s(g, "score"));
                    }
                }
                return ok(obj("game", top, "rankdata", rank));
            }
            case "classroom/video.action":
                return ok(arr("videos"));
            case "question/selectElse.action": {
                JsonArray out = new JsonArray();
                for (JsonElement e : arr("questions")) {
                    if (e.getAsJsonObject().get("id").getAsInt() > 5) {
                        out.add(obj("id", e.getAsJsonObject().get("id"), "question", s(e.getAsJsonObject(), "question")));
                    }
                }
                return ok(out);
            }
            case "question/selectOne.action": {
                JsonObject q = find("questions", "id", str(p, "id"));
                return q == null ? fail("没有该问题") : ok(q);
            }
            case "question/insertQuestion.action": {
                if (str(p, "qusetion").isEmpty()) {
                    return fail("请输入问题");
                }
                String shots = str(p, "screenshot");
                int n = shots.isEmpty() ? 0 : new Gson().fromJson(shots, JsonObject.class).entrySet().size();
                if (n == 0) {
                    return fail("请上传截图");
                }
                arr("submitted").add(obj("type", str(p, "type"), "question", str(p, "qusetion"), "phone", str(p, "phone"), "screenshots", n, "time", now()));
                return done("提交成功");
            }
            case "payPassword/queryPayPassword.action":
                if (s(user, "payPassword").isEmpty()) {
                    return fail("您还没有设置支付密码");
                }
                return s(user, "payPassword").equals(str(p, "payPassword")) ? done("验证成功") : fail("支付密码错误");
            case "payPassword/newPayPassword.action":
                if (!s(user, "payPassword").isEmpty()) {
                    return fail("您已设置过支付密码");
                }
                return setPay(user, str(p, "payPassword"), "设置成功");
            case "payPassword/modify.action":
                if (s(user, "payPassword").isEmpty() || !s(user, "payPassword").equals(str(p, "oldPayPassword"))) {
                    return fail("原支付密码错误");
                }
                return setPay(user, str(p, "payPassword"), "修改成功");
            case "payPassword/forget.action":
                if (!s(user, "phone").equals(str(p, "phone"))) {
                    return fail("手机号与当前账号不符");
                }
                if (!codeOk(str(p, "phone"), str(p, "note"))) {
                    return fail("验证码错误");
                }
                return setPay(user, str(p, "payPassword"), "设置成功");
            case "transfer/pay.action": {
                String no = s(user, "unionid").isEmpty() || !s(user, "unionid").equals(str(p, "openid")) ? "请重新微信登录" : null;
                if (no == null) {
                    no = withdraw(user, Double.parseDouble(str(p, "money")), "0");
                }
                return no == null ? done("提现成功") : fail(no);
            }
            case "alipayAppPay/withdraw_cash.action": {
                String no = str(p, "account").isEmpty() ? "请先绑定支付宝账号" : withdraw(user, Double.parseDouble(str(p, "money")), "1");
                return no == null ? obj("result", 1, "msg", "提现申请已提交", "sub_msg", "提现审核") : obj("result", 0, "msg", no, "sub_msg", no);
            }
            case "alipayAppPay/pay.action": {
                double money = Double.parseDouble(str(p, "money"));
                return money > 0 ? obj("result", 1, "msg", "成功下单", "data", orderInfo(id, money, "recharge")) : fail("请输入正确的充值金额");
            }
            case "WalletPay/WalletUpgrade.action":
            case "alipayUpgrade/upgradePay.action":
            case "upgrade/requset.action": {
                int rank = Integer.parseInt(str(p, "comment"));
                int current = Math.max(0, GRADES.indexOf(s(user, "agentGrade")));
                if (rank < 1 || rank > 3) {
                    return fail("暂不支持升级该等级");
                }
                if (current >= rank) {
                    return fail("您已经是" + GRADES.get(current) + "用户了");
                }
                // Fees as CommissionFeeActivity states them; 60 yuan off per direct fan, at most 6000.
                int fee = rank == 1 ? Math.max(0, 6000 - 60 * count(user, "pid", 0)) : rank == 2 ? 10000 : 30000;
                String grade = GRADES.get(rank);
                if (path.startsWith("alipay")) {
                    return obj("result", 1, "msg", "成功下单", "data", orderInfo(id, fee, "upgrade" + rank));
                }
                if (path.startsWith("upgrade")) {
                    return obj("result", 1, "msg", "成功下单", "data", obj("appid", "WECHAT_APP_ID_PLACEHOLDER", "noncestr", nonce(),
                            "package", "Sign=WXPay", "partnerid", "1900000000", "prepayid", "wx" + indent(), "sign", nonce(),
                            "timestamp", System.currentTimeMillis() / 1000 + ""));
                }
                if (d(user, "money") < fee) {
                    return fail("您的余额不足以支付升级费用");
                }
                addMoney(user, -fee);
                user.addProperty("agentGrade", grade);
                bill(id, "4", fee, "", grade + "代理商");
                arr("messages").add(obj("id", nextId("messages"), "userId", id, "title", "升级成功", "content", "恭喜您成为" + grade + "代理商",
                        "comment", grade, "time", now(), "state", "1", "unread", "1"));
                return done("支付成功");
            }
            default:
                return null;
        }
    }

    // Fee is 6 % of the amount, at least 4 yuan, taken on top; an amount above balance - fee withdraws all that is left.
    // Cents as CashActivity shows the fee (DecimalFormat "0.00": half-even on the double), e.g. 68.75 -> 4.12.
    private String withdraw(JsonObject u, double money, String from) {
        double balance = d(u, "money");
        double fee = new java.math.BigDecimal(Math.max(money * 0.06, 4)).setScale(2, java.math.RoundingMode.HALF_EVEN).doubleValue();
        if (money <= 0) {
            return "请输入正确的提现金额";
        }
        if (balance <= fee) {
            return "当前余额不足以支付" + String.format("%.2f", fee) + "元手续费";
        }
        money = round(Math.min(money, balance - fee));
        addMoney(u, -(money + fee));
        bill(s(u, "id"), "5", round(money + fee), from, "手续费" + String.format("%.2f", fee));
        return null;
    }

    private JsonObject user(JsonObject u) {
        return obj("id", u.get("id"), "userName", s(u, "userName"), "headPortrait", s(u, "headPortrait"), "agentGrade", s(u, "agentGrade"),
                "money", d(u, "money"), "payPassword", s(u, "payPassword").isEmpty() ? "" : "******",
                "rcodeURL", root() + "files/qr/" + s(u, "id") + ".png", "sex", s(u, "sex"), "age", s(u, "age"),
                "unionid", s(u, "unionid"), "zfbAccount", s(u, "zfbAccount"), "phone", s(u, "phone"), "industry", s(u, "industry"));
    }

    private JsonObject wechatUser(String openId, String unionid) {
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!openId.isEmpty() && openId.equals(s(u, "openId")) || !unionid.isEmpty() && unionid.equals(s(u, "unionid"))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject fans(JsonObject u, String kind, boolean seen) {
        JsonObject r = obj("result", 1, "msg", "成功", "data", count(u, kind, 0), "num", count(u, kind, 1));
        if (seen && u.has(kind)) {
            u.getAsJsonArray(kind).set(1, new JsonPrimitive(0));
        }
        return r;
    }

    // kind holds [total, new]
    private static int count(JsonObject u, String kind, int index) {
        return u.has(kind) ? u.getAsJsonArray(kind).get(index).getAsInt() : 0;
    }

    private String refusal(JsonObject ad, String userId) {
        if (claim(userId, s(ad, "adId")) != null) {
            return "您已经领取过该红包了";
        }
        return ad.get("left").getAsInt() > 0 ? null : "红包已领完";
    }

    private JsonObject claim(String userId, String adId) {
        for (JsonObject c : mine("claims", userId)) {
            if (s(c, "adId").equals(adId)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject fav(String userId, String advId) {
        for (JsonObject f : mine("favourites", userId)) {
            if (s(f, "advertisingId").equals(advId)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject adv(JsonObject ad) {
        return find("advertisers", "advertisingId", s(ad, "advertisingId"));
    }

    private boolean codeOk(String phone, String note) {
        return !note.isEmpty() && note.equals(codes.get(phone));
    }

    private static JsonObject setPay(JsonObject u, String pwd, String msg) {
        if (!pwd.matches("\\d{6}")) {
            return fail("支付密码须为6位数字");
        }
        u.addProperty("payPassword", pwd);
        return done(msg);
    }

    private void addMoney(JsonObject u, double delta) {
        u.addProperty("money", round(d(u, "money") + delta));
    }

    private void bill(String userId, String pattern, double money, String from, String topic) {
        arr("bills").add(obj("userId", userId, "pattern", pattern, "money", money, "date", now(), "from", from,
                "topic", topic, "indent", indent(), "state", "1"));
    }

    private String orderInfo(String userId, double money, String subject) {
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + indent()
                + "&total_amount=" + String.format("%.2f", money) + "&subject=" + subject + "&passback_params=" + userId + "&sign=stand-in";
    }

    private String indent() {
        return "UD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1000000));
    }

    private String nonce() {
        return Long.toHexString(random.nextLong());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private int nextId(String list) {
        int max = 0;
        for (JsonElement e : arr(list)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // newest first
    private List<JsonObject> mine(String list, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(list)) {
            if (s(e.getAsJsonObject(), "userId").equals(userId)) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static String str(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static JsonObject ok(JsonElement data) {
        return obj("result", 1, "msg", "成功", "data", data);
    }

    private static JsonObject done(String msg) {
        return obj("result", 1, "msg", msg);
    }

    private static JsonObject fail(String msg) {
        return obj("result", 0, "msg", msg);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static byte[] png() {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, 0xE8A33D);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
