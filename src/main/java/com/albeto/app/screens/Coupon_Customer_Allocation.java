/*
 * Runs a screen for claiming stamps against the stamp key passed in the launching Intent. onCreate
 * reads the theme, language and stored agent, then starts PreviewQrTask, which loads the stamp
 * quantity and company, and ProfileTask, which fills the read-only name and email fields; a
 * successful preview chains MemberGroupTask, which may offer to join the company's membership.
 * Picked bill photos come back through onActivityResult, are copied as downscaled JPEGs and kept
 * in photoPaths. CollectStampTask then uploads them with the key, spend and bill number and opens
 * Coupon_Activity_V2 on success. The tasks pass results to each other only through the activity's
 * fields, chiefly stampKey, agent, companyId, photoPaths and resources.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes are non-static, so each reads and writes these fields through the
 * enclosing instance. Their background steps read fields such as agent, stampKey and photoPaths,
 * and PreviewQrTask also writes companyId; view updates happen in onPostExecute on the main
 * thread.
 */
public class Coupon_Customer_Allocation extends AppCompatActivity {

    Context activityContext;
    EditText fullNameInput, emailInput, purchaseAmountInput, etBillNo;
    Button btnAllocate;
    LinearLayout btnAttach;
    TextView txtAttachPhoto, txtQty;
    TextView txtFullName, txtEmail, txtStampQtyTitle, txtPurchaseAmountTitle, txtBillNoTitle, txtAttachTitle;

    /**
     * Agent token from the LoginItemUser preferences, "null" when none is stored; it goes into the
     * query string of the preview and collect URLs and into the profile request body.
     */
    String agent;
    /**
     * Stamp key from the launching Intent's "stamp_key" extra, empty when absent; it is sent as
     * "key" by both the preview request and the collect upload.
     */
    String stampKey = "";
    /**
     * Theme colours read from the AppColorTheme preferences in onCreate. The ones passed to
     * Color.parseColor (navTopColor, secondaryColor, buttonColor) must hold valid colour strings,
     * because parseColor throws IllegalArgumentException for the "null" default.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor;
    int transparency;
    String logoColor, iconColor, toolbarColor;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    /**
     * Value of "status" from LoginPage.getLoginValue; "1" is the value that enables both the
     * membership prompt and the agent check in onResume.
     */
    String loginStatus = "";
    /**
     * Set by PreviewQrTask after a successful preview and read by ProfileTask when it builds its
     * request body; it stays null until then.
     */
    String companyId;

    String language;
    /**
     * Labels and the photo count text are looked up through these localized resources rather than
     * through getResources(), which is used only for the API URLs and the app name.
     */
    Context localizedContext;
    Resources resources;

    LoginPage loginPage;

    int resultCode = 0;

    /**
     * Paths of the bill photos to upload, filled by onActivityResult and read by CollectStampTask.
     * Each entry is the path part of a file URI, so spaces stay encoded as %20 until the upload
     * decodes them.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    ArrayList<KeyValue> couponItems = new ArrayList<KeyValue>();

    /**
     * Hands the stored agent to AgentChecker only when one is stored, meaning the value is neither
     * empty nor the "null" default; otherwise it does nothing. Called from onResume for status "1"
     * and from the join and collect tasks when the server answers with redirect "login".
     */
    private void redirectToLogin(){
        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String myAgent = settings.getString("agent", "null");
        if (!myAgent.equals("") && !myAgent.equals("null")){
            new AgentChecker().check(activityContext);
        }
    }

    /**
     * Gives the Allocate button a rectangle background with a 15px corner radius in the secondary
     * theme colour and sets its text to the button colour. Both strings go through
     * Color.parseColor, so both must be valid colour strings.
     */
    public void styleAllocateButton() {
        GradientDrawable clearfiltertop = new GradientDrawable();
        clearfiltertop.setShape(GradientDrawable.RECTANGLE);
        clearfiltertop.setCornerRadius(15f);
        clearfiltertop.setColor(Color.parseColor(secondaryColor));

        btnAllocate.setBackgroundDrawable(clearfiltertop);
        btnAllocate.setTextColor(Color.parseColor(buttonColor));
    }

    /**
     * Receives the photo picker's result under request code 1 and replaces photoPaths with one
     * path per returned image. It prefers a downscaled copy made by saveCompressedCopy and falls
     * back to the picked file when no copy exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> returnValue = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            }
        }

        // The list is replaced only when photos came back, so cancelling the picker, or any other
        // request code, keeps photos attached earlier and leaves the attach label as it was.
        if (returnValue.size() > 0) {
            photoPaths.clear();

            for (int i=0; i<returnValue.size(); i++){
                System.out.println(" bbbbbbbbbb " + returnValue.get(i));
            }

            // The loop index is also the number appended to each copy's file name, so photos saved
            // in the same second still get distinct names ending in _0.jpg, _1.jpg and so on.
            for (int ic=0; ic<returnValue.size(); ic++) {
                Uri newURI, oldURI;
                // Both branches make the same copy. Paths containing "emulated" skip the
                // write-permission check that the other branch performs first.
                if (returnValue.get(ic).contains("emulated")){
                    File compressed = saveCompressedCopy(new File(returnValue.get(ic)), ic);
                    newURI = Uri.fromFile(compressed != null ? compressed : new File(returnValue.get(ic)));
                    oldURI = Uri.fromFile(new File(returnValue.get(ic)));
                }
                else {
                    // requestPermissions returns at once and the user's answer arrives later under
                    // request code 23, so the copy below is tried in this same pass. If it fails,
                    // saveCompressedCopy returns null and the picked file itself is used.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                    }
                    File compressed = saveCompressedCopy(new File(returnValue.get(ic)), ic);
                    newURI = Uri.fromFile(compressed != null ? compressed : new File(returnValue.get(ic)));
                    oldURI = Uri.fromFile(new File(returnValue.get(ic)));
                }

                System.out.println("newwwwwwwww " + newURI + " old " + oldURI);
                String oldPathNew = newURI.toString().substring(7);
                File fileOldPathNew = new File(oldPathNew);
                // The copy's path is kept when that file exists. Otherwise the original picked
                // path is stored, which is also the outcome when no copy could be made.
                if (fileOldPathNew.exists()) {
                    photoPaths.add(oldPathNew);
                } else {
                    String oldPathOld = oldURI.toString().substring(7);
                    photoPaths.add(oldPathOld);
                }
                // The label is updated inside the loop, so after the last photo it shows the
                // attached text plus the final count, for example "(3)" for three photos.
                txtAttachPhoto.setText(resources.getString(R.string.photo_attached)+" ("+photoPaths.size()+")");
            }

        }
    }

    /**
     * Order matters here: the stamp key, login status, agent and theme are read before any view is
     * styled, and resources must be set before applyLabels, which looks up every label through it.
     * getIntent().getExtras() must be non-null, so the screen has to be launched with at least one
     * extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_cus_allocate);
        activityContext = this;

        // A missing "stamp_key" extra gives an empty key, which the preview request still sends as
        // "key=" with no value.
        stampKey = getIntent().getExtras().getString("stamp_key", "");

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(activityContext, "status");

        Log.d("status", loginStatus);

        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = settings.getString("agent", "null");

        SharedPreferences settingscolor = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = settingscolor.getString("primary", "null");
        secondaryColor = settingscolor.getString("secondary", "null");
        tertiaryColor = settingscolor.getString("tertiary", "null");
        buttonColor = settingscolor.getString("button", "null");
        titleColor = settingscolor.getString("title", "null");
        dashboardColor = settingscolor.getString("dashboard", "null");
        navTopColor = settingscolor.getString("nav_top", "null");
        logoColor = settingscolor.getString("logo", "null");
        iconColor = settingscolor.getString("icon", "null");
        toolbarColor = settingscolor.getString("toolbar", "null");
        transparency = settingscolor.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // The toggle stays registered as a drawer listener but its hamburger icon is hidden; the
        // right-hand drawer is opened from the menu item handled in onOptionsItemSelected instead.
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageSettings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSettings.getString("language", "en");

        String sysLang = LocaleHelper.getLanguage(activityContext);
        if (sysLang.equalsIgnoreCase(language)){
        }

        // Labels below are looked up through the context that LocaleHelper.updateLocale returns
        // for the saved language, which defaults to "en".
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        fullNameInput = findViewById(R.id.etFullName);
        emailInput = findViewById(R.id.etEmail);
        purchaseAmountInput = findViewById(R.id.etPurchaseAmount);
        etBillNo = findViewById(R.id.etbillno);
        btnAllocate = findViewById(R.id.btnAllocate);
        btnAttach = findViewById(R.id.btnAttach);
        txtAttachPhoto = findViewById(R.id.txtAttachPhoto);
        txtQty = findViewById(R.id.txtQty);
        txtFullName = findViewById(R.id.txtFullName);
        txtEmail = findViewById(R.id.txtEmail);
        txtStampQtyTitle = findViewById(R.id.txtStampQtyTitle);
        txtPurchaseAmountTitle = findViewById(R.id.txttitle_purchase_amount);
        txtBillNoTitle = findViewById(R.id.txttitle_billno);
        txtAttachTitle = findViewById(R.id.txtAttachTitle);

        applyLabels();

        // Both tasks go through execute(), which runs AsyncTasks one at a time on a shared serial
        // executor. The preview request therefore finishes its background step, setting companyId
        // on success, before the profile request body is built; after a failed preview, companyId
        // is still null.
        PreviewQrTask previewQrTask = new PreviewQrTask();
        previewQrTask.execute();

        ProfileTask profileTask = new ProfileTask(agent);
        profileTask.execute();

        // Name and email are display-only and are filled from the profile response.
        fullNameInput.setEnabled(false);
        emailInput.setEnabled(false);

        // The submit, photo-pick, back and exit handlers are separate listener classes, each
        // constructed with this activity.
        btnAllocate.setOnClickListener(new CouponAllocationSubmitListener(this));
        btnAttach.setOnClickListener(new CouponImagePickClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new CouponAllocationFinishListener(this));
        btnExit.setOnClickListener(new AllocationHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only the menuRight item is handled here: it toggles the drawer anchored on the right, and
     * every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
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
     * Runs after onCreate and on each return to the screen. It reloads the language and resources,
     * then builds the drawer menus with the current login status.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences languageSettings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSettings.getString("language", "en");

        String sysLang = LocaleHelper.getLanguage(activityContext);
        if (sysLang.equalsIgnoreCase(language)){

        }

        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        new DrawerMenuController().init(activityContext, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        // Status "1" is the only value that triggers the agent check.
        if (loginStatus.equals("1")){
            redirectToLogin();
        }
    }

    /**
     * Every label string comes from the localized resources, so resources must be set before this
     * runs; it ends by restyling the Allocate button.
     */
    public void applyLabels(){
        txtFullName.setText(resources.getString(R.string.full_name));
        txtEmail.setText(resources.getString(R.string.email));
        txtStampQtyTitle.setText(resources.getString(R.string.stamp_quantity));
        txtPurchaseAmountTitle.setText(resources.getString(R.string.total_spend));
        txtBillNoTitle.setText(resources.getString(R.string.bill_number));
        txtAttachTitle.setText(resources.getString(R.string.bill_photo));
        txtAttachPhoto.setText(resources.getString(R.string.attach_photo));
        btnAllocate.setText(resources.getString(R.string.get_stamp));

        styleAllocateButton();
    }

    /**
     * Shows any text, whether a server message or an exception message, in a dialog with a blank
     * title and a single OK button handled by CancelDialogListener11.
     */
    public void showErrorDialog(String errMsg){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(errMsg);
        alertDialog.setNegativeButton("OK",
                new CancelDialogListener11(this));
        alertDialog.show();
    }

    /* PREVIEW QR ------------------------------------------------------------------------------- */

    public class PreviewQrTask extends AsyncTask<String, String, String> {

        /**
         * Error state written in the background step and read in onPostExecute. hasError covers
         * network failures and malformed or incomplete JSON, and errorText holds the text shown to
         * the user.
         */
        boolean hasError = false;
        String errorText = "";

        String response;
        String status, message;

        /**
         * Defaults kept when the response does not supply them; quantity is shown as text in
         * txtQty.
         */
        String quantity = "0";
        String redirectUrl = "", companyId = "";

        @Override
        protected void onPreExecute() {
        }

        /**
         * Posts the stamp key as a form body to the preview endpoint and reads the whole reply
         * into one string before parsing it. On status "OK" it records status "none" with the
         * quantity and company id; on any other status it keeps the server's message in status for
         * a toast.
         */
        @Override
        protected String doInBackground(String... arg0) {
            // Only spaces are escaped, so a key "AB 12" is sent as "&key=AB%2012".
            final String postParam = "&key=" + stampKey;
            final String spostParam = postParam.replace(" ", "%20");
            // Content-Length is the UTF-8 byte count of the escaped body, for example 12 for
            // "&key=AB%2012".
            int postDataLength = spostParam.getBytes(Charset.forName("UTF-8")).length;

            String urlStr = getResources().getString(R.string.app_url_api_hotel)+"?form=CouponCardApps&action=previewQRCode"+"&dev=1&agent="+agent;

            urlStr = appendLanguageParam(urlStr);

            try {
                URL url = new URL(urlStr);
                // The cast requires the preview URL resource to be an https address; an http
                // address makes it throw ClassCastException, which this method does not catch.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(spostParam);
                wr.flush();
                wr.close();

                // getResponseCode sends the request and waits for the status line. For an HTTP
                // error status, getInputStream below throws an IOException, which is reported the
                // same way as a network failure.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlStr);
                System.out.println("Post parameters : " + spostParam);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder sb = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + sb.toString());
                response = sb.toString();

                try{
                    JSONObject json = new JSONObject(response);
                    // status serves as an outcome flag: "none" means success, and any other value
                    // is the server's message.
                    if (json.getString("status").equals("OK")) {
                        status = "none";
                        message = json.getString("message");

                        JSONObject resultArray = json.getJSONObject("result");
                        quantity = resultArray.getString("quantity");
                        // JSON null comes back from getString as the text "null"; that value and
                        // an empty quantity are both shown as "0".
                        if (quantity.equals("null") || quantity.equals("")){
                            quantity = "0";
                        }

                        // The company id is copied to the activity field so that code outside this
                        // task, such as ProfileTask, can read it afterwards.
                        companyId = resultArray.getJSONObject("company").getString("company_id");
                        Coupon_Customer_Allocation.this.companyId = companyId;
                    }
                    else {
                        // result is read as a string and parsed as an object only when it starts
                        // with "{", so a string or array result leaves redirectUrl empty. A
                        // missing result key makes getString throw, and the reply then counts as
                        // an error.
                        status = json.getString("message");
                        if (json.getString("result").startsWith("{")){
                            redirectUrl = json.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException je) {
                    Log.e("error", "cannot fetch data 0" + je);
                    hasError = true;
                    errorText = je.getMessage()+sb.toString();
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                hasError = true;
                errorText = ex.getMessage();
            }

            return null;
        }

        /**
         * Only a successful preview shows the quantity and starts MemberGroupTask with the company
         * id. A server refusal shows its message as a toast and closes the screen, and a network
         * or parse error shows a dialog but leaves the screen open.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (hasError){
                showErrorDialog(errorText);
            }
            else {
                if (status.equals("none")) {
                    txtQty.setText(quantity);
                    new MemberGroupTask(companyId).execute();

                }
                else {
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /* GET PROFILE ------------------------------------------------------------------------------ */

    public class ProfileTask extends AsyncTask<String, String, String> {

        /**
         * Follows the same conventions as PreviewQrTask: status "none" marks success, and hasError
         * with errorText covers network and JSON failures.
         */
        boolean hasError = false;
        String errorText = "";

        String response;
        String agent, status, message;
        String fullName, email;

        /**
         * Takes the agent explicitly; onCreate passes the value it read from LoginItemUser.
         */
        public ProfileTask(String tagent){
            this.agent = tagent;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            // companyId here is the activity field, since this task declares no field of that
            // name. While it is still null, string concatenation sends it as the text "null".
            final String postParam = "&company_id=" + companyId + "&agent=" + agent;
            final String spostParam = postParam.replace(" ", "%20");
            int postDataLength = spostParam.getBytes(Charset.forName("UTF-8")).length;

            String urlStr = getResources().getString(R.string.app_url_api_hotelaccess)+"?form=profile";
            urlStr = appendLanguageParam(urlStr);

            try {
                URL url = new URL(urlStr);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(spostParam);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlStr);
                System.out.println("Post parameters : " + spostParam);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder sb = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + sb.toString());
                response = sb.toString();

                try{
                    JSONObject json = new JSONObject(response);
                    // If result lacks full_name or email, getString throws, so the whole reply is
                    // treated as an error instead of being filled in partly.
                    if (json.getString("status").equals("OK")) {
                        status = "none";
                        message = json.getString("message");

                        JSONObject resultArray = json.getJSONObject("result");
                        fullName = resultArray.getString("full_name");
                        email = resultArray.getString("email");
                    }
                    else {
                        status = json.getString("message");
                    }
                } catch (JSONException je) {
                    Log.e("error", "cannot fetch data 0" + je);
                    hasError = true;
                    errorText = je.getMessage()+sb.toString();
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                hasError = true;
                errorText = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (hasError){
                showErrorDialog(errorText);
            }
            else {
                // A non-OK profile reply leaves the fields empty and shows no message; only
                // network and parse errors reach the dialog.
                if (status.equals("none")) {
                    fullNameInput.setText(fullName);
                    emailInput.setText(email);
                }
            }
        }
    }

    /* MEMBER GROUP CHECK ----------------------------------------------------------------------- */

    public class MemberGroupTask extends AsyncTask<String, String, String> {

        /**
         * The progress dialog is created and shown in onPreExecute and dismissed first in
         * onPostExecute, on both the success and the error paths.
         */
        ProgressDialog pDialog;
        boolean hasError = false;
        String errorText = "";

        String redirectUrl = "", companyId = "";
        boolean isMember = false;
        final Coupon_Customer_Allocation screen = Coupon_Customer_Allocation.this;

        public MemberGroupTask(String tcompanyId){
            this.companyId = tcompanyId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = createProgressDialog(activityContext);
            pDialog.show();
        }

        /**
         * Fetches the user's membership groups with a GET request, reading the agent fresh from
         * LoginItemUser rather than from the activity field. It sets isMember when any group
         * belongs to the company passed to the constructor.
         */
        @Override
        protected String doInBackground(String... arg0) {
            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String myAgent = settings.getString("agent", "null");

            // The whole URL, language parameter included, has its spaces escaped as %20 after it
            // is built.
            String urlStr = getResources().getString(R.string.app_url_api_hotelaccess)+"?form=profile&action=memberGroupV2"+"&agent="+myAgent;
            urlStr = appendLanguageParam(urlStr);
            urlStr = urlStr.replace(" ", "%20");

            String response = "";
            StringBuilder output = new StringBuilder();

            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlStr);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    output.append(inputLine);
                }
                in.close();
                System.out.println(" result : " + output.toString());
                response = output.toString();

                try{    // GET RESPONSE JSON
                    JSONObject json = new JSONObject(response);
                    // Each group entry must contain every key read below, including the nested
                    // company fields. A single missing key makes getString or getInt throw, and
                    // the whole reply then counts as an error.
                    if (json.getString("status").equals("OK")) { // status is OK
                        JSONArray result = json.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject un = result.getJSONObject(i);
                            String group_name = un.getString("member_group_name");
                            int reduction = un.getInt("reduction");
                            String date_join = un.getString("date_join");
                            boolean allow_leave = un.getString("allow_leave").equals("1");

                            JSONObject cl = un.getJSONObject("company");
                            String company_id = cl.getString("company_id");
                            String company_name = cl.getString("name");
                            String company_logo_url = cl.getString("logo_url");
                            String company_city = cl.getString("city");
                            String company_state = cl.getString("state");

                            // Company ids are compared as exact strings, so "12" and " 12" do not
                            // match. The loop continues after a match, so the remaining entries
                            // are still parsed.
                            if (company_id.equals(companyId)){
                                isMember = true;
                            }
                        }
                    }
                    else {
                        if (json.getString("result").startsWith("{")){  // message & redirect link maybe
                            redirectUrl = json.getJSONObject("result").getString("redirect");   // to redirect to other page
                        }
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                    hasError = true;
                    errorText = je.getMessage()+" \n "+response;
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorText = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (hasError){
                showErrorDialog(errorText);
            }
            else {
                SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                String role = settings.getString("role", "null");

                // The join prompt appears only when all three conditions hold: no matching group,
                // a stored role other than "staff" (the "null" default counts as non-staff), and
                // login status "1". A non-OK reply or an empty group list leaves isMember false,
                // so either also leads to the prompt.
                if (!isMember && !role.equals("staff") && loginStatus.equals("1")) {  // customer and not member

                    AlertDialog.Builder adb = new AlertDialog.Builder(activityContext);
                    adb.setTitle("Join Membership");
                    adb.setMessage("You are welcome to join our membership and enjoy more benefit. Would you like to join our membership?");
                    // OK is handled by CouponAllocationConfirmListener and Cancel by
                    // DialogCancelFinishListener, each given this task.
                    adb.setPositiveButton("OK", new CouponAllocationConfirmListener(this));
                        adb.setNegativeButton("Cancel", new DialogCancelFinishListener(this));
                    adb.show();
                }
            }
        }
    }

    /* JOIN MEMBER ------------------------------------------------------------------------------ */

    public class JoinMemberTask extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        boolean hasError = false;
        String errorText = "";

        /**
         * message is set only on the parse path. onPostExecute reads it only when hasError is
         * false, which means the parse path has run.
         */
        String message, redirectUrl = "", companyId = "";

        public JoinMemberTask(String tcompanyId){
            this.companyId = tcompanyId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = createProgressDialog(activityContext);
            pDialog.show();
        }

        /**
         * Sends the join request as a GET with the company id and stored agent in the query
         * string. An OK reply leaves message empty, and any other reply keeps the server message
         * and any redirect target.
         */
        @Override
        protected String doInBackground(String... arg0) {
            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String myAgent = settings.getString("agent", "null");

            String urlStr = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=joinMember&company_id="+companyId+"&agent="+myAgent;
            urlStr = appendLanguageParam(urlStr);
            urlStr = urlStr.replace(" ", "%20");

            String response = "";
            StringBuilder output = new StringBuilder();

            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlStr);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    output.append(inputLine);
                }
                in.close();
                System.out.println(" result : " + output.toString());
                response = output.toString();

                try{    // GET RESPONSE JSON
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("OK")) {
                        message = "";
                    }
                    else {
                        // An empty message on OK is the signal onPostExecute uses to show nothing,
                        // so only refusals produce a dialog.
                        message = json.getString("message");

                        if (json.getString("result").startsWith("{")){  // message & redirect link maybe
                            redirectUrl = json.getJSONObject("result").getString("redirect");   // to redirect to other page
                        }
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                    hasError = true;
                    errorText = je.getMessage()+" \n "+output.toString();
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorText = ex.getMessage();
            }

            return null;
        }

        /**
         * A redirect of "login" takes priority over any message. Otherwise a non-empty server
         * message is shown in a dialog, and a successful join passes silently.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (hasError){
                showErrorDialog(errorText);
            }
            else {
                if (redirectUrl.equals("login")){
                    redirectToLogin();
                }
                else {
                    if (!message.equals(""))
                        showErrorDialog(message);
                }
            }
        }
    }

    /* COLLECT STAMP TASK ----------------------------------------------------------------------- */

    public class CollectStampTask extends AsyncTask<String, String, String> {

        /**
         * totalSpend and billNo are fixed when the task is created; responseList keeps the raw
         * reply so that a parse error can show it.
         */
        ProgressDialog pDialog;
        double totalSpend = 0;
        boolean hasError = false;
        String errorText = "";

        List<String> responseList;
        String message;

        String redirectUrl = "", companyId = "", companyName = "";

        String billNo;

        /**
         * Takes the spend and bill number from the caller. The stamp key, agent and photo paths
         * are read from the activity fields when doInBackground runs.
         */
        public CollectStampTask(double ttotalSpend, String tbillNo) {
            this.totalSpend = ttotalSpend;
            this.billNo = tbillNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = createProgressDialog(activityContext);
            pDialog.show();
        }

        /**
         * Uploads a multipart form to the collect endpoint: the key, spend and bill number as text
         * fields, then each photo as a file part. The reply lines are parsed as a JSON array, and
         * the last entry decides the message, company and redirect.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String urlStr = getResources().getString(R.string.app_url_api_hotel)+"?form=CouponCardApps&action=collect"+"&dev=1&agent="+agent;

            System.out.println(urlStr);

            try {
                // MultipartUploader is built with the URL and UTF-8 charset. finishUpload is
                // called after every part has been added and returns the reply as a list of
                // strings.
                MultipartUploader multipart = new MultipartUploader(urlStr, "UTF-8");

                multipart.addFormField("key", stampKey);
                // The plain decimal form is sent, so 10 is sent as "10.0" and 12.5 as "12.5".
                multipart.addFormField("total_spend", BigDecimal.valueOf(totalSpend).toPlainString());
                multipart.addFormField("bill_no", billNo);

                // setValue is built only for the console log line after the loop.
                String setValue = "&key="+stampKey+"&total_spend="+totalSpend+"&bill_no="+billNo;

                for (int i=0; i<photoPaths.size(); i++){
                    String indPath = photoPaths.get(i);

                    System.out.println(" IMAGE "+indPath);

                    // Stored paths keep the URI's percent-encoded spaces, so "%20" is turned back
                    // into a space before the file is opened; "/sdcard/my%20bill.jpg" becomes
                    // "/sdcard/my bill.jpg".
                    indPath = indPath.replace("%20"," ");

                    File upPhoto = new File(indPath);

                    // Every photo is sent under the same part name "bill_no[]", one part per file,
                    // in the order the photos were picked.
                    multipart.addFilePart("bill_no[]", upPhoto);

                    setValue += "&bill_no[]="+upPhoto;
                }
                System.out.println(" COLLECTSTAMPQR - "+setValue);

                responseList = multipart.finishUpload();

                System.out.println("SERVER REPLIED: "+responseList);

                try{    // GET RESPONSE JSON
                    // List.toString joins the elements as "[a, b]", so a single reply line holding
                    // one JSON object becomes a one-element JSON array here. Each array entry must
                    // be an object, or getJSONObject throws and the reply counts as an error.
                    JSONArray jsonArray = new JSONArray(responseList.toString());
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        // On OK the message is the server's own text, which onPostExecute compares
                        // literally, and the result's company id and name are kept for the next
                        // screen.
                        if (jsonObj.getString("status").equals("OK")) { // status is OK
                            message = "none";
                            message = jsonObj.getString("message");

                            JSONObject result = jsonObj.getJSONObject("result");
                            JSONObject companyArray = result.getJSONObject("company");
                            companyId = companyArray.getString("company_id");
                            companyName = companyArray.getString("name");
                        }
                        else {
                            message = jsonObj.getString("message");

                            if (jsonObj.getString("result").startsWith("{")){
                                redirectUrl = jsonObj.getJSONObject("result").getString("redirect");
                            }
                        }
                    }
                } catch (JSONException je) {
                    Log.e("error", "cannot fetch data 0" + je);
                    hasError = true;
                    errorText = je.getMessage()+responseList.toString();
                }
            } catch (IOException ex) {
                System.err.println(ex);

                hasError = true;
                errorText = ex.getMessage();
            }

            return "" + resultCode;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (hasError){
                showErrorDialog(errorText);
            }
            else {
                if (redirectUrl.equals("login")){
                    redirectToLogin();
                }
                else {
                    // Success is recognised only by this exact message text; any other message,
                    // including an OK reply with different wording, is shown in an error dialog.
                    // On success the next screen receives company_id and company_name, and this
                    // screen is finished so Back does not return to the form.
                    if (message.equals("Your request has been completed successfully.")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                        Intent newint = new Intent(activityContext, Coupon_Activity_V2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("company_name", companyName);
                        newint.putExtras(bundle);
                        startActivity(newint);

                        finish();
                    }
                    else {
                        showErrorDialog(message);
                    }
                }
            }
        }
    }

    /* PHOTO COMPRESSION ------------------------------------------------------------------------ */

    public File saveCompressedCopy(File resource, int no) {
        // Writes a downscaled JPEG copy of the picture into a folder named after the app, with
        // spaces turned into underscores, at the root of external storage, and returns that file.
        try {
            // replace spaces in folder name by _
            String mydir = getResources().getString(R.string.app_name).replace(" ", "_");

            // The first pass only reads the image's dimensions into o.outWidth and o.outHeight
            // without keeping the pixels.
            BitmapFactory.Options o = new BitmapFactory.Options();     // Decode image size
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;

            FileInputStream inputStream = new FileInputStream(resource);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            final int REQUIRED_WIDTH = 100;
            final int REQUIRED_HEIGHT = 100;

            // scale doubles while one more halving would still leave both reported sides at least
            // 100. For reported dimensions 4000x3000 it passes 2, 4 and 8 and stops at 16, because
            // 3000/16/2 is 93. An image under 200 on either side keeps scale 1.
            int scale = 1;      // Find the correct scale value. It should be the power of 2.
            while (o.outWidth/scale/2 >= REQUIRED_WIDTH && o.outHeight/scale/2 >= REQUIRED_HEIGHT) {
                scale *= 2;
            }

            // The second pass decodes the pixels at 1/scale of each side, so the 4000x3000 example
            // comes out at about 250x187.
            BitmapFactory.Options o2 = new BitmapFactory.Options();     // Decode with inSampleSize
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(resource);
            Bitmap b = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            // compile new filename
            mydir = mydir.replace(" ", "_");
            String subdir = ("/"+mydir).replace(" ", "_");

            // If the folder cannot be created, opening the output file below throws and the method
            // returns null.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dirs = new File(root + subdir);
            dirs.mkdirs();

            // The name joins the folder name, the current time to the second and the index, so a
            // folder "My_App" and index 2 give My_App_<ddMMyyyy_HHmmss>_2.jpg.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US);
            String sdate = dateFormat.format(new Date());
            String newName = mydir + "_" + sdate + "_" + no + ".jpg";

            File sd = new File(dirs, newName);
            FileOutputStream out = new FileOutputStream(sd);
            try {
                // Quality 100 applies the lightest JPEG compression; the size saving comes from
                // the downsampling above.
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return sd;
        } catch (Exception e) {
            // Any failure along the way, including a picture that cannot be decoded, ends here
            // with null, which onActivityResult treats as a signal to use the original file.
            return null;
        }
    }

    /* HELPERS ---------------------------------------------------------------------------------- */

    public String appendLanguageParam(String url){  // APPEND LANGUAGE PARAMETER ON URL
        // Re-reads the saved language on each call and also overwrites the activity's language
        // field; the tasks call it from doInBackground. A saved "fr" turns "...?form=profile" into
        // "...?form=profile&lang=fr".
        SharedPreferences settings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = settings.getString("language", "en");  // default language is english

        // An empty value or the text "null" adds no parameter, so the server then receives no lang
        // at all.
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")){
            url +="&lang="+language;
        }

        return url;
    }

    /**
     * The dialog is shown here, then given the progressdialog layout on a transparent window
     * background; callers call show() again on the returned dialog.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // A BadTokenException from show() is swallowed, so the dialog is still configured and
            // returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable, so Back does not dismiss it; each task dismisses its dialog in
        // onPostExecute.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

}
