/*
 * Shows one company's stamp cards as swipeable pages, each a two-column grid of stamps loaded from
 * the hotel API, and lets the user collect and redeem stamps through QR codes. onCreate reads the
 * company from the intent extras and the agent and colour theme from SharedPreferences, then
 * setupViews starts CouponListTask, whose onPostExecute swaps the parsed cards into the shared
 * cards list and rebuilds the pager. Collect and redeem QR codes are drawn off the main thread by
 * QrStampTask, while the scan path opens a camera dialog whose onQRCodeRead decrypts the code and
 * opens the redemption-code popup. The fields pendingCardId and pendingStampId, redeemPending and
 * the redeemed ids carry state across these asynchronous steps. After RedeemStampTask succeeds it
 * triggers a reload, and that reload supplies the redeemed stamp's date for the success popup.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own QR listener: QRCodeReaderView calls onQRCodeRead with the decoded text
 * once the camera has been started, which happens either in showScanQrPopup or, after a permission
 * grant, in onRequestPermissionsResult.
 */
public class Coupon_Activity_V2 extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Page i of this pager shows cards.get(i), and the button handlers use getCurrentItem() as the
     * index into cards, so the adapter and the list must stay in the same order.
     */
    HeightWrappingViewPager cardPager;
    CardPagerAdapter cardPagerAdapter;
    /**
     * Assigned the card count each time setupCardPager builds the pager; being static, the value
     * is shared by every instance of this activity.
     */
    private static int cardCount;
    DrawerLayout drawerLayout;
    /**
     * Login status from LoginPage; the value "1" makes the refresh button open LoginPage instead
     * of reloading, and makes onResume call showLoginPrompt.
     */
    String status = "";
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    String language;
    /**
     * languageContext is the activity context rebuilt for the chosen language; the resources field
     * below is taken from it, so translated strings come from there while colours use the plain
     * getResources().
     */
    Context context, languageContext;
    RelativeLayout mainFragment;
    RelativeLayout displayQrButton, scanQrButton;
    LinearLayout termsButton;
    ImageView refreshButton;
    LinearLayout noItemLayout;
    TextView noItemText, termsText, displayQrText, scanQrText;
    /**
     * The same list instance is handed to CardPagerAdapter and StampAdapter pages; CouponListTask
     * refreshes it in place with clear and addAll on the main thread so those adapters see the new
     * data.
     */
    ArrayList<CouponCard> cards = new ArrayList<>();
    /**
     * Untyped list of String terms from the latest OK list response; the terms popup casts each
     * entry back to String and numbers it from 1.
     */
    ArrayList termsList = new ArrayList();
    /**
     * agent comes from LoginItemUser with the literal text "null" as default, and is embedded in
     * API query strings, the profile POST body and every QR payload.
     */
    String companyId, companyName, agent;
    /**
     * Hex colour strings from AppColorTheme with "null" as default; every use passes them to
     * Color.parseColor, which throws IllegalArgumentException for text it cannot parse, so the
     * theme must be stored before this screen opens.
     */
    String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    TextView pageCountText;
    LinearLayout buttonBar;
    QRCodeReaderView qrReaderView;
    /**
     * The card and stamp ids of the last collect QR or open scan. While pendingCardId equals the
     * current card, the display button re-shows collectedBitmap and the scan button refuses to
     * open; a successful reload resets both to empty.
     */
    String pendingCardId = "";
    String pendingStampId = "";
    /**
     * Set while onQRCodeRead handles one decoded string, so a second callback arriving in the
     * meantime is ignored.
     */
    boolean scanInProgress = false;
    /**
     * The camera dialog created by showScanQrPopup; onRequestPermissionsResult starts the camera
     * only while this dialog is still showing.
     */
    Dialog scanDialog;
    /**
     * Bitmap of the most recent collect-mode QR, stored by QrStampTask.onPostExecute and re-shown
     * by the display button while the collect is pending.
     */
    Bitmap collectedBitmap = null;
    String redeemCode = "";
    Resources resources;
    /**
     * redeemPending and the two redeemed ids are set by RedeemStampTask on success, read by the
     * next CouponListTask to find that stamp's redeem date, and reset by showRedeemSuccessPopup.
     */
    boolean redeemPending = false;
    String redeemedCardId = "";
    String redeemedStampId = "";
    LoginPage loginPage;
    /**
     * Filled from the profile response by ProfileFetchTask; when non-empty the success popup shows
     * it in its "by" row.
     */
    String userEmail = "";
    String qrMode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_activity);
        context = this;

        // The launching intent must carry extras with company_id and company_name; getExtras
        // returns null when there are none.
        Bundle bundle = getIntent().getExtras();
        companyId = bundle.getString("company_id");
        companyName = bundle.getString("company_name");
        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences prefsuser = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        // The same "null" default text is treated as "no agent" by showLoginPrompt.
        agent = prefsuser.getString("agent", "null");
        SharedPreferences prefs = getSharedPreferences("AppColorTheme",
                Context.MODE_PRIVATE);

        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        quaternaryColor = prefs.getString("quaternary", "null");
        quinaryColor = prefs.getString("quinary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        navTopColor = prefs.getString("nav_top", "null");
        logoColor = prefs.getString("logo", "null");
        iconColor = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");
        transparency = prefs.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is coloured from navTopColor before setSupportActionBar, so the colour theme
        // must already be stored at this point.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
        // The hamburger indicator is hidden after syncState; the drawer is opened from the
        // right-hand menu item in onOptionsItemSelected instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences prefsLang = getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        language = prefsLang.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        // The locale-updated context is what later string lookups go through, so labels follow the
        // stored language choice rather than the device language.
        languageContext = LocaleHelper.updateLocale(context, language);

        resources = languageContext.getResources();

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, for instance
        // when the code field of the voucher popup is focused.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        refreshButton = findViewById(R.id.btnRefresh);
        displayQrButton = findViewById(R.id.btn_qr);
        scanQrButton = findViewById(R.id.btnscanQR);
        termsButton = findViewById(R.id.btnTerms);
        mainFragment = findViewById(R.id.main_fragment);
        cardPager = findViewById(R.id.view_pager_card);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);
        pageCountText = findViewById(R.id.txtPageCount);
        buttonBar = findViewById(R.id.button_bar);
        termsText = findViewById(R.id.txtbtnTerms);
        scanQrText = findViewById(R.id.txtbtnscanQR);
        displayQrText = findViewById(R.id.txtbtn_qr);

        // setupViews reads the views and resources assigned above, so it has to run after all of
        // them; it also starts the first CouponListTask.
        setupViews();
        // Runs alongside the list load; its only effect on this screen is filling userEmail or
        // showing the login prompt on a login redirect.
        new ProfileFetchTask().execute();


        displayQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there are no cards, so the tap does nothing.
                if (cards.isEmpty()) {
                    return;
                }
                ArrayList<Stamp> cardAlreadyCollected = cards.get(cardPager.getCurrentItem()).getStamps();
                String cardId = cards.get(cardPager.getCurrentItem()).cardId;
                boolean outterBreak = false;
                // A collect QR already generated for this card is reused instead of generating one
                // for the next stamp; mode "collected" is not "redeem", so the popup uses the
                // collect layout.
                if (pendingCardId.length() > 0 && pendingCardId.equals(cardId)) {
                    showQrStampPopup(collectedBitmap, "collected", companyName);


                } else {
                    // The first stamp in list order with status "uncollected" gets the collect QR;
                    // the payload joins five fields with "::::", for example card 12, stamp 7,
                    // agent a1 and company Shop give collect::::12::::7::::a1::::Shop.
                    for (int i = 0; i < cardAlreadyCollected.size(); i++) {
                        String stampStatus = cardAlreadyCollected.get(i).getStatus();
                        if (stampStatus.equals("uncollected")) {
                            String content = "collect::::" + cardId + "::::" + cardAlreadyCollected.get(i).getStampId() + "::::" + agent + "::::" + companyName;
                            new QrStampTask(content, "collect", companyName).execute();
                            // The pending ids are recorded as soon as the task starts, so a second
                            // tap on the same card takes the reuse branch above instead of
                            // generating another code.
                            pendingCardId = cardId;
                            pendingStampId = cardAlreadyCollected.get(i).getStampId();
                            outterBreak = true;
                            break;
                        }
                    }

                    // Reached only when no stamp is uncollected; the first collected stamp whose
                    // date_valid has passed gets a redeem QR, and if none qualifies the tap does
                    // nothing.
                    if (!outterBreak) {
                        for (int i = 0; i < cardAlreadyCollected.size(); i++) {
                            String stampStatus = cardAlreadyCollected.get(i).getStatus();
                            if (stampStatus.equals("collected")) {
                                String dateValid = cardAlreadyCollected.get(i).getDateValid();
                                String cardStampId = cardAlreadyCollected.get(i).getStampId();
                                if (isRedeemable(dateValid, "collected")) {
                                    String content = "redeem::::" + cardId + "::::" + cardStampId + "::::" + agent + "::::" + companyName;
                                    new QrStampTask(content, "redeem", companyName).execute();
                                    break;
                                }
                            }
                        }
                    }

                }

            }
        });

        scanQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cards.isEmpty()) {
                    return;
                }
                ArrayList<Stamp> cardAlreadyCollected = cards.get(cardPager.getCurrentItem()).getStamps();
                String cardId = cards.get(cardPager.getCurrentItem()).cardId;
                boolean eanbleScan = false;
                // A pending collect on the current card keeps scanning disabled, so the toast
                // below is shown.
                if (pendingCardId.length() > 0 && pendingCardId.equals(cardId)) {
                    eanbleScan = false;
                } else {
                    // Scanning is enabled when at least one collected stamp on the current card
                    // has passed its date_valid, which is the same test the display button uses
                    // for redeeming.
                    for (int i = 0; i < cardAlreadyCollected.size(); i++) {
                        String stampStatus = cardAlreadyCollected.get(i).getStatus();
                        if (stampStatus.equals("collected")) {
                            if (isRedeemable(cardAlreadyCollected.get(i).getDateValid(), cardAlreadyCollected.get(i).getStatus())) {
                                eanbleScan = true;
                                break;

                            }
                        }
                    }

                }


                if (!eanbleScan) {
                    Toast.makeText(getApplicationContext(), "You have no rewards to redeemed", Toast.LENGTH_LONG).show();
                } else {
                    // The scan is opened with an empty stamp id, so the voucher popup that follows
                    // a scan receives the card id and an empty stamp id.
                    showScanQrPopup(cardId, "");

                }


            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status "1" the user is sent to LoginPage instead of reloading the list.
                if (status.equals("1")) {
                    Intent goLogin = new Intent(Coupon_Activity_V2.this, LoginPage.class);
                    startActivity(goLogin);
                } else {
                    new CouponListTask().execute();
                }

            }
        });

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty terms list, as before the first successful load, opens no popup.
                if (termsList.size() == 0) {

                } else {
                    View dialogLayout = getLayoutInflater().inflate(R.layout.popup_terms_conditions, null);

                    RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
                    TextView headerText = dialogLayout.findViewById(R.id.txtBigTitle);
                    Button closeButton = dialogLayout.findViewById(R.id.btnClose);
                    LinearLayout termsLayout = dialogLayout.findViewById(R.id.terms_layout);

                    headerText.setText(resources.getString(R.string.terms_amp_conditions));
                    headerText.setTextColor(getResources().getColor(R.color.white));

                    // Each term becomes its own TextView prefixed with its 1-based position, so
                    // the second term reads "2. " followed by its text.
                    for (int i = 0; i < termsList.size(); i++) {
                        String termString = (String) termsList.get(i);
                        TextView leftTextView = new TextView(context);
                        RelativeLayout.LayoutParams icParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        leftTextView.setGravity(Gravity.CENTER);
                        leftTextView.setLayoutParams(icParams);
                        leftTextView.setTextColor(Color.DKGRAY);
                        leftTextView.setTextSize(13);
                        leftTextView.setText((i + 1) + ". " + termString);
                        termsLayout.addView(leftTextView);
                    }

                    GradientDrawable bgShapeTitle = new GradientDrawable();
                    bgShapeTitle.setShape(GradientDrawable.RECTANGLE);
                    // GradientDrawable radii come in pairs for top-left, top-right, bottom-right
                    // and bottom-left, so the header rounds only its top corners while the body
                    // drawable below rounds only its bottom ones.
                    bgShapeTitle.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
                    bgShapeTitle.setColor(Color.parseColor(toolbarColor));
                    titleLayout.setBackgroundDrawable(bgShapeTitle);

                    // set dialog color on the dialog layout
                    GradientDrawable bgShape = new GradientDrawable();
                    bgShape.setShape(GradientDrawable.RECTANGLE);
                    bgShape.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
                    bgShape.setColor(getResources().getColor(R.color.white));
                    termsLayout.setBackgroundDrawable(bgShape);


                    final Dialog popUpQrDialog = new Dialog(context);
                    popUpQrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popUpQrDialog.setContentView(dialogLayout);
                    popUpQrDialog.setCancelable(true);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(popUpQrDialog.getWindow().getAttributes());
                    // A transparent window background lets the rounded corners of the two
                    // drawables show instead of the default dialog frame.
                    popUpQrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    popUpQrDialog.getWindow().setAttributes(lp);
                    popUpQrDialog.getWindow().setGravity(Gravity.CENTER);

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popUpQrDialog.dismiss();
                        }
                    });


                    popUpQrDialog.show();


                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the one used in showScanQrPopup; the camera starts here only when
        // the first permission was granted and the scan dialog is still on screen, otherwise the
        // reader stays idle.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && scanDialog != null && scanDialog.isShowing()) {
            qrReaderView.setOnQRCodeReadListener(this);
            // Autofocus is retriggered every 2000 ms, the same value used when permission was
            // already held.
            qrReaderView.setAutofocusInterval(2000L);
            qrReaderView.setBackCamera();
            qrReaderView.startCamera();
        }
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
        int id = item.getItemId();
        // The right-hand menu item toggles the drawer attached at the END edge.
        if (id == R.id.menuRight) {
            //code to perform for right menu item
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefsLang = getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        // The language is re-read on each resume so a choice made on another screen takes effect;
        // labels already set keep their text until setupViews runs again.
        language = prefsLang.getString("language", "en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
        languageContext = LocaleHelper.updateLocale(context, language);

        resources = languageContext.getResources();


        // The drawer menu is rebuilt on each resume with the current login status.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        // Guest status "1" triggers showLoginPrompt, which does something only when an agent is
        // stored.
        if (status.equals("1")) {
            showLoginPrompt();
        }

    }

    public void applyColorTheme() {

        GradientDrawable bgShapeQr = new GradientDrawable();
        bgShapeQr.setShape(GradientDrawable.OVAL);
        // setSize gives the oval an intrinsic size of 80 by 80 pixels, filled with the secondary
        // colour behind the display-QR button.
        bgShapeQr.setSize(80, 80);
        bgShapeQr.setColor(Color.parseColor(secondaryColor));
        displayQrButton.setBackground(bgShapeQr);

        refreshButton.setColorFilter(Color.parseColor(primaryColor));

        GradientDrawable bgShapeTab = new GradientDrawable();
        bgShapeTab.setShape(GradientDrawable.RECTANGLE);
        bgShapeTab.setCornerRadius(30);
        bgShapeTab.setColor(Color.parseColor(toolbarColor));
        buttonBar.setBackgroundDrawable(bgShapeTab);

    }

    /**
     * Called from onCreate and again after a successful redeem; each call relabels the buttons,
     * hides the page counter, the empty message and the refresh button, and starts a new
     * CouponListTask.
     */
    public void setupViews() {
        termsText.setText(resources.getString(R.string.terms_amp_conditions));
        scanQrText.setText(resources.getString(R.string.scan_qr));
        displayQrText.setText(resources.getString(R.string.display_qr));
        noItemText.setText(resources.getString(R.string.no_result));
        pageCountText.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);
        new CouponListTask().execute();
        // The refresh button stays hidden until a QR popup opens, since showQrStampPopup and
        // showQrRedeemPopup make it visible.
        refreshButton.setVisibility(View.GONE);
        buttonBar.setVisibility(View.VISIBLE);
        applyColorTheme();
    }

    /**
     * Parses the server text as yyyy-MM-dd HH:mm:ss and reformats it as day and short month ("dd
     * MMM") for type "date_only", or with the time added ("dd MMM HH:mm") for any other type. Text
     * that does not match the pattern, such as an empty string, returns an empty string.
     */
    public String formatDate(String stringInput, String type) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date currentLocalTime = cal.getTime();
        String dateResult = null;
        try {
            Date date = s.parse(stringInput);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date);

            SimpleDateFormat targetFormat;
            if (type.equals("date_only")) {
                targetFormat = new SimpleDateFormat("dd MMM", Locale.US);
                dateResult = targetFormat.format(date);
            } else {
                targetFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.US);
                dateResult = targetFormat.format(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            dateResult = "";
        }
        return dateResult;
    }

    /**
     * Builds a new CardPagerAdapter over the given list each time the cards are reloaded, so the
     * pager shows page 1 again.
     */
    public void setupCardPager(ViewPager pager, ArrayList<CouponCard> cards, Context context) {

        cardPagerAdapter = new CardPagerAdapter(context, cards);
        pager.setAdapter(cardPagerAdapter);
        pager.getAdapter().notifyDataSetChanged();

        pageCountText.setVisibility(View.VISIBLE);
        // The counter is reset to the first page, for example "1 / 3" for three cards; the
        // listener below updates the number to position + 1 when another page is selected.
        pageCountText.setText("1 / " + cards.size());

        cardCount = cards.size();
        ImageView[] dots = new ImageView[cards.size()];

        float density = getResources().getDisplayMetrics().density;
        GradientDrawable dotshape = new GradientDrawable();
        dotshape.setShape(GradientDrawable.OVAL);
        dotshape.setSize(10, 10);
        // Replacing "#" with "#90" turns a six-digit colour #RRGGBB into #90RRGGBB, that is alpha
        // 0x90 or about 56 percent, so primaryColor must be a six-digit colour for this parse to
        // succeed.
        dotshape.setColor(Color.parseColor(primaryColor.replace("#", "#90")));

        GradientDrawable dotshapeNotSelected = new GradientDrawable();
        dotshapeNotSelected.setShape(GradientDrawable.OVAL);
        dotshapeNotSelected.setSize(10, 10);
        // Black at alpha 0x36, roughly 21 percent, for unselected dots.
        dotshapeNotSelected.setColor(Color.parseColor("#36000000"));


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageCountText.setText((position + 1) + " / " + cards.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Re-reads the stored language, also updating the language field, and appends it as a lang
     * query parameter unless it is empty or the text "null"; with "en", a url ending in
     * ?form=profileForm becomes ?form=profileForm&lang=en. The url must already contain a query
     * string, because "&" is appended, not "?".
     */
    public String appendLanguage(String url) {
        SharedPreferences prefsLang = getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        language = prefsLang.getString("language", "en");
        if (!(language.isEmpty() || language.equalsIgnoreCase("null"))) {
            url = url + "&lang=" + language;
        }

        return url;
    }

    /**
     * Reads the agent again instead of using the field, and calls AgentChecker.check only when the
     * stored agent is neither empty nor the text "null"; with no agent stored it does nothing.
     */
    private void showLoginPrompt() {
        SharedPreferences prefsuser = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        String agent = prefsuser.getString("agent", "null");
        if ((!agent.equals("")) && (!agent.equals("null"))) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Posts the agent to the profileForm endpoint of the hotelaccess API over HTTPS, caches the
     * raw reply with a timestamp in the UserProfile preferences, and takes the email from an OK
     * reply.
     */
    public class ProfileFetchTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String message;
        String successMessage;
        String redirectUrl = "";

        @Override
        protected String doInBackground(String... params) {
            Calendar cal = Calendar.getInstance();
            // "kk" is the 1-24 hour field, so the saved timestamp shows midnight as hour 24.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);

            Date currentLocalTime = cal.getTime();
            String dateTimeText = s.format(currentLocalTime);

            // Only spaces are encoded, as %20; the body is the single field agent with a leading
            // "&".
            String postparams = ("&agent=" + agent).replace(" ", "%20");
            // Content-Length is the UTF-8 byte count of the body text.
            int postDataLength = postparams.getBytes(Charset.forName("UTF-8")).length;

            String url = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profileForm";

            url = appendLanguage(url);

            try {
                URL obj = new URL(url);
                // The cast to HttpsURLConnection requires the configured API url to use https,
                // since openConnection returns a plain HttpURLConnection for http urls and the
                // cast would throw.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                // Send post request
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(postparams);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postparams);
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

                String result = response.toString();
                SharedPreferences prefs = getSharedPreferences("UserProfile",
                        Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                // The raw reply is cached before parsing, so even a non-OK or malformed reply
                // replaces the previous cached profile.
                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", dateTimeText);

                editor.apply();

                System.out.println("userprofilejson : " + result);

                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    String status = jsonResponse.getString("status");

                    // On status OK the email is read from result.profile.email; a missing key
                    // throws JSONException and marks the task failed.
                    if (status.equals("OK")) {
                        message = "none";
                        successMessage = jsonResponse.getString("message");
                        JSONObject objResult = jsonResponse.getJSONObject("result");
                        JSONObject profile = objResult.getJSONObject("profile");
                        userEmail = profile.getString("email");


                    } else {
                        message = jsonResponse.getString("message");
                        String type = jsonResponse.getString("result");
                        // getString on an object value returns its JSON text, so a leading "{"
                        // tells an object result, which may carry a redirect, apart from a plain
                        // message string.
                        if (type.startsWith("{")) {
                            JSONObject objResult = jsonResponse.getJSONObject("result");
                            redirectUrl = objResult.getString("redirect");
                        }


                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    // The error shown to the user combines the parser message with the raw reply.
                    errorMessage = e.getMessage() + " \n " + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorMessage = e.getMessage();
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
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);

            } else {
                // Only a "login" redirect has a visible effect; any other non-OK reply without a
                // redirect is dropped silently.
                if (redirectUrl.equals("login")) {
                    showLoginPrompt();

                }
            }


        }

    }

    /**
     * Binds the stamps of one card into cardview_coupon cells, and makes a tap on a stamp start
     * the same collect or redeem QR that the display button would for that stamp.
     */
    public class StampAdapter extends RecyclerView.Adapter<StampAdapter.StampViewHolder> {

        public class StampViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView descriptionText, statusText, stampNumberText, validDateText;
            ImageView logoImage;
            RelativeLayout mainLayout;
            SelectionListener listener;

            public StampViewHolder(View view) {
                super(view);

                mainLayout = view.findViewById(R.id.main_coupon);
                descriptionText = view.findViewById(R.id.textDesc);
                statusText = view.findViewById(R.id.textStatus);
                logoImage = view.findViewById(R.id.img_logo);
                stampNumberText = view.findViewById(R.id.txtStampNumber);
                validDateText = view.findViewById(R.id.textDateValid);

                view.setOnClickListener(this);

            }

            public void setOnStampClickListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // The listener receives the layout position, but the one set in onBindViewHolder
                // acts on the stamp it captured and ignores this argument.
                listener.onSelected(this.getLayoutPosition());
            }
        }

        ArrayList<Stamp> stamps;
        Context context;
        final Coupon_Activity_V2 activity = Coupon_Activity_V2.this;


        public StampAdapter(Context context, ArrayList<Stamp> stamps) {
            this.context = context;
            this.stamps = stamps;
        }

        @Override
        public void onBindViewHolder(StampViewHolder holder, int position) {
            Stamp stamp = stamps.get(position);
            holder.descriptionText.setText(stamp.getDescription());
            // Redeemability is computed once per bind and captured by the click listener, so a
            // stamp whose valid date passes while it is on screen stays non-redeemable until it is
            // bound again.
            boolean isRedeemable = isRedeemable(stamp.getDateValid(), stamp.getStatus());
            holder.setOnStampClickListener(new SelectionListener() {
                @Override
                public void onSelected(int position) {
                    String cardId = stamp.getCouponCardId();
                    String stampId = stamp.getStampId();
                    // An uncollected stamp gets a collect QR and becomes the pending stamp, as
                    // with the display button.
                    if (stamp.getStatus().equals("uncollected")) {
                        String content = "collect::::" + cardId + "::::" + stampId + "::::" + agent + "::::" + companyName;
                        new QrStampTask(content, "collect", companyName).execute();
                        pendingCardId = cardId;
                        pendingStampId = stampId;

                    } else if (stamp.getStatus().equals("collected")) {

                        String cardStampId = stamp.getStampId();
                        // A collected stamp produces a redeem QR only once its date_valid has
                        // passed; taps on stamps with any other status do nothing.
                        if (isRedeemable) {
                            String content = "redeem::::" + cardId + "::::" + cardStampId + "::::" + agent + "::::" + companyName;
                            new QrStampTask(content, "redeem", companyName).execute();
                        }
                    }
                }
            });

            holder.logoImage.setImageResource(R.drawable.ic_stamp_colour);

            // Stamps are numbered from 1 by their position within the card.
            holder.stampNumberText.setText("" + (position + 1));
            holder.stampNumberText.setTextColor(Color.parseColor(primaryColor));
            holder.validDateText.setVisibility(View.GONE);

            // The logo is dimmed to 0.2 alpha in every branch; the text and the grey tint depend
            // on the status string.
            if (stamp.getStatus().equals("collected")) {

                holder.logoImage.setAlpha(0.2f);

                holder.statusText.setVisibility(View.VISIBLE);
                // A collected stamp not yet valid shows "valid after" with date and time; once
                // valid it shows a bold "redeem now" and the end date through the date_only
                // format.
                if (!isRedeemable) {
                    holder.statusText.setText(resources.getString(R.string.valid_after) + "\n" + formatDate(stamp.getDateValid(), ""));
                } else {
                    holder.statusText.setTypeface(null, Typeface.BOLD);
                    holder.statusText.setText(resources.getString(R.string.redeem_now));
                    holder.validDateText.setVisibility(View.VISIBLE);
                    holder.validDateText.setText(resources.getString(R.string.valid_until) + formatDate(stamp.getDateEnd(), "date_only"));
                }

            } else if (stamp.getStatus().equals("uncollected")) {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.GONE);
            } else if (stamp.getStatus().equals("redeemed")) {

                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(resources.getString(R.string.redeemed));
                // Redeemed and expired stamps also dim the whole cell to 0.6 alpha, which the
                // collected, uncollected and pending branches do not set.
                holder.mainLayout.setAlpha(0.6f);
            } else if (stamp.getStatus().equals("expired")) {

                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(resources.getString(R.string.expired));
                holder.mainLayout.setAlpha(0.6f);
            } else if (stamp.getStatus().equals("pending")) {
                holder.logoImage.setAlpha(0.2f);
                holder.logoImage.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.statusText.setVisibility(View.VISIBLE);
                // A "pending" stamp shows the waiting-for-approval text.
                holder.statusText.setText(resources.getString(R.string.waiting_for_approval));
            } else {
                // Any other status string is drawn like an uncollected stamp, grey with no status
                // text.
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
        public StampAdapter.StampViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_coupon, parent, false);
            return new StampViewHolder(view);
        }


    }

    /**
     * Supplies one page per CouponCard, each page being a RecyclerView that lays out that card's
     * stamps in a two-column grid.
     */
    public class CardPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<CouponCard> cards;

        public CardPagerAdapter(Context context, ArrayList<CouponCard> rewards) {
            this.context = context;
            this.cards = rewards;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so equality with the
            // view is enough here.
            return view.equals(object);
        }

        /**
         * No page state is saved or restored; pages are always rebuilt from the cards list.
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
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
            // how a reload puts new stamp data on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.cardview_coupon_card, container, false);
            RecyclerView stampRecycler = view.findViewById(R.id.stamp_rv);
            CouponCard card = cards.get(position);

            // Each page gets its own StampAdapter over that card's own stamp list.
            stampRecycler.setAdapter(new StampAdapter(Coupon_Activity_V2.this, card.getStamps()));
            stampRecycler.setLayoutManager(new GridLayoutManager(Coupon_Activity_V2.this, 2));

            // Index 0 inserts the page first in the container; the ViewPager orders pages by
            // position rather than by child order.
            container.addView(view, 0);
            return view;
        }
    }

    /**
     * Loads the cards with a GET to the CouponCardApps collectlistV2 action of the hotel API for
     * this company and agent, parses cards, stamps and terms in the background and applies them in
     * onPostExecute.
     */
    public class CouponListTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";
        String redirectUrl = "";
        String redeemedDate = "";
        String redeemedDescription = "";
        ArrayList<CouponCard> loadedCards = null;

        @Override
        protected String doInBackground(String... params) {

            // company_id and agent are concatenated into the query string without encoding.
            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=CouponCardApps&action=collectlistV2&company_id=" + companyId + "&agent=" + agent + "&dev=1";

            url = appendLanguage(url);
            System.out.print(url);

            try {


                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                    // The reader and the connection are closed even when reading fails midway; the
                    // IOException then reaches the outer catch.
                    con.disconnect();
                }

                //print result
                System.out.println(response.toString());

                String jsonString = response.toString();
                try {
                    JSONObject jsonResponse = new JSONObject(jsonString);
                    String status = jsonResponse.getString("status");
                    if (status.equals("OK")) {
                        JSONObject result = jsonResponse.getJSONObject("result");
                        JSONArray coupons = result.getJSONArray("coupon_card");

                        // The list is replaced only once the status is OK and a coupon_card array
                        // is present, so a non-OK reply or a failed request keeps the previous
                        // cards. The new cards are collected here and swapped in on the UI thread
                        // in onPostExecute; a JSONException keeps the previous cards.
                        loadedCards = new ArrayList<>();
                        for (int i = 0; i < coupons.length(); i++) {
                            JSONObject coupon = coupons.getJSONObject(i);
                            // Each coupon needs a stamp array and a coupon_card_id, and each stamp
                            // needs all six keys read below; a missing key throws JSONException,
                            // marks the task failed and discards the whole load.
                            JSONArray stamps = coupon.getJSONArray("stamp");

                            String couponCardId = coupon.getString("coupon_card_id");
                            // A fresh stamp list for every card, so cards never share stamps.
                            ArrayList<Stamp> stampLists = new ArrayList<Stamp>();
                            stampLists.clear();
                            for (int j = 0; j < stamps.length(); j++) {
                                JSONObject stamp = stamps.getJSONObject(j);

                                String stampId = stamp.getString("stamp_id");
                                String description = stamp.getString("description");
                                String stampStatus = stamp.getString("status");
                                String dateValid = stamp.getString("date_valid");
                                String dateEnd = stamp.getString("date_end");
                                String dateRedeem = stamp.getString("date_redeem");

                                Stamp couponStamp = new Stamp();
                                couponStamp.setCouponCardId(couponCardId);
                                couponStamp.setStampId(stampId);
                                couponStamp.setDescription(description);
                                couponStamp.setStatus(stampStatus);
                                couponStamp.setDateValid(dateValid);
                                couponStamp.setDateEnd(dateEnd);
                                couponStamp.setRedeemDate(dateRedeem);

                                stampLists.add(couponStamp);

                                // While a redeem is pending, the stamp matching the redeemed card
                                // and stamp ids supplies the redeem date and description for the
                                // success popup; with no match both stay empty and no popup is
                                // shown.
                                if (redeemPending) {
                                    if (redeemedCardId.equals(couponCardId) && redeemedStampId.equals(stampId)) {
                                        redeemedDate = dateRedeem;
                                        redeemedDescription = description;
                                    }

                                }

                            }

                            CouponCard card = new CouponCard();
                            card.setCardId(couponCardId);
                            card.setStamps(stampLists);

                            loadedCards.add(card);

                        }

                        // terms_conditions must be present as well; if it is missing the exception
                        // comes after the cards are parsed, and failed stops them from being
                        // swapped in.
                        JSONArray termsConditions = result.getJSONArray("terms_conditions");
                        // termsList is cleared and refilled only after a successful terms read, so
                        // an earlier failure keeps the previous terms.
                        termsList.clear();
                        for (int i = 0; i < termsConditions.length(); i++) {
                            String term = termsConditions.getString(i);
                            termsList.add(term);
                        }
                    } else {

                        // Non-OK replies take the same object-or-string check on result as
                        // ProfileFetchTask to pick up a redirect.
                        String message = jsonResponse.getString("result");
                        if (message.startsWith("{")) {
                            JSONObject objResult = jsonResponse.getJSONObject("result");
                            redirectUrl = objResult.getString("redirect");
                        }


                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();
                    failed = true;
                    // The message shown combines the parser error with the raw reply, with no
                    // separator between them.
                    errorMessage = e1.getMessage() + response.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();


            }


            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is attached to the activity, so the task must be started while
            // the activity is showing.
            progressDialog = createProgressDialog(Coupon_Activity_V2.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Pending ids are reset only after new cards are swapped in, which re-enables
            // collect-QR generation for every card.
            if (!failed && loadedCards != null) {
                cards.clear();
                cards.addAll(loadedCards);
                if (cardPagerAdapter != null) {
                    cardPagerAdapter.notifyDataSetChanged();
                }
                pendingCardId = "";
                pendingStampId = "";
            }
            if (failed) {
                showErrorDialog(errorMessage);
            } else {

                if (redirectUrl.equals("login")) {
                    showLoginPrompt();

                } else {
                    // The empty-result message is shown for zero cards; otherwise the pager is
                    // rebuilt over the updated list.
                    if (cards.size() == 0) {
                        noItemLayout.setVisibility(View.VISIBLE);
                    } else {

                        setupCardPager(cardPager, cards, Coupon_Activity_V2.this);

                    }

                    System.out.println(" dfjlkgjklgjfg " + redeemPending + " --- " + redeemedDate + " [ " + redeemedCardId + " , " + redeemedStampId + "] ");
                    // The success popup appears only when a redeem is pending and the reload found
                    // a non-empty redeem date for that stamp.
                    if (redeemPending) {
                        if (!redeemedDate.equals("")) {
                            showRedeemSuccessPopup(redeemedDate, redeemedDescription);

                        }
                    }


                }


            }

        }

    }

    /**
     * Generates a collect or redeem QR bitmap in the background and shows it in the stamp QR
     * popup; mode is "collect" or "redeem" at the call sites shown.
     */
    public class QrStampTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String qrContent, mode, couponName;
        Bitmap qrBitmap = null;

        public QrStampTask(String qrContent, String mode, String couponName) {
            this.qrContent = qrContent;
            this.mode = mode;
            this.couponName = couponName;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A WriterException leaves qrBitmap null, and onPostExecute still opens the popup
                // with an empty image.
                qrBitmap = generateQrBitmap(qrContent);
            } catch (com.google.zxing.WriterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(Coupon_Activity_V2.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only collect codes are kept, so the display button can re-show the same code while
            // that collect is pending.
            if (mode.equals("collect")) {

                collectedBitmap = qrBitmap;
            }
            // The popup is shown before the progress dialog is dismissed.
            showQrStampPopup(qrBitmap, mode, couponName);
            progressDialog.dismiss();
        }

    }

    /**
     * Generates a QR bitmap for the given payload and then opens the redeem popup, which offers
     * scanning or typing a redemption code for the given card and stamp.
     */
    public class QrRedeemTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String qrContent, cardCode, stampCode, couponName;
        Bitmap qrBitmap = null;

        public QrRedeemTask(String qrContent, String cardCode, String stampCode, String couponName) {
            this.qrContent = qrContent;
            this.cardCode = cardCode;
            this.stampCode = stampCode;
            this.couponName = couponName;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                qrBitmap = generateQrBitmap(qrContent);
            } catch (com.google.zxing.WriterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(Coupon_Activity_V2.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            showQrRedeemPopup(qrBitmap, cardCode, stampCode, couponName);
            progressDialog.dismiss();
        }

    }

    /**
     * Sends the redemption code for one stamp with a GET to the redeemStampV3 action, then, on
     * success, marks the redeem as pending and reloads the cards so the success popup can show the
     * stored redeem date.
     */
    public class RedeemStampTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String message;
        String redirectUrl = "";
        boolean failed = false;
        String errorMessage = "";
        String redeemDate = "";

        String referralCode, stampId, couponCardId;

        /**
         * The constructor takes the code, then the card id, then the stamp id, an order that
         * differs from the query string below, so arguments must be passed in this order.
         */
        public RedeemStampTask(String referralCode, String couponCardId, String stampId) {
            this.referralCode = referralCode;
            this.stampId = stampId;
            this.couponCardId = couponCardId;

        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences prefsuser = getSharedPreferences("LoginItemUser",
                    Context.MODE_PRIVATE);

            // All values go into the query string unencoded; the agent is read from preferences
            // again, not from the agent field.
            String postparams = "&agent=" + prefsuser.getString("agent", "null") + "&referral_code=" + referralCode + "&stamp_id=" + stampId + "&coupon_card_id=" + couponCardId + "&company_id=" + companyId;

            String url = getResources().getString(R.string.app_url_api_hotel) + "?form=CouponCardApps&action=redeemStampV3&dev=1" + postparams;
            url = appendLanguage(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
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
                System.out.println(" result : " + response.toString());


                try {
                    JSONObject jsonResponse = new JSONObject(response.toString());
                    String status = jsonResponse.getString("status");

                    if (status.equals("OK")) {
                        message = "none";
                        JSONObject result = jsonResponse.getJSONObject("result");
                        // The redeem date from this reply stays on the task; the success popup
                        // takes its date from the following list reload instead.
                        redeemDate = result.getString("date_redeem");


                    } else {
                        message = jsonResponse.getString("message");
                        String type = jsonResponse.getString("result");
                        if (type.startsWith("{")) {
                            JSONObject objResult = jsonResponse.getJSONObject("result");
                            redirectUrl = objResult.getString("redirect");

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();

            }


            return null;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(Coupon_Activity_V2.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            if (failed) {
                showErrorDialog(errorMessage);


            } else {
                if (redirectUrl.equals("login")) {
                    showLoginPrompt();

                } else {
                    // message is "none" exactly when the reply status was OK; any other message is
                    // shown as a toast and nothing is reloaded.
                    if (message.equals("none")) {


                        Toast.makeText(getApplicationContext(), resources.getString(R.string.successfully_redeemed), Toast.LENGTH_LONG).show();
                        // These three fields must be set before setupViews, because the
                        // CouponListTask it starts reads them while parsing.
                        redeemPending = true;
                        redeemedStampId = stampId;
                        redeemedCardId = couponCardId;


                        setupViews();


                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

            }

        }


    }

    /**
     * Returns true only for status "collected" whose date_valid, parsed as yyyy-MM-dd HH:mm:ss,
     * lies strictly before the current time; for example a date one hour ago gives a negative
     * difference and true, one hour ahead gives false, and unparseable text gives false.
     */
    public boolean isRedeemable(String stampDate, String status) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date currentLocalTime = cal.getTime();
        boolean result = false;

        try {
            Date valid = s.parse(stampDate);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(valid);

            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(currentLocalTime);

            // Both calendars use the default time zone, so the server time is read as device-local
            // time.
            long diffInMillies = cal2.getTimeInMillis() - cal3.getTimeInMillis();
            if (diffInMillies < 0) {
                if (status.equals("collected")) {
                    result = true;
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();

        }

        return result;

    }

    /**
     * Shows a generated QR in a rounded popup. Mode "redeem" shows a done button and the name
     * text, while any other mode, including "collect" and "collected", hides both.
     */
    void showQrStampPopup(Bitmap bitmap, String mode, String couponName) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.popup_qr_stamp, null);

        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        TextView headerText = dialogLayout.findViewById(R.id.txtBigTitle);
        Button closeButton = dialogLayout.findViewById(R.id.exitBtn);
        Button saveQrButton = dialogLayout.findViewById(R.id.btnSaveQR);
        ImageView qrImage = dialogLayout.findViewById(R.id.qr_img);
        TextView couponNameText = dialogLayout.findViewById(R.id.txtCouponName);
        LinearLayout mainLayout = dialogLayout.findViewById(R.id.main_layout);

        qrImage.setImageBitmap(bitmap);

        headerText.setTextColor(getResources().getColor(R.color.white));
        if (mode.equals("redeem")) {
            headerText.setText(resources.getString(R.string.present_qr_stamp_redeem));
            saveQrButton.setText(resources.getString(R.string.done));
            saveQrButton.setVisibility(View.VISIBLE);
            couponNameText.setVisibility(View.VISIBLE);
        } else {
            headerText.setText(resources.getString(R.string.present_qr_rewards_redeem));
            saveQrButton.setText(resources.getString(R.string.save_qr_code));
            saveQrButton.setVisibility(View.GONE);
            couponNameText.setVisibility(View.GONE);
        }
        // The name is set even when hidden; at the call sites shown it is the company name.
        couponNameText.setText(couponName);


        GradientDrawable bgShapeTitle = new GradientDrawable();
        bgShapeTitle.setShape(GradientDrawable.RECTANGLE);
        bgShapeTitle.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        bgShapeTitle.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(bgShapeTitle);

        GradientDrawable bgShapeButton = new GradientDrawable();
        bgShapeButton.setShape(GradientDrawable.RECTANGLE);
        bgShapeButton.setCornerRadius(15);
        bgShapeButton.setColor(Color.parseColor(secondaryColor));
        saveQrButton.setBackgroundDrawable(bgShapeButton);
        saveQrButton.setTextColor(Color.parseColor(buttonColor));

        // set dialog color on the dialog layout
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        bgShape.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(bgShape);

        final Dialog popUpQrDialog = new Dialog(context);
        popUpQrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popUpQrDialog.setContentView(dialogLayout);
        popUpQrDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popUpQrDialog.getWindow().getAttributes());
        popUpQrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popUpQrDialog.getWindow().setAttributes(lp);
        popUpQrDialog.getWindow().setGravity(Gravity.CENTER);
        popUpQrDialog.show();
        // The refresh button is made visible as soon as the popup opens, and again when the popup
        // is closed by either button.
        refreshButton.setVisibility(View.VISIBLE);

        saveQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpQrDialog.dismiss();
                refreshButton.setVisibility(View.VISIBLE);


            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpQrDialog.dismiss();
                refreshButton.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Shows a message in an AlertDialog with a blank title and a single OK button that cancels it.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Encodes the text with ZXing as a QR code of 500 by 500 modules and paints set modules black
     * and the rest white into an ARGB_4444 bitmap; text the writer rejects with
     * IllegalArgumentException returns null.
     */
    Bitmap generateQrBitmap(String content) throws com.google.zxing.WriterException {

        com.google.zxing.common.BitMatrix result;
        try {
            result = new com.google.zxing.MultiFormatWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so module (x, y) lands at index y times width plus x;
            // with width 500, module (3, 2) is at index 1003.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Shows the QR with two options: scanning opens the camera dialog for the same card and stamp,
     * while inserting opens the voucher popup with an empty code.
     */
    private void showQrRedeemPopup(Bitmap bitmap, String cardCode, String stampCode, String couponName) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.popup_qr_redeem, null);

        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        TextView headerText = dialogLayout.findViewById(R.id.txtBigTitle);
        Button closeButton = dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout scanButton = dialogLayout.findViewById(R.id.btnScan);
        RelativeLayout insertButton = dialogLayout.findViewById(R.id.btnInsert);
        TextView scanText = dialogLayout.findViewById(R.id.txtbtnScan);
        TextView insertText = dialogLayout.findViewById(R.id.txtbtnInsert);
        ImageView qrImage = dialogLayout.findViewById(R.id.qr_img);
        TextView couponNameText = dialogLayout.findViewById(R.id.txtCouponName);
        LinearLayout mainLayout = dialogLayout.findViewById(R.id.main_layout);

        qrImage.setImageBitmap(bitmap);

        headerText.setTextColor(getResources().getColor(R.color.white));
        headerText.setText(resources.getString(R.string.redeem_rewards));


        // Both options start unselected, white with a secondary-colour outline.
        styleOptionButton("left", scanButton, scanText, false);
        styleOptionButton("right", insertButton, insertText, false);

        couponNameText.setVisibility(View.VISIBLE);

        couponNameText.setText(couponName);


        scanText.setText(resources.getString(R.string.scan_qr));
        insertText.setText(resources.getString(R.string.insert_code));


        GradientDrawable bgShapeTitle = new GradientDrawable();
        bgShapeTitle.setShape(GradientDrawable.RECTANGLE);
        bgShapeTitle.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        bgShapeTitle.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(bgShapeTitle);

        // set dialog color on the dialog layout
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        bgShape.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(bgShape);

        final Dialog popUpQrDialog = new Dialog(context);
        popUpQrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popUpQrDialog.setContentView(dialogLayout);
        popUpQrDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popUpQrDialog.getWindow().getAttributes());
        popUpQrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popUpQrDialog.getWindow().setAttributes(lp);
        popUpQrDialog.getWindow().setGravity(Gravity.CENTER);
        popUpQrDialog.show();
        refreshButton.setVisibility(View.VISIBLE);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popUpQrDialog.dismiss();
                // The popup is dismissed before the scan dialog opens, so only one of them is on
                // screen.
                showScanQrPopup(cardCode, stampCode);


            }
        });

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Coupon_Activity_V2.this.showRedeemVoucherPopup("", cardCode, stampCode);
                popUpQrDialog.dismiss();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpQrDialog.dismiss();

            }
        });


    }

    /**
     * position chooses which corners are rounded with radius 10: "left" rounds the top-left and
     * bottom-left, "right" the top-right and bottom-right, "center" none. Any other value leaves
     * the rectangle without corner radii.
     */
    public void styleOptionButton(String position, RelativeLayout button, TextView text, boolean clicked) {

        GradientDrawable bgShapeButton = new GradientDrawable();
        bgShapeButton.setShape(GradientDrawable.RECTANGLE);
        if (position.equals("left")) {
            bgShapeButton.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        } else if (position.equals("right")) {
            bgShapeButton.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        } else if (position.equals("center")) {
            bgShapeButton.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }


        // clicked only switches the fill between white and the secondary colour; the 1-pixel
        // outline and the text colour are the secondary colour in both states.
        if (!clicked) {
            bgShapeButton.setColor(context.getResources().getColor(R.color.white));
            bgShapeButton.setStroke(1, Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(bgShapeButton);
            text.setTextColor(Color.parseColor(secondaryColor));
        } else if (clicked) {
            bgShapeButton.setColor(Color.parseColor(secondaryColor));
            bgShapeButton.setStroke(1, Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(bgShapeButton);
            text.setTextColor(Color.parseColor(secondaryColor));
        }


    }


    /**
     * Opens a full-width camera dialog at the bottom of the screen and records which card and
     * stamp the scan is for, so onQRCodeRead can pass them to the voucher popup.
     */
    void showScanQrPopup(String cardCode, String stampCode) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.popup_scan_qr, null);

        // The reader view is stored in a field because onRequestPermissionsResult and onQRCodeRead
        // both use it after this method returns.
        qrReaderView = dialogLayout.findViewById(R.id.qrdecoderview);


        scanDialog = new Dialog(context);
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scanDialog.setContentView(dialogLayout);
        scanDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(scanDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        scanDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        scanDialog.getWindow().setAttributes(lp);
        scanDialog.getWindow().setGravity(Gravity.BOTTOM);
        scanDialog.show();

        // A denial requests CAMERA with request code 100
        // and leaves the reader unconfigured. The scan dialog is already showing in both cases.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            qrReaderView.setOnQRCodeReadListener(this);
            qrReaderView.setAutofocusInterval(2000L);
            qrReaderView.setBackCamera();
            qrReaderView.startCamera();
        }
        // These ids are set even before the camera starts, so while the scan is open or after it,
        // the display button treats this card as having a pending collect until the next
        // successful reload.
        pendingCardId = cardCode;
        pendingStampId = stampCode;
        // Every dismissal calls qrReaderView.stopCamera(), whether it comes from a completed scan, the back
        // key or an outside touch.
        scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                qrReaderView.stopCamera();
                                            }
                                        }
        );


    }

    /**
     * Shows the redemption-code form for a card and stamp, with the code field filled in when a
     * scanned code is passed, and with the agreement checkbox reset to unchecked on each opening.
     */
    void showRedeemVoucherPopup(String code, String cardCode, String stampCode) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.popup_redeem_voucher, null);

        TextView headerText = dialogLayout.findViewById(R.id.txtBigTitle);
        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        EditText messageEditText = dialogLayout.findViewById(R.id.etReferral);
        RelativeLayout closeButtonLayout = dialogLayout.findViewById(R.id.exitBtn_layout);
        Button closeButton = dialogLayout.findViewById(R.id.exitBtn);
        LinearLayout mainLayout = dialogLayout.findViewById(R.id.referral_big_layout);
        ImageView qrCodeButton = dialogLayout.findViewById(R.id.btnqr);
        TextView mainText = dialogLayout.findViewById(R.id.txtMessage);
        TextView infoText = dialogLayout.findViewById(R.id.txtMessage2);
        CheckBox agreeCheckbox = dialogLayout.findViewById(R.id.checkAgree);
        Button cancelButton = dialogLayout.findViewById(R.id.btnCancel);
        Button submitButton = dialogLayout.findViewById(R.id.btnSubmit);

        headerText.setTextColor(getResources().getColor(R.color.white));
        headerText.setText(resources.getString(R.string.redeem_stamp));
        mainText.setText(resources.getString(R.string.insert_redemption_code));

        System.out.println(" RECEIVEDDDDDDDDDDDDD " + code + "  ->>" + cardCode + " " + stampCode);

        infoText.setVisibility(View.VISIBLE);
        agreeCheckbox.setChecked(false);
        agreeCheckbox.setVisibility(View.VISIBLE);
        infoText.setText(resources.getString(R.string.agree_terms_of_use));

        // An empty code, as from the insert option or a rejected scan, leaves the field as the
        // layout defines it.
        if (!code.equals("")) {
            messageEditText.setText(code);
        }


        GradientDrawable bgShapeTitle = new GradientDrawable();
        bgShapeTitle.setShape(GradientDrawable.RECTANGLE);
        bgShapeTitle.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        bgShapeTitle.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(bgShapeTitle);


        // set dialog color on the dialog layout
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        bgShape.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(bgShape);

        // inflate with a null root returns a view without a parent, so this removal only matters
        // if the layout were already attached.
        if (dialogLayout.getParent() != null) {
            ((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
        }

        final Dialog popUpQrDialog = new Dialog(context);
        popUpQrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popUpQrDialog.setContentView(dialogLayout);
        popUpQrDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popUpQrDialog.getWindow().getAttributes());
        popUpQrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popUpQrDialog.getWindow().setAttributes(lp);
        popUpQrDialog.getWindow().setGravity(Gravity.CENTER);
        popUpQrDialog.show();


        GradientDrawable bgShapeButton = new GradientDrawable();
        bgShapeButton.setShape(GradientDrawable.RECTANGLE);
        bgShapeButton.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        bgShapeButton.setColor(Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(bgShapeButton);
        submitButton.setTextColor(Color.parseColor(buttonColor));


        GradientDrawable bgShapeButton2 = new GradientDrawable();
        bgShapeButton2.setShape(GradientDrawable.RECTANGLE);
        bgShapeButton2.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        bgShapeButton2.setColor(Color.parseColor(primaryColor));
        cancelButton.setBackgroundDrawable(bgShapeButton2);
        cancelButton.setTextColor(Color.parseColor(buttonColor));

        submitButton.setText(resources.getString(R.string.continue_text));
        cancelButton.setText(resources.getString(R.string.cancel));

        // The submit button is handled by VoucherRedeemClickListener, which receives the field,
        // the checkbox, this dialog and both ids.
        submitButton.setOnClickListener(new VoucherRedeemClickListener(this, messageEditText, agreeCheckbox, popUpQrDialog, cardCode, stampCode));


        // The QR icon inside the form is handled by CameraPermissionClickListener2 with the same
        // dialog and ids.
        qrCodeButton.setOnClickListener(new CameraPermissionClickListener2(this, popUpQrDialog, cardCode, stampCode));


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpQrDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpQrDialog.dismiss();
            }
        });


    }

    /**
     * Shows the redeemed stamp's description with its redeem date split into a date and a 12-hour
     * time, then clears the pending-redeem state so later reloads do not show it again.
     */
    void showRedeemSuccessPopup(String date, String couponName) {

        View dialogLayout = getLayoutInflater().inflate(R.layout.popup_successredeem, null);

        RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
        TextView headerText = dialogLayout.findViewById(R.id.txtBigTitle);
        Button closeButton = dialogLayout.findViewById(R.id.exitBtn);
        RelativeLayout mainLayout = dialogLayout.findViewById(R.id.main_layout);
        LinearLayout redeemlayout = dialogLayout.findViewById(R.id.redeembylayout);
        TextView redeemPersonText = dialogLayout.findViewById(R.id.txtRedeemPerson);
        RelativeLayout layout_voucher = dialogLayout.findViewById(R.id.voucher_layout);

        redeemlayout.setVisibility(View.GONE);


        TextView redeemDateText = dialogLayout.findViewById(R.id.txtDate);
        TextView redeemTimeText = dialogLayout.findViewById(R.id.txtTime);
        TextView voucherNameText = dialogLayout.findViewById(R.id.txtVoucherName);
        TextView infoText = dialogLayout.findViewById(R.id.txtMessageSuccessRedeem);
        TextView redeemByText = dialogLayout.findViewById(R.id.txtBy);


        infoText.setText(resources.getString(R.string.successfully_redeemed_on) + ": ");
        headerText.setTextColor(getResources().getColor(R.color.white));
        headerText.setText(resources.getString(R.string.stamp_redeemed));
        redeemByText.setText(resources.getString(R.string.by));


        GradientDrawable bgShapeTitle = new GradientDrawable();
        bgShapeTitle.setShape(GradientDrawable.RECTANGLE);
        bgShapeTitle.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        // The header of this popup uses quaternaryColor, unlike the other popups, which use
        // toolbarColor.
        bgShapeTitle.setColor(Color.parseColor(quaternaryColor));
        titleLayout.setBackgroundDrawable(bgShapeTitle);

        // set dialog color on the dialog layout
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        bgShape.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(bgShape);

        GradientDrawable voucherLayoutBackground = new GradientDrawable();
        voucherLayoutBackground.setShape(GradientDrawable.RECTANGLE);
        voucherLayoutBackground.setCornerRadius(30);
        voucherLayoutBackground.setColor(getResources().getColor(R.color.white));
        layout_voucher.setBackgroundDrawable(voucherLayoutBackground);


        final Dialog popUpQrDialog = new Dialog(context);
        popUpQrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popUpQrDialog.setContentView(dialogLayout);
        popUpQrDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(popUpQrDialog.getWindow().getAttributes());
        popUpQrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popUpQrDialog.getWindow().setAttributes(lp);
        popUpQrDialog.getWindow().setGravity(Gravity.CENTER);
        popUpQrDialog.show();

        String dateString = "";
        String timeString = "";
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            // The server text yyyy-MM-dd HH:mm:ss becomes "dd MMM yyyy" and "hh:mm a", for example
            // 14:05:00 gives 02:05 PM; a parse failure leaves both texts empty.
            Date dateParse = s.parse(date);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            dateString = dateFormat.format(dateParse);

            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            timeString = timeFormat.format(dateParse);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        redeemDateText.setText(dateString);
        redeemTimeText.setText(timeString);
        voucherNameText.setText(couponName);
        // The "by" row with the profile email is shown only when ProfileFetchTask stored an email.
        if (!userEmail.equals("")) {
            redeemlayout.setVisibility(View.VISIBLE);
            redeemPersonText.setText(userEmail);
        }

        // Clearing the redeem fields here keeps the next CouponListTask from finding the same
        // stamp and showing this popup again.
        redeemPending = false;
        redeemedCardId = "";
        redeemedStampId = "";
        closeButton.setOnClickListener(new DialogDismissClickListener8(this, popUpQrDialog));


    }

    /**
     * Handles one decoded QR: the camera stops at once, the text is decrypted with AESCrypt using
     * a fixed password, and the plain text becomes the prefilled code in the voucher popup.
     */
    @Override
    public void onQRCodeRead(String decodedString, PointF[] points) {
        String newString = "";
        qrReaderView.stopCamera();


        if (!scanInProgress) {
            scanInProgress = true;
            try {
                String decrypted = com.scottyab.aescrypt.AESCrypt.decrypt("REFERRAL_QR_PASSWORD", decodedString);
                // Decrypted text starting with "give" or "share" is refused with an invalid-QR
                // toast and an empty code.
                if ((decrypted.startsWith("give")) || (decrypted.startsWith("share"))) {
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_LONG).show();
                } else {
                    newString = decrypted;
                }

            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // Text that fails to decrypt is only logged, so the voucher popup opens with an
                // empty code.
                System.out.println(decodedString + " error qr redeem " + e);
            }


            scanInProgress = false;
            System.out.println(" xxxbvbvbvbv " + newString + "  ->>" + pendingCardId + " " + pendingStampId);
            // The voucher popup opens after every scan, using the card and stamp ids stored by
            // showScanQrPopup. The scan dialog is dismissed afterwards, and its dismiss listener
            // calls qrReaderView.stopCamera() again.
            showRedeemVoucherPopup(newString, pendingCardId, pendingStampId);
            scanDialog.dismiss();

        }
    }

    /**
     * Creates a non-cancellable spinner dialog with a transparent window and the progressdialog
     * layout. show() runs before setContentView because AlertDialog, which ProgressDialog extends,
     * installs its own content when first shown, which would otherwise replace the custom layout.
     * A BadTokenException, raised when the context's window cannot take dialogs, is swallowed and
     * the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * One coupon card: its id and its ordered stamps; getStamps returns the list object itself,
     * which StampAdapter binds directly.
     */
    public class CouponCard {
        String cardId;
        ArrayList<Stamp> stamps = new ArrayList<>();

        public ArrayList<Stamp> getStamps() {
            return stamps;
        }

        public void setStamps(ArrayList<Stamp> stamps) {
            this.stamps = stamps;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }

    /**
     * One stamp as received from the server. Dates are kept as yyyy-MM-dd HH:mm:ss text, and
     * status is compared against "collected", "uncollected", "redeemed", "expired" and "pending".
     */
    public class Stamp {
        String couponCardId, stampId, description, status, dateValid, dateEnd, redeemDate;

        public String getCouponCardId() {
            return couponCardId;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getRedeemDate() {
            return redeemDate;
        }

        public String getDateValid() {
            return dateValid;
        }

        public String getDescription() {
            return description;
        }

        public String getStampId() {
            return stampId;
        }

        public String getStatus() {
            return status;
        }

        public void setCouponCardId(String couponCardId) {
            this.couponCardId = couponCardId;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public void setRedeemDate(String redeemDate) {
            this.redeemDate = redeemDate;
        }

        public void setDateValid(String dateValid) {
            this.dateValid = dateValid;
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
    }


}
