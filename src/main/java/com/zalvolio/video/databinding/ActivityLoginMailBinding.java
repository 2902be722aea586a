/*
 * Binds the activity_login_mail layout to typed fields. Its RelativeLayout root holds a login
 * button, a code-fetch button, three EditTexts, a TableLayout and a title. Either inflate overload
 * builds the layout and passes its root to bind. bind checks seven IDs in order and either returns
 * a binding with all of them set or throws naming the first missing one.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivityLoginMailBinding implements ViewBinding {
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
   * Held separately from mobileEditer because the layout declares two distinct IDs; bind resolves
   * each on its own, so both must be present.
   */
  @NonNull
  public final EditText mobileEditer1;

  @NonNull
  public final TextView title;

  private ActivityLoginMailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText codeEditer, @NonNull TableLayout dlTable, @NonNull Button fetchCode,
      @NonNull EditText mobileEditer, @NonNull EditText mobileEditer1, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.codeEditer = codeEditer;
    this.dlTable = dlTable;
    this.fetchCode = fetchCode;
    this.mobileEditer = mobileEditer;
    this.mobileEditer1 = mobileEditer1;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach so that it returns the layout root for bind. The manual
   * addView that follows requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivityLoginMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginMailBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID into id before searching, so breaking out of this block leaves id
    // set to the first view not found. For example, if fetchCode is missing, btn_login,
    // code_editer and dl_table pass, the later IDs are never searched, and the exception names
    // fetchCode.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.code_editer;
      // The lookup result is assigned to EditText, so a view of another class under this ID throws
      // ClassCastException instead of being treated as missing.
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

      id = R.id.mobile_editer1;
      EditText mobileEditer1 = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditer1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root is cast to RelativeLayout here, so
      // a root of another type fails with ClassCastException at this point rather than earlier.
      return new ActivityLoginMailBinding((RelativeLayout) rootView, btnLogin, codeEditer, dlTable,
          fetchCode, mobileEditer, mobileEditer1, title);
    }
    // The numeric ID is converted to its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
