// Stand-in for the Banner library com.youth.banner (not served by the registry): an image carousel on a ViewPager.
package com.youth.banner.listener;

/**
 * Older form of the page click callback; Banner calls it only when no OnBannerListener is set.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
