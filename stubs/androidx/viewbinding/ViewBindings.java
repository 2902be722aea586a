// Stand-in for androidx.viewbinding (artifact androidx.databinding:viewbinding, Google Maven only,
// not served here): ViewBindings.findChildViewById, the one member the binding classes in
// com.zalvolio.video.databinding call. Same behaviour as the library: the root itself is not
// matched, only its descendants.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Utility methods for view binding. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Like {@link View#findViewById(int)} but skips the view itself: returns the first descendant
     * of {@code rootView} with the given id, or null when there is none (or rootView is not a
     * ViewGroup).
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup rootViewGroup = (ViewGroup) rootView;
        final int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
