/*
 * Gives typed access to the widgets of the activity_info_pad layout, and follows the same
 * inflate-then-bind path as the activity_info binding. Its root is a LinearLayout instead of a
 * RelativeLayout, and it has no bannerContainer, bline or tagFrame. Its forceUpdate is an
 * ImageButton rather than a Button. bind looks up each required child in a fixed order, throws
 * NullPointerException naming the first ID it cannot find, and otherwise builds the binding with
 * every field non-null.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * The constructor is private and called only from bind after every lookup has succeeded, so a
 * binding never holds a null view.
 */
public final class ActivityInfoPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView area;

  @NonNull
  public final CardView card;

  /**
   * Typed as plain View, so nothing beyond the base View methods is visible through this field.
   */
  @NonNull
  public final View centerVeritical;

  @NonNull
  public final Button changeApi;

  @NonNull
  public final HeartView collect;

  /**
   * Unlike the other fields, this comes from casting the root rather than from a lookup by ID.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageButton downloadSetting;

  /**
   * Declared as ImageButton here, so code that reads forceUpdate as a Button from the other
   * binding cannot simply be reused for this one.
   */
  @NonNull
  public final ImageButton forceUpdate;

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
  public final TextView theme;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView year;

  /**
   * Assigns each argument to its field. Several parameters share a type, for example the five
   * ImageButtons, so a misordered call in bind would compile and bind the wrong views.
   */
  private ActivityInfoPadBinding(@NonNull LinearLayout rootView, @NonNull TextView area,
      @NonNull CardView card, @NonNull View centerVeritical, @NonNull Button changeApi,
      @NonNull HeartView collect, @NonNull LinearLayout content,
      @NonNull ImageButton downloadSetting, @NonNull ImageButton forceUpdate,
      @NonNull ImageButton full, @NonNull RelativeLayout function,
      @NonNull RecyclerView groupProvider, @NonNull RelativeLayout info, @NonNull ImageButton next,
      @NonNull TextView period, @NonNull TvPlayer player, @NonNull LinearLayout playerContainer,
      @NonNull ImageButton playerSetting, @NonNull ImageView poster, @NonNull TextView score,
      @NonNull RecyclerView selection, @NonNull RecyclerView source, @NonNull TextView tag,
      @NonNull TextView theme, @NonNull TextView typeName, @NonNull TextView videoTitle,
      @NonNull TextView year) {
    this.rootView = rootView;
    this.area = area;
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
    this.theme = theme;
    this.typeName = typeName;
    this.videoTitle = videoTitle;
    this.year = year;
  }

  /**
   * Returns the root narrowed to LinearLayout, so callers get a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the XML root's layout parameters are not resolved against one,
   * and nothing is attached.
   */
  @NonNull
  public static ActivityInfoPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false and then calling addView keeps bind working on the layout root rather
   * than on the parent. attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityInfoPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_info_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoPadBinding bind(@NonNull View rootView) {
    // Records the ID being tried, so that the error path can report the view that was missing.
    int id;
    // A break anywhere in this block skips the constructor call and continues at the error path
    // after it.
    missingId: {
      id = R.id.area;
      // Searches the descendants of rootView. A match of the wrong class throws ClassCastException
      // at this assignment.
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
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

      // Cannot be missing, since it is the root itself. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout content = (LinearLayout) rootView;

      // The remaining lookups run in field order; only the first missing one is ever reported.
      id = R.id.download_setting;
      ImageButton downloadSetting = ViewBindings.findChildViewById(rootView, id);
      if (downloadSetting == null) {
        break missingId;
      }

      id = R.id.force_update;
      ImageButton forceUpdate = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all 25 lookups have found their views.
      return new ActivityInfoPadBinding((LinearLayout) rootView, area, card, centerVeritical,
          changeApi, collect, content, downloadSetting, forceUpdate, full, function, groupProvider,
          info, next, period, player, playerContainer, playerSetting, poster, score, selection,
          source, tag, theme, typeName, videoTitle, year);
    }
    // Yields a name such as "com.zalvolio.video:id/theme" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first missing ID. If theme and year are both absent, only
    // theme's name appears, because the block exits at the theme check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
