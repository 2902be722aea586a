/*
 * Lets the user attach a new mail address. The fetch-code button asks LoginTool whether the
 * address is free. If it is, a background thread requests a verification code from the
 * "feedback"/"verify" server endpoint and keeps the returned code and the address in fields. At
 * the same time a Timer counts down 60 seconds through the nested Handler, which relabels and
 * disables the button. The modify button sends the address and password to LoginTool.addMail only
 * when the typed code matches the stored one, and on success returns the address to the caller
 * with RESULT_OK.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.R;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.tool.net.LoginTool;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.network.RequestBuilder;

public class AddNewMailActivity extends BaseActivity {
    /**
     * Message kinds read by Handler.handleMessage: a per-second tick that carries the remaining
     * seconds in obj, and the end of the countdown.
     */
    private static final int STATUS_SECOND = 1;
    private static final int STATUS_END = 2;

    /**
     * 验证码，请求前为null
     */
    private String code = null;
    /**
     * 验证码发往的邮箱
     */
    private String mail = "";
    /**
     * 倒计时
     */
    private int second = 60;

    private Button modifyButton = null;
    private EditText mailEditer = null;
    private EditText codeEditer = null;
    private EditText passwordEditer = null;
    private Handler handler = null;

    /**
     * Uses the mail field rather than the text box, and that field is set only after the server
     * reported success, so the address sent is the one the code was issued for.
     */
    private void modify() {
        if (mail.isEmpty()) {
            return;
        }
        String password = passwordEditer.getText().toString();
        // Only an empty password is rejected here; any other text goes to LoginTool unchanged.
        if (password.length() == 0) {
            Toast.makeText(this, "请输入正确的登陆密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginTool.addMail(this, mail, password, new LoginTool.OnLogin() {
            @Override
            public void success(boolean vip) {
                Intent intent = new Intent();//还可以在Intent中保存数据，使用intent.putExtra
                // The caller reads the new address from the "mail" extra of the result.
                intent.putExtra("mail", mail);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void fail() {
                Toast.makeText(AddNewMailActivity.this, "修改失败，请检查网络及旧邮箱验证码后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The mail box stays locked while the countdown runs. Both tasks share one Timer: a tick every
     * 1000 ms starting at once, so the button reads 59 right after the click, and a one-shot task
     * at now + 60000 ms.
     */
    private void startTimer() {
        mailEditer.setEnabled(false);
        second = 60;
        long time = 60 * 1000;
        time = System.currentTimeMillis() + time;

        final Timer timer = new Timer();
        // 每秒执行一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is changed only on the Timer thread, and just its boxed value travels
                // in obj, so the handler never reads the field itself.
                second--;
                Message message = new Message();
                message.what = STATUS_SECOND;
                message.obj = second;
                handler.sendMessage(message);
            }
        }, 0, 1000);
        // 指定时间错后
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A Timer runs its tasks one at a time on one thread, so after this cancel no tick
                // can follow, and STATUS_END is the last message queued.
                timer.cancel();  //终止此计时器，丢弃所有当前已安排的任务。
                Message message = new Message();
                message.what = STATUS_END; //发送一个空消息到消息队列
                handler.sendMessage(message);

                // Views are touched only on the UI thread, so re-enabling the box is posted
                // instead of done on the Timer thread.
                handler.post(() -> {
                    mailEditer.setEnabled(true);
                });
            }
        }, new Date(time)); //制定在某点时间一次性执行
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button fetchCode = findViewById(R.id.fetchCode);
        modifyButton = findViewById(R.id.modify);
        mailEditer = findViewById(R.id.mail_editer);
        codeEditer = findViewById(R.id.code_editer);
        passwordEditer = findViewById(R.id.password_editer);
        // Created in onCreate on the main thread, so the handler delivers its messages there.
        handler = new Handler(fetchCode);

        fetchCode.setOnClickListener(view -> {
            String mail = mailEditer.getText().toString();
            if (!mail.isEmpty()) {
                // A code is requested only after this check succeeds; its fail path shows the
                // already-registered message.
                LoginTool.registCheckMail(this, mail, new LoginTool.OnLogin() {
                    @Override
                    public void success(boolean vip) {
                        new Thread(() -> {
                            try {
                                // A reply counts only if its body is non-empty JSON with a true
                                // "success" value. An empty body, a false or missing flag, or any
                                // exception falls through to the failure toast.
                                RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("feedback", "verify")).addQuery("mail", mail).execute2();
                                if (!response.text().isEmpty()) {
                                    JSONObject object = JSON.parseObject(response.text());
                                    if (object.containsKey("success") && object.getBooleanValue("success")) {
                                        code = object.getString("code");
                                        // The lambda's local mail hides the field, hence the
                                        // qualified name.
                                        AddNewMailActivity.this.mail = mail;
                                        handler.post(() -> {
                                            Toast.makeText(AddNewMailActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                        });
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            handler.post(() -> {
                                Toast.makeText(AddNewMailActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            });
                        }).start();
                        // Runs right after the thread starts, not after the reply, so the
                        // countdown also runs when the request fails.
                        startTimer();
                    }

                    @Override
                    public void fail() {
                        Toast.makeText(view.getContext(), "很抱歉，当前邮箱已注册", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(view.getContext(), "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
            }
        });
        modifyButton.setOnClickListener(view -> {
            String code = codeEditer.getText().toString();
            // this.code is null until a successful reply, and equals on null is false, so modify
            // cannot run before a code arrives.
            if (code.equals(this.code)) {
                modify();
            } else {
                Toast.makeText(view.getContext(), "请输入正确的4位验证码！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_add_new_mail;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_add_new_mail;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_add_new_mail;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_add_new_mail;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_add_new_mail;
    }

    /**
     * Static, and holds the button through a WeakReference, so queued messages do not keep the
     * button reachable.
     */
    static class Handler extends android.os.Handler {

        private final WeakReference<Button> reference;

        public Handler(Button button) {
            reference = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);

            Button button = reference.get();
            // 按钮可能已被回收
            if (button == null) {
                return;
            }

            int what = message.what;
            if (what == STATUS_SECOND) {
                button.setText(String.format("%s秒后重试", message.obj.toString()));
                button.setEnabled(false);
            } else if (what == STATUS_END) {
                button.setText("获取验证码");
                button.setEnabled(true);
            }
        }
    }
}
