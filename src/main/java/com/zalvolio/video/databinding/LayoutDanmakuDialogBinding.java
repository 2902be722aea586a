/*
 * Binds layout_danmaku_dialog, a LinearLayout with a switch, five seek bars and seven text views
 * including title, to final typed fields. Both inflate overloads produce the view tree and pass
 * its root to bind. bind checks thirteen child ids one after another and stops at the first one
 * that is missing. Every field is required, so a returned binding has all thirteen child
 * references set. The private root is the only other view it holds.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

/**
 * The root is reachable only through getRoot, since this layout has no public field that refers to
 * it.
 */
public final class LayoutDanmakuDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView danmakuArea;

  @NonNull
  public final AppCompatSeekBar danmakuAreaSeeker;

  @NonNull
  public final TextView danmakuCount;

  @NonNull
  public final AppCompatSeekBar danmakuFontSizeSeeker;

  @NonNull
  public final TextView danmakuFontSzie;

  @NonNull
  public final TextView danmakuOffset;

  @NonNull
  public final AppCompatSeekBar danmakuOffsetSeeker;

  @NonNull
  public final TextView danmakuSpeed;

  @NonNull
  public final AppCompatSeekBar danmakuSpeedSeeker;

  @NonNull
  public final SwitchCompat danmakuSwitcher;

  @NonNull
  public final TextView danmakuTransparent;

  @NonNull
  public final AppCompatSeekBar danmakuTransparentSeeker;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the field order and the order in which bind passes its lookups; swapping two
   * arguments of the same type, such as two seek bars, would still compile but bind views to the
   * wrong fields.
   */
  private LayoutDanmakuDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView danmakuArea, @NonNull AppCompatSeekBar danmakuAreaSeeker,
      @NonNull TextView danmakuCount, @NonNull AppCompatSeekBar danmakuFontSizeSeeker,
      @NonNull TextView danmakuFontSzie, @NonNull TextView danmakuOffset,
      @NonNull AppCompatSeekBar danmakuOffsetSeeker, @NonNull TextView danmakuSpeed,
      @NonNull AppCompatSeekBar danmakuSpeedSeeker, @NonNull SwitchCompat danmakuSwitcher,
      @NonNull TextView danmakuTransparent, @NonNull AppCompatSeekBar danmakuTransparentSeeker,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.danmakuArea = danmakuArea;
    this.danmakuAreaSeeker = danmakuAreaSeeker;
    this.danmakuCount = danmakuCount;
    this.danmakuFontSizeSeeker = danmakuFontSizeSeeker;
    this.danmakuFontSzie = danmakuFontSzie;
    this.danmakuOffset = danmakuOffset;
    this.danmakuOffsetSeeker = danmakuOffsetSeeker;
    this.danmakuSpeed = danmakuSpeed;
    this.danmakuSpeedSeeker = danmakuSpeedSeeker;
    this.danmakuSwitcher = danmakuSwitcher;
    this.danmakuTransparent = danmakuTransparent;
    this.danmakuTransparentSeeker = danmakuTransparentSeeker;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDanmakuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters only; addView runs afterwards when attachToParent is true,
   * so a null parent with true fails there.
   */
  @NonNull
  public static LayoutDanmakuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_danmaku_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDanmakuDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that was just
    // not found.
    missingId: {
      id = R.id.danmaku_area;
      TextView danmakuArea = ViewBindings.findChildViewById(rootView, id);
      if (danmakuArea == null) {
        break missingId;
      }

      id = R.id.danmaku_area_seeker;
      AppCompatSeekBar danmakuAreaSeeker = ViewBindings.findChildViewById(rootView, id);
      if (danmakuAreaSeeker == null) {
        break missingId;
      }

      id = R.id.danmaku_count;
      TextView danmakuCount = ViewBindings.findChildViewById(rootView, id);
      if (danmakuCount == null) {
        break missingId;
      }

      // Checks follow the written order, not the id values; if danmaku_count and title were both
      // absent, the message would name danmaku_count because it is checked first.
      id = R.id.danmaku_fontSize_seeker;
      AppCompatSeekBar danmakuFontSizeSeeker = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFontSizeSeeker == null) {
        break missingId;
      }

      id = R.id.danmaku_fontSzie;
      TextView danmakuFontSzie = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFontSzie == null) {
        break missingId;
      }

      id = R.id.danmaku_offset;
      TextView danmakuOffset = ViewBindings.findChildViewById(rootView, id);
      if (danmakuOffset == null) {
        break missingId;
      }

      id = R.id.danmaku_offset_seeker;
      AppCompatSeekBar danmakuOffsetSeeker = ViewBindings.findChildViewById(rootView, id);
      if (danmakuOffsetSeeker == null) {
        break missingId;
      }

      id = R.id.danmaku_speed;
      TextView danmakuSpeed = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSpeed == null) {
        break missingId;
      }

      id = R.id.danmaku_speed_seeker;
      AppCompatSeekBar danmakuSpeedSeeker = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSpeedSeeker == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to SwitchCompat on assignment; a view
      // with this id but an incompatible type fails with ClassCastException, not the missing-view
      // error.
      id = R.id.danmaku_switcher;
      SwitchCompat danmakuSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSwitcher == null) {
        break missingId;
      }

      id = R.id.danmaku_transparent;
      TextView danmakuTransparent = ViewBindings.findChildViewById(rootView, id);
      if (danmakuTransparent == null) {
        break missingId;
      }

      id = R.id.danmaku_transparent_seeker;
      AppCompatSeekBar danmakuTransparentSeeker = ViewBindings.findChildViewById(rootView, id);
      if (danmakuTransparentSeeker == null) {
        break missingId;
      }

      // title is checked last; reaching the return means all thirteen lookups succeeded.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup, so a wrong root type shows
      // up as ClassCastException only once all children were found.
      return new LayoutDanmakuDialogBinding((LinearLayout) rootView, danmakuArea, danmakuAreaSeeker,
          danmakuCount, danmakuFontSizeSeeker, danmakuFontSzie, danmakuOffset, danmakuOffsetSeeker,
          danmakuSpeed, danmakuSpeedSeeker, danmakuSwitcher, danmakuTransparent,
          danmakuTransparentSeeker, title);
    }
    // Builds the message from the resource name of the id left by the break, so the exception text
    // identifies which of the thirteen views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
