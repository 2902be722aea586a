/*
 * Binds the layout_floating_video tree, rooted at a RelativeLayout, to its controls. These are
 * four ImageButtons (fullScreen, seekBack, seekForth, smallClose), an ENPlayView bound as start,
 * and the FrameLayout surfaceContainer. inflate creates the tree and passes it to bind, which
 * resolves the six ids in turn and either builds the binding or throws, naming the first id it
 * could not find.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

import moe.codeest.enviews.ENPlayView;

public final class LayoutFloatingVideoBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton fullScreen;

    @NonNull
    public final ImageButton seekBack;

    @NonNull
    public final ImageButton seekForth;

    @NonNull
    public final ImageButton smallClose;

    /**
     * ENPlayView comes from the moe.codeest.enviews library; bind requires the view with id start
     * to be of that class.
     */
    @NonNull
    public final ENPlayView start;

    /**
     * Typed as FrameLayout, so callers can add child views to it through the ViewGroup API.
     */
    @NonNull
    public final FrameLayout surfaceContainer;

    private LayoutFloatingVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton fullScreen, @NonNull ImageButton seekBack,
            @NonNull ImageButton seekForth, @NonNull ImageButton smallClose,
            @NonNull ENPlayView start, @NonNull FrameLayout surfaceContainer) {
        this.rootView = rootView;
        this.fullScreen = fullScreen;
        this.seekBack = seekBack;
        this.seekForth = seekForth;
        this.smallClose = smallClose;
        this.start = start;
        this.surfaceContainer = surfaceContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatingVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatingVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the LayoutParams here; the optional attach is the addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_floating_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatingVideoBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            // Ids are checked in this order, stopping at the first miss: with seek_back and start
            // both missing, the message names seek_back.
            id = R.id.full_screen;
            ImageButton fullScreen = ViewBindings.findChildViewById(rootView, id);
            if (fullScreen == null) {
                break missingId;
            }

            id = R.id.seek_back;
            ImageButton seekBack = ViewBindings.findChildViewById(rootView, id);
            if (seekBack == null) {
                break missingId;
            }

            id = R.id.seek_forth;
            ImageButton seekForth = ViewBindings.findChildViewById(rootView, id);
            if (seekForth == null) {
                break missingId;
            }

            id = R.id.small_close;
            ImageButton smallClose = ViewBindings.findChildViewById(rootView, id);
            if (smallClose == null) {
                break missingId;
            }

            id = R.id.start;
            // A view under id start that is not an ENPlayView fails with ClassCastException at
            // this assignment.
            ENPlayView start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = R.id.surface_container;
            FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            // The RelativeLayout cast of the root runs only once all six children are found.
            return new LayoutFloatingVideoBinding((RelativeLayout) rootView, fullScreen, seekBack,
                    seekForth, smallClose, start, surfaceContainer);
        }
        // getResourceName yields the full resource name of the missing id for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
