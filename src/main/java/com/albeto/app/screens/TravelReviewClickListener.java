/*
 * Click handler that closes the review dialog and opens the write-review screen, passing the item
 * id, a numeric search type and the parent tag in a bundle.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TravelReviewClickListener implements View.OnClickListener {
    final Travel_Details details;
    final Dialog dialog;

    TravelReviewClickListener(Travel_Details travelDetails, Dialog reviewDialog) {
        details = travelDetails;
        dialog = reviewDialog;
    }

    @Override
    public void onClick(View view) {
        // Maps searchBy to 1 for eat, 2 for play, 3 for see and 4 for shop; any other value keeps
        // the default of 3, and a null searchBy throws.
        byte searchType = 3;
        if (details.searchBy.equals("eat")) {
            searchType = 1;
        } else if (details.searchBy.equals("play")) {
            searchType = 2;
        } else if (details.searchBy.equals("see")) {
            searchType = 3;
        } else if (details.searchBy.equals("shop")) {
            searchType = 4;
        }

        dialog.dismiss();
        Intent intent = new Intent(details.activityContext, Travel_Write_Review.class);
        Bundle bundle = new Bundle();
        bundle.putString("PID", details.pid);
        bundle.putInt("SEARCH_INT", searchType);
        bundle.putString("POST_TYPE", details.parentTag);
        intent.putExtras(bundle);
        details.startActivity(intent);
    }
}
