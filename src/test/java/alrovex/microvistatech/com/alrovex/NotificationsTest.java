/*
 * Feeds push messages into the app's messaging service, then opens them from the notifications
 * list and checks the detail screen for each message type. Messages are stored on arrival and
 * listed newest first, and the type chooses both the row icon and the card the detail screen
 * shows. An event message makes the detail screen load the event by id and offer its PDF. A news
 * message carries a file name and URL for a bulletin download. The tests also cover a broken
 * download, leaving before an answer arrives, an unknown event, and a file name that points
 * outside the download folder.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.fragments.DisplayNotificationFragment;
import alrovex.microvistatech.com.alrovex.fragments.NotificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class NotificationsTest extends AppTestBase {

    /** Delivers a push message to the app's messaging service, as the messaging host does. */
    private void push(String type, String eventId, String title, String description, String fileName, String filePath) {
        // The title is sent as both title and text, and startCommand(0, 1) runs one delivery with
        // no flags and start id 1.
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("type", type).putExtra("event_id", eventId).putExtra("title", title).putExtra("text", title)
                .putExtra("Description", description).putExtra("fileName", fileName).putExtra("filePath", filePath);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static int icon(View row) {
        // Reads the resource id of the drawable set at the left of the row's text, which is how a
        // row shows its message type.
        return shadowOf(((TextView) row.findViewById(R.id.tv_notification)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** Taps a row of the notifications screen and returns the detail screen it opens. */
    private static View openNotification(MainActivity activity, int position) {
        RecyclerView list = openFromHome(activity, R.id.btn_student_updates_notification).findViewById(R.id.rv_listView_notification);
        row(list, position).performClick();
        // Fails at once if the tap did not bring up the detail fragment.
        assertTrue(shown(activity) instanceof DisplayNotificationFragment);
        return shown(activity).requireView();
    }

    @Test
    public void pushedMessagesAreStoredAndListedNewestFirst() {
        push("Custom", "", "Office closed", "The office is closed on <b>Monday</b>.", "", "");
        // This message is pushed after the custom one, so it must be row 0 once the list is sorted
        // newest first.
        push("Event", "101", "Orientation on Sunday", "Foundation students", "", "");

        MainActivity activity = openMain("Student");
        RecyclerView list = openFromHome(activity, R.id.btn_student_updates_notification).findViewById(R.id.rv_listView_notification);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("Orientation on Sunday", text(newest, R.id.tv_title_notification));
        assertEquals(R.drawable.ic_events, icon(newest));
        View custom = row(list, 1);
        assertEquals(R.drawable.ic_turn_notifications_on_button, icon(custom));

        custom.performClick();
        View detail = shown(activity).requireView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card_custom).getVisibility());
        assertEquals("Office closed", text(detail, R.id.txt_title_custom));
        // The bold markup in the pushed description is rendered, so the displayed text carries no
        // tags.
        assertEquals("The office is closed on Monday.", text(detail, R.id.txt_description_custom));
    }

    @Test
    public void eventNotificationLoadsTheEventAndItsPdf() {
        push("Event", "102", "CEP Seminar", "Register now", "", "");
        MainActivity activity = openMain("Member");
        View detail = openNotification(activity, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card_event_details).getVisibility());
        // Only id 102 was pushed; the title and PDF name come from the server's event record, not
        // from the message.
        assertEquals("CEP Seminar on GST", text(detail, R.id.txt_title));
        assertEquals("/CEP_GST_Seminar.pdf", text(detail, R.id.txt_PDF_Title));

        // The PDF title keeps a leading slash, yet the file is saved under the bare name in the
        // download folder.
        detail.findViewById(R.id.imageButton_PDF).performClick();
        idle();
        assertEquals(new File("stubs/files/CEP_GST_Seminar.pdf").length(), new File(downloadFolder(), "CEP_GST_Seminar.pdf").length());
        assertTrue(offeredPdf(activity).getPath().endsWith("/CEP_GST_Seminar.pdf"));
    }

    @Test
    public void eventDownloadThatBreaksOffLeavesNoFile() throws Exception {
        push("Event", "102", "CEP Seminar", "Register now", "", "");
        View detail = openNotification(openMain("Member"), 0);
        dropDownloads();
        detail.findViewById(R.id.imageButton_PDF).performClick();
        idle();
        // The failure toast repeats the PDF title, leading slash included.
        assertEquals("/CEP_GST_Seminar.pdf File Download Fail Please Contact Admin.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloadFolder(), "CEP_GST_Seminar.pdf").exists());
    }

    @Test
    public void eventLeftBeforeItLoadsIsDroppedQuietly() {
        push("Event", "102", "CEP Seminar", "Register now", "", "");
        MainActivity activity = openMain("Member");
        RecyclerView list = openFromHome(activity, R.id.btn_student_updates_notification).findViewById(R.id.rv_listView_notification);
        // Holding background work keeps the event's answer back until after back has been pressed.
        // Once it is released, the late answer must not replace the list that is showing again.
        List<Runnable> held = holdAsyncTasks();
        row(list, 0).performClick();
        assertTrue(shown(activity) instanceof DisplayNotificationFragment);
        activity.onBackPressed();
        idle();
        runHeld(held);
        assertTrue(shown(activity) instanceof NotificationFragment);
    }

    @Test
    public void unknownEventIsReportedAsNotFound() {
        // Event 999 has no record, so the event card stays hidden and a toast reports it.
        push("Event", "999", "Cancelled event", "", "", "");
        View detail = openNotification(openMain("Member"), 0);
        assertEquals(View.GONE, detail.findViewById(R.id.card_event_details).getVisibility());
        assertEquals("No data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsNotificationDownloadsTheBulletinThenOpensIt() {
        push("News", "", "News Bulletin October 2018", "", "News_Oct_2018.pdf", "http://localhost:8089/files/News_Oct_2018.pdf");
        MainActivity activity = openMain("Member");
        View detail = openNotification(activity, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card_news_bulletin).getVisibility());
        assertEquals("News Bulletin October 2018", text(detail, R.id.tv_new_list_title));

        detail.findViewById(R.id.download_news_list).performClick();
        idle();
        File pdf = new File(downloadFolder(), "News_Oct_2018.pdf");
        assertEquals(new File("stubs/files/News_Oct_2018.pdf").length(), pdf.length());
        // As on the bulletin screen, the saved byte count is stored under the file name, here for
        // a pushed news message.
        assertEquals(pdf.length(), app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("News_Oct_2018.pdf", 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.download_news_list_complated).getVisibility());

        // Once the file is downloaded, tapping the title opens it.
        detail.findViewById(R.id.tv_new_list_title).performClick();
        assertTrue(offeredPdf(activity).getPath().endsWith("/News_Oct_2018.pdf"));
    }

    @Test
    public void bulletinNameLeavingTheFolderCanNeitherDownloadNorOpen() {
        // The file name climbs out of the download folder with ../, so neither the download button
        // nor the completed mark is shown, even though the URL points at a real bulletin.
        push("News", "", "Odd bulletin", "", "../outside.pdf", "http://localhost:8089/files/News_Oct_2018.pdf");
        View detail = openNotification(openMain("Member"), 0);
        assertEquals(View.GONE, detail.findViewById(R.id.download_news_list).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.download_news_list_complated).getVisibility());
    }
}
