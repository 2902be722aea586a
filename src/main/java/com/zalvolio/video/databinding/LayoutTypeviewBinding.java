/*
 * Wraps the layout_typeview resource. inflate creates the tree and optionally adds it to a parent,
 * then bind resolves a TextView under type_name and a RecyclerView under type_seletors before
 * building the holder. A missing child ends bind with a NullPointerException naming its id, and
 * the root must be a LinearLayout.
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

public final class LayoutTypeviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final RecyclerView typeSeletors;

  private LayoutTypeviewBinding(@NonNull LinearLayout rootView, @NonNull TextView typeName,
      @NonNull RecyclerView typeSeletors) {
    this.rootView = rootView;
    this.typeName = typeName;
    this.typeSeletors = typeSeletors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTypeviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTypeviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, the inflater never attaches, so the returned view is the
    // layout root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_typeview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTypeviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The block returns only when both lookups succeed. If type_name is found but type_seletors is
    // not, id holds R.id.type_seletors when the break lands, and that name goes into the message.
    missingId: {
      id = R.id.type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.type_seletors;
      RecyclerView typeSeletors = ViewBindings.findChildViewById(rootView, id);
      if (typeSeletors == null) {
        break missingId;
      }

      return new LayoutTypeviewBinding((LinearLayout) rootView, typeName, typeSeletors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
