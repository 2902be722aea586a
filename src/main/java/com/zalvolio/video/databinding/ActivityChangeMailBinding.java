/*
 * Binds the change-mail layout to typed references under a RelativeLayout root. The layout has two
 * code inputs (codeEditer and codeEditerOld), each with its own fetch button, plus a mail input, a
 * modify button, a table and a title. inflate builds the tree and hands it to bind. bind checks
 * all eight IDs in order and builds the binding only after every lookup succeeds.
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

public final class ActivityChangeMailBinding implements ViewBinding {
  /**
   * getRoot returns this field; bind fills it by casting the layout root, so the root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText codeEditer;

  @NonNull
  public final EditText codeEditerOld;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final Button fetchCode;

  @NonNull
  public final Button fetchCodeOld;

  @NonNull
  public final EditText mailEditer;

  @NonNull
  public final Button modify;

  @NonNull
  public final TextView title;

  private ActivityChangeMailBinding(@NonNull RelativeLayout rootView, @NonNull EditText codeEditer,
      @NonNull EditText codeEditerOld, @NonNull TableLayout dlTable, @NonNull Button fetchCode,
      @NonNull Button fetchCodeOld, @NonNull EditText mailEditer, @NonNull Button modify,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.codeEditer = codeEditer;
    this.codeEditerOld = codeEditerOld;
    this.dlTable = dlTable;
    this.fetchCode = fetchCode;
    this.fetchCodeOld = fetchCodeOld;
    this.mailEditer = mailEditer;
    this.modify = modify;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only supplies layout params, and attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_change_mail, parent, false);
    // A true attachToParent with a null parent throws at addView, because nothing checks parent
    // first.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeMailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup, so when any check breaks out, the throw below reports
      // exactly the view that was not found; if fetchCode_old is missing, the first four lookups
      // pass and that ID is reported.
      id = R.id.code_editer;
      EditText codeEditer = ViewBindings.findChildViewById(rootView, id);
      if (codeEditer == null) {
        break missingId;
      }

      id = R.id.code_editer_old;
      EditText codeEditerOld = ViewBindings.findChildViewById(rootView, id);
      if (codeEditerOld == null) {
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

      // The resource ID fetchCode_old maps to the field fetchCodeOld; renaming the ID in the
      // layout changes the lookup here.
      id = R.id.fetchCode_old;
      Button fetchCodeOld = ViewBindings.findChildViewById(rootView, id);
      if (fetchCodeOld == null) {
        break missingId;
      }

      id = R.id.mail_editer;
      EditText mailEditer = ViewBindings.findChildViewById(rootView, id);
      if (mailEditer == null) {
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

      // The views are passed in constructor parameter order, which differs from lookup order only
      // in name pairing; every argument is non-null at this point.
      return new ActivityChangeMailBinding((RelativeLayout) rootView, codeEditer, codeEditerOld,
          dlTable, fetchCode, fetchCodeOld, mailEditer, modify, title);
    }
    // The message carries the full resource name, e.g. "com.zalvolio.video:id/modify".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
