/*
 * Drives a navigation drawer list. Each KeyValue becomes one row titled with its key, and a tap
 * goes through DrawerViewHolder to the DelayedCallbackListener set when the row was bound. The
 * adapter also offers openHome, which chooses country selection, a company lookup or the home
 * screen from stored preferences. ProfileFetchTask posts the stored agent to the profile endpoint,
 * then opens DashboardV2, shows the server's message, re-checks the agent session, or shows
 * showNoInternetDialog on failure. The LanguageChoices, AppColorTheme, CountrySelection,
 * LoginItemUser and AppCompanyID preferences are the state these paths share.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder>{
    /**
     * One row per entry, read by position in onBindViewHolder, so getItemCount and binding both
     * depend on this list not changing without a matching notify call.
     */
    ArrayList<KeyValue> items;
    Context context;
    DrawerLayout drawerLayout;
    /**
     * This field and the two below are rebuilt on every bind from the LanguageChoices preference,
     * so a language change applies to rows bound after it.
     */
    String languageCode;
    Context localizedContext;
    Resources resources;

    RecyclerView subRecyclerView;
    RecyclerView navRecyclerView;

    /**
     * Only stores the references. Nothing is read from preferences until the first row is bound.
     */
    public DrawerAdapter(Context context, ArrayList<KeyValue> items, DrawerLayout drawerLayout, RecyclerView recyclerviewNav, RecyclerView recyclerviewNavSub) {
        this.context = context;
        this.items = items;
        this.drawerLayout = drawerLayout;
        this.subRecyclerView = recyclerviewNavSub;
        this.navRecyclerView = recyclerviewNav;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row its layout params from the
        // RecyclerView while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
        DrawerViewHolder viewHolder = new DrawerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        KeyValue data = items.get(position);
        SharedPreferences pref;
        pref = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The default "en" applies when no language was ever saved.
        languageCode = pref.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        // Row text comes from the item itself, so these localized resources do not affect the
        // title set below.
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        resources = localizedContext.getResources();


        holder.titleView.setText(data.getKey());
        // The arrow image is hidden on every row, whatever the item.
        holder.iconView.setVisibility(View.GONE);

        SharedPreferences prefColorTheme;
        prefColorTheme = context.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        // The default false is used when the theme preference has never been written.
        boolean useCSCart = prefColorTheme.getBoolean("use_cs_cart", false);

        // A new callback is built on each bind, so a recycled holder always calls back with the
        // item it currently shows, not a stale one.
        holder.setClickCallback(new DelayedCallbackListener(this,data,useCSCart));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Branches in this order: no stored country goes to country selection, an agent differing from
     * the one checked for that country triggers a company lookup, and otherwise the home screen
     * opens. page and pageID are passed on in every branch.
     */
    public void openHome(String page, String pageID){
        SharedPreferences pref;
        String country;
        String csById;
        String csByIdLogin;

        pref = context.getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        // Both reads default to an empty string, so a missing country is caught by the empty check
        // below.
        country = pref.getString("company_id", "");
        csById = pref.getString("cs_agent_check", "");

        pref = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // A missing login yields the literal string "null", not a null reference, so the
        // comparison with csById below never throws.
        csByIdLogin = pref.getString("agent", "null");

        SharedPreferences prefCID;
        prefCID = context.getSharedPreferences("AppCompanyID", Context.MODE_PRIVATE);
        // COMPANY_ID is written before any branch runs, so whichever screen opens next can read
        // it. apply updates the in-memory preferences at once and saves to disk later.
        SharedPreferences.Editor editCID = prefCID.edit();
        editCID.putString("COMPANY_ID", "c3");
        editCID.apply();

        System.out.println(" fdsljsklgskg " + country);
        // Both "" and the string "null" count as no country chosen.
        if (country.equals("") || country.equals("null")) {
            Intent in = new Intent(context, EC_CountrySelection.class);
            in.putExtra("from_page", "splash");
            in.putExtra("redirect_specific_page", page);
            in.putExtra("redirect_specific_page_id", pageID);
            context.startActivity(in);
        } else if (!csById.equals(csByIdLogin)) {
            new CompanyLookupTask(
                    context,
                    csByIdLogin,
                    "home",
                    country,
                    page,
                    pageID).execute();
        } else {
            Intent in = new Intent(context, EC_Home.class);
            in.putExtra("open_app", true);
            in.putExtra("redirect_specific_page", page);
            in.putExtra("redirect_specific_page_id", pageID);
            context.startActivity(in);
        }
    }

    /**
     * Shown when ProfileFetchTask fails, whether the failure was a network error or an unparsable
     * reply.
     */
    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        String message_invalid = "You need to have mobile data or Wifi to access this";
        builder.setMessage(message_invalid);
        builder.setNegativeButton("OK",
                new CancelDialogListener22(this));

        builder.show();
    }


    /**
     * Called when the profile reply asks for a login redirect. It only acts if an agent was stored
     * earlier.
     */
    private void syncAgentSession() {
        SharedPreferences pref;
        String csByIdLogin;

        //get login details
        pref = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        csByIdLogin = pref.getString("agent", "null");

        //check if user is logged in previously
        if(!csByIdLogin.equals("") && !csByIdLogin.equals("null"))
            new AgentChecker().check(context);
    }


    /**
     * Fields are written in doInBackground and read in onPostExecute, which AsyncTask runs after
     * the background step finishes, so no other synchronization is used.
     */
    public class ProfileFetchTask extends AsyncTask<String, String, String> {

        /**
         * Set by either catch block. When true, onPostExecute ignores status and redirectPage.
         */
        boolean failed = false;
        String logoUrl, companyName, status, companyId, role, agent;
        String errorMessage = "";
        /**
         * Starts empty so a reply without a redirect object never matches "login".
         */
        String redirectPage = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                SharedPreferences pref;
                pref = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                agent = pref.getString("agent", "null");
                // The endpoint comes from a string resource, with the form selector in the query
                // string and the agent in the body.
                String postReceiverUrl = context.getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile";

                String data = "&agent="+ agent ;

                // prepare parameters
                String postData = data.replace(" ", "%20");
                // The length is counted in bytes, not characters, because a multi-byte character
                // would otherwise make the header shorter than the body.
                int postDataLength = postData.getBytes(Charset.forName("UTF-8")).length;

                URL url = new URL(postReceiverUrl);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                try {

                //add reqeust header
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                urlConnection.setDoOutput(true);

                // Closed in the finally block so the stream is released even if the write fails.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                try {
                    wr.write(postData.getBytes(Charset.forName("UTF-8")));
                    wr.flush();
                } finally {
                    wr.close();
                }

                // Reading the response code sends the request and waits for the reply before
                // anything is logged.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postReceiverUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);

                // For HTTP error codes, HttpURLConnection throws IOException from getInputStream,
                // which lands in the outer catch and marks the task failed.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder sb = new StringBuilder();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        sb.append(inputLine);
                    }
                } finally {
                    in.close();
                }

                //print result
                System.out.println("Result : " + sb.toString());

                try {
                    JSONObject parentObject = new JSONObject(sb.toString());
                    // A reply without a status field throws JSONException and is treated as a
                    // failure.
                    String responseStatus = parentObject.getString("status");

                    if (responseStatus.equals("OK")) {
                        //use data
                        status = "none";
                        JSONObject result = parentObject.getJSONObject("result");
                        role = result.getString("role");

                        JSONObject company = result.getJSONObject("staff_company");
                        companyId = company.getString("company_id");
                        companyName = company.getString("name");
                        logoUrl = company.getString("logo_url");

                    } else {
                        status = parentObject.getString("message");
                        // The result is read as a string first, so only an object-shaped result is
                        // parsed for a redirect. A missing result field throws and counts as a
                        // failure.
                        if (parentObject.getString("result").startsWith("{")) {
                            JSONObject result = parentObject.getJSONObject("result");
                            redirectPage = result.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + sb.toString();
                }
                } finally {
                    // Runs whether or not parsing succeeded, releasing the connection on every
                    // path that opened it.
                    urlConnection.disconnect();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            // The result is always null. onPostExecute reads the task's fields instead of its
            // argument.
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            if (failed) {
                // A JSON failure also shows the no-internet dialog, since both catch blocks set
                // the same flag.
                showNoInternetDialog();
            } else {
                // redirectPage stays "" unless a non-OK reply carries a redirect object. Any other
                // non-OK reply shows the server's message, and only an OK reply opens DashboardV2.
                if(redirectPage.equals("login")) {
                    syncAgentSession();
                }else if(!status.equals("none")){
                    Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                }else{
                    Intent in = new Intent(context, DashboardV2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("logo_url", logoUrl);
                    bundle.putString("company_id", companyId);
                    bundle.putString("company_name", companyName);
                    in.putExtras(bundle);
                    context.startActivity(in);
                }
            }
        }
    }

    /**
     * The holder registers itself as the row's click listener once, at creation, and forwards each
     * tap to whatever callback the latest bind set.
     */
    class DrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SelectionListener clickCallback;
        TextView titleView;
        ImageView iconView;

        public DrawerViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.filterNextTextView);
            iconView = view.findViewById(R.id.img_next);
            view.setOnClickListener(this);
        }

        public void setClickCallback(SelectionListener clickCallback) {
            this.clickCallback = clickCallback;
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's current position on screen at the time of the tap,
            // which the callback receives as its argument.
            clickCallback.onSelected(getLayoutPosition());
        }
    }
}
