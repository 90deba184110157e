/*
 * Stand-in server, home tab and points area: followed and bound cards, point accounts, messages,
 * points-to-cash sale orders, the gold wallet and its records, on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.signed;
import static standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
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
        server.on("/userCard/getJFexchangeList", p -> ok(server.filter("pointExchanges", "cardId", p.get("cardId"))));
        server.on("/information/getList", p -> ok(page(server.filter("information", "cardId", p.get("cardId")), p)));

        // points-to-cash, gold wallet and records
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
        return ok(result);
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
        return ok(newestFirst);
    }

    /** The page (pageNo, from 1) of ten items of a list. */
    static JsonArray page(JsonArray items, Map<String, String> p) {
        int pageNo = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * 10; i < Math.min(items.size(), pageNo * 10); i++) page.add(items.get(i));
        return page;
    }


    // ---- points-to-cash, gold wallet and records: methods ----

}
