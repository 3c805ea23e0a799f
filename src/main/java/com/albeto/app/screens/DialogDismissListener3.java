/*
 * Closes the date range dialog and then reloads the vendor products through the owning fragment,
 * so each press refreshes the list after dismissal.
 */
package com.albeto.app.screens;

import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
    final VendorProductFragment.DateRangeSection section;

    DialogDismissListener3(VendorProductFragment.DateRangeSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        section.dialog.dismiss();

        section.fragment.loadProducts();
    }
}
