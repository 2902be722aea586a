// Stand-in for the Banner library com.youth.banner (not served by the registry): an image carousel on a ViewPager.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;
import com.zalvolio.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel on the layout "banner" (the app's own version of the library layout, with
 * bannerViewPager, titleView/bannerTitle, numIndicator and ad_container). start() builds one page
 * per image through the ImageLoader; the title bar shows the current page's title and the number
 * indicator "page/count". Autoplay moves to the next page every delayTime ms. The style and
 * indicator gravity are accepted but do not change this drawing.
 */
public class Banner extends FrameLayout {
    private final BannerViewPager viewPager;
    private final View titleView;
    private final TextView bannerTitle;
    private final TextView numIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private OnBannerListener bannerListener;
    private OnBannerClickListener bannerClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // After the last page this scrolls back to the first; the library instead loops
                // seamlessly through an extra page kept at each end.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        viewPager = findViewById(R.id.bannerViewPager);
        titleView = findViewById(R.id.titleView);
        bannerTitle = findViewById(R.id.bannerTitle);
        numIndicator = findViewById(R.id.numIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Builds the pages from the images and titles set so far and shows the first one.
     */
    public Banner start() {
        // start() leaves autoplay off until startAutoPlay() is called; the library's start()
        // begins autoplay itself, because its isAutoPlay setting defaults to true.
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (bannerListener != null) {
                    bannerListener.OnBannerClick(position);
                } else if (bannerClickListener != null) {
                    // The older listener gets the same 0-based position here; the library's
                    // deprecated OnBannerClickListener counts positions from 1.
                    bannerClickListener.OnBannerClick(position);
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), imageView);
            }
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showPage(0);
        return this;
    }

    /**
     * Replaces images and titles and rebuilds the pages.
     */
    public void update(List<?> images, List<String> titles) {
        this.images = images;
        this.titles = titles;
        start();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void showPage(int position) {
        boolean hasTitle = position < titles.size() && titles.get(position) != null;
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
        bannerTitle.setText(hasTitle ? titles.get(position) : "");
        numIndicator.setVisibility(pages.isEmpty() ? GONE : VISIBLE);
        numIndicator.setText(pages.isEmpty() ? "" : (position + 1) + "/" + pages.size());
    }
}
