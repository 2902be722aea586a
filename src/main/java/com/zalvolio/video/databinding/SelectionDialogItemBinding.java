/*
 * Wraps the selection_dialog_item resource: a RelativeLayout root, a Button under title and a
 * plain View under vip. bind casts the root, reuses it as main, then looks up the two children;
 * the first absent one ends bind with a NullPointerException carrying its resource name.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class SelectionDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final Button title;

  /**
   * Typed only as View, so any view class under the vip id satisfies the binding; callers that
   * need text or image methods must cast it themselves.
   */
  @NonNull
  public final View vip;

  private SelectionDialogItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout main,
      @NonNull Button title, @NonNull View vip) {
    this.rootView = rootView;
    this.main = main;
    this.title = title;
    this.vip = vip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selection_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast happens before any lookup, so a root that is not a RelativeLayout fails with
   * ClassCastException even if both children exist. Afterwards, main and getRoot return the same
   * object.
   */
  @NonNull
  public static SelectionDialogItemBinding bind(@NonNull View rootView) {
    // The root layout itself serves as the "main" view.
    RelativeLayout main = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.title;
      Button title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip;
      View vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      return new SelectionDialogItemBinding((RelativeLayout) rootView, main, title, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
