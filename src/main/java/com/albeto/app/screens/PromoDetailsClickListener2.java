/*
 * Opens the promo page's bottom sheet fully on click. A click on an already expanded sheet leaves
 * it as it is.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class PromoDetailsClickListener2 implements View.OnClickListener {
    final PromoDetails_Page page;
    PromoDetailsClickListener2(PromoDetails_Page page){
        this.page = page;
    }
    @Override
    public void onClick(View v) {
        // expand the bottom sheet
        page.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
