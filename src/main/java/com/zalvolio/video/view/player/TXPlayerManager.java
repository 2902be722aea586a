/*
 * Adapts TXMediaPlayer to the library's IPlayerManager. initVideoPlayer creates the player and
 * sets its source, showDisplay and getNetSpeed forward to it, and release frees it and drops it.
 * Before initVideoPlayer and after release the field is null, and each method either guards
 * against that or returns it.
 */
package com.zalvolio.video.view.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * GSY's engine for the app: each play gets a new TXMediaPlayer (registered with
 * PlayerFactory.setPlayManager by InfoActivity).
 */
public class TXPlayerManager implements IPlayerManager {
    private TXMediaPlayer mediaPlayer;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers) throws IOException {
        mediaPlayer = new TXMediaPlayer(context);
        mediaPlayer.setDataSource(context, Uri.parse(url), headers);
    }

    @Override
    public void showDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    /**
     * TXMediaPlayer reports kbit/s.
     */
    @Override
    public long getNetSpeed() {
        // Converts kbit/s to bytes per second: 800 kbit/s gives 800 * 1000 / 8 = 100000.
        return mediaPlayer == null ? 0 : mediaPlayer.getNetSpeed() * 1000 / 8;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null makes a later showDisplay or getNetSpeed fall back instead
            // of touching a released player.
            mediaPlayer = null;
        }
    }
}
