// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (io.github.carguo:gsyvideoplayer-java, not served by
// the registry): what GSYVideoManager hands on from the engine to the player view in charge.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();
}
