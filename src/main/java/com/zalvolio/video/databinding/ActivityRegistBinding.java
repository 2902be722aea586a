/*
 * Binds the activity_regist layout, a RelativeLayout with a mobile field, two password fields, a
 * register button, a table, a phone-login block and a title. inflate produces the tree and calls
 * bind. bind resolves the seven children by id in a fixed order. The binding is built only if all
 * seven exist; otherwise the first missing id is reported through a NullPointerException.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivityRegistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final EditText mobileEditer;

  /**
   * Separate from passwordEditer and looked up before it, so if both are missing this one is
   * reported.
   */
  @NonNull
  public final EditText passowrdDoubleEditer;

  @NonNull
  public final EditText passwordEditer;

  @NonNull
  public final LinearLayout phoneLogin;

  @NonNull
  public final TextView title;

  private ActivityRegistBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRegist,
      @NonNull TableLayout dlTable, @NonNull EditText mobileEditer,
      @NonNull EditText passowrdDoubleEditer, @NonNull EditText passwordEditer,
      @NonNull LinearLayout phoneLogin, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.dlTable = dlTable;
    this.mobileEditer = mobileEditer;
    this.passowrdDoubleEditer = passowrdDoubleEditer;
    this.passwordEditer = passwordEditer;
    this.phoneLogin = phoneLogin;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred: the root is added to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor; id then names the lookup that returned
    // null.
    missingId: {
      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.dl_table;
      TableLayout dlTable = ViewBindings.findChildViewById(rootView, id);
      if (dlTable == null) {
        break missingId;
      }

      // Found by id anywhere beneath the root, so it may sit inside dlTable or phoneLogin without
      // changing this code.
      id = R.id.mobile_editer;
      EditText mobileEditer = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditer == null) {
        break missingId;
      }

      id = R.id.passowrd_double_editer;
      EditText passowrdDoubleEditer = ViewBindings.findChildViewById(rootView, id);
      if (passowrdDoubleEditer == null) {
        break missingId;
      }

      id = R.id.password_editer;
      EditText passwordEditer = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditer == null) {
        break missingId;
      }

      id = R.id.phone_login;
      LinearLayout phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws, even though every lookup before it
      // has passed.
      return new ActivityRegistBinding((RelativeLayout) rootView, btnRegist, dlTable, mobileEditer,
          passowrdDoubleEditer, passwordEditer, phoneLogin, title);
    }
    // For example, a layout without a title gets through the six earlier lookups, leaves id at
    // R.id.title, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
