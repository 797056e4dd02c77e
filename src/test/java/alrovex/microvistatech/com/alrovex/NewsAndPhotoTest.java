/*
 * Drives the news bulletin and photo gallery screens from the home screen in Robolectric, checking
 * both what the user sees and what lands on disk. Bulletin tests expand a year and tap an item to
 * download its PDF into the download folder. Each file is compared with its copy under
 * stubs/files, and its byte count is expected in the app's private preferences under the file
 * name. Other tests cover a stale partial file, two overlapping taps, a broken download, and an
 * album handing its photo URLs to the pager screen.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class NewsAndPhotoTest extends AppTestBase {

    @Test
    public void bulletinYearOpensItsItemsWhichDownloadThenOpen() {
        MainActivity activity = openMain("Student");
        RecyclerView years = openFromHome(activity, R.id.btn_student_bulletin).findViewById(R.id.rv_listView_news_finance_year);
        // Two years are listed: row 1 is 2018-19, and row 0 holds the April and October 2017 items
        // the later tests use.
        assertEquals(2, years.getAdapter().getItemCount());
        View year = row(years, 1);
        assertEquals("2018-19", text(year, R.id.tv_finance_year));

        // Clicking a year expands it in place, so its nested item list is looked up inside that
        // same row view.
        year.performClick();
        RecyclerView items = year.findViewById(R.id.rv_news_list);
        assertEquals(View.VISIBLE, items.getVisibility());
        View item = row(items, 0);
        assertEquals("News Bulletin April 2018", text(item, R.id.tv_new_list_title));

        // The first tap starts the download, and idle() lets it finish before the file and its
        // recorded length are checked.
        item.performClick();
        idle();
        File pdf = new File(downloadFolder(), "News_Apr_2018.pdf");
        assertEquals(new File("stubs/files/News_Apr_2018.pdf").length(), pdf.length());
        assertEquals(pdf.length(), app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("News_Apr_2018.pdf", 0));
        assertEquals(View.VISIBLE, item.findViewById(R.id.download_news_list_complated).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.donut_progress).getVisibility());

        // A second tap on a completed item opens the saved PDF instead of downloading it again.
        item.performClick();
        assertTrue(offeredPdf(activity).getPath().endsWith("/News_Apr_2018.pdf"));
    }

    @Test
    public void shortBulletinFileIsDeletedOnTheNextBind() throws Exception {
        File partial = new File(downloadFolder(), "News_Oct_2017.pdf");
        partial.getParentFile().mkdirs();
        // The file holds 8 bytes while the preference records 601. Because the sizes disagree,
        // binding the row is expected to delete the file and show the download button rather than
        // the completed mark.
        Files.write(partial.toPath(), "%PDF-1.4".getBytes());
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("News_Oct_2017.pdf", 601).commit();

        RecyclerView years = openFromHome(openMain("Student"), R.id.btn_student_bulletin).findViewById(R.id.rv_listView_news_finance_year);
        View item = row(row(years, 0).findViewById(R.id.rv_news_list), 1);
        assertEquals("News Bulletin October 2017", text(item, R.id.tv_new_list_title));
        assertFalse(partial.exists());
        assertEquals(View.VISIBLE, item.findViewById(R.id.download_news_list).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.download_news_list_complated).getVisibility());
    }

    @Test
    public void rowTappedWhileAnotherDownloadsGetsItsOwnFile() {
        RecyclerView years = openFromHome(openMain("Student"), R.id.btn_student_bulletin).findViewById(R.id.rv_listView_news_finance_year);
        RecyclerView items = row(years, 0).findViewById(R.id.rv_news_list);
        View april = row(items, 0);
        View october = row(items, 1);

        // Both rows are tapped while background work is held, so October starts before April has
        // finished. After release each file must match its own stub, which shows the two downloads
        // do not share a target.
        List<Runnable> held = holdAsyncTasks();
        april.performClick();
        october.performClick();
        runHeld(held);
        for (String name : new String[]{"News_Apr_2017.pdf", "News_Oct_2017.pdf"}) {
            assertEquals(new File("stubs/files/" + name).length(), new File(downloadFolder(), name).length());
        }
        assertEquals(View.VISIBLE, april.findViewById(R.id.download_news_list_complated).getVisibility());
    }

    @Test
    public void bulletinDownloadThatBreaksOffLeavesNoFile() throws Exception {
        RecyclerView years = openFromHome(openMain("Student"), R.id.btn_student_bulletin).findViewById(R.id.rv_listView_news_finance_year);
        View item = row(row(years, 1).findViewById(R.id.rv_news_list), 0);
        // With downloads made to break off, the toast names the file, no partial file may remain,
        // and the row is left ready to try again.
        dropDownloads();
        item.performClick();
        idle();
        assertEquals("News_Apr_2018.pdf File Download Fail Please Contact Admin.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloadFolder(), "News_Apr_2018.pdf").exists());
        assertEquals(View.VISIBLE, item.findViewById(R.id.download_news_list).getVisibility());
    }

    @Test
    public void albumOpensItsPhotosInThePager() {
        MainActivity activity = openMain("Member");
        RecyclerView albums = openFromHome(activity, R.id.btn_photo_gallery).findViewById(R.id.rv_photo_gallery);
        assertEquals(2, albums.getAdapter().getItemCount());
        View album = row(albums, 0);
        assertEquals("Convocation 2018", text(album, R.id.tv_album_name));

        album.performClick();
        // Tapping an album starts PhotoDisplayActivity with the album's photo URLs, in album
        // order, as a string list extra.
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDisplayActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("http://localhost:8089/files/convocation_1.png", "http://localhost:8089/files/convocation_2.png"),
                photos.getStringArrayListExtra("Photo_list_String"));

        // Building the display screen from that same intent checks that the pager reads the extra:
        // two pages, starting on the first, with page 0's bottom bar shown.
        PhotoDisplayActivity display = Robolectric.buildActivity(PhotoDisplayActivity.class, photos).setup().get();
        ViewPager pager = display.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.lnBottom).getVisibility());
    }
}
