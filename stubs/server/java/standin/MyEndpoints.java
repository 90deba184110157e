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
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;


final class MyEndpoints {

    private final StandInServer server;

    MyEndpoints(StandInServer server) {
        this.server = server;

        // my tab, wallet and invite
        server.on("/user/refreshUser", this::refreshUser);
        server.on("/goods/getOrderCnt", this::orderCount);
        server.on("/coupon/getUserCouponCount", this::couponCount);
        server.on("/user/invitePage", this::invitePage);
        server.on("/user/myFistLevel", p -> ok(StandInServer.page(members(p.get("userId")), p)));

        // feedback, messages, help and web pages
        server.on("/user/getFeedbackList", this::feedbackList);
        server.on("/user/addFeedBack", this::addFeedback);
        server.on("/message/getMessageCntByUser", this::messageCounts);
        server.on("/user/bindCard", this::bindCard);
    }

    // ---- my tab, wallet and invite: methods ----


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
     * The purchases' tab 2 (orderBuyTwo) counts by the list's own rule, BuyEndpoints.toUse, not by status alone.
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
            for (JsonElement e : server.filter("buyOrders", "userId", p.get("userId"))) {
                if (tab == 2 ? BuyEndpoints.toUse(e.getAsJsonObject()) : inTab(e.getAsJsonObject(), BUY_TABS, tab)) buy++;
            }
            for (JsonElement e : server.filter("sellOrders", "userId", p.get("userId"))) if (inTab(e.getAsJsonObject(), SELL_TABS, tab)) sell++;
            result.addProperty("orderBuy" + names[tab] + (tab == 1 ? "New" : ""), buy);
            result.addProperty("orderSell" + names[tab], sell);
        }
        return ok(result);
    }

    /** How many coupons the user's coupon list (relStatus 1 the usable ones, 2 the used and expired) holds; signed with the user id. */
    private JsonObject couponCount(Map<String, String> p) throws Exception {
        JsonObject list = server.served("/coupon/getUserCouponList").answer(p);
        if (!list.get("success").getAsBoolean()) return list;
        return ok(new JsonPrimitive(list.getAsJsonObject("result").getAsJsonArray("couponInfos").size()));
    }

    /** The users whom this user invited (inviterId), as InviteMemberBean reads them: photo, masked phone, joining time. */
    private JsonArray members(String userId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.list("users")) {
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
        for (JsonElement e : server.filter("bounties", "userId", p.get("userId"))) money += e.getAsJsonObject().get("money").getAsDouble();
        int first = 0, second = 0;
        for (JsonElement e : server.list("users")) {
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

    private static final int FEEDBACK_PAGE = 10;

    /**
     * The user's feedback and the operator's replies (type 2), a page of ten from the newest back:
     * page 1 is the newest ten, each page oldest first, as the chat shows them.
     */
    private JsonObject feedbackList(Map<String, String> p) {
        JsonArray all = server.filter("feedbacks", "userId", p.get("userId"));
        int end = all.size() - (Integer.parseInt(p.get("pageNo")) - 1) * FEEDBACK_PAGE;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, end - FEEDBACK_PAGE); i < end; i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            server.link(item, "clientPic");
            page.add(item);
        }
        return ok(page);
    }

    /** Stores the user's feedback (signed), with its contact and picture (Base64; its clientPic serves it) when sent. */
    private JsonObject addFeedback(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) return fail("反馈内容不能为空");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", Integer.parseInt(p.get("userId")));
        feedback.addProperty("type", 1);
        feedback.addProperty("content", content);
        feedback.addProperty("createTime", new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date()));
        feedback.addProperty("contactWay", p.get("contactWay"));
        feedback.addProperty("versionCode", p.get("versionCode"));
        if (p.get("picString") != null) {
            feedback.addProperty("clientPic", server.upload(Base64.getMimeDecoder().decode(p.get("picString"))));
        }
        server.data.getAsJsonArray("feedbacks").add(feedback);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * The message centre's rows: one per message type of the user's messages, with the unread count,
     * the newest message's title and time, and its card's name and icon.
     */
    private JsonObject messageCounts(Map<String, String> p) {
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement e : server.filter("messages", "userId", p.get("userId"))) {
            JsonObject message = e.getAsJsonObject();
            int type = message.get("messageType").getAsInt();
            JsonObject row = rows.get(type);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("messageType", type);
                row.addProperty("cnt", 0);
                rows.put(type, row);
            }
            if (!message.get("read").getAsBoolean()) row.addProperty("cnt", row.get("cnt").getAsInt() + 1);
            row.add("referentName", message.get("referentName"));
            row.add("createTime", message.get("createTime"));
            if (message.has("cardId")) {
                row.add("cardId", message.get("cardId"));
                for (JsonElement c : server.filter("cards", "cardId", message.get("cardId").getAsString())) {
                    row.add("cardName", c.getAsJsonObject().get("cardName"));
                    row.add("iconPath", c.getAsJsonObject().get("iconPath"));
                }
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject row : rows.values()) result.add(row);
        return ok(result);
    }


    /**
     * The points a card's site page showed (GetPointWebViewActivity), signed: the user's card (by
     * usercardId, else by cardId; a new one when the user has none) becomes bound to the account
     * with those points.
     */
    private JsonObject bindCard(Map<String, String> p) {
        if (!signed(p, p.get("userId"))) return fail("1014");
        JsonObject bound = null;
        for (JsonElement e : server.filter("userCards", "userId", p.get("userId"))) {
            JsonObject userCard = e.getAsJsonObject();
            if (userCard.get("userCardId").getAsString().equals(p.get("usercardId"))) bound = userCard;
            if (bound == null && userCard.get("cardId").getAsString().equals(p.get("cardId"))) bound = userCard;
        }
        if (bound == null) {
            int id = 1;
            for (JsonElement c : server.data.getAsJsonArray("userCards")) id = Math.max(id, c.getAsJsonObject().get("userCardId").getAsInt() + 1);
            bound = new JsonObject();
            bound.addProperty("userCardId", id);
            bound.addProperty("userId", Integer.parseInt(p.get("userId")));
            bound.addProperty("cardId", Integer.parseInt(p.get("cardId")));
            server.data.getAsJsonArray("userCards").add(bound);
        }
        bound.addProperty("category", 2);
        bound.addProperty("cardAccountName", p.get("cardAccountName"));
        bound.addProperty("cardAccountPoint", Double.parseDouble(p.get("cardAccountPoint")));
        return ok(JsonNull.INSTANCE);
    }
}
