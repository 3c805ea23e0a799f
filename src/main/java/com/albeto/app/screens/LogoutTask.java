/*
 * Logs the user out on the server and then wipes local session data. doInBackground reads agent
 * and company ID from preferences, POSTs them as form data to the logout endpoint and parses the
 * JSON reply into okMessage, statusMessage and redirect. onPostExecute, which AsyncTask runs on
 * the UI thread, reads those fields to choose one outcome: a no-connection dialog, a full local
 * logout that restarts at Home_C3, or a toast with the server's message. The fields are the only
 * link between the two methods, since doInBackground always returns null.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutTask extends AsyncTask<String, String, String> {

    Context context;
    /**
     * Starts empty so the equals check in onPostExecute works when the reply has no redirect.
     */
    String redirect = "";
    /**
     * Set to "none" on an OK reply and to the server's message otherwise. It stays null when no
     * reply was parsed, and then onPostExecute shows nothing.
     */
    String statusMessage;
    String okMessage = "";
    /**
     * Set only when an IOException ends the request; it takes priority over every other outcome in
     * onPostExecute.
     */
    boolean networkError = false;
    LoginPage loginPage;

    /**
     * Text placed before okMessage in the logout toast.
     */
    String prefix = "";

    public LogoutTask(Context context, String prefix) {
        this.context = context;
        this.prefix  = prefix;
    }

    @Override
    protected void onPreExecute(){}

    @Override
    protected String doInBackground(String... params) {

        //Get sp data
        SharedPreferences logInPref = context.getSharedPreferences("LoginItemUser", context.MODE_PRIVATE);
        String agent   = logInPref.getString("agent", "");

        SharedPreferences companyIdPref = context.getSharedPreferences("AppCompanyID", context.MODE_PRIVATE);
        String company_id = companyIdPref.getString("COMPANY_ID", "");

        //Post parameters
        StringBuilder postData = new StringBuilder();
        postData.append("&agent=" +agent);
        postData.append("&company_id=" +company_id);
        // The UTF-8 byte length of the form data, used for the Content-Length header.
        byte[] postDataBytes = postData.toString().getBytes(Charset.forName("UTF-8"));

        String url = context.getResources().getString(R.string.app_url_api_hotelaccess)+"?form=logout";

        try{
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

            //add request header
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("charset","utf-8" );
            con.setRequestProperty("Content-Length", Integer.toString(postDataBytes.length));
            con.setDoOutput(true);

            //add paramter to post
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(postData.toString());
            wr.flush();
            wr.close();

            //get http response
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + postData.toString());
            System.out.println("Response Code : " + responseCode);
            StringBuilder response = new StringBuilder();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }
            } finally {
                con.disconnect();
            }
            System.out.println("Result : " + response.toString());

            //JSONObject parsing
            try {
                final JSONObject jsonObject = new JSONObject(response.toString());
                String status = jsonObject.getString("status")  ;

                // A reply of {"status":"OK","message":"Bye"} sets statusMessage to "none" and
                // okMessage to "Bye", and leads to the full logout.
                if(status.equals("OK")){
                    statusMessage = "none";
                    okMessage = jsonObject.getString("message");
                }else{
                    statusMessage = jsonObject.getString("message");
                    // Only an object-valued result is read for redirect. If result is missing,
                    // getString throws, but statusMessage already holds the message, so the toast
                    // still shows.
                    if(jsonObject.getString("result").startsWith("{")) {
                        JSONObject jsonObject_2 = jsonObject.getJSONObject("result");
                        redirect = jsonObject_2.getString("redirect");
                    }
                }

            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0" + e);
            }


        }catch (IOException e){
            Log.e("error", "cannot fetch data 1" + e);
            networkError = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        System.out.println("FINISH");
        if((networkError)){
            showNoInternetDialog();
        }else if(("none".equals(statusMessage))||(redirect.equals("login"))) {

            //Clear shared preference - defaulthome_json
            SharedPreferences defaulhomejson = context.getSharedPreferences("DefaultHome", context.MODE_PRIVATE);
            SharedPreferences.Editor defaulhomejsonEdit = defaulhomejson.edit();
            // The cached home JSON is blanked so that the next start does not reuse the old user's
            // home data.
            defaulhomejsonEdit.putString("defaulthome_json", "");
            defaulhomejsonEdit.apply();

            Toast.makeText(context.getApplicationContext(), prefix + " "+ okMessage, Toast.LENGTH_LONG).show();

            //Clear shared preference - Login
            SharedPreferences myPref = context.getSharedPreferences("LoginItemUser", context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefEditor = myPref.edit();
            myPrefEditor.putString("agent", "");
            myPrefEditor.putString("access_key", "");
            myPrefEditor.putString("aKey", "");
            myPrefEditor.putString("role", "");
            myPrefEditor.putString("data_module_staff", "");
            myPrefEditor.putString("company_id", "");
            myPrefEditor.putString("company_name", "");
            // Counters are reset to 0 rather than removed, so readers find a number and not a
            // missing key.
            myPrefEditor.putInt("total_articles", 0);
            myPrefEditor.putInt("total_vouchers", 0);
            myPrefEditor.apply();

            SharedPreferences foodCartSession = context.getSharedPreferences("foodOrder", context.MODE_PRIVATE);
            SharedPreferences.Editor foodCartSessionEditor = foodCartSession.edit();
            // These session keys get the string "null", not an empty string, so any reader must
            // compare against that text.
            foodCartSessionEditor.putString("session_id_grocery", "null");
            foodCartSessionEditor.putString("session_id_food", "null");
            foodCartSessionEditor.putString("customer_id", "");
            foodCartSessionEditor.putString("platform", "");
            foodCartSessionEditor.putString("module", "");
            foodCartSessionEditor.putString("seller_id", "");
            foodCartSessionEditor.apply();

            //Clear country selection
            SharedPreferences countrySelection = context.getSharedPreferences("CountrySelection", context.MODE_PRIVATE);
            SharedPreferences.Editor countrySelectionEditor = countrySelection.edit();
            countrySelectionEditor.putString("company_id", "");
            countrySelectionEditor.putString("name", "");
            countrySelectionEditor.putString("country_iso_code", "");
            countrySelectionEditor.putString("cs_cart_url", "");
            countrySelectionEditor.putString("country_flag_url", "");
            countrySelectionEditor.putString("currency", "");
            countrySelectionEditor.putString("skey", "");
            countrySelectionEditor.putString("cs_agent_check", "");
            countrySelectionEditor.putString("language_code", "");
            countrySelectionEditor.putString("language_name", "");
            countrySelectionEditor.putString("language_flag", "");
            countrySelectionEditor.apply();

            //Clear selected location
            SharedPreferences locationAddress = context.getSharedPreferences("Selected_location", context.MODE_PRIVATE);
            SharedPreferences.Editor locationAddressEditor = locationAddress.edit();
            // The location keys are set to the string "null", matching the style of the cart
            // session keys above.
            locationAddressEditor.putString("lat_set", "null");
            locationAddressEditor.putString("lng_set", "null");
            locationAddressEditor.putString("address_set", "null");
            locationAddressEditor.putString("is_select", "null");
            locationAddressEditor.apply();

            loginPage = new LoginPage();
            // Saves "0" under "status" through LoginPage's helper so that the rest of the app sees
            // the user as logged out.
            loginPage.saveLoginValue(context,"status", "0");

            Intent logoutItem = new Intent(context, Home_C3.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to screens
            // from the old session; NEW_TASK also lets a non-Activity context start the screen.
            logoutItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(logoutItem);

        }else if (statusMessage != null && !statusMessage.equals("none")) {
            Toast.makeText(context.getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Shows a dialog with a single OK button; its click handling is left to
     * ConfirmDialogCancelListener.
     */
    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection")
                .setMessage("You need to have mobile data or Wifi to access this")
                .setNegativeButton("OK", new ConfirmDialogCancelListener(this));
        builder.show();
    }
}
