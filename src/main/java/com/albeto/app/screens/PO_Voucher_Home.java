/*
 * Shows a screen of claimable vouchers loaded from a remote API, with two tab buttons and a row of
 * category filter chips. onCreate reads the stored language and colour theme, finds the views and
 * builds both adapters in setupFilterViews, then calls loadVouchers. loadVouchers starts
 * FetchNearbyVouchersTask, which builds a GET query from claimAvail, the stored location or
 * country and the chosen categories, turns the JSON reply into ListingItem and CategoryFilter
 * objects, and hands them to the shared vouchers and categories lists on the main thread. The
 * dialog helpers show company, confirmation, terms and status popups, and ClaimVoucherTask posts a
 * claim and picks the result dialog to show. setupFilterViews must run before loadVouchers,
 * because loadVouchers needs the card adapter it creates.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ncorti.slidetoact.SlideToActView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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

public class PO_Voucher_Home extends AppCompatActivity {

    /**
     * context is the activity itself. localizedContext wraps it with the stored language and is
     * used only to obtain resources, so strings read through that field follow the chosen
     * language, while the getResources() calls elsewhere in the class use the activity's own
     * configuration.
     */
    Context context, localizedContext;

    /**
     * All of these are read as strings from the AppColorTheme preferences, with the text "null" as
     * the default. primaryColor and secondaryColor go through Color.parseColor for the chips and
     * tabs, so those two must hold a colour string it accepts, such as "#RRGGBB" or "#AARRGGBB".
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor,
            buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparent;

    String language;
    Resources resources;

    LinearLayout filterLayout, noItemLayout;
    RecyclerView filterCategoryList, voucherRecyclerView;
    Button nearbyButton, nationwideButton;

    TextView fabFilterLabel, fabRejectedLabel;
    String termsText;

    VoucherHomeAdapter mAdapter;

    /**
     * Sent as the claim_avail parameter and also chooses the extra query terms: "S" adds the
     * stored latitude and longitude, "N" adds the stored country ISO code, and any other value
     * adds neither. It starts as "S", which matches the nearby tab being drawn as selected in
     * onCreate.
     */
    String claimAvail = "S";
    String selectedMethod = "";

    VoucherCardAdapter voucherCardAdapter;

    /**
     * The card adapter's constructor stores this same list object, so clearing or adding here
     * changes what the adapter shows once it is notified.
     */
    ArrayList<ListingItem> vouchers = new ArrayList<>();
    /**
     * Filled with five "#rrggbb" strings by setupFilterViews; the category chips take their
     * colours from it in turn.
     */
    ArrayList<String> colorHexes = new ArrayList<>();
    /**
     * The chip adapter holds this same list. The fetch task also reads it, to build the
     * category_ids[] terms and to decide whether to parse categories from the reply. It is not
     * cleared between loads, so the chips and their selected flags stay as they are.
     */
    ArrayList<CategoryFilter> categories = new ArrayList<>();

    /**
     * catId is sent only while categories is still empty, which lets a single category be
     * requested before any chips exist.
     */
    String catId="", pendingText="";

    final void loadVouchers(){

        // The list is cleared and the adapter notified before the fetch starts, so old cards
        // disappear while the progress dialog is up. The task's vouchers are appended to this same
        // list on the main thread when it finishes.
        vouchers.clear();
        voucherCardAdapter.notifyDataSetChanged();

        // A new task object is made for each load, because an AsyncTask instance can be executed
        // only once.
        PO_Voucher_Home.FetchNearbyVouchersTask fetchNearbyVouchersTask = new PO_Voucher_Home.FetchNearbyVouchersTask();
        fetchNearbyVouchersTask.execute();
    }

    /**
     * Needs the views found in onCreate and creates both adapters, so it has to run after those
     * findViewById calls and before loadVouchers uses voucherCardAdapter.
     */
    private void setupFilterViews(){

        nearbyButton.setText(resources.getString(R.string.nearby_title));

        nationwideButton.setText(resources.getString(R.string.nationwide));

        colorHexes.clear();
        // Each colour int is masked with 0xFFFFFF, which drops the alpha byte before formatting.
        // For example, 0xFF1E88E5 becomes "#1e88e5", a form Color.parseColor reads as fully
        // opaque.
        int color1 = ContextCompat.getColor(this, R.color.other_colour1);
        String hex1 = String.format(Locale.US,"#%06x", (0xFFFFFF & color1));
        colorHexes.add(hex1);

        int color2 = ContextCompat.getColor(this, R.color.other_colour2);
        String hex2 = String.format(Locale.US,"#%06x", (0xFFFFFF & color2));
        colorHexes.add(hex2);

        int color3 = ContextCompat.getColor(this, R.color.other_colour3);
        String hex3 = String.format(Locale.US,"#%06x", (0xFFFFFF & color3));
        colorHexes.add(hex3);

        int color4 = ContextCompat.getColor(this, R.color.other_colour4);
        String hex4 = String.format(Locale.US,"#%06x", (0xFFFFFF & color4));
        colorHexes.add(hex4);

        int color5 = ContextCompat.getColor(this, R.color.other_colour5);
        String hex5 = String.format(Locale.US,"#%06x", (0xFFFFFF & color5));
        colorHexes.add(hex5);

        // Clearing the list and hiding the chip row means the first fetch sees no categories, so
        // it fills the chips from the reply.
        categories.clear();

        filterLayout.setVisibility(View.GONE);
        mAdapter = new VoucherHomeAdapter(context, categories);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        filterCategoryList.setLayoutManager(mLayoutManager);
        filterCategoryList.setAdapter(mAdapter);
        // The card adapter is not attached to voucherRecyclerView here. onPostExecute attaches it
        // after a load returns at least one voucher.
        voucherCardAdapter = new VoucherCardAdapter(context, vouchers);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_home);

        context = this;

        // Falls back to "en" when no language has been stored. Only the resources taken from the
        // resulting localizedContext carry this language.
        language = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // Each colour is read once, here. styleTabButton parses secondaryColor a few lines below,
        // so the preference must already hold a valid colour by then.
        SharedPreferences sset = context.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sset.getString("primary","null");
        secondaryColor = sset.getString("secondary","null");
        tertiaryColor = sset.getString("tertiary","null");
        quaternaryColor = sset.getString("quaternary","null");
        quinaryColor = sset.getString("quinary","null");
        buttonColor = sset.getString("button","null");
        titleColor = sset.getString("title","null");
        dashboardColor = sset.getString("dashboard","null");
        navTopColor = sset.getString("nav_top","null");
        logoColor = sset.getString("logo","null");
        iconColor = sset.getString("icon","null");
        toolbarColor = sset.getString("toolbar","null");
        transparent = sset.getInt("transparent", 0);

        noItemLayout = findViewById(R.id.no_item_layout);
        voucherRecyclerView = findViewById(R.id.rv_voucher);
        nationwideButton = findViewById(R.id.btnNationWide);
        nearbyButton = findViewById(R.id.btnNearby);
        filterLayout = findViewById(R.id.filter_layout);
        fabFilterLabel = findViewById(R.id.fab_filter_label);
        fabRejectedLabel = findViewById(R.id.fab_rejected_label);
        filterCategoryList = findViewById(R.id.rv_filter_category);
        // The view lookups above must come first, since setupFilterViews styles and binds these
        // views.
        setupFilterViews();

        // The nearby tab starts selected, which agrees with the initial claimAvail value "S".
        styleTabButton(true, nearbyButton);
        styleTabButton(false, nationwideButton);

        nearbyButton.setOnClickListener(new VoucherHomeClickListener2(this));

        nationwideButton.setOnClickListener(new VoucherHomeClickListener4(this));

        // First fetch. It relies on voucherCardAdapter, created by setupFilterViews above.
        loadVouchers();

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new VoucherHomeCloseListener(this));

        btnExit.setOnClickListener(new VoucherHomeListener2(this));
    }

    /**
     * The work is split across threads. doInBackground does the network call and parsing and
     * writes only this task's fields and termsText. onPostExecute then copies the results into the
     * activity's lists and updates the views on the main thread. Failures are reported through
     * error and errorDetail, not by exceptions.
     */
    public class FetchNearbyVouchersTask extends AsyncTask<String, String, String> {

        /**
         * error marks a network or parse failure. statusCode and message come from the reply, and
         * redirectUrl is set only when a non-OK reply carries a result object with a redirect.
         */
        boolean error = false;
        String statusCode, message, successMessage, errorDetail = "", redirectUrl = "", note = "";
        ProgressDialog progressDialog;

        ArrayList<OrderData> orders = new ArrayList<>();
        // filled here and added to vouchers and categories on the main thread, as the lists on
        // screen show those
        ArrayList<ListingItem> foundVouchers = new ArrayList<>();
        ArrayList<CategoryFilter> foundCategories = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {

            //get current date time
            Calendar c_order = Calendar.getInstance();
            SimpleDateFormat orderFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String orderDate = orderFormat.format(c_order.getTime());

            // Getting home preference
            SharedPreferences locsett = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            // When no location has been stored, "0.00" is sent for both coordinates.
            String lat = locsett.getString("lat_set", "0.00");
            String lng = locsett.getString("lng_set", "0.00");

            // Getting iso code
            SharedPreferences csett = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
            String isoCode = csett.getString("country_iso_code", "null");

            // For example, with claimAvail "S", stored lat "1.25" and lng "2.50" and two selected
            // chips with ids 4 and 9, the query ends
            // "&claim_avail=S&lat=1.25&long=2.50&category_ids[]=4&category_ids[]=9".
            String targetURL = "https://api.voucher-service.example/api/hotelV2/?form=VoucherApps&action=nearby&claim_avail="+claimAvail;

            if(claimAvail.equalsIgnoreCase("S")){
                targetURL += ("&lat="+lat+"&long="+lng);
            }

            if(claimAvail.equalsIgnoreCase("N")){
                targetURL += ("&country="+isoCode);
            }

            // When no chips exist yet, only catId can be sent. Once chips exist, every selected
            // chip adds its own category_ids[] term and catId is ignored. With no chips and an
            // empty catId, nothing is added.
            if(categories.size()==0 && !catId.isEmpty()){
                targetURL += ("&category_ids[]="+catId);
            }else{
                for(int i=0; i<categories.size(); i++){
                    CategoryFilter categoryFilter = categories.get(i);
                    boolean selected = categoryFilter.isSelected();
                    if(selected){
                        String id = categoryFilter.getId();
                        targetURL += ("&category_ids[]="+id);
                    }
                }
            }

            // Only spaces are escaped. Every other character of the stored values goes into the
            // URL as it is.
            targetURL = targetURL.replace(" ", "%20");

            URL url;

            try {

                url = new URL(targetURL);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                // The status is read before the body. For codes of 400 and above, getInputStream
                // throws an IOException, so those replies end in the outer catch with only the
                // exception message as errorDetail, not the body.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + targetURL);
                System.out.println("Response Code : " + responseCode);

                // The lines are joined without separators, which is enough for a JSON body.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }

                in.close();

                //print result
                System.out.println("Result : "+response2.toString());
                String result = response2.toString();

                try {

                    // Any key that getString or getJSONObject cannot find throws a JSONException.
                    // The whole reply is then treated as an error, and errorDetail gets the
                    // message plus the raw body.
                    JSONObject jobj = new JSONObject(result);

                    statusCode = jobj.getString("status");

                    if(!statusCode.equals("OK")){

                        message = jobj.getString("message");
                        String val = jobj.getString("result");
                        // getString on a nested object returns its JSON text, so a text starting
                        // with "{" means result is an object that should hold a redirect. A
                        // redirect of "login" makes onPostExecute call checkAgentLogin.
                        if(val.startsWith("{")){
                            JSONObject jobj2 = jobj.getJSONObject("result");
                            redirectUrl = jobj2.getString("redirect");
                        }

                    }else{

                        message = "none";

                        if(jobj.has("message")){
                            successMessage = jobj.getString("message");
                        }

                        // result.vouchers and result.terms_claim_voucher are both required.
                        // termsText is an activity field written here on the background thread and
                        // read later by showTermsDialog.
                        JSONObject jobj_voucher = jobj.getJSONObject("result");

                        JSONArray jary_vouchers = jobj_voucher.getJSONArray("vouchers");

                        termsText = jobj_voucher.getString("terms_claim_voucher");

                        String validDay = null, categoryId = null, categoryName = null;
                        // company values are kept from the previous voucher when one has none
                        String companyId = null, companyName = null, logoUrl = null;

                        // Every key read below is required for each voucher. A single missing key
                        // ends the loop with a JSONException, and onPostExecute then shows only
                        // the error alert, so vouchers parsed before it are never displayed.
                        for(int i=0; i<jary_vouchers.length(); i++){

                            JSONObject jobj_each = jary_vouchers.getJSONObject(i);

                            String voucherId = jobj_each.getString("voucher_id");
                            String parentId = jobj_each.getString("parent_id");
                            String typeId = jobj_each.getString("type");
                            String quantity = jobj_each.getString("quantity");
                            String perPerson = jobj_each.getString("per_person");
                            String validateOption = jobj_each.getString("validate_option");
                            String redeemOption = jobj_each.getString("redeem_option");
                            String isActive = jobj_each.getString("is_active");
                            String isHalal = jobj_each.getString("is_halal");
                            String isShareable = jobj_each.getString("is_shareable");
                            String status = jobj_each.getString("status");
                            String comment = jobj_each.getString("comment");
                            String platform = jobj_each.getString("platform");
                            String dateInsert = jobj_each.getString("date_insert");
                            String dateUpdate = jobj_each.getString("date_update");
                            String pointAmount = jobj_each.getString("point_amount");
                            String allowClaim = jobj_each.getString("allow_claim");
                            String eachClaimAvail = jobj_each.getString("claim_avail");
                            String claimHotelIds = jobj_each.getString("claim_hotel_ids");
                            String claimUsingC3Point = jobj_each.getString("claim_using_c3_point");
                            String claimCompanyPointAmount = jobj_each.getString("claim_company_point_amount");
                            String claimC3PointAmount = jobj_each.getString("claim_c3_point_amount");
                            String claimUsingCompanyPoint = jobj_each.getString("claim_using_company_point");
                            String displayClaimCompanyPointAmount = jobj_each.getString("display_claim_company_point_amount");
                            String displayClaimC3PointAmount = jobj_each.getString("display_claim_c3_point_amount");
                            String voucherType = jobj_each.getString("voucher_type");
                            String id = jobj_each.getString("id");
                            String dateFrom = jobj_each.getString("date_from");
                            String dateTo = jobj_each.getString("date_to");
                            String voucherValidDay = jobj_each.getString("voucher_valid_day");
                            String name = jobj_each.getString("name");
                            String typeName = jobj_each.getString("type_name");
                            String voucherTypeName = jobj_each.getString("voucher_type_name");
                            String statusName = jobj_each.getString("status_name");

                            // validDay is declared outside the loop, so a voucher without
                            // valid_day gets the value from the last voucher that had one, or null
                            // if none did yet.
                            if(jobj_each.has("valid_day")){
                                validDay = jobj_each.getString("valid_day");
                            }

                            try{
                                JSONObject jobj_company = jobj_each.getJSONObject("company");

                                companyId = jobj_company.getString("company_id");
                                companyName = jobj_company.getString("name");
                                logoUrl = jobj_company.getString("logo_url");

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Each voucher gets its own list. If terms_use is missing or holds a
                            // bad entry, the catch leaves the list empty or holding the terms read
                            // before the failure, and the voucher is still added.
                            ArrayList<String> terms = new ArrayList<>();
                            terms.clear();

                            try{
                                JSONArray array = jobj_each.getJSONArray("terms_use");

                                for(int j=0; j<array.length(); j++){
                                    String each = array.getString(j);
                                    terms.add(each);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Each JSON field is stored under a setter whose name differs from the
                            // key: name goes to setPhone, the company name to setImageUrl,
                            // logo_url to setStatus, date_from to setLogoUrl and date_to to
                            // setPriceText, which writes the field setPrice wrote and so replaces
                            // voucher_valid_day there. The card binder reads them back through
                            // getPhone, getImageUrl, getStatus, getLogoUrl and getPrice, so changing
                            // a pairing here means changing the matching getter call there.
                            ListingItem item = new ListingItem();
                            item.setCompanyId(voucherId);
                            item.setImageUrl(companyName);
                            item.setCompanyName(companyId);
                            item.setStatus(logoUrl);
                            item.setOpenCartUrl(parentId);
                            item.setType(typeId);
                            item.setRole(quantity);
                            item.setRating(perPerson);
                            item.setRatingCount(validateOption);
                            item.setLocationName(redeemOption);
                            item.setBalance(isActive);
                            item.setPoints(isHalal);
                            item.setUserName(isShareable);
                            item.setMerchantCode(status);
                            item.setReviewText(comment);
                            item.setYear(platform);
                            item.setPostcode(dateInsert);
                            item.setState(dateUpdate);
                            item.setZone(pointAmount);
                            item.setToken(allowClaim);
                            item.setCreatedAt(eachClaimAvail);
                            item.setClaimHotelIds(claimHotelIds);
                            item.setVersion(claimUsingC3Point);
                            item.setWeight(claimUsingCompanyPoint);
                            item.setExtra(claimC3PointAmount);
                            item.setClaimCompanyPointAmount(claimCompanyPointAmount);
                            item.setZipCode(voucherType);
                            item.setTitle(id);
                            item.setLogoUrl(dateFrom);
                            item.setPrice(voucherValidDay);
                            item.setPhone(name);
                            item.setEmail(typeName);
                            item.setWebsite(voucherTypeName);
                            item.setAddress(statusName);
                            item.setCategory(validDay);
                            item.setPriceText(dateTo);
                            item.setStartDate(displayClaimC3PointAmount);
                            item.setEndDate(displayClaimCompanyPointAmount);
                            item.setItems(terms);

                            foundVouchers.add(item);

                        }

                        // Categories are parsed only while the activity's list is still empty,
                        // which in practice is the first successful load. Later loads leave the
                        // existing chips and their selections alone. The categories key itself is
                        // optional.
                        if(categories.size()==0){

                            if(jobj_voucher.has("categories")){

                                JSONArray jary_cats = jobj_voucher.getJSONArray("categories");

                                for(int j=0; j<jary_cats.length(); j++){

                                    JSONObject jobj_category = jary_cats.getJSONObject(j);

                                    categoryId = jobj_category.getString("category_id");
                                    categoryName = jobj_category.getString("name");

                                    CategoryFilter categoryFilter = new CategoryFilter();
                                    categoryFilter.setId(categoryId);
                                    categoryFilter.setName(categoryName);
                                    categoryFilter.setSelected(false);

                                    foundCategories.add(categoryFilter);

                                }

                            }

                        }

                    }

                } catch (JSONException e) {

                    Log.e("error","cannot fetch data 0"+e);
                    error = true;
                    // The raw reply is appended so the alert shows what could not be parsed.
                    errorDetail = e.getMessage()+" \n "+response2.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                error = true;
                errorDetail = e.getMessage();
            }

            // The return value is not used; results travel through the task's fields.
            return null;
        }

        protected void onPreExecute() {
            // createProgressDialog has already called show() on the dialog it returns, and show()
            // is called again here.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The progress dialog is dismissed before any outcome is handled, so the alert or
            // popup that follows is not drawn beneath it.
            progressDialog.dismiss();

            // The checks run in order: a failure shows an alert, then a "login" redirect goes to
            // checkAgentLogin, and only then is the status looked at. A non-OK reply without that
            // redirect changes nothing on screen, and the voucher list stays as loadVouchers left
            // it, empty.
            if(error){

                showAlert(errorDetail);

            }else{

                if(redirectUrl.equals("login")){

                    checkAgentLogin();

                }else{

                    if(statusCode.equals("OK")){

                        // vouchers was emptied by loadVouchers, so it now holds just this reply.
                        // foundCategories is non-empty only on a load that started with no
                        // categories, so chips are added once and not duplicated.
                        vouchers.addAll(foundVouchers);
                        categories.addAll(foundCategories);

                        if(vouchers.size()>0){

                            voucherCardAdapter.notifyDataSetChanged();

                            noItemLayout.setVisibility(View.GONE);
                            voucherCardAdapter.notifyDataSetChanged();
                            // The layout manager and adapter are set again on every non-empty
                            // load. Setting the adapter makes the RecyclerView rebind all rows
                            // from the shared list.
                            voucherRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                            voucherRecyclerView.setAdapter(voucherCardAdapter);

                        }else{

                            voucherCardAdapter.notifyDataSetChanged();
                            noItemLayout.setVisibility(View.VISIBLE);

                        }

                        System.out.println("The category size: "+categories.size());

                        // The chip row is shown only when at least one category exists.
                        if(categories.size()>0){

                            mAdapter.notifyDataSetChanged();
                            filterLayout.setVisibility(View.VISIBLE);

                        }else{

                            mAdapter.notifyDataSetChanged();
                            filterLayout.setVisibility(View.GONE);

                        }

                    }

                }
            }
        }
    }

    /**
     * Binds one bullet row per string in the terms list, using the cardview_offer_terms layout.
     * showTermsDialog uses it for the voucher's terms of use.
     */
    public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermsViewHolder> {

        Context context;
        ArrayList<String> terms;

        public TermsAdapter(Context context, ArrayList<String> terms) {

            this.context = context;
            this.terms = terms;

        }

        @Override
        public void onBindViewHolder(TermsViewHolder holder, int position) {

            String term = terms.get(position);

            holder.bullet.setText("\u2022");
            holder.message.setText(term);

        }

        @Override
        public int getItemCount() {
            return terms.size();
        }

        @Override
        public TermsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_offer_terms, parent, false);
            return new TermsViewHolder(itemView);
        }

        //View Holder
        class TermsViewHolder extends RecyclerView.ViewHolder{
            TextView bullet, message;

            public TermsViewHolder(View itemView) {
                super(itemView);

                bullet = itemView.findViewById(R.id.txtBullet);
                message = itemView.findViewById(R.id.txtMessage);

            }
        }
    }

    /**
     * Binds one chip per CategoryFilter in the shared categories list. Each chip's colour depends
     * on its position, and its look depends on the category's selected flag.
     */
    public class VoucherHomeAdapter extends RecyclerView.Adapter<VoucherHomeAdapter.VoucherItemViewHolder>{

        Context context;
        ArrayList<CategoryFilter> items;
        final PO_Voucher_Home poVoucherHome = PO_Voucher_Home.this;

        public VoucherHomeAdapter(Context context,
                       ArrayList<CategoryFilter> items) {

            this.context = context;
            this.items = items;
        }

        @Override
        public VoucherItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cv_sort_wrap, parent, false);

            return new VoucherHomeAdapter.VoucherItemViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(VoucherHomeAdapter.VoucherItemViewHolder holder, int position) {

            CategoryFilter category = items.get(position);

            holder.label.setText(category.getName());

            // A new listener is made on each bind, so a recycled holder always acts on the
            // category it currently shows.
            holder.setListener(new FavouriteToggleListener(this, category));

            // Colours repeat every five chips. For example, position 7 gives 7 % 5 = 2, the third
            // hex. Only the local copy of position changes, so the click listener is not affected.
            int sizeOfColour = colorHexes.size();

            if(position >= sizeOfColour){
                position = position % sizeOfColour;
            }

            String hex = colorHexes.get(position);

            styleItem(category.isSelected(), holder.layout, holder.label, hex);

        }

        /**
         * The eight radii are x/y pairs for the four corners, each 15 px. A selected chip is
         * filled with its colour and has white text. An unselected chip has a 2 px outline and
         * text in the same colour.
         */
        public void styleItem(boolean selected, LinearLayout layout, TextView text, String hex){

            if(selected){

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
                shape.setColor(Color.parseColor(hex));
                layout.setBackgroundDrawable(shape);

                text.setTextColor(getResources().getColor(R.color.white));

            }else{

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
                shape.setStroke(2, Color.parseColor(hex));
                layout.setBackgroundDrawable(shape);

                text.setTextColor(Color.parseColor(hex));

            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The outline drawn in the constructor uses primaryColor and is replaced by styleItem on
         * every bind.
         */
        public class VoucherItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            LinearLayout layout;
            TextView label;

            SelectionListener listener;

            public VoucherItemViewHolder(View itemView) {
                super(itemView);

                layout = itemView.findViewById(R.id.item_layout);
                label = itemView.findViewById(R.id.txtItem);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
                shape.setStroke(2, Color.parseColor(primaryColor));
                layout.setBackgroundDrawable(shape);

                itemView.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                // The position is read when the click happens, from the current layout, not when
                // the row was bound.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Binds one cv_po_voucher card per ListingItem in the shared vouchers list. The values come
     * back through the getters that the fetch task's setter pairing assigned to each JSON field.
     */
    public class VoucherCardAdapter extends RecyclerView.Adapter<VoucherCardAdapter.CardViewHolder>{

        Context context;
        ArrayList<ListingItem> vouchers;
        final PO_Voucher_Home home = PO_Voucher_Home.this;

        public VoucherCardAdapter(Context context,
                                  ArrayList<ListingItem> vouchers) {

            this.context = context;
            this.vouchers = vouchers;
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cv_po_voucher, parent, false);

            return new PO_Voucher_Home.VoucherCardAdapter.CardViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(VoucherCardAdapter.CardViewHolder holder, int position) {

            ListingItem item = vouchers.get(position);

            // getPhone holds the voucher's name, and it is shown in both gameNameText and
            // countryNameText.
            holder.gameNameText.setText(item.getPhone());

            // getStatus holds the company logo URL. Both no-cache policies make each bind load the
            // image again, skipping the memory cache and the HTTP cache. The placeholder shows
            // while the image loads, and progress_animation is shown if the load fails.
            com.squareup.picasso.RequestCreator flagPic = com.squareup.picasso.Picasso.with(context).load(item.getStatus());
            flagPic.fit();
            flagPic.centerCrop();
            flagPic.placeholder(R.drawable.img_placeholder);
            flagPic.error(R.drawable.progress_animation);
            flagPic.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
            flagPic.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
            flagPic.into(holder.flagImage);

            holder.countryNameText.setText(item.getPhone());
            holder.campaignNameText.setText(item.getImageUrl());
            // getLogoUrl holds date_from and getPrice holds date_to. Each must match "yyyy-MM-dd
            // HH:mm:ss"; if it does not, formatDate returns "" and that side of "From: ... to ..."
            // is blank.
            holder.prizeNameText.setText("From: "+formatDate(item.getLogoUrl(), "date")+" to "+formatDate(item.getPrice(), "date"));

            holder.setListener(new VoucherItemSelectListener(this, item));

            // getStartDate carries display_claim_c3_point_amount and getEndDate carries
            // display_claim_company_point_amount, as the fetch task stored them.
            holder.c3BalanceText.setText(item.getStartDate());
            holder.pointText.setText(item.getEndDate());

            // companyImage loads the same logo URL as flagImage.
            com.squareup.picasso.RequestCreator tickPic = com.squareup.picasso.Picasso.with(context).load(item.getStatus());
            tickPic.fit();
            tickPic.centerCrop();
            tickPic.placeholder(R.drawable.img_placeholder);
            tickPic.error(R.drawable.progress_animation);
            tickPic.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
            tickPic.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
            tickPic.into(holder.companyImage);

            com.squareup.picasso.RequestCreator c3Pic = com.squareup.picasso.Picasso.with(context).load("sffsjghj");
            c3Pic.fit();
            c3Pic.centerCrop();
            // c3Image shows the c3_logo placeholder while this request runs, and the
            // progress_animation drawable if it fails.
            c3Pic.placeholder(R.drawable.c3_logo);
            c3Pic.error(R.drawable.progress_animation);
            c3Pic.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
            c3Pic.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
            c3Pic.into(holder.c3Image);

            // The claim button has its own listener. A tap on the rest of the card goes through
            // the holder's SelectionListener.
            holder.claimButton.setOnClickListener(new PointsClaimListener(this, item));

        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        /**
         * Holds the card's views. A tap anywhere on the card goes to the listener set by the
         * latest bind, with the card's position at the time of the click.
         */
        public class CardViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{

            TextView countryNameText, campaignNameText, c3BalanceText, pointText, prizeNameText, gameNameText, currencyText;
            RelativeLayout closeLayout, itemLayout;
            ImageView tickImage, flagImage, c3Image, companyImage;
            SelectionListener listener;
            boolean selected = false;
            Button claimButton;

            public CardViewHolder (View itemView) {
                super(itemView);

                currencyText = itemView.findViewById(R.id.txtCurrency);
                countryNameText = itemView.findViewById(R.id.txtCountryName);
                flagImage = itemView.findViewById(R.id.img_flag);
                itemLayout = itemView.findViewById(R.id.item_layout);
                tickImage = itemView.findViewById(R.id.img_tick);
                campaignNameText = itemView.findViewById(R.id.txtCampaignName);
                gameNameText = itemView.findViewById(R.id.txtGameName);
                prizeNameText = itemView.findViewById(R.id.txtPrizeName);
                closeLayout = itemView.findViewById(R.id.closeLayout);
                claimButton = itemView.findViewById(R.id.btnClaim);
                c3BalanceText = itemView.findViewById(R.id.txtC3CreditBalance);
                pointText = itemView.findViewById(R.id.txtPoint);
                c3Image = itemView.findViewById(R.id.img_c3);
                companyImage = itemView.findViewById(R.id.img_company);

                itemView.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * Reached when a reply asks for a login redirect. An agent preference that is empty or the
     * default "null" leads to no action; any other value is handed to AgentChecker.
     */
    private void checkAgentLogin(){

        // Check if agent has been logged in
        SharedPreferences sett = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agen = sett.getString("agent", "null");
        if(agen.equals("") || agen.equals("null")){
            //agent not logged in
        }else{

            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * ClaimVoucherTask calls this after a successful claim, passing the server's message, the
     * voucher image URL and the voucher_receive_id. That id goes to the listener of the
     * view-vouchers button.
     */
    public void showClaimResultDialog(String message, String url, String id){

        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_claim_status, null);
        TextView txtError = view.findViewById(R.id.txtError);
        txtError.setText(message);

        CircleImageView imgDialog = view.findViewById(R.id.img_dialog);
        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnDialogCancel = view.findViewById(R.id.btnCancel);
        btnDialogCancel.setText(getResources().getString(R.string.cancel));
        btnDialogCancel.setVisibility(View.VISIBLE);
        btnOK.setText(getResources().getString(R.string.view_vouchers));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        // copyFrom keeps the window's other attributes, and only the width is changed. The
        // transparent window background lets the layout's own shape show, and the dialog is
        // centred. The other dialog helpers use the same setup.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        // The image is requested after show(), and Glide crops it to a circle before placing it in
        // the dialog.
        com.bumptech.glide.RequestBuilder<Drawable> picture5 = com.bumptech.glide.Glide.with(context).load(url);
        picture5.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
        picture5.into(imgDialog);

        btnOK.setOnClickListener(new VoucherOpenListener(this, dialog, id));

        btnDialogCancel.setOnClickListener(new VoucherHomeDismissListener(this, dialog));

    }

    /**
     * Posts one claim for voucherId with the chosen method. It keeps the voucher's image URL for
     * whichever result dialog it opens, and voucherReceiveId is filled only by a successful reply.
     */
    public class ClaimVoucherTask extends AsyncTask<String, String, String> {

        boolean error = false;
        String status, message, successMessage, errorDetail = "", redirectUrl = "";
        String voucherUrl = "";
        ProgressDialog progressDialog;

        ArrayList<OrderData> orders = new ArrayList<>();

        String voucherId, method, imageUrl, voucherReceiveId = "";

        public ClaimVoucherTask(String voucherId, String method, String url) {

            this.voucherId = voucherId;
            this.method = method;
            this.imageUrl = url;
        }

        @Override
        protected String doInBackground(String... strings) {

            //get current date time
            Calendar c_order = Calendar.getInstance();
            SimpleDateFormat orderFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String orderDate = orderFormat.format(c_order.getTime());

            // Getting logged-in agent
            SharedPreferences csett = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // If nobody is logged in, the literal "null" is sent as the agent value.
            String agen = csett.getString("agent", "null");

            // Create data variable for sent values to server
            String data = "&agent="+agen+"&voucher_id="+voucherId+"&method="+method;
            int postDataLength = data.getBytes(Charset.forName("UTF-8")).length;

            String targetURL = "https://api.voucher-service.example/api/hotelV2/?form=VoucherApps&action=claim";
            targetURL = targetURL.replace(" ", "%20");
            URL url;

            try {

                url = new URL(targetURL);

                // The target URL is https, so openConnection returns an HttpsURLConnection and the
                // cast holds.
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                con.setRequestMethod("POST");

                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // setDoOutput must be set before getOutputStream so that the request can carry a
                // body.
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                // Asking for the response code after the body is written sends the request. As in
                // the fetch task, codes of 400 and above make getInputStream throw, which lands in
                // the IOException catch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + targetURL);
                // the agent value is left out of the log
                System.out.println("Post parameters : " + "&voucher_id="+voucherId+"&method="+method);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();

                //print result
                System.out.println("Result : "+response.toString());
                String result = response.toString();

                try {

                    JSONObject jobj = new JSONObject(result);

                    status = jobj.getString("status");

                    if(!status.equals("OK")){

                        message = jobj.getString("message");
                        String val = jobj.getString("result");
                        // Same reading as the fetch task: a result that is an object may carry a
                        // redirect, and "login" leads to checkAgentLogin.
                        if(val.startsWith("{")){
                            JSONObject jobj2 = jobj.getJSONObject("result");
                            redirectUrl = jobj2.getString("redirect");
                        }

                    }else{

                        message = "none";

                        if(jobj.has("message")){
                            successMessage = jobj.getString("message");
                        }

                        JSONObject jobj_result = jobj.getJSONObject("result");

                        // voucher_receive_id is required on success; if it is missing, the
                        // JSONException path turns the claim into an error alert.
                        voucherReceiveId = jobj_result.getString("voucher_receive_id");

                    }

                } catch (JSONException e) {

                    Log.e("error","cannot fetch data 0"+e);
                    error = true;
                    errorDetail = e.getMessage()+" \n "+response.toString();
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                error = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            // Outcomes: a failure shows an alert with errorDetail, a "login" redirect checks the
            // agent, "OK" opens the claim result dialog, and any other status shows the server
            // message in the status dialog with the voucher image.
            if(error){

                showAlert(errorDetail);

            }else{

                if(redirectUrl.equals("login")){

                    checkAgentLogin();

                }else{

                    if(status.equals("OK")){

                        showClaimResultDialog(successMessage, imageUrl, voucherReceiveId);

                    }else{
                        showStatusDialog(message, "store", imageUrl);
                    }

                }
            }
        }
    }

    /**
     * Shows message in the shared claim-status layout. type picks the image: "store" loads url
     * through Glide as a circle, "cart" loads the local cart_empty drawable through Picasso, and
     * any other value leaves the image from the layout. Both checks ignore case.
     */
    public void showStatusDialog(String message, String type, String url){

        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_claim_status, null);
        TextView txtError = view.findViewById(R.id.txtError);
        txtError.setText(message);

        CircleImageView imgDialog = view.findViewById(R.id.img_dialog);
        Button btnOK = view.findViewById(R.id.btnOK);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        if(type.equalsIgnoreCase("store")){

            com.bumptech.glide.RequestBuilder<Drawable> picture5 = com.bumptech.glide.Glide.with(context).load(url);
            picture5.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
            picture5.into(imgDialog);

        }else if(type.equalsIgnoreCase("cart")){

            com.squareup.picasso.RequestCreator inPic = com.squareup.picasso.Picasso.with(context).load(R.drawable.cart_empty);
            inPic.into(imgDialog);

        }

        btnOK.setOnClickListener(new DialogDismissListener10(this, dialog));

    }

    /**
     * Reuses the claim-status layout. The error text is hidden, the title is shown, and the claim
     * terms text from the last successful fetch is visible with the terms list hidden. The two tab
     * buttons' listeners receive both buttons, the claim text, the title and the list.
     */
    public void showTermsDialog(ArrayList<String> terms, String url){

        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_claim_status, null);
        TextView txtError = view.findViewById(R.id.txtError);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.main_rv);
        CircleImageView imgDialog = view.findViewById(R.id.img_dialog);
        LinearLayout linearButton = view.findViewById(R.id.layout_button);
        Button btnC3 = view.findViewById(R.id.btnTermC3);
        Button btnVoucher = view.findViewById(R.id.btnTermVoucher);
        TextView termClaim = view.findViewById(R.id.term_claim);
        termClaim.setText(termsText);
        linearButton.setVisibility(View.VISIBLE);
        termClaim.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.claim_voucher_term_and_condition));
        recyclerView.setVisibility(View.GONE);

        Button btnOK = view.findViewById(R.id.btnOK);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        // The terms adapter is attached only when there is at least one term; with none, the list
        // has no adapter.
        if(terms.size()>0){

            TermsAdapter termsAdapter = new TermsAdapter(context, terms);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(termsAdapter);

        }

        com.bumptech.glide.RequestBuilder<Drawable> picture5 = com.bumptech.glide.Glide.with(context).load(url);
        picture5.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
        picture5.into(imgDialog);

        btnOK.setOnClickListener(new DismissDialogClickListener4(this, dialog));

        btnC3.setOnClickListener(new VoucherTabClickListener(this, btnC3, btnVoucher, termClaim, txtTitle, recyclerView));

        btnVoucher.setOnClickListener(new VoucherTabClickListener2(this, btnC3, btnVoucher, termClaim, txtTitle, recyclerView));

    }

    /**
     * Opens the bottom-sheet choice popup for one voucher. header is shown as the company name,
     * url is the logo, and id, country and terms go to the slider and terms listeners.
     */
    final void showCompanyPopup(final String header, String url, final String id, final ArrayList<String> terms, final String country){

        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_choice, null);
        // popup_choice holds two bottom sheets. This popup uses bottom_sheet_cart, the unsuffixed
        // ids and the sheet's slider slide_confirm2, while showConfirmDialog uses
        // bottom_sheet_confirm, the other ids ending in "2" and slide_confirm. Each method must stay
        // with its own set.
        View bottomSheet = view.findViewById(R.id.bottom_sheet_cart);
        ImageButton exitBtn = view.findViewById(R.id.exitBtn);
        CardView btnC3 = view.findViewById(R.id.btn_C3);
        CardView btnCompany = view.findViewById(R.id.btn_company);
        TextView c3IdText = view.findViewById(R.id.c3_name);
        TextView companyNameText = view.findViewById(R.id.company_name);
        ImageView logoCompany = view.findViewById(R.id.logo_company);
        RelativeLayout layoutSet = view.findViewById(R.id.btnSet);
        TextView btnTerm = view.findViewById(R.id.btnTerm);
        SlideToActView slideView = view.findViewById(R.id.slide_confirm2);

        com.squareup.picasso.RequestCreator logo = com.squareup.picasso.Picasso.with(context).load(url);
        logo.fit();
        logo.centerCrop();
        logo.placeholder(R.drawable.img_placeholder);
        logo.error(R.drawable.progress_animation);
        logo.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        logo.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        logo.into(logoCompany);

        // Both choice cards start unselected; their listeners receive both cards.
        styleCard(false, btnC3);

        styleCard(false, btnCompany);

        c3IdText.setText("Bonus Points");
        companyNameText.setText(header);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is in pixels. At 1500 px the sheet shows most of its content on many
        // phones as soon as it opens.
        behavior.setPeekHeight(1500);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Full width and bottom gravity make the dialog sit like a sheet along the screen's lower
        // edge.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // The sheet callback is registered once the dialog is showing, with a reference to the
        // dialog.
        behavior.setBottomSheetCallback(new BottomSheetDismissCallback5(this, dialog));

        exitBtn.setOnClickListener(new PoVoucherDismissListener(this, dialog));

        btnTerm.setText(getResources().getString(R.string.terms_and_conditions_of_use));
        btnTerm.setPaintFlags(btnTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnC3.setOnClickListener(new HomeTabListener(this, btnC3, btnCompany));

        btnCompany.setOnClickListener(new CompanyTabClickListener(this, btnC3, btnCompany));

        layoutSet.setOnClickListener(new VoucherHomeClickListener(this));

        // The slide-complete listener receives the voucher id, the country, the dialog and the
        // slider itself.
        slideView.setOnSlideCompleteListener(new SlideConfirmListener(this, id, country, dialog, slideView));

        btnTerm.setOnClickListener(new VoucherHomeListener(this, terms, country));
    }

    /**
     * Opens the second bottom sheet in popup_choice for a confirmation step. terms and name go to
     * the terms listener, and price, date and name go to the slider listener.
     */
    final void showConfirmDialog(ArrayList<String> terms, String name, String date, String price){

        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_choice, null);
        View bottomSheet = view.findViewById(R.id.bottom_sheet_confirm);
        ImageButton exitBtn = view.findViewById(R.id.exitBtn2);
        TextView btnTerm = view.findViewById(R.id.btnTerm2);
        SlideToActView slideView = view.findViewById(R.id.slide_confirm);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(1500);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        behavior.setBottomSheetCallback(new BottomSheetDismissCallback4(this, dialog));

        exitBtn.setOnClickListener(new VoucherHomeDismissListener2(this, dialog));

        btnTerm.setText(getResources().getString(R.string.terms_and_conditions_of_use));
        btnTerm.setPaintFlags(btnTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnTerm.setOnClickListener(new VoucherHomeClickListener3(this, terms, name));

        // The slide-complete listener receives price, date, name and the dialog.
        slideView.setOnSlideCompleteListener(new SlideConfirmListener2(this, price, date, name, dialog));
    }

    /**
     * Parses dateString as "yyyy-MM-dd HH:mm:ss" and re-formats it as chosen by format. If the
     * input does not match, for instance a value with only the date part, the ParseException is
     * caught and "" is returned.
     */
    public String formatDate(String dateString, String format){

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formatedDateStr ="";
        try {
            Date date1 = inputFormat.parse(dateString);
            SimpleDateFormat sdf2;

            if(format.equals("full")){

                // The square brackets are literal text in the output. HH is the 24-hour field, so
                // 14:05 comes out as "14:05 PM", with the marker added by a.
                sdf2 = new SimpleDateFormat("dd MMM yyyy [HH:mm a]", Locale.US);
                formatedDateStr = sdf2.format(date1);

            }else if(format.equals("date")){

                sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                formatedDateStr = sdf2.format(date1);

            }else if(format.equals("time")){

                sdf2 = new SimpleDateFormat("HH:mm a", Locale.US);
                formatedDateStr = sdf2.format(date1);

            }else if(format.equalsIgnoreCase("date_dash")){

                // Only this format name is compared ignoring case; the others must match exactly.
                sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                formatedDateStr = sdf2.format(date1);

            }else{

                // Any other format name gives the same result as "date".
                sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                formatedDateStr = sdf2.format(date1);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatedDateStr;
    }

    /**
     * Sets the filter label from the selected categories. With no selection it shows the plain
     * filter string. One selection shows that category's name, for example "Food". Three
     * selections show "3 " followed by the filter string.
     */
    public void updateFilterLabel(){

        int nesting = 0;
        String label = "";
        for(int i=0; i<categories.size(); i++){

            boolean selected = categories.get(i).isSelected();

            if(selected){
                nesting += 1;
                String filter = categories.get(i).getName();
                label += filter+" ";
            }

        }

        // The names are joined with trailing spaces and then trimmed. If every selected category
        // has a blank name, the label stays empty and the plain filter string is shown.
        label = label.trim();

        if(!label.isEmpty()){

            if(nesting == 1){
                fabFilterLabel.setText(label);
            }else{
                fabFilterLabel.setText(nesting+" "+resources.getString(R.string.filter));
            }

        }else{
            fabFilterLabel.setText(resources.getString(R.string.filter));
        }


    }

    /**
     * Only the first four radii are 15, which rounds the top-left and top-right corners and leaves
     * the bottom corners square. An unselected tab is filled with secondaryColor and has white
     * text; a selected tab swaps the two colours.
     */
    public void styleTabButton(boolean selected, Button button){

        if(!selected){

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(shape);

            button.setTextColor(getResources().getColor(R.color.white));


        }else {

            GradientDrawable shape2 = new GradientDrawable();
            shape2.setShape(GradientDrawable.RECTANGLE);
            shape2.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape2.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(shape2);

            button.setTextColor(Color.parseColor(secondaryColor));

        }

    }

    /**
     * A selected card ends with the box_corner_click drawable and a secondaryColor card
     * background. An unselected card ends with the box_corner_shadow drawable as its background.
     */
    public void styleCard(boolean selected, CardView card){

        if(selected){

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
            shape.setColor(Color.parseColor(secondaryColor));
            card.setBackground(ContextCompat.getDrawable(context, R.drawable.box_corner_click));
            card.setCardBackgroundColor(Color.parseColor(secondaryColor));


        }else {

            GradientDrawable shape2 = new GradientDrawable();
            shape2.setShape(GradientDrawable.RECTANGLE);
            shape2.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape2.setColor(getResources().getColor(R.color.white));
            card.setBackgroundDrawable(shape2);

            card.setBackground(ContextCompat.getDrawable(context, R.drawable.box_corner_shadow));

        }

    }

    /**
     * Shows the message with a blank title and one OK button.
     */
    public void showAlert(String errorMessage){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(errorMessage);
        builder.setNegativeButton("OK", new VoucherCancelListener2(this));

        AlertDialog dialog = builder.create();

        // The window is shown while it cannot take focus, and the flag is cleared right after
        // show(), so the dialog accepts key input from then on.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Creates the dialog and calls show() at once, ignoring the BadTokenException that is thrown
     * when the context's window cannot host it. The dialog cannot be cancelled by the user. Its
     * window background is transparent, and the progressdialog layout is set after show(), once
     * the dialog has been built.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    
}
