/*
 * Picasso callback that tints the drawable in home.iconView with the colorAccent colour once the
 * image has loaded; a failed load triggers nothing here.
 */
package com.albeto.app.screens;

import androidx.core.graphics.drawable.DrawableCompat;

class FoHomeImageCallback implements com.squareup.picasso.Callback {
    final FO_Home home;
    FoHomeImageCallback(FO_Home home){
        this.home = home;
    }
    @Override
    public void onSuccess() {
        DrawableCompat.setTint(home.iconView.getDrawable(), home.appContext.getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onError() {

    }
}
