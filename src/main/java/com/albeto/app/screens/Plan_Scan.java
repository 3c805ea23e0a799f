/*
 * Shows a camera QR scanner with a themed toolbar and a right-hand drawer, and acts only on the
 * first code it decodes. onCreate reads the login status, agent and theme colours from
 * SharedPreferences, sets up the drawer toggle and localized resources, then either starts the
 * back camera or asks for camera permission with request code 100. When permission is granted, the
 * activity relaunches itself with the same company_id so that onCreate can start the camera.
 * onResume refreshes the locale and the drawer, and runs the agent check when status is "1".
 * onQRCodeRead decrypts the scanned text with AESCrypt and either forwards it to Plan_Success or
 * shows a toast and closes, depending on role and status.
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

import java.security.GeneralSecurityException;
import java.util.ArrayList;

public class Plan_Scan extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    ArrayList<KeyValue> items = new ArrayList<>();
    String primaryColor, secondaryColor, navTopColor, dashboardColor, buttonColor, iconColor, titleColor, tertiaryColor;
    String logo, toolbarColor;
    int transparency;
    Context context;
    Resources resources;
    Context localizedContext;
    String languageCode;
    String status, agent;
    String companyId;
    TextView resultText;
    QRCodeReaderView qrReaderView;
    /**
     * Counts decode callbacks. Only the value 1 is handled, so later frames that arrive before the
     * camera stops are ignored. The counter is never reset while this instance lives.
     */
    int i = 0;
    LoginPage loginPage;

    /**
     * Reads agent from preferences again instead of using the field. An empty value or the literal
     * "null" default skips AgentChecker; any other value passes the activity context to it.
     */
    private void checkAgentSession() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sharedPreferences.getString("agent", "null");
        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * Depends on resources, so it must run after the localized resources are assigned in onCreate.
     */
    public void showScanPrompt() {
        resultText.setText(resources.getString(R.string.scan_your_qr_code_here));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr);
        context = this;
        // getExtras() must be non-null, so every caller must attach a bundle; the permission
        // relaunch below does this. A missing key yields "".
        companyId = getIntent().getExtras().getString("company_id", "");
        loginPage = new LoginPage();
        // Only status "1" enables decoding in onQRCodeRead and the agent check in onResume. Any
        // other value ends at the coming-soon toast.
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPreferences.getString("agent", "null");

        SharedPreferences appColorPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = appColorPreferences.getString("primary", "null");
        secondaryColor = appColorPreferences.getString("secondary", "null");
        tertiaryColor = appColorPreferences.getString("tertiary", "null");
        buttonColor = appColorPreferences.getString("button", "null");
        titleColor = appColorPreferences.getString("title", "null");
        dashboardColor = appColorPreferences.getString("dashboard", "null");
        navTopColor = appColorPreferences.getString("nav_top", "null");
        logo = appColorPreferences.getString("logo", "null");
        iconColor = appColorPreferences.getString("icon", "null");
        toolbarColor = appColorPreferences.getString("toolbar", "null");
        transparency = appColorPreferences.getInt("transparent", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // navTopColor must be a colour string that Color.parseColor accepts, such as "#112233".
        // Otherwise parseColor throws IllegalArgumentException, and this includes the "null"
        // default.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Called after syncState, so the toolbar shows no drawer icon. The right drawer is opened
        // from the menu item handled in onOptionsItemSelected.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageSharedPreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languageSharedPreferences.getString("language", "en");
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
        }
        // Strings are taken from this localized context, so they follow the stored language
        // choice, default "en", rather than the device locale.
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        resources = localizedContext.getResources();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        resultText = findViewById(R.id.result_text_view);
        qrReaderView = findViewById(R.id.qrdecoderview);
        showScanPrompt();

        // Ask for the camera first; once granted the activity is restarted
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_DENIED) {
            // Code 100 is matched in onRequestPermissionsResult. No listener or camera is started
            // on this branch, so scanning begins only after the relaunch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            qrReaderView.setOnQRCodeReadListener(this);
            // Refocuses every 2000 ms.
            qrReaderView.setAutofocusInterval(2000L);
            qrReaderView.setBackCamera();
            qrReaderView.startCamera();
        }

        LinearLayout exitButton = findViewById(R.id.btnExit);
        LinearLayout backBtn = findViewById(R.id.btnBack);

        backBtn.setOnClickListener(new CloseScanListener(this));
        exitButton.setOnClickListener(new OpenHomeClickListener3(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {
            // Toggles the right-side drawer: closes it if open, otherwise opens it.
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);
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
            if (grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                // Relaunching runs onCreate again, and this time the permission check passes and
                // the camera starts. company_id is forwarded because onCreate reads it from the
                // extras. finish() then removes the old instance.
                Intent intent = new Intent(Plan_Scan.this, Plan_Scan.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", companyId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // Reached on denial or when grantResults is empty, as happens when the request is
                // interrupted. The screen closes without scanning.
                Toast.makeText(this, "Permission not received", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences languageSharedPreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languageSharedPreferences.getString("language", "en");
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
        }
        // Repeated on every resume so that a language change made on another screen applies when
        // the user returns.
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        // The drawer is rebuilt on each resume using the current status value.
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        if (status.equals("1")) {
            checkAgentSession();
        }
    }

    @Override
    public void onQRCodeRead(String result, PointF[] points) {
        // Only the first decoded result is handled
        i++;
        if (i == 1) {
            // Stopped before any other work so that no further frames are delivered while this
            // result is handled.
            qrReaderView.stopCamera();
            System.out.println(" QRRRRRRRRR " + result);
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String role = sharedPreferences.getString("role", "null");
            // A "staff" role is rejected only when status is "1". With any other status, the
            // coming-soon branch handles the scan.
            if (role.equals("staff") && status.equals("1")) {
                Toast.makeText(getApplicationContext(), resources.getString(R.string.not_available_for_staff), Toast.LENGTH_SHORT).show();
                finish();
            } else if (status.equals("1")) {
                String output = "";
                try {
                    // Decrypts with a fixed key string. On an exception, finish() is called but
                    // execution continues; output stays "", so the invalid-code toast below is
                    // also shown.
                    output = com.scottyab.aescrypt.AESCrypt.decrypt("QR_DECRYPTION_KEY_PLACEHOLDER", result);
                    System.out.println("RECEIVED RECEIVED QR " + output);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    System.out.println(result + " errrorrr qr " + e);
                    finish();
                }
                if (output.length() > 0) {
                    // Decrypted text that starts with any of these three prefixes is rejected. For
                    // example, "give…" gets the invalid-usage toast, while a non-empty text like
                    // "ABC123" goes to Plan_Success.
                    if (output.startsWith("share") || output.startsWith("give") || output.startsWith("stampcollect")) {
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr_usage), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Intent intent = new Intent(Plan_Scan.this, Plan_Success.class);
                        Bundle b = new Bundle();
                        // Plan_Success receives the decrypted plain text under the key "code", not
                        // the raw scanned string.
                        b.putString("code", output);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), resources.getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // Any status other than "1" ends here, whatever the code contained.
                Toast.makeText(getApplicationContext(), resources.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
