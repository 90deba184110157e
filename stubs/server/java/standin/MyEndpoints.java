/*
 * Stand-in server, my area: my tab, wallet and invite; feedback, messages, help and web pages; on StandInServer.data.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.signed;
import static standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class MyEndpoints {

    private final StandInServer server;

    MyEndpoints(StandInServer server) {
        this.server = server;

        // my tab, wallet and invite
        server.on("/user/refreshUser", this::refreshUser);
        server.on("/goods/getOrderCnt", this::orderCount);
        server.on("/coupon/getUserCouponCount", p -> signed(p, p.get("userId")) ? ok(new JsonPrimitive(coupons(p).size())) : fail("1014"));
        server.on("/coupon/getUserCouponList", this::couponList);
        server.on("/goods/getOrderList", this::orderList);
        server.on("/user/invitePage", this::invitePage);
        server.on("/user/myFistLevel", p -> ok(PointsEndpoints.page(members(p.get("userId")), p)));

        // feedback, messages, help and web pages
    }

    // ---- my tab, wallet and invite: methods ----

    /** The secrets of order listings whose first page was signed (two steps): the listing's further pages reuse them. */
    private final Set<String> listings = new HashSet<>();

    /** A list of the state (empty when the data has none). */
    private JsonArray listOf(String name) {
        return server.data.has(name) ? server.data.getAsJsonArray(name) : new JsonArray();
    }

    /** The items of a list of the state that belong to the user. */
    private JsonArray userItems(String name, String userId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : listOf(name)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) found.add(e);
        }
        return found;
    }

    /** The my tab's pull: the user's profile (PersonalInfoBean), signed with the user id. */
    private JsonObject refreshUser(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        JsonObject user = server.user(p.get("userId"));
        if (user.size() == 0) return fail("1001");
        JsonObject result = new JsonObject();
        for (String key : new String[]{"chName", "photoPath", "sex", "mail", "birthday"}) {
            if (user.has(key)) result.add(key, user.get(key));
        }
        return ok(result);
    }

    /**
     * The order statuses behind each tab (1 to 4) of my purchases: unpaid (1), paid and usable (2), finished (3, 7),
     * after-sale (5, 6); and of my sales: on offer (1), sold (3, 7), taken down (4), after-sale (5, 6).
     */
    private static final int[][] BUY_TABS = {{}, {1}, {2}, {3, 7}, {5, 6}};
    private static final int[][] SELL_TABS = {{}, {1}, {3, 7}, {4}, {5, 6}};

    /** Whether the order's orderStatus is one of the tab's. */
    private static boolean inTab(JsonObject order, int[][] tabs, int tab) {
        String status = string(order, "orderStatus");
        for (int s : tabs[tab]) if (String.valueOf(s).equals(status)) return true;
        return false;
    }

    /** The user's buy orders (buyOrders) and sale orders (sellOrders) counted by the tab their status puts them in (OrderCntBean). */
    private JsonObject orderCount(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        JsonObject result = new JsonObject();
        String[] names = {null, "One", "Two", "Three", "Four"};
        for (int tab = 1; tab <= 4; tab++) {
            int buy = 0, sell = 0;
            for (JsonElement e : userItems("buyOrders", p.get("userId"))) if (inTab(e.getAsJsonObject(), BUY_TABS, tab)) buy++;
            for (JsonElement e : userItems("sellOrders", p.get("userId"))) if (inTab(e.getAsJsonObject(), SELL_TABS, tab)) sell++;
            result.addProperty("orderBuy" + names[tab] + (tab == 1 ? "New" : ""), buy);
            result.addProperty("orderSell" + names[tab], sell);
        }
        return ok(result);
    }

    /** The user's coupons (userCoupons): relStatus 1 the usable ones (userCouponStatus 1), else the used (2) and expired (3). */
    private JsonArray coupons(Map<String, String> p) {
        JsonArray found = new JsonArray();
        for (JsonElement e : userItems("userCoupons", p.get("userId"))) {
            boolean usable = e.getAsJsonObject().get("userCouponStatus").getAsInt() == 1;
            if (usable == "1".equals(p.get("relStatus"))) found.add(e);
        }
        return found;
    }

    /** The user's coupons as UsableCouponsBean reads them: {couponInfos: [...]}, signed with the user id. */
    private JsonObject couponList(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        JsonObject result = new JsonObject();
        result.add("couponInfos", coupons(p));
        return ok(result);
    }

    /**
     * A page of the user's orders (UserSellBean), newest first: orderType 1 sale orders (sellOrders), 2 buy orders
     * (buyOrders), of the tab that orderStatus names (all when none); a sale's price is what it was sold for (payPrice).
     * Signed in two steps; the pages after the first may reuse its secret (the wallet's load-more does).
     */
    private JsonObject orderList(Map<String, String> p) {
        String listing = p.get("userId") + "/" + p.get("orderType") + "/" + p.get("orderStatus") + "/" + p.get("secret");
        if (!listings.contains(listing)) {
            if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
            listings.add(listing);
        }
        boolean sales = "1".equals(p.get("orderType"));
        String tab = p.get("orderStatus");
        JsonArray found = new JsonArray();
        JsonArray orders = userItems(sales ? "sellOrders" : "buyOrders", p.get("userId"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (tab != null && tab.matches("[1-4]") && !inTab(order, sales ? SELL_TABS : BUY_TABS, Integer.parseInt(tab))) continue;
            JsonObject item = order.deepCopy();
            if (!item.has("payPrice") && item.has("price")) item.add("payPrice", item.get("price"));
            found.add(item);
        }
        return ok(PointsEndpoints.page(found, p));
    }

    /** The users whom this user invited (inviterId), as InviteMemberBean reads them: photo, masked phone, joining time. */
    private JsonArray members(String userId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : listOf("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!userId.equals(string(user, "inviterId"))) continue;
            String phone = string(user, "phone");
            JsonObject member = new JsonObject();
            member.addProperty("photoPath", string(user, "photoPath") == null ? "" : string(user, "photoPath"));
            member.addProperty("loginName", phone == null || phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7));
            member.addProperty("createTime", user.has("createTime") ? user.get("createTime").getAsLong() : 0);
            found.add(member);
        }
        return found;
    }

    /** The invite page's figures: rewards earned (bounties), invited users and the users they invited, the red packet. */
    private JsonObject invitePage(Map<String, String> p) {
        if (server.user(p.get("userId")).size() == 0) return fail("1001");
        double money = 0;
        for (JsonElement e : userItems("bounties", p.get("userId"))) money += e.getAsJsonObject().get("money").getAsDouble();
        int first = 0, second = 0;
        for (JsonElement e : listOf("users")) {
            String inviter = string(e.getAsJsonObject(), "inviterId");
            if (inviter == null) continue;
            if (inviter.equals(p.get("userId"))) first++;
            else if (p.get("userId").equals(string(server.user(inviter), "inviterId"))) second++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("allMoney", money);
        result.addProperty("firstLevelCount", first);
        result.addProperty("secondLevelCount", second);
        result.add("redpacketMoney", server.data.get("inviteRedpacketMoney"));
        return ok(result);
    }


    // ---- feedback, messages, help and web pages: methods ----

}
