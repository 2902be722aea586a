// Stand-in for the app's own server (IPTool's http://server.example:4433/), account part: the
// admin/* routes LoginTool and the account screens call, and feedback/verify. It keeps a user
// table (two users seeded at each install) and single-use codes; "mailed" codes go to an outbox
// that tests read. Signed calls must carry a sign (standin.nativeutil) made for the id they name;
// its time is not checked (under Robolectric the app's clock is not the server's). The admin/check answer and the admin/modifyPassword body use CryptoUtil's encoding
// (NativeUtil). VIP is always false unless a test's own call (setVip) sets it. A password (login, regist,
// registMail, addMail) is read from the form body only, never from the URL.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.nativeutil.NativeUtil;

public class AccountRoutes {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    public static final class Account {
        public final String id;
        public String username = "";
        public String mobile = "";
        public String mail = "";
        public String password = "";
        public boolean vip = false;
        public String offtime = "";

        Account(String id) {
            this.id = id;
        }
    }

    private static final class Code {
        final String value;
        final long expiry;

        Code(String value, long expiry) {
            this.value = value;
            this.expiry = expiry;
        }
    }

    private static final List<Account> users = new ArrayList<>();
    /**
     * Issued codes by purpose and owner, e.g. "login:a@b.c", "modify:10001", "verify:a@b.c".
     */
    private static final Map<String, Code> codes = new HashMap<>();
    /**
     * Codes sent by mail, oldest first: {mail, code}.
     */
    private static final List<String[]> outbox = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId;

    /**
     * Fresh state with two users: 10001 with a mail, 10002 with none.
     */
    public static synchronized void install() {
        users.clear();
        codes.clear();
        outbox.clear();
        nextId = 10001;
        addUser("viewer01", "13800000001", "viewer01@example.com", "password01");
        addUser("viewer02", "13800000002", "", "password02");
        StandInServer.route("server.example", "/admin/", AccountRoutes::serve);
        StandInServer.route("server.example", "/feedback/verify", AccountRoutes::serve);
    }

    // ---- calls for tests ----

    public static synchronized Account addUser(String username, String mobile, String mail, String password) {
        Account account = new Account(String.valueOf(nextId++));
        account.username = username;
        account.mobile = mobile;
        account.mail = mail;
        account.password = password;
        users.add(account);
        return account;
    }

    public static synchronized Account user(String id) {
        for (Account account : users) {
            if (account.id.equals(id)) return account;
        }
        return null;
    }

    public static synchronized void setVip(String id, boolean vip, String offtime) {
        Account account = user(id);
        account.vip = vip;
        account.offtime = offtime;
    }

    /**
     * The last code mailed to that address, or null.
     */
    public static synchronized String lastMailedCode(String mail) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mail)) return outbox.get(i)[1];
        }
        return null;
    }

    // ---- routes ----

    static StandInServer.Reply serve(StandInServer.Request request) {
        String answer = handle(request.path.substring(1), request.paramMap(), request.header("sign"), request.body);
        if (answer == null) return StandInServer.Reply.notFound("no account route " + request.path);
        return request.path.equals("/admin/check") ? StandInServer.Reply.text(answer) : StandInServer.Reply.json(answer);
    }

    /**
     * Answers path (e.g. "admin/login"); null for a path that is not an account route. Refusals
     * are {"success":false}.
     */
    static synchronized String handle(String path, Map<String, String> query, String sign, String body) {
        switch (path) {
            case "admin/check": {
                Account account = signed(sign, q(query, "id")) ? user(q(query, "id")) : null;
                return NativeUtil.encrypt(account == null ? fail() : userJson(account));
            }
            case "admin/login": {
                // Passwordless login ("fast") has no code to check: refused.
                if (Boolean.parseBoolean(q(query, "fast"))) return fail();
                Account account = byName(q(query, "name"));
                String password = password(body);
                if (account == null || password.isEmpty() || !account.password.equals(password)) return fail();
                return userJson(account);
            }
            case "admin/regist": {
                // check=true: success means the number is free.
                String mobile = q(query, "mobile");
                if (Boolean.parseBoolean(q(query, "check"))) return result(!mobile.isEmpty() && byMobile(mobile) == null);
                if (mobile.isEmpty() || password(body).isEmpty() || byMobile(mobile) != null) return fail();
                return userJson(addUser("", mobile, "", password(body)));
            }
            case "admin/registMail": {
                String mail = q(query, "mail");
                if (Boolean.parseBoolean(q(query, "check"))) return result(!mail.isEmpty() && byMail(mail) == null);
                if (mail.isEmpty() || password(body).isEmpty() || byMail(mail) != null) return fail();
                return userJson(addUser("", "", mail, password(body)));
            }
            case "admin/requestLogin": {
                Account account = byMail(q(query, "mail"));
                if (account == null) return fail();
                send("login:" + account.id, account.mail);
                return result(true);
            }
            case "admin/loginMail": {
                Account account = byMail(q(query, "mail"));
                if (account == null || !signed(sign, q(query, "id")) || !use("login:" + account.id, q(query, "code"))) return fail();
                return userJson(account);
            }
            case "admin/requestModify": {
                Account account = signedUser(sign, q(query, "id"));
                // The code goes only to the account's own mail.
                if (account == null || account.mail.isEmpty() || !account.mail.equalsIgnoreCase(q(query, "mail"))) return fail();
                send("modify:" + account.id, account.mail);
                return result(true);
            }
            case "admin/modifyMail": {
                Account account = signedUser(sign, q(query, "id"));
                String mail = q(query, "mail");
                if (account == null || mail.isEmpty() || byMail(mail) != null || !use("modify:" + account.id, q(query, "code"))) return fail();
                account.mail = mail;
                return result(true);
            }
            case "admin/modifyMobile": {
                Account account = signedUser(sign, q(query, "id"));
                String mobile = q(query, "mobile");
                if (account == null || mobile.isEmpty() || byMobile(mobile) != null) return fail();
                account.mobile = mobile;
                return result(true);
            }
            case "admin/modifyPassword": {
                JSONObject request;
                try {
                    request = JSON.parseObject(NativeUtil.decrypt(body));
                } catch (RuntimeException e) {
                    return fail();
                }
                if (request == null) return fail();
                Account account = signedUser(sign, request.getString("id"));
                String password = request.getString("password");
                if (account == null || password == null || password.isEmpty() || !use("modify:" + account.id, request.getString("code"))) return fail();
                account.password = password;
                return result(true);
            }
            case "admin/modifyUsername": {
                // check=true (signed with the anonymous id): success means the name is free.
                String username = q(query, "username");
                if (Boolean.parseBoolean(q(query, "check"))) return result(signed(sign, q(query, "id")) && !username.isEmpty() && byUsername(username) == null);
                Account account = signedUser(sign, q(query, "id"));
                Account holder = byUsername(username);
                if (account == null || username.isEmpty() || (holder != null && holder != account)) return fail();
                account.username = username;
                return result(true);
            }
            case "admin/addMail": {
                Account account = signedUser(sign, q(query, "id"));
                String mail = q(query, "mail");
                String password = password(body);
                if (account == null || mail.isEmpty() || password.isEmpty() || byMail(mail) != null) return fail();
                // An account without a password gets this one; otherwise it must match.
                if (!account.password.isEmpty() && !account.password.equals(password)) return fail();
                account.password = password;
                account.mail = mail;
                return result(true);
            }
            case "feedback/verify": {
                String mail = q(query, "mail");
                if (mail.isEmpty()) return fail();
                JSONObject answer = new JSONObject(true);
                answer.put("success", true);
                // The client compares the code itself, so it is returned as well as mailed.
                answer.put("code", send("verify:" + mail, mail));
                return answer.toJSONString();
            }
            default:
                return null;
        }
    }

    private static boolean signed(String sign, String id) {
        return !id.isEmpty() && id.equals(NativeUtil.signedPath(sign, Long.MAX_VALUE));
    }

    private static Account signedUser(String sign, String id) {
        return id == null || !signed(sign, id) ? null : user(id);
    }

    private static String send(String key, String mail) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        outbox.add(new String[]{mail, code});
        return code;
    }

    /**
     * True when code is the live one under key, which it then uses up; a wrong code leaves it.
     */
    private static boolean use(String key, String code) {
        Code issued = codes.get(key);
        if (issued == null || issued.expiry <= System.currentTimeMillis() || !issued.value.equals(code)) return false;
        codes.remove(key);
        return true;
    }

    private static Account byName(String name) {
        Account account = byUsername(name);
        if (account == null) account = byMobile(name);
        if (account == null) account = byMail(name);
        return account;
    }

    private static Account byUsername(String username) {
        for (Account account : users) {
            if (!username.isEmpty() && account.username.equals(username)) return account;
        }
        return null;
    }

    private static Account byMobile(String mobile) {
        for (Account account : users) {
            if (!mobile.isEmpty() && account.mobile.equals(mobile)) return account;
        }
        return null;
    }

    private static Account byMail(String mail) {
        for (Account account : users) {
            if (!mail.isEmpty() && account.mail.equalsIgnoreCase(mail)) return account;
        }
        return null;
    }

    private static String q(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value.trim();
    }

    /** The password field of a form body, "" when none. */
    private static String password(String body) {
        Map<String, List<String>> form = new HashMap<>();
        StandInServer.decodeForm(body, form);
        return form.containsKey("password") ? form.get("password").get(0).trim() : "";
    }

    private static String result(boolean success) {
        return "{\"success\":" + success + "}";
    }

    private static String fail() {
        return result(false);
    }

    private static String userJson(Account account) {
        JSONObject json = new JSONObject(true);
        json.put("success", true);
        json.put("id", account.id);
        json.put("username", account.username);
        json.put("mobile", account.mobile);
        json.put("mail", account.mail);
        json.put("vip", account.vip);
        json.put("offtime", account.offtime);
        return json.toJSONString();
    }
}
