/*
 * Stand-in server, sell area: want-sell tab, goods for sale and the sale form; my sales, withdraw and cooperation; on StandInServer.data.
 *
 * A sale order (data.sellOrders, made by /goods/addGoodsOrderForStock in PointsEndpoints) has one of the
 * statuses: 1 on sale (its price is the user's pending income), 3 or 7 sold and paid to the user's Alipay
 * account (income; with trodeAccount, payNo, payTime), 4 taken down by the user, 5 or 6 in after-sale. The
 * tabs of "my sales" ask for 1 on sale, 2 sold, 3 taken down, 4 after-sale.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SellEndpoints {

    private final StandInServer server;

    SellEndpoints(StandInServer server) {
        this.server = server;

        // want-sell tab, goods for sale and the sale form
        server.on("/goods/getmakemoneyMsg", p -> ok(makeMoneyMessages()));
        // a path shared with the order confirmation's totals (which name a batch: specId): those go on to the endpoint served before
        StandInServer.Endpoint totals = server.served("/goods/getOrderMoneyTotalBy");
        server.on("/goods/getOrderMoneyTotalBy", p -> totals == null || p.get("specId") == null ? moneyTotal(p) : totals.answer(p));

        // my sales, withdraw and cooperation
        // paths shared with the purchase orders: requests that aren't about a sale order go on to the endpoint served before, if any
        StandInServer.Endpoint orders = server.served("/goods/getOrderList");
        server.on("/goods/getOrderList", p -> orders == null || "1".equals(p.get("orderType")) ? sellOrders(p) : orders.answer(p));
        StandInServer.Endpoint oper = server.served("/goods/userOrderOper");
        server.on("/goods/userOrderOper", p -> oper == null || "2".equals(p.get("operType")) ? takeDown(p) : oper.answer(p));
        StandInServer.Endpoint order = server.served("/goods/getMyOrder");
        server.on("/goods/getMyOrder", p -> order == null || ownOrder(p.get("userId"), p.get("id")) != null ? sellOrder(p) : order.answer(p));
        StandInServer.Endpoint value = server.served("/goods/getOrderValue");
        server.on("/goods/getOrderValue", p -> value == null || ownOrder(p.get("userId"), p.get("orderId")) != null ? sellOrderPicture(p) : value.answer(p));
    }

    // ---- want-sell tab, goods for sale and the sale form: methods ----

    /** The marquee: what users sold lately (newest first, five at most), then the platform's own messages. */
    private JsonArray makeMoneyMessages() {
        JsonArray messages = new JsonArray();
        JsonArray orders = server.data.getAsJsonArray("sellOrders");
        for (int i = orders.size() - 1; i >= 0 && messages.size() < 5; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (!sold(order)) continue;
            String phone = string(server.user(order.get("userId").getAsString()), "phone");
            String who = phone == null || phone.length() < 11 ? "用户" : phone.substring(0, 3) + "****" + phone.substring(7);
            messages.add(message(who + "出售了" + order.get("goodsName").getAsString() + "，入账" + order.get("price").getAsDouble() + "元"));
        }
        for (JsonElement m : server.data.getAsJsonArray("makeMoneyMessages")) messages.add(m);
        return messages;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static boolean sold(JsonObject order) {
        int status = order.get("orderStatus").getAsInt();
        return status == 3 || status == 7;
    }

    /** The user's wallet (WalletBeann): income from sold orders and pending income from the orders on sale. */
    private JsonObject moneyTotal(Map<String, String> p) {
        double income = 0, pending = 0;
        for (JsonElement e : server.filter("sellOrders", "userId", p.get("userId"))) {
            JsonObject order = e.getAsJsonObject();
            if (sold(order)) income += order.get("price").getAsDouble();
            else if (order.get("orderStatus").getAsInt() == 1) pending += order.get("price").getAsDouble();
        }
        JsonObject result = new JsonObject();
        result.addProperty("incomeMoney", Math.round(income * 100) / 100.0);
        result.addProperty("uncomeMoney", Math.round(pending * 100) / 100.0);
        return ok(result);
    }

    /** What a sale order sells, by its specId: a points goods (goodsType 2) or else a spec of a goods for sale; null for none. */
    static JsonObject sold(StandInServer server, String specId) {
        for (JsonElement g : server.filter("goods", "id", specId)) return g.getAsJsonObject();
        return spec(server, specId);
    }

    /** A spec of a goods for sale (goodsType 1) by its id, with its goods' name and image; null for none. */
    static JsonObject spec(StandInServer server, String specId) {
        for (JsonElement g : server.filter("goods", "goodsType", "1")) {
            JsonObject goods = g.getAsJsonObject();
            for (JsonElement s : goods.getAsJsonArray("goodsInfoIntegralList")) {
                if (!s.getAsJsonObject().get("id").getAsString().equals(specId)) continue;
                JsonObject spec = s.getAsJsonObject().deepCopy();
                spec.add("goodsName", goods.get("goodsName"));
                spec.add("goodsImage", goods.get("goodsImage"));
                return spec;
            }
        }
        return null;
    }


    // ---- my sales, withdraw and cooperation: methods ----

    /** The user's sale order with this id, or null. */
    private JsonObject ownOrder(String userId, String id) {
        for (JsonElement e : server.filter("sellOrders", "userId", userId)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The statuses of the orders that a tab of "my sales" lists. */
    private static List<Integer> tab(String orderStatus) {
        List<Integer> statuses = new ArrayList<>();
        switch (String.valueOf(orderStatus)) {
            case "1": statuses.add(1); break;
            case "2": statuses.add(3); statuses.add(7); break;
            case "3": statuses.add(4); break;
            case "4": statuses.add(5); statuses.add(6); break;
            default: break;
        }
        return statuses;
    }

    /** A page (ten, newest first) of the user's sale orders (orderType 1) of one tab, as UserSellBean reads them; two-step signed. */
    private JsonObject sellOrders(Map<String, String> p) {
        if (!"1".equals(p.get("orderType"))) return fail("1014");
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        List<Integer> statuses = tab(p.get("orderStatus"));
        JsonArray found = new JsonArray();
        JsonArray orders = server.filter("sellOrders", "userId", p.get("userId"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (!statuses.contains(order.get("orderStatus").getAsInt())) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "orderno", "goodsName", "goodsImage", "specName", "orderStatus", "inserttime", "payTime"}) item.add(key, order.get(key));
            item.addProperty("num", 1);
            item.add("payPrice", order.get("price"));
            item.addProperty("operRemark", "有效期至" + order.get("productEndtime").getAsString());
            found.add(item);
        }
        return ok(StandInServer.page(found, p));
    }

    /** Takes an order on sale down (operType 2), signed with the order's id. */
    private JsonObject takeDown(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("id"))) return fail("1014");
        JsonObject order = ownOrder(p.get("userId"), p.get("id"));
        if (order == null || !"2".equals(p.get("operType"))) return fail("订单不存在");
        if (order.get("orderStatus").getAsInt() != 1) return fail("该订单不能下架");
        order.addProperty("orderStatus", 4);
        return ok(JsonNull.INSTANCE);
    }

    /** One of the user's sale orders as UserBuyDetailBea reads it (codes: the names of those it has, and the values "a,b" or one); signed with its id. */
    private JsonObject sellOrder(Map<String, String> p) throws ParseException {
        if (!server.signedTwice(p, p.get("id"))) return fail("1014");
        JsonObject order = ownOrder(p.get("userId"), p.get("id"));
        if (order == null) return fail("订单不存在");
        JsonObject spec = sold(server, order.get("specId").getAsString());
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"id", "orderno", "goodsName", "goodsImage", "specName", "orderStatus", "inserttime", "price"}) detail.add(key, order.get(key));
        detail.addProperty("num", 1);
        detail.add("payPrice", order.get("price"));
        detail.addProperty("productEndtime", new SimpleDateFormat("yyyy-MM-dd").parse(order.get("productEndtime").getAsString()).getTime());
        boolean picture = string(order, "imgStr") != null;
        detail.addProperty("goodsType", picture ? 2 : 1);
        if (!picture) {
            String code1 = string(order, "code1"), code2 = string(order, "code2");
            detail.addProperty("code1", code1 == null ? "" : spec == null ? "兑换码" : string(spec, "codename1"));
            detail.addProperty("code2", code2 == null ? "" : spec == null ? "卡号" : string(spec, "codename2"));
            detail.addProperty("goodsValue", code1 == null ? code2 : code2 == null ? code1 : code1 + "," + code2);
        }
        if (sold(order)) {
            detail.add("trodeAccount", order.get("trodeAccount"));
            detail.add("payNo", order.get("payNo"));
            detail.add("payTime", order.get("payTime"));
        }
        return ok(detail);
    }

    /** The picture (Base64) of a sale order sold by its code picture; signed with the order's id. */
    private JsonObject sellOrderPicture(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("orderId"))) return fail("1014");
        JsonObject order = ownOrder(p.get("userId"), p.get("orderId"));
        if (order == null || string(order, "imgStr") == null) return fail("订单不存在");
        return ok(new JsonPrimitive(string(order, "imgStr")));
    }
}
