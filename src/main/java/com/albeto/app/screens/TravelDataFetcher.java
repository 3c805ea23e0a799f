/*
 * Fetches a travel post's details from a server in the background and opens the details screen
 * with them, or shows an error dialog. onPreExecute shows a loading dialog. doInBackground builds
 * the request URL from baseUrl, the stored access key and the chosen language, reads the JSON
 * reply and stores its fields. onPostExecute reads those fields on the main thread to start the
 * next screen. Results travel through fields, not through the return value, which is always null.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

//download post ID
public class TravelDataFetcher extends AsyncTask<String,String,String>{

    String baseUrl;
    Context context;
    String pid;
    String searchBy;
    String postName;
    String language;
    String placeName;
    String jsonReceived;
    ProgressDialog progressDialog;
    /**
     * Set by either catch in doInBackground. onPostExecute then shows errorMessage instead of
     * opening the screen.
     */
    boolean hasError = false;
    String errorMessage = "";


    /**
     * An empty placeName makes doInBackground fill placeName from the response's city, or from its
     * state if the city is empty too.
     */
    public TravelDataFetcher(Context context,String baseUrl,String placeName){

        this.baseUrl     = baseUrl;
        this.context     = context;
        this.placeName   = placeName;
    }



    @Override
    protected String doInBackground(String... urls) {

        // baseUrl must have no query string of its own, since the fixed parameters start with "?".
        String nextUrl = baseUrl+"?deviceType=computer&ver=3";
        SharedPreferences loginPreference = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String access_key0 = loginPreference.getString("access_key","");
        // Without a stored key, the access_key parameter is left out entirely.
        if(!access_key0.equals("")){
            nextUrl +="&access_key="+access_key0;
        }

        // Only spaces are encoded, as %20. The language is appended after this step.
        nextUrl = appendLanguage(nextUrl.replace(" ","%20"));
        System.out.println(" sfkdfshfjksd AFJDKSJLFGLDKSHGSLKGH ");

        try {
            URL url1 = new URL(nextUrl);


            // The URL must use https, or the cast to HttpsURLConnection throws ClassCastException,
            // which the IOException catch does not handle.
            HttpsURLConnection con = (HttpsURLConnection) url1.openConnection();
            BufferedReader in = null;
            StringBuilder response = new StringBuilder();
            try {

                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + nextUrl);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                // readLine drops line breaks, so the body is joined into one line before parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                // The reader is closed first, and the connection is then disconnected even if
                // closing throws.
                try {
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    con.disconnect();
                }
            }

            jsonReceived = response.toString();
            try {
                JSONObject object = new JSONObject(jsonReceived);
                // getString throws JSONException for a missing key, so must_name, pid and
                // post_name must all be present, and so must ccity when placeName is empty.
                searchBy = object.getString("must_name");
                pid = object.getString("pid");
                postName = object.getString("post_name");
                // A city of "New York" becomes "new%20york". cstate is tried only if the city also
                // comes back empty.
                if(placeName.equals("")){
                    placeName = object.getString("ccity");
                    placeName = placeName.toLowerCase();
                    placeName = placeName.replace(" ","%20");
                }
                if(placeName.equals("")){
                    placeName = object.getString("cstate");
                    placeName = placeName.toLowerCase();
                    placeName = placeName.replace(" ","%20");
                }



            }catch (JSONException err2) {
                Log.e("error", "cannot fetch data 0" + err2);
                hasError    = true;
                // The raw reply is added to the message, so the error dialog shows what was
                // received.
                errorMessage = err2.getMessage()+response.toString();

            }

        }catch (IOException err1) {
            Log.e("error", "cannot fetch data 1");
            hasError        = true;
            errorMessage    = err1.getMessage();

        }

        return null;

    }

    public void showError(String errorMessage1){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(errorMessage1);

        alertDialog.setNegativeButton("OK", new PaymentCancelDialogListener(TravelDataFetcher.this));
        // Showing Alert Message
        alertDialog.show();



    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(hasError){
            showError(errorMessage);
        }else {
            System.out.println(" adevert data print post_name-"+postName+" postid-"+pid+"  search-"+searchBy+" place_name-"+placeName);
            // A pid of "" or the text "null" counts as no result.
            if(!pid.equals("") && !pid.equals("null")) {
                Intent intent = new Intent(context, Travel_Details.class);
                intent.putExtra("POST_NAME", postName);
                intent.putExtra("SEARCH_BY", searchBy);
                intent.putExtra("PID", pid);
                intent.putExtra("PLACE_NAME", placeName);
                intent.putExtra("MIN_PRICE", 0.00);
                intent.putExtra("JSON_RECEIVED", jsonReceived);
                context.startActivity(intent);
            }else{
                showError("Unable to fetch data");
            }
            progressDialog.dismiss();
        }

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //show loading dialog
        progressDialog = createProgressDialog(context);
        progressDialog.show();
    }

    public String appendLanguage(String urlStr){
        SharedPreferences languagePreference = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The language defaults to "en". An empty value, or "null" in any case, adds no lang
        // parameter, while "fr" adds "&lang=fr".
        language = languagePreference.getString("language","en");
        if(!language.isEmpty()){
            if(!language.equalsIgnoreCase("null")) {
                urlStr += "&lang=" + language;
            }
        }
        return urlStr;
    }

    /**
     * Shows the dialog before setting its content view, and makes it non-cancellable with a
     * transparent window background. A BadTokenException from show, raised when the context's
     * window token is invalid, is caught, and the dialog is still configured and returned.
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
