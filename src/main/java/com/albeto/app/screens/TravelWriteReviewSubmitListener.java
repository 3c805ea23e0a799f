/*
 * Submit button of the review form. It checks that the title and review text are non-empty and
 * that every rating is set, then starts SubmitReviewTask with the title, the text and both rating
 * parameter strings; otherwise it shows a localized toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class TravelWriteReviewSubmitListener implements View.OnClickListener {
    final Travel_Write_Review review;

    @Override
    public void onClick(final View view) {
        final String title = review.titleEdit.getText().toString();
        final String reviewText = review.reviewEdit.getText().toString();
        String ratingTypes = "";
        String ratingValues = "";
        for (int i = 0; i < review.ratings.size(); ++i) {
            final Travel_Write_Review.RatingItem ratingItem = review.ratings.get(i);
            System.out.println("checkinggg " + ratingItem.getValue());
            // Any rating still at 0 empties both strings and stops the loop, which leads to the
            // please_rate toast below; an empty ratings list has the same result.
            if (ratingItem.getValue().equals("0")) {
                ratingTypes = "";
                ratingValues = "";
                break;
            }
            // Prepending builds the parameters in reverse order: ratings (a,3),(b,5) give
            // &ratingType[]=b&ratingType[]=a and &ratingValue[]=5&ratingValue[]=3, so the pairs
            // still line up by position.
            ratingTypes = "&ratingType[]=" + ratingItem.getId() + ratingTypes;
            ratingValues = "&ratingValue[]=" + ratingItem.getValue() + ratingValues;
        }
        // Title and text are checked first, so empty text shows that message even when ratings are
        // also missing.
        if (!title.equals("") && !reviewText.equals("")) {
            if (ratingValues.equals("")) {
                Toast.makeText(review.context, review.localizedResources.getString(R.string.please_rate), Toast.LENGTH_LONG).show();
            } else {
                review.new SubmitReviewTask(title, reviewText, ratingTypes, ratingValues).execute(new String[0]);
            }
        } else {
            Toast.makeText(review.context, review.localizedResources.getString(R.string.this_review_need_both_title_and_your_review_to_proceed), Toast.LENGTH_LONG).show();
        }
    }

    TravelWriteReviewSubmitListener(final Travel_Write_Review review) {
        this.review = review;
    }
}
