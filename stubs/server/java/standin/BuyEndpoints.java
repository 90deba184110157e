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

import java.util.Map;

final class BuyEndpoints {

    private final StandInServer server;

    BuyEndpoints(StandInServer server) {
        this.server = server;

        // want-buy tab, buying and coupons
        server.on("/goods/addMessageRemind", this::addMessageRemind);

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


    // ---- purchases, orders and gifts: methods ----

}
