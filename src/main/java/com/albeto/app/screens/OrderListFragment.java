/*
 * Loads the customer's orders page by page from the mobile app API and shows them as cards in a
 * RecyclerView, with an empty view when there are none. onCreateView calls reload, which builds an
 * OrderAdapter over the shared orders list and wires an EndlessScrollListener; fetchOrders clears
 * that list and starts OrderFetchTask, whose onPostExecute passes the stored response to
 * parseOrders on the UI thread. parseOrders appends Order objects, refreshes the adapter, switches
 * between list and empty view, and either advances page or sets endReached. LuckyDrawTask is a
 * separate request that fetches a redirect URL and opens it in Webview_LuckyDraw.
 */
package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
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

public class OrderListFragment extends Fragment {
    /**
     * Binds the fragment's orders list to card views. It keeps the same ArrayList object the
     * fragment passes in, so orders appended by parseOrders appear after notifyDataSetChanged
     * without handing the adapter a new list.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
        /**
         * Reference to the enclosing fragment, for code that is given this adapter.
         */
        OrderListFragment fragment = OrderListFragment.this;
        Context context;
        ArrayList<Order> orders;
        /**
         * Holds one card's views; a tap anywhere on the card reports the holder's current layout
         * position to the listener set during binding.
         */
        public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            Button reviewButton;
            Button luckyButton;
            SelectionListener listener;
            TextView hotelName;
            TextView type;
            TextView place;
            TextView date;
            TextView currency;
            TextView price;
            public OrderViewHolder(View itemView) {
                super(itemView);

                hotelName = itemView.findViewById(R.id.txtHotelName);
                type = itemView.findViewById(R.id.txtType);
                place = itemView.findViewById(R.id.txtPlace);
                date = itemView.findViewById(R.id.txtDate);
                currency = itemView.findViewById(R.id.txtCurrency);
                price = itemView.findViewById(R.id.txtPrice);
                reviewButton = itemView.findViewById(R.id.btnReview);
                luckyButton = itemView.findViewById(R.id.btnLucky);

                // The whole card is the tap target; the review and lucky buttons get their own
                // click listeners in onBindViewHolder.
                itemView.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // listener comes from the latest onBindViewHolder, so the tap is reported through
                // the listener made for the order now shown.
                listener.onSelected(getLayoutPosition());

            }
        }


        public OrderAdapter(Context context, ArrayList<Order> orders, boolean readyStatus, int mode) {
            this.context = context;
            this.orders = orders;
        }
        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the card itself; viewGroup still
            // supplies the layout parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_order_list, viewGroup, false);
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder informationViewHolder, final int position) {
            // Order fields are raw strings from the response and are shown without conversion.
            Order order = orders.get(position);
            // The store name is shown in the hotel name field.
            informationViewHolder.hotelName.setText(order.getStoreName());

            // Each product name gets a trailing space, so products A and B give "A B "; an order
            // with no products leaves the text empty.
            String types = "";
            for (int i = 0; i < order.getProducts().size(); i++) {
                types += order.getProducts().get(i).getProductName() + " ";
            }
            informationViewHolder.type.setText(types);
            // The booking time slot is shown in the place field.
            informationViewHolder.place.setText(order.getTime());
            informationViewHolder.date.setText(order.getBookingDate());
            informationViewHolder.currency.setText(order.getCurrencySymbol());
            // Price is the value of the totals entry whose code is "total" in any letter case;
            // with several matches the last wins, with none the field stays blank.
            String price = "";
            for (int j = 0; j < order.getTotals().size(); j++) {
                 OrderTotal orderTotal = order.getTotals().get(j);
                 if (orderTotal.getCode().equalsIgnoreCase("total")) {
                     price = orderTotal.getValue();
                 }
            }
            informationViewHolder.price.setText(price);
            // A fresh listener on each bind keeps the tap tied to the order bound last.
            informationViewHolder.setListener(new FoodOrderDetailListener(this, order));
            // The current time plus one hour, formatted as hh:mmaa, is compared with the order's
            // time slot below.
            Calendar cal=Calendar. getInstance();
            cal.add(Calendar.HOUR, 1);

            // Both formats use the device's default locale, so the time slot must match "hh:mmaa"
            // as that locale writes it, for example "02:30PM" with English AM/PM markers.
            SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mmaa");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");



            String time1 = inputFormat.format(cal.getTime());
            String date1 = sdf1.format(new Date());


            Date date2 = new Date();
            Date date3 = new Date();
            Date date4 = new Date();
            Date dateOrder = new Date();
            int diffHours = 0;
            String diffDay = "0";
            try {
                // Parsing a bare time puts both values on the same base day, so only the clock
                // times are compared.
                dateOrder = inputFormat.parse(order.getTime());

                date2 = inputFormat.parse(time1);

                // Whole hours from the slot to now plus one hour, truncated toward zero: if now is
                // 13:10, time1 is "02:10PM", and a slot of "11:00AM" gives 3 hours 10 minutes, so
                // 3; a slot later than time1 gives zero or a negative number.
                diffHours = (int)((date2.getTime() - dateOrder.getTime()) / (60 * 60 * 1000));
                date3 = sdf1.parse(date1);
                date4 = sdf1.parse(order.getBookingDate());
                // Absolute gap in whole days between today and booking_date, so a booking three
                // days ago and one three days ahead both give "3".
                diffDay = Long.toString(  Math.abs(date3.getTime() - date4.getTime()) / (24 * 60 * 60 * 1000));
                System.out.println ( "The difference between two dates is " + diffDay +  " days" );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Conditions are tried in order: more than one hour, a nonzero day gap, then a status
            // of "delivered" in any letter case. diffDay is always a numeric string here, so
            // Integer.valueOf cannot throw.
            if (diffHours > 1) {
                informationViewHolder.reviewButton.setVisibility(View.VISIBLE);
            } else if (Integer.valueOf(diffDay) > 0) {
                informationViewHolder.reviewButton.setVisibility(View.VISIBLE);
            } else if(order.getStatus().equalsIgnoreCase("delivered")) {
                informationViewHolder.reviewButton.setVisibility(View.VISIBLE);
            } else {
                informationViewHolder.reviewButton.setVisibility(View.GONE);
            }
            informationViewHolder.reviewButton.setVisibility(View.GONE);
            informationViewHolder.reviewButton.setOnClickListener(new ReviewWriteListener2(this));
            // The lucky button's listener gets this order, replacing the one set for whatever
            // order the holder showed before.
            informationViewHolder.luckyButton.setOnClickListener(new RewardsRefreshClickListener(this, order));

        }


        @Override
        public int getItemCount() {
            return orders.size();
        }

        /**
         * Using the position as the view type gives every row its own type, so RecyclerView reuses
         * a card only at the same position and inflates a new one for each other position.
         */
        @Override
        public int getItemViewType(int position) {
            return position ;
        }

    }

    RecyclerView recyclerView;
    LinearLayout noItemLayout;
    TextView messageView;

    /**
     * Context returned by LocaleHelper.updateLocale for the saved language; this class uses it for
     * strings, preferences and toasts, including inside both background tasks.
     */
    Context localizedContext;
    Resources resources;
    String language;
    LinearLayoutManager layoutManager;
    /**
     * Created in setupRecyclerView; OrderFetchTask and parseOrders call resetLoading on it after a
     * page request ends.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Theme values read in onCreateView from the AppColorTheme preferences.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor;
    String dashboardColor, navTopColor, logo, iconColor, toolbarColor;
    int transparentAlpha;
    /**
     * Filled from the PLATFORM argument in onCreate; parseOrders uses a local of the same name
     * that leaves this field as it is.
     */
    String platform = "";
    /**
     * Fetches one page of orders off the UI thread. The response body is stored in the fragment's
     * responseJson field rather than returned, and onPostExecute parses it on the UI thread.
     */
    public class OrderFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Set only when an IOException ends the request; onPostExecute then shows errorMessage
         * instead of parsing.
         */
        boolean failed = false;
        String errorMessage = "";

        public OrderFetchTask () {

        }
        @Override
        protected String doInBackground(String... params) {

            // Read through localizedContext, set in onCreateView, since getActivity() is null on
            // this thread once the user has left the screen.
            SharedPreferences myprefUser = localizedContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = myprefUser.getString("agent", "null");

            // The query carries c3_customer_id from the Session preferences, the literal "null"
            // when absent, and the current page. Only spaces are escaped, as %20.
            String url = ("https://app.example/api/mobileapp/?module=order&action=list&c3_customer_id=" +
                    localizedContext.getSharedPreferences("Session",Context.MODE_PRIVATE).getString("c3_customer_id",
                            "null") + "&page=" + page + "&platform=package").replace(" ", "%20");

            try  {

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                try {

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, so the catch marks the fetch failed.
                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Lines are joined with no separator; line breaks in a JSON body are only
                // whitespace, so parsing is unchanged.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }

                System.out.println(" result : " + sb.toString());
                // doInBackground returns null, so onPostExecute reads this field instead of its
                // result argument.
                responseJson = sb.toString();

                } finally {
                    // Runs after the reader is closed and also when reading throws.
                    con.disconnect();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Needs the fragment attached, since the dialog is built on getActivity().
            progressDialog = showProgressDialog(getActivity());
            progressDialog.show();

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closed before either branch, so the dialog goes away on success and on failure.
            progressDialog.dismiss();
            // On failure the error is shown, the list is left as it was (or the empty view shows),
            // and the next scroll to the end asks for the same page again.
            if (!failed) {
                // Parses the field this task has just filled.
                parseOrders(responseJson);
            } else {
                Toast.makeText(localizedContext, errorMessage, Toast.LENGTH_LONG).show();
                noItemLayout.setVisibility(orders.size() > 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(orders.size() > 0 ? View.VISIBLE : View.GONE);
                scrollListener.resetLoading();
            }
        }


    }

    /**
     * Turns one page of JSON into Order objects appended to the shared list, then updates the
     * views and paging. A JSONException stops parsing at the failing entry, keeps the orders
     * already appended, and still runs the updates after the catch.
     */
    public void parseOrders(String json) {
        String message = "";
        try {
             JSONObject resultObj = new JSONObject(json);

            String status = resultObj.getString("status");

            // The check is case-sensitive; any status other than exactly "OK" adds nothing.
            if (status.equals("OK") ) {
                JSONObject oneResult = resultObj.getJSONObject("result");
                // total, currency and its symbol are required even when total is 0; a total of 0
                // skips list entirely.
                int orderCount= oneResult.getInt("total");
                JSONObject oneCurrency = oneResult.getJSONObject("currency");
                // The page's one currency symbol is copied into every order.
                String currencyCode = oneCurrency.getString("symbol");
                if (orderCount > 0) {
                    JSONArray orders = oneResult.getJSONArray("list");
                    for (int i = 0; i < orders.length(); i++) {
                        // Each key read below is required; a missing one throws and ends parsing
                        // at this order.
                        JSONObject orderJson = orders.getJSONObject(i);
                        // This local shadows the platform field, which keeps its value from the
                        // arguments.
                        String platform = orderJson.getString("platform");
                        String orderId = orderJson.getString("order_id");
                        String orderStatus = orderJson.getString("status");
                        String companyId = orderJson.getString("company_id");
                        JSONObject storeJson = orderJson.getJSONObject("store");
                        String sellerId = storeJson.getString("seller_id");
                        String storeName = storeJson.getString("name");
                        String storeEmail = storeJson.getString("email");
                        JSONObject serviceJson = orderJson.getJSONObject("service");
                        String bookingDate = serviceJson.getString("booking_date");
                        String timeSlot = serviceJson.getString("time");
                        ArrayList<ProductItem> productItems = new ArrayList<>();
                        JSONArray products = orderJson.getJSONArray("product");
                        for (int j = 0; j < products.length(); j++) {
                            JSONObject product = products.getJSONObject(j);
                            String productName = product.getString("name");
                            // total_price is kept as text; ProductItem has no getter for it.
                            String price = product.getString("total_price");
                            ProductItem productItem = new ProductItem();
                            productItem.setProductName(productName);
                            productItem.setProductPrice(price);
                            productItems.add(productItem);
                        }
                        ArrayList<OrderTotal> orderTotals = new ArrayList<>();
                        JSONArray totals = orderJson.getJSONArray("totals");
                        for (int k = 0; k < totals.length(); k++) {
                            JSONObject total = totals.getJSONObject(k);
                            // code, title and value are all required and kept as text.
                            String totalCode = total.getString("code");
                            String totalTitle = total.getString("title");
                            String totalValue = total.getString("value");
                            OrderTotal orderTotal = new OrderTotal();
                            orderTotal.setCode(totalCode);
                            orderTotal.setTitle(totalTitle);
                            orderTotal.setValue(totalValue);
                            orderTotals.add(orderTotal);
                        }

                        Order order = new Order();
                        order.setPlatform(platform);
                        order.setOrderId(orderId);
                        order.setStatus(orderStatus);
                        order.setBookingDate(bookingDate);
                        order.setTime(timeSlot);
                        order.setSellerId(sellerId);
                        order.setStoreName(storeName);
                        order.setEmail(storeEmail);
                        order.setCurrencySymbol(currencyCode);
                        order.setCompanyId(companyId);
                        order.setTotals(orderTotals);
                        order.setProducts(productItems);
                        // this.orders is needed here: inside this block the name orders means the
                        // JSONArray.
                        this.orders.add(order);
                    }

                }

            } else {
                // For a non-OK status, result is read as text first; only a value starting with
                // "{" is parsed to read its redirect, so a plain-text result does not throw.
                if (resultObj.getString("result").startsWith("{")) {
                    JSONObject jError = resultObj.getJSONObject("result");
                    message = jError.getString("redirect");
                }


            }
        } catch (JSONException e) {
            // A parse error is only printed; execution falls through to the view updates below.
            e.printStackTrace();
            String error = e.getMessage() + " \n " ;
        }
        // Refreshes every row, since the positions of appended orders are not tracked.
        adapter.notifyDataSetChanged();

        // Visibility follows the whole list, so a later page that adds nothing still shows the
        // earlier orders.
        if (orders.size() > 0) {
            noItemLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Only the first page scrolls back to the top.
            if (page == 1) {
                recyclerView.smoothScrollToPosition(0);
            }

        } else {
            noItemLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Later pages release the scroll listener's loading state here; failed requests release it
        // in onPostExecute instead.
        if (page != 1) {
            scrollListener.resetLoading();
        }

        // fewer items than a full page means the last page has been loaded
        int endList = page * pageSize;
        System.out.println(" PAGE " + page + " --- " + endList + " ----> " + " " + orders.size());
        // Uses the running total: with pageSize 12, page 2 expects 24 orders; 24 moves page to 3,
        // while 20 sets endReached and leaves page at 2. A non-OK status or a parse failure on
        // that page also falls short and sets endReached.
        if(orders.size() < endList) {
            endReached = true;

        } else {
            page ++;
        }

    }

    /**
     * Name and price of one product line as text; only the name is read back, for the card's type
     * line.
     */
    public class ProductItem {
        String productName;
        String productPrice;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String name) {
            this.productName = name;
        }
        public void setProductPrice(String price) {
            this.productPrice = price;
        }

    }

    /**
     * title has a setter but no getter.
     */
    public class OrderTotal {
        /**
         * code tags the entry; onBindViewHolder shows the value of the one whose code is "total"
         * in any letter case.
         */
        String code;
        String title;
        String value;

        public String getCode() {
            return code;
        }
        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }
        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * email and sellerId have setters but no getters.
     */
    public class Order {
        /**
         * Every field is set by parseOrders from one JSON key; products and totals are always set
         * there, so onBindViewHolder can call size on them.
         */
        String orderId;
        String platform;
        String status;
        String bookingDate;
        String time;
        String companyId;
        String currencySymbol;
        String sellerId;
        String email;
        String storeName;

        ArrayList<ProductItem> products;
        ArrayList<OrderTotal> totals;

        public String getBookingDate() {
            return bookingDate;
        }
        public String getTime() {
            return time;
        }
        public String getCompanyId() {
            return companyId;
        }
        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setEmail(String name) {
            this.email = name;
        }
        public void setStoreName(String name) {
            this.storeName = name;
        }

        public void setOrderId(String id){
            this.orderId = id;
        }

        public void setPlatform(String platform){
            this.platform = platform;
        }

        public void setBookingDate(String dateTime) {
            this.bookingDate = dateTime;
        }
        public void setTime(String time) {
            this.time = time;
        }
        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }
        public ArrayList<ProductItem> getProducts() {
            return products;
        }

        public ArrayList<OrderTotal> getTotals() {
            return totals;
        }

        public String getStoreName() { return  storeName; }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setProducts(ArrayList<ProductItem> productItems) {
            this.products =productItems;
        }
        public void setTotals(ArrayList<OrderTotal> order) {
            this.totals = order ;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPlatform() {
            return platform;
        }
    }

    /**
     * Requests a lucky draw campaign by code and company id off the UI thread. An "OK" status
     * stores result.redirect, which onPostExecute opens in Webview_LuckyDraw; any other status
     * shows a "No rewards available" toast.
     */
    public class LuckyDrawTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String code;
        String companyId;
        boolean failed = false;
        String errorMessage = "";
        String status = "";
        String redirectUrl;
        public LuckyDrawTask (String prefix, String companyId) {
            // The prefix argument is sent as the code query parameter.
            this.code = prefix;
            this.companyId = companyId;
        }
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences myprefUser = localizedContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // agent comes from LoginItemUser and is sent as is, the literal "null" when absent.
            String agent = myprefUser.getString("agent", "null");

            SharedPreferences myprefSelectedLocation = localizedContext.getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            String leadCode = myprefSelectedLocation.getString("customer_id", "null");

            // Only spaces are escaped; code, company id and agent are otherwise inserted
            // unchanged.
            String url = ("https://app.example/api/mobileapp/?module=luckydraw&action=campaign" +
                    "&code=" + this.code +
                    "&company_id=" + this.companyId +
                    "&agent=" + agent).replace(" ", "%20");

            try  {

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                try {

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }

                System.out.println(" result : " + sb.toString());
                // Kept local, so the responseJson field that OrderFetchTask fills is left as it
                // is.
                String responseJson = sb.toString();
                try {
                    JSONObject jobj = new JSONObject(responseJson);
                    // A missing status, or an "OK" status without result.redirect, throws
                    // JSONException and marks the task failed.
                    status = jobj.getString("status");
                    if (status.equals("OK") ) {
                        JSONObject result = jobj.getJSONObject("result");
                        redirectUrl = result.getString("redirect");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n ";
                }

                } finally {
                    con.disconnect();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = showProgressDialog(getActivity());
            progressDialog.show();

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // A failed task only closes the dialog and shows no message; a parsed non-OK status
            // gets the toast.
            if (!failed) {
                if (status.equalsIgnoreCase("OK")) {
                    // Needs the fragment still attached when the task ends, because getActivity()
                    // and startActivity use its host.
                    Intent intent = new Intent(getActivity(), Webview_LuckyDraw.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", redirectUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No rewards available", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


    /**
     * Last raw response from the order fetch; empty until the first fetch completes.
     */
    String responseJson = "";
    /**
     * Replaced by every reload; parseOrders notifies whichever adapter is current.
     */
    OrderAdapter adapter ;
    /**
     * The one list shared with the adapter: fetchOrders clears it and parseOrders appends to it.
     */
    ArrayList<Order>  orders = new ArrayList<>();
    /**
     * Next page to request, starting at 1; parseOrders increments it only after a full page.
     */
    int page = 1;
    /**
     * Orders per full page, used only by parseOrders to detect the last page.
     */
    int pageSize = 12;
    /**
     * Set by parseOrders on a short page; neither reload nor fetchOrders resets it.
     */
    boolean endReached = false;
    /**
     * reload sets it to true just before setupRecyclerView, which wires the RecyclerView only when
     * it is true.
     */
    boolean layoutReady = false;
    int mode = 0;
    /**
     * Builds a non-cancelable progress dialog with a transparent window and the progressdialog
     * layout, already shown as part of creation; callers call show() again.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            // ProgressDialog installs its own content when first shown, so show() comes before
            // setContentView for the custom layout to replace it.
            progressDialog.show();
        } catch(WindowManager.BadTokenException e) {

        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; settings
     * arrive through getArguments in onCreate.
     */
    public OrderListFragment() {

    }

    /**
     * Rebuilds the adapter and list wiring. It fetches only when no response is cached; otherwise
     * it shows the orders already loaded. page is not reset here.
     */
    public void reload() {
        noItemLayout.setVisibility(View.GONE);
        layoutReady = true;
        // The adapter gets the existing orders list, so orders already loaded appear in the new
        // view without a fetch.
        adapter = new OrderAdapter(getActivity(), orders, layoutReady, mode);
        setupRecyclerView();
        if (responseJson.equals("")) {
            fetchOrders();
        } else if (orders.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noItemLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list before the request so the response replaces old results; page and
     * endReached keep their values.
     */
    public void fetchOrders() {
        orders.clear();
        new OrderFetchTask().execute();
    }

    /**
     * reload sets layoutReady first, so the block runs and scrollListener exists before the last
     * line uses it.
     */
    public void setupRecyclerView() {
        if (layoutReady) {
            layoutManager = new LinearLayoutManager(getActivity());
            scrollListener = new EndlessScrollListener(layoutManager);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
        }

        // Replaced on each call, so only the newest DelayedCallbackListener2 gets load-more events.
        scrollListener.setLoadMoreListener(new DelayedCallbackListener2(OrderListFragment.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            platform = getArguments().getString("PLATFORM", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Missing keys default to the string "null", not a Java null; transparent defaults to 0.
        final SharedPreferences myPrefs = getActivity().getSharedPreferences("AppColorTheme",
                Context.MODE_PRIVATE);
        primaryColor = myPrefs.getString("primary", "null");
        secondaryColor = myPrefs.getString("secondary", "null");
        tertiaryColor = myPrefs.getString("tertiary", "null");
        buttonColor = myPrefs.getString("button", "null");
        titleColor = myPrefs.getString("title", "null");
        dashboardColor = myPrefs.getString("dashboard", "null");
        navTopColor = myPrefs.getString("nav_top", "null");
        logo = myPrefs.getString("logo", "null");
        iconColor = myPrefs.getString("icon", "null");
        toolbarColor = myPrefs.getString("toolbar", "null");
        transparentAlpha = myPrefs.getInt("transparent", 0);
        SharedPreferences myPrefs2 = getActivity().getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);

        language = myPrefs2.getString("language", "en");

        String current = LocaleHelper.getLanguage(getActivity());

        if (current.equalsIgnoreCase(language)) {

        }
        // localizedContext and its resources come from LocaleHelper.updateLocale with the saved
        // language, "en" when none is stored.
        localizedContext = LocaleHelper.updateLocale(getActivity(), language);

        resources = localizedContext.getResources();

        View rootView = inflater.inflate(R.layout.food_order_list_frag, container, false);
        recyclerView = rootView.findViewById(R.id.rv_owner);
        noItemLayout = rootView.findViewById(R.id.no_item_layout);
        messageView = rootView.findViewById(R.id.txtMessage);
        // The empty-state text uses the localized resources.
        messageView.setText(resources.getString(R.string.no_result));



        // Runs on every view creation; orders already loaded are shown again instead of fetched.
        reload();



        return rootView;
    }


}
