/*
 * Shows the company name and logo it was given and takes a free-text message. Confirm checks that
 * the message is not blank, then builds an ACTION_SENDTO mailto intent and shows it in a chooser.
 * Back only finishes the screen.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Enquiry to a voucher's company, from PO_Voucher_Detail's contact sheet (extras "company",
 * "email" and "logoURL"). Sending hands the message to an email app, addressed to the company
 * with the subject "Inquiry", as DashboardV2's email button does.
 */
public class E01_enquiry extends AppCompatActivity {
    Context context;
    Resources resources;
    /**
     * These start as empty strings, so a missing extra leaves "" in place rather than null.
     */
    String company = "", email = "", logoUrl = "";
    EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e01_enquiry);
        context = this;

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras; the three fields then keep
        // their "" values.
        if (bundle != null) {
            company = bundle.getString("company", "");
            email = bundle.getString("email", "");
            logoUrl = bundle.getString("logoURL", "");
        }
        // The error text comes from resources for the saved language, or "en" when none is saved,
        // rather than from this activity's own resources.
        resources = LocaleHelper.updateLocale(context, getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en")).getResources();

        ((TextView) findViewById(R.id.txtCompany)).setText(company);
        // When no logo URL is given, Picasso is skipped and the layout's own image stays.
        if (!logoUrl.isEmpty()) {
            RequestCreator logo = Picasso.with(context).load(logoUrl);
            logo.placeholder(R.drawable.img_placeholder);
            logo.into((ImageView) findViewById(R.id.imgLogo));
        }
        messageInput = findViewById(R.id.etMessage);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is trimmed, so text made only of spaces counts as empty; the error
                // then shows on the field and no intent is sent.
                String message = messageInput.getText().toString().trim();
                if (message.isEmpty()) {
                    messageInput.setError(resources.getString(R.string.please) + " " + resources.getString(R.string.message));
                    return;
                }
                Intent mail = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with mailto: data limits the handlers to email apps; EXTRA_EMAIL
                // takes an array of recipients, so the single address is wrapped in one.
                mail.setData(Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                mail.putExtra(Intent.EXTRA_SUBJECT, "Inquiry");
                mail.putExtra(Intent.EXTRA_TEXT, message);
                // With the chooser the user picks the mail app each time.
                startActivity(Intent.createChooser(mail, "Email via..."));
            }
        });
    }
}
