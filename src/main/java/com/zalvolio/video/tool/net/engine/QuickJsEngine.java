/*
 * Wraps a QuickJS runtime created with an event queue. bindJavascriptInterface creates a fresh
 * context and exposes the interface there under the name android. Scripts and libraries then run
 * synchronously in that context, and run() hands work to the runtime's event queue. cancel()
 * closes and drops the context, so scripts are skipped until the next bind; destroy() also closes
 * the runtime.
 */
package com.zalvolio.video.tool.net.engine;

import com.zalvolio.video.tool.net.JavaScriptTool;
import com.quickjs.JSContext;
import com.quickjs.QuickJS;

import java.util.logging.Logger;

/**
 * quickjs引擎
 */
public class QuickJsEngine extends JavascriptEngine {

    Logger logger = Logger.getLogger("quickJs-engine");

    private QuickJS quickJS;
    private JSContext context = null;

    public QuickJsEngine() {
        super.setEngineName("quickJs");
        try {
            // 初始化JS接口引擎
            quickJS = QuickJS.createRuntimeWithEventQueue();
            available = true;
        } catch (UnsatisfiedLinkError | Exception | NoClassDefFoundError e) {
            // 初始化引擎出错，quickjs js引擎不可用
            quickJS = null;
            logger.warning("Failed to link the native library!" + e.getMessage());
            e.printStackTrace();
            available = false;
        }
    }

    @Override
    public void bindJavascriptInterface(JavaScriptTool.AndroidInterface androidInterface) {
        context = quickJS.createContext();
        context.addJavascriptInterface(androidInterface, "android");
    }

    @Override
    public void cancel() {
        super.cancel();
        // The isReleased check keeps an already released context from being closed again.
        if (context != null && !context.isReleased()) {
            context.close();
        }
        context = null;
    }

    @Override
    public void destroy() {
        cancel();
        if (quickJS != null) {
            quickJS.close();
        }
    }

    @Override
    public void executeScript(String script) {
        if (context != null) {
            context.executeVoidScript(script, "");
        }
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void loadJsLibrary(String lib) {
        if (context != null) {
            context.executeVoidScript(lib, "");
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void run(Runnable runnable) {
        quickJS.postEventQueue(runnable);
    }
}
