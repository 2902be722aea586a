/*
 * Adapts a TXVodPlayer to the ijk AbstractMediaPlayer interface, so callers drive it through
 * setDataSource, prepareAsync, start, pause, seekTo and release, while player events come back as
 * notifyOn* callbacks. setDataSource only records the URI string and headers. prepareAsync builds
 * the play config on the main looper and registers a listener that turns numeric play events into
 * prepared, size, buffering, error, completion, seek and buffering-percentage notifications. It
 * then starts playback with auto-play on and posts a 20-second prepare timeout on the shared
 * main-thread handler. Times are seconds on the player side and milliseconds on this side. After
 * reset or release the internal player is dropped, and every method that guards on it does
 * nothing.
 */
package com.zalvolio.video.view.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Size;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TXMediaPlayer extends AbstractMediaPlayer {
    protected Context mAppContext;
    /**
     * Created in the constructor and set to null by reset and release; each delegating method
     * checks it for null first.
     */
    protected TXVodPlayer mInternalPlayer;

    /**
     * The URI string handed to startVodPlay in prepareAsync; set by setDataSource and cleared by
     * reset.
     */
    protected String mDataSource;
    protected Surface mSurface;
    /**
     * Read only when prepareAsync runs, so changing it affects the next prepare, not the current
     * playback.
     */
    private boolean enableHW = true;

    /**
     * Last video size seen in onNetStatus; the resolution-change event reports these cached values
     * rather than asking the player.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Set on the first prepared event; it gates buffering info and decides whether the timeout
     * fires.
     */
    protected boolean isPrepard = false;
    private String TAG = TXMediaPlayer.class.getSimpleName();
    protected int mBufferedPercentage = 0;
    /**
     * Copied into the play config when prepareAsync runs, so headers must be set before that call.
     */
    protected Map<String, String> mHeaders = new HashMap<>();
    private long netSpeed = 0;
    private float speed = 1.0f;

    /**
     * Holds only the prepare timeout, so removeCallbacksAndMessages(null) on it cancels that
     * timeout and nothing else.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TXMediaPlayer(Context context) {
        this.mAppContext = context.getApplicationContext();
        this.mInternalPlayer = new TXVodPlayer(mAppContext);
    }

    public long getNetSpeed() {
        return netSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }


    @Override
    public long getCurrentPosition() {
        if (mInternalPlayer != null) {
            // The player reports seconds as a float; for example, 12.345 s becomes 12345 ms.
            return (long) (mInternalPlayer.getCurrentPlaybackTime() * 1000f);
        }
        return 0;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getDuration() {
        if (mInternalPlayer == null) return 0;
        // Returns 0 without a player, which also makes seekTo reject every position above 0.
        return (long) (mInternalPlayer.getDuration() * 1000f);
    }

    @Override
    public MediaInfo getMediaInfo() {
        // An empty MediaInfo with nothing filled in.
        return new MediaInfo();
    }

    @Override
    public int getVideoHeight() {
        if (mInternalPlayer != null) {
            // Reads the size from the player each time, not from the width and height cached by
            // onNetStatus.
            return mInternalPlayer.getHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (mInternalPlayer != null) {
            return mInternalPlayer.getWidth();
        }
        return 0;
    }

    public boolean isEnableHW() {
        return enableHW;
    }

    @Override
    public boolean isLooping() {

        if (mInternalPlayer != null) {
            return mInternalPlayer.isLoop();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer != null) {
            return mInternalPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPrepard() {
        return isPrepard;
    }


    @Override
    public void pause() throws IllegalStateException {
        if (mInternalPlayer != null) {
            mInternalPlayer.pause();
        }
    }


    @Override
    public void prepareAsync() throws IllegalStateException {
        // Cancels a timeout left from an earlier prepare before a new one is posted.
        handler.removeCallbacksAndMessages(null);
        // The setup runs through a separate Handler on the main looper, so clearing the shared
        // handler does not cancel it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mInternalPlayer != null) {
                TXVodPlayConfig config = new TXVodPlayConfig();
                config.setHeaders(mHeaders);
                config.setTimeout(15);
                config.setSmoothSwitchBitrate(true);
                config.setMaxBufferSize(10);
                config.setMaxPreloadSize(500);
                config.setEnableAccurateSeek(false);
                mInternalPlayer.setConfig(config);

                mInternalPlayer.setVodListener(new ITXVodPlayListener() {
                    @Override
                    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                        netSpeed = bundle.getInt("NET_SPEED");

                        // Read on every status callback; the cached size changes only when one of
                        // them differs.
                        int w = bundle.getInt("VIDEO_WIDTH");
                        int h = bundle.getInt("VIDEO_HEIGHT");

                        // The stored size changes when width or height differs from the stored
                        // values.
                        if (h != height || w != width) {
                            height = h;
                            width = w;
                        }
                    }

                    @Override
                    public void onPlayEvent(TXVodPlayer txVodPlayer, int code, Bundle bundle) {
                        // prepared
                        if (code == 2013) {
                            // Guards against a repeated prepared event, so notifyOnPrepared fires
                            // once per prepare.
                            if (!isPrepard) {
                                isPrepard = true;
                                TXMediaPlayer.this.notifyOnPrepared();
                                // Prepare succeeded, so the pending timeout is dropped.
                                handler.removeCallbacksAndMessages(null);
                            }
                            return;
                        }
                        // resolution changed
                        if (code == 2009) {
                            // Sample aspect ratio is passed as 1:1, matching getVideoSarNum and
                            // getVideoSarDen.
                            TXMediaPlayer.this.notifyOnVideoSizeChanged(width, height, 1, 1);
                            return;
                        }
                        // loading started
                        if (code == 2007) {
                            // Buffering events that arrive before prepare are dropped.
                            if (isPrepard) TXMediaPlayer.this.notifyOnInfo(MEDIA_INFO_BUFFERING_START, 0);

                            return;
                        }
                        // loading ended
                        if (code == 2014) {
                            if (isPrepard) TXMediaPlayer.this.notifyOnInfo(MEDIA_INFO_BUFFERING_END, 0);

                            return;
                        }
                        if (code == 2101) {
                            // Errors are reported with what set to 1000 and extra set to the raw
                            // event code.
                            TXMediaPlayer.this.notifyOnError(1000, 2101);
                            return;
                        }
                        if (code == -2301) {
                            // Reported once: the prepare timeout would report it again.
                            handler.removeCallbacksAndMessages(null);
                            TXMediaPlayer.this.notifyOnError(1000, -2301);
                            return;
                        }
                        // playback finished
                        if (code == 2006) {
                            TXMediaPlayer.this.notifyOnCompletion();
                            return;
                        }
                        // seek finished
                        if (code == 2019) {
                            TXMediaPlayer.this.notifyOnSeekComplete();
                            return;
                        }
                        // playback progress
                        if (code == 2005) {
                            int playableDurationMs = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                            int playDurationMs = bundle.getInt("EVT_PLAY_DURATION_MS");
                            // Skips the update while the play duration is 0, which avoids dividing
                            // by zero.
                            if (playDurationMs > 0) {
                                // For example, 45000 ms playable out of 60000 ms gives 45000 * 100
                                // / 60000 = 75.
                                mBufferedPercentage = playableDurationMs * 100 / playDurationMs;
                                TXMediaPlayer.this.notifyOnBufferingUpdate(mBufferedPercentage);
                            }
                            return;
                        }

                    }
                });
                mInternalPlayer.enableHardwareDecode(enableHW);
                // With auto-play on, loading leads straight into playback; start() later only
                // resumes after a pause.
                mInternalPlayer.setAutoPlay(true);
                mInternalPlayer.setBitrateIndex(-1);
                // Starts loading the recorded data source; the listener must already be set so the
                // prepared event is not missed.
                mInternalPlayer.startVodPlay(mDataSource);

                mInternalPlayer.setRenderMode(0);

                // give up if the player is not prepared within 20 seconds
                handler.postDelayed(() -> {
                    if (mInternalPlayer != null && !isPrepard()) {
                        mInternalPlayer.stopPlay(true);
                        TXMediaPlayer.this.notifyOnError(1000, -2301);
                    }
                }, 20 * 1000);

            }
        });
    }

    @Override
    public void release() {
        if (mInternalPlayer != null) {
            // reset stops playback, cancels the timeout and drops the player, so the null
            // assignment here repeats it.
            reset();
            mInternalPlayer = null;
        }
    }

    @Override
    public void reset() {
        if (mInternalPlayer != null) {
            // stop also cancels the pending prepare timeout before stopping the player.
            stop();
            mInternalPlayer = null;

        }
        mSurface = null;
        mDataSource = null;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // Positions outside 0..getDuration() are ignored; for example, 90500 ms becomes
        // seek(90.5).
        if (mInternalPlayer != null && msec >= 0 && msec <= getDuration()) mInternalPlayer.seek(msec / 1000f);

    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A null map keeps the headers from the previous call.
        if (headers != null) {
            mHeaders.clear();
            mHeaders.putAll(headers);
        }
        setDataSource(context, uri);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder detaches the surface.
        if (sh == null) {
            setSurface(null);
        } else {
            setSurface(sh.getSurface());
        }
    }

    public void setEnableHW(boolean enableHW) {
        this.enableHW = enableHW;
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {
        if (mInternalPlayer != null) {
            mInternalPlayer.setLoop(looping);
        }
    }
    public void setRenderMode(int mode) {
        if (mInternalPlayer != null) {
            mInternalPlayer.setRenderMode(mode);
        }
    }

    public boolean isPreview() {
        return false;
    }

    public void setPreview(boolean preview) {

    }

    /**
     * The speed is stored only when a player exists, so getSpeed returns the last rate that was
     * applied.
     */
    public void setSpeed(@Size(min = 0) float speed) {
        if (mInternalPlayer != null) {
            this.speed = speed;
            mInternalPlayer.setRate(speed);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mInternalPlayer != null) {
            // An invalid surface is not kept in mSurface, but it is still passed on to the player.
            if (surface != null && !surface.isValid()) mSurface = null;
            mInternalPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mInternalPlayer != null) {
            // Left and right are averaged and scaled to an int; for example, 1.0 and 0.5 give
            // 0.75, which becomes 75.
            float v = (leftVolume + rightVolume) / 2f;
            mInternalPlayer.setAudioPlayoutVolume((int) (v * 100));
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }


    @Override
    public void start() throws IllegalStateException {
        // Calls resume, since playback itself was started by auto-play in prepareAsync.
        if (mInternalPlayer != null) mInternalPlayer.resume();
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mInternalPlayer != null) {
            handler.removeCallbacksAndMessages(null);
            mInternalPlayer.stopPlay(false);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The path is parsed as a Uri and then stored back as a string.
        setDataSource(mAppContext, Uri.parse(path));
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Only records the URI; nothing is loaded until prepareAsync.
        this.mDataSource = uri.toString();
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // File descriptor sources are rejected with UnsupportedOperationException.
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public int getAudioSessionId() {
        // Fixed values: no audio session id and no track list.
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public boolean isPlayable() {
        // Always true, whatever the source.
        return true;
    }
}
