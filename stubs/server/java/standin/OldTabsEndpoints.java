/*
 * Stand-in server, the older tab screens (activity per tab): the city list of the city picker and
 * the activity list of the "activities and benefits" tab, on StandInServer.data; the older
 * commodity tab's product-list params, read by PointsEndpoints' product list.
 */
package standin;

import static standin.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OldTabsEndpoints {

    private final StandInServer server;

    OldTabsEndpoints(StandInServer server) {
        this.server = server;

        // city picker: every city with its initial letter
        server.on("/activity/getcitylist", p -> ok(server.data.getAsJsonArray("cities")));
        // activities of the cards (BenefitBean: {success, page: {pageSize, result}})
        server.on("/activity/getactivityList", this::activities);
    }

    /**
     * A page (pageNo) of running activities (promotions of status 1): by words of the name (keyWords), card (cardId,
     * 0 all; else the cards of myCards when it names some), ordered by orderBy ("sort" as listed, "clickNum"/"click_num"
     * by taps logged with category 2) and order; each with its card's name, tap count and its page as a link.
     */
    private JsonObject activities(Map<String, String> p) {
        String words = p.getOrDefault("keyWords", "");
        String cardId = p.getOrDefault("cardId", "0");
        List<String> myCards = Arrays.asList(p.getOrDefault("myCards", "").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("promotions")) {
            JsonObject activity = e.getAsJsonObject();
            if (activity.get("status").getAsInt() != 1) continue;
            if (!activity.get("activityName").getAsString().contains(words)) continue;
            String card = activity.get("cardId").getAsString();
            if (!"0".equals(cardId) ? !card.equals(cardId) : !myCards.get(0).isEmpty() && !myCards.contains(card)) continue;
            JsonObject item = activity.deepCopy();
            JsonArray cards = server.filter("cards", "cardId", card);
            item.addProperty("cardName", cards.size() > 0 ? cards.get(0).getAsJsonObject().get("cardName").getAsString() : "");
            item.addProperty("clickNum", clicks(activity.get("activityId").getAsString()));
            String url = activity.get("activityUrl").getAsString();
            if (url.startsWith("/page/")) item.addProperty("activityUrl", server.baseUrl() + url);
            found.add(item);
        }
        String by = p.getOrDefault("orderBy", "sort").startsWith("click") ? "clickNum" : "activityId";
        int direction = "asc".equals(p.get("order")) ? 1 : -1;
        found.sort((a, b) -> Integer.compare(a.get(by).getAsInt(), b.get(by).getAsInt()) * direction);
        JsonArray all = new JsonArray();
        for (JsonObject item : found) all.add(item);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", 10);
        page.add("result", StandInServer.page(all, p));
        JsonObject answer = ok(JsonNull.INSTANCE);
        answer.remove("result");
        answer.add("page", page);
        return answer;
    }

    private int clicks(String activityId) {
        int count = 0;
        for (JsonElement e : server.data.getAsJsonArray("userClicks")) {
            JsonObject click = e.getAsJsonObject();
            if ("2".equals(StandInServer.string(click, "category")) && activityId.equals(StandInServer.string(click, "referenceId"))) count++;
        }
        return count;
    }

    /**
     * The older commodity tab asks for products with other names: startIndex and pageSize for the page, sortField and
     * sortOrder, doreFilter (a card id or the followed ones, comma separated), filterMin and filterMax ("" none).
     * Gives the product list's names for them (pageNo, orderBy, order, myCards, perPoint, afterPoint); other
     * requests pass as they are.
     */
    static Map<String, String> productParams(Map<String, String> p) {
        if (!p.containsKey("startIndex")) return p;
        Map<String, String> q = new HashMap<>(p);
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        q.put("pageNo", String.valueOf(Integer.parseInt(p.get("startIndex")) / size + 1));
        q.put("orderBy", p.getOrDefault("sortField", "sort"));
        q.put("order", p.getOrDefault("sortOrder", "desc"));
        q.put("cardId", "0");
        q.put("myCards", p.getOrDefault("doreFilter", ""));
        q.put("perPoint", p.getOrDefault("filterMin", "").isEmpty() ? "-1" : p.get("filterMin"));
        q.put("afterPoint", p.getOrDefault("filterMax", "").isEmpty() ? "-1" : p.get("filterMax"));
        return q;
    }
}
