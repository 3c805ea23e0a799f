/*
 * Drives a RecyclerView of navigation-drawer rows built from KeyValue pairs: the key is the shown
 * title and the value is a code that picks how the row looks. Each bind reads the saved language
 * and theme preferences. It shows a next-arrow for the travel_assistant, language, distance_mode
 * and travel_deals rows, and gives the row's click to a new DrawerSelectionListener. Binding the
 * travel_deals row also starts CategoryFetchTask on a background thread. The task downloads a
 * category tree, caches the raw JSON in SharedPreferences and rebuilds mainCategories as nested
 * MainCategory, SubCategory, MainAttribute and AttributeValue objects. If the request throws an
 * IOException, a no-connection dialog is shown back on the UI thread.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.ViewHolder> {
    /**
     * Rows in display order; getItemCount and onBindViewHolder index straight into this list.
     */
    ArrayList<KeyValue> menuItems;
    Context context;
    DrawerLayout drawerLayout;
    /**
     * The localized context and resources are rebuilt on every bind from the saved language,
     * through LocaleHelper.updateLocale.
     */
    Resources localizedResources;
    Context localizedContext;
    String language;
    ArrayList<Object> unusedItems = new ArrayList<>();
    /**
     * Filled by CategoryFetchTask on its worker thread, and replaced only when a response parses
     * far enough to reach the main_category array.
     */
    ArrayList<MainCategory> mainCategories = new ArrayList<>();
    RecyclerView mainRecycler, secondaryRecycler;

    /**
     * Only stores references; nothing is read or fetched until the first bind.
     */
    public DrawerMenuAdapter(Context context, ArrayList<KeyValue> menuItems, DrawerLayout drawerLayout,RecyclerView secondaryRecycler, RecyclerView mainRecycler) {
        this.context = context;
        this.menuItems = menuItems;
        this.drawerLayout = drawerLayout;
        this.mainRecycler = mainRecycler;
        this.secondaryRecycler = secondaryRecycler;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final KeyValue item = menuItems.get(i);

        // Uses en as the language when the LanguageChoices file has no language entry.
        SharedPreferences preferences = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = preferences.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);

        // localizedContext comes from LocaleHelper.updateLocale for the chosen language, and
        // localizedResources is taken from that context.
        localizedContext = LocaleHelper.updateLocale(context, language);
        localizedResources = localizedContext.getResources();

        // The key is the visible title; the value is the code string that the checks below compare
        // against.
        viewHolder.titleView.setText(item.getKey());

        // The comparisons are exact and case-sensitive, and a null value would throw here.
        if (item.getValue().equals("travel_assistant") || item.getValue().equals("language") || item.getValue().equals("distance_mode")) {

            viewHolder.arrowView.setVisibility(View.VISIBLE);

        } else if (item.getValue().equals("travel_deals")) {

            viewHolder.arrowView.setVisibility(View.VISIBLE);

            // AsyncTask instances can run only once, so each bind of this row creates and starts a
            // fresh task.
            new CategoryFetchTask().execute();

        } else {

            // Setting GONE explicitly also resets a recycled holder whose arrow was made visible
            // for an earlier row.
            viewHolder.arrowView.setVisibility(View.GONE);

        }

        // use_cs_cart defaults to false when the AppColorTheme file has no such entry, and it is
        // given to the listener with this adapter and the row item.
        SharedPreferences preferences2 = context.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        boolean isCSCart = preferences2.getBoolean("use_cs_cart", false);

        // A new listener replaces the holder's previous one, so a recycled holder never keeps
        // another row's item.
        viewHolder.setItemListener(new DrawerSelectionListener(this, item, isCSCart));

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, while viewGroup
        // still provides the layout params.
        View bindView = LayoutInflater.from(context)
                .inflate(R.layout.drawer_item, viewGroup, false);
        return new ViewHolder(bindView);
    }

    /**
     * Caches the title and arrow views and forwards a click anywhere on the row to the listener
     * set during bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView titleView;
        ImageView arrowView;

        SelectionListener itemListener;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.filterNextTextView);
            arrowView = itemView.findViewById(R.id.img_next);

            itemView.setOnClickListener(this);
        }

        public void setItemListener(SelectionListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current position in the laid-out list;
            // setItemListener must have run before the first click.
            itemListener.onSelected(getLayoutPosition());
        }
    }

    /**
     * An AlertDialog needs an activity-backed context, so the adapter's context must be one; the
     * OK button's handling comes from DialogCancelListener9.
     */
    public void showNoInternetDialog() {
        AlertDialog.Builder showAlert = new AlertDialog.Builder(context);
        showAlert.setTitle("No Internet Connection");
        showAlert.setMessage("You need to have mobile data or Wifi to access this");
        showAlert.setNegativeButton("OK", new DialogCancelListener9(this));
        showAlert.show();
    }

    /**
     * Only fetchFailed goes back to the UI thread; the parsed tree is written straight into the
     * adapter's mainCategories from the worker thread.
     */
    public class CategoryFetchTask extends AsyncTask<String, String, String> {

        /**
         * Set on the worker thread when the request throws an IOException, and read in
         * onPostExecute, which AsyncTask runs after doInBackground returns.
         */
        boolean fetchFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String link = "";
            String platform = "travel";

            Calendar c = Calendar.getInstance();
            // kk is the 1 to 24 hour of day, so midnight prints as 24; Locale.US keeps the digits
            // ASCII for the parse below.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String strDate = sdf.format(c.getTime());

            String jsonOutput = "";

            SharedPreferences preferences = context.getSharedPreferences("DealsCategoryNotSignedIn", Context.MODE_PRIVATE);
            // Starts from the cached JSON, so a failed download can still be parsed from the last
            // saved copy.
            jsonOutput = preferences.getString("dealscategoryjson", "");


            // Defaults to now when nothing was saved, which makes the computed age zero.
            String datesave = preferences.getString("datesave", strDate);

            // An empty stored date is treated the same as a missing one.
            if (datesave.equals("")) {
                datesave = strDate;
            }

            long timeString = 0;

            try {
                Date future = sdf.parse(strDate);
                Calendar day1 = Calendar.getInstance();
                day1.setTime(future);
                Date past = sdf.parse(datesave);
                Calendar day2 = Calendar.getInstance();
                day2.setTime(past);
                // Saved time minus now, so a save in the past gives a negative number of
                // milliseconds; a ParseException leaves the value at 0.
                long diffInMillies = day2.getTimeInMillis() - day1.getTimeInMillis();
                timeString = diffInMillies;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Keeps only the whole hours within the last partial day, and Java's % and / keep the
            // sign. For example, -5,400,000 ms becomes -5400 s, stays -5400 after % 86400, and
            // gives -1 after / 3600.
            long minutesString = ((timeString / 1000) % 86400) / 3600;

            // the result of this check is not used; the categories are fetched every time
            if (minutesString < 1) {
                jsonOutput.equals("");
            }

            // Only a platform query parameter is sent; spaces are encoded as %20 before the URL is
            // built.
            link = "http://api.example/ios/checkverify.php?&platform=" + platform;
            link = link.replace(" ", "%20");
            URL link_url = null;
            HttpURLConnection conn = null;
            try {

                link_url = new URL(link);
                conn = (HttpURLConnection) link_url.openConnection();
                conn.setRequestMethod("GET");

                // getResponseCode performs the request; getInputStream below throws an IOException
                // for error status codes, which sends control to the failure branch.
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                // Reads with the platform default charset. Line breaks are dropped when lines are
                // appended, which does not matter to the JSON parser.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();


                try {
                    while ((inputLine = in.readLine()) != null) {

                        response.append(inputLine);
                    }
                } finally {
                    // Closed in finally, so a failure in the middle of the read still releases the
                    // stream.
                    in.close();
                }

                // A successful response replaces the cached copy even when the body is empty, and
                // an empty body then skips the parse below.
                jsonOutput = response.toString();

                SharedPreferences preferences2 = context.getSharedPreferences("DealsCategoryNotSignedIn", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences2.edit();
                editor.putString("dealscategoryjson", response.toString());
                editor.putString("datesave", strDate);
                // apply writes in the background; the saved date is strDate, the time the request
                // started.
                editor.apply();


            } catch (IOException e) {
                // On failure, jsonOutput still holds the cached text, so the tree below can be
                // built from it while the dialog is shown.
                Log.e("error", "cannot fetch data 1");
                fetchFailed = true;
            } finally {
                // Runs on both success and failure, so the connection is always released.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Parses only when there is text, whether freshly downloaded or cached.
            if (!jsonOutput.equals("")) {

                try {

                    JSONObject jsonObject = new JSONObject(jsonOutput);

                    // A missing main_category array throws before the clear below, which leaves
                    // the previous list unchanged.
                    JSONArray arr_main_category = jsonObject.getJSONArray("main_category");

                    // After this clear, an error partway through the loop leaves only the
                    // categories parsed so far, because the catch below swallows it.
                    mainCategories.clear();

                    for (int i = 0; i < arr_main_category.length(); i = i + 1) {

                        JSONObject obj_main_category = arr_main_category.getJSONObject(i);

                        String id_category_parent = obj_main_category.getString("id_category");
                        String categoryName = obj_main_category.getString("name");

                        System.out.println(" nameee "+categoryName);

                        ArrayList<SubCategory> sub_categories = new ArrayList<>();

                        sub_categories.clear();

                        // sub_category is optional; without it the main category gets an empty
                        // list.
                        if (obj_main_category.has("sub_category")) {

                            JSONArray arr_sub_category = obj_main_category.getJSONArray("sub_category");

                            for (int j = 0; j < arr_sub_category.length(); j = j + 1) {

                                JSONObject obj_sub_category = arr_sub_category.getJSONObject(j);

                                String id_category_sub = obj_sub_category.getString("id_category");
                                String subCategoryName = obj_sub_category.getString("name");

                                ArrayList<MainAttribute> attributes = new ArrayList<>();

                                attributes.clear();

                                // attribute is optional, but each attribute must have an
                                // attribute_value array, or getJSONArray throws and the parse
                                // stops.
                                if (obj_sub_category.has("attribute")) {

                                    JSONArray arr_attribute = obj_sub_category.getJSONArray("attribute");

                                    for (int k = 0; k < arr_attribute.length(); k = k + 1) {

                                        JSONObject obj_attribute = arr_attribute.getJSONObject(k);

                                        String id_attribute = obj_attribute.getString("id_attribute");
                                        String attributeName = obj_attribute.getString("name");

                                        JSONArray arr_attribute_value = obj_attribute.getJSONArray("attribute_value");

                                        ArrayList<AttributeValue> attributeValues = new ArrayList<>();

                                        attributeValues.clear();

                                        for (int l = 0; l < arr_attribute_value.length(); l = l + 1) {

                                            JSONObject obj_attribute_value = arr_attribute_value.getJSONObject(l);

                                            String id_value = obj_attribute_value.getString("id_value");
                                            String valueName = obj_attribute_value.getString("name");

                                            // Each level tags itself with a fixed type string:
                                            // main_category, sub_category, main_attribute or
                                            // attribute_value.
                                            AttributeValue attributeValue = new AttributeValue();
                                            attributeValue.setValueName(valueName);
                                            attributeValue.setValueId(id_value);
                                            attributeValue.setValueType("attribute_value");

                                            attributeValues.add(attributeValue);

                                        }

                                        MainAttribute attribute = new MainAttribute();
                                        attribute.setAttributeId(id_attribute);
                                        attribute.setAttributeName(attributeName);
                                        attribute.setAttributeType("main_attribute");
                                        attribute.setValues(attributeValues);

                                        attributes.add(attribute);

                                    }

                                }

                                SubCategory subCategory = new SubCategory();
                                subCategory.setCategoryId(id_category_sub);
                                subCategory.setCategoryName(subCategoryName);
                                subCategory.setCategoryType("sub_category");
                                subCategory.setAttributes(attributes);

                                sub_categories.add(subCategory);

                            }

                        }

                        MainCategory mainCategory = new MainCategory();
                        mainCategory.setCategoryId(id_category_parent);
                        mainCategory.setCategoryName(categoryName);
                        mainCategory.setCategoryType("main_category");
                        mainCategory.setSubCategories(sub_categories);

                        mainCategories.add(mainCategory);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Always null; results come back through mainCategories and fetchFailed instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread, where showing a dialog is allowed.
            if (fetchFailed) {

                showNoInternetDialog();

            }

        }

    }

    /**
     * Plain holder filled by CategoryFetchTask; as a non-static inner class, each instance keeps a
     * reference to the adapter.
     */
    public class MainCategory {

        String categoryId, categoryName, categoryType;

        /**
         * Starts as an empty list and is replaced by the list given to setSubCategories, which is
         * stored without copying.
         */
        ArrayList<SubCategory> subCategories = new ArrayList<>();

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public void setSubCategories(ArrayList<SubCategory> subCategories) {
            this.subCategories = subCategories;
        }
    }

    /**
     * Second level of the tree; its attributes list is stored as given, like the one in
     * MainCategory.
     */
    public class SubCategory {

        String categoryId, categoryName, categoryType;

        ArrayList<MainAttribute> attributes = new ArrayList<>();

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public void setAttributes(ArrayList<MainAttribute> attributes) {
            this.attributes = attributes;
        }
    }

    /**
     * Third level, holding the selectable values that belong to one attribute.
     */
    public class MainAttribute {

        String attributeId, attributeName, attributeType;

        ArrayList<AttributeValue> values = new ArrayList<>();

        public void setAttributeId(String attributeId) {
            this.attributeId = attributeId;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public void setAttributeType(String attributeType) {
            this.attributeType = attributeType;
        }

        public void setValues(ArrayList<AttributeValue> values) {
            this.values = values;
        }

    }

    /**
     * Leaf of the category tree, storing only an id, a name and the fixed type tag.
     */
    public class AttributeValue {

        String valueId, valueName, valueType;

        public void setValueId(String valueId) {
            this.valueId = valueId;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

    }

}
