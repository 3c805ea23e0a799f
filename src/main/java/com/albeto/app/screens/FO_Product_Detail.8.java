package com.albeto.app.screens;

import android.app.Dialog;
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
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class FO_Product_Detail extends AppCompatActivity {

    ImageView imageView;
    Dialog dialog;
    String firstValue;
    String secondValue;
    String thirdValue;
    String fourthValue;
    String fifthValue;
    String sixthValue;
    String seventhValue;
    String eighthValue;
    String ninthValue;
    String tenthValue;
    int numberValue;
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    ImageView productImage2;
    TextView nameView, priceView;
    RecyclerView mainRecycler;
    RecommendedAdapter mainAdapter;
    Context context;
    Context ctx;
    String eleventhValue;

    String originalPrice="", currency2 = "", mainProductName="", featuredImage="";

    public class OptionLoadTask extends AsyncTask<String, String, String> {
        String firstArg;
        String secondArg;
        boolean failed = false;
        String redirectUrl = "";
        String status, errorMessage="";
        ArrayList<OrderData> items = new ArrayList<OrderData>();
        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(String... args) { return ""; }

        /**
         * Branch order matters: a failure shows errorMessage and nothing else, a "login" redirect
         * wins over status, and only then is status read. status has no default, so it must be set
         * whenever failed stays false and redirectUrl is not "login".
         */
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            if(failed){
                showAlert(errorMessage);
            }else{
                if(redirectUrl.equals("login")){
                    showAgentPrompt();
                }else if(status.equals("OK")){
                    // nameView receives the price followed by the currency, e.g. "12.00" and "X"
                    // give "12.00 X", while priceView receives the product name.
                    nameView.setText(originalPrice+" "+currency2);
                    priceView.setText(mainProductName);

                    c.k.a.K pLoading = c.k.a.D.a(context).a(featuredImage);
                    pLoading.c();
                    pLoading.a();
                    pLoading.a(R.drawable.img_placeholder);
                    pLoading.b(R.drawable.progress_animation);
                    pLoading.a(productImage2);

                    mainAdapter = new RecommendedAdapter(context, items);

                    // With no recommended items the list is hidden rather than shown empty.
                    if(items.size()>0){
                        mainRecycler.setVisibility(View.VISIBLE);
                        mainAdapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        mainRecycler.setLayoutManager(layoutManager);
                        mainRecycler.setAdapter(mainAdapter);
                    }else{
                        mainRecycler.setVisibility(View.GONE);
                    }

                }
            }
        }
    }


    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.RecommendedHolder> {
        Context context;
        ArrayList<OrderData> products;
        public RecommendedAdapter(Context context, ArrayList<OrderData> products) {
            this.context = context;
            this.products = products;
        }

        @Override
        public int getItemCount() { return products.size(); }

        @Override
        public long getItemId(int position) { return position; }

        /**
         * Each position is its own view type, so a holder is only ever reused for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) { return position; }

        @Override
        public RecommendedHolder onCreateViewHolder(ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_product_recommended3, parent, false);
            return new RecommendedHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecommendedHolder holder, int position) {
            // OrderData fields are reused here: customer name fills the name, location the price,
            // remark the currency, and time is the image URL.
            final OrderData model = products.get(position);
            holder.nameText.setText(model.getCustomerName());
            holder.priceText.setText(model.getLocation());
            holder.currencyText.setText(model.getRemark());

            c.k.a.K pLoading = c.k.a.D.a(context).a(model.getTime());
            pLoading.c();
            pLoading.a();
            pLoading.b(R.drawable.progress_animation);
            pLoading.a(R.drawable.img_placeholder);
            pLoading.a(holder.productImage);
            // Both listeners are replaced on every bind, so each refers to the model currently
            // shown.
            holder.addButton.setOnClickListener(new ProductOrderClickListener2(this,model));
            holder.setListener(new ProductDetailSelectionListener(this));
        }

        public class RecommendedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView productImage;
            TextView nameText, priceText, currencyText;
            LinearLayout addButton;
            SelectionListener listener;
            public RecommendedHolder(View view) {
                super(view);
                productImage = view.findViewById(R.id.img_product);
                nameText = view.findViewById(R.id.txtName);
                priceText = view.findViewById(R.id.txtPrice);
                currencyText = view.findViewById(R.id.txtCurrency);
                addButton = view.findViewById(R.id.btnAdd);

                // The stored screen size is read but not used here.
                SharedPreferences shared = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                shared.getInt("Width", 700);
                shared.getInt("Height", 1000);

                view.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) { this.listener = listener; }

            @Override
            public void onClick(View v) {
                // The listener is only set in onBindViewHolder, so a click is handled only after
                // the row has been bound.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder>{
        Context context;
        List<ProductInfo2> categories;

        public CategoryAdapter(Context context, List<ProductInfo2> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public int getItemCount() {
            return categories.size();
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
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View categoryView = LayoutInflater.from(context).inflate(R.layout.cv_category_item, parent, false);
            return new CategoryAdapter.CategoryHolder(categoryView);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.CategoryHolder holder, int position) {
            ProductInfo2 category = categories.get(position);
            holder.titleText.setText(category.getValue());
            // The value "1" marks a required category; the same value is also handed to
            // OptionAdapter as its selection mode.
            if(category.getPrice().equals("1")){
                holder.requiredText.setVisibility(View.VISIBLE);
            }else{
                holder.requiredText.setVisibility(View.GONE);
            }
            if(category.getOptions().size()>0){
                // Argument order: getPrice() becomes selectionMode and getCurrency() becomes
                // optionType, which picks between checkbox, radio, select, text and textarea rows.
                // The activity's context field must be assigned before categories are bound.
                holder.optionsList.setAdapter(new OptionAdapter(FO_Product_Detail.this.context, category.getPrice(), category.getCurrency(), category.getOptions()));
            }else{
                // The free-text box appears only for a category without options whose type is text
                // or textarea. It is not hidden again here; per-position view types keep this
                // holder tied to one category.
                if(category.getCurrency().equalsIgnoreCase("text") ||category.getCurrency().equalsIgnoreCase("textarea")){
                    holder.textContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {
            TextView titleText, requiredText;
            RecyclerView optionsList;
            LinearLayout textLayout, textContainer;
            EditText textInput;

            public CategoryHolder(View view){
                super(view);
                titleText = view.findViewById(R.id.main_recy_item);
                requiredText = view.findViewById(R.id.txtrequired);
                optionsList = view.findViewById(R.id.product_rv);
                optionsList.setLayoutManager(new LinearLayoutManager(FO_Product_Detail.this.context));
                textLayout = view.findViewById(R.id.layout_text);
                textContainer = view.findViewById(R.id.text_layout);
                textInput = view.findViewById(R.id.txtText);
                // The watcher is attached once per holder, not on each bind.
                textInput.addTextChangedListener(new CategoryTextWatcher(this, CategoryAdapter.this));
            }
        }
    }

    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder>{
        Context context;
        String optionType, selectionMode;
        /**
         * -1 means no option is selected, so every radio button starts unchecked.
         */
        int selectedPosition = -1;
        List<ProductItem> options;
        public OptionAdapter(Context context, String selectionMode, String optionType, List<ProductItem> options) {
            this.context = context;
            this.options = options;
            this.optionType = optionType;
            this.selectionMode = selectionMode;
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View optionView = LayoutInflater.from(context).inflate(R.layout.cv_option_item, parent, false);
            return new OptionAdapter.OptionHolder(optionView);
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {
            ProductItem option = options.get(position);
            System.out.println("selected type: "+optionType);
            // Type names are compared ignoring case; an unknown type leaves all views as the
            // layout defines them.
            if(optionType.equalsIgnoreCase("checkbox")){
                // Checkbox labels always carry the price, even when it is 0, e.g. code "L",
                // getUrl() "+" and 2.5 give "L (+ 2.50)". String.format uses the default locale,
                // so the decimal separator can be a comma.
                holder.label.setText(option.getCode()+" ("+option.getUrl()+" "+String.format("%.2f", option.getPrice())+")");
                holder.radioButton.setVisibility(View.GONE);
                holder.mainButtonAlt.setVisibility(View.GONE);
                holder.mainButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }else if(optionType.equalsIgnoreCase("radio")){
                // A zero price shows only the code; any other price is appended as in the checkbox
                // label.
                if(option.getPrice() != 0){
                    holder.priceLabel.setText(option.getCode()+" ("+option.getUrl()+" "+String.format("%.2f", option.getPrice())+")");
                }else{
                    holder.priceLabel.setText(option.getCode());
                }
                holder.mainButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.mainButtonAlt.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);
            }else if(optionType.equalsIgnoreCase("select")){
                if(option.getPrice() != 0){
                    holder.priceLabel.setText(option.getCode()+" ("+option.getUrl()+" "+String.format("%.2f", option.getPrice())+")");
                }else{
                    holder.priceLabel.setText(option.getCode());
                }
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.mainButtonAlt.setVisibility(View.VISIBLE);
                holder.mainButton.setVisibility(View.GONE);
            }else if(optionType.equalsIgnoreCase("text")){
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.optionTextInput.setVisibility(View.VISIBLE);
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
            }else if(optionType.equalsIgnoreCase("textarea")){
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.optionTextInput.setVisibility(View.VISIBLE);
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
            }

            // The image field can hold the literal text "null", meaning no image; both image views
            // are hidden then.
            if(!option.getImage().equalsIgnoreCase("null")){
                // The same image is loaded twice, once per image view, because the checkbox and
                // radio layouts each have their own and only one is visible for a given type.
                c.k.a.K pLoading = c.k.a.D.a(context).a(option.getImage());
                pLoading.c();
                pLoading.b();
                pLoading.b(R.drawable.progress_animation);
                pLoading.a(R.drawable.img_placeholder);
                pLoading.a(holder.optionImage);

                c.k.a.K pLoading2 = c.k.a.D.a(context).a(option.getImage());
                pLoading2.c();
                pLoading2.b();
                pLoading2.b(R.drawable.progress_animation);
                pLoading2.a(R.drawable.img_placeholder);
                pLoading2.a(holder.optionImageAlt);
            }else{
                holder.optionImage.setVisibility(View.GONE);
                holder.optionImageAlt.setVisibility(View.GONE);
            }

            // setChecked also fires the checked-change listener attached in OptionHolder whenever
            // the state actually changes.
            holder.radioButton.setChecked(position == selectedPosition);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class OptionHolder extends RecyclerView.ViewHolder{
            TextView label, priceLabel;
            RadioButton radioButton;
            CheckBox checkBox;
            LinearLayout radioLayout, checkLayout, textLayout, mainButton, mainButtonAlt;
            TextView optionTextInput;
            ImageView optionImage, optionImageAlt;

            public OptionHolder(View view){
                super(view);
                label = view.findViewById(R.id.main_recy_item);
                priceLabel = view.findViewById(R.id.main_recy_item2);
                radioButton = view.findViewById(R.id.btn_radio);
                checkBox = view.findViewById(R.id.btn_check);
                radioLayout = view.findViewById(R.id.layout_text);
                checkLayout = view.findViewById(R.id.layout_text2);
                textLayout = view.findViewById(R.id.text_layout);
                // The view with id txtText must be an EditText, or this cast throws
                // ClassCastException.
                optionTextInput = (EditText) view.findViewById(R.id.txtText);
                optionImage = view.findViewById(R.id.img_option);
                optionImageAlt = view.findViewById(R.id.img_option2);
                mainButton = view.findViewById(R.id.btnMain);
                mainButtonAlt = view.findViewById(R.id.btnMain2);

                // Listeners are attached once, when the holder is created, and are given the
                // holder and adapter rather than a position.
                radioButton.setOnClickListener(new ProductDetailItemClickListener(this,OptionAdapter.this));
                mainButton.setOnClickListener(new CheckToggleListener(this,OptionAdapter.this));
                mainButtonAlt.setOnClickListener(new VariantSelectClickListener(this,OptionAdapter.this));
                radioButton.setOnCheckedChangeListener(new ProductSelectionCheckListener(this,OptionAdapter.this));
                checkBox.setOnCheckedChangeListener(new ItemCheckListener(this,OptionAdapter.this));

            }
        }
    }

    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        private Context context;
        private List<String> items;
        RecyclerView recyclerView;
        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, final int position) {
            holder.label.setText(items.get(position));
            // The listener keeps the position from bind time, so inserting or removing items needs
            // a rebind before clicks match the right item.
            holder.label.setOnClickListener(new ProductPositionClickListener2(this,position));
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(view);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.picker_item);
            }
        }
    }
}
