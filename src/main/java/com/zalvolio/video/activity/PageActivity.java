/*
 * Lets a signed-in user pick a payment item from a radio group and a payment method, then opens
 * PayActivity with both choices as extras. Without a stored user id, the screen closes at once.
 * The group's listener keeps the selected radio id in checkId, and startPay reads it when either
 * pay button is clicked.
 */
package com.zalvolio.video.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalvolio.video.R;
import com.zalvolio.video.k.Vip;

public class PageActivity extends BaseActivity {
    private ImageView qcodeFrame;
    /**
     * -1 means no item has been picked yet, and startPay then only shows a toast.
     */
    int checkId = -1;

    @Override
    protected int getTvLayout() {
        return R.layout.activity_page_tv;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_page;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_page_tv;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_page;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_page_tv;
    }

    @SuppressLint("NonConstantResourceId")
    private void startPay(int payType) {
        if(checkId == -1){
            Toast.makeText(this, "请选择付款项目", Toast.LENGTH_SHORT).show();
            return;
        }
        // radiobutton1 maps to 0, radiobutton2 to 1, and any other checked id to 2, sent as
        // pay_super_type. payType comes from the button: 1 for pay_wechat and 0 for pay_alipay.
        int payTypes = 0;
        switch (checkId) {
            case R.id.radiobutton1:
                payTypes = 0;
                break;
            case R.id.radiobutton2:
                payTypes = 1;
                break;
            default:
                payTypes = 2;
                break;
        }
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("pay_super_type", payTypes);
        intent.putExtra("pay_type", payType);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Vip.getUserId(this).isEmpty()) {
            Toast.makeText(this, "请先登录您的账号", Toast.LENGTH_SHORT).show();
            this.finish();
            // Returning here skips the listener setup for a screen that is already finishing.
            return;
        }
        RadioGroup radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkId = checkedId;
            }
        });
        findViewById(R.id.pay_wechat).setOnClickListener((view)->{
            startPay(1);
        });
        findViewById(R.id.pay_alipay).setOnClickListener((view)->{
            startPay(0);
        });
    }
}
