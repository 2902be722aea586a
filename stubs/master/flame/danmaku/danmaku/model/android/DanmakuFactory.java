// Stand-in for DanmakuFlameMaster's DanmakuFactory (not served by the registry): makes an empty comment of a type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        // Any type gives a comment here, unlike the library's factory, which returns null for a
        // type it does not know.
        return new BaseDanmaku(type);
    }
}
