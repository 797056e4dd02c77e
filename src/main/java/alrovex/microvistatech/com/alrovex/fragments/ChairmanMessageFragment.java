/*
 * Fetches a message over HTTP and shows it as HTML in a WebView. onViewCreated starts an AsyncTask
 * whose onPreExecute shows a blocking progress dialog. Its doInBackground requests the URL kept in
 * string resources, sending an AppKey header, and parses the "Data" array from the JSON reply.
 * Then onPostExecute, on the main thread, dismisses the dialog and loads the first element's
 * "Description" into a page template, or shows an error toast when no array was parsed. The dialog
 * and the WebView are fragment fields that the task shares.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import alrovex.microvistatech.com.alrovex.R;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChairmanMessageFragment extends Fragment {
    private ProgressDialog pDialog;
    private WebView webView;

    public ChairmanMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_chairman_message, container, false);

        webView = view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so any script inside the fetched Description runs when the page
        // loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The task starts only once the view exists, because onPostExecute writes into webView.
        new GetData().execute();
    }

    private class GetData extends AsyncTask<Void, Void, Void> {
        String Data;
        JSONArray version_data;
        JSONObject version_data_new;
        String Status;
        String UserId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Loading...");
                    // The dialog is not cancelable, so back can't dismiss it while the request is
                    // pending.
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any failure, whether network, a non-JSON body or a missing "Data" key, is caught
            // here and leaves version_data null. onPostExecute treats that null as the error case.
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(getString(R.string.url_chairman_message))
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .get()
                        .build();

                // execute() blocks until the reply arrives, which is acceptable because
                // doInBackground runs off the main thread.
                okhttp3.Response response = client.newCall(request).execute();
                String result = response.body().string();

                JSONObject jobject = new JSONObject(result);

                version_data = jobject.getJSONArray("Data");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                // The dialog is dismissed before either branch runs, so it closes on success and
                // on failure.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                if (version_data != null) {
                    String mimeType = "text/html";
                    String encoding = "UTF-8";
                    String htmlData = "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body class=\"textAlign\">%s"
                            + "</body></HTML>";
                    // Only the first element's Description is shown. An empty array makes
                    // getJSONObject(0) throw, which falls into the catch below.
                    htmlData = String.format(Locale.US, htmlData, version_data.getJSONObject(0).getString("Description"));

                    // With the assets base URL, the template's relative style.css loads from the
                    // app's assets folder.
                    webView.loadDataWithBaseURL("file:///android_asset/", htmlData, mimeType, encoding, null);


                } else {
                    Toast.makeText(getActivity(), "Error to get data. Please Contact Admin.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A screen left before the answer came has no activity to toast on.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Error to get data. Please Contact Admin.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
