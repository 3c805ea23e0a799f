/*
 * Checks in the background whether the saved agent is still accepted by the server, and logs the
 * user out when it is not. check stores the context and starts AgentCheckTask, which posts the
 * agent read from the "LoginItemUser" preferences to the hotel API's checkagent action and records
 * the reply in its fields. onPostExecute then reads those fields on the UI thread: a non-OK reply
 * combined with a saved login status of "1" or a "login" redirect starts LogoutTask with a message
 * about another device.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    /**
     * Set only by check, just before the task starts; both the background step and the UI callback
     * read it, so check is the entry point.
     */
    Context context;

    public void check(Context context){
        this.context=context;
        new AgentCheckTask().execute();
    }
    public class AgentCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {


        }

        /**
         * failed, redirect and message are written in doInBackground and read in onPostExecute,
         * which AsyncTask runs afterwards. redirect starts empty so the comparison in
         * onPostExecute works when the reply carries no redirect object.
         */
        boolean failed = false;
        String redirect="";
        String message;

        @Override
        protected String doInBackground(String... args) {

            // When no agent is saved, the literal text "null" is posted in its place.
            String agent = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent","null");
            String urlParameters = "&agent="+agent;
            // Only spaces are escaped here, as %20.
            urlParameters = urlParameters.replace(" ", "%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String url = context.getResources().getString(R.string.app_url_api_hotel)+"?form=miscapps&action=checkagent";
            URL obj = null;
            try {
                obj = new URL(url);

                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();
                // This finally disconnects the connection both on success and on any exception
                // thrown after it was opened.
                try {

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                try {
                    wr.writeBytes(urlParameters);
                    wr.flush();
                } finally {
                    wr.close();
                }

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL :  " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                // getInputStream throws IOException for an HTTP error status, so such a reply
                // lands in the outer catch and sets failed.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }

                //print result
                System.out.println("Result Checking Agent : " + response.toString());


                try {

                    JSONObject jObject = new JSONObject(response.toString());
                    // An OK status sets message to the marker "none", which onPostExecute reads as
                    // the session still being valid.
                    if (jObject.getString("status").equals("OK")) {

                        message = "none";

                    } else {

                        message = jObject.getString("message");

                        // getString returns a nested object as JSON text, so a leading "{" means
                        // result is an object that can hold redirect; otherwise redirect stays
                        // empty.
                        if( jObject.getString("result").startsWith("{")) {

                            redirect = jObject.getJSONObject("result").getString("redirect");

                        }
                    }


                } catch (JSONException e) {

                    // Parse failures, including a missing status or message key, mark the check as
                    // failed, and then no logout is attempted.
                    failed = true;
                    Log.e("error","cannot fetch data 0"+e);

                }
                } finally {
                    conn.disconnect();
                }




            }
            catch (IOException e){

                failed = true;
                Log.e("error","cannot fetch data 1"+e);

            }


            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            // Any network or parse failure leaves the session alone.
            if(failed){
                return;
            }
            if(!message.equals("none")){
                String status = new LoginPage().getLoginValue(context, "status");
                Log.d("status", status);
                // A logout follows when the saved status is "1" or the server redirected to
                // "login"; e.g. a non-OK reply with redirect "home" and status "0" does nothing.
                if (status.equals("1") || redirect.equals("login")) {
                    new LogoutTask(LoginHelper.this.context,"This account logged in on another device.").execute();
                }
            }
        }
    }

}
