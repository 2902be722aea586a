/*
 * Binds the activity_user layout, whose root is a LinearLayout, to typed fields for thirteen child
 * views. The inflate overloads create the view tree and pass it to bind. bind looks up every child
 * by ID under that root. It either returns a binding whose fields are all non-null, or throws
 * NullPointerException naming the first missing ID. The binding holds no other state, and its
 * fields never change after construction.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

/**
 * 个人信息页面
 */

public final class ActivityUserBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which narrows ViewBinding's View
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeMail;

  @NonNull
  public final TextView changeMobile;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TextView changeUserName;

  /**
   * This is the only child typed Button, so the layout must declare a Button or subclass under
   * login_out; any other type makes bind fail with ClassCastException rather than the missing-ID
   * exception.
   */
  @NonNull
  public final Button loginOut;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userMail;

  @NonNull
  public final TextView userMobile;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userVipTime;

  @NonNull
  public final TextView userVipType;

  /**
   * Private, so instances come only from bind, which guarantees every argument has already been
   * found.
   */
  private ActivityUserBinding(@NonNull LinearLayout rootView, @NonNull TextView changeMail,
      @NonNull TextView changeMobile, @NonNull TextView changePassword,
      @NonNull TextView changeUserName, @NonNull Button loginOut, @NonNull TextView pay,
      @NonNull TextView title, @NonNull TextView userId, @NonNull TextView userMail,
      @NonNull TextView userMobile, @NonNull TextView userName, @NonNull TextView userVipTime,
      @NonNull TextView userVipType) {
    this.rootView = rootView;
    this.changeMail = changeMail;
    this.changeMobile = changeMobile;
    this.changePassword = changePassword;
    this.changeUserName = changeUserName;
    this.loginOut = loginOut;
    this.pay = pay;
    this.title = title;
    this.userId = userId;
    this.userMail = userMail;
    this.userMobile = userMobile;
    this.userName = userName;
    this.userVipTime = userVipTime;
    this.userVipType = userVipType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place getRoot in the
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater. If attachToParent is true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, and the first null stops the rest. If change_mail and
    // change_mobile exist but change_password does not, id is left at R.id.change_password and the
    // remaining ten views are skipped.
    missingId: {
      id = R.id.change_mail;
      TextView changeMail = ViewBindings.findChildViewById(rootView, id);
      if (changeMail == null) {
        break missingId;
      }

      id = R.id.change_mobile;
      TextView changeMobile = ViewBindings.findChildViewById(rootView, id);
      if (changeMobile == null) {
        break missingId;
      }

      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.change_user_name;
      TextView changeUserName = ViewBindings.findChildViewById(rootView, id);
      if (changeUserName == null) {
        break missingId;
      }

      id = R.id.login_out;
      Button loginOut = ViewBindings.findChildViewById(rootView, id);
      if (loginOut == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      // R.id constants are shared across the app's layouts, so title here is the same number as in
      // other bindings. The search stays correct only because it is limited to this root.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_mail;
      TextView userMail = ViewBindings.findChildViewById(rootView, id);
      if (userMail == null) {
        break missingId;
      }

      id = R.id.user_mobile;
      TextView userMobile = ViewBindings.findChildViewById(rootView, id);
      if (userMobile == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_vip_time;
      TextView userVipTime = ViewBindings.findChildViewById(rootView, id);
      if (userVipTime == null) {
        break missingId;
      }

      id = R.id.user_vip_type;
      TextView userVipType = ViewBindings.findChildViewById(rootView, id);
      if (userVipType == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this throws ClassCastException if the layout's
      // top element is not a LinearLayout.
      return new ActivityUserBinding((LinearLayout) rootView, changeMail, changeMobile,
          changePassword, changeUserName, loginOut, pay, title, userId, userMail, userMobile,
          userName, userVipTime, userVipType);
    }
    // Reached only through a break, so id always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
