/*
 * Shows a form where the user writes a message for a thread whose id and display name arrive as
 * intent extras, then posts it to a remote API. onCreate reads login status, the agent token,
 * theme colours and country settings from SharedPreferences and binds the views. onResume rebuilds
 * the drawer and calls refreshUi, which reloads country and locale settings and fills in the
 * localized labels. The confirm button runs sendMessage, which checks the input and starts
 * SendMessageTask. The task posts form data with Basic authentication on a background thread,
 * finishes the screen when the reply parses as JSON, and otherwise shows the error in an alert.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing and sending a message to a vendor communication thread.
 */
public class EC_Message_Send extends AppCompatActivity {
    /** The context. */
    Context context;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    LinearLayout backButtonLayout;
    ImageView backImage;
    TextView backText;
    TextView profileNameTitle;
    TextView profileName;
    TextView messageTitle;
    EditText messageInput;
    Button confirmButton;

    LoginPage loginPage;
    /**
     * Compared with "1" in onResume and in the task: only then is the agent synced and the stored
     * agent token used for authentication, otherwise the default credential resource is sent.
     */
    String status;
    String agent;
    boolean isVisible = true;
    boolean isLoading = false;
    int retryCount = 2;

    Resources resources;
    Context languageContext;
    String language;
    String firstName = "";
    String lastName = "";
    /**
     * Stays "" when no "thread_id" extra is passed, and sendMessage then starts no request.
     */
    String threadId="";

    /**
     * Colour strings from the AppColorTheme preferences, read in onCreate and passed to
     * Color.parseColor when styling views.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String logoColor;
    String dashboardColor ;
    String iconColor;
    String navTopColor ;
    String toolbarColor ;
    String quaternaryColor;
    String quinaryColor ;
    int transparent ;

    String companyId ;
    String companyName ;
    String countryIsoCode;
    /**
     * Base address that SendMessageTask puts in front of "/api.php" when building the request URL.
     */
    String csCartUrl ;
    String currency ;
    String currencyLabel = "";
    /**
     * Sent as the skey query parameter on every message request.
     */
    String secretKey ;
    String countryFlagUrl;
    String languageCode;
    String languageName;
    String languageFlag ;



    /**
     * Reads the agent value from preferences again rather than using the field, and runs the login
     * check only when it is neither empty nor the literal "null" default.
     */
    private void syncAgent() {
        String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null"))
            new LoginHelper().check(context);
    }

    /**
     * Reloads country settings first so that resources reflects the currently stored language
     * before any label is looked up.
     */
    public void refreshUi() {
        loadCountrySettings();
        backText .setText(resources.getString(R.string.back));
        currencyLabel = currency;
        profileNameTitle.setText(resources.getString(R.string.name));
        messageTitle .setText(resources.getString(R.string.message));
        messageInput .setHint(resources.getString(R.string.your_message_to));
        confirmButton .setText(resources.getString(R.string.continue_text));

        // Trimming drops the joining space when a part is empty, e.g. firstName "A" and lastName
        // "" show "A" rather than "A ".
        String name = (firstName + " " + lastName).trim();
        profileName.setText(name);
        // The name field only displays the recipient and cannot take focus for editing.
        profileName.setFocusable(false);

        // Eight radii are four x/y pairs, one pair per corner, so all four corners are rounded by
        // 10 px, and the shape is filled with secondaryColor.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape.setColor(Color.parseColor(secondaryColor));
        confirmButton.setBackgroundDrawable(shape);
        confirmButton.setTextColor(Color.parseColor(buttonColor));

    }

    /**
     * Closes the screen without sending anything.
     */
    View.OnClickListener CloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finish();
        }
    };



    /**
     * The message is trimmed, so input of only spaces counts as empty, gets an error mark on the
     * field and sends nothing; an empty threadId also sends nothing and shows no error.
     */
    public void sendMessage() {
        String message = messageInput.getText().toString().trim();
        boolean ok = true;
        if (message.isEmpty()) {
            ok = false;
            messageInput.setError(resources.getString(R.string.message));
        }
        if (ok && !threadId.equals("")) new SendMessageTask(message,threadId).execute();


    }

    private View.OnClickListener SendMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            sendMessage();
        }
    };

    /**
     * Order matters: colours and country settings must be loaded before the toolbar is coloured
     * with navTopColor, and resources must be set before the back label is read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_messagesend);

        context = this;
        // Without extras, threadId and both name parts keep their "" defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            threadId = bundle.getString("thread_id","");
            firstName = bundle.getString("firstname","");
            lastName = bundle.getString("lastname","");
        }

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status",status);

        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = settings.getString("agent", "null");

        settings = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = settings.getString("primary", "null");
        secondaryColor = settings.getString("secondary", "null");
        tertiaryColor = settings.getString("tertiary", "null");
        quaternaryColor = settings.getString("quaternary", "null");
        quinaryColor = settings.getString("quinary", "null");
        buttonColor = settings.getString("button", "null");
        titleColor = settings.getString("title", "null");
        dashboardColor = settings.getString("dashboard", "null");
        navTopColor = settings.getString("nav_top", "null");
        logoColor = settings.getString("logo", "null");
        iconColor = settings.getString("icon", "null");
        toolbarColor = settings.getString("toolbar", "null");
        transparent = settings.getInt("transparent", 0);

        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer indicator is disabled, so the drawer is opened through the menuRight item in
        // onOptionsItemSelected instead of a toolbar icon.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);


        settings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = settings.getString("language", "en");
        String lang = LocaleHelper.getLanguage(context);
        if (!lang.equalsIgnoreCase(language)) {
        }
        // Strings are taken from this locale-updated context, so labels follow the language stored
        // in LanguageChoices rather than the device locale.
        languageContext = LocaleHelper.updateLocale(context, language);
        resources = languageContext.getResources();

        backButtonLayout = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);


        backText.setText(resources.getString(R.string.back));
        backButtonLayout.setOnClickListener(CloseClickListener);

        // ADJUST_PAN shifts the window so the focused message field stays visible when the
        // keyboard opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        profileNameTitle = findViewById(R.id.txtProfileNameTitle);

        profileName = findViewById(R.id.etProfileName);

        messageTitle = findViewById(R.id.txtMessageTitle);

        messageInput = findViewById(R.id.etMessage);

        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(SendMessageClickListener);

    }



    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Toggles the right-side drawer for the menuRight item and leaves every other item to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();

    }

    /**
     * The drawer is rebuilt on every resume with the current status, and refreshUi runs last so
     * labels pick up any change to the stored language or country settings.
     */
    public void onResume() {
        super.onResume();

        DrawerMenuController drawerSetup = new DrawerMenuController();
        drawerSetup.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);
        if (status.equals("1"))
            syncAgent();
        refreshUi();

    }

    // Without an intent, this screen is started again with its current thread and name.
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent(context, EC_Message_Send.class);
            intent.putExtra("thread_id", threadId);
            intent.putExtra("firstname", firstName);
            intent.putExtra("lastname", lastName);
        }
        // A non-null intent is passed through unchanged.
        super.startActivityForResult(intent, requestCode);
    }

    /** Posts the message to the thread and closes the screen on success. */
    public class SendMessageTask extends AsyncTask<String, String, String> {

        /**
         * res and text carry the outcome from doInBackground to onPostExecute; the returned result
         * string is always null.
         */
        ProgressDialog pd;
        boolean res = false;
        String text = "";
        String action = "";
        String str ="";
        String message = "";
        String thread_id = "";

        public SendMessageTask(String message, String thread_id) {
            this.message = message;
            this.thread_id = thread_id;

        }

        /**
         * The varargs are not read; the message and thread id come from the constructor.
         */
        protected String doInBackground(String... paramArgs) {

            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userauth = settings.getString("agent", "null");
            String defaukt = getResources().getString(R.string.protocol_auth_default);

            if (!status.equals("1")) {
                userauth = defaukt;
            }

            try {
                // Encoding keeps characters such as & or = in the message from splitting form
                // fields, e.g. "a&b c" becomes "a%26b+c"; on failure the raw text is sent.
                message = URLEncoder.encode(message, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            String postData = "&thread_id=" + thread_id + "&message=" + message;
            // Content-Length is counted in UTF-8 bytes, not characters.
            int postDataLength = postData.getBytes(Charset.forName("UTF-8")).length;

            String url= csCartUrl+ "/api.php?_d=VendorCommunicationExtend&ajax_custom=1&dev=1&skey="+ secretKey;

            try {
                HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoInput(true);

                // Basic auth with the token as user name and an empty password, i.e. Base64 of
                // "token:"; NO_WRAP keeps a trailing newline out of the header value.
                byte[] userpass = Base64.encode((userauth + ":").getBytes(),Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(userpass));

                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();

                // Blocks until the server's status line has been read.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + connection.getURL().getHost() + connection.getURL().getPath());
                System.out.println("Post parameters length : " + postDataLength);
                System.out.println("Response Code : " + responseCode);

                // Only status 200 reads the body; any other code is reported as "Bad Request"
                // whatever the actual code was.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        // The nested finally makes sure the connection is disconnected even if
                        // closing the reader throws.
                        try {
                            in.close();
                        } finally {
                            connection.disconnect();
                        }
                    }
                    System.out.println(response.toString());

                    // Success is assumed first and cleared below if the body does not parse as a
                    // JSON object; the parsed object is discarded, so only validity is checked and
                    // no field of the reply is read.
                    res = true;

                    str = response.toString();
                    try {
                        new JSONObject(str);

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        res = false;
                        // The alert shows the parser message followed by the raw reply body.
                        text = e.getMessage() + " \n " + response.toString();
                    }
                }
                else {
                    res = false;
                    text = "Bad Request";
                }

            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                res = false;
                text = e.getMessage();
            }


            return null;


        }

        /**
         * Runs on the UI thread before the background work starts, so the blocking dialog is
         * visible while the request runs.
         */
        protected void onPreExecute() {
            pd = createProgressDialog(context);
            pd.show();
        }

        /**
         * Runs on the UI thread after doInBackground; a failure keeps the screen open with an
         * alert so the user can retry, while success closes the screen.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (res == false) {
                showAlert(text);
            }
            else {
                if (action.equals("login")) {
                    syncAgent();

                }
                else {
                    finish();
                }
            }
        }




    };


    /**
     * Called from onCreate and refreshUi; every CountrySelection key falls back to the literal
     * string "null", and the language falls back to "en" before resources is rebuilt for it.
     */
    public void loadCountrySettings() {
        SharedPreferences settings;

        settings = getSharedPreferences("CountrySelection", context .MODE_PRIVATE);

        companyId = settings.getString("company_id", "null");
        companyName = settings.getString("name", "null");
        countryIsoCode = settings.getString("country_iso_code", "null");
        csCartUrl = settings.getString("cs_cart_url", "null");
        countryFlagUrl = settings.getString("country_flag_url", "null");
        currency = settings.getString("currency", "null");
        secretKey = settings.getString("skey", "null");
        languageCode = settings.getString("language_code", "null");
        languageName = settings.getString("language_name", "null");
        languageFlag = settings.getString("language_flag", "null");


        settings = getSharedPreferences("LanguageChoices", Context .MODE_PRIVATE);
        language = settings.getString("language", "en");
        String lang = LocaleHelper.getLanguage(context);
        if (!lang.equals(language)) {

        }
        languageContext = LocaleHelper.updateLocale(context, language);
        resources = languageContext.getResources();


    }



    /**
     * The title is a single space and the OK listener does nothing, so pressing OK only dismisses
     * the dialog and leaves the typed message in place.
     */
    public void showAlert(String res) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(" ");
        b.setMessage(res);
        b.setNegativeButton("OK", MessageSendCancelListener);
        b.show();
    }

    android.content.DialogInterface.OnClickListener MessageSendCancelListener = new android.content.DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {

        }
    };

    /**
     * The dialog is shown before its content view is set, and a BadTokenException, thrown when the
     * window cannot be attached, is caught so setup still continues. It cannot be cancelled by the
     * user and gets a transparent background so only the progressdialog layout is visible.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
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
