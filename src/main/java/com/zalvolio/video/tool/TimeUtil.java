/*
 * Turns a millisecond duration into zero-padded "mm:ss", adding an "hh:" part only when it is at
 * least one hour.
 */
package com.zalvolio.video.tool;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public class TimeUtil {
    /**
     * 格式化视频时间
     */
    @SuppressLint("DefaultLocale")
    public static String format(long duration) {

        List<String> times = new ArrayList<>();
        long hour = duration / (1000 * 60 * 60);
        if (hour > 0) {
            times.add(String.format("%02d", hour));
        }
        long minute = duration % (1000 * 60 * 60) / (1000 * 60);
        // Always true for non-negative input, so minutes and seconds always appear: 3723000 traces
        // to hour 1, minute 2, second 3, giving "01:02:03", while 65000 gives "01:05".
        if (minute >= 0) times.add(String.format("%02d", minute));
        long second = duration % (1000 * 60) / 1000;
        if (second >= 0) times.add(String.format("%02d", second));
        return String.join(":", times);
    }
}
