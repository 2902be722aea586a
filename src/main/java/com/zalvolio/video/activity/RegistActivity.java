/*
 * Registers an account from a mobile number and a password typed twice. The register button reads
 * the three fields into the shared mobile field and calls regist only when the number has 11
 * characters, the password has at least 8 and both password entries match. regist sends the number
 * and password through LoginTool.regist, then closes the screen on success or shows a toast on
 * failure. On TV devices, clicking any field opens the soft keyboard through LoginActivity.
 */
package com.zalvolio.video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvolio.video.R;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.LoginTool;

public class RegistActivity extends BaseActivity {
    /**
     * Filled only by the register click handler, and regist sends no request while it is still
     * empty.
     */
    private String mobile = "";
    private Button registButton = null;
    private EditText mobileEditer = null;
    private EditText passwordEditer = null;
    private EditText passwordDoubleEditer = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the password from its field again rather than taking it as a parameter, and runs only
     * after the click handler has checked it.
     */
    private void regist() {
        if (!mobile.isEmpty()) {
            String password = passwordEditer.getText().toString();
            LoginTool.regist(this, mobile, password, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(RegistActivity.this, "注册失败，手机号已注册", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    // Success ends this screen whatever vip flag is passed in.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registButton = findViewById(R.id.btn_regist);
        mobileEditer = findViewById(R.id.mobile_editer);
        passwordDoubleEditer = findViewById(R.id.passowrd_double_editer);
        passwordEditer = findViewById(R.id.password_editer);

        // Only on TV devices does a click open the soft keyboard explicitly; on other devices the
        // field's default behaviour is left as it is.
        mobileEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv())
                LoginActivity.showSoftInput(v.getContext(), v);
        });
        passwordDoubleEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv())
                LoginActivity.showSoftInput(v.getContext(), v);
        });
        passwordEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv())
                LoginActivity.showSoftInput(v.getContext(), v);
        });
        registButton.setOnClickListener(v -> {
            mobile = mobileEditer.getText().toString();
            String passwordDouble = passwordDoubleEditer.getText().toString();
            String password = passwordEditer.getText().toString();
            // Only lengths and equality are checked: for example, any 11 characters pass the
            // number test, and 'abcdefgh' entered in both password fields passes the rest.
            if (mobile.length() == 11 && password.length() >= 8 && password.equals(passwordDouble))
                regist();
            else {
                // Only the first failing check is reported, in this order: number length, then
                // password length, then the mismatch, so each click shows at most one toast.
                if (mobile.length() != 11)
                    Toast.makeText(v.getContext(), "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
                else {
                    if (password.length() < 8)
                        Toast.makeText(v.getContext(), "请输入8位以上的密码", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(v.getContext(), "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shown each time the screen is created, before any input.
        Toast.makeText(RegistActivity.this, "很抱歉，由于破解版原因造成开发者巨大损失，手机号暂停验证码服务", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All five layout hooks return the same layout, so device type and orientation never change
     * this screen.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_regist;
    }
}
