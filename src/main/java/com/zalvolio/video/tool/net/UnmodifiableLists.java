/*
 * Copies an array into a new list wrapped read-only, so later writes to the array do not reach it.
 */
package com.zalvolio.video.tool.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableLists {
    /**
     * 将数组复制为不可修改的集合，元素不能为 null。
     */
    public static List toUnmodifiableList(Object[] array) {
        List list = new ArrayList(array.length);
        for (Object o : array) {
            // A null element throws NullPointerException and no list is returned.
            list.add(Objects.requireNonNull(o));
        }
        return Collections.unmodifiableList(list);
    }
}
