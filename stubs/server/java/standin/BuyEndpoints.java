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
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melmera.reward.activity.FragmentActivity;
import com.melmera.reward.utils.EncryptUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
        server.on("/goods/getOrderList", this::orderList);
        server.on("/goods/getOrderListForPay", this::ordersForPay);
        server.on("/goods/getOrderInfoForPay", this::orderInfoForPay);
        server.on("/goods/getMyOrder", this::myOrder);
        server.on("/goods/getOrderValue", this::orderValue);
        server.on("/goods/userOrderOper", this::userOrderOper);
        server.on("/goods/cancelOrderByNo", this::cancelOrderByNo);
        server.on("/goods/addaftersaleInfo", this::addAfterSale);
        server.on("/goods/cancelAftersale", this::cancelAfterSale);
        server.on("/goods/shareOrderReward", this::shareOrderReward);
        server.on("/goods/updateBuyOrderUsed", this::updateBuyOrderUsed);
        server.on("/goods/giveOrder2Other", this::giveOrder);
        server.on("/goods/cancelOrderGiven", this::cancelOrderGiven);
        server.on("/goods/goodsgiftReceive", this::receiveGift);
        server.on("/goods/getOrderListForReceive", p -> giftList(p, true));
        server.on("/goods/getOrderListForGive", p -> giftList(p, false));
        // the older card orders (OrderBean): my orders, gift orders sent and received
        server.on("/order/getList", this::cardOrderList);
        server.on("/order/cancleOrder", p -> cardOrderOper(p, 1, "已付款的订单不能取消"));
        server.on("/order/delOrder", p -> cardOrderOper(p, -2, "该订单不能删除"));
        server.on("/order/shareUpdate", this::cardOrderGive);
    }

    // ---- want-buy tab, buying and coupons: methods ----

    /** The goods (any type) with this id, or null. */
    private JsonObject goodsById(String id) {
        JsonArray found = server.filter("goods", "id", id);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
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
            server.link(banner, "referenceUrl");
            result.add(banner);
        }
        return result;
    }

    /** "Tell me when it is in stock" (messageType 1) for a goods: kept once per user and goods; two-step signed. */
    private JsonObject addMessageRemind(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        if (goodsById(p.get("messageId")) == null) return fail("商品不存在");
        server.list("messageReminds");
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
        server.list("messageReminds").add(remind);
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
        for (JsonElement w : server.list("goldWallets")) {
            if (w.getAsJsonObject().get("userId").getAsString().equals(userId)) return w.getAsJsonObject();
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", Integer.parseInt(userId));
        wallet.addProperty("canUsePoint", 0);
        wallet.addProperty("frozenPoint", 0);
        server.list("goldWallets").add(wallet);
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

        JsonArray orders = server.list("buyOrders");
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
        order.addProperty("code1", "兑换码");   // the codes' captions; their values in goodsValue
        order.addProperty("code2", "卡号");
        order.addProperty("goodsValue", "RC" + orderNo.substring(orderNo.length() - 8) + "," + String.format("%06d", random.nextInt(1_000_000)));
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
        server.list("buyOrders");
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
        server.list("payOrders").add(payment);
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
        server.list("payOrders");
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

    /*
     * A buy order in data "buyOrders" holds the fields that UserSellBean and UserBuyDetailBea read
     * (id, goodsName, goodsImage, specName, num, price, marketPrice, payPrice, orderStatus, giftstatus,
     * hasUsed, warningTime, code1, code2, goodsValue, usedInfo ...) under their names, its owner in
     * "userId" and its number in "orderNo" (answered as the beans' "orderno" as well).
     * orderStatus: 0 cancelled, 1 unpaid (warningTime = deadline ms), 2 paid and usable, 3/7 finished,
     * 5 after-sale asked, 6 refunded. giftstatus: 2 can be given, 3 offered as a gift (giveSign kept),
     * 1 taken by the receiver (kept in "receiverId"; the order stays in the giver's lists, flagged as given).
     */


    private JsonObject order(String id) {
        for (JsonElement o : server.list("buyOrders")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        }
        return null;
    }

    /** The user's own order with this id, or null. */
    private JsonObject ownOrder(Map<String, String> p, String id) {
        JsonObject order = id == null ? null : order(id);
        return order != null && order.get("userId").getAsString().equals(p.get("userId")) ? order : null;
    }

    private static int status(JsonObject order) {
        return order.get("orderStatus").getAsInt();
    }

    private static int intOf(JsonObject order, String key) {
        return order.has(key) && !order.get(key).isJsonNull() ? order.get(key).getAsInt() : 0;
    }

    /** The order as the beans read it. */
    private static JsonObject bean(JsonObject order) {
        JsonObject bean = order.deepCopy();
        bean.remove("giveSign");
        if (order.has("orderNo")) bean.add("orderno", order.get("orderNo"));
        return bean;
    }

    /** Page pageNo (ten a page, newest first) of the orders that pass. */
    private JsonArray page(Map<String, String> p, java.util.function.Predicate<JsonObject> pass) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement o : server.list("buyOrders")) if (pass.test(o.getAsJsonObject())) found.add(o.getAsJsonObject());
        found.sort(Comparator.comparingLong((JsonObject o) -> o.has("inserttime") ? o.get("inserttime").getAsLong() : 0).reversed());
        int page = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) result.add(bean(found.get(i)));
        return result;
    }

    /**
     * The user's buy orders by the tab's orderStatus: "2" the paid ones still to use (status 2, not marked used, not
     * taken by a gift's receiver), "3" the used ones (finished, status 3 or 7, marked used, or taken by a gift's
     * receiver), "4" after-sale, "1" unpaid.
     */
    private JsonObject orderList(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        String tab = p.get("orderStatus");
        return ok(page(p, o -> {
            if (!o.get("userId").getAsString().equals(p.get("userId"))) return false;
            int status = status(o);
            if ("1".equals(tab)) return status == 1;
            if ("2".equals(tab)) return toUse(o);
            if ("3".equals(tab)) return status == 3 || status == 7 || intOf(o, "hasUsed") == 1 || intOf(o, "giftstatus") == 1;
            if ("4".equals(tab)) return status == 5 || status == 6;
            return status != 0;
        }));
    }

    /** Whether the order is paid and still to use: status 2, not marked used, not taken by a gift's receiver. */
    static boolean toUse(JsonObject order) {
        return status(order) == 2 && intOf(order, "hasUsed") == 0 && intOf(order, "giftstatus") != 1;
    }

    private JsonObject ordersForPay(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        return ok(page(p, o -> o.get("userId").getAsString().equals(p.get("userId")) && status(o) == 1));
    }

    /** What is still to pay for an unpaid order, found by its number (and id, when sent). */
    private JsonObject orderInfoForPay(Map<String, String> p) {
        for (JsonElement e : server.list("buyOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (p.get("orderNo") == null || !p.get("orderNo").equals(StandInServer.string(o, "orderNo"))) continue;
            if (p.get("id") != null && !o.get("id").getAsString().equals(p.get("id"))) continue;
            if (status(o) != 1) return fail("订单状态已改变");
            JsonObject result = new JsonObject();
            result.addProperty("deduPoint", intOf(o, "deductionPoint"));
            result.add("deduPrice", o.has("deductionPrice") ? o.get("deductionPrice") : new JsonPrimitive(0));
            result.add("payPrice", o.get("payPrice"));
            return ok(result);
        }
        return fail("订单不存在");
    }

    /** The order with this id if it is the user's own or a gift the user received, or null. */
    private JsonObject seenOrder(Map<String, String> p, String id) {
        JsonObject order = id == null ? null : order(id);
        return order != null && (order.get("userId").getAsString().equals(p.get("userId"))
                || p.get("userId").equals(StandInServer.string(order, "receiverId"))) ? order : null;
    }

    /** One order's detail, for its owner or for the receiver of the gift. */
    private JsonObject myOrder(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("id"))) return fail("1014");
        JsonObject order = seenOrder(p, p.get("id"));
        if (order == null) return fail("订单不存在");
        return ok(bean(order));
    }

    /** The order's QR voucher (its goodsValue) as a Base64 PNG. */
    private JsonObject orderValue(Map<String, String> p) throws Exception {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = seenOrder(p, p.get("orderId"));
        if (order == null) return fail("订单不存在");
        BitMatrix matrix = new QRCodeWriter().encode(order.get("goodsValue").getAsString(), BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return ok(new JsonPrimitive(Base64.getEncoder().encodeToString(png.toByteArray())));
    }

    /** operType 1: the owner cancels an unpaid order. */
    private JsonObject userOrderOper(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("id"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("id"));
        if (order == null || !"1".equals(p.get("operType"))) return fail("订单不存在");
        if (status(order) != 1) return fail("订单已支付或已取消，无法取消");
        order.addProperty("orderStatus", 0);
        return ok(JsonNull.INSTANCE);
    }

    /** The owner cancels an unpaid order by its number (signed with the user's id only); 1025: no longer unpaid. */
    private JsonObject cancelOrderByNo(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        for (JsonElement e : server.list("buyOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (p.get("orderno") != null && p.get("orderno").equals(StandInServer.string(o, "orderNo")) && o.get("userId").getAsString().equals(p.get("userId"))) {
                if (status(o) != 1) return fail("1025");
                o.addProperty("orderStatus", 0);
                return ok(JsonNull.INSTANCE);
            }
        }
        return fail("1014");
    }

    /** An after-sale request with its reason for a paid order (or a finished one still under shelltag 1). */
    private JsonObject addAfterSale(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null) return fail("订单不存在");
        if (p.get("reason") == null || p.get("reason").trim().isEmpty()) return fail("请选择售后原因");
        if (!(status(order) == 2 || (status(order) == 3 && "1".equals(StandInServer.string(order, "shelltag"))))) return fail("该订单不能申请售后");
        order.addProperty("statusBeforeAfterSale", status(order));
        order.addProperty("orderStatus", 5);
        order.addProperty("afterSaleReason", p.get("reason"));
        order.addProperty("afterSaleRemark", p.getOrDefault("remark", ""));
        order.addProperty("operRemark", "售后审核中：" + p.get("reason"));
        return ok(JsonNull.INSTANCE);
    }

    /** Withdraws an after-sale request: the order takes back its status; result the tab it is in again, 2 (to use) or 3 (used). */
    private JsonObject cancelAfterSale(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null || status(order) != 5) return fail("没有待审核的售后申请");
        int before = intOf(order, "statusBeforeAfterSale");
        order.addProperty("orderStatus", before);
        order.remove("statusBeforeAfterSale");
        order.addProperty("operRemark", "");
        return ok(new JsonPrimitive(toUse(order) ? 2 : 3));
    }

    /** The reward for sharing a finished order, once: ten gold coins into the user's gold wallet, with its record. */
    private JsonObject shareOrderReward(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null || intOf(order, "canShare") != 1) return fail("该订单已分享过");
        order.addProperty("canShare", 0);
        JsonObject wallet = null;
        for (JsonElement w : server.data.getAsJsonArray("goldWallets")) {
            if (w.getAsJsonObject().get("userId").getAsString().equals(p.get("userId"))) wallet = w.getAsJsonObject();
        }
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("userId", Integer.parseInt(p.get("userId")));
            wallet.addProperty("frozenPoint", 0);
            server.data.getAsJsonArray("goldWallets").add(wallet);
        }
        wallet.addProperty("canUsePoint", intOf(wallet, "canUsePoint") + 10);
        JsonObject record = new JsonObject();
        record.addProperty("userId", Integer.parseInt(p.get("userId")));
        record.addProperty("type", "1");
        record.addProperty("amountType", 1);
        record.add("orderId", order.get("id"));
        record.addProperty("amountName", "分享订单奖励");
        record.addProperty("insertTime", System.currentTimeMillis());
        record.addProperty("money", 10);
        server.data.getAsJsonArray("goldRecords").add(record);
        return ok(new JsonPrimitive("分享成功，获得10金币"));
    }

    /** Marks the order (own or a received gift) used (isUsed 1) or not; un-using answers the order's giftstatus. */
    private JsonObject updateBuyOrderUsed(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("id"))) return fail("1014");
        JsonObject order = seenOrder(p, p.get("id"));
        if (order == null) return fail("订单不存在");
        order.addProperty("hasUsed", "1".equals(p.get("isUsed")) ? 1 : 0);
        return ok("1".equals(p.get("isUsed")) ? JsonNull.INSTANCE : new JsonPrimitive(intOf(order, "giftstatus")));
    }

    /** Offers a usable, unused order as a gift under the giveSign that the QR link is signed with. */
    private JsonObject giveOrder(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null || status(order) != 2 || intOf(order, "hasUsed") != 0 || intOf(order, "giftstatus") != 2) return fail("该订单不能赠送");
        order.addProperty("giftstatus", 3);
        order.addProperty("giveSign", p.get("giveSign"));
        order.addProperty("giftSendtime", System.currentTimeMillis());
        return ok(JsonNull.INSTANCE);
    }

    /** Takes back a gift not yet received. */
    private JsonObject cancelOrderGiven(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null || intOf(order, "giftstatus") != 3) return fail("礼物已被领取或未赠送");
        order.addProperty("giftstatus", 2);
        order.remove("giveSign");
        order.addProperty("giftSendtime", 0);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * The gift link of the QR code (userId, orderId, sign = lower(encrypt(userId + orderId + giveSign)))
     * taken by the receiver with their phone: the gift is the receiver's, given in the giver's lists.
     */
    private JsonObject receiveGift(Map<String, String> p) {
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null || intOf(order, "giftstatus") != 3
                || !EncryptUtils.encrypt(p.get("userId") + p.get("orderId") + order.get("giveSign").getAsString()).toLowerCase().equals(p.get("sign"))) {
            return fail("礼物已失效");
        }
        JsonObject receiver = null;
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (p.get("phone") != null && p.get("phone").equals(StandInServer.string(u.getAsJsonObject(), "phone"))) receiver = u.getAsJsonObject();
        }
        if (receiver == null) return fail("该手机号未注册");
        if (receiver.get("userId").getAsString().equals(p.get("userId"))) return fail("不能领取自己赠送的礼物");
        order.addProperty("loginName", StandInServer.string(server.user(p.get("userId")), "phone"));
        order.addProperty("receiverId", receiver.get("userId").getAsString());
        order.addProperty("giftstatus", 1);
        order.addProperty("giftreceivePhone", p.get("phone"));
        order.addProperty("giftreceiveTime", System.currentTimeMillis());
        order.remove("giveSign");
        return ok(JsonNull.INSTANCE);
    }

    /** Gifts the user received, or gave away and were received, ten a page. */
    private JsonObject giftList(Map<String, String> p, boolean received) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        return ok(page(p, o -> StandInServer.string(o, "receiverId") != null && (received
                ? p.get("userId").equals(StandInServer.string(o, "receiverId"))
                : o.get("userId").getAsString().equals(p.get("userId")))));
    }

    /*
     * The older card orders in data "cardOrders": the fields of OrderBean (ownOrderNo, name, imgUrl,
     * createTime, orderStatus 0 cancelled / 1 unpaid / 2 on the way / 3 to give / 4 done / 5 re-issued /
     * 6 refunded / -1 failed, paymentPrice, paymentNum, paymentWay, cardNo, cardCode, userule, buyUrl,
     * payUrl, giveNoName, leaveMessage, receivePhone, receiveTime), the buyer in "userId", "gift" true
     * for an order bought to give, the receiver in "receiverId", "deleted" once deleted. Requests are
     * signed the old way: sign = encrypt(userId + key of index).
     */


    private static boolean oldSigned(Map<String, String> p) {
        return EncryptUtils.encrypt(p.get("userId") + FragmentActivity.hashCodes[Integer.parseInt(p.get("index"))]).equals(p.get("sign"));
    }

    /** The user's card orders ten a page, newest first: all of them, or (giftType 1) the gifts sent, by orderStatus when sent, or (2) received. */
    private JsonObject cardOrderList(Map<String, String> p) {
        if (!oldSigned(p)) return fail("1014");
        String me = p.get("userId");
        String giftType = p.get("giftType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("cardOrders")) {
            JsonObject o = e.getAsJsonObject();
            boolean pass;
            if ("2".equals(giftType)) {
                pass = me.equals(StandInServer.string(o, "receiverId"));
            } else {
                pass = me.equals(o.get("userId").getAsString()) && !(o.has("deleted") && o.get("deleted").getAsBoolean())
                        && (!"1".equals(giftType) || (o.has("gift") && o.get("gift").getAsBoolean()))
                        && (p.get("orderStatus") == null || p.get("orderStatus").equals(o.get("orderStatus").getAsString()));
            }
            if (pass) found.add(o);
        }
        found.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        int page = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) result.add(found.get(i));
        return ok(result);
    }

    private JsonObject cardOrder(Map<String, String> p) {
        for (JsonElement e : server.list("cardOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ownOrderNo").getAsString().equals(p.get("ownOrderNo")) && o.get("userId").getAsString().equals(p.get("userId"))) return o;
        }
        return null;
    }

    /** Cancels an unpaid card order (from 1 to 0), or (-2) deletes a cancelled, done, re-issued or refunded one. */
    private JsonObject cardOrderOper(Map<String, String> p, int oper, String refused) {
        if (!oldSigned(p)) return fail("1014");
        JsonObject order = cardOrder(p);
        if (order == null) return fail("订单不存在");
        int status = order.get("orderStatus").getAsInt();
        if (oper == 1) {
            if (status != 1) return fail(refused);
            order.addProperty("orderStatus", 0);
        } else {
            if (!(status == 0 || status == 4 || status == 5 || status == 6)) return fail(refused);
            order.addProperty("deleted", true);
        }
        return ok(JsonNull.INSTANCE);
    }

    /** Registers a to-give card order as a gift with the giver's message; answers the link the friend takes it with. */
    private JsonObject cardOrderGive(Map<String, String> p) {
        if (!oldSigned(p)) return fail("1014");
        JsonObject order = cardOrder(p);
        if (order == null || order.get("orderStatus").getAsInt() != 3) return fail("该订单不能赠送");
        order.addProperty("leaveMessage", p.getOrDefault("leaveMessage", ""));
        order.addProperty("giveNoName", StandInServer.string(server.user(p.get("userId")), "chName"));
        return ok(new JsonPrimitive(server.baseUrl() + "/order/gift?ownOrderNo=" + order.get("ownOrderNo").getAsString()));
    }
}
