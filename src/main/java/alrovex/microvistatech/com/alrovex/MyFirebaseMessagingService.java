package alrovex.microvistatech.com.alrovex;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages and stores each one in the notification table, where the notifications
 * screen reads them. The data keys are the ones NotificationAdapter hands on to the detail screen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read. A key missing from it gives null, which is stored as
        // NULL.
        Map<String, String> data = remoteMessage.getData();
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        // "Description" has a capital D, unlike the other keys.
        dbManager.insertNotification(data.get("type"), data.get("event_id"), data.get("title"), data.get("text"),
                data.get("Description"), data.get("fileName"), data.get("filePath"));
        // Each message opens and closes its own connection.
        dbManager.close();
    }
}
