/*
 * Binds the change-mobile layout to typed fields: a RelativeLayout root with a code input, a fetch
 * button, a mobile number input, a modify button, a table and a title. The inflate overloads
 * create the view tree and pass it to bind. bind finds all six views by ID before it constructs
 * the binding, and it throws for the first one missing.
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

public final class ActivityChangeMobileBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the layout root to RelativeLayout to fill it, so a different
   * root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText codeEditer;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final Button fetchCode;

  @NonNull
  public final EditText mobileEditer;

  @NonNull
  public final Button modify;

  @NonNull
  public final TextView title;

  private ActivityChangeMobileBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText codeEditer, @NonNull TableLayout dlTable, @NonNull Button fetchCode,
      @NonNull EditText mobileEditer, @NonNull Button modify, @NonNull TextView title) {
    this.rootView = rootView;
    this.codeEditer = codeEditer;
    this.dlTable = dlTable;
    this.fetchCode = fetchCode;
    this.mobileEditer = mobileEditer;
    this.modify = modify;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done once, by hand,
    // below.
    View root = inflater.inflate(R.layout.activity_change_mobile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeMobileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step writes its ID into id before the lookup, so on a break, id holds the first
      // missing view and the message below names it.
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

      // This layout has mobile_editer where the mail screens have mail_editer, so the shared IDs
      // code_editer, dl_table, fetchCode, modify and title still need to be present.
      id = R.id.mobile_editer;
      EditText mobileEditer = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditer == null) {
        break missingId;
      }

      id = R.id.modify;
      Button modify = ViewBindings.findChildViewById(rootView, id);
      if (modify == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six lookups succeeded to reach this line; the RelativeLayout cast is the last point of
      // failure.
      return new ActivityChangeMobileBinding((RelativeLayout) rootView, codeEditer, dlTable,
          fetchCode, mobileEditer, modify, title);
    }
    // Produces a name like "com.zalvolio.video:id/mobile_editer" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
