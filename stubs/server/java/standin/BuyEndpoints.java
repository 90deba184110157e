/*
 * Stand-in server, buy area: want-buy tab, buying and coupons; purchases, orders and gifts; on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

final class BuyEndpoints {

    private final StandInServer server;

    BuyEndpoints(StandInServer server) {
        this.server = server;

        // want-buy tab, buying and coupons
        server.on("/goods/addMessageRemind", this::addMessageRemind);
        server.on("/coupon/getUserCouponList", this::userCoupons);
        server.on("/coupon/getCouponGoodsList", this::couponGoods);
        server.on("/goods/getGoodsDeductionPoint", this::deduction);
        server.on("/goods/getOrderMoneyTotalBy", this::deduction);
        server.on("/goods/addGoodsOrderForBuy", this::addBuyOrder);
        server.on("/payment/wxAppPay", p -> payOrder(p, 1));
        server.on("/payment/aliAppPay", p -> payOrder(p, 2));
        server.on("/payNotify/wxOrderQuery", this::wxOrderQuery);

        // purchases, orders and gifts
    }

    // ---- want-buy tab, buying and coupons: methods ----

    /** The goods (any type) with this id, or null. */
    private JsonObject goodsById(String id) {
        JsonArray found = server.filter("goods", "id", id);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    /** A list in the state, made empty when the data has none yet. */
    private JsonArray list(String name) {
        if (!server.data.has(name)) server.data.add(name, new JsonArray());
        return server.data.getAsJsonArray(name);
    }

    /**
     * The banners as SaveMoneyBannerBean reads them: a goods banner (goodsId) with its goods as goodsInfo,
     * a page path made a link to this server.
     */
    static JsonArray banners(StandInServer server, JsonArray banners) {
        JsonArray result = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            String goodsId = string(banner, "goodsId");
            if (goodsId != null) {
                for (JsonElement g : server.filter("goods", "id", goodsId)) banner.add("goodsInfo", g);
            }
            String url = string(banner, "referenceUrl");
            if (url != null && url.startsWith("/")) banner.addProperty("referenceUrl", server.baseUrl() + url);
            result.add(banner);
        }
        return result;
    }

    /** "Tell me when it is in stock" (messageType 1) for a goods: kept once per user and goods; two-step signed. */
    private JsonObject addMessageRemind(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        if (goodsById(p.get("messageId")) == null) return fail("商品不存在");
        list("messageReminds");
        for (JsonElement e : server.filter("messageReminds", "userId", p.get("userId"))) {
            JsonObject remind = e.getAsJsonObject();
            if (remind.get("messageId").getAsString().equals(p.get("messageId")) && remind.get("messageType").getAsString().equals(p.get("messageType"))) {
                return ok(JsonNull.INSTANCE);
            }
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("userId", Integer.parseInt(p.get("userId")));
        remind.addProperty("messageId", Integer.parseInt(p.get("messageId")));
        remind.addProperty("messageType", p.get("messageType"));
        list("messageReminds").add(remind);
        return ok(JsonNull.INSTANCE);
    }


    /** The buy goods (type 3) that has the stock batch (specId), or null. */
    private JsonObject goodsOfBatch(String specId) {
        for (JsonElement e : server.filter("goods", "goodsType", "3")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("goodsStockBatchList")) {
                if (b.getAsJsonObject().get("id").getAsString().equals(specId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject batch(JsonObject goods, String specId) {
        for (JsonElement b : goods.getAsJsonArray("goodsStockBatchList")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(specId)) return b.getAsJsonObject();
        }
        return null;
    }

    private JsonObject coupon(String couponId) {
        JsonArray found = server.filter("coupons", "id", couponId);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    /** Whether the coupon's last day (effectiveEnd, yyyy-MM-dd) is past. */
    private static boolean expired(JsonObject coupon) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(coupon.get("effectiveEnd").getAsString()).getTime() + 86_400_000L < System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            return true;
        }
    }

    /** Whether the coupon may be spent on the goods (goodsScope: goods ids "301,303"; empty: all buy goods). */
    private static boolean inScope(JsonObject coupon, JsonObject goods) {
        String scope = string(coupon, "goodsScope");
        return scope == null || scope.isEmpty() || java.util.Arrays.asList(scope.split(",")).contains(goods.get("id").getAsString());
    }

    /** What the coupon takes off an order of this total: its minusMoney once the total reaches fullMoney, else nothing. */
    private static BigDecimal couponOff(JsonObject coupon, BigDecimal total) {
        if (total.compareTo(new BigDecimal(coupon.get("fullMoney").getAsString())) < 0) return BigDecimal.ZERO;
        return new BigDecimal(coupon.get("minusMoney").getAsString()).min(total);
    }

    /** The user's coupon (userCouponId) joined with the catalogue's coupon, or null when it isn't the user's. */
    private JsonObject userCoupon(String userId, String userCouponId) {
        for (JsonElement e : server.filter("userCoupons", "userCouponId", userCouponId)) {
            JsonObject own = e.getAsJsonObject();
            if (own.get("userId").getAsString().equals(userId)) return own;
        }
        return null;
    }

    /**
     * The user's coupons (UsableCouponsBean: {couponInfos: [...]}), signed with the user id: relStatus 1 the unused
     * ones still valid, each marked usable (userCouponTag 1) for the order of specId and num when it names one;
     * relStatus 2 the used (userCouponStatus 2) and expired (3) ones.
     */
    private JsonObject userCoupons(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        JsonObject goods = p.get("specId") == null ? null : goodsOfBatch(p.get("specId"));
        BigDecimal total = goods == null ? null
                : new BigDecimal(batch(goods, p.get("specId")).get("sellPrice").getAsString()).multiply(new BigDecimal(p.getOrDefault("num", "1")));
        JsonArray infos = new JsonArray();
        for (JsonElement e : server.filter("userCoupons", "userId", p.get("userId"))) {
            JsonObject own = e.getAsJsonObject();
            JsonObject coupon = coupon(own.get("couponId").getAsString());
            int status = own.get("userCouponStatus").getAsInt() == 1 && expired(coupon) ? 3 : own.get("userCouponStatus").getAsInt();
            if ("2".equals(p.get("relStatus")) != (status != 1)) continue;
            JsonObject info = coupon.deepCopy();
            info.add("userCouponId", own.get("userCouponId"));
            info.addProperty("userCouponStatus", status);
            info.addProperty("userCouponTag", goods != null && inScope(coupon, goods) && couponOff(coupon, total).signum() > 0 ? 1 : 0);
            infos.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("couponInfos", infos);
        return ok(result);
    }

    /** The buy goods a coupon may be spent on (SellGoodsBean), signed with the coupon id. */
    private JsonObject couponGoods(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("couponId"))) return fail("1014");
        JsonObject coupon = coupon(p.get("couponId"));
        if (coupon == null) return fail("优惠券不存在");
        JsonArray result = new JsonArray();
        for (JsonElement e : server.filter("goods", "goodsType", "3")) {
            if (inScope(coupon, e.getAsJsonObject())) result.add(e);
        }
        return ok(result);
    }

    /** The gold of the user (goldWallets: canUsePoint), made an empty wallet when the user has none yet. */
    private JsonObject wallet(String userId) {
        for (JsonElement w : list("goldWallets")) {
            if (w.getAsJsonObject().get("userId").getAsString().equals(userId)) return w.getAsJsonObject();
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", Integer.parseInt(userId));
        wallet.addProperty("canUsePoint", 0);
        wallet.addProperty("frozenPoint", 0);
        list("goldWallets").add(wallet);
        return wallet;
    }

    /**
     * The money of an order of num of the batch (specId), with the user's coupon (userCouponId) when named:
     * total, coupon's cut (minusMoney), and the most gold the user may spend on the rest (the goods' casePencent
     * of it, as far as the wallet goes; goldPerYuan coins a yuan). Null when the batch or the coupon is no good.
     */
    private JsonObject money(Map<String, String> p) {
        JsonObject goods = goodsOfBatch(p.get("specId"));
        if (goods == null) return null;
        int num = Integer.parseInt(p.get("num"));
        BigDecimal total = new BigDecimal(batch(goods, p.get("specId")).get("sellPrice").getAsString()).multiply(BigDecimal.valueOf(num));
        BigDecimal minus = BigDecimal.ZERO;
        JsonObject money = new JsonObject();
        if (p.get("userCouponId") != null) {
            JsonObject own = userCoupon(p.get("userId"), p.get("userCouponId"));
            if (own == null || own.get("userCouponStatus").getAsInt() != 1) return null;
            JsonObject coupon = coupon(own.get("couponId").getAsString());
            if (expired(coupon) || !inScope(coupon, goods) || couponOff(coupon, total).signum() == 0) return null;
            minus = couponOff(coupon, total);
            money.add("couponName", coupon.get("couponName"));
        }
        int perYuan = server.data.get("goldPerYuan").getAsInt();
        int gold = wallet(p.get("userId")).get("canUsePoint").getAsInt();
        BigDecimal most = total.subtract(minus).multiply(goods.get("casePencent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
        int deduPoint = Math.min(most.multiply(BigDecimal.valueOf(perYuan)).intValue(), gold);
        money.add("goods", goods);
        money.addProperty("total", total);
        money.addProperty("minusMoney", minus);
        money.addProperty("deduPoint", deduPoint);
        money.addProperty("deduMoney", BigDecimal.valueOf(deduPoint).divide(BigDecimal.valueOf(perYuan), 2, RoundingMode.DOWN));
        money.addProperty("gold", gold);
        return money;
    }

    /** The gold an order may use (GoodsDeductionPointBean, all strings), with or without a coupon; signed with the user id. */
    private JsonObject deduction(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        JsonObject money = money(p);
        if (money == null) return fail("1014");
        JsonObject result = new JsonObject();
        result.addProperty("deduPoint", money.get("deduPoint").getAsString());
        result.addProperty("surplusPoint", String.valueOf(money.get("gold").getAsInt() - money.get("deduPoint").getAsInt()));
        result.addProperty("deduRatePoint", server.data.get("goldPerYuan").getAsString());
        result.addProperty("totalPoint", money.get("gold").getAsString());
        result.addProperty("deduRatePrice", "1");
        result.addProperty("deduMoney", money.get("deduMoney").getAsBigDecimal().toPlainString());
        result.addProperty("minusMoney", money.get("minusMoney").getAsBigDecimal().toPlainString());
        return ok(result);
    }

    private static final long PAY_MINUTES = 15;

    /**
     * Places a buy order (two-step signed): num of the batch (no more than its stock, which it takes), the coupon
     * (used up) and, with isDeduction 1, the gold (taken from the wallet). The order waits for payment
     * (orderStatus 1) until warningTime; it is kept in buyOrders in the shape of the order lists' beans.
     */
    private JsonObject addBuyOrder(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        if (server.user(p.get("userId")).size() == 0) return fail("1014");
        JsonObject goods = goodsOfBatch(p.get("specId"));
        if (goods == null) return fail("商品不存在");
        JsonObject batch = batch(goods, p.get("specId"));
        int num = Integer.parseInt(p.get("num"));
        if (num <= 0) return fail("1014");
        if (num > batch.get("stockNum").getAsInt()) return fail("库存不足");
        JsonObject money = money(p);
        if (money == null) return fail("优惠券不可用");
        int deduPoint = "1".equals(p.get("isDeduction")) ? money.get("deduPoint").getAsInt() : 0;
        BigDecimal deduPrice = "1".equals(p.get("isDeduction")) ? money.get("deduMoney").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal payPrice = money.get("total").getAsBigDecimal().subtract(money.get("minusMoney").getAsBigDecimal()).subtract(deduPrice);

        batch.addProperty("stockNum", batch.get("stockNum").getAsInt() - num);
        if (p.get("userCouponId") != null) userCoupon(p.get("userId"), p.get("userCouponId")).addProperty("userCouponStatus", 2);
        JsonObject wallet = wallet(p.get("userId"));
        wallet.addProperty("canUsePoint", wallet.get("canUsePoint").getAsInt() - deduPoint);

        JsonArray orders = list("buyOrders");
        int id = 1;
        for (JsonElement e : orders) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        long now = System.currentTimeMillis();
        String orderNo = "B" + now + id;
        Random random = new Random();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("userId", Integer.parseInt(p.get("userId")));
        order.add("loginName", server.user(p.get("userId")).get("phone"));
        order.addProperty("orderno", orderNo);
        order.addProperty("orderNo", orderNo);
        order.addProperty("orderStatus", 1);
        order.add("goodsId", goods.get("id"));
        order.addProperty("goodsType", 3);
        order.add("goodsName", goods.get("goodsName"));
        order.add("goodsImage", goods.get("goodsImage"));
        order.add("specId", batch.get("id"));
        order.add("specName", batch.get("specialname"));
        order.addProperty("num", num);
        order.add("price", batch.get("sellPrice"));
        order.add("marketPrice", batch.get("marketPrice"));
        order.addProperty("payPrice", payPrice);
        order.addProperty("deductionPoint", deduPoint);
        order.addProperty("deductionPrice", deduPrice);
        order.add("userCouponId", p.get("userCouponId") == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Integer.parseInt(p.get("userCouponId"))));
        order.add("couponName", money.has("couponName") ? money.get("couponName") : JsonNull.INSTANCE);
        order.add("usedInfo", batch.get("usedInfo"));
        order.addProperty("code1", "RC" + orderNo.substring(orderNo.length() - 8));
        order.addProperty("code2", String.format("%06d", random.nextInt(1_000_000)));
        order.addProperty("goodsValue", order.get("code1").getAsString() + "," + order.get("code2").getAsString());
        order.addProperty("inserttime", now);
        order.addProperty("warningTime", now + PAY_MINUTES * 60_000);
        order.addProperty("payTime", 0);
        order.addProperty("payType", 0);
        order.addProperty("payNo", "");
        order.addProperty("productEndtime", now + 365L * 86_400_000L);
        order.addProperty("hasUsed", 0);
        order.addProperty("giftstatus", 2);
        order.addProperty("shelltag", "1");
        order.addProperty("canShare", 0);
        order.addProperty("operRemark", "");
        orders.add(order);

        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("orderNo", orderNo);
        result.addProperty("deduPoint", deduPoint);
        result.addProperty("deduPrice", deduPrice.toPlainString());
        result.addProperty("payPrice", payPrice.toPlainString());
        result.addProperty("warningTime", order.get("warningTime").getAsLong());
        return ok(result);
    }

    /** The user's buy order with this order number, or null. */
    private JsonObject buyOrder(String userId, String orderNo) {
        list("buyOrders");
        for (JsonElement e : server.filter("buyOrders", "orderNo", orderNo)) {
            if (userId == null || e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * A payment service's stand-in (two-step signed): makes the pay order (payOrders, payType 1 WeChat, 2 Alipay)
     * of an order still to pay and not past its time. Nothing pays it here: it stays unpaid ("paid": false)
     * unless a test marks it paid.
     */
    private JsonObject payOrder(Map<String, String> p, int payType) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        JsonObject order = buyOrder(p.get("userId"), p.get("orderNo"));
        if (order == null) return fail("订单不存在");
        if (order.get("orderStatus").getAsInt() != 1) return fail("订单已支付或已取消");
        if (order.get("warningTime").getAsLong() < System.currentTimeMillis()) return fail("订单已过期");
        JsonObject payment = new JsonObject();
        payment.add("orderNo", order.get("orderNo"));
        payment.add("orderId", order.get("id"));
        payment.add("userId", order.get("userId"));
        payment.addProperty("payType", payType);
        payment.add("payPrice", order.get("payPrice"));
        payment.addProperty("payNo", (payType == 1 ? "WX" : "ALI") + System.currentTimeMillis());
        payment.addProperty("paid", false);
        list("payOrders").add(payment);
        JsonObject result = new JsonObject();
        result.add("orderNo", payment.get("orderNo"));
        result.add("payNo", payment.get("payNo"));
        return ok(result);
    }

    /**
     * Whether the order (orderNo) is paid through WeChat: true once its pay order is paid; the order then moves
     * to "to use" (orderStatus 2) with its payment's time, type and number.
     */
    private JsonObject wxOrderQuery(Map<String, String> p) {
        JsonObject order = buyOrder(null, p.get("orderNo"));
        if (order == null) return fail("订单不存在");
        list("payOrders");
        for (JsonElement e : server.filter("payOrders", "orderNo", p.get("orderNo"))) {
            JsonObject payment = e.getAsJsonObject();
            if (payment.get("payType").getAsInt() != 1 || !payment.get("paid").getAsBoolean()) continue;
            if (order.get("orderStatus").getAsInt() == 1) {
                order.addProperty("orderStatus", 2);
                order.addProperty("payTime", System.currentTimeMillis());
                order.addProperty("payType", 1);
                order.add("payNo", payment.get("payNo"));
            }
            return ok(new com.google.gson.JsonPrimitive(true));
        }
        return ok(new com.google.gson.JsonPrimitive(false));
    }

    // ---- purchases, orders and gifts: methods ----

}
