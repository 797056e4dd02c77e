/*
 * Runs a first-launch registration screen that collects a profile as student, member or other,
 * validates the visible fields, and posts them as a JSON string to a registration endpoint.
 * onCreate asks for storage permissions, fetches a Firebase instance token in the background, and
 * shows a privacy-policy dialog through checkNewInstall until the user accepts it. Shared
 * preferences under _MYPREFERENCES carry state across launches: the accept flag, the new-install
 * flag, and the user id and category saved after a successful push. Once the server replies with
 * the expected success text, the screen stores these values and hands over to MainActivity, which
 * later launches open directly.
 */
package alrovex.microvistatech.com.alrovex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener; onClick tells the cancel and submit buttons apart by
 * view id.
 */
public class ProfileSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the preferences file; the other constants are keys inside it, and _IS_NEW_INSTALL
     * keeps its spaces as part of the key, so readers and writers must use the same constant.
     */
    public static final String _MYPREFERENCES = "ReferencedId";
    public static final String _ID = "Id";
    public static final String _PRIVACY_POLICY = "Accept";
    public static final String _CATEGORY = "Category";
    public static final String _IS_NEW_INSTALL = "Is New Install New";
    /**
     * Filled asynchronously by the Firebase callback; if submit is pressed before it arrives,
     * string concatenation puts the text null into TokenCode.
     */
    String newToken;
    SharedPreferences sharedpreferences;
    private RadioGroup radioGrp_profile;
    private RadioButton radioBtn_student, radioBtn_member, radioBtn_other;
    private Button btnSubmit, btnCancel;
    private int checked_id;
    private Spinner category_Spinner;
    private EditText et_student_registration_number, et_other_specification;
    private EditText et_student_full_name, et_student_mobile_number, et_student_email, et_other_occupation, et_other_company_name, et_other_designation;
    private TextInputLayout input_et_student_registration_number, input_et_other_specification;
    private TextInputLayout input_et_student_full_name, input_et_student_mobile_number, input_et_other_occupation, input_et_other_company_name, input_et_other_designation, input_et_student_email;
    /**
     * Spinner entries; index 0 of each list is a prompt, which the submit checks reject by
     * position.
     */
    private ArrayList<String> student, member;
    /**
     * JSON text built in onClick and read by PushData on its background thread, so it must be set
     * before execute is called.
     */
    private String webString = "";
    /**
     * Set only by the validation branch that passes; it is sent in the JSON and saved to
     * preferences on success.
     */
    private String UserCategory;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    private AlertDialog alertDilog;
    private RequestPermissionHandler mRequestPermissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_select);
        // Created before handleButtonClicked, which uses it, and before any permission result can
        // be forwarded to it.
        mRequestPermissionHandler = new RequestPermissionHandler();
        handleButtonClicked();
        // The token request runs in parallel with the rest of onCreate; passing this activity ties
        // the listener to the activity's lifecycle.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                        // The token is also appended to the log file, which needs the storage
                        // permission; if it is not yet granted the write fails and only the
                        // IOException is printed.
                        writeLog(newToken, null);
                    }
                });

        // A false result means registration was completed on an earlier launch, so the user goes
        // straight to MainActivity; finish does not return, so the view setup below still runs for
        // this instance.
        if (!checkNewInstall()) {
            startActivity(new Intent(ProfileSelectActivity.this, MainActivity.class));
            finish();
        }
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        radioGrp_profile = findViewById(R.id.radioGrp_profile);
        radioBtn_student = findViewById(R.id.radioBtn_student);
        radioBtn_member = findViewById(R.id.radioBtn_member);
        radioBtn_other = findViewById(R.id.radioBtn_other);
        category_Spinner = findViewById(R.id.category_Spinner);
        et_student_registration_number = findViewById(R.id.et_student_registration_number);
        et_other_specification = findViewById(R.id.et_other_specification);
        et_student_full_name = findViewById(R.id.et_student_full_name);
        et_student_mobile_number = findViewById(R.id.et_student_mobile_number);
        et_student_email = findViewById(R.id.et_student_email);
        et_other_occupation = findViewById(R.id.et_other_occupation);
        et_other_company_name = findViewById(R.id.et_other_company_name);
        et_other_designation = findViewById(R.id.et_other_designation);
        input_et_student_registration_number = findViewById(R.id.input_et_student_registration_number);
        input_et_other_specification = findViewById(R.id.input_et_other_specification);
        input_et_student_full_name = findViewById(R.id.input_et_student_full_name);
        input_et_student_mobile_number = findViewById(R.id.input_et_student_mobile_number);
        input_et_other_occupation = findViewById(R.id.input_et_other_occupation);
        input_et_other_company_name = findViewById(R.id.input_et_other_company_name);
        input_et_other_designation = findViewById(R.id.input_et_other_designation);
        input_et_student_email = findViewById(R.id.input_et_student_email);

        // The spinner adapter is chosen per profile, so switching between student and member swaps
        // these two lists.
        student = new ArrayList<>();
        member = new ArrayList<>();
        student.add("Select Student Category");
        student.add("Foundation");
        student.add("Intermediate");
        student.add("Final");
        member.add("Select Member Category");
        member.add("Associates");
        member.add("Fellow");
        radioGrp_profile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn_student:
                        // Clearing every field on each switch keeps values typed under one profile
                        // out of the JSON, which includes all fields whatever profile is chosen.
                        removeTextfromEditText();
                        category_Spinner.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setVisibility(View.VISIBLE);
                        // The same EditText serves as registration number here and as membership
                        // number for members; only the hint changes.
                        input_et_student_registration_number.setHint("Registration Number");
                        et_student_registration_number.requestFocus();
                        input_et_other_specification.setVisibility(View.GONE);
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.GONE);
                        input_et_other_company_name.setVisibility(View.GONE);
                        input_et_other_designation.setVisibility(View.GONE);
                        input_et_student_email.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileSelectActivity.this, android.R.layout.simple_list_item_1, student);
                        category_Spinner.setAdapter(adapter);
                        break;
                    case R.id.radioBtn_member:
                        removeTextfromEditText();
                        category_Spinner.setVisibility(View.VISIBLE);
                        input_et_student_registration_number.setVisibility(View.VISIBLE);
                        et_student_registration_number.requestFocus();
                        input_et_student_registration_number.setHint("Membership Number");
                        input_et_other_specification.setVisibility(View.GONE);
                        input_et_student_full_name.setVisibility(View.VISIBLE);
                        input_et_student_mobile_number.setVisibility(View.VISIBLE);
                        input_et_other_occupation.setVisibility(View.GONE);
                        input_et_other_company_name.setVisibility(View.GONE);
                        input_et_other_designation.setVisibility(View.GONE);
                        input_et_student_email.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> memberAdapter = new ArrayAdapter<String>(ProfileSelectActivity.this, android.R.layout.simple_list_item_1, member);
                        category_Spinner.setAdapter(memberAdapter);
                        break;
                    case R.id.radioBtn_other:
                        removeTextfromEditText();
                        // Other profiles have no spinner or number field, and their email field is
                        // hidden as well, so the email sent for them is empty.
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
                }
            }

        });
        // Done after the listener is attached so the change reaches it and the student layout and
        // adapter are set up as the starting state.
        radioGrp_profile.check(R.id.radioBtn_student);
    }

    /**
     * Builds a path under the shared external storage root and creates the folder on first use;
     * the result of mkdirs is not checked, so a failure shows up later as an IOException when the
     * file is opened.
     */
    private File getFileName() throws IOException {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + "CMA Ahmedabad" + "/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "ALROVEX_log" + ".txt");
        return file;
    }

    /**
     * Appends one timestamped entry to the log file: the message on its own line, then one line
     * per stack frame when an exception is given.
     */
    public void writeLog(String s, Exception e) {
        StringBuffer stringBuffer = new StringBuffer(s);
        stringBuffer.append("\n");
        if (e != null) {
            if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                // Each frame becomes a line of the form file : class : method : line number, for
                // example Foo.java : com.x.Foo : run : 42.
                for (StackTraceElement ste : e.getStackTrace()) {
                    stringBuffer.append(ste.getFileName()).append(" : ").append(ste.getClassName()).append(" : ").append(ste.getMethodName()).append(" : ").append(ste.getLineNumber()).append("\n");
                }
            }
        }
        try {
            if (stringBuffer.length() > 0) {
                // Opening with append set to true keeps earlier entries; try-with-resources closes
                // the writer even when write throws.
                try (FileWriter writer = new FileWriter(getFileName(), true)) {
                    // The timestamp is the current time in Date.toString form, using the default
                    // time zone.
                    writer.write(Calendar.getInstance().getTime() + " : " + stringBuffer.toString());
                }
            }
        } catch (IOException f) {
            System.out.println(f);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; any other result gives false.
     */
    public boolean checkPermissionForExternalStorage() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void handleButtonClicked() {
        // Asks for both storage permissions under request code 123, with the result coming back
        // through onRequestPermissionsResult below; success needs no action and failure shows a
        // short toast.
        mRequestPermissionHandler.requestPermission(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        },
                123, new RequestPermissionHandler.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(ProfileSelectActivity.this, "Permission required", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the handler so the listener passed in handleButtonClicked can be
        // answered.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empties every input, hidden or visible; called on each profile switch.
     */
    private void removeTextfromEditText() {
        et_student_registration_number.setText("");
        et_other_specification.setText("");
        et_student_full_name.setText("");
        et_student_mobile_number.setText("");
        et_student_email.setText("");
        et_other_occupation.setText("");
        et_other_company_name.setText("");
        et_other_designation.setText("");
    }

    public static boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Reads the checked profile at every click, so validation follows the current radio choice.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        checked_id = radioGrp_profile.getCheckedRadioButtonId();
        switch (id) {
            case R.id.btnCancel:
                // Cancel just closes the screen; nothing is saved, so the next launch shows the
                // form again.
                finish();
                break;
            case R.id.btnSubmit:

                if (checked_id == R.id.radioBtn_student) {

                    // Position 0 is the prompt entry, so it counts as no category chosen. Checks
                    // stop at the first failure: focus moves to that field, it shows an error, and
                    // no request is sent.
                    if (category_Spinner.getSelectedItemPosition() == 0) {
                        category_Spinner.requestFocus();
                        Toast.makeText(ProfileSelectActivity.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_student_registration_number.getText().toString().isEmpty()) {
                        et_student_registration_number.requestFocus();
                        et_student_registration_number.setError("Require.");
                        return;
                    } else if (et_student_full_name.getText().toString().isEmpty()) {
                        et_student_full_name.requestFocus();
                        et_student_full_name.setError("Require.");
                        return;
                    } else if (et_student_mobile_number.getText().toString().length() < 10) {
                        et_student_mobile_number.requestFocus();
                        et_student_mobile_number.setError("Enter 10 digit No.");
                        return;
                    } else if (!isEmailValid(et_student_email.getText().toString())) {
                        et_student_email.requestFocus();
                        et_student_email.setError("Valid Email Require.");
                        return;
                    }
                    UserCategory = "Student";

                } else if (checked_id == R.id.radioBtn_member) {
                    if (category_Spinner.getSelectedItemPosition() == 0) {
                        category_Spinner.requestFocus();
                        Toast.makeText(ProfileSelectActivity.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_student_registration_number.getText().toString().isEmpty()) {
                        et_student_registration_number.requestFocus();
                        et_student_registration_number.setError("Require.");
                        return;
                    } else if (et_student_full_name.getText().toString().isEmpty()) {
                        et_student_full_name.requestFocus();
                        et_student_full_name.setError("Require.");
                        return;
                    } else if (et_student_mobile_number.getText().toString().length() < 10) {
                        et_student_mobile_number.requestFocus();
                        et_student_mobile_number.setError("Enter 10 digit No.");
                        return;
                    } else if (!isEmailValid(et_student_email.getText().toString())) {
                        et_student_email.requestFocus();
                        et_student_email.setError("Valid Email Require.");
                        return;
                    }
                    UserCategory = "Member";

                } else if (checked_id == R.id.radioBtn_other) {
                    // Other profiles check specification, name, mobile, occupation, company and
                    // designation in that order; no registration number is needed.
                    if (et_other_specification.getText().toString().isEmpty()) {
                        et_other_specification.requestFocus();
                        et_other_specification.setError("Require.");
                        return;
                    } else if (et_student_full_name.getText().toString().isEmpty()) {
                        et_student_full_name.requestFocus();
                        et_student_full_name.setError("Require.");
                        return;
                    } else if (et_student_mobile_number.getText().toString().length() < 10) {
                        et_student_mobile_number.requestFocus();
                        et_student_mobile_number.setError("Enter 10 digit No.");
                        return;
                    } else if (et_other_occupation.getText().toString().isEmpty()) {
                        et_other_occupation.requestFocus();
                        et_other_occupation.setError("Require.");
                        return;
                    } else if (et_other_company_name.getText().toString().isEmpty()) {
                        et_other_company_name.requestFocus();
                        et_other_company_name.setError("Require.");
                        return;
                    } else if (et_other_designation.getText().toString().isEmpty()) {
                        et_other_designation.requestFocus();
                        et_other_designation.setError("Require.");
                        return;
                    }
                    UserCategory = "Other";
                }

                // user-entered values are JSON-quoted so they cannot break the document
                webString = "{" +
                        "\"UserCategory\": \"" + (UserCategory.trim()) + "\",\n" +
                        "\"UserSubCategory\": \"" + (checked_id == R.id.radioBtn_other ? "" : category_Spinner.getSelectedItem().toString().trim()) + "\",\n" +
                        "\"MembershipOrRegistrationNo\": " + JSONObject.quote(et_student_registration_number.getText().toString().trim()) + ",\n" +
                        "\"Full_Name\": " + JSONObject.quote(et_student_full_name.getText().toString().trim()) + ",\n" +
                        "\"Email\": " + JSONObject.quote(et_student_email.getText().toString().trim()) + ",\n" +
                        "\"Mobile_Number\": " + JSONObject.quote(et_student_mobile_number.getText().toString().trim()) + ",\n" +
                        "\"Specification\": " + JSONObject.quote(et_other_specification.getText().toString().trim()) + ",\n" +
                        "\"Occupation\": " + JSONObject.quote(et_other_occupation.getText().toString().trim()) + ",\n" +
                        "\"Company_Name\": " + JSONObject.quote(et_other_company_name.getText().toString().trim()) + ",\n" +
                        "\"Designation\": " + JSONObject.quote(et_other_designation.getText().toString().trim()) + ",\n" +
                        "\"TokenCode\": \"" + newToken + "\",\n" + "\"TokenFlag\": \"true\"\n}";

                // Every field goes into the JSON whatever the profile; hidden ones were emptied on
                // the last switch, and the subcategory is empty for other profiles. The push runs
                // off the main thread and finishes the flow in its onPostExecute.
                new PushData().execute();
                break;
        }

    }

    /**
     * Shows the privacy dialog when it has not been accepted, then returns the new-install flag,
     * which defaults to true and turns false only after a successful registration.
     */
    public boolean checkNewInstall() {
        boolean isFirstRun = true;
        SharedPreferences settings = getSharedPreferences(_MYPREFERENCES, MODE_PRIVATE);
        // A missing key reads as false, so a fresh install always sees the dialog.
        boolean status = settings.getBoolean(_PRIVACY_POLICY, false);
        if (!status) {
            // builder.show returns at once without waiting for an answer, so the new-install flag
            // below is read before the user picks a button.
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileSelectActivity.this);
            builder.setTitle("Privacy Policy");
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please wait Loading...");
            final WebView wv;

            wv = new WebView(ProfileSelectActivity.this);
            builder.setView(wv);
            wv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// set layout of dialog

            // The policy is a page bundled in the app's assets, so it loads without network
            // access.
            wv.loadUrl("file:///android_asset/privacypolicy.html");// webview is shown from assets folder

            //local page is taking time to load so to take care of that this progress dialog is used
            pd.show();// you will see a loading dialog until it appears.

            // The client keeps navigation inside the dialog's WebView and falls back to the
            // bundled page on errors.
            wv.setWebViewClient(new WebViewClient() {

                // Loads any clicked link into this same view and shows the progress dialog again;
                // returning true tells the WebView the load is handled here.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);

                    if (!pd.isShowing()) pd.show();
                    return true;
                }

                // Dismisses the progress dialog when any page finishes, then treats a title
                // starting with 404 as a failed page: for a title like 404 - Not Found, splitting
                // on the hyphen and trimming gives 404, and the bundled page is loaded instead.
                public void onPageFinished(WebView view, String url) {
                    System.out.println("on finish");
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (view.getTitle().split("-")[0].trim().equals("404")) {
                        view.stopLoading();
                        wv.loadUrl("file:///android_asset/privacypolicy.html");  //if any error comes will load this page from assets
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Any reported resource error sends the view back to the bundled policy page.
                    wv.loadUrl("file:///android_asset/privacypolicy.html"); // this should be load if error comes while opening site it will load page from assets

                }
            });

            // Not cancelable, so the user must pick Accept or Close.
            builder.setCancelable(false);// not cancelable by touch anywhere
            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {// if click accept
                public void onClick(DialogInterface dialog, int which) {
                    // Only the accept flag is written here; the new-install flag stays true until
                    // registration succeeds, so the form remains on screen.
                    sharedpreferences = getSharedPreferences(_MYPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean(_PRIVACY_POLICY, true);//key value pair of accepting privacy policy
                    editor.commit();
                }
            });

            // Closing without accepting ends the screen; the flag stays false, so the dialog
            // returns on the next launch.
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.show();
        }

        // A missing key reads as true, so any launch before a successful push counts as a new
        // install.
        isFirstRun = settings.getBoolean(_IS_NEW_INSTALL, true);

        return isFirstRun;
    }

    /**
     * Posts webString to the registration URL and, back on the main thread, stores the returned id
     * and category when the server reports success.
     */
    private class PushData extends AsyncTask<Void, Void, Void> {
        JSONObject version_data_new;
        JSONArray version_data;
        /**
         * Set from the reply's Data, ID and Status keys; any failure in the request or parse
         * leaves the remaining ones null.
         */
        String Data, Status, UserId;
        private ProgressDialog pDialog;

        /**
         * Shows a non-cancelable progress dialog on the main thread before the request; any
         * exception while showing it is ignored.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(ProfileSelectActivity.this);
            try {
                if (pDialog != null) {
                    pDialog.setMessage("Updating...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OkHttpClient client = new OkHttpClient();
                // The form body is empty; all profile data travels in the URL instead.
                RequestBody body = new FormBody.Builder()
                        .build();
                // webString is URL-encoded and appended to the base URL from resources; URLEncoder
                // writes spaces as +, so they become %20, while a literal + in the input was
                // already encoded as %2B. Example: Full Name becomes Full+Name and then
                // Full%20Name.
                Request request = new Request.Builder()
                        .url(getString(R.string.url_user_registration) + URLEncoder.encode(webString, "UTF-8").replace("+", "%20"))
                        .post(body)
                        .addHeader("AppKey", "YOUR_APP_KEY")
                        .build();
                // A blocking call, which is allowed here because doInBackground runs off the main
                // thread.
                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();
                JSONObject Jobject = new JSONObject(jsonData);
                // A missing key makes get throw, which the catch below prints, leaving the later
                // fields unset.
                Data = Jobject.get("Data").toString();
                UserId = Jobject.get("ID").toString();
                Status = Jobject.get("Status").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Success is recognized only by this exact message text. If Data is null because
                // the request failed, equals throws and the catch shows the same contact message
                // as a refusal.
                if (Data.equals("User Profile Insert Successfully.")) {
                    sharedpreferences = getSharedPreferences(_MYPREFERENCES,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(_ID, UserId);
                    editor.putString(_CATEGORY, UserCategory);
                    // Clearing the new-install flag makes checkNewInstall return false on later
                    // launches, sending the user straight to MainActivity.
                    editor.putBoolean(_IS_NEW_INSTALL, false);
                    editor.commit();
                    Toast.makeText(ProfileSelectActivity.this, "Registration Completed.", Toast.LENGTH_SHORT).show();
                    // finish removes this screen so back navigation from MainActivity does not
                    // return to the form.
                    startActivity(new Intent(ProfileSelectActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Any other reply text ends here; the form keeps its values, so the user can
                    // submit again.
                    Toast.makeText(ProfileSelectActivity.this, "Please Contact Admin.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(ProfileSelectActivity.this, "Please Contact Admin.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
