/*
 * Shows a company's stamp coupon cards fetched from a hotel API endpoint, one card per ViewPager
 * page with its stamps in a two-column grid, and offers QR popups, a redeem-success popup, a terms
 * button and a right-side drawer. onCreate reads the intent extras, the saved agent, the theme
 * colours and the chosen language, binds the views, then calls loadCoupons, which starts
 * CouponFetchTask. That task parses the response off the main thread and, in onPostExecute, copies
 * the cards into couponCards and builds the pager through setupCardPager. The localized resources
 * field, the colour strings and the couponCards list are shared by the popups and adapters, so
 * onCreate must fill them before any of those run; QrCodeTask turns a string into a QR bitmap in
 * the background and hands it to showQrPopup.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albeto.app.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * Most fields are package-private, and several listener objects are built with this activity as
 * their argument.
 */
public class Coupon_Activity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    Context context, localizedContext;
    /**
     * status is the login value read once in onCreate; onResume compares it with "1" to decide
     * whether to call autoLogin.
     */
    String agent, status = "";
    String companyName, companyId, qrMode;
    LinearLayout noItemLayout, buttonBar;
    LoginPage loginPage;
    RecyclerView drawerList, additionalDrawerList;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    RelativeLayout mainFragment, scanQrButton, qrButton;
    ImageView refreshButton;
    HeightWrappingViewPager viewPager;
    TextView pageCountText;
    CouponCardPagerAdapter pagerAdapter;
    /**
     * The pager adapter holds this list by reference; CouponFetchTask refills this same object
     * rather than replacing it, so an existing adapter sees the new cards after
     * notifyDataSetChanged.
     */
    ArrayList<CouponCard> couponCards = new ArrayList<>();
    /**
     * Bitmap of the last QR generated with type "collect"; QrCodeTask writes it here only for that
     * type.
     */
    Bitmap qrBitmap = null;
    /**
     * The QR popup last opened by showQrPopup; each call replaces it.
     */
    Dialog qrDialog;
    /**
     * Theme colour strings from the "AppColorTheme" preferences; each one used goes through
     * Color.parseColor, which throws IllegalArgumentException for the "null" default, so the
     * preferences must hold valid colour strings before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, toolbarColor;
    String buttonColor, titleColor, dashboardColor, navTopColor;
    String logoColor, iconColor;
    /**
     * Resources of the context localized to the saved language; translated popup texts come from
     * here, not from getResources().
     */
    Resources resources;
    LinearLayout termsButton;
    String language, unusedText = "";
    /**
     * Raw list of term strings, cleared and refilled by CouponFetchTask inside doInBackground, on
     * the worker thread, from the "terms_conditions" array.
     */
    ArrayList termsList = new ArrayList();
    int transparency;


    /**
     * Class-wide field set to the card count by setupCardPager; being static, it is shared by
     * every instance of this activity.
     */
    private static int stampCount;

    /**
     * Reads the agent saved under "LoginItemUser" and runs AgentChecker.check with this activity's
     * context only when the value is neither empty nor the "null" default. It is called when the
     * fetch answers with redirect "login" and from onResume when status is "1".
     */
    private void autoLogin() {
        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String savedAgent = settings.getString("agent", "null");
        if(!savedAgent.equals("") && !savedAgent.equals("null")) {
            AgentChecker checker = new AgentChecker();
            checker.check(context);
        }
    }

    /**
     * Builds a QR bitmap in the background and shows it through showQrPopup on the main thread,
     * with a progress dialog covering the work. type picks the popup style ("redeem" or another
     * value) and decides whether the bitmap is kept on the activity; title becomes the coupon name
     * in redeem popups.
     */
    public class QrCodeTask extends AsyncTask<String, String, String> {

        String data, type, title;
        ProgressDialog progressDialog;
        /**
         * This field shadows the activity's qrBitmap, which is why onPostExecute reaches the outer
         * one through Coupon_Activity.this.
         */
        Bitmap qrBitmap;

        public QrCodeTask(String data, String type, String title) {
            this.data = data;
            this.type = type;
            this.title = title;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // When encoding fails, through the caught WriterException or through
                // generateQrCode returning null, qrBitmap stays null and the popup is still opened
                // with an empty image.
                qrBitmap = generateQrCode(data);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // createProgressDialog has already called show once on this dialog; this second call
            // is made on that same dialog.
            progressDialog = createProgressDialog(Coupon_Activity.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only a "collect" bitmap is stored on the activity; redeem QRs live only inside their
            // popup.
            if (type.equals("collect")) {
                Coupon_Activity.this.qrBitmap = qrBitmap;
            }
            showQrPopup(qrBitmap, type, title);
            // The progress dialog is closed only after showQrPopup has opened the QR dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * Encodes data as a 500 by 500 QR code with ZXing and paints it into a bitmap, one black or
     * white pixel per matrix cell. Returns null when the encoder rejects the input with
     * IllegalArgumentException and lets WriterException reach the caller.
     */
    Bitmap generateQrCode(String data) throws WriterException {
        BitMatrix bitMatrix;

        try {
            // BarcodeFormat.DATA_MATRIX.QR_CODE reads a static enum constant through another
            // constant, so the format used is QR_CODE; the null hints map keeps the encoder
            // defaults.
            bitMatrix = new MultiFormatWriter().encode(data, BarcodeFormat.DATA_MATRIX.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        // One int per pixel in row-major order: column x of row y sits at index y * width + x, so
        // in a 500-wide matrix row 2 starts at index 1000.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            // Set cells get the app's black colour and clear cells its white; the colour is looked
            // up from resources for every pixel.
            for (int x = 0; x < bitMatrixWidth; x++)
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
        }
        // ARGB_4444 stores each pixel in two bytes; plain black and white fit that depth.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        // The stride 500 is the row length of the pixels array; it equals bitMatrixWidth because
        // ZXing's QR writer returns the requested width whenever that width exceeds the code's
        // minimum size.
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Loads the coupon cards and terms for companyId and agent from the hotel API. doInBackground
     * performs a GET, reads the whole body into a string and parses it, recording failures in
     * hasError and errorMessage; onPostExecute then updates the UI on the main thread. Results
     * travel between the two methods in the fields below, since doInBackground always returns
     * null.
     */
    public class CouponFetchTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        /**
         * Stays "" unless a non-OK response carries an object result with a "redirect" key; the
         * value "login" leads to autoLogin.
         */
        String redirectUrl = "";
        ArrayList<CouponCard> fetchedCards = null;


        @Override
        protected String doInBackground(String... params) {

            // company_id and agent are concatenated without URL encoding, so they must not contain
            // characters such as & or spaces; with no saved agent the literal "null" is sent.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=CouponCardApps&action=collectlistV2&company_id=" + companyId + "&agent=" + agent + "&dev=1";
            // appendLanguage adds "&lang=" plus the saved code, for example "&lang=en" when the
            // preference holds "en".
            url = appendLanguage(url);
            System.out.print(url);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                StringBuilder response = new StringBuilder();
                try {
                    con.setRequestMethod("GET");
                    // getResponseCode sends the request; the code is only logged, and an HTTP
                    // error status makes getInputStream throw IOException, which lands in the
                    // outer catch.
                    int reposnseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url);
                    System.out.println("Response Code : " + reposnseCode);

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    try {
                        // readLine drops line terminators, so the body is rebuilt without
                        // newlines; JSON parsing does not depend on them.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        // Closing in finally releases the stream even when readLine throws; the
                        // outer finally then disconnects.
                        in.close();
                    }
                } finally {
                    con.disconnect();
                }
                //print result
                System.out.println(response.toString());
                String responseText = response.toString();

                try {
                    JSONObject jObject = new JSONObject(responseText);
                    // getString throws JSONException when "status" is missing, which the catch
                    // below reports as an error. Only "OK" leads to parsing the cards; any other
                    // status goes to the redirect branch.
                    if (jObject.getString("status").equals("OK")) {
                        JSONObject resultObject = jObject.getJSONObject("result");
                        JSONArray couponCardArray = resultObject.getJSONArray("coupon_card");

                        // The cards are collected into a separate list here and copied into the
                        // list the pager adapter holds on the main thread in onPostExecute.
                        fetchedCards = new ArrayList<>();

                        for (int i = 0; i < couponCardArray.length(); i++) {
                            JSONObject cardObject = couponCardArray.getJSONObject(i);
                            // Every card needs "stamp" and "coupon_card_id", and every stamp all
                            // six keys read below; a missing key throws JSONException, aborts the
                            // whole parse and sets hasError, so onPostExecute ignores the partly
                            // filled fetchedCards.
                            JSONArray cardStampArray = cardObject.getJSONArray("stamp");
                            String cardId = cardObject.getString("coupon_card_id");

                            // A fresh list per card, so each card owns its own stamps.
                            ArrayList<Stamp> stampArrayList = new ArrayList<>();
                            stampArrayList.clear();

                            for (int j = 0; j < cardStampArray.length(); j++) {
                                JSONObject stampObject = cardStampArray.getJSONObject(j);
                                int stampId = stampObject.getInt("stamp_id");
                                String description = stampObject.getString("description");
                                String status = stampObject.getString("status");
                                String dateValid = stampObject.getString("date_valid");
                                String dateEnd = stampObject.getString("date_end");
                                String dateRedeem = stampObject.getString("date_redeem");

                                Stamp stampItem = new Stamp();
                                stampItem.setCouponCardId(cardId);
                                stampItem.setStampId(stampId);
                                stampItem.setDescription(description);
                                stampItem.setStatus(status);
                                stampItem.setDateValid(dateValid);
                                stampItem.setDateEnd(dateEnd);
                                stampItem.setDateRedeem(dateRedeem);
                                stampArrayList.add(stampItem);
                            }

                            CouponCard card = new CouponCard();
                            card.setCouponCardId(cardId);
                            card.setStamps(stampArrayList);
                            fetchedCards.add(card);
                        }

                        // Terms are read only on the OK path, after all cards; a JSONException
                        // here still marks the whole fetch as failed even though the cards were
                        // parsed.
                        JSONArray termArray = resultObject.getJSONArray("terms_conditions");
                        // Cleared only once this point is reached, so a failed fetch leaves the
                        // previous terms in place.
                        termsList.clear();
                        for (int k = 0; k < termArray.length(); k++) {
                            String term = termArray.getString(k);
                            termsList.add(term);
                        }

                    } else {
                        // Only a result whose text starts with "{" is read as an object holding
                        // "redirect"; a plain-text result leaves redirectUrl empty.
                        if (jObject.getString("result").startsWith("{")) {
                            JSONObject resultObject = jObject.getJSONObject("result");
                            redirectUrl = resultObject.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    // The alert text is the parser message followed by the raw body, so it shows
                    // what the server actually sent.
                    errorMessage = e.getMessage() + response.toString();
                    return null;
                }

            } catch (IOException e) {
                // An IOException, from a malformed URL, a network failure or an HTTP error status,
                // leaves fetchedCards null and nothing parsed.
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(Coupon_Activity.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed first so every outcome below runs without the spinner.
            progressDialog.dismiss();

            if (hasError) {
                showMessage(errorMessage);

            } else {
                // fetchedCards is null after any error and on a non-OK status, so the current
                // cards stay unchanged in those cases.
                if (fetchedCards != null) {
                    // Refilled in place because the adapter and the pager hold this same list
                    // object.
                    couponCards.clear();
                    couponCards.addAll(fetchedCards);
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                // A "login" redirect skips both the empty view and the pager; otherwise an empty
                // list shows noItemLayout and a non-empty one gets a new adapter from
                // setupCardPager. With a non-OK status and no redirect, the cards from the
                // previous load are shown again.
                if (redirectUrl.equals("login")) {
                    autoLogin();
                } else {
                    if (couponCards.size()==0) {
                        noItemLayout.setVisibility(View.VISIBLE);
                    } else {
                        setupCardPager(viewPager, couponCards, Coupon_Activity.this);
                    }
                }
            }
        }
    }

    /**
     * Opens a cancelable dialog confirming a redeemed stamp, with the redeem moment split into a
     * date and a 12-hour time. rawDate must follow "yyyy-MM-dd HH:mm:ss"; if it does not parse,
     * both texts stay empty and only the stack trace is printed.
     */
    final void showRedeemSuccessPopup(String rawDate) {
        String time = "", date = "";
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.popup_successredeem, null);

        RelativeLayout headerLayout = layout.findViewById(R.id.title_layout);
        TextView title = layout.findViewById(R.id.txtBigTitle);
        Button exitButton = layout.findViewById(R.id.exitBtn);
        RelativeLayout mainLayout = layout.findViewById(R.id.main_layout);
        TextView dateText = layout.findViewById(R.id.txtDate);
        TextView timeText = layout.findViewById(R.id.txtTime);
        TextView byText = layout.findViewById(R.id.txtBy);
        TextView messageText = layout.findViewById(R.id.txtMessageSuccessRedeem);

        messageText.setText(resources.getString(R.string.successfully_redeemed_on) + ": ");
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(resources.getString(R.string.stamp_redeemed));
        byText.setText(resources.getString(R.string.by));

        GradientDrawable headerBackground = new GradientDrawable();
        headerBackground.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the header is rounded by 30 pixels only at the top and the body below only
        // at the bottom, together forming one card.
        headerBackground.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        // quinaryColor must be a string Color.parseColor accepts.
        headerBackground.setColor(Color.parseColor(quinaryColor));
        headerLayout.setBackgroundDrawable(headerBackground);

        GradientDrawable mainBackground = new GradientDrawable();
        mainBackground.setShape(GradientDrawable.RECTANGLE);
        mainBackground.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        mainBackground.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(mainBackground);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);

        // Copies the dialog's current window attributes and writes them back unchanged; the
        // transparent background lets the rounded drawables show their corners.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is shown before the date texts are filled; the TextViews update in place once
        // set below.
        dialog.show();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date orderDate = dateFormat.parse(rawDate);
            // "dd MMM yyyy" gives a two-digit day, an English short month and the year; "hh:mm a"
            // gives a 12-hour clock with AM or PM, so hour 14 shows as 02 with PM.
            date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(orderDate);
            time = new SimpleDateFormat("hh:mm a", Locale.US).format(orderDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateText.setText(date);
        timeText.setText(time);


        // CouponDismissListener receives both this activity and the dialog.
        exitButton.setOnClickListener(new CouponDismissListener(this, dialog));
    }

    /**
     * Creates one pager page per coupon card, each holding a RecyclerView of that card's stamps.
     * It reads the list passed in by reference, so changes to couponCards show after
     * notifyDataSetChanged.
     */
    public class CouponCardPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<CouponCard> cards;
        private LayoutInflater inflater;

        public CouponCardPagerAdapter(Context context, ArrayList<CouponCard> cards) {
            this.context = context;
            this.cards = cards;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so removing it as a View
            // undoes that method.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.cardview_coupon_card, container, false);

            RecyclerView stampRv = view.findViewById(R.id.stamp_rv);

            CouponCard card = cards.get(position);
            // The stamp adapter gets this activity and the card's own stamp list.
            StampAdapter stampAdapter = new StampAdapter(Coupon_Activity.this, card.getStamps());
            stampRv.setAdapter(stampAdapter);
            stampRv.setLayoutManager(new GridLayoutManager(Coupon_Activity.this, 2));

            // Index 0 only sets the child order; the pager lays pages out by their positions
            // itself.
            container.addView(view, 0);
            return view;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so equality of the two is
            // the match test.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, which is how refreshed stamps reach pages already on screen.
            return POSITION_NONE;
        }

        /**
         * Empty, and saveState returns null, so the adapter keeps no state across a save and
         * restore; pages are rebuilt from cards.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Turns each Stamp into a grid cell whose look follows its status string. Each bind installs a
     * CouponRedeemListener for that stamp on the holder, and a click on the cell hands its layout
     * position to that listener.
     */
    public class StampAdapter extends RecyclerView.Adapter<StampAdapter.StampViewHolder> {

        Context context;
        ArrayList<Stamp> items;
        final Coupon_Activity couponActivity = Coupon_Activity.this;


        public StampAdapter(Context context, ArrayList<Stamp> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(StampViewHolder holder, int position) {

            Stamp stamp = items.get(position);

            holder.descText.setText(stamp.getDescription());
            // True only for a "collected" stamp whose valid-from time is already earlier than now;
            // the value picks between the "Valid after" and "Redeem Now" texts below and is passed
            // to the listener.
            boolean isFuture = isNotYetValid(stamp.getDateValid(), stamp.getStatus());

            holder.setListener(new CouponRedeemListener(this, stamp, isFuture));
            holder.logoView.setImageResource(R.drawable.ic_stamp_colour);
            // Stamp numbers are 1-based positions in the card, so the third cell shows "3".
            holder.stampNumberText.setText(String.valueOf(position + 1));
            holder.stampNumberText.setTextColor(Color.parseColor(primaryColor));
            // Hidden by default and shown only in the redeem-now branch, because holders are
            // reused between positions.
            holder.dateValidText.setVisibility(View.GONE);

            // status must be non-null, since equals is called on it; stamps built by
            // CouponFetchTask get it from getString.
            if (stamp.getStatus().equals("collected")) {

                holder.logoView.setAlpha(0.2f);
                holder.statusText.setVisibility(View.VISIBLE);

                // With isFuture false the cell shows the valid-from moment through formatDate with
                // day, month, hour and minute; with it true it shows "Redeem Now" in bold and the
                // end date as day and month only.
                if (!isFuture) {
                    holder.statusText.setText("Valid after\n" + formatDate(stamp.getDateValid(), ""));

                } else {
                    holder.statusText.setTypeface(null, Typeface.BOLD);
                    holder.statusText.setText("Redeem Now");
                    holder.dateValidText.setVisibility(View.VISIBLE);
                    // Stamp has no getter for dateEnd, so the field is read directly.
                    holder.dateValidText.setText("Valid until " + formatDate(stamp.dateEnd, "date_only"));
                }

            } else if (stamp.getStatus().equals("uncollected")) {

                // Uncollected stamps get a grey-tinted faded logo and no status line.
                holder.logoView.setAlpha(0.2f);
                holder.logoView.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.GONE);


            } else if (stamp.getStatus().equals("redeemed")) {
                holder.logoView.setAlpha(0.2f);
                holder.logoView.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("Redeemed");
                // Redeemed and expired cells both fade the whole cell to 60% over the grey logo;
                // only their status texts differ.
                holder.couponView.setAlpha(0.6f);

            } else if (stamp.getStatus().equals("expired")) {
                holder.logoView.setAlpha(0.2f);
                holder.logoView.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("Expired");
                holder.couponView.setAlpha(0.6f);

            } else if (stamp.getStatus().equals("pending")) {
                holder.logoView.setAlpha(0.2f);
                holder.logoView.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("Waiting for approval");

            } else {
                // Any status not matched above, such as an empty string, is drawn like an
                // uncollected stamp.
                holder.logoView.setAlpha(0.2f);
                holder.logoView.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public StampViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches holder views itself.
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_coupon, parent, false);

            return new StampViewHolder(v);
        }

        /**
         * Holds the cell's views and forwards clicks to listener, which onBindViewHolder replaces
         * on every bind.
         */
        public class StampViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            SelectionListener listener;
            ImageView logoView;
            TextView descText, statusText, stampNumberText, dateValidText;
            RelativeLayout couponView;

            public StampViewHolder(View itemView) {
                super(itemView);

                couponView = itemView.findViewById(R.id.main_coupon);
                descText = itemView.findViewById(R.id.textDesc);
                statusText = itemView.findViewById(R.id.textStatus);
                logoView = itemView.findViewById(R.id.img_logo);
                stampNumberText = itemView.findViewById(R.id.txtStampNumber);
                dateValidText = itemView.findViewById(R.id.textDateValid);


                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition is the position as currently laid out; listener is already set
                // because a cell is bound before it can be clicked.
                listener.onSelected(getLayoutPosition());
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }


        }
    }

    /**
     * Creates a fresh adapter over cards, attaches it to pager and sets the counter to "1 / N",
     * for example "1 / 3" for three cards. It runs after every successful non-empty load, and each
     * call registers one more page listener, since addOnPageChangeListener adds rather than
     * replaces and nothing here removes earlier ones.
     */
    public void setupCardPager(ViewPager pager, ArrayList<CouponCard> cards, Context context) {
        pagerAdapter = new CouponCardPagerAdapter(context, cards);
        pager.setAdapter(pagerAdapter);
        pager.getAdapter().notifyDataSetChanged();

        pageCountText.setVisibility(View.VISIBLE);
        pageCountText.setText("1 / " + String.valueOf(cards.size()));

        // Count of cards from the latest setup, kept in the static field.
        stampCount = cards.size();

        final ImageView[] circles;
        circles = new ImageView[cards.size()];

        float density = this.getResources().getDisplayMetrics().density;

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.OVAL);
        selectedDrawable.setSize(10, 10);
        // Prefixing "90" to the hex digits adds an alpha byte: "#1A2B3C" becomes "#901A2B3C",
        // about 56% opaque. primaryColor must be six-digit "#RRGGBB", since an existing alpha
        // would give ten digits, which parseColor rejects.
        selectedDrawable.setColor(Color.parseColor(primaryColor.replace("#", "#90")));

        GradientDrawable notSelectedDrawable = new GradientDrawable();
        notSelectedDrawable.setShape(GradientDrawable.OVAL);
        notSelectedDrawable.setSize(10, 10);
        // Black at alpha 0x36, about 21% opaque.
        notSelectedDrawable.setColor(Color.parseColor("#36000000"));

            // Set page change listener on the view pager.
            pager.addOnPageChangeListener(new CouponPageChangeListener(this,cards));

    }

    /**
     * Parses originalDate with "yyyy-MM-dd HH:mm:ss" in the US locale and reformats it:
     * returnValue "date_only" gives "dd MMM", any other value gives "dd MMM HH:mm" with a 24-hour
     * time. An unparsable input returns an empty string, so the cell text just ends after its
     * label.
     */
    public String formatDate(String originalDate, String returnValue) {

        Calendar cal = Calendar.getInstance();
        String formattedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = cal.getTime();

        Date gregString;
        try {
            gregString = sdf.parse(originalDate);
            Calendar gregCal = Calendar.getInstance();
            gregCal.setTime(gregString);

            if (returnValue.equals("date_only")) {
                formattedDate = new SimpleDateFormat("dd MMM", Locale.US).format(gregString);
            } else {
                formattedDate = new SimpleDateFormat("dd MMM HH:mm", Locale.US).format(gregString);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * One card from the response: its id and its stamps. The constructor starts with an empty
     * list, so getStamps is non-null unless setStamps is given null.
     */
    public class CouponCard {
        String couponCardId;
        ArrayList<Stamp> stamps;

        public CouponCard() {
            this.stamps = new ArrayList<>();
        }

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
     * Holder for one stamp's fields; dates stay as the raw strings from the response and are
     * parsed by formatDate and isNotYetValid when a cell is bound.
     */
    public class Stamp {

        String couponCardId;
        String description;
        String status;
        int stampId;
        String dateEnd;
        String dateValid;
        String dateRedeem;

        public String getDateValid() {
            return dateValid;
        }

        public String getDescription() {
            return description;
        }

        public int getStampId() {
            return stampId;
        }

        public String getStatus() {
            return status;
        }

        public String getCouponCardId() {
            return couponCardId;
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

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStampId(int stampId) {
            this.stampId = stampId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCouponCardId(String couponCardId) {
            this.couponCardId = couponCardId;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }


    }

    /**
     * Views must be bound before loadCoupons, which touches pageCountText, noItemLayout,
     * refreshButton, buttonBar and qrButton, and resources and the colour strings must be set
     * before any popup or adapter runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_activity);

        context = this;
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the launching intent has no extras, so this screen must be
        // started with "company_id" and "company_name" set.
        companyId = extras.getString("company_id");
        companyName = extras.getString("company_name");

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Unlike autoLogin, this keeps the "null" default, which is then sent to the API as the
        // agent.
        agent = settings.getString("agent", "null");

        SharedPreferences colorTheme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colorTheme.getString("primary", "null");
        secondaryColor = colorTheme.getString("secondary", "null");
        tertiaryColor = colorTheme.getString("tertiary", "null");
        quaternaryColor = colorTheme.getString("quaternary", "null");
        quinaryColor = colorTheme.getString("quinary", "null");
        buttonColor = colorTheme.getString("button", "null");
        titleColor = colorTheme.getString("title", "null");
        dashboardColor = colorTheme.getString("dashboard", "null");
        navTopColor = colorTheme.getString("nav_top", "null");
        logoColor = colorTheme.getString("logo", "null");
        iconColor = colorTheme.getString("icon", "null");
        toolbarColor = colorTheme.getString("toolbar", "null");
        // transparency is 0 when the key is absent.
        transparency = colorTheme.getInt("transparent", 0);


        Toolbar toolbar = findViewById(R.id.toolbar);
        // navTopColor must parse, or onCreate throws before the screen appears.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // The toggle keeps the drawer callbacks but hides the drawer icon; the right drawer is
        // opened from the options menu instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences SelectedLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = SelectedLanguage.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // The saved language defaults to "en"; resources taken from the returned context supply
        // the translated popup texts.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        refreshButton = findViewById(R.id.btnRefresh);
        qrButton = findViewById(R.id.btn_qr);
        scanQrButton = findViewById(R.id.btnscanQR);
        termsButton = findViewById(R.id.btnTerms);
        mainFragment = findViewById(R.id.main_fragment);
        viewPager = findViewById(R.id.view_pager_card);
        noItemLayout = findViewById(R.id.no_item_layout);
        pageCountText = findViewById(R.id.txtPageCount);
        buttonBar = findViewById(R.id.button_bar);

        // Started before the click listeners are set; the fetch runs asynchronously, so its
        // onPostExecute can only run after onCreate returns.
        loadCoupons();

        qrButton.setOnClickListener(new CouponCollectListener(this));
        scanQrButton.setOnClickListener(new CouponScanClickListener(this));

        refreshButton.setOnClickListener(new CouponClickListener(this));

        termsButton.setOnClickListener(new TermsClickListener(this));


        LinearLayout cashRequest = findViewById(R.id.btnExit);
        LinearLayout cashExchange = findViewById(R.id.btnBack);

        cashExchange.setOnClickListener(new FinishClickListener2(this));
        cashRequest.setOnClickListener(new CouponHomeListener(this));


    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the progressdialog
     * layout. show comes before setContentView because a ProgressDialog installs its own view when
     * first shown, which would replace a layout set earlier; a BadTokenException from an invalid
     * window is caught and ignored.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menuRight:
                // Toggles the drawer on the right edge; other items go to the default handling.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows qr in a rounded cancelable dialog kept in qrDialog. For type "redeem" the title asks
     * to present the stamp QR and the coupon name and a "done" button appear; for any other type
     * both stay hidden and the rewards title is used. Each call also makes refreshButton visible.
     */
    void showQrPopup(Bitmap qr, String type, String title) {
        View v1 = getLayoutInflater().inflate(R.layout.popup_qr_stamp, null);

        RelativeLayout titleLayout = v1.findViewById(R.id.title_layout);
        TextView bigTitleTxt = v1.findViewById(R.id.txtBigTitle);
        Button exitButton = v1.findViewById(R.id.exitBtn);
        Button saveButton = v1.findViewById(R.id.btnSaveQR);
        ImageView qrImg = v1.findViewById(R.id.qr_img);
        TextView couponNameText = v1.findViewById(R.id.txtCouponName);
        LinearLayout mainLayout = v1.findViewById(R.id.main_layout);

        // A null bitmap leaves the image empty, which is what a failed encode produces.
        qrImg.setImageBitmap(qr);

        bigTitleTxt.setTextColor(getResources().getColor(R.color.white));

        if (type.equals("redeem")) {
            bigTitleTxt.setText(resources.getString(R.string.present_qr_stamp_redeem));
            saveButton.setText(resources.getString(R.string.done));
            saveButton.setVisibility(View.VISIBLE);
            couponNameText.setVisibility(View.VISIBLE);
        } else {
            bigTitleTxt.setText(resources.getString(R.string.present_qr_rewards_redeem));
            saveButton.setText(resources.getString(R.string.save_qr_code));
            saveButton.setVisibility(View.GONE);
            couponNameText.setVisibility(View.GONE);
        }

        couponNameText.setText(title);

        GradientDrawable headerBackground = new GradientDrawable();
        headerBackground.setShape(GradientDrawable.RECTANGLE);
        headerBackground.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        headerBackground.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(headerBackground);

        GradientDrawable footerBackground = new GradientDrawable();
        footerBackground.setShape(GradientDrawable.RECTANGLE);
        footerBackground.setCornerRadius(15);
        footerBackground.setColor(Color.parseColor(secondaryColor));
        // secondaryColor and buttonColor must parse even when the button is hidden, because it is
        // styled in every case.
        saveButton.setBackgroundDrawable(footerBackground);
        saveButton.setTextColor(Color.parseColor(buttonColor));

        GradientDrawable mainBackground = new GradientDrawable();
        mainBackground.setShape(GradientDrawable.RECTANGLE);
        mainBackground.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        mainBackground.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(mainBackground);

        qrDialog = new Dialog(context);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrDialog.setContentView(v1);
        qrDialog.setCancelable(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(qrDialog.getWindow().getAttributes());

        qrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        qrDialog.getWindow().setAttributes(params);
        qrDialog.getWindow().setGravity(Gravity.CENTER);
        qrDialog.show();

        refreshButton.setVisibility(View.VISIBLE);
        // Unlike the redeem-success popup, these listeners receive only the activity; the dialog
        // stays in the qrDialog field.
        saveButton.setOnClickListener(new CouponRefreshClickListener(this));
        exitButton.setOnClickListener(new CouponDismissClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-reads the language each time the screen comes back, which picks up a language changed
     * elsewhere, then rebuilds the drawer menu with the status read in onCreate. A status of "1"
     * calls autoLogin on every resume, including the first one right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences SelectedLanguage = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = SelectedLanguage.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        new DrawerMenuController().init(context, drawerList, additionalDrawerList, status, drawerLayout);
        if (status.equals("1")) {

            autoLogin();
        }

    }

    /**
     * Resets the screen to its loading state and starts a new CouponFetchTask; execute returns at
     * once, so the lines after it run before any result arrives. Hiding the counter and empty view
     * first keeps stale ones from showing during the fetch, and theme colours are reapplied on
     * each call.
     */
    public void loadCoupons() {
        pageCountText.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);

        CouponFetchTask fetchTask = new CouponFetchTask();
        fetchTask.execute();
        refreshButton.setVisibility(View.GONE);
        buttonBar.setVisibility(View.VISIBLE);

        applyThemeColors();
    }

    /**
     * Styles the QR button as an 80-pixel oval in secondaryColor, tints the refresh icon with
     * primaryColor and rounds the button bar by 30 pixels in toolbarColor; all three strings must
     * parse.
     */
    public void applyThemeColors() {
        GradientDrawable qrButtonBackground = new GradientDrawable();
        qrButtonBackground.setShape(GradientDrawable.OVAL);
        qrButtonBackground.setSize(80, 80);
        qrButtonBackground.setColor(Color.parseColor(secondaryColor));
        qrButton.setBackground(qrButtonBackground);

        refreshButton.setColorFilter(Color.parseColor(primaryColor));

        GradientDrawable buttonBarBackground = new GradientDrawable();
        buttonBarBackground.setShape(GradientDrawable.RECTANGLE);
        buttonBarBackground.setCornerRadius(30);
        buttonBarBackground.setColor(Color.parseColor(toolbarColor));
        buttonBar.setBackgroundDrawable(buttonBarBackground);
    }

    /**
     * Also stores the preference value in the language field. An empty value or "null" in any
     * letter case leaves the URL untouched; otherwise "&lang=" plus the code is appended, so a
     * base ending in "&dev=1" with code "en" gives "...&dev=1&lang=en".
     */
    public String appendLanguage(String url) {
        SharedPreferences prefs = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");
        if("".equals(language)||"null".equalsIgnoreCase(language)){
            return url;
        }
        return url+"&lang="+language;
    }

    /**
     * Computes diff as the valid-from time minus now in milliseconds and returns true only when
     * diff is negative, meaning the valid-from moment lies in the past, and status is "collected".
     * A valid-from one hour ago gives diff near -3,600,000 and true; one hour ahead gives false;
     * an unparsable string gives false.
     */
    public boolean isNotYetValid(String dateValid, String status) {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = cal.getTime();

        boolean isFuture = false;

        Date gregString;
        try {
            gregString = sdf.parse(dateValid);
            Calendar gregCal = Calendar.getInstance();
            gregCal.setTime(gregString);

            Calendar newCal = Calendar.getInstance();
            newCal.setTime(date);
            long diff = gregCal.getTimeInMillis() - newCal.getTimeInMillis();

            if (diff < 0 && status.equals("collected")) {

                isFuture = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isFuture;
    }

    /**
     * Shows message in an alert titled with a single space and an "OK" button wired to
     * CouponDialogCancelListener3; the fetch task uses it for errors.
     */
    public void showMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder
                .setMessage(message)
                .setNegativeButton( "OK" , new CouponDialogCancelListener3(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
