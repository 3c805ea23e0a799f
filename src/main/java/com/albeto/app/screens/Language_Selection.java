/*
 * Shows the languages offered by the server and highlights the one stored under "language" in the
 * LanguageChoices preferences. onCreate reads intent extras, login status, the agent and theme
 * colours, builds the toolbar and drawer, and derives a locale context before calling setupViews.
 * setupViews styles the screen and starts FetchLanguagesTask, which downloads and parses the list
 * on a background thread into the shared languages field. Its onPostExecute, on the UI thread,
 * either binds a LanguageAdapter to rvLanguage or shows the error through showMessage. onResume
 * rebuilds the locale context and drawer menu each time the screen returns.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class Language_Selection extends AppCompatActivity {
    /**
     * Resources of the context returned by LocaleHelper.updateLocale; setupViews reads its strings
     * from here, so this must be set before setupViews runs.
     */
    Resources resources;
    /**
     * activityContext is the activity itself, passed to dialogs, the adapter and helpers; context
     * is the one returned by LocaleHelper.updateLocale and is used here only to get resources.
     */
    Context activityContext, context;
    DrawerLayout drawerLayout;
    RecyclerView rvDrawer, rvAdditionalDrawer;
    TextView txtBigTitle;
    String agent;
    RecyclerView rvLanguage;
    Button submitButton;
    /**
     * Theme colours as strings from the AppColorTheme preferences, with "null" as the default.
     * navTopColor and secondaryColor go to Color.parseColor, which throws IllegalArgumentException
     * for any string it cannot parse, the default included.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor;
    String navTopColor, logoColor, iconColor;
    int transparency;
    String loginStatus;
    LoginPage loginPage;
    ArrayList<KeyValue> languageOptions = new ArrayList<KeyValue>();
    String languageCode;
    /**
     * Filled by FetchLanguagesTask on its background thread and handed to LanguageAdapter only in
     * onPostExecute; it is appended to and never cleared.
     */
    ArrayList<LanguageItem> languages = new ArrayList<>();
    /**
     * The three page values come from the starting intent and stay "" when there are no extras or
     * a key is absent; toolbarColor is read from the theme preferences.
     */
    String fromPage = "", redirectPageId = "", redirectPage = "", toolbarColor;

    /**
     * Re-reads the agent from LoginItemUser and calls LoginHelper.check only when the value is
     * neither empty nor the literal "null", which is also the default for a missing key.
     */
    private void openLoginIfAgent() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sharedPreferences.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.check(activityContext);
        }
    }

    /**
     * Order matters: activityContext is assigned before any helper receives it, and the locale
     * context and resources are built before setupViews reads strings from them. The views
     * setupViews touches are looked up just before it runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_page);
        activityContext = this;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            fromPage = extra.getString("from_page", "");
            redirectPageId = extra.getString("redirect_specific_page_id", "");
            redirectPage = extra.getString("redirect_specific_page", "");
        }
        loginPage = new LoginPage();
        // loginStatus is captured once here; FetchLanguagesTask and onResume compare it with "1"
        // and never refresh it.
        loginStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", loginStatus);

        SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = preferences.getString("agent", "null");

        SharedPreferences preferences2 = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = preferences2.getString("primary", "null");
        secondaryColor = preferences2.getString("secondary", "null");
        tertiaryColor = preferences2.getString("tertiary", "null");
        buttonColor = preferences2.getString("button", "null");
        titleColor = preferences2.getString("title", "null");
        dashboardColor = preferences2.getString("dashboard", "null");
        navTopColor = preferences2.getString("nav_top", "null");
        logoColor = preferences2.getString("logo", "null");
        iconColor = preferences2.getString("icon", "null");
        toolbarColor = preferences2.getString("toolbar", "null");
        transparency = preferences2.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar, but its indicator is disabled below, so the
        // toolbar shows no drawer icon. The right-hand drawer is toggled from the menuRight item
        // in onOptionsItemSelected instead.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        rvDrawer = findViewById(R.id.rv_drawer);
        rvAdditionalDrawer = findViewById(R.id.rv_additional_drawer);

        SharedPreferences preferences1 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language is stored; the same code later decides which fetched
        // language starts out selected.
        languageCode = preferences1.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode);
        context = LocaleHelper.updateLocale(activityContext, languageCode);

        resources = context.getResources();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        txtBigTitle = findViewById(R.id.txtBigTitle);
        rvLanguage = findViewById(R.id.rv_language);
        submitButton = findViewById(R.id.btnSubmit);

        setupViews();

        submitButton.setOnClickListener(new LanguageConfirmClickListener(this));
        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new SelectionCloseListener(this));

        btnExit.setOnClickListener(new LanguageSelectionHomeClickListener(this));

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Handles only menuRight, opening or closing the right-hand drawer; other items go to the
     * superclass.
     */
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

    /**
     * Single-choice list of LanguageItem rows. selectedPosition starts at -1, meaning nothing is
     * chosen, and the first bound row whose item is flagged selected claims it. From then on each
     * bind styles and flags its row by comparing its position with selectedPosition, so the items'
     * selected flags follow the adapter.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

        Context context;
        ArrayList<LanguageItem> languages;
        int selectedPosition = -1;

        public LanguageAdapter(Context context, ArrayList<LanguageItem> languages) {
            this.context = context;
            this.languages = languages;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_language, viewGroup, false);
            return new LanguageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final LanguageViewHolder holder, final int i) {

            final LanguageItem language = languages.get(i);
            holder.countryNameText.setText(language.getName());
            // The currency line of the row layout is always blanked for languages.
            holder.currencyText.setText("");

            // flag is "" when the server omitted country_flag, so the placeholder stands in.
            // Otherwise Picasso loads the flag, showing the placeholder while loading and
            // progress_animation on failure.
            if (language.getFlag().isEmpty()) {
                holder.flagImage.setImageResource(R.drawable.img_placeholder);

            } else {
                RequestCreator request = Picasso.with(context).load(language.getFlag());
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.flagImage);

            }

            // Example: with rows en and fr and the stored code fr, binding row 0 leaves the value
            // at -1, and binding row 1 sets it to 1.
            if (selectedPosition == -1 && language.isSelected()) {
                selectedPosition = i;
            }


            // The chosen row gets secondaryColor text and a tinted tick. Any other row has its
            // item's flag cleared, text_colour text and an invisible tick that still keeps its
            // space.
            if (selectedPosition == i) {
                holder.selected = true;
                language.setSelected(true);
                holder.countryNameText.setTextColor(Color.parseColor(secondaryColor));
                holder.currencyText.setTextColor(Color.parseColor(secondaryColor));
                holder.tickImage.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(holder.tickImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            } else {
                holder.selected = false;
                language.setSelected(false);
                holder.countryNameText.setTextColor(getResources().getColor(R.color.text_colour));
                holder.currencyText.setTextColor(getResources().getColor(R.color.text_colour));
                holder.tickImage.setVisibility(View.INVISIBLE);
                ImageViewCompat.setImageTintList(holder.tickImage, ColorStateList.valueOf(getResources().getColor(R.color.text_colour)));
            }


            // A new listener is attached on each bind, carrying this row's holder, position and
            // item so it matches the current binding.
            holder.itemLayout.setOnClickListener(new LanguageItemClickListener(this, holder, i, language));
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }


        /**
         * Caches the row's views; selected mirrors the styling applied by the last
         * onBindViewHolder.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            TextView countryNameText, currencyText;
            ImageView flagImage, tickImage;
            RelativeLayout itemLayout;
            boolean selected = false;

            public LanguageViewHolder(View v) {
                super(v);
                currencyText = v.findViewById(R.id.txtCurrency);
                countryNameText = v.findViewById(R.id.txtCountryName);
                flagImage = v.findViewById(R.id.img_flag);
                itemLayout = v.findViewById(R.id.item_layout);
                tickImage = v.findViewById(R.id.img_tick);
            }

        }

    }

    /**
     * Model for one fetched language. FetchLanguagesTask sets all six fields, leaving flag, id and
     * countryCode as "" when their keys are absent. selected is the only field the adapter writes
     * back.
     */
    public class LanguageItem {

        String flag, name, id, code, countryCode;
        boolean selected = false;

        public String getFlag() {
            return flag;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;

        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getName() {
            return name;
        }


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-reads the stored language on every resume, so resources follow a choice stored while this
     * screen was hidden. Views already filled by setupViews keep their text until it runs again.
     * The drawer menu is then rebuilt with the loginStatus taken in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences1 = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = preferences1.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode);
        context = LocaleHelper.updateLocale(activityContext, languageCode);

        resources = context.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext, rvDrawer, rvAdditionalDrawer, loginStatus, drawerLayout);

        // With loginStatus "1", openLoginIfAgent runs the login check if an agent is stored.
        if (loginStatus.equals("1")) {
            openLoginIfAgent();
        }

    }

    /**
     * Requires resources, secondaryColor, txtBigTitle, submitButton and rvLanguage to be set. It
     * fills in the localized texts, gives the submit button an outlined shape and starts a new
     * FetchLanguagesTask. Because that task appends to languages, a second call would add every
     * language again.
     */
    public void setupViews() {


        txtBigTitle.setText(resources.getString(R.string.select_language));


        submitButton.setText(resources.getString(R.string.continue_text));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The eight values are four corner pairs of x and y radius, so every corner is rounded by
        // 10 pixels.
        shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape.setColor(getResources().getColor(R.color.white));
        // A 2-pixel outline in the theme's secondary colour, matching the text colour set below.
        shape.setStroke(2, Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(shape);
        submitButton.setTextColor(Color.parseColor(secondaryColor));

        FetchLanguagesTask fetchLanguagesTask = new FetchLanguagesTask();
        fetchLanguagesTask.execute();

    }

    /**
     * Reports back through fields rather than its String result. hasError and errorMessage are
     * written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread
     * after the background work finishes.
     */
    public class FetchLanguagesTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", fromPage = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            BufferedReader in = null;
            SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = preferences.getString("agent", "null");
            String companyId = preferences.getString("company_id", "null");

            String url;
            // Logged-in users (status "1") get the plain list. Otherwise the stored agent is
            // appended as a query value, which is the literal "null" when none is stored.
            if (loginStatus.equals("1")) {
                url = "https://api.example/c3/api/hotelV2/?form=MiscApps&action=lang";
            } else {
                url = "https://api.example/c3/api/hotelV2/?form=MiscApps&action=lang&agent=" + agent;

            }
            System.out.print(url);
            try {

                URL url2 = new URL(url);

                conn = (HttpURLConnection) url2.openConnection();
                conn.setRequestMethod("GET");

                // For error responses HttpURLConnection.getInputStream throws, so HTTP failures
                // end in the IOException branch with the exception's message as errorMessage.
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without separators, which does not matter for JSON.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println(response.toString());
                String json = response.toString();

                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                    String status = obj.getString("status");
                    // Any status other than "OK" adds nothing and sets no error, so the list is
                    // shown empty.
                    if (status.equals("OK")) {
                        JSONObject result = obj.getJSONObject("result");
                        JSONArray jsonArray = result.getJSONArray("languages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject lang = jsonArray.getJSONObject(i);
                            // name and code are required: a missing one throws JSONException, ends
                            // the loop and sets hasError, leaving the languages already added in
                            // the list.
                            String name = lang.getString("name");
                            String code = lang.getString("code");
                            String countryCode = lang.has("country_code") ? lang.getString("country_code") : "";
                            String id = lang.has("lang_id") ? lang.getString("lang_id") : "";
                            String flag = lang.has("country_flag") ? lang.getString("country_flag") : "";
                            boolean selected;

                            // Case is ignored, so a stored "en" selects a row whose code is "EN".
                            if (languageCode.equalsIgnoreCase(code)) {
                                selected = true;
                            } else {
                                selected = false;
                            }

                            LanguageItem languageItem = new LanguageItem();
                            languageItem.setId(id);
                            languageItem.setName(name);
                            languageItem.setCode(code);
                            languageItem.setFlag(flag);
                            languageItem.setCountryCode(countryCode);
                            languageItem.setSelected(selected);

                            // languages belongs to the activity and is written here off the UI
                            // thread; nothing reads it until onPostExecute creates the adapter.
                            languages.add(languageItem);

                        }
                    }

                } catch (JSONException je) {
                    // A malformed body is reported like an I/O failure, through showMessage.
                    Log.e("error", "cannot fetch data 0" + je);
                    hasError = true;
                    errorMessage = je.getMessage();
                }
            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1");
                // I/O failures, like malformed bodies, reach the user through showMessage.
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs on every path. Closing the reader again after the explicit close above has
                // no effect, and disconnect releases the connection.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // The result is not used; the outcome travels in hasError, errorMessage and languages.
            return null;
        }

        @Override
        protected void onPostExecute(String connectionResult) {
            super.onPostExecute(connectionResult);
            // Errors take priority: the dialog is shown and the list is not bound.
            if (hasError) {
                showMessage(errorMessage);

            } else {
                // When fromPage equals "login" the list is not bound and openLoginIfAgent runs
                // instead; otherwise the adapter is created over the filled languages list.
                if (fromPage.equals("login")) {
                    openLoginIfAgent();
                } else {
                    rvLanguage.setLayoutManager(new LinearLayoutManager(activityContext));
                    rvLanguage.setAdapter(new LanguageAdapter(activityContext, languages));
                }
            }
        }


    }

    /**
     * Shows the message in a dialog with a one-space title and a single OK button whose handler is
     * DialogCancelListener6, built with this activity.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogCancelListener6(this));

        builder.show();
    }

}
