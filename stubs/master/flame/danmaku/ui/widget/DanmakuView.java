// Stand-in for DanmakuFlameMaster's DanmakuView (com.github.ctiao:DanmakuFlameMaster, not served by the
// registry): the comment layer over the player; here only the view itself, shown or hidden with the player. It draws
// nothing: it keeps the comments of its parser and its own clock, and answers which comments are on screen now.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /**
     * How long a scrolling comment takes to cross the screen at speed factor 1.
     */
    private static final long SCROLL_DURATION = 3800;
    private DanmakuContext config;
    private IDanmakus danmakus;
    private boolean paused = true;
    private long position;
    private long startedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus = parser.setConfig(config).getDanmakus();
        if (danmakus == null) danmakus = new Danmakus();
    }

    public boolean isPrepared() {
        return danmakus != null;
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public void start(long position) {
        seekTo(position);
        paused = false;
    }

    public void seekTo(Long ms) {
        position = ms;
        startedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        position = getCurrentTime();
        paused = true;
    }

    public void resume() {
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    public void release() {
        danmakus = null;
        paused = true;
    }

    public long getCurrentTime() {
        return paused ? position : position + SystemClock.uptimeMillis() - startedAt;
    }

    /**
     * The comments crossing the screen now: none while hidden; each stays for the scroll duration
     * times the speed factor (a larger factor is slower), and each type fills at most its maximum lines, one comment a line.
     */
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        if (danmakus == null || getVisibility() != VISIBLE) return visible;
        long now = getCurrentTime();
        long duration = (long) (SCROLL_DURATION * config.scrollSpeedFactor);
        Map<Integer, Integer> lines = new HashMap<>();
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (item.getTime() > now || item.getTime() + duration <= now) continue;
            Integer max = config.getMaximumLines().get(item.getType());
            int used = lines.containsKey(item.getType()) ? lines.get(item.getType()) : 0;
            if (max != null && used >= max) continue;
            lines.put(item.getType(), used + 1);
            visible.addItem(item);
        }
        return visible;
    }
}
