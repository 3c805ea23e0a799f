package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing a seller's product categories, fetched from the order API, together with adapters
 * for option groups, their options and vouchers.
 */
public class FO_Product_wPage extends AppCompatActivity {

    ImageView logoImage, bannerImage;
    String tabIndexTxt = "";
    String baseUrl, apiVersion, platform, orderId, sellerId, basket, customerId2, currency, filterText, categoryName,
            language, productImage, borderColor, layoutType, address;
    int cartCount;
    Context context;
    ArrayList<CategoryItem> categories = new ArrayList<>();
    CategoryAdapter2 categoryAdapter;
    RelativeLayout emptyCartLayout;

    RecyclerView recyclerView;

    /**
     * Loads the seller's categories in the background. It reports a failure, a login redirect, or
     * a refreshed category list on the UI thread.
     */
    public class FetchCategoriesTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;

        String message = "", errorMessage = "", redirectUrl = "";

        @Override
        protected String doInBackground(String... modules) {

            //get the language
            SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
            // Falls back to "en" when no language has been stored. This writes the activity field
            // from the background thread.
            language = sharedPreferences.getString("language", "en");

            // This local variable shadows the activity field of the same name.
            String address = getResources().getString(R.string.app_url_api_order) + "?module=product&action=category&platform=" + platform + "&seller_id=" + sellerId;
            // Only spaces are escaped. For example, platform "my shop" becomes "my%20shop". Every
            // other character goes into the URL unchanged.
            address = address.replace(" ", "%20");

            try {

                URL url = new URL(address);

                HttpURLConnection con;

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");



                // getResponseCode() sends the request. For a 4xx or 5xx status, getInputStream()
                // below throws IOException, so that response ends up in the IOException branch,
                // not in the JSON handling.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + address);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder resp = new StringBuilder();

                // readLine() drops line breaks, so the body is joined without newlines. JSON
                // parsing does not depend on them.
                while ((inputLine = in.readLine()) != null) {
                    resp.append(inputLine);
                }
                in.close();

                System.out.println(address + " RESPONSE result : \n" + resp.toString());
                String jsonString = resp.toString();

                try {

                    JSONObject jsonObject = new JSONObject(jsonString);

                    // The comparison with "OK" is case-sensitive. A response without "status"
                    // throws here and is reported through errorMessage.
                    if (jsonObject.getString("status").equals("OK")) { // if status is OK


                        JSONArray result = jsonObject.getJSONArray("result");

                        for (int i = 0; i < result.length(); i++) {

                            JSONObject item = result.getJSONObject(i);
                            // Only the first entry of this response starts out selected.
                            boolean isSelected = i == 0;

                            String category = item.getString("product_category_id");
                            String categoryName = item.getString("name");

                            CategoryItem categoryItem = new CategoryItem();
                            categoryItem.setCategoryName(categoryName);
                            categoryItem.setCategoryId(category);
                            categoryItem.setSelected(isSelected);

                            // Items are appended to the list the category adapter shows. The
                            // adapter is told about them in onPostExecute on the UI thread.
                            categories.add(categoryItem);

                        }


                    } else { // if status is ERROR

                        if (jsonObject.has("message")) {

                            message = jsonObject.getString("message");
                        }

                        // getString on an object value returns its JSON text, so a leading "{"
                        // separates an object result from a plain string result. If "result" is
                        // absent, this throws JSONException and the response counts as an error
                        // even though message was already read.
                        if (jsonObject.getString("result").startsWith("{")) {


                            JSONObject itemPage = jsonObject.getJSONObject("result");

                            if (itemPage.has("redirect")) {

                                redirectUrl = itemPage.getString("redirect");

                            }

                        }

                    }

                } catch (JSONException e) {
                    hasError = true;

                    e.printStackTrace();
                    // The raw response body is appended so the alert shows what failed to parse.
                    errorMessage = e.getMessage() + " \n " + jsonString;


                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");


                hasError = true;
                errorMessage = e.getMessage();

            }


            // The return value is always null. Outcomes reach onPostExecute only through hasError,
            // errorMessage, message and redirectUrl.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            this.progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String finalResult) {

            super.onPostExecute(finalResult);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // An error takes precedence. The login redirect is checked only when both the request
            // and the parsing succeeded.
            if (hasError) {

                showAlert(errorMessage);


            } else {

                // redirectUrl starts as "", so this equals() never sees null. Only the exact value
                // "login" triggers checkLoginAgent.
                if(redirectUrl.equals("login")){

                    checkLoginAgent();

                }
                else {

                    // The adapter is notified first, and only after that does refreshProducts run.
                    categoryAdapter.notifyDataSetChanged();
                    refreshProducts();

                }

            }


        }


    }



    /**
     * One category row. isSelected marks the highlighted category.
     */
    public class CategoryItem{

        String categoryName;
        String categoryId;
        boolean isSelected;

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public boolean isSelected(){
            return isSelected;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public class ProductItem2{

        /**
         * Setters do not write fields of the same name. setName stores into date, setDate into
         * description, and setCategory into code2. getName reads date back.
         */
        String date, code, code2, dateStart, dateEnd, description, dateLabel, minSpend, appliable;

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }

        public void setCategory(String category) {
            this.code2 = category;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setDateStart(String dateStart) {
            this.dateStart = dateStart;
        }

        public void setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        public void setName(String name) {
            this.date = name;
        }

        public void setDate(String date) {
            this.description = date;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getMinSpend() {
            return minSpend;
        }

        public String getName() {
            return date;
        }

    }

    /**
     * Lists option groups. Each row holds a nested list of options or, for text-type groups
     * without options, a text field.
     */
    public class OptionGroupAdapter extends RecyclerView.Adapter<OptionGroupAdapter.OptionGroupViewHolder>{

        List<ProductInfo2> groups;
        Context context;

        public OptionGroupAdapter(Context context, List<ProductInfo2> groups) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever rebound to the same
            // position. That is why state set in one bind, like textInputLayout visibility, never
            // leaks to another group.
            return position;
        }

        @NonNull
        @Override
        public OptionGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.cv_category_item,parent,false);
            return new OptionGroupViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull FO_Product_wPage.OptionGroupAdapter.OptionGroupViewHolder holder, int position) {

            ProductInfo2 group = groups.get(position);
            holder.title.setText(group.getValue());


            // A price value of "1" marks the group as required.
            if(group.getPrice().equals("1")){

                holder.requiredText.setVisibility(View.VISIBLE);

            }
            else{

                holder.requiredText.setVisibility(View.GONE);
            }

            if(group.getOptions().size() > 0){
                // The group's price value becomes the option adapter's groupName, and its currency
                // value becomes the inputType.
                OptionAdapter optionAdapter = new OptionAdapter(FO_Product_wPage.this.context,
                        group.getPrice(),
                        group.getCurrency(),
                        group.getOptions());
                holder.optionList.setAdapter(optionAdapter);
            }
            else{

                // The free-text input is shown only for a group with no options whose type is text
                // or textarea, compared case-insensitively.
                if(group.getCurrency().equalsIgnoreCase("text") || group.getCurrency().equalsIgnoreCase("textarea")){

                    holder.textInputLayout.setVisibility(View.VISIBLE);

                }
            }



        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public class OptionGroupViewHolder extends RecyclerView.ViewHolder{

            TextView title, requiredText;
            RecyclerView optionList;
            LinearLayout textLayout, textInputLayout;
            EditText textInput;


            public OptionGroupViewHolder(@NonNull View itemView) {
                super(itemView);

                title = (TextView) itemView.findViewById(R.id.main_recy_item);
                requiredText = (TextView) itemView.findViewById(R.id.txtrequired);
                optionList = (RecyclerView) itemView.findViewById(R.id.product_rv);
                // Each nested list needs its own layout manager, because a RecyclerView cannot
                // share one.
                optionList.setLayoutManager(new LinearLayoutManager(FO_Product_wPage.this.context));

                textLayout = (LinearLayout) itemView.findViewById(R.id.layout_text);
                textInputLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
                textInput = (EditText) itemView.findViewById(R.id.txtText);
                textInput.addTextChangedListener(new AddressTextWatcher(OptionGroupViewHolder.this, OptionGroupAdapter.this));

            }
        }
    }

    /**
     * Lists one group's options. The row layout is chosen by inputType: checkbox, radio, select,
     * text or textarea.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

        List<ProductItem> options;
        String groupName, inputType;
        /**
         * -1 means no radio option is selected.
         */
        int selectedIndex = -1;
        Context context;

        public OptionAdapter(Context context, String groupName, String inputType, List<ProductItem> options) {

            this.context = context;
            this.options = options;
            this.inputType = inputType;
            this.groupName = groupName;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FO_Product_wPage.OptionAdapter.OptionViewHolder holder, int position) {

            ProductItem option = options.get(position);

            System.out.println("selected type: " + inputType);

            // Types are matched case-insensitively. An unrecognised type leaves every view as it
            // was inflated.
            if (inputType.equalsIgnoreCase("checkbox")) {

                // Checkbox rows always show the price, including zero. Radio and select rows hide
                // a zero price. "%.2f" uses the default locale, so code "Large", url "X" and price
                // 2.5 give "Large (X 2.50)", and in a comma-decimal locale they give "Large (X
                // 2,50)".
                holder.mainText.setText(option.getCode() + " (" + option.getUrl() + " " + String.format("%.2f",option.getPrice()) + ")");

                holder.radioButton.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.GONE);

                holder.mainButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);

            } else if (inputType.equalsIgnoreCase("radio")) {

                if (option.getPrice() != 0) {
                    holder.subText.setText(option.getCode() + " (" + option.getUrl() + " " + String.format("%.2f",option.getPrice()) + ")");
                } else {
                    holder.subText.setText(option.getCode());
                }

                holder.mainButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);

                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);

            } else if (inputType.equalsIgnoreCase("select")) {


                if (option.getPrice() != 0) {
                    holder.subText.setText(option.getCode() + " (" + option.getUrl() + " " + String.format("%.2f",option.getPrice()) + ")");
                } else {
                    holder.subText.setText(option.getCode());
                }

                holder.checkBox.setVisibility(View.GONE);
                // Select options reuse the radio-style row.
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);

            } else if (inputType.equalsIgnoreCase("text")) {

                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);

            } else if (inputType.equalsIgnoreCase("textarea")) {

                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);

            }

            // Compares against the literal text "null", which is how a JSON null appears when read
            // as a string. In that case both image views are hidden.
            if (!option.getImage().equalsIgnoreCase("null")) {

                //load image
                c.k.a.K mainRequest = c.k.a.D.a(context).a(option.getImage());
                mainRequest.c();
                mainRequest.b();
                mainRequest.b(R.drawable.progress_animation);
                mainRequest.a(R.drawable.img_placeholder);
                mainRequest.a(holder.optionImage);


                // A separate request chain is built for the second image view.
                c.k.a.K thumbRequest = c.k.a.D.a(context).a(option.getImage());
                thumbRequest.c();
                thumbRequest.b();
                thumbRequest.b(R.drawable.progress_animation);
                thumbRequest.a(R.drawable.img_placeholder);
                thumbRequest.a(holder.optionImage2);

            } else {

                holder.optionImage.setVisibility(View.GONE);
                holder.optionImage2.setVisibility(View.GONE);
            }

            // setChecked triggers the checked-change listener set in the holder whenever the state
            // actually changes, including during a rebind.
            holder.radioButton.setChecked(position == selectedIndex);

        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder {

            TextView mainText, subText;
            TextView textInput;
            RadioButton radioButton;
            CheckBox checkBox;
            ImageView optionImage, optionImage2;
            LinearLayout textLayout, textInputLayout, textLayout2, mainButton, mainButton2;

            public OptionViewHolder(@NonNull View itemView) {
                super(itemView);

                mainText = (TextView) itemView.findViewById(R.id.main_recy_item);
                subText = (TextView) itemView.findViewById(R.id.main_recy_item2);

                radioButton = (RadioButton) itemView.findViewById(R.id.btn_radio);
                checkBox = (CheckBox) itemView.findViewById(R.id.btn_check);

                textLayout = (LinearLayout) itemView.findViewById(R.id.layout_text);
                textLayout2 = (LinearLayout) itemView.findViewById(R.id.layout_text2);
                textInputLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
                textInput = (EditText) itemView.findViewById(R.id.txtText);

                optionImage = (ImageView) itemView.findViewById(R.id.img_option);
                optionImage2 = (ImageView) itemView.findViewById(R.id.img_option2);

                mainButton = (LinearLayout) itemView.findViewById(R.id.btnMain);
                mainButton2 = (LinearLayout) itemView.findViewById(R.id.btnMain2);

                radioButton.setOnClickListener(new ProductWPageHolderClickListener(OptionViewHolder.this, OptionAdapter.this));

                mainButton.setOnClickListener(new OptionMainClickListener(OptionViewHolder.this, OptionAdapter.this));

                mainButton2.setOnClickListener(new ProductItemClickListener2(OptionViewHolder.this, OptionAdapter.this));


                // This listener also fires on the programmatic setChecked calls made in
                // onBindViewHolder.
                radioButton.setOnCheckedChangeListener(new WishlistCheckListener(OptionViewHolder.this, OptionAdapter.this));
                checkBox.setOnCheckedChangeListener(new RowCheckedChangeListener(OptionViewHolder.this, OptionAdapter.this));

            }

        }

    }

    /**
     * Lists voucher rows. A click is forwarded to a ProductPageCallback with the row's position.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.VoucherViewHolder> {
        ArrayList<ProductItem2> vouchers;
        Context context;

        public ProductAdapter(Context context, ArrayList<ProductItem2> products) {
            this.context = context;
            this.vouchers = products;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // As in the other adapters, the view type equals the position, so holders are not
            // shared between rows.
            return position;
        }

        @Override
        public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_voucher_seller_list, parent, false);
            return new VoucherViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VoucherViewHolder holder, int position) {
            ProductItem2 product = vouchers.get(position);

            holder.title.setText(product.getName());
            holder.minSpend.setText("Min. Spend " + product.getMinSpend());
            holder.validTill.setText("Valid Till: " + product.getDateEnd());

            // A new callback is attached on every bind, so a reused holder always reports to this
            // adapter.
            holder.setListener(new ProductPageCallback(ProductAdapter.this));
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        /**
         * The whole row is clickable. The listener is set in onBindViewHolder, so clicks are
         * reported only after a bind.
         */
        public class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout disappearLayout, mainLayout;
            LinearLayout voucherButton;
            TextView title, minSpend, validTill, statusText;
            SelectionListener listener;

            public VoucherViewHolder(View itemView) {
                super(itemView);

                title = (TextView) itemView.findViewById(R.id.txtTitle);
                mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);

                title = (TextView) itemView.findViewById(R.id.txtTitle);
                minSpend = (TextView) itemView.findViewById(R.id.txtMin);
                validTill = (TextView) itemView.findViewById(R.id.txtValid);

                voucherButton = (LinearLayout) itemView.findViewById(R.id.btnVoucher);
                statusText = (TextView) itemView.findViewById(R.id.txtStatusVoucher);

                disappearLayout = (RelativeLayout) itemView.findViewById(R.id.layout_disappear);

                SharedPreferences sharedPreferences = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);

                int screenWidth = sharedPreferences.getInt("Width", 700);
                int screenHeight = sharedPreferences.getInt("Height", 1000);

                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View review) {
                // Reports the holder's current layout position, not the position it was bound at.
                listener.onSelected(getLayoutPosition());
            }
        }

    }

}
