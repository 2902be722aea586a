/*
 * Binds the landscape danmaku settings layout to typed fields. inflate builds the view tree from
 * R.layout.layout_danmaku_dialog_land and hands its root to bind. bind looks up each required
 * child by id and passes them all to the private constructor. The result holds fixed references to
 * the LinearLayout root, the TextViews, the AppCompatSeekBar controls, the SwitchCompat and the
 * title, so callers use these views without searching the tree. A missing child makes bind throw
 * rather than return a partial binding.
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
 * Built only through the static inflate and bind methods, because the constructor is private;
 * every field is final and assigned once, so a binding keeps pointing at the same views for its
 * whole lifetime.
 */
public final class LayoutDanmakuDialogLandBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which returns it as a LinearLayout rather than a
     * plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind resolves each public view below before construction, so none is null in a built
     * binding.
     */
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
     * Only bind calls this, after all thirteen child lookups have succeeded; it stores references
     * and performs no checks of its own.
     */
    private LayoutDanmakuDialogLandBinding(@NonNull LinearLayout rootView,
            @NonNull TextView danmakuArea, @NonNull AppCompatSeekBar danmakuAreaSeeker,
            @NonNull TextView danmakuCount, @NonNull AppCompatSeekBar danmakuFontSizeSeeker,
            @NonNull TextView danmakuFontSzie, @NonNull TextView danmakuOffset,
            @NonNull AppCompatSeekBar danmakuOffsetSeeker, @NonNull TextView danmakuSpeed,
            @NonNull AppCompatSeekBar danmakuSpeedSeeker,
            @NonNull SwitchCompat danmakuSwitcher, @NonNull TextView danmakuTransparent,
            @NonNull AppCompatSeekBar danmakuTransparentSeeker, @NonNull TextView title) {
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

    /**
     * Narrows the ViewBinding return type to LinearLayout, matching the cast made in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout parameters declared on the root in the XML are not turned into
     * parent-specific LayoutParams; the caller attaches the returned root later.
     */
    @NonNull
    public static LayoutDanmakuDialogLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDanmakuDialogLandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to
        // parent without adding the view; the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.layout_danmaku_dialog_land, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failed lookup still throws with the root already added
        // to parent.
        return bind(root);
    }

    /**
     * Accepts any tree that is already inflated, not just one from inflate, provided its root is a
     * LinearLayout and all thirteen ids exist below it.
     */
    @NonNull
    public static LayoutDanmakuDialogLandBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so if both danmaku_area
            // and title are absent the exception names danmaku_area.
            id = R.id.danmaku_area;
            // findChildViewById searches inside rootView; a view found under the id but of another
            // class fails the assignment with ClassCastException rather than producing null.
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

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast happens last, so a tree whose root is not a LinearLayout throws
            // ClassCastException only after every child was found.
            return new LayoutDanmakuDialogLandBinding((LinearLayout) rootView, danmakuArea,
                    danmakuAreaSeeker, danmakuCount, danmakuFontSizeSeeker, danmakuFontSzie,
                    danmakuOffset, danmakuOffsetSeeker, danmakuSpeed, danmakuSpeedSeeker,
                    danmakuSwitcher, danmakuTransparent, danmakuTransparentSeeker, title);
        }
        // Turns the numeric id into the "package:type/entry" form, e.g.
        // "com.zalvolio.video:id/danmaku_area", so the message names the view instead of a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException carrying the resource name, so a
        // layout that drops a view fails at bind time rather than later at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
