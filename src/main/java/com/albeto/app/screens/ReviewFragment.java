/*
 * Shows a paged list of orders for the customer ID stored in the Session preferences. onCreateView
 * reads theme and language settings and finds the views, then initList builds the adapter and
 * recycler and starts FetchOrdersTask when no body has been received yet. FetchOrdersTask
 * downloads page currentPage, and parseOrders appends its orders to the orders list, which the
 * adapter reads directly. parseOrders then switches between the list and the empty view, resets
 * the scroll listener's loading state where needed, and either advances currentPage or sets
 * lastPageReached. LuckyDrawTask looks up a campaign by code and company ID and opens the returned
 * redirect in Webview_LuckyDraw.
 */
package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFragment extends Fragment {

    /**
     * Theme values read in onCreateView. A key missing from AppColorTheme leaves the four-letter
     * text "null", not a Java null.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor,
            titleColor, dashboardColor, navTopColor, logoColor, iconColor,
            toolbarColor;
    int transparency;

    /**
     * Set in onCreateView. Both tasks read preferences through localizedContext and the order-list
     * error toast uses it, so neither task may run before onCreateView.
     */
    Context localizedContext;
    Resources resources;
    String languageCode;

    RecyclerView recyclerView;
    /**
     * Built by initList around the same orders list object, so anything added to orders shows up
     * after notifyDataSetChanged.
     */
    ReviewFragment.RewardsAdapter adapter;
    LinearLayoutManager layoutManager;
    LinearLayout noItemLayout;
    /**
     * Created in configureRecycler. Its resetLoading is called after a failed fetch and after each
     * parsed page except the first.
     */
    private EndlessScrollListener endlessScroll;

    /**
     * Holds every page parsed so far. Only loadOrders clears it, and the adapter reads this same
     * list.
     */
    ArrayList<ReviewFragment.RewardsItem> orders = new ArrayList<>();
    /**
     * currentPage is the page the next fetch asks for. pageSize is the size of a full page: after
     * page n, a running total below 12 × n marks the end.
     */
    int currentPage = 1, pageSize = 12;
    /**
     * Set by parseOrders once the running total falls short of pageSize × currentPage.
     */
    boolean lastPageReached = false;
    /**
     * Set to true by initList before configureRecycler, which builds the layout manager and scroll
     * listener only when this is true.
     */
    boolean listReady = false;

    TextView messageText;
    /**
     * Passed to the adapter's constructor, together with listReady.
     */
    int viewMode = 0;
    /**
     * Raw body of the last order fetch. While non-empty, initList shows the orders already loaded
     * instead of fetching.
     */
    String responseJson = "";
    String platform, defaultPlatform = "grocery";

    public ReviewFragment() {
        // Required empty public constructor
        this.platform = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, platform keeps the empty string that the constructor set.
        if (getArguments() != null) {
            this.platform = getArguments().getString("PLATFORM", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each theme key is read on every onCreateView, so theme changes saved elsewhere apply
        // when the view is rebuilt.
        SharedPreferences theme = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = theme.getString("primary", "null");
        secondaryColor = theme.getString("secondary", "null");
        tertiaryColor = theme.getString("tertiary", "null");
        buttonColor = theme.getString("button", "null");
        titleColor = theme.getString("title", "null");
        dashboardColor = theme.getString("dashboard", "null");
        navTopColor = theme.getString("nav_top", "null");
        logoColor = theme.getString("logo", "null");
        iconColor = theme.getString("icon", "null");
        toolbarColor = theme.getString("toolbar", "null");
        transparency = theme.getInt("transparent", 0);

        SharedPreferences languagePref = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been saved.
        languageCode = languagePref.getString("language", "en");

        LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase(languageCode);

        // resources is taken from the context LocaleHelper.updateLocale returns for languageCode.
        // Text in this fragment, such as no_result, is read from it.
        localizedContext = LocaleHelper.updateLocale(getActivity(), languageCode);
        resources = localizedContext.getResources();

        View view = inflater.inflate(R.layout.food_order_list_frag, container, false);

        // These three views must be found before initList, which changes their visibility.
        recyclerView = view.findViewById(R.id.rv_owner);
        noItemLayout = view.findViewById(R.id.no_item_layout);
        messageText = view.findViewById(R.id.txtMessage);

        messageText.setText(resources.getString(R.string.no_result));

        initList();

        return view;
    }

    /**
     * Fetches page currentPage on a worker thread and hands the body to parseOrders on the main
     * thread. On an IOException nothing is parsed and the error is shown in a toast.
     */
    public class FetchOrdersTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        /**
         * Written on the worker thread in doInBackground and read on the main thread in
         * onPostExecute.
         */
        boolean hasError = false;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... strings) {

            // The preferences are read through localizedContext, set in onCreateView, since
            // getActivity() is null on this thread once the user has left the screen.
            SharedPreferences loginpref = localizedContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            loginpref.getString("agent", "null");

            SharedPreferences userpref = localizedContext.getSharedPreferences("Session", Context.MODE_PRIVATE);
            // A missing customer ID is sent as the text "null".
            String customerId = userpref.getString("c3_customer_id", "null");

            // The page number is read from currentPage when the request is built, not when the
            // task is created.
            String url = "https://app-server.example/api/mobileapp/?module=order&action=list&c3_customer_id=" + customerId
                    + "&page=" + currentPage + "&platform=grocery";

            URL obj;

            try {


                obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();


                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request. For error statuses, getInputStream then
                // throws an IOException, which lands in the catch below like any network failure.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops the line breaks, so the body is joined into one line, which the
                // JSON parser does not need.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(" result : " + response.toString());

                // The body is passed through the field, not the return value: onPostExecute reads
                // it from there, and initList uses it to tell whether a fetch has ever succeeded.
                // A failed fetch leaves the previous body in place.
                responseJson = response.toString();

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() must be non-null here, so the task has to be started while the
            // fragment is attached.
            progressDialog = showProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            if (!hasError) {
                // On success the progress dialog is already gone before parsing and the list
                // update.
                parseOrders(responseJson);
            } else {
                // The error is shown, the orders already loaded or the empty view stay in view,
                // and the next scroll to the end asks for the same page again.
                Toast.makeText(localizedContext, errorMessage, Toast.LENGTH_LONG).show();
                noItemLayout.setVisibility(orders.size() > 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(orders.size() > 0 ? View.VISIBLE : View.GONE);
                endlessScroll.resetLoading();
            }
        }
    }

    /**
     * Appends the orders from one page body, refreshes the adapter, picks the list or the empty
     * view, and updates the paging state. It runs on the main thread. The body needs status, then
     * result with total, currency.symbol and list. Each list entry needs platform, order_id,
     * status, company_id, store (seller_id, name, email), service (booking_date, time), and
     * product and totals arrays.
     */
    public void parseOrders(String json) {

        try {
            JSONObject jobjAll = new JSONObject(json);

            String status = jobjAll.getString("status");

            // Only an exact "OK" reads orders. Any other status leaves orders as it was and goes
            // straight to the view and paging updates below.
            if (status.equals("OK")) {

                JSONObject jobj = jobjAll.getJSONObject("result");
                int total = jobj.getInt("total");

                // One currency symbol per page, copied onto every order from that page.
                String currencySymbol = jobj.getJSONObject("currency").getString("symbol");

                if (total > 0) {

                    JSONArray listArray = jobj.getJSONArray("list");

                    if (listArray.length() > 0) {

                        for (int x = 0; x < listArray.length(); x++) {

                            JSONObject itemObj = listArray.getJSONObject(x);

                            String platform = itemObj.getString("platform");
                            String orderId = itemObj.getString("order_id");
                            String status1 = itemObj.getString("status");
                            String companyId = itemObj.getString("company_id");

                            JSONObject storeObj = itemObj.getJSONObject("store");
                            String sellerId = storeObj.getString("seller_id");
                            String storeName = storeObj.getString("name");
                            String storeEmail = storeObj.getString("email");

                            JSONObject serviceObj = itemObj.getJSONObject("service");
                            String bookingDate = serviceObj.getString("booking_date");
                            String bookingTime = serviceObj.getString("time");

                            ArrayList<ReviewFragment.OrderProduct> products = new ArrayList<>();
                            JSONArray productArray = itemObj.getJSONArray("product");

                            // An empty product or totals array leaves an empty list. The card then
                            // shows no product names and an empty price.
                            if (productArray.length() > 0) {

                                for (int p = 0; p < productArray.length(); p++) {

                                    JSONObject productObj = productArray.getJSONObject(p);

                                    String productName = productObj.getString("name");
                                    String productTotal = productObj.getString("total_price");

                                    ReviewFragment.OrderProduct newProduct = new ReviewFragment.OrderProduct();
                                    newProduct.setName(productName);
                                    newProduct.setTotalPrice(productTotal);

                                    products.add(newProduct);
                                }

                            }

                            ArrayList<ReviewFragment.OrderTotal> titles = new ArrayList<>();
                            JSONArray totalArray = itemObj.getJSONArray("totals");

                            if (totalArray.length() > 0) {

                                for (int t = 0; t < totalArray.length(); t++) {

                                    JSONObject titleObj = totalArray.getJSONObject(t);

                                    String codeText = titleObj.getString("code");
                                    String titleText = titleObj.getString("title");
                                    String valueText = titleObj.getString("value");

                                    ReviewFragment.OrderTotal newTitle = new ReviewFragment.OrderTotal();
                                    newTitle.setCode(codeText);
                                    newTitle.setTitle(titleText);
                                    newTitle.setValue(valueText);

                                    titles.add(newTitle);
                                }

                            }

                            ReviewFragment.RewardsItem newItem = new ReviewFragment.RewardsItem();
                            newItem.setPlatform(platform);
                            newItem.setOrderId(orderId);
                            newItem.setCompanyId(companyId);
                            newItem.setStatus(status1);
                            newItem.setBookingDate(bookingDate);
                            newItem.setBookingTime(bookingTime);
                            newItem.setSellerId(sellerId);
                            newItem.setStoreName(storeName);
                            newItem.setStoreEmail(storeEmail);

                            newItem.setCurrencySymbol(currencySymbol);

                            newItem.setTotals(titles);
                            newItem.setProducts(products);

                            orders.add(newItem);
                        }


                    }
                }


            } else if (jobjAll.getString("result").startsWith("{")) {

                JSONObject jobj = jobjAll.getJSONObject("result");


                String error = jobj.getString("redirect");

            }


        } catch (JSONException e) {
            // A missing key throws out of the loop at that entry. Orders appended before it stay,
            // and the adapter refresh, visibility and paging steps below still run.
            e.printStackTrace();
            String errorText = e.getMessage() + " \n ";
        }

        // Since the adapter holds this same list, one refresh shows every order appended above.
        adapter.notifyDataSetChanged();

        if (orders.size() > 0) {
            noItemLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Only the first page jumps back to the top; later pages keep the user's scroll
            // position.
            if(currentPage==1) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            noItemLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // currentPage still names the page just parsed at this point, so every page except the
        // first resets the scroll listener's loading state.
        if(currentPage!=1) {
            endlessScroll.resetLoading();
        }

        // Example with pageSize 12: page 1 brings 12 orders, so 12 < 12 fails and currentPage
        // becomes 2. If page 2 then brings 5, 17 < 24 holds, lastPageReached is set and
        // currentPage stays 2. The check uses the running total because orders keeps every page.
        int temp = pageSize*currentPage;

        System.out.println(" PAGE "+currentPage+" --- "+temp+" ---->  "+orders.size());

        if(orders.size()<temp) {
            lastPageReached = true;
        } else {
            ++currentPage;
        }

    }

    /**
     * Clears orders before fetching, so the adapter's list is empty until the page arrives. The
     * fetch asks for whatever page currentPage holds.
     */
    public void loadOrders() {

        orders.clear();
        new ReviewFragment.FetchOrdersTask().execute();
    }

    /**
     * Hides the empty view, then rebuilds the adapter and recycler for the current view. With no
     * body received yet it fetches and leaves the empty view hidden until parseOrders decides.
     * Otherwise it shows the recycler or the empty view from the orders already held, without
     * fetching.
     */
    public void initList() {

        noItemLayout.setVisibility(View.GONE);

        listReady = true;

        adapter = new ReviewFragment.RewardsAdapter(getActivity(), orders, listReady, viewMode);

        // Has to follow the adapter's creation, since configureRecycler installs adapter on
        // recyclerView.
        configureRecycler();

        if (responseJson.equals("")) {

            loadOrders();
        } else if (orders.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);

        } else {

            noItemLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

    }

    /**
     * Each call with listReady true creates a new layout manager and EndlessScrollListener and
     * adds that listener to recyclerView. setLoadMoreListener sits outside the if, so it depends
     * on endlessScroll already existing from such a call.
     */
    public void configureRecycler() {

        if (listReady) {

            layoutManager = new LinearLayoutManager(getActivity());
            endlessScroll = new EndlessScrollListener(layoutManager);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(endlessScroll);
        }

        endlessScroll.setLoadMoreListener(new DelayedReadyListener(this));
    }

    /**
     * Binds each order to a cardview_order_list card, inflated with the context it was given. It
     * reads the list object passed in, which initList passes as the fragment's orders.
     */
    public class RewardsAdapter extends RecyclerView.Adapter<ReviewFragment.RewardsAdapter.OrderViewHolder> {
        ReviewFragment fragment = ReviewFragment.this;

        Context context;
        ArrayList<ReviewFragment.RewardsItem> orders;

        public RewardsAdapter(Context context, ArrayList<ReviewFragment.RewardsItem> orders, boolean listReady, int viewMode) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public void onBindViewHolder(ReviewFragment.RewardsAdapter.OrderViewHolder holder, int position) {
            final ReviewFragment.RewardsItem i = orders.get(position);

            holder.hotelName.setText(i.getStoreName());

            String productNames = "";

            // Each product name is followed by a space, so products Tea and Cake give "Tea Cake ".
            for (int x = 0; x < i.getProducts().size(); x++) {
                productNames = productNames + i.getProducts().get(x).getName() + " ";
            }


            holder.type.setText(productNames);
            holder.place.setText(i.getBookingTime());
            holder.date.setText(i.getBookingDate());
            holder.currency.setText(i.getCurrencySymbol());

            String totalPrice = "";

            // Keeps the value of the last totals entry whose code is "total" in any letter case;
            // with no such entry the price is empty.
            for (int x = 0; x < i.getTotals().size(); x++) {

                ReviewFragment.OrderTotal orderTotal = i.getTotals().get(x);

                if (orderTotal.getCode().equalsIgnoreCase("total")) {
                    totalPrice = orderTotal.getValue();
                }

            }

            holder.price.setText(totalPrice);

            // The holder's listener is replaced on every bind, so a row click always goes with the
            // order bound last.
            holder.setListener(new OrderDetailClickListener(this, i));

            String chosenTime = "";
            String currentDate = "";
            int hoursDiff = 0;
            String daysDiff = "0";

            // cal is the current time plus one hour, and only its time of day is kept below.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, 1);
            // "hh:mmaa" holds no date, so both times parse onto the same day and their difference
            // ignores the date. Both formatting and parsing use the default locale's AM/PM
            // markers. Example: booking "02:00PM" and now 03:30PM give chosenTime "04:30PM", 2.5
            // hours, so hoursDiff 2.
            SimpleDateFormat parser = new SimpleDateFormat("hh:mmaa");
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");

            chosenTime = parser.format(cal.getTime());
            currentDate = dateParser.format(new Date());
            Date d2 = new Date();
            Date currentTime = new Date();

            Date time1 = new Date();
            Date d1 = new Date();

            try {

                time1 = parser.parse(i.getBookingTime());

                currentTime = parser.parse(chosenTime);

                long difference = currentTime.getTime() - time1.getTime();

                // Integer division truncates toward zero; a booking time later than now plus one
                // hour gives zero or a negative count.
                hoursDiff = (int) (difference / (1000 * 60 * 60));

                d1 = dateParser.parse(currentDate);
                d2 = dateParser.parse(i.getBookingDate());

                //in milliseconds
                long diff = Math.abs(d1.getTime() - d2.getTime());

                // Whole days, truncated, in either direction because of the absolute value: a
                // booking date three days before or after today gives 3.
                long diffDays = diff / (24 * 60 * 60 * 1000);
                daysDiff = Long.toString(diffDays);
                System.out.println("The difference between two dates is " + daysDiff + " days");

            } catch (ParseException err) {
                // Values set before the failing parse stay. A booking time such as "14:00" fails
                // first, leaving hoursDiff 0 and daysDiff "0", so only the status test decides
                // below.
                err.printStackTrace();
            }

            // Checked in order: more than one whole hour by the one-hour-ahead clock, then any
            // non-zero day gap, then a status of delivered in any case.
            if (hoursDiff > 1) {
                holder.reviewButton.setVisibility(View.VISIBLE);

            } else {
                int days = Integer.valueOf(daysDiff);

                if (days > 0) {
                    holder.reviewButton.setVisibility(View.VISIBLE);
                } else {

                    if (i.getStatus().equalsIgnoreCase("delivered")) {
                        holder.reviewButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.reviewButton.setVisibility(View.GONE);
                    }
                }
            }

            // the review button ends up hidden regardless of the checks above
            holder.reviewButton.setVisibility(View.GONE);

            // Both buttons get new listeners on each bind, and the lucky button's listener
            // receives this row's order.
            holder.reviewButton.setOnClickListener(new ReviewWriteListener(this));

            //2nd lucky draw button
            holder.luckyButton.setOnClickListener(new RewardsClickListener2(this, i));

        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public ReviewFragment.RewardsAdapter.OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v;

            v = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_order_list, viewGroup, false);


            return new ReviewFragment.RewardsAdapter.OrderViewHolder(v);
        }

        /**
         * Each position is its own view type, so RecyclerView reuses a card only for the position
         * it was created for. onCreateViewHolder ignores the type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Clicks anywhere on the card go to the listener set by onBindViewHolder, with the
         * holder's current layout position.
         */
        public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView hotelName, type, place, date, currency, price;
            Button reviewButton, luckyButton;

            SelectionListener listener;

            public OrderViewHolder(View v) {
                super(v);
                hotelName = v.findViewById(R.id.txtHotelName);
                type = v.findViewById(R.id.txtType);
                place = v.findViewById(R.id.txtPlace);
                date = v.findViewById(R.id.txtDate);
                currency = v.findViewById(R.id.txtCurrency);
                price = v.findViewById(R.id.txtPrice);
                reviewButton = v.findViewById(R.id.btnReview);
                luckyButton = v.findViewById(R.id.btnLucky);

                v.setOnClickListener(OrderViewHolder.this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }


            @Override
            public void onClick(View view) {
                // listener is set on every bind, which happens before the card is shown, so it is
                // present by the time the card can be clicked.
                listener.onSelected(getLayoutPosition());
            }
        }

    }


    /**
     * Builds a non-cancelable, transparent dialog with the progressdialog layout and shows it
     * once. If the context's window cannot host a dialog, show() throws BadTokenException; the
     * exception is dropped and the dialog is still set up and returned.
     */
    public static ProgressDialog showProgressDialog(Context context) {

        ProgressDialog progressDialog = new ProgressDialog(context);

        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // setContentView follows show(), whose first call builds the ProgressDialog's own content.
        // Set any earlier, the custom layout would be replaced.
        progressDialog.setContentView(R.layout.progressdialog);

        return progressDialog;
    }

    /**
     * One parsed order. totals and products are the lists built for it in parseOrders.
     */
    public class RewardsItem {

        String platform, orderId, status, sellerId, storeName, storeEmail,
                companyId, bookingDate, bookingTime, currencySymbol;
        ArrayList<ReviewFragment.OrderTotal> totals;
        ArrayList<ReviewFragment.OrderProduct> products;

        public String getBookingDate() {
            return bookingDate;
        }

        public String getBookingTime() {
            return bookingTime;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setStoreEmail(String storeEmail) {
            this.storeEmail = storeEmail;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getPlatform() {
            return platform;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public ArrayList<ReviewFragment.OrderProduct> getProducts() {
            return products;
        }

        public ArrayList<ReviewFragment.OrderTotal> getTotals() {
            return totals;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setBookingDate(String bookingDate) {
            this.bookingDate = bookingDate;
        }

        public void setBookingTime(String bookingTime) {
            this.bookingTime = bookingTime;
        }

        public void setProducts(ArrayList<ReviewFragment.OrderProduct> products) {
            this.products = products;
        }

        public void setTotals(ArrayList<ReviewFragment.OrderTotal> totals) {
            this.totals = totals;
        }

    }

    public class OrderProduct {

        String name, totalPrice;

        public String getName() {
            return name;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One totals row; the adapter compares code with "total" and shows value.
     */
    public class OrderTotal {

        String code, title, value;

        public String getCode() {
            return code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Requests the lucky-draw campaign for code and companyId with the stored agent. On an OK
     * reply it opens Webview_LuckyDraw with the redirect in the URL extra.
     */
    public class LuckyDrawTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirectUrl;
        /**
         * status stays empty until a body parses, and redirectUrl is set only when status is
         * exactly "OK".
         */
        String status = "", code, companyId;

        public LuckyDrawTask(String code, String companyId) {

            this.code = code;
            this.companyId = companyId;

        }

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences loginpref = localizedContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // A missing agent is sent as the text "null".
            String agent = loginpref.getString("agent", "null");

            SharedPreferences locationPref = localizedContext.getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            locationPref.getString("customer_id", "null");

            String url = "https://app-server.example/api/mobileapp/?module=luckydraw&action=campaign"
                    + "&code=" + code + "&company_id=" + companyId + "&agent=" + agent;

            // Only spaces are escaped, so code "A B" becomes A%20B; any other character goes into
            // the query unchanged.
            url = url.replace(" ", "%20");

            URL obj;

            try {


                obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();


                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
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
                System.out.println(" result : " + response.toString());

                // Kept local, so the order-list body in the responseJson field is left as it is.
                String responseJson = response.toString();

                // A JSONException, such as an OK reply without result.redirect, sets hasError just
                // as a network failure does.
                try {
                    JSONObject jobjAll = new JSONObject(responseJson);

                    status = jobjAll.getString("status");

                    if (status.equals("OK")) {

                        JSONObject jObj = jobjAll.getJSONObject("result");

                        redirectUrl = jObj.getString("redirect");


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n ";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() must be non-null here and in onPostExecute, so the fragment has to
            // stay attached.
            progressDialog = showProgressDialog(getActivity());
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();

            // With hasError set, only the progress dialog is dismissed; no toast or page follows.
            if (!hasError) {

                // Any status other than OK, ignoring case, ends in the short toast instead of the
                // web page.
                if (status.equalsIgnoreCase("OK")) {

                    Intent luckyDrawPage = new Intent(getActivity(), Webview_LuckyDraw.class);

                    Bundle extras = new Bundle();
                    //  bundle objects needed by next page
                    extras.putString("URL", redirectUrl);
                    luckyDrawPage.putExtras(extras);
                    startActivity(luckyDrawPage); // starts the next page of the lucky draw web page view

                } else {
                    Toast.makeText(getActivity(), "No rewards available", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
