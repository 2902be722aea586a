/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to typed fields. These cover its
 * banner container, four image buttons, navigation view, search button, tab layout and view pager.
 * Either inflate overload builds the layout and passes the root to bind. bind checks nine child
 * IDs in order, takes the drawer itself by cast, and returns a binding only when every child is
 * found; a missing child aborts with an exception naming its resource ID.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zalvolio.video.R;
import com.zalvolio.video.view.other.NoScrollViewPager;
import com.zalvolio.video.view.other.TvTabLayout;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot with its concrete DrawerLayout type.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageButton collection;

  @NonNull
  public final ImageButton download;

  /**
   * Same object as rootView; bind fills it by casting the root, since the drawer is the root
   * rather than one of its children.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageButton history;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout searchButton;

  @NonNull
  public final TvTabLayout tabs;

  @NonNull
  public final ImageButton user;

  /**
   * Typed as NoScrollViewPager, so a view of another class under the view_pager ID throws
   * ClassCastException during bind.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ImageButton collection,
      @NonNull ImageButton download, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageButton history, @NonNull NavigationView navView,
      @NonNull RelativeLayout searchButton, @NonNull TvTabLayout tabs, @NonNull ImageButton user,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.collection = collection;
    this.download = download;
    this.drawerLayout = drawerLayout;
    this.history = history;
    this.navView = navView;
    this.searchButton = searchButton;
    this.tabs = tabs;
    this.user = user;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false makes the inflater return the layout root, which bind
   * expects. attachToParent true requires a non-null parent for the addView call.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that on a break it names the missing view. For
    // example, a layout lacking nav_view passes bannerContainer, collection, download and history,
    // then exits naming nav_view without checking the rest.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.collection;
      ImageButton collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.download;
      ImageButton download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      // The cast sits among the lookups, so a root that is not a DrawerLayout throws
      // ClassCastException only after bannerContainer, collection and download have been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.history;
      ImageButton history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.search_button;
      RelativeLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.tabs;
      TvTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.user;
      ImageButton user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; drawerLayout and the first constructor argument
      // are the same root object.
      return new ActivityMainBinding((DrawerLayout) rootView, bannerContainer, collection, download,
          drawerLayout, history, navView, searchButton, tabs, user, viewPager);
    }
    // The numeric ID is converted to its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
