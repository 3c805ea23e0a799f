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
import androidx.recyclerview.widget.N;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

/**
 * Builds the product popup in which the user picks delivery, pickup or dine-in, a time slot and a
 * quantity, and adds the item to the cart. The popup's state comes from cartItems and the "Timing"
 * preferences.
 */
public class FO_Product extends AppCompatActivity {

    Resources resources;
    Context context;

    RecyclerView productList;
    String companyId;

    /**
     * Each group's getSelected() is compared, ignoring case, to "delivery" or "pickup". Its slots
     * provide the time labels shown in the popup.
     */
    ArrayList<ServiceSlotGroup> cartItems = new ArrayList<>();
    String selectedDate = "";

    PopupWindow popupWindow;

    RelativeLayout cartButton;

    int selectedIndex2;
    String colorCode;

    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        private Context context;
        RecyclerView recyclerView;

        private List<String> items;

        public PickerAdapter(Context ctx, List<String> list, RecyclerView recyclerView) {
            this.context = ctx;
            this.items = list;
            this.recyclerView = recyclerView;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(PickerViewHolder pickerViewHolder, int i) {

                pickerViewHolder.label.setText(items.get(i));

                // A new listener is built on every bind, so each label keeps the position it was
                // bound at.
                pickerViewHolder.label.setOnClickListener(new ItemClickListener(this,i));

        }



        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.picker_item_layout, viewGroup, false);

            return new PickerViewHolder(view);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {

            public PickerViewHolder(View v){
                super(v);

                label = (TextView)v.findViewById(R.id.picker_item);

            }

            TextView label;

        }

    }

    private void showCartPopup(String foodId,String from, String date, ArrayList<CartGroup> mCategorySelected,
                               String firstImage,String foodName,String desc) {
        View layout = getLayoutInflater().inflate(R.layout.popup_cart_v2, null);

        RecyclerView add_product_rv = layout.findViewById(R.id.option_rv);
        TextView txtQuantity = layout.findViewById(R.id.txtQuantity);
        ImageView btnAdd = layout.findViewById(R.id.btn_add);
        ImageView btn_minus = layout.findViewById(R.id.btn_minus);
        RelativeLayout btncart = layout.findViewById(R.id.btnAddCart);
        LinearLayout pickup_layout = layout.findViewById(R.id.layout_pickup);
        LinearLayout delivery_layout = layout.findViewById(R.id.layout_delivery);
        RadioButton btn_pickup = layout.findViewById(R.id.btn_pickup);
        RadioButton btn_delivery = layout.findViewById(R.id.btn_delivery);

        TextView txtcurrentDate = layout.findViewById(R.id.txtcurrentDate);

        LinearLayout btn_date = layout.findViewById(R.id.btn_date);

        ImageView image = layout.findViewById(R.id.img_promo);

        final Spinner time_spin = (Spinner) layout.findViewById(R.id.time_spin);
        final Spinner time_spin_pickup = (Spinner) layout.findViewById(R.id.time_spin_pickup);


        final LinearLayout btnDelivery = (LinearLayout) layout.findViewById(R.id.btnDelivery);
        final LinearLayout btnPickup = (LinearLayout) layout.findViewById(R.id.btnPickup);
        final LinearLayout btnDineIn = (LinearLayout) layout.findViewById(R.id.btnDine);

        final TextView txt_delivery = layout.findViewById(R.id.txtDelivery);
        final TextView txt_pickup = layout.findViewById(R.id.txtPickup);
        final TextView txt_dineIn = layout.findViewById(R.id.txtDineIn);
        final TextView txt_bookNow = layout.findViewById(R.id.txtBookNow);


        final RecyclerView rv_time = (RecyclerView) layout.findViewById(R.id.rv_time);
        final RecyclerView rv_time_pickup = (RecyclerView) layout.findViewById(R.id.rv_time_pickup);

        final TextView txtTime = (TextView) layout.findViewById(R.id.txtTime);
        final TextView txtTimePickup = (TextView) layout.findViewById(R.id.txtTimePickup);

        cartButton = layout.findViewById(R.id.btnCart);

        TextView txtViewCart = layout.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));
        cartButton.setAlpha(.5f);
        cartButton.setOnClickListener(new CartOpenListener2(this));


        txt_bookNow.setText(resources.getString(R.string.add_to_cart));
        txt_delivery.setText(resources.getString(R.string.delivery));
        txt_pickup.setText(resources.getString(R.string.pickup));
        txt_dineIn.setText(resources.getString(R.string.dine_in));

        // A one-element array so that every listener built below shares the same slot. When one
        // listener writes order_type[0], the others and the add-to-cart handler see the change.
        final String[] order_type = {""};
        btnDineIn.setAlpha(.5f);

        boolean isDelivery = false;
        boolean isPickup = false;

        ArrayList<LabelValueHolder> einthValue = new ArrayList<>();

        // There is no break, so for each option the last matching group decides the styling, the
        // order type and the isDelivery/isPickup flags. These flags go into the listeners by value
        // at the lines below, so they must be settled before those listeners are built.
        for (int i = 0; i < cartItems.size(); i++) {

            ServiceSlotGroup mod = cartItems.get(i);


            if (mod.getSelected().equalsIgnoreCase("delivery")) {
                if (mod.getSlots().size() > 0) {
                    System.out.println("Here 1008");


                    order_type[0] = "delivery";

                    setOptionStyle(false, (LinearLayout) btnPickup);
                    setOptionStyle(false, (LinearLayout) btnDineIn);
                    setOptionStyle(true, (LinearLayout) btnDelivery);



                    rv_time.setVisibility(View.VISIBLE);
                    rv_time_pickup.setVisibility(View.GONE);

                    txtTime.setVisibility(View.VISIBLE);
                    txtTimePickup.setVisibility(View.GONE);

                    isDelivery = true;


                } else {

                    btnDelivery.setAlpha(.5f);
                    isDelivery = false;

                }
            }

            if (mod.getSelected().equalsIgnoreCase("pickup")) {
                if (mod.getSlots().size() > 0) {
                    System.out.println("Hereeeeee 996");

                    order_type[0] = "pickup";



                    setOptionStyle(true, (LinearLayout) btnPickup);
                    setOptionStyle(false, (LinearLayout) btnDineIn);
                    setOptionStyle(false, (LinearLayout) btnDelivery);


                    rv_time_pickup.setVisibility(View.VISIBLE);
                    rv_time.setVisibility(View.GONE);
                    txtTimePickup.setVisibility(View.VISIBLE);
                    txtTime.setVisibility(View.GONE);

                    isPickup = true;


                } else {

                    btnPickup.setAlpha(.5f);
                    isPickup = false;

                }

            }

        }


        btnDelivery.setOnClickListener(new ProductDeliveryListener(this, isDelivery, order_type, (LinearLayout) btnDelivery,
                (LinearLayout) btnPickup, (LinearLayout) btnDineIn, rv_time, rv_time_pickup,txtTime, txtTimePickup));

        btnDineIn.setOnClickListener(new ProductPickupListener(this, order_type));

        btnPickup.setOnClickListener(new PickupOptionClickListener3(this, isPickup, order_type, (LinearLayout) btnPickup,
                (LinearLayout) btnDineIn, (LinearLayout) btnDelivery, rv_time_pickup, rv_time,txtTime,txtTimePickup));


        ArrayList<String> delivery_list = new ArrayList<>();
        ArrayList<String> dateList = new ArrayList<>();

        ArrayList<String> pickup_list = new ArrayList<>();
        ArrayList<String> dateList_pickup = new ArrayList<>();

        TextView txt_layoutService = layout.findViewById(R.id.layout_service);

        ImageButton btnExit = layout.findViewById(R.id.exitBtn);

        TextView txtFoodName = layout.findViewById(R.id.txtFood);
        txtFoodName.setText(foodName);


        // Holds one value through the same shared-array pattern as order_type, for the add-to-cart
        // handler.
        String[] timeToSend = {""};


        c.k.a.K request = c.k.a.D.a(context).a(firstImage);
        request.c();
        request.b();
        request.b(R.drawable.progress_animation);
        request.a(R.drawable.img_placeholder);
        request.a(image);
        Calendar.getInstance();
        new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        // Only "delivery" groups fill the delivery lists. Every other group, whatever its
        // getSelected() value, goes into the pickup lists.
        for (int i = 0; i < cartItems.size(); i++) {

            ServiceSlotGroup mod = cartItems.get(i);


            if (mod.getSelected().equalsIgnoreCase("delivery")) {

                for (int j = 0; j < mod.getSlots().size(); j++) {

                    LabelValueHolder labelValueHolder = mod.getSlots().get(j);

                    delivery_list.add(labelValueHolder.getLabel());
                    // Value and label are joined with no separator: value "A" and label "B" give
                    // "AB".
                    dateList.add(labelValueHolder.getValue() + labelValueHolder.getLabel());
                }
            } else {

                for (int j = 0; j < mod.getSlots().size(); j++) {

                    LabelValueHolder labelValueHolder = mod.getSlots().get(j);

                    pickup_list.add(labelValueHolder.getLabel());
                    dateList_pickup.add(labelValueHolder.getValue() + labelValueHolder.getLabel());
                }

            }
        }

        // The spinners and the picker adapters share the same list instances, so any change to a
        // list shows up in both.
        TextSpinnerAdapter deliveryAdapter = new TextSpinnerAdapter(context, R.layout.spinner_item, delivery_list);
        time_spin.setAdapter(deliveryAdapter);

        time_spin.setSelection(0);


        TextSpinnerAdapter pickupAdapter = new TextSpinnerAdapter(context, R.layout.spinner_item, pickup_list);
        time_spin_pickup.setAdapter(pickupAdapter);

        time_spin_pickup.setSelection(0);


        final PickerLayoutManager delivery_rv = new PickerLayoutManager(FO_Product.this, PickerLayoutManager.HORIZONTAL, false);
        delivery_rv.c(true);
        delivery_rv.c(true);
        delivery_rv.a(0.66f);
        delivery_rv.b(0.6f);
        final PickerLayoutManager pickup_rv = new PickerLayoutManager(FO_Product.this, PickerLayoutManager.HORIZONTAL, false);
        pickup_rv.c(true);
        pickup_rv.c(true);
        pickup_rv.a(0.66f);
        pickup_rv.b(0.6f);

        PickerAdapter delivery_adapter = new PickerAdapter(FO_Product.this, delivery_list,rv_time);
        PickerAdapter pickup_adapter = new PickerAdapter(FO_Product.this, pickup_list,rv_time);


        N snapHelper = new N();
        N snapHelper2 = new N();

        snapHelper.a(rv_time);

        snapHelper2.a(rv_time_pickup);


        rv_time.setLayoutManager(delivery_rv);
        rv_time.setAdapter(delivery_adapter);
        rv_time_pickup.setAdapter(pickup_adapter);
        rv_time_pickup.setLayoutManager(pickup_rv);
        // The literal string "null" is the default for a missing key. It is not Java null, so
        // equalsIgnoreCase below cannot throw on a missing key.
        SharedPreferences timingSP = getSharedPreferences("Timing", MODE_PRIVATE);
        //For getting all selection of User in menu
        String getTime = timingSP.getString("time", "null");
        String getDate = timingSP.getString("date_choose", "null");
        String getOption = timingSP.getString("service", "null");


        if (getTime != "null") {


            if (getOption.equalsIgnoreCase("delivery")) {

                // There is no break, so if labels repeat, every match runs the block and the last
                // one wins.
                for (int i = 0; i < delivery_list.size(); i++) {

                    if (delivery_list.get(i).equalsIgnoreCase(getTime)) {
                        System.out.println("The time in spinner: " + delivery_list.get(i) + " time preference: " + getTime);


                        // A match at index 0 makes no scroll call. A match at index i > 0 passes i
                        // - 1, so index 3 passes 2.
                        if (i == 0) {

                            int a = i + 0;

                            System.out.println("The value a: "+String.valueOf(a));



                        } else {
                            int a = i - 1;

                            System.out.println("The value a: "+String.valueOf(i));

                            rv_time.j(a);
                        }

                    }
                }
            } else {

                for (int i = 0; i < pickup_list.size(); i++) {

                    if (pickup_list.get(i).equalsIgnoreCase(getTime)) {


                        if (i == 0) {

                            int a = i + 0;

                            System.out.println("The value a: "+String.valueOf(a));

                        } else {
                            int a = i - 1;

                            System.out.println("The value a: "+String.valueOf(i));

                            rv_time_pickup.j(a);
                        }

                    }
                }
            }

        }

        // This runs after the first loop and the stored-preference block. Whenever any delivery
        // slot exists, it overrides their choice and makes delivery the preselected option,
        // whatever order the groups came in.
        if (delivery_list.size() > 0) {


            order_type[0] = "delivery";


            setOptionStyle(false, (LinearLayout) btnPickup);
            setOptionStyle(false, (LinearLayout) btnDineIn);
            setOptionStyle(true, (LinearLayout) btnDelivery);


            rv_time.setVisibility(View.VISIBLE);
            rv_time_pickup.setVisibility(View.GONE);

            txtTime.setVisibility(View.VISIBLE);
            txtTimePickup.setVisibility(View.GONE);


            rv_time.i(2,0);


            // The size checks keep get(0) from throwing on an empty list. With no slots, the time
            // labels keep their layout text.
            txtTime.setText(delivery_list.get(0).toString());

        }


        if (pickup_list.size() > 0) {


            txtTimePickup.setText(pickup_list.get(0).toString());

        }


        // From here on, moving a picker rewrites its time label. The initial text was set just
        // above.
        delivery_rv.a(new PickerItemListener3(this, txtTime));
        pickup_rv.a(new PickerItemBinder(this, txtTimePickup));


        // The box is checked before its listener is attached, so this first check does not fire
        // SpinnerToggleListener.
        btn_delivery.setChecked(true);



        btn_delivery.setOnCheckedChangeListener(new SpinnerToggleListener(this, btn_pickup, time_spin, time_spin_pickup));


        btn_pickup.setOnCheckedChangeListener(new ProductOptionCheckListener(this, btn_delivery, time_spin, time_spin_pickup));

        txtcurrentDate.setText(formatDate(selectedDate));



        btnAdd.setOnClickListener(new QuantityIncrementListener3(this, txtQuantity, btn_minus));

        btn_minus.setOnClickListener(new QuantityDecrementClickListener(this, txtQuantity, btn_minus));

        // Both layouts start hidden. The loop below shows a layout only when its group has slots,
        // and the last group of each type decides.
        delivery_layout.setVisibility(View.GONE);
        pickup_layout.setVisibility(View.GONE);

        System.out.println("Model operation product: " + cartItems.size());

        for (int i = 0; i < cartItems.size(); i++) {

            ServiceSlotGroup mod = cartItems.get(i);


            if (mod.getSelected().equalsIgnoreCase("pickup")) {

                if (mod.getSlots().size() > 0) {

                    pickup_layout.setVisibility(View.VISIBLE);


                } else {

                    pickup_layout.setVisibility(View.GONE);
                }
            } else if (mod.getSelected().equalsIgnoreCase("delivery")) {

                if (mod.getSlots().size() > 0) {


                    delivery_layout.setVisibility(View.VISIBLE);


                } else {

                    delivery_layout.setVisibility(View.GONE);
                }

            }
        }


        add_product_rv.setLayoutManager(new LinearLayoutManager(context));

        // The adapter and the exit handler share the same mCategorySelected list instance.
        CategoryAdapter2 adapter = new CategoryAdapter2(context, mCategorySelected);
        add_product_rv.setAdapter(adapter);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(layout);
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(false);


        btnExit.setOnClickListener(new ClearSelectionClickListener(this, mCategorySelected));


        // getTime is passed on as read from preferences, so it may be the string "null".
        btncart.setOnClickListener(new TimeSlotClickListener(this, txtQuantity, order_type,
                txt_layoutService, txtTime, txtTimePickup, getTime, timeToSend,foodId,from,date, mCategorySelected));


        btn_date.setOnClickListener(new ProductDialogConfirmListener(this, txtcurrentDate));

    }

    /**
     * Returns a new array one longer, and cur is left unchanged. For example, [1, 2] with 5 gives
     * [1, 2, 5]. Every call copies the whole array, and a null cur throws NullPointerException.
     */
    static int[] appendInt(int[] cur, int val) {
        int[] ret = Arrays.copyOf(cur, cur.length + 1);
        ret[ret.length - 1] = val;
        return ret;
    }


    public class Category {

        int categoryId;

        String name;

        ArrayList<OrderData> products;

        public ArrayList<OrderData> getProducts() {
            return products;
        }

        public String getName() {
            return name;
        }

        public void setProducts(ArrayList<OrderData> products) {
            this.products = products;
        }

        public void setIndex(int categoryId) {

            this.categoryId = categoryId;
        }

        public void setName(String name) {

            this.name = name;
        }
    }

    public class CouponItem {

        String code2;

        String name;

        String code;
        String imageUrl;
        String description;
        String minSpend;
        String appliable;
        String dateStart;
        String dateEnd;

        public void setAppliable(String appliable) {
            this.appliable = appliable;
        }

        public void setCode(String code) {

            this.code = code;
        }

        public void setCode2(String code2) {

            this.code2 = code2;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setDateStart(String dateStart) {
            this.dateStart = dateStart;
        }


        /**
         * The value is stored in description.
         */
        public void setCategory(String category) {
            this.description = category;
        }

        public void setMinSpend(String minSpend) {
            this.minSpend = minSpend;
        }

        public void setName(String name) {

            this.name = name;
        }

        public void setImageUrl(String imageUrl) {

            this.imageUrl = imageUrl;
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
     * An empty value or the "null" default means no agent is stored, and nothing happens. Any
     * other value runs AgentChecker.
     */
    private void promptAgentLogin(){
        SharedPreferences loginSP = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String pref_token = loginSP.getString("agent", "null"); // getting String

        if(pref_token.equals("") || pref_token.equals("null")){



        } else{

            AgentChecker checker = new AgentChecker();
            checker.check(context);

        }


    }

    public void showErrorDialog(String error){


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(error);
        builder.setNegativeButton("OK", new ProductCancelListener(this));
        AlertDialog alert = builder.create();
        // The window exists after create(). It is made non-focusable before show() and regains
        // focus only after show() returns. Clearing the flag before show() would let the window
        // take focus as it appears.
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }


    /**
     * The type is matched ignoring case. "store" and "cart" load their own image, and any other
     * type leaves the layout's default image.
     */
    public void showClosedDialog(String error, String type){

        LayoutInflater li = getLayoutInflater();
        // Inflating the user-defined layout.
        View layout = li.inflate(R.layout.dialog_close, null);

        // show() runs before the views are looked up. This works because the views belong to the
        // layout inflated above, which is already in the dialog.
        AlertDialog alertD = new AlertDialog.Builder(context).setView(layout).show();

        TextView txtError = (TextView)layout.findViewById(R.id.txtError);


        ImageView imageView = (ImageView)layout.findViewById(R.id.img_dialog);

        RelativeLayout btnCLose = (RelativeLayout)layout.findViewById(R.id.btnCLose);

        txtError.setText(error);

        btnCLose.setOnClickListener(new DialogDismissListener2(this, alertD));

        if(type.equalsIgnoreCase("store")){


            c.k.a.D.a(context).a(R.drawable.store_close).a(imageView);



        } else if(type.equalsIgnoreCase("cart")){

            c.k.a.D.a(context).a(R.drawable.cart_empty).a(imageView);


        }


    }


    /**
     * If the context's window is gone, show() throws BadTokenException. The exception is
     * swallowed, and the dialog is still configured and returned without being shown.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // Color int 0 has alpha 0, so the dialog's default background becomes fully transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * colorCode must hold a string Color.parseColor accepts, such as "#RRGGBB", or the unselected
     * branch throws. An unselected button gets a white fill, a 2 px stroke in colorCode and a
     * radius of 10. A selected button gets a #ffcc00 fill, no stroke and a radius of 15.
     */
    public void setOptionStyle(boolean selected, LinearLayout btn) {


        if (selected == false) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(10);
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke(2, Color.parseColor(colorCode));

            btn.setBackgroundDrawable(shape);

        } else {

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // There are eight values because there are four corners, each with an x and a y
            // radius.
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            shape.setColor(Color.parseColor("#ffcc00"));
            btn.setBackgroundDrawable(shape);


        }


    }

    /**
     * The closed spinner uses the layout passed in, and the open list uses
     * spinner_dropdown_list_two. Both paths inflate a new view every time and ignore convertView.
     */
    public class TextSpinnerAdapter extends ArrayAdapter<String> {


        public TextSpinnerAdapter(Context mContext, int textViewResourceId,
                                  ArrayList<String> mModifier) {
            super(mContext, textViewResourceId, mModifier);
            context = mContext;

            layoutResourceId = textViewResourceId;
            items = mModifier;
        }

        Context context;
        int layoutResourceId;
        ArrayList<String> items;

        public View createItemView(int position, View convertView,
                                    ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView layout = (TextView) inflater.inflate(layoutResourceId, parent, false);
            // Get the data item for this position
            String item = items.get(position);


            String ms = item;
            layout.setText(ms);

            return layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);

            View convertView2 = inflater.inflate(R.layout.spinner_dropdown_list_two, parent,false);

            TextView textView = (TextView)convertView2.findViewById(R.id.text1);

            String item = items.get(position);


            textView.setText(item);

            return textView;

        }

    }

}
