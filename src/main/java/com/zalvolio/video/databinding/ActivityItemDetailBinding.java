/*
 * Binds the activity_item_detail layout, a ConstraintLayout root holding one fragment container,
 * to typed fields. inflate builds the layout and passes its root to bind. bind takes the root by
 * cast, looks up only the fragment container child, and throws with that child's resource name if
 * it is absent.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivityItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView navHostFragmentItemDetail;

  private ActivityItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView navHostFragmentItemDetail) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragmentItemDetail = navHostFragmentItemDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemDetailBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of the wrong type throws ClassCastException
    // before any missing-ID check.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.nav_host_fragment_item_detail;
    FragmentContainerView navHostFragmentItemDetail = ViewBindings.findChildViewById(rootView, id);
    if (navHostFragmentItemDetail == null) {
      // With a single required child no labeled block is needed; the ID is resolved to its
      // resource name directly in the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ActivityItemDetailBinding((ConstraintLayout) rootView, container,
        navHostFragmentItemDetail);
  }
}
