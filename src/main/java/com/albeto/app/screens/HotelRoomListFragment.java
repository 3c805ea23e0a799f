/*
 * Shows the rooms of one hotel as a list of cards, with buttons for its terms of service and
 * privacy policy. Creation arguments carry a hotel JSON string plus calendar, company, payment and
 * date values. onCreateView reads the colour theme and language from shared preferences, inflates
 * the layout, and then parseHotelDetails fills the rooms list and attaches RoomAdapter.
 * RoomAdapter binds each RoomItem to a card using the fragment's colours and localized resources,
 * and builds an ImagePagerAdapter with indicator dots for rooms that have extra images.
 * onCreateView ends by splitting today and tomorrow into default check-in and check-out parts.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelRoomListFragment extends androidx.fragment.app.Fragment {

    String hotelDetailsJson, primaryColor, secondaryColor, tertiaryColor, dashboardColor, buttonColor, titleColor;
    String logoColor, iconColor, navTopColor, toolbarColor, dateFrom, dateTo, language;
    String hotelName, hotelId, termsConditions, termsServices, privacyPolicy, companyId, paymentMethod;
    String checkInDay, checkInMonthName, checkOutDay, checkOutMonthName, checkInMonth, checkOutMonth, checkInYear, checkOutYear;
    int calendarOpen, transparency;
    TextView emptyMessage, termsText, policyText;
    RecyclerView roomList;
    ArrayList<RoomItem> rooms = new ArrayList<RoomItem>();
    LinearLayout termsLayout;
    Date checkInDate, checkOutDate, today;
    RelativeLayout termsButton, policyButton;
    Context localizedContext;
    Resources localizedResources;

    /**
     * Packs the six values into the argument bundle under fixed keys, and onCreate reads them back
     * under the same keys, so a key renamed in one place must be renamed in the other. Arguments,
     * unlike constructor fields, survive the fragment being recreated by the system.
     */
    public static HotelRoomListFragment newInstance(String param1, int calendar, String param2, String method, String dateFrom, String dateTo) {

        HotelRoomListFragment fragment = new HotelRoomListFragment();
        Bundle args = new Bundle();
        args.putString( "JSON_HOTELDETAILS", param1);
        args.putInt("CALENDAR_OPEN", calendar);
        args.putString("COMPANY_ID", param2);
        args.putString("PAYMENT_METHOD", method);
        args.putString("DATE_FROM", dateFrom);
        args.putString("DATE_TO", dateTo);
        fragment.setArguments(args);

        return fragment;
    }

    public HotelRoomListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field here keeps its default: null strings and a calendarOpen of
        // 0.
        if (getArguments() != null) {
            hotelDetailsJson = getArguments().getString("JSON_HOTELDETAILS");
            calendarOpen = getArguments().getInt("CALENDAR_OPEN");
            companyId = getArguments().getString("COMPANY_ID");
            paymentMethod = getArguments().getString("PAYMENT_METHOD");
            dateFrom = getArguments().getString("DATE_FROM");
            dateTo = getArguments().getString("DATE_TO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each colour is kept as a hex string for Color.parseColor to read later. When a key is
        // absent, the literal text "null" is stored instead.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPrefs.getString("primary", "null");
        secondaryColor = sharedPrefs.getString("secondary", "null");
        tertiaryColor = sharedPrefs.getString("tertiary", "null");
        buttonColor = sharedPrefs.getString("button", "null");
        titleColor = sharedPrefs.getString("title", "null");
        dashboardColor = sharedPrefs.getString("dashboard", "null");
        navTopColor = sharedPrefs.getString("nav_top", "null");
        logoColor = sharedPrefs.getString("logo", "null");
        iconColor = sharedPrefs.getString("icon", "null");
        toolbarColor = sharedPrefs.getString("toolbar", "null");
        transparency = sharedPrefs.getInt("transparent", 0);

        //CALL NEW LAYOUT
        View view = inflater.inflate(R.layout.hotel_details_room_frag, container, false);

        //INITIALIZE RECYCLERVIEW
        roomList = view.findViewById(R.id.rv_room);
        emptyMessage = view.findViewById(R.id.txtMessage);
        termsLayout = view.findViewById(R.id.layout_terms);
        termsButton = view.findViewById(R.id.btnTerms);
        policyButton = view.findViewById(R.id.btnPolicy);
        termsText = view.findViewById(R.id.txtTerms);
        policyText = view.findViewById(R.id.txtPolicy);

        // This must run after all the views are looked up, because it writes to emptyMessage,
        // roomList and the terms buttons.
        parseHotelDetails();

        //INITIALIZE LANGUAGE DATA
        SharedPreferences lagChoice = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        // The language code defaults to "en". updateLocale yields a context whose resources return
        // strings in that language, and both this method and RoomAdapter read from them.
        language = lagChoice.getString("language", "en");
        LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(getActivity(), language);
        localizedResources = localizedContext.getResources();

        //SET LANGUAGE
        emptyMessage.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
        emptyMessage.setText(localizedResources.getString(R.string.no_room));
        termsText.setText(localizedResources.getString(R.string.terms_of_service));
        policyText.setText(localizedResources.getString(R.string.privacy_policy));

        //SET BUTTON ACTION
        termsButton.setOnClickListener(new OpenFragmentTermsListener(this));
        policyButton.setOnClickListener(new PrivacyPolicyFragmentClickListener(this));

        //SET UP CALENDAR
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        // Formatting and then parsing back through a pattern that holds only day, month and year
        // drops the time of day, so both computed dates fall at midnight. Locale.US keeps the
        // month abbreviation English on both sides, so the round trip works whatever the device
        // locale is.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        String dateNow = simpleDateFormat.format(calendar1.getTime());
        // Unlike checkInDate, today keeps the current time of day.
        today = calendar1.getTime();

        try {
            calendar1.setTime(simpleDateFormat.parse(dateNow));
            calendar1.add(Calendar.DATE, 0);
            checkInDate = simpleDateFormat.parse(simpleDateFormat.format(calendar1.getTime()));
            calendar2.setTime(simpleDateFormat.parse(dateNow));
            // Check-out defaults to one day after check-in. Calendar.add rolls over the month and
            // year, so the last day of a month gives the first day of the next.
            calendar2.add(Calendar.DATE, 1);
            checkOutDate = simpleDateFormat.parse(simpleDateFormat.format(calendar2.getTime()));
            // The patterns below split each date into weekday name, two-digit day, four-digit
            // year, short month name and two-digit month number. For example, "dd" gives a leading
            // zero such as "05", and "MM" gives "03" where "MMM" gives "Mar".
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEE", Locale.US);
            String checkInName = simpleDateFormat2.format(checkInDate);
            String checkOutName = simpleDateFormat2.format(checkOutDate);
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd", Locale.US);
            checkInDay = simpleDateFormat3.format(checkInDate);
            checkOutDay = simpleDateFormat3.format(checkOutDate);

            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("yyyy", Locale.US);
            checkInYear = simpleDateFormat5.format(checkInDate);
            checkOutYear = simpleDateFormat5.format(checkOutDate);

            SimpleDateFormat simpleDateFormat7 = new SimpleDateFormat("MMM", Locale.US);
            checkInMonthName = simpleDateFormat7.format(checkInDate);
            checkOutMonthName = simpleDateFormat7.format(checkOutDate);

            SimpleDateFormat simpleDateFormat9 = new SimpleDateFormat("MM", Locale.US);
            checkInMonth = simpleDateFormat9.format(checkInDate);
            checkOutMonth = simpleDateFormat9.format(checkOutDate);

        } catch (ParseException e ) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Reads result.hotel_id, result.name and the result.room array from hotelDetailsJson, turns
     * each room into a RoomItem, and attaches a RoomAdapter with a vertical LinearLayoutManager. A
     * JSONException, such as one from a missing required key, stops the try block at that point
     * and is only printed. Rooms added so far stay in the list, but later steps such as attaching
     * the adapter are skipped. The visibility rules after the try block run in every case.
     */
    public void parseHotelDetails() {

        try {
            JSONObject object = new JSONObject(hotelDetailsJson);
            JSONObject results = object.getJSONObject("result");

            //GET HOTEL DETAILS
            hotelId = results.getString("hotel_id");
            hotelName = results.getString("name");
            JSONArray roomArray = results.getJSONArray("room");

            //PREPARE LIST OF ROOMS
            rooms.clear();
            if (roomArray.length() > 0) {
                emptyMessage.setVisibility(View.GONE);
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < roomArray.length(); i++) {
                JSONObject room = roomArray.getJSONObject(i);
                RoomItem item = new RoomItem();
                // getString and getJSONArray throw when a key is missing, so every room needs
                // feature_img, name, description, price and a feature_img_2 array. getString also
                // turns non-string values such as numbers into text.
                String featureImg = room.getString("feature_img");
                String roomName = room.getString("name");
                String roomDesc = room.getString("description");
                String roomPrice = room.getString("price");
                ArrayList<String> imageUrls = new ArrayList<String>();
                JSONArray urls = room.getJSONArray("feature_img_2");
                for (int j = 0; j < urls.length(); j++) {
                    imageUrls.add(urls.get(j).toString());
                }

                item.setImageUrl(featureImg);
                item.setDescription(roomDesc);
                item.setPrice(roomPrice);
                item.setName(roomName);
                item.setImageUrls(imageUrls);

                rooms.add(item);
            }

            //SET ROOM ADAPTER
            RoomAdapter adapter = new RoomAdapter(getActivity(), rooms);
            roomList.setAdapter(adapter);
            roomList.setLayoutManager(new LinearLayoutManager(getActivity()));

            //GET TERMS AND CONDITIONS, PRIVACY POLICY
            if (results.has("terms_conditions")) {
                termsConditions = results.getString("terms_conditions");
            } else {
                termsConditions = "";
            }
            if (results.has("terms_services")) {
                termsServices = results.getString("terms_services");
            } else {
                termsServices = "";
            }
            if (results.has("privacy_policy")) {
                privacyPolicy = results.getString("privacy_policy");
            } else {
                privacyPolicy = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //SET DEFAULT SETTING

        if (TextUtils.isEmpty(termsServices) && TextUtils.isEmpty(privacyPolicy)) {
            termsLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(termsServices)) {
            termsButton.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(privacyPolicy)) {
            policyButton.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so its bindings can read the enclosing fragment's colour strings and
     * localizedResources. onCreateView assigns those before returning the view.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {

        Context context;
        ArrayList<RoomItem> items;
        HotelRoomListFragment fragment = HotelRoomListFragment.this;

        /**
         * Keeps the list by reference, so getItemCount and the bindings always see its current
         * contents.
         */
        public RoomAdapter(Context context, ArrayList<RoomItem> objects) {
            this.context = context;
            this.items = objects;
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_hotel_details_room, parent, false);
            return new RoomViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RoomViewHolder holder, int position) {
            final RoomItem current = items.get(position);

            // Names may contain HTML markup, which fromHtml renders as styled text.
            holder.titleText.setText(Html.fromHtml(current.getName()));
            holder.titleText.setTextColor(Color.parseColor(titleColor));
            holder.titleLayout.setBackgroundColor(Color.parseColor(primaryColor));
            // The price is shown as stored, after the localized label and a space.
            holder.priceText.setText(localizedResources.getString(R.string.price_from) + " " + current.getPrice());
            holder.bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));

            //TRUNCATE DESCRIPTION TEXT
            if (current.getDescription().length() > 50) {
                holder.seeMoreText.setVisibility(View.VISIBLE);
                holder.seeMoreText.setText(localizedResources.getString(R.string.travel_see_more) + "...");
                holder.descText.setMaxLines(3);
                holder.descText.setEllipsize(TextUtils.TruncateAt.END);
                String firstReplace = current.getDescription().replace("\n", "<br>");
                // From API 24 the two-argument fromHtml is used and the styled spans are kept.
                // Older versions use the one-argument form plus toString, which keeps only plain
                // text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.descText.setText(Html.fromHtml(firstReplace, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.descText.setText(Html.fromHtml(firstReplace).toString());
                }
            } else {
                holder.seeMoreText.setVisibility(View.GONE);
                String firstReplace = current.getDescription().replace("\n", "<br>");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.descText.setText(Html.fromHtml(firstReplace, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.descText.setText(Html.fromHtml(firstReplace).toString());
                }
            }

            //SET SHOW MORE CLICK LISTENER
            holder.seeMoreText.setOnClickListener(new ExpandCollapseListener(this, holder, current));

            //LOAD BACKDROP IMAGE
            if (current.getImageUrl().equals("")) {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(getActivity()).load(R.drawable.img_placeholder);
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.image);
            } else {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(getActivity()).load(current.getImageUrl());
                request.fit();
                request.centerInside();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.image);
            }

            //SHOW OR HIDE DESCRIPTION LAYOUT
            if (current.getDescription().equals("") || current.getDescription().equals("null")) {
                holder.descLayout.setVisibility(View.GONE);
            } else {
                holder.descLayout.setVisibility(View.VISIBLE);
            }


            //SET BOOKING BUTTON CLICK
            holder.bookNowButton.setOnClickListener(new HotelBookingLaunchListener(this));

            //CHECK IF MULTIPLE IMAGES OR JUST ONE IMAGE
            holder.image.setVisibility(View.GONE);
            if (current.getImageUrls().size() > 0) {
                setupSliderDots(holder.imagePager, holder.sliderDots, current.getImageUrls(), context);
            } else if (current.getImageUrls().size() == 0) {
                holder.image.setVisibility(View.VISIBLE);
                holder.imagePager.setAdapter(null);
                holder.sliderDots.removeAllViews();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Gives the pager one page per URL and builds a matching row of dots. Every dot starts
         * with the inactive drawable, and the first then gets the active one because the pager
         * starts on page 0. The list must hold at least one URL, since dots[0] is set
         * unconditionally; the bind step calls this only with a non-empty list.
         */
        public void setupSliderDots(ViewPager viewPager, LinearLayout SliderDots,
                                    ArrayList<String> urls, Context context) {

            // Removing the old dots first keeps a recycled row from piling up indicators from
            // earlier bindings.
            SliderDots.removeAllViews();
            viewPager.setAdapter(new ImagePagerAdapter(context, urls));
            viewPager.getAdapter().notifyDataSetChanged();
            int count = urls.size();
            ImageView[] dots = new ImageView[count];

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // Each dot is a 30 by 8 pixel bar with corner radius 5.
            gd.setSize(30, 8);
            gd.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
            //SET ACTIVE COLOR
            String hex = primaryColor.replace("#", "#90");
            gd.setColor(Color.parseColor(hex));

            GradientDrawable gd2 = new GradientDrawable();
            gd2.setShape(GradientDrawable.RECTANGLE);
            gd2.setSize(30, 8);
            gd2.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
            //SET INACTIVE COLOR
            gd2.setColor(Color.parseColor("#90ffffff"));

            for (int i=0; i<count; i++) {
                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(gd2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 5);

                SliderDots.addView(dots[i], params);
            }

            dots[0].setImageDrawable(gd);

            // The pager is reused across bindings, so any earlier listener is removed first;
            // otherwise it would keep updating a previous room's dots. The new listener gets the
            // count, the dot views and both drawables.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new PageIndicatorListener2(this, count, dots, gd2, gd));
        }

        /**
         * Caches the views of one room card and sizes its single image once, when the holder is
         * created.
         */
        public class RoomViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout titleLayout, bookNowButton;
            ImageView image;
            TextView titleText, descText, seeMoreText, priceText, bookNowText;
            LinearLayout descLayout;
            ViewPager imagePager;
            LinearLayout sliderDots;
            boolean expanded;

            public RoomViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.img_travel);
                imagePager = itemView.findViewById(R.id.view_pager);
                sliderDots = itemView.findViewById(R.id.SliderDots);
                titleLayout = itemView.findViewById(R.id.title_layout);
                titleText = itemView.findViewById(R.id.txtTitle);
                descText = itemView.findViewById(R.id.txtDesc);
                priceText = itemView.findViewById(R.id.txtPrice);
                descLayout = itemView.findViewById(R.id.desc_layout);
                seeMoreText = itemView.findViewById(R.id.txtSeeMore);
                bookNowText = itemView.findViewById(R.id.txtBookNow);
                bookNowButton = itemView.findViewById(R.id.btnBookNow);
                expanded = false;

                // The width comes from the ScreenResolution preferences and defaults to 700. The
                // height is width times 0.73358, truncated, so 700 gives 513. Pager images are
                // sized the same way.
                SharedPreferences preferences = context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int width = preferences.getInt("Width", 700);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = width;
                //HEIGHT IN PROPORTION TO IMAGES
                params.height = (int) (width * 0.73358);
                image.setAdjustViewBounds(true);
                image.setLayoutParams(params);

                GradientDrawable rect = new GradientDrawable();
                rect.setShape(GradientDrawable.RECTANGLE);
                rect.setCornerRadii(new float[]{10,10,10,10,10,10,10,10});
                rect.setStroke(2, Color.parseColor("#90ffffff"));
                // setBackgroundDrawable is the older name of setBackground. With no fill colour
                // set, the button gets a transparent body with a 2 pixel semi-transparent white
                // outline and radius 10 corners.
                bookNowButton.setBackgroundDrawable(rect);
            }
        }

        /**
         * Pages for one room's image URLs. Each page is a newly inflated view that also serves as
         * its own page key, which is why isViewFromObject compares with equals and destroyItem
         * removes the object as a view.
         */
        public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

            private LayoutInflater inflater;
            private Context context;
            private ArrayList<String> imageUrls;

            public ImagePagerAdapter(Context context, ArrayList<String> urls) {
                this.context = context;
                imageUrls = urls;
                inflater = LayoutInflater.from(context);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Inflated without attaching, so that it can be added explicitly below.
                View imageLayout = inflater.inflate(R.layout.cardview_hotel_booking_room_img, container, false);

                final ImageView imageView = imageLayout.findViewById(R.id.img_room);

                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(RoomAdapter.this.context).load(imageUrls.get(position));
                request.fit();
                request.centerInside();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(imageView);

                // The page image gets the same width and 0.73358 height ratio as the card's single
                // image.
                SharedPreferences preferences = RoomAdapter.this.context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int width = preferences.getInt("Width", 700);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                //HEIGHT IN PROPORTION TO IMAGES
                params.height = (int) (width * 0.73358);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(params);

                // PagerAdapter requires the page to be added to the container before it is
                // returned.
                container.addView(imageLayout, 0);
                return imageLayout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            /**
             * No page state is kept, and returning null from saveState tells the pager there is
             * nothing to save.
             */
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {}

            @Override
            public Parcelable saveState() {
                return null;
            }
        }
    }

    /**
     * Holds one room's values: imageUrl is the main feature_img, and imageUrls holds the extra
     * images from feature_img_2.
     */
    public class RoomItem {
        String name, imageUrl, description, price;
        ArrayList<String> imageUrls;

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public ArrayList<String> getImageUrls() {
            return imageUrls;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }
    }
}
