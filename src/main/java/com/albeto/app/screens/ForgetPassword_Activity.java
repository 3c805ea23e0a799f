/*
 * Password-reset request screen: the user enters an email, and submitting posts it together with
 * the device's IPv4 address to the hotel-access API. On success it opens ForgetPassword_Reset with
 * the returned reset key and message. onCreate loads login status, theme colors and language from
 * SharedPreferences and wires the toolbar, right drawer, buttons and localized texts; the submit
 * click is handed to EmailResetClickListener. ResetRequestTask performs the request off the UI
 * thread and stores its outcome in fields that onPostExecute reads to show an alert, a toast or
 * move on. onResume rebuilds the drawer and, when the status is "1", runs the agent check.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword_Activity extends AppCompatActivity {

    Context context;
    LoginPage loginPage ;

    ArrayList<KeyValue> menuItems = new ArrayList<>();
    String status;
    Button submitButton ;
    TextView messageView;
    EditText emailField;
    String language;
    String agent;
    Context localizedContext;
    Resources resources;

    /**
     * Filled once in onCreate and read by ResetRequestTask; it is null when no address was found.
     */
    String ipAddress;

    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;

    /**
     * Walks every network interface and each of its addresses in enumeration order, and returns
     * the first address that is IPv4 and not loopback. It returns null when no such address exists
     * or when a SocketException is thrown.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&&(inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the agent afresh from preferences, shadowing the field, and runs AgentChecker only
     * when a value other than an empty string or the "null" default is stored.
     */
    private void showAgentDialog(){
        SharedPreferences pref = getSharedPreferences("LoginItemUser",MODE_PRIVATE);
        String agent = pref.getString("agent","null");

        if(!agent.equals("") && !agent.equals("null")){

            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Builds a rectangle with a radius of 10 on every corner; the eight values are x/y pairs for
     * the four corners. Both secondaryColor and buttonColor must hold parseable color strings,
     * otherwise Color.parseColor throws IllegalArgumentException.
     */
    public void styleSubmitButton() {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable.setColor(Color.parseColor(this.secondaryColor));
        this.submitButton.setBackgroundDrawable(drawable);
        submitButton.setTextColor(Color.parseColor(this.buttonColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forget_password);

        context = ForgetPassword_Activity.this;

        loginPage = new LoginPage();
        // Kept for onResume, which uses it both for the drawer and to decide on the agent check.
        status = loginPage.getLoginValue(context,"status");
        Log.d("status", status);

        SharedPreferences pref = getSharedPreferences("LoginItemUser",MODE_PRIVATE);

        agent = pref.getString("agent","null");

        SharedPreferences pref1 = getSharedPreferences("AppColorTheme",MODE_PRIVATE);

        this.primaryColor = pref1.getString("primary","null");
        this.secondaryColor = pref1.getString("secondary","null");
        this.tertiaryColor = pref1.getString("tertiary","null");
        this.buttonColor = pref1.getString("button","null");
        this.titleColor = pref1.getString("title","null");
        this.dashboardColor = pref1.getString("dashboard","null");
        this.navTopColor = pref1.getString("nav_top","null");
        this.logoColor = pref1.getString("logo","null");
        this.iconColor = pref1.getString("icon","null");
        this.toolbarColor = pref1.getString("toolbar","null");
        this.transparency = pref1.getInt("transparent", 0);

        /*
         * For Widgets
         */
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Requires navTopColor to be a stored color string, for the same parseColor reason as the
        // button styling.
        toolbar.setBackgroundColor(Color.parseColor(this.navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // for right drawer
        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false); //disables the "three lines" icon on the action bar

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences prefs = getSharedPreferences("LanguageChoices", context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        // the comparison result is not used; the locale is always applied
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // These resources supply the button and message texts below, so they appear in the chosen
        // language.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.submitButton = findViewById(R.id.btnSubmit);
        this.messageView = findViewById(R.id.txtMessage);

        this.emailField = findViewById(R.id.etEmail);

        // Must follow the findViewById call for submitButton, since styling dereferences that
        // field.
        styleSubmitButton();

        this.submitButton.setText(resources.getString(R.string.reset_password));
        this.messageView.setText(resources.getString(R.string.message_reset_password));

        this.ipAddress = getLocalIpAddress();

        System.out.println(" IPPPPPP : "+this.ipAddress);

        LinearLayout backBtn = findViewById(R.id.btnExit);

        LinearLayout closeBtn = findViewById(R.id.btnBack);
        // The view with id btnBack gets the close listener, and btnExit gets the home listener.
        closeBtn.setOnClickListener(new ForgotPasswordCloseListener(this));

        backBtn.setOnClickListener(new ForgetPasswordHomeListener(this));

        // The click listener receives this activity, presumably to read the email field and start
        // ResetRequestTask.
        submitButton.setOnClickListener(new EmailResetClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("LanguageChoices", context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        // the comparison result is not used; the locale is always applied
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // To setup drawer menu
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);


        // The agent check runs only for status "1", the value LoginPage returned in onCreate.
        if(status.equals("1")) {
            showAgentDialog();
        }
    }

    /**
     * Shows a dialog with a blank title and an OK button whose click is handled by
     * ForgetPasswordCancelListener; ResetRequestTask uses it to report transport and parse errors.
     */
    public void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new ForgetPasswordCancelListener(this));
        builder.show();
    }

    /**
     * Results pass from doInBackground to onPostExecute through fields: failed marks an IO or JSON
     * error with its text in errorMessage. Otherwise status is "none" on success, with resetKey
     * and message filled, or it holds the server's message. This status shadows the activity's
     * login status.
     */
    public class ResetRequestTask extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        String status;
        String email;
        boolean failed = false;
        String errorMessage = "";
        String resetKey;
        String message;

        public ResetRequestTask(String email){
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            // The helper already shows the dialog, so this second show call only makes sure it is
            // visible.
            pd = ForgetPassword_Activity.createProgressDialog(context);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // String.valueOf turns a null email into "null". UTF-8 is always supported, so the
            // fallback to the raw email is only reached in theory.
            String encodedEmail;
            try {
                encodedEmail = URLEncoder.encode(String.valueOf(this.email), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedEmail = this.email;
            }

            String urlParameters = "&email=" + encodedEmail + "&ip_address=" + ipAddress;
            urlParameters = urlParameters.replace(" ", "%20");
            // Content-Length is counted in UTF-8 bytes while writeBytes writes one byte per char.
            // The two agree because the body is ASCII, as URLEncoder output and a dotted IPv4
            // address are.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // Base URL from a string resource plus the form selector; appendLanguage then adds the
            // language parameter.
            String url = ForgetPassword_Activity.this.getResources().getString(R.string.app_url_api_hotelaccess) + "?form=forgetPassword";
            String finalURL = appendLanguage(url);

            HttpsURLConnection con = null;
            try {
                URL obj = new URL(finalURL);

                con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // For HTTP error codes, getInputStream below throws IOException, which lands in
                // the outer catch and sets failed.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + finalURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without separators, which is harmless for JSON.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();

                try {
                    JSONObject json = new JSONObject(response.toString());

                    // An OK reply must carry result.reset_password_key and message; if either is
                    // missing, a JSONException is thrown and the request counts as failed.
                    if (json.getString("status").equals("OK")) {

                        JSONObject result = json.getJSONObject("result");

                        resetKey = result.getString("reset_password_key");
                        this.status = "none";
                        message = json.getString("message");

                    } else {
                        // A non-OK reply puts the server's message into status, which
                        // onPostExecute then shows as a toast.
                        this.status = json.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs on success and on every exception, so the connection is always released.
                if (con != null) {
                    con.disconnect();
                }
            }

            // The return value is unused; the outcome travels through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before any feedback, so alerts and toasts are not hidden
            // behind it.
            pd.dismiss();

            if (failed) {
                showAlert(errorMessage);
            } else {

                // When failed is false, status was always assigned in doInBackground, so this
                // comparison cannot meet a null.
                if(this.status.equals("none")) {

                    Intent intent = new Intent(context, ForgetPassword_Reset.class);

                    Bundle extras = new Bundle();
                    extras.putString("reset_password_key", this.resetKey);
                    extras.putString("message", this.message);

                    intent.putExtras(extras);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving the reset
                    // screen does not return here.
                    ForgetPassword_Activity.this.finish();

                } else {
                    Toast.makeText(getApplicationContext(), this.status, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Re-reads the saved language and appends it unless it is empty or "null". For example,
     * "...?form=forgetPassword" becomes "...?form=forgetPassword&lang=en".
     */
    public String appendLanguage(String url){

        SharedPreferences prefs = getSharedPreferences("LanguageChoices", context.MODE_PRIVATE);
        this.language = prefs.getString("language", "en");

        if(!this.language.isEmpty() && !this.language.equalsIgnoreCase("null")){

            url = url + "&lang=" + this.language;
        }

        return url;
    }

    /**
     * Shows the dialog right away and swallows BadTokenException, which is thrown when the
     * activity's window can no longer host it. It then makes the dialog non-cancelable and gives
     * it a transparent background, so only the custom progressdialog layout is visible. The dialog
     * returned is already showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {

        final ProgressDialog dialog = new ProgressDialog(mContext);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
