/*
 * Runs scripts on J2V8 through a deferred pipeline. executeScript and loadJsLibrary only append
 * text to a buffer, and bindJavascriptInterface only stores the interface. run() executes a
 * Runnable on its own thread; when that task completes, runScript is posted to the main handler.
 * runScript starts a V8Executor on the whole buffer, and the executor's setup registers the
 * interface methods as global functions. The constructor only probes that a runtime can be
 * created. cancel() stops both the task and the executor, and reset() clears the buffer and the
 * cancel flag.
 */
package com.zalvolio.video.tool.net.engine;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.utils.V8Executor;
import com.zalvolio.video.tool.net.JavaScriptTool;

import java.util.concurrent.FutureTask;

/**
 * v8引擎
 */
public class V8Engine extends JavascriptEngine {

    /**
     * The executor running the buffered script. runScript replaces it each time, and cancel()
     * terminates and clears it.
     */
    private V8Executor v8Executor;


    /**
     * Set by run(). runScript proceeds only while it is non-null, not cancelled and done, so a
     * cancel() before the task ends suppresses the script.
     */
    private FutureTask<Integer> futureTask = null;
    private JavaScriptTool.AndroidInterface androidInterface = null;

    // v8引擎必须先加载js库，再run()脚本
    private String script = "";

    /**
     * Creates and immediately closes a runtime only to test that the native library loads; real
     * runtimes come from V8Executor.
     */
    public V8Engine() {
        super.setEngineName("");

        try {
            V8 v8 = V8.createV8Runtime();
            available = true;
            v8.close();
        } catch (UnsatisfiedLinkError | Exception | NoClassDefFoundError e) {
            //初始化引擎出错
            e.printStackTrace();
            available = false;
        }
    }

    /**
     * Each registration maps the positional arguments of a global function to one interface call
     * and returns the result to the script. Callbacks whose body returns nothing, such as
     * android_error and android_sendResult, register as void callbacks.
     */
    private void initRuntime(V8 runtime, JavaScriptTool.AndroidInterface androidInterface) {

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String text = parameters.getString(0);
            String regex = parameters.getString(1);
            return androidInterface.find(text, regex);
        }, "android_find");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String data = parameters.getString(0);
            return androidInterface.MD5(data);
        }, "android_MD5");
        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String html = parameters.getString(0);
            String by = parameters.getString(1);
            String value = parameters.getString(2);
            String attr = parameters.getString(3);
            return androidInterface.attrByAttributeValue(html, by, value, attr);
        }, "android_attrByAttributeValue");

        // getElementByPath can throw on a null element, so the exception is caught here and the
        // script receives "".
        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            try {
                String html = parameters.getString(0);
                String baseUrl = parameters.getString(1);
                String path = parameters.getString(2);
                return androidInterface.getElementByPath(html, baseUrl, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }, "android_getElementByPath");

        // attr declares a checked Exception, so it must be caught; the script receives "" on
        // failure.
        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            try {
                String html = parameters.getString(0);
                String baseUrl = parameters.getString(1);
                String attr = parameters.getString(2);
                return androidInterface.attr(html, baseUrl, attr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }, "android_attr");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String data = parameters.getString(0);
            String charset = parameters.getString(1);
            String key = parameters.getString(2);
            String iv = parameters.getString(3);
            return androidInterface.AESdecrypt(data, charset, key, iv);
        }, "android_AESdecrypt");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String data = parameters.getString( 0);
            String userKey = parameters.getString( 1);
            int type = parameters.getInteger( 2);
            return androidInterface.RC4decrypt(data, userKey, type);
        }, "");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String base64Str = parameters.getString(0);
            return androidInterface.BASE64decrypt(base64Str);
        }, "");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String msg = parameters.getString(0);
            androidInterface.error(msg);
        }, "android_error");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String data = parameters.getString(0);
            String charset = parameters.getString(1);
            String key = parameters.getString(2);
            String iv = parameters.getString(3);
            return androidInterface.AESdecryptCS7(data, charset, key, iv);
        }, "android_AESdecryptCS7");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String data = parameters.getString(0);
            String charset = parameters.getString(1);
            String key = parameters.getString(2);
            String iv = parameters.getString(3);
            return androidInterface.AESencryptCS7(data, charset, key, iv);
        }, "android_AESencryptCS7");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String content = parameters.getString(0);
            String secret = parameters.getString(1);
            return androidInterface.HmacSHA256(content, secret);
        }, "android_HmacSHA256");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String md5 = parameters.getString(0);
            String json = parameters.getString(1);
            androidInterface.sendResult(md5, json);
        }, "android_sendResult");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String url = parameters.getString(0);
            return androidInterface.redirect(url);
        }, "android_redirect");

        runtime.registerJavaMethod((javascriptObject, parameters) -> {
            String url = parameters.getString(0);
            String header = parameters.getString(1);
            return androidInterface.httpGet(url, header);
        }, "android_httpGet");

        runtime.registerJavaMethod((javascriptObject, parameters) ->
                {
                    String url = parameters.getString(0);
                    String header = parameters.getString(1);
                    String body = parameters.getString(2);
                    String contentType = parameters.getString(3);

                    return androidInterface.httpPost(url, header, body, contentType);
                },
                "android_httpPost");
    }

    private void runScript() {
        if (futureTask == null || futureTask.isCancelled()) {
            return;
        }

        if (!futureTask.isDone()) {
            return;
        }

        // setup runs on the executor thread before the script, so the callbacks are registered
        // before any script code calls them.
        v8Executor = new V8Executor(script) {

            @Override
            public void forceTermination() {
                super.forceTermination();
            }

            @Override
            protected void setup(V8 runtime) {
                initRuntime(runtime, androidInterface);
                super.setup(runtime);
            }
        };

        v8Executor.setPriority(Thread.MAX_PRIORITY);
        v8Executor.start();
    }

    @Override
    public void bindJavascriptInterface(JavaScriptTool.AndroidInterface androidInterface) {
        this.androidInterface = androidInterface;
    }

    @Override
    public void cancel() {
        super.cancel();
        // cancel(true) interrupts a running task, and done() then fires on this thread and posts
        // runScript. Because futureTask is nulled right after, that queued runScript returns
        // without starting anything.
        if (futureTask != null && !futureTask.isCancelled() && !futureTask.isDone()) {
            futureTask.cancel(true);
        }

        futureTask = null;

        if (v8Executor != null && v8Executor.isAlive()) {
            // Stops a script that is still executing inside the executor's V8 runtime.
            v8Executor.forceTermination();
        }

        v8Executor = null;
    }

    @Override
    public void destroy() {
        cancel();
        androidInterface = null;
        script = null;
    }

    @Override
    public void executeScript(String script) {
        // Only buffers the text; nothing runs until run()'s task completes. For example, after
        // reset, calls with "a()" and then "b()" leave "a()\nb()\n".
        this.script = this.script + script + '\n';
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void loadJsLibrary(String lib) {
        // Rewrites "android." to "android_", so a library call like android.httpGet(u, h) reaches
        // the global android_httpGet registered in initRuntime.
        script = script + lib.replaceAll("android\\.", "android_") + '\n';
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the buffer keeps the next run from replaying scripts from the previous one.
        script = "";
    }

    @Override
    public void run(Runnable runnable) {

        // runScript is posted once the task is done, so its isDone check passes
        futureTask = new FutureTask<Integer>(runnable, 1) {
            // done() runs on whichever thread completes or cancels the task, so posting moves
            // runScript onto the main thread.
            @Override
            protected void done() {
                handler.post(V8Engine.this::runScript);
            }
        };
        // Each run() starts a new thread. The task's result is the fixed value 1, and only
        // completion matters.
        Thread thread = new Thread(futureTask);

        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }
}
