/*
 * Drives a checkout screen. On every resume it reloads the country, currency and language
 * settings. A background task then fetches the checkout state over HTTP with Basic authentication,
 * and parseCheckoutJson rebuilds the shared lists of merchant groups, shipping packages, taxes,
 * vendor terms, promotions, address and payment methods. The nested RecyclerView adapters read
 * those same lists and format money through formatPrice, which depends on the currency fields the
 * parser sets. Choosing a payment method posts it and re-parses the returned state. Placing the
 * order posts the address, payment, each group's chosen shipping and the agreements, then passes
 * the reply to a web checkout screen.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are state shared by the parser, the adapters and the three tasks. Everything
 * runs on the main thread except the doInBackground bodies, which read addresses, paymentMethods,
 * productGroups and vendorTerms while building their requests.
 */
public class EC_Cart_Checkout extends AppCompatActivity {

    ArrayList<KeyValue> cartItems = new ArrayList<>();

    /**
     * Currency formatting state read by formatPrice. It keeps these defaults (symbol in front, no
     * thousands grouping, two decimals) until a response containing currency_info is parsed.
     * refreshCheckoutUi first sets the symbol to the stored currency code.
     */
    String currencySymbol = "";
    boolean currencySymbolBefore = true;
    boolean thousandsComma = false;
    int decimalPlaces = 2;

    /**
     * Holds one entry per merchant group from product_groups. CompanyAdapter keeps this same list
     * object, so parseCheckoutJson clears and refills it in place and then notifies the adapter
     * rather than replacing it.
     */
    ArrayList<OrderInfo2> productGroups = new ArrayList<>();

    /**
     * Cart totals copied from the cart object on each parse. The display step combines them into
     * the item subtotal, combined discount, pre-tax total and grand total shown at the bottom of
     * the screen.
     */
    double originalSubtotal = 0;
    double displaySubtotal = 0;
    double total = 0;
    double subtotalDiscount = 0;
    double discount = 0;
    double shippingCost = 0;
    double taxTotal = 0.0;

    /**
     * Starts true and becomes false only when a response carries allow_multiple_profiles equal to
     * "false". Nothing in this class sets it back to true.
     */
    boolean allowMultipleProfiles = true;
    ArrayList<Promotion> promotions = new ArrayList<>();
    /**
     * Counts every applied promotion in the last response, while promotions keeps at most the
     * first three. The difference between the two drives the "+N" label shown next to the coupon
     * chips.
     */
    int promotionCount = 0;
    /**
     * Holds zero or one entry, built from user_data only when its s_address is non-empty. The
     * address panel and PlaceOrderTask both read index 0.
     */
    ArrayList<MerchantListing> addresses = new ArrayList<>();
    /**
     * Payment methods stored as AddressInfo objects: the payment id goes in through setAddress and
     * the display name through setCity. A method is flagged selected when its id matches the
     * response's payment_method.
     */
    ArrayList<AddressInfo> paymentMethods = new ArrayList<>();

    /**
     * Tax lines from cart.taxes, stored as CartItem3: the rate type is in title, the rate value in
     * price, the included flag in active and the tax amount in weight.
     */
    ArrayList<CartItem3> taxes = new ArrayList<>();
    ArrayList<VendorTerms> vendorTerms = new ArrayList<>();

    /**
     * Failure flags and message read by showFailureSnackbar. Each flag keeps its previous value
     * when its key is missing from a later response, whereas failedMessage is reset to empty in
     * that case.
     */
    boolean amountFailed = false;
    boolean shippingFailed = false;
    boolean showPlaceOrder = true;
    boolean companyShippingFailed = false;
    String failedMessage = "";
    double failedAmount = 0;
    String websiteTerms = "";

    /**
     * Raw JSON of the last successful checkout response. LoadCheckoutTask writes it on its worker
     * thread and PaymentSelectTask writes it on the main thread; it is always parsed on the main
     * thread.
     */
    String checkoutData = "";
    boolean checkoutPending = false;

    String companyId;
    String countryName;
    String countryIsoCode;
    String cartUrl;
    String countryFlagUrl;
    String currencyCode;
    String storeKey;
    String languageCode;
    String languageName;
    String languageFlag;
    String languageChoice;
    /**
     * Context and resources produced by LocaleHelper.updateLocale for the stored language choice.
     * Every localized label on this screen is read through localeResources.
     */
    Context localeContext;
    Resources localeResources;

    CoordinatorLayout coordinatorLayout;

    LinearLayout btnBackLayout;
    ImageView btnBackImage;
    TextView btnBackText;
    RelativeLayout mainFragment;
    RecyclerView cartRecycler;
    CompanyAdapter companyAdapter;
    Button checkoutButton;
    TextView totalText;
    TextView totalTitle;
    TextView paymentOptionsText;
    TextView paymentTitle;
    TextView couponText;
    LinearLayout couponApplyLayout;
    ImageView voucherImage;
    RecyclerView couponRecycler;
    RelativeLayout paymentLayout;
    RecyclerView paymentRecycler;
    RelativeLayout discountLayout;
    TextView subtotalTitle;
    TextView subtotalText;
    TextView discountTitle;
    TextView discountText;
    TextView shippingTitle;
    TextView shippingText;
    TextView itemSubtotalTitle;
    TextView itemSubtotalText;
    LinearLayout taxLayout;
    TextView taxTitle;
    TextView taxText;
    RecyclerView taxRecycler;
    LinearLayout addressLayout;
    TextView deliveryTitle;
    TextView addressText;
    EditText notesEdit;
    TextView agreeTitle;
    TextView agreeText;
    RecyclerView termsRecycler;
    TextView notesTitle;

    Context appContext;

    /**
     * Theme colour strings read from AppColorTheme in onCreate. The UI code passes them to
     * Color.parseColor when styling the toolbar, buttons, snackbars and links.
     */
    String quinaryColor;
    String primaryColor;
    String secondaryColor;
    String quaternaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    DrawerLayout drawerLayout;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;
    /**
     * Login status string from LoginPage. The value "1" makes the request tasks use the stored
     * agent credential and makes onResume run the agent check.
     */
    String loginStatus;
    LoginPage loginPage;
    /**
     * Agent value read once in onCreate. The request tasks and checkAgentLogin read the same
     * preference again instead of using this field.
     */
    String agent;
    /**
     * Hands off to AgentChecker only when a real agent value is stored. The preference default
     * "null" and an empty string both mean there is nothing to check, so the method returns early.
     */
    private void checkAgentLogin() {
        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentLogin = settings.getString("agent", "null");

        if (
                (agentLogin.equals("")) ||  (agentLogin.equals("null"))
        ){
            return;
        }

        AgentChecker agentChecker = new AgentChecker();
        agentChecker.check(appContext);
    }

    // Show failure message
    public void showFailureSnackbar() {
        // Picks the text by priority. An amount failure appends formatPrice(failedAmount) after a
        // space. A shipping or company shipping failure shows the message alone. With no flag set,
        // the snackbar text stays empty.
        String failedMessageOut = "";
        if (amountFailed) {
            failedMessageOut = failedMessage + " " + formatPrice(failedAmount);
        }
        else if ((shippingFailed) || (companyShippingFailed)) {
            failedMessageOut = failedMessage;
        }

        // The server message may contain HTML line breaks. Turning "<br/>" into newlines, together
        // with setSingleLine(false) below, lets the text wrap over several snackbar lines.
        if (failedMessageOut.length() > 0) {
            failedMessageOut = failedMessageOut.replace("<br/>", "\n");
        }

        Snackbar snackbar = Snackbar.make(coordinatorLayout, failedMessageOut, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(Color.parseColor(titleColor));
        snackbarText.setSingleLine(false);
        snackbar.show();
    }

    /**
     * Resets the screen before each load: hides the main content, attaches a fresh CompanyAdapter
     * to productGroups, restyles and relabels every view from localeResources, and finally starts
     * LoadCheckoutTask. The content becomes visible again only when parseCheckoutJson succeeds.
     */
    public void refreshCheckoutUi() {
        loadCountrySettings();

        btnBackText.setText(localeResources.getString(R.string.back));
        // Shows the stored currency code as the symbol until parseCheckoutJson replaces it with
        // currency_info.symbol.
        currencySymbol = currencyCode;
        // INVISIBLE hides stale values from the previous load while keeping the layout in place
        // until the new response is parsed.
        mainFragment.setVisibility(View.INVISIBLE);

        // The adapter keeps a reference to productGroups itself, so the later clear-and-refill in
        // parseCheckoutJson reaches it through notifyDataSetChanged.
        companyAdapter = new CompanyAdapter(appContext, productGroups);
        cartRecycler.setLayoutManager(new LinearLayoutManager(appContext));
        cartRecycler.setAdapter(companyAdapter);

        // Flat rectangle filled with the secondary theme colour. The voucher icon tint and the
        // totals text use the same colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setColor(Color.parseColor(secondaryColor));
        checkoutButton.setBackgroundDrawable(gradientDrawable);
        checkoutButton.setTextColor(Color.parseColor(buttonColor));
        ImageViewCompat.setImageTintList(voucherImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        checkoutButton.setText(localeResources.getString(R.string.place_order));
        totalTitle.setText(localeResources.getString(R.string.total_payment) + ":");
        // formatPrice here uses the currency fields from the previous parse, or the defaults on
        // the first load. The text is overwritten when the new response arrives.
        totalText.setText(formatPrice(displaySubtotal));
        totalText.setTextColor(Color.parseColor(secondaryColor));

        couponText.setText("");
        paymentTitle.setText(localeResources.getString(R.string.payment_option));
        itemSubtotalTitle.setText(localeResources.getString(R.string.item_subtotal));
        shippingTitle.setText(localeResources.getString(R.string.shipping_subtotal));
        discountTitle.setText(localeResources.getString(R.string.discount_subtotal));
        subtotalTitle.setText(localeResources.getString(R.string.total_payment));
        taxTitle.setText(localeResources.getString(R.string.tax_subtotal));
        subtotalTitle.setTextColor(getResources().getColor(R.color.black));
        discountText.setTextColor(getResources().getColor(R.color.other_colour5));
        subtotalText.setTextColor(Color.parseColor(secondaryColor));

        deliveryTitle.setText(localeResources.getString(R.string.delivery_address));
        addressText.setText(localeResources.getString(R.string.delivery_no_address));

        agreeTitle.setText(localeResources.getString(R.string.main_cart_agreement));
        // The site-wide terms link combines the app name with the localized terms label. It is
        // underlined to read as a link; its click listener is attached in onCreate.
        agreeText.setText(localeResources.getString(R.string.app_name) + " " + localeResources.getString(R.string.terms_conditions));
        agreeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        notesTitle.setText(localeResources.getString(R.string.customer_notes));

        notesEdit.setHint(localeResources.getString(R.string.customer_notes_hint) + "...");

        // Call At The End Of Other Stuff!
        EC_Cart_Checkout.LoadCheckoutTask loadCart = new EC_Cart_Checkout.LoadCheckoutTask(true);
        // Runs the fetch off the main thread. Its progress dialog is not cancelable and stays up
        // until onPostExecute dismisses it.
        loadCart.execute();
    }

    /**
     * Builds one card per merchant group: the merchant name, a nested item list, the selected
     * shipping option with its pickup store if any, and the group total plus the selected shipping
     * price.
     */
    public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyHolder> {
        ArrayList<OrderInfo2> groups;
        Context context;
        EC_Cart_Checkout checkout = EC_Cart_Checkout.this;

        public CompanyAdapter(Context context, ArrayList<OrderInfo2> infos) {
            this.context = context;
            groups = infos;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView never recycles
         * one row's holder into another position. Holder state, such as the pickup fields,
         * therefore stays with its row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView= LayoutInflater.from(context).inflate(R.layout.ec_cv_checkout_company, parent, false);
            return new CompanyHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(CompanyHolder holder, int position) {
            OrderInfo2 company = groups.get(position);

            holder.companyName.setText(company.getCode());
            ItemAdapter itemAdapter = new ItemAdapter(context, company.getItems(), company);
            holder.itemList.setLayoutManager(new LinearLayoutManager(context));
            holder.itemList.setAdapter(itemAdapter);
            // The pickup fields are reset on each bind and refilled only from an active store
            // below. A group without a selected store keeps empty values.
            holder.pickupDate = "";
            holder.pickupLat = 0;
            holder.pickupLng = 0;

            // This local shadows the shippingCost field. It stays 0 unless the selected package
            // has a non-zero price, so the card total is company.getTotal() plus that price.
            double shippingCost = 0.0;
            ArrayList<ProductItem3> shippingArray = company.getPackages();
            for (int t=0; t<shippingArray.size(); t++){
                ProductItem3 shipping = shippingArray.get(t);

                // Only a package flagged selected, meaning its shipping_id matched
                // chosen_shippings, fills the shipping row. If several are flagged, the last one
                // in the list wins.
                if (shipping.isSelected()){
                    holder.shippingName.setText(shipping.getLabel());

                    holder.shippingEstimate.setText(shipping.getDescription());

                    // A price of exactly 0.0 shows the localized free-shipping text instead of a
                    // formatted amount and adds nothing to the card total.
                    if (shipping.getPrice() == 0.0) {
                        holder.shippingRate.setText(localeResources.getString(R.string.free_shipping));
                    }
                    else {
                        shippingCost = shipping.getPrice();
                        holder.shippingRate.setText(formatPrice(shipping.getPrice()));
                    }

                    // Packages with store options show the pickup block for the active store. The
                    // fields are read as the parser stored them: note is the store name, image the
                    // pickup address, url the phone, type the delivery time, label the pickup
                    // time, price the latitude and rating the longitude.
                    if (shipping.getOptions().size() > 0) {
                        for (int u = 0; u <shipping.getOptions().size(); u++){
                            ShippingRateInfo store = shipping.getOptions().get(u);

                            if (store.isActive()) {
                                holder.pickupLayout.setVisibility(View.VISIBLE);
                                holder.storeNameText.setText(store.getNote());
                                holder.storeAddressText.setText(store.getImage());
                                holder.storePhoneText.setText(store.getUrl());

                                holder.deliveryText.setText("");
                                // The delivery and pickup lines are cleared first and stay blank
                                // when the store value is empty, so no bare label is shown.
                                if (!store.getType().isEmpty()) {
                                    holder.deliveryText.setText(localeResources.getString(R.string.delivery) + " : " + store.getType());
                                }
                                holder.pickupText.setText("");
                                if (!store.getLabel().isEmpty()) {
                                    holder.pickupText.setText(localeResources.getString(R.string.pickup_time) + " : " + store.getLabel());
                                }

                                // The holder carries these values and is passed to the pickup
                                // layout's listener below; pickupDate receives the store name.
                                holder.pickupDate = store.getNote();
                                holder.pickupLat = store.getPrice();
                                holder.pickupLng = store.getRating();
                            }
                        }
                    }
                    else {
                        // Without store options the pickup block is hidden. If no package is
                        // selected at all, this branch is never reached and the block keeps
                        // whatever visibility it already had.
                        holder.pickupLayout.setVisibility(View.GONE);
                    }
                }
            }

            // The shipping row is hidden when the group has no packages. Its listener receives
            // this adapter and the position, which identify the group.
            if (company.getPackages().size() > 0) {
                holder.shippingLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.shippingLayout.setVisibility(View.GONE);
            }
            holder.shippingLayout.setOnClickListener(new CartShippingClickListener(this, position));

            // The count comes from summing the amount field over package_info_full packages, not
            // from the length of the item list.
            holder.itemTotalText.setText(localeResources.getString(R.string.order_total) + " (" + company.getQuantity() +  " items)");
            // Example: a group total of 45.00 with a selected 5.50 package shows 50.50; with free
            // shipping the card shows 45.00.
            double totalPayment = company.getTotal() + shippingCost;
            holder.totalCostText.setText(formatPrice(totalPayment));

            holder.pickupLayout.setOnClickListener(new CartItemClickListener3(this, holder));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * Looks up the card views once and sets the static labels and colours. All per-group
         * values come from onBindViewHolder.
         */
        public class CompanyHolder extends RecyclerView.ViewHolder {
            TextView companyName;
            RecyclerView itemList;
            TextView shippingTitle;
            LinearLayout shippingLayout;
            TextView shippingName;
            TextView shippingEstimate;
            TextView shippingRate;
            TextView itemTotalText;
            TextView totalCostText;

            LinearLayout pickupLayout;
            TextView storeNameText;
            TextView storeAddressText;
            TextView storePhoneText;
            TextView deliveryText;
            TextView pickupText;
            TextView directionText;
            String pickupDate = "";
            double pickupLat = 0;
            double pickupLng = 0;

            public CompanyHolder(View itemView) {
                super(itemView);
                companyName = itemView.findViewById(R.id.txtCompany_name);
                itemList = itemView.findViewById(R.id.rv_item);
                shippingTitle = itemView.findViewById(R.id.txtShippingOptionsTitle);
                shippingLayout = itemView.findViewById(R.id.shipping_layout);
                shippingName = itemView.findViewById(R.id.txtShipping);
                shippingEstimate = itemView.findViewById(R.id.txtShippingEstimation);
                shippingRate = itemView.findViewById(R.id.txtShippingRate);
                itemTotalText = itemView.findViewById(R.id.txtTotalItem);
                totalCostText = itemView.findViewById(R.id.txtTotalCost);

                pickupLayout = itemView.findViewById(R.id.layout_pickup_store);
                storeNameText = itemView.findViewById(R.id.txtStoreName);
                storeAddressText = itemView.findViewById(R.id.txtAddress);
                storePhoneText = itemView.findViewById(R.id.txtPhone);
                deliveryText = itemView.findViewById(R.id.txtDelivery);
                pickupText = itemView.findViewById(R.id.txtPickup);
                directionText = itemView.findViewById(R.id.txtDirection);

                directionText.setText(localeResources.getString(R.string.direction));
                directionText.setTextColor(Color.parseColor(quinaryColor));

                shippingTitle.setText(localeResources.getString(R.string.shipping_option));
                totalCostText.setTextColor(getResources().getColor(R.color.other_colour5));


            }
        }
    }

    /**
     * Lists the products of one merchant group, each with its image, name, unit price from
     * getPrice, chosen variations and quantity.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
        OrderInfo2 group;
        ArrayList<CartProduct> items;
        Context context;

        public ItemAdapter(Context context, ArrayList<CartProduct> items, OrderInfo2 group) {
            this.context = context;
            this.items = items;
            this.group = group;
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
        public ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.ec_cv_checkout_item, parent, false);
            return new ItemAdapter.ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemAdapter.ItemHolder holder, int position) {
            CartProduct item = items.get(position);

            // getCode holds the product name and getDescription the detailed image path, as set by
            // parseCheckoutJson.
            holder.nameText.setText(item.getCode());
            holder.priceText.setText(formatPrice(item.getPrice()));

            // An empty image path uses the placeholder directly. Otherwise Picasso scales and
            // crops into the view, shows the placeholder while loading and progress_animation on
            // error, and reports to PicassoImageCallback.
            if (item.getDescription().equals("")) {
                holder.imageView.setImageResource(R.drawable.img_placeholder);
            }
            else {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(item.getDescription());
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.imageView, new PicassoImageCallback(this, item, holder));
            }

            if (item.getItems().size() > 0) {
                holder.optionsText.setVisibility(View.VISIBLE);
                String optionText = "Variation :";
                for (int u = 0; u < item.getItems().size(); u++) {
                    CartItemData variation = item.getItems().get(u);

                    if ((variation.getPhone().equals("S")) || (variation.getPhone().equals("R")) || (variation.getPhone().equals("C"))) {
                        for (int y=0; y<variation.getItems().size(); y++) {
                            CartOption option = variation.getItems().get(y);
                            if (option.isSelected()) {
                                optionText = optionText + " " + option.getCode() + ", ";
                            }
                        }
                    }

                    if ((variation.getPhone().equals("I")) || (variation.getPhone().equals("T"))) {
                        if (!variation.getCode().isEmpty()) {
                            optionText = optionText + " " + variation.getCode() + ", ";
                        }
                    }
                }
                // Trimming and then dropping the final character removes the trailing comma:
                // "Variation : Red,  L, " becomes "Variation : Red,  L". If no option added
                // anything, the colon is dropped instead, giving "Variation ".
                optionText = optionText.trim();
                optionText = optionText.substring(0, optionText.length() - 1);
                holder.optionsText.setText(optionText);
            }
            else {
                holder.optionsText.setVisibility(View.GONE);
            }

            // The holder's quantity is seeded from the item only while it is 0. Because each
            // position has its own holder, later binds keep the holder value instead of re-reading
            // the item.
            if (holder.quantity == 0) {
                holder.quantity = item.getQuantity();
            }
            holder.quantityText.setText("x" + holder.quantity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView nameText;
            TextView quantityText;
            TextView optionsText;
            TextView priceText;
            int quantity;
            LinearLayout itemLayout;

            public ItemHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.item_layout);
                imageView = view.findViewById(R.id.img_item);
                nameText = view.findViewById(R.id.txtItem);
                priceText = view.findViewById(R.id.txtFinalPrice);
                quantityText = view.findViewById(R.id.txtQuantity);
                optionsText = view.findViewById(R.id.txtOptions);
            }
        }
    }

    /**
     * Shows the kept promotions (at most three) as outlined chips. The chip text joins one short
     * label per bonus with " + ", and the outline colour reflects the bonus kind.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {
        ArrayList<Promotion> promotions;
        Context context;
        int lastPosition = -1;

        public CouponAdapter(Context context, ArrayList<Promotion> promotions) {
            this.context = context;
            this.promotions = promotions;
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
        public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.ec_cv_cart_coupon_small, parent,false);
            CouponHolder holder = new CouponHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final CouponHolder holder, final int position) {
            Promotion promotion = promotions.get(position);
            String titleTxt = "";
            // Each bonus kind sets its own outline colour as it is read. For promotions with
            // several bonuses, the check after the loop then replaces that colour with the
            // combined one.
            for (int p=0; p<promotion.getBonuses().size(); p++) {
                ItemInfo bonus = promotion.getBonuses().get(p);
                String bonusTxt = bonus.getBonus();
                if (bonusTxt.equals("free_shipping")) {
                    titleTxt = titleTxt + localeResources.getString(R.string.free_shipping) + " + ";
                    setOutlineStyle(getResources().getColor(R.color.other_colour1), holder.promoLayout, holder.titleText);
                }
                else if (bonusTxt.equals("free_products")) {
                    titleTxt = titleTxt + localeResources.getString(R.string.free_product) + " + ";
                    setOutlineStyle(getResources().getColor(R.color.other_colour2), holder.promoLayout, holder.titleText);
                }
                else if ((bonusTxt.equals("order_discount")) || (bonusTxt.startsWith("discount_on"))) {
                    // to_percentage stores the share that remains, so the label shows the
                    // reduction: value 80 gives "- 20%". by_percentage shows the value directly,
                    // to_fixed shows an all-for price, and by_fixed shows a formatted amount off.
                    if (bonus.getDiscountBonus().equals("to_percentage")) {
                        int spaceValue = 100 - bonus.getValue();
                        titleTxt = titleTxt + "- " + spaceValue + "% + ";
                        setOutlineStyle(getResources().getColor(R.color.other_colour3), holder.promoLayout, holder.titleText);
                    }
                    else if (bonus.getDiscountBonus().equals("by_percentage")) {
                        titleTxt = titleTxt + "- " + bonus.getValue() + "% + ";
                        setOutlineStyle(getResources().getColor(R.color.other_colour3), holder.promoLayout, holder.titleText);
                    }
                    else if (bonus.getDiscountBonus().equals("to_fixed")) {
                        titleTxt = titleTxt + localeResources.getString(R.string.all_for) + " " + formatPrice(bonus.getValue()) + " + ";
                        setOutlineStyle(getResources().getColor(R.color.other_colour4), holder.promoLayout, holder.titleText);
                    }
                    else if (bonus.getDiscountBonus().equals("by_fixed")) {
                        titleTxt = titleTxt + "- " + formatPrice(bonus.getValue()) + " + ";
                        setOutlineStyle(getResources().getColor(R.color.other_colour4), holder.promoLayout, holder.titleText);
                    }
                }
                else {
                    // Unknown bonus kinds are shown by their raw key and keep the previous outline
                    // colour.
                    titleTxt = titleTxt + bonusTxt + " + ";
                }
            }
            // This removes the trailing " +" left by the loop. "Free shipping + - 10% + " trims to
            // "Free shipping + - 10% +", then the final "+" is cut and the result trimmed again to
            // "Free shipping + - 10%". Titles of two characters or fewer are left as trimmed.
            titleTxt = titleTxt.trim();
            if (titleTxt.length() > 2) {
                titleTxt = titleTxt.substring(0, titleTxt.length() - 1).trim();
            }

            // More than one bonus switches the chip to a single combined outline colour, whatever
            // the bonus kinds are.
            if (promotion.getBonuses().size() > 1) {
                setOutlineStyle(getResources().getColor(R.color.other_colour5), holder.promoLayout, holder.titleText);
            }
            holder.titleText.setText(titleTxt);
        }

        @Override
        public int getItemCount() {
            return promotions.size();
        }

        public class CouponHolder extends RecyclerView.ViewHolder {
            RelativeLayout promoLayout;
            TextView titleText;


            public CouponHolder(View itemView) {
                super(itemView);
                promoLayout = itemView.findViewById(R.id.promo_layout);
                titleText = itemView.findViewById(R.id.txtItem);
            }
        }
    }

    /**
     * Horizontal list of payment methods in which at most one row is styled as selected. The
     * selection index starts from the method the server marked, and the selected flags of the
     * shared AddressInfo objects are rewritten to match it as rows bind.
     */
    public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder> {
        ArrayList<AddressInfo> methods;
        Context context;
        EC_Cart_Checkout activity = EC_Cart_Checkout.this;
        int selectedIndex = -1;

        public PaymentAdapter(Context context, ArrayList<AddressInfo> paymentMethods) {
            this.context = context;
            this.methods = paymentMethods;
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
        public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.ec_cv_paymentlist, parent,false);
            PaymentHolder holder = new PaymentHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final PaymentHolder holder, final int position) {
            AddressInfo info = methods.get(position);
            // The first bound row whose method is flagged selected fixes selectedIndex. From then
            // on only the index decides: the matching row's method is marked selected and every
            // other row bound afterwards is cleared. PlaceOrderTask sends whichever selected
            // method comes last in the list.
            if ((selectedIndex == -1) && (info.isSelected()) ) {
                selectedIndex = position;
            }
            if (selectedIndex == position) {
                info.setSelected(true);
                holder.selected = true;
            }
            else if (selectedIndex != position) {
                info.setSelected(false);
                holder.selected = false;
            }

            if (info.isSelected()){
                styleSelectable(true, holder.itemLayout, holder.titleText);
            }
            else if (!info.isSelected()){
                styleSelectable(false, holder.itemLayout, holder.titleText);
            }
            // getCity holds the payment name and getPostcode the icon path, as stored by the
            // parser. An empty path falls back to the placeholder.
            holder.titleText.setText(info.getCity());

            if (info.getPostcode().equals("")) {
                holder.iconView.setImageResource(R.drawable.img_placeholder);
            }
            else {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(info.getPostcode());
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.iconView, new ImageLoadCallback8(this, info, holder));
            }

            // Listeners
            holder.itemLayout.setOnClickListener(new CheckoutSelectListener(this, holder, position, info));
        }

        @Override
        public int getItemCount() {
            return methods.size();
        }

        public class PaymentHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            ImageView iconView;
            TextView titleText;
            boolean selected = false;

            public PaymentHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txtItem);
                iconView = itemView.findViewById(R.id.img_payment);
                itemLayout = itemView.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Shows one line per tax: the amount from getWeight, and a title made of the description plus
     * the rate, marked as included when the price already contains the tax.
     */
    public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxHolder> {
        ArrayList<CartItem3> taxes;
        Context context;
        int selectedIndex = -1;

        public TaxAdapter(Context context, ArrayList<CartItem3> taxes) {
            this.context = context;
            this.taxes = taxes;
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
        public TaxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.ec_cv_checkout_tax, parent,false);
            TaxHolder holder = new TaxHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final TaxHolder holder, final int position) {
            CartItem3 info = taxes.get(position);
            holder.amountText.setText(formatPrice(info.getWeight()));
            String taxTitle = info.getCategory();
            String taxRate = "";
            // Rate type "F" is a fixed amount formatted as money. Any other type is shown as a
            // whole-number percentage via DecimalFormat("#"), so 7.25 prints "7%".
            if (info.getTitle().equals("F")) {
                taxRate = formatPrice(info.getPrice());
            }
            else {
                taxRate = new DecimalFormat("#").format(info.getPrice()) + "%";
            }
            // An included tax with description "VAT" and rate 7.25 reads "VAT (7% included)".
            // These included taxes are also the ones left out of the grand total sum in
            // parseCheckoutJson.
            if (info.isActive()) {
                taxTitle = taxTitle + " (" + taxRate + " " + localeResources.getString(R.string.included) + ")";
            }
            else {
                taxTitle = taxTitle + " (" + taxRate + ")";
            }

            holder.titleText.setText(taxTitle);
        }

        @Override
        public int getItemCount() {
            return taxes.size();
        }

        public class TaxHolder extends RecyclerView.ViewHolder {
            TextView amountText;
            TextView titleText;

            public TaxHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txtTotalTaxTitle);
                amountText = itemView.findViewById(R.id.txtTotalTax);
            }
        }
    }

    /**
     * Lists one underlined terms link per vendor, labelled with the company name and the localized
     * terms text. Each link's listener receives that vendor's terms object.
     */
    public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermsHolder> {
        ArrayList<VendorTerms> terms;
        Context context;
        EC_Cart_Checkout checkoutScreen = EC_Cart_Checkout.this;

        public TermsAdapter(Context context, ArrayList<VendorTerms> termsList) {
            this.context = context;
            this.terms = termsList;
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
        public TermsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.ec_cv_checkout_terms, parent,false);
            TermsHolder holder = new TermsHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final TermsHolder holder, final int position) {
            VendorTerms vendorTerms = terms.get(position);
            holder.termsText.setText(vendorTerms.getCompanyName() + " " + localeResources.getString(R.string.terms_conditions));
            holder.termsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            holder.termsText.setOnClickListener(new TermsClickListener7(this, vendorTerms));
        }

        @Override
        public int getItemCount() {
            return terms.size();
        }

        public class TermsHolder extends RecyclerView.ViewHolder {
            TextView termsText;

            public TermsHolder(View itemView) {
                super(itemView);
                termsText = itemView.findViewById(R.id.txtAgree);
            }
        }
    }

    /**
     * Plain holder for one vendor_terms entry. PlaceOrderTask uses the size of the vendorTerms
     * list to send one agreement per vendor.
     */
    public class VendorTerms {
        String companyName;
        String companyId;
        String termsText;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setTermsText(String termsText) {
            this.termsText = termsText;
        }
    }

    /**
     * Lets the activity close normally, then calls ActivityRegistry.finishActivity with the same
     * "Cart_Checkout" key that onCreate registered under.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityRegistry.finishActivity("Cart_Checkout");
    }

    /**
     * Sets up everything that does not depend on the server: preferences, theme colours, the
     * toolbar and drawer toggle, locale resources, view lookups and click listeners. The first
     * data load happens in onResume through refreshCheckoutUi.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_cart_checkout);
        appContext = this;
        // Registered under "Cart_Checkout" so that onBackPressed and PlaceOrderTask can finish
        // this screen by that key.
        ActivityRegistry.register("Cart_Checkout", this);
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(appContext, "status");
        Log.d("status", loginStatus);

        // Data From Login
        SharedPreferences loginItemUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = loginItemUser.getString("agent", "null");

        // Theme colours
        SharedPreferences themeColour = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = themeColour.getString("primary", "null");
        secondaryColor = themeColour.getString("secondary", "null");
        tertiaryColor = themeColour.getString("tertiary", "null");
        quaternaryColor = themeColour.getString("quaternary", "null");
        quinaryColor = themeColour.getString("quinary", "null");
        buttonColor = themeColour.getString("button", "null");
        titleColor = themeColour.getString("title", "null");
        dashboardColor = themeColour.getString("dashboard", "null");
        navTopColor = themeColour.getString("nav_top", "null");
        logoColor = themeColour.getString("logo", "null");
        iconColor = themeColour.getString("icon", "null");
        toolbarColor = themeColour.getString("toolbar", "null");
        transparency = themeColour.getInt("transparent", 0);

        // Loads cartUrl, storeKey and languageCode early. refreshCheckoutUi loads them again
        // before each fetch.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // menu side
        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle ties the drawer to the toolbar, but its indicator is disabled below. The
        // drawer is instead opened and closed from the menuRight item in onOptionsItemSelected.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        // Language Settings
        SharedPreferences languageChoicesSettings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // Defaults to "en" when no language choice is stored. loadCountrySettings repeats this
        // same lookup.
        languageChoice = languageChoicesSettings.getString("language", "en");

        LocaleHelper.getLanguage(appContext).equalsIgnoreCase(languageChoice);
        localeContext = LocaleHelper.updateLocale(appContext, languageChoice);
        localeResources = localeContext.getResources();

        // Assigns Layout Variables
        btnBackLayout = findViewById(R.id.btnBack);
        btnBackImage = findViewById(R.id.imgBtnBack);
        btnBackText = findViewById(R.id.txtBtnBack);
        btnBackText.setText(localeResources.getString(R.string.back));
        btnBackLayout.setOnClickListener(new CheckoutCloseListener2(this));

        // Pan mode shifts the window instead of resizing it when the keyboard opens, which keeps
        // the focused notes field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        mainFragment = findViewById(R.id.main_fragment);
        cartRecycler = findViewById(R.id.rv_cart);
        checkoutButton = findViewById(R.id.btnCheckOut);
        totalText = findViewById(R.id.txtTotal);
        totalTitle = findViewById(R.id.txtTotalTitle);
        couponText = findViewById(R.id.txtCoupon);
        couponApplyLayout = findViewById(R.id.coupon_apply);
        voucherImage = findViewById(R.id.img_voucher);
        couponRecycler = findViewById(R.id.rv_coupon);

        paymentTitle = findViewById(R.id.txtPaymentOptionsTitle);
        paymentOptionsText = findViewById(R.id.txtPaymentOptions);
        subtotalTitle = findViewById(R.id.txtSubtotalTitle);
        subtotalText = findViewById(R.id.txtSubtotal);
        discountTitle = findViewById(R.id.txtSubtotalDiscountTitle);
        discountText = findViewById(R.id.txtSubtotalDiscount);
        shippingTitle = findViewById(R.id.txtSubtotalShippingTitle);
        shippingText = findViewById(R.id.txtSubtotalShipping);
        itemSubtotalTitle = findViewById(R.id.txtSubtotalItemTitle);
        itemSubtotalText = findViewById(R.id.txtSubtotalItem);
        taxLayout = findViewById(R.id.tax_layout);
        taxTitle = findViewById(R.id.txtTotalTaxTitle);
        taxText = findViewById(R.id.txtTotalTax);
        taxRecycler = findViewById(R.id.rv_tax_list);

        notesTitle = findViewById(R.id.txtCustomerNotesTitle);
        notesEdit = findViewById(R.id.etCustomerNotes);
        paymentLayout = findViewById(R.id.payment_options_layout);
        discountLayout = findViewById(R.id.layout_SubtotalDiscount);
        addressLayout = findViewById(R.id.address_layout);
        deliveryTitle = findViewById(R.id.txtDeliveryTitle);
        addressText = findViewById(R.id.txtAddress);
        agreeTitle = findViewById(R.id.txtAgreeTitle);
        agreeText = findViewById(R.id.txtAgree);
        termsRecycler = findViewById(R.id.rv_shop_terms);
        paymentRecycler = findViewById(R.id.rv_payment);

        // Each panel and the place-order button get a listener built with this activity.
        couponApplyLayout.setOnClickListener(new CheckoutCouponClickListener(this));
        addressLayout.setOnClickListener(new CheckoutAddressListener(this));
        paymentLayout.setOnClickListener(new CheckoutClickListener(this));
        agreeText.setOnClickListener(new CheckoutTermsListener(this));
        checkoutButton.setOnClickListener(new CheckoutClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * menuRight toggles the drawer docked at the right edge. Every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuRight) {

            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on the first show and on every return to the screen. It rebuilds the drawer menu,
     * rechecks the agent login when logged in, and reloads the checkout, so the screen reflects
     * the server's current checkout state each time it comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        DrawerMenuController drawerController = new DrawerMenuController();
        drawerController.init(appContext, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            checkAgentLogin();
        }

        refreshCheckoutUi();
    }

    /**
     * A null intent is replaced with one that opens this same screen, so the platform is never
     * handed null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent(appContext, EC_Cart_Checkout.class);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the store endpoint (cs_cart_url), store key, currency code and language code from
     * CountrySelection, with "null" as the default for a missing value. It then rebuilds the
     * locale resources from LanguageChoices. Every request builds its URL from cartUrl and
     * storeKey.
     */
    public void loadCountrySettings() {
        SharedPreferences settings = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = settings.getString("company_id", "null");
        countryName = settings.getString("name", "null");
        countryIsoCode = settings.getString("country_iso_code", "null");
        cartUrl = settings.getString("cs_cart_url", "null");
        countryFlagUrl = settings.getString("country_flag_url", "null");
        currencyCode = settings.getString("currency", "null");
        storeKey = settings.getString("skey", "null");
        languageCode = settings.getString("language_code", "null");
        languageName = settings.getString("language_name", "null");
        languageFlag = settings.getString("language_flag", "null");

        // Language Settings
        SharedPreferences languageChoicesSettings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageChoice = languageChoicesSettings.getString("language", "en");

        LocaleHelper.getLanguage(appContext).equals(languageChoice);
        localeContext = LocaleHelper.updateLocale(appContext, languageChoice);
        localeResources = localeContext.getResources();
    }

    /**
     * GETs the current checkout state. The worker thread only fetches the body and stores it in
     * checkoutData; onPostExecute then either shows an alert or hands the body to
     * parseCheckoutJson on the main thread.
     */
    public class LoadCheckoutTask extends AsyncTask<String, String, String> {

        /**
         * failed and errorMessage are set on the worker thread and read in onPostExecute. A
         * redirectTarget of "login" routes to the agent check instead of parsing.
         */
        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String redirectTarget = "";
        boolean includeLanguage = true;

        public LoadCheckoutTask(boolean language) {
            includeLanguage = language;
        }

        @Override
        protected String doInBackground(String... params) {

            // Logged-in users authenticate with the stored agent value; anyone else uses the
            // protocol_auth_default string resource. The value is sent as the Basic user name with
            // an empty password.
            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userAuth = settings.getString("agent", "null");
            String userAuth2 = getResources().getString(R.string.protocol_auth_default);
            if (!loginStatus.equals("1")) {
                userAuth = userAuth2;
            }
            System.out.println("userauth xxxxx");

            // The query carries the dispatch name, the ajax flag, the store key and the language
            // code; the last three come from loadCountrySettings.
            String urlAPI = cartUrl + "/api.php?_d=CheckoutExtend&ajax_custom=1&skey=" + storeKey + "&sl=" + languageCode;

            String result = "";
            BufferedReader bufferedReader = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(urlAPI);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // The trailing colon separates an empty password. For example "abc" becomes "abc:"
                // and then the header "Basic YWJjOg==". NO_WRAP keeps the Base64 text on one line,
                // as a header value requires.
                String userCredentials = userAuth + ":";
                byte[] encoding = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encoding));

                // getResponseCode sends the request. Only 200 counts as success; any other code
                // sets failed with the text "Bad Request", whatever the actual status was.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlAPI);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    // readLine drops line breaks, so the body is joined into one line. JSON
                    // parsing is unaffected, because raw line breaks in JSON are only whitespace.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    bufferedReader.close();
                    System.out.println(stringBuilder.toString());
                    result = stringBuilder.toString();

                    // Assigned on the worker thread. AsyncTask runs onPostExecute only after
                    // doInBackground returns, so the parse sees this value.
                    checkoutData = result;
                }
                else {
                    failed = true;
                    errorMessage = "Bad Request";
                }
            } catch (final IOException e) {
                failed = true;
                Log.e("error", "cannot fetch data 1" + e);
                errorMessage = e.getMessage();
            } finally {
                // On the success path the reader was already closed; closing it again is allowed.
                // disconnect releases the connection in every outcome.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e("error", "cannot close reader " + e);
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // createProgressDialog has already shown the dialog. Calling show again on a dialog
            // that is showing does not create a second one.
            progressDialog = createProgressDialog(appContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                // A network failure shows the exception message or "Bad Request", and the content
                // stays hidden because refreshCheckoutUi hid it.
                showAlert(errorMessage);
            }
            else if (redirectTarget.equals("login")) {
                checkAgentLogin();
            }
            else {
                parseCheckoutJson(checkoutData);
            }
        }
    }

    /**
     * Reads the whole response in one pass and rebuilds every shared list in place. Only if no
     * JSONException occurs does it recompute the totals and refresh all panels and adapters. A
     * missing required key stops the parse, so lists cleared before that point stay partly rebuilt
     * and the content stays hidden. The alert then shows the exception text followed by the raw
     * response.
     */
    public void parseCheckoutJson(String jsonString) {
        boolean failed = false;
        String title = "";
        String message = "";

        try {
            JSONObject jObject = new JSONObject(jsonString);

            // currency_info is optional. When present, after "Y" moves the symbol behind the
            // number, decimals overrides the precision, and a "," separator turns on grouping.
            // symbol, after and thousands_separator are required inside it, and these flags are
            // only ever set here, never cleared.
            if (jObject.has("currency_info")) {
                JSONObject currencyObject = jObject.getJSONObject("currency_info");
                currencySymbol = currencyObject.getString("symbol");

                String currencyAfter = currencyObject.getString("after");
                if (currencyAfter.equals("Y")) {
                    currencySymbolBefore = false;
                }

                if (currencyObject.has("decimals")) {
                    decimalPlaces = currencyObject.getInt("decimals");
                }

                String thousands_separator = currencyObject.getString("thousands_separator");
                if (thousands_separator.equals(",")) {
                    thousandsComma = true;
                }
            }

            if (jObject.has("website_terms")) {
                websiteTerms = jObject.getString("website_terms");
            }

            // The cart object is required, as are display_subtotal, total, subtotal_discount,
            // discount and display_shipping_cost inside it. original_subtotal is optional and
            // keeps its previous value when absent.
            JSONObject cartObject = jObject.getJSONObject("cart");

            if( cartObject.has("original_subtotal"))
                originalSubtotal = cartObject.getDouble("original_subtotal");
            displaySubtotal = cartObject.getDouble("display_subtotal");
            total = cartObject.getDouble("total");
            subtotalDiscount = cartObject.getDouble("subtotal_discount");
            discount = cartObject.getDouble("discount");
            shippingCost = cartObject.getDouble("display_shipping_cost");

            // Each flag arrives as a string and counts as true only for a case-insensitive "true".
            // A missing key leaves the field as it was.
            if( cartObject.has("show_place_order")) {
                String string = cartObject.getString("show_place_order");
                if (string.equalsIgnoreCase("true")) {
                    showPlaceOrder = true;
                }
                else {
                    showPlaceOrder = false;
                }
            }
            if( cartObject.has("amount_failed")) {
                String string = cartObject.getString("amount_failed");
                if (string.equalsIgnoreCase("true")) {
                    amountFailed = true;
                }
                else {
                    amountFailed = false;
                }
            }
            if( cartObject.has("shipping_failed")) {
                String string = cartObject.getString("shipping_failed");
                if (string.equalsIgnoreCase("true")) {
                    shippingFailed = true;
                }
                else {
                    shippingFailed = false;
                }
            }
            if( cartObject.has("company_shipping_failed")) {
                String string = cartObject.getString("company_shipping_failed");
                if (string.equalsIgnoreCase("true")) {
                    companyShippingFailed = true;
                }
                else {
                    companyShippingFailed = false;
                }
            }

            // The amount message takes priority over the shipping message. When neither key
            // exists, the message is reset to empty.
            if( cartObject.has("amount_failed_message")) {
                failedMessage = cartObject.getString("amount_failed_message");
            }
            else if( cartObject.has("shipping_failed_message")) {
                failedMessage = cartObject.getString("shipping_failed_message");
            }
            else {
                failedMessage = "";
            }

            // tax_summary is used only when it is a JSON object; otherwise taxTotal keeps its
            // earlier value. get throws if the key itself is missing.
            if (cartObject.get("tax_summary") instanceof JSONObject) {
                JSONObject taxSummary = cartObject.getJSONObject("tax_summary");
                taxTotal = taxSummary.getDouble("total");
            }

            taxes.clear();
            JSONArray taxArray = cartObject.getJSONArray("taxes");
            for (int t = 0; t < taxArray.length(); t++) {
                JSONObject taxObject = taxArray.getJSONObject(t);
                String rateType = taxObject.getString("rate_type");
                double rateValue = taxObject.getDouble("rate_value");
                double taxSubtotal = taxObject.getDouble("tax_subtotal");
                String description = taxObject.getString("description");
                // price_includes_tax "Y" marks a tax as already inside the prices. Such taxes are
                // skipped when the grand total is summed below.
                String taxedIncluded = taxObject.getString("price_includes_tax");
                boolean taxIncluded = taxedIncluded.equals("Y");

                CartItem3 cartItem = new CartItem3();
                cartItem.setTitle(rateType);
                cartItem.setPrice(rateValue);
                cartItem.setActive(taxIncluded);
                cartItem.setWeight(taxSubtotal);
                cartItem.setCategory(description);
                taxes.add(cartItem);
            }

            // Vendor Terms
            vendorTerms.clear();
            // vendor_terms is a required top-level array. Each entry becomes a VendorTerms with
            // the company name, id and terms text.
            JSONArray termsArray = jObject.getJSONArray("vendor_terms");
            for (int v = 0; v < termsArray.length(); v++) {
                JSONObject termsObject = termsArray.getJSONObject(v);
                String company = termsObject.getString("company");
                String company_id = termsObject.getString("company_id");
                String terms = termsObject.getString("terms");

                VendorTerms vendorTerms = new VendorTerms();
                vendorTerms.setCompanyName(company);
                vendorTerms.setCompanyId(company_id);
                vendorTerms.setTermsText(terms);
                this.vendorTerms.add(vendorTerms);
            }

            // Each group becomes an OrderInfo2 holding company_id as its label, the merchant name
            // as its code, its products and shipping packages, and a quantity and total summed
            // from package_info_full.
            productGroups.clear();
            JSONArray productGroupsArray = jObject.getJSONArray("product_groups");
            for (int p = 0; p < productGroupsArray.length(); p++) {
                JSONObject productGroup = productGroupsArray.getJSONObject(p);
                ArrayList<CartProduct> items = new ArrayList<>();;
                ArrayList<ProductItem3> packages = new ArrayList<>();
                String merchantName = productGroup.getString("name");
                String company_id = productGroup.getString("company_id");

                items.clear();
                JSONArray itemsArray = productGroup.getJSONArray("products");
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject itemObject = itemsArray.getJSONObject(i);
                    ArrayList<CartItemData> options = new ArrayList<>();
                    String productId = itemObject.getString("product_id");
                    String product = itemObject.getString("product");
                    // The value stored through setImageUrl is cart_item_id. The image that
                    // ItemAdapter shows comes from main_pair.detailed.image_path, stored through
                    // setDescription.
                    String thumbnailUrl = itemObject.getString("cart_item_id");
                    // amount and in_stock are required integers. amount becomes the quantity that
                    // ItemAdapter shows as "xN".
                    int quantity = itemObject.getInt("amount");
                    int inStock = itemObject.getInt("in_stock");

                    // Each price defaults to 0.0 when absent. price goes to setPrice and is shown
                    // per item, base_price goes to setDiscount, and display_price goes to
                    // setWeight.
                    double productPrice = 0.0;
                    if (itemObject.has("price")) {
                        productPrice = itemObject.getDouble("price");
                    }

                    double discountPrice = 0.0;
                    if (itemObject.has("base_price")) {
                        discountPrice = itemObject.getDouble("base_price");
                    }

                    double finalPrice = 0.0;
                    if (itemObject.has("display_price")) {
                        finalPrice = itemObject.getDouble("display_price");
                    }

                    // exclude_from_calculate equal to "true" (case-sensitive here) sets the
                    // available flag. A missing key or any other value leaves it false.
                    boolean available = false;
                    if (itemObject.has("exclude_from_calculate")) {
                        String string = itemObject.getString("exclude_from_calculate");
                        if (string.equals("true")) {
                            available = true;
                        }
                        else {
                            available = false;
                        }
                    }

                    // main_pair.detailed is required for every product. Its image_x and image_y
                    // are stored through setMinOrder and setMaxOrder.
                    JSONObject mainPairObject = itemObject.getJSONObject("main_pair");
                    JSONObject detailObject = mainPairObject.getJSONObject("detailed");
                    String imageUrl = detailObject.getString("image_path");
                    int min = detailObject.getInt("image_x");
                    int max = detailObject.getInt("image_y");

                    // Each product option keeps its comment and inner hint cleaned by cleanString,
                    // its current value, and its list of variants. Both the variants array and the
                    // value key are required.
                    JSONArray optionsArray = itemObject.getJSONArray("product_options");
                    options.clear();
                    for (int o = 0; o < optionsArray.length(); o++) {
                        JSONObject optionObject = optionsArray.getJSONObject(o);
                        ArrayList<CartOption> optionLabels = new ArrayList<>();
                        String oTitle = optionObject.getString("option_name");
                        String oCode = optionObject.getString("option_id");
                        String oDescription = optionObject.getString("option_type");
                        String requiredStr = optionObject.getString("required");
                        boolean required = false;
                        if (requiredStr.equalsIgnoreCase("Y")) {
                            required = true;
                        }

                        String oAddress = "";
                        if (optionObject.has("comment")) {
                            oAddress = optionObject.getString("comment");
                            oAddress = cleanString(oAddress);
                        }
                        String oImageUrl = "";
                        if (optionObject.has("inner_hint")) {
                            oImageUrl = optionObject.getString("inner_hint");
                            oImageUrl = cleanString(oImageUrl);
                        }
                       String selectedValue = optionObject.getString("value");

                        optionLabels.clear();
                        JSONArray variantsArray = optionObject.getJSONArray("variants");
                        for (int l = 0; l < variantsArray.length(); l++) {
                            JSONObject labelsObject = variantsArray.getJSONObject(l);
                            String lTitle = labelsObject.getString("variant_id");
                            String lCode = labelsObject.getString("variant_name");

                            String labelImageUrl = "";
                            int lMin = 0;
                            int lMax = 0;
                            // image_pair is read as an object only when its string form starts
                            // with "{". The icon path and size then go onto the variant; otherwise
                            // they stay empty and 0.
                            if (labelsObject.has("image_pair")) {
                                String pairString = labelsObject.getString("image_pair");
                                if (pairString.startsWith("{")) {
                                    JSONObject iconPair = labelsObject.getJSONObject("image_pair");
                                    JSONObject detailedPair = iconPair.getJSONObject("icon");
                                    labelImageUrl = detailedPair.getString("image_path");
                                    lMin = detailedPair.getInt("image_x");
                                    lMax = detailedPair.getInt("image_y");
                                }
                            }


                            // A variant is marked selected when its variant_id equals the option's
                            // current value. ItemAdapter reads this flag for option types S, R and
                            // C.
                            boolean selectedValid = false;
                            if (lTitle.equals(selectedValue)) {
                                selectedValid = true;
                            }
                            // The price and weight modifiers and their types are required on every
                            // variant and are stored on the CartOption as note, price, extra and
                            // surcharge.
                            String optionVariation = labelsObject.getString("modifier_type");
                            double priceVariation = labelsObject.getDouble("modifier");
                            String weightVariation = labelsObject.getString("weight_modifier_type");
                            double weightModifier = labelsObject.getDouble("weight_modifier");

                            CartOption cartOption = new CartOption();
                            cartOption.setTitle(lTitle);
                            cartOption.setCode(lCode);
                            cartOption.setDescription(labelImageUrl);
                            cartOption.setCount(lMin);
                            cartOption.setIndex(lMax);
                            cartOption.setSelected(selectedValid);
                            cartOption.setNote(optionVariation);
                            cartOption.setPrice(priceVariation);
                            cartOption.setSurcharge(weightModifier);
                            cartOption.setExtra(weightVariation);
                            optionLabels.add(cartOption);
                        }


                        // Options of type "F" are dropped. Every other type is kept, with its type
                        // code stored in setPhone and the current value in setCode, which
                        // ItemAdapter reads when building the variation text.
                        if (!oDescription.equals("F")) {
                            CartItemData item = new CartItemData();
                            item.setAddress(oAddress);
                            item.setImageUrl(oImageUrl);
                            item.setEmail(oCode);
                            item.setName(oTitle);
                            item.setEnabled(required);
                            item.setPhone(oDescription);
                            item.setItems(optionLabels);
                            item.setSelected(true);
                            item.setCode(selectedValue);
                            options.add(item);
                        }
                    }

                    CartProduct picked = new CartProduct();
                    picked.setTitle(productId);
                    picked.setCode(product);
                    picked.setImageUrl(thumbnailUrl);
                    picked.setPrice(productPrice);
                    picked.setDiscount(discountPrice);
                    picked.setWeight(finalPrice);
                    picked.setAvailable(available);
                    picked.setDescription(imageUrl);
                    picked.setMinOrder(min);
                    picked.setMaxOrder(max);
                    picked.setStock(inStock);
                    picked.setQuantity(quantity);
                    picked.setFeatured(true);
                    picked.setItems(options);
                    items.add(picked);
                }

                // checked item
                String selectedShippingId = "";
                // The last entry in chosen_shippings sets the selected shipping id and, if
                // present, the store location id. Both stay empty when the group has no
                // chosen_shippings.
                String selectedStoreId = "";
                if (productGroup.has("chosen_shippings")) {
                    JSONArray chosenShippings = productGroup.getJSONArray("chosen_shippings");
                    for (int a = 0; a < chosenShippings.length(); a++) {
                        JSONObject chosenShipping = chosenShippings.getJSONObject(a);
                        selectedShippingId = chosenShipping.getString("shipping_id");
                        if (chosenShipping.has("store_location_id")) {
                            selectedStoreId = chosenShipping.getString("store_location_id");
                        }
                    }
                }
                packages.clear();
                // A package is selected when its shipping_id matches the chosen one. Its group_key
                // is stored as the image URL and later becomes the key of shipping_ids[...] in the
                // order request.
                JSONArray shippingArray = productGroup.getJSONArray("shippings");
                for (int s = 0; s < shippingArray.length(); s++) {
                    JSONObject shippingObject = shippingArray.getJSONObject(s);
                    ArrayList<ShippingRateInfo> shippingRates = new ArrayList<>();

                    String code = shippingObject.getString("shipping_id");
                    String label = shippingObject.getString("shipping");
                    String imageUrl = shippingObject.getString("group_key");
                    String description = shippingObject.getString("delivery_time");
                    double price = shippingObject.getDouble("rate");

                    boolean active = false;
                    if (code.equals(selectedShippingId)) {
                        active = true;
                    }

                    // Pickup stores are read only when data.stores is a JSON array; get throws if
                    // data has no stores key. A store is active only when both its package and its
                    // store_location_id match the chosen ones.
                    if (shippingObject.has("data")) {
                        JSONObject dataObject = shippingObject.getJSONObject("data");
                        if (dataObject.get("stores") instanceof JSONArray) {
                            JSONArray ratesArray = dataObject.getJSONArray("stores");
                            for (int r = 0; r < ratesArray.length(); r++) {
                                JSONObject rateObject = ratesArray.getJSONObject(r);

                                String store_location_id = rateObject.getString("store_location_id");
                                String name = rateObject.getString("name");
                                String city = rateObject.getString("city");
                                String pickup_address = rateObject.getString("pickup_address");
                                String pickup_phone = rateObject.getString("pickup_phone");
                                String pickup_time = rateObject.getString("pickup_time");
                                String description2 = rateObject.getString("description");
                                String delivery_time = rateObject.getString("delivery_time");
                                double latitude = rateObject.getDouble("latitude");
                                double longitude = rateObject.getDouble("longitude");
                                System.out.println(" fksjfgljlsjgkslgfs " + store_location_id + " == " + selectedStoreId);

                                boolean selected = false;
                                if ((code.equals(selectedShippingId)) && (store_location_id.equals(selectedStoreId))) {
                                    selected = true;
                                }

                                ShippingRateInfo rateInfo = new ShippingRateInfo();
                                rateInfo.setName(store_location_id);
                                rateInfo.setNote(name);
                                rateInfo.setAddress(city);
                                rateInfo.setImage(pickup_address);
                                rateInfo.setUrl(pickup_phone);
                                rateInfo.setLabel(pickup_time);
                                rateInfo.setPhone(description2);
                                rateInfo.setType(delivery_time);
                                rateInfo.setPrice(latitude);
                                rateInfo.setRating(longitude);
                                rateInfo.setActive(selected);
                                shippingRates.add(rateInfo);
                            }
                        }
                    }

                    // The package is enabled exactly when it has at least one pickup store.
                    boolean additional = false;
                    if (shippingRates.size() > 0) {
                        additional = true;
                    }

                    ProductItem3 shippingInfo = new ProductItem3();
                    shippingInfo.setCode(code);
                    shippingInfo.setLabel(label);
                    shippingInfo.setImageUrl(imageUrl);
                    shippingInfo.setDescription(description);
                    shippingInfo.setPrice(price);
                    shippingInfo.setSelected(active);
                    shippingInfo.setEnabled(additional);
                    shippingInfo.setOptions(shippingRates);
                    packages.add(shippingInfo);
                }

                // Quantity and total are sums over package_info_full.packages. For example,
                // amounts 2 and 1 with costs 30.0 and 15.0 give quantity 3 and total 45.0, which
                // CompanyAdapter shows as the item count and the base of the card total.
                JSONObject packageInfo = productGroup.getJSONObject("package_info_full");
                JSONArray packagesArray = packageInfo.getJSONArray("packages");
                int quantity = 0;
                double weight = 0.0;
                for (int a = 0; a < packagesArray.length(); a++) {
                    JSONObject singlePackage = packagesArray.getJSONObject(a);
                    quantity += singlePackage.getInt("amount");
                    weight += singlePackage.getDouble("cost");
                }

                OrderInfo2 group = new OrderInfo2();
                group.setLabel(company_id);
                group.setCode(merchantName);
                group.setItems(items);
                group.setPackages(packages);
                group.setPaid(true);
                group.setQuantity(quantity);
                group.setTotal(weight);
                productGroups.add(group);
            }

            promotions.clear();

            // promotionCount counts every applied promotion, but only the first three (a < 3)
            // become Promotion objects for the coupon chips. The bonuses and coupons are still
            // read for the rest.
            JSONArray appliedPromotions = cartObject.getJSONArray("applied_promotions");
            promotionCount = appliedPromotions.length();
            for (int a = 0; a < appliedPromotions.length(); a++) {
                JSONObject promotionObject = appliedPromotions.getJSONObject(a);
                long  toDate = 0;
                long  fromDate = 0;

                ArrayList<ItemInfo> bonuses = new ArrayList<>();
                String id = promotionObject.getString("promotion_id");
                String name = promotionObject.getString("name");
                String description = promotionObject.getString("detailed_description");

                if (promotionObject.has("to_date")) {
                    toDate = promotionObject.getLong("to_date");
                }
                if (promotionObject.has("from_date")) {
                    fromDate = promotionObject.getLong("from_date");
                }
                bonuses.clear();
                JSONArray bonusArray = promotionObject.getJSONArray("bonuses");
                for (int b = 0; b < bonusArray.length(); b++) {
                    JSONObject bonusObject = bonusArray.getJSONObject(b);
                    String bonus = bonusObject.getString("bonus");

                    String discountBonus = "";
                    if (bonusObject.has("discount_bonus")) {
                        discountBonus = bonusObject.getString("discount_bonus");
                    }

                    // free_products always gets value 1. Otherwise discount_value takes precedence
                    // over value, and a bonus with neither keeps 0. Both are read with getInt, so
                    // a fractional amount is truncated.
                    int value = 0;
                    if (bonus.equals("free_products")) {
                        value = 1;
                    }
                    else if (bonusObject.has("discount_value")) {
                        value = bonusObject.getInt("discount_value");
                    }
                    else if (bonusObject.has("value")) {
                        value = bonusObject.getInt("value");
                    }

                    ItemInfo promotionBonus = new ItemInfo();
                    promotionBonus.setBonus(bonus);
                    promotionBonus.setDiscountBonus(discountBonus);
                    promotionBonus.setValue(value);
                    bonuses.add(promotionBonus);
                }

                // The coupon code is taken from a coupon whose promotion_id list contains this
                // promotion's id. If several coupons match, the last one wins, and a promotion
                // without a coupon keeps an empty code. The coupons array is required and is
                // scanned again for every promotion.
                JSONArray couponArray = cartObject.getJSONArray("coupons");
                String code = "";
                for (int c = 0; c < couponArray.length(); c++) {
                    JSONObject couponObject = couponArray.getJSONObject(c);
                    String couponCode = couponObject.getString("code");
                    JSONArray promotionArray = couponObject.getJSONArray("promotion_id");
                    for (int d = 0; d < promotionArray.length(); d++) {
                        String promotionId = promotionArray.getString(d);
                        if (promotionId.equals(id)) {
                            code = couponCode;
                        }
                    }
                }

                if (a < 3) {
                    Promotion promotion = new Promotion();
                    promotion.setCode(code);
                    promotion.setId(id);
                    promotion.setDescription(description);
                    promotion.setName(name);
                    promotion.setToDate(toDate);
                    promotion.setFromDate(fromDate);
                    promotion.setBonuses(bonuses);
                    promotions.add(promotion);
                }
            }

            if( jObject.has("allow_multiple_profiles")) {
                String allowStr = jObject.getString("allow_multiple_profiles");
                if (allowStr.equals("false")) {
                    allowMultipleProfiles = false;
                }
            }

            addresses.clear();
            // The user_data fields are stored under different names: email through setCity,
            // firstname through setSearchText, lastname through setImageUrl, phone through
            // setSubtitle, profile_id through setTitle, s_address through setPrice, s_city through
            // setRating, s_phone through setLocation, and s_firstname through setAddress. The
            // display and order code read them back through the same getters.
            if( jObject.has("user_data")) {
                JSONObject userObject = jObject.getJSONObject("user_data");
                String city = userObject.getString("email");
                String firstName = userObject.getString("firstname");
                String imageUrl = userObject.getString("lastname");
                String searchText = userObject.getString("phone");

                String id = userObject.getString("profile_id");
                String name = userObject.getString("profile_name");
                String price = userObject.getString("s_address");
                String rating = userObject.getString("s_city");

                String thumbnail = userObject.getString("s_state");
                // The state code is kept as the thumbnail. The readable s_state_descr, when
                // present, replaces it for display.
                String state = thumbnail;
                if (userObject.has("s_state_descr")) {
                    state = userObject.getString("s_state_descr");
                }

                String type = userObject.getString("s_country_descr");
                String countryCode = userObject.getString("s_country");
                String distance = userObject.getString("s_zipcode");
                String location = userObject.getString("s_phone");
                String address = userObject.getString("s_firstname");
                String code = userObject.getString("s_lastname");

                MerchantListing user = new MerchantListing();
                user.setCity(city);
                user.setSubtitle(searchText);
                user.setSearchText(firstName);
                user.setImageUrl(imageUrl);
                user.setTitle(id);
                user.setId(name);
                user.setPrice(price);
                user.setRating(rating);
                user.setDescription(state);
                user.setThumbnail(thumbnail);
                user.setType(type);
                user.setName(countryCode);
                user.setDistance(distance);
                user.setFavourite(true);
                user.setLocation(location);
                user.setAddress(address);
                user.setCode(code);
                user.setChecked(true);
                // An empty s_address leaves the list empty, so the panel shows the no-address
                // text.
                if (!price.equals("")) {
                    addresses.add(user);
                }
            }

            // payment_method is optional. Without it no method is marked selected, the payment
            // summary text is empty, and PaymentAdapter starts with nothing highlighted.
            String selectedPayment = "";
            if (jObject.has("payment_method")) {
                JSONObject selectedPaymentObject = jObject.getJSONObject("payment_method");
                selectedPayment = selectedPaymentObject.getString("payment_id");
            }

            paymentMethods.clear();
            JSONArray paymentArray = jObject.getJSONArray("payment_methods");
            for (int p = 0; p < paymentArray.length(); p++) {
                JSONObject paymentObject = paymentArray.getJSONObject(p);
                String code = paymentObject.getString("payment_id");
                String name = paymentObject.getString("company_id");
                String tag = paymentObject.getString("payment");
                String description = paymentObject.getString("description");

                String imageUrl = "";
                String imageDescription = "";
                int min = 0;
                int max = 0;
                // The icon is read only when image is a JSON object. Otherwise the path stays
                // empty and PaymentAdapter shows its placeholder.
                if (paymentObject.get("image") instanceof org.json.JSONObject) {
                    JSONObject imageObject = paymentObject.getJSONObject("image");
                    JSONObject detailedObject = imageObject.getJSONObject("icon");
                    imageUrl = detailedObject.getString("image_path");
                    imageDescription = detailedObject.getString("alt");
                    min = detailedObject.getInt("image_x");
                    max = detailedObject.getInt("image_y");
                }

                boolean selected = false;
                if (!selectedPayment.equals("")) {
                    if (code.equals(selectedPayment)) {
                        selected = true;
                    }
                }

                AddressInfo paymentMethod = new AddressInfo();
                paymentMethod.setAddress(code);
                paymentMethod.setCity(tag);
                paymentMethod.setName(name);
                paymentMethod.setState(description);
                paymentMethod.setPostcode(imageUrl);
                paymentMethod.setPhone(imageDescription);
                paymentMethod.setLatitude(min);
                paymentMethod.setLongitude(max);
                paymentMethod.setSelected(selected);
                paymentMethods.add(paymentMethod);
            }

        } catch (JSONException e) {
            failed = true;
            Log.e("error", "cannot fetch data 0" + e);
            title = e.getMessage();
            message = " \n " + jsonString;
        }

        // On success the tax, terms, coupon and payment adapters are recreated below, while
        // CompanyAdapter is only notified, because it already holds productGroups.
        if (failed) {
            showAlert(title + message);
        }
        else {
            companyAdapter.notifyDataSetChanged();

            // Worked example: original subtotal 100, display subtotal 90, discount 5 plus subtotal
            // discount 10, shipping 8, and one non-included tax of 6. Since 90 < 100, the original
            // subtotal is used: 100 - 15 + 8 = 93 as the pre-tax total, and 93 + 6 = 99 as the
            // grand total.
            double originSubtotal = originalSubtotal;
            double finalDiscount = discount + subtotalDiscount;
            // Sum of taxes not included in the prices
            double originTotal = 0.0;
            for (int t = 0; t < taxes.size(); t++) {
                CartItem3 cartItem = taxes.get(t);
                if (cartItem.isActive() == false) {
                    originTotal = originTotal + cartItem.getWeight();
                }
            }

            double finalTotal = 0.0;
            if (displaySubtotal < originSubtotal) {
                finalTotal = originSubtotal - finalDiscount + shippingCost;
            }
            else {
                finalTotal = displaySubtotal - finalDiscount + shippingCost;
            }

            // A discount larger than the subtotal plus shipping is clamped to zero before taxes
            // are added. For example, 20 - 30 + 5 gives 0, so the grand total is just the
            // non-included taxes.
            if (finalTotal <= 0.0) {
                finalTotal = 0.0;
            }

            double grandTotal = originTotal + finalTotal;

            // The item subtotal line uses the same choice as the total: the larger of the original
            // and display subtotals.
            if (displaySubtotal < originSubtotal) {
                itemSubtotalText.setText(formatPrice(originSubtotal));
            }
            else {
                itemSubtotalText.setText(formatPrice(displaySubtotal));
            }

            shippingText.setText(formatPrice(shippingCost));
            discountText.setText(" - " + formatPrice(finalDiscount));
            subtotalText.setText(formatPrice(finalTotal));
            totalText.setText(formatPrice(grandTotal));
            taxText.setText(formatPrice(taxTotal));
            // taxTotal is written to taxText, but the view is then hidden. The per-tax list below
            // carries the tax display instead.
            taxText.setVisibility(View.GONE);

            // The discount row appears only when the combined discount is non-zero.
            if (finalDiscount == 0) {
                discountLayout.setVisibility(View.GONE);
            }
            else {
                discountLayout.setVisibility(View.VISIBLE);
            }

            taxRecycler.setLayoutManager(new LinearLayoutManager(appContext));
            taxRecycler.setAdapter(new TaxAdapter(appContext, taxes));

            if (taxes.size() == 0) {
                taxLayout.setVisibility(View.GONE);
            }
            else {
                taxLayout.setVisibility(View.VISIBLE);
            }

            termsRecycler.setLayoutManager(new LinearLayoutManager(appContext));
            termsRecycler.setAdapter(new TermsAdapter(appContext, vendorTerms));

            couponRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
            couponRecycler.setAdapter(new CouponAdapter(appContext, promotions));

            // With promotions present, the label shows how many applied promotions are not among
            // the three chips: promotionCount 5 gives " +2", and 3 or fewer gives empty. With no
            // promotions, it shows the localized coupon prompt.
            if (promotions.size() > 0) {
                couponText.setText("");
                int remainingCoupons = promotionCount;
                if (remainingCoupons > 2) {
                    remainingCoupons = remainingCoupons - 3;
                    if (remainingCoupons > 0) {
                        String moreTxt = " +" + remainingCoupons;
                        couponText.setText(moreTxt);
                    }
                    else {
                        couponText.setText("");
                    }
                }
            }
            else {
                couponText.setText(localeResources.getString(R.string.select_or_enter_coupon_code));
            }

            // The address text has three parts. The first line is the first-name value, the
            // last-name value and the phone, separated by " | ". The next line is the street. The
            // last line has the city and state, each followed by ", " when non-empty, and ends
            // with the country description.
            if (addresses.size() == 0) {
                addressText.setText(localeResources.getString(R.string.delivery_no_address));
            }
            else {
                MerchantListing address = addresses.get(0);

                String nameTel = address.getAddress() + " " + address.getLastName();
                nameTel = nameTel + " | " + address.getLocation();

                String totalAddress = nameTel + "\n" + address.getPrice() + "\n";

                if (!address.getRating().isEmpty()) {
                    totalAddress = totalAddress + address.getRating() + ", ";
                }

                if (!address.getDescription().isEmpty()) {
                    totalAddress = totalAddress + address.getDescription() + ", ";
                }
                totalAddress = totalAddress + address.getType();

                addressText.setText(totalAddress);
            }

            if (paymentMethods.size() == 0) {
                paymentOptionsText.setText(localeResources.getString(R.string.payment_no_options));
            }
            else {
                // The last method flagged selected wins. With none flagged, the summary text is
                // empty.
                int selectedPaymentId = -1;
                for (int p = 0; p < paymentMethods.size(); p++) {
                    AddressInfo paymentMethod = paymentMethods.get(p);
                    if (paymentMethod.isSelected()) {
                        selectedPaymentId = p;
                    }
                }
                String selectedValue = "";
                if (selectedPaymentId != -1) {
                    AddressInfo selectedOption = paymentMethods.get(selectedPaymentId);
                    selectedValue = selectedOption.getCity();
                }
                paymentOptionsText.setText(selectedValue);
            }

            // A fresh adapter starts with selectedIndex -1, so the highlight is re-derived from
            // the flags just parsed.
            paymentRecycler.setAdapter(new PaymentAdapter(appContext, paymentMethods));
            paymentRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));

            mainFragment.setVisibility(View.VISIBLE);
        }
        // Runs after both outcomes. With unparsable JSON it catches its own exception and shows
        // nothing.
        showNotifications(jsonString, "");
    }

    // Opens the location in Google Maps, or in a web view when the app is not installed
    protected void openMap(double latitude, double longitude, String query) {
        PackageManager packageManager = appContext.getPackageManager();
        boolean mapsInstalled = false;
        // getPackageInfo throws when the package is not installed, which leaves mapsInstalled
        // false.
        try {
            packageManager.getPackageInfo("com.google.android.apps.maps", 0);
            mapsInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encodedQuery = query.replace(" ", "+");

        if (mapsInstalled) {
            // A latitude of exactly 0.0 is treated as no location: a toast is shown instead of
            // launching the app.
            if (latitude != 0.0) {
                // The geo URI centres on the coordinates and searches the encoded query;
                // setPackage limits the intent to the maps app.
                Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + encodedQuery);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
            else {
                Toast.makeText(appContext, localeResources.getString(R.string.location_gps_not_available), Toast.LENGTH_LONG).show();
            }
        }
        else {
            // The web fallback ignores the query and opens the coordinates at zoom 20.5 inside
            // Webview_General, which receives the link under the "URL" key.
            String mapUrl = "https://www.google.com/maps/@" + latitude + "," + longitude + ",20.5z";
            Intent intent = new Intent(appContext, Webview_General.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", mapUrl);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Posts the final order form built from the stored address, the selected payment method, each
     * group's selected shipping, terms acceptance and optional notes. On a 200 reply it closes the
     * cart and checkout screens and opens EC_WebView_Checkout with the raw reply.
     */
    public class PlaceOrderTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String redirectTarget = "";
        String response = "";
        String notes;

        public PlaceOrderTask(String notesText) {
            notes = notesText;
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userAuth = settings.getString("agent", "null");
            String userAuth2 = getResources().getString(R.string.protocol_auth_default);
            if (!loginStatus.equals("1")) {
                userAuth = userAuth2;
            }
            System.out.println("userauth xxxxx");
            // Reads the first stored address. The name, phone and email are URL-encoded before
            // going into the form; if encoding throws, the values not yet encoded are sent as they
            // are.
            MerchantListing address = addresses.get(0);
            String firstName = address.getSearchText();
            String lastName = address.getImageUrl();
            String phone = address.getLocation();
            String email = address.getCity();
            try {
                firstName = URLEncoder.encode(firstName, "utf-8");
                lastName = URLEncoder.encode(lastName, "utf-8");
                phone = URLEncoder.encode(phone, "utf-8");
                email = URLEncoder.encode(email, "utf-8");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // fullname and s_fullname join the first and last name with a literal space; for
            // example, "A" and "B" give "A B". profile_id comes from the value stored through
            // setTitle.
            String addressFields = "&mode=place_order&user_data[fullname]=" + firstName + " " + lastName + "&user_data[s_fullname]=" + firstName + " " + lastName;
            addressFields = addressFields + "&user_data[s_firstname]=" + firstName + "&user_data[s_lastname]=" + lastName;
            addressFields = addressFields + "&user_data[phone]=" + phone + "&user_data[email]=" + email + "&profile_id=" + address.getTitle();

            String paymentId = "";
            // Sends the id (stored through setAddress) of the last selected method. With none
            // selected, payment_id is sent empty.
            for (int a=0; a<paymentMethods.size(); a++) {
                AddressInfo method = paymentMethods.get(a);
                if (method.isSelected()) {
                    paymentId = method.getAddress();
                }
            }
            addressFields = addressFields + "&payment_id=" + paymentId;

            // Each group adds shipping_ids[groupKey]=shippingId for its selected package. For
            // example, key "0" and id "7" append "&shipping_ids[0]=7". A group with no selected
            // package adds nothing.
            for (int p=0; p<productGroups.size(); p++) {
                OrderInfo2 group = productGroups.get(p);
                for (int s=0; s<group.getPackages().size(); s++) {
                    ProductItem3 shipping = group.getPackages().get(s);
                    if (shipping.isSelected()) {
                        addressFields = addressFields + "&shipping_ids[" + shipping.getImageUrl() + "]=" + shipping.getCode();
                    }
                }
            }
            // Terms are always sent as accepted, followed by one agreements[]=Y per vendor terms
            // entry; two vendors append it twice.
            addressFields = addressFields + "&accept_terms=Y";

            for (int v=0; v<vendorTerms.size(); v++) {
                addressFields = addressFields + "&agreements[]=Y";
            }

            // Notes are appended only when non-empty, after passing through FO_Home.encode.
            if (!notes.equals("")) {
                addressFields = addressFields + "&customer_notes=" + FO_Home.encode(notes);
            }

            // Content-Length is the UTF-8 byte count, which matches the bytes written below with
            // the same charset. Unlike the GET, the URL carries no sl language parameter.
            int postDataLength = addressFields.getBytes(Charset.forName("UTF-8")).length;
            String urlAPI = cartUrl + "/api.php?_d=CheckoutExtend&ajax_custom=1&skey=" + storeKey;

            String result = "";
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(urlAPI);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                String userCredentials = userAuth + ":";
                urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                urlConnection.setDoInput(true);
                byte[] encoding = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encoding));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( urlConnection.getOutputStream());
                wr.write(addressFields.getBytes(Charset.forName("UTF-8")));
                wr.flush();
                wr.close();
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlAPI);
                System.out.println("Post parameters : " + addressFields);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    bufferedReader.close();
                    System.out.println(stringBuilder.toString());
                    result = stringBuilder.toString();
                    response = result;
                }
                else {
                    failed = true;
                    errorMessage = "Bad Request";
                }
            } catch (final IOException e) {
                failed = true;
                Log.e("error", "cannot fetch data 1" + e);
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(appContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // The failure alert and the agent check mirror LoadCheckoutTask. On success, the reply
            // is not parsed here but handed on unchanged.
            if (failed) {
                showAlert(errorMessage);
            }
            else if (redirectTarget.equals("login")) {
                checkAgentLogin();
            }
            else {
                // Closes the registered cart and checkout screens by their keys before starting
                // the web checkout, which receives the response under "checkout_data".
                ActivityRegistry.finishActivity("Cart_Page");
                ActivityRegistry.finishActivity("Cart_Checkout");
                Intent intent = new Intent(appContext, EC_WebView_Checkout.class);
                intent.putExtra("checkout_data", response);
                startActivity(intent);
            }
        }
    }

    /**
     * Posts only the chosen payment_id and treats the reply as a full checkout response.
     * onPostExecute stores it in checkoutData and runs parseCheckoutJson again, so the totals and
     * the payment highlight follow the server's new state.
     */
    public class PaymentSelectTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String redirectTarget = "";
        String paymentId = "";
        String response;

        public PaymentSelectTask(String payment) {
            paymentId = payment;
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String userAuth = settings.getString("agent", "null");
            String userAuth2 = getResources().getString(R.string.protocol_auth_default);
            if (!loginStatus.equals("1")) {
                userAuth = userAuth2;
            }
            System.out.println("userauth xxxxx");

            // The body holds just the payment id: id 12 gives "&payment_id=12", 14 bytes, which is
            // the declared Content-Length.
            String addressFields = "&payment_id=" + paymentId;
            int postDataLength = addressFields.getBytes(Charset.forName("UTF-8")).length;
            String urlAPI = cartUrl + "/api.php?_d=CheckoutExtend&ajax_custom=1&skey=" + storeKey;

            String result = "";
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(urlAPI);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                String userCredentials = userAuth + ":";
                urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                urlConnection.setDoInput(true);
                byte[] encoding = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encoding));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( urlConnection.getOutputStream());
                wr.writeBytes(addressFields);
                wr.flush();
                wr.close();
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlAPI);
                System.out.println("Post parameters : " + addressFields);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    bufferedReader.close();
                    System.out.println(stringBuilder.toString());
                    result = stringBuilder.toString();
                    response = result;
                }
                else {
                    failed = true;
                    errorMessage = "Bad Request";
                }
            } catch (final IOException e) {
                failed = true;
                Log.e("error", "cannot fetch data 1" + e);
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(appContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                showAlert(errorMessage);
            }
            else if (redirectTarget.equals("login")) {
                checkAgentLogin();
            }
            else {
                checkoutData = response;
                parseCheckoutJson(checkoutData);
            }
        }
    }

    /**
     * Builds a Locale.US format so the decimal mark is always "." and grouping uses "," only when
     * thousandsComma is set. With 2 decimals and grouping the format is "%,.2f", so 1234.5 gives
     * "1,234.50", and the symbol goes before ("$1,234.50") or after ("1,234.50$") with no space.
     * With 0 decimals, "%.0f" rounds 1234.5 to "1235".
     */
    public String formatPrice(double price) {

        // Format number with the currency's decimal places
        String decimalFormat = "." + decimalPlaces + "f";
        if (thousandsComma) {
            decimalFormat = "%," + decimalFormat;
        }
        else {
            decimalFormat = "%" + decimalFormat;
        }

        String priceString = "";
        if (currencySymbolBefore) {
            priceString = currencySymbol + String.format(Locale.US, decimalFormat, price);
        }
        else {
            priceString = String.format(Locale.US, decimalFormat, price) + currencySymbol;
        }
        return priceString;
    }

    /**
     * The alert has a blank title and shows the message as given, including the raw JSON after a
     * parse error. Its OK button is handled by CheckoutCancelListener.
     */
    public void showAlert(String errorMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(errorMessage);
        alertDialog.setNegativeButton("OK", new CheckoutCancelListener(this));
        alertDialog.show();
    }

    /**
     * The dialog is shown first and only then given the custom layout, a transparent background
     * and non-cancelable behaviour; for this AlertDialog subclass, content set before the first
     * show would be replaced when it builds its own views. A BadTokenException is swallowed, so
     * the caller still gets a dialog object.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Gives the layout a new unfilled rectangle with a 1-pixel stroke in the colour, and tints the
     * text the same. Each call replaces the previous background, so the last call for a chip
     * decides its colour.
     */
    public void setOutlineStyle(int color, RelativeLayout relativeLayout, TextView textView) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, color);
        relativeLayout.setBackgroundDrawable(gradientDrawable);
        textView.setTextColor(color);
    }

    /**
     * Trims the text and maps the literal "null", which org.json getString returns for a JSON
     * null, to an empty string. "  null " becomes "", while " note " becomes "note".
     */
    public String cleanString(String oldString) {
        oldString = oldString.trim();
        if (oldString.equals("null")) {
            return "";
        }
        return oldString;
    }

    /**
     * Selected rows get a grey fill with a mid-grey border; others get a white fill with a grey
     * border. Both use 5-pixel corners and the same text colour, so only the background marks the
     * selection.
     */
    public void styleSelectable(boolean selected, LinearLayout coordinatorLayout, TextView textView) {
        if (selected) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius( 5);
            gradientDrawable.setColor(getResources().getColor(R.color.grey_carara));
            gradientDrawable.setStroke(2, getResources().getColor(R.color.midgrey));
            coordinatorLayout.setBackgroundDrawable(gradientDrawable);
            textView.setTextColor(getResources().getColor(R.color.text_colour));
        }
        else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius( 5);
            gradientDrawable.setColor(getResources().getColor(R.color.white));
            gradientDrawable.setStroke(2, getResources().getColor(R.color.grey_carara));
            coordinatorLayout.setBackgroundDrawable(gradientDrawable);
            textView.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Collects session.notifications from a response and shows them all in one snackbar. A
     * response without session fails the lookup, logs the error and shows nothing. Types N and W
     * contribute only their message. Other types use "title : message", or whichever part is
     * non-empty: title "Error" with message "Out of stock" gives "Error : Out of stock".
     */
    public void showNotifications(String settingsSrc, String notificationType) {

        String title = "";
        String message = "";
        ArrayList<String> notifications = new ArrayList<>();
        boolean failed = false;

        try {
            JSONObject jObject = new JSONObject(settingsSrc);
            JSONObject sessionObject = jObject.getJSONObject("session");

            notifications.clear();
            if(sessionObject.has("notifications")) {
                JSONArray notificationArray = sessionObject.getJSONArray("notifications");
                System.out.println("Notifications_array -> " + notificationArray);
                for (int i = 0; i < notificationArray.length(); i++) {
                    JSONObject jo_pro = notificationArray.getJSONObject(i);
                    String type = jo_pro.getString("type");
                    String alertTitle = "";
                    if( jo_pro.has("title")) {
                        alertTitle = jo_pro.getString("title");
                    }
                    String alertMessage = jo_pro.getString("message");

                    if ((type.equals("N")) || (type.equals("W"))) {
                        notifications.add(alertMessage);
                    }
                    else {
                        if (alertMessage.equals("")) {
                            notifications.add(alertTitle);
                        }
                        else {
                            if (alertTitle.equals("")) {
                                notifications.add(alertMessage);
                            }
                            else {
                                notifications.add(alertTitle + " : " + alertMessage);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            failed = true;
            Log.e("error", "cannot fetch data 0" + e);
            title = e.getMessage();
            message = " \n " + settingsSrc;
        }

        if ((!failed) && (notifications.size() > 0)) {
            int maxIndex = notifications.size() - 1;
            String loadNotification = "";

            // Bold tags become line breaks, and entries are separated by single newlines with none
            // after the last. For example, messages "A" and "<b>B</b>" join as "A\n\nB\n".
            for (int a=0; a<notifications.size(); a++) {
                String notificationTxt = notifications.get(a);
                notificationTxt = notificationTxt.replace("<b>", "\n");
                notificationTxt = notificationTxt.replace("</b>", "\n");
                loadNotification = loadNotification + notificationTxt;
                if (a != maxIndex) {
                    loadNotification = loadNotification + "\n";
                }
            }

            showSnackbar(loadNotification, notificationType, settingsSrc);
        }

    }

    /**
     * The type decides the action button: "cart" adds a view-cart action, "wishlist" adds a
     * wishlist action, and anything else adds none. parseCheckoutJson passes an empty type, so its
     * notices have no action.
     */
    public void showSnackbar(String message, String type, String settingsSrc) {
        Snackbar snackbar;

        if (type.equals("cart")) {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            snackbar.setAction(localeResources.getString(R.string.view_cart), new CheckoutBackClickListener(this));
        } else if (type.equals("wishlist")) {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
            snackbar.setAction(localeResources.getString(R.string.wishlist), new WishlistClickListener4(this));
        } else {
            snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        }

        View snackbarView = snackbar.getView();
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        // The text uses the title theme colour and may wrap over several lines. Both message and
        // action keep their original letter case.
        snackbarText.setTextColor(Color.parseColor(titleColor));

        snackbarText.setSingleLine(false);
        snackbarText.setAllCaps(false);
        TextView snackbarAction = snackbarView.findViewById(R.id.snackbar_action);
        snackbarAction.setAllCaps(false);

        snackbar.show();
    }

    /**
     * Shows one vendor's terms in a full-width dialog anchored to the bottom of the screen, with
     * the company name as the heading and the terms text rendered as HTML.
     */
    final void showTermsPopup(String companyName, String termsText) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.ec_popup_terms, null);

        RelativeLayout mainLayout = dialogLayout.findViewById(R.id.main_layout);
        TextView descText = dialogLayout.findViewById(R.id.txtDesc);

        TextView bigTitle = dialogLayout.findViewById(R.id.txtBigTitle);
        bigTitle.setText(companyName);

        // Newlines are turned into <br> before HTML parsing, because Html.fromHtml treats raw
        // newlines as plain spaces. From N onward, the two-argument overload is called in legacy
        // mode.
        String textBlock = termsText;
        // Line Breaks
        String breakString = "<br>";
        textBlock = textBlock.replace("\n", breakString);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descText.setText(Html.fromHtml(textBlock, Html.FROM_HTML_MODE_LEGACY));
        } else {
            descText.setText(Html.fromHtml(textBlock));
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(gradientDrawable);

        if (dialogLayout.getParent() != null) {
            ((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
        }

        // Check screen size
        SharedPreferences settings = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        settings.getInt("Width", 700);
        int screenHeight = settings.getInt("Height", 1800);
        // The dialog height is 80% of the stored screen height: the default 1800 gives 1440
        // pixels, and a stored 2000 gives 1600.
        double popoutHeight = screenHeight * 0.8;

        Dialog dialog = new Dialog(appContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) popoutHeight;

        // A transparent window background lets the white main layout define the visible box. The
        // size and bottom gravity are applied before show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

}
