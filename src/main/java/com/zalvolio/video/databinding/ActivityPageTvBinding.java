/*
 * Binds the activity_page_tv layout to typed fields for two pay buttons, three radio buttons and
 * their radio group, all under a LinearLayout root. Either inflate overload creates the views and
 * passes them to bind. bind resolves the views by id one after another and returns a binding only
 * when none is missing. Otherwise it throws a NullPointerException carrying the missing id's
 * resource name.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

/**
 * Exposes the same fields and types as the phone layout's binding, so one caller can drive either
 * layout by choosing which class to bind.
 */
public final class ActivityPageTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton payAlipay;

  @NonNull
  public final ImageButton payWechat;

  @NonNull
  public final RadioButton radiobutton1;

  @NonNull
  public final RadioButton radiobutton2;

  @NonNull
  public final RadioButton radiobutton3;

  @NonNull
  public final RadioGroup radiogroup;

  private ActivityPageTvBinding(@NonNull LinearLayout rootView, @NonNull ImageButton payAlipay,
      @NonNull ImageButton payWechat, @NonNull RadioButton radiobutton1,
      @NonNull RadioButton radiobutton2, @NonNull RadioButton radiobutton3,
      @NonNull RadioGroup radiogroup) {
    this.rootView = rootView;
    this.payAlipay = payAlipay;
    this.payWechat = payWechat;
    this.radiobutton1 = radiobutton1;
    this.radiobutton2 = radiobutton2;
    this.radiobutton3 = radiobutton3;
    this.radiogroup = radiogroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; parent is used only for layout params and gets the root
    // through addView when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_page_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageTvBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at a break it points at the view just found missing.
    missingId: {
      id = R.id.pay_alipay;
      ImageButton payAlipay = ViewBindings.findChildViewById(rootView, id);
      if (payAlipay == null) {
        break missingId;
      }

      id = R.id.pay_wechat;
      ImageButton payWechat = ViewBindings.findChildViewById(rootView, id);
      if (payWechat == null) {
        break missingId;
      }

      id = R.id.radiobutton1;
      RadioButton radiobutton1 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton2;
      RadioButton radiobutton2 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton3;
      RadioButton radiobutton3 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton3 == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
      if (radiogroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout; anything else throws here, after all six lookups have
      // passed.
      return new ActivityPageTvBinding((LinearLayout) rootView, payAlipay, payWechat, radiobutton1,
          radiobutton2, radiobutton3, radiogroup);
    }
    // If, say, pay_wechat is missing, the lookups stop there, and the exception names that id even
    // when later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
