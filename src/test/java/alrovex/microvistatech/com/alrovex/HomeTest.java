/*
 * Checks the home screen inside MainActivity. The tests cover the bottom navigation swapping Home
 * and Profile, each Home button opening its screen with Back returning to Home, the Student and
 * Member categories showing different links, and the two link panels along with the social and
 * help links. Each test opens MainActivity through openMain, which first writes the category to
 * preferences. shown() idles the main looper before reading the fragment in content_frame.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import alrovex.microvistatech.com.alrovex.fragments.AboutUsFragment;
import alrovex.microvistatech.com.alrovex.fragments.ChairmanMessageFragment;
import alrovex.microvistatech.com.alrovex.fragments.EventCEPFragment;
import alrovex.microvistatech.com.alrovex.fragments.HomeFragment;
import alrovex.microvistatech.com.alrovex.fragments.ListOfChairmenFragment;
import alrovex.microvistatech.com.alrovex.fragments.MCMFragment;
import alrovex.microvistatech.com.alrovex.fragments.NewsBulletinFragment;
import alrovex.microvistatech.com.alrovex.fragments.NotificationFragment;
import alrovex.microvistatech.com.alrovex.fragments.OfficeBearersFragment;
import alrovex.microvistatech.com.alrovex.fragments.PhotoFragment;
import alrovex.microvistatech.com.alrovex.fragments.ProfileFragment;
import alrovex.microvistatech.com.alrovex.fragments.TrainingCentersFragment;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void mainShowsHomeAndTheProfileTabOpensTheProfile() {
        MainActivity activity = openMain("Member");
        assertTrue(shown(activity) instanceof HomeFragment);
        // navigation is a static field assigned in onCreate. This checks it points at this
        // activity's view, because the steps that follow drive the tabs through it.
        assertSame(activity.findViewById(R.id.navigation), MainActivity.navigation);

        // setSelectedItemId fires the item listener, which calls callFragment just as a tap does.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_profile);
        assertTrue(shown(activity) instanceof ProfileFragment);
        // Home replaces ProfileFragment here, because callFragment skips the replace only when the
        // shown screen is of the same class.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackReturnsHome() {
        MainActivity activity = openMain("Member");
        // Each pair holds a Home button and the fragment class that button must put in
        // content_frame.
        Object[][] screens = {
                {R.id.btn_chairman_message, ChairmanMessageFragment.class}, {R.id.btn_office_bearers, OfficeBearersFragment.class},
                {R.id.btn_details_mcm, MCMFragment.class}, {R.id.btn_student_updates_notification, NotificationFragment.class},
                {R.id.btn_events, EventCEPFragment.class}, {R.id.btn_photo_gallery, PhotoFragment.class},
                {R.id.btn_student_bulletin, NewsBulletinFragment.class}, {R.id.btn_list_chairmen, ListOfChairmenFragment.class},
                {R.id.btn_about_us, AboutUsFragment.class}, {R.id.btn_study_center, TrainingCentersFragment.class}};
        for (Object[] screen : screens) {
            openFromHome(activity, (Integer) screen[0]);
            assertEquals(screen[1], shown(activity).getClass());
            // Home must be showing again before the next pair, because openFromHome looks up the
            // button in the shown fragment's view.
            activity.onBackPressed();
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void categoryChoosesTheStudentOrMemberLinks() {
        // The same three views flip between the two categories, so each category's result is
        // checked against the other's.
        View student = shown(openMain("Student")).requireView();
        assertEquals(View.GONE, student.findViewById(R.id.crd_chairman).getVisibility());
        assertEquals(View.VISIBLE, student.findViewById(R.id.btn_quick_link_online_admission).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.btn_quick_gst_help).getVisibility());

        View member = shown(openMain("Member")).requireView();
        assertEquals(View.VISIBLE, member.findViewById(R.id.crd_chairman).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.btn_quick_link_online_admission).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.btn_quick_gst_help).getVisibility());
    }

    @Test
    public void linkPanelsOpenOneAtATimeAndLinksOpenTheirPages() {
        MainActivity activity = openMain("Member");
        Fragment home = shown(activity);
        View view = home.requireView();
        View quickLinks = view.findViewById(R.id.ll_quickLink);
        View importantLinks = view.findViewById(R.id.ll_main_snak);

        // One panel's button opens that panel and closes the other, and tapping it while its panel
        // is open closes it. Trace: imp opens important, quick opens quick and closes important,
        // imp swaps back, and imp again closes important.
        view.findViewById(R.id.btn_imp_link).performClick();
        assertEquals(View.VISIBLE, importantLinks.getVisibility());
        view.findViewById(R.id.btn_quick_link).performClick();
        assertEquals(View.VISIBLE, quickLinks.getVisibility());
        assertEquals(View.GONE, importantLinks.getVisibility());
        view.findViewById(R.id.btn_imp_link).performClick();
        assertEquals(View.VISIBLE, importantLinks.getVisibility());
        assertEquals(View.GONE, quickLinks.getVisibility());
        view.findViewById(R.id.btn_imp_link).performClick();
        assertEquals(View.GONE, importantLinks.getVisibility());

        view.findViewById(R.id.image_facebook).performClick();
        // getNextStartedActivity hands out started intents in order, so each link is read right
        // after its click.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/examplebranchpage", page.getDataString());
        // The GST help button is visible only for Member, the category this test opened.
        view.findViewById(R.id.btn_quick_gst_help).performClick();
        assertEquals("http://alrovex.in/alrovex/Suggestions-login.php", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
