/*
 * Covers the launcher screen, which shows the privacy policy, collects a registration and hands
 * over to the main screen. A completed registration is expected to leave the policy flag, an id,
 * the category and a cleared new-install flag in preferences, after which a later launch goes
 * straight to main. The form tests submit repeatedly and fix only the field just flagged each
 * time, so the order of errors follows the order of the form's checks. The email pattern, a
 * refused repeat registration and a refused storage permission are each checked on their own.
 */
package alrovex.microvistatech.com.alrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestBase {

    @Test
    public void firstLaunchAcceptsPolicyRegistersAndLaterLaunchGoesToMain() {
        String mobile = newMobile();
        ProfileSelectActivity activity = registerStudent(mobile);

        assertTrue(preferences().getBoolean(ProfileSelectActivity._PRIVACY_POLICY, false));
        assertFalse(preferences().getString(ProfileSelectActivity._ID, "").isEmpty());
        assertEquals("Student", preferences().getString(ProfileSelectActivity._CATEGORY, ""));
        assertFalse(preferences().getBoolean(ProfileSelectActivity._IS_NEW_INSTALL, true));
        // On success the launcher starts main and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With those preferences stored, a fresh launch goes to main without the form being used.
        ProfileSelectActivity later = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void policyCloseAndCancelFinishTheLauncher() {
        ProfileSelectActivity closed = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(closed.isFinishing());
        assertFalse(preferences().getBoolean(ProfileSelectActivity._PRIVACY_POLICY, false));

        ProfileSelectActivity cancelled = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void studentAndOtherFormsStopAtTheFirstFailingField() {
        ProfileSelectActivity activity = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.category_Spinner)).setSelection(1);
        assertFirstError(activity, R.id.et_student_registration_number, "Require.", "1234");
        assertFirstError(activity, R.id.et_student_full_name, "Require.", "Asha Patel");
        // Nine digits fail the ten-digit rule; the fix that follows supplies ten.
        type(activity, R.id.et_student_mobile_number, "987654321");
        assertFirstError(activity, R.id.et_student_mobile_number, "Enter 10 digit No.", "9876543210");
        type(activity, R.id.et_student_email, "asha@mail.example");
        assertFirstError(activity, R.id.et_student_email, "Valid Email Require.", null);

        activity.findViewById(R.id.radioBtn_other).performClick();
        // Switching to the other form clears the name typed for the student form, so the name must
        // be given again.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.et_student_full_name));
        assertFirstError(activity, R.id.et_other_specification, "Require.", "Taxation");
        assertFirstError(activity, R.id.et_student_full_name, "Require.", "Ravi Shah");
        assertFirstError(activity, R.id.et_student_mobile_number, "Enter 10 digit No.", "9876543210");
        assertFirstError(activity, R.id.et_other_occupation, "Require.", "Consultant");
        assertFirstError(activity, R.id.et_other_company_name, "Require.", "Shah and Co.");
        assertFirstError(activity, R.id.et_other_designation, "Require.", null);
        // The last error is left unfixed, so nothing is sent: no screen starts and no id is
        // stored.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(preferences().contains(ProfileSelectActivity._ID));
    }

    /**
     * Clicks submit, expects the given error on the field, then fixes the field when a value is
     * supplied so the next submit moves on to the following check. Calls must come in the same
     * order the form checks its fields.
     */
    private static void assertFirstError(ProfileSelectActivity activity, int id, String error, String fix) {
        activity.findViewById(R.id.btnSubmit).performClick();
        EditText field = activity.findViewById(id);
        assertEquals(error, String.valueOf(field.getError()));
        if (fix != null) {
            field.setText(fix);
        }
    }

    @Test
    public void emailPatternNeedsNameDomainAndShortTopLevel() {
        // The accepted address has a name before the @ and a dotted domain. Dropping the top
        // level, the name, or adding a space each makes it fail.
        assertTrue(ProfileSelectActivity.isEmailValid("asha.patel@mail.co.in"));
        assertFalse(ProfileSelectActivity.isEmailValid("asha.patel@mail"));
        assertFalse(ProfileSelectActivity.isEmailValid("@mail.com"));
        assertFalse(ProfileSelectActivity.isEmailValid("asha patel@mail.com"));
    }

    @Test
    public void rejectedRegistrationKeepsTheUserOnTheForm() {
        String mobile = newMobile();
        registerStudent(mobile);
        // Clearing preferences makes the device look new while the server still holds the mobile
        // number. The second registration is therefore refused, and the form stays open with
        // nothing stored.
        preferences().edit().clear().commit();

        ProfileSelectActivity again = registerStudent(mobile);
        assertEquals("Please Contact Admin.", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().contains(ProfileSelectActivity._ID));
        assertTrue(preferences().getBoolean(ProfileSelectActivity._IS_NEW_INSTALL, true));
        assertFalse(again.isFinishing());
    }

    @Test
    public void refusedStoragePermissionIsReported() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileSelectActivity activity = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The launcher asks for storage permission with request code 123. The answer below grants
        // one permission and denies the other, which is enough to get the toast.
        assertEquals(123, request.requestCode);

        activity.onRequestPermissionsResult(123, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission required", ShadowToast.getTextOfLatestToast());
    }
}
