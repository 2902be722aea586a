/*
 * Binds the dialog_secret layout, whose root is a LinearLayout, to two Buttons, a TableLayout and
 * an EditText. Both inflate overloads end in bind. bind searches the root for each ID and returns
 * a fully populated binding, or throws NullPointerException naming the first absent ID.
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

public final class DialogSecretBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  /**
   * Uses the same R.id.btn_login constant as the login dialog binding. Each bind searches only its
   * own root, so the two do not interfere.
   */
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final EditText etPassword;

  private DialogSecretBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnLogin, @NonNull TableLayout dlTable, @NonNull EditText etPassword) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnLogin = btnLogin;
    this.dlTable = dlTable;
    this.etPassword = etPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the inflated view is then added
    // to it.
    View root = inflater.inflate(R.layout.dialog_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecretBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in order, with id updated before each search. If btn_clear is present but
    // btn_login is missing, id is left at R.id.btn_login and dl_table and et_password are never
    // looked up.
    missingId: {
      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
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

      // The root cast throws ClassCastException if the top element is not a LinearLayout. It runs
      // only once all four children are found.
      return new DialogSecretBinding((LinearLayout) rootView, btnClear, btnLogin, dlTable,
          etPassword);
    }
    // Only a break reaches here, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
