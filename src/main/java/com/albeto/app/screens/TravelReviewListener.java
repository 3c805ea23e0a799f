/*
 * Starts a review for the current travel item. It maps the searchBy tab to a SEARCH_INT code,
 * closes the dialog, and opens Travel_Write_Review with the item's pid and parentTag.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Write-a-review button on the travel details page.
 * Maps the searchBy tab to SEARCH_INT (3 unless eat, play or shop) and opens Travel_Write_Review.
 */
final class TravelReviewListener implements View.OnClickListener {
    final Travel_Details details;
    final Dialog dialog;

    TravelReviewListener(Travel_Details details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The mapping is eat 1, play 2 and shop 4, while see or any other value keeps 3. A null
        // searchBy throws NullPointerException.
        int searchInt = 3;
        if (details.searchBy.equals("eat")) {
            searchInt = 1;
        } else if (details.searchBy.equals("play")) {
            searchInt = 2;
        } else if (!details.searchBy.equals("see") && details.searchBy.equals("shop")) {
            searchInt = 4;
        }
        // The dialog closes before the new screen starts.
        dialog.dismiss();
        Intent intent = new Intent(details.activityContext, Travel_Write_Review.class);
        Bundle bundle = new Bundle();
        bundle.putString("PID", details.pid);
        bundle.putInt("SEARCH_INT", searchInt);
        bundle.putString("POST_TYPE", details.parentTag);
        intent.putExtras(bundle);
        details.startActivity(intent);
    }
}
