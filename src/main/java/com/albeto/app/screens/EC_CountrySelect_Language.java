/*
 * LanguageLoadTask fetches the language list and fills the activity's shared list of Language
 * objects. LanguageAdapter shows that list with one row ticked and records which row is selected
 * in each object as it binds. saveLanguageAndNavigate later reads those same flags to decide what
 * to store. The redirect extras received at start are passed on unchanged to whichever screen
 * opens next.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Language choice for a store whose language is not saved yet (opened by CompanyLookupTask). The
 * chosen language is stored in LanguageChoices and CountrySelection, then the shop opens.
 */
public class EC_CountrySelect_Language extends AppCompatActivity {

    Context context;
    Resources resources;
    /**
     * The login "status" value. The task compares it with "1" to build its URL, and
     * saveLanguageAndNavigate compares it with "1" to choose its path.
     */
    String loginStatus;
    String languageCode;
    /**
     * Both default to "" and are forwarded as they are, either to EC_Home or to CompanyLookupTask.
     */
    String redirectPage = "", redirectPageId = "";

    RecyclerView languageList;
    /**
     * Filled by the background task and handed to the adapter as the same objects. The adapter's
     * bind therefore writes selection flags straight into the items that saveLanguageAndNavigate
     * scans.
     */
    ArrayList<Language> languages = new ArrayList<>();

    /** One language of the list. */
    public class Language {
        String code, name, flagUrl;
        /**
         * Set first from the saved language code when loaded, then overwritten by the adapter on
         * every bind of the row.
         */
        boolean selected;

        public String getFlagUrl() {
            return flagUrl;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_countryselect_language);
        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            redirectPage = extras.getString("redirect_specific_page", "");
            redirectPageId = extras.getString("redirect_specific_page_id", "");
        }

        // Read before the task starts, because both the request URL and the register path depend
        // on it.
        loginStatus = new LoginPage().getLoginValue(context, "status");
        // Defaults to "en". It both localises this screen and decides which loaded row starts out
        // selected.
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        resources = LocaleHelper.updateLocale(context, languageCode).getResources();

        ((TextView) findViewById(R.id.txtBigTitle)).setText(resources.getString(R.string.select_language));
        Button submitButton = findViewById(R.id.btnSubmit);
        submitButton.setText(resources.getString(R.string.continue_text));
        submitButton.setOnClickListener(new CountrySelectClickListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new CountryLanguageHomeListener(this));

        languageList = findViewById(R.id.rv_language);
        languageList.setLayoutManager(new LinearLayoutManager(context));

        // The list stays empty until onPostExecute sets the adapter.
        new LanguageLoadTask().execute();
    }

    /**
     * Stores the chosen language. "home" then opens the shop home; "register" first logs a
     * signed-in user in to the store, which opens the home when done.
     */
    public void saveLanguageAndNavigate(String next) {
        // The loop keeps the last flagged item. If no item is flagged, for example because loading
        // failed and the list is empty, the method returns without saving or navigating.
        Language chosen = null;
        for (Language language : languages) {
            if (language.selected) {
                chosen = language;
            }
        }
        if (chosen == null) {
            return;
        }
        // LanguageChoices holds the language that screens use to localise their text.
        // CountrySelection holds the language_code that EC_Home sends as its sl request parameter.
        SharedPreferences.Editor editor = getSharedPreferences("LanguageChoices", MODE_PRIVATE).edit();
        editor.putString("language", chosen.code);
        editor.putString("language_name", chosen.name);
        editor.putBoolean("chosen_language", true);
        editor.putString("language_flag", chosen.flagUrl);
        // apply updates the in-memory preferences at once, so the next screen already reads the
        // new values.
        editor.apply();
        editor = getSharedPreferences("CountrySelection", MODE_PRIVATE).edit();
        editor.putString("language_code", chosen.code);
        editor.putString("language_name", chosen.name);
        editor.putString("language_flag", chosen.flagUrl);
        editor.apply();

        // A missing agent is read as the text "null".
        String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        // Only "register" combined with a signed-in status goes through CompanyLookupTask, using
        // the stored company_id ("" when missing) and "home" as the next page. Every other case,
        // including "register" while signed out, opens EC_Home directly.
        if (next.equals("register") && loginStatus.equals("1")) {
            String cartId = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE).getString("company_id", "");
            new CompanyLookupTask(context, agent, "home", cartId, redirectPage, redirectPageId).execute();
        } else {
            Intent intent = new Intent(context, EC_Home.class);
            // EC_Home reads redirect_specific_page; the value "Dashboard_Mall" makes it open
            // EC_Dashboard.
            intent.putExtra("open_app", true);
            intent.putExtra("redirect_specific_page", redirectPage);
            intent.putExtra("redirect_specific_page_id", redirectPageId);
            startActivity(intent);
            // Finishing removes this screen, so Back from the home does not return to the language
            // list.
            finish();
        }
    }

    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new CountrySelectCancelListener(this));
        builder.show();
    }

    /** GETs the app's languages, as Language_Selection does; the saved language starts selected. */
    public class LanguageLoadTask extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs those two steps in
         * that order, so onPostExecute sees the values.
         */
        boolean hasError = false;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... params) {
            String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            String url = "https://api.example/c3/api/hotelV2/?form=MiscApps&action=lang";
            // The agent is appended only when status is not "1"; a missing agent is sent as the
            // text "null".
            if (!loginStatus.equals("1")) {
                url = url + "&agent=" + agent;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                BufferedReader in = null;
                StringBuilder response = new StringBuilder();
                // The nested finally blocks close the reader and then disconnect, even when
                // reading or closing throws.
                try {
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
                JSONObject obj = new JSONObject(response.toString());
                // Any status other than "OK" adds nothing and sets no error, so onPostExecute
                // shows an empty list without a dialog.
                if (obj.getString("status").equals("OK")) {
                    JSONArray array = obj.getJSONObject("result").getJSONArray("languages");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject lang = array.getJSONObject(i);
                        Language language = new Language();
                        language.name = lang.getString("name");
                        language.code = lang.getString("code");
                        // A missing country_flag becomes "", which the adapter shows as the
                        // placeholder image.
                        language.flagUrl = lang.has("country_flag") ? lang.getString("country_flag") : "";
                        // Codes are compared ignoring case, so a saved "EN" preselects a row whose
                        // code is "en".
                        language.selected = languageCode.equalsIgnoreCase(language.code);
                        // Items are added from the background thread; the adapter that reads the
                        // list is created only afterwards, in onPostExecute.
                        languages.add(language);
                    }
                }
            } catch (JSONException e) {
                // Only JSON errors are logged, but both kinds of error put the exception message
                // into the dialog shown by onPostExecute.
                Log.e("error", "cannot fetch data 0" + e);
                hasError = true;
                errorMessage = e.getMessage();
            } catch (IOException e) {
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // On error only the dialog appears and no adapter is set, so the list stays empty.
            if (hasError) {
                showMessage(errorMessage);
            } else {
                languageList.setAdapter(new LanguageAdapter(context, languages));
            }
        }
    }

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        Context context;
        ArrayList<Language> items;
        /**
         * -1 means no row has been claimed yet. The first row bound with its selected flag true
         * claims the position, and from then on only that position is ticked.
         */
        int selectedPosition = -1;

        LanguageAdapter(Context context, ArrayList<Language> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_language, parent, false));
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            Language language = items.get(position);
            holder.nameText.setText(language.name);
            if (language.getFlagUrl().isEmpty()) {
                holder.flagImage.setImageResource(R.drawable.img_placeholder);
            } else {
                RequestCreator request = Picasso.with(context).load(language.getFlagUrl());
                request.placeholder(R.drawable.img_placeholder);
                request.into(holder.flagImage, new ImageLoadCallback6(this, language, holder));
            }
            // Example: the saved language is the third row. Rows 0 and 1 bind while the value is
            // still -1 and are not ticked; row 2 then sets it to 2, and every later bind ticks
            // only row 2.
            if (selectedPosition == -1 && language.selected) {
                selectedPosition = position;
            }
            // One row at a time is selected; binding writes that back into the item.
            holder.selected = selectedPosition == position;
            language.setSelected(holder.selected);
            // The tick is shown only on the selected row and removed from layout on the others.
            holder.tickImage.setVisibility(holder.selected ? View.VISIBLE : View.GONE);
            // A fresh listener is made on each bind so that it carries the holder, position and
            // item now shown in this row.
            holder.itemLayout.setOnClickListener(new CountryItemClickListener(this, holder, position, language));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView flagImage, tickImage;
            RelativeLayout itemLayout;
            /**
             * Mirrors the selection worked out in the last bind of this holder.
             */
            boolean selected = false;

            LanguageViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.txtCountryName);
                flagImage = v.findViewById(R.id.img_flag);
                tickImage = v.findViewById(R.id.img_tick);
                itemLayout = v.findViewById(R.id.item_layout);
            }
        }
    }
}
