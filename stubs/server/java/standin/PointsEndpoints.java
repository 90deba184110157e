/*
 * Stand-in server, home tab and points area: followed and bound cards, point accounts, messages,
 * points-to-cash sale orders, the gold wallet and its records, on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.signed;
import static standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointsEndpoints {

    private final StandInServer server;

    PointsEndpoints(StandInServer server) {
        this.server = server;

        // home tab, cards, follows, point accounts and messages
        server.on("/user/getAllCardByUserId", this::userCardList);
        server.on("/user/compareAllUser", this::compareAllUser);
        server.on("/user/delAttentionCard", p -> removeUserCard(p, true));
        server.on("/user/delBindCard", p -> removeUserCard(p, false));
        server.on("/user/getAllCardWithCardName", this::cardsByType);
        server.on("/user/attentionCard", this::followCards);
        server.on("/message/getMessageListByType", this::messageList);
        server.on("/userCard/getJFexchangeList", p -> ok(withLinks(server.filter("pointExchanges", "cardId", p.get("cardId")))));
        server.on("/information/getList", p -> ok(withLinks(page(server.filter("information", "cardId", p.get("cardId")), p))));
        server.on("/userAttention/getActivityAttention", p -> ok(withLinks(page(attentions(p.get("userId"), 2), p))));
        server.on("/userAttention/getProductAttention", p -> ok(withLinks(page(attentions(p.get("userId"), 1), p))));
        server.on("/userAttention/addUserAttention", this::follow);
        server.on("/userAttention/delUserAttention", this::unfollow);
        server.on("/user/addUserClick", this::click);
        server.on("/comm/gethotSearchs", p -> {
            JsonArray words = new JsonArray();
            for (JsonElement e : server.filter("hotSearches", "searchType", p.get("searchType"))) words.add(e.getAsJsonObject().get("word"));
            return ok(words);
        });
        server.on("/product/getproductlist", this::products);

        // points-to-cash, gold wallet and records
        server.on("/goods/addGoodsOrderForStock", this::addSellOrder);
        server.on("/user/getAvailableAndFreeze", p -> ok(goldWallet(p.get("userId"))));
        server.on("/task/getUserScoreList", this::goldRecords);
        server.on("/user/withDrawCash", this::withDrawCash);
        server.on("/user/getWithdrawCashInfoById", this::withdrawal);
        server.on("/order/getExchangeList", this::exchangeOrders);
        server.on("/user/bountyDetail", p -> ok(page(server.filter("bounties", "userId", p.get("userId")), p)));
    }

    // ---- home tab, cards, follows, point accounts and messages: methods ----

    /** The card of the catalogue (data.cards) with this id, or null. */
    private JsonObject card(String cardId) {
        JsonArray found = server.filter("cards", "cardId", cardId);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    /** The user's followed (category 1) and bound cards, each the catalogue card joined with the user's account on it. */
    private List<JsonObject> userCards(String userId) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : server.filter("userCards", "userId", userId)) {
            JsonObject userCard = e.getAsJsonObject();
            JsonObject joined = card(userCard.get("cardId").getAsString()).deepCopy();
            for (Map.Entry<String, JsonElement> field : userCard.entrySet()) joined.add(field.getKey(), field.getValue());
            cards.add(joined);
        }
        return cards;
    }

    /** The home tab's cards (PointAccountBean), signed with the user id. */
    private JsonObject userCardList(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        JsonArray result = new JsonArray();
        for (JsonObject card : userCards(p.get("userId"))) result.add(card);
        return ok(withLinks(result));
    }

    /** What the user's bound points are worth (points times each card's yuan rate). */
    private double pointsValue(String userId) {
        double value = 0;
        for (JsonObject card : userCards(userId)) {
            if (card.get("category").getAsInt() != 1 && card.has("cardAccountPoint")) {
                value += card.get("cardAccountPoint").getAsDouble() * card.get("rateRmb").getAsDouble();
            }
        }
        return value;
    }

    /** The line "you beat X% of users": the share of the other users whose points are worth less. */
    private JsonObject compareAllUser(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        double mine = pointsValue(p.get("userId"));
        int others = 0, below = 0;
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            String id = u.getAsJsonObject().get("userId").getAsString();
            if (id.equals(p.get("userId"))) continue;
            others++;
            if (pointsValue(id) < mine) below++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", "您的积分价值超过了" + (others == 0 ? 100 : below * 100 / others) + "%的用户");
        result.addProperty("path", "");
        return ok(result);
    }

    /** Unfollows (category 1) or unbinds (a bound account; the main card can't be) one of the user's cards. */
    private JsonObject removeUserCard(Map<String, String> p, boolean followed) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        JsonArray userCards = server.data.getAsJsonArray("userCards");
        for (int i = 0; i < userCards.size(); i++) {
            JsonObject userCard = userCards.get(i).getAsJsonObject();
            if (!userCard.get("userCardId").getAsString().equals(p.get("usercardId"))
                    || !userCard.get("userId").getAsString().equals(p.get("userId"))
                    || !userCard.get("cardId").getAsString().equals(p.get("cardId"))
                    || (userCard.get("category").getAsInt() == 1) != followed) continue;
            if ("-1".equals(string(userCard, "status"))) return fail("主卡不能删除");
            userCards.remove(i);
            return ok(JsonNull.INSTANCE);
        }
        return fail(followed ? "没有关注这张卡" : "没有绑定这张卡");
    }

    /**
     * The catalogue by type (AttentionCardBean): first the hot cards, then a group per type. Sent with a user id
     * (the card search) it must be signed with it.
     */
    private JsonObject cardsByType(Map<String, String> p) {
        if (p.containsKey("userId") && !signed(p, p.get("userId"))) return fail("1014");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        groups.put("热门", new JsonArray());
        for (JsonElement e : server.data.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("hot").getAsBoolean()) groups.get("热门").add(card);
            groups.computeIfAbsent(card.get("typeName").getAsString(), k -> new JsonArray()).add(card);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject type = new JsonObject();
            type.addProperty("typeName", group.getKey());
            type.add("listCard", group.getValue());
            result.add(type);
        }
        return ok(result);
    }

    /** Follows the cards ("12,7") that the user neither follows nor has bound yet. */
    private JsonObject followCards(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        String cardIds = p.get("cardIds");
        if (cardIds == null || cardIds.isEmpty()) return fail("1009");
        JsonArray userCards = server.data.getAsJsonArray("userCards");
        for (String cardId : cardIds.split(",")) {
            if (card(cardId) == null) return fail("1014");
        }
        for (String cardId : cardIds.split(",")) {
            boolean has = false;
            for (JsonObject card : userCards(p.get("userId"))) has |= card.get("cardId").getAsString().equals(cardId);
            if (has) continue;
            int next = 1;
            for (JsonElement e : userCards) next = Math.max(next, e.getAsJsonObject().get("userCardId").getAsInt() + 1);
            JsonObject followed = new JsonObject();
            followed.addProperty("userCardId", next);
            followed.addProperty("userId", Integer.parseInt(p.get("userId")));
            followed.addProperty("cardId", Integer.parseInt(cardId));
            followed.addProperty("category", 1);
            userCards.add(followed);
        }
        return ok(JsonNull.INSTANCE);
    }

    /** The user's messages of a type, newest first; listing them marks them read (the badge's count). */
    private JsonObject messageList(Map<String, String> p) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.filter("messages", "userId", p.get("userId"))) {
            JsonObject message = e.getAsJsonObject();
            if (!message.get("messageType").getAsString().equals(p.get("messageType"))) continue;
            message.addProperty("read", true);
            result.add(message);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = result.size() - 1; i >= 0; i--) newestFirst.add(result.get(i));
        return ok(withLinks(newestFirst));
    }

    /** The name of the card with this id ("" for none). */
    private String cardName(JsonElement cardId) {
        JsonObject card = card(cardId.getAsString());
        return card == null ? "" : card.get("cardName").getAsString();
    }

    /** The user's followed promotions (type 2) or products (type 1), newest first, as the beans read them. */
    private JsonArray attentions(String userId, int referenceType) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.filter("userAttentions", "userId", userId)) {
            JsonObject attention = e.getAsJsonObject();
            if (attention.get("referenceType").getAsInt() != referenceType) continue;
            JsonObject item = reference(referenceType, attention.get("referenceId").getAsString()).deepCopy();
            item.addProperty("cardName", cardName(item.get("cardId")));
            item.add("createTime", attention.get("createTime"));
            item.addProperty("attention", true);
            found.add(item);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) newestFirst.add(found.get(i));
        return newestFirst;
    }

    /** The product (type 1) or promotion (type 2) with this id, or null. */
    private JsonObject reference(int referenceType, String id) {
        JsonArray found = referenceType == 1 ? server.filter("products", "productId", id) : server.filter("promotions", "activityId", id);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    /** Follows a product or promotion (once). */
    private JsonObject follow(Map<String, String> p) {
        int type = Integer.parseInt(p.get("referenceType"));
        if (server.user(p.get("userId")).size() == 0 || reference(type, p.get("referenceId")) == null) return fail("1014");
        for (JsonElement e : server.filter("userAttentions", "userId", p.get("userId"))) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("referenceType").getAsInt() == type && a.get("referenceId").getAsString().equals(p.get("referenceId"))) return ok(JsonNull.INSTANCE);
        }
        JsonObject attention = new JsonObject();
        attention.addProperty("userId", Integer.parseInt(p.get("userId")));
        attention.addProperty("referenceType", type);
        attention.addProperty("referenceId", Integer.parseInt(p.get("referenceId")));
        attention.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        server.data.getAsJsonArray("userAttentions").add(attention);
        return ok(JsonNull.INSTANCE);
    }

    /** Unfollows one product or promotion, or all of the type when no referenceId is sent ("clear all"). */
    private JsonObject unfollow(Map<String, String> p) {
        JsonArray attentions = server.data.getAsJsonArray("userAttentions");
        for (int i = attentions.size() - 1; i >= 0; i--) {
            JsonObject a = attentions.get(i).getAsJsonObject();
            if (a.get("userId").getAsString().equals(p.get("userId")) && a.get("referenceType").getAsString().equals(p.get("referenceType"))
                    && (p.get("referenceId") == null || a.get("referenceId").getAsString().equals(p.get("referenceId")))) {
                attentions.remove(i);
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    /** Counts a user's tap on a product (category 1), promotion (2) or points goods (5). */
    private JsonObject click(Map<String, String> p) {
        JsonObject click = new JsonObject();
        for (String key : new String[]{"userId", "referenceId", "category", "deviceId"}) click.addProperty(key, p.get(key));
        server.data.getAsJsonArray("userClicks").add(click);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * A page of products (CommodityBean: {success, page: {pageSize, result}}) on sale: by words of the name, type (0 all),
     * card (0 all; else the cards of myCards when it names some), points range (perPoint..afterPoint, -1 none),
     * ordered by orderBy ("sort" or "point") and order.
     */
    private JsonObject products(Map<String, String> request) {
        Map<String, String> p = OldTabsEndpoints.productParams(request);
        List<JsonObject> found = new ArrayList<>();
        String words = p.getOrDefault("keyWords", "");
        String type = p.getOrDefault("productType", "0");
        String cardId = p.getOrDefault("cardId", "0");
        List<String> myCards = java.util.Arrays.asList(p.getOrDefault("myCards", "").split(","));
        long from = Long.parseLong(p.getOrDefault("perPoint", "-1")), to = Long.parseLong(p.getOrDefault("afterPoint", "-1"));
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("status").getAsInt() != 1) continue;
            if (!product.get("productName").getAsString().contains(words)) continue;
            if (!"0".equals(type) && !product.get("productType").getAsString().equals(type)) continue;
            String card = product.get("cardId").getAsString();
            if (!"0".equals(cardId) ? !card.equals(cardId) : !myCards.get(0).isEmpty() && !myCards.contains(card)) continue;
            int point = product.get("point").getAsInt();
            if (from >= 0 && point < from || to >= 0 && point > to) continue;
            JsonObject item = product.deepCopy();
            item.add("id", product.get("productId"));
            item.addProperty("cardName", cardName(product.get("cardId")));
            JsonObject c = card(card);
            item.addProperty("pointUnit", c == null ? "" : c.get("pointUnit").getAsString());
            found.add(item);
        }
        String by = "point".equals(p.get("orderBy")) ? "point" : "sort";
        found.sort((a, b) -> Double.compare(a.get(by).getAsDouble(), b.get(by).getAsDouble()) * ("asc".equals(p.get("order")) ? 1 : -1));
        JsonArray all = new JsonArray();
        for (JsonObject item : found) all.add(item);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", 10);
        page.add("result", withLinks(page(all, p)));
        JsonObject answer = ok(JsonNull.INSTANCE);
        answer.remove("result");
        answer.add("page", page);
        return answer;
    }

    /** The items with their page paths ("/page/...") made links to this server: the app opens them as they come. */
    private JsonArray withLinks(JsonArray items) {
        JsonArray linked = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement v = field.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("/page/")) item.addProperty(field.getKey(), server.baseUrl() + v.getAsString());
            }
            linked.add(item);
        }
        return linked;
    }



    // ---- points-to-cash, gold wallet and records: methods ----


    /** The bound Alipay account of the user, or null (payAccount missing, null, or without an account). */
    static JsonObject payAccount(JsonObject user) {
        if (!user.has("payAccount") || !user.get("payAccount").isJsonObject()) return null;
        JsonObject account = user.getAsJsonObject("payAccount");
        return string(account, "account") == null || string(account, "account").isEmpty() ? null : account;
    }

    /**
     * Puts a points goods (goodsType 2, by its id: specId) on sale for the user at its buy price: codes
     * ("A,B" or one, kept under the name that the spec gives it) or a picture (Base64 imgStr, with the text decoded from it), valid until endTime.
     */
    private JsonObject addSellOrder(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        JsonObject goods = SellEndpoints.sold(server, p.get("specId"));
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
        JsonArray orders = server.list("sellOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.addProperty("orderno", "S" + System.currentTimeMillis() + orders.size());
        order.addProperty("userId", Integer.parseInt(p.get("userId")));
        order.addProperty("specId", goods.get("id").getAsInt());
        order.add("goodsName", goods.get("goodsName"));
        order.add("goodsImage", goods.get("goodsImage"));
        order.add("specName", goods.get("specialname"));
        order.addProperty("type", p.get("type"));
        if (code != null) {
            String[] codes = code.split(",", 2);
            boolean cardOnly = codes.length == 1 && "".equals(string(goods, "codename1"));   // the spec names only the second code
            order.addProperty("code1", cardOnly ? null : codes[0]);
            order.addProperty("code2", cardOnly ? codes[0] : codes.length > 1 ? codes[1] : null);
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

    /** A page of the user's gold records of one tab (type 1: in, 2: out), newest first. */
    private JsonObject goldRecords(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        return ok(page(newestFirst(ownedBy("goldRecords", p.get("userId"), p.get("type"))), p));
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
        JsonArray withdrawals = server.list("goldWithdrawals");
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
        server.list("goldRecords").add(record);
        return ok(JsonNull.INSTANCE);
    }

    /** One of the user's buy-backs; the app signs this request with the buy-back's id in place of the user id. */
    private JsonObject withdrawal(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("id"))) return fail("1014");
        for (JsonElement w : server.filter("goldWithdrawals", "userId", p.get("userId"))) {
            if (w.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return ok(w);
        }
        return fail("记录不存在");
    }

    /** A page of the user's exchange orders, as OrderBean reads them. */
    private JsonObject exchangeOrders(Map<String, String> p) {
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        return ok(page(server.filter("exchangeOrders", "userId", p.get("userId")), p));
    }

    /** The items of a list in the state that belong to the user (and have the type, when given). */
    private JsonArray ownedBy(String name, String userId, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement item : server.filter(name, "userId", userId)) {
            if (type == null || type.equals(string(item.getAsJsonObject(), "type"))) found.add(item);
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



}
