/*
 * Argument checks that throw NullPointerException or IllegalArgumentException without a message;
 * checkNotNull returns its argument so constructors can check and assign in one step.
 */
package app.stream;

import java.util.Objects;

public final class Preconditions {
    public static void requireAllNonNull(Object... objects) {
        for (Object object : objects) {
            Objects.requireNonNull(object);
        }
    }

    static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T object) {
        Objects.requireNonNull(object);
        return object;
    }
}
