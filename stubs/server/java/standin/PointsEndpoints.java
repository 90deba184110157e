/*
 * Stand-in server, home tab and points area: followed and bound cards, point accounts, messages,
 * points-to-cash sale orders, the gold wallet and its records, on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class PointsEndpoints {

    private final StandInServer server;

    PointsEndpoints(StandInServer server) {
        this.server = server;

        // home tab, cards, follows, point accounts and messages

        // points-to-cash, gold wallet and records
        server.on("/user/addUserClick", this::addUserClick);
        server.on("/goods/addGoodsOrderForStock", this::addSellOrder);
        server.on("/user/getAvailableAndFreeze", p -> ok(goldWallet(p.get("userId"))));
        server.on("/task/getUserScoreList", this::goldRecords);
        server.on("/user/withDrawCash", this::withDrawCash);
        server.on("/user/getWithdrawCashInfoById", this::withdrawal);
        server.on("/order/getExchangeList", this::exchangeOrders);
        server.on("/user/bountyDetail", p -> ok(pageOfTen(ownedBy("bounties", p.get("userId"), null), p)));
    }

    // ---- home tab, cards, follows, point accounts and messages: methods ----


    // ---- points-to-cash, gold wallet and records: methods ----

    private static final int RECORDS_PAGE = 10;

    /** The bound Alipay account of the user, or null (payAccount missing, null, or without an account). */
    static JsonObject payAccount(JsonObject user) {
        if (!user.has("payAccount") || !user.get("payAccount").isJsonObject()) return null;
        JsonObject account = user.getAsJsonObject("payAccount");
        return string(account, "account") == null || string(account, "account").isEmpty() ? null : account;
    }

    /** Logs a tap on a product, activity or points goods (category 1, 2, 5) for the user and device. */
    private JsonObject addUserClick(Map<String, String> p) {
        JsonObject click = new JsonObject();
        for (String key : new String[]{"userId", "referenceId", "category", "deviceId"}) click.addProperty(key, p.get(key));
        stateList("userClicks").add(click);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * Puts a points goods (goodsType 2, by its id: specId) on sale for the user at its buy price: codes
     * ("A,B" or one) or a picture (Base64 imgStr, with the text decoded from it), valid until endTime.
     */
    private JsonObject addSellOrder(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        JsonObject goods = null;
        for (JsonElement g : server.filter("goods", "id", p.get("specId"))) goods = g.getAsJsonObject();
        if (goods == null) return fail("商品不存在");
        String code = p.get("code");
        String image = p.get("imgStr");
        if ((code == null || code.replace(",", "").trim().isEmpty()) && (image == null || image.isEmpty())) return fail("请填写卡密");
        String endTime = p.get("endTime");
        try {
            if (new SimpleDateFormat("yyyy-MM-dd").parse(endTime).getTime() + 86_400_000L < System.currentTimeMillis()) return fail("卡密已过期");
        } catch (ParseException | NullPointerException e) {
            return fail("请选择有效期");
        }
        JsonArray orders = stateList("sellOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.addProperty("orderno", "S" + System.currentTimeMillis() + orders.size());
        order.addProperty("userId", Integer.parseInt(p.get("userId")));
        order.addProperty("specId", goods.get("id").getAsInt());
        order.add("goodsName", goods.get("goodsName"));
        order.add("specName", goods.get("specialname"));
        order.addProperty("type", p.get("type"));
        if (code != null) {
            String[] codes = code.split(",", 2);
            order.addProperty("code1", codes[0]);
            order.addProperty("code2", codes.length > 1 ? codes[1] : null);
        } else {
            order.addProperty("imgStr", image);
            order.addProperty("qrcodetext", p.get("qrcodetext"));
        }
        order.addProperty("productEndtime", endTime);
        order.add("price", goods.get("buyprice"));
        order.addProperty("orderStatus", 1);
        order.addProperty("inserttime", System.currentTimeMillis());
        orders.add(order);
        return ok(JsonNull.INSTANCE);
    }

    /** The user's gold: usable and frozen (being bought back), as ArrivalIntegralBean reads it. */
    private JsonObject goldWallet(String userId) {
        for (JsonElement w : stateList("goldWallets")) {
            if (w.getAsJsonObject().get("userId").getAsString().equals(userId)) return w.getAsJsonObject();
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", Integer.parseInt(userId));
        wallet.addProperty("canUsePoint", 0);
        wallet.addProperty("frozenPoint", 0);
        stateList("goldWallets").add(wallet);
        return wallet;
    }

    /** A page of the user's gold records of one tab (type 1: in, 2: out), newest first. */
    private JsonObject goldRecords(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        return ok(pageOfTen(newestFirst(ownedBy("goldRecords", p.get("userId"), p.get("type"))), p));
    }

    /**
     * Sells gold back to the platform, paid to the bound Alipay account: the coins leave the usable
     * balance and stay frozen until paid; a buy-back (amountType 4) record goes to the "out" tab.
     */
    private JsonObject withDrawCash(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        JsonObject account = payAccount(server.user(p.get("userId")));
        if (account == null) return fail("请先绑定支付宝账号");
        int coin = Integer.parseInt(p.get("coin"));
        JsonObject wallet = goldWallet(p.get("userId"));
        if (coin <= 0 || coin > wallet.get("canUsePoint").getAsInt()) return fail("可转出金币不足");
        wallet.addProperty("canUsePoint", wallet.get("canUsePoint").getAsInt() - coin);
        wallet.addProperty("frozenPoint", wallet.get("frozenPoint").getAsInt() + coin);
        long now = System.currentTimeMillis();
        JsonArray withdrawals = stateList("goldWithdrawals");
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("id", withdrawals.size() + 1);
        withdrawal.addProperty("userId", Integer.parseInt(p.get("userId")));
        withdrawal.addProperty("insertTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        withdrawal.add("account", account.get("account"));
        withdrawal.addProperty("transferNo", "");
        withdrawal.addProperty("transferTime", "");
        withdrawal.addProperty("money", coin / server.data.get("goldPerYuan").getAsDouble());
        withdrawal.addProperty("coin", coin);
        withdrawals.add(withdrawal);
        JsonObject record = new JsonObject();
        record.add("userId", withdrawal.get("userId"));
        record.addProperty("type", "2");
        record.addProperty("amountType", 4);
        record.add("orderId", withdrawal.get("id"));
        record.addProperty("amountName", "金币回购");
        record.addProperty("insertTime", now);
        record.addProperty("money", coin);
        stateList("goldRecords").add(record);
        return ok(JsonNull.INSTANCE);
    }

    /** One of the user's buy-backs; the app signs this request with the buy-back's id in place of the user id. */
    private JsonObject withdrawal(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("id"))) return fail("1014");
        for (JsonElement w : ownedBy("goldWithdrawals", p.get("userId"), null)) {
            if (w.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return ok(w);
        }
        return fail("记录不存在");
    }

    /** A page of the user's exchange orders, as OrderBean reads them. */
    private JsonObject exchangeOrders(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        return ok(pageOfTen(ownedBy("exchangeOrders", p.get("userId"), null), p));
    }

    /** The items of a list in the state that belong to the user (and have the type, when given). */
    private JsonArray ownedBy(String name, String userId, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement item : stateList(name)) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId) && (type == null || type.equals(string(o, "type")))) found.add(o);
        }
        return found;
    }

    private static JsonArray newestFirst(JsonArray items) {
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("insertTime").getAsLong(), a.getAsJsonObject().get("insertTime").getAsLong()));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    /** The page that the request's pageNo names (ten a page, from 1). */
    private static JsonArray pageOfTen(JsonArray items, Map<String, String> p) {
        int pageNo = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * RECORDS_PAGE; i < Math.min(items.size(), pageNo * RECORDS_PAGE); i++) result.add(items.get(i));
        return result;
    }

    /** A list in the state, made empty when the data has none yet. */
    private JsonArray stateList(String name) {
        if (!server.data.has(name)) server.data.add(name, new JsonArray());
        return server.data.getAsJsonArray(name);
    }

}
