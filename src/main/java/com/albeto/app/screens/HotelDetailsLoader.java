/*
 * Loads one hotel's identifiers off the UI thread and then opens its details screen. onPreExecute
 * shows a progress dialog. doInBackground builds the request URL from the base url, the stored
 * agent and the stored language, runs an HTTPS GET and parses the JSON into the companyId,
 * hotelId, postId and placeName fields. onPostExecute reads those fields and either starts
 * Hotel_Details_Page with them or shows an error dialog. Results travel only through the fields;
 * the background method returns null, and hasError and errorMessage carry failures across to the
 * UI thread.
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
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelDetailsLoader extends AsyncTask<String, String, String> {
    Context context;
    String responseBody;
    ProgressDialog progressDialog;
    String url;
    String postId;
    /**
     * Starts empty so the city lookup in doInBackground runs; it only holds a lowercase,
     * %20-encoded value after a successful parse.
     */
    String placeName = "";
    String source;
    String language;
    /**
     * Set by doInBackground on an IO or JSON failure and read in onPostExecute to pick the error
     * branch.
     */
    boolean hasError = false;
    String errorMessage = "";
    /**
     * Stays empty unless other code assigns it; onPostExecute turns an empty value into the
     * literal string "null" before passing it on.
     */
    String postName = "";
    String companyId;
    String hotelId;
    String searchTerm;

    public HotelDetailsLoader(Context context, String url, String source) {
        this.url = url;
        this.context = context;
        this.source = source;
    }

    @Override
    protected String doInBackground(String... args) {

        // When no agent is stored, the literal text "null" is appended as the agent value.
        SharedPreferences app_preferences = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = app_preferences.getString("agent", "null");

        // Both added parameters begin with "&", so url must already contain a query string. For
        // example, "base?id=5" with source "1", agent "a1" and language "en" becomes
        // "base?id=5&agent=a1&lang=en".
        String requestUrl = url;
        if (source.equals("1")) {
            requestUrl += "&agent=" + agent;
        }

        requestUrl = appendLanguage(requestUrl);

        // Only spaces are encoded, for example "New York" becomes "New%20York"; other reserved
        // characters pass through unchanged.
        requestUrl = requestUrl.replace(" ", "%20");
        HttpsURLConnection connection = null;
        try {

            URL obj = new URL(requestUrl);
            connection = (HttpsURLConnection) obj.openConnection();
            // optional default is GET
            connection.setRequestMethod("GET");
            connection.connect();
            int responseCode = connection.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + requestUrl);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            try {
                // readLine drops line breaks, so the body is joined into one string with no
                // newlines. That is harmless for JSON.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                in.close();
            }
            responseBody = sb.toString();
            try {
                JSONObject root = new JSONObject(responseBody);
                String status = root.getString("status");
                // A status other than "OK" sets no error flag. postId then stays null, and
                // onPostExecute reports "Unable to fetch data".
                if (status.equals("OK")) {
                    JSONObject searchResults = root.getJSONObject("result");
                    companyId = searchResults.getString("company_id");
                    hotelId = searchResults.getString("hotel_id");
                    postId = searchResults.getString("post_id");

                    // City is tried first and state is the fallback. A city of "New York" gives
                    // "new%20york" and skips the state. An empty city leaves placeName empty, so
                    // the state is used instead.
                    if (placeName.equals("")) {
                        placeName = searchResults.getString("city");
                        placeName = placeName.toLowerCase();
                        placeName = placeName.replace(" ", "%20");
                    }
                    if (placeName.equals(""))
                    {
                        placeName = searchResults.getString("state");
                        placeName = placeName.toLowerCase();
                        placeName = placeName.replace(" ", "%20");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hasError = true;
                // The raw response body is appended to the exception text, so the error dialog
                // shows what the server actually returned.
                errorMessage = e.getMessage() + sb.toString();
            }
        } catch (IOException e) {
            Log.e("error", "cannot fetch data 1");
            hasError = true;
            errorMessage = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The return value is unused; onPostExecute works only from the fields set above.
        return null;
    }

    public void showErrorDialog(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(" ");
        builder1.setMessage(msg);
        builder1.setNegativeButton(
                "OK",
                new CancelDialogClickListener5(this));

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    protected void onPostExecute(String file_url) {
        super.onPostExecute(file_url);

        // On success the progress dialog is dismissed after any error dialog or activity start. On
        // failure it is dismissed first and the error message is shown.
        if (!hasError)
        {
            if (postName.equals("")) {
                postName = "null";
            }

            System.out.println(" adevert data print" + " post_name-" + postName + " postid-" + postId + "  search-" + searchTerm + " place_name-" + placeName);

            // A missing postId and the strings "" or "null" are all treated as a failed lookup.
            if (postId == null) {
                showErrorDialog("Unable to fetch data");
            }
            else if (postId.equals("") || postId.equals("null")) {
                showErrorDialog("Unable to fetch data");
            }
            else {
                Intent loas = new Intent(context, Hotel_Details_Page.class);
                Bundle b = new Bundle();
                b.putString("company_id", companyId);
                b.putString("hotel_id", hotelId);
                b.putString("post_id", postId);


                b.putString("place_name", placeName);

                b.putString("post_name", postName);
                b.putString("payment_method", "");
                b.putString("fromDate", "");
                b.putString("toDate", "");

                b.putString("received_json", "");
                loas.putExtras(b);
                context.startActivity(loas);
            }
            // Reached on both the error-dialog path and the launch path, so the spinner never
            // stays on screen after a result.
            progressDialog.dismiss();
        }
        else {
            progressDialog.dismiss();
            showErrorDialog(errorMessage);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // createProgressDialog already shows the dialog; calling show again on a showing dialog
        // has no further effect.
        progressDialog = createProgressDialog(context);
        progressDialog.show();
    }

    public String appendLanguage(String url) {
        SharedPreferences languageSettings = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSettings.getString("language", "en");
        // The stored default is "en", so a language parameter is added unless the saved value is
        // empty or "null" in any letter case. The value is also kept in the language field.
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            url += "&lang=" + language;
        }
        return url;
    }

    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // The dialog is shown before setContentView so that its own creation runs first and does
        // not replace the custom layout. A BadTokenException, raised when the context's window is
        // gone, is swallowed so the dialog is still configured and returned.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // A transparent window background lets the custom progressdialog layout appear without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
