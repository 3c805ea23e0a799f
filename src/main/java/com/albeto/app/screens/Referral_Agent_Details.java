/*
 * Shows an agent's referral details for one company: the agent's group, join date and referral
 * code, a QR code made from that code, and the customers referred at the level passed in. It also
 * offers a dialog that finds a customer by email and sends them an invite. onCreate reads the
 * intent extras and the stored login, theme and language settings, then calls loadHotelDetails.
 * That method starts ReferralDetailsTask and CustomerListTask. ReferralDetailsTask parses the user
 * JSON from the extras into activity fields and then starts QrGenerateTask, and CustomerListTask
 * reads those same fields to fill in the referrer of each row. The search, invite and QR dialogs
 * build their own views and return results through shared activity fields and adapters.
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
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.print.PrintHelper;

public class Referral_Agent_Details extends AppCompatActivity {
    LoginPage loginPage;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    DrawerLayout drawerLayout;
    /**
     * Login status read in onCreate. onResume compares it with "1" to decide whether to re-check
     * the agent session, and it also passes it to DrawerMenuController when building the drawer.
     */
    String status;
    String logoUrl;
    String companyId;
    String companyName;
    /**
     * Read from LoginItemUser under "agent", with the literal string "null" as the default. It is
     * sent as the agent parameter of the search and invite requests, while CustomerListTask
     * rereads the preference itself.
     */
    String agentId;
    // Variables for Color, icon, and transparency
    String primaryColor;
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String dashboardColor;
    String navTopColor;
    String logoColor;
    String iconColor;
    String toolbarColor;
    String quaternaryColor;
    String quinaryColor;
    int transparency;
    TextView typeText;
    TextView dateText;
    TextView referralCodeText;
    TextView hotelNameText;
    TextView inviteButton;
    ImageView shareButton;
    ImageView hotelImage;
    ImageView qrImageView;
    /**
     * Stays null until QrGenerateTask has run. showQrDialog and the permission callback both read
     * it, so either may run before a code exists.
     */
    Bitmap qrBitmap = null;

    ArrayList<KeyValue> items = new ArrayList<>();
    RecyclerView customerRecycler;
    String userDetailsJson;
    /**
     * The same list instance is handed to every CustomerAdapter built in loadHotelDetails.
     * CustomerListTask therefore refills its contents in place instead of replacing the reference,
     * so the adapter sees the new rows.
     */
    ArrayList<CustomerItem> customers = new ArrayList<>();
    /**
     * Overwritten from the "level" extra in onCreate. Only "level_1" and "level_2" are recognised
     * by CustomerListTask, which uses it to choose the rows, and by CustomerViewHolder, which uses
     * it to choose the badges.
     */
    String level = "level_1";
    /**
     * email, fullName and dateJoin are written by ReferralDetailsTask on its background thread.
     * CustomerListTask then uses them as the referrer of every level_1 row, and showQrDialog shows
     * fullName under the code.
     */
    String email = "";
    String fullName = "";
    /**
     * Null until ReferralDetailsTask has parsed the user JSON. The copy listener and the QR
     * encryption both read it.
     */
    String referralCode;
    String dateJoin = "";

    CustomerAdapter customerAdapter;
    /**
     * Search results shown in the invite dialog. showReferralShareDialog clears it and binds it to
     * a new VoucherAdapter, and SearchCustomerTask refills it in place.
     */
    ArrayList<VoucherItem> vouchers = new ArrayList<>();
    String language;
    Context activityContext;
    /**
     * Resources for the language stored in LanguageChoices. Every translated string on this screen
     * is read through it rather than through getResources(), and onResume rebuilds it so that a
     * language change made elsewhere takes effect.
     */
    Resources localizedResources;
    Context localizedContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_details_agent);
        activityContext = this;



        Bundle extras;
        // The extras must be present and carry logo_url, company_id, company_name, user_detail and
        // level. loadHotelDetails calls length() on logoUrl, and ReferralDetailsTask parses
        // user_detail as JSON.
        extras = this.getIntent().getExtras();
        logoUrl = extras.getString("logo_url");
        companyId = extras.getString("company_id");
        companyName = extras.getString("company_name");
        userDetailsJson = extras.getString("user_detail");
        level = extras.getString("level");

        loginPage = new LoginPage();
        // LoginPage is created here only to read the stored login value named "status" for this
        // context.
        status = loginPage.getLoginValue(activityContext,"status");


        Log.d("status",status);






        SharedPreferences sp = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agentId = sp.getString("agent", "null");

        //to get color, icon or transparency sharedpreferences
        sp = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        // Each colour string read below is later passed to Color.parseColor. That method accepts
        // forms such as #RRGGBB or #AARRGGBB and a few colour names and throws
        // IllegalArgumentException on anything else, so these keys must be filled before this
        // screen opens.
        primaryColor = sp.getString("primary","null");
        secondaryColor = sp.getString("secondary","null");
        tertiaryColor = sp.getString("tertiary","null");
        quaternaryColor = sp.getString("quaternary","null");
        quinaryColor = sp.getString("quinary","null");
        buttonColor =  sp.getString("button","null");
        titleColor =  sp.getString("title","null");
        dashboardColor =  sp.getString("dashboard","null");
        navTopColor =  sp.getString("nav_top","null");
        logoColor = sp.getString("logo","null");
        iconColor =  sp.getString("icon","null");
        toolbarColor = sp.getString("toolbar","null");
        transparency =  sp.getInt("transparent",0 );





        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is still attached so that it tracks the drawer's state, but its indicator is
        // switched off, so the toolbar shows no drawer icon. The right-hand drawer is opened from
        // the menuRight menu item instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);
        sp = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sp.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);

        // Only the resources of this wrapped context are used. The language code defaults to "en"
        // when no choice has been stored.
        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        localizedResources = localizedContext.getResources();


        // ADJUST_PAN makes the window shift up rather than resize when the keyboard opens, so the
        // layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        hotelImage = findViewById(R.id.img_hotel);
        qrImageView = findViewById(R.id.qr_img);
        hotelNameText = findViewById(R.id.txtHotelName);
        typeText = findViewById(R.id.txtType);
        dateText = findViewById(R.id.txtDate);
        referralCodeText = findViewById(R.id.txtReferralCode);
        shareButton = findViewById(R.id.btnShareReferral);
        inviteButton = findViewById(R.id.btnInvite);
        customerRecycler = findViewById(R.id.rv_customer);

        // Has to run after the views above are found and localizedResources is set, because it
        // writes text into those views and reads translated strings.
        loadHotelDetails();

        // If QrGenerateTask has not finished yet, the dialog opens with the layout's own image
        // instead of a code.
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showQrDialog();

            }
        });


        // Tapping the code copies referralCode as it stands at that moment, which is still null
        // until ReferralDetailsTask has parsed it.
        referralCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReferralCode(activityContext, referralCode);
            }
        });

        // The share icon and the invite button open the same search-and-invite dialog.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferralShareDialog();
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferralShareDialog();
            }
        });

        //finish
        LinearLayout backButton = findViewById(R.id.btnBack);
        LinearLayout homeButton = findViewById(R.id.btnExit);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


        // Starts Home_C3 and then finishes this screen, so the back stack does not return here.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goinghome = new Intent(activityContext, Home_C3.class);
                activityContext.startActivity(goinghome);
                finish();


            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // menuRight toggles the drawer on the right edge. Every other item id falls through to the
        // default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuRight) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    try {
                        saveQrToFile(qrBitmap); // proceed with your logic now since you have the permission
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activityContext, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The language preference is read again on every resume, and the drawer menu is rebuilt
        // with it. This is how a language chosen on another screen reaches this one.
        super.onResume();



        SharedPreferences sp = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sp.getString("language", "en");
        LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(activityContext, language);
        localizedResources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext, drawerList, additionalDrawerList, status, drawerLayout);

        // Only a status of exactly "1" triggers the session check. Any other value skips it.
        if (status.equals("1")) {
            refreshAgentSession();
        }
    }


    /**
     * Returns true when there is nothing to check (a null context or a null list) and on versions
     * before Android 6, where permissions are granted at install. Otherwise it stops at the first
     * permission not granted. For example, WRITE_EXTERNAL_STORAGE denied on API 23 gives false.
     */
    static boolean checkPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return true;
        }

        // we do not need to check the permision if the version is less than M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    final void showReferralShareDialog() {


        Button exitButton;
        RelativeLayout buttonSearch;
        EditText searchInput;
        RecyclerView customerRecycler;
        TextView searchButtonText;
        LinearLayout searchLayout;
        TextView titleText;
        RelativeLayout titleLayout;
        LinearLayout noResultLayout;
        TextView noResultText;
        ImageView clearIcon;
        // use a custom layout for the dialog
        final RelativeLayout doneButtonLayout;
        final Button doneButton;
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied. The dialog window sets the width below instead.
        View popupLayout = getLayoutInflater().inflate(R.layout.popup_referral_share, null);
        // mapping the UI elements
        titleLayout = popupLayout.findViewById(R.id.title_layout);
        titleText = popupLayout.findViewById(R.id.txtBigTitle);
        exitButton = popupLayout.findViewById(R.id.exitBtn);
        doneButtonLayout = popupLayout.findViewById(R.id.doneBtn_layout);
        doneButton = popupLayout.findViewById(R.id.doneBtn);
        searchLayout = popupLayout.findViewById(R.id.search_layout);
        buttonSearch = popupLayout.findViewById(R.id.buttonSearch);
        searchButtonText= popupLayout.findViewById(R.id.txtbtnSearch);
        searchInput = popupLayout.findViewById(R.id.etSearch);
        clearIcon = popupLayout.findViewById(R.id.btnclear_text);
        noResultLayout = popupLayout.findViewById(R.id.no_item_search_layout);
        noResultText = popupLayout.findViewById(R.id.txtMessage_search);
        customerRecycler = popupLayout.findViewById(R.id.rv_customer);

        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(localizedResources.getString(R.string.invite));
        searchButtonText.setText(localizedResources.getString(R.string.search));
        searchInput.setHint(localizedResources.getString(R.string.search_email) + " - Eg : abc@mail.com");
        noResultText.setText( localizedResources.getString(R.string.no_result));

        // setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Here the first four values round only the two top corners by 30, and the bottom
        // stays square where it meets the search area.
        float radiusTitle[] = new float[8];
        radiusTitle[0] = 30;
        radiusTitle[1] = 30;
        radiusTitle[2] = 30;
        radiusTitle[3] = 30;
        radiusTitle[4] = 0;
        radiusTitle[5] = 0;
        radiusTitle[6] = 0;
        radiusTitle[7] = 0;
        GradientDrawable gradientTitle = new GradientDrawable();
        gradientTitle.setShape(GradientDrawable.RECTANGLE);
        gradientTitle.setCornerRadii(radiusTitle);
        gradientTitle.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gradientTitle);




        final Dialog popupWindow = new Dialog(activityContext);
        popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupWindow.setContentView(popupLayout);
        popupWindow.setCancelable(true);

        // The window's current attributes are copied first, so only the width changes. Full width
        // combined with bottom gravity makes the dialog a panel along the bottom edge.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(popupWindow.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the rounded corners drawn by the layouts show
        // instead of the default frame.
        popupWindow.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupWindow.getWindow().setAttributes(lWindowParams);
        popupWindow.getWindow().setGravity(Gravity.BOTTOM);




        popupWindow.show();
        searchLayout.setVisibility(View.VISIBLE);
        doneButtonLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        // The list is cleared before the new adapter is bound, so results from an earlier opening
        // of the dialog do not reappear. The adapter keeps this same list, so SearchCustomerTask's
        // in-place refill reaches it.
        vouchers.clear();
        final VoucherAdapter voucherAdapter = new VoucherAdapter(activityContext, vouchers, popupWindow);
        customerRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        customerRecycler.setAdapter(voucherAdapter);


        // Values 2 to 5 cover the top-right and bottom-right corners, so only the right side of
        // the search button is rounded by 20, where it ends the input row.
        float radius[] = new float[8];
        radius[0] = 0;
        radius[1] = 0;
        radius[2] = 20;
        radius[3] = 20;
        radius[4] = 20;
        radius[5] = 20;
        radius[6] = 0;
        radius[7] = 0;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(quinaryColor));
        buttonSearch.setBackgroundDrawable(gradientDrawable);
        searchButtonText.setTextColor(getResources().getColor(R.color.white));


        // The done button is hidden above. If it is shown, it reloads the whole screen through
        // loadHotelDetails.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHotelDetails();

            }
        });

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the activity's email field and holds only what was typed.
                String email = searchInput.getText().toString();

                // Empty input shows the email_required alert, and text that fails
                // Patterns.EMAIL_ADDRESS shows valid_email. Only a well-formed address starts a
                // search.
                if (email.length() > 0) {
                    if (!isValidEmail(email)) {
                        showAlert(localizedResources.getString(R.string.valid_email));
                    } else {

                        new SearchCustomerTask(email, voucherAdapter, noResultLayout).execute();
                    }



                } else {
                    showAlert( localizedResources.getString(R.string.email_required));
                }
            }
        });

        // Resets the dialog to its opening state: empty input, empty result list and no "no
        // result" message.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                vouchers.clear();
                voucherAdapter.notifyDataSetChanged();

                noResultLayout.setVisibility(View.GONE);
            }
        });




        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });



    }


    final void showQrDialog() {


        Button exitButton;

        TextView titleText;
        RelativeLayout titleLayout;
        // use a custom layout for the dialog

        View popupLayout = getLayoutInflater().inflate(R.layout.popup_qr_v2, null);
        // mapping the UI elements

        titleLayout = popupLayout.findViewById(R.id.title_layout);
        titleText = popupLayout.findViewById(R.id.txtBigTitle);
        exitButton = popupLayout.findViewById(R.id.exitBtn);

        LinearLayout mainLayout = popupLayout.findViewById(R.id.main_layout);
        ImageView qrImageView = popupLayout.findViewById(R.id.qr_img);
        RelativeLayout qrLayout = popupLayout.findViewById(R.id.qr_layout);
        TextView companyNameText = popupLayout.findViewById(R.id.txtCompanyName);
        TextView qrByText = popupLayout.findViewById(R.id.txtStaffName);
        RelativeLayout shareButton = popupLayout.findViewById(R.id.btnSave);
        RelativeLayout printButton = popupLayout.findViewById(R.id.btnPrint);
        TextView shareButtonText = popupLayout.findViewById(R.id.txtbtnSave);
        TextView printButtonText = popupLayout.findViewById(R.id.txtbtnPrint);

        // The left and right shapes round opposite outer corners, so the save and print buttons
        // together look like one split control.
        styleShareButton("left",shareButton,shareButtonText,false);
        styleShareButton("right",printButton,printButtonText,false);

        companyNameText.setTextColor(getResources().getColor(R.color.white));

        titleText.setText( localizedResources.getString(R.string.referral_qr));
        shareButtonText.setText(localizedResources.getString(R.string.save_qr));
        printButtonText.setText(localizedResources.getString(R.string.print_qr));



        // The title gets rounded top corners and the main area gets rounded bottom corners.
        // Stacked, the two layouts form a single card.
        GradientDrawable gradientTitle = new GradientDrawable();
        gradientTitle.setShape(GradientDrawable.RECTANGLE);
        gradientTitle.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0,0, 0 });
        gradientTitle.setColor(getResources().getColor(R.color.black));
        titleLayout.setBackgroundDrawable(gradientTitle);

        GradientDrawable gradientMain = new GradientDrawable();
        gradientMain.setShape(GradientDrawable.RECTANGLE);
        gradientMain.setCornerRadii(new float[] { 0, 0, 0, 0, 30, 30,30, 30 });
        gradientMain.setColor(getResources().getColor(R.color.black));
        mainLayout.setBackgroundDrawable(gradientMain);




        final Dialog popupWindow = new Dialog(activityContext);
        popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupWindow.setContentView(popupLayout);
        popupWindow.setCancelable(true);

        // The attributes are copied and written back unchanged, so the dialog keeps its default
        // size and only the gravity is set.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(popupWindow.getWindow().getAttributes());


        popupWindow.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupWindow.getWindow().setAttributes(lWindowParams);

        popupWindow.getWindow().setGravity(Gravity.CENTER);
        popupWindow.show();

        companyNameText.setText(companyName);
        qrByText.setText("by " + fullName);

        // When the code is not ready yet, the dialog keeps the image from its layout.
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
        }
        // The print button prints a capture of qrLayout as it is drawn on screen.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQrImage(takeScreenshot(qrLayout));
            }
        });

        // Saving needs WRITE_EXTERNAL_STORAGE. When it is missing on Android 6 or later, the
        // request is made here and the save continues in onRequestPermissionsResult with code 112.
        // Before Android 6, checkPermissions has already returned true.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (checkPermissions(activityContext, permissions)) {
                    try {
                        saveQrToFile(takeScreenshot(qrLayout));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, 112);
                }

            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });





    }

    // Renders the given view into a bitmap
    private Bitmap takeScreenshot(View view) {
        // The view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height of 0. That holds here because capture
        // happens only on a click inside a dialog already shown.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Sends the bitmap to the Android print framework through PrintHelper. SCALE_MODE_FIT scales
     * the whole image onto the page without cropping, and "QR_" is the print job name.
     */
    void shareQrImage(Bitmap screenshotBitmap) {
        PrintHelper qrImageSharer = new PrintHelper(activityContext);
        qrImageSharer.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        qrImageSharer.printBitmap("QR_", screenshotBitmap);
    }


    public void loadHotelDetails() {


        inviteButton.setText(localizedResources.getString(R.string.invite));

        // Each call clears the shared customers list and binds a fresh adapter over it, so rows
        // from an earlier load disappear before the new request returns.
        customers.clear();
        customerAdapter = new CustomerAdapter(activityContext, customers);
        customerRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        customerRecycler.setAdapter(customerAdapter);


        // An empty URL shows the placeholder. Otherwise Picasso's fit() waits until the view is
        // measured, centerCrop fills it, the placeholder shows while the logo loads, and the error
        // drawable replaces it if loading fails.
        if (logoUrl.length() > 0) {
            com.squareup.picasso.RequestCreator k = com.squareup.picasso.Picasso.with(activityContext).load(logoUrl);
            k.fit();
            k.centerCrop();
            k.placeholder(R.drawable.img_placeholder);
            k.error(R.drawable.progress_animation);

            k.into(hotelImage);
        } else {
            hotelImage.setImageResource(R.drawable.img_placeholder);
        }
        hotelImage.setAdjustViewBounds(true);
        hotelNameText.setText(companyName);
        referralCodeText.setTextColor(Color.parseColor(secondaryColor));
        inviteButton.setTextColor(Color.parseColor(secondaryColor));


        // The order matters. execute() runs AsyncTasks one at a time on the default serial
        // executor, so ReferralDetailsTask finishes parsing and sets email, fullName and dateJoin
        // before CustomerListTask builds its level_1 rows from them.
        new ReferralDetailsTask().execute();
        new CustomerListTask().execute();



    }

    /**
     * Reads the stored language on each call and appends it as a query parameter unless it is
     * empty or the text "null". For example, "...&page=1" with "en" becomes "...&page=1&lang=en".
     * The URL must already contain "?", since the parameter starts with "&".
     */
    public String appendLanguageParam(String url) {
        SharedPreferences   sp = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = sp.getString("language", "en");
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            url = url + "&lang=" + language;
        }
        return url;
    }

    /**
     * Only an agent value that is neither empty nor the "null" default leads to
     * AgentChecker.check.
     */
    private void refreshAgentSession() {
        SharedPreferences sp = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sp.getString("agent", "null");

        if (!agent.equals("") && !agent.equals("null")) {
            new AgentChecker().check(activityContext);
        }
    }

    /**
     * Reads the agent's own details from the user_detail JSON passed in the extras; it makes no
     * network request. Its onPostExecute starts QrGenerateTask.
     */
    public class ReferralDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String staffGroup = "";
        String errorMessage = "";
        String redirectUrl = "";
        int level1Overall = 0;
        int level2Overall = 0;
        int level1Diners1 = 0;
        int level1Diners2 = 0;

        int level2Diners1 = 0;
        int level2Diners2 = 0;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Runs off the main thread but writes the activity fields referralCode, dateJoin,
                // email and fullName. CustomerListTask, queued after this task, reads them.
                JSONObject data = new JSONObject(userDetailsJson);
                String status = data.getString("status");
                if (status.equals("OK")) {

                    JSONObject resultObject = data.getJSONObject("result");
                    referralCode = resultObject.getString("referral_code");
                    dateJoin = resultObject.getString("date_join");
                    email = resultObject.getString("email");
                    fullName = resultObject.getString("full_name");
                    staffGroup = resultObject.getString("staff_group");

                    JSONObject totalObject = resultObject.getJSONObject("total");

                    JSONObject lvlOneObject = totalObject.getJSONObject("lvl_1");
                    level1Overall = lvlOneObject.getInt("overall");
                    JSONObject lvlTwoObject = totalObject.getJSONObject("lvl_2");
                    level2Overall = lvlTwoObject.getInt("overall");



                } else {

                    // On a non-OK status, "result" is either an object with a "redirect" key or
                    // plain text. getString returns an object's JSON text, so a leading "{" tells
                    // the two apart. For example, {"redirect":"login"} sets redirectUrl to
                    // "login".
                    if (data.getString("result").startsWith("{")) {
                        redirectUrl = data.getJSONObject("result").getString("redirect");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
                errorMessage = e.getMessage() + " \n " + userDetailsJson;

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (failed) {
                showAlert( errorMessage);
            } else {
                // A "login" redirect re-checks the agent session instead of filling in the screen.
                // The QR code is built only on the normal path.
                if (redirectUrl.equals("login")) {
                    refreshAgentSession();
                } else {

                    typeText.setText(staffGroup);
                    dateText.setText(formatDate(dateJoin));
                    referralCodeText.setText(referralCode);

                    String code = referralCode;
                    String encryptedMsg = "";

                    try {
                        // The QR code carries the AES-encrypted form of the referral code produced
                        // by AESCrypt, not the plain code. A scanner has to decrypt it with the
                        // same password to recover the code.
                        encryptedMsg = com.scottyab.aescrypt.AESCrypt.encrypt("referralcodecust", code);
                    } catch (GeneralSecurityException e) {
                    }
                    System.out.println(code + " encryptedMsg " + encryptedMsg);

                    new QrGenerateTask(encryptedMsg).execute();


                }
            }
        }
    }

    /**
     * Validates with Android's built-in Patterns.EMAIL_ADDRESS expression.
     */
    public  boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }


    /**
     * "left" rounds the top-left and bottom-left corners by 10, "right" the top-right and
     * bottom-right, and "center" none. Any other type leaves the shape's default square corners.
     * The fill is black with a 1-pixel white border and white text.
     */
    public void styleShareButton(String type,RelativeLayout shareButton, TextView shareButtonText,boolean loading) {


        // Set the Layout with gradient
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);

        if (type.equals("left")) {
            gradient.setCornerRadii(new float[]{10, 10, 0, 0, 0,0,10,10});
        } else if (type.equals("right")) {
            gradient.setCornerRadii(new float[]{0, 0, 10, 10, 10,10,0,0});
        } else if (type.equals("center")) {
            gradient.setCornerRadii(new float[]{0, 0, 0, 0, 0,0,0,0});
        }



        gradient.setColor(activityContext.getResources().getColor(R.color.black));
        gradient.setStroke( 1, activityContext.getResources().getColor(R.color.white));
        shareButton.setBackgroundDrawable(gradient);
        shareButtonText.setTextColor(activityContext.getResources().getColor(R.color.white));

    }
    Bitmap generateQrCode(String myCodeText) throws com.google.zxing.WriterException {
        Bitmap bitmap = null;
        com.google.zxing.common.BitMatrix result;
        try {
            com.google.zxing.MultiFormatWriter multiFormatWriter = new com.google.zxing.MultiFormatWriter();

            // DATA_MATRIX.QR_CODE is a static enum reference made through another constant, so it
            // resolves to BarcodeFormat.QR_CODE. ZXing scales the matrix to the requested 500 by
            // 500 pixels, and an IllegalArgumentException for contents it rejects makes the method
            // return null.
            result = multiFormatWriter.encode(myCodeText, com.google.zxing.BarcodeFormat.DATA_MATRIX.QR_CODE, 500, 500, null);

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        // Pixels are stored row by row at index y * w + x. With w = 500, module (3, 2) goes to
        // index 1003. A set module becomes black and an empty one white.
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? getResources().getColor(R.color.black):getResources().getColor(R.color.white);
            }
        }
        // ARGB_4444 uses half the memory of ARGB_8888, which is enough for an image made only of
        // black and white.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, w, h);
        return bitmap;
    }

    public void saveQrToFile(Bitmap bitmap) throws IOException {
        String folderName = "C3";
        folderName = folderName.replace(" ", "_");
        // The file goes into a "C3" folder under the external storage root, and mkdirs creates the
        // folder on first use.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The name is fixed, so each save overwrites the previous QR image.
        String fileName = "userQR.png";
        file = new File(file, fileName);

        FileOutputStream ostream = new FileOutputStream(file);
        try {
            // save the image on local memory as PNG
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();

            // Registers the new file with the media scanner so that gallery apps list it. The
            // empty callback means nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(activityContext, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            // Any failure while writing is rethrown as a plain IOException with no message. Both
            // callers catch that type and show "Could not save image".
            throw new IOException();
        } finally {
            // The finally block closes the stream on every path. A second close of a
            // FileOutputStream that is already closed has no effect.
            ostream.close();
        }

        // The toast appears only when no exception was thrown above.
        Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
    }
    /**
     * Used for server messages, parse errors and validation text alike. The title is a single
     * space and the only button is a negative "OK" that cancels the dialog.
     */
    public void showAlert(String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);

        // set dialog title & message, and provide Button to dismiss
        dialog.setTitle(" ");
        dialog.setMessage(message);
        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        dialog.show();


    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy" with US month abbreviations. Input that
     * does not parse logs the stack trace and returns an empty string.
     */
    public String formatDate(String dob) {
        String final_date = "";

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date d = null;
        try {
            d = input.parse(dob);
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            final_date = output.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return final_date;
    }

    /**
     * Before Honeycomb this uses the older text-only clipboard. Later versions place a plain-text
     * ClipData labelled "Referral Code copied". Either way a translated toast confirms the copy.
     */
    final void copyReferralCode(Context mContext, String refCode) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                    .getSystemService(mContext.CLIPBOARD_SERVICE);
            clipboard.setText(refCode);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
                    .getSystemService(mContext.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Referral Code copied", refCode);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getApplicationContext(), localizedResources.getString(R.string.referral_code_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * show() is called before setContentView so that the dialog's own creation has already
     * installed its default layout, which the custom layout then replaces. A BadTokenException,
     * raised when the activity window cannot host a dialog, is ignored and the dialog is still set
     * up.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The background is fully transparent, so only the progressdialog layout is visible,
        // without the default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Fetches page 1 of the referral list for this company and agent, and turns it into
     * CustomerItem rows according to level.
     */
    public class CustomerListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String errorMessage = "";

        String redirectUrl = "";
        ArrayList<CustomerItem> loaded;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(activityContext);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String url;
            SharedPreferences sp = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = sp.getString("agent", "null");
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps" + "&action=referralList&company_id=" + companyId + "&agent=" + agent + "&page=1";
            // Only spaces are encoded. Any other special character in the company id or agent
            // value is sent unchanged.
            url = url.replace(" ", "%20");
            url = appendLanguageParam(url);

            StringBuilder result = null;
            try {

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                // optional default is GET
                con.setRequestMethod("GET");

                // The status is read before the body. For an error status, getInputStream throws
                // an IOException, which lands in the outer catch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                result = new StringBuilder();
                // Lines are joined without separators, which is harmless for JSON.
                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(" result : " + result.toString());

                //conversion
                try {
                    JSONObject listResult = new JSONObject(result.toString());
                    String listStatus = listResult.getString("status");
                    // Rows are collected in a separate list that replaces the adapter's list in
                    // onPostExecute. It is created before the status check, so a non-OK reply
                    // leaves the list empty.
                    loaded = new ArrayList<>();


                    if (listStatus.equals("OK")) {

                        JSONObject resultObject = listResult.getJSONObject("result");
                        JSONArray list = resultObject.getJSONArray("list");
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject listObject = list.getJSONObject(j);
                            String customerId = listObject.getString("customer_id");
                            String customerFirstName = listObject.getString("first_name");
                            String customerLastName = listObject.getString("last_name");
                            String customerFullName = listObject.getString("full_name");
                            String customerEmail = listObject.getString("email");
                            String customerDateJoin = listObject.getString("date_join");
                            String referrerId = "";
                            String referrerEmail = "";
                            String referrerDateJoin = "";
                            String referrerFullName = "";
                            String referrerFirstName = "";
                            String referrerLastName = "";

                            // At level_1 each listed customer was referred directly by this agent,
                            // so the referrer side holds the agent's email, name and join date
                            // parsed by ReferralDetailsTask.
                            if (level.equals("level_1")) {


                                referrerId = "";
                                referrerEmail = email;
                                referrerDateJoin = dateJoin;

                                referrerFullName = fullName;
                                referrerFirstName = "";
                                referrerLastName = "";

                                CustomerItem customerItem = new CustomerItem();
                                customerItem.setReferrerId(referrerId);
                                customerItem.setReferrerEmail(referrerEmail);
                                customerItem.setReferrerDateJoin(referrerDateJoin);
                                customerItem.setReferrerFullName(referrerFullName);
                                customerItem.setReferrerFirstName(referrerFirstName);
                                customerItem.setReferrerLastName(referrerLastName);
                                customerItem.setCustomerId(customerId);
                                customerItem.setCustomerEmail(customerEmail);
                                customerItem.setCustomerDateJoin(customerDateJoin);
                                customerItem.setCustomerFullName(customerFullName);
                                customerItem.setCustomerFirstName(customerFirstName);
                                customerItem.setCustomerLastName(customerLastName);
                                loaded.add(customerItem);
                            } else if (level.equals("level_2") && listObject.getString("referral").startsWith("{")) {
                                JSONArray referrals = listObject.getJSONObject("referral").getJSONArray("list");
                                for (int k = 0; k < referrals.length(); k++) {
                                    JSONObject referralCustomerObject = referrals.getJSONObject(k);
                                    String referralCustomerId = referralCustomerObject.getString("customer_id");
                                    String referralCustomerFirstName = referralCustomerObject.getString("first_name");
                                    String referralCustomerLastName = referralCustomerObject.getString("last_name");
                                    String referralCustomerFullName = referralCustomerObject.getString("full_name");
                                    String referralCustomerEmail = referralCustomerObject.getString("email");
                                    String referralCustomerDateJoin = referralCustomerObject.getString("date_join");

                                    referrerId = customerId;
                                    referrerEmail = customerEmail;
                                    referrerDateJoin = customerDateJoin;

                                    referrerFullName = customerFullName;
                                    referrerFirstName = customerFirstName;
                                    referrerLastName = customerLastName;

                                    CustomerItem customerItem = new CustomerItem();
                                    customerItem.setReferrerId(referrerId);
                                    customerItem.setReferrerEmail(referrerEmail);
                                    customerItem.setReferrerDateJoin(referrerDateJoin);
                                    customerItem.setReferrerFullName(referrerFullName);
                                    customerItem.setReferrerFirstName(referrerFirstName);
                                    customerItem.setReferrerLastName(referrerLastName);
                                    customerItem.setCustomerId(referralCustomerId);
                                    customerItem.setCustomerEmail(referralCustomerEmail);
                                    customerItem.setCustomerDateJoin(referralCustomerDateJoin);
                                    customerItem.setCustomerFullName(referralCustomerFullName);
                                    customerItem.setCustomerFirstName(referralCustomerFirstName);
                                    customerItem.setCustomerLastName(referralCustomerLastName);
                                    loaded.add(customerItem);
                                }

                            }


                        }
                    } else {

                        if (listResult.getString("result").startsWith("{")) {
                            redirectUrl = listResult.getJSONObject("result").getString("redirect");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + result;

                }

            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = ioe.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The rows are copied into the shared list the adapter holds, so notifying that
            // adapter is enough to redraw it.
            if (loaded != null) {
                customers.clear();
                customers.addAll(loaded);
                customerAdapter.notifyDataSetChanged();
            }
            if (failed) {
                showAlert( errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    refreshAgentSession();
                } else {
                    customerAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {

        Context context;
        ArrayList<CustomerItem> customers;

        public CustomerAdapter(Context context, ArrayList<CustomerItem> customers) {
            this.context = context;
            this.customers = customers;
        }

        @Override
        public CustomerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_referral_customer, viewGroup, false);
            return new CustomerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomerViewHolder viewHolder, int i) {
            // The left side of a row shows the referrer and the right side the referred customer.
            CustomerItem customerItem = customers.get(i);
            viewHolder.emailAText.setText(customerItem.getReferrerEmail());
            viewHolder.nameAText.setText(customerItem.getReferrerFullName());
            viewHolder.emailBText.setText(customerItem.getCustomerEmail());
            viewHolder.nameBText.setText(customerItem.getCustomerFullName());


        }

        /**
         * Each position is its own view type, so RecyclerView keeps holders separate per position
         * instead of reusing one holder across different rows.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return customers.size();
        }


        public class CustomerViewHolder extends RecyclerView.ViewHolder {

            TextView emailAText;
            ImageView levelAIcon;
            TextView levelAText;
            TextView nameAText;
            TextView emailBText;
            ImageView levelBIcon;
            TextView levelBText;
            TextView nameBText;
            ImageView arrowIcon;



            public CustomerViewHolder(View itemView) {
                super(itemView);

                levelAIcon = itemView.findViewById(R.id.img_level_A);
                levelAText = itemView.findViewById(R.id.txtLevel_A);
                nameAText = itemView.findViewById(R.id.txtName_A);
                emailAText = itemView.findViewById(R.id.txtEmail_A);


                levelBIcon = itemView.findViewById(R.id.img_level_B);
                levelBText = itemView.findViewById(R.id.txtLevel_B);
                nameBText = itemView.findViewById(R.id.txtName_B);
                emailBText = itemView.findViewById(R.id.txtEmail_B);

                arrowIcon = itemView.findViewById(R.id.imgArrow);



                // Badges are set once when the holder is created, from the activity's level.
                // level_1 shows the agent icon and "1" for the customer, tinted with quinaryColor.
                // level_2 shows "1" for the referrer and "2" for the customer, tinted with
                // secondaryColor. Any other level leaves the layout as inflated.
                if (level.equals("level_1")) {
                    ImageViewCompat.setImageTintList(arrowIcon, ColorStateList.valueOf(Color.parseColor(quinaryColor)));
                    ImageViewCompat.setImageTintList(levelAIcon, ColorStateList.valueOf(Color.parseColor(quinaryColor)));
                    ImageViewCompat.setImageTintList(levelBIcon, ColorStateList.valueOf(Color.parseColor(quinaryColor)));
                    levelAIcon.setImageResource(R.drawable.ic_vip);
                    levelAText.setText("");
                    levelBText.setTextColor(Color.parseColor(quinaryColor));
                    levelBText.setText("1");
                } else if (level.equals("level_2")) {
                    ImageViewCompat.setImageTintList(arrowIcon, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
                    ImageViewCompat.setImageTintList(levelAIcon, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
                    ImageViewCompat.setImageTintList(levelBIcon, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
                    levelAIcon.setImageResource(R.drawable.ic_membership_empty);
                    levelAText.setTextColor(Color.parseColor(secondaryColor));
                    levelBText.setTextColor(Color.parseColor(secondaryColor));
                    levelAText.setText("1");
                    levelBText.setText("2");

                }


            }
        }
    }

    /**
     * Holds one row: the referrer on the left and the referred customer on the right.
     * CustomerListTask sets all fields, but the adapter reads only the two emails and full names.
     */
    public class CustomerItem {
        String referrerId;
        String referrerFirstName;
        String referrerLastName;
        String referrerFullName;
        String referrerDateJoin;
        String referrerEmail;
        String customerId;
        String customerFirstName;
        String customerLastName;
        String customerFullName;
        String customerDateJoin;
        String customerEmail;

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerFullName() {
            return customerFullName;
        }

        public String getReferrerEmail() {
            return referrerEmail;
        }

        public String getReferrerFullName() {
            return referrerFullName;
        }

        public void setCustomerFullName(String customerFullName) {
            this.customerFullName = customerFullName;
        }

        public void setCustomerLastName(String customerLastName) {
            this.customerLastName = customerLastName;
        }

        public void setReferrerId(String referrerId) {
            this.referrerId = referrerId;
        }

        public void setReferrerDateJoin(String referrerDateJoin) {
            this.referrerDateJoin = referrerDateJoin;
        }

        public void setReferrerEmail(String referrerEmail) {
            this.referrerEmail = referrerEmail;
        }

        public void setReferrerFirstName(String referrerFirstName) {
            this.referrerFirstName = referrerFirstName;
        }

        public void setReferrerFullName(String referrerFullName) {
            this.referrerFullName = referrerFullName;
        }

        public void setReferrerLastName(String referrerLastName) {
            this.referrerLastName = referrerLastName;
        }

        public String getCustomerEmail() {
            return customerEmail;
        }

        public void setCustomerDateJoin(String customerDateJoin) {
            this.customerDateJoin = customerDateJoin;
        }

        public void setCustomerEmail(String customerEmail) {
            this.customerEmail = customerEmail;
        }

        public void setCustomerFirstName(String customerFirstName) {
            this.customerFirstName = customerFirstName;
        }
    }

    /**
     * Looks up customers by email for the invite dialog. It posts the address to the
     * searchCustomer action and fills vouchers with the matches.
     */
    public class SearchCustomerTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String email;
        VoucherAdapter redeemAdapter;
        LinearLayout noResultLayout;
        String errorMessage = "";
        String message= "";
        String redirectUrl = "";
        ArrayList<VoucherItem> found;

        public SearchCustomerTask(String email,VoucherAdapter redeemAdapter, LinearLayout noResultLayout) {


            this.email = email;
            this.redeemAdapter = redeemAdapter;
            this.noResultLayout = noResultLayout;

        }



        @Override
        protected String doInBackground(String... strings) {
            String url, result;
            //post
            String urlParameters;
            try {
                urlParameters = "&email=" + URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                urlParameters = "&email=" + email;
            }
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;


            // The company, agent and dev flag travel in the query string, and only the email is
            // sent in the POST body.
            url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps" + "&action=searchCustomer&agent=" + agentId + "&company_id=" + companyId + "&dev=1";
            url = appendLanguageParam(url);


            try {
                URL urlInfo = new URL(url);
                // Casting to HttpsURLConnection requires the configured API address to use https.
                // A plain http address would make this cast throw ClassCastException.
                HttpsURLConnection connection = (HttpsURLConnection) urlInfo.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoOutput(true);

                // writeBytes writes the low byte of each character. That matches the
                // Content-Length computed from the UTF-8 bytes only because the body is ASCII
                // after encoding.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("RESPONSE DELETE : " + response.toString());




                result = response.toString();

                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");
                    // Only an OK reply replaces vouchers (in onPostExecute), so an error reply keeps
                    // the previous search results. The "none" message marks success for onPostExecute.
                    if (status.equals("OK") ) {
                        message = "none";

                        found = new ArrayList<>();
                        if (status.equals("ERR") ) {
                            JSONObject resultObject = mainObject.getJSONObject("result");
                            redirectUrl = resultObject.getString("redirect");
                            message = mainObject.getString("message");
                        } else if (status.equals("OK")) {
                            message = "none";
                            // Each entry in the "result" array becomes one unselected VoucherItem,
                            // carrying the account type that the adapter uses to pick an icon.
                            JSONArray array = mainObject.getJSONArray("result");
                            for (int a = 0; a < array.length(); a++) {


                                JSONObject resultObject = array.getJSONObject(a);
                                String customerId = resultObject.getString("customer_id");
                                String fullName = resultObject.getString("full_name");
                                String firstName = resultObject.getString("first_name");
                                String lastName = resultObject.getString("last_name");
                                String type = resultObject.getString("type");
                                String customerEmail = resultObject.getString("email");
                                VoucherItem voucherItem = new VoucherItem();
                                voucherItem.setCustomerId(customerId);
                                voucherItem.setFullName(fullName);
                                voucherItem.setEmail(customerEmail);
                                voucherItem.setType(type);
                                voucherItem.setLastName(lastName);
                                voucherItem.setFirstName(firstName);
                                voucherItem.setSelected(false);

                                found.add(voucherItem);


                            }
                        }
                    } else {

                        // A non-OK reply carries a server message, which onPostExecute shows, plus
                        // an optional redirect when "result" is an object.
                        message = mainObject.getString("message");
                        if (mainObject.getString("result").startsWith("{")) {
                            redirectUrl = mainObject.getJSONObject("result").getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                   errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                failed = true;
                errorMessage = ioe.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = Referral_Agent_Details.createProgressDialog(activityContext);
            progressDialog.show();

        }



        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The "no result" message appears only for a successful search that returned nothing.
            // Any other message from the server is shown as an alert instead.
            progressDialog.dismiss();
            if (found != null) {
                vouchers.clear();
                vouchers.addAll(found);
                redeemAdapter.notifyDataSetChanged();
            }
            if (failed) {
                showAlert( errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    refreshAgentSession();
                } else {
                    if (message.equals("none")){

                        if (vouchers.size() > 0) {
                            noResultLayout.setVisibility(View.GONE);
                        } else {
                            noResultLayout.setVisibility(View.VISIBLE);
                        }

                        redeemAdapter.notifyDataSetChanged();

                    } else {
                        showAlert(message);
                    }
                }
            }
        }
    }

    /**
     * Lists search results in the invite dialog. It keeps the dialog so that a completed invite
     * can close it.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

        Context context;
        Referral_Agent_Details outer = Referral_Agent_Details.this;
        ArrayList <VoucherItem> vouchers;
        Dialog dialog;


        public VoucherAdapter(Context context, ArrayList<VoucherItem> vouchers,Dialog dialog) {

            this.context = context;
            this.vouchers = vouchers;
            this.dialog = dialog;
        }

        @Override
        public VoucherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_referral, viewGroup, false);
            return new VoucherViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VoucherViewHolder viewHolder, int i) {
            VoucherItem voucherItem = vouchers.get(i);
            viewHolder.nameText.setText(voucherItem.getFullName());
            // The account type picks the icon: "standard" and any unknown type show the app icon,
            // and "facebook", "google" and "apple" each get their own.
            if (voucherItem.getType().equals("standard")) {
                viewHolder.userIcon.setImageResource(R.mipmap.ic_launcher);
            } else if(voucherItem.getType().equals("facebook")){
                viewHolder.userIcon.setImageResource(R.drawable.ic_fb);
            } else if(voucherItem.getType().equals("google")){
                viewHolder.userIcon.setImageResource(R.drawable.ic_google);
            } else if(voucherItem.getType().equals("apple")){
                viewHolder.userIcon.setImageResource(R.drawable.ic_ios);
            } else {
                viewHolder.userIcon.setImageResource(R.mipmap.ic_launcher);
            }
            // The listener is replaced on every bind and captures this position's item. A recycled
            // holder therefore sends the invite for the customer it currently shows, whatever
            // position is passed in.
            viewHolder.setItemClickListener(new SelectionListener() {

                @Override
                public void onSelected(int pos) {
                  new SendInviteTask(voucherItem.getCustomerId(),dialog).execute();
                }

            });


        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }


        /**
         * The whole row is the click target. The chosen-mark icon is hidden when the holder is
         * built.
         */
        public class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView nameText;
            ImageView userIcon;
            ImageView chosenIcon;
            boolean selected = false;

            SelectionListener itemClickListener;

            public VoucherViewHolder(View itemView) {
                super(itemView);


                nameText = itemView.findViewById(R.id.txtName);
                chosenIcon = itemView.findViewById(R.id.img_chosen);
                userIcon = itemView.findViewById(R.id.img_user);
                chosenIcon.setVisibility(View.GONE);



                itemView.setOnClickListener(this);

            }
            public void setItemClickListener(SelectionListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {

                // The click forwards to the listener set in onBindViewHolder, which is always set
                // before the row can be clicked.
                this.itemClickListener.onSelected(this.getLayoutPosition());
            }






        }
    }

    /**
     * One customer found by the email search. The adapter reads the id, full name and type.
     */
    public class VoucherItem {
        String customerId;
        String fullName;
        String firstName;
        String lastName;
        String type;
        String email;
        boolean selected;

        public String getCustomerId() {
            return customerId;
        }

        public String getFullName() {
            return fullName;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getType() {
            return type;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    /**
     * Builds the QR bitmap off the main thread from the encrypted referral code and shows it on
     * the screen's QR image.
     */
    public class QrGenerateTask extends AsyncTask<String, String, String> {
        String content;




        public QrGenerateTask (String content) {
            this.content = content;

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Stores the result in the shared qrBitmap field, which the QR dialog and the save
                // path read later. A failed encode leaves it null.
                qrBitmap = generateQrCode(content);
            } catch (com.google.zxing.WriterException e) {
                e.printStackTrace();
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


            // Runs on the main thread. A null bitmap clears the image view.
            qrImageView.setImageBitmap(qrBitmap);
            qrImageView.setAdjustViewBounds(true);
        }
    }

    /**
     * Sends an invite to one customer chosen in the search dialog, then reports the server's reply
     * and closes that dialog.
     */
    public class SendInviteTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean failed = false;
        String customerId;
        Dialog dialog;
        String errorMessage = "";
        String successMessage;
        String resultMessage;
        String redirectUrl = "";

        public SendInviteTask(String customerId,Dialog dialog) {
            this.customerId = customerId;
            this.dialog = dialog;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = Referral_Agent_Details.createProgressDialog(activityContext);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String url, result;
            //post
            String urlParameters = "&customer_id=" + customerId;
            urlParameters = urlParameters.replace(" ", "%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            url = getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps" + "&action=sendRequest&dev=1&agent=" + agentId + "&company_id=" + companyId;
            url = appendLanguageParam(url);

            try {
                URL urlInfo = new URL(url);
                HttpsURLConnection connection = (HttpsURLConnection) urlInfo.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                result = response.toString();

                try {
                    JSONObject mainObject = new JSONObject(result);

                    // On OK, resultMessage is set to "none" and the server's own message is kept
                    // as successMessage. Otherwise the message becomes the error to show, and any
                    // redirect is read from a "result" object.
                    if (mainObject.getString("status").equals("OK")) {
                        resultMessage = "none";
                        successMessage = mainObject.getString("message");
                    } else{
                        resultMessage = mainObject.getString("message");
                        if (mainObject.getString("result").startsWith("{")) {
                            redirectUrl = mainObject.getJSONObject("result").getString("redirect");
                        }
                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();

                }

            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                failed = true;
                errorMessage = ioe.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (failed) {
                showAlert( errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    refreshAgentSession();
                } else {
                    // Either the error or the success message is shown. The search dialog closes
                    // in both cases, but not on a login redirect or a failed request.
                    if (!resultMessage.equals("none")) {
                        showAlert(resultMessage);
                    } else {
                        showAlert(successMessage);
                    }
                    dialog.dismiss();
                }
            }
            // The progress dialog is dismissed last, on every path, after any alert has been
            // opened.
            progressDialog.dismiss();
        }


    }



}
