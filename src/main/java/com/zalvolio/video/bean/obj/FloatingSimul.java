/*
 * Holds one process-wide player mode in a static field, read and written through the getter and
 * setter, and defaulting to the background-with-paused constant.
 */
package com.zalvolio.video.bean.obj;

public class FloatingSimul {
    static long currentTime;
    public static int TYPE_FORGROUND = 0;
    public static int TYPE_BACKGROUND = 1;
    public static int TYPE_BACKGROUND_WITH_PAUSED = 2;
    static int player_type = TYPE_BACKGROUND_WITH_PAUSED;

    public static int getPlayerType() {
        return player_type;
    }

    public static void setPlayerType(int player_type) {
        FloatingSimul.player_type = player_type;
    }
}
