/*
 * Binds the change-username layout, a LinearLayout root with a modify button, a title and a
 * username input, to typed fields. inflate builds the tree and delegates to bind. bind resolves
 * the three views by ID and builds the binding only when all of them exist.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivityChangeusernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button modify;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText userEditer;

  private ActivityChangeusernameBinding(@NonNull LinearLayout rootView, @NonNull Button modify,
      @NonNull TextView title, @NonNull EditText userEditer) {
    this.rootView = rootView;
    this.modify = modify;
    this.title = title;
    this.userEditer = userEditer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeusernameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is inflated standalone without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeusernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout params, and a true attachToParent with
    // a null parent throws at addView below.
    View root = inflater.inflate(R.layout.activity_changeusername, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeusernameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go modify, title, user_editer; id keeps the ID of the first one that returns null,
      // and the break jumps straight to the throw.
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

      id = R.id.user_editer;
      EditText userEditer = ViewBindings.findChildViewById(rootView, id);
      if (userEditer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new ActivityChangeusernameBinding((LinearLayout) rootView, modify, title, userEditer);
    }
    // The full resource name of the missing ID goes into the NullPointerException message, so the
    // failing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
