/*
 * Runs a background login call to the hotel API for a cart id and agent, then sends the user on to
 * the next screen. The constructor reads the saved country and language choice from the
 * CountrySelection preferences. onPreExecute shows a progress dialog, and doInBackground posts the
 * form and records any failure in hasError and errorMessage. onPostExecute runs on the UI thread,
 * dismisses the dialog, and then either shows the error or stores a session key and opens the next
 * screen. progressDialog is assigned only in onPreExecute, so onPostExecute relies on AsyncTask
 * calling the two in that order.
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
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyLookupTask extends AsyncTask<String, String, String> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread.
     */
    ProgressDialog progressDialog;
    Context context;
    String agentCode;
    String sessionKey;
    String csCartId;
    String companyId;
    String companyName;
    String countryIsoCode;
    String csCartUrl;
    String countryFlagUrl;
    String currency;
    String languageCode;
    String languageName;
    String languageFlag;
    String redirectPageId;
    String redirectPage;
    /**
     * Set by doInBackground on a non-OK status, a JSON error or an I/O error, and read in
     * onPostExecute once the background work has ended.
     */
    boolean hasError = false;
    String errorMessage = "";

    public CompanyLookupTask(Context context, String agentCode, String sessionKey, String csCartId,
                             String redirectPage, String redirectPageId) {
        this.context = context;
        this.agentCode = agentCode;
        this.sessionKey = sessionKey;
        this.csCartId = csCartId;
        this.redirectPageId = redirectPageId;
        this.redirectPage = redirectPage;
        SharedPreferences sp = context.getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        // A missing preference comes back as the literal string "null", not Java null, and
        // onPostExecute compares languageCode and languageName against that literal.
        this.companyId = sp.getString("company_id", "null");
        this.companyName = sp.getString("name", "null");
        this.countryIsoCode = sp.getString("country_iso_code", "null");
        this.csCartUrl = sp.getString("cs_cart_url", "null");
        this.countryFlagUrl = sp.getString("country_flag_url", "null");
        this.currency = sp.getString("currency", "null");
        this.languageCode = sp.getString("language_code", "null");
        this.languageName = sp.getString("language_name", "null");
        this.languageFlag = sp.getString("language_flag", "null");
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, with two
     * lowercase digits per byte. OR-ing with 0x100 makes toHexString yield exactly three digits,
     * so substring(1, 3) keeps a leading zero: byte 0x0A becomes "10a" and then "0a". A 16-byte
     * digest gives 32 characters, and if MD5 is unavailable the result is an empty string.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... strings) {
        SharedPreferences sp = context.getSharedPreferences("AppCompanyID", Context.MODE_PRIVATE);
        String app_company_id = sp.getString("COMPANY_ID", "");
        // Only spaces are escaped. The Content-Length header is computed from the UTF-8 byte count
        // of this string.
        String urlParameters = "&company=c3&cs_cart_id=" + csCartId;
        urlParameters = urlParameters.replace(" ", "%20");
        byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
        int postDataLength = postData.length;
        // agent and dev travel in the query string, while company and cs_cart_id go in the POST
        // body; the base URL comes from the app_url_api_hotel string resource.
        String url = context.getResources().getString(R.string.app_url_api_hotel) + "?form=RegisterApps&action=loginCSCart&agent="+agentCode+"&dev=1";
        HttpsURLConnection con = null;
        try {
            URL obj = new URL(url);
            con = (HttpsURLConnection) obj.openConnection();
            //add request header
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("charset", "utf-8");
            con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            // Send post request
            con.setDoOutput(true);
            // The body must be written and closed before getResponseCode, because that call sends
            // the request and reads the status.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + urlParameters);
            System.out.println("Response Code : " + responseCode);
            // For an HTTP error status getInputStream throws IOException, so such responses end in
            // the IOException branch below. Line breaks are dropped while reading, which JSON
            // parsing tolerates.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            //print result
            System.out.println("Result : " + response.toString());
            // A non-OK status (such as an expired session) shows the server's message instead of
            // storing the key and opening the store.
            JSONObject jsonObject = new JSONObject(response.toString());
            if (!jsonObject.getString("status").equals("OK")) {
                hasError = true;
                errorMessage = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            hasError = true;
            errorMessage = e.getMessage();
        } catch (IOException e) {
            Log.e("error", "cannot fetch data 1");
            hasError = true;
            errorMessage = e.getMessage();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // The result is always null; the outcome reaches onPostExecute through hasError and
        // errorMessage instead.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        if (hasError) {
            showErrorDialog(errorMessage);
        } else {
            SharedPreferences sp = context.getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
            String device_token = sp.getString("device_token", "null");
            md5Hex(device_token);
            String skey;
            // A stored device token is preferred as the source of skey. When the preference is
            // missing (the "null" default) or empty, the agent code is hashed instead. Either way
            // skey is the 32-character hex string from md5Hex.
            if(!device_token.isEmpty() && !device_token.equalsIgnoreCase("null")) {
                skey = md5Hex(device_token);
            } else {
                skey = md5Hex(agentCode);
            }
            // skey and cs_agent_check go into the same CountrySelection preferences the
            // constructor read; apply writes them asynchronously.
            SharedPreferences.Editor e = context.getSharedPreferences("CountrySelection", Context.MODE_PRIVATE).edit();
            e.putString("skey", skey);
            e.putString("cs_agent_check", agentCode);
            e.apply();
            // With a saved language code and name the user goes straight to EC_Home; otherwise the
            // user goes to the language selection screen. Both intents carry the same open_app and
            // redirect extras.
            if (!languageCode.equals("null") && !languageName.equals("null")) {
                Intent chooseCountry = new Intent(context, EC_Home.class);
                chooseCountry.putExtra("open_app", true);
                chooseCountry.putExtra("redirect_specific_page", redirectPage);
                chooseCountry.putExtra("redirect_specific_page_id", redirectPageId);
                // When the task was started from EC_Home itself, CLEAR_TOP removes any activities
                // above the existing EC_Home in its task before it is started again.
                if (context instanceof EC_Home) {
                    chooseCountry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(chooseCountry);
            } else {
                Intent chooseCountry = new Intent(context, EC_CountrySelect_Language.class);
                chooseCountry.putExtra("open_app", true);
                chooseCountry.putExtra("redirect_specific_page", redirectPage);
                chooseCountry.putExtra("redirect_specific_page_id", redirectPageId);
                context.startActivity(chooseCountry);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // createProgressDialog has already called show once. A BadTokenException, thrown when the
        // context's window is no longer valid, is swallowed here so that the task still runs.
        progressDialog = createProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window background and the
     * progressdialog layout. The content view is set after show(). If show() throws
     * BadTokenException, the dialog is still configured and returned but is not on screen.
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

    public void showErrorDialog(String message) {
        AlertDialog.Builder alDB = new AlertDialog.Builder(context);
        // The title is empty, so only the message (the server's or the exception's) and OK are shown.
        alDB.setTitle("");
        alDB.setMessage(message);
        // The OK button is wired to DialogCancelListener7, which is given this task.
        alDB.setNegativeButton("OK", new DialogCancelListener7(this));
        alDB.show();
    }
}
