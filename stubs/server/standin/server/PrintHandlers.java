// Stand-in for the print SDK's server (com.quarorix.in): show.api / update.api with the action in
// the "method" parameter (query, form body or JSON body), answering {"meta":{status,msg},"response":{...}},
// and img/upload/genToken.api. It keeps products, each user's orders (a draft order being
// customised, then submitted ones) and coupons. Payments never complete here: orders stay unpaid
// (status 0) unless a test marks one paid through markPaid.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PrintHandlers {
    private PrintHandlers() {
    }

    /** Order states and the names the order list shows. */
    static final String[] STATUS_NAMES = {"待支付", "已支付", "制作中", "已发货", "交易成功", "交易取消"};

    static boolean isPrintPath(String path) {
        return path.endsWith("show.api") || path.endsWith("update.api") || path.endsWith("genToken.api");
    }

    public static void register(Router r) {
    }

    /** Products, one home product per product, and two coupons for every user. */
    static void seed(Store s) {
        String[][] products = {{"Photo book", "6800", "0", "4"}, {"Photo prints (12)", "1990", "0", "0"}, {"Calendar", "4900", "1", "5"},
                {"T-shirt", "8900", "0", "2"}, {"Phone case", "3900", "0", "3"}};
        for (String[] p : products) {
            JSONObject pic = s.addUpload(Images.solidPng(120, 80, 0x8D6E63), "image/png", "printPic", null);
            JSONObject info = new JSONObject(true);
            String pid = s.nextId();
            info.put("id", pid);
            info.put("productId", pid);
            info.put("name", p[0]);
            info.put("productName", p[0]);
            info.put("price", Integer.parseInt(p[1]));
            info.put("isSpike", "1".equals(p[2]));
            info.put("productType", Integer.parseInt(p[3]));
            info.put("imageId", pic.getString("id"));
            info.put("spikeStart", 0L);
            info.put("stock", "1".equals(p[2]) ? 5 : 1000);
            String ext = ext(Integer.parseInt(p[3]));
            if (ext != null) info.put("ext", ext);
            s.printKind("product").put(pid, info);
            JSONObject home = new JSONObject(true);
            String hid = s.nextId();
            home.put("id", hid);
            // The home product's productId is the pick slot its customisation starts at.
            home.put("productId", 0);
            home.put("productName", p[0]);
            String url = "http://media.cdn.example/" + pic.getString("id");
            JSONArray urls = new JSONArray();
            JSONObject picUrl = new JSONObject(true);
            picUrl.put("url", url);
            urls.add(picUrl);
            home.put("imageUrls", urls.toJSONString());
            home.put("homeUrl", url);
            JSONArray detailUrls = new JSONArray();
            detailUrls.add(url);
            home.put("detailUrls", detailUrls);
            home.put("restrictVersion", "");
            home.put("productInfo", info);
            s.printKind("home").put(hid, home);
        }
        String[][] phones = {{"Apple", "iPhone 7"}, {"Huawei", "P10"}, {"Xiaomi", "Mi 6"}};
        for (int i = 0; i < phones.length; i++) {
            JSONObject shell = s.addUpload(Images.solidPng(60, 120, 0x5C6BC0 + i * 0x101010), "image/png", "printPic", null);
            JSONObject m = new JSONObject(true);
            m.put("attrid", i + 1);
            m.put("brand", phones[i][0]);
            m.put("model", phones[i][1]);
            m.put("bgUrl", "http://media.cdn.example/" + shell.getString("id"));
            m.put("logoUrl", "http://media.cdn.example/" + shell.getString("id"));
            s.printKind("phoneModel").put(String.valueOf(i + 1), m);
        }
        String[][] coupons = {{"500", "3000"}, {"1000", "6000"}};
        for (String[] c : coupons) {
            JSONObject k = new JSONObject(true);
            String id = s.nextId();
            k.put("id", id);
            k.put("codeId", id);
            k.put("value", Integer.parseInt(c[0]));
            k.put("minAmount", Integer.parseInt(c[1]));
            k.put("name", "Save " + (Integer.parseInt(c[0]) / 100) + " on " + (Integer.parseInt(c[1]) / 100));
            k.put("expireTime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            s.printKind("couponType").put(id, k);
        }
    }

    /**
     * A product's extra data, as a JSON string: the calendar's month range (next January to
     * December) and holidays, the T-shirt's sizes and size chart.
     */
    static String ext(int productType) {
        if (productType == 5) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            int next = c.get(java.util.Calendar.YEAR) + 1;
            JSONObject e = new JSONObject(true);
            e.put("beginDate", ym(next - 1, c.get(java.util.Calendar.MONTH) + 1));
            e.put("endDate", ym(next, 12));
            e.put("currentDate", ym(next, 1));
            JSONArray holidays = new JSONArray();
            String[][] hs = {{next + "-01-01", "New Year"}, {next + "-05-01", "Labour Day"}, {next + "-10-01", "National Day"}};
            for (String[] h : hs) {
                JSONObject o = new JSONObject(true);
                o.put("date", h[0]);
                o.put("name", h[1]);
                holidays.add(o);
            }
            e.put("holidayList", holidays.toJSONString());
            return e.toJSONString();
        }
        if (productType == 2) {
            JSONObject e = new JSONObject(true);
            JSONArray sizes = new JSONArray();
            String[][] rows = {{"Men", "M", "70", "20", "46", "104"}, {"Men", "L", "72", "21", "48", "110"}, {"Women", "S", "62", "16", "38", "90"}};
            JSONArray content = new JSONArray();
            for (String[] r : rows) {
                JSONObject size = new JSONObject(true);
                size.put("type", "Men".equals(r[0]) ? 0 : 1);
                JSONArray info = new JSONArray();
                info.add(val(r[0]));
                info.add(val(r[1]));
                info.add(val("length " + r[2] + "cm"));
                size.put("info", info.toJSONString());
                sizes.add(size);
                JSONObject c = new JSONObject(true);
                c.put("unitName", r[1]);
                c.put("unitDetail", r[0]);
                c.put("cloth", r[2]);
                c.put("sleeve", r[3]);
                c.put("shoulder", r[4]);
                c.put("chest", r[5]);
                content.add(c);
            }
            JSONObject title = new JSONObject(true);
            title.put("unit", "Size");
            title.put("cloth", "Length");
            title.put("sleeve", "Sleeve");
            title.put("shoulder", "Shoulder");
            title.put("chest", "Chest");
            JSONObject chart = new JSONObject(true);
            chart.put("title", title);
            chart.put("content", content);
            e.put("sizes", sizes);
            e.put("sizeChart", chart);
            return e.toJSONString();
        }
        return null;
    }

    private static JSONObject ym(int year, int month) {
        JSONObject o = new JSONObject(true);
        o.put("year", String.valueOf(year));
        o.put("month", String.valueOf(month));
        return o;
    }

    private static JSONObject val(String v) {
        JSONObject o = new JSONObject(true);
        o.put("value", v);
        return o;
    }

    public static final Router.Handler DISPATCH = new Router.Handler() {
        public Object handle(Req q) {
            Store s = Store.get();
            try {
                if (q.path.endsWith("genToken.api")) {
                    // an upload token for the NOS uploader; the object name becomes the image id
                    JSONObject o = new JSONObject(true);
                    String token = Store.randomToken();
                    o.put("uploadToken", token);
                    o.put("bucketName", "print");
                    o.put("objectName", "nos" + s.nextId() + "." + q.str("fileExt", "jpg"));
                    synchronized (s) {
                        s.nosTokens.put(token, o.getString("objectName"));
                    }
                    return ok(o);
                }
                String m = q.str("method", "");
                synchronized (s) {
                    String who = who(q);
                    if ("product".equals(m)) return ok(product(s, q));
                    if ("homeProducts".equals(m)) {
                        JSONObject o = new JSONObject(true);
                        o.put("homeProducts", Store.arr(s.printKind("home").values()));
                        return ok(o);
                    }
                    if ("phoneModels".equals(m)) {
                        JSONObject o = new JSONObject(true);
                        o.put("models", Store.arr(s.printKind("phoneModel").values()));
                        return ok(o);
                    }
                    if ("createOrder".equals(m)) return ok(createOrder(s, q, who));
                    if ("order".equals(m)) return ok(orderView(s, draft(s, who, true), who));
                    if ("orders".equals(m)) return ok(orders(s, who));
                    if ("updateProductNum".equals(m)) return ok(updateNum(s, q, who));
                    if ("coupons".equals(m) || "mycoupons".equals(m)) return ok(coupons(s, who, "coupons".equals(m)));
                    if ("selectCoupon".equals(m)) return ok(selectCoupon(s, q, who));
                    if ("submitOrder".equals(m)) return ok(submit(s, q, who));
                    if ("payOrder".equals(m)) return ok(pay(s, q, who));
                    if ("getOrderStatus".equals(m)) {
                        JSONObject o = new JSONObject(true);
                        o.put("status", order(s, q, who).getIntValue("status"));
                        return ok(o);
                    }
                    if ("finishOrder".equals(m)) {
                        JSONObject o = order(s, q, who);
                        if (o.getIntValue("status") != 3) throw new ApiError(412, "only a shipped order can be received");
                        o.put("status", 4);
                        return ok(orderView(s, o, who));
                    }
                    if ("deleteOrder".equals(m)) {
                        JSONObject o = order(s, q, who);
                        if (o.getIntValue("status") != 0 && o.getIntValue("status") != 4 && o.getIntValue("status") != 5) throw new ApiError(412, "this order cannot be deleted now");
                        s.printKind("order").remove(o.getString("id"));
                        return ok(new JSONObject());
                    }
                    if ("copyOrder".equals(m)) {
                        JSONObject o = order(s, q, who);
                        JSONObject d = newDraft(s, who);
                        d.put("products", o.getJSONArray("products").clone());
                        return ok(orderView(s, d, who));
                    }
                    if ("updateConsign".equals(m) || "updateAddress".equals(m)) {
                        JSONObject d = draft(s, who, true);
                        for (String k : new String[]{"receiverName", "receiverPhone", "receiverPro", "receiverCity", "receiverReg", "receiverAddress"}) {
                            if (q.has(k)) d.put(k, q.str(k));
                        }
                        return ok(orderView(s, d, who));
                    }
                    throw new ApiError(404, "no such method: " + m);
                }
            } catch (ApiError e) {
                return meta(e.code, e.getMessage(), new JSONObject());
            }
        }
    };

    /**
     * The NOS upload host: POST /<bucket>/<object>?offset=0&complete=true with header x-nos-token
     * and the file as body. Stores the file under the object name (served back by it) and answers
     * the app server's callback {"meta":{status:200},"response":{url}} as callbackRetMsg.
     */
    public static final Router.Handler NOS = new Router.Handler() {
        public Object handle(Req q) {
            Store s = Store.get();
            String token = q.header("x-nos-token");
            String object = q.path.substring(q.path.lastIndexOf('/') + 1);
            JSONObject out = new JSONObject(true);
            synchronized (s) {
                String allowed = s.nosTokens.get(token);
                if (allowed == null || !allowed.equals(object)) {
                    Resp r = Resp.json(errorBody("invalid upload token"));
                    r.httpStatus = 403;
                    return r;
                }
                if (q.rawBody.length == 0) throw new ApiError(412, "empty file");
                s.addUpload(object, q.rawBody, q.header("Content-Type"), "nos", null);
                JSONObject cb = new JSONObject(true);
                JSONObject m = new JSONObject(true);
                m.put("status", 200);
                m.put("msg", "ok");
                cb.put("meta", m);
                JSONObject resp = new JSONObject(true);
                resp.put("url", "http://media.cdn.example/" + object);
                resp.put("imageId", object);
                cb.put("response", resp);
                out.put("requestID", s.nextId());
                out.put("offset", q.rawBody.length);
                out.put("context", object);
                out.put("callbackRetMsg", cb.toJSONString());
            }
            return Resp.json(out);
        }
    };

    static JSONObject errorBody(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errorMsg", msg);
        return o;
    }

    /** A test's own call may mark an order paid (the payment stand-ins never do). */
    public static void markPaid(String orderId) {
        Store s = Store.get();
        synchronized (s) {
            JSONObject o = s.printKind("order").get(orderId);
            if (o != null && o.getIntValue("status") == 0) o.put("status", 1);
        }
    }

    /**
     * A test's own call stands for the print shop: a paid order is made and shipped with the
     * parcel number.
     */
    public static void ship(String orderId, String deliveryNum) {
        Store s = Store.get();
        synchronized (s) {
            JSONObject o = s.printKind("order").get(orderId);
            if (o != null && o.getIntValue("status") >= 1 && o.getIntValue("status") <= 2) {
                o.put("status", 3);
                o.put("deliveryNum", deliveryNum);
            }
        }
    }

    static Resp ok(JSONObject response) {
        return meta(200, "ok", response);
    }

    static Resp meta(int status, String msg, JSONObject response) {
        JSONObject m = new JSONObject(true);
        m.put("status", status);
        m.put("msg", msg);
        JSONObject o = new JSONObject(true);
        o.put("meta", m);
        o.put("response", response);
        return Resp.json(o);
    }

    /** The print user: the app user from the cookies, else the token/userId the SDK sends, else "guest". */
    static String who(Req q) {
        if (q.user != null) return q.uid();
        for (String k : new String[]{"userId", "uid", "token", "userToken"}) if (q.has(k)) return q.str(k);
        return "guest";
    }

    static JSONObject product(Store s, Req q) {
        JSONObject h = s.printKind("home").get(q.str("homeProductId", ""));
        if (h == null) throw new ApiError(404, "no such product");
        JSONObject info = h.getJSONObject("productInfo");
        JSONObject o = new JSONObject(true);
        o.put("homeProduct", h);
        // spike products: -2 sold out, -1 not started, 1 go
        if (info.getIntValue("isSpike") == 1) {
            int code = info.getIntValue("stock") <= 0 ? -2 : System.currentTimeMillis() < info.getLongValue("spikeStart") ? -1 : 1;
            o.put("restrictedProductCode", code);
            o.put("restrictedProductMsg", code == -2 ? "Sold out" : code == -1 ? "Not started yet" : "");
        }
        return o;
    }

    static JSONObject newDraft(Store s, String who) {
        JSONObject d = new JSONObject(true);
        d.put("id", s.nextId());
        d.put("uid", who);
        d.put("status", -1);
        d.put("products", new JSONArray());
        d.put("createTime", s.now());
        d.put("couponId", "");
        JSONObject last = null;
        for (JSONObject o : s.printKind("order").values()) if (who.equals(o.getString("uid")) && o.getString("receiverName") != null) last = o;
        for (String k : new String[]{"receiverName", "receiverPhone", "receiverPro", "receiverCity", "receiverReg", "receiverAddress"}) {
            d.put(k, last == null ? "" : last.getString(k));
        }
        s.printKind("order").put(d.getString("id"), d);
        return d;
    }

    /** The order being customised (status -1). */
    static JSONObject draft(Store s, String who, boolean required) {
        JSONObject d = null;
        for (JSONObject o : s.printKind("order").values()) if (who.equals(o.getString("uid")) && o.getIntValue("status") == -1) d = o;
        if (d == null && required) throw new ApiError(404, "no order being made");
        return d;
    }

    static JSONObject createOrder(Store s, Req q, String who) {
        JSONObject p = s.printKind("product").get(q.str("productId", ""));
        if (p == null) throw new ApiError(404, "no such product");
        JSONObject d = draft(s, who, false);
        if (d == null) d = newDraft(s, who);
        JSONObject line = new JSONObject(true);
        line.put("productId", p.getString("id"));
        line.put("num", Math.max(1, q.intv("productNum", 1)));
        line.put("images", Store.arr(q.list("images")));
        if (q.has("months")) line.put("months", Store.arr(q.list("months")));
        d.getJSONArray("products").add(line);
        return orderView(s, d, who);
    }

    static JSONObject updateNum(Store s, Req q, String who) {
        JSONObject d = draft(s, who, true);
        int n = q.intv("productNum", 1);
        if (n < 1) throw new ApiError(412, "at least one");
        boolean found = false;
        for (Object o : d.getJSONArray("products")) {
            JSONObject line = (JSONObject) o;
            if (line.getString("productId").equals(q.str("productId"))) {
                line.put("num", n);
                found = true;
            }
        }
        if (!found) throw new ApiError(404, "this product is not in the order");
        return orderView(s, d, who);
    }

    static JSONObject order(Store s, Req q, String who) {
        JSONObject o = s.printKind("order").get(q.str("orderId", ""));
        if (o == null || !who.equals(o.getString("uid"))) throw new ApiError(404, "order not found");
        return o;
    }

    /** Cents as the yuan text the order screens show, e.g. 6800 gives "68.00". */
    static String yuan(int cents) {
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    static int amount(Store s, JSONObject o) {
        int sum = 0;
        for (Object x : o.getJSONArray("products")) {
            JSONObject line = (JSONObject) x;
            JSONObject p = s.printKind("product").get(line.getString("productId"));
            if (p != null) sum += p.getIntValue("price") * line.getIntValue("num");
        }
        return sum;
    }

    static JSONObject usedCoupon(Store s, JSONObject o) {
        return s.printKind("coupon").get(o.getString("couponId"));
    }

    static int discount(Store s, JSONObject o) {
        JSONObject c = usedCoupon(s, o);
        return c == null || amount(s, o) < c.getIntValue("minAmount") ? 0 : c.getIntValue("value");
    }

    /** An order as the SDK reads it (YinOrder with products as YinOrderProduct/ProductInfo). */
    static JSONObject orderView(Store s, JSONObject o, String who) {
        JSONObject v = new JSONObject(true);
        int sum = amount(s, o);
        int delivery = sum >= 5000 || sum == 0 ? 0 : 800;
        int disc = discount(s, o);
        v.put("id", o.getString("id"));
        v.put("status", Math.max(0, o.getIntValue("status")));
        v.put("statusName", STATUS_NAMES[Math.max(0, o.getIntValue("status"))]);
        v.put("createTime", o.getLongValue("createTime"));
        v.put("orderMiddlePrice", yuan(sum));
        v.put("deliveryPrice", yuan(delivery));
        v.put("isPayDelivery", delivery > 0);
        v.put("couponValue", disc);
        v.put("amount", yuan(sum + delivery - disc));
        JSONObject used = usedCoupon(s, o);
        if (used != null) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("id", used.getString("id"));
            coupon.put("name", used.getString("name"));
            coupon.put("couponContent", "{\"derate\":\"" + yuan(used.getIntValue("value")) + "\"}");
            JSONObject code = new JSONObject(true);
            code.put("id", used.getString("id"));
            code.put("coupon", coupon);
            v.put("couponCode", code);
        }
        v.put("deliveryNum", o.getString("deliveryNum") == null ? "" : o.getString("deliveryNum"));
        for (String k : new String[]{"receiverName", "receiverPhone", "receiverPro", "receiverCity", "receiverReg", "receiverAddress"}) v.put(k, o.getString(k));
        JSONArray lines = new JSONArray();
        StringBuilder name = new StringBuilder();
        int count = 0;
        for (Object x : o.getJSONArray("products")) {
            JSONObject line = (JSONObject) x;
            JSONObject p = s.printKind("product").get(line.getString("productId"));
            JSONObject l = new JSONObject(true);
            l.put("productId", line.getString("productId"));
            l.put("num", line.getIntValue("num"));
            l.put("images", line.getJSONArray("images"));
            l.put("months", line.getJSONArray("months"));
            JSONObject content = new JSONObject(true);
            JSONArray images = line.getJSONArray("images");
            content.put("thumbnail", images.isEmpty() ? "" : images.getString(0));
            content.put("images", images);
            l.put("productContent", content.toJSONString());
            l.put("product", p);
            lines.add(l);
            if (p != null) {
                if (name.length() > 0) name.append(", ");
                name.append(p.getString("name"));
            }
            count += line.getIntValue("num");
        }
        v.put("products", lines);
        v.put("orderProducts", lines);
        v.put("orderName", name.toString());
        v.put("orderNameWidthNum", name + " x" + count);
        v.put("orderAttrsDesc", count + " item(s)");
        JSONObject wrap = new JSONObject(true);
        wrap.put("order", v);
        int valid = 0;
        for (JSONObject c : s.printKind("coupon").values()) if (who.equals(c.getString("uid")) && !c.getBooleanValue("used")) valid++;
        wrap.put("couponCodeNum", valid);
        JSONObject cv = new JSONObject(true);
        cv.put("code", usedCoupon(s, o) == null ? 0 : (disc > 0 ? 1 : -1));
        wrap.put("couponCodeValid", cv);
        return wrap;
    }

    static JSONObject orders(Store s, String who) {
        JSONArray list = new JSONArray();
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject o : s.printKind("order").values()) if (who.equals(o.getString("uid")) && o.getIntValue("status") >= 0) mine.add(o);
        Store.newestFirst(mine, "createTime");
        for (JSONObject o : mine) list.add(orderView(s, o, who).getJSONObject("order"));
        JSONObject r = new JSONObject(true);
        r.put("orders", list);
        return r;
    }

    /** Every user gets one code of each coupon kind the first time they look. */
    static JSONObject coupons(Store s, String who, boolean forOrder) {
        Map<String, JSONObject> codes = s.printKind("coupon");
        boolean has = false;
        for (JSONObject c : codes.values()) if (who.equals(c.getString("uid"))) has = true;
        if (!has) {
            for (JSONObject k : s.printKind("couponType").values()) {
                JSONObject c = k.clone();
                c.put("id", s.nextId());
                c.put("uid", who);
                c.put("used", false);
                codes.put(c.getString("id"), c);
            }
        }
        JSONArray list = new JSONArray();
        JSONObject d = forOrder ? draft(s, who, false) : null;
        for (JSONObject c : codes.values()) {
            if (!who.equals(c.getString("uid")) || c.getBooleanValue("used")) continue;
            JSONObject v = c.clone();
            v.put("usable", d == null || amount(s, d) >= c.getIntValue("minAmount"));
            list.add(v);
        }
        JSONObject r = new JSONObject(true);
        r.put("couponCodes", list);
        if (forOrder) r.put("selectedCouponCode", d == null || usedCoupon(s, d) == null ? new JSONObject() : usedCoupon(s, d));
        return r;
    }

    /** codeId -1 removes the coupon; couponCodeValid 1 = applied, 0 = not usable for this order. */
    static JSONObject selectCoupon(Store s, Req q, String who) {
        JSONObject d = draft(s, who, true);
        String id = q.str("codeId", "-1");
        JSONObject r = new JSONObject(true);
        if ("-1".equals(id)) {
            d.put("couponId", "");
            r.put("couponCodeValid", 1);
            return r;
        }
        JSONObject c = s.printKind("coupon").get(id);
        if (c == null || !who.equals(c.getString("uid")) || c.getBooleanValue("used")) throw new ApiError(404, "coupon not found");
        boolean ok = amount(s, d) >= c.getIntValue("minAmount");
        if (ok) d.put("couponId", id);
        r.put("couponCodeValid", ok ? 1 : 0);
        return r;
    }

    /** Turns the draft into an unpaid order; code 1 ok, -1 the coupon no longer applies, -5 sold out. */
    static JSONObject submit(Store s, Req q, String who) {
        JSONObject d = draft(s, who, true);
        JSONObject r = new JSONObject(true);
        if (d.getJSONArray("products").isEmpty()) throw new ApiError(412, "the order is empty");
        if (d.getString("receiverName") == null || d.getString("receiverName").isEmpty()) {
            r.put("code", -3);
            r.put("msg", "Please fill in the address");
            return r;
        }
        JSONObject c = usedCoupon(s, d);
        if (c != null && discount(s, d) == 0) {
            r.put("code", -1);
            r.put("msg", "The coupon does not apply to this order");
            return r;
        }
        for (Object x : d.getJSONArray("products")) {
            JSONObject line = (JSONObject) x;
            JSONObject p = s.printKind("product").get(line.getString("productId"));
            if (p != null && p.getIntValue("stock") < line.getIntValue("num")) {
                r.put("code", -5);
                r.put("msg", "Sold out");
                return r;
            }
        }
        for (Object x : d.getJSONArray("products")) {
            JSONObject line = (JSONObject) x;
            JSONObject p = s.printKind("product").get(line.getString("productId"));
            if (p != null) p.put("stock", p.getIntValue("stock") - line.getIntValue("num"));
        }
        if (c != null) c.put("used", true);
        d.put("status", 0);
        d.put("payType", q.intv("payType", 0));
        r.put("code", 1);
        r.put("msg", "ok");
        r.put("orderId", d.getString("id"));
        r.put("body", payBody(d, q.intv("payType", 0)));
        return r;
    }

    static JSONObject pay(Store s, Req q, String who) {
        JSONObject o = order(s, q, who);
        JSONObject r = new JSONObject(true);
        if (o.getIntValue("status") != 0) {
            r.put("code", 0);
            r.put("msg", "this order is not waiting for payment");
            return r;
        }
        o.put("payType", q.intv("payType", 0));
        r.put("code", 1);
        r.put("msg", "ok");
        r.put("body", payBody(o, q.intv("payType", 0)));
        return r;
    }

    /** What a payment app would be handed; nothing here ever charges it. */
    static String payBody(JSONObject o, int payType) {
        JSONObject b = new JSONObject(true);
        b.put("orderId", o.getString("id"));
        b.put("payType", payType);
        b.put("platformTradeId", "T" + o.getString("id"));
        return b.toJSONString();
    }
}
