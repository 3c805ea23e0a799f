package com.albeto.app.screens;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.N;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import c.k.a.D;
import c.k.a.K;
import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

public class FO_Product_Detail extends AppCompatActivity {
    Context context;

    RelativeLayout cartLayout;
    Resources resources;

    String currentDate="";
    boolean quantityPending = false ;
    String quantityText,productId2, errorMessage;
    PopupWindow popup;
    ImageView productImage2;

    ArrayList<ServiceSlotGroup> operations = new ArrayList<>();

    /**
     * This builds and shows the full-screen add-to-cart popup for one product. It fills delivery
     * and pickup time pickers from operations, preselects a service and restores a stored time
     * slot. It also wires the quantity, service, date and cart controls.
     */
    private void showCartPopup(final String id, String name2, final String facility, final ArrayList<ProductInfo2> Gallerylist, String url2, String productName2, String productDesc2) {
        TextView txtFood,txtQuantity,txtCurrentDate;

        View popupView = getLayoutInflater().inflate(R.layout.popup_cart_v2, null);
        RecyclerView galleryList_rv = (RecyclerView) popupView.findViewById(R.id.option_rv);
        txtQuantity = (TextView) popupView.findViewById(R.id.txtQuantity);
        ImageView btn_add = (ImageView) popupView.findViewById(R.id.btn_add);
        ImageView btn_minus = (ImageView) popupView.findViewById(R.id.btn_minus);
        final RelativeLayout btn_popup_add_cart = (RelativeLayout) popupView.findViewById(R.id.btnAddCart);

        final LinearLayout layout_pickup = (LinearLayout) popupView.findViewById(R.id.layout_pickup);
        final LinearLayout layout_delivery = (LinearLayout) popupView.findViewById(R.id.layout_delivery);
        RadioButton btn_pickup = (RadioButton) popupView.findViewById(R.id.btn_pickup);
        RadioButton btn_delivery = (RadioButton) popupView.findViewById(R.id.btn_delivery);

        txtCurrentDate=(TextView)   popupView.findViewById(R.id.txtcurrentDate);
        LinearLayout btn_date = (LinearLayout) popupView.findViewById(R.id.btn_date);
        ImageView img_promo=(ImageView)
                popupView.findViewById(R.id.img_promo);

        final Spinner time_spin = (Spinner)popupView.findViewById(R.id.time_spin);

        final Spinner time_spin_pickup = (Spinner)popupView.findViewById(R.id.time_spin_pickup);

        final LinearLayout btnDelivery=(LinearLayout)
                popupView.findViewById(R.id.btnDelivery);

        final LinearLayout btnPickup=(LinearLayout)
                popupView.findViewById(R.id.btnPickup);

        final LinearLayout btnDine=(LinearLayout)
                popupView.findViewById(R.id.btnDine);

        final TextView txtDelivery=(TextView)
                popupView.findViewById(R.id.txtDelivery);

        final TextView txtPickup=(TextView)
                popupView.findViewById(R.id.txtPickup);

        final TextView txtDineIn=(TextView)
                popupView.findViewById(R.id.txtDineIn);

        final TextView txtBookNow=(TextView)
                popupView.findViewById(R.id.txtBookNow);

        final RecyclerView rv_time =(RecyclerView)
                popupView.findViewById(R.id.rv_time) ;

        final RecyclerView rv_time_pickup =(RecyclerView)
                popupView.findViewById(R.id.rv_time_pickup) ;

        final TextView txtTime =(TextView)
                popupView.findViewById(R.id.txtTime) ;

        final TextView txtTimePickup =(TextView)
                popupView.findViewById(R.id.txtTimePickup) ;

        cartLayout=(RelativeLayout)popupView.findViewById(R.id.btnCart);

        final TextView txtViewCart=(TextView)popupView.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));
        // The cart button starts dimmed at half opacity.
        cartLayout.setAlpha((float)0.5);

        // This restores the quantity only once: the flag is cleared so the next popup starts from
        // the layout's default text.
        if(quantityPending) {
            txtQuantity.setText(quantityText);
            quantityPending = false ;
        }


        cartLayout.setOnClickListener(new ProductDetailCartListener(this));
        txtBookNow.setText(resources.getString(R.string.add_to_cart));
        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));

        // This is a one-element array so the tab listeners and the add-to-cart listener share one
        // mutable service choice. Writing txtInfo[0] anywhere is seen by all of them.
        final String[] txtInfo = {""};
        // Dine-in starts dimmed; the loop below only ever selects delivery or pickup.
        btnDine.setAlpha(0.5f);

        ArrayList<String> delivery= new ArrayList<>();
        boolean availDelivery = false ;
        boolean availPickup = false  ;

        // The last group of each service type decides that chip's state and its avail flag. If
        // both types have slots, the one listed later in operations wins, until delivery is forced
        // again further down.
        for(int i1=0;i1<operations.size();i1++){
            ServiceSlotGroup service2 = operations.get(i1);
            if(service2.b().equalsIgnoreCase("delivery")){
                if(service2.a().size() > 0){
                    System.out.println("Here 1008");
                    txtInfo[0] ="delivery";
                    setChipSelected(false,btnPickup);
                    setChipSelected(false,btnDine);
                    setChipSelected(true,btnDelivery);
                    rv_time.setVisibility(View.VISIBLE);
                    rv_time_pickup.setVisibility(View.GONE);
                    txtTime.setVisibility(View.VISIBLE);
                    txtTimePickup.setVisibility(View.GONE);

                    availDelivery = true ;
                }
                else {
                    btnDelivery.setAlpha((float) 0.5);
                    availDelivery =false ;
                }
            }
            if(service2.b().equalsIgnoreCase("pickup")){
                if(service2.a().size() > 0){
                    System.out.println("Hereeeeee 996");
                    txtInfo[0] ="pickup";
                    setChipSelected(true,btnPickup);
                    setChipSelected(false,btnDine);
                    setChipSelected(false,btnDelivery);
                    rv_time_pickup.setVisibility(View.VISIBLE);
                    rv_time.setVisibility(View.GONE);

                    txtTimePickup.setVisibility(View.VISIBLE);
                    txtTime.setVisibility(View.GONE);

                    availPickup=true;

                }
                else {
                    btnPickup.setAlpha((float) 0.5);
                    availPickup=false;
                }
            }
        }


        btnDelivery.setOnClickListener(new ProductDetailTabListener(this,availDelivery,txtInfo,btnDelivery,btnPickup,btnDine,rv_time,rv_time_pickup,txtTime,txtTimePickup));
        btnDine.setOnClickListener(new DineInClickListener(this,txtInfo));

        btnPickup.setOnClickListener(new PickupOptionClickListener(this,availPickup,txtInfo,btnPickup,btnDine,btnDelivery,rv_time_pickup,rv_time,txtTime,txtTimePickup));

        ArrayList<String> time = new ArrayList<>();
        ArrayList<String> time2 = new ArrayList<>();
        ArrayList<String> time_pickup = new ArrayList<>();
        ArrayList<String> time_pickup2 = new ArrayList<>();
        TextView layout_service=(TextView) popupView.findViewById(R.id.layout_service);
        ImageButton exitButton=(ImageButton)
                popupView.findViewById(R.id.exitBtn);
        txtFood = (TextView)popupView.findViewById(R.id.txtFood);
        txtFood.setText(productName2);

        final String[] time_spinner={""};

        K productRequest = D.a(context).a(url2);
        productRequest.c();
        productRequest.b();
        productRequest.b(R.drawable.progress_animation);
        productRequest.a(R.drawable.img_placeholder);
        productRequest.a(img_promo);

        Calendar c2=Calendar.getInstance();

        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        for(int i=0;i<operations.size();i++){
            ServiceSlotGroup service2 = operations.get(i);
            if(service2.b().equalsIgnoreCase("delivery")){
                for(int j=0;j<service2.a().size();j++){
                    LabelValueHolder times = (LabelValueHolder) service2.a().get(j);
                    time.add(times.a());
                    time2.add(times.b() + times.a());
                }
            }else {
                for(int j=0;j<service2.a().size();j++){
                    LabelValueHolder times = (LabelValueHolder) service2.a().get(j);
                    time_pickup.add(times.a());
                    time_pickup2.add(times.b() + times.a());
                }
            }
        }

        // The spinners and the pickers are backed by the same label lists, so they list the same
        // slots in the same order.
        SpinnerItemAdapter adapter= new SpinnerItemAdapter(context, R.layout.spinner_item,time);
        time_spin.setAdapter(adapter);
        time_spin.setSelection(0);

        SpinnerItemAdapter adapter2 = new SpinnerItemAdapter(context,R.layout.spinner_item,time_pickup);
        time_spin_pickup.setAdapter(adapter2);
        time_spin_pickup.setSelection(0);

        PickerLayoutManager layoutManagerDelivery =new PickerLayoutManager(this,PickerLayoutManager.HORIZONTAL,false);
        layoutManagerDelivery.c(true);

        layoutManagerDelivery.c(true);
        layoutManagerDelivery.a(0.66f);
        layoutManagerDelivery.b(0.6f);

        PickerLayoutManager layoutManagerPickup =new PickerLayoutManager(this,PickerLayoutManager.HORIZONTAL,false);
        layoutManagerPickup.c(true);

        layoutManagerPickup.c(true);
        layoutManagerPickup.a(0.66f);
        layoutManagerPickup.b(0.6f);

        PickerAdapter pickerAdapter = new PickerAdapter(this,time,rv_time);
        PickerAdapter pickerAdapter2 = new PickerAdapter(this,time_pickup,rv_time);


        N snapHelper = new N();
        N snapHelper2= new N();
        snapHelper.a(rv_time);
        snapHelper2.a(rv_time_pickup);

        rv_time.setLayoutManager(layoutManagerDelivery);
        rv_time.setAdapter(pickerAdapter);
        rv_time_pickup.setAdapter(pickerAdapter2);
        rv_time_pickup.setLayoutManager(layoutManagerPickup);

        // The string "null" is what comes back when a key is absent. date_choose is read from the
        // "time" key and is the value matched against slot labels. time_choose is read from the
        // "date_choose" key.
        SharedPreferences sharedPreferences = getSharedPreferences("Timing", Context.MODE_PRIVATE);
        String date_choose = sharedPreferences.getString("time", "null");
        String time_choose = sharedPreferences.getString("date_choose", "null");
        String service_choose = sharedPreferences.getString("service","null");


        // scroll the picker to the previously stored time slot
        if(date_choose != "null"){
            // Any stored service other than "delivery", including an absent one, searches the
            // pickup list. Every matching label is acted on, so with duplicate labels the last
            // match decides. A match at index 0 scrolls nothing; a match at index i passes i-1.
            if(service_choose.equalsIgnoreCase("delivery")){
                for(int i = 0 ; i < time.size() ; i++){
                    if(time.get(i).equalsIgnoreCase(date_choose)){
                        System.out.println("The time in spinner: " + time.get(i) + " time preference: " + date_choose);
                        if(i==0) System.out.println("The value a: " + String.valueOf(i));
                        else {
                            System.out.println("The value a: " + String.valueOf(i));
                            rv_time.j(i-1);
                        }
                    }
                }
            } else {
                for(int i = 0 ; i < time_pickup.size() ; i++){
                    if(time_pickup.get(i).equalsIgnoreCase(date_choose)){
                        if(i==0) System.out.println("The value a: " + String.valueOf(i));
                        else {
                            System.out.println("The value a: " + String.valueOf(i));
                            rv_time_pickup.j(i-1);
                        }
                    }
                }
            }

        }


        // When delivery has any slots, delivery is forced to be the selected service here,
        // overriding whatever the first loop picked. Pickup is preselected only when delivery has
        // no slots and a pickup group has some.
        if(time.size()>0){
            txtInfo[0] = "delivery";
            setChipSelected(false, btnPickup);
            setChipSelected(false, btnDine);
            setChipSelected(true, btnDelivery);

            rv_time.setVisibility(View.VISIBLE);
            rv_time_pickup.setVisibility(View.GONE);
            txtTime.setVisibility(View.VISIBLE);
            txtTimePickup.setVisibility(View.GONE);
            rv_time.i(2, 0);
            txtTime.setText(time.get(0).toString());
        }    if(time_pickup.size()>0)txtTimePickup.setText(time_pickup.get(0).toString());

        // These listeners are attached after the labels are set, so each label shows its first
        // slot until its picker reports a position.
        layoutManagerDelivery.a(new PositionListener(this,txtTime));
        layoutManagerPickup.a(new PickerItemSelectedListener3(this,txtTimePickup));

        // The checked state is set before the change listeners are attached, so this initial check
        // triggers no callback.
        btn_delivery.setChecked(true);

        btn_delivery.setOnCheckedChangeListener(new DetailCheckedListener(this, btn_pickup, time_spin, time_spin_pickup));
        btn_pickup.setOnCheckedChangeListener(new DetailsCheckedListener(this,btn_delivery,time_spin,time_spin_pickup));

        txtCurrentDate.setText(formatDate(currentDate));

        btn_add.setOnClickListener(new QuantityIncreaseListener2(this,txtQuantity,btn_minus));
        btn_minus.setOnClickListener(new ProductDetailQuantityListener(this,txtQuantity,btn_minus));

        // Both service layouts start hidden and are shown only for a group with at least one slot.
        // As above, the last group of each type decides.
        layout_delivery.setVisibility(View.GONE);
        layout_pickup.setVisibility(View.GONE);


        System.out.println("Model operation product: " + operations.size());
        for(int i2=0;i2<operations.size();i2++){
            ServiceSlotGroup service2 = operations.get(i2);
            if(service2.b().equalsIgnoreCase("pickup")){
                if(service2.a().size() > 0){
                    layout_pickup.setVisibility(View.VISIBLE);
                }
                else {
                    layout_pickup.setVisibility(View.GONE);
                }
            }

            else if(service2.b().equalsIgnoreCase("delivery")){
                if(service2.a().size() > 0){
                    layout_delivery.setVisibility(View.VISIBLE);
                }
                else {
                    layout_delivery.setVisibility(View.GONE);
                }
            }
        }

        galleryList_rv.setLayoutManager(new LinearLayoutManager(context));

        CategoryAdapter galleryAdapter=new CategoryAdapter(context,Gallerylist);
        galleryList_rv.setAdapter(galleryAdapter);


        // The popup is kept in a field so code outside this method can reach the window that is
        // open.
        popup = new PopupWindow(context);
        popup.setContentView(popupView);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width=WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height=WindowManager.LayoutParams.MATCH_PARENT;

        popup.setAnimationStyle(R.style.Animation);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Focusable lets the popup take key input; outside touches are not allowed to close it.
        // The popup fills the screen and is centred, so the offsets are zero.
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);

        // A background drawable is given because PopupWindow relies on it for back-key and
        // outside-touch handling.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popup.setOutsideTouchable(false);

        exitButton.setOnClickListener(new ProductDetailClearClickListener(this,Gallerylist));

        // The add-to-cart listener gets the shared txtInfo and time_spinner arrays and the stored
        // date_choose value. Its choices therefore reflect the current tab, not the state at build
        // time.
        btn_popup_add_cart.setOnClickListener(new TimeSlotClickListener2(this,txtQuantity,txtInfo,layout_service,txtTime,txtTimePickup,date_choose,time_spinner,id,name2,facility,Gallerylist));
        btn_date.setOnClickListener(new DetailConfirmClickListener(this,txtCurrentDate));

    }

    /**
     * This adapter shows one text label per time slot. It keeps the list it is given by reference
     * without copying it, so later changes to that list appear after the adapter is notified.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        private Context context;
        private List<String> items;
        RecyclerView recyclerView ;

        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView=recyclerView;
        }


        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final PickerAdapter.PickerViewHolder holder, final int position) {

            holder.label.setText(items.get(position));
            // The listener captures the position at bind time; it is refreshed whenever the row is
            // rebound.
            holder.label.setOnClickListener(new ProductPositionClickListener2(this,position));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.picker_item);
            }
        }
    }

}
