/*
 * onCreate runs once at process start and brings up the database, the local log, the device kind
 * and the stream proxy in that order. It then wraps the existing crash handler so that every
 * uncaught exception is appended to a log file before the previous handler runs. The ad flag is
 * only stored here, and initAd does not change it.
 */
package com.zalvolio.video.tool.application;

import android.app.Application;

import com.superad.ad_lib.ADInitListener;
import com.superad.ad_lib.SuperAD;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.LocalLog;

import org.litepal.LitePal;

import app.stream.ProxyServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets up what the whole app uses (database, local log, device kind, local stream proxy, crash
 * log) and keeps whether the ad SDK has been initialised.
 */
public class MyApplication extends Application {
    private boolean initedAd = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        LocalLog.init(this);
        DeviceManager.init(this);
        ProxyServer.start();
        // The previous handler is read before it is replaced, so crashes still reach it
        // afterwards.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // The log is written first, since the default handler may end the process.
            writeErrorLog(thread, throwable);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            } else {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Appends the crash to logs/errorLog.txt, the file LogActivity shows.
     */
    private void writeErrorLog(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        File file = new File(getExternalFilesDir("logs"), "errorLog.txt");
        // Opened in append mode, so each crash adds to the file.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // Each entry is the local time and the thread name on one line, then the stack trace.
            out.write((time + " " + thread.getName() + "\n" + trace + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitedAd() {
        return initedAd;
    }

    public void setInitedAd(boolean initedAd) {
        this.initedAd = initedAd;
    }

    public void initAd(ADInitListener listener) {
        SuperAD.init(this, listener);
    }
}
