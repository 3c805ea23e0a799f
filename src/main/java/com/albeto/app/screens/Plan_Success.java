/*
 * Shows the result of scanning a customer plan code. onCreate reads the code and any prefetched
 * JSON from the intent, loads theme colours and the language from shared preferences, and wires
 * the toolbar and drawer. setupViews then hides the detail panels and starts a profile fetch. If
 * JSON was passed in, handleScanResponse shows it at once; otherwise PlanScanTask fetches it with
 * a GET and hands the body to the same method, and with neither input the screen closes. Both
 * background tasks show a progress dialog and report failures through showErrorDialog, and a login
 * redirect runs the agent check instead.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Plan_Success extends AppCompatActivity {

    RelativeLayout mainFragmentLayout, infoLayout, planLayout;
    LinearLayout redeemTopLayout;
    TextView dateText, timeText, voucherNameText, redeemDetailsText, redeemPersonText, viewBookingButton, statusRedeemText, byText, planNameText, companyNameText;
    ImageView  statusImage;
    Context localizedContext;
    Resources resources;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    Context activityContext;
    LoginPage loginPage;
    String loginStatus, language, agent;
    /**
     * Theme colour strings read from the AppColorTheme preferences. A missing key yields the text
     * "null", which Color.parseColor rejects, so these preferences must be filled before this
     * screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor,quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    /**
     * Filled by the two tasks and handleScanResponse, then shown in the views; the empty defaults
     * keep string joins from printing null.
     */
    String fullName = "", email = "", dateScan = "", planName = "" , companyName = "", companyId = "";
    /**
     * Both come from the intent extras; in setupViews, whichever one is non-empty decides how the
     * scan result is obtained.
     */
    String code, jsonData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_success);
        activityContext = this;

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them.
        Bundle extras = getIntent().getExtras();

        // Missing keys fall back to empty strings, which setupViews treats as absent.
        code = extras.getString("code","");
        jsonData = extras.getString("jsonData","");

        loginPage = new LoginPage();
        // A value of "1" marks a logged-in user and enables the agent check in onResume.
        loginStatus = loginPage.getLoginValue(activityContext, "status");

        Log.d("status",loginStatus);
        SharedPreferences pref2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The literal "null" is the fallback when no agent is stored; refreshAgent treats it the
        // same as an empty value.
        agent = pref2.getString("agent", "null");

        SharedPreferences pref = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = pref.getString("primary", "null");
        secondaryColor = pref.getString("secondary", "null");
        tertiaryColor = pref.getString("tertiary", "null");
        quaternaryColor = pref.getString("quaternary", "null");
        quinaryColor = pref.getString("quinary", "null");
        buttonColor = pref.getString("button", "null");
        titleColor = pref.getString("title", "null");
        dashboardColor = pref.getString("dashboard", "null");
        navTopColor = pref.getString("nav_top", "null");
        logoColor = pref.getString("logo", "null");
        iconColor = pref.getString("icon", "null");
        toolbarColor = pref.getString("toolbar", "null");
        transparency = pref.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // navTopColor must be a colour string such as "#FF0000", or parseColor throws.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Hides the drawer icon; the menu item opens the drawer from the right instead.
        toggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePref.getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        // Strings taken from this locale-adjusted context come out in the chosen language, unlike
        // those from the activity's own getResources.
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mainFragmentLayout = findViewById(R.id.main_fragment);
        redeemTopLayout = findViewById(R.id.redeem_top);
        infoLayout = findViewById(R.id.info_layout);
        planLayout = findViewById(R.id.plan_layout);
        dateText = findViewById(R.id.txtDate);
        timeText = findViewById(R.id.txtTime);
        voucherNameText = findViewById(R.id.txtVoucherName);
        redeemPersonText = findViewById(R.id.txtRedeemPerson);
        viewBookingButton = findViewById(R.id.btnViewBooking);
        statusRedeemText = findViewById(R.id.txtStatusRedeem);
        byText = findViewById(R.id.txtBy);
        planNameText = findViewById(R.id.txtPlanName);
        companyNameText = findViewById(R.id.txtCompanyName);
        statusImage = findViewById(R.id.imgStatus);
        redeemDetailsText = findViewById(R.id.txtRedeemDetails);

        // Must come after all the findViewById calls, because setupViews uses these views and may
        // start network tasks at once.
        setupViews();

        redeemDetailsText.setOnClickListener(new PlanReportListener(this));

        LinearLayout sendButton = findViewById(R.id.btnExit);
        LinearLayout closeButton = findViewById(R.id.btnBack);

        closeButton.setOnClickListener(new PlanSuccessCloseListener(this));
        sendButton.setOnClickListener(new HomeRedirectClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuRight:
                // The drawer slides in from the right edge, so its state is checked and toggled on
                // that side.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    //drawer is open
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    //drawer is close
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The language is read again on every resume, so a change made on another screen reaches
        // the strings and the drawer.
        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePref.getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        resources = localizedContext.getResources();
        // The drawer menu is rebuilt on each resume with the login state read in onCreate.
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext, drawerRecycler, additionalDrawerRecycler,loginStatus, drawerLayout);

        // Only a logged-in user ("1") has the agent rechecked; loginStatus is set only in
        // onCreate, so a login made elsewhere shows up only after the screen is recreated.
        if (loginStatus.equals("1"))  {
            refreshAgent();
        }
    }

    /**
     * Runs the agent check only when a real agent value is stored; an empty string or the fallback
     * text "null" skips it.
     */
    private void refreshAgent() {
        SharedPreferences pref2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent2 = pref2.getString("agent", "null");
        if (!agent2.equals("") && !agent2.equals("null"))  {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(activityContext);
        }
    }

    public void setupViews() {
        // The panels stay hidden until a successful scan result fills them.
        infoLayout.setVisibility(View.GONE);
        planLayout.setVisibility(View.GONE);
        redeemDetailsText.setVisibility(View.GONE);

        // Each panel gets its own white rectangle drawable with a 25 px corner radius.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(25);
        drawable.setColor(getResources().getColor(R.color.white));
        infoLayout.setBackgroundDrawable(drawable);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.RECTANGLE);
        drawable2.setCornerRadius(25);
        drawable2.setColor(getResources().getColor(R.color.white));
        planLayout.setBackgroundDrawable(drawable2);

        byText.setText(resources.getString(R.string.by));
        // The primary colour marks the waiting state; handleScanResponse switches to the quinary
        // colour on success or to red on failure.
        mainFragmentLayout.setBackgroundColor(Color.parseColor(primaryColor));
        statusImage.setImageResource(R.drawable.ic_checked);
        statusRedeemText.setText(resources.getString(R.string.redeem)+" | "+resources.getString(R.string.check_in));

        redeemDetailsText.setPaintFlags(redeemDetailsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Queued before any scan task; with AsyncTask's default serial executor, the profile fetch
        // and the scan run one after the other.
        ProfileFetchTask profileFetch = new ProfileFetchTask();
        profileFetch.execute();

        // Prefetched JSON takes priority over the code: when the caller already holds the
        // response, no request is made.
        if (!jsonData.isEmpty())  {
            handleScanResponse(jsonData);
        }
        else {
            // With no JSON and no code there is nothing to show, so the activity closes.
            if (!code.isEmpty())
            {
                PlanScanTask planFetch = new PlanScanTask(code);
                planFetch.execute();
            }
            else
                finish();
        }
    }

    /**
     * Parses a scan response and shows either the filled success panels or a red failure state. On
     * status "OK" it reads dateScan, planName, companyName and companyId, then clears resultStatus
     * to "" to mark success. Any other status keeps its text and takes the server message. If a
     * non-OK result is an object whose redirect is "login", refreshAgent runs and the method
     * returns before the screen changes. Malformed JSON or a missing key lands in the catch, which
     * shows a dialog with the exception message.
     */
    public void handleScanResponse(String s)  {
        boolean hasError = false;
        String errorMessage = "", resultStatus = "";

        try  {
            JSONObject txtJson = new JSONObject(s);
            resultStatus = txtJson.getString("status");

            if (resultStatus.equals("OK"))  {
                String resultMessage = txtJson.getString("message");
                JSONObject result3 = txtJson.getJSONObject("result");
                dateScan = result3.getString("date_scan");
                planName = result3.getString("plan_name");

                JSONObject company = result3.getJSONObject("company");
                companyName = company.getString("name");

                companyId = company.getString("company_id");

                // an empty status marks a successful scan below
                resultStatus = "";
            }
            else  {
                errorMessage = txtJson.getString("message");
                String resString = txtJson.getString("result");
                String redirectUrl = "";
                // The result may be a plain string or an object; only the object form is read for
                // a redirect, since getJSONObject throws on a string value.
                if (resString.startsWith("{"))  {
                    JSONObject result2 = txtJson.getJSONObject("result");
                    redirectUrl = result2.getString("redirect");
                    if (redirectUrl.equals("login"))  {
                        refreshAgent();
                        return;
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // The raw response is appended so the dialog shows the text that failed to parse.
            errorMessage = e.getMessage() + " \n " + s;
            hasError = true;
        }

        if (hasError)  {
            showErrorDialog(errorMessage);
        }
        else  {
            if (resultStatus.isEmpty())  {
                // dateScan must follow "yyyy-MM-dd HH:mm:ss"; a value ending in 14:07:00 shows
                // "02:07 PM" in the time view, and any other form leaves both views blank.
                dateText.setText(formatDate(dateScan,"date"));
                timeText.setText(formatDate(dateScan,"time"));
                companyNameText.setText(companyName);
                planNameText.setText(planName);
                mainFragmentLayout.setBackgroundColor(Color.parseColor(quinaryColor));
                statusImage.setImageResource(R.drawable.ic_checked);
                statusRedeemText.setText(resources.getString(R.string.redeem)+" | "+resources.getString(R.string.check_in));
                infoLayout.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.VISIBLE);
                redeemDetailsText.setVisibility(View.VISIBLE);
            }
            else  {
                // Only this one server message is reworded; every other message is shown as sent.
                if (errorMessage.equals("Invalid referral code"))
                    errorMessage = "Invalid referral code usage";

                mainFragmentLayout.setBackgroundColor(getResources().getColor(R.color.red));
                statusImage.setImageResource(R.drawable.ic_failed_thick);
                statusRedeemText.setText(errorMessage);
                infoLayout.setVisibility(View.GONE);
                planLayout.setVisibility(View.GONE);
                redeemDetailsText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the scan result for one code with a GET on a background thread, then passes the body
     * to handleScanResponse on the UI thread. An IOException sets hasError, and its message is
     * shown in a dialog instead.
     */
    public class PlanScanTask extends AsyncTask<String,String,String>  {

        String scanCode, redirectUrl = "", responseBody="";
        boolean hasError = false;
        ProgressDialog progressDialog;
        String errorDetail="";

        public PlanScanTask(String scanCode1)  {
            super();
            scanCode = scanCode1;
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref.getString("agent", "null");

            // The agent and code go into the query string as they are; spaces are the only
            // characters escaped, on the next line.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=scanCustomerPlan&agent=" + agent + "&code=" + scanCode;
            url = url.replace(" ", "%20");
            // The language goes last, giving for example "...&code=ABC&lang=en".
            url = appendLanguageParam(url);
            System.out.println(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request; for a 4xx or 5xx status, getInputStream
                // throws IOException, so the error is reported instead of being parsed.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                StringBuilder response = new StringBuilder();
                BufferedReader in = null;
                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    // The stream and the connection are released even when reading fails.
                    if (in != null)
                        in.close();
                    con.disconnect();
                }
                System.out.println(" result : " + response.toString());
                responseBody = response.toString();
            } catch (IOException ec) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorDetail=ec.getMessage();
            }

            // The body reaches onPostExecute through responseBody rather than the return value, so
            // its result argument is always null.
            return null;
        }

        @Override
        protected void onPreExecute() {
            //this method will be running on UI thread

            super.onPreExecute();

            // createProgressDialog returns a dialog that is already shown and cannot be cancelled.
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            super.onPostExecute(result);
            // Dismissed first, whatever the outcome, before any result handling.
            progressDialog.dismiss();

            if (hasError) {
                showErrorDialog(errorDetail);
            }
            else  {
                if (redirectUrl.equals("login"))  {
                    refreshAgent();
                }
                else  {
                    handleScanResponse(responseBody);
                }
            }
        }
    }

    /**
     * Posts the agent to the profile endpoint, stores the raw response and the fetch time in the
     * UserProfile preferences, and takes full_name and email from an "OK" response. onPostExecute
     * then writes "name (email)" into the redeem person line, runs the agent check on a login
     * redirect, or shows an error dialog.
     */
    public class ProfileFetchTask extends AsyncTask<String,String,String>  {

        String errorMessage, redirectUrl = "";
        String successMessage;
        boolean hasError = false;
        ProgressDialog progressDialog;
        String errorDetail="";

        @Override
        protected String doInBackground(String... params) {

            final Calendar cal = Calendar.getInstance();
            // kk is the 1-24 hour field, so a fetch five minutes after midnight is saved as 24:05
            // rather than 00:05.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String timeNow = sdf.format(cal.getTime());

            // The body starts with "&" and holds only the agent, for example "&agent=abc"; a
            // missing agent sends the text "null".
            String postParameters = "&agent=" + agent;
            postParameters = postParameters.replace(" ","%20");

            byte[] postData = postParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String urlPrefix = getResources().getString(R.string.app_url_api_hotelaccess);
            String formatKey = "?form=profileForm";
            String url = urlPrefix + formatKey;

            url = appendLanguageParam(url);
            try {
                URL obj = new URL(url);

                // The cast needs the profile URL to be https; a plain http URL would throw
                // ClassCastException here.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream( con.getOutputStream());
                wr.writeBytes(postParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                // The response is stored before parsing, so an error body or malformed JSON also
                // replaces the saved profile.
                SharedPreferences profilePref = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                SharedPreferences.Editor profileEditor = profilePref.edit();
                profileEditor.putString("userprofilejson",response.toString());
                profileEditor.putString("datesave",timeNow);
                profileEditor.apply();

                JSONObject txtJson;
                String resultStatus;

                System.out.println("userprofilejson : " + response.toString());
                try {
                    txtJson = new JSONObject(response.toString());
                    resultStatus = txtJson.getString("status");

                    if (resultStatus.equals("OK"))  {
                        // The marker "none" is what tells onPostExecute to fill the name line; the
                        // other outcomes leave the server message here or set hasError.
                        errorMessage = "none";
                        successMessage = txtJson.getString("message");
                        JSONObject result3 = txtJson.getJSONObject("result");
                        JSONObject result4 = result3.getJSONObject("profile");

                        fullName = result4.getString("full_name");
                        email = result4.getString("email");

                    }
                    else  {
                        errorMessage = txtJson.getString("message");
                        String resString = txtJson.getString("result");

                        // Only an object-valued result is read for a redirect; a string result is
                        // left alone.
                        if (resString.startsWith("{"))  {
                            JSONObject result2 = txtJson.getJSONObject("result");
                            redirectUrl = result2.getString("redirect");
                        }
                    }
                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    // The raw response is appended so the dialog shows what could not be parsed.
                    errorDetail = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException ec) {
                Log.e("error", "cannot fetch data 1" + ec);
                hasError = true;
                errorDetail = ec.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            //this method will be running on UI thread
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (hasError) {
                showErrorDialog(errorDetail);
            }
            else  {
                if (redirectUrl.equals("login"))  {
                    refreshAgent();
                }
                else  if (errorMessage.equals("none"))  {
                    // fullName and email were written on the background thread and are read here
                    // once it has finished.
                    redeemPersonText.setText(fullName+" ("+email+")");
                }
            }
        }
    }

    /**
     * Shows the message in a dialog with a blank title and one OK button, handled by
     * PlanSuccessDialogListener.
     */
    public void showErrorDialog(String s)  {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(" ");
        builder.setMessage(s);
        builder.setNegativeButton("OK", new PlanSuccessDialogListener(this));
        builder.show();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and reformats it as "date", "time" or "full". An unknown type
     * gets the date form, and unparsable input returns "". The time is 12-hour beside the marker, so
     * "14:07:00" becomes "02:07 PM" and "09:30:00" becomes "09:30 AM".
     */
    public String formatDate(String d, String dateType)  {
        DateFormat informat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        DateFormat outformat;
        Date aDate = null;
        String outString = "";
        try {
            // parse reads from the start of the string and ignores trailing text, and the lenient
            // default rolls out-of-range fields over, so minute 61 becomes the next hour plus one
            // minute.
            aDate = informat.parse(d);
            if (dateType.equals("full"))
                outformat = new SimpleDateFormat("dd MMM yyyy [hh:mm a]", Locale.US);
            else if (dateType.equals("date"))
                outformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            else if (dateType.equals("time"))
                outformat = new SimpleDateFormat("hh:mm a", Locale.US);
            else
                outformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            outString = outformat.format(aDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outString;
    }

    /**
     * Reads the language from preferences on each call and also updates the language field. The
     * parameter is skipped when the value is empty or the text "null"; otherwise "&lang=en" style
     * text is added, which assumes the URL already has a query string, as both callers' URLs do.
     */
    public String appendLanguageParam(String url)  {
        SharedPreferences pref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = pref.getString("language", "en");

        if (!language.isEmpty() && !language.equalsIgnoreCase("null"))
            url = url + "&lang=" + language;

        return url;
    }

    /**
     * Builds a progress dialog that cannot be cancelled, with a transparent window and the
     * progressdialog layout. show runs before setContentView because ProgressDialog sets its own
     * content on first show, and setting the layout afterwards replaces it. A BadTokenException,
     * raised when the context's window is no longer valid, is swallowed, and the dialog is still
     * returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
