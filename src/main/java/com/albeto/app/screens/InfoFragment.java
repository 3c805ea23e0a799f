/*
 * Shows a paged list of the signed-in customer's food orders and can open a lucky-draw campaign
 * for an order. onCreateView reads theme and language preferences, inflates the layout and calls
 * setupAndLoad, which builds the adapter over the shared orders list and either fetches page 1 or
 * reuses orders from an earlier fetch. OrderListTask downloads one page on a background thread
 * into response. parseOrders then runs on the UI thread, appends that page to orders, switches
 * between the list and the empty view, and either advances page or sets endReached. A
 * DelayedCallback2 is set as the scroll listener's load-more listener. LuckyDrawTask asks for a
 * campaign and opens its redirect URL in Webview_LuckyDraw.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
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

public class InfoFragment extends Fragment {
    /**
     * Theme values are read from the "AppColorTheme" preferences in onCreateView; each color
     * string defaults to the text "null" when its key is absent, and transparency defaults to 0.
     */
    int transparency;
    OrderAdapter adapter;
    Context context;
    int mode = 0;
    /**
     * One-based number of the next page to request; it starts at 1, loadOrders resets it, and
     * parseOrders raises it only when a reply fills its page.
     */
    int page;
    /**
     * Expected orders per page, used only to decide whether the last reply filled its page; it is
     * not sent in the request.
     */
    int pageSize;
    String platform;
    RecyclerView recyclerView;
    /**
     * Raw body of the last successful list download, written by OrderListTask on its background
     * thread; while it is empty, setupAndLoad fetches instead of reusing orders.
     */
    String response = "";
    Resources resources;
    private EndlessScrollListener scrollListener;
    LinearLayoutManager layoutManager;
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String logoColor;
    String iconColor;
    String nav_topColor;
    String dashboardColor;
    String toolbarColor;
    String language;

    /**
     * setupAndLoad sets firstLoad to true before calling setupRecycler, which needs it to create
     * and attach the layout manager and scroll listener. endReached becomes true once orders holds
     * fewer than page times pageSize entries.
     */
    boolean firstLoad;
    boolean endReached;
    TextView messageText;
    LinearLayout noItemLayout;

    /**
     * Every order loaded so far, across all pages; the adapter holds this same list, so orders
     * appended by parseOrders show after notifyDataSetChanged.
     */
    ArrayList<Order> orders = new ArrayList<>();

    /**
     * Defaults: no platform, first page, twelve orders per page, nothing loaded yet.
     */
    public InfoFragment() {
        this.platform = "";
        this.page = 1;
        this.pageSize = 12;
        this.endReached = false;
        this.firstLoad = false;
    }

    /**
     * Called on the UI thread from OrderListTask.onPostExecute with the raw body. An "OK" reply
     * has each of its orders appended to orders; the list is then refreshed, the empty view
     * toggled and the page counter updated. The local i is a flag: 0 when the reply parsed, 1 when
     * a JSONException was thrown.
     */
    public void parseOrders(String reply) {
        int i;

        try {
            JSONObject json = new JSONObject(reply);
            if (json.getString("status").equals("OK")) {
                JSONObject result = json.getJSONObject("result");
                int total = result.getInt("total");
                // The currency symbol is read once per reply and copied into every order; if
                // "total" or "currency" is missing, the exception fires before any order is added.
                String currencySymbol = result.getJSONObject("currency").getString("symbol");
                if (total > 0) {
                    JSONArray orderList = result.getJSONArray("list");
                    // An order is added only after all its fields are read, so a missing key in
                    // the third order ends the loop with the first two kept, and the catch sets i
                    // to 1.
                    for (i = 0; i < orderList.length(); i++) {
                        JSONObject orderJson = orderList.getJSONObject(i);
                        String orderPlatform = orderJson.getString("platform");
                        String orderId = orderJson.getString("order_id");
                        String status = orderJson.getString("status");
                        String companyId = orderJson.getString("company_id");
                        JSONObject store = orderJson.getJSONObject("store");
                        String sellerId = store.getString("seller_id");
                        String storeName = store.getString("name");
                        String storeEmail = store.getString("email");
                        JSONObject service = orderJson.getJSONObject("service");
                        String bookingDate = service.getString("booking_date");
                        String time = service.getString("time");
                        ArrayList<OrderProduct> products = new ArrayList<>();
                        JSONArray productList = orderJson.getJSONArray("product");
                        // Product and total entries keep the server's strings; prices and values
                        // are not parsed as numbers here.
                        for (int j = 0; j < productList.length(); j++) {
                            JSONObject productJson = productList.getJSONObject(j);
                            String name = productJson.getString("name");
                            String totalPrice = productJson.getString("total_price");
                            OrderProduct orderProduct = new OrderProduct();
                            orderProduct.setName(name);
                            orderProduct.setPrice(totalPrice);
                            products.add(orderProduct);
                        }
                        ArrayList<OrderTotal> totals = new ArrayList<>();
                        JSONArray totalList = orderJson.getJSONArray("totals");
                        for (int k = 0; k < totalList.length(); k++) {
                            JSONObject totalJson = totalList.getJSONObject(k);
                            String code = totalJson.getString("code");
                            String title = totalJson.getString("title");
                            String value = totalJson.getString("value");
                            OrderTotal orderTotal = new OrderTotal();
                            orderTotal.setCode(code);
                            orderTotal.setTitle(title);
                            orderTotal.setValue(value);
                            totals.add(orderTotal);
                        }
                        Order order = new Order();
                        order.setPlatform(orderPlatform);
                        order.setOrderId(orderId);
                        order.setCompanyId(companyId);
                        order.setStatus(status);
                        order.setBookingDate(bookingDate);
                        order.setTime(time);
                        order.setSellerId(sellerId);
                        order.setStoreName(storeName);
                        order.setStoreEmail(storeEmail);
                        order.setCurrency(currencySymbol);
                        order.setTotals(totals);
                        order.setProducts(products);
                        this.orders.add(order);
                    }
                }
                i = 0;
            } else {
                // A reply with another status adds no orders but still runs the refresh below with
                // i set to 0; if its result is an object without "redirect", that lookup throws
                // and the reply takes the JSON-error path instead.
                if (json.getString("result").startsWith("{")) {
                    json.getJSONObject("result").getString("redirect");
                }
                i = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSON error reply holds the exception message, so the "No result" check below
            // tests that message, not the reply.
            reply = e.getMessage() + " \n ";
            i = 1;
        }
        if (i == 0 || reply.startsWith("No result")) {
            // Each position is its own view type, because getItemViewType returns the position, so
            // the pool keeps holders per position; it is emptied before the whole list is rebound.
            this.recyclerView.getRecycledViewPool().clear();
            this.adapter.notifyDataSetChanged();
            if (this.orders.size() > 0) {
                this.noItemLayout.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                // Only the first page jumps to the top; later pages leave the list where the user
                // scrolled.
                if (this.page == 1) {
                    this.recyclerView.smoothScrollToPosition(0);
                }
            } else {
                this.noItemLayout.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }
            // The first page skips resetLoading here, while the network-error branch in
            // OrderListTask calls it for every page.
            if (this.page != 1) {
                this.scrollListener.resetLoading();
            }
            // Because orders holds all pages so far, its size is compared with page times
            // pageSize: on page 2 with 12 per page, 24 orders means the page was full and page
            // becomes 3, while 20 sets endReached and page stays 2.
            int expectedSize = this.page * this.pageSize;
            System.out.println(" PAGE " + this.page + " --- " + expectedSize + " ---->  " + this.orders.size());
            // A page shorter than expected means there is nothing more to load
            if (this.orders.size() < expectedSize) {
                this.endReached = true;
            } else {
                this.page++;
            }
        } else {
            System.out.println("here ready");
        }
    }

    /**
     * Starts a fresh listing by emptying orders and requesting page 1; it must run on the UI
     * thread, as AsyncTask.execute requires.
     */
    public void loadOrders() {
        this.orders.clear();
        this.page = 1;
        new OrderListTask().execute(new String[0]);
    }


    /**
     * Called from onCreateView each time the view is built. A new adapter is made over the same
     * orders list, and the empty view stays hidden until a result or the cached state decides
     * otherwise.
     */
    public void setupAndLoad() {
        this.noItemLayout.setVisibility(View.GONE);
        this.firstLoad = true;
        this.adapter = new OrderAdapter(getActivity(), this.orders, this.firstLoad, this.mode);
        setupRecycler();
        // Orders loaded by an earlier fetch are shown again instead of being fetched.
        if (this.response.equals("")) {
            loadOrders();
        } else if (this.orders.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
        } else {
            this.noItemLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The layout manager, adapter and EndlessScrollListener are created and attached only when
     * firstLoad is true. Otherwise scrollListener must already exist from an earlier call, because
     * the load-more listener is set on it every time.
     */
    public void setupRecycler() {
        if (this.firstLoad) {
            this.layoutManager = new LinearLayoutManager(getActivity());
            this.scrollListener = new EndlessScrollListener(this.layoutManager);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(this.scrollListener);
        }
        this.scrollListener.setLoadMoreListener(new DelayedCallback2(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional; without them platform keeps the empty string set by the
        // constructor.
        if (getArguments() != null) {
            this.platform = getArguments().getString("PLATFORM", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        SharedPreferences getTheme =  getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = getTheme.getString("primary", "null");
        secondaryColor = getTheme.getString("secondary", "null");
        tertiaryColor = getTheme.getString("tertiary", "null");
        buttonColor = getTheme.getString("button", "null");
        titleColor = getTheme.getString("title", "null");
        dashboardColor = getTheme.getString("dashboard", "null");
        nav_topColor = getTheme.getString("nav_top", "null");
        logoColor = getTheme.getString("logo", "null");
        iconColor = getTheme.getString("icon", "null");
        toolbarColor = getTheme.getString("toolbar", "null");
        transparency = getTheme.getInt("transparent", 0);

        SharedPreferences languageSharedPreferences =  getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageSharedPreferences.getString("language", "en");
        LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase(language);
        // Language defaults to "en". context becomes a copy updated for that locale and resources
        // come from it, so no_result shows in the chosen language; both tasks and their toasts
        // also read this context.
        context = LocaleHelper.updateLocale(getActivity(), language);
        resources = context.getResources();
        View inflate = layoutInflater.inflate(R.layout.food_order_list_frag, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.rv_owner);
        this.noItemLayout = inflate.findViewById(R.id.no_item_layout);

        messageText = inflate.findViewById(R.id.txtMessage);
        messageText.setText(resources.getString(R.string.no_result));
        // setupAndLoad uses recyclerView and noItemLayout, so it runs only after both are found in
        // the inflated view.
        setupAndLoad();
        return inflate;
    }

    /**
     * Used by both tasks. show() runs before the window is styled; if it throws BadTokenException
     * because the window token is not valid, the exception is ignored and the dialog is still
     * configured and returned. The transparent background leaves only the progressdialog layout
     * visible.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * Binds orders to cardview_order_list cards, keeping the list it is given by reference rather
     * than copying it.
     */
    public class OrderAdapter extends RecyclerView.Adapter<InfoFragment.OrderAdapter.OrderViewHolder> {
        InfoFragment fragment = InfoFragment.this;
        Context context;
        ArrayList<Order> orders;

        /**
         * A click anywhere on the card goes to the listener that onBindViewHolder sets on every
         * bind, with the card's current layout position.
         */
        public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView currency;
            TextView date;
            TextView hotelName;
            SelectionListener listener;
            TextView place;
            TextView price;
            Button reviewButton;
            Button luckyButton;
            TextView type;

            public OrderViewHolder(View view) {
                super(view);
                this.hotelName = view.findViewById(R.id.txtHotelName);
                this.type = view.findViewById(R.id.txtType);
                this.place = view.findViewById(R.id.txtPlace);
                this.date = view.findViewById(R.id.txtDate);
                this.currency = view.findViewById(R.id.txtCurrency);
                this.price = view.findViewById(R.id.txtPrice);
                this.reviewButton = view.findViewById(R.id.btnReview);
                this.luckyButton = view.findViewById(R.id.btnLucky);
                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener selectionListener) {
                this.listener = selectionListener;
            }

            @Override
            public void onClick(View view) {
                this.listener.onSelected(getLayoutPosition());
            }
        }

        public OrderAdapter(Context context, ArrayList<Order> arrayList, boolean z, int i) {
            this.context = context;
            this.orders = arrayList;
        }

        @Override
        public void onBindViewHolder(OrderViewHolder orderViewHolder, int position) {
            Order order = this.orders.get(position);
            orderViewHolder.hotelName.setText(order.getStoreName());
            // Product names are joined with a space after each: products Tea and Cake give "Tea
            // Cake ". The price is the value of the last total whose code is "total" in any case,
            // or empty if there is none.
            String productNames = "";
            for (int i = 0; i < order.getProducts().size(); i++) {
                productNames = productNames + order.getProducts().get(i).getName() + " ";
            }
            orderViewHolder.type.setText(productNames);
            orderViewHolder.place.setText(order.getTime());
            orderViewHolder.date.setText(order.getBookingDate());
            orderViewHolder.currency.setText(order.getCurrency());
            String totalPrice = "";
            for (int i2 = 0; i2 < order.getTotals().size(); i2++) {
                OrderTotal orderTotal = order.getTotals().get(i2);
                if (orderTotal.getCode().equalsIgnoreCase("total")) {
                    totalPrice = orderTotal.getValue();
                }
            }
            orderViewHolder.price.setText(totalPrice);
            // A new item listener is made on each bind, so after notifyDataSetChanged a card
            // refers to the order now at its position.
            orderViewHolder.setListener(new OrderDetailItemListener(this, order));
            Calendar instance = Calendar.getInstance();
            // The current time plus one hour.
            instance.add(Calendar.HOUR, 1);
            // Both times are formatted and parsed with "hh:mmaa", so only the time of day counts
            // and the date part is dropped; AM/PM markers follow the default locale, which order
            // times must match to parse.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mmaa");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            String format = simpleDateFormat.format(instance.getTime());
            String format2 = simpleDateFormat2.format(new Date());
            Date date = new Date();
            Date date2 = new Date();
            Date date3 = new Date();
            Date date4 = new Date();
            String dayCount = "0";
            int hoursPast = 0;
            try {
                Date parse = simpleDateFormat.parse(order.getTime());
                // hoursPast counts whole hours from the order time to now plus one hour,
                // truncated: at 3:30PM the reference is 4:30PM, so an order at 01:00PM gives 3.5
                // hours, stored as 3. An order time later in the day gives a negative count.
                hoursPast = (int) ((simpleDateFormat.parse(format).getTime() - parse.getTime()) / 3600000);
                date = simpleDateFormat2.parse(format2);
                Date parse2 = simpleDateFormat2.parse(order.getBookingDate());
                // dayCount is the absolute whole-day gap between today and the booking date, both
                // taken at midnight: a booking three days earlier or later gives "3".
                dayCount = Long.toString(Math.abs(date.getTime() - parse2.getTime()) / 86400000);
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder();
                sb.append("The difference between two dates is ");
                sb.append(dayCount);
                sb.append(" days");
                printStream.println(sb.toString());
            } catch (ParseException e) {
                // Values reached before a parse failure are kept: if the time parsed but the
                // booking date did not, hoursPast keeps its value and dayCount stays "0".
                e.printStackTrace();
            }
            if (hoursPast > 1) {
                orderViewHolder.reviewButton.setVisibility(View.VISIBLE);
            } else if (Integer.valueOf(dayCount).intValue() > 0) {
                orderViewHolder.reviewButton.setVisibility(View.VISIBLE);
            } else if (order.getStatus().equalsIgnoreCase("delivered")) {
                orderViewHolder.reviewButton.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.reviewButton.setVisibility(View.GONE);
            }
            // The review button ends up hidden whatever the check above decided
            orderViewHolder.reviewButton.setVisibility(View.GONE);

            // Both button listeners are rebuilt on each bind; the lucky button's handler gets this
            // row's order.
            orderViewHolder.reviewButton.setOnClickListener(new WriteReviewClickListener2(this));
            orderViewHolder.luckyButton.setOnClickListener(new RewardsClickListener(this, order));
        }

        @Override
        public int getItemCount() {
            return this.orders.size();
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new OrderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cardview_order_list, viewGroup, false));
        }

        /**
         * Returning the position as the view type means RecyclerView never gives a holder made for
         * one position to another; onCreateViewHolder ignores the type and inflates the same card
         * layout.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }
    }

    /**
     * Plain value holders that parseOrders fills with the server's strings; as inner classes, each
     * instance is tied to this fragment.
     */
    public class OrderProduct {
        String name;
        String price;

        public OrderProduct() {
        }

        public String getName() {
            return this.name;
        }

        public void setPrice(String str) {
            this.price = str;
        }

        public void setName(String str) {
            this.name = str;
        }
    }

    /**
     * The adapter matches getCode case-insensitively against "total" to pick the price shown on a
     * card.
     */
    public class OrderTotal {
        String code;
        String title;
        String value;

        public OrderTotal() {
        }

        public String getCode() {
            return this.code;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setValue(String str) {
            this.value = str;
        }

        public void setCode(String str) {
            this.code = str;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * getProducts and getTotals return the lists themselves, which are null until set; parseOrders
     * sets both for every order it adds.
     */
    public class Order {
        String platform;
        String orderId;
        String status;
        String sellerId;
        String storeName;
        String storeEmail;
        String bookingDate;
        String time;
        String currency;
        String companyId;
        ArrayList<OrderProduct> products;
        ArrayList<OrderTotal> totals;

        public Order() {
        }

        public String getBookingDate() {
            return this.bookingDate;
        }

        public String getTime() {
            return this.time;
        }

        public String getCompanyId() {
            return this.companyId;
        }

        public String getCurrency() {
            return this.currency;
        }

        public void setStoreEmail(String str) {
            this.storeEmail = str;
        }

        public void setStoreName(String str) {
            this.storeName = str;
        }

        public void setOrderId(String str) {
            this.orderId = str;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public void setPlatform(String str) {
            this.platform = str;
        }

        public String getPlatform() {
            return this.platform;
        }

        public void setBookingDate(String str) {
            this.bookingDate = str;
        }

        public void setTime(String str) {
            this.time = str;
        }

        public void setCompanyId(String str) {
            this.companyId = str;
        }

        public void setCurrency(String str) {
            this.currency = str;
        }

        public ArrayList<OrderProduct> getProducts() {
            return this.products;
        }

        public ArrayList<OrderTotal> getTotals() {
            return this.totals;
        }

        public String getStoreName() {
            return this.storeName;
        }

        public void setStatus(String str) {
            this.status = str;
        }

        public String getStatus() {
            return this.status;
        }

        public void setSellerId(String str) {
            this.sellerId = str;
        }

        public void setProducts(ArrayList<OrderProduct> arrayList) {
            this.products = arrayList;
        }

        public void setTotals(ArrayList<OrderTotal> arrayList) {
            this.totals = arrayList;
        }
    }

    /**
     * Downloads one page of the order list. doInBackground stores the body in the fragment's
     * response field and returns null; onPostExecute then parses that body or reports the failure
     * on the UI thread.
     */
    public class OrderListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";

        public OrderListTask() {
        }

        @Override
        protected String doInBackground(String... strArr) {
            String str = "null";
            // Read through context, set in onCreateView, since getActivity() is null on this
            // thread once the user has left the screen.
            context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", str);
            // A missing customer id becomes the text "null" in the query. Only spaces are
            // percent-encoded, and the page sent is the fragment's page when the background work
            // starts.
            String string2 =  context.getSharedPreferences("Session", Context.MODE_PRIVATE).getString("c3_customer_id", str);

            String replace = ("https://mobile-backend.example/api/mobileapp/?module=order&action=list&c3_customer_id=" + string2 + "&page=" + page + "&platform=food").replace(" ", "%20");
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(replace).openConnection();
                httpURLConnection.setRequestMethod("GET");
                int responseCode = httpURLConnection.getResponseCode();
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder();
                sb.append("\nSending 'GET' request to URL : ");
                sb.append(replace);
                printStream.println(sb.toString());
                System.out.println("Response Code : " + responseCode);
                // HttpURLConnection.getInputStream throws an IOException for error status codes
                // such as 404 or 500, so those replies also reach the catch below with hasError
                // set.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb2 = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                }
                bufferedReader.close();
                PrintStream printStream2 = System.out;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(" result : ");
                sb3.append(sb2.toString());
                printStream2.println(sb3.toString());
                // This write happens on the background thread; AsyncTask runs onPostExecute only
                // after doInBackground returns, so parseOrders reads the finished body.
                response = sb2.toString();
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
            // The dialog is built on the activity, so this task must start while the fragment is
            // attached.
            this.progressDialog = createProgressDialog(getActivity());
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            // After a network error nothing is parsed: the error is shown, the list keeps its
            // earlier contents (or the empty view shows), and the next scroll to the end asks for
            // the same page again.
            if (!this.hasError) {
                parseOrders(response);
            } else {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                noItemLayout.setVisibility(orders.size() > 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(orders.size() > 0 ? View.VISIBLE : View.GONE);
                scrollListener.resetLoading();
            }
        }
    }

    /**
     * Asks for a lucky-draw campaign by an order's code and company id. Unlike OrderListTask, it
     * parses the reply in the background and keeps only status and redirectUrl.
     */
    public class LuckyDrawTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String redirectUrl;
        boolean hasError = false;
        String errorMessage = "";
        String status = "";

        String code;
        String companyId;

        public LuckyDrawTask(String code, String companyId) {
            this.code = code;
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... strArr) {
            String str = "null";
            String string =  context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", str);
            context.getSharedPreferences("Selected_location", Context.MODE_PRIVATE).getString("customer_id", str);

            // The agent from "LoginItemUser" is sent, defaulting to the text "null"; as in
            // OrderListTask, only spaces are encoded.
            String replace = ("https://mobile-backend.example/api/mobileapp/?module=luckydraw&action=campaign&code=" + code + "&company_id=" + companyId + "&agent=" + string).replace(" ", "%20");
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(replace).openConnection();
                httpURLConnection.setRequestMethod("GET");
                int responseCode = httpURLConnection.getResponseCode();
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder();
                sb.append("\nSending 'GET' request to URL : ");
                sb.append(replace);
                printStream.println(sb.toString());
                System.out.println("Response Code : " + responseCode);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb2 = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                }
                bufferedReader.close();
                PrintStream printStream2 = System.out;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(" result : ");
                sb3.append(sb2.toString());
                printStream2.println(sb3.toString());
                String response = sb2.toString();
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    status = jSONObject.getString("status");
                    // redirectUrl is read only for an exact "OK" status; any other status leaves
                    // it null and is not treated as an error.
                    if (status.equals("OK")) {
                        redirectUrl = jSONObject.getJSONObject("result").getString("redirect");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    str = e.getMessage();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(str);
                    sb4.append(" \n ");
                    str = sb4.toString();
                    errorMessage = str;
                }
            } catch (IOException e2) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e2.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = createProgressDialog(getActivity());
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            // After a network or JSON error, only the progress dialog is dismissed and no message
            // is shown.
            if (!this.hasError) {
                if (status.equalsIgnoreCase("OK")) {
                    // The redirect is passed under the "URL" extra; the return keeps the
                    // no-rewards toast for other statuses.
                    Intent intent = new Intent(getActivity(), Webview_LuckyDraw.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", redirectUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }
                Toast.makeText(getActivity(), "No rewards available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
