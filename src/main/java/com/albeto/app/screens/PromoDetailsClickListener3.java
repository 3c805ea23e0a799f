/*
 * Click handler on the promo details page that collapses its bottom sheet to the peek height
 * rather than hiding it.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class PromoDetailsClickListener3 implements View.OnClickListener {
    final PromoDetails_Page page;

    PromoDetailsClickListener3(PromoDetails_Page page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View view)
    {
        page.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
