/*
 * Loads one received voucher from the hotel API. The reply becomes a ListingModel plus lists of
 * booking packages and outlets held in fields, which the popups and adapters read later. Every
 * server call is an ApiTask subclass: it supplies a URL and an optional form body, request runs it
 * off the main thread, and onPostExecute passes an OK reply to onResult or shows an error.
 * Redeeming, joining and sharing with referrals end by running VoucherDetailsTask again, so the
 * screen repaints from fresh data. Listeners built in onCreate call back into these methods to
 * switch the code display, open popups and start tasks.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One received voucher, opened with type_show, voucher_receive_id and open_redeem (open_share
 * optional). It shows the voucher's code as a QR code or barcode, redeems it with the merchant's
 * code, shares it with referrals or a customer found by email, and leads into hotel or package
 * booking.
 */
public class Voucher_Details_V2 extends AppCompatActivity {

    Context context;
    Resources resources;
    /**
     * typeShow is sent as the list request's status, and RedeemTask switches it to "redeemed"
     * before reloading. voucherReceiveId names the voucher in the voucher calls.
     */
    String agent, language, sessionToken = "", typeShow = "", voucherReceiveId = "";
    /**
     * Hex colour strings from the theme preferences; Color.parseColor reads them each time a
     * button or the calendar is styled.
     */
    String primaryColor, secondaryColor;
    /**
     * Filled from the reply's optional booking object. A reply without that object leaves the
     * earlier values in place.
     */
    String bookingType = "", bookingId = "", bookingHotelId = "", bookingEngineId = "";
    /**
     * One-shot requests: the load that acts on one clears it, so later reloads do not reopen the
     * popup.
     */
    boolean openRedeem, openShare;
    /** Code display: QR code or barcode, and the POS code or the voucher code. */
    boolean showQr = true, usePosCode = false;
    /** Which action the main button takes, set from the loaded voucher. */
    boolean limitReached, redeemedFlag, redeemHidden, usageCapReached;
    boolean playServicesAvailable = false;

    /**
     * Holds the first list entry of the last load, or nothing. updateCodeDisplay and
     * updateRedeemButton check isEmpty before reading index 0.
     */
    ArrayList<ListingModel> vouchers = new ArrayList<>();
    ArrayList<Hotel> hotels = new ArrayList<>();
    ArrayList<BookingEngine> bookingEngines = new ArrayList<>();
    ArrayList<AppItem> platforms = new ArrayList<>();
    /** Referral customers offered for sharing, and the ids ticked among them. */
    ArrayList<ChoiceItem> customers = new ArrayList<>();
    /**
     * Ids ticked in the share popup. The list is cleared each time the popup opens, and
     * ReferralAdapter shows a tick for each id it contains.
     */
    ArrayList<String> selectedIds = new ArrayList<>();
    /** Customers found by the email search. */
    ArrayList<Customer> customers2 = new ArrayList<>();

    /**
     * Kept in a field so ShareReferralTask and ShareVoucherTask can dismiss the popup when their
     * reply arrives.
     */
    Dialog shareDialog;
    TextView nameText, companyText, descriptionText, termsText, validText, statusText, codeText, daysText, hoursText;
    ImageView voucherImage, qrImage, barcodeImage;
    LinearLayout qrLayout, barcodeLayout;
    Button actionButton;
    RelativeLayout noItemLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_details_v2);
        context = this;

        SharedPreferences languagePref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = languagePref.getString("language", "en");
        // Toast, dialog and button strings come from these localized resources, not from
        // getResources().
        resources = LocaleHelper.updateLocale(context, language).getResources();

        SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // When no agent is saved, the text "null" is what the requests send.
        agent = user.getString("agent", "null");
        sessionToken = new LoginPage().getLoginValue(context, "status");

        SharedPreferences theme = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = theme.getString("primary", "#2196F3");
        secondaryColor = theme.getString("secondary", "#FF9800");

        Bundle extras = getIntent().getExtras();
        // Without extras the defaults stay: empty type and id, and neither popup is opened after
        // loading.
        if (extras != null) {
            typeShow = extras.getString("type_show", "");
            voucherReceiveId = extras.getString("voucher_receive_id", "");
            openRedeem = extras.getBoolean("open_redeem", false);
            openShare = extras.getBoolean("open_share", false);
        }

        nameText = findViewById(R.id.txtVoucherName);
        companyText = findViewById(R.id.txtCompanyName);
        descriptionText = findViewById(R.id.txtDescription);
        termsText = findViewById(R.id.txtTerms);
        validText = findViewById(R.id.txtValid);
        statusText = findViewById(R.id.txtStatus);
        codeText = findViewById(R.id.txtCode);
        daysText = findViewById(R.id.txtDays);
        hoursText = findViewById(R.id.txtHours);
        voucherImage = findViewById(R.id.img_voucher);
        qrImage = findViewById(R.id.img_qr);
        barcodeImage = findViewById(R.id.img_barcode);
        qrLayout = findViewById(R.id.qr_layout);
        barcodeLayout = findViewById(R.id.barcode_layout);
        actionButton = findViewById(R.id.btnRedeem);
        noItemLayout = findViewById(R.id.no_item_layout);
        Switch codeSwitch = findViewById(R.id.switch_qr);
        RelativeLayout posTab = findViewById(R.id.btnPosCode);
        TextView posTabText = findViewById(R.id.txtPosCode);
        RelativeLayout voucherTab = findViewById(R.id.btnVoucherCode);
        TextView voucherTabText = findViewById(R.id.txtVoucherCode);

        findViewById(R.id.btnBack).setOnClickListener(new VoucherCloseListener(this));
        findViewById(R.id.btnExit).setOnClickListener(new VoucherDetailsHomeClickListener(this));
        findViewById(R.id.btnRefresh).setOnClickListener(new VoucherDetailsClickListener6(this));
        findViewById(R.id.btnCompany).setOnClickListener(new VoucherDetailsClickListener5(this));
        findViewById(R.id.btnBookingDetails).setOnClickListener(new VoucherDetailsClickListener2(this));
        findViewById(R.id.btnShare).setOnClickListener(new VoucherRefreshListener2(this));
        actionButton.setOnClickListener(new VoucherActionClickListener(this));
        // Each code control is given the shared views and a null voucher; updateCodeDisplay treats
        // null as the first loaded voucher.
        codeSwitch.setOnCheckedChangeListener(new VoucherCheckChangeListener(this, qrLayout, barcodeLayout, qrImage, barcodeImage, null, codeText));
        voucherTab.setOnClickListener(new VoucherToggleListener(this, voucherTab, voucherTabText, posTab, posTabText, qrLayout, barcodeLayout, qrImage, barcodeImage, null, codeText));
        posTab.setOnClickListener(new VoucherDetailsClickListener3(this, voucherTab, voucherTabText, posTab, posTabText, qrLayout, barcodeLayout, qrImage, barcodeImage, null, codeText));

        // This is the first load; the texts and code image stay as the layout has them until its
        // reply arrives.
        new VoucherDetailsTask().execute();
    }

    /** Reloads the voucher; true also reopens the redeem popup once loaded. */
    void refreshVoucher(boolean redeem) {
        // The flag is set before the load so that VoucherDetailsTask.onResult can open the redeem
        // popup. It opens only when that reply sets redeemedFlag.
        openRedeem = redeem;
        new VoucherDetailsTask().execute();
    }

    void reloadVoucher(String receiveId) {
        // Switches the screen to another received voucher; the reload rebuilds the lists and flags
        // from the new id.
        voucherReceiveId = receiveId;
        refreshVoucher(false);
    }

    /** Opens the share popup; true also reloads the referral list first. */
    void updateContent(boolean reload) {
        // An empty list also forces a fetch, so the first open loads the referrals.
        // ReferralListTask then opens the popup itself.
        if (reload || customers.isEmpty()) {
            new ReferralListTask().execute();
        } else {
            showSharePopup();
        }
    }

    /** Shows or hides the redeem popup for the loaded voucher. */
    void updateRedeemButton(boolean show) {
        // The button stays disabled while the popup is requested. With no voucher loaded it is
        // still disabled, and no popup opens.
        actionButton.setEnabled(!show);
        if (show && !vouchers.isEmpty()) {
            // The merchant argument is the model's reference, which holds pos_code or, without
            // one, the receive id.
            showRedeemDialog(vouchers.get(0).getVoucherId(), vouchers.get(0).getCode(), vouchers.get(0).getReference());
        }
    }

    public void styleButton(boolean selected, Button button) {
        // A new drawable is made on each call, so buttons never share one background. The radius
        // of 15 is in pixels.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(15);
        // When selected, the fill is the primary colour with white text; otherwise the two colours
        // swap.
        if (selected) {
            gd.setColor(Color.parseColor(primaryColor));
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            gd.setColor(getResources().getColor(R.color.white));
            button.setTextColor(Color.parseColor(primaryColor));
        }
        button.setBackgroundDrawable(gd);
    }

    public void setTabSelected(boolean selected, Button button) {
        styleButton(selected, button);
    }

    public void styleTypeButton(RelativeLayout layout, TextView text, boolean selected) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(15);
        // The 2-pixel border in the secondary colour stays in both states, so an unselected tab
        // still shows its outline.
        gd.setStroke(2, Color.parseColor(secondaryColor));
        gd.setColor(selected ? Color.parseColor(secondaryColor) : getResources().getColor(R.color.white));
        layout.setBackgroundDrawable(gd);
        text.setTextColor(selected ? getResources().getColor(R.color.white) : Color.parseColor(secondaryColor));
    }

    public void setTabSelected(RelativeLayout layout, TextView text, boolean selected) {
        styleTypeButton(layout, text, selected);
    }

    /**
     * Draws the voucher's code: the POS code or the voucher code, as a QR code or a barcode. A
     * null voucher means the first loaded one.
     */
    void updateCodeDisplay(boolean posCode, boolean qr, LinearLayout qrLayout, LinearLayout barcodeLayout, ImageView qrImage, ImageView barcodeImage, ListingModel voucher, TextView codeText) {
        if (voucher == null) {
            if (vouchers.isEmpty()) {
                return;
            }
            voucher = vouchers.get(0);
        }
        // The POS choice shows the reference and the other choice shows the code. Both hold the
        // receive id when the reply lacked pos_code or code.
        String code = posCode ? voucher.getReference() : voucher.getCode();
        // The text is set before encoding, so it shows the new code even if the image cannot be
        // drawn.
        codeText.setText(code);
        try {
            if (qr) {
                // A QR code is drawn at 500 by 500 and a CODE_128 barcode at 600 by 200. Only the
                // layout just drawn is made visible.
                qrImage.setImageBitmap(generateCode(code, BarcodeFormat.QR_CODE, 500, 500));
                qrLayout.setVisibility(View.VISIBLE);
                barcodeLayout.setVisibility(View.GONE);
            } else {
                barcodeImage.setImageBitmap(generateCode(code, BarcodeFormat.CODE_128, 600, 200));
                qrLayout.setVisibility(View.GONE);
                barcodeLayout.setVisibility(View.VISIBLE);
            }
        } catch (WriterException | IllegalArgumentException e) {
            // When the encoder fails, the previous image and layout visibility stay as they were.
            e.printStackTrace();
        }
    }

    void showVoucherCode(boolean posCode, boolean qr, LinearLayout qrLayout, LinearLayout barcodeLayout, ImageView qrImage, ImageView barcodeImage, ListingModel voucher, TextView codeText) {
        updateCodeDisplay(posCode, qr, qrLayout, barcodeLayout, qrImage, barcodeImage, voucher, codeText);
    }

    Bitmap generateCode(String data, BarcodeFormat format, int width, int height) throws WriterException {
        // Null hints use ZXing's default encoding settings. The bitmap is sized from the returned
        // matrix, not from the requested numbers.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(data, format, width, height, null);
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: pixel (x, y) sits at index y * w + x, so in a
                // 500-wide matrix (3, 2) is index 1003. Set modules are black and the rest white.
                pixels[y * w + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride is w, matching the row-by-row layout of the pixel array.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Opens the camera scanner; the scanned merchant code comes back to the redeem popup. */
    void showQrScanner() {
        Intent scan = new Intent(context, Scan_Page_General.class);
        // Started with startActivity rather than for a result, so nothing returns to this method.
        scan.putExtra("voucher_receive_id", voucherReceiveId);
        startActivity(scan);
    }

    /**
     * The merchant types its redemption code and the user agrees to the terms; then RedeemTask
     * sends it.
     */
    void showRedeemDialog(String voucherId, String voucherCode, String merchantId) {
        View layout = getLayoutInflater().inflate(R.layout.popup_redeem_voucher, null);
        EditText codeInput = layout.findViewById(R.id.etCode);
        CheckBox agreeBox = layout.findViewById(R.id.checkAgree);
        Button submitButton = layout.findViewById(R.id.btnSubmit);
        Button scanButton = layout.findViewById(R.id.btnScan);
        Button closeButton = layout.findViewById(R.id.btnClose);
        TextView copyText = layout.findViewById(R.id.txtCopy);
        // The voucher code is shown in the popup, and tapping it passes the code to
        // CopyVoucherClickListener.
        copyText.setText(voucherCode);

        Dialog dialog = createPopup(layout);
        // isChecked() is read while the popup is being built, so this argument is the box's
        // initial state; the box itself is passed as well.
        submitButton.setOnClickListener(new VoucherRedeemClickListener2(this, codeInput, agreeBox, dialog, agreeBox.isChecked()));
        scanButton.setOnClickListener(new CameraPermissionListener2(this, dialog));
        copyText.setOnClickListener(new CopyVoucherClickListener(this, voucherCode));
        closeButton.setOnClickListener(new VoucherDismissClickListener(this, dialog));
        dialog.show();
    }

    void showLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(resources.getString(R.string.voucher_redeem_limit_reached));
        builder.setNegativeButton("OK", new VoucherDetailsCancelListener(this));
        builder.show();
    }

    /** Booking vouchers: pick one of the voucher's packages, then its date. */
    void proceedWithBooking() {
        View layout = getLayoutInflater().inflate(R.layout.popup_booking_package, null);
        RecyclerView packageList = layout.findViewById(R.id.rv_package);
        Dialog dialog = createPopup(layout);
        packageList.setLayoutManager(new LinearLayoutManager(context));
        // The rows are backed by the live bookingEngines list from the last load; an empty list
        // gives an empty popup.
        packageList.setAdapter(new BookingPackageAdapter(bookingEngines, dialog, true));
        layout.findViewById(R.id.btnClose).setOnClickListener(new VoucherDetailsDismissListener(this, dialog));
        dialog.show();
    }

    /** The package's date: one day, between the voucher's available dates. */
    void showDateDialog(boolean locked, String fromDate, String toDate, String type, BookingEngine bookingEngine) {
        View layout = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        MaterialCalendarView calendarView = layout.findViewById(R.id.calendarView);
        Dialog dialog = createPopup(layout);
        limitCalendar(calendarView, fromDate, toDate, type);
        // Single-day selection, unlike the range mode in showCalendarDialog; the done listener
        // gets the calendar, the locked flag, the package and this dialog.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        layout.findViewById(R.id.doneBtn).setOnClickListener(new CalendarDateSelectClickListener(this, calendarView, locked, bookingEngine, dialog));
        layout.findViewById(R.id.exitBtn).setOnClickListener(new DialogDismissListener7(this, dialog));
        dialog.show();
    }

    /** A hotel stay: check-in to check-out between the voucher's available dates. */
    void showCalendarDialog(boolean range, String fromDate, String toDate, String type, Hotel hotel) {
        View layout = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        MaterialCalendarView calendarView = layout.findViewById(R.id.calendarView);
        Dialog dialog = createPopup(layout);
        limitCalendar(calendarView, fromDate, toDate, type);
        // Range mode lets the user mark check-in and check-out as the two ends of one span.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        layout.findViewById(R.id.doneBtn).setOnClickListener(new DateSelectionClickListener(this, calendarView, range, hotel, dialog));
        layout.findViewById(R.id.exitBtn).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /** "month" gives "yyyy MM" in fromDate; otherwise both are "yyyy-MM-dd". Never before today. */
    void limitCalendar(MaterialCalendarView calendarView, String fromDate, String toDate, String type) {
        Date today = Calendar.getInstance().getTime();
        // A null maxDate sets no upper bound, and it stays null when parsing fails. A failed
        // fromDate also leaves the minimum at today.
        Date minDate = today, maxDate = null;
        try {
            Calendar cal = Calendar.getInstance();
            if (type.equals("month")) {
                cal.setTime(new SimpleDateFormat("yyyy MM", Locale.US).parse(fromDate));
                // For example, a "month" value for a 30-day month gives the 1st through the 30th
                // of that month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                minDate = cal.getTime();
                // getActualMaximum gives the month's real length, so February and 30-day months
                // end on their last day.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                maxDate = cal.getTime();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                minDate = sdf.parse(fromDate);
                maxDate = sdf.parse(toDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A range that started earlier now starts at the current moment. If maxDate is also before
        // now, the minimum ends up after the maximum.
        if (today.after(minDate)) {
            minDate = today;
        }
        calendarView.state().edit().setMinimumDate(minDate).setMaximumDate(maxDate).commit();
        calendarView.setSelectionColor(Color.parseColor(secondaryColor));
    }

    /** The voucher's outlets; a pick opens the hotel, or its booking when hideRoomList. */
    void showOutletDialog(boolean booking) {
        View layout = getLayoutInflater().inflate(R.layout.popup_booking_package, null);
        RecyclerView outletList = layout.findViewById(R.id.rv_package);
        Dialog dialog = createPopup(layout);
        outletList.setLayoutManager(new LinearLayoutManager(context));
        // The rows are backed by the hotels list from the last load; booking fills the adapter's
        // hideRoomList flag.
        outletList.setAdapter(new VoucherDetailsHolder(hotels, dialog, booking));
        layout.findViewById(R.id.btnClose).setOnClickListener(new VoucherDismissListener3(this, dialog));
        dialog.show();
    }

    /** Referral customers to tick, a search by email, and the link to see them all. */
    void showSharePopup() {
        View layout = getLayoutInflater().inflate(R.layout.popup_share_voucher, null);
        RecyclerView referralList = layout.findViewById(R.id.rv_referral);
        RecyclerView searchList = layout.findViewById(R.id.rv_search);
        EditText emailInput = layout.findViewById(R.id.etEmail);
        LinearLayout searchLayout = layout.findViewById(R.id.search_layout);
        shareDialog = createPopup(layout);

        // Ticks reset on every open, so a reopened popup starts with nothing selected while
        // customers is reused.
        selectedIds.clear();
        referralList.setLayoutManager(new LinearLayoutManager(context));
        referralList.setAdapter(new ReferralAdapter(customers));
        // The search adapter wraps the customers2 field itself, so rows from an earlier search
        // show until a new search refills it.
        CustomerAdapter customerAdapter = new CustomerAdapter(customers2);
        searchList.setLayoutManager(new LinearLayoutManager(context));
        searchList.setAdapter(customerAdapter);

        // Done receives the receive id as it is now; a later reloadVoucher does not change this
        // listener's copy.
        layout.findViewById(R.id.btnDone).setOnClickListener(new VoucherSubmitClickListener(this, voucherReceiveId));
        layout.findViewById(R.id.btnSearch).setOnClickListener(new VoucherEmailClickListener(this, emailInput, customerAdapter, searchLayout));
        layout.findViewById(R.id.btnClear).setOnClickListener(new VoucherDetailsClearListener(this, emailInput, customerAdapter, searchLayout));
        layout.findViewById(R.id.txtSeeMore).setOnClickListener(new VoucherReferralClickListener(this, voucherReceiveId));
        layout.findViewById(R.id.exitBtn).setOnClickListener(new VoucherDismissListener2(this));
        shareDialog.show();
    }

    Dialog createPopup(View layout) {
        Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // A transparent window lets the layout's own shape and corners show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    boolean isValidEmail(String target) {
        // The whole text must match the platform email pattern, so leading or trailing spaces make
        // it fail.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /** Opens the platform's app when it is installed, else its store page. */
    void openAppOrStore(Context context, String packageId) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which selects the store link.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageId);
        if (launch == null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
        }
        // The intent is started from this activity, not from the context passed in.
        startActivity(launch);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; "date" gives "dd MMM yyyy", anything else adds the time. */
    String formatDate(String raw, String format) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(raw);
            // For example, a raw time of 14:05:00 with format "date" gives only day, short month
            // and year; any other format appends 14:05.
            return new SimpleDateFormat(format.equals("date") ? "dd MMM yyyy" : "dd MMM yyyy HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            // Unparseable input is returned unchanged, so the caller still gets text to show.
            return raw;
        }
    }

    void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton("OK", new VoucherDetailsCancelListener2(this));
        builder.show();
    }

    String appendLanguage(String url) {
        // For example, with language "en", "...?form=X" becomes "...?form=X&lang=en". The "&"
        // relies on the URL already having a query, which every url() here has.
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            url += "&lang=" + language;
        }
        return url;
    }

    /** GET when postData is null, else a form POST; returns the reply body. */
    String request(String urlString, String postData) throws IOException {
        // The language is added here, so the url() methods build their URLs without it.
        HttpURLConnection connection = (HttpURLConnection) new URL(appendLanguage(urlString)).openConnection();
        try {
            if (postData != null) {
                // Content-Length is the UTF-8 byte count, not the character count; "é" counts as
                // 2.
                byte[] body = postData.getBytes(Charset.forName("UTF-8"));
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", Integer.toString(body.length));
                // setDoOutput must come before getOutputStream.
                connection.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // getResponseCode sends the request if it was not sent yet. The log shows the URL
            // without the language parameter.
            System.out.println("Request : " + urlString + " Response Code : " + connection.getResponseCode());
            // For an HTTP error status getInputStream throws IOException, and ApiTask turns that
            // into its error message.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are joined without separators, which leaves JSON replies parseable.
                    response.append(line);
                }
            } finally {
                in.close();
            }
            System.out.println(response);
            return response.toString();
        } finally {
            // The connection is disconnected whether reading succeeds or throws.
            connection.disconnect();
        }
    }

    /**
     * Base of the calls below: runs the request off the main thread and hands an OK reply to
     * onResult; any other reply shows its message, and a login redirect runs the agent check.
     */
    abstract class ApiTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed first in onPostExecute, so it closes on every
         * outcome that reaches onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Set either from an IOException in the background or from the reply in onPostExecute;
         * showMessage shows it whenever there is no login redirect.
         */
        String errorMessage = null;
        boolean loginRedirect = false;

        /**
         * Called on the background thread from doInBackground, so it reads activity fields off the
         * main thread.
         */
        abstract String url();

        /**
         * Null keeps the call a GET; a subclass that returns text turns it into a form POST.
         */
        String postData() {
            return null;
        }

        /**
         * Runs on the main thread, only for status OK. A JSONException thrown here is shown like a
         * malformed reply.
         */
        abstract void onResult(JSONObject reply) throws JSONException;

        @Override
        protected void onPreExecute() {
            progressDialog = Coupon_Activity.createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return request(url(), postData());
            } catch (IOException e) {
                errorMessage = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            if (response != null) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // A reply with no status key throws here and its message is shown.
                    if (reply.getString("status").equals("OK")) {
                        onResult(reply);
                        // Returning skips the error handling below, so the message dialog appears
                        // only for failures.
                        return;
                    }
                    Object result = reply.opt("result");
                    // Only an object result with redirect "login" counts; any other result feeds
                    // the fallback message.
                    if (result instanceof JSONObject && ((JSONObject) result).optString("redirect").equals("login")) {
                        loginRedirect = true;
                    } else {
                        // For example, {"status":"ERR","result":"bad code"} with no message shows
                        // "bad code"; a reply with neither shows "null".
                        errorMessage = reply.optString("message", String.valueOf(result));
                    }
                } catch (JSONException e) {
                    errorMessage = e.getMessage();
                }
            }
            if (loginRedirect) {
                // A login redirect runs the agent check instead of the error dialog.
                new AgentChecker().check(context);
            } else {
                showMessage(errorMessage);
            }
        }
    }

    /** Loads the voucher (reply as receiveListV6's list) and fills the screen. */
    public class VoucherDetailsTask extends ApiTask {
        @Override
        String url() {
            // page=1 with the receive id narrows the list to this voucher, and status passes
            // typeShow.
            return getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=receiveListV6&agent=" + agent
                    + "&page=1&status=" + typeShow + "&voucher_receive_id=" + voucherReceiveId;
        }

        @Override
        void onResult(JSONObject reply) throws JSONException {
            JSONArray list = reply.getJSONObject("result").getJSONArray("list");
            // All four lists are cleared first, so an empty reply leaves them empty rather than
            // holding the previous voucher.
            vouchers.clear();
            hotels.clear();
            bookingEngines.clear();
            platforms.clear();
            if (list.length() == 0) {
                noItemLayout.setVisibility(View.VISIBLE);
                // An empty list returns early, so texts, flags and the code image from any earlier
                // load stay on screen.
                return;
            }
            noItemLayout.setVisibility(View.GONE);
            JSONObject jo = list.getJSONObject(0);
            JSONObject company = jo.getJSONObject("company");
            JSONObject voucher = jo.getJSONObject("voucher");
            JSONObject extra = jo.optJSONObject("additional_field");
            JSONObject available = extra == null ? null : extra.optJSONObject("available_option");

            // The model's fields hold other data: title has the receive id, image URL the voucher
            // id, city the status, and thumbnail URL the company id.
            ListingModel model = new ListingModel();
            model.setTitle(jo.getString("voucher_receive_id"));
            model.setImageUrl(jo.getString("voucher_id"));
            model.setCity(jo.getString("status"));
            model.setThumbnailUrl(company.getString("company_id"));
            model.setCompanyId(company.getString("company_id"));
            model.setCompanyName(company.getString("name"));
            model.setLogoUrl(company.getString("logo_url"));
            model.setMember(jo.getString("is_member").equals("1"));
            model.setName(voucher.getString("name"));
            model.setDescription(voucher.getString("description"));
            // optString falls back to the receive id when the reply has no code or pos_code key,
            // so both code choices have text.
            model.setCode(jo.optString("code", jo.getString("voucher_receive_id")));
            model.setReference(jo.optString("pos_code", jo.getString("voucher_receive_id")));
            model.setStartDate(jo.optString("date_redeem_from", ""));
            JSONArray images = voucher.optJSONArray("featured_img_url");
            if (images != null && images.length() > 0) {
                // Only the first image's "l" entry is kept, stored in the notification text field.
                model.setNotificationText(images.getJSONObject(0).getString("l"));
            }
            if (available != null) {
                String type = available.optString("type");
                model.setPromoCode(type);
                // A "month" option stores the year in venue name and the month in description. Any
                // other type stores date_from and date_to in service fee and tax label.
                if (type.equals("month")) {
                    model.setVenueName(available.optString("year"));
                    model.setDescription(available.optString("month"));
                } else {
                    model.setServiceFee(available.optString("date_from"));
                    model.setTaxLabel(available.optString("date_to"));
                }
                // Both night limits default to 1 when absent.
                model.setMinNight(extra.optInt("min_night", 1));
                model.setMaxNight(extra.optInt("max_night", 1));
            }
            vouchers.add(model);

            JSONArray engines = jo.optJSONArray("booking_engine");
            // Packages are flattened: each one becomes a BookingEngine carrying its engine's url.
            // Two engines with 2 and 3 packages give 5 entries.
            for (int i = 0; engines != null && i < engines.length(); i++) {
                JSONObject engine = engines.getJSONObject(i);
                JSONArray packages = engine.optJSONArray("package");
                for (int j = 0; packages != null && j < packages.length(); j++) {
                    JSONObject pack = packages.getJSONObject(j);
                    bookingEngines.add(new BookingEngine(pack.getString("package_id"), pack.getString("name"), engine.getString("url")));
                }
            }
            JSONArray hotelList = jo.optJSONArray("hotels");
            for (int i = 0; hotelList != null && i < hotelList.length(); i++) {
                JSONObject h = hotelList.getJSONObject(i);
                // The Hotel fields hold other data: website gets post_id, address the type, and
                // phone the booking engine url.
                hotels.add(new Hotel(h.getString("post_id"), h.getString("name"), h.getString("city"), h.getString("state"), h.getString("type"), h.optString("booking_engine_url")));
            }
            JSONObject booking = jo.optJSONObject("booking");
            if (booking != null) {
                bookingType = booking.optString("type");
                bookingId = booking.optString("booking_id");
                bookingHotelId = booking.optString("hotel_id");
                bookingEngineId = booking.optString("be_id");
            }

            String status = jo.getString("status");
            // For example, status "collected" with 2 packages sets only limitReached; "collected"
            // with none sets only redeemedFlag; a status other than collected, pending or redeemed
            // sets no flag.
            limitReached = !bookingEngines.isEmpty() && status.equals("collected");
            redeemedFlag = bookingEngines.isEmpty() && status.equals("collected");
            redeemHidden = status.equals("pending");
            usageCapReached = status.equals("redeemed");

            nameText.setText(model.getName());
            companyText.setText(model.getCompanyName());
            // A "month" option keeps its month in the model's description for the booking pick
            // (VoucherSelectListener3, VoucherActionListener), so the text shown is the voucher's own.
            descriptionText.setText(voucher.getString("description"));
            termsText.setText(voucher.getString("terms_use"));
            statusText.setText(status);
            // Only limitReached changes the label; every other state shows the redeem text.
            actionButton.setText(limitReached ? resources.getString(R.string.book_now) : resources.getString(R.string.redeem));
            // The current code and format choices carry over across reloads.
            updateCodeDisplay(usePosCode, showQr, qrLayout, barcodeLayout, qrImage, barcodeImage, model, codeText);

            // If openRedeem is set but the reply did not set redeemedFlag, the flag stays set and
            // the share check runs instead. Likewise, openShare stays set when the redeem popup
            // opens.
            if (openRedeem && redeemedFlag) {
                openRedeem = false;
                updateRedeemButton(true);
            } else if (openShare) {
                openShare = false;
                updateContent(true);
            }
        }
    }

    /** Redeems the voucher with the merchant's redemption code. */
    public class RedeemTask extends ApiTask {
        final String code;
        final boolean agreed;

        RedeemTask(String code, boolean agreed) {
            this.code = code;
            this.agreed = agreed;
        }

        @Override
        String url() {
            return getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=redeem&dev=1&agent=" + agent;
        }

        @Override
        String postData() {
            // The body starts with "&", like the other form bodies here.
            return "&voucher_receive_id=" + voucherReceiveId + "&code=" + code;
        }

        @Override
        void onResult(JSONObject reply) {
            // The server's message is shown, with the redeem label as the fallback when the reply
            // has none.
            Toast.makeText(context, reply.optString("message", resources.getString(R.string.redeem)), Toast.LENGTH_LONG).show();
            // The reload asks for redeemed vouchers, so the list request's status matches the
            // voucher's new state.
            typeShow = "redeemed";
            new VoucherDetailsTask().execute();
        }
    }

    /** Joins the voucher company's membership. */
    public class JoinMemberTask extends ApiTask {
        @Override
        String url() {
            // The company id is read from the loaded voucher when the request is built, on the
            // background thread.
            return getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=joinMember&company_id=" + vouchers.get(0).getCompanyId() + "&agent=" + agent;
        }

        @Override
        void onResult(JSONObject reply) {
            Toast.makeText(context, reply.optString("message"), Toast.LENGTH_LONG).show();
            new VoucherDetailsTask().execute();
        }
    }

    /** The customers this voucher can be shared with; then the share popup opens. */
    public class ReferralListTask extends ApiTask {
        @Override
        String url() {
            return getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=referralList&agent=" + agent + "&voucher_receive_id=" + voucherReceiveId;
        }

        @Override
        void onResult(JSONObject reply) throws JSONException {
            JSONArray list = reply.getJSONObject("result").getJSONArray("list");
            // The list is rebuilt from scratch; ticks live in selectedIds, which showSharePopup
            // clears.
            customers.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject jo = list.getJSONObject(i);
                customers.add(new ChoiceItem(jo.getString("customer_id"), jo.getString("full_name")));
            }
            // Opening the popup here is what makes updateContent's fetch branch end in the popup.
            showSharePopup();
        }
    }

    /** Shares the voucher with the ticked referral customers. */
    public class ShareReferralTask extends ApiTask {
        final String receiveId;
        final ArrayList<String> customerIds;

        ShareReferralTask(String receiveId, ArrayList<String> customerIds) {
            this.receiveId = receiveId;
            this.customerIds = customerIds;
        }

        @Override
        String url() {
            return getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=shareReferral";
        }

        @Override
        String postData() {
            String data = "&agent=" + agent + "&voucher_receive_id=" + receiveId;
            for (String id : customerIds) {
                // Each id becomes a repeated customer_id[] field, so ids 7 and 9 give
                // "&customer_id[]=7&customer_id[]=9". An empty list sends no customer field.
                data += "&customer_id[]=" + id;
            }
            return data;
        }

        @Override
        void onResult(JSONObject reply) {
            // The popup is dismissed before the reload repaints the screen.
            shareDialog.dismiss();
            Toast.makeText(context, reply.optString("message"), Toast.LENGTH_LONG).show();
            new VoucherDetailsTask().execute();
        }
    }

    /** Finds customers by email for sharing. */
    public class SendVoucherEmailTask extends ApiTask {
        final String email;
        final CustomerAdapter adapter;
        final LinearLayout resultLayout;

        SendVoucherEmailTask(String email, CustomerAdapter adapter, LinearLayout resultLayout) {
            this.email = email;
            this.adapter = adapter;
            this.resultLayout = resultLayout;
        }

        @Override
        String url() {
            return getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=searchCustomer&agent=" + agent + "&dev=1";
        }

        @Override
        String postData() {
            // Only the email is encoded, so characters such as + and spaces reach the server
            // intact.
            return "&email=" + Uri.encode(email);
        }

        @Override
        void onResult(JSONObject reply) throws JSONException {
            customers2.clear();
            // A result that is not an array gives null, which leaves the list empty while the
            // results area is still shown.
            JSONArray list = reply.optJSONArray("result");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject jo = list.getJSONObject(i);
                customers2.add(new Customer(jo.getString("customer_id"), jo.getString("full_name")));
            }
            adapter.notifyDataSetChanged();
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Gives the voucher to one customer found by the search. */
    public class ShareVoucherTask extends ApiTask {
        final String receiveId;
        final String customerId;

        ShareVoucherTask(String receiveId, String customerId) {
            this.receiveId = receiveId;
            this.customerId = customerId;
        }

        @Override
        String url() {
            return getResources().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=share&dev=1&agent=" + agent;
        }

        @Override
        String postData() {
            return "&voucher_receive_id=" + receiveId + "&customer_id=" + customerId;
        }

        @Override
        void onResult(JSONObject reply) {
            shareDialog.dismiss();
            Toast.makeText(context, reply.optString("message"), Toast.LENGTH_LONG).show();
            // Giving the voucher away closes this screen instead of reloading it.
            finish();
        }
    }

    /**
     * Looks up the hotel's owner, then opens its booking (isBooking) or its details page, with the
     * stay dates when given.
     */
    public class BookingTask extends ApiTask {
        final String postId, hotelName, placeName, receiveId, fromDate, toDate;
        final boolean isBooking;

        BookingTask(String postId, String detail, String hotelName, String extra, double amount, boolean isBooking, String placeName, String receiveId, String fromDate, String toDate) {
            this.postId = postId;
            this.hotelName = hotelName;
            this.isBooking = isBooking;
            this.placeName = placeName;
            this.receiveId = receiveId;
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        @Override
        String url() {
            return getResources().getString(R.string.app_url_api_hotel) + "?form=miscapps&action=showowner";
        }

        @Override
        String postData() {
            // The owner lookup needs only the post id; the dates and names wait in fields until
            // onResult.
            return "&post_id=" + postId;
        }

        @Override
        void onResult(JSONObject reply) throws JSONException {
            JSONObject owner = reply.getJSONObject("result");
            Bundle b = new Bundle();
            b.putString("company_id", owner.getString("company_id"));
            b.putString("hotel_id", owner.getString("hotel_id"));
            b.putString("payment_method", owner.getString("payment_method"));
            // Both screens get the dates. Booking also gets the hotel name and receive id; details
            // gets the post id, the place name and the text "null" as post name.
            b.putString("fromDate", fromDate);
            b.putString("toDate", toDate);
            Intent intent;
            if (isBooking) {
                intent = new Intent(context, Hotel_Booking_Multiple.class);
                b.putString("hotel_name", hotelName);
                b.putString("voucher_receive_id", receiveId);
            } else {
                intent = new Intent(context, Hotel_Details_Page.class);
                b.putString("post_id", postId);
                b.putString("place_name", placeName);
                b.putString("post_name", "null");
            }
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /** A booking package of the voucher: its id (title), name (subtitle) and engine url (code). */
    public class BookingEngine {
        final String title, subtitle, code;

        BookingEngine(String title, String subtitle, String code) {
            this.title = title;
            this.subtitle = subtitle;
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCode() {
            return code;
        }
    }

    /** An outlet where the voucher is used; website holds its post id, phone its booking url. */
    public class Hotel {
        final String website, name, city, area, address, phone;

        Hotel(String website, String name, String city, String area, String address, String phone) {
            this.website = website;
            this.name = name;
            this.city = city;
            this.area = area;
            this.address = address;
            this.phone = phone;
        }

        public String getWebsite() {
            return website;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        /** The outlet type: "stay" for hotels. */
        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** A platform where the voucher is used: link (code), kind (code2, "G" for Play) and icon. */
    public class AppItem {
        final String code, code2, name;

        AppItem(String code, String code2, String name) {
            this.code = code;
            this.code2 = code2;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getCode2() {
            return code2;
        }

        public String getName() {
            return name;
        }
    }

    /** A referral customer offered for sharing. */
    public class ChoiceItem {
        final String code, name;
        /**
         * ReferralAdapter draws its tick from selectedIds, not from this flag.
         */
        boolean enabled;

        ChoiceItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** A customer found by the email search. */
    public class Customer {
        final String customerId, name;

        Customer(String customerId, String name) {
            this.customerId = customerId;
            this.name = name;
        }

        public String getCustomerId() {
            return customerId;
        }
    }

    /** Row holder shared by the lists below: a name, an icon and a tick. */
    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ImageView icon, chosenIcon;
        boolean selected = false;
        /**
         * Each adapter sets this in its bind; a row with no listener ignores taps.
         */
        SelectionListener listener;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
            icon = view.findViewById(R.id.img_icon);
            chosenIcon = view.findViewById(R.id.img_chosen);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition gives the row's current place in the list, and the listener
                // receives that index rather than the item.
                listener.onSelected(getLayoutPosition());
            }
        }
    }

    abstract class RowAdapter<H extends RowHolder> extends RecyclerView.Adapter<H> {
        final Voucher_Details_V2 activity = Voucher_Details_V2.this;
        final Voucher_Details_V2 voucherDetails = Voucher_Details_V2.this;

        View row(ViewGroup parent) {
            // Every adapter uses the same row layout. attachToRoot is false so that RecyclerView
            // adds the view itself.
            return LayoutInflater.from(context).inflate(R.layout.cardview_voucher_details_row, parent, false);
        }
    }

    /** The voucher's booking packages; a pick opens the package's date. */
    public class BookingPackageAdapter extends RowAdapter<RowHolder> {
        final ArrayList<BookingEngine> items;
        final Dialog dialog;
        final boolean hideDetails;

        BookingPackageAdapter(ArrayList<BookingEngine> items, Dialog dialog, boolean hideDetails) {
            this.items = items;
            this.dialog = dialog;
            this.hideDetails = hideDetails;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.name.setText(items.get(position).getSubtitle());
            // A new listener on each bind ties the row to the item now at that position, so a
            // recycled holder never keeps an old package.
            holder.listener = new VoucherSelectListener3(this, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** The voucher's outlets. */
    public class VoucherDetailsHolder extends RowAdapter<RowHolder> {
        final ArrayList<Hotel> items;
        final Dialog dialog;
        final boolean hideRoomList;

        VoucherDetailsHolder(ArrayList<Hotel> items, Dialog dialog, boolean hideRoomList) {
            this.items = items;
            this.dialog = dialog;
            this.hideRoomList = hideRoomList;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.name.setText(items.get(position).getName());
            holder.listener = new VoucherActionListener(this, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Platforms where the voucher is used. */
    public class PlatformAdapter extends RowAdapter<PlatformAdapter.PlatformViewHolder> {
        final ArrayList<AppItem> items;

        PlatformAdapter(ArrayList<AppItem> items) {
            this.items = items;
        }

        public class PlatformViewHolder extends RowHolder {
            PlatformViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlatformViewHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder holder, int position) {
            AppItem item = items.get(position);
            // The icon URL is the item's name field; the load callback gets the item and the
            // holder.
            com.squareup.picasso.Picasso.with(context).load(item.getName()).into(holder.icon, new VoucherImageLoadCallback(this, item, holder));
            holder.itemView.setOnClickListener(new VoucherLinkClickListener2(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Referral customers; a tap ticks or unticks one. */
    public class ReferralAdapter extends RowAdapter<ReferralAdapter.ReferralViewHolder> {
        final ArrayList<ChoiceItem> items;

        ReferralAdapter(ArrayList<ChoiceItem> items) {
            this.items = items;
        }

        public class ReferralViewHolder extends RowHolder {
            ReferralViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReferralViewHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(ReferralViewHolder holder, int position) {
            ChoiceItem item = items.get(position);
            holder.name.setText(item.name);
            // The tick is recomputed from selectedIds on each bind, so a recycled row never shows
            // another customer's tick.
            holder.selected = selectedIds.contains(item.getCode());
            holder.chosenIcon.setVisibility(holder.selected ? View.VISIBLE : View.GONE);
            holder.listener = new VoucherCheckListener(this, holder, item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Customers found by email; a tap gives them the voucher. */
    public class CustomerAdapter extends RowAdapter<RowHolder> {
        final ArrayList<Customer> items;

        CustomerAdapter(ArrayList<Customer> items) {
            this.items = items;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.name.setText(items.get(position).name);
            // A new listener on each bind passes the customer now at this position.
            holder.listener = new VoucherRedeemListener(this, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** The voucher's featured images. */
    public class ImageAdapter extends RowAdapter<RowHolder> {
        final ArrayList<String> images;

        ImageAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            com.squareup.picasso.Picasso.with(context).load(images.get(position)).into(holder.icon);
            holder.listener = new VoucherItemListener(this);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /** The voucher's shop promotions, shown only. */
    public class PromoAdapter extends RowAdapter<RowHolder> {
        final ArrayList<String> promos;

        PromoAdapter(ArrayList<String> promos) {
            this.promos = promos;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(row(parent));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.name.setText(promos.get(position));
            holder.itemView.setOnClickListener(new EmptyClickListener2(this));
        }

        @Override
        public int getItemCount() {
            return promos.size();
        }
    }
}
