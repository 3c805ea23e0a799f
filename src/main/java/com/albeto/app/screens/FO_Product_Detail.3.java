package com.albeto.app.screens;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

public class FO_Product_Detail extends AppCompatActivity {

    Dialog confirmDialog;
    String productId2;
    Resources resources;
    Context context;
    String quantityText;
    /**
     * When true, quantityText is shown in the next popup's quantity field.
     */
    boolean quantityPending = false;
    RelativeLayout cartBar;
    String currentDate = "";
    ImageView productImage2;
    /**
     * Slot groups read by the cart popup. Their names are matched case-insensitively against
     * "delivery" and "pickup".
     */
    ArrayList<ServiceSlotGroup> operations = new ArrayList<>();
    TabLayout tabLayout;
    String errorMessage;

    public class PickerAdapter extends RecyclerView.Adapter<FO_Product_Detail.PickerAdapter.PickerViewHolder> {

        RecyclerView recyclerView;
        private List<String> items;
        private Context context;

        public PickerAdapter(Context context, List<String> items, RecyclerView recyclerView) {
            this.context = context;
            this.items = items;
            this.recyclerView = recyclerView;
        }

        @NonNull
        @Override
        public FO_Product_Detail.PickerAdapter.PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent,
                    false);
            return new FO_Product_Detail.PickerAdapter.PickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FO_Product_Detail.PickerAdapter.PickerViewHolder holder,
                                     int position) {
            holder.label.setText(items.get(position));
            // The position is fixed when the row is bound. If rows move without rebinding, the
            // listener keeps the old index.
            holder.label.setOnClickListener(new ProductPositionClickListener2(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {

            TextView label;

            public PickerViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.picker_item);
            }
        }
    }

    /**
     * Builds and shows the bottom cart popup. It chooses the starting service from the slot groups
     * in operations, fills both time lists, and wires the quantity, service and confirm controls.
     * Each call replaces confirmDialog.
     */
    private void showCartPopup(String storeName, String deliveryCharges, String
            storeLocation, String imageUrl, String productName, String currencyText, String
                                       priceText, String
                                       pickuplng) {
        View callView = getLayoutInflater().inflate(R.layout.popup_cart, null);
        View bottomAlert = callView.findViewById(R.id.bottom_sheet_cart);
        TextView titleProduct = callView.findViewById(R.id.txtFood);
        TextView titleCurrency = callView.findViewById(R.id.txtCurrency);
        TextView titlePriceBox = callView.findViewById(R.id.txtPrice);
        ImageView img_add = callView.findViewById(R.id.btn_add);
        ImageView img_minus = callView.findViewById(R.id.btn_minus);
        RelativeLayout btnCart = callView.findViewById(R.id.btnAddCart);
        ImageView img_promo = callView.findViewById(R.id.img_promo);
        TextView txtQuantity = callView.findViewById(R.id.txtQuantity);
        TextView date = callView.findViewById(R.id.txtcurrentDate);
        LinearLayout btn_chooseDate = callView.findViewById(R.id.btn_date);
        Spinner time_spinner = callView.findViewById(R.id.time_spin);
        Spinner time_spinner_pickup = callView.findViewById(R.id.time_spin_pickup);
        LinearLayout layout_pickup = callView.findViewById(R.id.layout_pickup);
        LinearLayout layout_delivery = callView.findViewById(R.id.layout_delivery);
        RadioButton btn_pickup = callView.findViewById(R.id.btn_pickup);
        RadioButton btn_delivery = callView.findViewById(R.id.btn_delivery);
        TextView delivery_service = callView.findViewById(R.id.layout_service);
        ImageButton exitBtn = callView.findViewById(R.id.exitBtn);
        TextView txtDelivery = callView.findViewById(R.id.txtDelivery);
        TextView txtPickup = callView.findViewById(R.id.txtPickup);
        TextView txtDineIn = callView.findViewById(R.id.txtDineIn);
        TextView txtBookNow = callView.findViewById(R.id.txtBookNow);
        RecyclerView rv_time = callView.findViewById(R.id.rv_time);
        RecyclerView rv_time_pickup = callView.findViewById(R.id.rv_time_pickup);
        TextView txtTime = callView.findViewById(R.id.txtTime);
        TextView txtTimePickup = callView.findViewById(R.id.txtTimePickup);



        cartBar = callView.findViewById(R.id.btnCart);
        TextView txtViewCart = callView.findViewById(R.id.txtViewCart);
        txtViewCart.setText(resources.getString(R.string.view_cart));
        // The cart bar starts dimmed each time the popup opens.
        cartBar.setAlpha((float) 0.5);
        // A pending quantity is applied only to the next popup built and then cleared, so later
        // popups start from the layout's own value.
        if (quantityPending) {
            txtQuantity.setText(quantityText);
            quantityPending = false;
        }
        cartBar.setOnClickListener(new FoodProductCartClickListener(this));
        txtBookNow.setText(resources.getString(R.string.add_to_cart));
        txtDelivery.setText(resources.getString(R.string.delivery));
        txtPickup.setText(resources.getString(R.string.pickup));
        txtDineIn.setText(resources.getString(R.string.dine_in));
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> timeValues = new ArrayList<>();
        ArrayList<String> times_pickup = new ArrayList<>();
        ArrayList<String> timeValuesPickup = new ArrayList<>();
        final String[] time = {""};
        LinearLayout delivery_layout_chip = callView.findViewById(R.id.btnDelivery);
        LinearLayout pickup_layout_chip = callView.findViewById(R.id.btnPickup);
        LinearLayout dine_layout_chip = callView.findViewById(R.id.btnDine);
        // This one-element array is a holder the mode listeners write into and
        // ConfirmTimingListener reads. It must stay the same array instance that is passed to all
        // three.
        final String[] service = {""};
        // The dine-in chip is always dimmed here. No slot group enables it, and its click only
        // goes to UnavailableToastListener2.
        dine_layout_chip.setAlpha((float) 0.5);
        boolean deliveryEnabled = false;
        boolean pickupEnabled = false;
        for (int a = 0; a < operations.size(); a++) {
            ServiceSlotGroup operationModel = operations.get(a);
            if (operationModel.getSelected().equalsIgnoreCase("delivery")) {
                if (operationModel.getSlots().size() > 0) {
                    deliveryEnabled = true;
                    service[0] = "delivery";
                    setChipSelected(false, pickup_layout_chip);
                    setChipSelected(false, dine_layout_chip);
                    setChipSelected(true, delivery_layout_chip);
                    rv_time.setVisibility(View.VISIBLE);
                    rv_time_pickup.setVisibility(View.GONE);
                    txtTime.setVisibility(View.VISIBLE);
                    txtTimePickup.setVisibility(View.GONE);
                } else {
                    deliveryEnabled = false;
                    // Dimming here is never undone in this method. A chip dimmed by an empty group
                    // stays dimmed even if a later group with the same name has slots.
                    delivery_layout_chip.setAlpha((float) 0.5);
                }
            }
            if (operationModel.getSelected().equalsIgnoreCase("pickup")) {
                if (operationModel.getSlots().size() > 0) {
                    pickupEnabled = true;
                    service[0] = "pickup";
                    setChipSelected(true, pickup_layout_chip);
                    setChipSelected(false, dine_layout_chip);
                    setChipSelected(false, delivery_layout_chip);
                    rv_time.setVisibility(View.GONE);
                    rv_time_pickup.setVisibility(View.VISIBLE);
                    txtTime.setVisibility(View.GONE);
                    txtTimePickup.setVisibility(View.VISIBLE);
                } else {
                    pickupEnabled = false;
                    pickup_layout_chip.setAlpha((float) 0.5);
                }
            }
        }
        boolean finalDeliveryEnabled = deliveryEnabled;
        LinearLayout finalPickup_layout_chip = pickup_layout_chip;
        LinearLayout finalDelivery_layout_chip = delivery_layout_chip;
        LinearLayout finalDine_layout_chip = dine_layout_chip;
        RecyclerView finalRv_time = rv_time;
        RecyclerView finalRv_time_pickup = rv_time_pickup;
        TextView finalTxtTime = txtTime;
        TextView finalTxtTimePickup = txtTimePickup;
        // The enabled flags are copied into the listeners at this point. Changes to operations
        // after the popup opens do not reach these chips.
        delivery_layout_chip.setOnClickListener(new DeliveryModeClickListener(this, finalDeliveryEnabled,
                service, delivery_layout_chip, pickup_layout_chip, dine_layout_chip, rv_time,
                rv_time_pickup, txtTime, txtTimePickup));
        dine_layout_chip.setOnClickListener(new UnavailableToastListener2(this));
        pickup_layout_chip.setOnClickListener(new PickupModeClickListener(this, pickupEnabled,
                service, pickup_layout_chip, dine_layout_chip, delivery_layout_chip, rv_time,
                rv_time_pickup, txtTime, txtTimePickup));
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormat.format(calendar.getTime());
        // Every group whose name is not "delivery" feeds the pickup lists, not only "pickup". Each
        // value entry is the slot value followed directly by its label; for example, value "09"
        // with label "9 AM" gives "099 AM".
        for (int a = 0; a < operations.size(); a++) {
            ServiceSlotGroup operationModel = operations.get(a);
            if (operationModel.getSelected().equalsIgnoreCase("delivery")) {
                for (int i = 0; i < operationModel.getSlots().size(); i++) {
                    LabelValueHolder timeModel = (LabelValueHolder) operationModel.getSlots().get(i);
                    times.add(timeModel.getLabel());
                    timeValues.add(timeModel.getValue() + timeModel.getLabel());
                }
            } else {
                for (int i = 0; i < operationModel.getSlots().size(); i++) {
                    LabelValueHolder timeModel = (LabelValueHolder) operationModel.getSlots().get(i);
                    times_pickup.add(timeModel.getLabel());
                    timeValuesPickup.add(timeModel.getValue() + timeModel.getLabel());
                }
            }
        }


        // The spinners and pickers share the same lists. Any later change to times or times_pickup
        // needs the adapters notified.
        SpinnerItemAdapter spinnerAdapter = new FO_Product_Detail.SpinnerItemAdapter(context,
                R.layout.spinner_item,
                times);
        time_spinner.setAdapter(spinnerAdapter);
        time_spinner.setSelection(0);

        SpinnerItemAdapter spinnerItemAdapterPickup = new FO_Product_Detail.SpinnerItemAdapter(context,
                R.layout.spinner_item, times_pickup);
        time_spinner_pickup.setAdapter(spinnerItemAdapterPickup);
        time_spinner_pickup.setSelection(0);
        PickerLayoutManager picker = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL,
                false);
        picker.c(true);
        PickerLayoutManager picker_pickup = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        picker_pickup.c(true);
        PickerAdapter pickerAdapter = new PickerAdapter(this, times, rv_time);
        FO_Product_Detail.PickerAdapter pickerAdapterPickup = new FO_Product_Detail.PickerAdapter(this,
                times_pickup, rv_time);
        N snapHelper = new N();
        N pickup_snapHelper = new N();
        snapHelper.a(rv_time);
        pickup_snapHelper.a(rv_time_pickup);
        rv_time.setLayoutManager(picker);
        rv_time.setAdapter(pickerAdapter);
        rv_time_pickup.setAdapter(pickerAdapterPickup);
        rv_time_pickup.setLayoutManager(picker_pickup);
        // The string "null" is the default for absent keys, not a Java null.
        SharedPreferences timingPreferences = getSharedPreferences("Timing", MODE_PRIVATE);
        String time_choose = timingPreferences.getString("time", "null");
        timingPreferences.getString("date_choose", "null");
        String service_preferences = timingPreferences.getString("service", "null");
        // Move the picker towards the previously chosen time
        if (time_choose != "null") {
            if (service_preferences.equalsIgnoreCase("delivery")) {
                for (int a = 0; a < times.size(); a++) {
                    if (times.get(a).equalsIgnoreCase(time_choose)) {
                        System.out.println("The time in spinner: " + times.get(a) + " time " +
                                "preference: " + time_choose);
                        if (a == 0) {
                            System.out.println("The value a: " + a);
                        } else {
                            System.out.println("The value a: " + a);
                            rv_time.j(a - 1);
                        }
                    }
                }
            } else {
                for (int a = 0; a < times_pickup.size(); a++) {
                    if (times_pickup.get(a).equalsIgnoreCase(time_choose)) {
                        if (a == 0) {
                            System.out.println("The value a: " + a);
                        } else {
                            System.out.println("The value a: " + a);
                            rv_time_pickup.j(a - 1);
                        }
                    }
                }
            }
        }
        if (times.size() > 0) {
            txtTime.setText(times.get(0).toString());
            service[0] = "delivery";
            setChipSelected(false, finalPickup_layout_chip);
            setChipSelected(false, finalDine_layout_chip);
            setChipSelected(true, finalDelivery_layout_chip);
            finalRv_time.setVisibility(View.VISIBLE);
            finalRv_time_pickup.setVisibility(View.GONE);
            finalTxtTime.setVisibility(View.VISIBLE);
            finalTxtTimePickup.setVisibility(View.GONE);
            rv_time.i(2, 0);
        }
        if (times_pickup.size() > 0) {
            txtTimePickup.setText(times_pickup.get(0).toString());
        }
        picker.a(new PickerItemSelectedListener(this, txtTime));
        picker_pickup.a(new PickerItemSelectListener(this, txtTimePickup));
        date.setText(formatDate(currentDate));
        titleProduct.setText(productName);
        titleCurrency.setText(currencyText);
        titlePriceBox.setText(priceText);
        c.k.a.K requestCreator =
                c.k.a.D.a(context).a(imageUrl);
        requestCreator.c();
        requestCreator.b();
        requestCreator.b(R.drawable.progress_animation);
        requestCreator.a(R.drawable.img_placeholder);
        requestCreator.a(img_promo);
        img_add.setOnClickListener(new QuantityIncreaseListener(this, txtQuantity, img_minus));
        img_minus.setOnClickListener(new QuantityDecreaseClickListener(this, txtQuantity, img_minus));
        // Both sections start hidden, so a service with no group or no slots stays hidden. A later
        // group with the same name overrides an earlier one.
        layout_delivery.setVisibility(View.GONE);
        layout_pickup.setVisibility(View.GONE);
        System.out.println("Model operation product: " + operations.size());
        for (int a = 0; a < operations.size(); a++) {
            ServiceSlotGroup operationModel = operations.get(a);
            if (operationModel.getSelected().equalsIgnoreCase("pickup")) {
                if (operationModel.getSlots().size() > 0) {
                    layout_pickup.setVisibility(View.VISIBLE);
                } else {
                    layout_pickup.setVisibility(View.GONE);
                }
            } else {
                if (operationModel.getSelected().equalsIgnoreCase("delivery")) {
                    if (operationModel.getSlots().size() > 0) {
                        layout_delivery.setVisibility(View.VISIBLE);
                    } else {
                        layout_delivery.setVisibility(View.GONE);
                    }
                }
            }
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomAlert);
        behavior.b(1500);
        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(callView);
        confirmDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps them, so only the width changes to full
        // screen.
        lp.copyFrom(confirmDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        confirmDialog.show();
        btn_chooseDate.setOnClickListener(new ProductDetailOptionClickListener(this, date));
        behavior.a(new BottomSheetDismissCallback(this));
        exitBtn.setOnClickListener(new DetailDismissClickListener(this));
        btn_delivery.setChecked(true);
        btn_delivery.setOnCheckedChangeListener(new ProductVariantCheckListener(this, btn_pickup,
                time_spinner, time_spinner_pickup));
        btn_pickup.setOnCheckedChangeListener(new PickupCheckedListener(this, btn_delivery,
                time_spinner, time_spinner_pickup));
        btnCart.setOnClickListener(new ConfirmTimingListener(this, txtQuantity, service,
                delivery_service,
                txtTime,
                txtTimePickup, time_choose, time, storeName, deliveryCharges, storeLocation));
    }

    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DetailCancelListener(this));
        AlertDialog alertDialog = builder.create();
        // The window is not focusable while show() runs. Clearing the flag afterwards lets the
        // dialog take touch and key focus for its OK button.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        alertDialog.show();
        alertDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void showErrorDialog(String message, String errorType) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_close, null);
        AlertDialog alertDialog =
                new AlertDialog.Builder(context).setView(dialogView).show();

        TextView txtError = dialogView.findViewById(R.id.txtError);
        txtError.setText(message);
        ImageView closeImg = dialogView.findViewById(R.id.img_dialog);
        RelativeLayout btnClose = dialogView.findViewById(R.id.btnCLose);
        btnClose.setOnClickListener(new AlertDismissListener(this, alertDialog));
        // The match is case-insensitive. Any other type keeps the layout's default image.
        // errorType must not be null.
        if (errorType.equalsIgnoreCase("store")) {
            c.k.a.D.a(context).a(R.drawable.store_close).a(closeImg);
        } else {
            if (errorType.equalsIgnoreCase("cart")) {
                c.k.a.D.a(context).a(R.drawable.cart_empty).a(closeImg);
            }
        }
    }

    private void showAgentPrompt() {
        SharedPreferences agentPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agentPromptShown = agentPreferences.getString("agent", "null");
        // The agent check runs only when a non-empty value other than the stored "null" default is
        // present.
        if (!(agentPromptShown.equals("") || agentPromptShown.equals("null"))) {
            new AgentChecker().check(context);
        }
    }

    /**
     * BadTokenException from show() is ignored, so a dialog is still returned when the context has
     * no valid window. The caller must not assume it is visible.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after show() because ProgressDialog installs its own content on first
        // show. Setting it earlier would be replaced.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Unselected chips get a white fill with a 2px outline, and selected chips get a solid fill
     * with no outline. Each call builds a new drawable, so chips never share one.
     */
    public void setChipSelected(boolean selected, LinearLayout chipLayout) {
        if (selected == false) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(10);
            gradientDrawable.setColor(getResources().getColor(R.color.white));
            // errorMessage must hold a string Color.parseColor accepts, such as "#RRGGBB".
            // Otherwise this throws and no chip is drawn as unselected.
            gradientDrawable.setStroke(2, Color.parseColor(errorMessage));

            chipLayout.setBackgroundDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // Eight values give x and y radii for each of the four corners, so this is a uniform
            // 15px rounding. The unselected shape above uses 10.
            gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            gradientDrawable.setColor(Color.parseColor("#ffcc00"));
            chipLayout.setBackgroundDrawable(gradientDrawable);
        }
    }

    public class SpinnerItemAdapter extends ArrayAdapter<String> {

        Context context;
        int layoutId;
        ArrayList<String> categories;

        /**
         * The same list instance backs ArrayAdapter and the lookups below, so both always see the
         * same items.
         */
        public SpinnerItemAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> objects) {
            super(context, resource, objects);
            this.context = context;
            this.layoutId = resource;
            this.categories = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        /**
         * A new row is inflated on every call and convertView is ignored. The layout must contain
         * a TextView with id text1.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.spinner_dropdown_list_two, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(categories.get(position));
            return textView;
        }

        /**
         * The root of layoutId must itself be a TextView, or the cast throws.
         */
        public View createItemView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            TextView names = (TextView) inflater.inflate(layoutId, parent, false);
            names.setText(categories.get(position));
            return names;
        }
    }
}
