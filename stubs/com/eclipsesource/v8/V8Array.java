// Stand-in for J2V8 (com.eclipsesource.j2v8): the arguments of a call from script into Java,
// converted the way J2V8 hands them over. Only the members the app calls.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

public class V8Array extends V8Object {
    private final Object[] items;

    V8Array(Object[] items) {
        this.items = items;
    }

    /**
     * In this stub any value is turned into text, and a missing argument gives null, whereas J2V8
     * throws when the item is not a string.
     */
    public String getString(int index) {
        Object item = get(index);
        return item == null ? null : Context.toString(item);
    }

    public int getInteger(int index) {
        return (int) Context.toNumber(get(index));
    }

    private Object get(int index) {
        if (index >= items.length || items[index] == null || Undefined.isUndefined(items[index])) {
            return null;
        }
        return items[index];
    }
}
