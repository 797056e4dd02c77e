/*
 * Downloads the newsletter catalogue over HTTP and shows it grouped by financial year.
 * onViewCreated starts GetNewsBulletin, an AsyncTask. Its onPreExecute shows a blocking progress
 * dialog on the UI thread. doInBackground fetches and parses the JSON into NewsYearBean objects,
 * each holding its own list of NewsItemsBean, and onPostExecute closes the dialog and binds the
 * result to the RecyclerView. The fragment fields newsYearBeans and newsItemsBeans carry the data
 * from the background step to the UI step.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;
import alrovex.microvistatech.com.alrovex.adapter.NewsItemsBean;
import alrovex.microvistatech.com.alrovex.adapter.NewsYearAdapter;
import alrovex.microvistatech.com.alrovex.adapter.NewsYearBean;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsBulletinFragment extends Fragment {

    private RecyclerView rv_listView_news_finance_year;
    private ArrayList<NewsYearBean> newsYearBeans;
    /**
     * Stays null until onPostExecute builds it from the finished download.
     */
    private NewsYearAdapter adapterNewsYear = null;
    private ArrayList<NewsItemsBean> newsItemsBeans;

    public NewsBulletinFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_news_bulletin, container, false);
        rv_listView_news_finance_year = view.findViewById(R.id.rv_listView_news_finance_year);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Started here, after onCreateView has set the RecyclerView field, because onPostExecute
        // writes to that field.
        new GetNewsBulletin().execute();
    }


    private class GetNewsBulletin extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());

            // Showing is wrapped so that a failure to show the dialog does not stop the task from
            // running.
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Loading...");
                    // Not cancelable, so a back press or an outside tap does not close the dialog
                    // while the download runs.
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reset at the start of each run. If parsing throws partway, the catch below leaves
            // the years parsed so far in this list, and they are still shown.
            newsYearBeans = new ArrayList<>();

            String result = "";
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(getString(R.string.url_new_letter_buttetin_details)).get()
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .build();
                result = client.newCall(request).execute().body().string();

                JSONObject object = new JSONObject(result);
                // Expects a top-level object whose "Data" array holds one object per year. A
                // missing key or a non-array value throws JSONException, which leaves the list
                // empty.
                JSONArray jsonArray = object.getJSONArray("Data");

                for (int s = 0; s < jsonArray.length(); s++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(s);

                    String financialYear = jsonObject.getString("FinancialYear");

                    // Read as a string and parsed again, so the field may arrive either as a
                    // nested array or as a string holding the array's text.
                    String wircNewsLettersItems = jsonObject.getString("WIRCNewsLettersItems");

                    JSONArray newsItemJsonArray = new JSONArray(wircNewsLettersItems);
                    // A fresh list per year is needed, because reusing one would leave every
                    // NewsYearBean pointing at the same items. For example, years with 3 items and
                    // 0 items give two beans, the second holding an empty list.
                    newsItemsBeans = new ArrayList<>();

                    for (int d = 0; d < newsItemJsonArray.length(); d++){
                        JSONObject jsonObjectNewsItems = newsItemJsonArray.getJSONObject(d);

                        String newsTitle = jsonObjectNewsItems.getString("NewsTitle");
                        String fileName = jsonObjectNewsItems.getString("FileName");
                        String filePath = jsonObjectNewsItems.getString("FilePath");
                        String uploadDate = jsonObjectNewsItems.getString("UploadDate");

                        newsItemsBeans.add(new NewsItemsBean(newsTitle, fileName, filePath, uploadDate));
                    }

                    newsYearBeans.add(new NewsYearBean(financialYear, newsItemsBeans));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Dismissed first so the dialog never outlives the task, even if setting up the
                // list below throws; inside the try, as dismissing one whose activity was
                // destroyed throws.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                super.onPostExecute(result);
                // Runs on the UI thread, so touching the RecyclerView here is allowed.
                adapterNewsYear = new NewsYearAdapter(newsYearBeans, getActivity());
                rv_listView_news_finance_year.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rv_listView_news_finance_year.setLayoutManager(layoutManager);
                rv_listView_news_finance_year.setAdapter(adapterNewsYear);
            } catch (Exception e) {

            }
        }
    }
}
