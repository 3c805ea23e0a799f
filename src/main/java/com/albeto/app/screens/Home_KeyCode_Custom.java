/*
 * Screen where a user types a code and submits it. The code is posted to the hotel API, and if the
 * server answers with a redirect URL, that URL opens in Webview_General and this screen closes.
 * onCreate reads the login status, the agent and the theme colours from SharedPreferences, binds
 * the views and then calls applyTheme before attaching listeners. onResume refreshes the locale,
 * rebuilds the drawer menu and, for a logged-in user, runs the agent check. CheckRedirectCodeTask
 * does the network call off the main thread and hands its outcome to onPostExecute through its own
 * fields.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_KeyCode_Custom extends AppCompatActivity {

    LoginPage loginPage;
    /**
     * Login status read once in onCreate; the string "1" marks a logged-in user for onResume.
     */
    String loginStatus;
    Context context;
    /**
     * Stored agent identifier, sent with every redirect-code request; "null" is the preference
     * default when none is saved.
     */
    String agent;

    /**
     * Theme colour strings from the AppColorTheme preferences; each one used is passed to
     * Color.parseColor, which throws on anything that is not a colour string such as #RRGGBB,
     * including the "null" default.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    ImageView iconView;

    RelativeLayout topLayout;
    TextView searchText;
    EditText codeInput;

    RelativeLayout searchButtonLayout;
    ImageView clearButton;
    LinearLayout searchContainer;

    /**
     * Context and resources for the language chosen in LanguageChoices; every localized string on
     * this screen is read from resources, so updateLocale must run before any of them.
     */
    Context localizedContext;
    Resources resources;

    String language;
    String searchQuery = "";
    String lastSearchQuery = "";

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    ArrayList<KeyValue> menuItems = new ArrayList<KeyValue>();

    /**
     * Runs the agent check only when a non-empty agent is stored; an empty string or the "null"
     * default means nobody is logged in.
     */
    private void redirectIfLoggedIn() {

        SharedPreferences pref = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentRes = pref.getString("agent", "null");

        // If user has not logged in, then return
        if (agentRes.equals("") || agentRes.equals("null")) {
            return;
        }

        // If logged in, run the agent check
        AgentChecker checker = new AgentChecker();
        checker.check(this.context);
    }

    /**
     * Reads the preferred language, "en" when unset, and rebuilds localizedContext and resources
     * from it.
     */
    public void updateLocale(){
        // Get language
        SharedPreferences langPref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = langPref.getString("language", "en");

        // Check if language has changed
        if(!LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){
            // If changed, update locale and get localised text
            localizedContext = LocaleHelper.updateLocale(context, language);
            // Both branches do the same work, so resources always ends up built for the stored
            // language whichever way the comparison goes.
            resources = localizedContext.getResources();
        }else{
            // If has not changed, get localised text
            localizedContext = LocaleHelper.updateLocale(context, language);
            resources = localizedContext.getResources();
        }
    }

    /**
     * Styles the code-entry row and sets its localized texts; the views must already be bound, so
     * onCreate calls this only after its findViewById calls.
     */
    public void applyTheme() {
        // Refreshes resources first because both getString calls below read from it.
        updateLocale();

        topLayout.setBackgroundColor(Color.parseColor(tertiaryColor));

        codeInput.setHint(resources.getString(R.string.code));
        codeInput.setTextColor(Color.parseColor(secondaryColor));

        clearButton.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);

        // A plain rectangle filled with the quinary colour becomes the apply button's background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(quinaryColor));
        searchButtonLayout.setBackgroundDrawable(shape);
        searchText.setText(resources.getString(R.string.apply));

        iconView.setImageResource(R.drawable.ic_lucky_draw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.key_code);
        // context must be set before getLoginValue, updateLocale and the dialogs use it.
        context = Home_KeyCode_Custom.this;

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences passwordpref = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = passwordpref.getString("agent", "null");

        // Load colors
        SharedPreferences pref = this.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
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
        transparency = pref.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle still links the drawer to the toolbar, but with the indicator disabled no
        // drawer icon is shown; the right-hand drawer is opened from the menu item in
        // onOptionsItemSelected instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        updateLocale();

        // ADJUST_PAN shifts the window so the focused code field stays above the soft keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        topLayout = findViewById(R.id.top_layout);
        searchContainer = findViewById(R.id.btnsearch_layout);
        searchButtonLayout = findViewById(R.id.buttonSearch);
        clearButton = findViewById(R.id.btnclear_text);
        searchText = findViewById(R.id.txtbtnSearch);
        codeInput = findViewById(R.id.etCode);
        iconView = findViewById(R.id.img_icon);

        // Must follow the findViewById calls above, since applyTheme writes to these views.
        applyTheme();

        codeInput.addTextChangedListener(new SearchTextWatcher3(this));
        searchButtonLayout.setOnClickListener(new SearchClickListener(this));
        clearButton.setOnClickListener(new ClearTextClickListener2(this));

        // Navigation
        LinearLayout next_layout = findViewById(R.id.btnExit);
        LinearLayout back_layout = findViewById(R.id.btnBack);
        back_layout.setOnClickListener(new KeyCodeCustomCloseClickListener(this));
        next_layout.setOnClickListener(new HomeNavigationListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the menuRight item is handled: it toggles the drawer anchored on the right edge and
        // returns true to mark the event consumed; other items go to the superclass.
        if (item.getItemId() == R.id.menuRight) {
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

        // Check if language has changed
        SharedPreferences langPref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = langPref.getString("language", "en");
        // Same refresh as updateLocale, repeated so a language changed on another screen applies
        // when the user comes back.
        if(!LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){
            // If changed, update locale and get localised text
            localizedContext = LocaleHelper.updateLocale(context, language);
            resources = localizedContext.getResources();
        }else {
            // If has not changed, get localised text
            localizedContext = LocaleHelper.updateLocale(context, language);
            resources = localizedContext.getResources();
        }

        // Setup drawer menu
        new DrawerMenuController().init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

        // Logged-in users go through the agent check
        if (loginStatus.equals("1")) {
            // loginStatus is the value read in onCreate and is not re-read here, so a login made
            // elsewhere while this screen lives is not seen.
            redirectIfLoggedIn();
        }
    }

    /**
     * Adds the stored language as one more query parameter, so the URL must already carry a query:
     * "...?form=MiscApps&action=checkRedirectCode&dev=1" becomes "...&dev=1&lang=en". An empty or
     * "null" language leaves the URL unchanged.
     */
    public String appendLanguage(String url) {
        SharedPreferences langPref = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = langPref.getString("language", "en");
        if (language.isEmpty() || language.equalsIgnoreCase("null")) return url;
        return url +"&lang="+language;
    }

    /**
     * Posts the entered code and the agent to the checkRedirectCode action and reports back on the
     * main thread; doInBackground always returns null, so the outcome travels through the fields
     * below.
     */
    public class CheckRedirectCodeTask extends AsyncTask<String, String, String> {
        /**
         * Set on any I/O or JSON failure; onPostExecute checks it before statusMessage, which may
         * still be null on those paths.
         */
        boolean hasError = false;
        /**
         * "none" when the server status is OK, otherwise the server's message text.
         */
        String statusMessage;
        String responseBody;
        String errorMessage = "";
        String redirectUrl = "";
        ProgressDialog progressDialog;
        String code;

        public CheckRedirectCodeTask(String code) {
            this.code = code;
        }

        @Override
        protected String doInBackground(String... params) {
            String url;
            URL connectURL = null;

            HttpsURLConnection conn;
            OutputStream os;

            // REQUEST POST
            String urlParameters = "&code=" + FO_Home.encode(code) +"&agent=" + FO_Home.encode(agent);
            urlParameters = urlParameters.replace(" ", "%20"); // Fix space issue
            // Content-Length is taken from the byte array rather than the string, since the header
            // counts bytes.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // The base API URL comes from string resources; appendLanguage then adds the lang
            // parameter.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=checkRedirectCode&dev=1";
            url = appendLanguage(url);

            try {
                connectURL = new URL(url);
                conn = (HttpsURLConnection) connectURL.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                os = conn.getOutputStream();
                DataOutputStream wr = new DataOutputStream(os);
                wr.write(postData);
                wr.flush();
                wr.close();

                // getResponseCode sends the request and waits for the status; for an error status,
                // getInputStream below throws IOException, which lands in the outer catch.
                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without separators, which keeps a single JSON document intact.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                responseBody = response.toString();
                try {

                    JSONObject jsonResult = new JSONObject(responseBody);
                    String status = jsonResult.getString("status");
                    // Only status "OK" counts as success, and its redirect_url sits inside the
                    // result object. A missing result or redirect_url throws after statusMessage
                    // is already "none", but hasError then takes precedence in onPostExecute.
                    if (status.equals("OK")) {
                        statusMessage = "none";
                        JSONObject jsonResult2 = jsonResult.getJSONObject("result");
                        redirectUrl = jsonResult2.getString("redirect_url");
                    }
                    else statusMessage = jsonResult.getString("message");
                } catch (JSONException e) {
                    // This catch also covers a non-OK reply that lacks a message field; the raw
                    // body is appended to the error text the user sees.
                    Log.e("error","cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            }catch (IOException e){
                Log.e("error","cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute(){
            // The dialog is non-cancelable, so it blocks the screen until onPostExecute dismisses
            // it.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any branch so it never stays over the alert, the toast or the next
            // screen.
            progressDialog.dismiss();

            if (hasError) {
                showAlert(errorMessage);
                return;
            }

            if (statusMessage.equals("none")) {
                String url = redirectUrl;
                if (!url.startsWith("http")) url = "https://" + url;

                Intent nextpage = new Intent(context, Webview_General.class);
                Bundle extras = new Bundle();
                extras.putString("URL", url);
                nextpage.putExtras(extras);
                startActivity(nextpage);

                // Finishing removes this screen, so pressing back in the web view skips it.
                finish();
            } else {
                // Non-OK replies show the server message as a long toast and keep the screen open
                // for another code.
                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Builds a non-cancelable progress dialog with a transparent window and the app's
     * progressdialog layout. show() comes before setContentView because ProgressDialog installs
     * its own layout when first created, which would replace one set earlier. A BadTokenException,
     * thrown when the context's window is not running, is caught and the unshown dialog is still
     * returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try { dialog.show();} catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    /**
     * Shows err in a plain alert with a blank title and a single OK button handled by
     * CustomKeyCodeCancelListener.
     */
    public void showAlert(String err){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(" ");
        dialog.setMessage(err);
        dialog.setNegativeButton("OK", new CustomKeyCodeCancelListener(this));
        dialog.show();
    }
}
