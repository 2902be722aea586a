/*
 * Binds the views of the R.layout.activity_search_none_phone layout to typed final fields, one per
 * required child view. Either inflate overload creates the tree and passes it to bind, which
 * checks six children by id in order and calls the private constructor only when all are found.
 * The first absent child stops binding with a NullPointerException that names its resource; the
 * binding's fields are not reassigned after construction.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchNonePhoneBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns this exact view with the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView searchBar;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final ImageButton swipeText;

  @NonNull
  public final RecyclerView videoList;

  private ActivitySearchNonePhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppCompatAutoCompleteTextView searchBar, @NonNull TextView searchButton,
      @NonNull ImageButton swipeText, @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.back = back;
    this.refreshLayout = refreshLayout;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.swipeText = swipeText;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchNonePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned tree is detached and its root has no parent
    // to resolve layout_* attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchNonePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so the inflater returns the layout root; a given parent only
    // contributes layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_search_none_phone, parent, false);
    if (attachToParent) {
      // Precondition: passing true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchNonePhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in declaration order from back to video_list, and a null result breaks out with
    // id set to that view. So when search_bar and video_list are both missing, search_bar is the
    // one reported.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_bar;
      AppCompatAutoCompleteTextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_button;
      TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.swipe_text;
      ImageButton swipeText = ViewBindings.findChildViewById(rootView, id);
      if (swipeText == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails with a ClassCastException
      // after all six lookups have succeeded.
      return new ActivitySearchNonePhoneBinding((LinearLayout) rootView, back, refreshLayout,
          searchBar, searchButton, swipeText, videoList);
    }
    // Only the break path reaches this line, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
