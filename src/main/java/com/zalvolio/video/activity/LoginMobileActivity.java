/*
 * Runs a phone-number login screen. The fetch button checks an 11-character number through
 * LoginTool and, if the check passes, records the number and starts a 60-second countdown on the
 * fetch button. The login button then requires that recorded number and a 6-character code before
 * it calls login(). Countdown ticks run on a java.util.Timer thread and reach the button only
 * through the Handler created in onCreate, whose looper is the UI thread's.
 */
package com.zalvolio.video.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalvolio.video.R;
import com.zalvolio.video.tool.net.LoginTool;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LoginMobileActivity extends BaseActivity {
    private static final int STATUS_SECOND = 1;
    private static final int STATUS_END = 2;
    /**
     * Set only by sendVerifyCode after loginCheck succeeds, so it stays empty until a number has
     * passed the check; until then the login button asks for a phone number.
     */
    private String mobile = "";
    private int second = 60;
    private Button loginButton = null;
    private EditText mobileEditer = null;
    private EditText codeEditer = null;
    private Handler handler = null;
    private Timer timer = null;

    @Override
    protected int getTvLayout() {
        return R.layout.activity_login_mobile;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_login_mobile;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_login_mobile;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_login_mobile;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_login_mobile;
    }

    private void login() {
        if (!mobile.isEmpty()) {
            LoginTool.loginMobile(this, mobile, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    // The login click disabled the button, so it is re-enabled here to allow
                    // another try; on success the screen closes instead.
                    loginButton.setEnabled(true);
                    Toast.makeText(LoginMobileActivity.this, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    finish();
                }
            });
        }
    }

    private void sendVerifyCode(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The ticker fires at once and then every second, so starting from 60 the first shown value is
     * 59. The one-shot task at now + 60000 ms cancels the Timer, which also stops the ticker. An
     * earlier countdown is cancelled first, so two tickers never decrement second at once.
     */
    private void startTimer() {
        mobileEditer.setEnabled(false);
        // Reset here so each countdown starts from 60, even when an earlier one was cut short.
        second = 60;
        long count = 60 * 1000 + System.currentTimeMillis();
        if (this.timer != null) this.timer.cancel();
        // The inner tasks capture this local Timer, so the end task cancels its own Timer and
        // never a newer one stored later in this.timer.
        Timer timer = new Timer();
        this.timer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // There is no lower bound here; the ticker stops only when the end task cancels
                // the Timer.
                second--;
                Message message = new Message();
                message.what = STATUS_SECOND;
                message.obj = second;
                handler.sendMessage(message);
            }
        }, 0, 1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Message message = new Message();
                message.what = STATUS_END;
                handler.sendMessage(message);
                // Android views may only be changed on the UI thread, so re-enabling the number
                // field is posted to handler instead of being done on the Timer thread.
                handler.post(() -> mobileEditer.setEnabled(true));
            }
        }, new Date(count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button fetchCode = findViewById(R.id.fetchCode);
        loginButton = findViewById(R.id.btn_login);
        mobileEditer = findViewById(R.id.mobile_editer);
        codeEditer = findViewById(R.id.code_editer);
        handler = new Handler(fetchCode);

        fetchCode.setOnClickListener((v) -> {
            String mobile = mobileEditer.getText().toString();
            // Length is the only check: "12345678901" passes, while a 10-character entry gets the
            // toast below. The number is recorded only in the success callback.
            if (mobile.length() == 11) {
                LoginTool.loginCheck(this, mobile, new LoginTool.OnLogin() {
                    @Override
                    public void success(boolean vip) {
                        sendVerifyCode(mobile);
                        startTimer();
                    }

                    @Override
                    public void fail() {
                        Toast.makeText(v.getContext(), "该手机号码尚未注册！", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            Toast.makeText(v.getContext(), "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
        });
        loginButton.setOnClickListener((view) -> {
            String code = codeEditer.getText().toString();
            // Example: with a recorded number, code "123456" disables the button and calls
            // login(), and "12345" asks for a 6-digit code. With no recorded number, the
            // phone-number toast shows whatever the code is.
            if (mobile.length() == 11 && code.length() == 6) {
                loginButton.setEnabled(false);
                login();
            } else if (mobile.length() == 11) {
                Toast.makeText(view.getContext(), "请输入正确的6位验证码！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(view.getContext(), "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the activity, and it reaches the fetch button only
     * through a WeakReference. STATUS_SECOND shows the remaining seconds and disables the button,
     * and STATUS_END restores its label and enables it.
     */
    static class Handler extends android.os.Handler {
        private final WeakReference<Button> reference;

        public Handler(Button button) {
            reference = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Button button = reference.get();
            switch (msg.what) {
                case STATUS_SECOND:
                    button.setText(String.format("%s秒后重试", msg.obj.toString()));
                    button.setEnabled(false);
                    break;
                case STATUS_END:
                    button.setText("获取验证码");
                    button.setEnabled(true);
                    break;
            }
        }
    }
}
