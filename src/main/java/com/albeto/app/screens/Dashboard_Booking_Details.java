/*
 * Shows the details of one booking, loaded from a remote API, and lets the user cancel it when the
 * server allows. onCreate reads the booking identifiers from the intent extras and the login and
 * colour settings from shared preferences, then sets up the toolbar, drawer, localized resources
 * and views before calling fetchBookingDetails. That starts BookingDetailTask, whose results land
 * in the activity's fields and are drawn in onPostExecute; if cancelling is allowed it also starts
 * CancellationPolicyTask, which fills cancellationPolicy for showCancelDialog. The tasks share all
 * state through the outer fields. An empty beId selects hotel parameters, and a non-empty one
 * selects be_id parameters, in every request.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A non-empty beId switches the screen to the package layout and makes every request send be_id
 * instead of hotel_id.
 */
public class Dashboard_Booking_Details extends AppCompatActivity {

    //DRAWER
    DrawerLayout drawerLayout; //external class
    RecyclerView drawerListView;
    RecyclerView additionalDrawerListView;
    LoginPage loginPage;
    String loginStatus;

    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    /**
     * Taken from the intent, with "0" turned into "". BookingDetailTask then replaces it with the
     * server's hotel_id.
     */
    String hotelId;
    String hotelName;
    String bookingId;
    String dateFrom;
    String dateTo;
    String paymentMethod;
    String bookingNumber;
    /**
     * An empty string means the extra was absent. Both ids are compared against "" rather than
     * null, so they must never be null.
     */
    String companyId = "";
    String beId = "";
    double roomPrice;
    double extraPrice;
    double totalPrice;
    double tax;
    double deposit;
    double discount;
    String agent;
    String bookingStatus;
    String bookingDate;
    /**
     * Copied from the server's allow_cancel. Zero keeps the cancel button hidden, and any other
     * value shows it and triggers the policy fetch.
     */
    int allowCancel;


    /**
     * BookingDetailTask fills these lists, clearing them first. The adapters receive the same list
     * objects rather than copies.
     */
    ArrayList<RoomItem> rooms = new ArrayList<>();
    ArrayList<ExtraItem> extras = new ArrayList<>();

    RecyclerView roomListView;
    RecyclerView extraListView;
    TextView checkInText;
    TextView checkOutText;
    TextView roomPriceText;
    TextView roomPriceTitleText;
    TextView extraPriceText;
    TextView totalPriceText;
    TextView depositText;
    TextView bookingTitleText;
    TextView checkInTitleText;
    LinearLayout extraLayout;
    RelativeLayout cancelButtonLayout;
    TextView bookNowText;
    RelativeLayout checkOutLayout;

    String language;
    /**
     * Set to this activity in onCreate. Dialogs and tasks use it, so it must be set before any of
     * them run.
     */
    Context context;

    //Color theme
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;

    /**
     * Built from localizedContext so dialog and toast text follow the stored language choice
     * rather than the system locale. It is rebuilt on every onResume.
     */
    Resources resources;
    Context localizedContext;

    /**
     * Stays "" until CancellationPolicyTask finds a cancellation_policy key. showCancelDialog
     * treats "" as having no policy to agree to.
     */
    String cancellationPolicy = "";

    /**
     * Gives the cancel button a square rectangle in the secondary colour; the eight zero radii
     * mean no rounding on any corner. secondaryColor and buttonColor must hold parseable colour
     * strings, or Color.parseColor throws IllegalArgumentException.
     */
    public void styleCancelButton() {
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        float[] corners2 = {0, 0, 0, 0, 0, 0, 0, 0, };
        gd2.setCornerRadii(corners2);
        gd2.setColor(Color.parseColor(secondaryColor));
        cancelButtonLayout.setBackgroundDrawable(gd2);

        bookNowText.setTextColor(Color.parseColor(buttonColor));
    }
    /**
     * Needs the views found in onCreate. The cancel button stays hidden until BookingDetailTask
     * reads allow_cancel. With no hotel but a be_id, the check-out row is hidden and the labels
     * switch to package wording before the request starts.
     */
    public void fetchBookingDetails(){
        styleCancelButton();
        cancelButtonLayout.setVisibility(View.GONE);
        if(hotelId.equals("") && !beId.equals("")){
            checkOutLayout.setVisibility(View.GONE);
            roomPriceTitleText.setText("Package(s) Price");
            checkInTitleText.setText("Date :");
        }else{
            checkOutLayout.setVisibility(View.VISIBLE);
            roomPriceTitleText.setText("Room(s) Price");
            checkInTitleText.setText("Check-In Date :");
        }
        new BookingDetailTask().execute();
    }

    /**
     * The url must already hold a query string, since this appends with "&". For example
     * "...?form=x" with a stored language of "ms" becomes "...?form=x&lang=ms". With nothing
     * stored the default "en" is used. A stored "" or "null" adds nothing.
     */
    public String appendLanguage(String url){
        SharedPreferences languageOption = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageOption.getString("language","en");

        if(!language.isEmpty()&&!language.equalsIgnoreCase("null")){
            url = url + "&lang=" + language;
        }
        return url;
    }
    /**
     * The dialog is shown before its content view is set, because a ProgressDialog only takes the
     * custom progressdialog layout after it has been shown. A BadTokenException, thrown when the
     * window has no valid token, is swallowed so the caller still gets a dialog object. The
     * transparent background lets the custom layout show without the default frame.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * The dialog is built on the activity context field, so it can only be shown while this
     * activity's window is alive. The title is a single space, so only the message text appears.
     */
    public void showErrorDialog(String errorMessage){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(" ");
        alertDialog.setMessage(errorMessage);

        alertDialog.setNegativeButton("OK",new DialogCancelListener10(this));

        alertDialog.show();
    }

    /**
     * Builds the cancel-confirmation popup from popup_cancel_book. The confirm button's listener
     * gets the agree checkbox and the dialog, so it can read the checkbox state and close the
     * popup. Every button reuses the dialog built here.
     */
    final void showCancelDialog(){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.popup_cancel_book, null);
        TextView txtTitle = alertLayout.findViewById(R.id.txtBigTitle);
        Button btnSave = alertLayout.findViewById(R.id.btnConfirm);
        Button btnCancel = alertLayout.findViewById(R.id.btnCancel);
        TextView txtMessage = alertLayout.findViewById(R.id.txtMessage);
        TextView txtMessage2 = alertLayout.findViewById(R.id.txtMessage2);
        RelativeLayout titleLayout = alertLayout.findViewById(R.id.title_layout);
        Button btnExit = alertLayout.findViewById(R.id.exitBtn);
        final CheckBox checkAgree = alertLayout.findViewById(R.id.checkAgree);

        // Text comes from the localized resources, not the activity's own, so the popup matches
        // the stored language.
        txtTitle.setText(resources.getString(R.string.confirm_cancel_book));

        // A view can only have one parent. It is detached before being handed to the dialog as its
        // content.
        if(alertLayout.getParent() != null) {
            ((ViewGroup)alertLayout.getParent()).removeView(alertLayout);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.setCancelable(true);
        // Copies the window's current attributes and overrides only the width, so the popup spans
        // the screen width while keeping its other window settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // Built after show(), but it still reaches the same views, so the booking number appears.
        // bookingNumber is set only after BookingDetailTask succeeds.
        txtMessage.setText(resources.getString(R.string.message_confirm_cancel_book)+" "+bookingNumber);
        // With no fetched policy, the checkbox is forced checked and hidden, so the user has
        // nothing to agree to. With a policy it starts unchecked and the policy text is shown
        // instead.
        if(cancellationPolicy.equals("")){
            txtMessage2.setVisibility(View.VISIBLE);
            checkAgree.setChecked(true);
            checkAgree.setVisibility(View.GONE);
            txtMessage2.setText(resources.getString(R.string.continue_cancel_book));
        }else{
            checkAgree.setChecked(false);
            txtMessage2.setVisibility(View.VISIBLE);
            txtMessage2.setText(cancellationPolicy);
            // Lets a long policy scroll inside its TextView instead of stretching the popup.
            txtMessage2.setMovementMethod(new ScrollingMovementMethod());
            // From API 24 the two-argument Html.fromHtml is used in legacy mode. Older devices use
            // the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                txtMessage2.setText(Html.fromHtml(cancellationPolicy,Html.FROM_HTML_MODE_LEGACY));
            }else {
                txtMessage2.setText(Html.fromHtml(cancellationPolicy));
            }
        }

        btnSave.setText(resources.getString(R.string.continue_text));
        btnCancel.setText(resources.getString(R.string.cancel));

        txtTitle.setTextColor(getResources().getColor(R.color.white));

        // The eight radii are (x, y) pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. The first four are 30, so only the top corners are rounded by 30
        // px, which matches a header above square-edged content.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        float[] corners = {30,30,30,30,
                0, 0, 0, 0 };
        gd.setCornerRadii(corners);
        gd.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gd);

        //SETTING BUTTON STYLE
        Drawable[] layers = new Drawable[5];
        layers[0] = new ColorDrawable(Color.parseColor("#b8b8b8")); // bottom most layer
        layers[1] = new ColorDrawable(Color.parseColor("#b8b8b8")); // next upper layer
        layers[2] = new ColorDrawable(Color.parseColor("#b8b8b8")); // ... and so on
        layers[3] = new ColorDrawable(Color.parseColor("#b8b8b8"));
        layers[4] = new ColorDrawable(Color.parseColor("#ffffff"));
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 1, 0, 0, 1);
        layerDrawable.setLayerInset(2, 1, 1, 0, 0);
        layerDrawable.setLayerInset(3, 1, 1, 1, 0);
        layerDrawable.setLayerInset(4, 0, 1, 1, 1);

        LayerDrawable layerDrawable2 = new LayerDrawable(layers);

        layerDrawable2.setLayerInset(0, 0, 0, 1, 0);
        layerDrawable2.setLayerInset(1, 1, 0, 0, 1);
        layerDrawable2.setLayerInset(2, 1, 1, 0, 0);
        layerDrawable2.setLayerInset(3, 1, 1, 1, 0);
        layerDrawable2.setLayerInset(4, 0, 1, 1, 1);

        // Both buttons get the same LayerDrawable instance, so they share one drawable state.
        btnCancel.setBackgroundDrawable(layerDrawable);
        btnSave.setBackgroundDrawable(layerDrawable);

        btnSave.setOnClickListener(new BookingCancelClickListener(this,checkAgree,dialog));

        btnCancel.setOnClickListener(new DetailsDialogDismissListener(this,dialog));

        btnExit.setOnClickListener(new BookingDetailsDismissListener2(this, dialog));
    }

    /**
     * Runs LoginHelper.check only when a real agent is stored. Both "" and the "null" default,
     * which getString returns when the key is missing, are skipped.
     */
    private void relogin(){
        SharedPreferences loginSave = getSharedPreferences("LoginItemUser",MODE_PRIVATE);
        String oldAgent = loginSave.getString("agent","null");
        if(!oldAgent.equals("") && !oldAgent.equals("null")){
            LoginHelper relogin = new LoginHelper();
            relogin.check(context);
        }
    }

    /**
     * getExtras() must be non-null, or the first getString throws. The hotel, company and be ids
     * fall back to "" when the intent lacks them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_booking_details);
        context = this;

        Intent thisIntent = getIntent();
        bookingId = thisIntent.getExtras().getString("booking_id");
        hotelId = thisIntent.getExtras().getString("hotel_id","");
        companyId = thisIntent.getExtras().getString("company_id","");
        beId = thisIntent.getExtras().getString("be_id","");

        // Normalizes a hotel id of "0" to "". The later emptiness checks then treat it as missing,
        // for example when fetchBookingDetails picks the package layout.
        if(hotelId.equals("0")){
            hotelId = "";
        }

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);

        // A missing agent is stored as the literal string "null" and is sent to the server that
        // way in every request.
        SharedPreferences loginSave = getSharedPreferences("LoginItemUser",MODE_PRIVATE);
        agent = loginSave.getString("agent","null");

        //COLOR SCHEME
        SharedPreferences colorScheme = getSharedPreferences("AppColorTheme",MODE_PRIVATE);
        primaryColor = colorScheme.getString("primary","null");
        secondaryColor = colorScheme.getString("secondary","null");
        tertiaryColor = colorScheme.getString("tertiary","null");
        buttonColor = colorScheme.getString("button","null");
        titleColor = colorScheme.getString("title","null");
        dashboardColor= colorScheme.getString("dashboard","null");
        navTopColor= colorScheme.getString("nav_top","null");
        logoColor= colorScheme.getString("logo","null");
        iconColor= colorScheme.getString("icon","null");
        toolbarColor= colorScheme.getString("toolbar","null");
        transparency= colorScheme.getInt("transparent",0);

        //TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //DRAWER
        drawerLayout = findViewById(R.id.drawer_layout); //initiate variable from layout (backbone of the drawer)
        // The toggle is kept only as a drawer listener. Its indicator is disabled right after
        // syncState, so no hamburger icon shows, and the drawer is opened from the right-side menu
        // item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        //open or close the drawer
        drawerLayout.addDrawerListener(toggle);

        //this will include hamburger button
        toggle.syncState();
        //disabling the hamburger button
        toggle.setDrawerIndicatorEnabled(false);

        drawerListView = findViewById(R.id.rv_drawer);
        additionalDrawerListView = findViewById(R.id.rv_additional_drawer);

        //GET LANGUAGE
        SharedPreferences languageOption = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageOption.getString("language","en");
        final String lang = LocaleHelper.getLanguage(context);
        lang.equalsIgnoreCase(language);

        //MAKE LOCAL CONTEXT AND RESOURCES
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        // Pans the window rather than resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        roomListView = findViewById(R.id.rv_roomlist);
        checkInText = findViewById(R.id.txtDateCheckIn);
        checkOutText = findViewById(R.id.txtDatecheckout);
        roomPriceText = findViewById(R.id.txtroomprice);
        extraPriceText = findViewById(R.id.txtextraprice);
        totalPriceText = findViewById(R.id.txttotalprice);
        depositText = findViewById(R.id.txtdeposit);
        extraListView = findViewById(R.id.rv_extra);
        extraLayout = findViewById(R.id.extra_layout);
        checkOutLayout = findViewById(R.id.checkout_layout);
        cancelButtonLayout = findViewById(R.id.btnCancel);
        bookNowText = findViewById(R.id.txtBookNow);
        bookingTitleText = findViewById(R.id.txtBooking_title);
        roomPriceTitleText = findViewById(R.id.txtroomprice_title);
        checkInTitleText = findViewById(R.id.txtCheckIn_title);

        // Must run after every findViewById above, because fetchBookingDetails and the task's
        // onPostExecute write to these views.
        fetchBookingDetails();

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new BookingDetailsFinishListener(this));
        btnExit.setOnClickListener(new BookingDetailsHomeClickListener(this));

        cancelButtonLayout.setOnClickListener(new BookingDetailsClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Toggles the right-hand drawer: it closes if open and opens otherwise, and the event
        // counts as handled.
        if (id == R.id.menuRight){
            //RIGHT SIDE MENU BUTTON
            //check whether the drawer is open or not
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else{
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Language and resources are re-read here, so a language change made on another screen applies
     * when this one returns. The drawer menu is also rebuilt each time with the login status
     * captured in onCreate.
     */
    @Override
    public void onResume(){
        super.onResume();

        //GET LANGUAGE
        SharedPreferences languageOption = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languageOption.getString("language","en");
        final String lang = LocaleHelper.getLanguage(context);
        lang.equalsIgnoreCase(language);

        //MAKE LOCAL CONTEXT AND RESOURCES
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        //INITIALIZE DRAWER
        final DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context,drawerListView,additionalDrawerListView,loginStatus,drawerLayout);
        // Only a status of "1" triggers relogin, and relogin still needs a stored agent.
        if(loginStatus.equals("1")){
            relogin();
        }
    }

    /**
     * Holds one extra from extra_list. Only the name is shown; the id is kept but not displayed
     * here.
     */
    public class ExtraItem {
        String name;
        String extraId;

        public void setExtraId(String extraId){
            this.extraId = extraId;
        }
        public void setName(String name){
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }
    /**
     * Holds one entry of room_list with its booked quantity, which RoomAdapter shows as "x" plus
     * the number.
     */
    public class RoomItem {
        String name;
        String roomId;
        int quantity;

        public String getName() {
            return name;
        }
        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int getQuantity() {
            return quantity;
        }
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
    /**
     * Shows rooms with cardview_dashboard_room_list, one row per RoomItem in the list it was
     * given.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {

        Context context;
        ArrayList<RoomItem> items;

        public RoomAdapter(Context context, ArrayList<RoomItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RoomViewHolder roomViewHolder, int position) {
            final RoomItem roomItem = items.get(position);
            roomViewHolder.nameView.setText(roomItem.getName());
            // For a quantity of 2 the row reads "x2".
            roomViewHolder.quantityView.setText("x"+roomItem.getQuantity());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cardview_dashboard_room_list, viewGroup, false);
            return new RoomViewHolder(view);
        }

        public class RoomViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            TextView quantityView;


            public RoomViewHolder(View view) {
                super(view);
                this.nameView = view.findViewById(R.id.txtRoomName);
                this.quantityView = view.findViewById(R.id.txtRoomQuantity);
            }
        }
    }

    /**
     * Reuses the room card ids inside cardview_dashboard_extra_list. Its holder hides the quantity
     * view, so each row shows only the extra's name.
     */
    public class ExtraAdapter extends RecyclerView.Adapter<ExtraAdapter.ExtraViewHolder> {

        Context context;
        ArrayList<ExtraItem> items;

        public ExtraAdapter(Context context, ArrayList<ExtraItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ExtraViewHolder extraViewHolder, int position) {
            final ExtraItem extraItem = items.get(position);
            extraViewHolder.nameView.setText(extraItem.getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ExtraViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.cardview_dashboard_extra_list, viewGroup, false);
            return new ExtraViewHolder(view);
        }

        public class ExtraViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            TextView quantityView;


            public ExtraViewHolder(View view) {
                super(view);
                this.nameView = view.findViewById(R.id.txtRoomName);
                this.quantityView = view.findViewById(R.id.txtRoomQuantity);
                quantityView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the cancellation as a form body. All its outputs go into fields that onPostExecute
     * reads: hasError, errorMessage, message, okMessage and redirect. message is "none" on success
     * and the server's text otherwise.
     */
    public class CancelBookingTask extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage ="";

        String message, okMessage,redirect="";

        @Override
        protected String doInBackground(String... params) {
            String body = "";
            // With no be_id the body names the hotel; otherwise it names the be_id. The body
            // starts with "&", and the values are joined in without URL encoding.
            if(beId.equals("")){
                body = "&company_id="+companyId+"&agent="+agent+"&hotel_id="+hotelId+"&booking_id="+bookingId;
            }else{
                body = "&company_id="+companyId+"&agent="+agent+"&be_id="+beId+"&booking_id="+bookingId;
            }
            int postDataLength = body.getBytes(Charset.forName("UTF-8")).length;

            String url = getResources().getString(R.string.app_url_api_hotel)+"?form=BookingApps&action=cancelBookingV2";
            url = appendLanguage(url);

            String response = null;
            try {

                URL obj = new URL(url);
                // The cast requires the app_url_api_hotel URL to be https; any other scheme throws
                // ClassCastException here.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(body);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + body);
                System.out.println("Response Code : " + responseCode);

                // Reads the whole response, joining lines without separators. getInputStream
                // throws IOException on error status codes, which the catch below turns into
                // hasError.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder resp = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    resp.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + resp.toString());

                response = resp.toString();
            }catch (IOException e){
                Log.e("error","cannot fetch data 1" +e);
                hasError = true;
                errorMessage = e.getMessage();
                // Returning early leaves message null, but hasError is true, so onPostExecute
                // never reads message.
                return null;
            }
            //parse JSON
            try{
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");
                // "none" marks success for onPostExecute. Any other status keeps the server's
                // message for a toast.
                if(status.equals("OK")){
                    this.message= "none";
                    this.okMessage = json.getString("message");
                }else{
                    this.message = json.getString("message");
                    // The result is read as a string first, so a plain text result does not make
                    // getJSONObject throw. Only an object result is parsed for a redirect.
                    if(json.getString("result").startsWith("{")){
                        JSONObject result = json.getJSONObject("result");
                        this.redirect = result.getString("redirect");
                    }
                }

            }catch (JSONException e){
                Log.e("error","cannot fetch data 0" +e);
                hasError = true;
                errorMessage = e.getMessage()+response;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog must exist before doInBackground starts, because onPostExecute
            // dismisses it without a null check.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            // do stuff after posting data
            super.onPostExecute(result);
            progressDialog.dismiss();

            System.out.println("FINISH");
            if(hasError){
                showErrorDialog(errorMessage);
            }else{
                // The redirect check comes first, so a login redirect triggers relogin even though
                // message also holds the server's text. redirect starts as "", so this comparison
                // is never done on null.
                if(redirect.equals("login")){
                    relogin();
                }else if(message.equals("none")){
                    Toast.makeText(getApplicationContext(),resources.getString(R.string.cancellation_will_be_processed),Toast.LENGTH_LONG).show();
                    // On success this opens Dashboard_Booking with empty company fields, asks for
                    // the travel package view when a be_id was used, and finishes this screen.
                    Intent intent = new Intent(context, Dashboard_Booking.class);
                    Bundle b = new Bundle();
                    b.putString("company_id","");
                    b.putString("company_name","");
                    if(!beId.equals("")){
                        b.putString("type_view","travel_package");
                    }
                    intent.putExtras(b);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Loads the booking with a GET request and parses it into the outer fields from the background
     * thread. onPostExecute reads them afterwards on the UI thread. hasError and errorMessage
     * carry any network, JSON or non-OK status failure to the error dialog.
     */
    public class BookingDetailTask extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage ="";

        @Override
        protected String doInBackground(String... params) {
            String url;
            // The branch picks hotel_id or be_id the same way as CancelBookingTask. Parameters are
            // concatenated without encoding, and appendLanguage adds the lang parameter last.
            if(beId.equals("")){
                url = getResources().getString(R.string.app_url_api_hotel)+"?form=bookingapps&action=bookingDetailV2&company_id="+companyId+"&booking_id="+bookingId+"&agent="+agent+"&hotel_id="+hotelId;
            }else{
                url = getResources().getString(R.string.app_url_api_hotel)+"?form=bookingapps&action=bookingDetailV2&company_id="+companyId+"&booking_id="+bookingId+"&agent="+agent+"&be_id="+beId;
            }
            url = appendLanguage(url);
            System.out.print(url);

            String result = null;
            try {

                URL obj = new URL(url);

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

                result = response.toString();
            }catch (IOException e){
                Log.e("error","cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
                return null;
            }
            try{
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");

                if(status.equals("OK")){
                    JSONObject resultJSONObject = obj.getJSONObject("result");
                    JSONObject price = resultJSONObject.getJSONObject("price");
                    JSONArray roomArray = resultJSONObject.getJSONArray("room_list");
                    JSONArray extraArray = resultJSONObject.getJSONArray("extra_list");

                    //-- saving item into room array
                    rooms.clear();
                    for(int i=0; i<roomArray.length(); i++){
                        JSONObject item = roomArray.getJSONObject(i);
                        RoomItem roomItem = new RoomItem();
                        String roomId = item.getString("room_id");
                        String name = item.getString("name");
                        int quantity = item.getInt("quantity");

                        roomItem.setRoomId(roomId);
                        roomItem.setName(name);
                        roomItem.setQuantity(quantity);
                        rooms.add(roomItem);
                    }

                    extras.clear();
                    for(int i=0; i<extraArray.length(); i++){
                        JSONObject item = extraArray.getJSONObject(i);
                        ExtraItem extraItem = new ExtraItem();
                        String extraId = item.getString("extra_id");
                        String name = item.getString("name");
                        extraItem.setName(name);
                        extraItem.setExtraId(extraId);
                        extras.add(extraItem);
                    }
                    // This replaces the intent's hotelId with the server's value, so later cancel
                    // and policy requests use what the server returned.
                    hotelId = resultJSONObject.getString("hotel_id");
                    hotelName = resultJSONObject.getString("hotel_name");
                    dateFrom = resultJSONObject.getString("date_from");
                    dateTo = resultJSONObject.getString("date_to");
                    paymentMethod = resultJSONObject.getString("payment_method");
                    bookingNumber = resultJSONObject.getString("booking_number");
                    // getInt throws JSONException if allow_cancel is missing or not numeric, which
                    // fails the whole load.
                    allowCancel = resultJSONObject.getInt("allow_cancel");

                    // Each price is returned as a string. An empty string or the text "null"
                    // becomes 0, and anything else is parsed, so "150.00" becomes 150.0. tax and
                    // discount are parsed the same way but not displayed.
                    String roomValue = price.getString("room");
                    if(roomValue.equals("")||roomValue.equals("null")||roomValue.equals(null)){
                        roomPrice = 0;
                    }else{
                        roomPrice = Double.parseDouble(roomValue);
                    }

                    String extraValue = price.getString("extra");
                    if(extraValue.equals("")||extraValue.equals("null")||extraValue.equals(null)){
                        extraPrice = 0;
                    }else{
                        extraPrice = Double.parseDouble(extraValue);
                    }

                    String totalValue = price.getString("total");
                    if(totalValue.equals("")||totalValue.equals("null")||totalValue.equals(null)){
                        totalPrice = 0;
                    }else{
                        totalPrice = Double.parseDouble(totalValue);
                    }

                    String taxValue = price.getString("tax");
                    if(taxValue.equals("")||taxValue.equals("null")||taxValue.equals(null)){
                        tax = 0;
                    }else{
                        tax = Double.parseDouble(taxValue);
                    }

                    String depositValue = price.getString("deposit");
                    if(depositValue.equals("")||depositValue.equals("null")||depositValue.equals(null)){
                        deposit = 0;
                    }else{
                        deposit = Double.parseDouble(depositValue);
                    }

                    String discountValue = price.getString("discount");
                    if(discountValue.equals("")||discountValue.equals("null")||discountValue.equals(null)){
                        discount = 0;
                    }else{
                        discount = Double.parseDouble(discountValue);
                    }

                    bookingStatus = resultJSONObject.getString("status");
                    bookingDate = resultJSONObject.getString("date_booking");
                }else{
                    hasError = true;
                    errorMessage = obj.getString("message");
                }

            }catch (JSONException e){
                e.printStackTrace();
                hasError = true;
                errorMessage = e.getMessage() + result;
                return null;
            }
            return null;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            if(hasError){
                showErrorDialog(errorMessage);
            }else{
                checkInText.setText(dateFrom);
                checkOutText.setText(dateTo);
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so
                // 1234.5 shows as "1234.50 MYR".
                roomPriceText.setText(String.format(Locale.US, "%.2f", roomPrice)+" MYR");
                extraPriceText.setText(String.format(Locale.US, "%.2f", extraPrice)+" MYR");
                totalPriceText.setText(String.format(Locale.US, "%.2f", totalPrice)+" MYR");
                depositText.setText(String.format(Locale.US, "%.2f", deposit)+" MYR");

                String name = ("Booking Details - "+bookingNumber);

                SpannableStringBuilder str = new SpannableStringBuilder(name);
                // Index 17 is the length of "Booking Details -". Only that prefix is bold, and the
                // space and booking number that follow stay normal weight.
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookingTitleText.setText(str);

                // A new adapter and layout manager are attached on every successful load, wrapping
                // the same rooms and extras lists.
                roomListView.setAdapter(new RoomAdapter(context,rooms));
                roomListView.setLayoutManager(new LinearLayoutManager(context));

                extraListView.setAdapter(new ExtraAdapter(context,extras));
                extraListView.setLayoutManager(new LinearLayoutManager(context));

                // With no extras the whole extras section is hidden rather than shown empty.
                if(extras.size()==0){
                    extraLayout.setVisibility(View.GONE);
                }else{
                    extraLayout.setVisibility(View.VISIBLE);
                }

                if(allowCancel==0){
                    cancelButtonLayout.setVisibility(View.GONE);
                }else{
                    // The policy loads asynchronously while the button is already visible. If the
                    // popup opens before the policy arrives, it shows the default text with the
                    // checkbox pre-checked.
                    new CancellationPolicyTask().execute();
                    cancelButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the cancellation policy text into cancellationPolicy. A response without a result
     * object or without a cancellation_policy key leaves the field unchanged.
     */
    public class CancellationPolicyTask extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage ="";

        @Override
        protected String doInBackground(String... params) {
            String url;
            // The hotel_id is sent only for hotel bookings. A be_id booking asks for the policy by
            // company alone.
            if(beId.equals("")){
                 url = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=cancellationPolicy&company_id="+companyId+"&hotel_id="+hotelId;
            }else{
                 url = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=cancellationPolicy&company_id="+companyId;
            }
            url = appendLanguage(url);
            System.out.print(url);

            String result = null;
            try {

                URL obj = new URL(url);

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

                result = response.toString();
            }catch (IOException e){
                Log.e("error","cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
                return null;
            }
            try{
                JSONObject obj = new JSONObject(result);

                // has() guards both levels, so missing keys are not errors. Only unparseable JSON,
                // or a result that is not an object, sets hasError.
                if(obj.has("result")){
                    JSONObject resultJSON = obj.getJSONObject("result");
                    if(resultJSON.has("cancellation_policy")){
                      cancellationPolicy = resultJSON.getString("cancellation_policy");
                    }
                }

            }catch (JSONException e){
                Log.e("error","cannot fetch data 0" +e);
                hasError = true;
                errorMessage = e.getMessage()+result;
                return null;
            }
            return null;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A failed policy load shows the error dialog, but the cancel button stays visible,
            // and the popup then falls back to the default message.
            if(hasError){
                showErrorDialog(errorMessage);
            }
        }
    }

}
