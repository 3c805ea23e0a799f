package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralWebLinkClickListener implements View.OnClickListener {
    final ReferralGame.ReferralGameOuter holder;
    final ReferralGame.ReferralGameRow item;

    ReferralWebLinkClickListener(ReferralGame.ReferralGameOuter holder, ReferralGame.ReferralGameRow item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String empn = item.getLink();
        if (empn.startsWith("www")) {
            empn = "http://"+ item.getLink();
        }
        Intent i = new Intent(holder.referralGame.context, Webview_General.class);
        Bundle b = new Bundle();
        b.putString("URL",empn);
        i.putExtras(b);
        holder.referralGame.startActivity(i);
    }
}
