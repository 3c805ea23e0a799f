/*
 * Lists the member hotels and merchants of one company, which arrive as a company id, name and
 * logo URL in the launching intent's extras. HotelListTask posts the company id to the hotel API
 * and parses the JSON into Hotel objects. On the main thread it sorts them by name into the shared
 * hotels list and rebuilds the autocomplete names in placeNames. groupHotelsByState then fills
 * hotelGroups in place; StateAdapter holds that same list and shows one row per state, each row
 * holding a HotelAdapter grid or list. ShowOwnerTask looks up the owner ids for a post and opens
 * the booking or details screen with the chosen date range. onCreate must read the theme colours
 * and find the views before setupUi and setupRecyclerView run.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership_Merchant_List extends AppCompatActivity {
    Context context;
    /**
     * status comes from the saved login values and is passed to the drawer; the value "1" makes
     * onResume run the agent check. agentID is read from LoginItemUser with "null" as its default.
     */
    String status,agentID;
    /**
     * Colour strings read from AppColorTheme, each defaulting to the text "null". They are passed
     * straight to Color.parseColor, so a usable theme must have been saved before this screen
     * opens.
     */
    String primaryColor,secondaryColor,tertiaryColor,navTopColor,logo,buttonColor,titleColor,dashboardColor
            ,iconColor,toolbarColor;
    int transparentLevel;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler,travelRecycler;
    ArrayList<KeyValue> items = new ArrayList<>();
    /**
     * The chosen stay range. Both stay null until showCalendarDialog sets them together, and code
     * that formats dateFormatEnd checks only dateFormatStart.
     */
    Date dateFormatStart,dateFormatEnd;
    ImageView clearSearchButton;
    RelativeLayout topPanel;
    /**
     * Replaced on every setupRecyclerView call; the old instance is detached first so listeners
     * don't pile up on travelRecycler.
     */
    private EndlessScrollListener scrollListener;
    LinearLayoutManager layoutManager;
    LoginPage loginPage;

    Resources localizedResources;
    Context localizedContext;
    String languageCode;
    /**
     * Logo from the intent extras, drawn in the grey filler cells that pad odd grid groups; null
     * or empty falls back to the placeholder drawable.
     */
    String logoUrl="";
    /**
     * true means each state's hotels are shown as a two-column grid, false as a one-column list.
     * setupUi always resets it to true.
     */
    boolean gridView=true;

    /**
     * Plain holder for one element of the server's hotel_list. A Hotel named "Empty Item" with
     * every other field left unset is used as the filler cell in grid mode, so code that reads
     * such an item must test the name first.
     */
    public class Hotel {
        String companyId;
        String hotelId;
        String postId;
        String type;
        String name;
        String email;
        String address;
        String postalCode;
        String city;
        String state;
        String country;
        double latitude,longitude;
        String tel1;
        String tel2;
        String fax;
        String bookingEngine;
        String website;
        String facebook;
        double rating;
        String hotelType;
        String price;
        String bookingEngineParam;

        /**
         * Starts empty and is replaced by setImages; HotelAdapter draws only the first entry.
         */
        ArrayList<String> images = new ArrayList<>();

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setRating(double rating) {
            this.rating = rating;
        }

        public String getName() {
            return name;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getState() {
            return state;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setHotelType(String hotelType) {
            this.hotelType = hotelType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTel1(String tel1) {
            this.tel1 = tel1;
        }

        public void setTel2(String tel2) {
            this.tel2 = tel2;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPostId() {
            return postId;
        }

        public String getPrice() {
            return price;
        }

        public double getRating() {
            return rating;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getType() {
            return type;
        }

        public String getBookingEngine() {
            return bookingEngine;
        }

        public void setBookingEngine(String bookingEngine) {
            this.bookingEngine = bookingEngine;
        }

        public void setBookingEngineParam(String bookingEngineParam) {
            this.bookingEngineParam = bookingEngineParam;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public String getImageUrl() {
            return bookingEngine;
        }
    }

    /**
     * Fetches the hotel list for one company off the main thread and publishes it on the main
     * thread. Results travel only through the fields below, because doInBackground returns null.
     */
    public class HotelListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String message;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs the second after the
         * first has returned, so no locking is needed.
         */
        boolean error = false;
        String errorMessage="";
        String companyId;
        String filterName;
        /**
         * Stay null when the server answers with a status other than OK or when parsing fails.
         * onPostExecute uses that null to leave the current lists untouched.
         */
        ArrayList<Hotel> loadedHotels;
        ArrayList<String> loadedNames;

        /**
         * filterName "" keeps every hotel; any other value keeps only hotels whose name equals it
         * exactly, case included.
         */
        public HotelListTask(String companyId,String filterName){
            this.companyId=companyId;
            this.filterName=filterName;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The body starts with "&" and only spaces are escaped. For example, a company id of
            // "12 A" becomes "&company_id=12%20A".
            String parameters = "&company_id=" + companyId;
            parameters = parameters.replace(" ","%20");
            // Content-Length is the UTF-8 byte count of the body, computed before the body is
            // written.
            int postDataLength = parameters.getBytes(Charset.forName("UTF-8")).length;
            // The base URL comes from a string resource and already carries a query string. This
            // lets appendLanguage join its parameter with "&".
            String request = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=hotellist";
            request = appendLanguage(request);
            HttpsURLConnection con = null;
            try {
                URL url = new URL(request);
                con = (HttpsURLConnection) url.openConnection();
                //add reuqest header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // setDoOutput(true) has to come before getOutputStream, or the connection will not
                // accept a request body.
                con.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();

                // getResponseCode completes the exchange. For an error status, getInputStream
                // below throws IOException, which ends in the outer catch and the error dialog.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine strips line breaks, so the body is joined into one line; JSON parsing
                // doesn't depend on them.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                try {
                    //create JSONObject from JSON String
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // Only the literal status "OK" is read as success. Any other status stores the
                    // server's message and leaves loadedHotels null.
                    if (jsonObject.getString("status").equals("OK")) {
                        message = "none";
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        JSONArray jsonResultArray = jsonResult.getJSONArray("hotel_list");
                        loadedHotels = new ArrayList<>();
                        loadedNames = new ArrayList<>();
                        //loop through the hotel list and get values
                        for (int index = 0; index < jsonResultArray.length(); index++) {
                            JSONObject newObject = jsonResultArray.getJSONObject(index);
                            Hotel hotel=new Hotel();

                            String hotelId = newObject.getString("hotel_id");
                            String postId = newObject.getString("post_id");
                            String name = newObject.getString("name");
                            String email = newObject.getString("email");
                            String address = newObject.getString("address");
                            String postalCode = newObject.getString("postal_code");
                            String city = newObject.getString("city");
                            String state = newObject.getString("state");
                            String country = newObject.getString("country");
                            // Coordinates stay 0.0 when latitude is empty or the text "null".
                            // Longitude is parsed only under latitude's check, so a hotel with a
                            // latitude but no usable longitude throws and fails the whole list.
                            double latitude = 0.00, longitude = 0.00;
                            if (!newObject.getString("latitude").equals("") && !newObject.getString("latitude").equals("null")) {
                                latitude = newObject.getDouble("latitude");
                                longitude = newObject.getDouble("longitude");
                            }
                            String tel1 = newObject.getString("tel_no_1");
                            String tel2 = newObject.getString("tel_no_2");
                            String fax = newObject.getString("fax");
                            String bookingEngine = newObject.getString("booking_engine");
                            String website = newObject.getString("website");
                            String facebook = newObject.getString("facebook");
                            String bookingEngineParam = newObject.getString("booking_engine_param");
                            // Every getString and getDouble here requires its key. One hotel
                            // missing a key, or one non-numeric rating, throws JSONException and
                            // drops the entire list into the error path.
                            double rating = newObject.getDouble("rating");
                            String hotelType = newObject.getString("hotel_type");
                            String type = newObject.getString("type");
                            String price = newObject.getString("price");
                            ArrayList<String> images=new ArrayList<>();
                            // All feature_img entries are kept in server order. HotelAdapter shows
                            // only index 0.
                            JSONArray imagesArray=newObject.getJSONArray("feature_img");
                            for (int imgNo=0;imgNo<imagesArray.length();imgNo++){
                                String img=imagesArray.getString(imgNo);
                                images.add(img);
                            }
                            // When feature_img is empty, one image URL built from the post id is
                            // added. Because of this, every Hotel parsed here has at least one
                            // image.
                            if (imagesArray.length()==0){
                                images.add("http://storage.travelimages.example/image/travel/upload/"+postId+"/re-image1_l.jpg");
                            }
                            // A per-hotel company_id wins; when the key is absent, the hotel
                            // inherits the id this task was started with.
                            String cpId="";
                            if (newObject.has("company_id")){
                                cpId=newObject.getString("company_id");
                            }
                            else{
                                cpId=companyId;
                            }
                            hotel.setHotelId(hotelId);
                            hotel.setPostId(postId);
                            hotel.setName(name);
                            hotel.setEmail(email);
                            hotel.setAddress(address);
                            hotel.setPostalCode(postalCode);
                            hotel.setCity(city);
                            hotel.setState(state);
                            hotel.setCountry(country);
                            hotel.setLatitude(latitude);
                            hotel.setLongitude(longitude);
                            hotel.setTel1(tel1);
                            hotel.setTel2(tel2);
                            hotel.setFax(fax);
                            hotel.setBookingEngine(bookingEngine);
                            hotel.setWebsite(website);
                            hotel.setFacebook(facebook);
                            hotel.setRating(rating);
                            hotel.setImages(images);
                            hotel.setHotelType(hotelType);
                            hotel.setPrice(price);
                            hotel.setBookingEngineParam(bookingEngineParam);
                            hotel.setType(type);
                            hotel.setCompanyId(cpId);
                            // For example, with filterName "Sea View" only a hotel named exactly
                            // "Sea View" survives; "sea view" does not.
                            if (filterName.equals("")){
                                loadedHotels.add(hotel);
                            }
                            else if (name.equals(filterName)){
                                loadedHotels.add(hotel);
                            }
                            // Every name is added whatever the filter, so the autocomplete keeps
                            // offering all hotels even while one is selected.
                            loadedNames.add(name);
                        }
                    } else {
                        message = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0"+e);
                    error = true;
                    errorMessage=e.getMessage()+response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                error = true;
                errorMessage=e.getMessage();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // createProgressDialog is called on the main thread before the background work starts,
            // so the spinner covers the whole request.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is dismissed first, so an error dialog is never stacked beneath it.
            progressDialog.dismiss();
            if (error) {
                    showErrorDialog(errorMessage);
            } else {//if success
                // With a non-OK status the previous hotels and names stay as they were, and only
                // the sort, adapters and grouping run again.
                if (loadedHotels != null) {
                    placeNames.clear();
                    // placesAdapter was built over placeNames, and ArrayAdapter keeps the list it
                    // is given. Both clear calls therefore empty the same list, which addAll below
                    // refills.
                    placesAdapter.clear();
                    hotels.clear();
                    hotels.addAll(loadedHotels);
                    placeNames.addAll(loadedNames);
                }
                // Sorts by name with US collation; groupHotelsByState relies on this order, so it
                // must run after the sort.
                Collator myCollator = Collator.getInstance(Locale.US);
                if (!hotels.isEmpty()) {
                    Collections.sort(hotels, new Comparator<Hotel>() {
                        @Override
                        public int compare(Hotel o1, Hotel o2) {
                            return myCollator.compare(o1.getName(), o2.getName());
                        }
                    });
                }
                // The autocomplete adapter is told about the refilled names so the new suggestions
                // appear.
                placesAdapter.notifyDataSetChanged();
                stateAdapter.notifyDataSetChanged();
                // Rebuilds the layout manager and scroll listener for travelRecycler and attaches
                // stateAdapter again.
                setupRecyclerView();
                // The clear button appears only while a name filter is active, letting the user
                // get back to the full list.
                if (filterName.equals("")) {
                    clearSearchButton.setVisibility(View.GONE);
                }
                else{
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                groupHotelsByState();
            }
        }
    }

    /**
     * One state heading with the hotels listed under it. In grid mode its hotel list may end with
     * an "Empty Item" filler.
     */
    public class HotelGroup{
        String name;
        ArrayList<Hotel> hotels=new ArrayList<>();

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Hotel> getHotels() {
            return hotels;
        }

        public void setHotels(ArrayList<Hotel> hotels) {
            this.hotels = hotels;
        }
    }

    /**
     * Collects each state the first time it appears among the hotels, in name order.
     * It then builds one group per collected state holding every hotel with that state, still
     * sorted by name.
     */
    public void groupHotelsByState(){
        // States are kept in the order they first appear in the name-sorted list, and contains
        // removes duplicates.
        ArrayList<String> state=new ArrayList<>();
        String fillerState="";
        for (int index=0;index<hotels.size();index++) {
            Hotel hotel = hotels.get(index);
            if (!state.contains(hotel.getState())){
                state.add(hotel.getState());
                fillerState=hotel.getState();
            }
        }
        System.out.println(state);
        // hotelGroups is cleared and refilled in place rather than replaced, because stateAdapter
        // holds this same list object. For example, sorted hotels A in Selangor, B in Johor and C
        // in Selangor give the groups Selangor [A, C] and Johor [B].
        hotelGroups.clear();
        for (int index=0;index<state.size();index++) {
            ArrayList<Hotel> groupHotels = new ArrayList<>();
            groupHotels.clear();
            for (int indexHotels=0;indexHotels<hotels.size();indexHotels++){
                Hotel indexHotel = hotels.get(indexHotels);
                // The match is exact and case-sensitive, so "Johor" and "johor" become two groups.
                // Each state is checked against every hotel, so the work is states times hotels.
                if (indexHotel.getState().equals(state.get(index))){
                    groupHotels.add(indexHotel);
                }
            }
            HotelGroup hotelGroup=new HotelGroup();
            hotelGroup.setName(state.get(index));
            hotelGroup.setHotels(groupHotels);
            hotelGroups.add(hotelGroup);
        }
    }
    
    /**
     * Outer list with one row per HotelGroup. Each bind creates a fresh HotelAdapter and layout
     * manager for that row's inner RecyclerView.
     */
    public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> {

        Context context;
        ArrayList<HotelGroup> groups;
        /**
         * Fixed at construction; setupUi always builds this adapter with grid mode on.
         */
        Boolean gridView;

        public StateAdapter(Context context, ArrayList<HotelGroup> mItems, boolean gridView) {
            this.context = context;
            this.groups = mItems;
            this.gridView = gridView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every row its own type, so
            // RecyclerView never reuses one state's holder for another position.
            return position;
        }

        @Override
        public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_membership_state, parent, false);
            return new StateViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(StateViewHolder holder, int position) {
            HotelGroup hotelGroup = groups.get(position);
            holder.stateName.setText(hotelGroup.getName());
            // The inner adapter receives the group's own list, so the filler added or removed just
            // below changes what it shows.
            HotelAdapter hotelAdapter = new HotelAdapter(Membership_Merchant_List.this.context, hotelGroup.getHotels(), gridView);
            if (gridView) {
                // pad odd groups so the two-column grid stays even
                if (hotelGroup.getHotels().size() % 2 != 0) {
                    Hotel hotel = new Hotel();
                    hotel.setName("Empty Item");
                    hotelGroup.getHotels().add(hotel);
                }
                GridLayoutManager layoutManager = new GridLayoutManager(Membership_Merchant_List.this.context, 2);
                holder.hotelsRecycler.setLayoutManager(layoutManager);
                holder.hotelsRecycler.setAdapter(hotelAdapter);
            }
            else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(Membership_Merchant_List.this.context);
                // A group is never empty, because each state was taken from at least one hotel, so
                // indexLast is at least 0. Only a trailing filler left from grid mode is removed.
                int indexLast=hotelGroup.getHotels().size()-1;
                if (hotelGroup.getHotels().get(indexLast).getName().equals("Empty Item")) {
                    hotelGroup.getHotels().remove(indexLast);
                    System.out.println(" REMOVEEEEEEEEEEEDDDDDDDDDDDD ");
                }
                holder.hotelsRecycler.setLayoutManager(layoutManager);
                holder.hotelsRecycler.setAdapter(hotelAdapter);
            }
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public class StateViewHolder extends RecyclerView.ViewHolder {
            RecyclerView hotelsRecycler;
            TextView stateName;

            public StateViewHolder(View itemView) {
                super(itemView);
                hotelsRecycler = itemView.findViewById(R.id.travel_rv);
                stateName = itemView.findViewById(R.id.txtName);
            }
        }
    }


    /**
     * Cards for one state's hotels. The grid or list card layout is chosen once, when each holder
     * is created.
     */
    public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.HotelViewHolder> {

        Context context;
        Membership_Merchant_List outer = Membership_Merchant_List.this;
        ArrayList<Hotel> hotels;
        Boolean gridView;

        public HotelAdapter(Context context, ArrayList<Hotel> mItems,boolean gridView) {
            this.context = context;
            this.hotels = mItems;
            this.gridView = gridView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Same one-type-per-position scheme as StateAdapter, so holders are not reused across
            // positions.
            return position;
        }

        @Override
        public HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (gridView) {
                itemView = LayoutInflater.from(context).inflate(R.layout.cardview_stay_grid, parent, false);
            }
            else{
                itemView = LayoutInflater.from(context).inflate(R.layout.cardview_stay_list, parent, false);
            }
            return new HotelViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HotelViewHolder holder, int position) {
            Hotel hotelObject = hotels.get(position);

            // The filler cell gets a grey card with the company logo or placeholder, and no
            // button, rating or gradient. Its name, price and type are left unset.
            if (hotelObject.getName().equals("Empty Item")){
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.grey_carara));
                if (logoUrl == null || logoUrl.isEmpty()){
                    holder.image.setImageResource(R.drawable.img_placeholder);
                }
                else{
                    RequestCreator photoObject = Picasso.with(context).load(logoUrl);
                    photoObject.fit();
                    photoObject.centerCrop();
                    photoObject.placeholder(R.drawable.img_placeholder);
                    photoObject.error(R.drawable.progress_animation);
                    photoObject.into(holder.image);
                }
                holder.bookNowButton.setVisibility(View.GONE);
                holder.rating.setVisibility(View.GONE);
                holder.gradientLayout.setVisibility(View.GONE);
                SharedPreferences sharedResolution = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                int sharedScreenW = sharedResolution.getInt("Width", 700);

                ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                int halfWidth = sharedScreenW / 2;
                layoutParams.width = 200;
                layoutParams.height = 200;
                holder.image.setAdjustViewBounds(true);
            }
            else if (!hotelObject.getName().equals("Empty Item")) {
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                holder.bookNowButton.setVisibility(View.VISIBLE);
                holder.rating.setVisibility(View.VISIBLE);
                holder.gradientLayout.setVisibility(View.VISIBLE);

                ArrayList<String> imageList=hotelObject.getImages();
                // Hotels built by HotelListTask always carry at least one image, so they take the
                // other branch.
                if (imageList.size()==0){
                    RequestCreator photoObject = Picasso.with(context).load(R.drawable.img_placeholder);
                    photoObject.fit();
                    photoObject.centerCrop();
                    photoObject.placeholder(R.drawable.img_placeholder);
                    photoObject.error(R.drawable.progress_animation);
                    photoObject.into(holder.image);
                }
                else{
                    RequestCreator photoObject = Picasso.with(context).load(imageList.get(0));
                    photoObject.fit();
                    // Real photos use centerInside, so the whole picture fits inside the image
                    // view; the placeholder above is cropped to fill it instead.
                    photoObject.centerInside();
                        photoObject.placeholder(R.drawable.img_placeholder);
                    photoObject.error(R.drawable.progress_animation);
                    photoObject.into(holder.image);
                }
                holder.name.setText(hotelObject.getName());
                // cityList holds at most the city, and only when it is non-empty. The loop joins
                // entries with " . ", so the result is either the city itself or "".
                ArrayList<String> cityList = new ArrayList<>();
                String cityString = "";
                if (!hotelObject.getCity().equals("")) {
                    cityList.add(hotelObject.getCity());
                }
                for (int index = 0; index < cityList.size(); index++) {
                    if (index == 0) {
                        cityString = cityList.get(index);
                    } else {
                        cityString = cityString + " . " + cityList.get(index);
                    }
                }
                holder.type.setText(cityString);
                holder.price.setText(hotelObject.getPrice());
                // The server rating is divided by 20. For example, 90 gives 4.5 and 100 gives 5.0
                // on the rating bar.
                float ratingFloat = (float) ((hotelObject.getRating() / 10) / 2);
                holder.rating.setRating(ratingFloat);

                holder.name.setTextColor(Color.parseColor("#ffffff"));
                holder.type.setTextColor(Color.parseColor("#ffffff"));
                holder.price.setTextColor(Color.parseColor("#ffffff"));

                // Only type "stay" shows the book button and price; every other type hides both.
                if (hotelObject.getType().equals("stay")){
                    holder.bookNowButton.setVisibility(View.VISIBLE);
                    holder.price.setVisibility(View.VISIBLE);
                }
                else if (!hotelObject.getType().equals("stay")){
                    holder.bookNowButton.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                }

            }


            // Both listeners receive this adapter and the bound Hotel, and they are attached to
            // filler cards as well, with the filler as their item.
            holder.mainLayout.setOnClickListener(new MerchantItemClickListener2(this, hotelObject));
            holder.bookNowButton.setOnClickListener(new MerchantItemClickListener3(this, hotelObject));
        }

        @Override
        public int getItemCount() {
            return hotels.size();
        }

        /**
         * Sizes the image from the screen width saved under ScreenResolution/Width, falling back
         * to 700 px. It also styles the book button once per holder.
         */
        public class HotelViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mainLayout,gradientLayout,bookNowButton;
            ImageView image;
            TextView name, type, price, bookNowText, adsText;
            MaterialRatingBar rating;
            CardView cardView;

            public HotelViewHolder(View itemView) {
                super(itemView);
                cardView=itemView.findViewById(R.id.cardview);
                gradientLayout = itemView.findViewById(R.id.gradient_layout);
                mainLayout = itemView.findViewById(R.id.main_layout);
                image = itemView.findViewById(R.id.img_item);
                type = itemView.findViewById(R.id.txtType);
                name = itemView.findViewById(R.id.txtName);
                price = itemView.findViewById(R.id.txtPrice);
                rating = itemView.findViewById(R.id.ratingBar);
                bookNowButton=itemView.findViewById(R.id.btnBookNow);
                bookNowText=itemView.findViewById(R.id.txtBookNow);
                adsText = itemView.findViewById(R.id.txtAds);
                adsText.setVisibility(View.GONE);
                // localizedResources must already be set. onCreate sets it before setupUi, which
                // happens before any holder can be created.
                bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));
                if (gridView) {
                    SharedPreferences sharedResolution = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    int sharedScreenW = sharedResolution.getInt("Width", 700);

                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    // Grid cells are half the screen wide with a height of 1.2 times the width.
                    // For example, 1080 gives 540 by 648, and the 700 default gives 350 by 420.
                    layoutParams.width = sharedScreenW / 2;
                    layoutParams.height = (int) (layoutParams.width * 1.2);
                    image.setAdjustViewBounds(true);
                    image.setLayoutParams(layoutParams);
                }

                else{
                    SharedPreferences sharedResolution = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
                    int sharedScreenW = sharedResolution.getInt("Width", 700);

                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    // List cards take the full width with a height of 0.6 times the width; for
                    // example, 1080 gives 1080 by 648.
                    layoutParams.width = sharedScreenW ;
                    layoutParams.height = (int) (layoutParams.width * 0.6);
                    image.setAdjustViewBounds(true);
                    image.setLayoutParams(layoutParams);
                }

                // A transparent rounded rectangle with radius 10 on every corner and a 2 px white
                // border frames the book button.
                GradientDrawable gd1 = new GradientDrawable();
                gd1.setShape(GradientDrawable.RECTANGLE);
                gd1.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
                gd1.setStroke(2, Color.parseColor("#ffffff"));
                bookNowButton.setBackgroundDrawable(gd1);

            }
        }
    }

    /**
     * Name-sorted hotels, either all of them or just the filtered one. hotelGroups is rebuilt from
     * this list and is what stateAdapter displays.
     */
    ArrayList<Hotel> hotels = new ArrayList<>();
    ArrayList<HotelGroup> hotelGroups = new ArrayList<>();
    FloatingActionButton fabChangeView;
    /**
     * Read from the launching intent; compId drives every list load and compName is shown in
     * themeText.
     */
    String compId,compName;
    StateAdapter stateAdapter;

    TextView dateText,themeText;

    /**
     * Opens a full-width dialog at the bottom of the screen with a range calendar that starts at
     * today and has the current stay range preselected. The done button hands the calendar and
     * dialog to MembershipDateRangeListener, and the exit button hands the dialog to
     * MerchantDialogDismissListener2.
     */
    final void showCalendarDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        RelativeLayout titleLayout = popupView.findViewById(R.id.title_layout);
        TextView bigTitle = popupView.findViewById(R.id.txtBigTitle);
        MaterialCalendarView calendarView = popupView.findViewById(R.id.calendarView);
        Button exitButton = popupView.findViewById(R.id.exitBtn);
        Button doneButton = popupView.findViewById(R.id.doneBtn);
        bigTitle.setTextColor(getResources().getColor(R.color.white));
        bigTitle.setText(localizedResources.getString(R.string.choose_date));

        GradientDrawable titleGradient = new GradientDrawable();
        titleGradient.setShape(GradientDrawable.RECTANGLE);
        // The radii come as x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded by 30.
        titleGradient.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        titleGradient.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(titleGradient);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        // Full width, a transparent window background and bottom gravity let the rounded title
        // strip sit flush with the bottom of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        Calendar calendar = Calendar.getInstance();
        new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        // today is the current instant, time of day included, and it becomes the calendar's
        // minimum date.
        today = calendar.getTime();
        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMinimumDate(today);
        stateBuilder.commit();
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));

        // default to a one-night stay starting today
        if (dateFormatStart == null) {
            dateFormatStart = today;
            // The calendar is moved forward after today was taken. For example, opening the dialog
            // at 14:00 gives a start of today at 14:00 and an end of tomorrow at 14:00.
            calendar.add(Calendar.DATE, 1);
            dateFormatEnd = calendar.getTime();
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(dateFormatStart);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(dateFormatEnd);
        long startMillis = startCalendar.getTimeInMillis();
        // The millisecond gap is divided by one day and rounded, so a daylight-saving hour still
        // counts as whole days. For example, a start and an end three days apart gives 3.
        int dayCount = (int) Math.round((endCalendar.getTimeInMillis() - startMillis) / 86400000.0);

        // mark every day of the chosen range as selected
        ArrayList<com.prolificinteractive.materialcalendarview.CalendarDay> selectedDays = new ArrayList<>();
        com.prolificinteractive.materialcalendarview.CalendarDay.from(dateFormatStart);
        // The loop is inclusive, so dayCount + 1 days are marked: the default one-night stay
        // selects today and tomorrow.
        for (int day = 0; day <= dayCount; day++) {
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTime(dateFormatStart);
            dayCalendar.add(Calendar.DATE, day);
            selectedDays.add(com.prolificinteractive.materialcalendarview.CalendarDay.from(dayCalendar));
        }
        for (int index = 0; index < selectedDays.size(); index++) {
            System.out.println("dsadsadad " + selectedDays.get(index));
            calendarView.setDateSelected(selectedDays.get(index), true);
        }

        doneButton.setOnClickListener(new MembershipDateRangeListener(this, calendarView, dialog));
        exitButton.setOnClickListener(new MerchantDialogDismissListener2(this, dialog));
    }

    /**
     * Requires the intent extras to be present, because getExtras is dereferenced at once. It
     * reads the login, theme and language preferences before any view is coloured or any text is
     * localized.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_hotel_list);

        context = this;

        Bundle bundle = getIntent().getExtras();

        // company_id, company_name and logo_url are the only extras this screen reads.
        compId=bundle.getString("company_id");
        compName=bundle.getString("company_name");
        logoUrl=bundle.getString("logo_url");

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences shared = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentID = shared.getString("agent","null");

        shared = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = (shared.getString("primary", "null"));
        secondaryColor = (shared.getString("secondary", "null"));
        tertiaryColor = (shared.getString("tertiary", "null"));
        buttonColor = (shared.getString("button", "null"));
        titleColor = (shared.getString("title", "null"));
        dashboardColor = (shared.getString("dashboard", "null"));
        navTopColor = (shared.getString("nav_top", "null"));
        logo = (shared.getString("logo", "null"));
        iconColor = (shared.getString("icon", "null"));
        toolbarColor = (shared.getString("toolbar", "null"));
        // Colours must be loaded before the toolbar below is coloured and before setupUi runs,
        // since both parse them.
        transparentLevel = (shared.getInt("transparent", 0));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The hamburger icon is turned off; the right-hand drawer is opened through the menuRight
        // item instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        shared = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = (shared.getString("language", "en"));
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        // Strings for this screen come from localizedResources, a resource set for the chosen
        // language, while colours and layouts still come from the activity itself.
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = (localizedContext).getResources();

        // With ADJUST_PAN the window pans when the keyboard opens for the autocomplete box, rather
        // than being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        clearSearchButton = findViewById(R.id.btnClearSearch);
        placesInput = findViewById(R.id.autocomplete_places);
        topPanel = findViewById(R.id.topPanel);

        dateText = findViewById(R.id.txtDate_Stay);
        themeText = findViewById(R.id.txtTheme_Stay);

        travelRecycler = findViewById(R.id.travel_rv);
        fabChangeView = findViewById(R.id.fab_changeView);

        // setupUi needs every view found above and the colours and localized resources read
        // earlier. It also starts the first load.
        setupUi();

        // Runs after setupUi so that the adapter it attaches is the stateAdapter just created.
        setupRecyclerView();

        fabChangeView.setOnClickListener(new MerchantViewToggleListener2(this));

        dateText.setOnClickListener(new MerchantListClickListener(this));

        placesInput.setOnItemClickListener(new MerchantItemClickListener4(this));

        clearSearchButton.setOnClickListener(new MerchantSearchClearListener(this));

        LinearLayout closeButton = findViewById(R.id.btnBack);
        LinearLayout homeButton = findViewById(R.id.btnExit);

        closeButton.setOnClickListener(new MembershipListCloseListener(this));

        homeButton.setOnClickListener(new MembershipHomeClickListener2(this));
    }

    /**
     * Puts the screen into grid mode, clears the hotels, creates stateAdapter over hotelGroups and
     * styles the date and theme chips. It then starts an unfiltered load and wires the
     * autocomplete to placeNames.
     */
    public void setupUi() {
        dateText.setText(localizedResources.getString(R.string.date));
        topPanel.setBackgroundColor(Color.parseColor(navTopColor));

        gridView = true;
        fabChangeView.setImageResource(R.drawable.ic_list);
        fabChangeView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        hotels.clear();

        stateAdapter = new StateAdapter(context, hotelGroups, gridView);

        dateText.setBackgroundDrawable(createRoundedBackground());
        dateText.setTextColor(getResources().getColor(R.color.white));

        themeText.setBackgroundDrawable(createRoundedBackground());
        themeText.setTextColor(getResources().getColor(R.color.white));

        // With a chosen range the chip shows it in "dd MMM" form, for example "05 Mar - 06 Mar";
        // otherwise it keeps the localized "date" label.
        if (dateFormatStart != null) {
            DateFormat df = new SimpleDateFormat("dd MMM", Locale.US);
            String fromDateString = df.format(dateFormatStart);
            String toDateString = df.format(dateFormatEnd);
            String dateRange = fromDateString + " - " + toDateString;
            dateText.setText(dateRange);
        }

        // The task's onPostExecute runs later on the main thread, after this method returns.
        // placesAdapter, created below, therefore already exists when the task clears and notifies
        // it.
        HotelListTask hotelListTask = new HotelListTask(compId, "");
        hotelListTask.execute();

        themeText.setText(compName);

        placesAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, placeNames);
        // A threshold of 1 makes suggestions appear after the first typed character.
        placesInput.setThreshold(1);
        placesInput.setAdapter(placesAdapter);
        placesInput.setTextColor(Color.DKGRAY);

        // Hidden at start because this load is unfiltered; HotelListTask shows it again after a
        // filtered load.
        clearSearchButton.setVisibility(View.GONE);
    }

    /**
     * Gives travelRecycler a fresh vertical layout manager and a new EndlessScrollListener bound
     * to that manager, then attaches stateAdapter again. The previous listener is removed first so
     * that only one stays attached.
     */
    public void setupRecyclerView() {
        if (scrollListener != null) {
            travelRecycler.removeOnScrollListener(scrollListener);
        }
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);
        travelRecycler.setLayoutManager(layoutManager);

        travelRecycler.setAdapter(stateAdapter);

        travelRecycler.addOnScrollListener(scrollListener);
    }

    /**
     * Returns a new drawable on each call, so the date and theme chips don't share one instance.
     * Each has radius 10 on every corner, a 3 px white border and the secondary colour as fill.
     */
    public GradientDrawable createRoundedBackground() {
        GradientDrawable accountGradient = new GradientDrawable();
        accountGradient.setShape(GradientDrawable.RECTANGLE);
        accountGradient.setCornerRadii(new float[]{(float) 10, (float) 10, (float) 10, (float) 10, (float) 10, (float) 10, (float) 10, (float) 10});
        accountGradient.setStroke(3, getResources().getColor(R.color.white));
        accountGradient.setColor(Color.parseColor(secondaryColor));
        return accountGradient;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Toggle the right-side drawer
        if (id == R.id.menuRight) {
            // The menuRight item opens the right-hand drawer when it is closed and closes it when
            // it is open; any other item goes to the default handling.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resolves a post id to its company, hotel and payment method. It then opens
     * Hotel_Booking_Multiple when multipleBooking is set and Hotel_Details_Page otherwise, passing
     * the chosen dates in both cases.
     */
    public class ShowOwnerTask extends AsyncTask<String, String, String> {
        String postId;
        String myAddress;
        String nearbySelectedName;
        String postName;
        double distance;
        boolean multipleBooking;
        String placeName;
        /**
         * "0" marks that no owner was found; only a successful response replaces it.
         */
        String companyId="0";

        ProgressDialog progressDialog;
        String message;
        boolean error = false;
        String errorMessage = "";
        String responseJson, responseBody;
        String hotelId, paymentMethod;

        public ShowOwnerTask(String postId, String myAddress, String nearbySelected, String postName, double distance, boolean multipleBooking, String placeName) {
            this.postId = postId;
            this.myAddress = myAddress;
            this.nearbySelectedName = nearbySelected;
            this.postName = postName;
            this.distance = distance;
            this.multipleBooking = multipleBooking;
            this.placeName = placeName;
        }


        @Override
        protected String doInBackground(String... params) {
            // The post id is sent as given, with no escaping at all.
            String parameters = "&post_id=" + postId;
            int postDataLength = parameters.getBytes(Charset.forName("UTF-8")).length;
            String request = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=showowner";
            request = appendLanguage(request);
            HttpsURLConnection con = null;
            try {
                URL url = new URL(request);
                con = (HttpsURLConnection) url.openConnection();
                //add reuqest header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                try {
                    //create JSONObject from JSON String
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String responseStatus = jsonObject.getString("status");
                    responseBody = response.toString();

                    if (responseStatus.equals("OK")) {
                        message = "none";
                        responseJson = jsonObject.toString();
                        JSONObject jsonResult = new JSONObject(responseJson).getJSONObject("result");
                        // All three keys are required. If hotel_id is missing after company_id was
                        // read, companyId is already set, but error is also true, so onPostExecute
                        // takes the error path and opens nothing.
                        companyId = jsonResult.getString("company_id");
                        hotelId = jsonResult.getString("hotel_id");
                        paymentMethod = jsonResult.getString("payment_method");
                    } else {
                        message = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    error = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                error = true;
                errorMessage = e.getMessage();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (error) {
                showErrorDialog(errorMessage);
            } else {
                // companyId stays "0" unless a successful response set it. On a non-OK status
                // nothing opens and the server's message is shown.
                if (!companyId.equals("0")) {
                    String fromDate="",toDate="";
                    // Dates go out as two-digit day, two-digit month and four-digit year joined by
                    // hyphens, or as empty strings when no range has been chosen.
                    if (dateFormatStart!=null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        fromDate = sdf.format(dateFormatStart);
                        toDate = sdf.format(dateFormatEnd);
                    }
                    if (multipleBooking) {
                        Intent intent = new Intent(context, Hotel_Booking_Multiple.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("hotel_id", hotelId);
                        bundle.putString("hotel_name", nearbySelectedName);
                        bundle.putString("payment_method", paymentMethod);
                        bundle.putString("fromDate", fromDate);
                        bundle.putString("toDate", toDate);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Hotel_Details_Page.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("hotel_id", hotelId);
                        bundle.putString("post_id", postId);
                        bundle.putString("place_name", placeName);
                        // The details screen is sent the text "null" as post_name, together with
                        // the placeName given to this task.
                        bundle.putString("post_name", "null");
                        bundle.putString("payment_method", paymentMethod);
                        bundle.putString("fromDate", fromDate);
                        bundle.putString("toDate", toDate);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (message != null && !message.equals("none")) {
                    showErrorDialog(message);
                }
            }
            // The spinner is dismissed last, after the next screen has been started or the error
            // dialog shown.
            progressDialog.dismiss();
        }
    }

    /**
     * The language is read again on every resume, so a change made on another screen shows in
     * later localized text. The drawer is rebuilt, and a status of "1" runs the agent check.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences shared = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = (shared.getString("language", "en"));
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = (localizedContext).getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        if (status.equals("1")) {
            showAgentDialog();
        }

    }

    /**
     * Returns true for whatever Double.parseDouble accepts, including "3.5", "1e3", " 7 " with
     * spaces and "NaN". A null argument throws NullPointerException rather than returning false.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Uses a blank title and one OK button whose handling is left to MerchantListCancelListener.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // set dialog title
        builder.setTitle(" ");
        // set dialog message
        builder.setMessage(message);
        builder.setNegativeButton("OK", new MerchantListCancelListener(this));
        builder.show();
    }

    /**
     * Adds "&lang=" plus the saved code unless the code is empty or "null". For example, a request
     * ending in "action=hotellist" with "en" gives "action=hotellist&lang=en". It is called from
     * the tasks' background threads and also refreshes the languageCode field.
     */
    public String appendLanguage(String request) {
        SharedPreferences shared = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = (shared.getString("language", "en"));
        if (!languageCode.isEmpty()&&!languageCode.equalsIgnoreCase("null")) {
            request = request + "&lang=" + languageCode;
        }
        return request;
    }

    /**
     * AgentChecker runs only when LoginItemUser holds an agent id that is neither empty nor the
     * text "null".
     */
    private void showAgentDialog() {

        SharedPreferences shared = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentId = shared.getString("agent", "null");
        if (!agentId.equals("")&&!agentId.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    AutoCompleteTextView placesInput;
    ArrayAdapter<String> placesAdapter;
    /**
     * Suggestion names for placesInput. The list is refilled by every successful load and holds
     * every hotel name, even while a filter is active.
     */
    ArrayList<String> placeNames = new ArrayList<>();
    /**
     * Set by showCalendarDialog and used as the calendar's earliest date.
     */
    Date today;

    /**
     * Calling show first runs the dialog's creation, which installs ProgressDialog's own layout,
     * and setContentView afterwards replaces it with the custom spinner. BadTokenException, thrown
     * when the context's window is gone, is ignored, and the dialog is returned anyway.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // The dialog cannot be cancelled, so the user cannot dismiss it; it stays until the task
        // closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

}
