package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the voucher list from the cart coupon screen.
 */
class CouponVoucherListListener implements View.OnClickListener{
    final EC_Cart_Coupon couponScreen;
     CouponVoucherListListener(EC_Cart_Coupon couponScreen){
        this.couponScreen=couponScreen;
    }
    @Override
    public void onClick(View v) {
        Intent m0 = new Intent(couponScreen.context, Voucher_List_GroupList.class);
        Bundle b0 = new Bundle();
        // The list is filtered by the "cs_cart" type, with company_id passed as an empty value.
        b0.putString("voucherFilterType", "cs_cart");
        b0.putString("company_id", "");
        m0.putExtras(b0);
        couponScreen.startActivity(m0);
    }
}
