/*
 * Binds the activity_pay layout, whose root ConstraintLayout is also exposed as webContainer. bind
 * needs no id lookups, so it cannot fail for a missing child; it fails only on a null root or a
 * root of the wrong type.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvolio.video.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as the root; bind casts rather than searches.
   */
  @NonNull
  public final ConstraintLayout webContainer;

  private ActivityPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout webContainer) {
    this.rootView = rootView;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Checked explicitly because no child lookup here would otherwise reject a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is this container, so no id can be missing; a non-ConstraintLayout root
    // throws ClassCastException.
    ConstraintLayout webContainer = (ConstraintLayout) rootView;

    return new ActivityPayBinding((ConstraintLayout) rootView, webContainer);
  }
}
