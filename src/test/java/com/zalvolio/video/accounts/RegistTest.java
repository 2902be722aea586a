package com.zalvolio.video.accounts;

import static com.zalvolio.video.accounts.AccountRun.await;
import static com.zalvolio.video.accounts.AccountRun.clickFor;
import static com.zalvolio.video.accounts.AccountRun.type;
import static com.zalvolio.video.accounts.LoginTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.RegistActivity;
import com.zalvolio.video.activity.RegistMailActivity;
import com.zalvolio.video.k.Vip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import standin.server.AccountRoutes;

/** Registration by phone number and by mail; either logs the new user in. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
    @Rule
    public final StandInRule server = new StandInRule();

    @Test
    public void phoneRegistration() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        assertEquals("很抱歉，由于破解版原因造成开发者巨大损失，手机号暂停验证码服务", ShadowToast.getTextOfLatestToast());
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
        regist.findViewById(R.id.btn_regist).performClick();
        await(regist::isFinishing);
        assertEquals("10003", Vip.getUserId(regist));
        assertEquals("13900000009", Vip.getMobile());
        assertEquals("password09", AccountRoutes.user("10003").password);
    }

    @Test
    public void mailRegistration() {
        RegistMailActivity regist = Robolectric.buildActivity(RegistMailActivity.class).setup().get();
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
        regist.findViewById(R.id.btn_regist).performClick();
        await(regist::isFinishing);
        assertEquals("10003", Vip.getUserId(regist));
        assertEquals("new@example.com", Vip.getUser().getMail());
        assertEquals("password09", AccountRoutes.user("10003").password);
    }
}
