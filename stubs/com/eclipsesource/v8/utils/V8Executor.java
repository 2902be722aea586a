// Stand-in for J2V8's com.eclipsesource.v8.utils.V8Executor: a thread that makes a runtime, lets
// setup() register what the script needs, runs the script and releases the runtime.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;

public class V8Executor extends Thread {
    private final String script;
    private volatile V8 runtime;
    private volatile boolean forceTerminating = false;

    public V8Executor(String script) {
        this.script = script;
    }

    protected void setup(V8 runtime) {
    }

    @Override
    public void run() {
        runtime = V8.createV8Runtime();
        try {
            if (forceTerminating) {
                return;
            }
            setup(runtime);
            runtime.executeScript(script);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            if (!forceTerminating) {
                throw e;
            }
        } finally {
            runtime.close();
        }
    }

    public void forceTermination() {
        forceTerminating = true;
        V8 current = runtime;
        if (current != null) {
            current.terminateExecution();
        }
    }
}
