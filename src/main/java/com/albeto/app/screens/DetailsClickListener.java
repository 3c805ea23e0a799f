package com.albeto.app.screens;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {
    final EC_Product_Details owner;

    DetailsClickListener(EC_Product_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the image viewer at the first image.
        owner.showImageDialog(0);
    }
}
