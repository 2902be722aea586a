/*
 * Binds the layout_dlna view tree, rooted at a NestedScrollView, to three typed fields: the back
 * and refresh ImageButtons and the list RecyclerView. inflate creates the tree and passes its root
 * to bind. bind resolves the three ids in turn and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvolio.video.R;

public final class LayoutDlnaBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageButton back;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ImageButton refresh;

    private LayoutDlnaBinding(@NonNull NestedScrollView rootView, @NonNull ImageButton back,
            @NonNull RecyclerView list, @NonNull ImageButton refresh) {
        this.rootView = rootView;
        this.back = back;
        this.list = list;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDlnaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDlnaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams only; attaching is the separate step below, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dlna, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDlnaBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            // The order is back, list, refresh: with list and refresh both missing, the message
            // names list.
            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.refresh;
            ImageButton refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            // Requires the root to be a NestedScrollView; any other root type throws
            // ClassCastException here after all three lookups pass.
            return new LayoutDlnaBinding((NestedScrollView) rootView, back, list, refresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
