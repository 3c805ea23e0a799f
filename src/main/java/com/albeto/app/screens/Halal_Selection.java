/*
 * Lets the user choose a food preference (Halal, Vegetarian or All) and writes it to their profile
 * through a remote API. onCreate reads the theme colours and chosen language, styles the views and
 * starts LoadProfileTask. That task seeds halalSelected, vegetarianSelected and the countries
 * list, then calls loadFilterOptions, which shows three rows in FilterAdapter with at most one
 * highlighted. A FetchProfileTask built with the two chosen flags re-reads the full profile and,
 * on success, passes every field to SaveProfileTask. SaveProfileTask posts the profile with the
 * flags, stores them locally and opens Home_C3. Every task posts the stored agent value to a URL
 * extended by appendLanguage, and a "login" redirect in a failed save or load response leads to
 * logoutIfLoggedIn.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds the state its inner tasks and adapter share. Because the tasks are inner
 * classes, they read and write fields such as context, countries and the selection flags directly,
 * partly from background threads.
 */
public class Halal_Selection extends AppCompatActivity {
    LoginPage loginPage;
    String agent;
    /**
     * Each colour is read from "AppColorTheme" with the text "null" as the default.
     * Color.parseColor throws IllegalArgumentException on that text, so navTopColor and
     * secondaryColor must already be stored before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor, loginStatus;
    int transparency;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList, halalList;
    /**
     * context is the activity itself. localeContext is a context set to the chosen language, and
     * its resources supply the translated title and button texts.
     */
    Context context, localeContext;
    Resources resources;
    String languageCode;
    TextView bigTitle;
    Button submitButton;
    ArrayList<KeyValue> listItems = new ArrayList<>();
    ArrayList<Object> extras = new ArrayList<>();
    /**
     * Filled by LoadProfileTask on its background thread with key/name pairs from the server.
     * SaveProfileTask reads it to turn a country name back into its key, and it stays empty until
     * a load succeeds.
     */
    ArrayList<CountryItem> countries = new ArrayList<>();
    String alertTitle = "", alertMessage = "", alertButtonText = "";
    ArrayList<FilterOption> filterOptions = new ArrayList<>();
    /**
     * These start false and LoadProfileTask sets them to true only for profile answers of "1".
     * loadFilterOptions copies them into the rows it builds.
     */
    boolean halalSelected = false;
    boolean vegetarianSelected = false;
    boolean allSelected = false;

    /**
     * Reads agent again from preferences rather than using the field, so the current stored value
     * is checked. Only an agent that is neither empty nor the literal default "null" is handed
     * with the context to AgentChecker.check. Both tasks that read a redirect call this when the
     * server answers with redirect "login".
     */
    private void logoutIfLoggedIn() {
        String agent = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * One row of the preference list. The name is also the key onBindViewHolder uses to pick the
     * icon, and FilterAdapter rewrites selected on every bind so it matches the highlighted row.
     */
    public class FilterOption {
        String name;
        boolean selected;
        public void setName(String name) { this.name = name; }
        public void setSelected(boolean selected) { this.selected = selected; }
        public String getName() { return name; }
        public boolean isSelected() { return selected; }
    }

    /**
     * One entry of the "country" array from the profileForm response: the server key and the
     * display name it belongs to.
     */
    public class CountryItem {
        public void setKey(String key) { this.key = key; }
        public void setName(String name) { this.name = name; }
        String key, name;

        public String getKey() { return key; }
        public String getName() { return name; }
        }

    /**
     * Must run after resources, bigTitle and submitButton are assigned in onCreate, or it fails
     * with a NullPointerException. It sets the translated texts, then draws the button as a white
     * rounded rectangle with a 2-pixel outline and text in secondaryColor, and finally starts the
     * profile load.
     */
    public void setupViews() {
        bigTitle.setText(resources.getString(R.string.select_language));
        submitButton.setText(resources.getString(R.string.continue_text));

        float backgroundCorners = 10.0F;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values give the x and y radius of each corner in turn (top-left, top-right,
        // bottom-right, bottom-left), so every corner gets a 10-pixel radius.
        drawable.setCornerRadii(new float[]{backgroundCorners, backgroundCorners, backgroundCorners, backgroundCorners, backgroundCorners, backgroundCorners, backgroundCorners, backgroundCorners});
        drawable.setColor(getResources().getColor(R.color.white));
        drawable.setStroke(2, Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(drawable);
        submitButton.setTextColor(Color.parseColor(secondaryColor));

        // The list is not built here. loadFilterOptions runs from this task's onPostExecute, so
        // the rows appear only after the saved answers have arrived.
        LoadProfileTask loadProfileTask = new LoadProfileTask();
        loadProfileTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: colours are read before the toolbar uses navTopColor, and
        // resources and views are assigned before setupViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.halal_page);

        context = this;
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);

        // The literal "null" is the default when no one is logged in, matching the check in
        // logoutIfLoggedIn.
        agent = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

        SharedPreferences prefs5 = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = prefs5.getString("primary", "null");
        secondaryColor = prefs5.getString("secondary", "null");
        tertiaryColor = prefs5.getString("tertiary", "null");
        buttonColor = prefs5.getString("button", "null");
        titleColor = prefs5.getString("title", "null");
        dashboardColor = prefs5.getString("dashboard", "null");
        navTopColor = prefs5.getString("nav_top", "null");
        logoColor = prefs5.getString("logo", "null");
        iconColor = prefs5.getString("icon", "null");
        toolbarColor = prefs5.getString("toolbar", "null");
        transparency = prefs5.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Parses navTopColor, which is read from preferences above, so a missing theme value fails
        // here first.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle stays attached to the drawer and follows its events, but the toolbar does not
        // show the drawer icon.
        toggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // Resources for the language the user picked
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        // With no stored choice the language is "en". The returned context carries that locale,
        // and its resources are used for every translated text on this screen.
        localeContext = LocaleHelper.setLocale(context, languageCode);
        resources = localeContext.getResources();

        // When the keyboard opens, the window is panned rather than resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        bigTitle = findViewById(R.id.txtBigTitle);
        halalList = findViewById(R.id.rv_halal);
        submitButton = findViewById(R.id.btnSubmit);

        setupViews();
        // The activity is passed to the submit listener so that it can reach this screen's state
        // when the button is pressed.
        submitButton.setOnClickListener(new AdvancedOptionClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        // Back and exit each get their own listener, both built with this activity.
        btnBack.setOnClickListener(new HalalSelectionFinishListener(this));
        btnExit.setOnClickListener(new ReturnHomeListener(this));
    }

    /**
     * Rebuilds the list from scratch on every call: clear prevents duplicate rows, and the order
     * is always Halal at 0, Vegetarian at 1 and All at 2. A new adapter is created each time, so
     * its selectedPosition starts again at -1. Example: if the profile answered "1" for both
     * muslim and vegetarian, both rows are flagged, but the adapter highlights only Halal, the
     * first flagged row it binds.
     */
    public void loadFilterOptions() {
        FilterOption option1;

        filterOptions.clear();
        option1 = new FilterOption();
        if (halalSelected) {
            option1.setSelected(true);

        }else{
            option1.setSelected(false);
        }
        option1.setName("Halal");
        filterOptions.add(option1);

        option1 = new FilterOption();
        if (vegetarianSelected) {
            option1.setSelected(true);
        }else{
            option1.setSelected(false);
        }
        option1.setName("Vegetarian");
        filterOptions.add(option1);

        option1 = new FilterOption();
        if (allSelected) {
            option1.setSelected(true);
        }else{
            option1.setSelected(false);
        }
        option1.setName("All");
        filterOptions.add(option1);

        // A fresh layout manager and adapter replace any earlier ones, so repeated calls show the
        // latest flags.
        halalList.setLayoutManager(new LinearLayoutManager(context));
        halalList.setAdapter(new FilterAdapter(context, filterOptions));
    }

    /**
     * A single-choice adapter: selectedPosition is the one highlighted row, and -1 means none yet.
     * It binds into the language-row layout, reusing its view ids.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        /**
         * Stays -1 until the first bound option that is already flagged claims it.
         */
        int selectedPosition = -1;
        Context context;
        ArrayList<FilterOption> options;

        public FilterAdapter(Context context, ArrayList<FilterOption> options) {
            this.context = context;
            this.options = options;
        }
        /**
         * The ids come from the language row layout: countryNameText shows the option name,
         * currencyText is blanked, flagImage shows the option icon and tickImage marks the
         * selection.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            boolean selected = false;
            TextView currencyText;
            TextView countryNameText;
            ImageView flagImage;
            RelativeLayout itemLayout;
            ImageView tickImage;
            public FilterViewHolder(View itemView) {
                super(itemView);
                currencyText = itemView.findViewById(R.id.txtCurrency);
                countryNameText = itemView.findViewById(R.id.txtCountryName);
                flagImage = itemView.findViewById(R.id.img_flag);
                itemLayout = itemView.findViewById(R.id.item_layout);
                tickImage = itemView.findViewById(R.id.img_tick);
            }
        }
        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            FilterOption option = options.get(position);

            holder.countryNameText.setText(option.getName());
            holder.currencyText.setText("");

            // The icon is picked by a case-insensitive name match. A name other than these three
            // loads no image.
            if (option.getName().equalsIgnoreCase("Vegetarian")) {
                com.squareup.picasso.Picasso.with(Halal_Selection.this.context).load(R.drawable.ic_vegan).into(holder.flagImage);
            } else if (option.getName().equalsIgnoreCase("Halal")) {
                com.squareup.picasso.Picasso.with(Halal_Selection.this.context).load(R.drawable.ic_muslim).into(holder.flagImage);
            } else if (option.getName().equalsIgnoreCase("All")) {
                com.squareup.picasso.Picasso.with(Halal_Selection.this.context).load(R.drawable.all_icon).into(holder.flagImage);
            }

            // Only the first flagged option bound while nothing is selected takes the highlight,
            // so bind order decides ties. Example: Halal (0) and Vegetarian (1) both flagged,
            // Halal is bound first and selectedPosition becomes 0.
            if(selectedPosition == -1 && option.isSelected()){
                this.selectedPosition = position;
                System.out.println("Position: "+this.selectedPosition+" name: "+option.getName());
            }

            // Writing the flag back into the option keeps filterOptions in step with the single
            // highlight. In the example above, Vegetarian's flag is set to false when it is bound,
            // even though the profile flagged it.
            if(selectedPosition == position){
                holder.selected = true;
                option.setSelected(true);
                holder.countryNameText.setTextColor(Color.parseColor(secondaryColor));
                holder.currencyText.setTextColor(Color.parseColor(secondaryColor));
                holder.tickImage.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(holder.tickImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            }else{
                holder.selected = false;
                option.setSelected(false);
                // Unselected rows use the resource text colour, and their tick is hidden but still
                // takes up space.
                holder.countryNameText.setTextColor(getResources().getColor(R.color.text_colour));
                holder.currencyText.setTextColor(getResources().getColor(R.color.text_colour));
                holder.tickImage.setVisibility(View.INVISIBLE);
                ImageViewCompat.setImageTintList(holder.tickImage, ColorStateList.valueOf(getResources().getColor(R.color.text_colour)));
            }

            // A new listener is made on every bind, carrying the adapter, the holder, this
            // position and the option it belongs to.
            holder.itemLayout.setOnClickListener(new HalalSelectionClickListener2(this, holder, position, option));

        }

        @Override
        public int getItemCount() { return options.size(); }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View v = LayoutInflater.from(context).inflate(R.layout.cv_language, parent, false);
            return new FilterViewHolder(v);
        }
    }

    /**
     * Shows the message with an empty title and an OK button handled by DialogCancelListener14. It
     * uses the context field, so it needs onCreate to have run.
     */
    public void showAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK", new DialogCancelListener14(this));
        alertDialog.show();
    }

    /**
     * Posts an updateProfile request built from the profile fields and the two preference flags.
     * Results travel in fields from doInBackground to onPostExecute: hasError and errorMessage for
     * failures, status "none" with successMessage for success, and a server message with an
     * optional redirectUrl otherwise.
     */
    public class SaveProfileTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", status, successMessage, redirectUrl = "";
        String fullName, email, icNumber, telNumber, countryCode, companyName, address, city, state, postalCode, country, birthDate, race, nationality, gender, subscriber;
        double latitude, longitude;
        boolean muslim;
        boolean vegetarian;

        /**
         * Only stores the values. Encoding and request building happen later, in doInBackground.
         */
        public SaveProfileTask(String fullName, String email, String icNumber, String telNumber, String countryCode, String companyName, double latitude, double longitude, String address, String city, String state, String postalCode, String country, String nationality, String race, String gender, String subscriber, String birthDate, boolean muslim, boolean vegetarian) {
            this.fullName = fullName;
            this.email = email;
            this.icNumber = icNumber;
            this.telNumber = telNumber;
            this.countryCode = countryCode;
            this.companyName = companyName;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.city = city;
            this.state = state;
            this.postalCode = postalCode;
            this.country = country;
            this.nationality = nationality;
            this.race = race;
            this.gender = gender;
            this.subscriber = subscriber;
            this.birthDate = birthDate;
            this.muslim = muslim;
            this.vegetarian = vegetarian;
        }

        @Override
        protected void onPreExecute() {
            // createProgressDialog returns the dialog already shown and not cancelable, so it
            // stays up until onPostExecute dismisses it.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String companyId, agent, url;
            int responseCode;
            StringBuilder builder;

            // The company id defaults to an empty string and the agent to "null". Both are sent as
            // they are, without URL encoding.
            companyId = getSharedPreferences("AppCompanyID", MODE_PRIVATE).getString("COMPANY_ID", "");
            agent = context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            // The raw country name is kept before encoding because the loop below compares it with
            // the unencoded CountryItem names. For example, "New Zealand" becomes "New+Zealand"
            // once encoded and would no longer match.
            String countryName = country;
            try {
                // Each field is encoded in turn. If one throws, the catch only prints the trace,
                // so that field and every one after it stay unencoded.
                fullName = URLEncoder.encode(fullName, "UTF-8");
                address = URLEncoder.encode(address, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");
                country = URLEncoder.encode(country, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                companyName = URLEncoder.encode(companyName, "UTF-8");
                icNumber = URLEncoder.encode(icNumber, "UTF-8");
                telNumber = URLEncoder.encode(telNumber, "UTF-8");
                countryCode = URLEncoder.encode(countryCode, "UTF-8");
                postalCode = URLEncoder.encode(postalCode, "UTF-8");
                subscriber = URLEncoder.encode(subscriber, "UTF-8");
                birthDate = URLEncoder.encode(birthDate, "UTF-8");
            } catch(Exception e){
                e.printStackTrace();
            }
            String urlParameters = "&company_id=" + companyId + "&agent=" + agent + "&action=updateProfile&full_name=" + fullName + "&email=" + email
                    + "&ic_no=" + icNumber + "&tel_no=" + telNumber + "&country_code=" + countryCode
                    + "&city=" + city + "&postal_code=" + postalCode + "&state=" + state + "&country=" + country + "&subscriber=" + subscriber;

            // Company name and address are added only when not empty. An empty value encodes to an
            // empty string, so the check still works after encoding.
            if (!companyName.equals(""))
                urlParameters = urlParameters + "&company_name=" + companyName;
            if (!address.equals(""))
                urlParameters = urlParameters + "&address=" + address;
            // The text "null" encodes to itself, so this check also works on the encoded value.
            // Otherwise, each CountryItem whose name matches countryName adds one more country
            // parameter with its key. An empty countries list or no match adds nothing beyond the
            // country value already in the base string.
            if (country.equals("null")) {
                urlParameters = urlParameters + "&country=default";
            } else {
                for (int i=0; i<countries.size(); i++) {
                    CountryItem item = countries.get(i);
                    if (item.getName().equals(countryName))
                        urlParameters = urlParameters + "&country=" + item.getKey();
                }
            }
            // A birth date stored as the text "null" is sent as "default"; any other value is sent
            // encoded.
            if (birthDate.equals("null")) {
                urlParameters = urlParameters + "&date_birth=default";
            } else {
                urlParameters = urlParameters + "&date_birth=" + birthDate;
            }

            // Each flag is saved under "muslim" or "vegetarian" in LoginItemUser before the
            // request is sent, so the local copy changes even if the request later fails. It is
            // then sent as 1 or 0.
            if(muslim) {
                SharedPreferences.Editor ed = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                ed.putBoolean("muslim", muslim);
                ed.apply();

                urlParameters = urlParameters + "&profiling[muslim]=1";
            } else {
                SharedPreferences.Editor ed = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                ed.putBoolean("muslim", muslim);
                ed.apply();

                urlParameters = urlParameters + "&profiling[muslim]=0";
            }

            if(vegetarian) {
                SharedPreferences.Editor ed = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                ed.putBoolean("vegetarian", vegetarian);
                ed.apply();

                urlParameters = urlParameters + "&profiling[vegetarian]=1";
            } else {
                SharedPreferences.Editor ed = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                ed.putBoolean("vegetarian", vegetarian);
                ed.apply();

                urlParameters = urlParameters + "&profiling[vegetarian]=0";
            }

            // Only spaces left in the fields that were not URL-encoded change here. URLEncoder
            // already turned spaces into "+" in the encoded ones. For example, fullName "A B"
            // is sent as "A+B".
            urlParameters = urlParameters.replace(" ", "%20");
            // Content-Length counts the UTF-8 bytes, which are exactly the bytes written below.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            // The base URL comes from a string resource. appendLanguage then adds "&lang=" with
            // the stored language, for example "...?form=profile&lang=en".
            url = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile";
            url = appendLanguage(url);

            try {
                URL obj = new URL(url);
                // The cast only works for an https URL. For a plain http resource URL,
                // openConnection returns a non-HTTPS connection and the cast throws
                // ClassCastException.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add reuqest header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty( "charset", "utf-8");
                con.setRequestProperty( "Content-Length", Integer.toString(postDataLength));
                // Output must be enabled before getOutputStream is called below, or the body
                // cannot be written.
                con.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                // For HTTP error codes, getInputStream below throws an IOException, so such
                // responses end in the outer catch with hasError set.
                responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                builder = new StringBuilder();

                // readLine drops line breaks and the lines are joined with nothing between them,
                // which is harmless for a JSON body.
                while ((inputLine = in.readLine()) != null) {
                    builder.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + builder.toString());

                JSONObject reader;

                try {
                    reader = new JSONObject(builder.toString());

                    // "none" is the success marker onPostExecute checks. For any other status, the
                    // server message is kept in status and shown later as a toast.
                    if (reader.getString("status").equals("OK")) {
                        status = "none";
                        successMessage = reader.getString("message");
                    } else {
                        status = reader.getString("message");
                        // getString returns the text of the result value, so a redirect is read
                        // only when that text starts with "{", meaning the result is a JSON
                        // object.
                        if (reader.getString("result").startsWith("{"))
                            redirectUrl = reader.getJSONObject("result").getString("redirect");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or lacks a required key, is appended to the
                    // parser message so the alert shows what the server sent.
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + builder.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            // The return value is unused. onPostExecute works from the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before branching, so every outcome closes the dialog.
            progressDialog.dismiss();

            // Order matters: a failure alert comes first, then a "login" redirect, then success.
            // Non-OK responses also fill status, so the redirect must be checked before status is.
            if (hasError) {
                showAlert(errorMessage);
            } else if (redirectUrl.equals("login")) {
                logoutIfLoggedIn();
            } else if (status.equals("none")) {
                // Empties the cached profile JSON that LoadProfileTask stored, which still held
                // the answers from before this update.
                SharedPreferences.Editor editor = getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit();
                editor.putString("userprofilejson", "");
                editor.apply();

                // Records in "FoodPrefer" that a food preference has been chosen.
                SharedPreferences.Editor ed1 = getSharedPreferences("FoodPrefer", Context.MODE_PRIVATE).edit();
                ed1.putBoolean("chosen_prefer", true);
                ed1.apply();

                // finish removes this screen from the back stack, so going back from Home_C3 does
                // not return here.
                Intent intent = new Intent(context, Home_C3.class);
                startActivity(intent);
                finish();

                // The application context is used because this activity has just been told to
                // finish.
                Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the two chosen flags, loads the full current profile from form=profile, and on success
     * starts SaveProfileTask with every field plus those flags unchanged. It shows no progress
     * dialog; one appears only when the save starts.
     */
    public class FetchProfileTask extends AsyncTask<String, String, String> {
        String status, message;
        String fullName, icNumber, email, countryCode, telNumber, address, postalCode, city, state, country, companyName, nationality, race, gender, subscriber, birthDate;
        boolean hasError = false;
        String errorMessage = "";
        boolean muslim;
        boolean vegetarian;

        public FetchProfileTask(boolean muslim, boolean vegetarian) {
            this.muslim = muslim;
            this.vegetarian = vegetarian;
        }

        @Override
        protected String doInBackground(String... params) {
            String urlParameters, url;
            StringBuilder builder;
            int responseCode;

            // The body holds only the agent, with spaces replaced by %20.
            urlParameters = ("&agent=" + getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null"))
                    .replace(" ", "%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            url = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile";
            url = appendLanguage(url);

            try {
                URL obj = new URL(url);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty( "charset", "utf-8");
                con.setRequestProperty( "Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                // writeBytes writes one byte per char (the low eight bits). This matches the UTF-8
                // length sent as Content-Length only while the agent value is plain ASCII.
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    builder.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + builder.toString());

                JSONObject reader;

                try {
                    reader = new JSONObject(builder.toString());

                    if (reader.getString("status").equals("OK")) {
                        status = "none";
                        message = reader.getString("message");
                        JSONObject result = reader.getJSONObject("result");

                        // The server can return the text "null" for empty fields, and the checks
                        // below turn it into an empty string so it is not sent back as a value.
                        fullName = result.getString("full_name");
                        icNumber = result.getString("ic_no");
                        if (icNumber.equals("null")) {
                            icNumber = "";
                        }
                        email = result.getString("email");
                        countryCode = result.getString("country_code");
                        // "+" is also treated as empty here and for tel_no. For example, a country
                        // code of "+" becomes "".
                        if (countryCode.equals("null") || countryCode.equals("+") || countryCode.equals(null)) {
                            countryCode = "";
                        }
                        telNumber = result.getString("tel_no");
                        if (telNumber.equals("null") || telNumber.equals("+") || telNumber.equals(null)) {
                            telNumber = "";
                        }
                        address = result.getString("address");
                        if (address.equals("null") || address.equals(null)) {
                            address = "";
                        }
                        postalCode = result.getString("postal_code");
                        if (postalCode.equals("null") || postalCode.equals(null)) {
                            postalCode = "";
                        }
                        city = result.getString("city");
                        if (city.equals("null") || city.equals(null)) {
                            city = "";
                        }
                        state = result.getString("state");
                        if (state.equals("null") || state.equals(null)) {
                            state = "";
                        }
                        country = result.getString("country");
                        if (country.equals("null") || country.equals(null)) {
                            country = "";
                        }
                        companyName = result.getString("company_name");
                        // Company name also treats "(null)" and "<null>" as empty.
                        if (companyName.equals("null") || companyName.equals(null) || companyName.equals("(null)") || companyName.equals("<null>")) {
                            companyName = "";
                        }
                        // Nationality, race, gender, subscriber and birth date are kept as
                        // returned. A birth date of "null" is later sent by SaveProfileTask as
                        // "default".
                        nationality = result.getString("nationality");
                        race = result.getString("race");
                        gender = result.getString("gender");
                        subscriber = result.getString("subscriber");
                        nationality = result.getString("nationality");
                        birthDate = result.getString("date_birth");
                    } else {
                        // A non-OK response keeps only the message. Unlike the other two tasks, no
                        // redirect is read here.
                        status = reader.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + builder.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The save runs only after a successful fetch whose status was OK.
            if (hasError) {
                showAlert(errorMessage);
            } else if (status.equals("none")) {
                // Double.valueOf runs on the main thread and throws NumberFormatException unless
                // each stored value is a number or "null".
                SharedPreferences prefs1 = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
                // With no location chosen (none yet, or cleared to "null" at logout) 0 is passed.
                String latitude = prefs1.getString("lat_set", "null").replace("null", "0");
                String longitude = prefs1.getString("lng_set", "null").replace("null", "0");
                // The save receives the fetched fields unchanged, together with the flags given to
                // this task's constructor.
                new SaveProfileTask(fullName, email, icNumber, telNumber, countryCode, companyName, Double.valueOf(latitude), Double.valueOf(longitude), address, city, state, postalCode, country, nationality, race, gender, subscriber,
                        birthDate, muslim, vegetarian).execute();
            } else {
                // A non-OK fetch only shows the server message, and no save follows.
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Left empty, so no progress dialog is shown during the fetch.
         */
        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Loads the profile form, caches the raw response in "UserProfile", and from the parsed
     * answers sets halalSelected and vegetarianSelected and rebuilds countries. Like the other
     * tasks, it reports back through fields read in onPostExecute.
     */
    public class LoadProfileTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "", status, redirectUrl = "", firstName, lastName, fullName, email, countryCode, telNumber, message;
        boolean incompleteProfile = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String urlParameters, url;
            StringBuilder builder;
            int responseCode;

            Calendar c = Calendar.getInstance();
            // "kk" is the 1 to 24 hour field, so half past midnight is written as "24:30", not
            // "00:30".
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String datesave = df.format(c.getTime());

                // As in the other tasks, the body carries only the agent, with the literal "null"
                // when no one is logged in.
                urlParameters = "&agent=" + getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            urlParameters = urlParameters.replace(" ","%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            url = getResources().getString(R.string.app_url_api_hotelaccess)+"?form=profileForm";
            url = appendLanguage(url);
            try {
                URL obj = new URL(url);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add reuqest header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty( "charset", "utf-8");
                con.setRequestProperty( "Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                builder = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    builder.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + builder.toString());

                String resultStr = builder.toString();

                // The raw body and time are cached before parsing, so a non-OK or invalid JSON
                // reply is stored too. Nothing is stored when the connection itself fails.
                SharedPreferences.Editor ed = getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit();
                ed.putString("userprofilejson", builder.toString());
                ed.putString("datesave", datesave);
                ed.apply();

                System.out.println("userprofilejson : " + resultStr);
                JSONObject reader;

                try {
                    reader = new JSONObject(resultStr);

                    if (reader.getString("status").equals("OK")) {
                        status = "none";
                        // The message is optional here, while the result, profile and country keys
                        // are required and a missing one ends in the JSON catch.
                        if (reader.has("message"))
                            message = reader.getString("message");
                        JSONObject result = reader.getJSONObject("result");
                        JSONObject profile = result.getJSONObject("profile");

                        firstName = profile.getString("first_name");
                        lastName = profile.getString("last_name");
                        fullName = profile.getString("full_name");
                        email = profile.getString("email");
                        countryCode = profile.getString("country_code");
                        telNumber = profile.getString("tel_no");

                        // Each profiling entry has an id and an answer. An answer of "1" sets the
                        // matching flag to true; any other non-empty answer leaves it as it was;
                        // an empty answer marks the profile incomplete. Ids other than muslim and
                        // vegetarian are ignored. Example: muslim "1" and vegetarian "0" give
                        // halalSelected true and vegetarianSelected false.
                        JSONArray profilingArray = profile.getJSONArray("profiling");
                        for (int i=0; i<profilingArray.length(); i++) {
                            JSONObject profilingObj = profilingArray.getJSONObject(i);
                            String tempID = profilingObj.getString("id");
                            String answer = profilingObj.getString("answer");

                            System.out.println("Id muslim: "+tempID+" answer: "+answer);

                            if (answer.length() > 0){
                                if(tempID.equals("muslim")){
                                    if(answer.equalsIgnoreCase("1")) {
                                        halalSelected = true;
                                    }
                                }if(tempID.equals("vegetarian")){
                                    if(answer.equalsIgnoreCase("1")) {
                                        vegetarianSelected = true;
                                    }
                                }
                            } else {
                                incompleteProfile = true;
                            }
                        }

                        JSONArray countryArray = result.getJSONArray("country");
                        // The list is cleared first so that a repeated load does not duplicate
                        // entries. Items keep the order the server sends.
                        countries.clear();
                        for (int i=0; i<countryArray.length(); i++) {
                            JSONObject countryObj = countryArray.getJSONObject(i);
                            CountryItem item = new CountryItem();
                            final String key = countryObj.getString("key"), val = countryObj.getString("name");
                            item.setName(val);
                            item.setKey(key);
                            countries.add(item);
                        }

                    } else {
                        status = reader.getString("message");
                        // Same redirect rule as in SaveProfileTask: only a result whose text
                        // starts with "{" is read for a redirect.
                        if (reader.getString("result").startsWith("{"))
                            redirectUrl = reader.getJSONObject("result").getString("redirect");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + builder.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // On success the list is built from the flags just set. A non-OK response without a
            // "login" redirect shows nothing at all.
            if (hasError) {
                showAlert(errorMessage);
            } else if (redirectUrl.equals("login")) {
                logoutIfLoggedIn();
            } else if (status.equals("none")) {
                loadFilterOptions();
            }
        }
    }

    /**
     * Reads the stored language each time, with "en" as the default, and overwrites the
     * languageCode field as a side effect. The tasks call it from their background threads.
     * Example: "en" turns "...?form=profile" into "...?form=profile&lang=en".
     */
    public String appendLanguage(String url) {
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        if (languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")) {
            // An empty or "null" language leaves the URL unchanged.
            url = url + "";
        } else {
            url = url + "&lang=" + languageCode;
        }

        return url;
    }

    /**
     * Returns a dialog that is already shown. The BadTokenException from show is swallowed, so the
     * call does not crash when the window is no longer valid. The settings after show make the
     * dialog not cancelable, give it a transparent window and fill it with the progressdialog
     * layout.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window may already be gone; the dialog is still configured below
        }
        // Back presses and outside taps do not close it, so only the caller's dismiss removes it.
        dialog.setCancelable(false);
        // The window background is transparent so only the custom progress layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
