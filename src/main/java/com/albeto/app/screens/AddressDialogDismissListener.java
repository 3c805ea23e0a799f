/*
 * Closes the dialog it was built with when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class AddressDialogDismissListener implements View.OnClickListener {
   final EC_Cart_Address_Add address;
   final Dialog dialog;
   AddressDialogDismissListener(EC_Cart_Address_Add address, Dialog dialog) {
      this.address = address;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      dialog.dismiss();
   }
}
