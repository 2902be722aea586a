/*
 * Binds layout_hide_view, whose root view doubles as the hide field; bind skips any id search and
 * only checks the root for null, so hide and getRoot return the same object.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvolio.video.R;

public final class LayoutHideViewBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final View hide;

    private LayoutHideViewBinding(@NonNull View rootView, @NonNull View hide) {
        this.rootView = rootView;
        this.hide = hide;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHideViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHideViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHideViewBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so this check makes a null root fail at once with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // hide is the root itself; no child lookup happens, so bind checks nothing inside the
        // layout.
        View hide = rootView;

        return new LayoutHideViewBinding(rootView, hide);
    }
}
