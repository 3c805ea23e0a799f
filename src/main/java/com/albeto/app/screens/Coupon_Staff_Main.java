/*
 * Shows a themed, localized screen whose button starts a QR scan for staff reward allocation.
 * onCreate reads the company id extra, login status and theme colors, wires the toolbar, drawer
 * and buttons, and starts a background fetch of staff-module data. StaffFetchTask caches the raw
 * reply in shared preferences and reports through its fields. A network failure shows an alert,
 * and a "login" redirect reruns the agent check. onResume re-reads the language, rebuilds the
 * drawer menu and runs the agent check when status is "1". A granted permission for request code
 * 100 opens the general scan page with the company id and closes this screen.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_Staff_Main extends AppCompatActivity {

    Context context;
    DrawerLayout drawerLayout;
    /**
     * Comes from the launching intent's "company_id" extra and is forwarded to the scan page once
     * the permission is granted.
     */
    String companyId ;
    ArrayList<KeyValue> items = new ArrayList<KeyValue>();
    RecyclerView recyclerView, rv_drawer2;
    Context shiftContext;
    Resources shiftRes;
    /**
     * status is the stored login value; the value "1" is the one that triggers the agent check on
     * resume.
     */
    String status, agent;
    /**
     * Each color falls back to the text "null" when its key is missing, so the keys used below
     * must hold strings that Color.parseColor accepts, or onCreate throws
     * IllegalArgumentException.
     */
    String language, primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    LoginPage loginPage;
    int transparency;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr_main_page);
        context = this;
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle.
        companyId = extras.getString("company_id");

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        SharedPreferences loginSP = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = loginSP.getString("agent", "null");
        SharedPreferences colorSP = getSharedPreferences("AppColorTheme",Context.MODE_PRIVATE );
        primaryColor = colorSP.getString("primary", "null");
        secondaryColor = colorSP.getString("secondary", "null");
        tertiaryColor = colorSP.getString("tertiary", "null");
        buttonColor = colorSP.getString("button", "null");
        titleColor = colorSP.getString("title", "null");
        dashboardColor = colorSP.getString("dashboard", "null");
        navTopColor = colorSP.getString("nav_top", "null");
        logoColor = colorSP.getString("logo", "null");
        iconColor = colorSP.getString("icon", "null");
        toolbarColor = colorSP.getString("toolbar", "null");
        transparency = colorSP.getInt("transparent", 0);

        //Toolbar

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        // The toolbar becomes the action bar, which is where onCreateOptionsMenu places the menu
        // that toggles the right drawer.
        setSupportActionBar(toolbar);

        // Drawer layout

        drawerLayout = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle mToggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        // The toggle stays registered and synced, but its indicator is hidden, so the drawer is
        // opened from the menu item instead.
        mToggle.setDrawerIndicatorEnabled(false);

        recyclerView = findViewById(R.id.rv_drawer);
        rv_drawer2 = findViewById(R.id.rv_additional_drawer);

        // Multi language
        SharedPreferences languageSP = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSP.getString("language", "en");

        // Multi language
        if(LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){

        }
        // All visible text is read from shiftRes, so it follows the stored language choice rather
        // than the device locale.
        shiftContext = LocaleHelper.updateLocale(context, language);
        shiftRes = shiftContext.getResources();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final Button scanBtn = this.findViewById(R.id.btnScan);
        TextView txtMessage = this.findViewById(R.id.txtMessage);
        txtMessage.setText(shiftRes.getString(R.string.scan_qr_code_to_allocate_rewards));
        scanBtn.setText(shiftRes.getString(R.string.click_here_to_scan_qr_code));
        // The fetch runs asynchronously, so styling continues right away and the result is handled
        // later on the main thread.
        fetchStaffData();

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values give an x and a y radius for each of the four corners, here 10 pixels each.
        borderDrawable.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        borderDrawable.setColor(Color.parseColor(secondaryColor));
        scanBtn.setBackgroundDrawable(borderDrawable);
        scanBtn.setTextColor(Color.parseColor(buttonColor));

        // The click listener handles the camera permission, and the answer comes back through
        // onRequestPermissionsResult.
        scanBtn.setOnClickListener( new CameraPermissionClickListener5( Coupon_Staff_Main.this ));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new CouponStaffCloseListener( this ));

        btnExit.setOnClickListener(new CouponHomeListener2( this ));

    }

    /**
     * Re-reads the agent from preferences instead of using the field, so a value saved after
     * onCreate is seen. The check is skipped for an empty agent or the literal "null" default.
     */
    private void checkAgentLogin(){
        SharedPreferences loginSP = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent =  loginSP.getString("agent", "null");
        if(!agent.equals("") && !agent.equals("null")){
            new AgentChecker().check(context);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the menuRight item toggles the right-hand drawer; every other item goes to the
        // default handling.
        if (item.getItemId()==R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else{
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // if permissions are granted when requested, start the scan, otherwise show a toast.
        switch (requestCode) {
            case 100: {
                // An empty grantResults array means the request was interrupted, and it is treated
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(context, Scan_Page_General.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("company_id", companyId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing means Back from the scan page does not return to this screen.
                    finish();
                } else {
                    Toast.makeText(context, "Permission not received", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Multi language
        SharedPreferences languageSP = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The language is re-read here so a choice changed on another screen takes effect when the
        // user comes back.
        language = languageSP.getString("language", "en");

        // Multi language
        if(LocaleHelper.getLanguage(context).equalsIgnoreCase(language)){

        }
        shiftContext = LocaleHelper.updateLocale(context, language);
        shiftRes = shiftContext.getResources();
        // Draw update
        DrawerMenuController drawerMenu = new DrawerMenuController();
        // The drawer menu is rebuilt on every resume, so it reflects the current status.
        drawerMenu.init(context, recyclerView, rv_drawer2, status, drawerLayout);

        if(status.equals("1")){

            checkAgentLogin();
        }
    }

    /**
     * failed, error_message and redirect are written in doInBackground on a worker thread and read
     * in onPostExecute on the main thread after the work ends. They are this task's only way of
     * reporting.
     */
    public class StaffFetchTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String error_message = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences loginSP = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = loginSP.getString("agent", "null");
            // Both query values come from the LoginItemUser preferences, not from the activity's
            // companyId field.
            String companyId =  loginSP.getString("company_id", "null");
            
            final String url = getResources().getString(R.string.app_url_api_hotelaccess)+
                    "?form=staffModule&agent="+agent+
                    "&company_id="+companyId;
            // For example, agent A and company 7 give the base URL plus
            // "?form=staffModule&agent=A&company_id=7", then "&lang=en" when the stored language
            // is en.
            String urlAll = appendLanguageParam(url);
            System.out.print(urlAll);
            HttpURLConnection con = null;
            BufferedReader in = null;
            try {

                URL urlObj = new URL(urlAll);
                con = (HttpURLConnection) urlObj.openConnection();
                con.setRequestMethod("GET");
                // getResponseCode sends the request. For an HTTP error status, getInputStream
                // below throws an IOException, which lands in the failure branch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlAll);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println(response.toString());
                String finalResponse = response.toString();

                SharedPreferences loginSP2 = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = loginSP2.edit();
                // The raw body is saved before it is parsed, so even a non-OK or unparseable reply
                // is cached under data_module_staff.
                edit.putString("data_module_staff", finalResponse);
                edit.apply();


                // Check response
                try {
                    JSONObject jsonResponse = new JSONObject(finalResponse);
                    String status = jsonResponse.getString("status");
                    // On "OK", result must be a JSON array, or a JSONException is printed.
                    // Otherwise, a result whose text starts with "{" is read as an object for its
                    // redirect value. A missing redirect also throws, which leaves redirect empty.
                    if (status.equals("OK")) {
                        jsonResponse.getJSONArray("result");

                    } else {
                        String res_data =  jsonResponse.getString("result");
                        if (res_data.startsWith("{")) {
                            JSONObject r_data = jsonResponse.getJSONObject("result");
                            redirect = r_data.getString("redirect");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // Error
                Log.e("error", "cannot fetch data 1");
                failed = true;
                error_message = e.getMessage();
            } finally {
                // The reader may already be closed on success; closing it again here does no harm
                // and covers the exception path.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            // The return value is always null, because the outcome is passed back through the
            // task's fields.
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            if (failed){
                showMessage(error_message);
            }else{
                // Only the "login" redirect has an effect; any other value, or none, does nothing.
                if(redirect.equals("login")){
                    checkAgentLogin();
                }

            }
        }


    }

    public void fetchStaffData(){
        new StaffFetchTask().execute();
    }
    /**
     * Also updates the language field. The lang parameter is left off when the stored value is
     * empty or the text "null".
     */
    public String appendLanguageParam(String url){
        SharedPreferences languageSP = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSP.getString("language", "en");
        if(!language.isEmpty() && !language.equalsIgnoreCase("null")){
            url = url+"&lang="+language;
        }
        return url;
    }

    public void showMessage(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        // The OK button is the negative button, and its listener is given this activity.
        builder.setNegativeButton("OK", new CancelDialogClickListener( Coupon_Staff_Main.this ) );
        builder.show();
    }


}
