/*
 * Stand-in server, buy area: want-buy tab, buying and coupons; purchases, orders and gifts; on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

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

    private JsonArray orders() {
        if (!server.data.has("buyOrders")) server.data.add("buyOrders", new JsonArray());
        return server.data.getAsJsonArray("buyOrders");
    }

    private JsonObject order(String id) {
        for (JsonElement o : orders()) {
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
        for (JsonElement o : orders()) if (pass.test(o.getAsJsonObject())) found.add(o.getAsJsonObject());
        found.sort(Comparator.comparingLong((JsonObject o) -> o.has("inserttime") ? o.get("inserttime").getAsLong() : 0).reversed());
        int page = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) result.add(bean(found.get(i)));
        return result;
    }

    /** The user's buy orders by the tab's orderStatus: "2" all but cancelled, "3" usable, "4" after-sale, "1" unpaid. */
    private JsonObject orderList(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        String tab = p.get("orderStatus");
        return ok(page(p, o -> {
            if (!o.get("userId").getAsString().equals(p.get("userId"))) return false;
            int status = status(o);
            if ("1".equals(tab)) return status == 1;
            if ("3".equals(tab)) return status == 2 && intOf(o, "hasUsed") == 0 && intOf(o, "giftstatus") != 1;
            if ("4".equals(tab)) return status == 5 || status == 6;
            return status != 0;
        }));
    }

    private JsonObject ordersForPay(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        return ok(page(p, o -> o.get("userId").getAsString().equals(p.get("userId")) && status(o) == 1));
    }

    /** What is still to pay for an unpaid order, found by its number (and id, when sent). */
    private JsonObject orderInfoForPay(Map<String, String> p) {
        for (JsonElement e : orders()) {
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
        for (JsonElement e : orders()) {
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

    /** Withdraws an after-sale request: the order takes back its status; result 3 (the usable tab) when it is usable again. */
    private JsonObject cancelAfterSale(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p, p.get("orderId"));
        if (order == null || status(order) != 5) return fail("没有待审核的售后申请");
        int before = intOf(order, "statusBeforeAfterSale");
        order.addProperty("orderStatus", before);
        order.remove("statusBeforeAfterSale");
        order.addProperty("operRemark", "");
        return ok(new JsonPrimitive(before == 2 ? 3 : 2));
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

    private JsonArray cardOrders() {
        if (!server.data.has("cardOrders")) server.data.add("cardOrders", new JsonArray());
        return server.data.getAsJsonArray("cardOrders");
    }

    private static boolean oldSigned(Map<String, String> p) {
        return EncryptUtils.encrypt(p.get("userId") + FragmentActivity.hashCodes[Integer.parseInt(p.get("index"))]).equals(p.get("sign"));
    }

    /** The user's card orders ten a page, newest first: all of them, or (giftType 1) the gifts sent, by orderStatus when sent, or (2) received. */
    private JsonObject cardOrderList(Map<String, String> p) {
        if (!oldSigned(p)) return fail("1014");
        String me = p.get("userId");
        String giftType = p.get("giftType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : cardOrders()) {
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
        for (JsonElement e : cardOrders()) {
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
