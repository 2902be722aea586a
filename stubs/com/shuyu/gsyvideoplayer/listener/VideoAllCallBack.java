// Stand-in for GSYVideoPlayer's VideoAllCallBack (io.github.carguo:gsyvideoplayer-java, not served by the
// registry): what a player view tells the screen; objects are the title and the player view.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
