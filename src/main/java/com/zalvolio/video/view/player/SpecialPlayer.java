/*
 * Extends the library's normal video player with a loading overlay and a buffering watchdog.
 * setInLoadingState locks the screen, shows the progress bar and message view, and makes taps do
 * nothing; setViewShowState keeps the start button and alert view hidden while that state holds.
 * Buffering UI callbacks start a SpeedHandler tick loop, and pause, playing and release stop it.
 * The loop feeds network speed text to the setSpeedToShow hook every 700 ms and calls
 * onTimeoutLoading once buffering has lasted past 20 seconds. cloneParams carries the loading
 * state, message and overlay visibility to the other player during a switch.
 */
package com.zalvolio.video.view.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvolio.video.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

public class SpecialPlayer extends NormalGSYVideoPlayer {


    protected TextView messageView;
    /**
     * While true, onClickUiToggle ignores taps, and setViewShowState forces the start button and
     * alert view invisible.
     */
    private boolean inLoadingState = false;
    protected String message = "";
    /**
     * Set by onStartLoading when buffering UI shows in fullscreen, and cleared by
     * onCompleteLoading, so the completion hook fires only after a matching start.
     */
    private boolean hasStartLoading = false;
    /**
     * The null checks before each use cover calls that arrive while this field is still
     * unassigned.
     */
    SpeedHandler speedHandler = new SpeedHandler(this);

    public SpecialPlayer(Context context) {
        super(context);
    }

    public SpecialPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SpecialPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hook for subclasses. Only changeUiToPlayingShow calls it, once playback resumes in
     * fullscreen after buffering.
     */
    protected void onCompleteLoading() {
        hasStartLoading = false;
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Message 0 stops the tick loop, clears the speed text and resets the 20 s timer.
        if (speedHandler != null) speedHandler.sendEmptyMessage(0);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        // Message 1 starts the speed and timeout tick loop described in SpeedHandler.
        if (speedHandler != null) speedHandler.sendEmptyMessage(1);
        if (isIfCurrentIsFullscreen()) onStartLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (speedHandler != null) speedHandler.sendEmptyMessage(1);
        if (isIfCurrentIsFullscreen()) onStartLoading();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (speedHandler != null) speedHandler.sendEmptyMessage(0);
        // Fires only when a fullscreen buffering start was recorded, so it never fires on plain
        // play toggles.
        if (hasStartLoading && isIfCurrentIsFullscreen()) {
            onCompleteLoading();
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // A FloatingVideo is not a SpecialPlayer, so the casts below would fail. Only the base
        // parameters are copied.
        if (to instanceof FloatingVideo || from instanceof FloatingVideo) return;
        SpecialPlayer copy = (SpecialPlayer) to;
        SpecialPlayer source = (SpecialPlayer) from;
        // Loading state is copied first, since setInLoadingState changes visibilities. The
        // explicit visibility copies after it then override those to match the source exactly.
        copy.setInLoadingState(source.isInLoadingState());
        copy.setMessage(source.message);
        copy.messageView.setVisibility(source.messageView.getVisibility());
        copy.mLoadingProgressBar.setVisibility(source.mLoadingProgressBar.getVisibility());
    }

    @Override
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        try {
            position = getGSYVideoManager().getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return super.getCurrentPositionWhenPlaying();
        }
        return position;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        speedHandler = new SpeedHandler(this);
        messageView = findViewById(R.id.messageView);
    }

    public boolean isInLoadingState() {
        return inLoadingState;
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // The loading overlay owns the screen, so a tap neither shows nor hides controls.
        if (inLoadingState) {
            return;
        }
        // In locked fullscreen, a tap only touches the lock button and leaves the other controls
        // alone.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, this.isInLoadingState() ? INVISIBLE : VISIBLE);
            return;
        } else {
            // Every branch toggles the same way: if the bottom bar is visible, the matching
            // "clear" UI hides it, otherwise the "show" UI brings it back for the current state.
            if (mIfCurrentIsFullscreen && !mSurfaceErrorPlay && mCurrentState == CURRENT_STATE_ERROR) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        changeUiToPlayingClear();
                    } else {
                        changeUiToPlayingShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        changeUiToPrepareingClear();
                    } else {
                        changeUiToPreparingShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        changeUiToPlayingClear();
                    } else {
                        changeUiToPlayingShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        changeUiToPauseClear();
                    } else {
                        changeUiToPauseShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        changeUiToCompleteClear();
                    } else {
                        changeUiToCompleteShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        changeUiToPlayingBufferingClear();
                    } else {
                        changeUiToPlayingBufferingShow();
                    }
                }
            }
        }
    }

    protected void onStartLoading() {
        hasStartLoading = true;
    }

    /**
     * Called by SpeedHandler on message 2 after the 20 s buffering limit. It does nothing here,
     * and subclasses override it.
     */
    protected void onTimeoutLoading() {
    }

    @Override
    public void release() {
        // Stopped at once: a queued stop would be dropped with the rest below.
        if (speedHandler != null) speedHandler.dispatchMessage(speedHandler.obtainMessage(0));
        super.release();
        // Drops any tick or timeout still queued, so none reaches the player after release.
        if (speedHandler != null) speedHandler.removeCallbacksAndMessages(null);
    }

    public void setInLoadingState(boolean inLoadingState) {
        // The flag is assigned before any visibility change so setViewShowState already sees the
        // new state and keeps the start button hidden.
        this.inLoadingState = inLoadingState;
        if (inLoadingState) {
            // Setting the lock flag before hideAllWidget makes the player treat the screen as
            // locked for the whole overlay period.
            mLockCurScreen = true;
            hideAllWidget();
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mLoadingProgressBar, VISIBLE);
            setViewShowState(messageView, VISIBLE);
            setViewShowState(mLockScreen, INVISIBLE);
        } else {
            mLockCurScreen = false;
            setViewShowState(messageView, INVISIBLE);
            setViewShowState(mLoadingProgressBar, INVISIBLE);
            // inLoadingState is now false, so setViewShowState no longer overrides this request
            // and the start button does become visible.
            setViewShowState(mStartButton, VISIBLE);

        }
    }

    protected void setMessage(String msg) {
        message = msg;
        if (messageView == null) {
            return;
        }
        // An empty message clears the text but leaves the view's current visibility as it is.
        if (!msg.isEmpty()) {
            messageView.setVisibility(VISIBLE);
        }
        messageView.setText(msg);
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, visibility);
        // Views are matched by id. The progress bar animates only while visible, and hiding it
        // stops the indeterminate animation.
        if (view.getId() == mLoadingProgressBar.getId()) {
            ((ProgressBar) mLoadingProgressBar).setIndeterminate(visibility == VISIBLE);
        }
        // Runs after the superclass call, so while loading it overrides even an explicit VISIBLE
        // request for the start button or alert view.
        if (view.getId() == mStartButton.getId() && inLoadingState) {
            view.setVisibility(INVISIBLE);
        }
        if (view.getId() == R.id.tv_alert && inLoadingState) {
            view.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hook that receives the network speed text on each tick and an empty string on stop. It does
     * nothing here.
     */
    protected void setSpeedToShow(String speed) {
    }

    /**
     * Holds the player through a WeakReference so queued messages do not keep it alive. startTime
     * of -1 means no buffering window has begun.
     */
    private static class SpeedHandler extends Handler {
        private final WeakReference<SpecialPlayer> reference;
        private long startTime = -1;

        public SpeedHandler(SpecialPlayer player) {
            this.reference = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                // If the player has been collected this is null, and the NullPointerException
                // below is caught, which clears the queue and ends the loop.
                SpecialPlayer player = this.reference.get();
                int key = msg.what;
                if (key == 0)//暂停
                {
                    // Resetting here makes the next buffering period start a fresh 20 s window.
                    startTime = -1;
                    player.setSpeedToShow("");
                    removeCallbacksAndMessages(null);
                } else if (key == 1)//变更
                {
                    // The elapsed-time check is posted to this handler's thread, so a stop clears
                    // it with the queue and never races it. A timeout is noticed at the earliest
                    // on the tick after 20000 ms have passed since the first tick set startTime.
                    post(() -> {
                        if (startTime < 0) {
                            startTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - startTime > 20000) {
                            // Example: the first tick sets startTime at about 0 ms. Ticks then
                            // come about every 700 ms, and around the 29th (about 20300 ms) the
                            // elapsed time exceeds 20000, so message 2 is queued.
                            sendEmptyMessage(2);
                        }
                    });
                    player.setSpeedToShow(player.getNetSpeedText());
                    // Reschedules itself, so the loop runs until message 0, message 2, release or
                    // an exception clears the queue.
                    sendEmptyMessageDelayed(1, 700);
                } else if (key == 2)//超时
                {
                    // Removes the pending tick so the timeout hook runs once and the loop stops.
                    // startTime is left set until a stop resets it.
                    removeCallbacksAndMessages(null);
                    player.onTimeoutLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                removeCallbacksAndMessages(null);
            }
        }
    }
}
