package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FO_Product extends AppCompatActivity {

    /**
     * Multiples of 11 from 0 to 99, one per index 0..9 (offsets[i] == 11 * i).
     */
    private int[] offsets = {0,11,22,33,44,55,66,77,88,99};
    int[] categoryCounts = {0};

    RelativeLayout mainDescriptionLayout;
    CategoryAdapter categoryAdapter;
    String dashboardColor, backgroundColor, buttonColor, colorCode, language2, activeSessionId, orderNote, cartSellerId, selectedDate, startDate, companyId, endDate;
    RecyclerView productList;
    Context context;
    TextView descriptionText;
    String imageUrl;
    ImageView headerImage;
    ProductAdapter2 productAdapter;
    RecyclerView voucherList;
    Date date;
    /**
     * ProductAdapter2 holds this same list rather than a copy, so changes made here appear in the
     * voucher row after notifyDataSetChanged().
     */
    ArrayList<CouponItem> vouchers2 = new ArrayList();
    ArrayList<TitleDescriptionHolder> banners = new ArrayList();

    public class CouponItem {

        String voucherId;
        String name;
        String code;
        String discount;
        String type;
        String minSpend;
        String dateStart;
        String status;
        String dateEnd;

        public void setDateStart(String dateStart) {
            this.dateStart = dateStart;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getMinSpend() {
            return minSpend;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Lists one group of product options per row and builds a nested OptionAdapter for each group
     * that has options.
     */
    public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryHolder> {

        Context context;
        List<ProductInfo2> categories;

        public CategoryAdapter2(Context context, List<ProductInfo2> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_category_item, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            ProductInfo2 category = categories.get(position);

            // In ProductInfo2, getPrice() carries the required flag and getCurrency() carries the
            // input type ("checkbox", "radio", "select", "text", "textarea"). They are passed to
            // OptionAdapter in that order, so its name field gets the flag and its type field gets
            // the input type.
            holder.title.setText(category.getValue());

            // Only the exact string "1" marks the group as required; any other value, including
            // "true", hides the label.
            if(category.getPrice().equals("1"))
            {
                holder.requiredText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.requiredText.setVisibility(View.GONE);
            }

            if(category.getOptions().size() > 0 )
            {
                holder.optionList.setAdapter(new OptionAdapter(FO_Product.this.context, category.getPrice(), category.getCurrency(), category.getOptions()));
            }
            else
            {
                // A group with no options shows the free-text block only for text or textarea
                // types. Any other type leaves the block at its layout default.
                if(category.getCurrency().equalsIgnoreCase("text") || category.getCurrency().equalsIgnoreCase("textarea") )
                {
                    holder.textBlock.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * IDs are row positions, so an item's ID changes whenever rows are inserted or removed
         * above it.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so a holder is never rebound to another row.
         * Visibility set for one row cannot leak into another, but every row inflates its own
         * view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView requiredText;
            RecyclerView optionList;
            EditText textInput;
            LinearLayout textLayout;
            LinearLayout textBlock;

            public CategoryHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.main_recy_item);
                requiredText = itemView.findViewById(R.id.txtrequired);
                optionList = itemView.findViewById(R.id.product_rv);
                optionList.setLayoutManager(new LinearLayoutManager(FO_Product.this.context));
                textLayout = itemView.findViewById(R.id.layout_text);
                textBlock = itemView.findViewById(R.id.text_layout);
                textInput = itemView.findViewById(R.id.txtText);
                // The watcher gets the holder and the adapter, so it can tell which row's text
                // changed.
                textInput.addTextChangedListener(new ProductTextWatcher(this, CategoryAdapter2.this));
            }
        }
    }

    public class ProductLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog loadingDialog;
        boolean failed = false;
        String message, errorMessage = "", mode = "", schedule;
        String redirectUrl = "";

        @Override
        protected void onPreExecute() {
            // Shown before the work starts and dismissed first thing in onPostExecute, on every
            // outcome.
            loadingDialog = createProgressDialog(context);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return schedule;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // The "login" redirect is checked only when failed is false; an error dialog takes
                // precedence.
                if (redirectUrl.equals("login")) {
                    promptAgentLogin();
                } else {
                    SharedPreferences prefs2 = getSharedPreferences("foodOrder", MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor2 = prefs2.edit();
                    // Clears the stored company and voucher selections before the new product data
                    // is shown.
                    prefsEditor2.putString("company_id", "");
                    prefsEditor2.putString("voucher_receive_id", "");
                    prefsEditor2.putString("voucher_id", "");
                    prefsEditor2.apply();

                    // Built on the shared vouchers2 list. It is attached to voucherList only
                    // below, when that list is not empty.
                    productAdapter = new ProductAdapter2(context, vouchers2);
                    setupMainList();
                    populateTabs();

                    // categoryAdapter must already be set by this point, or this call throws.
                    categoryAdapter.notifyDataSetChanged();
                    c.k.a.K imageRequest = c.k.a.D.a(context)
                            .a(schedule);
                    imageRequest.c();
                    imageRequest.a();
                    imageRequest.a(R.drawable.img_placeholder);
                    imageRequest.b(R.drawable.progress_animation);
                    imageRequest.a(headerImage);

                    // An empty mode hides the whole description block instead of showing an empty
                    // text.
                    if(mode.length() > 0)
                    {
                        mainDescriptionLayout.setVisibility(View.VISIBLE);
                        descriptionText.setText(mode);
                    }
                    else
                    {
                        mainDescriptionLayout.setVisibility(View.GONE);
                    }

                    // With no vouchers, voucherList is left with whatever adapter and layout
                    // manager it had before.
                    if(vouchers2.size() > 0)
                    {
                        productAdapter.notifyDataSetChanged();
                        voucherList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        voucherList.setAdapter(productAdapter);
                    }

                    System.out.println("afkladfjkslhfsdkhfsjfhksf B ==> " + activeSessionId);
                    // The cart is fetched only after the product views are populated, and only on
                    // the success path.
                    new CartFetchTask(activeSessionId).execute();
                }
            }
        }
    }

    public class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.VoucherHolder> {

        Context context;
        ArrayList<CouponItem> vouchers;

        public ProductAdapter2(Context context, ArrayList<CouponItem> vouchers)
        {
            this.context = context;
            this.vouchers = vouchers;
        }

        @Override
        public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_voucher_seller_list, parent, false);
            return new VoucherHolder(view);
        }

        @Override
        public void onBindViewHolder(VoucherHolder holder, int position) {
            CouponItem coupon = vouchers.get(position);
            holder.title.setText(coupon.getName());
            holder.minText.setText("Min. Spend "+coupon.getMinSpend());
            holder.validText.setText("Valid Till: "+coupon.getDateEnd());
            // A fresh listener is set on every bind, so the holder's listener is null until its
            // first bind.
            holder.setListener(new VoucherClickListener(this));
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
            return vouchers.size();
        }

        public class VoucherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title, minText, validText, statusText;
            LinearLayout voucherButton;
            RelativeLayout mainLayout, disappearLayout;
            SelectionListener listener;

            public VoucherHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.txtTitle);
                mainLayout = itemView.findViewById(R.id.main_layout);
                title = itemView.findViewById(R.id.txtTitle);
                minText = itemView.findViewById(R.id.txtMin);
                validText = itemView.findViewById(R.id.txtValid);
                voucherButton = itemView.findViewById(R.id.btnVoucher);
                statusText = itemView.findViewById(R.id.txtStatusVoucher);
                disappearLayout = itemView.findViewById(R.id.layout_disappear);

                SharedPreferences prefs2 = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int width1 = prefs2.getInt("Width", 700);
                int height1 = prefs2.getInt("Height", 1000);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View itemView) {
                // getLayoutPosition() gives the row as currently laid out, which can differ from
                // the adapter position while an update is pending.
                listener.onSelected(getLayoutPosition());
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }
        }
    }

    /**
     * Renders one option group. How each row looks depends on type: checkbox, radio, select, text
     * or textarea. Unknown types keep the layout defaults.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

        Context context;
        String type = "";
        String name = "";
        List<ProductItem> options;
        // position of the checked radio option, -1 while none is checked
        int selectedIndex = -1;

        public OptionAdapter(Context context, String name, String type, List<ProductItem> options)
        {
            this.context = context;
            this.options = options;
            this.type = type;
            this.name = name;
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionHolder(view);
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {
            ProductItem option = options.get(position);

            System.out.println("selected type: "+type);

            if(type.equalsIgnoreCase("checkbox"))
            {
                // Checkbox labels always include the price, zero too. Code "Large", getUrl() "X",
                // price 1.5 gives "Large (X 1.50)". %.2f uses the default locale, so the decimal
                // separator can be a comma.
                holder.label1.setText(option.getCode()+" (" + option.getUrl() + " "+ String.format("%.2f",option.getPrice()) +")");
                holder.radio.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.GONE);
                holder.mainButton.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.VISIBLE);
            }
            else if(type.equalsIgnoreCase("radio"))
            {
                // Radio and select rows leave out the price when it is exactly 0 and show only the
                // code.
                if(option.getPrice() != 0)
                {
                    holder.label2.setText(option.getCode()+" (" + option.getUrl() + " "+ String.format("%.2f",option.getPrice()) +")");
                }
                else
                {
                    holder.label2.setText(option.getCode());
                }
                holder.mainButton.setVisibility(View.GONE);
                holder.check.setVisibility(View.GONE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.VISIBLE);
            }
            else if(type.equalsIgnoreCase("select"))
            {
                if(option.getPrice() != 0)
                {
                    holder.label2.setText(option.getCode()+" (" + option.getUrl() + " "+ String.format("%.2f",option.getPrice()) +")");
                }
                else
                {
                    holder.label2.setText(option.getCode());
                }

                holder.check.setVisibility(View.GONE);
                holder.radio.setVisibility(View.VISIBLE);
                holder.mainButton2.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);
            }
            else if(type.equalsIgnoreCase("text"))
            {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout1.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);
            }
            else if(type.equalsIgnoreCase("textarea"))
            {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textInput.setVisibility(View.VISIBLE);
                holder.textLayout1.setVisibility(View.GONE);
                holder.textLayout2.setVisibility(View.GONE);
            }

            // The image field uses the literal string "null" for "no image". A real null would
            // throw here.
            if(!option.getImage().equalsIgnoreCase("null"))
            {
                // The same image is loaded into both image views, one per button layout, so
                // whichever layout is visible shows it.
                c.k.a.K imageRequest = c.k.a.D.a(context)
                        .a(option.getImage());
                imageRequest.c();
                imageRequest.b();
                imageRequest.b(R.drawable.progress_animation);
                imageRequest.a(R.drawable.img_placeholder);
                imageRequest.a(holder.image1);

                c.k.a.K imageRequest2 = c.k.a.D.a(context).a(option.getImage());
                imageRequest2.c();
                imageRequest2.b();
                imageRequest2.b(R.drawable.progress_animation);
                imageRequest2.a(R.drawable.img_placeholder);
                imageRequest2.a(holder.image2);
            }
            else
            {
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
            }

            // Runs after the checked-change listener set in OptionHolder, so changing the state
            // here also fires ProductItemCheckedListener during binding.
            holder.radio.setChecked(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class OptionHolder extends RecyclerView.ViewHolder {

            TextView label1, label2;
            RadioButton radio;
            CheckBox check;
            LinearLayout textLayout, textLayout1, textLayout2;
            TextView textInput;
            ImageView image1;
            ImageView image2;
            LinearLayout mainButton;
            LinearLayout mainButton2;

            public OptionHolder(View itemView) {
                super(itemView);

                label1 = itemView.findViewById(R.id.main_recy_item);
                label2 = itemView.findViewById(R.id.main_recy_item2);
                radio = itemView.findViewById(R.id.btn_radio);
                check = itemView.findViewById(R.id.btn_check);
                // IDs are crossed compared with CategoryHolder: layout_text goes to textLayout1
                // and text_layout to textLayout.
                textLayout1 = itemView.findViewById(R.id.layout_text);
                textLayout2 = itemView.findViewById(R.id.layout_text2);
                textLayout = itemView.findViewById(R.id.text_layout);
                // Declared as TextView but cast to EditText, so the txtText view in cv_option_item
                // must be an EditText.
                textInput = (EditText) itemView.findViewById(R.id.txtText);
                image1 = itemView.findViewById(R.id.img_option);
                image2 = itemView.findViewById(R.id.img_option2);
                mainButton = itemView.findViewById(R.id.btnMain);
                mainButton2 = itemView.findViewById(R.id.btnMain2);

                // Each of the five listeners gets this holder and the adapter, so it can read the
                // row position and update selectedIndex or refresh rows.
                radio.setOnClickListener(new ProductViewHolderClickListener(this, OptionAdapter.this));
                mainButton.setOnClickListener(new CheckBoxToggleListener(this, OptionAdapter.this));
                mainButton2.setOnClickListener(new ProductSelectListener2(this, OptionAdapter.this));
                radio.setOnCheckedChangeListener(new ProductItemCheckedListener(this, OptionAdapter.this));
                check.setOnCheckedChangeListener(new CheckedChangeListener(this, OptionAdapter.this));

            }
        }
    }
}
