// Stand-in for quickjs-android (com.quickjs, not served by the registry; its engine is Android's
// native library): a runtime whose work runs on one event-queue thread, with the members the app
// calls. Scripts run in Mozilla Rhino (org.mozilla:rhino), see JSContext.
package com.quickjs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuickJS {
    private final ExecutorService eventQueue = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "quickjs-event-queue");
        thread.setDaemon(true);
        return thread;
    });

    private QuickJS() {
    }

    public static QuickJS createRuntimeWithEventQueue() {
        return new QuickJS();
    }

    public void postEventQueue(Runnable event) {
        eventQueue.execute(event);
    }

    public JSContext createContext() {
        return new JSContext();
    }

    public void close() {
        eventQueue.shutdownNow();
    }
}
