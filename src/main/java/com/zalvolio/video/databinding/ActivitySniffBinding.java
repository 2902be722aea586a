/*
 * Binds the views of the R.layout.activity_sniff layout to typed final fields, giving callers
 * direct typed access to thirteen child views. Either inflate overload inflates the layout and
 * calls bind, which finds every required child by id in a fixed order before calling the private
 * constructor. Calling bind directly on a tree inflated elsewhere skips inflation but applies the
 * same checks. Any missing child stops binding with a NullPointerException naming its resource, so
 * callers never receive a binding with absent views.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class ActivitySniffBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot, typed as RelativeLayout; the tool field is a separate
   * RelativeLayout found among its children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView address;

  @NonNull
  public final TextView ads;

  @NonNull
  public final TextView alert;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageButton exit;

  @NonNull
  public final ImageButton forth;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final LinearLayout navigation;

  @NonNull
  public final ImageButton refresh;

  @NonNull
  public final ImageButton sniff;

  @NonNull
  public final RelativeLayout tool;

  @NonNull
  public final LinearLayout webContainer;

  private ActivitySniffBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView address, @NonNull TextView ads, @NonNull TextView alert,
      @NonNull ImageButton back, @NonNull ImageButton exit, @NonNull ImageButton forth,
      @NonNull ImageButton home, @NonNull ImageButton menu, @NonNull LinearLayout navigation,
      @NonNull ImageButton refresh, @NonNull ImageButton sniff, @NonNull RelativeLayout tool,
      @NonNull LinearLayout webContainer) {
    this.rootView = rootView;
    this.address = address;
    this.ads = ads;
    this.alert = alert;
    this.back = back;
    this.exit = exit;
    this.forth = forth;
    this.home = home;
    this.menu = menu;
    this.navigation = navigation;
    this.refresh = refresh;
    this.sniff = sniff;
    this.tool = tool;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySniffBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree comes back detached, and its root's layout_* attributes have no parent to resolve
    // against; the caller attaches it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySniffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so that inflate yields the layout root instead of the parent; the
    // parent, if given, only supplies layout params, and the explicit addView below performs
    // attachment.
    View root = inflater.inflate(R.layout.activity_sniff, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySniffBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every lookup runs in the field order from address to web_container, and the first null
    // breaks straight to the throw with id holding that view's id. For example, if home and tool
    // are both absent, the error names home, because home is the seventh lookup and tool the
    // twelfth.
    missingId: {
      id = R.id.address;
      AutoCompleteTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.ads;
      TextView ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageButton exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.forth;
      ImageButton forth = ViewBindings.findChildViewById(rootView, id);
      if (forth == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.navigation;
      LinearLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.sniff;
      ImageButton sniff = ViewBindings.findChildViewById(rootView, id);
      if (sniff == null) {
        break missingId;
      }

      id = R.id.tool;
      RelativeLayout tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.web_container;
      LinearLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws a ClassCastException
      // only after all thirteen lookups pass.
      return new ActivitySniffBinding((RelativeLayout) rootView, address, ads, alert, back, exit,
          forth, home, menu, navigation, refresh, sniff, tool, webContainer);
    }
    // Reached only after a break, so id is always the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
