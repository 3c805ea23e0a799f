/*
 * Switches the voucher details page to the terms tab. btnTerms alone gets the active style through
 * the page's styleButton. Of the five panels passed in, only idPlaceHTFV stays visible; the redeem
 * area, the second HTFV panel, the where-to-use block and the redeemer are hidden.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Selects the second tab of the voucher details page and shows only its panel. */
class VoucherDetailsTabListener2 implements View.OnClickListener {
  final Voucher_Details_V2 details;
  final Button btnRedeem, btnTerms, btnMerchant, btnContact;
  final RelativeLayout divRedeem, divWhereToUse;
  final LinearLayout idPlaceHTFV, idPlaceHTFV2, redeemer;
  VoucherDetailsTabListener2(Voucher_Details_V2 details, Button btnRedeem, Button btnTerms, Button btnMerchant, Button btnContact, RelativeLayout divRedeem, LinearLayout idPlaceHTFV, LinearLayout idPlaceHTFV2, RelativeLayout divWhereToUse, LinearLayout redeemer) {
    this.details=details;
    this.btnRedeem=btnRedeem;
    this.btnTerms=btnTerms;
    this.btnMerchant=btnMerchant;
    this.btnContact=btnContact;
    this.divRedeem=divRedeem;
    this.idPlaceHTFV=idPlaceHTFV;
    this.idPlaceHTFV2=idPlaceHTFV2;
    this.divWhereToUse=divWhereToUse;
    this.redeemer=redeemer;
  }
  @Override public void onClick(View v) {
    // All four buttons are restyled on every click, so the previously active tab loses its
    // highlight without the listener tracking which one it was.
    details.styleButton(false, btnRedeem);
    details.styleButton(true, btnTerms);
    details.styleButton(false, btnMerchant);
    details.styleButton(false, btnContact);
    // Every panel gets an explicit visibility rather than only the previous one being hidden, so
    // repeated clicks always give the same layout.
    divRedeem.setVisibility(View.GONE);
    idPlaceHTFV.setVisibility(View.VISIBLE);
    idPlaceHTFV2.setVisibility(View.GONE);
    divWhereToUse.setVisibility(View.GONE);
    redeemer.setVisibility(View.GONE);
  }
}
