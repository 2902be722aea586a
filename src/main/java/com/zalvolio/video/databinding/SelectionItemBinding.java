/*
 * Wraps the selection_item resource the same way as the dialog item: the RelativeLayout root
 * doubles as main. bind resolves a Button under title and a TextView under vip before calling the
 * private constructor, and a missing child ends bind with a NullPointerException naming it.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class SelectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final Button title;

  /**
   * Unlike the dialog item, vip must be a TextView here, so a vip view of any other class fails
   * with ClassCastException during bind.
   */
  @NonNull
  public final TextView vip;

  private SelectionItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout main,
      @NonNull Button title, @NonNull TextView vip) {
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
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionItemBinding bind(@NonNull View rootView) {
    // The root layout itself serves as the "main" view.
    RelativeLayout main = (RelativeLayout) rootView;

    int id;
    // title is checked first. With title present and vip missing, id ends as R.id.vip, and
    // getResourceName turns it into the message text.
    missingId: {
      id = R.id.title;
      Button title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip;
      TextView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      return new SelectionItemBinding((RelativeLayout) rootView, main, title, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
