/*
 * Shows and edits one user's profile on a screen with two cards: a read-only summary and an edit
 * form for one of three categories (Student, Member, Other). When the view is created, the
 * fragment reads the stored user id, asks Firebase for an instance-id token and starts GetData,
 * which loads the profile from the server, fills both cards and checks the matching radio button.
 * Submit checks the fields of the checked category and builds a URL-encoded JSON query in
 * webString through buildProfileQuery. It then starts UpdatePushData, which sends the query and,
 * on the exact success message, copies the form into the summary and stores the category. The
 * background tasks and the UI thread share userID, checked_id, webString, UserCategory, newToken
 * and the progress dialog pDialog.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import alrovex.microvistatech.com.alrovex.MainActivity;
import alrovex.microvistatech.com.alrovex.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one card is meant to be visible at a time. cardView holds the edit form and cardView_view
 * the summary; the Edit and Cancel buttons, the profile_edit argument and a successful update swap
 * them.
 */
public class ProfileFragment extends Fragment {

    /**
     * Opens the "ReferencedId" preferences file. onViewCreated reads the user id from it, and a
     * successful update writes the category back into it.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Empty until onViewCreated reads key "Id". Both requests put it in the URL, so a missing id
     * makes GetData ask for the profile with nothing after the base URL.
     */
    private String userID = "";
    /**
     * These wrappers around the form's EditTexts are what the radio listener and GetData show or
     * hide. The EditTexts themselves are never hidden directly.
     */
    private TextInputLayout input_et_student_registration_number, input_et_other_specification, input_et_student_full_name,
            input_et_student_mobile_number, input_et_other_occupation, input_et_other_company_name,
            input_et_other_designation, input_et_student_email;
    private RadioButton radioBtn_student, radioBtn_member, radioBtn_other;
    private RadioGroup radioGrp_profile;
    private Button btnEdit, btnCancel, btnSubmit;
    private Spinner category_Spinner;
    private EditText et_student_registration_number, et_other_specification, et_student_full_name, et_student_mobile_number,
            et_student_email, et_other_occupation, et_other_company_name, et_other_designation;
    /**
     * cardView is the edit form and cardView_view the summary, as the Edit handler shows the first
     * and hides the second.
     */
    private CardView cardView, cardView_view;
    private TextView txt_category, txt_sub_category, txt_reg_no, txt_name, txt_Mobile, txt_Email, txt_specification,
            txt_occupation, txt_company, txt_designation;
    /**
     * These are rows of the summary card. showMemberStudent and showOther switch them as a set so
     * that only the rows for the current category show.
     */
    private LinearLayout ll_category, ll_sub_category, ll_reg_no, ll_email, ll_occupation, ll_company, ll_designation,ll_specification;
    /**
     * Index 0 of each list is a placeholder prompt. Submit rejects spinner position 0, and GetData
     * maps stored sub-categories to positions 1 and up in this same order.
     */
    private ArrayList<String> student, member;
    /**
     * One dialog reference is shared by the initial load and each update. UpdatePushData replaces
     * it with a new dialog, and each task's onPostExecute dismisses whichever one the field holds
     * then.
     */
    private ProgressDialog pDialog;
    /**
     * Set on the UI thread when Submit is pressed and read later by UpdatePushData.doInBackground.
     */
    private int checked_id;
    /**
     * Holds the encoded query built on Submit. UpdatePushData appends it to the update URL, so it
     * must be assigned before execute is called.
     */
    private String webString = "";
    /**
     * Holds "Student", "Member" or "Other". Submit sets it only after that category's checks pass;
     * buildProfileQuery, the success path and the saved "Category" preference all read it.
     */
    private String UserCategory;

    /**
     * Summary layout for Student and Member: category, sub-category, registration number and email
     * rows shown; specification, occupation, company and designation rows hidden.
     */
    private void showMemberStudent() {
        ll_category.setVisibility(View.VISIBLE);
        ll_sub_category.setVisibility(View.VISIBLE);
        ll_reg_no.setVisibility(View.VISIBLE);
        ll_email.setVisibility(View.VISIBLE);
        ll_specification.setVisibility(View.GONE);
        ll_occupation.setVisibility(View.GONE);
        ll_company.setVisibility(View.GONE);
        ll_designation.setVisibility(View.GONE);
    }

    /**
     * Summary layout for Other, the reverse of showMemberStudent except that the category row
     * stays visible in both.
     */
    private void showOther() {
        ll_sub_category.setVisibility(View.GONE);
        ll_reg_no.setVisibility(View.GONE);
        ll_email.setVisibility(View.GONE);
        ll_category.setVisibility(View.VISIBLE);
        ll_specification.setVisibility(View.VISIBLE);
        ll_occupation.setVisibility(View.VISIBLE);
        ll_company.setVisibility(View.VISIBLE);
        ll_designation.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the layout, binds every view and wires the buttons, the spinner lists and the radio
     * listener. It ends by showing the loading dialog, which GetData's onPostExecute dismisses
     * once the profile request returns.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        ll_category = view.findViewById(R.id.ll_category);
        ll_sub_category = view.findViewById(R.id.ll_sub_category);
        ll_reg_no = view.findViewById(R.id.ll_reg_no);
        ll_email = view.findViewById(R.id.ll_email);
        ll_occupation = view.findViewById(R.id.ll_occupation);
        ll_company = view.findViewById(R.id.ll_company);
        ll_designation = view.findViewById(R.id.ll_designation);
        ll_specification = view.findViewById(R.id.ll_specification);


        radioGrp_profile = view.findViewById(R.id.radioGrp_profile);
        radioBtn_student = view.findViewById(R.id.radioBtn_student);
        radioBtn_member = view.findViewById(R.id.radioBtn_member);
        radioBtn_other = view.findViewById(R.id.radioBtn_other);

        category_Spinner = view.findViewById(R.id.category_Spinner);

        et_student_registration_number = view.findViewById(R.id.et_student_registration_number);
        et_other_specification = view.findViewById(R.id.et_other_specification);
        et_student_full_name = view.findViewById(R.id.et_student_full_name);
        et_student_mobile_number = view.findViewById(R.id.et_student_mobile_number);
        et_student_email = view.findViewById(R.id.et_student_email);
        et_other_occupation = view.findViewById(R.id.et_other_occupation);
        et_other_company_name = view.findViewById(R.id.et_other_company_name);
        et_other_designation = view.findViewById(R.id.et_other_designation);

        input_et_student_registration_number = view.findViewById(R.id.input_et_student_registration_number);
        input_et_other_specification = view.findViewById(R.id.input_et_other_specification);
        input_et_student_full_name = view.findViewById(R.id.input_et_student_full_name);
        input_et_student_mobile_number = view.findViewById(R.id.input_et_student_mobile_number);
        input_et_other_occupation = view.findViewById(R.id.input_et_other_occupation);
        input_et_other_company_name = view.findViewById(R.id.input_et_other_company_name);
        input_et_other_designation = view.findViewById(R.id.input_et_other_designation);
        input_et_student_email = view.findViewById(R.id.input_et_student_email);

        cardView = view.findViewById(R.id.cardView);
        cardView_view = view.findViewById(R.id.cardView_view);

        txt_category = view.findViewById(R.id.txt_category);
        txt_sub_category = view.findViewById(R.id.txt_sub_category);
        txt_reg_no = view.findViewById(R.id.txt_reg_no);
        txt_name = view.findViewById(R.id.txt_name);
        txt_Mobile = view.findViewById(R.id.txt_Mobile);
        txt_Email = view.findViewById(R.id.txt_Email);
        txt_specification = view.findViewById(R.id.txt_specification);
        txt_occupation = view.findViewById(R.id.txt_occupation);
        txt_company = view.findViewById(R.id.txt_company);
        txt_designation = view.findViewById(R.id.txt_designation);

        btnEdit = view.findViewById(R.id.btnEdit);
        // Edit only swaps the cards. The form keeps whatever GetData or the last edit left in it.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardView.setVisibility(View.VISIBLE);
                cardView_view.setVisibility(View.GONE);
            }
        });
        btnCancel = view.findViewById(R.id.btnCancel);
        // Cancel hides the form without restoring its fields, so unsent edits stay in the
        // EditTexts until the next load or submit.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardView.setVisibility(View.GONE);
                cardView_view.setVisibility(View.VISIBLE);
            }
        });
        btnSubmit = view.findViewById(R.id.btnSubmit);
        // Checks run in screen order and stop at the first failure, which gets focus plus an error
        // or a toast. Only a full pass sets UserCategory and goes on to build and send the query.
        btnSubmit.setOnClickListener(v -> {

            // The id is kept in a field because UpdatePushData reads it later on its worker
            // thread.
            checked_id = radioGrp_profile.getCheckedRadioButtonId();
            switch (checked_id) {
                case R.id.radioBtn_student:
                    // Position 0 is the "Select ... Category" placeholder, so a student or member
                    // must pick a real entry.
                    if (category_Spinner.getSelectedItemPosition() == 0) {
                        category_Spinner.requestFocus();
                        Toast.makeText(getActivity(), "Please Select Category", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Integer.parseInt decides the check. For example, "12345" passes, while
                    // "12a", an empty field and "9999999999" fail, the last because it exceeds the
                    // int range.
                    if (!(isInt(et_student_registration_number.getText().toString().trim()))) {
                        et_student_registration_number.requestFocus();
                        et_student_registration_number.setError("Valid Number Require.");
                        return;
                    }
                    if (et_student_full_name.getText().toString().isEmpty()) {
                        et_student_full_name.requestFocus();
                        et_student_full_name.setError("Require.");
                        return;
                    }
                    // This check looks only at the text's length. Eleven digits pass, and so does
                    // "12345 6789", which is ten characters including the space.
                    if (et_student_mobile_number.getText().toString().length() < 10) {
                        et_student_mobile_number.requestFocus();
                        et_student_mobile_number.setError("Enter 10 digit No.");
                        return;
                    }
                    // See isEmailValid for what the pattern accepts.
                    if (!(isEmailValid(et_student_email.getText().toString()))) {
                        et_student_email.requestFocus();
                        et_student_email.setError("Valid Email Require..");
                        return;
                    }
                    UserCategory = "Student";
                    // The summary rows switch to this category now, before the server has
                    // answered. They stay switched if the update later fails.
                    showMemberStudent();
                    break;
                case R.id.radioBtn_member:
                    if (category_Spinner.getSelectedItemPosition() == 0) {
                        category_Spinner.requestFocus();
                        Toast.makeText(getActivity(), "Please Select Category", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!(isInt(et_student_registration_number.getText().toString().trim()))) {
                        et_student_registration_number.requestFocus();
                        et_student_registration_number.setError("Valid Number Require.");
                        return;
                    }
                    if (et_student_full_name.getText().toString().isEmpty()) {
                        et_student_full_name.requestFocus();
                        et_student_full_name.setError("Require.");
                        return;
                    }
                    if (et_student_mobile_number.getText().toString().length() < 10) {
                        et_student_mobile_number.requestFocus();
                        et_student_mobile_number.setError("Enter 10 digit No.");
                        return;
                    }
                    if (!(isEmailValid(et_student_email.getText().toString()))) {
                        et_student_email.requestFocus();
                        et_student_email.setError("Valid Email Require..");
                        return;
                    }
                    UserCategory = "Member";
                    showMemberStudent();
                    break;
                // Other has no spinner, registration number or email to check; it requires
                // specification, name, mobile, occupation, company and designation.
                case R.id.radioBtn_other:
                    if (et_other_specification.getText().toString().isEmpty()) {
                        et_other_specification.requestFocus();
                        et_other_specification.setError("Require.");
                        return;
                    }
                    if (et_student_full_name.getText().toString().isEmpty()) {
                        et_student_full_name.requestFocus();
                        et_student_full_name.setError("Require.");
                        return;
                    }
                    if (et_student_mobile_number.getText().toString().length() < 10) {
                        et_student_mobile_number.requestFocus();
                        et_student_mobile_number.setError("Enter 10 digit No.");
                        return;
                    }
                    if (et_other_occupation.getText().toString().isEmpty()) {
                        et_other_occupation.requestFocus();
                        et_other_occupation.setError("Require.");
                        return;
                    }
                    if (et_other_company_name.getText().toString().isEmpty()) {
                        et_other_company_name.requestFocus();
                        et_other_company_name.setError("Require.");
                        return;
                    }
                    if (et_other_designation.getText().toString().isEmpty()) {
                        et_other_designation.requestFocus();
                        et_other_designation.setError("Require.");
                        return;
                    }
                    UserCategory = "Other";
                    showOther();
                    break;

                default:
                    // No radio button is checked, e.g. a profile loaded with an unknown
                    // category: there is no category to send.
                    return;
            }
            // UserCategory is set only when a category's checks pass.
            try {
                // Student and Member send identical fields; only UserCategory inside the JSON
                // tells them apart.
                if(UserCategory.equals("Student")) {
                    webString = buildProfileQuery(category_Spinner.getSelectedItem().toString().trim(),
                            et_student_registration_number.getText().toString().trim(),
                            et_student_email.getText().toString().trim(),
                            "", "", "", "");
                }else if(UserCategory.equals("Member")){
                    webString = buildProfileQuery(category_Spinner.getSelectedItem().toString().trim(),
                            et_student_registration_number.getText().toString().trim(),
                            et_student_email.getText().toString().trim(),
                            "", "", "", "");
                }
                else if(UserCategory.equals("Other")){
                    // For Other, the sub-category, registration number and email are sent as empty
                    // strings, so the server receives the same set of keys for every category.
                    webString = buildProfileQuery("", "", "",
                            et_other_specification.getText().toString().trim(),
                            et_other_occupation.getText().toString().trim(),
                            et_other_company_name.getText().toString().trim(),
                            et_other_designation.getText().toString().trim());
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // If the query can't be built, no request is sent and webString keeps its previous
                // value.
                e.printStackTrace();
                return;
            }

            // A new task object is needed for each press, as an AsyncTask instance can be executed
            // only once.
            new UpdatePushData().execute();
        });

        // The order of these entries fixes the spinner positions that GetData maps to: Foundation
        // 1, Intermediate 2, Final 3; Associates 1, Fellow 2.
        student = new ArrayList<>();
        member = new ArrayList<>();
        // Spinner Drop down elements
        student.add("Select Student Category");
        student.add("Foundation");
        student.add("Intermediate");
        student.add("Final");

        member.add("Select Member Category");
        member.add("Associates");
        member.add("Fellow");


        // Fires when the user picks a category and also when GetData calls radioGrp_profile.check.
        // It shows the form fields for that category and gives the spinner the matching list.
        radioGrp_profile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radioBtn_student:
                        category_Spinner.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setHint("Registration Number");
                        et_student_registration_number.requestFocus();
                        input_et_other_specification.setVisibility(View.GONE);
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.GONE);
                        input_et_other_company_name.setVisibility(View.GONE);
                        input_et_other_designation.setVisibility(View.GONE);
                        input_et_student_email.setVisibility(View.VISIBLE);
                        // Each setAdapter call replaces the spinner's list, so switching between
                        // Student and Member brings back the lists' placeholders.
                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, student);
                        category_Spinner.setAdapter(spinnerArrayAdapter);
                        break;
                    case R.id.radioBtn_member:
                        category_Spinner.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setHint("Membership Number");
                        et_student_registration_number.requestFocus();
                        input_et_other_specification.setVisibility(View.GONE);
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.GONE);
                        input_et_other_company_name.setVisibility(View.GONE);
                        input_et_other_designation.setVisibility(View.GONE);
                        input_et_student_email.setVisibility(View.VISIBLE);
                        ArrayAdapter memberArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, member);
                        category_Spinner.setAdapter(memberArrayAdapter);
                        break;
                    case R.id.radioBtn_other:
                        // Other hides the spinner but does not clear its adapter, which keeps the
                        // last Student or Member list and selection.
                        category_Spinner.setVisibility(View.GONE);
                        input_et_student_registration_number.setVisibility(View.GONE);
                        input_et_other_specification.setVisibility(View.VISIBLE);
                        et_other_specification.requestFocus();
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.VISIBLE);
                        input_et_other_company_name.setVisibility(View.VISIBLE);
                        input_et_other_designation.setVisibility(View.VISIBLE);
                        input_et_student_email.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Shown while the profile loads; the dialog cannot be cancelled, so the screen stays
        // blocked until GetData's onPostExecute runs.
        pDialog = new ProgressDialog(getActivity());
        try {
            if (pDialog != null) {
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Builds the query for the update request: one JSON object that always holds the same twelve
     * keys. Category-specific values come in as parameters; name and mobile are read from the
     * form; the category comes from UserCategory and the token from newToken.
     */
    private String buildProfileQuery(String subCategory, String registrationNo, String email, String specification,
                                     String occupation, String companyName, String designation)
            throws JSONException, UnsupportedEncodingException {
        JSONObject profile = new JSONObject();
        profile.put("UserCategory", UserCategory.trim());
        profile.put("UserSubCategory", subCategory);
        profile.put("MembershipOrRegistrationNo", registrationNo);
        profile.put("Full_Name", et_student_full_name.getText().toString().trim());
        profile.put("Email", email);
        profile.put("Mobile_Number", et_student_mobile_number.getText().toString().trim());
        profile.put("Specification", specification);
        profile.put("Occupation", occupation);
        profile.put("Company_Name", companyName);
        profile.put("Designation", designation);
        // newToken arrives asynchronously from onViewCreated's listener. If it has not arrived
        // yet, String.valueOf turns the null into the text "null".
        profile.put("TokenCode", String.valueOf(newToken));
        profile.put("TokenFlag", "False");
        // The JSON is URL-encoded with UTF-8 and followed by the encoded id, so a JSON of {"a":"b
        // c"} and id 42 give "%7B%22a%22%3A%22b+c%22%7D&ID=42". The result is appended directly to
        // the update URL.
        return URLEncoder.encode(profile.toString(), "UTF-8") + "&ID=" + URLEncoder.encode(userID, "UTF-8");
    }

    // Check Integer or not
    static boolean isInt(String s) {
        // Accepts anything parseInt accepts, including a leading sign or zeros: "+7" and "007"
        // both return true.
        try {
            Integer.parseInt(s);

            return true;

        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs after onCreateView has bound the views, which the card switching below depends on. It
     * also loads the stored id before GetData, whose URL needs it, is started.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default "" becomes the id whenever no "Id" has been stored.
        sharedpreferences = getActivity().getSharedPreferences("ReferencedId", Context.MODE_PRIVATE);
        userID = sharedpreferences.getString("Id", "");

        // Passing the activity ties the listener to its lifecycle. Until this callback runs,
        // newToken is null.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(getActivity(), instanceIdResult -> {
                    newToken = instanceIdResult.getToken();
                    Log.e("newToken",newToken);
                });

        // Starts the profile request. Its onPostExecute fills the form and summary and dismisses
        // the dialog from onCreateView.
        new GetData().execute();

        try{
            // With no arguments, neither card's visibility is touched here and the layout's own
            // settings apply.
            Bundle bundle = getArguments();
            if (bundle != null) {
                if(bundle.getBoolean("profile_edit",false))
                {
                    cardView_view.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                    // The profile item of the activity's static bottom navigation is also selected
                    // when the fragment opens straight into editing.
                    MainActivity.navigation.setSelectedItemId(R.id.navigation_profile);
                }else
                {
                    cardView_view.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Email validation
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Written by the Firebase success listener and read by buildProfileQuery. It stays null until
     * the token arrives.
     */
    String newToken;
    /**
     * Loads the profile for userID. The network call and JSON parse run off the main thread, and
     * every view update happens in onPostExecute.
     */
    private class GetData extends AsyncTask<Void, Void, Void> {
        JSONObject version_data_new;
        JSONArray version_data;
        String UserId;
        String Data;
        String Status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // A request needs the "AppKey" header, and the id is appended directly to the
                // profile-details URL.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(getString(R.string.url_user_profile_details_by_id) + userID)
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // Only the "Data" array is kept. Any exception along the way, whether network,
                // empty body or missing key, leaves version_data null, and onPostExecute treats
                // that as a failed load.
                version_data = jsonObject.getJSONArray("Data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                super.onPostExecute(aVoid);
                // The dialog is dismissed before the view updates, so a later exception does not
                // leave the screen blocked.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                if (version_data != null) {
                    // Only the first record of the array is used. An empty array throws here and
                    // ends in the catch's toast, and a category other than the three known ones
                    // fills nothing.
                    if (version_data.getJSONObject(0).get("UserCategory").equals("Student")) {
                        showMemberStudent();
                        int selectedType = 0;
                        // Maps the stored sub-category to its index in the student list. An
                        // unknown value stays at 0, the placeholder, which Submit rejects until
                        // the user picks again.
                        if (version_data.getJSONObject(0).get("UserSubCategory").toString().equals("Foundation"))
                            selectedType = 1;
                        else if (version_data.getJSONObject(0).get("UserSubCategory").toString().equals("Intermediate"))
                            selectedType = 2;
                        else if (version_data.getJSONObject(0).get("UserSubCategory").toString().equals("Final"))
                            selectedType = 3;
                        // check fires the radio listener, which shows the student fields and sets
                        // a student adapter. The lines below repeat that state and then set one
                        // final adapter.
                        radioGrp_profile.check(R.id.radioBtn_student);

                        category_Spinner.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setHint("Registration Number");
                        et_student_registration_number.requestFocus();
                        input_et_other_specification.setVisibility(View.GONE);
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.GONE);
                        input_et_other_company_name.setVisibility(View.GONE);
                        input_et_other_designation.setVisibility(View.GONE);
                        input_et_student_email.setVisibility(View.VISIBLE);
                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, student);
                        category_Spinner.setAdapter(spinnerArrayAdapter);
                        // The selection must come after the last setAdapter, because setting an
                        // adapter moves the spinner back to position 0.
                        category_Spinner.setSelection(selectedType, true);

                        // Every form field is filled, including the Other fields that stay hidden.
                        // The values therefore survive if the user switches category while
                        // editing.
                        et_student_registration_number.setText(version_data.getJSONObject(0).get("MembershipOrRegistrationNo").toString());
                        et_other_specification.setText(version_data.getJSONObject(0).get("Specification").toString());
                        et_student_full_name.setText(version_data.getJSONObject(0).get("Full_Name").toString());
                        et_student_mobile_number.setText(version_data.getJSONObject(0).get("Mobile_Number").toString());
                        et_student_email.setText(version_data.getJSONObject(0).get("Email").toString());
                        et_other_occupation.setText(version_data.getJSONObject(0).get("Occupation").toString());
                        et_other_company_name.setText(version_data.getJSONObject(0).get("Company_Name").toString());
                        et_other_designation.setText(version_data.getJSONObject(0).get("Designation").toString());

                        // The category row shows a fixed label rather than the server's text; the
                        // other summary rows copy the record's values.
                        txt_category.setText("Student");
                        txt_sub_category.setText(version_data.getJSONObject(0).get("UserSubCategory").toString());
                        txt_reg_no.setText(version_data.getJSONObject(0).get("MembershipOrRegistrationNo").toString());
                        txt_name.setText(version_data.getJSONObject(0).get("Full_Name").toString());
                        txt_Mobile.setText(version_data.getJSONObject(0).get("Mobile_Number").toString());
                        txt_Email.setText(version_data.getJSONObject(0).get("Email").toString());
                    } else if (version_data.getJSONObject(0).get("UserCategory").equals("Member")) {
                        showMemberStudent();
                        int selectedType = 0;
                        // Maps the stored member sub-category: Associates to 1, Fellow to 2,
                        // anything else to the placeholder 0.
                        if (version_data.getJSONObject(0).get("UserSubCategory").toString().equals("Associates"))
                            selectedType = 1;
                        else if (version_data.getJSONObject(0).get("UserSubCategory").toString().equals("Fellow"))
                            selectedType = 2;
                        radioGrp_profile.check(R.id.radioBtn_member);

                        category_Spinner.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setHint("Membership Number");
                        et_student_registration_number.requestFocus();
                        input_et_other_specification.setVisibility(View.GONE);
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.GONE);
                        input_et_other_company_name.setVisibility(View.GONE);
                        input_et_other_designation.setVisibility(View.GONE);
                        input_et_student_email.setVisibility(View.VISIBLE);
                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, member);
                        category_Spinner.setAdapter(spinnerArrayAdapter);
                        // As in the Student branch, the selection is made after the member adapter
                        // is set so that it is not reset.
                        category_Spinner.setSelection(selectedType, true);

                        et_student_registration_number.setText(version_data.getJSONObject(0).get("MembershipOrRegistrationNo").toString());
                        et_other_specification.setText(version_data.getJSONObject(0).get("Specification").toString());
                        et_student_full_name.setText(version_data.getJSONObject(0).get("Full_Name").toString());
                        et_student_mobile_number.setText(version_data.getJSONObject(0).get("Mobile_Number").toString());
                        et_student_email.setText(version_data.getJSONObject(0).get("Email").toString());
                        et_other_occupation.setText(version_data.getJSONObject(0).get("Occupation").toString());
                        et_other_company_name.setText(version_data.getJSONObject(0).get("Company_Name").toString());
                        et_other_designation.setText(version_data.getJSONObject(0).get("Designation").toString());

                        txt_category.setText("Member");
                        txt_sub_category.setText(version_data.getJSONObject(0).get("UserSubCategory").toString());
                        txt_reg_no.setText(version_data.getJSONObject(0).get("MembershipOrRegistrationNo").toString());
                        txt_name.setText(version_data.getJSONObject(0).get("Full_Name").toString());
                        txt_Mobile.setText(version_data.getJSONObject(0).get("Mobile_Number").toString());
                        txt_Email.setText(version_data.getJSONObject(0).get("Email").toString());
                    } else if (version_data.getJSONObject(0).get("UserCategory").equals("Other")) {
                        // Other has no spinner step. The spinner keeps no adapter from this load,
                        // so Submit's later summary update finds no selected item.
                        showOther();
                        radioGrp_profile.check(R.id.radioBtn_other);

                        category_Spinner.setVisibility(View.GONE);
                        input_et_student_registration_number.setVisibility(View.GONE);
                        input_et_other_specification.setVisibility(View.VISIBLE);
                        et_other_specification.requestFocus();
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.VISIBLE);
                        input_et_other_company_name.setVisibility(View.VISIBLE);
                        input_et_other_designation.setVisibility(View.VISIBLE);
                        input_et_student_email.setVisibility(View.GONE);

                        // The registration number and email fields are left as they are, since
                        // Other neither shows nor sends them.
                        et_other_specification.setText(version_data.getJSONObject(0).get("Specification").toString());
                        et_student_full_name.setText(version_data.getJSONObject(0).get("Full_Name").toString());
                        et_student_mobile_number.setText(version_data.getJSONObject(0).get("Mobile_Number").toString());
                        et_other_occupation.setText(version_data.getJSONObject(0).get("Occupation").toString());
                        et_other_company_name.setText(version_data.getJSONObject(0).get("Company_Name").toString());
                        et_other_designation.setText(version_data.getJSONObject(0).get("Designation").toString());

                        txt_category.setText("Other");
                        txt_specification.setText(version_data.getJSONObject(0).get("Specification").toString());
                        txt_name.setText(version_data.getJSONObject(0).get("Full_Name").toString());
                        txt_Mobile.setText(version_data.getJSONObject(0).get("Mobile_Number").toString());
                        txt_occupation.setText(version_data.getJSONObject(0).get("Occupation").toString());
                        txt_company.setText(version_data.getJSONObject(0).get("Company_Name").toString());
                        txt_designation.setText(version_data.getJSONObject(0).get("Designation").toString());
                    }
                } else {
                    // Reached when the request or parse failed. Submit is then disabled for the
                    // life of this view, because nothing re-enables it.
                    Toast.makeText(getActivity(), "Error to get data. Please Contact Admin.", Toast.LENGTH_SHORT).show();
                    btnSubmit.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A screen left before the answer came has no activity to toast on.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Error to get data. Please Contact Admin.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends webString to the update URL and, on the server's success message, refreshes the
     * summary from the form. It reads the fields Submit set just before starting it.
     */
    private class UpdatePushData extends AsyncTask<Void, Void, Void> {
        JSONObject version_data_new;
        JSONArray version_data;
        String UserId;
        String Data;
        String Status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh dialog is created on each update and stored in the shared pDialog field.
            pDialog = new ProgressDialog(getActivity());
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Loading...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                OkHttpClient client = new OkHttpClient();

                String url = "";
                // All four branches pick the same URL resource, so checked_id does not change the
                // request.
                switch (checked_id) {
                    case R.id.radioBtn_student:
                        url = getString(R.string.url_update_profile);
                        break;
                    case R.id.radioBtn_member:
                        url = getString(R.string.url_update_profile);
                        break;
                    case R.id.radioBtn_other:
                        url = getString(R.string.url_update_profile);
                        break;
                    default:
                        url = getString(R.string.url_update_profile);
                        break;
                }

                // The query from buildProfileQuery is appended as-is; the URL resource must
                // therefore end where the encoded JSON can follow.
                Request request = new Request.Builder()
                        .url(url + webString)
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // On any failure Data stays null, and onPostExecute then shows the error toast.
                this.Data = jsonObject.get("Data").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Dismissed first so the dialog from onPreExecute closes even when parsing or view
                // updates throw; inside the try, as dismissing one whose activity was destroyed
                // throws.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                super.onPostExecute(aVoid);
                // Success is detected only by an exact match on the server's message text. Any
                // other reply, or a null Data after a failed request, goes to the error toast.
                if("User Profile Update Successfully.".equals(Data)) {
                    // The category row gets UserCategory, the value that was just sent, rather
                    // than a fresh read from the radio buttons.
                    txt_category.setText(UserCategory.trim());
                    // The summary takes the sub-category from the spinner's current item even for
                    // Other, whose spinner is hidden but keeps whatever adapter it last had; with
                    // none (an Other profile as loaded) the row is left empty.
                    txt_sub_category.setText(Objects.toString(category_Spinner.getSelectedItem(), ""));
                    // All fields are copied whatever the category. The summary rows that
                    // showMemberStudent or showOther hid on Submit keep these values out of view.
                    txt_reg_no.setText(et_student_registration_number.getText().toString().trim());
                    txt_name.setText(et_student_full_name.getText().toString().trim());
                    txt_Mobile.setText(et_student_mobile_number.getText().toString().trim());
                    txt_Email.setText(et_student_email.getText().toString().trim());
                    txt_specification.setText(et_other_specification.getText().toString().trim());
                    txt_occupation.setText(et_other_occupation.getText().toString().trim());
                    txt_company.setText(et_other_company_name.getText().toString().trim());
                    txt_designation.setText(et_other_designation.getText().toString().trim());

                    cardView.setVisibility(View.GONE);
                    cardView_view.setVisibility(View.VISIBLE);
                    // commit writes synchronously, so "Category" is saved before the success toast
                    // shows. Other screens reading this preferences file will then see the new
                    // category.
                    sharedpreferences = getActivity().getSharedPreferences("ReferencedId", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Category", UserCategory);
                    editor.commit();
                    Toast.makeText(getActivity(), "Profile Updated.", Toast.LENGTH_SHORT).show();
                }else {
                    // Any reply other than the exact success text, including a failed request,
                    // leaves the form open with its edits in place.
                    Toast.makeText(getActivity(), "Please Contact Admin.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
