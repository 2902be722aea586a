/*
 * Binds the views of the R.layout.activity_search layout to typed final fields, so callers reach
 * them without doing their own lookups. Either inflate overload builds the tree and hands it to
 * bind, which checks twelve children by id in a fixed order before calling the private
 * constructor. The content field is the root view itself, so content and getRoot() refer to one
 * object. A missing child aborts binding with a NullPointerException that names its resource, and
 * no partially filled binding is ever returned.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.SearchEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; this is the same instance stored in content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alert;

  @NonNull
  public final RecyclerView aphabetList;

  @NonNull
  public final Button backspace;

  @NonNull
  public final Button clear;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final SearchEditText searchEditer;

  @NonNull
  public final RecyclerView searchSuggest;

  @NonNull
  public final RelativeLayout searchWindow;

  @NonNull
  public final TextView suggestAlert;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button type;

  @NonNull
  public final RecyclerView videoList;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView alert,
      @NonNull RecyclerView aphabetList, @NonNull Button backspace, @NonNull Button clear,
      @NonNull LinearLayout content, @NonNull SearchEditText searchEditer,
      @NonNull RecyclerView searchSuggest, @NonNull RelativeLayout searchWindow,
      @NonNull TextView suggestAlert, @NonNull TextView title, @NonNull Button type,
      @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.alert = alert;
    this.aphabetList = aphabetList;
    this.backspace = backspace;
    this.clear = clear;
    this.content = content;
    this.searchEditer = searchEditer;
    this.searchSuggest = searchSuggest;
    this.searchWindow = searchWindow;
    this.suggestAlert = suggestAlert;
    this.title = title;
    this.type = type;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout_* attributes go unresolved and the
    // caller must attach the returned tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that inflate returns the layout root rather than the
    // parent; a non-null parent only provides layout params before the optional addView below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block turns each null lookup into a jump to the throw, with id left at the
    // failing lookup's id. For example, if search_window is absent, the five checks before it pass
    // and the error names search_window.
    missingId: {
      id = R.id.alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.aphabetList;
      RecyclerView aphabetList = ViewBindings.findChildViewById(rootView, id);
      if (aphabetList == null) {
        break missingId;
      }

      id = R.id.backspace;
      Button backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.clear;
      Button clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      // The root is taken directly instead of being looked up, because findChildViewById searches
      // only the root's children and could never return the root itself. This step has no null
      // check and leaves id unchanged. A root that is not a LinearLayout throws a
      // ClassCastException here, after the first four lookups.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.search_editer;
      SearchEditText searchEditer = ViewBindings.findChildViewById(rootView, id);
      if (searchEditer == null) {
        break missingId;
      }

      id = R.id.search_suggest;
      RecyclerView searchSuggest = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggest == null) {
        break missingId;
      }

      id = R.id.search_window;
      RelativeLayout searchWindow = ViewBindings.findChildViewById(rootView, id);
      if (searchWindow == null) {
        break missingId;
      }

      id = R.id.suggest_alert;
      TextView suggestAlert = ViewBindings.findChildViewById(rootView, id);
      if (suggestAlert == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      Button type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as content, so both fields hold the
      // same view.
      return new ActivitySearchBinding((LinearLayout) rootView, alert, aphabetList, backspace,
          clear, content, searchEditer, searchSuggest, searchWindow, suggestAlert, title, type,
          videoList);
    }
    // The name is resolved only on failure and has the form package:id/entry, such as
    // com.zalvolio.video:id/search_window.
    String missingId = rootView.getResources().getResourceName(id);
    // The message keeps the fixed prefix so every missing-view failure in these bindings reads the
    // same way.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
