/*
 * Shows one notification, picking its card from the "type" argument: an event fetched from a web
 * service by id, a news bulletin PDF that can be downloaded into a "CMA Ahmedabad" folder on
 * external storage, or a custom title with an HTML description. onCreateView binds the views of
 * all three cards, and onViewCreated chooses the card and wires its buttons. Event data flows
 * through GetEventById into the shared downloadUrl and downloadFileName fields. The Event PDF
 * button, Downloader and showPdf then read those fields, so the fetch must finish before a
 * download can name its file. Bulletin downloads go through DownloaderNewsBulletin, which saves
 * the server's length in shared preferences so that a shorter file found later is deleted as
 * incomplete.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.DonutProgress;

import alrovex.microvistatech.com.alrovex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the argument "type" and then, depending on it, "event_id", or "title", "filePath" and
 * "fileName", or "title" and "Description".
 */
public class DisplayNotificationFragment extends Fragment {

    /**
     * Views of the three cards, all assigned in onCreateView, so onViewCreated and the tasks may
     * use them only after it has run.
     */
    private TextView tv_main_header, tv_new_list_title, txt_title_custom, txt_description_custom, txt_PDF_Title_custom,
            txt_title, txt_date, txt_venue, txt_Faculty, txt_Fees, txt_CEPHours, txt_Description, txt_PDF_Title;
    /**
     * Bulletin download icon and its downloaded-state twin; after set-up exactly one is visible,
     * and neither is visible while a download runs or when the file name resolves outside the
     * folder.
     */
    public ImageView download_news_list, download_news_list_complated;
    private ImageView imageButton_PDF, imageButton_PDF_custom;
    private CardView card_event_details, card_news_bulletin, card_custom;
    /**
     * One progress ring, shared by the event fetch and the bulletin download.
     */
    private DonutProgress donutProgress;
    /**
     * Attachment URL of the loaded event; it stays empty until GetEventById finds data, and
     * Downloader reads it.
     */
    private String downloadUrl = "";
    /**
     * Everything from the URL's last slash onward, leading slash included, e.g. "/a.pdf"; it stays
     * empty until an event loads.
     */
    private String downloadFileName = "";

    /**
     * Set by the Event PDF button just before Downloader runs, and Downloader writes into file;
     * the News case uses locals of the same names instead.
     */
    File folder, file;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_display_notification, container, false);

        donutProgress = view.findViewById(R.id.donut_progress);

        //Custom
        card_custom = view.findViewById(R.id.card_custom);
        txt_title_custom = view.findViewById(R.id.txt_title_custom);
        txt_description_custom = view.findViewById(R.id.txt_description_custom);
        txt_PDF_Title_custom = view.findViewById(R.id.txt_PDF_Title_custom);
        imageButton_PDF_custom = view.findViewById(R.id.imageButton_PDF_custom);


        //NewsBulletin
        card_news_bulletin = view.findViewById(R.id.card_news_bulletin);
        tv_new_list_title = view.findViewById(R.id.tv_new_list_title);
        download_news_list = view.findViewById(R.id.download_news_list);
        download_news_list_complated = view.findViewById(R.id.download_news_list_complated);

        //EventDetails
        card_event_details = view.findViewById(R.id.card_event_details);
        tv_main_header = view.findViewById(R.id.tv_main_header);
        txt_title = view.findViewById(R.id.txt_title);
        txt_date = view.findViewById(R.id.txt_date);
        txt_venue = view.findViewById(R.id.txt_venue);
        txt_Faculty = view.findViewById(R.id.txt_Faculty);
        txt_Fees = view.findViewById(R.id.txt_Fees);
        txt_CEPHours = view.findViewById(R.id.txt_CEPHours);
        txt_Description = view.findViewById(R.id.txt_Description);
        txt_PDF_Title = view.findViewById(R.id.txt_PDF_Title);
        imageButton_PDF = view.findViewById(R.id.imageButton_PDF);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared first, so missing arguments or a type that matches no case leave the header
        // blank.
        tv_main_header.setText("");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // requireNonNull throws NullPointerException when the arguments have no "type"; a
            // value that matches no case leaves every card at its layout default.
            switch (Objects.requireNonNull(bundle.getString("type"))) {
                case "Event":

                    // Attached before the event loads. A tap before GetEventById finishes sees an
                    // empty downloadFileName, so file is the folder itself and isInFolder rejects
                    // it with the toast.
                    imageButton_PDF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When the storage permission is denied, this tap only requests it,
                            // with request code 123, and downloads nothing.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                            } else {
                                String ExternalStorageDirectoryPath = Environment
                                        .getExternalStorageDirectory()
                                        .toString();

                                folder = new File(ExternalStorageDirectoryPath, "CMA Ahmedabad");
                                // mkdir's result is ignored; for a folder that already exists it
                                // simply returns false.
                                folder.mkdir();
                                file = new File(folder, downloadFileName);
                                // Rejects a name that resolves outside the folder, such as
                                // "/../x.pdf", and an empty name, which resolves to the folder
                                // itself.
                                if (!isInFolder(folder, file)) {
                                    Toast.makeText(getActivity(), "Download Fail Please Contact Admin", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // An existing file is opened as is. Event downloads record no
                                // length; a failed one deletes its partial file.
                                if (file.exists()) {
                                    showPdf(downloadFileName);
                                } else {
                                    Downloader downloadFile = new Downloader();
                                    downloadFile.execute();
                                }
                            }
                        }
                    });

                    tv_main_header.setText("Notification Details");
                    card_news_bulletin.setVisibility(View.GONE);
                    card_custom.setVisibility(View.GONE);
                    String event_id = bundle.getString("event_id");
                    // The fetch runs asynchronously; only its onPostExecute makes the event card
                    // visible once data arrives.
                    new GetEventById(event_id).execute();

                    break;
                case "News": {

                    tv_main_header.setText("Notification Details");
                    card_news_bulletin.setVisibility(View.VISIBLE);
                    card_event_details.setVisibility(View.GONE);
                    card_custom.setVisibility(View.GONE);

                    tv_new_list_title.setText(bundle.getString("title"));

                    // filePath is the source URL handed to DownloaderNewsBulletin; fileName names
                    // the local file inside the folder.
                    String filePath = bundle.getString("filePath");
                    String fileName = bundle.getString("fileName");

                    String ExternalStorageDirectoryPath = Environment
                            .getExternalStorageDirectory()
                            .toString();

                    // These locals shadow the fields, and the listeners below capture them.
                    File folder = new File(ExternalStorageDirectoryPath, "CMA Ahmedabad");
                    folder.mkdir();
                    File file = new File(folder, fileName);

                    // A name that resolves outside the folder hides both icons and ends set-up, so
                    // nothing can be downloaded or opened.
                    if (!isInFolder(folder, file)) {
                        download_news_list.setVisibility(View.GONE);
                        download_news_list_complated.setVisibility(View.GONE);
                        break;
                    }

                    // A file shorter than the size recorded at download time is incomplete
                    if (file.exists()) {
                        SharedPreferences sharedPref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        // The stored value is the Content-Length seen when the download started.
                        // The default 0, or a stored -1 for an unknown length, is never above the
                        // file length, so such files are kept. E.g. a stored 102400 with 51200
                        // bytes on disk deletes the file.
                        int lengthFile = sharedPref.getInt(file.getName(), 0);
                        if (file.length() < lengthFile) {
                            file.delete();
                        }
                    }
                    Log.e("File_name", fileName);
                    // Checked again because the step above may have just deleted the file.
                    if (file.exists()) {
                        donutProgress.setProgress(8);
                        download_news_list.setVisibility(View.GONE);
                        download_news_list_complated.setVisibility(View.VISIBLE);

                        download_news_list_complated.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPdf(fileName);
                            }
                        });

                        // The title opens the file too, but only when the file was already present
                        // at set-up.
                        tv_new_list_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPdf(fileName);
                            }
                        });

                    } else {
                        download_news_list_complated.setVisibility(View.GONE);
                        download_news_list.setVisibility(View.VISIBLE);
                        donutProgress.setProgress(8);
                        download_news_list.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("File_name", fileName);
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                                } else {
                                    // Receives the views and the File directly, so the task
                                    // updates this card without reading the fragment's fields.
                                    DownloaderNewsBulletin downloadRealPdf = new DownloaderNewsBulletin(donutProgress, download_news_list, download_news_list_complated, tv_new_list_title, fileName, filePath, file);
                                    downloadRealPdf.execute();
                                }
                            }
                        });
                    }
                    break;
                }
                case "Custom": {

                    tv_main_header.setText("Notification Details");
                    card_event_details.setVisibility(View.GONE);
                    card_news_bulletin.setVisibility(View.GONE);
                    card_custom.setVisibility(View.VISIBLE);

                    txt_title_custom.setText(bundle.getString("title"));
                    // Html.fromHtml renders the description's markup into styled text.
                    txt_description_custom.setText(Html.fromHtml(bundle.getString("Description")));


                }
                break;

            }
        }
    }


    /**
     * Fetches one event by id on a worker thread and fills the event card on the UI thread; items
     * and isDataFound carry the result from one step to the other.
     */
    private class GetEventById extends AsyncTask<Void, Integer, Void> {
        private String event_id;
        private JSONArray items;
        private boolean isDataFound = false;

        public GetEventById(String event_id) {
            this.event_id = event_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setMax(100);
            donutProgress.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            donutProgress.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                OkHttpClient client = new OkHttpClient();
                // The id is appended to a base URL from resources, and an AppKey header goes with
                // the GET.
                Request request = new Request.Builder()
                        .url(getString(R.string.url_retrive_event_details_by_id) + event_id)
                        .get()
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .build();
                // A blocking call, which is allowed here because doInBackground runs off the main
                // thread.
                Response response = client.newCall(request).execute();
                String resData = response.body().string();


                JSONObject jsonObject = new JSONObject(resData);

                // "Data" is first read as text, so the server's "Data Not Found" marker can be
                // told apart; any other value is parsed as a JSON array, and a parse error leaves
                // items null.
                String Data = jsonObject.getString("Data");
                if (Data.equals("Data Not Found")) {
                    isDataFound = false;
                } else {
                    isDataFound = true;
                    items = jsonObject.getJSONArray("Data");
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen left before the task ended has no activity to show its result or toast on.
            if (getActivity() == null)
                return;
            try {
                // Only the first array element is shown; an empty array leaves the card unchanged
                // and shows no toast.
                if (items != null && isDataFound) {
                    if (items.length() > 0) {

                        txt_title.setText(items.getJSONObject(0).getString("Title"));
                        txt_date.setText(items.getJSONObject(0).getString("Date"));
                        txt_venue.setText(items.getJSONObject(0).getString("Venue"));
                        txt_Faculty.setText(items.getJSONObject(0).getString("Faculty"));
                        txt_Fees.setText(items.getJSONObject(0).getString("Fees"));
                        txt_CEPHours.setText(items.getJSONObject(0).getString("CEPHours"));
                        txt_Description.setText(Html.fromHtml(items.getJSONObject(0).getString("Description")));
                        downloadUrl = items.getJSONObject(0).getString("Attachment");
                        downloadFileName = downloadUrl.substring(Math.max(downloadUrl.lastIndexOf('/'), 0), downloadUrl.length());
                        // The button is made clickable only when the attachment URL is non-empty.
                        if (downloadUrl.length() > 0) {
                            imageButton_PDF.setClickable(true);
                        }
                        txt_PDF_Title.setText(downloadFileName);
                        card_event_details.setVisibility(View.VISIBLE);
                    }

                } else {
                    card_event_details.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "No data Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                card_event_details.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No data Found", Toast.LENGTH_SHORT).show();
            }


        }

    }


    /**
     * Downloads the event attachment from the shared downloadUrl into the shared file, then opens
     * it; the Event PDF button must set file and GetEventById must set the URL before execute.
     */
    public class Downloader extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;
        private boolean isDownloaded = true;
        private String errorMsg = "Download Fail Please Contact Admin";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Downloading : " + downloadFileName + "...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception ex) {

            }

        }

        @Override
        protected Void doInBackground(Void... strings) {

            try {
                // Only spaces are percent-encoded; every other character goes into the URL as
                // given.
                URL url = new URL(downloadUrl.replace(" ", "%20"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream input = conn.getInputStream();
                // FileOutputStream truncates any existing content, so a file that already exists
                // is overwritten.
                file.createNewFile();
                FileOutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                int count;

                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
                while ((count = input.read(data)) > 0) {
                    // writing data to file
                    output.write(data, 0, count);
                }
                output.close();

            } catch (FileNotFoundException ex) {
                isDownloaded = false;
                errorMsg = downloadFileName + " File not Found.";
            } catch (Exception ex) {
                isDownloaded = false;
                errorMsg = downloadFileName + " File Download Fail Please Contact Admin.";
                // A partial file would be opened as complete on the next tap.
                file.delete();
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen left before the task ended has no activity to show its result or toast on.
            if (getActivity() == null)
                return;
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // On success the file opens under the same name that showPdf resolves inside the
            // folder.
            if (isDownloaded) {
                showPdf(downloadFileName);
            } else {
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /*Bulletin News list download pdf via Progress*/
    public class DownloaderNewsBulletin extends AsyncTask<Void, Integer, Void> {

        /**
         * Starts true and is cleared by either catch; onPostExecute uses it to choose between
         * showing the downloaded icon and restoring the download icon.
         */
        private boolean isDownloaded = true;
        private String errorMsg = "Download Fail Please Contact Admin";
        private String downloadFileName1 = "";
        private String downloadUrl1 = "";
        private File file1;
        private DonutProgress progressBar;
        private ImageView download_news_list, download_news_list_complated;
        TextView tv_new_list_title;

        /**
         * Takes every view and value it uses, so it reads none of the fragment's fields;
         * downloadUrl1 is the source and file1 the target.
         */
        public DownloaderNewsBulletin(DonutProgress pb, ImageView download_news_list_ic, ImageView download_news_list_complated_ic, TextView tv_new_list_title, String downloadFileName1, String downloadUrl1, File file1) {
            this.progressBar = pb;
            this.download_news_list = download_news_list_ic;
            this.download_news_list_complated = download_news_list_complated_ic;
            this.tv_new_list_title = tv_new_list_title;
            this.downloadFileName1 = downloadFileName1;
            this.downloadUrl1 = downloadUrl1;
            this.file1 = file1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            download_news_list.setVisibility(View.GONE);
            download_news_list_complated.setVisibility(View.GONE);
            // Title taps are blocked while writing, so the partial file is not opened.
            tv_new_list_title.setClickable(false);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {

                URL url = new URL(downloadUrl1.replace(" ", "%20"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getting file length
                int lengthOfFile = conn.getContentLength();
                InputStream input = conn.getInputStream();

                // The length is saved under the file name before any bytes are written, so a copy
                // that stops midway leaves a shorter file, which the next set-up of this card
                // deletes. If the fragment has detached, getActivity returns null here, and the
                // exception is caught below as a failed download.
                SharedPreferences sharedPref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(file1.getName(), lengthOfFile).apply();

                file1.createNewFile();
                FileOutputStream output = new FileOutputStream(file1);
                byte data[] = new byte[1024];
                // total is long so that total*100 cannot overflow int for files above about 21 MB;
                // e.g. 51200 of 102400 bytes publishes 50.
                long total = 0;
                int count;

                while ((count = input.read(data)) > 0) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called; an unknown length (-1) shows none
                    if (lengthOfFile > 0)
                        publishProgress((int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.close();
            } catch (FileNotFoundException ex) {
                isDownloaded = false;
                errorMsg = downloadFileName1 + " File not Found.";
            } catch (Exception ex) {
                isDownloaded = false;
                errorMsg = downloadFileName1 + " File Download Fail Please Contact Admin.";
                // Removes the partial file; the saved length stays in preferences.
                file1.delete();
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen left before the task ended has no activity to show its result or toast on.
            if (getActivity() == null)
                return;
            progressBar.setVisibility(View.GONE);
            tv_new_list_title.setClickable(true);

            if (isDownloaded) {
                download_news_list.setVisibility(View.GONE);
                download_news_list_complated.setVisibility(View.VISIBLE);
                tv_new_list_title.setClickable(true);
                // A new listener opens the just-written file by its name.
                tv_new_list_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPdf(downloadFileName1);
                    }
                });
            } else {
                // On failure the download icon comes back, with its earlier listener still
                // attached, so a tap retries.
                download_news_list.setVisibility(View.VISIBLE);
                download_news_list_complated.setVisibility(View.GONE);
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
     * base makes the folder itself fail, and it makes a sibling such as "../CMA Ahmedabad2/x" fail
     * as well. An IOException from either lookup counts as outside.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a file named relative to the external "CMA Ahmedabad" folder in a PDF viewer that the
     * user picks; callers pass downloadFileName, fileName or downloadFileName1.
     */
    public void showPdf(String file) {
        try {

            // Plain concatenation turns a leading slash, as in "/a.pdf", into a double slash,
            // which File normalizes to a single one.
            File pdfFile = new File(Environment.getExternalStorageDirectory() + "/CMA Ahmedabad/" + file);

            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            Uri pdfUri;

            // From Android N, passing a file URI to another app raises FileUriExposedException, so
            // a content URI from the FileProvider with this authority is used and read access is
            // granted.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pdfUri = FileProvider.getUriForFile(getActivity(), "alrovex.microvistatech.com.alrovex.provider", pdfFile);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                pdfUri = Uri.fromFile(pdfFile);
            }

            intent1.setDataAndType(pdfUri, "application/pdf");
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent2 = Intent.createChooser(intent1, "Open With");

            // Resolves the plain view intent, not the chooser, to learn whether any installed app
            // handles PDFs.
            if (intent1.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent2);
            } else {
                Toast.makeText(getActivity(), "No application on your device to show pdf", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure, including one from FileProvider, is only logged, and nothing is shown
            // to the user.
            e.printStackTrace();
        }
    }
}
