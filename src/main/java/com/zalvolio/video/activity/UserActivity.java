/*
 * Shows the profile held by Vip and opens one screen per editable field, each under its own
 * request code. onActivityResult maps the code back to its field and writes the returned value
 * into the User from Vip.getUser(). It then redraws through show(). A cancelled result, missing
 * data or no user leaves everything as it was. Logging out passes an empty string to Vip.load and
 * closes the screen.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvolio.video.bean.User;
import com.zalvolio.video.databinding.ActivityUserBinding;
import com.zalvolio.video.k.Vip;

/**
 * 个人信息页面: shows the stored user and opens the screens that change it; their results
 * (RESULT_OK with "username", "mobile" or "mail") update the page and the stored user.
 */
public class UserActivity extends AppCompatActivity {
    /**
     * Each code must match its branch in onActivityResult, or the returned value is written to no
     * field.
     */
    private static final int REQUEST_USERNAME = 1;
    private static final int REQUEST_MOBILE = 2;
    private static final int REQUEST_MAIL = 3;
    private ActivityUserBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        show();
        binding.changeUserName.setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChangeUsernameActivity.class), REQUEST_USERNAME));
        binding.changeMobile.setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChangeMobileActivity.class), REQUEST_MOBILE));
        // A user without a mail first adds one; the old-mail code of a change needs the current one.
        binding.changeMail.setOnClickListener(v -> {
            // The mail is read on each click, so once a mail has been added, the next click opens
            // the change screen instead.
            if (getMail().isEmpty()) {
                startActivityForResult(new Intent(this, AddNewMailActivity.class), REQUEST_MAIL);
            } else {
                startActivityForResult(new Intent(this, ChangeMailActivity.class).putExtra("mail", getMail()), REQUEST_MAIL);
            }
        });
        // The password code is mailed to the current mail.
        binding.changePassword.setOnClickListener(v ->
                startActivity(new Intent(this, ChangePasswordActivity.class).putExtra("mail", getMail())));
        binding.pay.setOnClickListener(v -> startActivity(new Intent(this, PageActivity.class)));
        binding.loginOut.setOnClickListener(v -> {
            Vip.load(this, "");
            finish();
        });
    }

    private String getMail() {
        User user = Vip.getUser();
        // A null user and a null mail both give "", so callers can test isEmpty without null
        // checks.
        return user == null || user.getMail() == null ? "" : user.getMail();
    }

    private void show() {
        binding.userId.setText("ID：" + Vip.getUserId(this));
        binding.userName.setText("用户名：" + text(Vip.getUsername()));
        binding.userMobile.setText("手机号：" + text(Vip.getMobile()));
        binding.userMail.setText("邮箱：" + text(getMail()));
        binding.userVipType.setText(Vip.isVip() ? "会员" : "普通用户");
        // The expiry time is shown only for VIP users; otherwise the field is blanked.
        binding.userVipTime.setText(Vip.isVip() ? Vip.getOfftime() : "");
    }

    private static String text(String value) {
        // Both null and empty show the same placeholder text.
        return value == null || value.isEmpty() ? "未设置" : value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        User user = Vip.getUser();
        if (resultCode != RESULT_OK || data == null || user == null) {
            return;
        }
        if (requestCode == REQUEST_USERNAME) {
            // The extra is stored as given, even when absent (null); show() then renders it as the
            // placeholder.
            user.setUsername(data.getStringExtra("username"));
        } else if (requestCode == REQUEST_MOBILE) {
            user.setMobile(data.getStringExtra("mobile"));
        } else if (requestCode == REQUEST_MAIL) {
            user.setMail(data.getStringExtra("mail"));
        }
        // Redraws from Vip after the write, so the page shows the value just returned.
        show();
    }
}
