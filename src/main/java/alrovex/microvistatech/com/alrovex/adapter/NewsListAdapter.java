/*
 * Lists news entries that each point to a remote file, marks whether a local copy already exists,
 * and on tap either opens that copy in a PDF viewer or downloads it with a progress ring.
 * onBindViewHolder looks in a fixed folder under external storage, deletes any copy shorter than
 * the length recorded in SharedPreferences, and picks the row icon. The click handler first needs
 * the storage write permission, then writes the tapped row's target into adapter fields and either
 * calls showPdf or starts a Downloader, which copies those fields when it is made. Downloader
 * records the expected length, streams the file, reports progress and resets the row's icons.
 * writeLog appends messages and stack traces to a log file in the same folder.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import alrovex.microvistatech.com.alrovex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Kept by reference; getItemCount and each bind read it directly.
     */
    private ArrayList<NewsItemsBean> newsItemsBeans;
    /**
     * Must be an Activity: the click handler casts it to request the permission, and showPdf
     * starts the viewer from it.
     */
    private Context context;
    /**
     * These, with folder and file, hold the target of the last tapped row; each Downloader copies
     * them when it is made, so a second tap before a download ends starts its own download.
     */
    private String downloadUrl = "", downloadFileName = "";
    File folder, file;
    /**
     * Set as the intent type, so only apps that accept PDFs are offered.
     */
    private static final String PDF_MIME_TYPE = "application/pdf";


    public NewsListAdapter(ArrayList<NewsItemsBean> newsItemsBeans, Context context) {
        this.newsItemsBeans = newsItemsBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The bind-time check uses local variables, so it leaves the adapter's download target
        // fields untouched.
        String fileName = newsItemsBeans.get(position).getFileName();

        viewHolder.tv_new_list_title.setText(newsItemsBeans.get(position).getNewsTitle());
        // Builds the same external-storage path that the click handler and showPdf use; mkdir
        // creates just this one folder level and its result is ignored.
        String root = Environment.getExternalStorageDirectory().toString();
        File folder = new File(root, "CMA Ahmedabad");
        folder.mkdir();
        File file = new File(folder, fileName);
        // Canonical-path check so that a file name holding path segments such as "../" cannot make
        // the delete below reach outside the folder.
        if (file.exists() && isInsideFolder(folder, file)) {
            // A file shorter than the recorded content length is an incomplete download
            SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // Defaults to 0 when no length was recorded, and an unknown length is stored as -1, so
            // in both cases the file is kept. Example: recorded 2048, file holds 1024 bytes, so
            // the file is deleted and the row shows the download icon.
            int savedInt = sharedPref.getInt(file.getName(), 0);
            if (file.length() < savedInt)
                file.delete();
        }
        Log.e("File_name", fileName);
        // Checked again because the block above may have just deleted the file.
        if (file.exists()) {
            viewHolder.donut_progress.setProgress(8);
            viewHolder.download_news_list.setVisibility(View.GONE);
            viewHolder.download_news_list_complated.setVisibility(View.VISIBLE);
        } else {
            viewHolder.download_news_list_complated.setVisibility(View.GONE);
            viewHolder.download_news_list.setVisibility(View.VISIBLE);
            viewHolder.donut_progress.setProgress(8);
        }
        // The listener is replaced on every bind, so a recycled row acts on the position it was
        // last bound to.
        viewHolder.ll_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("File_name", downloadFileName);

                // The tap that triggers the request does nothing else, so the user must tap again
                // after granting.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // if permissions are not provided then request permission
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                } else {
                    // Must be set before the Downloader is created below, because it takes its
                    // target from these fields at construction.
                    downloadUrl = newsItemsBeans.get(position).getFilePath();
                    downloadFileName = newsItemsBeans.get(position).getFileName();
                    viewHolder.tv_new_list_title.setText(newsItemsBeans.get(position).getNewsTitle());
                    String root = Environment.getExternalStorageDirectory().toString();
                    NewsListAdapter.this.folder = new File(root, "CMA Ahmedabad");
                    NewsListAdapter.this.folder.mkdir();
                    NewsListAdapter.this.file = new File(NewsListAdapter.this.folder, downloadFileName);
                    Log.e("File_name", downloadFileName);
                    // A file that exists but resolves outside the folder is not opened; it goes to
                    // the Downloader, whose own folder check fails and shows the error toast.
                    if (NewsListAdapter.this.file.exists() && isInsideFolder(NewsListAdapter.this.folder, NewsListAdapter.this.file)) {
                        writeLog(" inside file open :", null);
                        showPdf(downloadFileName);
                    } else {
                        // Passes this row's views so progress and icons update on the tapped row;
                        // execute() queues tasks on AsyncTask's serial executor, so several taps
                        // download one after another.
                        new Downloader(viewHolder.donut_progress, viewHolder.download_news_list, viewHolder.download_news_list_complated, viewHolder.ll_events).execute();
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return newsItemsBeans.size();
    }

    /**
     * Reacts only to request code 123, the code the click handler sends; a grant does nothing
     * more, and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checking whether user granted the permission or not.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted
            } else {
                Toast.makeText(context, "Permission required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the row views once per inflated row so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_events;
        private TextView tv_new_list_title;
        public DonutProgress donut_progress;
        public ImageView download_news_list;
        public ImageView download_news_list_complated;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_events = itemView.findViewById(R.id.ll_events);
            tv_new_list_title = itemView.findViewById(R.id.tv_new_list_title);
            donut_progress = itemView.findViewById(R.id.donut_progress);
            download_news_list = itemView.findViewById(R.id.download_news_list);
            download_news_list_complated = itemView.findViewById(R.id.download_news_list_complated);
        }
    }

    /**
     * Rebuilds the path from the file name alone, matching the folder used when binding and
     * downloading.
     */
    public void showPdf(String fileName) {
        try {

            File file = new File(Environment.getExternalStorageDirectory() + "/CMA Ahmedabad/" + fileName);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri pdfUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws if no provider has this authority or the file lies outside
                // its configured paths; the catch below then logs it.
                pdfUri = FileProvider.getUriForFile(context, "alrovex.microvistatech.com.alrovex.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                pdfUri = Uri.fromFile(file);
            }

            intent.setDataAndType(pdfUri, PDF_MIME_TYPE);
            Intent chooserIntent = Intent.createChooser(intent, "Open With");
            // The plain intent is checked rather than the chooser, since the chooser itself always
            // resolves even when no PDF viewer is installed.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooserIntent);
            } else {
                Toast.makeText(context, "No application on your device to show pdf", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            writeLog(" showPdf : " + e.getMessage().toString(), e);
            e.printStackTrace();
        }
    }

    /**
     * Writes the message, then one line per stack frame as "file : class : method : line",
     * prefixed with the current time; an IOException while writing is only printed.
     */
    public void writeLog(String msg, Exception e) {

        try {
            StringBuffer sb = new StringBuffer(msg);
            sb.append("\n");
            if (e != null) {
                if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                    for (StackTraceElement element : e.getStackTrace()) {
                        sb.append(element.getFileName());
                        sb.append(" : ");
                        sb.append(element.getClassName());
                        sb.append(" : ");
                        sb.append(element.getMethodName());
                        sb.append(" : ");
                        sb.append(element.getLineNumber());
                        sb.append("\n");
                    }
                }
            }
            if (sb.length() > 0) {
                File log = getFileName();
                // Opened in append mode so earlier entries are kept; try-with-resources closes the
                // writer even when the write fails.
                try (FileWriter fw = new FileWriter(log, true)) {
                    fw.write(Calendar.getInstance().getTime() + " : " + sb.toString());
                }
            }
        } catch (IOException ez) {
            System.out.println(ez);
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments before comparing, and a separator is appended
     * to the base so a sibling folder sharing the prefix does not match: for folder "/a/docs",
     * "/a/docs2/x.pdf" fails against "/a/docs/". The folder itself never counts as inside it, and
     * an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the log file itself, creating the folder and any missing parents first.
     */
    private File getFileName() throws IOException {

        //Get the text file
        String path = Environment.getExternalStorageDirectory().getPath() + "/CMA Ahmedabad/";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "ALROVEX_log.txt");
        return file;
    }

    /**
     * One task per tap: doInBackground runs on a worker thread while the pre, progress and post
     * callbacks run on the main thread and touch the row's views.
     */
    public class Downloader extends AsyncTask<Void, Integer, Void> {
        /**
         * Stays 0 when the connection fails before a status arrives, and that 0 then shows up in
         * the error message.
         */
        int responceCode;
        /**
         * Starts true; only the two catch blocks clear it.
         */
        private boolean isDownloaded = true;
        private String errorMsg = "Download Fail Please Contact Admin";
        private ImageView download_news_list;
        private ImageView download_news_list_complated;
        LinearLayout ll_events;
        TextView tv_new_list_title;
        private DonutProgress donut_progress;
        private final String downloadUrl = NewsListAdapter.this.downloadUrl, downloadFileName = NewsListAdapter.this.downloadFileName;
        private final File folder = NewsListAdapter.this.folder, file = NewsListAdapter.this.file;

        public Downloader(DonutProgress donut_progress, ImageView download_news_list, ImageView download_news_list_complated, LinearLayout ll_events) {
            this.donut_progress = donut_progress;
            this.download_news_list = download_news_list;
            this.download_news_list_complated = download_news_list_complated;
            this.ll_events = ll_events;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            donut_progress.setVisibility(View.VISIBLE);
            donut_progress.setProgress(0);
            download_news_list.setVisibility(View.GONE);
            download_news_list_complated.setVisibility(View.GONE);
            ll_events.setClickable(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is a percentage from 0 to 100.
            donut_progress.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Checked before any network or file access; the IOException falls to the general
                // catch, whose delete is skipped because the same check fails there.
                if (!isInsideFolder(folder, file)) {
                    throw new IOException("Invalid file name: " + downloadFileName);
                }
                // Only spaces are encoded; other characters in the URL are sent as they are.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downloadUrl.replace(" ", "%20")).openConnection();
                httpURLConnection.connect();

                // For an error status getInputStream throws; a 404 arrives as
                // FileNotFoundException, which the first catch reports together with this code.
                responceCode = httpURLConnection.getResponseCode();

                // Returns -1 when the response gives no length.
                int lengthOfFile = httpURLConnection.getContentLength();
                InputStream inputStream = httpURLConnection.getInputStream();

                // Remember the expected size so incomplete files can be detected later
                SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                // Stored before any bytes are written, so a download cut off midway leaves a
                // length that the next bind compares against the short file. The key is the file
                // name alone, so items sharing a name share one entry.
                sharedPref.edit().putInt(file.getName(), lengthOfFile).apply();

                // Does nothing if the file exists; opening the FileOutputStream then truncates it
                // anyway.
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte data[] = new byte[1024];
                int count;
                long total = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = inputStream.read(data)) > 0) {
                    total += count;
                    // Example: 512 of 2048 bytes gives 25. An unknown length (-1) shows no progress.
                    if (lengthOfFile > 0)
                        publishProgress((int) (total * 100 / lengthOfFile));
                    fileOutputStream.write(data, 0, count);
                }

                fileOutputStream.close();


            } catch (FileNotFoundException ex) {
                isDownloaded = false;
                writeLog("doInBackground responceCode: " + String.valueOf(responceCode) + "    " + ex.getMessage().toString(), ex);
                errorMsg = downloadFileName + " File not Found.  " + String.valueOf(responceCode);
            } catch (Exception e) {
                isDownloaded = false;
                errorMsg = downloadFileName + " File Download Fail Please Contact Admin.";
                // A partial file would be opened as complete on the next tap.
                if (isInsideFolder(folder, file))
                    file.delete();
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                this.donut_progress.setVisibility(View.GONE);
                ll_events.setClickable(true);
                if (isDownloaded == true) {
                    this.download_news_list_complated.setVisibility(View.VISIBLE);
                    writeLog(" showPdf :  Post AsyncTask", null);

                } else {
                    this.donut_progress.setVisibility(View.GONE);
                    this.download_news_list.setVisibility(View.VISIBLE);
                    this.download_news_list_complated.setVisibility(View.GONE);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                writeLog(" showPdf : " + e.getMessage().toString(), e);
            }
        }
    }
}
