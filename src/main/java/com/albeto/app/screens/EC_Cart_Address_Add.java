/*
 * Implements a form for adding or editing an address profile on a cart backend, with country and
 * state pickers fed by the same server. onResume calls populateForm, which resets the labels and
 * starts CountryListFetchTask; its GET response goes to parseAddresses, which rebuilds the
 * countries list and fills the form when a returned profile id equals profileId. ProfileSaveTask
 * posts the entered values, and on success passes the JSON reply to parseAddresses with
 * goToProfile set, which then starts ProfileFetchTask, whose success finishes the activity. The
 * tasks, both adapters and the picker dialogs share the activity's countries list, its selected
 * country and state codes and names, and the stateIsText flag. All three tasks build the same
 * Basic Authorization header from the stored "agent" value, or from a resource string when
 * loginStatus is not "1".
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps widgets, parsed server data and the current choice as plain package-visible fields, so
 * inner tasks, adapters and the listener objects built with this activity read and write one
 * shared state; every method here touches views, so it belongs on the UI thread.
 */
public class EC_Cart_Address_Add extends AppCompatActivity {

    Context context;
    /**
     * Rebuilt by loadPreferences from the stored in-app language; visible strings are read through
     * resources rather than getResources, so they follow that language and not the device locale.
     */
    Context localizedContext;
    String language;
    Resources resources;
    EditText profileNameField;
    EditText firstNameField;
    EditText lastNameField;
    EditText phoneField;
    EditText cityField;
    EditText stateField;
    EditText postalCodeField;
    EditText addressField;
    TextView countryField;

    TextView profileNameTitle;
    TextView firstNameTitle;
    TextView lastNameTitle;
    TextView phoneTitle;
    TextView cityTitle;
    TextView stateTitle;
    TextView postalCodeTitle;
    TextView addressTitle;
    TextView countryTitle;
    Button confirmButton;

    LinearLayout stateLayout;
    LinearLayout countryLayout;

    ImageView stateNextImage;
    ImageView countryNextImage;

    String defaultText="";
    /**
     * Raw body from the last country fetch, written on the background thread and read in
     * onPostExecute, which AsyncTask runs only after doInBackground returns.
     */
    String countriesJson="";

    boolean ready=true;
    boolean loading=false;
    int maxItems=2;
    /**
     * Filled by loadPreferences from the "CountrySelection" preferences; any missing key leaves
     * the literal string "null" in its field.
     */
    String storeName,companyId,countryIsoCode,cartUrl,countryFlagUrl,currency,storeKey,languageCode,languageName,languageFlag;

    /**
     * Rebuilt on each parseAddresses call and holding only entries whose profile_id equals
     * profileId; entry 0 is the one copied into the form.
     */
    ArrayList<MerchantListing> profiles=new ArrayList<>();
    /**
     * One SelectableOption per server country, carrying its code, label, selected flag and its
     * states as CommentData options; the lookups below treat the last selected entry as the
     * current country.
     */
    ArrayList<SelectableOption> countries=new ArrayList<>();

    /**
     * True when the current country has no state list and the state is typed by hand; false when
     * it comes from the state picker.
     */
    boolean stateIsText=false;
    /**
     * Decides in refreshCountryField whether the country field is enabled with its arrow shown, or
     * locked to the country already marked selected.
     */
    boolean countryEnabled=true;

    /**
     * Taken from the intent's "profile_id" extra; empty means a new address, and ProfileSaveTask
     * adds it to the request only when it is non-empty.
     */
    String profileId="";

    /**
     * Fetches the country list, with states and any profiles, through a GET carrying the store key
     * and language code, keeps the body in countriesJson and parses it on the UI thread; the
     * String result is never used, so data and errors travel through fields.
     */
    public class CountryListFetchTask extends AsyncTask<String, String, String> {
        protected ProgressDialog progressDialog;

        /**
         * failed and errorMessage are set in doInBackground and read in onPostExecute; a task
         * instance must not be executed twice, because these flags are never reset.
         */
        boolean failed=false;
        String errorMessage="";

        /**
         * Compared with "login" in onPostExecute; with its default empty value the normal parsing
         * path runs.
         */
        String nextAction="";

        @Override
        protected String doInBackground(String... args) {

            // The stored "agent" value serves as the credential for logged-in users; loginStatus
            // is set in onCreate, so the task must start after onCreate.
            SharedPreferences userPref = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String userauth = userPref.getString("agent","null");
            String auth= getResources().getString(R.string.protocol_auth_default);
            if(!loginStatus.equals("1")){
                userauth=auth;
            }

            HttpURLConnection  conn = null;

            // Built from cartUrl, storeKey and languageCode as loadPreferences left them; none of
            // them is URL-encoded here.
            String finalUrl=cartUrl+"/api.php?_d=CheckoutExtend&ajax_custom=1"+"&skey="+storeKey+"&sl="+languageCode;
            try {
                URL url = new URL(finalUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Basic auth with the credential as user name and an empty password, so "abc"
                // becomes Base64 of "abc:"; NO_WRAP keeps a trailing newline out of the header
                // value.
                byte[] messageAuth = (userauth+":").getBytes();
                String base64 = android.util.Base64.encodeToString(messageAuth, android.util.Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(base64));

                // getResponseCode sends the request and blocks until the status arrives; any
                // status other than 200 is reported as "Bad Request" and the body is ignored.
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + finalUrl);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    // readLine drops line breaks, so a multi-line body is joined without them,
                    // which still parses as JSON.
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();


                    System.out.println(response.toString());
                    String result=response.toString();
                    countriesJson=result;

                }else{
                    failed=true;
                    errorMessage="Bad Request";
                }
            } catch(IOException e){
                Log.e("error", "cannot fetch data 1" + e);
                failed=true;
                errorMessage = e.getMessage();

            }

            // The return value is unused; onPostExecute works from the task's fields.
            return null;
        }

        @Override
        protected  void onPreExecute(){
            // createProgressDialog already shows the dialog; onPostExecute dismisses it on both
            // the error and the success path.
            this.progressDialog = createProgressDialog(context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(final String result){
            super.onPostExecute(result);
            this.progressDialog.dismiss();

            // On failure the alert shows errorMessage, and countries and the form keep their
            // earlier contents.
            if(failed) {
                showAlert(errorMessage);
            }else {

                if(nextAction.equals("login")){
                    autoLogin();
                }else{
                    // Passing false parses without chaining a profile fetch or finishing the
                    // activity.
                    parseAddresses(countriesJson,false);
                }




            }

        }

    }



    /**
     * Posts mode=customer_info for one profile id and only prints the reply; on a 200 status the
     * activity is finished, so this task is the last step of the save flow started from
     * parseAddresses.
     */
    public class ProfileFetchTask extends AsyncTask<String, String, String> {
        protected ProgressDialog progressDialog;

        boolean failed=false;
        String errorMessage="";

        String nextAction="";

        /**
         * The profile id to post, given by parseAddresses: either the current profileId or the id
         * the save reply returned.
         */
        String targetProfileId;

        public ProfileFetchTask(String profile_id) {
            this.targetProfileId = profile_id;
        }

        @Override
        protected String doInBackground(String... args) {

            SharedPreferences userPref = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String userauth = userPref.getString("agent","null");
            String auth= getResources().getString(R.string.protocol_auth_default);
            if(!loginStatus.equals("1")){
                userauth=auth;
            }

            HttpURLConnection  conn = null;

            // Form-encoded body with a leading "&"; targetProfileId is inserted without URL
            // encoding.
            String urlParameters  = "&profile_id="+targetProfileId+"&mode=customer_info";

            // Content-Length is the UTF-8 byte count of the body, sent before the body is written.
            byte[] postData       = urlParameters.getBytes(StandardCharsets.UTF_8);
            int    postDataLength = postData.length;
            String finalUrl=cartUrl+"/api.php?_d=CheckoutExtend&ajax_custom=1"+"&skey="+storeKey;
            try {
                URL url = new URL(finalUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                byte[] messageAuth = (userauth+":").getBytes();
                String base64 = android.util.Base64.encodeToString(messageAuth, android.util.Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(base64));

                // Output must be enabled before getOutputStream, and the body written and closed
                // before getResponseCode, which sends the request.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + finalUrl);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();


                    System.out.println(response.toString());

                }else{
                    failed=true;
                    errorMessage="Bad Request";
                }
            } catch(IOException e){
                Log.e("error", "cannot fetch data 1" + e);
                failed=true;
                errorMessage = e.getMessage();

            }

            return null;
        }

        @Override
        protected  void onPreExecute(){
            this.progressDialog = createProgressDialog(context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(final String result){
            super.onPostExecute(result);
            this.progressDialog.dismiss();

            // A failed fetch leaves the activity open with an alert, even though the save before
            // it succeeded.
            if(failed) {
                showAlert(errorMessage);
            }else {

                if(nextAction.equals("login")){
                    autoLogin();
                }else{
                    // Success closes the form and returns to the calling screen.
                    finish();
                }
            }

        }

    }


    /**
     * Posts the form values as mode=update_profile, requires the reply to parse as a JSON object,
     * and on success feeds that reply to parseAddresses with goToProfile true so the profile fetch
     * follows.
     */
    public class ProfileSaveTask extends AsyncTask<String, String, String> {
        protected ProgressDialog progressDialog;

        boolean failed=false;
        String errorMessage="";

        String nextAction="";


        String profile_name="";
        String s_firstname="";
        String s_lastname="";
        String             s_city="";
        String              s_state="";
        String                 s_zipcode="";
        String                 s_country="";
        String                 s_address="";
        String s_phone="";

        /**
         * The 200 reply kept for onPostExecute, which passes it to parseAddresses.
         */
        String responseBody="";

        /**
         * Takes raw, unencoded user input; encoding happens later in doInBackground.
         */
        public ProfileSaveTask(String profile_name, String s_firstname, String s_lastname, String s_city, String s_state, String s_zipcode, String s_country, String s_address, String s_phone) {
            this.profile_name = profile_name;
            this.s_firstname = s_firstname;
            this.s_lastname = s_lastname;
            this.s_city = s_city;
            this.s_state = s_state;
            this.s_zipcode = s_zipcode;
            this.s_country = s_country;
            this.s_address = s_address;
            this.s_phone = s_phone;
        }

        @Override
        protected String doInBackground(String... args) {

            SharedPreferences userPref = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String userauth = userPref.getString("agent","null");
            String auth= getResources().getString(R.string.protocol_auth_default);
            if(!loginStatus.equals("1")){
                userauth=auth;
            }

            HttpURLConnection  conn = null;

            try {
                // Each value is URL-encoded so user input can't break the form body; for example
                // "Apt 5 & 6" becomes "Apt+5+%26+6" instead of starting a new field at "&".
                profile_name = URLEncoder.encode(profile_name, "UTF-8");
                s_firstname = URLEncoder.encode(s_firstname, "UTF-8");
                s_lastname = URLEncoder.encode(s_lastname, "UTF-8");
                s_address = URLEncoder.encode(s_address, "UTF-8");
                s_city = URLEncoder.encode(s_city, "UTF-8");
                s_state = URLEncoder.encode(s_state, "UTF-8");
                s_zipcode = URLEncoder.encode(s_zipcode, "UTF-8");
                s_country = URLEncoder.encode(s_country, "UTF-8");
                s_phone = URLEncoder.encode(s_phone, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Field names use the user_data[...] bracket form the endpoint reads; the state and
            // country sent are whatever values the caller passed into the constructor.
            String urlParameters  = "&mode=update_profile&user_data[profile_name]="+profile_name+"&user_data[s_address]="+s_address+"&user_data[s_city]="+s_city+"&user_data[s_state]="+s_state+"&user_data[s_country]="+s_country+"&user_data[s_zipcode]="+s_zipcode+"&user_data[s_firstname]="+s_firstname+"&user_data[s_lastname]="+s_lastname+"&user_data[s_phone]="+s_phone;

            // The id is added only when editing, so a request for a new address carries no
            // profile_id.
            if(!profileId.equals("")) {
                urlParameters+="&user_data[profile_id]="+profileId;
            }
            byte[] postData       = urlParameters.getBytes(StandardCharsets.UTF_8);
            int    postDataLength = postData.length;
            String finalUrl=cartUrl+"/api.php?_d=CheckoutExtend&ajax_custom=1"+"&skey="+storeKey;
            try {
                URL url = new URL(finalUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                byte[] messageAuth = (userauth+":").getBytes();
                String base64 = android.util.Base64.encodeToString(messageAuth, android.util.Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(base64));

                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + finalUrl);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();


                    System.out.println(response.toString());
                    String result=response.toString();
                    responseBody=result;


                    try {
                        // only checks that the response is valid JSON
                        new JSONObject(responseBody);



                    } catch (JSONException e) {
                        // The alert gets both the parser's message and the raw reply, so the user
                        // sees what the server actually returned.
                        Log.e("error", "cannot fetch data 0" + e);

                        failed=true;
                        errorMessage=e.getMessage()+" \n "+response.toString();

                    }
                }else{
                    failed=true;
                    errorMessage="Bad Request";
                }
            } catch(IOException e){
                Log.e("error", "cannot fetch data 1" + e);

                failed=true;
                errorMessage = e.getMessage();

            }

            return null;
        }

        @Override
        protected  void onPreExecute(){
            this.progressDialog = createProgressDialog(context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(final String result){
            super.onPostExecute(result);
            this.progressDialog.dismiss();

            if(failed) {
                showAlert(errorMessage);
            }else {


                if(nextAction.equals("login")){
                    autoLogin();
                }else{
                    System.out.println(" fgskghskg UPDATEDDDD ");
                    // true makes parseAddresses take the profile id from the reply and start
                    // ProfileFetchTask, which then finishes the activity.
                    parseAddresses(responseBody,true);

                }
            }

        }

    }




    /**
     * Runs LoginHelper.check only when the stored "agent" value is neither empty nor the literal
     * "null" that getString returns for a missing key.
     */
    private void autoLogin() {
        SharedPreferences userPref0 = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        String userid = userPref0.getString("agent","null");
        if(userid.equals("") || userid.equals("null")){

        }else{
            new LoginHelper().check(context);
        }
    }

    /**
     * Plain alert with a blank title and one OK button whose listener does nothing beyond the
     * dialog's own dismissal; it needs the activity context, so it is called from UI-thread code.
     */
    public void showAlert(String msg){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(" ");
        builder1.setMessage(msg);
        builder1.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder1.show();
    }


    /**
     * Shows the dialog before configuring it, because the custom content view and transparent
     * window background are set on the showing window; a BadTokenException from a window that is
     * gone is ignored and the configured dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window may no longer be valid; the dialog is configured anyway
        }
        // Not cancelable, so Back can't dismiss it while a request runs; onPostExecute is the one
        // place that dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    TextView backButtonText;
    ImageView backButtonImage;
    LinearLayout backButtonLayout;
    /**
     * Parses a body with an optional "user_profiles" array and a required "countries" array,
     * rebuilds profiles and countries, fills the form from a matching profile and, when
     * goToProfile is true, chains the profile fetch; any JSON error turns into an alert instead.
     */
    public void parseAddresses(String uData, boolean goToProfile){




        boolean showAlert=false;
        String message="";
        // Set only when goToProfile is true, from the profile_id of each returned profile; the
        // last one wins.
        String profile_id="";
        try
        {


            // Declared outside the loop, so after it they hold the last profile's values;
            // s_country in particular then decides which country starts out selected below.
            String profile_title="";
            String s_address="";
            String s_city="";
            String s_state="";
            String s_state_descr="";
            String s_country="";
            String s_country_descr="";
            String s_zipcode="";
            String s_phone="";
            String s_firstname="";
            String s_lastname="";
            String all_required_fields_filled="";

            // A body that isn't a JSON object throws here, before profiles or countries are
            // cleared, so a bad reply leaves the earlier lists intact.
            JSONObject object = new JSONObject(uData);
            profiles.clear();

            if(object.has("user_profiles")){
                JSONArray profilesData = object.getJSONArray("user_profiles");

                System.out.println(" KKKKdeEW "+profilesData+" --- ");

                for(int i = 0; i < profilesData.length(); i++){
                    JSONObject profileJson = profilesData.getJSONObject(i);

                    // getString throws when a key is missing, and one incomplete profile aborts
                    // the whole parse into the alert path.
                    String leadProfileId = profileJson.getString("profile_id");

                    // With ids [3, 7] in the reply, profile_id ends as "7".
                    if(goToProfile){
                        profile_id=leadProfileId;
                    }

                    profile_title = profileJson.getString("profile_name");

                    s_address = profileJson.getString("s_address");
                    s_city = profileJson.getString("s_city");
                    s_state = profileJson.getString("s_state");
                    // The state description is optional and falls back to the state code, so a
                    // profile without it shows the code in the field.
                    if(profileJson.has("s_state_descr")){
                        s_state_descr = profileJson.getString("s_state_descr");
                    }else{
                        s_state_descr = s_state;
                    }

                    s_country_descr = profileJson.getString("s_country_descr");
                    s_country = profileJson.getString("s_country");
                    s_zipcode = profileJson.getString("s_zipcode");
                    s_phone = profileJson.getString("s_phone");
                    s_firstname = profileJson.getString("s_firstname");

                    s_lastname = profileJson.getString("s_lastname");



                    all_required_fields_filled = profileJson.getString("all_required_fields_filled");

                    boolean AllValueRequiredFilled=true;
                    // Only the exact string "false" clears the flag; "true" or any other value
                    // leaves it true.
                    if(all_required_fields_filled.equals("false")){
                        AllValueRequiredFilled=false;
                    }


                    // Only the profile being edited is kept; for a new address profileId is empty,
                    // so no profile is copied into the form.
                    if(leadProfileId.equals(profileId)) {
                        // The setter names don't describe the values they store; the form-filling
                        // code below reads each one back through the matching getter (getId for
                        // the name, getPrice for the address, getRating for the city), so changing
                        // either side means changing both.
                        MerchantListing curItem = new MerchantListing();
                        curItem.setTitle(leadProfileId);
                        curItem.setId(profile_title);
                        curItem.setPrice(s_address);
                        curItem.setRating(s_city);
                        curItem.setDescription(s_state_descr);
                        curItem.setThumbnail(s_state);
                        curItem.setType(s_country_descr);
                        curItem.setName(s_country);
                        curItem.setDistance(s_zipcode);
                        curItem.setFavourite(AllValueRequiredFilled);
                        curItem.setLocation(s_phone);

                        curItem.setAddress(s_firstname);
                        curItem.setCode(s_lastname);

                        profiles.add(curItem);


                    }
                }

            }


            // Rebuilt on each parse, so every earlier selection flag is dropped and picked again
            // by the rule below.
            countries.clear();

            // Required: a reply without "countries" throws and ends in the alert, even after
            // profiles was refilled.
            JSONArray countryArray = object.getJSONArray("countries");
            for(int i = 0; i < countryArray.length(); i++){

                JSONObject countryJson = countryArray.getJSONObject(i);

                ArrayList<CommentData> statesAll=new ArrayList<>();

                String code = countryJson.getString("code");
                String name = countryJson.getString("name");

                // Each country needs a "states" array; an empty array makes its state a free-text
                // field later.
                JSONArray stateArray = countryJson.getJSONArray("states");
                for(int i2 = 0; i2 < stateArray.length(); i2++){

                    JSONObject stateJson = stateArray.getJSONObject(i2);

                    String stateCountryCode = stateJson.getString("country_code");
                    String stateCode = stateJson.getString("code");
                    String stateName = stateJson.getString("state");

                    // Stores the state's country code as id, its code as name and its display name
                    // as description; getStateName and the state lookups match on name and show
                    // description.
                    CommentData curItem = new CommentData();
                    curItem.setId(stateCountryCode);
                    curItem.setName(stateCode);
                    curItem.setDescription(stateName);
                    curItem.setSelected(false);

                    statesAll.add(curItem);

                }

                boolean current=false;

                // With no profiles, or a last profile without a country, s_country is "" and the
                // store's countryIsoCode decides; otherwise the profile's country does; for
                // example countryIsoCode "MY" selects a country whose code is "my" or "MY".
                if(s_country.equals("")) {
                    if (code.equalsIgnoreCase(countryIsoCode)) {
                        current = true;
                    }
                }else{
                    if (code.equalsIgnoreCase(s_country)) {
                        current = true;
                    }
                }

                SelectableOption cItem = new SelectableOption();
                cItem.setCode(code);
                cItem.setLabel(name);
                cItem.setSelected(current);
                cItem.setOptions(statesAll);

                countries.add(cItem);

            }


        }
        catch (JSONException ex)
        {
            // Any missing key or wrong type in either array lands here, and the form is not
            // filled.
            Log.e("error","cannot fetch data 0" + ex);
            showAlert=true;
            message=ex.getMessage()+" \n "+uData;


        }

        if(showAlert) {
            showAlert(message);
        }else{


            // Fills the form only when the edited profile was found; entry 0 is used.
            if(profiles.size()>0) {

                MerchantListing profile = profiles.get(0);


                profileNameField.setText(profile.getId());
                firstNameField.setText(profile.getAddress());
                lastNameField.setText(profile.getLastName());
                cityField.setText(profile.getRating());


                postalCodeField.setText(profile.getDistance());
                addressField.setText(profile.getPrice());
                phoneField.setText(profile.getLocation());
                countryField.setText(profile.getType());



                // Compares each country code with profile.getCode() exactly, with case mattering,
                // unlike the case-insensitive selection rule above.
                for(int i=0; i< countries.size(); i++){

                    SelectableOption cItem=countries.get(i);

                    if(cItem.getCode().equals(profile.getCode())){
                        // The matched country becomes the current choice and its flag is set,
                        // adding to any flag set by the earlier rule.
                        selectedCountryCode=cItem.getCode();
                        selectedCountryName=cItem.getLabel();

                        cItem.setSelected(true);
                        countryField.setText(selectedCountryName);

                        // Country with states: refreshStateField runs before the state search,
                        // then the state whose code equals the profile's stored state code
                        // supplies the name shown.
                        if(cItem.getOptions().size()>0) {
                            refreshStateField();
                            stateNextImage.setVisibility(View.VISIBLE);

                            for(int j=0;j<cItem.getOptions().size();j++){
                                CommentData stItem=cItem.getOptions().get(j);
                                if(stItem.getName().equals(profile.getThumbnail())){
                                    selectedStateCode=stItem.getName();
                                    selectedStateName=stItem.getDescription();
                                    stateField.setText(selectedStateName);
                                    stItem.setSelected(true);
                                }
                            }
                            stateIsText=false;
                        }else{
                            // Country without states: the stored code and description are kept as
                            // typed text and the field is made focusable so it can be edited
                            // directly.
                            selectedStateCode=profile.getThumbnail();
                            selectedStateName=profile.getDescription();

                            stateField.setFocusable(true);
                            stateNextImage.setVisibility(View.GONE);
                            stateIsText=true;

                            stateField.setText(profile.getDescription());

                        }

                    }
                }




            }else{
                // No profile to copy: the country field shows the country picked by the selection
                // rule, or the set-country prompt when none matched.
                refreshCountryField();

            }

            // After a save, a new address is fetched by the id in the reply, or the activity
            // finishes when the reply named none; an edited address is fetched by its own
            // profileId.
            if(goToProfile){
                if (profileId.equals("")) {
                    if (!profile_id.equals("")) {
                        new ProfileFetchTask(profile_id).execute();
                    } else {
                        finish();
                    }
                }else{
                    new ProfileFetchTask(profileId).execute();

                }

            }
        }

    }

    /**
     * True when any selected country has at least one state; with no selection it returns false.
     */
    public boolean hasCountryWithStates(){
        boolean hasStates=false;

        for(int i=0; i< countries.size(); i++){

            SelectableOption cItem=countries.get(i);

            if(cItem.isSelected()){
                if(cItem.getOptions().size()>0) {
                    hasStates=true;
                }
            }
        }
        return hasStates;
    }

    /**
     * Rewrites the state text from the current codes and adjusts the state arrow; when no country
     * is selected the arrow's visibility is left unchanged.
     */
    public void refreshStateField(){

            // getStateName returns "" when the code isn't found under the selected country, so a
            // state left over from another country clears the field.
            if(!selectedStateCode.equals("")){
                stateField.setText(getStateName(selectedCountryCode,selectedStateCode));
            }

            boolean hasSelected=false;
            for(int i=0; i< countries.size(); i++){

                SelectableOption cItem=countries.get(i);

                if(cItem.isSelected()){
                    hasSelected=true;
                }
            }

            if(hasSelected){
                if(hasCountryWithStates()) {
                    stateNextImage.setVisibility(View.VISIBLE);
                }else{
                    stateNextImage.setVisibility(View.GONE);
                }
            }

    }

    /**
     * Sets whether the country can be changed, then recomputes selectedCountryCode and
     * selectedCountryName from the selected flags, shows the result or the prompt, and finally
     * refreshes the state field to match.
     */
    public void refreshCountryField(){

        if(countryEnabled){
            countryNextImage.setVisibility(View.VISIBLE);
            countryField.setEnabled(true);
            countryField.setText(resources.getString(R.string.set_country));
        }else{
            countryField.setEnabled(false);
            countryNextImage.setVisibility(View.GONE);

            for(int i=0; i< countries.size(); i++){

                SelectableOption cItem=countries.get(i);


                if(cItem.isSelected()){
                    selectedCountryCode=cItem.getCode();
                    selectedCountryName=cItem.getLabel();

                    countryField.setText(cItem.getLabel());
                }
            }
        }


        // Cleared so a stale name can't survive when nothing is selected; selectedCountryCode is
        // not cleared and keeps its last value in that case.
        selectedCountryName="";

        boolean hasSelected=false;
        // If several countries are flagged, the last one in list order becomes the choice.
        for(int i=0; i< countries.size(); i++){

            SelectableOption cItem=countries.get(i);

            if(cItem.isSelected()){
                hasSelected=true;
                selectedCountryCode=cItem.getCode();
                selectedCountryName=cItem.getLabel();

                countryField.setText(cItem.getLabel());
            }

        }

        if(!hasSelected){
            countryField.setText(resources.getString(R.string.set_country));
        }else{
            countryField.setText(selectedCountryName);
        }

        // Must follow the country update, because the state name and arrow depend on the selected
        // country.
        refreshStateField();

    }

    /**
     * Returns the country's label when state_id is empty, otherwise the description of the state
     * with that code under that country, and "" when either isn't found; with duplicate codes the
     * last match wins.
     */
    public String getStateName(String country_id, String state_id){
        String stateName="";


        for(int i=0; i< countries.size(); i++){

            SelectableOption cItem=countries.get(i);

            if(cItem.getCode().equals(country_id)){
                if(state_id.isEmpty()){
                    stateName=cItem.getLabel();
                }else{
                    for(int i2=0;i2<cItem.getOptions().size();i2++){
                        CommentData cItem2=cItem.getOptions().get(i2);
                        System.out.println("fgkjghkg fskfgskf >>>> "+cItem2.getName()+" "+state_id);
                        if(cItem2.getName().equals(state_id)){
                            stateName=cItem2.getDescription();
                        }
                    }

                }
            }
        }




        return stateName;
    }


    /**
     * Opens the state picker when the selected country has states, otherwise turns the field into
     * text entry and shows the keyboard; with no country selected it only shows a toast.
     */
    public void onStateFieldClicked(){
        boolean current=false;
        int currPos=0;
        for(int i=0; i< countries.size(); i++){

            SelectableOption cItem=countries.get(i);


            if(cItem.isSelected()){
                current=true;
                currPos=i;
            }
        }

        // The keyboard is hidden first so the picker path never raises it; only the free-text path
        // switches it back to visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(current) {
            SelectableOption coItem=countries.get(currPos);

            if(coItem.getOptions().size()>0) {

                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                showStatePicker(coItem);
                stateIsText = false;
            }else{
                // Enabling and focusing the field lets the user type a state for a country that
                // has no list.
                stateField.setEnabled(true);
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                stateField.requestFocus();
                stateIsText = true;
            }
        }else{
            // The toast joins two localized strings, the "please" text and the set-country text,
            // with a space.
            Toast.makeText(getApplicationContext(), resources.getString(R.string.please)+" "+ resources.getString(R.string.set_country),
                    Toast.LENGTH_LONG).show();
        }
    }


    int transparency;
    /**
     * Read from "AppColorTheme" with the literal "null" as default; Color.parseColor rejects that
     * default, so these colors must be stored before this screen opens.
     */
    String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;

    private DrawerLayout drawerLayout;
    private RecyclerView drawerList;
    private RecyclerView additionalDrawerList;
    ArrayList<KeyValue> navItems = new ArrayList<>();

    String loginStatus,agent;
    LoginPage loginPage;
    /**
     * Order matters here: profileId and loginStatus are read first because the tasks depend on
     * them, theme colors before the toolbar uses them, and loadPreferences before any text is read
     * through resources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_address_add);

        context=this;

        // getExtras() is used without a null check, so the starting intent must carry extras; a
        // missing "profile_id" key yields "", meaning a new address.
        profileId=getIntent().getExtras().getString("profile_id","");

        loginPage=new LoginPage();
        // loginStatus picks the credential in all three tasks and decides in onResume whether
        // autoLogin runs.
        loginStatus=loginPage.getLoginValue(context,"status");

        Log.d("status", loginStatus);

        SharedPreferences userPref0 = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        agent = userPref0.getString("agent","null");

        /**
         *  Theme Colors
         */
        SharedPreferences themeColorSP=getSharedPreferences("AppColorTheme",Context.MODE_PRIVATE);

        primaryColor=themeColorSP.getString("primary","null");
        secondaryColor=themeColorSP.getString("secondary","null");
        tertiaryColor=themeColorSP.getString("tertiary","null");
        quaternaryColor=themeColorSP.getString("quaternary","null");
        quinaryColor=themeColorSP.getString("quinary","null");
        buttonColor=themeColorSP.getString("button","null");
        titleColor=themeColorSP.getString("title","null");
        dashboardColor=themeColorSP.getString("dashboard","null");
        navTopColor=themeColorSP.getString("nav_top","null");
        logoColor=themeColorSP.getString("logo","null");
        iconColor=themeColorSP.getString("icon","null");
        toolbarColor=themeColorSP.getString("toolbar","null");
        transparency=themeColorSP.getInt("transparent",0);


        loadPreferences();

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The toolbar uses the nav_top theme color, which parseColor needs as a valid color
        // string.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then its indicator is disabled; the drawer is opened from the
        // right through the menu item instead.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerList=findViewById(R.id.rv_drawer);
        additionalDrawerList=findViewById(R.id.rv_additional_drawer);

        String language2 = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE).getString("language","en");
        language=language2;
        String current = LocaleHelper.getLanguage(context);

        if(current.equalsIgnoreCase(language2)){

        }
        // Builds a context whose locale is the stored language, so resources yields that
        // language's strings.
        localizedContext= LocaleHelper.updateLocale(context,language2);
        resources= localizedContext.getResources();

        backButtonLayout=findViewById(R.id.btnBack);
        backButtonImage=findViewById(R.id.imgBtnBack);
        backButtonText=findViewById(R.id.txtBtnBack);

        backButtonText.setText(resources.getString(R.string.back));

        backButtonLayout.setOnClickListener(new AddressAddCloseListener(this));

        // Panning keeps the focused field visible above the keyboard without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        profileNameTitle=findViewById(R.id.txtProfileNameTitle);
        profileNameField=findViewById(R.id.etProfileName);

        firstNameTitle=findViewById(R.id.txtFirstNameTitle);
        firstNameField=findViewById(R.id.etFirstName);

        lastNameTitle=findViewById(R.id.txtLastNameTitle);
        lastNameField=findViewById(R.id.etLastName);

        phoneTitle=findViewById(R.id.txtPhoneTitle);
        phoneField=findViewById(R.id.etPhone);

        cityTitle=findViewById(R.id.txtCityTitle);
        cityField=findViewById(R.id.etCity);

        stateLayout=findViewById(R.id.state_layout);
        stateTitle=findViewById(R.id.txtStateTitle);
        stateField=findViewById(R.id.txtState);
        stateNextImage=findViewById(R.id.img_nextState);

        postalCodeTitle=findViewById(R.id.txtPostalCodeTitle);
        postalCodeField=findViewById(R.id.etPostalCode);

        countryLayout=findViewById(R.id.country_layout);
        countryTitle=findViewById(R.id.txtCountryTitle);
        countryField=findViewById(R.id.txtCountry);
        countryNextImage=findViewById(R.id.img_nextCountry);

        addressTitle=findViewById(R.id.txtAddressTitle);
        addressField=findViewById(R.id.etAddress);

        confirmButton=findViewById(R.id.btnConfirm);

        // Each click, focus and save listener is built with this activity as its argument.
        countryLayout.setOnClickListener(new AddressAddClickListener(this));
        countryField.setOnClickListener(new AddressAddClickListener2(this));

        stateLayout.setOnClickListener(new CartAddressAddListener(this));
        stateField.setOnClickListener(new AddAddressClickListener(this));
        stateField.setOnFocusChangeListener(new AddressFocusListener(this));
        confirmButton.setOnClickListener(new AddressSaveClickListener(this));


    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_main, menu );
        return true;
    }


    /**
     * The menuRight item toggles the drawer on the right edge and consumes the event; other items
     * go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        if ( id == R.id.menuRight ) {

            if ( drawerLayout.isDrawerOpen( Gravity.RIGHT ) ) {

                drawerLayout.closeDrawer( Gravity.RIGHT );
            } else {

                drawerLayout.openDrawer( Gravity.RIGHT );
            }

            return true;
        }

        return super.onOptionsItemSelected( item );
    }



    @Override
    public void onPause(){
        super.onPause();
    }


    /**
     * Rebuilds the drawer, re-checks login for logged-in users and calls populateForm, so each
     * return to this screen refetches countries and reapplies the profile.
     */
    @Override
    public void onResume(){
        super.onResume();
        DrawerMenuController drawerSetup = new DrawerMenuController();
        drawerSetup.init(context,drawerList,additionalDrawerList,loginStatus,drawerLayout);

        if(loginStatus.equals("1")){
            autoLogin();
        }

        populateForm();
    }


    /**
     * A null intent is replaced with one that targets this activity and carries the current
     * profileId as "profile_id_edit"; a non-null intent is passed on unchanged.
     */
    public void startActivityForResult(Intent intent, int requestCode){
        if(intent==null){
            intent = new Intent(context,EC_Cart_Address_Add.class);
            intent.putExtra("profile_id_edit",profileId);
        }

        super.startActivityForResult(intent, requestCode);
    }



    /**
     * Reloads preferences so a language change since onCreate takes effect, resets titles, hints
     * and button styling, hides both arrows, and starts the country fetch last, since parsing its
     * reply is what shows the arrows and country text again.
     */
    public void populateForm() {
        loadPreferences();

        backButtonText.setText(resources.getString(R.string.back));

        profileNameTitle.setText(resources.getString(R.string.address_name));
        firstNameTitle.setText(resources.getString(R.string.first_name));
        lastNameTitle.setText(resources.getString(R.string.last_name));
        phoneTitle.setText(resources.getString(R.string.phone_no));
        cityTitle.setText(resources.getString(R.string.city));
        stateTitle.setText(resources.getString(R.string.state));
        postalCodeTitle.setText(resources.getString(R.string.postal_code));
        countryTitle.setText(resources.getString(R.string.country));
        addressTitle.setText(resources.getString(R.string.detailed_address));

        // These are hints only, so text already typed or filled from a profile stays; the country
        // field gets its prompt as real text and is rewritten once parsing finishes.
        profileNameField.setHint("Home");
        firstNameField.setHint("John");
        lastNameField.setHint("Doe");
        phoneField.setHint("60111111111");
        cityField.setHint("Mont Kiara");
        stateField.setHint("Kuala Lumpur");
        postalCodeField.setHint("50480");
        countryField.setText(resources.getString(R.string.set_country));



        addressField.setHint(resources.getString(R.string.set_detailed_address));

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        // Eight values give an x and a y radius for each of the four corners, so every corner is
        // rounded by 10 pixels.
        gd2.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10,10 });
        gd2.setColor(Color.parseColor(secondaryColor));
        confirmButton.setBackgroundDrawable(gd2);
        confirmButton.setTextColor(Color.parseColor(buttonColor));

        // Hidden until parseAddresses or the refresh methods decide whether a picker applies.
        stateNextImage.setVisibility(View.GONE);
        countryNextImage.setVisibility(View.GONE);

        profileNameTitle.setTextColor(Color.parseColor(primaryColor));

        confirmButton.setText(resources.getString(R.string.confirm));

        new CountryListFetchTask().execute();

    }


    /**
     * Reads the store settings from "CountrySelection", with missing keys giving the literal
     * "null", then rebuilds localizedContext and resources for the stored language.
     */
    public void loadPreferences(){
        SharedPreferences rs = getSharedPreferences("CountrySelection",Context.MODE_PRIVATE);
        companyId=rs.getString("company_id","null");
        storeName=rs.getString("name","null");
        countryIsoCode=rs.getString("country_iso_code","null");
        cartUrl=rs.getString("cs_cart_url","null");
        countryFlagUrl=rs.getString("country_flag_url","null");
        currency=rs.getString("currency","null");
        storeKey=rs.getString("skey","null");
        languageCode=rs.getString("language_code","null");
        languageName=rs.getString("language_name","null");
        languageFlag=rs.getString("language_flag","null");

        String language2 = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE).getString("language","en");
        String current = LocaleHelper.getLanguage(context);

        if(current.equals(language2)){

        }

        language=language2;
        localizedContext= LocaleHelper.updateLocale(context,language2);
        resources= localizedContext.getResources();

    }

    /**
     * The current choice: codes and display names written by parseAddresses, refreshCountryField
     * and CountryAdapter binding, and read by getStateName and refreshStateField.
     */
    String selectedStateCode="";
    String selectedStateName="";

    String selectedCountryCode="";
    String selectedCountryName="";

    /**
     * Lists one country's states in the picker dialog with single selection tracked by
     * selectedIndex; binding rewrites each bound CommentData's selected flag, so the choice
     * persists in the country's own state list.
     */
    public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> {

        ArrayList<CommentData> states;

        Context context;
        Dialog dialog;
        /**
         * Stays -1 until a bound row whose item is already flagged sets it; after that only that
         * position is shown as selected.
         */
        int selectedIndex=-1;

        public class StateViewHolder extends RecyclerView.ViewHolder
        {
            RelativeLayout itemLayout;
            ImageView tickImage;
            TextView nameText;
            /**
             * Starts true but is overwritten on every bind.
             */
            boolean selected=true;


            public StateViewHolder(View view) {
                super(view);
                itemLayout=view.findViewById(R.id.item_layout);
                tickImage=view.findViewById(R.id.img_tick);
                nameText=view.findViewById(R.id.txtCountryName);
                // The tick is tinted with tertiaryColor when each holder is created.
                ImageViewCompat.setImageTintList(tickImage, ColorStateList.valueOf( Color.parseColor(tertiaryColor)));

            }

        }

        public StateAdapter(Context context, ArrayList<CommentData> items, Dialog dialog) {
            this.context = context;
            this.states = items;
            this.dialog=dialog;
        }

        @Override
        public void onBindViewHolder(final EC_Cart_Address_Add.StateAdapter.StateViewHolder viewHolder, final int position) {

            final CommentData curItem=states.get(position);


            viewHolder.nameText.setText(curItem.getDescription());


            // The first already-flagged item to be bound fixes the index; for example with item 3
            // flagged, binding rows 0 to 2 first clears their flags and row 3 becomes the
            // selection.
            if(selectedIndex==-1){
                if(curItem.isSelected()) {
                    selectedIndex = position;
                }
            }


            // Every bound item's flag is forced to match the index, which clears stale flags, but
            // only for rows that have been bound.
            if(selectedIndex==position) {
                curItem.setSelected(true);
                viewHolder.selected=true;
            }else if(selectedIndex!=position) {
                curItem.setSelected(false);
                viewHolder.selected=false;
            }


            // Only the selected row shows the filled tick; other rows load the circle image but
            // keep it hidden.
            if(curItem.isSelected()){
                viewHolder.tickImage.setImageResource(R.drawable.ic_tick_filled);
                viewHolder.tickImage.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tickImage.setImageResource(R.drawable.ic_circle_line);
                viewHolder.tickImage.setVisibility(View.GONE);
            }

            viewHolder.selected = curItem.isSelected();

            // The click listener gets this adapter, the holder, the position and the item.
            viewHolder.itemLayout.setOnClickListener(new AddressItemClickListener(this, viewHolder, position, curItem));


        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Using the position as view type gives each row its own type, so RecyclerView never
         * recycles one row's holder for another position.
         */
        public int getItemViewType(int position) {
            return position;
        }




        public int getItemCount() {
            return states.size();
        }

        @Override
        public EC_Cart_Address_Add.StateAdapter.StateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_address_country, viewGroup, false);
            return new EC_Cart_Address_Add.StateAdapter.StateViewHolder(view);
        }



    }

    /**
     * Same single-selection rules as StateAdapter, applied to the shared countries list; binding
     * the selected row also writes selectedCountryCode.
     */
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

        ArrayList<SelectableOption> countryItems;

        Context context;
        Dialog dialog;
        int selectedIndex=-1;

        public class CountryViewHolder extends RecyclerView.ViewHolder
        {
            RelativeLayout itemLayout;
            ImageView tickImage;
            TextView nameText;
            boolean selected=true;


            public CountryViewHolder(View view) {
                super(view);
                itemLayout=view.findViewById(R.id.item_layout);
                tickImage=view.findViewById(R.id.img_tick);
                nameText=view.findViewById(R.id.txtCountryName);
                ImageViewCompat.setImageTintList(tickImage, ColorStateList.valueOf( Color.parseColor(tertiaryColor)));

            }

        }

        public CountryAdapter(Context context, ArrayList<SelectableOption> items, Dialog dialog) {
            this.context = context;
            this.countryItems = items;
            this.dialog=dialog;
        }

        @Override
        public void onBindViewHolder(final EC_Cart_Address_Add.CountryAdapter.CountryViewHolder viewHolder, final int position) {

            final SelectableOption curItem=countryItems.get(position);


            viewHolder.nameText.setText(curItem.getLabel());


            // Until an already-flagged row is bound, none is selected; the first flagged row bound
            // becomes selectedIndex.
            if(selectedIndex==-1){
                if(curItem.isSelected()) {
                    selectedIndex = position;
                }
            }


            if(selectedIndex==position) {
                curItem.setSelected(true);
                viewHolder.selected=true;
            }else if(selectedIndex!=position) {
                curItem.setSelected(false);
                viewHolder.selected=false;
            }


            if(curItem.isSelected()){
                viewHolder.tickImage.setImageResource(R.drawable.ic_tick_filled);
                viewHolder.tickImage.setVisibility(View.VISIBLE);
                // Binding has a side effect on the activity: the selected row copies its code into
                // selectedCountryCode, but selectedCountryName is not updated here.
                selectedCountryCode=curItem.getCode();
            }else{
                viewHolder.tickImage.setImageResource(R.drawable.ic_circle_line);
                viewHolder.tickImage.setVisibility(View.GONE);
            }

            viewHolder.selected = curItem.isSelected();

            // The row listener gets this adapter, the holder, the position and the country item.
            viewHolder.itemLayout.setOnClickListener(new AddressSelectListener2(this, viewHolder, position, curItem));


        }

        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return position;
        }




        public int getItemCount() {
            return countryItems.size();
        }

        @Override
        public EC_Cart_Address_Add.CountryAdapter.CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_address_country, viewGroup, false);
            return new EC_Cart_Address_Add.CountryAdapter.CountryViewHolder(view);
        }



    }

    /**
     * Opens a bottom-anchored, full-width country dialog over the shared countries list and
     * scrolls to the last selected country; its height comes from the stored screen height.
     */
    final void showCountryPicker() {
        View customView = getLayoutInflater().inflate(R.layout.ec_popup_address_country, null);

        RelativeLayout titleLayout=customView.findViewById(R.id.title_layout);

        TextView bigTitleText=customView.findViewById(R.id.txtBigTitle);

        Button exitButton=customView.findViewById(R.id.exitBtn);

        final RecyclerView recyclerView=customView.findViewById(R.id.rv_list);

        RelativeLayout mainLayout=customView.findViewById(R.id.main_layout);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        // Top-left and top-right corners are rounded by 30 pixels and the bottom corners stay
        // square, matching a sheet anchored at the bottom.
        gd2.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0,0 });
        gd2.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gd2);

        bigTitleText.setTextColor(getResources().getColor(R.color.white));

        bigTitleText.setText(resources.getString(R.string.set_country));

        // Stored screen size, with defaults of 700 by 1800 pixels when nothing is stored.
        SharedPreferences sp = getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);

        int width=sp.getInt("Width", 700);
        int height=sp.getInt("Height", 1800);

        double heightRatio;
        // Long lists get a taller dialog: with a height of 1800, more than 12 countries gives 1494
        // pixels and 12 or fewer gives 990.
        if(countries.size()>12){
            heightRatio=0.83;
        }else{
            heightRatio=0.55;
        }

        int dialogHeight=(int)(height*heightRatio);

        // Here the size is applied to the content layout, whereas showStatePicker sets the height
        // on the dialog window.
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=dialogHeight;
        mainLayout.setLayoutParams(layoutParams);

        final Dialog countryDialog = new Dialog(context);
        countryDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        countryDialog.setContentView( customView );
        countryDialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(countryDialog.getWindow().getAttributes());

        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The transparent window background lets the rounded title corners show.
        countryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        countryDialog.getWindow().setAttributes(wmlp);
        countryDialog.getWindow().setGravity(Gravity.BOTTOM);
        countryDialog.show();

        // The adapter works on the same countries list that parseAddresses built, so selection
        // changes made in the dialog are seen by the refresh methods.
        CountryAdapter countryAdapter = new EC_Cart_Address_Add.CountryAdapter(context, countries, countryDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(countryAdapter);

        // The last selected index wins, and with nothing selected the list starts at 0.
        int selectedPosition=0;
        for(int i=0; i< countries.size(); i++){
            if(countries.get(i).isSelected()){
                selectedPosition=i;
            }
        }

        // bring the selected country into view
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, 200);

        // The dismiss listener is built with this activity, so closing the dialog by any route
        // goes through it.
        countryDialog.setOnDismissListener(new CartAddressDismissListener(this));

        exitButton.setOnClickListener(new AddressDialogDismissListener(this, countryDialog));

    }

    /**
     * Opens the state dialog for the given country with the same styling as the country picker,
     * but sizes the dialog window itself from the stored screen height.
     */
    private void showStatePicker(SelectableOption country) {
        View customView = getLayoutInflater().inflate(R.layout.ec_popup_address_country, null);

        RelativeLayout titleLayout=customView.findViewById(R.id.title_layout);

        TextView bigTitleText=customView.findViewById(R.id.txtBigTitle);

        Button exitButton=customView.findViewById(R.id.exitBtn);

        final RecyclerView recyclerView=customView.findViewById(R.id.rv_list);

        SharedPreferences sp = getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);

        int width=sp.getInt("Width", 700);
        int height=sp.getInt("Height", 1800);

        double heightRatio=0.55;
        // With a height of 1800, more than 12 states gives 954 pixels and 12 or fewer gives 630.
        if(country.getOptions().size()>12){
            heightRatio=0.53;
        }else{
            heightRatio=0.35;
        }

        int dialogHeight=0;

        dialogHeight=(int)(height*heightRatio);


        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0,0 });
        gd2.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gd2);

        bigTitleText.setTextColor(getResources().getColor(R.color.white));

        bigTitleText.setText(resources.getString(R.string.set_state));

        final Dialog stateDialog = new Dialog(context);
        stateDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        stateDialog.setContentView( customView );
        stateDialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(stateDialog.getWindow().getAttributes());

        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height=dialogHeight;
        stateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        stateDialog.getWindow().setAttributes(wmlp);
        stateDialog.getWindow().setGravity(Gravity.BOTTOM);
        stateDialog.show();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter works on the country's own option list, so a state chosen here keeps its
        // flag the next time the picker opens.
        StateAdapter stateAdapter = new EC_Cart_Address_Add.StateAdapter(context, country.getOptions(), stateDialog);
        recyclerView.setAdapter(stateAdapter);

        // The dismiss listener gets both the activity and the country whose states were shown.
        stateDialog.setOnDismissListener(new StatePickerDismissListener(this,country));

        exitButton.setOnClickListener(new AddressDialogDismissListener2(this, stateDialog));

    }



}
