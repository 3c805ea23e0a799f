/*
 * Runs a QR scanning screen that decrypts each scanned code with AESCrypt and, based on the stored
 * role and login status, starts either a staff stamp flow or a customer voucher, stamp or campaign
 * flow. onCreate loads the theme, locale and login state from SharedPreferences and starts the
 * camera when CAMERA permission is already held. For logged-in staff it also launches
 * StaffModuleTask, which fills canGiveStamp and canRedeemStamp. onQRCodeRead handles only the
 * first accepted read, then hands the decoded text to one of several AsyncTask inner classes; each
 * does one HTTP request in doInBackground and navigates, toasts or alerts in onPostExecute.
 * Campaign redemption can chain from RedeemCampaignTask to StaffCompanyTask and then to
 * AvailableMembersTask or ScanPlanTask, and JoinMemberTask reads the companies list that
 * AvailableMembersTask filled.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import com.scottyab.aescrypt.AESCrypt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scan_Page_General extends AppCompatActivity  implements QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Camera preview that decodes QR codes. onCreate starts it only when CAMERA permission is
     * already granted, and onQRCodeRead stops it on the first accepted read.
     */
    QRCodeReaderView qrReaderView;
    TextView resultTextView;
    /**
     * Alias of this activity, assigned first in onCreate. Dialogs, intents and the inner tasks use
     * it as their Context, so it must be set before any of them run.
     */
    Context activity;


    /**
     * Read once in onCreate from LoginPage under the key status and never reloaded. Only the exact
     * string "1" enables staff and customer QR handling; any other value leads to the coming_soon
     * toast.
     */
    String loginStatus;
    LoginPage loginPage;
    /**
     * Resources of localeContext, so strings looked up through it follow the stored language
     * rather than the device locale. It is refreshed in onCreate and again in onResume.
     */
    Resources resources;
    Context localeContext;

    String language;
    ArrayList<KeyValue> items = new ArrayList<KeyValue>();

    String agent;
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String toolbarColor;
    String logoColor;
    String iconColor;
    int transparentLevel;
    /**
     * Counts reads that get past the staff wait check in onQRCodeRead. Only the read that makes it
     * 1 is processed, and nothing resets it, so handling another scan needs a new instance of the
     * activity, like the one the permission-grant path starts.
     */
    int scanCount = 0;

    /**
     * Company id from the launching intent, empty when the extra is absent. It is passed on to
     * staff pages and sent by RedeemStampTask. Inside RedeemCampaignTask, StaffCompanyTask,
     * AvailableMembersTask, JoinMemberTask and StaffModuleTask.doInBackground, a field or local of
     * the same name hides it.
     */
    String companyId;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecyclerView;
    RecyclerView additionalDrawerRecyclerView;

    /**
     * Set to true only in StaffModuleTask.doInBackground, when the server lists a matching
     * CouponCardApps action with status "1". Both stay false for non-staff users and when that
     * request fails.
     */
    boolean canGiveStamp = false;
    boolean canRedeemStamp = false;
    /**
     * Becomes true in StaffModuleTask.onPostExecute whether or not the request succeeded. Until
     * then, onQRCodeRead drops reads from logged-in staff so that the permission flags are not
     * read too early.
     */
    boolean staffModuleLoaded = false;

    /**
     * Filled by AvailableMembersTask, one entry per company: code is the company id, value the
     * logo URL, label the name and selected the membership. JoinMemberTask searches the same list,
     * so it relies on AvailableMembersTask having filled it first.
     */
    ArrayList<OptionItem> companies = new ArrayList<>();

    /**
     * Tests whether the whole string is standard Base64 made of 4-character groups, with at most
     * two = pads in the last group. For example abcd and ab== match, while abc and the empty
     * string do not, because at least one final group is required. Staff scans that fail this test
     * are rejected before decryption is tried.
     */
    public boolean isBase64(String b64){
        // The pattern is compiled on every call. The ^ and $ anchors make find() behave like a
        // full-string match.
        Pattern pattern = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");
        Matcher matcher = pattern.matcher(b64);
        boolean found = matcher.find();
        if (found)
            System.out.println("true");
        else
            System.out.println("false");
        return found;
    }

    /**
     * Form-encodes a value as UTF-8 so that characters such as & or = cannot split the request
     * parameters; for example a b&c becomes a+b%26c. Because spaces turn into +, the later replace
     * of spaces with %20 only affects parts that did not pass through here. The catch returns the
     * raw value only if UTF-8 were unsupported.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Shows a modal alert with a blank title and the given text. Every task's failure path uses it
     * to show the exception or parse error text. It is built on activity, so it has to run on the
     * UI thread while that activity still has a window.
     */
    public void showAlert(String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setNegativeButton("OK",new CancelDialogListener8(this));

        alertDialogBuilder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr);
        // activity must be assigned before LoginPage, LocaleHelper and the drawer code below
        // receive it.
        activity = this;

        Bundle extras = getIntent().getExtras();
        // This extra is carried forward to the staff pages and to the restarted activity after a
        // permission grant. A missing key yields an empty string.
        companyId = extras.getString("company_id","");

        loginPage = new LoginPage();
        // The status value read here decides the branches in refreshStaffAccess, onResume and
        // onQRCodeRead.
        loginStatus = loginPage.getLoginValue(activity,"status");

        Log.d("status", loginStatus);

        SharedPreferences storedUserAccount = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = storedUserAccount.getString("agent","null");

        SharedPreferences storedColorTheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor = storedColorTheme.getString("primary","null");
        secondaryColor = storedColorTheme.getString("secondary","null");
        tertiaryColor = storedColorTheme.getString("tertiary","null");
        buttonColor = storedColorTheme.getString("button","null");
        titleColor = storedColorTheme.getString("title","null");
        dashboardColor = storedColorTheme.getString("dashboard","null");
        navTopColor = storedColorTheme.getString("nav_top","null");
        logoColor = storedColorTheme.getString("logo","null");
        iconColor = storedColorTheme.getString("icon","null");
        toolbarColor = storedColorTheme.getString("toolbar","null");
        transparentLevel = storedColorTheme.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // navTopColor must be a colour string that Color.parseColor accepts, such as #1A2B3C.
        // parseColor throws IllegalArgumentException for anything else, including the "null"
        // default that is used when no theme is stored.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is wired to the toolbar, but its indicator is turned off below. The
        // right-hand drawer is opened from the menuRight item in onOptionsItemSelected instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        // These two lists are filled by DrawerMenuController in onResume, not here.
        drawerRecyclerView = findViewById(R.id.rv_drawer);
        additionalDrawerRecyclerView = findViewById(R.id.rv_additional_drawer);

        SharedPreferences storedLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = storedLanguage.getString("language","en");

        LocaleHelper.getLanguage(activity).equalsIgnoreCase(language);

        // Builds a Context whose configuration uses the stored language (default en), so that
        // resources.getString returns translated text. refreshStaffAccess below depends on
        // resources already being set.
        localeContext = LocaleHelper.updateLocale(activity, language);
        resources = localeContext.getResources();



        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        resultTextView = findViewById(R.id.result_text_view);
        qrReaderView = findViewById(R.id.qrdecoderview);

        // Must come after resources is assigned, because it reads a string from it. For logged-in
        // staff it starts StaffModuleTask, which runs alongside the camera start below.
        refreshStaffAccess();


        // Request code 100 must match the check in onRequestPermissionsResult.
        int PERMISSION_ALL = 100;
        String[] PERMISSIONS = {android.Manifest.permission.CAMERA};

        // Without permission the camera is not started here. The grant handler restarts the
        // activity, so this else branch runs in the fresh instance.
        if (androidx.core.content.ContextCompat.checkSelfPermission(Scan_Page_General.this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }else {
            qrReaderView.setOnQRCodeReadListener(this);
            // Autofocus runs every 2000 ms on the rear camera. The listener is attached before
            // startCamera so the first decode reaches onQRCodeRead.
            qrReaderView.setAutofocusInterval(2000L);
            qrReaderView.setBackCamera();
            qrReaderView.startCamera();
        }

        LinearLayout btnExit = findViewById(R.id.btnExit);

        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new ScanFinishListener(this));

        btnExit.setOnClickListener(new ScanHomeClickListener(this));
    }








    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu

        MenuInflater inflater = getMenuInflater();
        // Inflates menu_main, which supplies the menuRight item handled below; returning true
        // makes the menu visible.
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // menuRight toggles the right-hand drawer. Gravity.RIGHT has to match a drawer edge in the
        // scan_qr layout, because DrawerLayout throws IllegalArgumentException when no drawer is
        // found at the given edge.
        if(item.getItemId() == R.id.menuRight){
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
     * Handles only request code 100 from onCreate. A grant starts a new instance of this activity
     * with the same company_id and finishes the current one, because camera setup happens only in
     * onCreate. A denial, or an empty result array from an interrupted request, shows a toast and
     * closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 100){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //granted
                Intent i = new Intent(Scan_Page_General.this, Scan_Page_General.class);
                Bundle b = new Bundle();
                b.putString("company_id", companyId);
                i.putExtras(b);
                startActivity(i);
                finish();
            } else{
                //not granted
                Toast.makeText(this,"Permission not received",Toast.LENGTH_LONG).show();
                finish();
            }
        }
        return;
    }



    /**
     * Runs after onCreate and on every return to the screen. It reloads the language so a change
     * made elsewhere takes effect, rebuilds the drawer menus with the current loginStatus and, for
     * logged-in users, calls goToLogin.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences storedLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = storedLanguage.getString("language","en");

        LocaleHelper.getLanguage(activity).equalsIgnoreCase(language);

        localeContext = LocaleHelper.updateLocale(activity, language);
        resources = localeContext.getResources();

        // A new controller is created on each resume and bound to the same two RecyclerViews and
        // the same drawer.
        DrawerMenuController dw = new DrawerMenuController();
        dw.init(activity, drawerRecyclerView, additionalDrawerRecyclerView, loginStatus, drawerLayout);


        // goToLogin is called here only when loginStatus is "1", and it does nothing unless an
        // agent value is stored.
        if(loginStatus.equals("1")){
            goToLogin();
        }


    }

    /**
     * Resets the prompt text. It starts StaffModuleTask only for a user whose loginStatus is "1"
     * and whose stored role is exactly "staff". For other users staffModuleLoaded stays false, but
     * onQRCodeRead checks that flag only for staff, so their scans are not held back.
     */
    public void refreshStaffAccess(){
        resultTextView.setText(resources.getString(R.string.scan_your_qr_code_here));
        SharedPreferences storedUserAccount = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String staffAccess = storedUserAccount.getString("role", "null");

        if(loginStatus.equals("1") && staffAccess.equals("staff")){
            if(loginStatus.equals("1")){
                new StaffModuleTask().execute();
            }
        }
    }

    /**
     * Calls AgentChecker.check only when the stored agent is neither empty nor the "null" default
     * that getString returns for a missing key; otherwise it does nothing. onResume calls it, and
     * so does every task whose server reply carries redirect "login".
     */
    private void goToLogin(){
        String agentUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent","null");
        if(!agentUser.equals("") && !agentUser.equals("null")){
            AgentChecker a = new AgentChecker();
            a.check(activity);
        }
    }


    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        // Staff reads wait until the staff permissions have been loaded.
        if (!staffModuleLoaded && loginStatus.equals("1")
                && getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff")) {
            return;
        }

        // Only the first read result is handled
        scanCount++;
        // The increment comes after the staff wait check, so reads dropped there do not use up the
        // single allowed scan. Every later read only bumps the counter.
        if(scanCount == 1) {
            // Stopping the camera here keeps further frames from being decoded while the chosen
            // task or activity takes over.
            qrReaderView.stopCamera();

            System.out.println(" QRRRRRRRRR " + text);

            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // The role is read from storage again rather than cached, so it matches the value that
            // refreshStaffAccess used.
            String agentRole = storedLoginUser.getString("role", "null");

            if (agentRole.equals("staff") && loginStatus.equals("1")) {
                String action = "";
                String target_agent_id = "";
                String card_id = "";
                String stamp_id = "";

                // Text that is not Base64 is rejected before AESCrypt sees it, since decrypt is
                // given Base64 ciphertext.
                if (isBase64(text)) {
                    String c = "";
                    try {
                        // Decrypts with a fixed password string. On GeneralSecurityException a
                        // toast is shown and finish() is requested, but finish() only schedules
                        // the close, so execution continues with c empty. Splitting the empty
                        // string gives one empty element, which matches neither action below, so
                        // only the log line runs.
                        c = AESCrypt.decrypt("STAFF_QR_KEY_PLACEHOLDER", text);
                    } catch (GeneralSecurityException e) {
                        System.out.println(text + " errrorrr qr " + e);
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    System.out.println(text + " QRRRRRRfffffRRR " + c);
                    String[] qrSplit = c.split(":");
                    // The guard keeps the indexing below in bounds: redeem needs at least 4 parts
                    // and collect at least 2. For example redeem:A:C:S splits into redeem, A, C,
                    // S, while redeem:A:C gives 3 parts and is rejected. length > 0 fails for text
                    // made only of colons, because split drops trailing empty strings. Any other
                    // first part passes the guard but matches no branch.
                    if (qrSplit.length > 0
                            && !(qrSplit[0].equals("redeem") && qrSplit.length < 4)
                            && !(qrSplit[0].equals("collect") && qrSplit.length < 2)) {
                        action = qrSplit[0];

                        if (action.equals("redeem")) {
                            target_agent_id = qrSplit[1];
                            card_id = qrSplit[2];
                            stamp_id = qrSplit[3];

                            // canRedeemStamp and canGiveStamp start false and only become true
                            // when the StaffModuleTask started in onCreate finishes. Staff scans
                            // are not processed before that task has finished.
                            if (canRedeemStamp) {
                                // Redeem permission decides this branch. The server call goes
                                // ahead even if canGiveStamp is also true.
                                RedeemStampTask s = new RedeemStampTask(target_agent_id, card_id, stamp_id);
                                s.execute();
                            } else if (!canRedeemStamp && !canGiveStamp) {
                                Intent i = new Intent(Scan_Page_General.this, Coupon_Staff_Activity.class);
                                Bundle b = new Bundle();
                                b.putString("agent_user", target_agent_id);
                                b.putString("company_id", companyId);
                                i.putExtras(b);
                                startActivity(i);
                                finish();

                                Toast.makeText(getApplicationContext(), resources.getString(R.string.sorry_no_permission), Toast.LENGTH_SHORT).show();
                            } else {
                                finish();
                                Toast.makeText(getApplicationContext(), resources.getString(R.string.sorry_no_permission), Toast.LENGTH_SHORT).show();
                            }

                        } else if (action.equals("collect")) {
                            target_agent_id = qrSplit[1];

                            // collect needs canGiveStamp. The allocation page gets use_for collect
                            // along with card_id and stamp_id, which are still empty here because
                            // a collect text carries only the agent id.
                            if (canGiveStamp) {
                                Intent i = new Intent(Scan_Page_General.this, Coupon_Staff_Allocation.class);
                                Bundle b = new Bundle();
                                b.putString("agent_user", target_agent_id);
                                b.putString("use_for", action);
                                b.putString("card_id", card_id);
                                b.putString("stamp_id", stamp_id);
                                b.putString("company_id", companyId);
                                i.putExtras(b);
                                startActivity(i);
                                finish();
                            } else if (!canRedeemStamp && !canGiveStamp) {
                                Intent i = new Intent(Scan_Page_General.this, Coupon_Staff_Activity.class);
                                Bundle b = new Bundle();
                                b.putString("agent_user", target_agent_id);
                                b.putString("company_id", companyId);
                                i.putExtras(b);
                                startActivity(i);
                                finish();

                                Toast.makeText(getApplicationContext(), resources.getString(R.string.sorry_no_permission), Toast.LENGTH_SHORT).show();
                            } else {
                                finish();
                                Toast.makeText(getApplicationContext(), resources.getString(R.string.sorry_no_permission), Toast.LENGTH_SHORT).show();
                            }
                        }


                        System.out.println(" GET THIS" + "" + action + ":" + target_agent_id + ":" + card_id + ":" + stamp_id);
                    } else {
                        // Reached for text that fails the length guard, including empty decrypted
                        // text made only of colons.
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } else {

                    Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                    finish();
                }


            } else if (loginStatus.equals("1")) {

                String texts = "";
                try {
                    // Customer codes use a different fixed password. IllegalArgumentException is
                    // also caught here, where no isBase64 check runs first. On either failure
                    // texts stays empty, so the length check below shows invalid_qr and calls
                    // finish() again.
                    texts = AESCrypt.decrypt("CUSTOMER_QR_KEY_PLACEHOLDER", text);
                    System.out.println("RECEIVED RECEIVED QR " + texts);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    System.out.println(text + " errrorrr qr " + e);
                    finish();
                }
                if (texts.length() > 0) {

                    // Prefixes are tested in the order share, give, stampcollect, and anything
                    // else is treated as a campaign code. replace removes every occurrence of the
                    // prefix with its =, not just the leading one.
                    if (texts.startsWith("share")) {
                        texts = texts.replace("share=", "");
                        // A share text carries voucher_receive_id:customer. For example
                        // share=12:abc becomes 12:abc and splits into voucher 12 and customer abc;
                        // parts after the second are ignored.
                        String[] splitTexts = texts.split(":");

                        if (splitTexts.length >= 2) {
                            String voucher_receive_id = splitTexts[0];
                            String customer = splitTexts[1];

                            ShareVoucherTask s = new ShareVoucherTask(customer, voucher_receive_id);
                            s.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else if (texts.startsWith("give")) {
                        // The rest of the text after give= is sent unchanged as the collect key.
                        texts = texts.replace("give=", "");
                        CollectVoucherTask s = new CollectVoucherTask(texts);
                        s.execute();

                    } else if (texts.startsWith("stampcollect")) {
                        // The stamp key goes to Coupon_Customer_Allocation with no server call
                        // from this screen.
                        texts = texts.replace("stampcollect=", "");

                        Intent i = new Intent(activity, Coupon_Customer_Allocation.class);
                        Bundle b = new Bundle();
                        b.putString("stamp_key", texts);
                        i.putExtras(b);
                        startActivity(i);
                        finish();
                    } else {
                        // Text with none of the prefixes is tried first as a campaign code.
                        // RedeemCampaignTask may fall back to the staff-company and plan lookups
                        // with the same text.
                        RedeemCampaignTask r = new RedeemCampaignTask(texts);
                        r.execute();
                    }


                } else {

                    Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                    finish();
                }

            } else {
                // Users without loginStatus "1" cannot act on any scan.
                Toast.makeText(getApplicationContext(), resources.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Adds &lang=<code> for the stored language (default en) unless the stored value is empty or
     * the literal "null". It assumes the URL already has a query string; for example base?form=x
     * becomes base?form=x&lang=en. Every task calls it from doInBackground, and it also updates
     * the language field.
     */
    public String appendLanguage(String apiUrl){

        SharedPreferences storedLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = storedLanguage.getString("language","en");
        if(!language.isEmpty() && !language.equalsIgnoreCase("null")){
            apiUrl = apiUrl+"&lang="+language;
        }
        return apiUrl;
    }


    /**
     * Creates and shows a dialog that cannot be cancelled, has a transparent window background and
     * uses the progressdialog layout as its whole content. A BadTokenException, raised when the
     * context's window is no longer valid, is swallowed so that an activity which is closing does
     * not crash here. Callers then call show() again, and that call finds the dialog already
     * showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        }catch (WindowManager.BadTokenException e){

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Posts the code to the campaign redeem endpoint. On an OK reply with a campaign, it opens the
     * voucher list or the points dashboard for the campaign's company, based on gift_type v or p.
     * A non-OK reply whose result redirect is login goes to goToLogin, and any other non-OK reply
     * passes the same code to StaffCompanyTask. Network and JSON errors show the error text in an
     * alert.
     */
    public class RedeemCampaignTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String code;
        String message;
        String status;

        /**
         * Set only from a non-OK reply whose result object has a redirect entry. onPostExecute
         * checks it before status.
         */
        String redirect = "";
        /**
         * companyId shadows the activity's companyId, so assignments in
         * doInBackground do not change the activity's values.
         */
        String companyId = "";
        String logoUrl = "";
        String companyName = "";

        /**
         * Chosen from gift_type, ignoring case. If neither flag is set on an OK reply, the server
         * message is shown as a toast instead.
         */
        boolean isVoucher = false;
        boolean isPoints = false;


        public RedeemCampaignTask(String qr) {
            message = "";
            this.code = qr;
        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            // The body holds only the encoded code; the agent and the language go in the query
            // string.
            String urlParameters = "&code="+encodeParam(code);
            // Content-Length must be the byte count of the UTF-8 body. writeBytes below writes
            // only the low byte of each char, and that matches the count here because encodeParam
            // output is plain ASCII.
            byte[] postData = urlParameters.getBytes( Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String requestURL = getResources().getString(R.string.app_url_api_hotelv2)+"?form=campaign&action=redeem&dev=1&agent="+agentUser;
            requestURL = appendLanguage(requestURL);

            URL url;
            try {
                url = new URL(requestURL);
                // The cast requires app_url_api_hotelv2 to be an https URL. For an http URL
                // openConnection returns a connection that is not an HttpsURLConnection, and the
                // resulting ClassCastException is not an IOException, so the catch below does not
                // handle it.
                HttpsURLConnection conn= (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes( urlParameters );
                wr.flush();
                wr.close();

                // getResponseCode sends the request. For HTTP status 400 and above, getInputStream
                // below throws IOException, so those replies end in the failed branch instead of
                // being parsed.
                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                // readLine drops line breaks, so a body spread over several lines is joined into
                // one string before JSON parsing.
                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println("Result : " + sb.toString());

                try {
                    JSONObject responses = new JSONObject(sb.toString());
                    String s = responses.getString("status");
                    // Only an exact, case-sensitive OK counts as success. status then holds OK,
                    // while the else branch stores the server message in it, which lets
                    // onPostExecute tell the two cases apart.
                    if(s.equals("OK")) {
                        status = s;
                        if(responses.has("message")){
                            message = responses.getString("message");
                        }
                        // get throws JSONException when result is absent, which sends the task to
                        // its failed path. A result that is not an object skips the campaign
                        // handling.
                        if(responses.get("result") instanceof JSONObject){
                            JSONObject rs = responses.getJSONObject("result");
                            if(rs.has("campaign")){
                                JSONObject cp = rs.getJSONObject("campaign");
                                // Once campaign is present, company, company_id, name, logo_url
                                // and gift_type are all required. A missing one raises
                                // JSONException and the task reports failure.
                                JSONObject com = cp.getJSONObject("company");
                                companyId = com.getString("company_id");
                                companyName = com.getString("name");
                                logoUrl = com.getString("logo_url");

                                String giftType = cp.getString("gift_type");

                                if(giftType.equalsIgnoreCase("v")){
                                    isVoucher = true;
                                }else if(giftType.equalsIgnoreCase("p")){
                                    isPoints = true;
                                }
                            }else{
                                // With a result object but no campaign entry, message must be
                                // present, or JSONException is thrown.
                                message = responses.getString("message");
                            }

                        }
                    }else{
                        status = responses.getString("message");

                        if(responses.get("result") instanceof JSONObject){
                            JSONObject rs = responses.getJSONObject("result");
                            if(rs.has("redirect")){
                                redirect = rs.getString("redirect");
                            }
                        }

                    }
                }catch (JSONException ee){
                    Log.e("error", "cannot fetch data 0"+ee );
                    failed = true;
                    // The alert shows the parser message followed by the raw body.
                    errorMessage = ee.getMessage()+sb.toString();
                }

            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1"+responseException);
                failed = true;
                errorMessage = responseException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // The dialog is dismissed before any alert or navigation.
            progressDialog.dismiss();
            System.out.println("FINISH");
            if(failed){
                showAlert(errorMessage);
            }else{
                // redirect is non-empty only after a non-OK reply, so it is checked before status.
                // status is never null here, because a parse that does not fail assigns it in both
                // branches.
                if(redirect.equals("login")){
                    goToLogin();
                }else if(status.equalsIgnoreCase("OK")){
                    if(isVoucher){
                        Intent redirectPage = new Intent(activity,Voucher_List_GroupList.class);
                        Bundle sendBundle = new Bundle();
                        sendBundle.putString("company_id", companyId);

                        redirectPage.putExtras(sendBundle);
                        startActivity(redirectPage);

                    }else if(isPoints){
                        Intent redirectPage = new Intent(activity,DashboardV2.class);
                        Bundle sendBundle = new Bundle();
                        sendBundle.putString("logo_url", logoUrl);
                        sendBundle.putString("company_id", companyId);
                        sendBundle.putString("company_name", companyName);

                        redirectPage.putExtras(sendBundle);
                        startActivity(redirectPage);
                    }else{
                        // already_redeemed is mapped to a localized string, and other messages are
                        // shown raw. A campaign whose gift type is neither v nor p also ends up
                        // here.
                        if(message.equalsIgnoreCase("already_redeemed")) {
                            Toast.makeText(getApplicationContext(), resources.getString(R.string.already_redeemed), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }

                    }

                    // finish runs for all three OK outcomes, after any new activity has been
                    // started.
                    finish();
                }else{
                    // Any non-OK reply without a login redirect retries the same code as a staff
                    // referral code.
                    StaffCompanyTask s = new StaffCompanyTask(code);
                    s.execute();
                }

            }
        }
    }

    /**
     * Posts customer, agent and voucher_receive_id to the VoucherApps shareQR action. On OK,
     * status is set to the sentinel "none"; otherwise it holds the server message. onPostExecute
     * then either opens the full voucher list with an empty company_id or toasts the message, and
     * both paths close this screen.
     */
    public class ShareVoucherTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String customer;
        String voucherReceiveId;
        String responseJson;
        String status;
        String successMessage;


        public ShareVoucherTask(String customer, String voucherReceiveId) {
            this.customer = customer;
            this.voucherReceiveId = voucherReceiveId;
        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            // agent is appended without encodeParam, so the replace below turns any space in it
            // into %20; for example agent a b becomes a%20b. The encoded values cannot contain
            // spaces, since URLEncoder emits + for them.
            String urlParameters = "&customer="+encodeParam(customer)+"&agent="+agentUser+"&voucher_receive_id="+encodeParam(voucherReceiveId);
            urlParameters = urlParameters.replace(" ","%20");

            byte[] postData = urlParameters.getBytes( Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=VoucherApps&action=shareQR&dev=1";
            requestURL = appendLanguage(requestURL);

            URL url;
            try {
                url = new URL(requestURL);
                HttpsURLConnection conn= (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes( urlParameters );
                wr.flush();
                wr.close();

                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println("Result : " + sb.toString());
                // An empty body counts as failure. errorMessage is then empty, so the alert has no
                // text.
                if(sb.toString().length() > 0){
                    responseJson = sb.toString();
                    try {
                        JSONObject responses = new JSONObject(responseJson);
                        String s = responses.getString("status");
                        if(s.equals("OK")) {
                            // onPostExecute compares status against the sentinel "none" to detect
                            // success.
                            status = "none";
                            successMessage = responses.getString("message");
                        }else{
                            status = responses.getString("message");
                        }
                    }catch (JSONException ee){
                        Log.e("error", "cannot fetch data 0"+ee );
                        failed = true;
                        errorMessage = ee.getMessage()+sb.toString();
                    }
                }else{
                    failed = true;
                    errorMessage = sb.toString();
                }

            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1"+responseException);
                failed = true;
                errorMessage = responseException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(Scan_Page_General.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();

            if(failed){
                showAlert(errorMessage);
            }else{

                // status is non-null whenever failed is false, because every path that does not
                // fail assigns it.
                if(status.equals("none")){
                    Intent i = new Intent(activity, Voucher_List_GroupList.class);
                    Bundle b = new Bundle();
                    // An empty company_id is passed to Voucher_List_GroupList, whereas
                    // RedeemCampaignTask passes the campaign's company.
                    b.putString("company_id","");
                    i.putExtras(b);
                    startActivity(i);
                    finish();

                }else{
                    Toast.makeText(getApplicationContext(),status, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

        }
    }

    /**
     * Follows the same pattern as ShareVoucherTask for a give= key. The key is the only body
     * field, the agent goes in the query string, and resultStatus uses the "none" sentinel for
     * success. onPostExecute then opens the voucher list or toasts the server message.
     */
    public class CollectVoucherTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String key;
        String responseJson;
        String resultStatus;
        String successMessage;


        public CollectVoucherTask(String key) {
            this.key = key;
        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            // Only the encoded key is in the body, so the space replacement has nothing to change.
            // The agent goes unencoded into the query string below.
            String urlParameters = "&key="+encodeParam(key);
            urlParameters = urlParameters.replace(" ","%20");

            byte[] postData = urlParameters.getBytes( Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=VoucherApps&action=collect&agent="+agentUser+"&dev=1";
            requestURL = appendLanguage(requestURL);

            URL url;
            try {
                url = new URL(requestURL);
                HttpsURLConnection conn= (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes( urlParameters );
                wr.flush();
                wr.close();

                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println("Result : " + sb.toString());
                // An empty body sets failed with an empty errorMessage, as in ShareVoucherTask.
                if(sb.toString().length() > 0){
                    responseJson = sb.toString();
                    try {
                        JSONObject responses = new JSONObject(responseJson);
                        String s = responses.getString("status");
                        if(s.equals("OK")) {
                            resultStatus = "none";
                            successMessage = responses.getString("message");
                        }else{
                            resultStatus = responses.getString("message");
                        }
                    }catch (JSONException ee){
                        Log.e("error", "cannot fetch data 0"+ee );
                        failed = true;
                        errorMessage = ee.getMessage()+sb.toString();
                    }
                }else{
                    failed = true;
                    errorMessage = sb.toString();
                }

            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1"+responseException);
                failed = true;
                errorMessage = responseException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(Scan_Page_General.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();

            if(failed){
                showAlert(errorMessage);
            }else{

                if(resultStatus.equals("none")){
                    Intent i = new Intent(activity, Voucher_List_GroupList.class);
                    Bundle b = new Bundle();
                    b.putString("company_id","");
                    i.putExtras(b);
                    startActivity(i);
                    finish();

                }else{
                    Toast.makeText(getApplicationContext(),resultStatus, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

        }
    }

    /**
     * Redeems one stamp for the agent, card and stamp ids taken from a staff redeem QR, sending
     * this activity's companyId with them. Success opens Coupon_Staff_Activity with open_success
     * set and the redeemed ids. The server message "pending exist" opens the same page without
     * them. Other failures follow the result redirect to login or Home_C3, or just toast and
     * close.
     */
    public class RedeemStampTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String customer;
        String stampId;
        String couponId;
        String responseJson;
        String status;
        String redirect;
        String successMessage;

        /**
         * The argument order is customer, coupon, stamp, matching redeem:agent:card:stamp as
         * parsed in onQRCodeRead.
         */
        public RedeemStampTask(String customer, String couponId, String stampId) {
            this.customer = customer;
            this.couponId = couponId;
            this.stampId = stampId;
            redirect = "";
        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            // This task has no companyId field, so companyId here is the activity's value from the
            // intent extra. Unlike the other values, it is not passed through encodeParam.
            String urlParameters = "&company_id="+companyId+"&customer="+encodeParam(customer)+"&coupon_card_id="+encodeParam(couponId)+"&stamp_id="+encodeParam(stampId);
            urlParameters = urlParameters.replace(" ","%20");

            byte[] postData = urlParameters.getBytes( Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=CouponCardApps&action=redeemStampV3&dev=1&agent="+agentUser;
            requestURL = appendLanguage(requestURL);

            URL url;
            try {
                url = new URL(requestURL);
                HttpsURLConnection conn= (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes( urlParameters );
                wr.flush();
                wr.close();

                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println("Result : " + sb.toString());
                if(sb.toString().length() > 0){
                    responseJson = sb.toString();
                    try {
                        JSONObject responses = new JSONObject(responseJson);
                        String s = responses.getString("status");
                        if(s.equals("OK")) {
                            status = "none";
                            successMessage = responses.getString("message");
                        }else{
                            status = responses.getString("message");

                            // getString on an object value returns its JSON text, so
                            // startsWith("{") detects an object result. A string or array result
                            // leaves redirect empty. A missing result, or an object without
                            // redirect, throws and marks the task failed.
                            if(responses.getString("result").startsWith("{")){
                                JSONObject resultJo = responses.getJSONObject("result");
                                redirect = resultJo.getString("redirect");
                            }
                        }
                    }catch (JSONException ee){
                        Log.e("error", "cannot fetch data 0"+ee );
                        failed = true;
                        errorMessage = ee.getMessage()+sb.toString();
                    }
                }else{
                    failed = true;
                    errorMessage = sb.toString();
                }

            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1"+responseException);
                failed = true;
                errorMessage = responseException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(Scan_Page_General.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();

            if(failed){
                showAlert(errorMessage);
            }else{

                // status holds "none" on success and the raw server message otherwise, so the
                // comparisons below match the server text exactly.
                if(status.equals("none")){
                    // The server's success message is shown as a toast before the staff page
                    // opens.
                    Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG).show();

                    Intent i = new Intent(Scan_Page_General.this, Coupon_Staff_Activity.class);
                    Bundle b = new Bundle();
                    b.putString("agent_user", customer);
                    b.putString("company_id", companyId);
                    b.putBoolean("open_success",true);
                    b.putString("stamp_id", stampId);
                    b.putString("coupon_id", couponId);
                    i.putExtras(b);
                    startActivity(i);
                    finish();

                }else if(status.equals("pending exist")){

                    Intent i = new Intent(Scan_Page_General.this, Coupon_Staff_Activity.class);
                    Bundle b = new Bundle();
                    b.putString("agent_user", customer);
                    b.putString("company_id", companyId);
                    i.putExtras(b);
                    startActivity(i);
                    finish();

                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                }else{
                    // The constructor sets redirect to empty, so these checks never see null.
                    if(redirect.equals("login")){
                        goToLogin();
                    }else if(redirect.equals("home")){
                        Toast.makeText(getApplicationContext(),status, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(activity, Home_C3.class);
                        startActivity(i);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),status, Toast.LENGTH_LONG).show();
                        finish();
                    }

                }

            }

        }
    }

    /**
     * Fetches the staff module list for the stored agent and company, keeps the raw reply in
     * LoginItemUser under data_module_staff, and sets canGiveStamp and canRedeemStamp from the
     * CouponCardApps actions. It shows no progress dialog. onPostExecute marks the module as
     * loaded even after a failure, so staff scans are no longer held back.
     */
    public class StaffModuleTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "";
        String redirect;


        public StaffModuleTask() {
            redirect = "";

        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");
            // The company id comes from stored login data, not from the intent extra held by the
            // activity field.
            String companyId = storedLoginUser.getString("company_id","null");

            String requestURL = getResources().getString(R.string.app_url_api_hotelaccess)+"?form=staffModule&agent="+agentUser+"&company_id="+companyId;
            requestURL = appendLanguage(requestURL);
            System.out.print(requestURL);

            URL url;
            try {
                url = new URL(requestURL);
                // Plain GET with HttpURLConnection, which also works for https URLs because
                // HttpsURLConnection is a subclass.
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");


                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println(sb.toString());


                String rs = sb.toString();
                // The raw body is saved before it is parsed, so even a reply that is not valid
                // JSON replaces the stored copy. apply writes to disk asynchronously.
                SharedPreferences.Editor editor = activity.getSharedPreferences("LoginItemUser", MODE_PRIVATE).edit();
                editor.putString("data_module_staff",rs);
                editor.apply();

                try {
                    JSONObject jResponse = new JSONObject(rs);
                    String s = jResponse.getString("status");
                    if(s.equals("OK")) {
                        JSONArray r = jResponse.getJSONArray("result");



                        // Only the CouponCardApps module is examined. Flags are only ever set to
                        // true here, never cleared, and because of contains, any key that includes
                        // giveStamp or redeemStamp counts. For example, giveStamp with status 1
                        // and redeemStamp with status 0 give canGiveStamp true and canRedeemStamp
                        // false.
                        for(int i = 0; i < r.length(); i++){
                            JSONObject jo = r.getJSONObject(i);
                            String module = jo.getString("module");
                            if(module.equals("CouponCardApps")){
                                JSONArray act = jo.getJSONArray("action");

                                for(int a=0;a < act.length();a++){
                                    JSONObject action = act.getJSONObject(a);
                                    String key = action.getString("key");
                                    String status = action.getString("status");
                                    if(key.contains("giveStamp") && status.equals("1")){
                                        canGiveStamp = true;
                                    }

                                    if(key.contains("redeemStamp") && status.equals("1")){
                                        canRedeemStamp = true;
                                    }
                                }
                            }

                        }
                    }else{
                        // A non-OK reply can carry a login redirect in an object result; the brace
                        // check skips string results.
                        if(jResponse.getString("result").startsWith("{")){
                            JSONObject resultJo = jResponse.getJSONObject("result");
                            redirect = resultJo.getString("redirect");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }



            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = responseException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // Set before the failure check, so staff scans resume even when the request failed. In
            // that case both flags stay false and onQRCodeRead takes its no-permission paths.
            staffModuleLoaded = true;
            if(failed){
                // Only an IOException reaches this alert, showing just the exception message.
                showAlert(errorMessage);
            }else{
                if(redirect.equals("login")){
                    goToLogin();
                }
            }
        }
    }

    /**
     * Loads the companies available to the agent into the shared companies list, then looks up the
     * company found by StaffCompanyTask. A member goes straight to DashboardV2 for that company. A
     * non-member gets a join dialog whose OK and cancel handlers receive this task. An unknown
     * company id ends with invalid_qr.
     */
    public class AvailableMembersTask extends AsyncTask<String, String, String> {
        final Scan_Page_General outer = Scan_Page_General.this;
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String companyId;

        public AvailableMembersTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=availableMember&agent="+agentUser;
            // The space replacement runs before appendLanguage, so it only changes spaces in the
            // base URL or the agent.
            requestURL = requestURL.replace(" ", "%20");
            requestURL = appendLanguage(requestURL);
            URL url;
            try {
                url = new URL(requestURL);
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");


                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;


                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println(" result : " + sb.toString());


                String rs = sb.toString();
                String status;


                try {
                    JSONObject responses = new JSONObject(rs);

                    status = responses.getString("status");
                    // companies is cleared and refilled only on an OK reply. Otherwise the list
                    // keeps its earlier contents and, since failed stays false, onPostExecute
                    // searches those.
                    if(status.equals("OK")) {
                        JSONArray r = null;
                        r = responses.getJSONArray("result");
                        companies.clear();

                        for(int i = 0; i < r.length(); i++){
                            JSONObject jo = r.getJSONObject(i);

                            String _companyId = jo.getString("company_id");
                            String _companyName = jo.getString("name");
                            String _companyLogoUrl = jo.getString("logo_url");
                            String _isMember = jo.getString("is_member");

                            boolean isMember = false;

                            // Only an is_member value of exactly "1" marks membership.
                            if(_isMember.equals("1")){
                                isMember = true;
                            }

                            OptionItem o = new OptionItem();
                            o.setCode(_companyId);
                            o.setValue(_companyLogoUrl);
                            o.setLabel(_companyName);
                            o.setSelected(isMember);

                            companies.add(o);


                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage()+" \n "+rs;
                }


            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = responseException.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activity);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();


            if(failed){
                showAlert(errorMessage);
            }else{

                int position = 0;
                boolean notFound = true;
                // Linear search by company id in which the first match wins. For example, with
                // codes 5 and 9 and companyId 9, position becomes 1.
                for(int i = 0; i < companies.size(); i++){
                    OptionItem item = companies.get(i);
                    if(item.getCode().equals(companyId)){
                        notFound = false;
                        position = i;
                        break;
                    }
                }

                if(!notFound){
                    OptionItem item = companies.get(position);

                    // isSelected holds the is_member flag from the reply.
                    if(item.isSelected()){

                        Intent redirectPage = new Intent(activity, DashboardV2.class);
                        Bundle sendBundle = new Bundle();
                        sendBundle.putString("logo_url", item.getValue());
                        sendBundle.putString("company_id", item.getCode());
                        sendBundle.putString("company_name", item.getLabel());

                        redirectPage.putExtras(sendBundle);
                        startActivity(redirectPage);

                        finish();
                    }else{



                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(resources.getString(R.string.join_membership));
                    // The message is built from three localized fragments with the company name
                    // inserted twice and a question mark added at the end.
                    alertDialogBuilder.setMessage(resources.getString(R.string.join_membership_msg_short_a)+" "+item.getLabel()+resources.getString(R.string.join_membership_msg_short_b)+" "+item.getLabel()+resources.getString(R.string.join_membership_msg_short_c)+ "?");


                    // ScanConfirmClickListener receives this task and the chosen company, and
                    // ExitClickListener handles cancel.
                    alertDialogBuilder.setPositiveButton("OK",new ScanConfirmClickListener(this, item));

                    alertDialogBuilder.setNegativeButton(resources.getString(R.string.cancel),new ExitClickListener(this));

                    alertDialogBuilder.show();


                    }

                }else{
                    // No company matches the id from StaffCompanyTask. This also covers an empty
                    // list left by a non-OK reply.
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                    finish();
                }


            }
        }
    }

    /**
     * Looks up which company the scanned text belongs to when it is treated as a referral code. An
     * OK reply provides company_id: "0" ends with a not-associated toast, and any other id starts
     * AvailableMembersTask. A non-OK reply whose message is exactly Invalid referral code moves on
     * to ScanPlanTask with the same text, and other messages are toasted before the screen closes.
     */
    public class StaffCompanyTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String referralCode;
        String companyId;
        String message = "";
        String redirect;

        public StaffCompanyTask(String referralCode) {
            companyId = "";
            redirect = "";
            this.referralCode = referralCode;
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            // The referral code is encoded for the query string; the agent is not.
            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=MiscApps&action=getStaffCompany&agent="+agentUser+"&referral_code="+encodeParam(referralCode);
            requestURL = requestURL.replace(" ", "%20");
            requestURL = appendLanguage(requestURL);
            System.out.println(requestURL);
            URL url;
            try {
                url = new URL(requestURL);
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");


                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;


                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println(" result : " + sb.toString());


                String rs = sb.toString();
                String status;


                try {
                    JSONObject responses = new JSONObject(rs);

                    status = responses.getString("status");
                    if(status.equals("OK")) {


                            // An OK reply must carry a result object with company_id, or
                            // JSONException marks the task failed.
                            JSONObject jo = responses.getJSONObject("result");
                            companyId = jo.getString("company_id");
                    }else{
                        message = responses.getString("message");
                        // A non-OK reply must include message. The brace test reads redirect only
                        // when result is an object.
                        if(responses.getString("result").startsWith("{")){
                            JSONObject resultJo = responses.getJSONObject("result");
                            redirect = resultJo.getString("redirect");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage()+" \n "+rs;
                }


            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = responseException.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activity);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();

            if(failed){
                showAlert(errorMessage);
            }else{

                // An empty message means the OK branch ran, because message starts empty and is
                // set only on a non-OK reply.
                if(message.equals("")){

                    // A company id of "0" from the server is treated as no linked company.
                    if(companyId.equals("0")){
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.sorry_this_referral_qr_are_not_associated_with_any_company), Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        AvailableMembersTask a = new AvailableMembersTask(companyId);
                        a.execute();
                    }

                }else{

                    // The exact server text Invalid referral code is the only trigger for the plan
                    // lookup.
                    if(message.equals("Invalid referral code")){
                        ScanPlanTask s = new ScanPlanTask(referralCode);
                        s.execute();
                    }else{
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Last step of the campaign fallback chain, which sends the code to scanCustomerPlan. On OK,
     * status stays empty and Plan_Success receives the code and the raw JSON. A login redirect
     * goes to goToLogin and leaves this screen open. Any other reply shows the server message as a
     * toast. The screen closes in every case except the login redirect and a failure alert.
     */
    public class ScanPlanTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String code;
        String message;
        String status;
        String responseJson;

        String redirect = "";

        public ScanPlanTask(String code) {
            message = "";
            status = "";
            responseJson = "";
            this.code = code;
        }

        @Override
        protected String doInBackground(String... strings) {


            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=scanCustomerPlan&agent="+agentUser+"&code="+encodeParam(code);
            requestURL = requestURL.replace(" ", "%20");
            requestURL = appendLanguage(requestURL);
            System.out.println(requestURL);
            URL url;
            try {
                url = new URL(requestURL);
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");


                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println(" result : " + sb.toString());



                responseJson = sb.toString();
                try {
                    JSONObject responses = new JSONObject(responseJson);
                    String s = responses.getString("status");
                    // Success is marked by an empty status. The non-OK branch stores the server's
                    // own status text, so onPostExecute splits the two cases with isEmpty.
                    if(s.equals("OK")) {
                        status = "";
                        message = responses.getString("message");
                    }else{
                        status = s;
                        message = responses.getString("message");
                        if(responses.getString("result").startsWith("{")){
                            JSONObject resultJo = responses.getJSONObject("result");
                            redirect = resultJo.getString("redirect");
                        }
                    }
                }catch (JSONException ee){
                    ee.printStackTrace();
                    failed = true;
                    errorMessage = ee.getMessage()+" \n "+responseJson;
                }


            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = responseException.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activity);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();

            if(failed){
                showAlert(errorMessage);
            }else{
                    // A login redirect takes priority and leaves this activity open while
                    // goToLogin runs.
                    if(redirect.equals("login")){
                        goToLogin();
                    }else{
                        if(status.isEmpty()){
                            Intent i = new Intent(activity, Plan_Success.class);
                            Bundle b = new Bundle();
                            b.putString("code", code);
                            // The whole reply is passed on unparsed as jsonData for Plan_Success
                            // to read.
                            b.putString("jsonData", responseJson);
                            i.putExtras(b);
                            startActivity(i);
                        }else{
                            if(message.equals("Invalid referral code")){
                                message = "Sorry this referral code QR are not associated with any company";
                                message = "Invalid referral code usage";
                            }
                            Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                        }

                        finish();
                    }
            }
        }
    }

    /**
     * Asks the server to make the agent a member of a company. On OK with no login redirect, it
     * finds the company in the companies list that AvailableMembersTask filled earlier and opens
     * DashboardV2 with its logo, id and name. A non-OK reply with a non-empty message shows the
     * already-a-member string, whatever that message said.
     */
    public class JoinMemberTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String companyId;
        String message;
        String redirect;

        public JoinMemberTask(String companyId) {
            message = "";
            redirect = "";
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... strings) {


            SharedPreferences storedLoginUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentUser = storedLoginUser.getString("agent", "null");

            // company_id and agent both go unencoded into the query string; the replace only
            // escapes spaces.
            String requestURL = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=joinMember&company_id="+companyId+"&agent="+agentUser;
            requestURL = requestURL.replace(" ", "%20");
            requestURL = appendLanguage(requestURL);
            URL url;
            try {
                url = new URL(requestURL);
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");


                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();


                System.out.println(" result : " + sb.toString());



                String rs = sb.toString();
                String status;


                try {
                    JSONObject responses = new JSONObject(rs);

                    status = responses.getString("status");
                    // An OK reply needs nothing else from the body. message and redirect keep
                    // their empty starting values, which onPostExecute reads as success.
                    if(status.equals("OK")) {


                    }else{
                        message = responses.getString("message");
                        if(responses.getString("result").startsWith("{")){
                            JSONObject resultJo = responses.getJSONObject("result");
                            redirect = resultJo.getString("redirect");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage()+" \n "+rs;
                }


            } catch (IOException responseException){
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = responseException.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(activity);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressDialog.dismiss();

            if(failed){
                showAlert(errorMessage);
            }else{
                if(redirect.equals("login")){
                    goToLogin();
                }else{
                    // An empty message means success. The lookup then relies on companies still
                    // holding the list from AvailableMembersTask.
                    if(message.equals("")){

                        int position = 0;
                        boolean notFound = true;
                        for(int i = 0; i < companies.size(); i++){
                            OptionItem item = companies.get(i);
                            if(item.getCode().equals(companyId)){
                                notFound = false;
                                position = i;
                                break;
                            }
                        }

                        // If the company is not in the list, no page opens and this screen stays
                        // as it is.
                        if(!notFound){
                            OptionItem item = companies.get(position);

                            Intent redirectPage = new Intent(activity, DashboardV2.class);
                            Bundle sendBundle = new Bundle();
                            sendBundle.putString("logo_url", item.getValue());
                            sendBundle.putString("company_id", item.getCode());
                            sendBundle.putString("company_name", item.getLabel());

                            redirectPage.putExtras(sendBundle);
                            startActivity(redirectPage);

                            finish();



                        }

                    }else{
                        Toast.makeText(getApplicationContext(),resources.getString(R.string.you_already_a_member_for_this_company), Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }
}
