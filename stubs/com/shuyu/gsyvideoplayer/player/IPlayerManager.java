// Stand-in for GSYVideoPlayer's IPlayerManager (io.github.carguo:gsyvideoplayer-java, not served by the
// registry): the engine behind GSYVideoManager; PlayerFactory builds the registered one for each play.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();

    /**
     * Builds the engine's player for the URL; GSYVideoManager then sets its listeners and
     * prepares it.
     */
    void initVideoPlayer(Context context, String url, Map<String, String> headers) throws IOException;

    void showDisplay(Surface surface);

    /**
     * Bytes per second.
     */
    long getNetSpeed();

    void release();
}
