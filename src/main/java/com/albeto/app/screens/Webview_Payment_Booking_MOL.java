/*
 * Shows a payment page in a WebView, using HTML passed in the launching intent, inside a screen
 * themed from stored colours and with a navigation drawer. onCreate reads the extras, preferences
 * and theme, registers a JavaScript bridge, loads the HTML and wires the buttons. When the intent
 * carries no booking engine, HotelDetailFetchTask posts the company and hotel ids to the hotel API
 * and writes hotelId, bookingEngine and alternateUrl back into the activity's fields from a
 * background thread. Each finished page load captures the page's HTML. onResume rebuilds the
 * drawer and, when status is "1", runs the agent login check.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Webview_Payment_Booking_MOL extends AppCompatActivity {

    Context context;

    WebView webview;
    String htmlPayment, agent;
    String companyId, hotelId;
    /**
     * Empty means the intent carried no booking engine, and that is what makes onCreate start
     * HotelDetailFetchTask.
     */
    String bookingEngine = "";
    /**
     * Stays empty unless the intent's booking engine string is longer than five characters; the
     * value fetched later does not change it.
     */
    String bookingType = "";
    String alternateUrl;
    TextView tvMessage;
    RelativeLayout small_popup;
    String language;
    /**
     * Context whose locale follows the stored language; resources is taken from it so that strings
     * come out in that language rather than the device's.
     */
    Context lContext;
    Resources resources;

    DrawerLayout mDrawer;
    RecyclerView drawerRecyclerView, additionalDrawerRecycler;
    ArrayList<KeyValue> drawerArraylist = new ArrayList<>();
    /**
     * Login status read once in onCreate; onResume uses it but does not refresh it.
     */
    String status;

    LoginPage loginPage;

    /**
     * Theme colours read as strings from "AppColorTheme". Any of them passed to Color.parseColor
     * must hold a parseable colour such as "#RRGGBB", because that method throws
     * IllegalArgumentException otherwise.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor,
            navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;

    public class PaymentJavascriptBridge {

        Context appContext;

        PaymentJavascriptBridge(Context appContext) {
            this.appContext = appContext;
        }

        @JavascriptInterface
        public void showToast(String myMessage) {
            Toast.makeText(appContext, myMessage, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void showHTML(String htmlData) {
            System.out.println(htmlData);
        }
    }

    /**
     * Runs the LoginHelper check only when an agent code is stored, skipping both an empty string
     * and the "null" default used when the key is missing.
     */
    private void openAgentProfile() {
        SharedPreferences settings_user = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentcode = settings_user.getString("agent", "null");
        if (!agentcode.equals("") && !agentcode.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(context);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_payment_booking);
        context = this;

        // The extras bundle must be present. html_payment, hotel_id and company_id may be absent,
        // while booking_engine falls back to an empty string.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        htmlPayment = b.getString("html_payment");
        hotelId = b.getString("hotel_id");
        companyId = b.getString("company_id");
        bookingEngine = b.getString("booking_engine", "");

        if(bookingEngine.length() > 5) {
            bookingType = "travel_package";
        }

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        // Accessing stored user preference
        SharedPreferences settings_user = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = settings_user.getString("agent", "null");

        SharedPreferences color_theme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor = color_theme.getString("primary", "null");
        secondaryColor = color_theme.getString("secondary", "null");
        tertiaryColor = color_theme.getString("tertiary", "null");
        buttonColor = color_theme.getString("button", "null");
        titleColor = color_theme.getString("title", "null");
        dashboardColor = color_theme.getString("dashboard", "null");
        navTopColor = color_theme.getString("nav_top", "null");
        logoColor = color_theme.getString("logo", "null");
        iconColor = color_theme.getString("icon", "null");
        toolbarColor = color_theme.getString("toolbar", "null");
        transparency = color_theme.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        mDrawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The toggle stays registered with the drawer but its indicator icon is hidden; the drawer
        // is opened from the menuRight item instead.
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecyclerView = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences country_filter = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = country_filter.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // updateLocale returns a context for the stored language, which defaults to "en"; the
        // resources taken from it supply the localized message text.
        lContext = LocaleHelper.updateLocale(context, language);
        resources = lContext.getResources();

        // Resizing the window when the soft keyboard appears keeps the web page's form fields
        // reachable.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        webview = findViewById(R.id.webView);

        small_popup = findViewById(R.id.small_popup);
        tvMessage = findViewById(R.id.txtMessage);
        tvMessage.setText(resources.getString(R.string.do_not_close_the_page_until_transaction_complete));

        // Running on the thread pool executor means this fetch does not queue behind other
        // AsyncTasks on the default serial executor.
        if(bookingEngine.equals("")) {
            HotelDetailFetchTask fetchTask = new HotelDetailFetchTask();
            fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(bookingEngine.startsWith("https://")){
                alternateUrl = bookingEngine.replace("https://", "http://");
            }else{
                alternateUrl = bookingEngine.replace("http://", "https://");
            }
        }

        PaymentJavascriptBridge appObj = new PaymentJavascriptBridge(this);

        // The bridge is registered before the HTML is loaded, because WebView injects JavaScript
        // interfaces only into pages loaded after registration.
        webview.addJavascriptInterface(appObj, "AndroidFunction");

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // With a null base URL the page gets about:blank as its base, so relative links inside the
        // HTML have nothing to resolve against.
        webview.loadDataWithBaseURL(null, htmlPayment, "text/html", "UTF-8", null);
        System.out.println("The html payment: " + htmlPayment);
        webview.setWebViewClient(new PaymentWebViewClient());
        webview.setWebChromeClient(new PaymentWebChromeClient3(this));

        small_popup.setVisibility(View.GONE);
        small_popup.setOnClickListener(new PaymentBookingMolListener(this));

        new Handler(Looper.getMainLooper()).postDelayed(new PaymentBookingRunnable2(this), 4000);

        // The script returns the document's html element wrapped in <html> tags, and
        // evaluateJavascript passes it to the callback as a JSON-encoded string.
        webview.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                new HtmlLogCallback2(this));

        LinearLayout closebutton = findViewById(R.id.btnExit);

        LinearLayout backbutton = findViewById(R.id.btnBack);

        backbutton.setOnClickListener(new PaymentWebviewCloseListener2(this));

        closebutton.setOnClickListener(new PaymentHomeListener(this));
    }

    /**
     * Because a WebViewClient is set, links load inside this WebView; after each load the client
     * captures the page's HTML, including pages the payment form moves on to.
     */
    class PaymentWebViewClient extends WebViewClient {
        private PaymentWebViewClient() {
        }

        /**
         * Calling super keeps WebView's default behaviour, which cancels the load when the
         * certificate has an error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Runs after every finished load, so HtmlReceiveCallback sees each page's markup; it
            // receives this client rather than the activity.
            webview.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                    new HtmlReceiveCallback(this));
        }
    }

    public void showPaymentAlert() {

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.popup_payment_alert, null);
        alertDialog.setView(dialogLayout);
        Button btnConfirm = dialogLayout.findViewById(R.id.btnconfirm);
        TextView txtItem = dialogLayout.findViewById(R.id.txtItem);
        txtItem.setText(resources.getString(R.string.do_not_close_the_page_until_transaction_complete));
        // Non-cancelable, so Back and outside taps do not close it; the cancel listener then fires
        // only on an explicit cancel() call.
        alertDialog.setCancelable(false);
        alertDialog.show();
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The eight values give an x and a y radius of 10 px for each of the four corners.
        shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape.setColor(Color.parseColor(secondaryColor));
        btnConfirm.setBackgroundDrawable(shape);
        btnConfirm.setOnClickListener(new PaymentDialogDismissListener(this, alertDialog));

        alertDialog.setOnCancelListener(new DialogCancelListener(this, alertDialog));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Toggles the right-hand drawer for menuRight and returns true to consume the event; other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle your other action bar items...
        int id = item.getItemId();

        switch (id) {
            case R.id.menuRight:
                if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawer.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language is read again on every resume so that a change made on another screen takes
        // effect on return; the drawer lists are also rebuilt each time.
        SharedPreferences country_filter = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = country_filter.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        lContext = LocaleHelper.updateLocale(context, language);
        resources = lContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerRecyclerView, additionalDrawerRecycler, status, mDrawer);

        if (status.equals("1")) {
            openAgentProfile();
        }


    }

    /**
     * Background POST that looks up a hotel's booking engine URL. Its result reaches the activity
     * only through fields: doInBackground sets hotelId, bookingEngine, alternateUrl and
     * errorMessage, and always returns null.
     */
    public class HotelDetailFetchTask extends AsyncTask<String, String, String> {

        /**
         * Holds "none" after an OK response and the server's message otherwise; it stays unset
         * when the request or the parsing fails.
         */
        String errorMessage;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Form body with a leading "&". Content-Length is its UTF-8 byte count; for example,
            // "&company_id=7&hotel_id=12" is 25 bytes.
            String urlParameters = "&company_id=" + companyId  + "&hotel_id=" + hotelId;
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String INSERT_URL = getResources().getString(R.string.app_url_api_hotel);
            String UriParameter = "?form=HotelApps&action=hoteldetail";
            String request = INSERT_URL + UriParameter;

            URL object;

            try {
                object = new URL(request);

                // The URL must use https, since the connection is cast to HttpsURLConnection.
                HttpsURLConnection con = (HttpsURLConnection) object.openConnection();
                try {
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                //display what returns the POST request
                StringBuilder sb = new StringBuilder();
                int HttpResult = con.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + HttpResult);

                // For HTTP error codes, getInputStream throws an IOException, which lands in the
                // outer catch with no field updated.
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();

                System.out.println("Result : " + sb.toString());

                try {
                    JSONObject jsonObj = new JSONObject(sb.toString());

                    // Only a "status" of "OK" updates the fields; the result object's hotel_id and
                    // booking_engine then replace hotelId and bookingEngine.
                    if (jsonObj.getString("status").equals("OK")) {

                        errorMessage = "none";
                        String result = jsonObj.toString();
                        JSONObject responseJson = new JSONObject(result);
                        JSONObject resultJson = responseJson.getJSONObject("result");

                        hotelId = resultJson.getString("hotel_id");
                        bookingEngine = resultJson.getString("booking_engine");

                        if(bookingEngine.startsWith("https://")){
                            alternateUrl = bookingEngine.replace("https://", "http://");
                        }else{
                            alternateUrl = bookingEngine.replace("http://", "https://");
                        }
                    } else {
                        errorMessage = jsonObj.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                }
                } finally {
                    con.disconnect();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

        }
    }
}
