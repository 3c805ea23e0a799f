package com.albeto.app.screens;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

public class FO_Product_wPage extends AppCompatActivity {
    Resources resources;
    String colorCode;
    String borderColor;
    RelativeLayout cartButton;
    String storeId;
    PopupWindow popupWindow;
    int quantity;
    RecyclerView categoryRecyclerView;
    RecyclerView productRecyclerView;
    Context context;
    ArrayList<ServiceSlotGroup> categoryGroups = new ArrayList<>();
    String pendingDate = "";

    public class ProductItem{
        String code;
        String date;
        String code2;
        String description;
        String dateLabel;
        String minSpend;
        String appliable;
        String dateStart;
        String dateEnd;

        public void setCode(String code) {
            this.code = code;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
        }

        public void setDateStart(String dateStart) {
            this.dateStart = dateStart;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }

        /**
         * The category is stored in code2. No getter shown returns it.
         */
        public void setCategory(String category) {
            this.code2 = category;
        }

        /**
         * Returns the value stored by setDate. There is no separate name field.
         */
        public String getName() {
            return date;
        }

        public String getMinSpend() {
            return minSpend;
        }

        public String getDateEnd() {
            return dateEnd;
        }
    }

    /**
     * Shows first so the dialog's own layout is installed before setContentView replaces it. If
     * the window token is invalid the BadTokenException is swallowed, and the dialog is still
     * configured and returned without being shown.
     */
    public  static  ProgressDialog createProgressDialog(Context contaxt) {
        ProgressDialog dialog = new ProgressDialog(contaxt);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // Color 0 is fully transparent, so only the custom progress layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    public void showCloseDialog (String error,String type ){
        View errorDialog = getLayoutInflater().inflate(R.layout.dialog_close, null);
        AlertDialog dialog= new AlertDialog.Builder(context)
                .setView(errorDialog)
                .show();
        TextView txtError = (TextView) errorDialog.findViewById(R.id.txtError);
        txtError.setText(error);
        ImageView img_dialog = (ImageView) errorDialog.findViewById(R.id.img_dialog);
        final RelativeLayout btnClose = (RelativeLayout) errorDialog.findViewById(R.id.btnCLose);
        btnClose.setOnClickListener(new CloseDialogListener(this, dialog));

        // type must be non-null. It is matched ignoring case against "store" and "cart". Any other
        // value leaves the image as the layout defines it.
        if (type.equalsIgnoreCase("store")){
            c.k.a.D.a(context)
                    .a(R.drawable.store_close)
                    .a(img_dialog);
        }else if (type.equalsIgnoreCase("cart")) {
            c.k.a.D.a(context)
                    .a(R.drawable.cart_empty)
                    .a(img_dialog);
        }
    }

    private void showCartPopup(String itemId, String itemName, String itemPrice, ArrayList<ProductInfo2> optionsList, String prdImage, String categoryName, String description){
        final View popupView = getLayoutInflater().inflate(R.layout.popup_cart_v2, null);

        RecyclerView ingredientList = (RecyclerView) popupView.findViewById(R.id.option_rv);
        final TextView txtQuantity = popupView.findViewById(R.id.txtQuantity);
        ImageView addQuantity = popupView.findViewById(R.id.btn_add);
        ImageView minusQuantity = popupView.findViewById(R.id.btn_minus);
        RelativeLayout btnAddCart = (RelativeLayout) popupView.findViewById(R.id.btnAddCart);
        LinearLayout layoutPickup = (LinearLayout) popupView.findViewById(R.id.layout_pickup);
        LinearLayout layoutDelivery = (LinearLayout) popupView.findViewById(R.id.layout_delivery);
        RadioButton radioPickup = (RadioButton) popupView.findViewById(R.id.btn_pickup);
        RadioButton radioDelivery = (RadioButton) popupView.findViewById(R.id.btn_delivery);
        final TextView txtDateChoosen = (TextView) popupView.findViewById(R.id.txtcurrentDate);
        final LinearLayout btnDate = (LinearLayout) popupView.findViewById(R.id.btn_date);
        final ImageView imgPrd = (ImageView) popupView.findViewById(R.id.img_promo);

        final Spinner spin_time = (Spinner) popupView.findViewById(R.id.time_spin);
        final Spinner spin_pickup_time = (Spinner) popupView.findViewById(R.id.time_spin_pickup);
        final  LinearLayout btnDelivery = (LinearLayout) popupView.findViewById(R.id.btnDelivery);
        final  LinearLayout btnPickup = (LinearLayout) popupView.findViewById(R.id.btnPickup);
        final  LinearLayout btnDine = (LinearLayout) popupView.findViewById(R.id.btnDine);

        final  TextView txtDelivery = (TextView) popupView.findViewById(R.id.txtDelivery);
        final  TextView txtPickup = (TextView) popupView.findViewById(R.id.txtPickup);
        final  TextView txtDineIn = (TextView) popupView.findViewById(R.id.txtDineIn);
        final  TextView txtBookNow = (TextView) popupView.findViewById(R.id.txtBookNow);

        final RecyclerView rv_delivery_time = (RecyclerView) popupView.findViewById(R.id.rv_time);
        final RecyclerView rv_pickup_time = (RecyclerView) popupView.findViewById(R.id.rv_time_pickup);
        final TextView textTime = (TextView) popupView.findViewById(R.id.txtTime);
        final TextView textTimePickUp = (TextView) popupView.findViewById(R.id.txtTimePickup);

        cartButton = (RelativeLayout) popupView.findViewById(R.id.btnCart);

        TextView txtViewCart=(TextView)popupView.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));


        cartButton.setAlpha(0.5f);

        cartButton.setOnClickListener(new ViewCartClickListener(this));

        txtBookNow.setText(resources.getString(R.string.add_to_cart));
        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));

        // One-element array so the service listeners and the add-to-cart listener share one
        // mutable selection; a write by any of them is seen by all. It stays "" when no delivery
        // or pickup group has slots.
        final String[] choosenService = {""};

        btnDine.setAlpha(0.5f);

        boolean bDelivery= false;
        boolean bPickup = false;

        // When several groups have slots, the last matching group in categoryGroups decides the
        // initial selection, and bDelivery/bPickup reflect only the last group of their service.
        for (int i = 0 ; i < categoryGroups.size(); i++){
            ServiceSlotGroup slotGroup = categoryGroups.get(i);

            if(slotGroup.getService().equalsIgnoreCase("delivery")) {
                if (slotGroup.getSlots().size()>0){
                    bDelivery = true;
                    System.out.println("Here 1008");
                    choosenService[0] = "delivery";
                    setButtonSelected(false,btnPickup);
                    setButtonSelected(false,btnDine);
                    setButtonSelected(true,btnDelivery);
                    rv_delivery_time.setVisibility(View.VISIBLE);
                    rv_pickup_time.setVisibility(View.GONE);
                    textTime.setVisibility(View.VISIBLE);
                    textTimePickUp.setVisibility(View.GONE);

                }else{
                    bDelivery = false;
                    btnDelivery.setAlpha(0.5f);
                }

            }

            if(slotGroup.getService().equalsIgnoreCase("pickup")) {
                if (slotGroup.getSlots().size()>0){
                    bPickup = true;
                    System.out.println("Hereeeeee 996");

                    choosenService[0] = "pickup";
                    setButtonSelected(true,btnPickup);
                    setButtonSelected(false,btnDine);
                    setButtonSelected(false,btnDelivery);
                    rv_pickup_time.setVisibility(View.VISIBLE);
                    rv_delivery_time.setVisibility(View.GONE);
                    textTimePickUp.setVisibility(View.VISIBLE);
                    textTime.setVisibility(View.GONE);


                }else{
                    bPickup = false;
                    btnPickup.setAlpha(0.5f);
                }

            }


        }



        final boolean finalBDelivery = bDelivery;
        btnDelivery.setOnClickListener(new DeliveryClickListener(this,finalBDelivery,choosenService,btnDelivery,btnPickup,btnDine,rv_delivery_time,rv_pickup_time,textTime,textTimePickUp));


        btnDine.setOnClickListener(new DineInClickListener(this,choosenService));
        final boolean finalBPickup = bPickup;
        btnPickup.setOnClickListener(new PickupClickListener(this,finalBPickup,choosenService,btnPickup,btnDine,btnDelivery,rv_pickup_time,rv_delivery_time,textTime,textTimePickUp));

        final ArrayList<String> arrDeliveryList = new ArrayList<>();
        final ArrayList<String> arrDeliveryValues = new ArrayList<>();
        final ArrayList<String> arrPickupList = new ArrayList<>();
        final ArrayList<String> arrPickupValues = new ArrayList<>();


        TextView txtService = (TextView) popupView.findViewById(R.id.layout_service);

        ImageButton exitBtn = (ImageButton) popupView.findViewById(R.id.exitBtn);

        TextView txtFoodName = (TextView) popupView.findViewById(R.id.txtFood);

        txtFoodName.setText(categoryName);

        final String[] data_transfer = new String[1];
        data_transfer[0]="";


        c.k.a.K imageRequest = c.k.a.D.a(context).a(prdImage);
        imageRequest.c();
        imageRequest.b();
        imageRequest.b(R.drawable.progress_animation);
        imageRequest.a(R.drawable.img_placeholder);
        imageRequest.a(imgPrd);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        for (int i =0 ; i<categoryGroups.size(); i++) {
            ServiceSlotGroup slotGroup = categoryGroups.get(i);

            if (slotGroup.getService().equalsIgnoreCase("delivery")) {

                for (int j = 0; j < slotGroup.getSlots().size(); j++) {

                    // Each slot must be a LabelValueHolder, or the cast throws ClassCastException.
                    LabelValueHolder item = (LabelValueHolder) slotGroup.getSlots().get(j);

                    arrDeliveryList.add(item.getLabel());
                    // The value and label are joined with no separator, so value "3" and label
                    // "10:30" give "310:30".
                    arrDeliveryValues.add(item.getValue() + item.getLabel());
                }
            }else {
                // Every group whose service is not "delivery" lands here, so services other than
                // delivery or pickup also fill the pickup lists.
                for (int j = 0; j < slotGroup.getSlots().size(); j++) {

                    LabelValueHolder item = (LabelValueHolder) slotGroup.getSlots().get(j);

                    arrPickupList.add(item.getLabel());
                    arrPickupValues.add(item.getValue() + item.getLabel());
                }
            }
        }

        SpinnerAdapter customSpinnerAdapterDelivery= new SpinnerAdapter(context,R.layout.spinner_item,arrDeliveryList);
        spin_time.setAdapter(customSpinnerAdapterDelivery);
        spin_time.setSelection(0);

        SpinnerAdapter customSpinnerAdapterPickup= new SpinnerAdapter(context,R.layout.spinner_item,arrPickupList);
        spin_pickup_time.setAdapter(customSpinnerAdapterPickup);
        spin_pickup_time.setSelection(0);

        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(FO_Product_wPage.this,PickerLayoutManager.HORIZONTAL,false);
        pickerLayoutManager.c(true);
        pickerLayoutManager .c(true);
        pickerLayoutManager.a(0.66f);
        pickerLayoutManager.b(0.6f);

        PickerLayoutManager pickerLayoutManagerPickup = new PickerLayoutManager(FO_Product_wPage.this,PickerLayoutManager.HORIZONTAL,false);
        pickerLayoutManagerPickup.c(true);
        pickerLayoutManagerPickup .c(true);
        pickerLayoutManagerPickup.a(0.66f);
        pickerLayoutManagerPickup.b(0.6f);

        PickerAdapter pickerAdapter = new PickerAdapter(FO_Product_wPage.this,arrDeliveryList,rv_delivery_time);
        PickerAdapter pickerAdapterPickup = new PickerAdapter(FO_Product_wPage.this,arrPickupList,rv_delivery_time);

        new androidx.recyclerview.widget.N().a(rv_delivery_time);
        new androidx.recyclerview.widget.N().a(rv_pickup_time);

        rv_delivery_time.setLayoutManager(pickerLayoutManager);
        rv_delivery_time.setAdapter(pickerAdapter);

        rv_pickup_time.setAdapter(pickerAdapterPickup);
        rv_pickup_time.setLayoutManager(pickerLayoutManagerPickup);



        // Values read from the "Timing" preferences file. "null" is the default string for keys
        // that were never written.
        SharedPreferences sharedpreferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String timePreference = sharedpreferences.getString("time", "null");
        String datePreference = sharedpreferences.getString("date_choose", "null");
        String servicePreferenece = sharedpreferences.getString("service", "null");

        // "null" is the default returned when no time was stored
        if (timePreference != "null"){

            // A saved service other than "delivery", including the "null" default, searches the
            // pickup list. The match ignores case, and every matching label is handled, not only
            // the first.
            if (servicePreferenece.equalsIgnoreCase("delivery")) {

                for (int i =0 ; i<arrDeliveryList.size() ; i++){

                    if (arrDeliveryList.get(i).equalsIgnoreCase(timePreference)) {

                        System.out.println("The time in spinner: " + arrDeliveryList.get(i) + " time preference: " + timePreference );

                        // A match at index 0 makes no call. A match at index i passes i - 1, so a
                        // match at 3 passes 2.
                        if (i == 0) {
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                        }else{
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                            rv_delivery_time.j(i-1);

                        }

                    }

                }

            }else {

                for (int i =0 ; i<arrPickupList.size() ; i++){


                    if (arrPickupList.get(i).equalsIgnoreCase(timePreference)) {

                        if (i == 0) {
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                        }else{
                            String valueA;
                            valueA = String.valueOf(i);
                            System.out.println("The value a: " + valueA);
                            rv_pickup_time.j(i-1);

                        }

                    }

                }
            }

        }
        // Delivery wins whenever any delivery slot exists and overrides whatever the first loop
        // picked. Pickup is selected only when there are no delivery slots and a pickup group came
        // last among groups with slots.
        if (arrDeliveryList.size()>0){

            choosenService[0] = "delivery";

            setButtonSelected(false,btnPickup);
            setButtonSelected(false,btnDine);
            setButtonSelected(true,btnDelivery);

            rv_delivery_time.setVisibility(View.VISIBLE);
            rv_pickup_time.setVisibility(View.GONE);
            textTime.setVisibility(View.VISIBLE);
            textTimePickUp.setVisibility(View.GONE);

            rv_delivery_time.i(2,0);

            textTime.setText(arrDeliveryList.get(0).toString());

        }

        // Only the pickup label is filled here. Pickup is not selected, so the label is shown only
        // if the user switches service.
        if (arrPickupList.size()>0){

            textTimePickUp.setText(arrPickupList.get(0).toString());
        }

        // Attached after the labels are set from index 0, so the initial text comes from the
        // lists, not from a selection callback.
        pickerLayoutManager.a(new TimeDeliverySelectListener(this, textTime));
        pickerLayoutManagerPickup.a(new TimePickupSelectListener(this, textTimePickUp));



        // Radio button listener

        radioDelivery.setChecked(true);
        radioDelivery.setOnCheckedChangeListener(new DeliveryCheckListener(this, radioPickup , spin_time , spin_pickup_time));
        radioPickup.setOnCheckedChangeListener(new PickupCheckListener(this, radioDelivery,spin_time,spin_pickup_time));




        // Date

        txtDateChoosen.setText(formatDate(pendingDate));

        // Quantity

        addQuantity.setOnClickListener(new QuantityPlusListener(this, txtQuantity,minusQuantity));

        minusQuantity.setOnClickListener(new QuantityMinusListener(this, txtQuantity,minusQuantity));

        // init
        layoutDelivery.setVisibility(View.GONE);
        layoutPickup.setVisibility(View.GONE);


        System.out.println("Model operation product: " + categoryGroups.size());
        for (int i=0 ; i < categoryGroups.size() ; i++){

            ServiceSlotGroup slotGroup = categoryGroups.get(i);

            if (slotGroup.getService().equalsIgnoreCase("pickup")){

                if (slotGroup.getSlots().size()>0){


                    layoutPickup.setVisibility(View.VISIBLE);

                }else{

                    layoutPickup.setVisibility(View.GONE);

                }



            }else if (slotGroup.getService().equalsIgnoreCase("delivery")){

                if (slotGroup.getSlots().size()>0){


                    layoutDelivery.setVisibility(View.VISIBLE);

                }else{

                    layoutDelivery.setVisibility(View.GONE);

                }



            }
        }
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ingredientList.setLayoutManager(linearLayoutManager);

        OptionGroupAdapter optionsAdapter = new OptionGroupAdapter(context, optionsList);
        ingredientList.setAdapter(optionsAdapter);




        // Each call replaces popupWindow, so the field always refers to the most recently shown
        // cart popup.
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);


        WindowManager.LayoutParams movieDialog = new WindowManager.LayoutParams();
        movieDialog.width = WindowManager.LayoutParams.MATCH_PARENT;
        movieDialog.height = WindowManager.LayoutParams.MATCH_PARENT;

        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);


        // Focusability is set before showAtLocation, because a PopupWindow applies it when it is
        // shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // A non-null background lets the focusable popup handle the back key and touch dismissal
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        // layout of popup window
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);



        popupWindow.setOutsideTouchable(false);

        exitBtn.setOnClickListener(new PopupExitListener(this, optionsList));


        btnAddCart.setOnClickListener(new AddToCartListener(this,txtQuantity,choosenService,txtService,textTime,textTimePickUp,timePreference,data_transfer,itemId,itemName,itemPrice,optionsList));
        btnDate.setOnClickListener(new DatePickListener(this, txtDateChoosen));

    }

    public void showAlert(String error){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(error);
        builder.setNegativeButton("OK",new AlertOkListener(this));
        AlertDialog alertDialog = builder.create();
        // The window is added unfocusable and made focusable only after show(), so it does not
        // take focus while it is being added but still receives input afterwards.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * The RecyclerView passed in is kept only for the item click listener.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder>{
        private Context context;
        private List<String> items;
        RecyclerView recyclerView;

        public PickerAdapter(Context context , List<String> items ,RecyclerView rview){
            this.context = context;
            this.items=items;
            this.recyclerView = rview;
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder , final int position){

            // position must be within items, which getItemCount guarantees for bound rows.
            holder.label.setText(items.get(position));

            holder.label.setOnClickListener(new PickerItemClickListener(this, position));

        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup viewGroup,final int position ){
            View v= LayoutInflater.from(context).inflate(R.layout.picker_item_layout,viewGroup,false);
            return new PickerViewHolder(v);
        }

        @Override
        public int getItemCount(){
            return items.size();
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View item){
                super(item);

                label = (TextView) item.findViewById(R.id.picker_item);
            }
        }
    }

    /**
     * borderColor must hold a string Color.parseColor accepts, such as "#cccccc", or the
     * unselected branch throws. The selected branch does not read it.
     */
    public void setButtonSelected(boolean bSelect , LinearLayout layout){

        if (!bSelect) {
            // White rounded rectangle with a border
            GradientDrawable gd = new GradientDrawable();

            gd.setShape(GradientDrawable.RECTANGLE);
            // The radius and the 2 stroke width are in pixels, not dp.
            gd.setCornerRadius(10);

            gd.setColor(getResources().getColor(R.color.white));
            gd.setStroke(2, Color.parseColor(borderColor));

            // Apply the GradientDrawable object to the View
            layout.setBackgroundDrawable(gd);
        }else{

            // Yellow rounded rectangle for the selected service
            GradientDrawable gd = new GradientDrawable();

            gd.setShape(GradientDrawable.RECTANGLE);
            // Eight values are the x and y radius for each of the four corners, all 15 px. The
            // selected style has no border stroke.
            gd.setCornerRadii(new float[] {15,15,15,15,15,15,15,15});

            gd.setColor(Color.parseColor("#ffcc00"));


            // Apply the GradientDrawable object to the View
            layout.setBackgroundDrawable(gd);
        }

    }

    /**
     * The list passed in is the same one given to ArrayAdapter, so both see the same items. pos
     * must be a valid index into it.
     */
    public class SpinnerAdapter extends ArrayAdapter<String>{

        Context context;
        int res;
        ArrayList<String> arrayList;

        public SpinnerAdapter(Context context , int layoutId , ArrayList<String> arrayList){
            super(context,layoutId,arrayList);

            this.context = context;
            res = layoutId;
            this.arrayList = arrayList;
        }

        /**
         * convertView is ignored and a new view is inflated on every call. The root of layout res
         * must be a TextView, or the cast throws.
         */
        public View createItemView(int pos , View v , ViewGroup parent ){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            TextView t = (TextView) inflater.inflate(res,parent,false);
            t.setText(arrayList.get(pos));



            return t;
        }

        @Override
        public View getDropDownView(int pos , View v , ViewGroup parent){

            final LayoutInflater inflater = LayoutInflater.from(context);

            // spinner_dropdown_list_two must contain a TextView with id text1.
            TextView t = (TextView) inflater.inflate(R.layout.spinner_dropdown_list_two,parent,false)
                    .findViewById(R.id.text1);
            t.setText(arrayList.get(pos));

            return t;

        }

        @Override
        public View getView(int pos , View v , ViewGroup parent){
            return createItemView(pos,v,parent);
        }
    }

    public class CategoryItem{
        boolean selected;
        String categoryId;
        String categoryName;

        public String  getCategoryName(){
            return categoryName;
        }

        public String getCategoryId(){
            return categoryId;
        }

        public boolean isSelected(){
            return selected;
        }

        public void setCategoryName(String categoryName){
            this.categoryName = categoryName;
        }

        public void setCategoryId(String categoryId){
            this.categoryId = categoryId;
        }

        public void setSelected(boolean selected){
            this.selected = selected;
        }
    }

    public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder>{

        /**
         * -1 means no row is selected yet.
         */
        int selectedItem = -1;


        Context context;
        ArrayList<CategoryItem> arrCategoryGroup;

        public CategoryAdapter2(Context context ,  ArrayList<CategoryItem> arrCategoryGroup){
            this.context = context;
            this.arrCategoryGroup = arrCategoryGroup;

        }

        @Override
        public void onBindViewHolder( final CategoryViewHolder holder , final int position){

            final CategoryItem categoryItem = arrCategoryGroup.get(position);

            holder.titleText.setText(categoryItem.getCategoryName());
            holder.itemBar.setBackgroundColor(getResources().getColor(R.color.colorAccent));




            // Only the first row bound while nothing is selected can claim the selection from its
            // own flag. After that, selectedItem alone decides.
            if (selectedItem == -1 && categoryItem.isSelected()){

                selectedItem = position;
            }

            // Every bind overwrites the item's flag to match selectedItem, so at most one bound
            // item keeps selected == true.
            if(selectedItem == position){
                categoryItem.setSelected(true);
                holder.selected = true;
            }

            if(selectedItem != position){
                categoryItem.setSelected(false);
                holder.selected = false;
            }

            if (categoryItem.isSelected()){


                holder.itemBar.setVisibility(View.VISIBLE);


            }else{

                holder.itemBar.setVisibility(View.GONE);

            }

            holder.itemLayout.setOnClickListener(new CategoryClickListener(this,holder,position,categoryItem));

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position){

            View v = LayoutInflater.from(context).inflate(R.layout.cv_category,viewGroup,false);
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder(v);

            return categoryViewHolder;
        }

        @Override
        public int getItemCount(){
            return arrCategoryGroup.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemBar;
            TextView titleText;
            LinearLayout itemLayout;

            /**
             * Starts true but is overwritten on every bind.
             */
            boolean selected = true;


            public CategoryViewHolder(View itemView){
                super(itemView);

                itemBar = (LinearLayout) itemView.findViewById(R.id.itemBar);
                titleText = (TextView) itemView.findViewById(R.id.txtItem);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }

        @Override
        public int getItemViewType(int position){
            // Each position is its own view type, so a holder is never reused for a row at a
            // different position.
            return position;
        }

        @Override
        public long getItemId(int position){
            return (long) position;
        }

    }

}
