package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ncorti.slidetoact.SlideToActView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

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

/**
 * State is kept in the activity's fields so that the inner tasks, adapters and dialogs can share
 * it. All inner classes here are non-static, so they read and write these fields through the
 * enclosing instance, and the tasks write some of them from their background thread.
 */
public class PO_Voucher_Detail extends AppCompatActivity {
    LinearLayout sliderIndicator, disclaimerLayout, protectedLayout, cscartListLayout, countdownLayout, halalLayout, hotelRoomLayout, bookingDetailsLayout, bookingPackageLayout;
    HeightWrappingViewPager imagePager;
    RecyclerView termsRecycler, promoRecycler;
    ImageView companyImage;
    TextView givenTitleText, nameText, validText, descriptionText, outletNumberText, redeemText, bookingPackageNumberText,
            descriptionTitleText, termsTitleText, disclaimerTitleText, protectedText, hoursTitleText, daysTitleText, disclaimerText,
            locationLabelText, companyLabelText, shareLabelText, limitText, halalTitleText, outletTitleText,
            cscartTitleText, availableOptionsTitleText, bookingTitleText, nightTitleText, quantityLabelText, quantityMinNightText;
    RelativeLayout locationButton, companyButton, redeemButton, shareButton;
    CardView redemptionPointCard, bookingPackageCard;

    /**
     * Theme colours come from the AppColorTheme preferences with the text null as default, and
     * they are later passed to Color.parseColor. They must therefore be stored as parseable colour
     * strings before this screen opens. issuerName and issuerLogoUrl stay null until a response
     * carries a company object. currencySymbol changes only for a cs_cart voucher whose response
     * has currency_info. claimUsingCompanyPoint and termsClaim are filled by NearbyVoucherTask and
     * read later by the points sheet and the terms dialog.
     */
    String agentId, languageCode, logoColor, primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor,
            buttonColor, titleColor, dashboardColor, navTopColor, iconColor, toolbarColor, issuerName = null, issuerLogoUrl = null,
            currencySymbol = "", status, claimUsingCompanyPoint, claimUsingC3Point, termsClaim, hotelsJson = "", voucherId;
    /**
     * NearbyVoucherTask appends to this list only while imagesLoaded is false, and nothing here
     * clears it. The flag turns true once the pager is built, so later refreshes add no duplicate
     * images. The pager adapter and the ListingModel both receive this same list object.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Cleared and given exactly one ListingModel on each successful fetch. JoinVoucherTask reads
     * the company id from element 0, so it needs at least one completed fetch before it runs.
     */
    ArrayList<ListingModel> vouchers = new ArrayList<ListingModel>();
    /**
     * Holds the voucher's terms of use. onPostExecute replaces the contents with the task's
     * parsedTerms on the UI thread, not in the background, so the TermsAdapter bound to this same
     * list only sees changes on the main thread and is then notified.
     */
    ArrayList<String> termsList = new ArrayList<String>();
    /**
     * Rebuilt by parseHotels from hotelsJson each time the outlet dialog opens. OutletAdapter
     * keeps a reference to this same list rather than a copy.
     */
    ArrayList<Hotel> hotels = new ArrayList<Hotel>();
    /**
     * Cleared and refilled in doInBackground on every OK response, one engine per booking_engine
     * entry, each with its packages. Its size becomes the package count shown for package_booking
     * vouchers.
     */
    ArrayList<BookingEngine> bookingEngines = new ArrayList<BookingEngine>();
    /**
     * Cleared on every OK response and given at most one entry, taken from the cs_cart promotion
     * object. PromoAdapter and the ListingModel both read this list.
     */
    ArrayList<OrderItemInfo> promos = new ArrayList<OrderItemInfo>();

    LoginPage loginHelper;
    /**
     * decimalPlaces starts at 2 and is replaced only when currency_info carries decimals.
     * formatAmount builds its number pattern from it, so a value of 0 prints whole numbers.
     */
    int transparency, decimalPlaces = 2;
    Resources resources;
    /**
     * isCurrentPlatform, currencyPrefix and commaSeparator are moved only away from their
     * defaults, never back. termsAccepted becomes true only when allow_claim is Y, and it decides
     * both the redeem action and the button colour. imagesLoaded makes the first successful fetch
     * the only one that builds the pager and header.
     */
    boolean isCurrentPlatform = false, currencyPrefix = true, commaSeparator = false,
            hideRedeem, showClaimText, showRedeemText, termsAccepted, imagesLoaded;
    /**
     * resources is taken from the context returned by LocaleHelper.updateLocale for languageCode.
     * Most screen labels read it, while several dialog texts read getResources() directly.
     */
    Context context, localizedContext;
    String emptyNote ="";

    /**
     * Requires the starting intent to carry extras with voucher_id, because that id is sent on
     * every fetch and on the redeem claim. All view lookups happen before setupViews, and the
     * click listeners are attached after it; they can only fire once onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.voucher_details_bookingv2);

        Bundle extras= getIntent().getExtras();
        voucherId= extras.getString("voucher_id");
        System.out.println("Voucher id in detail: "+voucherId);
        // Defaults to en when no language has been chosen. appendLanguage reads the same
        // preference again on each call.
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        loginHelper = new LoginPage();
        status = loginHelper.getLoginValue(context, "status");
        Log.d("status",status);
        // A status of "0" sends the user to sign in and returns, so none of the setup below runs
        // after the sign-in screen is started.
        if(status.equals("0")){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_sign_in), Toast.LENGTH_LONG).show();
            Intent signIn = new Intent(context, LoginPage.class);
            startActivity(signIn);
            finish();
            return;
        }
        // Both branches rebuild the localized context from languageCode, so resources always
        // follows the stored choice, whatever language LocaleHelper reports for the current
        // context.
        if(!LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)){
            localizedContext = LocaleHelper.updateLocale(context,languageCode);
            resources = localizedContext.getResources();
        }else{
            localizedContext = LocaleHelper.updateLocale(context,languageCode);
            resources = localizedContext.getResources();
        }
        // The default is the text null rather than a null reference. checkSession compares against
        // the same text when it decides whether a session exists.
        agentId = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        SharedPreferences appTheme = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = appTheme.getString("primary", "null");
        secondaryColor = appTheme.getString("secondary", "null");
        tertiaryColor = appTheme.getString("tertiary", "null");
        quaternaryColor = appTheme.getString("quaternary", "null");
        quinaryColor = appTheme.getString("quinary", "null");
        buttonColor = appTheme.getString("button", "null");
        titleColor = appTheme.getString("title", "null");
        dashboardColor = appTheme.getString("dashboard", "null");
        navTopColor = appTheme.getString("nav_top", "null");
        logoColor = appTheme.getString("logo","null");
        iconColor = appTheme.getString("icon", "null");
        toolbarColor = appTheme.getString("toolbar", "null");
        transparency = appTheme.getInt("transparent", 0);
        imagePager = findViewById(R.id.view_pager_image);
        sliderIndicator = findViewById(R.id.sliderIndicator);
        companyImage = findViewById(R.id.img_company);
        givenTitleText = findViewById(R.id.txtGivenTitle);
        nameText = findViewById(R.id.txtName);
        validText = findViewById(R.id.txtValid);
        descriptionText = findViewById(R.id.txtDescription);
        termsRecycler = findViewById(R.id.rv_terms);
        redemptionPointCard = findViewById(R.id.btnRedemptionPoint);
        outletNumberText = findViewById(R.id.txtOutletNumber);
        redeemButton = findViewById(R.id.btnRedeem);
        redeemText = findViewById(R.id.txtRedeem);
        limitText = findViewById(R.id.txtLimit);
        shareButton = findViewById(R.id.btnShare);
        companyButton = findViewById(R.id.btnCompany);
        locationButton = findViewById(R.id.btnLocation);
        disclaimerLayout = findViewById(R.id.disclaimer_layout);
        disclaimerText = findViewById(R.id.txtDisclaimer);
        protectedLayout = findViewById(R.id.protected_layout);
        protectedText = findViewById(R.id.txtProtected);
        daysTitleText = findViewById(R.id.txtDaysTitle);
        hoursTitleText = findViewById(R.id.txtHoursTitle);
        locationLabelText = findViewById(R.id.locationLabel);
        companyLabelText = findViewById(R.id.companyLabel);
        shareLabelText = findViewById(R.id.shareLabel);
        descriptionTitleText = findViewById(R.id.txtDescriptionTitle);
        halalTitleText = findViewById(R.id.txtHalal);
        termsTitleText = findViewById(R.id.txtTermsTitle);
        availableOptionsTitleText = findViewById(R.id.txtTitleAvailableOptions);
        nightTitleText = findViewById(R.id.txtQuantityMinNightTitle);
        outletTitleText = findViewById(R.id.txtTitleOutlet);
        bookingTitleText = findViewById(R.id.txtTitleBooking);
        disclaimerTitleText = findViewById(R.id.txtDisclaimerTitle);
        countdownLayout = findViewById(R.id.countdown_layout);
        cscartListLayout = findViewById(R.id.cscart_list_layout);
        cscartTitleText = findViewById(R.id.txtTitleCSCart);
        halalLayout = findViewById(R.id.halal_layout);
        bookingDetailsLayout = findViewById(R.id.booking_details_layout);
        hotelRoomLayout = findViewById(R.id.hotel_room_layout);
        quantityLabelText = findViewById(R.id.txtQuantityTitle);
        bookingPackageLayout = findViewById(R.id.booking_package_layout);
        bookingPackageCard = findViewById(R.id.btnBookingPackage);
        quantityMinNightText = findViewById(R.id.txtQuantityMinNight);
        nightTitleText = findViewById(R.id.txtQuantityMinNightTitle);
        bookingPackageNumberText = findViewById(R.id.txtBookingPackageNumber);
        promoRecycler = findViewById(R.id.rv_cscart_promo);
        // setupViews must run after every findViewById above, because it writes to these views and
        // calls styleRedeemButton. That method reads redeemButton and the colour fields loaded
        // earlier, so moving this call up would break it.
        setupViews();

        // Passing true makes OutletAdapter hide each hotel's room list, so this dialog lists
        // hotels only.
        bookingPackageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutletDialog(true);
            }
        });

        // Show option to select location
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false keeps each hotel's nested room list visible in the outlet dialog.
                showOutletDialog(false);
            }
        });

        // Runs the same fetch as setupViews again. setupViews hides this button, so the refetch
        // only happens while something else makes the button visible.
        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NearbyVoucherTask().execute();
            }
        });

        // Back only closes this screen. Exit opens Home_C3 and then closes this screen.
        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBackLL= findViewById(R.id.btnBack);
        btnBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signIn = new Intent(context, Home_C3.class);
                startActivity(signIn);
                finish();
            }
        });

        // termsAccepted is set only by a fetch whose allow_claim is Y. Until then a tap shows the
        // terms dialog with the issuer logo. After that, a tap posts a claim with method redeem
        // for the id this screen was opened with.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(termsAccepted){
                    new ClaimVoucherTask(voucherId,"redeem",issuerLogoUrl).execute();
                }else{
                    showTermsDialog(termsList, issuerLogoUrl);
                }
            }
        });
    }

    /**
     * Shown after a successful claim, with the server's success message and the issuer image. OK
     * opens Voucher_Details_V2 for the received voucher in collected mode without opening redeem,
     * and closes this screen. Cancel only dismisses the dialog.
     */
    public void showClaimDialog(String message, String imageR, String voucherReceiveId){
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_claim_status, null);
        TextView errorText = dialoglayout.findViewById(R.id.txtError);
        errorText.setText(message);
        CircleImageView imgDialog = dialoglayout.findViewById(R.id.img_dialog);
        Button okButton = dialoglayout.findViewById(R.id.btnOK);
        Button cancelButton = dialoglayout.findViewById(R.id.btnCancel);
        cancelButton.setText(this.getResources().getString(R.string.cancel));
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setText(this.getResources().getString(R.string.view_vouchers));

        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);

        // The window's current attributes are copied before the width is overridden, so the other
        // attributes keep their values. The transparent window background leaves only the inflated
        // layout visible; the same steps are repeated in every dialog in this class.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.CENTER);
        builder.show();

        // Glide loads the image with a circle crop into the dialog's CircleImageView after the
        // dialog is already showing, so the picture can arrive after the text.
        com.bumptech.glide.RequestBuilder<Drawable> imageRequest = com.bumptech.glide.Glide.with(context).load(imageR);
        imageRequest.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
        imageRequest.into(imgDialog);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(PO_Voucher_Detail.this, Voucher_Details_V2.class);
                intent.putExtra("type_show", "collected");
                intent.putExtra("voucher_receive_id",voucherReceiveId);
                intent.putExtra("open_redeem", false);
                startActivity(intent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Offers two point sources as cards, both drawn inactive first. Tapping a card only swaps the
     * active styling; the claim that follows uses the method argument, not the tapped card.
     * Completing the slide dismisses the sheet and runs ClaimVoucherTask with title as the voucher
     * id and logo as the result image.
     */
    void showPointsSheet(String name, String logo, String title, ArrayList<String> termsAvailable, String method) {

        View viewPS = getLayoutInflater().inflate(R.layout.popup_choice,null);

        View bottomSheetCart = viewPS.findViewById(R.id.bottom_sheet_cart);
        ImageButton btnExitSheet = viewPS.findViewById(R.id.exitBtn);
        CardView btnC3 = viewPS.findViewById(R.id.btn_C3);
        CardView btncompany = viewPS.findViewById(R.id.btn_company);
        TextView c3 = viewPS.findViewById(R.id.c3_name);
        TextView companyName = viewPS.findViewById(R.id.company_name);
        ImageView companyLogo= viewPS.findViewById(R.id.logo_company);
        RelativeLayout btnSettings = viewPS.findViewById(R.id.btnSet);
        TextView btnTerm = viewPS.findViewById(R.id.btnTerm);
        SlideToActView slideConfirm = viewPS.findViewById(R.id.slide_confirm2);

        // Both memory and network caching are switched off, so Picasso fetches this logo again
        // each time the sheet opens. The placeholder shows while loading and the error drawable on
        // failure.
        com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(context).load(logo);
        logoRequest.fit();
        logoRequest.centerCrop();
        logoRequest.placeholder(R.drawable.img_placeholder);
        logoRequest.error(R.drawable.progress_animation);
        logoRequest.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
        logoRequest.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
        logoRequest.into(companyLogo);

        styleCard(false, btnC3);
        styleCard(false, btncompany);
        c3.setText("Loyalty Points");
        companyName.setText(name);

        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetCart);
        // The peek height is in pixels. The callback below dismisses the whole dialog when the
        // sheet collapses or hides, so dragging the sheet down closes the dialog rather than
        // leaving an empty window.
        behavior.setPeekHeight(1500);

        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(viewPS);
        builder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    builder.dismiss();
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        btnExitSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        btnTerm.setText(getResources().getString(R.string.terms_and_conditions_of_use));
        btnTerm.setPaintFlags( btnTerm.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);


        btnC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleCard(true, btnC3);
                styleCard(false, btncompany);
            }
        });
        btncompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleCard(false, btnC3);
                styleCard(true, btncompany);
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settings = new Intent(getApplicationContext(), EC_Account_Setting.class);
                startActivity(settings);
            }
        });

        slideConfirm.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                builder.dismiss();
                new ClaimVoucherTask(title,method,logo).execute();
            }
        });

        btnTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // claimUsingCompanyPoint is set by NearbyVoucherTask, so this link relies on a
                // completed fetch. A value of Y in any case shows the terms passed in by the
                // caller; anything else shows the voucher's termsList.
                if(claimUsingCompanyPoint.equalsIgnoreCase("Y")){
                    showTermsDialog(termsAvailable, logo);
                }else{
                    showTermsDialog(termsList, logo);
                }
            }
        });
    }

    /**
     * Lists the voucher's hotels in a bottom dialog whose title bar is tinted with toolbarColor.
     * showBooking goes through OutletAdapter to decide whether each row shows its rooms.
     */
    void showOutletDialog(boolean showBooking) {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_outlet, null);

        RelativeLayout titleLayout = dialoglayout.findViewById(R.id.title_layout);
        TextView titleLabel = dialoglayout.findViewById(R.id.txtBigTitle);
        LinearLayout noItemLayout = dialoglayout.findViewById(R.id.no_item_layout);
        Button exitButton = dialoglayout.findViewById(R.id.exitBtn);
        RecyclerView cardRecView = dialoglayout.findViewById(R.id.rv_outlet);
        TextView noItemText = dialoglayout.findViewById(R.id.txtMessageNoItem);

        titleLabel.setText(resources.getString(R.string.redemption_point));
        noItemText.setText(resources.getString(R.string.no_result));

        titleLabel.setTextColor(getResources().getColor(R.color.white));

        // GradientDrawable takes radii as x,y pairs starting at the top-left corner and going
        // clockwise. This array rounds the two top corners by 30 px and leaves the bottom corners
        // square.
        GradientDrawable titleDraw = new GradientDrawable();
        titleDraw.setShape(GradientDrawable.RECTANGLE);
        titleDraw.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleDraw.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleDraw);

        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        // Runs after the dialog is shown, and it rebuilds hotels from the latest hotelsJson.
        // Before any fetch, hotelsJson is empty, the JSONArray parse throws, parseHotels catches
        // it, and hotels stays empty.
        parseHotels();
        cardRecView.setLayoutManager(new LinearLayoutManager(context));
        cardRecView.setAdapter(new OutletAdapter(context, hotels, builder, showBooking));
        // With no parsed hotels the empty-state layout is shown over the list. Nothing here hides
        // it again, because each opening inflates a fresh layout.
        if(hotels.size()==0){
            noItemLayout.setVisibility(View.VISIBLE);
        }

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Rows for the parsed hotels. Each row nests a RoomAdapter for that hotel's rooms. Tapping a
     * row (VoucherSelectListener2) opens the hotel, or the booking calendar when hideAction is
     * set, and closes the outlet dialog.
     */
    public class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.OutletViewHolder> {
        ArrayList<Hotel> outlets;
        Context context;
        Dialog dialog;
        /**
         * Holds the showBooking argument: true hides the nested room list in every row, false
         * shows it.
         */
        boolean hideAction;
        final PO_Voucher_Detail voucherDetail = PO_Voucher_Detail.this;

        public OutletAdapter(Context context, ArrayList<Hotel> outletList, Dialog builder, boolean showBooking) {
            this.context = context;
            this.outlets = outletList;
            this.dialog = builder;
            this.hideAction =showBooking;
        }

        @Override
        public OutletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_outlet, parent,false);
            return new OutletViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final OutletViewHolder holder, int position) {

            final Hotel dataModel = outlets.get(position);

            // Only the first featured image is used, so each hotel needs at least one entry in
            // featured_img_urls.
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(dataModel.getImages().get(0));
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.error(R.drawable.progress_animation);
            imageRequest.placeholder(R.drawable.img_placeholder);
            imageRequest.into(holder.image);

            // A fresh RoomAdapter is built on every bind from this hotel's rooms. The outlet
            // dialog is handed on to it as well.
            final RoomAdapter adapter = new RoomAdapter(context, dataModel.getRooms(), dialog);
            holder.roomList.setAdapter(adapter);
            holder.roomList.setLayoutManager(new LinearLayoutManager(context));

            if(hideAction){
                holder.listLayout.setVisibility(View.GONE);
            }else{
                holder.listLayout.setVisibility(View.VISIBLE);
            }

            holder.name.setText(dataModel.getName());

            // Builds the location line from whichever parts are non-empty. For example, city X and
            // state Y give "X , Y"; only a city gives X; neither gives an empty text.
            if(dataModel.getCity().length()> 0 && dataModel.getState().length()>0){
                holder.city.setText(dataModel.getCity() + " , " +dataModel.getState());
            }else if(dataModel.getCity().length()> 0){
                holder.city.setText(dataModel.getCity());
            }else if(dataModel.getState().length()> 0){
                holder.city.setText(dataModel.getState());
            }else{
                holder.city.setText("");
            }

            // A new listener is bound on each bind, carrying this adapter and the row's hotel. The
            // holder's click passes it the current layout position.
            holder.setListener(new VoucherSelectListener2(this, dataModel));
        }

        @Override
        public int getItemCount() {
            return outlets.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives each row its own type. RecyclerView
         * therefore only reuses a holder for the same position, which keeps each nested room list
         * tied to its row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * The whole row view is the click target. setListener must run in onBindViewHolder before
         * any click, because onClick calls the listener without a null check.
         */
        public class OutletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView image;
            TextView name, city;
            RecyclerView roomList;
            RelativeLayout listLayout;
            SelectionListener listener;

            public OutletViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.img_display);
                name = v.findViewById(R.id.txtName);
                city = v.findViewById(R.id.txtCity);
                roomList = v.findViewById(R.id.rv_room);
                listLayout = v.findViewById(R.id.list_layout);
                v.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Rows for one hotel's rooms, each with a first image or a placeholder and the room name. Like
     * OutletAdapter, it uses the position as the view type.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
        ArrayList<Room> rooms;
        Context context;
        Dialog dialog;

        public RoomAdapter(Context context, ArrayList<Room> roomList, Dialog builder) {
            this.context = context;
            this.rooms = roomList;
            this.dialog = builder;
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_room, parent,false);
            return new RoomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RoomViewHolder holder, int position) {

            final Room dataModel = rooms.get(position);

            // An empty first URL gets the placeholder directly, because Picasso rejects an empty
            // path. Each room still needs at least one entry in featured_img_url, since index 0 is
            // read.
            if(dataModel.getImages().get(0).isEmpty()){
                holder.image.setImageResource(R.drawable.img_placeholder);
            }else{
                com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(dataModel.getImages().get(0));
                imageRequest.fit();
                imageRequest.centerInside();
                imageRequest.error(R.drawable.progress_animation);
                imageRequest.placeholder(R.drawable.img_placeholder);
                imageRequest.into(holder.image);

            }

            holder.name.setText(dataModel.getName());
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class RoomViewHolder extends RecyclerView.ViewHolder{
            ImageView image;
            TextView name;

            public RoomViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.img_display);
                name = v.findViewById(R.id.txtName);
            }
        }
    }

    /**
     * Pages of the voucher's featured images for the header pager, built once by setupImagePager.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> imageUrls;
        private Context context;
        private LayoutInflater inflater;

        public ImagePagerAdapter(Context c, ArrayList<String> urls) {
            context = c;
            imageUrls = urls;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.cardview_viewpager_image, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.img_item);
            System.out.println(" dkfjsjkfsdfjjfksjf " +imageUrls.get(position) );
            // The page size comes from the stored screen width, 700 if none is stored, and the
            // height keeps a fixed ratio. For example, width 1080 gives height (int)(1080 ×
            // 0.73358) = 792, and width 700 gives 513.
            int width = context.getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE).getInt("Width",700);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 0.73358);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(params);
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(imageUrls.get(position));
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.placeholder(R.drawable.img_placeholder);
            imageRequest.error(R.drawable.progress_animation);
            imageRequest.into(imageView);
            imageView.setAdjustViewBounds(true);

            // The page layout itself is added to the container and returned as the key object.
            // That is why isViewFromObject can compare the view with the object directly.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored, so the pager always starts from the adapter's
         * current list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Generic result dialog with one OK button. A type of store loads imageUrl with a circle crop,
     * and cart shows the cart_empty drawable. Any other type leaves the layout's own image.
     * ClaimVoucherTask uses store for non-OK claim results.
     */
    public void showStatusDialog(String message, String type,String imageUrl){
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_claim_status, null);
        TextView errorText = dialoglayout.findViewById(R.id.txtError);
        errorText.setText(message);
        CircleImageView imgDialog = dialoglayout.findViewById(R.id.img_dialog);
        Button okButton = dialoglayout.findViewById(R.id.btnOK);
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.CENTER);
        builder.show();

        if(type.equalsIgnoreCase("store")){
            com.bumptech.glide.RequestBuilder<Drawable> imageRequest = com.bumptech.glide.Glide.with(context).load(imageUrl);
            imageRequest.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
            imageRequest.into(imgDialog);

        }else if(type.equalsIgnoreCase("cart")){
            com.squareup.picasso.Picasso.with(context).load(R.drawable.cart_empty).into(imgDialog);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Plain alert with a blank title and an OK button that only closes it. Network and JSON
     * failures from the tasks end here.
     */
    public void showErrorDialog(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The window is non-focusable while show() runs, and focus is allowed again right after.
        // The dialog therefore does not take focus as it appears, but can take input once shown.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Reached when a response asks for a login redirect. The agent preference is read afresh, and
     * AgentChecker runs only when it is neither empty nor the text null, which is the default for
     * a missing value.
     */
    private void checkSession() {
        String agentId = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
        if(!agentId.equals("") && !agentId.equals("null")){
            new AgentChecker().check(context);
        }
    }

    /**
     * Fetches the voucher and fills the screen. doInBackground only parses into task and activity
     * fields and never touches views; all view changes wait for onPostExecute on the UI thread. A
     * network error and a JSON error both set hasError, and the order of checks in onPostExecute
     * depends on that.
     */
    public class NearbyVoucherTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "", redirect ="", responseStatus, message, successMessage, description ="";

        /**
         * These task fields shadow several activity fields with the same names, among them
         * voucherId. Writing voucherId here therefore changes only the task's copy.
         */
        String voucherRowId, voucherId, voucherStatus, comment, pointAmount, platform, validDay = null, term, validDateFrom = "", validDateTo = "", quantity,
                voucherType, companyId = null, parentId, isActive, validType = "", dateFrom, claimAvail, isHalal, claimCompanyPointAmount, claimC3PointAmount,
                claimHotelIds, isShareable, voucherType2, typeName, companyName, dateUpdate, dateTo = "", voucherName, statusName, dateInsert, validateOption,
                validDayCount, redeemOption, allowClaim, type, perPerson;
        ProgressDialog ringProgressDialog;
        int hotelCount =0;
        ArrayList<String> parsedTerms = new ArrayList<String>();

        @Override
        protected String doInBackground(String... arg0) {
            // The URL uses the activity's voucherId through PO_Voucher_Detail.this, because the
            // task's own voucherId field is overwritten from the response below. Only spaces are
            // then percent-encoded.
            String myUrl = "https://www.voucher-api.example/api/hotelV2/?form=VoucherApps&action=nearby&voucher_id="+PO_Voucher_Detail.this.voucherId;
            myUrl = myUrl.replace(" ", "%20");

            HttpURLConnection conn = null;
            URL url;
            try {
                url = new URL(myUrl);
                conn = (HttpURLConnection) url.openConnection();

                // optional default is GET
                conn.setRequestMethod("GET");
                // getResponseCode sends the request. For an error status, getInputStream below
                // throws an IOException, which ends up as errorText in the outer catch.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the response is joined into one line before JSON
                // parsing. Line breaks are never needed between JSON tokens.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : "+response.toString());
                String result = response.toString();

                try {
                    JSONObject voucherJson, companyJson = null, jsonObj;
                    jsonObj = new JSONObject(result);
                    responseStatus = jsonObj.getString("status");
                    if(responseStatus.equals("OK")){
                        // Cleared here, on an OK status only, so a failed fetch keeps the previous
                        // model for JoinVoucherTask.
                        vouchers.clear();
                        message = "none";
                        if(jsonObj.has("message")){
                            successMessage = jsonObj.getString("message");
                        }
                        JSONObject jsonResult = jsonObj.getJSONObject("result");
                        voucherJson = jsonResult.getJSONObject("voucher");
                        // termsClaim and both claim_using flags are written straight into activity
                        // fields from this background thread. The terms dialog and the points
                        // sheet read them later.
                        termsClaim = jsonResult.getString("terms_claim_voucher");
                        voucherId = voucherJson.getString("voucher_id");
                        parentId = voucherJson.getString("parent_id");
                        type = voucherJson.getString("type");
                        quantity = voucherJson.getString("quantity");
                        perPerson = voucherJson.getString("per_person");
                        validateOption = voucherJson.getString("validate_option");
                        redeemOption = voucherJson.getString("redeem_option");
                        isActive = voucherJson.getString("is_active");
                        isHalal = voucherJson.getString("is_halal");
                        isShareable = voucherJson.getString("is_shareable");
                        voucherStatus = voucherJson.getString("status");
                        comment = voucherJson.getString("comment");
                        platform = voucherJson.getString("platform");
                        dateInsert = voucherJson.getString("date_insert");
                        dateUpdate = voucherJson.getString("date_update");
                        pointAmount = voucherJson.getString("point_amount");
                        allowClaim = voucherJson.getString("allow_claim");
                        claimAvail = voucherJson.getString("claim_avail");
                        claimHotelIds = voucherJson.getString("claim_hotel_ids");
                        claimUsingC3Point = voucherJson.getString("claim_using_c3_point");
                        claimCompanyPointAmount = voucherJson.getString("claim_company_point_amount");
                        claimC3PointAmount = voucherJson.getString("claim_c3_point_amount");
                        claimUsingCompanyPoint = voucherJson.getString("claim_using_company_point");
                        description = voucherJson.getString("description");
                        voucherType = voucherJson.getString("voucher_type");
                        voucherRowId = voucherJson.getString("id");
                        dateFrom = voucherJson.getString("date_from");
                        validDayCount = voucherJson.getString("voucher_valid_day");
                        voucherName = voucherJson.getString("name");
                        typeName = voucherJson.getString("type_name");
                        voucherType2 = voucherJson.getString("voucher_type_name");
                        statusName = voucherJson.getString("status_name");
                        // valid_date_from is read only when valid_date_to exists, so both must
                        // come together.
                        if(voucherJson.has("valid_date_to")){
                            validDateTo = voucherJson.getString("valid_date_to");
                            validDateFrom = voucherJson.getString("valid_date_from");
                        }

                        if(voucherJson.has("valid_type")){
                            validType = voucherJson.getString("valid_type");
                        }

                        if(voucherJson.has("date_to")){
                            dateTo = voucherJson.getString("date_to");
                        }

                        // Terms get their own try, so a missing or malformed terms_use leaves
                        // parsedTerms empty instead of failing the whole response. term keeps the
                        // last entry for the ListingModel.
                        try{
                            parsedTerms.clear();
                            JSONArray termsArray = voucherJson.getJSONArray("terms_use");

                            for( int tt=0; tt<termsArray.length(); tt++){
                                term = termsArray.getString(tt);
                                parsedTerms.add(term);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // On the first fetch, featured_img_urls must be present. A missing array
                        // throws JSONException, which marks the whole fetch as failed. Each
                        // entry's l value is used as the image URL.
                        if(!imagesLoaded){
                            JSONArray imageUrlArray = voucherJson.getJSONArray("featured_img_urls");

                            for (int t=0; t<imageUrlArray.length(); t++){
                                JSONObject imgObject = imageUrlArray.getJSONObject(t);
                                String imageUrl = imgObject.getString("l");
                                imageUrls.add(imageUrl);
                            }
                        }

                        if(voucherJson.has("valid_day")){
                            validDay = voucherJson.getString("valid_day");
                        }
                        // The company block has its own try. If it is missing, companyId,
                        // issuerName, issuerLogoUrl and companyName keep their earlier values,
                        // which are null on a first fetch.
                        try{
                            companyJson = voucherJson.getJSONObject("company");
                            companyId = companyJson.getString("company_id");
                            issuerName = companyJson.getString("name");
                            issuerLogoUrl = companyJson.getString("logo_url");
                            companyName = companyJson.getString("name");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // A voucher without booking_engine ends with an empty list, and
                        // package_booking vouchers then hide the package section.
                        bookingEngines.clear();
                        if(voucherJson.has("booking_engine")){
                            JSONArray engineArray = voucherJson.getJSONArray("booking_engine");
                            for( int tt=0; tt<engineArray.length(); tt++){
                                JSONObject engineObject = engineArray.getJSONObject(tt);
                                String bookingEngineId = engineObject.getString("booking_engine_id");
                                String bookingEngineName = engineObject.getString("name");
                                String engineUrl = engineObject.getString("url");
                                // An is_selected of 1 marks the entry as selected; a missing key
                                // or any other value leaves it unselected. Packages and rooms use
                                // the same rule.
                                boolean selected = engineObject.has("is_selected") && engineObject.getString("is_selected").equals("1");
                                ArrayList<BookingPackage> bookingPackages = new ArrayList<>();
                                bookingPackages.clear();
                                if(engineObject.has("package")){
                                    JSONArray jsonArray = engineObject.getJSONArray("package");
                                    for(int k =0; k< jsonArray.length(); k++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                                        String id = jsonObject.getString("package_id");
                                        String name = jsonObject.getString("name");
                                        String description = jsonObject.getString("description");
                                        JSONArray jArray = jsonObject.getJSONArray("featured_img_url");
                                        ArrayList<String> images = new ArrayList<>();
                                        for(int j =0; j< jArray.length(); j++){
                                            JSONObject jsonO = jArray.getJSONObject(j);
                                            images.add(jsonO.getString("l"));
                                        }
                                        boolean packageSelected = jsonObject.has("is_selected") && jsonObject.getString("is_selected").equals("1");

                                        BookingPackage bookingPackage = new BookingPackage();
                                        bookingPackage.setId(id);
                                        bookingPackage.setName(name);
                                        bookingPackage.setDescription(description);
                                        bookingPackage.setSelected(packageSelected);
                                        bookingPackage.setImages(images);
                                        bookingPackages.add(bookingPackage);
                                    }
                                }

                                BookingEngine engine = new BookingEngine();
                                engine.setId(bookingEngineId);
                                engine.setName(bookingEngineName);
                                engine.setSelected(selected);
                                engine.setPackages(bookingPackages);
                                engine.setUrl(engineUrl);

                                bookingEngines.add(engine);
                            }
                        }

                        promos.clear();
                        // Promos are read only for a voucher_type of cs_cart that has a cs_cart
                        // object. Currency settings come from the same branch, so other voucher
                        // types keep the default currency formatting.
                        if(voucherType.equals("cs_cart") && voucherJson.has("cs_cart")){
                            JSONObject jsonObject = voucherJson.getJSONObject("cs_cart");

                            // The instanceof check skips a promotion that is not an object, such
                            // as an array or a string, instead of failing the fetch.
                            if(jsonObject.has("promotion") && jsonObject.get("promotion") instanceof JSONObject){
                                JSONObject promoJson = jsonObject.getJSONObject("promotion");
                                String id, title, description, couponCode;
                                long fromDate = 0, toDate = 0;
                                boolean selected ;
                                ArrayList<ItemInfo> itemInfos = new ArrayList<>();
                                id = promoJson.getString("promotion_id");
                                title = promoJson.getString("name");
                                description = promoJson.getString("detailed_description");

                                // Missing dates stay 0, and PromoAdapter treats 0 as no date.
                                // Non-zero values are read there as seconds and multiplied by
                                // 1000.
                                if(promoJson.has("to_date")){
                                    toDate = promoJson.getLong("to_date");
                                }
                                if(promoJson.has("from_date")){
                                    fromDate = promoJson.getLong("from_date");
                                }
                                couponCode = (promoJson.has("coupon_code"))?promoJson.getString("coupon_code"):"";
                                selected = promoJson.has("is_selected") && promoJson.getString("is_selected").equals("1");

                                JSONArray jsonArray = promoJson.getJSONArray("bonuses");
                                for( int t=0; t<jsonArray.length(); t++){
                                    JSONObject jObject = jsonArray.getJSONObject(t);
                                    String discountB, bonus;
                                    int value;
                                    // Missing bonus fields fall back to an empty text or 0. An
                                    // empty bonus type then matches none of PromoAdapter's known
                                    // types.
                                    discountB = (jObject.has("discount_bonus"))?jObject.getString("discount_bonus"):"";
                                    bonus = (jObject.has("bonus"))?jObject.getString("bonus"):"";
                                    value = (jObject.has("discount_value"))?jObject.getInt("discount_value"):0;
                                    ItemInfo itemInfo = new ItemInfo();
                                    itemInfo.setBonus(bonus);
                                    itemInfo.setDiscountBonus(discountB);
                                    itemInfo.setDiscountValue(value);
                                    itemInfos.add(itemInfo);
                                }

                                OrderItemInfo orderItemInfo = new OrderItemInfo();
                                orderItemInfo.setName(title);
                                orderItemInfo.setId(id);
                                orderItemInfo.setBonuses(itemInfos);
                                orderItemInfo.setSelected(selected);
                                orderItemInfo.setDescription(description);
                                orderItemInfo.setToDate(toDate);
                                orderItemInfo.setFromDate(fromDate);
                                orderItemInfo.setCouponCode(couponCode);

                                promos.add(orderItemInfo);
                            }
                            // after being Y moves the symbol behind the number, and a
                            // thousands_separator of a comma turns on grouping. Both flags only
                            // ever move away from their defaults, so a later response cannot reset
                            // them.
                            if(voucherJson.has("currency_info")){
                                JSONObject currencyJson = voucherJson.getJSONObject("currency_info");
                                currencySymbol = currencyJson.getString("symbol");
                                if(currencyJson.getString("after").equals("Y")){
                                    currencyPrefix = false;
                                }
                                if(currencyJson.has("decimals")){
                                    decimalPlaces = currencyJson.getInt("decimals");
                                }
                                if(currencyJson.getString("thousands_separator").equals(",")){
                                    commaSeparator = true;
                                }
                            }
                        }

                        //get hotels
                        if(voucherJson.has("hotels")){
                            // getString on an array value returns its JSON text. That text is kept
                            // so parseHotels can rebuild the hotel objects whenever the outlet
                            // dialog opens.
                            hotelsJson = voucherJson.getString("hotels");

                            JSONArray jsonArray = voucherJson.getJSONArray("hotels");
                            if(jsonArray.length()>0){
                                hotelCount = jsonArray.length();
                            }

                        }

                        // isCurrentPlatform is only ever set to true. onPostExecute uses it to
                        // choose the protected notice over the disclaimer.
                        if(voucherJson.has("is_current_platform") && voucherJson.getString("is_current_platform").equals("1")){
                            isCurrentPlatform = true;
                        }

                        ListingModel listingModel = new ListingModel();
                        listingModel.setTitle(PO_Voucher_Detail.this.voucherId);
                        listingModel.setImageUrl(voucherId);
                        listingModel.setVoucherStatus(voucherStatus);
                        listingModel.setCompanyId(companyId);
                        listingModel.setIssuerName(issuerName);
                        listingModel.setIssuerLogoUrl(issuerLogoUrl);
                        listingModel.setImageUrls(imageUrls);
                        listingModel.setVoucherName(voucherName);
                        listingModel.setTerm(term);
                        listingModel.setVoucherType(voucherType);
                        listingModel.setHalal(isHalal);
                        listingModel.setVoucherTypeName(voucherType2);
                        listingModel.setPromos(promos);
                        // The booking pick (VoucherSelectListener2, DateRangeConfirmListener2)
                        // reads the available dates and the night limits from this model.
                        JSONObject additionalJson = voucherJson.optJSONObject("additional_field");
                        // additional_field is optional. When it is present, available_option with
                        // its type, min_night and max_night are required, and a missing one fails
                        // the whole fetch through the JSONException catch.
                        if(additionalJson != null){
                            JSONObject availableJson = additionalJson.getJSONObject("available_option");
                            listingModel.setAvailableType(availableJson.getString("type"));
                            // showCalendarDialog reads a month option as "yyyy MM".
                            listingModel.setVenueName(availableJson.optString("year"));
                            listingModel.setDescription(availableJson.optString("month"));
                            listingModel.setAvailableFrom(availableJson.optString("date_from"));
                            listingModel.setAvailableTo(availableJson.optString("date_to"));
                            listingModel.setMinNight(additionalJson.getInt("min_night"));
                            listingModel.setMaxNight(additionalJson.getInt("max_night"));
                        }

                        vouchers.add(listingModel);
                    }else{
                        // A non-OK response must still carry message and result. When result's
                        // text starts with a brace it is read as an object, and its redirect value
                        // decides the branch in onPostExecute.
                        message = (jsonObj.getString("message"));
                        if(jsonObj.getString("result").startsWith("{")){
                            JSONObject jsonResult = jsonObj.getJSONObject("result");
                            redirect = jsonResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorText = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorText = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // The return value is unused; every outcome reaches onPostExecute through the task's
            // fields.
            return null;
        }


        @Override
        protected void onPreExecute() {
            // createProgressDialog already shows the dialog. It stays up until onPostExecute
            // dismisses it.
            ringProgressDialog = createProgressDialog(context);
            ringProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ringProgressDialog.dismiss();

            // Errors are checked first, then a login redirect, then an OK status. A non-OK status
            // with another redirect, or none, ends without any message to the user.
            if(hasError){
                showErrorDialog(errorText);
            }else if(redirect.equals("login")){
                checkSession();
            }else if(responseStatus.equals("OK")){
                System.out.println("THe redemption_point_json: "+hotelsJson);
                // The terms are replaced on the UI thread, and an already bound adapter is
                // notified. The first fetch binds the adapter further down.
                termsList.clear();
                termsList.addAll(parsedTerms);
                if(termsRecycler.getAdapter() != null){
                    termsRecycler.getAdapter().notifyDataSetChanged();
                }
                // Only the first successful fetch builds the pager, logo, header, badges, validity
                // text and type sections. Later fetches update just the terms, the claim state and
                // the description.
                if(!imagesLoaded){
                    setupImagePager(imagePager, imageUrls,context);
                    imagesLoaded = true;

                    com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(context).load(issuerLogoUrl);
                    logoRequest.fit();
                    logoRequest.centerCrop();
                    logoRequest.placeholder(R.drawable.img_placeholder);
                    logoRequest.error(R.drawable.progress_animation);
                    logoRequest.into(companyImage);

                    nameText.setText(voucherName);

                    givenTitleText.setText(resources.getString(R.string.this_voucher_is_issued_by));
                    // The company name is wrapped in bold tags and rendered with Html.fromHtml,
                    // using the compact mode flag on Android N and later and the older
                    // one-argument form before that.
                    String titleHtml = resources.getString(R.string.issued_by)+":<b> "+ companyName+"</b>";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        givenTitleText.setText(Html.fromHtml(titleHtml, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        givenTitleText.setText(Html.fromHtml(titleHtml));
                    }

                    redemptionPointCard.setVisibility(View.GONE);

                    if(isHalal.equals("1")){
                        halalLayout.setVisibility(View.VISIBLE);
                    }else{
                        halalLayout.setVisibility(View.GONE);
                    }

                    if(isCurrentPlatform){
                        disclaimerLayout.setVisibility(View.GONE);
                        protectedLayout.setVisibility(View.VISIBLE);
                    }else{
                        disclaimerLayout.setVisibility(View.VISIBLE);
                        protectedLayout.setVisibility(View.GONE);
                    }

                    System.out.println("The term size: " +termsList.size());
                    termsRecycler.setLayoutManager(new LinearLayoutManager(context));
                    termsRecycler.setAdapter(new TermsAdapter(context,termsList));

                    disclaimerText.setText(resources.getString(R.string.disclaimer_msg));
                    protectedText.setText(resources.getString(R.string.protected_by)+ " "+ resources.getString(R.string.app_name));
                    protectedText.setTextColor(Color.parseColor("#00a861"));

                    // formatDate expects dateTo as yyyy-MM-dd HH:mm:ss and returns an empty text
                    // when parsing fails, so a missing date_to leaves only the label.
                    validText.setText(resources.getString(R.string.valid_until)+" "+formatDate(dateTo, "date"));
                    // A date_range voucher shows the start as received and the end as a date plus
                    // a grey time on a second line. valid_day and valid_until repeat the default
                    // text set just above.
                    if (validType.equals("date_range")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String validString = resources.getString(R.string.valid)+": "+validDateFrom+"<br>"+resources.getString(R.string.until)+" "+formatDate(dateTo, "date")+" <font color=\"#969696\">"+formatDate(dateTo, "time")+"</font>";
                            validText.setText(Html.fromHtml(validString, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            String validString = resources.getString(R.string.valid)+": "+validDateFrom+"<br>"+resources.getString(R.string.until)+" "+formatDate(dateTo, "date")+" <font color=\"#969696\">"+formatDate(dateTo, "time")+"</font>";
                            validText.setText(Html.fromHtml(validString));
                        }
                    } else if (validType.equals("valid_day")||validType.equals("valid_until")){
                        validText.setText(resources.getString(R.string.valid_until)+" "+formatDate(dateTo, "date"));
                    }

                    // Booking sections are chosen from voucher_type_name, but the cart section
                    // from voucher_type. A booking type therefore takes priority over cs_cart for
                    // the same voucher.
                    if(voucherType2.equals("hotel_booking") || voucherType2.equals("package_booking")){
                        bookingDetailsLayout.setVisibility(View.VISIBLE);
                        if(voucherType2.equals("hotel_booking")){
                            bookingPackageLayout.setVisibility(View.GONE);
                            hotelRoomLayout.setVisibility(View.VISIBLE);
                            quantityLabelText.setText(resources.getString(R.string.room_quantity));
                        }else if(voucherType2.equals("package_booking")){
                            hotelRoomLayout.setVisibility(View.GONE);
                            // For example, three booking engines give the package text "3 "
                            // followed by the booking_package_available string. With none, the
                            // section is hidden.
                            if (bookingEngines.size()>0){
                                bookingPackageLayout.setVisibility(View.VISIBLE);
                                bookingPackageNumberText.setText(bookingEngines.size() + " " + resources.getString(R.string.booking_package_available));
                            }else{
                                bookingPackageLayout.setVisibility(View.GONE);
                            }
                            quantityLabelText.setText(resources.getString(R.string.package_quantity));
                        }
                        availableOptionsTitleText.setText(resources.getString(R.string.available_date));

                    }else if(voucherType.equals("cs_cart")){
                        bookingDetailsLayout.setVisibility(View.GONE);
                        if(promos.size()>0){
                            cscartListLayout.setVisibility(View.VISIBLE);
                        }else{
                            cscartListLayout.setVisibility(View.GONE);
                        }
                        cscartTitleText.setText(voucherType2);
                        promoRecycler.setLayoutManager(new LinearLayoutManager(context));
                        promoRecycler.setAdapter(new PromoAdapter(context, promos));
                    }
                }
                // allow_claim is compared case-insensitively. Once termsAccepted is set it is
                // never cleared here, and the button is restyled to the active colour.
                if(allowClaim.equalsIgnoreCase("Y")){
                    termsAccepted = true;
                    styleRedeemButton(termsAccepted);
                }
                // The description is refreshed on every successful fetch, outside the first-time
                // block.
                descriptionText.setText(description);
            }
        }
    }

    /**
     * Posts a claim for one voucher with the stored agent and a claim method. An OK status yields
     * the voucher_receive_id that the success dialog passes on.
     */
    public class ClaimVoucherTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "", redirect ="", status, message, successMessage, voucherReceiveId = "";
        ArrayList<OrderData> orders = new ArrayList<>();
        String extra = "", voucherId, method, imageUrl;
        ProgressDialog ringProgressDialog;

        /**
         * id becomes the voucher_id field of the form, claimMethod the method field, and image the
         * picture shown in the result dialog.
         */
        public ClaimVoucherTask(String id, String claimMethod, String image){
            this.voucherId = id;
            this.method = claimMethod;
            this.imageUrl = image;
        }

        @Override
        protected String doInBackground(String... arg0) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = sdf.format(cal.getTime());
            SharedPreferences settingsUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agentId = settingsUser.getString("agent","null");

            // The form body is built by plain concatenation, and the Content-Length header is set
            // from the byte count of its UTF-8 encoding.
            String postData = "&agent=" + agentId + "&voucher_id=" + voucherId + "&method=" + method;
            byte[] postDataBytes = postData.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            String myUrl = ("https://www.voucher-api.example/api/hotelV2/?form=VoucherApps&action=claim");
            myUrl = myUrl.replace(" ", "%20");
            HttpsURLConnection conn = null;
            URL url;

            try {
                url = new URL(myUrl);
                // The cast holds because the request URL uses https; an http URL would throw
                // ClassCastException here.
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.setRequestProperty("charset","utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : "+response.toString());
                String result = response.toString();

                // get JSON data
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    if(status.equals("OK")){
                        message = "none";
                        if(jsonObject.has("message")){
                            successMessage = jsonObject.getString("message");
                        }
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        // An OK response must carry result.voucher_receive_id; if it is missing,
                        // the JSONException catch marks the claim as failed.
                        voucherReceiveId = jsonResult.getString("voucher_receive_id");
                    }else{
                        message = (jsonObject.getString("message"));
                        if(jsonObject.getString("result").startsWith("{")){
                            JSONObject jsonResult = jsonObject.getJSONObject("result");
                            redirect = jsonResult.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorText = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorText = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            ringProgressDialog = createProgressDialog(context);
            ringProgressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ringProgressDialog.dismiss();

            // Same order as the fetch: error, login redirect, then OK. Any other status shows the
            // server's message in a store-type status dialog with the claim image.
            if(hasError){
                showErrorDialog(errorText);
            }else if(redirect.equals("login")){
                checkSession();
            }else if(status.equals("OK")){
                showClaimDialog(successMessage,imageUrl,voucherReceiveId);
            }else{
                showStatusDialog(message,"store",imageUrl);
            }
        }
    }

    /**
     * Looks up the owner of a post through the showowner action, then opens either the multi-hotel
     * booking screen or the hotel detail screen. It forwards the hotel name, place name,
     * voucher_receive_id and the date range given to the constructor.
     */
    public class OwnerTask extends AsyncTask<String, String, String> {
        /**
         * companyId starts as 0 and changes only on an OK response. onPostExecute navigates only
         * when it is no longer 0, so a non-OK status ends silently.
         */
        String companyId  = "0", hotelId, paymentMethod, postId, extraText, hotelName, detailText, voucherReceiveId, fromDate, toDate, placeName, ownerJson, responseBody, message;
        boolean hasError = false, isBooking;
        String errorText = "";
        double amount;
        ProgressDialog a;

        public OwnerTask(String postId, String detail, String hotelName, String extra, double amount, boolean isBooking, String placeName, String voucherReceiveId, String fromDate, String toDate) {
            this.postId =postId;
            this.detailText = detail;
            this.hotelName = hotelName;
            this.extraText = extra;
            this.amount = amount;
            this.isBooking = isBooking;
            this.placeName = placeName;
            this.voucherReceiveId = voucherReceiveId;
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        @Override
        protected String doInBackground(String... arg0) {

            String postData = "&post_id=" + postId;

            byte[] postDataBytes = postData.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;

            // The base URL comes from a string resource, and appendLanguage adds the lang
            // parameter from the stored language choice.
            String myUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=showowner";
            myUrl = appendLanguage(myUrl);

            HttpsURLConnection conn = null;
            URL url;

            try {
                url = new URL(myUrl);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.setRequestProperty("charset","utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();


                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : "+response.toString());
                String result = response.toString();

                // get JSON data
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    responseBody =response.toString();

                    // An OK response must carry result with company_id, hotel_id and
                    // payment_method; any missing key fails the lookup through the JSONException
                    // catch.
                    if(status.equals("OK")) {
                        message = "none";
                        ownerJson = jsonObject.toString();
                        jsonObject = new JSONObject(ownerJson);
                        jsonObject = jsonObject.getJSONObject("result");
                        companyId = jsonObject.getString("company_id");
                        hotelId = jsonObject.getString("hotel_id");
                        paymentMethod = jsonObject.getString("payment_method");
                    }else{
                        message = (jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorText = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorText = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            a = createProgressDialog(context);
            a.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (hasError) {

                showErrorDialog(errorText);
            } else  if (!companyId.equals("0")) {
                String startDate = "";
                String endDate = "";
                // fromDate must not be null, since isEmpty is called on it. An empty fromDate
                // sends both dates as empty texts; otherwise both are copied, even an empty
                // toDate.
                if (!fromDate.isEmpty()){
                    startDate = fromDate;
                    endDate = toDate;
                }

                // isBooking picks the multi-hotel booking screen with voucher_receive_id.
                // Otherwise it opens the hotel detail screen with post_id, place name and the text
                // null as post name.
                if(isBooking){
                    Intent booking = new Intent(PO_Voucher_Detail.this.context, Hotel_Booking_Multiple.class);
                    Bundle b = new Bundle();
                    b.putString("company_id", companyId);
                    b.putString("hotel_id", hotelId);
                    b.putString("hotel_name", hotelName);
                    b.putString("payment_method", paymentMethod);
                    b.putString("fromDate", startDate);
                    b.putString("toDate", endDate);
                    b.putString("voucher_receive_id", voucherReceiveId);
                    booking.putExtras(b);
                    startActivity(booking);
                }else{
                    Intent hotel_details_page = new Intent(PO_Voucher_Detail.this.context, Hotel_Details_Page.class);

                    Bundle extras = new Bundle();
                    extras.putString("company_id", companyId);
                    extras.putString("hotel_id", hotelId);
                    extras.putString("post_id", postId);
                    extras.putString("place_name", placeName);
                    extras.putString("post_name","null");
                    extras.putString("payment_method", paymentMethod);
                    extras.putString("fromDate", startDate);
                    extras.putString("toDate", endDate);
                    hotel_details_page.putExtras(extras);
                    startActivity(hotel_details_page);
                }
            }
            // The progress dialog is dismissed after navigation or an error dialog, on every path
            // through this method.
            a.dismiss();
        }

    }

    /**
     * Asks the server to join the voucher's company for the stored agent. On success, setupViews
     * runs again and refetches the voucher.
     */
    public class JoinVoucherTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "", redirect ="", message;
        ProgressDialog ringProgressDialog;

        @Override
        protected String doInBackground(String... arg0) {
            SharedPreferences settingsUser = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agentId = settingsUser.getString("agent","null");

            // vouchers.get(0) needs a completed fetch, or it throws IndexOutOfBoundsException on
            // this background thread. The activity's voucherId is sent as voucher_receive_id.
            String myUrl = (getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=joinMember&company_id="+vouchers.get(0).getCompanyId() +"&agent="+agentId+"&voucher_receive_id="+ voucherId);
            myUrl = myUrl.replace(" ", "%20");

            myUrl = appendLanguage(myUrl);

            HttpURLConnection conn = null;
            URL url;

            try {
                url = new URL(myUrl);
                conn = (HttpURLConnection) url.openConnection();

                // optional default is GET
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(" result : "+response.toString());

                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(response.toString());
                    String result = jsonObject.getString("status");

                    // An OK status leaves message empty, and onPostExecute reads that empty
                    // message as success.
                    if(result.equals("OK")){
                        message = "";
                    }else{
                        message = (jsonObject.getString("message"));
                        if(jsonObject.getString("result").startsWith("{")){
                            JSONObject jsonResult = jsonObject.getJSONObject("result");
                            redirect = jsonResult.getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorText = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorText = e.getMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = createProgressDialog(context);
            ringProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ringProgressDialog.dismiss();

            // A non-empty message without a login redirect is shown as an error. Success re-runs
            // setupViews, which resets the labels and starts NearbyVoucherTask again.
            if(hasError){
                showErrorDialog(errorText);
            }else if(redirect.equals("login")){
                checkSession();
            }else if (!message.equals("")) {
                showErrorDialog(message);
            }else{
                setupViews();
            }
        }
    }

    /**
     * Reuses the claim status layout as a terms viewer. It opens on the claim terms text from
     * termsClaim with the list hidden, and the two buttons switch between the claim text and the
     * voucher's terms list. The title is set twice, so the claim terms title is the one shown at
     * first.
     */
    public void showTermsDialog(ArrayList<String> tcs, String imageR){
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_claim_status, null);
        TextView errorText = dialoglayout.findViewById(R.id.txtError);
        TextView titleText = dialoglayout.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(this.getResources().getString(R.string.terms_and_conditions_of_use));
        errorText.setVisibility(View.GONE);
        RecyclerView termsRV = dialoglayout.findViewById(R.id.main_rv);
        CircleImageView imgDialog = dialoglayout.findViewById(R.id.img_dialog);

        LinearLayout mainButtonBar = dialoglayout.findViewById(R.id.layout_button);
        Button btnC3term = dialoglayout.findViewById(R.id.btnTermC3);
        Button btnCompanyTerm = dialoglayout.findViewById(R.id.btnTermVoucher);
        TextView claimText = dialoglayout.findViewById(R.id.term_claim);

        claimText.setText(termsClaim);
        mainButtonBar.setVisibility(View.VISIBLE);
        claimText.setVisibility(View.VISIBLE);
        titleText.setText(this.getResources().getString(R.string.claim_voucher_term_and_condition));
        termsRV.setVisibility(View.GONE);


        Button okButton = dialoglayout.findViewById(R.id.btnOK);
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.CENTER);
        builder.show();


        // The list adapter is bound only when there are terms. With an empty list, switching to
        // the voucher terms shows an empty area.
        if(tcs.size()>0){
            termsRV.setLayoutManager(new LinearLayoutManager(context));
            termsRV.setAdapter(new TermsAdapter(context,tcs));
        }

        com.bumptech.glide.RequestBuilder<Drawable> imageRequest = com.bumptech.glide.Glide.with(context).load(imageR);
        imageRequest.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
        imageRequest.into(imgDialog);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        btnC3term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.claim_voucher_term_and_condition));
                termsRV.setVisibility(View.GONE);
            }
        });

        btnCompanyTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimText.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.terms_and_conditions_of_use));
                termsRV.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One row per term, with a bullet character beside the term text. It keeps the list it was
     * given, so later changes appear once notified.
     */
    public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermViewHolder> {
        ArrayList<String> terms;
        Context context;
        public TermsAdapter(Context context, ArrayList<String> termsList) {
            this.context = context;
            this.terms = termsList;
        }

        @Override
        public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_offer_terms, parent,false);
            return new TermViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TermViewHolder holder, int position) {

            final String dataModel = terms.get(position);
            holder.bulletText.setText("\u2022");
            holder.messageText.setText(dataModel);
        }

        @Override
        public int getItemCount() {
            return terms.size();
        }

        class TermViewHolder extends RecyclerView.ViewHolder {
            TextView bulletText, messageText;
            public TermViewHolder(View v) {
                super(v);
                bulletText = v.findViewById(R.id.txtBullet);
                messageText = v.findViewById(R.id.txtMessage);
            }
        }
    }

    /**
     * Bottom sheet that asks for confirmation before an enquiry. The terms link opens the terms
     * dialog with tList and img, and completing the slide opens E01_enquiry with the company name,
     * email and logo URL, then dismisses the sheet.
     */
    final void showCompanySheet(ArrayList<String> tList, String img, String email, String companyName) {
        View viewC = getLayoutInflater().inflate(R.layout.popup_choice,null);
        View bottomSheet = viewC.findViewById(R.id.bottom_sheet_confirm);
        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        ImageButton btnSheetExit = viewC.findViewById(R.id.exitBtn2);
        TextView btnTerms = viewC.findViewById(R.id.btnTerm2);
        SlideToActView slideConfirm = viewC.findViewById(R.id.slide_confirm);

        sheetBehavior.setPeekHeight(1500);
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(viewC);
        builder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    builder.dismiss();
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        btnSheetExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        btnTerms.setText(getResources().getString(R.string.terms_and_conditions_of_use));
        btnTerms.setPaintFlags( btnTerms.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsDialog(tList, img);
            }
        });

        System.out.println("runnnnnnnnnnnnn");
        slideConfirm.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                Intent Enquiry = new Intent(getApplicationContext(), E01_enquiry.class);
                Bundle extras = new Bundle();
                extras.putString("company",companyName);
                extras.putString("email",email);
                extras.putString("logoURL",img);
                Enquiry.putExtras(extras);
                startActivity(Enquiry);
                builder.dismiss();
            }
        });
    }

    /**
     * Active cards end up with the box_corner_click drawable and a card background colour of
     * secondaryColor. Inactive cards end up with the box_corner_shadow drawable, because
     * setBackground replaces the background set just before it.
     */
    public void styleCard(boolean active, CardView card) {
        if(active){
            GradientDrawable shape2 = new GradientDrawable();
            shape2.setShape(GradientDrawable.RECTANGLE);
            shape2.setCornerRadii(new float[] {15, 15, 15, 15, 15, 15, 15, 15});
            shape2.setColor(Color.parseColor(secondaryColor));
            card.setBackground(androidx.core.content.ContextCompat.getDrawable(context,R.drawable.box_corner_click));
            card.setCardBackgroundColor(Color.parseColor(secondaryColor));

        }else{
            GradientDrawable shape2 = new GradientDrawable();
            shape2.setShape(GradientDrawable.RECTANGLE);
            shape2.setCornerRadii(new float[] {15, 15, 15, 15, 0, 0, 0, 0});
            shape2.setColor(getResources().getColor(R.color.white));
            card.setBackgroundDrawable(shape2);
            card.setBackground(androidx.core.content.ContextCompat.getDrawable(context,R.drawable.box_corner_shadow));
        }
    }

    /**
     * Rebuilds hotels from hotelsJson. The whole parse sits in one try, so a JSON error in one
     * hotel stops the loop and keeps only the hotels parsed before it. Each hotel needs hotel_id,
     * post_id, name, city, state, type, booking_engine_url and featured_img_urls; rooms are
     * optional.
     */
    public void parseHotels(){
        JSONArray jsonArray;
        JSONObject jsonObject;

        hotels.clear();

        try{
            jsonArray = new JSONArray(hotelsJson);

            for (int h=0; h< jsonArray.length(); h++){
                jsonObject = jsonArray.getJSONObject(h);
                String hotelId, postId, name, type, city, state, bookingEngineUrl ;

                hotelId = jsonObject.getString("hotel_id");
                postId = jsonObject.getString("post_id");
                name = jsonObject.getString("name");
                city = jsonObject.getString("city");
                state = jsonObject.getString("state");
                type = jsonObject.getString("type");
                bookingEngineUrl = jsonObject.getString("booking_engine_url");

                JSONArray jArray = jsonObject.getJSONArray("featured_img_urls");
                ArrayList<String> images = new ArrayList<>();
                for(int j =0; j< jArray.length(); j++){
                    JSONObject jsonO1 = jArray.getJSONObject(j);
                    images.add(jsonO1.getString("l"));
                }
                ArrayList<Room> rList = new ArrayList<>();
                rList.clear();

                // Each room needs room_id, name, description and featured_img_url. A hotel without
                // a room key gets an empty room list, so its nested list shows nothing.
                if(jsonObject.has("room")){
                    JSONArray rArray = jsonObject.getJSONArray("room");
                    for(int p =0; p< rArray.length(); p++){
                        JSONObject jsonO1 = rArray.getJSONObject(p);
                        String roomId, roomName, roomDescription;
                        boolean selected;

                        roomId = jsonO1.getString("room_id");
                        roomName = jsonO1.getString("name");
                        roomDescription = jsonO1.getString("description");
                        final JSONArray jAray = jsonO1.getJSONArray("featured_img_url");
                        ArrayList<String> rooms = new ArrayList<>();
                        for(int j =0; j< jAray.length(); j++){
                            JSONObject jsonO2 = jAray.getJSONObject(j);
                            rooms.add(jsonO2.getString("l"));
                        }

                        selected = jsonO1.has("is_selected") && jsonO1.getString("is_selected").equals("1");

                        final Room room = new Room();
                        room.setId(roomId);
                        room.setName(roomName);
                        room.setDescription(roomDescription);
                        room.setSelected(selected);
                        room.setImages(rooms);

                        rList.add(room);
                    }
                }

                final Hotel hotel = new Hotel();
                hotel.setId(hotelId);
                hotel.setPostId(postId);
                hotel.setName(name);
                hotel.setCity(city);
                hotel.setState(state);
                hotel.setImages(images);
                hotel.setType(type);
                hotel.setBookingEngineUrl(bookingEngineUrl);
                hotel.setRooms(rList);

                hotels.add(hotel);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a range-selection calendar limited to the voucher's available period, tinted with
     * toolbarColor and secondaryColor. The done button's listener receives the activity, the
     * calendar, isBooking, the hotel and the dialog.
     */
    void showCalendarDialog(boolean isBooking, String fromDate, String toDate, String type, Hotel hotel) {
        LayoutInflater inflater = getLayoutInflater();
        Date maxDate = null;
        View dialoglayout = inflater.inflate(R.layout.popup_calendar_title, null);

        RelativeLayout titleLayout = dialoglayout.findViewById(R.id.title_layout);
        TextView titleLabel = dialoglayout.findViewById(R.id.txtBigTitle);
        Button doneButton = dialoglayout.findViewById(R.id.doneBtn);
        Button exitButton = dialoglayout.findViewById(R.id.exitBtn);
        MaterialCalendarView calendarView = dialoglayout.findViewById(R.id.calendarView);

        titleLabel.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable titleDraw = new GradientDrawable();
        titleDraw.setShape(GradientDrawable.RECTANGLE);
        titleDraw.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleDraw.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleDraw);
        titleLabel.setText(resources.getString(R.string.choose_date));

        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(dialoglayout);
        builder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((builder).getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        builder.getWindow().setGravity(Gravity.BOTTOM);
        builder.show();

        // The earliest selectable date is today or the start date, whichever is later
        Date today = Calendar.getInstance().getTime();
        Date minDate = null;
        // For a month type, fromDate is parsed as year and month. The range runs from day 1 to
        // that month's last day by getActualMaximum, so a 30-day month allows days 1 to 30.
        if(type.equals("month")){
            DateFormat sdf = new SimpleDateFormat("yyyy MM", Locale.US);
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(fromDate));
                cal.set(Calendar.DAY_OF_MONTH, 1);
                minDate = cal.getTime();
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                maxDate = cal.getTime();
                // A parsed date starts at midnight while today carries the current time. On the
                // start day itself, today is therefore after minDate and replaces it; both fall on
                // the same day, so the visible range is unchanged.
                if(today.after(minDate)){
                    System.out.println("xxx Date1 is after Date2" + today + " -- " + minDate);
                    minDate = today;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            // Other types parse both ends as yyyy-MM-dd. If toDate fails to parse, minDate is
            // already set but maxDate stays null and the today check is skipped. If fromDate
            // fails, both stay null, and those nulls are passed to the calendar state.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(fromDate));
                minDate = cal.getTime();
                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(sdf.parse(toDate));
                maxDate = calEnd.getTime();
                if(today.after(minDate)){
                    System.out.println("xxx Date1 is after Date2" + today + " -- " + minDate);
                    minDate = today;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The limits must be committed through the state builder before selection starts; Sunday
        // is set as the first column.
        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(minDate);
        stateBuilder.setMaximumDate(maxDate);
        stateBuilder.commit();
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        // range selection
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

        doneButton.setOnClickListener(new DateRangeConfirmListener2(this, calendarView, isBooking, hotel, builder));

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Plain holder filled by parseHotels and read by OutletAdapter. The images and rooms lists are
     * kept as passed, not copied.
     */
    public class Hotel{
        String name, state, id, city, type, postId, bookingEngineUrl;
        ArrayList<String> images;
        ArrayList<Room> rooms;

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public String getCity() {
            return city;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRooms(ArrayList<Room> rooms) {
            this.rooms = rooms;
        }

        public String getBookingEngineUrl() {
            return bookingEngineUrl;
        }

        public void setBookingEngineUrl(String bookingEngineUrl) {
            this.bookingEngineUrl = bookingEngineUrl;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public ArrayList<Room> getRooms() {
            return rooms;
        }

        public String getName() {
            return name;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Holder for one booking-engine package, filled from the booking_engine array by
     * NearbyVoucherTask.
     */
    public class BookingPackage{
        String name, description, id;
        boolean selected;
        ArrayList<String> images;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }
    }

    /**
     * Holder for one hotel room, filled by parseHotels and shown by RoomAdapter.
     */
    public class Room{
        String name, description, id;
        boolean selected;
        ArrayList<String> images;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }
    }

    /**
     * Holder for one booking engine with its packages, collected in bookingEngines.
     */
    public class BookingEngine{
        String name, id, url;
        boolean selected;
        ArrayList<BookingPackage> packages;

        public void setPackages(ArrayList<BookingPackage> packages) {
            this.packages = packages;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Cards for cart promotions, sized from the stored screen width and tinted from the theme. A
     * single bonus is split across a prefix, a value and a suffix text; several bonuses are joined
     * into one line.
     */
    public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {
        ArrayList<OrderItemInfo> promos;
        Context context;
        int selectedIndex = -1;
        public PromoAdapter(Context context, ArrayList<OrderItemInfo> list) {
            this.context = context;
            this.promos = list;
        }

        @Override
        public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_promo, parent,false);
            return new PromoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PromoViewHolder holder, final int position) {
            final OrderItemInfo promoData = promos.get(position);
            String getDate = "";

            // With one bonus, all three texts are cleared first, so a bonus type that matches no
            // branch shows an empty card value.
            if(promoData.getBonuses().size()==1){
                ItemInfo info = promoData.getBonuses().get(0);
                String type = info.getBonus();

                holder.txtAll.setText("");
                holder.txtVal.setText("");
                holder.postValText.setText("");
                holder.txtVal.setMaxLines(1);

                if(type.equals("free_shipping")){
                    holder.txtVal.setText(resources.getString(R.string.free_shipping));
                    holder.txtVal.setMaxLines(2);
                }else if(type.equals("free_products")){
                    holder.txtVal.setText(resources.getString(R.string.free_product));
                    holder.txtVal.setMaxLines(2);
                }else if(type.equals("order_discount") || type.startsWith("discount_on")){
                    holder.txtVal.setMaxLines(1);

                    // to_percentage shows 100 minus the value: a discount_value of 80 shows 20 and
                    // a percent sign. by_percentage shows the value itself.
                    if(info.getDiscountBonus().equals("to_percentage")){
                        int val = 100 - info.getDiscountValue();
                        holder.txtVal.setText("" + val);
                        holder.postValText.setText("%");

                    }else if(info.getDiscountBonus().equals("by_percentage")){
                        int val = info.getDiscountValue();
                        holder.txtVal.setText("" + val);
                        holder.postValText.setText("%");

                    }else if (info.getDiscountBonus().equals("to_fixed")){
                        holder.txtVal.setText("" + (info.getDiscountValue()));
                        if(currencyPrefix){
                            holder.txtAll.setText(resources.getString(R.string.all_for)+ "\n" +currencySymbol);
                            holder.postValText.setText("");
                        }else{
                            holder.txtAll.setText(resources.getString(R.string.all_for));
                            holder.postValText.setText(currencySymbol);
                        }
                    }else if(info.getDiscountBonus().equals("by_fixed")){
                        holder.txtVal.setText("" + (info.getDiscountValue()));
                        if(currencyPrefix){
                            holder.txtAll.setText(currencySymbol);
                            holder.postValText.setText("");
                        }else{
                            holder.txtAll.setText("");
                            holder.postValText.setText(currencySymbol);
                        }
                    }
                }
            }else{
                // Each bonus adds its text followed by " + ". Unknown bonus types add their raw
                // type name, while a discount with an unknown discount_bonus adds nothing.
                String value = "";
                for(int t=0; t< promoData.getBonuses().size(); t++){
                    ItemInfo itemInfo = promoData.getBonuses().get(t);
                    String type = itemInfo.getBonus();

                    if(type.equals("free_shipping")){
                        value = value + resources.getString(R.string.free_shipping)+" + ";
                    }else if(type.equals("free_products")){
                        value = value + resources.getString(R.string.free_product)+" + ";
                    }else if(type.equals("order_discount") || type.startsWith("discount_on")){
                        if(itemInfo.getDiscountBonus().equals("to_percentage")){
                            int val = 100 - itemInfo.getDiscountValue();
                            value = value + val +"% + ";
                        }else if(itemInfo.getDiscountBonus().equals("by_percentage")){
                            int val = itemInfo.getDiscountValue();
                            value = value + val +"% + ";
                        }else if (itemInfo.getDiscountBonus().equals("to_fixed")){
                            // formatAmount applies currency, decimals and grouping. For example,
                            // 1500 with symbol $ as prefix, 2 decimals and comma grouping gives
                            // $1,500.00.
                            value = value +resources.getString(R.string.all_for)+" "+ formatAmount(itemInfo.getDiscountValue()) +" + ";
                        }else if(itemInfo.getDiscountBonus().equals("by_fixed")){
                            value = value + formatAmount(itemInfo.getDiscountValue()) +" + ";
                        }
                    }else{
                        value = value + type + " + ";
                    }
                }
                // Removes the trailing separator: "A + B + " is trimmed to "A + B +", the last
                // character is dropped, and a second trim gives "A + B". Values of two characters
                // or fewer are left as they are.
                value = value.trim();
                if(value.length()>2){
                    value = value.substring(0,value.length()-1).trim();
                }
                holder.txtVal.setMaxLines(3);
                holder.txtVal.setText(value);
                holder.postValText.setText("");
                holder.txtAll.setText("");
            }

            holder.txtName.setText(promoData.getName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtDesc.setText(Html.fromHtml(promoData.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.txtDesc.setText(Html.fromHtml(promoData.getDescription()));
            }


            // Dates are stored in seconds and multiplied by 1000 for Date. Both dates give "from -
            // to", only a start gives the from label and the date, only an end gives the until
            // label and the date, and neither gives an empty text.
            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            if(promoData.getFromDate() !=0){
                long timestamp = promoData.getFromDate() * 1000;
                Date fD = new Date(timestamp);
                if(promoData.getToDate() !=0){
                    getDate = getDate +  sdf.format(fD);
                }else{
                    getDate = resources.getString(R.string.from) + " "+  sdf.format(fD);
                }
            }
            if(promoData.getToDate() !=0){
                long timestamp = promoData.getToDate() * 1000;
                Date tD = new Date(timestamp);
                if(promoData.getFromDate() !=0){
                    getDate = getDate + " - " +  sdf.format(tD);
                }else{
                    getDate = getDate + resources.getString(R.string.until) +" "+  sdf.format(tD);
                }
            }

            holder.txtDate.setText(getDate);
            holder.txtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return promos.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class PromoViewHolder extends RecyclerView.ViewHolder{
            ImageView background;
            TextView txtAll, txtVal, txtName, txtDesc, txtDate, txtBtn, postValText;
            LinearLayout itemLayout;
            public PromoViewHolder(View v) {
                super(v);
                background = v.findViewById(R.id.background_voucher);
                itemLayout = v.findViewById(R.id.item_layout);
                txtBtn = v.findViewById(R.id.txtApply);
                txtVal = v.findViewById(R.id.txtPromo);
                txtName = v.findViewById(R.id.txtPromoName);
                txtDesc = v.findViewById(R.id.txt_desc);
                txtDate = v.findViewById(R.id.txtDate);
                txtAll = v.findViewById(R.id.txtPromoPre);
                postValText = v.findViewById(R.id.txtPromoPost);

                int width = context.getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE).getInt("Width",700);

                ViewGroup.LayoutParams params = background.getLayoutParams();
                // The card is 83% of the stored screen width, and its height is 37.5% of that.
                // Width 1080 gives 896 by 336, and the same params object sizes both the
                // background and the item layout.
                params.width = (int)(width * 0.83);
                params.height = (int)(params.width * 0.375);
                background.setLayoutParams(params);
                itemLayout.setLayoutParams(params);
                ImageViewCompat.setImageTintList(background, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
                txtVal.setTextColor(Color.parseColor(buttonColor));
                txtName.setTextColor(Color.parseColor(buttonColor));
                txtDesc.setTextColor(Color.parseColor(buttonColor));
                txtDate.setTextColor(Color.parseColor(buttonColor));
                txtAll.setTextColor(Color.parseColor(buttonColor));
                postValText.setTextColor(Color.parseColor(buttonColor));

                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(15);
                gd.setColor(context.getResources().getColor(R.color.white));
                txtBtn.setBackgroundDrawable(gd);
                txtBtn.setTextColor(Color.parseColor(primaryColor));
                // The apply text is styled but always hidden.
                txtBtn.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds the image pager and builds one indicator dot per image. The first dot starts as
     * selected, and the page listener moves the selection.
     */
    public void setupImagePager(ViewPager viewPager, ArrayList<String> images, Context context){
        viewPager.setAdapter(new ImagePagerAdapter(context, images));
        viewPager.getAdapter().notifyDataSetChanged();
        sliderIndicator.removeAllViews();

        images.size();
        final ImageView[] dots = new ImageView[images.size()];
        final float scale = getResources().getDisplayMetrics().density;
        images.size();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(20, 20);
        drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        // Inserting 90 after the hash turns #RRGGBB into #90RRGGBB, adding a 0x90 alpha byte. This
        // needs primaryColor in six-digit form, because parseColor rejects a longer result.
        drawable.setColor(Color.parseColor(primaryColor.replace("#","#90")));

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.RECTANGLE);
        drawable2.setSize(15, 15);
        drawable2.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        drawable2.setColor(Color.parseColor("#90ffffff"));

        // Dots are added in image order with fixed pixel margins. Index i in dots matches page i,
        // which onPageSelected relies on; the selected dot is 20 px square and the others 15 px.
        for (int i = 0; i < images.size(); i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(drawable2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(8, 5, 8, 5);
            sliderIndicator.addView(dots[i], params);
        }
        // The guard covers an empty image list, which would leave no dot to select.
        if (dots.length > 0) {
            dots[0].setImageDrawable(drawable);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The selected page's dot gets the coloured drawable, and every other dot gets the
                // pale one.
                for (int i = 0; i < images.size(); i++) {
                    dots[position].setImageDrawable(drawable);
                    if (position != i) {
                        dots[i].setImageDrawable(drawable2);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Resets the labels to the localized texts, hides the sections that a fetch may later show,
     * styles the redeem button and starts NearbyVoucherTask. onCreate calls it once, and
     * JoinVoucherTask calls it again after a successful join.
     */
    private void setupViews(){
        daysTitleText.setText(resources.getString(R.string.days));
        hoursTitleText.setText(resources.getString(R.string.hours));
        locationLabelText.setText(resources.getString(R.string.nearby_location));
        companyLabelText.setText(resources.getString(R.string.merchant));
        shareLabelText.setText(resources.getString(R.string.travel_details_share));
        descriptionTitleText.setText(resources.getString(R.string.description));
        halalTitleText.setText(resources.getString(R.string.nearby_muslim));
        termsTitleText.setText(resources.getString(R.string.terms_of_use));
        availableOptionsTitleText.setText(resources.getString(R.string.available_booking));
        nightTitleText.setText(resources.getString(R.string.night_stay));
        outletTitleText.setText(resources.getString(R.string.redemption_point));
        bookingTitleText.setText(resources.getString(R.string.view_booking_package));
        disclaimerTitleText.setText(resources.getString(R.string.disclaimer));
        redeemText.setText(resources.getString(R.string.claim));

        bookingPackageLayout.setVisibility(View.GONE);
        redemptionPointCard.setVisibility(View.GONE);

        shareButton.setVisibility(View.GONE);

        halalLayout.setVisibility(View.GONE);
        limitText.setVisibility(View.GONE);
        limitText.setTextColor(Color.parseColor(buttonColor));
        styleRedeemButton(termsAccepted);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(20);
        drawable.setColor(Color.parseColor("#b5ffffff"));
        countdownLayout.setBackgroundDrawable(drawable);
        cscartListLayout.setVisibility(View.GONE);
        cscartTitleText.setText("");
        // execute returns at once and onPostExecute is posted to run later on the UI thread. The
        // hides below therefore always happen before the fetch result is applied.
        new NearbyVoucherTask().execute();

        shareButton.setVisibility(View.GONE);
        companyButton.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a pattern such as %.2f, or %,.2f when commaSeparator is set, and formats with
     * Locale.US, so the decimal point and grouping comma do not depend on the device locale. The
     * symbol is put before or after according to currencyPrefix.
     */
    public String formatAmount(double amount) {
        String formatString;
        String decimal = "." + decimalPlaces + "f";
        if(commaSeparator){
            formatString = "%," + decimal;
        }else{
            formatString = "%" + decimal;
        }

        if(currencyPrefix){
            return currencySymbol + String.format(Locale.US,formatString, amount);
        }else{
            return String.format(Locale.US,formatString, amount) + currencySymbol;
        }
    }

    /**
     * Parses input in yyyy-MM-dd HH:mm:ss form and formats it by option: full, date, time or
     * date_dash, where only date_dash is matched case-insensitively; any other option falls back
     * to the date pattern. Unparsable input returns an empty text.
     */
    public String formatDate(String dateValue, String option) {
        SimpleDateFormat sdf;
        String formattedDate = "";
        Date date = null;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            date = sdf.parse(dateValue);
            if(option.equals("full")){
                sdf = new SimpleDateFormat("dd MMM yyyy [hh:mm a]", Locale.US);
            }else if(option.equals("date")){
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            }else if(option.equals("time")){
                sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            }else if(option.equalsIgnoreCase("date_dash")){
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }else{
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            }
            formattedDate = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Re-reads the stored language on each call and updates languageCode. An empty value or the
     * text null adds nothing; otherwise it appends &lang= and the code, so the url must already
     * contain a query string.
     */
    public String appendLanguage(String url){
        String lang;
        languageCode = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        if(languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")){
            lang = "";
        }else{
            lang= "&lang="+ languageCode ;
        }
        url = url + lang;

        return url;
    }

    /**
     * The button background is square, since all corner radii are 0. It takes secondaryColor once
     * terms are accepted and quaternaryColor before that. showRedeemText, when set, overrides
     * hideRedeem and restores the claim label.
     */
    public void styleRedeemButton(boolean accepted){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        if(accepted){
            drawable.setColor(Color.parseColor(secondaryColor));
        }else{
            drawable.setColor(Color.parseColor(quaternaryColor));
        }
        redeemButton.setBackgroundDrawable(drawable);

        redeemText.setTextColor(Color.parseColor(buttonColor));

        if(hideRedeem){
            redeemText.setVisibility(View.GONE);
        }else{
            redeemText.setVisibility(View.VISIBLE);
        }

        if(showRedeemText){
            redeemText.setVisibility(View.VISIBLE);
            redeemText.setText(resources.getString(R.string.claim));
        }

    }

    /**
     * Builds the spinner dialog used by every task. show() sits in a try so a BadTokenException,
     * thrown when the window can no longer be attached, is ignored. setContentView follows show()
     * because the dialog sets up its own default content when first shown, which would replace a
     * layout set earlier. Callers still call show() on the result.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try { dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
