package com.albeto.app.screens;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

public class FO_Product_wPage extends AppCompatActivity {

    Resources resources;
    LinearLayout filterButton;
    /**
     * Group types are compared case-insensitively against "delivery" and "pickup".
     */
    ArrayList<CategoryGroup> categoryGroups = new ArrayList<>();
    String productName="";
    RecyclerView recyclerView;
    String currency;
    String themeColor;
    String city;
    Context context;
    Dialog confirmDialog;
    RelativeLayout deliveryButton;
    String currentDate="";
    String borderColor;

    /**
     * Feeds a list of labels to a horizontal picker. Each row's label gets a click listener that
     * carries the position it was bound at.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder>{
        RecyclerView recyclerView;
        private List<String> items;
        private Context context;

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
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            holder.label.setText(items.get(position));
            // A fresh listener is made on every bind, so a recycled row always carries its current
            // position.
            holder.label.setOnClickListener(new PickerItemClickListener(this, position));

        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View v = mInflater.inflate(R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(v);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder   {

            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.picker_item);
            }
        }


    }

    /**
     * Opens a centred, cancelable search box filled with the current productName.
     */
    final void showSearchDialog() {
        View  ll = this.getLayoutInflater().inflate(R.layout.popup_searchbar, null);

        RelativeLayout mainLayout = ll.findViewById(R.id.main_layout);
        LinearLayout searchLayout = ll.findViewById(R.id.search_layout);
        EditText etSearchBar = ll.findViewById(R.id.etSearchBar);
        ImageView btnSearch = ll.findViewById(R.id.btnSearchKeyword);
        TextView txtClearSearch = ll.findViewById(R.id.txtClearSearch);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));




        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ll);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only the fields changed afterwards
        // differ from the defaults.
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // The clear link starts hidden and is shown only when there is a current search term.
        // productName must not be null, since length() is called on it.
        txtClearSearch.setVisibility(View.GONE);
        etSearchBar.setText(productName);
        if(productName.length()>0){
            txtClearSearch.setVisibility(View.VISIBLE);
        }
        txtClearSearch.setOnClickListener(new ClearPageListener(this, dialog));

        btnSearch.setOnClickListener(new EditTextDialogListener(this, etSearchBar, dialog));
        etSearchBar.setOnEditorActionListener(new PageSearchEditorListener(this, etSearchBar,dialog));


        dialog.setOnDismissListener(new PageDismissListener(this));



    }

    private void setLoadingVisible(boolean show) {
        if(show){
            filterButton.setVisibility(View.VISIBLE);
        }else{
            filterButton.setVisibility(View.GONE);
        }

    }


    Dialog calendarDialog2;
    Date selectedDate;

    /**
     * Opens a bottom, non-cancelable calendar for choosing a pre-order date. It starts at today
     * for "specific_date" and at today plus dayOffset days for every other type.
     */
    private void showCalendarDialog(String branchId, String userId, String vendId, ArrayList<ProductInfo2> productOption, String imageUrl, String offerName, String currency, String price, String productId, String groupId, String dateType, String dayOffset)
    {
        View ll = this.getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        MaterialCalendarView mcv= (MaterialCalendarView) ll.findViewById(R.id.calendarView);

        RelativeLayout titleLayout = (RelativeLayout)ll.findViewById(R.id.title_layout);
        TextView  tvDate      = (TextView) ll.findViewById(R.id.txtBigTitle);
        Button done = ll.findViewById(R.id.doneBtn);
        Button exitBtn = ll.findViewById(R.id.exitBtn);
        RelativeLayout exitLayout = ll.findViewById(R.id.exitBtn_layout);
        RelativeLayout doneBtnLayout = ll.findViewById(R.id.doneBtn_layout);
        Button btnShopping = ll.findViewById(R.id.btnShopping);
        LinearLayout btnDate = ll.findViewById(R.id.btnDate_layout);


        doneBtnLayout.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();

        done.setVisibility(View.GONE);
        btnDate.setVisibility(View.VISIBLE);
        doneBtnLayout.setVisibility(View.GONE);

        tvDate.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Only the top corners are rounded
        float topLeft = 30;
        float topRight = 30;
        float btmLeft = 0;
        float btmRight = 0;
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // this array gives 30/30 on both top corners and 0/0 on both bottom corners.
        shape.setCornerRadii(new float[]{
                topLeft, topRight,topLeft, topRight,btmLeft,btmRight,btmLeft, btmRight});

        // city must hold a colour string such as "#RRGGBB". Color.parseColor throws
        // IllegalArgumentException for anything else, including an empty string.
        shape.setColor(Color.parseColor(city));
        titleLayout.setBackgroundDrawable(shape);

        tvDate.setText(resources.getString(R.string.date_selection_preorder_title));


        calendarDialog2 = new Dialog(context);
        calendarDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog2.setContentView(ll);
        // Back presses and outside touches do not close this dialog. The exit button's listener is
        // the way out offered here.
        calendarDialog2.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(calendarDialog2.getWindow().getAttributes());
        // Full width combined with bottom gravity makes the dialog sit across the bottom of the
        // screen like a sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        calendarDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        calendarDialog2.getWindow().setAttributes(lp);
        calendarDialog2.getWindow().setGravity(Gravity.BOTTOM);
        calendarDialog2.show();

        // Earliest selectable date: today, or today plus the given number of days
        if(dateType.equalsIgnoreCase("specific_date")){


            selectedDate = calendar.getTime();
        }else {
            // dayOffset must be an integer string, or valueOf throws NumberFormatException. With
            // "3", today moves three days ahead, and Calendar carries the value across month and
            // year ends.
            calendar.add(Calendar.DAY_OF_MONTH, Integer.valueOf(dayOffset));
            selectedDate = calendar.getTime();
        }

        // borderColor has the same requirement: an unparseable value throws before the calendar is
        // set up.
        mcv.setSelectionColor(Color.parseColor(borderColor));

        mcv.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        MaterialCalendarView.StateBuilder builder = mcv.state().edit();

        // 1 is Calendar.SUNDAY, so weeks start on Sunday.
        builder.setFirstDayOfWeek(1);
        builder.b(selectedDate);
        builder.commit();

        // A one-element array lets the date listener write the chosen date and the shopping
        // button's listener read that same value later.
        final String dateStr[] = {""};

        mcv.setOnDateChangedListener(new DateSelectedListener2(this, dateStr));


        btnShopping.setOnClickListener(new ProductPageDateClickListener(this, dateStr, branchId, userId, vendId, productOption, imageUrl, offerName, currency, price, productId, groupId));



        exitBtn.setOnClickListener(new PageDismissListener2(this));



    }

    /**
     * Shows a date picker that starts at today and blocks each date listed in disabledDays.
     */
    private void showDatePickerDialog(String branchId, String userId, String vendId, ArrayList<ProductInfo2> productOption, String imageUrl, String offerName, String currency, String price, String productId, String groupId, String dateType, String dayOffset, ArrayList<LabelHolder> disabledDays) {
        final Calendar c = Calendar.getInstance();

        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog c_picker = DatePickerDialog.newInstance(new ProductDatePickerCallback(this, calendar, groupId, branchId, userId, vendId, productOption, imageUrl, offerName, currency, price, productId), calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                Calendar.DAY_OF_MONTH));

        c_picker.setVersion(DatePickerDialog.Version.VERSION_1);

        List<Calendar> disabledDatesCal = new ArrayList<Calendar>();

        // Locale.US keeps the digit parsing independent of the device locale. Labels must have a
        // four-digit year followed by a two-digit month and day, separated by dashes.
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        Date dt1 = null;

        for (int i = 0; i < disabledDays.size(); i++) {
            LabelHolder s = disabledDays.get(i);

            String  currentDate = s.getLabel();
            try {
                dt1 = sdf1.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            Calendar date1 = Calendar.getInstance();
            date1.setTime(dt1);

            disabledDatesCal.add(date1);

        }

        // Convert list to array
        Calendar[] disabledDatesArray = disabledDatesCal.toArray(new Calendar[disabledDatesCal.size()]);

        c_picker.a(disabledDatesArray);



        // The tag names this dialog's fragment in the fragment manager.
        c_picker.show(getFragmentManager(), "Datepickerdialog");
    }


    public static String stripHtml(String html) {
        // API 24 and later take an explicit legacy mode. Older versions only have the one-argument
        // form. Both return the text with markup removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }
    /**
     * Builds and shows the add-to-cart bottom sheet. It fills delivery and pickup time lists from
     * categoryGroups and restores the time last saved in the "Timing" preferences.
     */
    private void showCartDialog(String branchId, String userId, String vendId, String imageUrl, String offerName, String currency, String price, String productId) {
        View ll = getLayoutInflater().inflate(R.layout.popup_cart, null);

        View bottomSheetView = ll.findViewById(R.id.bottom_sheet_cart);

        TextView txtFood = ll.findViewById(R.id.txtFood);
        TextView txtCurr = ll.findViewById(R.id.txtCurrency);
        TextView txtPrice = ll.findViewById(R.id.txtPrice);
        ImageView btnAdd = ll.findViewById(R.id.btn_add);
        ImageView btnMinus = ll.findViewById(R.id.btn_minus);

        RelativeLayout btnAddCart = ll.findViewById(R.id.btnAddCart);
        ImageView imgPromo = ll.findViewById(R.id.img_promo);
        TextView txtQuantity = ll.findViewById(R.id.txtQuantity);
        TextView txtcurrentDate = ll.findViewById(R.id.txtcurrentDate);

        LinearLayout btnDate = ll.findViewById(R.id.btn_date);

        Spinner mySpin = ll.findViewById(R.id.time_spin);
        Spinner mySpinPickup = ll.findViewById(R.id.time_spin_pickup);

        LinearLayout btnPickupL = ll.findViewById(R.id.layout_pickup);

        LinearLayout btnDeliveryL = ll.findViewById(R.id.layout_delivery);

        RadioButton rg_pickup = ll.findViewById(R.id.btn_pickup);
        RadioButton rg_delivery = ll.findViewById(R.id.btn_delivery);

        TextView tvMenuService = ll.findViewById(R.id.layout_service);

        ImageButton btnClose = ll.findViewById(R.id.exitBtn);

        TextView tvDelivery_lang = ll.findViewById(R.id.txtDelivery);
        TextView tvPickup_lang = ll.findViewById(R.id.txtPickup);
        TextView txtDine = ll.findViewById(R.id.txtDineIn);
        TextView tvBookNow = ll.findViewById(R.id.txtBookNow);

        RecyclerView rv = ll.findViewById(R.id.rv_time);
        RecyclerView rvp = ll.findViewById(R.id.rv_time_pickup);

        TextView tvTime = ll.findViewById(R.id.txtTime);
        TextView tvTimePickup = ll.findViewById(R.id.txtTimePickup);


        // The field is reassigned on every call, so it always refers to the button of the most
        // recently opened sheet.
        deliveryButton = ll.findViewById(R.id.btnCart);


        TextView tvGoCart = ll.findViewById(R.id.txtViewCart);
        tvGoCart.setText(resources.getString(R.string.view_cart));
        // The view-cart button starts at half opacity, and dine-in below is dimmed the same way.
        deliveryButton.setAlpha(.5f);
        deliveryButton.setOnClickListener(new CartOrWarnClickListener(this));

        tvBookNow.setText(resources.getString(R.string.add_to_cart));
        tvDelivery_lang.setText(resources.getString(R.string.delivery));
        tvPickup_lang.setText(resources.getString(R.string.pickup));
        txtDine.setText(resources.getString(R.string.dine_in));
        /*Create first the arraylist for the delivery*/
        final ArrayList<String> lables = new ArrayList<>();
        final ArrayList<String> lablesSelected = new ArrayList<>();

        ArrayList<String> lablesPickup = new ArrayList<>();
        final ArrayList<String> lablesSelectedPickup = new ArrayList<>();
        // These holders are shared, by reference, with the listeners created below. A value a
        // listener writes is seen by every other listener holding the same array.
        final String[] dateStr = {""};

        //Delivery button layout
        LinearLayout btnDelivery = ll.findViewById(R.id.btnDelivery);
        LinearLayout btnPickup = ll.findViewById(R.id.btnPickup);
        LinearLayout btnDine = ll.findViewById(R.id.btnDine);

        final String[] classtype = {""};
        btnDine.setAlpha(.5f);
        boolean isDeliveryEnabled = false;
        boolean isPickupEnabled = false;

        // Each group with items selects its own service in list order, so the last non-empty
        // delivery or pickup group decides the starting selection, and the enabled flags reflect
        // the last group of each type.
        for (int i1 = 0; i1 < this.categoryGroups.size(); i1++) {

            CategoryGroup itemInfo2 = this.categoryGroups.get(i1);
            if (itemInfo2.getType().equalsIgnoreCase("delivery")) {
                if(itemInfo2.getItems().size()>0){
                    classtype[0] = "delivery";
                    setButtonSelected(false, btnPickup);
                    setButtonSelected(false, btnDine);
                    setButtonSelected(true, btnDelivery);
                    rv.setVisibility(View.VISIBLE);
                    rvp.setVisibility(View.GONE);

                    tvTime.setVisibility(View.VISIBLE);
                    tvTimePickup.setVisibility(View.GONE);
                    isDeliveryEnabled =true;
                }else{
                    btnDelivery.setAlpha(.5f);
                    isDeliveryEnabled =false;
                }

            }
            if (itemInfo2.getType().equalsIgnoreCase("pickup")) {
                if(itemInfo2.getItems().size()>0){
                    classtype[0] = "pickup";
                    setButtonSelected(true, btnPickup);
                    setButtonSelected(false, btnDine);
                    setButtonSelected(false, btnDelivery);
                    rv.setVisibility(View.GONE);
                    rvp.setVisibility(View.VISIBLE);

                    tvTime.setVisibility(View.GONE);
                    tvTimePickup.setVisibility(View.VISIBLE);
                    isPickupEnabled = true;
                }else{
                    btnPickup.setAlpha(.5f);
                    isPickupEnabled = false;
                }


            }
        }

        // The enabled flags are copied when the listener is built. Changes made to them after this
        // line do not reach it.
        btnDelivery.setOnClickListener(new DeliveryToggleClickListener(this, isDeliveryEnabled, classtype, btnDelivery, btnPickup, btnDine, rv,rvp, tvTime, tvTimePickup));
        btnDine.setOnClickListener(new UnavailableClickListener(this));

        btnPickup.setOnClickListener(new PickupOptionClickListener2(this,isPickupEnabled, classtype, btnPickup, btnDine, btnDelivery, rv,rvp, tvTime, tvTimePickup));
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar2 = Calendar.getInstance();
        final String currentDate = formatter2.format(calendar2.getTime());


        // Every group whose type is not "delivery" fills the pickup lists, whatever its type. The
        // "selected" lists hold value and label joined as one string, so value "2" with label
        // "10:00" gives "210:00".
        for (int i1 = 0; i1 < this.categoryGroups.size(); i1++) {

            CategoryGroup itemInfo2 = this.categoryGroups.get(i1);
            if (itemInfo2.getType().equalsIgnoreCase("delivery")) {

                for (int i2 = 0; i2 < itemInfo2.getItems().size(); i2++) {
                    ProductItem infoItem = (ProductItem) itemInfo2.getItems().get(i2);
                    lables.add(infoItem.getLabel());
                    lablesSelected.add(infoItem.getValue()+infoItem.getLabel());
                }

            }else {/*Pickup*/
                    for (int i2 = 0; i2 < itemInfo2.getItems().size(); i2++) {
                        ProductItem infoItem = (ProductItem) itemInfo2.getItems().get(i2);
                        lablesPickup.add(infoItem.getLabel());
                        lablesSelectedPickup.add(infoItem.getValue()+infoItem.getLabel());
                    }

            }
        }



        // The spinners and the pickers below are built on the same label lists.
        SpinnerAdapter adapter = new SpinnerAdapter(context,
                R.layout.spinner_item, lables);

        mySpin.setAdapter(adapter);
        mySpin.setSelection(0);





        SpinnerAdapter adapterPickup = new SpinnerAdapter(context,
                R.layout.spinner_item, lablesPickup);

        mySpinPickup.setAdapter(adapterPickup);

        mySpinPickup.setSelection(0);

        final PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);

        pickerLayoutManager.c(true);

        final PickerLayoutManager pickerLayoutManagerP = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);

        pickerLayoutManagerP.c(true);

        final PickerAdapter pickerAdapter = new PickerAdapter(this, lables, rv);
        final PickerAdapter pickerAdapterP = new PickerAdapter(this, lablesPickup, rv);

        new androidx.recyclerview.widget.N().a(rv);
        new androidx.recyclerview.widget.N().a(rvp);
        rv.setLayoutManager(pickerLayoutManager);
        rv.setAdapter(pickerAdapter);
        rvp.setAdapter(pickerAdapterP);
        rvp.setLayoutManager(pickerLayoutManagerP);

        // Missing keys come back as the literal string "null", and the comparisons below are made
        // against that text.
        SharedPreferences preferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String mPref = preferences.getString("time","null");
        String mPref_d = preferences.getString("date_choose","null");
        String mPref_s = preferences.getString("service","null");
        if(mPref!="null") {
            // Any saved service other than "delivery" makes the search run over the pickup labels.
            if (mPref_s.equalsIgnoreCase("delivery")) {
                // The loop does not stop at the first match, so with duplicate labels every match
                // is acted on and the last one wins.
                for (int i = 0; i < lables.size(); i++) {

                    String time = lables.get(i);
                    if (time.equalsIgnoreCase(mPref)) {
                        System.out.println("The time in spinner: " + lables.get(i) + " time preference: " + mPref);
                        int a;
                        // A match at index 0 triggers no call. For a later match, the index one
                        // before it is passed.
                        if (i == 0) {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                        } else {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                            rv.j(a - 1);
                        }


                    }

                }
            } else {
                for (int i = 0; i < lablesPickup.size(); i++) {

                    String time = lablesPickup.get(i);
                    if (time.equalsIgnoreCase(mPref)) {

                        int a;
                        if (i == 0) {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                        } else {
                            a = i;
                            System.out.println("The value a: " + String.valueOf(a));
                            rvp.j(a - 1);
                        }


                    }

                }
            }

        }



        // Any delivery label selects delivery again, whatever the loop above chose, and shows the
        // first delivery label. Pickup stays selected only when there are no delivery labels.
        if(lables.size()>0) {
            String itemSelected = lables.get(0).toString();
            tvTime.setText(itemSelected);
            classtype[0] = "delivery";
            setButtonSelected(false, btnPickup);
            setButtonSelected(false, btnDine);
            setButtonSelected(true, btnDelivery);

            rv.setVisibility(View.VISIBLE);
            rvp.setVisibility(View.GONE);

            tvTime.setVisibility(View.VISIBLE);
            tvTimePickup.setVisibility(View.GONE);

            rv.i(2, 0);
        }
        // This only sets the pickup time text. It does not change which service is selected.
        if(lablesPickup.size()>0) {
            String itemSelectedPickup = lablesPickup.get(0).toString();
            tvTimePickup.setText(itemSelectedPickup);

        }


        pickerLayoutManager.a(new PickerItemSelectedListener4(this, tvTime));

        pickerLayoutManagerP.a(new PickerItemSelectListener3(this, tvTimePickup));



        txtcurrentDate.setText(this.currentDate);
        txtFood.setText(offerName);
        txtCurr.setText(currency);
        txtPrice.setText(price);
        c.k.a.K builder = c.k.a.D.a(context).a(imageUrl);
        builder.c();
        builder.b();
        builder.b(R.drawable.progress_animation);
        builder.a(R.drawable.img_placeholder);
        builder.a(imgPromo);

        btnAdd.setOnClickListener(new QuantityIncrementListener2(this, txtQuantity, btnMinus));


        btnMinus.setOnClickListener(new ProductPageQuantityListener(this, txtQuantity, btnMinus));

        // Both service layouts start hidden. Each group then shows or hides the layout for its
        // type, so a later empty group of the same type hides it again. Other types are ignored.
        btnDeliveryL.setVisibility(View.GONE);
        btnPickupL.setVisibility(View.GONE);
        System.out.println("Model operation product: " + categoryGroups.size());
        for(int i=0; i<categoryGroups.size(); i++){


            CategoryGroup model = categoryGroups.get(i);
            if(model.getType().equalsIgnoreCase("pickup")){
                if(model.getItems().size()>0){
                    btnPickupL.setVisibility(View.VISIBLE);
                }else{
                    btnPickupL.setVisibility(View.GONE);

                }

            }else if(model.getType().equalsIgnoreCase("delivery")){

                if(model.getItems().size()>0){
                    btnDeliveryL.setVisibility(View.VISIBLE);
                }else{
                    btnDeliveryL.setVisibility(View.GONE);

                }



            }

        }



        BottomSheetBehavior mBottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheetView);


        mBottomSheetBehavior2.b(1500);



        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(ll);
        confirmDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmDialog.show();




        btnDate.setOnClickListener(new ProductPageSelectClickListener( this,txtcurrentDate));

        mBottomSheetBehavior2.a(new BottomSheetCallback(this));


        btnClose.setOnClickListener(new ProductPageDismissListener(this));


        // The listeners are attached after this call, so checking delivery here fires neither of
        // them.
        rg_delivery.setChecked(true);

        rg_delivery.setOnCheckedChangeListener(new PageSpinnerToggleListener(this,rg_pickup,mySpin,mySpinPickup));
        rg_pickup.setOnCheckedChangeListener(new PageRadioListener2(this,rg_delivery,mySpin,mySpinPickup));
        // mPref is passed as read, and can be the string "null" when no time was ever saved.
        btnAddCart.setOnClickListener(new ServiceTimingClickListener(this, txtQuantity, classtype,tvMenuService, tvTime, tvTimePickup, mPref, dateStr, branchId, userId, vendId));



    }
}
