/*
 * Activity screen where a staff member gives coupon stamps to one customer. onCreate reads the
 * customer and company ids from the intent extras, the theme colours and language from shared
 * preferences, and sets the labels from locale-specific resources. It then starts ProfileFetchTask
 * to fill the read-only name and e-mail fields, and wires the buttons to listener classes.
 * GiveStampTask posts an allocation and, from the server's reply, returns to
 * Coupon_Staff_Activity, goes home, checks the agent session or shows a toast. Both tasks read the
 * activity's companyId, context and helper methods, so onCreate must have set them before either
 * task runs.
 */
package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_Staff_Allocation extends AppCompatActivity {

    /**
     * Right-side drawer, opened and closed from the menu item and passed to DrawerMenuController
     * on every resume.
     */
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;

    ArrayList<KeyValue> items = new ArrayList<>();

    LoginPage objLoginPage;
    Context context;

    EditText etFullName;
    EditText etEmail;
    EditText etPurchaseAmount;
    EditText etBillNo;

    Button btnAllocate;
    ImageView plus_stamp;
    ImageView minus_stamp;

    TextView txtQty;

    /**
     * Login status from LoginPage; "1" turns on the agent session check in onResume and is also
     * handed to the drawer setup.
     */
    String status;
    String agent;

    /**
     * These four and companyId come from the intent extras in onCreate, each defaulting to "" when
     * the key is absent.
     */
    String useFor = "";
    String agentUser = "";
    String cardId = "";
    String stampId = "";
    String companyId;
    /**
     * Stamp count shown in txtQty, starting at 1.
     */
    int quantity = 1;

    /**
     * Colour strings from the AppColorTheme preferences, defaulting to "null"; Color.parseColor
     * needs them to hold valid colour strings before onCreate and applyThemeColors use them.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    int transparency;

    /**
     * Resources of the locale-updated context, so labels follow the chosen language rather than
     * the device default.
     */
    Resources res;
    String language;
    Context mContext;

    TextView txtFullName;
    TextView txtEmail;
    TextView txtStampQtyTitle;
    TextView txttitle_purchase_amount;
    TextView txttitle_billno;

    /**
     * Runs AgentChecker only when an agent value is stored; the "null" default means no value was
     * saved under that key.
     */
    private void checkAgentSession(){
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String accessToken = prefs.getString("agent", "null");
        if(!accessToken.equals("") && !accessToken.equals("null")){
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    // Loads the customer's name and e-mail into the read-only fields.
    public class ProfileFetchTask extends android.os.AsyncTask<String, String, String> {

        /**
         * Set on a JSON or I/O failure, so that onPostExecute shows errorText instead of filling
         * the fields.
         */
        boolean errorFound = false;
        String errorText = "";

        String agent;
        String result;
        String message;
        String responseText;

        String fullName;
        String email;

        /**
         * The id passed in is the customer (agentUser from the extras), not the logged-in agent,
         * and it shadows the activity's agent field.
         */
        public ProfileFetchTask(String agent){
            this.agent = agent;
        }

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected String doInBackground(String... params){

            String xhrAddr;

            // The profile form URL, with "&lang=xx" appended by appendLanguage when a language is
            // stored.
            String targetURL = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile";

            xhrAddr = appendLanguage(targetURL) ;

            HttpsURLConnection connection = null;

            // The body starts with "&" and only spaces are escaped; for example, a company id "A
            // B" is sent as "A%20B".
            String stockArr = "&company_id=" + companyId + "&agent=" + agent;
            stockArr = stockArr.replace(" ", "%20");

            // Content-Length is taken from the body's UTF-8 byte count.
            int postDataLength = stockArr.getBytes(Charset.forName("UTF-8")).length;


            try {
                //Create connection
                URL url = new URL(xhrAddr);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                connection.setDoOutput(true);

                //Send request
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                // writeBytes sends one byte per char, the low eight bits of each.
                wr.writeBytes(stockArr);
                wr.flush();
                wr.close();

                //Get Response
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + xhrAddr);
                System.out.println("Post parameters : " + stockArr);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection throws IOException here for error status codes, which the
                // outer catch turns into an alert.
                InputStream is = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder response = new StringBuilder();
                // Lines are joined without newlines; JSON parsing does not need them.
                while((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                System.out.println("Result : " + response.toString());
                responseText = response.toString();

                try {
                    JSONObject rootJSONObject;

                    rootJSONObject = new JSONObject(responseText);

                    String resultString = rootJSONObject.getString("status") ;
                    // "none" marks success; on any other status, result holds the server message
                    // instead, and the fields stay empty.
                    if (resultString.equals("OK")) {

                        this.result = "none";
                        this.message = rootJSONObject.getString("message");

                        // A missing result, full_name or email key throws JSONException and ends
                        // up in the alert.
                        JSONObject resultJSONObject = rootJSONObject.getJSONObject("result");

                        this.fullName = resultJSONObject.getString("full_name");
                        this.email = resultJSONObject.getString("email");

                    } else {
                        this.result = rootJSONObject.getString("message");
                    }

                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    errorFound = true;
                    // The alert text includes the raw response body, so a non-JSON reply is shown
                    // as is.
                    errorText = ex.getMessage() + response.toString() ;
                }


            } catch(IOException ex){
                Log.e("error", "cannot fetch data 1"+ ex);
                errorFound = true;
                errorText = ex.getMessage() ;
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so the EditTexts can be updated here.
            if(errorFound){
                showAlert(errorText) ;
            }else{
                if(this.result.equals("none")){
                    etFullName.setText(this.fullName);
                    etEmail.setText(this.email);
                }

            }

        }
    }

    public void applyThemeColors(){

        // Rounded rectangle: the eight radii are x and y pairs for the four corners, 5 px each.
        GradientDrawable out = new GradientDrawable();
        out.setShape(GradientDrawable.RECTANGLE);
        out.setCornerRadii(new float[] { 5, 5, 5, 5, 5, 5, 5 ,5});
        out.setColor(Color.parseColor(secondaryColor));

        btnAllocate.setBackgroundDrawable(out);
        btnAllocate.setTextColor(Color.parseColor(buttonColor));

        // The same primary colour tints both stamp icons.
        plus_stamp.setColorFilter(Color.parseColor(primaryColor));
        minus_stamp.setColorFilter(Color.parseColor(primaryColor));
    }

    @Override
    protected void onCreate(Bundle onSavedInstanceState){
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.coupon_staff_allocate);

        this.context = this;

        // getExtras supplies the customer, card, stamp and company ids that the requests need.
        Bundle bundle = getIntent().getExtras();
        agentUser = bundle.getString("agent_user", "");
        useFor = bundle.getString("use_for", "");
        cardId = bundle.getString("card_id", "");
        stampId = bundle.getString("stamp_id", "");
        companyId = bundle.getString("company_id", "");

        objLoginPage = new LoginPage();
        // status must be set here before onResume uses it.
        status = objLoginPage.getLoginValue(context, "status") ;

        Log.d("status", status);

        SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = prefs.getString("agent", "null");

        SharedPreferences prefsColorTheme = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = prefsColorTheme.getString("primary","null");
        secondaryColor = prefsColorTheme.getString("secondary","null");
        tertiaryColor = prefsColorTheme.getString("tertiary","null");
        buttonColor = prefsColorTheme.getString("button","null");
        titleColor = prefsColorTheme.getString("title","null");
        dashboardColor = prefsColorTheme.getString("dashboard","null");
        navTopColor = prefsColorTheme.getString("nav_top","null");
        logoColor = prefsColorTheme.getString("logo","null");
        iconColor = prefsColorTheme.getString("icon","null");
        toolbarColor = prefsColorTheme.getString("toolbar","null");
        transparency = prefsColorTheme.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle keeps the drawer in sync, but its indicator is disabled, so the drawer is
        // opened through the menu item.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);


        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences sharedPrefLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sharedPrefLanguage.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // Defaults to "en" when no language was chosen; res is used by applyLabels below.
        mContext = LocaleHelper.updateLocale(context, language);
        res = mContext.getResources();

        // Pans the window so that the focused field stays visible above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        etFullName = findViewById(R.id.etFullName);
        etEmail = findViewById(R.id.etEmail);

        etPurchaseAmount = findViewById(R.id.etPurchaseAmount);
        etBillNo = findViewById(R.id.etbillno);

        btnAllocate = findViewById(R.id.btnAllocate);

        txtQty = findViewById(R.id.txtQty);

        plus_stamp = findViewById(R.id.plus_stamp);
        minus_stamp = findViewById(R.id.minus_stamp);

        txtFullName = findViewById(R.id.txtFullName);
        txtEmail = findViewById(R.id.txtEmail);
        txtStampQtyTitle = findViewById(R.id.txtStampQtyTitle);
        txttitle_purchase_amount = findViewById(R.id.txttitle_purchase_amount);
        txttitle_billno = findViewById(R.id.txttitle_billno);

        // Must follow the findViewById calls above, because it sets text on those views and also
        // applies the theme colours.
        applyLabels();

        // Shows the starting quantity, "1".
        txtQty.setText("" + quantity);
        // Fetches the profile of the customer from the extras; the results fill etFullName and
        // etEmail.
        ProfileFetchTask profileFetchTask = new ProfileFetchTask(agentUser);
        profileFetchTask.execute();

        // The name and e-mail can only be filled by the profile task, not typed.
        etFullName.setEnabled(false);
        etEmail.setEnabled(false);

        // Each listener receives this activity; what it does is defined in its own class.
        btnAllocate.setOnClickListener(new StaffAllocationClickListener(this));
        plus_stamp.setOnClickListener(new StampIncrementListener(this));
        minus_stamp.setOnClickListener(new CouponStampDecrementListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);

        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new CloseClickListener3(this));
        btnExit.setOnClickListener(new CouponStaffHomeListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The right-hand menu item toggles the right drawer.
        if (item.getItemId() == R.id.menuRight) {
            // Gravity.RIGHT selects the right-hand drawer in the layout.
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
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Language and resources are read again on each resume, so the drawer built below uses the
        // current choice.
        SharedPreferences sharedPrefLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sharedPrefLanguage.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        mContext = LocaleHelper.updateLocale(context, language);
        res = mContext.getResources();

        DrawerMenuController drawerSetup;
        drawerSetup = new DrawerMenuController();
        drawerSetup.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        // Only a status of exactly "1" triggers the session check.
        if(status.equals("1")){
            checkAgentSession();
        }
    }

    public void applyLabels(){
        txtFullName.setText(res.getString(R.string.full_name));
        txtEmail.setText(res.getString(R.string.email));
        txtStampQtyTitle.setText(res.getString(R.string.stamp_quantity));

        txttitle_purchase_amount.setText(res.getString(R.string.total_spend));
        txttitle_billno.setText(res.getString(R.string.bill_number));

        btnAllocate.setText(res.getString(R.string.give_stamp));

        applyThemeColors();
    }

    /**
     * Appends the stored language; for example, "X?form=profile" with "en" becomes
     * "X?form=profile&lang=en". It is skipped for "" or "null", and the language field is updated
     * as a side effect.
     */
    public String appendLanguage(String targetURL){
        SharedPreferences sharedPrefLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = sharedPrefLanguage.getString("language", "en");

        if(!language.isEmpty() && !language.equalsIgnoreCase("null")){
            targetURL = targetURL + "&lang=" + language;
        }
        return targetURL;
    }

    public void showAlert(String text) {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
        // The title is a single space and the message carries the text; the OK button is handled
        // by CouponAllocationCancelListener.
        builder1.setTitle(" ");
        builder1.setMessage(text);

        builder1.setNegativeButton("OK", new CouponAllocationCancelListener(this));

        builder1.show();
    }

    /**
     * Builds a non-cancelable dialog with a transparent background and the progressdialog layout.
     * The layout is set after show(), once the dialog has built its own content, so the custom
     * layout replaces it.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // If the window token is no longer valid, the exception is ignored and the dialog is
            // returned without being shown.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    // Sends the stamp allocation for the customer to the server.
    public class GiveStampTask extends android.os.AsyncTask<String, String, String> {

        /**
         * Request inputs: customer id, number of stamps, amount spent (optional when not positive)
         * and bill number (optional when empty).
         */
        String customer;
        int giveAmount;
        double totalSpend = 0;
        String billNo;

        ProgressDialog progressDialog;

        boolean errorFound = false;
        String errorText = "";

        String responseText;

        String message;

        String success_message;

        /**
         * Stays "" unless the failure reply carries a result object, so the redirect checks below
         * match neither "login" nor "home".
         */
        String redirect = "";

        public GiveStampTask(String customer, int giveAmount, double totalSpend, String billNo){
            this.customer = customer;
            this.giveAmount = giveAmount;
            this.totalSpend = totalSpend;
            this.billNo = billNo;
        }

        @Override
        protected String doInBackground(String... params){

            String xhrAddr;

            // The logged-in agent id is read when the request runs, not taken from the activity's
            // agent field.
            SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agentId = prefs.getString("agent", "null");

            // The form, the action and dev=1 are fixed in the query string; the parameters go in
            // the POST body.
            String targetURL = getResources().getString(R.string.app_url_api_hotel) + "?form=CouponCardApps&action=giveStampV2&dev=1";
            xhrAddr = appendLanguage(targetURL) ;

            HttpsURLConnection connection = null;

            String stockArr = "";

            // For example, company 7, customer c1, agent a and give 2 produce
            // "&company_id=7&customer=c1&agent=a&give=2".
            stockArr = stockArr + "&company_id=" + companyId + "&customer=" + customer + "&agent=" + agentId + "&give=" + giveAmount;

            // total_spend is sent only when positive; zero or negative amounts are left out.
            // The plain decimal form gives, for example, 100 -> "100.0" and 12.5 -> "12.5".
            if(totalSpend > 0){
                stockArr = stockArr + "&total_spend=" + BigDecimal.valueOf(totalSpend).toPlainString() + "";
            }

            // billNo must not be null; an empty bill number is left out, and any other value goes
            // through FO_Home.encode.
            if(!billNo.equals("")){
                stockArr = stockArr + "&billno=" + FO_Home.encode(billNo) + "";
            }

            // Spaces in every value become %20, the same as in the profile request.
            stockArr = stockArr.replace(" ", "%20");
            int postDataLength = stockArr.getBytes(Charset.forName("UTF-8")).length;

            try {
                //Create connection
                URL url = new URL(xhrAddr);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                connection.setDoOutput(true);

                //Send request
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                // The body is written as its UTF-8 bytes, so the byte count matches the
                // Content-Length computed above.
                wr.write(stockArr.getBytes(Charset.forName("UTF-8")));
                wr.flush();
                wr.close();

                //Get Response
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + xhrAddr);
                System.out.println("Post parameters : " + stockArr);
                System.out.println("Response Code : " + responseCode);

                InputStream is = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder response = new StringBuilder();
                while((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                System.out.println("Result : " + response.toString());
                responseText = response.toString();

                JSONObject responseJsonObject;
                try {
                    responseJsonObject = new JSONObject(responseText);
                    String resultStatus = responseJsonObject.getString("status");
                    // "none" marks success, and the server's text goes to success_message.
                    if (resultStatus.equals("OK")) {
                        message = "none";
                        success_message = responseJsonObject.getString("message");
                    } else {
                        message = responseJsonObject.getString("message");
                        // A missing result key throws JSONException. Otherwise result is read as
                        // text, and only text beginning with "{" is parsed again for its redirect
                        // key.
                        String responseResult = responseJsonObject.getString("result") ;
                        if(responseResult.startsWith("{")){
                            JSONObject resultJsonObject = responseJsonObject.getJSONObject("result");
                            redirect = resultJsonObject.getString("redirect");
                        }
                    }
                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    errorFound = true;
                    errorText = ex.getMessage() + response.toString() ;
                }

            } catch(IOException ex){
                Log.e("error", "cannot fetch data 1"+ ex);
                errorFound = true;
                errorText = ex.getMessage() ;
            }

            return null;
        }
        @Override
        protected void onPreExecute(){
            // Created on the UI thread before the request starts, so the screen is blocked until
            // onPostExecute.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog never outlives the task.
            progressDialog.dismiss();

            if(errorFound){
                showAlert(errorText) ;
            }else{

                if(message.equals("none")){
                    // Only the exact message "Success" leads back to the staff screen; any other
                    // OK message leaves this screen as it is.
                    if(success_message.equals("Success")){
                        Intent goCouponHome = new Intent(Coupon_Staff_Allocation.this, Coupon_Staff_Activity.class);

                        Bundle bundle = new Bundle();

                        // The same customer and company are passed back so that
                        // Coupon_Staff_Activity reopens for this customer.
                        bundle.putString("agent_user",agentUser);
                        bundle.putString("company_id",companyId);

                        goCouponHome.putExtras(bundle);
                        startActivity(goCouponHome);

                        finish();
                    }

                }else{
                    // "pending exist" also returns to the staff screen, and the server message is
                    // toasted through the application context so it still shows after finish().
                    if(message.equals("pending exist")){
                        Intent goCouponHome = new Intent(Coupon_Staff_Allocation.this, Coupon_Staff_Activity.class);

                        Bundle bundle = new Bundle();

                        bundle.putString("agent_user",agentUser);
                        bundle.putString("company_id",companyId);

                        goCouponHome.putExtras(bundle);
                        startActivity(goCouponHome);

                        finish();

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    }else {
                        // "login" runs the session check, which does nothing when no agent id is
                        // stored.
                        if(redirect.equals("login")){
                            checkAgentSession();
                        }else{
                            // "home" toasts the message and opens Home_C3 without extras; any
                            // other failure only shows the toast.
                            if(redirect.equals("home")){
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                Intent intentHomecPage = new Intent(context, Home_C3.class);
                                startActivity(intentHomecPage);
                                finish();
                            }else{
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }

        }
    }
}
