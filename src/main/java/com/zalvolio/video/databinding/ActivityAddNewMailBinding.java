/*
 * Binds the add-new-mail layout to typed references: a RelativeLayout root holding three text
 * inputs, two buttons, a table and a title. Both inflate overloads build the view tree and pass it
 * to bind. bind finds every child by ID before it calls the private constructor, so a binding
 * exists only when all seven views were found. A caller that already has the inflated view can
 * call bind directly.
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

public final class ActivityAddNewMailBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the layout root to RelativeLayout to fill it, so
   * changing the root type in the layout requires changing this class too.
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
  public final EditText mailEditer;

  @NonNull
  public final Button modify;

  @NonNull
  public final EditText passwordEditer;

  @NonNull
  public final TextView title;

  private ActivityAddNewMailBinding(@NonNull RelativeLayout rootView, @NonNull EditText codeEditer,
      @NonNull TableLayout dlTable, @NonNull Button fetchCode, @NonNull EditText mailEditer,
      @NonNull Button modify, @NonNull EditText passwordEditer, @NonNull TextView title) {
    this.rootView = rootView;
    this.codeEditer = codeEditer;
    this.dlTable = dlTable;
    this.fetchCode = fetchCode;
    this.mailEditer = mailEditer;
    this.modify = modify;
    this.passwordEditer = passwordEditer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewMailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; use the
    // three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params here;
    // attaching happens by hand below, so the root is added to the parent no more than once.
    View root = inflater.inflate(R.layout.activity_add_new_mail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewMailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup stores its ID in id before searching, so after a break, id names the first
      // missing view; if mail_editer were absent, the code, table and fetchCode lookups would
      // succeed and the exception would name mail_editer.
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

      id = R.id.password_editer;
      EditText passwordEditer = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reaching here means all seven lookups returned views; the cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new ActivityAddNewMailBinding((RelativeLayout) rootView, codeEditer, dlTable,
          fetchCode, mailEditer, modify, passwordEditer, title);
    }
    // getResourceName returns the full "package:type/entry" form, so the message reads like
    // "Missing required view with ID: com.zalvolio.video:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
