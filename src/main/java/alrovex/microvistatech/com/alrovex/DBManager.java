/*
 * Keeps one writable SQLiteDatabase handle for the notification table. open() builds an
 * SQLiteOpenHelper that runs NotificationTable.CREATE_TABLE the first time the file is created,
 * and stores the handle that insertNotification and getNotification then share. Callers go through
 * open(), then inserts or queries, then close(), as MyFirebaseMessagingService does once per push
 * message.
 */
package alrovex.microvistatech.com.alrovex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite database and reads and writes the notification table. open() must be
 * called before any other method.
 */
public class DBManager {

    private static final String DATABASE_NAME = "alrovex.db";
    /**
     * Raising this makes the helper call onUpgrade on existing installs; onCreate runs only when
     * the database file does not exist yet.
     */
    private static final int DATABASE_VERSION = 1;

    private Context context;
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public DBManager open() {
        dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(NotificationTable.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The file is opened here, and onCreate runs here if needed, rather than when the helper
        // is built; this call throws SQLiteException if the database cannot be opened for writing.
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes the handle in database, so this DBManager needs open()
        // again before any further insert or query.
        dbHelper.close();
    }

    public long insertNotification(String type, String eventId, String title, String text, String description, String fileName, String filePath) {
        ContentValues values = new ContentValues();
        values.put(NotificationTable.NOTIFICATION_TYPE, type);
        values.put(NotificationTable.NOTIFICATION_EVENT_ID, eventId);
        values.put(NotificationTable.NOTIFICATION_TITLE, title);
        values.put(NotificationTable.NOTIFICATION_TEXT, text);
        values.put(NotificationTable.NOTIFICATION_DESCRIPTION, description);
        values.put(NotificationTable.NOTIFICATION_FILE_NAME, fileName);
        values.put(NotificationTable.NOTIFICATION_FILE_PATH, filePath);
        // Returns the new row's id, or -1 if the insert fails. Null arguments are stored as SQL
        // NULL, for example when a push message has no "fileName" key.
        return database.insert(NotificationTable.TABLE_NAME, null, values);
    }

    /**
     * Every stored notification, newest first.
     */
    public Cursor getNotification() {
        // The null projection returns every column. The caller owns the Cursor and must close it.
        return database.query(NotificationTable.TABLE_NAME, null, null, null, null, null, NotificationTable.NOTIFICATION_ID + " DESC");
    }
}
