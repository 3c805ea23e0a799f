/*
 * Sends a product review typed in a dialog. The dialog is passed to EmailInquiryTask instead of
 * being dismissed here.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ProductReviewSubmitListener implements View.OnClickListener {
    final Dialog dialog;
    final EditText edtReview;
    final EC_Product_Details details;

    ProductReviewSubmitListener(EC_Product_Details details, EditText edtReview, Dialog dialog) {
        this.details = details;
        this.edtReview = edtReview;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String value = this.edtReview.getText().toString().trim();
        // Text is trimmed first and must then be longer than one character. A single letter or
        // blank input makes the tap do nothing, with no message.
        if (value.length() > 1) {
            EC_Product_Details.EmailInquiryTask reviewSubmitTask = this.details.new EmailInquiryTask(value, this.dialog);
            String[] strArr = new String[0];
            reviewSubmitTask.execute(strArr);
        }
    }
}
