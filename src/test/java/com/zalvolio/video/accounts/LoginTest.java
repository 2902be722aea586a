/*
 * Drives the account screens under Robolectric against StandInServer and the accounts in
 * AccountRoutes. Each test types into fields, taps buttons, and then checks the message shown, the
 * screen started next, the Vip state stored and what the server recorded. Each flow tries
 * malformed input first, then input the server refuses, then input it accepts. Codes are read back
 * from AccountRoutes after a send, and wrong() derives a different code of the same width.
 */
package com.zalvolio.video.accounts;

import static com.zalvolio.video.accounts.AccountRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.*;
import com.zalvolio.video.k.Vip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import standin.server.AccountRoutes;
import standin.server.StandInServer;

/** Login by password, mail code and phone, the links of the login screen, and registration by phone and mail. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule public final StandInRule server = new StandInRule();

    @Test
    public void passwordLoginFromTheHomeScreen() {
        // userButton gives the intent that the home screen's user button starts. With no one
        // logged in it must be LoginActivity, and the same call at the end of the test must give
        // UserActivity.
        Intent intent = userButton();
        assertStarted(LoginActivity.class, intent);
        LoginActivity login = open(intent);
        EditText password = login.findViewById(R.id.et_password);
        // Each tap on hide flips the field between readable and masked text, so two taps bring
        // back the masking the screen starts with.
        login.findViewById(R.id.hide).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.hide).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Empty fields and a wrong password both end in the same failure message. The screen stays
        // open and Vip keeps the empty user id that a logged-out state has.
        clickFor(login, R.id.btn_login, "登录失败，请检查账号密码是否正确");
        type(login, R.id.et_user, "viewer01");
        type(login, R.id.et_password, "password02");
        clickFor(login, R.id.btn_login, "登录失败，请检查账号密码是否正确");
        assertFalse(login.isFinishing());
        assertEquals("", Vip.getUserId(login));

        // Only the matching password logs in: the screen finishes and Vip is filled from the
        // server's answer, which is id 10001 with its name and no VIP.
        type(login, R.id.et_password, "password01");
        clickFor(login, R.id.btn_login, "登录成功");
        assertTrue(login.isFinishing());
        // The password travels in the form body, not in the URL.
        assertEquals("", StandInServer.last("server.example", "/admin/login").query);
        assertEquals("10001", Vip.getUserId(login));
        assertEquals("viewer01", Vip.getUsername());
        assertFalse(Vip.isVip());
        // The button's target follows the stored login, so the second call now reaches the user
        // page.
        assertStarted(UserActivity.class, userButton());
    }

    @Test
    public void loginScreenLinks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // position runs 1 then 0, so the mail item is picked first and the phone item second. The
        // dialog is reopened on each pass because a pick closes it. Trace: position 1 gives
        // RegistMailActivity, and position 0 gives RegistActivity.
        for (int position = 1; position >= 0; position--) {
            login.findViewById(R.id.regist).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog.findViewById(android.R.id.list);
            assertEquals("手机号注册", list.getItemAtPosition(0));
            assertEquals("邮箱注册", list.getItemAtPosition(1));
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            assertFalse(dialog.isShowing());
            assertStarted(position == 0 ? RegistActivity.class : RegistMailActivity.class, shadowOf(login).getNextStartedActivity());
        }
        // A registration pick finishes the login screen, yet its two login links still start their
        // screens afterwards.
        assertTrue(login.isFinishing());
        login.findViewById(R.id.phone_login).performClick();
        assertStarted(LoginMobileActivity.class, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.mail_login).performClick();
        assertStarted(LoginMailActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mailCodeLogin() {
        LoginMailActivity login = Robolectric.buildActivity(LoginMailActivity.class).setup().get();
        // The address is typed in two fields, the part before the @ and the domain. The code is
        // read back below under the joined address.
        type(login, R.id.mobile_editer, "viewer01");
        // Without a domain the address is rejected; a well-formed domain with no account gets the
        // unregistered message instead.
        clickFor(login, R.id.fetchCode, "请输入正确的邮箱地址！");
        type(login, R.id.mobile_editer1, "example.org");
        clickFor(login, R.id.fetchCode, "该邮箱尚未注册！");
        type(login, R.id.mobile_editer1, "example.com");
        clickFor(login, R.id.fetchCode, "验证码发送成功");
        // A sent code starts a countdown on the fetch button, first shown as 59 seconds, and locks
        // the name field while it runs.
        await(() -> text(login, R.id.fetchCode).equals("59秒后重试"));
        assertFalse(login.findViewById(R.id.mobile_editer).isEnabled());

        String code = AccountRoutes.lastMailedCode("viewer01@example.com");
        // wrong() yields a four-digit code that differs from the sent one, and it must be refused
        // with the screen still open.
        type(login, R.id.code_editer, wrong(code));
        clickFor(login, R.id.btn_login, "请检查检验码是否正确，并稍后重试！");
        type(login, R.id.code_editer, code);
        // The right code logs in asynchronously, so the test waits for the screen to finish rather
        // than for a message.
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals("10001", Vip.getUserId(login));
        // A code logs in once.
        clickFor(login, R.id.btn_login, "请检查检验码是否正确，并稍后重试！");
    }

    @Test
    public void phoneLogin() {
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        // Ten digits fail the eleven-digit check; a well-formed number with no account gets the
        // unregistered message.
        type(login, R.id.mobile_editer, "1380000000");
        clickFor(login, R.id.fetchCode, "请输入正确的11位手机号码！");
        type(login, R.id.mobile_editer, "13900000009");
        clickFor(login, R.id.fetchCode, "该手机号码尚未注册！");
        type(login, R.id.mobile_editer, "13800000001");
        // Two taps before the check answers start one countdown: 3 s on it shows 56 or 57 (two, 52 to 54).
        login.findViewById(R.id.fetchCode).performClick();
        login.findViewById(R.id.fetchCode).performClick();
        await(() -> text(login, R.id.fetchCode).endsWith("秒后重试"));
        long started = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - started > 3000);
        // The number is cut out of the countdown label. With one countdown, 60 less three or four
        // ticks leaves 56 or 57, above the bound of 55. A second countdown running as well would
        // drive it to 54 or lower.
        int left = Integer.parseInt(text(login, R.id.fetchCode).replace("秒后重试", ""));
        assertTrue("countdown at " + left, left >= 55);
        assertFalse(login.findViewById(R.id.mobile_editer).isEnabled());
        // A second fetch counts from 60 again.
        login.findViewById(R.id.fetchCode).performClick();
        await(() -> text(login, R.id.fetchCode).equals("59秒后重试"));

        // Five digits fail the six-digit check; six digits pass it and the login request goes out.
        type(login, R.id.code_editer, "12345");
        clickFor(login, R.id.btn_login, "请输入正确的6位验证码！");
        type(login, R.id.code_editer, "123456");
        // The login by number alone is asked for (no code is ever sent); the stand-in refuses it and
        // the button can be used again.
        clickFor(login, R.id.btn_login, "登录失败，请检查网络后重试");
        assertEquals("true", StandInServer.last("server.example", "/admin/login").param("fast"));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("", Vip.getUserId(login));
    }

    @Test
    public void phoneRegistration() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The notice appears as soon as the phone registration screen opens, before any input.
        assertEquals("很抱歉，由于破解版原因造成开发者巨大损失，手机号暂停验证码服务", ShadowToast.getTextOfLatestToast());
        // The checks fire in this order: number format, a password of at least 8 characters
        // ("short" has 5), a matching confirmation, and then the server's refusal of a number
        // already registered.
        type(regist, R.id.mobile_editer, "1390000000");
        clickFor(regist, R.id.btn_regist, "请输入正确的11位手机号码！");
        type(regist, R.id.mobile_editer, "13900000009");
        type(regist, R.id.password_editer, "short");
        clickFor(regist, R.id.btn_regist, "请输入8位以上的密码");
        type(regist, R.id.password_editer, "password09");
        type(regist, R.id.passowrd_double_editer, "password90");
        clickFor(regist, R.id.btn_regist, "两次密码输入不一致！");
        type(regist, R.id.passowrd_double_editer, "password09");
        type(regist, R.id.mobile_editer, "13800000001");
        clickFor(regist, R.id.btn_regist, "注册失败，手机号已注册");

        type(regist, R.id.mobile_editer, "13900000009");
        // With every check passing, the unregistered number becomes the next account, 10003,
        // because 10001 and 10002 already exist. The server stores the typed password, and the URL
        // carries none of the form.
        regist.findViewById(R.id.btn_regist).performClick();
        await(regist::isFinishing);
        assertEquals("10003", Vip.getUserId(regist));
        assertEquals("13900000009", Vip.getMobile());
        assertEquals("password09", AccountRoutes.user("10003").password);
        assertEquals("", StandInServer.last("server.example", "/admin/regist").query);
    }

    @Test
    public void mailRegistration() {
        RegistMailActivity regist = Robolectric.buildActivity(RegistMailActivity.class).setup().get();
        // An empty address fails the format check and an address with an account is refused. Only
        // a new one gets a code and locks the field.
        clickFor(regist, R.id.fetchCode, "请输入正确的邮箱地址！");
        type(regist, R.id.mobile_editer, "viewer01@example.com");
        clickFor(regist, R.id.fetchCode, "很抱歉，当前邮箱已注册");
        type(regist, R.id.mobile_editer, "new@example.com");
        clickFor(regist, R.id.fetchCode, "验证码发送成功");
        assertFalse(regist.findViewById(R.id.mobile_editer).isEnabled());

        String code = AccountRoutes.lastMailedCode("new@example.com");
        type(regist, R.id.code_editer, wrong(code));
        type(regist, R.id.password_editer, "password09");
        clickFor(regist, R.id.btn_regist, "请输入正确的4位验证码！");
        type(regist, R.id.code_editer, code);
        // Another address asked for after the countdown gets no code: the one the code went to is registered.
        type(regist, R.id.mobile_editer, "viewer01@example.com");
        clickFor(regist, R.id.fetchCode, "很抱歉，当前邮箱已注册");
        regist.findViewById(R.id.btn_regist).performClick();
        await(regist::isFinishing);
        assertEquals("10003", Vip.getUserId(regist));
        assertEquals("new@example.com", Vip.getUser().getMail());
        assertEquals("password09", AccountRoutes.user("10003").password);
        assertEquals("", StandInServer.last("server.example", "/admin/registMail").query);
    }

    @Test
    public void mailRegistrationWithoutAMailedCode() {
        RegistMailActivity regist = Robolectric.buildActivity(RegistMailActivity.class).setup().get();
        type(regist, R.id.mobile_editer, "new@example.com");
        type(regist, R.id.password_editer, "password09");
        type(regist, R.id.code_editer, "0000");
        // No code requested: none matches.
        clickFor(regist, R.id.btn_regist, "请输入正确的4位验证码！");
        // An error page for an answer fails the send: still none.
        StandInServer.route("server.example", "/feedback/verify", r -> StandInServer.Reply.text("服务器错误"));
        clickFor(regist, R.id.fetchCode, "验证码发送失败，请稍后重试");
        clickFor(regist, R.id.btn_regist, "请输入正确的4位验证码！");
        // No account 10003 exists, so neither attempt created one.
        assertNull(AccountRoutes.user("10003"));
    }

    /**
     * Adds one to the code modulo 10000 and pads the result to four digits, so it always differs
     * from a four-digit code. Examples: 0041 gives 0042, and 9999 wraps to 0000.
     */
    static String wrong(String code) {
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }
}
