/*
 * Click handler that checks a hotel review and submits it. It reads the title and text and builds
 * query fragments from every rating item. It starts SubmitReviewTask only when the title, the text
 * and all ratings are filled.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SubmitReviewClickListener implements View.OnClickListener {
    final Dashboard_BookingHotel_Write_Review review;

    SubmitReviewClickListener(Dashboard_BookingHotel_Write_Review writeReview) {
        this.review = writeReview;
    }

    @Override
    public void onClick(View v) {
        String strTitle = review.titleEdit.getText().toString();
        String strReview = review.reviewEdit.getText().toString();
        String strType = "";
        String strValue = "";

        for (int i = 0; i < review.ratingItems.size(); i++) {
            Dashboard_BookingHotel_Write_Review.RatingItem offer =
                    review.ratingItems.get(i);

            // A null or "0" rating empties both fragments and stops the loop, which leads to the
            // "Please rate" toast. An empty rating list also leaves both fragments empty.
            if (offer.getRating() == null ||
                    offer.getRating().equals("0")) {

                strType = "";
                strValue = "";
                break;
            }

            // Each item is prepended, so items A then B give "&ratingType[]=B&ratingType[]=A".
            // Values follow the same reversed order.
            strType = "&ratingType[]=" + offer.getId() + strType;
            strValue = "&ratingValue[]=" + offer.getRating() + strValue;
        }

        if (strTitle.equals("") || strReview.equals("")) {

            Toast.makeText(
                    review.getApplicationContext(),
                    "This review need both title and your review to proceed",
                    Toast.LENGTH_LONG
            ).show();

        } else if (strValue.equals("")) {

            Toast.makeText(
                    review.getApplicationContext(),
                    "Please rate",
                    Toast.LENGTH_LONG
            ).show();

        } else {
            review.new SubmitReviewTask(
                    strTitle,
                    strReview,
                    strType,
                    strValue
            ).execute();
        }
    }
}
