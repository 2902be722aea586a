/*
 * Shared machinery of the danmaku engines: a subclass's loadNetwork finds the segments and calls
 * postSegment for each, which runs handle on a shared four-thread pool; awaitAll then blocks until
 * they end, and saveAndFinish sorts danmuList by time and sets count. fetch runs this whole chain
 * on the caller's thread, which blocks until every segment has ended.
 */
package com.zalvolio.video.bean.danmu;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Base of the danmaku engines. A source without its own engine uses this class as is and gets an
 * empty list. Each comment is stored as [seconds, 0, color, tag, text].
 */
public class DanmuEngine {

    /**
     * One pool for all engines and instances, so at most four segment requests run at once; daemon
     * threads do not keep the process alive while downloads are pending.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "danmu");
        thread.setDaemon(true);
        return thread;
    });

    protected String url;
    /**
     * Segments are added from pool threads at the same time, so the list is synchronized.
     */
    protected JSONArray danmuList = new JSONArray(Collections.synchronizedList(new ArrayList<>()));
    /**
     * Stays 0 until fetched runs.
     */
    private long count = 0;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getCount() {
        return count;
    }

    public JSONArray getDanmuList() {
        return danmuList;
    }

    /**
     * Runs loadNetwork on the calling thread; it returns after every segment is done.
     */
    public void fetch() {
        loadNetwork();
    }

    protected Future<?> postThreadPool(Runnable runnable) {
        return threadPool.submit(runnable);
    }

    /**
     * Segments finish in any order, so the list is put back in time order.
     */
    protected void saveDanmu(JSONArray list) throws IOException {
        // Sorts in place by the seconds field: rows at 30.0, 5.5 and 12.0 end as 5.5, 12.0, 30.0.
        list.sort(Comparator.comparingDouble(o -> ((JSONArray) o).getDoubleValue(0)));
    }

    /**
     * Runs handle(args) on the pool; an IOException gets one retry.
     */
    protected Future<?> postSegment(Object... args) {
        return postThreadPool(() -> {
            try {
                // Only an IOException gets the retry; a runtime error such as a bad number ends
                // the task at once and reaches awaitAll through future.get.
                handle(args);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    handle(args);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Waits for every segment; failed segments are only logged.
     */
    protected void awaitAll(List<Future> futures) {
        for (Future future : futures) {
            try {
                // Waits in list order; a slow first segment delays checking the later ones but not
                // their work.
                future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves what arrived and marks the fetch done, whether or not a request failed.
     */
    protected void saveAndFinish() {
        try {
            saveDanmu(danmuList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fetched runs even when saveDanmu fails, so count always reflects the rows in memory.
        fetched();
    }

    protected void fetched() {
        // count is the row total at this moment, 0 when every segment failed.
        count = danmuList.size();
    }

    protected void handle(Object... args) throws IOException {
    }

    protected void loadNetwork() {
    }
}
