/*
 * Stand-in server, account area: log in, registration, verification codes, passwords, profile,
 * third-party bindings and the Alipay binding, on the in-memory users of StandInServer.data.
 * A verification code "sent by SMS" is kept in data.verificationCodes under its phone.
 * Failures answer the app's error codes (ResponseCodeMessage) where the screen maps them.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

final class AccountEndpoints {

    private final StandInServer server;
    private final Random random = new Random();

    AccountEndpoints(StandInServer server) {
        this.server = server;
        server.on("/user/getVerificationCode", this::sendCode);

        // log in, registration and passwords

        // settings, profile and third-party bindings

        // the Alipay binding
        server.on("/user/getPayAccount", this::payAccount);
        server.on("/user/withDrawPage", this::withdrawPage);
        server.on("/user/getBindVerificationCode", this::sendBindCode);
        server.on("/user/bindAccount", this::bindAccount);
    }

    // ---- log in, registration and passwords: methods ----


    // ---- settings, profile and third-party bindings: methods ----


    // ---- the Alipay binding: methods ----

    /*
     * A user's binding is kept as user.payAccount {idName, idNumber, account} (null: none). There
     * is no reviewer here: a binding holds from the moment it is stored.
     */

    /** The stored binding (QueryAlipayAccountBean), to fill the form in again; two-step signed. */
    private JsonObject payAccount(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        JsonElement binding = server.user(p.get("userId")).get("payAccount");
        return ok(binding == null ? JsonNull.INSTANCE : binding);
    }

    /** Whether the user has a binding (WalletBeann: status 1 and the account), two-step signed. */
    private JsonObject withdrawPage(Map<String, String> p) {
        if (!server.signedTwice(p, p.get("userId"))) return fail("1014");
        JsonElement binding = server.user(p.get("userId")).get("payAccount");
        boolean bound = binding != null && binding.isJsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("status", bound ? 1 : 0);
        result.addProperty("payAccount", bound ? string(binding.getAsJsonObject(), "account") : "");
        return ok(result);
    }

    /** Sends a code to the phone the user registered with. */
    private JsonObject sendBindCode(Map<String, String> p) {
        String phone = string(server.user(p.get("userId")), "phone");
        if (phone == null || phone.isEmpty()) return fail("1001");
        issueCode(phone);
        return ok(JsonNull.INSTANCE);
    }

    /** Stores the binding when the code is the one last sent to the user's phone (the screen shows the message raw). */
    private JsonObject bindAccount(Map<String, String> p) {
        JsonObject user = server.user(p.get("userId"));
        for (String key : new String[]{"name", "idCard", "account", "verificationCode"}) {
            if (p.get(key) == null || p.get(key).isEmpty()) return fail("参数不能为空");
        }
        if (!takeCode(string(user, "phone"), p.get("verificationCode"))) return fail("验证码不匹配");
        JsonObject binding = new JsonObject();
        binding.addProperty("idName", p.get("name"));
        binding.addProperty("idNumber", p.get("idCard"));
        binding.addProperty("account", p.get("account"));
        user.add("payAccount", binding);
        return ok(JsonNull.INSTANCE);
    }


    // ---- shared ----

    /** Sends a new code to the phone: type 1 (register) wants a new phone, any other type a registered one. */
    private JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) return fail("1009");
        boolean registered = userByPhone(phone) != null;
        if ("1".equals(p.get("type")) && registered) return fail("1000");
        if (!"1".equals(p.get("type")) && !registered) return fail("1001");
        issueCode(phone);
        return ok(JsonNull.INSTANCE);
    }

    /** A new six-digit code for the phone, replacing the one sent before. */
    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        server.data.getAsJsonObject("verificationCodes").addProperty(phone, code);
        return code;
    }

    /** Whether the code is the last one sent to the phone; a matching code is used up. */
    boolean takeCode(String phone, String code) {
        JsonObject codes = server.data.getAsJsonObject("verificationCodes");
        if (phone == null || code == null || !code.equals(string(codes, phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** The registered user with this phone, or null. */
    JsonObject userByPhone(String phone) {
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (phone != null && phone.equals(string(u.getAsJsonObject(), "phone"))) return u.getAsJsonObject();
        }
        return null;
    }

    /** A user as LoginResultBean.ResultBean reads it. */
    static JsonObject loginResult(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"userId", "token", "chName", "photoPath", "sex", "mail", "birthday"}) {
            if (user.has(key)) result.add(key, user.get(key));
        }
        return result;
    }
}
