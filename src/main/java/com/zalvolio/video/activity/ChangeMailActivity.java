/*
 * Lets a user replace the account email after proving control of both the old and the new address.
 * The old-address button asks the server to mail a code to the current address. The new-address
 * button first checks that the address is not registered, then fetches a code that is kept in this
 * activity. Network calls run on plain threads and report back through per-button Handler
 * instances, which also receive one-second countdown ticks from Timers. Pressing modify compares
 * the typed new code with the stored one, then submits the new address with the 4-digit old code
 * and returns it to the caller.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.R;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.CryptoUtil;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.tool.net.LoginTool;

import app.network.RequestBuilder;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ChangeMailActivity extends BaseActivity {

    private static final int STATUS_SECOND = 1;
    private static final int STATUS_END = 2;

    // The code for the new address and the address it was sent to; no code until one is requested.
    private String code = null;
    private String mail = "";
    /**
     * Seconds left on each button's countdown. Both are reset to 60 whenever their timer restarts
     * and are decremented on the timer thread.
     */
    private int second = 60;
    private int secondOld = 60;

    private Button modifyButton = null;
    private EditText mailEditer = null;
    private EditText codeEditer = null;
    private EditText codeEditerOld = null;

    /**
     * One handler per fetch button. Each relabels only its own button, so the two countdowns run
     * independently.
     */
    private Handler handler = null;
    private Handler handlerOld = null;

    /**
     * Kept so that a restart or onDestroy can cancel a running countdown. The end task sets each
     * back to null.
     */
    private Timer timer = null;
    private Timer timerOld = null;
    private String mailOld;

    /**
     * Locks the new-address field for one minute while the new-address button counts down. The
     * repeating task fires at once, so the first message already carries 59. A second task
     * scheduled at now plus 60,000 ms cancels the timer and restores both the button and the
     * field. Both tasks run on the timer thread, which is why the field is re-enabled through
     * handler.post rather than directly.
     */
    private void startTimer() {

        second = 60;
        mailEditer.setEnabled(false);

        // Cancelling the previous timer stops two countdowns from decrementing the same counter
        // when the button is used again.
        if (timer != null) {
            try{timer.cancel();}catch (Exception ignored){}
        }

        timer = new Timer();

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
                timer = null;


                Message msg = new Message();
                msg.what = STATUS_END;
                handler.sendMessage(msg);
                handler.post(() -> mailEditer.setEnabled(true));

            }
        }, new Date(endTimeMills));

    }
    /**
     * Runs the same one-minute countdown for the old-address button, driving handlerOld and
     * secondOld. Unlike startTimer, it leaves every input editable.
     */
    private void startTimerOld() {

        secondOld = 60;
        if (timerOld != null) {
            try{timerOld.cancel();}catch (Exception ignored){}
        }

        timerOld = new Timer();

        long currentTimeMills = System.currentTimeMillis();
        long endTimeMills = currentTimeMills + 60 * 1000;

        timerOld.schedule(new TimerTask() {
            @Override
            public void run() {

                secondOld--;

                Message msg = new Message();
                msg.what = STATUS_SECOND;
                msg.obj = secondOld;
                handlerOld.sendMessage(msg);

            }
        }, 0, 1000);

        timerOld.schedule(new TimerTask() {
            @Override
            public void run() {

                timerOld.cancel();
                timerOld = null;


                Message msg = new Message();
                msg.what = STATUS_END;
                handlerOld.sendMessage(msg);
            }
        }, new Date(endTimeMills));

    }


    /**
     * Does nothing until mail is set, which happens only after the server reports a code sent to
     * the new address. The old-address code must be exactly 4 characters before
     * LoginTool.modifyMail is called. On success the new address goes back to the caller as the
     * "mail" extra with RESULT_OK.
     */
    private void modify(){
        if (!mail.isEmpty()){
            final String codeOld = codeEditerOld.getText().toString();
            if(codeOld.length()!=4){
                Toast.makeText(ChangeMailActivity.this, "请输入旧邮箱的4位验证码！", Toast.LENGTH_SHORT).show();
                return;
            }
            LoginTool.modifyMail(this,mail,codeOld, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(ChangeMailActivity.this,"修改失败，请检查网络及旧邮箱验证码后重试", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void success(boolean vip) {

                    Intent intent = new Intent();
                    intent.putExtra("mail", mail);
                    setResult(RESULT_OK, intent);

                    ChangeMailActivity.this.finish();
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button fetchCode = findViewById(R.id.fetchCode);
        Button fetchCodeOld = findViewById(R.id.fetchCode_old);

        // The current address comes from the caller. finish() does not return, so when the address
        // is missing the setup below still runs and the activity closes afterwards.
        mailOld = getIntent().getStringExtra("mail");
        if(mailOld == null){
            ChangeMailActivity.this.finish();
        }

        modifyButton = findViewById(R.id.modify);
        mailEditer = findViewById(R.id.mail_editer);
        codeEditer = findViewById(R.id.code_editer);
        codeEditerOld = findViewById(R.id.code_editer_old);

        // Created here on the main thread, so the handlers deliver to the UI looper. The
        // background threads below rely on that for their toasts and timer starts.
        handler = new Handler(fetchCode);
        handlerOld = new Handler(fetchCodeOld);


        // On TV devices, tapping a field opens the soft keyboard explicitly.
        mailEditer.setOnClickListener(v -> {
            if(DeviceManager.isTv()){
                LoginActivity.showSoftInput(v.getContext(),v);
            }
        });
        codeEditer.setOnClickListener(v -> {
            if(DeviceManager.isTv()){
                LoginActivity.showSoftInput(v.getContext(),v);
            }
        });
        codeEditerOld.setOnClickListener(v -> {
            if(DeviceManager.isTv()){
                LoginActivity.showSoftInput(v.getContext(),v);
            }
        });


        // The network work runs on a new thread. Only a non-empty JSON body with success set to
        // true counts as sent. An empty body, a missing or false flag, or any exception falls
        // through to the failure toast.
        fetchCodeOld.setOnClickListener(v -> {

            new Thread(()->{

                try {
                    // Ask the server to send a verification code to the old address
                    System.out.println(mailOld);
                    // The request carries the user id and the old address. It is signed with a
                    // value that CryptoUtil derives from the user id, sent as the sign header.
                    RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("admin", "requestModify"))
                            .addQuery("id", Vip.getUserId(ChangeMailActivity.this))
                            .addQuery("mail", mailOld)
                            .setHeader("sign", CryptoUtil.getsign(ChangeMailActivity.this, Vip.getUserId(ChangeMailActivity.this)))
                            .execute2();

                    if(!response.text().isEmpty()){
                        JSONObject jsonObject= JSON.parseObject(response.text());

                        System.out.println(jsonObject.toJSONString());
                        if (jsonObject.containsKey("success")) {
                            if(jsonObject.getBooleanValue("success")){
                                // The old-address countdown starts only after a confirmed send,
                                // and it starts on the UI thread.
                                handler.post(() -> {
                                    startTimerOld();
                                    Toast.makeText(ChangeMailActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                });
                                return ;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.post(() -> Toast.makeText(ChangeMailActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show());


            }).start();
        });
        fetchCode.setOnClickListener(v -> {

            String mail = mailEditer.getText().toString();

            // Only an empty entry is rejected locally.
            if (mail.isEmpty()) {
                Toast.makeText(v.getContext(), "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The address must pass LoginTool.registCheckMail first. Its fail callback is reported
            // as the address already being registered.
            LoginTool.registCheckMail(this, mail, new LoginTool.OnLogin() {
                @Override
                public void success(boolean vip) {

                    new Thread(()->{
                        try {

                            // Request a code for the new address; the returned code is checked locally
                            RequestBuilder.HttpResponse response = RequestBuilder.create(IPTool.getServer("feedback", "verify"))
                                    .addQuery("mail", mail)
                                    .execute2();

                            if(!response.text().isEmpty()){
                                JSONObject jsonObject= JSON.parseObject(response.text());

                                if (jsonObject.containsKey("success")) {
                                    if(jsonObject.getBooleanValue("success")){

                                        // Stores the code and the address together. modify() later
                                        // sends this exact address, not whatever the field holds
                                        // at that time.
                                        code = jsonObject.getString("code");
                                        ChangeMailActivity.this.mail = mail;

                                        handler.post(() -> Toast.makeText(ChangeMailActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show());
                                        return ;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        handler.post(() -> Toast.makeText(ChangeMailActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show());


                    }).start();

                    // The countdown starts as soon as the request thread is launched, without
                    // waiting for its result. The button therefore stays locked for a minute even
                    // when sending fails.
                    startTimer();

                }

                @Override
                public void fail() {
                    Toast.makeText(v.getContext(), "很抱歉，当前邮箱已注册", Toast.LENGTH_SHORT).show();
                }
            });


        });

        modifyButton.setOnClickListener(v -> {

            String typedCode = codeEditer.getText().toString();

            // code stays null until a send succeeds, and equals(null) is false. Pressing modify
            // before that always shows the wrong-code toast.
            if (typedCode.equals(code)) {
                modify();
            }else{
                Toast.makeText(v.getContext(), "请输入正确的4位验证码！", Toast.LENGTH_SHORT).show();
            }


        });

    }

    @Override
    protected void onDestroy() {

        // Cancels both countdowns so that no more ticks are posted to the handlers after the
        // screen is destroyed.
        if(timerOld != null){
            try{timerOld.cancel();}catch (Exception ignored){}
        }
        if(timer != null){
            try{timer.cancel();}catch (Exception ignored){}
        }

        super.onDestroy();
    }

    /**
     * Every device form uses the same layout.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_change_mail;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_change_mail;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_change_mail;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_change_mail;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_change_mail;
    }

    /**
     * Turns timer messages into button state. STATUS_SECOND shows the remaining seconds and
     * disables the button. STATUS_END restores the fetch label and enables the button. The button
     * is held weakly, so a pending message does not keep the view alive.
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
