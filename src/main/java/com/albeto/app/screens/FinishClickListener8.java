/*
 * Click handler that closes the EC_OrderDetails_Review activity by calling finish on it.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener8 implements View.OnClickListener {
    final EC_OrderDetails_Review review;

    FinishClickListener8(EC_OrderDetails_Review ecOrderDetailsReview) {
        this.review =ecOrderDetailsReview;
    }

    @Override
    public void onClick(View view) {
        this.review.finish();
    }
}
