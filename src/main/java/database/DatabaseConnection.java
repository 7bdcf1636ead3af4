package database;

import android.database.sqlite.SQLiteDatabase;

// An opened database as handed to a DbListener
public final class DatabaseConnection {
    public final SQLiteDatabase db;

    public DatabaseConnection(SQLiteDatabase db) {
        this.db = db;
    }
}
