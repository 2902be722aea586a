// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by the
// registry; the library spreads this over several base classes): a player view on the subclass's layout
// (the library's own layout names are looked up in the app's resources by name), its play states and the
// changeUiTo* hook for each, the start/fullscreen/back/lock buttons and the seek bar, the progress
// texts, a TextureView whose surface goes to GSYVideoManager, and a fullscreen copy of the same class
// (constructor (Context, Boolean)) laid over the activity's content, with cloneParams carrying the state.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected int mCurrentState = -1;
    protected int mBackUpPlayingBufferState = -1;
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mLockCurScreen = false;
    protected boolean mNeedLockFull = false;
    protected boolean mSurfaceErrorPlay = true;
    protected long mSeekOnStart = -1;
    protected String mUrl = "";
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected GSYBaseVideoPlayer mSmallPlayer;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            setProgressAndTime();
            progressHandler.postDelayed(this, 500);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void hideAllWidget();

    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        mStartButton = find("start");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mBottomContainer = find("layout_bottom");
        mTopContainer = find("layout_top");
        mBottomProgressBar = find("bottom_progressbar");
        mThumbImageViewLayout = find("thumb");
        mLockScreen = find("lock_screen");
        mLoadingProgressBar = find("loading");
        mTextureViewContainer = find("surface_container");
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), false, false);
            }
        });
        if (mBackButton != null) mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) clearFullscreenLayout();
        });
        if (mLockScreen != null) mLockScreen.setOnClickListener(v -> mLockCurScreen = !mLockCurScreen);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = getDuration();
                if (duration > 0) getGSYVideoManager().seekTo(seekBar.getProgress() * duration / 100);
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap reaches onClickUiToggle in this stub; GSYVideoPlayer's control view also
        // turns horizontal drags into seeking and vertical drags into volume or brightness
        // changes.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onClickUiToggle(event);
        }
        return true;
    }

    /**
     * Empty here, so a tap never switches between the *Show and *Clear layouts of
     * NormalGSYVideoPlayer; the library toggles them and hides the controls again after a delay.
     */
    protected void onClickUiToggle(MotionEvent e) {
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored in this stub; GSYVideoPlayer plays through its local cache
        // proxy when it is true.
        mUrl = url;
        mTitle = title == null ? "" : title;
        if (mTitleTextView != null) mTitleTextView.setText(mTitle);
        if (mCurrentState != CURRENT_STATE_NORMAL) setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setMapHeadData(Map<String, String> mapHeadData) {
        mMapHeadData = mapHeadData == null ? new HashMap<>() : mapHeadData;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * The fullscreen copy while it is shown, else this player.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        View content = activity() == null ? null : activity().findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        return full instanceof GSYBaseVideoPlayer && !mIfCurrentIsFullscreen ? (GSYBaseVideoPlayer) full : this;
    }

    public void startPlayLogic() {
        GSYVideoManager manager = getGSYVideoManager();
        manager.setListener(this);
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(getContext().getApplicationContext(), mUrl, mMapHeadData);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        progressHandler.removeCallbacks(progressTask);
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return getGSYVideoManager().getDuration();
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        progressHandler.removeCallbacks(progressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                progressHandler.post(progressTask);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                progressHandler.post(progressTask);
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected String getNetSpeedText() {
        long speed = getGSYVideoManager().getNetSpeed();
        if (speed >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB/s", speed / 1024f / 1024f);
        }
        return (speed / 1024) + " KB/s";
    }

    protected static String stringForTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void setProgressAndTime() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        int buffered = getGSYVideoManager().getBufferedPercentage();
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(buffered);
        }
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress(progress);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(stringForTime(duration));
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, buffered, position, duration);
        }
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        mTextureViewContainer.removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                getGSYVideoManager().setDisplay(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mTextureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mMapHeadData = from.mMapHeadData;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mBackUpPlayingBufferState = from.mBackUpPlayingBufferState;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(to.mTitle);
    }

    /**
     * Lays a copy of this player over the activity's content and makes it the manager's listener.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here; GSYVideoPlayer hides the action bar and the
        // status bar as they ask.
        Activity activity = activity();
        if (activity == null || mIfCurrentIsFullscreen) return this;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) content.removeView(old);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(FULLSCREEN_ID);
        full.mSmallPlayer = this;
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cloneParams(this, full);
        full.addTextureView();
        full.setStateAndUi(mCurrentState);
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setListener(full);
        progressHandler.removeCallbacks(progressTask);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /**
     * On the fullscreen copy: removes it and hands its state back to the small player.
     */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen || mSmallPlayer == null) return;
        progressHandler.removeCallbacks(progressTask);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        GSYBaseVideoPlayer small = mSmallPlayer;
        cloneParams(this, small);
        small.addTextureView();
        small.setStateAndUi(mCurrentState);
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setListener(small);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        getGSYVideoManager().start();
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mProgressBar != null) mProgressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1 && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(mBackUpPlayingBufferState == CURRENT_STATE_PLAYING_BUFFERING_START ? CURRENT_STATE_PLAYING : mBackUpPlayingBufferState);
            }
            mBackUpPlayingBufferState = -1;
        }
    }

    /**
     * Does nothing in this stub, so the TextureView stays stretched to its container; the library
     * resizes it to the video's size and aspect ratio.
     */
    @Override
    public void onVideoSizeChanged() {
    }
}
