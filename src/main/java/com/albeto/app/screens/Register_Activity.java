/*
 * Runs the sign-up screen. It colours the form from theme strings saved in shared preferences and
 * takes its labels from resources in the language chosen in the app. populateLabels loads the
 * country dial codes from a JSON string resource and starts a download of the terms and privacy
 * texts. RegisterTask posts the form and, on success, starts LoginTask with the same email and
 * password. LoginTask saves the returned agent, sets the login status to "1" and starts
 * RegistrationSyncTask. A QR scan dialog can fill the referral code by decrypting the scanned
 * text.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the QR reader callback so the scanner dialog can deliver decoded text to
 * onQRCodeRead.
 */
public class Register_Activity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {


    ImageView qrButton;
    /**
     * Holds the scanner dialog last shown, so the permission callback and onQRCodeRead can dismiss
     * it. It is null until showQrScanner first runs.
     */
    Dialog scanDialog;

    /**
     * Handles the answer to the camera request made in showQrScanner. On a grant it replaces the
     * dialog opened before the prompt with a new one, because that first dialog's reader was never
     * started. A refusal only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) { // Match the requestCode used for permission request

            // An empty result array, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (scanDialog != null) {
                    scanDialog.dismiss();
                }
                showQrScanner();
            } else {
                Toast.makeText(context, "Permission not received", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Shows a full-screen, borderless dialog that holds the QR reader view. The reader starts only
     * when the camera permission is already held. Otherwise the system prompt is raised and
     * onRequestPermissionsResult calls this method again after a grant.
     */
    final void showQrScanner() {
        View view = getLayoutInflater().inflate
                (R.layout.popup_scan_qr, null);
        QRCodeReaderView qrCodeReaderView = view.findViewById(R.id.qrdecoderview);
        scanDialog = new Dialog(context);
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scanDialog.setContentView(view);
        scanDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes before widening them, so its other settings stay
        // in place when the edited copy is applied below.
        lp.copyFrom(scanDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        scanDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        scanDialog.getWindow().setAttributes(lp);
        scanDialog.getWindow().setGravity(Gravity.CENTER);
        scanDialog.show();
        // A denial asks for the camera with request code 100. Any other result starts
        // reading at once.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            qrCodeReaderView.setOnQRCodeReadListener(this);
            // Re-runs autofocus every 2000 ms while the camera scans.
            qrCodeReaderView.setAutofocusInterval(2000L);
            qrCodeReaderView.setBackCamera();
            qrCodeReaderView.startCamera();
        }
    }

    /**
     * Set to the activity in onCreate. The tasks, dialogs and helpers all use it, so none of them
     * may run before onCreate.
     */
    Context context;
    EditText fullNameInput, emailInput, passwordInput, rePasswordInput, referralCodeInput, telNoInput ;
    TextView fullNameLabel, emailLabel, passwordLabel, rePasswordLabel, referralCodeLabel, telNoLabel ;
    CheckBox termsCheckBox, referralCheckBox;
    Button submitButton ;
    LinearLayout referralLayout ;
    Spinner countrySpinner;
    TextView termsMessage, termsText;

    ArrayList<KeyValue> items = new ArrayList<KeyValue>();
    int selectedPosition = 0;
    /**
     * Parallel to the spinner entries: spinner position i matches entry i here. populateLabels
     * fills it.
     */
    ArrayList<CountryCode> countryCodes = new ArrayList<CountryCode>() ;
    /**
     * Spinner position preselected after loading. It stays 0, the first country, when the list has
     * no entry named Malaysia.
     */
    int currentIndex = 0;
    String defaultCountry = "Malaysia";

    LoginPage loginPage;
    /**
     * Login status read through LoginPage. A value of "1" makes onResume check the saved agent.
     */
    String status;

    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;

    String toolbarColor, navTopColor;
    String primaryColor, secondaryColor,  outgoingChatColor, tertiaryColor,  buttonColor, titleColor, dashboardColor, logoColor, iconColor;
    int transparency ;

    String language;

    /**
     * Context and resources for the language stored under "LanguageChoices". Labels and toasts
     * read their strings from here rather than from the activity, so they follow the language
     * chosen in the app and not the device language.
     */
    Context localizedContext;
    Resources resources ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: context, theme colours and resources are all assigned before
        // populateLabels, which reads every one of them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register);

        context = this;

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context,"status");
        Log.d("status",status);

        // Colours are stored as strings for Color.parseColor. A missing key returns the text
        // "null", and parseColor throws IllegalArgumentException on it.
        SharedPreferences colorPrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorPrefs.getString("primary", "null");
        secondaryColor = colorPrefs.getString("secondary", "null");
        tertiaryColor = colorPrefs.getString("tertiary", "null");
        buttonColor = colorPrefs.getString("button", "null");
        titleColor = colorPrefs.getString("title", "null");
        dashboardColor = colorPrefs.getString("dashboard", "null");
        navTopColor = colorPrefs.getString("nav_top", "null");
        logoColor = colorPrefs.getString("logo", "null");
        iconColor = colorPrefs.getString("icon", "null");
        toolbarColor = colorPrefs.getString("toolbar", "null");
        outgoingChatColor = colorPrefs.getString("outgoing_chat", outgoingChatColor);
        transparency = colorPrefs.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar background uses the nav_top colour.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // ActionBarDrawerToggle toggles the opening and closing of the drawer.

        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Set up the drawer

        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle to the drawer's current state. The indicator icon is then
        // hidden, so the drawer opens only from the menu item handled in onOptionsItemSelected.
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList= findViewById(R.id.rv_additional_drawer);


        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The language code defaults to "en" when none has been chosen.
        language = prefs.getString("language","en");

        String currentLanguage = LocaleHelper. getLanguage(context);
        // Both branches are empty. The locale is applied below either way.
        if(currentLanguage.equalsIgnoreCase(language)){
            //same language
        }else{
            // changed language
        }

        // updateLocale returns a context whose resources give strings in the chosen language.
        // Every label in populateLabels is read from it.
        localizedContext = LocaleHelper.updateLocale(this, language);
        resources = localizedContext.getResources();

        // Pans the window instead of resizing it, so the soft keyboard moves the form up rather
        // than squeezing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        submitButton = findViewById(R.id.btnSubmit);
        termsCheckBox = findViewById(R.id.cb_terms);
        referralCheckBox = findViewById(R.id.cb_referral);
        countrySpinner = findViewById(R.id.spinner_countrycode);
        referralLayout = findViewById(R.id.referral_layout);

        fullNameInput = findViewById(R.id.etFullName);
        emailInput = findViewById(R.id.etEmail);
        passwordInput = findViewById(R.id.etPassword);
        rePasswordInput = findViewById(R.id.etRePassword);
        referralCodeInput = findViewById(R.id.etreferral_code);
        telNoInput = findViewById(R.id.etTelNo);
        qrButton= findViewById(R.id.btnqr);

        fullNameLabel = findViewById(R.id.txtFullName);
        emailLabel = findViewById(R.id.txtEmail);
        passwordLabel = findViewById(R.id.txtPassword);
        rePasswordLabel = findViewById(R.id.txtRePassword);
        telNoLabel = findViewById(R.id.txtTelNo);
        referralCodeLabel = findViewById(R.id.txtreferral_code);
        termsMessage = findViewById(R.id.txtMsgterms);
        termsText = findViewById(R.id.txtTOC);

        // The same shared filter goes on five inputs. The phone number field keeps its default
        // filters.
        fullNameInput.setFilters(new InputFilter[] { InputFilterHolder.filter });
        emailInput.setFilters(new InputFilter[] { InputFilterHolder.filter });
        passwordInput.setFilters(new InputFilter[] { InputFilterHolder.filter });
        rePasswordInput.setFilters(new InputFilter[] { InputFilterHolder.filter });
        referralCodeInput.setFilters(new InputFilter[] { InputFilterHolder.filter });

        // Must run after every view above has been found, since it sets their text, colours and
        // the spinner adapter.
        populateLabels();

        // Each listener is given this activity so it can reach the fields and methods here.
        countrySpinner.setOnItemSelectedListener(new RegisterSpinnerListener(this));
        referralCheckBox.setOnCheckedChangeListener(new RegisterCheckListener(this));
        termsCheckBox.setOnCheckedChangeListener(new RegisterCheckChangeListener(this));
        qrButton.setOnClickListener(new QrScanClickListener(this));
        submitButton.setOnClickListener(new RegisterClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FinishActivityClickListener3(this)); ;
        btnExit.setOnClickListener(new RegisterHomeClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The menuRight item opens or closes the drawer on the right edge. Any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.menuRight){
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }else{
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs AgentChecker only when the stored agent is neither empty nor the "null" default, which
     * means LoginTask has saved one.
     */
    private void restoreSession() {

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        String savedAgent = sharedPreferences.getString("agent", "null");
        if (!savedAgent.equals("") && !savedAgent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Reads the language again each time the screen comes back, so a language picked elsewhere
     * applies to later resource lookups. The drawer menus are rebuilt with the current login
     * status.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language","en");

        String currentLanguage = LocaleHelper. getLanguage(context);
        if(currentLanguage.equalsIgnoreCase(language)){
            //same language
        }else{
            // changed language
        }

        localizedContext = LocaleHelper.updateLocale(this, language);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context,drawerList,additionalDrawerList,status,drawerLayout);

        // Status "1" is what LoginTask saves after a successful login.
        if (status.equals("1")) {
            restoreSession();
        }
    }

    /**
     * Fills each label from the localized resources and styles the submit button and checkboxes
     * with theme colours. It then builds the country spinner and starts the terms download. It
     * depends on resources, the colour strings and all views being set first.
     */
    public void populateLabels(){
        fullNameLabel.setText(resources.getString(R.string.register_fullname));
        emailLabel.setText(resources.getString(R.string.register_email));
        passwordLabel.setText(resources.getString(R.string.register_password));
        rePasswordLabel.setText(resources.getString(R.string.register_repassword));
        telNoLabel.setText(resources.getString(R.string.register_telno));
        referralCheckBox.setText(resources.getString(R.string.add_referral_code));
        referralCodeLabel.setText(resources.getString(R.string.referral_code_optional));
        termsMessage.setText(resources.getString(R.string.register_terms));
        termsText.setText(resources.getString(R.string.terms_of_service_and_privacy_policy));

        submitButton.setText(resources.getString(R.string.register));
        // The hint adds a fixed English example after the localized field name.
        fullNameInput.setHint(resources.getString(R.string.full_name)+" EG: John Doe");
        emailInput.setHint(resources.getString(R.string.email)+" EG: abc@mail.com");
        passwordInput.setHint(resources.getString(R.string._8_characters_minimum));
        rePasswordInput.setHint(resources.getString(R.string.please_re_enter_your_password));

        GradientDrawable registerButtonStyle = new GradientDrawable();
        registerButtonStyle.setShape(GradientDrawable.RECTANGLE);
        // Eight values: an x and a y radius for each of the four corners, all 15.
        registerButtonStyle.setCornerRadii(new float[]{
                15,15,
                15,15,
                15,15,
                15,15
        });

        registerButtonStyle.setColor(Color.parseColor(secondaryColor) );
        submitButton.setBackgroundDrawable(registerButtonStyle);
        submitButton.setTextColor(Color.parseColor(buttonColor));
        // The referral section starts hidden.
        referralLayout.setVisibility(View.GONE);

        androidx.core.widget.CompoundButtonCompat.setButtonTintList(termsCheckBox, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(referralCheckBox, ColorStateList.valueOf(Color.parseColor(secondaryColor)));


        this.countryCodes = new ArrayList<>();

        ArrayList<String> countryString = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        // The resource holds an object with a "countrycodes" array. Each element has "name",
        // "code" and "dial_code"; a missing key throws JSONException.
        String json = getString(R.string.CountryCodes);
        try {
            JSONObject jObjectData = new JSONObject(json);
            JSONArray jarrayData = jObjectData.getJSONArray("countrycodes");
            this.countryCodes.clear();
            int i=0;
            // Builds two parallel lists for the adapter. For example, a dial_code of "60" gives
            // the label "Malaysia (+60)" and the value "+60". countryCodes and countryNames get
            // the entry at the same index.
            while(i<jarrayData.length()){

                JSONObject object = jarrayData.getJSONObject(i);
                CountryCode countryCode = new CountryCode();
                String name = object.getString("name");
                String code = object.getString("code");
                // After the loop this holds the code of the last entry read.
                lastCountryCode = code;
                String dialCode = object.getString("dial_code");

                countryCode.setName(name);
                countryCode.setCode(code);
                countryCode.setDialCode(dialCode);

                countryString.add(name+" (+"+dialCode+")");
                values.add("+"+dialCode);

                this.countryCodes.add(countryCode);

                // An exact, case-sensitive match. If several entries share the name, the last one
                // wins.
                if(name.equals("Malaysia")){
                    currentIndex = i;
                }

                countryNames.add(name);


                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextListAdapter adapter = new TextListAdapter(this, R.layout.spinner_item, countryString, values);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setSelection(this.currentIndex);

        // Runs while the form is shown. termsContent and privacyContent stay empty until it has
        // parsed a response.
        TermsFetchTask termsFetchTask = new TermsFetchTask();
        termsFetchTask.execute();

        termsText.setTextColor(Color.parseColor("#007bff"));
        termsText.setOnClickListener(new TermsOpenListener(this));

    }

    String lastCountryCode = "";
    /**
     * Written by TermsFetchTask on its background thread and read once the download is done.
     */
    String termsContent ="";
    String privacyContent="";
    /**
     * Sends a GET to the contract endpoint with the language appended. It stores
     * result.terms_conditions and result.privacy_policy in the activity fields. Only an
     * IOException sets hasError. A body that cannot be parsed records a message but shows no
     * dialog.
     */
    public class TermsFetchTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String rawResult;

        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is built on the UI thread before the background work starts and
            // is dismissed in onPostExecute.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            String baseUrl = getResources().getString(R.string.app_url_api_hotel)+"?form=MiscApps&action=contract";

            String fullUrl = appendLanguage(baseUrl);
            System.out.print(fullUrl);
            try {
                URL url = new URL(fullUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                // getResponseCode sends the request. For an error status, getInputStream throws
                // IOException, which the outer catch reports through the error dialog.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + fullUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = "";

                // Lines are joined with no separators, which JSON parsing does not need.
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }

                rd.close();

                System.out.println("RESULT: "+ result.toString());
                rawResult = result.toString();

                try {

                    JSONObject jObjectData = new JSONObject(result.toString());
                    JSONObject result2 = jObjectData.getJSONObject("result");
                    termsContent = result2.getString("terms_conditions");

                    privacyContent = result2.getString("privacy_policy");

                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage =  e.getMessage()+result.toString();
                }

            } catch (final IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage =  e.getMessage();
            }

            // The outcome is passed through fields, not the return value.
            return null;
        }

        /**
         * Runs on the UI thread, so the dialog can be shown here.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(hasError){
                showErrorDialog(errorMessage);
            }
            progressDialog.dismiss();
        }
    }

    final ArrayList<String> countryNames = new ArrayList<String>();

    /**
     * Posts the registration form. On an OK status it goes straight into LoginTask with the same
     * email and password, passing along whether the server reported a voucher. Other statuses show
     * the server message, and failures show the error dialog.
     */
    public class RegisterTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String fullName, email, password, telNo;
        String statusMessage;
        boolean voucherReceived;
        /**
         * extraParam is added to the body as given, so a non-empty value needs its own leading
         * "&".
         */
        String countryCode, extraParam;

        boolean hasError = false;
        String errorMessage = "";

        public RegisterTask(String fullName, String email, String password, String extraParam, String telNo, String countryCode){
            this.voucherReceived= false;
            this.fullName = fullName;
            this.email = email;
            this.password = password;
            this.extraParam = extraParam;
            this.telNo = telNo;
            this.countryCode = countryCode;
        }

        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            try {
                // The full name is URL-encoded here. URLEncoder turns "John Doe" into "John+Doe",
                // so the space replacement below only affects the other fields.
                fullName = URLEncoder.encode(fullName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The body starts with "&". Email and password are URL-encoded; the phone is sent without encoding.
            String parameters  = "&full_name="+fullName+"&email="+Uri.encode(email)+"&password="+Uri.encode(password)+ extraParam;
            // The phone number and country code are sent only when a number was typed. telNo must
            // not be null here.
            if(!telNo.equals("")){
                parameters = parameters + "&tel_no="+telNo+"&country_code="+countryCode;
            }


            // Uri.encode writes spaces as %20, so this changes only spaces left in telNo,
            // countryCode or extraParam.
            parameters = parameters.replace(" ", "%20");
            // Content-Length is the UTF-8 byte count, not the character count, so it still matches
            // for non-ASCII text.
            byte[] postData       = parameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;
            String baseUrl = getResources().getString(R.string.app_url_api_hotelaccess)+"?form=register";
            String fullUrl = appendLanguage(baseUrl);
            try {
                URL obj = new URL(fullUrl);
                // The cast needs the resource URL to use https. An http URL would throw
                // ClassCastException, which neither catch handles.
                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));

                // For POST only - START
                conn.setDoOutput(true);
                // setDoOutput must come before getOutputStream, or the connection refuses to open
                // an output stream.
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(postData);

                os.flush();
                os.close();
                // For POST only - END

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + fullUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String output;
                StringBuilder response = new StringBuilder();

                while ((output = in.readLine()) != null) {
                    response.append(output);
                }

                in.close();
                // printing result from response
                System.out.println("Result : " + response.toString());

                try {

                    JSONObject jObjectData = new JSONObject(response.toString());
                    // Only status "OK" counts as success. For any other status the server's
                    // message is shown as a toast in onPostExecute.
                    if (jObjectData.getString("status").equals("OK")) {
                        statusMessage = "none";
                        // result may be something other than an object. The voucher flag is read
                        // only when it is an object, and only the value "1" sets it.
                        if(jObjectData.get("result") instanceof JSONObject){
                            JSONObject result = jObjectData.getJSONObject("result");
                            if(result.has("is_voucher_received") && result.getString("is_voucher_received").equals("1")){
                                voucherReceived = true;
                            }
                        }

                    } else {
                        // A failure response without "message" throws JSONException and goes to
                        // the error dialog instead.
                        statusMessage = jObjectData.getString("message");

                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0"+e);
                    hasError = true;
                    errorMessage = e.getMessage() +" \n "+response.toString();
                }

            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1"+ex);
                hasError = true;
                errorMessage = ex.getMessage();
            }

            return null;

        }

        /**
         * When hasError is false, statusMessage is set, because each parse path that does not
         * throw assigns it.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if(hasError){
                showErrorDialog(errorMessage);

            }else if(statusMessage.equals("none")){

                // The email is used as the login username. voucherReceived goes on to
                // RegistrationSyncTask.
                LoginTask loginTask = new LoginTask(email,password,voucherReceived);
                loginTask.execute();
            }else{
                Toast toast = Toast.makeText(getApplicationContext(),statusMessage,Toast.LENGTH_LONG);
                toast.show();

            }

        }
    }

    /**
     * The given text becomes the dialog message, and the title stays blank. The OK button's
     * listener gets this activity.
     */
    public void showErrorDialog (String title){

        AlertDialog.Builder optionDialog = new AlertDialog.Builder(context);
        optionDialog.setTitle("");
        optionDialog.setMessage(title);
        // assign buttons of the dialog
        optionDialog.setNegativeButton("OK", new RegisterCancelListener(this));
        //show the dialog
        optionDialog.show();


    }

    /**
     * Called by the reader when it decodes a code. The dialog closes first, then the text is
     * decrypted with AESCrypt under a fixed password. Plain text starting with "give" or "share"
     * is refused; anything else goes into the referral field. Text that is not valid ciphertext
     * lands in the catch and shows the same invalid-QR toast.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        scanDialog.dismiss();

        System.out.println(" QRRRRRRRRR "+text);
        try {
            String dec = com.scottyab.aescrypt.AESCrypt.decrypt("referralcodecust", text);
            if(dec.startsWith("give") || dec.startsWith("share") ){
                Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr),Toast.LENGTH_LONG).show();
            }else{
                referralCodeInput.setText(dec);
            }

        } catch (GeneralSecurityException | IllegalArgumentException e) {
            System.out.println(text+" errrorrr qr "+e);
            Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr),Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Logs in with the given credentials. On success it saves the agent in "LoginItemUser", resets
     * the article and voucher counters, sets the status to "1" through LoginPage and starts
     * RegistrationSyncTask. Other statuses show the server message as a toast.
     */
    public class
            LoginTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String statusMessage;
        String message;
        String username, password;
        String agent;

        boolean hasError = false;
        String errorMessage = "";

        /**
         * Carries RegisterTask's voucher flag on to RegistrationSyncTask. The login request itself
         * does not use it.
         */
        boolean autoLogin = false;
        public LoginTask(String username, String password, boolean autoLogin){
            this.username = username;
            this.password = password;
            this.autoLogin  = autoLogin;
        }

        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            // Username and password are URL-encoded.
            String parameters  = "&username="+Uri.encode(username)+"&password="+Uri.encode(password);

            byte[] postData       = parameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;
            String baseUrl = getResources().getString(R.string.app_url_api_hotelaccess)+"?form=login";
            String fullUrl = appendLanguage(baseUrl);
            try {
                URL obj = new URL(fullUrl);
                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));

                // For POST only - START
                conn.setDoOutput(true);
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(postData);

                os.flush();
                os.close();
                // For POST only - END

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + fullUrl);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String output;
                StringBuilder response = new StringBuilder();

                while ((output = in.readLine()) != null) {
                    response.append(output);
                }

                in.close();
                // printing result from response
                System.out.println("Result : " + response.toString());

                try {

                    // The response must be one JSON object with a string "status". Anything else
                    // goes to the error dialog.
                    JSONObject jObjectData = new JSONObject(response.toString());
                    // An OK response must contain "result.agent" and "message", otherwise
                    // JSONException is thrown and the error dialog is shown.
                    if (jObjectData.getString("status").equals("OK")) {

                        JSONObject result = jObjectData.getJSONObject("result");
                        agent = result.getString("agent");
                        statusMessage = "none";

                        message = jObjectData.getString("message");

                    } else {
                        statusMessage = jObjectData.getString("message");

                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0"+e);
                    hasError = true;
                    errorMessage = e.getMessage() +" \n "+response.toString();
                }

            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1"+ex);
                hasError = true;
                errorMessage = ex.getMessage();
            }

            return null;

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            System.out.println("FINISH");
            // hasError is checked first. Without an error, statusMessage was set by the parse.
            if(hasError){
                showErrorDialog(errorMessage);

            }else if(statusMessage.equals("none")){

                Toast toast = Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG);
                toast.show();

                SharedPreferences preferences=getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("agent", agent);
                editor.putString("fromfb", "no");

                editor.putInt("total_articles",0);
                editor.putInt("total_vouchers",0);
                // apply updates the in-memory preferences at once and writes to disk later, so
                // code started below that reads "agent" already sees the new value.
                editor.apply();

                LoginPage loginPage = new LoginPage();
                loginPage.saveLoginValue(context,"status", "1");

                // Starts only after the agent and status are saved, and is given the agent and the
                // voucher flag.
                RegistrationSyncTask deviceRegistrationTask= new RegistrationSyncTask(agent,context,autoLogin);
                deviceRegistrationTask.execute();

            }else{
                Toast toast = Toast.makeText(getApplicationContext(),statusMessage,Toast.LENGTH_LONG);
                toast.show();

            }
        }
    }

    /**
     * Reads the language preference again on each call and also updates the field. An empty value
     * or the text "null" leaves the URL unchanged. For example, "...?form=register" with "ms"
     * gives "...?form=register&lang=ms". The URL passed in must already contain a "?" query.
     */
    public String appendLanguage(String url) {
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language","en");
        if(!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            url = url +"&lang="+language;
        }
        return url;
    }

    /**
     * Shows the dialog before calling setContentView, because ProgressDialog sets its own layout
     * when first shown and would replace one set earlier. A BadTokenException, thrown when the
     * window can no longer be attached, is swallowed, and the dialog is still set up and returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // A transparent window background leaves only the custom progress layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;

    }

    /**
     * Holds one entry of the country JSON. Only the dial code has a getter.
     */
    public class CountryCode {
        String name, code, dialCode;

        public void setCode(String code){
            this.code = code;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setDialCode(String dialCode){
            this.dialCode = dialCode;
        }

        public String getDialCode(){
            return this.dialCode;
        }
    }

}
