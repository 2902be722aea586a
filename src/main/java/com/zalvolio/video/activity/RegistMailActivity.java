/*
 * Registers an account by email with a verification code. Fetching a code first asks
 * LoginTool.registCheckMail whether the address is free. If it is, startTimer runs a 60-second
 * countdown that locks the email field and the fetch button, and a background thread calls the
 * verify server and keeps the returned code and address. The register button compares the typed
 * code with the kept one and calls regist, which sends the kept address and the password through
 * LoginTool.registMail. The nested Handler, bound to the fetch button, turns the timer's messages
 * into button text and enabled state.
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

import app.network.RequestBuilder;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RegistMailActivity extends BaseActivity {
    /**
     * Message kinds for the nested Handler: a tick each second that carries the seconds left, and
     * the end of the countdown.
     */
    private static final int STATUS_SECOND = 1;
    private static final int STATUS_END = 2;
    // The code and the address it was sent to; no code until one is requested.
    private String code = null;
    private String mail = "";
    /**
     * The timer thread decrements this before each tick message, and startTimer resets it.
     */
    private int second = 60;
    private Button registButton = null;
    private EditText mailEditer = null;
    private EditText codeEditer = null;
    private EditText passwordEditer = null;
    /**
     * Created in onCreate with the no-looper constructor, so it is bound to the main thread; the
     * timer and fetch threads post UI work through it, and it must exist before either runs.
     */
    private Handler handler = null;
    /**
     * Only one timer is kept; starting a new countdown cancels the previous one so two never tick
     * the same button.
     */
    private Timer timer = null;

    /**
     * Sends the address saved when the code arrived, not the field's current text, so the account
     * gets the address the code was sent to.
     */
    private void regist() {
        if (!mail.isEmpty()) {
            String password = passwordEditer.getText().toString();
            LoginTool.registMail(this, mail, password, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(RegistMailActivity.this, "注册失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    finish();
                }
            });
        }
    }

    /**
     * Locks the email field for the countdown so the address cannot change while a code is
     * pending.
     */
    private void startTimer() {
        mailEditer.setEnabled(false);
        // restart the countdown for every new request
        second = 60;
        // The end task runs at a fixed time 60 s ahead, while the tick task fires at once and then
        // every second; the first tick turns 60 into 59, so the button shows 59 right away.
        long nowTime = System.currentTimeMillis();
        long futureTime = nowTime + 60000L;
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
                // Runs on the timer thread, and the value reaches the main thread in msg.obj.
                second--;
                Message msg = new Message();
                msg.what = STATUS_SECOND;
                msg.obj = second;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both tasks share this Timer, so cancelling it here also stops the tick task.
                timer.cancel();
                Message message = new Message();
                message.what = STATUS_END;
                handler.sendMessage(message);
                // The view is changed through a post because it must be touched on the main
                // thread, not the timer thread.
                handler.post(() -> {
                    mailEditer.setEnabled(true);
                });
            }
        }, new Date(futureTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button fetchCode = findViewById(R.id.fetchCode);

        registButton = findViewById(R.id.btn_regist);
        mailEditer = findViewById(R.id.mobile_editer);
        codeEditer = findViewById(R.id.code_editer);
        passwordEditer = findViewById(R.id.password_editer);

        handler = new Handler(fetchCode);

        mailEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv())
                LoginActivity.showSoftInput(v.getContext(), v);
        });
        codeEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv())
                LoginActivity.showSoftInput(v.getContext(), v);
        });
        passwordEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv())
                LoginActivity.showSoftInput(v.getContext(), v);
        });
        // The address is only checked for being non-empty; any other text goes on to the server.
        fetchCode.setOnClickListener(v -> {
            String mail = mailEditer.getText().toString();
            if (!mail.isEmpty()) {
                LoginTool.registCheckMail(this, mail, new LoginTool.OnLogin() {
                    @Override
                    public void fail() {
                        Toast.makeText(v.getContext(), "很抱歉，当前邮箱已注册", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(boolean vip) {
                        // The countdown starts as soon as the address is accepted, before the code
                        // request returns, so a failed send still locks the button for 60 s.
                        startTimer();
                        // The network call runs on a new thread, and every UI effect below is
                        // posted to the handler.
                        new Thread(() -> {
                            try {
                                String mailServer = IPTool.getServer("feedback", "verify");
                                RequestBuilder.HttpResponse response = RequestBuilder.create(mailServer)
                                        .addQuery("mail", mail)
                                        .execute2();
                                // A code is kept only when the body is non-empty JSON with success
                                // set to true; an empty body, a missing key, false or an exception
                                // all fall through to the failure toast after the try.
                                if (!response.text().isEmpty()) {
                                    JSONObject object = JSON.parseObject(response.text());
                                    if (object.containsKey("success")) {
                                        if (object.getBooleanValue("success")) {
                                            code = object.getString("code");
                                            // The address is saved only together with the code, so
                                            // regist never runs for an address that got no code.
                                            RegistMailActivity.this.mail = mail;
                                            handler.post(() -> Toast.makeText(RegistMailActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show());
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            handler.post(() -> Toast.makeText(RegistMailActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show());
                        }).start();
                    }
                });
            } else
                Toast.makeText(v.getContext(), "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
        });
        registButton.setOnClickListener(v -> {
            String code = codeEditer.getText().toString();
            String password = passwordEditer.getText().toString();
            // Before any code arrives this.code is null and equals(null) is false, so registration
            // stays blocked; the local code variable shadows the field, hence the this.
            if (code.equals(this.code))
                regist();
            else
                Toast.makeText(v.getContext(), "请输入正确的4位验证码！", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All five layout hooks return the same layout.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_regist_mail;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_regist_mail;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_regist_mail;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_regist_mail;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_regist_mail;
    }

    /**
     * The weak reference lets the button be collected even while timer messages are still queued
     * for it.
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
                    // For example, a message whose obj is 45 shows the retry text with 45 and
                    // keeps the button disabled.
                    button.setText(String.format("%s秒后重试", msg.obj.toString()));
                    button.setEnabled(false);
                    break;
                // Restores the fetch label and enables the button again when the 60 s end task
                // fires.
                case STATUS_END:
                    button.setText("获取验证码");
                    button.setEnabled(true);
                    break;
            }
        }
    }
}
