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
    }

    // ---- log in, registration and passwords: methods ----


    // ---- settings, profile and third-party bindings: methods ----


    // ---- the Alipay binding: methods ----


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
