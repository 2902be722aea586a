/*
 * Binds layout_cast, a LinearLayout holding two buttons and a device name text view, to typed
 * fields. bind treats the root itself as castView, then requires change_device, device_name and
 * exit_cast in that order. It throws a NullPointerException carrying the resource name of the
 * first one not found. The inflate overloads only build the tree and delegate to bind.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class LayoutCastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind fills it by casting rather than searching.
   */
  @NonNull
  public final LinearLayout castView;

  @NonNull
  public final Button changeDevice;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Button exitCast;

  private LayoutCastBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout castView,
      @NonNull Button changeDevice, @NonNull TextView deviceName, @NonNull Button exitCast) {
    this.rootView = rootView;
    this.castView = castView;
    this.changeDevice = changeDevice;
    this.deviceName = deviceName;
    this.exitCast = exitCast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters here; when attachToParent is true it must be
   * non-null for the addView call.
   */
  @NonNull
  public static LayoutCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout castView = (LinearLayout) rootView;

      // If change_device exists but device_name does not, the break leaves id at device_name, and
      // the message names that view.
      id = R.id.change_device;
      Button changeDevice = ViewBindings.findChildViewById(rootView, id);
      if (changeDevice == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.exit_cast;
      Button exitCast = ViewBindings.findChildViewById(rootView, id);
      if (exitCast == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as castView, so both fields hold one object.
      return new LayoutCastBinding((LinearLayout) rootView, castView, changeDevice, deviceName,
          exitCast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
