/*
 * Binds the refresh verify layout, whose only required child is the web container, and exposes it
 * and the root through final typed fields. Both inflate overloads lead to bind, which throws a
 * NullPointerException naming the id when that child is absent.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class LayoutRefreshVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout webContainer;

  private LayoutRefreshVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout webContainer) {
    this.rootView = rootView;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRefreshVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRefreshVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout params, while addView
    // runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_refresh_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRefreshVerifyBinding bind(@NonNull View rootView) {
    int id = R.id.web_container;
    LinearLayout webContainer = ViewBindings.findChildViewById(rootView, id);
    if (webContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself must be a LinearLayout for this cast to succeed; the lookup above checks
    // only the child.
    return new LayoutRefreshVerifyBinding((LinearLayout) rootView, webContainer);
  }
}
