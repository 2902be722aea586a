/*
 * Binds the views of the R.layout.activity_type layout to typed final fields, one per required
 * child. Either inflate overload builds the tree and passes it to bind, which finds five children
 * by id in order and calls the private constructor only when all of them exist. The first missing
 * child stops binding with a NullPointerException naming its resource.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityTypeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; it is a different object from the main field, which is
   * found among its children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GifImageView loading;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView videoList;

  private ActivityTypeBinding(@NonNull LinearLayout rootView, @NonNull GifImageView loading,
      @NonNull LinearLayout main, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView title, @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.loading = loading;
    this.main = main;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the tree detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the layout root is returned; a given parent only supplies layout
    // params before the optional addView below, and a true flag with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks to the throw with id still set, so if loading is missing, the four
    // lookups after it never run.
    missingId: {
      id = R.id.loading;
      GifImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoList;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise a ClassCastException is thrown after
      // every lookup has succeeded.
      return new ActivityTypeBinding((LinearLayout) rootView, loading, main, refreshLayout, title,
          videoList);
    }
    // Only reached by a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
