/*
 * Single-method callback interface fired when scrolling reaches the bottom.
 */
package com.zalvolio.video.tool;

public interface BottomListener {
    void onScrollToBottom();
}
