// Stand-in for GSYVideoPlayer's GSYVideoManager (io.github.carguo:gsyvideoplayer-java, not served by the
// registry): the one playing engine of the app, built by PlayerFactory for each play, whose events go to
// the player view that is its listener (the small player, or its fullscreen copy while that is shown).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager {
    private static GSYVideoManager videoManager;

    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;
    private Surface surface;
    private int bufferPoint = 0;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public void prepare(Context context, String url, Map<String, String> headers) {
        releaseMediaPlayer();
        bufferPoint = 0;
        try {
            playerManager = PlayerFactory.getPlayManager();
            playerManager.initVideoPlayer(context, url, headers);
            IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                if (listener != null) listener.onPrepared();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null) listener.onAutoCompletion();
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                bufferPoint = percent;
                if (listener != null) listener.onBufferingUpdate(percent);
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (listener != null) listener.onSeekComplete();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (listener != null) listener.onError(what, extra);
                return true;
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (listener != null) listener.onInfo(what, extra);
                return false;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
                if (listener != null) listener.onVideoSizeChanged();
            });
            if (surface != null) playerManager.showDisplay(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError(-1, -1);
        }
    }

    private IMediaPlayer mediaPlayer() {
        return playerManager == null ? null : playerManager.getMediaPlayer();
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (playerManager != null) playerManager.showDisplay(surface);
    }

    public void start() {
        if (mediaPlayer() != null) mediaPlayer().start();
    }

    public void pause() {
        if (mediaPlayer() != null) mediaPlayer().pause();
    }

    public void seekTo(long time) {
        if (mediaPlayer() != null) mediaPlayer().seekTo(time);
    }

    public long getCurrentPosition() {
        return mediaPlayer() == null ? 0 : mediaPlayer().getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer() == null ? 0 : mediaPlayer().getDuration();
    }

    public int getBufferedPercentage() {
        return bufferPoint;
    }

    public long getNetSpeed() {
        return playerManager == null ? 0 : playerManager.getNetSpeed();
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    /**
     * Closes the fullscreen copy shown in the activity, if any; true when one was closed.
     */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return false;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
        // The listener is dropped without being told, so its view keeps its play state;
        // GSYVideoPlayer's releaseAllVideos first calls the listener's onCompletion, so the view
        // resets, and then releases the player.
        instance().listener = null;
    }
}
