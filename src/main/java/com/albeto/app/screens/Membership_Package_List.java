/*
 * Shows a company's membership packages as titled groups, each group card holding its own inner
 * list of product cards. onCreate reads the intent extras, saved theme colors and language, then
 * setupViews builds GroupAdapter over the shared groups list and starts FetchPackagesTask, which
 * posts to the store URL's product/getCategory route and parses the JSON off the main thread.
 * onPostExecute copies the parsed groups and product names into groups and suggestions, refreshes
 * both adapters and reattaches the outer RecyclerView through setupRecycler. GroupAdapter gives
 * each group a PackageAdapter that lays products out either as a two-column grid, padded with a
 * filler card, or as one column. PackageAdapter shows a discount only inside the offer's date
 * window, and a bottom range-picker dialog, search suggestions and a right-hand drawer complete
 * the screen.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all state for the screen. The nested adapters and the task read and write these fields
 * directly through the outer instance. Only FetchPackagesTask.doInBackground runs off the main
 * thread, and it builds its results into the task's own lists rather than the shared ones.
 */
public class Membership_Package_List extends AppCompatActivity {
    Context baseContext;
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    LoginPage loginPage;
    String userStatus;
    /**
     * Mode passed to each new GroupAdapter; setupViews always resets it to true, matching the list
     * icon it puts on the toggle button.
     */
    boolean gridView = true;
    GroupAdapter groupAdapter;

    AutoCompleteTextView placesInput;
    ImageView clearSearchButton;
    FloatingActionButton viewToggleButton;

    RecyclerView packageRecycler;
    LinearLayoutManager layoutManager;
    /**
     * Kept so setupRecycler can detach the previous listener before adding a new one.
     */
    private EndlessScrollListener scrollListener;

    ArrayAdapter<String> suggestionAdapter;
    /**
     * Backing list of suggestionAdapter. It is changed in place, so the same object must stay
     * bound, and every change must be followed by notifyDataSetChanged.
     */
    ArrayList<String> suggestions = new ArrayList<>();

    TextView dateText;
    TextView themeText;
    RelativeLayout topPanel;

    /**
     * Null until a range exists; showDateDialog fills both with a default, and setupViews writes
     * the range text only when startDate is set.
     */
    Date startDate;
    Date endDate;
    Date todayDate;

    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String navTopColor;
    String toolbarColor;
    String themeLogo;
    String themeIcon;
    String dashboardColor;
    String openCartUrl;
    String logoUrl;
    String languageCode;
    String companyId;
    String companyName;

    String agent;

    int pageNumber = 1;
    /**
     * The same list object is held by groupAdapter, so it is only cleared and refilled, never
     * reassigned; reassigning it would leave the adapter showing the old list.
     */
    ArrayList<PackageGroup> groups = new ArrayList<>();

    /**
     * Resources for the language saved in LanguageChoices, used for user-facing strings. Set in
     * onCreate and refreshed in onResume; it must exist before setupViews and the view holders
     * run.
     */
    Context localizedContext;
    Resources localizedResources;

    int transparentLevel;

    /**
     * Runs AgentChecker only when the stored agent value is neither empty nor the literal text
     * "null", which is also the default when the key is missing. The local variable shadows the
     * agent field, so the field is not updated here.
     */
    private void checkAgent(){
        //check agent
        SharedPreferences userDetails = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        String agent = userDetails.getString("agent","null");
        if(!agent.equals("") && !agent.equals("null")){
            new AgentChecker().check(baseContext);
        }

    }

    /**
     * Builds a bottom-anchored range-picker dialog and preselects the current range, which is
     * today to tomorrow when none exists yet. Applying a new choice is left to
     * DateRangePickListener on the done button.
     */
    final void showDateDialog(){
        //create popup view
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.popup_calendar_title, null);

        RelativeLayout titleLayout = convertView.findViewById(R.id.title_layout);
        TextView title = convertView.findViewById(R.id.txtBigTitle);
        MaterialCalendarView calendarView = convertView.findViewById(R.id.calendarView);
        Button continueBtn = convertView.findViewById(R.id.exitBtn);
        Button doneBtn = convertView.findViewById(R.id.doneBtn);

        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(localizedResources.getString(R.string.choose_date));


        //set title background
        GradientDrawable shapeNav = new GradientDrawable();
        shapeNav.setShape(GradientDrawable.RECTANGLE);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two top corners are rounded, by 30 px, fitting a sheet that sits at the bottom of the
        // screen.
        shapeNav.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0});
        // toolbarColor must be a string Color.parseColor accepts, such as #RRGGBB, or this call
        // throws.
        shapeNav.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(shapeNav);




        //create dialog
        final Dialog dialog = new Dialog(baseContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(convertView);
        dialog.setCancelable(true);

        //set dialog view size
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the dialog's own window attributes so only the width changes; MATCH_PARENT
        // stretches the sheet across the screen.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A transparent window background lets the rounded title corners show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        dialog.show();


        // This Calendar is moved forward one day below when endDate is defaulted, so todayDate has
        // to be read from it before that.
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        todayDate = calendar.getTime();



        //set first date
        MaterialCalendarView.StateBuilder calendarBuilder = calendarView.state()
                .edit();
        calendarBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        // Days before today cannot be picked.
        calendarBuilder.setMinimumDate(todayDate);
        calendarBuilder.commit();

        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));

        // On the first opening the range defaults to today through tomorrow; a range set earlier
        // is kept and preselected instead.
        if(startDate == null){
            startDate = todayDate;



            calendar.add(Calendar.DAY_OF_MONTH, 1);
            endDate = calendar.getTime();


        }


        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        long start = startCal.getTimeInMillis();
        long end = endCal.getTimeInMillis();


        // Whole days between the two instants, rounded. Today to tomorrow is
        // 86,400,000 ms / 86,400,000 = 1. A 23-hour day across a clock change also gives 1.
        int diff = (int)Math.round((end - start)/(1000.0 * 60 * 60 * 24));

        // set the selected dates for range
        ArrayList<CalendarDay> dates = new ArrayList<CalendarDay>();


        CalendarDay newFirstDay = CalendarDay.from(startDate);
        // The loop is inclusive, so a diff of 1 selects two days, start and end. Each day is
        // offset from startDate on a fresh Calendar rather than added up step by step.
        for(int i = 0; i<=diff; i++){
            Calendar firstDayCal = Calendar.getInstance();
            firstDayCal.setTime(startDate);
            firstDayCal.add(Calendar.DATE, i);

            CalendarDay newEveryDay = CalendarDay.from(firstDayCal);
            dates.add(newEveryDay);

        }

        for(int i=0; i<dates.size(); i++){
            System.out.println("dsadsadad " + dates.get(i));
            calendarView.setDateSelected(dates.get(i), true);
        }



        doneBtn.setOnClickListener(new DateRangePickListener(this, calendarView, dialog));

        continueBtn.setOnClickListener(new MembershipDialogDismissListener(this, dialog));

    }


    /**
     * Attaches groupAdapter to the outer list with a fresh vertical LinearLayoutManager and a
     * scroll listener tied to that manager. The old listener is removed first; without that, every
     * call would stack one more listener on the same RecyclerView. It runs from onCreate and again
     * after every fetch, so groupAdapter must already exist.
     */
    public void setupRecycler() {
        if (scrollListener != null) {
            packageRecycler.removeOnScrollListener(scrollListener);
        }
        layoutManager = new LinearLayoutManager(baseContext);
        scrollListener = new EndlessScrollListener(layoutManager);

        packageRecycler.setLayoutManager(layoutManager);
        packageRecycler.setAdapter(groupAdapter);

        packageRecycler.addOnScrollListener(scrollListener);
    }


    /**
     * Downloads the grouped product catalogue in the background and builds PackageGroup and
     * suggestion lists in its own fields. Only onPostExecute, on the main thread, copies them into
     * the shared lists the adapters read. searchText keeps only products whose name matches it
     * exactly; an empty string keeps all products.
     */
    public class FetchPackagesTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Set by either catch block; onPostExecute then shows errorMessage and leaves groups and
         * suggestions untouched.
         */
        boolean errorFound = false;
        String errorMessage = "";

        String companyId;
        String searchText = "";

        ArrayList<PackageGroup> newGroups = new ArrayList<>();
        ArrayList<String> newSuggestions = new ArrayList<>();
        /**
         * True only when status is OK and a result array is present; otherwise onPostExecute keeps
         * the previous groups and suggestions.
         */
        boolean resultLoaded = false;

        public FetchPackagesTask(String companyId, String searchText){
            this.companyId = companyId;
            this.searchText = searchText;
        }

        @Override
        protected String doInBackground(String... params) {

            String postData = "";
            // The body is empty, so postDataLength is 0 and the POST carries its parameters only
            // in the query string.
            String encodedData = postData.replace(" ","%20");

            byte[] postDataBytes = encodedData.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            String request = openCartUrl + "?route=product/getCategory" + "&json=1" + "&group_by=main_category";

            // Adds &lang=<code> from the saved language, for example ending the URL in
            // &group_by=main_category&lang=en.
            request = appendLanguage(request);
            System.out.println(" URL : " + request);


            HttpURLConnection con = null;
            BufferedReader in = null;
            try {
                URL url = new URL(request);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(encodedData);
                wr.flush();
                wr.close();

                // For HTTP codes of 400 and above, getInputStream below throws an IOException,
                // which lands in the outer catch with nothing parsed.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + encodedData);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks; the joined text still parses, since JSON never needs
                // raw line breaks inside strings.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                String res = response.toString();
                    try {
                        JSONObject rootObject = new JSONObject(res);
                        // Expected shape: status plus a result array of groups, each with title,
                        // description, total, show_more, type, request_url and a data array of
                        // products. A status other than OK leaves resultLoaded false without
                        // raising an error.
                        String status = rootObject.getString("status");

                        if(status.equals("OK")){
                            if(rootObject.has("result")){
                                JSONArray results = rootObject.getJSONArray("result");
                                // Clearing once a usable result arrives guarantees these per-task
                                // lists hold only this response.
                                newSuggestions.clear();
                                newGroups.clear();
                                resultLoaded = true;


                                for(int i = 0 ; i < results.length(); i++){
                                    ArrayList<CartItem2> items = new ArrayList<>();

                                    JSONObject result = results.getJSONObject(i);
                                    String title = result.getString("title");
                                    String productsAreListed = result.getString("description");
                                    int total = result.getInt("total");
                                    String showMoreString = result.getString("show_more");
                                    // show_more is a string flag; only exactly "1" turns on the
                                    // Show more button.
                                    boolean showMore = showMoreString.equals("1");
                                    String type2 = result.getString("type");
                                    String request_url = result.getString("request_url");

                                    items.clear();

                                    // A parsing failure on any required key in any product aborts
                                    // the whole parse through the JSONException below. Groups
                                    // parsed before the failure are not shown.
                                    JSONArray resultArray = result.getJSONArray("data");

                                    for(int j = 0; j < resultArray.length(); j++) {
                                        JSONObject resultObject = resultArray.getJSONObject(j);

                                        // resultArray.getJSONObject(j) returns the same object as
                                        // resultObject on each call. Every field read with
                                        // getString, getDouble or getJSONObject is required, and a
                                        // missing one throws JSONException.
                                        String id = resultArray.getJSONObject(j).getString("product_id");
                                        String name = resultArray.getJSONObject(j).getString("name");

                                        double price = resultArray.getJSONObject(j).getDouble("price");
                                        String currency = resultArray.getJSONObject(j).getString("currency");
                                        JSONObject imgObj = resultArray.getJSONObject(j).getJSONObject("featured_img_url");
                                        // Only the "l" entry of featured_img_url is used as the
                                        // card image URL.
                                        String image = imgObj.getString("l");
                                        double discount = 0;
                                        String date_from = "";
                                        String date_to = "";
                                        boolean isSelected = false;

                                        if(resultObject.has("special_offer")){
                                            // getString returns the value's text form. Only a
                                            // value longer than ten characters is parsed as an
                                            // offer object, so a short value such as an empty
                                            // string skips the offer. A longer value must then be
                                            // an object, or the whole response fails.
                                            if(resultArray.getJSONObject(j).getString("special_offer").length() > 10 ){
                                                JSONObject specialOffer = resultArray.getJSONObject(j).getJSONObject("special_offer");

                                                // An offer counts only when it has a price. Its
                                                // yyyy-MM-dd dates become the window that
                                                // daysBetween checks in PackageAdapter.
                                                if(specialOffer.has("price")){
                                                    discount = specialOffer.getDouble("price");

                                                    date_from = specialOffer.getString("date_from");
                                                    date_to = specialOffer.getString("date_to");

                                                    isSelected = true;
                                                }
                                            }
                                        }


                                        JSONObject bookingObject = resultArray.getJSONObject(j).getJSONObject("booking_engine");
                                        String bookingEngineStatus = bookingObject.getString("booking_engine_status");
                                        // booking_engine is read twice: as an object for the
                                        // fields above, and here as its JSON text, which goes into
                                        // the item's label.
                                        String bookingEngine = resultArray.getJSONObject(j).getString("booking_engine");
                                        String bookingEngineUrl = bookingObject.getString("booking_engine_url");
                                        String isSpecificDate = bookingObject.getString("is_date_specific");
                                        // Only "1" marks the product as date specific.
                                        boolean isSpecific = isSpecificDate.equals("1");
                                        String checkSpecificDate = bookingObject.getString("check_specific_date_url");


                                        // add to arraylist
                                            if (searchText.equals("") || searchText.equals(name)) {
                                                // CartItem2 fields are reused under other names, and
                                                // PackageAdapter reads them back the same way. Name
                                                // holds product_id and code the display name; type
                                                // holds the image URL, and unit and description hold
                                                // the offer start and end dates. Selected marks an
                                                // offer price, phone holds the booking URL, label
                                                // the booking_engine text, image the specific-date
                                                // check URL and email the booking_engine_status.
                                                CartItem2 items1 = new CartItem2();
                                                items1.setName(id);
                                                items1.setCode(name);
                                                items1.setPrice(price);
                                                items1.setCurrency(currency);
                                                items1.setType(image);


                                                items1.setDiscount(discount);
                                                items1.setUnit(date_from);
                                                items1.setDescription(date_to);
                                                items1.setSelected(isSelected);
                                                items1.setDateSpecific(isSpecific);
                                                items1.setPhone(bookingEngineUrl);
                                                items1.setLabel(bookingEngine);
                                                items1.setImage(checkSpecificDate);
                                                items1.setEmail(bookingEngineStatus);


                                                items.add(items1);
                                                // A name is added once per matching product, so
                                                // repeated names appear several times until
                                                // onPostExecute removes the duplicates.
                                                newSuggestions.add(name);
                                            }
                                    }

                                    // Groups with no matching product are dropped, so every stored
                                    // group has at least one item, which the list-mode check in
                                    // GroupAdapter relies on.
                                    if(items.size() > 0){
                                        PackageGroup newGroup = new PackageGroup();
                                        newGroup.setTitle(title);
                                        newGroup.setDescription(productsAreListed);
                                        newGroup.setTotal(total);
                                        newGroup.setItems(items);
                                        newGroup.setRequestUrl(request_url);
                                        newGroup.setType(type2);
                                        newGroup.setShowMore(showMore);


                                        newGroups.add(newGroup);
                                    }

                                }

                            }

                        }

                    } catch (JSONException e) {
                        // errorMessage joins the parse message with the raw response text, and
                        // showMessage displays it as is.
                        Log.e("error","cannot fetch data 0" + e);
                        errorFound = true;
                        errorMessage = e.getMessage() + response.toString();
                    }
            }
            catch (IOException ex){
                Log.e("error","cannot fetch data 1" + ex);
                errorFound = true;
                errorMessage = ex.getMessage();
            }
            finally {
                // A second close after the one in the try block does no harm; it covers the path
                // where an exception skipped the first. disconnect releases the connection
                // whatever happened.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }


            return null;


        }


        @Override
        protected void onPreExecute() {
            // createProgressDialog already shows the dialog; calling show again on a dialog that
            // is already showing has no further effect.
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Dismissed before either branch, so the spinner goes away on error as well.
            progressDialog.dismiss();
            if(errorFound){
                //show the error
                showMessage(errorMessage);
            } else {
                // Contents are swapped in place so groupAdapter and suggestionAdapter, which hold
                // these same lists, see the new data.
                if (resultLoaded) {
                    groups.clear();
                    groups.addAll(newGroups);
                    suggestions.clear();
                    suggestions.addAll(newSuggestions);
                }
                System.out.println(" skdgjsklgjsklgjslg " + groups.size());
                groupAdapter.notifyDataSetChanged();

                // Reattaches the adapter with a new layout manager and scroll listener after each
                // load.
                setupRecycler();

                // toggle clear search button
                if(searchText.equals("")){
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }

                // The round trip through a HashSet removes duplicate names. HashSet keeps no
                // order, so the suggestions no longer follow the response order.
                HashSet<String> hs = new HashSet<>();
                hs.addAll(suggestions);
                suggestions.clear();
                suggestions.addAll(hs);

                suggestionAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Outer adapter with one card per PackageGroup, each holding its own inner RecyclerView. The
     * card's PackageAdapter lays the group's products out as a two-column grid or a single column.
     * The choice comes from gridMode, which is fixed when this adapter is constructed.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder>{
        ArrayList<PackageGroup> groups;
        Context context;
        Membership_Package_List packageList = Membership_Package_List.this;
        Boolean gridMode;

        public GroupAdapter(Context context, ArrayList<PackageGroup> groups, boolean gridMode){
            this.context = context;
            this.groups = groups;
            this.gridMode = gridMode;
        }

        @NonNull
        @Override
        public GroupAdapter.GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; every group uses the same layout.
            View v = LayoutInflater.from(context).inflate(R.layout.cv_membership_state, parent, false);

            return (new GroupViewHolder(v));
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder {
            RecyclerView packageList;
            TextView titleText;
            Button showMoreButton;


            public GroupViewHolder(@NonNull View v) {
                super(v);

                packageList = v.findViewById(R.id.travel_rv);
                titleText = v.findViewById(R.id.txtName);
                showMoreButton = v.findViewById(R.id.btnShowMore);

                // Show more button: white fill with 15 px rounded corners and a 2 px border in the
                // secondary color, with text in the same color.
                GradientDrawable shape1 = new GradientDrawable();
                shape1.setShape(GradientDrawable.RECTANGLE);
                shape1.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
                shape1.setStroke(2, Color.parseColor(secondaryColor));
                shape1.setColor(getResources().getColor(R.color.white));
                showMoreButton.setBackgroundDrawable(shape1);
                showMoreButton.setTextColor(Color.parseColor(secondaryColor));


            }
        }

        @Override
        public void onBindViewHolder(GroupAdapter.GroupViewHolder holder, int position){
            PackageGroup item = groups.get(position);

            holder.titleText.setText(item.getTitle());


            // A new inner adapter is made on every bind. It holds the group's own item list, so it
            // sees the filler added below.
            PackageAdapter packageAdapter = new PackageAdapter(baseContext, item.getItems(), gridMode);


            if(gridMode){
                // add empty item if elements are odd
                if (item.getItems().size() % 2 != 0) {
                    CartItem2 items2 = new CartItem2();
                    items2.setCode("Empty Item");

                    item.getItems().add(items2);
                }


                GridLayoutManager manager = new GridLayoutManager(baseContext, 2);
                holder.packageList.setLayoutManager(manager);
                holder.packageList.setAdapter(packageAdapter);
            } else {
                LinearLayoutManager linearManager = new LinearLayoutManager(baseContext);

                // drop the grid filler item in list mode
                int size = item.getItems().size() - 1;
                if(item.getItems().get(size).getCode().equals("Empty Item")){
                    item.getItems().remove(size);
                    System.out.println(" REMOVEEEEEEEEEEEDDDDDDDDDDDD ");
                }


                holder.packageList.setLayoutManager(linearManager);
                holder.packageList.setAdapter(packageAdapter);
            }

            // isShowMore is a plain boolean, so one of these branches always runs and the button
            // state is set again on every bind.
            if(item.isShowMore() == false){
                holder.showMoreButton.setVisibility(View.GONE);
            }
            else if(item.isShowMore() == true){
                holder.showMoreButton.setVisibility(View.VISIBLE);
            }

            holder.showMoreButton.setOnClickListener(new MembershipMoreClickListener(this, item));



        }


        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public long getItemId(int position) {
            // Returning the position as both id and view type gives every position its own type.
            // RecyclerView then reuses a holder only for the same position.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Builds a new drawable on each call, so dateText and themeText each get their own instance.
     * The drawable has a secondary-color fill, 10 px corners and a 3 px white border.
     */
    public GradientDrawable buildCardBackground(){
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setShape(GradientDrawable.RECTANGLE);
        shape1.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10});
        shape1.setStroke(3, getResources().getColor(R.color.white));
        shape1.setColor(Color.parseColor(secondaryColor));

        return shape1;
    }

    /**
     * Inner adapter for one group's products. It inflates a grid or list card according to
     * gridMode. It draws either a grey filler card or a product card with price, time-limited
     * discount and booking button.
     */
    public class PackageAdapter extends RecyclerView.Adapter<Membership_Package_List.PackageAdapter.PackageViewHolder>
    {
        Context context;
        Membership_Package_List packageList = Membership_Package_List.this;
        ArrayList<CartItem2> items;
        Boolean gridMode;

        public PackageAdapter(Context context, ArrayList<CartItem2> items, boolean gridMode){
            this.context = context;
            this.items = items;
            this.gridMode = gridMode;

        }


        @NonNull
        @Override
        public Membership_Package_List.PackageAdapter.PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            if(gridMode){
                v = LayoutInflater.from(context).inflate(R.layout.cardview_package_grid, parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.cardview_package_list, parent, false);
            }


            return (new Membership_Package_List.PackageAdapter.PackageViewHolder(v));
        }

        public class PackageViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            RelativeLayout gradientLayout;
            RelativeLayout mainLayout;
            LinearLayout countdownLayout;
            ImageView image;
            TextView typeText;
            TextView nameText;
            TextView priceText;
            TextView discountText;
            TextView daysText;
            TextView hoursText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowButton;
            TextView bookNowText;
            TextView adsText;

            /**
             * One timer per holder, kept so a later bind can cancel it before starting another.
             */
            CountDownTimer countDownTimer;

            public PackageViewHolder(@NonNull View v) {
                super(v);

                cardView = v.findViewById(R.id.cardview);
                gradientLayout = v.findViewById(R.id.gradient_layout);
                mainLayout = v.findViewById(R.id.main_layout);
                image = v.findViewById(R.id.img_item);
                typeText = v.findViewById(R.id.txtType);
                nameText = v.findViewById(R.id.txtName);
                priceText = v.findViewById(R.id.txtPrice);
                discountText = v.findViewById(R.id.txtDiscountPrice);
                ratingBar = v.findViewById(R.id.ratingBar);
                bookNowButton = v.findViewById(R.id.btnBookNow);
                daysText = v.findViewById(R.id.txtDays);
                hoursText = v.findViewById(R.id.txtHours);
                countdownLayout = v.findViewById(R.id.countdown_layout);
                bookNowText = v.findViewById(R.id.txtBookNow);
                adsText = v.findViewById(R.id.txtAds);

                adsText.setVisibility(View.GONE);
                bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));



                if (gridMode) {
                    // Width comes from the ScreenResolution preferences and is 700 if unset. A
                    // grid image is then 350 wide and 420 high (350 × 1.2).
                    int screenWidth = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE).getInt("Width", 700);
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();

                    layoutParams.width = (screenWidth / 2);
                    layoutParams.height =(int)((layoutParams.width) * 1.2);

                    image.setAdjustViewBounds(true);
                    image.setLayoutParams(layoutParams);
                } else {

                    int screenWidth = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE).getInt("Width", 700);
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    // A list image uses the full width at a 0.6 ratio: a width of 700 gives a
                    // height of 420, the same height as a grid cell.
                    layoutParams.width = screenWidth;
                    layoutParams.height =(int)((layoutParams.width) * 0.6);

                    image.setAdjustViewBounds(true);
                    image.setLayoutParams(layoutParams);
                }

                ratingBar.setVisibility(View.GONE);

                //config book now
                GradientDrawable shape1 = new GradientDrawable();
                shape1.setShape(GradientDrawable.RECTANGLE);
                shape1.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10});
                // White 2 px rounded border; no fill color is set, so only the outline is drawn.
                shape1.setStroke(2, Color.parseColor("#ffffff"));
                bookNowButton.setBackgroundDrawable(shape1);


            }

            /**
             * expiry_days receives the millisecond difference from daysBetween. Any running timer
             * is cancelled first, so a rebound holder drives only one countdown.
             */
            private void startCountdown(long expiry_days){
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new ExpiryCountdownTimer(this,expiry_days, 500);
                countDownTimer.start();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final PackageViewHolder holder, final int position){
            final CartItem2 item = items.get(position);


            // Filler items have only code set, so this branch reads no other item field.
            if(item.getCode().equals("Empty Item")){
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.grey_carara));


                // set image
                if (!logoUrl.isEmpty()) {
                    com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(logoUrl);
                    requestCreator.fit();
                    requestCreator.centerCrop();
                    requestCreator.placeholder(R.drawable.img_placeholder);
                    requestCreator.error(R.drawable.progress_animation);
                    requestCreator.into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.img_placeholder);
                }

                // Hides every control a real product would show, leaving only the grey card and
                // the logo.
                holder.bookNowButton.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.gradientLayout.setVisibility(View.GONE);
                holder.countdownLayout.setVisibility(View.GONE);

                SharedPreferences getScreenResolution =  getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
                int screenWidth = getScreenResolution.getInt("Width", 700);
                ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                layoutParams.width = screenWidth / 2;
                layoutParams.width = 200;
                layoutParams.height = 200;
                holder.image.setAdjustViewBounds(true);

            }

            //cater real items
            else if(!item.getCode().equals("Empty Item")){

                //check if to show the book button
                if(item.getEmail().equals("0")){
                    holder.bookNowButton.setVisibility(View.GONE);
                } else if(item.getEmail().equals("1")){
                    holder.bookNowButton.setVisibility(View.VISIBLE);
                }

                // set image
                com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(item.getType());
                requestCreator.fit();
                requestCreator.centerInside();
                requestCreator.placeholder(R.drawable.img_placeholder);
                requestCreator.error(R.drawable.progress_animation);
                requestCreator.into(holder.image);


                // set texts
                holder.nameText.setText(item.getCode());


                // Two decimals with Locale.US, so the separator is always a dot: a price of 12.5
                // with currency EUR shows "12.50 EUR".
                holder.priceText.setText(String.format(Locale.US, "%.2f", item.getPrice()) + " " + item.getCurrency());

                // set discount and price
                if(item.isSelected()){
                    String today = "";
                    long daysDiff = daysBetween(today, item.getUnit());
                    if(daysDiff < 0){

                        long daysDiff2 = daysBetween(today, item.getDescription());
                        if(daysDiff2 > 0) {
                            holder.discountText.setText(String.format(Locale.US, "%.2f", item.getDiscount()) + " " + item.getCurrency());
                            // Bitwise OR adds strike-through while keeping the other paint flags.
                            // The other branches clear it with AND NOT, which matters because a
                            // holder can be bound more than once.
                            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.countdownLayout.setVisibility(View.VISIBLE);

                            holder.startCountdown(daysDiff2);
                        } else if (daysDiff2 <= 0) {
                            holder.discountText.setText("");
                            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.countdownLayout.setVisibility(View.GONE);

                        }
                    } else {
                        holder.discountText.setText("");
                        holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.countdownLayout.setVisibility(View.GONE);

                    }
                } else if(!item.isSelected()){

                    holder.discountText.setText("");
                    holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.countdownLayout.setVisibility(View.GONE);

                }

                // Text on product cards is always white.
                holder.discountText.setTextColor(Color.parseColor("#ffffff"));
                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                holder.priceText.setTextColor(Color.parseColor("#ffffff"));
            }



            // on tap to Item Details
            holder.mainLayout.setOnClickListener(new PackageListItemListener(this, item));


            holder.bookNowButton.setOnClickListener(new MembershipPackageClickListener2(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_package_list);

        baseContext = this;


        // get company id
        Intent getIntent = getIntent();
        Bundle bundle = getIntent.getExtras();

        // open_cart_url becomes the base of the fetch request, and logo_url feeds the filler card
        // image.
        companyId = bundle.getString("company_id");
        companyName = bundle.getString("company_name");
        logoUrl = bundle.getString("logo_url");
        openCartUrl = bundle.getString("open_cart_url");



        //check login
        loginPage = new LoginPage();
        // userStatus is assigned only here and reused by onResume for the drawer and the agent
        // check.
        userStatus = loginPage.getLoginValue(baseContext, "status");
        Log.d("status", userStatus);

        //check agent
        SharedPreferences userDetails = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        agent = userDetails.getString("agent","null");


        SharedPreferences sp= getSharedPreferences("AppColorTheme",Context.MODE_PRIVATE);;
        // Theme values default to the text "null"; each one later passed to Color.parseColor must
        // be a valid color string.
        primaryColor= sp.getString("primary","null");
        secondaryColor= sp.getString("secondary","null");
        tertiaryColor= sp.getString("tertiary","null");
        buttonColor= sp.getString("button","null");
        titleColor= sp.getString("title","null");
        dashboardColor= sp.getString("dashboard","null");
        navTopColor= sp.getString("nav_top","null");
        themeLogo= sp.getString("logo","null");
        themeIcon= sp.getString("icon","null");
        toolbarColor= sp.getString("toolbar","null");;

        transparentLevel = sp.getInt("transparent", 0);



        //display toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        //display drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer indicator is hidden; the right-side drawer opens from the menuRight menu item
        // instead.
        toggle.setDrawerIndicatorEnabled(false);



        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);



        //get selected language
        SharedPreferences which_languages = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = which_languages.getString("language", "en");
        String systemLanguage = LocaleHelper.getLanguage(baseContext);
        if(systemLanguage.equalsIgnoreCase(languageCode)){
            // no need to change
        }
        // Loaded before the views are set up, because setupViews and the view holders take their
        // strings from localizedResources.
        localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        localizedResources = localizedContext.getResources();

        // pan the window when the keyboard shows
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        clearSearchButton = findViewById(R.id.btnClearSearch);
        placesInput = findViewById(R.id.autocomplete_places);
        topPanel = findViewById(R.id.topPanel);
        dateText = findViewById(R.id.txtDate_Stay);
        themeText = findViewById(R.id.txtTheme_Stay);
        packageRecycler = findViewById(R.id.travel_rv);
        viewToggleButton = findViewById(R.id.fab_changeView);

        setupViews();
        setupRecycler();

        viewToggleButton.setOnClickListener(new ViewToggleClickListener2(this));
        dateText.setOnClickListener(new MembershipListClickListener3(this));
        placesInput.setOnItemClickListener(new MembershipPackageClickListener(this));
        clearSearchButton.setOnClickListener(new MembershipSearchClearListener(this));

        // back and exit buttons
        LinearLayout exitBtn = findViewById(R.id.btnExit);
        LinearLayout backBtn = findViewById(R.id.btnBack);

        backBtn.setOnClickListener(new MembershipListClickListener4(this));
        exitBtn.setOnClickListener(new MembershipHomeListener(this));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Toggles the right-side drawer: closes it if open, otherwise opens it, and consumes the
        // event.
        if(id==R.id.menuRight)
        {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);}
            else{
                drawerLayout.openDrawer(Gravity.RIGHT);}

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        //get selected language
        SharedPreferences which_languages = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = which_languages.getString("language", "en");
        String systemLanguage = LocaleHelper.getLanguage(baseContext);
        if(systemLanguage.equalsIgnoreCase(languageCode)){
            // no need to change
        }
        // Re-read on every resume, so a changed saved language applies to the drawer and to later
        // string lookups on this screen.
        localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        localizedResources = localizedContext.getResources();

        //get drawer layout setting values
        DrawerMenuController newMenu = new DrawerMenuController();
        // The drawer lists are rebuilt on every resume with the status read in onCreate.
        newMenu.init(baseContext, drawerList, additionalDrawerList, userStatus, drawerLayout);

        // The agent check runs only for logged-in users, whose status is "1".
        if(userStatus.equals("1"))
            checkAgent();
    }





    /**
     * Resets the screen to grid mode with an empty group list, styles the top panel and chips,
     * starts the first unfiltered fetch and binds the suggestion adapter. The fetch's
     * onPostExecute runs later on the main thread, after this method returns, so suggestionAdapter
     * is already set when it is used.
     */
    public void setupViews(){
        dateText.setText(localizedResources.getString(R.string.date));
        topPanel.setBackgroundColor(Color.parseColor(navTopColor));


        // set view as grid
        gridView = true;
        viewToggleButton.setImageResource(R.drawable.ic_list);
        viewToggleButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        // repopulate the recyclerview
        groups.clear();
        groupAdapter = new GroupAdapter(baseContext, groups, gridView);

        dateText.setBackgroundDrawable(buildCardBackground());
        dateText.setTextColor(getResources().getColor(R.color.white));

        themeText.setBackgroundDrawable(buildCardBackground());
        themeText.setTextColor(getResources().getColor(R.color.white));



        // show the chosen date range if there is one
        if(startDate != null){
            // dd MMM with Locale.US gives a zero-padded day and an English three-letter month.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.US);

            String formattedstartDate = sdf.format(startDate);
            String formattedEndDate = sdf.format(endDate);

            dateText.setText(formattedstartDate + " - " + formattedEndDate);
        }

        // load items dynamically when page loads
        new FetchPackagesTask(companyId, "").execute();

        themeText.setText(companyName);



        // autocomplete view
        suggestionAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, suggestions);
        // Suggestions appear after the first typed character.
        placesInput.setThreshold(1);
        placesInput.setAdapter(suggestionAdapter);
        placesInput.setTextColor(Color.DKGRAY);



        clearSearchButton.setVisibility(View.GONE);
        // The date chip is hidden, so the range text set above does not show on this screen.
        dateText.setVisibility(View.GONE);



    }



    /**
     * Shows alertText with a one-space title and an OK button handled by
     * MembershipCancelListener3. alertText can include raw server text from FetchPackagesTask.
     */
    public void showMessage(String alertText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
        builder.setTitle(" ");
        builder.setMessage(alertText);
        builder.setNegativeButton("OK", new MembershipCancelListener3(this));

        builder.show();

    }

    /**
     * One server group and its matching products. items is the same list GroupAdapter changes when
     * it adds or removes the grid filler.
     */
    public class PackageGroup {
        String title;
        String description;
        String requestUrl;
        String type;
        int total;
        ArrayList<CartItem2> items;
        boolean showMore;

        public void setDescription(String description){
            this.description = description;
        }

        public String getRequestUrl(){
            return this.requestUrl;
        }


        public String getTitle() {
            return this.title;
        }

        public boolean isShowMore() {
            return this.showMore;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public void setTitle(String title){
            this.title = title;
        }

        public void setType(String type){
            this.type = type;
        }

        public ArrayList<CartItem2> getItems(){
            return this.items;
        }

        public void setItems(ArrayList<CartItem2> items){
            this.items = items;
        }

        public void setShowMore(boolean showMore){
            this.showMore = showMore;
        }


    }


    /**
     * Returns DATE_TO minus DATE_FROM in milliseconds. Both are yyyy-MM-dd dates that parse to
     * local midnight, and an empty DATE_FROM means the current instant. If either parse fails the
     * result stays 0. Example: called at noon with tomorrow's date, the result is 12 hours,
     * 43,200,000.
     */
    public long daysBetween(String DATE_FROM, String DATE_TO){
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);


        long milis = 0;

        try {
            Date dateFrom;
            if(DATE_FROM.equals("")){
                Calendar calendar = Calendar.getInstance();
                dateFrom = calendar.getTime();
            } else {
                dateFrom = sdf.parse(DATE_FROM);

            }
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dateFrom);

            Date dateTo = sdf.parse(DATE_TO);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(dateTo);


            long start = cal1.getTimeInMillis();
            long end = cal2.getTimeInMillis();

            milis = end - start;


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milis;
    }

    /**
     * Reads the saved language (default "en") into languageCode and appends &lang=<code> unless it
     * is empty or the text "null". The url must already have a query string, since the parameter
     * is joined with &.
     */
    public String appendLanguage(String url){
        SharedPreferences which_languages = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = which_languages.getString("language", "en");

        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")){
            url += "&lang=" + languageCode;
        }

        return url;
    }


    /**
     * Shows a non-cancelable spinner dialog with a transparent window and the progressdialog
     * layout. show() comes first, inside a catch for BadTokenException, which is thrown when the
     * context's window can no longer host a dialog. The content view is then set on the shown
     * dialog.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }



}
