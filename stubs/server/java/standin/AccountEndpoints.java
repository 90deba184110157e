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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melmera.reward.utils.EncryptUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

final class AccountEndpoints {

    private final StandInServer server;
    private final Random random = new Random();

    AccountEndpoints(StandInServer server) {
        this.server = server;
        server.on("/user/getVerificationCode", this::sendCode);

        // log in, registration and passwords
        server.on("/user/passWordLogin", this::passwordLogin);
        server.on("/user/register", this::register);
        server.on("/user/register4ThirdLogin", this::registerForThirdLogin);
        server.on("/user/checkVerificationCode", this::checkCode);
        server.on("/user/getToken", this::token);
        server.on("/user/resetPassWord", this::resetPassword);

        // settings, profile and third-party bindings
        server.on("/user/updateUser", this::updateUser);
        server.on("/user/uploadImg2Base64", this::uploadImage);
        server.on("/user/fixPassWord", this::fixPassword);
        server.on("/user/replacePhone", this::replacePhone);
        server.on("/thirdAccount/getThirdAccountList", p -> ok(thirdAccounts(server.user(p.get("userId")))));
        server.on("/thirdAccount/bindThirdAccount", this::bindThirdAccount);
        server.on("/thirdAccount/delThirdAccount", this::delThirdAccount);

        // the Alipay binding
        server.on("/user/getPayAccount", this::payAccount);
        server.on("/user/withDrawPage", this::withdrawPage);
        server.on("/user/getBindVerificationCode", this::sendBindCode);
        server.on("/user/bindAccount", this::bindAccount);
    }

    // ---- log in, registration and passwords: methods ----

    /** Logs a registered phone in when the password is right. */
    private JsonObject passwordLogin(Map<String, String> p) {
        if (empty(p.get("phone")) || empty(p.get("password"))) return fail("1009");
        JsonObject user = userByPhone(p.get("phone"));
        if (user == null) return fail("1001");
        if (!passwordIs(user, p.get("password"))) return fail("1004");
        return ok(loginResult(user));
    }

    /** A new phone with the code sent to it becomes a new user, logged in. */
    private JsonObject register(Map<String, String> p) {
        if (empty(p.get("phone")) || empty(p.get("password")) || empty(p.get("verificationCode"))) return fail("1009");
        if (userByPhone(p.get("phone")) != null) return fail("1000");
        if (!takeCode(p.get("phone"), p.get("verificationCode"))) return fail("1008");
        return ok(loginResult(newUser(p.get("phone"), p.get("password"))));
    }

    /**
     * After a third-party sign-in: the phone, with the code sent to it, becomes a new user, or names the
     * user to bind when the password is that user's; the third account is stored on the user. The screen
     * shows the message as it is.
     */
    private JsonObject registerForThirdLogin(Map<String, String> p) {
        if (empty(p.get("phone")) || empty(p.get("password")) || empty(p.get("verificationCode"))
                || empty(p.get("otherId")) || empty(p.get("type"))) return fail("参数不能为空");
        if (!takeCode(p.get("phone"), p.get("verificationCode"))) return fail("验证码不匹配");
        JsonObject user = userByPhone(p.get("phone"));
        if (user != null && !passwordIs(user, p.get("password"))) return fail("密码错误");
        if (user == null) user = newUser(p.get("phone"), p.get("password"));
        if (!user.has("thirdAccounts")) user.add("thirdAccounts", new JsonArray());
        JsonArray accounts = user.getAsJsonArray("thirdAccounts");
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (p.get("type").equals(accounts.get(i).getAsJsonObject().get("otherType").getAsString())) accounts.remove(i);
        }
        JsonObject account = new JsonObject();
        account.addProperty("otherType", Integer.parseInt(p.get("type")));
        account.addProperty("otherId", p.get("otherId"));
        account.addProperty("otherJson", p.get("otherJson"));
        accounts.add(account);
        return ok(loginResult(user));
    }

    /** Forgotten password: the code sent to a registered phone names its user (the id as a string). */
    private JsonObject checkCode(Map<String, String> p) {
        if (empty(p.get("phone")) || empty(p.get("verificationCode"))) return fail("1009");
        JsonObject user = userByPhone(p.get("phone"));
        if (user == null) return fail("1001");
        if (!takeCode(p.get("phone"), p.get("verificationCode"))) return fail("1008");
        return ok(new JsonPrimitive(user.get("userId").getAsString()));
    }

    /** The user's token, when the phone is the user's. */
    private JsonObject token(Map<String, String> p) {
        JsonObject user = server.user(p.get("userId"));
        if (p.get("phone") == null || !p.get("phone").equals(string(user, "phone"))) return fail("1002");
        return ok(new JsonPrimitive(string(user, "token")));
    }

    /** Forgotten password, signed with the user's id: sets the new password; the answer is a new token. */
    private JsonObject resetPassword(Map<String, String> p) {
        if (empty(p.get("userId")) || empty(p.get("password")) || empty(p.get("index"))) return fail("1009");
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        JsonObject user = server.user(p.get("userId"));
        if (string(user, "phone") == null) return fail("1001");
        setPassword(user, p.get("password"));
        user.addProperty("token", newToken());
        return ok(new JsonPrimitive(string(user, "token")));
    }

    /** A new user with the phone and the password as the app sends it. */
    private JsonObject newUser(String phone, String encryptedPassword) {
        JsonArray users = server.data.getAsJsonArray("users");
        int id = 0;
        for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("userId").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("userId", id + 1);
        user.addProperty("phone", phone);
        setPassword(user, encryptedPassword);
        user.addProperty("token", newToken());
        user.addProperty("chName", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("photoPath", "");
        user.addProperty("sex", -1);
        user.addProperty("mail", "");
        user.addProperty("birthday", 0);
        user.add("thirdAccounts", new JsonArray());
        user.add("payAccount", JsonNull.INSTANCE);
        users.add(user);
        return user;
    }

    private String newToken() {
        return "token-" + Long.toHexString(random.nextLong());
    }

    /**
     * Whether the password the app sent (EncryptUtils.encrypt of what the user typed) is the user's: the seed
     * keeps plain passwords ("password"), a password set through the app is kept as sent ("encryptedPassword").
     */
    static boolean passwordIs(JsonObject user, String encrypted) {
        String kept = string(user, "encryptedPassword");
        if (kept == null && string(user, "password") != null) kept = EncryptUtils.encrypt(string(user, "password"));
        return kept != null && kept.equals(encrypted);
    }

    /** Sets the password as the app sends it (the plain one is no longer known). */
    static void setPassword(JsonObject user, String encrypted) {
        user.remove("password");
        user.addProperty("encryptedPassword", encrypted);
    }



    // ---- settings, profile and third-party bindings: methods ----

    /**
     * Changes the signed-in user's profile: nickname, sex ("1" 男, "0" 女), birthday ("yyyy年MM月dd日", kept as
     * ms) and mailbox. The screens send the whole profile; a field sent empty is left as it is.
     */
    private JsonObject updateUser(Map<String, String> p) throws ParseException {
        JsonObject user = server.user(p.get("userId"));
        if (!user.has("userId")) return fail("1001");
        if (!StandInServer.signed(p, p.get("userId"))) return fail("1014");
        String sex = p.get("sex");
        if (!empty(sex) && !"0".equals(sex) && !"1".equals(sex)) return fail("1014");
        if (!empty(p.get("chName"))) user.addProperty("chName", p.get("chName"));
        if (!empty(sex)) user.addProperty("sex", Integer.parseInt(sex));
        if (!empty(p.get("birthday"))) {
            user.addProperty("birthday", new SimpleDateFormat("yyyy年MM月dd日").parse(p.get("birthday")).getTime());
        }
        if (!empty(p.get("mail"))) user.addProperty("mail", p.get("mail"));
        return ok(JsonNull.INSTANCE);
    }

    /** Keeps the user's new avatar (Base64 image, line breaks allowed); the user's photoPath serves it. */
    private JsonObject uploadImage(Map<String, String> p) {
        JsonObject user = server.user(p.get("userId"));
        if (!user.has("userId")) return fail("1001");
        if (empty(p.get("imgStr"))) return fail("1009");
        byte[] image = Base64.getMimeDecoder().decode(p.get("imgStr"));
        if (image.length == 0) return fail("1014");
        user.addProperty("photoPath", server.upload(image));
        return ok(JsonNull.INSTANCE);
    }

    /**
     * A new password for the signed-in user (token), with the code last sent to the user's phone; the password
     * comes as the app's digest and is kept so (setPassword). Answers a new token.
     */
    private JsonObject fixPassword(Map<String, String> p) {
        JsonObject user = server.user(p.get("userId"));
        if (!user.has("userId")) return fail("1001");
        if (empty(p.get("password")) || empty(p.get("verificationCode"))) return fail("1009");
        if (!p.getOrDefault("token", "").equals(string(user, "token"))) return fail("1006");
        if (!takeCode(string(user, "phone"), p.get("verificationCode"))) return fail("1008");
        setPassword(user, p.get("password"));
        user.addProperty("token", newToken());
        return ok(user.get("token"));
    }

    /** Binds a new phone to the signed-in user (token), with the code last sent to that phone. */
    private JsonObject replacePhone(Map<String, String> p) {
        JsonObject user = server.user(p.get("userId"));
        if (!user.has("userId")) return fail("1001");
        if (empty(p.get("phone")) || empty(p.get("verificationCode"))) return fail("1009");
        if (!p.getOrDefault("token", "").equals(string(user, "token"))) return fail("1006");
        if (userByPhone(p.get("phone")) != null) return fail("1000");
        if (!takeCode(p.get("phone"), p.get("verificationCode"))) return fail("1008");
        user.addProperty("phone", p.get("phone"));
        return ok(JsonNull.INSTANCE);
    }

    /** The user's third-party accounts as ThirdAccountBean reads them: otherType (1 WeChat, 2 QQ, 3 Weibo), otherId, otherJson (nickname). */
    private static JsonArray thirdAccounts(JsonObject user) {
        if (!user.has("thirdAccounts")) user.add("thirdAccounts", new JsonArray());
        return user.getAsJsonArray("thirdAccounts");
    }

    /** Binds a third-party account to the user: one of each type, and an account to one user only (messages shown raw). */
    private JsonObject bindThirdAccount(Map<String, String> p) {
        JsonObject user = server.user(p.get("userId"));
        if (!user.has("userId")) return fail("用户不存在");
        String type = p.get("type");
        if (empty(p.get("otherId")) || !("1".equals(type) || "2".equals(type) || "3".equals(type))) return fail("参数不正确");
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            for (JsonElement a : thirdAccounts(u.getAsJsonObject())) {
                JsonObject account = a.getAsJsonObject();
                if (!type.equals(account.get("otherType").getAsString())) continue;
                if (u == user) return fail("已绑定该类型的账号");
                if (p.get("otherId").equals(string(account, "otherId"))) return fail("该账号已绑定其他用户");
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("otherType", Integer.parseInt(type));
        account.addProperty("otherId", p.get("otherId"));
        account.addProperty("otherJson", p.get("otherJson"));
        thirdAccounts(user).add(account);
        return ok(JsonNull.INSTANCE);
    }

    /** Removes the user's third-party account of that type and id. */
    private JsonObject delThirdAccount(Map<String, String> p) {
        JsonArray accounts = thirdAccounts(server.user(p.get("userId")));
        for (int i = 0; i < accounts.size(); i++) {
            JsonObject account = accounts.get(i).getAsJsonObject();
            if (account.get("otherType").getAsString().equals(p.get("type")) && account.get("otherId").getAsString().equals(p.get("otherId"))) {
                accounts.remove(i);
                return ok(JsonNull.INSTANCE);
            }
        }
        return fail("1014");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }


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
