/*
 * Binds layout_heart_view, whose root view is itself the bound heart view, so bind performs no
 * child lookup and heart and getRoot refer to one object.
 */
package com.zalvolio.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvolio.video.R;

public final class LayoutHeartViewBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final View heart;

    private LayoutHeartViewBinding(@NonNull View rootView, @NonNull View heart) {
        this.rootView = rootView;
        this.heart = heart;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHeartViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHeartViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_heart_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHeartViewBinding bind(@NonNull View rootView) {
        // This explicit check stands in for the id lookups other bindings use; a null root fails
        // here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No search: the root is used as heart, so any change made through one reference is
        // visible through the other.
        View heart = rootView;

        return new LayoutHeartViewBinding(rootView, heart);
    }
}
