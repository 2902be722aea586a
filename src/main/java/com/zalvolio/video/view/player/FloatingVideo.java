/*
 * A plain video player that differs from the library's normal player only in the layout it builds
 * its views from.
 */
package com.zalvolio.video.view.player;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.zalvolio.video.R;

/**
 * Small floating player on layout_floating_video. It carries none of SpecialPlayer's loading state
 * (see SpecialPlayer.cloneParams).
 */
public class FloatingVideo extends NormalGSYVideoPlayer {
    public FloatingVideo(Context context) {
        super(context);
    }

    public FloatingVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public FloatingVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Handed to the base player, which builds its views from this layout instead of its
        // default one.
        return R.layout.layout_floating_video;
    }
}
