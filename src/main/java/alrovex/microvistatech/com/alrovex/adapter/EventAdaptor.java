/*
 * Shows events as expandable rows and opens each event's PDF attachment. A bind fills a collapsed
 * summary (serial number, date, title) and a hidden details card, and tapping the row toggles the
 * card. Tapping the PDF button stores the attachment URL and file name in adapter fields, then
 * either opens a copy already saved under external storage or runs Downloader, which reads those
 * same fields and the file field in the background and calls showPdf when it finishes. Each tap
 * overwrites what the last one set. The context must be an Activity, because it is cast to one for
 * the permission request and for dialog cleanup.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class EventAdaptor extends RecyclerView.Adapter<EventAdaptor.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The PDF button's click handler sets these just before Downloader runs, and Downloader writes
     * into file.
     */
    File folder, file;
    private static final String PDF_MIME_TYPE = "application/pdf";
    /**
     * These hold the attachment of the last tapped row; Downloader only starts from the click
     * handler, which assigns both first, so the empty defaults never reach a download.
     */
    private String downloadUrl = "", downloadFileName = "";
    private ArrayList<EventBean> eventBeans;
    private Context context;

    public EventAdaptor(Context context, ArrayList<EventBean> eventBeans) {
        this.eventBeans = eventBeans;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tv_date_event.setText(eventBeans.get(position).getDate());
        viewHolder.tv_title_event.setText(eventBeans.get(position).getTitle());

        // The serial number and date each appear twice, once in the summary row and once in the
        // details card.
        viewHolder.srNo.setText(eventBeans.get(position).getSrNo());

        viewHolder.tv_srNo_event_details.setText(eventBeans.get(position).getSrNo());
        viewHolder.txt_date.setText(eventBeans.get(position).getDate());
        viewHolder.txt_title.setText(eventBeans.get(position).getTitle());
        viewHolder.txt_venue.setText(eventBeans.get(position).getVenue());
        viewHolder.txt_Faculty.setText(eventBeans.get(position).getFaculty());
        viewHolder.txt_Fees.setText(eventBeans.get(position).getFees());
        viewHolder.txt_CEPHours.setText(eventBeans.get(position).getCEPHours());
        // The description is parsed as HTML, so tags in it are rendered as styling instead of
        // being shown as text.
        viewHolder.txt_Description.setText(Html.fromHtml(eventBeans.get(position).getDescription()));

        // The listener captures this bind's position and is replaced on every bind, so a recycled
        // holder always acts on its current item.
        viewHolder.imageButton_PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadUrl = eventBeans.get(position).getAttachment();
                // The name keeps its leading slash: a URL ending in "/docs/notice.pdf" gives
                // "/notice.pdf". A URL with no slash makes lastIndexOf return -1, and substring
                // then throws.
                downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'), downloadUrl.length());

                // Request code 123 must match the code checked in onRequestPermissionsResult.
                // After a request this tap does nothing more, so the user taps again once
                // permission is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    //if permission is denied then request
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);

                } else {
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    folder = new File(extStorageDirectory, "CMA Ahmedabad");
                    // mkdir returns false when the folder already exists, and the result is not
                    // needed here.
                    folder.mkdir();
                    // new File(folder, "/notice.pdf") resolves inside folder, so the leading slash
                    // stays under "CMA Ahmedabad".
                    file = new File(folder, downloadFileName);

                    // An existing file is reused whatever it contains; a failed download leaves
                    // none.
                    if (file.exists()) {
                        showPdf(downloadFileName);
                    } else {
                        new Downloader().execute();
                    }
                }
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // slide_down plays on opening; slide_up is loaded and never played.
                Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                Animation slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);

                // Whether a row is expanded is kept only in the card's visibility, not in the
                // bean.
                if (viewHolder.ll_event_details.getVisibility() == View.GONE) {
                    viewHolder.ll_event_details.startAnimation(slideDownAnimation);
                    viewHolder.ll_event_details.setVisibility(View.VISIBLE);
                } else {
                    // Any animation still running on the card or the summary is stopped before the
                    // card is hidden.
                    viewHolder.ll_event_details.clearAnimation();
                    viewHolder.ll_events.clearAnimation();
                    viewHolder.ll_event_details.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView srNo;
        private TextView tv_date_event, tv_title_event, tv_srNo_event_details, txt_date, txt_title, txt_venue, txt_Faculty, txt_Fees, txt_CEPHours, txt_Description, txt_PDF_Title;
        private ImageButton imageButton_PDF;
        private LinearLayout ll_events;
        private CardView ll_event_details;

        public ViewHolder(View itemView) {
            super(itemView);

            // The summary's serial number view is tv_srNo_event; tv_srNo_event_details below is
            // the copy inside the card.
            srNo = itemView.findViewById(R.id.tv_srNo_event);
            tv_date_event = itemView.findViewById(R.id.tv_date_event);
            tv_title_event = itemView.findViewById(R.id.tv_title_event);

            tv_srNo_event_details = itemView.findViewById(R.id.tv_srNo_event_details);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_venue = itemView.findViewById(R.id.txt_venue);
            txt_Faculty = itemView.findViewById(R.id.txt_Faculty);
            txt_Fees = itemView.findViewById(R.id.txt_Fees);
            txt_CEPHours = itemView.findViewById(R.id.txt_CEPHours);
            txt_Description = itemView.findViewById(R.id.txt_Description);
            imageButton_PDF = itemView.findViewById(R.id.imageButton_PDF);
            txt_PDF_Title = itemView.findViewById(R.id.txt_PDF_Title);

            ll_events = itemView.findViewById(R.id.ll_events);
            ll_event_details = itemView.findViewById(R.id.ll_event_details);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the result of request 123 is handled: a grant does nothing further, and a denial or
        // an empty result shows a toast.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(context, "Permission required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The path is rebuilt from external storage, the folder name and fileName, and it must match
     * where the click handler and Downloader put the file.
     */
    public void showPdf(String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/CMA Ahmedabad/" + fileName);
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setType(PDF_MIME_TYPE);
            intent1.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context,
                        "alrovex.microvistatech.com.alrovex.provider", file);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent1.setDataAndType(uri, PDF_MIME_TYPE);
            Intent intent2 = Intent.createChooser(intent1, "Open With");
            // resolveActivity is checked on intent1 and not on the chooser, because a chooser
            // intent always resolves even when no app can show a PDF.
            if (intent1.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent2);
            } else {
                Toast.makeText(context, "No application on your device to show pdf", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure here, such as a file outside the provider's configured paths, is only
            // logged.
            e.printStackTrace();

        }

    }

    /**
     * Copies downloadUrl into file in the background after execute() is called on the UI thread.
     * onPreExecute shows a non-cancelable progress dialog, doInBackground streams the body to
     * disk, and onPostExecute hides the dialog and then either opens the PDF or shows errorMsg.
     */
    public class Downloader extends AsyncTask<Void, Void, Void> {
        /**
         * Starts true and only the catch blocks clear it, so a run without an exception counts as
         * a success.
         */
        private boolean isDownloaded = true;
        private String errorMsg = "Download Fail Please Contact Admin";
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog needs an Activity context for its window; if show fails, the exception is
            // swallowed and the download still runs.
            pDialog = new ProgressDialog(context);
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Downloading : " + downloadFileName + "...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();

                // getInputStream throws FileNotFoundException when the server answers 404 or 410,
                // so that case lands in the first catch.
                InputStream input = c.getInputStream();
                // createNewFile returns false when the file exists, and the FileOutputStream below
                // truncates it either way.
                file.createNewFile();
                // Output stream to write file
                FileOutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                int count;
                // Copies in 1 KB chunks until read returns -1. The streams are not closed on an
                // exception; the partial file is deleted below.
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }
                output.close();

            } catch (FileNotFoundException e) {
                // FileOutputStream also throws FileNotFoundException when the file cannot be
                // opened for writing.
                isDownloaded = false;
                errorMsg = downloadFileName + " File not Found.";
            } catch (Exception e) {
                isDownloaded = false;
                errorMsg = downloadFileName + " File Download Fail Please Contact Admin.";
                // A partial file would be opened as complete on the next tap.
                file.delete();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismisses the dialog before either outcome so that the dialog never stays on screen;
            // one whose activity was destroyed went with its window, and dismissing it would throw.
            if (pDialog != null && pDialog.isShowing() && !((Activity) context).isDestroyed()) {
                pDialog.dismiss();
            }
            // isDownloaded was written on the background thread, and AsyncTask makes that write
            // visible to onPostExecute.
            if (isDownloaded) {
                showPdf(downloadFileName);
            } else {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
