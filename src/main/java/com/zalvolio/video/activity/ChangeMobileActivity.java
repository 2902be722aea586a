/*
 * Screen for changing the account mobile number. The fetch button validates an 11-character
 * number, checks with LoginTool.registCheck that it is not registered, records it and starts a
 * one-minute countdown that a Handler relays to the button. modify submits the recorded number
 * through LoginTool.modifyMobile and returns it to the caller. onCreate ends by showing a notice
 * and finishing the activity.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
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

public class ChangeMobileActivity extends BaseActivity {

    private static final int STATUS_SECOND = 1;
    private static final int STATUS_END = 2;

    /**
     * Number recorded by sendVerifyCode. modify and the modify button both treat an empty value as
     * no number chosen yet.
     */
    private String mobile = "";
    private int second = 60;

    private Button modifyButton = null;
    private EditText mobileEditer = null;
    private EditText codeEditer = null;
    private Handler handler = null;

    /**
     * Only records the number that passed the registration check.
     */
    private void sendVerifyCode(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Skips the call while no number is recorded. On success the number goes back as the "mobile"
     * extra with RESULT_OK and the screen closes.
     */
    private void modify(){
        if (!mobile.isEmpty()){
            LoginTool.modifyMobile(this,mobile, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(ChangeMobileActivity.this,"修改失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void success(boolean vip) {

                    Intent intent = new Intent();
                    intent.putExtra("mobile", mobile);
                    setResult(RESULT_OK, intent);

                    ChangeMobileActivity.this.finish();
                }
            });
        }
    }

    /**
     * Locks the number field and counts down once per second on a timer thread, with the first
     * tick firing immediately. A one-shot task at now plus 60,000 ms cancels the timer and
     * restores the button through STATUS_END. It re-enables the field via handler.post because
     * Views must be touched on the UI thread.
     */
    private void startTimer() {

        mobileEditer.setEnabled(false);

        Timer timer = new Timer();

        long currentTimeMills = System.currentTimeMillis();
        long endTimeMills = currentTimeMills + 60 * 1000;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {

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

                timer.cancel();

                Message msg = new Message();
                msg.what = STATUS_END;
                handler.sendMessage(msg);
                handler.post(() -> mobileEditer.setEnabled(true));

            }
        }, new Date(endTimeMills));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button fetchCode = findViewById(R.id.fetchCode);
        modifyButton = findViewById(R.id.modify);
        mobileEditer = findViewById(R.id.mobile_editer);
        codeEditer = findViewById(R.id.code_editer);

        handler = new Handler(fetchCode);

        fetchCode.setOnClickListener(v -> {

            String mobile = mobileEditer.getText().toString();

            // Only the length is checked locally, and it must be exactly 11 characters.
            if (mobile.length() != 11) {
                Toast.makeText(v.getContext(), "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The number must pass LoginTool.registCheck. Its fail callback is shown as the number
            // already being registered.
            LoginTool.registCheck(this, mobile, new LoginTool.OnLogin() {
                @Override
                public void success(boolean vip) {
                    sendVerifyCode(mobile);
                    startTimer();
                }

                @Override
                public void fail() {
                    Toast.makeText(v.getContext(), "很抱歉，当前手机号已注册", Toast.LENGTH_SHORT).show();
                }
            });


        });

        // Falls back to the typed number if none was recorded. It then requires an 11-character
        // number and a 6-character code before locking both the button and the field.
        modifyButton.setOnClickListener(v -> {

            String code = codeEditer.getText().toString();

            if (mobile.isEmpty()) {
                mobile = mobileEditer.getText().toString();
            }

            if (mobile.length() != 11) {
                Toast.makeText(v.getContext(), "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (code.length() != 6) {
                Toast.makeText(v.getContext(), "请输入正确的6位验证码！", Toast.LENGTH_SHORT).show();
                return;
            }

            modifyButton.setEnabled(false);
            mobileEditer.setEnabled(false);

        });

        // Once the views are wired, the activity shows a notice and closes itself straight away.
        Toast.makeText(this,"手机号暂时无法修改",Toast.LENGTH_SHORT).show();
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All device forms share one layout.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_change_mobile;
    }

    /**
     * Relays countdown messages the same way as the email screen. STATUS_SECOND shows the
     * remaining seconds on a disabled button, and STATUS_END restores the fetch label and enables
     * it. The button is held through a weak reference.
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
