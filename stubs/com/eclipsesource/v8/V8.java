// Stand-in for J2V8 (com.eclipsesource.j2v8, whose V8 runs only from Android's native library):
// a script runtime with the members the app calls, run by Mozilla Rhino (org.mozilla:rhino).
// Each call enters a Rhino context on the calling thread; terminateExecution stops a running
// script at its next instruction check.
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8 extends V8Object {
    private final ScriptableObject scope;
    private volatile boolean terminated = false;

    private final ContextFactory factory = new ContextFactory() {
        @Override
        protected void observeInstructionCount(Context cx, int instructionCount) {
            if (terminated) {
                throw new Error("Script execution terminated");
            }
        }
    };

    private V8() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    private Context enter() {
        Context cx = factory.enterContext();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setInstructionObserverThreshold(1000);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        return cx;
    }

    public V8Object registerJavaMethod(JavaCallback callback, String jsFunctionName) {
        define(jsFunctionName, callback, null);
        return this;
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String jsFunctionName) {
        define(jsFunctionName, null, callback);
        return this;
    }

    private void define(String name, JavaCallback callback, JavaVoidCallback voidCallback) {
        ScriptableObject.putProperty(scope, name, new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable callScope, Scriptable thisObj, Object[] args) {
                V8Array parameters = new V8Array(args);
                if (voidCallback != null) {
                    voidCallback.invoke(V8.this, parameters);
                    return Undefined.instance;
                }
                return Context.javaToJS(callback.invoke(V8.this, parameters), scope);
            }
        });
    }

    public Object executeScript(String script) {
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, "script", 1, null);
            return result instanceof Undefined ? null : result;
        } finally {
            Context.exit();
        }
    }

    public void terminateExecution() {
        terminated = true;
    }

    /**
     * In this stub, close only sets the stop flag and frees nothing; J2V8's close releases the
     * runtime.
     */
    public void close() {
        terminated = true;
    }
}
