/*
 * Feeds a RecyclerView of navigation rows, where each NaviItem becomes an empty placeholder, a
 * poster cell with a title and a label, or a header row with a carousel built from the item's
 * commended entries. getItemViewType picks the row kind, onCreateViewHolder inflates a phone or TV
 * layout for it, and onBindViewHolder fills it and wires its listeners. The adapter keeps the most
 * recently attached banner holder, so the host's pause and resume calls stop and restart that
 * carousel's auto-play. Banner attach and detach are reported with the row's type through
 * TypeSwitcher. Poster taps go to OnItemClick, and carousel page taps open a detail screen, or the
 * login screen when there is no user id.
 */
package com.zalvolio.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.activity.InfoTVActivity;
import com.zalvolio.video.activity.LoginActivity;
import com.zalvolio.video.activity.TypeActivity;
import com.zalvolio.video.activity.WeekActivity;
import com.zalvolio.video.bean.GlideApp;
import com.zalvolio.video.bean.item.CommendItem;
import com.zalvolio.video.bean.item.NaviItem;
import com.zalvolio.video.bean.item.SourceMap;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.view.other.ScrollTextView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ViewHolder> {

    /**
     * The list is held by reference, so addItems grows the caller's list itself and getItems
     * returns that same object.
     */
    private List<NaviItem> items;

    /**
     * Stays null until setOnItemClick is called, and poster taps are ignored while it is null.
     */
    private OnItemClick onItemClick = null;
    /**
     * When true, a header row's entrance text opens the weekly schedule screen instead of the type
     * screen.
     */
    private boolean needWeek = false;

    /**
     * Set when a banner row attaches and cleared when it detaches; pause and resume act only on
     * this holder.
     */
    private BannerHolder bannerHolder = null;
    /**
     * Must be set before any banner row is created, bound or resumed, because those paths call it
     * without a null check.
     */
    private TypeSwitcher typeSwitcher;

    public VideoItemAdapter(List<NaviItem> items) {
        this.items = items;
    }

    public void addItems(List<NaviItem> moreItems) {
        // Appends after the current rows and reports only the new range. With 10 rows and 5 more,
        // positions 10 through 14 are inserted.
        int pos = this.items.size();
        this.items.addAll(moreItems);
        notifyItemRangeInserted(pos, moreItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        NaviItem item = items.get(position);
        // A null row uses its position as id, and any other row uses its hashCode.
        return item == null ? position : items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kinds: 0 is a null item, 1 is an item without a header, 2 is a header with extend
        // entries, and 3 is a header whose extend is null.
        NaviItem item = items.get(position);
        if (position > items.size() - 1 || item == null)
            return 0;
        try {
            if (item.isHasHeader()){
                if (item.getExtend() == null) {
                    return 3;
                }
                return 2;
            }else {
                return  1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<NaviItem> getItems() {
        return this.items;
    }

    public String getType(int pos) {
        // Returns an empty string for an out-of-range position or a null row, so attach and detach
        // callbacks always receive a string.
        if (pos < 0 || pos >= this.getItemCount() || items.get(pos) == null)
            return "";
        return items.get(pos).getType();
    }

    public void pause(){
        // Only the currently attached carousel is stopped; detached ones were already stopped on
        // detach.
        if (bannerHolder != null){
            bannerHolder.banner.stopAutoPlay();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceItems(List<NaviItem> items) {
        // Swaps the list reference and rebinds every row, so the previous list is no longer
        // touched by addItems.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void resume() {

        if (bannerHolder != null){
            // Restarts auto-play and refreshes the ad container inside the carousel.
            bannerHolder.banner.startAutoPlay();
            typeSwitcher.onShowAd(bannerHolder.banner.findViewById(R.id.ad_container));
        }
    }

    public void setBannerHolder(BannerHolder bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    public void setNeedWeek(boolean needWeek) {
        this.needWeek = needWeek;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setTypeSwitcher(TypeSwitcher typeSwitcher) {
        this.typeSwitcher = typeSwitcher;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The holder's current position is used instead of the position argument, and the
        // listeners below capture it; the banner's page clicks read the entries its pages show.
        int pos = holder.getAbsoluteAdapterPosition();
        NaviItem item = this.items.get(pos);
        int viewType = getItemViewType(pos);
        if (viewType == 1) {
            // Recycled cells may still be scrolling from a previous focus, so scrolling is stopped
            // and the old listener dropped before a new one is attached.
            holder.videoTitle.stopScroll();
            holder.cell.setOnFocusChangeListener(null);

            holder.cell.setOnFocusChangeListener((v, hasFocus) -> {
                // Only on TV does focus drive the title scroll; on other devices focus leaves the
                // title alone.
                if (DeviceManager.isTv()) {
                    if (hasFocus)
                        holder.videoTitle.startScroll();
                    else
                        holder.videoTitle.stopScroll();
                }
            });

            try {
                String poster = item.getPoster();
                // Any poster not starting with "http" gets "https:" in front, for example a
                // protocol-relative "//host/a.jpg". A null poster throws here and lands in the
                // catch.
                if (!poster.startsWith("http")) {
                    poster = "https:" + poster;
                }
                // Images are decoded at 180 by 320, kept out of the memory cache and stored in the
                // disk cache, with a loading drawable shown until they arrive.
                GlideApp.with(holder.getContext()).asDrawable().skipMemoryCache(true).override(180, 320).diskCacheStrategy(DiskCacheStrategy.ALL).load(poster).placeholder(R.drawable.loading).into(holder.posterView);
            } catch (Exception e) {
                // Without a poster, the cell drops the image of the item it showed before.
                GlideApp.with(holder.getContext()).clear(holder.posterView);
            }

            holder.videoTitle.setText(item.getName());
            String label = item.getLabel();
            // A label split by "/" keeps the second part when both parts have the same digits, and
            // the first part otherwise. "ep 12/12 eps" becomes "12 eps", while "ep 8/12 eps"
            // becomes "ep 8".
            String[] arr = label.split("/");
            if (arr.length > 1) {

                if (arr[0].replaceAll("\\D", "").equals(arr[1].replaceAll("\\D", "")))
                    label = arr[1];
                else
                    label = arr[0];
            }

            holder.label.setText(label);
        } else if (viewType == 2) {
            BannerHolder bannerHolder = (BannerHolder)holder;

            String type = item.getType();
            // The type is split by "-", so "tv-hot" gives "tv" as the source part and "hot" as the
            // action part.
            String[] types = type.split("-");

            bannerHolder.typeName.setText(SourceMap.getSourceName(types[0]));

            if (this.needWeek) {
                bannerHolder.typeEnterance.setText("周更表");
                bannerHolder.typeEnterance.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), WeekActivity.class);
                    // The switch matches the whole type, not its first part. "film" starts
                    // nothing, "tv" passes 0 as the type extra, and a type such as "tv-hot"
                    // matches no case, so the screen opens without a type extra.
                    switch (type) {
                        case "film":
                            return;
                        case "tv":
                            intent.putExtra("type", 0);
                            break;
                        case "cartoon":
                            intent.putExtra("type", 3);
                            break;
                        case "zy":
                            intent.putExtra("type", 2);
                            break;
                        case "doc":
                            intent.putExtra("type", 4);
                            break;
                    }
                    holder.itemView.getContext().startActivity(intent);
                });
            } else if (TypeActivity.types.containsKey(types[0]) && types.length > 1) {
                if (TypeActivity.actions.containsKey(types[1])) {
                    bannerHolder.typeEnterance.setOnClickListener(v -> {
                        Intent intent = new Intent(holder.itemView.getContext(), TypeActivity.class);
                        intent.putExtra("type", types[0]);
                        intent.putExtra("action", types[1]);

                        holder.itemView.getContext().startActivity(intent);
                    });
                }
            }

            ViewGroup container = bannerHolder.banner.findViewById(R.id.ad_container);

            // The ad container is refreshed on every bind, not only when the holder is created.
            typeSwitcher.onShowAd(container);

            bannerHolder.banner.stopAutoPlay();
            // The view type guarantees extend is non-null here. The carousel is clickable only
            // when that list has entries.
            bannerHolder.banner.setClickable((item.getExtend().size() != 0));

            // Items with an empty poster are skipped, so titles, images and the shown entries stay
            // index-aligned; page indexes below refer to shown.
            List<String> titles = new ArrayList<>();
            List<String> banners = new ArrayList<>();
            List<CommendItem> shown = new ArrayList<>();
            for (CommendItem ci : this.items.get(pos).getExtend()) {
                try {
                    if (ci.getPoster().isEmpty())
                        continue;
                    titles.add(ci.getName() + " " + ci.getSubTitle());

                    banners.add(ci.getPoster());
                    shown.add(ci);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A trailing page with a null image is always appended, and displayImage returns at
            // once for it. With three shown entries, the carousel has four pages.
            titles.add("广告");
            banners.add(null);

            // A holder that is already initialised only swaps its data; otherwise the images and
            // titles are set and the carousel is started.
            if (bannerHolder.isInit()) {
                bannerHolder.banner.update(banners, titles);
            } else {
                bannerHolder.banner.setImages(banners);
                bannerHolder.banner.setBannerTitles(titles);
                try {
                    bannerHolder.banner.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Auto-play is stopped before the data changes and restarted once the new pages are in
            // place.
            bannerHolder.banner.startAutoPlay();

            // Tapping the row halts the carousel and moves focus into it, so its pages can then be
            // stepped through by hand.
            holder.cell.setOnClickListener(v -> {
                bannerHolder.banner.stopAutoPlay();
                bannerHolder.banner.requestFocus();
            });

            bannerHolder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The ad container is refreshed when the page index reaches the shown size
                    // minus one. With 3 shown items, that is page 2.
                    if (position == shown.size() - 1) {
                        typeSwitcher.onShowAd(container);
                    }
                }

                @Override
                public void onPageSelected(int page) {
                    // Selecting the page whose index equals the shown size minus one also
                    // refreshes the ad container.
                    if (page == shown.size() - 1) {
                        typeSwitcher.onShowAd(container);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Pages at or beyond the shown size, such as the trailing ad page, ignore clicks.
            // Without a user id, a click opens the login screen instead.
            bannerHolder.banner.setOnBannerListener(page -> {
                if (page < shown.size()) {
                    if (!Vip.getUserId(holder.itemView.getContext()).isEmpty()) {

                        // A url of the form "id=123" is passed as videoId "123". Any other url is
                        // passed unchanged as url. The detail screen is the TV one when
                        // DeviceManager reports a TV.
                        String url = shown.get(page).getUrl();

                        Intent intent = new Intent(holder.itemView.getContext(), DeviceManager.isTv() ? InfoTVActivity.class : InfoActivity.class);

                        intent.putExtra("name", "");
                        if (url.startsWith("id=")) {
                            intent.putExtra("videoId", url.replace("id=", ""));
                        } else {
                            intent.putExtra("url", url);
                        }

                        holder.itemView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(holder.itemView.getContext(), LoginActivity.class);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            });

            // The banner's click callback repeats the page-listener rule: shown pages open details
            // when a user id exists, otherwise the login screen opens.
            bannerHolder.banner.setOnBannerClickListener(page -> {
                if (page < shown.size()) {
                    if (!Vip.getUserId(holder.itemView.getContext()).isEmpty()) {

                        String url = shown.get(page).getUrl();

                        Intent intent = new Intent(holder.itemView.getContext(), DeviceManager.isTv() ? InfoTVActivity.class : InfoActivity.class);

                        intent.putExtra("name", "");
                        if (url.startsWith("id=")) {
                            intent.putExtra("videoId", url.replace("id=", ""));
                        } else {
                            intent.putExtra("url", url);
                        }

                        holder.itemView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(holder.itemView.getContext(), LoginActivity.class);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            });

            // Banner rows drop any focus listener left on a recycled cell.
            holder.cell.setOnFocusChangeListener(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // Null rows get a placeholder layout and no listeners.
            View v = inflater.inflate(R.layout.videopic_none, parent, false);
            return new EmptyHolder(v);
        }else if(viewType == 2){
            // Phones get the phone banner layout; any other device gets the TV layout.
            View v  = inflater.inflate(!DeviceManager.isPhone() ? R.layout.videopic_banner_tv : R.layout.videopic_banner, parent, false);
            BannerHolder holder = new BannerHolder(v);

            ViewGroup container = holder.banner.findViewById(R.id.ad_container);
            typeSwitcher.onShowAd(container);

            // The flag lets attach and detach treat this holder as a carousel.
            holder.setBanner(true);

            // The carousel waits 10000 between automatic page turns.
            holder.banner.setDelayTime(10000);

            holder.banner.setBannerStyle(5);
            holder.banner.setIndicatorGravity(7);

            holder.banner.setImageLoader(new ImageLoader() {
                @SuppressLint("CheckResult")
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    if (path == null) //  去除广告
                        return;
                    // The scale mode depends on the row shown when each image loads: types
                    // starting with "youku" or "yysub" are cropped to fill, and all others are
                    // stretched.
                    int pos = holder.getAbsoluteAdapterPosition();
                    String type =items.get(pos).getType();
                    if (type.startsWith("youku") || type.startsWith("yysub")) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    imageView.setFocusable(true);
                    imageView.setClickable(true);

                    // An empty path keeps the view focusable and clickable but loads nothing into
                    // it.
                    if (path.toString().isEmpty())
                        return;

                    // The image request carries browser-like User-Agent and Accept headers.
                    GlideUrl glideUrl = new GlideUrl(path.toString(), new LazyHeaders.Builder().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.9 Safari/537.36").addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9").build());

                    GlideApp.with(context).asDrawable().load(glideUrl).dontAnimate().placeholder(R.drawable.loading_banner).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            });

            // The row itself can take focus, so the tap handler above can hand focus on to the
            // carousel.
            holder.cell.setFocusable(true);
            return holder;
        } else {
            // Covers view types 1 and 3, so a header row without extend gets a poster layout that
            // onBindViewHolder leaves unfilled.
            View v = inflater.inflate(DeviceManager.isPhone() ? R.layout.videopic : R.layout.videopic_tv, parent, false);
            ViewHolder holder = new ViewHolder(v);

            // Only poster holders get a context, and onBindViewHolder uses it for the Glide
            // request.
            holder.addContext(parent.getContext());

            holder.cell.setOnClickListener(v1 -> {
                // The item is read when the tap happens, so the listener set at creation always
                // reports the row currently shown.
                int pos = holder.getAdapterPosition();
                // A tap while the list is being updated has no position yet and opens nothing.
                if (pos == RecyclerView.NO_POSITION)
                    return;
                NaviItem item = items.get(pos);
                if (onItemClick != null) {
                    onItemClick.onClick(pos, item);
                }
            });

            return holder;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        if (holder.isBanner() || holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            // The last attached carousel becomes the target of pause and resume.
            this.bannerHolder = bannerHolder;
            bannerHolder.banner.startAutoPlay();

            if (typeSwitcher  != null){
                // The switcher learns which type's banner is now visible and gets the ad container
                // to fill.
                typeSwitcher.onSwitch(getType(holder.getAbsoluteAdapterPosition()), true);
                ViewGroup container = bannerHolder.banner.findViewById(R.id.ad_container);
                typeSwitcher.onShowAd(container);
            }
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        if (holder.isBanner() || holder instanceof BannerHolder) {
            // The field is cleared no matter which banner detaches.
            this.bannerHolder = null;
            ((BannerHolder) holder).banner.stopAutoPlay();
            if (typeSwitcher  != null){
                typeSwitcher.onSwitch(getType(holder.getAbsoluteAdapterPosition()), false);
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Receives the tapped position and its item from poster cells.
     */
    public interface OnItemClick {
        void onClick(int pos, NaviItem item);
    }

    /**
     * Fills the ad container inside a carousel, and is told a banner row's type with true on
     * attach and false on detach.
     */
    public interface TypeSwitcher {
        void onShowAd(ViewGroup container);

        void onSwitch(String type, boolean show);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only for holders built as carousels; attach and detach also check the holder class.
         */
        boolean isBanner = false;

        boolean first = false;
        LinearLayout cell;

        ImageView posterView;

        TextView label;

        ScrollTextView videoTitle;

        Context context;

        public ViewHolder(View view) {
            super(view);
            // The cell comes from the main view id and may be null for layouts without it.
            cell = view.findViewById(R.id.main);

            if (cell != null)
                this.cell.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            posterView = view.findViewById(R.id.poster);
            videoTitle = view.findViewById(R.id.title);
            label = view.findViewById(R.id.label);

            // In a layout with no title view, videoTitle is null, and the resulting exception is
            // swallowed so the holder still gets built.
            try {
                if (DeviceManager.isTv()) {
                    videoTitle.setMaxEms(8);
                } else {
                    videoTitle.setGravity(Gravity.CENTER);
                    videoTitle.setMaxLines(2);
                }
                videoTitle.setEllipsize(TextUtils.TruncateAt.END);
            } catch (Exception e) {

            }
        }

        public void addContext(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return this.context;
        }

        public boolean isBanner() {
            return isBanner;
        }

        public boolean isFirst() {
            return first;
        }

        public void setBanner(boolean banner) {
            isBanner = banner;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }

    /**
     * Holder for null rows, keeping the layout's main view.
     */
    static class EmptyHolder extends ViewHolder {
        LinearLayout layout;

        public EmptyHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.main);
        }
    }

    /**
     * Holder that keeps a container view looked up by its container id.
     */
    static class AdHolder extends ViewHolder {
        ViewGroup container;

        public AdHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
        }
    }

    static class BannerHolder extends ViewHolder {
        /**
         * Read by onBindViewHolder to choose between updating the carousel and its first-time
         * setup.
         */
        boolean init;
        Banner banner;

        TextView typeName;

        TextView typeEnterance;

        public BannerHolder(View v) {
            super(v);
            banner = v.findViewById(R.id.banner);
            typeName = v.findViewById(R.id.typeName);
            typeEnterance = v.findViewById(R.id.type);
        }

        public boolean isInit() {
            return init;
        }

        public void setInit(boolean init) {
            this.init = init;
        }
    }

}
