/*
 * Abstract base for script engines. Subclasses supply interface binding, script loading, execution
 * and teardown. This class keeps the engine name, the availability flag and a cancel flag, plus a
 * main-thread Handler whose pending posts are cleared by cancel().
 */
package com.zalvolio.video.tool.net.engine;

import android.os.Handler;
import android.os.Looper;

import com.zalvolio.video.tool.net.JavaScriptTool;

/**
 * js引擎基类
 */
public abstract class JavascriptEngine {

    /**
     * 引擎名称
     */
    private String engineName;

    /**
     * Bound to the main looper so subclasses can hop back to the UI thread; cancel() drops
     * everything still queued on it.
     */
    final Handler handler;

    protected boolean available;
    private boolean isCancelled;

    public JavascriptEngine() {
        engineName = "";
        this.handler = new Handler(Looper.getMainLooper());
        isCancelled = false;
        available = true;
    }

    abstract public void bindJavascriptInterface(JavaScriptTool.AndroidInterface androidInterface);

    public void cancel() {
        isCancelled = true;
        // A null token removes every callback and message of this handler, not just one kind.
        handler.removeCallbacksAndMessages(null);
    }

    abstract public void destroy();

    abstract public void executeScript(String script);

    abstract public boolean isAvailable();

    abstract public void loadJsLibrary(String lib);

    public String getEngineName() {
        return engineName;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void reset() {
        isCancelled = false;
    }

    abstract public void run(Runnable runnable);

    public void setCancelled(boolean b) {
        isCancelled = b;
    }

    public void setEngineName(String name) {
        engineName = name;
    }
}
