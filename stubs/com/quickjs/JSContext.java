// Stand-in for quickjs-android's com.quickjs.JSContext: a global scope in Mozilla Rhino
// (org.mozilla:rhino). addJavascriptInterface binds an object's @JavascriptInterface methods under
// a name, converting the script's arguments to the methods' parameter types.
package com.quickjs;

import android.webkit.JavascriptInterface;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JSContext {
    private final ScriptableObject scope;
    private boolean released = false;

    JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public void addJavascriptInterface(Object object, String interfaceName) {
        NativeObject target = new NativeObject();
        for (Method method : object.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
            ScriptableObject.putProperty(target, method.getName(), new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable callScope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(i < args.length ? args[i] : null, types[i]);
                    }
                    try {
                        Object result = method.invoke(object, values);
                        return method.getReturnType() == void.class ? Undefined.instance : result;
                    } catch (InvocationTargetException e) {
                        throw Context.throwAsScriptRuntimeEx(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw Context.throwAsScriptRuntimeEx(e);
                    }
                }
            });
        }
        ScriptableObject.putProperty(scope, interfaceName, target);
    }

    private static Object convert(Object value, Class<?> type) {
        boolean missing = value == null || Undefined.isUndefined(value);
        if (type == String.class) return missing ? null : Context.toString(value);
        if (type == Integer.class || type == int.class) return missing ? (type == int.class ? 0 : null) : (int) Context.toNumber(value);
        if (type == Boolean.class || type == boolean.class) return !missing && Context.toBoolean(value);
        if (type == Double.class || type == double.class) return missing ? 0d : Context.toNumber(value);
        return missing ? null : Context.jsToJava(value, type);
    }

    public void executeVoidScript(String source, String fileName) {
        Context cx = enter();
        try {
            cx.evaluateString(scope, source, fileName, 1, null);
        } finally {
            Context.exit();
        }
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Only sets the flag, so scripts still run in the Rhino scope after close in this stub, while
     * quickjs-android frees the context.
     */
    public void close() {
        released = true;
    }
}
