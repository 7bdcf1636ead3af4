package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Opens the database and hands each opened connection to its listener
public final class DatabaseOpenHelper extends SQLiteOpenHelper {
    public final DbListener listener;

    public DatabaseOpenHelper(Context context, String name, int version, DbListener listener) {
        super(context, name, null, version);
        this.listener = listener;
    }

    // The schema is the listener's business, so creating and upgrading add nothing here.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        listener.onOpen(new DatabaseConnection(db));
    }
}
