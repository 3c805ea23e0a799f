/*
 * Shows a list of country entries, each tied to a cart id, fetched from the hotel API, lets the
 * user pick one, and stores the pick before opening EC_Home. onCreate reads theme colours, company
 * id, agent, language and login status from shared preferences, then applyColorTheme styles the
 * buttons and starts CountryListTask. That task fills the shared countries list, which
 * CountryAdapter renders and marks selections on. submitCountry passes the selected cart id to
 * CartFetchTask, which saves the cart details and a computed skey into the CountrySelection
 * preferences. Logged-in users then go through RegisterCartTask before openHome, others go to
 * openHome directly, and every task shows a progress dialog while it runs and reports failures
 * through showErrorDialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_CountrySelection extends AppCompatActivity {
    RecyclerView countryList;
    TextView titleText;
    Button registerButton, homeButton;
    /**
     * One list object is shared by CountryListTask (which clears and refills it), CountryAdapter
     * (which holds the same reference and writes selection flags into its items) and submitCountry
     * (which reads those flags), so a change made by one is seen by the others.
     */
    ArrayList<ListItemData> countries = new ArrayList<>();
    /**
     * companyId is only tested for emptiness before the company parameter is added; agent comes
     * from the LoginItemUser preferences and is the string "null" when nothing is stored.
     */
    String companyId, agent;
    /**
     * context is this activity; localizedContext wraps it with the chosen language and is used
     * only to reach localized resources.
     */
    Context context, localizedContext;
    Resources resources;
    /**
     * Colour strings come from the AppColorTheme preferences with the literal "null" as default;
     * Color.parseColor throws on that value, so secondaryColor and buttonColor must already be
     * stored before this screen styles its views.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor,
            titleColor, dashboardColor, navTopColor, logoColor;
    String iconColor, toolbarColor;
    int transparency;
    /**
     * Set from the from_page extra; the value "setting" stops the automatic submit when the list
     * holds a single entry.
     */
    String fromPage = "";
    LoginPage loginPage;
    /**
     * loginStatus is compared with "1" throughout: when equal, the agent is sent with each
     * request, it feeds the skey, and RegisterCartTask runs before opening home.
     */
    String loginStatus, language;
    /**
     * Both redirect values are taken from the launching intent and passed on unchanged to EC_Home
     * and to a restarted copy of this screen.
     */
    String redirectPageId = "", redirectPage = "";
    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits; returns an empty string if MD5 is unavailable.
     */
    public static String computeMd5(String str) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "ff"
                // rather than "ffffffff"; byte 10 gives "a", which the loop pads to "0a" so every
                // byte takes two digits.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The dialog is shown before setContentView because a ProgressDialog installs its own default
     * layout while it is first created, which would replace a view set earlier. A
     * BadTokenException, thrown when the context's window is no longer valid, is ignored so the
     * dialog is still configured and returned.
     */
    public static ProgressDialog createProgressDialog(Context auxContext) {
        ProgressDialog dialog = new ProgressDialog(auxContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        // A transparent window background leaves only the custom progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Shows the message with an empty title and one OK button whose handling belongs to
     * CountrySelectionCancelListener.
     */
    public void showErrorDialog(String s) {
        final AlertDialog.Builder deleteError = new AlertDialog.Builder(this);
        deleteError.setTitle("");
        deleteError.setMessage(s);
        deleteError.setNegativeButton("OK", new CountrySelectionCancelListener(this));
        deleteError.show();
    }

    /**
     * Must run after the views are found and after loginStatus and agent are set, because it
     * starts CountryListTask, which reads both, and it computes an skey from them.
     */
    public void applyColorTheme() {
        /**
         * REGISTER BUTTON
         */
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        // Eight values are the x and y radii of the four corners, giving every corner a 10 px
        // rounding.
        gradientDrawable2.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gradientDrawable2.setColor(Color.parseColor(secondaryColor));
        registerButton.setBackgroundDrawable(gradientDrawable2);
        registerButton.setTextColor(Color.parseColor(buttonColor));

        /**
         * hometext button
         */
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable3.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gradientDrawable3.setColor(getResources().getColor(R.color.black));
        // The home button gets a black fill with a 2 px outline in the secondary colour, unlike
        // the filled register button.
        gradientDrawable3.setStroke(2, Color.parseColor(secondaryColor));
        homeButton.setBackgroundDrawable(gradientDrawable3);
        homeButton.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(resources.getString(R.string.select_site));
        // The second call replaces the localized title set just before, so the title shows empty
        // text.
        titleText.setText("");
        registerButton.setText(resources.getString(R.string.continue_text));
        registerButton.setVisibility(View.VISIBLE);
        // The home button is hidden here, so its click listener only fires if the button is made
        // visible later.
        homeButton.setVisibility(View.GONE);
        /**
         * Fetch list of country from API
         */
        new CountryListTask("my").execute();
        // skey rule: with a stored device token, the token is hashed; when the token is empty or
        // the text "null" in any case and loginStatus is "1", the agent is hashed instead. For
        // example, token "abc" gives md5("abc"), and a missing token with agent "a1" gives
        // md5("a1"). The same rule is repeated in CartFetchTask, where the value is stored.
        SharedPreferences deviceTokenPref = getSharedPreferences("DeviceToken", MODE_PRIVATE);
        String deviceToken = deviceTokenPref.getString("device_token", "null");
        String skey = computeMd5(deviceToken);
        if (deviceToken.isEmpty() || deviceToken.equalsIgnoreCase("null")) {
            skey = computeMd5(deviceToken);
            if (loginStatus.equals("1")) {
                skey = computeMd5(agent);
            }
        } else {
            skey = computeMd5(deviceToken);
        }
        System.out.println(" skjfgsjkhfsjkhks " + skey);
    }

    /**
     * Scans every entry, and if more than one is flagged selected the last one wins; the item name
     * holds the cs_cart_id. With no selection cartId stays empty, no request is made and no
     * message is shown.
     */
    public void submitCountry(String nextPage) {
        String cartId = "";
        for(int x = 0; x < countries.size(); x++) {
            ListItemData item = countries.get(x);
            if (item.isSelected()) {
                cartId = item.getName();
            }
        }
        if(!cartId.isEmpty()) {
            // The country code is left empty, so the detail request filters by cart id alone.
            new CartFetchTask("", cartId, nextPage).execute();
        }
    }

    /**
     * Fetches one cart's details in the background and keeps them in fields. AsyncTask runs
     * onPostExecute on the main thread after doInBackground finishes, so the fields it reads are
     * already filled.
     */
    public class CartFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        /**
         * cartId starts as the chosen id and is overwritten with the id the server returns; the
         * other strings stay empty unless an OK reply fills them.
         */
        String countryIso = "", cartId = "", nextPage, countryIsoCode = "", cartUrl = "", flagUrl = "";
        String companyName = "";
        String redirectUrl = "", currency = "";
        boolean hasError = false;
        String errorMessage = "";
        public CartFetchTask(String countryIso, String cartId, String nextPage) {
            this.countryIso = countryIso;
            this.cartId = cartId;
            this.nextPage = nextPage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is made in onPreExecute because that runs on the main thread, where
            // dialogs must be created.
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each optional parameter is appended only when its value is present. For example,
            // with cart id "5", a non-empty company id and logged-in agent "a1", the query ends
            // "&action=getCSCart&company=c3&cs_cart_id=5&agent=a1".
            String url = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=getCSCart";
            if(!this.countryIso.isEmpty()) {
                url += "&country_iso_code=" + countryIso;
            }
            // Only the presence of a stored company id is checked; the value sent is the fixed
            // literal.
            if (!companyId.isEmpty()) {
                url += "&company=" + "c3";
            }
            if (!cartId.isEmpty()) {
                url += "&cs_cart_id=" + cartId;
            }
            if (loginStatus.equals("1")) {
                url += "&agent=" + agent;
            }
            System.out.print(url);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request. For an error status, HttpURLConnection's
                // getInputStream throws IOException, which reaches the outer catch and sets
                // hasError.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                StringBuilder response = new StringBuilder();
                // The finally block closes the reader and disconnects even when reading fails part
                // way.
                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }
                System.out.println(response.toString());
                String responseText = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    String status = jsonObject.getString("status");
                    // An OK reply must carry a result object with cs_cart_id, name, cs_cart_url,
                    // country_flag_url and country_iso_code; a missing key throws JSONException,
                    // whose message plus the raw body becomes the error text. currency is optional
                    // and stays empty when absent.
                    if(status.equals("OK")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        cartId = result.getString("cs_cart_id");
                        companyName = result.getString("name");
                        cartUrl = result.getString("cs_cart_url");
                        flagUrl = result.getString("country_flag_url");
                        if(result.has("currency")) {
                            currency = result.getString("currency");
                        }
                        countryIsoCode = result.getString("country_iso_code");

                    } else {
                        // A non-OK result may be a plain string or an object; only an object,
                        // detected by a leading "{", is read for its redirect value.
                        String resultData = jsonObject.getString("result");
                        if(resultData.startsWith("{")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            // The return value is unused; results travel through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed first so the error dialog or the next screen is not covered
            // by it.
            dialog.dismiss();
            if(hasError) {
                showErrorDialog(errorMessage);
            } else {
                // A redirect of "login" stops here: nothing is saved and no navigation happens.
                if (!redirectUrl.equals("login")) {
                    // Set SKEY
                    SharedPreferences deviceTokenPref = getSharedPreferences("DeviceToken", MODE_PRIVATE);
                    String deviceToken = deviceTokenPref.getString("device_token", "null");
                    String skey = computeMd5(deviceToken);
                    if (deviceToken.isEmpty() || deviceToken.equalsIgnoreCase("null")) {
                        skey = computeMd5(deviceToken);
                        if (loginStatus.equals("1")) {
                            skey = computeMd5(agent);
                        }
                    } else {
                        skey = computeMd5(deviceToken);
                    }
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // openHome and later screens in the same process read the new values straight
                    // away.
                    SharedPreferences pref = getSharedPreferences("CountrySelection", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("company_id", cartId);
                    editor.putString("name", companyName);
                    editor.putString("country_iso_code", countryIsoCode);
                    editor.putString("cs_cart_url", cartUrl);
                    editor.putString("country_flag_url", flagUrl);
                    editor.putString("currency", currency);
                    editor.putString("skey", skey);
                    // The agent is stored as read, which is the text "null" when no agent was
                    // saved.
                    editor.putString("cs_agent_check", agent);
                    editor.apply();
                    // Logged-in users must register the cart first; RegisterCartTask opens home
                    // only if it succeeds.
                    if (loginStatus.equals("1")) {
                        new RegisterCartTask(nextPage, cartId).execute();
                    } else {
                        openHome(nextPage);
                    }
                }
            }
        }
    }

    /**
     * Copies the language choice into the CountrySelection preferences under new keys (language
     * becomes language_code), defaulting to "en" and "English". It then starts EC_Home with
     * open_app and the redirect extras, and finishes so Back does not return to this screen.
     */
    public void openHome(String nextPage) {
        SharedPreferences prefLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        String language = prefLanguage.getString("language", "en");
        String languageName = prefLanguage.getString("language_name", "English");
        String languageUrl = prefLanguage.getString("language_flag", "https://www.countryflags.io/us/flat/64.png");
        SharedPreferences pref = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = pref.edit();
        editor2.putString("language_code", language);
        editor2.putString("language_name", languageName);
        editor2.putString("language_flag", languageUrl);
        editor2.apply();
        Intent i = new Intent(context, EC_Home.class);
        i.putExtra("open_app", true);
        i.putExtra("redirect_specific_page", redirectPage);
        i.putExtra("redirect_specific_page_id", redirectPageId);
        startActivity(i);
        finish();
    }

    /**
     * Posts the chosen cart id to the loginCSCart action; an OK reply carries no data that is
     * used, so only errors and a login redirect affect the outcome.
     */
    public class RegisterCartTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String cartId = "", nextPage;
        String redirectUrl = "";
        boolean hasError = false;
        String errorMessage = "";
        public RegisterCartTask(String nextPage, String cartId) {
            this.nextPage = nextPage;
            this.cartId = cartId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The agent goes in the query string, while company and cart id go in the form body.
            String url2 = getResources().getString(R.string.app_url_api_hotel)+"?form=RegisterApps&action=loginCSCart&dev=1";
            // The body starts with "&", for example "&company=c3&cs_cart_id=12"; spaces are the
            // only characters escaped, as %20.
            String params2 = "&company="+"c3"+"&cs_cart_id="+cartId;
            if (loginStatus.equals("1")) {
                url2 += "&agent=" + agent;
            }
            params2 = params2.replace(" ", "%20");
            // Content-Length is the UTF-8 byte count of the same string that is written as the
            // body.
            byte[] postData = params2.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            try {
                URL url = new URL(url2);
                // The cast requires the configured API base URL to use https.
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset","utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // setDoOutput must be set before getOutputStream so the connection accepts a
                // request body.
                con.setDoOutput( true );

                BufferedReader in = null;
                StringBuilder response = new StringBuilder();
                try {
                    // The body is written and closed before getResponseCode, because asking for
                    // the response sends the request.
                    DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                    try {
                        wr.writeBytes(params2);
                        wr.flush();
                    } finally {
                        wr.close();
                    }

                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'POST' request to URL : " + url2);
                    System.out.println("Post parameters : " + params2);
                    System.out.println("Response Code : " + responseCode);

                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }
                System.out.println(response.toString());
                String responseText = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    String status = jsonObject.getString("status");
                    // Success needs no further handling; onPostExecute then opens home.
                    if(status.equals("OK")) {
                    } else {
                        String resultData = jsonObject.getString("result");
                        if(resultData.startsWith("{")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if(hasError) {
                showErrorDialog(errorMessage);
            } else {
                // Without an error, home opens unless the server asked for login.
                if (!redirectUrl.equals("login")) {
                    openHome(nextPage);
                }
            }
        }
    }


    /**
     * Fetches every cart entry for the company and rebuilds the countries list, preselecting the
     * entry whose ISO code matches the string given to the constructor.
     */
    public class CountryListTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String countryIso = "";
        String redirectUrl = "";
        boolean hasError = false;
        String errorMessage = "";
        public CountryListTask(String countryIso) {
            this.countryIso = countryIso;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = createProgressDialog(context);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // No cart id is sent here, so an OK reply holds an array of entries rather than a
            // single object.
            String url = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=getCSCart&company="+"c3";
            if (loginStatus.equals("1")) {
                url += "&agent=" + agent;
            }
            System.out.print(url);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                StringBuilder response = new StringBuilder();
                try {
                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    con.disconnect();
                }
                System.out.println(response.toString());
                String responseText = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    // The list is cleared only after the body parses as JSON, so a non-JSON reply
                    // leaves the old entries in place. A missing key part way through the array
                    // throws and leaves the entries added so far.
                    countries.clear();
                    String status = jsonObject.getString("status");
                    if(status.equals("OK")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject country = jsonArray.getJSONObject(i);
                            String cartId = country.getString("cs_cart_id");
                            String companyName = country.getString("name");
                            String cartUrl = country.getString("cs_cart_url");
                            String flagUrl = country.getString("country_flag_url");
                            String currency = "";
                            if(country.has("currency")) {
                                currency = country.getString("currency");
                            }
                            String countryIso = country.getString("country_iso_code");
                            boolean selected = false;
                            if(!this.countryIso.isEmpty()) {
                                if (this.countryIso.equalsIgnoreCase(countryIso)) {
                                    System.out.println("tfkjstklhshgsk "+countryIso);
                                    selected = true;
                                }
                            }

                            // Field mapping used by the adapter and by submitCountry: name holds
                            // the cart id, url the flag image, image the cart URL, label the
                            // currency and description the company name.
                            ListItemData item = new ListItemData();
                            item.setName(cartId);
                            item.setUrl(flagUrl);
                            item.setImage(cartUrl);
                            item.setLabel(currency);
                            item.setDescription(companyName);
                            item.setSelected(selected);
                            countries.add(item);
                        }
                    } else {
                        String resultData = jsonObject.getString("result");
                        if(resultData.startsWith("{")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            redirectUrl = result.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if(hasError) {
                showErrorDialog(errorMessage);
            } else {
                if (!redirectUrl.equals("login")) {
                    // The adapter gets the same list object that was just filled, and the list is
                    // laid out vertically.
                    CountryAdapter adapter = new CountryAdapter(context, countries);
                    countryList.setAdapter(adapter);
                    countryList.setLayoutManager(new LinearLayoutManager(context));
                    // When opened from settings the user always chooses; otherwise a single entry
                    // is selected and submitted at once. For example, one returned entry leads
                    // straight to CartFetchTask without a tap.
                    if(!fromPage.equals("setting")) {
                        if (countries.size() == 1) {
                            countries.get(0).setSelected(true);
                            submitCountry("home");
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders each entry with flag, name, currency and a tick, and keeps a single highlighted row
     * through selectedPosition.
     */
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
        ArrayList<ListItemData> countries;
        Context context;
        /**
         * -1 means no row is highlighted yet; CountrySelectListener receives this adapter on each
         * click.
         */
        int selectedPosition = -1;

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            TextView currencyView, nameView;
            ImageView flagView, tickView;
            RelativeLayout itemLayout;
            boolean selected = false;

            public CountryViewHolder(View view) {
                super(view);
                currencyView = view.findViewById(R.id.txtCurrency);
                nameView = view.findViewById(R.id.txtCountryName);
                flagView = view.findViewById(R.id.img_flag);
                itemLayout = view.findViewById(R.id.item_layout);
                tickView = view.findViewById(R.id.img_tick);
                // Text starts white here; onBindViewHolder then sets the colour for the row's
                // selection state.
                nameView.setTextColor(getResources().getColor(R.color.white));
                currencyView.setTextColor(getResources().getColor(R.color.white));
            }
        }

        public CountryAdapter(Context context, ArrayList<ListItemData> countries) {
            this.context = context;
            this.countries = countries;
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_country_tick, parent, false);
            CountryViewHolder holder = new CountryViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, final int position) {
            final ListItemData item = countries.get(position);
            holder.nameView.setText(item.getDescription());
            holder.currencyView.setText(item.getLabel());
            // An empty flag URL shows the placeholder with no network load.
            if(item.getUrl().isEmpty()) {
                holder.flagView.setImageResource(R.drawable.img_placeholder);
            } else {
                // fit and centerCrop scale the flag to the view's size. The placeholder shows
                // while loading and progress_animation shows on failure; CountryImageLoadListener
                // is told of the result.
                com.squareup.picasso.RequestCreator load = com.squareup.picasso.Picasso.with(context).load(item.getUrl());
                load.fit();
                load.centerCrop();
                load.placeholder(R.drawable.img_placeholder);
                load.error(R.drawable.progress_animation);
                load.into(holder.flagView, new CountryImageLoadListener(this, item, holder));
            }
            // The first bound item that arrives already flagged, for example the ISO match or the
            // lone entry, becomes the highlighted row. Rows bind as they scroll into view, so a
            // flagged item further down is picked up only when it is bound.
            if(selectedPosition == -1 && item.isSelected()) {
                selectedPosition = position;
            }
            // Binding writes the state back into the item, so every bound row other than
            // selectedPosition is unflagged. For example, with selectedPosition 2, rows 0 and 1
            // are cleared, and submitCountry then finds item 2.
            if(selectedPosition == position) {
                holder.selected = true;
                item.setSelected(true);
                holder.nameView.setTextColor(Color.parseColor(secondaryColor));
                holder.currencyView.setTextColor(Color.parseColor(secondaryColor));
                holder.tickView.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(holder.tickView, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            } else {
                holder.selected = false;
                item.setSelected(false);
                holder.nameView.setTextColor(getResources().getColor(R.color.white));
                holder.currencyView.setTextColor(getResources().getColor(R.color.white));
                holder.tickView.setVisibility(View.INVISIBLE);
                ImageViewCompat.setImageTintList(holder.tickView,
                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
            }
            // A new listener is attached on every bind so it carries this bind's position, holder
            // and item.
            holder.itemLayout.setOnClickListener(new CountrySelectListener(this, holder, position, item));
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }
    }

    /**
     * The order matters: extras, colours, company id, agent, language and login status must all be
     * set, and the views found, before applyColorTheme styles the views and starts the country
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_countryselection);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Each extra defaults to an empty string when it is missing.
            fromPage = b.getString("from_page", "");
            redirectPageId = b.getString("redirect_specific_page_id", "");
            redirectPage = b.getString("redirect_specific_page", "");
        }
        context = EC_CountrySelection.this;

        SharedPreferences pref2 = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = pref2.getString("primary", "null");
        secondaryColor = pref2.getString("secondary", "null");
        tertiaryColor = pref2.getString("tertiary", "null");
        buttonColor = pref2.getString("button", "null");
        titleColor = pref2.getString("title", "null");
        dashboardColor = pref2.getString("dashboard", "null");
        navTopColor = pref2.getString("nav_top", "null");
        logoColor = pref2.getString("logo", "null");
        iconColor = pref2.getString("icon", "null");
        toolbarColor = pref2.getString("toolbar", "null");
        transparency = pref2.getInt("transparent", 0);

        SharedPreferences pref3 = getSharedPreferences("AppCompanyID", MODE_PRIVATE);
        companyId = pref3.getString("COMPANY_ID", "");
        SharedPreferences pref4 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = pref4.getString("agent", "null");
        SharedPreferences prefLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = prefLanguage.getString("language", "en");
        LocaleHelper.getLanguage(context).equals(language);
        // The context built for the stored language is used only to read the localized strings
        // shown by applyColorTheme.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
        loginPage = new LoginPage();
        // loginStatus is read once here and compared with "1" by the tasks, by onResume and by the
        // skey rule.
        loginStatus = loginPage.getLoginValue(this, "status");
        Log.d("status", loginStatus);
        countryList = findViewById(R.id.rv_country);
        homeButton = findViewById(R.id.btnHome);
        registerButton = findViewById(R.id.btnRegister);
        titleText = findViewById(R.id.txtTitleCountry);
        applyColorTheme();
        homeButton.setOnClickListener(new HomeClickListener4(this));
        registerButton.setOnClickListener(new RegisterClickListener2(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-in users get an agent session check each time the screen returns to the
        // foreground.
        if(loginStatus.equals("1")) {
            loadAgentSession();
        }
    }

    /**
     * A null intent is replaced by one that reopens this screen with the current redirect extras,
     * so super never receives null.
     */
    @Override
    public void startActivityForResult(Intent i, int requestCode) {
        if(i==null) {
            Intent newIntent = new Intent(context, EC_CountrySelection.class);
            newIntent.putExtra("redirect_specific_page", redirectPage);
            newIntent.putExtra("redirect_specific_page_id", redirectPageId);
            i = newIntent;
        }
        super.startActivityForResult(i, requestCode);
    }

    /**
     * Reads the agent again from preferences instead of using the field, so a change made after
     * onCreate is seen. An empty value or the text "null" means no agent is stored, and
     * LoginHelper.check is skipped.
     */
    private void loadAgentSession() {
        SharedPreferences pref4 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agent = pref4.getString("agent", "null");
        if (agent.equals("") || agent.equals("null")) {
            // No login
        } else {
            LoginHelper lh = new LoginHelper();
            lh.check(context);
        }
    }
}
