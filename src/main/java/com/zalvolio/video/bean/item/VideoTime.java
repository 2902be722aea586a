/*
 * LitePal-persisted head and tail values for a season, keyed by a unique seasonId column. Both
 * setters ignore negative input and keep the current value, which is 0 on a new record.
 */
package com.zalvolio.video.bean.item;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class VideoTime extends LitePalSupport {

    /**
     * The unique constraint allows at most one stored row per seasonId.
     */
    @Column(unique = true)
    String seasonId;

    @Column
    long head;

    @Column
    long tail;

    public VideoTime() {
    }

    public long getHead() {
        return head;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public long getTail() {
        return tail;
    }

    public void setHead(long head) {
        if (head < 0) {
            return;
        }
        this.head = head;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setTail(long tail) {
        if (tail < 0) {
            return;
        }
        this.tail = tail;
    }
}
