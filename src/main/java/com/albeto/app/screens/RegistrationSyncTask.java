/*
 * Registers the device's push token for an agent and then chains two more server calls that
 * complete the sign-in. RegistrationSyncTask posts the token, agent and push service to the
 * addDeviceID action; on success ProfileRoleTask fetches the role and, for staff, the company, and
 * on its success ProfileAccessKeyTask fetches the access key and profile details. Each step shows
 * its own progress dialog, sets failed and errorMessage on error, and shows them in an alert
 * instead of starting the next step. The last step saves the results to several preference files,
 * blanks cached home, profile and country data, and opens Home_C3 as a fresh task.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outer task; its context and openVoucher are shared with the two inner tasks, which read them
 * through the enclosing instance.
 */
public class RegistrationSyncTask extends AsyncTask<String, String, String> {
    ProgressDialog progressDialog;
    boolean failed = false;
    /**
     * Filled from the exception message when the request fails, and shown by onPostExecute through
     * showError.
     */
    String errorMessage = "";
    /**
     * Written only by ProfileRoleTask, which copies the profile reply's message here.
     */
    String message;
    /**
     * Passed unchanged to Home_C3 as the open_voucher extra once the whole chain succeeds.
     */
    boolean   openVoucher;
    Context context;
    String agent;

    /**
     * context has to be an Activity: the progress and alert dialogs need its window, and the last
     * step casts it to finish the screen.
     */
    public RegistrationSyncTask(String agent, Context context, boolean openVoucher){
        this.agent=agent;
        this.context = context;
        this.openVoucher = openVoucher;
    }

    @Override
    protected String doInBackground(String... args) {
        String regID = "";
        SharedPreferences sharedPref = context.getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
        // The token and its type come from the "DeviceToken" preferences; missing values fall back
        // to the text "null".
        regID = sharedPref.getString("device_token", "null");
        String deviceType = sharedPref.getString("device_token_type", "null");

        // device_id and agent go through FO_Home.encode before being joined into the form body,
        // and the platform is always android.
        String json = "&device_id="+FO_Home.encode(regID)+"&agent="+FO_Home.encode(agent)+"&platform=android";

        // A token type of Huawei, in any letter case, selects push service H; every other type,
        // including the "null" fallback, selects G.
        if(deviceType.equalsIgnoreCase("Huawei")){
            json+="&push_service=H";

        } else {
            json+="&push_service=G";

        }

        // Content-Length is this UTF-8 byte count, which matches the bytes that wr.write sends
        // below.
        byte[] postData       = json.getBytes( Charset.forName( "UTF-8" ));
        int    postDataLength = postData.length;

        String url = context.getResources().getString(R.string.app_url_api_hotel)+"?form=miscapps&action=addDeviceID";
        URL obj = null;
        try {
            obj = new URL(url);

            HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();

            //add request header
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
            conn.setDoOutput(true);


            // The body has to be written and closed before getResponseCode, since the request is
            // sent once the response is asked for.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(postData);
            wr.flush();
            wr.close();

            int responseCode = conn.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + json);
            System.out.println("Response Code : " + responseCode);

            // An HTTP error status makes getInputStream throw IOException, which lands in the
            // catch and marks the step failed.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();

            // Only an IOException counts as failure in this step; the body is read but not parsed,
            // so any reply with a success status moves on to the role step.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            //print result
            System.out.println("Result : " + response.toString());
        }
        catch (IOException e){
            failed = true;
            Log.e("error","cannot fetch data 1"+e);
            errorMessage = e.getMessage();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground; onPostExecute dismisses the dialog whatever
        // the outcome.
        progressDialog = createProgressDialog(context);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String args) {
        super.onPostExecute(args);
        progressDialog.dismiss();
        // On failure the chain stops here with an alert; on success the role lookup starts with
        // the same agent.
        if(failed) {
            showError(errorMessage);
        } else {
            // ProfileRoleTask is an inner class, so it uses this task's context and, through
            // showError, this task's alert.
            new ProfileRoleTask(agent).execute();
        }
    }

    /**
     * Builds an alert with an empty title and a single OK button handled by
     * DialogCancelListener12; the text is either an exception message or the server's message.
     */
    public void showError(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogCancelListener12(this));
        builder.show();
    }
    /**
     * show runs first because a ProgressDialog builds its own layout when it is first shown, which
     * would replace a content view set earlier. A BadTokenException, raised when the context's
     * window is no longer valid, is swallowed. A transparent window background leaves only the
     * progressdialog layout visible, and setCancelable(false) keeps back presses from closing it.
     * Callers call show again, which does not open a second dialog.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);


        return progressDialog;
    }
    /**
     * Second step: posts the agent to the access API's profile form and reads the role, plus the
     * company id and name when the role is staff. Its fields shadow the outer task's failed,
     * errorMessage and message, so they track this step alone.
     */
    public class ProfileRoleTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;


        boolean failed = false;
        String errorMessage = "";
        String message;
        String agent;
        String role;
        /**
         * These stay empty for a staff reply without a staff_company block, and the empty values
         * are what get saved.
         */
        String companyId= "";
        String companyName="";

        public ProfileRoleTask(String agent){
            this.agent = agent;
        }

        @Override
        protected String doInBackground(String... args) {

            String urlParameters = "&agent="+FO_Home.encode(agent);
            // Any spaces left after FO_Home.encode are turned into %20.
            urlParameters = urlParameters.replace(" ", "%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // This step and the next use the app_url_api_hotelaccess base rather than the hotel
            // base used for device registration.
            String url = context.getResources().getString(R.string.app_url_api_hotelaccess)+"?form=profile";
            URL obj = null;
            try {
                obj = new URL(url);

                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                try {
                    JSONObject jObject = new JSONObject(response.toString());
                    // On OK, result.role is required; if the key is missing, JSONException is
                    // thrown and the step fails.
                    if(jObject.getString("status").equals("OK")) {
                        message = "none";
                        JSONObject result = jObject.getJSONObject("result");
                        role = result.getString("role");
                        // The reply's message goes to the outer task's field, while this task's
                        // own message keeps the "none" marker.
                        RegistrationSyncTask.this.message = jObject.getString("message");
                        if (role.equals("staff")) {
                            if(result.has("staff_company")) {
                                JSONObject companyObj = result.getJSONObject("staff_company");
                                companyId = companyObj.getString("company_id");
                                companyName = companyObj.getString("name");
                            }
                        }


                    } else {
                        // A non-OK reply fails the step, with the server's message as the alert
                        // text.
                        message = jObject.getString("message");
                        failed = true;
                        errorMessage = message;
                    }

                } catch (JSONException e) {

                    failed = true;
                    Log.e("error","cannot fetch data 0"+e);
                    // For a parse error, the alert shows the exception text followed by the raw
                    // reply body.
                    errorMessage = e.getMessage()+" \n "+response.toString();

                }
            }
            catch (IOException e){

                failed = true;
                Log.e("error","cannot fetch data 1"+e);
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            // Each step shows its own dialog; the previous one was already dismissed, because
            // execute is called after dismiss in the prior onPostExecute.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            // The dialog is dismissed before either branch, so the next step's dialog replaces it
            // instead of stacking on top.
            progressDialog.dismiss();
            if(failed) {
                showError(errorMessage);
            } else {
                // The role, and for staff the company id and name, go to "LoginItemUser"; for
                // other roles any company keys saved earlier are left as they were.
                SharedPreferences aKeyValue = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor aKeyEdit = aKeyValue.edit();
                aKeyEdit.putString("role", role);
                if(role.equals("staff")) {
                    aKeyEdit.putString("company_id", companyId);
                    aKeyEdit.putString("company_name", companyName);
                }
                // apply writes to disk later, but the values are visible at once to later reads in
                // this process, so the next step does not wait for the write.
                aKeyEdit.apply();
                new ProfileAccessKeyTask(agent).execute();
            }
        }
    }
    /**
     * Last step: posts the agent to the profileForm action, keeps the access key and saves the
     * profile's contact fields in "Session", then on success resets cached data and opens the home
     * screen.
     */
    public class ProfileAccessKeyTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        boolean failed = false;
        String errorMessage = "";
        String message;
        String agent;
        String accessKey;

        public ProfileAccessKeyTask(String agent){
            this.agent = agent;
        }

        @Override
        protected String doInBackground(String... args) {

            String urlParameters = "&agent="+FO_Home.encode(agent);
            urlParameters = urlParameters.replace(" ", "%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // Same base as the role step, with form=profileForm.
            String url = context.getResources().getString(R.string.app_url_api_hotelaccess)+"?form=profileForm";
            URL obj = null;
            try {
                obj = new URL(url);

                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // the response carries the access key, so it is not printed

                try {
                    JSONObject jObject = new JSONObject(response.toString());
                    if(jObject.getString("status").equals("OK")) {
                        JSONObject result = jObject.getJSONObject("result");
                        JSONObject profile = result.getJSONObject("profile");
                        // access_key and every profile field read below are required; any missing
                        // one raises JSONException and fails the step.
                        accessKey = profile.getString("access_key");
                        // The profile the food shop's log-in (mobileapp_login) sends, kept under "Session".
                        context.getSharedPreferences("Session", Context.MODE_PRIVATE).edit().putString("c3_customer_id", profile.getString("user_id"))
                                .putString("full_name", profile.getString("full_name")).putString("firstname", profile.getString("first_name"))
                                .putString("lastname", profile.getString("last_name")).putString("email", profile.getString("email"))
                                .putString("phone_number", profile.getString("country_code") + profile.getString("tel_no")).apply();
                    } else {
                        // A non-OK reply fails the step, with the server's message as the alert
                        // text.
                        message = jObject.getString("message");
                        failed = true;
                        errorMessage = message;
                    }

                } catch (JSONException e) {
                    failed = true;
                    Log.e("error","cannot fetch data 0"+e);
                    errorMessage = e.getMessage();
                }
            }
            catch (IOException e){
                failed = true;
                Log.e("error","cannot fetch data 1"+e);
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.dismiss();
            if(failed) {
                showError(errorMessage);
            } else {
                // On success the cached home JSON and user profile are blanked, the access key is
                // saved under both access_key and aKey, and every CountrySelection key is emptied,
                // which clears any company, country and language chosen earlier.
                SharedPreferences defaultHome = context.getSharedPreferences("DefaultHome", Context.MODE_PRIVATE);
                SharedPreferences.Editor defaultHomeEdit = defaultHome.edit();
                defaultHomeEdit.putString("defaulthome_json", "");
                defaultHomeEdit.apply();
                SharedPreferences userProfile = context.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                SharedPreferences.Editor userProfileEdit = userProfile.edit();
                userProfileEdit.putString("userprofilejson", "");
                userProfileEdit.putString("datesave", "");
                userProfileEdit.apply();

                SharedPreferences loginItemUser = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                SharedPreferences.Editor loginItemEdit = loginItemUser.edit();
                loginItemEdit.putString("access_key", accessKey);
                loginItemEdit.putString("aKey", accessKey);
                loginItemEdit.apply();
                SharedPreferences countrySelection = context.getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
                SharedPreferences.Editor userCountryEdit = countrySelection.edit();
                userCountryEdit.putString("company_id", "");
                userCountryEdit.putString("name","");
                userCountryEdit.putString("country_iso_code", "");
                userCountryEdit.putString("cs_cart_url", "");
                userCountryEdit.putString("country_flag_url", "");
                userCountryEdit.putString("currency", "");
                userCountryEdit.putString("skey", "");
                userCountryEdit.putString("cs_agent_check", "");
                userCountryEdit.putString("language_code", "");
                userCountryEdit.putString("language_name", "");
                userCountryEdit.putString("language_flag", "");
                userCountryEdit.apply();

                Intent intent = new Intent(context, Home_C3.class);
                // NEW_TASK with CLEAR_TASK starts Home_C3 as the root of a new task and removes
                // the activities of the old one, so back does not lead to the sign-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // open_app is always true here; open_voucher carries the flag given to the outer
                // constructor.
                intent.putExtra("open_app", true);
                intent.putExtra("open_voucher", openVoucher);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        }
    }

}
