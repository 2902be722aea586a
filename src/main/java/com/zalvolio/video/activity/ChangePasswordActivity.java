/*
 * Lets a signed-in user set a new password after confirming a four-character code sent to the mail
 * address given in the starting intent. Pressing the fetch button asks the server on a worker
 * thread to send the code. On success the UI thread starts a one-minute countdown, and its ticks
 * reach the button through the nested Handler as STATUS_SECOND and STATUS_END messages. The modify
 * button checks the inputs locally, then hands the user id, new password and code to LoginTool and
 * closes the screen when the change succeeds.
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

public class ChangePasswordActivity extends BaseActivity{
    private EditText passwordEditer;
    private EditText passwordDoubleEditer;
    private EditText codeEditer;
    private Button fetchCodeButton;
    private String mail;
    /**
     * Seconds left in the countdown. The timer thread lowers it each tick and sets it back to 60
     * when the countdown ends.
     */
    int second=60;
    /**
     * Created in onCreate on the UI thread, so its posted runnables and its messages run there.
     * The timer tasks need it to be set before startTimer runs.
     */
    private Handler handler=null;
    private Timer timer=null;
    private static final int STATUS_SECOND=1;
    private static final int STATUS_END=2;
    /**
     * Runs two tasks on one new Timer: a tick every second and a one-shot task at now plus 60
     * seconds. Whichever finishes first cancels the timer and sends STATUS_END. Tracing the tick:
     * the runs at 0 ms, 1000 ms and so on take second from 60 to 59, 58 and down to 0, and each
     * value is sent as STATUS_SECOND. The 61st run, at about 60000 ms, takes it to -1, resets it
     * to 60 and ends.
     */
    private void startTimer(){
        //push 1分钟后
        long end=System.currentTimeMillis()+60*1000;
        // An earlier timer is cancelled first, so its countdown stops before the new one starts
        // ticking the same button.
        if(timer!=null)
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //倒计时不够了
                if((second-=1)<0){
                    second=60;
                    timer.cancel();
                    Message msg = new Message();
                    msg.what = STATUS_END;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = STATUS_SECOND;
                    msg.obj = second;
                    handler.sendMessage(msg);
                }
            }
        }, 0, 1000);
        // Ends the countdown at the deadline computed above, however many ticks have run by then.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second=60;
                timer.cancel();
                Message msg = new Message();
                msg.what = STATUS_END;
                handler.sendMessage(msg);
            }
        }, new Date(end));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. Both the code request and the modify click send this id.
        String userId=Vip.getUserId(this);
        // The mail address comes from the starting intent and is sent with the code request.
        // Without one, the screen finishes.
        mail=getIntent().getStringExtra("mail");
        if(mail==null||mail.isEmpty()){
            finish();
        }
        passwordEditer=findViewById(R.id.password_editer);
        passwordDoubleEditer=findViewById(R.id.passowrd_double_editer);
        // On TV, clicking a field opens the soft keyboard explicitly. The same handling is
        // repeated for each of the three fields.
        passwordEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(v.getContext(), v);
            }
        });
        passwordDoubleEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(v.getContext(), v);
            }
        });
        codeEditer=findViewById(R.id.code_editer);
        codeEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(v.getContext(), v);
            }
        });
        fetchCodeButton=findViewById(R.id.fetchCode);
        handler=new Handler(fetchCodeButton);
        // The request runs on a new thread and posts every UI effect back through handler. It asks
        // the server for the code with the user id and mail as query parameters and a sign header
        // from CryptoUtil.
        fetchCodeButton.setOnClickListener(v -> new Thread(() -> {
            try {
                JSONObject res=JSON.parseObject(RequestBuilder
                        .create(IPTool.getServer("admin","requestModify"))
                        .addQuery("id",userId)
                        .addQuery("mail",mail)
                        .setHeader("sign", CryptoUtil.getsign(this,userId))
                        .execute2().text());
                // A body counts as sent only when its success key is true. A missing key, a false
                // value, or any exception while requesting or parsing shows the same failure
                // toast.
                if(res.containsKey("success")&&res.getBooleanValue("success")){
                    handler.post(()->{
                        startTimer();
                    });
                    handler.post(()->{
                        Toast.makeText(this,"验证码发送成功！",Toast.LENGTH_SHORT).show();
                    });
                }else{
                    handler.post(()->{
                        Toast.makeText(this,"验证码发送失败，请检查邮件地址或稍后重试！",Toast.LENGTH_SHORT).show();
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                handler.post(()->{
                    Toast.makeText(this,"验证码发送失败，请检查邮件地址或稍后重试！",Toast.LENGTH_SHORT).show();
                });
            }
        }).start());
        findViewById(R.id.modify).setOnClickListener(v -> {
            String password=passwordEditer.getText().toString();
            String passwordDouble=passwordDoubleEditer.getText().toString();
            String code=codeEditer.getText().toString();
            // The checks run in order and stop at the first failure. The code must be exactly 4
            // characters. Then both password fields must match and be at least 9 characters, since
            // length 8 is rejected: "abcdefgh" fails and "abcdefghi" passes.
            if(code.length()!=4){
                Toast.makeText(this,"请输入4位邮箱验证码！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!passwordDouble.equals(password)||password.length()<=8){
                Toast.makeText(this,"密码不符合要求！",Toast.LENGTH_SHORT).show();
                return;
            }
            // With an empty user id nothing is sent and the screen just finishes. Otherwise
            // LoginTool reports back through fail or success, and only success closes the screen.
            if(!userId.isEmpty())
            LoginTool.modifyPassword(this,userId,password,code,new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    Toast.makeText(ChangePasswordActivity.this,"修改失败，清检查网络后重试！",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(boolean vip) {
                    Toast.makeText(ChangePasswordActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            else
                finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that no tick or deadline task sends to the handler once the activity
        // is gone.
        if(timer!=null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Every device form and orientation uses the same layout.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_change_password;
    }
    /**
     * Turns countdown messages into button state on the thread that created it. STATUS_SECOND
     * shows the remaining seconds from msg.obj and disables the button. STATUS_END restores the
     * fetch label and enables the button again. Any other message code changes nothing.
     */
    static class Handler extends android.os.Handler {

        /**
         * 建议使用弱引用，在Java中，
         * 只具有弱引用的对象拥有更短暂的生命周期。
         * 在垃圾回收器线程扫描它所管
         * 辖的内存区域的过程中，
         * 一旦发现了只具有弱引用的对象，
         * 不管当前内存空间足够与否，
         * 都会回收它的内存
         */
        private final WeakReference<Button> reference;

        /**
         * 有参构造 传入按钮
         */
        public Handler( Button button) {
            reference = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Button button = reference.get();
            if(msg.what==STATUS_SECOND){
                button.setText(String.format("%s秒后重试",msg.obj.toString()));
                button.setEnabled(false);
            }else if(msg.what==STATUS_END){
                button.setText("获取验证码");
                button.setEnabled(true);
            }
        }
    }
}
