// Stand-in for GSYVideoPlayer's NormalGSYVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by
// the registry): which of the top bar, bottom bar, start button, loading spinner, cover and bottom progress
// show in each play state (the *Show forms with the controls, the *Clear forms without). Without a
// layout of the subclass it shows nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class NormalGSYVideoPlayer extends GSYBaseVideoPlayer {

    public NormalGSYVideoPlayer(Context context) {
        super(context);
    }

    public NormalGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public NormalGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    private void show(View view, int visibility) {
        if (view != null) setViewShowState(view, visibility);
    }

    /**
     * top, bottom, start, loading, thumb, bottom progress.
     */
    private void widgets(int top, int bottom, int start, int loading, int thumb, int bottomProgress) {
        show(mTopContainer, top);
        show(mBottomContainer, bottom);
        show(mStartButton, start);
        show(mLoadingProgressBar, loading);
        show(mThumbImageViewLayout, thumb);
        show(mBottomProgressBar, bottomProgress);
        show(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull && bottom == VISIBLE ? VISIBLE : GONE);
        updateStartImage();
    }

    /**
     * An ImageView start button gets the platform's play and pause icons here, where the library
     * sets its own drawables and also shows an error icon.
     */
    protected void updateStartImage() {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        if (mStartButton instanceof ENPlayView) {
            if (playing) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void hideAllWidget() {
        widgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToClear() {
        hideAllWidget();
    }

    @Override
    protected void changeUiToNormal() {
        widgets(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        widgets(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        widgets(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        widgets(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingClear() {
        widgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        widgets(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseClear() {
        widgets(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        widgets(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        widgets(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        widgets(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteClear() {
        widgets(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        widgets(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }
}
