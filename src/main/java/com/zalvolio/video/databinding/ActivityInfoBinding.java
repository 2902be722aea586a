/*
 * Gives typed access to the widgets of the activity_info layout so that callers find each view
 * once instead of looking it up again and again. Both inflate methods end in bind, and a caller
 * that already has an inflated root can call bind itself. bind looks up every required child by
 * resource ID in a fixed order and stops at the first one that is missing, throwing
 * NullPointerException with that ID's resource name. Only when every lookup succeeds does it build
 * the binding, whose final fields then keep those same view objects for as long as the binding
 * lives.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;
import com.zalvolio.video.view.other.HeartView;
import com.zalvolio.video.view.player.TvPlayer;

/**
 * Instances come only from bind, because the constructor is private, so any binding that exists
 * has a non-null reference for every field.
 */
public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView area;

  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * Declared as plain View, so callers get only the base View methods unless they cast.
   */
  @NonNull
  public final View bline;

  @NonNull
  public final CardView card;

  @NonNull
  public final View centerVeritical;

  @NonNull
  public final Button changeApi;

  @NonNull
  public final HeartView collect;

  /**
   * Not looked up by ID: bind assigns the root itself here, so content and getRoot() are the same
   * instance.
   */
  @NonNull
  public final RelativeLayout content;

  /**
   * This and forceUpdate share the names of the pad layout's fields, but here forceUpdate is a
   * Button while the pad binding declares it as an ImageButton.
   */
  @NonNull
  public final ImageButton downloadSetting;

  @NonNull
  public final Button forceUpdate;

  @NonNull
  public final ImageButton full;

  @NonNull
  public final RelativeLayout function;

  @NonNull
  public final RecyclerView groupProvider;

  @NonNull
  public final RelativeLayout info;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final TextView period;

  @NonNull
  public final TvPlayer player;

  @NonNull
  public final LinearLayout playerContainer;

  @NonNull
  public final ImageButton playerSetting;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView score;

  @NonNull
  public final RecyclerView selection;

  @NonNull
  public final RecyclerView source;

  @NonNull
  public final TextView tag;

  @NonNull
  public final LinearLayout tagFrame;

  @NonNull
  public final TextView theme;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView year;

  /**
   * Stores each argument as given. The argument order must match the call in bind, because many
   * parameters share a type and a swap would still compile, for example tag and theme, which are
   * both TextView.
   */
  private ActivityInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView area,
      @NonNull FrameLayout bannerContainer, @NonNull View bline, @NonNull CardView card,
      @NonNull View centerVeritical, @NonNull Button changeApi, @NonNull HeartView collect,
      @NonNull RelativeLayout content, @NonNull ImageButton downloadSetting,
      @NonNull Button forceUpdate, @NonNull ImageButton full, @NonNull RelativeLayout function,
      @NonNull RecyclerView groupProvider, @NonNull RelativeLayout info, @NonNull ImageButton next,
      @NonNull TextView period, @NonNull TvPlayer player, @NonNull LinearLayout playerContainer,
      @NonNull ImageButton playerSetting, @NonNull ImageView poster, @NonNull TextView score,
      @NonNull RecyclerView selection, @NonNull RecyclerView source, @NonNull TextView tag,
      @NonNull LinearLayout tagFrame, @NonNull TextView theme, @NonNull TextView typeName,
      @NonNull TextView videoTitle, @NonNull TextView year) {
    this.rootView = rootView;
    this.area = area;
    this.bannerContainer = bannerContainer;
    this.bline = bline;
    this.card = card;
    this.centerVeritical = centerVeritical;
    this.changeApi = changeApi;
    this.collect = collect;
    this.content = content;
    this.downloadSetting = downloadSetting;
    this.forceUpdate = forceUpdate;
    this.full = full;
    this.function = function;
    this.groupProvider = groupProvider;
    this.info = info;
    this.next = next;
    this.period = period;
    this.player = player;
    this.playerContainer = playerContainer;
    this.playerSetting = playerSetting;
    this.poster = poster;
    this.score = score;
    this.selection = selection;
    this.source = source;
    this.tag = tag;
    this.tagFrame = tagFrame;
    this.theme = theme;
    this.typeName = typeName;
    this.videoTitle = videoTitle;
    this.year = year;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, so callers can use RelativeLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new tree is left detached, and the XML root's layout
   * parameters are not resolved against any parent.
   */
  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the view by hand afterwards. This way the
   * returned root is the layout's own root rather than the parent, which is what bind needs.
   * Passing true with a null parent fails at addView with NullPointerException.
   */
  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup last tried, so after a break it names exactly the view that was
    // not found.
    int id;
    // Any break leaves this labeled block before the return and falls through to the error path
    // below it.
    missingId: {
      id = R.id.area;
      // findChildViewById searches the descendants of rootView. Its generic result is cast at this
      // assignment, so a view of the wrong class under this ID throws ClassCastException here
      // rather than later, when the view is used.
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bline;
      View bline = ViewBindings.findChildViewById(rootView, id);
      if (bline == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.center_veritical;
      View centerVeritical = ViewBindings.findChildViewById(rootView, id);
      if (centerVeritical == null) {
        break missingId;
      }

      id = R.id.change_api;
      Button changeApi = ViewBindings.findChildViewById(rootView, id);
      if (changeApi == null) {
        break missingId;
      }

      id = R.id.collect;
      HeartView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      // The cast needs no null check and no ID. If the layout root is not a RelativeLayout, this
      // throws ClassCastException instead of the missing-view error.
      RelativeLayout content = (RelativeLayout) rootView;

      // Lookups resume in field order after content. Reordering them only changes which missing
      // view gets reported first.
      id = R.id.download_setting;
      ImageButton downloadSetting = ViewBindings.findChildViewById(rootView, id);
      if (downloadSetting == null) {
        break missingId;
      }

      id = R.id.force_update;
      Button forceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdate == null) {
        break missingId;
      }

      id = R.id.full;
      ImageButton full = ViewBindings.findChildViewById(rootView, id);
      if (full == null) {
        break missingId;
      }

      id = R.id.function;
      RelativeLayout function = ViewBindings.findChildViewById(rootView, id);
      if (function == null) {
        break missingId;
      }

      id = R.id.group_provider;
      RecyclerView groupProvider = ViewBindings.findChildViewById(rootView, id);
      if (groupProvider == null) {
        break missingId;
      }

      id = R.id.info;
      RelativeLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.player;
      TvPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_container;
      LinearLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_setting;
      ImageButton playerSetting = ViewBindings.findChildViewById(rootView, id);
      if (playerSetting == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.selection;
      RecyclerView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.source;
      RecyclerView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tag_frame;
      LinearLayout tagFrame = ViewBindings.findChildViewById(rootView, id);
      if (tagFrame == null) {
        break missingId;
      }

      id = R.id.theme;
      TextView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all 28 lookups have returned non-null; the root is cast again for the
      // rootView parameter.
      return new ActivityInfoBinding((RelativeLayout) rootView, area, bannerContainer, bline, card,
          centerVeritical, changeApi, collect, content, downloadSetting, forceUpdate, full, function,
          groupProvider, info, next, period, player, playerContainer, playerSetting, poster, score,
          selection, source, tag, tagFrame, theme, typeName, videoTitle, year);
    }
    // The resource name has the form package:type/entry, for example "com.zalvolio.video:id/year" when
    // the year view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. For example, if both bline and year are absent, the
    // loop breaks at bline, and the message names bline's ID alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
