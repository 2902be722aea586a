// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (io.github.carguo:gsyvideoplayer-java, not served by
// the registry): progress (percent), buffered percent, position and duration (ms) while playing.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
