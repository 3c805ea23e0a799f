/*
 * Shows staff a company's stamp coupon cards fetched from a remote API, one card per ViewPager
 * page, each page holding a two-column grid of stamps. onCreate reads intent extras and theme
 * colours from shared preferences, hides the optional controls and starts CollectListTask. That
 * task rebuilds couponCards on a background thread, and its onPostExecute shows an alert, the
 * empty layout or the card pager. When launched with open_success and matching coupon and stamp
 * ids, the fetch also picks up that stamp's redeem date and description, and a success popup
 * appears, which then clears those ids. A separate path, QrCodeTask, renders qrUrl into a QR
 * bitmap, shows it in a popup and can save it to external storage once permission request 112 is
 * granted.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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

/**
 * Holds the state shared by the fetch task, the adapters and the popups. Fields are set on the
 * main thread, except couponCards and the task's own fields, which doInBackground writes.
 */
public class Coupon_Staff_Activity extends AppCompatActivity {
    /**
     * Static, so the value is shared by every instance of this activity and outlives this one;
     * setupCardPager sets it to the number of cards.
     */
    private static int cardCount;
    String agentUser;
    RelativeLayout mainFragmentLayout;
    ImageView refreshButton;
    HeightWrappingViewPager cardPager;
    CouponCardPagerAdapter cardAdapter;
    TextView pageCountText;
    Dialog qrDialog;
    Bitmap qrBitmap;
    RelativeLayout qrButtonLayout;
    LinearLayout noItemLayout;
    LinearLayout buttonBar;
    /**
     * Hex colour strings from the AppColorTheme preferences. They are passed straight to
     * Color.parseColor, so each one used for drawing must hold a value that parseColor accepts,
     * such as "#RRGGBB".
     */
    String iconColor, navTopColor, toolbarColor, quaternaryColor, quinaryColor;
    int transparentAlpha;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    /**
     * Filled from the login store in onCreate; onResume runs the agent check only when it equals
     * "1".
     */
    String userStatus = "";
    /**
     * Rebuilt in both onCreate and onResume from the saved language. Every user-visible string in
     * the adapters and popups comes from localeResources, so it follows the chosen app language
     * rather than the system locale.
     */
    Context localizedContext;
    Resources localeResources;
    String languageCode;
    LoginPage loginPage;

    /**
     * The same list instance is cleared and refilled by CollectListTask and handed to the pager
     * adapter, which reads it by reference.
     */
    ArrayList<CouponCard> couponCards = new ArrayList<>();
    /**
     * Text encoded into the QR code when the storage permission result arrives; it starts empty.
     */
    String qrUrl = "";
    Context activityContext;
    String loggedInAgent;

    String companyId;
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String dashboardColor;
    String titleColor;
    String logoColor;

    /**
     * Come from the launching intent. While openSuccess is true, the fetch looks for the stamp
     * matching both ids. showSuccessRedeemPopup resets all three, so a later refresh does not show
     * the popup again.
     */
    boolean openSuccess = false;
    String couponId = "", stampId = "";

    /**
     * Holds one stamp exactly as the server sent it: every field is a raw string, and the dates
     * are expected in "yyyy-MM-dd HH:mm:ss" form by the parsers below.
     */
    public class Stamp{
        String couponCardId, stampId, status, description, dateValid, dateEnd, dateRedeem;

        public void setCouponCardId(String couponCardId) {
            this.couponCardId = couponCardId;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public String getDateValid() {
            return dateValid;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStampId(String stampId) {
            this.stampId = stampId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getDateRedeem() {
            return dateRedeem;
        }

        public void setDateRedeem(String dateRedeem) {
            this.dateRedeem = dateRedeem;
        }

        public void setDateValid(String dateValid) {
            this.dateValid = dateValid;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A card id with its stamps in server order. That order gives the stamp numbers shown on
     * screen, which are the list position plus one.
     */
    public class CouponCard {
        String couponCardId;
        ArrayList<Stamp> stamps = new ArrayList<>();

        public ArrayList<Stamp> getStamps() {
            return stamps;
        }

        public void setStamps(ArrayList<Stamp> stamps) {
            this.stamps = stamps;
        }

        public void setCouponCardId(String couponCardId) {
            this.couponCardId = couponCardId;
        }
    }

    /**
     * doInBackground returns null, so hasError, errorMessage, message and the redeemed fields
     * carry the results across to onPostExecute. A fresh instance is needed for each run, because
     * an AsyncTask executes only once.
     */
    public class CollectListTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        String message = "";

        String redeemedDate = "",
                redeemedDescription = "";

        @Override
        protected String doInBackground(String... params) {
            // companyId and agentUser are concatenated as given, so they must already be safe in a
            // query string; a null companyId becomes the text "null".
            String strUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=CouponCardApps&action=collectlistV2&company_id=" + companyId + "&agent=" + agentUser;
            strUrl = appendLanguage(strUrl);
            System.out.print(strUrl);
            try {
                URL url = new URL(strUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // getResponseCode sends the request. For an error status such as 404,
                // getInputStream throws an IOException, which the outer catch records as hasError.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + strUrl);
                System.out.println("Response Code : " + responseCode);
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String strLine;
                StringBuilder json = new StringBuilder();
                // The finally block closes the reader and disconnects even when reading a line
                // fails, and the exception still reaches the outer catch.
                try {
                    while ((strLine = br.readLine()) != null) {
                        json.append(strLine);
                    }
                } finally {
                    br.close();
                    con.disconnect();
                }
                System.out.println(json.toString());
                String responseString = json.toString();
                try {
                    // The response must be an object with "status"; only "OK" leads to
                    // result.coupon_card. Any missing key or wrong type throws a JSONException,
                    // which sets hasError and appends the raw body to the error text.
                    JSONObject jMainObject = new JSONObject(responseString);
                    String tmpStatus = jMainObject.getString("status");

                    if (tmpStatus.equals("OK")) {

                        JSONObject jResult = jMainObject.getJSONObject("result");
                        JSONArray couponCardArray = jResult.getJSONArray("coupon_card");
                        // The list is cleared only after an OK status, so a non-OK reply or a
                        // network failure leaves the cards from the previous fetch in place.
                        couponCards.clear();

                        for(int i = 0; i<couponCardArray.length(); i++) {

                            JSONObject couponCardObject = couponCardArray.getJSONObject(i);
                            JSONArray stampArray = couponCardObject.getJSONArray("stamp");
                            ArrayList<Stamp> stamps = new ArrayList<>();

                            String couponCardId = couponCardObject.getString("coupon_card_id");
                            stamps.clear();

                            // All six stamp keys, including date_redeem for stamps not yet
                            // redeemed, must be present, or getString throws and the whole parse
                            // is reported as an error.
                            for(int j = 0; j<stampArray.length(); j++) {
                                JSONObject stampObject = stampArray.getJSONObject(j);
                                String stampId = stampObject.getString("stamp_id");
                                String description = stampObject.getString("description");
                                String status = stampObject.getString("status");
                                String dateValid = stampObject.getString("date_valid");
                                String dateEnd = stampObject.getString("date_end");
                                String dateRedeem = stampObject.getString("date_redeem");


                                Stamp couponStamp = new Stamp();
                                couponStamp.setCouponCardId(couponCardId);
                                couponStamp.setStampId(stampId);
                                couponStamp.setDescription(description);
                                couponStamp.setStatus(status);
                                couponStamp.setDateValid(dateValid);
                                couponStamp.setDateEnd(dateEnd);
                                couponStamp.setDateRedeem(dateRedeem);

                                stamps.add(couponStamp);
                                if (openSuccess) {
                                    // The outer qualifier is needed because the local stampId
                                    // shadows the field. Both the card id and the stamp id must
                                    // match; for example, coupon_id "5" with stamp_id "12" only
                                    // catches stamp 12 inside card 5. If several stamps match, the
                                    // last one wins.
                                    if (couponId.equals(couponCardId) && Coupon_Staff_Activity.this.stampId.equals(stampId)) {
                                        redeemedDate = dateRedeem;
                                        redeemedDescription = description;
                                    }
                                }
                            }

                            CouponCard couponCard = new CouponCard();
                            couponCard.setCouponCardId(couponCardId);
                            couponCard.setStamps(stamps);
                            couponCards.add(couponCard);
                        }

                    } else {
                        // A non-OK reply supplies a message, which onPostExecute shows unless it
                        // is empty or the literal "none".
                        message = jMainObject.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + json.toString();
                }

            } catch (IOException e) {
                // This catch covers a malformed URL, connection failures and error statuses alike;
                // only the exception message is kept for the alert.
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The checks run in order of priority: parse or network error first, then a server
            // message, and only then rendering. So a server message suppresses both the cards and
            // the success popup.
            if(hasError) {
                showAlert(errorMessage);
            } else if(!message.equals("") && !message.equals("none")) {
                showAlert(message);
            } else {

                // With no cards, setupCardPager is skipped, so the page counter stays hidden and
                // only the empty-state layout appears.
                if (couponCards.size() == 0) {
                    noItemLayout.setVisibility(View.VISIBLE);
                } else {
                    setupCardPager(cardPager, couponCards, activityContext);
                }

                System.out.println(" dfjlkgjklgjfg " + openSuccess + " --- " + redeemedDate + " [ " + couponId + " , " + stampId + "] ");

                // The popup needs both the open_success flag and a stamp that matched the ids. If
                // the ids matched nothing, redeemedDate stays empty and no popup appears.
                if(openSuccess && !redeemedDate.equals("")) {
                    showSuccessRedeemPopup(redeemedDate, redeemedDescription);
                }
            }
        }
    }

    /**
     * Builds the rounded "stamp redeemed" dialog, fills in the date and time split from
     * dateRedeem, then clears the open_success state. The texts are set after show(), and they
     * still appear because the dialog holds these same view objects.
     */
    final void showSuccessRedeemPopup(String dateRedeem, String name) {
        View layout2 = getLayoutInflater().inflate(R.layout.popup_successredeem, null);
        RelativeLayout formTitleLayout = layout2.findViewById(R.id.title_layout);
        TextView title = layout2.findViewById(R.id.txtBigTitle);
        Button exitBtn = layout2.findViewById(R.id.exitBtn);
        RelativeLayout relLayout = layout2.findViewById(R.id.main_layout);
        LinearLayout redeembylayout = layout2.findViewById(R.id.redeembylayout);
        RelativeLayout voucherLayout = layout2.findViewById(R.id.voucher_layout);
        // The redeemer row is hidden, so the "by" text set below is never visible in this popup.
        redeembylayout.setVisibility(View.GONE);
        TextView txtDate = layout2.findViewById(R.id.txtDate);
        TextView txtTime = layout2.findViewById(R.id.txtTime);
        TextView txtVoucherName = layout2.findViewById(R.id.txtVoucherName);

        TextView txtMessageSuccessRedeem = layout2.findViewById(R.id.txtMessageSuccessRedeem);
        TextView txtBy = layout2.findViewById(R.id.txtBy);
        String langPrefix = localeResources.getString(R.string.successfully_redeemed_on) + ": ";
        txtMessageSuccessRedeem.setText(langPrefix);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(localeResources.getString(R.string.stamp_redeemed));
        txtBy.setText(localeResources.getString(R.string.by));

        GradientDrawable formTitleLayoutDrawable = new GradientDrawable();
        formTitleLayoutDrawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // This rounds only the top of the title bar by 30 px, and radius4 below rounds only the
        // bottom of the body, so the two join into one rounded card.
        float[] radius3 = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        formTitleLayoutDrawable.setCornerRadii(radius3);
        formTitleLayoutDrawable.setColor(Color.parseColor(quaternaryColor));
        formTitleLayout.setBackgroundDrawable(formTitleLayoutDrawable);

        GradientDrawable relLayoutDrawable = new GradientDrawable();
        relLayoutDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] radius4 = new float[]{0, 0, 0, 0, 30, 30, 30, 30};
        relLayoutDrawable.setCornerRadii(radius4);
        relLayoutDrawable.setColor(getResources().getColor(R.color.white));
        relLayout.setBackgroundDrawable(relLayoutDrawable);

        GradientDrawable voucherLayoutDr = new GradientDrawable();
        voucherLayoutDr.setShape(GradientDrawable.RECTANGLE);
        voucherLayoutDr.setCornerRadius(30);
        voucherLayoutDr.setColor(getResources().getColor(R.color.white));
        voucherLayout.setBackgroundDrawable(voucherLayoutDr);

        final Dialog severDialog2 = new Dialog(activityContext);
        severDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        severDialog2.setContentView(layout2);
        severDialog2.setCancelable(true);
        WindowManager.LayoutParams severDialog2LayoutParams = new WindowManager.LayoutParams();
        severDialog2LayoutParams.copyFrom(severDialog2.getWindow().getAttributes());
        severDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        severDialog2.getWindow().setAttributes(severDialog2LayoutParams);
        severDialog2.getWindow().setGravity(Gravity.CENTER);
        severDialog2.show();

        String sDate = "", sTime = "";
        // Locale.US keeps the parse stable and makes month names and AM/PM English whatever the
        // app language. On the time side, a stored 14:05:00 becomes "02:05 PM".
        DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        DateFormat sDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        DateFormat sTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

        Date date = null;

        // If dateRedeem does not match the read pattern, the exception is only printed and the
        // date and time fields stay blank.
        try {
            date = readFormat.parse(dateRedeem);
            sDate = sDateFormat.format(date);
            sTime = sTimeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtDate.setText(sDate);
        txtTime.setText(sTime);
        txtVoucherName.setText(name);

        // Resetting here means a refresh, which reruns CollectListTask, cannot show the same
        // success popup a second time.
        openSuccess = false;
        couponId = "";
        stampId = "";

        // The exit listener receives the activity and this dialog.
        exitBtn.setOnClickListener(new CouponStaffDismissListener(this, severDialog2));
    }


    /**
     * Binds one card's stamp list, the card's own ArrayList, into stamp tiles whose look depends
     * on each stamp's status string.
     */
    public class StampAdapter extends RecyclerView.Adapter<Coupon_Staff_Activity.StampAdapter.StampViewHolder> {
        Context context;
        ArrayList<Stamp> stamps;
        final Coupon_Staff_Activity activity = Coupon_Staff_Activity.this;

        public StampAdapter(Context context, ArrayList<Stamp> stamps){
            this.context = context;
            this.stamps = stamps;
        }

        public class StampViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            RelativeLayout mainLayout;
            TextView descText;
            TextView statusText;
            ImageView logoImage;
            TextView stampNumberText;
            TextView dateValidText;
            SelectionListener clickListener;
            public StampViewHolder(View v) {
                super(v);
                mainLayout = v.findViewById(R.id.main_coupon);
                descText = v.findViewById(R.id.textDesc);
                statusText = v.findViewById(R.id.textStatus);
                logoImage = v.findViewById(R.id.img_logo);
                stampNumberText = v.findViewById(R.id.txtStampNumber);
                dateValidText = v.findViewById(R.id.textDateValid);
                v.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener click) {
                this.clickListener = click;
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition is the index in this card's stamp list; the listener set at
                // the latest bind turns it into an action.
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public void onBindViewHolder(Coupon_Staff_Activity.StampAdapter.StampViewHolder holder, int position) {
            Stamp s = stamps.get(position);
            holder.descText.setText(s.getDescription());

            // True only for a collected stamp whose date_valid is already in the past; the
            // collected branch uses it to choose between "valid after" and "redeem now".
            boolean redeemable = isRedeemable(s.getDateValid(), s.getStatus());

            // Each bind replaces the holder's listener with one for the stamp now at this
            // position, so a recycled holder does not act on a stamp it showed earlier.
            holder.setClickListener(new CouponRedeemListener2(this, s));

            holder.logoImage.setImageResource(R.drawable.ic_stamp_colour);
            // Stamps are numbered from 1: position 0 shows "1".
            holder.stampNumberText.setText((position + 1) + "");
            holder.stampNumberText.setTextColor(Color.parseColor(primaryColor));
            // Hidden first, so only the redeemable collected branch below shows the valid-until
            // line.
            holder.dateValidText.setVisibility(View.GONE);

            // Recognised statuses are collected, uncollected, redeemed, expired and pending. A
            // collected stamp that is not yet valid shows "valid after" with a "dd MMM HH:mm"
            // time; a valid one shows a bold "redeem now" plus a "valid until" day.
            if (s.getStatus().equals("collected")) {
                holder.logoImage.setAlpha(0.2f);
                holder.statusText.setVisibility(View.VISIBLE);
                if (!redeemable) {
                    holder.statusText.setText(localeResources.getString(R.string.valid_after) + "\n" + formatDateTime(s.getDateValid(), ""));
                } else {
                    holder.statusText.setTypeface(null, Typeface.BOLD);
                    holder.statusText.setText(localeResources.getString(R.string.redeem_now));
                    holder.dateValidText.setVisibility(View.VISIBLE);
                    holder.dateValidText.setText(localeResources.getString(R.string.valid_until) + formatDateTime(s.getDateEnd(), "date_only"));
                }

            } else if (s.getStatus().equals("uncollected")) {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));

                holder.statusText.setVisibility(View.GONE);
            }  else if (s.getStatus().equals("redeemed")) {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(localeResources.getString(R.string.redeemed));
                holder.mainLayout.setAlpha(0.6f);
            } else if (s.getStatus().equals("expired")) {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(localeResources.getString(R.string.expired));
                holder.mainLayout.setAlpha(0.6f);
            } else if (s.getStatus().equals("pending")) {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(localeResources.getString(R.string.waiting_for_approval));
            }  else {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));

                holder.statusText.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return stamps.size();
        }

        @Override
        public Coupon_Staff_Activity.StampAdapter.StampViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cardview_coupon, parent, false);
            return new Coupon_Staff_Activity.StampAdapter.StampViewHolder(itemView);
        }
    }


    /**
     * Creates one page per card on demand, each with its own StampAdapter in a two-column grid.
     * The page view itself serves as the key object that ViewPager passes back.
     */
    public class CouponCardPagerAdapter extends PagerAdapter {

        private ArrayList<CouponCard> cards;
        private LayoutInflater inflater;
        private Context context;

        public CouponCardPagerAdapter(Context context, ArrayList<CouponCard> cards) {
            this.context = context;
            this.cards = cards;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Because instantiateItem returns the inflated view as the key, that key can be
            // removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View myImageLayout = inflater.inflate(R.layout.cardview_coupon_card, view, false);
            RecyclerView rvStamp = myImageLayout.findViewById(R.id.stamp_rv);
            CouponCard card = cards.get(position);
            // A new stamp adapter is created each time a page is instantiated, so a recreated page
            // binds from the card's current stamp list.
            rvStamp.setAdapter(new Coupon_Staff_Activity.StampAdapter(Coupon_Staff_Activity.this, card.getStamps()));

            GridLayoutManager glm = new GridLayoutManager(Coupon_Staff_Activity.this, 2);
            rvStamp.setLayoutManager(glm);

            view.addView(myImageLayout, 0);
            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored; pages are always rebuilt from the card list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so new stamp statuses are drawn instead of cached pages.
            return POSITION_NONE;
        }

    }

    /**
     * Gives the QR button an oval background with an 80 by 80 px intrinsic size in the secondary
     * theme colour.
     */
    public void styleQrButton() {
        GradientDrawable qrBtnBack = new GradientDrawable();
        qrBtnBack.setShape(GradientDrawable.OVAL);
        qrBtnBack.setSize(80, 80);
        qrBtnBack.setColor( Color.parseColor(secondaryColor));
        qrButtonLayout.setBackground(qrBtnBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity);

        activityContext = this;

        // The launching intent must carry extras. company_id has no default, while the other keys
        // fall back to empty or false, which turns the success popup path off.
        Bundle extras = this.getIntent().getExtras();
        companyId = extras.getString("company_id");
        agentUser = extras.getString("agent_user", "");
        openSuccess = extras.getBoolean("open_success", false);
        stampId = extras.getString("stamp_id", "");
        couponId = extras.getString("coupon_id", "");

        loginPage = new LoginPage();
        // The login status is read only once, here; onResume then reuses this value.
        userStatus = loginPage.getLoginValue(activityContext, "status");
        Log.d("status", userStatus);

        SharedPreferences spHeader = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The literal "null" is the default when no agent is stored.
        loggedInAgent = spHeader.getString("agent", "null");

        SharedPreferences appConfigSettings = this.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primaryColor =  appConfigSettings.getString("primary", "null");
        secondaryColor = appConfigSettings.getString("secondary", "null");
        tertiaryColor = appConfigSettings.getString("tertiary", "null");
        quaternaryColor = appConfigSettings.getString("quaternary", "null");
        quinaryColor = appConfigSettings.getString("quinary", "null");

        buttonColor = appConfigSettings.getString("button", "null");
        titleColor = appConfigSettings.getString("title", "null");
        dashboardColor = appConfigSettings.getString("dashboard", "null");
        navTopColor = appConfigSettings.getString("nav_top", "null");
        logoColor = appConfigSettings.getString("logo", "null");
        iconColor = appConfigSettings.getString("icon", "null");
        toolbarColor = appConfigSettings.getString("toolbar", "null");
        transparentAlpha = appConfigSettings.getInt("transparent", 0);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then its indicator is disabled, so the toolbar shows no drawer
        // icon; the drawer is opened from the menu item handled in onOptionsItemSelected.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,  R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageChosen = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = languageChosen.getString("language", "en");

        if ( LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode) ) {

        }

        // Resources from the locale-adjusted context supply the localized strings until onResume
        // rebuilds them.
        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        localeResources = localizedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        refreshButton = findViewById(R.id.btnRefresh);
        qrButtonLayout = findViewById(R.id.btn_qr);
        mainFragmentLayout = findViewById(R.id.main_fragment);
        cardPager = findViewById(R.id.view_pager_card);
        pageCountText = findViewById(R.id.txtPageCount);
        noItemLayout = findViewById(R.id.no_item_layout);
        buttonBar = findViewById(R.id.button_bar);

        styleQrButton();

        // Optional controls start hidden. setupCardPager shows the page counter, onPostExecute
        // shows the empty layout, and showQrPopup shows the refresh button.
        pageCountText.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        qrButtonLayout.setVisibility(View.GONE);
        buttonBar.setVisibility(View.GONE);

        refreshButton.setOnClickListener(new CouponStaffRestartListener(this));

        // Started last because onPostExecute touches the views looked up above.
        new CollectListTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The right-hand drawer toggles open or closed from the menu item instead of from the
        // toolbar indicator.
        if(item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return  true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 112 is handled, and only the first result is checked. A grant encodes
        // the current qrUrl; a denial just shows a toast.
        if(requestCode == 112) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new QrCodeTask(qrUrl).execute();
            } else {
                Toast.makeText(this, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The language is re-read on every resume, so a change made on another screen applies on
     * return. The drawer menu is rebuilt each time as well.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences languageChosen = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode = languageChosen.getString("language", "en");

        if ( LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(languageCode) ) {

        }

        localizedContext = LocaleHelper.updateLocale(activityContext, languageCode);
        localeResources = localizedContext.getResources();

        new DrawerMenuController().init(activityContext, drawerRecycler, additionalDrawerRecycler, userStatus, drawerLayout);

        if (userStatus.equals("1")) {
            promptLoginIfAgent();
        }
    }

    /**
     * Installs a fresh adapter over the card list and sets the counter to the first page; for
     * example, 3 cards show "1 / 3". Page changes are then handed to a listener that receives the
     * card list.
     */
    public void setupCardPager(ViewPager pager, ArrayList<CouponCard> cards, Context context) {
        cardAdapter = new CouponCardPagerAdapter(context, cards);
        pager.setAdapter(cardAdapter);
        pager.getAdapter().notifyDataSetChanged();
        pageCountText.setVisibility(View.VISIBLE);
        pageCountText.setText("1 / " + cards.size());
        cardCount = cards.size();

        ImageView[] dots = new ImageView[cards.size()];
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setSize(10, 10);
        // Inserting "90" after the hash turns "#RRGGBB" into the ARGB form "#90RRGGBB"; for
        // example, "#1A2B3C" becomes "#901A2B3C", which is alpha 0x90, about 56% opaque.
        dotDrawable.setColor( Color.parseColor(primaryColor.replace("#", "#90")));
        final GradientDrawable dis = new GradientDrawable();
        dis.setShape(GradientDrawable.OVAL);
        dis.setSize(10, 10);
        dis.setColor( Color.parseColor("#36000000"));
        pager.addOnPageChangeListener(new CouponPageChangeListener2(this, cards));
    }

    /**
     * Shows the QR bitmap in a full-width dialog with square corners, themed from the toolbar,
     * secondary and button colours, and reveals the refresh button once the dialog is up.
     */
    private void showQrPopup(Bitmap bitmap2) {
        View layout2 = getLayoutInflater().inflate(R.layout.popup_qr, null);
        RelativeLayout formTitleLayout = layout2.findViewById(R.id.title_layout);
        TextView title = layout2.findViewById(R.id.txtBigTitle);
        Button exitBtn = layout2.findViewById(R.id.exitBtn);
        Button btnSaveQR = layout2.findViewById(R.id.btnSaveQR);
        ImageView mQR = layout2.findViewById(R.id.qr_img);
        mQR.setImageBitmap(bitmap2);

        title.setTextColor(getResources().getColor(R.color.white));
        title.setText("");
        GradientDrawable formTitleLayoutDrawable = new GradientDrawable();
        formTitleLayoutDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] radius3 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        formTitleLayoutDrawable.setCornerRadii(radius3);
        formTitleLayoutDrawable.setColor(Color.parseColor(toolbarColor));
        formTitleLayout.setBackgroundDrawable(formTitleLayoutDrawable);

        GradientDrawable btnSaveQRDrawable = new GradientDrawable();
        btnSaveQRDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] radius4 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        btnSaveQRDrawable.setCornerRadii(radius4);
        btnSaveQRDrawable.setColor(Color.parseColor(secondaryColor));
        btnSaveQR.setBackgroundDrawable(btnSaveQRDrawable);
        btnSaveQR.setTextColor(Color.parseColor(buttonColor));

        // The dialog is kept in a field so that saveQrToStorage can dismiss it after a save.
        qrDialog = new Dialog(activityContext);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrDialog.setContentView(layout2);
        qrDialog.setCancelable(true);
        WindowManager.LayoutParams qrDialogLayoutParams = new WindowManager.LayoutParams();
        qrDialogLayoutParams.copyFrom(qrDialog.getWindow().getAttributes());
        qrDialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        qrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        qrDialog.getWindow().setAttributes(qrDialogLayoutParams);
        qrDialog.getWindow().setGravity(Gravity.CENTER);
        qrDialog.show();

        refreshButton.setVisibility(View.VISIBLE);

        btnSaveQR.setText(localeResources.getString(R.string.save_qr_code));

        btnSaveQR.setOnClickListener(new SaveBitmapClickListener(this, bitmap2));
        exitBtn.setOnClickListener(new CouponDismissListener6(this));
    }

    /**
     * Java runs field initializers before the rest of the constructor body, so the qrUrl
     * assignment in the constructor overrides the empty initializer declared below it.
     */
    public class QrCodeTask extends AsyncTask<String, String, String> {
        public QrCodeTask(String qrUrl) {
            super();
            this.qrUrl = qrUrl;
        }
        String qrUrl = "";
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The bitmap is built off the main thread and stored in the activity field. If
                // encoding throws, qrBitmap keeps whatever it held before, which starts as null.
                qrBitmap = generateQrBitmap(qrUrl);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before the work starts, and dismissed in onPostExecute
            // after the QR popup is up.
            progressDialog = createProgressDialog(Coupon_Staff_Activity.this);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            showQrPopup(qrBitmap);

            progressDialog.dismiss();
        }
    }


    /**
     * Computes the valid time minus now in milliseconds; a negative value means the valid moment
     * has passed. For example, a stamp valid from one hour ago gives -3,600,000, which counts as
     * redeemable if its status is collected. Times are read in the device's default time zone, and
     * a parse failure returns false.
     */
    public boolean isRedeemable(String valid, String status) {
        Calendar c = Calendar.getInstance();
        DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date now = c.getTime();
        Date dValid = c.getTime();
        boolean toReturn = false;

        try {
            dValid = readFormat.parse(valid);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(dValid);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(now);
            long millisecond = c1.getTimeInMillis() - c2.getTimeInMillis();

            if (millisecond < 0 && status.equals("collected")) {
                toReturn = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  toReturn;
    }

    /**
     * Reformats a server timestamp for display. "date_only" gives "dd MMM"; any other mode adds a
     * 24-hour "HH:mm", so 2:30 pm shows as 14:30. An unparseable input returns an empty string.
     */
    public String formatDateTime(String valid, String mode) {
        String toReturn = "";
        Calendar c = Calendar.getInstance();
        DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dValid = c.getTime();
        try {
            dValid = readFormat.parse(valid);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(dValid);

            DateFormat sDateFormat;
            if (mode.equals("date_only")) {
                sDateFormat = new SimpleDateFormat("dd MMM", Locale.US);
            } else {
                sDateFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.US);
            }

            toReturn = sDateFormat.format(dValid);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  toReturn;
    }

    /**
     * Writes the bitmap as a PNG with a fixed file name in a folder at the external storage root,
     * creating the folder when needed, so each save replaces the previous file. PNG is lossless,
     * so the quality value 100 has no effect.
     */
    public void saveQrToStorage(Bitmap inputBitmap) throws IOException {
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + "/C3");
        // have the object build the directory structure, if needed.
        if(!wallpaperDirectory.exists())
        {
            wallpaperDirectory.mkdirs();
        }

        File f = new File(wallpaperDirectory, "userQR.png");
        FileOutputStream fos = new FileOutputStream(f);

        try {
            inputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Scanning registers the new file with the media store, so gallery apps can list it.
            MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, null, new MediaScanListener3(this));
        } catch (Exception e) {
            // On any failure the stream is closed and a bare IOException is thrown. The original
            // cause is not kept, and the dialog and toast below are skipped.
            try { fos.close(); } catch (IOException ignored) { }
            throw new IOException();
        }

        // qrDialog must already exist, which holds when the save is triggered from the QR popup.
        qrDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
    }

    /**
     * Runtime permissions exist from Android M onward. Below that, or with a null context or
     * permission list, the method returns true; otherwise it returns false at the first permission
     * not granted.
     */
    static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Also refreshes the languageCode field as a side effect. For example, a saved "en" appends
     * "&lang=en", while an empty code or the literal "null" leaves the URL unchanged.
     */
    public String appendLanguage(String url) {
        SharedPreferences languageChosen = this.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languageChosen.getString("language", "en");
        if (!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")) {
            url += "&lang=" + languageCode;
        }
        return url;
    }

    /**
     * Encodes the text as a 500 by 500 QR matrix and paints each module black or white into an
     * ARGB_4444 bitmap. An IllegalArgumentException from the writer returns null instead of a
     * bitmap.
     */
    Bitmap generateQrBitmap(String qrText) throws WriterException {
        BitMatrix bitMatrix;

        try {
            bitMatrix = new MultiFormatWriter().encode(
                    qrText,
                    BarcodeFormat.DATA_MATRIX.QR_CODE,
                    500,
                    500, null
            );

        } catch (IllegalArgumentException e) {
            // Unsupported format
            return null;
        }

        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // The pixels are stored row by row: with a width of 500, the module at x=3, y=2 lands at
        // index 2*500+3 = 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);

            }

        }

        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * The agent check runs only when a real agent name is stored, which excludes both the empty
     * string and the "null" default used at read time.
     */
    private void promptLoginIfAgent() {
        SharedPreferences spHeader = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String oAgent = spHeader.getString("agent","null");

        if(!oAgent.equals("") && !oAgent.equals("null")) {
            new AgentChecker().check(activityContext);
        }
    }

    /**
     * The title is a single space, not empty; the OK button is wired to a listener that receives
     * this activity.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(" ");

        builder.setMessage(message);

        builder.setNegativeButton("OK", new CouponStaffCancelListener(this));

        builder.show();
    }

    /**
     * The dialog is shown before it is configured. A BadTokenException, raised when the window
     * token is not valid, is ignored, and the dialog is still made non-cancelable, given a
     * transparent background and the custom layout, then returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {}

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
