/*
 * Lets a user type a question about a product and post it to the store API as a new message thread
 * with the product's seller. onCreate reads the product and seller ids from the launching intent
 * and the store URL and key from the CountrySelection preferences, then localizes the labels. The
 * confirm button rejects a blank message and otherwise starts InquiryTask. InquiryTask shows a
 * progress dialog and posts the form in the background. On success it shows a toast and closes the
 * screen; on failure it shows the error in an alert and keeps the typed text for another try.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat with the seller about a product, from EC_Product_Details ("product_id" and the seller's
 * company id as "receipient_id"). Sending opens a thread with the seller, which EC_Message lists.
 */
public class EC_Inquiry extends AppCompatActivity {
    Context context;
    Resources resources;
    /**
     * productId and companyId default to empty so the request can still be built when the intent
     * has no extras; both go into the form body as they are.
     */
    String loginStatus, productId = "", companyId = "";
    String csCartUrl, storeKey;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_messagesend);
        context = this;

        // getExtras returns null when the intent carries no extras, which is why the ids are read
        // only inside this check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("product_id", "");
            companyId = bundle.getString("receipient_id", "");
        }
        // A value of "1" means logged in. It decides whether onResume runs the agent check and
        // which credential InquiryTask puts in its Authorization header.
        loginStatus = new LoginPage().getLoginValue(context, "status");

        SharedPreferences country = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        csCartUrl = country.getString("cs_cart_url", "null");
        storeKey = country.getString("skey", "null");
        // Every label on this screen is read from these resources, which come from a context
        // updated to the language stored in LanguageChoices rather than the device default.
        resources = LocaleHelper.updateLocale(context, getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en")).getResources();
        SharedPreferences colours = getSharedPreferences("AppColorTheme", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(colours.getString("nav_top", "null")));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle is synced but its indicator is hidden, so the drawer stays attached for
        // DrawerMenuController without showing a menu button.
        toggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        ((TextView) findViewById(R.id.txtBtnBack)).setText(resources.getString(R.string.back));
        ((TextView) findViewById(R.id.txtMessageTitle)).setText(resources.getString(R.string.message));
        messageInput = findViewById(R.id.etMessage);
        Button confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setBackgroundColor(Color.parseColor(colours.getString("secondary", "null")));

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a message of only spaces count as empty, so it gets a field error
                // instead of being sent.
                String message = messageInput.getText().toString().trim();
                if (message.isEmpty()) {
                    messageInput.setError(resources.getString(R.string.please) + " " + resources.getString(R.string.message));
                } else {
                    new InquiryTask(message).execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer is rebuilt on every resume using the status read once in onCreate.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);
        if (loginStatus.equals("1")) {
            new AgentChecker().check(context);
        }
    }

    /**
     * Posts mode=vendor_communication.create_thread to ProductsExtend, as EC_Product_Details' ask
     * dialog does, then closes the screen.
     */
    public class InquiryTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so the spinner covers exactly
         * the time the request runs.
         */
        ProgressDialog progress;
        String message;
        /**
         * Written by doInBackground just before it returns null, and shown by onPostExecute in the
         * failure alert.
         */
        String errorMessage = "";

        public InquiryTask(String message) {
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            progress = EC_ShippingProfile.createProgressDialog(context);
        }

        @Override
        protected String doInBackground(String... params) {
            // Logged-in users authenticate with the stored agent value; anyone else uses the app's
            // default credential string.
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            if (!loginStatus.equals("1")) {
                agent = getResources().getString(R.string.protocol_auth_default);
            }
            try {
                // Only the message text is URL-encoded, so spaces, "&" or "=" typed by the user
                // cannot split the form. For example, "Is it red?" is sent as "Is+it+red%3F".
                String postParams = "&mode=vendor_communication.create_thread&product_id=" + productId + "&company_id=" + companyId
                        + "&message=" + URLEncoder.encode(message, "UTF-8");
                // Content-Length is the byte count of this UTF-8 array. After URL encoding the
                // body is plain ASCII, so bytes and characters match.
                byte[] postData = postParams.getBytes(StandardCharsets.UTF_8);
                HttpURLConnection conn = (HttpURLConnection) new URL(csCartUrl + "/api.php?_d=ProductsExtend&dev=1&ajax_custom=1&skey=" + storeKey).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", Integer.toString(postData.length));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Basic auth with the credential as the user name and an empty password, i.e.
                // Base64 of "agent:". NO_WRAP keeps the header value on one line.
                conn.addRequestProperty("Authorization", "Basic " + new String(Base64.encode((agent + ":").getBytes(), Base64.NO_WRAP)));
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();
                // Any status other than 200 ends the task with null, so onPostExecute shows "Bad
                // Request".
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    errorMessage = "Bad Request";
                    return null;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                // The reply is parsed only to check that it is JSON. A body that is not JSON
                // throws here and is reported as an error even with status 200.
                new JSONObject(response.toString());
                return response.toString();
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data 1" + e);
                errorMessage = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread. Dismissing first keeps the spinner from
            // covering the alert or the toast.
            progress.dismiss();
            if (result == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(" ");
                builder.setMessage(errorMessage);
                builder.setNegativeButton("OK", null);
                builder.show();
            } else {
                // The toast uses the application context so it stays on screen after finish()
                // closes this activity.
                Toast.makeText(getApplicationContext(), resources.getString(R.string.question_sent), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
