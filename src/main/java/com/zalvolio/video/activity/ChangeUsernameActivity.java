/*
 * Lets the user choose a new username. After a local length check, the name is first checked with
 * LoginTool.checkUsername. Only if that reports success is it changed with
 * LoginTool.modifyUsername. A successful change returns RESULT_OK with the new name in the
 * username extra and closes the screen.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvolio.video.R;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.LoginTool;

public class ChangeUsernameActivity extends BaseActivity{

    private EditText userEditer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userEditer = findViewById(R.id.user_editer);

        // On TV, clicking the field opens the soft keyboard explicitly.
        userEditer.setOnClickListener(v -> {
            if (DeviceManager.isTv()) {
                LoginActivity.showSoftInput(v.getContext(), v);
            }
        });
        findViewById(R.id.modify).setOnClickListener(v -> {
            String username=userEditer.getText().toString();
            // Names of 5 or more characters go to the server, while shorter ones only get a toast.
            // So "abcd" is rejected locally and "abcde" is checked.
            if(username.length()>=5)
            LoginTool.checkUsername(this, username, new LoginTool.OnLogin() {
                @Override
                public void success(boolean vip) {
                    // The change is requested only from inside the check's success callback, so it
                    // always follows a passed check.
                    LoginTool.modifyUsername(ChangeUsernameActivity.this, username, new LoginTool.OnLogin() {
                        @Override
                        public void fail() {
                            Toast.makeText(v.getContext(),"用户名修改失败！请检查网络后重试！",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void success(boolean vip) {
                            Intent intent=new Intent();
                            intent.putExtra("username",username);
                            setResult(RESULT_OK,intent);
                            Toast.makeText(v.getContext(),"用户名修改成功！",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }

                // Any failure from the check is shown as the name already being taken.
                @Override
                public void fail() {
                    Toast.makeText(v.getContext(),"该用户名已存在，请更换其他用户名",Toast.LENGTH_SHORT).show();
                }
            });
            else
                Toast.makeText(v.getContext(),"用户名长度应该超过5位",Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * All five layout getters return the same layout.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_changeusername;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_changeusername;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_changeusername;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_changeusername;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_changeusername;
    }
}
