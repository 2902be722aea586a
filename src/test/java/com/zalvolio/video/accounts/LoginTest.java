package com.zalvolio.video.accounts;

import static com.zalvolio.video.accounts.AccountRun.assertStarted;
import static com.zalvolio.video.accounts.AccountRun.await;
import static com.zalvolio.video.accounts.AccountRun.clickFor;
import static com.zalvolio.video.accounts.AccountRun.open;
import static com.zalvolio.video.accounts.AccountRun.text;
import static com.zalvolio.video.accounts.AccountRun.type;
import static com.zalvolio.video.accounts.AccountRun.userButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.LoginActivity;
import com.zalvolio.video.activity.LoginMailActivity;
import com.zalvolio.video.activity.LoginMobileActivity;
import com.zalvolio.video.activity.RegistActivity;
import com.zalvolio.video.activity.RegistMailActivity;
import com.zalvolio.video.activity.UserActivity;
import com.zalvolio.video.k.Vip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRule;
import standin.server.AccountRoutes;
import standin.server.StandInServer;

/** Login by password, mail code and phone, and the links of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final StandInRule server = new StandInRule();

    @Test
    public void passwordLoginFromTheHomeScreen() {
        Intent intent = userButton();
        assertStarted(LoginActivity.class, intent);
        LoginActivity login = open(intent);
        EditText password = login.findViewById(R.id.et_password);
        login.findViewById(R.id.hide).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.hide).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        clickFor(login, R.id.btn_login, "登录失败，请检查账号密码是否正确");
        type(login, R.id.et_user, "viewer01");
        type(login, R.id.et_password, "password02");
        clickFor(login, R.id.btn_login, "登录失败，请检查账号密码是否正确");
        assertFalse(login.isFinishing());
        assertEquals("", Vip.getUserId(login));

        type(login, R.id.et_password, "password01");
        clickFor(login, R.id.btn_login, "登录成功");
        assertTrue(login.isFinishing());
        assertEquals("10001", Vip.getUserId(login));
        assertEquals("viewer01", Vip.getUsername());
        assertFalse(Vip.isVip());
        assertStarted(UserActivity.class, userButton());
    }

    @Test
    public void loginScreenLinks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int position = 1; position >= 0; position--) {
            login.findViewById(R.id.regist).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = findList(dialog.getWindow().getDecorView());
            assertEquals("手机号注册", list.getItemAtPosition(0));
            assertEquals("邮箱注册", list.getItemAtPosition(1));
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            assertFalse(dialog.isShowing());
            assertStarted(position == 0 ? RegistActivity.class : RegistMailActivity.class, shadowOf(login).getNextStartedActivity());
        }
        assertTrue(login.isFinishing());
        login.findViewById(R.id.phone_login).performClick();
        assertStarted(LoginMobileActivity.class, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.mail_login).performClick();
        assertStarted(LoginMailActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mailCodeLogin() {
        LoginMailActivity login = Robolectric.buildActivity(LoginMailActivity.class).setup().get();
        type(login, R.id.mobile_editer, "viewer01");
        clickFor(login, R.id.fetchCode, "请输入正确的邮箱地址！");
        type(login, R.id.mobile_editer1, "example.org");
        clickFor(login, R.id.fetchCode, "该邮箱尚未注册！");
        type(login, R.id.mobile_editer1, "example.com");
        clickFor(login, R.id.fetchCode, "验证码发送成功");
        await(() -> text(login, R.id.fetchCode).equals("59秒后重试"));
        assertFalse(login.findViewById(R.id.mobile_editer).isEnabled());

        String code = AccountRoutes.lastMailedCode("viewer01@example.com");
        type(login, R.id.code_editer, wrong(code));
        clickFor(login, R.id.btn_login, "请检查检验码是否正确，并稍后重试！");
        type(login, R.id.code_editer, code);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals("10001", Vip.getUserId(login));
        // A code logs in once.
        clickFor(login, R.id.btn_login, "请检查检验码是否正确，并稍后重试！");
    }

    @Test
    public void phoneLoginGoesAsFarAsItsCode() throws InterruptedException {
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        type(login, R.id.mobile_editer, "1380000000");
        clickFor(login, R.id.fetchCode, "请输入正确的11位手机号码！");
        type(login, R.id.mobile_editer, "13900000009");
        clickFor(login, R.id.fetchCode, "该手机号码尚未注册！");
        type(login, R.id.mobile_editer, "13800000001");
        login.findViewById(R.id.fetchCode).performClick();
        await(() -> text(login, R.id.fetchCode).equals("59秒后重试"));
        assertFalse(login.findViewById(R.id.mobile_editer).isEnabled());
        // A second fetch counts from 60 again.
        await(() -> text(login, R.id.fetchCode).equals("58秒后重试"));
        login.findViewById(R.id.fetchCode).performClick();
        await(() -> text(login, R.id.fetchCode).equals("59秒后重试"));

        type(login, R.id.code_editer, "12345");
        clickFor(login, R.id.btn_login, "请输入正确的6位验证码！");
        type(login, R.id.code_editer, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // No code is ever sent and no login requested: the screen ends here.
        assertNull(StandInServer.last("server.example", "/admin/login"));
        assertNull(AccountRoutes.lastMailedCode("13800000001"));
        assertEquals("", Vip.getUserId(login));
    }

    static String wrong(String code) {
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
