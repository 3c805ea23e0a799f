package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Increase button on the product details screen. It steps quantity by qtyStep within maxQty and
 * stockAmount.
 */
class ProductQuantityListener3 implements View.OnClickListener {
    final EC_Product_Details detailsPage;
    final EditText quantityInput;
    final ImageView increaseIcon;
    final ImageView decreaseIcon;
    final RelativeLayout increaseLayout;
    final RelativeLayout decreaseLayout;

    ProductQuantityListener3(EC_Product_Details detailsPage, EditText quantityInput, ImageView increaseIcon,
                             ImageView decreaseIcon, RelativeLayout increaseLayout,
                             RelativeLayout decreaseLayout) {
        this.detailsPage = detailsPage;
        this.quantityInput = quantityInput;
        this.increaseIcon = increaseIcon;
        this.decreaseIcon = decreaseIcon;
        this.increaseLayout = increaseLayout;
        this.decreaseLayout = decreaseLayout;
    }

    @Override
    public void onClick(View view) {
        // A maxQty of 0 or less means no maximum, so both checks below are skipped.
        boolean isAllowed = true;
        // This blocks a step that would pass the maximum. Example: quantity 8, qtyStep 3, maxQty
        // 10 gives 11 > 10, so the toast shows.
        if(detailsPage.quantity + detailsPage.qtyStep > detailsPage.maxQty && detailsPage.maxQty >0){
            isAllowed = false;
        }
        if(detailsPage.quantity >= detailsPage.maxQty && detailsPage.maxQty >0){
            isAllowed = false;
        }
        if(isAllowed){
            // When a step would pass stockAmount, the click changes nothing and shows
            // no message.
            if(detailsPage.quantity + detailsPage.qtyStep <= detailsPage.stockAmount){
                detailsPage.quantity = detailsPage.quantity +detailsPage.qtyStep;
                quantityInput.setText(""+ detailsPage.quantity);
            }

        }else{

            String message = detailsPage.localeResources.getString(R.string.product_reached_maximum_qty,""+detailsPage.maxQty);
            Toast.makeText(detailsPage.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        // Button states are refreshed on every click, whether or not the quantity changed.
        detailsPage.updateSelectionStyle(increaseIcon,decreaseIcon,increaseLayout,decreaseLayout,detailsPage.quantity,
                detailsPage.maxQty,
                detailsPage.minQty,
                detailsPage.qtyStep);
    }
}
