/*
 * Runs the food and grocery home screen from shared preferences and two web APIs. onCreate reads
 * the login state, halal filter, delivery address and the stored session of the platform, and
 * builds both adapters. It then starts SessionTask or loadHome, plus LoadTask when no address is
 * chosen. Each request is a HomeTask: its HTTP call and parse run off the main thread, and done
 * runs on it, refilling the shared lists in place before notifying their adapters.
 * LoadMerchantsTask appends seller pages, and pageOffset, stopScroll and merchantsGeneration
 * decide whether another page may be requested and whether a late reply still counts.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Food and grocery home: the delivery address, a login banner for guests, the halal filter, the
 * seller categories (with the switch between food and grocery) and the paged seller list with each
 * seller's featured products and vouchers. A platform without a food-shop session gets one from
 * SessionTask first; loadHome then reloads the categories and the first page of sellers.
 */
public class FO_Home extends AppCompatActivity {

    /**
     * The activity itself. Dialogs, toasts, Picasso loads and row inflation all take it as their
     * Context.
     */
    Context appContext;
    /**
     * A loginStatus of "1" hides the login banner. agent is the LoginItemUser "agent" value, or
     * the text "null" when it is absent, and it is sent with the address and session requests.
     */
    String loginStatus, agent;

    /**
     * Both come from the foodOrder preferences in onCreate. SessionTask.parse replaces sessionId
     * with the new session, and reloadMerchants sends whichever value is current.
     */
    String platform = "", sessionId = "";
    /** The text "null" means no category, as CategorySelectListener2 sets it for "All". */
    String categoryId = "null", categoryName = "";
    /** filterType is the halal filter: "muslim", "vegetarian" or "" for all sellers. */
    String searchKeyword = "", sortType = "", filterType = "";
    /** The delivery address from Selected_location, sent with every seller list request. */
    String addressText = "";
    /**
     * These stay 0 unless readLocation finds is_select set to "1". They are sent as latitude and
     * longitude with each seller page request.
     */
    double latitude, longitude;
    /**
     * Also decides at start-up whether LoadTask opens the address list.
     */
    boolean addressSelected = false;

    /** The page the next scroll loads; stopScroll is set while a page loads and after the last one. */
    int pageOffset = 1;
    boolean stopScroll = true;
    /** Counts list reloads; a seller page task from an earlier reload adds nothing. */
    int merchantsGeneration = 0;

    View banner;
    TextView txtBigTitle;
    ImageView iconView;
    EditText searchEdit;
    LinearLayout noItemLayout;
    /**
     * Holds the popup most recently opened by showAddressPopup; each call builds a new one.
     */
    PopupWindow addressPopup;

    /**
     * The adapters keep references to these same lists. Tasks therefore clear and refill them in
     * place and then notify; assigning a new list would leave an adapter showing the old one.
     */
    ArrayList<Category> categories = new ArrayList<>();
    ArrayList<Merchant> merchants = new ArrayList<>();
    ArrayList<FoHomeAddressItem> addresses = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    MerchantAdapter merchantAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_home);

        appContext = this;
        loginStatus = new LoginPage().getLoginValue(appContext, "status");

        SharedPreferences shared = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // Read from the same preferences as the halal flags and the banner's "open" flag below.
        agent = shared.getString("agent", "null");

        // The filter chosen on Halal_Selection; muslim takes precedence, as on FO_Homev2.
        if (shared.getBoolean("muslim", false)) {
            filterType = "muslim";
        } else if (shared.getBoolean("vegetarian", false)) {
            filterType = "vegetarian";
        }

        banner = findViewById(R.id.login_banner);
        txtBigTitle = findViewById(R.id.txtBigTitle);
        iconView = findViewById(R.id.halal_image);
        searchEdit = findViewById(R.id.etSearchBar);
        noItemLayout = findViewById(R.id.no_item_layout);
        RecyclerView categoryRecycler = findViewById(R.id.rv_category);
        RecyclerView merchantRecycler = findViewById(R.id.rv_list);

        // The login banner shows to a guest until it is closed (LoginItemUser "open" false).
        if (loginStatus.equals("1") || !shared.getBoolean("open", true)) {
            banner.setVisibility(View.GONE);
        }

        // Must run before the title is set and before any task is built, because addressText,
        // latitude and longitude go into the seller list URL.
        readLocation();
        if (addressSelected) {
            txtBigTitle.setText(addressText);
        }

        // Both adapters must exist before SessionTask or loadHome can run, since loadHome and the
        // list tasks' done() call notifyDataSetChanged on them.
        categoryAdapter = new CategoryAdapter(categories);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        merchantAdapter = new MerchantAdapter(merchants);
        merchantRecycler.setLayoutManager(new LinearLayoutManager(appContext));
        merchantRecycler.setAdapter(merchantAdapter);
        merchantRecycler.addOnScrollListener(new HomeScrollListener(this));

        findViewById(R.id.btnLogin).setOnClickListener(new LoginRedirectClickListener(this));
        findViewById(R.id.btnCloseBanner).setOnClickListener(new HomeBannerDismissListener(this));
        findViewById(R.id.btnSearchKeyword).setOnClickListener(new HomeSearchClickListener(this));
        searchEdit.setOnEditorActionListener(new HomeSearchEditorListener(this));
        txtBigTitle.setOnClickListener(new FoHomeSearchClickListener(this));

        // Each platform keeps its own session: "food" in session_id_food, any other in
        // session_id_grocery, as on FO_Homev2.
        SharedPreferences foodOrder = getSharedPreferences("foodOrder", MODE_PRIVATE);
        platform = foodOrder.getString("platform", "null");
        // Example: with no platform stored, platform is the text "null", so the grocery key is
        // read and the request URLs carry platform=null.
        sessionId = foodOrder.getString(platform.equalsIgnoreCase("food") ? "session_id_food" : "session_id_grocery", "null");

        // A missing key yields the default "null". The match ignores case, so a stored "NULL" also
        // starts a new session.
        if (sessionId.equalsIgnoreCase("null")) {
            new SessionTask().execute();
        } else {
            // With a session already stored, the home loads at once. Otherwise SessionTask.done
            // calls loadHome, so the lists load once on either path.
            loadHome();
        }

        // With no delivery address chosen yet, the address list opens to pick one.
        if (!addressSelected) {
            // This runs alongside the session and home tasks with no ordering between them, so the
            // address popup may open before or after the lists fill.
            new LoadTask().execute();
        }
    }

    /**
     * Reads the delivery address chosen here or on Home_C3. lat_set and lng_set are read only
     * when is_select is "1".
     */
    void readLocation() {
        SharedPreferences location = getSharedPreferences("Selected_location", MODE_PRIVATE);
        // Only the exact text "1" counts as chosen. Any other value leaves the address fields as
        // they were.
        addressSelected = location.getString("is_select", "0").equals("1");
        if (addressSelected) {
            addressText = location.getString("address_set", "");
            // lat_set and lng_set must hold numeric text such as "3.15". Otherwise parseDouble
            // throws NumberFormatException, which is not caught here.
            latitude = Double.parseDouble(location.getString("lat_set", "0"));
            longitude = Double.parseDouble(location.getString("lng_set", "0"));
        }
    }

    /**
     * Shows the current filter, then reloads the categories and the first page of sellers. The
     * halal icon takes the accent tint once loaded (FoHomeImageCallback).
     */
    public void loadHome() {
        // Only the muslim filter gets the tinting callback. The vegetarian icon, and the
        // all-sellers icon used for an empty filterType, load plain.
        if (filterType.equals("muslim")) {
            Picasso.with(appContext).load(R.drawable.ic_halal_white).into(iconView, new FoHomeImageCallback(this));
        } else {
            Picasso.with(appContext).load(filterType.equals("vegetarian") ? R.drawable.ic_vegan : R.drawable.all_icon).into(iconView);
        }

        // Cleared and redrawn first so the old categories disappear while CategoryTask is in
        // flight. Its done() clears the list again before adding.
        categories.clear();
        categoryAdapter.notifyDataSetChanged();
        // CategoryTask and the seller page task run at the same time and write different lists, so
        // their replies may arrive in either order.
        new CategoryTask().execute();

        reloadMerchants();
    }

    /**
     * Clears the list and loads page 1 for the current category, keyword and filter. stopScroll
     * stays set until a full page arrives, so the empty list does not start a second load.
     */
    public void reloadMerchants() {
        // Example: a page 2 request is built at generation 3 and is still running when a reload
        // raises the count to 4. Its done() sees 3 != 4 and adds nothing.
        merchantsGeneration++;
        pageOffset = 1;
        stopScroll = true;
        // Cleared in place, because the adapter holds this same list.
        merchants.clear();
        merchantAdapter.notifyDataSetChanged();
        // The empty-state view stays hidden until a reply shows that the list is empty.
        noItemLayout.setVisibility(View.GONE);

        // The task captures the current session, address, category, keyword and filter, so changes
        // made while it runs apply only to the next reload.
        new LoadMerchantsTask(sessionId, latitude, longitude, addressText, categoryId, searchKeyword, sortType, filterType, pageOffset).execute();
    }

    final void showAddressPopup() {
        // Inflated without a parent. The add button is hidden, so the popup offers only saved
        // addresses.
        View popupView = getLayoutInflater().inflate(R.layout.popup_address, null);
        RecyclerView addressRecycler = popupView.findViewById(R.id.rv_address);
        popupView.findViewById(R.id.btn_add).setVisibility(View.GONE);

        // Full-screen and focusable, so the popup takes key and touch input while it is open.
        addressPopup = new PopupWindow(appContext);
        addressPopup.setContentView(popupView);
        addressPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        addressPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        addressPopup.setFocusable(true);
        addressPopup.setBackgroundDrawable(new BitmapDrawable());
        addressPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        addressRecycler.setLayoutManager(new LinearLayoutManager(appContext));
        // A new AddressAdapter is made each time the popup opens, so selectedPosition starts at -1
        // and no row is highlighted. It shares the addresses list that LoadTask filled.
        addressRecycler.setAdapter(new AddressAdapter(addresses));

        popupView.findViewById(R.id.exitBtn_img).setOnClickListener(new HomeDismissClickListener(this));
        popupView.findViewById(R.id.btnExit).setOnClickListener(new HomeDismissClickListener2(this));
    }

    /**
     * HomeTask calls this for failed requests and unreadable replies, and the message may include
     * the raw reply text.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(" ");
        dialog.setMessage(message);
        dialog.setNegativeButton("OK", new HomeCancelDialogListener(this));
        dialog.show();
    }

    /**
     * Acts only when an agent is stored; an empty value or the "null" default does nothing.
     */
    void redirectToLogin() {
        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(appContext);
        }
    }

    /**
     * Adds "&lang=<code>" unless the stored language is empty or the text "null".
     */
    public String appendLanguageParam(String queryStr) {
        // A missing key defaults to "en", so lang=en is added. Example: "...&platform=food"
        // becomes "...&platform=food&lang=en".
        String language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            queryStr += "&lang=" + language;
        }
        return queryStr;
    }

    /**
     * Form-encodes with UTF-8, so "Jalan 1 & 2" becomes "Jalan+1+%26+2". If encoding throws, the
     * stack trace is printed and the raw value is returned.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return value;
        }
    }

    /**
     * The request and reply handling of the tasks below, as in FO_Homev2's tasks: a GET of link,
     * or a form POST of postData when it is set. An OK reply goes to parse() off the main thread
     * and to done() after it; a failed request shows the error dialog, a login redirect runs the
     * agent check and any other refusal shows its message.
     */
    abstract class HomeTask extends AsyncTask<String, String, String> {
        /**
         * Each subclass sets link in its constructor before execute(), and sets postData too when
         * the request is a POST. A null postData means a GET.
         */
        String link, postData;
        /**
         * These are written in doInBackground and read in onPostExecute, and AsyncTask makes those
         * writes visible to the main thread.
         */
        boolean has_error = false, ok = false;
        /**
         * message is the reply's "message". errorMessage is built from an exception. redirect_str
         * comes from a refused reply whose result is an object.
         */
        String message = "", errorMessage = "", redirect_str = "";

        /**
         * Runs on the background thread, for OK replies only. Overrides fill their own fields and
         * leave views and the shared lists alone. A JSONException thrown here counts as a failed
         * request.
         */
        void parse(JSONObject response) throws JSONException {
        }

        /**
         * Runs on the main thread after an OK reply has parsed. This is where subclasses change
         * the shared lists and views.
         */
        void done() {
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only spaces are escaped here, so a raw city such as "Kuala Lumpur" is sent as
            // "Kuala%20Lumpur". Any other special characters must be encoded before link is set.
            link = link.replace(" ", "%20");
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(link).openConnection();
                if (postData != null) {
                    // The body is written before getResponseCode, which sends the request and
                    // waits for the status.
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                    wr.writeBytes(postData);
                    wr.flush();
                    wr.close();
                }
                // For an error status such as 404, getInputStream below throws IOException. That
                // reaches the outer catch and shows the error dialog.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                // Lines are joined with no separator, which JSON parsing does not need.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder result2 = new StringBuilder();
                String line;
                try {
                    while ((line = in.readLine()) != null) {
                        result2.append(line);
                    }
                } finally {
                    in.close();
                }
                System.out.println("Result : " + result2.toString());

                try {
                    JSONObject response = new JSONObject(result2.toString());
                    // Read before the status check, so a refusal can show it too.
                    message = response.optString("message", "");
                    // A missing "status" key throws JSONException. If parse fails after ok has
                    // been set, has_error is still set below, and the error dialog wins in
                    // onPostExecute.
                    if (response.getString("status").equals("OK")) {
                        ok = true;
                        parse(response);
                    } else if (response.getString("result").startsWith("{")) {
                        redirect_str = response.getJSONObject("result").optString("redirect", "");
                    }
                } catch (JSONException e1) {
                    Log.e("error", "cannot fetch data 0" + e1);
                    has_error = true;
                    // The raw reply is appended so the dialog shows what could not be read.
                    errorMessage = e1.getMessage() + " \n " + result2.toString();
                }
            } catch (IOException ev) {
                Log.e("error", "cannot fetch data 1" + ev);
                has_error = true;
                // Covers connection failures as well as error statuses.
                errorMessage = ev.getMessage();
            } finally {
                if (con != null) {
                    // Runs on every path, including after an exception.
                    con.disconnect();
                }
            }
            // The outcome travels in the fields, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Checks go in a fixed order: failure, then login redirect, then any other refusal,
            // then success. Example: a refused reply whose result is {"redirect":"login"} runs
            // redirectToLogin and shows no toast.
            if (has_error) {
                showErrorDialog(errorMessage);
            } else if (redirect_str.equals("login")) {
                redirectToLogin();
            } else if (!ok) {
                if (!message.isEmpty()) {
                    // A refusal without a message shows nothing.
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                done();
            }
        }
    }

    /**
     * Logs in to the food shop of the current platform with the stored profile (Session) and
     * keeps the session under the platform's key, then loads the home.
     */
    public class SessionTask extends HomeTask {
        String customerId;

        public SessionTask() {
            // Built on the main thread. Profile values missing from Session are sent as the text
            // "null".
            SharedPreferences session = getSharedPreferences("Session", MODE_PRIVATE);
            String firstname = session.getString("firstname", "null");
            // Without a first name the full name is sent in its place, as on FO_Homev2.
            if (firstname.equalsIgnoreCase("null") || firstname.isEmpty()) {
                firstname = session.getString("full_name", "null");
            }
            // The email, telephone and name values go through encode.
            postData = "&agent=" + agent + "&email=" + encode(session.getString("email", "null"))
                    + "&telephone=" + encode(session.getString("phone_number", "null"))
                    + "&c3_customer_id=" + session.getString("c3_customer_id", "null") + "&is_mobileapp=1"
                    + "&firstname=" + encode(firstname) + "&lastname=" + encode(session.getString("lastname", "null"));
            // The order API's auth module, with the current platform and the language parameter.
            link = appendLanguageParam(getResources().getString(R.string.app_url_api_order) + "?module=auth&action=mobileapp_login&platform=" + platform);
        }

        @Override
        void parse(JSONObject response) throws JSONException {
            // Both keys are required. If either is missing, the reply counts as failed: nothing is
            // saved to preferences and loadHome does not run.
            JSONObject result = response.getJSONObject("result");
            // Written straight into the activity's sessionId, which the seller request started by
            // loadHome in done() then uses.
            sessionId = result.getString("session_id");
            customerId = result.getString("customer_id");
        }

        @Override
        void done() {
            SharedPreferences.Editor editor = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
            // Stored under the key that onCreate reads for this platform, so the next start skips
            // this task.
            editor.putString(platform.equalsIgnoreCase("food") ? "session_id_food" : "session_id_grocery", sessionId);
            editor.putString("customer_id", customerId);
            editor.putString("platform", platform);
            editor.apply();
            // Runs after the session is stored, so the seller request carries the new session.
            loadHome();
        }
    }

    /**
     * The saved addresses; they open in the address list to pick the delivery address.
     */
    public class LoadTask extends HomeTask {
        /**
         * Filled off the main thread and copied into addresses only in done(), so the shared list
         * is not changed during a parse.
         */
        ArrayList<FoHomeAddressItem> loaded = new ArrayList<>();

        public LoadTask() {
            link = appendLanguageParam(getResources().getString(R.string.app_url_api_hotel) + "?form=customer&action=address&agent=" + agent);
        }

        @Override
        void parse(JSONObject response) throws JSONException {
            JSONArray jArray = response.getJSONObject("result").getJSONArray("addresses");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);
                // Every key is required for each address. One missing key fails the whole reply,
                // and no popup opens.
                loaded.add(new FoHomeAddressItem(object.getString("address_id"), object.getString("address_1"), object.getString("address_2"),
                        object.getString("postal_code"), object.getString("city"), object.getString("state"), object.getString("country"),
                        object.getDouble("lat"), object.getDouble("long"), object.getInt("is_default"), object.getInt("is_selected")));
            }
        }

        @Override
        void done() {
            addresses.clear();
            addresses.addAll(loaded);
            // Opens even when the reply has no addresses, showing an empty list.
            showAddressPopup();
        }
    }

    /**
     * Saves one address on the server (customer save_address); once it is saved, the address
     * FoHomeLocationSelectListener has put in Selected_location is read back and the home reloads.
     */
    public class SaveAddressTask extends HomeTask {

        public SaveAddressTask(String address_id, String address1, String address2, String postcode, String city, String state, String country,
                               String latitude, String longitude, String agent, String isDefault, String isSelected) {
            // The two address lines are encoded; the other values are sent as given.
            postData = "&address_id=" + address_id + "&address_1=" + encode(address1) + "&address_2=" + encode(address2)
                    + "&postal_code=" + postcode + "&city=" + city + "&country=" + country + "&lat=" + latitude
                    + "&long=" + longitude + "&state=" + state + "&agent=" + agent
                    + "&is_default=" + isDefault + "&is_selected=" + isSelected;
            // The hotel API's customer form with action save_address, plus the language parameter.
            link = appendLanguageParam(getResources().getString(R.string.app_url_api_hotel) + "?form=customer&action=save_address");
        }

        @Override
        void done() {
            // Shows the server's message for the save.
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            // readLocation comes first so that loadHome builds the seller request with the new
            // address and coordinates.
            readLocation();
            loadHome();
        }
    }

    /**
     * The seller categories of the platform, after an entry for the other platform and "All", in
     * FO_Homev2's order.
     */
    public class CategoryTask extends HomeTask {
        ArrayList<Category> loaded = new ArrayList<>();

        public CategoryTask() {
            // The order API's seller categories for the current platform.
            link = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=category&platform=" + platform;
            // The first entry switches platform. On "grocery" it reads "Food"; on any other
            // platform, "null" included, it reads "Grocery". Its empty id and icon leave the
            // adapter to pick a bundled icon by name.
            loaded.add(new Category(platform.equalsIgnoreCase("grocery") ? "Food" : "Grocery", "", ""));
            loaded.add(new Category("All", "all", ""));
        }

        @Override
        void parse(JSONObject response) throws JSONException {
            // Here "result" is an array, and each entry needs name, seller_category_id and icon.
            JSONArray result = response.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                JSONObject object = result.getJSONObject(i);
                loaded.add(new Category(object.getString("name"), object.getString("seller_category_id"), object.getString("icon")));
            }
        }

        @Override
        void done() {
            // Cleared again in case an earlier CategoryTask finished after loadHome's clear, so
            // rows are replaced rather than doubled.
            categories.clear();
            categories.addAll(loaded);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One page of sellers near the delivery address, for the category, store-name keyword and
     * halal filter given; it is added to merchants. A full page lets the next scroll load the one
     * after it. No sort is picked on this screen, so sortType is not sent.
     */
    public class LoadMerchantsTask extends HomeTask {
        int page, maxItemsPerPage;
        /**
         * Captured when the task is built and compared in done(), so pages from an earlier reload
         * are dropped.
         */
        int generation = merchantsGeneration;
        ArrayList<Merchant> loaded = new ArrayList<>();

        public LoadMerchantsTask(String sessionId, double latitude, double longitude, String address, String categoryId, String keyword,
                                 String sortType, String filterType, int page) {
            this.page = page;
            SharedPreferences location = getSharedPreferences("Selected_location", MODE_PRIVATE);
            // city, postcode, state and country come from Selected_location, with the postcode
            // under the key "poskod". They are sent as stored, and only their spaces are escaped,
            // by doInBackground.
            link = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=list&platform=" + platform + "&page=" + page
                    + "&session_id=" + sessionId + "&latitude=" + latitude + "&longitude=" + longitude + "&address=" + encode(address)
                    + "&city=" + location.getString("city", "") + "&postcode=" + location.getString("poskod", "")
                    + "&state=" + location.getString("state", "") + "&country=" + location.getString("country", "");
            // Any value other than the text "null" is sent as seller_category_id.
            if (!categoryId.equals("null")) {
                link += "&seller_category_id=" + categoryId;
            }
            // The keyword is trimmed, so a blank or spaces-only keyword sends no store_name.
            if (!keyword.trim().isEmpty()) {
                link += "&store_name=" + encode(keyword.trim());
            }
            // Example: a filterType of "muslim" gives muslim_friendly=1&vegetarian=0, and an empty
            // filterType gives 0 for both.
            link += "&muslim_friendly=" + (filterType.equals("muslim") ? "1" : "0") + "&vegetarian=" + (filterType.equals("vegetarian") ? "1" : "0");
        }

        @Override
        void parse(JSONObject response) throws JSONException {
            JSONObject result = response.getJSONObject("result");
            // Required. done() uses it to decide whether more pages may follow.
            maxItemsPerPage = result.getInt("max_item_per_page");
            JSONArray list = result.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                // seller, store, store.rating and daily_operation are required for each entry, and
                // a missing one fails the whole page.
                JSONObject store = object.getJSONObject("store");

                Merchant merchant = new Merchant();
                merchant.sellerId = object.getJSONObject("seller").getString("seller_id");
                // The list has one store name; it serves as both the Chinese and the English name.
                merchant.sellerNameEnglish = store.getString("name");
                merchant.sellerNameChinese = merchant.sellerNameEnglish;
                merchant.waitingTime = store.getString("waiting_time");
                merchant.description = store.getString("description");
                merchant.distance = store.getString("distance");
                merchant.totalProduct = store.getString("total_product");
                merchant.rating = store.getJSONObject("rating").getInt("star");
                JSONObject photo = store.optJSONObject("photo");
                // photo and its banner are optional. If either is missing the URL is empty, and
                // the adapter then shows the placeholder.
                merchant.bannerUrl = photo != null ? photo.optString("banner", "") : "";
                merchant.status = object.getJSONObject("daily_operation").getString("status");

                // Featured products use OrderData as FO_Homev2 does: customer name holds the
                // name, time the image, remark the currency and location the original price.
                JSONArray productArray = object.optJSONArray("featured_product");
                // The null check in the loop condition gives a seller without featured_product an
                // empty product list.
                for (int j = 0; productArray != null && j < productArray.length(); j++) {
                    JSONObject productObject = productArray.getJSONObject(j);
                    OrderData orderData = new OrderData();
                    orderData.setOrderId(productObject.getString("product_id"));
                    orderData.setCustomerName(productObject.getString("name"));
                    orderData.setTime(productObject.getString("featured_image"));
                    orderData.setRemark(productObject.getString("currency"));
                    orderData.setLocation(productObject.getJSONObject("price").getString("original"));
                    merchant.products.add(orderData);
                }

                JSONArray voucherArray = object.optJSONArray("seller_vouchers");
                for (int j = 0; voucherArray != null && j < voucherArray.length(); j++) {
                    JSONObject voucherObject = voucherArray.getJSONObject(j);
                    // appliable is kept as text, and VoucherAdapter covers the voucher when it is
                    // "0".
                    merchant.vouchers.add(new Voucher(voucherObject.getString("name"), voucherObject.getString("appliable")));
                }

                loaded.add(merchant);
            }
        }

        @Override
        void done() {
            // A reply from before the latest reload is dropped, and the lists and paging fields
            // stay as they are.
            if (generation != merchantsGeneration) {
                return;
            }
            merchants.addAll(loaded);
            merchantAdapter.notifyDataSetChanged();
            // The empty-state view shows only when no sellers are listed at all, so an empty later
            // page keeps the existing rows visible.
            noItemLayout.setVisibility(merchants.isEmpty() ? View.VISIBLE : View.GONE);

            // Example: with max_item_per_page 10, a page 1 of 10 sellers sets pageOffset to 2 and
            // allows the next page, while 7 sellers leave stopScroll set and end paging. With
            // max_item_per_page 0, every page counts as full, even an empty one.
            if (loaded.size() >= maxItemsPerPage) {
                pageOffset = page + 1;
                stopScroll = false;
            }
        }
    }

    /**
     * A row whose click goes to the SelectionListener its adapter sets, as FO_Homev2's holders do.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Null until the adapter binds the row, so a click before then is ignored.
         */
        SelectionListener listener;

        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void setListener(SelectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition is the row's position as last laid out, which can lag adapter
                // changes that are not yet drawn.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    public class Category {
        /**
         * icon is a URL, or empty for the two entries that CategoryTask adds itself.
         */
        String categoryName, categoryId, icon;

        public Category(String categoryName, String categoryId, String icon) {
            this.categoryName = categoryName;
            this.categoryId = categoryId;
            this.icon = icon;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        final FO_Home activity = FO_Home.this;
        ArrayList<Category> items;

        public CategoryAdapter(ArrayList<Category> items) {
            this.items = items;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(appContext).inflate(R.layout.cv_fo_seller_cat, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            Category model = items.get(position);

            // "All", "Grocery" and "Food" have bundled icons, as on FO_Homev2.
            if (model.getCategoryName().equalsIgnoreCase("All")) {
                Picasso.with(appContext).load(R.drawable.icon_selectall).into(holder.imageView);
            } else if (model.getCategoryName().equalsIgnoreCase("grocery")) {
                Picasso.with(appContext).load(R.drawable.icon_supermart).into(holder.imageView);
            } else if (model.getCategoryName().equalsIgnoreCase("food")) {
                Picasso.with(appContext).load(R.drawable.icon_food).into(holder.imageView);
            } else if (model.icon.isEmpty()) {
                Picasso.with(appContext).load(R.drawable.c3_nav_logo).into(holder.imageView);
            } else {
                Picasso.with(appContext).load(model.icon).placeholder(R.drawable.img_placeholder).error(R.drawable.c3_nav_logo).into(holder.imageView);
            }

            holder.titleText.setText(model.getCategoryName());
            // The listener is replaced on each bind, so a recycled holder reports the category it
            // now shows.
            holder.setListener(new CategorySelectListener2(this, model));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends ItemHolder {
            TextView titleText;
            ImageView imageView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img_item);
                titleText = itemView.findViewById(R.id.txtTitle);
            }
        }
    }

    /**
     * status is the store's daily state; any value other than "opened" shows it closed.
     */
    public class Merchant {
        String sellerId, sellerNameChinese, sellerNameEnglish, waitingTime, description, distance, totalProduct, bannerUrl, status;
        /**
         * The store's star rating as an int, shown on a MaterialRatingBar.
         */
        int rating;
        /**
         * Filled from the seller entry's featured_product and seller_vouchers arrays, and empty
         * when the reply has none.
         */
        ArrayList<OrderData> products = new ArrayList<>();
        ArrayList<Voucher> vouchers = new ArrayList<>();

        public String getSellerId() {
            return sellerId;
        }

        public String getSellerNameChinese() {
            return sellerNameChinese;
        }

        public String getSellerNameEnglish() {
            return sellerNameEnglish;
        }
    }

    public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> {
        final FO_Home outer = FO_Home.this;
        ArrayList<Merchant> items;

        public MerchantAdapter(ArrayList<Merchant> items) {
            this.items = items;
        }

        @Override
        public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MerchantViewHolder(LayoutInflater.from(appContext).inflate(R.layout.cv_merchant, parent, false));
        }

        @Override
        public void onBindViewHolder(MerchantViewHolder holder, int position) {
            Merchant model = items.get(position);

            // Reset first, so a recycled row shows no earlier seller's banner while loading or
            // when this seller has none.
            holder.promoImage.setImageResource(R.drawable.img_placeholder);
            if (!model.bannerUrl.isEmpty()) {
                RequestCreator load = Picasso.with(appContext).load(model.bannerUrl);
                // fit() sizes the image to the view's bounds, and centerInside() keeps the whole
                // image visible within them.
                load.fit();
                load.centerInside();
                load.placeholder(R.drawable.img_placeholder);
                load.into(holder.promoImage);
            }

            holder.titleText.setText(FO_Homev2.stripHtml(model.getSellerNameEnglish()));
            holder.ratingBar.setRating(model.rating);
            holder.totalProductText.setText(model.totalProduct);
            holder.waitingTimeText.setText(model.waitingTime);
            holder.distanceText.setText(model.distance);
            holder.descriptionText.setText(model.description);

            // The check ignores case, so "Opened" counts as open. Any other status, such as
            // "closed", halves the row's alpha and shows the closed indicator.
            boolean open = model.status.equalsIgnoreCase("opened");
            holder.mainLayout.setAlpha(open ? 1f : 0.5f);
            holder.closeIndicator.setVisibility(open ? View.GONE : View.VISIBLE);

            holder.mainLayout.setOnClickListener(new FoodSellerClickListener(this, model));
            holder.setListener(new ItemPickedListener(this));

            // Each bind gives the nested lists a new layout manager and adapter, so a recycled row
            // shows this seller's products and vouchers. An empty list is hidden.
            holder.productRecycler.setVisibility(model.products.isEmpty() ? View.GONE : View.VISIBLE);
            holder.productRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
            // The adapter also gets the seller's id and both names for the product taps.
            holder.productRecycler.setAdapter(new ProductAdapter(appContext, model.products, model.getSellerId(), model.getSellerNameChinese(), model.getSellerNameEnglish()));

            holder.voucherRecycler.setVisibility(model.vouchers.isEmpty() ? View.GONE : View.VISIBLE);
            holder.voucherRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
            holder.voucherRecycler.setAdapter(new VoucherAdapter(model.vouchers));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MerchantViewHolder extends ItemHolder {
            TextView titleText, waitingTimeText, distanceText, descriptionText, totalProductText;
            ImageView promoImage;
            RelativeLayout mainLayout, closeIndicator;
            MaterialRatingBar ratingBar;
            RecyclerView productRecycler, voucherRecycler;

            public MerchantViewHolder(View itemView) {
                super(itemView);
                promoImage = itemView.findViewById(R.id.img_promo);
                titleText = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);
                waitingTimeText = itemView.findViewById(R.id.txtWaitingTime);
                distanceText = itemView.findViewById(R.id.distance);
                descriptionText = itemView.findViewById(R.id.txtDescription);
                ratingBar = itemView.findViewById(R.id.ratingBarReview);
                totalProductText = itemView.findViewById(R.id.txttotalProduct);
                closeIndicator = itemView.findViewById(R.id.close_indicator);
                productRecycler = itemView.findViewById(R.id.rv_product);
                voucherRecycler = itemView.findViewById(R.id.rv_voucher);
            }
        }
    }

    /**
     * A seller's featured products; a tap opens FO_Product_Detail (SellerSelectListener2).
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        final FO_Home home = FO_Home.this;
        Context context;
        ArrayList<OrderData> products;
        String sellerId, sellerNameCh, sellerNameEn;

        public ProductAdapter(Context context, ArrayList<OrderData> products, String sellerId, String sellerNameCh, String sellerNameEn) {
            this.context = context;
            this.products = products;
            this.sellerId = sellerId;
            this.sellerNameCh = sellerNameCh;
            this.sellerNameEn = sellerNameEn;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_product_recommended2, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            OrderData model = products.get(position);

            holder.nameText.setText(FO_Homev2.stripHtml(model.getCustomerName()));
            holder.priceText.setText(model.getLocation());
            holder.currencyText.setText(model.getRemark());
            // Reset before loading so a recycled card shows no earlier image. An empty image URL
            // keeps the placeholder.
            holder.productImage.setImageResource(R.drawable.img_placeholder);
            if (!model.getTime().isEmpty()) {
                Picasso.with(context).load(model.getTime()).placeholder(R.drawable.img_placeholder).into(holder.productImage);
            }
            // The add button is hidden, so these cards only show the product.
            holder.addButton.setVisibility(View.GONE);

            holder.setListener(new SellerSelectListener2(this, model));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public class ProductViewHolder extends ItemHolder {
            TextView nameText, priceText, currencyText;
            ImageView productImage;
            LinearLayout addButton;

            public ProductViewHolder(View itemView) {
                super(itemView);
                productImage = itemView.findViewById(R.id.img_product);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                currencyText = itemView.findViewById(R.id.txtCurrency);
                addButton = itemView.findViewById(R.id.btnAdd);
            }
        }
    }

    /**
     * A seller voucher; voucherStatus is its "appliable" flag, "0" when it does not apply.
     */
    public class Voucher {
        String name, voucherStatus;

        public Voucher(String name, String voucherStatus) {
            this.name = name;
            this.voucherStatus = voucherStatus;
        }

        public String getVoucherStatus() {
            return voucherStatus;
        }
    }

    /**
     * A voucher that does not apply is covered, and a tap on the cover says so
     * (FoodHomeItemClickListener).
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {
        final FO_Home home = FO_Home.this;
        ArrayList<Voucher> vouchers;

        public VoucherAdapter(ArrayList<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        @Override
        public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VoucherViewHolder(LayoutInflater.from(appContext).inflate(R.layout.cv_voucher_seller_view, parent, false));
        }

        @Override
        public void onBindViewHolder(VoucherViewHolder holder, int position) {
            Voucher model = vouchers.get(position);

            holder.titleText.setText(model.name);
            // The status line is hidden for every voucher, so only the cover marks a voucher that
            // does not apply.
            holder.statusText.setVisibility(View.GONE);
            // Exactly "0" shows the cover; any other value, such as "1", hides it.
            holder.disappearLayout.setVisibility(model.getVoucherStatus().equals("0") ? View.VISIBLE : View.GONE);

            holder.setListener(new PositionListener(this));
            holder.disappearLayout.setOnClickListener(new FoodHomeItemClickListener(this, model));
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        public class VoucherViewHolder extends ItemHolder {
            TextView titleText, statusText;
            RelativeLayout disappearLayout;

            public VoucherViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txtTitle);
                statusText = itemView.findViewById(R.id.txtStatusVoucher);
                disappearLayout = itemView.findViewById(R.id.layout_disappear);
            }
        }
    }

    /**
     * A saved address; homeAddressFlag is is_default and selected is_selected (1 or 0).
     */
    public class FoHomeAddressItem {
        String addressId, address1, address2, postcode, city, state, country;
        double latitude, longitude;
        int homeAddressFlag, selected;

        public FoHomeAddressItem(String addressId, String address1, String address2, String postcode, String city, String state, String country,
                                 double latitude, double longitude, int homeAddressFlag, int selected) {
            this.addressId = addressId;
            this.address1 = address1;
            this.address2 = address2;
            this.postcode = postcode;
            this.city = city;
            this.state = state;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
            this.homeAddressFlag = homeAddressFlag;
            this.selected = selected;
        }

        public String getAddressId() { return addressId; }
        public String getAddress1() { return address1; }
        public String getAddress2() { return address2; }
        public String getPostcode() { return postcode; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getCountry() { return country; }
        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
        public int getHomeAddressFlag() { return homeAddressFlag; }
    }

    /**
     * The saved addresses in the address popup. A tap on a row highlights it (HomeItemClickListener)
     * and checking its radio button makes it the delivery address (FoHomeLocationSelectListener).
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        final FO_Home home = FO_Home.this;
        ArrayList<FoHomeAddressItem> items;
        /**
         * -1 means no row is highlighted.
         */
        int selectedPosition = -1;

        public AddressAdapter(ArrayList<FoHomeAddressItem> items) {
            this.items = items;
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(appContext).inflate(R.layout.cardview_address_main, parent, false));
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            FoHomeAddressItem item = items.get(position);

            holder.addressText.setText(item.getAddress1());
            // The highlighted row is midgrey and every other row white, redrawn on each bind.
            holder.mainLayout.setBackgroundColor(getResources().getColor(position == selectedPosition ? R.color.midgrey : R.color.white));
            // The listener is set after the state, so binding a selected row saves nothing.
            holder.radioButton.setOnCheckedChangeListener(null);
            holder.radioButton.setChecked(item.selected == 1);
            // Each bind gives the button a listener for the item the row now shows, so a recycled
            // holder saves the right address.
            holder.radioButton.setOnCheckedChangeListener(new FoHomeLocationSelectListener(this, item));
            holder.mainLayout.setOnClickListener(new HomeItemClickListener(holder, this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class AddressViewHolder extends RecyclerView.ViewHolder {
            final AddressAdapter outer = AddressAdapter.this;
            TextView addressText;
            LinearLayout mainLayout;
            RadioButton radioButton;

            public AddressViewHolder(View itemView) {
                super(itemView);
                addressText = itemView.findViewById(R.id.txtLocation);
                mainLayout = itemView.findViewById(R.id.main_layout);
                radioButton = itemView.findViewById(R.id.radio_select);

                // Each row shows only the first address line and its radio button.
                itemView.findViewById(R.id.btndelete).setVisibility(View.GONE);
                itemView.findViewById(R.id.btnEdit).setVisibility(View.GONE);
                itemView.findViewById(R.id.txtStatus).setVisibility(View.GONE);
                itemView.findViewById(R.id.txtPick).setVisibility(View.GONE);
            }
        }
    }
}
