/*
 * Binds the alphabet_item layout: a RelativeLayout root that is also exposed as main, plus one
 * Button found by the ID title. bind throws NullPointerException with the resource name if that
 * Button is absent.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class AlphabetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private root, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final Button title;

  private AlphabetItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout main,
      @NonNull Button title) {
    this.rootView = rootView;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlphabetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlphabetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the view is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.alphabet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlphabetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      RelativeLayout main = (RelativeLayout) rootView;

      // title is the only lookup, so a failure here is the only way to reach the exception below.
      id = R.id.title;
      Button title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AlphabetItemBinding((RelativeLayout) rootView, main, title);
    }
    // Turns the failing numeric ID into its package:type/name form so the message reads as an ID
    // such as id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
