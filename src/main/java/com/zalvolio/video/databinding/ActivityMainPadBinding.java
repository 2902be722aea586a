/*
 * Wraps the activity_main_pad layout, whose root is the drawer itself, and gives typed references
 * to its header buttons, tab strip, pager, navigation view and banner slot. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when every one is found. The first absent id stops the search
 * and becomes a NullPointerException naming that id, so a binding never holds a null view.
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

/**
 * Each field is final and set once in the private constructor, so instances come only from inflate
 * or bind.
 */
public final class ActivityMainPadBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageButton collection;

  @NonNull
  public final ImageButton download;

  /**
   * Not looked up by id: bind casts the root to this type, so this field and getRoot return the
   * same view.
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

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityMainPadBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityMainPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so the parent only supplies layout params; attaching
    // is then done by hand. When attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_main_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPadBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // A null lookup breaks out of this labelled block, skips the constructor and falls through to
    // the error path below.
    missingId: {
      id = R.id.bannerContainer;
      // findChildViewById searches the views beneath the root, not the root itself, and returns
      // null when nothing matches.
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

      // A root that is not a DrawerLayout throws ClassCastException here, and only after the three
      // lookups above have passed.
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

      return new ActivityMainPadBinding((DrawerLayout) rootView, bannerContainer, collection,
          download, drawerLayout, history, navView, searchButton, tabs, user, viewPager);
    }
    // For example, if tabs is absent, id still holds R.id.tabs and the message ends with that
    // resource's full name, such as "com.zalvolio.video:id/tabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
