/*
 * Lists stored notifications, showing each one's title, its description rendered from HTML and an
 * icon chosen by its type. Tapping a row copies that notification's fields into a Bundle and
 * replaces the content frame with a DisplayNotificationFragment that carries them, adding the
 * change to the back stack. The adapter keeps the list it is given by reference and reads it at
 * every bind and tap.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.DBManager;
import alrovex.microvistatech.com.alrovex.NotificationTable;
import alrovex.microvistatech.com.alrovex.R;
import alrovex.microvistatech.com.alrovex.fragments.DisplayNotificationFragment;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    private ArrayList<NotificationTable> notificationTablesList;
    private DBManager dbManager;

    public NotificationAdapter(Context context, ArrayList<NotificationTable> notificationTablesList) {

        this.context = context;
        this.notificationTablesList = notificationTablesList;
        dbManager = new DBManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_title_notification.setText(notificationTablesList.get(position).getNotification_title());

        // Html.fromHtml turns tags in the description into styled text rather than showing them
        // literally.
        holder.tv_dec_notification.setText(Html.fromHtml(notificationTablesList.get(position).getNotification_description()));

        // Types are matched exactly and case-sensitively against three values; any other type
        // leaves the row's drawable as it was.
        if (notificationTablesList.get(position).getNotification_type().equals("Custom")) {
            holder.tv_notification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_turn_notifications_on_button, 0, 0, 0);
        } else if (notificationTablesList.get(position).getNotification_type().equals("Event")) {
            holder.tv_notification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_events, 0, 0, 0);
        } else if (notificationTablesList.get(position).getNotification_type().equals("News")) {
            holder.tv_notification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_newspaper, 0, 0, 0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context must be an AppCompatActivity for this cast to succeed.
                FragmentTransaction transaction = ((AppCompatActivity) view.getContext())
                        .getSupportFragmentManager().beginTransaction();

                // The receiving fragment gets each value only under these exact keys, including
                // the capital D of "Description".
                Bundle bundle = new Bundle();
                bundle.putString("type", notificationTablesList.get(position).getNotification_type());
                bundle.putString("event_id", notificationTablesList.get(position).getNotification_event_id());
                bundle.putString("title", notificationTablesList.get(position).getNotification_title());
                bundle.putString("text", notificationTablesList.get(position).getNotification_text());
                bundle.putString("Description", notificationTablesList.get(position).getNotification_description());
                bundle.putString("fileName", notificationTablesList.get(position).getNotification_fileName());
                bundle.putString("filePath", notificationTablesList.get(position).getNotification_filePath());
                Fragment fragment = new DisplayNotificationFragment();
                fragment.setArguments(bundle);
                // Added to the back stack so that Back returns to this list instead of leaving the
                // screen.
                transaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationTablesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_notification;
        private TextView tv_title_notification;
        private TextView tv_dec_notification;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_notification = itemView.findViewById(R.id.tv_notification);
            tv_title_notification = itemView.findViewById(R.id.tv_title_notification);
            tv_dec_notification = itemView.findViewById(R.id.tv_dec_notification);
        }
    }
}
