/*
 * Builds a WebView at runtime, puts it inside web_container, then asks the pay/page endpoint for
 * an order page and shows the returned HTML. The query carries the stored user id and the two int
 * extras. The request runs on a plain background thread. Both the page load and the failure toast
 * are posted back with runOnUiThread, because WebView and Toast must be touched on the main
 * thread.
 */
package com.zalvolio.video.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvolio.video.R;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.net.IPTool;

import app.network.RequestBuilder;

/**
 * Pay page of the plan chosen on PageActivity: the app's server renders the order for the plan
 * (pay_super_type) and the payment kind (pay_type), shown in web_container.
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        WebView webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.web_container)).addView(webView, new ViewGroup.LayoutParams(-1, -1));
        // A missing extra defaults to 0 for superType or payType.
        RequestBuilder builder = RequestBuilder.create(IPTool.getServer("pay", "page"))
                .addQuery("userId", Vip.getUserId(this))
                .addQueryInt("superType", getIntent().getIntExtra("pay_super_type", 0))
                .addQueryInt("payType", getIntent().getIntExtra("pay_type", 0));
        new Thread(() -> {
            try {
                RequestBuilder.HttpResponse response = builder.execute2();
                String page = response.text();
                // The response's url2() is passed as the base URL, so relative links and resources
                // in the returned HTML resolve against it.
                runOnUiThread(() -> webView.loadDataWithBaseURL(response.url2(), page, "text/html", "utf-8", null));
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "支付页面加载失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
