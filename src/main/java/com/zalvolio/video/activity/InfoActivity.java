/*
 * Loads a show's details on the pool thread, shows them on the main thread, and plays the chosen
 * episode. Playing saves the old position and resets the visible player. On the pool it then
 * builds a VideoApi for the current source and takes the first usable link and History's saved
 * time. It posts back to start playback through the local proxy. The playRequest counter and the
 * isFinishing/isDestroyed checks drop results that arrive after a newer choice or after the screen
 * has closed. A source that needs checking opens a verify dialog, and passing it replays the
 * episode.
 */
package com.zalvolio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.zalvolio.video.R;
import com.zalvolio.video.adapter.SelectionAdapter;
import com.zalvolio.video.bean.GlideApp;
import com.zalvolio.video.bean.item.VideoTime;
import com.zalvolio.video.bean.obj.History;
import com.zalvolio.video.bean.obj.Info;
import com.zalvolio.video.bean.obj.Selection;
import com.zalvolio.video.databinding.ActivityInfoBinding;
import com.zalvolio.video.databinding.ActivityInfoPadBinding;
import com.zalvolio.video.databinding.ActivityInfoTvBinding;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.OnSuccessListener;
import com.zalvolio.video.tool.net.AnalysisTool;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.tool.net.PreSniffVideo;
import com.zalvolio.video.tool.net.VideoApi;
import com.zalvolio.video.tool.net.VideoGoar;
import com.zalvolio.video.view.dialog.ApiDialog;
import com.zalvolio.video.view.dialog.InfoDialog;
import com.zalvolio.video.view.dialog.VerifyCodeDialog;
import com.zalvolio.video.view.dialog.VerifyRefreshDialog;
import com.zalvolio.video.view.player.TXPlayerManager;
import com.zalvolio.video.view.player.TvPlayer;

import java.util.List;

import app.network.RequestBuilder;
import app.stream.ProxyServer;

/**
 * The detail and play screen, opened with the extra videoId, or with url and name. The show's Info
 * comes from the app's server (video/ with id, or url and name); an episode plays the link the
 * chosen source finds for it (AnalysisTool's first source until ApiDialog picks another), or its own
 * url when no source is loaded. History gives the episode to start with and the position to resume
 * from, and keeps the position when the episode is left.
 */
public class InfoActivity extends BaseActivity {
    /**
     * Main-thread handler that carries every pool result to the views; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TvPlayer player;
    private View infoView, next, full;
    private TextView videoTitle, typeName, score, period, tag, year, area, theme;
    private ImageView poster;
    private RecyclerView selectionView;
    private Button changeApi;
    private SelectionAdapter selectionAdapter;

    private Info info;
    private History history;
    private VideoTime videoTime;
    /**
     * Index into info's selections of the episode set up last, or -1 before any.
     */
    private int current = -1;
    /**
     * Key of the chosen source; it stays empty until sourceApi stores the first source's key or
     * ApiDialog picks one.
     */
    private String currentApi = "";
    /**
     * Counts play requests, so a lookup that finishes after another episode was chosen is dropped.
     */
    private int playRequest = 0;

    @Override
    public boolean isNeedThread() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The play manager is set before the layout's players are bound and set up.
        PlayerFactory.setPlayManager(TXPlayerManager.class);
        bind(getLayout());
        String videoId = getIntent().getStringExtra("videoId");
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        // Without videoId or url there is nothing to load, so the screen closes before any
        // listener is attached.
        if (videoId == null && url == null) {
            finish();
            return;
        }
        player.setOnNextListener(this::playNext);
        player.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                playNext();
            }
        });
        // The season's stored tail ends an episode early.
        player.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            // Example: with a tail of 90000 and a duration of 2400000, the next episode starts
            // once the position reaches 2310000; a tail of 0 or an unknown duration never triggers
            // this.
            if (videoTime != null && videoTime.getTail() > 0 && duration > 0 && currentPosition >= duration - videoTime.getTail()) {
                playNext();
            }
        });
        next.setOnClickListener(v -> playNext());
        full.setOnClickListener(v -> player.startWindowFullscreen(this, false, false));
        changeApi.setOnClickListener(v -> showApiDialog());
        infoView.setOnClickListener(v -> {
            if (info != null) new InfoDialog.Builder(info, this).show();
        });
        player.setInLoadingState(true);
        player.setMessage("正在获取视频信息");
        // Loading runs on BaseActivity's pool, which isNeedThread enables, while the player shows
        // a loading message.
        getThreadPool().execute(() -> loadInfo(videoId, url, name));
    }

    /**
     * Takes the views of whichever of the three layouts BaseActivity set.
     */
    private void bind(int layout) {
        // This is the root view that BaseActivity set with setContentView. The layout id picks the
        // binding class that matches it, and the phone layout is the fallback.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (layout == R.layout.activity_info_tv) {
            ActivityInfoTvBinding b = ActivityInfoTvBinding.bind(root);
            player = b.player; infoView = b.info; next = b.next; full = b.full; changeApi = b.changeApi;
            videoTitle = b.videoTitle; typeName = b.typeName; score = b.score; period = b.period; tag = b.tag;
            year = b.year; area = b.area; theme = b.theme; poster = b.poster; selectionView = b.selection;
        } else if (layout == R.layout.activity_info_pad) {
            ActivityInfoPadBinding b = ActivityInfoPadBinding.bind(root);
            player = b.player; infoView = b.info; next = b.next; full = b.full; changeApi = b.changeApi;
            videoTitle = b.videoTitle; typeName = b.typeName; score = b.score; period = b.period; tag = b.tag;
            year = b.year; area = b.area; theme = b.theme; poster = b.poster; selectionView = b.selection;
        } else {
            ActivityInfoBinding b = ActivityInfoBinding.bind(root);
            player = b.player; infoView = b.info; next = b.next; full = b.full; changeApi = b.changeApi;
            videoTitle = b.videoTitle; typeName = b.typeName; score = b.score; period = b.period; tag = b.tag;
            year = b.year; area = b.area; theme = b.theme; poster = b.poster; selectionView = b.selection;
        }
    }

    private void loadInfo(String videoId, String url, String name) {
        try {
            RequestBuilder request = RequestBuilder.create(IPTool.getServer("video", ""))
                    .setMethod(RequestBuilder.HttpMethod.GET);
            // Sends id alone when videoId was given; otherwise it sends url plus name, with a
            // missing name sent as an empty value.
            if (videoId != null) {
                request.addQuery("id", videoId);
            } else {
                request.addQuery("url", url).addQuery("name", name == null ? "" : name);
            }
            // Any failure here, in the network or in parsing, lands in the catch and shows a
            // failure message instead of the details.
            Info info = JSON.parseObject(request.execute2().text(), Info.class);
            History history = new History(this, info);
            // History and its starting episode are computed here on the pool thread, for the
            // logged-in user id.
            int current = history.getCurrent(Vip.getUserId(this));
            handler.post(() -> showInfo(info, history, current));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                player.setInLoadingState(false);
                player.setMessage("获取视频信息失败");
            });
        }
    }

    private void showInfo(Info info, History history, int current) {
        // The load is asynchronous, so the screen may already be closing when the result arrives.
        if (isFinishing() || isDestroyed()) return;
        this.info = info;
        this.history = history;
        videoTitle.setText(info.getName());
        typeName.setText(info.getTypeString());
        score.setText(info.getScore());
        period.setText(info.getPeriod());
        tag.setText(info.getTag());
        year.setText(info.getYear());
        area.setText(info.getArea());
        theme.setText(info.getTheme());
        GlideApp.with(this).load(info.getCover()).placeholder(R.drawable.loading).into(poster);
        selectionAdapter = new SelectionAdapter(info.getSelections());
        selectionAdapter.setOnItemClickListener(this::play);
        selectionView.setLayoutManager(new GridLayoutManager(this, DeviceManager.getSpanCount(this)));
        selectionView.setAdapter(selectionAdapter);
        // With no episodes the loading state ends and a no-episodes message stays shown.
        if (info.getSelections().isEmpty()) {
            player.setInLoadingState(false);
            player.setMessage("暂无剧集");
            return;
        }
        // play ignores an index outside the list, so if History gives such an index nothing
        // starts.
        play(current);
    }

    private void playNext() {
        // On the last episode this does nothing, so both auto-complete and the tail check stop
        // there.
        if (info != null && current + 1 < info.getSelections().size()) {
            play(current + 1);
        }
    }

    /**
     * Keeps the position of the episode being played (History ignores 0).
     */
    private void saveTime() {
        // Nothing is saved before Info has loaded or before an episode was chosen; the position
        // comes from the fullscreen player while it is shown.
        if (history != null && current >= 0) {
            history.updateTime(this, current, player.getCurrentPlayer().getCurrentPositionWhenPlaying());
        }
    }

    private void play(int index) {
        if (info == null || index < 0 || index >= info.getSelections().size()) return;
        // Saved while current still names the old episode, before it is reassigned.
        saveTime();
        // The fullscreen copy while it is shown, else the player in the layout.
        TvPlayer shown = (TvPlayer) player.getCurrentPlayer();
        shown.release();
        current = index;
        selectionAdapter.setCurrent(index);
        Selection selection = info.getSelections().get(index);
        String title = info.getName() + " " + selection.getVideoTitle();
        // The empty URL only shows the new title while the link is looked up.
        shown.setUp("", false, title);
        shown.setInLoadingState(true);
        shown.setMessage("正在获取播放地址");
        shown.loadDanmaku(selection.getUrl(), info.getSource());
        // Example: choosing episode 3 makes request 5, then episode 4 makes request 6. When the
        // lookup for episode 3 finishes, 5 != 6 and its result is dropped.
        int request = ++playRequest;
        getThreadPool().execute(() -> {
            VideoApi api = sourceApi(selection, index);
            // A source whose site asks for verification first opens its dialog instead.
            if (api != null && api.needCheck() && !api.isChecked()) {
                handler.post(() -> {
                    // The dialog opens only if no newer play started in the meantime.
                    if (request == playRequest && !isFinishing() && !isDestroyed()) verify(api, index);
                });
                return;
            }
            // Network lookups stay on the pool; only their results cross to the main thread.
            PreSniffVideo video = findLink(selection, api);
            // The saved position is looked up by the episode's url and later passed to
            // setSeekOnStart.
            long time = history.getTime(selection.getUrl());
            VideoTime videoTime = history.getVideoTime();
            handler.post(() -> {
                if (request != playRequest || isFinishing() || isDestroyed()) return;
                this.videoTime = videoTime;
                // Fetched again because the user may have entered or left fullscreen during the
                // lookup.
                TvPlayer target = (TvPlayer) player.getCurrentPlayer();
                target.setInLoadingState(false);
                if (video == null) {
                    target.setMessage("未找到播放地址");
                    return;
                }
                target.setMessage("");
                // Only a URL containing ".m3u8" is routed through the local proxy, and only while
                // the proxy runs; other links play directly.
                target.setUp(ProxyServer.getProxyUrl(video.getUrl()), false, title);
                target.setMapHeadData(video.getHeaders());
                // The cast link is the original remote URL, since the proxy listens only on this
                // device's loopback address.
                target.setCastLink(video.getUrl());
                target.setSeekOnStart(time);
                target.startPlayLogic();
            });
        });
    }

    /**
     * The current source set up for the episode (AnalysisTool's first until one is chosen), or
     * null when no source is loaded.
     */
    private VideoApi sourceApi(Selection selection, int index) {
        List<AnalysisTool.Api> apis = AnalysisTool.getApis();
        if (apis.isEmpty()) return null;
        // The first source becomes the choice on first use; this write happens on the pool thread.
        if (currentApi.isEmpty()) currentApi = apis.get(0).getKey();
        VideoGoar goar = new VideoGoar(selection.getUrl())
                .setId(info.getSeasonId())
                .setName(info.getName())
                .setYear(info.getYear())
                .setType(info.getType())
                .setTitle(selection.getVideoTitle())
                .setCurrent(index + 1)
                .setCurrentText(selection.getVideoTitle())
                .setPname(selection.getVideoTitle());
        VideoApi api = new VideoApi(currentApi, goar);
        api.setApi();
        return api;
    }

    /**
     * Runs off the main thread. With no source loaded the episode's own url is played; otherwise
     * the first link the source finds (a parse link is resolved first; sniff links need the web
     * sniffer, which this screen does not have), or none.
     */
    private PreSniffVideo findLink(Selection selection, VideoApi api) {
        // Without sources, the episode's own url is played as a direct link with no headers.
        if (api == null) return new PreSniffVideo(PreSniffVideo.PRETYPE_DIRECT, selection.getUrl(), null, "", "", "");
        for (PreSniffVideo video : api.start()) {
            try {
                // A parse link is resolved first; its type is read again after jx, so a resolved
                // link is judged like any other.
                if (video.getPreType() == PreSniffVideo.PRETYPE_JX) video.jx();
                // Sniff links and links with an empty url are passed over for the next one.
                if (video.getPreType() == PreSniffVideo.PRETYPE_SNIFF || video.getUrl().isEmpty()) continue;
                return video;
            } catch (Exception e) {
                // A link that fails to resolve is logged, and the loop tries the next one.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The source site's verification: its captcha where it needs a code, else its page challenge.
     * Once passed the episode is looked up again; cancelled, the screen shows that no link was found.
     */
    private void verify(VideoApi api, int index) {
        // A pass calls play again, which takes a new request number and looks the link up afresh.
        OnSuccessListener onSuccess = key -> play(index);
        DialogInterface.OnCancelListener onCancel = dialog -> {
            TvPlayer target = (TvPlayer) player.getCurrentPlayer();
            target.setInLoadingState(false);
            target.setMessage("未找到播放地址");
        };
        Dialog dialog;
        // needVerifyCode chooses between the code-entry dialog and the refresh dialog; both are
        // fed api.getVerifyCode().
        if (api.needVerifyCode()) {
            VerifyCodeDialog codeDialog = new VerifyCodeDialog(api.getVerifyCode(), this);
            codeDialog.setOnSuccessListener(onSuccess);
            dialog = codeDialog;
        } else {
            VerifyRefreshDialog refreshDialog = new VerifyRefreshDialog(api.getVerifyCode(), this);
            refreshDialog.setOnSuccessListener(onSuccess);
            dialog = refreshDialog;
        }
        dialog.setOnCancelListener(onCancel);
        dialog.show();
    }

    private void showApiDialog() {
        ApiDialog dialog = new ApiDialog.Builder(this, DeviceManager.getDialogTheme())
                .setTitle("选择线路")
                .setOnItemClickListener((key, apiDialog) -> {
                    apiDialog.dismiss();
                    // Picking a source replays the current episode with it; before any episode has
                    // played, current is -1 and play does nothing.
                    currentApi = key;
                    play(current);
                })
                .create();
        dialog.show(currentApi, AnalysisTool.getApis());
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen if it is shown; only otherwise does the screen close.
        if (GSYVideoManager.backFromWindowFull(this)) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing, so leaving the app keeps the resume point.
        saveTime();
        if (player != null) player.getCurrentPlayer().onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) player.getCurrentPlayer().onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Pending posts are dropped first, so no pool result touches the views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (player != null) player.getCurrentPlayer().release();
        // Both the current player and the manager's players are released before super.onDestroy
        // shuts the pool down.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_info_tv;
    }

    @Override
    protected int getPhonePortLayout() {
        // Phone layouts are the same in both orientations, as are pad layouts, so bind only ever
        // sees three ids.
        return R.layout.activity_info;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_info;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_info_pad;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_info_pad;
    }
}
