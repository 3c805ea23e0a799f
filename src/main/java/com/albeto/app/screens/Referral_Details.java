/*
 * Shows the signed-in agent's referral screen: company header, referral code, QR code, first- and
 * second-level referral counts, and an invite dialog for finding customers by email. onCreate
 * reads the intent extras and the login, colour-theme and language preferences, then calls
 * bindHeader, which styles the views and starts FetchDetailsTask. When that task succeeds it fills
 * the counts and starts QrGenerateTask, which stores qrBitmap for the QR dialog, printing and
 * saving. The invite dialog loads SearchCustomerTask results into the shared customers list, and
 * tapping a row runs SendInvitationTask or CancelInvitationTask. Every task shows failures through
 * showMessage and sends a "login" redirect to checkAgentLogin.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The starting intent must carry extras holding logo_url, company_id and company_name. onCreate
 * reads them straight from the bundle, and bindHeader calls length() on logoUrl, so a missing
 * bundle or logo_url stops the screen.
 */
public class Referral_Details extends AppCompatActivity {
    RelativeLayout firstQtyLayout,secondQtyLayout,firstLevelLayout,secondLevelLayout;
    LinearLayout summaryBar;
    ImageView shareButton;
    TextView inviteButton;
    TextView firstQtyText, secondQtyText,firstCurrentText,secondCurrentText,
            typeText,
            dateText,
            referralCodeText,firstLevelTitle,secondLevelTitle,summaryBarTitle,hotelNameText;
    /**
     * Copied from the intent extras and passed unchanged to Home_C3 when the exit button is
     * pressed.
     */
    String logoUrl,companyId,companyName;
    /**
     * Colour strings from the AppColorTheme preferences. Most of them go through Color.parseColor,
     * so the stored values must be colour strings it accepts, such as "#RRGGBB"; the "null"
     * default is not one of them.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,logoColor,dashboardColor,iconColor,navTopColor,toolbarColor,quinaryColor;
    int transparentLevel;
    ImageView hotelImage;
    /**
     * status is the login status passed to the drawer menu and checked against "1" in onResume.
     * agentId is read once in onCreate and used by the invitation and search tasks, whereas
     * FetchDetailsTask and checkAgentLogin read the preference again each time.
     */
    String status,agentId;
    DrawerLayout drawerLayout;
    RecyclerView drawerList,additionalDrawerList;
    Context context,localizedContext;
    String languageCode;
    LoginPage loginPage;
    Resources localizedResources;
    ArrayList<KeyValue> keyValues = new ArrayList<>();
    /**
     * Holds the raw JSON of the last detail response whose status was "OK"; a failed fetch leaves
     * the earlier value.
     */
    String lastResponse="";
    /**
     * Written by FetchDetailsTask on its background thread and read on the main thread after the
     * task posts. fullName appears in the QR dialog caption and in the print job name.
     */
    String fullName="",referralCode="",email="";
    /**
     * Stays null until QrGenerateTask produces a bitmap; the QR tap handler and the save path both
     * use this field.
     */
    Bitmap qrBitmap=null;
    ImageView qrImage;
    /**
     * Referral totals from the detail response: overall, current week and current month for level
     * 1 and level 2.
     */
    int overallLvl1=0,weekLvl1=0,monthLvl1=0,overallLvl2=0,weekLvl2=0,monthLvl2=0;
    /**
     * Passed to requestPermissions by the QR save button and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /** Number dialled by callPhone (ReferralCallClickListener); nothing on this screen sets it yet. */
    String phoneNumber;
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the user still places the call.
     */
    void callPhone() {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
    /**
     * Binds every view before bindHeader runs, because bindHeader writes to these views and starts
     * the detail fetch, whose result handler fills them in later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_details_activity);
        context=this;
        Intent i = getIntent();
        // getExtras returns null when the intent has no extras, so callers must always supply the
        // three keys read below.
        Bundle bd = i.getExtras();
        logoUrl=bd.getString("logo_url");
        companyId=bd.getString("company_id");
        companyName=bd.getString("company_name");
        loginPage=new LoginPage();
        // status must be non-null, since it is compared with equals("1") in onResume.
        status=loginPage.getLoginValue(context,"status");
        Log.d("status",status);

        SharedPreferences sharedPref = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        // "null" is a sentinel string, not a Java null; checkAgentLogin treats both "null" and ""
        // as no agent.
        agentId = sharedPref.getString("agent", "null");
        SharedPreferences SP=getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor=SP.getString("primary","null");
        secondaryColor=SP.getString("secondary","null");
        tertiaryColor=SP.getString("tertiary","null");
        quinaryColor=SP.getString("quinary","null");
        buttonColor=SP.getString("button","null");
        titleColor=SP.getString("title","null");
        dashboardColor=SP.getString("dashboard","null");
        navTopColor=SP.getString("nav_top","null");
        logoColor=SP.getString("logo","null");
        iconColor=SP.getString("icon","null");
        toolbarColor=SP.getString("toolbar","null");
        transparentLevel=SP.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                Referral_Details.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // The toggle is kept in sync with the drawer but its hamburger icon is turned off, so the
        // drawer opens only from the menuRight item in onOptionsItemSelected.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        // LANGUAGE SWITCH
        SharedPreferences languagePrefs=getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        // The language code defaults to "en" and selects a localized Context. Every label on this
        // screen is read from localizedResources, so the text follows the language chosen in the
        // app, not the device locale.
        languageCode=languagePrefs.getString("language","en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = localizedContext.getResources();

        // ADJUST_PAN moves the window instead of resizing it when the keyboard appears, so the
        // layout keeps its size while the email field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        hotelImage=findViewById(R.id.img_hotel);
        qrImage=findViewById(R.id.qr_img);
        hotelNameText=findViewById(R.id.txtHotelName);
        typeText=findViewById(R.id.txtType);
        dateText=findViewById(R.id.txtDate);
        referralCodeText=findViewById(R.id.txtReferralCode);
        shareButton=findViewById(R.id.btnShareReferral);
        inviteButton=findViewById(R.id.btnInvite);
        firstLevelLayout=findViewById(R.id.layout_first_level);
        secondLevelLayout=findViewById(R.id.layout_second_level);
        summaryBar=findViewById(R.id.summary_bar);
        firstQtyText=findViewById(R.id.txtQty_1st);
        secondQtyText=findViewById(R.id.txtQty_2nd);
        firstQtyLayout=findViewById(R.id.layout_Qty_1st);
        secondQtyLayout=findViewById(R.id.layout_Qty_2nd);
        firstCurrentText=findViewById(R.id.txtCurrent_1st);
        secondCurrentText=findViewById(R.id.txtCurrent_2nd);
        firstLevelTitle=findViewById(R.id.txt1stLevelTitle);
        secondLevelTitle=findViewById(R.id.txt2ndLevelTitle);
        summaryBarTitle=findViewById(R.id.txtSummaryBarTitle);

        // Must come after all findViewById calls above, since it sets text, colours and
        // backgrounds on these views and then starts the network fetch.
        bindHeader();
        LinearLayout btnBack = findViewById(R.id.btnBack);

        LinearLayout btnExit = findViewById(R.id.btnExit);

        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until QrGenerateTask has stored a bitmap, so the dialog never
                // opens without a QR image.
                if(qrBitmap!=null) {
                    showQrDialog();
                }
            }
        });

        referralCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tints the existing background with secondaryColor through SRC_ATOP, which shows
                // the tap as feedback, and then copies the visible code to the clipboard.
                Drawable drawable = referralCodeText.getBackground(); // get current background drawable
                drawable.setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_ATOP); // change the drawable color

                // setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable. The same check is repeated wherever this class sets a
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    referralCodeText.setBackground(drawable);
                else
                    referralCodeText.setBackgroundDrawable(drawable);
                copyReferralCode(context,referralCodeText.getText().toString());

            }
        });

        // The level lists are Referral_Agent_Details at level_1 and level_2.
        firstLevelLayout.setOnClickListener(new ReferralDetailsClickListener2(this));
        // AGENT MODE LISTENER
        secondLevelLayout.setOnClickListener(new ReferralAgentOpenListener(this));

        // The share icon and the invite text both open the same invite dialog.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        summaryBar.setOnClickListener(new ReferralReportOpener(this));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit opens Home_C3 with the same three extras this screen received, then finish
                // removes this screen from the back stack.
                Intent intent = new Intent(getApplicationContext(),Home_C3.class);
                intent.putExtra("logo_url",logoUrl);
                intent.putExtra("company_id",companyId);
                intent.putExtra("company_name",companyName);
                startActivity(intent);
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

        // The menuRight item toggles the right-hand drawer. Other items go to the superclass,
        // which returns false for items it does not handle.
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
    /**
     * Receives the answer to the storage request made by the QR save button. On a grant it retries
     * saveQrImage with the current qrBitmap. The granted branch flows on into default, which only
     * breaks, so both outcomes end the switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // An empty grantResults array means the request was interrupted, so it counts as a
                // denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    try {
                        saveQrImage(qrBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Permission was denied or request was cancelled
                    Toast.makeText(context, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
                }
            default:
                break;
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences languagePrefs=getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        languageCode=languagePrefs.getString("language","en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = localizedContext.getResources();
        DrawerMenuController drawerMenuController=new DrawerMenuController();
        drawerMenuController.init(context,drawerList,additionalDrawerList,status,drawerLayout);
        // AGENT MODE LISTENER
        if(status.equals("1")){
            checkAgentLogin();
        }
    }
    /**
     * Sends the bitmap to the system print flow through PrintHelper rather than to a share sheet.
     * SCALE_MODE_FIT keeps the whole image on the page, and the job is named "QR_" followed by
     * fullName.
     */
    void shareQrImage(Bitmap bm){
        System.out.println(" sfjgkljdfkgll ");
        PrintHelper qrShare = new PrintHelper(context);
        qrShare.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        qrShare.printBitmap("QR_" + fullName, bm);
    }
    /**
     * Builds a centred, cancellable popup showing the QR image with the company name and "by "
     * plus fullName, and gives it Save and Print buttons. Print captures the whole captioned
     * layout, while Save writes only the bare qrBitmap.
     */
    final void showQrDialog() {

        final View inflatedView = getLayoutInflater().inflate(R.layout.popup_qr_v2, null);

        final RelativeLayout titleLayout = inflatedView.findViewById(R.id.title_layout);
        final TextView titleText = inflatedView.findViewById(R.id.txtBigTitle);

        final Button findExitBtn = inflatedView.findViewById(R.id.exitBtn);
        final LinearLayout mainLayout = inflatedView.findViewById(R.id.main_layout);
        final ImageView qrImg=inflatedView.findViewById(R.id.qr_img);
        final RelativeLayout qrLayout=inflatedView.findViewById(R.id.qr_layout);
        final TextView companyNameText=inflatedView.findViewById(R.id.txtCompanyName);
        final TextView staffNameText=inflatedView.findViewById(R.id.txtStaffName);

        final RelativeLayout btnSave=inflatedView.findViewById(R.id.btnSave);
        final RelativeLayout btnPrint=inflatedView.findViewById(R.id.btnPrint);
        final TextView saveBtnText=inflatedView.findViewById(R.id.txtbtnSave);
        final TextView printBtnText=inflatedView.findViewById(R.id.txtbtnPrint);
        styleButton("left",btnSave,saveBtnText,false);
        styleButton("right",btnPrint,printBtnText,false);

        saveBtnText.setText(localizedResources.getString(R.string.save_qr));
        printBtnText.setText(localizedResources.getString(R.string.print_qr));
        companyNameText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(localizedResources.getString(R.string.referral_qr));

        // TITLE LAYOUT
        final float[] radius2 = new float[8];
        // The eight values are x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners in that order. The title bar rounds only its top corners and the
        // body below rounds only its bottom corners, so the two join into one rounded card.
        radius2[0] = 30;
        radius2[1] = 30;
        radius2[2] = 30;
        radius2[3] = 30;
        radius2[4] = 0;
        radius2[5] = 0;
        radius2[6] = 0;
        radius2[7] = 0;
        final GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadii(radius2);
        shape2.setColor(getResources().getColor(R.color.black));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(shape2);
        } else {
            titleLayout.setBackgroundDrawable(shape2);
        }

        // MAIN LAYOUT
        final float[] radius = new float[8];
        radius[0] = 0;
        radius[1] = 0;
        radius[2] = 0;
        radius[3] = 0;
        radius[4] = 30;
        radius[5] = 30;
        radius[6] = 30;
        radius[7] = 30;
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radius);
        shape.setColor(getResources().getColor(R.color.black));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mainLayout.setBackground(shape);
        } else {
            mainLayout.setBackgroundDrawable(shape);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflatedView);
        dialog.setCancelable(true);

        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        // Copies the window's current attributes before applying them, so only the background and
        // gravity change. The transparent window background is what lets the rounded card shapes
        // show.
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        companyNameText.setText(companyName);
        staffNameText.setText("by "+fullName);
        if(qrBitmap!=null){
            qrImg.setImageBitmap(qrBitmap);
        }

        // print the QR layout
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the laid-out qrLayout, which holds the QR image and its captions, into a
                // new bitmap of its current size. By the time a user can tap, the dialog has been
                // shown and measured, so the width and height are not zero.
                Bitmap bitmap=Bitmap.createBitmap(qrLayout.getWidth(),qrLayout.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas=new Canvas(bitmap);
                qrLayout.draw(canvas);
                shareQrImage(bitmap);
            }
        });

        // save the QR code to storage
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is entered from API 22, but hasPermissions returns true below API 23.
                // So on API 22 the save runs at once, and only API 23 and above can reach the
                // permission request.
                String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // Marshmallow+
                    if (!hasPermissions(context, permissions)) {
                        // The cast holds because context is this activity. The user's answer comes
                        // back in onRequestPermissionsResult, which performs the save itself when
                        // the permission is granted.
                        ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_WRITE_STORAGE );
                    } else {
                        // save
                        try {
                            // Saves the bare QR bitmap without the company and staff captions. If
                            // qrBitmap is null, saveQrImage fails with an IOException and the
                            // "Could not save image" toast is shown.
                            saveQrImage(qrBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Pre-Marshmallow
                    try {
                        saveQrImage(qrBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        findExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Applies localized labels, the logo, theme colours and corner shapes to the header views,
     * then starts FetchDetailsTask. Each call starts a new detail request, so it runs once, from
     * onCreate.
     */
    public void bindHeader(){
        inviteButton.setText(localizedResources.getString(R.string.invite));
        firstLevelTitle.setText(localizedResources.getString(R.string._1st_level));
        secondLevelTitle.setText(localizedResources.getString(R.string._2nd_level));
        summaryBarTitle.setText(localizedResources.getString(R.string.view_report));
        // logo image
        if(logoUrl.length()>0 ) {
            String url=logoUrl;
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(url);
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(hotelImage);
        }else{
            hotelImage.setImageResource(R.drawable.img_placeholder);
        }
        hotelImage.setAdjustViewBounds(true);

        hotelNameText.setText(companyName);
        referralCodeText.setTextColor(Color.parseColor(secondaryColor));
        inviteButton.setTextColor(Color.parseColor(secondaryColor));

        // FIRST LEVEL LAYOUT
        float[] radius2 = new float[8];
        // The level-1 box rounds its top-right and bottom-right corners by 50 and the level-2 box
        // rounds its top-left and bottom-left corners, so their straight sides meet.
        radius2[0] = 0;
        radius2[1] = 0;
        radius2[2] = 50;
        radius2[3] = 50;
        radius2[4] = 50;
        radius2[5] = 50;
        radius2[6] = 0;
        radius2[7] = 0;
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadii(radius2);
        shape2.setColor(Color.parseColor(quinaryColor));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            firstLevelLayout.setBackground(shape2);
        } else {
            firstLevelLayout.setBackgroundDrawable(shape2);
        }

        // SECOND LEVEL LAYOUT
        float[] radius3 = new float[8];
        radius3[0] = 50;
        radius3[1] = 50;
        radius3[2] = 0;
        radius3[3] = 0;
        radius3[4] = 0;
        radius3[5] = 0;
        radius3[6] = 50;
        radius3[7] = 50;
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setShape(GradientDrawable.RECTANGLE);
        shape3.setCornerRadii(radius3);
        shape3.setColor(Color.parseColor(secondaryColor));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            secondLevelLayout.setBackground(shape3);
        } else {
            secondLevelLayout.setBackgroundDrawable(shape3);
        }

        // Both count boxes get the same outline: a 3-pixel white stroke with 10-pixel corners and
        // no fill, so the level colour behind shows through.
        GradientDrawable shape4 = new GradientDrawable();
        shape4.setShape(GradientDrawable.RECTANGLE);
        shape4.setCornerRadius(10);
        shape4.setStroke(3, getResources().getColor(R.color.white));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            firstQtyLayout.setBackground(shape4);
        } else {
            firstQtyLayout.setBackgroundDrawable(shape4);
        }

        GradientDrawable shape5 = new GradientDrawable();
        shape5.setShape(GradientDrawable.RECTANGLE);
        shape5.setCornerRadius(10);
        shape5.setStroke(3, getResources().getColor(R.color.white));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            secondQtyLayout.setBackground(shape5);
        } else {
            secondQtyLayout.setBackgroundDrawable(shape5);
        }

        // The report bar is a rectangle with all corners rounded by 30, filled with toolbarColor.
        GradientDrawable shape6 = new GradientDrawable();
        shape6.setShape(GradientDrawable.RECTANGLE);
        shape6.setCornerRadius(30);
        shape6.setColor(Color.parseColor(toolbarColor));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            summaryBar.setBackground(shape6);
        } else {
            summaryBar.setBackgroundDrawable(shape6);
        }

        FetchDetailsTask task=new FetchDetailsTask();
        task.execute();
    }
    /**
     * Appends "&lang=" plus the stored language code unless that code is empty or "null". For
     * example "...?form=X" with code "ms" becomes "...?form=X&lang=ms". The URL must already
     * contain a "?" for the result to be a valid query, and the languageCode field is updated as a
     * side effect.
     */
    public String appendLanguage(String URL){
        SharedPreferences prefLan = getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        languageCode=prefLan.getString("language","en");
        if(!languageCode.isEmpty()&&!languageCode.equalsIgnoreCase("null")) {
            URL += "&lang="+languageCode;
        }
        return URL;
    }

    /**
     * Returns true below API 23 or when context or permissions is null, because no runtime check
     * is done then. Otherwise it returns false at the first permission that is not granted, and an
     * empty array gives true.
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
     * GETs this agent's referral details. doInBackground writes the parsed values into fields of
     * the activity and of the task instead of returning them. onPostExecute then reads those
     * fields on the main thread and either shows an error, starts the login check or fills the
     * screen.
     */
    public class FetchDetailsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirect="";
        String staffGroup="";
        String dateJoin="";
        @Override
        protected String doInBackground(String... data) {
            // get agent id
            SharedPreferences SP = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // Reads the agent id from preferences again rather than using the agentId field, so a
            // changed login is picked up.
            String tAgentId = SP.getString("agent", "null");
            String param="form=ReferralProgrammeApps&action=detail&agent="+tAgentId+"&company_id="+companyId;
            String URL=getResources().getString(R.string.app_url_api_hotel) + "?" + param;
            // Only spaces are escaped, to %20; the agent and company ids are otherwise put into
            // the query exactly as stored.
            URL=URL.replace(" ","%20");
            URL=appendLanguage(URL);
            try {
                URL url = new URL(URL);
                // The cast to HttpURLConnection accepts both http and https URLs, since the https
                // connection class extends it.
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // For an error status, getInputStream throws an IOException, so HTTP failures take
                // the IOException path and show that exception's message.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + URL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the body is joined into a single line, which is
                // enough for JSON parsing.
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();

                System.out.println(" result : " + response.toString());

                // process response
                String result = response.toString();
                try {
                    JSONObject json = new JSONObject(result);
                    // This local status holds the server's "OK" or other status word and hides the
                    // activity's login status field of the same name.
                    String status=json.getString("status");
                    // Every key below is required. A missing key throws JSONException, which sets
                    // hasError and shows the exception text followed by the raw body.
                    if(status.equals("OK")){
                        JSONObject jsonObj = json.getJSONObject("result");
                        fullName = jsonObj.getString("full_name");
                        email = jsonObj.getString("email");
                        referralCode = jsonObj.getString("referral_code");
                        dateJoin=jsonObj.getString("date_join");
                        staffGroup=jsonObj.getString("staff_group");
                        dateJoin=jsonObj.getString("date_join");

                        JSONObject jsonTotal = jsonObj.getJSONObject("total");

                        JSONObject jsonLvl1 = jsonTotal.getJSONObject("lvl_1");
                        overallLvl1=jsonLvl1.getInt("overall");
                        weekLvl1=jsonLvl1.getInt("curr_week");
                        monthLvl1=jsonLvl1.getInt("curr_month");

                        JSONObject jsonLvl2 = jsonTotal.getJSONObject("lvl_2");
                        overallLvl2=jsonLvl2.getInt("overall");
                        weekLvl2=jsonLvl2.getInt("curr_week");
                        monthLvl2=jsonLvl2.getInt("curr_month");

                        lastResponse=result;
                    }else{
                        // When the status is not "OK", result may be a plain string or an object.
                        // Only an object's redirect is read. Otherwise redirect stays "", and
                        // onPostExecute fills the views from whatever the fields already hold:
                        // empty strings and zero counts the first time.
                        if(json.getString("result").startsWith("{")){
                            JSONObject jsonResult= json.getJSONObject("result");
                            redirect=jsonResult.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + result;
                }
            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            // The return value is unused; results pass back to the main thread through the fields
            // set above.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog has already shown the dialog, so this show only keeps it
            // visible.
            progressDialog=createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any message so the alert is not shown beneath the spinner.
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
                return;
            }else {
                // A "login" redirect from the server skips filling the screen and runs the agent
                // login check.
                if(redirect.equals("login")){
                    checkAgentLogin();
                }else {
                    // process data
                    typeText.setText(staffGroup);
                    // formatDate returns "" for text it cannot parse, so a bad date_join leaves
                    // the date blank instead of failing.
                    dateText.setText(formatDate(dateJoin));
                    referralCodeText.setText(referralCode);
                    firstQtyText.setText(overallLvl1+"");
                    secondQtyText.setText(overallLvl2+"");

                    firstCurrentText.setText(localizedResources.getString(R.string.this_week)+ " : " + weekLvl1 + " | " +
                            localizedResources.getString(R.string.this_month)+ " : " + monthLvl1);

                    secondCurrentText.setText(localizedResources.getString(R.string.this_week)+ " : " + weekLvl2 + " | " +
                            localizedResources.getString(R.string.this_month)+ " : " + monthLvl2);

                    // Shrinks the count text as it grows longer: below 100 it is 25, from 100 to
                    // 9999 it is 20, and from 10000 up it is 15, in scaled pixels. For example 57
                    // gives 25, 350 gives 20 and 12000 gives 15. The level-2 block below applies
                    // the same steps.
                    if(overallLvl1<10000){
                        if(overallLvl1<100){
                            firstQtyText.setTextSize(25);
                        }else {
                            firstQtyText.setTextSize(20);
                        }
                    }else{
                        firstQtyText.setTextSize(15);
                    }

                    if(overallLvl2<10000){
                        if(overallLvl2<100){
                            secondQtyText.setTextSize(25);
                        }else {
                            secondQtyText.setTextSize(20);
                        }
                    }else{
                        secondQtyText.setTextSize(15);
                    }

                    // The QR code holds the referral code encrypted with AESCrypt under a fixed
                    // key string, not the plain code. If encryption throws, encryptedMsg stays "",
                    // and ZXing refuses empty content, so createQrBitmap returns null and no QR
                    // image appears.
                    String msg=referralCode;
                    String encryptedMsg="";
                    try {
                        // Pass it the key, and message to be encrypted
                        encryptedMsg = com.scottyab.aescrypt.AESCrypt.encrypt("YOUR_QR_ENCRYPTION_KEY", msg);
                    } catch (GeneralSecurityException e1) {
                    }
                    System.out.println(msg + " encryptedMsg " + encryptedMsg);

                    // Building the 500-pixel bitmap runs on a background thread so the main thread
                    // is not held up.
                    QrGenerateTask qrTask = new QrGenerateTask(encryptedMsg);
                    qrTask.execute();
                }
            }
        }
    }
    /**
     * Upper-cases only the first character, so "pending" becomes "Pending". Null and empty input
     * come back unchanged.
     */
    static public String capitalize(String string) {
        if (string == null || string.isEmpty()) {
            return string;
        }
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }
    /**
     * Shows a simple alert with a blank title and a single OK button that cancels it; it is used
     * for server messages, validation errors and task failures.
     */
    public void showMessage(String message) {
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
     * POSTs one customer_id to the sendRequest action. The dialog passed in is the invite dialog;
     * it closes only after the server answers without an error or a login redirect, so after a
     * failure it stays open for another try.
     */
    public class SendInvitationTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirect="";
        String customerId,message,successMessage;
        Dialog dialog;
        public SendInvitationTask(String id,Dialog dialog){
            super();
            this.customerId=id;
            this.dialog=dialog;
        }
        @Override
        protected String doInBackground(String... data) {
            // The body is the form pair sent as the request body, and Content-Length is its UTF-8
            // byte count. For example "&customer_id=42" is 15 bytes. writeBytes writes one byte
            // per char, so the count matches only while the body is ASCII.
            String param="&customer_id="+customerId;
            param=param.replace(" ","%20");
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String URL=getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=sendRequest&dev=1&agent="+
                    agentId+"&company_id="+companyId;
            URL=appendLanguage(URL);
            try {
                URL url = new URL(URL);
                // This cast requires app_url_api_hotel to be an https URL; the same holds for the
                // cancel and search tasks.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + URL);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();

                System.out.println("Result : " + response.toString());

                // Processing the result
                String result=response.toString();

                try {
                    JSONObject json = new JSONObject(result);
                    String status=json.getString("status");
                    // "none" is a sentinel in message that marks success, so onPostExecute shows
                    // successMessage; any other value is the server's error text.
                    if(status.equals("OK")){
                        message="none";
                        successMessage=json.getString("message");
                    }else{
                        message=json.getString("message");
                        if(json.getString("result").startsWith("{")){
                            JSONObject jsonResult= json.getJSONObject("result");
                            redirect=jsonResult.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }



            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog=createProgressDialog(context);
            progressDialog.show();
        }

        /**
         * Shows an error, runs the login check or shows the server's message, and dismisses the
         * progress dialog last, on every path.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (hasError) {
                showMessage(errorMessage);
            }else {
                if(redirect.equals("login")){
                    checkAgentLogin();
                }else {
                    if(!message.equals("none")){
                        showMessage(message);
                    }else{
                        showMessage(successMessage);
                    }
                    // Closing the invite dialog here also drops the customer list that led to this
                    // request.
                    dialog.dismiss();
                }
            }
            progressDialog.dismiss();
        }
    }
    /**
     * Same request and result handling as SendInvitationTask, but it posts an invitation_id to the
     * cancelRequest action to cancel a pending invitation.
     */
    public class CancelInvitationTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirect="";
        String invitationId,message,successMessage;
        Dialog dialog;
        public CancelInvitationTask(String id,Dialog dialog){
            super();
            this.invitationId=id;
            this.dialog=dialog;
        }
        @Override
        protected String doInBackground(String... data) {
            // "&invitation_id=7" is 16 bytes, which becomes the Content-Length header; the same
            // ASCII rule applies as for the send request.
            String param="&invitation_id="+invitationId;
            param=param.replace(" ","%20");
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String URL=getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=cancelRequest&dev=1&agent="+
                    agentId+"&company_id="+companyId;
            URL=appendLanguage(URL);
            try {
                URL url = new URL(URL);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + URL);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();

                System.out.println("Result : " + response.toString());

                // Processing the result
                String result=response.toString();

                try {
                    JSONObject json = new JSONObject(result);
                    String status=json.getString("status");
                    if(status.equals("OK")){
                        message="none";
                        successMessage=json.getString("message");
                    }else{
                        message=json.getString("message");
                        if(json.getString("result").startsWith("{")){
                            JSONObject jsonResult= json.getJSONObject("result");
                            redirect=jsonResult.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }



            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog=createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (hasError) {
                showMessage(errorMessage);
            }else {
                if(redirect.equals("login")){
                    checkAgentLogin();
                }else {
                    if(!message.equals("none")){
                        showMessage(message);
                    }else{
                        showMessage(successMessage);
                    }
                    dialog.dismiss();
                }
            }
            progressDialog.dismiss();
        }
    }
    /**
     * Reads the stored agent id again and hands over to AgentChecker only when it is neither ""
     * nor the "null" default; otherwise it does nothing. The local agentId hides the field of the
     * same name.
     */
    private void checkAgentLogin(){
        SharedPreferences sharedPrefUser = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        String agentId = sharedPrefUser.getString("agent", "null");
        // ask for agent login
        if(!agentId.equals("")&&!agentId.equals("null")) {
            AgentChecker agentErrorChecker=new AgentChecker();
            agentErrorChecker.check(context);
        }
    }
    /**
     * The whole input must match Android's EMAIL_ADDRESS pattern, not just part of it.
     */
    boolean isValidEmail(CharSequence target) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * position picks which corners are rounded by 10: "left" rounds the top-left and bottom-left,
     * "right" the top-right and bottom-right, and "center" or any other string none. Every button
     * gets a black fill, a 1-pixel white stroke and white text.
     */
    public void styleButton(String position,RelativeLayout button,TextView text,boolean active){
        final float[] radius = new float[8];
        if(position.equals("left")){
            radius[0] = 10;
            radius[1] = 10;
            radius[2] = 0;
            radius[3] = 0;
            radius[4] = 0;
            radius[5] = 0;
            radius[6] = 10;
            radius[7] = 10;
        }else if(position.equals("right")){
            radius[0] = 0;
            radius[1] = 0;
            radius[2] = 10;
            radius[3] = 10;
            radius[4] = 10;
            radius[5] = 10;
            radius[6] = 0;
            radius[7] = 0;
        }else if(position.equals("center")){
            radius[0] = 0;
            radius[1] = 0;
            radius[2] = 0;
            radius[3] = 0;
            radius[4] = 0;
            radius[5] = 0;
            radius[6] = 0;
            radius[7] = 0;
        }
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radius);
        shape.setColor(context.getResources().getColor(R.color.black));
        shape.setStroke(1, context.getResources().getColor(R.color.white));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(shape);
        } else {
            button.setBackgroundDrawable(shape);
        }
        text.setTextColor(context.getResources().getColor(R.color.white));

    }
    /**
     * Encodes the given text into qrBitmap in the background, then shows it in the screen's QR
     * image on the main thread. A null bitmap clears the image view.
     */
    public class QrGenerateTask extends AsyncTask<String, String, String> {
        String code;
        public QrGenerateTask(String code){
            super();
            this.code=code;
        }
        @Override
        protected String doInBackground(String... data) {
            try {
                // On WriterException, qrBitmap keeps its earlier value, which is null the first
                // time.
                qrBitmap = createQrBitmap(code);
            } catch (WriterException e) {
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
            qrImage.setImageBitmap(qrBitmap);
            qrImage.setAdjustViewBounds(true);
        }
    }

    /**
     * Asks ZXing for a 500 by 500 QR matrix and turns each set module into a black pixel and each
     * clear one into white. Returns null if the writer rejects the input with
     * IllegalArgumentException.
     */
    Bitmap createQrBitmap(String qrData) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(qrData,
                    BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so (x, y) goes to index y*w + x. For example, (3, 2)
            // in a 500-wide matrix is index 1003.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        // The stride is fixed at 500, which equals the row length w when the encoder returns the
        // requested 500-wide matrix.
        bitmap.setPixels(pixels, 0, 500, 0, 0, w, h);
        return bitmap;
    }
    /**
     * Writes the bitmap as userQR.png into a C3 folder on external storage and overwrites the file
     * on every save. Any failure while compressing is rethrown as IOException, and the caller
     * turns it into a "Could not save image" toast. "Saved!" is shown only after a successful
     * write.
     */
    public void saveQrImage(Bitmap bmp) throws IOException {
        OutputStream fOut;
        String folderName = "C3";
        folderName=folderName.replace(" ", "_");
        String root = Environment.getExternalStorageDirectory() + "/"+folderName;
        // folder on external storage
        File file = new File(root);
        // mkdirs creates the folder and any missing parents on the first save.
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(root, "userQR"+".png");
        // If the file cannot be opened, FileOutputStream throws before the try block, and that
        // exception reaches the caller's IOException handler.
        fOut = new FileOutputStream(file);
        try {
            // Saving the Bitmap to a file as a PNG
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            // The quality value 100 has no effect for PNG, which is lossless. A null bitmap throws
            // inside the try and is reported as IOException.
            fOut.flush();
            fOut.close();
            // refresh gallery
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            throw new IOException();
        } finally {
            fOut.close();
        }
        Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
    }
    /**
     * Opens a full-width invite dialog anchored to the bottom of the screen. It has an email
     * search field whose results fill the shared customers list. Tapping a result sends or cancels
     * an invitation through CustomerAdapter, and those tasks close this dialog when they succeed.
     */
    final void showShareDialog() {

        final View inflatedView = getLayoutInflater().inflate(R.layout.popup_referral_share, null);

        final RelativeLayout titleLayout = inflatedView.findViewById(R.id.title_layout);
        final TextView titleText = inflatedView.findViewById(R.id.txtBigTitle);

        final Button findExitBtn = inflatedView.findViewById(R.id.exitBtn);

        final RelativeLayout doneBtnLayout = inflatedView.findViewById(R.id.doneBtn_layout);
        final Button doneBtn = inflatedView.findViewById(R.id.doneBtn);

        final LinearLayout searchLayout = inflatedView.findViewById(R.id.search_layout);
        final RelativeLayout searchButton = inflatedView.findViewById(R.id.buttonSearch);
        final TextView searchButtonText = inflatedView.findViewById(R.id.txtbtnSearch);
        final EditText emailSearch = inflatedView.findViewById(R.id.etSearch);
        final ImageView clearBtn=inflatedView.findViewById(R.id.btnclear_text);

        final LinearLayout emptyLayout=inflatedView.findViewById(R.id.no_item_search_layout);
        final TextView noResultText=inflatedView.findViewById(R.id.txtMessage_search);

        final RecyclerView customerList=inflatedView.findViewById(R.id.rv_customer);

        titleText.setTextColor(getResources().getColor(R.color.white));

        titleText.setText(localizedResources.getString(R.string.invite));
        searchButtonText.setText(localizedResources.getString(R.string.search));

        emailSearch.setHint(localizedResources.getString(R.string.search_email)+ " - Eg : abc@mail.com");
        noResultText.setText(localizedResources.getString(R.string.no_result));

        // TITLE LAYOUT
        final float[] radius2 = new float[8];
        radius2[0] = 30;
        radius2[1] = 30;
        radius2[2] = 30;
        radius2[3] = 30;
        radius2[4] = 0;
        radius2[5] = 0;
        radius2[6] = 0;
        radius2[7] = 0;
        final GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadii(radius2);
        // The title bar rounds its top corners by 30 and uses toolbarColor, while the search
        // button further down uses quinaryColor.
        shape2.setColor(Color.parseColor(toolbarColor));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(shape2);
        } else {
            titleLayout.setBackgroundDrawable(shape2);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflatedView);
        dialog.setCancelable(true);

        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // MATCH_PARENT width together with BOTTOM gravity makes the dialog a full-width panel at
        // the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // prepare data to show needed layout
        searchLayout.setVisibility(View.VISIBLE);
        // The search row is shown and the done row hidden, and the no-result message stays hidden
        // until a search comes back empty.
        doneBtnLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);

        // prepare list view
        customers.clear();
        // The shared customers list outlives any single dialog, so it is cleared just before being
        // bound, and each time the dialog opens it starts with no results.
        CustomerAdapter customerAdapter = new CustomerAdapter(context, customers,dialog);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        customerList.setLayoutManager(mLayoutManager);
        customerList.setAdapter(customerAdapter);

        // SEARCH BUTTON STYLE
        final float[] radius = new float[8];
        // Only the right-hand corners are rounded by 20, so the button sits flush against the
        // right end of the search field.
        radius[0] = 0;
        radius[1] = 0;
        radius[2] = 20;
        radius[3] = 20;
        radius[4] = 20;
        radius[5] = 20;
        radius[6] = 0;
        radius[7] = 0;
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radius);
        shape.setColor(Color.parseColor(quinaryColor));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchButton.setBackground(shape);
        } else {
            searchButton.setBackgroundDrawable(shape);
        }
        searchButtonText.setTextColor(getResources().getColor(R.color.white));


        // done button
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //listen to email
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and input that is not an email address both show the same
                // email_invalid message, and no request is sent.
                String email=emailSearch.getText().toString().trim();
                if(email.length()==0){
                    showMessage(localizedResources.getString(R.string.email_invalid));
                    return;
                }
                if(!isValidEmail(email)){
                    showMessage(localizedResources.getString(R.string.email_invalid));
                    return;
                }
                // The task receives this dialog's adapter and empty-state view so it can refresh
                // this dialog's list when the search completes.
                SearchCustomerTask searchTask=new SearchCustomerTask(email,customerAdapter,emptyLayout);
                searchTask.execute();
            }
        });

        //listen to X button
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the field, hides the no-result view and empties the list;
                // notifyDataSetChanged makes the RecyclerView drop the old rows.
                emailSearch.setText("");
                emptyLayout.setVisibility(View.GONE);
                customers.clear();
                customerAdapter.notifyDataSetChanged();
            }
        });

        findExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Holds a reference to the activity's shared customers list rather than a copy, so changes
     * made to that list followed by notifyDataSetChanged update the rows. The dialog it holds is
     * handed to the invitation tasks so they can close it.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {
        public class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            ImageView  userIcon,chosenIcon;
            boolean selected=false;
            SelectionListener listener;
            public CustomerViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.txtName);
                chosenIcon=v.findViewById(R.id.img_chosen);
                userIcon=v.findViewById(R.id.img_user);
                // The chosen marker is hidden when a row is created and is never shown again on
                // this screen.
                chosenIcon.setVisibility(View.GONE);

                v.setOnClickListener(this);
            }
            public void setSelectionListener(SelectionListener selectionListener) {
                this.listener = selectionListener;
            }
            @Override
            public void onClick(View v) {
                // Passes the row position to the listener, but the listener set in
                // onBindViewHolder acts on the customer captured when the row was bound and does
                // not use the position.
                listener.onSelected(getLayoutPosition());
            }
        }
        ArrayList<Customer> customers;
        Context context;
        Referral_Details details = Referral_Details.this;
        Dialog dialog;
        public CustomerAdapter(Context context, ArrayList<Customer> customers,Dialog dialog) {
            this.context = context;
            this.customers = customers;
            this.dialog=dialog;
        }
        /**
         * The row label is the full name, plus the capitalized status in brackets unless the
         * status is "neutral". For example, status "pending" gives the full name followed by "
         * [Pending]". A new listener is set on every bind, so a recycled row acts on the customer
         * bound to it now.
         */
        @Override
        public void onBindViewHolder(final CustomerViewHolder holder, int pos) {
            final Customer customer = customers.get(pos);
            String capitalizedStr = capitalize(customer.getStatus());

            if(customer.getStatus().equals("neutral")){
                holder.nameText.setText(customer.getFullName());
            }else{
                holder.nameText.setText(customer.getFullName()+" ["+capitalizedStr+"]");
            }

            // The icon follows the account type; any type other than facebook, google or apple
            // shows the launcher icon.
            if(customer.getType().equals("standard")){
                holder.userIcon.setImageResource(R.mipmap.ic_launcher);
            }else if(customer.getType().equals("facebook")){
                holder.userIcon.setImageResource(R.drawable.ic_fb);
            }else if(customer.getType().equals("google")){
                holder.userIcon.setImageResource(R.drawable.ic_google);
            }else if(customer.getType().equals("apple")){
                holder.userIcon.setImageResource(R.drawable.ic_ios);
            }else{
                holder.userIcon.setImageResource(R.mipmap.ic_launcher);
            }

            // LISTEN TO CLICK
            holder.setSelectionListener(new SelectionListener() {
                @Override
                public void onSelected(int position) {
                    // is it new or pending
                    if(customer.getStatus().equals("neutral")){
                        // The action depends on the status: "neutral" sends an invitation using
                        // the customer id, "pending" cancels one using the invitation id, and any
                        // other status only shows the already_do_referral message.
                        SendInvitationTask sendTask=new SendInvitationTask(customer.getCustomerId(),dialog);
                        sendTask.execute();
                    }else if(customer.getStatus().equals("pending")){
                        CancelInvitationTask cancelTask=new CancelInvitationTask(customer.getInvitationId(),dialog);
                        cancelTask.execute();
                    }else{
                        showMessage(localizedResources.getString(R.string.already_do_referral));
                    }
                }
            });

        }
        @Override
        public int getItemCount() {
            return customers.size();
        }
        @Override
        public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_voucher_referral, parent, false);
            return new CustomerViewHolder(itemView);
        }
    }
    /**
     * Holds one search result, filled through its setters by SearchCustomerTask. getId and
     * getCustomerId return the same field.
     */
    public class Customer{
        String customerId,fullName,firstName,lastName,type,email,invitationId,status;
        boolean selected;
        public String getCustomerId(){
            return customerId;
        }
        public String getFullName(){
            return fullName;
        }
        public void setFirstName(String firstName){
            this.firstName=firstName;
        }
        public void setEmail(String email){
            this.email=email;
        }
        public void setCustomerId(String customerId){
            this.customerId=customerId;
        }
        public void setFullName(String fullName){
            this.fullName=fullName;
        }
        public void setInvitationId(String invitationId){
            this.invitationId=invitationId;
        }
        public void setLastName(String lastName){
            this.lastName=lastName;
        }
        public void setStatus(String status){
            this.status=status;
        }
        public void setType(String type){
            this.type=type;
        }
        public String getInvitationId(){
            return this.invitationId;
        }
        public String getStatus(){
            return this.status;
        }
        public String getType(){
            return this.type;
        }
        public void setSelected(boolean selected){
            this.selected=selected;
        }

        public String getId() {
            return customerId;
        }
    }
    /**
     * Shared by showShareDialog, CustomerAdapter and SearchCustomerTask. It is filled on the
     * main thread when a search completes.
     */
    ArrayList<Customer> customers = new ArrayList<>();
    /**
     * POSTs a URL-encoded email to the searchCustomer action. Results are collected in a list
     * owned by the task on the background thread, and they are copied into the shared customers
     * list only in onPostExecute, so the adapter never sees a half-filled list.
     */
    public class SearchCustomerTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirect="";
        String message="";
        String email;
        CustomerAdapter adapter;
        LinearLayout emptyLayout;
        ArrayList<Customer> results = new ArrayList<>();
        public SearchCustomerTask(String email,CustomerAdapter adapter,LinearLayout emptyLayout){
            super();
            this.email=email;
            this.adapter=adapter;
            this.emptyLayout=emptyLayout;
        }
        @Override
        protected String doInBackground(String... data) {
            String param;
            try {
                // The email is form-encoded so characters such as "+" and "@" become "%2B" and
                // "%40". If UTF-8 encoding were unavailable, the raw text would be sent instead.
                param="&email="+URLEncoder.encode(email,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                param="&email="+email;
            }
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String URL=getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=searchCustomer&agent="+
                    agentId+"&company_id="+companyId+"&dev=1";
            URL=appendLanguage(URL);
            try {
                URL url = new URL(URL);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + URL);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();

                System.out.println("RESPONSE DELETE : " + response.toString());

                String result=response.toString();

                // process data
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");

                    if(status.equals("OK")){
                        message="none";

                        // PROCESS RESULT
                        results.clear();
                        // This test sits inside the branch where status equals "OK", so the array
                        // parsing under the next test is the path actually taken.
                        if (status.equals("ERR")) {
                            JSONObject jsonData = json.getJSONObject("result");
                            redirect = jsonData.getString("redirect");
                            message = json.getString("message");
                            return null;
                        } else if (status.equals("OK")) {
                            message="none";
                            // result must be a JSON array. Every element needs all eight keys, or
                            // the JSONException fails the whole search and no rows are shown.
                            JSONArray jsonArray = json.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String customer_id = jsonObject.getString("customer_id");
                                String full_name = jsonObject.getString("full_name");
                                String first_name = jsonObject.getString("first_name");
                                String last_name = jsonObject.getString("last_name");
                                String type = jsonObject.getString("type");
                                String email = jsonObject.getString("email");
                                String status2 = jsonObject.getString("status");
                                String invitation_id=jsonObject.getString("invitation_id");

                                Customer customer = new Customer();
                                customer.setCustomerId(customer_id);
                                customer.setFullName(full_name);
                                customer.setEmail(email);
                                customer.setType(type);
                                customer.setLastName(last_name);
                                customer.setFirstName(first_name);
                                customer.setSelected(false);
                                customer.setStatus(status2);
                                customer.setInvitationId(invitation_id);

                                results.add(customer);
                            }
                            // END PROCESS RESULT
                        }
                    } else {
                        // For any status other than "OK", the server's message is kept for
                        // display, and a result object's redirect is read for the login check.
                        message = json.getString("message");
                        if (json.getString("result").startsWith("{")) {
                            JSONObject jsonResult = json.getJSONObject("result");
                            redirect = jsonResult.getString("redirect");
                        }
                        return null;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=createProgressDialog(context);
            progressDialog.show();
        }

        /**
         * Results replace the shared list only on success. An empty result shows the no-result
         * layout instead of an empty list, and any server message is shown in an alert without
         * touching the list.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (hasError) {
                showMessage(errorMessage);
                return;
            } else {
                if (redirect.equals("login")) {
                    checkAgentLogin();
                } else {
                    if(message.equals("none")){
                        customers.clear();
                        customers.addAll(results);
                        if(customers.size()>0){
                            emptyLayout.setVisibility(View.GONE);
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        showMessage(message);
                    }
                }
            }

        }
    }
    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy" with English month abbreviations,
     * since both formats use Locale.US. Text that does not parse, including "", returns "".
     */
    public String formatDate(String oldDateString){
        String newDateString;
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        try {
            Date date = inputFormat.parse(oldDateString);
            newDateString = new SimpleDateFormat("dd MMM yyyy",Locale.US).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            newDateString="";
        }
        return newDateString;
    }
    /**
     * Below API 11 the older text-only clipboard is used; from API 11 a plain-text ClipData
     * labelled "Referral Code copied" is set as the primary clip. Either way a localized toast
     * confirms the copy.
     */
    final void copyReferralCode(Context context,String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = ClipData.newPlainText("Referral Code copied", text);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(getApplicationContext(),  localizedResources.getString(R.string.referral_code_copied),Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates a spinner dialog that the user cannot cancel, with a transparent window and the
     * custom progressdialog layout. It is shown at once, and a BadTokenException raised when the
     * context's window is no longer valid is ignored.
     */
    static public ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view is set after show because showing runs ProgressDialog's own onCreate,
        // which installs the stock progress layout; a layout set earlier would be replaced.
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
}
