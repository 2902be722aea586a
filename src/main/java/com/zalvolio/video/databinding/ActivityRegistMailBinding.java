/*
 * Binds the views of the R.layout.activity_regist_mail layout to typed final fields, so callers
 * reach them without doing their own lookups. Control runs from either inflate overload, which
 * builds the view tree, into bind. Bind finds each required child by id and only then calls the
 * private constructor, and it can also be called directly on a tree that was inflated elsewhere.
 * Nothing is reassigned after construction, and getRoot returns the same RelativeLayout that bind
 * received.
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
import com.zalvolio.video.view.other.HideView;

public final class ActivityRegistMailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final EditText codeEditer;

  @NonNull
  public final TableLayout dlTable;

  @NonNull
  public final Button fetchCode;

  @NonNull
  public final HideView hide;

  @NonNull
  public final EditText mobileEditer;

  @NonNull
  public final EditText passwordEditer;

  @NonNull
  public final TextView title;

  private ActivityRegistMailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRegist,
      @NonNull EditText codeEditer, @NonNull TableLayout dlTable, @NonNull Button fetchCode,
      @NonNull HideView hide, @NonNull EditText mobileEditer, @NonNull EditText passwordEditer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.codeEditer = codeEditer;
    this.dlTable = dlTable;
    this.fetchCode = fetchCode;
    this.hide = hide;
    this.mobileEditer = mobileEditer;
    this.passwordEditer = passwordEditer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout_* attributes get no parent to resolve
    // against and the tree is left detached; the caller attaches it, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed for attachment so the inflater returns the layout's own root rather
    // than the parent; a given parent only supplies layout params, and attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.activity_regist_mail, parent, false);
    if (attachToParent) {
      // Precondition: a true attachToParent with a null parent fails here with a
      // NullPointerException, so callers that attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistMailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block to the throw below while id still holds that
    // lookup's id. The eight lookups run in a fixed order, so only the first absent view is
    // reported: if both code_editer and title are missing, the message names code_editer.
    missingId: {
      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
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

      id = R.id.hide;
      HideView hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.mobile_editer;
      EditText mobileEditer = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditer == null) {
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

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new ActivityRegistMailBinding((RelativeLayout) rootView, btnRegist, codeEditer,
          dlTable, fetchCode, hide, mobileEditer, passwordEditer, title);
    }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
