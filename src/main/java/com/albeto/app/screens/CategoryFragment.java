/*
 * Shows a two-pane category browser built from a JSON string passed in through newInstance. Active
 * top-level categories fill a vertical list in mainRecycler, and the subcategories of the selected
 * one fill a three-column grid in subRecycler. onCreate reads the arguments. onCreateView then
 * loads theme colours and country and language preferences, finds the views and calls refreshView,
 * which clears categories and runs parseCategories. Parsing fills the shared categories list and
 * installs CategoryMainAdapter. Binding that adapter's selected row is what installs
 * CategorySubAdapter, so the grid appears only after the list binds. A parse failure shows an
 * alert dialog instead of the list.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    RecyclerView mainRecycler;
    RecyclerView subRecycler;
    RelativeLayout mainRecyclerLayout;
    /**
     * Colour strings are loaded from AppColorTheme in onCreateView. secondaryColor and
     * quaternaryColor go to Color.parseColor, which throws IllegalArgumentException on the "null"
     * default used when a key is missing.
     */
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String quaternaryColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    int transparency;
    /**
     * Country and language values from the CountrySelection preferences, each defaulting to the
     * string "null". They are reloaded on every refreshView.
     */
    String companyId;
    String storeName;
    String countryIsoCode;
    String cartUrl;
    String countryFlagUrl;
    String currency;
    String sessionKey;
    String languageCodeChoice;
    String languageName;
    String languageFlag;
    String languageCode;
    /**
     * Both come from the context returned by LocaleHelper.updateLocale and serve every
     * resources.getString call here. They stay null until loadCountryPrefs has run.
     */
    Resources resources;
    Context context;
    /**
     * Raw JSON for parseCategories. It stays empty when no arguments were supplied; an empty
     * string is not valid JSON, so parsing then throws and the error dialog appears.
     */
    String dataJson;
    LinearLayout emptyLayout;
    TextView noItemText;

    /**
     * Currency state that parseCategories fills from currency_info. symbolAfter only ever changes
     * to false and useThousandsSeparator only to true, so once one parse sets them they keep those
     * values through later refreshes.
     */
    String currencySymbol = "";
    boolean symbolAfter = true;
    boolean useThousandsSeparator = false;
    int decimalPlaces = 2;
    /**
     * Top-level categories shared by parseCategories and CategoryMainAdapter. The adapter keeps
     * this same list object, so clearing it in refreshView also empties what any earlier adapter
     * holds.
     */
    ArrayList<ProductItem2> categories = new ArrayList<>();
    LinearLayout categoryLayout;


    String vendorId = "";


    /**
     * Stores the category JSON under "data" and the vendor id under "vendor_id", the same keys
     * onCreate reads back. Keeping them in the arguments bundle lets them survive fragment
     * re-creation.
     */
    public static CategoryFragment newInstance(String s, String ven) {
        CategoryFragment frag = new CategoryFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("data", s);
        dataBundle.putString("vendor_id", ven);
        frag.setArguments(dataBundle);
        return frag;
    }

    public CategoryFragment() {
        dataJson = "";
        vendorId = "";
    }

    /**
     * Needs an attached activity. Reads the country settings and then the chosen language (default
     * "en"), and takes resources from the context LocaleHelper returns for it. It must run before
     * any resources.getString call.
     */
    public void loadCountryPrefs() {
        SharedPreferences cSettings = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = cSettings.getString("company_id", "null");
        storeName = cSettings.getString("name", "null");
        countryIsoCode = cSettings.getString("country_iso_code", "null");
        cartUrl = cSettings.getString("cs_cart_url", "null");
        countryFlagUrl = cSettings.getString("country_flag_url", "null");
        currency = cSettings.getString("currency", "null");
        sessionKey = cSettings.getString("skey", "null");
        languageCodeChoice = cSettings.getString("language_code", "null");
        languageName = cSettings.getString("language_name", "null");
        languageFlag = cSettings.getString("language_flag", "null");

        SharedPreferences prefs = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = prefs.getString("language", "en");
        String language = LocaleHelper.getLanguage(getActivity());

        if (!language.equals(languageCode)) {
            context = LocaleHelper.updateLocale(getActivity(), languageCode);
        } else {
            context = LocaleHelper.updateLocale(getActivity(), languageCode);
        }
        resources = context.getResources();
    }

    /**
     * Needs the views found in onCreateView. Preferences and resources load first because the
     * no-result text comes from resources. categories is cleared before parsing so that repeated
     * refreshes don't stack entries. The empty layout is hidden here, and only a successful parse
     * with no categories shows it again.
     */
    public void refreshView() {

        loadCountryPrefs();
        // currency is the fallback symbol, and parseCategories overwrites it when the JSON carries
        // currency_info.
        currencySymbol = currency;
        noItemText.setText(resources.getString(R.string.no_result));
        emptyLayout.setVisibility(View.GONE);

        mainRecyclerLayout.setBackgroundColor(Color.parseColor(secondaryColor));
        categories.clear();
        parseCategories(dataJson);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the empty defaults set in the constructor stay in place.
        if (getArguments() != null) {
            dataJson = getArguments().getString("data");
            vendorId = getArguments().getString("vendor_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.ec_vendor_fragcategory, container, false);
        // Colours must load before refreshView, because styling and row binding read
        // secondaryColor and quaternaryColor.
        SharedPreferences appColors = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColors.getString("primary", "null");
        secondaryColor = appColors.getString("secondary", "null");
        tertiaryColor = appColors.getString("tertiary", "null");
        quaternaryColor = appColors.getString("quaternary", "null");
        buttonColor = appColors.getString("button", "null");
        titleColor = appColors.getString("title", "null");
        dashboardColor = appColors.getString("dashboard", "null");
        navTopColor = appColors.getString("nav_top", "null");
        logoColor = appColors.getString("logo", "null");
        iconColor = appColors.getString("icon", "null");
        toolbarColor = appColors.getString("toolbar", "null");
        transparency = appColors.getInt("transparent", 0);
        loadCountryPrefs();

        mainRecycler = rootView.findViewById(R.id.main_rv);
        subRecycler = rootView.findViewById(R.id.sub_rv);
        mainRecyclerLayout = rootView.findViewById(R.id.main_rv_layout);
        emptyLayout=rootView.findViewById(R.id.no_item_layout);
        noItemText=rootView.findViewById(R.id.txtMessageNoItem);
        categoryLayout = rootView.findViewById(R.id.category_layout);

        refreshView();

        return rootView;
    }


    /**
     * Left-hand list of top-level categories. It tracks one selected row, and while binding that
     * row it installs the matching subcategory grid in the fragment's subRecycler.
     */
    public class CategoryMainAdapter extends RecyclerView.Adapter<CategoryMainAdapter.CategoryMainViewHolder> {
        final CategoryFragment fragment = CategoryFragment.this;

        Context context;
        ArrayList<ProductItem2> items;

        /**
         * -1 means no row is chosen yet. The first row to be bound takes the selection, which is
         * normally position 0 on the first layout.
         */
        int selectedIndex = -1;

        public CategoryMainAdapter(Context context, ArrayList<ProductItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public CategoryMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cv = LayoutInflater.from(this.context).inflate(R.layout.ec_cv_cat_main, parent, false);
            return new CategoryMainViewHolder(cv);
        }


        /**
         * Row holder. A tap passes the row's layout position to the listener; onBindViewHolder
         * sets that listener on every bind, so it is in place once the row is shown.
         */
        public class CategoryMainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView label;
            ImageView icon;
            LinearLayout itemLayout;
            SelectionListener li;
            boolean selected = false;

            public CategoryMainViewHolder(View view) {
                super(view);

                label = view.findViewById(R.id.txtItem);
                icon = view.findViewById(R.id.img_cat);
                itemLayout = view.findViewById(R.id.item_layout);

                view.setOnClickListener(this);

            }


            public void setListener(SelectionListener li) {
                this.li = li;
            }

            @Override
            public void onClick(View v) {
                li.onSelected(getLayoutPosition());
            }
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView never reuses
         * one position's holder for another, and each row inflates its own view.
         */
        @Override
        public int getItemViewType(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final CategoryMainViewHolder holder, int position) {
            // Every row is first drawn as bold white text on quaternaryColor, and the selected row
            // is then restyled below.
            final ProductItem2 item = items.get(position);
            holder.label.setText(item.getName());
            holder.itemLayout.setBackgroundColor(Color.parseColor(quaternaryColor));
            holder.label.setTypeface(holder.label.getTypeface(), Typeface.BOLD);
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            holder.icon.setImageResource(R.drawable.img_placeholder);

            // The first bound row becomes the initial selection
            if (selectedIndex == -1) {
                selectedIndex = position;
            }
            // Binding the selected row replaces subRecycler's adapter with a new
            // CategorySubAdapter over that item's options, laid out in a three-column grid.
            // Rebinding the same row, for example when it scrolls back into view, builds the grid
            // again.
            if (selectedIndex == position) {
                holder.selected = true;
                if (item.getOptions().size() > 0) {
                    holder.label.setTypeface(holder.label.getTypeface(), Typeface.BOLD);
                }

                styleCard(holder.itemLayout, holder.icon, true, context);
                holder.label.setTextColor(context.getResources().getColor(R.color.text_colour));

                subRecycler.setAdapter(new CategorySubAdapter(context, item.getOptions()));
                subRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                styleCard(holder.itemLayout, holder.icon, false, context);
                holder.label.setTypeface(Typeface.create(holder.label.getTypeface(), Typeface.NORMAL));
                holder.selected = false;
            }


            // A new listener is attached on each bind and captures this adapter, item, holder and
            // position.
            holder.setListener(new VendorCategoryClickListener2(this, item, holder, position));
        }


    }

    /**
     * Grid of subcategories for one top-level category. Each cell shows the name and an image that
     * Picasso loads.
     */
    public class CategorySubAdapter extends RecyclerView.Adapter<CategorySubAdapter.CategorySubViewHolder> {
        final CategoryFragment fragment = CategoryFragment.this;

        Context context;
        ArrayList<ProductInfo3> items;

        public CategorySubAdapter(Context context, ArrayList<ProductInfo3> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public CategorySubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cv = LayoutInflater.from(this.context).inflate(R.layout.ec_cv_cat_sub, parent, false);
            return new CategorySubViewHolder(cv);
        }


        public class CategorySubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView label;
            ImageView icon;
            SelectionListener li;

            public CategorySubViewHolder(View view) {
                super(view);

                label = view.findViewById(R.id.txtItem);
                icon = view.findViewById(R.id.img_cat);


                view.setOnClickListener(this);

            }


            public void setListener(SelectionListener li) {
                this.li = li;
            }

            @Override
            public void onClick(View v) {
                li.onSelected(getLayoutPosition());
            }
        }

        /**
         * As in the main list, every position gets its own view type, so cells are never recycled
         * across positions.
         */
        @Override
        public int getItemViewType(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final CategorySubViewHolder holder, int position) {
            final ProductInfo3 item = items.get(position);
            holder.label.setText(item.getName());

            // parseCategories passes "" to setImageUrl when a subcategory has no main_pair, and an
            // empty URL gets the bundled placeholder instead of a network load.
            if (item.getImageUrl().equals("")) {
                holder.icon.setImageResource(R.drawable.img_placeholder);
            } else {
                // fit and centerCrop scale the image to the ImageView's size. The placeholder
                // shows while loading and progress_animation shows if the load fails;
                // ImageLoadListener receives the outcome.
                RequestCreator isM = Picasso.with(context).load(item.getImageUrl());
                isM.fit();
                isM.centerCrop();
                isM.placeholder(R.drawable.img_placeholder);
                isM.error(R.drawable.progress_animation);

                isM.into(holder.icon, new ImageLoadListener(this, item, holder));
            }

            holder.setListener(new VendorCategoryClickListener(this, item));
        }


    }

    /**
     * Selected cards get a white background rounded on the left side and a text_colour icon tint;
     * other cards get a square secondaryColor background and a white tint. setCornerRadii takes
     * four x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so
     * {15,15,0,0,0,0,15,15} rounds only the top-left and bottom-left corners, by 15 px each.
     */
    public void styleCard(LinearLayout llt, ImageView img, boolean isSelected, Context context) {
        if (isSelected) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 0, 0, 0, 0, 15, 15});
            shape.setColor(context.getResources().getColor(R.color.white));
            llt.setBackgroundDrawable(shape);

            ImageViewCompat.setImageTintList(img, ColorStateList.valueOf(context.getResources().getColor(R.color.text_colour)));
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(0);
            shape.setColor(Color.parseColor(secondaryColor));
            llt.setBackgroundDrawable(shape);
            ImageViewCompat.setImageTintList(img, ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
        }
    }



    /**
     * Fills categories from the JSON, then either shows an error dialog or installs the list
     * adapter. Required keys are read with getString, getInt and getJSONArray, so any missing key
     * throws JSONException and aborts the whole parse. categories then holds only the entries
     * added before the failure.
     */
    public void parseCategories(String resp) {
        String errorMessage = "";
        boolean theError = false;
        try {
            JSONObject reader = new JSONObject(resp);
            // currency_info is optional, but when it is present, symbol, after and
            // thousands_separator are required. decimals is optional and otherwise keeps its
            // previous value, 2 on first use.
            if (reader.has("currency_info")) {
                JSONObject currencyInfo = reader.getJSONObject("currency_info");
                currencySymbol = currencyInfo.getString("symbol");
                String format = currencyInfo.getString("after");
                if(format.equals("Y")){
                    symbolAfter = false;
                }
                if(currencyInfo.has("decimals")) {
                    decimalPlaces = currencyInfo.getInt("decimals");
                }
                String thousands = currencyInfo.getString("thousands_separator");
                if(thousands.equals(",")){
                    useThousandsSeparator = true;
                }
            }
            JSONArray jsonArray = reader.getJSONArray("categories");

            categories.clear();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject subjects = jsonArray.getJSONObject(i);

                String categ = subjects.getString("category");
                String cId = subjects.getString("category_id");
                String pId = subjects.getString("parent_id");
                String image = subjects.getString("id_path");
                String status = subjects.getString("status");
                int level = subjects.getInt("level");
                String imgpath = "";
                // main_pair.detailed.image_path is the category picture. Entries without main_pair
                // keep an empty path.
                if (subjects.has("main_pair")) {
                    JSONObject mainDetails = subjects.getJSONObject("main_pair");
                    JSONObject detailObj = mainDetails.getJSONObject("detailed");
                    imgpath = detailObj.getString("image_path");
                }
                boolean availableFlag = false;
                // Top-level entries get their parent id blanked and are the only ones flagged as
                // available.
                if (level == 0) {
                    pId = "";
                    availableFlag=true;
                }


                // Subcategories are collected for every entry and are not filtered by status. The
                // list is only used if its parent passes the check below.
                ArrayList<ProductInfo3> subCategoryList = new ArrayList<>();
                subCategoryList.clear();

                if (subjects.has("subcategories")) {
                    JSONArray jsonArray2 = subjects.getJSONArray("subcategories");

                    for (int j = 0; j < jsonArray2.length(); j++) {

                        JSONObject subjects2 = jsonArray2.getJSONObject(j);
                        String categ2 = subjects2.getString("category");
                        String cId2 = subjects2.getString("category_id");
                        String pId2 = subjects2.getString("parent_id");
                        String idPath2 = subjects2.getString("id_path");
                        String status2 = subjects2.getString("status");
                        int level2 = subjects2.getInt("level");

                        String imgpath2 = "";
                        if (subjects2.has("main_pair")) {
                            JSONObject main_pair2 = subjects2.getJSONObject("main_pair");
                            JSONObject detailObj2 = main_pair2.getJSONObject("detailed");
                            imgpath2 = detailObj2.getString("image_path");
                        }
                        ProductInfo3 sub = new ProductInfo3();
                        sub.setName(categ2);
                        sub.setCategoryId(cId2);
                        sub.setParentId(pId2);
                        sub.setIdPath(idPath2);
                        sub.setStatus(status2);
                        sub.setLevel(level2);
                        sub.setSelected(false);
                        sub.setImageUrl(imgpath2);
                        subCategoryList.add(sub);

                    }
                }

                // Only active top-level categories are listed
                if (level == 0 && status.equals("A")) {
                    // ProductItem2 carries category data in product-named fields: brand holds
                    // category_id, price holds parent_id, imageUrl holds id_path, description
                    // holds status, quantity holds level, category holds the image path and
                    // options holds the subcategories. CategoryMainAdapter reads the name and
                    // options.
                    ProductItem2 mo = new ProductItem2();
                    mo.setName(categ);
                    mo.setBrand(cId);
                    mo.setPrice(pId);
                    mo.setImageUrl(image);
                    mo.setDescription(status);
                    mo.setQuantity(level);
                    mo.setAvailable(availableFlag);
                    mo.setCategory(imgpath);
                    mo.setOptions(subCategoryList);
                    categories.add(mo);
                }

                theError = false;
                errorMessage = "";
            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            // The dialog text joins the exception message and the raw response. For example, a
            // missing categories key gives the JSONException text followed by the whole JSON.
            errorMessage = e.getMessage() + " \n " + resp;
            theError = true;
        }

        // On a parse error the dialog is shown, no new adapter is installed and the empty layout
        // stays hidden.
        if (theError && !errorMessage.startsWith(resources.getString(R.string.no_result))) {
            this.showError(errorMessage);

        } else {
            // On success the dialog still appears if the message starts with the no_result text,
            // and the adapter is installed in this branch either way.
            if (errorMessage.startsWith(resources.getString(R.string.no_result))) {
                this.showError(errorMessage);

            }


            CategoryMainAdapter categoryMainAdapter = new CategoryMainAdapter(getActivity(), categories);
            mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mainRecycler.setAdapter(categoryMainAdapter);

            // If no active top-level category exists, the category panes are swapped for the
            // no-item message.
            if(categories.size() == 0){
                this.categoryLayout.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
            }
            else{
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.emptyLayout.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Needs an attached activity. The dialog has a blank title and a single OK button, which
     * CategoryCancelDialogListener2 handles.
     */
    public void showError(String msg) {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
        alertBox.setTitle(" ");
        alertBox.setMessage(msg);
        alertBox.setNegativeButton("OK", new CategoryCancelDialogListener2(this));
        alertBox.show();
    }
}
