// Stand-in for the Banner library com.youth.banner (not served by the registry): an image carousel on a ViewPager.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills the image view of one page from its entry of setImages.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
