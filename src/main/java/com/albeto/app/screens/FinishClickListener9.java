/*
 * Closes the write-review screen when the attached view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener9 implements View.OnClickListener {
    final Travel_Write_Review review;

    FinishClickListener9(Travel_Write_Review travel_write_review) {
        this.review = travel_write_review;
    }

    @Override
    public void onClick(View view) {
        this.review.finish();
    }
}
