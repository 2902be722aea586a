/*
 * Wraps one non-null item in a one-element unmodifiable list.
 */
package com.zalvolio.video.tool.net;

import java.util.List;

public final class SingletonLists {
    public static List ofSingle(Object item) {
        Object[] array = {item};
        return UnmodifiableLists.toUnmodifiableList(array);
    }
}
