/*
 * Shows a scrolling list of promotion posts fetched from the hotel API, and routes deep links into
 * ordering or hotel booking screens. onCreate reads theme colours and the chosen language, then
 * setupList wires the list and calls reload, which runs PromoTask to fill the shared items list
 * and then refresh the adapter, hasMore and the empty-state view. handleDeepLink parses a link and
 * either opens a screen directly or chains LoginTask into AddressTask, which share session data
 * through the foodOrder preferences. A response asking to redirect to login leads to checkAgent.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promo_v2 extends AppCompatActivity {

    /**
     * Context built by LocaleHelper for the user's chosen language; onCreate and onResume rebuild
     * it so that resources always follows the latest language preference.
     */
    Context localizedContext;
    /**
     * Localized resources taken from localizedContext, used for user-facing strings such as the
     * empty-list message, the default redirect button label and the fallback company name.
     */
    Resources resources;
    String language;
    Context context;
    String agent;
    LoginPage loginPage;
    /**
     * Login status read once in onCreate through LoginPage; PromoTask adds the agent to its
     * request only when this equals "1", and onResume passes it to the drawer menu.
     */
    String loginStatus;
    /**
     * Theme colours read as strings from the AppColorTheme preferences; missing keys default to
     * the text "null", and only navTopColor is parsed in the shown code.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor,
            navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    LinearLayoutManager layoutManager;
    /**
     * Scroll listener attached to the promo list; it is created in setupList, so
     * setLoadMoreListener in onCreate and resetLoading in PromoTask must run after setupList.
     */
    EndlessScrollListener scrollListener;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    /**
     * Both lists are created with the activity; items is the same list object passed to the
     * adapter, so adding to or clearing it changes what the adapter shows once it is notified.
     */
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    ArrayList<PromoItem> items = new ArrayList<>();
    RecyclerView promoRecycler;
    LinearLayout noItemLayout;
    TextView noItemText;

    PromoAdapter adapter;
    /**
     * Paging values: pageNumber is reset to 1 by reload, and PromoTask compares the item count
     * with pageSize * pageNumber to decide hasMore.
     */
    int pageSize = 50, pageNumber = 1;
    /**
     * Records whether the last load returned a full page; for example with pageSize 50 and
     * pageNumber 1, receiving 50 posts keeps it true while 49 sets it false.
     */
    boolean hasMore = true;

    /**
     * Deep-link state: handleDeepLink sets module, platform and sellerId, and LoginTask and
     * AddressTask read them to choose preference keys and the screen to open next.
     */
    String module, platform, sessionId, sellerId;

    /**
     * Reacts to a server "redirect to login" answer: reads the stored agent, and only when an
     * agent is present (not empty and not the "null" default) hands the activity context to
     * LoginHelper.check; with no agent it does nothing.
     */
    private void checkAgent() {
        SharedPreferences sp = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = sp.getString("agent", "null");

        if (agent.equals("") || agent.equals("null"))
        {

        }
        else
        {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(context);
        }
    }

    /**
     * One promotion post as parsed by PromoTask; the redirect fields default to empty strings so
     * the adapter can call isEmpty on them when the post has no redirect.
     */
    public class PromoItem {
        String postId, companyId, title, description, status, statusName, companyName, dateFrom, dateTo, insertDate, updateDate, publishDate;
        String redirect = "";
        String redirectUrl = "";
        String redirectAction = "";
        String logoUrl;
        /**
         * True only when the post's use_avail_period value was "1"; dateFrom and dateTo are filled
         * only in that case and stay empty otherwise.
         */
        boolean usePeriod;
        /**
         * Featured images in response order; the adapter only displays the first one, and an empty
         * list hides the image view.
         */
        ArrayList<PromoImage> images;

        public String getPostId() {
            return postId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPublishDate()
        {
            return publishDate;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<PromoImage> getImages() {
            return images;
        }

        public String getRedirectAction() {
            return redirectAction;
        }

        public String getRedirect()
        {
            return redirect;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getLogoUrl()
        {
            return logoUrl;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDateFrom(String dateFrom) {
            this.dateFrom = dateFrom;
        }

        public void setInsertDate(String insertDate) {
            this.insertDate = insertDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setDateTo(String dateTo) {
            this.dateTo = dateTo;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLogoUrl(String url) {this.logoUrl = url;}

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRedirectAction(String redirectAction) {
            this.redirectAction = redirectAction;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setUsePeriod(boolean usePeriod) {
            this.usePeriod = usePeriod;
        }

        public void setImages(ArrayList<PromoImage> images) {
            this.images = images;
        }
    }

    /**
     * One featured image of a post; width and height are kept as doubles as read from the JSON,
     * and only the URL is read back by the adapter.
     */
    public class PromoImage {
        String url;
        double width, height;
        String insertDate;
        String updateDate;

        public String getUrl() {
            return url;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setInsertDate(String insertDate) {
            this.insertDate = insertDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }

    /**
     * Starts a fresh load from page one: the list is cleared and the adapter told before the task
     * starts, so rows already on screen are not bound against removed items.
     */
    public void reload() {
        pageNumber = 1;
        items.clear();
        adapter.notifyDataSetChanged();

        new PromoTask().execute();
    }

    /**
     * Turns a server timestamp in "yyyy-MM-dd HH:mm:ss" form into "hh:mm a - dd MMM, yyyy", both
     * with US locale; for example a time part of 14:05:00 becomes "02:05 PM". If parsing fails the
     * stack trace is printed and an empty string is returned, so the row shows no date.
     */
    public String formatDate(String date)
    {
        String dateString = "";
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            Date myDate = parser.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a - dd MMM, yyyy", Locale.US);
            dateString = formatter.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Opens the login or register screen for the given action name, matched case-insensitively;
     * any other name starts nothing.
     */
    public void openAuthPage(String actionName)
    {
        if (actionName.equalsIgnoreCase("login")) {
            Intent loginIntent = new Intent(context, LoginPage.class);
            startActivity(loginIntent);
        } else if (actionName.equalsIgnoreCase("register")) {
            Intent registerIntent = new Intent(context, Register_Activity.class);
             startActivity(registerIntent);
        }
    }

    /**
     * Logs the stored customer in to the ordering API for the current platform, then on success
     * saves the session and chains AddressTask. The result string is unused; outcome is passed
     * from doInBackground to onPostExecute through the fields below.
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        /**
         * Filled from the Session preferences and the server reply; status becomes "none" on an OK
         * reply or the server's message otherwise, and stays null if the request fails before
         * parsing.
         */
        String status, message, firstName, fullName, lastName, phone, c3CustomerId, email, sessionId, customerId;
        /**
         * Set when the connection or JSON parsing fails; onPostExecute then only shows
         * errorMessage.
         */
        boolean failed = false;
        String errorMessage = "";
        /**
         * Set to the server's redirect target when a non-OK reply carries a JSON result object;
         * "login" sends the flow to checkAgent.
         */
        String redirect = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... datas) {
            // The date format uses kk, giving hours 1 to 24, and marks when the raw profile reply
            // was saved.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            SharedPreferences.Editor editor = null;
            SharedPreferences sp = getSharedPreferences("Session", MODE_PRIVATE);
            // Every profile value defaults to the text "null" when missing from the Session
            // preferences, and that text is sent as is.
            firstName = sp.getString("firstname", "null");
            email = sp.getString("email", "null");
            phone = sp.getString("phone_number", "null");
            c3CustomerId = sp.getString("c3_customer_id", "null");
            fullName = sp.getString("full_name", "null");
            lastName = sp.getString("lastname", "null");

            try {
                // If encoding fails, the names and email stay unencoded and are sent as they are.
                firstName = URLEncoder.encode(firstName, "UTF-8");
                fullName = URLEncoder.encode(fullName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                phone = URLEncoder.encode(phone, "UTF-8");
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // Body of the form POST; it starts with '&', and c3_customer_id and agent are not
            // passed through URLEncoder.
            String urlParameters = "&agent=" + agent +
                    "&email=" + email +
                    "&telephone=" + phone +
                    "&c3_customer_id=" + c3CustomerId +
                    "&is_mobileapp=" + "1";

            // When no first name is stored (the "null" default or empty), the full name is sent in
            // the firstname field instead, with the stored last name either way.
            if (firstName.equalsIgnoreCase("null") || firstName.equalsIgnoreCase(null) || firstName.equalsIgnoreCase(""))
            {
                urlParameters = urlParameters + "&firstname="+fullName + "&lastname="+lastName;
            }
            else
            {
                urlParameters = urlParameters + "&firstname="+firstName+ "&lastname="+lastName;
            }

            // The names, email and phone were already URL-encoded, so their spaces are '+'. This
            // replace only affects the unencoded agent and c3_customer_id values.
            urlParameters = urlParameters.replace(" ", "%20");

            // Content-Length is computed from the UTF-8 bytes of the body before the connection is
            // opened.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            // The platform query value comes from the deep-link state, so handleDeepLink must set
            // platform before this task runs.
            String url = getResources().getString(R.string.app_url_api_order) + "?module=auth&action=mobileapp_login&platform="
                    + platform;

            url = appendLanguage(url);

            try {
                URL obj = new URL(url);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                // The request body must be written and the stream closed before getResponseCode,
                // which is what sends the request and waits for the reply.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Reads the whole reply line by line into one string, dropping line breaks; the
                // finally block closes the reader and disconnects even if reading throws.
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                    con.disconnect();
                }

                String json1 = response.toString();
                // The raw reply is cached in UserProfile with a save timestamp before it is
                // parsed, so it is stored even when the status is not OK or the JSON is malformed.
                editor = getSharedPreferences("UserProfile", MODE_PRIVATE).edit();
                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", df.format(c.getTime()));
                editor.apply();

                JSONObject jObject;

                try {
                    jObject = new JSONObject(json1);
                    String loginStatus = jObject.getString("status");

                    //http request ok
                    if (loginStatus.equals("OK")) {
                        this.status = "none";

                        if (jObject.has("message"))
                            message = jObject.getString("message");

                        JSONObject result = jObject.getJSONObject("result");
                        this.sessionId = result.getString("session_id");
                        this.customerId = result.getString("customer_id");
                    } else {
                        this.status = jObject.getString("message");
                        // On a non-OK reply, result is read as a string first; only when that text
                        // starts with '{' is it parsed as an object to read a redirect target.
                        String session = jObject.getString("result");
                        if (session.startsWith("{")) {
                            JSONObject redirectObj = jObject.getJSONObject("result");
                            this.redirect = redirectObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure keeps the raw reply in errorMessage so the dialog shows what
                    // the server actually sent.
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Order of checks: a failure shows an error, a login redirect goes to checkAgent, and
            // only status "none" continues; any other status ends here without a message.
            if (failed) {
                showError(errorMessage);
            } else {
                if (redirect.equals("login")) {
                    checkAgent();
                } else {
                    if (status.equals("none")) {
                        // The session id is stored under session_id_food for the food platform and
                        // under session_id_grocery for any other platform, matching the key
                        // AddressTask and handleDeepLink read back.
                        if (platform.equalsIgnoreCase("food")) {
                            SharedPreferences.Editor editor1 = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                            editor1.putString("session_id_food", this.sessionId);
                            editor1.putString("customer_id", this.customerId);
                            editor1.putString("platform", platform);
                            editor1.putString("module", module);
                            editor1.putString("seller_id", sellerId);
                            editor1.apply();
                        } else {
                            SharedPreferences.Editor editor1 = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                            editor1.putString("session_id_grocery", this.sessionId);
                            editor1.putString("customer_id", this.customerId);
                            editor1.putString("platform", platform);
                            editor1.putString("module", module);
                            editor1.putString("seller_id", sellerId);
                            editor1.apply();
                        }

                        // Started only after the session id has been written with apply, since
                        // AddressTask reads it from the same preferences.
                        new AddressTask().execute();
                    }
                }
            }
        }
    }

    /**
     * Sends the user's selected location to the ordering API using the session stored by LoginTask
     * or handleDeepLink, then opens the product or seller screen chosen by module.
     */
    public class AddressTask extends AsyncTask<String, String, String> {
        String status, message, address, city, postcode, state, country,
                latitude, longitude;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";
        String sessionId = "";

        @Override
        protected String doInBackground(String... datas) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            SharedPreferences.Editor editor = null;

            SharedPreferences sp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);

            // Picks the session key the same way LoginTask writes it: session_id_food for food,
            // session_id_grocery for everything else; a missing session is sent as "null".
            if (platform.equalsIgnoreCase("food"))
                sessionId = sp2.getString("session_id_food", "null");
            else
                sessionId = sp2.getString("session_id_grocery", "null");

            // Location values come from the Selected_location preferences, each defaulting to the
            // text "null"; only address, city and state are URL-encoded below.
            SharedPreferences sp_addr = getSharedPreferences("Selected_location", MODE_PRIVATE);
            address = sp_addr.getString("address_set", "null");
            postcode = sp_addr.getString("poskod", "null");
            city = sp_addr.getString("city", "null");
            state = sp_addr.getString("state", "null");
            country = sp_addr.getString("country", "null");
            latitude = sp_addr.getString("lat_set", "null");
            longitude = sp_addr.getString("lng_set", "null");

            try {
                address = URLEncoder.encode(address, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            editor = getSharedPreferences("Selected_location", MODE_PRIVATE).edit();

            // All values travel as query parameters of a GET request; latitude, longitude,
            // postcode and country are added unencoded.
            String url = getResources().getString(R.string.app_url_api_order) + "?module=address&action=update&platform=" + platform +
                    "&session_id=" + sessionId + "&latitude=" + latitude + "&longitude=" + longitude + "&address=" + address +
                    "&city=" + city + "&postcode=" + postcode + "&state=" + state + "&country=" + country ;

            // A second country parameter with a fixed value is appended after the stored one, and
            // the stored country preference is overwritten with that same value.
            url = url + "&country=Malaysia";
            editor.putString("country", "Malaysia");
            editor.apply();

            // Address, city and state went through URLEncoder. Spaces in the postcode and
            // country values are turned into %20 here.
            url = url.replace(" ", "%20");
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                    con.disconnect();
                }

                //print result

                System.out.println("Result : " + response.toString());
                String json1 = response.toString();

                JSONObject jObject;

                try {
                    jObject = new JSONObject(json1);
                    // Same reply contract as LoginTask: status OK, or a message with an optional
                    // result object holding a redirect target.
                    String loginStatus = jObject.getString("status");

                    //http request ok
                    if (loginStatus.equals("OK")) {
                        this.status = "none";

                        if (jObject.has("message"))
                            message = jObject.getString("message");
                    } else {
                        this.status = jObject.getString("message");
                        String session = jObject.getString("result");
                        if (session.startsWith("{")) {
                            JSONObject redirectObj = jObject.getJSONObject("result");
                            this.redirect = redirectObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showError(errorMessage);
            } else {
                if (redirect.equals("login")) {
                    checkAgent();
                } else {
                    // Only a successful update opens the next screen: module "product" opens
                    // FO_Product, while "seller" and any other value open FO_Homev2.
                    if (status.equalsIgnoreCase("none")) {

                        if (module.equalsIgnoreCase("product")) {
                            Intent intent = new Intent(context, FO_Product.class);
                            startActivity(intent);
                        } else if (module.equalsIgnoreCase("seller")) {
                            Intent intent = new Intent(context, FO_Homev2.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, FO_Homev2.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }
    /**
     * Binds promotion posts to cards and opens post details when a card is tapped; items is the
     * activity's own list, so the adapter always reflects what PromoTask has added.
     */
    public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {
        Context context;
        ArrayList<PromoItem> items;
        /**
         * Reference to the enclosing activity, kept alongside the context passed in.
         */
        final Promo_v2 owner = Promo_v2.this;

        public PromoAdapter(Context context, ArrayList<PromoItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Binds one post to a recycled holder; every view state is set on each call, including
         * visibility and the click target, so values from a previously bound post never leak into
         * this row.
         */
        @Override
        public void onBindViewHolder(PromoViewHolder promoViewHolder, final int i) {
            final PromoItem item = items.get(i);
            promoViewHolder.userPromoText.setText(item.getCompanyName());
            promoViewHolder.dateText.setText(formatDate(item.getPublishDate()));
            promoViewHolder.descriptionText.setText(item.getDescription());
            promoViewHolder.titleText.setText(item.getTitle());

            // PromoTask always sets a logo URL, empty when the post has no company object, so an
            // empty value shows the placeholder instead of loading.
            String logo = item.getLogoUrl();

            if (!logo.isEmpty()) {
                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(logo);
                builder.fit();
                builder.centerCrop();
                builder.placeholder(R.drawable.img_placeholder);
                builder.error(R.drawable.progress_animation);
                builder.into(promoViewHolder.circleImage);
            } else {
                promoViewHolder.circleImage.setImageResource(R.drawable.img_placeholder);
            }

            // Only the first featured image is shown; its URL is trimmed, and a missing or blank
            // URL hides the image view entirely.
            String url = "";
            if (item.getImages().size() > 0)
                url = item.getImages().get(0).getUrl().trim();

            if (url.equals("")) {
                promoViewHolder.promoImage.setVisibility(View.GONE);
            } else {
                promoViewHolder.promoImage.setVisibility(View.VISIBLE);

                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(url);
                builder.fit();
                // The promo image is fitted inside its frame without cropping, while the logo
                // above is centre-cropped to fill its view.
                builder.centerInside();
                builder.error(R.drawable.progress_animation);
                builder.placeholder(R.drawable.img_placeholder);
                builder.into(promoViewHolder.promoImage);
            }

            // The listener is replaced on every bind so a tap opens the post now bound to this
            // holder, not the one it first showed.
            promoViewHolder.setListener(position -> {
                openDetails(item.getPostId());
            });

            promoViewHolder.redirectButton.setVisibility(View.GONE);

            // The redirect button is shown only when the post has a redirect URL; its label is the
            // server's action name, or the localized "view" string when none was given.
            if (item.getRedirectUrl().isEmpty()) {
                promoViewHolder.redirectButton.setVisibility(View.GONE);
            } else {
                promoViewHolder.redirectButton.setVisibility(View.VISIBLE);

                if (item.getRedirectAction().isEmpty()) {
                    promoViewHolder.redirectButton.setText(resources.getString(R.string.view));
                } else {
                    promoViewHolder.redirectButton.setText(item.getRedirectAction());
                }
            }

            // The click listener is attached even when the button is hidden, and receives this
            // adapter and the bound post.
            promoViewHolder.redirectButton.setOnClickListener(new PromoItemClickListener(this, item));
        }

        @Override
        public Promo_v2.PromoAdapter.PromoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_promo_v2, viewGroup, false);
            Promo_v2.PromoAdapter.PromoViewHolder vh = new Promo_v2.PromoAdapter.PromoViewHolder(v);

            return vh;
        }

        /**
         * Opens the details screen for one post, passing the post id as the article_id extra.
         */
        final void openDetails(String articleID) {
            Intent intent = new Intent(context, PromoDetails_v2.class);
            intent.putExtra("article_id", articleID);
            context.startActivity(intent);
        }


        /**
         * Holds one card's views and forwards whole-card taps to the listener set during binding,
         * with the tapped layout position.
         */
        class PromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView userPromoText, dateText, descriptionText, titleText;
            ImageView promoImage, circleImage;
            RelativeLayout imageLayout, redirectLayout;
            TextView redirectButton;

            SelectionListener listener;

            public PromoViewHolder(View itemView) {
                super(itemView);
                userPromoText = itemView.findViewById(R.id.txtUserPromo);
                dateText = itemView.findViewById(R.id.txtdate_promo);
                descriptionText = itemView.findViewById(R.id.txt_desc);
                titleText = itemView.findViewById(R.id.txtTitle);

                promoImage = itemView.findViewById(R.id.img_promo);
                circleImage = itemView.findViewById(R.id.circle_promo);
                imageLayout = itemView.findViewById(R.id.img_layout);
                redirectLayout = itemView.findViewById(R.id.layout_btnRedirect);
                redirectButton = itemView.findViewById(R.id.btnRedirect);

                // Sizes the image area from the screen size stored in ScreenResolution, defaulting
                // to 700 by 1500; for example a height of 1500 gives an image area 600 pixels tall
                // and as wide as the stored width.
                SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width = sp.getInt("Width", 700);
                int height = sp.getInt("Height", 1500);

                ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) (height * 0.4);
                imageLayout.setLayoutParams(layoutParams);

                promoImage.setAdjustViewBounds(true);

                titleText.setTextColor(getResources().getColor(R.color.white));
                // Styling is done once when the holder is created, since it does not depend on the
                // bound post.
                styleButton(redirectLayout, redirectButton);
                redirectButton.setTextColor(getResources().getColor(R.color.white));

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // Requires setListener to have been called first; onBindViewHolder does this for
                // every bound row.
                listener.onSelected(getLayoutPosition());
            }

        }

        /**
         * Gives the redirect area a dark grey rectangle and the button text a white two-pixel
         * outline with 10dp rounded corners; on Lollipop and later the outline is wrapped in a
         * light grey ripple that uses the same drawable as content and mask.
         */
        public void styleButton(RelativeLayout btnLayout, TextView btnText) {
            GradientDrawable circleDrawable = new GradientDrawable();
            circleDrawable.setShape(GradientDrawable.RECTANGLE);
            circleDrawable.setColor(getResources().getColor(R.color.darkergray));
            btnLayout.setBackground(circleDrawable);

            GradientDrawable backGround = new GradientDrawable();
            backGround.setShape(GradientDrawable.RECTANGLE);
            backGround.setStroke(2, getResources().getColor(R.color.white));
            backGround.setCornerRadius(dpToPx(10));

            btnText.setBackground(backGround);

            // Ripple color
            ColorStateList rippleColor = ColorStateList.valueOf(ContextCompat.getColor(Promo_v2.this.context, R.color.light_gray));

            // Create ripple drawable when android version >= Lollipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                btnText.setBackground(new RippleDrawable(rippleColor, backGround, backGround));
                // When android version < Lollipop
            else
                btnText.setBackground(backGround);
        }
    }

    /**
     * Converts density-independent pixels to pixels with the system display density, truncating;
     * for example 10dp at density 2.75 gives 27 pixels.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Loads promotion posts from the hotel API into the shared items list while a progress dialog
     * blocks the screen, then refreshes the list or reports an error.
     */
    public class PromoTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog already shows the dialog; the second show keeps it on screen
            // for the whole request.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... datas) {
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            String deviceToken = getSharedPreferences("DeviceToken", MODE_PRIVATE).getString("device_token", "null");

            // The request carries the app version flag but no paging parameters.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=pushNotificationListv2&ver=3";

            // The agent is added only for a logged-in user, and appendLanguage adds the language
            // last.
            if (loginStatus.equals("1"))
                url = url + "&agent=" + agent;

            url = appendLanguage(url);
            System.out.print(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                    con.disconnect();
                }

                //print result
                System.out.println(response.toString());

                try {
                    JSONObject mainObj = new JSONObject(response.toString());
                    JSONObject resultObj, companyObj;
                    String status = mainObj.getString("status");

                    // An OK reply must hold result.posts as an array; each post is turned into a
                    // PromoItem and appended to items in response order.
                    if (status.equals("OK")) {
                        resultObj = mainObj.getJSONObject("result");
                        JSONArray jsonArray = resultObj.getJSONArray("posts");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // The company name defaults to the localized app name and is replaced
                            // only when the post has a company value that is a JSON object.
                            String companyName = resources.getString(R.string.app_name);
                            ArrayList<PromoImage> images = new ArrayList<>();

                            // These keys are read with getString, so any one missing from a post
                            // throws and marks the whole load as failed; posts parsed before that
                            // one stay in items.
                            String postID = object.getString("post_id");
                            String companyID = object.getString("company_id");
                            String insertDate = object.getString("date_insert");
                            String updateDate = object.getString("date_update");
                            String publishDate = object.getString("date_push");
                            String statusName = object.getString("status_name");
                            String status1 = object.getString("status");
                            String title = object.getString("title");
                            String description = object.getString("description");

                            boolean usePeriod = false;
                            String dateFrom = "";
                            String dateTo = "";

                            if (object.getString("use_avail_period").equals("1")) {
                                usePeriod = true;
                                dateFrom = object.getString("date_from");
                                dateTo = object.getString("date_to");
                            }

                            String logoUrl = "";

                            if (object.has("company")) {
                                if (object.get("company") instanceof JSONObject) {
                                    companyObj = object.getJSONObject("company");
                                    companyName = companyObj.getString("name");
                                    logoUrl = companyObj.getString("logo_url");
                                }
                            }

                            String redirect = object.getString("redirect");
                            String redirectUrl = "";

                            // A redirect URL is read only when redirect is non-empty and
                            // redirect_params is an object containing url; otherwise it stays
                            // empty and the card's redirect button stays hidden.
                            if (!redirect.isEmpty()) {
                                if (object.get("redirect_params") instanceof JSONObject) {
                                    JSONObject params = object.getJSONObject("redirect_params");

                                    if (params.has("url"))
                                        redirectUrl = params.getString("url");
                                }
                            }

                            String actionName = "";

                            if (object.has("redirect_action_name"))
                                actionName = object.getString("redirect_action_name");

                            // Every post must carry a featured_img_data array, which may be empty;
                            // each entry must have url, width, height and both dates.
                            JSONArray imgArray = object.getJSONArray("featured_img_data");

                            for (int j = 0; j < imgArray.length(); j++) {
                                JSONObject imgObj = imgArray.getJSONObject(j);
                                String imgUrl = imgObj.getString("url");
                                double width = imgObj.getDouble("width");
                                double height = imgObj.getDouble("height");
                                String insert_date = imgObj.getString("date_insert");
                                String update_date = imgObj.getString("date_update");

                                PromoImage image = new PromoImage();
                                image.setWidth(width);
                                image.setHeight(height);
                                image.setUrl(imgUrl);
                                image.setInsertDate(insert_date);
                                image.setUpdateDate(update_date);

                                images.add(image);
                            }

                            PromoItem item = new PromoItem();
                            item.setPostId(postID);
                            item.setCompanyId(companyID);
                            item.setCompanyName(companyName);
                            item.setLogoUrl(logoUrl);
                            item.setTitle(title);
                            item.setDescription(description);
                            item.setStatus(status1);
                            item.setStatusName(statusName);
                            item.setUsePeriod(usePeriod);
                            item.setDateFrom(dateFrom);
                            item.setDateTo(dateTo);
                            item.setInsertDate(insertDate);
                            item.setUpdateDate(updateDate);
                            item.setPublishDate(publishDate);
                            item.setImages(images);
                            item.setRedirect(redirect);
                            item.setRedirectUrl(redirectUrl);
                            item.setRedirectAction(actionName);

                            items.add(item);
                        }
                    } else {
                        // A non-OK reply adds no items; if its result text starts with '{' the
                        // redirect target is kept for onPostExecute.
                        String session = mainObj.getString("result");
                        if (session.startsWith("{")) {
                            JSONObject redirectObj = mainObj.getJSONObject("result");
                            this.redirect = redirectObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    failed = true;
                    errorMessage = e.getMessage() + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed first so it never stays open over an error dialog or the
            // login check.
            progressDialog.dismiss();

            if (failed) {
                showError(errorMessage);
            } else {
                if (redirect.equals("login")) {
                    checkAgent();
                } else {
                    // Resetting the scroll listener's loading state lets it ask for more once the
                    // user reaches the end again.
                    scrollListener.resetLoading();
                    adapter.notifyDataSetChanged();

                    // Fewer items than pageSize * pageNumber means the server ran out; for example
                    // page 2 with 80 items is below 100, so hasMore becomes false.
                    int totalItem = pageSize * pageNumber;
                    if (items.size() < totalItem)
                        hasMore = false;
                    else
                        hasMore = true;

                    // The empty-state view is shown only when the list holds no items after a
                    // successful load.
                    if (items.size() == 0)
                        noItemLayout.setVisibility(View.VISIBLE);
                    else
                        noItemLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window showing the progressdialog
     * layout. It is shown before setContentView so its window exists when the content is replaced;
     * a BadTokenException from a context whose window is not available is ignored.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Setup order matters: resources must exist before setupList reads strings, and setupList must
     * create scrollListener before a load-more listener is attached to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_activity);

        context = this;
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        // The agent read here is kept in a field; the tasks and checkAgent read it again from
        // preferences on each use.
        agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");

        //=======================COLOR SETTINGS==============================================//
        SharedPreferences colorPref = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = colorPref.getString("primary", "null");
        secondaryColor = colorPref.getString("secondary", "null");
        tertiaryColor = colorPref.getString("tertiary", "null");
        buttonColor = colorPref.getString("button", "null");
        titleColor = colorPref.getString("title", "null");
        dashboardColor = colorPref.getString("dashboard", "null");
        navTopColor = colorPref.getString("nav_top", "null");
        logoColor = colorPref.getString("logo", "null");
        iconColor = colorPref.getString("icon", "null");
        toolbarColor = colorPref.getString("toolbar", "null");
        transparency = colorPref.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The nav_top colour must be a string Color.parseColor accepts, such as "#RRGGBB"; the
        // "null" default would make parsing throw.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer toggle syncs with the toolbar but its indicator is disabled, so the drawer
        // opens from the menu item handled in onOptionsItemSelected.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        localizedContext = null;
        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = languagePref.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(language)) {

        }
        // The localized context is rebuilt from the stored language, defaulting to "en", whether
        // or not it differs from the current locale.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // Pan mode keeps the layout size fixed when the soft keyboard opens, shifting the window
        // instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        promoRecycler = findViewById(R.id.promo_rv);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        setupList();
        // The load-more listener receives this activity; it can be attached only now because
        // setupList created scrollListener.
        scrollListener.setLoadMoreListener(new DelayedAction(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new PromoCloseClickListener(this));
        btnExit.setOnClickListener(new HomeNavigateClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The right-hand menu item toggles the drawer on the right edge; every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The language and drawer menu are refreshed on every resume so a language change made on
     * another screen shows here; the drawer uses the login status read in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        localizedContext = null;
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = prefs.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(language)) {

        }
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        DrawerMenuController menuController = new DrawerMenuController();
        menuController.init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);
    }

    /**
     * Wires the list: the adapter gets the activity's items list, the layout manager is shared
     * with the scroll listener so it can track the last visible row, and reload starts the first
     * page.
     */
    public void setupList() {
        noItemText.setText(resources.getString(R.string.no_result));
        noItemLayout.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);
        adapter = new PromoAdapter(context, items);
        promoRecycler.setLayoutManager(layoutManager);
        promoRecycler.setAdapter(adapter);
        promoRecycler.addOnScrollListener(scrollListener);

        reload();
    }

    /**
     * Adds "&lang=" with the stored language unless it is empty or the text "null"; for example
     * "api?form=x" becomes "api?form=x&lang=en". It also updates the language field.
     */
    public String appendLanguage(String url) {
        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = languagePref.getString("language", "en");

        if (!language.isEmpty() && !language.equalsIgnoreCase("null"))
            url = url + "&lang=" + language;

        return url;
    }

    /**
     * Shows the message in a dialog with a blank title and a single OK button, set as the negative
     * button and handled by PromoCancelListener.
     */
    public void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        String positiveText = "OK";
        builder.setNegativeButton(positiveText,
                new PromoCancelListener(this));

        builder.show();
    }

    /**
     * Routes a deep link: the URL is decoded once, split on '&', and each part is tested by
     * substring, so later parts overwrite earlier values. A company id opens hotel booking; else a
     * seller id starts the product flow; else a platform alone starts the seller flow. For example
     * "platform=food&seller_id=12" gives activeMenu "food" and sellerId "12", so module becomes
     * product.
     */
    public void handleDeepLink(String url) {
        System.out.println("zhe li 5339");
        try {
            String url1 = URLDecoder.decode(url, "UTF-8");

            System.out.println("The url: " + url1);
            String[] parts = url1.split("&");
            System.out.println("");
            String activeMenu = "";
            String companyID = "";
            String sellerId = "";
            String hotelId = "";
            String hotelName = "";
            String moduleOrder = "no";

            for (int i = 0; i < parts.length; i++) {
                // Platform is taken from whichever platform part matches last; a link with no
                // platform leaves activeMenu empty.
                if (parts[i].contains("platform=grocery")) {
                    activeMenu = "grocery";
                }

                if (parts[i].contains("platform=food")) {
                    activeMenu = "food";
                }

                if (parts[i].contains("platform=package")) {
                    activeMenu = "package";
                }

                // Values are taken as the text after the first '='; a part with nothing after '='
                // gives an empty value.
                if (parts[i].contains("seller_id")) {
                    String[] str = parts[i].split("=");
                    sellerId = str.length > 1 ? str[1] : "";
                }

                // A hotellist part opens the dashboard right away, during the loop, independent of
                // the routing after it.
                if (parts[i].contains("hotellist")) {
                    Intent dashboardIntent = new Intent(context, DashboardV2.class);
                    startActivity(dashboardIntent);
                }


                if (parts[i].contains("module=order")) {
                    moduleOrder = "yes";
                }

                if (parts[i].contains("company_id")) {
                    String[] str = parts[i].split("=");
                    companyID = str.length > 1 ? str[1] : "";
                }

                if (parts[i].contains("hotel_id")) {
                    String[] str = parts[i].split("=");
                    hotelId = str.length > 1 ? str[1] : "";
                }

                if (parts[i].contains("hotel_name")) {
                    String[] str = parts[i].split("=");
                    hotelName = str.length > 1 ? str[1] : "";
                }
            }

            // An order module opens the food order screen, and routing below still runs
            // afterwards, so one link can start more than one screen.
            if (moduleOrder.equalsIgnoreCase("yes")) {
                Intent foodOrderIntent = new Intent(context, Food_Order_Frag.class);
                startActivity(foodOrderIntent);
            } else {
                System.out.println("Temp platform: " + activeMenu);
            }

            // Booking gets the company, hotel id and name from the link, with payment method and
            // both dates passed as empty strings.
            if (companyID != "") {
                Intent intent = new Intent(context, Hotel_Booking_Multiple.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", companyID);
                bundle.putString("hotel_id", hotelId);
                bundle.putString("hotel_name", hotelName);
                bundle.putString("payment_method", "");
                bundle.putString("fromDate", "");
                bundle.putString("toDate", "");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (sellerId != "") {
                SharedPreferences.Editor editor1 = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                editor1.putString("seller_id", sellerId);
                editor1.putString("platform", activeMenu);
                editor1.apply();

                // Product flow state is stored both in preferences and in fields, since LoginTask
                // and AddressTask read module, platform and sellerId from the fields.
                module = "product";
                platform = activeMenu;
                this.sellerId = sellerId;

                SharedPreferences sp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);

                // Same key choice as the tasks: food uses session_id_food, any other platform uses
                // session_id_grocery; the "null" default means no stored session.
                if (platform.equalsIgnoreCase("food"))
                    sessionId = sp2.getString("session_id_food", "null");
                else
                    sessionId = sp2.getString("session_id_grocery", "null");

                // With a stored session the address update can run at once; without one LoginTask
                // runs first and starts AddressTask itself on success.
                if (sessionId != "null") {
                    SharedPreferences.Editor editor = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                    if (platform.equalsIgnoreCase("food")) {
                        editor.putString("session_id_food", sessionId);
                        editor.putString("platform", platform);
                        editor.putString("module", module);
                        editor.putString("seller_id", this.sellerId);
                        editor.apply();
                    } else {
                        editor.putString("session_id_grocery", sessionId);
                        editor.putString("platform", platform);
                        editor.putString("module", module);
                        editor.putString("seller_id", this.sellerId);
                        editor.apply();
                    }

                    new AddressTask().execute();
                } else {
                    new LoginTask().execute();
                }
            } else if (activeMenu != "") {
                SharedPreferences.Editor editor1 = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                editor1.putString("platform", activeMenu);
                editor1.apply();

                // Seller flow: sellerId keeps whatever an earlier call set, since this branch is
                // reached only when the link had no seller id.
                module = "seller";
                platform = activeMenu;

                SharedPreferences sp2 = getSharedPreferences("foodOrder", MODE_PRIVATE);

                if (platform.equalsIgnoreCase("food"))
                    sessionId = sp2.getString("session_id_food", "null");
                else
                    sessionId = sp2.getString("session_id_grocery", "null");

                if (sessionId != "null") {
                    if (platform.equalsIgnoreCase("food")) {
                        SharedPreferences.Editor editor = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                        editor.putString("session_id_food", sessionId);
                        editor.putString("platform", platform);
                        editor.putString("module", module);
                        editor.putString("seller_id", this.sellerId);
                        editor.apply();
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                        editor.putString("session_id_grocery", sessionId);
                        editor.putString("platform", platform);
                        editor.putString("module", module);
                        editor.putString("seller_id", this.sellerId);
                        editor.apply();
                    }

                    new AddressTask().execute();
                } else {
                    new LoginTask().execute();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
