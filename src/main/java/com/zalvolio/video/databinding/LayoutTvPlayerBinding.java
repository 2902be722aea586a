/*
 * Turns the layout_tv_player resource into a typed holder of its player controls, so callers read
 * fields instead of calling findViewById. Both inflate overloads call inflater.inflate without
 * attaching, attach by hand if asked, and then call bind. bind looks up every required child by id
 * and only then calls the private constructor. If any child is absent, bind stops at the first one
 * in its lookup order and throws a NullPointerException naming that id, so no partly filled
 * instance is ever returned. All references are final and set once, and getRoot returns the same
 * view that was passed to bind.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;
import com.zalvolio.video.view.CastView;
import com.zalvolio.video.view.other.CustomTimeView;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class LayoutTvPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view handed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is assigned once by the constructor from a lookup that bind has already
   * checked against null, so the NonNull annotations hold for any instance that bind returns.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView alert1;

  @NonNull
  public final TextView alert2;

  @NonNull
  public final TextView alert3;

  @NonNull
  public final TextView alert4;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final ImageView cast;

  @NonNull
  public final CastView castView;

  @NonNull
  public final CustomTimeView clock;

  @NonNull
  public final TextView contentType;

  @NonNull
  public final TextView current;

  /**
   * Its type comes from the master.flame.danmaku library; as with CastView and CustomTimeView, the
   * view declared under this id must be of this class or a subclass, or the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final DanmakuView danmakuView;

  @NonNull
  public final RelativeLayout danmuBar;

  @NonNull
  public final EditText danmuEditer;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Button more;

  @NonNull
  public final Button next;

  @NonNull
  public final Button pip;

  @NonNull
  public final AppCompatSeekBar progress;

  @NonNull
  public final Button qualities;

  @NonNull
  public final TextView quality;

  @NonNull
  public final ImageView remote;

  @NonNull
  public final Button selectionButton;

  @NonNull
  public final Button send;

  @NonNull
  public final ImageButton setting1;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final Button speedSelector;

  @NonNull
  public final TextView speedforward;

  @NonNull
  public final ImageView start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final RelativeLayout tvAlert;

  /**
   * Private, so bind is the only way to get an instance. The argument order must match the call at
   * the end of bind exactly: many parameters share a type (several TextView, ImageView and
   * Button), so a swap would still compile but wire a field to the wrong view.
   */
  private LayoutTvPlayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull TextView alert1, @NonNull TextView alert2, @NonNull TextView alert3,
      @NonNull TextView alert4, @NonNull ImageView back, @NonNull ImageView backTiny,
      @NonNull ProgressBar bottomProgressbar, @NonNull ImageView cast, @NonNull CastView castView,
      @NonNull CustomTimeView clock, @NonNull TextView contentType, @NonNull TextView current,
      @NonNull DanmakuView danmakuView, @NonNull RelativeLayout danmuBar,
      @NonNull EditText danmuEditer, @NonNull ImageView fullscreen,
      @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout layoutTop,
      @NonNull ProgressBar loading, @NonNull ImageView lockScreen, @NonNull TextView messageView,
      @NonNull Button more, @NonNull Button next, @NonNull Button pip,
      @NonNull AppCompatSeekBar progress, @NonNull Button qualities, @NonNull TextView quality,
      @NonNull ImageView remote, @NonNull Button selectionButton, @NonNull Button send,
      @NonNull ImageButton setting1, @NonNull ImageView smallClose, @NonNull Button speedSelector,
      @NonNull TextView speedforward, @NonNull ImageView start,
      @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull TextView title, @NonNull TextView total, @NonNull RelativeLayout tvAlert) {
    this.rootView = rootView;
    this.address = address;
    this.alert1 = alert1;
    this.alert2 = alert2;
    this.alert3 = alert3;
    this.alert4 = alert4;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.cast = cast;
    this.castView = castView;
    this.clock = clock;
    this.contentType = contentType;
    this.current = current;
    this.danmakuView = danmakuView;
    this.danmuBar = danmuBar;
    this.danmuEditer = danmuEditer;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.messageView = messageView;
    this.more = more;
    this.next = next;
    this.pip = pip;
    this.progress = progress;
    this.qualities = qualities;
    this.quality = quality;
    this.remote = remote;
    this.selectionButton = selectionButton;
    this.send = send;
    this.setting1 = setting1;
    this.smallClose = smallClose;
    this.speedSelector = speedSelector;
    this.speedforward = speedforward;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
    this.tvAlert = tvAlert;
  }

  /**
   * Returns the RelativeLayout root, which callers hand to setContentView or add to a container;
   * every child field sits beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. Without a parent the
   * inflater cannot build layout params for the root, so the root's own layout_width and
   * layout_height attributes are not applied.
   */
  @NonNull
  public static LayoutTvPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTvPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attachToParent is true, so inflate returns the layout
    // root itself rather than the parent; a non-null parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.layout_tv_player, parent, false);
    // Attaching is done by hand instead; calling with attachToParent true and a null parent fails
    // here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, but lookups only search under root, so other children of the
    // parent are never matched.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree. Lookups use ViewBindings.findChildViewById,
   * which searches the descendants of rootView. rootView itself must be a RelativeLayout, since it
   * is cast when the instance is built.
   */
  @NonNull
  public static LayoutTvPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block holds the success path, and only the final return leaves it normally.
    // Reaching the code after it therefore means some break fired, and id still holds the failing
    // resource. When several children are missing, only the first in this order is reported. For
    // example, if both alert2 and title are absent, address and alert1 pass, id is set to
    // R.id.alert2, the break skips every later lookup, and the message names alert2.
    missingId: {
      id = R.id.address;
      // The lookup is generic, so the declared type is enforced by a cast at assignment. A view
      // found under this id that is not a TextView throws ClassCastException instead of reaching
      // the missing-id path.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.alert1;
      TextView alert1 = ViewBindings.findChildViewById(rootView, id);
      if (alert1 == null) {
        break missingId;
      }

      id = R.id.alert2;
      TextView alert2 = ViewBindings.findChildViewById(rootView, id);
      if (alert2 == null) {
        break missingId;
      }

      id = R.id.alert3;
      TextView alert3 = ViewBindings.findChildViewById(rootView, id);
      if (alert3 == null) {
        break missingId;
      }

      id = R.id.alert4;
      TextView alert4 = ViewBindings.findChildViewById(rootView, id);
      if (alert4 == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.cast;
      ImageView cast = ViewBindings.findChildViewById(rootView, id);
      if (cast == null) {
        break missingId;
      }

      id = R.id.cast_view;
      // The same rule holds for the app's own view classes: the view under cast_view must be a
      // CastView, or binding stops with a ClassCastException.
      CastView castView = ViewBindings.findChildViewById(rootView, id);
      if (castView == null) {
        break missingId;
      }

      id = R.id.clock;
      CustomTimeView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.contentType;
      TextView contentType = ViewBindings.findChildViewById(rootView, id);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.danmaku_view;
      DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = R.id.danmu_bar;
      RelativeLayout danmuBar = ViewBindings.findChildViewById(rootView, id);
      if (danmuBar == null) {
        break missingId;
      }

      id = R.id.danmu_editer;
      EditText danmuEditer = ViewBindings.findChildViewById(rootView, id);
      if (danmuEditer == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pip;
      Button pip = ViewBindings.findChildViewById(rootView, id);
      if (pip == null) {
        break missingId;
      }

      id = R.id.progress;
      AppCompatSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.qualities;
      Button qualities = ViewBindings.findChildViewById(rootView, id);
      if (qualities == null) {
        break missingId;
      }

      id = R.id.quality;
      TextView quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.remote;
      ImageView remote = ViewBindings.findChildViewById(rootView, id);
      if (remote == null) {
        break missingId;
      }

      id = R.id.selectionButton;
      Button selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.setting1;
      ImageButton setting1 = ViewBindings.findChildViewById(rootView, id);
      if (setting1 == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.speed_selector;
      Button speedSelector = ViewBindings.findChildViewById(rootView, id);
      if (speedSelector == null) {
        break missingId;
      }

      id = R.id.speedforward;
      TextView speedforward = ViewBindings.findChildViewById(rootView, id);
      if (speedforward == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      RelativeLayout tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The cast of rootView throws
      // ClassCastException when bind is given a root that is not a RelativeLayout, and the
      // argument list must follow the constructor's parameter order.
      return new LayoutTvPlayerBinding((RelativeLayout) rootView, address, alert1, alert2, alert3,
          alert4, back, backTiny, bottomProgressbar, cast, castView, clock, contentType, current,
          danmakuView, danmuBar, danmuEditer, fullscreen, layoutBottom, layoutTop, loading,
          lockScreen, messageView, more, next, pip, progress, qualities, quality, remote,
          selectionButton, send, setting1, smallClose, speedSelector, speedforward, start,
          surfaceContainer, thumb, title, total, tvAlert);
    }
    // getResourceName turns the numeric id into its full resource name, in the package:type/entry
    // form, so the exception text names the child rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces from bind and from both inflate overloads. With attachToParent true,
    // the root has already been added to the parent before this throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
