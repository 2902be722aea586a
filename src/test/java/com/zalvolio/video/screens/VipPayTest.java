/*
 * Walks the VIP purchase path screen by screen. Each activity is built from the intent the
 * previous click started, so extras carry over as on a device. It checks that paying without a
 * plan is refused and that a plan plus WeChat pay gives the expected type extras. It checks that
 * PayActivity shows the server's pay page unpaid and that the recorded order stays unpaid, so
 * Vip.isVip() is false. The second test shows PageActivity closing when no user is stored.
 */
package com.zalvolio.video.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.MainActivity;
import com.zalvolio.video.activity.PageActivity;
import com.zalvolio.video.activity.PayActivity;
import com.zalvolio.video.activity.UserActivity;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.application.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import standin.server.DoubanPayRoutes;
import standin.server.StandInServer;

/**
 * VIP plans: the home screen's user button, the user page's pay button, a plan and a payment kind on PageActivity, and PayActivity
 * showing the server's pay page for them. Billing is a stand-in: the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest {

    @Test
    public void chosenPlanShowsItsPayPageUnpaid() {
        StandInServer.start();
        // A stored user, as a login leaves it.
        SPUtils.get(RuntimeEnvironment.getApplication()).putValue("UserId", "10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user).performClick();
        UserActivity user = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        user.findViewById(R.id.pay).performClick();
        PageActivity page = Robolectric.buildActivity(PageActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();

        // With no plan picked, a toast is shown and no activity is started.
        page.findViewById(R.id.pay_wechat).performClick();
        assertEquals("请选择付款项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.radiobutton2).performClick();
        page.findViewById(R.id.pay_wechat).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        // By these asserts, radiobutton2 gives pay_super_type 1 and the WeChat button gives
        // pay_type 1.
        assertEquals(1, pay.getIntExtra("pay_super_type", -1));
        assertEquals(1, pay.getIntExtra("pay_type", -1));

        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.web_container)).getChildAt(0));
        // The page is loaded by loadDataWithBaseURL only after the server answers, so the test
        // waits for it.
        ScreenRun.await(() -> web.getLastLoadDataWithBaseURL() != null);
        String shown = web.getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("开通会员：季卡") && shown.contains("支付方式：微信") && shown.contains("支付状态：未支付"));
        // The order recorded by the server carries the stored UserId and stays unpaid.
        Map<String, String> order = DoubanPayRoutes.orders().get(0);
        assertEquals("10001", order.get("userId"));
        assertEquals("false", order.get("paid"));
        assertFalse(Vip.isVip());
    }

    @Test
    public void noStoredUserClosesThePlans() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertEquals("请先登录您的账号", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
