/*
 * Asks for confirmation before an address is deleted. A click shows an OK and Cancel dialog, and
 * both button handlers receive this listener along with the adapter, item and position it
 * captured.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class DeleteAddressClickListener implements View.OnClickListener {
    final Home_C3.HomeC3Owner adapter;
    final Home_C3.HomeC3AddressItem item;
    /**
     * The row index captured when the listener was created; it is not read again at click time.
     */
    final int position;

    DeleteAddressClickListener(Home_C3.HomeC3Owner adapter, Home_C3.HomeC3AddressItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(adapter.home.context);
        alert.setTitle("Delete");
        alert.setMessage("Are you sure you want to delete this address?");
        alert.setPositiveButton("OK", new LocationResetListener(this));
        alert.setNegativeButton(adapter.home.resources.getString(R.string.cancel), new CancelDialogClickListener7(this));
        alert.show();
    }
}
