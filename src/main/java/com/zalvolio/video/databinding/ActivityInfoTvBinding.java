/*
 * Binds the views of the activity_info_tv layout to typed fields so callers can reach them without
 * their own findViewById calls. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up every required child by ID and fails fast, naming the first one that is
 * absent, before it calls the private constructor. Because bind is the only path to an instance,
 * every public field is non-null once a binding exists, and getRoot returns the same LinearLayout
 * that was bound.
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

public final class ActivityInfoTvBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, so the ViewBinding contract returns the concrete
   * LinearLayout type instead of a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView area;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button changeApi;

  @NonNull
  public final HeartView collect;

  /**
   * Same object as rootView: bind fills this field by casting the root itself rather than by
   * searching for it.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageButton downloadSetting;

  @NonNull
  public final ImageButton forceUpdate;

  @NonNull
  public final ImageButton full;

  @NonNull
  public final RecyclerView groupProvider;

  @NonNull
  public final RelativeLayout info;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final TextView period;

  /**
   * Typed as TvPlayer. The view found under the player ID is assigned to this type, so a layout
   * that declares another view class there fails bind with a ClassCastException.
   */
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
   * Private, so instances come only from bind after all lookups succeed; the arguments are stored
   * without further checks.
   */
  private ActivityInfoTvBinding(@NonNull LinearLayout rootView, @NonNull TextView area,
      @NonNull CardView card, @NonNull Button changeApi, @NonNull HeartView collect,
      @NonNull LinearLayout content, @NonNull ImageButton downloadSetting,
      @NonNull ImageButton forceUpdate, @NonNull ImageButton full,
      @NonNull RecyclerView groupProvider, @NonNull RelativeLayout info,
      @NonNull ImageButton next, @NonNull TextView period, @NonNull TvPlayer player,
      @NonNull LinearLayout playerContainer, @NonNull ImageButton playerSetting,
      @NonNull ImageView poster, @NonNull TextView score, @NonNull RecyclerView selection,
      @NonNull RecyclerView source, @NonNull TextView tag, @NonNull TextView theme,
      @NonNull TextView typeName, @NonNull TextView videoTitle, @NonNull TextView year) {
    this.rootView = rootView;
    this.area = area;
    this.card = card;
    this.changeApi = changeApi;
    this.collect = collect;
    this.content = content;
    this.downloadSetting = downloadSetting;
    this.forceUpdate = forceUpdate;
    this.full = full;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, so the root's layout params are not
   * resolved against any container and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ActivityInfoTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps it returning the layout's own root, which bind needs,
   * while a non-null parent still supplies layout params. Attaching happens afterwards by hand, so
   * attachToParent true requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityInfoTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_info_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required IDs in a fixed order inside the labeled block. Each step stores the ID in
   * id before the lookup, so a break leaves id naming exactly the missing view. Example: if both
   * period and year are absent, the search stops at period and the exception names period, never
   * reaching year.
   */
  @NonNull
  public static ActivityInfoTvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.area;
      // findChildViewById searches only beneath the root and returns null when nothing matches.
      // The result is assigned to the declared widget type, so a match of the wrong class throws
      // ClassCastException here instead of yielding null.
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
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

      // Cast instead of looked up because the content view is the root itself. A root that is not
      // a LinearLayout throws ClassCastException here, after the first four lookups have already
      // run.
      LinearLayout content = (LinearLayout) rootView;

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

      // Reached only when every lookup above returned non-null; the root is cast again for the
      // first constructor parameter, so rootView and content end up as the same object.
      return new ActivityInfoTvBinding((LinearLayout) rootView, area, card, changeApi, collect,
          content, downloadSetting, forceUpdate, full, groupProvider, info, next, period, player,
          playerContainer, playerSetting, poster, score, selection, source, tag, theme, typeName,
          videoTitle, year);
    }
    // getResourceName turns the numeric ID into its full resource name, so the error identifies
    // the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
