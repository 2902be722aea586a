// Stand-in for the LitePal ORM (not served by the registry): rows of LitePalSupport classes in one SQLite database.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a column; unique makes the column UNIQUE in its table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Only unique is kept here; LitePal's Column also has nullable, defaultValue, ignore and
     * index.
     */
    boolean unique() default false;
}
