/*
 * Shows travel listings near one location, grouped into titled sections, with adverts mixed into
 * the grid rows. onCreate reads the coordinates, place name, search category and stay dates from
 * the intent extras, then loads the theme colours and language. refreshView starts
 * GroupedListingTask and AdvertTask, which refill the shared sections and adverts lists that
 * SectionAdapter draws through a nested SectionCardAdapter for each section. A place picked in the
 * autocomplete screen comes back through onActivityResult to PlaceDetailsTask, which resolves the
 * place name and runs both fetches again. StayListingTask fills stayItems for a popup list, and
 * OwnerLookupTask resolves company and hotel ids before it opens the booking or details screen.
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
import android.net.Uri;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Travel_Merchant_Activity_Theme extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    private static final LatLngBounds SEARCH_BOUNDS = new LatLngBounds(new LatLng(-34.041458, 150.7901),
            new LatLng(-33.682247, 151.383362));

    /**
     * context is set to the activity itself in onCreate. localizedContext and localizedResources
     * come from LocaleHelper.updateLocale for the stored language code, and they supply the
     * visible strings so that the chosen language applies rather than the device locale. onCreate
     * builds them and onResume builds them again.
     */
    Context context, localizedContext;
    Resources localizedResources;
    LoginPage loginPage;
    /**
     * loginStatus is read once in onCreate from LoginPage's "status" value, and refreshView calls
     * checkAgentLogin only when it equals "1". languageCode is written by onCreate and onResume,
     * and also by every appendLanguage call.
     */
    String loginStatus,languageCode;

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    /**
     * todayDate is reset each time the calendar dialog opens. fromDate and toDate hold the stay
     * range and stay null until the intent supplies two dates that parse or the calendar dialog
     * opens. Wherever fromDate is non-null the code also formats toDate, so the two are always set
     * together.
     */
    Date todayDate, fromDate, toDate;
    /**
     * Round-robin position in adverts that SectionAdapter uses when it pads an odd section. It
     * must be reset to 0 whenever adverts is cleared, as refreshView and PlaceDetailsTask do, or
     * adverts.get could read past the new list's end.
     */
    int advertIndex = 0;
    String agent;

    RelativeLayout topPanel;
    TextView dateText;
    Button seeTravelButton;
    RecyclerView travelRecycler;
    FloatingActionButton fabChangeView;
    TextView autocompleteText;
    LinearLayout noItemLayout;
    TextView noItemText;

    SectionAdapter sectionAdapter;
    /**
     * SectionAdapter keeps a reference to this same list, so GroupedListingTask replaces its
     * contents in place with clear and addAll instead of assigning a new list.
     */
    ArrayList<ContactInfo> sections = new ArrayList<>();

    /**
     * adverts is refilled by AdvertTask and read by SectionAdapter when it pads sections.
     * stayItems is refilled by StayListingTask and shown by showListingPopup.
     */
    ArrayList<AdvertItem> adverts = new ArrayList<>();
    ArrayList<BookingInfo> stayItems = new ArrayList<>();

    /**
     * minRadius and radius become the minrad and maxrad query values in GroupedListingTask.
     * PlaceDetailsTask resets page to 1 and radius to 50 before it starts a new search.
     */
    int pageSize = 5, page = 1, minRadius = 0, radius = 50, limit = 0;
    /**
     * searchBy is the category from the intent, with "" as the default. An empty value asks the
     * listing server to group by cate, and any other value filters on that cate and groups by
     * theme. placeName is the plain place name and is sent as the place parameter only when it is
     * non-empty.
     */
    String searchBy,placeName;
    /**
     * Search centre, taken first from the intent extras and later from the autocomplete result. It
     * is sent to the listing and advert endpoints and passed on by openListingActivity.
     */
    double latitude, longitude;
    /**
     * When true, each section shows a two-column grid; when false, a single list. SectionAdapter
     * copies the value when refreshView constructs it, so a change appears only after a new
     * adapter is built.
     */
    boolean gridMode = true;

    /**
     * Built in onCreate from placesSession's field list, in full-screen mode and limited to the
     * country code MY. onActivityResult treats request code 102 as this screen's result.
     */
    Intent autocompleteIntent;
    PlaceFieldHolder placesSession;

    /**
     * Read from the "AppColorTheme" preferences, where a missing key defaults to the text "null".
     * The values are passed to Color.parseColor, which throws on text that is not a colour, so
     * these preferences must be filled before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor,logoColor,iconColor,toolbarColor;
    int transparentAlpha;

    /**
     * Fetches a flat list of listings from the URL the caller passes, parses it into stayItems in
     * the background, and on success opens showListingPopup with the given title. count keeps the
     * number of entries in the server's result array.
     */
    public class StayListingTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String responseBody = "";
        String url;
        String title;
        int count = 0;
        public StayListingTask(String url, String title){
            this.url = url;
            this.title = title;
        }

        @Override
        protected String doInBackground(String... params) {

            String mURL;

            mURL = url;

            // appendLanguage adds "&lang=..." to the end, so the caller's url must already contain
            // a query string for the result to stay a well-formed query.
            mURL = appendLanguage(mURL);
            System.out.print("ADVERTISEMENT LISTING");

            HttpURLConnection urlConnection = null;
            BufferedReader in = null;
            try {
                URL mURLx = new URL(mURL);
                urlConnection = (HttpURLConnection) mURLx.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + mURL);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String output;
                StringBuilder response = new StringBuilder();
                // readLine drops the line breaks, so the lines are joined with nothing between
                // them; a JSON body still parses the same way.
                while ((output = in.readLine()) != null) {
                    response.append(output);
                }
                in.close();

                responseBody = response.toString();

                try {
                    JSONObject responseObject = new JSONObject(responseBody);
                    JSONArray resultArray = responseObject.getJSONArray("result");
                    count = resultArray.length();
                    // stayItems is cleared before the loop, so if parsing fails partway it holds
                    // only the entries read before the failure. onPostExecute then shows the error
                    // dialog instead of the popup.
                    stayItems.clear();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);

                        BookingInfo item = new BookingInfo();
                        String category = resultObject.getString("cate");
                        String merchantId = resultObject.getString("merchantid");
                        String companyTitle = resultObject.getString("ctitle");
                        String companyIntro = resultObject.getString("cintro");
                        String companyStreet = resultObject.getString("cstreet");
                        String companyPostcode = resultObject.getString("cposcode");
                        String companyCity = resultObject.getString("ccity");
                        String companyState = resultObject.getString("cstate");
                        String companyCountry = resultObject.getString("ccountry");
                        String companyPhone = resultObject.getString("telno");
                        String googleMapUrl = resultObject.getString("gmap");
                        String minimumPriceStr = resultObject.getString("min_price");
                        double total = 0;
                        // org.json returns the text "null" for a JSON null, and that case leaves
                        // the price at 0, which the card adapters take as a signal to hide the
                        // price line.
                        if (!minimumPriceStr.equals("null")) {
                            total = Double.parseDouble(minimumPriceStr);
                        }
                        String transactionUrl = resultObject.getString("transaction_url");
                        String merchantName = resultObject.getString("mname");
                        String promoCode = resultObject.getString("mname_v");
                        String owner = resultObject.getString("sname_v");
                        String reference = resultObject.getString("special_v");
                        String pLat = resultObject.getString("lat");
                        double latitude = 0;
                        // Every comma is removed before parsing, and the values "null", "" and " "
                        // leave the coordinate at 0.
                        if (!pLat.equals("null") && !pLat.equals("") && !pLat.equals(" ")) {
                            latitude = Double.parseDouble(pLat.replace(",",""));
                        }
                        String pLng = resultObject.getString("lng");
                        double longitude = 0;
                        if (!pLng.equals("null") && !pLng.equals("")&& !pLng.equals(" ")) {
                            longitude = Double.parseDouble(pLng.replace(",",""));
                        }
                        String pid = resultObject.getString("pid");
                        String post_name = resultObject.getString("post_name");
                        int rank = 0;
                        // counter is optional and rank falls back to 0. distance and
                        // overall_total_rating are required, and a missing key throws
                        // JSONException, which fails the whole response.
                        if (resultObject.has("counter")) {
                            rank = resultObject.getInt("counter");
                        }
                        double distance = resultObject.getDouble("distance");
                        double overall_total_rating = resultObject.getDouble("overall_total_rating");

                        // The card image is not taken from the response. It is a fixed path with
                        // the entry's pid in the middle, and the adapters load it from the date
                        // slot.
                        String imageUrl = "http://media.listing-storage.example/image/travel/upload/" + pid + "/re-image1_l.jpg";

                        // The BookingInfo setters are used as slots whose names do not match the JSON
                        // field. name holds cate, price holds ctitle, type holds ccity, image
                        // holds mname, logoUrl holds post_name, region holds pid, date holds the
                        // image URL, weight holds distance and rating holds overall_total_rating.
                        // The card adapters read them back through the same getters, so this
                        // mapping must stay the same as GroupedListingTask's copy and the
                        // adapters.
                        item.setName(category);
                        item.setPhone(merchantId);
                        item.setPrice(companyTitle);
                        item.setEmail(companyIntro);
                        item.setCity(companyStreet);
                        item.setZipCode(companyPostcode);
                        item.setType(companyCity);
                        item.setColor(companyState);
                        item.setSize(companyCountry);
                        item.setBrand(companyPhone);
                        item.setCategory(googleMapUrl);

                        item.setTotal(total);

                        item.setDescription(transactionUrl);
                        item.setImage(merchantName);
                        item.setOwner(owner);

                        item.setPromoCode(promoCode);
                        item.setReference(reference);
                        item.setRatio(latitude);
                        item.setScore(longitude);
                        item.setRegion(pid);
                        item.setLogoUrl(post_name);
                        item.setRank(rank);
                        item.setWeight(distance);
                        item.setRating(overall_total_rating);
                        item.setDate(imageUrl);
                        // label keeps the whole raw JSON of the entry next to the mapped slots.
                        item.setLabel(resultObject.toString());
                        stayItems.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    // The raw body is added to the exception message, so the error dialog shows
                    // what the server actually sent.
                    errorMessage = e.getMessage()+ " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data " + 1);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs on both the success and the failure path, and hands the reader and the
                // connection to TravelReviewFragment.closeQuietly. Either one may still be null
                // when the failure came early.
                TravelReviewFragment.closeQuietly(in, urlConnection);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog already tries to show the dialog, so this show call repeats it
            // on a dialog that is already visible.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground. The dialog is dismissed before either
            // outcome, so the error dialog or the popup never sits under the spinner.
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            }else {
                showListingPopup(title);
            }
        }
    }

    /**
     * Posts a listing's post_id to the hotel API's showowner action to learn its company_id,
     * hotel_id and payment_method. It then opens Hotel_Booking_Multiple when showBooking is true,
     * or Hotel_Details_Page otherwise. Both screens get the current stay range as dd-MM-yyyy text.
     */
    public class OwnerLookupTask extends AsyncTask<String, String, String> {

        String postId,postName,hotelName,placeName,responseBody,message,ownerJson,companyId="0",hotelId,paymentMethod;
        boolean showBooking;
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        double distance;

        public OwnerLookupTask(String postId,String postName,String hotelName,String placeName,double distance,boolean showBooking){
            this.postId =postId;
            this.postName =postName;
            this.hotelName =hotelName;
            this.placeName = placeName;
            this.distance = distance;
            this.showBooking =showBooking;
        }

        @Override
        protected String doInBackground(String... params) {

            String mURL;

            // The form body starts with '&', and its byte length in UTF-8 is sent as the
            // Content-Length header.
            String urlParameters = "&post_id="+postId;

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // The base URL comes from the app_url_api_hotel string resource. form and action are
            // fixed query values, and appendLanguage then adds the lang value.
            mURL = getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=showowner";

            mURL = appendLanguage(mURL);

            HttpsURLConnection conn = null;
            BufferedReader in = null;
            try {
                URL mURLx = new URL(mURL);
                conn = (HttpsURLConnection) mURLx.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                conn.setDoOutput(true);

                // Writing to the output stream sends the POST body, and getResponseCode below
                // waits for the server's reply.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + mURL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                String output;
                StringBuilder response = new StringBuilder();
                while ((output = in.readLine()) != null) {
                    response.append(output);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject responseObject = new JSONObject(response.toString());
                    String status = responseObject.getString("status");
                    // responseBody is set only once the body parses as an object that has a status
                    // key.
                    responseBody = response.toString();

                    // On "OK", message becomes "none" so onPostExecute shows no dialog. The result
                    // object must hold all three ids, or a JSONException marks the task failed.
                    if (status.equals("OK")) {
                        message = "none";
                        ownerJson = responseObject.toString();

                        JSONObject resultObject = new JSONObject(ownerJson).getJSONObject("result");
                        companyId = resultObject.getString("company_id");
                        hotelId = resultObject.getString("hotel_id");
                        paymentMethod = resultObject.getString("payment_method");

                    } else {
                        // A non-OK reply must carry a message key. The text is shown in an error
                        // dialog, and companyId keeps "0", so no screen opens.
                        message = responseObject.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data " + 0 + e);
                    failed = true;
                    errorMessage = e.getMessage()+ " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data " + 1);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                TravelReviewFragment.closeQuietly(in, conn);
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

            if (failed) {
                showErrorDialog(errorMessage);
            }else {

                // companyId keeps its "0" default unless the server answered status OK. A non-OK
                // reply, or a company_id of "0", closes the progress dialog without opening
                // anything; a non-OK reply shows the server message.
                if (!companyId.equals("0")) {

                    // Both strings stay empty when no range was chosen, and the target screens
                    // receive "" for fromDate and toDate.
                    String checkInString = "";
                    String checkOutString = "";
                    if (fromDate != null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        checkInString = dateFormat.format(fromDate);
                        checkOutString = dateFormat.format(toDate);
                    }

                    if (showBooking) {
                        Intent intent = new Intent(context, Hotel_Booking_Multiple.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("hotel_id", hotelId);
                        bundle.putString("hotel_name", hotelName);
                        bundle.putString("payment_method", paymentMethod);

                        bundle.putString("fromDate", checkInString);
                        bundle.putString("toDate", checkOutString);

                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, Hotel_Details_Page.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", companyId);
                        bundle.putString("hotel_id", hotelId);
                        bundle.putString("post_id", postId);

                        // Qualified like this, it reads the activity's placeName, not this task's
                        // own placeName field, which is stored but never sent.
                        bundle.putString("place_name", Travel_Merchant_Activity_Theme.this.placeName);
                        bundle.putString("post_name", postName);

                        bundle.putString("payment_method", paymentMethod);

                        bundle.putString("fromDate", checkInString);
                        bundle.putString("toDate", checkOutString);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (message != null && !message.equals("none")) {
                    showErrorDialog(message);
                }
            }
            // The progress dialog is dismissed at the end of every path: after a failure, after
            // startActivity and after a non-OK reply.
            progressDialog.dismiss();
        }
    }

    /**
     * Resolves a place id to its name through the Places Details web service and caches each
     * successful body in the "Place_placeid" preferences. On success with a non-zero latitude and
     * searchBy "stay", it resets the paging state and runs the grouped listing and advert fetches
     * for the resolved name.
     */
    public class PlaceDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorText = "";
        double latitude, longitude;
        String category, searchBy;
        /**
         * resolvedName stays "" unless the body parses and has no error_message. status holds
         * either the service's error_message or "none".
         */
        String resolvedName = "", placeJson = "", key = "",placeId,status;

        public PlaceDetailsTask(double lat, double lng, String category, String searchBy,String key, String placeId){
            this.latitude = lat;
            this.longitude = lng;
            this.category = category;
            this.searchBy = searchBy;
            this.key = key;
            this.placeId = placeId;
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences sp = getSharedPreferences("Place_placeid", MODE_PRIVATE);
            placeJson = sp.getString("placejson_"+placeId, "");
            // Any cached value shorter than 10 characters, including the "" default, counts as
            // absent. A body without error_message is stored under placejson_<placeId> and reused
            // for every later lookup of that id, with no expiry.
            if (placeJson.length() < 10) {
                // This is the real request URL, and it carries the key from the google_maps_c3_api
                // resource. Only loggedURL is ever printed.
                String URL = "https://maps.googleapis.com/maps/api/place/details/json" +
                        "?placeid=" + placeId +
                        "&key=" + getResources().getString(R.string.google_maps_c3_api);

                // The API key is masked in the logged URL
                String loggedURL = "https://maps.googleapis.com/maps/api/place/details/json" +
                        "?placeid=" + placeId +
                        "&key=***";

                System.out.print(loggedURL);

                HttpURLConnection urlConnection = null;
                BufferedReader in = null;
                try {
                    URL mURLx = new URL(URL);
                    urlConnection = (HttpURLConnection) mURLx.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    int responseCode = urlConnection.getResponseCode();

                    System.out.println("\nSending 'GET' request to URL : " + loggedURL);
                    System.out.println("Response Code : " + responseCode);

                    in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String output;
                    StringBuilder response = new StringBuilder();
                    while ((output = in.readLine()) != null) {
                        response.append(output);
                    }
                    in.close();

                    System.out.println(response.toString());
                    placeJson = response.toString();
                    // The body is put into the editor every time, but apply runs only when it
                    // holds no "error_message". An error reply is therefore never saved, and the
                    // next lookup of the same id asks the service again.
                    SharedPreferences spBev = getSharedPreferences("Place_placeid", MODE_PRIVATE);
                    SharedPreferences.Editor edBev = spBev.edit();
                    edBev.putString("placejson_" + placeId, placeJson);
                    if (!placeJson.contains("\"error_message\"")) {
                        edBev.apply();
                    }

                } catch (IOException e) {
                    Log.e("error", "cannot fetch data " + 1);
                    failed = true;
                    errorText = e.getMessage();
                } finally {
                    TravelReviewFragment.closeQuietly(in, urlConnection);
                }
            }

            // Parses whichever body is present, the cached one or the one just fetched. A
            // JSONException is only printed, which leaves resolvedName at "".
            if (!placeJson.equals("")) {
                try {
                    JSONObject  jsonObj = new JSONObject(placeJson);

                    if (jsonObj.has("error_message")) {
                        status = jsonObj.getString("error_message");
                    }else {
                        status = "none";

                        JSONObject res = jsonObj.getJSONObject("result");
                        resolvedName = res.getString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {

                showErrorDialog(errorText);

            }else {
                // A latitude of exactly 0 counts as having no location, and the user gets a toast
                // instead of a new search.
                if (latitude != 0) {

                    // Only the "stay" search refetches. onActivityResult always passes "stay", so
                    // every place picked there leads to a new search.
                    if (searchBy.equals("stay")) {

                        // Two resolved names are replaced before use: "Malacca" becomes "Melaka"
                        // and "Johore" becomes "Johor". Any other name passes unchanged.
                        if (resolvedName.equals("Malacca")){
                            resolvedName = "Melaka";
                        }else if (resolvedName.equals("Johore")){
                            resolvedName = "Johor";
                        }

                        page = 1;
                        radius = 50;
                        // sections is cleared here, but the adapter is told about it only when
                        // GroupedListingTask finishes and calls notifyDataSetChanged.
                        sections.clear();

                        placeName = resolvedName;

                        advertIndex = 0;
                        adverts.clear();

                        // execute() queues both tasks on AsyncTask's serial executor, so the
                        // advert request starts only after the listing request's background work
                        // has ended.
                        new GroupedListingTask().execute();
                        new AdvertTask().execute();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), localizedResources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches listings grouped into sections for the current centre, radius, category and place
     * name. Each group becomes a ContactInfo whose items are BookingInfo cards. On success the
     * result replaces sections and the list is redrawn; an empty result opens
     * Travel_Listing_Activity.
     */
    public class GroupedListingTask extends AsyncTask<String, String, String> {
        ArrayList<ContactInfo> parsedSections = new ArrayList<>();
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... params) {

            String mURL;

            // The name is encoded into a local copy for the URL only, so the activity field keeps
            // the plain name. Example: "New Town" becomes "New%20Town" and "&" becomes "%26".
            String encodedPlace = Uri.encode(placeName);

            // page=1, fixedrad=1 and platform=c3 are fixed. The other values come from fields and
            // are turned into text by Double.toString. Example: latitude 3.1, longitude 101.7,
            // minRadius 0 and radius 50 add "&lat=3.1&lng=101.7&minrad=0&maxrad=50".
            mURL = "https://api.merchant-directory.example/business/listing/on/partner-group/?info=listing&onlydata=1&page=1" +
                    "&lat=" + latitude +
                    "&lng=" + longitude +
                    "&minrad=" + minRadius +
                    "&maxrad=" + radius +
                    "&fixedrad=1" +
                    "&platform=c3";

            // An empty searchBy asks for groups by cate. A category such as "stay" adds
            // "&cate=stay&group_by=theme" instead.
            if (searchBy.equals("")) {

                mURL = mURL + "&group_by=cate";
            }else {

                mURL = mURL + "&cate="+ searchBy +
                        "&group_by=theme";
            }

            // The place filter is sent only for a non-empty name, together with the issearchname=1
            // flag.
            if (!encodedPlace.equals("")) {
                mURL = mURL + "&issearchname=1&place=" + encodedPlace;
            }

            mURL = appendLanguage(mURL);

            HttpsURLConnection urlConnection = null;
            BufferedReader in = null;
            try {
                URL mURLx = new URL(mURL);
                urlConnection = (HttpsURLConnection) mURLx.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + mURL);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String output;
                StringBuilder response = new StringBuilder();
                while ((output = in.readLine()) != null) {
                    response.append(output);
                }
                in.close();

                responseBody = response.toString();

                try {
                    JSONObject responseObject = new JSONObject(responseBody);
                    JSONArray resultArray = responseObject.getJSONArray("result");

                    // The parsed sections replace the shown ones in onPostExecute, and only when
                    // the whole body parses. On a failure the previous sections stay.
                    parsedSections.clear();

                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);

                        // Each group needs title, description, total, show_more, filter_by and a
                        // post array. Any missing key throws JSONException and fails the whole
                        // fetch.
                        String combinedRec = resultObject.getString("title");
                        String rec = resultObject.getString("description");
                        int total = resultObject.getInt("total");
                        int phone = resultObject.getInt("show_more");
                        String sortMethod = resultObject.getString("filter_by");

                        JSONArray postArray = resultObject.getJSONArray("post");
                        ArrayList<BookingInfo> items = new ArrayList<>();
                        for (int j = 0; j < postArray.length(); j++) {
                            JSONObject postObject = postArray.getJSONObject(j);

                            BookingInfo item = new BookingInfo();

                            String category = postObject.getString("cate");
                            String merchantId = postObject.getString("merchantid");
                            String companyTitle = postObject.getString("ctitle");
                            String companyIntro = postObject.getString("cintro");
                            String companyStreet = postObject.getString("cstreet");
                            String companyPostcode = postObject.getString("cposcode");
                            String companyCity = postObject.getString("ccity");
                            String companyState = postObject.getString("cstate");
                            String companyCountry = postObject.getString("ccountry");
                            String companyPhone = postObject.getString("telno");
                            String googleMapUrl = postObject.getString("gmap");
                            String minimumPriceStr = postObject.getString("min_price");
                            double total1 = 0;
                            if (!minimumPriceStr.equals("null")) {
                                total1 = Double.parseDouble(minimumPriceStr);
                            }
                            String transactionUrl = postObject.getString("transaction_url");
                            String merchantName = postObject.getString("mname");
                            String promoCode = postObject.getString("mname_v");
                            String owner = postObject.getString("sname_v");
                            String reference = postObject.getString("special_v");
                            String pLat = postObject.getString("lat");
                            double latitude = 0;
                            if (!pLat.equals("null") && !pLat.equals("") && !pLat.equals(" ")) {
                                latitude = Double.parseDouble(pLat.replace(",",""));
                            }
                            String pLng = postObject.getString("lng");
                            double longitude = 0;
                            if (!pLng.equals("null") && !pLng.equals("")&& !pLng.equals(" ")) {
                                longitude = Double.parseDouble(pLng.replace(",",""));
                            }
                            String pid = postObject.getString("pid");
                            String post_name = postObject.getString("post_name");
                            int rank = 0;
                            if (postObject.has("counter")) {
                                rank = postObject.getInt("counter");
                            }
                            double distance = postObject.getDouble("distance");
                            double overall_total_rating = postObject.getDouble("overall_total_rating");

                            // Same fixed image path as in StayListingTask, built from the post's
                            // pid.
                            String imageUrl = "http://media.listing-storage.example/image/travel/upload/" + pid + "/re-image1_l.jpg";

                            item.setName(category);
                            item.setPhone(merchantId);
                            item.setPrice(companyTitle);
                            item.setEmail(companyIntro);
                            item.setCity(companyStreet);
                            item.setZipCode(companyPostcode);
                            item.setType(companyCity);
                            item.setColor(companyState);
                            item.setSize(companyCountry);
                            item.setBrand(companyPhone);
                            item.setCategory(googleMapUrl);

                            item.setTotal(total1);

                            item.setDescription(transactionUrl);
                            item.setImage(merchantName);
                            item.setOwner(owner);

                            item.setPromoCode(promoCode);
                            item.setReference(reference);
                            item.setRatio(latitude);
                            item.setScore(longitude);
                            item.setRegion(pid);
                            item.setLogoUrl(post_name);
                            item.setRank(rank);
                            item.setWeight(distance);
                            item.setRating(overall_total_rating);
                            item.setDate(imageUrl);
                            item.setLabel(postObject.toString());
                            items.add(item);
                        }
                        // The section reuses ContactInfo slots. whatsappNumber holds the title,
                        // email the description, rank the total, phone the show_more flag and
                        // facebookId the filter_by value. SectionAdapter reads them back through
                        // the same getters.
                        ContactInfo section = new ContactInfo();

                        section.setWhatsappNumber(combinedRec);
                        section.setEmail(rec);
                        section.setItems(items);
                        section.setRank(total);
                        section.setPhone(phone);
                        section.setFacebookId(sortMethod);
                        parsedSections.add(section);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data " + 1);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                TravelReviewFragment.closeQuietly(in, urlConnection);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            }else {

                // The list is refilled in place because SectionAdapter keeps this same ArrayList.
                sections.clear();
                sections.addAll(parsedSections);
                sectionAdapter.notifyDataSetChanged();

                // No sections at all hides the list and shows the no-result layout, then opens
                // Travel_Listing_Activity straight away for the same centre and place name.
                if (sections.size() == 0) {
                    travelRecycler.setVisibility(View.GONE);
                    noItemLayout.setVisibility(View.VISIBLE);
                    seeTravelButton.setVisibility(View.GONE);

                    openListingActivity();

                }else {
                    travelRecycler.setVisibility(View.VISIBLE);
                    noItemLayout.setVisibility(View.GONE);
                    // The see-other-property button appears only for a real category. An empty
                    // searchBy and the text "null" both hide it.
                    if (searchBy.equals("")) {
                        seeTravelButton.setVisibility(View.GONE);
                    }else if (searchBy.equals("null")) {
                        seeTravelButton.setVisibility(View.GONE);
                    }else {
                        seeTravelButton.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    /**
     * Fetches adverts near the current centre and keeps only the travel types. It shows no
     * progress dialog, but a failure still opens an error dialog. On success the new adverts
     * replace the old ones and the sections are redrawn, so odd sections can be padded with them.
     */
    public class AdvertTask extends AsyncTask<String, String, String> {
        ArrayList<AdvertItem> parsedAdverts = new ArrayList<>();
        boolean failed = false;
        String errorMessage = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... params) {

            String mURL;

            mURL = "https://api.merchant-directory.example/business/listing/on/advert/?&lat=" + latitude + "&lng=" + longitude + "&platform=c3";

            mURL = appendLanguage(mURL);

            HttpsURLConnection urlConnection = null;
            BufferedReader in = null;
            try {
                URL mURLx = new URL(mURL);
                urlConnection = (HttpsURLConnection) mURLx.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + mURL);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String output;
                StringBuilder response = new StringBuilder();
                while ((output = in.readLine()) != null) {
                    response.append(output);
                }
                in.close();

                responseBody = response.toString();

                try {
                    JSONObject responseObject = new JSONObject(responseBody);

                    // The parsed adverts replace adverts in onPostExecute, and only when nothing
                    // failed; a network or parse failure leaves the previous adverts in place.
                    parsedAdverts.clear();

                    JSONArray resultArray = responseObject.getJSONArray("result");

                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);
                        String type = resultObject.getString("type");
                        String title = resultObject.getString("title");
                        String description = resultObject.getString("description");
                        String imageUrl = resultObject.getString("featured_img_url");
                        String requestUrl = resultObject.getString("request_url");

                        AdvertItem item = new AdvertItem();

                        item.setDescription(description);
                        item.setType(type);
                        item.setTitle(title);
                        item.setImageUrl(imageUrl);
                        item.setRequestUrl(requestUrl);

                        // Entries of any other type are parsed and then dropped. An entry that
                        // lacks any of the five keys still fails the whole response.
                        if (type.equals("travel-listing") || type.equals("travel-post")) {
                            parsedAdverts.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data " + 1);
                failed = true;
                errorMessage = e.getMessage();
            } finally {
                TravelReviewFragment.closeQuietly(in, urlConnection);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {

                showErrorDialog(errorMessage);

            }else {

                adverts.clear();
                adverts.addAll(parsedAdverts);

                // Redrawing the sections is what makes SectionAdapter pad odd grid sections with
                // the adverts that have just arrived.
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Data for one advert. SectionAdapter copies title, imageUrl, type and requestUrl into a
     * filler BookingInfo when it pads a section.
     */
    public class AdvertItem {
        String type;
        String title;
        String description;
        String imageUrl;
        String requestUrl;

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Draws one row for each section, with its title, description and see-more button. Each row
     * holds a nested RecyclerView, and every bind gives it a new SectionCardAdapter over that
     * section's own item list. In grid mode, binding also adds or removes one filler item so that
     * the two-column grid ends on a full row.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {

        final Travel_Merchant_Activity_Theme themeActivity = Travel_Merchant_Activity_Theme.this;
        Context context;
        ArrayList<ContactInfo> items;
        /**
         * The constructor's listMode argument is stored here, and true selects the grid layout.
         */
        Boolean gridMode;

        public SectionAdapter(Context ctx, ArrayList<ContactInfo> items, boolean listMode) {
            context = ctx;
            this.items = items;
            gridMode = listMode;
        }

        public class SectionHolder extends RecyclerView.ViewHolder
        {
            RecyclerView itemRecycler;
            TextView titleText;
            TextView placeText;
            Button showMoreButton;
            public SectionHolder(View itemView)
            {
                super(itemView);
                itemRecycler = itemView.findViewById(R.id.travel_rv);
                titleText = itemView.findViewById(R.id.txtName);
                placeText = itemView.findViewById(R.id.txtPlace);
                showMoreButton = itemView.findViewById(R.id.btnShowMore);
                // The see-more button gets a white fill with 15px corners and a 2px border in the
                // secondary colour, and its text uses the same colour.
                showMoreButton.setText(localizedResources.getString(R.string.travel_see_more));

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
                gradientDrawable.setStroke(2, Color.parseColor(secondaryColor));
                gradientDrawable.setColor(getResources().getColor(R.color.white));
                showMoreButton.setBackgroundDrawable(gradientDrawable);
                showMoreButton.setTextColor(Color.parseColor(secondaryColor));
            }
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {

            ContactInfo is = items.get(position);

            holder.titleText.setText(is.getWhatsappNumber());

            // The inner adapter shares the section's own item list, so the filler added or removed
            // below shows up in it directly.
            SectionCardAdapter sectionCardAdapter = new SectionCardAdapter(Travel_Merchant_Activity_Theme.this.context, is.getItems(), gridMode);

            System.out.println(" gdkljgslkjgfgfd "+adverts.size());

            if (gridMode) {

                // Every section needs at least one item, because the last index is read without a
                // check. Only a trailing placeholder is dropped before the recount; a trailing
                // advert filler stays. Example: 3 items and no adverts get a placeholder, so 4 are
                // shown. Once adverts arrive, the rebind drops that placeholder, finds 3 again and
                // appends an advert instead. A rebind after that sees 4 and adds nothing.
                int arraySize = is.getItems().size()-1;
                if (is.getItems().get(arraySize).getLogoUrl().equals("empty-item")) {

                    if (is.getItems().get(arraySize).getDate().equals("Placeholder")) {

                        is.getItems().remove(arraySize);
                    }
                    System.out.println(" REMOVED THIS ITEM ");
                }

                // An odd item count gets filled up with an advert or a placeholder
                if (is.getItems().size() % 2 != 0) {

                    if (adverts.size() > 0) {

                        // Adverts are handed out in turn across the odd sections. With 2 adverts,
                        // the first padded section gets advert 0, the next gets advert 1, and the
                        // third gets advert 0 again after the index wraps.
                        AdvertItem i = adverts.get(advertIndex);
                        BookingInfo item = new BookingInfo();
                        // Filler rows reuse BookingInfo slots. logoUrl "empty-item" marks a filler,
                        // price carries the advert title, date the image URL, region the advert
                        // type and description the request URL.
                        item.setLogoUrl("empty-item");
                        item.setPrice(i.getTitle());
                        item.setDate(i.getImageUrl());
                        item.setRegion(i.getType());
                        item.setDescription(i.getRequestUrl());

                        is.getItems().add(item);
                        advertIndex = advertIndex + 1;
                        int itemSize = adverts.size();
                        if (advertIndex == itemSize) {
                            advertIndex = 0;
                        }
                    }else {
                        BookingInfo item = new BookingInfo();

                        item.setLogoUrl("empty-item");
                        item.setDate("Placeholder");

                        is.getItems().add(item);
                    }
                }

                // Two columns. The filler above keeps the item count even, so the last row is
                // full.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(Travel_Merchant_Activity_Theme.this.context, 2);

                holder.itemRecycler.setLayoutManager(gridLayoutManager);
                holder.itemRecycler.setAdapter(sectionCardAdapter);
                sectionCardAdapter.notifyDataSetChanged();
            }else {

                // List mode shows no filler, so any trailing filler is removed, whether advert or
                // placeholder. Only the last item is checked, and at most one filler is removed.
                int arraySize = is.getItems().size()-1;
                if (is.getItems().get(arraySize).getLogoUrl().equals("empty-item")) {
                    is.getItems().remove(arraySize);
                    System.out.println(" REMOVED THIS ITEM ");
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Travel_Merchant_Activity_Theme.this.context);

                holder.itemRecycler.setLayoutManager(linearLayoutManager);
                holder.itemRecycler.setAdapter(sectionCardAdapter);
                sectionCardAdapter.notifyDataSetChanged();
            }

            // The email slot holds the section description, and an empty description hides that
            // line.
            holder.placeText.setText(is.getEmail());

            if (is.getEmail().equals("")) {
                holder.placeText.setVisibility(View.GONE);
            }else {
                holder.placeText.setVisibility(View.VISIBLE);
            }

            // The phone slot holds the show_more flag from the server, and 0 hides the button.
            if (is.getPhone() == 0) {
                holder.showMoreButton.setVisibility(View.GONE);
            }else {
                holder.showMoreButton.setVisibility(View.VISIBLE);
            }

            holder.showMoreButton.setOnClickListener(new TravelMerchantSearchListener(this,is));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_stay_theme, parent, false);
            return new SectionHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Ids and view types both equal the position. Each position therefore has its own view
            // type, and a holder is reused only for the same position.
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }
    }

    /**
     * Draws the cards inside one section. A card is either a real listing or a filler row, and
     * fillers are marked by the logoUrl "empty-item". A filler is shown as a placeholder image or
     * as an advert image with its title. A real listing shows its image, its name, a subtitle of
     * merchant name, city and distance, its price per night and a star rating.
     */
    public class SectionCardAdapter extends RecyclerView.Adapter<SectionCardAdapter.SectionCardHolder>{

        /**
         * Both names refer to the same enclosing activity.
         */
        final Travel_Merchant_Activity_Theme activity = Travel_Merchant_Activity_Theme.this, owner = activity;
        Context context;
        ArrayList<BookingInfo> items;
        Boolean gridMode;

        public SectionCardAdapter(Context ctx, ArrayList<BookingInfo> items, boolean listMode) {
            context = ctx;
            this.items = items;
            gridMode = listMode;
        }

        public class SectionCardHolder extends RecyclerView.ViewHolder
        {
            RelativeLayout gradientLayout;
            RelativeLayout mainLayout;
            ImageView imageItem;
            TextView typeText;
            TextView nameText;
            TextView priceText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowLayout;
            TextView bookNowText;
            TextView adsText;
            CardView cardView;
            public SectionCardHolder(View itemView)
            {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardview);
                gradientLayout = itemView.findViewById(R.id.gradient_layout);
                mainLayout = itemView.findViewById(R.id.main_layout);
                imageItem = itemView.findViewById(R.id.img_item);
                typeText = itemView.findViewById(R.id.txtType);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                bookNowLayout = itemView.findViewById(R.id.btnBookNow);
                adsText = itemView.findViewById(R.id.txtAds);
                bookNowText = itemView.findViewById(R.id.txtBookNow);
                bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));

                if (gridMode) {

                    // Image size comes from the screen width stored under "Width" in
                    // "ScreenResolution", which defaults to 700. In the grid, a 1080px width gives
                    // 540×648; note that (1081/2) also gives 540 through integer division. In the
                    // list, 1080 gives 1080×648.
                    SharedPreferences pref = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    int screenWidthPX = pref.getInt("Width", 700);

                    ViewGroup.LayoutParams params = imageItem.getLayoutParams();
                    params.width = screenWidthPX/2;
                    params.height = (int) ((screenWidthPX/2) * 1.2);
                    imageItem.setAdjustViewBounds(true);
                    imageItem.setLayoutParams(params);

                }else {

                    SharedPreferences pref = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    int screenWidthPX = pref.getInt("Width", 700);

                    ViewGroup.LayoutParams params = imageItem.getLayoutParams();

                    params.width = screenWidthPX;
                    params.height = (int) (screenWidthPX * 0.6);
                    imageItem.setAdjustViewBounds(true);
                    imageItem.setLayoutParams(params);

                }

                // The book-now background has only a white 2px outline and 10px corners and no
                // fill colour.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
                gradientDrawable.setStroke(2, Color.parseColor("#ffffff"));
                bookNowLayout.setBackgroundDrawable(gradientDrawable);
            }
        }

        @Override
        public void onBindViewHolder(SectionCardHolder holder, int position) {

            BookingInfo is = items.get(position);

            // Fillers hide the book-now button, the rating bar and the gradient. A "Placeholder"
            // filler shows the local placeholder image. An advert filler loads the image URL kept
            // in date and shows the advert title, kept in price, in the ads label.
            if (is.getLogoUrl().equals("empty-item")) {
                if (is.getDate().equals("Placeholder")) {
                    holder.adsText.setVisibility(View.GONE);
                    holder.imageItem.setImageResource(R.drawable.img_placeholder);
                }else {
                    String url = is.getDate();
                    RequestCreator k = Picasso.with(context).load(url);
                    k.fit();
                    k.centerInside();
                    k.placeholder(R.drawable.img_placeholder);
                    k.error(R.drawable.progress_animation);
                    k.into(holder.imageItem);

                    holder.adsText.setText(is.getPrice());
                    holder.adsText.setVisibility(View.VISIBLE);

                }
                holder.bookNowLayout.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.gradientLayout.setVisibility(View.GONE);
            }else {

                if (!is.getLogoUrl().equals("empty-item")) {
                    // The name slot holds the listing's cate, and only "stay" listings show the
                    // book-now button.
                    if (is.getName().equals("stay")) {
                        holder.bookNowLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.bookNowLayout.setVisibility(View.GONE);
                    }
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.gradientLayout.setVisibility(View.VISIBLE);

                    holder.adsText.setVisibility(View.GONE);

                    String url = is.getDate();
                    RequestCreator k = Picasso.with(context).load(url);
                    k.fit();
                    k.centerInside();
                    k.placeholder(R.drawable.img_placeholder);
                    k.error(R.drawable.progress_animation);
                    k.into(holder.imageItem);

                    holder.nameText.setText(is.getPrice());

                    // Builds the subtitle from the merchant name (image slot), the city (type
                    // slot) and the distance (weight slot), skipping empty parts. Example: names
                    // "A" and "B" with distance 2.5 give "A . B . 2.50KM". A distance of 0 is left
                    // out.
                    ArrayList<String> stringList = new ArrayList<>();
                    if (!is.getImage().equals("")) {
                        stringList.add(is.getImage());
                    }
                    if (!is.getType().equals("")) {
                        stringList.add(is.getType());
                    }
                    if (is.getWeight()>0) {
                        stringList.add(String.format(Locale.US, "%.2f", is.getWeight()) + "KM");
                    }
                    String customString = "";
                    for (int i=0; i<stringList.size(); i++) {
                        if (i==0) {
                            customString = stringList.get(i);
                        }else {
                            customString = customString + " . "+stringList.get(i);
                        }
                    }
                    holder.typeText.setText(customString);
                    // A positive total is shown as RM with a thousands separator, then " /" and
                    // the localized night word. Example: 1234.5 gives "RM1,234.50 /" followed by
                    // that word. A total of 0 hides the price line.
                    if (is.getTotal()>0) {
                        holder.priceText.setText("RM"+String.format(Locale.US,"%,.2f",is.getTotal())+" /"+localizedResources.getString(R.string.night));
                    }else {
                        if (is.getTotal() == 0) {
                            holder.priceText.setVisibility(View.GONE);
                        }
                    }

                    // The rating is divided by 20 to fit the star bar. Example: 100 gives 5 stars
                    // and 70 gives 3.5.
                    float ratingInFloat = (float) ((is.getRating()/10)/2);
                    holder.ratingBar.setRating(ratingInFloat);

                    // TEXT DESIGN

                    String baseColor = "#ffffff";
                    holder.nameText.setTextColor(Color.parseColor(baseColor));
                    holder.typeText.setTextColor(Color.parseColor(baseColor));
                    holder.priceText.setTextColor(Color.parseColor(baseColor));
                }
            }

            // Both listeners are attached to fillers too, and each receives this adapter together
            // with the bound item.
            holder.mainLayout.setOnClickListener(new TravelItemClickListener2(this,is));
            holder.bookNowLayout.setOnClickListener(new MerchantItemClickListener(this,is));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SectionCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            if (gridMode) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.cardview_stay_grid, parent, false);
            }else {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.cardview_stay_list, parent, false);
            }
            return new SectionCardHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }
    }

    /**
     * Draws the flat stay list in showListingPopup. It uses the same BookingInfo slots and the
     * same price, subtitle and rating rules as SectionCardAdapter, but it handles no fillers and
     * always hides the book-now button.
     */
    public class StayCardAdapter extends RecyclerView.Adapter<StayCardAdapter.StayCardHolder>{

        final Travel_Merchant_Activity_Theme activity = Travel_Merchant_Activity_Theme.this;
        Context context;
        ArrayList<BookingInfo> items;
        Boolean gridMode;

        public StayCardAdapter(Context ctx, ArrayList<BookingInfo> items, boolean listMode) {
            context = ctx;
            this.items = items;
            gridMode = listMode;
        }

        public class StayCardHolder extends RecyclerView.ViewHolder
        {
            RelativeLayout mainLayout;
            ImageView imageItem;
            TextView typeText;
            TextView nameText;
            TextView priceText;
            MaterialRatingBar ratingBar;
            RelativeLayout bookNowLayout;
            TextView bookNowText;
            public StayCardHolder(View itemView)
            {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.main_layout);
                imageItem = itemView.findViewById(R.id.img_item);
                typeText = itemView.findViewById(R.id.txtType);
                nameText = itemView.findViewById(R.id.txtName);
                priceText = itemView.findViewById(R.id.txtPrice);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                bookNowLayout = itemView.findViewById(R.id.btnBookNow);
                bookNowText = itemView.findViewById(R.id.txtBookNow);
                bookNowText.setText(localizedResources.getString(R.string.hotel_book_now));

                if (gridMode) {

                    SharedPreferences pref = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    int screenWidthPX = pref.getInt("Width", 700);

                    ViewGroup.LayoutParams params = imageItem.getLayoutParams();
                    params.width = screenWidthPX/2;
                    params.height = (int) ((screenWidthPX/2) * 1.2);
                    imageItem.setAdjustViewBounds(true);
                    imageItem.setLayoutParams(params);

                }else {
                    SharedPreferences pref = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                    int screenWidthPX = pref.getInt("Width", 700);

                    ViewGroup.LayoutParams params = imageItem.getLayoutParams();
                    params.width = screenWidthPX;
                    params.height = (int) (screenWidthPX * 0.6);
                    imageItem.setAdjustViewBounds(true);
                    imageItem.setLayoutParams(params);
                }

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
                gradientDrawable.setStroke(2, Color.parseColor("#ffffff"));
                bookNowLayout.setBackgroundDrawable(gradientDrawable);
                // The book-now button is hidden for every card in this popup list, and nothing in
                // binding shows it again.
                bookNowLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(StayCardHolder holder, int position) {

            BookingInfo is = items.get(position);

            System.out.println(" afjkhsfsjkd "+is.getDate());

            // The image URL is kept in the date slot, as set by StayListingTask.
            String url = is.getDate();
            RequestCreator k = Picasso.with(context).load(url);
            k.fit();
            k.centerInside();
            k.placeholder(R.drawable.img_placeholder);
            k.error(R.drawable.progress_animation);
            k.into(holder.imageItem);

            holder.nameText.setText(is.getPrice());

            ArrayList<String> stringList = new ArrayList<>();
            if (!is.getImage().equals("")) {
                stringList.add(is.getImage());
            }
            if (!is.getType().equals("")) {
                stringList.add(is.getType());
            }
            if (is.getWeight()>0) {
                stringList.add(String.format(Locale.US, "%.2f", is.getWeight()) + "KM");
            }
            String customString = "";
            for (int i=0; i<stringList.size(); i++) {
                if (i==0) {
                    customString = stringList.get(i);
                }else {
                    customString = customString + " . "+stringList.get(i);
                }
            }
            holder.typeText.setText(customString);
            if (is.getTotal()>0) {
                holder.priceText.setText("RM"+String.format(Locale.US,"%,.2f",is.getTotal())+" /"+localizedResources.getString(R.string.night));
            }else {
                if (is.getTotal() == 0) {
                    holder.priceText.setVisibility(View.GONE);
                }
            }

            // A tap anywhere on the card goes to TravelSearchResultClickListener, which receives
            // this adapter and the item.
            holder.mainLayout.setOnClickListener(new TravelSearchResultClickListener(this,is));

            float ratingInFloat = (float) ((is.getRating()/10)/2);
            holder.ratingBar.setRating(ratingInFloat);

            // TEXT DESIGN

            String baseColor = "#ffffff";
            holder.nameText.setTextColor(Color.parseColor(baseColor));
            holder.typeText.setTextColor(Color.parseColor(baseColor));
            holder.priceText.setTextColor(Color.parseColor(baseColor));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public StayCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            if (gridMode) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.cardview_stay_grid, parent, false);
            }else {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.cardview_stay_list, parent, false);
            }
            return new StayCardHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }
    }

    /**
     * Opens a bottom-anchored, full-width dialog with a range calendar that starts at today. It
     * pre-selects the current range, or today to tomorrow when none is set. The done button hands
     * the calendar, a dd/MMM/yyyy format and the dialog to DateRangeClickListener5.
     */
    final void showCalendarDialog() {

        View promptsView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        RelativeLayout titleLayout = promptsView.findViewById(R.id.title_layout);
        TextView txtBigTitle=promptsView.findViewById(R.id.txtBigTitle);
        MaterialCalendarView calendarView = promptsView.findViewById(R.id.calendarView);
        Button exitButton = promptsView.findViewById(R.id.exitBtn);
        Button doneButton = promptsView.findViewById(R.id.doneBtn);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText(localizedResources.getString(R.string.choose_date));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float corner = 30;
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left. Only the top two corners are rounded, to 30px.
        gradientDrawable.setCornerRadii(new float[] { corner, corner, corner, corner, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gradientDrawable);

        Dialog mBuilder = new Dialog(context);
        mBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBuilder.setContentView(promptsView);
        mBuilder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mBuilder.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        mBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mBuilder.getWindow().setAttributes(lp);
        mBuilder.getWindow().setGravity(Gravity.BOTTOM);

        mBuilder.show();

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);

        todayDate = calendar.getTime();

        // Setting today as the minimum date keeps the user from picking any earlier day.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(todayDate)
                .commit();

        calendarView.setSelectionMode(calendarView.SELECTION_MODE_RANGE);
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));

        // With no range yet, the default of today to tomorrow is written to the fields as soon as
        // the dialog opens, even if the user then closes it.
        if (fromDate == null) {
            fromDate = todayDate;
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            toDate = calendar.getTime();
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(fromDate);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(toDate);

        // Rounding to whole days lets a 23-hour or 25-hour day still count as one. Example: from
        // the 12th to the 15th gives 3, and the loop below selects 4 days, the 12th through the
        // 15th.
        long differenceValue = Math.round((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        int dayCount = (int) differenceValue;

        ArrayList<CalendarDay> days = new ArrayList<>();

        CalendarDay.from(fromDate);

        for (int a=0; a<=dayCount; a++) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(fromDate);
            cal.add(Calendar.DATE, (+1)*a);
            days.add(CalendarDay.from(cal));
        }

        for (int b=0; b<days.size(); b++) {
            System.out.println("dsadsadad "+days.get(b));
            calendarView.setDateSelected(days.get(b), true);
        }

        doneButton.setOnClickListener(new DateRangeClickListener5(this,calendarView,dateFormat,mBuilder));
        exitButton.setOnClickListener(new DialogDismissClickListener9(this,mBuilder));
    }

    /**
     * Shows stayItems in a bottom-anchored, full-width dialog titled with the given text. The
     * recycler and the no-result views here are local to the inflated layout and are separate from
     * the activity's fields with the same names.
     */
    private void showListingPopup(String title) {

        View promptsView = getLayoutInflater().inflate(R.layout.popup_travel_listing, null);
        RelativeLayout titleLayout = promptsView.findViewById(R.id.title_layout);
        TextView txtBigTitle=promptsView.findViewById(R.id.txtBigTitle);
        LinearLayout noItemLayout = promptsView.findViewById(R.id.no_item_layout);
        TextView noItemText = promptsView.findViewById(R.id.txtMessageNoItem);
        Button closeButton = promptsView.findViewById(R.id.exitBtn);
        RecyclerView travelRecycler = promptsView.findViewById(R.id.travel_rv);
        TextView messageText = promptsView.findViewById(R.id.txtMessage);

        txtBigTitle.setText(title);
        noItemText.setText(localizedResources.getString(R.string.no_result));

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float corner = 30;
        gradientDrawable.setCornerRadii(new float[] { corner, corner, corner, corner, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gradientDrawable);

        Dialog mBuilder = new Dialog(context);
        mBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBuilder.setContentView(promptsView);
        mBuilder.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mBuilder.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        mBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mBuilder.getWindow().setAttributes(lp);
        mBuilder.getWindow().setGravity(Gravity.BOTTOM);

        mBuilder.show();

        travelRecycler.setLayoutManager(new LinearLayoutManager(context));
        // false selects the list card layout in StayCardAdapter.
        travelRecycler.setAdapter(new StayCardAdapter(context,stayItems,false));

        // The layout is inflated fresh on every call, so the no-result view only needs to be shown
        // here, never hidden.
        if (stayItems.size() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);

        }

        closeButton.setOnClickListener(new ThemeDismissClickListener(this,mBuilder));
    }

    /**
     * The title is a single space, which keeps the title area present but blank. The OK button's
     * handler is ThemeDialogCancelListener.
     */
    public void showErrorDialog(String value) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(value);
        builder.setNegativeButton("OK", new ThemeDialogCancelListener(this));
        builder.show();
    }

    /**
     * Runs LoginHelper.check only when the stored agent value is neither empty nor the text
     * "null", which is the preference's default.
     */
    private void checkAgentLogin() {

        SharedPreferences preferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String ag = preferences.getString("agent","null");

        if (ag.equals("") || ag.equals("null")) {
        }else {
            new LoginHelper().check(context);
        }
    }

    /**
     * Resets the screen and starts a new search. It sets the localized texts and theme colours,
     * clears sections and adverts, builds a new SectionAdapter, shows the stay range and starts
     * both fetch tasks. The new adapter is attached to travelRecycler only by
     * setupListingRecycler, which onCreate calls right after this method.
     */
    public void refreshView() {

        dateText.setText(localizedResources.getString(R.string.date));
        noItemText.setText(localizedResources.getString(R.string.no_result));
        seeTravelButton.setText(localizedResources.getString(R.string.see_other_property));

        topPanel.setBackgroundColor(Color.parseColor(navTopColor));

        // Update toggle view: the icon shows the mode the next tap switches to

        fabChangeView.setImageResource(gridMode ? R.drawable.ic_list : R.drawable.ic_grid);
        fabChangeView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        // initialise values
        noItemLayout.setVisibility(View.GONE);
        seeTravelButton.setVisibility(View.GONE);

        // sections is cleared before the new adapter is built over it, so the adapter starts empty
        // until GroupedListingTask fills the list.
        sections.clear();
        sectionAdapter = new SectionAdapter(context,sections,gridMode);

        advertIndex = 0;
        adverts.clear();

        // Update date view

        GradientDrawable gradientDrawable2 = new GradientDrawable();

        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        gradientDrawable2.setStroke(4, getResources().getColor(R.color.white));
        gradientDrawable2.setColor(Color.parseColor(secondaryColor));
        dateText.setBackgroundDrawable(gradientDrawable2);
        dateText.setTextColor(getResources().getColor(R.color.white));

        // ----------------------------------------------------------------------
        //  DATE HANDLING
        // ----------------------------------------------------------------------

        if (fromDate!= null) {

            // Example: a stay from 5 to 6 March is shown as "05 Mar - 06 Mar".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
            String fDate = dateFormat.format(fromDate);
            String tDate = dateFormat.format(toDate);
            dateText.setText(fDate + " - " + tDate);
        }

        // Both tasks deliver results on the main thread after this method and onCreate have
        // returned, so the views and the adapter set up below and in onCreate already exist by
        // then.
        new GroupedListingTask().execute();
        new AdvertTask().execute();

        // Setup see travel button

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
        gradientDrawable.setStroke(2, Color.parseColor(primaryColor));
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        seeTravelButton.setBackgroundDrawable(gradientDrawable);
        seeTravelButton.setTextColor(Color.parseColor(primaryColor));

        // SETUP AUTOCOMPLETE PLACE
        autocompleteText.setHint(localizedResources.getString(R.string.search_a_place));

        if (loginStatus.equals("1")) {
            checkAgentLogin();
        }
    }

    /**
     * Appends the stored language as "&lang=<code>", where the code defaults to "en" and is left
     * off when it is empty or "null". Example: "...?a=1" becomes "...?a=1&lang=en". The method
     * also overwrites the languageCode field, and the tasks call it from their background threads.
     */
    public String appendLanguage(String originalURL) {
        SharedPreferences preferences = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = preferences.getString("language","en");

        if (languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")) {
            return originalURL;
        }

        return originalURL + "&lang="+languageCode;
    }

    // ----------------------------------------------------------------------
    //  Progress Dialog
    // ----------------------------------------------------------------------

    public static ProgressDialog createProgressDialog(Context mContext) {
        // show() is tried first because ProgressDialog builds its own content when first shown.
        // Setting the custom layout afterwards keeps it in place. If the window is already gone,
        // the BadTokenException is swallowed.
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Opens Travel_Listing_Activity as a "stay" search for the current centre and place name. The
     * dates are today and tomorrow unless the "StayDate" preferences hold a date_from at least one
     * day after today, in which case the stored date_from and date_to are sent.
     */
    public void openListingActivity() {

        Intent intent = new Intent(context, Travel_Listing_Activity.class);

        Calendar calendar = Calendar.getInstance();
        Date checkIn = calendar.getTime();
        calendar.add(Calendar.DATE,+1);
        Date checkOut = calendar.getTime();

        String checkInString = "";
        String checkOutString = "";

        SharedPreferences pref = getSharedPreferences("StayDate", MODE_PRIVATE);
        String dateFrom = pref.getString("date_from","");
        String dateTo = pref.getString("date_to","");

        Calendar calendarFrom = Calendar.getInstance();
        Calendar calendarTo = Calendar.getInstance();

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        if (!dateFrom.isEmpty()) {
            long fromFormed = 0;
            long toFormed = 0;
            try {
                String dateFired = dateFormat.format(checkIn);
                // Formatting and parsing again drops the time of day, so today becomes midnight
                // and the difference below counts whole days.
                Date currentDate = dateFormat.parse(dateFired);
                Calendar currentFormat = Calendar.getInstance();
                currentFormat.setTime(currentDate);

                Date selectedDate = dateFormat.parse(dateFrom);
                Calendar selectFormat = Calendar.getInstance();
                selectFormat.setTime(selectedDate);

                toFormed = currentFormat.getTimeInMillis();
                fromFormed = selectFormat.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // This is compared against today, so the stored dates are used only when date_from is
            // at least one day ahead. Example: today is the 10th; a date_from of the 11th gives 1
            // and is used, while the 10th gives 0 and the defaults stay. A parse error leaves both
            // values at 0, so the defaults stay then too.
            long differenceValue = (fromFormed - toFormed) / (24 * 60 * 60 * 1000);
            int dayCount = (int) differenceValue;

            if (dayCount > 0) {
                try {
                    calendarFrom.setTime(dateFormat.parse(dateFrom));
                    // If date_to is missing or does not parse, the exception comes after
                    // calendarFrom is set but before checkIn changes, so both defaults stay.
                    calendarTo.setTime(dateFormat.parse(dateTo));
                    checkIn = dateFormat.parse(dateFormat.format(calendarFrom.getTime()));
                    checkOut = dateFormat.parse(dateFormat.format(calendarTo.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        if (checkIn == null) {
            checkIn = calendar.getTime();
            calendar.add(Calendar.DATE,+1);
            checkOut = calendar.getTime();
        }

        if (checkIn != null) {
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            checkInString = dateFormat2.format(checkIn);
            checkOutString = dateFormat2.format(checkOut);
        }

        Bundle bundle = new Bundle();
        // The extras repeat the keys that onCreate reads: latitude, longitude, place_name,
        // search_by, fromDate and toDate.
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        // placeName holds the plain name; GroupedListingTask encodes only its own copy.
        bundle.putString("place_name", placeName);
        bundle.putString("search_by", "stay");

        bundle.putString("fromDate", checkInString);
        bundle.putString("toDate", checkOutString);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A vertical list of sections. The adapter set here is whichever one refreshView built last.
     */
    public void setupListingRecycler() {
        travelRecycler.setLayoutManager(new LinearLayoutManager(context));
        travelRecycler.setAdapter(sectionAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {

        // Result of the place autocomplete screen
        if (requestCode == 102) {
            // Only a successful result moves the search. The new centre is stored at once, before
            // the place name is resolved, and the search text is cleared.
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                String placeId = place.getId();
                LatLng latLng = place.getLatLng();
                Log.v("latitude:","" + latLng.latitude);
                Log.v("longitude:","" + latLng.longitude);
                latitude = latLng.latitude;
                longitude = latLng.longitude;

                autocompleteText.setText("");
                // The category passed is "travel", searchBy is "stay" and the key is empty.
                // PlaceDetailsTask uses the place id to look up the name and the latitude to
                // decide whether to search.
                new Travel_Merchant_Activity_Theme.PlaceDetailsTask(latitude,longitude,"travel","stay","",placeId).execute();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs and shows the error code, then closes the activity.
        Log.e(context + " - ", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Sets up the screen in a fixed order. It parses the extras, reads the login status and the
     * colours, builds the toolbar and the drawer, then sets up localization and finds the views.
     * Only after that does refreshView run, because it uses all of them. Places is initialized
     * before the autocomplete intent is built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_stay_theme);
        context = this;

        // The activity must be started with extras. Missing coordinates read as 0.0, and the place
        // name and search category default to "".
        Bundle bundle = getIntent().getExtras();
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        placeName = bundle.getString("place_name","");
        searchBy = bundle.getString("search_by","");

        String checkInString = bundle.getString("fromDate","");
        String checkOutString =  bundle.getString("toDate","");

        // Dates arrive as dd-MM-yyyy. toDate is parsed only when the check-in string is non-empty.
        // If either string fails to parse, both dates stay null.
        if (!checkInString.equals("")) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date parsedFromDate = dateFormat.parse(checkInString);
                toDate = dateFormat.parse(checkOutString);
                fromDate = parsedFromDate;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences preferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = preferences.getString("agent","null");

        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = sharedPreferences.getString("primary","null");
        secondaryColor = sharedPreferences.getString("secondary","null");
        tertiaryColor = sharedPreferences.getString("tertiary","null");
        buttonColor = sharedPreferences.getString("button","null");
        titleColor = sharedPreferences.getString("title","null");
        dashboardColor = sharedPreferences.getString("dashboard","null");
        navTopColor = sharedPreferences.getString("nav_top","null");
        logoColor = sharedPreferences.getString("logo","null");
        iconColor = sharedPreferences.getString("icon","null");
        toolbarColor = sharedPreferences.getString("toolbar","null");
        transparentAlpha = sharedPreferences.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // navTopColor must already hold a valid colour string here, or parseColor throws while the
        // screen is being created.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle keeps the drawer in sync with the toolbar but hides its indicator. The
        // right-hand drawer is opened from the menu item in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        //Localize
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = pref.getString("language","en");

        // SET LANGUAGE
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = localizedContext.getResources();

        // With ADJUST_PAN the window slides up when the keyboard opens, instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // INITIALISE VALUE

        topPanel = findViewById(R.id.topPanel);
        dateText = findViewById(R.id.txtDate_Stay);
        seeTravelButton = findViewById(R.id.btnSeeTravel);
        travelRecycler = findViewById(R.id.travel_rv);
        fabChangeView = findViewById(R.id.fab_changeView);
        autocompleteText = findViewById(R.id.autocomplete_places);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);

        refreshView();
        setupListingRecycler();

        // setup places

        String apiKey = getResources().getString(R.string.google_maps_api_key);
        // The Places SDK is initialized with the google_maps_api_key resource. PlaceDetailsTask's
        // web request uses a different key resource.
        Places.initialize(getApplicationContext(), apiKey);

        // Create a new PlacesClient instance
        Places.createClient(this);

        placesSession = new PlaceFieldHolder();
        autocompleteIntent =
                new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, placesSession.getFields())
                        .setCountry("MY")
                        .build(context);

        // The search field, the view toggle, the date label and the see-other button each hand
        // this activity to their own listener class.
        autocompleteText.setOnClickListener(new MerchantThemeClickListener(this));
        fabChangeView.setOnClickListener(new GridToggleClickListener(this));
        dateText.setOnClickListener(new ThemeRefreshListener(this));
        seeTravelButton.setOnClickListener(new ThemeActionClickListener(this));

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new CloseClickListener2(this));
        btnExit.setOnClickListener(new TravelMerchantHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menuRight) {

            // The menuRight item opens the right-hand drawer when it is closed and closes it when
            // it is open, and the tap is reported as handled.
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
     * Runs after onCreate and again each time the screen returns to the front. It reloads the
     * language and rebuilds the drawer menus. Texts that are already on screen change only when
     * refreshView runs again.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Localize
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = pref.getString("language","en");

        // SET LANGUAGE
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = localizedContext.getResources();

        // DrawerMenuController fills both drawer lists using the login status that onCreate read.
        new DrawerMenuController().init(context,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);
    }
}
