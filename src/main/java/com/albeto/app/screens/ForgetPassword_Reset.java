/*
 * Completes a password reset that began on another screen: it receives a reset key and a server
 * message through the launching Intent, themes and localizes its form, and lets the user resend
 * the verification code, cancel the reset or submit a new password. Each action runs one of three
 * AsyncTasks that POST a form body to the same resetPassword endpoint, read a JSON reply in which
 * a "status" of "OK" means success, and report the result by toast or alert. The tasks read the
 * activity's ipAddress and activity fields, so they may start only after onCreate has filled them.
 * Cancel and a successful reset move to LoginPage and finish this screen, while a resend leaves
 * the user here.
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
import android.view.Gravity;

public class ForgetPassword_Reset extends AppCompatActivity {
    EditText passwordInput;
    EditText newPasswordInput;
    EditText rePasswordInput;
    TextView messageText;
    /**
     * First non-loopback IPv4 address of the device, or null; all three tasks send it as
     * ip_address, and string concatenation turns a null into the text "null".
     */
    String ipAddress;
    String agent;

    /**
     * Colour strings from the AppColorTheme preferences. Those passed to Color.parseColor
     * (primary, secondary, button, nav_top) must hold valid colours: a missing key leaves "null",
     * which parseColor rejects with IllegalArgumentException, and onCreate then fails.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String logoColor;
    String dashboardColor;
    String iconColor;
    String navTopColor;
    String toolbarColor;
    int transparency;

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    /**
     * Context returned by LocaleHelper.updateLocale for the chosen language; resources comes from
     * it, so getString returns text in that language rather than in the device default, and both
     * are refreshed on every onResume.
     */
    Context context;
    Resources resources;
    String language;

    LoginPage loginPage;
    /**
     * Login status read once in onCreate; onResume passes it to the drawer menu and checks the
     * agent session only when it is "1".
     */
    String status;

    ArrayList<KeyValue> pendingItems;
    int pendingCount;
    int failureCount;

    String message;
    /**
     * Key from the launching Intent that identifies this reset request; each task receives it
     * through its constructor.
     */
    String resetKey;
    /**
     * The activity itself, set in onCreate and used as the Context for dialogs, Intents and helper
     * calls, including those made from the tasks.
     */
    Context activity;

    Button submitButton;
    Button resendButton;
    Button cancelButton;

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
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
     * Runs LoginHelper.check only when an agent is stored: an empty value and the "null" default,
     * which marks an absent key, both count as no agent. The local agent hides the field of the
     * same name, so preferences are read afresh here instead of using the value cached in
     * onCreate.
     */
    private void checkAgentSession() {
        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = settings.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(activity);
        }
    }

    public ForgetPassword_Reset() {
        this.pendingItems = new ArrayList<KeyValue>();
        this.pendingCount = 0;
        this.failureCount = 0;
    }

    /**
     * Gives the three buttons rounded rectangle backgrounds: submit uses primaryColor, resend
     * secondaryColor and cancel a fixed grey, all with buttonColor text. The colour fields and
     * button fields must already be set, which onCreate does before it calls this.
     */
    public void applyButtonColors() {
        // Define primary button
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The eight values are the x and y radii of the four corners, so each corner is rounded by
        // 10 pixels.
        drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable.setColor(Color.parseColor(primaryColor));
        submitButton.setBackgroundDrawable(drawable);
        submitButton.setTextColor(Color.parseColor(buttonColor));

        // Define secondary button
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable.setColor(Color.parseColor(secondaryColor));
        resendButton.setBackgroundDrawable(drawable);
        resendButton.setTextColor(Color.parseColor(buttonColor));

        // Define tertiary button
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable.setColor(Color.parseColor("#818181"));
        cancelButton.setBackgroundDrawable(drawable);
        cancelButton.setTextColor(Color.parseColor(buttonColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.forget_password_reset);
        activity = this;
        // getExtras() returns null for an Intent without extras, so the caller must supply
        // reset_password_key and message or the next line throws NullPointerException; a key that
        // is missing from the bundle only yields null.
        Bundle bundle = this.getIntent().getExtras();
        resetKey = bundle.getString("reset_password_key");
        message = bundle.getString("message");

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(activity, "status");
        Log.d("status", status);

        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // "null" is the default when no agent was saved.
        agent = settings.getString("agent", "null");

        settings = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = settings.getString("primary", "null");
        secondaryColor = settings.getString("secondary", "null");
        tertiaryColor = settings.getString("tertiary", "null");
        buttonColor = settings.getString("button", "null");
        titleColor = settings.getString("title", "null");
        dashboardColor = settings.getString("dashboard", "null");
        navTopColor = settings.getString("nav_top", "null");
        logoColor = settings.getString("logo", "null");
        iconColor = settings.getString("icon", "null");
        toolbarColor = settings.getString("toolbar", "null");
        transparency = settings.getInt("transparent", 0);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws here if navTopColor is not a valid colour string, for example
        // the "null" default.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then its indicator is disabled, so the toolbar shows no drawer
        // icon; the right drawer is opened from the menu item instead.
        ActionBarDrawerToggle t = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(t);
        t.syncState();
        t.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // get language value
        settings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been chosen.
        language = settings.getString("language", "en");
        LocaleHelper.getLanguage(activity).equalsIgnoreCase(language);
        // resources must be set here, before the labels below are filled from it.
        context = LocaleHelper.updateLocale(activity, language);
        resources = context.getResources();
        // pan the window so the focused field stays visible above the keyboard
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        submitButton = findViewById(R.id.btnSubmit);
        resendButton = findViewById(R.id.btnResend);
        cancelButton = findViewById(R.id.btnCancel);
        passwordInput = findViewById(R.id.etVerify);
        newPasswordInput = findViewById(R.id.etPassword);
        rePasswordInput = findViewById(R.id.etRePassword);
        messageText = findViewById(R.id.txtMessage);
        final TextView passwordText = findViewById(R.id.txtPassword);
        final TextView rePasswordText = findViewById(R.id.txtRePassword);
        final TextView verificationText = findViewById(R.id.txtVerificationTitle);

        // The server message from the Intent is shown unchanged.
        messageText.setText(message);
        passwordText.setText(resources.getString(R.string.forget_newpassword));
        rePasswordText.setText(resources.getString(R.string.register_repassword));
        verificationText.setText(resources.getString(R.string.forget_verification));
        submitButton.setText(resources.getString(R.string.reset_password));
        resendButton.setText(resources.getString(R.string.resend_verification_number));
        cancelButton.setText(resources.getString(R.string.cancel));

        // Called only after the buttons are found and the colours are read, since it uses both.
        applyButtonColors();

        // Computed once on the main thread; the tasks read this stored value instead of querying
        // the interfaces again.
        ipAddress = getLocalIpAddress();
        resendButton.setOnClickListener(new ResetPasswordClickListener(this));

        cancelButton.setOnClickListener(new ResetPasswordClickListener2(this));

        submitButton.setOnClickListener(new ResetPasswordClickListener3(this));

        final LinearLayout exitLayout = findViewById(R.id.btnExit);
        final LinearLayout backLayout = findViewById(R.id.btnBack);
        backLayout.setOnClickListener(new ResetPasswordCloseListener(this));

        exitLayout.setOnClickListener(new ResetClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menuRight item opens the right-hand drawer when it is closed and closes it when it
        // is open.
        if (item.getItemId() == R.id.menuRight) {
            // toggle the right-hand drawer
            if(!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            else {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            return true;
        }
        // Handle action bar actions click
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The language is read again on every resume, so a change made on another screen reaches
        // resources; the drawer lists are then rebuilt with the status read in onCreate.
        super.onResume();

        // get language value
        SharedPreferences settings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = settings.getString("language", "en");
        LocaleHelper.getLanguage(activity).equalsIgnoreCase(language);
        context = LocaleHelper.updateLocale(activity, language);
        resources = context.getResources();

        new DrawerMenuController().init(activity, drawerList, additionalDrawerList, status, drawerLayout);

        if (status.equals("1")) {
            checkAgentSession();
        }
    }

    /**
     * Asks the server to send the verification code again for resetKey. Its status, message and
     * resetKey fields hide the activity's fields of the same names, so inside the task those names
     * refer to the task's own values.
     */
    public class ResendTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String status;
        String message;
        String errorMessage = "";
        boolean failed = false;
        String resetKey;

        public ResendTask(String resetKey) {
            this.resetKey = resetKey;
        }

        @Override
        protected String doInBackground(String... arg) {
            String charset = "utf-8";
            HttpsURLConnection conn = null;
            String data = "&action=resend&ip_address=" + ipAddress + "&reset_password_key=" + resetKey;
            data = data.replace(" ", "%20");
            byte[] datab = data.getBytes(Charset.forName(charset));
            // Content-Length is the byte count of the body in UTF-8.
            int dataSize = datab.length;

            // The URL is the app_url_api_hotelaccess string resource plus form=resetPassword; the
            // action travels in the body.
            String urlstr = getResources().getString(R.string.app_url_api_hotelaccess) + "?" + "form=resetPassword";
            try {
                URL url = new URL(urlstr);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", charset);
                conn.setRequestProperty("Content-Length", Integer.toString(dataSize));
                conn.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlstr);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                // getInputStream throws IOException for an HTTP error status (400 and above), so
                // such replies reach the outer catch and set failed with that exception's message.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                // Lines are joined without separators, which leaves a JSON body parseable.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                // A body that is not JSON, or lacks "status" or "message", sets failed.
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    // Example: {"status":"OK","message":"Code sent"} leaves status "none" and
                    // message "Code sent"; any other status value puts the server's message into
                    // status, so status holds either the marker "none" or text to show.
                    if (jsonObj.getString("status").equals("OK")) {
                        status = "none";
                        message = jsonObj.getString("message");
                    } else {
                        status = jsonObj.getString("message");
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
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole request.
            progressDialog = createProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // failed is tested first because after a network or parse failure status can still be
            // null, and calling equals on it would throw.
            if (failed) {
                showAlert(errorMessage);
                return;
            } else if (this.status.equals("none")) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the same request as ResendTask but with action=cancel; on success it also opens
     * LoginPage and finishes this activity, so pressing back does not return to the abandoned
     * reset.
     */
    public class CancelTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String status;
        String message;
        boolean failed = false;
        String errorMessage = "";
        String resetKey;

        public CancelTask(String resetKey) {
            this.resetKey = resetKey;
        }

        @Override
        protected String doInBackground(String... arg) {
            String charset = "utf-8";
            HttpsURLConnection conn = null;
            String data = "&action=cancel&ip_address=" + ipAddress + "&reset_password_key=" + resetKey;
            data = data.replace(" ", "%20");
            byte[] datab = data.getBytes(Charset.forName(charset));
            int dataSize = datab.length;

            String urlstr = getResources().getString(R.string.app_url_api_hotelaccess) + "?" + "form=resetPassword";
            try {
                URL url = new URL(urlstr);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", charset);
                conn.setRequestProperty("Content-Length", Integer.toString(dataSize));
                conn.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlstr);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    if (jsonObj.getString("status").equals("OK")) {
                        status = "none";
                        message = jsonObj.getString("message");
                    } else {
                        status = jsonObj.getString("message");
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
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (failed) {
                showAlert(errorMessage);
                return;
            } else if (this.status.equals("none")) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, LoginPage.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows reason in a dialog with a blank title and a single OK button handled by
     * DialogCancelListener13; reason can be null when the exception carried no message.
     */
    public void showAlert(String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" ");
        builder.setMessage(reason);
        builder.setNegativeButton("OK", new DialogCancelListener13(this));
        builder.show();
    }

    /**
     * Builds a progress dialog with a transparent window and the progressdialog layout. show() is
     * called before the window and content are set; a BadTokenException from it, which is raised
     * when the context has no usable window, is ignored, and the dialog is still configured and
     * returned. Callers call show() again in onPreExecute.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable, so pressing back leaves it up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

    /**
     * Submits the verification code and the new password for resetKey. The same password fills
     * both password and repassword, so those two fields always carry equal values.
     */
    public class ResetPasswordTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String status;
        String message;
        boolean failed = false;
        String errorMessage = "";

        String password;
        String resetKey;
        String verificationCode;

        public ResetPasswordTask(String password, String verificationCode, String resetKey) {
            this.password = password;
            this.resetKey = resetKey;
            this.verificationCode = verificationCode;
        }

        @Override
        protected String doInBackground(String... arg) {
            String charset = "utf-8";
            HttpsURLConnection conn = null;
            // The password is URL-encoded. In the code a space becomes %20, and everything else is
            // sent unchanged.
            String data = "&action=reset&verification_code=" + verificationCode + "&ip_address=" + ipAddress + "&password=" + password + "&repassword=" + password + "&reset_password_key=" + resetKey;
            try {
                // URLEncoder.encode turns spaces into "+" and escapes reserved characters, so "a&b
                // c" becomes "a%26b+c" and a password cannot split the form body; the later space
                // replace then only touches the other fields. If encode throws, data keeps the
                // unencoded string built above.
                String encoded = URLEncoder.encode(password, "UTF-8");
                data = "&action=reset&verification_code=" + verificationCode + "&ip_address=" + ipAddress + "&password=" + encoded + "&repassword=" + encoded + "&reset_password_key=" + resetKey;
            } catch (Exception e) {
                e.printStackTrace();
            }
            data = data.replace(" ", "%20");
            byte[] datab = data.getBytes(Charset.forName(charset));
            int dataSize = datab.length;

            String urlstr = getResources().getString(R.string.app_url_api_hotelaccess) + "?" + "form=resetPassword";
            try {
                URL url = new URL(urlstr);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", charset);
                conn.setRequestProperty("Content-Length", Integer.toString(dataSize));
                conn.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                // Only the URL and the response code are printed; the body holding the password is
                // not.
                System.out.println("\nSending 'POST' request to URL : " + urlstr);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    if (jsonObj.getString("status").equals("OK")) {
                        status = "none";
                        message = jsonObj.getString("message");
                    } else {
                        status = jsonObj.getString("message");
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
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Here the progress dialog is dismissed only after the alert, toast or navigation
            // below, whereas the other two tasks dismiss it first.
            super.onPostExecute(result);
            if (failed) {
                showAlert(errorMessage);
            } else {
                if (this.status.equals("none")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, LoginPage.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                }
            }
            progressDialog.dismiss();
        }
    }
}
