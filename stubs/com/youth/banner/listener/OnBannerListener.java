// Stand-in for the Banner library com.youth.banner (not served by the registry): an image carousel on a ViewPager.
package com.youth.banner.listener;

/**
 * Click on a page; position counts from 0.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
