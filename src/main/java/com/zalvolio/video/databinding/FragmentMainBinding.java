/*
 * Binds the fragment_main view tree to typed fields for a bar line, a horizontal and a vertical
 * tab layout, a GIF progress view, a bar container and a RecyclerView list. The inflate overloads
 * build the tree and pass its root to bind. bind looks up each child id in a fixed order and stops
 * at the first one that is missing. Every field is required, so a returned binding has all seven
 * public references set, and constraintLayout is the root itself.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalvolio.video.R;

import pl.droidsonroids.gif.GifImageView;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View barLine;

  /**
   * Same object as the private rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout constraintLayout;

  @NonNull
  public final TabLayout horizontalTablayout;

  @NonNull
  public final GifImageView progress;

  @NonNull
  public final VerticalTabLayout tablayout;

  @NonNull
  public final RelativeLayout tvBar;

  @NonNull
  public final RecyclerView videoList;

  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull View barLine,
      @NonNull RelativeLayout constraintLayout, @NonNull TabLayout horizontalTablayout,
      @NonNull GifImageView progress, @NonNull VerticalTabLayout tablayout,
      @NonNull RelativeLayout tvBar, @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.barLine = barLine;
    this.constraintLayout = constraintLayout;
    this.horizontalTablayout = horizontalTablayout;
    this.progress = progress;
    this.tablayout = tablayout;
    this.tvBar = tvBar;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the new tree detached; it is attached only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both bar_line and progress were absent the exception
      // would name bar_line, since the first failure breaks out before any later id is assigned.
      id = R.id.bar_line;
      View barLine = ViewBindings.findChildViewById(rootView, id);
      if (barLine == null) {
        break missingId;
      }

      // This cast runs after the first lookup; a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view exception.
      RelativeLayout constraintLayout = (RelativeLayout) rootView;

      id = R.id.horizontal_tablayout;
      TabLayout horizontalTablayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalTablayout == null) {
        break missingId;
      }

      id = R.id.progress;
      GifImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tablayout;
      VerticalTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.tv_bar;
      RelativeLayout tvBar = ViewBindings.findChildViewById(rootView, id);
      if (tvBar == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The root is cast again here, so the constructor receives two arguments that refer to the
      // same view.
      return new FragmentMainBinding((RelativeLayout) rootView, barLine, constraintLayout,
          horizontalTablayout, progress, tablayout, tvBar, videoList);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
