package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What every test shares: the web API stand-in, storage permission, a PDF viewer on the device,
 * AsyncTasks run where they are started (their results still go through the main looper), and
 * ways to reach the app's screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Captured when the class loads, before any test replaces it, so that reconnectDownloads can
     * restore direct connections.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private static long lastMobile;
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before any screen asks for data.
        ApiServer.start(app);
        // AsyncTask bodies run on the calling thread, so doInBackground has finished when execute
        // returns. onPostExecute is still posted to the main looper, which is why tests call
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Without this activity and its filter, an ACTION_VIEW for application/pdf would resolve
        // to nothing, and the chooser would have no app to offer.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.ViewerActivity");
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        packageManager.addIntentFilterForActivity(viewer, filter);

        // FileProvider keeps the roots it resolved in a static map, which would outlive this
        // test's external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void reconnectDownloads() {
        // Undoes dropDownloads so it cannot reach the next test.
        ProxySelector.setDefault(DIRECT);
    }

    /**
     * Sends the app's file downloads through a proxy whose answers break off after the first
     * kilobyte of their body, as when the network drops during a download.
     */
    protected static void dropDownloads() throws IOException {
        // Port 0 takes any free port.
        ServerSocket proxy = new ServerSocket(0);
        Thread answers = new Thread(() -> {
            while (true) {
                try (Socket client = proxy.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads the request headers up to the blank line; the request body is not
                    // read.
                    while (!request.readLine().isEmpty()) {
                    }
                    // The answer declares chunked encoding and sends one chunk of 0x400 = 1024
                    // bytes. The connection then closes without the final zero-size chunk, so the
                    // client sees the body end early.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n"
                            + "%".repeat(1024) + "\r\n").getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        });
        // A daemon thread, so the endless accept loop never keeps the JVM alive.
        answers.setDaemon(true);
        answers.start();
        Proxy broken = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", proxy.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only paths under /files/ go through the broken proxy. API calls stay direct, so
                // lists still load.
                return List.of(uri.getPath().startsWith("/files/") ? broken : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Keeps the AsyncTasks started from now on waiting, as a slow network does, until runHeld. */
    protected static List<Runnable> holdAsyncTasks() {
        List<Runnable> held = new ArrayList<>();
        // This holds only until the next test, whose setUpDevice puts back the run-inline
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    protected static void runHeld(List<Runnable> held) {
        // Runs the tasks in the order they were started. A task queued while this loop runs is
        // also run, because the loop checks the list again each time.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SharedPreferences preferences() {
        // The same preferences file the app reads the registered Category from.
        return app.getSharedPreferences("ReferencedId", Context.MODE_PRIVATE);
    }

    /** A mobile number no earlier registration of this server has used. */
    protected static synchronized String newMobile() {
        // The clock remainder has at most 9 digits. max(lastMobile + 1, …) keeps two calls in the
        // same millisecond distinct. The value cycles every 10^9 ms, about 11.6 days.
        lastMobile = Math.max(lastMobile + 1, System.currentTimeMillis() % 1_000_000_000L);
        // Always 10 digits starting with 9, e.g. 42 gives "9000000042".
        return String.format("9%09d", lastMobile);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Accepts the privacy policy, fills the launcher's Student form and submits it, as a new user does. */
    protected ProfileSelectActivity registerStudent(String mobile) {
        ProfileSelectActivity activity = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) activity.findViewById(R.id.category_Spinner)).setSelection(2);
        type(activity, R.id.et_student_registration_number, "4711");
        type(activity, R.id.et_student_full_name, "Asha Patel");
        type(activity, R.id.et_student_mobile_number, mobile);
        type(activity, R.id.et_student_email, "asha.patel@mail.com");
        activity.findViewById(R.id.btnSubmit).performClick();
        idle();
        return activity;
    }

    /** Opens MainActivity as a registered user of the given category. */
    protected MainActivity openMain(String category) {
        // commit() rather than apply(), so the value is on disk before the activity reads it.
        preferences().edit().putString("Category", category).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static Fragment shown(FragmentActivity activity) {
        idle();
        // Idling first applies fragment transactions that are still pending.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a Home button and returns the view of the screen it opens. */
    protected static View openFromHome(MainActivity activity, int buttonId) {
        shown(activity).requireView().findViewById(buttonId).performClick();
        // The content frame now holds another screen, so its view is looked up again.
        return shown(activity).requireView();
    }

    protected static View row(RecyclerView list, int position) {
        idle();
        // Robolectric does not lay out views on its own. Measuring and laying out at 1080 × 8000
        // px lets the list bind its rows. A row that does not fit is not bound, and
        // findViewHolderForAdapterPosition then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static File downloadFolder() {
        // The folder the app saves downloaded attachments to.
        return new File(Environment.getExternalStorageDirectory(), "CMA Ahmedabad");
    }

    /** The PDF that the activity last offered to a viewer, checked to go through the app's FileProvider. */
    protected static Uri offeredPdf(Activity activity) {
        // Each call takes the next started intent off the queue, so a second call checks a later
        // start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("alrovex.microvistatech.com.alrovex.provider", view.getData().getAuthority());
        return view.getData();
    }
}
