/*
 * Opens the back camera, waits for a QR code and passes any web address it holds to the in-app web
 * view. onCreate sets up the toolbar, drawer and localized prompt, then either asks for the camera
 * permission or starts the reader. On a grant, the permission callback starts a fresh copy of this
 * activity; in every case it closes the current one. onQRCodeRead acts only on the first decode,
 * which it tracks with the counter field. That decode stops the camera and either opens
 * Webview_General with the address under "URL" or shows an invalid-code alert.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * Scans the QR an order shows to its vendor (EC_OrderDetails draws the order's vendor_url as a QR)
 * and opens that page, where the vendor updates the shipment. Reached from EC_Dashboard and the
 * food order screens after their "scan to update shipment" prompt.
 */
public class EC_OrderDetails_Scan extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    Context context;
    Resources resources;
    String status;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    TextView resultText;
    QRCodeReaderView qrReaderView;
    /**
     * Counts decode callbacks. Only the callback that moves it to 1 acts, so the reader's repeated
     * reports of the same code cannot start several screens.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr);
        context = this;
        // A value of "1" means logged in, and onResume runs the agent check only then.
        status = new LoginPage().getLoginValue(context, "status");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(getSharedPreferences("AppColorTheme", MODE_PRIVATE).getString("nav_top", "null")));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        // Every string on this screen is read from these resources, localized to the language in
        // LanguageChoices.
        resources = LocaleHelper.updateLocale(context, languagePreferences.getString("language", "en")).getResources();

        resultText = findViewById(R.id.result_text_view);
        resultText.setText(resources.getString(R.string.scan_qr_code_to_update_shipment));
        qrReaderView = findViewById(R.id.qrdecoderview);

        // Ask for the camera first; once granted the activity is restarted
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request code 100 must match the check in onRequestPermissionsResult. On this path
            // the camera is not started, so this instance never scans.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            qrReaderView.setOnQRCodeReadListener(this);
            // Refocuses every 2000 ms, i.e. every two seconds, so printed codes at changing
            // distances stay readable.
            qrReaderView.setAutofocusInterval(2000L);
            qrReaderView.setBackCamera();
            qrReaderView.startCamera();
        }

        findViewById(R.id.btnBack).setOnClickListener(new ScanCloseClickListener(this));
        findViewById(R.id.btnExit).setOnClickListener(new ScanCloseClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults array means the request was cancelled. A grant starts a new
            // copy of this activity, whose onCreate passes the permission check and starts the
            // camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(context, EC_OrderDetails_Scan.class));
            } else {
                Toast.makeText(this, "Permission not received", Toast.LENGTH_LONG).show();
            }
            // Runs after either outcome, so the copy that never started the camera does not stay
            // on the back stack.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);
        // AgentChecker runs only for a logged-in user, using the status read in onCreate.
        if (status.equals("1")) {
            new AgentChecker().check(context);
        }
    }

    @Override
    public void onQRCodeRead(String result, PointF[] points) {
        // Only the first decoded result is handled
        i++;
        if (i == 1) {
            // The camera stops before navigating or alerting, so no further frames are decoded
            // behind the next screen or the dialog.
            qrReaderView.stopCamera();
            // Only these two prefixes count as a web address. A code holding plain text, such as a
            // bare order number, gets the invalid-QR alert instead.
            if (result.startsWith("http://") || result.startsWith("https://")) {
                Intent intent = new Intent(context, Webview_General.class);
                intent.putExtra("URL", result);
                startActivity(intent);
                // Closing the scanner means Back from the web view returns to the screen that
                // opened the scanner.
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(" ");
                builder.setMessage(resources.getString(R.string.invalid_qr));
                // The camera stays stopped and the counter stays above 1 here, so what happens
                // after OK depends on ScanCancelListener.
                builder.setNegativeButton("OK", new ScanCancelListener(this));
                builder.show();
            }
        }
    }
}
