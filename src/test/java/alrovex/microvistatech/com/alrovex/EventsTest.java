/*
 * Drives the events screen against the local API server that AppTestBase starts, reaching it
 * through Home's events button as a user would. The tests cover the Member list, expanding a row,
 * downloading and offering its PDF, the toasts for a missing file and for a download that breaks
 * off, and the dialog shown when the screen opens with arguments. AsyncTasks run inline, so each
 * idle() finishes a download and delivers its result.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.fragments.EventCEPFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class EventsTest extends AppTestBase {

    @Test
    public void eventsOfTheCategoryOpenTheirDetailsAndPdf() throws Exception {
        MainActivity activity = openMain("Member");
        RecyclerView list = openFromHome(activity, R.id.btn_events).findViewById(R.id.rv_listView_event);
        // The server's answer for the Member category holds two events.
        assertEquals(2, list.getAdapter().getItemCount());
        View event = row(list, 0);
        assertEquals("CEP Seminar on GST", text(event, R.id.tv_title_event));

        // A click expands the row in place, so the details are read from the same row view.
        event.performClick();
        assertEquals(View.VISIBLE, event.findViewById(R.id.ll_event_details).getVisibility());
        assertEquals("Hotel Sample, Ahmedabad", text(event, R.id.txt_venue));
        assertEquals("Recent changes in GST returns and audit.", text(event, R.id.txt_Description).trim());

        event.findViewById(R.id.imageButton_PDF).performClick();
        idle();
        File pdf = new File(downloadFolder(), "CEP_GST_Seminar.pdf");
        // A byte-for-byte comparison with the server's file proves the whole body was saved, not
        // just its beginning.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/CEP_GST_Seminar.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
        assertTrue(offeredPdf(activity).getPath().endsWith("/CEP_GST_Seminar.pdf"));

        // A file already in the folder is offered as it is, without a new download.
        Files.write(pdf.toPath(), "kept".getBytes());
        // The overwritten content proves no download ran, since a new download would have restored
        // the server's bytes.
        event.findViewById(R.id.imageButton_PDF).performClick();
        idle();
        assertTrue(offeredPdf(activity).getPath().endsWith("/CEP_GST_Seminar.pdf"));
        assertEquals("kept", new String(Files.readAllBytes(pdf.toPath())));
    }

    @Test
    public void missingOrBrokenOffAttachmentIsReportedAndNothingIsKept() throws Exception {
        RecyclerView list = openFromHome(openMain("Member"), R.id.btn_events).findViewById(R.id.rv_listView_event);
        // Row 1 names a file that the server does not have.
        View event = row(list, 1);
        assertEquals("Workshop on Cost Audit", text(event, R.id.tv_title_event));
        event.findViewById(R.id.imageButton_PDF).performClick();
        idle();
        assertEquals("/Cost_Audit_Workshop.pdf File not Found.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloadFolder(), "Cost_Audit_Workshop.pdf").exists());

        // From here on, downloads under /files/ break off after 1024 bytes of body, while other
        // requests still go direct.
        dropDownloads();
        row(list, 0).findViewById(R.id.imageButton_PDF).performClick();
        idle();
        assertEquals("/CEP_GST_Seminar.pdf File Download Fail Please Contact Admin.", ShadowToast.getTextOfLatestToast());
        // The partly written file must be gone; otherwise a later tap would offer it as is, as the
        // first test shows for files already in the folder.
        assertFalse(new File(downloadFolder(), "CEP_GST_Seminar.pdf").exists());
    }

    @Test
    public void openedWithArgumentsTheEventsScreenShowsTheirDialog() {
        // The Student category's list holds a single event, which is checked at the end.
        MainActivity activity = openMain("Student");
        Bundle arguments = new Bundle();
        arguments.putString("title", "Orientation Programme");
        arguments.putString("Description", "Bring your registration letter.");
        EventCEPFragment fragment = new EventCEPFragment();
        fragment.setArguments(arguments);
        // Committed straight to content_frame, bypassing Home, so the fragment starts with these
        // arguments.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message comes from the "Description" argument.
        assertEquals("Bring your registration letter.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ((RecyclerView) fragment.requireView().findViewById(R.id.rv_listView_event)).getAdapter().getItemCount());
    }
}
