/*
 * Shows a form that creates or edits one address of the user's CS-Cart address book and sends it
 * to the store's ProfilesExtend API. onCreate reads the extras and the stored theme, store and
 * language settings, then either parses the reply it was handed or fetches one with
 * FetchProfileTask, which calls sendRequest on a background thread. parseProfile turns the reply
 * into profileFields and countries, and ProfileFieldAdapter renders those rows; the country and
 * state pickers share the same countries list, so a pick there changes what the form shows and
 * which fields take typed text. SaveProfileTask posts every field value and DeleteShippingTask
 * posts a delete, and each closes the screen on success. Each of the three tasks reports a failure
 * through the shared errorMessage field and showError.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds or edits one address of the address book (EC_ShippingProfile). Started with "profile_id"
 * ("" or absent for a new address) and "checkout_data", the ProfilesExtend reply the list holds.
 * The reply names the profile fields (profile_fields) and the countries with their states, and the
 * values of an existing address come from its entry in user_profiles.
 */
public class EC_ShippingProfile_Details extends AppCompatActivity {
    /**
     * Set to the activity itself, so the adapters, dialogs and tasks inside it can build views and
     * dialogs from it.
     */
    Context context;
    /**
     * Localized resources from LocaleHelper, so labels follow the app's chosen language rather
     * than the device's; set only in loadCountryPreferences.
     */
    Resources resources;
    LoginPage loginPage;
    /**
     * Login state from LoginPage; "1" means logged in and switches sendRequest to the user's
     * credential and onResume to the agent check.
     */
    String loginStatus;
    String csCartUrl, storeKey, languageCode, language;
    String primaryColor, tertiaryColor, navTopColor, toolbarColor;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList, fieldList;
    /**
     * Empty for a new address. A non-empty value selects the entry in user_profiles, shows the
     * delete button and is sent back as user_data[profile_id] on save.
     */
    String profileId = "";
    String checkoutData = "";
    boolean isDefaultAddress = false;

    /**
     * Filled by parseProfile and shared by reference with ProfileFieldAdapter, so values edited in
     * the rows are the ones SaveProfileTask posts.
     */
    ArrayList<ProfileField> profileFields = new ArrayList<>();
    /**
     * Also passed to CountryListAdapter, so selection flags set in the picker persist here and
     * drive hasStatesSelected and the names shown in the form.
     */
    ArrayList<SelectableOption> countries = new ArrayList<>();
    ProfileFieldAdapter fieldAdapter;
    // Country and state picked in the dialogs: draftAddress holds the country code and draftName
    // its name.
    String draftAddress = "", draftName = "", stateId = "", stateName = "";

    TextView backText, profileNameTitle, defaultTitle;
    EditText profileNameInput;
    Switch defaultSwitch;
    Button deleteButton, saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById below, or the views would be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_shippingprofile_details);
        context = this;

        // With no extras both values keep their "" defaults, which means a new address whose data
        // must be fetched.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            profileId = data.getString("profile_id", "");
            checkoutData = data.getString("checkout_data", "");
        }

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");

        // Missing theme colours fall back to the text "null", which is passed to Color.parseColor
        // as it is.
        SharedPreferences pref = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = pref.getString("primary", "null");
        tertiaryColor = pref.getString("tertiary", "null");
        navTopColor = pref.getString("nav_top", "null");
        toolbarColor = pref.getString("toolbar", "null");

        // Must run before the setText calls below, because it is the only place resources is
        // assigned.
        loadCountryPreferences();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer stays attached to the toolbar, but the hamburger icon is not shown.
        toggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // Pans the window rather than resizing it, so a focused field low in the form stays
        // visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LinearLayout backButton = findViewById(R.id.btnBack);
        backText = findViewById(R.id.txtBtnBack);
        profileNameTitle = findViewById(R.id.txtProfileNameTitle);
        profileNameInput = findViewById(R.id.etProfileName);
        defaultTitle = findViewById(R.id.txtDefaultTitle);
        defaultSwitch = findViewById(R.id.switchDefault);
        fieldList = findViewById(R.id.rv_fields);
        deleteButton = findViewById(R.id.btnDelete);
        saveButton = findViewById(R.id.btnConfirm);

        backText.setText(resources.getString(R.string.back));
        profileNameTitle.setText(resources.getString(R.string.set_profile_name));
        defaultTitle.setText(resources.getString(R.string.default_text));
        deleteButton.setText(resources.getString(R.string.delete_address));
        saveButton.setBackgroundColor(Color.parseColor(primaryColor));
        // A new address has nothing to delete.
        deleteButton.setVisibility(profileId.equals("") ? View.GONE : View.VISIBLE);

        backButton.setOnClickListener(new ShippingDetailsCloseListener(this));
        defaultSwitch.setOnCheckedChangeListener(new DefaultAddressCheckListener(this));
        deleteButton.setOnClickListener(new ShippingDeleteClickListener(this));
        saveButton.setOnClickListener(new ShippingProfileSaveListener(this));

        // The list's reply is used when it was handed over, otherwise it is fetched.
        if (checkoutData.length() < 10) {
            // A missing extra leaves checkoutData as "", length 0, so the reply is fetched. Any
            // string of 10 or more characters is parsed as it is, and a malformed one ends in
            // parseProfile's error dialog.
            new FetchProfileTask().execute();
        } else {
            parseProfile(checkoutData);
        }
    }

    @Override
    public void onResume() {
        // The drawer menu is rebuilt on every resume, not only on first creation.
        super.onResume();
        new DrawerMenuController().init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);
        if (loginStatus.equals("1")) {
            new AgentChecker().check(context);
        }
    }

    public void loadCountryPreferences() {
        // Any missing store setting reads as the text "null" and is used as it is when sendRequest
        // builds its URL.
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        csCartUrl = sharedPreferences.getString("cs_cart_url", "null");
        storeKey = sharedPreferences.getString("skey", "null");
        languageCode = sharedPreferences.getString("language_code", "null");
        language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
        // A missing language choice defaults to "en".
        resources = LocaleHelper.updateLocale(this, language).getResources();
    }

    /**
     * Fills the form from a ProfilesExtend reply: the fields in profile_fields, their values from
     * the user_profiles entry of profileId, and the countries with their states.
     */
    public void parseProfile(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            // Stays an empty object for a new address, so every optString below yields "" and the
            // form starts blank.
            JSONObject profile = new JSONObject();
            if (mainObj.has("user_profiles")) {
                JSONArray profiles = mainObj.getJSONArray("user_profiles");
                for (int i = 0; i < profiles.length(); i++) {
                    // When more than one entry has this id, the last one wins. An empty profileId
                    // never matches.
                    if (profiles.getJSONObject(i).getString("profile_id").equals(profileId) && !profileId.equals("")) {
                        profile = profiles.getJSONObject(i);
                    }
                }
            }
            if (mainObj.has("user_data")) {
                // Only the user_data entry decides the default flag. If the reply has no
                // user_data, isDefaultAddress keeps its earlier value, false on a fresh screen.
                isDefaultAddress = !profileId.equals("") && mainObj.getJSONObject("user_data").getString("profile_id").equals(profileId);
            }
            profileNameInput.setText(profile.optString("profile_name", ""));

            profileFields.clear();
            JSONArray fields = mainObj.getJSONArray("profile_fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                ProfileField item = new ProfileField();
                item.fieldName = field.getString("field_name");
                item.fieldType = field.getString("field_type");
                item.description = field.getString("description");
                // Only the exact text "Y" marks a field as required; any other value, such as "N",
                // leaves it optional.
                item.required = field.getString("required").equals("Y");
                // A field is looked up by its field_name in the profile entry. For example, a
                // field named "city" reads profile.city, and "" when that key is absent.
                item.value = profile.optString(item.fieldName, "");
                profileFields.add(item);
            }

            // profileFields must be filled before this loop, because fieldValue("O") and
            // fieldValue("A") read the current country and state from it.
            countries.clear();
            JSONArray countryList = mainObj.getJSONArray("countries");
            for (int i = 0; i < countryList.length(); i++) {
                JSONObject country = countryList.getJSONObject(i);
                SelectableOption option = new SelectableOption();
                option.setCode(country.getString("code"));
                option.setLabel(country.getString("name"));
                option.setSelected(option.getCode().equals(fieldValue("O")));
                ArrayList<CommentData> states = new ArrayList<>();
                JSONArray stateList = country.getJSONArray("states");
                for (int j = 0; j < stateList.length(); j++) {
                    CommentData state = new CommentData();
                    state.setId(stateList.getJSONObject(j).getString("code"));
                    state.setName(stateList.getJSONObject(j).getString("state"));
                    // A state is marked only inside the selected country. A state code that also
                    // appears under another country is left unselected there.
                    state.setSelected(option.isSelected() && state.getId().equals(fieldValue("A")));
                    states.add(state);
                }
                option.setOptions(states);
                countries.add(option);
            }
        } catch (JSONException e) {
            // The error dialog shows the parser message followed by the raw reply. The early
            // return leaves the switch and the list as they were, so no adapter is attached after
            // a failed first parse.
            Log.e("error", "cannot fetch data 0" + e);
            showError(e.getMessage() + " \n " + response);
            return;
        }

        defaultSwitch.setChecked(isDefaultAddress);
        fieldAdapter = new ProfileFieldAdapter(context, profileFields);
        fieldList.setLayoutManager(new LinearLayoutManager(context));
        fieldList.setAdapter(fieldAdapter);
    }

    /**
     * Returns the value of the first field with the given type, or "" when no field has it. For
     * example, fieldValue("O") gives the stored country code.
     */
    String fieldValue(String fieldType) {
        for (int i = 0; i < profileFields.size(); i++) {
            if (profileFields.get(i).getFieldType().equals(fieldType)) {
                return profileFields.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * True when the selected country has states to pick from.
     */
    public boolean hasStatesSelected() {
        // False when no country is selected, or when the selected one has an empty states array.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).isSelected() && countries.get(i).getOptions().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Typed text is kept for every field but the country, and for the state only when the country
     * has no states to pick from.
     */
    public boolean canEditField(String fieldType, boolean statesSelected) {
        // Worked cases: ("O", any) gives false; ("A", true) gives false; ("A", false) gives true;
        // ("T", true) gives true.
        return !fieldType.equals("O") && !(fieldType.equals("A") && statesSelected);
    }

    public void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A single space keeps a title row in the dialog while leaving it visually empty.
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new ShippingDialogCancelListener2(this));
        builder.show();
    }

    /**
     * Styles the title of the inflated popup, shows it as a full-width sheet at the bottom, and
     * gives the list a layout manager. The caller attaches the adapter to the returned dialog
     * afterwards.
     */
    Dialog showPicker(String title, RecyclerView recyclerView, View customView) {
        RelativeLayout titleLayout = customView.findViewById(R.id.title_layout);
        TextView bigTitleText = customView.findViewById(R.id.txtBigTitle);
        titleLayout.setBackgroundColor(Color.parseColor(toolbarColor));
        bigTitleText.setTextColor(getResources().getColor(R.color.white));
        bigTitleText.setText(title);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        // Cancelable, so the back key also dismisses the picker, and the dismiss listeners set by
        // the callers run on that path as well.
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window background is made transparent so only the popup layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return dialog;
    }

    /**
     * Country picker for an "O" field; on dismiss the picked country becomes the field's value.
     */
    public void showOptionDialog(TextView input, ProfileField field) {
        View customView = getLayoutInflater().inflate(R.layout.ec_popup_address_country, null);
        RecyclerView recyclerView = customView.findViewById(R.id.rv_list);
        Dialog dialog = showPicker(resources.getString(R.string.set_country), recyclerView, customView);
        // The adapter gets the shared countries list rather than a copy, so a selection made here
        // stays visible after the dialog closes.
        recyclerView.setAdapter(new CountryListAdapter(context, countries, dialog));
        dialog.setOnDismissListener(new CountryDismissListener(this, input, field));
        customView.findViewById(R.id.exitBtn).setOnClickListener(new ShippingDismissListener(this, dialog));
    }

    /**
     * State picker for an "A" field; on dismiss the picked state becomes the field's value.
     */
    public void showStateDialog(SelectableOption country, TextView input, ProfileField field) {
        View customView = getLayoutInflater().inflate(R.layout.ec_popup_address_country, null);
        RecyclerView recyclerView = customView.findViewById(R.id.rv_list);
        Dialog dialog = showPicker(resources.getString(R.string.set_state), recyclerView, customView);
        // Only the states of the given country are listed, and their selection flags live in that
        // country's options list.
        recyclerView.setAdapter(new StateListAdapter(context, country.getOptions(), dialog));
        dialog.setOnDismissListener(new ShippingStateDismissListener(this, input, country, field));
        customView.findViewById(R.id.exitBtn).setOnClickListener(new ShippingDetailsDialogClickListener(this, dialog));
    }

    public static ProgressDialog createProgressDialog(Context context) {
        // Delegates to the address list screen, so both screens show the same progress dialog.
        return EC_ShippingProfile.createProgressDialog(context);
    }

    /**
     * One field of the address form. The type is CS-Cart's: "O" the country, "A" the state, "T" a
     * long text, anything else a line of text.
     */
    public class ProfileField {
        /**
         * fieldName is the key under which the value is read from user_profiles and posted as
         * user_data[fieldName]. value starts as "" and holds a code for "O" and "A" fields.
         */
        String fieldName = "", fieldType = "", description = "", value = "";
        boolean required;

        public String getFieldType() {
            return fieldType;
        }

        public String getDescription() {
            return description;
        }

        public boolean isRequired() {
            return required;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public class ProfileFieldAdapter extends RecyclerView.Adapter<ProfileFieldAdapter.FieldViewHolder> {
        Context context;
        ArrayList<ProfileField> profileFields;
        /**
         * Reference to the enclosing activity, kept for the row listeners.
         */
        EC_ShippingProfile_Details outer = EC_ShippingProfile_Details.this;

        public ProfileFieldAdapter(Context context, ArrayList<ProfileField> fields) {
            this.context = context;
            this.profileFields = fields;
        }

        @Override
        public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FieldViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_profile_field, parent, false));
        }

        @Override
        public void onBindViewHolder(FieldViewHolder holder, int position) {
            ProfileField field = profileFields.get(position);
            // Required fields get " *" after their description; for example, "City" becomes "City
            // *".
            holder.titleText.setText(field.getDescription() + (field.isRequired() ? " *" : ""));
            // A "T" row uses the multi-line input and hides the single-line one, and the reverse
            // for every other type.
            boolean longText = field.getFieldType().equals("T");
            holder.longValueInput.setVisibility(longText ? View.VISIBLE : View.GONE);
            holder.valueInput.setVisibility(longText ? View.GONE : View.VISIBLE);
            if (longText) {
                holder.longValueInput.setText(field.getValue());
                holder.longValueInput.addTextChangedListener(new ShippingFieldWatcher(this, holder, field, position));
                // Long text needs no code-to-name lookup, so binding ends here.
                return;
            }
            // Country and state show the name of the picked code.
            String shown = field.getValue();
            // With no match the raw value stays. For example, an "O" value "CA" shows as the label
            // of the country whose code is "CA", and a state code that is absent from the selected
            // country shows as the code itself.
            for (int i = 0; i < countries.size(); i++) {
                SelectableOption country = countries.get(i);
                if (field.getFieldType().equals("O") && country.getCode().equals(shown)) {
                    shown = country.getLabel();
                } else if (field.getFieldType().equals("A") && country.isSelected()) {
                    for (int j = 0; j < country.getOptions().size(); j++) {
                        if (country.getOptions().get(j).getId().equals(field.getValue())) {
                            shown = country.getOptions().get(j).getName();
                        }
                    }
                }
            }
            holder.valueInput.setText(shown);
            if (field.getFieldType().equals("O") || field.getFieldType().equals("A")) {
                // The country never takes focus, so it is set only through the picker. The state
                // takes focus only when the selected country has no states, which lets typed text
                // go in, matching canEditField.
                holder.valueInput.setFocusable(field.getFieldType().equals("A") && !hasStatesSelected());
                holder.valueInput.setOnClickListener(new ShippingOptionClickListener(this, field, holder));
            }
            // Added on every bind; each row has its own view type, so the watchers stay bound to
            // that row's field.
            holder.valueInput.addTextChangedListener(new ShippingFieldTextWatcher(this, holder, field, position));
        }

        @Override
        public int getItemViewType(int position) {
            // Giving every row its own view type means a holder is only ever reused for the same
            // position, so the visibility, focus and listeners set above cannot carry over to
            // another field's row.
            return position;
        }

        @Override
        public int getItemCount() {
            return profileFields.size();
        }

        public class FieldViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            EditText valueInput, longValueInput;

            public FieldViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.txtTitle);
                valueInput = view.findViewById(R.id.etValue);
                longValueInput = view.findViewById(R.id.etLongValue);
            }
        }
    }

    public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
        Context context;
        ArrayList<SelectableOption> countries;
        Dialog dialog;
        int selectedIndex = -1;

        public CountryListAdapter(Context context, ArrayList<SelectableOption> countries, Dialog dialog) {
            this.context = context;
            this.countries = countries;
            this.dialog = dialog;
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_address_country, parent, false));
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, int position) {
            SelectableOption item = countries.get(position);
            holder.nameText.setText(item.getLabel());
            // The holder keeps the flag as it was at bind time; the shared country object holds
            // the current state.
            holder.selected = item.isSelected();
            holder.tickImage.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            holder.itemLayout.setOnClickListener(new ShippingProfileSelectListener(this, holder, position, item));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView tickImage;
            TextView nameText;
            boolean selected;

            public CountryViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.item_layout);
                tickImage = view.findViewById(R.id.img_tick);
                nameText = view.findViewById(R.id.txtCountryName);
                tickImage.setImageResource(R.drawable.ic_tick_filled);
                // The tick is drawn in the theme's tertiary colour. Country and state rows share
                // the ec_cv_address_country layout.
                ImageViewCompat.setImageTintList(tickImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));
            }
        }
    }

    public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.StateViewHolder> {
        Context context;
        ArrayList<CommentData> states;
        Dialog dialog;
        /**
         * -1 means no row has been picked in this dialog yet, so the flags set by parseProfile are
         * shown as they are.
         */
        int selectedIndex = -1;

        public StateListAdapter(Context context, ArrayList<CommentData> states, Dialog dialog) {
            this.context = context;
            this.states = states;
            this.dialog = dialog;
        }

        @Override
        public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StateViewHolder(LayoutInflater.from(context).inflate(R.layout.ec_cv_address_country, parent, false));
        }

        @Override
        public void onBindViewHolder(StateViewHolder holder, int position) {
            CommentData item = states.get(position);
            // Once a row is picked, every other state is unticked, so one state stays selected.
            if (selectedIndex != -1) {
                item.setSelected(selectedIndex == position);
            }
            holder.nameText.setText(item.getName());
            holder.selected = item.isSelected();
            holder.tickImage.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            holder.itemLayout.setOnClickListener(new ShippingProfileSelectListener2(this, holder, position, item));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return states.size();
        }

        public class StateViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView tickImage;
            TextView nameText;
            boolean selected;

            public StateViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.item_layout);
                tickImage = view.findViewById(R.id.img_tick);
                nameText = view.findViewById(R.id.txtCountryName);
                tickImage.setImageResource(R.drawable.ic_tick_filled);
                ImageViewCompat.setImageTintList(tickImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));
            }
        }
    }

    /**
     * Written by sendRequest on a background thread and read in the tasks' onPostExecute. It holds
     * the message of the most recent failure.
     */
    String errorMessage = "";

    /**
     * Sends a ProfilesExtend request with the store's Basic auth: a GET when postParams is null,
     * otherwise a form POST. Returns the body, or null with errorMessage set.
     */
    String sendRequest(String postParams) {
        // Logged-in users authenticate with the stored agent value; anyone else uses the app's
        // default credential string.
        String userAuth = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
        if (!loginStatus.equals("1")) {
            userAuth = getResources().getString(R.string.protocol_auth_default);
        }
        String url = csCartUrl + "/api.php?_d=ProfilesExtend&ajax_custom=1&skey=" + storeKey;
        if (postParams == null) {
            // Only the fetch asks for a language, so the reply's country, state and field labels
            // come in the store language chosen on this device.
            url += "&sl=" + languageCode;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(postParams == null ? "GET" : "POST");
            conn.setDoInput(true);
            // Basic auth with the credential as user name and an empty password. NO_WRAP keeps the
            // Base64 text on one line, since a line break would corrupt the header.
            conn.addRequestProperty("Authorization", "Basic " + new String(Base64.encode((userAuth + ":").getBytes(), Base64.NO_WRAP)));
            if (postParams != null) {
                byte[] postData = postParams.getBytes(StandardCharsets.UTF_8);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The length counts UTF-8 bytes, not characters, so an "é" in a value counts as 2.
                conn.setRequestProperty("Content-Length", Integer.toString(postData.length));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();
            }
            // Any status other than 200, such as 401 or 500, is reported as the same "Bad Request"
            // text.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errorMessage = "Bad Request";
                return null;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are joined without their line breaks; this is harmless for JSON.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            // Parsed only as a check, so a non-JSON body goes to the catch and returns null with
            // the parser's message rather than reaching parseProfile.
            new JSONObject(response.toString());
            return response.toString();
        } catch (IOException | JSONException e) {
            Log.e("error", "cannot fetch data 1" + e);
            errorMessage = e.getMessage();
            return null;
        }
    }

    public class FetchProfileTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog opens on the main thread before the request starts, and
            // onPostExecute dismisses it before handling either outcome.
            progressDialog = createProgressDialog(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            // null selects a GET, which returns the same reply shape the address list hands over.
            return sendRequest(null);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                showError(errorMessage);
            } else {
                parseProfile(result);
            }
        }
    }

    /**
     * Posts the form with mode=update_profile, then closes the screen.
     */
    public class SaveProfileTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Captured when the task is built on the main thread, whereas the field values and the
         * switch are read later in doInBackground.
         */
        String profileName;

        public SaveProfileTask(String profileName) {
            this.profileName = profileName;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            // For example, a field named "city" with value "Rome" adds &user_data[city]= followed
            // by FO_Home.encode("Rome"). The profile name and every field value go through the
            // same encoding.
            String postParams = "&mode=update_profile&user_data[profile_name]=" + FO_Home.encode(profileName);
            for (int i = 0; i < profileFields.size(); i++) {
                postParams += "&user_data[" + profileFields.get(i).fieldName + "]=" + FO_Home.encode(profileFields.get(i).getValue());
            }
            // With no profile_id the post carries no id; the id is appended without encoding.
            if (!profileId.equals("")) {
                postParams += "&user_data[profile_id]=" + profileId;
            }
            // Only the switched-on state is sent; turning the switch off sends no flag at all.
            if (defaultSwitch.isChecked()) {
                postParams += "&default_profile=Y";
            }
            return sendRequest(postParams);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                showError(errorMessage);
            } else {
                // Closing only after a successful reply leaves the form open to retry after an
                // error.
                finish();
            }
        }
    }

    /**
     * Posts mode=delete_profile for this address, then closes the screen.
     */
    public class DeleteShippingTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The id is posted without encoding and becomes an empty parameter when profileId is
            // "".
            return sendRequest("&mode=delete_profile&profile_id=" + profileId);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                showError(errorMessage);
            } else {
                // Like saving, the screen closes only after the server replies with valid JSON.
                finish();
            }
        }
    }
}
