/*
 * Binds the video list layout to typed fields: a LinearLayout root holding a menu ImageButton, an
 * autocomplete search bar and two RecyclerViews. inflate creates the tree and delegates to bind.
 * bind resolves the four views by ID in a fixed order and builds the binding only when none is
 * missing. A missing view ends in a NullPointerException that carries its resource name.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivityAvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final RecyclerView more;

  @NonNull
  public final AppCompatAutoCompleteTextView searchBar;

  @NonNull
  public final RecyclerView videoList;

  private ActivityAvBinding(@NonNull LinearLayout rootView, @NonNull ImageButton menu,
      @NonNull RecyclerView more, @NonNull AppCompatAutoCompleteTextView searchBar,
      @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.menu = menu;
    this.more = more;
    this.searchBar = searchBar;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; a given parent only lends layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_av, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run menu, more, search_bar, video_list; the first null leaves its ID in id and
      // jumps out of the block to the throw below.
      id = R.id.menu;
      ImageButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.more;
      RecyclerView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.search_bar;
      AppCompatAutoCompleteTextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, even when all
      // four views were found.
      return new ActivityAvBinding((LinearLayout) rootView, menu, more, searchBar, videoList);
    }
    // getResourceName turns the failing ID into its package-qualified name, so the exception names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
