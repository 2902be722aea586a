/*
 * Base activity that picks the layout from DeviceManager and the orientation before any subclass
 * code runs. It owns an optional thread pool tied to the activity's life: the pool is created in
 * onCreate when isNeedThread() is true and shut down in onDestroy.
 */
package com.zalvolio.video.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvolio.video.manager.DeviceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's screens: onCreate sets the layout of the five hooks that fits the device
 * (TV, phone, pad) and the orientation, and gives screens that ask for it a thread pool.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null unless isNeedThread() returned true when onCreate ran.
     */
    protected ExecutorService threadPool;

    protected abstract int getTvLayout();

    protected abstract int getPhonePortLayout();

    protected abstract int getPhoneLandLayout();

    protected abstract int getPadPortLayout();

    protected abstract int getPadLandLayout();

    /**
     * Screens that run work on getThreadPool() return true.
     */
    public boolean isNeedThread() {
        return false;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    protected int getLayout() {
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // TV takes precedence and ignores orientation; a device that is neither TV nor phone is
        // treated as a pad.
        if (DeviceManager.isTv()) {
            return getTvLayout();
        } else if (DeviceManager.isPhone()) {
            return land ? getPhoneLandLayout() : getPhonePortLayout();
        }
        return land ? getPadLandLayout() : getPadPortLayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedThread()) {
            // At least two threads: a one-core device gets 2 and an eight-core device gets 8. The
            // pool is created before setContentView, so a subclass's onCreate can use it right
            // after super.
            threadPool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        setContentView(getLayout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (threadPool != null) {
            // shutdown lets tasks already queued finish and only refuses new ones.
            threadPool.shutdown();
        }
    }
}
