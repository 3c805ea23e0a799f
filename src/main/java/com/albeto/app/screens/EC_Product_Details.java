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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;


import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Screen state lives in plain fields shared by the main thread and the AsyncTask subclasses below:
 * the tasks write them in doInBackground, and views and adapters read them once onPostExecute has
 * run on the main thread.
 */
public class EC_Product_Details extends AppCompatActivity {

    DrawerLayout drawerLayout;
    /**
     * Base address of the shop, read by loadCountrySettings from the "CountrySelection"
     * preferences; every request path appends "/api.php?_d=..." to it, and its "null" default
     * makes new URL throw MalformedURLException, which each task reports through showAlert.
     */
    String csCartUrl;
    /**
     * Theme colour string used to tint the chat-with-vendor icon in bindScreen.
     */
    String tertiaryColor;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    Toolbar toolbar;
    RelativeLayout toolbarLayout;
    /**
     * Set to this at the start of onCreate and used as the context for dialogs, intents, Picasso
     * and adapters; it is null before onCreate runs.
     */
    Context activityContext;
    ScrollView scrollView;
    RelativeLayout backPageLayout;
    RelativeLayout cartPageLayout;
    ImageView backPageCircle;
    ImageView cartPageCircle;

    /**
     * Parent that every snackbar from showSnackbar and EmailInquiryTask is attached to.
     */
    CoordinatorLayout coordinatorLayout;

    /**
     * Kept INVISIBLE from onCreate until bindProduct fills it, so the empty layout is not seen
     * while the product loads.
     */
    RelativeLayout mainLayout;
    /**
     * Header pager of product images and video; its pages hold ExoPlayer instances that onDestroy
     * releases.
     */
    ViewPager imagePager;
    RelativeLayout imageLayout;

    TextView imageCountText;
    TextView titleText;
    TextView discountText;
    TextView originalPriceText;
    TextView originalPriceTypeText;
    TextView finalPriceText;
    LinearLayout ratingLayout;
    MaterialRatingBar ratingBar;
    TextView ratingText;
    LinearLayout dealLayout;
    ImageView dealImage;
    TextView dealText;
    ImageView freeShippingImage;
    TextView soldText;
    TextView promoText;
    ImageView wishlistButton;
    ImageView shareButton;
    ImageView companyImage;
    ImageView chatCompanyImage;
    TextView companyNameText;
    TextView companyLocationText;
    LinearLayout companyLocationLayout;
    WebView descWebView;

    /**
     * Id of the product on screen. It arrives as the "product_id" extra, is replaced by the id the
     * server returns, and is overwritten by variation and similar-product taps just before
     * bindScreen reloads; every request and the variation highlight read it.
     */
    String productId;
    /**
     * Value of the "open_cart" extra; while true, every finished load in bindProduct opens the
     * add-to-cart dialog by itself, and startActivityForResult passes it on when it rebuilds the
     * launch intent.
     */
    boolean openCart = false;
    /**
     * Raw HTML of the full description, wrapped by wrapHtml and loaded into descWebView by
     * loadDescription.
     */
    String fullDescription = "";
    String shortDescription = "";
    String productName = "";
    /**
     * Promo HTML from "promo_text", passed through nullToEmpty; an empty value hides promoText in
     * bindProduct.
     */
    String promoHtml = "";
    String companyName = "";
    /**
     * Vendor company id from the product's "company" object; sent as "vendor_id" to the vendor
     * screen and as company_id with a question. It is separate from companyId, which comes from
     * the country preferences.
     */
    String vendorCompanyId = "";
    String companyCity = "";
    String companyCountry = "";
    /**
     * Theme logo path of the vendor; an empty value shows the placeholder, and ReviewAdapter also
     * uses it as the avatar of vendor posts.
     */
    String companyLogoPath = "";
    /**
     * Product-level "options_type": "P" marks every option withImage during the load and "S" marks
     * the first option in bindProduct; that flag reaches the selection adapters as their
     * allowMultiple argument.
     */
    String optionsType = "";
    /**
     * Stock count from "amount". bindProduct sets it to 0 when it is below minQty or qtyStep, and
     * 0 blocks the add-to-cart button, relabels it and stops the plus and minus buttons.
     */
    int stockAmount = 0;
    /**
     * Shown as "<n> sold"; it keeps its earlier value when the server sends JSON null.
     */
    int salesAmount = 0;
    /**
     * Average rating from the discussion object; bindProduct shows it on both rating bars.
     */
    double averageRating = 0.0;
    int transparency;

    /**
     * List of header rows built by HeaderFeatureAdapter from headerItems: header features, then
     * the product code, then availability.
     */
    RecyclerView headerFeaturesRecycler;
    LinearLayout descButtonLayout;
    TextView descButton;
    TextView featuresButton;
    RelativeLayout featuresLayout;
    RelativeLayout descLayout;
    RecyclerView descFeaturesRecycler;
    /**
     * Adapter of the options list in the add-to-cart dialog; a new one is made each time the
     * dialog opens.
     */
    ProductOptionsAdapter optionsAdapter;
    /**
     * Hidden by bindScreen on every load and shown again by bindProduct only when variationGroups
     * is not empty.
     */
    LinearLayout variationLayout;
    RecyclerView variationRecycler;
    Button addToCartButton;
    Button askButton;
    TextView reviewTitleText;
    MaterialRatingBar reviewRatingBar;
    TextView reviewRatingText;
    RecyclerView reviewRecycler;
    LinearLayout reviewListLayout;
    TextView similarProductTitle;
    RecyclerView similarProductRecycler;

    /**
     * Rows of the header table; ProductLoadTask clears and refills it on the background thread,
     * and bindProduct hands it to a new HeaderFeatureAdapter.
     */
    ArrayList<HeaderFeature> headerItems = new ArrayList<>();
    /**
     * Pages of both image pagers. Index 0 is always the main image entry, so the dialogs can load
     * get(0); the whole list is replaced in ProductLoadTask.onPostExecute rather than edited in
     * place.
     */
    ArrayList<ProductImage> productImages = new ArrayList<>();
    /**
     * Similar products, refilled on each load and shown in the horizontal SimilarProductAdapter.
     */
    ArrayList<ProductItem> similarProducts = new ArrayList<>();
    /**
     * Product features with their sub-features and variants, refilled on each load and shown by
     * FeatureAdapter in the features tab.
     */
    ArrayList<TravelItem> featureItems = new ArrayList<>();
    /**
     * Purchase options, without file-type entries. The add-to-cart dialog, both selection
     * adapters, updateTotalPrice, hasSelectedOption and AddToCartTask all read the same objects,
     * so a selection made in the dialog is what the task sends.
     */
    ArrayList<CartItemData> optionItems = new ArrayList<>();
    /**
     * Variation groups; each choice carries the product id of the variant product that loads when
     * it is tapped.
     */
    ArrayList<VariationGroup> variationGroups = new ArrayList<>();
    /**
     * Posts parsed from the discussion; the fields of each ItemRecord are reused with the meanings
     * given where they are filled.
     */
    ArrayList<ItemRecord> reviews = new ArrayList<>();

    /**
     * Wishlist entry id of this product, taken from the load or from a wishlist reply; removing
     * from the wishlist sends this id, so it must be filled before a removal is sent.
     */
    String cartItemId = "";
    /**
     * Shop link to the product, shared as plain text by the share button.
     */
    String productUrl = "";
    /**
     * Path of the main image; it becomes the first page of productImages.
     */
    String mainImagePath = "";
    /**
     * Pixel size of the main image. bindProduct and the header pager use mainImageY / mainImageX
     * as the height ratio, falling back to 0.63 when either side is 0.
     */
    int mainImageX = 0;
    int mainImageY = 0;
    /**
     * Price fields from the product JSON. A list discount (listDiscount > 0) is shown with
     * listPrice struck through; otherwise a catalog discount is shown with basePrice. price is the
     * selling price that option modifiers are added to.
     */
    double listPrice = 0.0;
    double price = 0.0;
    double basePrice = 0.0;
    double listDiscount = 0.0;
    double listDiscountPrc = 0.0;
    double discount = 0.0;
    double discountPrc = 0.0;
    /**
     * Step between allowed quantities; 0 after resetPriceState and at least 1 after a load, since
     * a 0 from the server is turned into 1.
     */
    int qtyStep = 0;
    /**
     * Minimum order quantity, where 0 means none. The minus and confirm listeners set it to
     * qtyStep when it is 0.
     */
    int minQty = 0;
    /**
     * Maximum order quantity, where 0 means none until bindProduct or the plus and confirm
     * listeners replace it with the stock and round it down to a multiple of qtyStep.
     */
    int maxQty = 0;
    /**
     * Set from "free_shipping" == "Y" on each load; shows the free-shipping badge.
     */
    boolean freeShipping = false;
    boolean discussionVisible = false;
    boolean discussionEnabled = false;
    /**
     * True when the addons report vendor_communication.show_on_product as "Y"; shows the ask
     * button and the chat icon.
     */
    boolean vendorCommunication = false;
    boolean extraFlag = false;

    /**
     * Whether this product is in the user's wishlist; the load sets it from the server list and a
     * tap flips it before the request is sent.
     */
    boolean inWishlist = false;
    String primaryColor;
    String secondaryColor;

    /**
     * Quantity chosen in the add-to-cart dialog. It is 1 after resetPriceState, raised to qtyStep
     * and minQty by bindProduct, and changed by the plus and minus buttons and by typing in the
     * quantity field.
     */
    int quantity = 1;
    /**
     * Currency from the country preferences; bindScreen copies it into currencySymbol until the
     * load's currency_info replaces it.
     */
    String currency;
    /**
     * Store key appended as "skey" to every request URL.
     */
    String skey;
    String countryName;
    String agent;
    String languageCode;
    String languageName;
    String languageFlag;
    String countryIsoCode;
    String language;
    String countryFlagUrl;
    /**
     * "1" when logged in, read once in onCreate. It gates the cart, wishlist and ask actions,
     * labels the add-to-cart button and picks the stored agent or the default credential for
     * requests.
     */
    String loginStatus;
    /**
     * Context switched to the chosen language; localeResources from it supplies every user-visible
     * string, while getResources() supplies colours and drawables.
     */
    Context localizedContext;
    Resources localeResources;
    /**
     * Theme colours are "#..." strings from the "AppColorTheme" preferences, each defaulting to
     * "null"; Color.parseColor throws IllegalArgumentException on that default, so the preferences
     * must be filled before this screen opens.
     */
    String buttonColor;
    String titleColor;

    String logoColor;
    String dashboardColor;

    String iconColor;
    String navTopColor;
    String toolbarColor;
    String quaternaryColor;
    String quinaryColor;

    /**
     * Symbol placed by formatPrice; replaced by currency_info.symbol on load.
     */
    String currencySymbol = "";
    /**
     * Whether formatPrice puts the symbol before the number; currency_info "after" == "Y" sets it
     * to false.
     */
    boolean symbolBefore = true;
    /**
     * Turns on "," grouping in formatPrice when currency_info's thousands_separator is ",".
     */
    boolean useThousandsSeparator = false;
    /**
     * Digits after the decimal point in formatPrice; currency_info "decimals" replaces the default
     * of 2.
     */
    int decimalPlaces = 2;
    LoginPage loginPage;
    /**
     * Company id from the country preferences; the chat icon sends it as the recipient of a new
     * inquiry.
     */
    String companyId;


    /**
     * Runs LoginHelper.check only when an agent is stored; "null" is the getString default, so it
     * means no agent was saved. onResume calls this only while logged in.
     */
    private void checkAgent(){
        SharedPreferences mPrefs = getSharedPreferences("LoginItemUser",
                MODE_PRIVATE);
        String txtAgent = mPrefs.getString("agent", "null");

        if(!txtAgent.equals("")&&!txtAgent.equals("null")){
            new LoginHelper().check(activityContext);
        }
    }

    /**
     * Builds the bottom dialog for choosing quantity and options, then checks the choice and
     * starts AddToCartTask. It reads productImages.get(0), the quantity limits and optionItems, so
     * it may only run after a load has finished, which its callers require through stockAmount >
     * 0.
     */
    final void showAddToCartDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.ec_popup_add_to_cart, null);

        Button buttonConfirm = dialogView.findViewById(R.id.btnConfirm);
        RelativeLayout layout = dialogView.findViewById(R.id.main_layout);
        RelativeLayout layoutOptions = dialogView.findViewById(R.id.options_layout);
        ImageView img = dialogView.findViewById(R.id.img_item);
        Button exBtn = dialogView.findViewById(R.id.exitBtn);
        TextView txtItem = dialogView.findViewById(R.id.txtItem);
        TextView txtFinalPrice = dialogView.findViewById(R.id.txtFinalPrice);
        ImageView btnMinus = dialogView.findViewById(R.id.btnMinus);
        ImageView btnPlus = dialogView.findViewById(R.id.btnPlus);

        EditText txtquantity = dialogView.findViewById(R.id.txtQuantity);

        RelativeLayout btnPlusLayout = dialogView.findViewById(R.id.btnPlus_layout);
        RelativeLayout btnMinusLayout = dialogView.findViewById(R.id.btnMinus_layout);

        RecyclerView recyclerViewOptions = dialogView.findViewById(R.id.rv_options);

        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setShape(GradientDrawable.RECTANGLE);
        // Eight radii, one x/y pair per corner, round all four corners by 10 px.
        buttonShape.setCornerRadii (new float[] { 10, 10, 10, 10, 10, 10, 10, 10});
        buttonShape.setColor(Color.parseColor (secondaryColor));
        buttonConfirm.setBackgroundDrawable(buttonShape);
        buttonConfirm.setTextColor(Color.parseColor (buttonColor));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(getResources().getColor(R.color.white));
        layout.setBackgroundDrawable(drawable);

        // setContentView needs a view without a parent; the view was inflated with a null root,
        // and removing it from any parent keeps that rule.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        // Screen size stored elsewhere in the app; 700 x 1800 is used when nothing is stored.
        SharedPreferences mPrefs = getSharedPreferences("ScreenResolution",
                MODE_PRIVATE);
        int txtWidth = mPrefs.getInt("Width", 700);
        int txtHeight = mPrefs.getInt("Height", 1800);

        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        int dialogHeight = 0;

        // taller dialog when there are product options to show
        if(optionItems.size()>0){
            // With a stored height of 1800 this is 1494 px.
            dialogHeight = (int) (txtHeight*0.83);
        }else{
            // With a stored height of 1800 this is 990 px.
            dialogHeight = (int) (txtHeight*0.55);
        }


        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Copying the window's current attributes first means only width, height and gravity
        // change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = dialogWidth;
        params.height = dialogHeight;

        // The window background is made transparent so only the layout's own white drawable shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(params);
        // Gravity.BOTTOM anchors the dialog to the bottom edge, so the reduced height leaves the
        // page visible above it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        buttonConfirm.setText(localeResources.getString(R.string.add_to_cart));

        // Index 0 is the main image entry that ProductLoadTask always puts first.
        com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(activityContext).load(productImages.get(0).getImagePath());

        builder.fit();
        builder.centerCrop();

        builder.placeholder(R.drawable.img_placeholder);

        builder.error(R.drawable.progress_animation);
        builder.into(img, new ProductImageCallback4(this, img));

        txtItem.setText(productName);

        // Starts the total at price plus the modifiers of whatever options are already selected.
        updateTotalPrice(txtFinalPrice);

        // The adapter gets txtFinalPrice so each option tap can update the total through
        // updateTotalPrice.
        optionsAdapter = new ProductOptionsAdapter(activityContext,optionItems,txtFinalPrice);
        recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerViewOptions.setAdapter(optionsAdapter);

        // Filled before the TextWatcher is attached, so this first setText does not run it.
        txtquantity.setText("" + quantity);
        // Greys the minus or plus button when the starting quantity already sits at a limit.
        updateSelectionStyle(btnPlus,btnMinus,btnPlusLayout,btnMinusLayout,quantity,maxQty,minQty,qtyStep);

        // Tapping the thumbnail opens the full-screen gallery at the first page.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog(0);
            }
        });

        // Lowers the quantity by one step. A productId of "0" fixes both limits at 1, or at 0 when
        // extraFlag is set and there is no stock; any other product has qtyStep as its lower
        // bound. With qtyStep 2 and quantity 6 a tap gives 4, and at 2 it stays.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = 0;
                int stockSt = stockAmount;
                int minCartQty = qtyStep;
                int maxCartQty = stockAmount;

                if(productId.equals(id+"")){
                    if(extraFlag){
                        if(stockSt>0){
                            minCartQty = 1;
                            maxCartQty = 1;
                        }else{
                            minCartQty = 0;
                            maxCartQty = 0;
                        }
                    }else{
                        minCartQty = 1;
                        maxCartQty = 1;
                    }
                }else{
                    // Fills the minQty field rather than the local bound, so later style updates
                    // and the confirm check see one step as the minimum.
                    if(minQty==0){
                        minQty = qtyStep;
                    }
                    if(maxCartQty==0){
                        maxCartQty = stockAmount;
                    }
                }

                // Nothing moves when there is no stock or the quantity is already at the lower
                // bound.
                if(stockSt>0&&quantity>minCartQty){
                    quantity = quantity - qtyStep;
                }
                // This setText also triggers the quantity TextWatcher, which reparses the same
                // value.
                txtquantity.setText(""+quantity);

                updateSelectionStyle(btnPlus,btnMinus,btnPlusLayout,btnMinusLayout,quantity,maxQty,minQty,qtyStep);
            }
        });

        // Raises the quantity by one step within both stock and maxQty. maxQty is first filled
        // with the stock when 0, capped at the stock and rounded down to a multiple of the step:
        // stock 25, maxQty 0 and qtyStep 4 give maxQty 24, so quantity 20 goes to 24 and then
        // stops.
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = 0;
                int stockSt = stockAmount;
                int minCartQty = qtyStep;
                int maxCartQty = stockAmount;
                if(productId.equals(id+"")){
                    if(extraFlag){
                        if(stockSt>0){
                            minCartQty = 1;
                            maxCartQty = 1;
                        }else{
                            minCartQty = 0;
                            maxCartQty = 0;
                        }
                    }else{
                        minCartQty = 1;
                        maxCartQty = 1;
                    }
                }else{
                    if(maxQty==0){
                        maxQty = stockAmount;
                    }
                    if(stockAmount<maxQty){
                        maxQty = stockAmount;
                    }
                    // When maxQty is below the step, maxMul is 0, savedMax stays 0 and maxQty
                    // becomes 0, so no increase is allowed; for example maxQty 3 with qtyStep 4.
                    if(qtyStep>1){
                        int savedMax = 0;
                        int maxMul = 0;
                        maxMul = (int) Math.floor(maxQty / qtyStep);
                        if(maxMul>0){
                            savedMax = maxMul * qtyStep;
                        }
                        if(savedMax<maxQty){
                            maxQty = savedMax;
                        }
                    }
                }
                // Both bounds are checked against the quantity after the step, so the result never
                // passes either; for a productId other than "0" maxCartQty is the stock.
                if(stockSt>0&&quantity+qtyStep<=maxCartQty&&quantity+qtyStep<=maxQty){
                    quantity = quantity + qtyStep;
                }

                txtquantity.setText(""+quantity);

                updateSelectionStyle(btnPlus,btnMinus,btnPlusLayout,btnMinusLayout,quantity,maxQty,minQty,qtyStep);
            }
        });

        // Keeps quantity in step with what is typed. An empty field counts as 0; Integer.parseInt
        // throws NumberFormatException for any other text that is not an int, such as a number
        // past Integer.MAX_VALUE.
        txtquantity.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(txtquantity.getText().toString().isEmpty()){
                    quantity = 0;
                }else {
                    quantity = Integer.parseInt(txtquantity.getText().toString());
                }

                // Button styles are only refreshed for a positive quantity while stock remains.
                if(stockAmount>0&&quantity>0 ){
                    updateSelectionStyle(btnPlus,btnMinus,btnPlusLayout,btnMinusLayout,quantity,maxQty,minQty,qtyStep);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Validates the dialog and, if everything passes, starts AddToCartTask with the current
        // quantity and closes the dialog. The limits are recomputed the same way as for the plus
        // button, and the quantity bounds are checked before any option.
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean noLackOfOption = true;
                int id = 0;
                int stockSt = stockAmount;
                int minCartQty = qtyStep;
                int maxCartQty = stockAmount;
                if(productId.equals(id+"")){
                    if(extraFlag){
                        if(stockSt>0){
                            minCartQty = 1;
                            maxCartQty = 1;
                        }else{
                            minCartQty = 0;
                            maxCartQty = 0;
                        }
                    }else{
                        minCartQty = 1;
                        maxCartQty = 1;
                    }
                }else{
                    // An unset minimum becomes one step, so the smallest valid order is qtyStep.
                    if(minQty==0){
                        minQty = qtyStep;
                    }
                    if(maxQty==0){
                        maxQty = stockAmount;
                    }
                    if(stockAmount<maxQty){
                        maxQty = stockAmount;
                    }
                    if(qtyStep>1){
                        int savedMax = 0;
                        int maxMul = 0;
                        maxMul = (int) Math.floor(maxQty / qtyStep);
                        if(maxMul>0){
                            savedMax = maxMul * qtyStep;
                        }
                        if(savedMax<maxQty){
                            maxQty = savedMax;
                        }
                    }
                }


                // The lower check wins when both fail. For example quantity 3 with minQty 5 shows
                // the minimum message ending in ":5"; the upper message reports maxCartQty, which
                // is the stock for an ordinary product.
                if(quantity<minCartQty||quantity<minQty||quantity<qtyStep){
                    noLackOfOption = false;
                    Toast.makeText(activityContext, localeResources.getString(R.string.minimum_quantity)+" :" + minQty, Toast.LENGTH_LONG).show();
                }else if(quantity>maxCartQty||quantity>stockAmount||quantity>maxQty){
                    noLackOfOption = false;
                    Toast.makeText(activityContext, localeResources.getString(R.string.maximum_quantity)+" :" + maxCartQty, Toast.LENGTH_LONG).show();

                }else{

                    // Options are checked in list order, and the loop stops at the first missing
                    // required one, so only one message is shown.
                    if(optionItems.size()>0){
                        for(int i = 0; i <optionItems.size(); i++){
                            CartItemData option = optionItems.get(i);
                            // Select and radio options ("S", "R") need at least one selected
                            // variant.
                            if(option.isRequired()&&(option.getOptionType().equals("S")||option.getOptionType().equals("R"))){
                                boolean foundOpt = false;
                                for(int k = 0; k <option.getVariants().size(); k++) {
                                    CartOption option2 = option.getVariants().get(k);
                                    if (option2.isSelected()) {
                                        foundOpt = true;
                                    }
                                }
                                if(!foundOpt){
                                    noLackOfOption = false;
                                    Toast.makeText(activityContext, localeResources.getString(R.string.mandatory_rule_option), Toast.LENGTH_SHORT).show();

                                    break;
                                }
                            }else if(option.isRequired()&&(option.getOptionType().equals("I")||option.getOptionType().equals("T"))){
                                // Text options ("I", "T") need non-empty custom text, which the
                                // options adapter copies from its EditText as the user types.
                                if(option.getCustomText().isEmpty()){
                                    noLackOfOption = false;
                                    Toast.makeText(activityContext, localeResources.getString(R.string.mandatory_rule_option), Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                        }
                    }
                }

                if(noLackOfOption){
                    // The task receives the quantity now, so later edits to the field do not
                    // change what is sent.
                    AddToCartTask addToCartTask = new AddToCartTask(quantity);
                    addToCartTask.execute();
                    // The dialog closes as soon as the request starts; its result arrives later as
                    // a snackbar or an alert.
                    dialog.dismiss();
                }

            }
        });

        // Restores the immersive system UI 200 ms after the dialog closes, so the activity returns
        // to hidden navigation.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        setImmersive(getWindow().getDecorView());
                    }
                };
                handler.postDelayed(r, 200);

            }
        });

        // The exit button and a back press both close through dismiss, so the dismiss listener
        // above runs either way.
        exBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * Builds the bottom dialog where the user writes a question to the vendor; submitting starts
     * EmailInquiryTask, which closes this dialog only after a successful reply, so the text stays
     * when sending fails.
     */
    final void showQuestionDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.ec_popup_ask_qstn, null);

        Button buttonConfirm = dialogView.findViewById(R.id.btnConfirm);
        RelativeLayout layout = dialogView.findViewById(R.id.main_layout);
        Button exBtn = dialogView.findViewById(R.id.exitBtn);
        ImageView img = dialogView.findViewById(R.id.img_item);
        TextView txtItem = dialogView.findViewById(R.id.txtItem);

        TextView txtFinalPrice = dialogView.findViewById(R.id.txtFinalPrice);

        EditText etQuestion = dialogView.findViewById(R.id.etQuestion);

        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setShape(GradientDrawable.RECTANGLE);
        buttonShape.setCornerRadii (new float[] { 10, 10, 10, 10, 10, 10, 10, 10});
        buttonShape.setColor(Color.parseColor (secondaryColor));
        buttonConfirm.setBackgroundDrawable(buttonShape);
        buttonConfirm.setTextColor(Color.parseColor (buttonColor));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(getResources().getColor(R.color.white));
        layout.setBackgroundDrawable(drawable);

        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        // Only the width is set; the height keeps the value copied from the window.
        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = dialogWidth;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        // The hint names the vendor, so companyName must already be loaded.
        etQuestion.setHint(localeResources.getString(R.string.your_message_to)+" "+companyName);

        buttonConfirm.setText(localeResources.getString(R.string.submit_question));

        com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(activityContext).load(productImages.get(0).getImagePath());

        builder.fit();
        builder.centerCrop();
        builder.placeholder(R.drawable.img_placeholder);
        builder.error(R.drawable.progress_animation);
        builder.into(img, new ProductImageLoader2(this, img));

        txtItem.setText(productName);

        // The plain price is shown here, without option modifiers.
        txtFinalPrice.setText(formatPrice(price));

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog(0);
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The text is read at the moment of the tap, and an empty text is sent as it is.
                EmailInquiryTask inquiryTask = new EmailInquiryTask(etQuestion.getText().toString(),dialog);
                inquiryTask.execute();

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        setImmersive(getWindow().getDecorView());
                    }
                };
                handler.postDelayed(r, 200);

            }
        });

        exBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

            }
        });

    }


    /**
     * Resets state and starts a fresh load of productId. onCreate calls it first, and variation
     * and similar-product taps call it again after changing productId, so everything it sets must
     * tolerate being repeated. Views that depend on product data are filled later by bindProduct.
     */
    public void bindScreen(){

        // Rereads country and language settings so a reload uses the current ones.
        loadCountrySettings();

        // The plain currency from preferences is shown until the load's currency_info replaces it.
        currencySymbol = currency;

        ratingText.setTextColor(Color.parseColor(secondaryColor));

        descButton.setText(localeResources.getString(R.string.description));
        featuresButton.setText(localeResources.getString(R.string.features));


        promoText.setBackgroundColor(getResources().getColor(R.color.white));
        promoText.setTextColor(getResources().getColor(R.color.text_colour));

        ImageViewCompat.setImageTintList(chatCompanyImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));

        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setShape(GradientDrawable.RECTANGLE);
        buttonShape.setCornerRadius(10);
        buttonShape.setColor(getResources().getColor(R.color.silver));
        imageCountText.setBackgroundDrawable(buttonShape);
        imageCountText.setTextColor(Color.parseColor (buttonColor));

        GradientDrawable buttonShape2 = new GradientDrawable();
        buttonShape2.setShape(GradientDrawable.RECTANGLE);
        buttonShape2.setCornerRadius(10);
        buttonShape2.setColor(Color.parseColor (secondaryColor));
        addToCartButton.setBackgroundDrawable(buttonShape2);
        addToCartButton.setTextColor(Color.parseColor (buttonColor));

        GradientDrawable buttonShape3 = new GradientDrawable();
        buttonShape3.setShape(GradientDrawable.RECTANGLE);
        buttonShape3.setCornerRadius(10);
        buttonShape3.setColor(getResources().getColor(R.color.white));
        buttonShape3.setStroke(2, Color.parseColor (secondaryColor));
        askButton.setBackgroundDrawable(buttonShape3);
        askButton.setTextColor(Color.parseColor (secondaryColor));
        askButton.setText(localeResources.getString(R.string.ask));


        // Logged-out users see a login prompt on the button, and its tap shows the same prompt.
        if(loginStatus.equals("1")) {
            addToCartButton.setText(localeResources.getString(R.string.add_to_cart));
        }else{
            addToCartButton.setText(localeResources.getString(R.string.login_to_continue));
        }


        // setTabStyle(true, ...) draws the white tab with primary-colour text, so the description
        // tab starts as the chosen one.
        setTabStyle(false,featuresButton);

        setTabStyle(true,descButton);

        descLayout.setVisibility(View.VISIBLE);
        featuresLayout.setVisibility(View.GONE);

        // Hidden until bindProduct finds variation groups for the new product.
        variationLayout.setVisibility(View.GONE);

        reviewTitleText.setText(localeResources.getString(R.string.review));
        // Hidden until bindProduct finds posts for the new product.
        reviewListLayout.setVisibility(View.GONE);

        similarProductTitle.setText(localeResources.getString(R.string.similar_product));

        // Clears the limits and quantity of the previous product before its replacement loads.
        resetPriceState();

        ProductLoadTask loadTask = new ProductLoadTask();
        loadTask.execute();

        // Reapplied on every reload as well as on first creation.
        setImmersive(getWindow().getDecorView());

    }

    /**
     * Zeros the prices and limits and sets quantity to 1. qtyStep stays 0 until the load sets it
     * to at least 1, and stock, images and options are not touched here.
     */
    public void resetPriceState(){

        listPrice = 0;
        price = 0;
        basePrice = 0;
        listDiscount = 0;
        listDiscountPrc = 0;
        discount = 0;
        discountPrc = 0;
        qtyStep = 0;
        minQty = 0;
        maxQty = 0;
        quantity = 1;

    }


    /**
     * Adds this product to the wishlist or removes it, then shows the server's notifications.
     * Adding sends product_id with amount 1; removing sends cart_item_id with mode=delete, so it
     * relies on cartItemId from the load or an earlier add. Only a logged-in tap starts it.
     */
    public class WishlistTask extends AsyncTask<String, String, String> {

        boolean showError = false;
        String errMessage = "";
        String mode = "";
        String jsonResponseStringToParse = "";
        boolean addToWishlist;
        String productIdSave;

        public WishlistTask(boolean addToWishlist,String productIdSave) {

            this.addToWishlist = addToWishlist;
            this.productIdSave = productIdSave;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... Params) {

            SharedPreferences mPrefs = getSharedPreferences("LoginItemUser",
                    MODE_PRIVATE);
            String txtAgent = mPrefs.getString("agent", "null");

            String protocolAuth = getResources().getString(R.string.protocol_auth_default);
            // Logged-out requests use the default credential from resources instead of the stored
            // agent.
            if(!loginStatus.equals("1")){
                txtAgent = protocolAuth;
            }

            String urlParameters;

            if(addToWishlist){
                // productIdSave is passed in, so the request names the product that was on screen
                // when tapped.
                urlParameters = "&product_id="+productIdSave+"&amount=1";
            }else{
                urlParameters = "&cart_item_id="+cartItemId+"&mode=delete";
            }


            // The parameters must stay ASCII: Content-Length counts UTF-8 bytes while writeBytes
            // sends one byte per char, and the two agree only for ASCII text.
            int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

            // ajax_custom and skey go in the query string; the form body carries the rest.
            String path = csCartUrl+"/api.php?_d=WishlistExtend&ajax_custom=1&skey="+skey;

            HttpURLConnection connection = null;

            try {

                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                connection.setDoInput(true);

                // HTTP Basic credentials: the agent is the user name with an empty password,
                // Base64-encoded without line breaks.
                byte[] encodedBytes = Base64.encode((txtAgent + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic "
                        + new String(encodedBytes));


                connection.setDoOutput(true);
                // Opening the output stream connects, so every request property must be set before
                // it.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // getResponseCode completes the exchange and blocks until the status line arrives.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + path);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                // Any status other than 200 is reported as "Bad Request", whatever the real code.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    BufferedReader br = new BufferedReader(in);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // readLine drops the line breaks, so the JSON is joined into one line.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();

                    System.out.println(sb.toString());

                    jsonResponseStringToParse = sb.toString();

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonResponseStringToParse);

                        // getString throws JSONException when "wishlist_is_empty" is missing,
                        // which ends in the error alert, so the reply must carry it.
                        String wishlistEmpty = jsonObject.getString("wishlist_is_empty");

                        // A non-empty wishlist is scanned to learn the cart_item_id the server
                        // gave this product, which a later removal needs.
                        if(!wishlistEmpty.equalsIgnoreCase("true") && jsonObject.has("wishlist")){

                            System.out.println(" ksldjslkfjldskfg>>>>>>>>>> "+jsonObject.getString("wishlist"));

                            JSONObject wishlistObject = jsonObject.getJSONObject("wishlist");

                            JSONArray prodResults = wishlistObject.getJSONArray("products");

                            for (int i = 0; i < prodResults.length(); i++) {

                                JSONObject object = prodResults.getJSONObject(i);

                                String productId = object.getString("product_id");

                                // When the product appears more than once, the last matching
                                // entry's id is kept.
                                if (productId.equals(productIdSave)){
                                    String cartItemId = object.getString("cart_item_id");

                                    if(productIdSave.equals(productId)){
                                        EC_Product_Details.this.cartItemId = cartItemId;
                                    }
                                }

                            }

                        }

                    } catch (JSONException e) {
                        // A reply that is not the expected JSON shows its parse error together
                        // with the raw body.
                        Log.e("error", "cannot fetch data 0" + e);
                        showError = true;
                        errMessage = e.getMessage()+" \n "+sb.toString();
                        return null;
                    }

                } else {
                    showError = true;
                    errMessage ="Bad Request";
                    return null;
                }
            } catch (IOException e) {
                // Connection failures, including a malformed URL from missing settings, end here.
                Log.e("error", "cannot fetch data 1" + e);
                showError = true;
                errMessage = e.getMessage();
                return null;
            }

            return null;

        }

        /**
         * Runs on the main thread, so the alert and the snackbar can touch views.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An error shows an alert with errMessage; otherwise the reply's notifications become
            // a snackbar whose action opens the wishlist.
            if(showError){
                showAlert(errMessage);

            }
            else {
                if(mode.equals("login")) {
                    checkAgent();

                }else {
                    parseNotifications(jsonResponseStringToParse,"wishlist");
                }
            }
        }
    }

    /**
     * Posts the chosen quantity and option values to the cart endpoint and shows the server's
     * notifications. The body lists each selected variant as product_options[optionId]=variantId
     * and each text value URL-encoded; the reply is only checked to be JSON before
     * parseNotifications reads it.
     */
    public class AddToCartTask extends AsyncTask<String, String, String> {


        ProgressDialog progress;
        boolean showError = false;
        String errMessage = "";
        String mode = "";

        String jsonResponseStringToParse = "";
        int quantity;

        public AddToCartTask(int quantity) {
            this.quantity = quantity;

        }

        @Override
        protected void onPreExecute() {

            // createProgressDialog already shows the dialog once; this show keeps it visible while
            // the request runs.
            progress = EC_Product_Details.createProgressDialog(activityContext);
            progress.show();

        }

        @Override
        protected String doInBackground(String... Params) {

            SharedPreferences mPrefs = getSharedPreferences("LoginItemUser",
                    MODE_PRIVATE);
            String txtAgent = mPrefs.getString("agent", "null");

            String protocolAuth = getResources().getString(R.string.protocol_auth_default);
            if(!loginStatus.equals("1")){
                txtAgent = protocolAuth;
            }

            // quantity here is the task's own copy, passed in when the confirm button was tapped.
            String urlParameters = "&product_id="+productId+"&amount="+quantity;

            if(optionItems.size()>0) {
                for (int i = 0; i < optionItems.size(); i++) {
                    CartItemData item = optionItems.get(i);

                    // Checkbox options ("C") can add several entries with the same option id, one
                    // per selected variant.
                    if (item.getOptionType().equals("S") || item.getOptionType().equals("R") || item.getOptionType().equals("C")) {
                        for (int k = 0; k < item.getVariants().size(); k++) {
                            CartOption option = item.getVariants().get(k);
                            if (option.isSelected()) {
                                urlParameters = urlParameters + "&product_options[" + item.getOptionId() + "]=" + option.getVariantId();
                            }
                        }
                    }

                    if (item.getOptionType().equals("I") || item.getOptionType().equals("T")) {
                        if(!item.getCustomText().isEmpty()){
                            // user-typed text is encoded so it cannot add its own form fields
                            String customText = item.getCustomText();
                            try {
                                // URLEncoder output is ASCII, which keeps writeBytes and the UTF-8
                                // Content-Length in agreement; if encoding fails the raw text is
                                // sent.
                                customText = URLEncoder.encode(customText, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            urlParameters = urlParameters + "&product_options[" + item.getOptionId() + "]=" + customText;

                        }
                    }

                }

            }

            // Counted after every option is appended, so it matches the full body.
            int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

            String path = csCartUrl+"/api.php?_d=CartsExtend&ajax_custom=1&skey="+skey;

            HttpURLConnection connection = null;

            try {

                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                connection.setDoInput(true);

                byte[] encodedBytes = Base64.encode((txtAgent + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic "
                        + new String(encodedBytes));


                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + path);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    BufferedReader br = new BufferedReader(in);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();

                    System.out.println(sb.toString());

                    jsonResponseStringToParse = sb.toString();

                    try {
                        // The object is discarded; parsing here only makes sure the body is JSON
                        // before parseNotifications reads it again.
                        new JSONObject(jsonResponseStringToParse);

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        showError = true;
                        errMessage = e.getMessage()+" \n "+sb.toString();
                        return null;
                    }

                } else {
                    showError = true;
                    errMessage ="Bad Request";
                    return null;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                showError = true;
                errMessage = e.getMessage();
                return null;
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The progress dialog closes before either the alert or the snackbar appears.
            progress.dismiss();

            if(showError){
                showAlert(errMessage);

            }
            else {
                if(mode.equals("login")) {
                    checkAgent();

                }else {
                    // The "cart" mode gives the snackbar an action that opens the cart.
                    parseNotifications(jsonResponseStringToParse,"cart");
                }
            }
        }
    }

    public class ScriptBridge {

        Context context;

        ScriptBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showHTML(String html){
            System.out.println(html);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wraps description HTML in a page whose CSS caps images and iframes at the view width; images
     * keep their aspect ratio through auto height.
     */
    private String wrapHtml(String html) {

        return "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style><style>iframe{ display: block; max-width:100%;margin-top:10px; margin-bottom:10px; }</style></head><body>"+html+"</body></html>";

    }

    /**
     * Opens the vendor screen for vendorCompanyId, which stays empty until a load fills it.
     */
    public void openVendorDetails(){

        Intent intent = new Intent(activityContext, EC_VendorDetails.class);

        intent.putExtra("vendor_id", vendorCompanyId);

        startActivity(intent);

    }

    /**
     * Order matters here: colours and country and language settings are read before any view is
     * styled, the views are looked up before bindScreen uses them, and the listeners are attached
     * last; the load that bindScreen starts finishes only after onCreate returns, since
     * onPostExecute runs later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ec_product_details);

        activityContext = this;

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a "product_id" extra.
        Bundle extras = getIntent().getExtras();
        productId = extras.getString("product_id");
        openCart = extras.getBoolean("open_cart", false);

        loginPage = new LoginPage();

        loginStatus = loginPage.getLoginValue(activityContext,"status");
        Log.d("status", loginStatus);

        SharedPreferences mPrefs5 = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        agent = mPrefs5.getString("agent", "null");

        // Theme colours shared with the rest of the app; each missing key falls back to the string
        // "null".
        SharedPreferences mPrefs = getSharedPreferences("AppColorTheme",
                MODE_PRIVATE);

        primaryColor = mPrefs.getString("primary", "null");

        secondaryColor = mPrefs.getString("secondary", "null");

        tertiaryColor = mPrefs.getString("tertiary", "null");

        quaternaryColor = mPrefs.getString("quaternary", "null");
        quinaryColor = mPrefs.getString("quinary", "null");

        buttonColor = mPrefs.getString("button", "null");

        titleColor = mPrefs.getString("title", "null");

        dashboardColor = mPrefs.getString("dashboard", "null");

        navTopColor = mPrefs.getString("nav_top", "null");
        logoColor = mPrefs.getString("logo", "null");

        iconColor = mPrefs.getString("icon", "null");


        toolbarColor = mPrefs.getString("toolbar", "null");

        transparency = mPrefs.getInt("transparent",0);


        // Sets csCartUrl, skey and localeResources before any view text is set.
        loadCountrySettings();

        toolbarLayout = findViewById(R.id.main_layout_toolbar);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        Window window = getWindow();
        // Drawing the system bar backgrounds, clearing translucent status and allowing layout past
        // the screen limits let content run under the status bar, behind the transparent toolbar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );


        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle is synced but its indicator is disabled, so no drawer icon shows; the drawer
        // is opened from the menu instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);



        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);



        SharedPreferences mPrefs0 = getSharedPreferences("LanguageChoices",
                MODE_PRIVATE);
        language = mPrefs0.getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);

        localizedContext = LocaleHelper.setLocale(activityContext, language);

        localeResources = localizedContext.getResources();

        // ADJUST_PAN pans the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        setImmersive(getWindow().getDecorView());
        scrollView = findViewById(R.id.scrollView);


        backPageCircle = findViewById(R.id.btnBackPageCircle);
        backPageLayout = findViewById(R.id.btnBackPage);
        cartPageCircle = findViewById(R.id.btnCartPageCircle);
        cartPageLayout = findViewById(R.id.btnCartPage);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        mainLayout = findViewById(R.id.main_layout);
        imagePager = findViewById(R.id.viewPager_img);
        imageLayout = findViewById(R.id.img_layout);
        imageCountText = findViewById(R.id.txtImgCount);
        titleText = findViewById(R.id.txtItem);
        discountText = findViewById(R.id.txtDisc);
        originalPriceText = findViewById(R.id.txtOriPrice);
        originalPriceTypeText = findViewById(R.id.txtOriPrice_type);
        finalPriceText = findViewById(R.id.txtFinalPrice);
        dealLayout = findViewById(R.id.deal_layout);
        dealImage = findViewById(R.id.img_deal);
        dealText = findViewById(R.id.txtDeal);
        freeShippingImage = findViewById(R.id.img_free_shipping);
        soldText = findViewById(R.id.txtSold);
        ratingLayout = findViewById(R.id.rating_layout);
        ratingBar = findViewById(R.id.ratingBar);
        ratingText = findViewById(R.id.txtRating);
        companyImage = findViewById(R.id.imgCompany);
        chatCompanyImage = findViewById(R.id.img_chat_company);
        companyNameText = findViewById(R.id.txtCompany_name);
        companyLocationText = findViewById(R.id.txtCompanyLocation);
        companyLocationLayout = findViewById(R.id.company_location_layout);
        headerFeaturesRecycler = findViewById(R.id.rv_header_features);
        descButtonLayout = findViewById(R.id.btnbuttonDesc_layout);
        descButton = findViewById(R.id.btnDesc);
        featuresButton = findViewById(R.id.btnFeatures);
        featuresLayout = findViewById(R.id.features_layout);
        descLayout = findViewById(R.id.desc_layout);
        descFeaturesRecycler = findViewById(R.id.rv_desc_features);
        promoText = findViewById(R.id.txtPromo);
        descWebView = findViewById(R.id.webViewDesc);
        wishlistButton = findViewById(R.id.img_wishlist);
        shareButton = findViewById(R.id.img_share);

        variationLayout = findViewById(R.id.product_variation_layout);

        variationRecycler = findViewById(R.id.rv_product_variation);

        addToCartButton = findViewById(R.id.btnAddToCart);
        askButton = findViewById(R.id.btnAskBottom);

        reviewTitleText = findViewById(R.id.txtTitleReview);
        reviewRatingBar = findViewById(R.id.ratingBarReview);
        reviewRatingText = findViewById(R.id.txtRatingReview);

        reviewRecycler = findViewById(R.id.rv_review);

        reviewListLayout = findViewById(R.id.review_list_layout);
        similarProductTitle = findViewById(R.id.txtSimilarProductTitle);
        similarProductRecycler = findViewById(R.id.rv_other_product);


        mainLayout.setVisibility(View.INVISIBLE);

        // Starts the first load; its result is bound after onCreate finishes.
        bindScreen();

        // The two tab buttons swap styles and show either the description web view or the features
        // list.
        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabStyle(false,featuresButton);

                setTabStyle(true,descButton);

                descLayout.setVisibility(View.VISIBLE);
                featuresLayout.setVisibility(View.GONE);

            }
        });

        featuresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabStyle(true,featuresButton);

                setTabStyle(false,descButton);

                featuresLayout.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.GONE);

            }
        });


        // Opens the add-to-cart dialog only for a logged-in user and positive stock; stockAmount
        // is 0 until a load finishes and after bindProduct finds the stock too small.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginStatus.equals("1")) {
                    if(stockAmount>0){

                        showAddToCartDialog();

                    }else{
                        Toast.makeText(getApplicationContext(), localeResources.getString(R.string.no_stock), Toast.LENGTH_LONG).show();

                    }

                }else{

                    Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

                }

            }
        });


        // The heart flips at once and the new state decides the request: true adds the product,
        // false removes it by cartItemId.
        wishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginStatus.equals("1")) {

                    if(inWishlist){
                        inWishlist = false;
                        wishlistButton.setImageResource(R.drawable.ic_heart_empty);
                    }else{
                        inWishlist = true;
                        wishlistButton.setImageResource(R.drawable.ic_heart_filled);
                    }


                    WishlistTask wishlistTask = new WishlistTask(inWishlist,productId);
                    wishlistTask.execute();

                }else{

                    Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

                }

            }
        });


        // Opens the inquiry screen for this product, with companyId from the country preferences
        // as the recipient under the "receipient_id" key.
        chatCompanyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activityContext, EC_Inquiry.class);
                intent.putExtra("product_id",productId);
                intent.putExtra("receipient_id",companyId);

                startActivity(intent);

            }
        });


        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginStatus.equals("1")) {

                    showQuestionDialog();

                }else{

                    Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

                }

            }
        });

        // Within 30 px of the top the toolbar stays transparent over the header image; below that
        // it takes the navigation colour.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if(scrollView.getScrollY() > 30){

                    setToolbarTransparent(false);

                }else{

                    setToolbarTransparent(true);

                }

            }
        });


        // Closes this screen with a slide animation; unlike the system back button it returns to
        // whichever screen is below.
        backPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

                overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_right);

            }
        });

        cartPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginStatus.equals("1")) {

                    Intent intent = new Intent(activityContext, EC_Cart.class);
                    startActivity(intent);

                }else{

                    Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

                }

            }
        });


        // Shares the product URL as plain text, with the product id as subject and as the chooser
        // title.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = productUrl;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, productId);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, productId));
            }
        });


        companyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openVendorDetails();

            }
        });


        companyNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openVendorDetails();

            }
        });

    }

    /**
     * Inflates the menu that holds the right-hand drawer button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }


    /**
     * menuRight toggles the drawer anchored on the right edge; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menuRight) {

            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The system back button opens the home screen instead of finishing. With CLEAR_TOP and
     * SINGLE_TOP, a home screen already in the task is brought forward and every activity above
     * it, this one included, is finished.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(activityContext, EC_Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    /**
     * Every startActivityForResult call passes through here; a real intent is forwarded unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // a null intent reopens this product page
        if ( intent == null ) {

            // The rebuilt intent repeats this screen's product id and open_cart flag.
            intent = new Intent(activityContext, EC_Product_Details.class);

            Bundle bundle = new Bundle();
            bundle.putString("product_id", productId);
            bundle.putBoolean("open_cart", openCart);

            intent.putExtras(bundle);

        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the players of header pages still attached to the pager; pages removed earlier were
     * released by destroyItem.
     */
    @Override
    protected void onDestroy() {
        for (int i = 0; i < imagePager.getChildCount(); i++) {
            releasePagePlayer(imagePager.getChildAt(i));
        }
        super.onDestroy();
    }

    /**
     * The drawer menu is rebuilt each time the screen returns, using the loginStatus read in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        DrawerMenuController drawerMenu = new DrawerMenuController();
        drawerMenu.init(activityContext,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);

        if(loginStatus.equals("1")) {
            checkAgent();
        }

    }


    /**
     * Loads the product with a GET and parses it on the background thread into this activity's
     * fields and lists, in reply order: currency, wishlist membership, product data, company,
     * prices, quantity limits, header rows, images and video, features, options, variations,
     * similar products and addons. Any JSONException stops the parse and shows an alert, leaving
     * fields set before the failure with their new values. onPostExecute calls bindProduct when
     * the parse succeeded.
     */
    public class ProductLoadTask extends AsyncTask<String, String, String> {


        ProgressDialog progress;

        boolean showError = false;
        String errMessage = "";
        String mode = "";
        // filled here and put in place of productImages on the main thread, as the pager shows that list
        ArrayList<ProductImage> images;

        @Override
        protected void onPreExecute() {

            // Shown on the main thread before doInBackground starts, and dismissed in
            // onPostExecute.
            progress = createProgressDialog(activityContext);
            progress.show();

        }

        @Override
        protected String doInBackground(String... Params) {

            String protocolAuth = getResources().getString(R.string.protocol_auth_default);
            // The test is the inverse of the other tasks with the same result: logged-in users
            // send their stored agent, others the default credential.
            if(loginStatus.equals("1")){
                SharedPreferences mPrefs = getSharedPreferences("LoginItemUser",
                        MODE_PRIVATE);
                protocolAuth = mPrefs.getString("agent", "null");
            }

            // sl asks for texts in the chosen language code.
            String path = csCartUrl+"/api.php?_d=ProductsExtend/"+productId+"&ajax_custom=1&skey="+skey+"&sl=" + languageCode;

            HttpURLConnection connection = null;


            try {

                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                connection.setDoInput(true);

                byte[] encodedBytes = Base64.encode((protocolAuth + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic "
                        + new String(encodedBytes));

                // The GET has no body, so getResponseCode alone sends it.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + path);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    BufferedReader br = new BufferedReader(in);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();

                    System.out.println(sb.toString());

                    String jsonResponseStringToParse = sb.toString();


                    JSONObject jsonObject;
                    try {

                        jsonObject = new JSONObject(jsonResponseStringToParse);


                        // currency_info is optional; without it the symbol and format from earlier
                        // stay in use.
                        if(jsonObject.has("currency_info")) {

                            JSONObject currencyInfo = jsonObject.getJSONObject("currency_info");

                            currencySymbol = currencyInfo.getString("symbol");

                            // getString throws when "after" or "thousands_separator" is missing,
                            // so both must be present once currency_info is sent.
                            if (currencyInfo.getString("after").equals("Y")) {
                                symbolBefore = false;
                            }

                            if (currencyInfo.has("decimals")) {
                                decimalPlaces = currencyInfo.getInt("decimals");
                            }

                            if (currencyInfo.getString("thousands_separator").equals(",")) {
                                useThousandsSeparator = true;
                            }

                        }

                        // Reset first, so a product missing from the wishlist shows the empty
                        // heart.
                        inWishlist = false;
                        // Only an object value is read; any other type of "wishlist" leaves the
                        // flag false.
                        if(jsonObject.has("wishlist") && jsonObject.get("wishlist") instanceof JSONObject) {

                            JSONObject wishlistObject = jsonObject.getJSONObject("wishlist");

                            JSONArray prodResults = wishlistObject.getJSONArray("products");

                            for (int i = 0; i < prodResults.length(); i++) {

                                JSONObject object = prodResults.getJSONObject(i);

                                if (object.getString("product_id").equals(productId)) {
                                    EC_Product_Details.this.cartItemId = object.getString("cart_item_id");
                                    inWishlist = true;
                                }

                            }
                        }

                        JSONObject r = jsonObject.getJSONObject("product");

                        shortDescription = r.getString("short_description");
                        fullDescription = r.getString("full_description");
                        // The server's id replaces the requested one, so later requests use its
                        // form of the id.
                        productId = r.getString("product_id");
                        productName = r.getString("product");
                        productUrl = r.getString("product_url");


                        // getInt also accepts a numeric string and throws for anything else,
                        // ending the load with an alert.
                        stockAmount = r.getInt("amount");

                        // org.json's getString returns the text "null" for a JSON null, so this
                        // test skips a null sales count.
                        if(!r.getString("sales_amount").equals("null")){
                            salesAmount = r.getInt("sales_amount");
                        }

                        // Cleared on every load, so posts of an earlier product never remain.
                        reviews.clear();
                        // getString returns an object's JSON text, so a leading "{" picks out the
                        // object form; any other value is skipped, and only the object holds
                        // posts.
                        if(r.getString("discussion").startsWith("{")) {
                            JSONObject discussionObject = r.getJSONObject("discussion");

                            if(discussionObject.has("average_rating")){
                                averageRating = discussionObject.getDouble("average_rating");
                            }

                            JSONArray discussionArray = discussionObject.getJSONArray("posts");

                            for (int i = 0; i < discussionArray.length(); i++) {

                                JSONObject object = discussionArray.getJSONObject(i);

                                String postId = object.getString("post_id");
                                String userId = object.getString("user_id");
                                String threadId = object.getString("thread_id");
                                String name = object.getString("name");
                                long timestamp = object.getLong("timestamp");
                                String message = object.getString("message");
                                String status = object.getString("status");
                                String userType = object.getString("user_type");
                                int rating = object.getInt("rating_value");


                                // ItemRecord fields are reused: title holds the post id,
                                // description the user id, code the thread id, url the message,
                                // image the status, label the user type and count the rating.
                                // ReviewAdapter reads url, label and count with these meanings.
                                ItemRecord record = new ItemRecord();

                                record.setTitle(postId);
                                record.setDescription(userId);
                                record.setCode(threadId);
                                record.setName(name);
                                record.setTimestamp(timestamp);
                                record.setUrl(message);
                                record.setImage(status);
                                record.setLabel(userType);
                                record.setCount(rating);

                                reviews.add(record);

                            }

                        }


                        promoHtml = r.getString("promo_text");
                        // Trimmed, and a JSON null becomes empty so the promo is hidden.
                        promoHtml = nullToEmpty(promoHtml);

                        optionsType = r.getString("options_type");

                        if(r.has("discussion_type")){

                            if(r.getString("discussion_type").equals("B")){
                                discussionVisible = true;
                                discussionEnabled = true;
                            }else if(r.getString("discussion_type").equals("C")){
                                discussionVisible = false;
                                discussionEnabled = true;
                            }else if(r.getString("discussion_type").equals("R")){
                                discussionVisible = true;
                                discussionEnabled = false;
                            }else if(r.getString("discussion_type").equals("D")){
                                discussionVisible = false;
                                discussionEnabled = false;
                            }

                        }


                        // Each level of company.logos.theme.image is required; a missing one
                        // throws and stops the whole load.
                        JSONObject companyObject = r.getJSONObject("company");
                        companyName = companyObject.getString("company");

                        vendorCompanyId = companyObject.getString("company_id");

                        companyCity = companyObject.getString("city");

                        companyCountry = companyObject.getString("country");

                        JSONObject logoPairs = companyObject.getJSONObject("logos");

                        JSONObject logo1 = logoPairs.getJSONObject("theme");

                        JSONObject logoObject = logo1.getJSONObject("image");

                        companyLogoPath = logoObject.getString("image_path");

                        // Each price is optional; a missing key leaves the 0 set by
                        // resetPriceState.
                        if(r.has("list_price")){
                            listPrice = r.getDouble("list_price");
                        }

                        if(r.has("price")){
                            price = r.getDouble("price");
                        }

                        if(r.has("base_price")){
                            basePrice = r.getDouble("base_price");
                        }

                        if(r.has("list_discount")){
                            listDiscount = r.getDouble("list_discount");
                        }

                        if(r.has("list_discount_prc")){
                            listDiscountPrc = r.getDouble("list_discount_prc");
                        }

                        if(r.has("discount")){
                            discount = r.getDouble("discount");
                        }

                        if(r.has("discount_prc")){
                            discountPrc = r.getDouble("discount_prc");

                        }

                        // Reset before reading, so a product without the key shows no badge.
                        freeShipping = false;
                        if(r.has("free_shipping")){

                            if(r.getString("free_shipping").equals("Y")){
                                freeShipping = true;
                            }

                        }

                        // A step of 0 becomes 1, so the plus and minus buttons always move by at
                        // least one.
                        qtyStep = r.getInt("qty_step");
                        if(qtyStep==0){
                            qtyStep = 1;
                        }
                        // Both keys are required; 0 means no limit, which bindProduct later fills
                        // in.
                        maxQty = r.getInt("max_qty");
                        minQty = r.getInt("min_qty");

                        headerItems.clear();

                        // Header features come first in headerItems, then the product code row,
                        // then the availability row.
                        JSONArray headerFeatureArray = r.getJSONArray("header_features");


                        for (int i = 0; i < headerFeatureArray.length(); i++) {

                            JSONObject object12 = headerFeatureArray.getJSONObject(i);

                            String description12 = object12.getString("description");
                            String variant12 = object12.getString("variant");
                            double valueExist = 0;
                            // A JSON null value stays 0; for a "D" feature the value is read later
                            // as Unix seconds.
                            if(!object12.getString("value_int").equals("null")){
                                valueExist = object12.getDouble("value_int");
                            }
                            String featureType1 = "other";

                            if(object12.getString("feature_type").equals("D")){
                                featureType1 = "date";
                            }

                            HeaderFeature header = new HeaderFeature();
                            header.setDescription(description12);
                            header.setVariant(variant12);
                            header.setValue(valueExist);
                            header.setFeatureType(featureType1);
                            headerItems.add(header);

                        }

                        // The product code row is only added when the code is not empty.
                        String prodCode = r.getString("product_code");
                        if(!prodCode.isEmpty()){
                            HeaderFeature productCode = new HeaderFeature();
                            productCode.setDescription(localeResources.getString(R.string.product_code));
                            productCode.setVariant(prodCode);
                            productCode.setValue(0);
                            productCode.setFeatureType("other");
                            headerItems.add(productCode);
                        }

                        // The availability row always goes last; HeaderFeatureAdapter shows "in
                        // stock" for status "A" and "no stock" for anything else.
                        String status12 = r.getString("status");
                        HeaderFeature stockFeature = new HeaderFeature();
                        stockFeature.setDescription(localeResources.getString(R.string.availability));
                        stockFeature.setVariant(status12);
                        stockFeature.setValue(0);
                        stockFeature.setFeatureType("stock");
                        headerItems.add(stockFeature);


                        // main_pair is optional, but the detailed image inside it is required when
                        // it is present.
                        if(r.has("main_pair")){
                            JSONObject mainPair = r.getJSONObject("main_pair");

                            JSONObject mainPair2 = mainPair.getJSONObject("detailed");

                            mainImagePath = mainPair2.getString("image_path");
                            mainImageX = mainPair2.getInt("image_x");
                            mainImageY = mainPair2.getInt("image_y");

                        }

                        // The main image is always the first page, which keeps index 0 valid for
                        // the dialogs.
                        images = new ArrayList<>();
                        ProductImage header13 = new ProductImage();

                        header13.setImagePath(mainImagePath);
                        header13.setImageX(mainImageX);
                        header13.setImageY(mainImageY);

                        header13.setVideo(false);
                        header13.setVideoLink("");
                        images.add(header13);


                        // Extra images follow in reply order, each taken from its detailed pair.
                        JSONArray imageArray = r.getJSONArray("image_pairs");

                        for (int i = 0; i < imageArray.length(); i++) {

                            JSONObject object12 = imageArray.getJSONObject(i);

                            JSONObject product_images = object12.getJSONObject("detailed");

                            String productImage = product_images.getString("image_path");
                            int imageX = product_images.getInt("image_x");
                            int imageY = product_images.getInt("image_y");

                            ProductImage header11 = new ProductImage();

                            header11.setImagePath(productImage);
                            header11.setImageX(imageX);
                            header11.setImageY(imageY);
                            header11.setVideo(false);
                            header11.setVideoLink("");

                            images.add(header11);

                        }


                        r.has("video_link");
                        // getString throws when video_link is missing, so the key is required even
                        // when empty.
                        String videoLink = r.getString("video_link");

                        videoLink = nullToEmpty(videoLink);

                        // A video becomes one extra page at the end, with an empty image path and
                        // the link to play.
                        if(!videoLink.isEmpty()){

                            ProductImage header14 = new ProductImage();

                            header14.setImagePath("");
                            header14.setImageX(0);
                            header14.setImageY(0);

                            header14.setVideo(true);
                            header14.setVideoLink(videoLink);
                            images.add(header14);

                        }


                        // Features have two shapes: a feature with its own variants, or a group
                        // whose sub-features each list variants; both lists are filled when
                        // present and FeatureAdapter picks which to show.
                        featureItems.clear();
                        JSONArray featureArray = r.getJSONArray("product_features");

                        for (int i = 0; i < featureArray.length(); i++) {

                            JSONObject object12 = featureArray.getJSONObject(i);

                            ArrayList<BookingInfo2> featureRecordList2 = new ArrayList<>();
                            ArrayList<SimpleRecord> variantRecordList = new ArrayList<>();

                            String featureId = object12.getString("feature_id");
                            String description = object12.getString("description");
                            String featureFullDescription = object12.getString("full_description");
                            String prefix = object12.getString("prefix");
                            String suffix = object12.getString("suffix");

                            // Prefix and suffix are trimmed and a JSON null becomes empty, so
                            // labels built from them never show "null".
                            String prefix2 = nullToEmpty(prefix);
                            String suffix2 = nullToEmpty(suffix);

                            String featureType2 = "other";

                            if(object12.getString("feature_type").equals("D")){
                                featureType2 = "date";
                            }

                            double valueExist2 = 0;
                            // value_int is optional here, unlike in the header features, where it
                            // is required.
                            if(object12.has("value_int")){
                                if(!object12.getString("value_int").equals("null")){
                                    valueExist2 = object12.getDouble("value_int");
                                }
                            }

                            featureRecordList2.clear();
                            if(object12.has("subfeatures")) {
                                JSONArray featureArray2 = object12.getJSONArray("subfeatures");

                                for (int j2 = 0; j2 < featureArray2.length(); j2++) {

                                    JSONObject object123 = featureArray2.getJSONObject(j2);

                                    String featureId2 = object123.getString("feature_id");
                                    String description4 = object123.getString("description");
                                    String fullDescription4 = object123.getString("full_description");
                                    String prefix4 = object123.getString("prefix");
                                    String suffix4 = object123.getString("suffix");

                                    String prefix5 = nullToEmpty(prefix4);
                                    String suffix5 = nullToEmpty(suffix4);

                                    // Each sub-feature gets its own new list, so sub-features
                                    // never share variants.
                                    ArrayList<SimpleRecord> subVariantRecordList = new ArrayList<>();
                                    subVariantRecordList.clear();

                                    if(object123.has("variants")) {

                                        JSONArray subFeatArray3 = object123.getJSONArray("variants");

                                        for (int k = 0; k < subFeatArray3.length(); k++) {

                                            JSONObject object1234 = subFeatArray3.getJSONObject(k);

                                            String variantId = object1234.getString("variant_id");
                                            String variantName = object1234.getString("variant");
                                            String featureId3 = object1234.getString("feature_id");
                                            String colorCode = object1234.getString("color");

                                            String colorCode2 = nullToEmpty(colorCode);

                                            SimpleRecord record = new SimpleRecord();

                                            record.setVariantId(variantId);
                                            record.setVariant(variantName);
                                            record.setFeatureId(featureId3);
                                            record.setColor(colorCode2);

                                            subVariantRecordList.add(record);

                                        }
                                    }

                                    BookingInfo2 featureRecord2 = new BookingInfo2();
                                    featureRecord2.setFeatureId(featureId2);
                                    featureRecord2.setDescription(description4);
                                    featureRecord2.setFullDescription(fullDescription4);
                                    featureRecord2.setPrefix(prefix5);
                                    featureRecord2.setSuffix(suffix5);
                                    featureRecord2.setVariants(subVariantRecordList);

                                    featureRecordList2.add(featureRecord2);

                                }
                            }

                            variantRecordList.clear();


                            if(object12.has("variants")) {

                                JSONArray featureArray5 = object12.getJSONArray("variants");

                                for (int l = 0; l < featureArray5.length(); l++) {

                                    JSONObject object12345 = featureArray5.getJSONObject(l);

                                    String variantId4 = object12345.getString("variant_id");
                                    String variantName4 = object12345.getString("variant");
                                    String featureId5 = object12345.getString("feature_id");
                                    String colorCode5 = object12345.getString("color");

                                    String colorCode6 = nullToEmpty(colorCode5);

                                    SimpleRecord record5 = new SimpleRecord();

                                    record5.setVariantId(variantId4);
                                    record5.setVariant(variantName4);
                                    record5.setFeatureId(featureId5);
                                    record5.setColor(colorCode6);

                                    variantRecordList.add(record5);

                                }
                            }


                            TravelItem header12 = new TravelItem();
                            header12.setFeatureId(featureId);
                            header12.setDescription(description);
                            header12.setFullDescription(featureFullDescription);
                            header12.setPrefix(prefix2);
                            header12.setSuffix(suffix2);
                            header12.setSubFeatures(featureRecordList2);
                            header12.setVariants(variantRecordList);

                            header12.setFeatureType(featureType2);
                            header12.setValue(valueExist2);

                            featureItems.add(header12);

                        }


                        // product_options is required; every option except file options goes into
                        // optionItems in reply order, which is the order the dialog shows and
                        // checks them.
                        JSONArray optionArray = r.getJSONArray("product_options");

                        optionItems.clear();

                        for (int i = 0; i < optionArray.length(); i++) {

                            JSONObject object13 = optionArray.getJSONObject(i);

                            String optionName = object13.getString("option_name");
                            String optionId = object13.getString("option_id");
                            String optionType = object13.getString("option_type");
                            String required = object13.getString("required");

                            boolean required2 = false;

                            // "Y" in any case marks a required option.
                            if(required.equalsIgnoreCase("Y")){
                                required2 = true;
                            }

                            String comment = "";
                            if(object13.has("comment")){
                                comment = object13.getString("comment");
                                comment = nullToEmpty(comment);
                            }

                            String innerHint = "";

                            if(object13.has("inner_hint")){
                                innerHint = object13.getString("inner_hint");
                                innerHint = nullToEmpty(innerHint);
                            }

                            boolean withImage = false;

                            // withImage is true for every option when the product's options_type
                            // is "P", and for text options; bindProduct may set it on the first
                            // option too.
                            if(optionsType.equals("P")){
                                withImage = true;
                            }else if(optionType.equals("T")||optionType.equals("I")){
                                withImage = true;
                            }

                            ArrayList<CartOption> optionTypes = new ArrayList<>();

                            optionTypes.clear();

                            System.out.println(" xxxxxxxxxxxxxxxxxxx C");

                            if(object13.has("variants")) {

                                JSONArray variantArray = object13.getJSONArray("variants");

                                for (int m = 0; m < variantArray.length(); m++) {

                                    JSONObject object14 = variantArray.getJSONObject(m);

                                    String variantId5 = object14.getString("variant_id");
                                    String variantName5 = object14.getString("variant_name");

                                    String imagePath = "";
                                    int x = 0;
                                    int y = 0;

                                    // image_pair is read only in its object form, so variants
                                    // without an image keep an empty path.
                                    if (object14.has("image_pair")) {
                                        if(object14.getString("image_pair").startsWith("{")) {
                                            JSONObject prodImage = object14.getJSONObject("image_pair");

                                            JSONObject iconObject = prodImage.getJSONObject("icon");

                                            imagePath = iconObject.getString("image_path");
                                            x = iconObject.getInt("image_x");
                                            y = iconObject.getInt("image_y");
                                        }

                                    }


                                    // Modifier fields are required. modifier_type "P" means a
                                    // percentage of price; any other type is an absolute amount
                                    // added to price.
                                    String modifierType = object14.getString("modifier_type");
                                    double modifier = object14.getDouble("modifier");
                                    String weightModifierType = object14.getString("weight_modifier_type");
                                    double weightModifier = object14.getDouble("weight_modifier");


                                    CartOption option = new CartOption();
                                    option.setVariantId(variantId5);
                                    option.setVariantName(variantName5);
                                    option.setImagePath(imagePath);
                                    option.setImageX(x);
                                    option.setImageY(y);
                                    // Every variant starts unselected, so a reload clears earlier
                                    // choices.
                                    option.setSelected(false);

                                    option.setModifierType(modifierType);
                                    option.setModifier(modifier);
                                    option.setWeightModifier(weightModifier);
                                    option.setWeightModifierType(weightModifierType);

                                    optionTypes.add(option);
                                }
                            }

                            // file options are not offered in the app
                            if(!optionType.equals("F")){
                                CartItemData cart = new CartItemData();
                                cart.setComment(comment);
                                cart.setInnerHint(innerHint);
                                cart.setOptionId(optionId);
                                cart.setOptionName(optionName);
                                cart.setRequired(required2);
                                cart.setOptionType(optionType);
                                cart.setVariants(optionTypes);
                                cart.setWithImage(withImage);
                                cart.setCustomText("");

                                optionItems.add(cart);

                            }


                        }


                        variationGroups.clear();

                        // Only the array form of variation_features_variants is read; any other
                        // value leaves no groups.
                        if(r.has("variation_features_variants")) {

                            if(r.getString("variation_features_variants").startsWith("[")) {

                                JSONArray variationArray = r.getJSONArray("variation_features_variants");

                                for (int n = 0; n < variationArray.length(); n++) {

                                    JSONObject object14 = variationArray.getJSONObject(n);

                                    ArrayList<ProductDetailsChoice> variations = new ArrayList<>();


                                    String featureId4 = object14.getString("feature_id");
                                    String description2 = object14.getString("description");
                                    String prefix2 = object14.getString("prefix");
                                    String suffix2 = object14.getString("suffix");
                                    String variantId = object14.getString("variant");
                                    String variantId2 = object14.getString("variant_id");
                                    // Each variant inside the group names its own product_id;
                                    // ProductDetailsHolder loads that product when it is tapped.
                                    String featureStyle = object14.getString("feature_style");

                                    variations.clear();

                                    System.out.println(" xxxxxxxxxxxxxxxxxxx A");


                                    JSONArray variantsArray = object14.getJSONArray("variants");

                                    for (int p = 0; p < variantsArray.length(); p++) {

                                        JSONObject object15 = variantsArray.getJSONObject(p);

                                        String variantId3 = object15.getString("variant_id");
                                        String variantName3 = object15.getString("variant");
                                        String productId2 = object15.getString("product_id");


                                        String imagePath = "";
                                        int x = 0;
                                        int y = 0;

                                        // The nested product object is required; its main_pair is
                                        // read only in object form.
                                        JSONObject prodObject = object15.getJSONObject("product");

                                        if (prodObject.has("main_pair")) {
                                            if(prodObject.getString("main_pair").startsWith("{")) {
                                                JSONObject prodImage = prodObject.getJSONObject("main_pair");

                                                JSONObject detailedObject = prodImage.getJSONObject("detailed");

                                                imagePath = detailedObject.getString("image_path");
                                                x = detailedObject.getInt("image_x");
                                                y = detailedObject.getInt("image_y");
                                            }

                                        }


                                        ProductDetailsChoice variant6 = new ProductDetailsChoice();
                                        variant6.setVariantId(variantId3);
                                        variant6.setVariant(variantName3);
                                        variant6.setImagePath(imagePath);
                                        variant6.setImageX(x);
                                        variant6.setImageY(y);
                                        variant6.setProductId(productId2);

                                        variations.add(variant6);

                                    }

                                    VariationGroup item = new VariationGroup();
                                    item.setFeatureId(featureId4);
                                    item.setDescription(description2);
                                    item.setPrefix(prefix2);
                                    item.setSuffix(suffix2);
                                    item.setVariant(variantId);
                                    item.setVariantId(variantId2);
                                    item.setVariations(variations);
                                    item.setFeatureStyle(featureStyle);

                                    variationGroups.add(item);

                                }
                            }

                        }


                        // similar_products is required at the top level; every numeric field
                        // inside an item is optional and stays 0 when missing or null.
                        JSONArray otherProdArray = jsonObject.getJSONArray("similar_products");

                        similarProducts.clear();

                        for (int k = 0; k < otherProdArray.length(); k++) {

                            JSONObject object5 = otherProdArray.getJSONObject(k);

                            String productId4 = object5.getString("product_id");
                            String productName2 = object5.getString("product");
                            double listPrice4 = 0;
                            double price4 = 0;
                            double basePrice4 = 0;
                            double listDiscount4 = 0;
                            double listDiscountPrc4 = 0;
                            double discount4 = 0;
                            double discountPrc4 = 0;
                            double rating4 = 0;
                            int salesAmount4 = 0;
                            String displaySalesAmount4 = "";

                            boolean freeShipping4 = false;
                            if(object5.has("list_price")){
                                listPrice4 = object5.getDouble("list_price");
                            }

                            if(object5.has("price")){
                                price4 = object5.getDouble("price");
                            }

                            if(object5.has("base_price")){
                                basePrice4 = object5.getDouble("base_price");
                            }

                            if(object5.has("list_discount")){
                                listDiscount4 = object5.getDouble("list_discount");
                            }

                            if(object5.has("list_discount_prc")){
                                listDiscountPrc4 = object5.getDouble("list_discount_prc");
                            }

                            if(object5.has("discount")){
                                discount4 = object5.getDouble("discount");
                            }

                            if(object5.has("discount_prc")){
                                discountPrc4 = object5.getDouble("discount_prc");
                            }

                            if(object5.has("average_rating")){
                                if(!object5.getString("average_rating").equals("null")) {
                                    rating4 = object5.getDouble("average_rating");
                                }

                            }

                            if(object5.has("sales_amount")){
                                if(!object5.getString("sales_amount").equals("null")) {
                                    salesAmount4 = object5.getInt("sales_amount");
                                }

                            }

                            if(object5.has("display_sales_amount")){
                                displaySalesAmount4 = object5.getString("display_sales_amount");
                            }

                            if(object5.has("free_shipping")){

                                if(object5.getString("free_shipping").equals("Y")){
                                    freeShipping4 = true;
                                }

                            }

                            String productImage = "";
                            int imageX4 = 0;
                            int imageY4 = 0;


                            // Without main_pair the item keeps an empty image path and
                            // SimilarProductAdapter shows the placeholder.
                            if(object5.has("main_pair")) {
                                JSONObject product_images = object5.getJSONObject("main_pair");

                                JSONObject object12 = product_images.getJSONObject("detailed");

                                productImage = object12.getString("image_path");
                                imageX4 = object12.getInt("image_x");
                                imageY4 = object12.getInt("image_y");
                            }


                            ProductItem header11 = new ProductItem();
                            header11.setProductId(productId4);
                            header11.setProductName(productName2);
                            header11.setListPrice(listPrice4);
                            header11.setPrice(price4);
                            header11.setBasePrice(basePrice4);
                            header11.setListDiscount(listDiscount4);
                            header11.setListDiscountPrc(listDiscountPrc4);
                            header11.setDiscount(discount4);
                            header11.setDiscountPrc(discountPrc4);
                            header11.setImagePath(productImage);
                            header11.setImageX(imageX4);
                            header11.setImageY(imageY4);
                            header11.setAverageRating(rating4);
                            header11.setSalesAmount(salesAmount4);
                            header11.setFreeShipping(freeShipping4);
                            header11.setDisplaySalesAmount(displaySalesAmount4);

                            similarProducts.add(header11);

                        }

                        // vendorCommunication only becomes true here; show_on_product must be
                        // present once vendor_communication is sent.
                        if(jsonObject.has("addons")){

                            System.out.println(" gjklgkghkjdfg HERE aaaaaa ");
                            JSONObject addonsObject = jsonObject.getJSONObject("addons");

                            if(addonsObject.has("vendor_communication")) {
                                JSONObject vendorObject = addonsObject.getJSONObject("vendor_communication");
                                System.out.println(" gjklgkghkjdfg HERE bbbbb  --- "+vendorObject);

                                if(vendorObject.getString("show_on_product").equals("Y")){
                                    vendorCommunication = true;
                                }

                            }

                        }

                    } catch (JSONException e) {
                        // The message carries the parse error and the raw reply, both shown in the
                        // alert.
                        Log.e("error", "cannot fetch data 0" + e);
                        showError = true;
                        errMessage = e.getMessage()+" \n "+sb.toString();
                        return null;
                    }
                } else {

                    showError = true;
                    errMessage ="Bad Request";
                    return null;

                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                showError = true;
                errMessage = e.getMessage();
                return null;
            }


            return null;
        }

        /**
         * Runs on the main thread: the new image list is swapped in before bindProduct builds the
         * pager from productImages.
         */
        @Override
        protected void onPostExecute(String sa) {

            super.onPostExecute(sa);

            // images stays null when the request or parse fails before the image list is built,
            // and the old list is kept then.
            if (images != null) {
                productImages = images;
            }

            if (progress != null) {
                progress.dismiss();
            }

            // On error bindProduct is skipped, so on the first load the layout stays invisible.
            if(showError){
                showAlert(errMessage);

            }
            else if(!mode.equals("login")) {
                bindProduct();
            }

        }
    }

    /**
     * Fills every view from the loaded fields and builds the adapters. It also settles stock and
     * quantity limits, so the dialog and buttons see final values, and finally opens the
     * add-to-cart dialog when openCart is set. Called only after a successful load.
     */
    public void bindProduct(){

        setImmersive(getWindow().getDecorView());
        mainLayout.setVisibility(View.VISIBLE);

        double multiplier = 0;
        // Height-to-width ratio of the main image; it stays 0 when either side is unknown.
        if(!(mainImageX==0)&&!(mainImageY==0)){
            multiplier = (double) mainImageY / (double) mainImageX;

        }

        double exist1 = multiplier;

        // default aspect ratio when the image size is unknown
        if(exist1==0){
            exist1 = 0.63;
        }


        SharedPreferences mPrefs5 = getSharedPreferences("ScreenResolution",
                MODE_PRIVATE);
        int txtWidth = mPrefs5.getInt("Width", 700);
        int txtHeight = mPrefs5.getInt("Height", 1800);

        // The header may be at most 70% of the stored screen height.
        int exist2 = (int) (txtHeight*0.7);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();

        params.width = txtWidth;

        // With a stored width of 700 and an image of 1000 x 1500, the ratio 1.5 gives 1050 px,
        // under the 1260 px cap from a height of 1800; an image of 1000 x 2000 would give 1400 px
        // and be capped at 1260.
        int exist = (int) (txtWidth*exist1);

        if(exist<=exist2){
            params.height = exist;
        }else{
            params.height = exist2;
        }


        imageLayout.setLayoutParams(params);

        // Builds the header pager from productImages, which onPostExecute has just replaced.
        setupHeaderPager(imagePager);

        boolean foundDiscount = false;

        // A discount exists when either the list discount or the catalog discount is positive.
        if(listDiscount > 0||discount > 0){
            foundDiscount = true;

        }


        if(foundDiscount){
            originalPriceTypeText.setVisibility(View.VISIBLE);
            originalPriceText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            dealLayout.setVisibility(View.VISIBLE);
        }else{
            originalPriceTypeText.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            dealLayout.setVisibility(View.GONE);
        }

        dealImage.setImageResource(R.drawable.ic_sale_example);

        System.out.println(" sgkjdfgdkghdjkfhdjg "+foundDiscount);


        finalPriceText.setText(formatPrice(price));

        if(foundDiscount){

            if(listDiscount > 0){
                // DecimalFormat("#") rounds to a whole number with half-even rounding, so 12.5
                // shows as "12%" and 13.5 as "14%".
                discountText.setText(new DecimalFormat("#").format(listDiscountPrc) + "%");

                originalPriceTypeText.setText("");

                originalPriceText.setText(formatPrice(listPrice));


            }else if(discount > 0){

                // Without a list discount, the catalog discount percentage is shown against the
                // base price.
                discountText.setText(new DecimalFormat("#").format(discountPrc) + "%");

                originalPriceTypeText.setText("");

                originalPriceText.setText(formatPrice(basePrice));

            }

            // Strikes through the old price by adding the flag to the text paint.
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        if(freeShipping){
            freeShippingImage.setVisibility(View.VISIBLE);
        }else{
            freeShippingImage.setVisibility(View.INVISIBLE);
        }
        titleText.setText(productName);

        // Promo HTML is rendered as spans; HtmlImageGetter fetches images in the background and
        // ListTagHandler turns list tags into bullets and numbers.
        promoText.setText(Html.fromHtml(promoHtml,
                new HtmlImageGetter(promoText),
                new ListTagHandler()));

        if(promoHtml.isEmpty()){
            promoText.setVisibility(View.GONE);
        }else{
            promoText.setVisibility(View.VISIBLE);
        }

        companyNameText.setText(companyName);
        soldText.setText(salesAmount+" "+localeResources.getString(R.string.sold));

        // An empty logo path shows the placeholder without a network request.
        if(companyLogoPath.isEmpty()){

            companyImage.setImageResource(R.drawable.img_placeholder);

        }else {

            com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(activityContext).load(companyLogoPath);

            builder.fit();
            builder.centerCrop();
            builder.placeholder(R.drawable.img_placeholder);
            builder.error(R.drawable.progress_animation);
            builder.into(companyImage, new ProductImageCallbackListener(this));
        }


        // Stock too small for one minimum order or one step counts as none. For example stock 3
        // with minQty 5 becomes 0, and the button then reads "no stock".
        if(stockAmount < minQty){
            stockAmount = 0;
        }

        if(stockAmount < qtyStep){
            stockAmount = 0;
        }

        if(stockAmount>0) {

            // The starting quantity is raised to one step and then to the minimum; with qtyStep 4
            // and minQty 0, a quantity of 1 becomes 4.
            if (quantity < qtyStep) {
                quantity = qtyStep;
            }

            if (quantity < minQty) {
                quantity = minQty;
            }

            // An unset maximum becomes the stock, and a maximum above the stock is lowered to it.
            if (maxQty == 0) {
                maxQty = stockAmount;
            }

            if (stockAmount < maxQty) {

                maxQty = stockAmount;

            }

            // keep the maximum a multiple of the quantity step
            if (qtyStep > 1) {

                int savedMax = 0;
                int maxMul = 0;

                // Integer division rounds down: maxQty 25 with qtyStep 4 gives 6, so maxQty
                // becomes 24. When maxQty is below the step the product is 0 and maxQty becomes 0.
                maxMul = maxQty / qtyStep;

                if (maxMul > 0) {
                    savedMax = maxMul * qtyStep;
                }

                if (savedMax < maxQty) {
                    maxQty = savedMax;
                }

            }

        }

        if(inWishlist){
            wishlistButton.setImageResource(R.drawable.ic_heart_filled);

        }else{
            wishlistButton.setImageResource(R.drawable.ic_heart_empty);

        }

        // The ask button and the chat icon appear only when the vendor accepts messages from the
        // product page.
        if(vendorCommunication){
            askButton.setVisibility(View.VISIBLE);
            chatCompanyImage.setVisibility(View.VISIBLE);
        }else{
            askButton.setVisibility(View.GONE);
            chatCompanyImage.setVisibility(View.GONE);
        }


        // Locale.US keeps "." as the decimal mark, so Float.parseFloat can read the text back;
        // 4.26 becomes "4.3" and both bars show 4.3.
        String averageRatingText = String.format(Locale.US, "%.1f", averageRating);

        ratingBar.setRating(Float.parseFloat(averageRatingText));
        ratingText.setText(averageRatingText);

        reviewRatingBar.setRating(Float.parseFloat(averageRatingText));
        reviewRatingText.setText(averageRatingText);

        // Reloads the description web view with the new HTML.
        loadDescription();

        headerFeaturesRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        HeaderFeatureAdapter headerFeatureAdapter = new HeaderFeatureAdapter(activityContext,headerItems);
        headerFeaturesRecycler.setAdapter(headerFeatureAdapter);


        boolean foundLocationText = false;

        // When the vendor is in the selected country only the city is shown, otherwise only the
        // country; the row shows only when that text is longer than one character.
        if(companyCountry.equalsIgnoreCase(countryName)){
            companyLocationText.setText(companyCity);

            if(companyCity.length()>1){
                foundLocationText = true;
            }


        }else{
            companyLocationText.setText(companyCountry);

            if(companyCountry.length()>1){
                foundLocationText = true;
            }

        }

        if(foundLocationText){
            companyLocationLayout.setVisibility(View.VISIBLE);
        }else{
            companyLocationLayout.setVisibility(View.GONE);
        }


        // INVISIBLE keeps the tab's space so the description tab stays in place.
        if(featureItems.size()==0){
            featuresButton.setVisibility(View.INVISIBLE);
        }


        descFeaturesRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        FeatureAdapter featureAdapter = new FeatureAdapter(activityContext,featureItems);
        descFeaturesRecycler.setAdapter(featureAdapter);


        // variationLayout was hidden by bindScreen; it only reappears for a product with groups.
        if(variationGroups.size()>0){

            variationLayout.setVisibility(View.VISIBLE);

        }

        variationRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        VariationGroupAdapter variationGroupAdapter = new VariationGroupAdapter(activityContext,variationGroups);
        variationRecycler.setAdapter(variationGroupAdapter);


        SimilarProductAdapter relatedItemAdapter = new SimilarProductAdapter(activityContext,similarProducts);

        similarProductRecycler.setAdapter(relatedItemAdapter);

        similarProductRecycler.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));


        // With options_type "S" the first option also gets withImage, which the options adapter
        // passes on as allowMultiple.
        if(optionItems.size()>0){

            if(optionsType.equals("S")) {
                optionItems.get(0).setWithImage(true);

            }

        }

        // For a logged-in user with no stock the button turns dark grey and reads "no stock";
        // logged-out users keep the login label.
        if(loginStatus.equals("1")) {
            if(stockAmount==0){
                GradientDrawable buttonShape2 = new GradientDrawable();
                buttonShape2.setShape(GradientDrawable.RECTANGLE);
                buttonShape2.setCornerRadius(10);
                buttonShape2.setColor(getResources().getColor(R.color.dark_gray));
                addToCartButton.setBackgroundDrawable(buttonShape2);
                addToCartButton.setTextColor(Color.parseColor (buttonColor));

                addToCartButton.setText(localeResources.getString(R.string.no_stock));
            }

        }


        // openCart stays as the launching intent gave it, so each finished load, including reloads
        // from variation taps, runs this check again.
        if(openCart){

            if(loginStatus.equals("1")) {
                if(stockAmount>0){

                    showAddToCartDialog();

                }else{
                    Toast.makeText(getApplicationContext(), localeResources.getString(R.string.no_stock), Toast.LENGTH_LONG).show();

                }

            }else{

                Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

            }

        }


        // The post list and its adapter appear only when the product has posts; the rating bars
        // above are set either way.
        if(reviews.size()>0){
            reviewListLayout.setVisibility(View.VISIBLE);

            ReviewAdapter reviewAdapter = new ReviewAdapter(activityContext,reviews);
            reviewRecycler.setAdapter(reviewAdapter);
            reviewRecycler.setLayoutManager(new LinearLayoutManager(activityContext));


        }else{

            reviewListLayout.setVisibility(View.GONE);

        }

    }


    /**
     * One row per purchase option in the add-to-cart dialog. Text options get an EditText whose
     * text is copied into the option; choice options get a nested list of selectable variants,
     * with images in a three-column grid when any variant has one and as plain boxes otherwise.
     */
    public class ProductOptionsAdapter extends RecyclerView.Adapter<ProductOptionsAdapter.ProductOptionsViewHolder> {

        Context context;
        ArrayList<CartItemData> items;
        TextView priceText;

        public ProductOptionsAdapter(Context c, ArrayList<CartItemData> data,TextView txtPrice) {
            context = c;
            items = data;
            this.priceText = txtPrice;

        }

        @Override
        public ProductOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_product_options, parent, false);

            return new ProductOptionsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProductOptionsViewHolder holder, int position) {

            CartItemData data = items.get(position);

            holder.titleText.setText(data.getOptionName());

            if(data.isRequired()){
                // Required options show the localised required marker after the name.
                holder.titleText.setText(data.getOptionName() + " "+ localeResources.getString(R.string.required_symbol));

            }

            if(data.getComment().isEmpty()){

                holder.commentText.setVisibility(View.GONE);

            }else{

                holder.commentText.setVisibility(View.VISIBLE);

                holder.commentText.setText(data.getComment());
            }


            boolean withImage = false;

            // Only select, radio and checkbox options are checked for variant images.
            if(data.getOptionType().equals("S")||data.getOptionType().equals("R")||data.getOptionType().equals("C")){

                for (int k = 0; k < data.getVariants().size(); k++) {

                    CartOption option = data.getVariants().get(k);

                    if(!option.getImagePath().isEmpty()){
                        withImage = true;
                    }

                }

            }

            boolean isInnerHint = false;

            if(data.getOptionType().equals("I")||data.getOptionType().equals("T")){
                isInnerHint = true;

            }

            if(isInnerHint){

                holder.spinnerLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);

                // The server's inner_hint becomes the placeholder text.
                holder.optionsEdit.setHint(data.getInnerHint());

                // "I" options get a single line; "T" options three to four lines.
                if(data.getOptionType().equals("I")){
                    holder.optionsEdit.setMaxLines(1);
                    holder.optionsEdit.setMinLines(1);
                }else{
                    holder.optionsEdit.setMaxLines(4);
                    holder.optionsEdit.setMinLines(3);
                }

                // Copies each edit into the option, which the confirm check and AddToCartTask
                // read.
                holder.optionsEdit.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        items.get(position).setCustomText(holder.optionsEdit.getText().toString());
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });


            }else if(withImage){


                holder.textLayout.setVisibility(View.GONE);
                holder.spinnerLayout.setVisibility(View.GONE);

                // The spinner row stays hidden and gets no adapter; choices always show as a list.
                holder.spinner.setAdapter(null);
                holder.listLayout.setVisibility(View.VISIBLE);

                // The option's withImage flag becomes the adapter's allowMultiple argument, and
                // position lets it check the option before this one.
                ProductImageAdapter adapter = new ProductImageAdapter(context,data.getVariants(),data.getOptionType(),position,data.isWithImage(),priceText);
                holder.list.setAdapter(adapter);

                GridLayoutManager layoutManager = new GridLayoutManager(activityContext, 3);
                holder.list.setLayoutManager(layoutManager);

                adapter.notifyDataSetChanged();

            }else{

                holder.textLayout.setVisibility(View.GONE);
                holder.spinnerLayout.setVisibility(View.GONE);

                holder.spinner.setAdapter(null);
                holder.listLayout.setVisibility(View.VISIBLE);

                if(data.getVariants().size()>0){

                    // In a horizontal StaggeredGridLayoutManager the span count is the number of
                    // rows: 7 variants give 3 rows, 2 variants give 1.
                    int num = (data.getVariants().size()/3)+1;

                    StaggeredGridLayoutManager mStaggeredGridLayoutManager=new StaggeredGridLayoutManager(num, StaggeredGridLayoutManager.HORIZONTAL);
                    mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                    holder.list.setLayoutManager(mStaggeredGridLayoutManager);

                }

                OptionSelectAdapter adapter = new OptionSelectAdapter(context,data.getVariants(),data.getOptionType(),position,data.isWithImage(),priceText);
                holder.list.setAdapter(adapter);

                adapter.notifyDataSetChanged();

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position has its own view type, so a holder is only reused for the same option and
         * never shows another option's layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ProductOptionsViewHolder extends RecyclerView.ViewHolder {

            LinearLayout spinnerLayout;
            LinearLayout listLayout;
            Spinner spinner;
            TextView titleText;
            TextView commentText;
            RecyclerView list;
            LinearLayout textLayout;
            EditText optionsEdit;


            public ProductOptionsViewHolder(View view) {
                super(view);

                spinnerLayout = view.findViewById(R.id.spinner_layout);
                listLayout = view.findViewById(R.id.list_layout);
                spinner = view.findViewById(R.id.spinner_options);
                titleText = view.findViewById(R.id.txtTitle);
                commentText = view.findViewById(R.id.txtComment);
                list = view.findViewById(R.id.rv_list);
                textLayout = view.findViewById(R.id.text_layout);
                optionsEdit = view.findViewById(R.id.etOptions);

            }
        }
    }

    /**
     * Selectable variant boxes without images for one option. Selection state lives in the
     * CartOption objects shared with optionItems; selectedPosition records the last tapped row,
     * and each bind sets every variant's selected flag to whether it is that row.
     */
    public class OptionSelectAdapter extends RecyclerView.Adapter<OptionSelectAdapter.OptionSelectViewHolder> {
        final EC_Product_Details screen = EC_Product_Details.this;

        /**
         * -1 means no row tapped yet, so the first bind clears every variant's selection.
         */
        int selectedPosition = -1;
        Context context;
        ArrayList<CartOption> items;
        String optionType;
        int optionPosition;
        boolean multiSelect;
        TextView priceText;

        public OptionSelectAdapter(Context c, ArrayList<CartOption> data, String type, int position, boolean allowMultiple,TextView txtPrice) {
            context = c;
            items = data;
            this.optionType = type;
            this.optionPosition = position;
            this.multiSelect = allowMultiple;
            this.priceText = txtPrice;

        }

        @Override
        public OptionSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pd_optionselect, parent, false);

            return new OptionSelectViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OptionSelectViewHolder holder, int position) {

            CartOption data = items.get(position);

            String listItem = data.getVariantName();

            // A nonzero modifier is added to the label: a "P" modifier of 5 reads "(+5.00%)", and
            // an absolute one of 3 with "$" before and two decimals reads "(+$3.00)".
            if(data.getModifier()==0){
                listItem = data.getVariantName();
            }else if(data.getModifier()!=0){

                if(data.getModifierType().equals("P")){
                    listItem = listItem + " (+"+String.format(Locale.US, "%.2f", data.getModifier())+"%)";

                }else{
                    listItem = listItem + " (+"+ formatPrice(data.getModifier())+")";

                }
            }

            holder.nameText.setText(listItem);

            // Binding writes the selection back into the shared option, so after a rebind only
            // selectedPosition is selected.
            if (selectedPosition == position) {

                data.setSelected(true);

                holder.selected = true;
            }
            else if(selectedPosition != position){

                data.setSelected(false);

                holder.selected = false;

            }

            if(data.isSelected()){
                setOptionBoxStyle(true,holder.itemLayout,false,holder.nameText);

            }else if(!data.isSelected()){

                setOptionBoxStyle(false,holder.itemLayout,false,holder.nameText);

            }

            // Each bind recomputes the dialog total, so the price follows the flags written just
            // above.
            updateTotalPrice(priceText);

            // A tap is only accepted once the option before this one has a selection, so options
            // are chosen in order.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(hasSelectedOption(optionPosition)) {

                        // Whichever branch runs, notifyDataSetChanged rebinds every row and
                        // binding leaves exactly the tapped variant selected; tapping the selected
                        // variant again keeps it selected.
                        selectedPosition = position;

                        if (data.isSelected()) {

                            if (holder.selected) {
                                items.get(position).setSelected(false);
                            }

                            holder.selected = !holder.selected;
                            notifyDataSetChanged();

                        } else {

                            for (int k = 0; k < items.size(); k++) {
                                CartOption option = items.get(k);

                                if (multiSelect) {
                                    option.setSelected(false);
                                }
                            }

                            items.get(selectedPosition).setSelected(true);

                            if (multiSelect) {

                                if (holder.selected) {
                                    items.get(position).setSelected(false);
                                }

                                holder.selected = !holder.selected;

                            } else {

                                holder.selected = true;

                            }

                            notifyDataSetChanged();

                        }

                        // The total is computed now from the flags as the tap left them, and again
                        // by each bind after the rebind.
                        updateTotalPrice(priceText);
                    }

                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class OptionSelectViewHolder extends RecyclerView.ViewHolder  {

            boolean selected;
            TextView nameText;
            LinearLayout itemLayout;

            public OptionSelectViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.txtItem);
                itemLayout = view.findViewById(R.id.item_layout);

            }
        }
    }

    /**
     * Same selection rules as OptionSelectAdapter, but each box shows the variant's image and an
     * unselected box is white.
     */
    public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ProductImageViewHolder> {
        final EC_Product_Details activity = EC_Product_Details.this, owner = EC_Product_Details.this;

        int selectedPosition = -1;
        Context context;
        ArrayList<CartOption> items;
        String optionType;
        int optionPosition;
        boolean multiSelect;
        TextView priceText;

        public ProductImageAdapter(Context c, ArrayList<CartOption> data, String type, int position, boolean allowMultiple, TextView txtPrice) {
            context = c;
            items = data;
            this.optionType = type;
            this.optionPosition = position;
            this.multiSelect = allowMultiple;
            this.priceText = txtPrice;

        }

        @Override
        public ProductImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pd_optionselect_img, parent, false);

            return new ProductImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProductImageViewHolder holder, int position) {

            CartOption data = items.get(position);

            String listItem = data.getVariantName();

            if(data.getModifier()==0){
                listItem = data.getVariantName();
            }else if(data.getModifier()!=0){

                if(data.getModifierType().equals("P")){
                    // Unlike the plain boxes, the percentage is not formatted: a modifier of 5
                    // reads "(+5.0%)".
                    listItem = listItem + " (+"+data.getModifier()+"%)";

                }else{
                    listItem = listItem + " (+"+ formatPrice(data.getModifier())+")";

                }
            }

            holder.nameText.setText(listItem);

            if(data.getImagePath().isEmpty()){

                holder.image.setImageResource(R.drawable.img_placeholder);

            }else {

                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(data.getImagePath());

                builder.fit();
                builder.centerCrop();
                builder.placeholder(R.drawable.img_placeholder);
                builder.error(R.drawable.progress_animation);
                // Picasso shows the placeholder while loading and the error drawable when the load
                // fails.
                builder.into(holder.image, new ProductImageCallback(this, data, holder));

            }

            if (selectedPosition == position) {

                data.setSelected(true);

                holder.selected = true;
            }
            else if(selectedPosition != position){

                data.setSelected(false);

                holder.selected = false;

            }

            if(data.isSelected()){
                setOptionBoxStyle(true,holder.itemLayout,true,holder.nameText);

            }else if(!data.isSelected()){

                setOptionBoxStyle(false,holder.itemLayout,true,holder.nameText);

            }

            updateTotalPrice(priceText);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(hasSelectedOption(optionPosition)) {
                        selectedPosition = position;

                        if (data.isSelected()) {

                            if (holder.selected) {
                                items.get(position).setSelected(false);
                            }

                            holder.selected = !holder.selected;
                            notifyDataSetChanged();

                        } else {

                            for (int k = 0; k < items.size(); k++) {
                                CartOption option = items.get(k);

                                if (multiSelect) {
                                    option.setSelected(false);
                                }
                            }

                            items.get(selectedPosition).setSelected(true);

                            if (multiSelect) {

                                if (holder.selected) {
                                    items.get(position).setSelected(false);
                                }

                                holder.selected = !holder.selected;

                            } else {

                                holder.selected = true;

                            }

                            notifyDataSetChanged();

                        }

                        updateTotalPrice(priceText);
                    }

                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ProductImageViewHolder extends RecyclerView.ViewHolder  {

            boolean selected;
            ImageView image;
            TextView nameText;
            LinearLayout itemLayout;

            public ProductImageViewHolder(View view) {
                super(view);

                image = view.findViewById(R.id.img_item);
                nameText = view.findViewById(R.id.txtItem);
                itemLayout = view.findViewById(R.id.item_layout);

            }
        }
    }

    /**
     * Boxes for the variations in one group. The box whose product id matches the product on
     * screen is outlined in the secondary colour; tapping another loads that product in this
     * screen.
     */
    public class ProductDetailsHolder extends RecyclerView.Adapter<ProductDetailsHolder.ProductDetailsOption> {
        final EC_Product_Details outer = EC_Product_Details.this;

        Context context;
        ArrayList<ProductDetailsChoice> items;

        public class ProductDetailsOption extends RecyclerView.ViewHolder {

            boolean selected = false;
            LinearLayout itemLayout;
            RelativeLayout itemViewLayout;
            TextView nameInsideText;
            TextView nameOutsideText;
            ImageView image;

            public ProductDetailsOption(View view) {
                super(view);

                itemLayout = view.findViewById(R.id.item_layout);
                itemViewLayout = view.findViewById(R.id.item_view_layout);
                nameInsideText = view.findViewById(R.id.txtItemNameInside);
                nameOutsideText = view.findViewById(R.id.txtItemNameOutside);
                image = view.findViewById(R.id.img_item);

            }
        }

        public ProductDetailsHolder(Context c, ArrayList<ProductDetailsChoice> data) {
            context = c;
            items = data;

        }

        @Override
        public ProductDetailsOption onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pd_var_box, parent, false);

            return new ProductDetailsOption(v);
        }

        @Override
        public void onBindViewHolder(ProductDetailsOption holder, int position) {

            ProductDetailsChoice data = items.get(position);


            holder.nameInsideText.setText(data.getVariant());
            holder.nameOutsideText.setText(data.getVariant());

            // Without an image the name sits inside the box and any earlier image is cleared with
            // resource 0; with one, the name moves below it.
            if(data.getImagePath().isEmpty()){

                holder.image.setImageResource(0);
                holder.nameOutsideText.setVisibility(View.GONE);
                holder.nameInsideText.setVisibility(View.VISIBLE);

            }else {
                holder.nameOutsideText.setVisibility(View.VISIBLE);
                holder.nameInsideText.setVisibility(View.GONE);

                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(data.getImagePath());

                builder.fit();
                builder.centerCrop();

                builder.placeholder(R.drawable.img_placeholder);

                builder.error(R.drawable.progress_animation);
                builder.into(holder.image, new ProductImageCallback3(this, data, holder));

            }

            if(data.getProductId().equals(productId)){

                holder.selected = true;

            }else{

                holder.selected = false;

            }

            setBoxStyle(holder.itemViewLayout,holder.selected);


            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the current variant does nothing.
                    if (!holder.selected) {
                        productId = data.getProductId();
                        productName = data.getVariant();

                        // Each group's title becomes the name of its variant that belongs to the
                        // new product, so the titles show the current choice.
                        for (int k = 0; k < variationGroups.size(); k++) {
                            VariationGroup group = variationGroups.get(k);

                            for (int l = 0; l < group.getVariations().size(); l++) {

                                ProductDetailsChoice option = group.getVariations().get(l);

                                if(productId.equals(option.getProductId())){
                                    group.setDescription(option.getVariant());
                                }
                            }
                        }


                        // Reloads everything for the new product id; variationGroups is rebuilt by
                        // that load.
                        bindScreen();

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Grey box with a 2 px outline, in the secondary colour when selected and border grey
         * otherwise.
         */
        public void setBoxStyle(RelativeLayout view, boolean selected) {

            GradientDrawable buttonShape = new GradientDrawable();
            buttonShape.setShape(GradientDrawable.RECTANGLE);
            buttonShape.setColor(getResources().getColor(R.color.grey_carara));

            if (selected) {
                buttonShape.setStroke(2, Color.parseColor(secondaryColor));
            } else {
                buttonShape.setStroke(2,getResources().getColor(R.color.grey_border));
            }

            view.setBackgroundDrawable(buttonShape);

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

    /**
     * One row per variation group: its title and a horizontal list of the group's choices.
     */
    public class VariationGroupAdapter extends RecyclerView.Adapter<VariationGroupAdapter.VariationGroupViewHolder> {

        Context context;
        ArrayList<VariationGroup> items;

        public VariationGroupAdapter(Context c, ArrayList<VariationGroup> data) {
            context = c;
            items = data;

        }

        @Override
        public VariationGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pd_product_variations, parent, false);

            return new VariationGroupViewHolder(v);
        }

        @Override
        public void onBindViewHolder(VariationGroupViewHolder holder, int position) {

            VariationGroup group = items.get(position);

            holder.titleText.setText(group.getDescription());
            holder.variationList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ProductDetailsHolder holderProduct = new ProductDetailsHolder(context,group.getVariations());
            holder.variationList.setAdapter(holderProduct);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class VariationGroupViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            RecyclerView variationList;

            public VariationGroupViewHolder(View view) {
                super(view);

                titleText = view.findViewById(R.id.txtItem);
                variationList = view.findViewById(R.id.rv_variation);

            }
        }

    }

    /**
     * Horizontal list of similar products; tapping one loads it in this screen instead of opening
     * a new one.
     */
    public class SimilarProductAdapter extends RecyclerView.Adapter<SimilarProductAdapter.SimilarProductViewHolder> {
        final EC_Product_Details details = EC_Product_Details.this;

        Context context;
        ArrayList<ProductItem> items;

        public SimilarProductAdapter(Context c, ArrayList<ProductItem> data) {
            context = c;
            items = data;

        }

        @Override
        public SimilarProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_home_product_slide, parent, false);

            return new SimilarProductViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SimilarProductViewHolder holder, int position) {

            ProductItem data = items.get(position);

            if(data.getImagePath().equals("")){

                holder.image.setImageResource(R.drawable.img_placeholder);

            }else {

                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(data.getImagePath());

                builder.fit();
                builder.centerCrop();

                builder.placeholder(R.drawable.img_placeholder);

                builder.error(R.drawable.progress_animation);
                builder.into(holder.image, new ProductImageCallback2(this, data, holder));
            }


            holder.nameText.setText(data.getProductName());

            // The listener captures this row's product, so the position passed by the holder is
            // not needed.
            holder.setListener(new SelectionListener() {
                @Override
                public void onSelected(int id) {

                    // productName is replaced at once; the load then overwrites it with the
                    // server's name.
                    productId = data.getProductId();
                    productName = data.getProductName();

                    bindScreen();

                }
            });


            boolean foundDiscount = false;

            if(data.getListDiscount() > 0||data.getDiscount() > 0){
                foundDiscount = true;

            }


            if(foundDiscount){
                holder.originalPriceTypeText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.dealLayout.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the space of the price lines when there is no discount.
                holder.originalPriceTypeText.setVisibility(View.INVISIBLE);
                holder.originalPriceText.setVisibility(View.INVISIBLE);
                holder.discountText.setVisibility(View.GONE);
                holder.dealLayout.setVisibility(View.GONE);
            }

            holder.finalPriceText.setText(formatPrice(data.getPrice()));

            if(foundDiscount){
                if(data.getListDiscount() > 0) {
                    holder.discountText.setText(new DecimalFormat("#").format(data.getListDiscountPrc()) + "%");

                    holder.originalPriceTypeText.setText("");

                    holder.originalPriceText.setText(formatPrice(data.getListPrice()));

                }else if(data.getDiscount() > 0){
                    holder.discountText.setText(new DecimalFormat("#").format(data.getDiscountPrc()) + "%");

                    holder.originalPriceTypeText.setText("");

                    holder.originalPriceText.setText(formatPrice(data.getBasePrice()));

                }

                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);

            }

            // The count comes from sales_amount, but the line only shows when display_sales_amount
            // is not empty.
            holder.soldText.setText(data.getSalesAmount() + " "+localeResources.getString(R.string.sold));


            if(!data.getDisplaySalesAmount().equals("")){
                holder.soldText.setVisibility(View.VISIBLE);
            }else{
                holder.soldText.setVisibility(View.GONE);

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Clicks on the whole card go to the listener set during binding.
         */
        public class SimilarProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            SelectionListener listener;
            ImageView image;
            RelativeLayout imageLayout;
            TextView nameText;
            RelativeLayout mainLayout;
            TextView discountText;
            TextView originalPriceText;
            TextView originalPriceTypeText;
            TextView finalPriceText;
            TextView soldText;
            LinearLayout dealLayout;
            ImageView dealImage;
            TextView dealText;

            public SimilarProductViewHolder(View view) {
                super(view);

                image = view.findViewById(R.id.img_item);
                imageLayout = view.findViewById(R.id.image_layout);
                nameText = view.findViewById(R.id.txtItem);
                mainLayout = view.findViewById(R.id.main_layout);
                discountText = view.findViewById(R.id.txtDisc);
                originalPriceText = view.findViewById(R.id.txtOriPrice);
                originalPriceTypeText = view.findViewById(R.id.txtOriPrice_type);
                finalPriceText = view.findViewById(R.id.txtFinalPrice);
                soldText = view.findViewById(R.id.txtSold);
                dealLayout = view.findViewById(R.id.deal_layout);
                dealImage = view.findViewById(R.id.img_deal);
                dealText = view.findViewById(R.id.txtDeal);


                SharedPreferences mPrefs5 = getSharedPreferences("ScreenResolution",
                        MODE_PRIVATE);
                int txtWidth = mPrefs5.getInt("Width", 700);

                ViewGroup.LayoutParams params = image.getLayoutParams();

                // square thumbnail, a little over a third of the screen width
                params.width = (int) (txtWidth/2.8);

                // With a stored width of 700 the image is 250 x 250 px.
                params.height = (int) (params.width*1.0);

                image.setLayoutParams(params);

                // The frame around the image takes the same size.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();

                params2.width = params.width;
                params2.height = params.height;


                imageLayout.setLayoutParams(params2);

                view.setOnClickListener(this);

            }


            public void setListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }

        }

    }

    /**
     * Post rows: author, avatar, rating, message and date, read from the ItemRecord fields as
     * ProductLoadTask filled them.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
        final EC_Product_Details owner = EC_Product_Details.this;

        Context context;
        ArrayList<ItemRecord> items;

        public ReviewAdapter(Context c, ArrayList<ItemRecord> data) {
            context = c;
            items = data;

        }

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_review, parent, false);

            return new ReviewViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int position) {

            ItemRecord data = items.get(position);

            holder.userNameText.setText(data.getName());

            // C: customer, A: vendor (shows the company logo), else guest
            if(data.getLabel().equals("C")){
                holder.userImage.setImageResource(R.drawable.sample_person);
            }else if(data.getLabel().equals("A")){

                // Vendor posts use the company logo loaded for this product.
                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(activityContext).load(companyLogoPath);

                builder.fit();
                builder.centerCrop();
                builder.placeholder(R.drawable.img_placeholder);
                builder.error(R.drawable.progress_animation);
                builder.into(holder.userImage, new ProductImageLoadListener(this, holder));
            }else{
                // Other authors are shown as guests with the generic picture.
                holder.userNameText.setText(localeResources.getString(R.string.guest));
                holder.userImage.setImageResource(R.drawable.sample_person);
            }

            // count holds the rating value and url the message text.
            holder.ratingBar.setRating(data.getCount());
            holder.messageText.setText(data.getUrl());


            // The timestamp is in seconds; it is shown in the device's time zone with US month
            // names. A zero or negative timestamp leaves the date text as laid out.
            if(data.getTimestamp()>0) {
                long unixSeconds = data.getTimestamp();
                Date date = new Date(unixSeconds * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.US);

                String formattedDate = sdf.format(date);

                holder.dateText.setText(formattedDate);

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class ReviewViewHolder extends RecyclerView.ViewHolder {

            TextView userNameText;
            TextView messageText;
            TextView dateText;
            MaterialRatingBar ratingBar;
            ImageView userImage;


            public ReviewViewHolder(View view) {
                super(view);

                userNameText = view.findViewById(R.id.txtUser_Name);
                messageText = view.findViewById(R.id.txtMessage);
                dateText = view.findViewById(R.id.txtDate);
                ratingBar = view.findViewById(R.id.ratingBarReview);
                userImage = view.findViewById(R.id.img_user);

            }
        }

    }

    /**
     * Pages of the full-screen gallery: a zoomable image for each picture and a player for the
     * video.
     */
    public class FullImagePagerAdapter extends PagerAdapter {

        Context context;
        private ArrayList<ProductImage> items;
        private LayoutInflater inflater;

        public FullImagePagerAdapter(Context context, ArrayList<ProductImage> newsFlashItems) {

            this.context = context;
            items = newsFlashItems;
            inflater = LayoutInflater.from(context);

        }

        /**
         * A page leaving the pager has its player released first, so no video keeps playing.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            releasePagePlayer((View) object);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return items.size();

        }

        /**
         * Pages are inserted at index 0 of the container; the pager finds them through
         * isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.ec_cv_product_imgfull, container, false);
            PhotoView pc = itemView.findViewById(R.id.img_item);
            RelativeLayout videoLayout = itemView.findViewById(R.id.video_layout);
            PlayerView playerView = itemView.findViewById(R.id.exoplayer);

            ProductImage data = items.get(position);

            pc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            if(data.isVideo()){

                videoLayout.setVisibility(View.VISIBLE);

                // The video page gets a new player; playVideo is given no previous player to
                // release.
                playVideo(data.getVideoLink(),true,playerView,context,null);

            }else{

                videoLayout.setVisibility(View.GONE);


                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(data.getImagePath());

                builder.fit();
                builder.centerCrop();

                builder.placeholder(R.drawable.img_placeholder);

                builder.error(R.drawable.progress_animation);
                builder.into(pc, new ProductImageLoadCallback3(this, data, pc));

                pc.setAdjustViewBounds(true);

            }


            container.addView(itemView, 0);

            return itemView;

        }

        /**
         * The page view itself is the key object returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no adapter state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Creates a new player for the URL, attaches it to playerView and prepares a progressive
     * stream without starting it, so the user starts it from the controller. The player is held
     * only by playerView, which is how releasePagePlayer finds it later.
     */
    private void playVideo(final String finalUrl,final boolean isVideo,final PlayerView playerView,final Context context,final com.google.android.exoplayer2.SimpleExoPlayer mediaPlayer) {
        // Both callers pass null, so nothing is released here.
        releasePlayer(mediaPlayer);

        System.out.println(" xxx>>mm "+finalUrl);
        new Handler();

        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();

        com.google.android.exoplayer2.SimpleExoPlayer exoPlayer= new com.google.android.exoplayer2.SimpleExoPlayer.Builder(context).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory)).build();

        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(exoPlayer);

        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter5 = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The data source sends a user agent built from the given app label.
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory5 = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context,
                com.google.android.exoplayer2.util.Util.getUserAgent(context, "MyAppName"),
                bandwidthMeter5);

        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

        exoPlayer.prepare(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                dataSourceFactory5, extractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(finalUrl))));

        // Playback waits for the user in both cases.
        if(isVideo){
            exoPlayer.setPlayWhenReady(false);
        }else{
            exoPlayer.setPlayWhenReady(false);
        }

    }

    /**
     * stop then release frees the player's decoders and network resources; a null player is
     * ignored.
     */
    private void releasePlayer(com.google.android.exoplayer2.SimpleExoPlayer exoPlayer) {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }
    }

    /**
     * Image pages have a PlayerView with no player, which the instanceof test skips; after release
     * the view drops its player so it is not released twice.
     */
    private void releasePagePlayer(View page) {
        PlayerView pv = page.findViewById(R.id.exoplayer);
        if (pv != null && pv.getPlayer() instanceof com.google.android.exoplayer2.SimpleExoPlayer) {
            releasePlayer((com.google.android.exoplayer2.SimpleExoPlayer) pv.getPlayer());
            pv.setPlayer(null);
        }
    }

    /**
     * Pages of the header pager. Each image page is sized with the main image's ratio, and a tap
     * on an image or the video opens the full-screen gallery at that page.
     */
    public class ProductImageHolder extends PagerAdapter {
        final EC_Product_Details outer = EC_Product_Details.this;

        Context context;
        private ArrayList<ProductImage> items;
        private LayoutInflater inflater;

        public ProductImageHolder(Context context, ArrayList<ProductImage> featureItems) {
            this.context = context;
            items = featureItems;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            releasePagePlayer((View) object);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.ec_cv_pd_header, container, false);
            ImageView pc = itemView.findViewById(R.id.img_item);
            RelativeLayout videoLayout = itemView.findViewById(R.id.video_layout);
            PlayerView playerView = itemView.findViewById(R.id.exoplayer);

            ProductImage data = items.get(position);

            pc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showImageDialog(position);

                }
            });

            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showImageDialog(position);

                }
            });

            // Every page uses the main image's ratio, not its own size, so all header pages share
            // one height.
            double multiplier = 0;
            if(!(mainImageX==0)&&!(mainImageY==0)){
                multiplier = (double) mainImageY / (double) mainImageX;

            }

            double exist1 = multiplier;

            if(exist1==0){
                exist1 = 0.63;
            }


            if(data.isVideo()){

                videoLayout.setVisibility(View.VISIBLE);

                playVideo(data.getVideoLink(),true,playerView,context,null);

            }else{
                videoLayout.setVisibility(View.GONE);


                SharedPreferences mPrefs5 = getSharedPreferences("ScreenResolution",
                        MODE_PRIVATE);
                int txtWidth = mPrefs5.getInt("Width", 700);
                int txtHeight = mPrefs5.getInt("Height", 1800);

                int exist2 = (int) (txtHeight*0.7);

                ViewGroup.LayoutParams params = pc.getLayoutParams();

                params.width = txtWidth;

                // Same sizing as bindProduct: width 700 and ratio 1.5 give 1050 px, capped at 70%
                // of the stored height.
                int exist = (int) (txtWidth*exist1);

                System.out.println(" FDKSJFHKSDHFKS BEFORERESIZE "+exist);

                if(exist<=exist2){
                    params.height = exist;
                }else{
                    params.height = exist2;
                }

                pc.setLayoutParams(params);


                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(data.getImagePath());

                builder.fit();
                builder.centerCrop();

                builder.placeholder(R.drawable.img_placeholder);

                builder.error(R.drawable.progress_animation);
                builder.into(pc, new ImageLoadCallback7(this, data, pc));

                pc.setAdjustViewBounds(true);

                System.out.println(" sgkjdfgkldfjgkdfghdkgdjkfgX "+exist1+" --- "+mainImageX+" --- "+mainImageY);
                System.out.println(" sgkjdfgkldfjgkdfghdkgdjkfgY "+exist1+" --- "+txtWidth+" --- "+params.height);

                System.out.println(" sgkflkgdgjnflkgdkl >> "+data.getImagePath());

            }


            container.addView(itemView, 0);
            return itemView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Variant lines of a feature: each is prefix, value and suffix joined by spaces and trimmed.
     */
    public class FeatureVariantAdapter extends RecyclerView.Adapter<FeatureVariantAdapter.FeatureVariantViewHolder> {

        Context context;
        ArrayList<SimpleRecord> items;
        String prefix;
        String suffix;

        public FeatureVariantAdapter(Context c, ArrayList<SimpleRecord> data,String prefix,String suffix) {
            context = c;
            items = data;
            this.prefix = prefix;
            this.suffix = suffix;

        }

        @Override
        public FeatureVariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pdetails_feature_var, parent, false);

            return new FeatureVariantViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FeatureVariantViewHolder holder, int position) {

            SimpleRecord data = items.get(position);

            // With prefix "", variant "5" and suffix "kg" the text is " 5 kg", trimmed to "5 kg".
            String s = prefix+" "+data.getVariant()+" "+suffix;

            s = s.trim();

            holder.variantText.setText(s);
            holder.variantText.setTextColor(getResources().getColor(R.color.text_colour));

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FeatureVariantViewHolder extends RecyclerView.ViewHolder {

            TextView variantText;
            public FeatureVariantViewHolder(View view) {
                super(view);

                variantText = view.findViewById(R.id.txtVariant);

            }
        }

    }

    /**
     * Sub-features of a feature group: each label uses the parent's prefix and suffix, and its
     * variants use the sub-feature's own.
     */
    public class SubFeatureAdapter extends RecyclerView.Adapter<SubFeatureAdapter.SubFeatureViewHolder> {

        Context context;
        ArrayList<BookingInfo2> items;
        String suffix;
        String prefix;

        public SubFeatureAdapter(Context c, ArrayList<BookingInfo2> data,String prefix,String suffix) {
            context = c;
            items = data;
            this.suffix = suffix;
            this.prefix = prefix;

        }

        @Override
        public SubFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pdetails_subfeatures, parent, false);

            return new SubFeatureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SubFeatureViewHolder holder, int position) {

            BookingInfo2 data = items.get(position);

            String s = prefix+" "+data.getDescription()+" "+suffix;
            s = s.trim();

            holder.variantText.setText(s);

            holder.variantRecycler.setLayoutManager(new LinearLayoutManager(context));
            FeatureVariantAdapter featureAdapter = new FeatureVariantAdapter(context,data.getVariants(),data.getPrefix(),data.getSuffix());
            holder.variantRecycler.setAdapter(featureAdapter);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SubFeatureViewHolder extends RecyclerView.ViewHolder {

            LinearLayout mainLayout;
            RelativeLayout variantLayout;
            TextView variantText;
            RecyclerView variantRecycler;


            public SubFeatureViewHolder(View view) {
                super(view);

                mainLayout = view.findViewById(R.id.main_features_layout);
                variantLayout = view.findViewById(R.id.variant_layout);
                variantText = view.findViewById(R.id.txtVariant);
                variantRecycler = view.findViewById(R.id.rv_variant);

            }
        }

    }

    /**
     * Rows of the features tab. A feature with variants lists them; otherwise one with
     * sub-features shows a bold title and a nested list; otherwise a date feature shows its value
     * as a date.
     */
    public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

        Context context;
        ArrayList<TravelItem> items;

        public FeatureAdapter(Context c, ArrayList<TravelItem> data) {
            context = c;
            items = data;

        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pdetails_features, parent, false);

            return new FeatureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {

            TravelItem data = items.get(position);

            String s = data.getDescription();

            s = s.trim();

            holder.variantText.setText(s);
            holder.subFeatureTitle.setText(s);

            holder.variantItemText.setVisibility(View.GONE);

            // Each branch clears the adapter of the nested list it does not use.
            if(data.getVariants().size()!=0){

                holder.subFeatureRecycler.setAdapter(null);

                holder.variantRecycler.setLayoutManager(new LinearLayoutManager(context));
                FeatureVariantAdapter featureAdapter = new FeatureVariantAdapter(context,data.getVariants(),data.getPrefix(),data.getSuffix());
                holder.variantRecycler.setAdapter(featureAdapter);


                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.subFeaturesLayout.setVisibility(View.GONE);

            }else if(data.getSubFeatures().size()!=0){

                // Group titles are 16 sp, bold and in the primary colour.
                holder.subFeatureTitle.setTextSize (TypedValue.COMPLEX_UNIT_SP, 16);

                holder.subFeatureTitle.setTextColor(Color.parseColor(primaryColor));
                holder.subFeatureTitle.setTypeface(null, Typeface.BOLD);

                holder.variantRecycler.setAdapter(null);

                holder.subFeatureRecycler.setLayoutManager(new LinearLayoutManager(context));
                SubFeatureAdapter featureAdapter = new SubFeatureAdapter(context,data.getSubFeatures(),data.getPrefix(),data.getSuffix());
                holder.subFeatureRecycler.setAdapter(featureAdapter);

                holder.mainLayout.setVisibility(View.GONE);
                holder.subFeaturesLayout.setVisibility(View.VISIBLE);


            }else{

                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.subFeaturesLayout.setVisibility(View.GONE);


                // "date" is the type the load gives to "D" features.
                if(data.getFeatureType().equalsIgnoreCase("date")){

                    // value holds Unix seconds, cut to a whole number and formatted as day, short
                    // month and year.
                    long unixSeconds = (long) data.getValue();
                    Date date = new Date(unixSeconds *1000L);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                    String formattedDate = sdf.format(date);

                    holder.variantItemText.setText(formattedDate);
                    holder.variantItemText.setVisibility(View.VISIBLE);

                }

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FeatureViewHolder extends RecyclerView.ViewHolder {

            LinearLayout mainLayout;
            LinearLayout subFeaturesLayout;
            RelativeLayout variantLayout;
            TextView variantText;
            TextView subFeatureTitle;
            RecyclerView subFeatureRecycler;
            RecyclerView variantRecycler;
            TextView variantItemText;


            public FeatureViewHolder(View view) {
                super(view);

                mainLayout = view.findViewById(R.id.main_features_layout);
                subFeaturesLayout = view.findViewById(R.id.sub_features_layout);
                variantLayout = view.findViewById(R.id.variant_layout);
                variantText = view.findViewById(R.id.txtVariant);
                subFeatureTitle = view.findViewById(R.id.txtSubFeatureTitle);
                subFeatureRecycler = view.findViewById(R.id.rv_subfeature);
                variantRecycler = view.findViewById(R.id.rv_variant);
                variantItemText = view.findViewById(R.id.txtVariantItem);

            }
        }

    }

    /**
     * Rows of the header table: date features as dates, the availability row as in-stock or
     * no-stock text, everything else as its variant text.
     */
    public class HeaderFeatureAdapter extends RecyclerView.Adapter<HeaderFeatureAdapter.HeaderFeatureViewHolder> {

        Context context;
        ArrayList<HeaderFeature> items;

        public HeaderFeatureAdapter(Context c, ArrayList<HeaderFeature> data) {
            context = c;
            items = data;

        }

        @Override
        public HeaderFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.ec_cv_pdetails_header, parent, false);

            return new HeaderFeatureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(HeaderFeatureViewHolder holder, int position) {

            HeaderFeature data = items.get(position);

            holder.titleText.setText(data.getDescription());

            if(data.getFeatureType().equals("date")) {

                long unixSeconds = (long) data.getValue();
                Date date = new Date(unixSeconds*1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                String formattedDate = sdf.format(date);

                holder.valueText.setText(formattedDate);

            }else if(data.getFeatureType().equals("stock")) {
                // "A" marks an active product
                if(data.getVariant().equalsIgnoreCase("a")) {
                    holder.valueText.setText(localeResources.getString(R.string.in_stock));

                }else{
                    holder.valueText.setText(localeResources.getString(R.string.no_stock));

                }
            }else{
                holder.valueText.setText(data.getVariant());

            }

            // The row listener does nothing; it is set so the holder's click has a target.
            holder.setListener(new SelectionListener() {
                @Override
                public void onSelected(int id) {
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Each row forwards its clicks to the listener set during binding.
         */
        public class HeaderFeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

            SelectionListener listener;
            TextView titleText;
            TextView valueText;

            public HeaderFeatureViewHolder(View view) {
                super(view);

                titleText = view.findViewById(R.id.txtTitle);
                valueText = view.findViewById(R.id.txtItem);

                view.setOnClickListener(this);

            }

            public void setListener(SelectionListener listener){
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * One header-table row: label, text value, numeric value used for dates, and type "date",
     * "stock" or "other".
     */
    public class HeaderFeature {
        String description;
        String variant;
        double value;
        String featureType;
        public String getDescription() {
            return description;
        }
        public String getFeatureType() {
            return featureType;
        }
        public void setVariant(String variant) {
            this.variant = variant;
        }
        public String getVariant() {
            return variant;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public void setFeatureType(String featureType) {
            this.featureType = featureType;
        }
        public double getValue() {
            return value;
        }
        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * A variation group; its description is the title shown, which ProductDetailsHolder replaces
     * with the chosen variant's name.
     */
    public class VariationGroup {

        String featureId;
        String description;
        String variant;
        String variantId;
        String prefix;
        String suffix;
        String featureStyle;
        ArrayList<ProductDetailsChoice> variations;

        public String getDescription() {
            return description;
        }

        public void setFeatureId(String featureId) {
            this.featureId = featureId;
        }

        public void setFeatureStyle(String featureStyle) {
            this.featureStyle = featureStyle;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setVariantId(String variantId) {
            this.variantId = variantId;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ArrayList<ProductDetailsChoice> getVariations() {
            return variations;
        }

        public void setVariations(ArrayList<ProductDetailsChoice> variations) {
            this.variations = variations;
        }
    }

    /**
     * One variation choice; productId is the product that loads when it is picked, and getValue
     * returns the variant id.
     */
    public class ProductDetailsChoice {

        String variantId;
        String variant;
        String productId;
        String imagePath;
        int imageX;
        int imageY;

        public String getImagePath() {
            return imagePath;
        }

        public String getProductId() {
            return productId;
        }

        public void setVariantId(String variantId) {
            this.variantId = variantId;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getVariant() {
            return variant;
        }

        public void setImageX(int imageX) {
            this.imageX = imageX;
        }

        public void setImageY(int imageY) {
            this.imageY = imageY;
        }

        public String getValue() {
            return variantId;
        }
    }

    /**
     * One page of the image pagers: an image with its pixel size, or a video link with an empty
     * image path. getImageUrl and getUrl both return the image path.
     */
    public class ProductImage {
        String imagePath;
        String videoLink;
        boolean video;
        int imageX = 0;
        int imageY = 0;

        public String getImagePath() {
            return imagePath;
        }

        public void setImageY(int y) {
            this.imageY = y;
        }

        public boolean isVideo() {
            return video;
        }

        public void setImagePath(String path) {
            imagePath = path;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public void setImageX(int x) {
            this.imageX = x;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public void setVideo(boolean isVideo) {
            video = isVideo;
        }

        public String getImageUrl() {
            return imagePath;
        }

        public String getUrl() {
            return imagePath;
        }
    }

    /**
     * Sends the typed question to the vendor as a new communication thread for this product, then
     * closes the question dialog and confirms with a snackbar. On failure the dialog stays open
     * with its text and an alert shows the error.
     */
    public class EmailInquiryTask extends AsyncTask<String, String, String> {


        ProgressDialog progress;
        boolean showError = false;
        String errMessage = "";
        String mode = "";
        String submitTxt;
        Dialog dialog;

        public EmailInquiryTask(String string,Dialog dialog) {
            submitTxt = string;
            this.dialog = dialog;

        }

        @Override
        protected void onPreExecute() {

            progress = createProgressDialog(activityContext);
            progress.show();

        }

        @Override
        protected String doInBackground(String... Params) {

            SharedPreferences mPrefs = getSharedPreferences("LoginItemUser",
                    MODE_PRIVATE);
            String txtAgent = mPrefs.getString("agent", "null");

            String protocolAuth = getResources().getString(R.string.protocol_auth_default);
            if(!loginStatus.equals("1")){
                txtAgent = protocolAuth;
            }

            try {
                // Encoding keeps the message from adding its own form fields and keeps the body
                // ASCII for writeBytes; if it fails the raw text is sent.
                submitTxt = URLEncoder.encode(submitTxt, "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }

            // company_id is the vendor of this product, not the companyId from country settings.
            String urlParameters = "&mode=vendor_communication.create_thread&product_id="+productId+"&company_id="+vendorCompanyId+"&message="+submitTxt;

            int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

            String path = csCartUrl+"/api.php?_d=ProductsExtend&dev=1&ajax_custom=1&skey="+skey;

            HttpURLConnection connection = null;

            try {

                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                connection.setDoInput(true);

                byte[] encodedBytes = Base64.encode((txtAgent + ":").getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic "
                        + new String(encodedBytes));


                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + path);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    BufferedReader br = new BufferedReader(in);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();

                    System.out.println(sb.toString());

                    String jsonResponseStringToParse = sb.toString();

                    try {
                        new JSONObject(jsonResponseStringToParse);

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        showError = true;
                        errMessage = e.getMessage()+" \n "+sb.toString();
                        return null;
                    }

                } else {
                    showError = true;
                    errMessage ="Bad Request";
                    return null;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                showError = true;
                errMessage = e.getMessage();
                return null;
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progress.dismiss();

            if(showError){
                showAlert(errMessage);

            }
            else {
                if(mode.equals("login")) {
                    checkAgent();

                }else {

                    // Only a successful reply closes the dialog given to the constructor.
                    dialog.dismiss();


                    // The confirmation names the vendor and uses the title colour for its text.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, localeResources.getString(R.string.question_sent)+" "+ companyName, Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor(titleColor));


                    TextView textView2 = sbView.findViewById(R.id.snackbar_action);
                    textView2.setAllCaps(false);

                    snackbar.show();

                }
            }
        }
    }

    /**
     * Turns <ul>, <ol> and <li> into plain text for Html.fromHtml, which passes tags it does not
     * handle itself to handleTag. lists holds the open list tags and nums holds a counter for each
     * open list.
     */
    public class ListTagHandler implements Html.TagHandler
    {
        // open list tags, innermost last
        private Vector<String> lists = new Vector<String>();
        /**
         * Scratch value for the number being written; it carries no state between calls.
         */
        private int num = 0;
        // item counter for each open list, kept apart so nested lists number on their own
        private Vector<Integer> nums = new Vector<Integer>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
        {
            // Opening a list pushes its tag and a zero counter; closing pops both, so the next
            // <li> continues the outer list's numbering.
            if (tag.equals("ul") || tag.equals("ol"))
            {
                if (opening)
                {
                    lists.add(lists.size(),tag);
                    nums.add(nums.size(),0);
                }
                else
                {

                    Log.d("Bohhh", " tolgo " +lists.get(lists.size()-1));

                    lists.removeElementAt(lists.size()-1);
                    Log.d("Bohhh", "lunghezza " + lists.size());
                    nums.removeElementAt(nums.size()-1);

                }
            }
            else if (tag.equals("li") && opening)
            {
                // unordered items get a bullet, ordered items the next number; nested items are indented with tabs
                if (lists.lastElement().equals("ul"))
                {
                    // A line break is added only when there is text before, so the first item does
                    // not start with an empty line.
                    if (output.length() != 0) {
                        output.append("\n");
                    }
                    // One tab per enclosing list: a top-level item gets none, an item in a list
                    // nested once gets one.
                    for(int i = 1; i < nums.size(); i++) {
                        output.append("\t");
                    }
                    output.append("\u2022 ");
                }
                else if (lists.lastElement().equals("ol"))
                {
                    // For <ol><li>a<li>b</ol> the items become "1. a" and "2. b" on separate
                    // lines.
                    num = nums.lastElement() + 1;
                    if (output.length() != 0) {
                        output.append("\n");
                    }
                    for(int i = 1; i < nums.size(); i++) {
                        output.append("\t");
                    }
                    output.append(num + ". ");
                    // The counter of the innermost list is replaced with the new number.
                    nums.removeElementAt(nums.size() - 1);
                    nums.add(nums.size(), num);

                }
            }

        }

    }

    // drawable shown in place of an <img> until its bitmap is downloaded
    static class PlaceholderDrawable extends BitmapDrawable {

        /**
         * Real image, set by ImageFetchTask; until then draw paints nothing.
         */
        private Drawable drawable;

        public PlaceholderDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            Drawable current = drawable;
            if (current != null) {
                current.draw(canvas);
            }
        }
    }

    /**
     * Downloads one promo image with Picasso's blocking get on the background thread and hands it
     * to the placeholder. A WeakReference to the TextView lets the view be collected while the
     * download runs.
     */
    static class ImageFetchTask extends AsyncTask<Uri, Void, Bitmap> {

        private final com.squareup.picasso.Picasso creator;
        private final WeakReference<TextView> target;
        private final PlaceholderDrawable holder;

        public ImageFetchTask(TextView v, PlaceholderDrawable d) {
            creator = com.squareup.picasso.Picasso.with(v.getContext());
            target = new WeakReference<>(v);
            holder = d;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            try {
                // get() blocks, which is allowed here because doInBackground runs off the main
                // thread; a failed download returns null.
                return creator.load(params[0]).get();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed download or a collected view leaves the placeholder empty.
            if (bitmap == null) {
                return;
            }

            if (target.get() == null) {
                return;
            }

            TextView target = this.target.get();
            holder.drawable = new BitmapDrawable(target.getResources(), bitmap);

            // scale to the text view width, keeping the aspect ratio
            int width = target.getWidth();
            // Height follows the bitmap's ratio: a view 600 px wide and an image 300 x 200 give
            // 400 px. A view not yet laid out has width 0, which gives a 0-height image.
            int height = Math.round(width * 1.0f * holder.drawable.getIntrinsicHeight() / holder.drawable.getIntrinsicWidth());

            // Both the placeholder and the wrapped drawable get the bounds, since the text layout
            // measures the placeholder and draw paints the inner one.
            holder.setBounds(0, 0, width, height);
            holder.drawable.setBounds(0, 0, width, height);

            // Setting the same text again makes the TextView lay out again with the new image
            // size.
            target.setText(target.getText());
        }
    }

    /**
     * Supplies drawables for <img> tags in the promo HTML: absolute sources get a placeholder that
     * fills in when the download ends.
     */
    private static class HtmlImageGetter implements Html.ImageGetter {

        private final TextView textView;

        public HtmlImageGetter(TextView t) {
            textView = t;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Empty and relative sources get no drawable.
            if (TextUtils.isEmpty(source)) {
                return null;
            }

            Uri uri = Uri.parse(source);

            if (uri.isRelative()) {
                return  null;
            }
            PlaceholderDrawable holder = new PlaceholderDrawable(textView.getResources(), null);
            new ImageFetchTask(textView, holder).execute(new Uri[]{uri});
            return holder;
        }
    }

    /**
     * Loads the wrapped full description into the web view with JavaScript and DOM storage on and
     * file access off.
     */
    public void loadDescription(){
        descWebView.getSettings().setJavaScriptEnabled(true);
        descWebView.getSettings().setAllowFileAccess(false);

        descWebView.getSettings().setDomStorageEnabled(true);
        // TEXT_AUTOSIZING exists from KitKat; older versions use the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        String htmlData = wrapHtml(fullDescription);
        // loadData takes the HTML directly, with no base URL.
        descWebView.loadData(htmlData, "text/html", "UTF-8");

    }

    // 0: valid, 1: not a multiple of the step, 2: above the maximum, 3: below the minimum
    public int computeSelectionState(int selectedQ,int qStep, int maxQty, int minQty){

        // Checks run in order and the first failure wins: step, then maximum, then minimum, and a
        // limit of 0 is skipped. With qStep 2, max 10 and min 4: 7 gives 1, 12 gives 2, 2 gives 3
        // and 6 gives 0.
        int modifierCheck = 0;
        int maxCheck = 0;
        int minCheck = 0;

        // qStep must not be 0, or % throws ArithmeticException.
        if(selectedQ % qStep > 0){
            modifierCheck = 1;
            maxCheck = 0;
            minCheck = 0;
        }

        if(modifierCheck==0){
            if(!(maxQty==0)){
                if(selectedQ > maxQty){
                    maxCheck = 2;
                    minCheck = 0;
                }

            }

        }

        if(maxCheck==0&&modifierCheck==0){
            if(!(minQty==0)){
                if(selectedQ < minQty){
                    minCheck = 3;
                }

            }

        }

        int selectionExist = 0;

        if(!(modifierCheck==0)){
            selectionExist = modifierCheck;
        }else if(!(maxCheck==0)){
            selectionExist = maxCheck;
        }else if(!(minCheck==0)){
            selectionExist = minCheck;
        }

        return selectionExist;

    }

    // greys out the plus button at the maximum and the minus button at the minimum
    public void updateSelectionStyle(ImageView btnPlus,ImageView btnMinus,RelativeLayout btnPlusLayout,RelativeLayout btnMinusLayout,int selectedQ,int maxQty,int minQty,int qtyStep){

        // The limit arguments are local copies, so the defaults set here do not change the fields.
        // A maximum of 0 or less means the stock.
        int stockSt = stockAmount;

        if(maxQty<=0){
            maxQty = stockSt;
        }

        // The minimum is raised to the step: qtyStep 4 with minQty 0 makes 4 the lowest value.
        if(qtyStep>0&&qtyStep>minQty){
            minQty = qtyStep;
        }

        // With minimum 4 and maximum 24, a quantity of 4 greys minus and blackens plus, and 24
        // does the reverse. A quantity outside the range leaves one button as it was.
        if(selectedQ==minQty){
            ImageViewCompat.setImageTintList(btnMinus, ColorStateList.valueOf(getResources().getColor(R.color.silver)));
            btnMinusLayout.setBackground(getResources().getDrawable(R.drawable.box_grey_inactive));
        }
        if(selectedQ>minQty){
            ImageViewCompat.setImageTintList(btnMinus, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            btnMinusLayout.setBackground(getResources().getDrawable(R.drawable.box_black));
        }
        if(selectedQ<maxQty){
            ImageViewCompat.setImageTintList(btnPlus, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            btnPlusLayout.setBackground(getResources().getDrawable(R.drawable.box_black));
        }
        if(selectedQ==maxQty){
            ImageViewCompat.setImageTintList(btnPlus, ColorStateList.valueOf(getResources().getColor(R.color.silver)));
            btnPlusLayout.setBackground(getResources().getDrawable(R.drawable.box_grey_inactive));
        }

    }

    /**
     * Selected boxes are mid grey with white text; unselected ones are white when whiteBackground
     * is set, as in the image grid, or light grey otherwise, with the normal text colour.
     */
    public void setOptionBoxStyle(boolean selected, LinearLayout layout, boolean whiteBackground, TextView view){

        if(selected){
            GradientDrawable buttonShape = new GradientDrawable();
            buttonShape.setShape(GradientDrawable.RECTANGLE);
            buttonShape.setCornerRadius(5);
            buttonShape.setColor(getResources().getColor(R.color.midgrey));
            layout.setBackgroundDrawable(buttonShape);
            view.setTextColor(getResources().getColor(R.color.white));
        }else{
            GradientDrawable buttonShape = new GradientDrawable();
            buttonShape.setShape(GradientDrawable.RECTANGLE);
            buttonShape.setCornerRadius(5);
            if(whiteBackground){
                buttonShape.setColor(getResources().getColor(R.color.white));
            }else{
                buttonShape.setColor(getResources().getColor(R.color.grey_carara));
            }
            layout.setBackgroundDrawable(buttonShape);
            view.setTextColor(getResources().getColor(R.color.text_colour));
        }

    }

    /**
     * Reads the selected country's shop settings and the chosen language, and rebuilds
     * localeResources from them. Every key falls back to the text "null" when missing, and
     * language falls back to "en".
     */
    public void loadCountrySettings(){
        SharedPreferences mPrefs20 = getSharedPreferences("CountrySelection",
                MODE_PRIVATE);
        companyId = mPrefs20.getString("company_id", "null");
        countryName = mPrefs20.getString("name", "null");
        countryIsoCode = mPrefs20.getString("country_iso_code", "null");
        csCartUrl = mPrefs20.getString("cs_cart_url", "null");
        countryFlagUrl = mPrefs20.getString("country_flag_url", "null");
        currency = mPrefs20.getString("currency", "null");
        skey = mPrefs20.getString("skey", "null");
        languageCode = mPrefs20.getString("language_code", "null");
        languageName = mPrefs20.getString("language_name", "null");
        languageFlag = mPrefs20.getString("language_flag", "null");

        SharedPreferences mPrefs0 = getSharedPreferences("LanguageChoices",
                MODE_PRIVATE);
        language = mPrefs0.getString("language", "en");

        LocaleHelper.getLanguage(activityContext).equals(language);

        localizedContext = LocaleHelper.setLocale(activityContext, language);

        localeResources = localizedContext.getResources();

    }

    /**
     * Switches the toolbar between fully transparent over the header image and the navigation
     * colour, and recolours the round back and cart buttons to match.
     */
    public void setToolbarTransparent(boolean transparent){

        if (transparent) {

            toolbarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));

            primaryColor.replace("#","#8C");

            ImageViewCompat.setImageTintList(backPageCircle, ColorStateList.valueOf(getResources().getColor(R.color.light_gray)));
            ImageViewCompat.setImageTintList(cartPageCircle, ColorStateList.valueOf(getResources().getColor(R.color.light_gray)));

        }else{

            // navTopColor must be a valid colour string, as parseColor throws otherwise.
            toolbarLayout.setBackgroundColor(Color.parseColor(navTopColor));
            toolbar.setBackgroundColor(Color.parseColor(navTopColor));

            // primary colour with 55% alpha
            String color = primaryColor.replace("#","#8C");

            // The replacement only gives a valid colour for a "#RRGGBB" primary: "#1A2B3C" becomes
            // "#8C1A2B3C", while an eight-digit colour would grow to ten digits and make
            // parseColor throw.
            ImageViewCompat.setImageTintList(backPageCircle, ColorStateList.valueOf(Color.parseColor(color)));
            ImageViewCompat.setImageTintList(cartPageCircle, ColorStateList.valueOf(Color.parseColor(color)));

        }

    }

    /**
     * select true draws the chosen tab white with primary-colour text; false fills it with the
     * primary colour and white text. The radii round only the two top corners, each pair being one
     * corner in the order top-left, top-right, bottom-right, bottom-left.
     */
    public void setTabStyle(boolean select,TextView view){

        if(!select){

            GradientDrawable buttonShape22 = new GradientDrawable();
            buttonShape22.setShape(GradientDrawable.RECTANGLE);
            buttonShape22.setCornerRadii(new float[]{15, 15, 15, 15, 0,0,0,0});
            buttonShape22.setColor(Color.parseColor(primaryColor));
            view.setBackgroundDrawable(buttonShape22);
            view.setTextColor(getResources().getColor(R.color.white));
        }else{

            GradientDrawable buttonShape22 = new GradientDrawable();
            buttonShape22.setShape(GradientDrawable.RECTANGLE);
            buttonShape22.setCornerRadii(new float[]{15, 15, 15, 15, 0,0,0,0});
            buttonShape22.setColor(getResources().getColor(R.color.white));
            view.setBackgroundDrawable(buttonShape22);
            view.setTextColor(Color.parseColor(primaryColor));
        }

    }

    /**
     * Trims the value and turns the text "null", which org.json gives for a JSON null, into an
     * empty string. The argument must not be null, since trim is called first; values from
     * getString never are.
     */
    public String nullToEmpty(String value){
        String newValue = value.trim();

        if(newValue.equals("null")){
            newValue = "";
        }

        return newValue;
    }

    /**
     * Opens the full-screen gallery at the given page. Closing it releases the players of the
     * pages still in its pager and then reapplies immersive mode.
     */
    void showImageDialog(int showAsPosition) {

        View dialogView = getLayoutInflater().inflate(R.layout.ec_popup_image, null);

        LinearLayout layout = dialogView.findViewById(R.id.main_layout);
        RelativeLayout layoutTitle = dialogView.findViewById(R.id.title_layout);
        Button exBtn = dialogView.findViewById(R.id.exitBtn);
        ViewPager pager = dialogView.findViewById(R.id.viewPager_img);
        IndefinitePagerIndicator pagerIndicator = dialogView.findViewById(R.id.indicatorViewPager);

        layout.setBackgroundColor(Color.parseColor("#CF000000"));

        layoutTitle.setBackgroundColor(getResources().getColor(R.color.black));

        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = dialogWidth;
        params.height = dialogHeight;

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();


        // The gallery uses the same productImages list as the header, so page numbers match.
        setupFullImagePager(pager,pagerIndicator,showAsPosition);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Pages still attached to the pager are released here; pages removed earlier were
                // released by destroyItem.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    releasePagePlayer(pager.getChildAt(i));
                }

                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        setImmersive(getWindow().getDecorView());
                    }
                };
                handler.postDelayed(r, 200);
            }
        });

        exBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                dialog.dismiss();

            }
        });

    }

    /**
     * A new adapter over productImages is set on every load, and the page label starts at the
     * first of n pages.
     */
    public void setupHeaderPager(ViewPager pager){

        pager.setAdapter(new ProductImageHolder(activityContext,productImages));

        pager.getAdapter().notifyDataSetChanged();

        imageCountText.setText("1 / " + productImages.size());

        pager.addOnPageChangeListener(new ProductPagerListener(this));

    }

    /**
     * The page is chosen after the adapter is set, so the gallery opens on the tapped image; the
     * indicator follows the pager.
     */
    public void setupFullImagePager(ViewPager pager,IndefinitePagerIndicator indicatorViewPager,int position){

        pager.setAdapter(new FullImagePagerAdapter(activityContext,productImages));

        pager.getAdapter().notifyDataSetChanged();

        pager.setCurrentItem(position);

        indicatorViewPager.attachToViewPager(pager);
        pager.addOnPageChangeListener(new ProductPageChangeListener(this));

    }

    /**
     * Shows message in a dialog with a single OK button that closes it; the title is a single
     * space.
     */
    public void showAlert(String message){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog2 = alertDialog.create();
        // shown without focus first so the immersive system UI is not reset
        alertDialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog2.show();
        alertDialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Shows a multi-line snackbar. "cart" adds an action to the cart and "wishlist" an action to
     * the wishlist, both working only for logged-in users; any other mode shows the text alone.
     */
    public void showSnackbar(String message,String mode,String jsonResponse){

        Snackbar snackbar;

        if(mode.equals("cart")){
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            snackbar.setAction(localeResources.getString(R.string.view_cart), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(loginStatus.equals("1")) {

                        Intent intent = new Intent(activityContext, EC_Cart.class);
                        startActivity(intent);

                    }else{

                        Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

                    }

                }
            });

        }else if(mode.equals("wishlist")){
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            snackbar.setAction(localeResources.getString(R.string.wishlist), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(loginStatus.equals("1")) {

                        Intent intent = new Intent(activityContext, EC_Wishlist.class);
                        startActivity(intent);

                    }else{

                        Toast.makeText(getApplicationContext(), localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();

                    }

                }
            });

        }else {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

        }

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(titleColor));
        // Multiple lines are allowed, so the line breaks joined in by parseNotifications show.
        textView.setSingleLine(false);
        textView.setAllCaps(false);

        TextView textView2 = sbView.findViewById(R.id.snackbar_action);
        textView2.setAllCaps(false);

        snackbar.show();

    }

    /**
     * Hides the navigation bar with sticky immersive mode, so a swipe shows the bars only for a
     * moment, and keeps the layout stable while they come and go.
     */
    void setImmersive(View view) {

        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Formats with Locale.US, so "." is the decimal mark and "," the grouping mark. With 2
     * decimals, grouping on and "$" before, 1234.5 gives "$1,234.50"; with 0 decimals it gives
     * "1235" plus the symbol, since the formatter rounds half up.
     */
    public String formatPrice(double value){

        String floatFormat = "." + decimalPlaces + "f";

        String format = "%" + floatFormat;
        String placement = "";

        if(useThousandsSeparator){
            format = "%," + floatFormat;
        }

        placement = currencySymbol;

        String txt = String.format(Locale.US,format,value);
        if(symbolBefore) {
            txt = placement+txt;
        } else {
            txt = txt+placement;
        }

        return txt;
    }

    // true when the option before the given one already has a selected value
    public boolean hasSelectedOption(int position){

        boolean hasOption = true;

        // Position 0 has no option before it, so it is always allowed.
        if(position > 0){

            hasOption = false;

            // The previous option must have at least one selected variant; an option with no
            // variants never counts as chosen.
            CartItemData item = optionItems.get(position-1);


            for (int k2 = 0; k2 < item.getVariants().size(); k2++) {

                CartOption option = item.getVariants().get(k2);

                if(option.isSelected()){
                    hasOption = true;
                }
            }

        }

        return hasOption;

    }

    // base price plus the modifiers of all selected options; "P" modifiers are percentages
    public void updateTotalPrice(TextView txtFinalPrice){

        double newValue = this.price;

        // For price 100, a selected "P" modifier of 10 and an absolute one of 5 give 115; every
        // percentage is taken from price, not from the running total.
        for (int i = 0; i < optionItems.size(); i++) {
            CartItemData option = optionItems.get(i);


            // Only select, radio and checkbox options carry surcharges; text options add nothing.
            if (option.getOptionType().equals("S") ||
                    option.getOptionType().equals("R") ||
                    option.getOptionType().equals("C")) {

                for (int k = 0; k < option.getVariants().size(); k++) {
                    CartOption choice = option.getVariants().get(k);

                    if(choice.isSelected()){

                        double surcharge = 0;


                        if(!(choice.getModifier() == 0)){
                            if(!(choice.getModifier() == 0)){

                                if(choice.getModifierType().equals("P")){
                                    surcharge = this.price * (choice.getModifier()/100);
                                }else{
                                    surcharge = choice.getModifier();
                                }

                            }

                        }

                        newValue = newValue + surcharge;

                    }
                }
            }

        }

        txtFinalPrice.setText(formatPrice(newValue));
    }

    /**
     * Creates a non-cancelable progress dialog with a transparent window and a custom layout. The
     * content view is set after show, once the dialog has built its own layout; a
     * BadTokenException, thrown when the activity window is gone, is ignored.
     */
    public static ProgressDialog createProgressDialog(Context ctx) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e){

        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView (R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * Turns the session notifications in a cart or wishlist reply into one snackbar. Types "N" and
     * "W" show only the message; others show the title, the message, or "title : message" when
     * both are present. A reply without "session" or with malformed entries shows nothing.
     */
    public void parseNotifications(String jsonResponse,String addingType){

        boolean showError = false;
        String errMessage = "";
        ArrayList<String> notifyList = new ArrayList<>();


        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONObject session = jsonObject.getJSONObject("session");
            notifyList.clear();

            if(session.has("notifications")){
                JSONArray arrayNotify = session.getJSONArray("notifications");

                System.out.println(" skfjskjgsfdfgdgdfgdgghs "+arrayNotify);

                for (int i = 0; i < arrayNotify.length(); i++) {

                    JSONObject object = arrayNotify.getJSONObject(i);

                    String type = object.getString("type");

                    String title = "";
                    if(object.has("title")){
                        title = object.getString("title");
                    }

                    String message = object.getString("message");

                    // For type "E" with title "Error" and message "Out of stock" the line is
                    // "Error : Out of stock".
                    if(type.equals("N")||type.equals("W")){
                        notifyList.add(message);
                    }else if(message.equals("")){
                        notifyList.add(title);
                    }else if(title.equals("")){
                        notifyList.add(message);
                    }else{
                        notifyList.add(title+" : "+message);
                    }

                }

            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            showError = true;
            errMessage = e.getMessage()+" \n "+jsonResponse;
        }

        if(!showError){

            // No snackbar is shown when there are no notifications.
            if(notifyList.size()>0){
                String lastKey = "";
                String keySet = "";
                int lastPosition = notifyList.size() - 1;

                for (int i = 0; i < notifyList.size(); i++) {
                    keySet = notifyList.get(i);
                    // Bold tags become line breaks, and entries are joined with one more line
                    // break between them.
                    keySet = keySet.replace("<b>","\n");
                    keySet = keySet.replace("</b>","\n");

                    lastKey = lastKey+keySet;

                    if (i!=lastPosition){
                        lastKey = lastKey+"\n";
                    }

                }
                showSnackbar(lastKey,addingType,jsonResponse);
            }

        }

    }

}
