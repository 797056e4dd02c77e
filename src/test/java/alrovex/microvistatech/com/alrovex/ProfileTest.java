/*
 * Exercises the profile tab: showing the registered profile, editing it, saving it to the server,
 * then reopening the tab to see what the server returns. Every test but the one with a made-up id
 * first registers a student with a fresh mobile number. changeOnServer rewrites the stored profile
 * directly, so the tab loads a category the form must then handle. Form checks are expected to
 * stop a submit before any request is made. A successful save updates the category kept in
 * preferences.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import alrovex.microvistatech.com.alrovex.fragments.ProfileFragment;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ProfileTest extends AppTestBase {

    private View openProfile() {
        // Opens main under the category currently in preferences, so a changed category is picked
        // up on each reopen. It then switches to the profile tab and returns the shown fragment's
        // view.
        MainActivity activity = openMain(preferences().getString("Category", ""));
        MainActivity.navigation.setSelectedItemId(R.id.navigation_profile);
        return shown(activity).requireView();
    }

    /** Replaces the registered profile on the server, as the branch's office may. */
    private void changeOnServer(String category) throws Exception {
        String profile = new JSONObject().put("UserCategory", category).put("Full_Name", "Asha Patel")
                .put("Mobile_Number", newMobile()).put("Specification", "Taxation").put("Occupation", "Consultant")
                .put("Company_Name", "Patel and Co.").put("Designation", "Partner").toString();
        // The whole profile is sent as a URL-encoded JSON value followed by the stored id, and the
        // response is closed unread. Because execute() is synchronous, the server holds the change
        // before the tab reloads.
        new OkHttpClient().newCall(new Request.Builder().url(app.getString(R.string.url_update_profile)
                + URLEncoder.encode(profile, "UTF-8") + "&ID=" + preferences().getString("Id", "")).build()).execute().close();
    }

    @Test
    public void registeredProfileIsShownEditedAndSavedOnTheServer() {
        registerStudent(newMobile());
        View profile = openProfile();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cardView_view).getVisibility());
        assertEquals("Student", text(profile, R.id.txt_category));
        assertEquals("Intermediate", text(profile, R.id.txt_sub_category));
        assertEquals("Asha Patel", text(profile, R.id.txt_name));
        assertEquals("4711", text(profile, R.id.et_student_registration_number));

        profile.findViewById(R.id.btnEdit).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cardView).getVisibility());
        // Switching to member and picking spinner item 2 is expected to save the sub-category
        // Fellow, with the registration number field reused for the member number.
        profile.findViewById(R.id.radioBtn_member).performClick();
        ((Spinner) profile.findViewById(R.id.category_Spinner)).setSelection(2);
        ((EditText) profile.findViewById(R.id.et_student_registration_number)).setText("90210");
        profile.findViewById(R.id.btnSubmit).performClick();
        idle();

        assertEquals("Profile Updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.cardView).getVisibility());
        assertEquals("Fellow", text(profile, R.id.txt_sub_category));
        assertEquals("Member", preferences().getString("Category", ""));

        // Reopening loads the profile from the server, so these values prove the save reached it
        // and did not just change the screen.
        View reloaded = openProfile();
        assertEquals("Member", text(reloaded, R.id.txt_category));
        assertEquals("Fellow", text(reloaded, R.id.txt_sub_category));
        assertEquals("90210", text(reloaded, R.id.txt_reg_no));
    }

    @Test
    public void profileChecksStopBeforeAnythingIsSent() throws Exception {
        registerStudent(newMobile());
        View profile = openProfile();
        profile.findViewById(R.id.btnEdit).performClick();
        profile.findViewById(R.id.radioBtn_member).performClick();
        // Member with no spinner choice is caught first, by a toast.
        profile.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        ((Spinner) profile.findViewById(R.id.category_Spinner)).setSelection(1);
        EditText number = profile.findViewById(R.id.et_student_registration_number);
        // 47A1 contains a letter and 99999999999 has eleven digits; both get the same field error.
        number.setText("47A1");
        profile.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Valid Number Require.", String.valueOf(number.getError()));
        number.setText("99999999999");
        profile.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Valid Number Require.", String.valueOf(number.getError()));

        profile.findViewById(R.id.btnCancel).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cardView_view).getVisibility());
        // Reopening still shows Student, so cancelling sent nothing.
        assertEquals("Student", text(openProfile(), R.id.txt_category));

        // A category the form doesn't know leaves no radio button checked: nothing to send.
        changeOnServer("Guest");
        View unknown = openProfile();
        unknown.findViewById(R.id.btnEdit).performClick();
        unknown.findViewById(R.id.btnSubmit).performClick();
        idle();
        // The edit card stays open and the stored category is unchanged, because no request went
        // out.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.cardView).getVisibility());
        assertEquals("Student", preferences().getString("Category", ""));
    }

    @Test
    public void otherProfileAsLoadedIsUpdated() throws Exception {
        registerStudent(newMobile());
        changeOnServer("Other");
        View profile = openProfile();
        // With the category set to Other on the server, the tab shows the other-fields profile as
        // loaded.
        assertEquals("Consultant", text(profile, R.id.txt_occupation));
        profile.findViewById(R.id.btnEdit).performClick();
        ((EditText) profile.findViewById(R.id.et_other_designation)).setText("Director");
        // Only the designation is changed; everything else is resubmitted as loaded, and the
        // stored category stays Other.
        profile.findViewById(R.id.btnSubmit).performClick();
        idle();

        assertEquals("Profile Updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cardView_view).getVisibility());
        assertEquals("Director", text(profile, R.id.txt_designation));
        assertEquals("Other", preferences().getString("Category", ""));
    }

    @Test
    public void unknownProfileIsReportedAndCannotBeSubmitted() {
        // Id 0 has no profile on the server, so loading fails with a toast and submit is left
        // unclickable.
        preferences().edit().putString("Id", "0").putString("Category", "Student").commit();
        View profile = openProfile();
        assertEquals("Error to get data. Please Contact Admin.", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.findViewById(R.id.btnSubmit).isClickable());
    }

    @Test
    public void profileEditArgumentOpensTheEditCardUnderTheProfileTab() {
        registerStudent(newMobile());
        MainActivity activity = openMain(preferences().getString("Category", ""));
        ProfileFragment fragment = new ProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("profile_edit", true);
        fragment.setArguments(arguments);
        // The fragment is put in place directly rather than through the tab. This checks that the
        // profile_edit argument alone opens the edit card, fills it from the loaded profile and
        // selects the profile tab.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

        assertSame(fragment, shown(activity));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.cardView).getVisibility());
        assertEquals("Asha Patel", text(fragment.requireView(), R.id.et_student_full_name));
        assertEquals(R.id.navigation_profile, MainActivity.navigation.getSelectedItemId());
    }
}
