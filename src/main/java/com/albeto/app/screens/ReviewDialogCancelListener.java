/*
 * Closes the review dialog. Cancelling also fires any cancel listener set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReviewDialogCancelListener implements DialogInterface.OnClickListener{
    final EC_MyReview review;

    ReviewDialogCancelListener(EC_MyReview review){
        this.review= review;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
