/*
 * Defines the notification table that DBManager builds with CREATE_TABLE and reads and writes
 * through these column constants. It also holds one row's values as plain strings. Each column has
 * a matching field, and the id is kept as a string even though its column is an INTEGER key.
 */
package alrovex.microvistatech.com.alrovex;

/**
 * The notification table: its column names and create statement, and one stored row.
 */
public class NotificationTable {

    public static final String TABLE_NAME = "notification";
    /**
     * DBManager.insertNotification never sets this column: SQLite assigns the value, and
     * getNotification sorts on it.
     */
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_EVENT_ID = "notification_event_id";
    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String NOTIFICATION_DESCRIPTION = "notification_description";
    public static final String NOTIFICATION_FILE_NAME = "notification_file_name";
    public static final String NOTIFICATION_FILE_PATH = "notification_file_path";

    /**
     * AUTOINCREMENT makes ids only grow and never reuse a deleted row's id, so a DESC sort on the
     * id returns rows in reverse insertion order. The other columns are TEXT with no NOT NULL, so
     * a message that lacks a key still stores a row, with NULL in that column.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NOTIFICATION_TYPE + " TEXT, "
            + NOTIFICATION_EVENT_ID + " TEXT, "
            + NOTIFICATION_TITLE + " TEXT, "
            + NOTIFICATION_TEXT + " TEXT, "
            + NOTIFICATION_DESCRIPTION + " TEXT, "
            + NOTIFICATION_FILE_NAME + " TEXT, "
            + NOTIFICATION_FILE_PATH + " TEXT)";

    private String notification_id;
    private String notification_type;
    private String notification_event_id;
    private String notification_title;
    private String notification_text;
    private String notification_description;
    private String notification_fileName;
    private String notification_filePath;

    /**
     * Parameters follow the column order of CREATE_TABLE. Each value, null included, is stored as
     * given.
     */
    public NotificationTable(String notification_id, String notification_type, String notification_event_id, String notification_title,
                             String notification_text, String notification_description, String notification_fileName, String notification_filePath) {
        this.notification_id = notification_id;
        this.notification_type = notification_type;
        this.notification_event_id = notification_event_id;
        this.notification_title = notification_title;
        this.notification_text = notification_text;
        this.notification_description = notification_description;
        this.notification_fileName = notification_fileName;
        this.notification_filePath = notification_filePath;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getNotification_event_id() {
        return notification_event_id;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getNotification_text() {
        return notification_text;
    }

    public String getNotification_description() {
        return notification_description;
    }

    public String getNotification_fileName() {
        return notification_fileName;
    }

    public String getNotification_filePath() {
        return notification_filePath;
    }
}
