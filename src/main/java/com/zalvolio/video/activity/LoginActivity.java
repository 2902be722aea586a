/*
 * Username and password login screen that also leads to phone login, mail login and two
 * registration screens. The field values are read only when the login button is pressed and passed
 * to LoginTool.login. Its callback either shows a success toast and closes the screen, or shows a
 * failure toast. Each other navigation path starts the next activity and then finishes this one,
 * so going back does not return here.
 */
package com.zalvolio.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvolio.video.R;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.LoginTool;
import com.zalvolio.video.view.dialog.CustomDialog;
import com.zalvolio.video.view.other.HideView;

import java.util.Arrays;

public class LoginActivity extends BaseActivity {

    @Override
    protected int getTvLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_login;
    }

    /**
     * Focus is requested before the keyboard is shown, because the input method works on the
     * focused view. Nothing happens if the view or the service is null.
     */
    public static void showSoftInput(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null && inputMethodManager != null) {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields are captured here, and the login lambda reads their text at click time, so
        // edits made after onCreate are used.
        EditText et_user = findViewById(R.id.et_user);
        EditText et_password = findViewById(R.id.et_password);
        HideView hideView = findViewById(R.id.hide);

        // Only on TV does a click on either field force the soft keyboard open. On other devices
        // the click adds nothing.
        et_user.setOnClickListener(v -> {
            if (DeviceManager.isTv()) {
                showSoftInput(this, v);
            }
        });
        et_password.setOnClickListener(v -> {
            if (DeviceManager.isTv()) {
                showSoftInput(this, v);
            }
        });

        // visible true shows the password as plain text, false masks it again.
        hideView.setOnSelectListner(visible -> {
            if (visible) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Only success closes this screen; on failure the fields stay filled so the user can
            // retry. The vip flag is ignored.
            LoginTool.login(this, et_user.getText().toString(), et_password.getText().toString(), new LoginTool.OnLogin() {
                @Override
                public void success(boolean vip) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void fail() {
                    Toast.makeText(LoginActivity.this, "登录失败，请检查账号密码是否正确", Toast.LENGTH_SHORT).show();
                }
            });
        });
        // Any pick in this dialog dismisses it, opens the chosen registration screen and closes
        // the login screen.
        findViewById(R.id.regist).setOnClickListener(v -> {
            new CustomDialog.Builder(this)
                    .setTitle("选择注册方式")
                    .setMessage("推荐邮箱注册，有效保护隐私")
                    .setList(Arrays.asList("手机号注册", "邮箱注册"), null, -1)
                    .setOnItemClickListener((adapter, view, position, dialog) -> {
                        dialog.dismiss();
                        // Position 0 is the first entry, phone registration. Every other position
                        // leads to mail registration.
                        if (position == 0) {
                            startActivity(new Intent(v.getContext(), RegistActivity.class));
                        } else {
                            startActivity(new Intent(v.getContext(), RegistMailActivity.class));
                        }
                        finish();
                    })
                    .create().show();
        });
        // Switching login method replaces this screen instead of stacking on top of it.
        findViewById(R.id.phone_login).setOnClickListener(v -> {
            startActivity(new Intent(v.getContext(), LoginMobileActivity.class));
            finish();
        });
        findViewById(R.id.mail_login).setOnClickListener(v -> {
            startActivity(new Intent(v.getContext(), LoginMailActivity.class));
            finish();
        });
    }

}
