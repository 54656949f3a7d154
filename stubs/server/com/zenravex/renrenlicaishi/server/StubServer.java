/*
 * Stands in for the app's backend (NetworkManager.HOSTARESS = IP + "/renrenlicaishi"), which cannot be had.
 * JDK HttpServer + Gson, state in memory; products, product tags and one agent are seeded from seed.json beside
 * this file. Answers: HTTP 200 with {"returnedResult": ...}, "NO_DATA" for nothing
 * found or an empty list, keys = the app's bean field names, dates ISO-8601 UTC. Product and investment amounts
 * are in 万元; commissions and account figures in 元 (the app shows them with "元"). Uploads are kept in memory
 * and served by GET at the path handed out (/upload/N.jpg). Unknown paths get 404.
 *
 * Back office (the server's own path, for tests and tries): POST /renrenlicaishi/backoffice with
 *   payDeclareId + declStatus   IN_DECLARE -> DECLARE_SUC | DECLARE_FAI, DECLARE_SUC -> PAID_COMM (commission set at DECLARE_SUC)
 *   userId + isVerified         P -> C | F | Y
 *     both answer SUCCESS, or NO_DATA for an unknown id or a step not listed;
 *   kind (applyContrac | sendMail | applyDelSale) + any recorded params to match
 *     answers the recorded requests so matched, newest first, or NO_DATA.
 * Seeded agent: phone 13800000001, password 123456 (user 1, verified, shop 1).
 * Alone: as the README says (port from the first argument; runs until killed).
 */
package com.zenravex.renrenlicaishi.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final String NO = "NO_DATA", OK = "SUCCESS", SEED_DATE = "2016-07-01T10:00:00Z";
    private static final String[] IMAGES = {"contractHome", "contactSign", "contactAmount", "identifiRight", "identifiRevers", "payCertify", "otherImg"};
    private static StubServer instance;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private int seq = 1000;
    private JsonObject tags;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>(), priv = new HashMap<>(), products = new LinkedHashMap<>(),
            appoints = new LinkedHashMap<>(), declares = new LinkedHashMap<>(), addresses = new LinkedHashMap<>(),
            cards = new HashMap<>(), withdrawals = new LinkedHashMap<>(), posts = new LinkedHashMap<>();
    private final Map<Integer, Shop> shops = new LinkedHashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** A user's shop; items: product id -> shown (own products are shown unless hidden, others once added). */
    static class Shop {
        int id, owner;
        String desc, isPrivate = "N";
        final Map<Integer, Boolean> items = new LinkedHashMap<>();
    }

    /** Starts the server once per JVM on the port of System property renren.server, bound to 127.0.0.1. */
    public static synchronized StubServer startOnce() {
        synchronized (System.getProperties()) { // Robolectric may load this class in more than one class loader
            if (instance == null && System.getProperties().get("renren.server.started") == null) {
                instance = new StubServer(URI.create(System.getProperty("renren.server", "http://127.0.0.1:18089")).getPort());
                System.getProperties().put("renren.server.started", instance); // a test may hold it to delay answers
            }
            return instance;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new StubServer(port);
        System.out.println("StubServer on http://127.0.0.1:" + port);
    }

    public StubServer(int port) {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed(JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in, "seed.json not on the class path"), UTF_8)).getAsJsonObject());
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    private void seed(JsonObject seed) {
        tags = seed.getAsJsonObject("tags");
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String t = str(p, "productType");
            p.add(idKey(t), p.remove("id"));
            for (String k : new String[]{"name", "timeline", "investDomain", "rateRank"})
                p.add(pre(t) + Character.toUpperCase(k.charAt(0)) + k.substring(1), p.remove(k));
            p.add(pre(t) + "PayInsterest", p.get("payInterestWay"));
            p.addProperty("requiredAmount", dec(p, "requiredAmountDe").intValue());
            p.addProperty("totalSaled", dec(p, "totalSaledDe").intValue());
            p.addProperty("saleLimitedAmount", dec(p, "saleLimtAmountDe").intValue());
            for (String k : new String[]{"createDt", "saleStartDate"}) p.addProperty(k, SEED_DATE);
            p.addProperty("activeFlag", "Y");
            p.addProperty("isShowShop", "Y");
            products.put(p.get(idKey(t)).getAsInt(), p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy(), pv = new JsonObject(), sh = (JsonObject) u.remove("shop");
            int id = u.get("renUserId").getAsInt();
            for (String k : new String[]{"password", "companyName", "userPosition"}) pv.add(k, u.remove(k));
            priv.put(id, pv);
            users.put(id, u);
            if (sh != null) {
                Shop s = new Shop();
                s.id = sh.get("shopId").getAsInt();
                s.owner = id;
                s.desc = str(sh, "description");
                s.isPrivate = str(u, "isPrivate");
                for (JsonElement i : sh.getAsJsonArray("items")) s.items.put(i.getAsInt(), true);
                shops.put(id, s);
                u.addProperty("myShop", s.id);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json;charset=UTF-8", path = ex.getRequestURI().getPath();
        synchronized (this) {
            try {
                Req q = new Req(ex);
                JsonObject env = new JsonObject();
                Object r = files.containsKey(path) ? files.get(path) : route(path.startsWith("/renrenlicaishi/") ? path.substring(15) : path, q, env);
                if (r instanceof byte[]) {
                    out = (byte[]) r;
                    type = "image/jpeg";
                } else if (r == null) {
                    code = 404;
                    out = ("no such path: " + path).getBytes(UTF_8);
                } else {
                    env.add("returnedResult", gson.toJsonTree(r));
                    out = env.toString().getBytes(UTF_8);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                out = String.valueOf(e).getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Req q, JsonObject env) {
        Integer uid = q.i("userId");
        JsonObject u = uid == null ? null : users.get(uid);
        Shop shop = uid == null ? null : shops.get(uid);
        switch (path) {
            // users and login
            case "/ajax/user/register": {
                if (q.s("phoneNumber") == null || q.s("password") == null) return NO;
                if (byPhone(q.s("phoneNumber")) != null) return "ALREDY_EXISTED";
                int id = ++seq;
                users.put(id, obj("renUserId", id, "phone", q.s("phoneNumber"), "isVerified", "N", "userName", q.s("phoneNumber"),
                        "isPrivate", "N", "isAddBankCard", "N"));
                priv.put(id, obj("password", q.s("password")));
                return id;
            }
            case "/ajax/user/changePassword": {
                JsonObject x = byPhone(q.s("phoneNumber"));
                if (x == null || q.s("password") == null) return NO;
                pv(x).addProperty("password", q.s("password"));
                return OK;
            }
            case "/ajax/user/login": {
                JsonObject x = byPhone(q.s("phoneNumber"));
                return x != null && Objects.equals(str(pv(x), "password"), q.s("password")) ? x : NO;
            }
            case "/updateAvatar":
                if (u == null || q.file == null) return NO;
                u.addProperty("photoUrl", store(q));
                return OK;
            case "/verifyUserAgent":
                if (u == null || q.file == null || !"C".equals(q.s("agentType")) && !"F".equals(q.s("agentType"))) return NO;
                for (String k : new String[]{"agentType", "companyName", "userPosition", "email"})
                    if (q.s(k) != null) pv(u).addProperty(k, q.s(k));
                pv(u).addProperty("workCard", store(q));
                u.addProperty("isVerified", "P");
                return OK;
            case "/ajax/userAccount/updateDeviceInfo":
                if (u == null || q.s("deviceId") == null) return NO;
                pv(u).addProperty("deviceId", q.s("deviceId"));
                pv(u).addProperty("platform", q.s("platform"));
                return OK;

            // products
            case "/ajax/home/getHomeProductInfo":
                return obj("proTrust", hot("PRO_TRUST"), "assetManagents", hot("PRO_ASS_M"), "p2pvos", hot("PRO_P2P"));
            case "/ajax/product/orderProductWithPraSale": {
                String t = q.s("productType"), st = q.s("saleType");
                return list(sort(ofType(t, p -> {
                    boolean platform = "Y".equals(str(p, "isVerified"));
                    return !("platformSale".equals(st) && !platform || "selfSale".equals(st) && platform)
                            && any(q.s("payInterestWay"), str(p, "payInterestWay")) && any(q.s("saleWay"), str(p, "saleWay"))
                            && any(q.s("investDomain"), str(p, pre(t) + "InvestDomain"))
                            && any(q.s("investLimited"), limit(dec(p, pre(t) + "Timeline").intValue()));
                }), q.s("orderType")));
            }
            case "/ajax/comm/getProductTagInfo":
                return tags;
            case "/ajax/trust/getAllTrusts":
                return list(sort(ofType("PRO_TRUST", p -> true), q.s("orderType")));
            case "/ajax/assetManage/getAllAssetManagements":
                return list(sort(ofType("PRO_ASS_M", p -> true), q.s("orderType")));
            case "/ajax/p2p/getAllP2ps":
                return list(sort(ofType("PRO_P2P", p -> true), q.s("orderType")));
            case "/ajax/product/orederProduct":
                return list(sort(ofType(q.s("productType"), p -> true), q.s("orderType")));
            case "/ajax/product/getSingleProductWithShop":
                return single(q.i("productId"), q.s("productType"));
            case "/ajax/trust/getSingleTrustDetail":
                return single(q.i("trustId"), "PRO_TRUST");
            case "/ajax/assetManage/getSingleAssetManagement":
                return single(q.i("assetId"), "PRO_ASS_M");
            case "/ajax/p2p/getSingleP2p":
                return single(q.i("p2pId"), "PRO_P2P");
            case "/ajax/product/updateProProgress": {
                JsonObject p = product(q.i("productId"));
                BigDecimal sold = q.d("totalSaledDe");
                if (p == null || uid == null || !String.valueOf(uid).equals(str(p, "createBy")) || sold == null
                        || sold.signum() < 0 || sold.compareTo(dec(p, "requiredAmountDe")) > 0) return NO;
                p.addProperty("totalSaledDe", sold);
                p.addProperty("totalSaled", sold.intValue());
                if (q.s("proAddtion") != null) p.addProperty("proAddtion", q.s("proAddtion"));
                return OK;
            }
            case "/ajax/product/applyDelSale":
                return record("applyDelSale", q, u != null && product(q.i("productId")) != null);

            // shops
            case "/ajax/shop/createShop": {
                if (u == null) return NO;
                if (shop == null && q.s("description") != null) {
                    shop = new Shop();
                    shop.id = ++seq;
                    shop.owner = uid;
                    shops.put(uid, shop);
                }
                if (q.s("firstName") != null) u.addProperty("firstName", q.s("firstName"));
                if (q.s("givenName") != null) u.addProperty("userName", str(u, "firstName") + q.s("givenName"));
                if (q.s("isPrivate") != null) u.addProperty("isPrivate", "Y".equals(q.s("isPrivate")) ? "Y" : "N");
                if (q.s("companyName") != null) pv(u).addProperty("companyName", q.s("companyName"));
                if (shop == null) return NO;
                shop.isPrivate = str(u, "isPrivate");
                if (q.s("description") != null) shop.desc = q.s("description");
                u.addProperty("myShop", shop.id);
                return shop.id;
            }
            case "/ajax/shop/getShopHomeInfo": {
                if (shop == null) return NO;
                Map<String, BigDecimal> a = account(uid);
                return obj("ownerName", str(u, "userName"), "shopDesc", shop.desc, "paidCommition", money(a.get("paid")),
                        "unpaidCommitiion", money(a.get("toPay")), "photoUrl", str(u, "photoUrl"), "isPrivate", shop.isPrivate,
                        "isVerified", str(u, "isVerified"));
            }
            case "/ajax/shop/getMyShopInfo": {
                if (shop == null) return NO;
                Shop s = shop;
                return obj("shopHeaderInfo", header(s), "proTrust", ofType("PRO_TRUST", p -> shown(s, p)),
                        "assetManagents", ofType("PRO_ASS_M", p -> shown(s, p)), "p2pvos", ofType("PRO_P2P", p -> shown(s, p)));
            }
            case "/ajax/shop/getShopListPagenation": {
                List<JsonObject> all = new ArrayList<>();
                for (Shop s : shops.values()) all.add(shopVO(s));
                int size = 10, page = Math.max(1, q.i("currentPageNum") == null ? 1 : q.i("currentPageNum"));
                env.addProperty("totalPage", (all.size() + size - 1) / size);
                return list(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            }
            case "/ajax/product/orederMyProductInShop":
            case "/ajax/product/orederAllProductInShop": {
                Shop s = shop;
                boolean mine = path.contains("My");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject p : sort(ofType(q.s("productType"), p -> !mine || s != null && (own(s, p) || s.items.containsKey(id(p)))), q.s("orderType"))) {
                    JsonObject c = p.deepCopy();
                    c.addProperty("isShowShop", shown(s, p) ? "Y" : "N");
                    l.add(c);
                }
                return list(l);
            }
            case "/ajax/shop/addProductToShop":
            case "/ajax/shop/deleteProductFromShop": {
                JsonObject p = product(q.i("prodcutId"));
                if (shop == null || p == null || q.i("shopId") != null && q.i("shopId") != shop.id) return NO;
                if (path.contains("add")) shop.items.put(id(p), true);
                else if (!shown(shop, p)) return NO;
                else if (own(shop, p)) shop.items.put(id(p), false);
                else shop.items.remove(id(p));
                return OK;
            }
            case "/ajax/product/addOrRemoveFromShop": {
                JsonObject p = product(q.i("productId"));
                if (shop == null || p == null || !"Y".equals(q.s("actionFlag")) && !"N".equals(q.s("actionFlag"))) return NO;
                shop.items.put(id(p), "Y".equals(q.s("actionFlag")));
                return OK;
            }

            // appointments, declarations, contracts
            case "/ajax/productAppoint/createAppoint": {
                JsonObject p = product(q.i("productId"));
                BigDecimal amount = q.d("appointAmount");
                if (p == null || amount == null || amount.signum() <= 0 || q.s("investorName") == null || q.s("phoneNumber") == null) return NO;
                Integer owner = owner(q.s("shopOwnerId"));
                if (owner == null) owner = owner(q.s("userId"));
                if (owner == null) owner = owner(str(p, "createBy"));
                int id = ++seq;
                appoints.put(id, obj("proAppId", id, "proId", id(p), "shopOwner", owner, "appPhone", q.s("phoneNumber"),
                        "appName", q.s("appointerName"), "appInvestorName", q.s("investorName"), "appInvestAmount", amount,
                        "investAmountDe", amount, "proName", or(q.s("appointProductName"), name(p)), "activeFlag", "Y",
                        "createBy", q.s("userId"), "createDt", now(), "proAppType", str(p, "productType"), "appStatus", "DECLARE_VAL"));
                return id;
            }
            case "/ajax/productAppoint/getCustomerAppoints":
                return list(find(appoints, "shopOwner", uid));
            case "/ajax/productDeclar/applyPayDeclare": {
                JsonObject p = product(q.i("productId")), a = q.i("appointId") == null ? null : appoints.get(q.i("appointId"));
                BigDecimal amount = q.d("investAmount");
                if (u == null || p == null || amount == null || amount.signum() <= 0) return NO;
                boolean delegated = "Y".equals(q.s("isDelagated"));
                int id = ++seq;
                JsonObject d = obj("payId", id, "productId", id(p), "proAppId", a == null ? null : a.get("proAppId"),
                        "productName", or(q.s("productName"), name(p)), "investorName", q.s("investorName"), "investAmount", amount,
                        "investAmountDe", amount, "appInvestAmount", a == null ? null : a.get("appInvestAmount"),
                        "declStatus", delegated ? "IN_DECLARE" : "DECLARE_VAL", "isDegalte", delegated ? "Y" : "N",
                        "declareType", str(p, "productType"), "proAppType", str(p, "productType"), "activeFlag", "Y",
                        "createBy", String.valueOf(uid), "createDt", now(), "updateDt", now());
                for (String k : IMAGES) d.addProperty(k, "");
                declares.put(id, d);
                if (delegated && a != null) a.addProperty("appStatus", "APP_DELE");
                return id;
            }
            case "/uploadDeclareFile": {
                JsonObject d = declare(q.i("payDeclareId"));
                String t = q.s("payDecImageType");
                if (d == null || q.file == null || t == null || !t.matches("PADC_[A-G]")) return NO;
                d.addProperty(IMAGES[t.charAt(5) - 'A'], store(q));
                return OK;
            }
            case "/ajax/productDeclar/doPayDeclare": {
                JsonObject d = declare(q.i("payDesId"));
                if (d == null || "Y".equals(str(d, "isDegalte")) || str(d, "payCertify").isEmpty()
                        || !Arrays.asList("DECLARE_VAL", "IN_DECLARE", "DECLARE_FAI").contains(str(d, "declStatus"))) return NO;
                d.addProperty("declStatus", "IN_DECLARE");
                d.addProperty("updateDt", now());
                JsonObject a = appoints.get(q.i("appointId") != null ? q.i("appointId") : d.has("proAppId") ? d.get("proAppId").getAsInt() : -1);
                if (a != null) a.addProperty("appStatus", "IN_DECLARE");
                return OK;
            }
            case "/ajax/productDeclar/abortPayDeclare": {
                JsonObject d = declare(q.i("payDesId"));
                if (d == null || Arrays.asList("DECLARE_SUC", "PAID_COMM").contains(str(d, "declStatus"))) return NO;
                declares.remove(q.i("payDesId"));
                return OK;
            }
            case "/ajax/productDeclar/getPayDeclareById": {
                JsonObject d = declare(q.i("payDecId"));
                return d == null ? NO : d;
            }
            case "/ajax/productDeclar/getMypayDeclare":
                return list(myDeclares(uid, d -> true));
            case "/ajax/productDeclar/orderByPayDeclare": {
                String o = q.s("orderType") == null ? "" : q.s("orderType");
                return list(myDeclares(uid, d -> o.isEmpty() || "DELEGATE_DEC_NO".equals(o) && "N".equals(str(d, "isDegalte"))
                        || "DELEGATE_DEC_YES".equals(o) && "Y".equals(str(d, "isDegalte"))
                        || "PAIED_COMMITION".equals(o) && "PAID_COMM".equals(str(d, "declStatus"))
                        || "DECLARE_SUC".equals(o) && "DECLARE_SUC".equals(str(d, "declStatus"))));
            }
            case "/ajax/userAddress/createAddress": {
                if (u == null || q.s("recieverName") == null || q.s("phoneNumber") == null || q.s("detailAddress") == null) return NO;
                boolean def = "Y".equals(q.s("isDefault"));
                if (def) for (JsonObject x : find(addresses, "userId", uid)) x.addProperty("isDefault", "N");
                int id = ++seq;
                addresses.put(id, obj("userAddressId", id, "userId", uid, "recieverName", q.s("recieverName"),
                        "phoneNumber", q.s("phoneNumber"), "location", q.s("location"), "detaillAddress", q.s("detailAddress"),
                        "postCode", q.s("postCode"), "isDefault", def ? "Y" : "N"));
                return id;
            }
            case "/ajax/userAddress/getAllAddress":
                return list(find(addresses, "userId", uid));
            case "/ajax/userAddress/getDefaultAddress": {
                List<JsonObject> l = find(addresses, "userId", uid);
                for (JsonObject x : l) if ("Y".equals(str(x, "isDefault"))) return x;
                return l.isEmpty() ? NO : l.get(l.size() - 1);
            }
            case "/ajax/userAddress/applyContrac": {
                JsonObject x = q.i("addresId") == null ? null : addresses.get(q.i("addresId"));
                return record("applyContrac", q, product(q.i("productId")) != null && x != null && String.valueOf(uid).equals(str(x, "userId")));
            }
            case "/ajax/userAddress/sendMail":
                return record("sendMail", q, product(q.i("productId")) != null && q.s("emailAddress") != null);

            // money
            case "/ajax/userAccount/getUserAccounrInfo": {
                Map<String, BigDecimal> a = account(uid);
                return obj("banlance", money(a.get("paid").subtract(a.get("withdrawn"))), "accountId", str(cards.get(uid), "bcId"),
                        "yesterdayEvaluate", money(a.get("yesterday")), "thisMonEvaluate", money(a.get("month")),
                        "commissionToPay", money(a.get("toPay")), "commissionPaid", money(a.get("paid")));
            }
            case "/ajax/userAccount/getUserIncomeDetail":
                return list(myDeclares(uid, d -> d.has("totalComm")));
            case "/ajax/userAccount/doWithdraw": {
                BigDecimal amount = q.d("withdrawAmount");
                Map<String, BigDecimal> a = account(uid);
                if (u == null || amount == null || amount.signum() <= 0 || amount.compareTo(a.get("paid").subtract(a.get("withdrawn"))) > 0) return NO;
                int id = ++seq;
                withdrawals.put(id, obj("wmId", id, "userId", uid, "wmAmount", amount, "wmStatus", "WITHDRW_IN", "activeFlag", "Y",
                        "createBy", String.valueOf(uid), "createDt", now(), "wmAccount", cards.containsKey(uid) ? cards.get(uid).get("bcId") : q.i("wmAccount"),
                        "userName", str(u, "userName")));
                return OK;
            }
            case "/ajax/userAccount/withdrawHistory":
                return list(find(withdrawals, "userId", uid));
            case "/ajax/bankCard/addBankCard":
                if (u == null || q.s("bankName") == null || q.s("cardNumber") == null || q.s("holderName") == null) return NO;
                cards.put(uid, obj("bcId", ++seq, "accuntName", q.s("holderName"), "cardNumber", q.s("cardNumber"), "userName", q.s("holderName"),
                        "depositBank", q.s("bankName"), "activeFlag", "Y", "createBy", String.valueOf(uid), "createDt", now(), "holdUser", uid));
                u.addProperty("isAddBankCard", "Y");
                return OK;
            case "/ajax/bankCard/getBankCardInfo":
                return cards.containsKey(uid) ? cards.get(uid) : NO;

            // discussion area
            case "/ajax/post/getAllPosts": {
                List<JsonObject> l = new ArrayList<>(posts.values());
                Collections.reverse(l);
                return list(l);
            }
            case "/ajax/post/createPost": {
                if (u == null || q.s("postContent") == null) return NO;
                int id = ++seq;
                posts.put(id, obj("postId", id, "userId", uid, "userName", str(u, "userName"),
                        "postTitle", or(q.s("postTitle"), ""), "postContent", q.s("postContent"), "createDt", now()));
                return OK;
            }
            case "/ajax/post/getPostDetail": {
                JsonObject x = q.i("postId") == null ? null : posts.get(q.i("postId"));
                return x == null ? NO : x;
            }

            // back office
            case "/backoffice": {
                if (q.s("kind") != null) {
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonObject r : requests) {
                        boolean match = true;
                        for (Map.Entry<String, String> e : q.params.entrySet()) match &= e.getValue().equals(str(r, e.getKey()));
                        if (match) l.add(0, r);
                    }
                    return list(l);
                }
                if (q.s("payDeclareId") != null) {
                    JsonObject d = declare(q.i("payDeclareId"));
                    String from = d == null ? "" : str(d, "declStatus"), to = q.s("declStatus");
                    if (!("IN_DECLARE".equals(from) && ("DECLARE_SUC".equals(to) || "DECLARE_FAI".equals(to))
                            || "DECLARE_SUC".equals(from) && "PAID_COMM".equals(to))) return NO;
                    d.addProperty("declStatus", to);
                    d.addProperty("updateDt", now());
                    if ("DECLARE_SUC".equals(to)) {
                        BigDecimal c = dec(d, "investAmount").multiply(BigDecimal.valueOf(100))
                                .multiply(dec(products.get(d.get("productId").getAsInt()), "commisionRate")).setScale(2, RoundingMode.HALF_UP);
                        d.addProperty("commission", c);
                        d.addProperty("totalComm", c.toPlainString());
                    }
                    return OK;
                }
                if (u == null || !"P".equals(str(u, "isVerified")) || q.s("isVerified") == null || !q.s("isVerified").matches("[CFY]")) return NO;
                u.addProperty("isVerified", q.s("isVerified"));
                return OK;
            }
            default:
                return null;
        }
    }

    // ---- products and shops

    private static String pre(String type) {
        return "PRO_TRUST".equals(type) ? "trust" : "PRO_ASS_M".equals(type) ? "assetM" : "p2p";
    }

    private static String idKey(String type) {
        return "PRO_TRUST".equals(type) ? "proTrustId" : "PRO_ASS_M".equals(type) ? "assetMId" : "p2pMId";
    }

    private static int id(JsonObject p) {
        return p.get(idKey(str(p, "productType"))).getAsInt();
    }

    private static String name(JsonObject p) {
        return str(p, pre(str(p, "productType")) + "Name");
    }

    private JsonObject product(Integer id) {
        return id == null ? null : products.get(id);
    }

    private List<JsonObject> ofType(String type, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : products.values())
            if (str(p, "productType").equals(type) && "Y".equals(str(p, "activeFlag")) && keep.test(p)) l.add(p);
        return l;
    }

    /** The three best-selling (by share sold) products of a type that are not sold out. */
    private List<JsonObject> hot(String type) {
        List<JsonObject> l = ofType(type, p -> !"PRO_SALE_OUT".equals(str(p, "trustStatus")));
        l.sort(Comparator.comparing((JsonObject p) -> dec(p, "totalSaledDe").divide(dec(p, "requiredAmountDe").max(BigDecimal.ONE), 4, RoundingMode.HALF_UP)).reversed());
        return l.subList(0, Math.min(3, l.size()));
    }

    private static List<JsonObject> sort(List<JsonObject> l, String orderType) {
        Comparator<JsonObject> c;
        if ("ODERBY_COMMTION_HL".equals(orderType)) c = Comparator.comparing((JsonObject p) -> dec(p, "commisionRate")).reversed();
        else if ("COMM_HL".equals(orderType)) c = Comparator.comparing((JsonObject p) -> dec(p, "trustMinInst")).reversed();
        else if ("TIME_SL".equals(orderType)) c = Comparator.comparing(p -> dec(p, pre(str(p, "productType")) + "Timeline"));
        else if ("REQ_AM_LH".equals(orderType)) c = Comparator.comparing(p -> dec(p, "saleLimtAmountDe"));
        else c = Comparator.comparing(StubServer::id);
        l.sort(c);
        return l;
    }

    /** True when the `#`-joined filter is empty, holds 全部, or holds the value. */
    private static boolean any(String filter, String value) {
        List<String> codes = new ArrayList<>();
        for (String s : (filter == null ? "" : filter).split("#")) if (!s.trim().isEmpty()) codes.add(s.trim());
        return codes.isEmpty() || codes.contains("全部") || codes.contains(value);
    }

    private static String limit(int months) {
        return months <= 12 ? "LOW_12" : months < 24 ? "H13_TO_23" : months == 24 ? "EQ_24" : "LG_24";
    }

    private Object single(Integer id, String type) {
        JsonObject p = product(id);
        if (p == null || type != null && !type.equals(str(p, "productType"))) return NO;
        List<JsonObject> l = new ArrayList<>();
        for (Shop s : shops.values()) if (shown(s, p)) l.add(shopVO(s));
        JsonObject c = p.deepCopy();
        c.add("saledShops", gson.toJsonTree(l));
        return c;
    }

    private static boolean own(Shop s, JsonObject p) {
        return String.valueOf(s.owner).equals(str(p, "createBy"));
    }

    private static boolean shown(Shop s, JsonObject p) {
        return s != null && s.items.getOrDefault(id(p), own(s, p));
    }

    private JsonObject header(Shop s) {
        JsonObject u = users.get(s.owner), pv = pv(u);
        return obj("ownerName", str(u, "userName"), "companyName", str(pv, "companyName"), "photoUrl", str(u, "photoUrl"),
                "shopDesc", s.desc, "userPosition", str(pv, "userPosition"), "shopOwnerId", s.owner,
                "isVerified", str(u, "isVerified"), "isPrivate", s.isPrivate, "firstName", str(u, "firstName"));
    }

    private JsonObject shopVO(Shop s) {
        int n = 0;
        for (JsonObject p : products.values()) if (shown(s, p)) n++;
        return obj("userId", s.owner, "productAmount", String.valueOf(n),
                "appAmount", String.valueOf(find(appoints, "shopOwner", s.owner).size()), "shopHeaderInfo", header(s));
    }

    /** A user id, or the owner of a shop id, or null. */
    private Integer owner(String s) {
        Integer n = Req.toInt(s);
        if (n != null && users.containsKey(n)) return n;
        for (Shop x : shops.values()) if (n != null && x.id == n) return x.owner;
        return null;
    }

    // ---- users, declarations, money

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (str(u, "phone").equals(phone)) return u;
        return null;
    }

    private JsonObject pv(JsonObject u) {
        return priv.computeIfAbsent(u.get("renUserId").getAsInt(), k -> new JsonObject());
    }

    private JsonObject declare(Integer id) {
        return id == null ? null : declares.get(id);
    }

    /** The user's submitted declarations (drafts, DECLARE_VAL, left out), newest first. */
    private List<JsonObject> myDeclares(Integer uid, Predicate<JsonObject> keep) {
        List<JsonObject> l = find(declares, "createBy", uid);
        l.removeIf(d -> "DECLARE_VAL".equals(str(d, "declStatus")) || !keep.test(d));
        return l;
    }

    /** Commission to pay (DECLARE_SUC), paid (PAID_COMM), withdrawn, and commission reviewed yesterday / this month, in 元. */
    private Map<String, BigDecimal> account(Integer uid) {
        Map<String, BigDecimal> a = new HashMap<>();
        for (String k : new String[]{"toPay", "paid", "withdrawn", "yesterday", "month"}) a.put(k, BigDecimal.ZERO);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonObject d : myDeclares(uid, d -> d.has("commission"))) {
            BigDecimal c = dec(d, "commission");
            a.merge("DECLARE_SUC".equals(str(d, "declStatus")) ? "toPay" : "paid", c, BigDecimal::add);
            LocalDate day = Instant.parse(str(d, "updateDt")).atZone(ZoneOffset.UTC).toLocalDate();
            if (day.equals(today.minusDays(1))) a.merge("yesterday", c, BigDecimal::add);
            if (day.withDayOfMonth(1).equals(today.withDayOfMonth(1))) a.merge("month", c, BigDecimal::add);
        }
        for (JsonObject w : find(withdrawals, "userId", uid)) a.merge("withdrawn", dec(w, "wmAmount"), BigDecimal::add);
        return a;
    }

    private Object record(String kind, Req q, boolean valid) {
        if (!valid) return NO;
        JsonObject r = gson.toJsonTree(q.params).getAsJsonObject();
        r.addProperty("kind", kind);
        r.addProperty("createDt", now());
        requests.add(r);
        return OK;
    }

    private String store(Req q) {
        String path = "/upload/" + (++seq) + ".jpg";
        files.put(path, q.file);
        return path;
    }

    // ---- JSON helpers

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    private static BigDecimal dec(JsonObject o, String k) {
        try {
            return new BigDecimal(str(o, k));
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Items whose key k equals v, newest first. */
    private static List<JsonObject> find(Map<Integer, JsonObject> m, String k, Object v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : m.values()) if (v != null && String.valueOf(v).equals(str(o, k))) l.add(0, o);
        return l;
    }

    private static Object list(List<JsonObject> l) {
        return l.isEmpty() ? NO : l;
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String or(String a, String b) {
        return a != null ? a : b;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** A request's form or multipart parameters (blank and "null" read as absent) and its one file part. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        byte[] file;

        Req(HttpExchange ex) {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.toLowerCase().startsWith("multipart/")) multipart(bo.toByteArray(), ct);
                else form(new String(bo.toByteArray(), UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private void form(String s) throws IOException {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String ct) {
            String boundary = "--" + ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (head.toLowerCase().contains("filename=")) file = data.getBytes(ISO_8859_1);
                else params.put(name.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }

        String s(String k) {
            String v = params.get(k);
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
        }

        Integer i(String k) {
            return toInt(s(k));
        }

        BigDecimal d(String k) {
            try {
                return new BigDecimal(s(k));
            } catch (RuntimeException e) {
                return null;
            }
        }

        static Integer toInt(String s) {
            try {
                return new BigDecimal(s).intValueExact();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
