/*
 * Binds the layout_douban_info tree to typed fields. Its NestedScrollView root holds LinearLayout
 * frames, three RecyclerViews (actorList, directorList, list), an ImageView poster, a CardView, a
 * RelativeLayout, an upload Button and text views such as videoName, year, score and description.
 * inflate creates the tree from R.layout.layout_douban_info and passes it to bind. bind resolves
 * nineteen ids in alphabetical order and hands every view to the private constructor, or throws,
 * naming the first absent id. Callers then get final references and never search the tree
 * themselves.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

/**
 * The private constructor means instances come only from inflate or bind; each of the nineteen
 * public fields is final.
 */
public final class LayoutDoubanInfoBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    /**
     * The two LinearLayout frames are separate views from actorList and directorList; each is
     * fetched by its own id, so the binding holds references to all four.
     */
    @NonNull
    public final LinearLayout actorFrame;

    @NonNull
    public final RecyclerView actorList;

    @NonNull
    public final TextView area;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView description;

    @NonNull
    public final RecyclerView directorList;

    @NonNull
    public final LinearLayout diretorFrame;

    @NonNull
    public final RelativeLayout info;

    /**
     * A third RecyclerView, found by R.id.list; the search is limited to this binding's root, so
     * the same id name in another layout never collides with it.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView period;

    @NonNull
    public final ImageView poster;

    @NonNull
    public final TextView score;

    @NonNull
    public final TextView tag;

    @NonNull
    public final LinearLayout tagFrame;

    @NonNull
    public final TextView theme;

    @NonNull
    public final TextView typeName;

    @NonNull
    public final Button upload;

    @NonNull
    public final TextView videoName;

    @NonNull
    public final TextView year;

    /**
     * Called by bind alone, once all nineteen lookups succeed; it only stores references.
     */
    private LayoutDoubanInfoBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout actorFrame, @NonNull RecyclerView actorList,
            @NonNull TextView area, @NonNull CardView card, @NonNull TextView description,
            @NonNull RecyclerView directorList, @NonNull LinearLayout diretorFrame,
            @NonNull RelativeLayout info, @NonNull RecyclerView list, @NonNull TextView period,
            @NonNull ImageView poster, @NonNull TextView score, @NonNull TextView tag,
            @NonNull LinearLayout tagFrame, @NonNull TextView theme, @NonNull TextView typeName,
            @NonNull Button upload, @NonNull TextView videoName, @NonNull TextView year) {
        this.rootView = rootView;
        this.actorFrame = actorFrame;
        this.actorList = actorList;
        this.area = area;
        this.card = card;
        this.description = description;
        this.directorList = directorList;
        this.diretorFrame = diretorFrame;
        this.info = info;
        this.list = list;
        this.period = period;
        this.poster = poster;
        this.score = score;
        this.tag = tag;
        this.tagFrame = tagFrame;
        this.theme = theme;
        this.typeName = typeName;
        this.upload = upload;
        this.videoName = videoName;
        this.year = year;
    }

    /**
     * Returned as NestedScrollView, the type bind casts the root to.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDoubanInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDoubanInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used just to build matching LayoutParams; the view is attached, if at all, by
        // the addView call below.
        View root = inflater.inflate(R.layout.layout_douban_info, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on a tree inflated elsewhere, as long as its root is a NestedScrollView and all
     * nineteen ids are present beneath it.
     */
    @NonNull
    public static LayoutDoubanInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            // Ids are checked in alphabetical order from actor_frame to year, stopping at the
            // first miss: if upload and year are both absent, the message names upload.
            id = R.id.actor_frame;
            LinearLayout actorFrame = ViewBindings.findChildViewById(rootView, id);
            if (actorFrame == null) {
                break missingId;
            }

            id = R.id.actor_list;
            RecyclerView actorList = ViewBindings.findChildViewById(rootView, id);
            if (actorList == null) {
                break missingId;
            }

            id = R.id.area;
            TextView area = ViewBindings.findChildViewById(rootView, id);
            if (area == null) {
                break missingId;
            }

            id = R.id.card;
            // CardView comes from the AndroidX cardview library; a view under this id of an
            // unrelated class throws ClassCastException on assignment instead of breaking out of
            // the block.
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.director_list;
            RecyclerView directorList = ViewBindings.findChildViewById(rootView, id);
            if (directorList == null) {
                break missingId;
            }

            // director_list is checked just before diretor_frame, so if both are removed the
            // message names director_list.
            id = R.id.diretor_frame;
            LinearLayout diretorFrame = ViewBindings.findChildViewById(rootView, id);
            if (diretorFrame == null) {
                break missingId;
            }

            id = R.id.info;
            RelativeLayout info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.period;
            TextView period = ViewBindings.findChildViewById(rootView, id);
            if (period == null) {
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

            id = R.id.upload;
            Button upload = ViewBindings.findChildViewById(rootView, id);
            if (upload == null) {
                break missingId;
            }

            id = R.id.video_name;
            TextView videoName = ViewBindings.findChildViewById(rootView, id);
            if (videoName == null) {
                break missingId;
            }

            id = R.id.year;
            TextView year = ViewBindings.findChildViewById(rootView, id);
            if (year == null) {
                break missingId;
            }

            // The NestedScrollView cast runs only after every child lookup has succeeded.
            return new LayoutDoubanInfoBinding((NestedScrollView) rootView, actorFrame, actorList,
                    area, card, description, directorList, diretorFrame, info, list, period, poster,
                    score, tag, tagFrame, theme, typeName, upload, videoName, year);
        }
        // Gives the id in "package:type/entry" form, e.g. "com.zalvolio.video:id/year", so the
        // exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
