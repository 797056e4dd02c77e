/*
 * Shows a list of events fetched from a web service for the category saved in the "ReferencedId"
 * preferences, and can also pop up a message passed in through the fragment arguments.
 * onViewCreated starts GetEventList. That task shows a blocking progress dialog, then downloads
 * and parses the JSON on a background thread into eventBeansList. Back on the main thread, it
 * hands that list to an EventAdaptor on the RecyclerView bound in onCreateView, which always runs
 * before onViewCreated.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;
import alrovex.microvistatech.com.alrovex.adapter.EventAdaptor;
import alrovex.microvistatech.com.alrovex.adapter.EventBean;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCEPFragment extends Fragment {
    private RecyclerView rv_listView_event;

    /**
     * Replaced with a fresh list at the start of each download and handed to the adapter only in
     * onPostExecute.
     */
    private ArrayList<EventBean> eventBeansList;
    private EventAdaptor adapterEvent = null;
    /**
     * title and description are overwritten from the arguments bundle only when one is present.
     */
    String description = "", title = "", url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_cep, container, false);

        rv_listView_event = view.findViewById(R.id.rv_listView_event);





        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Events");
        // execute() runs onPreExecute at once on this thread, so the loading dialog is already up
        // before the arguments are checked below; the download continues in the background while
        // any alert is shown.
        new GetEventList().execute();
        Bundle bundle = this.getArguments();

        // Arguments are optional; with none, only the event list appears. A missing key yields
        // null, giving an alert with no title or message.
        if (bundle != null) {

            description = bundle.getString("Description");
            title = bundle.getString("title");

            AlertDialog.Builder builder;
            // From API 21 the platform Material alert theme is applied; older devices get the
            // default AlertDialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setTitle(title)
                    .setMessage(description)
                    .setPositiveButton("IGNORE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .show();

        }


    }
    private class GetEventList extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Loading...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Created before the try, so an exception partway through parsing still leaves the
            // entries read so far.
            eventBeansList = new ArrayList<>();
            try {
                OkHttpClient client = new OkHttpClient();
                SharedPreferences PostReferenceIdShared = getActivity().getSharedPreferences("ReferencedId",
                        Context.MODE_PRIVATE);
                // With the empty default, nothing is appended and the request goes to the bare
                // resource URL.
                String Category = PostReferenceIdShared.getString("Category", "");
                Request request = new Request.Builder()
                        .url(getString(R.string.url_get_events_deatils_by_category)+Category)
                        .get()
                        .addHeader("AppKey",
                                "YOUR_APP_KEY")
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // A JSON object holding a "Data" array is expected; a malformed body or a missing
                // key throws into the catch below.
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);

                JSONArray data = jsonObject.getJSONArray("Data");

                for (int i = 0; i < data.length(); i++) {
                    final JSONObject c = data.getJSONObject(i);

                    // Id is the 1-based position in the response, not a server value: three
                    // entries get "1", "2" and "3".
                    String Id = String.valueOf(i + 1);
                    // getString throws when a key is absent, which ends the loop; if the second
                    // entry is missing a key, only the first bean is kept.
                    String EventID = c.getString("EventID");
                    String Title = c.getString("Title");
                    String Venue = c.getString("Venue");
                    String EventDate = c.getString("Date");
                    String Description = c.getString("Description");
                    String Fees = c.getString("Fees");
                    String CEPHours = c.getString("CEPHours");
                    String UserID = c.getString("UserID");
                    String EventCategory = c.getString("Category");
                    String Faculty = c.getString("Faculty");
                    String Attachment = c.getString("Attachment");
                    String SendNotification = c.getString("SendNotification");


                    eventBeansList.add(new EventBean(Id, EventID, Title, Venue, EventDate, Description, Fees, CEPHours, UserID, EventCategory, Faculty, Attachment, SendNotification));
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Inside the try: dismissing a dialog whose activity was destroyed throws.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                super.onPostExecute(aVoid);



                // Runs on the main thread after doInBackground returns, so the RecyclerView may be
                // touched here; an empty list gives an empty screen.
                adapterEvent = new EventAdaptor(getActivity(), eventBeansList);
                rv_listView_event.setHasFixedSize(true);
                // use a linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                rv_listView_event.setLayoutManager(mLayoutManager);
                rv_listView_event.setAdapter(adapterEvent);

            } catch (Exception e) {
            }
        }
    }


}
