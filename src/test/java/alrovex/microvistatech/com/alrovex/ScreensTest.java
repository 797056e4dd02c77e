/*
 * Checks the mostly static screens reached from the home screen: web views fed HTML, the lists of
 * office bearers, committee members and past chairmen with their photos, and the training-centre
 * cards. One test recreates the main screen while answers are held back, to show the restored
 * screens still receive them.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.fragments.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class ScreensTest extends AppTestBase {

    @Test
    public void chairmansMessageShowsTheServersHtml() {
        View screen = openFromHome(openMain("Member"), R.id.btn_chairman_message);
        // The page is loaded with the asset folder as its base URL, so relative links in the HTML
        // resolve against bundled files.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("From the Chairman's desk"));
    }

    @Test
    public void screensRecreatedBeforeTheirAnswerArrivesCarryOn() {
        preferences().edit().putString("Category", "Member").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        List<Runnable> held = holdAsyncTasks();
        // The chairman's page is opened and the activity recreated before its answer is released;
        // the recreated activity's shown fragment must still receive the HTML.
        openFromHome(main.get(), R.id.btn_chairman_message);
        main.recreate();
        runHeld(held);
        WebView page = shown(main.get()).requireView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("From the Chairman's desk"));

        // The same is repeated after switching to the profile tab, and the recreated activity must
        // keep showing the profile fragment.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_profile);
        idle();
        main.recreate();
        runHeld(held);
        assertTrue(shown(main.get()) instanceof ProfileFragment);
    }

    @Test
    public void officeBearersShowTheirNamesAndPhotos() {
        RecyclerView list = openFromHome(openMain("Member"), R.id.btn_office_bearers).findViewById(R.id.rv_offive_bearers);
        // Five bearers are listed, and row 0 is the chairman.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("CMA Henry T. Lane", text(first, R.id.txtName));
        assertEquals("Chairman", text(first, R.id.txtDesignation));
        // The photo is checked by the drawable resource it was created from.
        assertEquals(R.drawable.henry_t_lane, shadowOf(((ImageView) first.findViewById(R.id.img_member)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void managingCommitteeListsEveryMemberWithPhoto() {
        RecyclerView list = openFromHome(openMain("Member"), R.id.btn_details_mcm).findViewById(R.id.rv_mcm_bearers);
        assertEquals(21, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("CMA Oscar B. Reed", text(second, R.id.txtName));
        assertEquals(R.drawable.oscar_reed, shadowOf(((ImageView) second.findViewById(R.id.img_member)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listOfChairmenShowsSerialTermAndName() {
        RecyclerView list = openFromHome(openMain("Member"), R.id.btn_list_chairmen).findViewById(R.id.rv_listView);
        assertEquals(28, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Row 0's serial reads 01, with a leading zero.
        assertEquals("01", text(first, R.id.srNo));
        assertEquals("1965-67", text(first, R.id.year));
        assertEquals("CMA A.B.ALDEN", text(first, R.id.name));
    }

    @Test
    public void aboutUsIsStyledByTheBundledCss() {
        View screen = openFromHome(openMain("Student"), R.id.btn_about_us);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) screen.findViewById(R.id.webViewAboutUs)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        // The link to style.css resolves through the asset base URL, so the bundled stylesheet
        // styles the page.
        assertTrue(page.data.contains("href=\"style.css\""));
        assertTrue(page.data.contains("History of the Profession."));
    }

    @Test
    public void trainingCentresOpenOneCardAtATime() {
        View screen = openFromHome(openMain("Student"), R.id.btn_study_center);
        // Opening one centre's card hides the card that was open, and tapping the open centre
        // again closes it.
        screen.findViewById(R.id.btn_Kherva).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_Kherva).getVisibility());
        screen.findViewById(R.id.btn_Sidhpur).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_Sidhpur).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.card_Kherva).getVisibility());
        screen.findViewById(R.id.btn_Sidhpur).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.card_Sidhpur).getVisibility());
    }
}
