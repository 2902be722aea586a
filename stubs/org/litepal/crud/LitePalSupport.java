// Stand-in for the LitePal ORM (not served by the registry): rows of LitePalSupport classes in one SQLite database.
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base of a stored row: one table per class, one column per field of the class.
 */
public class LitePalSupport {
    /** Row id once saved; 0 before. */
    protected transient long baseObjId;

    /**
     * Inserts a new row, or updates the row this object was read from or saved as. False when
     * the database refuses it (e.g. a unique column already holds the value).
     */
    public boolean save() {
        // Only save is kept here; LitePal's LitePalSupport also has delete, update, saveThrows and
        // saveOrUpdate.
        return LitePal.save(this);
    }
}
