package com.albeto.app.screens;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FO_Product extends AppCompatActivity {

    String buttonColor, backgroundColor, currency;
    RecyclerView productList;

    String imageUrl, cartSellerId, sellerId, companyId, addressLine;
    ArrayList<Category> categories = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    ArrayList<Integer> categoryIds = new ArrayList <>();
    int selectedIndex2;
    int pendingCount = 0;
    int[] categoryCounts = new int[]{0};
    ArrayList<TitleDescriptionHolder> banners = new ArrayList <>();

    String language2;

    Context context;

    String dashboardColor;

    String startDate, orderNote, colorCode;
    Date preOrderDate;
    LinearLayoutManager layoutManager;

    TabLayout tabLayout;
    boolean initialized = false;

    public class Category {
        int categoryId;
        String name;
        ArrayList<OrderData> products;

        public ArrayList <OrderData> getProducts() {
            return products;
        }

        public String getName() {
            return name;
        }

        public void setProducts(ArrayList <OrderData> products) {
            this.products = products;
        }

        public void setIndex(int index) {
            this.categoryId = index;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Each row shows a category title above a nested vertical list of that category's products.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        Context context;
        List<Category> categories;

        public CategoryAdapter(Context context, List <Category> categories) {
            this.context = context;
            this.categories = categories;
        }

        /**
         * Each position is its own view type. A holder is therefore only reused for the same
         * position, never for another category.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;

            SelectionListener clickListener;

            RecyclerView productList;

            LinearLayout textLayout;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.main_recy_item);

                productList = (RecyclerView) itemView.findViewById(R.id.product_rv);
                productList.setLayoutManager(new LinearLayoutManager(FO_Product.this.context));

                textLayout = itemView.findViewById(R.id.layout_text);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            final Category model = categories.get(position);
            holder.titleView.setText(model.getName());
            int adapterPosition = holder.getAdapterPosition();
            int layoutPosition = holder.getLayoutPosition();

            // A category with no products gets no new adapter for its nested list.
            if (model.getProducts().size() > 0) {
                holder.productList.setAdapter(new ProductAdapter(FO_Product.this.context, sellerId, model.getProducts()));
                holder.productList.setItemViewCacheSize(20);
                holder.productList.setDrawingCacheEnabled(true);
                holder.productList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            }
            holder.setClickListener(new SelectionListener() {
                @Override
                public void onSelected(int position) {
                    // A tap only records the tapped category's position in selectedIndex2.
                    selectedIndex2 = position;

                }

            });

        }

        /**
         * Item ids are simply the positions.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {

            return categories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_category_item, viewGroup, false);

            return new CategoryViewHolder(itemView);
        }

    }
    /**
     * Binds one category's products and runs a per-row countdown based on the product's
     * availability dates.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        Context context;
        List<OrderData> products;
        String currency;

        public ProductAdapter(Context context, String currency, List <OrderData> products) {
            this.context = context;
            this.products = products;

            this.currency = currency;

        }

        /**
         * Each position is its own view type, so a recycled holder always comes back to the same
         * product slot.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;

            SelectionListener clickListener;
            RelativeLayout mainLayout, timeLayout, timeShowLayout, closeIndicator;

            TextView descriptionView, priceView, preorderView, indicatorView, promoPriceView;
            TextView currencyView;
            ImageView promoImage;
            TextView daysView, hoursView, minsView, secondsView;
            TextView daysShowView, hoursShowView, minsShowView, secondsShowView;

            LinearLayout addButton, imageLayout, infoLayout;

            CountDownTimer countDownTimer;

            public ProductViewHolder(View itemView) {
                super(itemView);

                mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
                closeIndicator = (RelativeLayout) itemView.findViewById(R.id.close_indicator);
                titleView = (TextView) itemView.findViewById(R.id.main_recy_item);

                promoImage = (ImageView) itemView.findViewById(R.id.img_promo);

                descriptionView = (TextView) itemView.findViewById(R.id.txtDescription);

                currencyView = (TextView) itemView.findViewById(R.id.txtCurrency);

                priceView = (TextView) itemView.findViewById(R.id.txtPrice);
                addButton = (LinearLayout) itemView.findViewById(R.id.btnAdd);

                preorderView = (TextView) itemView.findViewById(R.id.txtPreorder);

                timeLayout = (RelativeLayout) itemView .findViewById(R.id.time_layout);
                daysView = (TextView) itemView .findViewById(R.id.txtDays);
                minsView = (TextView) itemView .findViewById(R.id.txtMins);
                secondsView = (TextView) itemView .findViewById(R.id.txtSeconds);
                hoursView = (TextView) itemView .findViewById(R.id.txtHours);

                timeShowLayout = (RelativeLayout) itemView .findViewById(R.id.time_layout_show);
                daysShowView = (TextView) itemView .findViewById(R.id.txtDaysShow);
                minsShowView = (TextView) itemView .findViewById(R.id.txtMinsShow);
                secondsShowView = (TextView) itemView .findViewById(R.id.txtSecondsShow);
                hoursShowView = (TextView) itemView .findViewById(R.id.txtHoursShow);

                promoPriceView = (TextView) itemView.findViewById(R.id.txtPromoPrice);

                indicatorView = (TextView) itemView.findViewById(R.id.txtIndicator);
                promoPriceView.setVisibility(View.GONE);

                imageLayout = (LinearLayout) itemView.findViewById(R.id.layout_main_image);

                infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            final OrderData model = products.get(position);

            holder.titleView.setText(model.getCustomerName());

            // The image URL is read from getTime() of the order data.
            String mUrl = model.getTime();
            c.k.a.K k_img = c.k.a.D.a(context).a(mUrl);
            k_img.c();
            k_img.b();
            k_img.a(R.drawable.img_placeholder);
            k_img.b(R.drawable.progress_animation);
            k_img.a(holder.promoImage);

            holder.titleView.setText(model.getCustomerName());

            holder.descriptionView.setText(model.getDate());

            holder.currencyView.setText(model.getRemark());

            holder.priceView.setText(model.getLocation());

            holder.setClickListener(new ProductSelectionListener(this));

            holder.addButton.setOnClickListener(new AddButtonClickListener(this, model));

            holder.infoLayout.setOnClickListener(new ProductInfoClickListener(this, model));

            // A currency value of "0" selects the closed look: the image is dimmed to alpha 0.8,
            // the close indicator is shown and the add button is hidden. Both branches show the
            // same available-date text.
            if (model.getCurrency().equalsIgnoreCase("0")) {
                holder.imageLayout.setAlpha(0.8f);
                holder.closeIndicator.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.GONE);
                holder.indicatorView.setText(getResources().getString(R.string.available_date)+" "+model.getStatusText());
            } else {
                holder.imageLayout.setAlpha(1f);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.closeIndicator.setVisibility(View.GONE);
                holder.indicatorView.setText(getResources().getString(R.string.available_date)+" "+model.getStatusText());

            }

            // Visibility is reset on every bind because a reused holder may still show a reference
            // from its last bind.
            holder.preorderView.setVisibility(View.GONE);
            if(model.getReference()!=null){
                holder.preorderView.setVisibility(View.VISIBLE);
                holder.preorderView.setText(model.getReference());
            }else{
                holder.preorderView.setVisibility(View.GONE);
            }

            // The current time in 24-hour form. It is the common "now" for every difference
            // computed below.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String FillData = simpleDateFormat.format(c.getTime());

            // Smallest days-left value among the product's availability windows
            int maxDayLeft = 0;

            // maxDayLeft ends up as the smallest daysLeft among the extras. For daysLeft values
            // "5", "2" and "9" it becomes 2. With no extras it stays 0. Every daysLeft must be a
            // numeric string, or Integer.valueOf throws NumberFormatException, which nothing here
            // catches.
            if (model.getExtras().size() > 0) {
                maxDayLeft = 0;
                for (int i = 0; i < model.getExtras().size(); i++) {
                    String curStartDate =  model.getExtras().get(i).getStartDate();
                    String curEndDate =  model.getExtras().get(i).getEndDate();

                    maxDayLeft = Integer.valueOf(model.getExtras().get(0).getDaysLeft());
                    for (int j=0; j<model.getExtras().size(); j++) {
                        if (Integer.valueOf(model.getExtras().get(j).getDaysLeft()) < maxDayLeft) {
                            maxDayLeft = Integer.valueOf(model.getExtras().get(j).getDaysLeft());
                        }
                    }

                }

            }

            Date c2 = new Date();
            // This pattern uses the 12-hour "hh", unlike FillData's "HH". An afternoon time
            // formatted into val and parsed back lands in the morning of the same date.
            SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            String val = simpleDf.format(c2);
            if (model.getCurrency().equalsIgnoreCase("0")) {
                holder.timeShowLayout.setVisibility(View.VISIBLE);
                try {
                    // DateFormat.parse reads only the leading "yyyy-MM-dd" part, so the appended "
                    // 00:00:00" is ignored and the result is midnight of that date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    Date curDate = sdf.parse(today + " 00:00:00");
                    // The status text must start with a "yyyy-MM-dd" date. Otherwise parsing
                    // throws, the catch below logs it and no timer is started for this row.
                    String preBookDate = model.getStatusText();
                    Date endDate = sdf.parse(preBookDate + " 00:00:00");
                    Date nDate = sdf.parse(FillData);

                    Date curhDate = simpleDf.parse(today + " 00:00:00");
                    Date nhDate = simpleDf.parse(FillData);
                    Date mainDate = simpleDf.parse(val);
                    SimpleDateFormat dfc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // mainDate keeps today's date and is compared with today's midnight, so this
                    // check passes for any time on the same date.
                    if ((mainDate.after(curhDate)) || mainDate.equals(curhDate)) {
                        // Time left until the available date
                        Date date3 = dfc.parse(FillData);
                        String isSummerMonth = preBookDate + " 00:00:00";
                        Date endDate2 = dfc.parse(isSummerMonth);
                        // Milliseconds from now until midnight at the start of the available date.
                        // This is negative once that moment has passed.
                        long difference = endDate2.getTime() - date3.getTime();
                        holder.timeLayout.setVisibility(View.VISIBLE);

                        System.out.println("The diff: " + String.valueOf(difference));

                        // Holders are reused, so the earlier timer is cancelled first. Otherwise
                        // two timers would keep writing into the same time views.
                        if (holder.countDownTimer != null) {
                            holder.countDownTimer.cancel();
                        }
                        holder.countDownTimer = new CountdownTickTimer(this, difference, 900, holder).start();
                    }

                    if ((mainDate.before(curhDate)) || mainDate.before(nhDate)) {

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (model.getExtras().size() > 0) {
                holder.timeShowLayout.setVisibility(View.GONE);
                Date c3;
                for (int j = 0; j < model.getExtras().size(); j++) {
                    String curStartDate =  model.getExtras().get(j).getStartDate();
                    String curEndDate =  model.getExtras().get(j).getEndDate();

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = sdf.parse(curStartDate + " 00:00:00");
                        Date endDate = sdf.parse(curEndDate + " 00:00:00");
                        Date nDate = sdf.parse(FillData);

                        // The window's start date at midnight, parsed with the same 12-hour
                        // pattern as mainDate so the two compare consistently.
                        c3 = simpleDf.parse(curStartDate + " 00:00:00");
                        Date nhDate = simpleDf.parse(FillData);
                        Date mainDate = simpleDf.parse(val);
                        SimpleDateFormat dfc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        // The countdown only starts once this window's start date has been
                        // reached.
                        if ((mainDate.after(c3)) || mainDate.equals(c3)) {
                            // With several windows, only the one whose daysLeft equals the minimum
                            // from above drives the countdown. If several tie, each replaces the
                            // previous timer, so the last matching window wins.
                            if (model.getExtras().size() > 1) {
                                System.out.println("Come here 1793");
                                if (Integer.valueOf(model.getExtras().get(j).getDaysLeft()) == maxDayLeft) {
                                    Date date3 = dfc.parse(FillData);
                                    String isSummerMonth = curEndDate + " 00:00:00";
                                    Date endDate2 = dfc.parse(isSummerMonth);
                                    // This counts from the current time to midnight at the start
                                    // of the end date. For example, two hours before that midnight
                                    // gives 7,200,000 ms.
                                    long difference = endDate2.getTime() - date3.getTime();
                                    holder.timeLayout.setVisibility(View.VISIBLE);

                                    System.out.println("The diff: " + String.valueOf(difference));

                                    // Cancel the timer left from an earlier bind or window before
                                    // replacing it.
                                    if (holder.countDownTimer != null) {
                                        holder.countDownTimer.cancel();
                                    }
                                    holder.countDownTimer = new ProductCountdownTimer(this, difference, 900, holder, model.getExtras().get(j)).start();

                                }

                            } else {
                                System.out.println("Come here 1836");

                                holder.timeLayout.setVisibility(View.VISIBLE);

                                SimpleDateFormat dfc3 = new SimpleDateFormat("yyyy-MM-dd");
                                Date date3 = dfc3.parse(FillData);
                                Date endDate2 = dfc3.parse(curEndDate);
                                long difference = endDate2.getTime() - date3.getTime();

                                System.out.println("The diff: " + String.valueOf(difference));

                                // Cancel the timer left from an earlier bind before replacing it.
                                if (holder.countDownTimer != null) {
                                    holder.countDownTimer.cancel();
                                }
                                holder.countDownTimer = new ProductCountdownTimer2(this, difference, 900, holder, model.getExtras().get(j)).start();

                            }

                        }

                        if ((mainDate.before(c3)) || mainDate.before(nhDate)) {

                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                holder.timeLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Item ids are simply the positions.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {

            return products.size();
        }


        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_product_item, viewGroup, false);

            return new ProductViewHolder(itemView);
        }

    }

    /**
     * Each label scrolls the given list to the item at the same index. The position is captured
     * when the row is bound.
     */
    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {
        private List<String> items;
        private Context context;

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

            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.scrollToPosition(position);
                }
            });
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View view ) {
                super(view);
                label = (TextView) view.findViewById(R.id.picker_item);
            }

        }

        @Override
        public PickerAdapter.PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);

            return new PickerViewHolder(itemView);
        }
    }


}
