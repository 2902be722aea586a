// Stand-in for androidx.viewbinding (artifact androidx.databinding:viewbinding, Google Maven only,
// not served here): the ViewBinding interface that the binding classes in
// com.zalvolio.video.databinding implement. Only getRoot() is declared, as in the library.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost View in the associated layout file. */
    @NonNull
    View getRoot();
}
