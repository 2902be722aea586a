// Stand-in for DanmakuFlameMaster's DanmakuContext (not served by the registry): the display settings a DanmakuView
// reads: scroll speed, text scale, transparency and the most lines per comment type.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    /**
     * Alpha from 0 (clear) to 255 (opaque).
     */
    public int transparency = 255;
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private final Map<Integer, Integer> maximumLines = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    /**
     * p from 0 to 1.
     */
    public DanmakuContext setDanmakuTransparency(float p) {
        transparency = (int) (p * 255);
        return this;
    }

    /**
     * Lines per comment type; null or a missing type means no limit.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) maximumLines.putAll(pairs);
        return this;
    }

    public Map<Integer, Integer> getMaximumLines() {
        return maximumLines;
    }
}
