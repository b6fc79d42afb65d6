// Stands in for the market app's backend (https://www.market.example/app/): loopback HTTP, state in memory, seeded from stubs/server/seed.json.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app calls {@link #baseUrl()} + path with a JSON body and a "token" header; answers are
 * {"errno":0,"errmsg":"成功","data":...}, errno 504 when a login is needed. Images are served from
 * /img/NAME.png, uploads from /files/NAME, and what other parties do (SMS, payment notice, shipping)
 * is under /admin/ and the public methods below.
 */
public class MarketServer {
    private static final long TOKEN_TTL = 7L * 24 * 3600 * 1000, REFRESH_WINDOW = 24L * 3600 * 1000;
    private static MarketServer running;

    private final HttpServer http;
    private final String root;
    private final JSONObject seed;
    private final List<JSONObject> categories, brands, shops, goods, rules, comments, keywords;
    private final Map<Integer, JSONObject> aux = new HashMap<>(), products = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>(), orders = new ArrayList<>(), addresses = new ArrayList<>(),
            collects = new ArrayList<>(), footprints = new ArrayList<>(), feedback = new ArrayList<>(), history = new ArrayList<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1;

    public static synchronized MarketServer start() {
        if (running == null) {
            try {
                running = new MarketServer(Integer.getInteger("market.port", 0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    /** "http://127.0.0.1:PORT/app/" */
    public String baseUrl() {
        return root + "app/";
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    /** The payment provider's notice: the unpaid order becomes paid (201). */
    public synchronized void paid(String orderSn) {
        JSONObject o = null;
        for (JSONObject x : orders) if (x.getString("orderSn").equals(orderSn)) o = x;
        if (o == null || o.getIntValue("orderStatus") != 101) throw new IllegalStateException("no unpaid order " + orderSn);
        o.put("orderStatus", 201);
    }

    /** The shop ships a paid order (201 to 301), with a tracking list, oldest first; null channel/sn get defaults. */
    public synchronized void shipped(int orderId, String shipChannel, String shipSn) {
        JSONObject o = byId(orders, orderId);
        if (o == null || o.getIntValue("orderStatus") != 201) throw new IllegalStateException("no paid order " + orderId);
        String channel = shipChannel == null ? "顺丰速运" : shipChannel;
        long t = System.currentTimeMillis();
        o.put("shipChannel", channel);
        o.put("shipSn", shipSn == null ? "SF" + (1000000000L + random.nextInt(900000000)) : shipSn);
        o.put("orderStatus", 301);
        o.put("traces", new JSONArray(Arrays.asList(
                obj("AcceptStation", "商家已发货，" + channel + "已揽件", "AcceptTime", time(t - 6 * 3600000)),
                obj("AcceptStation", "快件已从转运中心发出", "AcceptTime", time(t - 3 * 3600000)),
                obj("AcceptStation", "快件正在派送中，收件地址：" + o.getString("address"), "AcceptTime", time(t)))));
    }

    /** Changes one config/queryConfig field, e.g. ("versionCode", 99) or ("appUrl", an uploaded file's url). */
    public synchronized void setConfig(String key, Object value) {
        seed.getJSONObject("config").put(key, abs(value));
    }

    /** What users sent through feedback/submit, as the shop's staff reads it. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    private MarketServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        byte[] text = Files.readAllBytes(Paths.get(System.getProperty("market.seed", "stubs/server/seed.json")));
        seed = (JSONObject) abs(JSON.parseObject(new String(text, UTF_8), Feature.OrderedField));
        categories = objs("categories");
        brands = objs("brands");
        shops = objs("shops");
        goods = objs("goods");
        rules = objs("grouponRules");
        comments = objs("comments");
        keywords = objs("keywords");
        String t0 = "2024-01-01 00:00:00";
        for (JSONObject c : categories) defaults(c, "iconUrl", img("cat" + c.get("id")), "picUrl", img("catpic" + c.get("id")), "addTime", t0, "deleted", false);
        for (JSONObject s : shops) defaults(s, "status", 0, "addTime", t0, "avatar", img("shop" + s.get("id")), "deleted", false);
        for (JSONObject g : goods) setUpGoods(g);
        for (JSONObject b : brands) {
            defaults(b, "picUrl", img("brand" + b.get("id")), "addTime", t0, "deleted", false);
            b.put("floorPrice", sale().stream().filter(g -> g.getIntValue("brandId") == b.getIntValue("id"))
                    .mapToDouble(g -> g.getDoubleValue("retailPrice")).min().orElse(0));
        }
        for (JSONObject r : rules) {
            JSONObject g = byId(goods, r.getIntValue("goodsId"));
            defaults(r, "goodsName", g.get("name"), "picUrl", g.get("picUrl"), "addTime", t0, "deleted", false);
        }
        for (JSONObject c : comments) defaults(c, "id", seq++, "hasPicture", !c.getJSONArray("picList").isEmpty());
        for (JSONObject i : objs("issues")) defaults(i, "addTime", t0, "deleted", false);
        for (JSONObject k : keywords) defaults(k, "url", "", "addTime", t0, "deleted", false);
        for (JSONObject b : objs("banners")) defaults(b, "addTime", t0, "deleted", false);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Fills GoodsObj defaults; builds its spec groups, one product per spec combination, and attributes. */
    private void setUpGoods(JSONObject g) {
        int id = g.getIntValue("id");
        defaults(g, "goodsSn", "G" + id, "isOnSale", true, "sortOrder", id, "picUrl", img("goods" + id), "shareUrl", "",
                "isNew", false, "isHot", false, "unit", "件", "keywords", g.get("name"),
                "addTime", String.format("2024-%02d-%02d 10:00:00", id % 12 + 1, id % 28 + 1), "deleted", false);
        defaults(g, "gallery", new JSONArray(Arrays.asList(g.get("picUrl"), img("goods" + id + "b"))),
                "detail", "<p>" + g.getString("brief") + "</p><img src=\"" + img("detail" + id) + "\"/>");
        JSONArray specs = g.containsKey("specs") ? g.getJSONArray("specs") : JSON.parseArray("[[\"规格\",\"标准\"]]");
        JSONArray specList = new JSONArray(), productList = new JSONArray(), attributeList = new JSONArray();
        List<List<String>> combos = Collections.singletonList(Collections.emptyList());
        int k = 0;
        for (Object o : specs) {
            JSONArray s = (JSONArray) o, values = new JSONArray();
            List<List<String>> next = new ArrayList<>();
            for (int i = 1; i < s.size(); i++) {
                values.add(obj("id", id * 100 + 50 + ++k, "goodsId", id, "specification", s.get(0), "value", s.get(i),
                        "picUrl", g.get("picUrl"), "addTime", g.get("addTime"), "deleted", false));
            }
            for (List<String> c : combos) {
                for (int i = 1; i < s.size(); i++) {
                    List<String> n = new ArrayList<>(c);
                    n.add(s.getString(i));
                    next.add(n);
                }
            }
            combos = next;
            specList.add(obj("name", s.get(0), "valueList", values));
        }
        JSONArray given = g.getJSONArray("products");
        for (int i = 0; i < combos.size(); i++) {
            JSONArray pn = given == null ? null : given.getJSONArray(i);
            JSONObject p = obj("id", id * 100 + i + 1, "goodsId", id, "specifications", JSON.toJSONString(combos.get(i)),
                    "price", pn == null ? g.getDouble("retailPrice") : pn.getDouble(0), "number", pn == null ? 100 : pn.getIntValue(1),
                    "url", g.get("picUrl"), "addTime", g.get("addTime"), "deleted", false);
            productList.add(p);
            products.put(id * 100 + i + 1, p);
        }
        JSONArray attrs = g.containsKey("attrs") ? g.getJSONArray("attrs") : new JSONArray();
        for (int i = 0; i < attrs.size(); i++) {
            attributeList.add(obj("id", id * 100 + 80 + i, "goodsId", id, "attribute", attrs.getJSONArray(i).get(0),
                    "value", attrs.getJSONArray(i).get(1), "addTime", g.get("addTime"), "deleted", false));
        }
        g.keySet().removeAll(Arrays.asList("specs", "products", "attrs"));
        aux.put(id, obj("specList", specList, "productList", productList, "attributeList", attributeList));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            synchronized (this) {
                if (path.startsWith("/app/storage/")) {
                    out = json(upload(ex, path.endsWith("/headUpload")));
                } else if (path.startsWith("/app/")) {
                    String body = new String(readAll(ex.getRequestBody()), UTF_8).trim();
                    JSONObject b = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
                    out = json(api(path.substring(5), b, ex.getRequestHeaders().getFirst("token")));
                } else if (path.startsWith("/img/")) {
                    out = png(path.substring(5));
                    type = "image/png";
                } else if (path.startsWith("/files/") && (out = files.get(path.substring(7))) != null) {
                    type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (path.startsWith("/admin/")) {
                    out = admin(path.substring(7), query(ex)).getBytes(UTF_8);
                    type = "text/plain;charset=utf-8";
                } else {
                    status = 404;
                    out = "not found".getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            status = 400;
            out = String.valueOf(e).getBytes(UTF_8);
            type = "text/plain;charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject api(String p, JSONObject b, String token) {
        JSONObject u = user(token);
        boolean needLogin = p.matches("(user|cart|order|address|collect|footprint|feedback)/.*|search/clearHistory|auth/(refreshToken|autoLogin)")
                && !(p.equals("user/update") && b.getIntValue("type") == 1);
        if (needLogin && u == null) return res(504, "登录过期，请重新登录", null);
        int uid = u == null ? 0 : u.getIntValue("id");
        switch (p) {
            case "config/queryConfig":
                return ok(seed.get("config"));
            case "auth/regCaptcha":
                return sendCode(b.getString("mobile"), false);
            case "auth/register":
                return b.containsKey("password") || b.containsKey("code") ? register(b) : sendCode(b.getString("mobile"), false);
            case "auth/validCode":
                return sendCode(b.getString("mobile"), true);
            case "auth/login": {
                JSONObject x = userByMobile(b.containsKey("mobile") ? b.getString("mobile") : b.getString("username"));
                if (x == null || !x.getString("password").equals(b.getString("password"))) return fail("用户名或密码错误");
                x.put("lastLoginTime", now());
                x.put("lastLoginIp", "127.0.0.1");
                return ok(session(x));
            }
            case "auth/refreshToken":
                return ok(session(u));
            case "auth/autoLogin":
                return ok(null);
            case "user/update":
                return updateUser(b, u);
            case "user/checkUser":
                return u.getString("mobile").equals(b.getString("mobile")) && u.getString("password").equals(b.getString("password"))
                        ? ok(null) : fail("手机号或密码错误");
            case "user/updateMobile": {
                String m = b.getString("mobile");
                if (userByMobile(m) != null) return fail("该手机号已注册");
                if (!codeOk(m, b)) return fail("验证码错误");
                u.put("mobile", m);
                u.put("username", m);
                tokens.values().removeIf(t -> t.getIntValue("userId") == uid);
                return ok(null);
            }
            case "home/index":
                return ok(home());
            case "ad/homeCarousel":
                return ok(seed.get("banners"));
            case "category/index":
                return ok(categoryPage(l1().get(0)));
            case "category/current": {
                JSONObject c = byId(categories, b.getIntValue("id"));
                if (c == null) c = l1().get(0);
                return ok(categoryPage(c.getIntValue("pid") == 0 ? c : byId(categories, c.getIntValue("pid"))));
            }
            case "goods/querySubCategoryById": {
                JSONObject c = byId(categories, b.getIntValue("id"));
                List<JSONObject> cats = c == null ? new ArrayList<>() : children(c.getIntValue("pid") == 0 ? c.getIntValue("id") : c.getIntValue("pid"));
                int first = cats.isEmpty() ? -1 : cats.get(0).getIntValue("id");
                return ok(obj("categoryList", cats, "goodsList", page(where(sale(), g -> inCategory(g, first)), b)));
            }
            case "goods/queryGoodsByCategoryId":
                return ok(obj("categoryList", new JSONArray(), "goodsList", page(where(sale(), g -> inCategory(g, b.getIntValue("categoryId"))), b)));
            case "goods/goodsClassify":
                return ok(l1().stream().map(c -> obj("code", c.get("id"), "name", c.get("name"), "goodsCount", where(sale(), g -> inCategory(g, c.getIntValue("id"))).size(),
                        "children", children(c.getIntValue("id")).stream().map(s -> obj("code", s.get("id"), "name", s.get("name"),
                                "goodsCount", where(sale(), g -> inCategory(g, s.getIntValue("id"))).size())).collect(Collectors.toList()))).collect(Collectors.toList()));
            case "goods/detail":
                return detail(b.getIntValue("id"), uid);
            case "goods/queryGoodsList":
                return ok(goodsList(b, uid));
            case "brand/queryBrandList":
                return ok(obj("brandList", page(brands, b)));
            case "goods/queryGoodsByBrandId":
                return ok(obj("categoryList", new JSONArray(), "goodsList", page(where(sale(), g -> g.getIntValue("brandId") == b.getIntValue("brandId")), b)));
            case "search/index": {
                List<JSONObject> def = where(keywords, k -> k.getBooleanValue("isDefault"));
                return ok(obj("defaultKeyword", def.isEmpty() ? null : def.get(0), "hotKeywordList", where(keywords, k -> k.getBooleanValue("isHot")),
                        "historyKeywordList", mine(history, uid)));
            }
            case "search/clearHistory":
                history.removeIf(h -> h.getIntValue("userId") == uid);
                return ok(null);
            case "cart/checkProduct": {
                JSONArray unSell = new JSONArray(), sellOut = new JSONArray();
                for (JSONObject it : items(b)) {
                    JSONObject pr = products.get(it.getIntValue("id"));
                    if (pr == null || !goodsOf(pr).getBooleanValue("isOnSale")) unSell.add(it.getIntValue("id"));
                    else if (pr.getIntValue("number") < it.getIntValue("number")) sellOut.add(it.getIntValue("id"));
                }
                JSONObject r = obj("unSellList", unSell, "sellOutList", sellOut, "address", defaultAddress(uid));
                r.putAll(seed.getJSONObject("freight"));
                return ok(r);
            }
            case "order/orderPay":
                return orderPay(b, uid);
            case "order/prePay": {
                JSONObject o = order(b.getIntValue("orderId"), uid);
                if (o == null || o.getIntValue("orderStatus") != 101) return fail("订单不能支付");
                // The prepay id here is built from the order sn, and appId and mchId are fixed,
                // whereas WeChat Pay's unified order call returns a prepay id of its own.
                JSONObject pay = obj("appId", "wx0000000000000000", "prepayId", "wx" + o.getString("orderSn"), "nonceStr", UUID.randomUUID().toString().substring(0, 8),
                        "mchId", "1900000001", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay");
                pay.put("sign", wxSign(pay));
                return ok(pay);
            }
            case "order/payResult": {
                JSONObject o = order(b.getIntValue("orderId"), uid);
                return o != null && o.getIntValue("orderStatus") >= 201 ? ok(null) : fail("订单未支付");
            }
            case "order/list":
                return ok(orderList(b, uid));
            case "order/cancel":
            case "order/delete":
            case "order/refund":
            case "order/confirm":
                return changeOrder(p.substring(6), order(b.getIntValue("orderId"), uid));
            case "order/expressList":
                for (JSONObject o : mine(orders, uid)) {
                    if (b.getString("shipSn") != null && b.getString("shipSn").equals(o.getString("shipSn"))) return ok(o.get("traces"));
                }
                return ok(new JSONArray());
            case "order/comment":
                return comment(b, byId(users, uid));
            case "address/queryByUid":
                return ok(obj("addressList", mine(addresses, uid)));
            case "address/saveOrUpdate":
                return saveAddress(b, uid);
            case "address/deleteById": {
                JSONObject a = byId(mine(addresses, uid), b.getIntValue("id"));
                if (a == null) return fail("地址不存在");
                addresses.remove(a);
                defaultAddress(uid);
                return ok(null);
            }
            case "collect/addOrDelete": {
                int gid = b.getIntValue("valueId");
                if (byId(goods, gid) == null) return fail("商品不存在");
                boolean had = collects.removeIf(c -> c.getIntValue("userId") == uid && c.getIntValue("valueId") == gid);
                if (!had) collects.add(0, obj("id", seq++, "userId", uid, "type", 0, "valueId", gid, "addTime", now()));
                return ok(obj("type", had ? 0 : 1, "collectList", new JSONArray()));
            }
            case "collect/queryCollectList":
                return ok(obj("type", 0, "collectList", page(mine(collects, uid), b).stream().map(c -> byId(goods, c.getIntValue("valueId"))).collect(Collectors.toList())));
            case "footprint/queryFootprintList":
                return ok(obj("footprintList", page(mine(footprints, uid), b).stream().map(f -> {
                    JSONObject g = byId(goods, f.getIntValue("goodsId"));
                    return obj("id", f.get("id"), "goodsId", g.get("id"), "addTime", f.get("addTime"), "name", g.get("name"),
                            "brief", g.get("brief"), "picUrl", g.get("picUrl"), "retailPrice", g.getString("retailPrice"));
                }).collect(Collectors.toList())));
            case "comment/count":
                return ok(obj("allCount", comments(b.getIntValue("valueId"), false).size(), "hasPicCount", comments(b.getIntValue("valueId"), true).size()));
            case "comment/queryCommentList": {
                List<JSONObject> cs = comments(b.getIntValue("valueId"), b.getIntValue("showType") == 1);
                return ok(obj("count", cs.size(), "data", page(cs, b)));
            }
            case "feedback/submit":
                if (b.getString("content") == null || b.getString("content").trim().isEmpty()) return fail("请填写反馈内容");
                feedback.add(obj("id", seq++, "userId", uid, "mobile", b.get("mobile"), "feedType", b.get("feedType"), "content", b.get("content"),
                        "picUrls", JSON.parseArray(Objects.toString(b.getString("picUrls"), "[]")), "addTime", now()));
                return ok(null);
            case "groupOn/queryGroupOnRulesList":
                return ok(page(rules, b).stream().map(this::groupOn).collect(Collectors.toList()));
            default:
                return res(404, "接口不存在", null);
        }
    }

    private JSONObject sendCode(String mobile, boolean registered) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if ((userByMobile(mobile) != null) != registered) return fail(registered ? "该手机号未注册" : "该手机号已注册");
        sms.put(mobile, String.format("%04d", random.nextInt(10000)));
        return ok(null);
    }

    private boolean codeOk(String mobile, JSONObject b) {
        return mobile != null && b.getString("code") != null && b.getString("code").equals(sms.get(mobile));
    }

    private JSONObject register(JSONObject b) {
        String m = b.getString("mobile"), pw = b.getString("password");
        if (m == null || userByMobile(m) != null) return fail("该手机号已注册");
        if (!codeOk(m, b)) return fail("验证码错误");
        if (pw == null || pw.isEmpty()) return fail("请输入密码");
        users.add(obj("id", seq++, "username", m, "password", pw, "gender", 0, "birthday", "", "lastLoginTime", "", "lastLoginIp", "",
                "userLevel", 0, "nickname", "用户" + m.substring(7), "mobile", m, "avatar", img("avatar"), "weixinOpenid", "",
                "status", 0, "addTime", now(), "deleted", false));
        return ok(null);
    }

    private JSONObject session(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expire = System.currentTimeMillis() + TOKEN_TTL;
        tokens.put(token, obj("userId", u.get("id"), "expire", expire));
        JSONObject user = u.clone();
        user.remove("password");
        return obj("token", token, "tokenExpire", expire, "refreshTime", REFRESH_WINDOW, "user", user);
    }

    private JSONObject updateUser(JSONObject b, JSONObject u) {
        String content = b.getString("content");
        if (b.getIntValue("type") != 1) {
            u.put("nickname", content);
            return ok(null);
        }
        JSONObject x = userByMobile(b.getString("mobile"));
        if (x == null) return fail("该手机号未注册");
        if (!codeOk(b.getString("mobile"), b)) return fail("验证码错误");
        if (content == null || content.isEmpty()) return fail("请输入新密码");
        x.put("password", content);
        tokens.values().removeIf(t -> t.getIntValue("userId") == x.getIntValue("id"));
        return ok(null);
    }

    private JSONObject home() {
        List<JSONObject> sale = sale(), rec = new ArrayList<>();
        for (JSONObject c : l1()) {
            List<JSONObject> list = first(where(sale, g -> inCategory(g, c.getIntValue("id"))), 3);
            list.add(obj("id", Integer.MAX_VALUE, "name", c.get("name"), "picUrl", img("more")));
            rec.add(obj("id", c.get("id"), "name", c.get("name"), "goodsList", list));
        }
        List<JSONObject> def = where(keywords, k -> k.getBooleanValue("isDefault"));
        return obj("defaultKeyword", def.isEmpty() ? "" : def.get(0).get("keyword"), "titleList", seed.get("titleList"),
                "newGoodsList", first(where(sale, g -> g.getBooleanValue("isNew")), 6), "hotGoodsList", first(where(sale, g -> g.getBooleanValue("isHot")), 6),
                "bannerList", seed.get("banners"), "brandList", first(brands, 4), "categoryList", l1(), "topicList", new JSONArray(),
                "recGoodsList", rec, "notifyList", seed.get("notifyList"),
                "groupOnList", first(rules, 3).stream().map(this::groupOn).collect(Collectors.toList()));
    }

    private JSONObject categoryPage(JSONObject c) {
        return obj("categoryList", l1(), "currentCategory", c, "currentSubCategory", children(c.getIntValue("id")));
    }

    private JSONObject detail(int id, int uid) {
        JSONObject g = byId(goods, id), a = aux.get(id);
        if (g == null) return fail("商品不存在");
        if (uid > 0) {
            footprints.removeIf(f -> f.getIntValue("userId") == uid && f.getIntValue("goodsId") == id);
            footprints.add(0, obj("id", seq++, "userId", uid, "goodsId", id, "addTime", now()));
        }
        List<JSONObject> cs = comments(id, false);
        boolean collected = collects.stream().anyMatch(c -> c.getIntValue("userId") == uid && c.getIntValue("valueId") == id);
        return ok(obj("goods", g, "shop", byId(shops, g.getIntValue("shopId")), "userHasCollect", collected ? 1 : 0,
                "issueList", seed.get("issues"), "attributeList", a.get("attributeList"), "productList", a.get("productList"),
                "brand", byId(brands, g.getIntValue("brandId")), "groupRuleList", where(rules, r -> r.getIntValue("goodsId") == id),
                "goodsList", first(where(sale(), x -> x != g && x.getIntValue("categoryId") == g.getIntValue("categoryId")), 6),
                "specList", a.get("specList"), "comment", obj("count", cs.size(), "data", first(cs, 2))));
    }

    private JSONObject goodsList(JSONObject b, int uid) {
        String kw = b.getString("keyword");
        boolean search = kw != null && !kw.isEmpty();
        int shopId = b.getIntValue("shopId"), cid = b.getIntValue("categoryId");
        List<JSONObject> found = where(sale(), g -> (!b.getBooleanValue("isNew") || g.getBooleanValue("isNew"))
                && (!b.getBooleanValue("isHot") || g.getBooleanValue("isHot")) && (shopId == 0 || g.getIntValue("shopId") == shopId)
                && (!search || (g.getString("name") + g.getString("keywords") + g.getString("brief")).contains(kw)));
        if (search && uid > 0) {
            history.removeIf(h -> h.getIntValue("userId") == uid && kw.equals(h.getString("keyword")));
            history.add(0, obj("id", seq++, "userId", uid, "keyword", kw, "fromType", "app", "addTime", now(), "deleted", false));
        }
        List<JSONObject> filter = where(categories, c -> found.stream().anyMatch(g -> g.getIntValue("categoryId") == c.getIntValue("id")));
        List<JSONObject> list = where(found, g -> cid == 0 || inCategory(g, cid));
        Comparator<JSONObject> cmp = "retail_price".equals(b.getString("sort"))
                ? Comparator.comparing((JSONObject g) -> g.getDouble("retailPrice")) : Comparator.comparing((JSONObject g) -> g.getString("addTime"));
        list.sort("desc".equals(b.getString("order")) ? cmp.reversed() : cmp);
        return obj("filterCategoryList", filter, "goodsList", page(list, b));
    }

    private JSONObject orderPay(JSONObject b, int uid) {
        JSONObject addr = byId(mine(addresses, uid), b.getIntValue("addressId"));
        if (addr == null) return fail("请选择收货地址");
        String sn = b.getString("orderSn");
        if (sn != null && !sn.isEmpty()) {
            List<JSONObject> o = where(mine(orders, uid), x -> sn.equals(x.getString("orderSn")) && x.getIntValue("orderStatus") == 101);
            if (o.isEmpty()) return fail("订单不能支付");
            o.get(0).put("payType", b.getIntValue("payType"));
            return ok(payInfo(o.get(0)));
        }
        List<JSONObject> items = items(b);
        if (items.isEmpty()) return fail("请选择商品");
        for (JSONObject it : items) {
            JSONObject pr = products.get(it.getIntValue("id"));
            if (pr == null || !goodsOf(pr).getBooleanValue("isOnSale")) return fail("商品已下架");
            if (it.getIntValue("number") < 1 || pr.getIntValue("number") < it.getIntValue("number")) return fail("商品库存不足");
        }
        JSONArray lines = new JSONArray();
        double total = 0;
        for (JSONObject it : items) {
            JSONObject pr = products.get(it.getIntValue("id")), g = goodsOf(pr);
            int n = it.getIntValue("number");
            List<JSONObject> rule = where(rules, r -> r.getIntValue("goodsId") == g.getIntValue("id"));
            double price = !rule.isEmpty() && groupOn(rule.get(0)).getDouble("groupOnPrice").equals(it.getDouble("price"))
                    ? it.getDoubleValue("price") : pr.getDoubleValue("price");
            pr.put("number", pr.getIntValue("number") - n);
            total += price * n;
            lines.add(obj("id", seq++, "goodsId", g.get("id"), "goodsName", g.get("name"), "productId", pr.get("id"), "number", n, "price", price,
                    "picUrl", pr.get("url"), "specifications", JSON.parseArray(pr.getString("specifications")), "comment", 0, "shopId", g.get("shopId")));
        }
        JSONObject f = seed.getJSONObject("freight");
        int id = seq++;
        JSONObject o = obj("id", id, "orderSn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id), "userId", uid,
                "orderStatus", 101, "addTime", now(), "consignee", addr.get("name"), "mobile", addr.get("tel"),
                "address", Objects.toString(addr.get("province"), "") + Objects.toString(addr.get("city"), "") + Objects.toString(addr.get("county"), "")
                        + Objects.toString(addr.get("addressDetail"), ""),
                "message", b.get("message"), "payType", b.getIntValue("payType"),
                "freightPrice", total > f.getIntValue("freightPriceLimit") ? 0 : f.getIntValue("freightPrice"),
                "goods", lines, "traces", new JSONArray(), "deleted", false);
        orders.add(o);
        return ok(payInfo(o));
    }

    private JSONObject payInfo(JSONObject o) {
        double total = o.getDoubleValue("freightPrice");
        for (Object x : o.getJSONArray("goods")) total += ((JSONObject) x).getDoubleValue("price") * ((JSONObject) x).getIntValue("number");
        // This payment string carries no sign or sign_type, and it puts out_trade_no, total_amount
        // and subject at the top level; a string for Alipay's app payment is signed and puts those
        // fields inside biz_content.
        return obj("orderId", o.get("id"), "orderInfo", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + o.getString("orderSn") + "&total_amount=" + String.format("%.2f", total) + "&subject=order");
    }

    /** One element per (order, shop), newest order first; showType 1 unpaid, 2 paid, 3 shipped, 4 received with an uncommented item. */
    private List<JSONObject> orderList(JSONObject b, int uid) {
        int t = b.getIntValue("showType");
        List<JSONObject> out = new ArrayList<>(), mine = mine(orders, uid);
        Collections.reverse(mine);
        for (JSONObject o : mine) {
            int s = o.getIntValue("orderStatus");
            boolean uncommented = o.getJSONArray("goods").stream().anyMatch(x -> ((JSONObject) x).getIntValue("comment") == 0);
            if (t == 1 && s != 101 || t == 2 && s != 201 || t == 3 && s != 301 || t == 4 && !((s == 401 || s == 402) && uncommented)) continue;
            Map<Integer, JSONArray> byShop = new LinkedHashMap<>();
            for (Object x : o.getJSONArray("goods")) {
                JSONObject vo = ((JSONObject) x).clone();
                for (String k : new String[]{"addTime", "address", "consignee", "freightPrice", "mobile", "orderSn", "shipSn", "shipChannel", "orderStatus"}) {
                    vo.put(k, o.get(k));
                }
                vo.put("orderId", o.get("id"));
                byShop.computeIfAbsent(vo.getIntValue("shopId"), k -> new JSONArray()).add(vo);
            }
            byShop.forEach((shop, list) -> out.add(obj("shop", byId(shops, shop), "goodsList", list)));
        }
        return page(out, b);
    }

    private JSONObject changeOrder(String action, JSONObject o) {
        int s = o == null ? 0 : o.getIntValue("orderStatus");
        if (action.equals("cancel") && s == 101) {
            for (Object x : o.getJSONArray("goods")) {
                JSONObject pr = products.get(((JSONObject) x).getIntValue("productId"));
                pr.put("number", pr.getIntValue("number") + ((JSONObject) x).getIntValue("number"));
            }
            o.put("orderStatus", 102);
        } else if (action.equals("delete") && (s == 102 || s == 103 || s == 401 || s == 402)) {
            o.put("deleted", true);
        } else if (action.equals("refund") && s == 201) {
            o.put("orderStatus", 202);
        } else if (action.equals("confirm") && s == 301) {
            o.put("orderStatus", 401);
        } else {
            return fail("订单当前状态不能进行此操作");
        }
        return ok(null);
    }

    private JSONObject comment(JSONObject b, JSONObject u) {
        JSONObject line = null;
        for (JSONObject o : mine(orders, u.getIntValue("id"))) {
            for (Object x : o.getJSONArray("goods")) {
                if (((JSONObject) x).getIntValue("id") == b.getIntValue("orderGoodsId") && o.getIntValue("orderStatus") >= 401) line = (JSONObject) x;
            }
        }
        if (line == null || line.getIntValue("comment") != 0) return fail("该商品不能评价");
        if (b.getString("content") == null || b.getString("content").trim().isEmpty()) return fail("请填写评价内容");
        JSONArray pics = JSON.parseArray(Objects.toString(b.getString("picUrls"), "[]"));
        int id = seq++;
        comments.add(obj("id", id, "valueId", line.get("goodsId"), "type", 0, "star", b.getIntValue("star"), "content", b.get("content"),
                "userId", u.get("id"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "picList", pics, "hasPicture", !pics.isEmpty(), "addTime", now()));
        line.put("comment", id);
        return ok(null);
    }

    /** Partial update: keys the app leaves out keep their values; one default per user. */
    private JSONObject saveAddress(JSONObject b, int uid) {
        JSONObject a = b.containsKey("id") ? byId(mine(addresses, uid), b.getIntValue("id")) : null;
        if (b.containsKey("id") && a == null) return fail("地址不存在");
        if (a == null) {
            a = obj("id", seq++, "name", "", "userId", uid, "province", "", "city", "", "county", "", "addressDetail", "", "areaCode", "",
                    "postalCode", "", "tel", "", "isDefault", false, "addTime", now(), "deleted", false);
            addresses.add(a);
        }
        for (String k : new String[]{"name", "tel", "province", "city", "county", "addressDetail", "isDefault"}) {
            if (b.get(k) != null) a.put(k, b.get(k));
        }
        if (a.getBooleanValue("isDefault")) {
            for (JSONObject x : mine(addresses, uid)) x.put("isDefault", x == a);
        }
        defaultAddress(uid);
        return ok(null);
    }

    /** The user's default address (making the first one default when none is), or null. */
    private JSONObject defaultAddress(int uid) {
        List<JSONObject> mine = mine(addresses, uid), def = where(mine, x -> x.getBooleanValue("isDefault"));
        if (def.isEmpty() && !mine.isEmpty()) mine.get(0).put("isDefault", true);
        return def.isEmpty() ? (mine.isEmpty() ? null : mine.get(0)) : def.get(0);
    }

    private JSONObject groupOn(JSONObject r) {
        JSONObject g = byId(goods, r.getIntValue("goodsId"));
        double price = g.getDoubleValue("retailPrice") - r.getDoubleValue("discount");
        long attend = orders.stream().filter(o -> o.getIntValue("orderStatus") >= 201).flatMap(o -> o.getJSONArray("goods").stream())
                .filter(x -> ((JSONObject) x).getIntValue("goodsId") == g.getIntValue("id") && ((JSONObject) x).getDoubleValue("price") == price).count();
        return obj("groupOnPrice", price, "groupOnMember", r.get("discountMember"), "attend", attend, "goods", g);
    }

    private List<JSONObject> comments(int goodsId, boolean withPictures) {
        List<JSONObject> l = where(comments, c -> c.getIntValue("valueId") == goodsId && c.getIntValue("type") == 0
                && (!withPictures || !c.getJSONArray("picList").isEmpty()));
        l.sort(Comparator.comparing((JSONObject c) -> c.getString("addTime")).reversed());
        return l;
    }

    private JSONObject upload(HttpExchange ex, boolean avatar) throws IOException {
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        String body = new String(readAll(ex.getRequestBody()), ISO_8859_1);
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String fileName = null, userId = null;
        byte[] data = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if ("file".equals(m.group(1))) {
                fileName = Objects.toString(m.group(3), "");
                data = value.getBytes(ISO_8859_1);
            } else if ("userId".equals(m.group(1))) {
                userId = value.trim();
            }
        }
        if (data == null || data.length == 0) return fail("请选择图片");
        String name = "u" + seq++ + (fileName.matches(".*\\.\\w+") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg");
        files.put(name, data);
        String url = root + "files/" + name;
        JSONObject u = avatar && userId != null && userId.matches("\\d+") ? byId(users, Integer.parseInt(userId)) : null;
        if (u != null) u.put("avatar", url);
        return ok(obj("url", url));
    }

    private String admin(String action, Map<String, String> q) {
        switch (action) {
            case "sms":
                return String.valueOf(smsCode(q.get("mobile")));
            case "paid":
                paid(q.get("orderSn"));
                return "ok";
            case "shipped":
                shipped(Integer.parseInt(q.get("orderId")), q.get("shipChannel"), q.get("shipSn"));
                return "ok";
            default:
                throw new IllegalArgumentException("admin actions: sms?mobile= paid?orderSn= shipped?orderId=[&shipChannel=&shipSn=]");
        }
    }

    /** A 64x64 PNG in one colour that depends on the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    private JSONObject user(String token) {
        JSONObject t = token == null ? null : tokens.get(token);
        return t == null || t.getLongValue("expire") < System.currentTimeMillis() ? null : byId(users, t.getIntValue("userId"));
    }

    private JSONObject userByMobile(String mobile) {
        List<JSONObject> l = where(users, x -> x.getString("mobile").equals(mobile));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject order(int id, int uid) {
        return byId(mine(orders, uid), id);
    }

    private List<JSONObject> sale() {
        return where(goods, g -> g.getBooleanValue("isOnSale"));
    }

    private JSONObject goodsOf(JSONObject product) {
        return byId(goods, product.getIntValue("goodsId"));
    }

    private List<JSONObject> l1() {
        return children(0);
    }

    private List<JSONObject> children(int pid) {
        return where(categories, c -> c.getIntValue("pid") == pid);
    }

    private boolean inCategory(JSONObject g, int cid) {
        JSONObject c = byId(categories, g.getIntValue("categoryId"));
        return c != null && (c.getIntValue("id") == cid || c.getIntValue("pid") == cid);
    }

    private String img(String name) {
        return root + "img/" + name + ".png";
    }

    /** Relative "img/..." and "files/..." strings become URLs of this server. */
    private Object abs(Object o) {
        if (o instanceof String && ((String) o).matches("(img|files)/.*")) return root + o;
        if (o instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(abs(e.getValue()));
        if (o instanceof JSONArray) for (int i = 0; i < ((JSONArray) o).size(); i++) ((JSONArray) o).set(i, abs(((JSONArray) o).get(i)));
        return o;
    }

    private List<JSONObject> objs(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : seed.getJSONArray(key)) l.add((JSONObject) o);
        return l;
    }

    private static List<JSONObject> items(JSONObject b) {
        Object o = b.get("productList");
        JSONArray a = o instanceof JSONArray ? (JSONArray) o : JSON.parseArray(o == null ? "[]" : o.toString());
        List<JSONObject> l = new ArrayList<>();
        for (Object x : a) l.add((JSONObject) x);
        return l;
    }

    private static List<JSONObject> mine(List<JSONObject> l, int uid) {
        return where(l, x -> x.getIntValue("userId") == uid && !x.getBooleanValue("deleted"));
    }

    private static <T> List<T> where(Collection<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static JSONObject byId(List<JSONObject> l, int id) {
        for (JSONObject o : l) if (o.getIntValue("id") == id) return o;
        return null;
    }

    private static <T> List<T> first(List<T> l, int n) {
        return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
    }

    private static <T> List<T> page(List<T> l, JSONObject b) {
        int size = b.getIntValue("size") > 0 ? b.getIntValue("size") : 10, from = (Math.max(1, b.getIntValue("page")) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** WeChat's MD5 pay sign (fields by name, then the merchant key, which stays on the server), upper-case hex. */
    private static String wxSign(JSONObject p) {
        String text = "appid=" + p.get("appId") + "&noncestr=" + p.get("nonceStr") + "&package=" + p.get("packageValue") + "&partnerid=" + p.get("mchId")
                + "&prepayid=" + p.get("prepayId") + "&timestamp=" + p.get("timeStamp") + "&key=0123456789abcdef0123456789abcdef";
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) hex.append(String.format("%02X", x & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static void defaults(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.putIfAbsent((String) kv[i], kv[i + 1]);
    }

    private static JSONObject res(int errno, String msg, Object data) {
        return obj("errno", errno, "errmsg", msg, "data", data);
    }

    private static JSONObject ok(Object data) {
        return res(0, "成功", data);
    }

    private static JSONObject fail(String msg) {
        return res(1, msg, null);
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static byte[] json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
