package com.albeto.app.screens;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.N;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

/**
 * This activity shows product ordering popups: a preorder date popup, a date picker that receives
 * listed dates, and a cart popup with delivery and pickup time pickers.
 */
public class FO_Product extends AppCompatActivity {


    RecyclerView listProd;

    Dialog confirmDialog;
    Date chosenDate;

    Dialog cartDialog;

    /**
     * Each group's b() is compared, ignoring case, with "delivery" or "pickup". Its a() list holds
     * LabelValueHolder slots, and an empty list means that service has no times.
     */
    ArrayList<ServiceSlotGroup> cartItems = new ArrayList<>();

    RelativeLayout bottomLayout;

    String companyId;

    int count;

    Resources resources;
    Context context;

    String colorCode,backgroundColor;
    /**
     * This is shown in the cart popup's date field. It stays empty until something assigns it.
     */
    String selectedDate = "";

    /**
     * This adapter shows one text label per time string. Each label gets its own click listener
     * carrying this adapter and the item position.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder>{
        private Context context;
        private List<String> items;

        RecyclerView recyclerView;

        public PickerAdapter(Context context, List<String> items,  RecyclerView recyclerView) {
            this.context = context;
            this.items = items;

            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull  PickerViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.label.setText(items.get(position));

            holder.label.setOnClickListener(new ItemClickListener(this,position));


        }

        @NonNull
        @Override
        public  PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout,parent,false);

            return new  PickerViewHolder(view);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {

            TextView label;
            public PickerViewHolder(@NonNull View itemView) {
                super(itemView);

               label =  (TextView) itemView.findViewById(R.id.picker_item);

            }
        }
    }


    private void showDatePopup(String eventName,String token_no,String queue_no,ArrayList<ProductInfo2> productInfo2,
                               String logoProduct,String addrOrganization,String logo,String timingSettings,
                               String day,String id,String preorderTypes,String preorderRules) {

        View popupView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);

        final MaterialCalendarView calendarView = popupView.findViewById(R.id.calendarView);
        final RelativeLayout layout = popupView.findViewById(R.id.title_layout);

        TextView title = popupView.findViewById(R.id.txtBigTitle);
        Button btnDone = (Button) popupView.findViewById(R.id.doneBtn);
        Button btnExit = (Button) popupView.findViewById(R.id.exitBtn);

        RelativeLayout relExit = popupView.findViewById(R.id.exitBtn_layout);
        RelativeLayout relDone = popupView.findViewById(R.id.doneBtn_layout);

        Button btnShop = (Button) popupView.findViewById(R.id.btnShopping);
        LinearLayout btnDate = (LinearLayout) popupView.findViewById(R.id.btnDate_layout);

        relDone.setVisibility(View.GONE);

       Calendar cal = Calendar.getInstance();

        btnDone.setVisibility(View.GONE);

        btnDate.setVisibility(View.VISIBLE);
        relDone.setVisibility(View.GONE);
        title.setTextColor(getResources().getColor(R.color.white));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left. This
        // rounds only the top corners, which suits a dialog pinned to the bottom.
        gradientDrawable.setCornerRadii(new float[] {30, 30, 30, 30, 0,0,0,0});
        // backgroundColor must be a color string Color.parseColor accepts, such as "#RRGGBB", or
        // it throws IllegalArgumentException. The same holds for colorCode.
        gradientDrawable.setColor(Color.parseColor(backgroundColor));
        layout.setBackgroundDrawable(gradientDrawable);

        title.setText(resources.getString(R.string.date_selection_preorder_title));

        // Each call replaces this field, so it refers only to the most recently created date
        // popup.
        confirmDialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(popupView);
        // This popup cannot be dismissed by back or an outside tap. It is closed through its
        // buttons' listeners, whereas the cart popup below is cancelable.
        confirmDialog.setCancelable(false);


        // The current window attributes are copied first so that only the width changes.
        // MATCH_PARENT makes the bottom-aligned dialog span the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmDialog.show();

        // The default date is today for "specific_date". For any other type it is today plus
        // preorderRules days, so "3" gives three days ahead. preorderRules must be an integer
        // string, or Integer.valueOf throws NumberFormatException. preorderTypes must not be null.
        if(preorderTypes.equalsIgnoreCase("specific_date")){
            chosenDate = cal.getTime();

        } else {
            cal.add(Calendar.DAY_OF_MONTH, Integer.valueOf(preorderRules));
            chosenDate = cal.getTime();
        }

        calendarView.setSelectionColor(Color.parseColor(colorCode));
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        MaterialCalendarView.StateBuilder dr = calendarView.i().a();
        dr.a(1);
        dr.b(chosenDate);
        dr.a();

        // This is a one-element holder so the date listener and the shopping button listener share
        // one mutable value. It starts empty until a date is picked.
        final String[]convertSelect = {""};

        calendarView.setOnDateChangedListener(new ProductDateSelectedListener2(this, convertSelect));



        btnShop.setOnClickListener(new ProductTimingClickListener(this, convertSelect, eventName, token_no, queue_no, productInfo2, logoProduct, addrOrganization, logo, timingSettings, day, id));

        btnExit.setOnClickListener(new ProductDialogDismissListener(this));



    }


    /**
     * This logs at info level under the tag "tab".
     */
    public static void logTab(String content){

        Log.i("tab", content);
    }



    /**
     * This opens a date picker that starts on today, using the VERSION_1 look.
     */
    private void showCalendarPicker(String eventName,String token_no,String queue_no,ArrayList<ProductInfo2> productInfo2,
                                    String logoProduct,String addrOrganization,String logo,String timingSettings,
                                    String preorderTypes,String preorderRules,String day,String id,ArrayList<LabelHolder>labelHolders) {

        Calendar now =  Calendar.getInstance();
        Calendar maxDate =  Calendar.getInstance();


        // Both now and maxDate start at the current moment. maxDate is handed to the date-set
        // listener together with preorderRules.
        DatePickerDialog dpd = DatePickerDialog.newInstance(new ProductDateSetListener(this, maxDate, preorderRules, eventName, token_no, queue_no, productInfo2, logoProduct, addrOrganization, logo, timingSettings, preorderTypes), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);

        List<Calendar> datesDisable = new ArrayList<>();

        Date maxDatePrepairation = null;
        // Locale.US keeps the yyyy-MM-dd parsing independent of the device language.
        java.text.DateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Each LabelHolder's a() must be in yyyy-MM-dd form. Every parsed date is collected into
        // the list handed to the picker.
        for(int disableAvail = 0; disableAvail < labelHolders.size();disableAvail++){

            LabelHolder availTime = labelHolders.get(disableAvail);

            try {
                maxDatePrepairation = sdfr.parse(availTime.a());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar availDate = Calendar.getInstance();


            availDate.setTime(maxDatePrepairation);

            datesDisable.add(availDate);

        }

        // An empty labelHolders list yields an empty array here.
        dpd.a((Calendar[]) datesDisable.toArray(new Calendar[datesDisable.size()]));

        dpd.show(getFragmentManager(), "Datepickerdialog");



    }



    /**
     * This converts yyyy-MM-dd into dd MMM yyyy with English month abbreviations. It returns ""
     * when parsing fails. A null input throws, because only ParseException is caught. The parser
     * is lenient, so month 13 rolls into the following year.
     */
    public String formatDate(String intentDate){

        String ret = "";

        java.text.DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Date d = null;
        try {
            d = sdf.parse(intentDate);
            java.text.DateFormat sdFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
            ret = sdFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * This builds the add-to-cart bottom popup. It offers delivery and pickup times taken from
     * cartItems and dims dine-in, whose click only shows an unavailable message.
     */
    private void showCartPopup(String eventName,String token_no,String queue_no,String logoProduct,  String name,
                               String currency, String price,String id) {

        View popupView = getLayoutInflater().inflate(R.layout.popup_cart, null);

        View bottomSheetView = popupView.findViewById(R.id.bottom_sheet_cart);
        TextView txtFod = (TextView) popupView.findViewById(R.id.txtFood);
        TextView txtCurrency = (TextView) popupView.findViewById(R.id.txtCurrency);
        TextView txtPrice = (TextView) popupView.findViewById(R.id.txtPrice);
        ImageView btnAdd = (ImageView) popupView.findViewById(R.id.btn_add);
        ImageView btnMinus = (ImageView) popupView.findViewById(R.id.btn_minus);
        RelativeLayout  btnAddCart = (RelativeLayout) popupView.findViewById(R.id.btnAddCart);
        ImageView imgPromo = (ImageView) popupView.findViewById(R.id.img_promo);
        TextView txtQty = (TextView) popupView.findViewById(R.id.txtQuantity);
        TextView txtDate = (TextView) popupView.findViewById(R.id.txtcurrentDate);
        LinearLayout btnCalendar = (LinearLayout) popupView.findViewById(R.id.btn_date);
        Spinner spinDelivery = (Spinner) popupView.findViewById(R.id.time_spin);
        Spinner spinPickup = (Spinner) popupView.findViewById(R.id.time_spin_pickup);
        LinearLayout btnPickup = (LinearLayout) popupView.findViewById(R.id.layout_pickup);
        LinearLayout btnDelivery = (LinearLayout) popupView.findViewById(R.id.layout_delivery);
        RadioButton radioPickup = popupView.findViewById(R.id.btn_pickup);
        RadioButton radioDelivery = popupView.findViewById(R.id.btn_delivery);
        TextView txtService = (TextView) popupView.findViewById(R.id.layout_service);
        ImageButton btnExit = (ImageButton) popupView.findViewById(R.id.exitBtn);
        TextView txtDelivery = (TextView) popupView.findViewById(R.id.txtDelivery);
        TextView txtPickup = (TextView) popupView.findViewById(R.id.txtPickup);
        TextView txtDineIn = (TextView) popupView.findViewById(R.id.txtDineIn);

        TextView txtBook = (TextView) popupView.findViewById(R.id.txtBookNow);

        RecyclerView rvTimeDeliv = popupView.findViewById(R.id.rv_time);
        RecyclerView rvTimePic = popupView.findViewById(R.id.rv_time_pickup);
        TextView txtTimeDeliv = popupView.findViewById(R.id.txtTime);
        TextView txtTimePic= popupView.findViewById(R.id.txtTimePickup);


        TextView txtCart = popupView.findViewById(R.id.txtViewCart);
        txtCart.setText(resources.getString(R.string.view_cart));
        // This is kept in a field that each new cart popup replaces. It starts half transparent.
        bottomLayout = (RelativeLayout) popupView.findViewById(R.id.btnCart);
        bottomLayout.setAlpha(0.5f);
        bottomLayout.setOnClickListener(new ProductCartClickListener(this));

        txtBook.setText(resources.getString(R.string.add_to_cart));

        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));

        final ArrayList<String> arrTime = new ArrayList<String>();
        final ArrayList<String> arrJsonTime = new ArrayList<String>();

        final ArrayList<String> arrTimePick = new ArrayList<String>();
        final ArrayList<String> arrJsonTimePick = new ArrayList<String>();

        final LinearLayout lEdit = (LinearLayout) popupView.findViewById(R.id.btnDelivery);
        final LinearLayout lrPick = (LinearLayout) popupView.findViewById(R.id.btnPickup);
        final LinearLayout layoutDine = (LinearLayout) popupView.findViewById(R.id.btnDine);

        final String [] served = {""};

        final boolean[] isDeliv = {false};
        boolean isPickup = false;

        layoutDine.setAlpha(0.5f);

        // When several groups have slots, the last matching group in cartItems decides the
        // highlighted option. A group with an empty slot list only dims its own option to 0.5
        // alpha.
        for (int servi = 0; servi < cartItems.size(); servi++) {

            ServiceSlotGroup serviceS = cartItems.get(servi);

            if (serviceS.b().equalsIgnoreCase("delivery")) {

                if(serviceS.a().size() > 0) {
                    served[0] = "delivery";
                    setOptionStyle(false, lrPick);
                    setOptionStyle(false, layoutDine);

                    setOptionStyle(true, lEdit);

                    rvTimeDeliv.setVisibility(View.VISIBLE);
                    rvTimePic.setVisibility(View.GONE);
                    txtTimeDeliv.setVisibility(View.VISIBLE);
                    txtTimePic.setVisibility(View.GONE);
                    isDeliv[0] = true;
                } else {
                    lEdit.setAlpha(0.5f);
                    isDeliv[0] = false;
                }

            }

            if (serviceS.b().equalsIgnoreCase("pickup")) {

                if(serviceS.a().size() > 0) {
                    served[0] = "pickup";
                    setOptionStyle(true, lrPick);
                    setOptionStyle(false, layoutDine);
                    setOptionStyle(false, lEdit);
                    rvTimeDeliv.setVisibility(View.GONE);
                    rvTimePic.setVisibility(View.VISIBLE);
                    txtTimeDeliv.setVisibility(View.GONE);
                    txtTimePic.setVisibility(View.VISIBLE);
                    isPickup = true;
                } else {
                    lrPick.setAlpha(0.5f);
                    isPickup = false;
                }

            }


        }


        // isDeliv[0] and isPickup are passed by value, so each listener keeps the state they had
        // after the loop above.
        lEdit.setOnClickListener(new DeliveryClickListener(this, isDeliv[0], served, lEdit, lrPick, layoutDine, rvTimeDeliv, rvTimePic, txtTimeDeliv, txtTimePic));

        layoutDine.setOnClickListener(new UnavailableToastListener(this));

        lrPick.setOnClickListener(new ProductPickupClickListener(this,isPickup,served, lrPick, layoutDine, lEdit, rvTimeDeliv, rvTimePic, txtTimeDeliv, txtTimePic));



        // This is a one-element holder that starts empty and is passed to the submit listener.
        final String [] selectedDates= {""};

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String formattedDate = df.format(c.getTime());


        // Any group whose b() is not "delivery" adds its slots to the pickup lists, not only
        // "pickup". Index i in arrTime matches index i in arrJsonTime, and likewise for the pickup
        // pair.
        for (int servi = 0; servi < cartItems.size(); servi++) {
            ServiceSlotGroup serviceS = cartItems.get(servi);
            if (serviceS.b().equalsIgnoreCase("delivery")) {

                for(int time = 0 ; time < serviceS.a().size(); time++) {
                    LabelValueHolder timing = (LabelValueHolder) serviceS.a().get(time);
                    arrTime.add(timing.a());
                    // The stored value is b() joined directly to a() with no separator. The a()
                    // part alone is what gets displayed and compared with the saved time.
                    arrJsonTime.add(timing.b() + timing.a());


                }
            } else {
                for(int time = 0 ; time < serviceS.a().size(); time++) {
                    LabelValueHolder timing = (LabelValueHolder) serviceS.a().get(time);
                    arrTimePick.add(timing.a());
                    arrJsonTimePick.add(timing.b() + timing.a());

                }
            }
        }
         //setup delivery spinner
        TextSpinnerAdapter timeSelect = new TextSpinnerAdapter(context, R.layout.spinner_item, arrTime);
        spinDelivery.setAdapter(timeSelect);
        spinDelivery.setSelection(0);


        //setup pickup spinner
        TextSpinnerAdapter timeSelectPick = new TextSpinnerAdapter(context, R.layout.spinner_item, arrTimePick);
        spinPickup.setAdapter(timeSelectPick);
        spinPickup.setSelection(0);


        //setup delivery recycler view
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.c(true);

        //setup pickup recycler view
        PickerLayoutManager pickerLayoutManager2 = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager2.c(true);


       PickerAdapter pAdapterDeliver = new PickerAdapter(this,arrTime, rvTimeDeliv);
       PickerAdapter pAdapterPick = new PickerAdapter(this, arrTimePick, rvTimeDeliv );
       
       N snapDeliver = new N(); 
       N snapPick = new N();

        snapDeliver.a(rvTimeDeliv);
        snapPick.a(rvTimePic);

        rvTimeDeliv.setLayoutManager(pickerLayoutManager);
        rvTimeDeliv.setAdapter(pAdapterDeliver);

        rvTimePic.setAdapter(pAdapterPick);
        rvTimePic.setLayoutManager(pickerLayoutManager2);




        // Preferences missing from the "Timing" file come back as the literal text "null". A saved
        // service other than "delivery" searches the pickup list. Time matching ignores case.
        SharedPreferences sp = getSharedPreferences("Timing", MODE_PRIVATE);

        String timePick = sp.getString("time","null");
        String dateChoose = sp.getString("date_choose","null");
        String serviceDT = sp.getString("service","null");


        if(timePick != "null"){
            //check service

            if(serviceDT.equalsIgnoreCase("delivery")) {

                for(int setDel = 0 ; setDel < arrTime.size(); setDel++){

                    if(arrTime.get(setDel).equalsIgnoreCase(timePick)) {
                        System.out.println("The time in spinner: "+arrTime.get(setDel) + " time preference: "+timePick);

                        if(setDel == 0){
                            System.out.println("The value a: "+String.valueOf(setDel));
                        } else {
                            System.out.println("The value a: "+String.valueOf(setDel));
                            rvTimeDeliv.j(setDel - 1);


                        }
                    }

                }
            } else {


                for(int setPick = 0 ; setPick < arrTimePick.size(); setPick++){

                    if(arrTimePick.get(setPick).equalsIgnoreCase(timePick)) {

                        if(setPick == 0){
                            System.out.println("The value a: "+String.valueOf(setPick));
                        } else {

                            System.out.println("The value a: "+String.valueOf(setPick));

                            rvTimePic.j(setPick - 1);

                        }
                    }

                }
            }




}


        //select first

        if(arrTime.size() > 0) {
            txtTimeDeliv.setText(arrTime.get(0).toString());
            served[0] = "delivery";
            setOptionStyle(false, lrPick);
            setOptionStyle(false, layoutDine);
            setOptionStyle(true, lEdit);

            rvTimeDeliv.setVisibility(View.VISIBLE);
            rvTimePic.setVisibility(View.GONE);
            txtTimeDeliv.setVisibility(View.VISIBLE);
            txtTimePic.setVisibility(View.GONE);

            //default select
            rvTimeDeliv.i(2, 0);


        }


        // The pickup time label is set here but the pickup view is not made active, so delivery
        // stays the default when both have slots.
        if(arrTimePick.size() > 0){


            txtTimePic.setText(arrTimePick.get(0).toString());

        }


        pickerLayoutManager.a(new PickerItemSelectListener2(this, txtTimeDeliv));
        pickerLayoutManager2.a(new PickerItemListener(this, txtTimePic));


        txtDate.setText(selectedDate);
        txtFod.setText(name);
        txtCurrency.setText(currency);
        txtPrice.setText(price);

        RequestCreator prep2 = Picasso.with(context).load(logoProduct);
        prep2.c();
        prep2.b();
        prep2.b(R.drawable.progress_animation);
        prep2.a(R.drawable.img_placeholder);
        prep2.into(imgPromo);


        btnAdd.setOnClickListener(new ProductQuantityIncrementListener(this, txtQty, btnMinus));

        btnMinus.setOnClickListener(new ProductQuantityListener(this, txtQty, btnMinus));

        // Both service rows start hidden. Only a "pickup" or "delivery" group with at least one
        // slot reveals its row, and a later empty group of the same name hides it again.
        btnDelivery.setVisibility(View.GONE);
        btnPickup.setVisibility(View.GONE);

        System.out.println("Model operation product: " + cartItems.size());

            for (int serv = 0; serv < cartItems.size(); serv++) {

                ServiceSlotGroup sp_2 = cartItems.get(serv);


                if (sp_2.b().equalsIgnoreCase("pickup")) {

                    if (sp_2.a().size() > 0) {
                        btnPickup.setVisibility(View.VISIBLE);
                    } else {
                        btnPickup.setVisibility(View.GONE);
                    }

                } else if (sp_2.b().equalsIgnoreCase("delivery")) {

                    if (sp_2.a().size() > 0) {
                        btnDelivery.setVisibility(View.VISIBLE);
                    } else {
                        btnDelivery.setVisibility(View.GONE);
                    }

                }

            }

        BottomSheetBehavior sheetBehavior;
        sheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        sheetBehavior.b(1500);


        // Each call replaces this field, so it refers only to the most recent cart popup.
        cartDialog = new Dialog(context);
        cartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cartDialog.setContentView(popupView);
        cartDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(cartDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        cartDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cartDialog.getWindow().setAttributes(lp);
        cartDialog.getWindow().setGravity(Gravity.BOTTOM);
        cartDialog.show();



        btnCalendar.setOnClickListener(new SelectedTextDialogListener(this, txtDate));

        sheetBehavior.a(new BottomSheetDismissCallback3(this));


        btnExit.setOnClickListener(new ProductDialogDismissListener2(this));

        // The radio button is checked before its listener is attached, so setting the initial
        // state does not trigger ShippingToggleListener.
        radioDelivery.setChecked(true);
        radioDelivery.setOnCheckedChangeListener(new ShippingToggleListener(this, radioPickup, spinDelivery, spinPickup));


        radioPickup.setOnCheckedChangeListener(new RadioToggleListener2(this, radioDelivery, spinDelivery, spinPickup));


        // The same served and selectedDates arrays are handed to the listeners, so this one reads
        // whatever value they hold at click time. timePick is the value read from preferences when
        // the popup opened.
        btnAddCart.setOnClickListener(new ProductOrderSubmitListener(this, txtQty, served, txtService, txtTimeDeliv, txtTimePic, timePick, selectedDates, eventName, token_no, queue_no));

    }

}
