/*
 * On click, finds the active entry in the owning list's addresses and starts a CustomerInfoTask
 * with that entry's title; nothing runs when no address is active.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressSelectClickListener implements View.OnClickListener {

    final EC_Cart_Address_List list;

    AddressSelectClickListener(EC_Cart_Address_List list){

        this.list = list;
    }

    @Override
    public void onClick(View arg0) {
        int activePosition = -1;

        // The loop does not stop at a match, so when several are active the last one wins, e.g.
        // active entries at 1 and 3 give 3.
        for (int i = 0; i < list.addresses.size(); i++) {
            if (list.addresses.get(i).isActive())
                activePosition = i;

        }

        if(activePosition > -1){
          String address1 = list.addresses.get(activePosition).getTitle();

            list.new CustomerInfoTask(address1).execute();
        }
    }
}
