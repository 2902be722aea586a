// Stand-in for Tencent LiteAV's ITXVodPlayListener (com.tencent.liteav:LiteAVSDK_Player, not served by the
// registry): the events and network status a TXVodPlayer reports.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
