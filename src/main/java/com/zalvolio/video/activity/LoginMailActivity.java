/*
 * Runs an email login screen where the address is typed as a local part and a domain, a
 * verification code is requested, and the user signs in with that code. Fetching a code first
 * checks the address through LoginTool, then sends the request on a worker thread and starts a
 * countdown only if the request succeeds. The countdown runs on a java.util.Timer thread and
 * reaches the fetch button only through the Handler, which onCreate creates on the main thread.
 * The address stored in mail is shared by the fetch and login buttons.
 */
package com.zalvolio.video.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.R;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.tool.net.LoginTool;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.network.RequestBuilder;

public class LoginMailActivity extends BaseActivity {
    /**
     * Message codes read by Handler: STATUS_SECOND carries the remaining seconds in obj, and
     * STATUS_END restores the fetch button.
     */
    private static final int STATUS_SECOND = 1;
    private static final int STATUS_END = 2;
    private String mail = "";
    /**
     * Countdown value, written only from Timer tasks; the ticker puts it back to 60 only after it
     * falls below 0, and the one-shot end task also resets it to 60.
     */
    private int second = 60;
    private Button loginButton = null;
    private EditText mailEditer = null;
    private EditText mailEndEditer = null;
    private EditText codeEditer = null;
    private Handler handler = null;
    /**
     * Timer of the running countdown; startTimer cancels any earlier one, and onDestroy cancels it
     * so no task keeps posting to this screen's views.
     */
    private Timer timer = null;

    @Override
    protected int getTvLayout() {
        return R.layout.activity_login_mail;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_login_mail;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_login_mail;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_login_mail;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_login_mail;
    }

    /**
     * Does nothing while mail is empty; on success the screen closes, and on failure a toast asks
     * the user to check the network.
     */
    private void login() {
        if (!mail.isEmpty()) {
            LoginTool.loginMobile(this, mail, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(LoginMailActivity.this, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    finish();
                }
            });
        }
    }

    /**
     * Disables the local-part field, then schedules a per-second ticker and a one-shot end task on
     * one Timer. From a fresh 60, the tick at 0 s sends 59 and the tick at 59 s sends 0. Near 60
     * s, both the ticker's below-zero branch and the task at now + 60000 ms end the countdown, and
     * whichever runs first cancels the Timer so the other does not run.
     */
    private void startTimer() {
        mailEditer.setEnabled(false);
        long count = 60 * 1000 + System.currentTimeMillis();
        // An earlier Timer is cancelled first, so two tickers never decrement second together.
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second--;
                if (second < 0) {
                    second = 60;
                    // Cancelling from inside a task lets the current run finish but stops every
                    // task on this Timer. The end message and the re-enable go through handler
                    // because Android views may only be changed on the UI thread.
                    timer.cancel();
                    Message message = new Message();
                    message.what = STATUS_END;
                    handler.sendMessage(message);
                    handler.post(() -> mailEditer.setEnabled(true));
                    return;
                }
                Message message = new Message();
                message.what = STATUS_SECOND;
                message.obj = second;
                handler.sendMessage(message);
            }
        }, 0, 1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second = 60;
                timer.cancel();
                // Cleared so that onDestroy and the next startTimer see no live Timer.
                timer = null;
                Message message = new Message();
                message.what = STATUS_END;
                handler.sendMessage(message);
                handler.post(() -> mailEditer.setEnabled(true));
            }
        }, new Date(count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button fetchCode = findViewById(R.id.fetchCode);
        loginButton = findViewById(R.id.btn_login);
        mailEditer = findViewById(R.id.mobile_editer);
        mailEndEditer = findViewById(R.id.mobile_editer1);
        codeEditer = findViewById(R.id.code_editer);
        // Created on the main thread, so its Looper is the UI thread's, and Timer and worker
        // threads can update the fetch button through it.
        handler = new Handler(fetchCode);
        // On TV devices a click on any of the three fields opens the soft keyboard through
        // LoginActivity.showSoftInput; on other devices the click does nothing extra.
        mailEditer.setOnClickListener((view) -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(view.getContext(), view);
            }
        });
        mailEndEditer.setOnClickListener((view) -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(view.getContext(), view);
            }
        });
        codeEditer.setOnClickListener((view) -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(view.getContext(), view);
            }
        });
        fetchCode.setOnClickListener((v) -> {
            // mail is assigned before validation, so a click with an empty part still replaces the
            // stored address; it then shows a toast and stops.
            mail = mailEditer.getText().toString() + "@" + mailEndEditer.getText().toString();
            if (mailEditer.getText().length() <= 0 || mailEndEditer.getText().length() <= 0) {
                Toast.makeText(v.getContext(), "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
                return;
            }
            //查询是否存在改邮件地址
            LoginTool.loginCheckMail(this, mail, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(v.getContext(), "该邮箱尚未注册！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    // The code request runs on a new thread because Android does not allow network
                    // calls on the main thread. Only a non-empty JSON body whose success field is
                    // true starts the countdown; any other body, or an exception such as a parse
                    // error, falls through to the failure toast.
                    new Thread(() -> {
                        try {
                            RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("admin", "requestLogin")).addQuery("mail", mail).execute2();
                            if (!response.text().isEmpty()) {
                                JSONObject result = JSON.parseObject(response.text());
                                if (result.containsKey("success") && result.getBooleanValue("success")) {
                                    handler.post(() -> {
                                        startTimer();
                                        Toast.makeText(LoginMailActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                    });
                                    // Returning here skips the failure toast below.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.post(() -> Toast.makeText(LoginMailActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show());
                    }).start();
                }
            });
        });
        // Sends the typed code with the last stored mail to LoginTool.loginMail without checking
        // its length locally; success closes the screen.
        loginButton.setOnClickListener((view) -> {
            String code = codeEditer.getText().toString();
            LoginTool.loginMail(this, mail, code, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(LoginMailActivity.this, "请检查检验码是否正确，并稍后重试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    finish();
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so Timer tasks do not post to views of a destroyed screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the activity, and it reaches the button only through a
     * WeakReference. STATUS_SECOND shows the remaining seconds and disables the button, STATUS_END
     * restores its label and enables it, and any other code is ignored.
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
