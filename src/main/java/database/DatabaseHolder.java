/*
 * Holds the state kept for one SQLiteOpenHelper: two insertion-ordered listener sets, flags,
 * readable and writable database handles, and an open count. All of it is public and mutable by
 * other code.
 */
package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashSet;

public final class DatabaseHolder {
    public final SQLiteOpenHelper helper;

    /**
     * LinkedHashSet keeps listeners in insertion order and ignores duplicates.
     */
    public final LinkedHashSet listeners;
    public final LinkedHashSet pendingListeners;

    public int flags;
    public SQLiteDatabase readableDb;
    public SQLiteDatabase writableDb;
    public int openCount;

    public DatabaseHolder(DatabaseOpenHelper helper) {
        this.helper = helper;
        listeners = new LinkedHashSet();
        pendingListeners = new LinkedHashSet();
    }
}
