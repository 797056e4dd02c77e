/*
 * Once the view exists, fetches the album list from url_photo_gallery on a background AsyncTask.
 * Each entry of the JSON "Data" array becomes a PhotoBean, and the RecyclerView is then filled
 * with a PhotoGalleryAdaptor. A progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute. The photoBeans field is shared: the worker thread replaces and fills it, and
 * afterwards the main thread hands it to the adapter.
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
import alrovex.microvistatech.com.alrovex.adapter.PhotoBean;
import alrovex.microvistatech.com.alrovex.adapter.PhotoGalleryAdaptor;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the photo albums and shows one row per album with its first image.
 */
public class PhotoFragment extends Fragment {

    private RecyclerView rv_photo_gallery;
    private ArrayList<PhotoBean> photoBeans;

    public PhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        // Kept in a field because the task's onPostExecute, which runs after the download, sets
        // the layout manager and adapter on this view.
        rv_photo_gallery = view.findViewById(R.id.rv_photo_gallery);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started in onViewCreated, after onCreateView has assigned rv_photo_gallery. Each new
        // view of this fragment starts a new download.
        new GetPhotoGallery().execute();
    }

    private class GetPhotoGallery extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The try stops an exception thrown while setting up or showing the dialog from ending
            // onPreExecute, so the download still runs.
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
            // A fresh list on every run. A failed request therefore leaves an empty list, not the
            // previous albums, and the adapter shows no rows.
            photoBeans = new ArrayList<>();
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(getString(R.string.url_photo_gallery)).get()
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .build();
                // execute() blocks this worker thread until the response arrives. A network error,
                // or a null body, throws here and lands in the catch below.
                String result = client.newCall(request).execute().body().string();

                JSONArray jsonArray = new JSONObject(result).getJSONArray("Data");
                // The loop stops at the first entry that fails to parse, and entries already added
                // stay in the list. For example, if entry 3 lacks "AlbumImages", albums 0 to 2 are
                // still shown.
                for (int s = 0; s < jsonArray.length(); s++) {
                    JSONObject album = jsonArray.getJSONObject(s);
                    photoBeans.add(new PhotoBean(album.getString("AlbumID"), album.getString("AlbumName"),
                            album.getString("UploadDate"), album.getJSONArray("AlbumImages")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Dismissed before the list is built, and only if the dialog is still showing.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                super.onPostExecute(result);
                // Runs on the main thread after doInBackground has returned, so photoBeans is
                // complete at this point.
                rv_photo_gallery.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_photo_gallery.setAdapter(new PhotoGalleryAdaptor(getActivity(), photoBeans, false));
            } catch (Exception e) {

            }
        }
    }
}
