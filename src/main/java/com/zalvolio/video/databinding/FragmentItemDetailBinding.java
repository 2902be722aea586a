/*
 * Wraps the inflated fragment_item_detail view tree so callers reach its children through typed
 * fields instead of repeated lookups. Both inflate overloads build the tree and hand its root to
 * bind, which searches the tree once for each id. Only the item_detail text view must be present,
 * and bind throws if it is absent. The resulting object holds final references for as long as that
 * view tree is in use, and getRoot exposes the tree's top.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvolio.video.R;

public final class FragmentItemDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Null when the bound layout has no app_bar child; the same holds for every Nullable view field
   * here, so callers must check before use.
   */
  @Nullable
  public final AppBarLayout appBar;

  @Nullable
  public final Toolbar detailToolbar;

  @Nullable
  public final FloatingActionButton fab;

  @NonNull
  public final TextView itemDetail;

  /**
   * Refers to the same object as the private root, because bind casts the root view itself rather
   * than searching for a child.
   */
  @NonNull
  public final CoordinatorLayout itemDetailContainer;

  @Nullable
  public final NestedScrollView itemDetailScrollView;

  @Nullable
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentItemDetailBinding(@NonNull CoordinatorLayout rootView,
      @Nullable AppBarLayout appBar, @Nullable Toolbar detailToolbar,
      @Nullable FloatingActionButton fab, @NonNull TextView itemDetail,
      @NonNull CoordinatorLayout itemDetailContainer,
      @Nullable NestedScrollView itemDetailScrollView,
      @Nullable CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.detailToolbar = detailToolbar;
    this.fab = fab;
    this.itemDetail = itemDetail;
    this.itemDetailContainer = itemDetailContainer;
    this.itemDetailScrollView = itemDetailScrollView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout parameters, and the tree is added by hand afterwards
   * when attachToParent is true; in that case parent must be non-null or the addView call throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemDetailBinding bind(@NonNull View rootView) {
    // Only item_detail is required; the other views may be absent in some layout variants.
    AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
    Toolbar detailToolbar = ViewBindings.findChildViewById(rootView, R.id.detail_toolbar);
    FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);

    int id;
    // The labeled block lets a failed lookup jump to one shared error path, with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.item_detail;
      TextView itemDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, so bind only
      // accepts trees whose top view has that type.
      CoordinatorLayout itemDetailContainer = (CoordinatorLayout) rootView;

      NestedScrollView itemDetailScrollView =
          ViewBindings.findChildViewById(rootView, R.id.item_detail_scroll_view);

      CollapsingToolbarLayout toolbarLayout =
          ViewBindings.findChildViewById(rootView, R.id.toolbar_layout);

      return new FragmentItemDetailBinding((CoordinatorLayout) rootView, appBar, detailToolbar, fab,
          itemDetail, itemDetailContainer, itemDetailScrollView, toolbarLayout);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
