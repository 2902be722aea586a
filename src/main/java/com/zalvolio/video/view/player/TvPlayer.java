/*
 * Extends SpecialPlayer with three parts that share its play position: a danmaku overlay, casting
 * to a DLNA device, and a timeout alert. Comments arrive from DanmakuService as a JSON list and
 * are parsed into the DanmakuView. danmakuTime keeps them in step with playback on start, resume,
 * seek and offset change. The five slider values shape a lazily built DanmakuContext through
 * applyDanmakuSettings. cloneParams carries the listener, cast link, settings and raw list into
 * another TvPlayer instance and rebuilds the overlay there.
 */
package com.zalvolio.video.view.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zalvolio.video.R;
import com.zalvolio.video.service.DanmakuService;
import com.zalvolio.video.tool.net.Cast;
import com.zalvolio.video.view.CastView;
import com.zalvolio.video.view.dialog.DLNADialog;
import com.zalvolio.video.view.dialog.DanmakuDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import control.ControlPoint;
import device.Device;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The detail screen's player on layout_tv_player: shows the download speed while buffering, an
 * alert after SpecialPlayer's buffering timeout, and hands its next button to the screen. It hosts
 * the cast bar and the danmaku view.
 */
public class TvPlayer extends SpecialPlayer {
    // No initializers: init runs from the superclass constructor, before field initializers.
    private TextView speedView;
    private View alertView;
    private TextView alertText;
    private CastView castView;
    private DanmakuView danmakuView;
    private OnNextListener onNextListener;
    private DanmakuContext danmakuContext;
    private DLNADialog dlnaDialog;
    /**
     * Holds the url last asked for; a reply for any other url is dropped.
     */
    private String danmakuUrl;
    /**
     * Holds the raw JSON last shown, so cloneParams can rebuild the comments in another player.
     */
    private String danmuList;
    private String castLink;
    private long danmakuCount;
    /**
     * Lines the danmaku view has at full area.
     */
    private static final int DANMAKU_LINES = 10;
    // The danmaku settings as DanmakuDialog's slider positions (0-100), read only after init: 50 is
    // no offset and the normal speed and size.
    private int danmakuOffset = 50, danmakuSpeed = 50, danmakuArea = 100, danmakuTransparent = 100, danmakuFontSize = 50;

    public TvPlayer(Context context) {
        super(context);
    }

    public TvPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TvPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tv_player;
    }

    @Override
    protected void init(Context context) {
        // super.init must come first, because the views found below belong to the layout it builds
        // from getLayoutId.
        super.init(context);
        speedView = findViewById(R.id.speedforward);
        alertView = findViewById(R.id.tv_alert);
        alertText = findViewById(R.id.alert1);
        castView = findViewById(R.id.cast_view);
        danmakuView = findViewById(R.id.danmaku_view);
        findViewById(R.id.next).setOnClickListener(v -> {
            if (onNextListener != null) onNextListener.onNext();
        });
        findViewById(R.id.setting1).setOnClickListener(v -> showDanmakuDialog());
        findViewById(R.id.cast).setOnClickListener(v -> showDlnaDialog());
        castView.setOnCastEvent(new CastView.OnCastEvent() {
            @Override
            public void onClickChangeDevice() {
                showDlnaDialog();
            }

            @Override
            public void onClickExitCast() {
                // Stops playback on the current device, then clears the device so a later
                // setCastLink sends nothing.
                ControlPoint.getInstance().stop(Cast.getDevice());
                Cast.setDevice(null);
            }
        });
    }

    /**
     * Asks DanmakuService for the comments of the episode at url (its page on the source site);
     * they are shown when they come, unless another episode was asked for meanwhile.
     */
    public void loadDanmaku(String url, String source) {
        // The url is recorded before the early return, so a reply for an earlier episode is
        // dropped even when the new url or source is null.
        danmakuUrl = url;
        danmakuCount = 0;
        // The old comments are cleared at once, so nothing from the previous episode stays on
        // screen while the new list loads.
        danmakuView.release();
        if (url == null || source == null) return;
        // The receiver's handler is on the main looper, so onReceiveResult and the view work it
        // starts run on the UI thread.
        getContext().startService(new Intent(getContext(), DanmakuService.class)
                .putExtra("url", url)
                .putExtra("source", source)
                .putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (url.equals(danmakuUrl)) showDanmaku(resultData.getString("danmuList"), resultData.getLong("count"));
                    }
                }));
    }

    /**
     * Each entry of the list is [seconds, type, color, tag, text].
     */
    private void showDanmaku(String danmuList, long count) {
        this.danmuList = danmuList;
        danmakuCount = count;
        JSONArray list = JSON.parseArray(danmuList);
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                Danmakus danmakus = new Danmakus();
                for (int i = 0; i < list.size(); i++) {
                    JSONArray item = list.getJSONArray(i);
                    // Every entry becomes a right-to-left scrolling comment; the type and tag
                    // fields are not read.
                    BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
                    // Converts seconds to milliseconds: 12.5 becomes 12500.
                    danmaku.setTime((long) (item.getDoubleValue(0) * 1000));
                    // The alpha byte is forced to ff, so an RGB value of 0xffffff gives opaque
                    // white.
                    danmaku.textColor = 0xff000000 | item.getIntValue(2);
                    danmaku.text = item.getString(4);
                    danmakus.addItem(danmaku);
                }
                return danmakus;
            }
        }, danmakuContext());
        applyDanmakuSettings();
        // The settings apply before start, and start begins at the danmaku clock, so the comments
        // line up with the current play position and offset.
        danmakuView.start(danmakuTime());
    }

    private DanmakuContext danmakuContext() {
        // Built once and kept, because applyDanmakuSettings changes this same object and settings
        // made before any comments arrive must still hold.
        if (danmakuContext == null) danmakuContext = DanmakuContext.create();
        return danmakuContext;
    }

    /**
     * The danmaku clock: the play position less the offset.
     */
    private long danmakuTime() {
        // Offset 53 at position 60000 ms gives 60000 - 3000 = 57000, so comments show 3 s late;
        // offset 47 gives 63000, so they show 3 s early.
        return getCurrentPositionWhenPlaying() - (danmakuOffset - 50) * 1000L;
    }

    private void applyDanmakuSettings() {
        Map<Integer, Integer> lines = new HashMap<>();
        // Area scales the line count: 50 gives 50 * 10 / 100 = 5 lines, and 5 gives 0, which is
        // raised to 1. Speed 50 gives a factor of 100 / 100 = 1, 100 gives about 0.67 and 0 gives
        // 2. Font size 0-100 maps to a scale of 0.5-1.5, and transparency 0-100 maps to 0-1.
        lines.put(BaseDanmaku.TYPE_SCROLL_RL, Math.max(1, danmakuArea * DANMAKU_LINES / 100));
        // A larger speed factor scrolls slower.
        danmakuContext().setScrollSpeedFactor(100f / (danmakuSpeed + 50))
                .setScaleTextSize((danmakuFontSize + 50) / 100f)
                .setDanmakuTransparency(danmakuTransparent / 100f)
                .setMaximumLines(lines);
        if (danmakuArea > 0) danmakuView.show();
        else danmakuView.hide();
    }

    private void showDanmakuDialog() {
        // Each slider callback stores its value, reapplies it and returns the label shown beside
        // that slider; show opens the sliders at the current values, along with the comment count.
        new DanmakuDialog.Builder(getContext())
                .setOnMultiSeekBarChangeListener(new DanmakuDialog.OnMultiSeekBarChangeListener() {
                    @Override
                    public String onDanmakuAreaChange(int progress) {
                        danmakuArea = progress;
                        applyDanmakuSettings();
                        return progress + "%";
                    }

                    @Override
                    public String onDanmakuFontsizeChange(int progress) {
                        danmakuFontSize = progress;
                        applyDanmakuSettings();
                        // The label shows the scale itself: 70 gives (70 + 50) / 100 = 1.2.
                        return String.format(Locale.ROOT, "%.1f倍", (progress + 50) / 100f);
                    }

                    @Override
                    public String onDanmakuOffsetChange(int progress) {
                        // The offset only moves the danmaku clock, so it seeks rather than
                        // reapplying settings, and it waits until comments are prepared. The label
                        // for 53 shows 3, and for 40 it shows -10.
                        danmakuOffset = progress;
                        if (danmakuView.isPrepared()) danmakuView.seekTo(danmakuTime());
                        return (progress - 50) + "秒";
                    }

                    @Override
                    public String onDanmakuSpeedChange(int progress) {
                        danmakuSpeed = progress;
                        applyDanmakuSettings();
                        // Uses the same label formula as font size, though scrolling takes the
                        // reverse factor: 100 shows 1.5 while the scroll factor is 100 / 150.
                        return String.format(Locale.ROOT, "%.1f倍", (progress + 50) / 100f);
                    }

                    @Override
                    public String onDanmakuTransparentChange(int progress) {
                        danmakuTransparent = progress;
                        applyDanmakuSettings();
                        return progress + "%";
                    }
                })
                .create()
                .show(danmakuOffset, danmakuSpeed, danmakuArea, danmakuTransparent, danmakuFontSize, danmakuCount);
    }

    /**
     * The link a device is handed: the one the player got, before the local proxy. A chosen
     * device is handed it at once.
     */
    public void setCastLink(String castLink) {
        this.castLink = castLink;
        // A new link set while a device is chosen is cast to that device straight away.
        if (Cast.getDevice() != null) cast(Cast.getDevice());
    }

    private void cast(Device<?, ?, ?> device) {
        // Nothing is sent until a link is set; the same link fills both URL slots and goes with
        // the player's title, headers and current duration.
        if (castLink != null) ControlPoint.getInstance().cast(device, DLNADialog.CastVideo
                .newInstance(castLink, castLink, mTitle, mMapHeadData)
                .setDuration(getDuration()));
    }

    /**
     * The chosen device is kept by Cast, shown on the cast bar and handed the playing link.
     */
    private void showDlnaDialog() {
        // The dialog is built once and reused, and each showing goes through resume.
        if (dlnaDialog == null) {
            dlnaDialog = new DLNADialog.Builder(getContext())
                    .setOnEventListener(device -> {
                        castView.setDeviceName(Cast.getDeviceName());
                        castView.show();
                        cast(device);
                    })
                    .create();
        }
        dlnaDialog.resume();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // The overlay pauses with the video, so comments do not run on while playback is stopped.
        if (danmakuView != null) danmakuView.pause();
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Resuming seeks first because the position may have moved while paused; an overlay
            // that is not yet prepared is left alone.
            danmakuView.seekTo(danmakuTime());
            danmakuView.resume();
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (danmakuView.isPrepared()) danmakuView.seekTo(danmakuTime());
    }

    public CastView getCastView() {
        return castView;
    }

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // This state is copied only between two TvPlayers; any other pair gets only
        // SpecialPlayer's copy.
        super.cloneParams(from, to);
        if (from instanceof TvPlayer && to instanceof TvPlayer) {
            TvPlayer source = (TvPlayer) from, copy = (TvPlayer) to;
            copy.onNextListener = source.onNextListener;
            copy.castLink = source.castLink;
            // the same comments with the same settings, at the play position
            copy.danmakuOffset = source.danmakuOffset;
            copy.danmakuSpeed = source.danmakuSpeed;
            copy.danmakuArea = source.danmakuArea;
            copy.danmakuTransparent = source.danmakuTransparent;
            copy.danmakuFontSize = source.danmakuFontSize;
            // The copy has its own DanmakuView, so the comments are rebuilt there from the raw
            // list, which also starts them at the copy's position; if the source showed nothing,
            // the copy's overlay is cleared.
            if (source.danmakuView.isPrepared()) copy.showDanmaku(source.danmuList, source.danmakuCount);
            else copy.danmakuView.release();
        }
    }

    @Override
    public void setMessage(String msg) {
        super.setMessage(msg);
    }

    @Override
    protected void setSpeedToShow(String speed) {
        if (speedView == null) return;
        speedView.setText(speed);
        // An empty speed string hides the view rather than leaving a blank label.
        speedView.setVisibility(speed.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected void onTimeoutLoading() {
        // Shows the alert panel with a fixed message, which stays until changeUiToPlayingShow
        // hides it.
        alertText.setText("加载超时，可换源或播放下一集");
        alertView.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (alertView != null) alertView.setVisibility(GONE);
    }

    public interface OnNextListener {
        void onNext();
    }
}
