// Stand-in for DanmakuFlameMaster's IDanmakus (not served by the registry): a set of comments in time order.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();
}
