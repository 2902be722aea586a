/*
 * Binds the dialog_login layout, whose root is a LinearLayout, to six typed children: two Buttons,
 * a TableLayout, two EditTexts and a HideView. The inflate overloads create the tree and pass it
 * to bind. bind resolves each child by ID in a fixed order and either returns a complete binding
 * or throws NullPointerException naming the first missing ID.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;
import com.zalvolio.video.view.other.HideView;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUser;

  /**
   * Typed as the app's HideView. If the layout declares a different class under hide, bind fails
   * with ClassCastException rather than the missing-ID exception.
   */
  @NonNull
  public final HideView hide;

  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnRegist, @NonNull TableLayout dlTable, @NonNull EditText etPassword,
      @NonNull EditText etUser, @NonNull HideView hide) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegist = btnRegist;
    this.dlTable = dlTable;
    this.etPassword = etPassword;
    this.etUser = etUser;
    this.hide = hide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. If attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first null ends the search with its ID kept in id. For instance, a layout lacking
    // dl_table but having both buttons breaks with id equal to R.id.dl_table, and et_password,
    // et_user and hide are skipped.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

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

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_user;
      EditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.hide;
      HideView hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a non-LinearLayout top element throws
      // ClassCastException here after every child has been found.
      return new DialogLoginBinding((LinearLayout) rootView, btnLogin, btnRegist, dlTable,
          etPassword, etUser, hide);
    }
    // Converts the failing ID into its package:type/name form so the message names it, for example
    // ending in id/dl_table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
