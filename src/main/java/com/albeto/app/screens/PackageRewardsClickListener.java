/*
 * Picks reward tokens as the payment method for a package booking when the token balance covers
 * the total, then restyles the payment buttons to show the choice. This click is what sets the
 * screen's selectedPaymentMethod field, and all five payment buttons share the same rounded white
 * style.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Toast;

class PackageRewardsClickListener implements View.OnClickListener {
    final Package_Booking_Details packageScreen;

    PackageRewardsClickListener(Package_Booking_Details packageScreen) {
        this.packageScreen = packageScreen;
    }

    @Override
    public void onClick(View v) {
        System.out.println(" shhgskjhgks " + packageScreen.totalAmount + " " + packageScreen.tokenAmount);
        // The total must not exceed the token balance: a total of 50 with 50 tokens passes, while
        // 51 with 50 tokens shows the insufficient toast.
        if (packageScreen.totalAmount <= packageScreen.tokenAmount) {
            packageScreen.selectedPaymentMethod = "rewards";
            final GradientDrawable gdNormal = new GradientDrawable();
            gdNormal.setShape(GradientDrawable.RECTANGLE);
            // Eight radii, two per corner, round every corner by 12 pixels.
            gdNormal.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            // Only the reward button gets this red outline; the other four get the grey border
            // built below.
            gdNormal.setStroke(1, Color.parseColor("#da1d23"));
            gdNormal.setColor(packageScreen.getResources().getColor(R.color.white));
            packageScreen.payWithRewardButton.setBackgroundDrawable(gdNormal);
            // One drawable instance is set on all four other buttons, so they share its state.
            final GradientDrawable gdNormal2 = new GradientDrawable();
            gdNormal2.setShape(GradientDrawable.RECTANGLE);
            gdNormal2.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            gdNormal2.setStroke(1, packageScreen.getResources().getColor(R.color.grey_carara));
            gdNormal2.setColor(packageScreen.getResources().getColor(R.color.white));
            packageScreen.tokenButton.setBackgroundDrawable(gdNormal2);
            packageScreen.onlineButton.setBackgroundDrawable(gdNormal2);
            packageScreen.creditCardButton.setBackgroundDrawable(gdNormal2);
            packageScreen.payLaterButton.setBackgroundDrawable(gdNormal2);
        } else {
            // On an insufficient balance, selectedPaymentMethod and the button styles stay
            // unchanged.
            Toast.makeText(packageScreen.getApplicationContext(), packageScreen.resources.getString(R.string.insufficient_token), Toast.LENGTH_LONG).show();
        }
    }
}
