/*
 * Opens a SQLite database named diary_database at version 1. On first creation it builds a single
 * days table with an integer primary key and a text day column.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    // Database Name
    private static final String DIARY_DATABASE = "diary_database";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Table Names
    static final String TABLE_DAYS = "days";

    // Days Table - column names
    static final String KEY_ID = "id";
    static final String KEY_DAY = "day";


    /**
     * Passing null for the factory uses the default cursor factory.
     */
    DatabaseHelper(Context context) { super(context, DIARY_DATABASE, null, DATABASE_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table and column names come from package-visible constants, so queries elsewhere in this
        // package can reuse them.
        String CREATE_DAYS_TABLE = "CREATE TABLE " + TABLE_DAYS +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," + // Define a primary key
                KEY_DAY + " TEXT" +
                ")";

        db.execSQL(CREATE_DAYS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
