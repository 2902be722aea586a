/*
 * Binds the activity_main_tv layout, a drawer-rooted screen that adds a clock, a content container
 * and a tailer card to the header buttons, tabs, pager, navigation view and banner slot. inflate
 * turns the layout into views and hands the root to bind. bind resolves twelve children by id in a
 * fixed order and casts the root to DrawerLayout for the thirteenth. The binding is built only if
 * all lookups succeed. Otherwise the id that failed is turned into a NullPointerException, so
 * callers can rely on every public field being non-null.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zalvolio.video.R;
import com.zalvolio.video.view.other.CustomTimeView;
import com.zalvolio.video.view.other.NoScrollViewPager;
import com.zalvolio.video.view.other.TvTabLayout;

/**
 * collection, history and user are plain ImageView here, while download stays an ImageButton, so
 * callers must not treat the four the same way.
 */
public final class ActivityMainTvBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final CustomTimeView clock;

  @NonNull
  public final ImageView collection;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageButton download;

  /**
   * Same object as the private root; no id lookup backs it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView history;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout searchButton;

  @NonNull
  public final TvTabLayout tabs;

  @NonNull
  public final CardView tailer;

  @NonNull
  public final ImageView user;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityMainTvBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull CustomTimeView clock,
      @NonNull ImageView collection, @NonNull RelativeLayout content,
      @NonNull ImageButton download, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView history, @NonNull NavigationView navView,
      @NonNull RelativeLayout searchButton, @NonNull TvTabLayout tabs, @NonNull CardView tailer,
      @NonNull ImageView user, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.clock = clock;
    this.collection = collection;
    this.content = content;
    this.download = download;
    this.drawerLayout = drawerLayout;
    this.history = history;
    this.navView = navView;
    this.searchButton = searchButton;
    this.tabs = tabs;
    this.tailer = tailer;
    this.user = user;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params because attach is passed as false; addView then attaches on
    // request. Passing true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_main_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTvBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id on the failing lookup; falling off its end is
    // impossible because the block ends in a return.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.clock;
      CustomTimeView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.collection;
      ImageView collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.download;
      ImageButton download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      // The cast comes after bannerContainer, clock, collection, content and download are found. A
      // root of another type therefore fails with ClassCastException only once those five exist.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.history;
      ImageView history = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tailer;
      // Required like the others: a layout without a tailer card cannot be bound at all.
      CardView tailer = ViewBindings.findChildViewById(rootView, id);
      if (tailer == null) {
        break missingId;
      }

      id = R.id.user;
      ImageView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, since several neighbours share
      // a type and a swap would still compile.
      return new ActivityMainTvBinding((DrawerLayout) rootView, bannerContainer, clock, collection,
          content, download, drawerLayout, history, navView, searchButton, tabs, tailer, user,
          viewPager);
    }
    // For example, a missing clock leaves id equal to R.id.clock, and getResourceName gives its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
