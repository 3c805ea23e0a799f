/*
 * Shows a customer's past orders for one status tab as a list of store cards, each previewing its
 * first product. newInstance stores a status code and raw JSON text in the fragment arguments, and
 * onCreate reads them back. onCreateView loads the locale and color preferences, finds the views
 * and calls bindViews, which attaches a CompanyAdapter to the shared orders list and hands the
 * JSON to loadOrders. loadOrders fills orders and orderStatuses, keeps only orders that match the
 * tab's status, then notifies the adapter and switches between the list and the empty message. The
 * adapters read the fragment's currency fields, its localized resources and secondaryColor, so
 * these must be set before any binding happens.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryFragment extends Fragment {
    /**
     * Locale-adjusted context from LocaleHelper.updateLocale. The translated strings shown in this
     * screen come from its resources, not from the fragment's own getResources().
     */
    Context context;
    Resources resources;
    String language;

    /**
     * Copies of the CountrySelection preferences, filled by loadCountryPrefs. A missing key leaves
     * the literal text "null" here.
     */
    String companyId;
    String name;
    String countryIsoCode;
    String cartUrl;
    String countryFlagUrl;
    String currency;
    /**
     * Put before or after every price. bindViews first sets it to the stored currency text, and
     * loadOrders replaces it with the symbol from currency_info when the JSON has that block.
     */
    String currencySymbol = "";
    /**
     * When true, formatPrice puts the symbol before the number. loadOrders sets it to false when
     * currency_info's "after" flag is "Y", and the symbol then follows the number.
     */
    boolean currencyAfter = true;
    /**
     * When true, formatPrice adds comma grouping to thousands. loadOrders sets it only when
     * currency_info's thousands_separator is exactly ",".
     */
    boolean useCommaThousands = false;
    /**
     * Digits after the decimal point in formatPrice. The value must be non-negative, or the
     * pattern that formatPrice builds is not a valid format.
     */
    int decimals = 2;
    String storeKey;
    String languageCode;
    String languageName;
    String languageFlag;

    /**
     * Trims the text and turns the literal word "null", which org.json's getString returns for a
     * JSON null, into an empty string. For example, "  null " becomes "", while " Blue " becomes
     * "Blue". A null argument throws NullPointerException.
     */
    public String cleanValue(String value) {
        String result = value.trim();
        if (result.equals("null")) {
            result = "";
        }

        return result;
    }

    /**
     * Every read goes through getActivity(), so this must run while the fragment is attached.
     * onCreateView calls it before bindViews, because bindViews needs both resources and currency.
     */
    public void loadCountryPrefs(){
        SharedPreferences countrySharedPreferences = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = countrySharedPreferences.getString("company_id", "null");
        name = countrySharedPreferences.getString("name", "null");
        countryIsoCode = countrySharedPreferences.getString("country_iso_code", "null");
        cartUrl = countrySharedPreferences.getString("cs_cart_url", "null");
        countryFlagUrl = countrySharedPreferences.getString("country_flag_url", "null");
        currency = countrySharedPreferences.getString("currency", "null");
        storeKey = countrySharedPreferences.getString("skey", "null");
        languageCode = countrySharedPreferences.getString("language_code", "null");
        languageName = countrySharedPreferences.getString("language_name", "null");
        languageFlag = countrySharedPreferences.getString("language_flag", "null");

        // The chosen language defaults to "en" and decides which locale's resources supply the
        // strings below.
        SharedPreferences shared = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = shared.getString("language", "en");
        String getPreviousChoice = LocaleHelper.getLanguage(getActivity());
        getPreviousChoice.equals(language);
        context = LocaleHelper.updateLocale(getActivity(), language);
        resources = context.getResources();
    }

    /**
     * Theme colors read as strings from AppColorTheme in onCreateView, with "null" for a missing
     * key. secondaryColor goes through Color.parseColor, which throws IllegalArgumentException for
     * text it cannot parse, such as that default.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String quaternaryColor;
    String buttonColor;
    String titleColor;
    String logoColor;
    String dashboardColor;
    String iconColor;
    String navTopColor;
    String toolbarColor;
    int transparency;

    /**
     * Asks the host activity to fetch this tab's orders again. The cast means the fragment must be
     * attached to an EC_OrderHistory activity; under any other host it throws ClassCastException.
     */
    public void reloadOrders() {
        EC_OrderHistory orderHistory = (EC_OrderHistory) getActivity();
        orderHistory.loadOrders(false, orderStatus);
    }

    public void bindViews() {
        // Uses the stored currency text as the symbol. loadOrders overwrites it when the JSON
        // carries currency_info.
        currencySymbol = currency;

        noItemText.setText(resources.getString(R.string.no_order));
        // The list starts visible, and loadOrders settles the final state from how many orders
        // pass its status filter.
        noItemLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // The adapter holds this same orders list, and loadOrders clears and refills it in place.
        // Assigning a new list to the field would cut the adapter off from later loads. The
        // adapter must also exist before loadOrders runs, because loadOrders calls
        // notifyDataSetChanged on it.
        companyAdapter = new CompanyAdapter(getActivity(), orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(companyAdapter);

        loadOrders(orderData);

        // The spinner tint needs secondaryColor, which onCreateView reads before it calls
        // bindViews.
        swipeRefresh.setColorSchemeColors(Color.parseColor(secondaryColor));
        swipeRefresh.setRefreshing(false);
    }

    SwipeRefreshLayout swipeRefresh;
    RelativeLayout listLayout;
    RecyclerView recyclerView;
    LinearLayout noItemLayout;
    TextView noItemText;

    /**
     * Previews one order's products inside a company card. It binds items by index from the list
     * that CompanyAdapter passes in, and it prices them with the fragment's currencySymbol.
     */
    public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ItemViewHolder> {
        Context context;
        CompanyOrder order;
        ArrayList<OrderItem> items;
        OrderHistoryFragment fragment = OrderHistoryFragment.this;

        public OrderItemAdapter(Context context, ArrayList<OrderItem> items, CompanyOrder order) {
            this.context = context;
            this.items = items;
            this.order = order;
        }

        @Override
        public int getItemCount() {
            // Only the first item is shown; the others are counted in the "more" text
            return 1;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position gets its own view type, so RecyclerView never reuses a holder from one
         * position at another.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_order_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            // Because the count is fixed at 1, position is always 0 here. The list must hold at
            // least one item, or get throws IndexOutOfBoundsException.
            final OrderItem item = items.get(position);

            holder.itemName.setText(item.getName());
            // Unlike formatPrice, this always shows two decimals with the symbol first, whatever
            // currency_info said. For example, symbol "$" and price 5.5 give "$5.50".
            holder.finalPrice.setText(currencySymbol + String.format(Locale.US, "%.2f", item.getPrice()));

            // An empty getCategory() value shows the placeholder. Otherwise Picasso loads that
            // value scaled to fill and center-cropped, shows img_placeholder while loading and
            // progress_animation if loading fails.
            if (item.getCategory().equals("")) {
                holder.itemImage.setImageResource(R.drawable.img_placeholder);
            } else {
                com.squareup.picasso.RequestCreator requestCreator2 = com.squareup.picasso.Picasso.with(context).load(item.getCategory());
                requestCreator2.fit();
                requestCreator2.centerCrop();
                requestCreator2.placeholder(R.drawable.img_placeholder);
                requestCreator2.error(R.drawable.progress_animation);
                requestCreator2.into(holder.itemImage, new ImageLoadCallback11(OrderItemAdapter.this, item, holder));
            }


            if (item.getItems().size() > 0) {
                holder.optionsText.setVisibility(View.VISIBLE);

                String optionList = "";

                for(int i = 0; i < item.items.size(); i++) {
                    CartItemData productOption = item.items.get(i);

                    if (productOption.getPhone().equals("S") || productOption.getPhone().equals("R") || productOption.getPhone().equals("C")) {
                        for (int c = 0; c < productOption.getItems().size(); c++){
                            // Entries of these options must be CartOption instances, or reading one
                            // throws ClassCastException.
                            CartOption option = productOption.getItems().get(c);
                            optionList += " " + option.getCode() + ", ";
                        }
                    }

                    if (productOption.getPhone().equals("I") || productOption.getPhone().equals("T")) {
                        optionList += " " + productOption.getCode() + ", ";
                    }

                }
                // Each code was added as " code, ", so trimming and dropping the last character
                // removes the trailing comma. For example, " Red,  L, " becomes "Red,  L,", and
                // then "Red,  L".
                optionList = optionList.trim();
                String newList = optionList.substring(0, optionList.length() - 1);
                holder.optionsText.setText(newList);
            } else {
                holder.optionsText.setVisibility(View.GONE);
            }


            // The holder takes the item's quantity only while its own count is still 0. After
            // that, a holder keeps the first nonzero quantity it was bound with.
            if (holder.quantity == 0) {
                holder.quantity = item.getQuantity();
            }

            holder.quantityText.setText("x" + holder.quantity);

            // New listener objects are created on every bind and replace the previous ones on the
            // same views.
            holder.itemLayout.setOnClickListener(new OrderHistoryClickListener5(this));
            holder.quantityText.setOnClickListener(new OrderDetailsListener(this));
        }

        /**
         * quantity starts at 0 for each new holder and caches the count shown in quantityText.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            ImageView itemImage;
            TextView itemName;
            TextView finalPrice;
            TextView quantityText;
            TextView optionsText;
            int quantity;

            public ItemViewHolder(View itemView) {
                super(itemView);

                itemLayout = itemView.findViewById(R.id.item_layout);
                itemImage = itemView.findViewById(R.id.img_item);
                itemName = itemView.findViewById(R.id.txtItem);
                finalPrice = itemView.findViewById(R.id.txtFinalPrice);
                quantityText =  itemView.findViewById(R.id.txtQuantity);
                optionsText =  itemView.findViewById(R.id.txtOptions);

                // Colors come from the fragment's own resources; only strings go through the
                // locale-adjusted resources field.
                finalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }

        }

    }

    /**
     * Shows one card per entry of the fragment's orders list, which it holds by reference.
     * loadOrders refills that list and then calls notifyDataSetChanged.
     */
    public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {
        Context context;
        ArrayList<CompanyOrder> companies;
        OrderHistoryFragment host = OrderHistoryFragment.this;

        public CompanyAdapter(Context context, ArrayList<CompanyOrder> companies) {
            this.context = context;
            this.companies = companies;
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * One view type per position, as in OrderItemAdapter, so card holders are not shared
         * between positions.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_order_company, parent, false);
            return new CompanyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CompanyViewHolder holder, int position) {
            final CompanyOrder company = companies.get(position);

            holder.companyName.setText(company.getStoreName());

            // An empty getTime() value shows the placeholder. Otherwise that value is loaded into
            // the logo view with the same fit, crop, placeholder and error drawables that the item
            // images use.
            if (company.getTime().isEmpty()) {
                holder.companyImage.setImageResource(R.drawable.img_placeholder);
            } else {
                com.squareup.picasso.RequestCreator requestCreator2 = com.squareup.picasso.Picasso.with(getActivity()).load(company.getTime());
                requestCreator2.fit();
                requestCreator2.centerCrop();
                requestCreator2.placeholder(R.drawable.img_placeholder);
                requestCreator2.error(R.drawable.progress_animation);
                requestCreator2.into(holder.companyImage, new ImageLoadCallback9(CompanyAdapter.this, company, holder));
            }

            // A new nested adapter and layout manager are made on every bind, so the inner list
            // always shows the current company's items.
            OrderItemAdapter itemAdapter = new OrderItemAdapter(context, company.getItems(), company);
            holder.itemsList.setLayoutManager(new LinearLayoutManager(context));
            holder.itemsList.setAdapter(itemAdapter);

            // The inner list shows only one item, so the rest are summed up here. For example, 4
            // items give the view_more_product text, then " 3 ", then the more_product text. With
            // one item or none, the line is hidden.
            if (company.getItems().size() > 1) {
                holder.moreItemLayout.setVisibility(View.VISIBLE);

                int wording = company.getItems().size() - 1;

                holder.moreItemText.setText(resources.getString(R.string.view_more_product) + " " + wording + " " + resources.getString(R.string.more_product));
            } else {
                holder.moreItemLayout.setVisibility(View.GONE);
            }


            // Each selected option overwrites the shipping texts, so when several are selected the
            // last one wins. A price of exactly 0 shows the free-shipping string instead of an
            // amount.
            ArrayList<ProductItem3> options = company.getOptions();

            for(int i = 0; i < options.size(); i++) {
                ProductItem3 option = options.get(i);

                if (option.isSelected()) {
                    holder.shippingLabel.setText(option.getLabel());
                    holder.shippingEstimation.setText(option.getDescription());

                    if (option.getPrice() == 0) {
                        holder.shippingRate.setText(resources.getString(R.string.free_shipping));
                    } else {
                        holder.shippingRate.setText(formatPrice(option.getPrice()));
                    }
                }
            }

            if (options.size() == 0) {
                holder.shippingLayout.setVisibility(View.GONE);
            } else {
                holder.shippingLayout.setVisibility(View.VISIBLE);
            }

            holder.shippingLayout.setVisibility(View.GONE);
            // Both listeners are built with the company bound at this position, so a recycled card
            // acts on its current order.
            holder.continueButton.setOnClickListener(new OrderDetailsClickListener7(CompanyAdapter.this, company));
            holder.itemLayout.setOnClickListener(new OrderHistoryDetailsListener2(CompanyAdapter.this, company));
            holder.totalItems.setText(company.getItems().size() + " items");
            holder.totalCostTitle.setText(resources.getString(R.string.order_total) + ": ");
            // formatPrice applies currency_info's decimals, grouping and symbol position to this
            // amount.
            holder.totalCost.setText(formatPrice(company.getSubtotal()));
            // Turns the status code into its display name through orderStatuses, which stays empty
            // until loadOrders has read order_status_descr.
            holder.statusText.setText(getStatusName(company.getSku()));

        }

        /**
         * Finds the card views and styles them once per holder. Per-order content is set in
         * onBindViewHolder.
         */
        public class CompanyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            TextView companyName;
            RecyclerView itemsList;
            TextView shippingTitle;
            TextView shippingLabel;
            TextView shippingEstimation;
            TextView shippingRate;
            LinearLayout shippingLayout;
            TextView totalItems;
            TextView totalCost;
            TextView totalCostTitle;
            ImageView companyImage;
            LinearLayout moreItemLayout;
            TextView moreItemText;
            TextView statusText;
            TextView continueButton;

            public CompanyViewHolder(View itemView) {
                super(itemView);

                itemLayout = itemView.findViewById(R.id.item_layout);
                companyName = itemView.findViewById(R.id.txtCompany_name);
                itemsList = itemView.findViewById(R.id.rv_item);
                shippingTitle = itemView.findViewById(R.id.txtShippingOptionsTitle);
                shippingLabel = itemView.findViewById(R.id.txtShipping);
                shippingEstimation = itemView.findViewById(R.id.txtShippingEstimation);
                shippingRate = itemView.findViewById(R.id.txtShippingRate);
                shippingLayout = itemView.findViewById(R.id.shipping_layout);
                totalItems = itemView.findViewById(R.id.txtTotalItem);
                totalCost = itemView.findViewById(R.id.txtTotalCost);
                totalCostTitle = itemView.findViewById(R.id.txtTotalCostTitle);
                companyImage = itemView.findViewById(R.id.imgCompany);
                moreItemLayout = itemView.findViewById(R.id.moreItem_layout);
                moreItemText = itemView.findViewById(R.id.txtMoreItem);
                statusText = itemView.findViewById(R.id.txtStatusOrder);
                continueButton = itemView.findViewById(R.id.btnContinue);

                // The Continue button gets a rounded rectangle with a 10-pixel corner radius,
                // filled with secondaryColor. The color is parsed again for every holder created.
                GradientDrawable shapeDrawable6 = new GradientDrawable();
                shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
                shapeDrawable6.setCornerRadius(10f);
                shapeDrawable6.setColor(Color.parseColor(secondaryColor));
                continueButton.setBackground(shapeDrawable6);
                continueButton.setTextColor(getResources().getColor(R.color.white));
                // Labels use the locale-adjusted resources, while the colors above use the
                // fragment's getResources().
                continueButton.setText(resources.getString(R.string.continue_next));

                shippingTitle.setText(resources.getString(R.string.shipping_option));
                totalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                statusText.setTextColor(getResources().getColor(R.color.other_colour5));
            }

        }

    }

    /**
     * Scans every status entry instead of stopping at the first match, so with duplicate ids the
     * last match wins. When nothing matches, including before any statuses are loaded, it returns
     * an empty string.
     */
    public String getStatusName(String id) {
        String statusName = "";

        for (int i = 0; i < orderStatuses.size(); i++) {
            LabelValueHolder orderInfo = orderStatuses.get(i);
            if (orderInfo.getStatusId().equals(id)) {
                statusName = orderInfo.getStatusName();
            }
        }

        return statusName;
    }

    /**
     * Builds a format pattern from decimals and useCommaThousands. For example, decimals 2 with
     * grouping on gives "%,.2f", so 1234.5 becomes "1,234.50". With currencyAfter true and symbol
     * "$", the result is "$1,234.50".
     */
    public String formatPrice(double price){

        String formatting = "." + decimals + "f";
        String pattern = "%" + formatting;

        if (useCommaThousands) {
            pattern = "%," + formatting;
        }

        // Locale.US fixes "." as the decimal mark and "," as the grouping mark, whatever the
        // device locale is.
        String formattedPrice = String.format(Locale.US, pattern, price);

        if (currencyAfter) {
            return currencySymbol + formattedPrice;
        } else {
            return formattedPrice + currencySymbol;
        }
    }

    /**
     * orders is the list shown by CompanyAdapter, and orderStatuses maps status ids to names for
     * getStatusName. loadOrders clears and refills both.
     */
    CompanyAdapter companyAdapter;
    ArrayList<CompanyOrder> orders = new ArrayList<CompanyOrder>();
    ArrayList<LabelValueHolder> orderStatuses = new ArrayList<LabelValueHolder>();

    /**
     * Parses the order JSON. A missing required key throws JSONException, which is caught, and
     * parsing stops at that point. Orders added before the failing one stay in the list, and
     * orderStatuses keeps its earlier contents if the failure comes before its own loop. After
     * parsing, or after a caught error, the adapter is notified and the empty view is updated.
     */
    public void loadOrders(String json) {
        JSONObject obj;
        try {
            obj = new JSONObject(json);

            // currency_info is optional, but when it is present, "symbol", "after" and
            // "thousands_separator" are required. "decimals" is optional.
            if(obj.has("currency_info")) {
                JSONObject currencyInfo = obj.getJSONObject("currency_info");
                currencySymbol = currencyInfo.getString("symbol");
                String afterCurrency = currencyInfo.getString("after");

                // With "after" set to "Y", currencyAfter turns false, so formatPrice appends the
                // symbol after the number.
                if (afterCurrency.equals("Y")) {
                    currencyAfter = false;
                }

                if (currencyInfo.has("decimals")) {
                    decimals = currencyInfo.getInt("decimals");
                }

                // thousands_separator
                String thousandsSeparator = currencyInfo.getString("thousands_separator");
                if (thousandsSeparator.equals(",")) {
                    useCommaThousands = true;
                }
            }

            // Clearing before the refill makes a reload replace the list instead of appending to
            // it. The clear comes before "orders" is read, so a missing array leaves the list
            // empty.
            orders.clear();
            JSONArray orderArray = obj.getJSONArray("orders");

            for(int i = 0; i < orderArray.length(); i++) {
                JSONObject object = orderArray.getJSONObject(i);
                ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
                ArrayList<ProductItem3> orderShipments = new ArrayList<ProductItem3>();

                String id = object.getString("order_id");
                long time  = object.getLong("timestamp");
                String sku  = object.getString("status");
                // The local names do not match the JSON keys. subtotal holds "total" and goes to
                // setTotal, while totalPrice holds "subtotal" and goes to setSubtotal.
                double subtotal = object.getDouble("total");
                double totalPrice = object.getDouble("subtotal");
                double shippingRate = object.getDouble("display_shipping_cost");
                double taxValue = object.getDouble("tax_subtotal");
                double discountValue = object.getDouble("subtotal_discount");

                JSONObject company_info = object.getJSONObject("company_info");
                String company_name = company_info.getString("company");
                String company_id = company_info.getString("company_id");

                // The logo path sits four objects deep, and every level is required.
                JSONObject logo = company_info.getJSONObject("logos");
                JSONObject theme = logo.getJSONObject("theme");
                JSONObject image = theme.getJSONObject("image");
                String image_path = image.getString("image_path");

                String email = object.getString("email");
                String firstName = object.getString("firstname");
                String lastName = object.getString("lastname");
                String phone = object.getString("phone");
                String profileId = object.getString("profile_id");
                String deliveryAddress = object.getString("s_address");
                String deliveryCity= object.getString("s_city");
                String deliveryStateCode = object.getString("s_state");
                String deliveryState = "";
                // Uses the state's description when the JSON has one, and the state code
                // otherwise.
                if (object.has("s_state_descr")) {
                    deliveryState = object.getString("s_state_descr");
                } else {
                    deliveryState = deliveryStateCode;
                }
                String deliveryCountry = object.getString("s_country_descr");
                String deliveryCountryCode = object.getString("s_country");
                String deliveryZipCode = object.getString("s_zipcode");
                String deliveryPhone = object.getString("s_phone");
                String deliveryFirstName = object.getString("s_firstname");
                String deliveryLastName = object.getString("s_lastname");

                JSONObject paymentMethod = object.getJSONObject("payment_method");
                String paymentId  = paymentMethod.getString("payment_id");
                String paymentCompanyId  = paymentMethod.getString("company_id");
                String paymentName  = paymentMethod.getString("payment");
                String paymentInstruction  = paymentMethod.getString("description");

                String paymentIconUrl = "";
                String paymentIconAlt = "";
                int paymentIconWidth = 0;
                int paymentIconHeight = 0;

                // get throws JSONException if "image" is absent. A value that is not an object
                // leaves the icon as empty strings with 0 width and 0 height.
                if (paymentMethod.get("image") instanceof JSONObject) {
                    JSONObject paymentMethodObject = paymentMethod.getJSONObject("image");
                    JSONObject iconObject = paymentMethodObject.getJSONObject("icon");
                    paymentIconUrl = iconObject.getString("image_path");
                    paymentIconAlt = iconObject.getString("alt");
                    paymentIconWidth = iconObject.getInt("image_x");
                    paymentIconHeight = iconObject.getInt("image_y");
                }

                orderItems.clear();
                JSONArray productArray = object.getJSONArray("products");
                for(int c = 0; c < productArray.length(); c++) {
                    JSONObject product = productArray.getJSONObject(c);

                    ArrayList<CartItemData> productOptions = new ArrayList<CartItemData>();
                    String itemId = product.getString("item_id");
                    String productId = product.getString("product_id");
                    String productName = product.getString("product");
                    String cartItemId = product.getString("cart_item_id");
                    String productCode = product.getString("product_code");
                    int quantity = product.getInt("amount");

                    // The four price fields are optional and default to 0.
                    double productPrice = 0;
                    if(product.has("price")) {
                        productPrice = product.getDouble("price");
                    }

                    double productBasePrice = 0;
                    if(product.has("base_price")) {
                        productBasePrice = product.getDouble("base_price");
                    }

                    double productOriginalPrice = 0;
                    if(product.has("original_price")) {
                        productOriginalPrice = product.getDouble("original_price");
                    }

                    double productSubTotal = 0;
                    if(product.has("display_subtotal")) {
                        productSubTotal = product.getDouble("display_subtotal");
                    }

                    // main_pair and its detailed image are required for each product.
                    JSONObject pair = product.getJSONObject("main_pair");
                    JSONObject detailed = pair.getJSONObject("detailed");
                    String productImage = detailed.getString("image_path");
                    int productImageX = detailed.getInt("image_x");
                    int productImageY = detailed.getInt("image_y");

                    productOptions.clear();
                    if (product.has("product_options")) {
                        JSONArray productOptionsArray = product.getJSONArray("product_options");
                        for(int v = 0; v < productOptionsArray.length(); v++) {
                            JSONObject productOption = productOptionsArray.getJSONObject(v);
                            ArrayList<CartOption> optionItems = new ArrayList<CartOption>();
                            String optionName = productOption.getString("option_name");
                            String optionId = productOption.getString("option_id");
                            String optionType = productOption.getString("option_type");
                            // The comparison ignores case, so "Y" and "y" both mean required; any
                            // other value means not required.
                            boolean isRequired = productOption.getString("required").equalsIgnoreCase("Y");
                            String optionComment = "";

                            // comment and inner_hint are optional and pass through cleanValue, so
                            // a JSON null becomes "".
                            if (productOption.has("comment")) {
                                optionComment = productOption.getString("comment");
                                optionComment = cleanValue(optionComment);
                            }

                            String optionInnerHint = "";

                            if (productOption.has("inner_hint")) {
                                optionInnerHint = productOption.getString("inner_hint");
                                optionInnerHint = cleanValue(optionInnerHint);
                            }

                            String participation = productOption.getString("value");

                            optionItems.clear();

                            String optionCode = productOption.getString("variant_name");
                            String optionModifierType = productOption.getString("modifier_type");
                            double optionPrice = productOption.getDouble("modifier");

                            // Each option's selected variant becomes a single CartOption, so every
                            // variants list built here holds exactly one entry.
                            CartOption cartOption = new CartOption();
                            cartOption.setVariantName(optionCode);
                            cartOption.setModifierType(optionModifierType);
                            cartOption.setModifier(optionPrice);

                            optionItems.add(cartOption);

                            // File options are not listed
                            if (!optionType.equals("F")) {
                                CartItemData newOption = new CartItemData();
                                newOption.setComment(optionComment);
                                newOption.setInnerHint(optionInnerHint);
                                newOption.setOptionId(optionId);
                                newOption.setOptionName(optionName);
                                newOption.setRequired(isRequired);
                                newOption.setOptionType(optionType);
                                newOption.setVariants(optionItems);
                                newOption.setActive(true);
                                newOption.setValue(participation);

                                productOptions.add(newOption);
                            }
                        }
                    }

                    OrderItem orderItem = new OrderItem();
                    orderItem.setItemId(itemId);
                    orderItem.setProductId(productId);
                    orderItem.setProductName(productName);
                    orderItem.setProductCode(productCode);
                    orderItem.setCartItemId(cartItemId);
                    orderItem.setPrice(productPrice);
                    orderItem.setBasePrice(productBasePrice);
                    orderItem.setOriginalPrice(productOriginalPrice);
                    orderItem.setDisplaySubtotal(productSubTotal);
                    orderItem.setImagePath(productImage);
                    orderItem.setImageWidth(productImageX);
                    orderItem.setImageHeight(productImageY);
                    orderItem.setQuantity(quantity);
                    orderItem.setOptions(productOptions);

                    orderItems.add(orderItem);
                }

                orderShipments.clear();
                // The shipping array is required, and each entry needs all five fields read below.
                JSONArray shippingArray = object.getJSONArray("shipping");
                for(int c = 0; c < shippingArray.length(); c++) {
                    JSONObject shipping = shippingArray.getJSONObject(c);

                    String shipping_id = shipping.getString("shipping_id");
                    String shippingName = shipping.getString("shipping");
                    String group_key = shipping.getString("group_key");
                    String delivery_time = shipping.getString("delivery_time");
                    double shipping_rate = shipping.getDouble("rate");

                    ProductItem3 orderProduct = new ProductItem3();
                    orderProduct.setShippingId(shipping_id);
                    orderProduct.setShippingName(shippingName);
                    orderProduct.setGroupKey(group_key);
                    orderProduct.setDeliveryTime(delivery_time);
                    orderProduct.setRate(shipping_rate);

                    orderShipments.add(orderProduct);
                }

                // The order is fully built before the status filter runs. A malformed order that
                // belongs to another tab still stops parsing with a JSONException.
                CompanyOrder order = new CompanyOrder();
                order.setName(id);
                order.setTimestamp(time);
                order.setSku(sku);
                order.setCompanyName(company_name);
                order.setCompanyId(company_id);
                order.setCompanyLogo(image_path);
                order.setTotal(subtotal);
                order.setSubtotal(totalPrice);
                order.setShippingCost(shippingRate);
                order.setTaxSubtotal(taxValue);
                order.setSubtotalDiscount(discountValue);
                order.setEmail(email);
                order.setPhone(phone);
                order.setFirstName(firstName);
                order.setLastName(lastName);
                order.setProfileId(profileId);
                order.setShippingAddress(deliveryAddress);
                order.setShippingCity(deliveryCity);
                order.setShippingStateName(deliveryState);
                order.setShippingStateCode(deliveryStateCode);
                order.setShippingCountryName(deliveryCountry);
                order.setShippingCountryCode(deliveryCountryCode);
                order.setShippingZipCode(deliveryZipCode);
                order.setShippingPhone(deliveryPhone);
                order.setShippingFirstName(deliveryFirstName);
                order.setShippingLastName(deliveryLastName);
                order.setPaymentId(paymentId);
                order.setPaymentName(paymentName);
                order.setPaymentCompanyId(paymentCompanyId);
                order.setPaymentDescription(paymentInstruction);
                order.setPaymentIconPath(paymentIconUrl);
                order.setPaymentIconAlt(paymentIconAlt);
                order.setPaymentIconWidth(paymentIconWidth);
                order.setPaymentIconHeight(paymentIconHeight);
                order.setItems(orderItems);
                order.setShippingOptions(orderShipments);

                // "TP" groups the N, F and O statuses
                if(orderStatus.equals("TP")) {
                    if(sku.equals("N") ||
                            sku.equals("F") ||
                            sku.equals("O")) {
                        orders.add(order);
                    }

                } else {
                    // Any other code keeps only orders whose status matches exactly. orderStatus
                    // comes from the arguments, and a null value throws NullPointerException here.
                    if(sku.equals(orderStatus)) {
                        orders.add(order);
                    }
                }


            }

            orderStatuses.clear();
            JSONArray orderStatusArray = obj.getJSONArray("order_status_descr");

            for(int i = 0; i < orderStatusArray.length(); i++) {
                // This local orderStatus hides the field of the same name within the loop; the
                // field's value is not read here.
                JSONObject orderStatus = orderStatusArray.getJSONObject(i);
                String status_id = orderStatus.getString("status_id");
                String status = orderStatus.getString("status");

                LabelValueHolder orderStatusInfo = new LabelValueHolder();
                orderStatusInfo.setStatusName(status);
                orderStatusInfo.setStatusId(status_id);

                orderStatuses.add(orderStatusInfo);
            }


        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            String message = e.getMessage() + " \n " + json;
        }

        // Runs after parsing or a caught error, so the list shows whatever orders were added
        // before any failure.
        companyAdapter.notifyDataSetChanged();

        // Switches between the list and the no-order message based on how many orders passed the
        // filter.
        if (orders.size() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            noItemLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both are set from the fragment arguments in onCreate. orderData is the raw JSON text that
     * loadOrders parses.
     */
    String orderStatus;
    String orderData;

    /**
     * Fragment arguments are kept when the framework recreates the fragment, so the status and the
     * JSON travel in the Bundle instead of being set on fields directly.
     */
    public static OrderHistoryFragment newInstance(String statusCode, String data) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        Bundle args = new Bundle();
        args.putString("order_status", statusCode);
        args.putString("order_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null.
        if (getArguments() != null) {
            orderStatus = getArguments().getString("order_status");
            orderData = getArguments().getString("order_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ec_orderhistory_frag, container, false);

        // Must come first, because bindViews needs both resources and the currency text that it
        // sets.
        loadCountryPrefs();

        // Colors are read before bindViews, which parses secondaryColor for the spinner and,
        // through the card holders, for the Continue button.
        SharedPreferences colorPreferences = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor = colorPreferences.getString("primary", "null");
        secondaryColor = colorPreferences.getString("secondary", "null");
        tertiaryColor = colorPreferences.getString("tertiary", "null");
        quaternaryColor = colorPreferences.getString("quaternary", "null");
        buttonColor = colorPreferences.getString("button", "null");
        titleColor = colorPreferences.getString("title", "null");
        dashboardColor = colorPreferences.getString("dashboard", "null");
        navTopColor = colorPreferences.getString("nav_top", "null");
        logoColor = colorPreferences.getString("logo", "null");
        iconColor = colorPreferences.getString("icon", "null");
        toolbarColor = colorPreferences.getString("toolbar", "null");
        transparency = colorPreferences.getInt("transparent", 0);

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        listLayout = view.findViewById(R.id.list_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        noItemLayout = view.findViewById(R.id.no_item_layout);
        noItemText = view.findViewById(R.id.txtMessageNoItem);

        swipeRefresh.setOnRefreshListener(new RefreshWrapperListener(OrderHistoryFragment.this));

        // Runs last, once the preferences, colors and view references are all in place.
        bindViews();


        return view;
    }
}
