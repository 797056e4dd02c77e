/*
 * Lists the notifications kept in the local database. onCreateView opens a DBManager and reads
 * every row from its notification cursor into NotificationTable objects. Only then does it create
 * the NotificationAdapter over that list, so the adapter starts with the full data and needs no
 * change notification.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.DBManager;
import alrovex.microvistatech.com.alrovex.NotificationTable;
import alrovex.microvistatech.com.alrovex.R;
import alrovex.microvistatech.com.alrovex.adapter.NotificationAdapter;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {

    private RecyclerView rv_listView_notification;
    private NotificationAdapter notificationAdapter;
    private DBManager dbManager;

    /**
     * Created with the fragment and shared with the adapter. getNotificationDetails fills it in
     * place rather than replacing it.
     */
    private ArrayList<NotificationTable> notificationList = new ArrayList<>();

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        rv_listView_notification = view.findViewById(R.id.rv_listView_notification);
        dbManager = new DBManager(getActivity());
        // The database must be opened before getNotificationDetails queries it.
        dbManager.open();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_listView_notification.setLayoutManager(layoutManager);
        getNotificationDetails();
        notificationAdapter = new NotificationAdapter(getActivity(), notificationList);
        rv_listView_notification.setAdapter(notificationAdapter);
        return view;
    }

    /**
     * Clears the list first, so calling it again replaces the rows rather than duplicating them. A
     * null cursor leaves the list empty.
     */
    private void getNotificationDetails() {
        notificationList.clear();

        Cursor allNotificationDetail = dbManager.getNotification();

        if (allNotificationDetail != null) {

            // moveToNext starts before the first row, so the loop visits each row once and an
            // empty cursor adds nothing.
            while (allNotificationDetail.moveToNext()) {
                // Eight column values are passed positionally, so their order must match the
                // NotificationTable constructor. Columns are looked up by name, so the query's
                // column order does not matter.
                NotificationTable notificationTable = new NotificationTable(
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_ID)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_TYPE)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_EVENT_ID)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_TITLE)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_TEXT)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_DESCRIPTION)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_FILE_NAME)),
                        allNotificationDetail.getString(allNotificationDetail.getColumnIndex(NotificationTable.NOTIFICATION_FILE_PATH)));

                notificationList.add(notificationTable);
            }
            // Closed only after the loop has copied every value out, since the beans hold plain
            // strings rather than the cursor.
            allNotificationDetail.close();
        }
    }
}
