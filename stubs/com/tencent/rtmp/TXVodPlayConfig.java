// Stand-in for Tencent LiteAV's TXVodPlayConfig (com.tencent.liteav:LiteAVSDK_Player, not served by the
// registry): the request headers and timeout a TXVodPlayer loads with; the buffer settings are ignored.
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXVodPlayConfig {
    Map<String, String> headers = new HashMap<>();
    int timeout = 10;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
    }

    /**
     * Seconds a request may take.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setSmoothSwitchBitrate(boolean smoothSwitchBitrate) {
    }

    public void setMaxBufferSize(float maxBufferSize) {
    }

    public void setMaxPreloadSize(float maxPreloadSize) {
    }

    /**
     * Accurate seek is ignored here; in LiteAV it makes a seek land on the exact time rather than
     * the nearest keyframe.
     */
    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
    }
}
