/*
 * Binds the activity_type_tv layout, whose root is a DrawerLayout, to typed fields so callers
 * reach its views without repeated lookups. Both inflate overloads end in bind, and bind can also
 * take a root that is already inflated. bind finds each required child by ID and builds the
 * binding, or throws NullPointerException naming the first ID it could not find.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityTypeTvBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView filter;

  @NonNull
  public final GifImageView loading;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CardView tailer;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView typeName;

  @NonNull
  public final RecyclerView videoList;

  private ActivityTypeTvBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView filter, @NonNull GifImageView loading, @NonNull LinearLayout main,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull CardView tailer,
      @NonNull TextView title, @NonNull RecyclerView typeName, @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.filter = filter;
    this.loading = loading;
    this.main = main;
    this.refreshLayout = refreshLayout;
    this.tailer = tailer;
    this.title = title;
    this.typeName = typeName;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the inflater can build matching layout params, but attachment is done
    // separately. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_type_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // absent view. For example, if filter, loading and main are found but refresh_layout is not,
    // the block exits with id equal to R.id.refresh_layout, and tailer, title, typeName and
    // videoList are never looked up.
    missingId: {
      // The cast throws ClassCastException if the layout's top element is not a DrawerLayout, so
      // no null check follows it.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.filter;
      TextView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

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

      id = R.id.tailer;
      CardView tailer = ViewBindings.findChildViewById(rootView, id);
      if (tailer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.typeName;
      RecyclerView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.videoList;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      return new ActivityTypeTvBinding((DrawerLayout) rootView, drawerLayout, filter, loading, main,
          refreshLayout, tailer, title, typeName, videoList);
    }
    // getResourceName maps the numeric ID back to its package:type/name form, so the message ends
    // in something like id/refresh_layout instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
