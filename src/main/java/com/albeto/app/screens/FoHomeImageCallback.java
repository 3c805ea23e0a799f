package com.albeto.app.screens;

import androidx.core.graphics.drawable.DrawableCompat;

class FoHomeImageCallback implements c.k.a.l {
    final FO_Home home;
    FoHomeImageCallback(FO_Home home){
        this.home = home;
    }
    @Override
    public void onSuccess() {
        DrawableCompat.b(home.iconView.getDrawable(), home.appContext.getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void a() {

    }
}
