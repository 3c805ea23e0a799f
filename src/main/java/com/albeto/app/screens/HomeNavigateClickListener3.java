/*
 * Click handler that takes the user from the voucher list back to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigateClickListener3 implements View.OnClickListener {
    final Voucher_List_GroupList list;

    HomeNavigateClickListener3(Voucher_List_GroupList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, Home_C3.class);
        // CLEAR_TOP closes the activities above an existing home instance, and SINGLE_TOP hands
        // the intent to that instance through onNewIntent instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        list.startActivity(intent);
    }
}
