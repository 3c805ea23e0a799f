package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen that holds the product list adapter (CategoryAdapter) and a simple string picker adapter
 * (PickerAdapter) as inner classes.
 */
public class FO_Product_wPage extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    RecyclerView productList2;
    ImageView logoImage;

    RelativeLayout emptyCartLayout;
    LinearLayout footerLayout;
    String apiVersion;

    int cartCount;
    private boolean isLoading = false;
    int itemWidth = 0;
    int[] counterHolder = {0};
    String emptyText = "";

    String sellerId;
    String baseUrl;
    String customerId2;
    String orderId;
    String categoryName;
    String filterText;
    String layoutType;

    String city;
    String address;
    String currency;
    String productImage;
    String borderColor;

    AgentChecker pageAdapter;


    /**
     * Binds OrderData rows. The layoutType2 value "grid" selects the grid card layout and any
     * other value selects the list card layout. The same value also decides how the holder sizes
     * its image.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ProductViewHolder> {
        Context context;
        ArrayList<OrderData> products;
        String layoutType2;

        public CategoryAdapter(Context context, String workplace,ArrayList<OrderData> products) {
            this.context = context;
            this.products = products;
            this.layoutType2 = workplace;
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
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (layoutType2.equals("grid")) {
                view = LayoutInflater.from(context).inflate(R.layout.cv_product_grid, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.cv_product_list, parent, false);
            }

            ProductViewHolder pvh = new ProductViewHolder(view);

            return pvh;
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {
            // A row with currency "0" is dimmed and counts down to its status date. Any other row
            // counts down from its extras, or hides the timer when it has no extras.
            final OrderData product = products.get(position);

            String preorderBy = stripHtml(product.getCustomerName());
            holder.titleText.setText(preorderBy);

            String ImgPath = product.getTime();
            c.k.a.K picBuilder = c.k.a.D.a(context).a(ImgPath);
            picBuilder.b();
            picBuilder.a(R.drawable.img_placeholder);
            picBuilder.a(holder.imageWidth, holder.imageHeight);
            picBuilder.b(R.drawable.progress_animation);
            picBuilder.a(holder.productImage);

            //-- Title
            holder.titleText.setText(product.getCustomerName());

            //-- Description
            String productDesc = stripHtml(product.getDate());
            holder.descriptionText.setText(productDesc);

            holder.currencyText.setText(product.getRemark());

            //-- Price
            holder.priceText.setText(product.getLocation());
            holder.setListener(new ProductSelectionListener(this, product));
            if (product.getCurrency().equalsIgnoreCase("0")){
                holder.mainLayout.setAlpha(0.8f);
            }else{
                holder.mainLayout.setAlpha(1);
            }

            //-- Preorder Text
            holder.preorderText.setVisibility(View.GONE);
            // The preorder label is shown only for a non-null, non-empty reference. It is hidden
            // again otherwise, because the holder may keep the state of an earlier bind.
            if (product.getReference() != null && product.getReference().length() != 0) {
                holder.preorderText.setVisibility(View.VISIBLE);
                holder.preorderText.setText(product.getReference());
            } else {
                holder.preorderText.setVisibility(View.GONE);
            }

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String formattedDate = df.format(c.getTime());

            // lowest description value among the extras
            int minPrice = 0;
            if (product.getExtras().size() > 0) {

                for (int x = 0; x < product.getExtras().size(); x++) {
                    ProductDetails extra2 = product.getExtras().get(x);
                    String startDate2 = extra2.getTitle();
                    String endDate2 = extra2.getSubtitle();
                    minPrice = Integer.valueOf(product.getExtras().get(0).getDescription());

                    for (int y = 0; y < product.getExtras().size(); y++) {
                        if (Integer.valueOf(product.getExtras().get(y).getDescription()) < minPrice) {
                            minPrice = Integer.valueOf(product.getExtras().get(y).getDescription());
                        }
                    }
                }
            }


            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            String strDate = sdf.format(date);

            if (product.getCurrency().equalsIgnoreCase("0")){
                holder.timeLayoutShow.setVisibility(View.VISIBLE);

                    // countdown to the product's status date
                    String statusDate;
                    Date currentdate12;
                    Date startDate2;
                    try {
                        SimpleDateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat dialyFormatStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String currentDate = dialyFormatStart.format(new Date());

                        // A "yyyy-MM-dd" parser stops after the date, so the appended " 00:00:00"
                        // is ignored and the result is midnight of that day.
                        Date currentdate1 = dateFormatStart.parse(currentDate + " 00:00:00");
                        statusDate = product.getStatusText();
                        Date startDate = dateFormatStart.parse(statusDate + " 00:00:00");

                        Date currentdate2 = dateFormatStart.parse(formattedDate);

                        currentdate12 = sdf.parse(currentDate + " 00:00:00");
                        startDate2 = sdf.parse(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        Date currentdate22 = sdf.parse(strDate);

                        // The countdown starts only once the current time is at or after local
                        // midnight of today.
                        if (currentdate22.after(currentdate12) || currentdate22.equals(currentdate12)) {
                            SimpleDateFormat dateFormatTimer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date startDate2Timer = dateFormatTimer.parse(formattedDate);
                            Date endDateTimer = dateFormatTimer.parse(statusDate + " 00:00:00");

                            // mills2 is the time from now until midnight of the status date. If
                            // the status date is tomorrow and it is now 18:00, this gives 6 h =
                            // 21,600,000 ms. A status date already past gives a negative value.
                            long mills2 = endDateTimer.getTime() - startDate2Timer.getTime();
                            holder.timeLayout.setVisibility(View.VISIBLE);


                            System.out.println("The diff: " + String.valueOf(mills2));

                            // The previous timer of this holder is cancelled first. Otherwise two
                            // timers would keep writing to the same countdown views.
                            if (holder.countDownTimer != null) {
                                holder.countDownTimer.cancel();
                            }
                            // The timer ticks every 900 ms, just under a second, so no displayed
                            // second is skipped.
                            holder.countDownTimer = new ProductCountdownTimer3(this, mills2, 900, holder).start();

                        }
                        currentdate22.before(currentdate12);
                        currentdate22.before(startDate2);
                    } catch (ParseException e) {
                    }

            }else{

                if (product.getExtras().size() > 0){
                    holder.timeLayoutShow.setVisibility(View.GONE);

                    for (int x = 0; x < product.getExtras().size(); x++) {
                        ProductDetails extra = product.getExtras().get(x);
                        String startDate = extra.getTitle();
                        String endDate = extra.getSubtitle();

                        // countdown to the extra's end date
                        Date currentdate12;
                        Date startDate12;
                        try {
                            SimpleDateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                            Date currentdate1 = dateFormatStart.parse(startDate + " 00:00:00");
                            Date startDate1 = dateFormatStart.parse(endDate + " 00:00:00");

                            Date currentdate2 = dateFormatStart.parse(formattedDate);

                            currentdate12 = sdf.parse(startDate + " 00:00:00");
                            startDate12 = sdf.parse(formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }

                        try {
                            Date currentdate22 = sdf.parse(strDate);

                            if (currentdate22.after(currentdate12) || currentdate22.equals(currentdate12)) {

                                // When there are several extras, only an extra whose description
                                // equals minPrice starts a promo timer. If several extras tie,
                                // each one cancels the previous timer, so the last of them in list
                                // order stays running.
                                if (product.getExtras().size() > 1){
                                    System.out.println("Come here 1793");

                                    if (Integer.valueOf(extra.getDescription()) == minPrice) {

                                        SimpleDateFormat dateFormatStart3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date startDate2Timer = dateFormatStart3.parse(formattedDate);
                                        // The end is midnight of the extra's subtitle date,
                                        // measured from the current time of day.
                                        Date endDate2Timer = dateFormatStart3.parse(extra.getSubtitle() + " 00:00:00");

                                        long mills22 = endDate2Timer.getTime() - startDate2Timer.getTime();
                                        holder.timeLayout.setVisibility(View.VISIBLE);

                                        System.out.println("The diff: " + String.valueOf(mills22));

                                        if (holder.countDownTimer != null) {
                                            holder.countDownTimer.cancel();
                                        }
                                        holder.countDownTimer = new PromoCountdownTimer(this, mills22, 900, holder, extra).start();
                                    }

                                }else{

                                    System.out.println("Come here 1836");

                                    holder.timeLayout.setVisibility(View.VISIBLE);

                                    // With a single extra both dates are parsed as dates only. The
                                    // time of day in formattedDate is dropped, so the difference
                                    // is counted from midnight today and is a whole number of
                                    // days. An end date 3 days ahead gives 259,200,000 ms.
                                    SimpleDateFormat dateFormatStart3 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date startDate2Timer = dateFormatStart3.parse(formattedDate);
                                    Date endDate2Timer = dateFormatStart3.parse(extra.getSubtitle());

                                    long mills22 = endDate2Timer.getTime() - startDate2Timer.getTime();

                                    System.out.println("The diff: " + String.valueOf(mills22));

                                    if (holder.countDownTimer != null) {
                                        holder.countDownTimer.cancel();
                                    }
                                    holder.countDownTimer = new ProductCountdownTimer4(this, mills22, 900, holder, extra).start();
                                }
                            }
                            currentdate22.before(currentdate12);
                            currentdate22.before(startDate12);
                        } catch (ParseException e) {
                        }
                    }

                } else {
                    holder.timeLayout.setVisibility(View.GONE);

                }

            }


        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * Holds the card views and the image size in pixels. The image size is computed once per
         * holder from the stored screen width.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            TextView descriptionText, currencyText;
            TextView priceText;
            ImageView productImage;
            SelectionListener listener;
            LinearLayout mainLayout;
            LinearLayout infoLayout;
            TextView promoPriceText;
            TextView preorderText;
            int imageWidth = 0;
            int imageHeight = 0;
            RelativeLayout timeLayout;
            CountDownTimer countDownTimer;
            TextView daysText;
            TextView minsText;
            TextView secondsText;
            TextView hoursText;
            RelativeLayout timeLayoutShow;
            TextView daysShowText;
            TextView minsShowText;
            TextView secondsShowText;
            TextView hoursShowText;

            public ProductViewHolder(View view) {
                super(view);
                mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
                titleText = (TextView) view.findViewById(R.id.txtTitle);
                productImage = (ImageView) view.findViewById(R.id.img_product);
                descriptionText = (TextView) view.findViewById(R.id.txtDescription);
                currencyText = (TextView) view.findViewById(R.id.txtCurrency);
                priceText = (TextView) view.findViewById(R.id.txtPrice);
                promoPriceText = (TextView) view.findViewById(R.id.txtPromoPrice);
                preorderText = (TextView) view.findViewById(R.id.txtPreorder);

                timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
                daysText = (TextView) view.findViewById(R.id.txtDays);
                minsText = (TextView) view.findViewById(R.id.txtMins);
                secondsText = (TextView) view.findViewById(R.id.txtSeconds);
                hoursText = (TextView) view.findViewById(R.id.txtHours);

                timeLayoutShow = (RelativeLayout) view.findViewById(R.id.time_layout_show);
                daysShowText = (TextView) view.findViewById(R.id.txtDaysShow);
                minsShowText = (TextView) view.findViewById(R.id.txtMinsShow);
                secondsShowText = (TextView) view.findViewById(R.id.txtSecondsShow);
                hoursShowText = (TextView) view.findViewById(R.id.txtHoursShow);

                promoPriceText.setVisibility(View.GONE);
                infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
                view.setOnClickListener(this);

                // These are the fallbacks used when no "ScreenResolution" width or height is
                // stored.
                int width = 700;
                int height = 1000;
                int screenWidth = 0;
                int cardMargin = 15;
                double cardWidth = 2.5;

                if (layoutType2.equals("grid")) {
                    SharedPreferences dimensions = FO_Product_wPage.this.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    width = dimensions.getInt("Width", 700);
                    height = dimensions.getInt("Height", 1000);
                    int cardMargin2 = 30;

                    // Half the stored width after a 30 margin, for two grid columns. The default
                    // width gives (700 - 30) / 2 = 335.
                    screenWidth = (width - cardMargin2) / 2;

                    //-- card image height 115dp
                    int h = 115;
                    Resources r = getResources();

                    imageHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            h,
                            r.getDisplayMetrics()
                    );

                    // The half-width is passed as dp, so it is multiplied by the display density.
                    // The default 335 becomes 670 px at density 2.0.
                    imageWidth = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            screenWidth,
                            r.getDisplayMetrics()
                    );
                } else {
                    SharedPreferences dimensions = FO_Product_wPage.this.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    width = dimensions.getInt("Width", 700);
                    height = dimensions.getInt("Height", 1000);
                    // Integer division by 10 comes before the 2.5 factor. The default gives (700 -
                    // 15) / 10 = 68, then 68 * 2.5 = 170 dp.
                    screenWidth = width - cardMargin;
                    screenWidth = screenWidth / 10;
                    double newCardWidth = screenWidth * cardWidth;

                    // image height 100dp
                    int h = 100;
                    Resources r = getResources();

                    // convert dp to pixels
                    imageHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            h,
                            r.getDisplayMetrics()
                    );
                    imageWidth = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            (int) newCardWidth,
                            r.getDisplayMetrics()
                    );
                }
            }

            /**
             * This is set on every bind, so a click reports to the listener of the product
             * currently bound to this holder.
             */
            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                // The layout position is the row as currently drawn, which can differ from the
                // adapter position while updates are pending.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Shows a list of strings. Each label gets its own click listener built with the position it
     * was bound at.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        private Context context;
        private List<String> items;
        RecyclerView recyclerView;

        public PickerAdapter(Context ctx, List<String> itemList, RecyclerView rv) {
            context = ctx;
            items = itemList;
            recyclerView = rv;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PickerViewHolder holder, final int position) {

            holder.label.setText(items.get(position));

            // Set click listener for each item
            holder.label.setOnClickListener(new ItemClickListener2(this,position));
        }


        @NonNull
        @Override
        public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);
            return new PickerViewHolder(view);
        }


        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(@NonNull View itemView) {
                super(itemView);

                label = (TextView) itemView.findViewById(R.id.picker_item);
            }
        }
    }
}
