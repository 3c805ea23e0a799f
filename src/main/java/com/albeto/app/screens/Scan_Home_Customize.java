/*
 * Shows a camera QR scanner inside a themed screen with a right-side drawer menu, and turns the
 * first code read into a web page visit. onCreate reads login, theme and language settings, then
 * starts the back camera when camera permission is already held or requests it with code 100.
 * onRequestPermissionsResult relaunches the screen after a grant so onCreate runs again with the
 * camera available, and finishes it otherwise. onResume reloads the language and rebuilds the
 * drawer each time, and onQRCodeRead acts on only the first decoded text.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.util.ArrayList;

public class Scan_Home_Customize extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    QRCodeReaderView qrReader;
    TextView resultTextView;
    Context context;

    ArrayList<KeyValue> items = new ArrayList<>();

    LoginPage loginPage;
    String loginStatus, agent;
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor,
            logoColor, dashboardColor, navTopColor, iconColor, toolbarColor;
    String languageCode;
    Resources resources;
    Context languageContext;

    /**
     * scanCount counts every read callback; only the first one is acted on.
     */
    int transparency, scanCount = 0;
    DrawerLayout drawer;
    RecyclerView drawerList, additionalDrawerList;

    boolean flashEnabled = false;
    boolean hasPermission = false;

    /**
     * Runs AgentChecker only when the stored agent name is neither empty nor the "null" default;
     * it uses the context field, so onCreate must have run.
     */
    private void checkAgent() {
        SharedPreferences loginPrefs = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentName = loginPrefs.getString("agent", "null");

        if(!agentName.equals("") && !agentName.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        } else {
        }
    }

    /**
     * Reads resources, so it may only be called once the locale-adjusted resources are loaded.
     */
    public void showScanHint() {
        resultTextView.setText(resources.getString(R.string.scan_your_qr_code_here));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_qr);

        context = this;
        loginPage = new LoginPage();

        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences loginPrefs = this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = loginPrefs.getString("agent", "null");

        SharedPreferences setcolor = this.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = setcolor.getString("primary", "null");
        secondaryColor = setcolor.getString("secondary", "null");
        tertiaryColor = setcolor.getString("tertiary", "null");
        buttonColor = setcolor.getString("button", "null");
        titleColor = setcolor.getString("title", "null");
        dashboardColor = setcolor.getString("dashboard", "null");
        navTopColor = setcolor.getString("nav_top", "null");
        logoColor = setcolor.getString("logo", "null");
        iconColor = setcolor.getString("icon","null");
        toolbarColor = setcolor.getString("toolbar","null");
        transparency = setcolor.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // nav_top must hold a parseable color string, since Color.parseColor throws
        // IllegalArgumentException on anything else, including the "null" default.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        // The toggle's indicator is hidden; the drawer is instead opened from the menuRight item
        // in onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false);

        // Bind the drawer lists
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languagePrefs = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languagePrefs.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
        } else {
        }

        // Strings on this screen are looked up in the resources of this locale-adjusted context,
        // not the activity's own.
        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();

        // Pan the window when the keyboard shows
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        resultTextView = findViewById(R.id.result_text_view);

        qrReader = findViewById(R.id.qrdecoderview);
        // Runs after resources is set above, which showScanHint reads.
        showScanHint();
        // The camera is requested with code 100, which onRequestPermissionsResult matches. The
        // reader is only set up when the check does not return PERMISSION_DENIED.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            qrReader.setOnQRCodeReadListener(this);

            // Change the autofocus interval
            qrReader.setAutofocusInterval(2000L);

            // The back camera is chosen before startCamera opens it.
            qrReader.setBackCamera();
            qrReader.startCamera();
        }

        LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FinishClickListener3(this));
        btnExit.setOnClickListener(new HomeNavClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the drawer anchored to the right edge; other items fall through to the default
        // handling.
        if (item.getItemId() == R.id.menuRight) {
            if(drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults, as when the request is cancelled, is treated as a denial. On
            // a grant a fresh instance is started and this one finished, so the reader setup in
            // onCreate runs with the permission held.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(this, Scan_Home_Customize.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this,
                        "Permission not received",
                        Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language is re-read on every resume, so a change made elsewhere while this screen
        // was paused shows in the drawer.
        SharedPreferences languagePrefs = context.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languagePrefs.getString("language", "en");

        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
        } else {
        }

        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();

        // Build the drawer menu
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        // A new controller is built on each resume and replaces the drawer list's adapter.
        drawerMenuController.init(context, drawerList, additionalDrawerList, loginStatus, drawer);

        if(loginStatus.equals("1")) {
            checkAgent();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // scanCount is never reset, so this instance acts on one read only; later callbacks just
        // increment it.
        scanCount++;

        if(scanCount==1) {
            // Stops the camera before branching, in both the web and the invalid case.
            qrReader.stopCamera();

            // Any text beginning with "http", which includes "https" links, opens in
            // Webview_General under the "URL" key; text starting with "ftp" or plain words instead
            // shows the invalid toast and closes the screen.
            if (text.startsWith("http")) {
                Intent intent = new Intent(context, Webview_General.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", text);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
