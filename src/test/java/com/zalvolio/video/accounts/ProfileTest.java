/*
 * Logs a known account in, opens its user page through the home screen's user button, and from
 * there opens the screens that change the account. Each test asserts the screen's messages and the
 * account record AccountRoutes holds afterwards. A finished screen's result is handed back to the
 * page by hand through the Robolectric shadow, and the page's labels are then checked. The last
 * tests write a user id into SPUtils and start the splash, polling until it starts the next
 * screen. They then check the VIP state that was loaded and the signed check request.
 */
package com.zalvolio.video.accounts;

import static com.zalvolio.video.accounts.AccountRun.*;
import static com.zalvolio.video.accounts.LoginTest.wrong;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.*;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.application.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import standin.nativeutil.NativeUtil;
import standin.server.AccountRoutes;
import standin.server.StandInServer;

/**
 * The user page and the screens it opens to change the account; the launcher's check of the stored
 * user (admin/check, an encrypted answer), whose VIP skips the splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule public final StandInRule server = new StandInRule();

    private static UserActivity userPage(String name, String password) {
        // Logs the account in first, so the home screen's user button then starts the user page
        // rather than the login screen.
        login(name, password);
        return open(userButton());
    }

    private static Intent started(UserActivity page, int id) {
        page.findViewById(id).performClick();
        // Returns whatever the click started, or null when it started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    /** Clicks a view of the user page and opens the screen it starts. */
    private static <T extends Activity> T from(UserActivity page, int id, Class<T> expected) {
        Intent intent = started(page, id);
        // The class is checked before the screen is built, so a wrong target fails here instead of
        // inside open.
        assertStarted(expected, intent);
        return open(intent);
    }

    /** Hands the result the screen set back to the user page. */
    private static void returnResult(UserActivity page, Class<?> screenClass, Activity screen) {
        // The screen must already have set its result and finished. The request intent names the
        // screen's class so that Robolectric matches it to the page's pending request, which is
        // how the page's labels get the change.
        shadowOf(page).receiveResult(new Intent(page, screenClass), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void userPageShowsTheUserAndLogsOut() {
        // The phone number works as a login name here.
        UserActivity page = userPage("13800000001", "password01");
        assertEquals("ID：10001", text(page, R.id.user_id));
        assertEquals("用户名：viewer01", text(page, R.id.user_name));
        assertEquals("手机号：13800000001", text(page, R.id.user_mobile));
        assertEquals("邮箱：viewer01@example.com", text(page, R.id.user_mail));
        // An account without VIP shows the plain-user label.
        assertEquals("普通用户", text(page, R.id.user_vip_type));

        // Both mail screens receive the current address as the mail extra, and the pay entry opens
        // a PageActivity.
        assertEquals("viewer01@example.com", started(page, R.id.change_mail).getStringExtra("mail"));
        assertEquals("viewer01@example.com", started(page, R.id.change_password).getStringExtra("mail"));
        assertStarted(PageActivity.class, started(page, R.id.pay));
        // The mobile cannot be changed: the screen says so and closes.
        ChangeMobileActivity mobile = from(page, R.id.change_mobile, ChangeMobileActivity.class);
        assertEquals("手机号暂时无法修改", ShadowToast.getTextOfLatestToast());
        assertTrue(mobile.isFinishing());

        // Logging out finishes the page, clears the stored id and sends the user button back to
        // the login screen.
        page.findViewById(R.id.login_out).performClick();
        assertTrue(page.isFinishing());
        assertEquals("", Vip.getUserId(page));
        assertStarted(LoginActivity.class, userButton());
    }

    @Test
    public void changeUsername() {
        UserActivity page = userPage("viewer01", "password01");
        ChangeUsernameActivity change = from(page, R.id.change_user_name, ChangeUsernameActivity.class);
        // Four characters are too short, and a name already taken is refused by the server. A free
        // name is saved and closes the screen.
        type(change, R.id.user_editer, "abcd");
        clickFor(change, R.id.modify, "用户名长度应该超过5位");
        type(change, R.id.user_editer, "viewer02");
        clickFor(change, R.id.modify, "该用户名已存在，请更换其他用户名");
        type(change, R.id.user_editer, "viewer0001");
        clickFor(change, R.id.modify, "用户名修改成功！");
        assertTrue(change.isFinishing());
        assertEquals("viewer0001", AccountRoutes.user("10001").username);
        // The page shows the new name only after the result is handed back.
        returnResult(page, ChangeUsernameActivity.class, change);
        assertEquals("用户名：viewer0001", text(page, R.id.user_name));
    }

    @Test
    public void changeMailWithOldAndNewCodes() {
        UserActivity page = userPage("viewer01", "password01");
        ChangeMailActivity change = from(page, R.id.change_mail, ChangeMailActivity.class);
        // The old address gets its code first, and that code must stay valid while the new address
        // is checked and sent its own.
        clickFor(change, R.id.fetchCode_old, "验证码发送成功");
        String oldCode = AccountRoutes.lastMailedCode("viewer01@example.com");
        clickFor(change, R.id.fetchCode, "请输入正确的邮箱地址！");
        type(change, R.id.mail_editer, "viewer01@example.com");
        clickFor(change, R.id.fetchCode, "很抱歉，当前邮箱已注册");
        type(change, R.id.mail_editer, "fresh@example.com");
        clickFor(change, R.id.fetchCode, "验证码发送成功");
        String newCode = AccountRoutes.lastMailedCode("fresh@example.com");

        type(change, R.id.code_editer, wrong(newCode));
        clickFor(change, R.id.modify, "请输入正确的4位验证码！");
        type(change, R.id.code_editer, newCode);
        // Two digits fail the old code's length check. A wrong four-digit old code gets past that
        // check and ends in the failure message, so only the right old code lets the change
        // through.
        type(change, R.id.code_editer_old, "12");
        clickFor(change, R.id.modify, "请输入旧邮箱的4位验证码！");
        type(change, R.id.code_editer_old, wrong(oldCode));
        clickFor(change, R.id.modify, "修改失败，请检查网络及旧邮箱验证码后重试");
        type(change, R.id.code_editer_old, oldCode);
        // An address typed after the countdown got no code: the one the code went to is saved.
        type(change, R.id.mail_editer, "other@example.com");
        change.findViewById(R.id.modify).performClick();
        await(change::isFinishing);
        assertEquals("fresh@example.com", AccountRoutes.user("10001").mail);
        returnResult(page, ChangeMailActivity.class, change);
        assertEquals("邮箱：fresh@example.com", text(page, R.id.user_mail));
    }

    @Test
    public void changeMailWithoutACodeForTheNewAddress() {
        UserActivity page = userPage("viewer01", "password01");
        ChangeMailActivity change = from(page, R.id.change_mail, ChangeMailActivity.class);
        clickFor(change, R.id.fetchCode_old, "验证码发送成功");
        // The old code is correct here, so only the missing code for the new address can block the
        // change.
        type(change, R.id.code_editer_old, AccountRoutes.lastMailedCode("viewer01@example.com"));
        type(change, R.id.mail_editer, "fresh@example.com");
        type(change, R.id.code_editer, "0000");
        // No code requested for the new address: none matches.
        clickFor(change, R.id.modify, "请输入正确的4位验证码！");
        // An error page for an answer fails the send: still none.
        StandInServer.route("server.example", "/feedback/verify", r -> StandInServer.Reply.text("服务器错误"));
        clickFor(change, R.id.fetchCode, "验证码发送失败，请稍后重试");
        clickFor(change, R.id.modify, "请输入正确的4位验证码！");
        assertEquals("viewer01@example.com", AccountRoutes.user("10001").mail);
    }

    @Test
    public void addMailToAnAccountWithout() {
        // This account has no mail, so the user page labels it unset, and its mail button opens
        // the add screen instead of the change screen.
        UserActivity page = userPage("viewer02", "password02");
        assertEquals("邮箱：未设置", text(page, R.id.user_mail));
        AddNewMailActivity add = from(page, R.id.change_mail, AddNewMailActivity.class);
        clickFor(add, R.id.fetchCode, "请输入正确的邮箱地址！");
        type(add, R.id.mail_editer, "second@example.com");
        clickFor(add, R.id.fetchCode, "验证码发送成功");
        type(add, R.id.code_editer, AccountRoutes.lastMailedCode("second@example.com"));
        // An address typed after the countdown got no code: the one the code went to is added.
        type(add, R.id.mail_editer, "other@example.com");
        // The password guards the addition. An empty one is refused on the screen and another
        // account's password by the server; only this account's own password saves the address.
        clickFor(add, R.id.modify, "请输入正确的登陆密码！");
        type(add, R.id.password_editer, "password01");
        clickFor(add, R.id.modify, "修改失败，请检查网络及旧邮箱验证码后重试");
        type(add, R.id.password_editer, "password02");
        add.findViewById(R.id.modify).performClick();
        await(add::isFinishing);
        assertEquals("second@example.com", AccountRoutes.user("10002").mail);
        // The password travels in the form body, not in the URL.
        assertEquals("", StandInServer.last("server.example", "/admin/addMail").query);
        returnResult(page, AddNewMailActivity.class, add);
        assertEquals("邮箱：second@example.com", text(page, R.id.user_mail));
    }

    @Test
    public void addMailWithoutAMailedCode() {
        UserActivity page = userPage("viewer02", "password02");
        AddNewMailActivity add = from(page, R.id.change_mail, AddNewMailActivity.class);
        type(add, R.id.mail_editer, "second@example.com");
        type(add, R.id.password_editer, "password02");
        type(add, R.id.code_editer, "0000");
        // No code requested: none matches.
        clickFor(add, R.id.modify, "请输入正确的4位验证码！");
        // An error page for an answer fails the send: still none.
        StandInServer.route("server.example", "/feedback/verify", r -> StandInServer.Reply.text("服务器错误"));
        clickFor(add, R.id.fetchCode, "验证码发送失败，请稍后重试");
        clickFor(add, R.id.modify, "请输入正确的4位验证码！");
        assertEquals("", AccountRoutes.user("10002").mail);
    }

    @Test
    public void changePasswordSendsAnEncryptedBody() {
        UserActivity page = userPage("viewer01", "password01");
        ChangePasswordActivity change = from(page, R.id.change_password, ChangePasswordActivity.class);
        clickFor(change, R.id.fetchCode, "验证码发送成功！");
        String code = AccountRoutes.lastMailedCode("viewer01@example.com");
        // Three digits fail the four-digit check. The eight-character password is rejected by the
        // screen's rule while the ten-character one passes. A wrong but well-formed code then
        // reaches the server and is refused.
        type(change, R.id.code_editer, "123");
        clickFor(change, R.id.modify, "请输入4位邮箱验证码！");
        type(change, R.id.code_editer, wrong(code));
        type(change, R.id.password_editer, "pass1234");
        type(change, R.id.passowrd_double_editer, "pass1234");
        clickFor(change, R.id.modify, "密码不符合要求！");
        type(change, R.id.password_editer, "newpass123");
        type(change, R.id.passowrd_double_editer, "newpass123");
        clickFor(change, R.id.modify, "修改失败，清检查网络后重试！");
        type(change, R.id.code_editer, code);
        clickFor(change, R.id.modify, "修改成功！");
        assertTrue(change.isFinishing());
        assertEquals("newpass123", AccountRoutes.user("10001").password);
        // The request body is encrypted: the new password is absent from it in plain text and
        // present once NativeUtil decrypts it.
        String body = StandInServer.last("server.example", "/admin/modifyPassword").body;
        assertFalse(body.contains("newpass123"));
        assertTrue(NativeUtil.decrypt(body).contains("\"password\":\"newpass123\""));
    }

    /** Launches the splash with the stored user id and returns the screen it opens. */
    private static Intent launchAs(String userId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user id must be stored before the splash is built, because the launcher's check is
        // signed for this stored id.
        SPUtils.get(app).putValue("UserId", userId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the polled lambda keep the intent it found; polling continues
        // until the splash starts a screen.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void vipSetByTheTestSkipsTheSplashAd() {
        // The account is made VIP on the server with an expiry, which comes back in the answer to
        // the splash's check.
        AccountRoutes.setVip("10001", true, "2031-01-01");
        Intent next = launchAs("10001");
        assertStarted(MainActivity.class, next);
        assertTrue(ShadowToast.showedToast("将自动为您跳过广告"));
        assertTrue(Vip.isVip());
        // Vip formats the expiry inside full-width parentheses, followed by 到期.
        assertEquals("（2031-01-01到期）", Vip.getOfftime());
        // The check was signed for the stored id.
        StandInServer.Request check = StandInServer.last("server.example", "/admin/check");
        // The sign header of the check request decodes to the stored id.
        assertEquals("10001", NativeUtil.signedPath(check.header("sign"), Long.MAX_VALUE));
    }

    @Test
    public void storedUsersStayNonVip() {
        // Without VIP set, the stored account loads with its name, no VIP and no skip notice.
        assertStarted(MainActivity.class, launchAs("10001"));
        assertEquals("viewer01", Vip.getUsername());
        assertFalse(Vip.isVip());
        assertFalse(ShadowToast.showedToast("将自动为您跳过广告"));

        // An id the server does not know is kept, with a bare user.
        assertStarted(MainActivity.class, launchAs("10099"));
        // Both the stored id and the user object keep 10099.
        assertEquals("10099", Vip.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals("10099", Vip.getUser().getId());
        assertFalse(Vip.isVip());
    }
}
