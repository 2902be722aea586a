// Stand-in for Tencent LiteAV's TXVodPlayer (com.tencent.liteav:LiteAVSDK_Player, not served by the registry;
// the real one decodes and renders through its native library). No frame is decoded or drawn: it loads the
// URL with the config's headers (an HLS playlist is read for its resolution and duration, following a
// master playlist to its first variant), measures the download speed, and then reports the events and
// network status a player reports: prepared, progress on a clock that runs while playing, buffering
// around a seek while the segment at the new position loads, end, and a network error when the URL or
// the segment cannot be loaded. Hosts are resolved as the app resolves them (app.network.CustomDns).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class TXVodPlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_EVT_VOD_LOADING_END = 2014;
    public static final int PLAY_EVT_VOD_SEEK_COMPLETE = 2019;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final long TICK = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TXVodPlayer");
        t.setDaemon(true);
        return t;
    });
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean loop = false;
    private boolean prepared = false;
    private boolean playing = false;
    private boolean buffering = false;
    private float rate = 1f;
    private float duration = 0;
    private float position = 0;
    private long positionAt = 0;
    private int width = 0;
    private int height = 0;
    private int netSpeed = 0;
    private int session = 0;
    private int ticks = 0;
    private final List<String> segmentUrls = new ArrayList<>();
    private final List<Float> segmentStarts = new ArrayList<>();
    private final Runnable ticker = this::tick;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The index is ignored here, so a master playlist always plays its first variant; in LiteAV
     * this picks which bitrate stream of a multi-bitrate HLS source plays.
     */
    public void setBitrateIndex(int index) {
    }

    public void setRenderMode(int mode) {
    }

    public void setSurface(Surface surface) {
    }

    /**
     * The volume is ignored, as nothing is played; in LiteAV this sets the playback volume.
     */
    public void setAudioPlayoutVolume(int volume) {
    }

    public int startVodPlay(String url) {
        stopPlay(false);
        if (url == null || url.isEmpty()) return -1;
        final int current = session;
        event(PLAY_EVT_PLAY_LOADING, new Bundle());
        worker.execute(() -> load(current, url));
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored, since nothing is drawn; in LiteAV it decides whether the view
        // keeps showing the last frame after the stop.
        session++;
        main.removeCallbacks(ticker);
        prepared = false;
        playing = false;
        buffering = false;
        position = 0;
        duration = 0;
        segmentUrls.clear();
        segmentStarts.clear();
        return 0;
    }

    public boolean isPlaying() {
        return playing && !buffering;
    }

    public void pause() {
        position = getCurrentPlaybackTime();
        playing = false;
    }

    public void resume() {
        if (!prepared || playing) return;
        positionAt = SystemClock.uptimeMillis();
        playing = true;
        event(PLAY_EVT_PLAY_BEGIN, new Bundle());
    }

    public void seek(float time) {
        if (!prepared) return;
        position = Math.max(0, duration > 0 ? Math.min(time, duration) : time);
        positionAt = SystemClock.uptimeMillis();
        int index = segmentAt(position);
        if (index < 0) {
            event(PLAY_EVT_VOD_SEEK_COMPLETE, new Bundle());
            return;
        }
        // Playback waits while the segment at the new position loads; it stays waiting if it fails.
        buffering = true;
        event(PLAY_EVT_PLAY_LOADING, new Bundle());
        final int current = session;
        final String url = segmentUrls.get(index);
        worker.execute(() -> {
            boolean ok;
            try {
                ok = fetch(url) != null;
            } catch (IOException e) {
                ok = false;
            }
            boolean loaded = ok;
            main.post(() -> {
                if (current != session || !loaded) return;
                buffering = false;
                positionAt = SystemClock.uptimeMillis();
                event(PLAY_EVT_VOD_LOADING_END, new Bundle());
                event(PLAY_EVT_VOD_SEEK_COMPLETE, new Bundle());
            });
        });
    }

    public void setRate(float rate) {
        position = getCurrentPlaybackTime();
        positionAt = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Seconds.
     */
    public float getCurrentPlaybackTime() {
        float time = position;
        if (playing && !buffering) {
            time += (SystemClock.uptimeMillis() - positionAt) / 1000f * rate;
        }
        return duration > 0 ? Math.min(time, duration) : time;
    }

    /**
     * Seconds; 0 while unknown.
     */
    public float getDuration() {
        // The duration is the sum of the #EXTINF values, so a URL that is not an HLS playlist,
        // such as an MP4 file, stays at 0 and never produces PLAY_EVT_PLAY_END; LiteAV reports the
        // media's own length.
        return duration;
    }

    public int getWidth() {
        // The width comes only from a master playlist's RESOLUTION attribute, so a media playlist
        // loaded directly or a non-HLS URL leaves it at 0; LiteAV reports the width of the decoded
        // video.
        return width;
    }

    public int getHeight() {
        return height;
    }

    private void event(int code, Bundle bundle) {
        if (listener != null) listener.onPlayEvent(this, code, bundle);
    }

    private void netStatus() {
        if (listener == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("NET_SPEED", netSpeed);
        bundle.putInt("VIDEO_WIDTH", width);
        bundle.putInt("VIDEO_HEIGHT", height);
        listener.onNetStatus(this, bundle);
    }

    private int segmentAt(float time) {
        for (int i = segmentStarts.size() - 1; i >= 0; i--) {
            if (segmentStarts.get(i) <= time) return i;
        }
        return -1;
    }

    /**
     * Runs on the worker: loads the URL (and a master playlist's first variant), then hands the
     * result to the main thread.
     */
    private void load(int current, String url) {
        int w = 0, h = 0;
        float total = 0;
        List<String> urls = new ArrayList<>();
        List<Float> starts = new ArrayList<>();
        boolean ok;
        try {
            long start = SystemClock.elapsedRealtime();
            long bytes = 0;
            String text = fetch(url);
            ok = text != null;
            if (ok) bytes += text.length();
            if (ok && text.startsWith("#EXTM3U") && text.contains("#EXT-X-STREAM-INF")) {
                String[] lines = text.split("\r?\n");
                for (int i = 0; i < lines.length; i++) {
                    if (!lines[i].startsWith("#EXT-X-STREAM-INF")) continue;
                    Matcher matcher = RESOLUTION.matcher(lines[i]);
                    if (matcher.find()) {
                        w = Integer.parseInt(matcher.group(1));
                        h = Integer.parseInt(matcher.group(2));
                    }
                    for (int j = i + 1; j < lines.length; j++) {
                        if (!lines[j].trim().isEmpty() && !lines[j].startsWith("#")) {
                            url = resolve(url, lines[j].trim());
                            break;
                        }
                    }
                    break;
                }
                text = fetch(url);
                ok = text != null;
                if (ok) bytes += text.length();
            }
            if (ok && text.startsWith("#EXTM3U")) {
                String[] lines = text.split("\r?\n");
                float segment = -1;
                for (String line : lines) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        String value = line.substring(8);
                        int comma = value.indexOf(',');
                        segment = Float.parseFloat(comma < 0 ? value : value.substring(0, comma));
                    } else if (!line.isEmpty() && !line.startsWith("#") && segment >= 0) {
                        starts.add(total);
                        urls.add(resolve(url, line));
                        total += segment;
                        segment = -1;
                    }
                }
                ok = !urls.isEmpty();
            }
            long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
            netSpeed = (int) (bytes * 8 / elapsed);
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        final boolean loaded = ok;
        final int fw = w, fh = h;
        final float fTotal = total;
        main.post(() -> {
            if (current != session) return;
            if (!loaded) {
                event(PLAY_ERR_NET_DISCONNECT, new Bundle());
                return;
            }
            width = fw;
            height = fh;
            duration = fTotal;
            segmentUrls.addAll(urls);
            segmentStarts.addAll(starts);
            prepared = true;
            netStatus();
            if (width > 0 && height > 0) event(PLAY_EVT_CHANGE_RESOLUTION, new Bundle());
            event(PLAY_EVT_VOD_LOADING_END, new Bundle());
            event(PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            if (autoPlay) resume();
            main.postDelayed(ticker, TICK);
        });
    }

    private void tick() {
        if (!prepared) return;
        if (playing && !buffering) {
            float time = getCurrentPlaybackTime();
            if (duration > 0 && time >= duration) {
                if (loop) {
                    position = 0;
                    positionAt = SystemClock.uptimeMillis();
                } else {
                    position = duration;
                    playing = false;
                    event(PLAY_EVT_PLAY_END, new Bundle());
                    return;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_PLAY_PROGRESS_MS", (int) (time * 1000));
            bundle.putInt("EVT_PLAY_DURATION_MS", (int) (duration * 1000));
            bundle.putInt("EVT_PLAYABLE_DURATION_MS", (int) (duration * 1000));
            event(PLAY_EVT_PLAY_PROGRESS, bundle);
        }
        if (++ticks % 2 == 0) netStatus();
        main.postDelayed(ticker, TICK);
    }

    private static String resolve(String base, String ref) {
        HttpUrl url = HttpUrl.parse(base);
        HttpUrl resolved = url == null ? null : url.resolve(ref);
        return resolved == null ? ref : resolved.toString();
    }

    /**
     * A playlist's text; "" for media, whose first bytes arrived; null when the server answers
     * with an error.
     */
    private String fetch(String url) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new app.network.CustomDns())
                .callTimeout(config.timeout, TimeUnit.SECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : config.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            BufferedSource source = response.body().source();
            source.request(7);
            String head = source.getBuffer().snapshot((int) Math.min(7, source.getBuffer().size())).utf8();
            return head.startsWith("#EXTM3U") ? source.readUtf8() : "";
        }
    }
}
