/*
 * Binds the activity_login_mobile layout to typed fields. Its RelativeLayout root holds login and
 * code-fetch buttons, two EditTexts, a TableLayout, a LinearLayout and a title. Either inflate
 * overload builds the layout and passes its root to bind. bind resolves seven IDs in a fixed order
 * and returns a binding only when all are found; otherwise it throws naming the first missing one.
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

public final class ActivityLoginMobileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText codeEditer;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final Button fetchCode;

  @NonNull
  public final EditText mobileEditer;

  /**
   * Found by ID like the other children, so unlike the root it must sit beneath the root view.
   * Because it is typed LinearLayout, a view of another class under that ID fails the bind with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout phoneLogin;

  @NonNull
  public final TextView title;

  private ActivityLoginMobileBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText codeEditer, @NonNull TableLayout dlTable, @NonNull Button fetchCode,
      @NonNull EditText mobileEditer, @NonNull LinearLayout phoneLogin, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.codeEditer = codeEditer;
    this.dlTable = dlTable;
    this.fetchCode = fetchCode;
    this.mobileEditer = mobileEditer;
    this.phoneLogin = phoneLogin;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater itself never attaches, so it returns the layout root rather than the parent.
   * attachToParent true then needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginMobileBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID the error reports. With both phone_login and title missing,
    // the block breaks at phone_login, and title is never searched. Because id is updated before
    // every lookup, it always holds the ID that failed.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.code_editer;
      EditText codeEditer = ViewBindings.findChildViewById(rootView, id);
      if (codeEditer == null) {
        break missingId;
      }

      id = R.id.dl_table;
      TableLayout dlTable = ViewBindings.findChildViewById(rootView, id);
      if (dlTable == null) {
        break missingId;
      }

      id = R.id.fetchCode;
      Button fetchCode = ViewBindings.findChildViewById(rootView, id);
      if (fetchCode == null) {
        break missingId;
      }

      id = R.id.mobile_editer;
      EditText mobileEditer = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditer == null) {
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

      // The root is cast to RelativeLayout only here, once every lookup has passed; the cast fails
      // with ClassCastException for any other root type.
      return new ActivityLoginMobileBinding((RelativeLayout) rootView, btnLogin, codeEditer,
          dlTable, fetchCode, mobileEditer, phoneLogin, title);
    }
    // getResourceName produces the full resource name, so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
